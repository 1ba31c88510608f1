/*
 * Shows the stages of one training camp as rows, each with its stage number, start date and task
 * count, and each row opens that stage's homework summary. startActivity packs the camp id, user
 * type and product id into the intent. initContentView reads them back, binds the views, creates
 * the service and calls queryTeacherArea, which fetches page mPageNo behind a loading dialog.
 * refreshSummary rebuilds the container from the reply, and an empty list or a failed request ends
 * in showEmpty. Each row's click passes mUserType and mProductId on, and parses mCampId to a long.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampSummaryBean;
import com.ks.kaishustory.coursepage.service.HomeWeikeService;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.view.TrainingCampItemView;

/**
 * 训练营 老师专区：老师所带的各期，点一期进入它的作业汇总
 */
public class TrainingCampSummaryActivity extends BaseCommonAudioColumnActivity {

    private static final String TITLE_NAME = "老师";
    private static final String PARAM_CAMP_ID = "campId";
    private static final String PARAM_USER_TYPE = "userType";
    private static final String PARAM_PRODUCT_ID = "productId";

    private String mCampId;
    private int mUserType;
    private String mProductId;
    /**
     * Page number sent with the query; nothing in this class changes it from 1, so only the first
     * page is ever requested.
     */
    private int mPageNo = 1;
    private TextView mTvEmpty;
    private LinearLayout mLayoutContainer;
    private HomeWeikeService mService;

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only when the context is not an Activity, because Android
     * needs a new task to start an activity from a context such as the application.
     */
    public static void startActivity(Context context, String campId, int userType, String productId) {
        Intent intent = new Intent(context, TrainingCampSummaryActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(PARAM_CAMP_ID, campId);
        intent.putExtra(PARAM_USER_TYPE, userType);
        intent.putExtra(PARAM_PRODUCT_ID, productId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_training_camp_summary;
    }

    @Override
    protected String getTitleName() {
        return TITLE_NAME;
    }

    @Override
    protected String getUmPageName() {
        return TITLE_NAME;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int marginBottom(String dataType) {
        return -1;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mCampId = intent.getStringExtra(PARAM_CAMP_ID);
        // A missing userType extra reads as 0.
        mUserType = intent.getIntExtra(PARAM_USER_TYPE, 0);
        mProductId = intent.getStringExtra(PARAM_PRODUCT_ID);
        mTvEmpty = findViewById(R.id.tv_empty);
        mLayoutContainer = findViewById(R.id.layout_container);
        mService = new HomeWeikeServiceImpl();
        queryTeacherArea();
    }

    @SuppressLint("CheckResult")
    private void queryTeacherArea() {
        showLoadingDialog();
        // bindToLifecycle ties the subscription to this activity's lifecycle, so the callbacks
        // stop once the activity is torn down.
        mService.queryTeacherArea(mCampId, mPageNo)
                .compose(bindToLifecycle())
                .subscribe(this::refreshSummary, throwable -> {
                    throwable.printStackTrace();
                    dismissLoadingDialog();
                    showEmpty();
                });
    }

    private void refreshSummary(CampSummaryBean data) {
        dismissLoadingDialog();
        // Clearing comes before the empty check, so a reload replaces rows instead of appending,
        // and an empty reply leaves no stale rows behind.
        mLayoutContainer.removeAllViews();
        // Any missing level of the reply counts as empty, just like a list with zero stages.
        if (data == null || data.result == null || data.result.list == null || data.result.list.isEmpty()) {
            showEmpty();
            return;
        }
        mTvEmpty.setVisibility(View.GONE);
        for (CampSummaryBean.StageSummary stage : data.result.list) {
            TrainingCampItemView campItemView = new TrainingCampItemView(this);
            campItemView.setPadding(DeviceUtils.dp2px(14), 0, 0, 0);
            // The left text is two formatted resource strings joined by a space: the stage number,
            // then the month and day taken from classStartTime.
            campItemView.setEnableLeftIcon(false)
                    .setLeftText(getString(R.string.trainingcamp_periods, stage.stage) + " " + getString(R.string.trainingcamp_start_time, DateTimeUtil.formatTimeStampToMonthAndDay(stage.classStartTime)))
                    .setContentNumber(stage.taskCount)
                    .refreshLayout();
            // Each row fills the width at a fixed 55dp height and has 14dp of left padding.
            campItemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(55)));
            mLayoutContainer.addView(campItemView);
            // mCampId must hold a decimal number, because Long.parseLong converts it only when the
            // row is clicked; the stage's id, number and start time go with it.
            campItemView.setOnClickListener(v -> HomeWorkSummaryActivity.startActivity(this, Long.parseLong(mCampId), stage.stageId,
                    stage.stage, mUserType, stage.classStartTime, 0, mProductId));
        }
    }

    private void showEmpty() {
        // mTvEmpty is null if the layout has no tv_empty view, and then nothing is shown.
        if (mTvEmpty != null) {
            mTvEmpty.setVisibility(View.VISIBLE);
            mTvEmpty.setText("暂无内容");
        }
    }
}
