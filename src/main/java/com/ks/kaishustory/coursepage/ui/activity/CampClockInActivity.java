/*
 * Shows a training-camp clock-in record page: a list screen on the shared training-camp list base,
 * with a header holding the day's date, the user's clock-in count and either a clock-in button or
 * a status stamp. `startActivity` puts a `SignInfoBean` into the intent, and `initContentView`
 * reads it and builds the header. It then wires the app-bar listener and refreshes, waiting one
 * second first when the bean asks for delayed data. The header is drawn first from the intent bean
 * and drawn again by `initClockInTopView` when `refreshTodayClockInInfo` brings server data or a
 * comment is added. The list total reported by the base class shows or hides the bottom view.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.ClockInHeaderBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyCouseDeatailData;
import com.ks.kaishustory.event.CampClickOnlyMeEvent;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.SoftInputUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.AppBarStateChangeListener;
import com.ks.kaishustory.view.TranslateDraweeView;
import com.ks.ksutils.DpUtils;
import com.ksjgs.app.libmedia.utils.FastClickChecker;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/ks_course_center/camp_clock_in")
public class CampClockInActivity extends BaseTrainingCampListActivity {

    private TextView mTvDate;
    private ImageView mIvClockinImage;
    private TextView mBtnClockin;
    private TranslateDraweeView mIvCampClockIn;
    private TextView mTvMyClockinCount;

    /**
     * Guards the clock-in button against repeated taps; it is bound to the button in
     * `initAppBarLayout` and checked in the status-1 click listener.
     */
    private FastClickChecker mFastClickChecker;

    /**
     * Comes from the intent; a null bean stops all setup. `updateAddCommentSuccessState` sets its
     * status to 2 after a successful clock-in.
     */
    private MyCouseDeatailData.SignInfoBean mSignInfoBean;
    //是否展开了
    private boolean mIsExpand = false;
    private int mListTotalCnt;//列表内容总数
    private boolean isDelayPostData;//是否延迟打卡详情数据

    public static void startActivity(Context context, MyCouseDeatailData.SignInfoBean signInfoBean) {
        Intent intent = new Intent(context, CampClockInActivity.class);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs `FLAG_ACTIVITY_NEW_TASK`, otherwise Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("SignInfoBean", signInfoBean);
        context.startActivity(intent);
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // These fields are read by the base list class: content type 2 for this page, and show
        // type 0 until the "only me" event switches it to 1.
        mContentType = 2;
        mShowType = 0;
        mHasHomeWork = false;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);

        //获取数据并判断是否有效
        if (getIntentData()) return;

        initAppBarLayout();
        initEvent();

        // When the bean asks for delayed data, the first refresh is posted one second later on the
        // base handler. With no handler it refreshes at once.
        if (isDelayPostData && mHandler != null) {
            mHandler.postDelayed(() -> onRefresh(), 1000);
        } else {
            onRefresh();
        }
    }

    /**
     * Returns true when the caller must abort: a missing bean, or a stage id or camp id of zero.
     * The content id is taken from the stage id. The show event records whether the bean's status
     * is 2, which means already clocked in.
     */
    private boolean getIntentData() {
        mSignInfoBean = (MyCouseDeatailData.SignInfoBean) getIntent().getSerializableExtra("SignInfoBean");
        if (mSignInfoBean == null) {
            ToastUtil.showMessage("数据获取异常");
            return true;
        }

        mProductId = String.valueOf(mSignInfoBean.getProductId());
        mStageId = mSignInfoBean.getStageId();
        mContentId = mSignInfoBean.getStageId();
        mCampId = mSignInfoBean.getCampId();
        isDelayPostData = mSignInfoBean.isDelayToPostData();
        if (mContentId == 0 || mCampId == 0) {
            ToastUtil.showMessage("数据获取异常");
            return true;
        }
        AnalysisBehaviorPointRecoder.clockin_history_show(mProductId, String.valueOf(mCampId), mSignInfoBean.getSignStatus() == 2);
        return false;
    }

    private void initAppBarLayout() {
        // The header is inflated without a parent and appended to `mLinearLayout`, so it is not
        // part of the list adapter.
        View mHeaderView = View.inflate(this, R.layout.item_basetrainingcamp_clockin_header, null);

        mLinearLayout.addView(mHeaderView);
        mTvDate = mHeaderView.findViewById(R.id.tv_date);
        mIvCampClockIn = mHeaderView.findViewById(R.id.camp_clockin_top_iv);
        mBtnClockin = mHeaderView.findViewById(R.id.btn_clockin);
        mIvClockinImage = mHeaderView.findViewById(R.id.iv_clockin_image);
        mTvMyClockinCount = mHeaderView.findViewById(R.id.tv_clockin_count);
        mTvDate.setText(mSignInfoBean.getDate());

        setSupportActionBar(mToolBar);
        mFastClickChecker = new FastClickChecker();
        mFastClickChecker.setView(new View[]{mBtnClockin});

        mIvCampClockIn.setImageURI(Uri.parse("res://com.ks.kaishustory/" + R.drawable.clockin_background));

    }

    /**
     * Left empty because the header is added in `initAppBarLayout` instead of to the RecyclerView.
     */
    @Override
    protected void inflateListRecycleViewHeader() {
        //头部
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "punch_cardlist";
    }

    private void initEvent() {
        //头部运动状态
        mAppBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    mIsExpand = true;
                    //刷新控件打开
                    mRefreshLayout.setEnableRefresh(true);
                    mRefreshLayout.setEnableOverScroll(false);
                    mToolBar.setBackgroundResource(R.drawable.title_gradient_bg);
                    mTopbarTitle.setVisibility(View.INVISIBLE);
                    mIvBack.setImageResource(R.drawable.title_back_white);
                } else if (state == State.COLLAPSED) {
                    mIsExpand = false;
                    mRefreshLayout.setEnableRefresh(false);
                    mRefreshLayout.setEnableOverScroll(false);
                    mToolBar.setBackground(null);
                    mTopbarTitle.setVisibility(View.VISIBLE);
                    mIvBack.setImageResource(R.drawable.title_back);
                }
            }
        });
        // Draws the first header state from the intent bean, with empty content, before server
        // data arrives.
        initClockInTopView(mSignInfoBean.getSignStatus(), mSignInfoBean.getSignOpenTime(), mSignInfoBean.getSignCloseTime(), "");
    }

    @Override
    protected String getTitleName() {
        return "打卡记录";
    }

    @Override
    protected void queryHeaderData() {
        queryToadyClockInInfo();
    }

    /**
     * @param status 0 -- 打卡未打开，没有打卡
     *               1 -- 打卡按钮打开，可以打卡
     *               2 -- 已完成打卡
     *               3 -- 打卡时间已经过了  -- 显示已截止
     */
    private void initClockInTopView(int status, String signOpenTime, String signCloseTime, String content) {
        // Both views are hidden first so that each status shows only its own view; an unknown
        // status leaves both hidden.
        mBtnClockin.setVisibility(View.GONE);
        mIvClockinImage.setVisibility(View.GONE);

        switch (status) {
            case 0:
                mBtnClockin.setVisibility(View.VISIBLE);
                switchClockinBtn(false);
                mBtnClockin.setText(getString(R.string.trainingcamp_clock_duration_time, signOpenTime == null ? "" : signOpenTime, signCloseTime == null ? "" : signCloseTime));
                // Status 0 with both times empty is treated as closed: for example, an open time
                // of null and a close time of "" make both empty, so the recursive call with 3
                // hides the button and shows the finished stamp.
                if (TextUtils.isEmpty(signOpenTime) && TextUtils.isEmpty(signCloseTime)) {
                    initClockInTopView(3, "", "", "");
                }
                break;
            case 1:
                mBtnClockin.setVisibility(View.VISIBLE);
                mBtnClockin.setText(R.string.trainingcamp_clockin);

                // Status 1 anchors the button to the right edge, centred vertically, with a 15dp
                // right margin.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.setMargins(0, 0, DpUtils.dp2px(15), 0);
                mBtnClockin.setLayoutParams(params);
                switchClockinBtn(true);
                // The tap is dropped if it is a fast repeat. Otherwise it logs a "punch" event and
                // opens comment entry with the camp id, content id and camp title.
                mBtnClockin.setOnClickListener(v -> {
                    if (mFastClickChecker.isFastClick(v)) {
                        return;
                    }
                    AnalysisBehaviorPointRecoder.clockin_history_common_event("punch", mProductId, String.valueOf(mCampId));
                    toAddComment(String.valueOf(mCampId), String.valueOf(mContentId), content);
                });
                break;
            case 2:
                mIvClockinImage.setVisibility(View.VISIBLE);
                mIvClockinImage.setImageResource(R.drawable.clockined);
                break;
            case 3:
                mIvClockinImage.setVisibility(View.VISIBLE);
                mIvClockinImage.setImageResource(R.drawable.clockin_finished);
                break;
            default:
                break;
        }
    }

    @Override
    protected void setRelyLayout(String stageType) {
        // Collapses the app bar with animation before the base layout update.
        mAppBar.setExpanded(false, true);
        super.setRelyLayout(stageType);
    }

    @Override
    protected void updateAddCommentSuccessState(CampCommentItemData campCommentItemData) {
        // After a successful clock-in, the local status becomes 2 so the header shows the
        // clocked-in stamp. The product id is attached and the guide dialog is shown with the
        // bean's guide type.
        if (mSignInfoBean == null || campCommentItemData == null) {
            return;
        }
        mSignInfoBean.setSignStatus(2);
        initClockInTopView(mSignInfoBean.getSignStatus(), mSignInfoBean.getSignOpenTime(), mSignInfoBean.getSignCloseTime(), campCommentItemData.campTitle);
        campCommentItemData.productId = mProductId;
        showGuideDialog(campCommentItemData, mSignInfoBean.getGuideType());
    }


    private void showGuideDialog(CampCommentItemData data, int guideStatus) {
        mGuideDialog = DialogFactory.showGuideDialog(getContext(), data, guideStatus, false, null);
    }

    /**
     * The false branch also makes the button unclickable. The true branch does not call
     * `setClickable(true)`; in status 1 the following `setOnClickListener` call marks the view
     * clickable.
     */
    private void switchClockinBtn(boolean status) {
        if (status) {
            mBtnClockin.setBackground(getResources().getDrawable(R.drawable.shape_clockin_bg));
            mBtnClockin.setTextColor(getResources().getColor(R.color.white));
        } else {
            mBtnClockin.setClickable(false);
            mBtnClockin.setBackground(getResources().getDrawable(R.drawable.shape_clockin_press_bg));
            mBtnClockin.setTextColor(getResources().getColor(R.color.gray_b9b9));
        }
    }

    /**
     * EventBus subscriber: a selected "only me" toggle sets show type 1, otherwise 0, and the list
     * is queried again.
     */
    @Subscribe
    public void onClickOnlyMeEvent(CampClickOnlyMeEvent event) {
        if (event == null) return;
        Log.d("OnCLick", "onClick:  just look at myself");
        mShowType = event.isSelected ? 1 : 0;
        AnalysisBehaviorPointRecoder.clockin_history_common_event("mine_only", mProductId, String.valueOf(mCampId));
        queryListData();
    }

    @Override
    protected boolean canBackPressed() {
        return true;
    }

    // 请求打卡头部信息
    private void queryToadyClockInInfo() {
        // Shows a loading dialog and asks the presenter for today's header; the result comes back
        // through `refreshTodayClockInInfo`.
        showLoadingDialog();
        mPresenter.queryTodayClockInInfo(this, mCampId, mContentId);
    }

    @Override
    public void refreshTodayClockInInfo(ClockInHeaderBean clockInHeaderBean) {
        // The base handler runs first. A null bean or a null sign config leaves the header as it
        // was.
        super.refreshTodayClockInInfo(clockInHeaderBean);
        if (clockInHeaderBean == null) return;
        ClockInHeaderBean.CampSignConf campSignConf = clockInHeaderBean.campSignConf;
        if (campSignConf != null) {
            mTvDate.setText(campSignConf.date);
            mTvMyClockinCount.setText(getString(R.string.trainingcamp_clockin_totalcount, campSignConf.totalCount));
            initClockInTopView(campSignConf.signStatus, campSignConf.signOpenTime, campSignConf.signCloseTime, campSignConf.campTitle);
        }
    }

    @Override
    protected void updateListTotalCount(int listTotalCnt) {
        this.mListTotalCnt = listTotalCnt;
        updateNoDataText();
    }

    /**
     * Hides the bottom view for an empty list and shows it otherwise; it is skipped if the view is
     * null.
     */
    protected void updateNoDataText() {
        if (mListTotalCnt == 0) {
            if (mBottomView != null) {
                mBottomView.setVisibility(View.GONE);
            }
        } else {
            if (mBottomView != null) {
                mBottomView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected String getUmPageName() {
        return "打卡记录";
    }

    @Override
    protected void customBack() {
        // Hides the soft keyboard after the base back handling.
        super.customBack();
        SoftInputUtil.hideSoftInput(this);
    }

}
