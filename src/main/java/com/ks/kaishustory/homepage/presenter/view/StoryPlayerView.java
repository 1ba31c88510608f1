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

/**
 * View for the story player screen. Most members come in show/hide pairs that the presenter drives
 * as playback, VIP state and story content change.
 */
public interface StoryPlayerView extends BaseView {

    /**
     * Customer service types 0 to 5. Each guide GIF method below covers one of these types or a
     * combination of them.
     */
    public static final int CUSTOMER_SERVICE_TYPE_BAN_DU = 0;
    public static final int CUSTOMER_SERVICE_TYPE_BAN_CHANG = 1;
    public static final int CUSTOMER_SERVICE_TYPE_DA_TI = 2;
    public static final int CUSTOMER_SERVICE_TYPE_BAN_DU_DA_TI = 3;
    public static final int CUSTOMER_SERVICE_TYPE_BAN_CHANG_DA_TI = 4;
    public static final int CUSTOMER_SERVICE_TYPE_COLUMN_DA_TI = 5;

    void setTitle(String albumsName);

    void showEmptyComment(String comment);

    void hideEmptyComment();

    void showFriendsView();

    void hideFriendView();

    void showMoreComment();

    void hideMoreComment();

    void showRightBlankView();

    void showLeftBlankView();

    /**
     * Progress is a long, the same type as the positions in updatePlayerSeekBarData.
     */
    void setSeekToPlayerSeekBarProgress(long prgress);

    void setPlayerSeekBarEnable(boolean enable);

    /**
     * Position and duration are passed together so the view can scale the seek bar from both
     * values.
     */
    void updatePlayerSeekBarData(long curentPostion, long duration);

    void refreshPlayerPreviousAndNextStatus();

    /**
     * 显示心形按钮状态
     * @param bookMark
     * @param isSmallStoryCoverViewHide 是否显示大封面
     */
    void showFavorStatus(boolean bookMark, boolean isSmallStoryCoverViewHide);

    void showShareView();

    void hideShareView();

    void hideLeftBlankView();

    /**
     * The two checks report the toolbar's current state and are separate queries, not opposites of
     * one call.
     */
    boolean rightToolBarAllHide();

    boolean rightToolBarAllShow();

    void refreshStoryDownloadStatus();

    void showStoryInfo(String storyName, String productName);

    void showAlbumInfo(String albumImage, String intro, String albumName);

    void showCommentInfo(ArrayList<Comment> commentData);

    void showShareFriendsDialog(InviteFriendBean shareData);

    void showPauseStatus();

    void showPlayStatus();

    void goodNetState();

    void showVipRemainDayTip(String topTip, String bottomTip);

    void showVipCloseBtn();

    void hideVipCloseBtn();

    void hideVipRemainDayTip();

    void showOpenVipTip(String exceptionStr);

    void hideOpenVipTip();

    void showAwardGif(int type);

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

    void showBigStoryCover(String albumsCover);

    void showSmallStoryCover();

    /**
     * albumId is a String here while storyId is an int.
     */
    void showSmallStoryCoverNoAnimation(String albumId, int storyId);

    void showSmallStoryCoverWithAnimation(String customServiceUrl, String customServiceGifUrl, int type);

    /**
     * Gives the presenter a Context without holding the activity itself.
     */
    Context getContext();

    void showCommentTotalNumber(int total);

    void preBuyMemberInfo(String customerServiceData, boolean hasPreBuyMember);

    void showBanDuGuideGif(String imageUrl, String tip);

    void showBanChangGuideGif(String imageUrl, String tip);

    void showDaTiGuideGif(String imageUrl, String tip);

    void showBanDuAndDaTiGuideGif();

    void showBanChangAndDaTiGuideGif();

    void showCustomServiceGuideGif();

    void hideCustomServiceGuideGif();

    void hideBanDuAndDaTiGuideGif();

    void hideBanChangAndDaTiGuideGif();

    void showColumnDaTiGuideGif(String imageUrl, String tip);

    void showColumnView();

    void hideColumnView();

    /**
     * Two variants take the start time of the last listening position.
     */
    void showLastListenerHereFloat(long startTime);

    void showLastListenerHereFloat2(long startTime);

    void hideLastListenerHereFloat();

    /**
     * Album and story ids arrive as strings so the view can rewrite its intent extras.
     */
    void updateIntent(String alumbIDStr, String storyIDStr);

    void showAdvert(String adImageUrl, String adJumpUrl);

    void hideAdvert();

    void initAdvert();

    void clearStoryCoverWithAnimation();

    /**
     * Takes the invite data, current story and VIP flag together so the view alone decides whether
     * to show the GIF.
     */
    void onShouldShowInviteFriendsGif(ShowInviteFriendBean mShowInviteFriendBean, StoryBean mCurrentStoryBean, boolean isVip);

}
