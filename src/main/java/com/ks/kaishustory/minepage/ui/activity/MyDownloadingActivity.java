/*
 * Shows the downloads that have not finished, with one button that starts or pauses every task and
 * a batch-delete entry. The list is read from AliyunKsDownManager.getUnOverTask on every onResume
 * and then shown in a DownloadStoryRecyclerAdapter. The text on the button doubles as its state:
 * startPauseFunction writes the text, and startOrPause reads it back to choose between start and
 * pause. Opening batch delete pauses running tasks and sets renweiPause. When the screen resumes
 * and tasks remain, the refresh starts them again. EventBus events remove finished items, show the
 * empty state after deletes and reload after a payment.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;
import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.DeleteOneStory;
import com.ks.kaishustory.event.DownlaodOneStoryEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.minepage.ui.adapter.DownloadStoryRecyclerAdapter;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MyDownloadingActivity extends BaseCommonAudioColumnRecycleViewActivity implements SwipeRefreshLayout.OnRefreshListener {

    private DownloadStoryRecyclerAdapter adapter;


    private TextView tv_play;
    private ImageView iv_play;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_downloading;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        AnalysisBehaviorPointRecoder.down_loading_show();
        // Pull-to-refresh is off, so the list reloads only through onResume and the payment event.
        refreshLayout.setEnableRefresh(false);
        uiInit();

        // The refreshing view shown here is ended by the onRefresh call that onResume makes.
        showFreshingView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Syncs the button with the manager's real state before reloading, because tasks may have
        // changed while the screen was hidden.
        if (AliyunKsDownManager.getInstance().isDownloadingRRR()) {
            startPauseFunction(true);
        } else {
            startPauseFunction(false);
        }
        onRefresh();
    }

    private void uiInit() {
        View tv_delete = findViewById(R.id.tv_delete);
        if (tv_delete != null)
            tv_delete.setOnClickListener(this);
        View iv_delete = findViewById(R.id.iv_delete);
        if (iv_delete != null)
            iv_delete.setOnClickListener(this);

        tv_play = findViewById(R.id.tv_play);
        iv_play = findViewById(R.id.iv_play);

        if (tv_play != null)
            tv_play.setOnClickListener(this);
        if (iv_play != null)
            iv_play.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.tv_delete || id == R.id.iv_delete) {
            AnalysisBehaviorPointRecoder.down_loading_delete_batch();
            //批量删除
            if (adapter != null) {
                // Running tasks are paused before leaving for batch delete, and renweiPause
                // records this so they can be resumed on return.
                if (AliyunKsDownManager.getInstance().isDownloadingRRR()) {
                    AliyunKsDownManager.getInstance().pauseAllTask();
                    renweiPause = true;
                    startPauseFunction(false);
                    notifyAdpater();
                }
                // Hands a fresh copy of the current rows to MyBatchDeleteActivity through its
                // static field instead of the intent; fromWhere 3 tags this caller.
                MyBatchDeleteActivity.finishStorys = new ArrayList<>();
                MyBatchDeleteActivity.finishStorys.addAll(adapter.getData());
                Intent intent = new Intent(getContext(), MyBatchDeleteActivity.class);
                intent.putExtra("fromWhere", 3);
                CommonUtils.startActivity(getContext(), intent);

                overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
            }
        } else if (id == R.id.tv_play || id == R.id.iv_play) {
            // Taps within one second of the last are dropped, so one start or pause runs per
            // burst.
            if (CommonUtils.isFastClick1s()) return;
            startOrPause();
        } else if (id == R.id.view_downloading) {
        }
    }


    /**
     * The label text must stay exactly "全部开始" for the start state, because startOrPause compares
     * against it. This also requires that uiInit found tv_play and iv_play.
     */
    private void startPauseFunction(boolean downloading) {
        if (downloading) {
            tv_play.setText("全部暂停");
            iv_play.setImageResource(R.drawable.qinzi1_topause_green);
        } else {
            tv_play.setText("全部开始");
            iv_play.setImageResource(R.drawable.icon_download_start);
        }
    }

    private void startOrPause() {
        // With no network nothing happens, whatever the current state.
        if (!CommonBaseUtils.isNetworkAvailable())
            return;
        if ("全部开始".equals(tv_play.getText())) {
            AnalysisBehaviorPointRecoder.down_loading_all_start();
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }
            // On a mobile connection a confirmation dialog comes first, and tasks start only in
            // its callback.
            if (CommonBaseUtils.is3GConnected()) {
                CommonUtils.show3GDownloadTipDialog(getContext(), v -> {
                    startPauseFunction(true);
                    AliyunKsDownManager.getInstance().startAllTaskInOrder();
                    notifyAdpater();
                });
            } else {
                showLoadingDialog();
                startPauseFunction(true);
                AliyunKsDownManager.getInstance().startAllTaskInOrder();
                notifyAdpater();
            }
        } else {
            startPauseFunction(false);
            showLoadingDialog();
            AnalysisBehaviorPointRecoder.down_loading_all_pause();
            AliyunKsDownManager.getInstance().pauseAllTask();
            notifyAdpater();
        }
    }

    private void notifyAdpater() {
        // Redraws the list and ends the refresh view 800 ms after being called, so the rows are
        // rebuilt from task state as it stands then.
        new Handler().postDelayed(() -> {
            getAdapter().notifyDataSetChanged();
            endFreshingView();
        }, 800);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Created once, so the item touch listener is added to the RecyclerView only one time.
        if (adapter == null) {
            adapter = new DownloadStoryRecyclerAdapter(false, true);
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }

    @Override
    protected void onDestroy() {
        // Detaches the adapter's download listener before teardown; if no adapter was ever
        // created, null is passed.
        DownloaderManager.getInstance().removeFileDownloadListener(adapter != null ? adapter.getFileDownloadListener() : null);
        super.onDestroy();
    }


    @Override
    public void onLoadMore() {
        // The whole unfinished list loads at once, so load-more completes at once.
        adapterLoadComplete();
    }

    @Override
    public void onRefresh() {
        page = 1;
        endFreshingView();
        // The manager's list is copied before it reaches the adapter, and a non-empty result shows
        // the play-all bar.
        List<StoryBean> downloading = AliyunKsDownManager.getInstance().getUnOverTask();
        if (downloading != null && downloading.size() > 0) {
            List<StoryBean> downloadDatas = new ArrayList<>();
            downloadDatas.addAll(downloading);
            adapterFresh(downloadDatas);
            findViewById(R.id.mydown_view_play_all).setVisibility(View.VISIBLE);
            // Runs only when tasks remain. For example, pause for batch delete, delete some items,
            // return with two left: both restart. If none are left, renweiPause stays true.
            renweiPauseNeedToStart();
        }


        // Both null and empty results lead to the empty state.
        if (downloading == null || downloading.size() == 0) {
            showEmp();
        }

    }


    private boolean renweiPause = false;

    private void renweiPauseNeedToStart() {
        if (renweiPause) {
            renweiPause = false;
            AliyunKsDownManager.getInstance().startAllTaskInOrder();
            startPauseFunction(true);
            notifyAdpater();
        }
    }

    private void showEmp() {
        // Hides the play-all bar, clears the rows and shows the empty picture with "还没有正在下载的内容哦~"
        // without a tab layout.
        findViewById(R.id.mydown_view_play_all).setVisibility(View.GONE);
        endFreshingView();
        adapter.setNewData(null);
        adapterEmptyWithoutTabLayout(R.drawable.ic_my_download,"还没有正在下载的内容哦~",false,null);

    }



    /****************************************EventBus*************************************/

    @Subscribe
    public void onEventNotifyData(DeleteOneStory event) {
        // Only switches to the empty state once no rows remain; otherwise the list is left as it
        // is.
        if (adapter == null || adapter.getData() == null || adapter.getData().size() == 0) {
            showEmp();
        }
    }

    @Subscribe
    public void onEventOneItemDownloadOver(DownlaodOneStoryEvent event) {
        // Matches the finished download to a row by getIdTypeKey, and only the first matching row
        // is removed.
        if (event == null || TextUtils.isEmpty(event.downloadId)) return;
        if (adapter == null || adapter.getData() == null) return;
        List<StoryBean> storyBeans = adapter.getData();
        for (int i = 0; i < storyBeans.size(); i++) {
            StoryBean item = storyBeans.get(i);
            if (item == null) continue;
            if (event.downloadId.equals(item.getIdTypeKey())) {

                adapter.notifyItemRemoved(i);
                adapter.getData().remove(i);
                if (adapter == null || adapter.getData().size()==0){
                    showEmp();
                }
                //删除后 更新全部开始/暂停状态
                if (AliyunKsDownManager.getInstance().isDownloadingRRR()) {
                    startPauseFunction(true);
                } else {
                    startPauseFunction(false);
                }
                break;
            }
        }
    }


    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        // Reloads only when the payment event carries at least one product id.
        if (event == null) return;
        List<Integer> productids = event.productids;
        if (productids == null || productids.size() == 0) return;
        onRefresh();
    }

    @Override
    protected String getTitleName() {
        return "正在下载";
    }

    @Override
    protected String getUmPageName() {
        return "正在下载";
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "down_loading";
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
