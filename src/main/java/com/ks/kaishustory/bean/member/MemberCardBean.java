/*
 * Member card record: button text, a VIP flag, the list of rights and the user's VIP status, read
 * through getters. MemberCenterShowItem.header reads vipUser.isVipValid to choose between the VIP
 * and normal headers, so isVip alone does not decide that.
 */
package com.ks.kaishustory.bean.member;

import java.io.Serializable;
import java.util.List;

public class MemberCardBean implements Serializable {
    public String btnText;
    public boolean isVip;
    public List<RightsBean> rights;
    public MemberCardBean.VipUserBean vipUser;

    public String getBtnText() {
        return btnText;
    }

    /**
     * Returns the isVip field. Header selection uses VipUserBean.vipValid instead.
     */
    public boolean isIsVip() {
        return isVip;
    }

    public List<RightsBean> getRights() {
        return rights;
    }

    public MemberCardBean.VipUserBean getVipUser() {
        return vipUser;
    }

    /**
     * Right shown on the card, with a String id. MemberCenterShowItem keeps a list of these in
     * rightsBeanList and a single one in rightsBean.
     */
    public static class RightsBean implements Serializable {
        public String iconUrl;
        public String id;
        public String rightsName;

        public String getIconUrl() {
            return iconUrl;
        }

        public String getId() {
            return id;
        }

        public String getRightsName() {
            return rightsName;
        }
    }

    /**
     * Member status: expiry time and monthly card status as strings, plus four flags for expired,
     * frozen, refund and valid. Of these, only vipValid is read by MemberCenterShowItem.header.
     */
    public static class VipUserBean implements Serializable {
        public String cardDetailsText;
        /**
         * Held as a string, not a numeric timestamp.
         */
        public String expireTime;
        public String monthlyCardStatus;
        public boolean vipExpired;
        public boolean vipFrozen;
        public boolean vipRefund;
        public boolean vipValid;

        public String getCardDetailsText() {
            return cardDetailsText;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public String getMonthlyCardStatus() {
            return monthlyCardStatus;
        }

        public boolean isVipExpired() {
            return vipExpired;
        }

        public boolean isVipFrozen() {
            return vipFrozen;
        }

        public boolean isVipRefund() {
            return vipRefund;
        }

        public boolean isVipValid() {
            return vipValid;
        }
    }
}
