/*
 * Picks the swatch that covers the most pixels, and returns null when the palette is null or has
 * no swatches.
 */
package com.ks.ksui.pattle;

import android.support.v7.graphics.Palette;

/**
 * 取图片调色板中的颜色
 */
public class PattleUtils {

    /**
     * 像素最多的色块
     */
    public static Palette.Swatch getMostPopulousSwatch(Palette palette) {
        Palette.Swatch mostPopulous = null;
        if (palette != null) {
            for (Palette.Swatch swatch : palette.getSwatches()) {
                // The strict comparison means that on a tie the swatch met first is kept.
                if (mostPopulous == null || swatch.getPopulation() > mostPopulous.getPopulation()) {
                    mostPopulous = swatch;
                }
            }
        }
        return mostPopulous;
    }
}
