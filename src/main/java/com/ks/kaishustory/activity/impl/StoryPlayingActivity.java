/*
 * Runs the player screen for the story that is playing now, and reads all of its state from the
 * static fields and getters of PlayingControlHelper and MusicServiceUtil rather than from its
 * intent. initView binds the views in a fixed order and registers this activity for playback and
 * countdown callbacks. Those callbacks (onPlayBegin, onProgress, onPlaybackStatusChanged,
 * onTimeTick) then repaint the title, seek bar, times, transport buttons and sleep indicator. Each
 * time a story begins, a story-info request refreshes the comment count and decides which of the
 * ad, read-along and document buttons animate. Bottom dialogs handle the play list, sleep mode and
 * friend invitations, and onDestroy removes the callbacks that initView added.
 */
package com.ks.kaishustory.activity.impl;

import android.app.Activity;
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
import com.ks.kaishustory.base.activity.impl.StoryPlayingFatherSelfCustomizeShareAndDownload;
import com.ks.kaishustory.adapter.PlayingActivityStoryListRecyclerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.InviteFriendBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PlayingArticle;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanChild;
import com.ks.kaishustory.bean.bandu.AudioArticledBean;
import com.ks.kaishustory.bean.bandu.BanduBean;
import com.ks.kaishustory.favorstroycache.FavorStoryCacheUtil;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.playingcache.PlayingProgressCacheHelper;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.Callback;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BeforeSleepUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.utils.IconFontUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.MySeekbar;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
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
 * One activity answers several kinds of events. onClick(View) serves the on-screen buttons, and
 * onClick(DialogPlus, View) serves the sleep-mode dialog, which is built with
 * setOnClickListener(this). The Callback methods receive playback events, onTimeTick and
 * onTimeFinish receive the sleep countdown, and onRefresh receives pull-to-refresh. All of these
 * read the current story again from PlayingControlHelper each time instead of caching it, so they
 * always act on whatever the service is playing at that moment.
 */
