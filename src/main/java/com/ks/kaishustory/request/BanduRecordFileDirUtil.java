/*
 * Builds and checks a cache-directory tree for recordings: a root "ksrecord" folder, then
 * "bandu_<itemid>" per item and "voicetype_<voiceType>" beneath it. createRecordItemDir creates
 * that path level by level, while isRecordItemExit walks the same path without creating the item
 * folders and confirms three named files are present and non-empty. Each method substitutes
 * KaishuApplication.context when given a null Context.
 */
package com.ks.kaishustory.request;

import android.content.Context;
import android.text.TextUtils;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.utils.CommonUtils;

import java.io.File;

public class BanduRecordFileDirUtil {
    /**
     * Uses the external cache when CommonUtils reports an SD card and getExternalCacheDir is
     * non-null; otherwise it uses the internal cache, then ensures the "ksrecord" folder exists.
     */
    public static String getTotolFileDir(Context context) {
        if (context == null) {
            context = KaishuApplication.context;
        }
        File file = null;
        if (CommonUtils.isExitsSdcard()) {
            if (context.getExternalCacheDir() == null) {
                file = context.getCacheDir();
            } else {
                file = context.getExternalCacheDir();
            }
        } else {
            file = context.getCacheDir();
        }

        // The leading slash still resolves as a child, so a cache at /x/cache gives
        // /x/cache/ksrecord.
        File allRecordFile = new File(file.getAbsolutePath(), "/ksrecord");

        if (!allRecordFile.exists()){
            allRecordFile.mkdir();
        }
        return allRecordFile.getAbsolutePath();
    }

    /**
     * mkdir makes one level only, so the item folder must be made before its voice-type folder;
     * itemid 12 and voiceType 2 give <root>/bandu_12/voicetype_2.
     */
    public static String createRecordItemDir(Context context, int itemid, int voiceType) {
        if (context == null) {
            context = KaishuApplication.context;
        }
        File totolFileDir = new File(getTotolFileDir(context), "bandu_" + itemid);
        if (!totolFileDir.exists()){
            totolFileDir.mkdir();
        }
        File tfile = new File(totolFileDir, "voicetype_" + voiceType);
        if (!tfile.exists()){
            tfile.mkdir();
        }

        return tfile.getAbsolutePath();
    }


    /**
     * Returns true only when every check passes, and only then writes RecordFiles[0..2] as the
     * music, voice and screen paths, so the array needs at least three slots; calling it can still
     * create the root folder.
     */
    public static boolean isRecordItemExit(Context context, int itemid, int voiceType, String musicName, String voiceName, String screenName, String[] RecordFiles) {
        if (context == null) {
            context = KaishuApplication.context;
        }
        boolean result = true;
        // A negative itemid or any empty file name returns false at once without touching the
        // disk.
        if (itemid >= 0 && !TextUtils.isEmpty(musicName) && !TextUtils.isEmpty(voiceName) && !TextUtils.isEmpty(screenName)) {
            File totolFileDir = new File(getTotolFileDir(context), "bandu_" + itemid);
            if (!totolFileDir.exists()) {
                result = false;
            } else {  //存在
                File tfile = new File(totolFileDir, "voicetype_" + voiceType);
                if (!tfile.exists()) {
                    result = false;
                } else {   //存在
                    File entity_compoundFile = new File(tfile, musicName);
                    if (!(entity_compoundFile.exists() && entity_compoundFile.length() > 0)) {
                        result = false;
                    } else {
                        File recordmp3File = new File(tfile, voiceName);
                        if (!(recordmp3File.exists() && recordmp3File.length() > 0)) {
                            result = false;
                        } else {
                            File kscFile = new File(tfile, screenName);
                            if (!(kscFile.exists() && kscFile.length() > 0)) {
                                result = false;
                            } else {
                                RecordFiles[0] = entity_compoundFile.getAbsolutePath();
                                RecordFiles[1] = recordmp3File.getAbsolutePath();
                                RecordFiles[2] = kscFile.getAbsolutePath();
                                result = true;
                            }
                        }
                    }
                }
            }
        } else {
            result = false;
        }
        return result;
    }
}
