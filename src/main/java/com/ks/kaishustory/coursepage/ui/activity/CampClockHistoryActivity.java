/*
 * Shows a training camp's clock-in history, opened with a MessageSkipData whose comment, camp,
 * stage and content ids are copied into inherited fields. onCreate reads those ids, starts the
 * list load through onRefresh and adds a header. setHeaderData fills that header once the
 * presenter answers querySignordiscussHeader. The header's button is styled by sign status 0 to 3,
 * and only status 1 makes it call toAddComment. An EventBus CampClickOnlyMeEvent switches
 * mShowType between all replies and the user's own, then reloads the list.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.SignOrDicussHeaderBean;
import com.ks.kaishustory.event.CampClickOnlyMeEvent;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.TrainingCampTitleLayout;
import com.ks.kaishustory.view.TranslateDraweeView;
import com.ks.kaistory.providercenter.bean.MessageSkipData;
import com.ks.ksutils.DpUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * 打卡记录页面
 */
@Route(path = "/ks_course_center/camp_clock_history")
public class CampClockHistoryActivity extends BaseTrainingCampListActivity {


    private final String CLOCK_HISOTY_TITLE = "打卡记录";
    private View mLayoutStoryTitle;
    private TrainingCampTitleLayout mLayoutTitle;
    private TranslateDraweeView mIvCampIcon;
    private TextView mTvCampDesc, mTvClockInText;

