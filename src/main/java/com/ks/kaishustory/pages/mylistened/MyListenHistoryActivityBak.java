/*
 * Lists the stories the user has listened to, read page by page from the local story database
 * rather than the network. onRefresh loads the total count and the first page, then sets
 * bCanloadMore by comparing the adapter's row count with that total. onLoadMore reads the next
 * page and appends it after a short background delay, updating the same flag. databaseHelper is
 * assigned only in onRefresh, so onRefresh must run before onLoadMore; initView calls it right
 * away. A payment event with product ids reloads the list, and onDestroy detaches the adapter's
 * download listener from the downloader manager.
 */
package com.ks.kaishustory.pages.mylistened;

import android.os.AsyncTask;
import android.os.Bundle;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.MyListenHistoryRecyclerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.utils.LogUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我听过的内容列表
 */
public class MyListenHistoryActivityBak extends BaseCommonAudioColumnRecycleViewActivity implements UpdateNotify<StoryBean> {


    private MyListenHistoryRecyclerAdapter adapter;
    private KSStoryDatabaseHelper databaseHelper;
    /**
     * Total number of listened stories in the database, compared with the adapter size to decide
     * whether another page remains.
     */
    private int sum = 0;

    @Override
    protected String getMidTitleName() {
        return "我听过的";
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {

    }

    @Override
    protected String getUmPageRealName() {
        return "我听过的";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_my_listen_history;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalysisBehaviorPointRecoder.my_heard_show();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Pull-to-refresh is off; the list reloads only here, on empty-view clicks and on payment
        // events.
        refreshLayout.setEnableRefresh(false);
        showFreshingView();
        onRefresh();
    }

    @Override
    public void onDestroy() {
        // The listener is removed before super.onDestroy; if the adapter was never created, null
        // is passed.
        DownloaderManager.getInstance().removeFileDownloadListener(adapter != null ? adapter.getFileDownloadListener() : null);
        super.onDestroy();
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        page_size = 10;
        if (adapter == null) {
            adapter = new MyListenHistoryRecyclerAdapter(this);
            // The activity itself is the load-more listener, so reaching the end of the list calls
            // onLoadMore.
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListener);
        }
        return adapter;
    }

    @Override
    public void onLoadMore() {
        if (!bCanloadMore) {
            LogUtil.e("adapterLoadComplete");
            adapterLoadComplete();
        } else {

            LogUtil.e("adapterLoad");
            // The page advances before the query, so after onRefresh reads page 0 the first
            // load-more reads page 1.
            page++;
            final List<StoryBean> storyBeens = databaseHelper.getPageListnedStorys(page, page_size);
            if (storyBeens != null && storyBeens.size() > 0) {
                // The page is already read on the calling thread; the task only sleeps 200 ms in
                // the background, then onPostExecute appends the rows on the main thread.
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        MyListenHistoryActivityBak.this.adapterLoadMore(storyBeens);
                        // With sum 25 and page_size 10, the adapter holds 20 rows after page 1, so
                        // more is allowed; after page 2 it holds 25, so loading stops.
                        if (adapter.getData().size() < sum) {
                            bCanloadMore = true;
                        } else {
                            bCanloadMore = false;
                        }
                    }
                }.execute();
            } else {
                adapterLoadComplete();
            }
            // This runs immediately, before the delayed append finishes.
            endFreshingView();
        }
    }

    @Override
    public void onRefresh() {
        databaseHelper =  KSStoryDatabaseHelper.getInstance();
        sum = databaseHelper.getListnedStorysCount();
        page = 0;
        List<StoryBean> storyBeens = databaseHelper.getPageListnedStorys(0, page_size);
        if (storyBeens != null && storyBeens.size() > 0) {
            endFreshingView();
            adapterFresh(storyBeens);
            // Same rule as load-more: with sum 7, a first page of 7 rows sets the flag to false.
            if (adapter.getData().size() < sum) {
                bCanloadMore = true;
            } else {
                bCanloadMore = false;
            }
        } else {
            endFreshingView();
            adapterEmptyWithoutTabLayout(R.drawable.ic_my_listened, "还没有听过的内容哦~", true, null);
        }
    }

    @Override
    public void onItemClick(StoryBean storyBean) {
        // When a click callback finds the adapter without rows, the empty view replaces the list.
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            endFreshingView();
            adapterEmptyWithoutTabLayout(R.drawable.ic_my_listened, "还没有听过的内容哦~", true, null);
        }
    }

    @Override
    protected void onEmptyViewClick() {
        super.onEmptyViewClick();
        onRefresh();
    }

    @Subscribe
    public void onEventpayOk(PayOkEvent event) {
        // Any payment event carrying at least one product id reloads the list from page 0.
        if (event != null) {
            List<Integer> productids = event.productids;
            if (productids != null && productids.size() != 0) {
                onRefresh();
            }
        }

    }
}
