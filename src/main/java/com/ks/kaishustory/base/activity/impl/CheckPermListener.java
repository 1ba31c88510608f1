/*
 * Single no-argument callback method, superPermission, for callers to implement.
 */
package com.ks.kaishustory.base.activity.impl;

/**
 * 权限申请通过后的回调
 */
public interface CheckPermListener {
    void superPermission();
}
