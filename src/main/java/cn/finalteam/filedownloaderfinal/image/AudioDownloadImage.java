// Stands in for the image part of the maker's FileDownloaderFinal fork: keeps a downloaded story's cover (0) and
// icon (1) on local storage so lists and the player can show them offline, and deletes them with the story.
package cn.finalteam.filedownloaderfinal.image;

import android.content.Context;
import android.text.TextUtils;

import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.File;

public class AudioDownloadImage {

    private static AudioDownloadImage instance;

    public static synchronized AudioDownloadImage getInstance() {
        if (instance == null) {
            instance = new AudioDownloadImage();
        }
        return instance;
    }

    public String getSdcardFilePath(String storyId, int type) {
        Context context = FileDownloadHelper.getAppContext();
        File dir = context.getExternalFilesDir("downloadimage");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "downloadimage");
        }
        return new File(dir, storyId + "_" + type).getAbsolutePath();
    }

    public void saveIconAndCoverImage(String storyId, String coverUrl, String iconUrl) {
        save(coverUrl, getSdcardFilePath(storyId, 0));
        save(iconUrl, getSdcardFilePath(storyId, 1));
    }

    private void save(String url, String path) {
        if (TextUtils.isEmpty(url) || new File(path).exists()) {
            return;
        }
        FileDownloader.getImpl().create(url).setPath(path).setListener(new FileDownloadSampleListener()).start();
    }

    public void deleteIconAndCoverImage(String storyId) {
        new File(getSdcardFilePath(storyId, 0)).delete();
        new File(getSdcardFilePath(storyId, 1)).delete();
    }
}
