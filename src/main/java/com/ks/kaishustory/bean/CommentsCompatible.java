/*
 * Holds one comment in a shape parallel to Comment, with camel-case names, numeric praise and time
 * fields, image size and type, and an attached StoryBean. As a MultiItemEntity, getItemType
 * chooses its view type in a multi-type list. Unlike Comment, itemType starts at 0 and takes
 * another value only through setItemType or the parsed data. The public fields can be read
 * directly or through getters, and only some of them have setters.
 */
package com.ks.kaishustory.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class CommentsCompatible implements Serializable, MultiItemEntity {
    public boolean bvoiceing;
    public String comment;
    public int commentId;
    public String commentUrl;
    /**
     * A long, whereas Comment keeps createtime as text, so code moving data between the two must
     * convert it.
     */
    public long createTime;
    public boolean currentMsg;
    public StoryBean data;
    /**
     * Has a setter but no getter, so it is read only through the public field.
     */
    public int delStatus;
    public int duration;
    public String gifthatsurl;
    /**
     * A boxed Boolean with a third state: null until set. Unboxing a null value into a boolean
     * throws NullPointerException.
     */
    public Boolean hasEllipsis;
    public String headImgUrl;
    /**
     * imgHeight, imgType and imgWidth stay 0 when not set.
     */
    public int imgHeight;
    public int imgType;
    public int imgWidth;
    public int isboutique;
    public int istop;
    /**
     * Defaults to 0, unlike Comment's 1000.
     */
    public int itemType;
    public int ksay;
    public boolean member;
    /**
     * An int here, whereas Comment keeps praisecount as text.
     */
    public int praiseCount;
    public int praiseStatus;
    public List<CommentMsgItem> replylist;
    /**
     * Has a setter but no getter, so it is read only through the public field.
     */
    public boolean sendFaild;
    public boolean showAll;
    public int type;
    public int userId;
    public String userName;
    public int userVipType;
    public String videoCover;

    public boolean isBvoiceing() {
        return bvoiceing;
    }

    public String getComment() {
        return comment;
    }

    public int getCommentId() {
        return commentId;
    }

    public String getCommentUrl() {
        return commentUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isCurrentMsg() {
        return currentMsg;
    }

    public StoryBean getData() {
        return data;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Returns the boxed value as is, so callers get null when it was never set.
     */
    public Boolean getHasEllipsis() {
        return hasEllipsis;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public int getImgType() {
        return imgType;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public int getIsboutique() {
        return isboutique;
    }

    public int getIstop() {
        return istop;
    }

    /**
     * The view type a multi-type adapter uses to choose this entry's layout.
     */
    public int getItemType() {
        return itemType;
    }

    public int getKsay() {
        return ksay;
    }

    public boolean isMember() {
        return member;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public int getPraiseStatus() {
        return praiseStatus;
    }

    public List<CommentMsgItem> getReplylist() {
        return replylist;
    }

    public boolean isShowAll() {
        return showAll;
    }

    public int getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setBvoiceing(boolean bvoiceing) {
        this.bvoiceing = bvoiceing;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDelStatus(int delStatus) {
        this.delStatus = delStatus;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setHasEllipsis(Boolean hasEllipsis) {
        this.hasEllipsis = hasEllipsis;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    /**
     * Changes what getItemType reports from the next call on.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setPraiseStatus(int praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    /**
     * Stores the given list itself, so later changes to that list show through getReplylist.
     */
    public void setReplylist(List<CommentMsgItem> replylist) {
        this.replylist = replylist;
    }

    public void setSendFaild(boolean sendFaild) {
        this.sendFaild = sendFaild;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public void setType(int type) {
        this.type = type;
    }
}
