/*
 * Lists the user's coupons in one of two modes chosen at construction: usable coupons, or used and
 * expired ones. convert fills the title, limit text, price with its decimals cut off, and the
 * validity range, and greys out every text in the non-usable mode. The click listener works only
 * in the usable mode and uses the coupon's opentype to open the main tab plus a product page, then
 * posts FinishActivityEvent on the bus.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.CoponSkuData;
import com.ks.kaishustory.bean.MyCouponItem;
import com.ks.kaishustory.event.FinishActivityEvent;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.homepage.ui.activity.AllVipProductActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyCouponAdapter extends BaseQuickAdapter<MyCouponItem, BaseViewHolder> {
    public Context getContext() {
        return mContext;
    }

    private ImageView couponeUsedIv;
    private TextView couponNameTv;
    private TextView couponXianzhiTv;
    private TextView couponTimeTv;
    private TextView couponPriceTagTv;
    private TextView couponPriceTv;

    /**
     * True for the usable list. It controls both the grey styling in convert and whether clicks do
     * anything.
     */
    private boolean isCanUseType;


    public MyCouponAdapter(Context context, boolean iscanuse) {
        super(R.layout.item_coupon_list, null);
        isCanUseType = iscanuse;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCouponItem item) {
        // The views are looked up before the null check, but a null item leaves them unchanged.
        couponeUsedIv = helper.getView(R.id.item_coupon_uesd_iv);
        couponNameTv = helper.getView(R.id.item_coupon_name_tv);
        couponXianzhiTv = helper.getView(R.id.item_coupon_xianzhi_tv);
        couponTimeTv = helper.getView(R.id.item_coupon_time_tv);
        couponPriceTagTv = helper.getView(R.id.item_coupon_price_tag_tv);
        couponPriceTv = helper.getView(R.id.item_coupon_price_tv);
        if (item == null) {
            return;
        }
        helper.itemView.setTag(item);
        // In the usable mode the used stamp is always hidden, and the text colours come from the
        // layout.
        if (isCanUseType) {
            couponeUsedIv.setVisibility(View.GONE);
        } else {
            // In the other mode the stamp shows only for status "1"; any other status, including
            // null, hides it.
            String status = item.getCouponstatus();//优惠券状态，1：已使用
            if ("1".equals(status)) {
                couponeUsedIv.setVisibility(View.VISIBLE);
            } else {
                couponeUsedIv.setVisibility(View.GONE);
            }
            // All five texts are set to #999999 here, and nothing in this adapter changes them
            // back.
            couponNameTv.setTextColor(Color.parseColor("#999999"));
            couponXianzhiTv.setTextColor(Color.parseColor("#999999"));
            couponTimeTv.setTextColor(Color.parseColor("#999999"));
            couponPriceTagTv.setTextColor(Color.parseColor("#999999"));
            couponPriceTv.setTextColor(Color.parseColor("#999999"));

        }
        couponNameTv.setText(item.getCoupontitle());
        couponXianzhiTv.setText(item.getRestrictdesc());

        String money = item.getCouponprice();
        if (TextUtils.isEmpty(money)) {
            couponPriceTv.setText("0");
        } else {
            // Everything after the first dot is cut without rounding: "19.90" shows as "19" and
            // "20" stays "20"; an empty price shows "0".
            if (money.contains(".")) {
                int pointIndex = money.indexOf(".");
                money = money.substring(0, pointIndex);
            }
            couponPriceTv.setText(money);
        }

        long startTime = item.getValiditysdate();
        long endTime = item.getValidityedate();

        // Both timestamps must be positive. They are read as epoch milliseconds and formatted in
        // the device time zone, for example "有效期 2020-01-01~2020-12-31"; otherwise the text is
        // cleared.
        if (startTime > 0 && endTime > 0) {
            // A new formatter is made on each bind.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date startDate = new Date(startTime);
            Date endDate = new Date(endTime);
            String value = "有效期 " + sdf.format(startDate) + "~" + sdf.format(endDate);
            couponTimeTv.setText(value);
        } else {
            couponTimeTv.setText("");
        }
    }

    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            // The tag is the MyCouponItem that convert stored on the item view.
            MyCouponItem couponData = (MyCouponItem) view.getTag();
            // Coupons in the non-usable list ignore taps, and there is no animation either.
            if (!isCanUseType) {
                return;
            }
            if (couponData == null) {
                return;
            }
            ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 1.05F, 1.0F).setDuration(300).start();
            ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 1.05F, 1.0F).setDuration(300).start();
            String openType = couponData.getOpentype();
            // An sku coupon needs sku data with a non-empty product name. The main tab at index 0
            // opens first, then the product detail page with the source "my-coupon".
            if ("sku".equals(openType)) {
                CoponSkuData skuData = couponData.getSku();
                if (skuData == null) {
                    return;
                }
                if (!TextUtils.isEmpty(skuData.getProductName())) {
                    MainTabActivity.startActivity(getContext(), 0);
                    CommonProductsBean productsBean = new CommonProductsBean();
                    productsBean.setProductid(skuData.getProductId());
                    productsBean.setProductname(skuData.getProductName());
                    productsBean.setContenttype(skuData.getProductType());
                    VipProductDetailActivity.startActivity(getContext(), productsBean, null, "my-coupon");
                    // Each handled branch posts FinishActivityEvent after starting its activities;
                    // opentype values other than sku, mama and vip do nothing beyond the
                    // animation.
                    BusProvider.getInstance().post(new FinishActivityEvent());
                }
            } else if ("mama".equals(openType)) {
                // A mama coupon opens the main tab at index 2 only.
                MainTabActivity.startActivity(getContext(), 2);
                BusProvider.getInstance().post(new FinishActivityEvent());
            } else if ("vip".equals(openType)) {
                // A vip coupon opens the main tab at index 0 and then the all-VIP-products page on
                // top of it.
                MainTabActivity.startActivity(getContext(), 0);
                CommonUtils.startActivity(AllVipProductActivity.class, getContext());
                BusProvider.getInstance().post(new FinishActivityEvent());
            }

        }
    };


}
