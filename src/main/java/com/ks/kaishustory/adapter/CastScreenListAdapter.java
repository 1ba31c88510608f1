/*
 * Quick adapter that lists cast devices by name and shows the connected label only for a device
 * that reports a connection.
 */
package com.ks.kaishustory.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.ks.kaishustory.R;

/**
 * 投屏设备列表：设备名，已连接的设备标出“已连接”
 */
public class CastScreenListAdapter extends BaseQuickAdapter<LelinkServiceInfo, BaseViewHolder> {

    public CastScreenListAdapter() {
        super(R.layout.item_cast_screen_device);
    }

    @Override
    protected void convert(BaseViewHolder helper, LelinkServiceInfo item) {
        helper.setText(R.id.tv_cast_device_name, item.getName());
        // With isConnect false the label is set to GONE, so it takes no space in the row.
        helper.setGone(R.id.tv_cast_device_connected, item.isConnect());
    }
}
