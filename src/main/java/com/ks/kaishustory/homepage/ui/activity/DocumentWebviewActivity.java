/*
 * Shows an article page: an HTML body in a WebView, an image carousel, an author block, an
 * optional audio player row, a bottom ad image, a short comment preview and several share entries.
 * Data comes either fully through intent extras, or as an article id that the presenter fetches;
 * refreshDocumentData then stores the result and re-runs initView after 300 ms. initView binds
 * every view from the shared fields maudioArticledBean, mSmallList, mBigList, mWebContent and
 * mTitle, then starts the ad and comment requests. The isHave* flags set while binding feed the
 * analytics JSON sent once comments arrive. The EventBus registration made before layout inflation
 * is undone in onDestroy.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.CommentRecyclerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommentPageInfo;
import com.ks.kaishustory.bean.InviteFriendBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PlayingArticle;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.bandu.AudioArticledBean;
import com.ks.kaishustory.event.CommentChangedEvent;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.homepage.presenter.SmallKnowledgePresenter;
import com.ks.kaishustory.homepage.presenter.view.SmallKnowledgeConstract;
import com.ks.kaishustory.homepage.service.HomeStoryPlayerService;
import com.ks.kaishustory.homepage.service.impl.HomeStoryPlayerServiceImpl;
import com.ks.kaishustory.homepage.ui.adapter.DocumentWebHolderAdapter;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.kaishustory.pages.photo.DocPhotoBrowserActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reachable through this ARouter path as well as the static startActivity helpers below, so router
 * callers must supply the same extras keys that setContentViewBefore reads.
 */
@Route(path = "/ks_home_center/document_webview")
public class DocumentWebviewActivity extends KSAbstractActivityBottomBar implements SmallKnowledgeConstract.DocumentView, OnItemClickListener, View.OnClickListener {

    private final String TAG = "DocumentWeb";

    /**
     * 标题布局
     */
    private TextView mTopTitleTv;

    /**
     * 分享布局
     */
    private View mShareView, mShareFriendsView;
    /**
     * 图片位置指示
     */
    private TextView tv_indicator_count;
    /**
     * Container for the carousel and its counter text; setupBannerView hides it when there are no
     * images.
     */
    private View view_loop;

    /**
     * 进度条
     */
    private ProgressBar mProgressBar;
    private WebView mWebView;

    /**
     * 作者布局
     */
    private View mAuthorLayout;
    private SimpleDraweeView mAuthorIv;
    private TextView mAuthorNameTv, mAuhorDescTv;

    /**
     * 音频布局
     */
    private View mAudioLayout;
    private ImageView mAudioPlayIv;
    private TextView mAudioNameTv;

    /**
     * 底部评论布局
     */
    private View mCommentLayout;
    private RecyclerView mCommentRecyclerView;
    private TextView mCommentCountTv;
    private CommentRecyclerAdapter adapter;

    /**
     * presenter
     */
    private SmallKnowledgeConstract.Presenter mPresenter;
    /**
     * Home站点的服务器
     */
    private HomeStoryPlayerService mHomeService;
    /**
     * Last invite response; popFriendsDialog does nothing while it is null, so inviteFriends
     * stores it before opening any dialog.
     */
    private InviteFriendBean mInviteFriendData;

    /**
     * 头图
     */
    private ConvenientBanner mConvenientBanner;
    /**
     * 总音频时间
     */
    private TextView mAudioTimeTv;
    /**
     * Bottom ad image; its tag holds the AdBanner that the click handler reads, and it is only
     * tagged when an image URL was received.
     */
    private SimpleDraweeView mBannerIv;

    /**
     * 来源页面
     */
    private String mFromPage;

    /**
     * 数据，控制UI展示
     */
    private String mWebContent, mGroupType = "1", mPageCode = "story_manuscript", mTitle = "童话小屋";
    /**
     * True only for a story of voice type 7 with a non-empty getVoiceurlBBB; it routes playback to
     * ShortVoicePlayManager, skips player events and hides comments.
     */
    private boolean isBabyArtifact;
    /**
     * Album and product ids stay -1 when not supplied; the album id must be positive before the
     * friends-share analytics call is made, and mCommentCount mirrors the server's total_count.
     */
    private int mAlbumId = -1, mProductId = -1, mCommentCount;
    /**
     * Parallel lists: index i of each holds imgurl and maximgurl of the same image item, so they
     * always have equal length; the carousel shows the small list and the photo browser receives
     * both.
     */
    private ArrayList<String> mSmallList = new ArrayList<>(), mBigList = new ArrayList<>();
    private AudioArticledBean maudioArticledBean;

    /**
     * Taken from the base activity after its setup; only used to post the delayed
     * re-initialisation in refreshDocumentData.
     */
    private Handler mHandler = null;
    /**
     * Stays -1 unless the extra is present; queryDocumentData ignores non-positive ids, and
     * free_class pages use it in place of the story id for comments.
     */
    private int mArticleId = -1;

