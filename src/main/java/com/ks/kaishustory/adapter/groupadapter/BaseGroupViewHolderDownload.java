/*
 * A list row holder that owns one download's progress ring and state icon and switches them
 * between not downloaded, waiting, downloading, done and stopped looks. It keeps the download key
 * it was last bound to, so RecyclerGroupAdaperDownload can tell whether the holder still belongs
 * to a given task. ylcDownloadState reads the manager's stored state for the key and picks one of
 * those looks.
 */
package com.ks.kaishustory.adapter.groupadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.finalteam.filedownloaderfinal.AliyunDownListener;
import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.StoryBean;

public abstract class BaseGroupViewHolderDownload extends RecyclerView.ViewHolder {
    public DonutProgress progressBar;
    public ImageView iv_state;
    /**
     * The key set by setDownloadId; the group adapter compares it with a task's tag and updates
     * this holder only on a match.
     */
    public String id;

    public BaseGroupViewHolderDownload(View itemView) {
        super(itemView);
        // Both views must exist in the item layout, since every update method uses them without
        // null checks.
        progressBar = itemView.findViewById(R.id.progress);
        iv_state = itemView.findViewById(R.id.iv_state);
    }


    public void setDownloadId(String idTypeKey){
        this.id = idTypeKey;
    }

    public void updateDownloaded() {
        // The ring is set full before it is hidden, and the done icon takes its place.
        progressBar.setProgress(100);
        progressBar.setVisibility(View.INVISIBLE);
        iv_state.setVisibility(View.VISIBLE);
        iv_state.setImageResource(R.drawable.down_over);
    }

    public void updateNotDownloaded() {
        progressBar.setProgress(0);
        progressBar.setVisibility(View.INVISIBLE);
        iv_state.setVisibility(View.VISIBLE);
        iv_state.setImageResource(R.drawable.down_begin);
    }

    public void updateExceptionDownloaded(int progress) {
        progressBar.setProgress(progress);

        // Progress above 0 means a download was cut off, shown with the error icon; at 0 the start
        // icon is shown instead.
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

    public void updateDownloading(int progress, long sofarBytes) {
        // Showing the ring and hiding the icon keeps only one state view visible while bytes
        // arrive.
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        progressBar.setProgress(progress);
        iv_state.setVisibility(View.INVISIBLE);
    }

    /**
     * Also called by the group adapter right after a task is queued, with 0 as progress.
     */
    protected void updateWait(int finalSofar) {
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        progressBar.setProgress(finalSofar);
        iv_state.setVisibility(View.INVISIBLE);
    }

    /**
     * Registers the given listener only when the manager has an item for the id, then checks
     * waiting, finished and downloading in that order, falling back to the stopped look. If the
     * manager is not ready, the views stay unchanged.
     */
    public void ylcDownloadState(AliyunDownListener myFileDownloadListener, String id) {
        if (id == null) {
            return;
        }
        StoryBean storyBean = AliyunKsDownManager.getInstance().getItem(id);

        if (storyBean != null) {
            AliyunKsDownManager.getInstance().addFileDownloadListener(myFileDownloadListener);
            if (AliyunKsDownManager.getInstance().isReady()) {

                if (AliyunKsDownManager.getInstance().isWaitingRRR(id)) {
                    updateWait(AliyunKsDownManager.getInstance().getProgressRRR(id,storyBean.getPath()));
                } else {

                    if (AliyunKsDownManager.getInstance().isFinishRRR(id,storyBean.getPath())) {

                        updateDownloaded();
                    } else {
                        if (AliyunKsDownManager.getInstance().isDownloadingRRR(id)) {
                            updateDownloading(AliyunKsDownManager.getInstance().getProgressRRR(id,storyBean.getPath()), 0);
                        } else {
                            updateExceptionDownloaded(AliyunKsDownManager.getInstance().getProgressRRR(id,storyBean.getPath()));
                        }
                    }
                }
            }

        } else {
            updateNotDownloaded();
        }
    }

}
