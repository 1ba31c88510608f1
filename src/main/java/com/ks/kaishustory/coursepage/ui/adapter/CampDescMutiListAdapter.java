/*
 * Binds a heterogeneous list for a training camp detail page: a header with product info, teacher
 * rows, an HTML description, free-preview videos, preview images, section titles and user
 * comments. The constructor maps each numeric view type to a layout, and convert switches on the
 * same numbers, pulling the matching field from each MultiXLYDescTabItem. Comment rows go through
 * the ViewHolderBuilder, whose change callbacks feed back into this adapter's notify methods. One
 * chain runs in a fixed order: setWebLayoutScroll arms a one-shot flag, the description WebView's
 * page-finished callback calls scorllInit, and that schedules scrollFreelook, which then clicks
 * start on the preview video. Voice comment playback state is kept in static fields of
 * ShortVoicePlayManager, shared by every row.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ks.kaishustory.adapter.base.SpaceItemDecoration;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampObjData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampProductInfoData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MultiXLYDescTabItem;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.TrainingCampDetailBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.comment.NotificatyChangedListener;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.comment.TrainingCampDescCommentHolder;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.comment.ViewHolderBuilder;
import com.ks.kaishustory.coursepage.ui.activity.PhotoAndVideoPreviewActivity;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampDetailActivity;
import com.ks.kaishustory.coursepage.widgets.TagContainerLayout;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.listner.OnItemVideoPreparedListener;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.VoiceViewFormatter;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.video.CustomManager;
import com.ks.kaishustory.video.MultiSampleVideo;
import com.ks.kaishustory.view.KsAvatarView;
import com.ks.kaishustory.view.TranslateDraweeView;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.ksutils.DpUtils;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CampDescMutiListAdapter extends BaseMultiItemQuickAdapter<MultiXLYDescTabItem, BaseViewHolder> {
    /**
     * Line limit for a collapsed comment. A comment is treated as having hidden text when it runs
     * past this many lines or its last laid-out line is ellipsized.
     */
    private final int LINES = 6;
    /**
     * Layout params last built for a description WebView. Every bind of a description row and
     * every expand click overwrites it, so it is shared by all such rows rather than held per row.
     */
    private RelativeLayout.LayoutParams mShinkWebviewLayoutParams;
    /**
     * Set through setCampData. Only the cast-screen callback reads it, and it skips analytics
     * while this is null.
     */
    private CampProductInfoData mCampData;
    /**
     * Source tag for the member-card click. When it is empty, the click falls back to a fixed
     * default source.
     */
    private String mSourceCode;
    /**
     * Built once in the constructor. It owns the comment row layout (type 110), and every comment
     * row is rebound through it.
     */
    private ViewHolderBuilder mHolderBuilder;
    /**
     * Play tag given to every preview video player built here, so the video manager can tell these
     * players apart from others.
     */
    public static final String PLAYTAG = "CampDescMutiListAdapter";
    /**
     * Row index to scroll to once the description page has loaded. Set by setWebLayoutScroll and
     * read by scorllInit.
     */
    private int mFreeLookIndex;
    /**
     * One-shot flag: true arms the scroll to the free-preview row, and scorllInit clears it right
     * after scheduling that scroll.
     */
    private boolean isInitToFreeLook;
    /**
     * Gets the player key once a preview video is prepared. May be null, and each callback checks
     * for that before use.
     */
    private OnItemVideoPreparedListener mOnVideoPreparedListener = null;

    /**
     * Returns the context stored by the constructor, which the bind code and the click listeners
     * use.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * Starts with no data (super(null)); items are supplied later through the base adapter.
     * mContext is assigned here because the comment builder created just below needs it before any
     * view holder exists.
     */
    public CampDescMutiListAdapter(Context context, OnItemVideoPreparedListener listener) {
        super(null);
        mContext = context;
        mOnVideoPreparedListener = listener;
        // Forwards the builder's refresh requests to this adapter, so a comment row can redraw
        // itself or the whole list without holding a reference to the adapter.
        mHolderBuilder = TrainingCampDescCommentHolder.newViewHolder(mContext).setNotifyChangedListener(new NotificatyChangedListener() {
            @Override
            public void onNotifyItemChanged(int position) {
                notifyItemChanged(position);
            }

            @Override
            public void onNotifyDataSetChanged() {
                notifyDataSetChanged();
            }
        }).setShowType(2).buildData();
        // Each item's type must be one of these ids, because convert switches on the same numbers
        // and does nothing for any other value.
        addItemType(100, R.layout.xly_item_header);
        addItemType(101, R.layout.xly_left_tearcher_floor);
        addItemType(102, R.layout.xly_left_web_floor);
        addItemType(103, R.layout.xly_left_freelook_floor);
        addItemType(104, R.layout.xly_left_prewlook_floor);
        addItemType(106, R.layout.xly_left_title_floor);
        // The comment row's layout is taken from the builder, so the builder and this adapter must
        // agree on the view ids it contains.
        addItemType(110, mHolderBuilder.getLayoutId());
    }

    /**
     * For type 103 each new holder gets its own GSYVideoOptionBuilder, stored as the plain tag of
     * the video view. The 103 bind reads it back with getTag() and reuses it on every rebind
     * instead of allocating a new one.
     */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateDefViewHolder(parent, viewType);
        if (viewType == 103) {
            holder.setTag(R.id.xly_left_freelook_viedeoview, new GSYVideoOptionBuilder());
        }
        return holder;
    }

    /**
     * Each case returns early when its data is missing. On a recycled holder this leaves the views
     * showing whatever the previous bind set.
     */
    @Override
    protected void convert(BaseViewHolder helper, MultiXLYDescTabItem item, int position) {
        switch (helper.getItemViewType()) {
            case 100:
                //头部布局
                TranslateDraweeView topImg = helper.getView(R.id.xly_detail_top_iv);
                TextView productNameView = helper.getView(R.id.xly_detail_productname_tv);
                TextView subHeadView = helper.getView(R.id.xly_detail_suhead_tv);
                TextView alEndDateView = helper.getView(R.id.xly_detail_startdate_tv);
                TextView alreadyCumView = helper.getView(R.id.xly_detail_alreadycount_tv);
                TextView studentsCunView = helper.getView(R.id.xly_detail_joincount_tv);
                //会员相关view
                View vipLayout = helper.getView(R.id.constraint_vip_tip);
                TextView showVipText = helper.getView(R.id.tv_vip_tip);
                TextView openVipText = helper.getView(R.id.tv_show_vip);
                View tagContainer = helper.getView(R.id.constraint_vip_tip);
                View closeTip = helper.getView(R.id.iv_vip_close);
                // INVISIBLE keeps the close icon's space in the layout while hiding it.
                closeTip.setVisibility(View.INVISIBLE);

                //标签相关view
                TagContainerLayout mTagsLayout = helper.getView(R.id.tag_flowLayout);
                TextView tvRemain = helper.getView(R.id.tv_quota_cnt);
                CampProductInfoData campProductInfoData = item.mInfoData;
                List<String> tagsList = campProductInfoData.getLabelNames();

                // A null or empty tag list hides the container. Otherwise the old tags are cleared
                // first, since a recycled holder would otherwise keep adding tags on top of those
                // from its last bind.
                if (tagsList == null || tagsList.size() == 0) {
                    mTagsLayout.setVisibility(View.GONE);
                } else {
                    mTagsLayout.setVisibility(View.VISIBLE);
                    mTagsLayout.removeAllViews();
                    for (String tag : tagsList) {
                        mTagsLayout.addTag(tag);
                    }
                }

                String sales = campProductInfoData.getSalesCopy();
                if (!TextUtils.isEmpty(sales)) {
                    tvRemain.setVisibility(View.VISIBLE);
                    // Stripping every non-digit joins all digits into one string, and indexOf then
                    // finds where that run first appears so it can be colored. Example: "Only 12
                    // left" gives "12" at index 5, colored over 5..7. If digits are split, as in
                    // "Stage 1, 5 left", the result is "15", which does not occur in the text, so
                    // startIndex is -1 and nothing is colored.
                    Pattern pattern = Pattern.compile("[^0-9]");
                    Matcher matcher = pattern.matcher(sales);//保留名额后面跟的数量
                    String numberString = matcher.replaceAll("");
                    int startIndex = sales.indexOf(numberString);

                    SpannableStringBuilder span = new SpannableStringBuilder(sales);
                    if (startIndex >= 0) {
                        span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ff4a26)), startIndex, startIndex + numberString.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    tvRemain.setText(span);
                } else {
                    tvRemain.setVisibility(View.GONE);
                }

                // The VIP strip appears only when a tip message exists. The button inside it
                // appears only when button text exists as well.
                CampProductInfoData.MemberTipBean memberTip = campProductInfoData.getMemberTipBean();
                //是否显示会员相关信息
                if (memberTip != null && !TextUtils.isEmpty(memberTip.getTipMessage())) {
                    vipLayout.setVisibility(View.VISIBLE);
                    showVipText.setText(memberTip.getTipMessage());
                    if (!TextUtils.isEmpty(memberTip.getTipBtnText())) {
                        openVipText.setVisibility(View.VISIBLE);
                        openVipText.setText(memberTip.getTipBtnText());
                        // The click records a member-card analytics event with the product id,
                        // year-member status and purchase status, then routes to the member page
                        // using the same source value.
                        openVipText.setOnClickListener(v -> {
                            String currentSource;
                            if (TextUtils.isEmpty(mSourceCode)) {
                                currentSource = "fmxly_detail";
                            } else {
                                currentSource = mSourceCode;

                            }
                            if (campProductInfoData != null) {
                                AnalysisBehaviorPointRecoder.fmxly_card_open(String.valueOf(campProductInfoData.getProductId()), MemberUtils.isAvailableYearMember(), campProductInfoData.isAlreadybuyed(), currentSource);
                            }
                            KsRouterHelper.openMember(currentSource);
                        });
                    } else {
                        openVipText.setVisibility(View.GONE);
                    }

                } else {
                    vipLayout.setVisibility(View.GONE);
                }

                // With an empty cover URL the image is not touched, so a recycled header keeps its
                // previous image.
                String coverUrlString = campProductInfoData.getCoverUrl();
                if (!TextUtils.isEmpty(coverUrlString)) {
                    topImg.setImageURI(Uri.parse(coverUrlString));
                }
                productNameView.setText(campProductInfoData.getTitle());
                // The %d formats need integer values from getTotalStage and getTotalBuyCount; any
                // other type makes String.format throw at bind time.
                alEndDateView.setText(String.format("%s开课", campProductInfoData.getClassStartTime()));
                alreadyCumView.setText(String.format("已开%d期训练营", campProductInfoData.getTotalStage()));
                studentsCunView.setText(String.format("%d人已参加", campProductInfoData.getTotalBuyCount()));

                break;
            case 101:
                // Teacher row: when the content object is null, the name and brief are left as
                // they were on the recycled holder.
                TrainingCampDetailBean.CampLayoutListBean layoutItem = item.mNormalLayoutItem;
                if (layoutItem == null) {
                    return;
                }
                SimpleDraweeView teacherIv = helper.getView(R.id.xly_left_teacher_headiv);
                TextView teacherNameTv = helper.getView(R.id.xly_left_teacher_nametv);
                TextView teacherDescTv = helper.getView(R.id.xly_left_teacher_subtv);

                CampObjData campObjData = layoutItem.getObjContent();
                if (campObjData != null) {
                    if (!TextUtils.isEmpty(campObjData.teacherHeadimg)) {
                        teacherIv.setImageURI(campObjData.teacherHeadimg);
                    }
                    teacherNameTv.setText(campObjData.teacherName);
                    teacherDescTv.setText(campObjData.teacherBrief);
                }
                break;

            case 102:
                TrainingCampDetailBean.CampLayoutListBean descItem = item.mNormalLayoutItem;
                if (descItem == null) {
                    return;
                }
                // A shrink value of 1 shows the description clipped to a fixed 300dp height with
                // the expand overlay visible. Any other value shows the full height with no
                // overlay.
                boolean isShrink = descItem.getShrink() == 1;
                WebView mWebView = helper.getView(R.id.xly_detail_desc_webview);
                if (mWebView == null) {
                    return;
                }
                View vOperalView = helper.getView(R.id.xly_detail_operal_desc_view);
                if (isShrink) {
                    vOperalView.setVisibility(View.VISIBLE);
                    mShinkWebviewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dp2px(300.0F));
                    mWebView.setLayoutParams(mShinkWebviewLayoutParams);
                } else {
                    vOperalView.setVisibility(View.GONE);
                    mWebView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                // Setting shrink to 0 on the item itself keeps the description expanded on later
                // rebinds. The analytics call only runs when the context is the camp detail
                // activity.
                vOperalView.setOnClickListener(v -> {
                    descItem.setShrink(0);
                    mShinkWebviewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mWebView.setLayoutParams(mShinkWebviewLayoutParams);
                    vOperalView.setVisibility(View.GONE);

                    if (mContext != null && mContext instanceof TrainingCampDetailActivity) {
                        AnalysisBehaviorPointRecoder.fmxly_detail_unfold_text(((TrainingCampDetailActivity) mContext).getCommonPointJson());
                    }
                });
                try {
                    // HTML from the item is reloaded on every bind. The null base URL means
                    // relative links inside it have no base to resolve against. A load exception
                    // is only printed, and the row still binds.
                    mWebView.loadDataWithBaseURL(null, descItem.getTextContent(), "text/html", "utf-8", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The client is set after the load call. Each finished page calls scorllInit,
                // which does nothing unless setWebLayoutScroll armed it.
                mWebView.setWebViewClient(new WebViewClient() {
                    public void onPageFinished(WebView view, String url) {

                        super.onPageFinished(view, url);
                        scorllInit();
                    }
                });
                break;
            case 103:
                TrainingCampDetailBean.CampLayoutListBean videoItem = item.mNormalLayoutItem;
                if (videoItem == null) {
                    return;
                }
                MultiSampleVideo videoView = helper.getView(R.id.xly_left_freelook_viedeoview);
                // Title and back button are hidden while the player sits inline in the list.
                videoView.getTitleTextView().setVisibility(View.GONE);
                videoView.getBackButton().setVisibility(View.GONE);
                CampObjData mCampObjData = videoItem.getObjContent();
                if (mCampObjData == null) {
                    return;
                }
                String videoUrl = mCampObjData.videoUrl;
                if (TextUtils.isEmpty(videoUrl)) {
                    return;
                }

                // A new thumbnail view is created on every bind and handed to the option builder,
                // which replaces the thumbnail from the previous bind.
                SimpleDraweeView backIv = new SimpleDraweeView(getContext());
                backIv.setImageURI(mCampObjData.previewImageUrl);
                // This is the builder stored in onCreateDefViewHolder. Every setter below
                // overwrites the values from the previous bind, and build(videoView) applies them
                // to the player.
                GSYVideoOptionBuilder videoOptionBuilder = (GSYVideoOptionBuilder) videoView.getTag();
                videoOptionBuilder.setIsTouchWiget(false)
                        .setThumbImageView(backIv)
                        .setUrl(videoUrl)
                        .setNeedShowWifiTip(true)
                        .setSetUpLazy(true)
                        .setVideoTitle(videoItem.getTitle())
                        .setCacheWithPlay(false)
                        .setRotateViewAuto(true)
                        .setEnableLandscapeCastScreen(true)
                        .setEnablePortraitCastScreen(true)
                        .setLockLand(true)
                        .setPlayTag(PLAYTAG)
                        .setShowFullAnimation(true)
                        .setDismissControlTime(5000)
                        .setNeedLockFull(true)
                        .setPlayPosition(position)
                        .setVideoAllCallBack(new GSYSampleCallBack() {

                            @Override
                            public void onClickSeekbarFullscreen(String url, Object... objects) {
                                super.onClickSeekbarFullscreen(url, objects);
                            }

                            @Override
                            public void onClickSeekbar(String url, Object... objects) {
                                super.onClickSeekbar(url, objects);
                            }

                            // If the detail activity is not visible when the video becomes ready,
                            // every player is paused, so a video prepared in the background does
                            // not play.
                            @Override
                            public void onPrepared(String url, Object... objects) {
                                super.onPrepared(url, objects);
                                if (mOnVideoPreparedListener != null && videoView != null) {
                                    mOnVideoPreparedListener.onVideoPrepared(videoView.getKey());
                                }
                                if (mContext != null && mContext instanceof TrainingCampDetailActivity) {
                                    if (!((TrainingCampDetailActivity) mContext).getViewVisable()) {
                                        CustomManager.onPauseAll();
                                    }
                                }
                            }

                            // Casting is reported only when setCampData has been called. The
                            // trailing ids are fixed at 0.
                            @Override
                            public void onCastScreen(String url, Object... objects) {
                                if (mCampData != null) {
                                    AnalysisBehaviorPointRecoder.mcorse_detail_projection(mCampData.getProductId(), 0L, 0L, "course");
                                }
                            }

                            @Override
                            public void onCastScreenEnd(String url, Object... objects) {
                                AnalysisBehaviorPointRecoder.exitProjection("", "");
                            }

                            @Override
                            public void onQuitFullscreen(String url, Object... objects) {
                                super.onQuitFullscreen(url, objects);
                            }

                            // The first extra argument is cast to String and used as the
                            // fullscreen title. A missing argument or one of another type throws
                            // here.
                            @Override
                            public void onEnterFullscreen(String url, Object... objects) {
                                super.onEnterFullscreen(url, objects);
                                videoView.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                            }

                            // Background story audio is paused before the video starts, so the two
                            // do not play together.
                            @Override
                            public void onClickStartIcon(String url, Object... objects) {
                                if (MusicServiceUtil.isPlaying()) {
                                    MusicServiceUtil.pausePlay(getContext());
                                }
                                super.onClickStartIcon(url, objects);
                            }

                            // Fixed values reported to the player for this row: 1 here, content
                            // type "preview", product id -1 and course id 0.
                            @Override
                            public int isAudition() {
                                return 1;
                            }

                            @Override
                            public String onGetContentType() {
                                return "preview";
                            }

                            @Override
                            public long onReturnProductId() {
                                return -1;
                            }

                            @Override
                            public long onReturnCourseId(String url, Object... objects) {
                                return 0;
                            }
                        }).build(videoView);

                // On finger-up the listener pauses background audio and returns false, so the
                // button's own click handling still runs and starts the video.
                videoView.getStartButton().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event != null && event.getAction() == MotionEvent.ACTION_UP) {
                            if (MusicServiceUtil.isPlaying()) {
                                MusicServiceUtil.pausePlay(getContext());
                            }
                            return false;
                        }
                        return false;
                    }
                });

                // The default fullscreen handling is replaced with a direct call to
                // startWindowFullscreen on this player.
                videoView.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        videoView.startWindowFullscreen(getContext(), true, true);
                    }
                });

                break;
            case 104:
                // For this row type the item's text content holds an image URL rather than text.
                TrainingCampDetailBean.CampLayoutListBean pbItem = item.mNormalLayoutItem;
                if (pbItem == null) {
                    return;
                }
                ImageView pbIv = helper.getView(R.id.xly_left_previewelook_classiv);
                String redImagUrl = pbItem.getTextContent();
                if (!TextUtils.isEmpty(redImagUrl)) {
                    // The image is decoded through the Fresco pipeline, and the result is
                    // delivered on the UI thread. The bitmap is copied because Fresco only keeps
                    // its own bitmap valid during this callback. A failure is ignored, so the view
                    // keeps its earlier image.
                    Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(redImagUrl), getContext()).subscribe(new BaseBitmapDataSubscriber() {
                        @Override
                        public void onNewResultImpl(@Nullable Bitmap bitmap) {
                            if (bitmap != null && !bitmap.isRecycled()) {
                                if (pbIv != null) {
                                    pbIv.setImageBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, false));
                                }
                            }
                        }

                        @Override
                        public void onFailureImpl(DataSource dataSource) {

                        }
                    }, UiThreadImmediateExecutorService.getInstance());
                }
                break;
            case 110:
                // The comment row is bound entirely by the builder. Product, camp and stage ids
                // are passed as empty strings and user type as 0.
                CampCommentItemData campComodel = item.mCommentItem;
                mHolderBuilder.setViewHolder(helper).setItemData(campComodel).setItemPosition(position).setProductId("").setCampId("").setStageId("").setUserType(0).refreshViewData();
                break;
            case 106:
                TextView titleView = helper.getView(R.id.xly_left_floor_titletv);
                titleView.setText(item.mTitle);
                break;
            default:
                break;
        }
    }


    /**
     * Fills a comment row for comment types 1 to 7. Each case shows its own mix of text, voice,
     * image and video and hides the others. commentUrl must be non-null, because it is compared
     * with the playing path before the switch.
     */
    private void setCommentData(BaseViewHolder helper, CampCommentItemData comment, int position) {
        KsAvatarView avatarView = (KsAvatarView) helper.getView(R.id.item_xly_comment_seed_icon);
        TextView nikeTv = helper.getView(R.id.item_xly_commment_tv_zuozhe);

        TextView timeTv = helper.getView(R.id.item_xly_comment_creattime_tv);
        //文本布局
        View commentTextLayout = helper.getView(R.id.item_xly_comment_text_layout);
        TextView inferTv = helper.getView(R.id.item_xly_comment_text_moretv);
        TextView commentTv = helper.getView(R.id.item_xly_comment_content_tv);
        RecyclerView gridView = helper.getView(R.id.item_xly_pic_gridview);
        SimpleDraweeView singlePicIv = helper.getView(R.id.item_xly_pic_iv);
        //视频layout
        View videoLayout = helper.getView(R.id.item_xly_video_layout);
        SimpleDraweeView videoIv = helper.getView(R.id.item_xly_video_cover);
        //录音
        View voiceLayout = helper.getView(R.id.item_xly_rl_sound);
        ImageView voiceIv = helper.getView(R.id.item_xly_voiceanim_iv);
        TextView voiceTv = helper.getView(R.id.item_xly_voice_tv);
        //来自第几期
        TextView fromTv = helper.getView(R.id.item_xly_comment_from_tv);

        // A row shows the voice animation when its URL matches the path ShortVoicePlayManager is
        // playing right now. This lets a recycled row restore the right icon state.
        String playPath = ShortVoicePlayManager.mPlayingVoicePath;
        boolean bVoicing = comment.commentUrl.equals(playPath);
        comment.bvoiceing = bVoicing;
        if (bVoicing) {
            voiceIv.setImageResource(R.drawable.comment_voice_play_icons);
            ((AnimationDrawable) voiceIv.getDrawable()).start();
        } else {
            if (voiceIv.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) voiceIv.getDrawable();
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
            }
            voiceIv.setImageResource(R.drawable.comment_play_voice_icon_03);

        }
        // Tags carry the data that innerItemListener reads back on click. The video layout holds
        // the comment, the voice layout holds the comment and its icon under separate keys, and
        // the "more" label holds the comment. addOnClickListener routes these views' clicks to the
        // adapter's child-click listener.
        videoLayout.setTag(comment);
        helper.addOnClickListener(R.id.item_xly_video_layout);
        voiceLayout.setTag(R.id.ks_voice_data, comment);
        voiceLayout.setTag(R.id.ks_voice_view, voiceIv);
        helper.addOnClickListener(R.id.item_xly_rl_sound);
        helper.addOnClickListener(R.id.item_xly_pic_iv);


        inferTv.setTag(comment);
        helper.addOnClickListener(R.id.item_xly_comment_text_moretv);


        String headIvStr = comment.headImgUrl;

        // With an empty avatar URL the avatar is left as the recycled holder had it.
        if (!TextUtils.isEmpty(headIvStr)) {
            avatarView.setNormal(headIvStr,comment.gifthatsurl,comment.isMember());
        }

        nikeTv.setText(comment.nickname);
        int stage = comment.stageSn;
        fromTv.setText(String.format("来自第%d期", stage));
        //时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long creatatime = comment.createTime;
        String timeString = sdf.format(new Date(creatatime));
        timeTv.setText(CommonUtils.getCommonItemTime(timeString));

        switch (comment.commentType) {
            case 1://纯文本
                // 默认显示文本
                commentTextLayout.setVisibility(View.VISIBLE);
                setCommentTextData(commentTv, inferTv, comment);
                //隐藏图片
                singlePicIv.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                //隐藏视频
                videoLayout.setVisibility(View.GONE);
                //隐藏录音
                voiceLayout.setVisibility(View.GONE);
                break;
            case 2://录音
                voiceTv.setText(CommonBaseUtils.getMinuteSecondFormatTime(comment.duration));
                voiceLayout.setVisibility(View.VISIBLE);
                //设置长度
                VoiceViewFormatter.formatVoiceViewWidth(comment.duration, voiceLayout);
                commentTextLayout.setVisibility(View.GONE);
                singlePicIv.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                break;
            case 3://纯图片
                // A comma in the URL means several images, shown in the grid; otherwise one image
                // is shown in the single view. An empty URL returns before the text, voice and
                // video layouts are hidden, so they keep their state from the previous bind.
                String urlStr = comment.commentUrl;

                if (TextUtils.isEmpty(urlStr)) {
                    return;
                }
                if (urlStr != null && urlStr.contains(",")) {
                    gridView.setVisibility(View.VISIBLE);
                    setGridData(gridView, urlStr,comment.previewImgUrl);
                    singlePicIv.setVisibility(View.GONE);
                } else {
                    singlePicIv.setVisibility(View.VISIBLE);
                    setWrapImage(singlePicIv, urlStr);
                    singlePicIv.setTag(urlStr);
                    gridView.setVisibility(View.GONE);
                }
                commentTextLayout.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                break;
            case 4://纯视频
                videoLayout.setVisibility(View.VISIBLE);
                setVideoData(videoIv, comment.videoCover);
                commentTextLayout.setVisibility(View.GONE);
                singlePicIv.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                break;
            case 5://文本+录音
                commentTextLayout.setVisibility(View.VISIBLE);
                setCommentTextData(commentTv, inferTv, comment);
                voiceTv.setText(CommonBaseUtils.getMinuteSecondFormatTime(comment.duration));
                voiceLayout.setVisibility(View.VISIBLE);
                VoiceViewFormatter.formatVoiceViewWidth(comment.duration, voiceLayout);
                singlePicIv.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                break;
            case 6://文本+图片
                commentTextLayout.setVisibility(View.VISIBLE);
                setCommentTextData(commentTv, inferTv, comment);
                String urlStr2 = comment.commentUrl;
                // Same early return as type 3: the video and voice layouts are not hidden when the
                // URL is empty.
                if (TextUtils.isEmpty(urlStr2)) {
                    return;
                }
                if (urlStr2 != null && urlStr2.contains(",")) {
                    gridView.setVisibility(View.VISIBLE);
                    setGridData(gridView, urlStr2,comment.previewImgUrl);
                    singlePicIv.setVisibility(View.GONE);
                } else {
                    singlePicIv.setVisibility(View.VISIBLE);
                    setWrapImage(singlePicIv, urlStr2);
                    singlePicIv.setTag(urlStr2);
                    gridView.setVisibility(View.GONE);
                }
                videoLayout.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                break;
            case 7://文本+视频
                commentTextLayout.setVisibility(View.VISIBLE);
                setCommentTextData(commentTv, inferTv, comment);
                videoLayout.setVisibility(View.VISIBLE);
                setVideoData(videoIv, comment.videoCover);
                singlePicIv.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Handles child clicks for the views registered in setCommentData, dispatching on the clicked
     * view's id.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, final View view, int position) {
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            int id = view.getId();
            // Voice clicks are ignored with no network or no tagged data, and are handled only for
            // comment types 2 and 5.
            if (id == R.id.item_xly_rl_sound) {
                boolean netIsOK = CommonBaseUtils.isNetworkAvailable();
                if (!netIsOK) {
                    return;
                }
                final CampCommentItemData itemData = (CampCommentItemData) view.getTag(R.id.ks_voice_data);
                final ImageView voiceAnimaIv = (ImageView) view.getTag(R.id.ks_voice_view);
                if (itemData == null) {
                    return;
                }
                if ((itemData.commentType == 2) || (itemData.commentType == 5)) {
                    if (!TextUtils.isEmpty(itemData.commentUrl)) {
                        // The playing flag is global. If any voice is playing, including another
                        // comment's, the click stops it and resets this row's icon instead of
                        // starting a new clip.
                        if (ShortVoicePlayManager.isPlaying) {
                            itemData.bvoiceing = false;

                            ShortVoicePlayManager.stopPlayVoice();
                            if (voiceAnimaIv.getDrawable() instanceof AnimationDrawable) {
                                final AnimationDrawable drawable = (AnimationDrawable) voiceAnimaIv.getDrawable();
                                if (drawable != null) {
                                    drawable.stop();
                                    voiceAnimaIv.setImageResource(R.drawable.comment_play_voice_icon_03);
                                }
                            }
                        } else {
                            itemData.bvoiceing = true;
                            voiceAnimaIv.setImageResource(R.drawable.comment_voice_play_icons);
                            ((AnimationDrawable) voiceAnimaIv.getDrawable()).start();
                            // On completion the icon is reset, the shared playing path is cleared,
                            // and every row is rebound. This lets each visible voice row work out
                            // its icon again from the now-empty path.
                            ShortVoicePlayManager.playVoice(itemData.commentUrl, new IMediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(IMediaPlayer iMediaPlayer) {//停止播放录音
                                    if (voiceAnimaIv.getDrawable() instanceof AnimationDrawable) {
                                        AnimationDrawable drawable = ((AnimationDrawable) voiceAnimaIv.getDrawable());
                                        if (drawable != null) {
                                            drawable.stop();
                                            voiceAnimaIv.setImageResource(R.drawable.comment_play_voice_icon_03);
                                        }
                                    }
                                    ShortVoicePlayManager.mPlayingVoicePath = "";
                                    itemData.bvoiceing = false;
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }
            } else if (id == R.id.item_xly_pic_iv) {
                //单一图片
                String picUrl = (String) view.getTag();
                // The single image's URL comes from the tag set in setCommentData. It opens as a
                // one-item list at index 0.
                ArrayList<String> urlList = new ArrayList<>();
                urlList.add(picUrl);
                PhotoAndVideoPreviewActivity.startActivityWithPhoto(mContext, urlList, 0);
            } else if (id == R.id.item_xly_comment_text_moretv) {
                //展开收起
                CampCommentItemData comment = (CampCommentItemData) view.getTag();
                if (comment == null) {
                    return;
                }
                // Flipping isShowAll and rebinding the row makes setCommentTextData apply the new
                // line limit, because hasEllipsis is already cached on the model.
                comment.isShowAll = !comment.isShowAll;
                notifyItemChanged(position);

            } else if (id == R.id.item_xly_video_layout) {
                //播放视频
                CampCommentItemData videoContent = (CampCommentItemData) view.getTag();
                // Background audio is paused first. The preview opens with a one-item video list
                // and the comment's cover.
                if (videoContent != null) {
                    if (!TextUtils.isEmpty(videoContent.commentUrl)) {
                        if (MusicServiceUtil.isPlaying()) {
                            MusicServiceUtil.pausePlay(mContext);
                        }

                        ArrayList<String> list = new ArrayList<>();
                        list.add(videoContent.commentUrl);
                        PhotoAndVideoPreviewActivity.startActivityWithVideo(mContext, list, videoContent.videoCover);
                    }
                }
            }
        }
    };


    /**
     * Shows one image at a fixed width of 180dp, with a height that keeps the image's aspect ratio
     * once the final image size is known. Example: if 180dp is 540px and the image is 600x400, the
     * height becomes 540*400/600 = 360px. The layoutParams object is captured before loading and
     * updated in place.
     */
    private void setWrapImage(final SimpleDraweeView singlePicIv, String url) {
        singlePicIv.setImageURI(url);
        final ViewGroup.LayoutParams layoutParams = singlePicIv.getLayoutParams();
        ControllerListener listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                if (imageInfo == null) {
                    return;
                }
                int width = CommonUtils.dp2px(180.0F);
                int height = (int) ((float) (width * imageInfo.getHeight()) / imageInfo.getWidth());

                layoutParams.width = width;
                layoutParams.height = height;
                singlePicIv.setLayoutParams(layoutParams);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                LogUtil.d("Intermediate image received");
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                LogUtil.d("Error loading %s");
            }
        };

        // The controller replaces the one created by setImageURI above, so that the size listener
        // is attached to this load.
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setControllerListener(listener)
                .setUri(url)
                .build();
        singlePicIv.setController(draweeController);
    }

    /**
     * The text view is tagged with its model so that deferred callbacks can detect that the view
     * was rebound to another comment, and then do nothing. The layout listener removes itself
     * after its first call.
     */
    private void setCommentTextData(final TextView commentTv, final TextView moreTv, final CampCommentItemData model) {
        commentTv.setText(model.comment);
        commentTv.setTag(model);
        commentTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                commentTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (commentTv.getTag() != model) {
                    return;
                }
                // On the first bind hasEllipsis is unknown. It is measured after a post, when the
                // layout exists: it becomes true when there are more than LINES lines or the last
                // line is ellipsized. The result is cached on the model, so later binds take the
                // else branch and skip measuring.
                if (model.hasEllipsis == null) {
                    commentTv.post(() -> {
                        if (commentTv.getTag() == model && commentTv.getLayout() != null) {
                            Layout layout  = commentTv.getLayout();
                            int  ellipsisCount =  layout.getEllipsisCount(commentTv.getLineCount() - 1);
                            if(model.hasEllipsis == null){
                                model.hasEllipsis = commentTv.getLineCount() > LINES||ellipsisCount!=0;
                            }
                            moreTv.setVisibility(model.hasEllipsis ? View.VISIBLE : View.GONE);
                            // isShowAll is set only on this first measure. Example: a last line
                            // with 3 ellipsized characters gives hasEllipsis true and isShowAll
                            // true, so setTextViewLines gets true. The "more" label's click later
                            // flips isShowAll to false.
                            model.isShowAll = ellipsisCount > 0 ? true : false;
                            setTextViewLines(commentTv, moreTv, model.hasEllipsis && !model.isShowAll ? false : true);
                        }

                    });
                } else {
                    moreTv.setVisibility(model.hasEllipsis ? View.VISIBLE : View.GONE);
                    setTextViewLines(commentTv, moreTv, (!model.hasEllipsis || model.isShowAll));
                }
            }
        });
    }

    /**
     * A false value lifts the limit to 100 lines and sets the label to the collapse string. A true
     * value caps the text at LINES and sets the label to the show-all string.
     */
    private void setTextViewLines(final TextView commentTv, final TextView inferTv, boolean showAll) {
        if (!showAll) {
            commentTv.setMaxLines(100);
            inferTv.setText(getContext().getString(R.string.comment_packup_text));
        } else {
            commentTv.setMaxLines(LINES);
            inferTv.setText(getContext().getString(R.string.comment_all_text));
        }
    }

    /**
     * With an empty cover, the recycled holder keeps its previous cover image.
     */
    private void setVideoData(SimpleDraweeView videoIv, String videoCover) {
        if (!TextUtils.isEmpty(videoCover)) {
            videoIv.setImageURI(Uri.parse(videoCover));
        }
    }

    /**
     * Sends the given player straight to window fullscreen.
     */
    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        //直接横屏
        standardGSYVideoPlayer.startWindowFullscreen(mContext, true, true);
    }

    /**
     * The layout manager and spacing decoration are added only once per grid. Recycled holders
     * keep them, and adding a decoration on every bind would stack the spacing.
     */
    private void setGridData(RecyclerView gridView, String urlStr,String previewImgUrl) {
        if (gridView.getLayoutManager() == null) {
            gridView.setLayoutManager(new GridLayoutManager(mContext, 3));
            gridView.addItemDecoration(new SpaceItemDecoration(DpUtils.dp2px(5.0F)));
        }
        if (gridView.getAdapter() == null) {
            gridView.setAdapter(new CampCommentPicAdapter(mContext));
        }
        ArrayList<String> list = new ArrayList<>();
        // Example: "a,b,c" gives three URLs. split drops trailing empty pieces, so "a,b," gives
        // two, and "," alone gives none, in which case the grid adapter is not updated.
        String[] picArray = urlStr.split(",");
        for (String itemUrl : picArray) {
            list.add(itemUrl);
        }
        ArrayList<String> previewUrlList = new ArrayList<>();
        if (!TextUtils.isEmpty(previewImgUrl)) {
            String[] previewArray = previewImgUrl.split(",");
            for (String itemUrl : previewArray) {
                previewUrlList.add(itemUrl);
            }
        }

        if (!list.isEmpty()) {
            CampCommentPicAdapter gridAdapter = (CampCommentPicAdapter) gridView.getAdapter();
            gridAdapter.setListData(list,previewUrlList);
        }
    }


    /**
     * Finds the laid-out row at position and starts its preview video when the player is idle,
     * paused or finished, pausing background audio first. It does nothing if the row has no view
     * yet, for example because it is not on screen.
     */
    private void getRealPositionView(int position) {

        if (getRecyclerView() == null || getRecyclerView().getLayoutManager() == null) {
            return;
        }
        View viewHolder = getRecyclerView().getLayoutManager().findViewByPosition(position);
        if (viewHolder == null) {
            return;
        }
        if (MusicServiceUtil.isPlaying()) {
            MusicServiceUtil.pausePlay(getContext());
        }
        final StandardGSYVideoPlayer mVideo = (StandardGSYVideoPlayer) viewHolder.findViewById(R.id.xly_left_freelook_viedeoview);
        // 5: paused, 6: playback completed
        if (mVideo != null && !mVideo.isInPlayingState() || (mVideo != null && (mVideo.getCurrentState() == 5 || mVideo.getCurrentState() == 6))) {
            mVideo.getStartButton().performClick();
        }
    }

    /**
     * Scrolls first, then waits 1000ms before looking up the row view, giving the RecyclerView
     * time to lay it out. The Handler binds to the calling thread's looper, so this must be called
     * from a thread that has one, such as the main thread.
     */
    public void scrollFreelook(int position) {
        if (getRecyclerView() == null || getRecyclerView().getLayoutManager() == null) {
            return;
        }
        getRecyclerView().scrollToPosition(position);
        new Handler().postDelayed(() -> getRealPositionView(position), 1000);
    }

    /**
     * Arms the one-shot scroll to the free-preview row at index. It takes effect on the next
     * description page load.
     */
    public void setWebLayoutScroll(boolean b, int index) {
        isInitToFreeLook = b;
        mFreeLookIndex = index;
    }

    /**
     * Sets the product used by cast-screen analytics.
     */
    public void setCampData(CampProductInfoData campData) {
        mCampData = campData;
    }

    /**
     * An empty or null source makes the member click use the default source.
     */
    public void setSourceCode(String sourceCode) {
        mSourceCode = sourceCode;
    }

    /**
     * The flag is cleared right after scheduling, so pages reloaded by later rebinds of the
     * description row do not scroll again. From page finish to the start click takes about 2
     * seconds: 1000ms here plus 1000ms in scrollFreelook.
     */
    private void scorllInit() {
        if (!isInitToFreeLook) {
            return;
        }
        new Handler().postDelayed(() -> scrollFreelook(mFreeLookIndex), 1000);
        isInitToFreeLook = false;
    }
}
