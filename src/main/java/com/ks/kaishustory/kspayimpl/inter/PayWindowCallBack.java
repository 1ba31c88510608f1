/*
 * A single-method listener told, when the window closes, whether the payment succeeded.
 */
package com.ks.kaishustory.kspayimpl.inter;

/**
 * 支付窗口关闭回调
 */
public interface PayWindowCallBack {

    void closeWindow(boolean isSuccess);
}
