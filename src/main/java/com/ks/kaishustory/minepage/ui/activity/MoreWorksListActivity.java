/*
 * Lists works for one item id, passed as "key_bandu_id", and loads them page by page through
 * MoreWorksListPresenter. onRefresh and onLoadMore both ask the presenter for the inherited page
 * index. Results come back through onLoadMoreWorkListSuccess, which treats page 1 as a fresh list
 * and later pages as appends. onLoadMoreWorkLisInfo decides whether further loading is allowed.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.minepage.data.protocol.MoreWorksMultItem;
import com.ks.kaishustory.minepage.presenter.MoreWorksListPresenter;
import com.ks.kaishustory.minepage.presenter.view.MoreWorksListView;
import com.ks.kaishustory.adapter.MoreWorksAdapter;

import java.util.List;

/**
 * Description:  作品广场页面
 */
@Route(path = "/ks_mine_center/more_works_list")
public class MoreWorksListActivity extends BaseCommonAudioColumnRecycleViewActivity implements MoreWorksListView {


    private MoreWorksListPresenter mMoreWorksListPresenter;
    private MoreWorksAdapter adapter;
    private int mBanduId = -1;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.shenglvqimeng_more_show();
        mMoreWorksListPresenter = new MoreWorksListPresenter(this, this);
        // Load-more stays off until the presenter reports more data through onLoadMoreWorkLisInfo.
        bCanloadMore = false;

        // Falls back to -1 when the extra is absent; startActivity always supplies it.
        mBanduId = getIntent().getExtras().getInt("key_bandu_id", -1);
        showFreshingView();
        onRefresh();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_works;
    }

    @Override
    protected BaseQuickAdapter<MoreWorksMultItem, BaseViewHolder> getAdapter() {
        // The adapter is created only once, so its item touch listener is added to the
        // RecyclerView a single time.
        if (adapter == null) {
            adapter = new MoreWorksAdapter();
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemClickListener);


        }
        return adapter;
    }

    @Override
    public void onLoadMore() {
        // When no more data is allowed, the adapter's load-more state is closed instead of sending
        // a request.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        if (mMoreWorksListPresenter != null)
            mMoreWorksListPresenter.getMoreWorksData(page, mBanduId);
    }

    @Override
    protected void onEmptyViewClick() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resets to page 0 before asking; onLoadMoreWorkListSuccess then stores whatever page
        // number the presenter returns.
        page = 0;
        if (mMoreWorksListPresenter != null)
            mMoreWorksListPresenter.getMoreWorksData(page, mBanduId);
    }

    public static void startActivity(Context context, int banduId) {
        Intent intent = new Intent(context, MoreWorksListActivity.class);
        intent.putExtra("key_bandu_id", banduId);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Stops playback started from list items before the page goes away.
        if (adapter != null) {
            adapter.stopAudio();
        }

        AnalysisBehaviorPointRecoder.shenglvqimeng_more_back();
        super.onDestroy();
    }

    @Override
    public void onNetworkError() {
        endFreshingView();
        adapterNetworkError((view) -> {
            onRefresh();
        });
    }

    @Override
    public void onEndFreshingView() {
        endFreshingView();
    }

    @Override
    public void onAdapterEmpty() {
        // Runs on the UI thread because it changes views.
        runOnUiThread(() -> {
            onEndFreshingView();
            adapterEmpty(R.drawable.ic_works_empty, "宝贝，还没有作品信息哦~", false);
        });
    }

    @Override
    public void onLoadMoreWorkListSuccess(int page, List<MoreWorksMultItem> beans) {
        // Takes the page number from the reply. Page 1 with no items shows the empty view, page 1
        // with items replaces the list, a later page with items is appended, and a later empty
        // page only ends loading.
        this.page = page;
        if (null == beans || beans.isEmpty()) {
            if (page == 1) {
                onAdapterEmpty();
            } else {
                adapterLoadComplete();
            }
        } else {
            if (page == 1) {
                adapterFresh(beans);
            } else {
                adapterLoadMore(beans);
            }
        }
        endFreshingView();
    }

    @Override
    public void onLoadMoreWorkLisInfo(boolean canloadmore) {
        this.bCanloadMore = canloadmore;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }


    @Override
    protected String getTitleName() {
        return "作品广场";
    }

    @Override
    protected String getUmPageName() {
        return "作品广场";
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "shenglvqimeng-more";
    }
}
