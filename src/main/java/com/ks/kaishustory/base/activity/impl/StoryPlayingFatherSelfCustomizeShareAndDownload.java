/*
 * Drives the download button of the story-playing screen: a SimpleDraweeView showing download,
 * done or error art, and a DonutProgress ring shown while a download waits or runs.
 * subUpdateDownLoadState finds the story's task in DownloaderManager by voice url, attaches
 * myFileDownloadListener to its download id and sets both views from the manager's current state.
 * After that the listener's callbacks update the views, but only for the story
 * PlayingControlHelper reports as playing. addDownloadTask handles the user's tap: it asks for
 * login, binds the download service, or adds and starts a task. onDestroy detaches the listener.
 */
package com.ks.kaishustory.base.activity.impl;

import android.os.Bundle;
import android.view.View;

import cn.finalteam.filedownloaderfinal.DownloaderManager;
import cn.finalteam.filedownloaderfinal.FileDownloaderCallback;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

public abstract class StoryPlayingFatherSelfCustomizeShareAndDownload extends AbstractActivitySelfCustomizeShare {
    /**
     * Hidden while progressView shows; otherwise it shows the not-downloaded, downloaded or error
     * drawable.
     */
    protected SimpleDraweeView view_download;
    /**
     * Shown in place of view_download while a download waits or runs.
     */
    protected DonutProgress progressView;
    @Override
    public void initView(Bundle savedInstanceState) {
        progressView = findViewById(R.id.progress);
        progressView.setVisibility(View.INVISIBLE);

        view_download = findViewById(R.id.view_download);

        // Starts with the not-downloaded art until subUpdateDownLoadState or a callback sets
        // another state.
        FrescoUtils.bindFrescoFromResource(view_download,R.drawable.ic_playing_down2);
    }
    /**
     * One instance serves every download id it is added for; each callback compares the url with
     * the playing story's voice url, so events for other stories leave the views alone. onStart
     * and onStop change nothing.
     */
    protected FileDownloaderCallback myFileDownloadListener = new FileDownloaderCallback() {
        @Override
        public void onStart(int downloadId, long soFarBytes, long totalBytes, int preProgress) {
            super.onStart(downloadId, soFarBytes, totalBytes, preProgress);
        }

        @Override
        public void onWait(int downloadId, String url) {
            super.onWait(downloadId, url);
            StoryBean currentPlayingStory = PlayingControlHelper.getPlayingStory();
            // equals is called on the playing story's voice url, so that url must be non-null
            // whenever a story is playing.
            if (currentPlayingStory != null && currentPlayingStory.getVoiceurl().equals(url)) {
                if (progressView.getVisibility() != View.VISIBLE) {
                    progressView.setVisibility(View.VISIBLE);
                }
                // A waiting task shows an empty ring, whatever progress it had before.
                progressView.setProgress(0);
                view_download.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onProgress(int downloadId, String url, long soFarBytes, long totalBytes, long speed, int progress) {
            super.onProgress(downloadId, url, soFarBytes, totalBytes, speed, progress);
            StoryBean currentPlayingStory = PlayingControlHelper.getPlayingStory();
            // Same url match as onWait; the ring takes the progress value the manager passes in.
            if (currentPlayingStory!= null && currentPlayingStory.getVoiceurl().equals(url)) {
                view_download.setVisibility(View.INVISIBLE);
                progressView.setVisibility(View.VISIBLE);
                progressView.setProgress(progress);
            }
        }

        @Override
        public void onStop(int downloadId, long soFarBytes, long totalBytes, int progress) {
            super.onStop(downloadId, soFarBytes, totalBytes, progress);
        }

        @Override
        public void onFinish(int downloadId, String url, String path) {
            super.onFinish(downloadId, url, path);
            StoryBean currentPlayingStory = PlayingControlHelper.getPlayingStory();
            if(currentPlayingStory!= null && currentPlayingStory.getVoiceurl().equals(url)) {
                // On finish the button comes back with the downloaded art and the ring hides.
                view_download.setVisibility(View.VISIBLE);

                FrescoUtils.bindFrescoFromResource(view_download,R.drawable.ic_palying_dowloaed2);

                progressView.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Sets the views from the manager's state at call time; a null storyBean changes nothing, and
     * when the manager is not ready only the listener is attached.
     */
    protected void subUpdateDownLoadState(StoryBean storyBean) {
        if (storyBean != null) {
            // A null model means the manager has no task for this url; the final else then shows
            // the plain download art.
            StoryBean model = DownloaderManager.getInstance().getStoryBeanByUrl(storyBean.getVoiceurl());
            if (model != null) {
                // 每个Item监听下载事件
                DownloaderManager.getInstance().addFileDownloadListener(model.getDownloadhashid(), myFileDownloadListener);
                // Order matters: a waiting task is shown as waiting before its finished or
                // downloading state is checked.
                if (DownloaderManager.getInstance().isReady()) {
                    if (DownloaderManager.getInstance().isWaiting(model.getDownloadhashid())) {
                        progressView.setVisibility(View.VISIBLE);
                        int progress = DownloaderManager.getInstance().getProgress(model.getDownloadhashid());
                        progressView.setProgress(progress);
                        view_download.setVisibility(View.INVISIBLE);
                    } else if (DownloaderManager.getInstance().isFinish(model.getDownloadhashid())) { // 已经下载完毕显示完成
                        view_download.setVisibility(View.VISIBLE);

                        FrescoUtils.bindFrescoFromResource(view_download,R.drawable.ic_palying_dowloaed2);

                        progressView.setVisibility(View.INVISIBLE);
                    } else if (DownloaderManager.getInstance().isDownloading(model.getDownloadhashid(), model.getPath())) {
                        int progress = DownloaderManager.getInstance().getProgress(model.getDownloadhashid());
                        // 下载中-更新进度条
                        DownloaderManager.getInstance().getSpeed(model.getDownloadhashid());
                        view_download.setVisibility(View.INVISIBLE);
                        progressView.setVisibility(View.VISIBLE);
                        progressView.setProgress(progress);
                    } else if (DownloaderManager.getInstance().isWaiting(model.getDownloadhashid())) {
                        int progress = DownloaderManager.getInstance().getProgress(model.getDownloadhashid());
                        view_download.setVisibility(View.INVISIBLE);
                        progressView.setVisibility(View.VISIBLE);
                        progressView.setProgress(progress);
                    } else {
                        // 下载异常
                        int progress = DownloaderManager.getInstance().getProgress(model.getDownloadhashid());
                        view_download.setVisibility(View.VISIBLE);
                        FrescoUtils.bindFrescoFromResource(view_download,R.drawable.ic_palying_eception3);

                        progressView.setVisibility(View.INVISIBLE);
                        progressView.setProgress(progress);
                        ToastUtil.showMessage("下载异常 点击重试尝试");
                    }
                }
            } else {
                view_download.setVisibility(View.VISIBLE);

                FrescoUtils.bindFrescoFromResource(view_download,R.drawable.ic_playing_down2);

                progressView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Not logged in opens the login page. When the manager is not ready the tap only binds the
     * FileDownloader service and adds no task, so the user must tap again once it is ready.
     */
    protected void addDownloadTask(){
        if(KaishuApplication.isLogined()) {
            if (!DownloaderManager.getInstance().isReady()) {
                FileDownloader.getImpl().bindService();
            } else {
                StoryBean currentPlayingStory = PlayingControlHelper.getPlayingStory();
                if (currentPlayingStory != null) {
                    StoryBean model = DownloaderManager.getInstance().getStoryBeanByUrl(currentPlayingStory.getVoiceurl());
                    // No task yet: the playing story itself is added, but only when the network is
                    // up.
                    if (model == null) {
                        if(CommonUtils.isNetworkAvailableNoTip()) {
                            // The toast comes before addTask; a null result from addTask starts
                            // nothing.
                            ToastUtil.showMessage("添加下载成功");
                            model = currentPlayingStory;
                            StoryBean downdloadBean = DownloaderManager.getInstance().addTask(model);
                            if (downdloadBean != null) {
                                int downloadhashid = downdloadBean.getDownloadhashid();
                                String downloadUrl = downdloadBean.getVoiceurl();
                                // startTask is skipped when the manager already reports this id
                                // downloading at this path, so one file is not started twice.
                                if (!DownloaderManager.getInstance().isDownloading(downloadhashid, model.getPath())) {
                                    DownloaderManager.getInstance().startTask(downloadhashid, downloadUrl, myFileDownloadListener);
                                }
                            }
                        }else {
                            ToastUtil.showMessage("无网络，请检查网络设置");
                        }
                    } else {

                        // Existing task: a file at its path, or a non-empty copy found by
                        // isJiamiExis, counts as on disk; then the only action is a toast, and
                        // only when the manager also reports the task finished.
                        File f = new File(model.getPath());

                        if(f.exists() || isJiamiExis(f)){
                            if(DownloaderManager.getInstance().isFinish(model.getDownloadhashid())) {
                                ToastUtil.showMessage("你已经下载了");
                            }
                        }else{
                            // No file on disk: the existing task is added and started again, like
                            // a new one.
                            if(CommonUtils.isNetworkAvailableNoTip()) {
                                ToastUtil.showMessage("添加下载成功");
                                StoryBean downdloadBean = DownloaderManager.getInstance().addTask(model);
                                if (downdloadBean != null) {
                                    int downloadhashid = downdloadBean.getDownloadhashid();
                                    String downloadUrl = downdloadBean.getVoiceurl();
                                    if (!DownloaderManager.getInstance().isDownloading(downloadhashid, model.getPath())) {
                                        DownloaderManager.getInstance().startTask(downloadhashid, downloadUrl, myFileDownloadListener);
                                    }
                                }
                            }else {
                                ToastUtil.showMessage("无网络，请检查网络设置");
                            }
                        }
                    }
                }
            }
        }else {
            LoginChooseActivity.startActivity(getContext());
        }
    }

    private boolean isJiamiExis(File f){
        // Looks for a file of the same name inside the eeeedddd subfolder of the download's
        // folder; true only when it exists and has at least one byte.
        File jiamiF = new File(f.getParent()+"/eeeedddd",f.getName());
        if(jiamiF.exists() && jiamiF.length()>0){
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Detaches the shared listener so the manager stops calling into this page's views after
        // it is destroyed.
        DownloaderManager.getInstance().removeFileDownloadListener(myFileDownloadListener);
        super.onDestroy();
    }
}
