/*
 * Queues story audio downloads through the shared DownloaderManager from a RecyclerView adapter,
 * and redraws each row's progress ring and state icon as the download reports back.
 * addDownloadTask rejects empty or already-downloaded URLs, registers the task, marks the row as
 * waiting and starts it with a callback. The callback in myFileDownloadListener then sends wait,
 * progress and finish events to the update methods. Rows are found in mViewHolderArray by voice
 * URL, and each is checked against its convert view's tag before any view is touched.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;
import cn.finalteam.filedownloaderfinal.FileDownloaderCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public abstract class RecyclerArrayAdaperDownload_V1<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K>{

    /**
     * mViewHolderArray has no initializer, so it is created here, before checkCurrentHolder or any
     * callback can look a row up in it.
     */
    public RecyclerArrayAdaperDownload_V1(int layoutResId, List data) {
        super(layoutResId, data);
        if(mViewHolderArray == null){
            mViewHolderArray = new HashMap<String, BaseViewHolder>();
        }
    }
    public Context getContext() {
        return mContext;
    }
    /**
     * A file counts as present only if it exists and is non-empty, so a zero-length file at the
     * path returns false.
     */
    protected boolean isExis(String path){
        File f = new File(path);
        if(f.exists()&&f.length()>0){
            return true;
        }
        return false;
    }
    // Encrypted copies live in the "eeeedddd" subdirectory next to the original file
    public boolean isJiamiExis(String url) {
        File f = new File(url);
        // For the path /a/b/story.mp3 this checks /a/b/eeeedddd/story.mp3, and like isExis it
        // needs a non-empty file.
        File jiamiF = new File(f.getParent()+ "/eeeedddd", f.getName());
        if(jiamiF.exists()&&jiamiF.length()>0){
            return true;
        }
        return false;
    }
    /**
     * Same check as the String overload, taking the File directly.
     */
    public boolean isJiamiExis(File f) {
        File jiamiF = new File(f.getParent()+ "/eeeedddd", f.getName());
        if(jiamiF.exists()&&jiamiF.length()>0){
            return true;
        }
        return false;
    }
    /**
     * An empty URL shows a "download link is empty" toast. If the manager has already finished
     * this URL and its file exists, either directly or in the eeeedddd subdirectory, an "already
     * downloaded" toast is shown and the method returns. Otherwise the task is added and, if a
     * network is available, the row is set to waiting and the task is started with
     * fileDownloaderCallback.
     */
    protected void addDownloadTask(StoryBean item,FileDownloaderCallback fileDownloaderCallback){
        if(!TextUtils.isEmpty(item.getVoiceurl())){
            //#检查一下是否已经下载过了
            if(DownloaderManager.getInstance().exists(item.getVoiceurl())){
                // The stored bean, not the item passed in, carries the hash id and local path the
                // manager assigned to this URL.
                StoryBean fileDownloaderModel = DownloaderManager.getInstance().getStoryBeanByUrl(item.getVoiceurl());
                if(DownloaderManager.getInstance().isFinish(fileDownloaderModel.getDownloadhashid())){
                    if(isExis(fileDownloaderModel.getPath())||isJiamiExis(fileDownloaderModel.getPath())){
                        ToastUtil.showMessage("你已经下载了");
                        return;
                    }
                }
            }
            // addTask runs before the network check, so with no network the task is still
            // registered but not started here. A null result skips the rest with no toast.
            StoryBean tempBean = DownloaderManager.getInstance().addTask(item);
            if(tempBean !=null){
                final int downloadhashid = tempBean.getDownloadhashid();
                final String downloadUrl = item.getVoiceurl();
                LogUtil.e("############################d"+downloadhashid);
                if(CommonUtils.isNetworkAvailableNoTip()){
                    ToastUtil.showMessage("添加下载成功");
                    // Draws the ring at 0 on the visible row at once, before the first callback
                    // arrives.
                    updateHoldeWait(downloadUrl);
                    // startTask is skipped when the manager already reports this id and path as
                    // downloading, so a second tap does not start the same download twice.
                    if(!DownloaderManager.getInstance().isDownloading(downloadhashid,tempBean.getPath())){
                        DownloaderManager.getInstance().startTask(downloadhashid,downloadUrl,fileDownloaderCallback);
                    }
                }else{
                    ToastUtil.showMessage("无网络，请检查网络设置");
                }
            }
        }else{
            ToastUtil.showMessage("下载链接为空");
        }
    }
    /**
     * Maps a voice URL to the holder bound for it. Entries can point at recycled rows, and
     * checkCurrentHolder detects that.
     */
    protected HashMap<String, BaseViewHolder> mViewHolderArray;
    /**
     * Returns the holder only when it is registered for voiceUrl and its convert view's tag is a
     * StoryBean with that same URL. A row since rebound to a different story returns null, so
     * callbacks leave it alone.
     */
    private BaseViewHolder checkCurrentHolder(String voiceUrl){
        BaseViewHolder holder = mViewHolderArray.get(voiceUrl);
        if(holder == null){
            return null;
        }
        Object obj = holder.getConvertView().getTag();
        if(obj == null || !(obj instanceof StoryBean)){
            return null;
        }
        StoryBean stb = (StoryBean) obj;
        if(stb==null||stb.getVoiceurl()==null||!stb.getVoiceurl().equals(voiceUrl)){
            return null;
        }
        return holder;
    }
    /**
     * Shared callback passed to startTask. onStart and onStop only defer to the base class, so a
     * stop leaves the row as it was last drawn.
     */
    protected FileDownloaderCallback myFileDownloadListener = new FileDownloaderCallback() {
        @Override
        public void onStart(int downloadId, long totalBytes, long downloadedBytes, int newDownloadTaskAdded) {
            super.onStart(downloadId, totalBytes, downloadedBytes, newDownloadTaskAdded);
        }

        @Override
        public void onWait(int downloadId, String voiceUrl) {
            super.onWait(downloadId, voiceUrl);
            BaseViewHolder viewHolder = checkCurrentHolder(voiceUrl);
            if(viewHolder!=null){
                // Uses the progress the manager already holds for this id, so a task that waits
                // after a partial download shows, for example, 40 rather than 0.
                updateWait(viewHolder,DownloaderManager.getInstance().getProgress(downloadId));
            }
        }

        @Override
        public void onProgress(int downloadId, String voiceUrl, long totalBytes, long downloadedBytes, long generateSpeedBytes, int progress) {
            super.onProgress(downloadId, voiceUrl, totalBytes, downloadedBytes, generateSpeedBytes, progress);
            BaseViewHolder viewHolder = checkCurrentHolder(voiceUrl);
            if(viewHolder!=null){
                updateDownloading(viewHolder,progress,generateSpeedBytes);
            }
        }

        @Override
        public void onStop(int downloadId, long totalBytes, long downloadedBytes, int progress) {
            super.onStop(downloadId, totalBytes, downloadedBytes, progress);
        }

        @Override
        public void onFinish(int downloadId, String voiceUrl, String path) {
            super.onFinish(downloadId, voiceUrl, path);
            BaseViewHolder viewHolder = checkCurrentHolder(voiceUrl);
            if(viewHolder!=null){
                updateDownloaded(viewHolder);
            }
        }
    };
    /**
     * Returns the single instance held in myFileDownloadListener, not a new callback per call.
     */
    public FileDownloaderCallback getFileDownloadListener(){
        return myFileDownloadListener;
    }

    /**
     * These hold the views of the most recently bound row only. The update methods look views up
     * on the holder they are given instead.
     */
    protected DonutProgress progressBar;
    protected ImageView iv_state;
    @Override
    protected void convert(K baseViewHolder, T item) {
        // Each bind overwrites progressBar and iv_state with this row's views.
        progressBar = baseViewHolder.getView(R.id.progress);
        iv_state =  baseViewHolder.getView(R.id.iv_state);
    }

    private void updateHoldeWait(String downloadUrl){
        BaseViewHolder viewHolder = checkCurrentHolder(downloadUrl);
        if(viewHolder!=null){
            updateWait(viewHolder,0);
        }
    }
    /**
     * Fills the ring to 100, then hides it and shows the down_over icon in its place.
     */
    protected void updateDownloaded(BaseViewHolder baseViewHolder){
        ((DonutProgress) baseViewHolder.getView(R.id.progress)).setProgress(100);
        baseViewHolder.getView(R.id.progress).setVisibility(View.INVISIBLE);
        baseViewHolder.getView(R.id.iv_state).setVisibility(View.VISIBLE);
        ((ImageView) baseViewHolder.getView(R.id.iv_state)).setImageResource(R.drawable.down_over);
    }
    /**
     * The ring gets the progress but stays hidden either way. Progress 40 shows down_eception,
     * while 0 or below shows down_begin.
     */
    protected void updateNotDownloaded(BaseViewHolder baseViewHolder, int progress){
        ((DonutProgress) baseViewHolder.getView(R.id.progress)).setProgress(progress);
        if(progress>0){
            baseViewHolder.getView(R.id.progress).setVisibility(View.INVISIBLE);
            baseViewHolder.getView(R.id.iv_state).setVisibility(View.VISIBLE);
            ((ImageView) baseViewHolder.getView(R.id.iv_state)).setImageResource(R.drawable.down_eception);
        }else{
            baseViewHolder.getView(R.id.progress).setVisibility(View.INVISIBLE);
            baseViewHolder.getView(R.id.iv_state).setVisibility(View.VISIBLE);
            ((ImageView) baseViewHolder.getView(R.id.iv_state)).setImageResource(R.drawable.down_begin);
        }
    }
    /**
     * Makes the ring visible if needed, sets the reported progress and hides the state icon.
     */
    protected void updateDownloading(BaseViewHolder baseViewHolder, int progress, long generateSpeedBytes){
        if(baseViewHolder.getView(R.id.progress).getVisibility()!=View.VISIBLE){
            baseViewHolder.getView(R.id.progress).setVisibility(View.VISIBLE);
        }
        ((DonutProgress) baseViewHolder.getView(R.id.progress)).setProgress(progress);
        baseViewHolder.getView(R.id.iv_state).setVisibility ( View.INVISIBLE );
    }

    /**
     * Draws the same state as updateDownloading: a visible ring at the given progress and a hidden
     * icon.
     */
    protected void updateWait(BaseViewHolder baseViewHolder,int progress){
        if(baseViewHolder.getView(R.id.progress).getVisibility()!=View.VISIBLE){
            baseViewHolder.getView(R.id.progress).setVisibility(View.VISIBLE);
        }
        ((DonutProgress) baseViewHolder.getView(R.id.progress)).setProgress(progress);
        baseViewHolder.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
    }
}
