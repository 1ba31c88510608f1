/*
 * Runs the full-screen story player. It reads the current story, the play list and the play mode
 * from the static state in PlayingControlHelper, shows title, cover, blurred background, seek bar
 * and times, and sends play, pause, seek, previous and next to MusicServiceUtil. initView
 * registers the page for playback events and timer ticks, and onDestroy removes both, so new
 * tracks, state changes and progress arrive through onPlayBegin, onPlaybackStatusChanged and
 * onProgress. On each new track an HTTP request fills the comment count and decides which of the
 * ad, record and document buttons appear and which may animate. DialogPlus bottom sheets hold the
 * play list with its mode switch and the sleep timer, whose options become close-mode codes 0 to 6
 * in the service, while sharing, inviting friends, favoriting and analytics events hang off the
 * same click handlers.
 */
package com.ks.kaishustory.pages.simple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.PlayingActivityStoryListRecyclerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.StoryPlayingFatherSelfCustomizeShareAndDownload;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.InviteFriendBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PlayingArticle;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.ShareShortBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanChild;
import com.ks.kaishustory.bean.bandu.BanduBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.homepage.ui.activity.RecordBeginActivity;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.minepage.ui.activity.MyAblumListActivity;
import com.ks.kaishustory.pages.mylistened.MyListenHistoryActivityBak;
import com.ks.kaishustory.playingcache.PlayingProgressCacheHelper;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BeforeSleepUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.favorstroycache.FavorStoryCacheUtil;
import com.ks.kaishustory.utils.IconFontUtil;
import com.ks.kaishustory.utils.KaishuDownUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.MySeekbar;
import com.ks.kaishustory.view.TwinkingFreshLayout;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import jp.wasabeef.fresco.processors.BlurPostprocessor;

import okhttp3.Call;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * The page is its own listener in several roles: view taps, taps inside DialogPlus sheets,
 * play-list item picks, playback events, timer ticks and refresh. The two onClick overloads are
 * told apart only by their parameters, onClick(View) for page views and onClick(DialogPlus, View)
 * for the sleep-timer sheet, so a view must be registered with the right one.
 */
