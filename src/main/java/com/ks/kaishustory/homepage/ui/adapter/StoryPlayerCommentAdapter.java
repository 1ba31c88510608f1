/*
 * Renders a player screen's comment list, with one registered row type bound by handleDefaultType,
 * and handles each row's praise, delete, reply and voice-playback taps. Tap handlers lead into
 * private request methods: praseControl, deleteComment and doCommendText. These call a lazily
 * created KaishuService, then post a CommentChangedEvent and report back through the clear
 * listener. Mode flags set before binding (isDocument, isChoiceness) and the story from
 * setStoryData shape how each row is drawn. When no story was set, the requests fall back to the
 * currently playing story. Voice rows coordinate with the static ShortVoicePlayManager state so
 * that only the clip being played shows an animated icon.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.CommentRecyclerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.CommentMsgItem;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SendMsgData;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.CommentChangedEvent;
import com.ks.kaishustory.homepage.ui.activity.StoryOrSpecialCommentListActivity;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.KsAvatarView;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Describe 播放页 听伴 OR 最新评论适配器
 */
public class StoryPlayerCommentAdapter extends BaseMultiItemQuickAdapter<Comment, BaseViewHolder> {

    /**
     * These view fields are reassigned from each row as it binds, so they point at the row bound
     * most recently. The click handlers therefore read their Comment and target view back from
     * view tags, not from these fields.
     */
    private ImageView faildSendIcon;
    private ImageView tagIv;
    /**
     * 重新发送 loading
     */
    private ProgressBar faildProgress;
    /**
     * Holds the comment value (the clip path) of the clip started last, so a second tap on the
     * same clip only stops playback instead of restarting it.
     */
    private String playingComment = "";
    /**
     * Set by isDocument(); when true, the reply icon is hidden on every row.
     */
    private boolean isFromDocument;
    private FrameLayout faildLayout;
    private ImageView commentIconIv;
    private KaishuService mKaishuService;

    private View rl_sound;
    private ImageView voiceanim;
    private LinearLayout mZanLayout;
    private TextView mZanIcon;
    private TextView tv_zan;
    private TextView tv_time;
    private TextView authorTv;
    private TextView createTimeTv;
    private TextView textvv;
    private TextView deleteTv;
    /**
     * Set by isChoiceness(); when true, rows cannot be praised and the delete text becomes a
     * non-clickable source label.
     */
    private boolean isChoiceness;
    private LinearLayout mCanDelLayout;
    private KsAvatarView seed_icon;

    private RecyclerView messageRecyclerView;

    private CommentRecyclerAdapter.IRemoveClearListener iClearLiseter;
    /**
     * True while the list holds a current message. It is set from setListSize and cleared when a
     * deleted comment was the current message.
     */
    private boolean isHaveCurMsg;
    private int mListSize;
    /**
     * Story the comments belong to. When null, each request method fills it from
     * PlayingControlHelper.getPlayingStory() and keeps that value for later calls.
     */
    private StoryBean mStoryData;
    private View msgLayout;

    /**
     * No initial data is passed to the base adapter, and type 1000 is the only type mapped to a
     * layout, so convert handles only that type.
     */
    public StoryPlayerCommentAdapter() {
        super(null);
        addItemType(1000, R.layout.new_item_comment);
    }

    /**
     * Must be called before rows bind, because the flag is only read during binding.
     */
    public void isDocument() {
        isFromDocument = true;
    }

    public void setStoryData(StoryBean daoBean) {
        this.mStoryData = daoBean;
    }

    /**
     * Must be called before binding. It disables praise and turns the delete text into a "from
     * story" label in every row.
     */
    public void isChoiceness() {
        isChoiceness = true;
    }

    public void setClearListener(CommentRecyclerAdapter.IRemoveClearListener removeClearListener) {
        this.iClearLiseter = removeClearListener;
    }

    /**
     * Records the size and marks whether a current message exists, e.g. 0 gives false and 3 gives
     * true.
     */
    public void setListSize(int listSize) {
        this.mListSize = listSize;
        this.isHaveCurMsg = listSize > 0;
    }

    public interface IRemoveClearListener {
        void removed(boolean remove, boolean clearCurMsg);
    }