    private MessageSkipData mMessageData;
    private SignOrDicussHeaderBean.SignOrDicussInfo mHeaderData;

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // 0 shows all replies and 1 only the user's own, as onClickOnlyMeEvent switches it.
        mShowType = 0; //显示所有的回复
        mContentType = 4;
    }


    public static void startActivity(Context context, MessageSkipData data) {
        Intent intent = new Intent(context, CampClockHistoryActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("push_message", data);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDefaultListTopView();

        // With no message data the activity stays open after the toast but loads neither list nor
        // header.
        if (getIntentData()) {
            return;
        }
        onRefresh();
        // setHeaderData later writes into the views created here, so the header must be added
        // before any header data arrives.
        inflateListRecycleViewHeader();
    }

    /**
     * 获取初始参数
     *
     * @return 数据缺失时返回 true
     */
    private boolean getIntentData() {
        mMessageData = (MessageSkipData) getIntent().getSerializableExtra("push_message");
        if (mMessageData == null) {
            ToastUtil.showMessage("数据获取异常");
            return true;
        }
        // queryClockinHistoryHeader sends mCampId and mStageId as set here, so these assignments
        // must precede any query.
        mCommentId = mMessageData.commentId;
        mCampId = mMessageData.campId;
        mStageId = mMessageData.stageId;
        mContentId = mMessageData.contentId;

        return false;
    }

    /**
     * 查询头部数据
     */
    @Override
    protected void queryHeaderData() {
        queryClockinHistoryHeader();
    }


    /**
     * 接收只看自己的切换事件
     */
    @Subscribe
    public void onClickOnlyMeEvent(CampClickOnlyMeEvent event) {
        if (event == null)
            return;
        Log.d("OnCLick", "onClick:  just look at myself");
        // A selected toggle means only the user's own entries (1) and a deselected one all entries
        // (0); queryListData then reloads with the new value.
        mShowType = event.isSelected ? 1 : 0;
        //只看自己埋点
        AnalysisBehaviorPointRecoder.clockin_push_common_event("mine_only", mProductId, String.valueOf(mCampId));
        queryListData();
    }

    @Override
    protected void inflateListRecycleViewHeader() {
        mCommentRecyclerAdapter.addHeaderView(getHeaderView());
    }


    private View getHeaderView() {
        // Inflating with a null root attaches nothing and drops the layout root's own layout
        // params; the adapter then adds the view as a header.
        View view = LayoutInflater.from(this).inflate(R.layout.item_clock_history_header, null);
        mIvCampIcon = view.findViewById(R.id.iv_discuss_icon);
        mTvCampDesc = view.findViewById(R.id.tv_discuss_desc);
        mLayoutStoryTitle = view.findViewById(R.id.layout_story_title);
        mLayoutTitle = view.findViewById(R.id.layout_commmon_header);
        mLayoutTitle.setTitleStr(getString(R.string.trainingcamp_today_clockin_title));
        mTvClockInText = view.findViewById(R.id.tv_today_clockin_text);

        return view;
    }

    public void queryClockinHistoryHeader() {
        showLoadingDialog();
        mPresenter.querySignordiscussHeader(this, mCampId, mStageId, 1);
    }

    @Override
    public void refreshSignordiscussHeader(SignOrDicussHeaderBean headerBean) {
        // The base handling runs even for a null bean; only the header fields are skipped then.
        super.refreshSignordiscussHeader(headerBean);
        if (headerBean == null)
            return;
        if (headerBean.signOrDicussHeaderInfo != null)
            setHeaderData(headerBean.signOrDicussHeaderInfo);
    }


    public void setHeaderData(SignOrDicussHeaderBean.SignOrDicussInfo data) {
        if (data == null)
            return;
        // mProductId is set only here, so analytics events fired before the header arrives carry
        // whatever value it held before.
        mProductId = String.valueOf(data.productId);
        // isSigned is true only for status 2, the already-clocked-in case in initClockInTopView.
        boolean isSigned = data.campSignConfVo != null && data.campSignConfVo.signStatus == 2;
        AnalysisBehaviorPointRecoder.clockin_push_show(mProductId, String.valueOf(mCampId), isSigned);
        mHeaderData = data;
        if (!TextUtils.isEmpty(mHeaderData.iconUrl))
            mIvCampIcon.setImageURI(Uri.parse(data.iconUrl));

        mTvCampDesc.setText(data.campTitle);
        mLayoutStoryTitle.setOnClickListener(v -> {
            AnalysisBehaviorPointRecoder.clockin_push_common_event("fmxly_click", String.valueOf(data.productId), String.valueOf(mCampId));
            TrainingCampDetailActivity.startActivity(this, String.valueOf(data.productId), "punch_detail");
        });

        // Without sign config the header button keeps its previous state and text.
        if (data.campSignConfVo != null) {
            initClockInTopView(data.campSignConfVo.signStatus, data.campTitle);
            mTvClockInText.setText(data.campSignConfVo.signDesc);
        }

    }

    private void initClockInTopView(int status, String title) {
        // Statuses outside 0 to 3 change nothing; statuses 0, 2 and 3 install no click listener,
        // and only status 1 does.
        switch (status) {
            case 0: //未开始
                mLayoutTitle.setClickButtonVisibility(View.VISIBLE);
                mLayoutTitle.switchBtnStatus(2);
                if (mHeaderData.campSignConfVo != null)
                    mLayoutTitle.setButtonText(getString(R.string.trainingcamp_clock_duration_time, mHeaderData.campSignConfVo.signOpenTime, mHeaderData.campSignConfVo.signCloseTime));
                break;
            case 1: //开始, 可打卡
                mLayoutTitle.switchBtnStatus(1);
                mLayoutTitle.setButtonText(getString(R.string.trainingcamp_clockin));
                // 58 by 18 dp is converted to pixels for the current screen density before sizing
                // the button.
                mLayoutTitle.setButtonSize(DpUtils.dp2px(58.0F), DpUtils.dp2px(18.0F));
                mLayoutTitle.setOnBtnClickListener(v -> {
                    //添加打卡埋点
                    AnalysisBehaviorPointRecoder.clockin_push_common_event("punch", mProductId, String.valueOf(mCampId));
                    // The listener captures title from the header's campTitle but reads the
                    // comment and content ids from the fields at click time.
                    toAddComment(String.valueOf(mCommentId), String.valueOf(mContentId), title);
                });
                break;
            case 2: //已打卡
                mLayoutTitle.switchBtnStatus(2);
                mLayoutTitle.setButtonText(getString(R.string.trainingcamp_already_clockin));
                break;
            case 3: //已结束
                mLayoutTitle.setClickButtonVisibility(View.VISIBLE);
                mLayoutTitle.switchBtnStatus(2);
                mLayoutTitle.setButtonText(getString(R.string.trainingcamp_finished));
                break;
        }
    }

    @Override
    protected boolean canBackPressed() {
        return true;
    }

    @Override
    public String getCurBigDataPageCodeName() {
        // The same code is passed as the source when the header opens TrainingCampDetailActivity.
        return "punch_detail";
    }

    @Override
    protected String getTitleName() {
        return CLOCK_HISOTY_TITLE;
    }

    @Override
    protected String getUmPageName() {
        return CLOCK_HISOTY_TITLE;
    }
}
