package com.ks.kaishustory.utils;

import java.io.File;

/**
 * 下载的音频可能以编码后的文件(原路径加 .encode)保存。这里不持有解码方法：
 * 只判断编码文件是否存在；decoderMp3 不解码，返回空表示没有可播放的文件
 */
public class Mp3EncoderDecoder {

    public static final String ENCODE_SUFFIX = ".encode";

    public static boolean isEncodeFileExis(String path) {
        return path != null && new File(path + ENCODE_SUFFIX).exists();
    }

    public static String decoderMp3(String path) {
        return "";
    }
}
