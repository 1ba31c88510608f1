/*
 * The same download display built on BaseQuickAdapter, which has no custom holder class, so each
 * update method looks up the progress and iv_state views on the given holder. A holder counts as
 * current only when its convert view's tag is a StoryBean or CourseDetail whose idTypeKey equals
 * the download id. addDownloadTask rejects empty ids and finished items, requires a network, and
 * asks for confirmation on 3G before calling KaishuDownUtils.downloadOneStory. The shared listener
 * and ylcDownloadState both drive the same update methods.
 */
package com.ks.kaishustory.adapter.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.finalteam.filedownloaderfinal.AliyunDownListener;
import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CourseDetail;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KaishuDownUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.util.HashMap;
import java.util.List;

/**
 * 带下载进度显示的适配器
 * @param <T>
 */
public abstract class RecyclerArrayAdaperDownload_V1<T,K extends BaseViewHolder> extends BaseQuickAdapter<T,K> {
    /**
     * Download id to holder. Entries may be stale after recycling, so checkCurrentHolderRRR
     * re-checks the row's tag.
     */
    protected HashMap<String,BaseViewHolder> mViewHolderArray;
    /**
     * Overwritten in every convert call, so iv_state and progressBar hold the views of the most
     * recently bound row only.
     */
    protected ImageView iv_state;
    protected DonutProgress progressBar;

    public RecyclerArrayAdaperDownload_V1(int layoutResId, List<T> data) {
        super(layoutResId,data);
        if (mViewHolderArray == null) {
            mViewHolderArray=new  HashMap<String,BaseViewHolder>();
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * mStoryInfo must be non-null. An empty id or a finished item only shows a toast. With no
     * network it returns with no message. On 3G the download starts only from the dialog's click
     * callback, so the waiting state is set later, if at all.
     */
    public void addDownloadTask(AblumBean mAblumBean, StoryBean mStoryInfo,AliyunDownListener myFileDownloadListener) {
        if(TextUtils.isEmpty(mStoryInfo.getIdTypeKey())){
            ToastUtil.showMessage("下载ID为空");
            return;
        }
        if (AliyunKsDownManager.getInstance().isFinishRRR(mStoryInfo.getIdTypeKey(), mStoryInfo.getPath())) {
            ToastUtil.showMessage("你已经下载了");
        } else {
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }
            if (CommonBaseUtils.is3GConnected()) {
                CommonUtils.show3GDownloadTipDialog(getContext(), v -> {
                    if(KaishuDownUtils.downloadOneStory(mAblumBean,mStoryInfo,myFileDownloadListener)) {
                        updateHoldeWait(mStoryInfo.getIdTypeKey());
                    }
                });
            } else {
                if(KaishuDownUtils.downloadOneStory(mAblumBean,mStoryInfo,myFileDownloadListener)) {
                    updateHoldeWait(mStoryInfo.getIdTypeKey());
                }
            }
        }
    }

    public void addDownloadTask(StoryBean mStoryInfo,AliyunDownListener myFileDownloadListener) {
        // Passes a null album bean, so downloadOneStory receives no album for this story.
        addDownloadTask(null, mStoryInfo, myFileDownloadListener);
    }


    /**
     * Returns null when there is no map entry, no tag, or a tag of any other type. The tag's
     * getIdTypeKey is dereferenced, so it must not be null.
     */
    protected BaseViewHolder checkCurrentHolderRRR(String id){
        BaseViewHolder holderDownload=this.mViewHolderArray.get(id);
        if(holderDownload==null){
            return null;
        }
        Object obj= holderDownload.getConvertView().getTag();
        if(obj!=null&&obj instanceof StoryBean){ //根据下载ID，匹配下载item
            StoryBean tag= (StoryBean) obj;
            if(tag==null){
                return null;
            }
            if(!tag.getIdTypeKey().equals(id)){
                return null;
            }
            return holderDownload;
        }else if(obj!=null&&obj instanceof CourseDetail){
            CourseDetail tag= (CourseDetail) obj;
            if(tag==null){
                return null;
            }
            if(!tag.getIdTypeKey().equals(id)){
                return null;
            }
            return holderDownload;
        }
        return null;
    }

    /**
     * Shared by every row. progress maps bytes to a percentage, and completed shows the finished
     * icon, each only on a holder that still matches the task tag.
     */
    protected final AliyunDownListener myFileDownloadListener = new AliyunDownListener() {

        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            BaseViewHolder holder= checkCurrentHolderRRR((String) task.getTag());
            if(holder==null) {
                return;
            }
            // Example: 300 of 1200 bytes gives 0.25 * 100 = 25; a zero total gives 0.
            int progres= totalBytes == 0 ? 0 : (int) ((float) soFarBytes / totalBytes * 100);
            updateDownloading(holder,progres,0);
        }

        @Override
        public void completed(BaseDownloadTask task) {
            super.completed(task);
            BaseViewHolder holder= checkCurrentHolderRRR((String) task.getTag());
            if(holder==null) {
                return;
            }
            updateDownloaded(holder);
        }
    };

    public AliyunDownListener getFileDownloadListener() {
        return myFileDownloadListener;
    }

    /**
     * Stores the current row's views in the adapter fields before delegating to the two-argument
     * convert, so code in that method can use progressBar and iv_state for this row.
     */
    @Override
    protected void convert(K helper, T item, int position) {
        progressBar=(DonutProgress) helper.getView(R.id.progress);
        iv_state=(ImageView) helper.getView(R.id.iv_state);
        convert(helper, item);
    }

