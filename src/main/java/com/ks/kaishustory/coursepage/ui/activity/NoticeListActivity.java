/*
 * Shows a paged list of announcements for one training-camp stage. Launch extras are read into
 * fields before the layout is set, initView builds a CampCommonPresenter and requests page 1, and
 * the presenter answers through refreshListData with the items and refreshData with paging info.
 * mPageNo and bCanLoadMore are shared by refresh, load-more and failure handling: refresh resets
 * to page 1, load-more advances the page, the server reply overwrites it, and a failed page steps
 * it back.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.RecycleViewWithAudioUseMultiAdapterActivity;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommonTabItem;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.NoticeListBean;
import com.ks.kaishustory.coursepage.presenter.CampCommonPresenter;
import com.ks.kaishustory.coursepage.presenter.view.CampCommonContract;
import com.ks.kaishustory.coursepage.ui.adapter.NoticeListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告列表页
 */

public class NoticeListActivity extends RecycleViewWithAudioUseMultiAdapterActivity
        implements CampCommonContract.View<NoticeListBean, CampCommonTabItem> {

    public static final String PARAM_STAGE_ID = "stage_id";
    /**
     * Product and camp ids are not sent with the list request; they reach the adapter through
     * setParams in initView.
     */
    private static String PARAM_PRODUCT_ID = "product_id";
    private final String TITLE_NAME = "公告";
    private ImageView mIvEmptyIcon;
    private TextView mTvEmpty;

    private int mCampId;
    private CampCommonContract.Presenter mPresenter;
    private List<CampCommonTabItem> mNoticeItems;
    private NoticeListAdapter mNoticeAdapter;

    private int mStageId;
    private String mProductId;
    private boolean bCanLoadMore;
    /**
     * Page numbers start at 1; a page-1 reply replaces the list and any higher page is appended,
     * so this value decides how each reply is applied.
     */
    private int mPageNo = 1;

    /**
     * 公告列表页
     */
    public static void startActivity(Context context, String productId, int stageId, int campId) {
        Intent intent = new Intent(context, NoticeListActivity.class);
        intent.putExtra(PARAM_STAGE_ID, stageId);
        intent.putExtra(PARAM_PRODUCT_ID, productId);
        // Stored under a literal key rather than a constant, so setContentViewBefore must read the
        // same "PARAM_CAMPID" string.
        intent.putExtra("PARAM_CAMPID", campId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.common_layout_recyclerview_with_titlebar;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        mNoticeItems = new ArrayList<>();
        // Missing extras fall back to 0 for the stage and camp ids and to null for the product id.
        mStageId = getIntent().getIntExtra(PARAM_STAGE_ID, 0);
        mProductId = getIntent().getStringExtra(PARAM_PRODUCT_ID);
        mCampId = getIntent().getIntExtra("PARAM_CAMPID", 0);
    }

    @Override
    protected int marginBottom(String mode) {
        return -1;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mPresenter = new CampCommonPresenter(this);
        ImageView back_icon_detail_pro_detail = (ImageView) findViewById(R.id.iv_back);
        TextView bar_title_detais_pro_detail = (TextView) findViewById(R.id.bar_title_detais_pro_detail);
        back_icon_detail_pro_detail.setImageResource(R.drawable.title_back);
        bar_title_detais_pro_detail.setText(TITLE_NAME);
        mIvEmptyIcon = findViewById(R.id.simple_icon_drawwview);
        mTvEmpty = findViewById(R.id.tv_empty);
        // Centres the empty-state icon in its RelativeLayout parent; the null check skips the rule
        // when the view has no layout params yet.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvEmptyIcon.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        // Runs after mPresenter is assigned above, because initData calls it without a null check.
        initData();
        // setParams reaches the adapter only if getAdapter has already created it by this point.
        if (mNoticeAdapter != null) {
            mNoticeAdapter.setParams(mProductId, mStageId, mCampId);
        }
    }

    private void initData() {
        mPresenter.queryNoticeListData(this, mStageId, mPageNo);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // With no further pages, the adapter's loading footer is closed and no request is made.
        if (!bCanLoadMore) {
            if (null != mNoticeAdapter) {
                mNoticeAdapter.loadMoreComplete();
                return;
            }
        }
        if (mPresenter != null) {
            // The page is advanced before the request; if that page fails, loadNextPageFailed
            // steps it back, so a failed page 2 returns the counter to 1.
            mPageNo++;
            mPresenter.queryNoticeListData(this, mStageId, mPageNo);
        }
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        if (mNoticeAdapter == null) {
            mNoticeAdapter = new NoticeListAdapter();
            mNoticeAdapter.setEnableLoadMore(true);
            mNoticeAdapter.setOnLoadMoreListener(this);
            // The adapter supplies its own touch listener for item clicks, and it is registered
            // only when the adapter is first created.
            getRecyclerView().addOnItemTouchListener(mNoticeAdapter.innerItemClickListener);
        }
        return mNoticeAdapter;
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
    public void onRefresh() {
        if (mPresenter != null) {
            mPageNo = 1;
            // Rows are cleared at once so old announcements do not stay on screen while page 1
            // reloads.
            mNoticeAdapter.getData().clear();
            mNoticeAdapter.notifyDataSetChanged();
            mPresenter.queryNoticeListData(this, mStageId, mPageNo);
        }
    }

    @Override
    public void refreshListData(List<CampCommonTabItem> listInfo) {
        endFreshingView();
        if (mNoticeAdapter == null) {
            return;
        }
        // A non-empty reply for page 1 replaces the cached mNoticeItems, and a reply for a later
        // page is appended as received; both cases hide the empty view.
        if (listInfo != null && listInfo.size() > 0) {
            if (mPageNo == 1) {
                mNoticeItems.clear();
                mNoticeItems.addAll(listInfo);
                adapterFresh(mNoticeItems);
            } else {
                adapterLoadMore(listInfo);
            }
            mIvEmptyIcon.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.GONE);
        } else {
            // An empty later page only finishes the load-more footer and keeps the rows already
            // shown; an empty first page shows the placeholder icon and text instead.
            if (mPageNo > 1) {
                adapterLoadComplete();
            } else {
                mIvEmptyIcon.setVisibility(View.VISIBLE);
                mTvEmpty.setVisibility(View.VISIBLE);
                // Builds an android.resource URI from the drawable id so the image view can load a
                // bundled drawable by URI.
                mIvEmptyIcon.setImageURI(Uri.parse("android.resource://com.ks.kaishustory/" + R.drawable.ic_my_album));
                mTvEmpty.setText("暂无公告");
            }
        }
    }

    @Override
    public void refreshData(NoticeListBean data) {
        if (data != null) {
            // The server's page number replaces the local counter, so a reply for page 3 leaves
            // mPageNo at 3.
            mPageNo = data.getPageNo();
            bCanLoadMore = data.isMore();
            if (!bCanLoadMore) {
                // Once isMore is false, the adapter shows its end state and onLoadMore stops
                // requesting.
                mNoticeAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void loadNextPageFailed() {
        //页面减一
        if (mPageNo > 1) {
            mPageNo = mPageNo - 1;

        } else {
            // The counter never drops below 1, so a failure on page 1 leaves it at 1.
            mPageNo = 1;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any pull-to-refresh indicator so it is not left running when the page returns.
        endFreshingView();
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
