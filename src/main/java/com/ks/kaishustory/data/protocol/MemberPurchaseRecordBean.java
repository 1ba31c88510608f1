package com.ks.kaishustory.data.protocol;

import java.io.Serializable;

public class MemberPurchaseRecordBean implements Serializable {

    public static class VipOrderRecordsBean implements Serializable {
        private String buyTime;
        private String payType;
        private int buyPrice;
        private String vipType;
        private String status;

        public String getBuyTime() {
            return buyTime;
        }

        public String getPayType() {
            return payType;
        }

        public int getBuyPrice() {
            return buyPrice;
        }

        public String getVipType() {
            return vipType;
        }

        public String getStatus() {
            return status;
        }
    }
}
