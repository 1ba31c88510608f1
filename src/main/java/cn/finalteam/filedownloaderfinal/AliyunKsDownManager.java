// Stands in for the video-download manager of the maker's FileDownloaderFinal fork: the same download store and
// queue as DownloaderManager, addressed by each story's id-type key, reporting to AliyunDownListeners.
package cn.finalteam.filedownloaderfinal;

import com.ks.kaishustory.bean.StoryBean;

import java.util.List;

/**
 * A facade keyed by id-type key. Each call either looks the story up in DownloaderManager's task
 * list or hands the work straight to DownloaderManager, so the only state here is the singleton
 * itself.
 */
public class AliyunKsDownManager {

    private static AliyunKsDownManager instance;

    public static synchronized AliyunKsDownManager getInstance() {
        if (instance == null) {
            instance = new AliyunKsDownManager();
        }
        return instance;
    }

    /**
     * Fetched on every call because DownloaderManager.getInstance also retries its lazy database
     * setup until an application context exists.
     */
    private DownloaderManager manager() {
        return DownloaderManager.getInstance();
    }

    public boolean isReady() {
        return manager().isReady();
    }

    /**
     * A null key returns null at once. Otherwise this returns the first task whose key is equal,
     * or null when none is.
     */
    public StoryBean getItem(String idTypeKey) {
        return idTypeKey == null ? null : manager().getStoryBeanByKey(idTypeKey);
    }

    public int getProgressRRR(String idTypeKey, String path) {
        StoryBean item = getItem(idTypeKey);
        // An unknown key reports 0. A known key reports the stored percentage, which
        // DownloaderManager sets to 1 on adding, keeps between 1 and 99 while bytes arrive and
        // sets to 100 on completion.
        return item == null ? 0 : item.getDownloadProgress();
    }

    public boolean isFinishRRR(String idTypeKey, String path) {
        return manager().isFinish(getItem(idTypeKey));
    }

    public boolean isDownloadingRRR() {
        return manager().isDownloading();
    }

    public boolean isDownloadingRRR(String idTypeKey) {
        StoryBean item = getItem(idTypeKey);
        // Compares the story's download hash id with the single running download, so this is true
        // only for the story now transferring.
        return item != null && manager().isDownloading(item.getDownloadhashid(), item.getPath());
    }

    public boolean isWaitingRRR(String idTypeKey) {
        StoryBean item = getItem(idTypeKey);
        return item != null && manager().isWaiting(item.getDownloadhashid());
    }

    public void addFileDownloadListener(AliyunDownListener listener) {
        // Shares DownloaderManager's taskListeners list. Registering the same listener twice still
        // delivers each progress and completion event to it once.
        if (listener != null && !manager().taskListeners.contains(listener)) {
            manager().taskListeners.add(listener);
        }
    }

    public void removeFileDownloadListener(AliyunDownListener listener) {
        manager().taskListeners.remove(listener);
    }

    public void removeAllFileDownloadListeners() {
        manager().taskListeners.clear();
    }

    public void startAllTaskInOrder() {
        manager().startAllTaskInOrder();
    }

    public void pauseAllTask() {
        manager().pauseAllTask();
    }

    /**
     * Passing true also starts the head of the queue when nothing is running.
     */
    public StoryBean nextTask() {
        return manager().nextTask(true);
    }

    public boolean isDownloadJumpTip() {
        return manager().isDownloadJumpTip();
    }

    public List<StoryBean> getAllTaskOrdedAndFinishedStoryInThread(List<StoryBean> weikeFinishedList) {
        return manager().getAllTaskOrdedAndFinishedStoryInThread(weikeFinishedList);
    }

    public List<StoryBean> getUnOverTask() {
        return manager().functionUnOverAll();
    }

    public int getUnOverCount() {
        // Rescans the whole task list. The count includes waiting, paused and failed stories, and
        // finished ones whose file is gone.
        return manager().functionUnOverAll().size();
    }

    public int getFinishedCount() {
        return manager().getFinishedCount();
    }
}
