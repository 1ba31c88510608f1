/*
 * Builds, in code, a bottom list of coupons for payment: a title row and then one row per coupon
 * inside a ScrollView. The row whose user-coupon id equals the passed id is colored and marked
 * selected. Tapping a row sends that coupon to the listener, if one is set, and always closes the
 * window.
 */
package com.ks.kaishustory.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ks.kaishustory.bean.MyCouponItem;

import java.util.List;

/**
 * 支付时从底部弹出的优惠券列表，点击一张券回调并关闭
 */
public class CouponPopupWindow extends PopupWindow {

    public interface ItemBackListener {
        void backValue(MyCouponItem couponItem);
    }

    private ItemBackListener mItemBackListener;

    public CouponPopupWindow(Activity activity, List<MyCouponItem> couponItems, int couponId) {
        super(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xffffffff);
        TextView title = new TextView(activity);
        title.setText("选择优惠券");
        title.setTextSize(16);
        title.setTextColor(0xff4a4a4a);
        title.setGravity(Gravity.CENTER);
        list.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        // A null list shows the title alone.
        if (couponItems != null) {
            for (final MyCouponItem item : couponItems) {
                // Null entries are skipped and get no row.
                if (item == null) {
                    continue;
                }
                TextView row = new TextView(activity);
                String price = item.getCouponprice();
                String name = item.getCoupontitle();
                StringBuilder text = new StringBuilder();
                // Name and price are joined by two spaces, e.g. name "A" and price "5" give "A
                // 5". An empty name shows only the price, and if both are empty the row is blank.
                if (!TextUtils.isEmpty(name)) {
                    text.append(name).append("  ");
                }
                if (!TextUtils.isEmpty(price)) {
                    text.append(price);
                }
                row.setText(text.toString());
                row.setTextSize(14);
                // Only an exact id match counts, so an id that no coupon has leaves every row
                // unselected.
                boolean selected = item.getUsercouponid() == couponId;
                row.setTextColor(selected ? 0xffffac2d : 0xff4a4a4a);
                row.setSelected(selected);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemBackListener != null) {
                            mItemBackListener.backValue(item);
                        }
                        // Runs whether or not a listener is set, so any tap closes the list.
                        dismiss();
                    }
                });
                list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
            }
        }
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(list);
        setContentView(scrollView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        int maxHeight = activity.getResources().getDisplayMetrics().heightPixels / 2;
        // Each row, title included, is 48dp. At density 2 with 3 coupons that is 96 × 4 = 384px,
        // well under a 960px half-screen cap. Longer lists stop at half the screen and scroll
        // inside the ScrollView.
        setHeight(Math.min(maxHeight, (int) (48 * density) * (1 + (couponItems == null ? 0 : couponItems.size()))));
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setItemBackListener(ItemBackListener itemBackListener) {
        this.mItemBackListener = itemBackListener;
    }
}
