// Stands in for FileDownloaderFinal's FileDownloaderCallback: what DownloaderManager reports about one download
// (id = the story's download hash id) while it waits, starts, progresses, stops and finishes.
package cn.finalteam.filedownloaderfinal;

public abstract class FileDownloaderCallback {

    public void onStart(int downloadId, long soFarBytes, long totalBytes, int preProgress) {
    }

    public void onWait(int downloadId, String url) {
    }

    public void onProgress(int downloadId, String url, long soFarBytes, long totalBytes, long speed, int progress) {
    }

    public void onStop(int downloadId, long soFarBytes, long totalBytes, int progress) {
    }

    public void onFinish(int downloadId, String url, String path) {
    }
}
