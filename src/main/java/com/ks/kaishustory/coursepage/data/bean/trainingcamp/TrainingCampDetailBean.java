/*
 * Top-level result for a training-camp detail page. It carries a video flag, the product info, an
 * ordered list of layout sections, the user's MyCouseDeatailData and already-bought info. The
 * static parse builds an instance by handing the raw string and this class to BeanParseUtil.parse.
 * Layout sections can be copied with a shallow clone.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;
import java.util.List;

/**
 * It implements Serializable, so serializing it also serializes every non-transient nested bean,
 * including myCoursedetail. That works only if each of those objects is serializable as well.
 */
public class TrainingCampDetailBean extends PublicUseBean<TrainingCampDetailBean> implements Serializable {

    /**
     * An int flag rather than a boolean; it reads 0 until set.
     */
    private int hasVideo;
    private CampProductInfoData campProductInfo;
    /**
     * Stored and returned by reference, and null until set, so callers must null-check it before
     * iterating.
     */
    private List<CampLayoutListBean> campLayoutList;
    private MyCouseDeatailData myCoursedetail;

    private AlreadyBuyInfoBean alreadyBuyInfo;

    public CampProductInfoData getCampProductInfo() {
        return campProductInfo;
    }

    public void setCampProductInfo(CampProductInfoData campProductInfo) {
        this.campProductInfo = campProductInfo;
    }

    public List<CampLayoutListBean> getCampLayoutList() {
        return campLayoutList;
    }

    public void setCampLayoutList(List<CampLayoutListBean> campLayoutList) {
        this.campLayoutList = campLayoutList;
    }

    public MyCouseDeatailData getMyCoursedetail() {
        return myCoursedetail;
    }

    public void setMyCoursedetail(MyCouseDeatailData myCoursedetail) {
        this.myCoursedetail = myCoursedetail;
    }

    public int getHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(int hasVideo) {
        this.hasVideo = hasVideo;
    }

    public AlreadyBuyInfoBean getAlreadyBuyInfo() {
        return alreadyBuyInfo;
    }

    public void setAlreadyBuyInfo(AlreadyBuyInfoBean alreadyBuyInfo) {
        this.alreadyBuyInfo = alreadyBuyInfo;
    }

    /**
     * A single layout section carries three content fields of different types: objContent,
     * textContent and listContent. Nothing here ties a field to the type value, so readers check
     * each one for null.
     */
    public static class CampLayoutListBean implements Serializable,Cloneable{

        private int id;
        private int campId;
        private String title;
        private String type;
        private String content;
        private int showMore;//判断是否显示更多 1 显示 0 不显示
        private String moreNextType;
        private int shrink;//收缩状态，0 向下 1向上
        private int sort;

        private CampObjData objContent;//banner

        private String textContent;//大咖讲解

        private List<CampCommentItemData> listContent;//讲解老师
        /**
         * Public with no accessors, so it is read and written directly. No method in this class
         * sets it.
         */
        public CampCommentItemData mMutiCommentData;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCampId() {
            return campId;
        }

        public void setCampId(int campId) {
            this.campId = campId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getShowMore() {
            return showMore;
        }

        public void setShowMore(int showMore) {
            this.showMore = showMore;
        }

        public String getMoreNextType() {
            return moreNextType;
        }

        public void setMoreNextType(String moreNextType) {
            this.moreNextType = moreNextType;
        }

        public int getShrink() {
            return shrink;
        }

        public void setShrink(int shrink) {
            this.shrink = shrink;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public CampObjData getObjContent() {
            return objContent;
        }

        public void setObjContent(CampObjData objContent) {
            this.objContent = objContent;
        }

        public String getTextContent() {
            return textContent;
        }

        public void setTextContent(String textContent) {
            this.textContent = textContent;
        }

        public List<CampCommentItemData> getListContent() {
            return listContent;
        }

        public void setListContent(List<CampCommentItemData> listContent) {
            this.listContent = listContent;
        }

        /**
         * Object.clone makes a shallow copy: ints and String references are copied, but
         * objContent, listContent and mMutiCommentData are shared with the original. Editing the
         * list through a clone therefore changes the original's list too. Because the class
         * implements Cloneable, super.clone does not throw here, but callers must still handle the
         * declared exception.
         */
        @Override
        public CampLayoutListBean clone() throws CloneNotSupportedException {
            return (CampLayoutListBean) super.clone();
        }
    }

    /**
     * Passes the input string and this class to BeanParseUtil.parse and returns its result
     * unchanged.
     */
    public static TrainingCampDetailBean parse(String data){
        return BeanParseUtil.parse(data,TrainingCampDetailBean.class);
    }
}
