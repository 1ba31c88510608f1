/*
 * Shows a recharge history as a sectioned list: section headers carry a text header, and item rows
 * render one ChargeRecordItem each. convert fills the time, amount, order number and a status text
 * from paystatus, and picks a payment icon from paytype. Each row is tagged with its record so
 * that the click listener can read it back.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.minepage.data.protocol.ChargeRecordItem;
import com.ks.kaishustory.bean.section.ChargeRecordSection;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.utils.CommonUtils;

/**
 * Each ChargeRecordSection is either a header, drawn by convertHead, or an item whose record sits
 * in its t field, drawn by convert.
 */
public class MyChargeListAdapter extends BaseSectionQuickAdapter<ChargeRecordSection, BaseViewHolder> {
    public Context getContext() {
        return mContext;
    }

    private TextView tv_time;
    private TextView tv_count;
    private TextView tv_charge_state;
    private TextView tv_order_no;
    private SimpleDraweeView seed_icon;

    public MyChargeListAdapter() {
        // The first layout is for item rows and the second for section headers; the data starts
        // empty.
        super(R.layout.rrr_item_charge_listitem, R.layout.charge_section_head, null);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, ChargeRecordSection item) {
        helper.setText(R.id.header, item.header);

    }
    @Override
    protected void convert(BaseViewHolder helper, ChargeRecordSection item) {
        // Items without a record are skipped, so their recycled views keep the previous row's
        // text.
        if (item.t == null) return;
        tv_time = helper.getView(R.id.tv_time);
        tv_count = helper.getView(R.id.tv_count);
        tv_charge_state = helper.getView(R.id.tv_charge_state);
        tv_order_no = helper.getView(R.id.tv_order_no);
        seed_icon = helper.getView(R.id.seed_icon);
        // createtime is converted with CommonUtils.longToTime; paymoney is shown as given.
        tv_time.setText(CommonUtils.longToTime(item.t.createtime));
        tv_count.setText(item.t.paymoney);
        tv_order_no.setText("订单号：" + item.t.orderno);
        // Status 2 shows success, 3 shows in progress, and any other value except 1 shows unknown.
        // Status 1 clears the state text.
        if (item.t.paystatus == 2) {
            tv_charge_state.setText("充值成功");
        } else if (item.t.paystatus != 1) {
            if (item.t.paystatus == 3) {
                tv_charge_state.setText("充值中");
            } else {
                tv_charge_state.setText("未知状态");
            }
        } else {
            tv_charge_state.setText("");
        }

        // Pay type 1 shows the WeChat icon, 2 the Alipay icon and 3 the Apple icon; any other
        // value leaves the icon untouched.
        if (item.t.paytype == 1) {
            FrescoUtils.bindFrescoFromResource(seed_icon, R.drawable.round_wechat);
        } else if (item.t.paytype == 2) {
            FrescoUtils.bindFrescoFromResource(seed_icon, R.drawable.round_ali);
        } else if (item.t.paytype == 3) {
            FrescoUtils.bindFrescoFromResource(seed_icon, R.drawable.round_apple);
        }

        helper.itemView.setTag(item.t);

    }
    /**
     * Register as the item click listener; it plays the same 300 ms scale pulse as the other
     * adapters.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 1.05F, 1.0F).setDuration(300).start();
            ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 1.05F, 1.0F).setDuration(300).start();

            // The tag is the ChargeRecordItem set in convert.
            ChargeRecordItem ablumBean = (ChargeRecordItem) view.getTag();
        }
    };


}