    @Override
    protected void setContentViewBefore() {
        // Registered before anything else so player and comment events are not missed; onDestroy
        // unregisters.
        BusProvider.getInstance().register(this);

        // The presenter must exist before queryDocumentData below may use it.
        mPresenter = new SmallKnowledgePresenter(this);

        super.setContentViewBefore();

        mHandler = getHandler();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When true the fetch starts before any view exists; the answer reaches
            // refreshDocumentData, which re-runs initView with the loaded data.
            boolean isRequestDataBeforeInitView = bundle.getBoolean("is_request_data_before_init_view", false);
            // getInt without a default yields 0 when the extra is absent, which queryDocumentData
            // treats as no article.
            mArticleId = bundle.getInt("article_id");
            if (isRequestDataBeforeInitView) {
                queryDocumentData();
            }

            mTitle = bundle.getString("title_name", mTitle);
            mAlbumId = bundle.getInt("album_id", -1);
            mProductId = bundle.getInt("product_id", -1);
            // Without this extra a placeholder text is loaded into the WebView until fetched
            // content replaces it.
            mWebContent = bundle.getString("web_content", "暂无数据");
            mFromPage = bundle.getString("from_page");
            // Null when the extra is missing, for example when only an article id was passed; the
            // image lists then stay empty.
            maudioArticledBean = (AudioArticledBean) bundle.getSerializable("whole_data");

            int storyId = maudioArticledBean != null && maudioArticledBean.story != null ? maudioArticledBean.story.getStoryid() : -1;
            Log.d(TAG, "setContentViewBefore: " + storyId);
        }

