/*
 * Represents one entry in a camp comment list, which a multi-type list adapter reads through
 * getItemType. Almost all data sits in public fields, and replies nest as CampCommentMsgItem
 * entries in replyList.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;
import java.util.List;

public class CampCommentItemData extends PublicUseBean<CampCommentItemData> implements MultiItemEntity, Serializable {
    public static final int IS_BOUTIQUE = 1;

    public int commentType;
    public String commentUrl;
    public boolean bvoiceing;
    public int contentId;
    public int campId;
    public int praiseStatus;
    public int commentId;
    public int praiseCount;
    public int isBoutique;
    public int contentType;
    public int hasReply;
    /**
     * Returned unchanged by getItemType, so the adapter picks its layout from whatever the creator
     * or parser put here. It stays 0 if never set.
     */
    public int itemType;
    public int totalCount;
    public String itemTitle;
    public String nodataText;
    public boolean isShowAll;
    public String userId;
    public String headImgUrl;
    public String gifthatsurl;
    /**
     * The only private field, reached through isMember and setMember.
     */
    private boolean member;
    public String nickname;
    public long createTime;
    public int isTop;
    public List<CampCommentMsgItem> replyList;
    public int signTime;
    public String contentName;
    public boolean isShowBottomLine;
    public String comment;
    public long duration;
    public String previewImgUrl;
    public int imgType;
    public int imgWidth;
    public int imgHeight;
    public String videoCover;
    public String productId;
    public long stageId;
    public String taskContent;
    public String campTitle;
    public int star;
    public String starDesc;
    public int stageSn;
    /**
     * A boxed Boolean, so it has three states: null when never set, otherwise true or false.
     * Unboxing it while it is null throws NullPointerException.
     */
    public Boolean hasEllipsis;
    public int auditStatus;
    public boolean notifyItemChanged;

    public boolean isMember() {
        return member;
    }

    public void setMember(boolean member) {
        this.member = member;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
