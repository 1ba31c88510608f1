/*
 * Reply envelope for a page of orders: the OrderBean list, a more flag and the page number. Each
 * OrderBean holds amounts, a creation time, order numbers, the pay status, a coupon and the
 * products bought. Of all its fields only paystatus has a setter, so a shown order's status can be
 * changed in place without reparsing.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class MyOrderBeanData extends PublicUseBean<MyOrderBeanData> {
    /**
     * list, more and page_no sit at the top level, while the inherited result is typed as
     * MyOrderBeanData itself.
     */
    public List<OrderBean> list;
    public boolean more;
    public int page_no;

    public List<OrderBean> getList() {
        return list;
    }

    public boolean isMore() {
        return more;
    }

    public int getPage_no() {
        return page_no;
    }

    public static MyOrderBeanData parse(String respond) {
        return BeanParseUtil.parse(respond, MyOrderBeanData.class);
    }

    public static class OrderBean implements Serializable {
        /**
         * actualprice is a double but totalprice is a String, so the two cannot be compared
         * without parsing.
         */
        public double actualprice;
        public MyCouponItem coupon;
        public long createtime;
        public String expressno;
        public String orderid;
        public String orderno;
        public String payorderno;
        public int paystatus;
        public List<CommonProductsBean> products;
        public String totalprice;

        public double getActualprice() {
            return actualprice;
        }

        public MyCouponItem getCoupon() {
            return coupon;
        }

        public long getCreatetime() {
            return createtime;
        }

        public String getExpressno() {
            return expressno;
        }

        public String getOrderid() {
            return orderid;
        }

        public String getOrderno() {
            return orderno;
        }

        public String getPayorderno() {
            return payorderno;
        }

        public int getPaystatus() {
            return paystatus;
        }

        public List<CommonProductsBean> getProducts() {
            return products;
        }

        public String getTotalprice() {
            return totalprice;
        }

        /**
         * The only mutator on OrderBean; any holder of this same object sees the new status at
         * once, since nothing here copies it.
         */
        public void setPaystatus(int paystatus) {
            this.paystatus = paystatus;
        }
    }
}
