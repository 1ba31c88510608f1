/*
 * Shows a document detail screen with a header for audio or video above an HTML body. The launcher
 * passes a product id and a positive station id. Before the layout is set, the activity reads
 * them, logs a show event and asks the presenter to load the document. The presenter calls back
 * into the view methods to show or hide a loading dialog, fill the header and body, and switch the
 * audio control icon. The app bar state changes the title bar only once a video header exists.
 * Back handling first lets a window-full-screen video return, then releases the video.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.GasStationDocumentBean;
import com.ks.kaishustory.coursepage.presenter.GasStationDocumentPresenter;
import com.ks.kaishustory.coursepage.presenter.view.GasStationDocumentContract;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.utils.HeaderVideoWrapper;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.video.CustomManager;
import com.ks.kaishustory.video.MultiSampleVideo;
import com.ks.kaishustory.view.AppBarStateChangeListener;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

/**
 * description: 文章详情页
 */
public class GasStationDocumentActivity extends KSAbstractActivityBottomBar implements GasStationDocumentContract.View {

    /**
     * Public extra key for the int station id; getIntentData reads it back with a default of -1.
     */
    public static final String PARAM_GAS_STATION_ID = "gasStationId";
    /**
     * Extra key for the product id, which is only read in getIntentData and forwarded to the show
     * event.
     */
    private static String PARAM_PRODUCT_ID = "productId";
    //内容view--------------
    private LinearLayout mHeaderLinearLayout;
    private WebView mDocumentWebView;
    private AppBarLayout mBarLayout;
    /**
     * Built lazily on the first video header and then reused; a non-null value is what the app bar
     * listener and title click test to decide that video features are active.
     */
    private HeaderVideoWrapper.SimpleBuilder mVideoBuilder;
    private View mVideoDescView;
    private View mAudioDescView;
    /**
     * Holds the video view created by mVideoBuilder; player access goes through checkNullVideoView
     * first.
     */
    private HeaderVideoWrapper mVideoWrapper;
    /**
     * Both header layouts assign this field, so it points at the title view of whichever header
     * was inflated most recently.
     */
    private TextView mTvCourseTitle;
    private TextView mTvStartCount;
    private TextView mTvAudioTitle;
    private TextView mTvAudioTime;
    private DonutProgress mDonutProgress;
    private ImageView mIvDownLoad;
    private View mLayoutDownload;
    /**
     * Assigned only by the audio header; the audioShow methods do nothing while it is null.
     */
    private SimpleDraweeView mIvAudioControl;

    //标题-----
    private View mLayoutTitle;//标题栏
    private TextView mTvTitle;
    private ImageView mIvTitleIcon;//右侧的icon
    private ImageView mIvShare, mIvCastScreen, mIvBack;
    /**
     * Set true on EXPANDED and false on COLLAPSED; intermediate app bar states leave it unchanged.
     */
    private boolean bEXPANDED; //标题栏展开状态

    private final int VIDEO_TAG_POSITION = 111; //视频tag位置
    private final String TAG = GasStationDocumentActivity.class.getSimpleName();

    //数据相关----------
    protected GasStationDocumentContract.Presenter mPresenter;
    /**
     * Stays -1 until getIntentData runs; a missing extra also yields -1.
     */
    private int mGasStationId = -1;
    private String mProductId;


