/*
 * Base adapter for lists whose holders are BaseViewHolderDownload. It keeps a map from download id
 * to holder and one shared listener. The listener turns byte counts into percentages and updates
 * only the holder that is still bound to the task's id. addDownloadTask starts a download through
 * KaishuDownUtils and, on success, puts the matching row into the waiting state. The class itself
 * only reads from the map; entries must be put there for any row to update.
 */
package com.ks.kaishustory.adapter.base;

import android.content.Context;

import cn.finalteam.filedownloaderfinal.AliyunDownListener;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.utils.KaishuDownUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.util.HashMap;
import java.util.List;

public abstract class RecyclerArrayAdaperDownload<T> extends RecyclerArrayAdapter<T> {
    /**
     * Keyed by download id. Holders are recycled, so an entry may point to a holder that now shows
     * another item, which is why lookups go through checkCurrentHolderRRR.
     */
    protected HashMap<String,BaseViewHolderDownload> mViewHolderArray;

    public List<T> getDatas(){
        return mObjects;
    }

    public RecyclerArrayAdaperDownload(Context context) {
        super(context);
        if (mViewHolderArray == null) {
            mViewHolderArray=new  HashMap<String,BaseViewHolderDownload>();
        }
    }

    /**
     * Returns silently on a null context. The row switches to waiting at 0 only when
     * KaishuDownUtils.addDownloadTask reports true.
     */
    protected void addDownloadTask(Context mActivity, StoryBean mStoryInfo,AliyunDownListener myFileDownloadListener) {
        if(mActivity==null){
            return;
        }
        if(KaishuDownUtils.addDownloadTask(mActivity,mStoryInfo,myFileDownloadListener)){
            updateHoldeWait(mStoryInfo.getIdTypeKey());
        }
    }


    protected void addDownloadTask(StoryBean mStoryInfo,AliyunDownListener myFileDownloadListener) {
        addDownloadTask(getContext(), mStoryInfo, myFileDownloadListener);
    }

    private void updateHoldeWait(String id){
        BaseViewHolderDownload holderDownload=this.checkCurrentHolderRRR(id);
        if(holderDownload==null){
            return;
        }
        holderDownload.updateWait(0);
    }

    /**
     * Returns the holder only if the map has an entry and that holder's own id still equals the
     * requested id; a null or different id means the holder was rebound, so null is returned.
     */
    private BaseViewHolderDownload checkCurrentHolderRRR(String id){
        BaseViewHolderDownload holderDownload=this.mViewHolderArray.get(id);
        if(holderDownload==null){
            return null;
        }
        if(holderDownload.id==null){
            return null;
        }
        if(!holderDownload.id.equals(id)){
            return null;
        }
        return holderDownload;
    }

    protected final AliyunDownListener myFileDownloadListener = new AliyunDownListener() {

        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            // The task tag is cast to String and must be the download id that was used as the map
            // key.
            BaseViewHolderDownload holder= checkCurrentHolderRRR((String) task.getTag());
            if(holder==null) {
                return;
            }
            // Float division keeps fractions, for example 512 of 2048 bytes gives 0.25 * 100 = 25.
            // A zero total gives 0 instead of dividing by zero.
            int progres= totalBytes == 0 ? 0 : (int) ((float) soFarBytes / totalBytes * 100);
            holder.updateDownloading(progres,0);
        }

        @Override
        public void completed(BaseDownloadTask task) {
            super.completed(task);
            BaseViewHolderDownload holder= checkCurrentHolderRRR((String) task.getTag());
            if(holder==null) {
                return;
            }
            holder.updateDownloaded();
        }
    };

    public AliyunDownListener getFileDownloadListener() {
        return myFileDownloadListener;
    }
}
