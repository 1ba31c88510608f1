/*
 * Callbacks through which camera logic enables or disables the host's buttons and record controls.
 */
package com.ksjgs.app.libmedia.inter;

/**
 * 相机切换期间锁定、解锁界面控件
 */
public interface CameraControlListener {

    void lockControls();

    void unLockControls();

    void allowCameraSwitching(boolean allow);

    void allowRecord(boolean allow);

    void setMediaActionSwitchVisible(boolean visible);
}
