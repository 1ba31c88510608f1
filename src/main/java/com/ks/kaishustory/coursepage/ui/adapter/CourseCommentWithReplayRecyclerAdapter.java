/*
 * Binds a mixed list of training-camp comment rows: title rows, a header row with an
 * answered/unanswered toggle, comment rows (text, voice, images or video plus inline replies) and
 * an empty-state row. convert dispatches on view type, and comment rows go through initCommonView,
 * which wires handlers for voice playback, praise, reply, featured marking and deletion. Voice
 * state is shared across rows through ShortVoicePlayManager's static fields plus mLastPlayingItem,
 * mLastReplyPlayingItem and mNextPlayDisposable, so starting one clip stops the previous one.
 * Network actions subscribe to service observables, then update item fields and rebind rows. Child
 * clicks registered with addOnClickListener reach innerItemClickListener, which acts only once it
 * is attached to the RecyclerView.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.SpaceItemDecoration;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommentMsgItem;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CourseDetail;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.comment.ReplayCommentListener;
import com.ks.kaishustory.coursepage.data.repository.HomeWeikeNetRepository;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;
import com.ks.kaishustory.coursepage.ui.activity.HomeWorkShareTempleteActivity;
import com.ks.kaishustory.coursepage.ui.activity.PersonalCourseActivity;
import com.ks.kaishustory.coursepage.ui.activity.PhotoAndVideoPreviewActivity;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampCourseActivity;
import com.ks.kaishustory.event.CampClickOnlyMeEvent;
import com.ks.kaishustory.event.CampCommentReplayEvent;
import com.ks.kaishustory.event.ClickItemMediaEvent;
import com.ks.kaishustory.event.DeleteCommentEvent;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.VoiceViewFormatter;
import com.ks.kaishustory.utils.spannable.CircleMovementMethod;
import com.ks.kaishustory.utils.spannable.SpannableClickable;
import com.ks.kaishustory.view.IconFontTextview;
import com.ks.kaishustory.view.KsAvatarView;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.ksutils.DpUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 评论 回复
 */
public class CourseCommentWithReplayRecyclerAdapter extends BaseMultiItemQuickAdapter<CampCommentItemData, BaseViewHolder> {
    private final String TAG = "CommentReplayAdapter";

    private final int PRAISE_DO = 1;
    private final int PRAISE_CANCEL = -1;
    private final int IS_TOP = 1; //是否置顶
    private final int IS_HIGH_QUALITY = 1; //是否精品课
    private final int IS_GIVE_LIKE = 1; //是否已点赞
    /**
     * Reply user-type codes: getUserRole adds a parenthesised teacher or assistant suffix for 1
     * and 2, and setClickableSpan paints those names amber; 0 and any other value get no suffix
     * and grey.
     */
    private final int USER_ROLE_STUDENT = 0;
    private final int USER_ROLE_TEACHER = 1;
    private final int USER_ROLE_ASSISTANT = 2;
    /**
     * 播放完成后下一声音播放间隔时间 毫秒
     */
    public static final int NEXT_PLAY_INTERVAL_TIME = 300;
    /**
     * 评论文字折叠时显示的行数
     */
    private final int LINES = 6;
    /**
     * 播放类似 或者视频类型
     */
    private final int DEFAULT_TYPE = 0;
    private final int KEY_COMMENT = 111;
    private final int KEY_NO_COMMENT = 112;
    /**
     * Top-level comment whose voice was last started; its bvoiceing flag is cleared when another
     * clip starts or a reply voice begins.
     */
    private CampCommentItemData mLastPlayingItem;
    /**
     * Reply whose voice was last started; a tap on a comment voice while this is playing only
     * stops it and rebinds mLastReplyPosition.
     */
    private CampCommentMsgItem mLastReplyPlayingItem;
    private boolean isPlayItemVideo = false; //是否有的item播放视频了
    private ReplayCommentListener mReplayCommentListener;
    private int mLastReplyPosition;
    private CourseDetail mCourseDetail;
    /**
     * Besides 0 and 2, the header toggle sets 3 or 4 here, and switchButtonStatus uses that value
     * to choose which of the answered/unanswered buttons is highlighted.
     */
    private int mShowType;//0默认状态 2 我的作业
    private final int mListType; //3每课的作业区   4每课的提问区
    /**
     * Nothing in this class sets this to true; while it is false, praise and reply clicks go
     * ahead, and when true they return at once.
     */
    private boolean isChoiceness; //是否精选课
    /**
     * Flipped on each header toggle click and mapped to mShowType 3 when true and 4 when false.
     */
    private boolean mIsSelected = false; //是否是我的
    /**
     * Checked with mListType 3; only values 1 and 2 show the featured control on each comment row.
     */
    private int mUserType;//课程老师类型 用于判断老师精选评论权限

    private GSYVideoOptionBuilder mGsyBuilder;
    /**
     * Pending timer that starts the next part of a multi-part voice comment; cancelNextPlay
     * disposes it so a stopped chain does not resume.
     */
    private Disposable mNextPlayDisposable;