public class StoryPlayingActivity extends StoryPlayingFatherSelfCustomizeShareAndDownload implements View.OnClickListener, UpdateNotify<StoryBean>, com.ks.kaishustory.storyaudioservice.Callback,
        MusicServiceUtil.TimeTickCallBack, OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set true in onCreate and false in onDestroy, so other code can test whether a player page
     * exists without holding a reference to it.
     */
    public static boolean bExist = false;
    /**
     * When this is true as initView runs, the loading dialog is shown; endFreshingView dismisses
     * it after the first favorite check, and onPause and onDestroy reset the flag to false.
     */
    public static boolean showDecodeDialog = false;
    /**
     * initView is the only place that sets this, and onPause and onDestroy clear it, so it refers
     * to the page only from view setup until the first time the page leaves the foreground.
     */
    public static StoryPlayingActivity instance = null;
    /**
     * Request code for the comment list; onActivityResult reads the returned count only for this
     * code.
     */
    private final int CODE_REQUEST_TO_COMMENT_LIST = 121;
    /**
     * Prefix of the preference key for the once-only ad gif flag; setUpAdGif appends the value of
     * CommonUtils.getCurrentTime() to it for both reading and writing.
     */
    private final String PLAYINGAD_TADAY = "playingad_taday_";
    private TwinklingRefreshLayout refreshLayout;
    private TextView mCommentCountTv;
    private TextView storyNameView;
    private SimpleDraweeView storyIconView;
    private SimpleDraweeView blur_bg;
    /**
     * True while the user drags the seek bar; freshProgressAndTime then leaves the bar alone so
     * playback ticks do not pull it away from the finger, and the drag end seeks and clears it.
     */
    private boolean bSeekBarTouching = false;
    private MySeekbar seekbar;
    private TextView tv_currenttime;
    private TextView tv_endtime;
    private DialogPlus mListDialog;
    private PlayingActivityStoryListRecyclerAdapter mPlayListAdapter;
    private RecyclerView mPlaylistRecyclerView;
    private SimpleDraweeView mToPlayListIv;
    private SimpleDraweeView sdvPlayControl;
    private SimpleDraweeView sdvPlayNext;
    private SimpleDraweeView sdvPlayPre;
    /**
     * Album favorite state, read and flipped by dialogFavorAblum; it starts false and changes only
     * after a request answered with errcode 0.
     */
    private boolean bFavoredAblum = false;
    private View view_share;
    private View view_friends;
    /**
     * Last parsed answer of inviteFriends. doshare and shareFeetypeStory read it later, so the
     * invite path of sharing only has data once that request has returned.
     */
    private InviteFriendBean mInviteFriendData;
    private SimpleDraweeView iv_record_tip;
    private SimpleDraweeView iv_document_tip;
    private SimpleDraweeView view_ducument_image;
    private SimpleDraweeView view_changba_image;
    private LikeButton view_favor;
    /**
     * Id of the last ad shown by setUpAdGif; getPointJson writes it as ad_id when asked for it.
     */
    private int mAid;

    private SimpleDraweeView sdv_set_close_time;

    private TextView tv_close_time;
    private DialogPlus closeModedialog;

    private LinearLayout linearLayout_play_mode;

    private SimpleDraweeView sdv_play_mode;

    private TextView tv_play_mode;

    private View view_lastlisten_here;
    private TextView tv_lastlisten_here;
    /**
     * Kept in one field so showLastListnerHereFloat can cancel a pending hide with removeCallbacks
     * before posting a new one.
     */
    private Runnable view_lastlisten_hereRunnable = new Runnable() {
        @Override
        public void run() {
            hideLastListnerHereFloat();
        }
    };
    /**
     * Its tag holds the AdBanner set by setUpAdGif, which the click handler hands to
     * KaishuJumpUtils.jumpAdBanner.
     */
    private SimpleDraweeView playing_ad_image;

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getUmPageName() {
        return "播放页";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_playing;
    }

    /*
     * 导航栏标题
     */
    @Override
    protected String getTitleName() {
        // Falls back in order: the album name when an album is set, then the helper's title when
        // not empty, then a fixed label meaning "my play list".
        return PlayingControlHelper.getAblumBean() != null ? PlayingControlHelper.getAblumBean().getAblumname() : (!TextUtils.isEmpty(PlayingControlHelper.getTitle()) ? PlayingControlHelper.getTitle() : "我的播放列表");
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bExist = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The page is reused for the new intent, so an open play-list sheet is dismissed and
        // dropped; popPlayListWindow builds a fresh one on the next tap.
        if (mListDialog != null && mListDialog.isShowing()) {
            mListDialog.dismiss();
            mListDialog = null;
        }
    }

    /**
     * Blurs the playing story's icon into the background, falling back to the cover when the icon
     * URL is empty; with neither URL the old background stays.
     */
    private void dealWithBlur() {
        blur_bg = (SimpleDraweeView) findViewById(R.id.playing_blur_bg);
        StoryBean playingStory = PlayingControlHelper.getPlayingStory();
        // The try also covers a null playing story, whose getIconurl call throws; the exception is
        // only printed and the background stays unchanged.
        try {
            if (!TextUtils.isEmpty(playingStory.getIconurl())) {
                blur(context, blur_bg, Uri.parse(playingStory.getIconurl()));
            } else if (!TextUtils.isEmpty(playingStory.getCoverurl())) {
                blur(context, blur_bg, Uri.parse(playingStory.getCoverurl()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static so any screen with a SimpleDraweeView can use it. A BlurPostprocessor with radius 30
     * is attached to the Fresco image request, and the view's previous controller is passed to the
     * builder so Fresco can reuse it. Any exception is printed and the view keeps its image.
     */
    public static void blur(Context ctx, SimpleDraweeView bandImage, Uri uri) {
        try {
            Postprocessor redMeshPostprocessor = new BlurPostprocessor(ctx, 30);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setPostprocessor(redMeshPostprocessor)
                    .build();
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(bandImage.getController()).build();
            bandImage.setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The share view may be missing from the layout, so the listener is set only when it exists; a
     * tap opens the base class share sheet with the story name and id as JSON and the page code
     * player.
     */
    private void initDealWithShare() {
        view_share = findViewById(R.id.view_share);
        if (view_share != null) {
            view_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popShareSheet(getShareJson(), "player");
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        dotOnResume();
    }

    /**
     * Logs a player-show event on every resume that has a playing story, so returning from the
     * comment list or the recorder counts again.
     */
    private void dotOnResume() {
        StoryBean playingStoryT = PlayingControlHelper.getPlayingStory();
        if (playingStoryT != null) {
            AnalysisBehaviorPointRecoder.player_show(playingStoryT.getStoryname());
        }
    }

    @Override
    protected void onPause() {
        // Pausing always counts as leaving the player for analytics, even when another page only
        // covers it briefly.
        instance = null;
        showDecodeDialog = false;
        AnalysisBehaviorPointRecoder.player_back();
        super.onPause();
    }

    @Override
    protected boolean isStatusBar() {
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void initView(Bundle savedInstanceState) {
        // view_download and progressView, used later, are not declared here; they are inherited
        // from the base class.
        super.initView(savedInstanceState);
        instance = this;
        // Shown before the empty-list check below, when another screen asked for a loading dialog
        // through showDecodeDialog.
        if (showDecodeDialog) {
            showLoadingDialog();
        }
        // With no play list there is nothing to show, so the page finishes before looking up any
        // view or registering any callback.
        if (PlayingControlHelper.getPlayingList() == null || PlayingControlHelper.getPlayingList().size() == 0) {
            finish();
            return;
        }
        // An index past the end, e.g. 5 on a 3-story list, is reset to 0 so the list scroll and
        // the first and last checks work on an existing story.
        if (PlayingControlHelper.getPlayFromIndex() >= PlayingControlHelper.getPlayingList().size()) {
            PlayingControlHelper.setPlayFrom(0);
        }
        // Removed again in onDestroy; from here on the timer calls onTimeTick and onTimeFinish on
        // this page.
        MusicServiceUtil.addTickCallBack(this);
        iv_record_tip = (SimpleDraweeView) findViewById(R.id.iv_record_tip);
        iv_document_tip = (SimpleDraweeView) findViewById(R.id.iv_document_tip);
        iv_record_tip.setOnClickListener(this);
        iv_document_tip.setOnClickListener(this);
        view_friends = findViewById(R.id.view_friends);
        view_friends.setOnClickListener(this);
        sdvPlayNext = (SimpleDraweeView) findViewById(R.id.play_next);
        sdvPlayPre = (SimpleDraweeView) findViewById(R.id.play_pre);
        sdvPlayControl = (SimpleDraweeView) findViewById(R.id.play_control);
        sdvPlayControl.setOnClickListener(this);
        mCommentCountTv = (TextView) findViewById(R.id.palying_comment_count_bt);
        tv_lastlisten_here = (TextView) findViewById(R.id.tv_lastlisten_here);
        view_lastlisten_here = findViewById(R.id.view_lastlisten_here);
        view_lastlisten_here.setOnClickListener(this);
        playing_ad_image = (SimpleDraweeView) findViewById(R.id.playing_ad_image);
        playing_ad_image.setOnClickListener(this);
        initDealWithShare();
        // Must come before getPlayModeFromSp, because initIcon inside it assigns mToPlayListIv,
        // the view that the mode icon is bound to.
        initMidFragment();
        dealWithBlur();
        // From here on the service calls onPlayBegin, onPlaybackStatusChanged and onProgress on
        // this page.
        MusicServiceUtil.addPlayingCallback(this);
        initCloseMode();
        // The mode must be loaded before freshFirstAndLastButtonState, which picks its branch by
        // the mode and leaves the buttons untouched while the mode is null. That method also
        // attaches the only click listeners the previous and next buttons ever get.
        getPlayModeFromSp();
        freshOnlyControlButtonState();
        freshFirstAndLastButtonState();

        // Besides the resume float, this starts the request for the story's comment count and
        // button data, since lastListenHere calls getStoryOtherInfo first.
        lastListenHere();
    }

    /**
     * Loads the saved mode only while the shared mode is still null, defaulting to list repeat,
     * then shows the matching icon on the play-list button; an unknown value leaves the icon
     * unchanged.
     */
    private void getPlayModeFromSp() {
        if (PlayingControlHelper.playMode == null) {
            // The value under PLAY_MODE is written by the three playmodeTo* methods, so the last
            // mode chosen is the one read back here.
            PlayingControlHelper.playMode = (Integer) SPUtils.get("PLAY_MODE", PlayingControlHelper.MODE_REPEAT_LIST);
        }
        if (PlayingControlHelper.MODE_LIST_ONE.equals(PlayingControlHelper.playMode)) {
            FrescoUtils.bindFrescoFromResource(mToPlayListIv, R.drawable.ic_play_list);
        } else if (PlayingControlHelper.MODE_REPEAT_LIST.equals(PlayingControlHelper.playMode)) {
            FrescoUtils.bindFrescoFromResource(mToPlayListIv, R.drawable.ic_play_list3);
        } else if (PlayingControlHelper.MODE_REPEAT_ONE.equals(PlayingControlHelper.playMode)) {
            FrescoUtils.bindFrescoFromResource(mToPlayListIv, R.drawable.ic_play_list2);
        }
    }

    /**
     * Same lookup as getPlayModeFromSp but for the mode row inside the play-list sheet; it must
     * run after popPlayListWindow has found sdv_play_mode and tv_play_mode in the new sheet.
     */
    private void initPopDialogPlayMode() {
        if (PlayingControlHelper.playMode == null) {
            PlayingControlHelper.playMode = (Integer) SPUtils.get("PLAY_MODE", PlayingControlHelper.MODE_REPEAT_LIST);
        }
        if (PlayingControlHelper.MODE_LIST_ONE.equals(PlayingControlHelper.playMode)) {
            FrescoUtils.bindFrescoFromResource(sdv_play_mode, R.drawable.icon_play_mode_list_one);
            tv_play_mode.setText("顺序播放");
        } else if (PlayingControlHelper.MODE_REPEAT_LIST.equals(PlayingControlHelper.playMode)) {
            FrescoUtils.bindFrescoFromResource(sdv_play_mode, R.drawable.icon_play_mode_repeat_list);
            tv_play_mode.setText("循环播放");
        } else if (PlayingControlHelper.MODE_REPEAT_ONE.equals(PlayingControlHelper.playMode)) {
            FrescoUtils.bindFrescoFromResource(sdv_play_mode, R.drawable.icon_play_mode_repeat_one);
            tv_play_mode.setText("单曲循环");
        }
    }

    /**
     * initFreshCloseTime uses tv_close_time and sdv_set_close_time, so both are looked up before
     * it runs.
     */
    private void initCloseMode() {
        sdv_set_close_time = (SimpleDraweeView) findViewById(R.id.sdv_set_close_time);
        sdv_set_close_time.setOnClickListener(this);
        tv_close_time = (TextView) findViewById(R.id.tv_close_time);
        initFreshCloseTime();
    }

    /**
     * Binds the middle area: action icons, pull-to-refresh, seek bar, cover and times. It then
     * paints the current story, and when the service is paused or playing also the position, so
     * the page opens in step with playback.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void initMidFragment() {
        initIcon();
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        // Only the downward pull refreshes; overscroll effects and load-more are switched off.
        TwinkingFreshLayout headerView = new TwinkingFreshLayout(getContext());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A pull only triggers onRefresh, run 100 ms later on the main thread, which
                // rechecks download and favorite state and then ends the refresh.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StoryPlayingActivity.this.onRefresh();
                    }
                }, 100);
            }
        });
        storyNameView = (TextView) findViewById(R.id.playing_story_name);

        seekbar = (MySeekbar) findViewById(R.id.playing_seek_bar);
        seekbar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                bSeekBarTouching = true;
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                // Seeking is in percent. A release at or past getMax() is pulled back to 99, so a
                // drag to the far end seeks to 99 percent rather than the very end of the track.
                if (seekBar.getProgress() >= seekBar.getMax()) {
                    seekBar.setProgress(99);
                }
                MusicServiceUtil.seekToInPercent(seekBar.getProgress());
                bSeekBarTouching = false;
            }
        });

        storyIconView = (SimpleDraweeView) findViewById(R.id.playing_story_icon);

        tv_currenttime = (TextView) findViewById(R.id.tv_currenttime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);

        // Needs storyNameView, found above, or it returns at once without painting.
        updateMiddleFGAllView();
        // 2: 暂停  3: 播放中
        if (MusicServiceUtil.getCurrentPlayState() == 2
                || MusicServiceUtil.getCurrentPlayState() == 3) {
            // getPlayProgress gives the position in element 0 and the duration in element 1, both
            // in ms as used elsewhere in this class.
            String endT = CommonUtils.timeExchange(MusicServiceUtil.getPlayProgress()[1]);
            String progressT = CommonUtils.timeExchange(MusicServiceUtil.getPlayProgress()[0]);
            tv_endtime.setText(endT);
            tv_currenttime.setText(progressT);
            long curProgress = MusicServiceUtil.getPlayProgress()[0];
            long durationProgress = MusicServiceUtil.getPlayProgress()[1];

            if (durationProgress == 0) {
                seekbar.setProgress(0);
            } else {
                // Multiplying before dividing in long arithmetic keeps the fraction: 30000 of
                // 120000 gives 3000000 / 120000 = 25. Dividing first would give 0 for every
                // position short of the end. A zero duration is handled above to avoid division by
                // zero.
                int difer = (int) (100 * curProgress / durationProgress);
                seekbar.setProgress(difer);
            }
        }
    }

    /**
     * Wires the comment, play-list, like, download, document and record buttons. Whatever the
     * story's bandu and article ids, the record button starts hidden and the document button
     * starts with its disabled icon; getStoryOtherInfo replaces both once the server answers.
     */
    private void initIcon() {
        View play_list_bt_right = findViewById(R.id.playing_comment_view);

        play_list_bt_right.setOnClickListener(this);

        mToPlayListIv = (SimpleDraweeView) findViewById(R.id.play_mid_to_list_iv);

        mToPlayListIv.setOnClickListener(this);

        view_favor = (LikeButton) findViewById(R.id.likebutton_view_favor);
        view_favor.setLiked(false);
        // When favoriting is not possible the listener puts the button back into its state from
        // before the tap. The event logs bFavored, the state before the request, and addToMyFaver
        // then picks add or cancel from it.
        view_favor.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                if (!isCanFaver()) {
                    likeButton.setLiked(false);
                    return;
                }
                AnalysisBehaviorPointRecoder.player_collect(getPointJson(false, ""), bFavored);
                addToMyFaver();
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if (!isCanFaver()) {
                    likeButton.setLiked(true);
                    return;
                }
                AnalysisBehaviorPointRecoder.player_collect(getPointJson(false, ""), bFavored);
                addToMyFaver();
            }
        });

        view_ducument_image = (SimpleDraweeView) findViewById(R.id.view_ducument_image);
        view_changba_image = (SimpleDraweeView) findViewById(R.id.view_changba_image);
        StoryBean playingStoryT = PlayingControlHelper.getPlayingStory();
        if (playingStoryT != null) {
            int banduId = playingStoryT.getBanduid();
            int articleid = playingStoryT.getArticleid();
            if (banduId > 0) {
                setUpChangBaGif(false, -1, null);
            } else {
                setUpChangBaGif(false, -1, null);
            }
            if (articleid > 0) {
                view_ducument_image.setVisibility(View.VISIBLE);
                FrescoUtils.bindFrescoFromResource(view_ducument_image, R.drawable.icon_doc_disable);
            } else {
                view_ducument_image.setVisibility(View.VISIBLE);
                FrescoUtils.bindFrescoFromResource(view_ducument_image, R.drawable.icon_doc_disable);
            }
        } else {
            view_ducument_image.setVisibility(View.VISIBLE);
            FrescoUtils.bindFrescoFromResource(view_ducument_image, R.drawable.icon_doc_disable);
            setUpChangBaGif(false, -1, null);
        }
        // All three taps reach onClick(View), which reads the tags set by the setup methods.
        view_download.setOnClickListener(this);
        view_changba_image.setOnClickListener(this);
        view_ducument_image.setOnClickListener(this);
    }

    /**
     * Repaints everything that depends on the playing story; called from initMidFragment and from
     * onPlayBegin on each new track.
     */
    private void updateMiddleFGAllView() {
        if (storyNameView == null) {
            return;
        }
        StoryBean storyT = PlayingControlHelper.getPlayingStory();
        if (storyT != null) {
            String feetype = storyT.getFeetype();
            // Fee type 01 marks a story that can be given to friends, so the invite view replaces
            // the share view; any other value, null included, shows share.
            if ("01".equals(feetype)) {
                view_friends.setVisibility(View.VISIBLE);
                view_share.setVisibility(View.GONE);
            } else {
                view_friends.setVisibility(View.GONE);
                view_share.setVisibility(View.VISIBLE);
            }
            storyNameView.setText(storyT.getStoryname());
            // The blur is refreshed only when a cover URL exists, even though dealWithBlur itself
            // prefers the icon URL.
            if (!TextUtils.isEmpty(storyT.getCoverurl())) {
                storyIconView.setImageURI(Uri.parse(storyT.getCoverurl()));
                dealWithBlur();
            }
            setTitle(storyT.getStoryname());
            // Refreshes download and favorite state for the new story and ends any
            // pull-to-refresh.
            onRefresh();
        } else {
            storyNameView.setText("没有曲目");
            // With no story the title reads "no track" and both progress displays go back to zero.
            progressView.setProgress(0);
            seekbar.setProgress(0);
        }
    }

    /**
     * Only state 3, playing, shows the playoff image; paused (2), state 1 and any other value show
     * playon, so the button offers to start or resume.
     */
    private void freshOnlyControlButtonState() {
        int iState = MusicServiceUtil.getCurrentPlayState();
        if (iState == 3) {
            FrescoUtils.bindFrescoFromResource(sdvPlayControl, R.drawable.playoff);
        } else if (iState == 2) {
            FrescoUtils.bindFrescoFromResource(sdvPlayControl, R.drawable.playon);
        } else if (iState == 1) {
            FrescoUtils.bindFrescoFromResource(sdvPlayControl, R.drawable.playon);
        } else {
            FrescoUtils.bindFrescoFromResource(sdvPlayControl, R.drawable.playon);
        }
    }

    /**
     * Toggles by service state: 3 pauses, 2 resumes, anything else starts the story from its voice
     * URL. The story bean's own state is also written, 2 after a pause and 1 after a resume; a
     * fresh start leaves it. With no playing story nothing happens.
     */
    private void pauseOrStart() {
        StoryBean playingStoryT = PlayingControlHelper.getPlayingStory();
        if (playingStoryT != null) {
            if (MusicServiceUtil.getCurrentPlayState() == 3) {
                MusicServiceUtil.pausePlay(context);
                playingStoryT.setPlayState(2);
            } else if (MusicServiceUtil.getCurrentPlayState() == 2) {
                MusicServiceUtil.reStart();
                playingStoryT.setPlayState(1);
            } else {
                MusicServiceUtil.play(context, playingStoryT.getVoiceurl(), playingStoryT.getStoryid());
            }
        }
    }

    /**
     * Called by the play-list adapter, which is created with this page as its listener. The blur
     * follows the helper's playing story, and the previous and next buttons are rechecked because
     * the new story may sit at a list end.
     */
    @Override
    public void onItemClick(StoryBean tStory) {
        StoryBean playingStoryT = PlayingControlHelper.getPlayingStory();
        if (playingStoryT != null && !TextUtils.isEmpty(playingStoryT.getIconurl())) {
            blur(context, blur_bg, Uri.parse(playingStoryT.getIconurl()));
        }
        freshFirstAndLastButtonState();
    }

    /**
     * Left empty; the page reacts to the following track in onPlayBegin.
     */
    @Override
    public void onCompletion(String url, int id, String nextUrl) {
    }

    /**
     * Only the play/pause image depends on the status, so the status value itself is not read
     * here.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onPlaybackStatusChanged(String url, int id, int status) {
        freshOnlyControlButtonState();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onError(String url, int id, String msg) {
    }

    /**
     * Each new track repaints title, cover, blur and the previous and next buttons, and reruns the
     * resume float, which also refetches the story's extra info.
     */
    @Override
    public void onPlayBegin(String url, int playingId) {
        updateMiddleFGAllView();
        freshFirstAndLastButtonState();
        lastListenHere();
    }

    /**
     * Shows the "last listened here" float when the progress cache holds a position for this story
     * and playback is still near the start. The story-info request is sent first, even when the
     * method returns early.
     */
    private void lastListenHere() {
        StoryBean storyT = PlayingControlHelper.getPlayingStory();
        getStoryOtherInfo(storyT);
        long[] currentPlayingPostionsT = MusicServiceUtil.getPlayProgress();
        // Whole seconds by integer division: 12500 ms gives 12, more than 10, and returns, leaving
        // the float as it was; 10999 ms gives 10 and goes on to the cache.
        if (currentPlayingPostionsT != null && currentPlayingPostionsT.length > 1 && ((currentPlayingPostionsT[0] / 1000) > 10)) {
            return;
        }
        PlayingProgressCacheHelper h = PlayingProgressCacheHelper.getInstance();
        java.util.HashMap<Integer, StoryBean> progressMap = h.getAllStorysProgress();
        // The map values are copied into a list, so the loop below walks a snapshot; a null map
        // counts as empty.
        List<StoryBean> cacheedStorys = progressMap == null ? null : new java.util.ArrayList<>(progressMap.values());
        boolean bfinded = false;
        if (storyT != null && cacheedStorys != null && cacheedStorys.size() > 0) {
            for (int i = 0; i < cacheedStorys.size(); i++) {
                StoryBean sbchild = cacheedStorys.get(i);
                // Stories match by id, and the first match decides and ends the loop.
                if (sbchild != null && sbchild.getStoryid() == storyT.getStoryid()) {
                    bfinded = true;
                    // The cached position is a decimal string in ms; a value that is not a number
                    // throws NumberFormatException out of this method.
                    long inprogress = Long.parseLong(sbchild.getInprogress());
                    // Shown only when at least 10 s were heard, the duration is between 1 and
                    // 14999, and at least 10 of it remain after the heard seconds. Example:
                    // inprogress 95000 with duration 300 gives 300 - 95 = 205, so the float shows.
                    if (inprogress >= 10000 && storyT.getDuration() > 0 && (storyT.getDuration() < 15000) && ((storyT.getDuration()) - (inprogress / 1000) >= 10)) {
                        showLastListnerHereFloat(inprogress);
                    } else {
                        hideLastListnerHereFloat();
                    }
                    break;
                }
            }
            if (!bfinded) {
                hideLastListnerHereFloat();
            }
        } else {
            hideLastListnerHereFloat();
        }
    }

    private void showLastListnerHereFloat(long inprogress) {
        //埋点 历史浮层显示
        AnalysisBehaviorPointRecoder.player_play_history_show();
        view_lastlisten_here.setVisibility(View.VISIBLE);
        // The tag keeps the position in ms as a string; the click handler parses it back and seeks
        // there.
        view_lastlisten_here.setTag(String.valueOf(inprogress));
        tv_lastlisten_here.setText("上次听到这里" + CommonUtils.timeExchange(inprogress));
        // Cancelling the pending hide first means that showing the float again starts a fresh 5 s
        // timeout.
        view_lastlisten_here.removeCallbacks(view_lastlisten_hereRunnable);
        view_lastlisten_here.postDelayed(view_lastlisten_hereRunnable, 5000);
    }

    /**
     * Tag "0" makes a later tap on the hidden float skip the seek. INVISIBLE rather than GONE
     * keeps the float's space in the layout.
     */
    private void hideLastListnerHereFloat() {
        view_lastlisten_here.setVisibility(View.INVISIBLE);
        view_lastlisten_here.setTag("0");
        tv_lastlisten_here.setText("");
    }

    /**
     * Public and reached on each new track through lastListenHere. A null story or an id of 0 or
     * less only shows a toast. The answer sets the comment count and then configures the ad,
     * record and document buttons in that fixed order.
     */
    public void getStoryOtherInfo(final StoryBean story) {
        if (story == null || story.getStoryid() <= 0) {
            ToastUtil.showMessage("故事信息异常");
            return;
        }
        HttpRequestHelper.getStoryInfo(story.getStoryid(), new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                StoryBean storyBeann = StoryBean.parse(response);
                // Any other answer leaves all three buttons as they were and hands null back to
                // the callback base.
                if (storyBeann != null && storyBeann.errcode == 0 && storyBeann.result != null) {
                    StoryBean reallyStory = storyBeann.result;
                    if (mCommentCountTv != null) {
                        // Counts above 999 read "999+": 1000 shows 999+, 999 shows 999.
                        if (reallyStory.getCommentcount() > 999) {
                            mCommentCountTv.setText("999+");
                        } else {
                            mCommentCountTv.setText(reallyStory.getCommentcount() + "");
                        }
                    }
                    // lastButtonImage records which button, going ad, then record, then document,
                    // last got an image that may animate: 1 static ad, 2 ad gif, 3 static record,
                    // 4 record gif, 5 document. The setup of each later button reads it, so only
                    // one gif plays. Example: the ad has imggifurl, so lastButtonImage is 2 and the
                    // record button shows its static icon with no tip.
                    lastButtonImage = 0;
                    // An ad shows only with a positive id and a non-empty static image URL; a gif
                    // URL alone is not enough, because the static image is what remains after the
                    // gif.
                    if (reallyStory.getAdver() != null && reallyStory.getAdver().adid > 0 && !TextUtils.isEmpty(reallyStory.getAdver().imgurl)) {
                        if (!TextUtils.isEmpty(reallyStory.getAdver().imggifurl)) {
                            lastButtonImage = 2;
                        } else {
                            lastButtonImage = 1;
                        }
                        setUpAdGif(true, reallyStory.getAdver());
                    } else {
                        setUpAdGif(false, null);
                    }
                    if (reallyStory.getBandu() != null && reallyStory.getBandu().getBanduid() > 0) {
                        if (TextUtils.isEmpty(reallyStory.getBandu().getBtniconurl())) {
                            // An empty icon URL is replaced by a built-in resource URI so the
                            // record button still has an image to bind.
                            String resstr = "res://com.ks.kaishustory/2130837950";
                            reallyStory.getBandu().setBtniconurl(resstr);
                        }
                        // The record button sees the ad's value of lastButtonImage. lastButtonImage
                        // is then set from this button's own gif field, unless a static one follows
                        // an ad gif, and the document button reads that.
                        setUpChangBaGif(true, lastButtonImage, reallyStory.getBandu());
                        if (!TextUtils.isEmpty(reallyStory.getBandu().getBtngifurl())) {
                            lastButtonImage = 4;
                        } else if (lastButtonImage != 2) {
                            lastButtonImage = 3;
                        }
                    } else {
                        setUpChangBaGif(false, lastButtonImage, null);
                    }
                    if (reallyStory.getArticle() != null && reallyStory.getArticle().articleid > 0) {
                        if (TextUtils.isEmpty(reallyStory.getArticle().btniconurl)) {
                            String resstr = "res://com.ks.kaishustory/2130837870";
                            reallyStory.getArticle().btniconurl = resstr;
                        }
                        // The document button sees lastButtonImage as left by the record step, or
                        // the ad's value when there was no record button.
                        setUpDucumentGif(true, lastButtonImage, reallyStory.getArticle());
                        // 5 is written after the document button and nothing reads it afterwards.
                        // lastButtonImage starts again from 0 on the next response.
                        lastButtonImage = 5;
                    } else {
                        setUpDucumentGif(false, lastButtonImage, null);
                    }
                } else {
                    storyBeann = null;
                }
                return storyBeann;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);

            }
        });
    }

    /**
     * Carries the code explained in getStoryOtherInfo from one button's setup to the next within a
     * single answer.
     */
    int lastButtonImage = 0;

    /**
     * earlierButtonImage 2 means the ad is animating. The record button then shows only its static
     * icon, keeps its tip hidden, and skips the 15 s gif. The tags set here are what onClick reads
     * to open recording.
     */
    private void setUpChangBaGif(boolean enable, int earlierButtonImage, BanduBean banduBean) {
        // Whenever enable is true banduBean must be non-null; the only call with true passes the
        // bean from the server answer. The tags set here are what the click handler checks before
        // opening the recorder.
        if (enable) {
            iv_record_tip.setTag(banduBean);
            view_changba_image.setTag(banduBean);
            if (earlierButtonImage == 2) {
                iv_record_tip.setVisibility(View.GONE);
                view_changba_image.setVisibility(View.VISIBLE);
                // An ad gif is already playing, so this button binds only its static icon and the
                // tip stays hidden.
                FrescoUtils.bindgifFromResourceNew(view_changba_image, banduBean.getBtniconurl());
            } else {
                view_changba_image.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(banduBean.getBtngifurl())) {
                    FrescoUtils.bindgifFromResourceNew(view_changba_image, banduBean.getBtngifurl());
                    // After 15 s the gif is swapped for the static icon, so at most one short
                    // animation plays per answer.
                    view_changba_image.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FrescoUtils.bindgifFromResourceNew(view_changba_image, banduBean.getBtniconurl());
                        }
                    }, 15 * 1000);
                } else {
                    FrescoUtils.bindgifFromResourceNew(view_changba_image, banduBean.getBtniconurl());
                }
                if (!TextUtils.isEmpty(banduBean.getTipimgurl())) {
                    iv_record_tip.setVisibility(View.VISIBLE);
                    FrescoUtils.bindgifFromResourceNew(iv_record_tip, banduBean.getTipimgurl());
                    // The tip hides itself after 10 s.
                    iv_record_tip.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            iv_record_tip.setVisibility(View.GONE);
                        }
                    }, 1000 * 10);
                } else {
                    iv_record_tip.setVisibility(View.GONE);
                }
            }
        } else {
            // Disabled: both views disappear and lose their tags, so a tap finds no BanduBean and
            // does nothing.
            view_changba_image.setVisibility(View.GONE);
            iv_record_tip.setVisibility(View.GONE);
            view_changba_image.setTag(null);
            iv_record_tip.setTag(null);
        }
    }

    /**
     * earlierButtonImage 2 (ad gif) or 4 (record gif) means another gif is already playing, so the
     * document button stays static with no tip.
     */
    private void setUpDucumentGif(boolean enable, int earlierButtonImage, PlayingArticle playingArticle) {
        // With enable true playingArticle must be non-null; the only call with true passes the
        // article from the server answer.
        if (enable) {
            iv_document_tip.setTag(playingArticle);
            view_ducument_image.setTag(playingArticle);
            // 2 is an ad gif and 4 a record gif; either means the document button binds only its
            // static icon with no tip.
            if (earlierButtonImage == 4 || earlierButtonImage == 2) {
                iv_document_tip.setVisibility(View.GONE);
                view_ducument_image.setVisibility(View.VISIBLE);
                FrescoUtils.bindgifFromResourceNew(view_ducument_image, playingArticle.btniconurl);
            } else {
                view_ducument_image.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(playingArticle.btngifurl)) {
                    FrescoUtils.bindgifFromResourceNew(view_ducument_image, playingArticle.btngifurl);
                    view_ducument_image.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FrescoUtils.bindgifFromResourceNew(view_ducument_image, playingArticle.btniconurl);
                        }
                    }, 15 * 1000);
                } else {
                    FrescoUtils.bindgifFromResourceNew(view_ducument_image, playingArticle.btniconurl);
                }
                if (!TextUtils.isEmpty(playingArticle.tipimgurl)) {
                    iv_document_tip.setVisibility(View.VISIBLE);
                    FrescoUtils.bindgifFromResourceNew(iv_document_tip, playingArticle.tipimgurl);
                    iv_document_tip.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            iv_document_tip.setVisibility(View.GONE);
                        }
                    }, 1000 * 10);
                } else {
                    iv_document_tip.setVisibility(View.GONE);
                }
            }
        } else {
            // Unlike the record button, the disabled document button stays visible with its
            // disabled icon, and the cleared tags make taps do nothing.
            view_ducument_image.setVisibility(View.VISIBLE);
            FrescoUtils.bindFrescoFromResource(view_ducument_image, R.drawable.icon_doc_disable);
            iv_document_tip.setVisibility(View.GONE);
            iv_document_tip.setTag(null);
            view_ducument_image.setTag(null);
        }
    }

    /**
     * Shows or hides the ad image and logs an ad-show event each time it is shown. For an ad
     * marked whole, the gif plays at most once per key value and later shows use the static image.
     */
    private void setUpAdGif(boolean enable, AdBanner adBanner) {
        if (enable) {
            mAid = adBanner.adid;
            playing_ad_image.setVisibility(View.VISIBLE);
            playing_ad_image.setTag(adBanner);
            AnalysisBehaviorPointRecoder.player_ad_show(getPointJson(true, ""));
            // Read with default false, so a key never written lets the gif play.
            boolean bTaday = (boolean) SPUtils.get(PLAYINGAD_TADAY + CommonUtils.getCurrentTime(), false);
            // Example: a whole ad already played under the same key goes straight to imgurl; an ad
            // that is not whole plays its gif on every answer.
            if (adBanner.whole && bTaday) {
                FrescoUtils.bindgifFromResourceNew(playing_ad_image, adBanner.imgurl);
            } else {
                if (!TextUtils.isEmpty(adBanner.imggifurl)) {
                    FrescoUtils.bindgifFromResourceNew(playing_ad_image, adBanner.imggifurl);
                    playing_ad_image.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FrescoUtils.bindgifFromResourceNew(playing_ad_image, adBanner.imgurl);
                        }
                    }, 15 * 1000);
                    // The flag is written only when a gif actually played, so an ad without a gif
                    // never sets it.
                    if (adBanner.whole) {
                        //每天显示一次 今天显示了gif 加个开关，今天就显示图片就行了
                        SPUtils.put(PLAYINGAD_TADAY + CommonUtils.getCurrentTime(), true);
                    }
                } else {
                    FrescoUtils.bindgifFromResourceNew(playing_ad_image, adBanner.imgurl);
                }
            }
        } else {
            playing_ad_image.setVisibility(View.GONE);
            playing_ad_image.setTag(null);
        }
    }

    /**
     * Builds the analytics payload, or an empty string when no story plays. Fee type 01 always
     * reports share type 请你听 ("invite to listen") and ignores normalShareType; otherwise a
     * non-empty normalShareType is added. Example: story 12 with normalShareType QQ gives
     * story-name, story-id 12 and share-type QQ.
     */
    private String getPointJson(boolean isNeedAID, String normalShareType) {
        StoryBean storyBean = PlayingControlHelper.getPlayingStory();
        if (storyBean == null) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        // ad_id comes from mAid, so it is the last ad shown, or 0 if none was shown on this page.
        if (isNeedAID) {
            jsonObject.put("ad_id", "" + mAid);
        }
        jsonObject.put("story-name", storyBean.getStoryname());
        jsonObject.put("story-id", storyBean.getStoryid());
        if ("01".equals(storyBean.getFeetype())) {
            jsonObject.put("share-type", "请你听");
        } else if (!TextUtils.isEmpty(normalShareType)) {
            jsonObject.put("share-type", normalShareType);
        }
        return jsonObject.toString();
    }

    /**
     * Payload for the base share sheet: story name and id only, or an empty string without a
     * story.
     */
    private String getShareJson() {
        StoryBean storyBean = PlayingControlHelper.getPlayingStory();
        if (storyBean == null) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("story-name", storyBean.getStoryname());
        jsonObject.put("story-id", storyBean.getStoryid());
        return jsonObject.toString();
    }

    @Override
    public void onPlayOver() {
    }

    /**
     * Repaints the sleep-timer button from the close mode: mode 1 shows the time left in the
     * current story, mode 0 clears the text, and any other mode only sets the active icon and
     * leaves the text to onTimeTick.
     */
    private void initFreshCloseTime() {
        // 1: 播放完当前故事后停止
        if (MusicServiceUtil.getCurrentCloseMode() == 1 && tv_close_time != null) {
            // Time left is duration minus position, e.g. 180000 - 60000 = 120000 ms, passed on as
            // 120 whole seconds.
            long timeLong = MusicServiceUtil.getPlayProgress()[1] - MusicServiceUtil.getPlayProgress()[0];

            Integer[] miniteSecond = new Integer[2];
            // timeExchangeV2 returns the display text and fills minutes and seconds into the
            // array, which decides the branch below.
            String time = CommonUtils.timeExchangeV2(timeLong / 1000, miniteSecond);
            //miniteSecond[0]  int 分
            //miniteSecond[1]  int 秒

            if (miniteSecond[0] == 0 && miniteSecond[1] == 0) {
                // Nothing left to count, so the idle icon is shown with no text.
                tv_close_time.setText("");
                FrescoUtils.bindFrescoFromResource(sdv_set_close_time, R.drawable.sleep_stop250);
            } else {
                tv_close_time.setText(time);
                FrescoUtils.bindFrescoFromResource(sdv_set_close_time, R.drawable.sleep_stop330);
            }
        } else if (MusicServiceUtil.getCurrentCloseMode() == 0) {
            tv_close_time.setText("");
            FrescoUtils.bindFrescoFromResource(sdv_set_close_time, R.drawable.sleep_stop250);
        } else {
            FrescoUtils.bindFrescoFromResource(sdv_set_close_time, R.drawable.sleep_stop330);
        }
    }

    /**
     * Runs on every progress event. For modes 1 and 6 the countdown is the rest of the current
     * story. When it reaches zero the timer is reset; mode 1 also pauses and clears the
     * bedtime-poem state, while mode 6 keeps that state.
     */
    private void progressFreshCloseTime(final long duration, final long progress) {
        // 1: 当前故事后停止  6: 当前故事后播放睡前诗
        if ((MusicServiceUtil.getCurrentCloseMode() == 1 || MusicServiceUtil.getCurrentCloseMode() == 6) && tv_close_time != null) {
            Integer[] miniteSecond = new Integer[2];
            // Integer division drops the fraction: 180000 - 179200 = 800 ms becomes 0 seconds.
            String time = CommonUtils.timeExchangeV2(((duration - progress) / 1000), miniteSecond);
            //miniteSecond[0]  int 分
            //miniteSecond[1]  int 秒
            if (miniteSecond[0] == 0 && miniteSecond[1] == 0) {
                // Mode is read again, since the block serves both mode 1 and mode 6.
                if (MusicServiceUtil.getCurrentCloseMode() == 1) {
                    MusicServiceUtil.pausePlay(context);
                    MusicServiceUtil.bPlayOverShi = 0;
                    MusicServiceUtil.toPlayShi = null;
                }
                MusicServiceUtil.setCountdownTimer(0);
                tv_close_time.setText("");
                FrescoUtils.bindFrescoFromResource(sdv_set_close_time, R.drawable.sleep_stop250);
            } else if (miniteSecond[0] == 0 && miniteSecond[1] == 1) {

                // At one second left, the end steps run one second later on a new Handler. The
                // mode is read again then, so a mode changed within that second is honoured.
                tv_close_time.setText(time);
                FrescoUtils.bindFrescoFromResource(sdv_set_close_time, R.drawable.sleep_stop330);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (MusicServiceUtil.getCurrentCloseMode() == 1) {
                            MusicServiceUtil.pausePlay(context);
                            MusicServiceUtil.bPlayOverShi = 0;
                            MusicServiceUtil.toPlayShi = null;
                        }
                        MusicServiceUtil.setCountdownTimer(0);
                        tv_close_time.setText("");
                        FrescoUtils.bindFrescoFromResource(sdv_set_close_time, R.drawable.sleep_stop250);
                    }
                }, 1000);
            } else {
                tv_close_time.setText(time);
                FrescoUtils.bindFrescoFromResource(sdv_set_close_time, R.drawable.sleep_stop330);
            }
        }
    }

    /**
     * Each progress event drives both the seek bar and times and the story-end countdown. The two
     * helpers take progress and duration in opposite orders, and each call matches its helper.
     */
    @Override
    public void onProgress(String url, int id, final long progress, final long duration) {
        freshProgressAndTime(progress, duration);
        progressFreshCloseTime(duration, progress);
    }

    /**
     * Moves the mode one step through the cycle and saves it; a null or unknown mode changes
     * nothing.
     */
    private void choicePlayMode() {
        // 列表播放 → 列表循环 → 单曲循环
        // 列表循环 → 单曲循环 → 列表播放
        // 单曲循环 → 列表播放 → 列表循环
        if (PlayingControlHelper.MODE_LIST_ONE.equals(PlayingControlHelper.playMode)) {
            playmodeToLoop();
        } else if (PlayingControlHelper.MODE_REPEAT_LIST.equals(PlayingControlHelper.playMode)) {
            playmodeToRepeatOne();
        } else if (PlayingControlHelper.MODE_REPEAT_ONE.equals(PlayingControlHelper.playMode)) {
            playmodeToSequence();
        }
    }

    //列表循环 更改后 上一曲下一曲均可用
    private void playmodeToLoop() {
        // Each playmodeTo* method writes the shared mode, saves it under PLAY_MODE, updates the
        // sheet's mode row and the play-list button, shows a toast and logs an event.
        // sdv_play_mode and tv_play_mode must already belong to a built play-list sheet, which
        // holds because these methods are reached only from taps in that sheet.
        PlayingControlHelper.playMode = PlayingControlHelper.MODE_REPEAT_LIST;
        SPUtils.put("PLAY_MODE", PlayingControlHelper.playMode);
        FrescoUtils.bindFrescoFromResource(sdv_play_mode, R.drawable.icon_play_mode_repeat_list);
        tv_play_mode.setText("循环播放");
        ToastUtil.showMessage("循环播放");
        FrescoUtils.bindFrescoFromResource(mToPlayListIv, R.drawable.ic_play_list3);
        AnalysisBehaviorPointRecoder.player_model_all();
    }

    //单曲循环 更改后 上一曲下一曲均可用
    private void playmodeToRepeatOne() {
        PlayingControlHelper.playMode = PlayingControlHelper.MODE_REPEAT_ONE;
        SPUtils.put("PLAY_MODE", PlayingControlHelper.playMode);
        FrescoUtils.bindFrescoFromResource(sdv_play_mode, R.drawable.icon_play_mode_repeat_one);
        tv_play_mode.setText("单曲循环");
        ToastUtil.showMessage("单曲循环");
        FrescoUtils.bindFrescoFromResource(mToPlayListIv, R.drawable.ic_play_list2);
        AnalysisBehaviorPointRecoder.player_model_loop();
    }

    //顺序播放 更改后 首尾曲目的上一曲下一曲置灰
    private void playmodeToSequence() {
        PlayingControlHelper.playMode = PlayingControlHelper.MODE_LIST_ONE;
        SPUtils.put("PLAY_MODE", PlayingControlHelper.playMode);
        FrescoUtils.bindFrescoFromResource(sdv_play_mode, R.drawable.icon_play_mode_list_one);
        tv_play_mode.setText("顺序播放");
        ToastUtil.showMessage("顺序播放");
        FrescoUtils.bindFrescoFromResource(mToPlayListIv, R.drawable.ic_play_list);
        AnalysisBehaviorPointRecoder.player_model_order();
    }

    /**
     * super.onClick runs first so the base class also sees each tap. Without a playing story no
     * case runs at all.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        StoryBean storyT = PlayingControlHelper.getPlayingStory();

        if (storyT != null) {
            switch (v.getId()) {
                case R.id.view_friends:
                    // Requests invite data; the invite dialog opens only after an answer with
                    // errcode 0.
                    AnalysisBehaviorPointRecoder.player_listening_friends(getPointJson(false, ""));
                    inviteFriends(storyT);
                    break;
                case R.id.view_ducument_image:
                case R.id.iv_document_tip:
                    // The tag set by setUpDucumentGif carries the article; a null tag means the
                    // button is disabled, so the tap does nothing.
                    Object tObject = v.getTag();
                    if (tObject != null && tObject instanceof PlayingArticle) {
                        PlayingArticle playingArticleT1 = (PlayingArticle) tObject;
                        if (playingArticleT1 != null && playingArticleT1.articleid > 0) {
                            CommonUtils.getAudioDocument(getContext(), playingArticleT1.articleid);
                            AnalysisBehaviorPointRecoder.player_story_text(getPointJson(false, ""));
                        }
                    }

                    break;
                case R.id.play_mid_to_list_iv:
                    popPlayListWindow();
                    break;
                case R.id.playing_comment_view:
                    if (storyT != null) {
                        AnalysisBehaviorPointRecoder.player_comment_text_icon(getPointJson(false, ""));
                        // Started for a result so onActivityResult can update the count shown
                        // here.
                        Intent commentIntent = new Intent(this, StoryCommentListActivity.class);
                        startActivityForResult(commentIntent, CODE_REQUEST_TO_COMMENT_LIST);
                    }
                    break;
                case R.id.playing_ad_image:
                    AnalysisBehaviorPointRecoder.player_ad_click(getPointJson(true, ""));
                    Object adTag = playing_ad_image.getTag();
                    if (adTag != null && adTag instanceof AdBanner) {
                        AdBanner adBanner = (AdBanner) adTag;
                        KaishuJumpUtils.jumpAdBanner(adBanner, getContext());
                    }
                    break;
                // The float hides at once and seeks to the stored position in ms. The tag is "0"
                // when no float was shown, which skips the seek. Integer.parseInt limits the
                // position to int range, about 24.8 days.
                case R.id.view_lastlisten_here:
                    AnalysisBehaviorPointRecoder.player_play_history(getPointJson(false, ""));
                    view_lastlisten_here.setVisibility(View.INVISIBLE);
                    Object tagLastHere = view_lastlisten_here.getTag();
                    if (tagLastHere != null && tagLastHere instanceof String) {
                        String strLastHere = (String) tagLastHere;
                        int lastListnerInt = Integer.parseInt(strLastHere);
                        if (lastListnerInt > 0) {
                            MusicServiceUtil.seekToInMs(lastListnerInt);
                        }
                    }
                    break;
                //下载
                case R.id.view_download:
                    AnalysisBehaviorPointRecoder.player_download(getPointJson(false, ""));
                    // Uses the download listener of the base class for progress.
                    KaishuDownUtils.addDownloadTask(getContext(), myFileDownloadListener);

                    break;
                //定时器设置
                case R.id.sdv_set_close_time:
                    popSleepCloseTime();
                    if (storyT != null) {
                        AnalysisBehaviorPointRecoder.player_time_off(getPointJson(false, ""));
                    }
                    break;
                //上一首
                case R.id.play_pre:
                    // extractPre yields the story to play or null; with a story the blur changes
                    // at once, and PlayingControlHelper.play then starts playback, whose begin
                    // event repaints the rest.
                    StoryBean storyT2 = PlayingControlHelper.extractPre();
                    if (storyT2 != null) {
                        if (!TextUtils.isEmpty(storyT2.getIconurl())) {
                            blur(context, blur_bg, Uri.parse(storyT2.getIconurl()));
                        }
                        PlayingControlHelper.play(context);
                        AnalysisBehaviorPointRecoder.player_previous(getPointJson(false, ""));
                    }
                    break;
                //播放暂停
                case R.id.play_control:
                    if (storyT != null) {
                        AnalysisBehaviorPointRecoder.player_playbutton(getPointJson(false, ""));
                    }
                    pauseOrStart();
                    break;
                //下一首
                case R.id.play_next:
                    StoryBean storyT1 = PlayingControlHelper.extractNext();
                    if (storyT1 != null) {
                        if (!TextUtils.isEmpty(storyT1.getIconurl())) {
                            blur(context, blur_bg, Uri.parse(storyT1.getIconurl()));
                        }
                        PlayingControlHelper.play(context);
                        AnalysisBehaviorPointRecoder.player_next(getPointJson(false, ""));
                    }
                    break;
                //跳转到录音
                case R.id.view_changba_image:
                case R.id.iv_record_tip:
                    // Offline taps are ignored without a message.
                    if (!CommonUtils.isNetworkAvailable()) {
                        break;
                    }
                    Object tagObject = v.getTag();
                    if (tagObject != null && tagObject instanceof BanduBean) {
                        BanduBean banduBeanT = (BanduBean) tagObject;
                        if (banduBeanT != null && banduBeanT.getBanduid() > 0) {
                            // Playback is paused before the recorder opens, and only when it is
                            // actually playing.
                            if (MusicServiceUtil.getCurrentPlayState() == 3) {
                                MusicServiceUtil.pausePlay(getContext());
                            }
                            RecordBeginActivity.startActivity(getContext(), banduBeanT.getBanduid());
                            AnalysisBehaviorPointRecoder.player_record_audio(getPointJson(false, ""));
                        }
                    }
                    break;
                //播放模式
                case R.id.linearLayout_play_mode:
                case R.id.sdv_play_mode:
                // The mode change is followed by the previous/next recheck because only sequential
                // mode disables them at the list ends.
                case R.id.tv_play_mode://列表播放 → 列表循环 → 单曲循环
                    choicePlayMode();
                    freshFirstAndLastButtonState();
                    break;
                case R.id.view_latest_recored_history:
                    AnalysisBehaviorPointRecoder.player_list_my_history_heard_click();
                    CommonUtils.startActivity(MyListenHistoryActivityBak.class, getContext());
                    break;
            }
        }
    }

    /**
     * Requests invite data for the story. The answer is kept in mInviteFriendData for the friends
     * dialog and for the later invite share, and a network error only shows a toast.
     */
    private void inviteFriends(StoryBean storyT) {
        HttpRequestHelper.inviteFriends(storyT.getStoryid(), new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showMessage("获取请客故事信息失败");
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                // Stored before the errcode check; only errcode 0 opens the dialog.
                mInviteFriendData = InviteFriendBean.parse(response);
                if (mInviteFriendData != null && mInviteFriendData.errcode == 0) {
                    popFriendsDialog();
                }
                return mInviteFriendData;
            }
        });
    }

    /**
     * A null data intent, for example when the comment page closes without setting a result,
     * leaves the count as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == CODE_REQUEST_TO_COMMENT_LIST) {
                int commentCount = data.getIntExtra("comment_back_count", 0);
                int storyid = data.getIntExtra("comment_story_id", -1);
                StoryBean playingStoryT = PlayingControlHelper.getPlayingStory();
                if (mCommentCountTv != null) {
                    // The count is used only for the story still playing: returned id 42 while
                    // story 43 plays is ignored, and a missing id defaults to -1 and is ignored
                    // too.
                    if (storyid > 0 && playingStoryT != null && storyid == playingStoryT.getStoryid()) {
                        if (commentCount > 999) {
                            mCommentCountTv.setText("999+");
                        } else {
                            mCommentCountTv.setText(commentCount + "");
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a fresh sleep-timer sheet on each call. The current close mode is highlighted, the
     * day's bedtime poem is requested into the sheet, and the sheet opens only when the play list
     * is non-empty. Modes: 0 off, 1 after this story, 2 to 5 after 15, 30, 60 and 90 minutes, 6
     * bedtime poem after this story.
     */
    protected void popSleepCloseTime() {
        AnalysisBehaviorPointRecoder.timeoffShow();
        final StoryBean storyBean = PlayingControlHelper.getPlayingStory();
        ViewHolder popSelectCloseTimeHolder;
        // Voice types 2, 3 and 4 use the alternate layout; all other types and a missing story use
        // the default one.
        if (storyBean != null && storyBean.getVoicetype() == 4) {
            popSelectCloseTimeHolder = new ViewHolder(R.layout.dialog_close_time_select_weike);
        } else if (storyBean != null && storyBean.getVoicetype() == 2) {
            popSelectCloseTimeHolder = new ViewHolder(R.layout.dialog_close_time_select_weike);
        } else if (storyBean != null && storyBean.getVoicetype() == 3) {
            popSelectCloseTimeHolder = new ViewHolder(R.layout.dialog_close_time_select_weike);
        } else {
            popSelectCloseTimeHolder = new ViewHolder(R.layout.dialog_close_time_select);
        }

        // Taps inside the sheet go to onClick(DialogPlus, View); on dismiss the timer button is
        // repainted from the possibly new mode.
        closeModedialog = DialogPlus.newDialog(getContext())
                .setContentHolder(popSelectCloseTimeHolder)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        initFreshCloseTime();
                    }
                })
                .setOnCancelListener(null)
                .setOnClickListener(this)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        // Both layouts must hold all these ids, since each view is used below without a null
        // check.
        SimpleDraweeView iv_no_open = (SimpleDraweeView) closeModedialog.findViewById(R.id.iv_no_open);
        SimpleDraweeView iv_play_over_now = (SimpleDraweeView) closeModedialog.findViewById(R.id.iv_play_over_now);
        SimpleDraweeView iv_15 = (SimpleDraweeView) closeModedialog.findViewById(R.id.iv_15);
        SimpleDraweeView iv_30 = (SimpleDraweeView) closeModedialog.findViewById(R.id.iv_30);
        SimpleDraweeView iv_60 = (SimpleDraweeView) closeModedialog.findViewById(R.id.iv_60);
        SimpleDraweeView iv_90 = (SimpleDraweeView) closeModedialog.findViewById(R.id.iv_90);
        SimpleDraweeView iv_sleep = (SimpleDraweeView) closeModedialog.findViewById(R.id.iv_sleep);

        final TextView tv_shi_name = (TextView) closeModedialog.findViewById(R.id.tv_shi_name);

        TextView tv_no_open = (TextView) closeModedialog.findViewById(R.id.tv_no_open);
        TextView tv_play_over_now = (TextView) closeModedialog.findViewById(R.id.tv_play_over_now);
        TextView tv_15 = (TextView) closeModedialog.findViewById(R.id.tv_15);
        TextView tv_30 = (TextView) closeModedialog.findViewById(R.id.tv_30);
        TextView tv_60 = (TextView) closeModedialog.findViewById(R.id.tv_60);
        TextView tv_90 = (TextView) closeModedialog.findViewById(R.id.tv_90);
        TextView tv_sleep = (TextView) closeModedialog.findViewById(R.id.tv_sleep);

        // Each branch selects exactly one icon and one label; a mode outside 0 to 6 selects none.
        if (MusicServiceUtil.getCurrentCloseMode() == 0) {
            //不开启
            FrescoUtils.bindFrescoFromResource(iv_no_open, R.drawable.close_time_select);
            FrescoUtils.bindFrescoFromResource(iv_play_over_now, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_15, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_30, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_60, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_90, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_sleep, R.drawable.close_time_default);

            tv_no_open.setSelected(true);
            tv_play_over_now.setSelected(false);
            tv_15.setSelected(false);
            tv_30.setSelected(false);
            tv_60.setSelected(false);
            tv_90.setSelected(false);
            tv_sleep.setSelected(false);
        } else if (MusicServiceUtil.getCurrentCloseMode() == 1) {
            //播放完当前音频 
            FrescoUtils.bindFrescoFromResource(iv_no_open, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_play_over_now, R.drawable.close_time_select);
            FrescoUtils.bindFrescoFromResource(iv_15, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_30, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_60, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_90, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_sleep, R.drawable.close_time_default);

            tv_no_open.setSelected(false);
            tv_play_over_now.setSelected(true);
            tv_15.setSelected(false);
            tv_30.setSelected(false);
            tv_60.setSelected(false);
            tv_90.setSelected(false);
            tv_sleep.setSelected(false);
        } else if (MusicServiceUtil.getCurrentCloseMode() == 2) {
            FrescoUtils.bindFrescoFromResource(iv_no_open, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_play_over_now, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_15, R.drawable.close_time_select);
            FrescoUtils.bindFrescoFromResource(iv_30, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_60, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_90, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_sleep, R.drawable.close_time_default);

            tv_no_open.setSelected(false);
            tv_play_over_now.setSelected(false);
            tv_15.setSelected(true);
            tv_30.setSelected(false);
            tv_60.setSelected(false);
            tv_90.setSelected(false);
            tv_sleep.setSelected(false);
        } else if (MusicServiceUtil.getCurrentCloseMode() == 3) {
            FrescoUtils.bindFrescoFromResource(iv_no_open, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_play_over_now, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_15, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_30, R.drawable.close_time_select);
            FrescoUtils.bindFrescoFromResource(iv_60, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_90, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_sleep, R.drawable.close_time_default);

            tv_no_open.setSelected(false);
            tv_play_over_now.setSelected(false);
            tv_15.setSelected(false);
            tv_30.setSelected(true);
            tv_60.setSelected(false);
            tv_90.setSelected(false);
            tv_sleep.setSelected(false);
        } else if (MusicServiceUtil.getCurrentCloseMode() == 4) {
            FrescoUtils.bindFrescoFromResource(iv_no_open, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_play_over_now, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_15, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_30, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_60, R.drawable.close_time_select);
            FrescoUtils.bindFrescoFromResource(iv_90, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_sleep, R.drawable.close_time_default);

            tv_no_open.setSelected(false);
            tv_play_over_now.setSelected(false);
            tv_15.setSelected(false);
            tv_30.setSelected(false);
            tv_60.setSelected(true);
            tv_90.setSelected(false);
            tv_sleep.setSelected(false);
        } else if (MusicServiceUtil.getCurrentCloseMode() == 5) {
            FrescoUtils.bindFrescoFromResource(iv_no_open, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_play_over_now, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_15, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_30, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_60, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_90, R.drawable.close_time_select);
            FrescoUtils.bindFrescoFromResource(iv_sleep, R.drawable.close_time_default);

            tv_no_open.setSelected(false);
            tv_play_over_now.setSelected(false);
            tv_15.setSelected(false);
            tv_30.setSelected(false);
            tv_60.setSelected(false);
            tv_90.setSelected(true);
            tv_sleep.setSelected(false);
        } else if (MusicServiceUtil.getCurrentCloseMode() == 6) {
            FrescoUtils.bindFrescoFromResource(iv_no_open, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_play_over_now, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_15, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_30, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_60, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_90, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_sleep, R.drawable.close_time_select);

            tv_no_open.setSelected(false);
            tv_play_over_now.setSelected(false);
            tv_15.setSelected(false);
            tv_30.setSelected(false);
            tv_60.setSelected(false);
            tv_90.setSelected(false);
            tv_sleep.setSelected(true);
        } else {
            FrescoUtils.bindFrescoFromResource(iv_no_open, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_play_over_now, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_15, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_30, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_60, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_90, R.drawable.close_time_default);
            FrescoUtils.bindFrescoFromResource(iv_sleep, R.drawable.close_time_default);

            tv_no_open.setSelected(false);
            tv_play_over_now.setSelected(false);
            tv_15.setSelected(false);
            tv_30.setSelected(false);
            tv_60.setSelected(false);
            tv_90.setSelected(false);
            tv_sleep.setSelected(false);
        }

        // The poem request runs while the sheet opens. Its answer is stored in BeforeSleepUtil,
        // which the sleep option reads, and its name is shown; without a parsed result the label
        // keeps its layout text.
        HttpRequestHelper.beforeSleepSet(new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                //获取睡前诗
                StoryBean sb = StoryBean.parse(response);
                if (sb != null && sb.result != null) {
                    StoryBean sleepshi = sb.result;
                    // errcode is read from the inner result here, not from the outer answer.
                    if (sleepshi != null && sleepshi.errcode == 0 && sleepshi.getStoryid() > 0) {
                        BeforeSleepUtil.setSleepStory(sleepshi);
                        tv_shi_name.setText("今日睡前诗：" + sleepshi.getStoryname());
                    } else {
                        tv_shi_name.setText("今日睡前诗：没有获取到!");
                    }
                }
                return sb;
            }
        });


        int storycount = 0;
        if (PlayingControlHelper.getPlayingList() != null) {
            storycount = PlayingControlHelper.getPlayingList().size();
        }
        // The analytics event and the poem request above have already run even when the list turns
        // out empty.
        if (storycount == 0) {
            ToastUtil.showMessage("故事为空 异常");
        } else {
            closeModedialog.show();
        }
    }

    /**
     * Logs the chosen option text together with the cached poem's name; when no poem has been
     * cached nothing is logged.
     */
    private void analysisRecorde(String poemContent) {
        StoryBean poemStory = BeforeSleepUtil.getSleepStory();
        if (poemStory != null) {
            JSONObject poemJson = new JSONObject();
            poemJson.put("poem", poemStory.getStoryname());
            poemJson.put("poemContent", poemContent);
            AnalysisBehaviorPointRecoder.player_set_bedtime_poem(poemJson.toString());
        }
    }

    /**
     * Counts down the minute-based modes; e.g. 125500 ms left becomes 125 seconds, formatted by
     * timeExchangeV2, and the button shows the active icon on each tick.
     */
    @Override
    public void onTimeTick(long millisUntilFinished) {
        if (tv_close_time != null) {
            Integer restSeconds = Long.valueOf(millisUntilFinished / 1000).intValue();
            Integer[] miniteSecond = new Integer[2];
            String time = CommonUtils.timeExchangeV2(restSeconds, miniteSecond);
            //miniteSecond[0]  int 分
            //miniteSecond[1]  int 秒
            tv_close_time.setText(time);
            FrescoUtils.bindFrescoFromResource(sdv_set_close_time, R.drawable.sleep_stop330);
        }
    }

    /**
     * Resets the service to mode 0 and puts the button back to idle with no text.
     */
    @Override
    public void onTimeFinish() {
        MusicServiceUtil.setCountdownTimer(0);
        tv_close_time.setText("");
        FrescoUtils.bindFrescoFromResource(sdv_set_close_time, R.drawable.sleep_stop250);
    }

    /**
     * Kept in a field so the three buttons of the friends dialog can dismiss it.
     */
    private DialogPlus pulsdialog;

    /**
     * Needs a parsed inviteFriends result. Voice type 4 or a positive kb value shows the paid
     * wording with five free listens; otherwise the text invites five friends to listen together.
     * A positive kb also appends the product name and the reward formatted by getEffectiveNum.
     */
    private void popFriendsDialog() {
        if (mInviteFriendData == null || mInviteFriendData.result == null) {
            return;
        }
        // 40 dp side margins, converted to pixels for the centred dialog.
        int marginint = CommonUtils.dp2px(40);
        ViewHolder holder = new ViewHolder(R.layout.newyear_friends_dialog);
        pulsdialog = DialogPlus.newDialog(getContext())
                .setContentHolder(holder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setMargin(marginint, 0, marginint, 0)
                .setOnDismissListener(null)
                .setBackgroundColorResId(R.color.transparent)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true).create();

        TextView storyKbTv = (TextView) pulsdialog.findViewById(R.id.invite_friend_story_kb_tv);
        double kbNum = mInviteFriendData.result.kb;
        TextView titleTv = (TextView) pulsdialog.findViewById(R.id.invite_friend_title_tv);
        if (mInviteFriendData.result.voicetype == 4 || kbNum > 0) {
            titleTv.setText("请朋友免费听");
            storyKbTv.setText("感谢您购买此内容\n您可请5个朋友免费收听");
        } else {
            titleTv.setText("请小伙伴一起听");
            storyKbTv.setText("宝贝，凯叔想请你把故事分享给\n5个小伙伴，邀请他们和你一起听");
        }
        if (kbNum > 0) {
            storyKbTv.setText("感谢您购买此内容\n您可请5个朋友免费收听"
                    + "\n好友购买《" + mInviteFriendData.result.productname + "》 你可得" + CommonUtils.getEffectiveNum(kbNum) + "K币");
        }
        View ll_wx = pulsdialog.findViewById(R.id.ll_wx);
        View ll_pyq = pulsdialog.findViewById(R.id.ll_pyq);
        View viewclose = pulsdialog.findViewById(R.id.viewclose);

        // Each share button closes the dialog, logs the share type, then hands over to a share
        // method of the base class.
        ll_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pulsdialog != null) {
                    pulsdialog.dismiss();
                }
                AnalysisBehaviorPointRecoder.player_share_type(getPointJson(false, "分享朋友圈"), "player");
                dialogPengyouquan();
            }
        });
        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pulsdialog != null) {
                    pulsdialog.dismiss();
                }
                AnalysisBehaviorPointRecoder.player_share_type(getPointJson(false, "分享好友"), "player");
                dialogWeixinhaoyou();
            }
        });
        viewclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pulsdialog != null) {
                    pulsdialog.dismiss();
                }
            }
        });
        pulsdialog.show();
    }

    /**
     * Handles taps in the sleep-timer sheet; the icon, the label and the row of each option act
     * alike. Every option except the plain close button sets the service's close mode, and the
     * sheet's dismiss listener then repaints the timer button.
     */
    @Override
    public void onClick(DialogPlus dialog, View view) {
        switch (view.getId()) {
            case R.id.tv_close:
                // Only logs and closes; the mode stays as it was.
                analysisRecorde("不设置");
                if (closeModedialog != null && closeModedialog.isShowing()) {
                    closeModedialog.dismiss();
                }
                break;
            case R.id.iv_no_open:
            case R.id.tv_no_open:
            case R.id.relativeLayout_no_open:
                AnalysisBehaviorPointRecoder.timeoff_noopen();
                // The off option acts only while the sheet is showing; the inner check repeats the
                // outer one.
                if (closeModedialog != null && closeModedialog.isShowing()) {
                    MusicServiceUtil.setCountdownTimer(0);
                    if (closeModedialog != null && closeModedialog.isShowing()) {
                        closeModedialog.dismiss();
                    }
                }

                break;
            case R.id.iv_play_over_now:
            case R.id.tv_play_over_now:
            case R.id.relativeLayout_play_over_now:
                analysisRecorde("当前故事后停止播放");
                MusicServiceUtil.setCountdownTimer(1);
                if (closeModedialog != null && closeModedialog.isShowing()) {
                    closeModedialog.dismiss();
                }
                break;
            case R.id.iv_15:
            case R.id.tv_15:
            case R.id.relativeLayout_15:
                analysisRecorde("15分钟后停止播放");
                MusicServiceUtil.setCountdownTimer(2);
                if (closeModedialog != null && closeModedialog.isShowing()) {
                    closeModedialog.dismiss();
                }
                break;
            case R.id.iv_30:
            case R.id.tv_30:
            case R.id.relativeLayout_30:
                analysisRecorde("30分钟后停止播放");
                MusicServiceUtil.setCountdownTimer(3);
                if (closeModedialog != null && closeModedialog.isShowing()) {
                    closeModedialog.dismiss();
                }
                break;
            case R.id.iv_60:
            case R.id.tv_60:
            case R.id.relativeLayout_60:
                analysisRecorde("60分钟后停止播放");
                MusicServiceUtil.setCountdownTimer(4);
                if (closeModedialog != null && closeModedialog.isShowing()) {
                    closeModedialog.dismiss();
                }
                break;
            case R.id.iv_90:
            case R.id.tv_90:
            case R.id.relativeLayout_90:
                analysisRecorde("90分钟后停止播放");
                MusicServiceUtil.setCountdownTimer(5);
                if (closeModedialog != null && closeModedialog.isShowing()) {
                    closeModedialog.dismiss();
                }
                break;
            case R.id.iv_sleep:
            case R.id.tv_sleep:
            case R.id.relativeLayout_sleep:
                analysisRecorde("当前故事后播放睡前诗");
                // Needs a poem fetched with a positive id. It resets the poem-played counter and
                // hands the poem to the service before setting mode 6; otherwise a failure toast
                // shows and the sheet stays open.
                if (BeforeSleepUtil.getSleepStory() != null && BeforeSleepUtil.getSleepStory().getStoryid() > 0) {
                    MusicServiceUtil.bPlayOverShi = 0;
                    MusicServiceUtil.toPlayShi = BeforeSleepUtil.getSleepStory();
                    AnalysisBehaviorPointRecoder.timeoff_Sleepshi();
                    MusicServiceUtil.setCountdownTimer(6);
                    if (closeModedialog != null && closeModedialog.isShowing()) {
                        closeModedialog.dismiss();
                    }
                    break;
                }
                ToastUtil.showMessage("睡前诗获取失败");
                break;
            default:
                break;
        }
    }

    /*
     * 根据播放模式和列表长度设置上一曲/下一曲按钮的可用状态
     */
    public void freshFirstAndLastButtonState() {
        // Disabling removes the click listener as well as changing the image, so a greyed button
        // ignores taps. Example: sequential mode on the last of 5 stories greys next and keeps
        // previous. A null or empty list changes nothing.
        if (PlayingControlHelper.getPlayingList() != null && PlayingControlHelper.getPlayingList().size() > 1) {
            if (PlayingControlHelper.MODE_LIST_ONE.equals(PlayingControlHelper.playMode)) {
                if (PlayingControlHelper.isLastStory()) {
                    FrescoUtils.bindFrescoFromResource(sdvPlayNext, R.drawable.playright_disable);
                    sdvPlayNext.setOnClickListener(null);
                } else {
                    FrescoUtils.bindFrescoFromResource(sdvPlayNext, R.drawable.playright);
                    sdvPlayNext.setOnClickListener(this);
                }
                if (PlayingControlHelper.isFirstStory()) {
                    FrescoUtils.bindFrescoFromResource(sdvPlayPre, R.drawable.playleft_disable);
                    sdvPlayPre.setOnClickListener(null);
                } else {
                    FrescoUtils.bindFrescoFromResource(sdvPlayPre, R.drawable.playleft);
                    sdvPlayPre.setOnClickListener(this);
                }
            } else if (PlayingControlHelper.MODE_REPEAT_LIST.equals(PlayingControlHelper.playMode)) {
                FrescoUtils.bindFrescoFromResource(sdvPlayPre, R.drawable.playleft);
                sdvPlayPre.setOnClickListener(this);
                FrescoUtils.bindFrescoFromResource(sdvPlayNext, R.drawable.playright);
                sdvPlayNext.setOnClickListener(this);
            } else if (PlayingControlHelper.MODE_REPEAT_ONE.equals(PlayingControlHelper.playMode)) {
                FrescoUtils.bindFrescoFromResource(sdvPlayPre, R.drawable.playleft);
                sdvPlayPre.setOnClickListener(this);
                FrescoUtils.bindFrescoFromResource(sdvPlayNext, R.drawable.playright);
                sdvPlayNext.setOnClickListener(this);
            }
        } else if (PlayingControlHelper.getPlayingList() != null && PlayingControlHelper.getPlayingList().size() == 1) {
            FrescoUtils.bindFrescoFromResource(sdvPlayPre, R.drawable.playleft_disable);
            FrescoUtils.bindFrescoFromResource(sdvPlayNext, R.drawable.playright_disable);
            sdvPlayPre.setOnClickListener(null);
            sdvPlayNext.setOnClickListener(null);
        }
    }

    /**
     * Builds a new sheet per call but keeps one adapter, refilled from the current list. The mode
     * row is looked up in the new sheet each time, so the mode fields always point at the latest
     * sheet.
     */
    private void popPlayListWindow() {
        AnalysisBehaviorPointRecoder.player_model_loop_play_list(getPointJson(false, ""));
        AnalysisBehaviorPointRecoder.player_listShow();
        List<StoryBean> playListData = PlayingControlHelper.getPlayingList();

        // An empty list only shows a toast, after both analytics events have already been logged.
        if (playListData == null || playListData.isEmpty()) {
            ToastUtil.showMessage("播放列表为空");
            return;
        }

        if (mPlayListAdapter == null) {
            mPlayListAdapter = new PlayingActivityStoryListRecyclerAdapter(getContext(), this);
        }

        ViewHolder dialogHolder = new ViewHolder(R.layout.playing_storylist_face);

        mListDialog = DialogPlus.newDialog(context)
                .setContentHolder(dialogHolder)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setContentHeight(CommonUtils.dp2px(450))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        AnalysisBehaviorPointRecoder.player_listColse();
                    }
                })
                .create();

        TextView closetv = (TextView) mListDialog.findViewById(R.id.playlist_close_iv);
        closetv.setTypeface(IconFontUtil.getIconTypeface());
        closetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListDialog != null) {
                    mListDialog.dismiss();
                }
            }
        });
        linearLayout_play_mode = (LinearLayout) mListDialog.findViewById(R.id.linearLayout_play_mode);
        sdv_play_mode = (SimpleDraweeView) mListDialog.findViewById(R.id.sdv_play_mode);
        tv_play_mode = (TextView) mListDialog.findViewById(R.id.tv_play_mode);
        linearLayout_play_mode.setOnClickListener(this);
        sdv_play_mode.setOnClickListener(this);
        tv_play_mode.setOnClickListener(this);
        View rl_latest_listen = mListDialog.findViewById(R.id.view_latest_recored_history);
        rl_latest_listen.setOnClickListener(this);

        initPopDialogPlayMode();

        mPlaylistRecyclerView = (RecyclerView) mListDialog.findViewById(R.id.play_list_recycler_view);

        RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        mPlaylistRecyclerView.setLayoutManager(layoutManager);
        // Fixed size lets the list skip relayout of its own bounds when items change, since the
        // sheet height is fixed at 450 dp.
        mPlaylistRecyclerView.setHasFixedSize(true);
        mPlaylistRecyclerView.setAdapter(mPlayListAdapter);

        // Clearing first keeps the reused adapter from showing stories of an earlier list.
        mPlayListAdapter.clear();
        mPlayListAdapter.addAll(playListData);

        // Opens scrolled to the playing story's index.
        mPlaylistRecyclerView.getLayoutManager().scrollToPosition(PlayingControlHelper.getPlayFromIndex());

        mListDialog.show();
    }


    /**
     * Undoes what initView registered, plus the adapter's download listener; without an adapter
     * null is passed to the download manager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        showDecodeDialog = false;
        MusicServiceUtil.removePlayingCallBack(this);
        MusicServiceUtil.removeTickCallBack(this);
        DownloaderManager.getInstance().removeFileDownloadListener(mPlayListAdapter != null ? mPlayListAdapter.getFileDownloadListener() : null);
        bExist = false;
    }

    @Override
    protected void popShareSheet(String jsonSource, String pageCode) {
        super.popShareSheet(jsonSource, pageCode);
    }

    /**
     * Toggles the album favorite by bFavoredAblum. Without an album a toast shows; logged-out
     * users go to login. The flag flips only on errcode 0, and the inherited dialog is dismissed
     * after any answer.
     */
    private void dialogFavorAblum() {
        if (PlayingControlHelper.getAblumBean() == null) {
            ToastUtil.showMessage("该系列故事不属于专辑,无法收藏");
            return;
        }
        if (!KaishuApplication.isLogined()) {
            LoginChooseActivity.startActivity(context);
            return;
        }
        if (PlayingControlHelper.getAblumBean() == null) {
            return;
        }
        if (bFavoredAblum) {
            HttpRequestHelper.favoriteAblumCancel(PlayingControlHelper.getAblumBean().getAblumid() + "", new StringCallbackRequestCall() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.showMessage("取消收藏专辑失败");
                }

                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                    PublicUseBean commonUseBean = PublicUseBean.parse(response);
                    if (commonUseBean != null && commonUseBean.errcode == 0) {
                        ToastUtil.showMessage("取消收藏专辑成功");
                        bFavoredAblum = false;
                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    return commonUseBean;
                }
            });
        } else {
            HttpRequestHelper.favoriteablum(PlayingControlHelper.getAblumBean().getAblumid() + "", new StringCallbackRequestCall() {
                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                    PublicUseBean commonUseBean = PublicUseBean.parse(response);
                    if (commonUseBean != null && commonUseBean.errcode == 0) {
                        ToastUtil.showMessage("收藏专辑成功");
                        bFavoredAblum = true;
                    } else {
                        // On failure the raw answer text is shown as the toast.
                        ToastUtil.showMessage(response);
                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    return commonUseBean;
                }
            });
        }
    }

    /**
     * Called by the share sheet for the chosen platform. Fee type 01 with invite data builds an
     * invite link and shares it through getShareShortUrl; every other case builds a story link and
     * shares at once. With no playing story nothing happens.
     */
    @Override
    protected void doshare(SHARE_MEDIA shareMedia) {
        final StoryBean storyT = PlayingControlHelper.getPlayingStory();
        if (storyT != null) {
            UMShareListener umShareListener = new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    shareSuccess(share_media);
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    dimissShareDialog(getString(R.string.share_failed_text));
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    shareFailed(share_media);
                }
            };
            // The referrer is the user id, but only for a user with a non-empty nickname;
            // otherwise it stays empty.
            String recomender = "";
            MasterUser loginUser = KaishuApplication.getMasterUser();
            if (loginUser != null && !TextUtils.isEmpty(loginUser.getNickname())) {
                recomender = loginUser.getUserid();
            }
            String feetype = storyT.getFeetype();
            if ("01".equals(feetype) && mInviteFriendData != null) {
                // The custom part names the treat type, account type 2, the invite id and the
                // referrer, and goes into the link as JSON text.
                JSONObject customJson = new JSONObject();
                customJson.put("type", "treat");
                customJson.put("accountType", "2");
                customJson.put("treatId", "" + mInviteFriendData.result.inviteid);
                customJson.put("referid", recomender);

                String shareUrl = "http://wechat-share.example/mp/" + HttpRequestHelper.getOauthString()
                        + "?appid=YOUR_WECHAT_APP_ID&redirect_uri="+ HttpRequestHelper.getH5ShareRequestUrl()+"&scope=snsapi_userinfo&custom=" + customJson.toString();
                // 请你听(特殊)的 单独分享逻辑
                getShareShortUrl(shareMedia, shareUrl, umShareListener);
            } else {
                // The template's AAA and BBB markers are replaced by the story id and the encoded
                // name; story 57 gives id=57.
                String shareUrl = HttpRequestHelper.getH5ShareRequestUrl() + "?type=story&id=AAA&storyName=BBB&referid="+recomender;
                shareUrl = shareUrl.replace("AAA", storyT.getStoryid() + "");
                String encodeName = storyT.getStoryname();
                try {
                    // URL-encodes the name, so a space becomes +; if encoding throws, the raw name
                    // stays.
                    encodeName = URLEncoder.encode(storyT.getStoryname(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                shareUrl = shareUrl.replace("BBB", encodeName);
                UMImage purl = null;
                String iconUrl = storyT.getIconurl();
                // Without an icon URL the app's launch icon is the thumbnail.
                if (TextUtils.isEmpty(iconUrl)) {
                    purl = new UMImage(context, R.mipmap.launch_icon);
                } else {
                    purl = new UMImage(context, iconUrl);
                }
                // SINA gets a web card with extra text; voice type 4 picks wording for a lesson,
                // other types wording for a story.
                if (shareMedia == SHARE_MEDIA.SINA) {
                    //单独处理微博的
                    UMWeb web = new UMWeb(shareUrl);
                    web.setTitle(storyT.getStoryname());
                    web.setThumb(purl);
                    web.setDescription(storyT.getSubhead());

                    String txt;
                    if (storyT.getVoicetype() == 4) {
                        txt = "#凯叔讲故事#的《" + storyT.getStoryname() + "》讲得真好，推荐给各位宝爸宝妈!(分享自@凯叔讲故事)";
                    } else {
                        txt = "我家宝贝很喜欢#凯叔讲故事#上的《" + storyT.getStoryname() + "》,推荐给各位宝妈宝爸们!(分享自@凯叔讲故事)";
                    }
                    new ShareAction((Activity) context)
                            .setPlatform(shareMedia)
                            .setCallback(umShareListener)
                            .withText(txt).withMedia(web)
                            .share();
                } else {
                    // Other platforms get a music card from createUmMedia. Voice type 4 uses a
                    // fixed line, shorter for WEIXIN_CIRCLE; other types use the story's subhead.
                    String subDesc;
                    if (storyT.getVoicetype() == 4) {
                        if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                            subDesc = "这个课讲得真好，推荐给各位宝爸宝妈！";
                        } else {
                            subDesc = "凯叔讲故事的这个课讲得真好，推荐给各位宝爸宝妈！";
                        }
                    } else {
                        subDesc = storyT.getSubhead();
                    }
                    //其它的创建UMedia
                    UMusic umusic = CommonUtils.createUmMedia(storyT.getVoiceurl(), storyT.getStoryname(), shareUrl, subDesc, purl);
                    new ShareAction((Activity) context).setPlatform(shareMedia).setCallback(umShareListener).withMedia(umusic).share();
                }
            }

        }
    }

    /**
     * Shortens the link when online and shares the result. The original link is used when offline,
     * on a request error, or when the short URL comes back empty. An answer that does not parse or
     * has a non-zero errcode shares nothing.
     */
    private void getShareShortUrl(final SHARE_MEDIA shareMedia, final String originurl, final UMShareListener umShareListener) {
        if (TextUtils.isEmpty(originurl)) {
            ToastUtil.showMessage("没有分享链接");
            return;
        }
        if (!CommonUtils.isNetworkAvailable()) {
            //直接分享原来链接
            shareFeetypeStory(shareMedia, originurl, umShareListener);
        } else {
            HttpRequestHelper.getShortShareUrl(originurl, new StringCallbackRequestCall() {
                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                    ShareShortBean shortBean = ShareShortBean.parse(response);
                    if (shortBean != null && shortBean.errcode == 0 && shortBean.result != null) {
                        Log.e("StoryPlaying", "playing share url=" + shortBean.result.shorturl);
                        if (TextUtils.isEmpty(shortBean.result.shorturl)) {
                            //直接分享原来链接
                            shareFeetypeStory(shareMedia, originurl, umShareListener);
                        } else {
                            shareFeetypeStory(shareMedia, shortBean.result.shorturl, umShareListener);
                        }

                    }
                    return shortBean;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    shareFeetypeStory(shareMedia, originurl, umShareListener);
                }
            });
        }

    }

    /**
     * Shares the invite as a web card; without a playing story or without invite data carrying a
     * result it returns silently.
     */
    private void shareFeetypeStory(SHARE_MEDIA shareMedia, String shareUrl, UMShareListener umShareListener) {
        StoryBean storyT = PlayingControlHelper.getPlayingStory();
        if (storyT == null || mInviteFriendData == null || mInviteFriendData.result == null) {
            return;
        }
        String storyname = mInviteFriendData.result.storyname;
        String productName = mInviteFriendData.result.productname;
        String iconurl = mInviteFriendData.result.iconurl;
        UMImage purl = null;
        if (TextUtils.isEmpty(iconurl)) {
            purl = new UMImage(context, R.mipmap.launch_icon);
        } else {
            purl = new UMImage(context, iconurl);
        }
        UMWeb web = new UMWeb(shareUrl);
        web.setThumb(purl);
        String shareDec;
        // WEIXIN_CIRCLE uses one line, built from the playing story's name, as both title and
        // description. Other platforms take the title from the invite's story name and the
        // description from its product name, worded for a lesson when the voice type is 4.
        if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
            shareDec = "《" + storyT.getStoryname() + "》讲得真好，限量5个免费名额，快来抢！";
            web.setTitle(shareDec);
            web.setDescription(shareDec);
        } else {
            web.setTitle("请你听《" + storyname + "》");
            if (mInviteFriendData.result.voicetype == 4) {
                shareDec = "《" + productName + "》的这节课讲得真好，推荐给你，请你免费听！";
            } else {
                shareDec = "《" + productName + "》的这个故事，我家宝宝很喜欢，推荐给你，请你家宝宝免费听！";
            }
            web.setDescription(shareDec);
        }
        new ShareAction((Activity) context).setPlatform(shareMedia).setCallback(umShareListener)
                .setShareContent(new ShareContent()).withMedia(web).share();
    }

    /**
     * Called from the share listener's onCancel. The dialog dismissal is posted to the UI thread;
     * a cancel event is logged for WEIXIN, WEIXIN_CIRCLE, QQ and SINA, and other platforms log
     * nothing.
     */
    private void shareFailed(final SHARE_MEDIA share_media) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dimissShareDialog(getString(R.string.share_cancel_text));
            }
        });

        switch (share_media) {
            case WEIXIN:
                AnalysisBehaviorPointRecoder.share_shareCancel("player", getPointJson(false, "分享好友"), "player");
                break;
            case WEIXIN_CIRCLE:
                AnalysisBehaviorPointRecoder.share_shareCancel("player", getPointJson(false, "分享朋友圈"), "player");
                break;
            case QQ:
                AnalysisBehaviorPointRecoder.share_shareCancel("player", getPointJson(false, "QQ"), "player");
                break;
            case SINA:
                AnalysisBehaviorPointRecoder.share_shareCancel("player", getPointJson(false, "微博"), "player");
                break;
        }
    }

    /**
     * Called from onResult. Same pattern as shareFailed: the dismissal runs on the UI thread, and
     * only the four listed platforms log a success event.
     */
    private void shareSuccess(final SHARE_MEDIA share_media) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dimissShareDialog(getString(R.string.share_success_text));
            }
        });

        switch (share_media) {
            case WEIXIN:
                AnalysisBehaviorPointRecoder.share_shareSuccess("player", getPointJson(false, "分享好友"), "player");
                break;
            case WEIXIN_CIRCLE:
                AnalysisBehaviorPointRecoder.share_shareSuccess("player", getPointJson(false, "分享朋友圈"), "player");
                break;
            case QQ:
                AnalysisBehaviorPointRecoder.share_shareSuccess("player", getPointJson(false, "QQ"), "player");
                break;
            case SINA:
                AnalysisBehaviorPointRecoder.share_shareSuccess("player", getPointJson(false, "微博"), "player");
                break;
        }
    }

    /**
     * Ignores the argument and always updates the download state for the playing story, which may
     * be null.
     */
    @Override
    public void subUpdateDownLoadState(StoryBean storyBean) {
        storyBean = PlayingControlHelper.getPlayingStory();
        super.subUpdateDownLoadState(storyBean);
    }

    /**
     * Updates download state at once, then checks the favorite cache on a background thread and
     * shows the answer on the like button. The pull-to-refresh ends and the loading dialog is
     * dismissed on both paths.
     */
    @Override
    public void onRefresh() {
        final StoryBean storyT = PlayingControlHelper.getPlayingStory();
        subUpdateDownLoadState(storyT);
        if (storyT != null) {
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    SystemClock.sleep(50);
                    return FavorStoryCacheUtil.containInFavorStoryList(storyT.getStoryid());
                }

                @Override
                protected void onPostExecute(Boolean inFavor) {
                    // bFavored is what addToMyFaver reads to choose add or cancel, so it is set
                    // together with the button.
                    bFavored = inFavor;
                    view_favor.setLiked(inFavor);
                    endFreshingView();
                }
            }.execute();
        } else {
            endFreshingView();
        }
    }

    /**
     * Clamps the position to the total, moves the bar unless the user is dragging, and formats
     * both times on a background thread before writing them to the views.
     */
    private void freshProgressAndTime(final long progress, final long total) {
        long progress1 = progress;
        if (progress1 > total) {
            progress1 = total;
        }
        if (!bSeekBarTouching) {
            // Float division, then scaling: 45000 of 180000 gives 0.25 * 100 = 25.
            seekbar.setProgress((int) ((float) progress1 / total * 100));
        }

        new AsyncTask<Long, Long, String[]>() {
            @Override
            protected String[] doInBackground(Long... params) {
                String progressT = CommonUtils.timeExchange(params[0]);
                String endT = CommonUtils.timeExchange(params[1]);
                return new String[]{progressT, endT};
            }

            @Override
            protected void onPostExecute(String[] strings) {
                // The end time changes only per track, so it is written only when the text
                // differs; the current time is written on every tick.
                if (!tv_endtime.getText().toString().equals(strings[1])) {
                    tv_endtime.setText(strings[1]);
                }
                tv_currenttime.setText(strings[0]);
            }
        }.execute(progress1, total);
    }

    /**
     * Logged-out users are sent to login and get false; logged-in users get true only while a
     * network is available.
     */
    private boolean isCanFaver() {
        boolean bCan = false;
        if (!KaishuApplication.isLogined()) {
            LoginChooseActivity.startActivity(getContext());
        } else {
            bCan = CommonUtils.isNetworkAvailable();
        }
        return bCan;
    }

    /**
     * Whether the playing story is a favorite; set by onRefresh from the local cache and by
     * addToMyFaver after a successful request.
     */
    private boolean bFavored = false;

    /**
     * Adds or removes the favorite by bFavored, the state before the tap. Success updates flag,
     * button and local cache together. An error or a non-zero errcode puts the button back to the
     * old state, and an answer that does not parse leaves the button as the tap set it.
     */
    private void addToMyFaver() {
        //当前是否登录
        if (!isCanFaver()) {
            return;
        }
        final StoryBean playingStoryT = PlayingControlHelper.getPlayingStory();
        if (playingStoryT == null) {
            return;
        }

        if (!bFavored) {
            HttpRequestHelper.favoriteStory(playingStoryT.getStoryid(), new StringCallbackRequestCall() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.showMessage("添加喜欢失败");
                    view_favor.setLiked(false);
                }

                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                    PublicUseBean bean = PublicUseBean.parse(response);
                    if (bean != null) {
                        if (bean.errcode == 0) {
                            bFavored = true;
                            ToastUtil.showMessage("已添加到我喜欢的");
                            view_favor.setLiked(true);
                            FavorStoryCacheUtil.addFovorStoryId(playingStoryT.getStoryid());
                        } else {
                            view_favor.setLiked(false);
                        }
                    }
                    return bean;
                }
            });
        } else {
            HttpRequestHelper.favoriteStoryCancel(playingStoryT.getStoryid(), new StringCallbackRequestCall() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.showMessage("取消喜欢失败");
                    view_favor.setLiked(true);
                }

                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                    PublicUseBean bean = PublicUseBean.parse(response);
                    if (bean != null) {
                        if (bean.errcode == 0) {
                            bFavored = false;
                            ToastUtil.showMessage("已取消喜欢");
                            view_favor.setLiked(false);
                            FavorStoryCacheUtil.removeFovorStoryId(playingStoryT.getStoryid());
                        } else {
                            view_favor.setLiked(true);
                        }
                    }
                    return bean;
                }
            });
        }

    }

    /**
     * Opens the album list in add mode for the story, sending logged-out users to login instead; a
     * null story does nothing.
     */
    private void addToAblum(StoryBean playingStoryBean) {
        if (!KaishuApplication.isLogined()) {
            LoginChooseActivity.startActivity(getContext());
        } else if (playingStoryBean != null) {
            Intent intent = new Intent(getContext(), MyAblumListActivity.class);
            intent.putExtra("type", "add");
            intent.putExtra("clickStoryId", playingStoryBean.getStoryid());
            getContext().startActivity(intent);
        }
    }

    /**
     * Finishes the pull-to-refresh once the layout exists and dismisses the loading dialog,
     * including one shown because of showDecodeDialog.
     */
    protected void endFreshingView() {
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
        dismissLoadingDialog();
    }

}
