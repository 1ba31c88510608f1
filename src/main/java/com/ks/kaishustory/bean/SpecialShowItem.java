package com.ks.kaishustory.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class SpecialShowItem implements Serializable, MultiItemEntity {
    public JumpBean adver;
    public int commentCount;
    public String groupname;
    public boolean isRightItem;
    public int issort;
    public int itemType;
    public String layout;
    public SpecialDetailsLayout.ContentlistBean listenItem;
    public int rankingNum;
    public int spanSize;
    public String splitimgurl;
    public int storyCount;

    public int getItemType() {
        return itemType;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public static class CommentItem extends SpecialShowItem {
        public Comment comment;

        public CommentItem() {
    }

        public CommentItem(Comment arg0) {
    }

        public CommentItem(Object arg0) {
    }
    }
}
