/*
 * Shows the stories of one album, handed over through the two static fields, so the user can
 * select them and queue them for download. The caller must set finishAlbumData and finishStorys
 * before this screen starts. onRefresh reads finishStorys on a background thread, checks each
 * story against DownloaderManager by voice URL, and fills the adapter. The select-all row flips
 * every item's flag, and setView_delete then updates the download button and the count label. The
 * download button checks the network, asks for confirmation on 3G, and passes the selected stories
 * with the album to DownloaderManager. Both statics are cleared when the right title view finishes
 * the screen and again in onDestroy.
 */
package com.ks.kaishustory.pages.mydownload;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.minepage.ui.adapter.MyBatchDownloadRecyclerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyBatchDownloadActivity extends BaseCommonAudioColumnRecycleViewActivity {
    private MyBatchDownloadRecyclerAdapter adapter;
    private ImageView iv_all_select;
    private View view_delete;
    /**
     * Starts true, and onRefresh only ever sets it to false, when some story has no downloader
     * entry for its voice URL. It is never reset, and while it stays true the select-all control
     * is disabled.
     */
    private boolean isAllInDownloading = true;
    private View view_selectLayout;
    private TextView tv_rightview;
    private TextView mSelectedCountTv;

    /**
     * Static handoff read by onRefresh and downLoadStorys. It is nulled on the right-button finish
     * and in onDestroy, so it must be set again before each launch.
     */
    public static AblumBean finishAlbumData=null;
    public static  List<StoryBean> finishStorys=null;

    @Override
    protected String getUmPageRealName() {
        return "批量处理";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_batch_download;
    }

    @Override
    protected String getMidTitleName() {
        return "批量处理";
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        AnalysisBehaviorPointRecoder.batch_delete_show();
        tv_rightview = (TextView) findViewById(R.id.tv_rightview);
        tv_rightview.setText("完成");
        tv_rightview.setOnClickListener(this);

        View iv_back = findViewById(R.id.iv_back);
        if (iv_back != null) {
            iv_back.setVisibility(View.INVISIBLE);
        }
        // Pull-to-refresh is off, so the list loads only once, through the direct onRefresh call
        // below, whose onPostExecute ends the freshing view.
        refreshLayout.setEnableRefresh(false);
        showFreshingView();

        onRefresh();
        // This runs after onRefresh starts its task, but onPostExecute is posted to the main
        // thread and runs only after initView returns, so iv_all_select and view_selectLayout are
        // already bound when it uses them.
        selectUiInit();
    }

    private void selectUiInit() {
        view_selectLayout = findViewById(R.id.batch_download_view_select);
        view_selectLayout.setOnClickListener(this);
        mSelectedCountTv = (TextView) findViewById(R.id.batch_download_select_count_tv);
        iv_all_select = (ImageView) findViewById(R.id.batch_download_iv_all_select);
        view_delete = findViewById(R.id.batch_download_down_v);
        view_delete.setOnClickListener(this);
    }

    /**
     * This changes only the icon state; the items' select flags are left as they are.
     */
    public void doSelectAll(boolean isAllSelect) {
        if (iv_all_select != null)
            iv_all_select.setSelected(isAllSelect);
    }

    /**
     * Selects or clears the download button. When b is true and the list is non-empty, the label
     * counts selected items that have no downloader entry yet. For example, with 5 items, 3
     * selected and 1 of those already downloading, the label shows a count of 2. A count of zero,
     * b false, or a null or empty list hides the label. adapter must already exist, because
     * getData is called on it without a null check.
     */
    public void setView_delete(boolean b) {
        this.view_delete.setSelected(b);
        Log.e("lzm", "b=" + b);

        List<StoryBean> allStoryList = adapter.getData();
        if (b && allStoryList != null && !allStoryList.isEmpty()) {
            int tempSelcetCount = 0;
            // count selected stories that are not already in the downloader
            for (StoryBean storyItem : allStoryList) {
                StoryBean model = DownloaderManager.getInstance().getStoryBeanByUrl(storyItem.getVoiceurl());
                if (model == null) {
                    tempSelcetCount += storyItem.isbSelect() ? 1 : 0;
                }
            }
            Log.e("lzm", "tempSelcetCount=" + tempSelcetCount);
            if (tempSelcetCount > 0) {
                mSelectedCountTv.setVisibility(View.VISIBLE);
                mSelectedCountTv.setText("已选定" + tempSelcetCount + "个");
            } else {
                mSelectedCountTv.setVisibility(View.GONE);
            }
        } else {
            mSelectedCountTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The new select-all state is applied to every item, including stories already in the
        // downloader, but setView_delete counts only the ones not yet downloading.
        if (v.getId() == R.id.batch_download_view_select) {
            if (adapter != null && adapter.getData() != null) {
                iv_all_select.setSelected(!iv_all_select.isSelected());
                for (int i = 0; i < adapter.getData().size(); i++) {
                    adapter.getData().get(i).setbSelect(iv_all_select.isSelected());
                    adapter.notifyDataSetChanged();
                }
                setView_delete(iv_all_select.isSelected());
            }
        } else if (v.getId() == R.id.batch_download_down_v) {
            // If the button is not selected or there is no network, the method returns. On a
            // non-3G connection it downloads at once when any item is selected, and returns
            // otherwise. Only a 3G connection falls through to the confirmation dialog.
            if ( view_delete.isSelected() && CommonUtils.isNetworkAvailable() ) {
                if (!CommonUtils.is3GConnected()) {
                    for (StoryBean x : adapter.getData()) {
                        if (x.isbSelect()) {
                            downLoadStorys();
                            return;
                        }
                    }

                    return;
                }

            } else {
                return;
            }
            // The confirm action repeats the any-selected check, so downLoadStorys runs at most
            // once per confirmation.
            CommonUtils.show3GDownloadTipDialog(getContext(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (StoryBean x : adapter.getData()) {
                        if (x.isbSelect()) {
                            downLoadStorys();
                            return;
                        }
                    }


                }
            });
        } else if (v.getId() == R.id.tv_rightview) {
            // Clearing the statics before finish stops the next launch from reusing this album's
            // data.
            finishAlbumData=null;
            finishStorys=null;
            finish();
        }
    }

    private void downLoadStorys() {
        if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
            final boolean bAllSelect = iv_all_select.isSelected();
            showLoadingDialog();
            new AsyncTask<Void, Void, List<StoryBean>>() {
                @Override
                protected List<StoryBean> doInBackground(Void... voids) {
                    List<StoryBean> downloadStroyList = new ArrayList<>();
                    // Runs off the main thread. It keeps only selected stories with a story id
                    // above zero, so a selected story with id 0 is never queued.
                    for (StoryBean x : adapter.getData()) {
                        if (x.isbSelect() && x != null && x.getStoryid() > 0) {
                            downloadStroyList.add(x);
                        }
                    }
                    return downloadStroyList;
                }
                @Override
                protected void onPostExecute(List<StoryBean> downloadList) {
                    super.onPostExecute(downloadList);
                    // When no story qualifies, the downloader calls are skipped, but the UI reset
                    // and the toast below still run.
                    if (downloadList != null && downloadList.size() > 0) {
                        try {
                            // The album is registered before its tasks start. On an exception from
                            // either the selection is kept, a failure toast is shown and nothing
                            // below runs.
                            DownloaderManager.getInstance().addAblum(finishAlbumData, finishStorys);
                            DownloaderManager.getInstance().addTaskAndStart(downloadList);
                        } catch (Exception e) {
                            e.printStackTrace();
                            dismissLoadingDialog();
                            ToastUtil.showMessage("加入下载队列失败");
                            return;
                        }
                    }
                    // Clears the button and hides the label, but the items' select flags stay set;
                    // the refresh below redraws the rows from them.
                    setView_delete(false);
                    adapter.notifyDataSetChanged();
                    ToastUtil.showMessage("已加入下载队列");
                    mSelectedCountTv.setVisibility(View.GONE);

                    // When select-all was on, every story has just been queued, so select-all is
                    // disabled the same way onRefresh does it.
                    if (iv_all_select.isSelected()) {
                        iv_all_select.setImageResource(R.drawable.ic_download_unable);
                        view_selectLayout.setClickable(false);
                    }

                    // The loading dialog stays up for 350 ms after the toast before it is
                    // dismissed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                        }
                    }, 350);
                }
            }.execute();
        }
    }

    @Override
    public void onDestroy() {
        // Every loaded story's select flag is cleared before the static references are dropped.
        if (adapter != null && adapter.getData() != null) {
            for (StoryBean story : adapter.getData()) {
                story.setbSelect(false);
            }
        }
        finishAlbumData=null;
        finishStorys=null;
        // The adapter's download listener is removed from DownloaderManager. Null is passed when
        // no adapter was ever created.
        DownloaderManager.getInstance().removeFileDownloadListener(adapter!=null?adapter.getFileDownloadListener():null);
        super.onDestroy();
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // page_size is set on every call. The item touch listener is added only when the adapter
        // is first created, so it is never attached twice.
        page_size = 10;
        if (adapter == null) {
            adapter = new MyBatchDownloadRecyclerAdapter();
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }

    @Override
    public void onLoadMore() {
        // There is no paging, because the whole list comes from finishStorys, so load-more ends at
        // once.
        if (adapter != null) {
            adapter.loadMoreEnd(true);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        new AsyncTask<Void, Void, List<StoryBean>>() {
            @Override
            protected List<StoryBean> doInBackground(Void... voids) {
                // When finishStorys is null or empty, the loop is skipped and isAllInDownloading
                // stays true, so onPostExecute disables select-all even though nothing is listed.
                List<StoryBean> fileDownloaderModels = finishStorys;
                if (fileDownloaderModels != null && !fileDownloaderModels.isEmpty()) {
                    for (StoryBean storyItem : fileDownloaderModels) {
                        StoryBean model = DownloaderManager.getInstance().getStoryBeanByUrl(storyItem.getVoiceurl());
                        if (model == null) {
                            isAllInDownloading = false;
                        }
                    }
                }
                return fileDownloaderModels;
            }

            @Override
            protected void onPostExecute(List<StoryBean> fileDownloaderModels) {
                super.onPostExecute(fileDownloaderModels);
                endFreshingView();
                if (fileDownloaderModels!=null && fileDownloaderModels.size() > 0) {
                    adapterFresh(fileDownloaderModels);
                }
                if (isAllInDownloading) {
                    iv_all_select.setImageResource(R.drawable.ic_download_unable);
                    view_selectLayout.setClickable(false);
                }
            }
        }.execute();
    }

    @Override
    public void finish() {
        super.finish();
        // The popup exit animation is applied on every finish path, including the right title
        // button.
        overridePendingTransition(R.anim.popup_enter,R.anim.popup_exit);
    }

}
