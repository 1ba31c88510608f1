/*
 * Turns comment payloads into flat lists of CommentsCompatible rows for a list adapter, where
 * itemType picks each row's layout. changeToViewModule is the entry point: it adds header and
 * title rows, then converts each Comment through changeToAddViewModule and transformViewModule,
 * which copy fields and turn numeric strings into numbers, with 0 when a string won't parse. Every
 * row is a new object, and the returned lists are never null.
 */
package com.ks.kaishustory.utils;

import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommentsCompatible;
import com.ks.kaishustory.bean.StoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 故事评论(Comment)转成课程评论列表使用的条目(CommentsCompatible)。
 * 条目类型：102 故事头部，104 当前消息标题，103 当前消息评论，106 评论标题，100 普通评论
 */
public class CommentsCompatibleUtil {

    public static final int TYPE_NORMAL = 100;
    public static final int TYPE_HEADER = 102;
    public static final int TYPE_CURRENT_MSG = 103;
    public static final int TYPE_CURRENT_TITLE = 104;
    public static final int TYPE_COMMENT_TITLE = 106;

    /**
     * A null comment still gives a normal row with only itemType set, so the output has one row
     * for each input entry.
     */
    public static CommentsCompatible transformViewModule(Comment comment) {
        CommentsCompatible item = new CommentsCompatible();
        item.itemType = TYPE_NORMAL;
        if (comment == null) {
            return item;
        }
        item.comment = comment.comment;
        item.commentUrl = comment.commentUrl;
        item.videoCover = comment.videoCover;
        item.commentId = comment.storycommentid;
        // A missing or malformed number becomes 0 instead of throwing.
        item.createTime = parseLong(comment.createtime);
        item.delStatus = comment.delstatus;
        item.duration = comment.duration;
        item.gifthatsurl = comment.gifthatsurl;
        item.headImgUrl = comment.headimgurl;
        item.isboutique = comment.isboutique;
        item.istop = comment.istop;
        item.ksay = comment.ksay;
        item.member = comment.member;
        item.praiseCount = (int) parseLong(comment.praisecount);
        item.praiseStatus = comment.praisestatus;
        item.replylist = comment.replylist;
        item.type = comment.type;
        item.userId = (int) parseLong(comment.userid);
        item.userName = comment.username;
        item.currentMsg = comment.isCurrentMsg;
        item.sendFaild = comment.isSendFaild;
        item.bvoiceing = comment.bvoiceing;
        return item;
    }

    /**
     * Title rows carry their text in comment and an optional story in data; every caller in this
     * class passes null text.
     */
    public static CommentsCompatible addViewModuleTitle(int itemType, String title, StoryBean data) {
        CommentsCompatible item = new CommentsCompatible();
        item.itemType = itemType;
        item.comment = title;
        item.data = data;
        return item;
    }

    public static List<CommentsCompatible> changeToAddViewModule(List<Comment> comments) {
        List<CommentsCompatible> result = new ArrayList<>();
        if (comments != null) {
            for (Comment comment : comments) {
                result.add(transformViewModule(comment));
            }
        }
        return result;
    }

    /**
     * @param firstPage 第一页加上故事头部、当前消息与评论标题；false 为陪伴课详情的留言楼层
     */
    public static List<CommentsCompatible> changeToViewModule(CommentData data, boolean firstPage) {
        List<CommentsCompatible> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        if (firstPage) {
            if (data.storyinfo != null) {
                // The header row is added only when story info is present.
                result.add(addViewModuleTitle(TYPE_HEADER, null, data.storyinfo));
            }
            // The current-message block is a title row followed by that comment, converted and
            // then relabelled TYPE_CURRENT_MSG.
            if (data.msgStoryCommentInfo != null) {
                result.add(addViewModuleTitle(TYPE_CURRENT_TITLE, null, null));
                CommentsCompatible current = transformViewModule(data.msgStoryCommentInfo);
                current.itemType = TYPE_CURRENT_MSG;
                result.add(current);
            }
            // The comment title row is added even when there are no comments.
            result.add(addViewModuleTitle(TYPE_COMMENT_TITLE, null, null));
        }
        // When pageinfo is present its list is used, even if that list is null; the top-level list
        // is read only when pageinfo is absent.
        List<Comment> comments = data.pageinfo != null ? data.pageinfo.list : data.list;
        if (!firstPage) {
            // an accompanying course's comment floor: its title with 写留言, and its empty row when it has none
            result.add(addViewModuleTitle(108, null, null));
            // Example: a later page with no comments gives two rows, 108 then 107; with three
            // comments it gives 108 followed by three 100 rows.
            if (comments == null || comments.isEmpty()) {
                result.add(addViewModuleTitle(107, null, null));
            }
        }
        result.addAll(changeToAddViewModule(comments));
        return result;
    }

    /**
     * Long.parseLong throws NumberFormatException for null too, so null also gives 0.
     */
    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