public class StoryPlayingActivity extends StoryPlayingFatherSelfCustomizeShareAndDownload
        implements View.OnClickListener, UpdateNotify<StoryBean>, Callback, MusicServiceUtil.TimeTickCallBack, OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set to true in onCreate and back to false in onDestroy. Because it is public and static,
     * other code can check it to tell whether a player screen currently exists.
     */
    public static boolean bExit = false;


    /**
     * Request code passed to startActivityForResult in toCommengListActivity. onActivityResult
     * reads the returned comment count only when the result carries this code.
     */
    private final int CODE_REQUEST_TO_COMMENT_LIST = 121;

    private SwipeRefreshLayout refreshLayout;
    private SimpleDraweeView storyIconView;
    private TextView storyNameView;
    private MySeekbar seekbar;


    /**
     * True from onStartTrackingTouch until onStopTrackingTouch. While it is true,
     * freshProgressAndTime leaves the thumb alone, so progress ticks from the service do not pull
     * it away from the user's finger in the middle of a drag.
     */
    private boolean bSeekBarTouching=false;

    private View view_friends;
    private View view_share;


    private SimpleDraweeView view_ducument_image;
    private SimpleDraweeView view_changba_image;
    /**
     * The two tip bubbles hold the same bean in their tags as their buttons do. onClick therefore
     * sends a tap on a bubble down the same case as a tap on its button. setUpChangBaGif and
     * setUpDucumentGif hide each bubble 10 seconds after showing it.
     */
    private SimpleDraweeView iv_record_tip;
    private SimpleDraweeView iv_document_tip;

    /**
     * Middle button that opens the play-list sheet. Its image also shows the current play mode:
     * getPlayModeFromSp sets it at start, and playmodeTo* replaces it whenever the mode changes.
     */
    private SimpleDraweeView mToPlayListIv;
    private DialogPlus mListDialog;
    private RecyclerView mPlaylistRecyclerView;
    private PlayingActivityStoryListRecyclerAdapter mPlayListAdapter;

    private TextView mCommentCountTv;


    /**
     * The label and container of the "resume from last position" float. The container's tag holds
     * the cached position as a millisecond string, and "0" means there is nothing to seek to.
     */
    private TextView tv_lastlisten_here;
    private View view_lastlisten_here;

    private SimpleDraweeView playing_ad_image;
    /**
     * Ad id taken from the most recent setUpAdGif(true, ...). getPointJson(true) reports it for
     * the ad-show and ad-click events, so a click is logged with the id of the ad that was shown
     * last.
     */
    private int mAid;

    /**
     * Prefix of the shared-preference flag that records when an all-day ad has already played its
     * animation. setUpAdGif adds CommonUtils.getCurrentTime() to it, so the flag is scoped to
     * whatever period that value identifies.
     */
    private final String PLAYINGAD_TADAY = "playingad_taday_";

    /*************初始化播放器控制修改的数据***************/
    private TextView tv_currenttime;
    /**
     * Elapsed and total time labels. initMidFragment fills them once at start and
     * freshProgressAndTime refreshes them on each progress event.
     */
    private TextView tv_endtime;
    private SimpleDraweeView blur_bg;
    /*************播放器控制***************/
    private SimpleDraweeView play_next, play_pre, play_control;//下一首,上一首,播放控制

    /**
     * Sleep-mode button and its remaining-time label. initFreshCloseTime, progressFreshCloseTime,
     * onTimeTick and onTimeFinish switch the button between the active image (sleep_stop330) and
     * the idle one (sleep_stop250).
     */
    private SimpleDraweeView sdv_set_close_time;

    private TextView tv_close_time;



    /**
     * Last successful invite response, saved by inviteFriends. popFriendsDialog builds its text
     * from it, and the treat branch of doshare reads its result for the invite id, names and icon.
     */
    private InviteFriendBean mInviteFriendData;
    private DialogPlus closeModedialog;


    private LinearLayout linearLayout_play_mode;
    private SimpleDraweeView sdv_play_mode;
    private TextView tv_play_mode;

    private SimpleDraweeView simple_yindao;
    private DialogPlus yindaoDialog;
    /**
     * Counts taps on the first-run guide. The first tap shows the second page and any later tap
     * closes the dialog.
     */
    private int firstguideIndex=0;

    private LikeButton view_favor;

    /**
     * Posted 5 seconds after the resume float appears, so the float hides itself if the user does
     * not tap it. showLastListnerHereFloat removes any pending copy before it posts again.
     */
    private Runnable view_lastlisten_hereRunnable=new Runnable() {
        @Override
        public void run() {
            hideLastListnerHereFloat();
        }
    };

    /**
     * Turns on swipe-to-go-back for this screen in the base class.
     */
    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    /**
     * bExit is raised only after super.onCreate has run. The base class presumably drives initView
     * from there, which is where callbacks and views are set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bExit = true;
    }


    /**
     * A new intent can arrive while the play-list sheet is open and showing the old list. The
     * sheet is dismissed and the reference dropped, so the next tap on the list button builds a
     * fresh sheet from the current PlayingControlHelper list.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mListDialog != null && mListDialog.isShowing()) {
            mListDialog.dismiss();
            mListDialog = null;
        }
    }

    @Override
    protected String getUmPageName() {
        return "播放页";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_playing;
    }

    /**
     * Chooses the title in this order: the album name if PlayingControlHelper holds an album, then
     * the helper's title if it is not empty, and finally the fixed "my play list" text.
     * popShareSheet also receives this title.
     */
    @Override
    protected String getTitleName() {
        String titleName = "我的播放列表";
        if (PlayingControlHelper.getAblumBean() != null) {
            titleName = PlayingControlHelper.getAblumBean().getAblumname();
        } else if (!TextUtils.isEmpty(PlayingControlHelper.getTitle())) {
            titleName = PlayingControlHelper.getTitle();
        }
        return titleName;
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    /**
     * Blurs the story's artwork into the background, using the icon URL first and the cover URL
     * only when there is no icon. Any exception, including the one thrown when no story is
     * playing, is printed and dropped, so the background simply stays as it was.
     */
    private void dealWithBlur() {
        blur_bg = (SimpleDraweeView) findViewById(R.id.playing_blur_bg);
        StoryBean currentPlayingStory = PlayingControlHelper.getPlayingStory();
        try {
            if (!TextUtils.isEmpty(currentPlayingStory.getIconurl())) {
                blur(blur_bg, Uri.parse(currentPlayingStory.getIconurl()));
            } else if (!TextUtils.isEmpty(currentPlayingStory.getCoverurl())) {
                blur(blur_bg, Uri.parse(currentPlayingStory.getCoverurl()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fresco runs the blur as a post-processor with radius 30 on the decoded image, so only the
     * blurred bitmap is shown. Passing the old controller lets Fresco reuse the view's existing
     * controller when the background is replaced on every track change.
     */
    private void blur(SimpleDraweeView bandImage, Uri uri) {
        Postprocessor blurPostprocessor = new BlurPostprocessor(context, 30);
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setPostprocessor(blurPostprocessor)
                .build();

        PipelineDraweeController controller = (PipelineDraweeController)
                Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(bandImage.getController())
                        .build();
        bandImage.setController(controller);
    }

    /**
     * The share button is optional in the layout, so it is wired up only if it is found.
     * updateMiddleFGAllView later switches its visibility against the friends button, depending on
     * the fee type.
     */
    private void initDealWithShare() {
        view_share = findViewById(R.id.view_share);
        if (view_share != null) {
            view_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popShareSheet(getTitleName(), "player");
                }
            });
        }
    }

    /**
     * Every time the screen comes back to the foreground, a show event is logged for the current
     * story.
     */
    @Override
    protected void onResume() {
        super.onResume();
        dotOnResume();
    }

    /**
     * Logs the player-show event with the story name, and does nothing when no story is playing.
     */
    private void dotOnResume() {
        StoryBean currentPlayingStory = PlayingControlHelper.getPlayingStory();
        if (currentPlayingStory != null) {
            AnalysisBehaviorPointRecoder.player_show(
                    currentPlayingStory.getStoryname());
        }
    }

    /**
     * Clears the static instance and the loading-dialog flag, and logs the back event. initView is
     * the only place that sets instance again.
     */
    @Override
    protected void onPause() {
        instance=null;
        showDecodeDialog=false;
        AnalysisBehaviorPointRecoder.player_back();//点击播放页返回按钮
        super.onPause();
    }

    @Override
    protected boolean isStatusBar() {
        return true;
    }

    /**
     * instance points at the live player screen from initView until onPause or onDestroy. If
     * showDecodeDialog is set before the screen starts, initView shows the loading dialog, which
     * endFreshingView later dismisses.
     */
    public static StoryPlayingActivity instance=null;
    public static boolean showDecodeDialog=false;


    /**
     * Order matters here. view_friends and view_share are bound before initMidFragment because
     * updateMiddleFGAllView toggles them. mToPlayListIv is bound inside initMidFragment before
     * getPlayModeFromSp draws on it. view_lastlisten_here is bound before lastListenHere uses it.
     * With an empty or null play list the screen finishes, and none of the callbacks are
     * registered.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        instance=this;


        if(showDecodeDialog){
            showLoadingDialog();
        }

        // Nothing can be shown without a play list, so the activity finishes at once. Because
        // registration is skipped in this case, onDestroy's removals have nothing to undo.
        if (PlayingControlHelper.getPlayingList() == null || PlayingControlHelper.getPlayingList().size() == 0) {
            finish();
        } else {
            // Keeps the start index inside the list. For example, an index of 5 in a 3-story list
            // is reset to 0.
            if (PlayingControlHelper.getPlayFromIndex() >= PlayingControlHelper.getPlayingList().size()) {
                PlayingControlHelper.setPlayFrom(0);
            }
            // Registers for countdown ticks before the views exist. onTimeTick checks
            // tv_close_time for null because it can run before initCloseMode binds it.
            MusicServiceUtil.addTickCallBack(this);

            iv_record_tip = (SimpleDraweeView) findViewById(R.id.iv_record_tip);
            iv_document_tip = (SimpleDraweeView) findViewById(R.id.iv_document_tip);
            iv_record_tip.setOnClickListener(this);
            iv_document_tip.setOnClickListener(this);

            //亲友版-亲友试听按钮
            view_friends = findViewById(R.id.view_friends);
            view_friends.setOnClickListener(this);

            //播放 列表
            play_next = (SimpleDraweeView) findViewById(R.id.play_next);
            play_pre = (SimpleDraweeView) findViewById(R.id.play_pre);
            play_control = (SimpleDraweeView) findViewById(R.id.play_control);
            play_control.setOnClickListener(this);

            //初始化评论按钮
            mCommentCountTv = (TextView) findViewById(R.id.palying_comment_count_bt);

            //从上一次听到这里
            tv_lastlisten_here = (TextView) findViewById(R.id.tv_lastlisten_here);
            view_lastlisten_here = findViewById(R.id.view_lastlisten_here);
            view_lastlisten_here.setOnClickListener(this);


            playing_ad_image = (SimpleDraweeView) findViewById(R.id.playing_ad_image);
            playing_ad_image.setOnClickListener(this);


            initDealWithShare();
            initMidFragment();
            dealWithBlur();

            firstYindaoDialog();

            // Playback callbacks are registered only after the middle views are bound, because
            // onProgress and onPlayBegin write to the seek bar and labels directly.
            MusicServiceUtil.addPlayingCallback(this);
            initCloseMode();

            // Restores the play-mode icon, the play/pause image, the enabled state of
            // previous/next and the resume float. The previous/next rules depend on the mode
            // restored just before them.
            getPlayModeFromSp();
            freshOnlyControlButtonState();
            freshFirstAndLastButtonState();
            lastListenHere();
        }
    }

    /**
     * Loads the saved play mode into the static PlayingControlHelper.playMode the first time,
     * defaulting to repeat-list, and shows the matching icon on the middle list button. Any mode
     * value other than the three known ones leaves the icon unchanged.
     */
    private void getPlayModeFromSp(){
        if (PlayingControlHelper.playMode == null) {
            PlayingControlHelper.playMode = (Integer) SPUtils.get("PLAY_MODE", PlayingControlHelper.MODE_REPEAT_LIST);
        }
        if (PlayingControlHelper.playMode == PlayingControlHelper.MODE_LIST_ONE) {
            FrescoUtils.bindFrescoFromResource(mToPlayListIv, R.drawable.ic_play_list);
        } else if (PlayingControlHelper.playMode == PlayingControlHelper.MODE_REPEAT_LIST) {
            FrescoUtils.bindFrescoFromResource(mToPlayListIv, R.drawable.ic_play_list3);
        } else if (PlayingControlHelper.playMode == PlayingControlHelper.MODE_REPEAT_ONE) {
            FrescoUtils.bindFrescoFromResource(mToPlayListIv, R.drawable.ic_play_list2);
        }
    }

    /**
     * 每个版本首次进入时弹录音引导对话框
     */
    private void firstYindaoDialog() {
        // The flag key includes the app version code, so the guide appears once per installed
        // version. The flag is written before the dialog opens, so closing the app during the
        // guide does not bring it back.
        int vcode = DeviceUtils.getVersionCode();
        String keyStr = "changbayindaoDailog_" + vcode;
        boolean bYindaoed = (boolean) SPUtils.get(keyStr, false);
        if (!bYindaoed) {
            SPUtils.put(keyStr,true);
            changbaGuideDailog();
        }
    }

    /**
     * Same lazy load of the play mode as getPlayModeFromSp, but it paints the indicator inside the
     * play-list sheet. sdv_play_mode and tv_play_mode must already be bound from the sheet, which
     * is why only popPlayListWindow calls it.
     */
    private void initPopDialogPlayMode() {
        if (PlayingControlHelper.playMode == null) {
            PlayingControlHelper.playMode = (Integer) SPUtils.get("PLAY_MODE", PlayingControlHelper.MODE_REPEAT_LIST);
        }

        if (PlayingControlHelper.playMode == PlayingControlHelper.MODE_LIST_ONE) {
            FrescoUtils.bindFrescoFromResource(sdv_play_mode, R.drawable.icon_play_mode_list_one);
            tv_play_mode.setText("顺序播放");
        } else if (PlayingControlHelper.playMode == PlayingControlHelper.MODE_REPEAT_LIST) {
            FrescoUtils.bindFrescoFromResource(sdv_play_mode, R.drawable.icon_play_mode_repeat_list);
            tv_play_mode.setText("循环播放");
        } else if (PlayingControlHelper.playMode == PlayingControlHelper.MODE_REPEAT_ONE) {
            FrescoUtils.bindFrescoFromResource(sdv_play_mode, R.drawable.icon_play_mode_repeat_one);
            tv_play_mode.setText("单曲循环");
        }
    }

    /**
     * Binds the sleep button and its label, then draws them from the service's current close mode
     * so that a timer started on another screen shows up right away.
     */
    private void initCloseMode() {
        sdv_set_close_time = (SimpleDraweeView) findViewById(R.id.sdv_set_close_time);
        sdv_set_close_time.setOnClickListener(this);
        tv_close_time = (TextView) findViewById(R.id.tv_close_time);
        initFreshCloseTime();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void initMidFragment() {
        initIcon();
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.playing_swipe_refresh_widget);
        refreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        refreshLayout.setOnRefreshListener(this);//设置刷新监听
        storyNameView = (TextView) findViewById(R.id.playing_story_name);

        // Only the touch start and stop events matter. Seeking happens once, on release, using the
        // bar's value as a percentage of the track.
        seekbar = (MySeekbar) findViewById(R.id.playing_seek_bar);
        seekbar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                bSeekBarTouching=true;
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                // A release at or beyond the maximum is pinned to 99 before seeking. Dragging to
                // the very end therefore lands just short of the end of the track rather than
                // exactly on it.
                if (seekBar.getProgress() >= seekBar.getMax()) {
                    seekBar.setProgress(99);
                }
                MusicServiceUtil.seekToInPercent(seekBar.getProgress());
                bSeekBarTouching=false;
                ((MySeekbar)seekBar).enableInterceptParent(true);
            }
        });
        storyIconView = (SimpleDraweeView) findViewById(R.id.playing_story_icon);
        tv_currenttime = (TextView) findViewById(R.id.tv_currenttime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        updateMiddleFGAllView();
        // When the service reports state 2 or 3, the times and the thumb are drawn at once instead
        // of waiting for the next progress event. The percentage uses long arithmetic: 30000 ms of
        // 120000 ms gives 100*30000/120000 = 25. A duration of 0 sets 0, so there is no division
        // by zero.
        if (MusicServiceUtil.getCurrentPlayState() == 2 || MusicServiceUtil.getCurrentPlayState() == 3) {
            String endT = CommonUtils.timeExchange("" + MusicServiceUtil.getPlayProgress()[1]);
            String progressT = CommonUtils.timeExchange("" + MusicServiceUtil.getPlayProgress()[0]);
            tv_endtime.setText(endT);
            tv_currenttime.setText(progressT);
            long progress = MusicServiceUtil.getPlayProgress()[0];
            long duration = MusicServiceUtil.getPlayProgress()[1];
            if (duration == 0) {
                seekbar.setProgress(0);
            } else {
                seekbar.setProgress((int) (100 * progress / duration));
            }
        }
    }

    /**
     * Binds the comment button, the list button, the like button and the read-along and document
     * buttons, and gives them their idle images. getStoryOtherInfo later replaces these images
     * with server-provided ones once the story-info response arrives.
     */
    private void initIcon() {
        View play_list_bt_right =  findViewById(R.id.playing_comment_view);
        play_list_bt_right.setOnClickListener(this);

        mToPlayListIv = (SimpleDraweeView) findViewById(R.id.play_mid_to_list_iv);
        mToPlayListIv.setOnClickListener(this);

        view_favor=(LikeButton)findViewById(R.id.likebutton_view_favor);
        view_favor.setLiked(false);
        // Both like and unlike undo the button change when isCanFaver fails, so an unauthenticated
        // or offline tap leaves the heart as it was. Otherwise both call addToMyFaver, which
        // chooses add or remove from bFavored and not from the button's new state.
        view_favor.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                if(!isCanFaver()){
                    likeButton.setLiked(false);
                    return;
                }
                StoryBean currentPlayingStory = PlayingControlHelper.getPlayingStory();
                AnalysisBehaviorPointRecoder.player_collect(
                        currentPlayingStory.getStoryname());
                addToMyFaver();
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if(!isCanFaver()){
                    likeButton.setLiked(true);
                    return;
                }
                StoryBean currentPlayingStory = PlayingControlHelper.getPlayingStory();
                AnalysisBehaviorPointRecoder.player_collect(
                        currentPlayingStory.getStoryname());
                addToMyFaver();
            }
        });

        view_ducument_image = (SimpleDraweeView) findViewById(R.id.view_ducument_image);
        view_changba_image = (SimpleDraweeView) findViewById(R.id.view_changba_image);

        // Before story info arrives, the read-along button is hidden and the document button shows
        // its disabled image, whatever ids the story carries.
        StoryBean currentPlayingStory = PlayingControlHelper.getPlayingStory();
        if (currentPlayingStory != null) {
            int banduId = currentPlayingStory.getBanduid();
            int articleId = currentPlayingStory.getArticleid();
            if (banduId > 0) {
                setUpChangBaGif(false, -1, null);
            } else {
                setUpChangBaGif(false, -1, null);
            }

            if (articleId > 0) {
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

        view_download.setOnClickListener(this);
        view_changba_image.setOnClickListener(this);
        view_ducument_image.setOnClickListener(this);
    }

    /**
     * 点击第三个btn的引导
     * 首次进入时出现
     */
    protected void changbaGuideDailog() {
        // Shows a full-screen guide that cannot be cancelled, so it goes away only through taps on
        // its image. The image is bound first to page one, then to page two after the first tap.
        firstguideIndex = 0;

        ViewHolder dealWithHolder = new ViewHolder(R.layout.dialog_record_yindao);

        if (yindaoDialog == null) {
            yindaoDialog = DialogPlus.newDialog(getContext())
                    .setContentHolder(dealWithHolder)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setMargin(0, 0, 0, 0)
                    .setBackgroundColorResId(R.color.transparent)
                    .setGravity(Gravity.CENTER)
                    .setOnDismissListener(new OnDismissListener() {

                        @Override
                        public void onDismiss(DialogPlus dialog) {
                        }
                    })
                    .setOnCancelListener(null)
                    .setOnClickListener(null)
                    .setExpanded(false)
                    .setCancelable(false)
                    .create();
        }

        simple_yindao = (SimpleDraweeView) yindaoDialog.findViewById(R.id.simple_yindao);

        simple_yindao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap moves to page two. The next tap dismisses the dialog and nulls
                // both references, so a later call builds a new dialog with new listeners.
                firstguideIndex++;
                if (firstguideIndex == 1) {
                    FrescoUtils.bindFrescoFromResource(simple_yindao,
                            R.drawable.bofangqi_yindao_2);
                } else if(yindaoDialog!=null&&yindaoDialog.isShowing()){
                    yindaoDialog.dismiss();
                    simple_yindao = null;
                    yindaoDialog = null;
                }
            }
        });
        FrescoUtils.bindFrescoFromResource(simple_yindao, R.drawable.bofangqi_yindao1);
        yindaoDialog.show();
    }



    /**
     * Repaints the story name, cover, blur and title, then runs onRefresh to reload the like
     * state. The early null check on storyNameView keeps it from running before initMidFragment
     * has bound the middle views. With no story it shows the "no track" text and zeroes both
     * progress views.
     */
    private  void updateMiddleFGAllView() {
        if (storyNameView != null) {
            StoryBean currentPlayingStory = PlayingControlHelper.getPlayingStory();
            if (currentPlayingStory != null) {
                String feetype = currentPlayingStory.getFeetype();
                // Fee type "01" marks friend-treat stories. They show the friends button instead
                // of the share button, and the same value chooses the treat branch in doshare and
                // the analytics labels in shareSuccess and shareFailed.
                if ("01".equals(feetype)) {
                    view_friends.setVisibility(View.VISIBLE);
                    view_share.setVisibility(View.GONE);
                } else {
                    view_friends.setVisibility(View.GONE);
                    view_share.setVisibility(View.VISIBLE);
                }
                storyNameView.setText(currentPlayingStory.getStoryname());
                if (!TextUtils.isEmpty(currentPlayingStory.getCoverurl())) {
                    storyIconView.setImageURI(Uri.parse(currentPlayingStory.getCoverurl()));
                    dealWithBlur();
                }
                setTitle(currentPlayingStory.getStoryname());
                // Calling onRefresh here starts the same background like-state lookup that
                // pull-to-refresh uses, so the heart follows the new track.
                onRefresh();
            } else {
                storyNameView.setText("没有曲目");
                progressView.setProgress(0);
                seekbar.setProgress(0);
            }
        }
    }

    /**
     * Only service state 3 shows the playoff image. States 2 and 1, and any other value, show
     * playon. Together with pauseOrStart, which pauses from state 3, this means state 3 is the one
     * treated as playing.
     */
    private void freshOnlyControlButtonState() {
        int iState = MusicServiceUtil.getCurrentPlayState();
        if (iState == 3) {
            FrescoUtils.bindFrescoFromResource(play_control, R.drawable.playoff);
        } else if (iState == 2) {
            FrescoUtils.bindFrescoFromResource(play_control, R.drawable.playon);
        } else if (iState == 1) {
            FrescoUtils.bindFrescoFromResource(play_control, R.drawable.playon);
        } else {
            FrescoUtils.bindFrescoFromResource(play_control, R.drawable.playon);
        }
    }

    /**
     * Toggles playback from the service state. From 3 it pauses and marks the story with play
     * state 2, and from 2 it restarts and marks it 1. Any other state starts the voice URL from
     * the beginning. Nothing happens when no story is current.
     */
    private void pauseOrStart() {
        StoryBean currentPlayingStory = PlayingControlHelper.getPlayingStory();
        if (currentPlayingStory != null) {
            if (MusicServiceUtil.getCurrentPlayState() == 3) {
                MusicServiceUtil.pausePlay(context);
                currentPlayingStory.setPlayState(2);
            } else if (MusicServiceUtil.getCurrentPlayState() == 2) {
                MusicServiceUtil.reStart();
                currentPlayingStory.setPlayState(1);
            } else {
                MusicServiceUtil.play(context, currentPlayingStory.getVoiceurl());
            }
        }
    }


    /**
     * Runs after an item in the play-list sheet is picked. It redraws the blur from the current
     * story's icon and re-checks previous/next, because the position in the list may now be first
     * or last.
     */
    @Override
    public void onItemClick(StoryBean storyBean) {
        StoryBean currentPlayingStory = PlayingControlHelper.getPlayingStory();
        if (currentPlayingStory != null && !TextUtils.isEmpty(currentPlayingStory.getIconurl())) {
            blur(blur_bg, Uri.parse(currentPlayingStory.getIconurl()));
        }
        freshFirstAndLastButtonState();
    }

    @Override
    public void onCompletion(String currentPlayUrl, String nextPlayUrl) {
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onPlaybackStatusChanged(String playUrl, int state) {
        freshOnlyControlButtonState();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onError(String playUrl, String error) {
    }

    /**
     * Each new track repaints the middle views and the transport arrows, then runs lastListenHere.
     * That also sends the story-info request that refreshes the comment count and the special
     * buttons.
     */
    @Override
    public void onPlayBegin(String playUrl) {
        updateMiddleFGAllView();
        freshFirstAndLastButtonState();
        lastListenHere();
    }

    /**
     * Always starts the story-info request, then decides about the resume float. The float is
     * skipped when more than 10 seconds have already played. It is shown only when the progress
     * cache holds an entry for this story id that passes the checks below, and hidden in every
     * other case.
     */
    private void lastListenHere() {
        StoryBean currentPlayingStory = PlayingControlHelper.getPlayingStory();
        getStoryOtherInfo(currentPlayingStory);


        // The position is read in milliseconds and divided by 1000. For example, 12000 ms gives
        // 12, which is more than 10, so the method returns and leaves the float as it was.
        long[] currentPlayingPostions = MusicServiceUtil.getPlayProgress();//获取到当前播放进度
        //已播放超过10秒则不提示
        if (currentPlayingPostions != null && currentPlayingPostions.length > 1
                && (currentPlayingPostions[0] / 1000) > 10) {
            return;
        }
        PlayingProgressCacheHelper h = PlayingProgressCacheHelper.getInstance();
        List<StoryBeanChild> cacheedStorys = h.getAllStorysProgress();
        boolean bfinded = false;
        // Scans the cached progress list in order and stops at the first entry whose story id
        // matches. When the list is empty or null, or no entry matches, the float is hidden.
        if (currentPlayingStory != null && cacheedStorys != null && cacheedStorys.size() > 0) {
            for (int i = 0; i < cacheedStorys.size(); i++) {
                StoryBeanChild sbchild = cacheedStorys.get(i);
                if (sbchild != null && sbchild.getStoryid() == currentPlayingStory.getStoryid()) {
                    bfinded = true;
                    long inprogress = Long.parseLong(sbchild.getInprogress());
                    // The cached position is a string that is parsed to a long. The float appears
                    // only when that position is at least 10000 and getDuration() passes all three
                    // bounds written here. An entry that fails any of them hides the float.
                    if (inprogress >= 10000 && currentPlayingStory.getDuration() > 0
                            && (currentPlayingStory.getDuration() < 15 * 1000)
                            && (((currentPlayingStory.getDuration() - (inprogress / 1000) >= 10)))) {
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

    /**
     * Shows the float with the formatted cached position and saves the raw millisecond value in
     * the tag for the click handler. It then restarts the 5-second auto-hide.
     */
    private void showLastListnerHereFloat(long inprogress) {
        view_lastlisten_here.setVisibility(View.VISIBLE);
        view_lastlisten_here.setTag(String.valueOf(inprogress));
        tv_lastlisten_here.setText("上次听到这里" + CommonUtils.timeExchange("" + inprogress));
        // Removing before posting means that repeated shows, as on quick track changes, leave only
        // one pending hide, timed from the latest show.
        view_lastlisten_here.removeCallbacks(view_lastlisten_hereRunnable);
        view_lastlisten_here.postDelayed(view_lastlisten_hereRunnable, 5000);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the float still takes its place in the layout. The "0"
     * tag makes a late click do nothing, because the click handler seeks only for values above 0.
     */
    private void hideLastListnerHereFloat() {
        view_lastlisten_here.setVisibility(View.INVISIBLE);
        view_lastlisten_here.setTag("0");
        tv_lastlisten_here.setText("");
    }


    /**
     * Asks the server for the story's details and applies the comment count, ad, read-along and
     * document buttons in that order. The order matters because each step reads and updates
     * displayType, which controls whether later buttons animate. Without a story or with id 0 it
     * only shows a toast.
     */
    public void getStoryOtherInfo(final StoryBean story) {
        if(story!=null&&story.getStoryid()>0){
            HttpRequestHelper.getStoryInfo(story.getStoryid(), new StringCallbackRequestCall() {
                @Override
                public PublicUseBean onResponse(RequestCall requestcall, final String response, int id) {
                    StoryBean storyBeann = StoryBean.parse(response);
                    if (storyBeann != null) {
                        if (storyBeann.errcode == 0 && storyBeann.result != null) {
                            StoryBean reallyStory = storyBeann.result;
                            if (mCommentCountTv != null) {
                                // Counts above 999 are capped in the display, so 1200 shows as
                                // "999+" and 999 shows as "999".
                                if (reallyStory.getCommentcount() > 999) {
                                    mCommentCountTv.setText("999+");
                                } else {
                                    mCommentCountTv.setText("" + reallyStory.getCommentcount());
                                }
                            }

                            // displayType records which earlier button already animates. It is 1
                            // for a static ad and 2 for an ad with a gif, and the read-along step
                            // moves it to 3, or to 4 when its own gif exists. For example, an ad
                            // gif plus a read-along gif gives 2 during read-along setup, so that
                            // button stays static, and then 4, so the document button stays static
                            // too.
                            displayType = 0;
                            if (reallyStory.getAdver() != null && reallyStory.getAdver().adid > 0
                                    && !TextUtils.isEmpty(reallyStory.getAdver().imgurl)) {
                                if (!TextUtils.isEmpty(reallyStory.getAdver().imggifurl)) {
                                    displayType = 2;
                                } else {
                                    displayType = 1;
                                }
                                setUpAdGif(true, reallyStory.getAdver());
                            } else {
                                setUpAdGif(false, null);
                            }

                            // When the server sends no button icon, a fixed resource URI is put
                            // into the bean, so setUpChangBaGif always has a still image to fall
                            // back to after its gif.
                            if (reallyStory.getBandu() != null && reallyStory.getBandu().getBanduid() > 0) {
                                if (TextUtils.isEmpty(reallyStory.getBandu().getBtniconurl())) {
                                    // The resource number is used as given and is not resolved
                                    // anywhere in this class.
                                    String resstr = "res://com.ks.kaishustory/2130837855";
                                    reallyStory.getBandu().setBtniconurl(resstr);
                                }
                                setUpChangBaGif(true, displayType, reallyStory.getBandu());
                                if (!TextUtils.isEmpty(reallyStory.getBandu().getBtngifurl())) {
                                    displayType = 4;
                                } else if (displayType != 2) {
                                    displayType = 3;
                                }
                            } else {
                                setUpChangBaGif(false, displayType, null);
                            }

                            // The document button gets a resource URI as a fallback icon in the
                            // same way. After its setup, displayType is set to 5.
                            if (reallyStory.getArticle() != null && reallyStory.getArticle().articleid > 0) {
                                if (TextUtils.isEmpty(reallyStory.getArticle().btniconurl)) {
                                    String resstr = "res://com.ks.kaishustory/2130837802";
                                    reallyStory.getArticle().btniconurl = resstr;
                                }

                                setUpDucumentGif(true, displayType, reallyStory.getArticle());
                                displayType = 5;
                            } else {
                                setUpDucumentGif(false, displayType, null);
                            }
                        } else {
                            // A non-zero errcode or a missing result turns the parsed value into
                            // null before it is returned to the request helper, and none of the
                            // buttons are changed.
                            storyBeann = null;
                        }
                    }
                    return storyBeann;
                }

                @Override
                public void onError(okhttp3.Call call, Exception e, int id) {
                    super.onError(call, e, id);
                }
            });
        }else{
            ToastUtil.showMessage("故事信息异常");
        }

    }


    /**
     * Field copy of the display decision. getStoryOtherInfo resets it to 0 for each response, and
     * the setup methods receive it as a parameter that hides this field.
     */
    int displayType = 0;

    /**
     * With enable false, both views are hidden and their tags cleared, so a click cannot start a
     * recording for a stale bean. With enable true, both tags carry the bean that onClick reads
     * for the bandu id.
     */
    private void setUpChangBaGif(boolean enable, int displayType, final BanduBean banduBean) {
        if (enable) {
            iv_record_tip.setTag(banduBean);
            view_changba_image.setTag(banduBean);

            // An ad gif is already running, so only the still icon is shown here and the tip
            // bubble is hidden.
            if (displayType == 2) {
                iv_record_tip.setVisibility(View.GONE);
                view_changba_image.setVisibility(View.VISIBLE);
                FrescoUtils.bindgifFromResourceNew(view_changba_image, banduBean.getBtniconurl());
            } else {
                view_changba_image.setVisibility(View.VISIBLE);

                // The gif plays first and the still icon replaces it after 15 seconds. The posted
                // runnable captures the bean, so it restores this story's icon even if the track
                // has changed since.
                if (!TextUtils.isEmpty(banduBean.getBtngifurl())) {
                    FrescoUtils.bindgifFromResourceNew(view_changba_image, banduBean.getBtngifurl());
                    view_changba_image.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FrescoUtils.bindgifFromResourceNew(view_changba_image, banduBean.getBtniconurl());
                        }
                    }, 15 * 1000);
                } else {
                    FrescoUtils.bindgifFromResourceNew(view_changba_image, banduBean.getBtniconurl());
                }

                // The tip bubble appears only when a tip image URL is given, and it hides itself
                // after 10 seconds.
                if (!TextUtils.isEmpty(banduBean.getTipimgurl())) {
                    iv_record_tip.setVisibility(View.VISIBLE);
                    FrescoUtils.bindgifFromResourceNew(iv_record_tip, banduBean.getTipimgurl());
                    iv_record_tip.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            iv_record_tip.setVisibility(View.GONE);
                        }
                    }, 10 * 1000);
                } else {
                    iv_record_tip.setVisibility(View.GONE);
                }
            }
        } else {
            // Disabled read-along removes both views from the layout, unlike the document button,
            // which stays visible in its disabled image.
            view_changba_image.setVisibility(View.GONE);
            iv_record_tip.setVisibility(View.GONE);
            view_changba_image.setTag(null);
            iv_record_tip.setTag(null);
        }
    }

    /**
     * Same pattern as setUpChangBaGif for the document button, except that when disabled the
     * button stays visible with its disabled image. Only the tip bubble is hidden, and both tags
     * are cleared so clicks do nothing.
     */
    private void setUpDucumentGif(boolean enable, int displayType, final PlayingArticle playingArticle) {
        if (enable) {
            iv_document_tip.setTag(playingArticle);
            view_ducument_image.setTag(playingArticle);

            // Values 4 (read-along gif) and 2 (ad gif) mean another button is already animating,
            // so the document button shows only its still icon.
            if (displayType == 4 || displayType == 2) {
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
                    }, 10 * 1000);
                } else {
                    iv_document_tip.setVisibility(View.GONE);
                }
            }
        } else {
            // Cleared tags make the document case in onClick skip the request, because the tag is
            // no longer a PlayingArticle.
            view_ducument_image.setVisibility(View.VISIBLE);
            FrescoUtils.bindFrescoFromResource(view_ducument_image, R.drawable.icon_doc_disable);
            iv_document_tip.setVisibility(View.GONE);
            iv_document_tip.setTag(null);
            view_ducument_image.setTag(null);
        }
    }

    /**
     * Shows or hides the banner ad from the story-info response and stores its id for analytics.
     * The view tag holds the AdBanner, so a click opens the ad that is shown now.
     */
    private void setUpAdGif(boolean enable, final AdBanner adBanner) {
        if (enable) {
            mAid = adBanner.adid;
            playing_ad_image.setVisibility(View.VISIBLE);
            playing_ad_image.setTag(adBanner);
            AnalysisBehaviorPointRecoder.player_ad_show(getPointJson(true));

            // The flag read here is written below the first time an all-day ad plays its gif. When
            // it is set, later shows of an all-day ad use the still image only.
            boolean bTaday = (boolean) SPUtils.get(PLAYINGAD_TADAY + CommonUtils.getCurrentTime(), false);
            // An all-day ad whose flag is already set goes straight to the still image. Other ads
            // play the gif for 15 seconds when there is one, and otherwise show the still image.
            if (adBanner.whole && bTaday) {//全天显示
                FrescoUtils.bindgifFromResourceNew(playing_ad_image, adBanner.imgurl);
            } else if (!TextUtils.isEmpty(adBanner.imggifurl)) {
                FrescoUtils.bindgifFromResourceNew(playing_ad_image, adBanner.imggifurl);
                playing_ad_image.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FrescoUtils.bindgifFromResourceNew(playing_ad_image, adBanner.imgurl);
                    }
                }, 15 * 1000);

                // Only all-day ads set the flag, and only after their gif has been scheduled. The
                // first show in the period animates and later ones do not.
                if (adBanner.whole) {
                    SPUtils.put(PLAYINGAD_TADAY + CommonUtils.getCurrentTime(), true);
                }
            } else {
                FrescoUtils.bindgifFromResourceNew(playing_ad_image, adBanner.imgurl);
            }
        } else {
            playing_ad_image.setVisibility(View.GONE);
            playing_ad_image.setTag(null);
        }
    }

    /**
     * Builds the analytics payload from the current story, with ad_id only when asked for. It
     * returns an empty string when no story is playing, so callers log an empty payload rather
     * than failing.
     */
    private String getPointJson(boolean isNeedAID) {
        StoryBean storyBean = PlayingControlHelper.getPlayingStory();
        if (storyBean == null) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        if (isNeedAID) jsonObject.put("ad_id", mAid + "");
        jsonObject.put("story-name", storyBean.getStoryname());
        jsonObject.put("story-id", storyBean.getStoryid());
        return jsonObject.toString();
    }

    @Override
    public void onPlayOver() {
    }

    /**
     * Draws the sleep button from the service's close mode. Mode 1 (stop after this story) shows
     * the time left in the track. Mode 0 clears the label and shows the idle image. Every other
     * mode shows the active image and leaves the label for onTimeTick to fill.
     */
    private void initFreshCloseTime() {
        if (MusicServiceUtil.getCurrentCloseMode() == 1 && tv_close_time != null) {
            // The time left is duration minus position in milliseconds, divided by 1000 with
            // integer division. For example, 300000 − 120500 = 179500 ms gives 179 seconds.
            long seconds = MusicServiceUtil.getPlayProgress()[1] - MusicServiceUtil.getPlayProgress()[0];
            Integer[] miniteSecond = new Integer[2];
            String timeExchangeV2 = CommonUtils.timeExchangeV2(seconds / 1000, miniteSecond);
            if (miniteSecond[0] == 0 && miniteSecond[1] == 0) {
                tv_close_time.setText("");
                FrescoUtils.bindFrescoFromResource(sdv_set_close_time, R.drawable.sleep_stop250);
            } else {
                tv_close_time.setText(timeExchangeV2);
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
     * Only the modes tied to the end of the track, 1 and 6, are counted here, from each progress
     * event. When the time left reaches zero, mode 1 pauses playback and clears the poem hand-off,
     * and both modes reset the countdown to 0.
     */
    private void progressFreshCloseTime(long duration, long progress) {
        if (MusicServiceUtil.getCurrentCloseMode() == 1 || MusicServiceUtil.getCurrentCloseMode() == 6) {
            if (tv_close_time != null) {
                Integer[] miniteSecond = new Integer[2];
                // Integer division rounds down, so 1999 ms left counts as 1 second and 999 ms
                // counts as 0.
                String timeExchangeV2 = CommonUtils.timeExchangeV2((duration - progress) / 1000, miniteSecond);

                // Both slots at zero means the track is over. Only mode 1 pauses here, so in mode
                // 6 playback goes on and the service can move to the poem.
                if (miniteSecond[0] == 0 && miniteSecond[1] == 0) {
                    if (MusicServiceUtil.getCurrentCloseMode() == 1) {
                        MusicServiceUtil.pausePlay(context);
                        MusicServiceUtil.bPlayOverShi = 0;
                        MusicServiceUtil.toPlayShi = null;
                    }
                    MusicServiceUtil.setCountdownTimer(0);
                    tv_close_time.setText("");
                    FrescoUtils.bindFrescoFromResource(sdv_set_close_time, R.drawable.sleep_stop250);
                } else if (miniteSecond[0] == 0 && miniteSecond[1] == 1) {
                    //剩最后一秒时，延时一秒后结束
                    tv_close_time.setText(timeExchangeV2);
                    FrescoUtils.bindFrescoFromResource(sdv_set_close_time, R.drawable.sleep_stop330);
                    // With one second left the label shows it, and the same shutdown runs one
                    // second later, so the user sees 1 before the display clears. The delayed task
                    // checks the mode again, so a mode changed in that second decides whether to
                    // pause.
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
                    tv_close_time.setText(timeExchangeV2);
                    FrescoUtils.bindFrescoFromResource(sdv_set_close_time, R.drawable.sleep_stop330);
                }
            }
        }
    }


    /**
     * Every progress event updates the bar and times first, and then the end-of-track sleep
     * countdown, from the same numbers.
     */
    @Override
    public void onProgress(String playUrl, long progress, long duration) {
        freshProgressAndTime(progress, duration);
        progressFreshCloseTime(duration, progress);
    }

    /**
     * 选择循环模式
     */
    private void choicePlayMode() {
        // Cycles the mode on each tap: in-order (LIST_ONE) becomes repeat-list, repeat-list
        // becomes repeat-one, and repeat-one becomes in-order. Only clicks inside the play-list
        // sheet reach it, so the sheet's indicator views exist.
        if (PlayingControlHelper.playMode == PlayingControlHelper.MODE_LIST_ONE) {
            playmodeToLoop();
        } else if (PlayingControlHelper.playMode == PlayingControlHelper.MODE_REPEAT_LIST) {
            playmodeToRepeatOne();
        } else if (PlayingControlHelper.playMode == PlayingControlHelper.MODE_REPEAT_ONE) {
            playmodeToSequence();
        }
    }

    /**
     * Each playmodeTo* method saves the new mode to the same key that getPlayModeFromSp reads, and
     * then updates the sheet indicator, the toast, the middle list icon and the analytics event.
     */
    private void playmodeToLoop() {
        PlayingControlHelper.playMode = PlayingControlHelper.MODE_REPEAT_LIST;
        SPUtils.put("PLAY_MODE", PlayingControlHelper.playMode);

        FrescoUtils.bindFrescoFromResource(sdv_play_mode, R.drawable.icon_play_mode_repeat_list);
        tv_play_mode.setText("循环播放");
        ToastUtil.showMessage("循环播放");
        FrescoUtils.bindFrescoFromResource(mToPlayListIv, R.drawable.ic_play_list3);
        AnalysisBehaviorPointRecoder.player_model_all();// 列表循环
    }

    private void playmodeToRepeatOne() {
        PlayingControlHelper.playMode = PlayingControlHelper.MODE_REPEAT_ONE;
        SPUtils.put("PLAY_MODE", PlayingControlHelper.playMode);
        FrescoUtils.bindFrescoFromResource(sdv_play_mode, R.drawable.icon_play_mode_repeat_one);
        tv_play_mode.setText("单曲循环");
        ToastUtil.showMessage("单曲循环");
        FrescoUtils.bindFrescoFromResource(mToPlayListIv, R.drawable.ic_play_list2);
        AnalysisBehaviorPointRecoder.player_model_loop();
    }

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
     * super.onClick runs first for clicks the base class handles, such as share and download
     * sheets. The switch runs only when a story is playing, so every action here can use
     * currentPlayingStory.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        StoryBean currentPlayingStory = PlayingControlHelper.getPlayingStory();
        if(currentPlayingStory!=null){
            switch (v.getId()) {
                case R.id.view_friends://亲友版-亲友试听
                    AnalysisBehaviorPointRecoder.player_listening_friends(
                            currentPlayingStory.getStoryname());
                    inviteFriends(currentPlayingStory);
                    break;
                case R.id.view_lastlisten_here: {//点击从上一次停止播放的地方开始播放
                    AnalysisBehaviorPointRecoder.player_play_history(getPointJson(false));//播放页_历史播放
                    view_lastlisten_here.setVisibility(View.INVISIBLE);

                    // The tag is the millisecond string saved by showLastListnerHereFloat. It is
                    // parsed as an int and only values above 0 seek, so the "0" written on hide
                    // does nothing.
                    Object tagLastHere = view_lastlisten_here.getTag();
                    if (tagLastHere != null && tagLastHere instanceof String) {
                        String strLastHere = (String) tagLastHere;
                        int lastListnerInt = Integer.parseInt(strLastHere);
                        if (lastListnerInt > 0) {
                            MusicServiceUtil.seekToInMs(lastListnerInt);
                        }
                    }
                }
                break;
                case R.id.view_download://下载
                    AnalysisBehaviorPointRecoder.player_download(
                            currentPlayingStory.getStoryname());
                    addDownloadTask();
                    break;
                case R.id.sdv_set_close_time://设置睡眠关闭时间
                    popSleepCloseTime();
                    if (currentPlayingStory != null) {
                        AnalysisBehaviorPointRecoder.player_time_off(currentPlayingStory.getStoryname());
                    }
                    break;
                case R.id.play_mid_to_list_iv://点击中间的列表按钮听 播放列表
                    popPlayListWindow();
                    break;
                case R.id.play_pre://上一首播放
                    // extractPre returns the story that will play next, or null when none. The
                    // background is blurred before play starts, so the artwork changes without
                    // waiting for onPlayBegin.
                    StoryBean storyBean = PlayingControlHelper.extractPre();
                    if (storyBean != null) {
                        AnalysisBehaviorPointRecoder.player_previous(
                                storyBean.getStoryname());
                        if (!TextUtils.isEmpty(storyBean.getIconurl())) {
                            blur(blur_bg, Uri.parse(storyBean.getIconurl()));
                        }
                        PlayingControlHelper.play(context);
                    }
                    break;
                case R.id.play_control://播放控制
                    if (currentPlayingStory != null) {
                        AnalysisBehaviorPointRecoder.player_playbutton(
                                currentPlayingStory.getStoryname());
                    }
                    pauseOrStart();
                    break;
                case R.id.play_next://下一首播放
                    StoryBean storyBean2 = PlayingControlHelper.extractNext();
                    if (storyBean2 != null) {
                        AnalysisBehaviorPointRecoder.player_next(
                                storyBean2.getStoryname());
                        if (!TextUtils.isEmpty(storyBean2.getIconurl())) {
                            blur(blur_bg, Uri.parse(storyBean2.getIconurl()));
                        }
                        PlayingControlHelper.play(context);
                    }
                    break;
                case R.id.playing_comment_view://点击评论按钮
                    if (currentPlayingStory != null) {
                        AnalysisBehaviorPointRecoder.player_comment_text_icon(currentPlayingStory.getStoryname());//播放页-评论文本图标
                        toCommengListActivity("1");
                    }
                    break;
                case R.id.view_ducument_image://文档按钮
                case R.id.iv_document_tip: {
                    Object tObject = v.getTag();
                    if (tObject != null && tObject instanceof PlayingArticle) {
                        PlayingArticle playingArticleT1 = (PlayingArticle) tObject;
                        if (playingArticleT1 != null && playingArticleT1.articleid > 0) {
                            getAudioDocument(playingArticleT1.articleid);
                            AnalysisBehaviorPointRecoder.player_story_text(
                                    currentPlayingStory.getStoryname());
                        }
                    }
                }
                break;
                case R.id.view_changba_image://录音按钮
                case R.id.iv_record_tip:
                    // Recording needs the network and a read-along bean with an id above 0 in the
                    // tag. Playback is paused first when the service is in state 3, so the story
                    // does not keep playing while recording starts.
                    if (CommonUtils.isNetworkAvailable()) {
                        Object tObject = v.getTag();
                        if (tObject != null && tObject instanceof BanduBean) {
                            BanduBean banduBeanT1 = (BanduBean) tObject;
                            if (banduBeanT1 != null && banduBeanT1.getBanduid() > 0) {
                                if (MusicServiceUtil.getCurrentPlayState() == 3) {
                                    MusicServiceUtil.pausePlay(getContext());
                                }
                                RecordBeginActivity.startActivity(getContext(),
                                        banduBeanT1.getBanduid());
                                AnalysisBehaviorPointRecoder.player_record_audio(
                                        currentPlayingStory.getStoryname());
                            }
                        }
                    }
                    break;
                case R.id.playing_ad_image://广告
                    AnalysisBehaviorPointRecoder.player_ad_click(getPointJson(true));
                    Object tObject = playing_ad_image.getTag();
                    if (tObject != null && tObject instanceof AdBanner) {
                        AdBanner adBanner = (AdBanner) tObject;
                        CommonUtils.jumpAdBanner(adBanner, getContext());
                    }
                    break;
                // After a mode change the previous/next arrows are checked again, because in-order
                // mode disables them at the ends of the list.
                case R.id.linearLayout_play_mode:
                case R.id.sdv_play_mode:
                case R.id.tv_play_mode://循环模式
                    choicePlayMode();
                    freshFirstAndLastButtonState();
                    break;
                case R.id.view_latest_recored_history://最近收听的跳转 播放历史记录
                    AnalysisBehaviorPointRecoder.player_list_my_history_heard_click();
                    CommonUtils.startActivity(MyListenHistoryActivity.class, getContext());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取文档信息
     * @param articleId
     */
    private void getAudioDocument(int articleId) {
        // Fetches the article and opens it in the document web view with its name and content. An
        // id of 0 or less sends no request, and a failed request shows a toast.
        if (articleId > 0) {
            HttpRequestHelper.getAudioDocument("" + articleId, new StringCallbackRequestCall() {

                @Override
                public void onError(okhttp3.Call call, Exception e, int id) {
                    ToastUtil.showMessage("获取文稿信息失败");
                }

                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                    AudioArticledBean articledBean = AudioArticledBean.parse(response);
                    if (articledBean != null && articledBean.result != null
                            && articledBean.errcode == 0) {
                        AudioArticledBean.ArticleBean articleData = articledBean.result.article;
                        if (articleData != null) {
                            DocumentWebviewActivity.startActivity(getContext(), articleData.name,
                                    articleData.content, articledBean.result);
                        }
                    }

                    return articledBean;
                }
            });
        }
    }

    /**
     * 亲友版邀请好友
     * @param storyBean
     */
    private void inviteFriends(StoryBean storyBean) {
        // Fetches the invite details for the story and saves them in mInviteFriendData before
        // checking the result. doshare's treat branch uses this data after the dialog hands off to
        // sharing.
        HttpRequestHelper.inviteFriends(storyBean.getStoryid(), new StringCallbackRequestCall() {

            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                ToastUtil.showMessage("获取请客故事信息失败");
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                mInviteFriendData = InviteFriendBean.parse(response);
                if (mInviteFriendData != null && mInviteFriendData.errcode == 0) {
                    popFriendsDialog();
                }

                return mInviteFriendData;
            }
        });
    }

    /**
     * Passes the album-favourite flag and the entry point along. The comment screen returns its
     * count through onActivityResult under CODE_REQUEST_TO_COMMENT_LIST.
     */
    private void toCommengListActivity(String fromType) {
        //跳转 至 评论列表
        Intent it = new Intent(this, StoryCommentListActivity.class);
        it.putExtra("is_already_fav", bFavoredAblum);
        it.putExtra("from_type", fromType);
        startActivityForResult(it, CODE_REQUEST_TO_COMMENT_LIST);
    }

    /**
     * A result without data keeps the current count. Otherwise a missing extra counts as 0, and
     * counts above 999 show "999+", as in getStoryOtherInfo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && requestCode == CODE_REQUEST_TO_COMMENT_LIST) {
            int commentCount = data.getIntExtra("comment_back_count", 0);
            if (mCommentCountTv != null) {
                if (commentCount > 999) {
                    mCommentCountTv.setText("999+");
                } else {
                    mCommentCountTv.setText("" + commentCount);
                }
            }
        }
    }


    /**
     * 弹出睡眠设置
     */
    protected void popSleepCloseTime() {
        // Builds the sleep-mode sheet, marks the current close mode and starts a request for
        // today's bedtime poem, which the poem option needs. The sheet opens only when the play
        // list is not empty. Its dismiss listener redraws the sleep button, so the button follows
        // whatever mode was chosen.
        AnalysisBehaviorPointRecoder.timeoffShow();
        ViewHolder popSelectCloseTimeHolder;
        StoryBean currentPlayingStory = PlayingControlHelper.getPlayingStory();
        // Voice types 2, 3 and 4 all use the alternate layout and every other story uses the
        // standard one. Both layouts must hold every id looked up below.
        if (currentPlayingStory != null && currentPlayingStory.getVoicetype() == 4) {
            popSelectCloseTimeHolder = new ViewHolder(R.layout.dialog_close_time_select_weike);
        } else if (currentPlayingStory != null && currentPlayingStory.getVoicetype() == 2) {
            popSelectCloseTimeHolder = new ViewHolder(R.layout.dialog_close_time_select_weike);
        } else if (currentPlayingStory != null && currentPlayingStory.getVoicetype() == 3) {
            popSelectCloseTimeHolder = new ViewHolder(R.layout.dialog_close_time_select_weike);
        } else {
            popSelectCloseTimeHolder = new ViewHolder(R.layout.dialog_close_time_select);
        }

        closeModedialog = DialogPlus
                .newDialog(getContext())
                .setContentHolder(popSelectCloseTimeHolder)
                .setGravity(Gravity.BOTTOM).setOnDismissListener(new OnDismissListener() {

                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        initFreshCloseTime();
                    }
                }).setOnCancelListener(null).setOnClickListener(this).setExpanded(false).setCancelable(true).create();

        SimpleDraweeView iv_no_open = (SimpleDraweeView) closeModedialog.findViewById(R.id.iv_no_open);
        SimpleDraweeView iv_play_over_now = (SimpleDraweeView) closeModedialog.findViewById(R.id.iv_play_over_now);
        SimpleDraweeView iv_15 = (SimpleDraweeView) closeModedialog.findViewById(R.id.iv_15);
        SimpleDraweeView iv_30 = (SimpleDraweeView) closeModedialog.findViewById(R.id.iv_30);
        SimpleDraweeView iv_60 = (SimpleDraweeView) closeModedialog.findViewById(R.id.iv_60);
        SimpleDraweeView iv_90 = (SimpleDraweeView) closeModedialog.findViewById(R.id.iv_90);
        SimpleDraweeView iv_sleep = (SimpleDraweeView) closeModedialog.findViewById(R.id.iv_sleep);


        //睡前诗
        final TextView tv_shi_name;
        TextView tv_no_open = (TextView) closeModedialog.findViewById(R.id.tv_no_open);
        TextView tv_play_over_now = (TextView) closeModedialog.findViewById(R.id.tv_play_over_now);
        TextView tv_15 = (TextView) closeModedialog.findViewById(R.id.tv_15);
        TextView tv_30 = (TextView) closeModedialog.findViewById(R.id.tv_30);
        TextView tv_60 = (TextView) closeModedialog.findViewById(R.id.tv_60);
        TextView tv_90 = (TextView) closeModedialog.findViewById(R.id.tv_90);

        //睡前诗
        tv_shi_name = (TextView) closeModedialog.findViewById(R.id.tv_shi_name);
        TextView tv_sleep = (TextView) closeModedialog.findViewById(R.id.tv_sleep);

        // Close modes map to the options as follows: 0 off, 1 after this story, 2 15 min, 3 30
        // min, 4 60 min, 5 90 min and 6 bedtime poem after this story. The same numbers are passed
        // to setCountdownTimer in onClick(DialogPlus, View). Any other value marks no option.
        if (MusicServiceUtil.getCurrentCloseMode() == 0) {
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

        //睡前诗
        HttpRequestHelper.beforeSleepSet(new StringCallbackRequestCall() {
            // Stores the poem in BeforeSleepUtil only when its id is above 0. Choosing the poem
            // option reads it from there, and it shows a toast if the poem is still missing.
            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                StoryBean sb = StoryBean.parse(response);
                if (sb != null && sb.result != null) {
                    StoryBean sleepshi = sb.result;
                    // The errcode here is read from the nested result object and not from the
                    // outer response.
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

        // The sheet is built and the poem requested even when the list is empty. Only show() is
        // skipped, and a toast appears instead.
        int storycount = 0;
        if (PlayingControlHelper.getPlayingList() != null) {
            storycount = PlayingControlHelper.getPlayingList().size();
        }
        if (storycount == 0) {
            ToastUtil.showMessage("故事为空 异常");
        } else {
            closeModedialog.show();
        }
    }

    /**
     * Logs the chosen sleep option together with the cached poem's name. Nothing is logged until a
     * poem has been cached, which can make the first choices in a session go unrecorded.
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
     * Shows the service's countdown for the timed modes. The milliseconds are divided by 1000 with
     * integer division, so 905400 gives 905 seconds, and the result is formatted.
     */
    @Override
    public void onTimeTick(long millisUntilFinished) {
        if (tv_close_time != null) {
            Integer restSeconds = Long.valueOf(millisUntilFinished / 1000).intValue();
            Integer[] miniteSecond = new Integer[2];
            String timeExchangeV2 = CommonUtils.timeExchangeV2(restSeconds, miniteSecond);
            tv_close_time.setText(timeExchangeV2);
            FrescoUtils.bindFrescoFromResource(sdv_set_close_time, R.drawable.sleep_stop330);
        }
    }

    /**
     * Runs when the countdown ends. The service mode is reset to 0 (off) and the button goes back
     * to idle.
     */
    @Override
    public void onTimeFinish() {
        MusicServiceUtil.setCountdownTimer(0);
        tv_close_time.setText("");
        FrescoUtils.bindFrescoFromResource(sdv_set_close_time, R.drawable.sleep_stop250);
    }


    /**
     * The invite dialog is kept in a field so that each option's click can dismiss it before
     * handing off to sharing.
     */
    private DialogPlus pulsdialog;

    /**
     * Needs a saved invite result and returns silently without one. The texts depend on the voice
     * type and the K-coin value, and both share options close this dialog before opening their own
     * share dialogs.
     */
    private void popFriendsDialog() {
        if (mInviteFriendData == null || mInviteFriendData.result == null) {
            return;
        }

        int marginint = CommonUtils.dp2px(40);
        ViewHolder holder = new ViewHolder(R.layout.newyear_friends_dialog);
        pulsdialog = DialogPlus
                .newDialog(getContext())
                .setContentHolder(holder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setMargin(marginint, 0, marginint, 0)
                .setOnDismissListener(null)
                .setBackgroundColorResId(R.color.transparent)
                .setOnCancelListener(null).setExpanded(false).setCancelable(true).create();

        TextView storyKbTv = (TextView) pulsdialog.findViewById(R.id.invite_friend_story_kb_tv);
        double kbNum = mInviteFriendData.result.kb;

        TextView titleTv = (TextView) pulsdialog.findViewById(R.id.invite_friend_title_tv);
        // Voice type 4 or a positive coin value uses the "treat a friend for free" wording.
        // Everything else uses the "listen together" wording.
        if (mInviteFriendData.result.voicetype == 4 || kbNum > 0) {
            titleTv.setText("请朋友免费听");
            storyKbTv.setText("感谢您购买此内容\n您可请5个朋友免费收听");
        } else {
            titleTv.setText("请小伙伴一起听");
            storyKbTv.setText("宝贝，阿熊想请你把故事分享给\n5个小伙伴，邀请他们和你一起听");
        }

        // A positive coin value replaces the body with the thank-you text plus the product name
        // and the formatted amount. This is applied after the title choice above.
        if (kbNum > 0) {
            storyKbTv.setText("感谢您购买此内容\n您可请5个朋友免费收听\n好友购买《"+mInviteFriendData.result.productname+"》 你可得"+ CommonUtils.getEffectiveNum(kbNum)+"K币");
        }

        View ll_wx = pulsdialog.findViewById(R.id.ll_wx);
        View ll_pyq = pulsdialog.findViewById(R.id.ll_pyq);
        View viewclose = pulsdialog.findViewById(R.id.viewclose);
        ll_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(pulsdialog!=null){
                    pulsdialog.dismiss();
                }

                AnalysisBehaviorPointRecoder.player_share_type("请你听故事","分享朋友圈");
                 dialogPengyouquan();
            }
        });
        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(pulsdialog!=null){
                    pulsdialog.dismiss();
                }
                AnalysisBehaviorPointRecoder.player_share_type("请你听故事","分享好友");
                dialogWeixinhaoyou();
            }
        });
        viewclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pulsdialog!=null){
                    pulsdialog.dismiss();
                }
            }
        });
        pulsdialog.show();
    }

    /**
     * Handles taps in the sleep sheet, where each option has three tappable views: row, text and
     * icon. Timed options log the choice, set the service mode to its number and close the sheet.
     * The poem option also gives the cached poem to the service.
     */
    @Override
    public void onClick(DialogPlus dialog, View view) {
        switch (view.getId()) {
            case R.id.relativeLayout_30:
            case R.id.tv_30:
            case R.id.iv_30:
                analysisRecorde("30分钟后停止播放");
                MusicServiceUtil.setCountdownTimer(3);
                if (closeModedialog != null && closeModedialog.isShowing()) {
                    closeModedialog.dismiss();
                }
                break;
            case R.id.relativeLayout_60:
            case R.id.tv_60:
            case R.id.iv_60:
                analysisRecorde("60分钟后停止播放");
                MusicServiceUtil.setCountdownTimer(4);
                if (closeModedialog != null && closeModedialog.isShowing()) {
                    closeModedialog.dismiss();
                }
                break;
            case R.id.tv_close:
                if (closeModedialog != null && closeModedialog.isShowing()) {
                    closeModedialog.dismiss();
                }
                break;
            case R.id.relativeLayout_no_open:
            case R.id.tv_no_open:
            case R.id.iv_no_open:
                AnalysisBehaviorPointRecoder.timeoff_noopen();
                // The "off" option clears the timer only while the sheet is still showing. The
                // inner check repeats the outer one.
                if (closeModedialog != null && closeModedialog.isShowing()) {
                    MusicServiceUtil.setCountdownTimer(0);
                    if (closeModedialog != null && closeModedialog.isShowing()) {
                        closeModedialog.dismiss();
                    }
                }
                break;
            case R.id.relativeLayout_play_over_now:
            case R.id.iv_play_over_now:
            case R.id.tv_play_over_now:
                analysisRecorde("当前故事后停止播放");
                MusicServiceUtil.setCountdownTimer(1);
                if (closeModedialog != null && closeModedialog.isShowing()) {
                    closeModedialog.dismiss();
                }
                break;
            case R.id.relativeLayout_15:
            case R.id.iv_15:
            case R.id.tv_15:
                analysisRecorde("15分钟后停止播放");
                MusicServiceUtil.setCountdownTimer(2);
                if (closeModedialog != null && closeModedialog.isShowing()) {
                    closeModedialog.dismiss();
                }
                break;
            case R.id.relativeLayout_90:
            case R.id.tv_90:
            case R.id.iv_90:
                analysisRecorde("90分钟后停止播放");
                MusicServiceUtil.setCountdownTimer(5);
                if (closeModedialog != null && closeModedialog.isShowing()) {
                    closeModedialog.dismiss();
                }
                break;
            case R.id.relativeLayout_sleep:
            case R.id.tv_sleep:
            case R.id.iv_sleep:
                analysisRecorde("当前故事后播放睡前诗");
                // The poem mode is set only when a poem with an id above 0 has been cached by the
                // sheet's request. The counter is reset and the poem handed to the service before
                // the mode changes, and otherwise a failure toast appears.
                if (BeforeSleepUtil.getSleepStory() != null && BeforeSleepUtil.getSleepStory().getStoryid() > 0) {
                    MusicServiceUtil.bPlayOverShi = 0;
                    MusicServiceUtil.toPlayShi = BeforeSleepUtil.getSleepStory();
                    AnalysisBehaviorPointRecoder.timeoff_Sleepshi();
                    MusicServiceUtil.setCountdownTimer(6);
                    if (closeModedialog != null && closeModedialog.isShowing()) {
                        closeModedialog.dismiss();
                    }
                } else {
                    ToastUtil.showMessage("睡前诗获取失败");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Enables or disables the previous/next arrows by removing or adding click listeners, not by
     * setEnabled. In in-order mode they are disabled at the list ends, while both repeat modes
     * keep both enabled. A single story disables both, and a null or empty list leaves them
     * unchanged.
     */
    public void freshFirstAndLastButtonState() {
        if (PlayingControlHelper.getPlayingList() != null && PlayingControlHelper.getPlayingList().size() > 1) {
            if (PlayingControlHelper.playMode == PlayingControlHelper.MODE_LIST_ONE) {
                if (PlayingControlHelper.isLastStory()) {
                    FrescoUtils.bindFrescoFromResource(play_next, R.drawable.playright_disable);
                    play_next.setOnClickListener(null);
                } else {
                    FrescoUtils.bindFrescoFromResource(play_next, R.drawable.playright);
                    play_next.setOnClickListener(this);
                }

                if (PlayingControlHelper.isFirstStory()) {
                    FrescoUtils.bindFrescoFromResource(play_pre, R.drawable.playleft_disable);
                    play_pre.setOnClickListener(null);
                } else {
                    FrescoUtils.bindFrescoFromResource(play_pre, R.drawable.playleft);
                    play_pre.setOnClickListener(this);
                }
            } else if (PlayingControlHelper.playMode == PlayingControlHelper.MODE_REPEAT_LIST) {
                FrescoUtils.bindFrescoFromResource(play_pre, R.drawable.playleft);
                play_pre.setOnClickListener(this);
                FrescoUtils.bindFrescoFromResource(play_next, R.drawable.playright);
                play_next.setOnClickListener(this);
            } else if (PlayingControlHelper.playMode == PlayingControlHelper.MODE_REPEAT_ONE) {
                FrescoUtils.bindFrescoFromResource(play_pre, R.drawable.playleft);
                play_pre.setOnClickListener(this);
                FrescoUtils.bindFrescoFromResource(play_next, R.drawable.playright);
                play_next.setOnClickListener(this);
            }
        } else if (PlayingControlHelper.getPlayingList() != null && PlayingControlHelper.getPlayingList().size() == 1) {
            FrescoUtils.bindFrescoFromResource(play_pre, R.drawable.playleft_disable);
            FrescoUtils.bindFrescoFromResource(play_next, R.drawable.playright_disable);
            play_pre.setOnClickListener(null);
            play_next.setOnClickListener(null);
        }
    }

    /**
     * Builds a new sheet on every open but reuses one adapter, so its download listener stays the
     * one onDestroy removes. The mode indicator fields are rebound to this sheet. The list is
     * cleared and refilled from the current list, then scrolled to the current index.
     */
    private void popPlayListWindow() {
        StoryBean currentPlayingStory = PlayingControlHelper.getPlayingStory();
        AnalysisBehaviorPointRecoder.player_model_loop_play_list(currentPlayingStory.getStoryname());//循环模式列表切换
        AnalysisBehaviorPointRecoder.player_listShow();
        List<StoryBean> playListData = PlayingControlHelper.getPlayingList();
        if(playListData==null||playListData.isEmpty()){
            ToastUtil.showMessage("播放列表为空");
        }else{
            if(mPlayListAdapter==null){
                mPlayListAdapter=new PlayingActivityStoryListRecyclerAdapter(getContext(),this);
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

            TextView closetv=(TextView) mListDialog.findViewById(R.id.playlist_close_iv);
            closetv.setTypeface(IconFontUtil.getIconTypeface());

            closetv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListDialog.dismiss();
                }
            });

            // These fields now point at the newest sheet. choicePlayMode writes to them, which is
            // safe because only this sheet's views call it.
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
            mPlaylistRecyclerView.setHasFixedSize(true);
            mPlaylistRecyclerView.setAdapter(mPlayListAdapter);
            // Clearing before addAll means the sheet never shows entries from an earlier list when
            // the adapter is reused.
            mPlayListAdapter.clear();

            mPlayListAdapter.addAll(playListData);

            mPlaylistRecyclerView.getLayoutManager()
                    .scrollToPosition(PlayingControlHelper.getPlayFromIndex());

            mListDialog.show();
        }

    }

    /**
     * Undoes initView's registrations and removes the adapter's download listener. When the sheet
     * was never opened it passes null, and DownloaderManager's handling of that is not shown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        instance=null;
        showDecodeDialog=false;
        MusicServiceUtil.removePlayingCallBack(this);
        MusicServiceUtil.removeTickCallBack(this);
        DownloaderManager.getInstance().removeFileDownloadListener(
                mPlayListAdapter != null ? mPlayListAdapter.getFileDownloadListener() : null);
        bExit = false;
    }

    /**
     * 分享
     * @param titleName
     * @param pageCode
     */
    @Override
    protected void popShareSheet(String titleName, String pageCode) {
        super.popShareSheet(titleName, pageCode);
    }

    /**
     * 喜欢专辑
     * */
    private boolean bFavoredAblum = false;

    /**
     * Toggles the album favourite using the bFavoredAblum field declared just above, which also
     * goes to the comment screen. It requires an album and a logged-in user, and sends the user to
     * login otherwise. On success it flips the flag and closes the base class's dialog, which
     * happens whatever the result.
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


        if (PlayingControlHelper.getAblumBean() != null) {
            if (bFavoredAblum) { //取消
                // Failures show a toast and leave bFavoredAblum unchanged. A response with a
                // non-zero errcode also leaves it unchanged, with no message.
                HttpRequestHelper.favoriteAblumCancel(""+PlayingControlHelper.getAblumBean().getAblumid(), new StringCallbackRequestCall() {

                    @Override
                    public void onError(Call call, final Exception e, int id) {
                        ToastUtil.showMessage("取消收藏专辑失败");
                        return;
                    }

                    @Override
                    public PublicUseBean onResponse(RequestCall requestcall, final String response, int id) {
                        PublicUseBean commonUseBean = PublicUseBean.parse(response);
                        if (commonUseBean != null) {
                            if (commonUseBean.errcode == 0) {
                                ToastUtil.showMessage("取消收藏专辑成功");
                                bFavoredAblum = false;
                            }
                        }

                        // The dialog is dismissed after every response, even failed ones, so the
                        // user is not left on an open dialog.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        return commonUseBean;
                    }
                });
            } else { //喜欢

                HttpRequestHelper.favoriteablum("" + PlayingControlHelper.getAblumBean().getAblumid(),
                        new StringCallbackRequestCall() {

                            @Override
                            public PublicUseBean onResponse(RequestCall requestcall, final String response, int id) {
                                PublicUseBean commonUseBean = PublicUseBean.parse(response);

                                if (commonUseBean != null && commonUseBean.errcode == 0) {
                                    ToastUtil.showMessage("收藏专辑成功");
                                    bFavoredAblum = true;
                                } else {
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
    }

    /**
     * Builds the share for the chosen platform. Friend-treat stories with saved invite data share
     * a web link through the WeChat login redirect, using custom JSON that holds the invite id and
     * the referrer. All other stories share a link built from a template, as a web card on Weibo
     * and as music media elsewhere.
     */
    @Override
    protected void doshare(SHARE_MEDIA shareMedia) {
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

        //本地记住的用户分享ID
        String userId = "";
        // The referrer id is filled only when the saved user has a nickname. Otherwise it stays
        // empty and the link carries an empty referid.
        MasterUser masterUser = KaishuApplication.getMasterUser();
        if(masterUser != null && !TextUtils.isEmpty(masterUser.getNickname())){
            userId = masterUser.getUserid();
        }

        StoryBean currentPlayingStory = PlayingControlHelper.getPlayingStory();
        if (currentPlayingStory != null) {
            String feetype = currentPlayingStory.getFeetype();
            //亲友版明信片分享
            if ("01".equals(feetype) && mInviteFriendData != null) {//action=treat 的 明信片分享
                // The custom object is added to the redirect URL as its JSON text and is not
                // URL-encoded here.
                JSONObject customJson = new JSONObject();
                customJson.put("type", "treat");
                customJson.put("accountType", "2");
                customJson.put("treatId", "" + mInviteFriendData.result.inviteid);
                customJson.put("referid", "" + userId);
                //微信授权后跳转到分享页
                String shareUrl =
                        "http://weixin.storyapp.example/mp/oauth?appid=YOUR_WECHAT_APP_ID&redirect_uri="
                                + HttpRequestHelper.getH5ShareRequestUrl()
                                + "&scope=snsapi_userinfo" + "&custom="
                                + customJson.toString();

                // Null checks on mInviteFriendData.result are not made here, and
                // popFriendsDialog's check on result happens in a separate call.
                String inviteStoryName = mInviteFriendData.result.storyname;
                String inviteProductName = mInviteFriendData.result.productname;
                String inviteIconUrl = mInviteFriendData.result.iconurl;

                UMImage image;
                if (TextUtils.isEmpty(inviteIconUrl)) {
                    image = new UMImage(context, R.mipmap.launch_icon);//资源文件
                } else {
                    image = new UMImage(context, inviteIconUrl);
                }
                UMWeb web = new UMWeb(shareUrl);
                web.setThumb(image);  //缩略图
                // Moments shares use one line as both title and description. Chat shares name the
                // story in the title and describe it by the product, with wording that depends on
                // whether the voice type is 4.
                if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    String shareText = "《" + currentPlayingStory.getStoryname() + "》讲得真好，限量5个免费名额，快来抢！";
                    web.setTitle(shareText);
                    web.setDescription(shareText);
                } else {
                    web.setTitle("请你听《" + inviteStoryName + "》");
                    String shareText ;
                    if(mInviteFriendData.result.voicetype==4){
                        shareText = "《" + inviteProductName + "》的这节课讲得真好，推荐给你，请你免费听！";
                    }else{
                        shareText = "《" + inviteProductName + "》的这个故事，我家宝宝很喜欢，推荐给你，请你家宝宝免费听！";
                    }
                    web.setDescription(shareText);
                }
                new ShareAction(((Activity) context))
                        .setPlatform(shareMedia)
                        .setCallback(umShareListener)
                        .setShareContent(new ShareContent())
                        .withMedia(web)
                        .share();
            } else {
                //普通故事的分享
                String str = HttpRequestHelper.getH5ShareRequestUrl() + "?"
                        + "type=story"
                        + "&id=AAA"
                        + "&storyName=BBB"
                        + "&referid=" + userId;

                // The template's placeholders are replaced one at a time: AAA with the story id
                // and BBB with the encoded name. A story name that itself contains "AAA" would be
                // left alone, because the id is substituted first.
                str = str.replace("AAA", "" + currentPlayingStory.getStoryid());//故事id
                String encodeName = currentPlayingStory.getStoryname();
                try {
                    // URLEncoder uses form encoding, so a space becomes "+", as in "a b" to "a+b".
                    // If encoding throws, the raw name stays in place.
                    encodeName =
                            URLEncoder.encode(currentPlayingStory.getStoryname(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                str = str.replace("BBB", encodeName);//故事名字
                String iconUrl = currentPlayingStory.getIconurl();
                UMImage image;
                if (TextUtils.isEmpty(iconUrl)) {
                    image = new UMImage(context, R.mipmap.launch_icon);//资源文件
                } else {
                    image = new UMImage(context, iconUrl);
                }
                // Weibo gets a web card with title, thumbnail and subhead plus a text line whose
                // wording depends on voice type 4. Every other platform gets music media built
                // from the voice URL and the link.
                if (shareMedia == SHARE_MEDIA.SINA) {
                    UMWeb web = new UMWeb(str);
                    web.setTitle(currentPlayingStory.getStoryname());  //标题
                    web.setThumb(image);  //缩略图
                    web.setDescription(currentPlayingStory.getSubhead());//描述
                    String txt;
                    if(currentPlayingStory.getVoicetype()==4){
                        txt="#童话屋#的《"+currentPlayingStory.getStoryname()+"》讲得真好，推荐给各位宝爸宝妈!(分享自@童话屋)";
                    }else{
                        txt="我家宝贝很喜欢#童话屋#上的《" + currentPlayingStory.getStoryname() + "》,推荐给各位宝妈宝爸们!(分享自@童话屋)";
                    }
                    new ShareAction((Activity) context)
                            .setPlatform(shareMedia)
                            .setCallback(umShareListener)
                            .withText(txt)
                            .withMedia(web)
                            .share();

                } else {
                    UMusic music = CommonUtils.createUmMedia(currentPlayingStory.getVoiceurl(),
                            currentPlayingStory.getStoryname(), str, currentPlayingStory.getSubhead(), image);

                    new ShareAction((Activity) context)
                            .setPlatform(shareMedia)
                            .setCallback(umShareListener)
                            .withMedia(music)
                            .share();
                }
            }
        }
    }

    /**
     * Dismisses the share dialog with the cancel text and logs a cancel event for the platform.
     * For the two WeChat targets, friend-treat stories (fee type "01") use the treat event and
     * others use the generic one. Other platforms log nothing.
     */
    private void shareFailed(SHARE_MEDIA share_media) {
        dimissShareDialog(getString(R.string.share_cancel_text));
        switch (share_media) {
            case WEIXIN:
                StoryBean currentPlayingStory = PlayingControlHelper.getPlayingStory();
                if(currentPlayingStory!=null&&"01".equals(currentPlayingStory.getFeetype()) ){//好友请客
                    AnalysisBehaviorPointRecoder.player_share_cancel("请你听故事","分享好友");
                }else{//一般故事
                    AnalysisBehaviorPointRecoder.share_shareCancel(
                            "player", "微信朋友");//typename
                }

                break;
            case WEIXIN_CIRCLE:
                StoryBean currentPlayingStory2 = PlayingControlHelper.getPlayingStory();
                if(currentPlayingStory2!=null&&"01".equals(currentPlayingStory2.getFeetype()) ){//好友请客
                    AnalysisBehaviorPointRecoder.player_share_cancel("请你听故事","分享朋友圈");
                }else{//一般故事
                    AnalysisBehaviorPointRecoder.share_shareCancel(
                            "player", "微信朋友圈");//typename
                }

                break;
            case QQ:
                AnalysisBehaviorPointRecoder.share_shareCancel(
                        "player", "QQ");//typename
                break;
            case SINA:
                AnalysisBehaviorPointRecoder.share_shareCancel(
                        "player", "微博");//typename
                break;
            default:
                break;
        }
    }

    /**
     * Same mapping as shareFailed but with success events. onResult in the share listener calls
     * it.
     */
    private void shareSuccess(SHARE_MEDIA share_media) {
        dimissShareDialog(getString(R.string.share_success_text));
        switch (share_media) {
            case WEIXIN:
                StoryBean currentPlayingStory = PlayingControlHelper.getPlayingStory();
                if(currentPlayingStory!=null&&"01".equals(currentPlayingStory.getFeetype()) ){//好友请客
                    AnalysisBehaviorPointRecoder.player_share_success("请你听故事","分享好友");
                }else{//一般故事
                    AnalysisBehaviorPointRecoder.share_shareSuccess("player","微信朋友");
                }

                break;
            case WEIXIN_CIRCLE:
                StoryBean currentPlayingStory2 = PlayingControlHelper.getPlayingStory();
                if(currentPlayingStory2!=null&&"01".equals(currentPlayingStory2.getFeetype()) ){//好友请客
                    AnalysisBehaviorPointRecoder.player_share_success("请你听故事","分享朋友圈");
                }else{//一般故事
                    AnalysisBehaviorPointRecoder.share_shareSuccess("player","微信朋友圈");//typename

                }

                break;
            case QQ:
                AnalysisBehaviorPointRecoder.share_shareSuccess("player","QQ");
                break;
            case SINA:
                AnalysisBehaviorPointRecoder.share_shareSuccess("player","微博");
                break;
            default:
                break;
        }
    }

    /**
     * The argument is ignored and the current story is passed to the base class instead, so the
     * download button always reflects what is playing.
     */
    @Override
    public void subUpdateDownLoadState(StoryBean storyBean) {
        StoryBean currentPlayingStory = PlayingControlHelper.getPlayingStory();
        super.subUpdateDownLoadState(currentPlayingStory);
    }

    /**
     * Cached like state for the current story. onRefresh sets it from the local favourite cache,
     * and addToMyFaver flips it after the server confirms. It decides whether a tap adds or
     * removes.
     */
    private boolean bFavored = false;

    /**
     * Refreshes the download state and then checks the local favourite cache on a background
     * thread after a 50 ms sleep. The result sets bFavored and the heart, and the spinner and
     * loading dialog are then closed. With no story it closes them at once.
     */
    @Override
    public void onRefresh() {
        final StoryBean currentPlayingStory = PlayingControlHelper.getPlayingStory();
        subUpdateDownLoadState(currentPlayingStory);
        if (currentPlayingStory != null) {
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    SystemClock.sleep(50);
                    return FavorStoryCacheUtil.containInFavorStoryList(currentPlayingStory.getStoryid());
                }

                @Override
                protected void onPostExecute(Boolean b) {
                    bFavored = b;
                    view_favor.setLiked(bFavored);
                    endFreshingView();
                }
            }.execute();
        } else {
            endFreshingView();
        }

    }

    /**
     * Clamps the position to the duration, moves the thumb unless the user is dragging, and
     * formats both times on a background task. With a duration of 0 the clamp makes the position
     * 0, and (int) of 0f/0f is 0 in Java, so the bar shows 0.
     */
    private void freshProgressAndTime(long progress, final long duration) {
        if(progress>duration){
            progress=duration;
        }
        if(!bSeekBarTouching){
            // Float division avoids truncation before scaling. For example, 45000/180000 gives
            // 0.25, so the bar is set to 25.
            seekbar.setProgress((int) (((float)progress / (float)duration)*100));
        }

                // A new AsyncTask is started for each progress event to format the two strings.
                // Both are written back on the main thread in onPostExecute.
                new AsyncTask<Long,Long,String[]>(){

                    @Override
                    protected String[] doInBackground(Long... params) {

                        String progressT = CommonUtils.timeExchange("" + params[0]);
                        String endT = CommonUtils.timeExchange("" + params[1]);
                        return new String[]{progressT,endT};
                    }

                    @Override
                    protected void onPostExecute(String[] strings) {
                        // The end time changes rarely, so it is written only when the text
                        // differs. The current time is written on every event.
                        if(!tv_endtime.getText().toString().equals(strings[1])){
                            tv_endtime.setText(strings[1]);
                        }
                        tv_currenttime.setText(strings[0]);
                    }
                }.execute(progress,duration);

    }

    /**
     * Opens login and returns false when the user is logged out. Otherwise the result depends on
     * the network. Because of the login side effect, a tap while logged out also opens the login
     * screen.
     */
    private boolean isCanFaver(){
        if (!KaishuApplication.isLogined()) {
            LoginChooseActivity.startActivity(getContext());
            return false;
        } else {
            return CommonUtils.isNetworkAvailable();
        }
    }

    /**
     * Sends add or remove based on bFavored, not on the button. On success the flag, the heart and
     * the local cache are updated together, so onRefresh reads the same state later. A network
     * error puts the heart back, while a response with a non-zero errcode leaves it as tapped.
     */
    private void addToMyFaver() {
        if(isCanFaver()){
            final StoryBean currentPlayingStory = PlayingControlHelper.getPlayingStory();

            if (currentPlayingStory != null) {
                if (!bFavored) {
                    HttpRequestHelper.favoriteStory(currentPlayingStory.getStoryid(),
                            new StringCallbackRequestCall() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    ToastUtil.showMessage("添加喜欢失败");
                                    view_favor.setLiked(false);
                                    return;
                                }

                                @Override
                                public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                                    PublicUseBean commonUseBean = PublicUseBean.parse(response);
                                    if (commonUseBean != null) {
                                        if (commonUseBean.errcode == 0) {
                                            bFavored = true;
                                            ToastUtil.showMessage("已添加到我喜欢的");
                                            view_favor.setLiked(true);
                                            FavorStoryCacheUtil.addFovorStoryId(currentPlayingStory.getStoryid());
                                        }
                                    }

                                    return commonUseBean;
                                }
                            });
                } else {
                    HttpRequestHelper.favoriteStoryCancel(currentPlayingStory.getStoryid(),
                            new StringCallbackRequestCall() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    ToastUtil.showMessage("取消喜欢失败");
                                    view_favor.setLiked(true);
                                    return;
                                }

                                @Override
                                public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                                    PublicUseBean commonUseBean = PublicUseBean.parse(response);
                                    if (commonUseBean != null) {
                                        if (commonUseBean.errcode == 0) {
                                            bFavored = false;
                                            ToastUtil.showMessage("已取消喜欢");
                                            view_favor.setLiked(false);
                                            FavorStoryCacheUtil.removeFovorStoryId(currentPlayingStory.getStoryid());
                                        }
                                    }

                                    return commonUseBean;
                                }
                            });
                }
            }

        }
    }


    /**
     * Logged-out users are sent to login. Otherwise the album list opens in "add" mode with the
     * story id, so the chosen album receives this story.
     */
    private void addToAblum(StoryBean playingStoryBean) {
        if (!KaishuApplication.isLogined()) {
            LoginChooseActivity.startActivity(getContext());
            return;
        } else {
            if (playingStoryBean != null) {
                Intent intent = new Intent(getContext(), MyAblumListActivity.class);
                intent.putExtra("type", "add");//添加状态
                intent.putExtra("clickStoryId", playingStoryBean.getStoryid());
                getContext().startActivity(intent);
            }
        }

    }

    /**
     * Stops the pull-to-refresh spinner when it has been bound and dismisses the loading dialog.
     * That dialog may have been opened by initView when showDecodeDialog was set.
     */
    protected void endFreshingView() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        dismissLoadingDialog();
    }
}
