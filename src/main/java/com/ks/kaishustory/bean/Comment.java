/*
 * Holds one comment with its author, counts, media URLs, status ints and reply list. It is a
 * MultiItemEntity whose item type defaults to 1000.
 */
package com.ks.kaishustory.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class Comment implements Serializable, MultiItemEntity {
    public boolean bvoiceing;
    public String comment;
    public String commentUrl;
    public int commentTotalSize;
    public String createtime;
    public int delstatus;
    public int duration;
    public String gifthatsurl;
    public String headimgurl;
    public boolean isCurrentMsg;
    public boolean isSendFaild;
    public int isboutique;
    public int istop;
    /**
     * Returned by getItemType, which a multi-type list adapter uses to pick this entry's view. It
     * stays 1000 unless parsed data or code sets it.
     */
    public int itemType = 1000;
    public int ksay;
    public boolean member;
    public String praisecount;
    public String praisecounttxt;
    public int praisestatus;
    public List<CommentMsgItem> replylist;
    public int storycommentid;
    public String storyname;
    public int type;
    public String userid;
    public String videoCover;
    public String username;

    public int getItemType() {
        return itemType;
    }

    public boolean isMember() {
        return member;
    }

    /**
     * Whether the comment has replies to show under it.
     */
    public boolean hasComment() {
        // Null and empty reply lists both give false, so callers need no separate null check.
        return replylist != null && !replylist.isEmpty();
    }
}
