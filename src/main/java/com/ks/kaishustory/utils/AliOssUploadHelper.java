/*
 * Uploads media files with OkHttp PUT requests and reports results on the main thread. The private
 * put method sends one file, keeps its live Call in a shared list guarded by this object's lock,
 * and takes it out again when OkHttp reports a failure or a response; cancelThread2Task cancels
 * whatever is still in that list. The list upload handles files one at a time: each completion
 * callback starts the next file, so a file starts only after the previous one, and a video's
 * cover, has finished. Each object key is made from a per-type folder, the login user id, a
 * timestamp and the file name.
 */
package com.ks.kaishustory.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.network.HttpConfigHelper;
import com.ksjgs.app.libmedia.entity.MediaFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传图片、音频、视频到文件存储：以PUT把文件发到接口服务的 oss/<key>，
 * 上传后文件的地址为同一个地址(本机运行时即本机的服务)
 */
public class AliOssUploadHelper {

    public interface UploadListener {
        void uploadSuccess(List<MediaFile> mediaFileList);

        void uploadFailed(List<MediaFile> mediaFileList);

        void uploadThumbSuccess(String path);
    }

    /**
     * Every body is sent as raw bytes with this media type, whatever the file format.
     */
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");

    /**
     * OkHttp callbacks run on its worker threads, so listener calls are posted through this
     * handler to reach the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(25, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();
    /**
     * Calls still in flight; put adds to it and finished removes from it, both synchronized on
     * this object, as is cancelThread2Task.
     */
    private final List<Call> calls = new ArrayList<>();

    public AliOssUploadHelper(Context context) {
    }

    /**
     * The upload address and the stored file address are the same string: the base request URL for
     * the current build target, then oss/, then the key.
     */
    private static String objectUrl(String key) {
        return HttpConfigHelper.getRequestUrl(HttpConfigHelper.getBuildTarget()) + "oss/" + key;
    }

    /**
     * Any type other than photo or video, including audio and unknown values, goes to the audios
     * folder.
     */
    private static String dirOf(int type) {
        if (type == MediaFile.photo) {
            return "kstory/images/";
        } else if (type == MediaFile.video) {
            return "kstory/videos/";
        }
        return "kstory/audios/";
    }

    /**
     * 上传一个文件，返回是否已发出
     */
    private synchronized boolean put(String path, String key, final ResultCallback callback) {
        File file = path == null ? null : new File(path);
        // A null or missing path fails at once: the callback runs on the calling thread and
        // nothing is enqueued, so the list flow reports uploadFailed.
        if (file == null || !file.exists()) {
            callback.onResult(false, "file not found: " + path);
            return false;
        }
        Request request = new Request.Builder().url(objectUrl(key)).put(RequestBody.create(OCTET, file)).build();
        final Call call = client.newCall(request);
        calls.add(call);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                finished(c);
                callback.onResult(false, e.getMessage());
            }

            @Override
            public void onResponse(Call c, Response response) {
                boolean ok = response.isSuccessful();
                int code = response.code();
                // The response is closed before the callback so its connection is released; only
                // the success flag and the status code are kept.
                response.close();
                // The call leaves the tracked list before the callback runs, so a cancel made from
                // inside the callback does not reach this finished call.
                finished(c);
                callback.onResult(ok, ok ? null : "upload failed: " + code);
            }
        });
        return true;
    }

    private synchronized void finished(Call call) {
        calls.remove(call);
    }

    private interface ResultCallback {
        void onResult(boolean success, String message);
    }

    /**
     * 上传到指定的key，在主线程回调
     */
    public void upload(String path, String key, final OSSCompletedCallback<OSSRequest, OSSResult> callback) {
        // The null check runs inside the posted task, so the upload still happens without a
        // callback; on success both OSS arguments are null.
        put(path, key, (success, message) -> mainHandler.post(() -> {
            if (callback == null) {
                return;
            }
            if (success) {
                callback.onSuccess(null, null);
            } else {
                callback.onFailure(null, new ClientException(message), null);
            }
        }));
    }

    /**
     * 依次上传，全部成功后回调uploadSuccess；视频还上传封面图。每个文件记下上传后的路径与地址
     */
    public void upload(final List<MediaFile> files, final int type, final UploadListener listener) {
        if (files == null || files.isEmpty()) {
            // A null or empty list counts as success; with a null list the listener receives null.
            mainHandler.post(() -> listener.uploadSuccess(files));
            return;
        }
        uploadNext(files, 0, type, listener);
    }

    private void uploadNext(final List<MediaFile> files, final int index, final int type, final UploadListener listener) {
        if (index >= files.size()) {
            mainHandler.post(() -> listener.uploadSuccess(files));
            return;
        }
        final MediaFile file = files.get(index);
        // Files already marked uploaded are skipped, so calling upload again after a failure
        // starts from the first file that did not finish.
        if (file.uploaded) {
            uploadNext(files, index + 1, type, listener);
            return;
        }
        // Uses uploadPath when it is set and exists on disk, otherwise the original path.
        String source = !TextUtils.isEmpty(file.uploadPath) && new File(file.uploadPath).exists() ? file.uploadPath : file.path;
        String name = new File(source == null ? "file" : source).getName();
        // Example: for a photo a.jpg from user 42 at millisecond 1000 the key is
        // kstory/images/42_1000_a.jpg.
        final String key = dirOf(type) + LoginController.getMasterUserId() + "_" + System.currentTimeMillis() + "_" + name;
        file.uploading = true;
        put(source, key, (success, message) -> {
            file.uploading = false;
            // A failure stops the chain: later files are not tried, and uploadFailed receives the
            // whole list.
            if (!success) {
                mainHandler.post(() -> listener.uploadFailed(files));
                return;
            }
            file.uploaded = true;
            file.uploaduri = objectUrl(key);
            // A video's cover goes under the video key plus _thumb.jpg; a failed cover upload is
            // ignored and the chain moves on, so uploadSuccess can still follow.
            if (type == MediaFile.video && !TextUtils.isEmpty(file.thumbPath)) {
                final String thumbKey = key + "_thumb.jpg";
                put(file.thumbPath, thumbKey, (thumbOk, thumbMessage) -> {
                    if (thumbOk) {
                        file.thumbImageUri = objectUrl(thumbKey);
                        mainHandler.post(() -> listener.uploadThumbSuccess(file.thumbImageUri));
                    }
                    // Runs on an OkHttp thread, so each following put is enqueued from a worker
                    // thread rather than from the caller's thread.
                    uploadNext(files, index + 1, type, listener);
                });
            } else {
                uploadNext(files, index + 1, type, listener);
            }
        });
    }

    /**
     * 取消还在进行的上传
     */
    public synchronized void cancelThread2Task() {
        // OkHttp reports a cancelled call through onFailure, which runs finished and then the
        // result callback, so an unfinished list upload ends in uploadFailed.
        for (Call call : calls) {
            call.cancel();
        }
        calls.clear();
    }
}