    /**
     * The row shows waiting at 0 only if its holder is still bound to this id.
     */
    private void updateHoldeWait(String id){
        BaseViewHolder holderDownload=this.checkCurrentHolderRRR(id);
        if(holderDownload==null){
            return;
        }
        updateWait(holderDownload,0);
    }

    /**
     * Finished state: progress set to 100, ring hidden, down_over icon shown.
     */
    protected void updateDownloaded(BaseViewHolder holder) {
        ((DonutProgress)holder.getView(R.id.progress)).setProgress(100);
        holder.getView(R.id.progress).setVisibility(View.INVISIBLE);
        holder.getView(R.id.iv_state).setVisibility(View.VISIBLE);
        ((ImageView)holder.getView(R.id.iv_state)).setImageResource(R.drawable.down_over);
    }

    /**
     * Ring always hidden. Positive progress shows down_eception for a stopped partial download; 0
     * shows down_begin.
     */
    private void updateExceptionDownloaded(BaseViewHolder holder,int progres) {
        ((DonutProgress)holder.getView(R.id.progress)).setProgress(progres);
        if(progres>0) {
            holder.getView(R.id.progress).setVisibility(View.INVISIBLE);
            holder.getView(R.id.iv_state).setVisibility(View.VISIBLE);
            ((ImageView)holder.getView(R.id.iv_state)).setImageResource(R.drawable.down_eception);
        }else{
            holder.getView(R.id.progress).setVisibility(View.INVISIBLE);
            holder.getView(R.id.iv_state).setVisibility(View.VISIBLE);
            ((ImageView)holder.getView(R.id.iv_state)).setImageResource(R.drawable.down_begin);
        }
    }

    private void updateNotDownloaded(BaseViewHolder holder) {
        ((DonutProgress)holder.getView(R.id.progress)).setProgress(0);
        holder.getView(R.id.progress).setVisibility(View.INVISIBLE);
        holder.getView(R.id.iv_state).setVisibility(View.VISIBLE);
        ((ImageView)holder.getView(R.id.iv_state)).setImageResource(R.drawable.down_begin);
    }

    /**
     * Unlike the holder-based version, a positive progress here never shows the ring; it shows the
     * exception icon instead.
     */
    protected void updateNotDownloaded(BaseViewHolder holder, int progress) {
        updateExceptionDownloaded(holder, progress);
    }



    /**
     * Hides both views, so the row shows no download state at all.
     */
    protected void hideDownloadViews(BaseViewHolder holder) {
        holder.getView(R.id.progress).setVisibility(View.INVISIBLE);
        holder.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the ring only when it is hidden and sets the percentage; the speed argument is not
     * read.
     */
    protected void updateDownloading(BaseViewHolder holder,int progress, long speed) {
        if(holder.getView(R.id.progress).getVisibility()!= View.VISIBLE){
            holder.getView(R.id.progress).setVisibility(View.VISIBLE);
        }
        ((DonutProgress)holder.getView(R.id.progress)).setProgress(progress);
        holder.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
    }

    protected void updateWait(BaseViewHolder holder,int progress) {
        if(holder.getView(R.id.progress).getVisibility()!= View.VISIBLE){
            holder.getView(R.id.progress).setVisibility(View.VISIBLE);
        }
        ((DonutProgress)holder.getView(R.id.progress)).setProgress(progress);
        holder.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
    }

    /**
     * Calls with isAlbum false, so result stays false and a waiting item always shows the waiting
     * ring.
     */
    protected void ylcDownloadState(BaseViewHolder holder, String id) {
        ylcDownloadState(holder,id,false);
    }

    /**
     * A null holder or id returns without changes. When the manager is not ready, the known item's
     * row is left as it was. Waiting and downloading are checked with the stored item's idTypeKey,
     * while the finished check and the progress reads use id. In album mode, a waiting item is
     * shown as not downloaded when the manager reports that no download is running.
     */
    private void ylcDownloadState(BaseViewHolder holder, String id,boolean isAlbum) {
        if (holder == null || id == null) {
            return;
        }
        boolean result = false;
        if(isAlbum){
            result = !AliyunKsDownManager.getInstance().isDownloadingRRR();
        }
        StoryBean downStoryInfo = AliyunKsDownManager.getInstance().getItem(id);
        if (downStoryInfo != null) {
            // Registers the shared listener each time a known item is bound, so later progress
            // reaches this adapter.
            AliyunKsDownManager.getInstance().addFileDownloadListener(myFileDownloadListener);
            if (AliyunKsDownManager.getInstance().isReady()){
                if (AliyunKsDownManager.getInstance().isWaitingRRR(downStoryInfo.getIdTypeKey())) {
                    if(result) {
                        updateNotDownloaded(holder);
                    } else {
                        updateWait(holder,AliyunKsDownManager.getInstance().getProgressRRR(downStoryInfo.getIdTypeKey(),downStoryInfo.getPath()));
                    }
                } else if (AliyunKsDownManager.getInstance().isFinishRRR(id,downStoryInfo.getPath())) {
                    updateDownloaded(holder);
                } else if (AliyunKsDownManager.getInstance().isDownloadingRRR(downStoryInfo.getIdTypeKey())) {
                    updateDownloading(holder, AliyunKsDownManager.getInstance().getProgressRRR(id, downStoryInfo.getPath()), 0);
                } else {
                    updateExceptionDownloaded(holder, AliyunKsDownManager.getInstance().getProgressRRR(id, downStoryInfo.getPath()));
                }
            }
        } else {
            updateNotDownloaded(holder);
        }
    }

}
