/*
 * Lists downloaded albums of one content kind, hiding the play-all header and the downloading bar
 * and disabling pull-to-refresh. onRefresh loads every album on a background AsyncTask and fills
 * in each album's downloaded count with a helper from DownStoryAblumListFragment. Back on the UI
 * thread it either fills the adapter or shows the empty placeholder. Event bus subscriptions run
 * from initView to onDestroyView. A batch delete reloads the whole list, while a single story
 * finishing or being deleted only adjusts counts in place through oneAddOrDelete.
 */
package com.ks.kaishustory.pages.mydownload;

import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.minepage.ui.adapter.DownloadAblumRecyclerAdapter;
import com.ks.kaishustory.base.fragment.IShowLoadingDialogListner;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.event.BatchDeleteEvent;
import com.ks.kaishustory.event.DeleteOneStory;
import com.ks.kaishustory.event.DownlaodOneStoryEvent;
import com.ks.kaishustory.utils.BusProvider;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class DownWeikeAblumListFragment extends AbstractLinearRecycleViewFregmengTwinkling<AblumBean> implements SwipeRefreshLayout.OnRefreshListener, IShowLoadingDialogListner {
    private DownloadAblumRecyclerAdapter adapter;

    public DownWeikeAblumListFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rececleview_download_fragment_gggg;
    }

    @Override
    protected String getTitleStr() {
        return "";
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setRetainInstance(true);
        // Registration here is paired with the unregister in onDestroyView, so the handlers below
        // only fire while the view exists.
        BusProvider.getInstance().register(this);
        if (view != null) {
            view.findViewById(R.id.mydown_view_play_all).setVisibility(View.GONE);
            view.findViewById(R.id.view_downloading).setVisibility(View.GONE);
        }
        // Pull-to-refresh is switched off, so this direct onRefresh call is what loads the list
        // once when the view is built.
        refreshLayout.setEnableRefresh(false);
        onRefresh();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        adapter = new DownloadAblumRecyclerAdapter();
        adapter.setShowLoadingDialogListner(this);
        // Touches on rows are routed to the adapter's own listener, so row clicks are handled
        // inside DownloadAblumRecyclerAdapter.
        getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        return adapter;
    }

    @Override
    public void onLoadMore() {
        // There is no paging, since onRefresh fetches all albums in one pass, so load-more just
        // ends at once.
        adapterLoadComplete();
    }

    @Override
    public void onRefresh() {
        // bfresh is set here and not cleared in this class, so the loading view is shown on the
        // first refresh but skipped on later reloads unless the base class resets the flag.
        if(!bfresh){
            bfresh=true;
            showFreshingView();
        }
        page = 0;
        new AsyncTask<Void, Void, List<AblumBean>>() {
            @Override
            protected List<AblumBean> doInBackground(Void... voids) {
                // The album query and the count pass both run on the worker thread, and only the
                // finished list reaches onPostExecute.
                List<AblumBean> fileDownloaderModels = DownloaderManager.getInstance().getAllAblums(488);
                DownStoryAblumListFragment.parseHavedownloadcount(fileDownloaderModels);
                return fileDownloaderModels;
            }

            @Override
            protected void onPostExecute(List<AblumBean> fileDownloaderModels) {
                super.onPostExecute(fileDownloaderModels);
                endFreshingView();
                // The two checks cover complementary cases. A non-empty list replaces the adapter
                // data, while a null or empty one clears the rows and shows the empty placeholder.
                if (fileDownloaderModels != null && fileDownloaderModels.size() > 0) {
                    adapterFresh(fileDownloaderModels);
                }
                if (fileDownloaderModels == null || fileDownloaderModels.size() == 0) {
                    adapter.setNewData(null);
                    adapterEmptyByDownload(R.drawable.ic_my_download, "还没有下载专辑", "下载后可以离线收听哦~");
                }
            }
        }.execute();
    }

    @Override
    protected String getUmengPageName() {
        return "下载的专辑";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onEventBatchDelete(BatchDeleteEvent event) {
        // A batch delete can remove stories from many albums, so the whole list is reloaded rather
        // than adjusted per item.
        onRefresh();
    }

    @Subscribe
    public void onEventOneItemDownloadOver(DownlaodOneStoryEvent event) {
        if (event != null && !TextUtils.isEmpty(event.url)) {
            oneAddOrDelete(true,event.url);
        }
    }

    @Subscribe
    public void onEventNotifyData(DeleteOneStory event) {
        if (adapter == null || adapter.getData() == null || adapter.getData().size() == 0) {
            endFreshingView();
            adapterEmpty(R.drawable.ic_my_download, "还没有下载专辑", true, true);
            adapterEmptyByDownload(R.drawable.ic_my_download, "还没有下载专辑", "下载后可以离线收听哦~");
        }
        // The empty-state check above runs for every delete event, while counts are only adjusted
        // when the event carries the deleted story.
        if(event.alreadyDeleteStory!=null){
            oneAddOrDelete(false,event.alreadyDeleteStory.getVoiceurl());
        }
    }
    //单个故事下载完成或删除后，更新专辑的已下载数
    private void oneAddOrDelete(boolean bAddorDelete, String urlDel) {
        // bAddorDelete true counts a finished download and false a deleted story. The helper runs
        // on a worker thread over the adapter's list, and the rows are only redrawn when it
        // returns true.
        if (adapter != null&&adapter.getData()!=null) {
            List<AblumBean> abs=adapter.getData();
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... voids) {
                   return DownStoryAblumListFragment.parseHavedownloadcount_DeleteOneStory(abs,bAddorDelete,urlDel);
                }

                @Override
                protected void onPostExecute(Boolean b) {
                    super.onPostExecute(b);
                    if(b) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }.execute();
        }
    }

}
