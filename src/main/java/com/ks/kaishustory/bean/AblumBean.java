package com.ks.kaishustory.bean;

import android.content.ContentValues;

import java.io.Serializable;
import java.util.List;

public class AblumBean implements Serializable {
    public int ablumid;
    public String ablumname;
    public int ablumtype;
    public String albumBackColor;
    public List<StoryBean> albumSelList;
    public List<StoryBean> albumStoryList;
    public int alreadybuy;
    public String auditidesc;
    public boolean choosed;
    public AblumBean.Column column;
    public String coverurl;
    public String feetype;
    public int havedownloadcount;
    public StoryBean hitStory;
    public List<StoryBean> hotStoryList;
    public String iconurl;
    public boolean isNewUserAlbum;
    public boolean isShowUpdateNumber;
    public String isfinish;
    public List<String> labelNames;
    public int lastupdateaudition;
    public String lastupdatedesc;
    public String lastupdatetime;
    public List<StoryBean> list;
    public String liststory;
    public boolean notbuyed;
    public String playcount;
    public int prestorycount;
    public CommonProductsBean product;
    public List<AblumBean> recommendAlbumList;
    public int searchstoryid;
    public String sourcename;
    public StoryBean story;
    public int storyUpdateNumber;
    public int storycount;
    public String subhead;
    public String summary;
    public Object[] tagnames;
    public int updateCount;
    public int useAddAlbumId;
    public String useAddAlbumName;

    public int getAblumid() {
        return ablumid;
    }

    public String getAblumname() {
        return ablumname;
    }

    public int getAblumtype() {
        return ablumtype;
    }

    public int getAlreadybuy() {
        return alreadybuy;
    }

    public String getAuditidesc() {
        return auditidesc;
    }

    public String getCoverurl() {
        return coverurl;
    }

    public String getFeetype() {
        return feetype;
    }

    public String getIconurl() {
        return iconurl;
    }

    public String getIsfinish() {
        return isfinish;
    }

    public List<String> getLabelNames() {
        return labelNames;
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

    public List<StoryBean> getList() {
        return list;
    }

    public boolean isNotbuyed() {
        return notbuyed;
    }

    public String getPlaycount() {
        return playcount;
    }

    public int getPrestorycount() {
        return prestorycount;
    }

    public CommonProductsBean getProduct() {
        return product;
    }

    public int getSearchstoryid() {
        return searchstoryid;
    }

    public int getStorycount() {
        return storycount;
    }

    public String getSubhead() {
        return subhead;
    }

    public String getSummary() {
        return summary;
    }

    public Object[] getTagnames() {
        return tagnames;
    }

    public void setAblumid(int ablumid) {
        this.ablumid = ablumid;
    }

    public void setAblumname(String ablumname) {
        this.ablumname = ablumname;
    }

    public void setAblumtype(int ablumtype) {
        this.ablumtype = ablumtype;
    }

    public void setAlreadybuy(int alreadybuy) {
        this.alreadybuy = alreadybuy;
    }

    public void setCoverurl(String coverurl) {
        this.coverurl = coverurl;
    }

    public void setFeetype(String feetype) {
        this.feetype = feetype;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public void setList(List<StoryBean> list) {
        this.list = list;
    }

    public void setPlaycount(String playcount) {
        this.playcount = playcount;
    }

    public void setPrestorycount(int prestorycount) {
        this.prestorycount = prestorycount;
    }

    public void setProduct(CommonProductsBean product) {
        this.product = product;
    }

    public void setStorycount(int storycount) {
        this.storycount = storycount;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    public ContentValues toContentValues(List<StoryBean> arg0, int arg1) {
        return null;
    }

    public ContentValues toContentValuesForCourse() {
        return null;
    }

    public String listStoryString(List<StoryBean> arg0) {
        return null;
    }

    public static class Column implements Serializable {
        public int columnId;
    }
}
