package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class MyLipinKaBeanData extends PublicUseBean<MyLipinKaBeanData> {
    public List list;
    public boolean more;
    public int page_no;

    public List getList() {
        return list;
    }

    public boolean isMore() {
        return more;
    }

    public int getPage_no() {
        return page_no;
    }

    public static MyLipinKaBeanData parse(String respond) {
        return BeanParseUtil.parse(respond, MyLipinKaBeanData.class);
    }

    public static class LPCard implements Serializable {
        public int buyedcount;
        public int orderid;
        public String productname;
        public String realityprice;
        public int usecount;

        public int getBuyedcount() {
            return buyedcount;
        }

        public int getOrderid() {
            return orderid;
        }

        public String getProductname() {
            return productname;
        }

        public String getRealityprice() {
            return realityprice;
        }

        public int getUsecount() {
            return usecount;
        }
    }
}
