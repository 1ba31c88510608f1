/*
 * Defines what a story player screen exposes to its presenter. Most members are void show and hide
 * pairs that each toggle one part of the screen: comments, share, VIP tips, album and
 * recommendation info, documents, guide GIFs, the cover, the last-listened float and adverts.
 * Playback progress goes in as long values. A few methods return values instead, so callers can
 * read the toolbar state or get a Context from the view.
 */
package com.ks.kaishustory.homepage.presenter.view;

import android.content.Context;

import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.InviteFriendBean;
import com.ks.kaishustory.bean.ShowInviteFriendBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.storyplayer.StoryPlayerRecommendInfo;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.ArrayList;
import java.util.List;

public interface StoryPlayerView extends BaseView {

    /**
     * Six distinct int codes from 0 to 5. As interface fields they are implicitly public, static
     * and final, so the written modifiers change nothing.
     */
    public static final int CUSTOMER_SERVICE_TYPE_BAN_DU = 0;
    public static final int CUSTOMER_SERVICE_TYPE_BAN_CHANG = 1;
    public static final int CUSTOMER_SERVICE_TYPE_DA_TI = 2;
    public static final int CUSTOMER_SERVICE_TYPE_BAN_DU_DA_TI = 3;
    public static final int CUSTOMER_SERVICE_TYPE_BAN_CHANG_DA_TI = 4;
    public static final int CUSTOMER_SERVICE_TYPE_COLUMN_DA_TI = 5;

    void setTitle(String title);

    void showEmptyComment(String comment);

    void hideEmptyComment();

    void showFriendsView();

    void hideFriendView();

    void showMoreComment();

    void hideMoreComment();

    void showRightBlankView();

    void showLeftBlankView();

    /**
     * Takes a long progress value, the same type as the position and duration below.
     */
    void setSeekToPlayerSeekBarProgress(long prgress);

    void setPlayerSeekBarEnable(boolean enable);

    /**
     * Current position and duration come in one call, so the view always gets both values
     * together.
     */
    void updatePlayerSeekBarData(long curentPostion, long duration);

    void refreshPlayerPreviousAndNextStatus();

    /**
     * 显示心形按钮状态
     * @param hasInitNotifyPlayingData
     * @param favor
     */
    void showFavorStatus(boolean hasInitNotifyPlayingData, boolean favor);

    void showShareView();

    void hideShareView();

    void hideLeftBlankView();

    /**
     * This and rightToolBarAllShow query the view's state instead of changing it.
     */
    boolean rightToolBarAllHide();

    boolean rightToolBarAllShow();

    void refreshStoryDownloadStatus();

    void showStoryInfo(String storyName, String coverUrl);

    void showAlbumInfo(String ablumName, String ablumDesc, String coverUrl);

    void showCommentInfo(ArrayList<Comment> commentData);

    void showShareFriendsDialog(InviteFriendBean shareData);

    void showPauseStatus();

    void showPlayStatus();

    void goodNetState();

    void showVipRemainDayTip(String remindTxt, String btnContent);

    void showVipCloseBtn();

    void hideVipCloseBtn();

    void hideVipRemainDayTip();

    void showOpenVipTip(String title);

    void hideOpenVipTip();

    /**
     * The count is passed in with the show call, so each call can give a different value.
     */
    void showAwardGif(int count);

    void hideAwardGif();

    void hideAlbumInfo();

    void showRecommendInfo();

    void hideRecommendInfo();

    void showRecommendInfoMore(List<StoryPlayerRecommendInfo.RecommendInfo> recommendInfoList);

    void hideRecommendInfoMore();

    void showDocument();

    void hideDocument();

    void showChildrenSongDocument();

    void hideChildrenSongDocument();

    void showBigStoryCover(String coverUrl);

    void showSmallStoryCover();

    /**
     * Both cover variants take an int type. The animated variant also takes a GIF URL besides the
     * service URL.
     */
    void showSmallStoryCoverNoAnimation(String customServiceUrl, int type);

    void showSmallStoryCoverWithAnimation(String customServiceUrl, String customServiceGifUrl, int type);

    /**
     * Lets a caller that holds only this view reach a Context.
     */
    Context getContext();

    void showCommentTotalNumber(int total);

    void preBuyMemberInfo(String title, boolean hasCardPage);

    void showBanDuGuideGif(String imageUrl, String gifUrl);

    void showBanChangGuideGif(String imageUrl, String gifUrl);

    void showDaTiGuideGif(String imageUrl, String gifUrl);

    void showBanDuAndDaTiGuideGif();

    void showBanChangAndDaTiGuideGif();

    void showCustomServiceGuideGif();

    void hideCustomServiceGuideGif();

    void hideBanDuAndDaTiGuideGif();

    void hideBanChangAndDaTiGuideGif();

    void showColumnDaTiGuideGif(String imageUrl, String gifUrl);

    void showColumnView();

    void hideColumnView();

    /**
     * Both float variants take the same long start time.
     */
    void showLastListenerHereFloat(long startTime);

    void showLastListenerHereFloat2(long startTime);

    void hideLastListenerHereFloat();

    /**
     * Album and product ids arrive as strings so the view can rewrite its intent extras.
     */
    void updateIntent(String albumId, String productId);

    /**
     * The image URL and the jump URL are passed together in one call.
     */
    void showAdvert(String adImageUrl, String adJumpUrl);

    void hideAdvert();

    void initAdvert();

    void clearStoryCoverWithAnimation();

    /**
     * Takes the invite data, current story and plan A flag together so the view alone decides
     * whether to show the GIF.
     */
    void onShouldShowInviteFriendsGif(ShowInviteFriendBean showInviteFriendBean, StoryBean storyBean, boolean isForA);

}
