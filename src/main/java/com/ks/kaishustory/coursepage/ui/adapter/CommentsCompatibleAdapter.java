/*
 * Binds a mixed list of comment entries to a RecyclerView: a story header row, section title rows,
 * an empty placeholder row, and comment cards that can carry text, voice, pictures or video plus a
 * reply thread. convert picks a branch by item type. Comment cards put the item and helper views
 * into view tags, so the shared innerItemListner can recover them on child clicks and route to
 * like, reply, delete, expand, voice playback or header navigation. Which voice clip is playing
 * lives in ShortVoicePlayManager's static fields, and convert reads them on each bind. Like and
 * delete requests go through a lazily created KaishuService, then change the item or mData and
 * refresh the whole list.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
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

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.SpaceItemDecoration;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommentMsgItem;
import com.ks.kaishustory.bean.CommentsCompatible;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.coursepage.ui.activity.BaseTrainingCampListActivity;
import com.ks.kaishustory.coursepage.ui.activity.CommentListMutiTypeActivity;
import com.ks.kaishustory.coursepage.ui.activity.PhotoAndVideoPreviewActivity;
import com.ks.kaishustory.event.CommentChangedEvent;
import com.ks.kaishustory.event.CommentReplyEvent;
import com.ks.kaishustory.event.PlayCommentVioceEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.VoiceViewFormatter;
import com.ks.kaishustory.utils.spannable.CircleMovementMethod;
import com.ks.kaishustory.utils.spannable.SpannableClickable;
import com.ks.kaishustory.view.IconFontTextview;
import com.ks.kaishustory.view.KsAvatarView;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.ksutils.DpUtils;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Multi-type adapter keyed on CommentsCompatible.getItemType(). The constructor registers the
 * layouts, and convert fills the registered view for each type.
 */
public class CommentsCompatibleAdapter extends BaseMultiItemQuickAdapter<CommentsCompatible, BaseViewHolder> {
    /**
     * Compared with the item's praise status; a value of 1 makes the card show the liked icon in
     * orange.
     */
    private final int IS_GIVE_LIKE = 1;
    /**
     * Compared with getIsboutique(); when equal, the card shows the quality tag image.
     */
    private final int IS_HIGH_QUALITY =1;
    /**
     * Compared with getIstop(); when equal, the card shows the pinned tag image.
     */
    private final int IS_TOP =1;

    /**
     * Same value as the literal 6 that setCommentTextData and setTextViewLines use as the
     * collapsed line limit.
     */
    private final int LINES = 6;

    /**
     * Starts null and is created by checkService just before the first like or delete request, so
     * every network path calls checkService first.
     */
    private KaishuService mKaiService;
    /**
     * Set through setStoryId. It goes into the delete request, the "write comment" launch and the
     * analytics payloads, and stays 0 if the host never sets it.
     */
    private int mStoryId;
    /**
     * Shown in the type 106 and 108 title rows and lowered by one after each successful delete.
     * When it reaches zero or below, deleteComment appends the empty placeholder row.
     */
    private int mCommentTotalCount;
    /**
     * Only stored and returned by the accessors below; no binding or click code in this class
     * reads it.
     */
    private BaseViewHolder holder;

    /**
     * Written as the item's praise status after a successful like. It equals IS_GIVE_LIKE, so the
     * refreshed card shows the liked state.
     */
    private final int PRAISE_DO = 1;

    /**
     * Passed in by the host. It makes the header button and the media clicks report the accompany
     * family of analytics events.
     */
    public static final String SOURCE_ACCOMPANY = "accompany";
    /**
     * When this is the source, header clicks and media clicks report the talk-detail family of
     * analytics events instead.
     */
    public static final String SOURCE_COMMENT_LIST = "comment_list";
    private final String mSource;
    private String mPlayingComment;

    /**
     * Takes effect on the next bind. convert hides the like, reply and delete controls, the like
     * branch of the click handler returns early, and reply rows get no click listener.
     */
    public void setDisableItemAction(boolean isDisableItemAction) {
        this.isDisableItemAction = isDisableItemAction;
    }

    private boolean isDisableItemAction;

    public void setHolder(BaseViewHolder holder) {
        this.holder = holder;
    }
    public BaseViewHolder getHolder() {
        return holder;
    }

    /**
     * Starts with no data (super(null)); rows arrive later through the base adapter's data
     * methods. Types 104, 106 and 108 share one header layout and differ only in what convert
     * writes into it.
     */
    public CommentsCompatibleAdapter(String source) {
        super(null);
        this.mSource = source;
        addItemType(102, R.layout.item_comment_title);
        addItemType(104, R.layout.item_camp_comment_header);
        addItemType(106,R.layout.item_camp_comment_header);

        addItemType(100, R.layout.item_accom_course_comment_with_replay);
        addItemType(107, R.layout.item_empty_comment_layout);
        addItemType(108, R.layout.item_camp_comment_header);

    }

