/*
 * Data model for a membership purchase page: tabs, purchasable VIP packages, the rights that go
 * with each card type, and a hint text. Packages and rights groups both carry an int cardType, and
 * any matching between them is left to callers. Lists are returned as stored and are null when
 * unset.
 */
package com.ks.kaishustory.bean.member;

import java.io.Serializable;
import java.util.List;

public class MemberOpenPageBean implements Serializable {
    public List<MemberOpenPageBean.TabsBean> tabs;
    public List<MemberOpenPageBean.VipPackageBean> vipPackage;
    public List<VipRightsBean> vipRights;
    public String warmHint;

    public List<MemberOpenPageBean.TabsBean> getTabs() {
        return tabs;
    }

    public List<MemberOpenPageBean.VipPackageBean> getVipPackage() {
        return vipPackage;
    }

    public List<VipRightsBean> getVipRights() {
        return vipRights;
    }

    public String getWarmHint() {
        return warmHint;
    }

    /**
     * One purchasable card package. Prices are Strings, so any arithmetic on them needs parsing
     * first.
     */
    public static class VipPackageBean implements Serializable {
        public int cardBasicId;
        public String cardOriginPrice;
        public String cardPrice;
        public String cardTitle;
        public int cardType;
        /**
         * This selection flag has no accessor and is read and written directly as a public field.
         */
        public boolean isCheck;
        /**
         * This field is held as an int rather than a boolean, and getIsMonthly returns it
         * unchanged.
         */
        public int isMonthly;
        public int productId;
        public String sourceCode;
        public String subTitle;
        public String tagUrl;

        public int getCardBasicId() {
            return cardBasicId;
        }

        public String getCardOriginPrice() {
            return cardOriginPrice;
        }

        public String getCardPrice() {
            return cardPrice;
        }

        public String getCardTitle() {
            return cardTitle;
        }

        public int getCardType() {
            return cardType;
        }

        public int getIsMonthly() {
            return isMonthly;
        }

        public int getProductId() {
            return productId;
        }

        public String getSourceCode() {
            return sourceCode;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getTagUrl() {
            return tagUrl;
        }

        /**
         * Only price, title, product id and source code have setters. The other fields are changed
         * through direct field access.
         */
        public void setCardPrice(String cardPrice) {
            this.cardPrice = cardPrice;
        }

        public void setCardTitle(String cardTitle) {
            this.cardTitle = cardTitle;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setSourceCode(String sourceCode) {
            this.sourceCode = sourceCode;
        }
    }

    /**
     * A tab with a title, an int type and a url, readable through getters as well as through the
     * public fields.
     */
    public static class TabsBean implements Serializable {
        public String title;
        public int type;
        public String url;

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Groups the list of rights that belongs to one int cardType.
     */
    public static class VipRightsBean implements Serializable {
        public List<MemberOpenPageBean.VipRightsBean.CardRightsBean> cardRights;
        public int cardType;

        public List<MemberOpenPageBean.VipRightsBean.CardRightsBean> getCardRights() {
            return cardRights;
        }

        public int getCardType() {
            return cardType;
        }

        /**
         * A single right, described by an icon URL and a title.
         */
        public static class CardRightsBean implements Serializable {
            public String lightIcon;
            public String title;

            public String getLightIcon() {
                return lightIcon;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
