/*
 * Binds one coupon per row in the product-detail coupon list. It fills in the coupon name and a
 * button whose text and enabled state follow the coupon's state. The button carries the whole row
 * item as its tag and is registered as a child click target, so the click handler can read the
 * coupon from the view.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailCouponBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingPromotionTicketMultiItem;

/**
 * 商品详情页的优惠券领取列表：领取按钮带着整行数据作为 tag
 */
public class ShoppingCouponAdapter extends BaseQuickAdapter<ShoppingPromotionTicketMultiItem, BaseViewHolder> {

    private Context mContext;

    public ShoppingCouponAdapter(Context context) {
        super(R.layout.shopping_adapter_coupon_receive_item, null);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingPromotionTicketMultiItem item, int position) {
        // A row without a coupon bean is left unbound, keeping whatever the recycled view last
        // showed.
        if (item == null || item.mShoppingDetailCouponBean == null) {
            return;
        }
        ShoppingPDetailCouponBeanData.ShoppingDetailCouponBean coupon = item.mShoppingDetailCouponBean;
        TextView tvName = helper.getView(R.id.tv_coupon_name);
        TextView tvObtain = helper.getView(R.id.tv_obtain);
        // The display name wins when it is non-empty; otherwise the plain coupon name is used.
        tvName.setText(!TextUtils.isEmpty(coupon.getShowCouponName()) ? coupon.getShowCouponName() : coupon.getCouponName());
        if (coupon.isReceived()) {
            tvObtain.setText("已领取");
        } else if (coupon.isRobbed()) {
            tvObtain.setText("已抢光");
        } else {
            tvObtain.setText("领取");
        }
        // The enabled state comes only from isUnReceive(), separately from the text chosen above.
        tvObtain.setEnabled(coupon.isUnReceive());
        // The click handler gets the row item back from this tag rather than from its position.
        tvObtain.setTag(item);
        helper.addOnClickListener(R.id.tv_obtain);
    }
}
