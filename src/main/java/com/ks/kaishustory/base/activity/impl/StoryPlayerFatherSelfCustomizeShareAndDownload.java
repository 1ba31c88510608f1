/*
 * Base story-player activity that drives one download button, made of the mIvDownload icon and the
 * mProgressViewDownload donut, from the state of AliyunKsDownManager. Subclasses must assign both
 * view fields before any update method runs. subUpdateDownLoadState looks up a story by its
 * idTypeKey and picks one of five views: not downloaded, waiting, finished, downloading or failed.
 * While a stored item exists it also registers myFileDownloadListener, which pushes live progress
 * and completion to the same views, but only for the story that is playing. onDestroy unregisters
 * that listener.
 */
package com.ks.kaishustory.base.activity.impl;

import android.view.View;

import cn.finalteam.filedownloaderfinal.AliyunDownListener;
import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;
import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.ToastUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;

public abstract class StoryPlayerFatherSelfCustomizeShareAndDownload extends KSAbstractActivityBottomBar {
    protected  SimpleDraweeView mIvDownload;
    protected  DonutProgress mProgressViewDownload;

    /**
     * Finished: the icon shows the downloaded drawable and the donut is hidden.
     */
    protected void updateDownloaded() {
        mIvDownload.setVisibility(View.VISIBLE);
        FrescoUtils.bindFrescoFromResource(mIvDownload,R.drawable.story_player_download_pressed);//已下载
        mProgressViewDownload.setVisibility(View.INVISIBLE);
    }

    /**
     * 下载异常时也给显示
     * @param story
     */
    protected void updateExceptionDownloaded(StoryBean story) {
        // Progress is read by key and path and written to the hidden donut, so it holds the last
        // value if it is shown again.
        int progress = AliyunKsDownManager.getInstance().getProgressRRR(story.getIdTypeKey(),story.getPath());
        mIvDownload.setVisibility(View.VISIBLE);
        FrescoUtils.bindFrescoFromResource(mIvDownload,R.drawable.ic_playing_eception3);//下载异常
        mProgressViewDownload.setVisibility(View.INVISIBLE);
        mProgressViewDownload.setProgress(progress);
        // A toast appears on every call, including repeated state checks for the same story.
        ToastUtil.showMessage("下载异常 点击重试尝试");
    }

    /**
     * The donut is reset to 0 so a later download starts from an empty ring.
     */
    protected void updateNotDownloaded() {
        mIvDownload.setVisibility(View.VISIBLE);
        FrescoUtils.bindFrescoFromResource(mIvDownload,R.drawable.story_player_download);//未下载
        mProgressViewDownload.setProgress(0);
        mProgressViewDownload.setVisibility(View.INVISIBLE);
    }

    /**
     * Acts on a list row's holder, not on the two fields, and hides that row's views with ids
     * progress and iv_state.
     */
    protected void hideDownloadViews(BaseViewHolder helper) {
        helper.getView(R.id.progress).setVisibility(View.INVISIBLE);
        helper.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
    }

    /**
     * Downloading: the icon is hidden and the donut shows the manager's current progress for this
     * story.
     */
    protected void updateDownloading(StoryBean story) {
        int progress = AliyunKsDownManager.getInstance().getProgressRRR(story.getIdTypeKey(),story.getPath());
        mIvDownload.setVisibility(View.INVISIBLE);
        mProgressViewDownload.setVisibility(View.VISIBLE);
        mProgressViewDownload.setProgress(progress);
    }

    /**
     * Waiting: the donut is shown empty in place of the icon.
     */
    protected void updateWait(StoryBean story) {
        mProgressViewDownload.setVisibility(View.VISIBLE);
        mProgressViewDownload.setProgress(0);
        mIvDownload.setVisibility(View.INVISIBLE);
    }


    protected void subUpdateDownLoadState(StoryBean shareStory) {
        if(shareStory==null){
            return;//shareStory可能存在为null的情况?
        }
        String idTypeKey = shareStory.getIdTypeKey();
        StoryBean mDownloadedStory = AliyunKsDownManager.getInstance().getItem(idTypeKey);
        // No stored item means the story was never queued, so it shows as not downloaded and no
        // listener is added.
        if(mDownloadedStory!=null){
            AliyunKsDownManager.getInstance().addFileDownloadListener(myFileDownloadListener);
            // If the manager is not ready, the views keep whatever state they had.
            if(AliyunKsDownManager.getInstance().isReady()){
                // Checks run in order: waiting, then finished by key and path, then downloading. A
                // stored item that matches none of them is shown as failed.
                if (AliyunKsDownManager.getInstance().isWaitingRRR(idTypeKey)) {
                    //等待下载
                    updateWait(mDownloadedStory);
                } else if (AliyunKsDownManager.getInstance().isFinishRRR(idTypeKey, mDownloadedStory.getPath())) {
                    updateDownloaded();
                } else if(AliyunKsDownManager.getInstance().isDownloadingRRR(idTypeKey)){
                    //下载中
                    updateDownloading(mDownloadedStory);
                } else {
                    updateExceptionDownloaded(mDownloadedStory);//下载异常
                }
            }
        }else{
            updateNotDownloaded();
        }
    }

    /**
     * Shared callback that the manager calls for every task, added in subUpdateDownLoadState and
     * removed in onDestroy.
     */
    protected AliyunDownListener myFileDownloadListener = new AliyunDownListener() {

        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            StoryBean playingStory = PlayingControlHelper.getPlayingStory();
            // Only the task whose tag matches the playing story's key updates these views. Other
            // tasks are ignored.
            if(playingStory!=null && playingStory.getIdTypeKey().equals(task.getTag())){
                //当前播放的是正在下载的, 显示下载进度
                mIvDownload.setVisibility(View.INVISIBLE);
                mProgressViewDownload.setVisibility(View.VISIBLE);
                // Percent is whole-number truncated: 512 of 2048 bytes gives 0.25 × 100 = 25. A
                // total of 0 leaves it at 0 and skips the division.
                int percent = 0;
                if(totalBytes!=0){
                    percent = (int) ((soFarBytes /(float)totalBytes) * 100);
                }
                mProgressViewDownload.setProgress(percent);
            }
        }

        @Override
        public void completed(BaseDownloadTask task) {
            super.completed(task);
            StoryBean playingStory = PlayingControlHelper.getPlayingStory();
            // Completion of any other task is ignored, as in progress.
            if(playingStory!=null && playingStory.getIdTypeKey().equals(task.getTag())){
                //当前播放的是正在下载的, 显示下载结束
                updateDownloaded();
            }
        }
    };



    @Override
    protected void onDestroy() {
        // The listener is removed before teardown so the manager no longer calls into this
        // activity's views.
        AliyunKsDownManager.getInstance().removeFileDownloadListener(myFileDownloadListener);
        super.onDestroy();
    }
}
