/*
 * Lists downloaded weike items from the local DownloaderManager, with no network request and no
 * paging. initView registers on the event bus and refreshes, and onRefresh reads
 * getAllTaskOrdedWeike synchronously. It then either fills the adapter or shows the empty-download
 * state, and finally posts a NotifyChangeEvent. The bus delivers that event to this fragment's
 * handler, which re-shows the empty state when the adapter is empty, as well as to other
 * subscribers.
 */
package com.ks.kaishustory.fragment.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.minepage.ui.adapter.DownloadStoryRecyclerAdapter;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.fragment.AbstractRecycleViewFregment_New;
import com.ks.kaishustory.utils.BusProvider;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class DownWeikeListFragment extends AbstractRecycleViewFregment_New<StoryBean> implements SwipeRefreshLayout.OnRefreshListener {
    private DownloadStoryRecyclerAdapter adapter;

    @Override
    protected int getLayoutId() {
      return R.layout.rececleview_collectiondownload_fragment;
    }

    @Override
    protected String getTitleStr() {
        return "";
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        setRetainInstance(true);
        // Must precede onRefresh so the event posted there is delivered here too.
        BusProvider.getInstance().register(this);
        onRefresh();
    }


    @Override
    protected BaseQuickAdapter getAdapter() {
        if(null == adapter){
            // Built with true, unlike DownStoryListFragment, which builds the same adapter class
            // with false.
            adapter = new DownloadStoryRecyclerAdapter(true);
        }
        // Removing first keeps a single copy of the listener across repeated getAdapter calls.
        getRecyclerView().removeOnItemTouchListener(adapter.innerItemListner);
        getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        return adapter;
    }


    @Override
    public void onDestroyView() {
        BusProvider.getInstance().unregister(this);
        // Detaches the adapter's listener from the shared manager, passing null if no adapter was
        // created.
        DownloaderManager.getInstance().removeFileDownloadListener(adapter!=null?adapter.getFileDownloadListener():null);
        super.onDestroyView();
    }

    @Override
    public void onLoadMore() {
        // The full list is loaded in onRefresh, so load-more just closes the footer.
        adapterLoadComplete();
    }

    @Override
    public void onRefresh() {
        // bfresh ensures showFreshingView runs only on the first refresh.
        if (!bfresh) {
            bfresh = true;
            showFreshingView();
        }
        // Not used by the local read that follows.
        this.page = 1;

        List<StoryBean> entities = DownloaderManager.getInstance().getAllTaskOrdedWeike();
        endFreshingView();
        // Only a non-empty list replaces the adapter's items; null or empty falls to the empty
        // state.
        if(null != entities&&entities.size()>0){
            adapterFresh(entities);
        }
        if(null == entities || entities.size()==0){
            adapterEmpty(R.drawable.empty_downloader,"还没有下载微课",true,true);
        }
        // Posted after the update so every subscriber checks its own adapter against the new
        // state.
        BusProvider.getInstance().post(new NotifyChangeEvent());

    }

    @Override
    protected String getUmengPageName() {
        return "下载的微课";
    }

    @Subscribe
    public void onEventNotifyData(NotifyChangeEvent notifyChangeEvent){
        // Null-safe, so an event arriving before the adapter is created still shows the empty
        // state.
        if(adapter==null || adapter.getData()==null || adapter.getData().size()==0){
            endFreshingView();
            adapterEmpty(R.drawable.empty_downloader,"还没有下载微课",true,true);
        }
    }
}
