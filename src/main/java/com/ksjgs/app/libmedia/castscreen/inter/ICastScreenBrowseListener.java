/*
 * Callback with the result code and the devices found by a search for cast-screen receivers.
 */
package com.ksjgs.app.libmedia.castscreen.inter;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

/**
 * 搜索投屏设备的结果，ret 为 1 表示成功
 */
public interface ICastScreenBrowseListener {

    void onBrowse(int ret, List<LelinkServiceInfo> list);
}
