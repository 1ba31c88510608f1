/*
 * Lists downloads that are not yet finished, as the download manager reports them, with controls
 * to start or pause all tasks and to open batch delete. The list is reloaded from the manager on
 * every resume and after a payment event that names products. A finished-download event instead
 * removes the matching row in place by voice URL. The play button's label doubles as state:
 * startOrPause reads its text to choose a direction, and startPauseFunction is what sets it.
 * renweiPause records a pause forced by opening batch delete, so the next non-empty refresh starts
 * all tasks again.
 */
package com.ks.kaishustory.pages.mydownload;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.minepage.ui.adapter.DownloadStoryRecyclerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.DeleteOneStory;
import com.ks.kaishustory.event.DownlaodOneStoryEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.minepage.ui.activity.MyBatchDeleteActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MyDownloading extends BaseCommonAudioColumnRecycleViewActivity implements SwipeRefreshLayout.OnRefreshListener {
    private DownloadStoryRecyclerAdapter adapter;
    ImageView iv_play;
    TextView tv_play;
    /**
     * Set when a batch-delete tap pauses running downloads; renweiPauseNeedToStart clears it and
     * restarts all tasks.
     */
    boolean renweiPause=false;
    @Override
    protected boolean isFragmentPage() {
        return false;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
    }

    @Override
    protected String getUmPageRealName() {
        return "正在下载";
    }

    @Override
    protected String getMidTitleName() {
        return "正在下载";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_my_downloading;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        AnalysisBehaviorPointRecoder.down_loading_show();
        // Pull-to-refresh is off; the list is reloaded by onResume instead.
        refreshLayout.setEnableRefresh(false);
        uiInit();
        showFreshingView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Syncs the button with the manager before reloading, since tasks may have changed while
        // the screen was away.
        if (DownloaderManager.getInstance().isDownloading()) {
            startPauseFunction(true);
        } else {
            startPauseFunction(false);
        }
        onRefresh();
    }

    private void uiInit() {
        View tv_delete = findViewById(R.id.tv_delete);
        // Each control is looked up separately, and only views found in the layout get this
        // activity as their click listener.
        if (tv_delete != null) {
            tv_delete.setOnClickListener(this);
        }

        View iv_delete = findViewById(R.id.iv_delete);
        if (iv_delete != null) {
            iv_delete.setOnClickListener(this);
        }

        tv_play = (TextView) findViewById(R.id.tv_play);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        if (tv_play != null) {
            tv_play.setOnClickListener(this);
        }

        if (iv_play != null) {
            iv_play.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        // The base class handles any clicks this switch does not.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.tv_delete://批量删除
            case R.id.iv_delete://批量删除
                AnalysisBehaviorPointRecoder.down_loading_delete_batch();
                if (adapter != null) {
                    // Running downloads are paused before the list is handed over, and the flag
                    // lets the next refresh resume them.
                    if (DownloaderManager.getInstance().isDownloading()) {
                        DownloaderManager.getInstance().pauseAllTask();
                        renweiPause=true;
                        startPauseFunction(false);
                        notifyAdpater();

                    }
                    // The batch delete screen receives a new list holding the same items through a
                    // static field, so removals there do not change this adapter's list.
                    ArrayList<StoryBean> newList = new ArrayList<>();
                    newList.addAll(adapter.getData());
                    MyBatchDeleteActivity.finishStorys = newList;
                    Intent it = new Intent(getContext(), MyBatchDeleteActivity.class);
                    it.putExtra("fromWhere", 3);
                    CommonUtils.startActivity(getContext(), it);
                    overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
                }
                break;

            case R.id.iv_play: //全部开始/暂停
            case R.id.tv_play: //全部开始/暂停
                // Taps that the guard reports as too fast are ignored.
                if (!CommonUtils.isFastClick1s()) {
                    startOrPause();
                }

                break;
        }
    }


    /**
     * true shows the pause-all label and icon, meaning tasks are running; false shows start-all.
     */
    private void startPauseFunction(boolean toStart) {
        if (toStart) { //开始
            tv_play.setText("全部暂停");
            iv_play.setImageResource(R.drawable.qinzi1_topause_green);
        } else { //暂停
            tv_play.setText("全部开始");
            iv_play.setImageResource(R.drawable.qinzi1_tostart_green);

        }
    }

    /**
     * Does nothing offline. The direction comes from the current label: any text other than the
     * start-all label means tasks are running, so it pauses; otherwise it starts them.
     */
    private void startOrPause() {
        if (CommonUtils.isNetworkAvailable()) {
            if (!"全部开始".equals(tv_play.getText())) {
                startPauseFunction(false);
                showLoadingDialog();


                AnalysisBehaviorPointRecoder.down_loading_all_pause();
                DownloaderManager.getInstance().pauseAllTask();
                notifyAdpater();
            } else {

                AnalysisBehaviorPointRecoder.down_loading_all_start();
                if (CommonUtils.isNetworkAvailable()) {
                    // On a cellular connection, starting waits for confirmation in the tip dialog,
                    // whose listener runs the same start steps without the loading dialog.
                    if (CommonUtils.is3GConnected()) {
                        CommonUtils.show3GDownloadTipDialog(getContext(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startPauseFunction(true);
                                DownloaderManager.getInstance().startAllTaskInOrder();
                                notifyAdpater();
                            }
                        });

                    } else {
                        showLoadingDialog();
                        startPauseFunction(true);
                        DownloaderManager.getInstance().startAllTaskInOrder();
                        notifyAdpater();
                    }
                }
            }
        }
    }

    /**
     * Posts the redraw 800 ms later on the calling thread's looper, then ends the refreshing
     * indicator.
     */
    private void notifyAdpater() {
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                getAdapter().notifyDataSetChanged();
                endFreshingView();
            }
        };
        handler.postDelayed(runnable, 800);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Created lazily once, so the item touch listener is added to the recycler view only a
        // single time.
        if (adapter == null) {
            adapter = new DownloadStoryRecyclerAdapter(false, true);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }

    @Override
    protected void onDestroy() {
        // Detaches the adapter's listener from the manager singleton so it stops calling into this
        // screen; null is passed if no adapter was made.
        DownloaderManager.getInstance().removeFileDownloadListener(adapter != null ? adapter.getFileDownloadListener() : null);
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // There is no paging, so a load-more request completes at once.
        adapterLoadComplete();
    }

    @Override
    public void onRefresh() {
        // The whole list comes from the manager in one call, so page is only reset.
        page = 1;
        endFreshingView();
        List<StoryBean> unOvers = DownloaderManager.getInstance().functionUnOverAll();

        // A non-empty result shows the play-all bar, replaces the adapter data with a copy and may
        // resume tasks paused for batch delete.
        if (unOvers != null && unOvers.size() > 0) {
            ArrayList<StoryBean> sts = new ArrayList<>();
            sts.addAll(unOvers);
            findViewById(R.id.mydown_view_play_all).setVisibility(View.VISIBLE);
            adapterFresh(sts);
            renweiPauseNeedToStart();
        }
        if (unOvers == null || unOvers.size() == 0) {
            showEmp();
        }

    }

    private void renweiPauseNeedToStart() {
        if (renweiPause) {
            renweiPause = false;
            DownloaderManager.getInstance().startAllTaskInOrder();
            startPauseFunction(true);
            notifyAdpater();
        }
    }

    private void showEmp() {
        findViewById(R.id.mydown_view_play_all).setVisibility(View.GONE);
        endFreshingView();
        // Clears the adapter data before showing the empty view; this uses adapter directly, which
        // getAdapter creates.
        adapter.setNewData(null);
        adapterEmptyWithoutTabLayout(R.drawable.ic_my_download, "还没有正在下载的内容哦~", false, null);

    }

    //小故事删除
    @Subscribe
    public void onEventNotifyData(DeleteOneStory event) {
        // Only switches to the empty view when the list is already empty; otherwise the deletion
        // is ignored here.
        if (adapter == null || adapter.getData() == null || adapter.getData().size() == 0) {
            showEmp();
        }
    }


    @Subscribe
    public void onEventOneItemDownloadOver(DownlaodOneStoryEvent event) {
        if (event != null) {
            String voiceUrl = event.url;
            if (!TextUtils.isEmpty(voiceUrl)) {
                if (adapter != null && adapter.getData() != null) {
                    List<StoryBean> ListSt = adapter.getData();
                    // Only the first row whose voice URL equals the event's URL is removed,
                    // notifying the removal before taking it out of the data, and the button is
                    // then re-synced with the manager.
                    for (int i = 0; i < ListSt.size(); i++) {
                        if (event.url.equals(ListSt.get(i).getVoiceurl())) {
                            adapter.notifyItemRemoved(i);
                            adapter.getData().remove(i);
                            if (adapter == null || adapter.getData().size() == 0) {
                                showEmp();
                            }
                            if (DownloaderManager.getInstance().isDownloading()) {
                                startPauseFunction(true);
                            } else {
                                startPauseFunction(false);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    @Subscribe
    public void onEventpayOk(PayOkEvent event) {
        if (event != null) {
            List<Integer> productids = event.productids;
            // Reloads only when the event names at least one product.
            if (productids != null && productids.size() != 0) {
                onRefresh();
            }
        }
    }


}
