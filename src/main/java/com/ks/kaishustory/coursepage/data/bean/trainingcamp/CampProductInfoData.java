/*
 * Holds product data for a training camp: ids, titles, images, labels, prices, purchase state and
 * an optional member tip, all behind plain accessors. Besides holding data, it can turn itself
 * into an AblumBean through changeToAblum. It is carried by DownloadCourseListData.DownloadInfo
 * and by MultiXLYDescTabItem.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.AblumBean;
import java.io.Serializable;
import java.util.List;

public class CampProductInfoData implements Serializable {
    /**
     * Three ids sit here: productId, campId and wkProductId. changeToAblum uses only productId, as
     * the album id.
     */
    private int productId;
    private String title;
    private int campId;
    /**
     * Two purchase markers exist, the boolean alreadybuyed and the int isAlreadyBuy, each with its
     * own setter. Nothing here keeps them in step, and changeToAblum reads only alreadybuyed.
     */
    private boolean alreadybuyed;
    private int campType;
    private int vipLabelType;
    private String iconUrl;
    private String coverUrl;
    private List<String> labelNames;
    private String salesCopy;
    /**
     * A String here, whereas Camp keeps its start time as a long, so the two cannot be compared
     * without a conversion.
     */
    private String classStartTime;
    private int totalStage;
    private int totalBuyCount;
    /**
     * Prices are mixed: vipPrice and differencesPrice are Strings shown as given, while
     * realityPrice and showPrice are doubles that a caller may format or compare.
     */
    private String vipPrice;
    private double realityPrice;
    private double showPrice;
    private int buyStatus;
    private int contentType;
    private String differencesPrice;
    private int hasAids;
    private String aidsName;
    private int wkProductId;
    private int isAlreadyBuy;
    /**
     * Null unless set; it carries only a tip message and a button text.
     */
    private MemberTipBean memberTipBean;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCampId() {
        return campId;
    }

    public void setCampId(int campId) {
        this.campId = campId;
    }

    public boolean isAlreadybuyed() {
        return alreadybuyed;
    }

    public void setAlreadybuyed(boolean alreadybuyed) {
        this.alreadybuyed = alreadybuyed;
    }

    public int getCampType() {
        return campType;
    }

    public void setCampType(int campType) {
        this.campType = campType;
    }

    public int getVipLabelType() {
        return vipLabelType;
    }

    public void setVipLabelType(int vipLabelType) {
        this.vipLabelType = vipLabelType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public List<String> getLabelNames() {
        return labelNames;
    }

    public void setLabelNames(List<String> labelNames) {
        this.labelNames = labelNames;
    }

    public String getSalesCopy() {
        return salesCopy;
    }

    public void setSalesCopy(String salesCopy) {
        this.salesCopy = salesCopy;
    }

    public String getClassStartTime() {
        return classStartTime;
    }

    public void setClassStartTime(String classStartTime) {
        this.classStartTime = classStartTime;
    }

    public int getTotalStage() {
        return totalStage;
    }

    public void setTotalStage(int totalStage) {
        this.totalStage = totalStage;
    }

    public int getTotalBuyCount() {
        return totalBuyCount;
    }

    public void setTotalBuyCount(int totalBuyCount) {
        this.totalBuyCount = totalBuyCount;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(String vipPrice) {
        this.vipPrice = vipPrice;
    }

    public double getRealityPrice() {
        return realityPrice;
    }

    public void setRealityPrice(double realityPrice) {
        this.realityPrice = realityPrice;
    }

    public double getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(double showPrice) {
        this.showPrice = showPrice;
    }

    public int getBuyStatus() {
        return buyStatus;
    }

    public void setBuyStatus(int buyStatus) {
        this.buyStatus = buyStatus;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getDifferencesPrice() {
        return differencesPrice;
    }

    public void setDifferencesPrice(String differencesPrice) {
        this.differencesPrice = differencesPrice;
    }

    public int getHasAids() {
        return hasAids;
    }

    public void setHasAids(int hasAids) {
        this.hasAids = hasAids;
    }

    public String getAidsName() {
        return aidsName;
    }

    public void setAidsName(String aidsName) {
        this.aidsName = aidsName;
    }

    public int getWkProductId() {
        return wkProductId;
    }

    public void setWkProductId(int wkProductId) {
        this.wkProductId = wkProductId;
    }

    public int getIsAlreadyBuy() {
        return isAlreadyBuy;
    }

    public void setIsAlreadyBuy(int isAlreadyBuy) {
        this.isAlreadyBuy = isAlreadyBuy;
    }

    /**
     * May return null, so callers should read it only after a null check.
     */
    public MemberTipBean getMemberTipBean() {
        return memberTipBean;
    }

    public void setMemberTipBean(MemberTipBean memberTipBean) {
        this.memberTipBean = memberTipBean;
    }

    /**
     * The product as an album of courseCount courses, for the download list.
     */
    public AblumBean changeToAblum(String courseJson, int courseCount) {
        // Builds a fresh AblumBean on each call, so later changes to this product do not reach an
        // album made earlier.
        AblumBean ablum = new AblumBean();
        // Example: productId 12, title "Camp A", alreadybuyed true and courseCount 8 give an album
        // with id 12, name "Camp A", story count 8 and alreadybuy 1.
        ablum.setAblumid(productId);
        ablum.setAblumname(title);
        ablum.setIconurl(iconUrl);
        ablum.setCoverurl(coverUrl);
        // The count comes from the caller, not from totalStage or any other field here.
        ablum.setStorycount(courseCount);
        // Maps the boolean to the int form that AblumBean takes: true gives 1 and false gives 0.
        ablum.setAlreadybuy(alreadybuyed ? 1 : 0);
        return ablum;
    }

    /**
     * Pairs a tip message with a button label; each is a plain String that stays null until set.
     */
    public static class MemberTipBean implements Serializable {
        private String tipMessage;
        private String tipBtnText;

        public String getTipMessage() {
            return tipMessage;
        }

        public void setTipMessage(String tipMessage) {
            this.tipMessage = tipMessage;
        }

        public String getTipBtnText() {
            return tipBtnText;
        }

        public void setTipBtnText(String tipBtnText) {
            this.tipBtnText = tipBtnText;
        }
    }
}
