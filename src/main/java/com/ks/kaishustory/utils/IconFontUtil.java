package com.ks.kaishustory.utils;

import android.graphics.Typeface;

import com.ks.kaishustory.BaseBridgeApp;

/**
 * 图标字体：assets/iconfont.ttf，没有时用系统字体
 */
public class IconFontUtil {

    private static Typeface sTypeface;

    public static Typeface getIconTypeface() {
        if (sTypeface == null) {
            try {
                sTypeface = Typeface.createFromAsset(BaseBridgeApp.getContext().getAssets(), "iconfont.ttf");
            } catch (Exception e) {
                sTypeface = Typeface.DEFAULT;
            }
        }
        return sTypeface;
    }
}