    /**
     * The list starts with no data (super(null)); rows are supplied through the base adapter
     * later. Types 0 and 102 share one comment layout and both go to initCommonView.
     */
    public CourseCommentWithReplayRecyclerAdapter(int listType, int showType) {
        super(null);
        mListType = listType;
        mShowType = showType;
        mGsyBuilder = new GSYVideoOptionBuilder();
        //课程评论
        addItemType(101, R.layout.item_trainingcamp_title);
        addItemType(103, R.layout.item_trainingcamp_header);
        addItemType(0, R.layout.item_xlydetail_kecheng_comment_with_replay);
        addItemType(102, R.layout.item_xlydetail_kecheng_comment_with_replay);
        addItemType(105, R.layout.item_empty_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, CampCommentItemData itemData, int pos) {
        // Type 101 is a section title, 103 the list header, 105 the empty-state row; every other
        // type, including 0 and 102, is bound as a full comment.
        switch (helper.getItemViewType()) {
            case 101:
                TextView tv_title = helper.getView(R.id.tv_title);
                View layout_share_homework = helper.getView(R.id.layout_share_homework);
                tv_title.setText(itemData.itemTitle);
                LogUtil.e(TAG, "item auditStatus " + itemData.auditStatus);
                // Only auditStatus 2 shows the share button; the item itself is stored as the view
                // tag so innerItemClickListener can hand it to the share screen.
                if (itemData != null && itemData.auditStatus == 2) {
                    layout_share_homework.setVisibility(View.VISIBLE);
                    layout_share_homework.setTag(itemData);
                    helper.addOnClickListener(R.id.layout_share_homework);
                } else {
                    layout_share_homework.setVisibility(View.GONE);
                }
                break;
            case 103:
                TextView tvTitle = helper.getView(R.id.tv_title);
                View commentView = helper.getView(R.id.layout_comment);
                TextView commentTv = helper.getView(R.id.btn_commented);
                TextView noCommentTv = helper.getView(R.id.btn_no_comment);
                // The toggle is hidden first on every bind because holders are recycled; it is
                // shown again only for list 3 or 4 when mShowType is not 0.
                commentView.setVisibility(View.GONE);
                tvTitle.setText(itemData.itemTitle);
                // Highlight is applied before the visibility decision, so the buttons already
                // match mShowType when the toggle appears.
                switchButtonStatus(commentTv, noCommentTv);
                if (mListType == 3 && mShowType != 0) {
                    commentView.setVisibility(View.VISIBLE);
                    helper.addOnClickListener(R.id.layout_comment);
                    // The whole row view is the tag so the click handler can find both buttons
                    // inside it and recolor them.
                    helper.getView(R.id.layout_comment).setTag(helper.itemView);
                } else if (mListType == 4 && mShowType != 0) {
                    commentView.setVisibility(View.VISIBLE);
                    commentTv = helper.getView(R.id.btn_commented);
                    noCommentTv = helper.getView(R.id.btn_no_comment);
                    helper.addOnClickListener(R.id.layout_comment);
                    // The question list reuses the same buttons with answered/unanswered labels
                    // instead of the layout's own text.
                    commentTv.setText("已回答");
                    noCommentTv.setText("未回答");
                    helper.getView(R.id.layout_comment).setTag(helper.itemView);
                }
                break;
            case 105:
                TextView tvNoData = helper.getView(R.id.tv_no_data);
                tvNoData.setText(itemData.nodataText);
                break;
            default :
                initCommonView(helper, itemData, pos);
                break;
        }
    }

    /**
     * mShowType 3 highlights the commented button and 4 the no-comment one; any other value leaves
     * both buttons as the layout or a previous bind left them.
     */
    private void switchButtonStatus(TextView commentTv, TextView noCommentTv) {
        if (mShowType == 3) {
            commentTv.setTextColor(mContext.getResources().getColor(R.color.icon_orange));
            commentTv.setBackgroundResource(R.drawable.button_bg_circle_border_white);
            noCommentTv.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));
            noCommentTv.setBackground(null);
        } else if (mShowType == 4) {
            noCommentTv.setTextColor(mContext.getResources().getColor(R.color.icon_orange));
            noCommentTv.setBackgroundResource(R.drawable.button_bg_circle_border_white);
            commentTv.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));
            commentTv.setBackground(null);
        }
    }

    //评论条目
    private void initCommonView(BaseViewHolder helper, CampCommentItemData itemData, int pos) {
        // Each view is looked up on every bind, and most visibilities are set on every path,
        // because a recycled holder may carry state from a row of another commentType.
        KsAvatarView avatar = helper.getView(R.id.item_xly_comment_seed_icon);
        TextView userName = helper.getView(R.id.item_xly_commment_tv_zuozhe);
        TextView commentTime = helper.getView(R.id.item_xly_comment_creattime_tv);

        final View textLayout = helper.getView(R.id.item_xly_comment_text_layout);
        TextView moreText = helper.getView(R.id.item_xly_comment_text_moretv);
        TextView commentContent = helper.getView(R.id.item_xly_comment_content_tv);
        RecyclerView rvPic = helper.getView(R.id.item_xly_pic_gridview);
        View videoLayout = helper.getView(R.id.item_xly_video_layout);
        SimpleDraweeView videoCover = helper.getView(R.id.iv_video_cover);
        final View audiolayout = helper.getView(R.id.item_xly_rl_sound);
        final ImageView ivVoiceAnima = helper.getView(R.id.item_xly_voiceanim_iv);
        TextView audioTime = helper.getView(R.id.item_xly_voice_tv);
        final SimpleDraweeView iconZhiding = helper.getView(R.id.item_zhiding_icon);
        final SimpleDraweeView iconZhijing = helper.getView(R.id.item_zhijing_icon);
        IconFontTextview praiseIcon = helper.getView(R.id.item_zan_icon);
        TextView tvPraiseCount = helper.getView(R.id.item_zan_count_tv);
        final LinearLayout replayContent = helper.getView(R.id.layout_replay_content);
        FrameLayout layoutZan = helper.getView(R.id.layout_zan);
        final FrameLayout layoutComment = helper.getView(R.id.layout_comment);
        ImageView ivCommentIcon = helper.getView(R.id.item_comment_icon);
        LinearLayout deleteBtn = helper.getView(R.id.item_commment_candel_layout);
        SimpleDraweeView singleImage = helper.getView(R.id.iv_simple_image);
        View bottomLine = helper.getView(R.id.view_bottom_line); //分割线
        View clockinTextLayout = helper.getView(R.id.layout_clockin_text); //打卡评论内容
        SimpleDraweeView clockinIcon = helper.getView(R.id.item_clockin_icon);
        TextView clockinText = helper.getView(R.id.tv_clockin_text);
        View itemContainer = helper.getView(R.id.layout_item_container);
        View bottomMargin = helper.getView(R.id.view_bottom_margin);
        View layoutWithZan = helper.getView(R.id.layout_with_zan); //包含点赞布局
        //回答
        TextView tvAnswer = helper.getView(R.id.tv_answer); //回答
        ImageView ivBoutique = helper.getView(R.id.iv_boutique);//精选
        // The featured switch appears only in the homework list and only when mUserType is 1 or 2;
        // for everyone else it is hidden.
        if (mListType == 3 && (mUserType == 2 || mUserType == 1)) {
            ivBoutique.setVisibility(View.VISIBLE);
            ivBoutique.setTag(itemData);
            boolean isBoutique = itemData.isBoutique == CampCommentItemData.IS_BOUTIQUE;
            ivBoutique.setImageResource(isBoutique ? R.drawable.boutique_light : R.drawable.boutique_duck);
            helper.setText(R.id.tv_boutique_word, isBoutique ? "取消精选" : "精选");
            // Example: isBoutique equals IS_BOUTIQUE, so the icon shows the light image and the
            // label reads cancel; a tap sets the dark image at once and sends 0 to the server.
            final int targetBoutique = isBoutique ? 0 : 1;//点击事件是要反向操作
            ivBoutique.setOnClickListener(v -> {
                ivBoutique.setImageResource(targetBoutique == CampCommentItemData.IS_BOUTIQUE ? R.drawable.boutique_light : R.drawable.boutique_duck);
                // indexOf runs at click time, so the position reflects the item's current place in
                // mData rather than the position captured when the row was bound.
                handleBoutiqueEvent(itemData, mData.indexOf(itemData), targetBoutique);
            });
        } else {
            ivBoutique.setVisibility(View.GONE);
        }
        // The question list hides the praise area and shows an answer button; the button's tags
        // carry the item and, under R.string.add_tag, the row view for innerItemClickListener.
        if (mListType == 4) {
            layoutWithZan.setVisibility(View.GONE);
            tvAnswer.setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.tv_answer);
            tvAnswer.setTag(itemData);
            tvAnswer.setTag(itemData);
            tvAnswer.setTag(R.string.add_tag, helper.itemView);
        } else {
            layoutWithZan.setVisibility(View.VISIBLE);
            tvAnswer.setVisibility(View.GONE);
        }
        // These listeners capture pos from this bind; handleSoundEvent and handleDianZanEvent read
        // the item and icon from the view tags set further down.
        audiolayout.setOnClickListener(v -> {
            handleSoundEvent(v, pos);
        });

        layoutZan.setOnClickListener(v -> {
            handleDianZanEvent(v, layoutZan, pos);
        });
        layoutComment.setOnClickListener(v -> {
            if (mData != null) {
                ivCommentIcon.clearFocus();
                handleCommentReplay(itemData, mData.indexOf(itemData), helper.itemView);
            }
        });
        // Flips the expanded flag and rebinds the row; setCommentTextData then reads hasEllipsis
        // and isShowAll to choose the line limit and label.
        moreText.setOnClickListener(view -> {
            CampCommentItemData data = (CampCommentItemData) view.getTag();
            if (null == data) {
                return;
            }
            data.isShowAll = !data.isShowAll;
            notifyItemChanged(pos);
        });

        // The user id tags are read by innerItemClickListener to open the author's personal page.
        userName.setTag(itemData.userId);
        avatar.setTag(itemData.userId);
        helper.addOnClickListener(R.id.item_xly_commment_tv_zuozhe);
        helper.addOnClickListener(R.id.item_xly_comment_seed_icon);
        // In the my-homework view the whole row opens the course page for this comment's
        // commentId.
        if (mShowType == 2) {
            helper.itemView.setOnClickListener(view -> {
                TrainingCampCourseActivity.startActivity(getContext(), itemData.commentId, 0);
            });
        }

        String voicePath = ShortVoicePlayManager.mPlayingVoicePath;
        // The playing flag is recomputed from the manager's current path on each bind, so a
        // recycled row shows the animated icon only when its commentUrl equals that path.
        itemData.bvoiceing = (itemData.commentUrl != null && itemData.commentUrl.equals(voicePath));
        singleImage.setVisibility(View.GONE);
        if (itemData.bvoiceing) {
            ivVoiceAnima.setImageResource(R.drawable.comment_voice_play_icons);
            ((AnimationDrawable) ivVoiceAnima.getDrawable()).start();
        } else {
            if (ivVoiceAnima.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable animVoice = (AnimationDrawable) ivVoiceAnima.getDrawable();
                if (animVoice != null) {
                    animVoice.stop();
                }
            }
            ivVoiceAnima.setImageResource(R.drawable.comment_play_voice_icon_03);
        }

        //tag
        helper.itemView.setTag(itemData);
        audiolayout.setTag(R.id.ks_voice_data, itemData);
        audiolayout.setTag(R.id.ks_voice_view, ivVoiceAnima);
        // The avatar is set only when a head image URL is present.
        if (!(TextUtils.isEmpty(itemData.headImgUrl))) {
            avatar.setNormal(itemData.headImgUrl, itemData.gifthatsurl, itemData.isMember());
        }
        userName.setText(itemData.nickname);
        layoutZan.setTag(R.id.ks_comment_data, itemData);
        layoutZan.setTag(R.id.ks_comment_view, praiseIcon);
        moreText.setTag(itemData);

        // praiseStatus 1 shows the filled orange icon; any other value shows the grey outline
        // icon.
        if (itemData.praiseStatus == 1) {
            praiseIcon.setText(R.string.iconfont_like);
            praiseIcon.setTextColor(Color.parseColor("#ff5000"));
        } else {
            praiseIcon.setText(R.string.iconfont_dislike);
            praiseIcon.setTextColor(Color.parseColor("#999999"));
        }
        // createTime is read as epoch milliseconds, formatted as yyyy-MM-dd HH:mm in the default
        // time zone, then turned into display text by CommonUtils.getCommonItemTime.
        long creatTimeLong = itemData.createTime;
        SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String creatTime = mFormatter.format(new Date(creatTimeLong));
        commentTime.setText(CommonUtils.getCommonItemTime(creatTime));
        if (itemData.isTop == IS_TOP) {
            iconZhiding.setVisibility(View.VISIBLE);
            iconZhiding.setImageResource(R.drawable.ic_comment_top_tag);
        } else {
            iconZhiding.setVisibility(View.GONE);
        }

        if (itemData.isBoutique == 1) {
            iconZhijing.setVisibility(View.VISIBLE);
            iconZhijing.setImageResource(R.drawable.ic_comment_good_tag);
        } else {
            iconZhijing.setVisibility(View.GONE);
        }

        // A count of zero or below shows no number next to the praise icon.
        if (itemData.praiseCount > 0) {
            tvPraiseCount.setText(String.valueOf(itemData.praiseCount));
        } else {
            tvPraiseCount.setText("");
        }
        //回复列表
        if (itemData.replyList != null && itemData.replyList.size() >= 0 && mData != null) {
            setReplyLayout(replayContent, mData, itemData, helper.itemView);
        } else {
            replayContent.removeAllViews();
        }
        //删除评论
        final String userId = LoginController.getMasterUserId();
        if (userId.equals(itemData.userId)) {
            deleteBtn.setVisibility(View.VISIBLE);
            deleteBtn.setOnClickListener(v -> {
                showDelelteDialog(itemData, pos);
            });
        } else {
            deleteBtn.setVisibility(View.GONE);
        }
        commentContent.setText("");
        commentContent.setVisibility(View.VISIBLE);
        // The first bind caches the layout's original text colors in a tag; later binds restore
        // them, because clock-in rows recolor the same view grey.
        if (commentContent.getTag(R.id.ks_comment_view) == null) {
            commentContent.setTag(R.id.ks_comment_view, commentContent.getTextColors());
        }
        commentContent.setTextColor((ColorStateList) commentContent.getTag(R.id.ks_comment_view));
        // Clock-in posts (contentType 2) show the check-in icon, the clock-in count and grey text;
        // otherwise the my-homework view shows contentName without the icon, with a 5 dp bottom
        // margin.
        if (itemData.contentType == 2) {
            clockinTextLayout.setVisibility(View.VISIBLE);
            clockinIcon.setVisibility(View.VISIBLE);
            clockinIcon.setImageURI(Uri.parse("res://com.ks.kaishustory/" + R.drawable.trainingcamp_checkin));
            clockinText.setText(KaishuApplication.getContext().getString(R.string.trainingcamp_complete_clockin_count,
                    String.valueOf(itemData.signTime)));
            commentContent.setTextColor(getContext().getResources().getColor(R.color.color_9b9b9b));
        } else if (mShowType == 2) {
            clockinTextLayout.setVisibility(View.VISIBLE);
            clockinIcon.setVisibility(View.GONE);
            clockinText.setText(itemData.contentName);
            RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            clockinText.setTextColor(getContext().getResources().getColor(R.color.color_9b9b9b));
            textLp.setMargins(0, 0, 0, DpUtils.dp2px(5));
            clockinText.setLayoutParams(textLp);
        } else {
            clockinTextLayout.setVisibility(View.GONE);
        }
        bottomLine.setVisibility(itemData.isShowBottomLine ? View.VISIBLE : View.GONE);
        rvPic.clearFocus();
        rvPic.setFocusable(false);
        videoLayout.setVisibility(View.GONE);

        // Each branch shows its own media container and hides the others; the single-image view
        // was hidden above, and only setGridData shows it again.
        switch (itemData.commentType) {
            case 0://回复
                videoLayout.setVisibility(View.GONE);
                rvPic.setVisibility(View.GONE);
                audiolayout.setVisibility(View.GONE);
                break;
            case 1://文字
                // The text block is made visible only when the comment has text; the text itself
                // is bound either way.
                if (!TextUtils.isEmpty(itemData.comment)) {
                    textLayout.setVisibility(View.VISIBLE);
                }
                setCommentTextData(commentContent, moreText, itemData);

                rvPic.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                audiolayout.setVisibility(View.GONE);
                break;
            case 2://语音
                // The duration is formatted as minutes and seconds, and VoiceViewFormatter sizes
                // the voice bar from the same duration.
                String audioSubtitle = CommonBaseUtils.getMinuteSecondFormatTime(itemData.duration);
                audioTime.setText(audioSubtitle);
                audiolayout.setVisibility(View.VISIBLE);
                VoiceViewFormatter.formatVoiceViewWidth(itemData.duration, audiolayout);

                textLayout.setVisibility(View.GONE);
                rvPic.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                break;
            case 3://图片
                String urlString = itemData.commentUrl;
                // An empty image URL hides the other views and stops binding here.
                if (TextUtils.isEmpty(urlString)) {
                    textLayout.setVisibility(View.GONE);
                    audiolayout.setVisibility(View.GONE);
                    rvPic.setVisibility(View.GONE);
                    return;
                }
                // The grid is shown here, but setGridData hides it again and shows the single
                // image view when there is only one URL.
                rvPic.setVisibility(View.VISIBLE);
                setGridData(rvPic, singleImage, urlString, itemData.previewImgUrl, itemData.imgType, itemData.imgWidth, itemData.imgHeight, itemData.contentId, itemData.campId);

                textLayout.setVisibility(View.GONE);
                audiolayout.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                break;
            case 4://视频
                videoLayout.setVisibility(View.VISIBLE);
                setVideoData(videoLayout, videoCover, itemData.commentUrl, itemData.videoCover, "", pos, itemData.contentId, itemData.campId);

                textLayout.setVisibility(View.GONE);
                rvPic.setVisibility(View.GONE);
                audiolayout.setVisibility(View.GONE);
                break;
            case 5://文字 类型5 带语音
                if (!TextUtils.isEmpty(itemData.comment)) {
                    textLayout.setVisibility(View.VISIBLE);
                }
                setCommentTextData(commentContent, moreText, itemData);
                String audioSubtitle2 = CommonBaseUtils.getMinuteSecondFormatTime(itemData.duration);
                audioTime.setText(audioSubtitle2);
                audiolayout.setVisibility(View.VISIBLE);
                VoiceViewFormatter.formatVoiceViewWidth(itemData.duration, audiolayout);

                rvPic.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                break;
            case 6://带图片
                if (!TextUtils.isEmpty(itemData.comment)) {
                    textLayout.setVisibility(View.VISIBLE);
                }
                setCommentTextData(commentContent, moreText, itemData);

                String cImgUrlstring = itemData.commentUrl;
                // As in the image case, an empty URL returns early; videoLayout is already GONE
                // from before the switch, and the text stays bound.
                if (TextUtils.isEmpty(cImgUrlstring)) {
                    audiolayout.setVisibility(View.GONE);
                    rvPic.setVisibility(View.GONE);
                    return;
                }
                rvPic.setVisibility(View.VISIBLE);
                setGridData(rvPic, singleImage, cImgUrlstring, itemData.previewImgUrl, itemData.imgType, itemData.imgWidth, itemData.imgHeight, itemData.contentId, itemData.campId);

                audiolayout.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                break;
            case 7://带视频
                if (!TextUtils.isEmpty(itemData.comment)) {
                    textLayout.setVisibility(View.VISIBLE);
                }
                setCommentTextData(commentContent, moreText, itemData);

                videoLayout.setVisibility(View.VISIBLE);
                // Same video binding as type 4; the text above it is bound through
                // setCommentTextData.
                setVideoData(videoLayout, videoCover, itemData.commentUrl, itemData.videoCover, "", pos, itemData.contentId, itemData.campId);

                rvPic.setVisibility(View.GONE);
                audiolayout.setVisibility(View.GONE);
                break;
            default:
                videoLayout.setVisibility(View.GONE);
                rvPic.setVisibility(View.GONE);
                commentContent.setVisibility(View.GONE);
                audiolayout.setVisibility(View.GONE);
        }
    }

    /**
     * 是否在使用手指点击播放
     */
    private boolean isStopPlayByClick = false;

    /**
     * Controls whether handleDeleteCommentResult appends an empty-state row when the header count
     * drops to zero; it defaults to true.
     */
    public void setShowEmptyItem(boolean showEmptyItem) {
        isShowEmptyItem = showEmptyItem;
    }

    public boolean getShowEmptyItem() {
        return isShowEmptyItem;
    }

    private boolean isShowEmptyItem = true;

    //评论语音点击事件
    private void handleSoundEvent(View v, int pos) {
        // Toggles playback of a top-level voice comment, handling a clip on another row, a playing
        // reply and a running multi-part chain before starting anything new.
        Log.d(TAG, "handleSoundEvent: ");
        // With no network the tap does nothing at all, not even stopping a clip that is playing.
        if (!CommonBaseUtils.isNetworkAvailable()) return;
        CampCommentItemData attachData = (CampCommentItemData) v.getTag(R.id.ks_voice_data);
        ImageView imageView = (ImageView) v.getTag(R.id.ks_voice_view);
        if (attachData == null) return;
        // Only voice (2) and text-with-voice (5) comments respond; other types carry no playable
        // URL here.
        if (attachData.commentType != 2 && attachData.commentType != 5) return;
        Context context = getContext();
        String pid = "";
        // The product id is used only for the analytics event below and stays empty unless the
        // host is TrainingCampCourseActivity.
        if (context != null && context instanceof TrainingCampCourseActivity)
            pid = ((TrainingCampCourseActivity) context).getProductId();
        if (!TextUtils.isEmpty(attachData.commentUrl)) {
            // Tapping a different clip stops the last one and clears its flag before this one is
            // considered.
            if (mLastPlayingItem != null && !attachData.commentUrl.equals(mLastPlayingItem.commentUrl)) {
                mLastPlayingItem.bvoiceing = false;
                stopVoicePlay(imageView);
            }
            // While a reply voice is playing, this tap only stops it and rebinds the reply's row,
            // then returns; a second tap is needed to play this comment.
            if (mLastReplyPlayingItem != null && mLastReplyPlayingItem.bvoiceing) {
                mLastReplyPlayingItem.bvoiceing = false;
                stopVoicePlay(imageView);
                notifyItemChanged(mLastReplyPosition);
                return;
            }
            // If anything is still playing (for example this same clip), the tap acts as stop;
            // otherwise it starts this clip.
            if (ShortVoicePlayManager.isPlaying) {
                if (mLastPlayingItem != null) {
                    mLastPlayingItem.bvoiceing = false;
                }
                stopVoicePlay(imageView);
            } else {
                // Any pending next-part timer is cancelled and ClickItemMediaEvent is posted on
                // the bus before playback starts.
                cancelNextPlay();
                BusProvider.getInstance().post(new ClickItemMediaEvent());
                mLastPlayingItem = attachData;
                attachData.bvoiceing = true;
                imageView.setImageResource(R.drawable.comment_voice_play_icons);
                AnimationDrawable animVoice = (AnimationDrawable) imageView.getDrawable();
                animVoice.start();
                // Example: "a.mp3,b.mp3" queues [a, b] and plays a; when a ends, Complete polls
                // it, one URL is left, so b starts after 300 ms; when b ends the queue is empty
                // and refresh resets the icon and rebinds the row.
                if (attachData.commentUrl.contains(",")) {
                    //存在多个音频
                    String[] voices = attachData.commentUrl.split(",");
                    // A value made only of commas, such as ",", splits to an empty array, and then
                    // nothing is queued.
                    if (voices.length != 0) {
                        LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<>();
                        for (String url : voices) {
                            queue.add(url);
                        }

                        playVoice(queue.peek(), new Complete(queue, new OnCompletionRefreshListener() {
                            @Override
                            public void refresh() {
                                if (imageView.getDrawable() instanceof AnimationDrawable) {
                                    AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
                                    if (animationDrawable != null) {
                                        animationDrawable.stop();
                                        imageView.setImageResource(R.drawable.comment_play_voice_icon_03);
                                    }
                                }
                                ShortVoicePlayManager.mPlayingVoicePath = "";
                                attachData.bvoiceing = false;
                                notifyItemChanged(pos);

                            }
                        }));
                    }
                } else {
                    //单个音频
                    ShortVoicePlayManager.playVoice(attachData.commentUrl, new IMediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(IMediaPlayer mp) {
                            if (imageView.getDrawable() instanceof AnimationDrawable) {
                                AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
                                if (animationDrawable != null) {
                                    animationDrawable.stop();
                                    imageView.setImageResource(R.drawable.comment_play_voice_icon_03);
                                }
                            }
                            ShortVoicePlayManager.mPlayingVoicePath = "";
                            attachData.bvoiceing = false;
                            notifyItemChanged(pos);
                        }
                    });
                }
            }
            // Runs after the toggle, so bvoiceing decides whether play or pause is logged; only
            // the homework list logs, with the page name chosen by mShowType 0 or 2.
            if (mListType == 3) {
                if (mShowType == 0) {
                    AnalysisBehaviorPointRecoder.video_common_event("mcorse_detail", "work_fs_check", pid, attachData.bvoiceing ? "play" : "pause", true, String.valueOf(attachData.contentId), String.valueOf(attachData.campId));
                } else if (mShowType == 2) {//我的作业
                    AnalysisBehaviorPointRecoder.video_common_event("my_work", "work_fs_check", pid, attachData.bvoiceing ? "play" : "pause", true, String.valueOf(attachData.contentId), String.valueOf(attachData.campId));
                }
            }
        }
    }

    /**
     * Clearing the flag makes Complete treat the next completion as the clip ending by itself
     * rather than a user stop.
     */
    private void playVoice(String url, IMediaPlayer.OnCompletionListener onCompletionListener) {
        isStopPlayByClick = false;
        ShortVoicePlayManager.playVoice(url, onCompletionListener);
    }

    /**
     * 精选
     */
    @SuppressLint("CheckResult")
    private void handleBoutiqueEvent(CampCommentItemData itemData, int pos, int boutiqueValue) {
        // errcode 0 counts as success and stores the new value on the item; every outcome
        // refreshes all rows, which restores the icon from isBoutique after the click already
        // swapped it.
        HomeWeikeNetRepository repository = new HomeWeikeNetRepository();
        repository.toBoutique(itemData.commentId, boutiqueValue).subscribe(commonResultBean -> {
            if (commonResultBean != null && ((CommonResultBean) commonResultBean).errcode == 0) {
                if (boutiqueValue == CampCommentItemData.IS_BOUTIQUE) {
                    ToastUtil.showMessage("精选成功");
                } else {
                    ToastUtil.showMessage("取消精选");
                }
                itemData.isBoutique = boutiqueValue;
                notifyDataSetChanged();
            } else {
                ToastUtil.showMessage("精选失败");
                notifyDataSetChanged();
            }
        }, throwable -> {
            ToastUtil.showMessage("精选失败 网络异常");
            notifyDataSetChanged();
        });
    }

    /**
     * 回复语音点击事件
     */
    private void playReplyVoice(final ImageView voiceAnimaIv, CampCommentMsgItem item, CampCommentItemData itemData, int pos) {
        // Reply voices keep their audio URL in item.comment; an empty value just stops playback
        // and resets this icon.
        isStopPlayByClick = true;
        if (item == null) return;
        if (TextUtils.isEmpty(item.comment)) {
            item.bvoiceing = false;
            stopVoicePlay(voiceAnimaIv);
            return;
        }
        // A playing top-level comment is stopped through the manager and its flag cleared; its row
        // is not rebound here.
        if (mLastPlayingItem != null && mLastPlayingItem.bvoiceing) {
            mLastPlayingItem.bvoiceing = false;
            ShortVoicePlayManager.stopPlayVoice();
        }
        // Moving to a different reply clears the previous reply's flag and resets playback first.
        if (mLastReplyPlayingItem != null && !item.comment.equals(mLastReplyPlayingItem.comment)) {
            mLastReplyPlayingItem.bvoiceing = false;
            stopVoicePlay(voiceAnimaIv);
        }
        // A tap while the manager reports playing acts as stop; otherwise this reply starts and
        // becomes mLastReplyPlayingItem.
        if (ShortVoicePlayManager.isPlaying) {
            item.bvoiceing = false;
            stopVoicePlay(voiceAnimaIv);
        } else {
            cancelNextPlay();
            BusProvider.getInstance().post(new ClickItemMediaEvent());
            item.bvoiceing = true;
            mLastReplyPlayingItem = item;
            voiceAnimaIv.setImageResource(R.drawable.comment_voice_play_icons);
            AnimationDrawable animVoice = (AnimationDrawable) voiceAnimaIv.getDrawable();
            animVoice.start();
            // The row position is remembered so handleSoundEvent can rebind it when a comment
            // voice interrupts this reply.
            mLastReplyPosition = pos;
            ShortVoicePlayManager.playVoice(item.comment, new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {
                    if (voiceAnimaIv.getDrawable() instanceof AnimationDrawable) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) voiceAnimaIv.getDrawable();
                        if (animationDrawable != null) {
                            animationDrawable.stop();
                            voiceAnimaIv.setImageResource(R.drawable.comment_play_voice_icon_03);
                        }
                    }
                    // Completion clears the shared path and the reply's flag, marks the parent
                    // item and refreshes every row, since the reply view has no position of its
                    // own.
                    ShortVoicePlayManager.mPlayingVoicePath = "";
                    item.bvoiceing = false;
                    itemData.notifyItemChanged = true;
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Marks the stop as user-driven so Complete can tell it apart from a natural end, then stops
     * the manager and resets the icon if it is animating.
     */
    private void stopVoicePlay(ImageView voiceAnimIv) {
        cancelNextPlay();
        isStopPlayByClick = true;
        ShortVoicePlayManager.stopPlayVoice();
        if (voiceAnimIv.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) voiceAnimIv.getDrawable();
            if (animationDrawable != null) {
                animationDrawable.stop();
                voiceAnimIv.setImageResource(R.drawable.comment_play_voice_icon_03);
            }
        }
    }

    /**
     * Disposing and nulling makes repeated calls harmless and keeps a stopped chain from starting
     * its next part.
     */
    private void cancelNextPlay() {
        if (mNextPlayDisposable != null) {
            mNextPlayDisposable.dispose();
            mNextPlayDisposable = null;
        }
    }

    /**
     * 点赞点击事件
     */
    private void handleDianZanEvent(View v, FrameLayout layoutZan, int pos) {
        // The item and its praise icon come from the tags set in initCommonView, so this works for
        // whichever row the recycled view now shows.
        Log.d(TAG, "handleDianZanEvent: ");
        if (isChoiceness) return;
        CampCommentItemData attachData = (CampCommentItemData) v.getTag(R.id.ks_comment_data);
        TextView commentView = (TextView) v.getTag(R.id.ks_comment_view);
        praseControl(attachData, layoutZan, commentView, pos);

    }

    /**
     * 点赞逻辑处理
     */
    private void praseControl(final CampCommentItemData itemData, final FrameLayout layoutZan, final TextView praiseIcon, int pos) {
        // Requires login (or opens phone login) and a network connection before anything changes
        // on screen.
        if (!isCanRequestWithJump()) return;
        if (itemData == null) return;
        // The praise button is disabled before anything else. It is re-enabled only by the error
        // path or an unsent request, so an already-liked comment or a successful like leaves it
        // disabled.
        layoutZan.setClickable(false);
        // An already liked comment only shows a toast; no request is sent.
        if (itemData.praiseStatus == IS_GIVE_LIKE) {
            ToastUtil.showMessage("你已赞过");
        } else {
            // Analytics for liking is logged only in the homework list, with the product, content
            // and camp ids.
            if(mListType == 3){
                AnalysisBehaviorPointRecoder.course_commen_event(
                        "like",
                        getProductId(),
                        String.valueOf(itemData.contentId),
                        String.valueOf(itemData.campId)
                );
            }
            // The icon turns orange at once, and the request is sent only when the animation ends;
            // the error path and an unsent request turn it grey again.
            praiseIcon.setTextColor(Color.parseColor("#ff5000"));
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.priase_scale_trans);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    Log.d(TAG, "onAnimationStart: ");
                }

                @SuppressLint("CheckResult")
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The request check runs again after the animation, because login or network
                    // may have changed while it played.
                    if (!HttpRequestHelper.isCanRequestWithJump()) {
                        layoutZan.setClickable(true);
                        praiseIcon.setTextColor(Color.parseColor("#999999"));
                        return;
                    }
                    // Example: praiseCount 4 on success becomes 5 with praiseStatus 1, and the
                    // rebind shows "5" next to an orange icon; a null result only shows a failure
                    // toast.
                    new HomeWeikeServiceImpl().toCampItemPraise(itemData.commentId, 1).subscribe(purchaseTopicIndexBean -> {
                        if (purchaseTopicIndexBean != null) {
                            ToastUtil.showMessage("点赞成功");
                            itemData.praiseStatus = IS_GIVE_LIKE;
                            itemData.praiseCount++;
                            notifyItemChanged(pos);
                        } else {
                            ToastUtil.showMessage("点赞失败");
                        }
                    }, throwable -> {
                        layoutZan.setClickable(true);
                        ToastUtil.showMessage("点赞失败");
                        praiseIcon.setTextColor(Color.parseColor("#999999"));
                    });

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    Log.d(TAG, "onAnimationRepeat: ");
                }
            });
            praiseIcon.startAnimation(anim);
        }
    }

    /**
     * A user who is not logged in is sent to phone login with argument 1 and false is returned;
     * otherwise the result is network availability.
     */
    private boolean isCanRequestWithJump() {
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(1);
            return false;
        }
        return CommonBaseUtils.isNetworkAvailable();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Rebuilds the reply views from scratch on each bind; each reply reads "name(role) 回复
     * origin(role): text", and the origin part is left out when originNickname is empty.
     */
    private void setReplyLayout(LinearLayout replyContainer, List<CampCommentItemData> mData, CampCommentItemData itemData, final View parentView) {
        replyContainer.removeAllViews();
        int pos = mData.indexOf(itemData);
        // Clears the flag that playReplyVoice sets on completion, now that the replies are being
        // redrawn.
        itemData.notifyItemChanged = false;
        List<CampCommentMsgItem> itemList = itemData.replyList;
        for (int i = 0; i < itemList.size(); i++) {
            final CampCommentMsgItem item = itemList.get(i);
            TextView tv = new TextView(getContext());
            tv.setLineSpacing(DpUtils.dp2px(3),1 );
            tv.setTextColor(Color.parseColor("#4a4a4a"));
            // A new movement method per reply makes the name spans respond to touch, using the
            // given colors for the pressed state.
            CircleMovementMethod method = new CircleMovementMethod(Color.parseColor("#dddddd"), Color.parseColor("#dddddd"));
            String user1 = item.replyNickname + getUserRole(item.replyUserType);
            String user2 = item.originNickname;
            if (!TextUtils.isEmpty(user2)) {
                user2 = item.originNickname + getUserRole(item.originUserType);
            }

            final SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(setClickableSpan(user1, item.replyUserId + "", item.replyUserType));
            if (!TextUtils.isEmpty(user2)) {
                builder.append(" 回复 ");
                builder.append(setClickableSpan(user2, item.originUserId + "", item.originUserType));
            }
            builder.append(": ");

            String content = item.comment;

            // Voice replies (commentType 2) keep their audio URL in comment, so the text is left
            // out and only the voice bar shows it.
            if (!TextUtils.isEmpty(content) && item.commentType != 2) {
                builder.append(content);
            }
            tv.setText(builder);
            //给TextView设置位移的实现方法
            tv.setMovementMethod(method);
            LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textViewLayoutParams.leftMargin = DpUtils.dp2px(7);
            textViewLayoutParams.rightMargin = DpUtils.dp2px(7);
            textViewLayoutParams.topMargin = DpUtils.dp2px(10);
            // A voice reply is a vertical container holding the name line and a voice bar of 158
            // by 38 dp, whose width VoiceViewFormatter then sets from the duration; the last reply
            // gets an 8 dp bottom margin.
            if (item.commentType == 2) {
                LinearLayout linearLayout = new LinearLayout(mContext);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setBackgroundResource(R.drawable.item_reply_container_selector);

                LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                containerLp.topMargin = DpUtils.dp2px(10);
                containerLp.leftMargin = DpUtils.dp2px(7);
                containerLp.rightMargin = DpUtils.dp2px(7);
                if (i == itemList.size() - 1) {
                    containerLp.bottomMargin = DpUtils.dp2px(8);
                }
                linearLayout.setLayoutParams(containerLp);

                View voiceLayout = LayoutInflater.from(mContext).inflate(R.layout.item_replay_voice, null, false);
                LinearLayout.LayoutParams voiceLayoutParams = new LinearLayout.LayoutParams(DpUtils.dp2px(158), DpUtils.dp2px(38));
                voiceLayoutParams.topMargin = DpUtils.dp2px(10);
                voiceLayoutParams.bottomMargin = DpUtils.dp2px(2);
                voiceLayout.setLayoutParams(voiceLayoutParams);

                TextView voiceTimeTv = voiceLayout.findViewById(R.id.tv_voice);
                final ImageView voiceAnimaIv = voiceLayout.findViewById(R.id.iv_voiceanim);
                String subtitle = CommonBaseUtils.getMinuteSecondFormatTime(item.duration);
                voiceTimeTv.setText(subtitle);
                VoiceViewFormatter.formatVoiceViewWidth(voiceLayout, item.duration);

                LogUtil.e("reply item " + pos + " , " + item.bvoiceing);
                // The animation follows item.bvoiceing, so a reply that is still playing keeps its
                // animated icon after the list is rebound.
                if (item.bvoiceing) {
                    voiceAnimaIv.setImageResource(R.drawable.comment_voice_play_icons);
                    AnimationDrawable animVoice = (AnimationDrawable) voiceAnimaIv.getDrawable();
                    animVoice.start();
                } else {
                    if (voiceAnimaIv.getDrawable() instanceof AnimationDrawable) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) voiceAnimaIv.getDrawable();
                        if (animationDrawable != null)
                            animationDrawable.stop();
                        voiceAnimaIv.setImageResource(R.drawable.comment_play_voice_icon_03);
                    }
                }
                // Tapping the voice bar plays the reply; tapping the container or the text starts
                // a reply to this reply's author.
                voiceLayout.setOnClickListener(v -> {
                    playReplyVoice(voiceAnimaIv, item, itemData, pos);
                });
                linearLayout.setOnClickListener(v -> {
                    setReplayOrComment(itemList, item, parentView, pos);
                });
                // Inside the container, the text drops its own left margin and uses a 2 dp top
                // margin, because the container already carries the outer margins.
                textViewLayoutParams.topMargin = DpUtils.dp2px(2);
                textViewLayoutParams.leftMargin = 0;
                tv.setLayoutParams(textViewLayoutParams);
                linearLayout.addView(tv);
                linearLayout.addView(voiceLayout);
                replyContainer.addView(linearLayout);
            } else {
                // Only the last text reply gets a 10 dp bottom margin, which separates the list
                // from the row below.
                if (i == itemList.size() - 1) {
                    textViewLayoutParams.bottomMargin = DpUtils.dp2px(10);
                }
                tv.setLayoutParams(textViewLayoutParams);
                replyContainer.addView(tv);
            }

            tv.setOnClickListener(v -> {
                setReplayOrComment(itemList, item, parentView, pos);
            });
        }
    }

    /**
     * Builds a draft reply addressed to the tapped reply's author and passes it both to the
     * listener and as a bus event; the same pos is sent to both.
     */
    private void setReplayOrComment(List<CampCommentMsgItem> itemList, CampCommentMsgItem item, View parentView, int pos) {
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(7);
            return;
        }
        MasterUser user = LoginController.getMasterUser();
        if (item == null) return;
        if (user == null) {
            return;
        }
        CampCommentMsgItem replyItem = new CampCommentMsgItem();
        // Long.parseLong throws NumberFormatException if the stored user id is not numeric; when
        // it matches the reply's author, the draft is flagged deletable with its index in the
        // list.
        if (Long.parseLong(user.getUserid()) == item.replyUserId) {
            // 自己的回复 可删除
            replyItem.isDelete = true;
            replyItem.index = itemList.indexOf(item);
        }
        replyItem.commentId = item.commentId;
        replyItem.replyUserId = Long.parseLong(user.getUserid());
        replyItem.replyNickname = user.getNickname();
        // The tapped reply's author becomes the origin of the draft, so it renders as "me 回复 them"
        // once posted.
        replyItem.originNickname = item.replyNickname;
        replyItem.originUserId = String.valueOf(item.replyUserId);
        replyItem.originReplyId = String.valueOf(item.replyId);
        replyItem.replyId = item.replyId;
        if (mReplayCommentListener != null) {
            mReplayCommentListener.onReplyComment(replyItem, pos, parentView);
        }
        BusProvider.getInstance().post(new CampCommentReplayEvent(replyItem, pos));
    }

    /**
     * 回复
     */
    private void handleCommentReplay(CampCommentItemData itemData, int pos, final View parentView) {
        // Builds a draft reply to the top-level comment itself, with no origin fields, and sends
        // it to the listener and the bus.
        if (isChoiceness) return;
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        MasterUser user = LoginController.getMasterUser();
        if (itemData == null) return;
        CampCommentMsgItem item = new CampCommentMsgItem();
        item.commentId = itemData.commentId;
        // A null user leaves the reply fields at their defaults, but the draft is still sent.
        if (user != null) {
            item.replyUserId = Long.parseLong(user.getUserid());
            item.replyNickname = user.getNickname();
        }
        if (mReplayCommentListener != null) {
            mReplayCommentListener.onReplyComment(item, pos, parentView);
        }
        BusProvider.getInstance().post(new CampCommentReplayEvent(item, pos));

    }

    /**
     * Example: role 1 returns "(" plus the teacher string plus ")"; role 0 and any unknown value
     * return an empty string.
     */
    private String getUserRole(int role) {
        String result = "";
        Context mApplicationContext = KaishuApplication.getContext();
        switch (role) {
            case USER_ROLE_STUDENT:
                break;
            case USER_ROLE_TEACHER:
                result = "(" + mApplicationContext.getString(R.string.str_teacher) + ")";
                break;
            case USER_ROLE_ASSISTANT:
                result = "(" + mApplicationContext.getString(R.string.str_assistant) + ")";
                break;
            default:
                break;
        }
        return result;
    }

    @NonNull
    private SpannableString setClickableSpan(String user, String userId, int role) {
        final SpannableString sp = new SpannableString(user);
        int color = Color.parseColor("#858585");
        if (role == USER_ROLE_TEACHER || role == USER_ROLE_ASSISTANT) {
            color = Color.parseColor("#ffba00");
        }
        SpannableClickable clickable = new SpannableClickable(color) {
            @Override
            public void onClick(View widget) {
            }
        };
        sp.setSpan(clickable, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * 删除评论弹框
     */
    private void showDelelteDialog(final CampCommentItemData itemData, final int pos) {
        // Homework (contentType 3) with hasReply 2 shows a warning instead of the dialog, but only
        // when the context is an Activity; otherwise the normal delete dialog is used.
        if (itemData == null) return;

        if (itemData.contentType == 3 && itemData.hasReply == 2 && mContext instanceof Activity)
        {
            DialogFactory.showCommonDialog("作业提示", "你的作业已被老师点评了，不要删除哦，快按老师点评练习吧！", (Activity) mContext, null);
            return;
        }
        ViewHolder holder = new ViewHolder(R.layout.comment_delete_dialog);
        final DialogPlus dialog = DialogPlus.newDialog(getContext())
                .setContentHolder(holder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        View delBtn = dialog.findViewById(R.id.comment_delete_del_btn);
        View cancelBtn = dialog.findViewById(R.id.comment_delete_cancel_btn);
        // The dialog is dismissed before the network check, so with no connection the tap just
        // closes it.
        delBtn.setOnClickListener(view -> {
            if (dialog != null) dialog.dismiss();
            if (!CommonBaseUtils.isNetworkAvailable()) return;
            deleteComment(itemData, pos);
        });
        cancelBtn.setOnClickListener(view -> {
            if (dialog != null) dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * 删除评论或回复
     */
    @SuppressLint("CheckResult")
    private void deleteComment(final CampCommentItemData itemData, final int pos) {
        // A playing voice is stopped first; the row may be removed by the result handler.
        if (itemData == null) return;
        //如果正在播音频 先停掉
        if (ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }
        HomeWeikeServiceImpl weikeService = new HomeWeikeServiceImpl();
        // The filter turns a null response into a failure toast and drops it, so
        // handleDeleteCommentResult runs only for a non-null result; errors show the same toast.
        weikeService.toDelCampComment(itemData.commentId,itemData.contentId,itemData.contentType).filter(commonBean -> {
            if(commonBean==null){
                ToastUtil.showMessage("删除失败");
                return false;
            }
            return true;
        }).subscribe(o -> {
            handleDeleteCommentResult(itemData);
        }, throwable -> {
            ToastUtil.showMessage("删除失败");
            throwable.printStackTrace();
        });
    }

    private void handleDeleteCommentResult(CampCommentItemData itemData) {
        // The delete event is posted before the null check, so listeners hear of the deletion even
        // when there is no list to update.
        BusProvider.getInstance().post(new DeleteCommentEvent(itemData.contentId, 0));
        if (mData == null) return;

        CampCommentItemData removedData=null;
        // Deleting a type-102 comment also removes the first title row (type 101), and in that
        // case the header count is left unchanged.
        if(itemData.itemType==102){
            for (CampCommentItemData dataItem : mData) {
                if (dataItem.itemType == 101) {
                    removedData = dataItem;
                    break;
                }
            }
            if (removedData != null) {
                mData.remove(removedData);
            }
        }

        mData.remove(itemData);
        for (CampCommentItemData data : mData) {
            if (data.itemType == 103) {
                if(removedData==null) {
                    // The count is lowered but never below zero: 5 becomes 4, 1 becomes 0 and 0
                    // stays 0.
                    data.totalCount = data.totalCount>1?--data.totalCount:0;
                }
                // The header title is rewritten from the count in either case; when the count
                // reaches 0 and empty rows are enabled, the empty row is appended after the header
                // loop stops.
                data.itemTitle = getCommonTitleCount(data.totalCount);
                if(data.totalCount==0 && isShowEmptyItem){
                    mData.add(getEmptyItem());
                }
                break;
            }
        }
        String pid = "", stageId = "", campId = "";
        if (mCourseDetail != null && mCourseDetail.productInfo != null) {
            pid = String.valueOf(mCourseDetail.productInfo.productId);
            stageId = String.valueOf(mCourseDetail.stageId);
            campId = String.valueOf(mCourseDetail.campId);
        }
        // The delete analytics event depends on the list: homework logs the stage id as well,
        // questions do not.
        switch (mListType) {
            case 3:
                AnalysisBehaviorPointRecoder.course_delete_work(pid, stageId, String.valueOf(itemData.commentId), campId, "");
                break;
            case 4:
                AnalysisBehaviorPointRecoder.course_delete_question(pid, String.valueOf(itemData.commentId), campId);
                break;
        }
        notifyDataSetChanged();
    }

    /**
     * Example: list 4 with size 3 gives "全部提问 3"; list 3 uses the homework string resource, and
     * any other list type gives an empty title.
     */
    private String getCommonTitleCount(int size) {
        String title="";
        switch (mListType) {
            case 3:
                title = mContext.getString(R.string.trainingcamp_homework_count, String.valueOf(size));
                break;
            case 4:
                title = String.format("全部提问 %d", size);
                break;
            default:
                break;
        }
        return title;
    }

    /**
     * The row uses type 105, which convert binds as the no-data view; list types other than 3 and
     * 4 leave nodataText unset.
     */
    private CampCommentItemData getEmptyItem() {
        CampCommentItemData itemData = new CampCommentItemData();
        itemData.itemType = 105;
        switch (mListType){
            case 3:
                itemData.nodataText = mContext.getString(R.string.trainingcamp_homework_nodata);
                break;
            case 4:
                itemData.nodataText = "还没有提问哦～";
                break;
        }
        return itemData;
    }

    /**
     * 有图片
     */
    private void setGridData(RecyclerView gridView, SimpleDraweeView simpleImage, String imgContentString, String smallImgString, final int imgType, final int imgWidth, final int imgHeight
            , final long contentId, final int campId) {
        //遍历成list
        ArrayList<String> imgListUrl = new ArrayList<>();
        ArrayList<String> smallImgUrlList = new ArrayList<>();
        // Example: "a,b,c" becomes three URLs shown in a 3-column grid; a value without commas
        // becomes one URL shown in the single image view.
        if (imgContentString.contains(",")) {
            //多张图片用逗号分割
            String[] splitUrl = imgContentString.split(",");
            for (String url : splitUrl) {
                imgListUrl.add(url);
            }
        } else {
            //只有1张
            imgListUrl.add(imgContentString);
        }

        // Preview URLs are split the same way and handed to the grid adapter next to the full-size
        // URLs.
        if (!TextUtils.isEmpty(smallImgString)) {
            //多张图片用逗号分割
            String[] smallUrl = smallImgString.split(",");
            for (String url : smallUrl) {
                smallImgUrlList.add(url);
            }
        }
        final String productId = getProductId();
        if (imgListUrl.size() > 1) {
            // The layout manager and spacing are added only when the recycled grid has none, so
            // the item decorations do not pile up across binds.
            if (gridView.getLayoutManager() == null) {
                gridView.setLayoutManager(new GridLayoutManager(getContext(),3));
                gridView.addItemDecoration(new SpaceItemDecoration(DpUtils.dp2px(5)));
            }

            //多张图片
            if (gridView.getAdapter() == null) {
                gridView.setAdapter(new CampCommentPicAdapter(getContext(),mListType, mShowType, getProductId(), String.valueOf(contentId), String.valueOf(campId)));
            }
            if (!imgListUrl.isEmpty()) {
                //传入图片 URL
                ((CampCommentPicAdapter) gridView.getAdapter()).setListData(imgListUrl,smallImgUrlList);
            }
        } else {
            //只有一张图片
            gridView.setVisibility(View.GONE);
            simpleImage.setVisibility(View.VISIBLE);
            simpleImage.setOnClickListener(v -> {
                if (mListType == 3) {
                    if (mShowType == 0) {
                        AnalysisBehaviorPointRecoder.video_common_event("mcorse_detail", "work_fs_check", productId, "play", true, String.valueOf(contentId), String.valueOf(campId));
                    } else if (mShowType == 2) {
                        AnalysisBehaviorPointRecoder.video_common_event("my_work", "work_fs_check", productId, "play", true, String.valueOf(contentId), String.valueOf(campId));
                    }
                }
                PhotoAndVideoPreviewActivity.startActivityWithPhoto(getContext(), imgListUrl, 0);
            });
            if (imgListUrl.size() > 0) {
                simpleImage.setImageURI(imgListUrl.get(0));
            }

            // For a portrait image (imgType 1), the width is 101 dp and the height comes from
            // imgHeight. Below 202, the height is dp2px(imgHeight). From 202 on, it is dp2px(202).
            // Above 360, it is dp2px(180). For example, 150 → dp2px(150), 300 → dp2px(202) and 400
            // → dp2px(180).
            if (imgType == 1) {//1看竖图 2看横图
                int getActualWidth = 0;
                if (imgHeight < 202) {
                    getActualWidth = DpUtils.dp2px(imgHeight);
                } else {
                    int controlwidth = 202;
                    getActualWidth = DpUtils.dp2px(controlwidth);
                }
                if (imgHeight > 360) {
                    getActualWidth = DpUtils.dp2px(180);
                }
                LinearLayout.LayoutParams simpleImageViewParams = new LinearLayout.LayoutParams(DpUtils.dp2px(101), getActualWidth);
                simpleImageViewParams.setMargins(0, DpUtils.dp2px(10), 0, 0);
                simpleImage.setLayoutParams(simpleImageViewParams);
            } else if (imgType == 2) {
                int getActualHeight = 0;
                if (imgWidth < 202) {
                    getActualHeight = (int) DpUtils.px2dp(imgWidth);
                } else {
                    int controlwidth = 202;
                    getActualHeight = (int) DpUtils.px2dp(controlwidth);
                }
                if (imgWidth > 360) {
                    getActualHeight = DpUtils.dp2px(180);
                }
                LinearLayout.LayoutParams simpleImageViewParams = new LinearLayout.LayoutParams(getActualHeight, DpUtils.dp2px(101));
                simpleImageViewParams.setMargins(0, DpUtils.dp2px(10), 0, 0);
                simpleImage.setLayoutParams(simpleImageViewParams);
            }
        }
    }

    private void setVideoData(View videoLayout, SimpleDraweeView imageView, String lessonVideoUrl, String lessonVideoImgUrl, String subscriptUrl, final int pos, final long contentId, final long campId) {
        // The cover is set only when a URL is given, and a tap with an empty video URL does
        // nothing.
        if (!TextUtils.isEmpty(lessonVideoImgUrl)) {
            imageView.setImageURI(Uri.parse(lessonVideoImgUrl));
        }
        videoLayout.setOnClickListener(view -> {
            if (TextUtils.isEmpty(lessonVideoUrl)) return;
            ArrayList<String> mListData = new ArrayList<>();
            mListData.add(lessonVideoUrl);


            // Story audio is paused before the preview screen opens with the single video URL and
            // its cover.
            MusicServiceUtil.pausePlay(mContext);
            PhotoAndVideoPreviewActivity.startActivityWithVideo(mContext, mListData, lessonVideoImgUrl);
        });

    }

    //设置评论文本
    private void setCommentTextData(final TextView commentContent, final TextView moreText, final CampCommentItemData data) {
        // Measures once, after layout, whether the text needs folding and caches the answer in
        // data.hasEllipsis, so later binds of the same item skip measuring.
        if (commentContent == null) return;
        commentContent.setText(data.comment);

        commentContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so each bind runs this at most
                // once.
                commentContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (data.hasEllipsis == null) {
                    // Posting waits until the TextView has a Layout to read the line count and
                    // ellipsis count from.
                    commentContent.post(() -> {
                        if (commentContent.getLayout() != null) {
                            Layout layout = commentContent.getLayout();
                            int lines = commentContent.getLineCount();
                            int ellipsisCount = layout.getEllipsisCount(lines - 1);
                            if (data.hasEllipsis == null) {
                                // Example: eight lines with no ellipsis sets hasEllipsis true and
                                // isShowAll false, so setTextViewLines gets false and shows up to
                                // 100 lines with the collapse label; an ellipsized last line sets
                                // isShowAll true and folds to 6 lines.
                                data.hasEllipsis = commentContent.getLineCount() > LINES || ellipsisCount != 0;
                            }
                            moreText.setVisibility(data.hasEllipsis ? View.VISIBLE : View.GONE);
                            if (ellipsisCount > 0) {
                                // 有溢出的字符
                                // 被截断
                                data.isShowAll = true;
                            } else {
                                // 没有溢出的字符
                                // 没有被截断
                                data.isShowAll = false;
                            }

                            setTextViewLines(commentContent, moreText, !data.hasEllipsis || data.isShowAll);
                        }

                    });
                } else {
                    // Cached path: visibility and the line limit come straight from the stored
                    // flags without measuring again.
                    moreText.setVisibility(data.hasEllipsis ? View.VISIBLE : View.GONE);
                    setTextViewLines(commentContent, moreText, !data.hasEllipsis || data.isShowAll);
                }
            }
        });
    }

    /**
     * Called when the last part of a multi-part voice comment finishes, or when a user stop ends
     * the chain.
     */
    private interface OnCompletionRefreshListener {
        void refresh();
    }

    /**
     * Plays a comma-separated voice comment in sequence; the head of the queue is the part now
     * playing, started with peek and removed with poll on completion.
     */
    private class Complete implements IMediaPlayer.OnCompletionListener {
        LinkedBlockingQueue<String> urls;
        OnCompletionRefreshListener refreshListener;

        public Complete(LinkedBlockingQueue<String> urls, OnCompletionRefreshListener refreshListener) {
            this.urls = urls;
            this.refreshListener = refreshListener;
        }

        @Override
        public void onCompletion(IMediaPlayer mp) {
            // A null player is taken as an interrupted clip; the UI is reset only when the stop
            // came from a tap.
            if (mp == null) {
                if (isStopPlayByClick) {
                    refreshListener.refresh();
                }
                return;
            }
            // Polling drops the part that just ended; an empty queue then means the chain is done
            // and refresh resets the row.
            if (urls.poll() != null) {
                if (urls.size() == 0) {
                    if (refreshListener != null) {
                        refreshListener.refresh();
                        return;
                    }
                }
                // The next part starts after NEXT_PLAY_INTERVAL_TIME (300 ms) with this same
                // listener, so the chain continues; the disposable is stored so cancelNextPlay can
                // abort it.
                mNextPlayDisposable = Observable.timer(NEXT_PLAY_INTERVAL_TIME, TimeUnit.MILLISECONDS)
                        .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                        .subscribe(aLong -> {
                            playVoice(urls.peek(), Complete.this);
                        }, throwable -> throwable.printStackTrace());
            }
        }
    }

    /**
     * Receives drafts from both reply paths; the bus event is posted whether or not a listener is
     * set.
     */
    public void setOnReplayCommentListener(ReplayCommentListener listener) {
        mReplayCommentListener = listener;

    }

    /**
     * Course detail supplies the product, course, stage and camp ids for analytics, the share
     * screen and the image grid adapter.
     */
    public void setParams(CourseDetail detail) {
        mCourseDetail = detail;
    }

    /**
     * Returns an empty string when no detail or product info is set.
     */
    private String getProductId() {
        return mCourseDetail != null && mCourseDetail.productInfo != null ? String.valueOf(mCourseDetail.productInfo.productId) : "";
    }

    /**
     * Folding limits the text to LINES (6) with the show-all label; otherwise it allows up to 100
     * lines with the collapse label.
     */
    private void setTextViewLines(TextView contentTv, TextView moreTv, boolean isFold) {
        if (isFold) {
            contentTv.setMaxLines(LINES);
            moreTv.setText(getContext().getString(R.string.comment_all_text));
        } else {
            contentTv.setMaxLines(100);
            moreTv.setText(getContext().getString(R.string.comment_packup_text));

        }
    }

    /**
     * Read at bind time to decide whether the featured switch appears, so it applies to rows bound
     * after it is set.
     */
    public void setUserType(int userType) {
        mUserType = userType;
    }

    /**
     * Handles the child views registered with addOnClickListener; it is an item touch listener and
     * must be added to the RecyclerView to act.
     */
    public RecyclerView.OnItemTouchListener innerItemClickListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int pos) {
            super.onItemChildClick(adapter, view, pos);
            if (view.getId() == R.id.item_xly_comment_seed_icon || view.getId() == R.id.item_xly_commment_tv_zuozhe) {
                // The tag is the author's user id set in initCommonView; analytics is logged only
                // when course detail and product info are present.
                String authorId = (String) view.getTag();
                PersonalCourseActivity.startActivity(getContext(), authorId);
                if(mCourseDetail != null && mCourseDetail.productInfo != null){
                    AnalysisBehaviorPointRecoder.course_commen_event(mListType ==3?"work_avatar":"question_ava", String.valueOf(mCourseDetail.productInfo.productId), String.valueOf(mCourseDetail.courseId), String.valueOf(mCourseDetail.campId));
                }

            } else if (view.getId() == R.id.tv_answer) {
                // The row view stored under R.string.add_tag replaces the button as parentView, so
                // the reply input is placed against the whole row.
                Object tag = view.getTag();
                if(tag instanceof CampCommentItemData) {
                    CampCommentItemData itemData = (CampCommentItemData) tag;
                    Object parentTag = view.getTag(R.string.add_tag);
                    if(parentTag != null && (parentTag instanceof View)) {
                        view = (View) parentTag;
                    }
                    if(mData != null && itemData!= null) {
                        handleCommentReplay(itemData,mData.indexOf(itemData),view);
                    }
                }
            } else if (view.getId() == R.id.layout_comment) {
                // Example: the first tap turns mIsSelected true and mShowType 3, which highlights
                // the answered button, then posts CampClickOnlyMeEvent with true and the list
                // type.
                mIsSelected = !mIsSelected;
                View parentView = (View) view.getTag();
                if(parentView != null) {
                    TextView commentTv = (TextView)parentView.findViewById(R.id.btn_commented);
                    TextView noCommentTv = (TextView)parentView.findViewById(R.id.btn_no_comment);
                    mShowType = (mIsSelected ? 3 : 4);
                    switchButtonStatus(commentTv, noCommentTv);
                }
                BusProvider.getInstance().post(new CampClickOnlyMeEvent(mIsSelected, mListType));
            } else if (view.getId() == R.id.layout_share_homework) {
                // The tag is the title row's item set in convert; the share analytics logs course
                // id 0 when no course detail is set.
                CampCommentItemData item = (CampCommentItemData) view.getTag();
                HomeWorkShareTempleteActivity.startActivity(mContext, item, mCourseDetail, getProductId());
                AnalysisBehaviorPointRecoder.mcorse_detail_button_click(mCourseDetail != null ? mCourseDetail.courseId : 0,"work_share=作业分享");
            }
        }

    };
}
