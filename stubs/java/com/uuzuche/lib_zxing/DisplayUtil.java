// Stand-in for lib_zxing's DisplayUtil (com.uuzuche.lib_zxing): the screen's size in pixels and its density.
package com.uuzuche.lib_zxing;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DisplayUtil {

    public static int screenWidthPx;
    public static int screenhightPx;
    public static float density;

    static {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        screenWidthPx = metrics.widthPixels;
        screenhightPx = metrics.heightPixels;
        density = metrics.density;
    }
}
