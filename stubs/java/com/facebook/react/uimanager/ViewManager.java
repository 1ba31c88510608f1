// Stand-in for React Native's ViewManager: a native view type that JavaScript can create.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View, C> {

    public abstract String getName();
}
