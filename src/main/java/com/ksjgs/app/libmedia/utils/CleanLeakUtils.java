/*
 * Clears the private view references in InputMethodManager that point into a closing screen, so
 * the system service stops holding that screen's views. It is meant for a screen's destroy step
 * and takes that screen's Context.
 */
package com.ksjgs.app.libmedia.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * 页面销毁时断开输入法管理器对页面控件的引用，防止页面泄漏
 */
public class CleanLeakUtils {

    public static void fixInputMethodManagerLeak(Context destContext) {
        // A null context or a missing service leaves nothing to clean.
        if (destContext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Each field is tried on its own: a name that is absent on this platform version or
        // blocked from reflection throws, is skipped, and the loop goes on.
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = imm.getClass().getDeclaredField(name);
                field.setAccessible(true);
                Object obj = field.get(imm);
                // Only views of the given context are cleared, so a view of another screen keeps
                // its reference.
                if (obj instanceof View && ((View) obj).getContext() == destContext) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
            }
        }
    }
}
