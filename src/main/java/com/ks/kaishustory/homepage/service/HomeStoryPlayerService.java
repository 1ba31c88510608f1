package com.ks.kaishustory.homepage.service;

import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.InviteFriendBean;
import com.ks.kaishustory.bean.ShowInviteFriendBean;
import com.ks.kaishustory.bean.bandu.BanduBeanData;
import com.ks.kaishustory.bean.storyplayer.StoryPlayerRecommendInfo;

import io.reactivex.Observable;

public interface HomeStoryPlayerService {

    /**
     * The version is a String here, while inviteFriends takes storyVersion as an int.
     */
    Observable<StoryPlayerRecommendInfo> getStroyPlayerRecommendInfo(int booksId, String userId, String bookVersion);

    Observable<InviteFriendBean> inviteFriends(int booksId, int type, int storyVersion);

    Observable<CommentData> queryStoryCommentList(int booksId, String userId, int pageNo, int type, String userSource);

    Observable<AdBanner> getDocumentBanner(int id);

    Observable<ShowInviteFriendBean> shouldShowInviteFriendsGif(int storyid);

    /**
     * Returns the same BanduBeanData type as HomeBanDuService.banduDetails, but it is keyed by
     * audioDocumentId rather than booksId.
     */
    Observable<BanduBeanData> banDuDetail(int audioDocumentId);

}
