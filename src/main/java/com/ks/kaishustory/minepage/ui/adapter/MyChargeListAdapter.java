/*
 * Lists the user's top-up records grouped into sections, with a header row for each group and a
 * record row for each payment. Each record row shows the formatted creation time, the amount, the
 * order number, a status label and an icon for the payment channel.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.minepage.data.protocol.ChargeRecordSection;
import com.ks.kaishustory.utils.CommonBaseUtils;

public class MyChargeListAdapter extends BaseSectionQuickAdapter<ChargeRecordSection, BaseViewHolder> {

    private TextView tv_time;
    private TextView tv_count;
    private TextView tv_charge_state;
    private TextView tv_order_no;
    private SimpleDraweeView seed_icon;

    public MyChargeListAdapter() {
        // Takes the item layout first and the section-header layout second, and starts with no
        // data.
        super(R.layout.rrr_item_charge_listitem, R.layout.charge_section_head, null);
    }

    public Context getContext(){
        return mContext;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, ChargeRecordSection item) {
        // Header rows show only the section's header text and carry no record.
        helper.setText(R.id.header,item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeRecordSection item, int position) {
        // Section items without a record are skipped before any view is touched.
        if (item.t == null) {
            return;
        }
        tv_time = helper.getView(R.id.tv_time);
        tv_count = helper.getView(R.id.tv_count);
        tv_charge_state = helper.getView(R.id.tv_charge_state);
        tv_order_no = helper.getView(R.id.tv_order_no);
        seed_icon = helper.getView(R.id.seed_icon);
        tv_time.setText(CommonBaseUtils.longToTime(item.t.createtime));
        tv_count.setText(item.t.paymoney);
        tv_order_no.setText(String.format("订单号：%s",item.t.orderno));

        // Status 1 shows no text; the label is cleared so no earlier text remains.
        switch (item.t.paystatus){
            case 1:
                tv_charge_state.setText("");
                break;
            case 2:
                tv_charge_state.setText("充值成功");
                break;
            case 3:
                tv_charge_state.setText("充值中");
                break;
            default:
                tv_charge_state.setText("未知状态");
                break;
        }
        // Only channels 1, 2, 3 and 14 set an icon; any other value leaves the icon from a
        // previously bound row.
        switch (item.t.paytype){
            case 1:
                FrescoUtils.bindFrescoFromResource(seed_icon,R.drawable.round_wechat);
                break;
            case 2:
                FrescoUtils.bindFrescoFromResource(seed_icon,R.drawable.round_ali);
                break;
            case 3:
                FrescoUtils.bindFrescoFromResource(seed_icon,R.drawable.round_apple);
                break;
            case 14:
                FrescoUtils.bindFrescoFromResource(seed_icon,R.drawable.icon_cmb_pay);
                break;
        }
        // The record itself, not the section wrapper, is stored as the row tag.
        helper.itemView.setTag(item.t);
    }
}
