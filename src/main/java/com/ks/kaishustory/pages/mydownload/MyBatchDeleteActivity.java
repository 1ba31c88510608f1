/*
 * Lets the user pick downloaded stories and delete them in one go. The list comes from the public
 * static finishStorys: onRefresh reads it on a background task and fills the adapter on the main
 * thread. Select-all flips each row's bSelect flag, and the delete button opens a confirmation
 * only when a row is selected. Confirming deletes those download tasks in the background, removes
 * the rows, reports the story ids and posts BatchDeleteEvent and DeleteAblumEvent. The screen
 * closes through "完成", or shortly after deleting while select-all is on, and onDestroy clears both
 * the row flags and finishStorys.
 */
package com.ks.kaishustory.pages.mydownload;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.minepage.ui.adapter.MyBatchDeleteRecyclerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.BatchDeleteEvent;
import com.ks.kaishustory.event.DeleteAblumEvent;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.MiscUtils;
import com.ks.kaishustory.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

public class MyBatchDeleteActivity extends BaseCommonAudioColumnRecycleViewActivity implements UpdateNotify<StoryBean> {
    @Override
    protected String getMidTitleName() {
        return "批量处理";
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
    }

    //来源类型，由启动 Intent 的 fromWhere 传入
    private int fromWhere = 1;
    private MyBatchDeleteRecyclerAdapter adapter;
    private View iv_all_select;

    /**
     * This shared input list is read by onRefresh. It is set to null when "完成" is tapped and again
     * in onDestroy.
     */
    public static List<StoryBean> finishStorys = null;
    private View view_delete;
    private TextView tv_rightview;

    @Override
    protected String getUmPageRealName() {
        return "批量处理";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_batch_delete;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        AnalysisBehaviorPointRecoder.batch_delete_show();
        tv_rightview = (TextView) findViewById(R.id.tv_rightview);
        tv_rightview.setText("完成");

        tv_rightview.setOnClickListener(this);
        View view = findViewById(R.id.iv_back);
        if (view != null) {
            // The back icon is hidden, so "完成" is the visible way out of this screen.
            view.setVisibility(View.INVISIBLE);
        }

        fromWhere = getIntent().getIntExtra("fromWhere", 1);

        // Pull-to-refresh is turned off. onRefresh runs only from here and from a click on the
        // empty view.
        refreshLayout.setEnableRefresh(false);

        showFreshingView();
        onRefresh();

        selectUiInit();

    }

    private void selectUiInit() {
        View view_select = findViewById(R.id.view_select);
        view_select.setOnClickListener(this);
        iv_all_select = findViewById(R.id.iv_all_select);

        view_delete = findViewById(R.id.view_delete);
        view_delete.setOnClickListener(this);

    }

    /**
     * This changes only the checked look of the all-select icon and leaves the rows' flags
     * untouched.
     */
    public void doSelectAll(boolean b) {
        if (iv_all_select != null) {
            iv_all_select.setSelected(b);
        }
    }

