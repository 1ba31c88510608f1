/*
 * Binds coupons offered at checkout into one of three layouts chosen by item type (money-off,
 * discount, other), each filled with the coupon's name and formatted value. All three then share
 * the validity and condition text. The mode given via setMode decides the rest: unusable rows get
 * a grey background and no checkbox, and usable rows are marked selected when their coupon id
 * equals the id given via setSelectedId. Because convert reads mode's ordinal, setMode must be
 * called before any row with a coupon bean is bound. The selected flag is written back onto each
 * usable bean, and that bean becomes the row tag.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.bean.shopping.ShoppingPromotionTicketMultiItem;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingCouponSelectFragment;
import com.ks.kaishustory.utils.CommonUtils;

import java.util.List;

public class ShoppingCouponOrderSelectAdapter extends BaseMultiItemQuickAdapter<ShoppingPromotionTicketMultiItem, BaseViewHolder> {
    private ShoppingCouponSelectFragment.Mode mode;
    private Context mContext;
    /**
     * -1 stands for no coupon chosen until setSelectedId is called; convert compares it with each
     * coupon id.
     */
    private int mId = -1;

    public ShoppingCouponOrderSelectAdapter(Context context) {
        super(null);
        this.mContext = context;
        addItemType(ShoppingPromotionTicketMultiItem.TYPE_MONEY_OFF, R.layout.shopping_adapter_coupon_select_item_v1);
        addItemType(ShoppingPromotionTicketMultiItem.TYPE_DISCOUNT, R.layout.shopping_adapter_coupon_select_item_v2);
        addItemType(ShoppingPromotionTicketMultiItem.TYPE_OTHER, R.layout.shopping_adapter_coupon_select_item_v3);
    }

    /**
     * Only stores the id; rows show the new selection after the next rebind, e.g. via setListData.
     */
    public void setSelectedId(int id) {
        mId = id;
    }

    /**
     * Replaces the whole list and then asks for a full redraw.
     */
    public void setListData(List<ShoppingPromotionTicketMultiItem> list) {
        setNewData(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingPromotionTicketMultiItem item, int position) {

        switch (item.getItemType()) {
            case ShoppingPromotionTicketMultiItem.TYPE_MONEY_OFF:
                TextView tvPrice = helper.getView(R.id.tv_price);
                TextView tvName = helper.getView(R.id.tv_name);
                if (item.createOrderCouponItemBean != null) {
                    tvPrice.setText(CommonUtils.getNewFormatDouble1204(item.createOrderCouponItemBean.getCouponValue()));
                    tvName.setText(item.createOrderCouponItemBean.getCouponName());
                }
                break;
            case ShoppingPromotionTicketMultiItem.TYPE_DISCOUNT://折扣券
                TextView tvPrice1 = helper.getView(R.id.tv_price);
                TextView tvName1 = helper.getView(R.id.tv_name);
                if (item.createOrderCouponItemBean != null) {
                    // The discount is multiplied by ten and turned into a string before
                    // formatting, e.g. 0.75 becomes "7.5".
                    double curZK = item.createOrderCouponItemBean.getCouponValue() * 10.0;
                    tvPrice1.setText(CommonUtils.getNewFormatDouble1204(String.valueOf(curZK)));
                    tvName1.setText(item.createOrderCouponItemBean.getCouponName());
                }
                break;
            case ShoppingPromotionTicketMultiItem.TYPE_OTHER:
                TextView tvTitle = helper.getView(R.id.tvTitle);
                TextView tvPrice3 = helper.getView(R.id.tv_price1);
                if (item.createOrderCouponItemBean != null) {
                    tvTitle.setText(item.createOrderCouponItemBean.getCouponName());
                    tvPrice3.setText(CommonUtils.getNewFormatDouble1204(item.createOrderCouponItemBean.getCouponValue()));
                }
                break;
        }

        // Runs after the switch for every type, so all three layouts need the tv_limittime,
        // tv_condition, couponview and cbSelect views.
        if (item.createOrderCouponItemBean != null) {
            TextView mTime1 = helper.getView(R.id.tv_limittime);
            TextView tvCondition = helper.getView(R.id.tv_condition);
            tvCondition.setText(item.createOrderCouponItemBean.getUseDescription());
            mTime1.setText("有效期:" + item.createOrderCouponItemBean.getValidDate());

            // Modes are compared by ordinal; in any other mode the background, checkbox and tag
            // keep what the row last had.
            if (mode.ordinal() == ShoppingCouponSelectFragment.Mode.UNSABLE.ordinal()) {//不可用
                helper.getView(R.id.couponview).setBackgroundResource(R.drawable.shopping_coupon_unusable_bg);
                helper.getView(R.id.cbSelect).setVisibility(View.GONE);
            } else if (mode.ordinal() == ShoppingCouponSelectFragment.Mode.USABLE.ordinal()) {//可用
                // Selection is by coupon id rather than position, so every row whose id equals mId
                // shows as selected.
                if (mId == item.createOrderCouponItemBean.getCouponId()) {
                    // The bean's selected flag is rewritten on each bind, so it follows mId for
                    // every bound usable row.
                    item.createOrderCouponItemBean.setSelected(true);
                    helper.getView(R.id.couponview).setBackgroundResource(R.drawable.shopping_coupon_selected_bg);
                    helper.getView(R.id.cbSelect).setSelected(true);
                } else {
                    helper.getView(R.id.couponview).setBackgroundResource(R.drawable.shopping_coupon_unselected_bg);
                    helper.getView(R.id.cbSelect).setSelected(false);
                    item.createOrderCouponItemBean.setSelected(false);
                }
                helper.getView(R.id.cbSelect).setVisibility(View.VISIBLE);
                // Only usable rows get the bean as their tag, so code reading the tag finds the
                // bean only in that mode.
                helper.itemView.setTag(item.createOrderCouponItemBean);
            }
        }
    }

    /**
     * Has to be set before the first bind, because convert dereferences mode.
     */
    public void setMode(ShoppingCouponSelectFragment.Mode mode) {
        this.mode = mode;
    }
}
