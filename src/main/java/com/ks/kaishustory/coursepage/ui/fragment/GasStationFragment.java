/*
 * Shows a paged list of GasStation entries. Opening or refreshing the page resets to page 1 and
 * asks the presenter for it; reaching the end of the list asks for the next page. Results come
 * back as GasStationBean: refreshPageData replaces the rows and refreshListData appends them. Both
 * copy the bean's more flag into the inherited bCanloadMore, which gates the next load-more
 * request.
 */
package com.ks.kaishustory.coursepage.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.GasStationBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MultiCourseTabItem;
import com.ks.kaishustory.coursepage.ui.adapter.GasStationAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 训练营 亲子加油站
 */
public class GasStationFragment extends TrainingCampBaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private GasStationAdapter mAdapter;
    /**
     * The page last requested. It starts at 1, grows only in onLoadMoreRequested, and goes back to
     * 1 on every full load.
     */
    private int mPageNo = 1;
    private int mStageId;
    private int mCampId;
    private String mProductId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_training_camp_list;
    }

    @Override
    protected void initView(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mStageId = arguments.getInt("stageId");
            mCampId = arguments.getInt("campId");
            mProductId = arguments.getString("productId");
        }
        super.initView(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onLoadData(false);
    }

    @Override
    protected void initNormalAdapter() {
        if (mAdapter == null) {
            mAdapter = new GasStationAdapter();
            mAdapter.setParams(mProductId, mStageId, mCampId);
            mAdapter.setOnLoadMoreListener(this, getRecyclerView());
            getRecyclerView().setAdapter(mAdapter);
            getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListener);
        }
    }

    @Override
    protected void initGroupAdapter() {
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
        // Every full load starts again at page 1, whatever loadMore says.
        mPageNo = 1;
        mPresenter.queryGasStationData(this, mPageNo);
    }

    @Override
    public void onLoadMoreRequested() {
        // When no more pages exist or there is no presenter, the footer is closed and no request
        // goes out.
        if (mPresenter == null || !bCanloadMore) {
            mAdapter.loadMoreEnd();
            return;
        }
        // Example: after pages 1 and 2 this asks for page 3, and the more flag of that result then
        // decides whether page 4 can follow.
        mPageNo++;
        mPresenter.queryGasStationData(this, mPageNo);
    }

    @Override
    public void refreshPageData(Object lesson) {
        // Runs first, so the refresh indicator stops even for an unexpected result type.
        endFreshingView();
        if (mAdapter != null && lesson instanceof GasStationBean) {
            mAdapter.setNewData(items((GasStationBean) lesson));
            loadedPage((GasStationBean) lesson);
        }
    }

    @Override
    public void refreshListData(Object lesson) {
        if (mAdapter != null && lesson instanceof GasStationBean) {
            mAdapter.addData(items((GasStationBean) lesson));
            loadedPage((GasStationBean) lesson);
        }
    }

    private static List<MultiCourseTabItem> items(GasStationBean page) {
        List<MultiCourseTabItem> items = new ArrayList<>();
        // A null list yields an empty list, so setNewData clears the rows and addData adds none.
        if (page.list != null) {
            for (GasStationBean.GasStation gas : page.list) {
                items.add(new MultiCourseTabItem(gas));
            }
        }
        return items;
    }

    private void loadedPage(GasStationBean page) {
        // A true more flag keeps the footer ready for another request; false ends it, and
        // onLoadMoreRequested then sends nothing.
        bCanloadMore = page.more;
        if (page.more) {
            mAdapter.loadMoreComplete();
        } else {
            mAdapter.loadMoreEnd();
        }
    }

    @Override
    protected String getUmengPageName() {
        return "亲子加油站";
    }
}
