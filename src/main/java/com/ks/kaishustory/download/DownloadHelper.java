/*
 * Downloads one URL to a file with OkHttp and reports to a DownloadListener. downloadFile calls
 * onStartDownload on the caller's thread and then enqueues the request. The response is streamed
 * to disk on OkHttp's callback thread, and every progress, finish and failure report is posted to
 * the main looper through mainHandler. The listener may be null; downloads still run, but nothing
 * is reported.
 */
package com.ks.kaishustory.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载一个文件到指定目录，在主线程报告进度(0-100)和结果
 */
public class DownloadHelper {

    private static final long TIME_OUT = 25;

    private final String baseUrl;
    private final DownloadListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Both the connect and read timeouts are TIME_OUT seconds, so a read stalled past 25 seconds
     * reaches the listener as an IOException through fail.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
            .build();

    /**
     * @param baseUrl 相对地址的基础地址；downloadFile传入完整地址时不用
     */
    public DownloadHelper(String baseUrl, DownloadListener listener) {
        this.baseUrl = baseUrl;
        this.listener = listener;
    }

    public void downloadFile(String url, final String dir, final String fileName) {
        if (listener != null) {
            listener.onStartDownload();
        }
        // Absolute http or https URLs pass through unchanged; anything else is appended to baseUrl
        // with no separator added, so baseUrl "B" and path "a/b.zip" become "Ba/b.zip".
        String fullUrl = url.startsWith("http://") || url.startsWith("https://") ? url : baseUrl + url;
        Request request = new Request.Builder().url(fullUrl).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body fails with the status code in the message,
                // and the response is closed before returning.
                if (!response.isSuccessful() || body == null) {
                    fail(new IOException("download failed: " + response.code()));
                    response.close();
                    return;
                }
                File folder = new File(dir);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                File file = new File(folder, fileName);
                // contentLength is -1 when the server sends no length; total then stays
                // non-positive and no intermediate progress is posted.
                long total = body.contentLength();
                long done = 0;
                int lastProgress = -1;
                byte[] buf = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        done += len;
                        if (total > 0) {
                            // For example, 4096 of 10000 bytes gives 4096*100/10000 = 40; the long
                            // multiplication avoids int overflow on large files.
                            final int progress = (int) (done * 100 / total);
                            // Only changed values are posted, so at most 101 progress messages
                            // reach the main thread however many reads occur.
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                mainHandler.post(() -> {
                                    if (listener != null) {
                                        listener.onProgress(progress);
                                    }
                                });
                            }
                        }
                    }
                } catch (IOException e) {
                    // The return skips the finish report, and finally still closes the response.
                    fail(e);
                    return;
                } finally {
                    response.close();
                }
                // Reached only after the whole stream was copied; 100 is posted even when no
                // length was known, followed by the finished file.
                mainHandler.post(() -> {
                    if (listener != null) {
                        listener.onProgress(100);
                        listener.onFinishDownload(file);
                    }
                });
            }
        });
    }

    /**
     * Posts the error so that onFail runs on the main thread, like the other reports.
     */
    private void fail(final Throwable e) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onFail(e);
            }
        });
    }
}
