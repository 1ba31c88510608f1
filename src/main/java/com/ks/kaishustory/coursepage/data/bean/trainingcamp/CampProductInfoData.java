package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import java.io.Serializable;
import java.util.List;

public class CampProductInfoData implements Serializable {
    private int productId;
    private String title;
    private int campId;
    private boolean alreadybuyed;
    private int campType;
    private int vipLabelType;
    private String iconUrl;
    private String coverUrl;
    private List<String> labelNames;
    private String salesCopy;
    private String classStartTime;
    private String totalStage;
    private String totalBuyCount;
    private String vipPrice;
    private double realityPrice;
    private double showPrice;
    private int buyStatus;
    private String contentType;
    private String differencesPrice;
    private int hasAids;
    private String aidsName;
    private int wkProductId;
    private String isAlreadyBuy;
    private MemberTipBean memberTipBean;

    public int getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public int getCampId() {
        return campId;
    }

    public boolean isAlreadybuyed() {
        return alreadybuyed;
    }

    public int getCampType() {
        return campType;
    }

    public int getVipLabelType() {
        return vipLabelType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public List<String> getLabelNames() {
        return labelNames;
    }

    public String getSalesCopy() {
        return salesCopy;
    }

    public String getClassStartTime() {
        return classStartTime;
    }

    public String getTotalStage() {
        return totalStage;
    }

    public String getTotalBuyCount() {
        return totalBuyCount;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public double getRealityPrice() {
        return realityPrice;
    }

    public double getShowPrice() {
        return showPrice;
    }

    public int getBuyStatus() {
        return buyStatus;
    }

    public String getContentType() {
        return contentType;
    }

    public String getDifferencesPrice() {
        return differencesPrice;
    }

    public int getHasAids() {
        return hasAids;
    }

    public String getAidsName() {
        return aidsName;
    }

    public int getWkProductId() {
        return wkProductId;
    }

    public String getIsAlreadyBuy() {
        return isAlreadyBuy;
    }

    public MemberTipBean getMemberTipBean() {
        return memberTipBean;
    }

    public static class MemberTipBean implements Serializable {
        private String tipMessage;
        private String tipBtnText;

        public String getTipMessage() {
            return tipMessage;
        }

        public String getTipBtnText() {
            return tipBtnText;
        }
    }
}
