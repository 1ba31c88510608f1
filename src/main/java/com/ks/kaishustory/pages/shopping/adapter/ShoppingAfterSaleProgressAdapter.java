/*
 * Shows a refund's after-sale progress as a vertical timeline, with each row giving the step text,
 * the operator, the time and a dot. setListData marks the first record as current before handing
 * the list to the base adapter. convert then draws that row highlighted, with a larger dot and a
 * visible spacer, and hides the connecting line below the last row.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.bean.shopping.ShoppingRefundProgressResultData;
import com.ks.kaishustory.utils.DeviceUtils;

import java.util.List;

/**
 * 售后详情列表
 */
public class ShoppingAfterSaleProgressAdapter extends BaseQuickAdapter<ShoppingRefundProgressResultData.RefundProgressItemBean, BaseViewHolder> {

    private Context mContext;

    public ShoppingAfterSaleProgressAdapter(Context context) {
        super(R.layout.shopping_adapter_aftersale_progress_item, null);
        this.mContext = context;
    }

    /**
     * A null or empty list skips the marking but is still passed to setNewData.
     */
    public void setListData(List<ShoppingRefundProgressResultData.RefundProgressItemBean> progressList) {
        if (progressList != null && progressList.size() > 0) {
            //首条记录需要标注状态
            ShoppingRefundProgressResultData.RefundProgressItemBean first = progressList.get(0);
            first.setCurrent(true);
        }
        setNewData(progressList);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, ShoppingRefundProgressResultData.RefundProgressItemBean item, int position) {
        String operator = item.getOperator();
        String title = item.getText();
        String time = item.getTime();
        TextView tv_cycle_title = holder.getView(R.id.tv_cycle_title);
        tv_cycle_title.setText(title);
        TextView tv_cycle_desc = holder.getView(R.id.tv_cycle_desc);
        // The operator is shown after a handler label, as "经办人：" plus the name.
        tv_cycle_desc.setText("经办人：" + operator);
        TextView tvTime = holder.getView(R.id.tvTime);
        tvTime.setText(time);
        // The cast assumes iv_round sits in a RelativeLayout. Both branches set the width and
        // height again, so a recycled row never keeps the other state's size.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.getView(R.id.iv_round).getLayoutParams();

        if (item.isCurrent()) {//最新的记录状态不同处理
            tv_cycle_title.setTextColor(Color.parseColor("#ffac2d"));
            ((ImageView) (holder.getView(R.id.iv_round))).setImageResource(R.drawable.shopping_refund_progress_item_select);
            holder.getView(R.id.blank).setVisibility(View.VISIBLE);
            // The current step's dot is 17dp square, and other steps' dots are 10dp.
            layoutParams.width = DeviceUtils.dp2px(17);
            layoutParams.height = DeviceUtils.dp2px(17);
            holder.getView(R.id.iv_round).setLayoutParams(layoutParams);
        } else {
            tv_cycle_title.setTextColor(Color.parseColor("#9b9b9b"));
            ((ImageView) (holder.getView(R.id.iv_round))).setImageResource(R.drawable.shopping_refund_progress_item_default);
            holder.getView(R.id.blank).setVisibility(View.GONE);
            layoutParams.width = DeviceUtils.dp2px(10);
            layoutParams.height = DeviceUtils.dp2px(10);
            holder.getView(R.id.iv_round).setLayoutParams(layoutParams);
        }

        // The last row hides its connecting line. For example, in three records only position 2
        // has no line.
        if (position == getData().size() - 1) {
            holder.getView(R.id.line).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.line).setVisibility(View.VISIBLE);
        }
    }
}
