/*
 * Passes comment and product-review calls from the home screens through to the home API service.
 * Each method gets the service proxy from the shared API manager and returns that call's
 * Observable unchanged. The one exception is the story comment list, which adds the current user
 * id, a fixed page size and a numeric story id.
 */
package com.ks.kaishustory.homepage.data.repository;

import com.ks.kaishustory.bean.CommentAddBean;
import com.ks.kaishustory.bean.CommentAddnfo;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.homepage.data.api.HomeApiService;
import com.ks.kaishustory.homepage.data.protocol.GoodsCommentData;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.userinfocenter.UserInfoCenterBridge;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class HomeCommentNetRepository {
    /**
     * The story comment list always uses this page size, so callers choose only the page number.
     */
    private static final int PAGE_SIZE = 20;

    private HomeApiService getApiService() {
        return KsApiManager.getInstance().getProxy(HomeApiService.class);
    }

    /**
     * 评论列表按故事分页；sort、type、storyname 不参与查询
     */
    public Observable<PublicUseBean<CommentData>> storyCommentList(String storyid, int page, String sort, int grouptype, int type, String storyname) {
        int id;
        try {
            // A story id that is not a number, such as "abc" or null, falls back to 0, so the
            // request is still built instead of throwing.
            id = Integer.parseInt(storyid);
        } catch (NumberFormatException e) {
            id = 0;
        }
        // The third argument is always an empty string, and grouptype is sent as text, e.g. 2
        // becomes "2".
        return getApiService().storyCommentList(UserInfoCenterBridge.getMasterUserId(), id, "", page, PAGE_SIZE, String.valueOf(grouptype));
    }

    public Observable<PublicUseBean<CommentAddnfo>> replayComment(RequestBody body) {
        return getApiService().replayComment(body);
    }

    public Observable<PublicUseBean<CommentAddBean>> doCommentText(RequestBody body) {
        return getApiService().doCommentText(body);
    }

    public Observable<PublicUseBean<CommentAddBean>> doCommentVoice(RequestBody body) {
        return getApiService().doCommentVoice(body);
    }

    public Observable<PublicUseBean> deleteCommentReply(RequestBody body) {
        return getApiService().deleteCommentReply(body);
    }

    public Observable<PublicUseBean<GoodsCommentData>> getStroyProduceCommentList(String productId, int page, int size) {
        return getApiService().getStroyProduceCommentList(productId, page, size);
    }
}
