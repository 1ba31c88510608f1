/*
 * Lists downloaded albums in one unpaged request to HomeMineDownLoadServiceImpl, with load-more
 * only closing the footer. After the first load, single-item bus events patch the shown list
 * through the service's oneAddOrDelete. A finished download adds and a deleted story removes,
 * while a batch delete reloads everything. The empty download state appears whenever the list ends
 * up with no albums.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.annotation.SuppressLint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.fragment.IShowLoadingDialogListner;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.event.BatchDeleteEvent;
import com.ks.kaishustory.event.DeleteOneStory;
import com.ks.kaishustory.event.DownlaodOneStoryEvent;
import com.ks.kaishustory.minepage.service.impl.HomeMineDownLoadServiceImpl;
import com.ks.kaishustory.minepage.ui.adapter.DownloadAblumRecyclerAdapter;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.BusProvider;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * onRefresh serves both the swipe-refresh interface and the base class, although swipe refresh
 * itself is switched off in initView.
 */
public class DownStoryAblumListFragment extends AbstractLinearRecycleViewFregmengTwinkling<AblumBean>
        implements SwipeRefreshLayout.OnRefreshListener, IShowLoadingDialogListner {
    private DownloadAblumRecyclerAdapter adapter;
    private HomeMineDownLoadServiceImpl mService;

    @Override
    protected int getLayoutId() {
        return R.layout.rececleview_download_fragment_gggg;
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
        setRetainInstance(true);
        BusProvider.getInstance().register(this);
        // The shared layout's play-all and downloading sections are hidden because this list uses
        // neither.
        if(view != null){
            View play_all_view = view.findViewById(R.id.mydown_view_play_all);
            play_all_view.setVisibility(View.GONE);
            View downloading_view = view.findViewById(R.id.view_downloading);
            downloading_view.setVisibility(View.GONE);
        }
        mService = new HomeMineDownLoadServiceImpl();
        refreshLayout.setEnableRefresh(false);
        // The full album list is loaded straight away, and the service has to be created before
        // this call.
        onRefresh();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        adapter = new DownloadAblumRecyclerAdapter();
        // This fragment is given to the adapter as its loading-dialog listener.
        adapter.setShowLoadingDialogListner(this);
        getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        return adapter;
    }


    @Override
    public void onLoadMore() {
        // There is only one page, so load-more always just completes.
        adapterLoadComplete();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onRefresh() {
        // The spinner is shown only on the first refresh, and later reloads run without it.
        if (!bfresh) {
            bfresh = true;
            showFreshingView();
        }
        page = 0;
        // The whole list comes in a single request; the argument is passed as is.
        mService.getAllAblums(489).compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(ablums -> {
                    endFreshingView();
                    // A non-empty result replaces the rows. An empty or null one clears them and
                    // shows the download empty state.
                    if (ablums != null && ablums.size() > 0) {
                        adapterFresh(ablums);
                    }
                    if (ablums == null || ablums.size() == 0) {
                        adapter.setNewData(null);
                        adapterEmptyByDownload(R.drawable.ic_my_download, "还没有下载专辑", "下载后可以离线收听哦~");
                    }
                }, throwable -> {
                    endFreshingView();
                    // On failure the rows already shown are kept, and the empty state appears only
                    // when there are none.
                    if (adapter.getData() == null || adapter.getData().size() == 0) {
                        adapterEmptyByDownload(R.drawable.ic_my_download, "还没有下载专辑", "下载后可以离线收听哦~");
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering ends event delivery, so the @Subscribe methods no longer run once the view
        // is destroyed.
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onEventBatchDelete(BatchDeleteEvent batchDelete) {
        onRefresh();
    }

    @Subscribe
    public void onEventOneItemDownloadOver(DownlaodOneStoryEvent downloadOneStory) {
        // Events without a download id are ignored.
        if (downloadOneStory != null && !TextUtils.isEmpty(downloadOneStory.downloadId)) {
            oneAddOrDelete(true, downloadOneStory.downloadId);
        }
    }

    @Subscribe
    public void onEventNotifyData(DeleteOneStory deleteOneStory) {
        // The empty state is shown when no rows are left, and again once applying the deleted
        // story leaves the list empty.
        if (adapter == null || adapter.getData() == null || adapter.getData().size() == 0) {
            endFreshingView();
            adapterEmptyByDownload(R.drawable.ic_my_download, "还没有下载专辑", "下载后可以离线收听哦~");
        }

        if (deleteOneStory.alreadyDeleteStory != null) {
            // The deleted story's getIdTypeKey value is the id used to match it in the album list.
            String delete_download_id = deleteOneStory.alreadyDeleteStory.getIdTypeKey();
            oneAddOrDelete(false, delete_download_id);
        }

    }

    @SuppressLint("CheckResult")
    private void oneAddOrDelete(boolean isAdd, String downloadId) {
        // The adapter's own list is handed to the service. Only a true result leads to
        // notifyDataSetChanged, so the screen is redrawn only then.
        if (adapter != null && adapter.getData() != null) {
            List<AblumBean> data = adapter.getData();
            mService.oneAddOrDelete(data, isAdd, downloadId)
                    .compose(bindToLifecycle())
                    .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe(isChange -> {
                        if (isChange) {
                            adapter.notifyDataSetChanged();
                            // Only a removal that leaves no albums switches to the empty state;
                            // adds never do.
                            if (!isAdd && adapter.getData().size() == 0) {
                                endFreshingView();
                                adapterEmptyByDownload(R.drawable.ic_my_download, "还没有下载专辑", "下载后可以离线收听哦~");
                            }
                        }
                    }, throwable -> {

                    });
        }
    }

    @Override
    protected String getTitleStr() {
        return "";
    }

    @Override
    protected String getUmengPageName() {
        return "下载的专辑";
    }
}
