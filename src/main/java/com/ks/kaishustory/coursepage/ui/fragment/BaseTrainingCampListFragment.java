/*
 * Shared base for the camp's comment-style lists. It reads the course detail from arguments,
 * builds the comment adapter, wires the reply box and implements the presenter's view callbacks.
 * Subclasses set mShowType and mContentType and create the presenter before calling
 * super.initView, and they supply createHeaderView and onLoadData. Paging runs through mPageNo:
 * page 1 replaces data and later pages append, an error steps the page back, and adding or
 * deleting a reply reloads from page 1. The fragment stays registered on the event bus from
 * onCreate to onDestroy.
 */
package com.ks.kaishustory.coursepage.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.CommentAddnfo;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommentMsgItem;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommonListBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CourseDetail;
import com.ks.kaishustory.coursepage.presenter.BaseTrainingCampListPresenter;
import com.ks.kaishustory.coursepage.presenter.view.BaseTrainingCampListContract;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampCourseActivity;
import com.ks.kaishustory.coursepage.ui.adapter.CourseCommentWithReplayRecyclerAdapter;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.SoftInputUtil;

import java.util.List;

/**
 * 训练营课程页 作业、提问 列表的公共部分：评论列表、回复输入框
 */
public abstract class BaseTrainingCampListFragment extends AbstractFatherFragment implements BaseTrainingCampListContract.View, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Null until initPresenter runs.
     */
    protected BaseTrainingCampListContract.Presenter mPresenter;
    protected CourseCommentWithReplayRecyclerAdapter mCommentRecyclerAdapter;
    protected RecyclerView mRecyclerView;
    protected CourseDetail mCourseDetail;
    protected int mProductId;
    protected long mCourseId;
    protected String mCampId;
    protected String mStageId;
    /**
     * Not assigned in this class, so it stays 0 unless a subclass sets it.
     */
    protected int mCommentId;
    /**
     * 1-based number of the page last requested.
     */
    protected int mPageNo = 1;
    protected int mShowType;
    protected int mContentType;
    protected View mLayoutReplayContent;
    protected EditText mEtEditText;
    /**
     * The item being replied to: set when the reply box opens and cleared after a successful send.
     */
    private CampCommentMsgItem mReplyItem;

    protected abstract View createHeaderView();

    public abstract void onLoadData(boolean loadMore);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments or a course detail, the ids keep their defaults: mCourseId is 0, and
        // mCampId and mStageId are null.
        if (arguments != null) {
            mCourseDetail = (CourseDetail) arguments.getSerializable(TrainingCampCourseActivity.PARAM_COURSE_DETAIL);
            mProductId = arguments.getInt(TrainingCampCourseActivity.PARAM_PRODUCT_ID);
        }
        if (mCourseDetail != null) {
            mCourseId = mCourseDetail.courseId;
            mCampId = String.valueOf(mCourseDetail.campId);
            mStageId = String.valueOf(mCourseDetail.stageId);
        }
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    protected void initPresenter() {
        if (mPresenter == null) {
            mPresenter = new BaseTrainingCampListPresenter(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_training_camp_list;
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter reads mContentType and mShowType now, so the subclass must already have set
        // them.
        mCommentRecyclerAdapter = new CourseCommentWithReplayRecyclerAdapter(mContentType, mShowType);
        mCommentRecyclerAdapter.setParams(mCourseDetail);
        mCommentRecyclerAdapter.setUserType(mCourseDetail == null ? 0 : mCourseDetail.userType);
        mCommentRecyclerAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.addOnItemTouchListener(mCommentRecyclerAdapter.innerItemClickListener);
        mLayoutReplayContent = view.findViewById(R.id.layout_replay_content);
        mEtEditText = view.findViewById(R.id.et_camp_reply);
        view.findViewById(R.id.tv_camp_reply_send).setOnClickListener(v -> sendReply());
        mCommentRecyclerAdapter.setOnReplayCommentListener((item, position, v) -> onReplyComment(item));
        // A null header adds nothing.
        View header = createHeaderView();
        if (header != null) {
            mCommentRecyclerAdapter.addHeaderView(header);
        }
        mRecyclerView.setAdapter(mCommentRecyclerAdapter);
    }

    protected void showRewardStarDialog(String responseStr) {
    }

    @Override
    public void refreshListData(List<CampCommentItemData> list) {
        if (mCommentRecyclerAdapter == null) {
            return;
        }
        // Page 1 replaces all data, even with a null list, while later pages append only non-empty
        // lists. A null or empty reply ends load-more; for example, page 3 returning nothing shows
        // the no-more footer.
        if (mPageNo <= 1) {
            mCommentRecyclerAdapter.setNewData(list);
        } else if (list != null && !list.isEmpty()) {
            mCommentRecyclerAdapter.addData(list);
        }
        if (list == null || list.isEmpty()) {
            mCommentRecyclerAdapter.loadMoreEnd();
        } else {
            mCommentRecyclerAdapter.loadMoreComplete();
        }
    }

    @Override
    public void updatePageInfo(CampCommonListBean.PageInfo pageInfo) {
    }

    /**
     * 回复一条作业或提问：弹出回复输入框；点到自己的回复则删除
     */
    private void onReplyComment(CampCommentMsgItem item) {
        // A reply flagged isDelete opens a confirm dialog and is deleted on confirm, instead of
        // opening the reply box.
        if (item.isDelete) {
            DialogFactory.showCommonDialog("", getString(R.string.trainingcamp_delete_reply), getActivity(),
                    v -> mPresenter.deleteCampCommentReply((KSAbstractActivity) getActivity(), item.commentId, item.replyId));
            return;
        }
        mReplyItem = item;
        mLayoutReplayContent.setVisibility(View.VISIBLE);
        // The hint names the person being answered when originNickname is set, and falls back to a
        // generic hint otherwise.
        mEtEditText.setHint(TextUtils.isEmpty(item.originNickname) ? getString(R.string.trainingcamp_reply_hint) : getString(R.string.trainingcamp_reply_someone, item.originNickname));
        SoftInputUtil.showSoftInput(mEtEditText);
    }

    private void sendReply() {
        String content = mEtEditText.getText().toString().trim();
        // Text that is empty or only whitespace, a missing target item or a missing presenter
        // sends nothing.
        if (TextUtils.isEmpty(content) || mReplyItem == null || mPresenter == null) {
            return;
        }
        // The text is written into the reply item itself, and that item is sent as the request.
        mReplyItem.comment = content;
        mPresenter.addCampCommentReplay((KSAbstractActivity) getActivity(), mReplyItem);
    }

    @Override
    public void refreshAddCommentResult(CommentAddnfo commentAddnfo) {
        // After a successful send the box closes, the keyboard hides and the list reloads from
        // page 1, so the new reply appears.
        mReplyItem = null;
        mEtEditText.setText("");
        mLayoutReplayContent.setVisibility(View.GONE);
        SoftInputUtil.hideSoftInput(getActivity());
        mPageNo = 1;
        onLoadData(false);
    }

    @Override
    public void refreshDeleteCommentResult(PublicUseBean publicUseBean) {
        mPageNo = 1;
        onLoadData(false);
    }

    @Override
    public void onResponseError() {
        // This undoes the increment from a load-more, so a retry asks for the same page; page 1
        // stays 1.
        if (mPageNo > 1) {
            mPageNo--;
        }
        if (mCommentRecyclerAdapter != null) {
            mCommentRecyclerAdapter.loadMoreFail();
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hiddeLoading() {
        dismissLoadingDialog();
    }
}
