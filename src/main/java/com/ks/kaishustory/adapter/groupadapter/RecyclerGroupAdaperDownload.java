/*
 * An adapter base that starts downloads for group list rows and sends download progress to the
 * holder of the matching row. Holders are found by download key in mViewHolderArray and used only
 * when their stored id still equals that key. New tasks go through
 * KaishuDownUtils.addDownloadTask, and a queued task puts its row into the waiting look. All tasks
 * share one listener, whose callbacks look up the row through the task's tag.
 */
package com.ks.kaishustory.adapter.groupadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import cn.finalteam.filedownloaderfinal.AliyunDownListener;

import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.utils.KaishuDownUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.util.HashMap;

public abstract class RecyclerGroupAdaperDownload
        extends RecyclerView.Adapter {
    /**
     * Download key to the holder last bound for it; this class only reads it.
     */
    protected HashMap<String, BaseGroupViewHolderDownload> mViewHolderArray;
    public RecyclerGroupAdaperDownload() {
        if (mViewHolderArray == null) {
            mViewHolderArray = new HashMap<>();
        }
    }

    /**
     * 下载逻辑
     */
    protected void addDownloadTask(Context context, StoryBean storyBean, AliyunDownListener downloadListener){
        // Without a context nothing is queued and no row changes.
        if(context == null){
            return;
        }
        // The row switches to waiting only when the helper reports the task was queued.
        boolean success = KaishuDownUtils.addDownloadTask(context, storyBean, downloadListener);
        if(success){
            updateHoldeWait(storyBean.getIdTypeKey());
        }
    }

    private void updateHoldeWait(String storyID) {
        BaseGroupViewHolderDownload baseHolder = checkCurrentHolderRRR(storyID);
        if(baseHolder == null){
            return;
        }
        baseHolder.updateWait(0);
    }

    private BaseGroupViewHolderDownload checkCurrentHolderRRR(String idTypeKey) {
        // A holder recycled for another item keeps its map entry but now has a different id, so
        // the equality check keeps updates off the wrong row.
        BaseGroupViewHolderDownload baseHolder = mViewHolderArray.get(idTypeKey);
        if(baseHolder == null){
            return null;
        }
        String id = baseHolder.id;
        if(id == null){
            return null;
        }
        if(!id.equals(idTypeKey)) {
            return null;
        }
        return baseHolder;

    }

    /**
     * Tasks must carry their idTypeKey string as tag, since both callbacks cast it to find the
     * row.
     */
    protected AliyunDownListener myFileDownloadListener = new AliyunDownListener() {
        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            BaseGroupViewHolderDownload baseHolder = checkCurrentHolderRRR((String) task.getTag());
            if(baseHolder == null){
                return;
            }
            int progressNum = 0;
            if(totalBytes != 0){
                // The float division keeps fractions, e.g. 3 of 4 bytes gives 75, while a total of
                // 0 leaves the percent at 0.
                progressNum = (int) ((float)soFarBytes / totalBytes * 100);
            }
            baseHolder.updateDownloading(progressNum,0);
        }

        @Override
        public void completed(BaseDownloadTask task) {
            super.completed(task);
            BaseGroupViewHolderDownload baseHolder = checkCurrentHolderRRR((String) task.getTag());
            if(baseHolder == null){
                return;
            }
            baseHolder.updateDownloaded();
        }

    };

    public AliyunDownListener getFileDownloadListener() {
        return myFileDownloadListener;
    }


}
