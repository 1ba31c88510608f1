/*
 * Color parsing that never throws: null, blank or malformed strings all give transparent, which is
 * 0.
 */
package com.ks.kaishustory.utils;

import android.graphics.Color;

public class ColorUtil {

    /**
     * 解析 #RRGGBB / #AARRGGBB，格式不对时返回透明
     */
    public static int parserColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.TRANSPARENT;
        }
    }
}