    /**
     * Runs for every visible row, including recycled views. That is why each branch resets
     * visibility, text and tags instead of relying on the layout's defaults.
     */
    @Override
    protected void convert(BaseViewHolder helper, CommentsCompatible item, int position) {
        TextView titleView = null;
        int itemType = item.getItemType();
        switch (itemType) {
            case 102: {
                SimpleDraweeView iconView = helper.getView(R.id.seed_icon);
                View arrowView = helper.getView(R.id.comment_head_rightarrow);
                TextView nameText = helper.getView(R.id.seed_name);
                // The header row's payload is a StoryBean. A null payload leaves the icon and name
                // as they were, but the tag below is still set.
                StoryBean headerItem = (StoryBean) item.getData();
                if (headerItem != null) {
                    iconView.setImageURI(headerItem.getIconurl());
                    nameText.setText(headerItem.getStoryname());
                }

                // The arrow and the click listener are added only when the host activity reports a
                // non-empty story comment id, so the header is tappable only in that case.
                if (mContext != null && mContext instanceof CommentListMutiTypeActivity) {
                    if(!TextUtils.isEmpty(((CommentListMutiTypeActivity) mContext).getStoryCommentId())) {
                        arrowView.setVisibility(View.VISIBLE);
                        helper.addOnClickListener(R.id.comment_head_layout);
                    }
                }
                // The click handler reads this tag and takes the comment_head_layout branch only
                // when it is a StoryBean.
                helper.getView(R.id.comment_head_layout).setTag(headerItem);

            }
            break;

            case 104:
            case 106: {
                titleView = helper.getView(R.id.tv_title);
                TextView titleleText = (TextView) helper.getView(R.id.btn_onlyme);
                titleleText.setVisibility(View.GONE);
                // 104 and 106 share this branch: 104 shows a fixed title string, while 106 formats
                // the total count into its title.
                if(item.getItemType() == 104){
                    titleView.setText(mContext.getString(R.string.str_current_comment));
                }else {
                    // Count formatting: 1200 becomes "999+", 42 becomes "42", and 0 or any
                    // negative value becomes an empty string.
                    titleView.setText(mContext.getString(R.string.str_comment, mCommentTotalCount > 999?"999+": (mCommentTotalCount <=0?"" : String.valueOf(mCommentTotalCount))));
                }

            }
            break;
            case 103:
            case 105:
            // Comment card branch. It fetches every sub-view once and then chooses which media
            // block to show from item.getType().
            case 100: {

                KsAvatarView mIvHeaderImgView = (KsAvatarView) helper.getView(R.id.iv_header_img);
                TextView mTvZuozheView = (TextView) helper.getView(R.id.item_xly_commment_tv_zuozhe);
                TextView item_commentText = helper.getView(R.id.item_xly_comment_creattime_tv);
                View textContainerView = helper.getView(R.id.item_xly_comment_text_layout);
                TextView textMoreView = helper.getView(R.id.item_xly_comment_text_moretv);
                TextView contentTvView = helper.getView(R.id.item_xly_comment_content_tv);
                RecyclerView picView = helper.getView(R.id.item_xly_pic_gridview);
                View videContainer = helper.getView(R.id.item_xly_video_layout);
                SimpleDraweeView videoCover = helper.getView(R.id.iv_video_cover);
                View soundContainer = helper.getView(R.id.rl_sound);
                ImageView voiceAnim = helper.getView(R.id.voiceanim);
                TextView voiceText = helper.getView(R.id.tv_voice_text);
                SimpleDraweeView zhiding = helper.getView(R.id.item_zhiding_icon);
                SimpleDraweeView zhijing = helper.getView(R.id.item_zhijing_icon);
                IconFontTextview zan_Icon = helper.getView(R.id.item_zan_icon);
                TextView zan_Text = helper.getView(R.id.item_zan_count_tv);
                LinearLayout replayContainer = helper.getView(R.id.layout_replay_content);
                final FrameLayout mLayoutZan = helper.getView(R.id.layout_zan);
                FrameLayout mLayoutComment = helper.getView(R.id.layout_comment);
                LinearLayout commentCandelContainer = helper.getView(R.id.item_commment_candel_layout);
                SimpleDraweeView simpleDraweeView = helper.getView(R.id.iv_simple_image);
                FrameLayout mItemCommentFaildLayout = helper.getView(R.id.item_comment_faild_layout);

                final View item_clockin_text_layout = helper.getView(R.id.layout_clockin_text);
                TextView clockinIcon = helper.getView(R.id.tv_clockin_text);
                // The clock-in label is hidden on every bind. Only its colour and margins are
                // adjusted further down.
                item_clockin_text_layout.setVisibility(View.GONE);

                // These registrations route taps to innerItemListner.onItemChildClick. The tags
                // set next are the only way that handler learns which item and which helper view
                // were tapped.
                helper.addOnClickListener(R.id.layout_zan);
                helper.addOnClickListener(R.id.layout_comment);
                helper.addOnClickListener(R.id.rl_sound);
                // The like button carries the item in its plain tag and the icon view under the
                // ks_comment_view key (set below). Keyed tags do not overwrite the plain tag.
                mLayoutZan.setTag(item);
                // The whole row view is stored under add_tag. handleCommentEvent passes it along
                // in CommentReplyEvent, presumably as the anchor for the reply input.
                mLayoutComment.setTag(R.string.add_tag, helper.itemView);
                mLayoutComment.setTag(item);
                soundContainer.setTag(item);
                // The voice button keeps its animation ImageView under its own id, so playVoice
                // can animate the right view without looking it up again.
                soundContainer.setTag(R.id.rl_sound, voiceAnim);
                mIvHeaderImgView.setTag(item);
                // Tapping the avatar opens the head image in the picture viewer, and only when a
                // head image URL exists.
                mIvHeaderImgView.setOnKsAvatarClickLisenter(new KsAvatarView.KSAvatarClickLisenter() {
                    @Override
                    public void onAvatarClick() {
                        if (!TextUtils.isEmpty(item.getHeadImgUrl())) {
                            KsRouterHelper.lookPicture(item.getHeadImgUrl());
                        }
                    }
                });

                helper.addOnClickListener(R.id.item_xly_comment_text_moretv);
                textMoreView.setTag(item);

                // A recycled view does not remember whether its clip is playing. This compares the
                // comment URL with the static playing path so the animation survives scrolling. A
                // null comment URL always counts as not playing.
                String urlTemp = ShortVoicePlayManager.mPlayingVoicePath;
                boolean bvoiceing = (item.getCommentUrl() == null ? false : item.getCommentUrl().equals(urlTemp));

                item.setBvoiceing(bvoiceing);

                simpleDraweeView.setVisibility(View.GONE);

                // Playing cards get the animated drawable and start it. Other cards stop any
                // running AnimationDrawable first and then show the static icon, so a recycled
                // view does not keep animating.
                if (item.isBvoiceing()) {
                    voiceAnim.setImageResource(R.drawable.comment_voice_play_icons);
                    AnimationDrawable animDrawable = (AnimationDrawable) voiceAnim.getDrawable();
                    animDrawable.start();
                } else {
                    if (voiceAnim.getDrawable() instanceof AnimationDrawable) {
                        AnimationDrawable animDrawable = (AnimationDrawable) voiceAnim.getDrawable();
                        if (animDrawable != null) {
                            animDrawable.stop();
                        }
                    }
                    voiceAnim.setImageResource(R.drawable.comment_play_voice_icon_03);
                }

                helper.itemView.setTag(item);
                if (!TextUtils.isEmpty(item.getHeadImgUrl())) {
                    // The avatar is reset only when a head image URL exists. Otherwise the
                    // recycled view keeps whatever avatar it showed before.
                    mIvHeaderImgView.setNormal(item.getHeadImgUrl(), item.gifthatsurl, item.isMember());
                }
                mTvZuozheView.setText(item.getUserName());
                mLayoutZan.setTag(R.id.ks_comment_view, zan_Icon);
                textMoreView.setTag(item);

                // Liked items get the "like" glyph in orange. Everything else gets the "dislike"
                // glyph in grey.
                if (item.getPraiseStatus() == IS_GIVE_LIKE) {
                    zan_Icon.setText(R.string.iconfont_like);
                    zan_Icon.setTextColor(Color.parseColor("#ff5000"));
                } else {
                    zan_Icon.setText(R.string.iconfont_dislike);
                    zan_Icon.setTextColor(Color.parseColor("#999999"));
                }
                // createTime is read as epoch milliseconds and formatted in the device's default
                // time zone, for example 0 gives 1970-01-01 00:00 in UTC.
                // CommonUtils.getCommonItemTime then turns that string into the displayed time.
                SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String dataTime = dataFormat.format(new Date(item.getCreateTime()));

                item_commentText.setText(CommonUtils.getCommonItemTime(dataTime));
                if (item.getIstop() == IS_TOP) {
                    zhiding.setVisibility(View.VISIBLE);
                    zhiding.setImageResource(R.drawable.ic_comment_top_tag);

                } else {
                    zhiding.setVisibility(View.GONE);
                }
                if (item.getIsboutique() == IS_HIGH_QUALITY) {
                    zhijing.setVisibility(View.VISIBLE);
                    zhijing.setImageResource(R.drawable.ic_comment_good_tag);
                } else {
                    zhijing.setVisibility(View.GONE);
                }
                // A count of 0 or below shows an empty label rather than "0".
                if (item.getPraiseCount() > 0) {
                    zan_Text.setText(String.valueOf(item.getPraiseCount()));
                } else {
                    zan_Text.setText("");
                }

                // The reply thread is rebuilt whenever the list is non-null. It receives the
                // item's position in mData (indexOf, so -1 if absent), which later goes into reply
                // events as commentIndex.
                if (item.getReplylist() != null && item.getReplylist().size() >= 0) {
                    if (mData != null) {
                        int replayIndex = mData.indexOf(item);
                        setReplayLayout(replayContainer, replayIndex, item.getCommentId(), item.getReplylist());
                    }
                }

                // Hides or restores the like and reply controls and the like count on every bind,
                // because recycled rows may have been bound while the flag had another value.
                if(isDisableItemAction){
                    mLayoutZan.setVisibility(View.GONE);
                    mLayoutComment.setVisibility(View.GONE);
                    zan_Text.setVisibility(View.GONE);
                }else {
                    mLayoutZan.setVisibility(View.VISIBLE);
                    mLayoutComment.setVisibility(View.VISIBLE);
                    zan_Text.setVisibility(View.VISIBLE);
                }
                // The delete control appears only on comments whose user id equals the logged-in
                // master user id, and stays hidden while item actions are disabled.
                if (LoginController.getMasterUserId().equals(item.getUserId())) {
                    commentCandelContainer.setVisibility(isDisableItemAction?View.GONE:View.VISIBLE);
                    helper.addOnClickListener(R.id.item_commment_candel_layout);
                    helper.getView(R.id.item_commment_candel_layout).setTag(item);
                } else {
                    commentCandelContainer.setVisibility(View.GONE);
                }
                // Clears the previous row's text and colour before the type switch decides whether
                // to fill it.
                contentTvView.setText("");
                contentTvView.setTextColor(getContext().getResources().getColor(R.color.color_9b9b9b));
                // Fresh layout params with a 5dp bottom margin are built on each bind for the
                // clock-in label.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                clockinIcon.setTextColor(getContext().getResources().getColor(R.color.color_9b9b9b));
                lp.setMargins(0, 0, 0, DpUtils.dp2px(5));
                clockinIcon.setLayoutParams(lp);

                // Keeps the nested picture grid from taking focus inside the outer list.
                picView.clearFocus();
                picView.setFocusable(false);
                videContainer.setVisibility(View.GONE);
                // Content type decides the media block: 0 none, 1 text, 2 voice, 3 pictures, 4
                // video, 5 text and voice, 6 text and pictures, 7 text and video. Any other value
                // hides all media and the text view.
                switch (item.getType()) {
                    case 0:
                        videContainer.setVisibility(View.GONE);
                        picView.setVisibility(View.GONE);
                        soundContainer.setVisibility(View.GONE);

                        break;
                    case 1:
                        // The text container is made visible only when the comment text is
                        // non-empty; this case never sets it to GONE.
                        if (!TextUtils.isEmpty(item.getComment())) {
                            textContainerView.setVisibility(View.VISIBLE);
                        }
                        setCommentTextData(contentTvView, textMoreView, item);

                        picView.setVisibility(View.GONE);
                        videContainer.setVisibility(View.GONE);
                        soundContainer.setVisibility(View.GONE);

                        break;
                    case 2:
                        // The duration is shown in minute-second format, and VoiceViewFormatter
                        // sizes the voice bubble from the same duration.
                        voiceText.setText(CommonBaseUtils.getMinuteSecondFormatTime(item.getDuration()));
                        soundContainer.setVisibility(View.VISIBLE);
                        VoiceViewFormatter.formatVoiceViewWidth(item.getDuration(),soundContainer);

                        textContainerView.setVisibility(View.GONE);
                        picView.setVisibility(View.GONE);
                        videContainer.setVisibility(View.GONE);

                        break;
                    case 3:
                        String imgStr = item.getCommentUrl();

                        // With no picture URLs this returns from convert at once, so the text,
                        // voice and video containers keep the state they already had.
                        if (TextUtils.isEmpty(imgStr)) {
                            return;
                        }
                        int imgType = item.getImgType();
                        int imgWidth = item.getImgWidth();
                        int imgHeight = item.getImgHeight();
                        long commentId = item.getCommentId();
                        picView.setVisibility(View.VISIBLE);
                        // setGridData chooses between the multi-picture grid and the single image
                        // view, based on how many comma-separated URLs there are.
                        setGridData(picView, simpleDraweeView, imgStr, imgType, imgWidth, imgHeight, commentId);

                        textContainerView.setVisibility(View.GONE);
                        soundContainer.setVisibility(View.GONE);
                        videContainer.setVisibility(View.GONE);

                        break;
                    case 4:
                        videContainer.setVisibility(View.VISIBLE);

                        // The video block shows the cover, and its click listener opens the
                        // preview with the comment URL as the video.
                        setVideoData(videContainer, videoCover, item.getCommentUrl(), item.getVideoCover(),item);

                        textContainerView.setVisibility(View.GONE);
                        picView.setVisibility(View.GONE);
                        soundContainer.setVisibility(View.GONE);

                        break;
                    case 5:
                        if (!TextUtils.isEmpty(item.getComment())) {
                            textContainerView.setVisibility(View.VISIBLE);
                        }
                        voiceText.setText(CommonBaseUtils.getMinuteSecondFormatTime(item.getDuration()));
                        setCommentTextData(contentTvView, textMoreView, item);

                        // Shows the duration in the expand label. The layout listener registered
                        // by setCommentTextData runs later and sets this label's text again
                        // through setTextViewLines.
                        textMoreView.setText(CommonBaseUtils.getMinuteSecondFormatTime(item.getDuration()));
                        soundContainer.setVisibility(View.VISIBLE);
                        VoiceViewFormatter.formatVoiceViewWidth(item.getDuration(),soundContainer);

                        picView.setVisibility(View.GONE);
                        videContainer.setVisibility(View.GONE);

                        break;
                    case 6:
                        if (!TextUtils.isEmpty(item.getComment())) {
                            textContainerView.setVisibility(View.VISIBLE);
                        }
                        setCommentTextData(contentTvView, textMoreView, item);

                        String imgStr1 = item.getCommentUrl();
                        int imgType1 = item.getImgType();
                        int imgWidth1 = item.getImgWidth();
                        int imgHeight1 = item.getImgHeight();
                        long commentId1 = item.getCommentId();
                        // The text is bound before this check, so a type 6 card with no picture
                        // URLs still shows its text but returns before resetting the other
                        // containers.
                        if (TextUtils.isEmpty(imgStr1)) {
                            return;
                        }
                        picView.setVisibility(View.VISIBLE);
                        setGridData(picView, simpleDraweeView, imgStr1, imgType1, imgWidth1, imgHeight1, commentId1);
                        videContainer.setVisibility(View.GONE);
                        soundContainer.setVisibility(View.GONE);


                        break;
                    case 7:
                        if (!TextUtils.isEmpty(item.getComment())) {
                            textContainerView.setVisibility(View.VISIBLE);
                        }
                        // Text is bound first. The video cover and click handling follow, the same
                        // way as in type 4.
                        setCommentTextData(contentTvView, textMoreView, item);
                        videContainer.setVisibility(View.VISIBLE);

                        setVideoData(videContainer, videoCover, item.getCommentUrl(), item.getVideoCover(),item);
                        picView.setVisibility(View.GONE);
                        soundContainer.setVisibility(View.GONE);

                        break;
                    default:
                        videContainer.setVisibility(View.GONE);
                        picView.setVisibility(View.GONE);
                        contentTvView.setVisibility(View.GONE);
                        soundContainer.setVisibility(View.GONE);

                        break;

                }

            }
            break;

            case 107: {
                TextView mEmptyTitletTv = helper.getView(R.id.tv_no_data);
                // Placeholder row, also the row deleteComment appends when the count drops to
                // zero. It shows a fixed message and a bundled drawable.
                mEmptyTitletTv.setText("期待宝贝儿的留言哦~");
                SimpleDraweeView mEmptyDataIconView = (SimpleDraweeView)helper.getView(R.id.simple_icon_drawwview);
                FrescoUtils.bindFrescoFromResource(mEmptyDataIconView, R.drawable.ic_leave_word);
            }
            break;
            case 108:{

                titleView = helper.getView(R.id.tv_title);
                TextView titleleText = helper.getView(R.id.btn_onlyme);
                titleleText.setVisibility(View.VISIBLE);
                // Type 108 formats the count the same way as 106 for 0 and for large values, for
                // example 0 gives "" and 5000 gives "999+".
                titleView.setText(mContext.getString(R.string.str_comment, mCommentTotalCount > 999 ? "999+" : (mCommentTotalCount == 0 ? "": String.valueOf(mCommentTotalCount))));
                Drawable drawable= ContextCompat.getDrawable(mContext,R.drawable.story_player_message_write);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to its minimum size first.
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                titleleText.setCompoundDrawables(drawable,null,null,null);
                titleleText.setCompoundDrawablePadding(CommonUtils.dp2px(5));
                titleleText.setText("写留言");
                // Taps on this button go to the btn_onlyme branch, which opens the full comment
                // list for mStoryId.
                helper.addOnClickListener(R.id.btn_onlyme);
            }
        }
 }

