/*
 * Sorts numeric content-type codes into story, weike and camp groups. Each check is a plain
 * equality test, and codes outside those listed match none of them.
 */
package com.ks.kaishustory.kspay;

/**
 * 商品内容类型：故事专辑 1、故事 2、年卡 3，微课 4、微课专辑 7、视频课 13，训练营 11
 */
public class PayUtils {

    public static boolean isStory(int contentType) {
        return contentType == 1 || contentType == 2 || contentType == 3;
    }

    public static boolean isWeike(int contentType) {
        return contentType == 4 || contentType == 7 || contentType == 13;
    }

    public static boolean isCamp(int contentType) {
        return contentType == 11;
    }
}
