package com.ks.kaishustory.homepage.data.repository;

import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.InviteFriendBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.ShowInviteFriendBean;
import com.ks.kaishustory.bean.bandu.BanduBeanData;
import com.ks.kaishustory.bean.storyplayer.StoryPlayerRecommendInfo;
import com.ks.kaishustory.homepage.data.api.HomeApiService;
import com.ks.kaishustory.network.KsApiManager;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * Story player requests. Several methods reorder their parameters for the API, so match arguments
 * by name, not position, when editing.
 */
public class HomeStroyPlayerNetRepository {

    private HomeApiService getApiService() { return KsApiManager.getInstance().getProxy(HomeApiService.class); }

    public Observable<PublicUseBean<StoryPlayerRecommendInfo>> getStroyPlayerRecommendInfo(int storyId, String userId, String storySrc) {
        // userId and storySrc swap places: here userId comes before storySrc, while the API takes
        // storySrc first.
        return getApiService().storyPlayerRecommend(storyId, storySrc, userId);
    }

    public Observable<PublicUseBean<CommentData>> queryStoryCommentList(String userId, int gid, String albumId, int offset, int size, String commentId, String ablumType){
        // The API order differs from this signature: gid, offset, size, commentId, albumId,
        // userId, then ablumType.
        return getApiService().queryStoryCommentList(gid, offset, size, commentId, albumId, userId, ablumType);
    }

    public Observable<PublicUseBean<BanduBeanData>> banDuDetail(String articleId, int sort){
        return getApiService().getBanduDetails(articleId, sort);
    }

    public Observable<PublicUseBean<InviteFriendBean>> inviteFriends(RequestBody inviteFriendsBody){
        return getApiService().marketingInvite(inviteFriendsBody);
    }

    public Observable<PublicUseBean<ShowInviteFriendBean>> shouldShowInviteFriendsGif(int sot){
        return getApiService().shouldShowInviteFriendsGif(sot);
    }

    public Observable<PublicUseBean<AdBanner>> getDocumentBanner(int documentId) {
        return getApiService().getDocumentBanner(documentId);
    }
}
