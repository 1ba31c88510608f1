/*
 * Reply list that builds a parent Comment carrying only the comment id before passing the replies
 * to the player's comment adapter.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;

import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.CommentMsgItem;
import com.ks.kaishustory.homepage.ui.adapter.StoryPlayerCommentMsgAdapter;

import java.util.List;

/**
 * 评论下的回复列表；主评论由回复所属的评论 id 得出
 */
public class CommentMsgAdapter extends StoryPlayerCommentMsgAdapter {

    public CommentMsgAdapter(Context context) {
        super(context);
    }

    public void setListData(int parentIndex, List<CommentMsgItem> listData) {
        Comment parent = new Comment();
        if (listData != null && !listData.isEmpty() && listData.get(0) != null) {
            // The id comes from the first reply, cast to int; an empty or null list, or a null
            // first item, leaves the id as a new Comment sets it.
            parent.storycommentid = (int) listData.get(0).storycommentid;
        }
        setListData(parent, parentIndex, listData);
    }
}
