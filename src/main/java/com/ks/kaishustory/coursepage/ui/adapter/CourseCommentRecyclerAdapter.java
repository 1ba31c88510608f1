/*
 * Binds one course comment per row, showing a header (avatar, nickname, "来自第N期" stage label,
 * formatted time) and a body chosen by commentType: text, voice, image(s), video, or text combined
 * with one of these. convert looks up the row's views into adapter fields, attaches click
 * listeners, then calls setData, which reads those fields, so the two must run in that order.
 * Voice playback state lives in ShortVoicePlayManager's static fields; each bind compares the
 * row's URL with the playing path to restore the animation. Long text folds to six lines, and
 * image rows switch between one sized picture and a three-column grid.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.adapter.base.SpaceItemDecoration;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.coursepage.ui.activity.PhotoAndVideoPreviewActivity;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.VoiceViewFormatter;
import com.ks.kaishustory.view.KsAvatarView;
import com.ks.ksutils.DpUtils;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Rows come from the base adapter's data list; the view fields below are overwritten on every
 * bind, so they always point at the most recently bound row, and listeners read per-row values
 * from view tags or captured locals instead.
 */
public class CourseCommentRecyclerAdapter extends BaseQuickAdapter<CampCommentItemData, BaseViewHolder> {

    public static final String TAG = CourseCommentRecyclerAdapter.class.getSimpleName();
    /**
     * Line limit for folded comment text; also the threshold used when deciding whether the fold
     * toggle is shown.
     */
    private final int LINES = 6;

    public CourseCommentRecyclerAdapter(Context context) {
        // Passes the single row layout and starts with no data; items are supplied later through
        // the base adapter.
        super(R.layout.item_xlydetail_kecheng_comment, null);
    }

    // 头像 + 用户 昵称 + 来自第多少期 + 创建时间
    public KsAvatarView seed_icon;
    private TextView authorTv;
    private TextView fromTv;
    public TextView createTimeTv;

    // 图片显示
    public RecyclerView gridPicView;
    private SimpleDraweeView singlePicIv;

    // 视频显示
    private View videoLayout;

    // 语音显示
    public View rl_sound;
    public ImageView voiceanim;
    public TextView voiceTv;

