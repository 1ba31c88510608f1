/*
 * Serves the story player's recommendations, comments, bandu details, invite-friend actions and
 * banners through one HomeStroyPlayerNetRepository created in the constructor. Each result is
 * composed with CustomResponseTransformer.handleResult(). Calls that need the user read the master
 * user id from UserInfoCenterBridge at call time. inviteFriends is the only method that posts a
 * JSON body.
 */
package com.ks.kaishustory.homepage.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.InviteFriendBean;
import com.ks.kaishustory.bean.ShowInviteFriendBean;
import com.ks.kaishustory.bean.bandu.BanduBeanData;
import com.ks.kaishustory.bean.storyplayer.StoryPlayerRecommendInfo;
import com.ks.kaishustory.homepage.data.repository.HomeStroyPlayerNetRepository;
import com.ks.kaishustory.homepage.service.HomeStoryPlayerService;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.userinfocenter.UserInfoCenterBridge;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HomeStoryPlayerServiceImpl implements HomeStoryPlayerService {

    private final HomeStroyPlayerNetRepository mHomeStoryPlayerNetRepository;

    public HomeStoryPlayerServiceImpl() {
        mHomeStoryPlayerNetRepository = new HomeStroyPlayerNetRepository();
    }

    @Override
    public Observable<StoryPlayerRecommendInfo> getStroyPlayerRecommendInfo(int storyId, String ablumId, String productId) {
        // The album and product ids pass through as strings; no user id is attached.
        return mHomeStoryPlayerNetRepository.getStroyPlayerRecommendInfo(storyId, ablumId, productId)
            .compose(CustomResponseTransformer.<StoryPlayerRecommendInfo>handleResult());
    }

    @Override
    public Observable<CommentData> queryStoryCommentList(int storyId, String lastCommentId, int page, int size, String groupType) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        // The fixed source value "player" is always appended after the caller's comment paging
        // arguments.
        return mHomeStoryPlayerNetRepository.queryStoryCommentList(userId, storyId, lastCommentId, page, size, groupType, "player")
            .compose(CustomResponseTransformer.<CommentData>handleResult());
    }

    @Override
    public Observable<BanduBeanData> banDuDetail(int banduId) {
        String userID = UserInfoCenterBridge.getMasterUserId();
        // The bandu detail is requested for the current master user.
        return mHomeStoryPlayerNetRepository.banDuDetail(userID, banduId)
            .compose(CustomResponseTransformer.<BanduBeanData>handleResult());
    }

    @Override
    public Observable<InviteFriendBean> inviteFriends(int storyID, int ablumID, int productID) {
        String masterUserID = UserInfoCenterBridge.getMasterUserId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", masterUserID);
        // Every id is sent as a JSON string, not a number, e.g. storyID 5 becomes "storyid":"5".
        jsonObject.put("storyid", String.valueOf(storyID));
        // Product and album ids are added only when above zero, e.g. storyID 5, ablumID 0,
        // productID 9 gives userid, "storyid":"5" and "productid":"9" with no ablumid key.
        if (productID > 0) {
            jsonObject.put("productid", String.valueOf(productID));
        }
        if (ablumID > 0) {
            jsonObject.put("ablumid", String.valueOf(ablumID));
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return mHomeStoryPlayerNetRepository.inviteFriends(requestBody)
            .compose(CustomResponseTransformer.<InviteFriendBean>handleResult());
    }

    @Override
    public Observable<ShowInviteFriendBean> shouldShowInviteFriendsGif(int storyID) {
        // Only the story id is sent; the banner call below likewise sends only the article id.
        return mHomeStoryPlayerNetRepository.shouldShowInviteFriendsGif(storyID)
            .compose(CustomResponseTransformer.<ShowInviteFriendBean>handleResult());
    }

    @Override
    public Observable<AdBanner> getDocumentBanner(int articleId) {
        return mHomeStoryPlayerNetRepository.getDocumentBanner(articleId)
            .compose(CustomResponseTransformer.<AdBanner>handleResult());
    }
}
