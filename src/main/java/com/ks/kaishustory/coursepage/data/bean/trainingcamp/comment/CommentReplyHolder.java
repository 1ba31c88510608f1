/*
 * Rebuilds a comment's reply area on every bind, styling each reply's names as colored spans. Taps
 * on reply text go to setReplayOrComment, which builds a reply draft for the builder's
 * ReplayCommentListener and the event bus. Taps on a voice bar go to playReplyVoice, which reads
 * and updates the inherited fields mLastPlayingItem, mLastReplyPlayingItem and mLastReplyPosition
 * around ShortVoicePlayManager. Playing state lives in each reply's bvoiceing flag, so the icon
 * drawn on the next rebuild follows that flag.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp.comment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommentMsgItem;
import com.ks.kaishustory.event.CampCommentReplayEvent;
import com.ks.kaishustory.event.ClickItemMediaEvent;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.VoiceViewFormatter;
import com.ks.kaishustory.utils.spannable.CircleMovementMethod;
import com.ks.kaishustory.utils.spannable.SpannableClickable;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.ksutils.DpUtils;

import java.util.List;

/**
 * Lays out the replies under a comment: one text line each, with a voice bar for voice replies.
 */
public abstract class CommentReplyHolder extends CommentDataHolder {

    public CommentReplyHolder(ViewHolderBuilder builder) {
        super(builder);
    }

    /**
     * Clears the container first, so views from an earlier bind of a recycled row never pile up.
     * pos is the row's index in listData when a list is given, else the inherited position; every
     * click handler below captures it.
     */
    @Override
    protected void setReplyLayout(LinearLayout replyContainer, List<CampCommentItemData> listData, CampCommentItemData itemData, View itemView) {
        replyContainer.removeAllViews();
        int pos = listData != null ? listData.indexOf(itemData) : position;
        itemData.notifyItemChanged = false;
        // replyList must not be null; an empty list leaves the container empty.
        List<CampCommentMsgItem> itemList = itemData.replyList;
        for (int i = 0; i < itemList.size(); i++) {
            final CampCommentMsgItem item = itemList.get(i);
            TextView tv = new TextView(mContext);
            tv.setLineSpacing(DpUtils.dp2px(3), 1);
            tv.setTextColor(Color.parseColor("#4a4a4a"));
            String user1 = item.replyNickname + getUserRole(item.replyUserType);
            String user2 = item.originNickname;
            // Only a reply aimed at someone gets a second name. Example: X answering Y reads "X 回复
            // Y: hello", while an empty originNickname gives "X: hello".
            if (!TextUtils.isEmpty(user2)) {
                user2 = item.originNickname + getUserRole(item.originUserType);
            }
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(setClickableSpan(user1, item.replyUserType));
            if (!TextUtils.isEmpty(user2)) {
                builder.append(" 回复 ");
                builder.append(setClickableSpan(user2, item.originUserType));
            }
            builder.append(": ");
            // For a voice reply the comment field holds the audio URL that playReplyVoice plays,
            // so it stays out of the visible text.
            if (!TextUtils.isEmpty(item.comment) && item.commentType != 2) {
                builder.append(item.comment);
            }
            tv.setText(builder);
            tv.setMovementMethod(new CircleMovementMethod(Color.parseColor("#dddddd"), Color.parseColor("#dddddd")));
            LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textLp.leftMargin = DpUtils.dp2px(7);
            textLp.rightMargin = DpUtils.dp2px(7);
            textLp.topMargin = DpUtils.dp2px(10);
            // A voice reply is wrapped vertically, text above the voice bar; the wrapper takes the
            // side and top margins, so the text's own top margin shrinks to 2dp and its left
            // margin to 0.
            if (item.commentType == 2) {
                LinearLayout container = new LinearLayout(mContext);
                container.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                containerLp.topMargin = DpUtils.dp2px(10);
                containerLp.leftMargin = DpUtils.dp2px(7);
                containerLp.rightMargin = DpUtils.dp2px(7);
                if (i == itemList.size() - 1) {
                    containerLp.bottomMargin = DpUtils.dp2px(8);
                }
                container.setLayoutParams(containerLp);
                View voiceLayout = LayoutInflater.from(mContext).inflate(R.layout.item_replay_voice, null, false);
                TextView voiceTimeTv = voiceLayout.findViewById(R.id.tv_voice);
                ImageView voiceAnimaIv = voiceLayout.findViewById(R.id.iv_voiceanim);
                voiceTimeTv.setText(CommonBaseUtils.getMinuteSecondFormatTime(item.duration));
                VoiceViewFormatter.formatVoiceViewWidth(item.duration, voiceLayout);
                // bvoiceing outlives the views, so a reply still playing when the list is rebuilt
                // shows the running animation again rather than the static icon.
                if (item.bvoiceing) {
                    voiceAnimaIv.setImageResource(R.drawable.comment_voice_play_icons);
                    ((AnimationDrawable) voiceAnimaIv.getDrawable()).start();
                } else {
                    voiceAnimaIv.setImageResource(R.drawable.comment_play_voice_icon_03);
                }
                // A tap on the clickable voice bar plays, and the bar takes that touch itself; a
                // tap elsewhere in the wrapper replies.
                voiceLayout.setOnClickListener(v -> playReplyVoice(voiceAnimaIv, item, itemData, pos));
                container.setOnClickListener(v -> setReplayOrComment(itemList, item, itemView, pos));
                textLp.topMargin = DpUtils.dp2px(2);
                textLp.leftMargin = 0;
                tv.setLayoutParams(textLp);
                container.addView(tv);
                container.addView(voiceLayout);
                replyContainer.addView(container);
            } else {
                if (i == itemList.size() - 1) {
                    textLp.bottomMargin = DpUtils.dp2px(10);
                }
                tv.setLayoutParams(textLp);
                replyContainer.addView(tv);
            }
            tv.setOnClickListener(v -> setReplayOrComment(itemList, item, itemView, pos));
        }
    }

