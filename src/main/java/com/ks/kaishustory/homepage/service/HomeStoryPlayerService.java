/*
 * Declares story-player calls for recommendations, invites, paged comments, an article banner, the
 * invite gif check and bandu details. Ids are ints except ablumId and productId in
 * getStroyPlayerRecommendInfo, which are strings.
 */
package com.ks.kaishustory.homepage.service;

import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.InviteFriendBean;
import com.ks.kaishustory.bean.ShowInviteFriendBean;
import com.ks.kaishustory.bean.bandu.BanduBeanData;
import com.ks.kaishustory.bean.storyplayer.StoryPlayerRecommendInfo;

import io.reactivex.Observable;

public interface HomeStoryPlayerService {

    Observable<StoryPlayerRecommendInfo> getStroyPlayerRecommendInfo(int storyId, String ablumId, String productId);

    Observable<InviteFriendBean> inviteFriends(int storyID, int ablumID, int productID);

    /**
     * Takes the same parameter types in the same order as MainTabService.storyCommentList and
     * returns the same CommentData type.
     */
    Observable<CommentData> queryStoryCommentList(int storyId, String lastCommentId, int page, int size, String groupType);

    Observable<AdBanner> getDocumentBanner(int articleId);

    Observable<ShowInviteFriendBean> shouldShowInviteFriendsGif(int storyid);

    /**
     * Returns the same BanduBeanData type as HomeBanDuService.banduDetails.
     */
    Observable<BanduBeanData> banDuDetail(int banduId);

}
