/*
 * Download callbacks: start, progress percent 0 to 100, finished file, or failure.
 */
package com.ks.kaishustory.download;

import java.io.File;

/**
 * 下载进度与结果
 */
public interface DownloadListener {

    void onStartDownload();

    void onProgress(int progress);

    void onFinishDownload(File file);

    void onFail(Throwable e);
}
