/*
 * Checks whether a Context's Activity is still alive before work such as image loading; only an
 * Activity that is finishing or destroyed counts as dead.
 */
package com.ks.kaishustory.pages.photopicker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

public class AndroidLifecycleUtils {

    /**
     * Unlike isUnDestroyed, a null context yields true and a wrapped Activity is not unwrapped.
     */
    public static boolean canLoadImage(Context context) {
        if (context == null) {
            return true;
        }
        if (!(context instanceof Activity)) {
            return true;
        }
        return isActivityAlive((Activity) context);
    }

    public static boolean isUnDestroyed(Context context) {
        if (context == null) {
            return false;
        }
        Context c = context;
        // Unwraps ContextWrapper layers until an Activity is found; the self-reference check stops
        // a wrapper whose base is itself from looping forever.
        while (!(c instanceof Activity) && c instanceof ContextWrapper && ((ContextWrapper) c).getBaseContext() != c) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof Activity) {
            return isActivityAlive((Activity) c);
        }
        return true;
    }

    private static boolean isActivityAlive(Activity activity) {
        if (activity.isFinishing()) {
            return false;
        }
        // isDestroyed exists only from JELLY_BEAN_MR1, so older versions rely on isFinishing
        // alone.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
    }
}
