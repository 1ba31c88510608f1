package com.ks.kaishustory.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.finalteam.filedownloaderfinal.AliyunDownListener;
import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;
import cn.finalteam.filedownloaderfinal.DownloaderManager;
import cn.finalteam.filedownloaderfinal.FileDownloaderCallback;

/**
 * 把故事加入下载队列：需要网络，付费内容须已购买或可收听，已在队列里的不重复加入
 */
public class KaishuDownUtils {

    /**
     * 加入下载并开始，加入成功返回true
     */
    public static boolean goDownloading(StoryBean story, AliyunDownListener listener) {
        if (story == null || !CommonBaseUtils.isNetworkAvailable()) {
            return false;
        }
        if (MemberStoryPlayUtils.isNeedToBuy(story)) {
            ToastUtil.showMessage("购买后才能下载");
            return false;
        }
        DownloaderManager manager = DownloaderManager.getInstance();
        if (!manager.isReady()) {
            return false;
        }
        if (manager.exists(story.getVoiceurl())) {
            ToastUtil.showMessage("已在下载列表中");
            return false;
        }
        if (listener != null) {
            AliyunKsDownManager.getInstance().addFileDownloadListener(listener);
        }
        manager.addTaskAndStart(Collections.singletonList(story));
        return manager.exists(story.getVoiceurl());
    }

    public static boolean addDownloadTask(Context context, StoryBean story, AliyunDownListener listener) {
        boolean added = goDownloading(story, listener);
        if (added) {
            ToastUtil.showMessage("已加入下载");
        }
        return added;
    }

    /**
     * 下载正在播放的故事
     */
    public static boolean addDownloadTask(Context context, AliyunDownListener listener) {
        StoryBean playing = PlayingControlHelper.getPlayingStory();
        AblumBean ablum = PlayingControlHelper.getAblumBean();
        if (playing != null && ablum != null) {
            return downloadOneStory(ablum, playing, listener);
        }
        return addDownloadTask(context, playing, listener);
    }

    /**
     * 下载正在播放的故事，进度报给按下载id登记的callback
     */
    public static boolean addDownloadTask(Context context, FileDownloaderCallback callback) {
        boolean added = addDownloadTask(context, (AliyunDownListener) null);
        StoryBean playing = PlayingControlHelper.getPlayingStory();
        StoryBean task = playing == null ? null : DownloaderManager.getInstance().getStoryBeanByUrl(playing.getVoiceurl());
        if (added && task != null) {
            DownloaderManager.getInstance().addFileDownloadListener(task.getDownloadhashid(), callback);
        }
        return added;
    }

    /**
     * 下载专辑里的一个故事，同时记下所属专辑
     */
    public static boolean downloadOneStory(AblumBean ablum, StoryBean story, AliyunDownListener listener) {
        if (ablum != null && DownloaderManager.getInstance().isReady()) {
            DownloaderManager.getInstance().addAblum(ablum, Collections.singletonList(story));
        }
        return goDownloading(story, listener);
    }

    /**
     * 正在播放的故事是否已下载完成
     */
    public static boolean isAlreadyDownLoad() {
        StoryBean playing = PlayingControlHelper.getPlayingStory();
        if (playing == null) {
            return false;
        }
        StoryBean task = AliyunKsDownManager.getInstance().getItem(playing.getIdTypeKey());
        return task != null && AliyunKsDownManager.getInstance().isFinishRRR(playing.getIdTypeKey(), task.getPath());
    }

    /**
     * 下载文件的编码版本(原路径加 .encode)是否存在
     */
    public static boolean isJiamiExis(File file) {
        return file != null && Mp3EncoderDecoder.isEncodeFileExis(file.getPath());
    }

    /**
     * 已下载专辑里保存的故事列表(json)
     */
    public static List<StoryBean> changeToStoryListFromAblumField(AblumBean ablum) {
        if (ablum == null || TextUtils.isEmpty(ablum.liststory)) {
            return new ArrayList<>();
        }
        try {
            List<StoryBean> list = JSON.parseArray(ablum.liststory, StoryBean.class);
            return list == null ? new ArrayList<>() : list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
