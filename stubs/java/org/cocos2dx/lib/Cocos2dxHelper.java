// Stand-in for Cocos2d-x's Cocos2dxHelper: the device services the game asks for.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * vibrate turns seconds into milliseconds, so 0.5 gives 500 ms; it does nothing before init is
 * called.
 */
public class Cocos2dxHelper {

    private static Activity sActivity;

    public static void init(Activity activity) {
        sActivity = activity;
    }

    public static void vibrate(float duration) {
        if (sActivity != null) {
            Vibrator vibrator = (Vibrator) sActivity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate((long) (duration * 1000));
            }
        }
    }
}
