/*
 * A list row holder that shows one item's download state through a circular progress view and a
 * state icon, keeping at most one of the two visible. ylcDownloadStateRRR asks the
 * AliyunKsDownManager singleton about the item and picks one update method; the adapter's download
 * listener calls the same update methods later as progress arrives. The id stored by setDownloadId
 * is what RecyclerArrayAdaperDownload compares against before routing a callback here. setData
 * fixes the progress maximum at 100, so every progress value passed in is a percentage.
 */
package com.ks.kaishustory.adapter.base;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.finalteam.filedownloaderfinal.AliyunDownListener;
import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.StoryBean;

public abstract class BaseViewHolderDownload<M> extends BaseViewHolder<M> {
    protected ImageView iv_state;
    protected final DonutProgress progressBar;
    /**
     * Download id of the item currently bound; null makes
     * RecyclerArrayAdaperDownload.checkCurrentHolderRRR reject this holder.
     */
    protected String id;
    /**
     * 下载的视图
     */
    public BaseViewHolderDownload(ViewGroup parent, @LayoutRes int res) {
        super(parent, res);
        progressBar = $(R.id.progress);
        iv_state = $(R.id.iv_state);
    }

    public void setDownloadId(String id) {
        this.id = id;
    }


    /**
     * Checks run in a fixed order: waiting, then finished, then downloading, otherwise a stopped
     * partial download. An empty id returns before touching the views, so the row keeps whatever
     * state it showed before. The listener is registered only when the manager already knows the
     * item.
     */
    protected void ylcDownloadStateRRR(AliyunDownListener myFileDownloadListener, String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        StoryBean downStoryInfo = AliyunKsDownManager.getInstance().getItem(id);
        if (downStoryInfo != null) {
            AliyunKsDownManager.getInstance().addFileDownloadListener(myFileDownloadListener);
            if (AliyunKsDownManager.getInstance().isWaitingRRR(downStoryInfo.getIdTypeKey())) {
                updateWait(AliyunKsDownManager.getInstance().getProgressRRR(downStoryInfo.getIdTypeKey(), downStoryInfo.getPath()));
            } else if (AliyunKsDownManager.getInstance().isFinishRRR(id, downStoryInfo.getPath())) {
                updateDownloaded();
            } else if (AliyunKsDownManager.getInstance().isDownloadingRRR(downStoryInfo.getIdTypeKey())) {
                updateDownloading(AliyunKsDownManager.getInstance().getProgressRRR(downStoryInfo.getIdTypeKey(), downStoryInfo.getPath()), 0);
            } else {
                updateExceptionDownloaded(AliyunKsDownManager.getInstance().getProgressRRR(downStoryInfo.getIdTypeKey(), downStoryInfo.getPath()));
            }
        } else {
            // The manager has no record of this id, so the row gets the start icon with progress
            // 0.
            updateNotDownloaded();
        }
    }

    /**
     * Shows the ring at the given percentage and hides the icon; the visibility check skips a
     * redundant setVisibility on repeated calls.
     */
    protected void updateWait(int progress) {
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        progressBar.setProgress(progress);
        iv_state.setVisibility(View.INVISIBLE);
    }

    protected void updateDownloaded() {
        progressBar.setProgress(100);
        progressBar.setVisibility(View.INVISIBLE);
        iv_state.setVisibility(View.VISIBLE);
        iv_state.setImageResource(R.drawable.down_over);
    }

    protected void updateDownloading(int progress, long speed) {
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        progressBar.setProgress(progress);
        iv_state.setVisibility(View.INVISIBLE);
    }

    /**
     * Progress above 0 means a stopped partial download and shows down_eception; 0 shows
     * down_begin. The ring is hidden in both cases but still keeps the value.
     */
    private void updateExceptionDownloaded(int progress) {
        progressBar.setProgress(progress);
        if (progress > 0) {
            progressBar.setVisibility(View.INVISIBLE);
            iv_state.setVisibility(View.VISIBLE);
            iv_state.setImageResource(R.drawable.down_eception);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            iv_state.setVisibility(View.VISIBLE);
            iv_state.setImageResource(R.drawable.down_begin);
        }
    }

    private void updateNotDownloaded() {
        progressBar.setProgress(0);
        progressBar.setVisibility(View.INVISIBLE);
        iv_state.setVisibility(View.VISIBLE);
        iv_state.setImageResource(R.drawable.down_begin);
    }

    /**
     * A positive progress keeps the ring visible at that value with the icon hidden; 0 or less
     * falls back to the full not-downloaded state with the start icon.
     */
    protected void updateNotDownloaded(int progress) {
        progressBar.setProgress(progress);
        if (progress > 0) {
            progressBar.setVisibility(View.VISIBLE);
            iv_state.setVisibility(View.INVISIBLE);
        } else {
            updateNotDownloaded();
        }
    }

    @Override
    public void setData(M data) {
        super.setData(data);
        // Set after super.setData so that every percentage from 0 to 100 maps onto the full ring.
        progressBar.setMax(100);
    }
}
