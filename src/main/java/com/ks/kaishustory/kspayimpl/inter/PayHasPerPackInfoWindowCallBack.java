/*
 * A single-method listener with no arguments, so the implementer must look up any package details
 * itself.
 */
package com.ks.kaishustory.kspayimpl.inter;

/**
 * 支付窗口中点击会员礼包信息的回调
 */
public interface PayHasPerPackInfoWindowCallBack {

    void hasPerPackInfo();
}
