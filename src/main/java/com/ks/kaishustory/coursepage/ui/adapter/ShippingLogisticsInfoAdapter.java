/*
 * Binds logistics route entries into a timeline list, each row showing its description and time,
 * with connector lines joining neighbouring rows.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyLogisticsInfo;

/**
 * 物流详情：每条路由一行，第一行为最新一条，线段在首尾断开
 */
public class ShippingLogisticsInfoAdapter extends BaseQuickAdapter<MyLogisticsInfo.DataBean, BaseViewHolder> {

    public ShippingLogisticsInfoAdapter() {
        super(R.layout.item_shipping_logistics_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyLogisticsInfo.DataBean item, int position) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_desc, item.context);
        // ftime is shown when present; time is used only when ftime is null.
        helper.setText(R.id.tv_time, item.ftime != null ? item.ftime : item.time);
        // The line above a row hides on the first row and the line below hides on the last. With
        // three rows, row 0 shows only its bottom line, row 1 shows both and row 2 shows only its
        // top; a single row shows neither.
        helper.setGone(R.id.view_top, position > 0);
        helper.setGone(R.id.view_bottom, position < getData().size() - 1);
    }
}
