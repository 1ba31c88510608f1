/*
 * Holds one page of address records in public fields: the page number, the page count and the
 * records themselves, each a Serializable nested bean.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;
import java.util.List;

public class MyAddressInfo extends PublicUseBean<MyAddressInfo> implements Serializable {
    public int pageNum;
    public List<MyAddress> list;
    public int pages;

    public static class MyAddress extends PublicUseBean<MyAddress> implements Serializable {
        public String addrId;
        public boolean defaultAddress;
        public boolean selected;
        public String receiver;
        public String recvMobile;
        public String province;
        public String recvAddr;
        public String county;
        public String city;

        public MyAddress() {
        }

        /**
         * Sets only the default flag; every other field keeps its Java default, so the strings
         * stay null and selected stays false.
         */
        public MyAddress(boolean defaultAddress) {
            this.defaultAddress = defaultAddress;
        }
    }
}