        // Cleared first so the lists only ever mirror the current bean; refreshDocumentData
        // repeats the same rebuild.
        mSmallList.clear();
        mBigList.clear();
        if (maudioArticledBean != null && maudioArticledBean.imglist != null) {
            for (int i = 0; i < maudioArticledBean.imglist.size(); i++) {
                AudioArticledBean.ImageItem imageItem = maudioArticledBean.imglist.get(i);
                mSmallList.add(imageItem.imgurl);
                mBigList.add(imageItem.maximgurl);
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mShareView = findViewById(R.id.view_share);
        mShareFriendsView = findViewById(R.id.view_friends);
        mShareView.setOnClickListener(this);
        mShareFriendsView.setOnClickListener(this);
        updateShareUI();

        mProgressBar = findViewById(R.id.document_webview_progressBar);
        tv_indicator_count = findViewById(R.id.tv_indicator_count);
        // The counter only appears for two or more images; with three it starts as "1/3" and
        // setupBannerView's page listener updates it.
        if (mSmallList.size() > 1) {
            tv_indicator_count.setText(String.format("1/%d", mSmallList.size()));
        } else {
            tv_indicator_count.setText("");
        }
        mTopTitleTv = findViewById(R.id.document_web_title_tv);
        mTopTitleTv.setText(mTitle);
        view_loop = findViewById(R.id.view_loop_layout);

        mConvenientBanner = findViewById(R.id.document_web_convenientBanner);

        //作者布局
        mAuthorLayout = findViewById(R.id.document_web_author_layout);
        mAuthorIv = findViewById(R.id.document_web_author_iv);
        mAuthorNameTv = findViewById(R.id.document_web_authorname_tv);
        mAuhorDescTv = findViewById(R.id.document_web_authordesc_tv);
        // Reads maudioArticledBean, so the author block is hidden on the first pass when data is
        // still being fetched.
        setAutorData();

        //音频布局
        mAudioLayout = findViewById(R.id.document_web_audio_layout);
        mAudioPlayIv = findViewById(R.id.document_web_audio_control_iv);
        mAudioPlayIv.setOnClickListener(this);
        mAudioNameTv = findViewById(R.id.document_web_storyname_tv);
        mAudioTimeTv = findViewById(R.id.document_web_audiotime_tv);
        // Must run after the audio views are found; it also sets isBabyArtifact, which
        // getCommentListData later checks.
        setAudioUIData();

        //分享
        ImageView wxView = findViewById(R.id.document_web_wx_iv);
        ImageView circleView = findViewById(R.id.document_web_circle_iv);
        wxView.setOnClickListener(this);
        circleView.setOnClickListener(this);

        //底部广告
        mBannerIv = findViewById(R.id.document_web_banner_iv);
        mBannerIv.setOnClickListener(this);

        //评论
        mCommentLayout = findViewById(R.id.document_web_comment_layout);
        mCommentCountTv = findViewById(R.id.document_web_commentcount_tv);
        RelativeLayout editView = findViewById(R.id.document_web_editcomment_tv);
        mCommentRecyclerView = findViewById(R.id.document_web_comment_recyclerview);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        mCommentRecyclerView.setLayoutManager(layoutManager);
        // Fixed size lets RecyclerView skip relayout of itself when only item content changes.
        mCommentRecyclerView.setHasFixedSize(true);
        adapter = new CommentRecyclerAdapter(this);
        adapter.isDocument();
        mCommentRecyclerView.setAdapter(adapter);
        TextView moreComment = findViewById(R.id.document_web_more_comment);
        editView.setOnClickListener(this);
        moreComment.setOnClickListener(this);

        //webView展示
        mWebView = findViewById(R.id.document_webview);
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript and DOM storage are enabled for the article HTML, and text zoom is pinned at
        // 100 percent.
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setTextZoom(100);
        }
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Every link is loaded inside this same WebView; returning true tells WebView the
                // host has handled the navigation.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any SSL error cancels the load, so a page with a certificate problem is not
                // shown.
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar becomes GONE; a later load shows it again.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    // Visibility is only changed when the bar is hidden, then the current
                    // percentage is applied.
                    if (View.VISIBLE != mProgressBar.getVisibility()) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
            }
        });

        if (!TextUtils.isEmpty(mWebContent)) {
            try {
                // Loaded as UTF-8 HTML with a null base URL; exceptions are printed and swallowed
                // so the rest of initView still runs.
                mWebView.loadDataWithBaseURL(null, mWebContent, "text/html", "utf-8", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //设置头图
        setupBannerView();

        //底部广告
        getDocumentBanner();

        //评论列表
        getCommentListData();
    }

    private void updateShareUI() {
        // Leaves the layout defaults untouched when bean or story is missing; fee type "01" swaps
        // the plain share button for the invite-friends button.
        if (maudioArticledBean == null) {
            return;
        }
        StoryBean storyBean = maudioArticledBean.story;
        if (storyBean == null) {
            return;
        }
        String feeType = storyBean.getFeetype();
        if ("01".equals(feeType)) {
            mShareFriendsView.setVisibility(View.VISIBLE);
            mShareView.setVisibility(View.GONE);
        } else {
            mShareFriendsView.setVisibility(View.GONE);
            mShareView.setVisibility(View.VISIBLE);
        }
    }

    //check音频数据，控制UI展示
    private void setAudioUIData() {
        // The audio row is shown only in two cases: an MMWK story, or voice type 7 with a voice
        // URL; any other story leaves the row as the layout defines it.
        StoryBean bean = getStoryData();
        if (bean == null || bean.getStoryid() <= 0) {
            return;
        }
        // Reset on every pass so a re-init with different data does not keep a stale short-voice
        // mode.
        isBabyArtifact = false;
        if (bean.isMMWKVoiceType()) {//MMWK
            isHaveAudio = true;
            mAudioLayout.setVisibility(View.VISIBLE);
            // The play drawable marks this story as the one the music service is playing; any
            // other state, including another story playing, shows the pause drawable.
            if (MusicServiceUtil.isPlaying()) {
                StoryBean playingStory = PlayingControlHelper.getPlayingStory();
                if (playingStory != null && playingStory.getStoryid() == bean.getStoryid()) {
                    mAudioPlayIv.setImageResource(R.drawable.ic_document_play);
                } else {
                    mAudioPlayIv.setImageResource(R.drawable.ic_document_pause);
                }
            } else {
                mAudioPlayIv.setImageResource(R.drawable.ic_document_pause);
            }
            mAudioNameTv.setText(bean.getStoryname());
            mAudioTimeTv.setText(CommonBaseUtils.getDuration(bean.getDuration()));
        } else if (7 == bean.getVoicetype()) {//宝贝神器
            if (TextUtils.isEmpty(bean.getVoiceurlBBB())) {
                return;
            }
            isHaveAudio = true;
            isBabyArtifact = true;
            mAudioLayout.setVisibility(View.VISIBLE);
            mAudioPlayIv.setImageResource(R.drawable.ic_document_pause);
            mAudioNameTv.setText(bean.getStoryname());
            mAudioTimeTv.setText(CommonBaseUtils.getDuration(bean.getDuration()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Called on each resume so the icon catches up with playback changes made while this
        // screen was hidden.
        freshPlayingIcon();
    }

    //收到播放器状态改变
    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        // Short-voice audio is not driven by the music service, so its events must not overwrite
        // the icon.
        if (maudioArticledBean == null || isBabyArtifact) {
            return;
        }
        StoryBean bean = maudioArticledBean.story;
        if (bean == null || bean.getStoryid() <= 0) {
            return;
        }
        // Same icon mapping as setAudioUIData: play drawable only when this story is the one
        // playing.
        if (MusicServiceUtil.isPlaying()) {
            StoryBean playingStory = PlayingControlHelper.getPlayingStory();
            if (playingStory != null && playingStory.getStoryid() == bean.getStoryid()) {
                mAudioPlayIv.setImageResource(R.drawable.ic_document_play);
            } else {
                mAudioPlayIv.setImageResource(R.drawable.ic_document_pause);
            }
        } else {
            mAudioPlayIv.setImageResource(R.drawable.ic_document_pause);
        }
        freshPlayingIcon();
    }

    /**
     * 发表评论成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCommentChanged(CommentChangedEvent event) {
        if (event == null) {
            return;
        }
        // Null until initView has run; events before that are dropped.
        if (mCommentLayout != null) {
            // 发表评论成功，后台评论信息变更的延时
            mCommentLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCommentListData();
                }
            }, 2000);
        }
    }

    /**
     * Returns null unless bean and story exist and the story id is positive, so a non-null result
     * always carries a usable id.
     */
    private StoryBean getStoryData() {
        if (maudioArticledBean == null) {
            return null;
        }
        StoryBean bean = maudioArticledBean.story;
        LogUtil.d(TAG, "storyId= " + (bean != null ? bean.getStoryid() : -1));
        if (bean == null || bean.getStoryid() <= 0) {
            return null;
        }
        return bean;
    }

    @Override
    public void onClick(View view) {
        // The base class handles its own views first; ids not matched below fall through
        // untouched.
        super.onClick(view);

        if (view.getId() == R.id.view_share) {
            // Opens the share sheet dialog; no target is fixed, so the user picks one.
            popShareSheet(true, null);
        } else if (view.getId() == R.id.view_friends) {
            // Without a story there is nothing to invite friends to, so the click is ignored.
            StoryBean bean = getStoryData();
            if (bean == null) {
                return;
            }
            // Analytics is only recorded when an album id was supplied.
            if (mAlbumId > 0) {
                AnalysisBehaviorPointRecoder.story_manuscript_listening_friends(mAlbumId, bean.getStoryid());
            }
            //吆喝好友 info data
            inviteFriends(bean, 0);
        } else if (view.getId() == R.id.document_web_wx_iv) {//微信分享
            innerWxShare();
        } else if (view.getId() == R.id.document_web_circle_iv) {
            innerCirlShare();
        } else if (view.getId() == R.id.document_web_audio_control_iv) {//播放控制
            // Ignored when the story is missing; the analytics event is sent before any playback
            // change.
            StoryBean bean = getStoryData();
            if (bean == null || bean.getStoryid() <= 0) {
                return;
            }
            AnalysisBehaviorPointRecoder.story_manuscript_audio_click(getPonitJson());
            // Short-voice stories toggle an already running voice, or start one via
            // playSingleRadio when nothing plays.
            if (isBabyArtifact) {
                if (ShortVoicePlayManager.isPlaying) {
                    // The returned state picks the icon: playing shows pause, paused shows play.
                    // Any other value stops playback and resets the icon to pause.
                    int state = ShortVoicePlayManager.startOrPauseTakeEffect();
                    switch (state) {
                        case ShortVoicePlayManager.STATE_PLAYING:
                            mAudioPlayIv.setImageResource(R.drawable.ic_document_pause);
                            break;
                        case ShortVoicePlayManager.STATE_PAUSED:
                            mAudioPlayIv.setImageResource(R.drawable.ic_document_play);
                            break;
                        default:
                            ShortVoicePlayManager.stopPlayVoice();
                            mAudioPlayIv.setImageResource(R.drawable.ic_document_pause);
                            break;
                    }
                } else {
                    playSingleRadio(bean);
                }
            } else {
                // Music-service stories: same story playing pauses it, another story playing
                // switches to this one, and idle starts this one.
                if (MusicServiceUtil.isPlaying()) {
                    StoryBean playingStory = PlayingControlHelper.getPlayingStory();
                    if (playingStory != null && playingStory.getStoryid() == bean.getStoryid()) {
                        MusicServiceUtil.pausePlay(getContext());
                        mAudioPlayIv.setImageResource(R.drawable.ic_document_pause);
                    } else {
                        mAudioPlayIv.setImageResource(R.drawable.ic_document_play);
                        PlayingControlHelper.playExistUrl(getContext(), bean.getStoryid());
                    }
                } else {
                    PlayingControlHelper.playExistUrl(getContext(), bean.getStoryid());
                }
                freshPlayingIcon();
            }
        } else if (view.getId() == R.id.document_web_banner_iv) {//点击广告
            AnalysisBehaviorPointRecoder.story_manuscript_ad_click(getPonitJson());
            // The tag is set only together with making the banner visible, so a click here finds
            // the AdBanner from the last successful request.
            AdBanner banner = (AdBanner) view.getTag();
            KaishuJumpUtils.commonNormalSkip(context, banner, "story_manuscript");
        } else if (view.getId() == R.id.document_web_editcomment_tv ||
                view.getId() == R.id.document_web_more_comment) {//编辑评论/更多评论
            StoryBean bean = getStoryData();
            if (bean == null) {
                return;
            }
            // Short voice is stopped before leaving so it does not keep playing behind the comment
            // list.
            if (ShortVoicePlayManager.isPlaying) {
                ShortVoicePlayManager.stopPlayVoice();
            }
            if (adapter != null) {
                adapter.notifyItemDataChanged();
            }
            if (view.getId() == R.id.document_web_editcomment_tv) {
                AnalysisBehaviorPointRecoder.story_manuscript_msg_click(getPonitJson());
            } else {
                AnalysisBehaviorPointRecoder.story_manuscript_msg_all_click(getPonitJson());
            }

            // Free-class pages without a voice URL key comments by article, so the story id is
            // replaced by mArticleId; this mutates the shared bean.
            if ("free_class".equals(mFromPage) && TextUtils.isEmpty(bean.getVoiceurlBBB())) {
                bean.setStoryid(mArticleId);
            }

            //用户登录判断根据业务规则在评论列表按钮中控制
            Intent intent = new Intent(DocumentWebviewActivity.this, StoryOrSpecialCommentListActivity.class);
            intent.putExtra("from_page", mFromPage);
            intent.putExtra("story_data", (Parcelable) bean);
            startActivity(intent);
        }
    }

    /**
     * Does nothing without a voice URL; otherwise shows the play drawable at once.
     */
    private void playSingleRadio(StoryBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getVoiceurlBBB())) {
            return;
        }
        mAudioPlayIv.setImageResource(R.drawable.ic_document_play);
        // The callback passed to playVoice restores the pause drawable and clears the manager's
        // stored playing path.
        ShortVoicePlayManager.playVoice(bean.getVoiceurlBBB(), iMediaPlayer -> {
            mAudioPlayIv.setImageResource(R.drawable.ic_document_pause);
            ShortVoicePlayManager.mPlayingVoicePath = "";
        });
    }

    /**
     * Fee type "01" goes through the invite flow with code 2; otherwise, and when the story is
     * missing, a direct WEIXIN_CIRCLE share of the story or article is made.
     */
    private void innerCirlShare() {
        StoryBean bean = getStoryData();
        //特殊处理数据异常
        if (bean == null) {
            popShareSheet(false, SHARE_MEDIA.WEIXIN_CIRCLE);
            return;
        }
        //如果故事为免费出去分享页
        String mfeetype = bean.getFeetype();
        if ("01".equals(mfeetype)) {
            inviteFriends(bean, 2);
        } else {
            popShareSheet(false, SHARE_MEDIA.WEIXIN_CIRCLE);
        }
    }

    /**
     * Same choice as innerCirlShare but with invite code 1 and the WEIXIN target.
     */
    private void innerWxShare() {
        StoryBean bean = getStoryData();
        //特殊处理数据异常
        if (bean == null) {
            popShareSheet(false, SHARE_MEDIA.WEIXIN);
            return;
        }
        //如果故事为免费出去分享页
        String mfeetype = bean.getFeetype();
        if ("01".equals(mfeetype)) {
            inviteFriends(bean, 1);
        } else {
            popShareSheet(false, SHARE_MEDIA.WEIXIN);
        }
    }

    /**
     * Each flag is only ever set to true in this class, so after a re-init it keeps any true value
     * from an earlier pass; getReadyPonitJson reports them.
     */
    private boolean isHaveAudio, isHaveComment, isHaveBanner, isHaveBigPic;

    @Override
    public void endRefreshView() {
        // Closes the loading dialog that queryDocumentData opened.
        dismissLoadingDialog();
    }

    @Override
    public void refreshDocumentData(AudioArticledBean data) {
        if (data == null) {
            return;
        }
        PlayingArticle article = data.article;
        if (article == null) {
            return;
        }
        // For free_class pages the story is relabelled with group type "3" and the article name; a
        // story with a voice URL starts playing at once, otherwise its id becomes the article id.
        if ("free_class".equals(mFromPage) && data.story != null) {
            StoryBean story = data.story;
            story.groupType = "3";
            story.setStoryname(article.articlename);
            if (!TextUtils.isEmpty(story.getVoiceurlBBB())) {
                PlayingControlHelper.playExistUrl(getContext(), story.getStoryid());
            } else {
                story.setStoryid(mArticleId);
            }
        }
        mTitle = article.articlename;
        mWebContent = article.content;
        this.maudioArticledBean = data;

        // Only logs the story id now in use, or -1 when there is none.
        int storyId = this.maudioArticledBean != null && this.maudioArticledBean.story != null ? this.maudioArticledBean.story.getStoryid() : -1;
        Log.d(TAG, "refreshDocumentData: " + storyId);

        // Rebuilds the parallel image lists from the fetched bean, exactly as setContentViewBefore
        // does.
        mSmallList.clear();
        mBigList.clear();
        if (maudioArticledBean != null && maudioArticledBean.imglist != null) {
            for (int i = 0; i < maudioArticledBean.imglist.size(); i++) {
                AudioArticledBean.ImageItem imageItem = maudioArticledBean.imglist.get(i);
                mSmallList.add(imageItem.imgurl);
                mBigList.add(imageItem.maximgurl);
            }
        }

        // 延时重新初始化界面
        if (mHandler != null) {
            // Re-runs the full view binding 300 ms later with the new fields; without this the
            // screen would keep the placeholder content shown by the first initView.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initView(null);
                }
            }, 300);
        }
    }

    private void queryDocumentData() {
        // No request without a positive id; the loading dialog is shown only when a request is
        // actually made.
        if (mArticleId <= 0) {
            return;
        }
        showLoadingDialog();
        //文章数据
        mPresenter.queryAudioDocument(this, mArticleId);
    }

    private void getCommentListData() {
        // Short-voice stories never show comments; this runs before the bean check, so
        // mCommentLayout must already be bound.
        if (isBabyArtifact) {//宝贝神器不需要评论
            mCommentLayout.setVisibility(View.GONE);
            return;
        }
        if (maudioArticledBean == null) {
            return;
        }
        StoryBean story = maudioArticledBean.story;
        if (story == null) {
            return;
        }
        int id = story.getStoryid();
        LoginController.getMasterUserId();
        //免费课程按文章查询评论
        if ("free_class".equals(mFromPage)) {
            // Free-class pages switch to group type "3" and query by article id; otherwise the
            // story id is used with the default group type "1".
            mGroupType = "3";
            id = mArticleId;
        }
        // Sends the chosen id with the fixed arguments "", 1 and 5; the result comes back in
        // refreshCommentList.
        mPresenter.queryStoryCommentList(this, id, "", 1, 5, mGroupType);
    }

    @Override
    public void refreshCommentList(CommentData mCommentData) {
        // Responses without page info are ignored entirely, including the analytics event.
        if (mCommentData == null || mCommentData.pageinfo == null) {
            return;
        }
        CommentPageInfo pageinfo = mCommentData.pageinfo;
        ArrayList<Comment> list = pageinfo.list;
        // Stored before the list check so the count is current even when the list is not shown.
        mCommentCount = pageinfo.total_count;
        //评论请求成功，但是无数据，则自定义
        if ((list != null && !list.isEmpty()) || "free_class".equals(mFromPage)) {
            operateCommentList(list);
        }

        //point
        AnalysisBehaviorPointRecoder.story_manuscript_text_ready(getReadyPonitJson());
    }

    //点阅评论
    private void operateCommentList(List<Comment> list) {
        // Empty list: hidden, except on free_class pages, where it is shown with the count (for
        // example 0) and an emptied adapter. Non-empty list: adapter contents are replaced.
        if (list == null || list.isEmpty()) {
            mCommentLayout.setVisibility(View.GONE);
            if ("free_class".equals(mFromPage)) {
                mCommentLayout.setVisibility(View.VISIBLE);
                mCommentCountTv.setText(String.format("留言%d条", mCommentCount));
                adapter.clear();
                adapter.notifyDataSetChanged();
            }
        } else {
            isHaveComment = true;
            mCommentLayout.setVisibility(View.VISIBLE);
            mCommentCountTv.setText(String.format("留言%d条", mCommentCount));
            adapter.clear();
            adapter.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("CheckResult")
    private void getDocumentBanner() {
        if (maudioArticledBean == null) {
            return;
        }
        PlayingArticle article = maudioArticledBean.article;
        if (article == null) {
            return;
        }
        int articleid = article.articleid;
        if (articleid <= 0) {
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        checkService();
        mHomeService.getDocumentBanner(articleid)
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(info -> {
                    if (info != null) {
                        String imgurl = info.imgurl;
                        if (!TextUtils.isEmpty(imgurl)) {
                            // This flag is also set by setupBannerView when carousel images exist.
                            isHaveBanner = true;
                            mBannerIv.setVisibility(View.VISIBLE);
                            Uri uri = Uri.parse(imgurl);
                            mBannerIv.setImageURI(uri);
                            mBannerIv.setTag(info);
                        }
                    }
                }, e -> {

                });
    }

    /**
     * Creates a new service instance on every call; inviteFriends uses chencService, which does
     * the same.
     */
    private void checkService() {
        mHomeService = new HomeStoryPlayerServiceImpl();
    }

    //设置作者UI展示
    private void setAutorData() {
        if (maudioArticledBean == null) {
            mAuthorLayout.setVisibility(View.GONE);
            return;
        }
        AudioArticledBean.Author author = maudioArticledBean.author;
        if (author == null || (TextUtils.isEmpty(author.nickname) && TextUtils.isEmpty(author.headimgurl))) {
            mAuthorLayout.setVisibility(View.GONE);
            return;
        }
        mAuthorLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(author.headimgurl)) {
            Uri uri = Uri.parse(author.headimgurl);
            mAuthorIv.setImageURI(uri);
        }
        mAuthorNameTv.setText(author.nickname);
        mAuhorDescTv.setText(author.authordescribe);
    }

    /**
     * Returns "" when bean, article or story is missing. Example: carousel images, no comments,
     * MMWK audio give is_msg_show N, is_text_show Y, is_audio_show Y and is_pic_show Y.
     */
    private String getReadyPonitJson() {
        if (maudioArticledBean == null) {
            return "";
        }
        if (maudioArticledBean.article == null) {
            return "";
        }
        StoryBean mStoryData = maudioArticledBean.story;
        if (mStoryData == null) {
            return "";
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("is_msg_show", isHaveComment ? "Y" : "N");
        jsonObject.put("is_more_show", "N");//暂时不需要
        jsonObject.put("is_text_show", isHaveBanner ? "Y" : "N");//是否展示广告
        jsonObject.put("is_audio_show", isHaveAudio ? "Y" : "N");//是否展示音频
        jsonObject.put("is_pic_show", isHaveBigPic ? "Y" : "N");//是否展示图片
        // text_id is turned into a string by concatenation, while story-id stays a number.
        jsonObject.put("text_id", maudioArticledBean.article.articleid + "");
        jsonObject.put("story-name", mStoryData.getStoryname());
        jsonObject.put("story-id", mStoryData.getStoryid());

        return jsonObject.toString();
    }

    /**
     * Shorter payload with only text_id, story-name and story-id; same guards returning "" as
     * getReadyPonitJson.
     */
    private String getPonitJson() {
        if (maudioArticledBean == null) {
            return "";
        }
        if (maudioArticledBean.article == null) {
            return "";
        }
        StoryBean mStoryData = maudioArticledBean.story;
        if (mStoryData == null) {
            return "";
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("text_id", maudioArticledBean.article.articleid + "");
        jsonObject.put("story-name", mStoryData.getStoryname());
        jsonObject.put("story-id", mStoryData.getStoryid());

        return jsonObject.toString();
    }

    /**
     * Hides the carousel when there are no images; otherwise marks banner and picture as shown and
     * feeds mSmallList to ConvenientBanner with this activity as item-click listener.
     */
    private void setupBannerView() {
        if (mSmallList == null || mSmallList.isEmpty()) {
            view_loop.setVisibility(View.GONE);
            return;
        }
        isHaveBanner = true;
        isHaveBigPic = true;
        view_loop.setVisibility(View.VISIBLE);
        mConvenientBanner.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View itemView) {
                        return new DocumentWebHolderAdapter(itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.item_vip_banner;
                    }
                }, mSmallList)
                .setOnItemClickListener(this)
                .setOnPageChangeListener(new OnPageChangeListener() {

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                        // Positions are zero-based, so position 2 of four images shows "3/4".
                        tv_indicator_count.setText(String.format("%d/%d", position + 1, mSmallList.size()));
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void inviteFriends(StoryBean story, int share) {
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        chencService();
        mHomeService.inviteFriends(story.getStoryid(), mAlbumId, mProductId)
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(data -> {
                    mInviteFriendData = data;
                    if (mInviteFriendData != null) {
                        switch (share) {
                            case 0:
                                popFriendsDialog(true, null);
                                break;
                            case 1:
                                dialogWeixinhaoyou();
                                break;
                            case 2:
                                dialogPengyouquan();
                                break;
                        }
                    }
                }, e -> ToastUtil.showMessage("获取请客故事信息失败"));
    }

    /**
     * Same as checkService: a new HomeStoryPlayerServiceImpl on each call.
     */
    private void chencService() {
        mHomeService = new HomeStoryPlayerServiceImpl();
    }


    private void dialogWeixinhaoyou() {
        // A direct WEIXIN share is only attempted when the app is installed; otherwise a toast
        // asks the user to install it.
        if (DeviceUtils.isWeixinAvilible()) {
            popFriendsDialog(false, SHARE_MEDIA.WEIXIN);
        } else {
            ToastUtil.showMessage("请安装微信客户端");
        }
    }

    private void dialogPengyouquan() {
        // Same check as dialogWeixinhaoyou, but targets WEIXIN_CIRCLE.
        if (DeviceUtils.isWeixinAvilible()) {
            popFriendsDialog(false, SHARE_MEDIA.WEIXIN_CIRCLE);
        } else {
            ToastUtil.showMessage("请安装微信客户端");
        }
    }

    private void popFriendsDialog(boolean needPop, SHARE_MEDIA type) {
        StoryBean storyBean = getStoryData();
        // "00" stands in when there is no story, so the invite share is skipped; it also ensures
        // storyBean is non-null inside the branch.
        String feeType = storyBean != null ? storyBean.getFeetype() : "00";
        if ("01".equals(feeType) && mInviteFriendData != null) {
            // The share URL carries the invite id and the current user id as referrer.
            String uid = LoginController.getMasterUser().getUserid();
            //create h5 web-view request url
            String mUrl = HttpRequestHelper.getH5ShareRequestUrl() +
                    "?type=treat" +
                    "&accountType=2" +
                    "&treatId=" + mInviteFriendData.inviteid +
                    "&referid=" + uid;

            String storyName = mInviteFriendData.storyname;
            String pdtName = mInviteFriendData.productname;
            String share_title = "免费请你听《" + storyName + "》";
            String share_content;
            // Voice type 4 gets a different share content sentence; other types use the generic
            // wording.
            if (mInviteFriendData.voicetype == 4) {
                share_content = "来自《" + pdtName + "》，一起来听！";
            } else {
                share_content = "《" + pdtName + "》里的这个故事很棒，一起来听！";
            }
            String share_desc;
            // A positive getAuditiduration selects the wording without the five-person limit.
            if (storyBean.getAuditiduration() > 0) {
                share_desc = storyName + "|《" + pdtName + "》邀你一起免费听";
            } else {
                share_desc = storyName + "|《" + pdtName + "》限量5人免费听";
            }
            UMImage umImage;
            // Falls back to the app launch icon when the invite has no icon URL.
            if (TextUtils.isEmpty(mInviteFriendData.iconurl)) {
                umImage = new UMImage(context, R.mipmap.launch_icon);
            } else {
                umImage = new UMImage(context, mInviteFriendData.iconurl);
            }
            if (needPop) {
                double kb = mInviteFriendData.kb;//邀新邀请kb
                String tip_title;
                String tip_content;
                // Voice type 4 or a positive kb reward uses the thank-you wording; otherwise the
                // invite-a-playmate wording is used.
                if (mInviteFriendData.voicetype == 4
                        || kb > 0) {
                    tip_content = storyBean.getAuditiduration() > 0
                            ? "感谢你购买此内容\n你可请朋友免费收听"
                            : "感谢你购买此内容\n你可请5个朋友免费收听";
                    tip_title = "请朋友免费听";
                } else {
                    tip_title = "请小伙伴一起听";
                    tip_content = storyBean.getAuditiduration() > 0
                            ? "宝贝儿，小鹿想请你把故事分享给\n小伙伴，邀请他们和你一起听"
                            : "宝贝儿，小鹿想请你把故事分享给\n5个小伙伴，邀请他们和你一起听";
                }
                //邀新邀请为空的case 金额为0 显示默认文案即可
                if (kb > 0) {
                    // A positive kb replaces the tip with one naming the product and the kb amount
                    // formatted by CommonUtils.getEffectiveNum.
                    tip_content = String.format("感谢你购买此内容\n你可请5个朋友免费收听\n好友购买《%s》 你可得%sK币", mInviteFriendData.productname, CommonUtils.getEffectiveNum(kb));
                }

                // needPop true shows the dialog; false shares straight to the given type without
                // it.
                CommonShareCleanUtils.shareFeeFriendDialog(DocumentWebviewActivity.this, tip_title,
                        tip_content, mPageCode, mUrl,
                        share_title, share_content, share_desc,
                        umImage, getPonitJson(), CommonShareCleanUtils.ShortType.TYPE_COMMON);
            } else {
                CommonShareCleanUtils.shareFeeFriendDirectWithoutDialog(DocumentWebviewActivity.this, mPageCode, mUrl,
                        share_title, share_content, share_desc,
                        umImage, getPonitJson(), CommonShareCleanUtils.ShortType.TYPE_COMMON, type);
            }
        }
    }

    @Override
    protected String getUmPageName() {
        // Returns the current title, so after a fetch it reports the fetched article name.
        return mTitle;
    }

    /**
     * Passes all data up front; without the is_request flag no fetch happens and the given HTML is
     * shown directly.
     */
    public static void startActivity(Context context, String title, String webContent,
                                     AudioArticledBean audioArticledBean, int album_id, int product_id, String fromPage) {
        Intent intent = new Intent(context, DocumentWebviewActivity.class);
        intent.putExtra("title_name", title);
        intent.putExtra("web_content", webContent);
        intent.putExtra("whole_data", audioArticledBean);
        intent.putExtra("album_id", album_id);
        intent.putExtra("product_id", product_id);
        intent.putExtra("from_page", fromPage);
        context.startActivity(intent);
    }

    /**
     * Defaults album and product ids to -1 and the source page to "".
     */
    public static void startActivity(Context context, String title, String webContent, AudioArticledBean whole_data) {
        startActivity(context, title, webContent, whole_data, -1, -1, "");
    }

    /**
     * Only the article id is passed; setContentViewBefore fetches the article and the placeholder
     * text shows until it arrives.
     */
    public static void startActivity(Context context, int articleId, int album_id, int product_id, String fromPage) {
        Intent intent = new Intent(context, DocumentWebviewActivity.class);
        intent.putExtra("is_request_data_before_init_view", true);
        intent.putExtra("article_id", articleId);
        intent.putExtra("album_id", album_id);
        intent.putExtra("product_id", product_id);
        intent.putExtra("from_page", fromPage);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.audio_document_webview;
    }

    @Override
    protected String getTitleName() {
        // Empty because the layout has its own title view, filled from mTitle in initView.
        return "";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int marginBottom(String nativePage) {
        return -1;
    }

    @Override
    public void onItemClick(int position) {
        // Opens the photo browser only when large images exist, passing both lists, the tapped
        // position and the analytics JSON.
        if (mBigList.size() > 0) {
            //点击大图
            Log.e("dev", "item_position=" + position);
            AnalysisBehaviorPointRecoder.story_manuscript_pic_click(getPonitJson());
            Intent intent = new Intent(context, DocPhotoBrowserActivity.class);
            intent.putStringArrayListExtra("key_list", mSmallList);
            intent.putStringArrayListExtra("key_big_list", mBigList);
            intent.putExtra("key_position", position);
            intent.putExtra("key_pointjson", getPonitJson());
            startActivity(intent);
        }
    }

    /**
     * 增加分享，音频+标题+文案
     */
    protected void popShareSheet(boolean isNeedPopDialog, SHARE_MEDIA type) {
        // Sharing requires a logged-in user; otherwise phone login opens and nothing is shared.
        MasterUser masterUser = LoginController.getMasterUser();
        if (masterUser == null) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        String mUserId = masterUser.getUserid();
        StoryBean storyBean = getStoryData();
        PlayingArticle articleBean = maudioArticledBean != null ? maudioArticledBean.article : null;
        String storyUrl;
        // A story link is built when the story exists, is not MMWK, and either the page is not
        // free_class or the story has a voice URL; otherwise an article link needs a positive
        // article id. Example: a free_class story without voice URL shares the article.
        if (storyBean != null && (!storyBean.isMMWKVoiceType() && (!"free_class".equals(mFromPage) || !TextUtils.isEmpty(storyBean.getVoiceurlBBB())))) {
            String storyName = storyBean.getStoryname();
            if (storyName == null) {
                storyName = "";
            }
            try {
                // The name is URL-encoded for the query string; UTF-8 is always supported by Java,
                // so the catch only prints a trace.
                storyName = URLEncoder.encode(storyName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            storyUrl = HttpRequestHelper.getH5FreeStoryRequestUrl() +
                    "?type=story" +
                    "&id=" + storyBean.getStoryid() +
                    "&storyName=" + storyName +
                    "&referid=" + mUserId;
        } else {
            if (articleBean == null) {
                return;
            }
            int articleid = articleBean.articleid;
            if (articleid <= 0) {
                return;
            }
            //分享文章
            storyUrl = HttpRequestHelper.getH5FreeStoryRequestUrl() +
                    "?type=article" +
                    "&articleid=" + articleid +
                    "&referid=" + mUserId;
        }
        UMImage umImage;
        String storyImage = null;
        // Uses the story icon when present, else the article icon; with neither a story icon nor
        // an article the share is dropped.
        if (storyBean != null && !TextUtils.isEmpty(storyBean.getIconurl())) {
            storyImage = storyBean.getIconurl();
        } else {
            if (articleBean == null) {
                return;
            }
            storyImage = articleBean.iconurl;
        }
        if (TextUtils.isEmpty(storyImage)) {
            umImage = new UMImage(context, R.mipmap.launch_icon);
        } else {
            umImage = new UMImage(context, storyImage);
        }
        String title, description, content, desc, audio_url = null;

        // Without a story, article-based texts are used; MMWK stories get course wording, other
        // stories use their subhead. The story's voice URL is passed along as audio.
        if (storyBean == null) {
            if (articleBean == null) {
                return;
            }
            title = articleBean.articlename;
            description = "童话小屋的这篇文章讲得真好，推荐给各位宝爸宝妈！";
            desc = "童话小屋的《" + articleBean.articlename + "》讲得真好，推荐给各位宝爸宝妈！";
            content = "#童话小屋#的《" + articleBean.articlename + "》讲得真好，推荐给各位宝爸宝妈！(分享自@童话小屋)";
        } else {
            title = storyBean.getStoryname();
            description = storyBean.getSubhead();
            audio_url = storyBean.getVoiceurlBBB();
            if (storyBean.isMMWKVoiceType()) {
                description = "童话小屋的这个课讲得真好，推荐给各位宝爸宝妈！";
                desc = "这个课讲得真好，推荐给各位宝爸宝妈！";
                content = "#童话小屋#的《" + storyBean.getStoryname() + "》讲得真好，推荐给各位宝爸宝妈！(分享自@童话小屋)";
            } else {
                desc = storyBean.getSubhead();
                content = "我家宝贝很喜欢#童话小屋#上的《" + storyBean.getStoryname() + "》,推荐给各位宝妈宝爸们！(分享自@童话小屋)";
            }
        }

        // The dialog variant lets the user pick a target; the direct variant uses the given type.
        if (isNeedPopDialog) {
            CommonShareCleanUtils.shareCommonDialogSupportAudio(DocumentWebviewActivity.this, mPageCode, storyUrl, title,
                    description, desc, content, umImage, getPonitJson(), CommonShareCleanUtils.ShortType.TYPE_NONE, audio_url);
        } else {
            CommonShareCleanUtils.shareDirectWithoutDialog(DocumentWebviewActivity.this, mPageCode, storyUrl, title,
                    description, desc, umImage, getPonitJson(), CommonShareCleanUtils.ShortType.TYPE_NONE, audio_url, type);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the UMeng share flow started from this screen can complete its
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in setContentViewBefore, and short voice
        // is stopped so it does not outlive the page.
        BusProvider.getInstance().unregister(this);
        ShortVoicePlayManager.stopPlayVoice();
        if (mWebView != null) {
            try {
                // Child views are removed before destroy, and the field is nulled so later calls
                // skip the WebView; any exception is printed so super.onDestroy still runs.
                mWebView.removeAllViews();
                mWebView.destroy();
                mWebView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }
}
