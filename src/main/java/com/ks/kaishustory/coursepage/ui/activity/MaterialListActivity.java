/*
 * Shows a paged list of training-camp materials for one stage under a title bar.
 * setContentViewBefore reads the stage and product ids from the launching intent and builds the
 * presenter, and initView requests page 1. onRefresh resets to page 1, and onLoadMore asks for the
 * next page only while the last reply allowed more. The view callbacks refreshData and
 * refreshLoadListData share mPageNo: the first replaces or appends items, and the second records
 * the server's page number and more-flag for the next load-more. loadNextPageFailed steps the
 * counter back.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.RecycleViewWithAudioUseMultiAdapterActivity;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MaterialListBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MultiXLYDescTabItem;
import com.ks.kaishustory.coursepage.presenter.TrainingCampPresenter;
import com.ks.kaishustory.coursepage.presenter.view.TrainingCampContract;
import com.ks.kaishustory.coursepage.ui.adapter.MaterialListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MaterialListActivity extends RecycleViewWithAudioUseMultiAdapterActivity implements TrainingCampContract.MaterialView{

    private final String TITLE_NAME = "资料站";
    private static final String PARAM_STAGE_ID = "stageId";
    private static String PARAM_PRODUCT_ID = "productId";
    private TrainingCampContract.Presenter mPresenter;
    private int mStageId;
    private String mProductId;
    /**
     * Local copy of the first page only; it is cleared and refilled on each page-1 result, while
     * later pages go straight to the adapter.
     */
    private List<MultiXLYDescTabItem> mMateriaItems;

    private MaterialListAdapter mMaterialAdapter;
    /**
     * Page last requested, starting at 1; it is overwritten by the server's page number in
     * refreshLoadListData and decides replace versus append in refreshData.
     */
    private int mPageNo = 1;
    /**
     * Starts true so the first scroll-to-bottom may request; after that it mirrors the last
     * reply's more-flag.
     */
    private boolean bCanLoadMore = true;

    /**
     * The extras are read back in setContentViewBefore; a missing stage id becomes 0 there.
     */
    public static void startActivity(Context mContext, String productId, int stageId) {
        Intent intent = new Intent(mContext, MaterialListActivity.class);
        intent.putExtra(PARAM_STAGE_ID, stageId);
        intent.putExtra(PARAM_PRODUCT_ID, productId);
        mContext.startActivity(intent);
    }

    @Override
    protected void setContentViewBefore() {
        mMateriaItems = new ArrayList<>();
        mPresenter = new TrainingCampPresenter(this);
        mStageId = getIntent().getIntExtra(PARAM_STAGE_ID, 0);
        mProductId = getIntent().getStringExtra(PARAM_PRODUCT_ID);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.common_layout_recyclerview_with_titlebar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        ImageView imageBack = findViewById(R.id.iv_back);
        imageBack.setImageResource(R.drawable.title_back);

        RelativeLayout layoutTopBar = findViewById(R.id.layout_top_bar);

        TextView barTitle = findViewById(R.id.bar_title_detais_pro_detail);
        barTitle.setText(TITLE_NAME);

        //加载上拉加载更多列表
        mPresenter.queryMaterialListData(this, mPageNo, mStageId);

        // setParams only runs if getAdapter has already created the adapter by this point;
        // otherwise the product and stage ids are not passed to it.
        if(mMaterialAdapter != null) {
            mMaterialAdapter.setParams(mProductId, mStageId);
        }

    }

    @Override
    public void onRefresh() {
        if(mPresenter != null) {
            // Resetting to 1 makes refreshData treat the reply as a fresh list instead of
            // appending it.
            mPageNo = 1;
            mPresenter.queryMaterialListData(this, mPageNo, mStageId);
        }
    }

    @Override
    protected void onLoadMore() {
        // With no more pages, only the load-more footer is closed and no request is sent.
        if(!bCanLoadMore) {
            mMaterialAdapter.loadMoreComplete();
            return;
        }

        if(mPresenter != null) {
            // Incremented before the request; loadNextPageFailed undoes it. For example, after
            // page 2 a scroll requests 3, and a failure brings the counter back to 2.
            mPageNo++;
            mPresenter.queryMaterialListData(this, mPageNo, mStageId);

        }
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Created once; the load-more listener and the adapter's item touch listener are
        // registered only on that first call, so repeated calls do not add duplicate listeners.
        if (mMaterialAdapter == null) {
            mMaterialAdapter = new MaterialListAdapter();
            mMaterialAdapter.setEnableLoadMore(true);
            mMaterialAdapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(mMaterialAdapter.innerItemListener);
        }

        return mMaterialAdapter;
    }

    @Override
    protected String getTitleName() {
        return TITLE_NAME;
    }

    @Override
    protected String getUmPageName() {
        return TITLE_NAME; }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int marginBottom(String event) {
        return -1;
    }

    @Override
    public void refreshData(List<MultiXLYDescTabItem> items) {
        endFreshingView();
        if(mMaterialAdapter != null) {
            // Page 1 replaces everything through the local list; any other page passes only the
            // new items to adapterLoadMore.
            if(mPageNo == 1) {
                mMateriaItems.clear();
                mMateriaItems.addAll(items);
                adapterFresh(mMateriaItems);
            } else {
                adapterLoadMore(items);
            }
        }
    }

    @Override
    public void refreshLoadListData(MaterialListBean listData) {
        // A null reply leaves the page counter and the more-flag unchanged.
        if(listData == null) {
            return;
        } else {
            mPageNo = listData.getPageNo();
            bCanLoadMore = listData.isMore();
        }

        if(mMaterialAdapter == null) {
            return;
        }

        // loadMoreEnd marks the list as finished, so the footer stops offering more.
        if(!bCanLoadMore) {
            mMaterialAdapter.loadMoreEnd();
        }
    }

    @Override
    public void loadNextPageFailed() {
        // Keeps the counter at 1 or above; a failure on page 1 leaves it at 1.
        if(mPageNo > 1) {
            mPageNo--;
        } else {
            mPageNo = 1;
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
