// Stands in for FileDownloaderFinal's DownloaderManager: keeps the downloaded and queued stories and albums in the
// database of FileDownloaderDBController, downloads the queue one story at a time through liulishuo FileDownloader,
// and reports each story's progress to the FileDownloaderCallback registered for its download hash id; a finished story
// is also posted on the bus (DownlaodOneStoryEvent) to the download screens that stay open.
package cn.finalteam.filedownloaderfinal;

import android.content.Context;
import android.text.TextUtils;

import cn.finalteam.filedownloaderfinal.image.AudioDownloadImage;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.DownlaodOneStoryEvent;
import com.ks.kaishustory.utils.BusProvider;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * A process-wide singleton. Its state is the in-memory tasks list loaded once from the database,
 * the waiting queue of download ids, and at most one running BaseDownloadTask. startNext returns
 * while running is non-null, so a second download never starts alongside it.
 */
public class DownloaderManager {

    private static DownloaderManager instance;

    /**
     * Stays null until init finds an application context. Methods that touch the database check
     * isReady and return early or return empty results while it is null.
     */
    private FileDownloaderDBController dbController;
    private Context context;
    /**
     * Every known story, finished or not. It holds the database order from init, then stories in
     * the order addTask appended them. nextTask and startAllTaskInOrder queue in this order.
     */
    private final List<StoryBean> tasks = new ArrayList<>();
    /**
     * Download ids queued to run, head first. enqueue keeps each id at most once and never adds
     * the running one.
     */
    private final LinkedList<Integer> waiting = new LinkedList<>();
    /**
     * Callbacks per download hash id. Each LinkedHashSet keeps registration order and ignores a
     * callback already registered for that id.
     */
    private final Map<Integer, Set<FileDownloaderCallback>> listeners = new LinkedHashMap<>();
    /**
     * Package-private so AliyunKsDownManager can add to the same list. Every listener here hears
     * progress and completion of all downloads, not of one id.
     */
    final List<AliyunDownListener> taskListeners = new ArrayList<>();
    /**
     * Always changes together with runningId. Code that clears one also clears the other, so
     * runningId is 0 whenever running is null.
     */
    private BaseDownloadTask running;
    private int runningId;

    public static synchronized DownloaderManager getInstance() {
        if (instance == null) {
            instance = new DownloaderManager();
        }
        // Called on every getInstance. An instance created before FileDownloadHelper had a context
        // therefore gets its database on a later call.
        instance.init();
        return instance;
    }

    private void init() {
        // The body runs once at most: after dbController is set, every later call returns at once.
        if (dbController != null || FileDownloadHelper.getAppContext() == null) {
            return;
        }
        context = FileDownloadHelper.getAppContext();
        dbController = new FileDownloaderDBController(context, 0);
        tasks.addAll(dbController.getAllTasksInThread(new ArrayList<StoryBean>()));
    }

    public boolean isReady() {
        return dbController != null;
    }

    // ---- listeners

    public void addFileDownloadListener(int downloadId, FileDownloaderCallback callback) {
        if (callback == null) {
            return;
        }
        Set<FileDownloaderCallback> set = listeners.get(downloadId);
        if (set == null) {
            set = new LinkedHashSet<>();
            listeners.put(downloadId, set);
        }
        set.add(callback);
    }

    public void removeFileDownloadListener(FileDownloaderCallback callback) {
        // Removes the callback from every id it was registered under. Sets left empty stay in the
        // map.
        for (Set<FileDownloaderCallback> set : listeners.values()) {
            set.remove(callback);
        }
    }

    /**
     * Uses the same shared taskListeners list as AliyunKsDownManager, with the same duplicate
     * check.
     */
    public void addFileDownloadListener(int downloadId, AliyunDownListener listener) {
        if (listener != null && !taskListeners.contains(listener)) {
            taskListeners.add(listener);
        }
    }

    public void removeFileDownloadListener(AliyunDownListener listener) {
        taskListeners.remove(listener);
    }

    /**
     * Clears only the per-id callbacks; entries in taskListeners remain.
     */
    public void removeAllFileDownloadListeners() {
        listeners.clear();
    }

