/*
 * Message-center home screen. Its header shows two rows, system notices and comment/like messages,
 * each with an unread red dot, a preview line and a time. The recycler list below shows activity
 * messages. initContentView creates MyMessagePresenter, builds the header, then requests the
 * summary. The presenter calls back through the MyMessageView methods: onLoadMgsDataInfoSuccess
 * fills the header and list, while onLoadError and onShowEmptyPage switch the list state.
 * Pull-to-refresh repeats the request. Tapping a header row opens MyMessageListActivity with type
 * 3 or 4.
 */
package com.ks.kaishustory.messagepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.messagepage.data.protocol.CommonDetailMessage;
import com.ks.kaishustory.messagepage.data.protocol.CommonInfoMessage;
import com.ks.kaishustory.messagepage.data.protocol.MessageBean;
import com.ks.kaishustory.messagepage.data.protocol.MessageInfoBean;
import com.ks.kaishustory.messagepage.presenter.MyMessagePresenter;
import com.ks.kaishustory.messagepage.presenter.view.MyMessageView;
import com.ks.kaishustory.messagepage.ui.adapter.MyActivityMessageAdapter;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.view.RedDotTextView;

import java.text.SimpleDateFormat;
import java.util.Date;

@Route(path = "/ks_message_center/operation_activity_message")
public class OperationActivityMessageActivity extends BaseCommonAudioColumnRecycleViewActivity<MessageBean> implements MyMessageView {


