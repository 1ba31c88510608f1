/*
 * Base for the training-camp discussion, check-in and homework list screens. initView builds the
 * shared UI, and subclasses finish it in initContentView, load their header in queryHeaderData and
 * react through the empty hooks. Paging state lives in mPageNo: a pull-to-refresh resets it to 1
 * and reloads header and list, and load-more increments it, with onResponseError rolling it back
 * when a later page fails. Replies begin with a CampCommentReplayEvent that stores the target item
 * and opens the input; sendReply posts it, and a successful add, delete or check-in reloads from
 * page 1.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CommentAddnfo;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.AddCommentBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommentMsgItem;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommonListBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.ClockInHeaderBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.SignOrDicussHeaderBean;
import com.ks.kaishustory.coursepage.presenter.BaseTrainingCampListPresenter;
import com.ks.kaishustory.coursepage.presenter.view.BaseTrainingCampListContract;
import com.ks.kaishustory.coursepage.ui.adapter.CourseCommentWithReplayRecyclerAdapter;
import com.ks.kaishustory.event.CampCommentReplayEvent;
import com.ks.kaishustory.event.CommitSuccessEvent;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.SoftInputUtil;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.orhanobut.dialogplus.DialogPlus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 训练营 打卡、讨论、作业 列表页的公共部分：评论列表（下拉刷新、加载更多）、标题栏、回复输入框。
 * mContentType 1 讨论 2 打卡 3 作业 4 打卡记录；mShowType 0 全部 1 只看自己 2 我的作业
 */
public abstract class BaseTrainingCampListActivity extends KSAbstractActivity implements BaseTrainingCampListContract.OldView, BaseQuickAdapter.RequestLoadMoreListener {

    protected String mProductId;
    protected long mCampId;
    protected long mStageId;
    protected long mContentId;
    protected String mCommentId;
    protected int mContentType;
    /**
     * Both are read when the adapter is built in initView, so subclasses must set them before that
     * point; the adapter receives the values they hold then.
     */
    protected int mShowType;
    protected boolean mHasHomeWork;
    /**
     * Set to true in setContentViewBefore; while true, a first-page load puts a title row with the
     * total count at the top.
     */
    protected boolean mHasRecycleHeader;
    /**
     * One-based; incremented before a load-more request and decremented again if that request
     * fails.
     */
    protected int mPageNo = 1;

    protected BaseTrainingCampListContract.Presenter mPresenter;
    protected CourseCommentWithReplayRecyclerAdapter mCommentRecyclerAdapter;
    protected RecyclerView mRecyclerView;
    protected TwinklingRefreshLayout mRefreshLayout;
    protected AppBarLayout mAppBar;
    protected Toolbar mToolBar;
    protected LinearLayout mLinearLayout;
    protected TextView mTopbarTitle;
    protected ImageView mIvBack;
    protected View mBottomView;
    protected View mlayoutReplayContent;
    protected TextView mBtnAddDiscuss;
    protected EditText mEtEditText;
    protected View mLayoutGlobalNoData;
    protected DialogPlus mGuideDialog;
    /**
     * Subclasses may post delayed work here; onDestroy removes all its pending callbacks and
     * messages.
     */
    protected Handler mHandler;

    /**
     * The comment a reply is aimed at; null whenever the input is in normal mode, and sendReply
     * does nothing while it is null.
     */
    private CampCommentMsgItem mReplyItem;

    /**
     * 查询列表头部数据
     */
    protected abstract void queryHeaderData();

    /**
     * 列表头部
     */
    protected void inflateListRecycleViewHeader() {
    }

