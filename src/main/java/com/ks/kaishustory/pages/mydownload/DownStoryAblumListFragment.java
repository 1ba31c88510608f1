/*
 * Lists downloaded albums and keeps each album's count of finished episodes up to date. onRefresh
 * loads every album from DownloaderManager on a background AsyncTask. In that task,
 * parseHavedownloadcount parses each album's story JSON, drops albums with no matching download
 * record (deleting them from the manager), and counts finished episodes for the rest. Event bus
 * handlers, registered in initView and unregistered in onDestroyView, either reload everything or
 * adjust one album's count through oneAddOrDelete. That path edits the adapter's live list off the
 * main thread and notifies the adapter afterwards.
 */
package com.ks.kaishustory.pages.mydownload;

import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.minepage.ui.adapter.DownloadAblumRecyclerAdapter;
import com.ks.kaishustory.base.fragment.IShowLoadingDialogListner;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.BatchDeleteEvent;
import com.ks.kaishustory.event.DeleteOneStory;
import com.ks.kaishustory.event.DownlaodOneStoryEvent;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.LogUtil;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 下载的专辑
 */

public class DownStoryAblumListFragment extends AbstractLinearRecycleViewFregmengTwinkling<AblumBean> implements SwipeRefreshLayout.OnRefreshListener, IShowLoadingDialogListner {
    private DownloadAblumRecyclerAdapter adapter;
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
        // Keeps this fragment instance across configuration changes, so the adapter field and its
        // data survive a rotation.
        setRetainInstance(true);
        // Must be paired with the unregister in onDestroyView; the @Subscribe handlers below only
        // fire while registered.
        BusProvider.getInstance().register(this);

