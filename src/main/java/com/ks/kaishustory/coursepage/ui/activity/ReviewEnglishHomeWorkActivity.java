/*
 * Shows the review screen for an English homework course. It reads the course id, product id and
 * course name from the launching intent and asks the presenter for the course header. Once a
 * non-null CourseDetail comes back through refreshCourseHeader, it hosts a
 * ReviewEnglishHomeworkFragment that carries that detail. The presenter is built in
 * setContentViewBefore, and initView uses it to issue the query. Any short voice still playing is
 * stopped when the screen is destroyed.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CourseDetail;
import com.ks.kaishustory.coursepage.presenter.BaseTrainingCampListPresenter;
import com.ks.kaishustory.coursepage.presenter.view.BaseTrainingCampListContract;
import com.ks.kaishustory.coursepage.ui.fragment.ReviewEnglishHomeworkFragment;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;

public class ReviewEnglishHomeWorkActivity extends KSAbstractActivityBottomBar implements View.OnClickListener, BaseTrainingCampListContract.HeaderView {
    protected BaseTrainingCampListContract.Presenter mPresenter;

    private CourseDetail mCourseDetail;

    public static final String PARAM_COURSE_ID = "CAMP_COURSE_ID";//课程id
    public static final String PARAM_PRODUCT_ID = "product_id";//产品id
    public static final String PARAM_COURSE_NAME = "PARAM_COURSE_NAME"; //课程名称


    private long mCourseId;
    private int mProductId;
    private String mCourseName;
    private ReviewEnglishHomeworkFragment mReviewEnglishHomeworkFragment;

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // The product id arrives as a string extra and is parsed here, so a missing or non-numeric
        // value makes Integer.valueOf throw NumberFormatException. The server's product id may
        // replace this value later, in initFragments.
        mProductId = Integer.valueOf(getIntent().getStringExtra(PARAM_PRODUCT_ID));
        // A missing course id falls back to 0, and that 0 is still passed to the header query in
        // initView.
        mCourseId = getIntent().getLongExtra(PARAM_COURSE_ID, 0);
        mCourseName = getIntent().getStringExtra(PARAM_COURSE_NAME);
        mPresenter = new BaseTrainingCampListPresenter(this);
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        mPresenter.queryVideoHeaderData(this, mCourseId);
        setTitle(mCourseName);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_review_english_homework;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getUmPageName() {
        return null;
    }

    @Override
    protected String getTitleName() {
        // Falls back to a fixed default title when the course name extra is null or empty.
        return TextUtils.isEmpty(mCourseName)? "训练营课程": mCourseName;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hiddeLoading() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared short voice player so audio started on this screen does not keep
        // playing after it closes.
        if (ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }
    }

    @Override
    public void refreshClockInResult() {

    }

    @Override
    public void refreshCourseHeader(CourseDetail courseDetail) {
        mCourseDetail = courseDetail;
        // A null header leaves the content area without any fragment.
        if(mCourseDetail != null) {
            initFragments();
        }
    }

    private void initFragments() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("course_detail_data", mCourseDetail);
        if(mCourseDetail != null && mCourseDetail.productInfo != null){
            // The product id from the server response overrides the one parsed from the intent,
            // and it is what the fragment receives under PARAM_PRODUCT_ID.
            mProductId = mCourseDetail.productInfo.productId;
            bundle.putInt(PARAM_PRODUCT_ID, mCourseDetail.productInfo.productId);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment is created only once, and its arguments are set only then. A later header
        // refresh re-attaches the same instance, which still holds the bundle from the first call.
        if (null == mReviewEnglishHomeworkFragment) {
            mReviewEnglishHomeworkFragment = new ReviewEnglishHomeworkFragment();
            mReviewEnglishHomeworkFragment.setArguments(bundle);
        }
        transaction.replace(R.id.flayout_review_homework_content, mReviewEnglishHomeworkFragment);
        transaction.commit();
    }

    @Override
    protected int marginBottom(String filerUrl) {
        return -1;
    }

}
