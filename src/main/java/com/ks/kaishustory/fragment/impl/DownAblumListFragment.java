/*
 * Lists downloaded albums read from the local DownloaderManager, with no network request and no
 * paging. initView registers on the event bus and calls onRefresh, which reads getAllAblums
 * synchronously, fills the adapter or shows the empty-download state, and then posts a
 * NotifyChangeEvent. Every registered subscriber, this fragment included, receives that event, and
 * this fragment's handler re-shows the empty state whenever its adapter holds nothing.
 */
package com.ks.kaishustory.fragment.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.minepage.ui.adapter.DownloadAblumRecyclerAdapter;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.fragment.AbstractRecycleViewFregment_New;
import com.ks.kaishustory.utils.BusProvider;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class DownAblumListFragment extends AbstractRecycleViewFregment_New<AblumBean> implements SwipeRefreshLayout.OnRefreshListener {
    private DownloadAblumRecyclerAdapter adapter;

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
        // Registration comes before onRefresh, so the event onRefresh posts reaches this
        // fragment's own handler too.
        BusProvider.getInstance().register(this);
        onRefresh();
    }



    @Override
    protected BaseQuickAdapter getAdapter() {
        if(null == adapter){
            adapter = new DownloadAblumRecyclerAdapter();
        }
        // Removing before adding leaves exactly one copy of the listener, however many times
        // getAdapter runs.
        getRecyclerView().removeOnItemTouchListener(adapter.innerItemListner);
        getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        return adapter;
    }

    @Override
    public void onLoadMore() {
        // All albums are loaded at once, so load-more only closes the footer.
        adapterLoadComplete();
    }

    @Override
    public void onRefresh() {
        if (!bfresh) {
            bfresh = true;
            showFreshingView();
        }
        // The local read below takes no page argument.
        this.page = 0;

        List<AblumBean> entities = DownloaderManager.getInstance().getAllAblums();
        endFreshingView();
        // A non-empty result replaces the list; a null or empty result goes to the empty state
        // below instead.
        if(entities != null&&entities.size()>0){
            adapterFresh(entities);
        }
        if(null == entities || entities.size()==0){

            adapterEmpty(R.drawable.empty_downloader,"还没有下载专辑",true,false);
        }
        // Posted after the list is updated, so subscribers checking their adapters see the new
        // data.
        BusProvider.getInstance().post(new NotifyChangeEvent());

    }



    @Override
    protected String getUmengPageName() {
        return "下载的专辑";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView so no events reach a destroyed view.
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onEventNotifyData(NotifyChangeEvent notifyChangeEvent){
        // The null check covers an event arriving before getAdapter has created the adapter.
        if(adapter==null || adapter.getData()==null || adapter.getData().size()==0){
            endFreshingView();
            adapterEmpty(R.drawable.empty_downloader,"还没有下载专辑",true,false);
        }
    }

}