   /**
    * Item touch listener that the host must attach to the RecyclerView. Row taps do nothing;
    * child-view taps are sent on by view id, using the tags that convert stored.
    */
   public RecyclerView.OnItemTouchListener innerItemListner = new BaseAdapterOnItemClickListener(){

        @Override
        @RequiresApi(api = 21)
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Tags are either a CommentsCompatible (card controls) or a StoryBean (header row).
            // Anything else leaves both null, and each branch copes with that.
            Object object = view.getTag();
            int id1 = view.getId();
            CommentsCompatible item1 = null;
            StoryBean storyBean = null;
            if(object instanceof CommentsCompatible){
                item1 = (CommentsCompatible)object;
            }else if(object instanceof StoryBean){
                storyBean = (StoryBean)object;
            }
            if (id1 == R.id.layout_zan) {
                Log.d(TAG, "handleDianZanEvent: ");
                if (isDisableItemAction) {
                    return;
                }
                // The icon view stored under ks_comment_view lets praseControl recolour and
                // animate the tapped row's icon directly.
                TextView mTvIcon = (TextView)view.getTag(R.id.ks_comment_view);
                praseControl(item1, view, mTvIcon);

            } else if (id1 == R.id.layout_comment) {
                handleCommentEvent(item1, (View) view.getTag(R.string.add_tag));
            } else if (id1 == R.id.item_commment_candel_layout) {
                showDelelteDialog(item1);
            } else if (id1 == R.id.btn_onlyme) {
                // Builds a minimal StoryBean for the list screen: the current story id, marked as
                // bought, with fee type "01" when none is set.
                StoryBean storyBean1 = new StoryBean();
                storyBean1.setStoryid(mStoryId);
                storyBean1.setAlreadybuy(1);
                if (TextUtils.isEmpty(storyBean1.getFeetype())) {
                    storyBean1.setFeetype("01");
                }
                CommentListMutiTypeActivity.startActivity(getContext(), storyBean1);
                // Only the accompany source reports this tap, with an empty product id and the
                // story id as a string.
                if(SOURCE_ACCOMPANY.equals(mSource)){
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("product_id","");
                    jsonObject.put("story_id",String.valueOf(mStoryId));
                    AnalysisBehaviorPointRecoder.parenting_comment(jsonObject.toString());
                }
            } else if (id1 == R.id.item_xly_comment_text_moretv) {
                if(item1 == null){
                    return;
                }
                // Flips the expanded state and rebinds just this row. On that rebind
                // setCommentTextData finds hasEllipsis already cached and applies the new state
                // without measuring again.
                item1.setShowAll(!item1.isShowAll());
                notifyItemChanged(position);
            } else if (id1 == R.id.rl_sound) {
                //点击声音播放
                ImageView voiceAnimTmp = (ImageView)view.getTag(R.id.rl_sound);
                // item1 is null when the tag is not a comment; playVoice handles that case by
                // doing nothing.
                playVoice(item1, voiceAnimTmp);
            }else if(id1 == R.id.comment_head_layout){

                // Header taps open the story detail page. The product id goes into the analytics
                // payload only when the story has a product, and the event is sent only for the
                // comment-list source.
                if(storyBean != null){
                    KsRouterHelper.accomCourseDetail(storyBean.getStoryid(), -1,"", true);
                    JSONObject jsonObject = new JSONObject();
                    if(storyBean.getProduct() != null){
                        jsonObject.put("product_id", storyBean.getProduct().getProductid());
                    }
                    jsonObject.put("story_id",storyBean.getStoryid());
                    if(SOURCE_COMMENT_LIST.equals(mSource)){
                        AnalysisBehaviorPointRecoder.talk_detail_mcores_click(jsonObject.toString());
                    }
                }
            }
        }

    };

    /**
     * Voice toggle. Without network, with a null item, or when the type is not voice (2 or 5),
     * nothing happens. An empty URL stops playback. If something is already playing, it is stopped
     * and another clip may start. Otherwise playback starts with the animation.
     */
    private void playVoice(CommentsCompatible item, ImageView voiceAnimTmp) {

        if(!CommonBaseUtils.isNetworkAvailable()){
            return;
        }
        CommentsCompatible item1 = item;
        if (item1 == null) {
        } else if (item1.getType() != 2 && item1.getType() != 5) {

        } else if (TextUtils.isEmpty(item1.getCommentUrl())) {
            // An empty URL cannot be played, so any running clip is stopped and this card's
            // animation is reset.
            item1.setBvoiceing(false);
            ShortVoicePlayManager.stopPlayVoice();

            if (voiceAnimTmp.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable animDrawable = (AnimationDrawable) voiceAnimTmp.getDrawable();
                if (animDrawable != null) {
                    animDrawable.stop();
                    voiceAnimTmp.setImageResource(R.drawable.comment_play_voice_icon_03);
                }
            }

        } else if (ShortVoicePlayManager.isPlaying) {

            // The path is read before stopPlayVoice so the check below can tell whether the tap
            // hit the clip that was playing.
            item1.setBvoiceing(false);

            String playingPath = ShortVoicePlayManager.mPlayingVoicePath;
            ShortVoicePlayManager.stopPlayVoice();
            if (voiceAnimTmp.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable animDrawable = (AnimationDrawable) voiceAnimTmp.getDrawable();
                if (animDrawable != null) {
                    animDrawable.stop();
                    voiceAnimTmp.setImageResource(R.drawable.comment_play_voice_icon_03);
                }
            }
            // A new clip starts unless this comment's clip is the one that was playing.
            if (!TextUtils.equals(item1.getCommentUrl(), playingPath)) {
                playVoiceComment(item1, voiceAnimTmp);
            }

        } else {
            // Start of a new clip: the play analytics event goes out first, then the icon
            // animates, then audio starts.
            if(SOURCE_ACCOMPANY.equals(mSource)){
                AnalysisBehaviorPointRecoder.parentingDetailWorkCheck(getAnalyData("", String.valueOf(item1.getCommentId()),true, false).toString());
            }else if(SOURCE_COMMENT_LIST.equals(mSource)){
                AnalysisBehaviorPointRecoder.talk_detail_work_check(getAnalysisData(true, false,String.valueOf(item1.getCommentId())).toString());
            }
            item1.setBvoiceing(true);
            voiceAnimTmp.setImageResource(R.drawable.comment_voice_play_icons);
            AnimationDrawable animDrawable = (AnimationDrawable) voiceAnimTmp.getDrawable();
            animDrawable.start();
            playVoiceComment(item1, voiceAnimTmp);
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Posts PlayCommentVioceEvent before starting, so bus subscribers learn a comment clip is
     * about to play. Null arguments return without posting.
     */
    private void playVoiceComment(final CommentsCompatible comment, final ImageView voiceAnimaIv) {
        if (comment == null || voiceAnimaIv == null) {
            return;
        }
        BusProvider.getInstance().post(new PlayCommentVioceEvent());
        ShortVoicePlayManager.playVoice(comment.getCommentUrl(), new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // On completion the icon is reset only if it still holds an AnimationDrawable,
                // because the view may have been rebound since playback began.
                if (voiceAnimaIv.getDrawable() instanceof AnimationDrawable) {
                    AnimationDrawable animDrawable = (AnimationDrawable) voiceAnimaIv.getDrawable();
                    if (animDrawable != null) {
                        animDrawable.stop();
                        voiceAnimaIv.setImageResource(R.drawable.comment_play_voice_icon_03);
                    }
                }
                mPlayingComment = comment.getComment();
                // Clearing the static path makes every card bind as not playing on the full
                // refresh that follows.
                ShortVoicePlayManager.mPlayingVoicePath = "";
                comment.setBvoiceing(false);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Opens the comment list in mode 2 with a reply target built from the logged-in user.
     * Logged-out users are sent to phone login instead.
     */
    private void startCommentsListActivity(CommentsCompatible item) {
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        MasterUser masterUser = LoginController.getMasterUser();
        CommentsCompatible item1 = item;
        if (item1 == null)
            return;
        int indexItem = getData().indexOf(item);
        CommentMsgItem commentMsgItem = new CommentMsgItem();
        commentMsgItem.storycommentid = item1.getCommentId();
        // Long.parseLong throws NumberFormatException if the stored user id is not numeric.
        commentMsgItem.replyuserid = Long.parseLong(masterUser.getUserid());
        commentMsgItem.replynickname = masterUser.getNickname();
        commentMsgItem.commentIndex = indexItem;
        commentMsgItem.storyId= mStoryId;
        CommentListMutiTypeActivity.startActivity(mContext, 2, commentMsgItem);
    }

    /**
     * Posts a CommentReplyEvent instead of opening a screen, so a bus subscriber decides how to
     * show the reply input. The anchor is the row view taken from the add_tag tag.
     */
    private void handleCommentEvent(CommentsCompatible item, View layout_comment) {
        if (isDisableItemAction) {
            return;
        }
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        MasterUser masterUser = LoginController.getMasterUser();
        CommentsCompatible item1 = item;
        if (item1 == null)
            return;
        CommentMsgItem commentMsgItem = new CommentMsgItem();
        commentMsgItem.storycommentid = item1.getCommentId();
        // With no master user the reply user fields keep their defaults, but the event is still
        // posted.
        if (masterUser != null) {
            commentMsgItem.replyuserid = Long.parseLong(masterUser.getUserid());
            commentMsgItem.replynickname = masterUser.getNickname();
        }
        // commentIndex is the item's position in the adapter data, or -1 if the item is no longer
        // there.
        int indexTmp = getData().indexOf(item);
        commentMsgItem.commentIndex = indexTmp;

        CommentReplyEvent commentReplyEvent = new CommentReplyEvent(commentMsgItem, layout_comment);
        BusProvider.getInstance().post(commentReplyEvent);
    }

    /**
     * Logged-out users are sent to phone login (argument 1) and false is returned. Otherwise the
     * result is the network check.
     */
    private boolean isCanRequestWithJump() {
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(1);
            return false;
        }
        return CommonBaseUtils.isNetworkAvailable();
    }

    /**
     * Turns off the like button right away so repeat taps cannot send duplicate requests. An
     * already-liked item only shows a toast. Otherwise the icon turns orange, a scale animation
     * plays, and the request goes out when the animation ends.
     */
    private void praseControl(CommentsCompatible itemData, View mLayoutZan, TextView mTvIcon) {
        if(!isCanRequestWithJump()){
            return;
        }
        final CommentsCompatible commentData = itemData;
        if (commentData == null)
            return;
        mLayoutZan.setClickable(false);
        if (commentData.getPraiseStatus() == IS_GIVE_LIKE) {
            ToastUtil.showMessage("你已赞过");
        } else {
            Context context = getContext();
            if (context != null && context instanceof BaseTrainingCampListActivity) {
                ((BaseTrainingCampListActivity) context).getProductId();
            }

            // The like event is reported before the request, so it is sent even if the request
            // later fails.
            AnalysisBehaviorPointRecoder.talk_detail_like(getJSONObject().toString());
            mTvIcon.setTextColor(Color.parseColor("#ff5000"));
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.priase_scale_trans);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    Log.d(TAG, "onAnimationStart: ");
                }

                @SuppressLint("CheckResult")
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Network and login are checked again when the animation ends, since either
                    // can change while it plays. On failure the button is re-enabled and the icon
                    // goes back to grey.
                    if(!CommonBaseUtils.isNetworkAvailableNoTip()){
                        mLayoutZan.setClickable(true);
                        mTvIcon.setTextColor(Color.parseColor("#999999"));
                        return;
                    }
                    if(!UserInfoCenterBridge.isLogined()){
                        mLayoutZan.setClickable(true);
                        mTvIcon.setTextColor(Color.parseColor("#999999"));
                        return;
                    }
                    checkService();

                    // Success with a non-null response raises the local count by one (for example
                    // 4 becomes 5), marks the item as liked and refreshes the whole list. A null
                    // response only shows a failure toast.
                    mKaiService.commentPraise(commentData.getCommentId(), commentData.getKsay())
                            .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                            .subscribe(baseCommResponse -> {
                                        if (baseCommResponse != null) {
                                            ToastUtil.showMessage("点赞成功");
                                            commentData.setPraiseStatus(PRAISE_DO);
                                            commentData.setPraiseCount(commentData.getPraiseCount() + 1);
                                            notifyDataSetChanged();
                                        } else {
                                            ToastUtil.showMessage("点赞失败");
                                        }
                                    }
                                    , e -> {
                                        // On a request error the button is re-enabled and the icon
                                        // returns to grey, so the user can try again.
                                        mLayoutZan.setClickable(true);
                                        ToastUtil.showMessage("点赞失败");
                                        mTvIcon.setTextColor(Color.parseColor("#999999"));

                                    });

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    Log.d(TAG, "onAnimationRepeat: ");
                }
            });
            mTvIcon.startAnimation(animation);
        }
    }

    /**
     * Lazily creates the service the first time a like or delete request needs it.
     */
    private void checkService() {
        if (mKaiService == null) {
            mKaiService = new KaishuServiceImpl();
        }
    }

    /**
     * Rebuilds the reply thread from scratch, one TextView per reply. Container views are recycled
     * between comments, so the old reply views must be removed first.
     */
    private void setReplayLayout(LinearLayout replayContainer, int commentsPosition, long commentId, List<CommentMsgItem> replylist) {
        replayContainer.removeAllViews();
        for (int i = 0; i < replylist.size(); i++) {
            final CommentMsgItem replyList = replylist.get(i);
            TextView view = new TextView(getContext());
            view.setLineSpacing(DpUtils.dp2px(3), 1.0f);
            view.setTextColor(Color.parseColor("#4a4a4a"));

            // Press highlight colours for the nickname spans; the movement method set below
            // handles touches on them.
            CircleMovementMethod method = new CircleMovementMethod(Color.parseColor("#dddddd"), Color.parseColor("#dddddd"));

            String nicheng = replyList.replynickname;
            String beinickName = replyList.originnickname;

            SpannableStringBuilder builder = new SpannableStringBuilder();
            // The replier's nickname becomes a styled span. When the reply targets another user, a
            // separator and that user's span follow, then a colon and the reply text.
            builder.append(setClickableSpan(nicheng, replyList.replyuserid + "", 0));

            if (!TextUtils.isEmpty(beinickName)) {
                builder.append(" 回复 ");
                builder.append(setClickableSpan(beinickName, replyList.originuserid + "", 0));
            }
            builder.append(": ");

            String replyCom = replyList.comment;
            if (!TextUtils.isEmpty(replyCom)) {
                builder.append(replyCom);
            }
            view.setText(builder);
            view.setMovementMethod(method);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            p.leftMargin = DpUtils.dp2px(7);
            p.rightMargin = DpUtils.dp2px(7);
            p.topMargin = DpUtils.dp2px(10);
            // Each reply gets a 10dp top margin, and only the last one also gets a 10dp bottom
            // margin. With 3 replies only index 2 gets it.
            if (i == replylist.size() - 1) {
                p.bottomMargin = DpUtils.dp2px(10);
            }
            view.setLayoutParams(p);
            replayContainer.addView(view);
            // Views are new on every bind, so skipping the listener while disabled leaves no stale
            // handler behind.
            if(isDisableItemAction){
                continue;
            }
            view.setOnClickListener(v -> {
                if (LoginController.isLogined()) {
                    MasterUser masterUser = LoginController.getMasterUser();
                    final CommentMsgItem item1 = replyList;
                    if (item1 == null || masterUser == null) {
                        return;
                    }
                    long userId = Long.parseLong(masterUser.getUserid());
                    CommentMsgItem commentMsgItem = new CommentMsgItem();
                    // When the tapped reply belongs to the current user, the event is marked
                    // isDelete and carries that reply's index in the list, so the receiver can
                    // offer deletion.
                    if (userId == item1.replyuserid) {
                        commentMsgItem.isDelete = true;
                        int replayPotion= replylist.indexOf(item1);
                        commentMsgItem.index = replayPotion;
                    }
                    // The new reply targets the tapped reply's author (origin fields) and keeps
                    // its comment id and reply id. commentIndex is the parent comment's row
                    // captured when the thread was built.
                    commentMsgItem.storycommentid = item1.storycommentid;
                    commentMsgItem.replyuserid = Long.parseLong(masterUser.getUserid());
                    commentMsgItem.replynickname = masterUser.getNickname();
                    commentMsgItem.originnickname = item1.replynickname;
                    commentMsgItem.originuserid = item1.replyuserid;
                    commentMsgItem.replyid = item1.replyid;
                    commentMsgItem.commentIndex = commentsPosition;
                    CommentReplyEvent replyEvent = new CommentReplyEvent(commentMsgItem, replayContainer);
                    //回复指定的人
                    BusProvider.getInstance().post(replyEvent);
                } else {
                    KsRouterHelper.loginByPhone(7);
                }
            });
        }
    }

    /**
     * Confirmation dialog for deleting the user's own comment. Confirm dismisses first, then
     * checks the network, then calls deleteComment. Cancel only dismisses.
     */
    private void showDelelteDialog(CommentsCompatible item) {
        final CommentsCompatible item1 = item;
        if (item1 == null)
            return;
        final ViewHolder holder = new ViewHolder(R.layout.comment_delete_dialog);

        final DialogPlus dialog = DialogPlus.newDialog(getContext())
                .setContentHolder(holder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true).setBackgroundColorResId(R.color.transparent)
                .create();
        // The buttons are looked up only after create(), because that is when the content holder's
        // layout exists.
        View mDelete_btn = dialog.findViewById(R.id.comment_delete_del_btn);
        View mCanel_btn = dialog.findViewById(R.id.comment_delete_cancel_btn);
        mDelete_btn.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            if(!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }
            deleteComment(item1);
        });
        mCanel_btn.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @SuppressLint("CheckResult")
    private void deleteComment(CommentsCompatible item) {
        if(!CommonBaseUtils.isNetworkAvailableNoTip()){
            return;
        }
        if(!UserInfoCenterBridge.isLogined()){
            return;
        }
        if(item == null){
            return;
        }
        JSONObject jsonObject = getJSONObject();
        jsonObject.put("comment_id",item.getCommentId());
        AnalysisBehaviorPointRecoder.talk_detail_del_comment(jsonObject.toString());
        checkService();

        mKaiService.delComment(mStoryId, item.getCommentId())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(baseCommResponse -> {
                            // On success the count drops by one, a CommentChangedEvent is posted
                            // and the item is removed from mData. When the count reaches zero (for
                            // example 1 becomes 0) an empty placeholder row is appended, then the
                            // whole list is refreshed.
                            if (baseCommResponse != null) {
                                mCommentTotalCount -= 1;
                                ToastUtil.showMessage("删除评论成功");
                                //评论删除了刷新数据
                                BusProvider.getInstance().post(new CommentChangedEvent());
                                item.isCurrentMsg();
                                mData.remove(item);
                                if (mCommentTotalCount <= 0) {
                                    CommentsCompatible commentsCompatible = new CommentsCompatible();
                                    commentsCompatible.setItemType(107);
                                    mData.add(commentsCompatible);
                                }
                                notifyDataSetChanged();
                            }
                        }
                        , e -> {
                            // On failure only a toast is shown; the list and the count are
                            // unchanged.
                            ToastUtil.showMessage("删除失败");
                        });
    }

    /**
     * Sets the text and, once laid out, decides whether the expand label is needed. The result is
     * cached in the item's hasEllipsis, so only the first bind of an item measures its text.
     */
    private void setCommentTextData(final TextView contentTvView, final TextView textMoreView, final CommentsCompatible item) {

        if (contentTvView == null) {
            return;
        }

        final CommentsCompatible commentData = item;

        contentTvView.setText(item.getComment());
        contentTvView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                  // The listener removes itself on its first call, so it runs once per bind
                  // instead of on every later layout pass.
                  contentTvView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                  if(item.getHasEllipsis() == null) {
                      // Posting defers the measurement until after the current layout pass, when
                      // getLayout() and getLineCount() are available.
                      contentTvView.post(() -> {
                          if (contentTvView.getLayout() != null) {
                              // Counts ellipsized characters on the last visible line, which is
                              // non-zero when a line limit cut the text.
                              int ellipsisCount = contentTvView.getLayout().getEllipsisCount(contentTvView.getLineCount() - 1);

                              if (commentData.getHasEllipsis() == null) {
                                  // Example: text that lays out to 8 lines gives hasEllipsis true;
                                  // 3 untruncated lines give false. A value already cached by an
                                  // earlier callback is kept.
                                  commentData.setHasEllipsis(contentTvView.getLineCount() > 6 || ellipsisCount != 0);
                              }

                              textMoreView.setVisibility(commentData.getHasEllipsis() ? View.VISIBLE : View.GONE);
                              // showAll is taken from whether the measured text was cut, and
                              // setTextViewLines receives false only when hasEllipsis is true and
                              // showAll is false.
                              commentData.setShowAll(ellipsisCount > 0);
                              setTextViewLines(contentTvView,  textMoreView, commentData.getHasEllipsis() &&  !commentData.isShowAll()?false:true);
                          }
                      });
                  }else {
                      // Cached path: the label shows only for long text, and the line limit
                      // follows the stored showAll flag without measuring again.
                      textMoreView.setVisibility(commentData.getHasEllipsis() ? View.VISIBLE : View.GONE);
                      setTextViewLines(contentTvView , textMoreView,!commentData.getHasEllipsis() || commentData.isShowAll());

                  }
            }
        });

    }

    /**
     * With false the text may span up to 100 lines and the label shows the collapse string. With
     * true the text is capped at 6 lines and the label shows the "all" string.
     */
    private void setTextViewLines(TextView textView, TextView textMoreView, boolean isShowAll) {

        if (!isShowAll) {
            textView.setMaxLines(100);
            textMoreView.setText(getContext().getString(R.string.comment_packup_text));
        } else {
            textView.setMaxLines(6);
            textMoreView.setText(getContext().getString(R.string.comment_all_text));
        }
    }

    /**
     * Splits the comma-separated URL string. More than one URL fills the nested three-column grid.
     * Exactly one URL hides the grid and shows the single image view, sized according to imgType.
     */
    private void setGridData(RecyclerView recyclerView, SimpleDraweeView imgView, String imgStr, int imgType, int imgWidth, int imgHeight, long commentId) {
        final ArrayList<String> picLiAll = new ArrayList<>();

        // String.split drops trailing empty strings, so "a.jpg,b.jpg," gives two entries and goes
        // to the grid.
        if (imgStr.contains(",")) {
            String[] headerArr = imgStr.split(",");
            for (String img : headerArr) {
                picLiAll.add(img);
            }
        } else {
            picLiAll.add(imgStr);
        }

        Context context = getContext();
        if (context != null && context instanceof BaseTrainingCampListActivity) {
            ((BaseTrainingCampListActivity) context).getProductId();
        }


        if (picLiAll.size() > 1) {
            // The layout manager and the spacing decoration are added together and only once. A
            // recycled grid that already has a manager does not get a second decoration.
            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                recyclerView.addItemDecoration(new SpaceItemDecoration(DpUtils.dp2px(5)));
            }
            // The picture adapter is created once per grid view and reused; later binds only
            // replace its list.
            if (recyclerView.getAdapter() == null) {
                CampCommentPicAdapter cardListAdapter = new CampCommentPicAdapter(getContext());
                recyclerView.setAdapter(cardListAdapter);
            }
            if (!picLiAll.isEmpty())
                ((CampCommentPicAdapter) recyclerView.getAdapter()).setListData(picLiAll, picLiAll);

        } else {
            recyclerView.setVisibility(View.GONE);
            imgView.setVisibility(View.VISIBLE);
            // Tapping the single image reports the work-check event for the current source and
            // opens the preview at index 0.
            imgView.setOnClickListener(v -> {
                if(SOURCE_ACCOMPANY.equals(mSource)){
                    AnalysisBehaviorPointRecoder.parentingDetailWorkCheck(getAnalyData("", String.valueOf(commentId),false,true).toString());
                }else if(SOURCE_COMMENT_LIST.equals(mSource)){
                    AnalysisBehaviorPointRecoder.talk_detail_work_check(getAnalysisData( false,false,String.valueOf(commentId)).toString());
                }
                PhotoAndVideoPreviewActivity.startActivityWithPhoto(getContext(), picLiAll, 0);
            });
            if (picLiAll.size() > 0) {
                imgView.setImageURI(picLiAll.get(0));
            }

            // Portrait (type 1): width is fixed at 101dp, and height is px2dp of imgHeight capped
            // at 202. Example: imgHeight 150 gives px2dp(150); any imgHeight above 360 is replaced
            // by dp2px(180).
            if (imgType == 1) {
                imgWidth = (int) DpUtils.px2dp(imgHeight < 202 ? imgHeight : 202.0F);
                if (imgHeight > 360) {
                    imgWidth = DpUtils.dp2px(180);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DpUtils.dp2px(101), imgWidth);
                params.setMargins(0, DpUtils.dp2px(10), 0, 0);
                imgView.setLayoutParams(params);

            } else if (imgType == 2) {
                imgHeight = (int) DpUtils.px2dp(imgWidth < 202 ? imgWidth : 202.0F);

                if (imgWidth > 360) {
                    imgHeight = DpUtils.dp2px(180);
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgHeight, DpUtils.dp2px(101));
                params.setMargins(0, DpUtils.dp2px(10), 0, 0);
                imgView.setLayoutParams(params);
            }

        }
    }

    /**
     * Builds on the page-level JSON from getJSONObject, adding play or pause, full-screen Y or N,
     * and the comment id.
     */
    private JSONObject getAnalysisData(boolean isPlay,boolean isVideoPalyFullScreen,String commtentId) {
        JSONObject jsonObject = getJSONObject();
        jsonObject.put("type",isPlay?"play":"pause");
        jsonObject.put("is_full_screen",isVideoPalyFullScreen?"Y":"N");
        jsonObject.put("comment_id",commtentId);
        return jsonObject;
    }

    /**
     * Builds a new payload with the product id as given (callers pass an empty string), the story
     * id, the comment id and the play and full-screen flags.
     */
    private JSONObject getAnalyData(String courseId,String commtentId,boolean isPlay,boolean isVideoPalyFullScreen){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id",courseId);
        jsonObject.put("story_id ",String.valueOf(mStoryId));
        jsonObject.put("comment_id",commtentId);
        jsonObject.put("type",isPlay?"play":"pause");
        jsonObject.put("is_full_screen",isVideoPalyFullScreen?"Y":"N");
        return jsonObject;

    }
    /**
     * Sets the cover when a URL exists. The click handler ignores taps when the video URL is
     * empty; otherwise it pauses story audio, reports the event, and opens the preview with the
     * video URL and cover.
     */
    private void setVideoData(View item_xly_video_layout, SimpleDraweeView videoCover, String videoUrl, String url,CommentsCompatible item) {

        if (!TextUtils.isEmpty(url)) {
            videoCover.setImageURI(Uri.parse(url));
        }

        item_xly_video_layout.setOnClickListener(v -> {

            if (TextUtils.isEmpty(videoUrl)) {
                return;
            }
            ArrayList<String> picLi = new ArrayList<String>();
            picLi.add(videoUrl);
            MusicServiceUtil.pausePlay(mContext);
            if(item != null){
                if(SOURCE_ACCOMPANY.equals(mSource)){
                    AnalysisBehaviorPointRecoder.parentingDetailWorkCheck(getAnalyData("", String.valueOf(item.getCommentId()),true,true).toString());
                }else if(SOURCE_COMMENT_LIST.equals(mSource)){
                    AnalysisBehaviorPointRecoder.talk_detail_work_check(getAnalysisData(false, false,String.valueOf(item.getCommentId())).toString());
                }
            }
            // The list handed to the preview contains exactly one entry, the video URL.
            PhotoAndVideoPreviewActivity.startActivityWithVideo(mContext, picLi, url);
        });

    }

    /**
     * Wraps the whole string in a SpannableClickable with the given colour. Its onClick is empty,
     * so the span only styles the name and gives the movement method something to highlight.
     */
    @NonNull
    private SpannableString setClickableSpan(String nicheng, String beinickUserId, int replyId) {
        SpannableString ss = new SpannableString(nicheng);
        int defaulColor = Color.parseColor("#858585");
        SpannableClickable clickableSpan = new SpannableClickable(defaulColor) {
            @Override
            public void onClick(View widget) {
            }

        };
        ss.setSpan(clickableSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public void setCommontData(CommentData commontData) {
        this.commontData = commontData;
    }

    public void setStoryId(int storyId) {
        this.mStoryId = storyId;
    }

    private CommentData commontData;

    /**
     * Read by the title rows on their next bind, and used by deleteComment to decide when to add
     * the empty placeholder.
     */
    public void setCommentTotalCount(int commentTotalCount) {
        this.mCommentTotalCount = commentTotalCount;
    }

    /**
     * getContext() returns this value, which the click paths use for strings, dialogs, animations
     * and activity launches.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Returns the host list activity's page-level JSON when hosted there, otherwise a new empty
     * object. Callers add their own keys to whatever is returned.
     */
    private JSONObject getJSONObject() {
        Context context = mContext;
        if (mContext != null && context instanceof CommentListMutiTypeActivity) {
            return ((CommentListMutiTypeActivity) context).getSingleIdPointJson();
        }
        return new JSONObject();
    }
}
