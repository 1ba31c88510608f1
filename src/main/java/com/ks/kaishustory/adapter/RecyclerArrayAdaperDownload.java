/*
 * An abstract list adapter that adds story download handling on top of RecyclerArrayAdapter.
 * Subclasses put their view holders into mViewHolderArray keyed by download URL. addDownloadTask
 * queues a download with DownloaderManager and marks the matching row as waiting.
 * myFileDownloadListener routes wait, progress and finish callbacks back to the row whose holder
 * still shows that URL. The file-check helpers decide whether a finished download is present on
 * disk, either at its path or in a fixed subdirectory beside it.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.finalteam.filedownloaderfinal.DownloaderManager;
import cn.finalteam.filedownloaderfinal.FileDownloaderCallback;

import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public abstract class RecyclerArrayAdaperDownload<T> extends com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter {
    /**
     * Maps a download URL to the holder last registered for it; entries can be stale, so lookups
     * go through checkCurrentHolder.
     */
    protected HashMap<String, BaseViewHolderDownload> mViewHolderArray;

    public RecyclerArrayAdaperDownload(Context context){
        super(context);
        if(mViewHolderArray == null){
            mViewHolderArray = new HashMap<>();
        }
    }

    public List<T> getDatas(){
        return mObjects;
    }

    /**
     * True only for a file that exists and is non-empty; a zero-length file counts as missing.
     */
    protected boolean isExis(String path){
        File f = new File(path);
        if(f.exists()){
            if(f.length() > 0){
                return true;
            }
        }
        return false;
    }

    /**
     * Looks for a file of the same name inside the fixed subdirectory of the path's parent: for
     * /a/b/c.mp3 it checks c.mp3 in that subdirectory of /a/b, and needs it to be non-empty.
     */
    public boolean isJiamiExis(String url){
        File f = new File(url);
        File jiamiF = new File(f.getParent()+"/eeeedddd",f.getName());
        if(jiamiF.exists()){
            if(jiamiF.length() > 0){
                return true;
            }
        }
        return false;
    }

    public boolean isJiamiExis(File f){
        File jiamiF = new File(f.getParent()+"/eeeedddd",f.getName());
        if(jiamiF.exists()){
            if(jiamiF.length() > 0){
                return true;
            }
        }
        return false;
    }

    /**
     * An empty voice URL only shows a toast saying the download link is empty. A finished task
     * whose file is present, at its path or in the subdirectory, is not added again.
     */
    protected void addDownloadTask(StoryBean item,FileDownloaderCallback fileDownloaderCallback){
        if(TextUtils.isEmpty(item.getVoiceurl())){
            ToastUtil.showMessage("下载链接为空");
        }else{

            if(DownloaderManager.getInstance().exists(item.getVoiceurl())){
                StoryBean fileDownloaderModel = DownloaderManager.getInstance().getStoryBeanByUrl(item.getVoiceurl());
                if(DownloaderManager.getInstance().isFinish(fileDownloaderModel.getDownloadhashid())
                        && (isExis(fileDownloaderModel.getPath()) || isJiamiExis(fileDownloaderModel.getPath()))
                        ){
                    ToastUtil.showMessage("你已经下载了");
                    return;
                }
            }

            // A null result from addTask ends the call with no message.
            StoryBean tempBean = DownloaderManager.getInstance().addTask(item);
            if(tempBean != null){

                int downloadhashid = tempBean.getDownloadhashid();
                String downloadUrl = item.getVoiceurl();
                LogUtil.e("############################d" + downloadhashid);
                // Without a network the task stays added but is not started; with one, the row is
                // shown waiting at 0 and the task starts unless the manager already reports it
                // downloading.
                if(CommonUtils.isNetworkAvailableNoTip()){
                    ToastUtil.showMessage("添加下载成功");
                    updateHoldeWait(downloadUrl);
                    if (!DownloaderManager.getInstance().isDownloading(downloadhashid,tempBean.getPath())) {
                        DownloaderManager.getInstance().startTask(downloadhashid,downloadUrl,fileDownloaderCallback);
                    }
                }else{
                    ToastUtil.showMessage("无网络，请检查网络设置");
                }
            }
        }
    }


    private void updateHoldeWait(String downloadUrl) {
        BaseViewHolderDownload holder = checkCurrentHolder(downloadUrl);
        if(holder != null){
            holder.updateWait(0);
        }

    }

    /**
     * A holder is returned only if one is mapped to the URL and its own id still equals that URL;
     * a recycled holder now bound to another story yields null, so callbacks never update the
     * wrong row.
     */
    private BaseViewHolderDownload checkCurrentHolder(String downloadId){
        BaseViewHolderDownload holder = null;
        if(mViewHolderArray.containsKey(downloadId)){
            holder  = mViewHolderArray.get(downloadId);
            if(holder == null || holder.id == null){
                holder = null;
            }else if(!holder.id.equals(downloadId)){
                holder = null;
            }
        }
        return holder;
    }

    protected FileDownloaderCallback myFileDownloadListener = new FileDownloaderCallback() {

        @Override
        public void onStart(int downloadId, long soFarBytes, long totalBytes, int percent) {
            super.onStart(downloadId, soFarBytes, totalBytes, percent);

        }

        // Wait uses the manager's stored progress for this id, while progress updates use the
        // percent and speed from the callback.
        @Override
        public void onWait(int downloadId,String origUrl) {
            super.onWait(downloadId,origUrl);
            BaseViewHolderDownload holder = checkCurrentHolder(origUrl);
            if(holder != null){
                holder.updateWait(DownloaderManager.getInstance().getProgress(downloadId));
            }
        }

        @Override
        public void onProgress(int downloadId ,String origUrl, long soFarBytes, long totalBytes ,long speed ,int percent) {
            super.onProgress(downloadId,origUrl, soFarBytes, totalBytes, speed, percent);
            BaseViewHolderDownload holder = checkCurrentHolder(origUrl);
            if(holder != null){
                holder.updateDownloading(percent,speed);
            }
        }

        @Override
        public void onStop(int downloadId, long soFarBytes, long totalBytes, int percent) {
            super.onStop(downloadId, soFarBytes, totalBytes, percent);
        }

        @Override
        public void onFinish(int downloadId,String origUrl, String filePath) {
            super.onFinish(downloadId,origUrl, filePath);
            BaseViewHolderDownload holder = checkCurrentHolder(origUrl);
            if(holder != null){
                holder.updateDownloaded();
            }
        }
    };

    public FileDownloaderCallback getFileDownloadListener() {
        return myFileDownloadListener;
    }
}
