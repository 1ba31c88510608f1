/*
 * Base of the comment-row binders: bindView fills the package view fields and then calls the
 * subclass's initData, which sets them from data. Helpers give a video cover a tap that pauses
 * music and opens the preview screen, and measure comment text once per item, caching the result
 * on the item so later binds fold it the same way.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp.comment;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.coursepage.ui.activity.PhotoAndVideoPreviewActivity;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.view.IconFontTextview;
import com.ks.kaishustory.view.KsAvatarView;

import java.util.ArrayList;

/**
 * The views of one comment row, looked up from the builder's current holder on every bind.
 */
public abstract class CommentViewHolder {
    /**
     * Folded line cap; unfolded text is capped at 100 lines instead.
     */
    private static final int LINES = 6;

    protected ViewHolderBuilder mBuilder;
    protected Context mContext;
    protected String productId;

    ImageView imageView;
    View layoutWithzan;
    TextView tvAnswer;
    View rlSound;
    FrameLayout layoutZan;
    FrameLayout layoutComment;
    ImageView ivComment;
    TextView tvMore;
    TextView tvAuthor;
    KsAvatarView ivSendIcon;
    ImageView voiceAnim;
    IconFontTextview ivZanIcon;
    TextView tvCreateTime;
    SimpleDraweeView ivZhiding;
    SimpleDraweeView ivZhijing;
    TextView tvZanCount;
    LinearLayout layoutReplay;
    LinearLayout layoutDelete;
    TextView tvComment;
    View layoutClockinText;
    SimpleDraweeView itemClockInIcon;
    TextView tvClockinText;
    View viewBottonLine;
    RecyclerView gridPicView;
    View videoLayout;
    SimpleDraweeView ivSimpleImage;
    TextView tvVoice;
    View layoutCommonText;
    SimpleDraweeView ivVideoCover;

    /**
     * A null builder leaves mContext null, and bindView reads mBuilder, so a builder is needed
     * before any bind.
     */
    public CommentViewHolder(ViewHolderBuilder builder) {
        this.mBuilder = builder;
        if (builder != null) {
            this.mContext = builder.getContext();
        }
    }

    void bindView() {
        // Needs a holder already set; ViewHolderBuilder.refreshViewData checks for one before
        // calling here.
        BaseViewHolder helper = mBuilder.getHolder();
        imageView = helper.getView(R.id.iv_boutique);
        layoutWithzan = helper.getView(R.id.layout_with_zan);
        tvAnswer = helper.getView(R.id.tv_answer);
        rlSound = helper.getView(R.id.item_xly_rl_sound);
        layoutZan = helper.getView(R.id.layout_zan);
        layoutComment = helper.getView(R.id.layout_comment);
        ivComment = helper.getView(R.id.item_comment_icon);
        tvMore = helper.getView(R.id.item_xly_comment_text_moretv);
        tvAuthor = helper.getView(R.id.item_xly_commment_tv_zuozhe);
        ivSendIcon = helper.getView(R.id.item_xly_comment_seed_icon);
        voiceAnim = helper.getView(R.id.item_xly_voiceanim_iv);
        ivZanIcon = helper.getView(R.id.item_zan_icon);
        tvCreateTime = helper.getView(R.id.item_xly_comment_creattime_tv);
        ivZhiding = helper.getView(R.id.item_zhiding_icon);
        ivZhijing = helper.getView(R.id.item_zhijing_icon);
        tvZanCount = helper.getView(R.id.item_zan_count_tv);
        layoutReplay = helper.getView(R.id.layout_replay_content);
        layoutDelete = helper.getView(R.id.item_commment_candel_layout);
        tvComment = helper.getView(R.id.item_xly_comment_content_tv);
        layoutClockinText = helper.getView(R.id.layout_clockin_text);
        itemClockInIcon = helper.getView(R.id.item_clockin_icon);
        tvClockinText = helper.getView(R.id.tv_clockin_text);
        viewBottonLine = helper.getView(R.id.view_bottom_line);
        gridPicView = helper.getView(R.id.item_xly_pic_gridview);
        videoLayout = helper.getView(R.id.item_xly_video_layout);
        ivSimpleImage = helper.getView(R.id.iv_simple_image);
        tvVoice = helper.getView(R.id.item_xly_voice_tv);
        layoutCommonText = helper.getView(R.id.item_xly_comment_text_layout);
        ivVideoCover = helper.getView(R.id.iv_video_cover);
        // Runs last, so the subclass sees every view field already filled for this row.
        initData();
    }

    protected abstract void initData();

    /**
     * The tap handler captures this bind's URLs; the next bind replaces it with its own.
     */
    protected void setVideoData(View videoLayout, SimpleDraweeView imageView, String videoUrl, String videoImgUrl, String subscriptUrl, int position, long contentId, long campId) {
        if (!TextUtils.isEmpty(videoImgUrl)) {
            imageView.setImageURI(Uri.parse(videoImgUrl));
        }
        videoLayout.setOnClickListener(view -> {
            if (TextUtils.isEmpty(videoUrl)) return;
            ArrayList<String> list = new ArrayList<>();
            list.add(videoUrl);
            // Music playback is paused before the preview opens with a one-item list.
            MusicServiceUtil.pausePlay(mContext);
            PhotoAndVideoPreviewActivity.startActivityWithVideo(mContext, list, videoImgUrl);
        });
    }

    /**
     * After the first layout the item remembers whether its text runs past LINES lines; the
     * "more" label then folds and unfolds it.
     */
    protected void setCommentTextData(TextView commentContent, TextView moreText, CampCommentItemData data) {
        if (commentContent == null) return;
        commentContent.setText(data.comment);
        // Line counts exist only after layout, so the check waits for the next global layout pass
        // and removes itself at once, running once per bind.
        commentContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                commentContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // hasEllipsis is a Boolean and null means not yet measured; once set, the cached
                // pair rules every later bind without measuring again.
                if (data.hasEllipsis == null) {
                    Layout layout = commentContent.getLayout();
                    // Before a layout exists the listener is already gone, so this bind leaves the
                    // label untouched.
                    if (layout == null) return;
                    int lines = commentContent.getLineCount();
                    // Counts the characters ellipsized on the last line; with zero lines there is
                    // nothing to count.
                    int ellipsisCount = lines > 0 ? layout.getEllipsisCount(lines - 1) : 0;
                    // Example: 8 lines and no ellipsis give hasEllipsis true and isShowAll false;
                    // 4 lines with 12 ellipsized characters give both true.
                    data.hasEllipsis = lines > LINES || ellipsisCount != 0;
                    data.isShowAll = ellipsisCount > 0;
                }
                moreText.setVisibility(data.hasEllipsis ? View.VISIBLE : View.GONE);
                // Example: hasEllipsis true with isShowAll false passes false, giving the 100-line
                // cap and the collapse label; hasEllipsis false passes true, capping at LINES with
                // the label hidden.
                setTextViewLines(commentContent, moreText, !data.hasEllipsis || data.isShowAll);
            }
        });
    }

    /**
     * Sets only the line cap and the label text; the caller decides the label's visibility.
     */
    private void setTextViewLines(TextView contentTv, TextView moreTv, boolean isFold) {
        if (isFold) {
            contentTv.setMaxLines(LINES);
            moreTv.setText(mContext.getString(R.string.comment_all_text));
        } else {
            contentTv.setMaxLines(100);
            moreTv.setText(mContext.getString(R.string.comment_packup_text));
        }
    }
}
