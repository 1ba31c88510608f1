package com.ks.kaishustory.bean;

import android.net.Uri;
import java.io.Serializable;
import java.util.*;

public class CommonProductsBean implements Serializable {
    public String addrid;
    public String adimgurl;
    public String adlink;
    public String aidsName;
    public int alreadybuy;
    public boolean alreadybuyed;
    public int auditicount;
    public String auditidesc;
    public String author;
    public String authordescribe;
    public boolean availableViewProduct;
    public boolean buyed;
    public int campId;
    public WrapProduct childproductinfo;
    public String content;
    public String contentStr;
    public String contentdesc;
    public int contentid;
    public String contentstorycount;
    public int contenttype;
    public MyCouponItem coupon;
    public String coverurl;
    public String coverurlnew;
    public String covervideourl;
    public String differencesPrice;
    public String duration;
    public String homeiconurl;
    public String iconurl;
    public int isShare;
    public int isfinish;
    public int isgive;
    public int issort;
    public String label;
    public List<String> labelNames;
    public int lasterstoryid;
    public int lastupdateaudition;
    public String lastupdatedesc;
    public String lastupdatetime;
    public boolean memberFree;
    public boolean notbuyed;
    public int packPer;
    public CommonProductsBean.Param param;
    public int parentId;
    public String playcounttxt;
    public int productid;
    public String productname;
    public int producttype;
    public double realityprice;
    public String salenumber;
    public int sellway;
    public double showprice;
    public String showpriceString;
    public String sourceCode;
    public StoryBean story_info;
    public int storycount;
    public String stringRealityprice;
    public String stringRealpriceWithoutYuan;
    public String stringShowprice;
    public String stringShowpriceWithoutYuan;
    public String subhead;
    public String titlestorycount;
    public String unit;
    public int vipLabel;
    public int vipLabelType;
    public String vipPrice;
    public String vipPriceByFormatWithYuan;
    public CommonProductsBean() {
    }
    public CommonProductsBean(int arg0, int arg1, int arg2) {
    }
    public CommonProductsBean(int arg0) {
    }
    public String getAdimgurl() {
        return adimgurl;
    }
    public String getAdlink() {
        return adlink;
    }
    public int getAlreadybuy() {
        return alreadybuy;
    }
    public boolean isAlreadybuyed() {
        return alreadybuyed;
    }
    public int getAuditicount() {
        return auditicount;
    }
    public String getAuditidesc() {
        return auditidesc;
    }
    public String getAuthor() {
        return author;
    }
    public String getAuthordescribe() {
        return authordescribe;
    }
    public boolean isAvailableViewProduct() {
        return availableViewProduct;
    }
    public boolean isBuyed() {
        return buyed;
    }
    public WrapProduct getChildproductinfo() {
        return childproductinfo;
    }
    public String getContent() {
        return content;
    }
    public String getContentStr() {
        return contentStr;
    }
    public String getContentdesc() {
        return contentdesc;
    }
    public int getContentid() {
        return contentid;
    }
    public String getContentstorycount() {
        return contentstorycount;
    }
    public int getContenttype() {
        return contenttype;
    }
    public MyCouponItem getCoupon() {
        return coupon;
    }
    public String getCoverurl() {
        return coverurl;
    }
    public String getCoverurlnew() {
        return coverurlnew;
    }
    public String getCovervideourl() {
        return covervideourl;
    }
    public String getDuration() {
        return duration;
    }
    public String getHomeiconurl() {
        return homeiconurl;
    }
    public String getIconurl() {
        return iconurl;
    }
    public int getIsfinish() {
        return isfinish;
    }
    public int getIsgive() {
        return isgive;
    }
    public int getIssort() {
        return issort;
    }
    public String getLabel() {
        return label;
    }
    public int getLasterstoryid() {
        return lasterstoryid;
    }
    public int getLastupdateaudition() {
        return lastupdateaudition;
    }
    public String getLastupdatedesc() {
        return lastupdatedesc;
    }
    public String getLastupdatetime() {
        return lastupdatetime;
    }
    public boolean isMemberFree() {
        return memberFree;
    }
    public boolean isNotbuyed() {
        return notbuyed;
    }
    public CommonProductsBean.Param getParam() {
        return param;
    }
    public int getParentId() {
        return parentId;
    }
    public String getPlaycounttxt() {
        return playcounttxt;
    }
    public int getProductid() {
        return productid;
    }
    public String getProductname() {
        return productname;
    }
    public int getProducttype() {
        return producttype;
    }
    public double getRealityprice() {
        return realityprice;
    }
    public String getSalenumber() {
        return salenumber;
    }
    public int getSellway() {
        return sellway;
    }
    public double getShowprice() {
        return showprice;
    }
    public String getShowpriceString() {
        return showpriceString;
    }
    public String getSourceCode() {
        return sourceCode;
    }
    public StoryBean getStory_info() {
        return story_info;
    }
    public int getStorycount() {
        return storycount;
    }
    public String getStringRealityprice() {
        return stringRealityprice;
    }
    public String getStringRealpriceWithoutYuan() {
        return stringRealpriceWithoutYuan;
    }
    public String getStringShowprice() {
        return stringShowprice;
    }
    public String getStringShowpriceWithoutYuan() {
        return stringShowpriceWithoutYuan;
    }
    public String getSubhead() {
        return subhead;
    }
    public String getTitlestorycount() {
        return titlestorycount;
    }
    public String getUnit() {
        return unit;
    }
    public int getVipLabel() {
        return vipLabel;
    }
    public int getVipLabelType() {
        return vipLabelType;
    }
    public String getVipPrice() {
        return vipPrice;
    }
    public String getVipPriceByFormatWithYuan() {
        return vipPriceByFormatWithYuan;
    }
    public void setAlreadybuy(int alreadybuy) {
        this.alreadybuy = alreadybuy;
    }
    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }
    public void setContentid(int contentid) {
        this.contentid = contentid;
    }
    public void setContentstorycount(String contentstorycount) {
        this.contentstorycount = contentstorycount;
    }
    public void setContenttype(int contenttype) {
        this.contenttype = contenttype;
    }
    public void setDifferencesPrice(String differencesPrice) {
        this.differencesPrice = differencesPrice;
    }
    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }
    public void setIssort(int issort) {
        this.issort = issort;
    }
    public void setLastupdatedesc(String lastupdatedesc) {
        this.lastupdatedesc = lastupdatedesc;
    }
    public void setProductid(int productid) {
        this.productid = productid;
    }
    public void setProductname(String productname) {
        this.productname = productname;
    }
    public void setRealityprice(double realityprice) {
        this.realityprice = realityprice;
    }
    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }
    public void setVipLabelType(int vipLabelType) {
        this.vipLabelType = vipLabelType;
    }
    public void setVipPrice(String vipPrice) {
        this.vipPrice = vipPrice;
    }
    public static Uri gettagUriByType(int arg0) {
        return null;
    }
    public int getRightTopTagIcon(String arg0) {
        return 0;
    }
    public static int getLeftTopTagType(CommonProductsBean arg0) {
        return 0;
    }
    public static class Param implements Serializable {
        public AblumBean ablumvalue;
        public StoryBean storyvalue;
        public Param() {
    }
    }
}
