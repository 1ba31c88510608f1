/*
 * Declares a toast contract whose setters each return IToast, so view, text, duration, gravity,
 * animation and priority can be chained before show, showLong or cancel.
 */
package com.ks.kaishustory.dtoast.inner;

import android.support.annotation.IdRes;
import android.view.View;

public interface IToast {

    View getView();

    IToast setView(View root);

    IToast setText(@IdRes int resId, String text);

    IToast setDuration(int duration);

    IToast setGravity(int gravity);

    IToast setGravity(int gravity, int xOffset, int yOffset);

    IToast setAnimation(int anim);

    IToast setPriority(int priority);

    void show();

    void showLong();

    void cancel();
}
