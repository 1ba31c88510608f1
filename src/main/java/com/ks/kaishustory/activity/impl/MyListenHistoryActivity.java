/*
 * Lists the stories already listened to, paging them from the local story database instead of the
 * network. onRefresh reads the total count into sum, loads page 0, and allows load-more while the
 * adapter holds fewer items than sum. onLoadMore advances page and reads the next page at once,
 * then appends it after a 200 ms background pause. The adapter is built once in getAdapter and
 * registered as the load-more listener. onDestroy removes the adapter's download listener from the
 * DownloaderManager singleton.
 */
package com.ks.kaishustory.activity.impl;

import android.os.AsyncTask;
import android.os.Bundle;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.adapter.MyListenHistoryRecyclerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.utils.LogUtil;

import java.util.List;

public class MyListenHistoryActivity extends BaseCommonAudioColumnRecycleViewActivity implements UpdateNotify<StoryBean> {

    private KSStoryDatabaseHelper databaseHelper;
    private MyListenHistoryRecyclerAdapter adapter;
    /**
     * Total number of listened stories, read in onRefresh; compared with the adapter's size to
     * decide whether more pages remain.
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
        // onRefresh reads the database directly here, and it must run before any onLoadMore,
        // because it is the only place that sets databaseHelper.
        showFreshingView();
        onRefresh();
    }

    @Override
    public void onDestroy() {
        // Detaches the adapter's download listener from the shared manager before the activity
        // goes away; if no adapter was ever built, null is passed.
        DownloaderManager.getInstance().removeFileDownloadListener(adapter != null ? adapter.getFileDownloadListener() : null);
        super.onDestroy();
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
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
        if (!bCanloadMore) {
            LogUtil.e("adapterLoadComplete");
            adapterLoadComplete();
        } else {
            LogUtil.e("adapterLoad");
            // page is 0 after onRefresh, so the first load-more reads page 1 of page_size (10)
            // stories.
            page++;
            final List<StoryBean> storyBeens = databaseHelper.getPageListnedStorys(page, page_size);
            if (storyBeens != null && storyBeens.size() > 0) {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            // Sleeps 200 ms on a background thread; onPostExecute then appends the
                            // page on the main thread after that pause.
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        adapterLoadMore(storyBeens);
                        // Example: sum 25 and page_size 10; after the refresh the adapter holds
                        // 10, one load gives 20 (20 < 25, continue), and the next gives 25, which
                        // turns load-more off.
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
            // Runs right away, before the delayed append in onPostExecute has happened.
            endFreshingView();
        }
    }

    @Override
    public void onRefresh() {
        // The singleton helper is fetched again on every refresh, and the count is re-read, so new
        // history entries change sum.
        databaseHelper = KSStoryDatabaseHelper.getInstance();
        sum = databaseHelper.getListnedStorysCount();
        page = 0;
        List<StoryBean> storyBeens = databaseHelper.getPageListnedStorys(0, page_size);
        if (storyBeens != null && storyBeens.size() > 0) {
            endFreshingView();
            adapterFresh(storyBeens);
            // Same rule as in onLoadMore: load-more stays on only while the adapter holds fewer
            // items than the database count.
            if (adapter.getData().size() < sum) {
                bCanloadMore = true;
            } else {
                bCanloadMore = false;
            }
        } else {
            endFreshingView();
            adapterEmpty(R.drawable.empty_listened, "还没有听过故事", true);
        }
    }

    /**
     * UpdateNotify callback: if the adapter has become empty after an item action, it switches to
     * the empty placeholder.
     */
    @Override
    public void onItemClick(StoryBean storyBean) {
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            endFreshingView();
            adapterEmpty(R.drawable.empty_listened, "还没有听过故事", true);
        }
    }

    @Override
    protected void onEmptyViewClick() {
        super.onEmptyViewClick();
        // Tapping the empty placeholder reloads the first page from the database.
        onRefresh();
    }
}
