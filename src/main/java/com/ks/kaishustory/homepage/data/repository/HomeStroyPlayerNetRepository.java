/*
 * Forwards story-player requests to the HomeApiService proxy and returns each Observable as it
 * comes. The requests cover recommendations, comments, bandu details, friend invites, the invite
 * GIF flag and document banners. Two methods reorder their arguments before calling the API, so
 * the order callers use differs from the order the API receives, while the rest pass arguments
 * straight through. No state is kept between calls.
 */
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

public class HomeStroyPlayerNetRepository {

    private HomeApiService getApiService() { return KsApiManager.getInstance().getProxy(HomeApiService.class); }

    public Observable<PublicUseBean<StoryPlayerRecommendInfo>> getStroyPlayerRecommendInfo(int storyId, String ablumId, String productId) {
        // ablumId and productId swap places: here ablumId comes before productId, while the API
        // takes productId first.
        return getApiService().storyPlayerRecommend(storyId, productId, ablumId);
    }

    public Observable<PublicUseBean<CommentData>> queryStoryCommentList(String userId, int storyId, String storyCommentId, int page, int size, String groupType, String source){
        // The API order differs from this signature: storyId, page, size, groupType,
        // storyCommentId, userId, then source.
        return getApiService().queryStoryCommentList(storyId, page, size, groupType, storyCommentId, userId, source);
    }

    public Observable<PublicUseBean<BanduBeanData>> banDuDetail(String userId, int banduId){
        // Forwards to getBanduDetails with userId first and the numeric id second, the same order
        // as received.
        return getApiService().getBanduDetails(userId, banduId);
    }

    public Observable<PublicUseBean<InviteFriendBean>> inviteFriends(RequestBody inviteFriendsBody){
        // The method name and the API name differ: this calls marketingInvite with the prebuilt
        // body.
        return getApiService().marketingInvite(inviteFriendsBody);
    }

    public Observable<PublicUseBean<ShowInviteFriendBean>> shouldShowInviteFriendsGif(int storyId){
        return getApiService().shouldShowInviteFriendsGif(storyId);
    }

    public Observable<PublicUseBean<AdBanner>> getDocumentBanner(int articleId) {
        return getApiService().getDocumentBanner(articleId);
    }
}
