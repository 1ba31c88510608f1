/*
 * Binds each MessageBean in the dynamic message list into one shared row layout. contenttype and
 * commenttype decide which parts of the row show: the like banner, the title, the text/voice
 * content block or the works thumbnail block. convert fills the views and hands camp-style rows to
 * setCampMsg. A row click reads the bean back from the view tag and calls checkJump, which asks
 * the service whether navigation is allowed. Allowed jumps either route at once by contenttype
 * (jumpMstItem) or first fetch MessageSkipData (getSkipInfo) and route from it
 * (skipToOtherActivity).
 */
package com.ks.kaishustory.messagepage.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.bandu.WorksItemData;
import com.ks.kaishustory.messagepage.data.protocol.MessageBean;
import com.ks.kaishustory.messagepage.service.impl.MyMessageServiceImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.GameDataHelper;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.KsAvatarView;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.kaistory.providercenter.bean.MessageSkipData;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 我的消息--动态消息
 */
public class MyMessageDynamicAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    /**
     * View references for the row being bound. convert reassigns them all on every bind and
     * setCampMsg reads them, so they always point at the most recently bound row. They are only
     * meaningful during a convert call.
     */
    private KsAvatarView seed_icon;
    private TextView tv_nickname;
    private TextView tv_time;
    private TextView tv_title;
    private ImageView mIvVideoPlay;
    private View mZanView;
    private TextView tv_msg_dynamic_zan;
    private View mMessageLayout;
    private TextView mTvContentType;//消息说明
    private TextView tv_content;
    private ImageView mMsgVoiceIv;
    private View mWorksLayout;
    private TextView mTvHighType;
    private SimpleDraweeView mWorksIv;
    private TextView mWorksTv;

    /**
     * Replaced with a fresh instance by checkMessageService before each request, so it holds no
     * state between clicks.
     */
    private MyMessageServiceImpl mService;

    public MyMessageDynamicAdapter() {
        // Every row, whatever its contenttype, inflates this single layout; the type only toggles
        // visibility inside it.
        super(R.layout.item_message_dynamic_content);
    }

    /**
     * Returns the base adapter's context; convert uses it to resolve the label strings passed to
     * setCampMsg, and jumpMstItem passes mContext to the game launcher.
     */
    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item, int position) {
        // The red point is hidden on every row here; the null check lets the layout omit that
        // view.
        View redPoint = helper.getView(R.id.red_point);
        if (redPoint != null) {
            redPoint.setVisibility(View.GONE);
        }
        // Lookups run on every bind because a recycled holder may now show a different item, and
        // the shared fields must point at this holder's views before any branch below uses them.
        seed_icon = helper.getView(R.id.seed_icon);
        tv_nickname = helper.getView(R.id.tv_nickname);
        tv_time = helper.getView(R.id.st_subtitle);
        tv_title = helper.getView(R.id.item_msg_dynamic_title_tv);
        mIvVideoPlay = helper.getView(R.id.iv_video_play);
        mZanView = helper.getView(R.id.item_msg_dynamic_like_layout);
        tv_msg_dynamic_zan = helper.getView(R.id.tv_msg_dynamic_zan);
        mMessageLayout = helper.getView(R.id.item_msg_dynamic_content_layout);
        mTvContentType = helper.getView(R.id.item_msg_dynamic_content_type);//消息说明
        tv_content = helper.getView(R.id.item_msg_dynamic_content_tv);
        mMsgVoiceIv = helper.getView(R.id.item_msg_dynamic_voice_v);
        mWorksLayout = helper.getView(R.id.item_msg_dynamic_works_layout);
        mTvHighType = helper.getView(R.id.item_msg_dynamic_works_tiptv);
        mWorksIv = helper.getView(R.id.item_msg_dynamic_works_iv);
        mWorksTv = helper.getView(R.id.item_msg_dynamic_works_tv);

        tv_nickname.setText(item.sendernickname);
        // sendtime is read as epoch milliseconds by Date, formatted as "yyyy-MM-dd HH:mm" in the
        // default time zone, then handed to getCommonItemTime for the displayed form.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = format.format(new Date(item.sendtime));
        tv_time.setText(CommonUtils.getCommonItemTime(time));
        int contenttype = item.contenttype;
        // Each case sets the like banner and title for its type. A contenttype matching no case
        // sets none of these views; only nickname, time, avatar and the click handler are bound.
        switch (contenttype) {
            case MessageBean.MSG_LIKE_MSG:
                mZanView.setVisibility(View.VISIBLE);
                tv_msg_dynamic_zan.setText(R.string.like_for_your_comment);
                tv_title.setVisibility(View.GONE);
                mWorksLayout.setVisibility(View.GONE);
                mMessageLayout.setVisibility(View.VISIBLE);
                mTvContentType.setText("我:");
                // Only text and voice comments are handled here. Text shows msgbody; voice shows
                // only the voice icon and no body text.
                if (item.commenttype == MessageBean.COMMENT_TEXT) {
                    mMsgVoiceIv.setVisibility(View.GONE);
                    tv_content.setVisibility(View.VISIBLE);
                    tv_content.setText(item.msgbody);
                } else if (item.commenttype == MessageBean.COMMENT_VOICE) {
                    tv_content.setVisibility(View.GONE);
                    mMsgVoiceIv.setVisibility(View.VISIBLE);
                }
                break;
            // A liked work shows its thumbnail with msgbody as a caption. The image URI is set
            // only when msgimg is non-empty.
            case MessageBean.MSG_LIKE_WORKS:
                mZanView.setVisibility(View.VISIBLE);
                tv_msg_dynamic_zan.setText(R.string.like_for_your_comment);
                tv_title.setVisibility(View.GONE);
                mMessageLayout.setVisibility(View.GONE);
                mWorksLayout.setVisibility(View.VISIBLE);
                mWorksTv.setVisibility(View.VISIBLE);
                mTvHighType.setVisibility(View.GONE);
                mMsgVoiceIv.setVisibility(View.GONE);
                mIvVideoPlay.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.msgimg)) {
                    mWorksIv.setImageURI(Uri.parse(item.msgimg));
                }
                mWorksTv.setText(item.msgbody);
                break;
            case MessageBean.MSG_REPLY_MSG:
                mZanView.setVisibility(View.GONE);
                mWorksLayout.setVisibility(View.GONE);
                mMessageLayout.setVisibility(View.VISIBLE);
                tv_title.setVisibility(View.VISIBLE);
                // The reply title is the fixed prefix plus msgtitle, e.g. msgtitle "好" gives "回复我:
                // 好".
                tv_title.setText(String.format("回复我: %s", item.msgtitle));
                mTvContentType.setText("我:");
                if (item.commenttype == MessageBean.COMMENT_TEXT) {
                    mMsgVoiceIv.setVisibility(View.GONE);
                    tv_content.setVisibility(View.VISIBLE);
                    tv_content.setText(item.msgbody);
                } else if (item.commenttype == MessageBean.COMMENT_VOICE) {
                    tv_content.setVisibility(View.GONE);
                    mMsgVoiceIv.setVisibility(View.VISIBLE);
                }
                break;

            case MessageBean.MSG_LIKE_DISCUSS://讨论 点赞
                mZanView.setVisibility(View.VISIBLE);
                tv_msg_dynamic_zan.setText(R.string.like_for_your_comment);
                tv_title.setVisibility(View.GONE);
                // Camp-style types leave the content area to setCampMsg. The label string passed
                // here becomes the content-type text and, for image or video comments, the tip
                // over the thumbnail.
                setCampMsg(
                        item,
                        getContext().getString(R.string.msg_discuss_text)
                );
                break;
            case MessageBean.MSG_REPLY_DISCUSS:  //讨论 评论
                mZanView.setVisibility(View.GONE);
                tv_title.setVisibility(View.VISIBLE);

                tv_title.setText(String.format("回复我: %s", item.msgtitle));
                setCampMsg(
                        item,
                        getContext().getString(R.string.msg_discuss_text)
                );
                break;
            case MessageBean.MSG_LIKE_SIGN_IN://打卡点赞
                mZanView.setVisibility(View.VISIBLE);
                tv_msg_dynamic_zan.setText(R.string.like_for_your_comment);
                tv_title.setVisibility(View.GONE);
                setCampMsg(
                        item,
                        getContext().getString(R.string.msg_card_text)
                );
                break;
            case MessageBean.MSG_REPLY_SIGN_IN://打卡评论
                mZanView.setVisibility(View.GONE);
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(String.format("回复我: %s", item.msgtitle));
                setCampMsg(
                        item,
                        getContext().getString(R.string.msg_card_text)
                );
                break;
            case MessageBean.MSG_LIKE_HOMEWORK:
                mZanView.setVisibility(View.VISIBLE);
                tv_msg_dynamic_zan.setText(R.string.like_for_your_comment);
                tv_title.setVisibility(View.GONE);
                setCampMsg(
                        item,
                        getContext().getString(R.string.msg_work_text)
                );
                break;
            case MessageBean.MSG_REPLY_HOMEWORK://作业回复
                mZanView.setVisibility(View.GONE);
                tv_title.setVisibility(View.VISIBLE);
                // An audio reply replaces the title with fixed text and ignores msgtitle; any
                // other replyType shows the "回复我:" form.
                if (item.replyType == MessageBean.REPLT_TYPE_AUDIO) {//2: 语音回复
                    tv_title.setText(String.format("语音回复了我的作业"));
                } else {
                    tv_title.setText(String.format("回复我: %s", item.msgtitle));
                }
                setCampMsg(
                        item,
                        getContext().getString(R.string.msg_work_text)
                );
                break;
            case MessageBean.MSG_REPLY_WEIKE_VIDEO:
                mZanView.setVisibility(View.GONE);
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(String.format("回复我: %s", item.msgtitle));
                // This type passes a literal label instead of a string resource.
                setCampMsg(item, "我的留言:");
                break;
            case MessageBean.MSG_LIKE_WEIKE_VIDEO:
                mZanView.setVisibility(View.VISIBLE);
                tv_msg_dynamic_zan.setText(R.string.like_for_your_comment);
                tv_title.setVisibility(View.GONE);
                setCampMsg(item, "我:");
                break;
            case MessageBean.MSG_LIKE_QUESTION:
                mZanView.setVisibility(View.VISIBLE);
                tv_msg_dynamic_zan.setText(R.string.like_for_your_comment);
                tv_title.setVisibility(View.GONE);
                setCampMsg(item,
                        getContext().getString(R.string.msg_question_text)
                );
                break;
            case MessageBean.MSG_REPLY_QUESTION: //提问回复
                mZanView.setVisibility(View.GONE);
                tv_title.setVisibility(View.VISIBLE);
                if (item.replyType == MessageBean.REPLT_TYPE_AUDIO) {//2: 语音回复
                    tv_title.setText(String.format("语音回复了我的提问"));
                } else {
                    tv_title.setText(String.format("回复我: %s", item.msgtitle));
                }
                setCampMsg(item,
                        getContext().getString(R.string.msg_question_text)
                );
                break;
            case MessageBean.MSG_GAME_QUESTION:  //古诗文
                mZanView.setVisibility(View.VISIBLE);
                // Game questions use their own like text and an empty content label, so only the
                // body or voice icon shows in the content block.
                tv_msg_dynamic_zan.setText(R.string.like_for_your_comment_game_small_world);
                tv_title.setVisibility(View.GONE);
                mWorksLayout.setVisibility(View.GONE);
                mMessageLayout.setVisibility(View.VISIBLE);
                mTvContentType.setText("");
                if (item.commenttype == MessageBean.COMMENT_TEXT) {
                    mMsgVoiceIv.setVisibility(View.GONE);
                    tv_content.setVisibility(View.VISIBLE);
                    tv_content.setText(item.msgbody);
                } else if (item.commenttype == MessageBean.COMMENT_VOICE) {
                    tv_content.setVisibility(View.GONE);
                    mMsgVoiceIv.setVisibility(View.VISIBLE);
                }
                break;
            case MessageBean.MSG_ENGLISH_CAMP:  //英文作业点评
                mZanView.setVisibility(View.GONE);
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText("点评了我的作业");

                setCampMsg(
                        item,
                        getContext().getString(R.string.msg_english_question_text)
                );

                // Runs after setCampMsg, so it overrides any voice icon that method showed. For a
                // voice comment the content block then shows only the label.
                mMsgVoiceIv.setVisibility(View.GONE);
                break;
        }
        // An empty avatar URL makes the view INVISIBLE rather than GONE, so the row keeps its
        // space.
        if (!TextUtils.isEmpty(item.senderheadicon)) {
            seed_icon.setVisibility(View.VISIBLE);
            seed_icon.setNormal(item.senderheadicon, item.giftHatsUrl, item.isMember());
        } else {
            seed_icon.setVisibility(View.INVISIBLE);
        }
        // The bean is stored on the row view so the listener reads the item bound at click time.
        // The listener is also set again on each bind.
        helper.itemView.setTag(item);
        helper.itemView.setOnClickListener((v) -> {
            // The click is logged before any check, so rows that do not navigate are still
            // counted.
            AnalysisBehaviorPointRecoder.message_list_view_message("动态");
            MessageBean data = (MessageBean) v.getTag();
            if (data == null) return;
            //7 不跳转
            if (data.contenttype == MessageBean.MSG_TEXT) {
                return;
            }
            // These six types go straight to jumpMstItem once the service allows the jump. Every
            // other type first fetches skip data, e.g. MSG_LIKE_DISCUSS goes checkJump(true), then
            // getSkipInfo, then campDiscuss.
            if (data.contenttype == MessageBean.MSG_GAME_QUESTION || data.contenttype == MessageBean.MSG_ENGLISH_CAMP || data.contenttype == MessageBean.MSG_LIKE_WORKS
                || data.contenttype == MessageBean.MSG_LIKE_MSG || data.contenttype == MessageBean.MSG_REPLY_MSG || data.contenttype == MessageBean.MSG_REPLY_WEIKE_VIDEO) {
                checkJump(data, false);
            } else {
                checkJump(data, true);
            }
        });
    }

    /**
     * Sets the label, then picks between the content block and the works block by commenttype. It
     * depends on the view fields convert has just assigned for the same row. COMMENT_DEFULT is
     * shown like text, and an unlisted commenttype changes only the label.
     */
    private void setCampMsg(MessageBean item, String typeDesc) {
        mTvContentType.setText(typeDesc);
        switch (item.commenttype) {
            case MessageBean.COMMENT_TEXT:
            case MessageBean.COMMENT_DEFULT: {//文本
                mMessageLayout.setVisibility(View.VISIBLE);
                mWorksLayout.setVisibility(View.GONE);
                mMsgVoiceIv.setVisibility(View.GONE);
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(item.msgbody);
                break;
            }
            case MessageBean.COMMENT_VOICE: {//音频
                mMessageLayout.setVisibility(View.VISIBLE);
                mWorksLayout.setVisibility(View.GONE);
                mMsgVoiceIv.setVisibility(View.VISIBLE);
                tv_content.setVisibility(View.GONE);
                break;
            }
            case MessageBean.COMMENT_IMAGE:

                //作品（图片）
            case MessageBean.COMMENT_TEXT_IMAGE: {
                // Image comments hide the text block and show the thumbnail with the label as its
                // tip. The play icon and caption are hidden; the image URI is set only when msgimg
                // is non-empty.
                mMessageLayout.setVisibility(View.GONE);
                mWorksLayout.setVisibility(View.VISIBLE);
                mMsgVoiceIv.setVisibility(View.GONE);
                mTvHighType.setText(typeDesc);
                mIvVideoPlay.setVisibility(View.GONE);
                mWorksTv.setVisibility(View.GONE);
                mWorksIv.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.msgimg)) {
                    mWorksIv.setImageURI(Uri.parse(item.msgimg));
                }
                break;
            }
            case MessageBean.COMMENT_TEXT_VOICE:
                // The content block shows only the voice icon; msgbody is written into the hidden
                // text view.
                mMessageLayout.setVisibility(View.VISIBLE);
                mWorksLayout.setVisibility(View.GONE);
                mMsgVoiceIv.setVisibility(View.VISIBLE);
                tv_content.setVisibility(View.GONE);
                tv_content.setText(item.msgbody);
                break;
            case MessageBean.COMMENT_VIDEO:

                //视频
            case MessageBean.COMMENT_TEXT_VIDEO: {
                // Video comments use the same thumbnail block as images but show the play icon
                // over it.
                mMessageLayout.setVisibility(View.GONE);
                mWorksLayout.setVisibility(View.VISIBLE);
                mMsgVoiceIv.setVisibility(View.GONE);
                mTvHighType.setText(typeDesc);
                mIvVideoPlay.setVisibility(View.VISIBLE);
                mWorksTv.setVisibility(View.GONE);
                mWorksIv.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.msgimg)) {
                    mWorksIv.setImageURI(Uri.parse(item.msgimg));
                }
                break;
            }
        }
    }

    @SuppressLint("CheckResult")
    private void checkJump(MessageBean bean, boolean skipNextCheck) {
        // Returns silently when the bean is null or there is no network, since the NoTip check
        // shows nothing.
        if (bean == null) return;

        if (!CommonBaseUtils.isNetworkAvailableNoTip())
            return;
        checkMessageService();

        // The service is asked with content and contenttype. When jump is true, skipNextCheck
        // picks between fetching skip data and routing directly. When jump is false, a non-empty
        // msg is shown as a centred toast; errors are ignored.
        mService.checkMsgJump(bean.content, bean.contenttype)
            .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
            .subscribe(
                data -> {
                    if (data.jump) {
                        if (skipNextCheck)
                            getSkipInfo(bean);
                        else
                            jumpMstItem(bean);
                    }
                    else if (!TextUtils.isEmpty(data.msg))
                        ToastUtil.showCenterToast(data.msg);
                },
                throwable -> {
                    //容错 不做提示
                }
            );
    }

    private void checkMessageService() {
        // Creates a new service on every call and overwrites the previous reference.
        mService = new MyMessageServiceImpl();
    }

    private void jumpMstItem(MessageBean item) {
        if (item == null) return;
        switch (item.contenttype) {
            case MessageBean.MSG_LIKE_WORKS: {
                //进入作品详情
                WorksItemData worksData = new WorksItemData();
                // For works likes, content must be a decimal integer record id; Integer.parseInt
                // throws NumberFormatException otherwise. The false argument is passed through to
                // the works detail route.
                worksData.recordid = Integer.parseInt(item.content);
                KsRouterHelper.worksDetailInfo(worksData, false);
                break;
            }
            case MessageBean.MSG_REPLY_MSG:
            case MessageBean.MSG_LIKE_MSG: { //进入评论列表
                // Replies and likes on comments both open the comment list, using content as the
                // comment id.
                KsRouterHelper.storyOrSpecialCommentListByCommentId(item.content);
                break;
            }
            case MessageBean.MSG_REPLY_WEIKE_VIDEO: {//进入评论列表
                // Micro-lesson video replies open the multi-type comment list, also keyed by
                // content.
                KsRouterHelper.commentListMutilType(item.content);
                break;
            }
            case MessageBean.MSG_GAME_QUESTION: //古诗文游戏
            case MessageBean.MSG_ENGLISH_CAMP:

                // The entry point is stored before the game starts. The game type is parsed from
                // the same content string, so both game question and English camp rows depend on
                // its format.
                GameDataHelper.getInstance().setEntrypoint(item.content);
                GameDataHelper.getInstance().startPoetryGame(mContext, GameDataHelper.getInstance().parseGameType(item.content));
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void getSkipInfo(MessageBean item) {
        // Like checkJump, returns without any message when the item is null or there is no
        // network.
        if (item == null) return;

        if (!CommonBaseUtils.isNetworkAvailableNoTip())
            return;
        checkMessageService();
        // Skip data is fetched by content alone. A null result is ignored and errors are
        // swallowed, so a failed fetch leaves the user on the list.
        mService.getSkipInfo(item.content)
            .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
            .subscribe(
                data -> {
                    if (data != null) {
                        skipToOtherActivity(item, data);
                    }
                },
                throwable -> {
                    //容错 不做提示
                }
            );
    }

    private void skipToOtherActivity(MessageBean item, MessageSkipData data) {
        if (item== null || data== null) return;
        // commentId is overwritten with the message content before routing, so every route below
        // receives it.
        data.commentId = item.content;
        switch (item.contenttype) {
            case MessageBean.MSG_REPLY_DISCUSS://讨论评论
            case MessageBean.MSG_LIKE_DISCUSS://讨论点赞
                // Discussion likes and replies share one route.
                KsRouterHelper.campDiscuss(data);
                break;

            case MessageBean.MSG_LIKE_SIGN_IN: //打卡点赞
            case MessageBean.MSG_REPLY_SIGN_IN: //打卡评论
                // Clock-in likes and replies share the clock history route.
                KsRouterHelper.campClockHistory(data);
                break;
            case MessageBean.MSG_LIKE_HOMEWORK:
            case MessageBean.MSG_REPLY_HOMEWORK: //作业回复
                // Homework and question messages both open the camp course by contentId from the
                // server. They differ only in the second argument: 0 for homework, 1 for
                // questions.
                KsRouterHelper.trainingCampCourse(data.contentId, 0);
                break;
            case MessageBean.MSG_LIKE_QUESTION:
            case MessageBean.MSG_REPLY_QUESTION: // 提问回复
                KsRouterHelper.trainingCampCourse(data.contentId, 1);
                break;
        }
    }
}
