/*
 * Mutable serializable record of a member gift card purchase: chosen cover, face cover, message,
 * product and source code, with a getter and setter for every field.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class MemberGiftCardBuyBean implements Serializable {
    public int coverid;
    public String coverurl;
    public String facecoverurl;
    /**
     * The spelling messege is shared by the field, getMessege and setMessege, so a rename must
     * touch all three to keep them paired.
     */
    public String messege;
    /**
     * productId and coverid are ints here, unlike MallProduct's long id.
     */
    public int productId;
    public String productName;
    /**
     * realityPrice is a double, so amounts such as 0.1 are held as binary approximations; this
     * class does no rounding or formatting.
     */
    public double realityPrice;
    public String sourceCode;

    public int getCoverid() {
        return coverid;
    }

    public String getCoverurl() {
        return coverurl;
    }

    public String getFacecoverurl() {
        return facecoverurl;
    }

    public String getMessege() {
        return messege;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public double getRealityPrice() {
        return realityPrice;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public void setCoverid(int coverid) {
        this.coverid = coverid;
    }

    public void setCoverurl(String coverurl) {
        this.coverurl = coverurl;
    }

    public void setFacecoverurl(String facecoverurl) {
        this.facecoverurl = facecoverurl;
    }

    public void setMessege(String messege) {
        this.messege = messege;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRealityPrice(double realityPrice) {
        this.realityPrice = realityPrice;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }
}
