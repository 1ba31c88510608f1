/*
 * Shows, for one training-camp stage, a list of courses with their task counts, and opens a course
 * page when a row is tapped. startActivity packs the extras, and getIntentData reads them back
 * under the same keys. When the camp id is missing, getIntentData shows a toast and initView is
 * skipped, so the views stay null. Otherwise the header is filled. Each onResume then asks the
 * presenter for the stage's tasks, and the presenter hands the result back through
 * refreshStageCourseTaskData, which rebuilds every row from scratch.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.StageCourseTaskBean;
import com.ks.kaishustory.coursepage.presenter.CampCommonPresenter;
import com.ks.kaishustory.coursepage.presenter.view.CampCommonContract;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.TrainingCampItemView;

import java.util.List;

/**
 * 作业情况汇总
 */
public class HomeWorkSummaryActivity extends BaseCommonAudioColumnActivity implements CampCommonContract.HomeSummaryView {
    /**
     * Extra keys shared by startActivity and getIntentData; the camp id uses the literal "campId"
     * in both places, so both sides must change together.
     */
    private static final String PARAM_CLASS_START_TIME = "classStartTime";
    private static final String PARAM_STAGE = "stage";
    private static final String PARAM_STAGE_ID = "stageId";
    private static final String PARAM_PRODUCT_ID = "productId";
    public static final String PARAM_TYPE = "type";

    private long mCampId;
    private long mStageId;
    private long mClassStarttime;
    private String mProductId;
    private int mType;
    private int mStage;

    private CampCommonContract.Presenter mPresenter;

    private LinearLayout mLayoutContainer;
    private TextView mTvPeriods;
    private TextView mTvDate;

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for non-Activity contexts (for example an application
     * context), because Android refuses to start an activity from those without it.
     */
    public static void startActivity(Context context, long campId, long stageId, int stage, int userId, long starttime, int type, String productId) {
        Intent intent = new Intent(context, HomeWorkSummaryActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("campId", campId);
        intent.putExtra("userType", userId);
        intent.putExtra("stageId", stageId);
        intent.putExtra(PARAM_CLASS_START_TIME, starttime);
        intent.putExtra(PARAM_STAGE, stage);
        intent.putExtra(PARAM_TYPE, type);
        intent.putExtra(PARAM_PRODUCT_ID, productId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_homeworksummary;
    }

    @Override
    protected String getTitleName() {
        return getString(R.string.trainingcamp_area);
    }

    @Override
    protected String getUmPageName() {
        return null;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "teacher_worker_region";
    }

    @Override
    protected int marginBottom(String dataType) {
        return -1;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // The presenter is created before the content view, so it already exists by the time
        // onResume calls getHomeWorkSummary.
        mPresenter = new CampCommonPresenter(this);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // A true result means the intent lacked a camp id; initView is then skipped,
        // mLayoutContainer stays null, and onResume never queries.
        if (getIntentData()) {
            return;
        }
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The summary is queried again on every resume once the views are bound, so the task
        // counts refresh when the user comes back from a course page.
        if (mLayoutContainer != null) {
            getHomeWorkSummary();
        }
    }

    private boolean getIntentData() {
        Intent intent = getIntent();
        mCampId = intent.getLongExtra("campId", 0);
        mStageId = intent.getLongExtra(PARAM_STAGE_ID, 0);
        mClassStarttime = intent.getLongExtra(PARAM_CLASS_START_TIME, 0);
        mProductId = intent.getStringExtra(PARAM_PRODUCT_ID);
        mType = intent.getIntExtra(PARAM_TYPE, 0);
        mStage = intent.getIntExtra(PARAM_STAGE, 0);
        // Only the camp id is checked; a missing stage id, type or start time silently falls back
        // to 0.
        if (mCampId == 0) {
            ToastUtil.showMessage("数据获取异常");
            return true;
        }
        // The page-show event is recorded only after validation passes, so a rejected launch logs
        // nothing.
        AnalysisBehaviorPointRecoder.teacher_work_show(mProductId, mStageId, String.valueOf(mCampId));
        return false;
    }

    private void initView() {
        mLayoutContainer = (LinearLayout) findViewById(R.id.layout_container);
        mTvPeriods = (TextView) findViewById(R.id.tv_periods);
        mTvDate = (TextView) findViewById(R.id.tv_date);

        // The header shows the stage number, and the start time formatted as month and day.
        mTvPeriods.setText(getString(R.string.trainingcamp_periods, mStage));
        String startDate = DateTimeUtil.formatTimeStampToMonthAndDay(mClassStarttime);
        mTvDate.setText(getString(R.string.trainingcamp_start_time, startDate));
    }

    public void getHomeWorkSummary() {
        showLoadingDialog();
        // The loading dialog opened here is closed through the view's hiddeLoading callback.
        mPresenter.queryStageCourseTask(this,mStageId, mType);
    }

    @Override
    public void refreshStageCourseTaskData(StageCourseTaskBean stageCourseTaskBean) {
        // A null response returns before the container is cleared, so rows from the previous load
        // stay on screen.
        if (stageCourseTaskBean == null) {
            return;
        }
        parseResponseData(stageCourseTaskBean);
    }

    private StageCourseTaskBean parseResponseData(StageCourseTaskBean taskBean) {
        // Clearing first keeps repeated resumes from stacking duplicate rows; on a nonzero errcode
        // or an empty result, the list ends up blank.
        mLayoutContainer.removeAllViews();
        if (taskBean != null && taskBean.result != null && taskBean.errcode == 0) {
            List<StageCourseTaskBean.StageCourseTask> result = taskBean.result;
            if (result != null && result.size() > 0) {
                for (int i = 0; i < result.size(); i++) {
                    StageCourseTaskBean.StageCourseTask stageCourseTask = result.get(i);
                    TrainingCampItemView campItemView = new TrainingCampItemView(this);
                    campItemView.setBackgroundColor(getResources().getColor(R.color.white));
                    campItemView.setPadding(DeviceUtils.dp2px(14), 0, 0, 0);
                    // Each row is full width and 55dp high, with a 14dp left padding set just
                    // above.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(55));

                    campItemView.setEnableLeftIcon(false)
                            .setLeftText(stageCourseTask.courseName)
                            .setContentNumber(stageCourseTask.taskCount)
                            .setEnableBottomLine(false)
                            .refreshLayout();

                    campItemView.setLayoutParams(params);
                    mLayoutContainer.addView(campItemView);
                    // Only the last row gets a 20dp bottom margin, e.g. with 3 results only i == 2
                    // matches; the params object is the one already attached to that row.
                    if (i == result.size() - 1) {
                        params.bottomMargin = DeviceUtils.dp2px(20);
                    }
                    // The lambda captures this iteration's stageCourseTask, so each row opens its
                    // own course id, passing along the camp type.
                    campItemView.setOnClickListener(v -> {
                        AnalysisBehaviorPointRecoder.teacher_work_mcorse_click(mProductId, String.valueOf(mStageId), String.valueOf(stageCourseTask.courseId), String.valueOf(mCampId));
                        TrainingCampCourseActivity.startActivity(this, stageCourseTask.courseId, mType);
                    });
                }
            }
        }
        return taskBean;
    }

    @Override
    public void showLoading() {
        // Presenter-driven loading indicators reuse the same dialog as getHomeWorkSummary.
        showLoadingDialog();
    }

    @Override
    public void hiddeLoading() {
        dismissLoadingDialog();
    }
}
