/*
 * Clamps a color's saturation and brightness in HSV space so that it can serve as a background,
 * and keeps the original alpha.
 */
package com.ks.ksui.pattle;

import android.graphics.Color;

/**
 * 把取到的主色调成适合作背景的颜色
 */
public class CmColorUtils {

    /**
     * @param dark true 时压暗，保证上面的白字可读；否则提亮
     */
    public static int getPrettyRgb(int rgb, boolean dark) {
        float[] hsv = new float[3];
        Color.colorToHSV(rgb, hsv);
        // Saturation is held within 0.2 to 0.7; for example, pure red (0, 1, 1) with dark set
        // becomes (0, 0.7, 0.55).
        hsv[1] = Math.max(0.2f, Math.min(hsv[1], 0.7f));
        hsv[2] = dark ? Math.min(hsv[2], 0.55f) : Math.max(hsv[2], 0.85f);
        return Color.HSVToColor(Color.alpha(rgb), hsv);
    }
}