    public String getProductId() {
        return mProductId;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_base_training_camp_list;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void setContentViewBefore() {
        // Runs before the content view is set, so the bus registration and handler exist before
        // any subclass code in initView or initContentView.
        mHasRecycleHeader = true;
        mHandler = new Handler();
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPresenter = new BaseTrainingCampListPresenter(this);
        mAppBar = findViewById(R.id.app_bar);
        mLinearLayout = findViewById(R.id.layout_header_container);
        mToolBar = findViewById(R.id.toolbar);
        mIvBack = findViewById(R.id.iv_back);
        mTopbarTitle = findViewById(R.id.bar_title);
        mLayoutGlobalNoData = findViewById(R.id.layout_global_no_data);
        mBottomView = findViewById(R.id.layout_camp_bottom);
        mlayoutReplayContent = findViewById(R.id.layout_replay_content);
        mBtnAddDiscuss = findViewById(R.id.btn_add_discuss);
        mEtEditText = findViewById(R.id.et_camp_reply);

        mRefreshLayout = findViewById(R.id.swipe_refresh_widget);
        // The refresh layout's own load-more is turned off because paging is driven by the
        // adapter's load-more listener.
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setEnableOverScroll(false);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                BaseTrainingCampListActivity.this.onRefresh();
            }
        });

        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the content and show types as they are now; if a subclass changes them
        // later, the adapter keeps the old values.
        mCommentRecyclerAdapter = new CourseCommentWithReplayRecyclerAdapter(mContentType, mShowType);
        mCommentRecyclerAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mCommentRecyclerAdapter);
        mRecyclerView.addOnItemTouchListener(mCommentRecyclerAdapter.innerItemClickListener);
        // Returning false lets the list handle the touch as usual; only the keyboard and reply
        // input are collapsed on touch-down.
        mRecyclerView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hideAndshowEdit();
            }
            return false;
        });

        mlayoutReplayContent.setVisibility(View.GONE);
        mBtnAddDiscuss.setVisibility(View.GONE);
        findViewById(R.id.tv_camp_reply_send).setOnClickListener(v -> sendReply());
        mEtEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Soft keyboards report IME_ACTION_SEND, often with a null event, while hardware Enter
            // comes as a KeyEvent; the down check stops one key press from sending twice.
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                sendReply();
                return true;
            }
            return false;
        });

        // Called last, so subclass setup runs against views that are already found and wired.
        initContentView(savedInstanceState);
    }

    protected void initContentView(Bundle savedInstanceState) {
    }

    /**
     * 普通标题栏：白底、返回键、标题一直显示，头部随列表滚动
     */
    protected void initDefaultListTopView() {
        mToolBar.setBackgroundColor(Color.WHITE);
        mIvBack.setImageResource(R.drawable.title_back);
        mTopbarTitle.setVisibility(View.VISIBLE);
        mTopbarTitle.setText(getTitleName());
        mRefreshLayout.setEnableRefresh(true);
    }

    public void onRefresh() {
        // The header is reloaded with page 1 because the first-page result rebuilds the whole
        // list, including the title row that shows the total.
        mPageNo = 1;
        queryHeaderData();
        queryListData();
    }

    @Override
    public void onLoadMoreRequested() {
        mPageNo += 1;
        queryListData();
    }

    protected void queryListData() {
        if (mPresenter == null) {
            return;
        }
        int commentId = 0;
        // Only an all-digit id is parsed; null, empty or mixed text such as "12a" is sent as 0.
        if (!TextUtils.isEmpty(mCommentId) && TextUtils.isDigitsOnly(mCommentId)) {
            commentId = Integer.parseInt(mCommentId);
        }
        mPresenter.queryCommentList(this, mPageNo, mContentId, mContentType, mShowType, commentId, String.valueOf(mCampId), String.valueOf(mStageId));
    }

    @Override
    public void refreshCommentListData(CampCommonListBean commentListBean) {
        dismissLoadingDialog();
        mRefreshLayout.finishRefreshing();
        List<CampCommentItemData> list = commentListBean != null ? commentListBean.list : null;
        CampCommonListBean.PageInfo pageInfo = commentListBean != null ? commentListBean.pageInfo : null;
        // The server total is preferred; without page info the size of this page is used, so 10
        // returned items and no page info give 10.
        int totalCount = pageInfo != null ? pageInfo.totalCount : (list != null ? list.size() : 0);
        // A first page replaces all rows. For example, 10 items with a total of 25 give a title
        // row showing 25 followed by the 10 items, while an empty result can add one placeholder
        // row of type 105 if the adapter allows an empty item.
        if (mPageNo <= 1) {
            List<CampCommentItemData> rows = new ArrayList<>();
            if (mHasRecycleHeader) {
                CampCommentItemData title = new CampCommentItemData();
                title.itemType = 103;
                title.itemTitle = getString(R.string.trainingcamp_list_header, totalCount);
                rows.add(title);
            }
            if (list != null) {
                rows.addAll(list);
            }
            if ((list == null || list.isEmpty()) && mCommentRecyclerAdapter.getShowEmptyItem()) {
                CampCommentItemData empty = new CampCommentItemData();
                empty.itemType = 105;
                empty.nodataText = getString(R.string.trainingcamp_list_no_data);
                rows.add(empty);
            }
            mCommentRecyclerAdapter.setNewData(rows);
            updateListTotalCount(totalCount);
        } else if (list != null && !list.isEmpty()) {
            mCommentRecyclerAdapter.addData(list);
        }
        // Paging ends on an empty page or when the server reports no next page; otherwise the
        // footer resets so the next scroll can request more.
        if (list == null || list.isEmpty() || (pageInfo != null && !pageInfo.hasNextPage)) {
            mCommentRecyclerAdapter.loadMoreEnd();
        } else {
            mCommentRecyclerAdapter.loadMoreComplete();
        }
    }

    /**
     * 列表内容总数
     */
    protected void updateListTotalCount(int totalCount) {
    }

    @Override
    public void refreshSignordiscussHeader(SignOrDicussHeaderBean headerData) {
        dismissLoadingDialog();
    }

    @Override
    public void refreshTodayClockInInfo(ClockInHeaderBean clockInHeaderBean) {
        dismissLoadingDialog();
    }

    @Override
    public void refreshClockinData(AddCommentBean commentBean) {
        // A new check-in changes both the header and the list, so both are reloaded from page 1.
        dismissLoadingDialog();
        onRefresh();
    }

    @Override
    public void refreshAddCommentResult(CommentAddnfo commentAddnfo) {
        dismissLoadingDialog();
        // The draft is cleared and the reply target dropped before the list reloads, so the next
        // send needs a new reply event.
        mEtEditText.setText("");
        setNormalInputLayout(true);
        mlayoutReplayContent.setVisibility(View.GONE);
        onRefresh();
    }

    @Override
    public void refreshDeleteCommentResult(PublicUseBean publicUseBean) {
        dismissLoadingDialog();
        onRefresh();
    }

    @Override
    public void onResponseError() {
        dismissLoadingDialog();
        mRefreshLayout.finishRefreshing();
        // Only a failed load-more is rolled back: if page 3 fails, mPageNo returns to 2 and the
        // next request asks for 3 again; a failed first page only stops the refresh indicator.
        if (mPageNo > 1) {
            mPageNo--;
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

    /**
     * 去打卡：打开发布页
     */
    protected void toAddComment(String commentId, String contentId, String campTitle) {
        CampCommentItemData data = new CampCommentItemData();
        // Non-numeric ids leave the item's default values in place; the camp id is cast to int for
        // the publish page.
        if (!TextUtils.isEmpty(commentId) && TextUtils.isDigitsOnly(commentId)) {
            data.commentId = Integer.parseInt(commentId);
        }
        if (!TextUtils.isEmpty(contentId) && TextUtils.isDigitsOnly(contentId)) {
            data.contentId = Integer.parseInt(contentId);
        }
        data.campId = (int) mCampId;
        data.stageId = mStageId;
        data.productId = mProductId;
        data.campTitle = campTitle;
        PublishActivity.startActivityByOther(this, "punch_the_clock", data);
    }

    /**
     * 发布成功后的页面状态
     */
    protected void updateAddCommentSuccessState(CampCommentItemData campCommentItemData) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommitSuccessEvent(CommitSuccessEvent event) {
        // Several list screens can be alive at once, so only events for this screen's content type
        // are handled.
        if (event == null || event.contentType != mContentType) {
            return;
        }
        // The fastjson parse of the server response is handed to the subclass hook, and an empty
        // response gives null, before the list reloads.
        CampCommentItemData itemData = TextUtils.isEmpty(event.responseStr) ? null : JSON.parseObject(event.responseStr, CampCommentItemData.class);
        updateAddCommentSuccessState(itemData);
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCampCommentReplayEvent(CampCommentReplayEvent event) {
        if (event == null || event.replyItem == null) {
            return;
        }
        final CampCommentMsgItem item = event.replyItem;
        // A delete request needs confirmation first; the loading dialog appears only once the user
        // confirms.
        if (item.isDelete) {
            DialogFactory.showCommonDialog("", getString(R.string.trainingcamp_delete_reply), this, v -> {
                showLoadingDialog();
                mPresenter.deleteCampCommentReply(this, item.commentId, item.replyId);
            });
            return;
        }
        // The target is stored before the input opens so sendReply knows which comment it answers.
        mReplyItem = item;
        setRelyLayout(item.originNickname);
    }

    /**
     * 回复输入框：提示回复对象并弹出键盘
     */
    protected void setRelyLayout(String nickName) {
        mlayoutReplayContent.setVisibility(View.VISIBLE);
        mBtnAddDiscuss.setVisibility(View.GONE);
        // Without a nickname the generic hint is used; otherwise the hint names the person being
        // replied to.
        if (TextUtils.isEmpty(nickName)) {
            mEtEditText.setHint(R.string.trainingcamp_reply_hint);
        } else {
            mEtEditText.setHint(getString(R.string.trainingcamp_reply_someone, nickName));
        }
        mEtEditText.requestFocus();
        SoftInputUtil.showSoftInput(mEtEditText);
    }

    /**
     * 恢复普通输入框
     */
    protected void setNormalInputLayout(boolean needHideInput) {
        // Clearing the target makes later sends do nothing until another reply event arrives.
        mReplyItem = null;
        mEtEditText.setHint(R.string.trainingcamp_reply_hint);
        mEtEditText.clearFocus();
        if (needHideInput) {
            SoftInputUtil.hideSoftInput(this);
        }
    }

    /**
     * 点到列表时收起键盘；没有输入内容时不再回复
     */
    protected void hideAndshowEdit() {
        if (mEtEditText == null) {
            return;
        }
        // With an empty input the reply mode is cancelled and hidden; with text present only the
        // keyboard is hidden, so the draft and its target are kept.
        if (TextUtils.isEmpty(mEtEditText.getText().toString().trim())) {
            setNormalInputLayout(true);
            mlayoutReplayContent.setVisibility(View.GONE);
        } else {
            SoftInputUtil.hideSoftInput(this);
        }
    }

    private void sendReply() {
        String content = mEtEditText.getText().toString().trim();
        // Whitespace-only text counts as empty, and nothing is sent without a reply target.
        if (TextUtils.isEmpty(content) || mReplyItem == null) {
            return;
        }
        // The trimmed text is written into the stored item, and that item is what the presenter
        // posts.
        mReplyItem.comment = content;
        showLoadingDialog();
        mPresenter.addCampCommentReplay(this, mReplyItem);
    }

    /**
     * Subclasses return false to keep the back key from closing the screen.
     */
    protected boolean canBackPressed() {
        return true;
    }

    @Override
    public void onBackPressed() {
        if (canBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // A guide dialog still showing is dismissed here so its window does not outlive the
        // activity.
        if (mGuideDialog != null && mGuideDialog.isShowing()) {
            mGuideDialog.dismiss();
        }
        super.onDestroy();
    }
}
