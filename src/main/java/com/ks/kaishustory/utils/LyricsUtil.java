package com.ks.kaishustory.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * 录音用的歌词文件：已下载到本地时返回它的路径，否则返回空串
 */
public class LyricsUtil {

    public static String loadLyrics(String title, String singer, String displayName, String lyricsPath, int lyricsType) {
        if (TextUtils.isEmpty(lyricsPath) || !new File(lyricsPath).exists()) {
            return "";
        }
        return lyricsPath;
    }
}
