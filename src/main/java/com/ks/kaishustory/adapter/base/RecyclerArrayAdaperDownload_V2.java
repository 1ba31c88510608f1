/*
 * Download display for a sectioned list built on BaseSectionQuickAdapter, with header rows and
 * item rows. Each update method looks up the progress and iv_state views on the given holder. The
 * shared listener updates a holder only when its convert view's tag is a StoryBean or CourseDetail
 * whose idTypeKey matches the task tag. addDownloadTask rejects empty ids and finished items,
 * requires a network, asks for confirmation on 3G, and then calls KaishuDownUtils.goDownloading.
 * ylcDownloadState sets a row's initial state from AliyunKsDownManager.
 */
package com.ks.kaishustory.adapter.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.finalteam.filedownloaderfinal.AliyunDownListener;
import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ks.kaishustory.app.R;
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
 * 带header和下载进度显示的适配器
 * @param <T>
 */
public abstract class RecyclerArrayAdaperDownload_V2<T extends SectionEntity, K extends BaseViewHolder> extends BaseSectionQuickAdapter<T,K> {
    /**
     * Download id to holder. Holders are recycled, so every lookup is re-validated against the
     * row's tag in checkCurrentHolderRRR.
     */
    protected HashMap<String,BaseViewHolder> mViewHolderArray;
    /**
     * Overwritten on every bind in convert, so these refer only to the last row converted.
     */
    protected ImageView iv_state;
    protected DonutProgress progressBar;

    public RecyclerArrayAdaperDownload_V2(int layoutResId, int sectionHeadResId, List<T> data) {
        super(layoutResId,sectionHeadResId, data);
        if (mViewHolderArray == null) {
            mViewHolderArray=new  HashMap<String,BaseViewHolder>();
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * mStoryInfo must be non-null. The empty-id and already-finished cases only toast. No network
     * returns silently. On 3G, goDownloading and the waiting state both run inside the dialog
     * callback.
     */
    protected void addDownloadTask(StoryBean mStoryInfo,AliyunDownListener myFileDownloadListener) {
        if(TextUtils.isEmpty(mStoryInfo.getIdTypeKey())){
            ToastUtil.showMessage("下载Id为空");
            return;
        }
        if (AliyunKsDownManager.getInstance().isFinishRRR(mStoryInfo.getIdTypeKey(),mStoryInfo.getPath())){
            ToastUtil.showMessage("你已经下载了");
        }else{
            if(!CommonBaseUtils.isNetworkAvailable()){return;}
            if(CommonBaseUtils.is3GConnected()){
                CommonUtils.show3GDownloadTipDialog(getContext(), v -> {
                        if(KaishuDownUtils.goDownloading(mStoryInfo, myFileDownloadListener)) {
                            updateHoldeWait(mStoryInfo.getIdTypeKey());
                        }
                    });
            }else{
                if(KaishuDownUtils.goDownloading(mStoryInfo, myFileDownloadListener)) {
                    updateHoldeWait(mStoryInfo.getIdTypeKey());
                }
            }
        }
    }

    /**
     * Null unless the map has a holder whose row tag is a StoryBean or CourseDetail with an
     * idTypeKey equal to id. Any other tag, including a header row's, yields null.
     */
    private BaseViewHolder checkCurrentHolderRRR(String id){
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
     * One listener for all rows. A progress or completion callback for a row that has scrolled
     * away or been rebound is dropped.
     */
    protected final AliyunDownListener myFileDownloadListener = new AliyunDownListener() {

        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            BaseViewHolder holder= checkCurrentHolderRRR((String) task.getTag());
            if(holder==null) {
                return;
            }
            // Float division keeps fractions: 750 of 1000 bytes gives 75. A zero total yields 0
            // rather than a division by zero.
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

    @Override
    protected void convert(K helper, T item, int position) {
        progressBar=(DonutProgress) helper.getView(R.id.progress);
        iv_state=(ImageView) helper.getView(R.id.iv_state);
        convert(helper, item);
    }

    /**
     * Shows waiting at 0 after a successful start, only if the row still shows this id.
     */
    private void updateHoldeWait(String id){
        BaseViewHolder holderDownload=this.checkCurrentHolderRRR(id);
        if(holderDownload==null){
            return;
        }
        updateWait(holderDownload,0);
    }

    /**
     * Finished state: progress 100, ring hidden, down_over icon.
     */
    protected void updateDownloaded(BaseViewHolder holder) {
        ((DonutProgress)holder.getView(R.id.progress)).setProgress(100);
        holder.getView(R.id.progress).setVisibility(View.INVISIBLE);
        holder.getView(R.id.iv_state).setVisibility(View.VISIBLE);
        ((ImageView)holder.getView(R.id.iv_state)).setImageResource(R.drawable.down_over);
    }

    /**
     * Positive progress shows the down_eception icon and 0 shows down_begin; the ring is hidden
     * either way.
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
     * Same as the exception display: positive progress never makes the ring visible here.
     */
    protected void updateNotDownloaded(BaseViewHolder holder, int progress) {
        updateExceptionDownloaded(holder, progress);
    }



    /**
     * Used for rows that should show no download state; both views are hidden.
     */
    protected void hideDownloadViews(BaseViewHolder holder) {
        holder.getView(R.id.progress).setVisibility(View.INVISIBLE);
        holder.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
    }

    /**
     * The speed argument is not read; only the percentage reaches the ring.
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
     * Null inputs return at once. When the item is known but the manager is not ready, the row
     * keeps its previous views. The order is waiting, finished, downloading, else the exception
     * display, and every manager query here uses id directly.
     */
    protected void ylcDownloadState(BaseViewHolder holder, String id) {
        if (holder == null || id == null) {
            return;
        }
        StoryBean downStoryInfo = AliyunKsDownManager.getInstance().getItem(id);
        if (downStoryInfo != null) {
            // Registered on every bind of a known item so the shared listener keeps getting
            // callbacks.
            AliyunKsDownManager.getInstance().addFileDownloadListener(myFileDownloadListener);
            if (AliyunKsDownManager.getInstance().isReady()){
                if (AliyunKsDownManager.getInstance().isWaitingRRR(id)) {
                    updateWait(holder,AliyunKsDownManager.getInstance().getProgressRRR(id,downStoryInfo.getPath()));
                } else if (AliyunKsDownManager.getInstance().isFinishRRR(id,downStoryInfo.getPath())) {
                    updateDownloaded(holder);
                } else if (AliyunKsDownManager.getInstance().isDownloadingRRR(id)) {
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