    @Override
    protected void convert(BaseViewHolder holder, CampCommentItemData item, int position) {

        // Each lookup replaces the shared field, so setData, called at the end of this method,
        // works on this holder's views.
        seed_icon = holder.getView(R.id.item_xly_comment_seed_icon);
        authorTv = holder.getView(R.id.item_xly_commment_tv_zuozhe);
        createTimeTv = holder.getView(R.id.item_xly_comment_creattime_tv);

        gridPicView = holder.getView(R.id.item_xly_pic_gridview);
        singlePicIv = holder.getView(R.id.item_xly_pic_iv);
        videoLayout = holder.getView(R.id.item_xly_video_layout);
        SimpleDraweeView videoIv = holder.getView(R.id.item_xly_video_cover);
        rl_sound = holder.getView(R.id.item_xly_rl_sound);
        voiceanim = holder.getView(R.id.item_xly_voiceanim_iv);
        voiceTv = holder.getView(R.id.item_xly_voice_tv);
        fromTv = holder.getView(R.id.item_xly_comment_from_tv);

        // Reads the comment and the animated icon from tags that setData attaches, so the listener
        // itself carries no row state and stays correct after the view is recycled.
        rl_sound.setOnClickListener(v -> {
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return ;
            }
            final CampCommentItemData data = (CampCommentItemData) v.getTag(R.id.ks_voice_data);
            final ImageView voiceView = (ImageView) v.getTag(R.id.ks_voice_view);
            if (data == null) {
                return;
            }
            // Only types 2 (voice) and 5 (text plus voice) have playable audio; other types ignore
            // the tap.
            if (data.commentType != 2 && data.commentType != 5) {
                return ;
            }
            if (TextUtils.isEmpty(data.commentUrl)) {
                return ;
            }

            // Any playing voice, not only this row's, is stopped by the tap, and this row's icon
            // returns to the static frame; a second tap is then needed to start this row.
            if (ShortVoicePlayManager.isPlaying) {
                data.bvoiceing = false;
                ShortVoicePlayManager.stopPlayVoice();
                if (voiceView.getDrawable() instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) voiceView.getDrawable();
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                        voiceView.setImageResource(R.drawable.comment_play_voice_icon_03);
                    }
                }
            } else {
                data.bvoiceing = true;
                voiceView.setImageResource(R.drawable.comment_voice_play_icons);
                // The cast relies on comment_voice_play_icons resolving to an AnimationDrawable.
                AnimationDrawable animationDrawable = (AnimationDrawable) voiceView.getDrawable();

                animationDrawable.start();
                ShortVoicePlayManager.playVoice(data.commentUrl, new IMediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(IMediaPlayer iMediaPlayer) {
                        if (voiceView.getDrawable() instanceof AnimationDrawable) {
                            AnimationDrawable animationDrawable = (AnimationDrawable) voiceView.getDrawable();
                            if (animationDrawable != null) {
                                animationDrawable.stop();
                                voiceView.setImageResource(R.drawable.comment_play_voice_icon_03);
                            }
                        }
                        // Clearing the shared path makes every later bind compute bvoiceing as
                        // false, and the full refresh below rebinds all rows so none keep a
                        // running animation.
                        ShortVoicePlayManager.mPlayingVoicePath = "";
                        data.bvoiceing = false;
                        notifyDataSetChanged();
                    }
                });
            }
        });

        // The tag holds the single image URL set in setData, so the preview opens a one-item list
        // at index 0.
        singlePicIv.setOnClickListener(v -> {
            String imgUrl = (String) v.getTag();
            ArrayList<String> list = new ArrayList<>();
            list.add(imgUrl);
            PhotoAndVideoPreviewActivity.startActivityWithPhoto(mContext, list, 0);
        });

        // Uses the item captured at bind time; background audio is paused before the video preview
        // starts so the two do not play together.
        videoLayout.setOnClickListener(v -> {
            if (TextUtils.isEmpty(item.commentUrl)) {
                return;
            }
            if (MusicServiceUtil.isPlaying()) {
                MusicServiceUtil.pausePlay(mContext);
            }
            ArrayList<String> list = new ArrayList<>();
            list.add(item.commentUrl);
            PhotoAndVideoPreviewActivity.startActivityWithVideo(mContext, list, item.videoCover);
        });

        setData(holder, item, position, videoIv);
    }

    /**
     * Fills the header, restores voice animation state, then shows exactly the body views the
     * comment type needs and hides the rest.
     */
    private void setData(BaseViewHolder holder, CampCommentItemData data, int position, SimpleDraweeView videoIv) {
        if (data == null) {
            return;
        }
        View textLayout = holder.getView(R.id.item_xly_comment_text_layout);
        TextView textMoreTv = holder.getView(R.id.item_xly_comment_text_moretv);
        TextView tvComment = holder.getView(R.id.item_xly_comment_content_tv);

        // Flips the expanded flag and rebinds only this row; setCommentTextData then reapplies the
        // line limit from the stored flags.
        textMoreTv.setOnClickListener(v -> {
            data.isShowAll = !data.isShowAll;
            notifyItemChanged(position);
        });

        String playingVoicePath = ShortVoicePlayManager.mPlayingVoicePath;
        // A row counts as playing when its URL equals the manager's current path, so scrolling a
        // playing comment off and back on restarts its animation.
        data.bvoiceing = data.commentUrl.equals(playingVoicePath);

        if (data.bvoiceing) {
            voiceanim.setImageResource(R.drawable.comment_voice_play_icons);
            AnimationDrawable animationDrawable = (AnimationDrawable) voiceanim.getDrawable();
            animationDrawable.start();
        } else {
            if (voiceanim.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) voiceanim.getDrawable();
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
            }

            voiceanim.setImageResource(R.drawable.comment_play_voice_icon_03);
        }

        // These tags are what the voice click listener reads; they are refreshed on every bind so
        // a recycled view plays the comment it currently shows.
        rl_sound.setTag(R.id.ks_voice_data, data);
        rl_sound.setTag(R.id.ks_voice_view, voiceanim);

        //头像
        if (!TextUtils.isEmpty(data.headImgUrl)){
            // Avatar is only updated when a head image URL is present.
            seed_icon.setNormal(data.headImgUrl, data.gifthatsurl, data.isMember());
        }
        //作者
        authorTv.setText(data.nickname);
        fromTv.setText(String.format("来自第%d期", data.stageSn));

        long createTime = data.createTime;

        // createTime is epoch milliseconds; it is rendered as "yyyy-MM-dd HH:mm" and that string
        // is passed to CommonUtils.getCommonItemTime for the displayed form.
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateStr = sdf.format(new Date(createTime));

        //时间
        createTimeTv.setText(CommonUtils.getCommonItemTime(dateStr));

        // Seven types are handled: 1 text, 2 voice, 3 image, 4 video, 5 text plus voice, 6 text
        // plus image, 7 text plus video.
        switch (data.commentType){
            case 1:  // "文字评论:
                //内容展示
                textLayout.setVisibility(View.VISIBLE);
                setCommentTextData(tvComment, textMoreTv, data);

                //内容
                singlePicIv.setVisibility(View.GONE);
                gridPicView.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                rl_sound.setVisibility(View.GONE);

                break;
            case 2: // 语音评论: 显示语音

                // Duration drives both the minute:second label and the width of the voice bubble.
                voiceTv.setText(CommonBaseUtils.getMinuteSecondFormatTime(data.duration));

                rl_sound.setVisibility(View.VISIBLE);
                VoiceViewFormatter.formatVoiceViewWidth(data.duration, rl_sound);

                //内容
                textLayout.setVisibility(View.GONE);
                singlePicIv.setVisibility(View.GONE);
                gridPicView.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);

                break;
            case 4:  // 视频评论: 显示视频
                videoLayout.setVisibility(View.VISIBLE);
                setVideoData(videoIv, data.videoCover);

                //内容
                textLayout.setVisibility(View.GONE);
                singlePicIv.setVisibility(View.GONE);
                gridPicView.setVisibility(View.GONE);
                rl_sound.setVisibility(View.GONE);

                break;
            case 3:  // 图片评论: 显示 1，或者 多张图片
                String imgUrl = data.commentUrl;
                // With no image URL every body view is hidden and the method returns early,
                // skipping the remaining visibility resets below.
                if (TextUtils.isEmpty(imgUrl)) {
                    textLayout.setVisibility(View.GONE);
                    rl_sound.setVisibility(View.GONE);
                    videoLayout.setVisibility(View.GONE);
                    singlePicIv.setVisibility(View.GONE);
                    gridPicView.setVisibility(View.GONE);
                    return;
                }

                // A comma means several URLs, so the three-column grid is used; for example
                // "a.jpg,b.jpg" gives a grid of two cells, while "a.jpg" gives the single sized
                // picture.
                if (imgUrl.contains(",")) {
                    gridPicView.setVisibility(View.VISIBLE);
                    setGridData(imgUrl, data.previewImgUrl);

                    singlePicIv.setVisibility(View.GONE);
                }else {
                    singlePicIv.setVisibility(View.VISIBLE);
                    setWrapImage(data);

                    // Stored so the single-picture click listener can open this exact URL.
                    singlePicIv.setTag(imgUrl);
                    gridPicView.setVisibility(View.GONE);
                }

                //内容
                textLayout.setVisibility(View.GONE);
                rl_sound.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);

                break;
            case 6:  // 文字图片评论
                //内容展示
                textLayout.setVisibility(View.VISIBLE);
                setCommentTextData(tvComment, textMoreTv, data);

                imgUrl = data.commentUrl;
                // The text stays visible here; only the media views are hidden before the early
                // return.
                if (TextUtils.isEmpty(imgUrl)) {
                    videoLayout.setVisibility(View.GONE);
                    rl_sound.setVisibility(View.GONE);
                    singlePicIv.setVisibility(View.GONE);
                    gridPicView.setVisibility(View.GONE);
                    return;
                }

                if (imgUrl.contains(",")) {
                    gridPicView.setVisibility(View.VISIBLE);
                    setGridData(imgUrl, data.previewImgUrl);

                    singlePicIv.setVisibility(View.GONE);
                }else {
                    singlePicIv.setVisibility(View.VISIBLE);
                    setWrapImage(data);

                    singlePicIv.setTag(imgUrl);
                    gridPicView.setVisibility(View.GONE);
                }

                //内容
                videoLayout.setVisibility(View.GONE);
                rl_sound.setVisibility(View.GONE);

                break;
            case 5:  // 文字语音评论
                //内容展示
                textLayout.setVisibility(View.VISIBLE);
                setCommentTextData(tvComment, textMoreTv, data);

                voiceTv.setText(CommonBaseUtils.getMinuteSecondFormatTime(data.duration));

                rl_sound.setVisibility(View.VISIBLE);
                VoiceViewFormatter.formatVoiceViewWidth(data.duration, rl_sound);

                //内容
                singlePicIv.setVisibility(View.GONE);
                gridPicView.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);

                break;
            case 7:  // 文字视频评论: 显示视频
                //内容展示
                textLayout.setVisibility(View.VISIBLE);
                setCommentTextData(tvComment, textMoreTv, data);

                videoLayout.setVisibility(View.VISIBLE);
                setVideoData(videoIv, data.videoCover);

                //内容
                singlePicIv.setVisibility(View.GONE);
                gridPicView.setVisibility(View.GONE);
                rl_sound.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * The model is set as the TextView's tag so a layout callback arriving after the view was
     * rebound to another comment sees a different tag and does nothing.
     */
    private void setCommentTextData(TextView tvComment, TextView textMoreTv, CampCommentItemData model) {
        tvComment.setText(model.comment);
        tvComment.setTag(model);
        tvComment.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so each bind reacts to a single layout pass and listeners do not
                // pile up on a reused view.
                tvComment.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (tvComment.getTag() != model) {
                    return;
                }
                // 首次布局时计算是否需要折叠
                if (model.hasEllipsis == null) {

                    // Posted so the measurement reads a finished Layout; the tag is checked again
                    // because the view may be rebound before the post runs.
                    tvComment.post(() -> {
                        if (tvComment.getTag() == model && tvComment.getLayout() != null) {

                            Layout layout = tvComment.getLayout();
                            // 获取文本行数
                            int lineCount = tvComment.getLineCount();
                            // 获取省略的字符数

                            int ellipsisCount = layout.getEllipsisCount(lineCount-1);

                            if (model.hasEllipsis == null) {
                                // Computed once per comment and cached in the model: more than six
                                // lines, or a truncated last line, means the toggle is needed.
                                // Later binds take the else branch and reuse the cached value.
                                model.hasEllipsis = (tvComment.getLineCount() > 6) || (ellipsisCount != 0);
                            }
                            textMoreTv.setVisibility(model.hasEllipsis?View.VISIBLE:View.GONE);
                            // 设置说明展开标志
                            model.isShowAll = ellipsisCount > 0;
                            // 设置行数等状态
                            setTextViewLines(tvComment, textMoreTv, model.hasEllipsis && !model.isShowAll?false:true);
                        }
                    });
                } else {
                    textMoreTv.setVisibility(model.hasEllipsis?View.VISIBLE:View.GONE);
                    setTextViewLines(tvComment, textMoreTv, model.hasEllipsis && !model.isShowAll?false:true);
                }
            }
        });
    }

    /**
     * 设置文本最大行，以及展开/收起按钮文字
     * @param tv
     * @param textMoreTv
     * @param bAll
     */
    private void setTextViewLines(TextView tv,TextView textMoreTv,boolean bAll) {
        // false sets a 100-line limit with the pack-up label; true sets the six-line limit with
        // the show-all label.
        if(!bAll) {
            tv.setMaxLines(100);
            textMoreTv.setText(mContext.getString(R.string.comment_packup_text));
            return;
        }else {
            tv.setMaxLines(LINES);
            textMoreTv.setText(mContext.getString(R.string.comment_all_text));
        }

    }

    /**
     * Loads the single picture and, for imgType 1 or 2, sets fixed layout params from the source
     * size; any other imgType keeps the view's current params.
     */
    private void setWrapImage(CampCommentItemData data) {

        int width = data.imgWidth;
        int height = data.imgHeight;

        singlePicIv.setImageURI(data.commentUrl);

        switch (data.imgType) {
            case 1: {
                // 长图
                float screenHeight = 202.0F;
                // Tall image, fixed 101dp wide. A height of 150 gives dp2px(150), 300 gives
                // dp2px(202), and anything over 360, for example 400, gives dp2px(180).
                int viewHeight = DpUtils.dp2px(height < 202 ? height : screenHeight);
                // 大于 2 倍
                viewHeight = height > 360 ? DpUtils.dp2px(180.0F) : viewHeight;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DpUtils.dp2px(101.0F), viewHeight);
                singlePicIv.setLayoutParams(params);

                break;
            }
            case 2: {
                // 长图
                float screenWidth = 202.0F;
                // Wide image, fixed 101dp high. A width of 150 gives px2dp(150), 300 gives
                // px2dp(202), and anything over 360, for example 400, gives dp2px(180).
                int viewWidth = (int) DpUtils.px2dp(width < 202 ? width : screenWidth);
                // 大于 2 倍
                viewWidth = width > 360 ? DpUtils.dp2px(180.0F) : viewWidth;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(viewWidth, DpUtils.dp2px(101.0F));
                singlePicIv.setLayoutParams(params);

                break;
            }
        }
    }

    /**
     * An empty cover URL leaves the cover view untouched.
     */
    private void setVideoData(SimpleDraweeView videoIv, String videoCover) {
        if (!TextUtils.isEmpty(videoCover)) {
            videoIv.setImageURI(Uri.parse(videoCover));
        }
    }

    private void setGridData(String imgUrls, String previewImgUrl) {

        // The layout manager and spacing decoration are created only once per grid view, so
        // rebinding the same row does not stack another 5dp decoration.
        if (gridPicView.getLayoutManager() == null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
            gridPicView.setLayoutManager(gridLayoutManager);
            gridPicView.addItemDecoration(new SpaceItemDecoration(DpUtils.dp2px(5.0F)));
        }

        // One picture adapter per grid view is reused; each bind only replaces its lists.
        if (gridPicView.getAdapter() == null) {
            CampCommentPicAdapter campGridPicAdapter = new CampCommentPicAdapter(mContext);
            gridPicView.setAdapter(campGridPicAdapter);
        }

        ArrayList<String> listUrls = new ArrayList<>();
        ArrayList<String> listPrevieUrls = new ArrayList<>();

        // Example: "a,b,c,d" gives four URLs laid out as a row of three and a row of one.
        String[] split = imgUrls.split(",");
        for (String imgUrl : split) {
            listUrls.add(imgUrl);
        }

        // Preview URLs are split the same way when present; otherwise an empty list is passed
        // alongside the full-size URLs.
        if (!TextUtils.isEmpty(previewImgUrl)) {
            String[] previewImgUrls = previewImgUrl.split(",");
            for (String img : previewImgUrls) {
                listPrevieUrls.add(img);
            }
        }

        if (!listUrls.isEmpty()) {
            ((CampCommentPicAdapter) gridPicView.getAdapter()).setListData(listUrls, listPrevieUrls);
        }
    }
}