    private List<FileDownloaderCallback> listenersOf(int downloadId) {
        Set<FileDownloaderCallback> set = listeners.get(downloadId);
        // Returns a copy. A callback that registers or removes callbacks while being notified then
        // cannot disturb the loop iterating the set.
        return set == null ? new ArrayList<FileDownloaderCallback>() : new ArrayList<>(set);
    }

    // ---- stories

    /**
     * A story's download id is the hash of its id-type key; the older album list names it by FileDownloader's id of its
     * address, with the path the fork no longer uses.
     */
    public StoryBean getStoryBeanById(int downloadId) {
        for (StoryBean task : tasks) {
            if (task.getDownloadhashid() == downloadId || FileDownloadUtils.generateId(task.getVoiceurl(), "ks不在使用") == downloadId) {
                return task;
            }
        }
        return null;
    }

    StoryBean getStoryBeanByKey(String idTypeKey) {
        for (StoryBean task : tasks) {
            if (task.getIdTypeKey().equals(idTypeKey)) {
                return task;
            }
        }
        return null;
    }

    public StoryBean getStoryBeanByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        for (StoryBean task : tasks) {
            if (url.equals(task.getVoiceurl())) {
                return task;
            }
        }
        return null;
    }

    public boolean exists(String url) {
        return getStoryBeanByUrl(url) != null;
    }

    public StoryBean addTask(StoryBean story) {
        // Returns null without touching the database when it is not ready, when the story is null,
        // or when the story has no audio url.
        if (!isReady() || story == null || TextUtils.isEmpty(story.getVoiceurl())) {
            return null;
        }
        // Duplicates are detected by audio url, not by id. A story already stored is returned as
        // it is, and its fields are not refreshed from the argument.
        StoryBean old = getStoryBeanByUrl(story.getVoiceurl());
        if (old != null) {
            return old;
        }
        if (TextUtils.isEmpty(story.getPath())) {
            // A story without a path gets a file in the download directory, named from its key
            // with @ turned into _ plus the extension of its url. For example, key 12@1 and url
            // .../a.mp3?x=1 give 12_1.mp3.
            story.setPath(new File(downloadDir(), story.getIdTypeKey().replace('@', '_') + extension(story.getVoiceurl())).getAbsolutePath());
        }
        story.setDownloadtimestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        // Progress 1 marks a story as added. isFinish needs 100, so the story counts as unfinished
        // until completed() sets it.
        story.setDownloadProgress(1);
        story.setExistLocalFile(false);
        // Only a story the controller returns (non-null) enters the in-memory list and has its
        // cover and icon fetched.
        StoryBean added = dbController.addTask(story);
        if (added != null) {
            tasks.add(added);
            AudioDownloadImage.getInstance().saveIconAndCoverImage(String.valueOf(added.getStoryid()), added.getCoverurl(), added.getIconurl());
        }
        return added;
    }

    public void addTaskAndStart(List<StoryBean> storys) {
        if (storys == null) {
            return;
        }
        for (StoryBean story : storys) {
            StoryBean task = addTask(story);
            // Stories already finished are stored but not queued. startNext runs once after the
            // loop, so only the first queued story starts now.
            if (task != null && !isFinish(task)) {
                enqueue(task.getDownloadhashid());
            }
        }
        startNext();
    }

    public void deleteTask(StoryBean story) {
        if (story != null) {
            deleteTask(story.getDownloadhashid());
        }
    }

    public void deleteTask(int downloadId) {
        StoryBean task = getStoryBeanById(downloadId);
        if (task == null) {
            return;
        }
        // Integer.valueOf makes this remove the id as an object, not the element at that index.
        waiting.remove(Integer.valueOf(downloadId));
        // Pauses the running download before clearing it. Any later paused event for it reaches
        // finished(), which no longer matches runningId and only calls startNext.
        if (running != null && runningId == downloadId) {
            running.pause();
            running = null;
            runningId = 0;
        }
        tasks.remove(task);
        if (isReady()) {
            dbController.deleteTask(task.getIdTypeKey());
        }
        if (!TextUtils.isEmpty(task.getPath())) {
            new File(task.getPath()).delete();
        }
        // Starts the next waiting story in case the deleted one was the running download.
        startNext();
    }

    public void setStoryAlreadBuyedInProduct(int productid) {
        if (isReady()) {
            dbController.setStoryAlreadBuyedInProduct(productid);
        }
    }

    public void setAblumAlreadBuyedInProduct(int productid) {
        if (isReady()) {
            dbController.setAblumAlreadBuyedInProduct(productid);
        }
    }

    // ---- state of one story

    public boolean isFinish(int downloadId) {
        return isFinish(getStoryBeanById(downloadId));
    }

    public boolean isFinish(StoryBean task) {
        // Finished means a progress of at least 100 and a file still on disk. If the file is
        // deleted, the story becomes unfinished again and can be queued again.
        return task != null && task.getDownloadProgress() >= 100 && !TextUtils.isEmpty(task.getPath())
                && new File(task.getPath()).exists();
    }

    public boolean isWaiting(int downloadId) {
        // Autoboxes the id, so contains compares Integer values, not positions.
        return waiting.contains(downloadId);
    }

    public boolean isDownloading() {
        return running != null;
    }

    public boolean isDownloading(int downloadId, String path) {
        return running != null && runningId == downloadId;
    }

    public int getProgress(int downloadId) {
        StoryBean task = getStoryBeanById(downloadId);
        return task == null ? 0 : task.getDownloadProgress();
    }

    public long getSpeed(int downloadId) {
        // Speed comes from the running task only; any other id reports 0.
        return running != null && runningId == downloadId ? running.getSpeed() : 0;
    }

    // ---- lists and counts

    public ArrayList<StoryBean> functionUnOverAll() {
        ArrayList<StoryBean> result = new ArrayList<>();
        for (StoryBean task : tasks) {
            // Unfinished covers queued, running, paused and failed stories, and finished ones
            // whose file has gone.
            if (!isFinish(task)) {
                result.add(task);
            }
        }
        return result;
    }

    public boolean isDownloadJumpTip() {
        return !functionUnOverAll().isEmpty();
    }

    public int getTaskCounts() {
        return tasks.size();
    }

    public int getTaskCountsStory() {
        return getAllTaskOrdedStory().size();
    }

    public int getTaskCountsWeike() {
        return getAllTaskOrdedWeike().size();
    }

    public int getFinishedCount() {
        // Derived as all tasks minus unfinished ones. For example, 5 tasks with 2 unfinished give
        // 3.
        return tasks.size() - functionUnOverAll().size();
    }

    public List<StoryBean> getAllTaskOrdedStory() {
        List<StoryBean> result = new ArrayList<>();
        for (StoryBean task : tasks) {
            if (!task.isMMWKVoiceType()) {
                result.add(task);
            }
        }
        return result;
    }

    public List<StoryBean> getAllTaskOrdedWeike() {
        List<StoryBean> result = new ArrayList<>();
        for (StoryBean task : tasks) {
            if (task.isMMWKVoiceType()) {
                result.add(task);
            }
        }
        return result;
    }

    public List<StoryBean> getAllTaskOrdedAndFinishedStoryInThread(List<StoryBean> weikeFinishedList) {
        List<StoryBean> stories = new ArrayList<>();
        if (!isReady()) {
            return stories;
        }
        ArrayList<StoryBean> missing = new ArrayList<>();
        // Reads the stories from the database again instead of using the in-memory list. Stories
        // under 100 and those the controller places in missing are skipped.
        for (StoryBean task : dbController.getAllTasksInThread(missing)) {
            if (task.getDownloadProgress() < 100 || missing.contains(task)) {
                continue;
            }
            // Voice-type stories go into the caller's list, when one is given, instead of the
            // returned list.
            if (task.isMMWKVoiceType()) {
                if (weikeFinishedList != null) {
                    weikeFinishedList.add(task);
                }
            } else {
                stories.add(task);
            }
        }
        return stories;
    }

    // ---- albums

    public AblumBean addAblum(AblumBean ablum, List<StoryBean> storys) {
        if (!isReady() || ablum == null) {
            return null;
        }
        // An album already stored has its stories' information updated instead of being added
        // again, and the passed album object is returned.
        if (hasAblum(ablum.getAblumid())) {
            dbController.updateInAblumStorysInfo(ablum, storys);
            return ablum;
        }
        return dbController.addAblum(ablum, storys);
    }

    public AblumBean addAblumCourse(AblumBean course, String liststory) {
        if (!isReady() || course == null) {
            return null;
        }
        if (hasAblum(course.getAblumid())) {
            dbController.updateInAblumCourseInfo(course, liststory);
            return course;
        }
        return dbController.addAblumCourse(course);
    }

    private boolean hasAblum(int ablumid) {
        // Each call reads the full album list from the database and compares album ids one by one.
        for (AblumBean ablum : getAllAblums()) {
            if (ablum.getAblumid() == ablumid) {
                return true;
            }
        }
        return false;
    }

    public void deleteAblum(int ablumid) {
        if (isReady()) {
            dbController.deleteAlbum(ablumid, false);
        }
    }

    public List<AblumBean> getAllAblums() {
        return getAllAblums(FileDownloaderDBController.DB_ABLUM_ALL);
    }

    public List<AblumBean> getAllAblums(int pageType) {
        return isReady() ? dbController.getAllAblums(pageType) : new ArrayList<AblumBean>();
    }

    public int getAblumsCount() {
        return getWeikeAblumsCount() + getStoryAblumsCount();
    }

    public int getWeikeAblumsCount() {
        return isReady() ? dbController.getWeikeAblumsCounts() : 0;
    }

    public int getStoryAblumsCount() {
        return isReady() ? dbController.getStoryAblumsCounts() : 0;
    }

    // ---- the queue

    public void startTask(int downloadId, String url, FileDownloaderCallback callback) {
        // The callback is registered even when the story is unknown or already finished. In those
        // cases nothing is queued.
        addFileDownloadListener(downloadId, callback);
        StoryBean task = getStoryBeanById(downloadId);
        if (task == null || isFinish(task)) {
            return;
        }
        enqueue(downloadId);
        startNext();
    }

    public void startAllTask() {
        startAllTaskInOrder();
    }

    public void startAllTaskInOrder() {
        // Queues every unfinished story in task order. enqueue skips the running id and any id
        // already waiting.
        for (StoryBean task : functionUnOverAll()) {
            enqueue(task.getDownloadhashid());
        }
        startNext();
    }

    public void pauseAllTask() {
        // Copies the waiting ids before clearing them and puts the running id first. Each stopped
        // download then gets one onStop, with the percentage taken from its story.
        List<Integer> stopped = new ArrayList<>(waiting);
        waiting.clear();
        if (running != null) {
            stopped.add(0, runningId);
            BaseDownloadTask task = running;
            // running is cleared before pause(). The paused event's call to finished() then finds
            // no match, and startNext finds an empty queue, so nothing restarts.
            running = null;
            runningId = 0;
            task.pause();
        }
        for (int id : stopped) {
            StoryBean story = getStoryBeanById(id);
            for (FileDownloaderCallback callback : listenersOf(id)) {
                // Byte counts are reported as 0 here; only the percentage is real.
                callback.onStop(id, 0, 0, story == null ? 0 : story.getDownloadProgress());
            }
        }
    }

    public StoryBean nextTask(boolean start) {
        // peek leaves the head in place; startNext removes it when it starts that download.
        Integer next = waiting.peek();
        if (next == null) {
            // When the queue is empty, the first unfinished story in task order is queued.
            List<StoryBean> unOver = functionUnOverAll();
            if (unOver.isEmpty()) {
                return null;
            }
            next = unOver.get(0).getDownloadhashid();
            enqueue(next);
        }
        if (start) {
            startNext();
        }
        return getStoryBeanById(next);
    }

    private void enqueue(int downloadId) {
        // Skips an id that is running or already waiting, so callbacks get onWait only once per
        // queue entry.
        if ((running != null && runningId == downloadId) || waiting.contains(downloadId)) {
            return;
        }
        waiting.add(downloadId);
        StoryBean task = getStoryBeanById(downloadId);
        for (FileDownloaderCallback callback : listenersOf(downloadId)) {
            callback.onWait(downloadId, task == null ? null : task.getVoiceurl());
        }
    }

    private void startNext() {
        if (running != null) {
            return;
        }
        // Takes ids from the head and drops those whose story is deleted or finished. It stops
        // when one download starts or the queue runs out.
        Iterator<Integer> it = waiting.iterator();
        while (it.hasNext()) {
            final int downloadId = it.next();
            it.remove();
            final StoryBean story = getStoryBeanById(downloadId);
            if (story == null || isFinish(story)) {
                continue;
            }
            runningId = downloadId;
            // The tag carries the story's id-type key for task listeners. Each download gets its
            // own StoryListener bound to its story.
            running = FileDownloader.getImpl().create(story.getVoiceurl()).setPath(story.getPath())
                    .setTag(story.getIdTypeKey()).setListener(new StoryListener(story));
            running.start();
            return;
        }
    }

    private void finished(StoryBean story) {
        // Clears running only when the event belongs to the current download. A late event from an
        // earlier download therefore cannot drop the one now running.
        if (running != null && runningId == story.getDownloadhashid()) {
            running = null;
            runningId = 0;
        }
        startNext();
    }

    private String downloadDir() {
        // Falls back to internal storage when external storage is unavailable. mkdirs makes sure
        // the directory exists before a path is built in it.
        File dir = context.getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    private static String extension(String url) {
        // Takes the last path segment, cuts off any query, and keeps everything from the last dot.
        // For example, a/b.m4a?t=1 gives .m4a; a name without a dot gives an empty string.
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot) : "";
    }

    private class StoryListener extends FileDownloadListener {

        private final StoryBean story;

        StoryListener(StoryBean story) {
            this.story = story;
        }

        private int percent(long soFar, long total) {
            // Returns 0 when the total is unknown. The long arithmetic keeps soFar * 100 from
            // overflowing; for example, 3000 of 12000 bytes gives 25.
            return total <= 0 ? 0 : (int) (soFar * 100 / total);
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            int id = story.getDownloadhashid();
            for (FileDownloaderCallback callback : listenersOf(id)) {
                // Passes the percentage stored before this run as preProgress, alongside the
                // current byte counts.
                callback.onStart(id, soFarBytes, totalBytes, story.getDownloadProgress());
            }
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // Clamped to 1 through 99 so that only completed() can set 100. For example, 0 bytes
            // gives 1 and all bytes give 99.
            int progress = Math.max(1, Math.min(99, percent(soFarBytes, totalBytes)));
            // Kept in memory only; the database is written on completion or pause.
            story.setDownloadProgress(progress);
            int id = story.getDownloadhashid();
            for (FileDownloaderCallback callback : listenersOf(id)) {
                callback.onProgress(id, story.getVoiceurl(), soFarBytes, totalBytes, task.getSpeed(), progress);
            }
            // Iterates a copy, so a listener may add or remove listeners while it is being
            // notified.
            for (AliyunDownListener listener : new ArrayList<>(taskListeners)) {
                listener.progress(task, soFarBytes, totalBytes);
            }
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            story.setDownloadProgress(100);
            story.setExistLocalFile(true);
            if (isReady()) {
                // Persists 100 so the story still counts as finished after init reloads the
                // database.
                dbController.updateStoryDownloadProgress(story);
            }
            int id = story.getDownloadhashid();
            for (FileDownloaderCallback callback : listenersOf(id)) {
                callback.onFinish(id, story.getVoiceurl(), story.getPath());
            }
            for (AliyunDownListener listener : new ArrayList<>(taskListeners)) {
                listener.completed(task);
            }
            // finished() runs before the bus post, so the next waiting story has already started
            // when subscribers hear about this one.
            finished(story);
            DownlaodOneStoryEvent over = new DownlaodOneStoryEvent();
            over.downloadId = story.getIdTypeKey();
            over.url = story.getVoiceurl();
            BusProvider.getInstance().post(over);
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // Saves the in-memory percentage so the database keeps the paused progress, then frees
            // the slot for the next waiting story.
            if (isReady()) {
                dbController.updateStoryDownloadProgress(story);
            }
            finished(story);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            int id = story.getDownloadhashid();
            for (FileDownloaderCallback callback : listenersOf(id)) {
                // Reports the task's byte counts with the stored percentage, then frees the slot.
                // The story stays unfinished and can be queued again.
                callback.onStop(id, task.getSmallFileSoFarBytes(), task.getSmallFileTotalBytes(), story.getDownloadProgress());
            }
            finished(story);
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            // A warn event only frees the slot and moves on to the next waiting story.
            finished(story);
        }
    }
}