    /**
     * Returns without launching when gasStationId is zero or negative, e.g. 0 does nothing;
     * productId is put into the extras as given, even if null.
     */
    public static void startActivity(Context context, String productId, int gasStationId) {
        if (gasStationId <= 0){
            return;
        }
        Intent intent = new Intent(context, GasStationDocumentActivity.class);
        //context非Activity, 添加Flag
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context needs NEW_TASK, otherwise Android
            // throws on startActivity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(PARAM_PRODUCT_ID, productId);
        intent.putExtra(PARAM_GAS_STATION_ID, gasStationId);
        context.startActivity(intent);
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected String getUmPageName() {
        return null;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int marginBottom(String s) {
        return -1;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        ((ImageView) findViewById(R.id.iv_back)).setImageResource(R.drawable.title_back);
        mBarLayout = findViewById(R.id.layout_detail_appbar);
        mLayoutTitle = findViewById(R.id.layout_title);
        mIvBack = findViewById(R.id.iv_back);
        mIvShare = findViewById(R.id.view_share_pro_detail);
        mIvShare.setVisibility(View.GONE);
        mTvTitle = findViewById(R.id.bar_title_detais_pro_detail);
        mIvTitleIcon = findViewById(R.id.iv_title_icon);
        mIvCastScreen = findViewById(R.id.ivNavCastScreen);
        mIvCastScreen.setVisibility(View.GONE);
        mHeaderLinearLayout = findViewById(R.id.topbar_linearlayout);
        mDocumentWebView = findViewById(R.id.document_webview);

        WebSettings webSettings = mDocumentWebView.getSettings();

        /*WebView 启用 js */
        if (webSettings != null) {
            // JavaScript and DOM storage let the document HTML run scripts and use web storage.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
        }
        // A fixed 100 percent text zoom keeps the HTML text size independent of the system font
        // size setting.
        mDocumentWebView.getSettings().setTextZoom(100);

        mDocumentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open in this same WebView rather than an outside browser; returning true
                // tells WebView the navigation was handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL certificate error cancels the load, so the page is not shown.
                handler.cancel(); //取消加载
            }
        });
        // The listeners use mIvBack, mLayoutTitle and mBarLayout, so this call must follow the
        // lookups above.
        initEvent();
    }

    /**
     * 视频初始化
     */
    private void initVideoHeaderLayout() {
        // Clears the previous header so a repeated refresh does not stack views; the builder and
        // views below are created once and re-added.
        mHeaderLinearLayout.removeAllViews();
        if (mVideoBuilder == null) {
            mVideoBuilder = new HeaderVideoWrapper.SimpleBuilder()
                    .setContext(context)
                    .setReplyEnable(false)
                    .enableLandscapeCastScreen(false)
                    .setTAG(TAG)
                    .setGsySampleCallBack(new MyGsySampleCallBack())
                    .setTagPosition(VIDEO_TAG_POSITION);
            mVideoWrapper = mVideoBuilder.createView();
            // The player text is cleared here; refreshDocumentHeader later supplies the content
            // name through setPlayerText.
            mVideoWrapper.getVideoView().setVideoPlayText("");
        }
        mHeaderLinearLayout.addView(mVideoWrapper.getVideoView());
        // Inflated only once; re-adding the same view works because removeAllViews above detached
        // it from its parent.
        if (mVideoDescView == null) {//视频描述信息
            mVideoDescView = View.inflate(context, R.layout.header_video_desc, null);
            mTvCourseTitle = mVideoDescView.findViewById(R.id.tv_course_title);
            mLayoutDownload = mVideoDescView.findViewById(R.id.layout_download);
            mDonutProgress = mVideoDescView.findViewById(R.id.progress);
            mIvDownLoad = mVideoDescView.findViewById(R.id.iv_download);
            mTvStartCount = mVideoDescView.findViewById(R.id.tv_start_count);
        }
        mHeaderLinearLayout.addView(mVideoDescView);
        // While expanded the video covers the header, so the title stays empty and the icon hidden
        // until the collapse branch of the listener fills them.
        mTvTitle.setText("");
        mIvTitleIcon.setVisibility(View.GONE);
    }

    private void initEvent() {
        mIvBack.setOnClickListener(this);
        mLayoutTitle.setOnClickListener(this);
        // Swaps the title bar between a hidden bar with a white back icon when expanded and a
        // visible play prompt with a dark back icon when collapsed.
        mBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                //mVideoBuilder不存在时,不做处理
                if (mVideoBuilder == null)
                    return;
                if (state == AppBarStateChangeListener.State.EXPANDED) {
                    //展开状态
                    bEXPANDED = true;
                    mIvTitleIcon.setVisibility(View.GONE);
                    mLayoutTitle.setVisibility(View.INVISIBLE);
                    mIvBack.setImageResource(R.drawable.title_back_white);
                } else if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    //折叠状态
                    bEXPANDED = false;
                    mLayoutTitle.setVisibility(View.VISIBLE);
                    // The collapsed title acts as a play prompt; onClick on the title bar
                    // re-expands the bar and starts the video.
                    mTvTitle.setText("立即播放");
                    mIvBack.setImageResource(R.drawable.title_back);
                    mIvTitleIcon.setVisibility(View.VISIBLE);
                    mIvTitleIcon.setImageResource(R.drawable.ic_vipdetail_listen);
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_gas_station_document;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing children and destroying the WebView frees its resources; nulling the field
        // makes refreshDocumentHeader skip any late callback.
        if (mDocumentWebView != null) {
            mDocumentWebView.removeAllViews();
            mDocumentWebView.destroy();
            mDocumentWebView = null;
        }
    }


    /**
     * 自定义返回
     */
    @Override
    protected void customBack() {
        // Stops short voice playback, and releases the video only when its player is in a playing
        // state.
        ShortVoicePlayManager.stopPlayVoice();
        if (checkNullVideoView() && mVideoWrapper.getVideoView().getVideoPlayer().isInPlayingState()) {
            CustomManager.releaseAllVideos(mVideoWrapper.getVideoView().getKey());
        }
    }

    @Override
    public void onBackPressed() {
        // canBackPressed returns false when the press was used to leave full-screen video, so the
        // activity stays open; customBack runs after super.onBackPressed.
        if (canBackPressed()) {
            super.onBackPressed();
            customBack();
        }
    }

    @Override
    protected void setContentViewBefore() {
        // Intent data must be read first because the query uses mGasStationId, so a missing extra
        // queries with -1.
        getIntentData();
        mPresenter = new GasStationDocumentPresenter(this);
        mPresenter.queryDocumentData(this, mGasStationId);
    }

    private void getIntentData() {
        mGasStationId = getIntent().getIntExtra(PARAM_GAS_STATION_ID, -1);
        mProductId = getIntent().getStringExtra(PARAM_PRODUCT_ID);
        AnalysisBehaviorPointRecoder.fmxly_gas_detail_show(mProductId, mGasStationId);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The title bar click only acts when a video header exists: it animates the app bar open
        // and may start the player.
        if (v.getId() == R.id.layout_title) {
            if (mVideoBuilder == null)
                return;
            mBarLayout.setExpanded(true, true);
            // The start button is clicked when the player is not playing or is paused, so the
            // click either starts or resumes playback.
            if (checkNullVideoView() && (!mVideoWrapper.getVideoView().getVideoPlayer().isInPlayingState() || mVideoWrapper.getVideoView().getVideoPlayer().getCurrentState() == GSYVideoView.CURRENT_STATE_PAUSE)) {
                mVideoWrapper.getVideoView().getVideoPlayer().getStartButton().performClick();    //触发视频点击播放/暂停
            }
        } else if (v.getId() == R.id.ivNavCastScreen) {
            // The player is cast to MultiSampleVideo to open the TV device list dialog.
            if (checkNullVideoView()) {
                ((MultiSampleVideo) mVideoWrapper.getVideoView().getVideoPlayer()).showTVDeviceListDialog();
            }
        } else if (v.getId() == R.id.iv_audio_control) {
            // Audio play and pause are handed to the presenter; the icon changes through the
            // audioShow view methods.
            mPresenter.handleAudioControl();
        }
    }

    /**
     * Player callback given to the video builder; only entering and leaving full screen add work,
     * passing true or false to sendAnalysis.
     */
    private class MyGsySampleCallBack extends GSYSampleCallBack {
        @Override
        public void onPrepared(String url, Object... objects) {    //播放开始
            super.onPrepared(url, objects);
        }

        @Override
        public void onClickStop(String url, Object... objects) {    //暂停播放
            super.onClickStop(url, objects);
        }

        @Override
        public void onClickResume(String url, Object... objects) {    //继续播放
            super.onClickResume(url, objects);
        }

        @Override
        public void onAutoComplete(String url, Object... objects) { //播放结束
            super.onAutoComplete(url, objects);
        }

        @Override
        public void onEnterFullscreen(String url, Object... objects) {  //点击全屏播放
            super.onEnterFullscreen(url, objects);
            sendAnalysis(true);
        }

        @Override
        public void onQuitFullscreen(String url, Object... objects) {  //退出全屏播放
            super.onQuitFullscreen(url, objects);
            sendAnalysis(false);
        }

        @Override
        public void onCastScreen(String url, Object... objects) {    //开始投屏
        }

        @Override
        public void onCastScreenEnd(String url, Object... objects) {    //结束投屏
        }

        /**
         * 视频播放埋点
         *
         * @param isStart true 开始 false 结束
         */
        private void sendAnalysis(boolean isStart) {
        }
    }


    /**
     * 检测当前videoView是否为可用状态
     */
    private boolean checkNullVideoView() {
        // True only when the wrapper, its video view and its player all exist.
        return mVideoWrapper != null && mVideoWrapper.getVideoView() != null && mVideoWrapper.getVideoView().getVideoPlayer() != null;
    }


    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void refreshDocumentHeader(GasStationDocumentBean documentBean) {
        // Ignores a null bean and also any refresh after onDestroy has nulled the WebView.
        if (documentBean != null && mDocumentWebView != null) {
            switch (documentBean.type) {
                case 1: //type为1时是音频
                    initAudioHeaderLayout();
                    // The duration string is parsed with Integer.valueOf and formatted as minutes
                    // and seconds.
                    mTvAudioTime.setText(StringUtils.getShowMinuteAndSecondText(Integer.valueOf(documentBean.duration)));
                    mTvAudioTitle.setText(documentBean.contentName);
                    break;
                case 2: //type为2时是视频
                    initVideoHeaderLayout();
                    // The count is shown with a fixed suffix, e.g. viewCount 25 becomes "25人已学完".
                    mTvStartCount.setText(documentBean.viewCount + "人已学完");
                    mLayoutDownload.setVisibility(View.GONE);
                    // Cover, video URL and player text are set on the builder before showVideoView
                    // displays the player.
                    mVideoBuilder.setCoverImageUrl(documentBean.coverUrl)
                            .setVideoUrl(documentBean.contentUrl)
                            .setPlayerText(documentBean.contentName)
                            .showVideoView();
                    break;
            }
            // Writes into the title view of the header that was inflated just above.
            mTvCourseTitle.setText(documentBean.title);
            if (!TextUtils.isEmpty(documentBean.content)) {
                // The HTML is loaded with a null base URL; empty content leaves the WebView as it
                // was.
                mDocumentWebView.loadDataWithBaseURL(null, documentBean.content, "text/html", "utf-8", null);
            }
        }
    }

    @Override
    public void audioShowLoadingStatus() {
        if (mIvAudioControl != null) {
            // Shows the loading animation from assets in the control, tagged with a view id.
            FrescoUtils.bindGifFromAssetAddTag(R.id.ks_gasstation_gif, mIvAudioControl, "voice_loading");
        }
    }

    @Override
    public void audioShowPlayStatus() {
        if (mIvAudioControl != null) {
            // An android.resource URI built from the drawable id lets the image view load a local
            // drawable; the pause icon marks the playing state.
            mIvAudioControl.setImageURI(Uri.parse("android.resource://com.ks.kaishustory/" + R.drawable.ic_document_pause));
        }
    }

    @Override
    public void audioShowPauseStatus() {
        if (mIvAudioControl != null) {
            // The play icon marks the paused state.
            mIvAudioControl.setImageURI(Uri.parse("android.resource://com.ks.kaishustory/" + R.drawable.ic_document_play));
        }
    }

    @Override
    public String getCurBigDataPageCodeName() {
        // Page code reported for analytics on this screen.
        return "fmxly_gas_detail";
    }

    /**
     * 音频头部的View
     */
    private void initAudioHeaderLayout() {
        // Same reuse pattern as the video header: clear, inflate once, then re-add the cached
        // view.
        mHeaderLinearLayout.removeAllViews();
        if (mAudioDescView == null) {
            mAudioDescView = View.inflate(context, R.layout.header_audio_desc, null);
            mTvCourseTitle = mAudioDescView.findViewById(R.id.tv_course_title);
            mIvAudioControl = mAudioDescView.findViewById(R.id.iv_audio_control);
            mIvAudioControl.setOnClickListener(this);
            mTvAudioTitle = mAudioDescView.findViewById(R.id.tv_audio_title);
            mTvAudioTime = mAudioDescView.findViewById(R.id.tv_audio_time);
        }
        mHeaderLinearLayout.addView(mAudioDescView);
        // The audio header uses a fixed title and no icon, and the app bar listener leaves it
        // alone because mVideoBuilder is still null.
        mTvTitle.setText("文章详情页");
        mIvTitleIcon.setVisibility(View.GONE);
    }

    private boolean canBackPressed() {
        // Without a usable video or a key, back proceeds normally.
        if (!checkNullVideoView() || TextUtils.isEmpty(mVideoWrapper.getVideoView().getKey())) {
            return true;
        }
        try {
            // If the video is in window full screen, backFromWindowFull leaves it and the press is
            // consumed.
            if (getContext() != null && CustomManager.backFromWindowFull(getContext(), mVideoWrapper.getVideoView().getKey())) {
                return false;
            }
            // Otherwise videos under this key are released before back proceeds; any exception is
            // printed and back still proceeds.
            CustomManager.releaseAllVideos(mVideoWrapper.getVideoView().getKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
