/*
 * Initialise calls BanduRecordFileDirUtil.getTotolFileDir with the application and ignores the
 * returned value, so the call matters only for its side effects.
 */
package com.ks.kaishustory.recordfunction;

import android.app.Application;

import com.ks.kaishustory.request.BanduRecordFileDirUtil;

/**
 * 录音前建好录音文件的根目录
 */
public class RecordInitFunction {

    public static void Initialise(Application application) {
        BanduRecordFileDirUtil.getTotolFileDir(application);
    }
}
