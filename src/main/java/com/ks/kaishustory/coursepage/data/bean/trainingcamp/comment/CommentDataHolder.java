/*
 * Binds one training-camp comment item into the row views inherited from CommentViewHolder and
 * wires the row's click actions. It leaves replies, the boutique toggle, likes, delete, voice
 * playback and the reply list to subclasses through abstract hooks. initData first copies the
 * builder's state into fields, then sets visibility, tags and listeners, and finally picks the
 * media views to show from the item's commentType. Most listeners read the item, position or
 * parent view back from view tags, so a recycled row acts on whatever the latest bind stored.
 * stopVoicePlay is a shared helper that stops playback and resets a row's voice animation.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp.comment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.SpaceItemDecoration;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommentMsgItem;
import com.ks.kaishustory.coursepage.ui.activity.PhotoAndVideoPreviewActivity;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampCourseActivity;
import com.ks.kaishustory.coursepage.ui.adapter.CampCommentPicAdapter;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.VoiceViewFormatter;
import com.ks.ksutils.DpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Subclasses supply the action hooks and the reply area; callers run initData on each bind, after
 * the builder passed to the constructor holds the current item.
 */
public abstract class CommentDataHolder extends CommentViewHolder {

    /**
     * Whole list the item belongs to, used with indexOf to find the item's index for the hooks;
     * when it is null, delete and the click-to-course action are both withheld.
     */
    List<CampCommentItemData> mListData;
    CampCommentItemData mItemData;
    /**
     * Selects behaviour: 3 enables the boutique toggle and picture analytics, 4 swaps the like and
     * comment area for an answer button.
     */
    int mListType;
    /**
     * Fallback position, used by getTagPosition when a view carries no tag_position Integer.
     */
    int position;
    /**
     * 2 enables opening the course page on row click and the content-name line; 0 and 2 choose the
     * page name sent with the single-picture analytics event.
     */
    int mShowType;
    CampCommentItemData mLastPlayingItem;//语音播放，停掉上一个状态同时保存当前的
    CampCommentMsgItem mLastReplyPlayingItem ;//语音播放，停掉上一个状态同时保存当前的
    int mLastReplyPosition; //最后一次回复中语音播放的ui对应的index
    protected final int IS_TOP = 1;//是否置顶 0否 1是
    protected final int IS_HIGH_QUALITY = 1;//是否精选枚举 0否 1是
    protected final int IS_GIVE_LIKE = 1;//是否点过赞 0不是；1是
    protected final int USER_ROLE_STUDENT = 0;   //学员
    protected final int USER_ROLE_TEACHER = 1;   //老师
    protected final int USER_ROLE_ASSISTANT = 2;   //助教
    /**
     * Role of the logged-in user, compared against the USER_ROLE_ constants to decide whether the
     * boutique toggle is offered.
     */
    int mUserType;//登录用户身份类型
    /**
     * Captured from tvComment only once, on the first bind, so the gray set for check-in items can
     * be undone when the row is reused.
     */
    private ColorStateList mDefaultCommentColors;
    /**
     * Only hands the builder to the superclass; fields stay unset until refreshBuilderData runs.
     */
    public CommentDataHolder(ViewHolderBuilder vob) {
        super(vob);
    }

