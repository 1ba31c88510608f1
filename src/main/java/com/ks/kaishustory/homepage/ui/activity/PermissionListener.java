package com.ks.kaishustory.homepage.ui.activity;

import com.ks.kaishustory.base.activity.impl.CheckPermListener;

/**
 * Called once the requested permissions are granted; runs through KSAbstractActivity's
 * requestPermission(CheckPermListener, ...).
 */
public interface PermissionListener extends CheckPermListener {

    void granted();

    @Override
    default void superPermission() {
        granted();
    }
}
