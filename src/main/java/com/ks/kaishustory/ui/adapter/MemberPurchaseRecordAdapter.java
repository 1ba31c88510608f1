/*
 * Shows VIP purchase order records, one row per entry, and starts with no data. convert fills five
 * text views with the purchase date, pay type, price, VIP type and mapped order status, each
 * behind a fixed label prefix. A null entry leaves the row's views as they were.
 */
package com.ks.kaishustory.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.data.protocol.MemberPurchaseRecordBean;
import com.ks.kaishustory.utils.DateTimeUtil;

/**
 * 会员购买记录
 */
    public class MemberPurchaseRecordAdapter extends BaseQuickAdapter<MemberPurchaseRecordBean.VipOrderRecordsBean, BaseViewHolder> {

    /**
     * Created with no initial data; entries are supplied later through the base adapter.
     */
    public MemberPurchaseRecordAdapter() {
        super(R.layout.item_member_purchase_record, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberPurchaseRecordBean.VipOrderRecordsBean item, int position) {

        TextView paymentPatternTextView = helper.itemView.findViewById(R.id.tv_item_memeber_payment_pattern);
        TextView tvTimeTextView = helper.itemView.findViewById(R.id.tv_item_memeber_purchase_time);
        TextView tvAmountTextView = helper.itemView.findViewById(R.id.tv_item_memeber_payment_amount);
        TextView tvOrderStatusTextView = helper.itemView.findViewById(R.id.tv_item_memeber_order_status);
        TextView tvPurcharseMemberTypeTextView = helper.itemView.findViewById(R.id.tv_item_memeber_type);

        if (item != null) {
            // The buy time is formatted with a year-month-day pattern.
            tvTimeTextView.setText(String.format("购买时间： %s", DateTimeUtil.getDateStringByPattern(item.getBuyTime(), "yyyy年MM月dd日")));
            paymentPatternTextView.setText(String.format("支付方式： %s", item.getPayType()));
            // A price of exactly 0.0 shows as "0元", while other values go through String.valueOf,
            // so 30 becomes "30.0元".
            tvAmountTextView.setText(String.format("在线支付： %s", item.getBuyPrice() == 0.0 ? "0元" : (String.valueOf(item.getBuyPrice()) + "元")));
            tvOrderStatusTextView.setText(String.format("会员卡类型： %s", item.getVipType()));
            tvPurcharseMemberTypeTextView.setText(String.format("订单状态： %s", getOrderStatus(item.getStatus()) ));
        }
    }

    /**
     * Maps status 0 and 1 to their labels, and any other code gives an empty string, so only the
     * label prefix shows.
     */
    private String getOrderStatus(int status) {
        switch (status){
            case 0:
                return "已开通";
            case 1:
                return "已退款";
            default:
                return "";
        }
    }

    /**
     * Maps card type codes 1 to 3 to card names and returns an empty string for any other code.
     */
    private String getVipType(int vipType) {
        switch (vipType) {
            case 1:
                return "年卡会员";
            case 2:
                return "月卡会员";
            case 3:
                return "体验卡会员";
            default:
                return "";
        }
    }

}
