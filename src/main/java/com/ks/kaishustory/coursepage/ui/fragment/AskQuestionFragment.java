/*
 * Lists training-camp questions for one course stage, on top of the shared comment list and reply
 * box. initView fixes the show type and content type before the base class builds its adapter, and
 * initData loads the first page. All three request paths query the presenter with list type 4. A
 * matching CampClickOnlyMeEvent restarts at page 1, with show type 3 when the event is selected
 * and 4 when it is not.
 */
package com.ks.kaishustory.coursepage.ui.fragment;

import android.view.View;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.event.CampClickOnlyMeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 训练营提问页面
 */
public class AskQuestionFragment extends BaseTrainingCampListFragment {

    @Override
    protected void initView(View view) {
        initPresenter();
        // This must be set before super.initView, which hands mShowType and mContentType to the
        // adapter's constructor. For example, a missing course detail or userType 0 gives show
        // type 0, and any other userType gives 4.
        mShowType = (mCourseDetail == null || mCourseDetail.userType == 0) ? 0 : 4;
        // Content type 4 marks this list as questions.
        mContentType = 4;
        super.initView(view);
    }

    @Override
    protected void initData() {
        super.initData();
        onLoadData(false);
    }

    @Override
    protected View createHeaderView() {
        return null;
    }

    @Override
    public void onLoadData(boolean loadMore) {
        // A plain load always queries. A load-more call queries only when the list is still empty,
        // since onLoadMoreRequested handles paging. mPageNo is not reset here.
        if (!loadMore || mCommentRecyclerAdapter == null || mCommentRecyclerAdapter.getData() == null || mCommentRecyclerAdapter.getData().size() <= 0) {
            if (mPresenter != null && getActivity() != null)
                mPresenter.queryCommentList((KSAbstractActivity) getActivity(), mPageNo, mCourseId, 4, mShowType, mCommentId, mCampId, mStageId);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (mPresenter != null && getActivity() != null) {
            // The page is advanced before the request; the base class's onResponseError steps it
            // back if the request fails.
            mPageNo += 1;
            mPresenter.queryCommentList((KSAbstractActivity) getActivity(), mPageNo, mCourseId, 4, mShowType, mCommentId, mCampId, mStageId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CampClickOnlyMeEvent event) {
        // Only an event whose content type equals this list's reacts, so an event meant for
        // another list is ignored.
        if (mPresenter != null && event != null && mContentType == event.mContentType && getActivity() != null) {
            mPageNo = 1;
            mShowType = event.isSelected ? 3 : 4;
            mPresenter.queryCommentList((KSAbstractActivity) getActivity(), mPageNo, mCourseId, 4, mShowType, mCommentId, mCampId, mStageId);
        }
    }
}
