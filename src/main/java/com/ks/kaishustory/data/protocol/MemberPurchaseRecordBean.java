/*
 * Holds one page of member purchase records plus a flag for whether more pages follow. Each record
 * keeps its buy time, pay type, price, member type and status behind plain accessors.
 */
package com.ks.kaishustory.data.protocol;

import java.io.Serializable;
import java.util.List;

public class MemberPurchaseRecordBean implements Serializable {
    public List<VipOrderRecordsBean> vipOrderRecords;
    /**
     * The paging flag a caller reads to decide whether to request the next page; it is false when
     * unset.
     */
    public boolean more;

    public static class VipOrderRecordsBean implements Serializable {
        private long buyTime;
        private String payType;
        private int buyPrice;
        private String vipType;
        private int status;

        public long getBuyTime() {
            return buyTime;
        }

        public void setBuyTime(long buyTime) {
            this.buyTime = buyTime;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public int getBuyPrice() {
            return buyPrice;
        }

        public void setBuyPrice(int buyPrice) {
            this.buyPrice = buyPrice;
        }

        public String getVipType() {
            return vipType;
        }

        public void setVipType(String vipType) {
            this.vipType = vipType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
