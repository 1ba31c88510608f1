/*
 * Lists downloaded stories from the local DownloaderManager. initView registers on the event bus,
 * shows the spinner, calls startAllTask on the manager and then refreshes. onRefresh reads
 * getAllTaskOrdedStory synchronously, fills the list or shows the empty-download state, and posts
 * a NotifyChangeEvent. The bus delivers that event back to onEventNotifyData here as well as to
 * other registered subscribers. There is no paging, and onDestroyView detaches the adapter's
 * download listener and unregisters from the bus.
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

public class DownStoryListFragment extends AbstractRecycleViewFregment_New<StoryBean> implements SwipeRefreshLayout.OnRefreshListener{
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
        // Registered before onRefresh runs, so this fragment also handles the NotifyChangeEvent
        // that onRefresh posts.
        BusProvider.getInstance().register(this);
        showFreshingView();
        // Runs on every view creation, before the first read of the task list.
        DownloaderManager.getInstance().startAllTask();
        onRefresh();


    }


    @Override
    protected BaseQuickAdapter getAdapter() {
        if(adapter==null){
            // Built with false; DownWeikeListFragment uses the same adapter class with true.
            adapter = new DownloadStoryRecyclerAdapter(false);
            // Attached only when the adapter is first created, so later getAdapter calls add no
            // duplicates.
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return  adapter;

    }


    @Override
    public void onDestroyView() {
        BusProvider.getInstance().unregister(this);
        // Removes the adapter's listener from the shared manager; passes null if the adapter was
        // never built.
        DownloaderManager.getInstance().removeFileDownloadListener(adapter!=null?adapter.getFileDownloadListener():null);
        super.onDestroyView();
    }

    @Override
    public void onLoadMore() {
        // The whole list is read at once, so there is nothing more to load.
        adapterLoadComplete();
    }

    @Override
    public void onRefresh() {
        // No bfresh check here, because initView already shows the spinner before calling this.
        this.page = 1;
        List<StoryBean> entities = DownloaderManager.getInstance().getAllTaskOrdedStory();
        endFreshingView();
        // Items replace the adapter's contents only when the list is non-empty; otherwise the
        // empty state below is shown.
        if(entities != null&&entities.size()>0){
            adapterFresh(entities);
        }
        if(null == entities || entities.size()==0){

            adapterEmpty(R.drawable.empty_downloader,"还没有下载故事",true,false);
        }
        // Lets other registered subscribers and this fragment re-check their empty state after the
        // reload.
        BusProvider.getInstance().post(new NotifyChangeEvent());
    }

    @Subscribe
    public void onEventNotifyData(NotifyChangeEvent notifyChangeEvent){
        // Also guards against an event arriving before the adapter exists.
        if(adapter==null || adapter.getData()==null || adapter.getData().size()==0){
            endFreshingView();
            adapterEmpty(R.drawable.empty_downloader,"还没有下载故事",true,false);
        }
    }
    @Override
    protected String getUmengPageName() {
        return "下载的故事";
    }

}