    /**
     * A voice reply plays its comment URL; a playing comment or other reply stops first.
     */
    private void playReplyVoice(ImageView voiceAnimaIv, CampCommentMsgItem item, CampCommentItemData itemData, int pos) {
        // With no URL there is nothing to play, so the item is marked stopped and the tap ends
        // here.
        if (TextUtils.isEmpty(item.comment)) {
            item.bvoiceing = false;
            stopVoicePlay(voiceAnimaIv);
            return;
        }
        // A playing top-level comment voice is halted before a reply's voice can start.
        if (mLastPlayingItem != null && mLastPlayingItem.bvoiceing) {
            mLastPlayingItem.bvoiceing = false;
            ShortVoicePlayManager.stopPlayVoice();
        }
        // Another reply that played last loses its flag; replies are told apart by URL, so two
        // with the same URL count as one.
        if (mLastReplyPlayingItem != null && !item.comment.equals(mLastReplyPlayingItem.comment)) {
            mLastReplyPlayingItem.bvoiceing = false;
            stopVoicePlay(voiceAnimaIv);
        }
        // When the manager still reports playing, the tap works as a stop. Example: tapping reply
        // A while A plays passes the URL check, reaches here and stops it.
        if (ShortVoicePlayManager.isPlaying) {
            item.bvoiceing = false;
            stopVoicePlay(voiceAnimaIv);
            return;
        }
        BusProvider.getInstance().post(new ClickItemMediaEvent());
        item.bvoiceing = true;
        mLastReplyPlayingItem = item;
        mLastReplyPosition = pos;
        voiceAnimaIv.setImageResource(R.drawable.comment_voice_play_icons);
        ((AnimationDrawable) voiceAnimaIv.getDrawable()).start();
        // The callback passed with the URL undoes the playing state: static icon, empty
        // mPlayingVoicePath, cleared flag, and notifyItemChanged set before the redraw request.
        ShortVoicePlayManager.playVoice(item.comment, mp -> {
            // The view may have been rebound to the static icon by then; this check keeps the cast
            // from failing.
            if (voiceAnimaIv.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) voiceAnimaIv.getDrawable()).stop();
                voiceAnimaIv.setImageResource(R.drawable.comment_play_voice_icon_03);
            }
            ShortVoicePlayManager.mPlayingVoicePath = "";
            item.bvoiceing = false;
            itemData.notifyItemChanged = true;
            if (mBuilder.getNotifyChangedListener() != null) {
                mBuilder.getNotifyChangedListener().onNotifyDataSetChanged();
            }
        });
    }

    /**
     * A tap on a reply answers its author; on the user's own reply the item also carries its
     * index, so the listener can offer deletion.
     */
    private void setReplayOrComment(List<CampCommentMsgItem> itemList, CampCommentMsgItem item, View itemView, int pos) {
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(7);
            return;
        }
        MasterUser user = LoginController.getMasterUser();
        if (user == null) {
            return;
        }
        CampCommentMsgItem replyItem = new CampCommentMsgItem();
        // getUserid() is parsed as a long, so a non-numeric id throws NumberFormatException. On
        // the user's own reply the draft carries its index, for example 2 for the third reply.
        if (Long.parseLong(user.getUserid()) == item.replyUserId) {
            replyItem.isDelete = true;
            replyItem.index = itemList.indexOf(item);
        }
        replyItem.commentId = item.commentId;
        replyItem.replyUserId = Long.parseLong(user.getUserid());
        replyItem.replyNickname = user.getNickname();
        // The tapped reply's author becomes the addressee, so tapping Y's reply drafts an answer
        // to Y under the same comment and reply id.
        replyItem.originNickname = item.replyNickname;
        replyItem.originUserId = String.valueOf(item.replyUserId);
        replyItem.originReplyId = String.valueOf(item.replyId);
        replyItem.replyId = item.replyId;
        // Goes to the direct listener when one is set, and is posted on the bus in either case
        // with the same row position.
        if (mBuilder.getReplayCommentListener() != null) {
            mBuilder.getReplayCommentListener().onReplyComment(replyItem, pos, itemView);
        }
        BusProvider.getInstance().post(new CampCommentReplayEvent(replyItem, pos));
    }

    /**
     * Teacher and assistant codes get a parenthesised localized label read through the application
     * context; any other code gives an empty suffix.
     */
    private String getUserRole(int role) {
        Context context = KaishuApplication.getContext();
        if (role == USER_ROLE_TEACHER) {
            return "(" + context.getString(R.string.str_teacher) + ")";
        } else if (role == USER_ROLE_ASSISTANT) {
            return "(" + context.getString(R.string.str_assistant) + ")";
        }
        return "";
    }

    /**
     * Colors the whole name, #ffba00 for teacher or assistant and #858585 otherwise; onClick is
     * empty.
     */
    private SpannableString setClickableSpan(String user, int role) {
        SpannableString sp = new SpannableString(user);
        int color = Color.parseColor("#858585");
        if (role == USER_ROLE_TEACHER || role == USER_ROLE_ASSISTANT) {
            color = Color.parseColor("#ffba00");
        }
        sp.setSpan(new SpannableClickable(color) {
            @Override
            public void onClick(View widget) {
            }
        }, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }
}
