/*
 * Shows download state for rows of a multi-item list, each row having a circular progress ring and
 * a state icon. addDownloadTask checks the item, the network and the connection type, then starts
 * the download through KaishuDownUtils and puts the row into its waiting look. The shared listener
 * and ylcDownloadState both find the row's holder through mViewHolderArray, keyed by idTypeKey.
 * They only touch the holder after checkCurrentHolderRRR confirms it still shows that key. The
 * code here only reads the map, so a row gets live updates only after its holder has been put in
 * under its key.
 */
package com.ks.kaishustory.adapter.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.finalteam.filedownloaderfinal.AliyunDownListener;
import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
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

public abstract class RecyclerArrayAdaperDownload_V3<T extends MultiItemEntity,K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T,K> {

    /**
     * Maps a download key (idTypeKey) to the holder last bound for it; a holder may since have
     * been recycled for another item, which is why lookups are checked against the view tag.
     */
    protected HashMap<String, BaseViewHolder> mViewHolderArray;

    /**
     * The map is created here so every later get has a map to work on.
     */
    public RecyclerArrayAdaperDownload_V3(List data) {
        super(data);
        if (mViewHolderArray == null) {
            mViewHolderArray = new HashMap<String, BaseViewHolder>();
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 启动下载任务
     */
    protected void addDownloadTask(StoryBean storyBean, AliyunDownListener aliyunDownListener){

        // The checks run in order: a missing key, an already finished file and no network each
        // stop before any task is queued; only the first two show a message.
        if (TextUtils.isEmpty(storyBean.getIdTypeKey())){
            ToastUtil.showMessage("下载ID为空");
            return;
        }
        if(AliyunKsDownManager.getInstance().isFinishRRR(storyBean.getIdTypeKey(), storyBean.getPath())){
            ToastUtil.showMessage("你已经下载了");
            return;
        }

        if(!CommonBaseUtils.isNetworkAvailable()){
            return;
        }

        // On a mobile data connection the download starts only from the dialog's confirm callback,
        // and the return keeps it from also starting right away.
        if (CommonBaseUtils.is3GConnected()) {
            CommonUtils.show3GDownloadTipDialog(getContext(), view -> {
				if(KaishuDownUtils.goDownloading(storyBean,aliyunDownListener)){
                    updateHoldeWait(storyBean.getIdTypeKey());
                }
            });
            return;
        }
		// goDownloading reports whether a task was queued; only then is the row switched to
		// waiting.
		if(KaishuDownUtils.goDownloading(storyBean,aliyunDownListener)){
            updateHoldeWait(storyBean.getIdTypeKey());
        }
    }

    /**
     * Returns the holder for the key only if its root view's tag is a StoryBean or CourseDetail
     * with that same key, so a recycled row showing another item is never updated; a null tag or
     * any other tag type gives null.
     */
    private BaseViewHolder checkCurrentHolderRRR(String idTypeKey){
        BaseViewHolder holder = mViewHolderArray.get(idTypeKey);
        if(holder == null){
            return null;
        }
        Object object = holder.getConvertView().getTag();
        if(object != null && object instanceof StoryBean){
            StoryBean videoStory = (StoryBean)object;
            if(videoStory == null){
                return null;
            }
            if(!videoStory.getIdTypeKey().equals(idTypeKey)){
                return null;
            }
        }else if(object != null && object instanceof CourseDetail){
            CourseDetail videoStory = (CourseDetail)object;
            if(videoStory == null){
                return null;
            }
            if(!videoStory.getIdTypeKey().equals(idTypeKey)){
                return null;
            }else{
                return holder;
            }
        }else{
            return null;
        }
        return holder;
    }

    /**
     * One listener is shared by all rows; each callback maps the task back to a row through the
     * task's tag, which must be the idTypeKey string.
     */
    protected final AliyunDownListener myFileDownloadListener = new AliyunDownListener() {
        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            BaseViewHolder holder = checkCurrentHolderRRR((String) task.getTag());
            if(holder == null){
                return;
            }
            int progressNum = 0;
            // Percent is computed in float so integer division does not floor it to 0; e.g. 2500
            // of 10000 bytes gives 25, and an unknown total of 0 leaves it at 0.
            if(totalBytes != 0){
                progressNum = (int) ((float)soFarBytes / totalBytes * 100);
            }
            updateDownloading(holder,progressNum, 0);
        }

        @Override
        public void completed(BaseDownloadTask task) {
            // A finished task switches the row to the done icon with the ring hidden.
            super.completed(task);
            BaseViewHolder holder = checkCurrentHolderRRR((String) task.getTag());
            if(holder == null){
                return;
            }
            updateDownloaded(holder);
        }

    };

    public AliyunDownListener getFileDownloadListener() {
        return myFileDownloadListener;
    }


    /**
     * These hold the views of whichever row convert bound last, not of any particular row.
     */
    protected DonutProgress progressBar;
    protected ImageView iv_state;

    /**
     * Subclasses are expected to call this before their own binding so the two view fields point
     * at the current row.
     */
    @Override
    protected void convert(K helper, T item, int position) {
        progressBar = helper.getView(R.id.progress);
        iv_state = helper.getView(R.id.iv_state);
    }

    /**
     * 通过storyId来显示状态
     */
    private void updateHoldeWait(String storyId) {
        // Puts a row that just queued a task into the waiting look, with the ring visible at 0.
        BaseViewHolder holder = checkCurrentHolderRRR(storyId);
        if(holder == null){
            return;
        }
        updateWait(holder,0);
    }

    /**
     * 根据下载状态更新显示（已下载）
     */
    private void updateDownloaded(BaseViewHolder holder) {
        // Sets the ring to 100 before hiding it, so it is full if it is shown again.
        DonutProgress progressBar = holder.getView(R.id.progress);
        progressBar.setProgress(100);
        holder.getView(R.id.progress).setVisibility(View.INVISIBLE);
        holder.getView(R.id.iv_state).setVisibility(View.VISIBLE);
        ((ImageView) holder.getView(R.id.iv_state)).setImageResource(R.drawable.down_over);
    }

    private void updateExceptionDownloaded(BaseViewHolder holder, int progress) {
        DonutProgress progressBar = holder.getView(R.id.progress);
        progressBar.setProgress(progress);

        // A stopped download with some progress shows the error icon; with 0 progress it looks the
        // same as never downloaded.
        if (progress > 0) {
            holder.getView(R.id.progress).setVisibility(View.INVISIBLE);
            holder.getView(R.id.iv_state).setVisibility(View.VISIBLE);
            ((ImageView) holder.getView(R.id.iv_state)).setImageResource(R.drawable.down_eception);
        } else {
            holder.getView(R.id.progress).setVisibility(View.INVISIBLE);
            holder.getView(R.id.iv_state).setVisibility(View.VISIBLE);
            ((ImageView) holder.getView(R.id.iv_state)).setImageResource(R.drawable.down_begin);
        }
    }

    private void updateNotDownloaded(BaseViewHolder holder) {
        DonutProgress progressBar = holder.getView(R.id.progress);
        progressBar.setProgress(0);
        holder.getView(R.id.progress).setVisibility(View.INVISIBLE);
        holder.getView(R.id.iv_state).setVisibility(View.VISIBLE);
        ((ImageView) holder.getView(R.id.iv_state)).setImageResource(R.drawable.down_begin);
    }

    protected void hideDownloadViews(BaseViewHolder holder) {
        holder.getView(R.id.progress).setVisibility(View.INVISIBLE);
        holder.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
    }

    /**
     * 根据下载状态更新显示（正在下载）
     */
    private void updateDownloading(BaseViewHolder holder,int progress, long sofarBytes) {
        // Progress and waiting both show the ring and hide the icon, so only one of the two views
        // is visible.
        if (holder.getView(R.id.progress).getVisibility() != View.VISIBLE) {
            holder.getView(R.id.progress).setVisibility(View.VISIBLE);
        }
        DonutProgress progressBar = holder.getView(R.id.progress);
        progressBar.setProgress(progress);
        holder.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
    }

    private void updateWait(BaseViewHolder holder,int finalSofar) {
        if (holder.getView(R.id.progress).getVisibility() != View.VISIBLE) {
            holder.getView(R.id.progress).setVisibility(View.VISIBLE);
        }
        DonutProgress progressBar = holder.getView(R.id.progress);
        progressBar.setProgress(finalSofar);
        holder.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
    }



    /**
     * Rebuilds a row's download look from the manager's stored state, for use while binding; a
     * null holder or id does nothing.
     */
    protected void ylcDownloadState(BaseViewHolder holder, String id) {
        if (holder == null || id == null) {
            return;
        }

        // No stored item for the id means the file was never queued, so the start icon is shown.
        StoryBean storyBean = AliyunKsDownManager.getInstance().getItem(id);

        if (storyBean != null) {
            // The shared listener is registered for each item the manager knows, so later progress
            // reaches the row.
            AliyunKsDownManager.getInstance().addFileDownloadListener(myFileDownloadListener);
            // While the manager is not ready the row's views are left as they were.
            if (AliyunKsDownManager.getInstance().isReady()) {

                // Waiting is checked first, then finished, then downloading; a task in none of
                // these states is treated as stopped and shown with its saved progress.
                if (AliyunKsDownManager.getInstance().isWaitingRRR(id)) {
                    updateWait(holder,AliyunKsDownManager.getInstance().getProgressRRR(id,storyBean.getPath()));
                } else {

                    if (AliyunKsDownManager.getInstance().isFinishRRR(id,storyBean.getPath())) {

                        updateDownloaded(holder);
                    } else {
                        if (AliyunKsDownManager.getInstance().isDownloadingRRR(id)) {
                            updateDownloading(holder,AliyunKsDownManager.getInstance().getProgressRRR(id,storyBean.getPath()), 0);
                        } else {
                            updateExceptionDownloaded(holder,AliyunKsDownManager.getInstance().getProgressRRR(id,storyBean.getPath()));
                        }
                    }
                }
            }

        } else {
            updateNotDownloaded(holder);
        }
    }
}
