/*
 * Callback for one file download. inProgress is optional and does nothing by default, while
 * onResponse and onError must be implemented.
 */
package com.ks.kaishustory.request;

import java.io.File;

/**
 * 文件下载的回调
 */
public abstract class FileCallBack {

    public void inProgress(int progress) {
    }

    public abstract void onResponse(File file);

    public abstract void onError(Throwable throwable);
}
