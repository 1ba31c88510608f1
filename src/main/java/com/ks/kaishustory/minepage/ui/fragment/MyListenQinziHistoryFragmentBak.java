/*
 * Shows recently played micro-course items as a paged list of 10 rows, loaded through
 * MyListenQinziHistoryPresenter, which sends pages and the total count back through
 * MyListenQinziHistoryView. Nothing loads in initView. The first refresh comes from
 * setUserVisibleHint once the fragment is created and visible, guarded by the bfresh flag, or from
 * the empty view or a payment event. Page 0 replaces the rows, later pages append them, and paging
 * stops once the shown row count reaches the reported total.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.content.Context;
import android.view.View;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.LatestPlayItem;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.minepage.presenter.MyListenQinziHistoryPresenter;
import com.ks.kaishustory.minepage.presenter.view.MyListenQinziHistoryView;
import com.ks.kaishustory.minepage.ui.activity.MyLatestPlayActivity;
import com.ks.kaishustory.minepage.ui.adapter.MyListenHistoryRecyclerAdapter;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.LogUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 用户最新播放微课页面
 */
public class MyListenQinziHistoryFragmentBak extends AbstractLinearRecycleViewFregmengTwinkling<LatestPlayItem> implements UpdateNotify<LatestPlayItem>, MyListenQinziHistoryView {

    /**
     * Stays 0 until onLoadAllStoryCount reports a total, and while it is 0 no page after the first
     * is requested.
     */
    private int sum = 0;
    private MyListenQinziHistoryPresenter mMyListenQinziHistoryPresenter;
    private MyListenHistoryRecyclerAdapter adapter;

    public MyListenQinziHistoryFragmentBak() {
    }

    /**
     * Fragment可见且尚未刷新时加载数据
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtil.e("setUserVisibleHint");
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // bfresh, set by onRefresh, stops later visibility changes from triggering another
            // load.
            if (isCreated() && !bfresh) {
                onRefresh();
            }
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Retained instance: the adapter and sum survive view recreation, while the presenter is
        // rebuilt here.
        setRetainInstance(true);
        BusProvider.getInstance().register(this);
        mMyListenQinziHistoryPresenter = new MyListenQinziHistoryPresenter(this, this);
        // Pull-to-refresh is off, so loading waits for the fragment to become visible.
        refreshLayout.setEnableRefresh(false);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.rececleview_message_fragment;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }



    @Override
    public void onDestroy() {
        // Pairs with initView's register, which a view kept for the retained instance doesn't run again.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Removes the adapter's download listener from DownloaderManager along with the view.
        DownloaderManager.getInstance().removeFileDownloadListener(adapter != null ? adapter.getFileDownloadListener() : null);
        super.onDestroyView();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Page size is set to 10, and the adapter and its touch listener are created once per
        // instance.
        page_size = 10;
        if (adapter == null) {
            adapter = new MyListenHistoryRecyclerAdapter(this);
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListener);
        }
        return adapter;
    }


    @Override
    public void onLoadMore() {
        // With no more items, only the load-more footer is completed.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        // The page index advances before the request, so after page 0 the next call asks for page
        // 1.
        page++;
        if (mMyListenQinziHistoryPresenter != null)
            mMyListenQinziHistoryPresenter.loadMorerefreshCourseData(page, page_size, true);
    }


    @Override
    public void onRefresh() {
        // The refreshing indicator is shown and bfresh is set only while bfresh is still false, so
        // repeat refreshes load without the indicator.
        if (!bfresh) {
            bfresh = true;
            showFreshingView();
        }
        // page is reset only when a request can be sent, and 0 is passed directly so the callback
        // replaces the rows.
        if (mMyListenQinziHistoryPresenter != null) {
            page = 0;
            mMyListenQinziHistoryPresenter.refreshCourseData(0, page_size, true);
        }
    }


    @Override
    protected String getTitleStr() {
        return "最近播放微课";
    }

    @Override
    protected String getUmengPageName() {
        return "最近播放微课";
    }



    @Override
    public void onItemClick(LatestPlayItem item) {
        // A missing or empty adapter switches the screen to the empty view, and a
        // MyLatestPlayActivity host is then told to recount.
        if (adapter == null || adapter.getData() == null || adapter.getData().size() == 0) {
            endFreshingView();
            adapterEmpty(R.drawable.ic_my_listened, "还没有听过的内容哦~",true,true,false);
        }
        //通知上层改变
        Context mContext = getContext();
        if (mContext != null && mContext instanceof MyLatestPlayActivity) {
            ((MyLatestPlayActivity) mContext).initCollectionCount(true);
        }
    }


    @Override
    protected void onEmptyViewClick() {
        super.onEmptyViewClick();
        onRefresh();
    }

    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        if (event == null) {
            return;
        }
        List<Integer> productids = event.productids;
        // Only payments that carry product ids cause a reload.
        if (productids != null && productids.size() != 0) {
            onRefresh();
        }
    }

    @Override
    public void onLoadCourseDataSuccess(int page, List<LatestPlayItem> streamTypes) {
        endFreshingView();
        if (streamTypes != null && streamTypes.size() > 0) {
            if (page == 0) {
                adapterFresh(streamTypes);
            } else {
                adapterLoadMore(streamTypes);
            }
            // For example, with sum 12, page 0 shows 10 rows (more allowed) and page 1 brings the
            // total to 12 (paging stops).
            if (adapter.getData().size() < sum) {
                bCanloadMore = true;
            } else {
                bCanloadMore = false;
            }

        } else {
            // An empty first page shows the empty view without clearing the adapter; an empty
            // later page only ends paging.
            if (page == 0) {

                adapterEmpty(R.drawable.ic_my_listened, "还没有听过的内容哦~",true,true,false);
            } else {
                adapterLoadComplete();
            }
        }
    }

    @Override
    public void onLoadAllStoryCount(Integer latestHistoryCount) {
        // Null counts are ignored and the previous total is kept.
        if (latestHistoryCount!=null) {
            sum = latestHistoryCount;
        }
    }
}
