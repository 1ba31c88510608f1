/*
 * Renders an article page: an HTML string from the launching intent goes into a WebView,
 * surrounded by an image carousel, an author row, an audio control, an ad banner and a short list
 * of highlighted comments. All of these are filled from one AudioArticledBean passed as a
 * serializable extra. setContentViewBefore reads the extras and splits the bean's image list into
 * thumbnail and full-size URL lists, and initContentView later binds views and shows or hides
 * sections from that data. Two requests, for the banner and the comments, run after the WebView
 * starts loading; their callbacks set the isHave* flags used in analytics JSON. Sharing runs
 * through the base class's doshare hook, and paid stories go through invite data and a shortened
 * link.
 */
package com.ks.kaishustory.pages.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.CommentRecyclerAdapter;
import com.ks.kaishustory.homepage.ui.adapter.DocumentWebHolderAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnWithShareActivity;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.AdBannerDT;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommentPageInfo;
import com.ks.kaishustory.bean.InviteFriendBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PlayingArticle;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.ShareShortBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.bandu.AudioArticledBean;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.pages.photo.DocPhotoBrowserActivity;
import com.ks.kaishustory.pages.simple.StoryCommentListActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.orhanobut.dialogplus.DialogPlus;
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
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class DocumentWebviewActivity extends BaseCommonAudioColumnWithShareActivity implements OnItemClickListener, View.OnClickListener {

    /**
     * Intent extra keys; startActivity writes all three and setContentViewBefore reads them back
     * under the same names.
     */
    public static final String TITLE_NAME = "title_name";
    public static final String WEB_CONTENT = "web_content";
    public static final String WHOLE_DATA = "whole_data";
    private WebView mWebView;
    private TextView mTopTitleTv;
    /**
     * Shown in the top bar and reported as the page name; the same default is reused when the
     * extra is missing.
     */
    private String mTitle = "凯叔讲故事";
    private View mShareView;
    private View mShareFriendsView;
    /**
     * Whole payload of the page, possibly null when launched without extras, so every method below
     * checks it before reading story, article or author.
     */
    private AudioArticledBean maudioArticledBean;
    /**
     * Holds the last invite response and is shared by popFriendsDialog, doshare and
     * shareFeetypeStory; it stays null until inviteFriends gets a response.
     */
    private InviteFriendBean mInviteFriendData;
    private String mWebContent;//内容
    //顶部进度条
    private ProgressBar mProgressBar;
    private ConvenientBanner mConvenientBanner;
    /**
     * Thumbnail and full-size URLs, appended together from the same imglist entry, so one index
     * picks the matching pair in both lists.
     */
    private ArrayList<String> mSmallList = new ArrayList<String>();
    private ArrayList<String> mBigList = new ArrayList<String>();
    /**
     * Invite dialog, created on the first popFriendsDialog call and reused after that.
     */
    private DialogPlus pulsdialog;

    //作者
    private View mAuthorLayout;
    private SimpleDraweeView mAuthorIv;
    private TextView mAuthorNameTv;
    private TextView mAuhorDescTv;

    //音频
    private View mAudioLayout;
    private ImageView mAudioPlayIv;
    private TextView mAudioNameTv;
    private TextView mAudioTimeTv;

    //广告
    private SimpleDraweeView mBannerIv;

    //评论
    private View mCommentLayout;
    private TextView mCommentCountTv;
    private RecyclerView mCommentRecyclerView;
    private CommentRecyclerAdapter adapter;
    /**
     * Server total from the comment page info, which can be larger than the number of comments
     * actually listed.
     */
    private int mCommentCount;

    /**
     * Section flags reported by getReadyPonitJson; each starts false and the code only ever sets
     * them to true.
     */
    private boolean isHaveAudio;
    private boolean isHaveBanner;
    private boolean isHaveComment;
    private boolean isHaveBigPic;

    @Override
    protected void setContentViewBefore() {
        // Runs before the layout is inflated, so the two lists built here are ready when
        // initContentView sizes the indicator and carousel.
        super.setContentViewBefore();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mTitle = bundle.getString(TITLE_NAME, "凯叔讲故事");
            // A missing body falls back to a placeholder message, which is then rendered as the
            // page's HTML.
            mWebContent = bundle.getString(WEB_CONTENT, "信息异常");
            maudioArticledBean = (AudioArticledBean) bundle.getSerializable(WHOLE_DATA);

        }


        // The lists are fields created with the instance; clearing keeps a repeated call from
        // doubling their entries.
        mSmallList.clear();
        mBigList.clear();

        if (maudioArticledBean != null && maudioArticledBean.imglist != null) {
            // One entry per image item goes into each list, so both sizes always match; a null URL
            // in an item is added as null.
            for (int i = 0; i < maudioArticledBean.imglist.size(); i++) {
                AudioArticledBean.ImageItem imgitem = maudioArticledBean.imglist.get(i);
                mSmallList.add(imgitem.imgurl);
                mBigList.add(imgitem.maximgurl);

            }

        }


    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        mShareView = findViewById(R.id.view_share);
        mShareFriendsView = findViewById(R.id.view_friends);
        mShareView.setOnClickListener(this);
        mShareFriendsView.setOnClickListener(this);
        // updateShareUI writes to both share views, so it must run after the two findViewById
        // calls above.
        updateShareUI();


        mProgressBar = ((ProgressBar) findViewById(R.id.document_webview_progressBar));

        tv_indicator_count = (TextView) findViewById(R.id.tv_indicator_count);
        // The indicator shows "1/N" only with two or more images; three images give "1/3", while
        // one image leaves it blank.
        if (mSmallList.size() > 1) {
            tv_indicator_count.setText("1/" + mSmallList.size());
        } else {
            tv_indicator_count.setText("");
        }

        mTopTitleTv = ((TextView) findViewById(R.id.document_web_title_tv));
        mTopTitleTv.setText(mTitle);

        view_loop = findViewById(R.id.view_loop_layout);
        mConvenientBanner = findViewById(R.id.document_web_convenientBanner);

        //作者布局
        mAuthorLayout = findViewById(R.id.document_web_author_layout);
        mAuthorIv = ((SimpleDraweeView) findViewById(R.id.document_web_author_iv));
        mAuthorNameTv = ((TextView) findViewById(R.id.document_web_authorname_tv));
        mAuhorDescTv = ((TextView) findViewById(R.id.document_web_authordesc_tv));
        // Author data is applied right after its views are found; setAudioUIData below follows the
        // same order for the audio row.
        setAutorData();

        //audioplayer layout
        mAudioLayout = findViewById(R.id.document_web_audio_layout);
        mAudioPlayIv = ((ImageView) findViewById(R.id.document_web_audio_control_iv));
        mAudioPlayIv.setOnClickListener(this);
        mAudioNameTv = ((TextView) findViewById(R.id.document_web_storyname_tv));
        mAudioTimeTv = ((TextView) findViewById(R.id.document_web_audiotime_tv));
        setAudioUIData();


        ImageView wxShareIv = ((ImageView) findViewById(R.id.document_web_wx_iv));
        ImageView circleShareIv = ((ImageView) findViewById(R.id.document_web_circle_iv));
        wxShareIv.setOnClickListener(this);
        circleShareIv.setOnClickListener(this);


        mBannerIv = ((SimpleDraweeView) findViewById(R.id.document_web_banner_iv));
        mBannerIv.setOnClickListener(this);


        mCommentLayout = findViewById(R.id.document_web_comment_layout);
        mCommentCountTv = ((TextView) findViewById(R.id.document_web_commentcount_tv));
        TextView editCommentBtn = ((TextView) findViewById(R.id.document_web_editcomment_tv));
        mCommentRecyclerView = findViewById(R.id.document_web_comment_recyclerview);

        RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        mCommentRecyclerView.setLayoutManager(layoutManager);
        mCommentRecyclerView.setHasFixedSize(true);
        adapter = new CommentRecyclerAdapter(this);
        adapter.isDocument();
        mCommentRecyclerView.setAdapter(adapter);

        TextView lookMoreCommentTv = ((TextView) findViewById(R.id.document_web_more_comment));

        editCommentBtn.setOnClickListener(this);
        lookMoreCommentTv.setOnClickListener(this);


        //webview layout
        mWebView = ((WebView) findViewById(R.id.document_webview));
        // JavaScript and DOM storage are switched on so the HTML body can run scripts and use web
        // storage.
        WebSettings setting = mWebView.getSettings();
        if (setting != null) {
            setting.setJavaScriptEnabled(true);
            setting.setDomStorageEnabled(true);

        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView rather than handed to another app;
                // returning true marks the navigation as handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load, so such a page does not display.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden with GONE; below 100 it is made visible again only if
                // it is INVISIBLE (value 4), so once GONE it stays hidden while progress is still
                // written to it.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (4 == mProgressBar.getVisibility()) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
            }
        });

        // The content is an HTML string, not a URL, loaded with no base URL and UTF-8 encoding.
        mWebView.loadDataWithBaseURL(null, mWebContent, "text/html", "utf-8", null);
        // Carousel setup is synchronous; the two requests after it only update views already bound
        // above.
        setupBannerView();
        getDocumentBanner();//获取文章的广告
        getCommentListData();//获取评论信息
    }

    /**
     * Bound in initContentView; the carousel's page listener rewrites this indicator on every page
     * change.
     */
    private TextView tv_indicator_count;
    private View view_loop;

    private void updateShareUI() {
        // Fee type "01" shows the invite-friends button and hides the plain share button, any
        // other fee type does the reverse, and with no bean or no story neither view is touched.
        if (null != maudioArticledBean) {
            StoryBean storyData = maudioArticledBean.story;
            if (null != storyData) {
                String feetype = storyData.getFeetype();

                if ("01".equals(feetype)) {
                    mShareFriendsView.setVisibility(View.VISIBLE);
                    mShareView.setVisibility(View.GONE);

                } else {
                    mShareFriendsView.setVisibility(View.GONE);
                    mShareView.setVisibility(View.VISIBLE);

                }
            }
        }
    }

    //设置音频播放UI
    private void setAudioUIData() {
        StoryBean storyData = getStoryData();
        // getStoryData already drops stories without an icon URL; the audio row additionally needs
        // a voice URL and voicetype 4, otherwise it keeps the visibility set in the layout.
        if (storyData != null && !TextUtils.isEmpty(storyData.getVoiceurl()) && storyData.getVoicetype() == 4) {
            isHaveAudio = true;
            mAudioLayout.setVisibility(View.VISIBLE);

            // ic_document_play is used only while the service is playing this same story id; a
            // stopped player or another story playing both give ic_document_pause.
            if (MusicServiceUtil.isPlaying()) {
                StoryBean playingStory = PlayingControlHelper.getPlayingStory();
                if (playingStory != null && playingStory.getStoryid() == storyData.getStoryid()) {
                    mAudioPlayIv.setImageResource(R.drawable.ic_document_play);

                } else {
                    mAudioPlayIv.setImageResource(R.drawable.ic_document_pause);

                }

            } else {
                mAudioPlayIv.setImageResource(R.drawable.ic_document_pause);

            }

            mAudioNameTv.setText(storyData.getStoryname());
            // The raw duration is formatted for display by CommonUtils.getDuration.
            mAudioTimeTv.setText(CommonUtils.getDuration(storyData.getDuration()));
        }
    }

    @Override
    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent exoPlayStateEvent) {
        // Repeats the icon choice from setAudioUIData on each playback event, but reads the story
        // straight from the bean, so the icon check and freshPlayingIcon run for any story with a
        // voice URL, without the icon URL or voicetype checks.
        if (maudioArticledBean != null) {
            StoryBean storyData = maudioArticledBean.story;
            if (storyData != null && !TextUtils.isEmpty(storyData.getVoiceurl())) {
                if (MusicServiceUtil.isPlaying()) {
                    StoryBean playingStory = PlayingControlHelper.getPlayingStory();
                    if (playingStory != null && playingStory.getStoryid() == storyData.getStoryid()) {
                        mAudioPlayIv.setImageResource(R.drawable.ic_document_play);

                    } else {
                        mAudioPlayIv.setImageResource(R.drawable.ic_document_pause);

                    }

                } else {
                    mAudioPlayIv.setImageResource(R.drawable.ic_document_pause);

                }
                // freshPlayingIcon is not defined in this class; it runs after the local audio
                // icon has been updated.
                freshPlayingIcon();
            }
        }

    }

    /**
     * Returns the bean's story only when it has a non-empty icon URL, else null; click handlers,
     * share paths and the audio row all treat that null as "no story".
     */
    private StoryBean getStoryData() {
        StoryBean resultValue = null;
        if (null == maudioArticledBean) {
            resultValue = null;
        } else {
            StoryBean sbean = maudioArticledBean.story;
            if (sbean == null || TextUtils.isEmpty(sbean.getIconurl())) {
                resultValue = null;
            } else {
                resultValue = sbean;
            }
        }

        return resultValue;
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; the switch below only matches ids of this page's
        // own views.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.view_share:
                // An empty share type leaves share-type out of the analytics JSON.
                popShareSheet(getPonitJson(""), "story_manuscript");
                break;
            case R.id.view_friends:
                //邀请好友
                StoryBean inviteStory = getStoryData();
                if (null != inviteStory) {
                    // Share type 0 makes inviteFriends open the invite dialog once the invite
                    // response arrives.
                    inviteFriends(inviteStory, 0);
                }

                break;
            case R.id.document_web_audio_control_iv:
                StoryBean audioStoryData = getStoryData();
                if (audioStoryData != null && !TextUtils.isEmpty(audioStoryData.getVoiceurl())) {
                    AnalysisBehaviorPointRecoder.story_manuscript_audio_click(getPonitJson(""));

                    // Acts as a toggle: pauses when this story is the one playing, otherwise plays
                    // this story's voice URL through PlayingControlHelper.
                    if (MusicServiceUtil.isPlaying()) {
                        StoryBean playingStory = PlayingControlHelper.getPlayingStory();
                        if (playingStory != null && playingStory.getStoryid() == audioStoryData.getStoryid()) {
                            MusicServiceUtil.pausePlay(getContext());
                        } else {
                            PlayingControlHelper.playExistUrl(getContext(), audioStoryData.getVoiceurl());
                        }
                    } else {
                        PlayingControlHelper.playExistUrl(getContext(), audioStoryData.getVoiceurl());
                    }

                    // freshPlayingIcon runs right after the play or pause call; onEventPlayState
                    // updates the icon again when a playback state event comes in.
                    freshPlayingIcon();
                }
                break;
            case R.id.document_web_wx_iv:
                innerWxShare();

                break;
            case R.id.document_web_circle_iv:
                innerCirlShare();

                break;
            case R.id.document_web_banner_iv:
                AnalysisBehaviorPointRecoder.story_manuscript_ad_click(getPonitJson(""));

                // getDocumentBanner stores the banner result as this tag in the same callback that
                // loads the banner image.
                AdBanner adBanner = (AdBanner) v.getTag();
                KaishuJumpUtils.jumpAdBanner_DocumentWebviewActivity(context, adBanner);
                break;
            case R.id.document_web_editcomment_tv:
            case R.id.document_web_more_comment:
                StoryBean commentStoryData = getStoryData();
                if (null != commentStoryData) {
                    // Both comment buttons open the same comment list; they differ only in the
                    // analytics event logged.
                    if (v.getId() == R.id.document_web_editcomment_tv) {
                        AnalysisBehaviorPointRecoder.story_manuscript_msg_click(getPonitJson(""));

                    } else {
                        AnalysisBehaviorPointRecoder.story_manuscript_msg_all_click(getPonitJson(""));

                    }

                    Intent it = new Intent(this, StoryCommentListActivity.class);
                    Bundle bundle = new Bundle();
                    // The story travels to the comment list as a Parcelable under the key
                    // story_data.
                    bundle.putParcelable("story_data", commentStoryData);
                    it.putExtras(bundle);
                    startActivity(it);

                }
                break;


        }
    }


    /**
     * For a story with fee type "01" the button first requests invite data with share type 2 and
     * shares from that callback; with no story, or any other fee type, it calls dialogPengyouquan
     * directly.
     */
    private void innerCirlShare() {
        StoryBean storyData = getStoryData();

        if (null == storyData) {
            dialogPengyouquan();
        } else {
            String feetype = storyData.getFeetype();

            if ("01".equals(feetype)) {
                inviteFriends(storyData, 2);
            } else {
                dialogPengyouquan();
            }

        }
    }

    //微信好友分享
    private void innerWxShare() {
        // Same split as innerCirlShare, but paid stories use share type 1 and the fallback is
        // dialogWeixinhaoyou.
        StoryBean storyData = getStoryData();

        if (null == storyData) {
            dialogWeixinhaoyou();
        } else {
            String feetype = storyData.getFeetype();
            if ("01".equals(feetype)) {
                inviteFriends(storyData, 1);
            } else {
                dialogWeixinhaoyou();
            }
        }
    }


    //获取评论数据
    private void getCommentListData() {
        if (maudioArticledBean != null) {
            StoryBean storyBean = maudioArticledBean.story;
            if (storyBean != null) {
                // Requests comments for this story with two empty string arguments and "30";
                // onError is empty, so on failure the comment section keeps its layout visibility.
                String userid = KaishuApplication.getMasterUserId();
                int storyId = storyBean.getStoryid();
                HttpRequestHelper.storyCommentList(userid, storyId, "", "", "30", new StringCallbackRequestCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                        CommentData categoryItemDate = CommentData.parse(response);
                        // Only errcode 0 with a result is used; the total count is stored even
                        // when the list itself is empty.
                        if (categoryItemDate != null && categoryItemDate.errcode == 0 && categoryItemDate.result != null) {
                            CommentPageInfo categoryItemDatepageinfo = categoryItemDate.result.pageinfo;
                            if (null != categoryItemDatepageinfo) {

                                List<Comment> categoryItems = categoryItemDatepageinfo.list;
                                mCommentCount = categoryItemDatepageinfo.total_count;
                                if (categoryItems != null && !categoryItems.isEmpty()) {
                                    operateCommentList(categoryItems);
                                }

                                // The ready event fires when the page info arrives and reports the
                                // flags as they stand then; the banner request runs separately, so
                                // its flag may or may not be set yet.
                                AnalysisBehaviorPointRecoder.story_manuscript_text_ready(getReadyPonitJson());
                            }

                        }
                        return categoryItemDate;
                    }
                });
            }
        }
    }

    /**
     * Keeps only comments flagged top or boutique; of 30 fetched with 2 top and 3 boutique (none
     * both), 5 are listed while the header shows the server total.
     */
    private void operateCommentList(List<Comment> categoryItems) {
        List<Comment> newCommentList = new ArrayList<>();
        for (Comment commentItem : categoryItems) {
            if (commentItem.istop == 1 || commentItem.isboutique == 1) {
                newCommentList.add(commentItem);
            }
        }

        if (newCommentList.isEmpty()) {
            mCommentLayout.setVisibility(View.GONE);
        } else {
            isHaveComment = true;
            mCommentLayout.setVisibility(View.VISIBLE);
            mCommentCountTv.setText("留言" + mCommentCount + "条");
            // addAll appends to the adapter, which is new in initContentView and filled only from
            // this response.
            adapter.addAll(newCommentList);
            adapter.notifyDataSetChanged();
        }
    }

    //获取文章广告位
    private void getDocumentBanner() {
        if (maudioArticledBean != null) {
            PlayingArticle articleData = maudioArticledBean.article;
            // An article id of 0 or less skips the request; an error, a non-zero errcode or an
            // empty image URL leaves the banner view as it was.
            if (articleData != null && articleData.articleid > 0) {
                HttpRequestHelper.getDocumentBanner("" + articleData.articleid, new StringCallbackRequestCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {

                        AdBannerDT adBannerDT = AdBannerDT.parse(response);
                        if (null != adBannerDT && adBannerDT.result != null && adBannerDT.errcode == 0) {
                            String bannerImgUrl = adBannerDT.result.imgurl;
                            if (!TextUtils.isEmpty(bannerImgUrl)) {
                                isHaveBanner = true;
                                mBannerIv.setVisibility(View.VISIBLE);
                                mBannerIv.setImageURI(Uri.parse(bannerImgUrl));
                                // The whole banner result is stored as the view tag so the click
                                // handler can open it.
                                mBannerIv.setTag(adBannerDT.result);
                            }

                        }


                        return adBannerDT;
                    }
                });
            }
        }
    }

    //设置作者信息
    private void setAutorData() {
        if (maudioArticledBean == null) {
            mAuthorLayout.setVisibility(View.GONE);
        } else {
            AudioArticledBean.Author authorData = maudioArticledBean.author;
            // The row hides only when both nickname and avatar URL are empty; with just a nickname
            // it shows and the avatar view is left unset.
            if (authorData == null || (TextUtils.isEmpty(authorData.nickname) && TextUtils.isEmpty(authorData.headimgurl))) {
                mAuthorLayout.setVisibility(View.GONE);
            } else {
                mAuthorLayout.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(authorData.headimgurl)) {
                    Uri uri = Uri.parse(authorData.headimgurl);
                    mAuthorIv.setImageURI(uri);
                }
                mAuthorNameTv.setText(authorData.nickname);
                mAuhorDescTv.setText(authorData.authordescribe);
            }

        }

    }


    //供布局和请求时使用
    private String getReadyPonitJson() {
        // Builds the page-ready analytics JSON; a missing bean, article or story gives an empty
        // string instead.
        String resultJson = "";
        if (maudioArticledBean == null) {
            resultJson = "";
        } else {

            PlayingArticle articleData = maudioArticledBean.article;
            if (articleData == null) {
                resultJson = "";
            } else {

                StoryBean storyBean = maudioArticledBean.story;
                if (storyBean == null) {
                    resultJson = "";
                } else {

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("is_msg_show", isHaveComment ? "Y" : "N");
                    // is_more_show is always reported as "N".
                    jsonObject.put("is_more_show", "N");
                    jsonObject.put("is_text_show", isHaveBanner ? "Y" : "N");//图文
                    jsonObject.put("is_audio_show", isHaveAudio ? "Y" : "N");
                    jsonObject.put("is_pic_show", isHaveBigPic ? "Y" : "N");
                    jsonObject.put("text_id", articleData.articleid + "");
                    jsonObject.put("story-name", storyBean.getStoryname());
                    // text_id is stored as a string but story-id as an int; article 12 and story
                    // 34 give "text_id":"12" and "story-id":34.
                    jsonObject.put("story-id", storyBean.getStoryid());

                    resultJson = jsonObject.toString();
                }
            }
        }
        return resultJson;
    }


    /**
     * Follows the same null chain as getReadyPonitJson but carries only ids and name, plus
     * share-type for a non-empty label; passing "QQ" adds "share-type":"QQ".
     */
    private String getPonitJson(String sharetype) {
        String resultJson = "";
        if (maudioArticledBean == null) {
            resultJson = "";
        } else {

            PlayingArticle articleData = maudioArticledBean.article;
            if (articleData == null) {
                resultJson = "";
            } else {

                StoryBean storyBean = maudioArticledBean.story;
                if (storyBean == null) {
                    resultJson = "";
                } else {

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("text_id", articleData.articleid + "");
                    jsonObject.put("story-name", storyBean.getStoryname());
                    jsonObject.put("story-id", storyBean.getStoryid());


                    if (!TextUtils.isEmpty(sharetype)) {
                        jsonObject.put("share-type", sharetype);

                    }

                    resultJson = jsonObject.toString();
                }
            }
        }
        return resultJson;
    }

    private void setupBannerView() {
        // No images hides the whole carousel block; any image sets both the banner and big-picture
        // flags and shows it.
        if (mSmallList == null || mSmallList.isEmpty()) {
            view_loop.setVisibility(View.GONE);


        } else {
            isHaveBanner = true;
            isHaveBigPic = true;
            view_loop.setVisibility(View.VISIBLE);

            // Each page is drawn by a DocumentWebHolderAdapter from the thumbnail list, and taps
            // go to this activity's onItemClick.
            mConvenientBanner.setPages(new CBViewHolderCreator<DocumentWebHolderAdapter>() {
                @Override
                public DocumentWebHolderAdapter createHolder(){
                    return new DocumentWebHolderAdapter(getContext());
                }
            }, mSmallList)
                    .setOnItemClickListener(this)
                    .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Positions are 0-based, so one is added: the third of five pages
                            // reads "3/5".
                            tv_indicator_count.setText((position + 1) + "/" + mSmallList.size());

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
        }
    }

    private void inviteFriends(StoryBean storyBean, final int shareType) {
        // The parsed response is stored in mInviteFriendData whatever its errcode; the follow-up
        // runs only for errcode 0, with share type 0 opening the dialog, 1 the friend share and 2
        // the moments share.
        HttpRequestHelper.inviteFriends(storyBean.getStoryid(), new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only a request error shows this toast; a non-zero errcode ends silently.
                ToastUtil.showMessage("获取请客故事信息失败");
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                mInviteFriendData = InviteFriendBean.parse(response);

                if (null != mInviteFriendData && mInviteFriendData.errcode == 0) {
                    if (shareType == 0) {
                        //请客弹框
                        popFriendsDialog();
                    } else if (shareType == 1) {
                        dialogWeixinhaoyou();
                    } else if (shareType == 2) {
                        dialogPengyouquan();
                    }

                }
                return mInviteFriendData;
            }
        });
    }

    private void popFriendsDialog() {

        // Without invite data and its result nothing is shown.
        if (null != mInviteFriendData && null != mInviteFriendData.result) {
            // 40dp side margins, converted to pixels, keep the centred dialog away from the screen
            // edges.
            int marginint = CommonUtils.dp2px(40);
            ViewHolder holder = new ViewHolder(R.layout.newyear_friends_dialog);

            // Built only once; later calls rewrite the texts and listeners on the same dialog
            // before showing it again.
            if (pulsdialog == null) {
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
                        .setCancelable(true)
                        .create();

            }

            TextView storyKbTv = ((TextView) pulsdialog.findViewById(R.id.invite_friend_story_kb_tv));
            double kb = mInviteFriendData.result.kb;
            TextView titleTv = ((TextView) pulsdialog.findViewById(R.id.invite_friend_title_tv));


            // Course content (voicetype 4) or a positive kb reward picks the free-listen wording;
            // everything else gets the listen-together wording.
            if (mInviteFriendData.result.voicetype == 4 || kb > 0) {
                titleTv.setText("请朋友免费听");
                storyKbTv.setText("感谢您购买此内容\n您可请5个朋友免费收听");

            } else {
                titleTv.setText("请小伙伴一起听");
                storyKbTv.setText("宝贝，凯叔想请你把故事分享给\n5个小伙伴，邀请他们和你一起听");

            }


            // A positive kb replaces the text again, adding the product name and the reward
            // formatted by CommonUtils.getEffectiveNum.
            if (kb > 0) {
                storyKbTv.setText("感谢您购买此内容\n您可请5个朋友免费收听\n好友购买《" + mInviteFriendData.result.productname + "》 你可得" + CommonUtils.getEffectiveNum(kb) + "K币");
            }
            View ll_wx = pulsdialog.findViewById(R.id.ll_wx);
            View ll_pyq = pulsdialog.findViewById(R.id.ll_pyq);
            View viewclose = pulsdialog.findViewById(R.id.viewclose);

            // Each share button dismisses the dialog before calling the matching share dialog
            // method.
            ll_pyq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (pulsdialog != null) {
                        pulsdialog.dismiss();
                    }

                    dialogPengyouquan();
                }
            });


            ll_wx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (pulsdialog != null) {
                        pulsdialog.dismiss();
                    }

                    dialogWeixinhaoyou();
                }
            });

            viewclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (pulsdialog != null) {
                        pulsdialog.dismiss();
                    }
                }
            });

            pulsdialog.show();

        }

    }


    @Override
    protected void popShareSheet(String originplaceRemarkjson, String pageCode) {
        super.popShareSheet(originplaceRemarkjson, pageCode);
    }


    @Override
    protected String getMidTitleName() {
        return "";
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }

    @Override
    protected String getUmPageRealName() {
        // The page name passed upward is the intent title, or its default when the extra was
        // missing.
        return mTitle;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.audio_document_webview;
    }


    /**
     * Static entry point that writes the three extras read in setContentViewBefore; the bean is
     * read back with getSerializable.
     */
    public static void startActivity(Context context, String title, String content, AudioArticledBean audioArticledBean) {
        Intent intent = new Intent(context, DocumentWebviewActivity.class);
        intent.putExtra(TITLE_NAME, title);
        intent.putExtra(WEB_CONTENT, content);
        intent.putExtra(WHOLE_DATA, audioArticledBean);
        context.startActivity(intent);

    }

    @Override
    public void onItemClick(int position) {
        // Opens the photo browser at the tapped index; that index matches in both lists because
        // they were filled together.
        if (mBigList.size() > 0) {
            Log.e("docweb", "item_position=" + position);

            AnalysisBehaviorPointRecoder.story_manuscript_pic_click(getPonitJson(""));
            Intent intent = new Intent(context, DocPhotoBrowserActivity.class);
            intent.putStringArrayListExtra("key_list", mSmallList);
            intent.putStringArrayListExtra("key_big_list", mBigList);
            intent.putExtra("key_position", position);
            intent.putExtra("key_pointjson", getPonitJson(""));
            startActivity(intent);
        }


    }


    @Override
    protected void doshare(SHARE_MEDIA shareMedia) {

        StoryBean currentPlayingStory = getStoryData();
        String mstype = "00";

        if (null != currentPlayingStory) {
            mstype = currentPlayingStory.getFeetype();
        }

        PlayingArticle articleData = null;
        if (null != maudioArticledBean) {
            articleData = maudioArticledBean.article;

        }

        // Success and cancel also log analytics through shareSuccess and shareFailed; an error
        // only closes the share dialog with the failure text.
        UMShareListener umShareListener = new com.umeng.socialize.UMShareListener() {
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


        String userId = "";
        MasterUser masterUser = KaishuApplication.getMasterUser();
        // referid is the user id, left empty when there is no logged-in user or that user has no
        // nickname.
        if (null != masterUser && !TextUtils.isEmpty(masterUser.getNickname())) {
            userId = masterUser.getUserid();
        }

        // The paid path needs invite data from an earlier inviteFriends call; without it the code
        // falls through to the normal share below.
        if ("01".equals(mstype) && null != mInviteFriendData && null != mInviteFriendData.result) {//付费只是分享微信朋友


            // customJson is appended as its JSON text in the custom parameter of the authorization
            // link built below.
            JSONObject customJson = new JSONObject();
            customJson.put("type", "treat");
            customJson.put("accountType", "2");
            customJson.put("treatId", "" + mInviteFriendData.result.inviteid);
            customJson.put("referid", userId);


            //  获取短分享链接接口共用
            String sourcestoryurl = "http://weixin.app.example/mp/" + HttpRequestHelper.getOauthString() + "?appid=YOUR_WECHAT_APP_ID&redirect_uri=" + HttpRequestHelper.getH5ShareRequestUrl()
                    + "&scope=snsapi_userinfo&custom=" + customJson.toString();


            // The final URL depends on the short-link request, and the share itself happens in
            // shareFeetypeStory from that request's callback.
            getShareShortUrl(shareMedia, sourcestoryurl, umShareListener);


            return;
        }

        String mshareUrl = "";
        // An article link is used when there is no usable story or the story is a course
        // (voicetype 4), else a story link; article 12 gives "?type=article&articleid=12&referid="
        // plus the user id.
        if (null == currentPlayingStory || currentPlayingStory.getVoicetype() == 4) {

            if (null == articleData || articleData.articleid <= 0) {
                // Without a positive article id the method returns and nothing is shared or
                // reported.
                return;

            }
            String articleid = articleData.articleid + "";
            mshareUrl = HttpRequestHelper.getH5ShareRequestUrl() + "?type=article&articleid=" + articleid
                    + "&referid=" + userId;

        } else {
            int storyId = currentPlayingStory.getStoryid();


            String storyName = currentPlayingStory.getStoryname();
            try {
                // Only the story name is URL-encoded; UTF-8 is always supported in Java, so the
                // catch path is not expected to run.
                storyName = URLEncoder.encode(storyName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            mshareUrl = HttpRequestHelper.getH5ShareRequestUrl() + "?type=story&id=" + storyId + "&storyName=" + storyName
                    + "&referid=" + userId;
        }

        String iconUrl = "";
        // The thumbnail prefers the story icon, then the article icon; with neither story icon nor
        // article the share ends here.
        if (null != currentPlayingStory && !TextUtils.isEmpty(currentPlayingStory.getIconurl())) {
            iconUrl = currentPlayingStory.getIconurl();

        } else {
            if (null == articleData) {
                return;

            }


            iconUrl = articleData.iconurl;
        }

        UMImage image;
        // An empty icon URL falls back to the launch_icon mipmap resource.
        if (TextUtils.isEmpty(iconUrl)) {
            image = new UMImage(context, R.mipmap.launch_icon);
        } else {
            image = new UMImage(context, iconUrl);
        }

        // SINA gets a web card plus posted text; with no story the text names the article,
        // otherwise the story, worded by voicetype.
        if (shareMedia == SHARE_MEDIA.SINA) {//微博分享

            UMWeb web = new UMWeb(mshareUrl);
            web.setThumb(image);
            String txt = "";

            if (null == currentPlayingStory) {

                if (null == articleData) {
                    return;

                }


                txt = "#凯叔讲故事#的《" + articleData.articlename + "》讲得真好，推荐给各位宝爸宝妈！(分享自@凯叔讲故事)";
            } else {

                web.setTitle(currentPlayingStory.getStoryname());
                web.setDescription(currentPlayingStory.getSubhead());

                if (currentPlayingStory.getVoicetype() == 4) {
                    txt = "#凯叔讲故事#的《" + currentPlayingStory.getStoryname() + "》讲得真好，推荐给各位宝爸宝妈！(分享自@凯叔讲故事)";
                } else {
                    txt = "我家宝贝很喜欢#凯叔讲故事#上的《" + currentPlayingStory.getStoryname() + "》,推荐给各位宝妈宝爸们！(分享自@凯叔讲故事)";
                }
            }


            new ShareAction((Activity) context).setPlatform(shareMedia).setCallback(umShareListener).withText(txt)
                    .withMedia(web)
                    .share();


        } else if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {//微信朋友圈

            // WEIXIN_CIRCLE shares a web card for an article but a music card from
            // CommonUtils.createUmMedia for a story, described by a fixed course line for
            // voicetype 4 or by the subhead.
            if (null == currentPlayingStory) {

                if (null == articleData) {
                    return;

                }

                UMWeb web = new UMWeb(mshareUrl);
                web.setThumb(image);
                String txt = "凯叔讲故事的《" + articleData.articlename + "》讲得真好，推荐给各位宝爸宝妈！";
                web.setTitle(txt);

                new ShareAction((Activity) context).setPlatform(shareMedia).setCallback(umShareListener).withText(txt)
                        .withMedia(web)
                        .share();
            } else {

                UMusic music = null;
                if (currentPlayingStory.getVoicetype() == 4) {
                    String mstxt = "这个课讲得真好，推荐给各位宝爸宝妈！";
                    music = CommonUtils.createUmMedia(currentPlayingStory.getVoiceurl(), currentPlayingStory.getStoryname(), mshareUrl,
                            mstxt, image);
                } else {
                    music = CommonUtils.createUmMedia(currentPlayingStory.getVoiceurl(), currentPlayingStory.getStoryname(), mshareUrl,
                            currentPlayingStory.getSubhead(), image);
                }

                new ShareAction((Activity) context).setPlatform(shareMedia).setCallback(umShareListener)
                        .withMedia(music)
                        .share();

            }


        } else {


            // Every other platform follows the same article-web and story-music split, with its
            // own fixed texts.
            if (null == currentPlayingStory) {
                if (null == articleData) {
                    return;

                }
                String mstxt = "凯叔讲故事的这篇文章讲得真好，推荐给各位宝爸宝妈！";
                UMWeb web = new UMWeb(mshareUrl);
                web.setTitle(articleData.articlename);
                web.setThumb(image);
                web.setDescription(mstxt);
                new ShareAction((Activity) context).setPlatform(shareMedia).setCallback(umShareListener).withText(mstxt)
                        .withMedia(web)
                        .share();
            } else {
                UMusic music = null;
                if (currentPlayingStory.getVoicetype() == 4) {
                    String mstxt = "凯叔讲故事的这个课讲得真好，推荐给各位宝爸宝妈！";
                    music = CommonUtils.createUmMedia(currentPlayingStory.getVoiceurl(), currentPlayingStory.getStoryname(), mshareUrl,
                            mstxt, image);

                } else {

                    music = CommonUtils.createUmMedia(currentPlayingStory.getVoiceurl(), currentPlayingStory.getStoryname(), mshareUrl,
                            currentPlayingStory.getSubhead(), image);
                }

                new ShareAction((Activity) context).setPlatform(shareMedia).setCallback(umShareListener)
                        .withMedia(music)
                        .share();
            }
        }


    }

    //得到短链接
    private void getShareShortUrl(final SHARE_MEDIA shareMedia, final String getshorturl, final UMShareListener umShareListener) {
        // An empty long URL shows a toast and nothing is shared.
        if (TextUtils.isEmpty(getshorturl)) {
            ToastUtil.showMessage("没有分享链接");
            return;
        }
        //没有网络使用原来的
        if (!CommonUtils.isNetworkAvailable()) {

            // Offline, the long URL is shared straight away instead of sending a request that
            // cannot complete.
            shareFeetypeStory(shareMedia, getshorturl, umShareListener);
            return;
        }
        HttpRequestHelper.getShortShareUrl(getshorturl, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                ShareShortBean shortBean = ShareShortBean.parse(response);
                // A bad response, an empty short URL or a request error all fall back to the long
                // URL, so the share still goes out.
                if (shortBean != null && shortBean.errcode == 0
                        && shortBean.result != null) {
                    Log.e("docweb", "playing share url=" + shortBean.result.shorturl);
                    if (TextUtils.isEmpty(shortBean.result.shorturl)) {
                        shareFeetypeStory(shareMedia, getshorturl, umShareListener);
                    } else {
                        shareFeetypeStory(shareMedia, shortBean.result.shorturl, umShareListener);
                    }
                } else {
                    shareFeetypeStory(shareMedia, getshorturl, umShareListener);
                }
                return shortBean;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                shareFeetypeStory(shareMedia, getshorturl, umShareListener);

            }
        });
    }

    /**
     * The story name comes from this page's story. Nothing is shared when the page has no story
     * or the invite data is missing. For Moments, the title and
     * description are the same text. Other platforms use the invite storyname in the title.
     */
    private void shareFeetypeStory(SHARE_MEDIA shareMedia, String mshareUrl, UMShareListener umShareListener) {

        StoryBean currentPlayingStory = getStoryData();

        if (currentPlayingStory == null || mInviteFriendData == null || mInviteFriendData.result == null) {
            return;
        }

        // The non-moments title and description are built from the invite result's story and
        // product names.
        String mstoryname = mInviteFriendData.result.storyname;
        String productname = mInviteFriendData.result.productname;

        // The thumbnail comes from the invite result, not from the page story, falling back to
        // launch_icon when empty.
        String iconUrl = mInviteFriendData.result.iconurl;
        UMImage image;
        if (TextUtils.isEmpty(iconUrl)) {
            image = new UMImage(context, R.mipmap.launch_icon);
        } else {
            image = new UMImage(context, iconUrl);
        }

        UMWeb web = new UMWeb(mshareUrl);
        web.setThumb(image);
        String txt = "";
        if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
            txt = "《" + currentPlayingStory.getStoryname() + "》讲得真好，限量5个免费名额，快来抢！";
            web.setTitle(txt);
            web.setDescription(txt);
        } else {
            web.setTitle("请你听《" + mstoryname + "》");
            // voicetype 4 in the invite result picks the course wording; any other value gets the
            // story wording, both naming the product.
            if (mInviteFriendData.result.voicetype == 4) {//课程
                txt = "《" + productname + "》的这节课讲得真好，推荐给你，请你免费听！";
            } else {
                txt = "《" + productname + "》的这个故事，我家宝宝很喜欢，推荐给你，请你家宝宝免费听！";
            }
            web.setDescription(txt);
        }

        // Unlike doshare, no separate text is attached here; the web card's title and description
        // carry all the wording.
        new ShareAction((Activity) context).setPlatform(shareMedia).setCallback(umShareListener)
                .setShareContent(new ShareContent())
                .withMedia(web)
                .share();
    }

    /**
     * Runs from onCancel: closes the dialog with the cancel text and logs share_shareCancel with a
     * share-type label for WEIXIN, WEIXIN_CIRCLE, QQ or SINA; other platforms log nothing.
     */
    private void shareFailed(SHARE_MEDIA share_media) {
        dimissShareDialog(getString(R.string.share_cancel_text));
        switch (share_media) {
            case WEIXIN:
                AnalysisBehaviorPointRecoder.share_shareCancel("story_manuscript", getPonitJson("分享好友"), "story_manuscript");
                break;
            case WEIXIN_CIRCLE:
                AnalysisBehaviorPointRecoder.share_shareCancel("story_manuscript", getPonitJson("分享朋友圈"), "story_manuscript");
                break;
            case QQ:
                AnalysisBehaviorPointRecoder.share_shareCancel("story_manuscript", getPonitJson("QQ"), "story_manuscript");
                break;
            case SINA:
                AnalysisBehaviorPointRecoder.share_shareCancel("story_manuscript", getPonitJson("微博"), "story_manuscript");
                break;
            default:
                break;
        }
    }

    /**
     * Mirrors shareFailed for onResult, closing with the success text and logging
     * share_shareSuccess with the same platform labels.
     */
    private void shareSuccess(SHARE_MEDIA share_media) {
        dimissShareDialog(getString(R.string.share_success_text));

        switch (share_media) {
            case WEIXIN:
                AnalysisBehaviorPointRecoder.share_shareSuccess("story_manuscript", getPonitJson("分享好友"), "story_manuscript");
                break;
            case WEIXIN_CIRCLE:
                AnalysisBehaviorPointRecoder.share_shareSuccess("story_manuscript", getPonitJson("分享朋友圈"), "story_manuscript");
                break;
            case QQ:
                AnalysisBehaviorPointRecoder.share_shareSuccess("story_manuscript", getPonitJson("QQ"), "story_manuscript");
                break;
            case SINA:
                AnalysisBehaviorPointRecoder.share_shareSuccess("story_manuscript", getPonitJson("微博"), "story_manuscript");
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the base class teardown, any short voice clip still playing is stopped so it does
        // not outlive the page.
        ShortVoicePlayManager.stopPlayVoice();


    }
}