    /**
     * Must run before any binding, because every later step reads these fields; with no builder it
     * returns and the fields keep their previous values.
     */
    protected void refreshBuilderData(){
        if(mBuilder ==null){
            return;
        }
        mContext = mBuilder.getContext();
        productId = mBuilder.getProductId();
        mListData = mBuilder.getListData();
        mItemData = mBuilder.getItemData();
        mUserType = mBuilder.getUserType();
        mListType = mBuilder.getListType();
        position = mBuilder.getPosition();
        mShowType = mBuilder.getShowType();
    }
    protected void initData() {
        refreshBuilderData();
        // With no item the method returns before touching any view, so a recycled row keeps what
        // it showed last.
        if (mItemData == null) return;
        //是否显示精华图标
        if(mListType == 3){
            // Only teachers and assistants see the boutique toggle; students get it hidden, as do
            // all roles outside list type 3.
            if(mUserType==USER_ROLE_TEACHER || mUserType==USER_ROLE_ASSISTANT){
                imageView.setVisibility(View.VISIBLE);
                imageView.setTag(mItemData);
                boolean intensive = (mItemData.isBoutique == CampCommentItemData.IS_BOUTIQUE);
                imageView.setImageResource(intensive ? R.drawable.boutique_light : R.drawable.boutique_duck);
                // jinghua is the flag value opposite to the current state: an item that is
                // boutique gives 0, any other gives 1. The click shows the icon for that value
                // before the hook runs.
                int jinghua = intensive ? 0 : 1;
                imageView.setOnClickListener(view -> {
                    imageView.setImageResource(jinghua == CampCommentItemData.IS_BOUTIQUE ? R.drawable.boutique_light : R.drawable.boutique_duck);
                    CampCommentItemData item = getTagData(view);
                    if (item != null && mListData != null) {
                        // indexOf gives -1 when the tagged item is no longer in the list, and the
                        // hook receives that value as is.
                        handleBoutiqueEvent(item, mListData.indexOf(item), jinghua);
                    }
                });
            }else{
                imageView.setVisibility(View.GONE);
            }
        }else{
            imageView.setVisibility(View.GONE);
        }

        if (mListType == 4) {//回答问题
            layoutWithzan.setVisibility(View.GONE);
            tvAnswer.setVisibility(View.VISIBLE);
            // The answer click is routed through the holder's addOnClickListener, so it is handled
            // outside this class; the tags give that handler the item and the row view under
            // add_tag.
            mBuilder.getHolder().addOnClickListener(R.id.tv_answer);
            tvAnswer.setTag(mItemData);
            tvAnswer.setTag(mItemData);
            tvAnswer.setTag(R.string.add_tag, mBuilder.getHolder().itemView);
        } else {
            // With no reply listener the like and comment area is INVISIBLE rather than GONE, so
            // it still takes up its space in the layout.
            if (mBuilder.getReplayCommentListener() == null) {
                layoutWithzan.setVisibility(View.INVISIBLE);
            } else {
                layoutWithzan.setVisibility(View.VISIBLE);
                tvAnswer.setVisibility(View.GONE);
            }
        }

        // 给录音或文字添加点击事件
        rlSound.setTag(R.id.tag_position, position);
        // The position is stored as a tag so the click reports the position of the latest bind
        // rather than the one in effect when the lambda was created.
        rlSound.setOnClickListener(v -> handleSoundEvent(v, getTagPosition(v)));
        //点赞
        layoutZan.setOnClickListener(view -> handleDianZanEvent(view, layoutZan, getTagPosition(view)));
        // The comment click reads the item from the default tag and the row view from
        // tag_item_view, both reset on every bind.
        layoutComment.setTag(mItemData);
        layoutComment.setTag(R.id.tag_item_view, mBuilder.getHolder().itemView);
        //评论
        layoutComment.setOnClickListener(view -> {
            CampCommentItemData item = getTagData(view);
            if (item != null && mListData != null) {
                // ivComment loses focus before the reply hook runs.
                ivComment.clearFocus();
                handleCommentReplay(item, mListData.indexOf(item), getTagView(view));
            }
        });

        // Toggling isShowAll changes only the data; the row redraws only if a notify listener is
        // set, which re-runs binding with the new expand state.
        tvMore.setOnClickListener(view -> {
            CampCommentItemData item = getTagData(view);
            if (item == null) return;
            item.isShowAll = !item.isShowAll;
            if (mBuilder.getNotifyChangedListener() != null) {
                mBuilder.getNotifyChangedListener().onNotifyItemChanged(getTagPosition(view));
            }

        });

        // The userId goes into the default tag, and clicks on the author name and avatar ids are
        // routed through the holder, so those handlers read the id from the view.
        tvAuthor.setTag(mItemData.userId);
        ivSendIcon.setTag(mItemData.userId);
        mBuilder.getHolder().addOnClickListener(R.id.item_xly_commment_tv_zuozhe);
        mBuilder.getHolder().addOnClickListener(R.id.item_xly_comment_seed_icon);

        //点击条目跳转到单课程
        if(mShowType == 2 && mListData != null){
            mBuilder.getHolder().itemView.setOnClickListener(view -> {
                CampCommentItemData commentItemData = getTagData(view);
                if (commentItemData != null) {
                    TrainingCampCourseActivity.startActivity(mContext, commentItemData.commentId,0);
                }
            });
        }
        //获取正在播放的语音路径
        String currentPlaying = ShortVoicePlayManager.mPlayingVoicePath;
        // True only when commentUrl equals the path the play manager reports as playing, so a
        // reused row restarts the wave animation for the item still playing; a null commentUrl
        // gives false.
        mItemData.bvoiceing = mItemData.commentUrl == null ? false : mItemData.commentUrl.equals(currentPlaying);
        // Hidden on each bind; setGridData shows it again only for a single picture.
        ivSimpleImage.setVisibility(View.GONE);
        if (mItemData.bvoiceing) {
            voiceAnim.setImageResource(R.drawable.comment_voice_play_icons);//设置播放中的声波动画
            ((AnimationDrawable) (voiceAnim.getDrawable())).start();
        } else {
            // A running frame animation is stopped before the static icon replaces it, so a reused
            // row does not keep animating.
            if (voiceAnim.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable frameAnim = ((AnimationDrawable) voiceAnim.getDrawable());
                if (frameAnim != null)
                    frameAnim.stop();
            }
            voiceAnim.setImageResource(R.drawable.comment_play_voice_icon_03);//还原三个点的初始状态
        }

        // This tag is what the course-page click reads back.
        mBuilder.getHolder().itemView.setTag(mItemData);
        // handleSoundEvent can fetch the item and its animation view from these two tags without
        // looking up the list.
        rlSound.setTag(R.id.ks_voice_data, mItemData);
        rlSound.setTag(R.id.ks_voice_view, voiceAnim);

        // An empty head image URL leaves the avatar as it was.
        if (!TextUtils.isEmpty(mItemData.headImgUrl)) {
            ivSendIcon.setNormal(mItemData.headImgUrl, mItemData.gifthatsurl, mItemData.isMember());
        }
        tvAuthor.setText(mItemData.nickname);
        // The like hook reads the item and the icon view from these tags.
        layoutZan.setTag(R.id.ks_comment_data, mItemData);
        layoutZan.setTag(R.id.ks_comment_view, ivZanIcon);
        tvMore.setTag(mItemData);

        // Only a praiseStatus of 1 shows the liked icon and color; 0 or any other value shows the
        // unliked pair.
        if(mItemData.praiseStatus == IS_GIVE_LIKE){//已点赞
            ivZanIcon.setText(R.string.iconfont_like);
            ivZanIcon.setTextColor(Color.parseColor("#ff5000"));
        }else{
            ivZanIcon.setText(R.string.iconfont_dislike);
            ivZanIcon.setTextColor(Color.parseColor("#999999"));
        }

        // createTime is read as epoch milliseconds, formatted in the device's default time zone,
        // and the resulting string is handed to getCommonItemTime for display.
        long DefaultTime = mItemData.createTime;
        //作业默认上传时间处理
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = sdf.format(new Date(DefaultTime));
        tvCreateTime.setText(CommonUtils.getCommonItemTime(time));

        if(mItemData.isTop == IS_TOP){
            ivZhiding.setVisibility(View.VISIBLE);
            ivZhiding.setImageResource(R.drawable.ic_comment_top_tag);
        }else{
            ivZhiding.setVisibility(View.GONE);
        }

        if(mItemData.isBoutique == IS_HIGH_QUALITY){
            ivZhijing.setVisibility(View.VISIBLE);
            ivZhijing.setImageResource(R.drawable.ic_comment_good_tag);
        }else{
            ivZhijing.setVisibility(View.GONE);
        }

        // A count of 0 or less shows empty text instead of a number.
        if(mItemData.praiseCount > 0){
            tvZanCount.setText(String.valueOf(mItemData.praiseCount));
        }else{
            tvZanCount.setText("");
        }
        // The reply area is shown, and filled by the subclass, only when replyList has at least
        // one entry.
        if(mItemData.replyList != null && mItemData.replyList.size() >0){
            layoutReplay.setVisibility(View.VISIBLE);
            setReplyLayout(layoutReplay,mListData,mItemData,mBuilder.getHolder().itemView);
        }else{
            layoutReplay.setVisibility(View.GONE);
        }
        // Delete is offered only when the logged-in user's id equals the comment's userId; the
        // dialog hook gets the item and the tagged or fallback position.
        if(LoginController.getMasterUserId().equals(mItemData.userId)){
            layoutDelete.setTag(mItemData);
            layoutDelete.setVisibility(View.VISIBLE);
            layoutDelete.setOnClickListener(view -> {
                CampCommentItemData item = getTagData(view);
                if (item != null) {
                    showDelelteDialog(item, getTagPosition(view));
                }
            });
        }else{
            layoutDelete.setVisibility(View.GONE);
        }
        // Runs after the owner check, so a missing list hides delete even for the owner.
        if(mListData == null){
            layoutDelete.setVisibility(View.GONE);
        }
        // Text, color and visibility are reset on every bind because the check-in branch grays the
        // text and the default branch hides it.
        tvComment.setText("");
        if (mDefaultCommentColors == null) {
            mDefaultCommentColors = tvComment.getTextColors();
        }
        tvComment.setTextColor(mDefaultCommentColors);
        tvComment.setVisibility(View.VISIBLE);
        if (mItemData.contentType == 2) {
            layoutClockinText.setVisibility(View.VISIBLE);
            itemClockInIcon.setVisibility(View.VISIBLE);
            itemClockInIcon.setImageURI(Uri.parse("res://com.ks.kaishustory/" + R.drawable.trainingcamp_checkin));
            String signTime = KaishuApplication.getContext().getString(R.string.trainingcamp_complete_clockin_count,String.valueOf(mItemData.signTime));
            tvClockinText.setText(signTime);
            tvComment.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));
        } else if (mShowType == 2){
            layoutClockinText.setVisibility(View.VISIBLE);
            itemClockInIcon.setVisibility(View.GONE);
            tvClockinText.setText(mItemData.contentName);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvClockinText.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));
            layoutParams.setMargins(0, 0, 0, DpUtils.dp2px(5));
            tvClockinText.setLayoutParams(layoutParams);
        } else {
            layoutClockinText.setVisibility(View.GONE);
        }
        // isShowBottomLine decides the divider under the row.
        viewBottonLine.setVisibility(mItemData.isShowBottomLine ? View.VISIBLE : View.GONE);

        // The picture grid is made unfocusable.
        gridPicView.clearFocus();
        gridPicView.setFocusable(false);
        // Video is hidden up front; each case below sets it again for its own type.
        videoLayout.setVisibility(View.GONE);
        switch (mItemData.commentType) {// 1 文字 2 录音 3 图片 4 视频 5 文字录音 6 文字图片 7 文字视频
            // Type 0 hides the media views but leaves the text views as earlier steps set them.
            case 0:
                videoLayout.setVisibility(View.GONE);
                gridPicView.setVisibility(View.GONE);
                rlSound.setVisibility(View.GONE);
                break;
            // Text-bearing types (1, 5, 6, 7) hand the text and the more button to
            // setCommentTextData.
            case 1:
                if(!TextUtils.isEmpty(mItemData.comment)){
                    layoutCommonText.setVisibility(View.VISIBLE);
                }
                setCommentTextData(tvComment,tvMore,mItemData);
                gridPicView.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                rlSound.setVisibility(View.GONE);
                break;
            case 2:
                //录音
                tvVoice.setText(CommonBaseUtils.getMinuteSecondFormatTime(mItemData.duration));
                rlSound.setVisibility(View.VISIBLE);
                VoiceViewFormatter.formatVoiceViewWidth(mItemData.duration,rlSound);
                layoutCommonText.setVisibility(View.GONE);
                gridPicView.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                break;
            case 3:
                // For picture types commentUrl holds one URL or several joined by commas.
                String pics = mItemData.commentUrl;
                // An empty picture URL hides the text, sound and picture views and ends binding
                // here.
                if (TextUtils.isEmpty(pics)) {
                    layoutCommonText.setVisibility(View.GONE);
                    rlSound.setVisibility(View.GONE);
                    gridPicView.setVisibility(View.GONE);
                    return;
                }
                gridPicView.setVisibility(View.VISIBLE);
                setGridData(gridPicView, ivSimpleImage,pics, mItemData.previewImgUrl,mItemData.imgType,mItemData.imgWidth,mItemData.imgHeight,mItemData.contentId,mItemData.campId);
                layoutCommonText.setVisibility(View.GONE);
                rlSound.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                break;
            case 4:
                //视频
                videoLayout.setVisibility(View.VISIBLE);
                setVideoData(videoLayout, ivVideoCover, mItemData.commentUrl, mItemData.videoCover,"", position,mItemData.contentId,mItemData.campId);
                layoutCommonText.setVisibility(View.GONE);
                gridPicView.setVisibility(View.GONE);
                rlSound.setVisibility(View.GONE);
                break;
            case 5:
                //文字录音
                if(!TextUtils.isEmpty(mItemData.comment)){
                    layoutCommonText.setVisibility(View.VISIBLE);
                }
                setCommentTextData(tvComment,tvMore,mItemData);

                tvVoice.setText(CommonBaseUtils.getMinuteSecondFormatTime(mItemData.duration));
                rlSound.setVisibility(View.VISIBLE);
                VoiceViewFormatter.formatVoiceViewWidth(mItemData.duration,rlSound);
                gridPicView.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                break;
            case 6:
                //文字图片
                if(!TextUtils.isEmpty(mItemData.comment)){
                    layoutCommonText.setVisibility(View.VISIBLE);
                }
                setCommentTextData(tvComment,tvMore,mItemData);

                String pics2 = mItemData.commentUrl;
                // Unlike type 3, the text has already been bound here, so an empty URL ends
                // binding with the text still shown.
                if (TextUtils.isEmpty(pics2)) {
                    rlSound.setVisibility(View.GONE);
                    gridPicView.setVisibility(View.GONE);
                    return;
                }
                gridPicView.setVisibility(View.VISIBLE);
                setGridData(gridPicView, ivSimpleImage,pics2, mItemData.previewImgUrl,mItemData.imgType,mItemData.imgWidth,mItemData.imgHeight,mItemData.contentId,mItemData.campId);
                videoLayout.setVisibility(View.GONE);
                rlSound.setVisibility(View.GONE);
                break;
            case 7:
                if(!TextUtils.isEmpty(mItemData.comment)){
                    layoutCommonText.setVisibility(View.VISIBLE);
                }
                setCommentTextData(tvComment,tvMore,mItemData);

                // Video types pass an empty string as the fifth argument to setVideoData, along
                // with the bind position and the content and camp ids.
                videoLayout.setVisibility(View.VISIBLE);
                setVideoData(videoLayout, ivVideoCover, mItemData.commentUrl, mItemData.videoCover, "",position,mItemData.contentId,mItemData.campId);
                gridPicView.setVisibility(View.GONE);
                rlSound.setVisibility(View.GONE);
                break;
            default:
                // Unknown types also hide tvComment, leaving no content view visible.
                videoLayout.setVisibility(View.GONE);
                gridPicView.setVisibility(View.GONE);
                tvComment.setVisibility(View.GONE);
                rlSound.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 获取
     * 1、录音或文字控件是否点击；
     * 2、展开按钮是否点击 getTag 传入的 position 值
     */
    private int getTagPosition(View v) {
        // Only an Integer under tag_position is used; anything else falls back to the position
        // field.
        Object position = v.getTag(R.id.tag_position);
        if (position != null && position instanceof Integer) {
            return (int) position;
        } else {
            return this.position;
        }
    }
    /**
     * 获取
     * 1、录音或文字控件是否点击；
     * 2、展开按钮是否点击 getTag 传入的 数据bean 值
     */
    private CampCommentItemData getTagData(View v) {
        // A tag of any other type, such as the userId string set on the author views, gives null,
        // so callers skip the action.
        if (v == null) return null;
        Object data = v.getTag();
        if (data != null && data instanceof CampCommentItemData) {
            return (CampCommentItemData) data;
        }
        return null;
    }

    /**
     * Returns the row view stored under tag_item_view, or null when the tag is missing or not a
     * View.
     */
    private View getTagView(View v) {
        if (v == null) return null;
        Object data = v.getTag(R.id.tag_item_view);
        if (data != null && data instanceof View) {
            return (View) data;
        }
        return null;
    }

    /**
     * Splits pics on commas into the full-size list and previewImgUrl into the thumbnail list. For
     * example "a,b,c" gives three entries and a grid, while "a" gives one entry and the
     * single-image view. Java's split drops trailing empty strings, so "a," also yields one entry.
     */
    private void setGridData(RecyclerView rvGrid, SimpleDraweeView imageView, String pics, String previewImgUrl,int imgType,int width,int height,long contentId,int campId) {
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> previewImgData = new ArrayList<>();
        //大图列表
        if (pics.contains(",")) {
            String[] ps = pics.split(",");
            for (String p : ps) {
                data.add(p);
            }
        } else {
            data.add(pics);
        }
        //缩略图列表
        if (!TextUtils.isEmpty(previewImgUrl)) {
            String[] ps = previewImgUrl.split(",");
            for (String p : ps) {
                previewImgData.add(p);
            }
        }

        if (data.size() > 1) {//适配器、布局
            // The layout manager and the 5dp spacing decoration are added only while the grid has
            // no layout manager, so rebinding does not stack decorations.
            if (rvGrid.getLayoutManager() == null) {
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
                rvGrid.setLayoutManager(layoutManager);
                rvGrid.addItemDecoration(new SpaceItemDecoration(DpUtils.dp2px(5)));
            }
            // The adapter is created on every bind, with the ids of the current comment, and
            // then given its lists.
            {//适配器注入
                rvGrid.setAdapter(new CampCommentPicAdapter(mContext,mListType,mShowType,productId,String.valueOf(contentId),String.valueOf(campId)));
            }
            if (!data.isEmpty()) {
                ((CampCommentPicAdapter) rvGrid.getAdapter()).setListData(data,previewImgData);
            }
        } else {//需要设置listener
            // With one picture the grid is hidden and the drawee view shows it instead.
            rvGrid.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // The ids are stored as String tags so the click reads the values of the latest bind;
            // getTagParam turns any non-String tag into "".
            imageView.setTag(R.id.tag_product_id, productId);
            imageView.setTag(R.id.tag_content_id, String.valueOf(contentId));
            imageView.setTag(R.id.tag_camp_id, String.valueOf(campId));

            // The analytics event is sent only for list type 3 with show type 0 or 2; the preview
            // then opens at index 0 with the list built in this call.
            imageView.setOnClickListener(v ->{
                if(mListType  == 3){
                    if(mShowType  == 0){//常规课程“老师看大家”第一张图片点击
                        AnalysisBehaviorPointRecoder.video_common_event("mcorse_detail", "work_fs_check", getTagParam(v,R.id.tag_product_id), "play", true, getTagParam(v,R.id.tag_content_id), getTagParam(v,R.id.tag_camp_id));
                    }else if(mShowType  == 2){//“我的作业”tab 我的点评
                        AnalysisBehaviorPointRecoder.video_common_event("my_work", "work_fs_check", getTagParam(v,R.id.tag_product_id), "play", true, getTagParam(v,R.id.tag_content_id), getTagParam(v,R.id.tag_camp_id));
                    }
                }
                PhotoAndVideoPreviewActivity.startActivityWithPhoto(mContext, data, 0);
            });

            if(data.size() > 0){
                // Only the first URL is loaded into the single-image view.
                imageView.setImageURI(data.get(0));
            }
            // 单张图片时根据 imgType 设置显示的宽高
            if(imgType == 1){//宽固定101
                // For imgType 1 the width is fixed at 101dp and the height source is min(height,
                // 202) passed through dp2px. Above 360 it is dp2px(180) instead. For example, 300
                // uses dp2px(202) and 400 uses dp2px(180).
                int height2 = height < 202 ? height : 202;
                int w = DpUtils.dp2px(height2);
                if (height > 360){//超过360时限制为180dp
                    w = DpUtils.dp2px(180);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DpUtils.dp2px(101), w);
                layoutParams.setMargins(0, DpUtils.dp2px(10), 0, 0);
                imageView.setLayoutParams(layoutParams);
            }else if(imgType == 2){//高固定101
                // For imgType 2 the height is fixed at 101dp and the width is px2dp of min(width,
                // 202), or dp2px(180) when width exceeds 360. For example, width 150 gives
                // px2dp(150), while width 400 gives dp2px(180).
                int i = (int) DpUtils.px2dp(width < 202 ? width : 202);
                if (width > 360){//超过360时限制为180dp
                    i = DpUtils.dp2px(180);
                }
                // Other imgType values leave the view's existing layout parameters in place.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(i, DpUtils.dp2px(101));
                layoutParams.setMargins(0, DpUtils.dp2px(10), 0, 0);
                imageView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Returns "" for a null view, a missing tag or a tag that is not a String, so the analytics
     * call always gets a non-null value.
     */
    private String getTagParam(View v,int tagParam){
        if (v == null)
            return "";
        Object obj = v.getTag(tagParam);
        if (obj != null && obj instanceof String) {
            return (String) obj;
        } else {
            return "";
        }
    }

    /**
     * 处理回复的栏目
     */
    protected abstract void setReplyLayout(LinearLayout llListTextReplay, List<CampCommentItemData> mListData, CampCommentItemData mItemData, View itemView);

    /**
     * 处理精华设置
     */
    protected abstract void handleBoutiqueEvent(CampCommentItemData item, int indexOf, int jinghua);

    /**
     * 处理评论回复
     */
    protected abstract void handleCommentReplay(CampCommentItemData item, int indexOf, View itemTag);
    /**
     * Called only from the delete view, which is shown solely to the comment's owner when a list
     * is present; receives the item and the tagged or fallback position.
     */
    protected abstract void showDelelteDialog(CampCommentItemData item, int indexOf);

    /**
     * 处理点赞
     */
    protected abstract void handleDianZanEvent(View v, FrameLayout layoutZan, int position);

    /**
     * 处理语音点击事件
     */
    protected abstract void handleSoundEvent(View v, int position);

    /**
     * 停止录音
     *
     * @param iv_voice_view 录音控件
     */
    protected void stopVoicePlay(ImageView iv_voice_view) {
        // Playback is stopped first; the animation is reset only when the view is non-null and
        // holds an AnimationDrawable, otherwise just the sound stops.
        ShortVoicePlayManager.stopPlayVoice();
        if (iv_voice_view != null && iv_voice_view.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable frameAnim = ((AnimationDrawable) iv_voice_view.getDrawable());
            if (frameAnim != null) {
                frameAnim.stop();
                iv_voice_view.setImageResource(R.drawable.comment_play_voice_icon_03);//还原三个点的初始状态
            }
        }
    }
}
