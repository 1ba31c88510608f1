/*
 * Shows a list of comments on a product, either text (type 1) or short voice clips (type 2), with
 * avatar, name, a top or boutique badge, relative time and source story. Voice playback runs
 * through ShortVoicePlayManager's static state: mPlayingVoicePath marks the clip that is playing
 * and isPlaying says whether anything is. Each bind recomputes a comment's bvoiceing flag from
 * that path, so calling notifyDataSetChanged moves the animated icon to whichever row matches.
 * When a clip finishes, the completion callback clears the path and refreshes the list, which
 * returns every row to the static icon. setListData supplies and replaces the data; until then the
 * list is empty.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.event.PlayCommentVioceEvent;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.view.KsAvatarView;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ProductDetailCommentItemAdapter extends RecyclerView.Adapter<ProductDetailCommentItemAdapter.MyViewHolder> {

    private Context mContext;
    private List<Comment> mListData;

    /**
     * Replaces the list reference and redraws all rows; a null list gives zero items.
     */
    public void setListData(List<Comment> listData) {
        mListData = listData;
        notifyDataSetChanged();
    }

    public ProductDetailCommentItemAdapter(Context context) {
        mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.product_detail_comment_list_floor_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (mListData == null || mListData.isEmpty()) {
            return;
        }
        Comment comment = mListData.get(position);
        if (comment == null) {
            return;
        }

        String playVoicePath = ShortVoicePlayManager.mPlayingVoicePath;
        // For voice comments the comment field holds the clip path, so a row counts as playing
        // when it equals the manager's current path.
        comment.bvoiceing = comment.comment != null && comment.comment.equals(playVoicePath);
        if(comment.bvoiceing){
            holder.mVoiceIcon.setImageResource(R.drawable.comment_voice_play_icons);
            // The cast relies on comment_voice_play_icons being an animation drawable.
            AnimationDrawable anim = (AnimationDrawable) holder.mVoiceIcon.getDrawable();
            anim.start();
        }else{
            // Holders are recycled, so an animation left from an earlier bind is stopped before
            // the static frame is set.
            if (holder.mVoiceIcon.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable anim = (AnimationDrawable) holder.mVoiceIcon.getDrawable();
                if (anim != null) {
                    anim.stop();
                }
            }
            holder.mVoiceIcon.setImageResource(R.drawable.comment_play_voice_icon_03);
        }

        holder.mIvUserIcon.setTag(comment);
        holder.itemView.setTag(comment);
        // When the avatar URL or name is empty the view keeps whatever it last showed.
        if (!TextUtils.isEmpty(comment.headimgurl)) {
            holder.mIvUserIcon.setNormal(comment.headimgurl, comment.gifthatsurl, comment.isMember());
        }
        String userName = comment.username;
        if (!TextUtils.isEmpty(userName)) {
            holder.mTvName.setText(userName);
        }

        // Other type values leave both the text and the sound views' visibility as they were.
        if(comment.type == 1){
            holder.mTvContent.setText(comment.comment);
            holder.mTvContent.setVisibility(View.VISIBLE);
            holder.mRlSound.setVisibility(View.GONE);
        }else if(comment.type ==2){
            holder.mTvContent.setVisibility(View.GONE);
            holder.mRlSound.setVisibility(View.VISIBLE);
            holder.mTvSound.setText(String.format("%d\"", comment.duration));
            ViewGroup.LayoutParams layoutParams = holder.mRlSound.getLayoutParams();
            layoutParams.height = DeviceUtils.dp2px(40);
            // The bubble grows 2dp per second up to 60 s, e.g. 10 s → 66+20 = 86dp and 60 s →
            // 186dp; clips over 60 s fall back to 66dp.
            int duration = comment.duration;
            if(duration <= 60){
                layoutParams.width = DeviceUtils.dp2px(66 + 2 * duration);
            }else{
                layoutParams.width = DeviceUtils.dp2px(66);
            }
            holder.mRlSound.setLayoutParams(layoutParams);
        }

        // A top comment shows the top badge even if it is also boutique.
        if (comment.istop == 1) {
            holder.ivCommentFlag.setVisibility(View.VISIBLE);
            holder.ivCommentFlag.setImageResource(R.drawable.ic_comment_top_tag);
        }else if (comment.isboutique == 1) {
            holder.ivCommentFlag.setVisibility(View.VISIBLE);
            holder.ivCommentFlag.setImageResource(R.drawable.ic_comment_good_tag);
        }else{
            holder.ivCommentFlag.setVisibility(View.GONE);
        }

        // createtime is read as epoch milliseconds; Long.parseLong throws NumberFormatException if
        // it is null or not numeric.
        long timeLong = Long.parseLong(comment.createtime);
        String timeString = "yyyy-MM-dd HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(timeString);
        String dateStr = sdf.format(new Date(timeLong));
        // The formatted date string is turned into the displayed relative time by
        // getCommonItemTime.
        String time = CommonUtils.getCommonItemTime(dateStr);
        holder.mTvTime.setText(time);
        holder.mTvCommentFrom.setText(String.format("来自·%s", comment.storyname));

        // If nothing is playing, start this clip. If something is playing, stop it, then start
        // this clip unless it is the clip that was playing.
        holder.mRlSound.setOnClickListener(v -> {
            // Taps are ignored silently while offline.
            if(!CommonBaseUtils.isNetworkAvailable()){
                return;
            }

            if(comment == null || comment.type != 2 ||TextUtils.isEmpty(comment.comment)) {
                return;
            }
            if (!ShortVoicePlayManager.isPlaying) {
                comment.bvoiceing = true;
                holder.mVoiceIcon.setImageResource(R.drawable.comment_voice_play_icons);
                AnimationDrawable anim = (AnimationDrawable) holder.mVoiceIcon.getDrawable();
                anim.start();
                playVoiceComment(comment, holder.mVoiceIcon);
            } else {
                comment.bvoiceing = false;

                // Captured before stopping, so the comparison below uses the clip that was
                // playing.
                String currentPath = ShortVoicePlayManager.mPlayingVoicePath;
                ShortVoicePlayManager.stopPlayVoice();
                if (holder.mVoiceIcon.getDrawable() instanceof AnimationDrawable) {
                    AnimationDrawable anim = (AnimationDrawable) holder.mVoiceIcon.getDrawable();
                    if (anim != null) {
                        anim.stop();
                        holder.mVoiceIcon.setImageResource(R.drawable.comment_play_voice_icon_03);
                    }
                }

                if (!TextUtils.equals(comment.comment,currentPath)) {
                    comment.bvoiceing = true;
                    holder.mVoiceIcon.setImageResource(R.drawable.comment_voice_play_icons);
                    AnimationDrawable anim = (AnimationDrawable) holder.mVoiceIcon.getDrawable();
                    anim.start();
                    playVoiceComment(comment, holder.mVoiceIcon);
                    // Rebinding recomputes each row's icon from mPlayingVoicePath, so other rows
                    // update as well.
                    notifyDataSetChanged();
                }
            }
        });
    }

    private String playingComment;
    /**
     * Posts PlayCommentVioceEvent on the bus, then starts the clip; on completion it restores the
     * static icon on the given view, clears the shared path and flag, and refreshes the list.
     */
    private void playVoiceComment(Comment comment, ImageView voiceAnimaIv) {
        if (comment == null || TextUtils.isEmpty(comment.comment) || voiceAnimaIv == null) {
            return;
        }

        BusProvider.getInstance().post(new PlayCommentVioceEvent());
        ShortVoicePlayManager.playVoice(comment.comment, new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                if (voiceAnimaIv.getDrawable() instanceof AnimationDrawable) {
                    AnimationDrawable anim = (AnimationDrawable) voiceAnimaIv.getDrawable();
                    if (anim != null) {
                        anim.stop();
                        voiceAnimaIv.setImageResource(R.drawable.comment_play_voice_icon_03);
                    }
                }

                playingComment = comment.comment;
                // Cleared so that no row matches on the next bind and every icon returns to
                // static.
                ShortVoicePlayManager.mPlayingVoicePath = "";
                comment.bvoiceing = false;
                notifyDataSetChanged();
            }
        });
    }

    public List<Comment> getListData() {
        return mListData;
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both report zero items, so onBindViewHolder is not called for them.
        if (mListData == null || mListData.isEmpty()) {
            return 0;
        } else {
            return mListData.size();
        }
    }

    /**
     * Holds the views of product_detail_comment_list_floor_item, looked up once per holder.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        KsAvatarView mIvUserIcon;
        TextView mTvName;
        TextView mTvTime;
        TextView mTvContent;
        TextView mTvCommentFrom;
        RelativeLayout mRlSound;
        ImageView mVoiceIcon;
        TextView mTvSound;
        ImageView ivCommentFlag;

        public MyViewHolder(View itemView) {
            super(itemView);
            mIvUserIcon = (KsAvatarView) itemView.findViewById(R.id.seed_icon);
            mTvName = (TextView) itemView.findViewById(R.id.tv_zuozhe);
            mTvTime = (TextView) itemView.findViewById(R.id.item_comment_creattime_tv);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
            mTvCommentFrom = (TextView) itemView.findViewById(R.id.tv_comment_from);
            mVoiceIcon = (ImageView) itemView.findViewById(R.id.voiceanim);
            mRlSound = (RelativeLayout) itemView.findViewById(R.id.rl_sound);
            mTvSound = (TextView) itemView.findViewById(R.id.st_subtitle);
            ivCommentFlag = (ImageView) itemView.findViewById(R.id.iv_item_comment_flag);
        }
    }

}