    @SuppressLint("CheckResult")
    private void doCommendText(String content, FrameLayout faildLayout, ProgressBar faildProgress, ImageView faildSendIcon) {
        // Offline or story-less sends do not call the server; the row's spinner is swapped for the
        // retry icon so the user can try again.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            faildProgress.setVisibility(View.GONE);
            faildSendIcon.setVisibility(View.VISIBLE);
            return;
        }

        if (mStoryData == null) {
            mStoryData = PlayingControlHelper.getPlayingStory();
        }
        if (mStoryData == null) {
            faildProgress.setVisibility(View.GONE);
            faildSendIcon.setVisibility(View.VISIBLE);
            return;
        }
        checkService();
        // The server is sent the story's id and name plus the content. A non-null response counts
        // as success: the row's failed layout is hidden and the listener is told the row was
        // removed with removed(true, false).
        mKaishuService.doCommendText(mStoryData.getStoryid(), mStoryData.getStoryname(), "1", content)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(done -> {
                    if (done != null) {
                        ToastUtil.showMessage("发送成功");
                        BusProvider.getInstance().post(new CommentChangedEvent());
                        faildLayout.setVisibility(View.GONE);
                        if (iClearLiseter != null) {
                            iClearLiseter.removed(true, false);
                        }
                    } else {
                        ToastUtil.showMessage("发送失败");
                        faildProgress.setVisibility(View.GONE);
                        faildSendIcon.setVisibility(View.VISIBLE);
                    }
                }, e -> {
                    faildProgress.setVisibility(View.GONE);
                    faildSendIcon.setVisibility(View.VISIBLE);
                });
    }

    private void doCommendVoice(String voicePath, int duration, FrameLayout faildLayout, ProgressBar faildProgress, ImageView faildSendIcon) {
        // Runs the same network and story checks as doCommendText, switching the row to its retry
        // icon when either fails.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            faildProgress.setVisibility(View.GONE);
            faildSendIcon.setVisibility(View.VISIBLE);
            return;
        }
        if (mStoryData == null) {
            mStoryData = PlayingControlHelper.getPlayingStory();
        }
        if (mStoryData == null) {
            faildProgress.setVisibility(View.GONE);
            faildSendIcon.setVisibility(View.VISIBLE);
            return;
        }
    }

    /**
     * 显示删除确认框
     *
     * @param data
     */
    private void showDelelteDialog(final Comment data) {
        // A null comment shows no dialog at all.
        if (data == null) {
            return;
        }
        ViewHolder viewHolder = new ViewHolder(R.layout.comment_delete_dialog);
        // A centered, cancelable dialog at wrap-content size over a transparent background.
        final DialogPlus plus = DialogPlus.newDialog(mContext)
                .setContentHolder(viewHolder)
                .setContentWidth(LinearLayout.LayoutParams.WRAP_CONTENT)             // or any custom width ie: 300
                .setContentHeight(LinearLayout.LayoutParams.WRAP_CONTENT)            // or any custom height ie: 300
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .setBackgroundColorResId(R.color.transparent)
                .create();

        View actionBtn = plus.findViewById(R.id.comment_delete_del_btn);
        View cancelBtn = plus.findViewById(R.id.comment_delete_cancel_btn);

        // The dialog is dismissed before the network check, so an offline confirm closes it
        // without deleting anything.
        actionBtn.setOnClickListener(view -> {
            if (plus != null) {
                plus.dismiss();
            }
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }
            deleteComment(data);
        });

        cancelBtn.setOnClickListener(view -> {
            if (plus != null) {
                plus.dismiss();
            }
        });
        plus.show();
    }

    /**
     * 删除评论
     *
     * @param data
     */
    @SuppressLint("CheckResult")
    private void deleteComment(final Comment data) {
        // Deletion needs a logged-in user and a story id; without either, it returns silently.
        if (!UserInfoCenterBridge.isLogined()) {
            return;
        }
        if (mStoryData == null) {
            mStoryData = PlayingControlHelper.getPlayingStory();
        }

        if (mStoryData == null) {
            return;
        }
        int storyId = mStoryData.getStoryid();
        if (data == null) {
            return;
        }
        // A comment whose send failed never reached the server, so it is only cleared locally: the
        // listener gets removed(true, false) and no request is made.
        if (data.isSendFaild) {
            ToastUtil.showMessage("删除评论成功");
            if (iClearLiseter != null) {
                iClearLiseter.removed(true, false);
            }
            return;
        }

        // Records the delete analytics event with the story id as a string before the request is
        // sent.
        JSONObject props = new JSONObject();
        props.put("story-id", storyId + "");
        props.put("type", "留言");
        AnalysisBehaviorPointRecoder.story_comment_delete_comment(props.toString());
        checkService();
        mKaishuService.delComment(storyId, data.storycommentid)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(done -> {
                    // On a non-null response the comment is removed from getData() and the whole
                    // list is redrawn. The listener then gets removed(false, isCurrentMsg), so the
                    // caller knows whether the current message is gone.
                    if (done != null) {
                        ToastUtil.showMessage("删除评论成功");
                        BusProvider.getInstance().post(new CommentChangedEvent());
                        if (data.isCurrentMsg) {
                            isHaveCurMsg = false;
                        }
                        getData().remove(data);
                        notifyDataSetChanged();
                        if (iClearLiseter != null) {
                            iClearLiseter.removed(false, data.isCurrentMsg);
                        }
                    }
                }, e -> ToastUtil.showMessage("删除评论失败"));
    }

    /**
     * Creates the shared service on first use. Text sends, deletes and praises all go through this
     * one instance.
     */
    private void checkService() {
        if (mKaishuService == null) {
            mKaishuService = new KaishuServiceImpl();
        }
    }

    /**
     * Praising runs in two stages: the icon is recolored and animated at once, and the server
     * request starts only when the animation ends.
     */
    private void praseControl(final Comment commendData, final LinearLayout praseView, final TextView praseIcon) {
        // Not being logged in opens phone login, and being offline stops silently; either way no
        // praise is attempted.
        if (!isCanRequestWithJump()) return;
        if (commendData == null || praseView == null) {
            return;
        }

        if (mStoryData == null) {
            mStoryData = PlayingControlHelper.getPlayingStory();
        }

        // Clicks stay disabled while a praise is in flight. Both request callbacks, or a lost
        // network, turn them back on.
        praseView.setClickable(false);
        // An already praised comment only shows a toast, and clicks are turned back on at once.
        if (commendData.praisestatus == 1) {
            ToastUtil.showMessage("你已赞过");
            praseView.setClickable(true);
        } else {

            if (mStoryData != null) {
                // A comment with ksay == 1 logs the story-praise event with the story name; any
                // other comment logs the comment-praise event with the story id.
                if (commendData.ksay == 1) {
                    AnalysisBehaviorPointRecoder.story_comment_click_praise_story(mStoryData.getStoryname());
                } else {
                    JSONObject props = new JSONObject();
                    props.put("story-id", mStoryData.getStoryid() + "");
                    AnalysisBehaviorPointRecoder.story_comment_click_praise_comment(props.toString());
                }
            }

            // Shows the liked color before the request, the same color convert uses for
            // praisestatus 1. It is reset to the unliked color when the network is gone or the
            // request errors.
            praseIcon.setTextColor(Color.parseColor("#ff5000"));
            Animation prase = AnimationUtils.loadAnimation(mContext, R.anim.priase_scale_trans);
            prase.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @SuppressLint("CheckResult")
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!CommonBaseUtils.isNetworkAvailable()) {
                        praseView.setClickable(true);
                        praseIcon.setTextColor(Color.parseColor("#999999"));
                        return;
                    }
                    checkService();
                    mKaishuService.commentPraise(commendData.storycommentid, commendData.ksay)
                            .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                            .subscribe((Consumer<PublicUseBean>) praiseData -> {
                                praseView.setClickable(true);
                                if (praiseData != null) {
                                    ToastUtil.showMessage("点赞成功");
                                    BusProvider.getInstance().post(new CommentChangedEvent());
                                    // The count is updated locally rather than reloaded, e.g. "9"
                                    // becomes "10". An empty count is left as it is, so the row
                                    // keeps hiding its number.
                                    commendData.praisestatus = 1;
                                    if (!TextUtils.isEmpty(commendData.praisecount)) {
                                        int zanStr = Integer.parseInt(commendData.praisecount);
                                        commendData.praisecount = "" + (zanStr + 1);
                                    }
                                    StoryPlayerCommentAdapter.this.notifyDataSetChanged();
                                    // After a successful praise, a thumbs-up message is sent to
                                    // the comment's author.
                                    sendAppMsg(commendData);
                                } else {
                                    ToastUtil.showMessage("点赞失败");
                                }
                            }, (Consumer<Throwable>) t -> {
                                praseView.setClickable(true);
                                ToastUtil.showMessage("点赞失败");
                                praseIcon.setTextColor(Color.parseColor("#999999"));
                            });
                }
            });
            praseIcon.startAnimation(prase);
        }
    }

    /**
     * Returns true only when the user is logged in and the network is available. When not logged
     * in, it opens phone login as a side effect.
     */
    private boolean isCanRequestWithJump() {
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return false;
        } else {
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return false;
            }
            return true;
        }
    }

    @SuppressLint("CheckResult")
    private void sendAppMsg(Comment commendData) {
        if (commendData == null) {
            return;
        }
        // No message is sent for a praise of the user's own comment, or when nobody is logged in.
        if (!LoginController.isLogined()) {
            return;
        }
        if (LoginController.getMasterUserId().equals(commendData.userid)) {
            return;
        }
        SendMsgData sendMsgData = new SendMsgData();
        sendMsgData.receiverid = commendData.userid;//接收点赞消息的用户ID(作者ID)
        sendMsgData.contentid = commendData.storycommentid;//被点赞的评论ID
        sendMsgData.msgbody = commendData.comment;//剧情评论的内容
        sendMsgData.commentType = commendData.type;//2代表是语音
        sendMsgData.contenttype = 2;//内容的类型
        KaishuService Service = new KaishuServiceImpl();
        // The send uses its own service instance, and both callbacks ignore the result, so a
        // failed notification never reaches the user.
        Service.sendThumbsupMsg(sendMsgData)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(s -> {
                }, e -> {
                });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Comment item, int position) {
        // Only a NullPointerException raised while binding is caught and logged. Other exceptions,
        // such as a NumberFormatException from parsing createtime, pass through.
        try {
            int type = getItemViewType(position);
            Object object = helper.itemView.getTag();
            LogUtil.e(TAG, "itemViewType = " + type + " , position = " + position + " , commentTotalSize = " + item.commentTotalSize + " , tag = " + object);
            switch (type) {
                case 1000:
                    handleDefaultType(helper, item, position);
                    break;
            }
        } catch (NullPointerException e) {
            LogUtil.e(TAG, e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Looks up the row's views into the shared fields, attaches listeners, then sets the praise,
     * tag, time, failed-send, mode, content and reply sections in that order. The later steps
     * overwrite visibility set by earlier ones.
     */
    private void handleDefaultType(BaseViewHolder helper, final Comment item, int position) {
        seed_icon = helper.itemView.findViewById(R.id.seed_icon);
        textvv = helper.itemView.findViewById(R.id.item_comment_content_tv);
        msgLayout = helper.itemView.findViewById(R.id.comment_message_layout);
        messageRecyclerView = helper.itemView.findViewById(R.id.comment_message_recyclerview);
        mZanLayout = helper.itemView.findViewById(R.id.item_commment_zan_layout);
        tv_zan = helper.itemView.findViewById(R.id.item_comment_zan_tv);
        mZanIcon = helper.itemView.findViewById(R.id.item_commment_zan_icon);
        commentIconIv = helper.itemView.findViewById(R.id.item_commment_comment_icon);
        tv_time = helper.itemView.findViewById(R.id.st_subtitle);
        rl_sound = helper.itemView.findViewById(R.id.rl_sound);
        voiceanim = (ImageView) helper.itemView.findViewById(R.id.voiceanim);
        authorTv = (TextView) helper.itemView.findViewById(R.id.tv_zuozhe);
        tagIv = helper.itemView.findViewById(R.id.item_comment_tag_iv);
        createTimeTv = helper.itemView.findViewById(R.id.item_comment_creattime_tv);
        deleteTv = helper.itemView.findViewById(R.id.item_comment_delete_tv);
        mCanDelLayout = helper.itemView.findViewById(R.id.item_commment_candel_layout);
        faildLayout = helper.itemView.findViewById(R.id.item_comment_faild_layout);
        faildProgress = helper.itemView.findViewById(R.id.item_comment_progress);
        faildSendIcon = helper.itemView.findViewById(R.id.item_comment_send_status);
        // Tapping a row opens the reply screen for that comment, after checking the network and
        // login state. The reply carries the current user's id parsed as a long and the row's
        // index in getData() (-1 if the comment is no longer in the list).
        helper.itemView.setOnClickListener(v -> {
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(0);
                return;
            }
            MasterUser masterUser = LoginController.getMasterUser();
            Comment data = (Comment) v.getTag();
            if (data == null) {
                return;
            }
            int curIndex = getData().indexOf(data);
            CommentMsgItem commentMsgItem = new CommentMsgItem();
            commentMsgItem.storycommentid = data.storycommentid;
            commentMsgItem.replyuserid = Long.parseLong(masterUser.getUserid());
            commentMsgItem.replynickname = masterUser.getNickname();
            commentMsgItem.commentIndex = curIndex;
            StoryOrSpecialCommentListActivity.showWithReplyComment(mContext, commentMsgItem);
        });
        mZanLayout.setOnClickListener(v -> {
            if (isChoiceness) {
                // 评论精选不允许点赞
                return;
            }
            // The comment and icon come from tags set further down in this method, so the handler
            // acts on the tapped row, not on the row bound last.
            Comment mData = (Comment) v.getTag(R.id.ks_comment_data);
            TextView mView = (TextView) v.getTag(R.id.ks_comment_view);
            praseControl(mData, (LinearLayout) v, mView);

        });
        // This listener captures the bound item directly. In choiceness mode the view is also made
        // non-clickable further down; that happens after this call, so it stays disabled.
        deleteTv.setOnClickListener(v -> {
            if (!isChoiceness) {
                showDelelteDialog(item);
            }
        });
        // Only voice comments (type 2) with a non-empty clip path respond; comment holds the path
        // given to the player.
        rl_sound.setOnClickListener(v -> {
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }
            Comment mData = (Comment) v.getTag(R.id.ks_voice_data);
            final ImageView mView = (ImageView) v.getTag(R.id.ks_voice_view);
            if (mData != null && mData.type == 2 && !TextUtils.isEmpty(mData.comment)) {
                // When a clip is playing, it is stopped and this row's icon is reset. A different
                // clip then starts, while the same clip just stays stopped, which makes a second
                // tap act as a toggle.
                if (ShortVoicePlayManager.isPlaying) {
                    mData.bvoiceing = false;
                    ShortVoicePlayManager.stopPlayVoice();
                    if (mView.getDrawable() instanceof AnimationDrawable) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) mView.getDrawable();
                        if (animationDrawable != null) {
                            animationDrawable.stop();
                            mView.setImageResource(R.drawable.comment_play_voice_icon_03);
                        }
                    }
                    if (!TextUtils.equals(mData.comment, playingComment)) {
                        playVoiceComment(mData, mView);
                    }
                } else {
                    // Listening is logged with the set story's id, or the playing story's id when
                    // none was set. No event is logged when neither exists.
                    if (mStoryData != null) {
                        JSONObject props = new JSONObject();
                        props.put("story-id", mStoryData.getStoryid() + "");
                        AnalysisBehaviorPointRecoder.story_comment_listen_voice(props.toString());
                    } else {
                        StoryBean playBean = PlayingControlHelper.getPlayingStory();
                        if (playBean != null) {
                            JSONObject props = new JSONObject();
                            props.put("story-id", playBean.getStoryid() + "");
                            AnalysisBehaviorPointRecoder.story_comment_listen_voice(props.toString());
                        }
                    }

                    mData.bvoiceing = true;
                    mView.setImageResource(R.drawable.comment_voice_play_icons);
                    ((AnimationDrawable) mView.getDrawable()).start();
                    playVoiceComment(mData, mView);
                }
            }
        });
        // Whether a row animates comes from the player's current path, not from earlier taps. That
        // is why a full refresh after playback ends stops every icon.
        String lastVoicePath = ShortVoicePlayManager.mPlayingVoicePath;
        if (item.comment.equals(lastVoicePath)) {
            item.bvoiceing = true;
        } else {
            item.bvoiceing = false;
        }

        if (item.bvoiceing) {
            voiceanim.setImageResource(R.drawable.comment_voice_play_icons);
            ((AnimationDrawable) voiceanim.getDrawable()).start();
        } else {
            if (voiceanim.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) voiceanim.getDrawable();
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
            }
            voiceanim.setImageResource(R.drawable.comment_play_voice_icon_03);
        }
        // Tags are how the listeners above find their row's data and views; the praise and voice
        // tags use resource-id keys so they do not clash.
        seed_icon.setTag(item);
        helper.itemView.setTag(item);
        faildSendIcon.setTag(item);
        rl_sound.setTag(R.id.ks_voice_data, item);
        rl_sound.setTag(R.id.ks_voice_view, voiceanim);
        if (!TextUtils.isEmpty(item.headimgurl)) {
            seed_icon.setNormal(item.headimgurl, item.gifthatsurl, item.isMember());
        }

        mZanLayout.setTag(R.id.ks_comment_data, item);
        mZanLayout.setTag(R.id.ks_comment_view, mZanIcon);
        // 0 shows the unliked icon; any other status shows the liked icon in the highlight color.
        if (item.praisestatus == 0) {
            mZanIcon.setText(R.string.iconfont_dislike);
            mZanIcon.setTextColor(Color.parseColor("#999999"));
        } else {
            mZanIcon.setText(R.string.iconfont_like);
            mZanIcon.setTextColor(Color.parseColor("#ff5000"));
        }

        String smallzannum = item.praisecount;

        String praisecounttxt = item.praisecounttxt;
        // Counts above 9999 show the server's preformatted text instead, e.g. 12000 shows
        // praisecounttxt and 42 shows "42". A zero, negative or empty count hides the number but
        // keeps its space.
        if (!TextUtils.isEmpty(smallzannum)) {
            int zanStr = Integer.parseInt(smallzannum);
            if(zanStr > 9999){
                tv_zan.setText(praisecounttxt);
            } else {
                tv_zan.setText(smallzannum);
            }

            if (zanStr <= 0) {
                tv_zan.setVisibility(View.INVISIBLE);
            } else {
                tv_zan.setVisibility(View.VISIBLE);
            }
        } else {
            tv_zan.setVisibility(View.INVISIBLE);
        }

        authorTv.setText(item.username);

        // A pinned comment shows the top tag even if it is also boutique; the boutique tag appears
        // only on unpinned rows.
        if (item.istop == 1) {
            tagIv.setVisibility(View.VISIBLE);
            tagIv.setImageResource(R.drawable.ic_comment_top_tag);

        } else {
            if (item.isboutique == 1) {
                tagIv.setVisibility(View.VISIBLE);
                tagIv.setImageResource(R.drawable.ic_comment_good_tag);
            } else {
                tagIv.setVisibility(View.GONE);
            }
        }

        String createtime = item.createtime;
        // createtime is read as epoch milliseconds, formatted as "yyyy-MM-dd HH:mm" and then
        // passed to CommonUtils.getCommonItemTime for display.
        long createLong = Long.parseLong(createtime);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String d = sdf.format((new Date(createLong)));
        createtime = CommonUtils.getCommonItemTime(d);
        createTimeTv.setText(createtime);


        // A comment whose send failed shows its retry layout in place of the praise button and
        // duration.
        if (item.isSendFaild) {
            mZanLayout.setVisibility(View.GONE);
            tv_time.setVisibility(View.GONE);
            faildLayout.setVisibility(View.VISIBLE);
        } else {
            mZanLayout.setVisibility(View.VISIBLE);
            tv_time.setVisibility(View.VISIBLE);
            faildLayout.setVisibility(View.GONE);

        }

        // The delete area appears for comments the server marks deletable (delstatus 1) and for
        // failed sends.
        if (item.delstatus == 1 || item.isSendFaild) {
            // 显示删除
            mCanDelLayout.setVisibility(View.VISIBLE);
        } else {
            mCanDelLayout.setVisibility(View.GONE);
        }

        // Choiceness mode reuses the delete text as a gray "来自·story name" label and always shows
        // that area, while praise and reply icons are hidden.
        if (isChoiceness) {
            mZanLayout.setVisibility(View.GONE);
            commentIconIv.setVisibility(View.GONE);
            mCanDelLayout.setVisibility(View.VISIBLE);
            deleteTv.setClickable(false);
            deleteTv.setVisibility(View.VISIBLE);
            deleteTv.setTextColor(Color.parseColor("#999999"));
            deleteTv.setText(String.format("来自·%s", item.storyname));
        } else {
            // Outside choiceness mode the praise button is shown again unless the send failed,
            // matching the earlier failed-send rule.
            mZanLayout.setVisibility(item.isSendFaild ? View.GONE : View.VISIBLE);
            commentIconIv.setVisibility(View.VISIBLE);
        }

        if (isFromDocument) {
            commentIconIv.setVisibility(View.GONE);
        }
        // Text comments show their text and hide the voice bar. Voice comments hide the text and
        // show the duration in seconds, e.g. 15 shows 15", but only when the send did not fail.
        if (item.type == 1) {
            textvv.setText(item.comment);
            textvv.setVisibility(View.VISIBLE);
            tv_time.setVisibility(View.GONE);
            rl_sound.setVisibility(View.GONE);
        } else if (item.type == 2) {
            if (!item.isSendFaild) {
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(String.format("%d\"", item.duration));
            }
            textvv.setVisibility(View.GONE);
            rl_sound.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = rl_sound.getLayoutParams();
            layoutParams.height = DeviceUtils.dp2px(40);
            // 语音条宽度随时长增加，超过 60 秒回到基础宽度
            layoutParams.width = DeviceUtils.dp2px(item.duration <= 60 ? 66 + item.duration * 2 : 66);
            rl_sound.setLayoutParams(layoutParams);
        }

        // The layout manager is created once per reply list and reused on rebinds. Layout is
        // unfrozen while the reply adapter receives new data, then frozen again.
        if (item.hasComment()) {
            msgLayout.setVisibility(View.VISIBLE);
            if (messageRecyclerView.getLayoutManager() == null) {
                WrapContentLinearLayoutManager commentMessageLayoutManager = new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                messageRecyclerView.setLayoutManager(commentMessageLayoutManager);
            }
            messageRecyclerView.setLayoutFrozen(false);
            if (item.replylist != null && !item.replylist.isEmpty()) {
                StoryPlayerCommentMsgAdapter messageAdapter = null;
                // One reply adapter is created per reply list and then reused, with only its data
                // replaced on each bind.
                if (messageRecyclerView.getAdapter() == null) {
                    messageAdapter = new StoryPlayerCommentMsgAdapter(mContext);
                    messageRecyclerView.setAdapter(messageAdapter);
                } else {
                    messageAdapter = (StoryPlayerCommentMsgAdapter) messageRecyclerView.getAdapter();
                }
                messageAdapter.setListData(item, position, item.replylist);
                messageRecyclerView.setLayoutFrozen(true);
            }
        } else {
            msgLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The clip is stored in playingComment when it starts. The callback handed to
     * ShortVoicePlayManager.playVoice resets this row's icon and refreshes every row so the other
     * icons match the player state.
     */
    private void playVoiceComment(Comment finalData, ImageView mView) {
        // A null comment or view starts nothing.
        if (finalData != null && mView != null) {
            playingComment = finalData.comment;
            ShortVoicePlayManager.playVoice(finalData.comment, player -> {
                if (mView.getDrawable() instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) mView.getDrawable();
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                        mView.setImageResource(R.drawable.comment_play_voice_icon_03);
                    }
                }
                playingComment = finalData.comment;
                ShortVoicePlayManager.mPlayingVoicePath = "";
                finalData.bvoiceing = false;
                StoryPlayerCommentAdapter.this.notifyDataSetChanged();
            });
        }
    }
}