    /**
     * The delete button's selected state is set to match select-all when it is toggled and is
     * reset to false after a deletion.
     */
    public void setView_delete(boolean b) {
        view_delete.setSelected(b);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.view_select) {
            if (adapter != null && adapter.getData() != null) {
                // The icon is flipped first, and its new state is then copied to the delete button
                // and to every row's bSelect flag.
                iv_all_select.setSelected(!iv_all_select.isSelected());
                setView_delete(iv_all_select.isSelected());
                AnalysisBehaviorPointRecoder.batch_delete_check_all();
                for (int i = 0; i < adapter.getData().size(); i++) {
                    adapter.getData().get(i).setbSelect(iv_all_select.isSelected());
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (v.getId() == R.id.view_delete) {
            // The dialog opens only if at least one row is selected, and the break makes sure it
            // opens only once.
            for (StoryBean x : adapter.getData()) {
                if (x.isbSelect()) {
                    showConfirmDialog();
                    break;
                }
            }
        } else if(v.getId() == R.id.tv_rightview){
            //点击完成
            finishStorys = null;
            AnalysisBehaviorPointRecoder.batch_delete_over_click();
            finish();
        }
    }

    private void showConfirmDialog() {

        final MaterialDialog materialDialog = new MaterialDialog(getContext());
        materialDialog.setMessage("确定要删除吗?");

        materialDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (materialDialog != null) {
                    materialDialog.dismiss();
                }
                if (adapter == null || adapter.getData() == null || adapter.getData().size() <= 0) {
                    return;
                }

                // This is captured before deleting. When select-all was on, every row goes, so the
                // screen closes after the delay.
                final boolean toClose = iv_all_select.isSelected();

                showLoadingDialog();
                // The background task fills this list and onPostExecute reads it on the main
                // thread once doInBackground has returned.
                final List<StoryBean> removeData = new ArrayList<>();
                new AsyncTask<Void, Void, List<Integer>>() {
                    @Override
                    protected List<Integer> doInBackground(Void... params) {
                        List<Integer> deleteIds = new ArrayList<>();
                        // The loop only reads the adapter's list and does not remove anything from
                        // it. The rows are removed in onPostExecute.
                        Iterator<StoryBean> it = adapter.getData().iterator();
                        while (it.hasNext()) {
                            StoryBean x = it.next();
                            // Each selected row is collected for removal on the main thread and its download
                            // task deleted. Only positive story ids are collected for the report.
                            if (x.isbSelect()) {
                                // Every selected row is removed and its task deleted, but only
                                // stories with a positive id go into the reported ids.
                                if(x != null && x.getStoryid() > 0){
                                    deleteIds.add(x.getStoryid());
                                }
                                removeData.add(x);
                                DownloaderManager.getInstance().deleteTask(x);
                            }
                        }
                        return deleteIds;
                    }

                    @Override
                    protected void onPostExecute(List<Integer> deleteIds) {
                        super.onPostExecute(deleteIds);
                        // For example, with 5 rows of which 2 are selected, 3 rows remain after
                        // this removeAll.
                        adapter.getData().removeAll(removeData);
                        if(deleteIds != null && deleteIds.size() > 0){
                            JSONObject jsonObject = new JSONObject();
                            // The deleted ids are joined by MiscUtils.idsToString under
                            // "content_ids". This report is skipped when no id was positive.
                            jsonObject.put("content_ids",MiscUtils.idsToString(deleteIds));
                            AnalysisBehaviorPointRecoder.batch_delete_delete_click(jsonObject.toString());
                        }
                        BusProvider.getInstance().post(new BatchDeleteEvent());
                        adapter.notifyDataSetChanged();
                        ToastUtil.showMessage("删除成功");
                        BusProvider.getInstance().post(new DeleteAblumEvent());
                        // No rows are selected any more, so the delete button goes back to
                        // unselected.
                        setView_delete(false);
                        dismissLoadingDialog();
                        if (toClose) {
                            delayClose();
                        }
                    }
                }.execute();
            }


        });
        materialDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (materialDialog != null) {
                    materialDialog.dismiss();
                }
            }
        });
        materialDialog.show();

    }

    /**
     * The Handler is created on the thread that calls this, which here is the main thread in
     * onPostExecute. The activity finishes 600 ms later.
     */
    private void delayClose() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MyBatchDeleteActivity.this.finish();
            }
        }, 600);
    }


    @Override
    public void onDestroy() {

        // The bSelect flag is cleared on every remaining row, so no selection stays on these
        // StoryBean objects after the screen closes.
        if (adapter != null && adapter.getData() != null) {
            for (StoryBean storyBean : adapter.getData()) {
                storyBean.setbSelect(false);
            }
        }
        finishStorys = null;
        DownloaderManager.getInstance().removeFileDownloadListener(adapter != null ? adapter.getFileDownloadListener() : null);
        super.onDestroy();
    }


    @Override
    protected BaseQuickAdapter getAdapter() {
        page_size = 10;
        // The adapter is built once with this activity passed to it. Its item touch listener is
        // registered only at creation.
        if (adapter == null) {
            adapter = new MyBatchDeleteRecyclerAdapter(this);
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }


    @Override
    public void onLoadMore() {
        if (adapter != null) {
            // Passing true ends load-more, because the whole list arrives in a single refresh.
            adapter.loadMoreEnd(true);
        }

    }

    @Override
    public void onRefresh() {
        // All branches read the same static list, so a null or empty finishStorys always leads to
        // the empty state.
        page = 1;

        new AsyncTask<Void, Void, List<StoryBean>>() {
            @Override
            protected List<StoryBean> doInBackground(Void... params) {
                List<StoryBean> fileDownloaderModels;
                if (fromWhere == 1) {
                    fileDownloaderModels = finishStorys;//获取下载好做批量处理.
                } else if (fromWhere == 2) {
                    fileDownloaderModels = finishStorys;
                } else {
                    fileDownloaderModels = finishStorys;
                }
                return fileDownloaderModels;
            }

            @Override
            protected void onPostExecute(List<StoryBean> fileDownloaderModels) {
                super.onPostExecute(fileDownloaderModels);
                endFreshingView();

                if (fileDownloaderModels != null && fileDownloaderModels.size() > 0) {
                    adapterFresh(fileDownloaderModels);
                }

                // A null or empty result clears the adapter data and shows the empty view.
                // Clicking that view calls onRefresh again.
                if (fileDownloaderModels == null || fileDownloaderModels.size() == 0) {
                    adapter.setNewData(null);
                    adapterEmpty(R.drawable.ic_my_download, "还没有下载故事哦~", "", false, null);

                }

            }
        }.execute();
    }


    @Override
    public void onItemClick(StoryBean storyBean) {
        // When the adapter has no rows left, the refresh view is ended and the listened-empty view
        // is shown. A click with rows present does nothing here.
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            endFreshingView();

            adapterEmpty(R.drawable.ic_my_listened, "还没有听过的内容哦~", true);

        }
    }

    @Override
    protected void onEmptyViewClick() {
        super.onEmptyViewClick();
        onRefresh();
    }

    @Override
    public void finish() {
        super.finish();
        // A custom transition animation replaces the default exit animation every time the
        // activity finishes.
        overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
    }
}
