/*
 * Declares the comment calls the comment screens subscribe to: a paged comment list, text and
 * voice posts, replies, deleting a reply, and a product's comment list. Each call returns an
 * RxJava Observable of a response bean.
 */
package com.ks.kaishustory.homepage.service;

import com.ks.kaishustory.bean.CommentAddBean;
import com.ks.kaishustory.bean.CommentAddnfo;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommentMsgItem;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.homepage.data.protocol.GoodsCommentData;
import io.reactivex.Observable;

public interface HomeCommentService {

    /**
     * The comment list passes the story id as text, an empty sort, and 1 for both grouptype and
     * type.
     */
    Observable<CommentData> storyCommentList(String storyid, int page, String sort, int grouptype, int type, String storyname);

    Observable<CommentAddnfo> replayComment(CommentMsgItem item);

    Observable<CommentAddBean> deCommentText(int storyid, String storyname, String grouptype, String comment);

    Observable<CommentAddBean> doCommentVoice(int storyid, String storyname, String ossurl, int soundLength, String grouptype);

    Observable<PublicUseBean> deleteCommentReply(long replyid, long storycommentid);

    Observable<GoodsCommentData> getStroyProduceCommentList(String productId, int page, int size);
}
