/*
 * Shows short or long toasts, optionally centred, from any thread. Each public method funnels into
 * show, which drops empty messages and runs the Toast on the main looper, either directly or by
 * posting to a handler bound to it.
 */
package com.ks.kaishustory.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.ks.kaishustory.BaseBridgeApp;

/**
 * 提示语，可在任意线程调用，在主线程显示
 */
public class ToastUtil {

    /**
     * Bound to the main looper so that runnables posted from background threads run on the UI
     * thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * gravity 0 keeps the Toast's default position; any other value is applied with zero x and y
     * offsets.
     */
    private static void show(final String msg, final int duration, final int gravity) {
        // An empty or null message, or no application context, means nothing is shown at all.
        if (TextUtils.isEmpty(msg) || BaseBridgeApp.getContext() == null) {
            return;
        }
        Runnable r = () -> {
            Toast toast = Toast.makeText(BaseBridgeApp.getContext(), msg, duration);
            if (gravity != 0) {
                toast.setGravity(gravity, 0, 0);
            }
            toast.show();
        };
        // On the main thread the toast is shown at once; on any other thread it is posted, so it
        // appears later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            sHandler.post(r);
        }
    }

    public static void showMessage(String msg) {
        show(msg, Toast.LENGTH_SHORT, 0);
    }

    public static void toast(String msg) {
        show(msg, Toast.LENGTH_SHORT, 0);
    }

    public static void showCenterToast(String msg) {
        show(msg, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    public static void showCustom(String msg) {
        show(msg, Toast.LENGTH_LONG, Gravity.CENTER);
    }

    public static void showMemberToast(String msg) {
        show(msg, Toast.LENGTH_SHORT, Gravity.CENTER);
    }
}