        //隐藏top view
        if(view != null) {
            view.findViewById(R.id.mydown_view_play_all).setVisibility(View.GONE);
            view.findViewById(R.id.view_downloading).setVisibility(View.GONE);
        }
        // Pull-to-refresh is off, so data loads only here and on bus events.
        refreshLayout.setEnableRefresh(false);
        //获取当前Tab的数据
        onRefresh();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Kept in a field so onPostExecute and the event handlers can reach the adapter's data.
        adapter = new DownloadAblumRecyclerAdapter();
        adapter.setShowLoadingDialogListner(this);
        getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        return adapter;
    }

    @Override
    public void onLoadMore() {
        // There is no paging: one refresh loads every album, so load-more completes at once.
        adapterLoadComplete();
    }

    @Override
    public void onRefresh() {
        // bfresh ensures the refreshing view is shown only on the first refresh, not on
        // event-driven reloads.
        if(!bfresh){
            bfresh = true;
            showFreshingView();
        }
        page = 0;
        new AsyncTask<Void, Void, List<AblumBean>>(){

            @Override
            protected List<AblumBean> doInBackground(Void... voids) {
                // Runs in doInBackground because it reads the download store; 489 is passed
                // through as is.
                List<AblumBean> fileDownloaderModels = DownloaderManager.getInstance().getAllAblums(489);
                // Also runs off the main thread, because it parses JSON and queries the manager
                // once per story; it may shrink this list before it is returned.
                parseHavedownloadcount(fileDownloaderModels);
                return fileDownloaderModels;
            }

            @Override
            protected void onPostExecute(List<AblumBean> fileDownloaderModels) {
                super.onPostExecute(fileDownloaderModels);
                endFreshingView();
                if(fileDownloaderModels != null && fileDownloaderModels.size() > 0){
                    adapterFresh(fileDownloaderModels);
                }
                if(fileDownloaderModels == null || fileDownloaderModels.size() == 0){
                    // Clears stale rows before showing the empty placeholder, for both a null and
                    // an empty result.
                    adapter.setNewData(null);
                    adapterEmptyByDownload(R.drawable.ic_my_download,"还没有下载专辑","下载后可以离线收听哦~");
                }
            }
        }.execute();
    }
    /**
     * For each album, each story's download id is rebuilt from its voice url by
     * FileDownloadUtils.generateId. An album survives only if a record with storyid > 0 is found
     * among the stories scanned up to the first finished one. The check stops once cout is above
     * zero or a record is found. Example: stories A (record, unfinished), B (finished), C
     * (finished) give bExitTasks true at A and havedownloadcount 2.
     */
    public static void parseHavedownloadcount(List<AblumBean> fileDownloaderModels) {
        if(fileDownloaderModels != null && fileDownloaderModels.size() > 0) {
            Iterator< AblumBean> sListIterator = fileDownloaderModels.iterator();
            while (sListIterator.hasNext() ) {
                AblumBean aBlume = sListIterator.next();
                // If liststory parses to null or an empty list, bExitTasks stays false, so the
                // album is removed and deleted.
                List<StoryBean> listb = JSON.parseArray(aBlume.liststory,StoryBean.class);
                int  cout = 0;
                boolean bExitTasks = false;
                if(listb != null && listb.size() > 0) {
                    for (int j = 0;j<listb.size();j++) {
                        int downloadHashId = FileDownloadUtils.generateId(listb.get(j).getVoiceurl(),"ks不在使用");
                        //专辑是否还在下载列表中
                        if(cout == 0 && !bExitTasks  ){
                            StoryBean st = DownloaderManager.getInstance().getStoryBeanById(downloadHashId);
                            if(st != null && st.getStoryid() > 0){
                                bExitTasks = true;
                            }
                        }
                        //已下载完成的
                        if(DownloaderManager.getInstance().isFinish(downloadHashId)){
                            cout ++;
                        }
                    }
                }
                if(!bExitTasks){
                    // Removing through the iterator lets the loop continue without a
                    // ConcurrentModificationException.
                    sListIterator.remove();
                    // Deletes the album from the manager's store, not just from this list, so
                    // later loads no longer return it.
                    DownloaderManager.getInstance().deleteAblum(aBlume.getAblumid());
                    LogUtil.e("删除了专辑 "+aBlume.getAblumname());
                }else {
                    // The parsed stories are stored so parseHavedownloadcount_DeleteOneStory can
                    // later match albums by voice url.
                    aBlume.setList(listb);
                    aBlume.havedownloadcount = cout;
                }
            }
        }
    }

    /**
     * 一集下载完成或一集被删除时，更新所属专辑的已下载数
     * @param ablumBeanList fragment持有的数据
     * @param isDownloadoverOrDelete true = 下载完成，已下载数加1；false = 删除，已下载数减1
     * @param addOrdeleteStoryUrl 下载完成或被删除的故事的音频地址
     * @return 是否需要刷新adapter
     */
    public static boolean parseHavedownloadcount_DeleteOneStory(List<AblumBean> ablumBeanList, boolean isDownloadoverOrDelete,String addOrdeleteStoryUrl) {
        boolean isNeedNotifyAdapter = false;
        if(TextUtils.isEmpty(addOrdeleteStoryUrl)){
            return false;
        }
        if(ablumBeanList != null && ablumBeanList.size() > 0) {
            // Every album is scanned, so a url found in several albums changes each of them; the
            // break limits each album to one change.
            for (int i = 0;i<ablumBeanList.size();i++) {
                AblumBean aStory = ablumBeanList.get(i);
                List<StoryBean> listStory = aStory.getList();
                if(listStory != null && listStory.size() > 0) {
                    for (int j = 0;j<listStory.size();j++) {
                        if(listStory.get(j).getVoiceurl().equals(addOrdeleteStoryUrl) ){
                            if(isDownloadoverOrDelete){
                                aStory.havedownloadcount = aStory.havedownloadcount+1;
                            }else {
                                aStory.havedownloadcount = aStory.havedownloadcount-1;
                            }
                            isNeedNotifyAdapter = true;
                            // Clamps to zero. Example: count 0 plus one delete gives -1, which
                            // becomes 0.
                            if(aStory.havedownloadcount <= 0){
                                aStory.havedownloadcount = 0;
                            }
                            break;
                        }
                    }
                }
            }
        }
        return isNeedNotifyAdapter;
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
        // A batch delete can remove whole albums, so counts are rebuilt with a full reload.
        onRefresh();
    }

    @Subscribe
    public void onEventOneItemDownloadOver(DownlaodOneStoryEvent event) {
        if(event != null && !TextUtils.isEmpty(event.url)){
            oneAddOrDelete(true,event.url);
        }
    }

    @Subscribe
    public void onEventNotifyData(DeleteOneStory event) {
        // When nothing is listed, the empty placeholder is shown before any count adjustment.
        if(adapter == null || adapter.getData() == null || adapter.getData().size() == 0){
            endFreshingView();
            adapterEmptyByDownload(R.drawable.ic_my_download,"还没有下载专辑","下载后可以离线收听哦~");
        }
        if(event.alreadyDeleteStory != null){
            oneAddOrDelete(false,event.alreadyDeleteStory.getVoiceurl());
        }
    }

    private void oneAddOrDelete(final boolean bAddorDelete, final String urlDel) {

        if(adapter != null && adapter.getData() != null ){
            // abs is the adapter's own list, so the background task changes counts in place and
            // only the notify happens on the main thread.
            final List<AblumBean> abs = adapter.getData();
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... voids) {
                    return parseHavedownloadcount_DeleteOneStory(abs,bAddorDelete,urlDel);
                }
                @Override
                protected void onPostExecute(Boolean b) {
                    super.onPostExecute(b);
                    // Notifies only when some album contained the url.
                    if (b){
                        adapter.notifyDataSetChanged();
                    }
                }
            }.execute();
        }
    }
}
