/*
 * Wraps the comment endpoints of HomeCommentNetRepository as RxJava observables for the home
 * module. Read calls pass their arguments straight to the repository and compose the result with
 * CustomResponseTransformer.handleResult(). Write calls build a fastjson JSONObject, serialize it
 * into a UTF-8 JSON RequestBody and post it. Author details for new comments are read from
 * UserInfoCenterBridge's master user at call time, not taken from parameters. The only state is
 * one repository instance created in the constructor.
 */
package com.ks.kaishustory.homepage.service.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.bean.CommentAddBean;
import com.ks.kaishustory.bean.CommentAddnfo;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommentMsgItem;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.homepage.data.protocol.GoodsCommentData;
import com.ks.kaishustory.homepage.data.repository.HomeCommentNetRepository;
import com.ks.kaishustory.homepage.service.HomeCommentService;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.userinfocenter.UserInfoCenterBridge;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HomeCommentServiceImpl implements HomeCommentService {

    /**
     * Shared by every method and set once in the constructor; no response data is cached between
     * calls.
     */
    private final HomeCommentNetRepository mHomeCommentNetRepository;

    public HomeCommentServiceImpl() {
        mHomeCommentNetRepository = new HomeCommentNetRepository();
    }

    @Override
    public Observable<CommentData> storyCommentList(String storyid, int page, String sort, int grouptype, int type, String storyname) {
        // Arguments go to the repository unchanged and in the same order; only the result type is
        // adapted by the transformer.
        return mHomeCommentNetRepository.storyCommentList(storyid, page, sort, grouptype, type, storyname)
            .compose(CustomResponseTransformer.<CommentData>handleResult());
    }

    @Override
    public Observable<CommentAddnfo> replayComment(CommentMsgItem item) {
        // Both branches send storycommentid, userid (taken from replyuserid, not from the master
        // user), replynickname, comment and type 1.
        JSONObject jsonObject = new JSONObject();
        // An originuserid above zero marks a reply to another reply, so the origin user id, origin
        // nickname and the item's replyid (sent under the key originreplyid) are added; zero or a
        // negative value sends only the base fields.
        if (item.originuserid > 0) {
            jsonObject.put("storycommentid", item.storycommentid);
            jsonObject.put("userid", item.replyuserid);
            jsonObject.put("replynickname", item.replynickname);
            jsonObject.put("comment", item.comment);
            jsonObject.put("originuserid", item.originuserid);
            jsonObject.put("originnickname", item.originnickname);
            jsonObject.put("originreplyid", item.replyid);
            jsonObject.put("type", 1);
        } else {
            jsonObject.put("storycommentid", item.storycommentid);
            jsonObject.put("userid", item.replyuserid);
            jsonObject.put("replynickname", item.replynickname);
            jsonObject.put("comment", item.comment);
            jsonObject.put("type", 1);
        }

        // The body text is wrapped with an explicit UTF-8 JSON media type; every write method in
        // this class builds its body the same way.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return mHomeCommentNetRepository.replayComment(requestBody)
            .compose(CustomResponseTransformer.<CommentAddnfo>handleResult());
    }

    @Override
    public Observable<CommentAddBean> deCommentText(int storyid, String storyname, String grouptype, String comment) {
        // The comment author is the signed-in master user as read now; its id and nickname go into
        // the body, so callers pass only story and comment data.
        MasterUser masterUser = UserInfoCenterBridge.getMasterUser();
        // TextUtils.isEmpty treats null and "" alike, so a missing avatar is sent as an empty
        // string instead of a null value.
        String headImgUrl = !TextUtils.isEmpty(masterUser.getHeadimgurl()) ? masterUser.getHeadimgurl() : "";

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("storyid", storyid);
        jsonObject.put("userid", masterUser.getUserid());
        jsonObject.put("nickname", masterUser.getNickname());
        jsonObject.put("grouptype", grouptype);
        jsonObject.put("storyname", storyname);
        jsonObject.put("headimgurl", headImgUrl);
        // type 1 marks a text comment; doCommentVoice sends the same fields with type 2.
        jsonObject.put("type", 1);
        jsonObject.put("comment", comment);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return mHomeCommentNetRepository.doCommentText(requestBody)
            .compose(CustomResponseTransformer.<CommentAddBean>handleResult());
    }

    @Override
    public Observable<CommentAddBean> doCommentVoice(int storyid, String storyname, String ossurl, int soundLength, String grouptype) {
        MasterUser masterUser = UserInfoCenterBridge.getMasterUser();
        String headImgUrl = !TextUtils.isEmpty(masterUser.getHeadimgurl()) ? masterUser.getHeadimgurl() : "";

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("storyid", storyid);
        jsonObject.put("userid", masterUser.getUserid());
        jsonObject.put("nickname", masterUser.getNickname());
        jsonObject.put("grouptype", grouptype);
        jsonObject.put("storyname", storyname);
        jsonObject.put("headimgurl", headImgUrl);
        // For voice, comment carries the uploaded audio URL and duration carries the length, e.g.
        // ossurl "a.mp3" and soundLength 12 give "comment":"a.mp3","duration":12.
        jsonObject.put("type", 2);
        jsonObject.put("comment", ossurl);
        jsonObject.put("duration", soundLength);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return mHomeCommentNetRepository.doCommentVoice(requestBody)
            .compose(CustomResponseTransformer.<CommentAddBean>handleResult());
    }

    @Override
    public Observable<PublicUseBean> deleteCommentReply(long replyid, long storycommentid) {
        // The deleting user is always the master user; only the reply and comment ids come from
        // the caller.
        String masterUserID = UserInfoCenterBridge.getMasterUserId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", masterUserID);
        jsonObject.put("replyid", replyid);
        jsonObject.put("storycommentid", storycommentid);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // Unlike the other methods here, the repository observable is returned as is, without the
        // handleResult() composition.
        return mHomeCommentNetRepository.deleteCommentReply(requestBody);
    }

    @Override
    public Observable<GoodsCommentData> getStroyProduceCommentList(String productId, int page, int size) {
        return mHomeCommentNetRepository.getStroyProduceCommentList(productId, page, size)
            .compose(CustomResponseTransformer.<GoodsCommentData>handleResult());
    }
}
