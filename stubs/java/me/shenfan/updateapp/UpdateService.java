// Stand-in for UpdateApp's UpdateService (me.shenfan.updateapp): downloads a new version's APK through liulishuo
// FileDownloader and, once it is complete, opens the system installer on it.
package me.shenfan.updateapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

public class UpdateService {

    public static class Builder {

        private final String downloadUrl;
        private final String version;

        private Builder(String downloadUrl, String version) {
            this.downloadUrl = downloadUrl;
            this.version = version;
        }

        public static Builder create(String downloadUrl) {
            return new Builder(downloadUrl, null);
        }

        public static Builder create(String downloadUrl, String version) {
            return new Builder(downloadUrl, version);
        }

        /**
         * The library's UpdateService is an Android Service that shows download progress in a
         * notification. This stub starts a FileDownloader task with no notification.
         */
        public Builder build(Context context) {
            final Context appContext = context.getApplicationContext();
            File dir = appContext.getExternalFilesDir("update");
            if (dir == null) {
                dir = new File(appContext.getFilesDir(), "update");
            }
            dir.mkdirs();
            final File apk = new File(dir, "update" + (version == null ? "" : "_" + version) + ".apk");
            FileDownloader.setup(appContext);
            FileDownloader.getImpl().create(downloadUrl).setPath(apk.getAbsolutePath())
                    .setListener(new FileDownloadSampleListener() {
                        @Override
                        protected void completed(BaseDownloadTask task) {
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            appContext.startActivity(install);
                        }
                    }).start();
            return this;
        }
    }
}
