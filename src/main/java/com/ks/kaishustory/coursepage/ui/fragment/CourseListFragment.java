/*
 * Shows the camp's course list as open-and-close sections, built by CourseListGroupAdapterHelper
 * from the stage info and lesson list the presenter returns. initView reads camp type, user type,
 * stage id and product id from the arguments. onViewCreated gives the camp type to the presenter,
 * starts a load and joins the event bus until onDestroyView. SelectGroupItemIndexEvent records
 * which row was opened, and a later CourseUpdateEvent updates that row's progress. Refresh and
 * group sort both just reload the list.
 */
package com.ks.kaishustory.coursepage.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ks.kaishustory.adapter.groupadapter.IGroupSortListener;
import com.ks.kaishustory.adapter.groupadapter.ILastTimeClick;
import com.ks.kaishustory.adapter.groupadapter.Section;
import com.ks.kaishustory.adapter.groupadapter.SectionStateChangeListener;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CourseListBean;
import com.ks.kaishustory.coursepage.ui.adapter.CourseListGroupAdapterHelper;
import com.ks.kaishustory.event.CourseUpdateEvent;
import com.ks.kaishustory.event.SelectGroupItemIndexEvent;
import com.ks.kaishustory.utils.BusProvider;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


/**
 * 训练营 课程列表
 */
public class CourseListFragment extends TrainingCampBaseFragment implements SectionStateChangeListener, IGroupSortListener, ILastTimeClick {

    private CourseListGroupAdapterHelper mAdapter;
    private int mCampType;
    private int mUserType;
    private int mStageId;
    private String mProductId;
    /** The row of the lesson last opened, which its progress and clock-in update. */
    private int mSelectedIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_training_camp_list;
    }

    @Override
    protected void initView(View view) {
        Bundle arguments = getArguments();
        // These are read before super.initView; a missing key reads as 0, or as null for
        // productId.
        if (arguments != null) {
            mCampType = arguments.getInt("campType");
            mUserType = arguments.getInt("userType");
            mStageId = arguments.getInt("stageId");
            mProductId = arguments.getString("productId");
        }
        super.initView(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mPresenter is used here without a null check, so it must already exist by the time the
        // view is created.
        mPresenter.setCampType(mCampType);
        onLoadData(false);
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroyView() {
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectGroupItemIndexEvent event) {
        mSelectedIndex = event.index;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CourseUpdateEvent event) {
        // mSelectedIndex stays -1 until a selection event arrives, so an update that comes before
        // any selection touches no row.
        if (mAdapter != null && mSelectedIndex >= 0) {
            mAdapter.updateCourseProgress(mSelectedIndex, event);
        }
    }

    @Override
    protected void initNormalAdapter() {
    }

    @Override
    protected void initGroupAdapter() {
        // Created only once; later calls keep the existing adapter and its point data.
        if (mAdapter == null) {
            mAdapter = new CourseListGroupAdapterHelper(getContext(), getRecyclerView(), this);
            mAdapter.setPointData(mProductId, mStageId, mUserType);
        }
    }

    @Override
    public void onRefresh() {
        onLoadData(true);
    }

    @Override
    public void onLoadData(boolean loadMore) {
        if (mPresenter == null) {
            return;
        }
        // Always page 1 for this stage; loadMore is ignored, so the list has no paging.
        mPresenter.queryCourseListData(this, 1, mStageId);
    }

    @Override
    public void refreshPageData(Object lesson) {
        endFreshingView();
        if (mAdapter != null && lesson instanceof CourseListBean) {
            // A page refresh clears the adapter before setting data, while refreshListData sets
            // data without clearing.
            mAdapter.cleanDatas();
            mAdapter.setCourseListData(((CourseListBean) lesson).getStageInfo(), ((CourseListBean) lesson).getList());
        }
    }

    @Override
    public void refreshListData(Object lesson) {
        if (mAdapter != null && lesson instanceof CourseListBean) {
            mAdapter.setCourseListData(((CourseListBean) lesson).getStageInfo(), ((CourseListBean) lesson).getList());
        }
    }

    @Override
    public void onSectionStateChanged(Section section, boolean isOpen) {
        if (mAdapter != null) {
            mAdapter.onSectionStateChanged(section, isOpen);
        }
    }

    @Override
    public void groupSort() {
        onLoadData(true);
    }

    @Override
    public void clickToScroll(int storyId) {
    }

    @Override
    protected String getUmengPageName() {
        return "课程";
    }
}