    private TextView mTvSystemMessageTime;
    private TextView mTvLetterMessageTime;
    private RedDotTextView mTvMessageCount1;
    private RedDotTextView mTvMessageCount2;
    private TextView mTvContent1;
    private TextView mTvContent2;
    /**
     * Unread counts from the latest successful load. They stay 0 until a load sets them and feed
     * the show-event JSON.
     */
    private int systemCount;
    private int letterCount;
    private View mRlContent1;
    private MyMessagePresenter mMyMessagePresenter;
    private int mDp6;
    private int mDp1;
    private int mDp4;
    /**
     * Height left for the empty view under the header, worked out in showEmptyPage.
     */
    private int mScreenRemindHeight;
    private View mRlContent2;
    /**
     * True until the first successful load, so the show event is reported only once per activity
     * instance and not on refresh.
     */
    private boolean initial;
    private MyActivityMessageAdapter adapter;

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();

    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        initial = true;
        // The presenter must exist before initData runs, because initData skips the request when
        // it is null.
        mMyMessagePresenter = new MyMessagePresenter(this, this);
        // The header is built before the request, so the views the callbacks write to are already
        // found.
        initHeader();
        initViews();
        initData();
    }


    private void initData() {
        if (mMyMessagePresenter != null) {
            mMyMessagePresenter.getMessageData();
        }
    }

    private void initViews() {
        mDp6 = CommonUtils.dp2px(4.5f);
        mDp1 = CommonUtils.dp2px(0.75f);
        mDp4 = CommonUtils.dp2px(3f);
        TextView title_bar = findViewById(R.id.bar_title);
        title_bar.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    protected String getUmPageName() {
        return "我的消息";
    }

    private void initHeader() {
        // Inflated without a parent. It becomes part of the list through addHeader, and its root
        // layout params are not applied.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.activity_mymessage_header, null, false);

        // Both rows send clicks to this activity's onClick, which tells them apart by view id.
        headerView.findViewById(R.id.rl_system_message).setOnClickListener(this);
        headerView.findViewById(R.id.rl_letter_message).setOnClickListener(this);

        mTvSystemMessageTime = headerView.findViewById(R.id.tv_time1);
        mTvLetterMessageTime = headerView.findViewById(R.id.tv_time2);
        mTvContent1 = headerView.findViewById(R.id.tv_content1);
        mTvContent2 = headerView.findViewById(R.id.tv_content2);
        mTvMessageCount1 = headerView.findViewById(R.id.tv_message_count1);
        mTvMessageCount2 = headerView.findViewById(R.id.tv_message_count2);
        mRlContent1 = headerView.findViewById(R.id.rl_content1);
        mRlContent2 = headerView.findViewById(R.id.rl_content2);

        addHeader();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_msg_layout;
    }

    public static void startMsgActivity(Context context) {
        Intent intent = new Intent(context, OperationActivityMessageActivity.class);
        // A Context that is not an Activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Records the leave event before the base teardown runs.
        AnalysisBehaviorPointRecoder.message_list_back();
        super.onDestroy();
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    public void onRefresh() {
        // A refresh simply repeats the summary request. The header and list are redrawn from the
        // new result.
        initData();
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // The adapter is created once and reused, and this activity is registered as its load-more
        // listener.
        if (adapter == null) {
            adapter = new MyActivityMessageAdapter();
            adapter.setOnLoadMoreListener(this);
        }
        return adapter;
    }


    @Override
    protected String getTitleName() {
        return "我的消息";
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The red dot is hidden locally as soon as the row is tapped. The count is only updated by
        // the next load.
        if (v.getId() == R.id.rl_system_message) {
            if (mTvMessageCount1.getVisibility() == View.VISIBLE) {
                mTvMessageCount1.setVisibility(View.GONE);
            }
            MyMessageListActivity.startActivity(this, 3);
            AnalysisBehaviorPointRecoder.message_list_button_click("sys_inform");
        } else if (v.getId() == R.id.rl_letter_message) {
            if (mTvMessageCount2.getVisibility() == View.VISIBLE) {
                mTvMessageCount2.setVisibility(View.GONE);
            }
            MyMessageListActivity.startActivity(this, 4);
            AnalysisBehaviorPointRecoder.message_list_button_click("pl_and_z");
        }
    }

    @Override
    public void onShowEmptyPage() {
        showEmptyPage();
    }

    private void showEmptyPage() {
        endFreshingView();
        adapter.setHeaderAndEmpty(true);
        if (headerView != null){
            // getHeight() returns 0 before the header has been laid out, so the whole screen
            // height is used then. For example, a 1920 px screen with a 600 px header gives 1320
            // px.
            mScreenRemindHeight =CommonUtils.getScreenH() - headerView.getHeight();
        }
        // setHeaderAndEmpty(true) above keeps the header visible while this empty view fills the
        // remaining height.
        adapterEmptyWithHeader(R.drawable.ic_my_album, "暂时没有活动哦~", "", mScreenRemindHeight, true, null);
    }

    @Override
    public void onEndFreshingView() {
        endFreshingView();
    }


    @Override
    public void onLoadMgsDataInfoSuccess(MessageInfoBean messageInfoBean) {

        // Each of the three parts is applied only when present. A missing part leaves its header
        // row or list as the previous load left it.
        CommonInfoMessage notifyMessage = messageInfoBean.notifyMessage;
        if (notifyMessage != null) {
            initSystemMessageInfo(notifyMessage);
        }
        CommonInfoMessage dynamicMessage = messageInfoBean.dynamicMessage;
        if (dynamicMessage != null) {
            initLetterMessageInfo(dynamicMessage);
        }
        CommonDetailMessage activityMessage = messageInfoBean.activityMessage;
        if (activityMessage != null) {
            initActivityMessageInfo(activityMessage);
        }
        // Runs after the two header methods because getShowPointJson reads the counts they have
        // just set.
        if (initial) {
            String showPoint = getShowPointJson();
            AnalysisBehaviorPointRecoder.message_list_msg_show(showPoint);
            initial = false;
        }
        endFreshingView();
    }

    /**
     * Builds the show-event payload, marking each header row Y when it has unread messages. For
     * example, systemCount 2 and letterCount 0 give is_sys_no_read Y and is_msg_no_read N.
     */
    private String getShowPointJson(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("is_sys_no_read", systemCount > 0 ? "Y" : "N");
        jsonObject.put("is_msg_no_read", letterCount > 0 ? "Y" : "N");
        return jsonObject.toString();
    }

    private void initSystemMessageInfo(CommonInfoMessage notifyMessage) {

        // Stores the count for the show event as well as for the red dot.
        systemCount = notifyMessage.unread;

        mTvMessageCount1.setRedDotCount(systemCount);

        CommonDetailMessage msginfo = notifyMessage.msginfo;
        if (msginfo != null) {
            if (msginfo.list != null) {
                if (msginfo.list.size() != 0) {
                    // Only the first list entry is previewed.
                    MessageBean messageBean = msginfo.list.get(0);
                    if (messageBean != null) {
                        String msgbody = messageBean.msgbody;
                        // Falls back to the title when the body is empty. If both are empty, the
                        // preview row is hidden.
                        if (TextUtils.isEmpty(msgbody)) {
                            msgbody = messageBean.msgtitle;
                        }
                        if (!TextUtils.isEmpty(msgbody)) {
                            mRlContent1.setVisibility(View.VISIBLE);
                            mTvContent1.setText(msgbody);
                        } else {
                            mRlContent1.setVisibility(View.GONE);
                        }

                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        // sendtime is treated as milliseconds since the epoch, formatted as
                        // minutes, then turned by getCommonItemTime into the label shown.
                        Date date = new Date(messageBean.sendtime);
                        String timeString = format.format(date);

                        mTvSystemMessageTime.setText(CommonUtils.getCommonItemTime(timeString));

                    } else {
                        mRlContent1.setVisibility(View.GONE);
                    }
                } else {
                    mRlContent1.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initLetterMessageInfo(CommonInfoMessage notifyMessage) {

        letterCount = notifyMessage.unread;

        mTvMessageCount2.setRedDotCount(letterCount);

        CommonDetailMessage msginfo = notifyMessage.msginfo;
        if (msginfo != null) {
            if (msginfo.list != null) {
                if (msginfo.list.size() != 0) {
                    // The row is made visible before the entry is checked, so a null first entry
                    // still leaves it shown with its old text.
                    mRlContent2.setVisibility(View.VISIBLE);
                    MessageBean messageBean = msginfo.list.get(0);
                    if (messageBean != null) {
                        // Builds the preview from the sender's nickname and the content type.
                        // Like-type messages say the sender liked you, reply types say they
                        // commented, and the English camp type says they reviewed your homework.
                        // Content types outside these cases leave mTvContent2 with the text it
                        // already had.
                        switch (messageBean.contenttype) {
                            case MessageBean.MSG_LIKE_WORKS:
                            case MessageBean.MSG_LIKE_DISCUSS:
                            case MessageBean.MSG_LIKE_SIGN_IN:
                            case MessageBean.MSG_LIKE_HOMEWORK:
                            case MessageBean.MSG_LIKE_WEIKE_VIDEO:
                            case MessageBean.MSG_LIKE_QUESTION:
                            case MessageBean.MSG_LIKE_MSG:
                            case MessageBean.MSG_GAME_QUESTION:
                                mTvContent2.setText(messageBean.sendernickname + "给你点了个赞");
                                break;
                            case MessageBean.MSG_REPLY_MSG:
                            case MessageBean.MSG_REPLY_DISCUSS:
                            case MessageBean.MSG_REPLY_SIGN_IN:
                            case MessageBean.MSG_REPLY_HOMEWORK:
                            case MessageBean.MSG_REPLY_WEIKE_VIDEO:
                            case MessageBean.MSG_REPLY_QUESTION:
                                mTvContent2.setText(messageBean.sendernickname + "给你评论了");
                                break;
                            case MessageBean.MSG_ENGLISH_CAMP:
                                mTvContent2.setText(messageBean.sendernickname + "点评了你的作业");
                                break;
                        }
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        Date date = new Date(messageBean.sendtime);
                        String timeString = format.format(date);
                        mTvLetterMessageTime.setText(CommonUtils.getCommonItemTime(timeString));
                    }
                } else {
                    mRlContent2.setVisibility(View.GONE);
                }
            }
        } else {
            mRlContent2.setVisibility(View.GONE);
        }
    }

    private void initActivityMessageInfo(CommonDetailMessage activityMessage) {
        // A missing or empty activity list shows the empty page instead of clearing the adapter.
        if (activityMessage != null && activityMessage.list != null) {
            if(activityMessage.list.size() != 0) {
                // A non-empty list replaces the adapter data and marks loading as complete.
                adapterFresh(activityMessage.list);
                endFreshingView();
                adapterLoadComplete();
            } else {
                showEmptyPage();
            }
        }else {
            showEmptyPage();
        }
    }

    @Override
    public void onLoadError() {
        // The error view's retry action calls onRefresh, which makes the same request again.
        adapterNetworkError(view -> onRefresh());
        endFreshingView();
    }

}
