/*
 * Shows a bottom sheet with two coupon pages, usable and unusable, each a
 * ShoppingCouponSelectFragment built over the same cart SKUs. A ViewPager hosts the pages in the
 * activity's own fragment manager, so the dismiss listener removes them again. Each fragment is
 * handed its tab after the tab layout is bound to the pager. On confirm, the selected coupon rides
 * on the clicked view's tag to the caller's listener, or the usable count does when nothing is
 * selected, and then the dialog closes.
 */
package com.ks.kaishustory.pages.shopping.shoppingdialog;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;

import com.androidkun.xtablayout.XTabLayout;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.bean.shopping.ShoppingCartItemBean;
import com.ks.kaishustory.bean.shopping.ShoppingOrderCouponResultData;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingCouponSelectFragment;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;

/**
 * @description 确认订单页选择优惠券：可用/不可用两页。确定时回调的 view 的 tag 是选中的优惠券，
 * 没有选中时是可用优惠券的张数（Integer）。
 */
public class ShoppingCouponSelectDialog {

    /**
     * Returns without showing anything when context is null; selectCouponId reaches only the
     * usable page.
     */
    public static void popCouponDialog(int selectCouponId, final FragmentActivity context, ArrayList<ShoppingCartItemBean> requestSku, final View.OnClickListener clickListener) {
        if (context == null) {
            return;
        }
        final ShoppingCouponSelectFragment usableFragment = new ShoppingCouponSelectFragment();
        usableFragment.setMode(ShoppingCouponSelectFragment.Mode.USABLE);
        usableFragment.setRequestSku(requestSku);
        usableFragment.setSelectCoupontId(selectCouponId);
        final ShoppingCouponSelectFragment unusableFragment = new ShoppingCouponSelectFragment();
        unusableFragment.setMode(ShoppingCouponSelectFragment.Mode.UNSABLE);
        unusableFragment.setRequestSku(requestSku);
        // Array order is page order, 0 usable and 1 unusable, and getItem, getCount and the tab
        // indexes below rely on it.
        final ShoppingCouponSelectFragment[] fragments = {usableFragment, unusableFragment};

        ViewHolder viewHolder = new ViewHolder(R.layout.shopping_dialog_coupon_order_select);
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(viewHolder)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        // The pages live in the activity's fragment manager; they go with the dialog.
                        FragmentManager fm = context.getSupportFragmentManager();
                        // Once the activity's manager is destroyed no transaction can start, so
                        // cleanup is skipped.
                        if (fm.isDestroyed()) {
                            return;
                        }
                        FragmentTransaction transaction = fm.beginTransaction();
                        for (Fragment fragment : fragments) {
                            // Only fragments that are attached are removed; a page the pager never
                            // created is left alone.
                            if (fragment.isAdded()) {
                                transaction.remove(fragment);
                            }
                        }
                        // commitAllowingStateLoss lets the removal run even when dismissal comes
                        // after the activity saved its state, where commit would throw.
                        transaction.commitAllowingStateLoss();
                    }
                })
                .setExpanded(false)
                .setCancelable(true)
                .create();

        ViewPager viewPager = (ViewPager) dialog.findViewById(R.id.coupon_viewpager);
        XTabLayout tabLayout = (XTabLayout) dialog.findViewById(R.id.coupon_tablayout);
        // The adapter uses the activity's fragment manager rather than a child manager, which is
        // why the dismiss listener has to remove the pages.
        viewPager.setAdapter(new FragmentPagerAdapter(context.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Both titles start at a count of zero; they show no live count at this point.
                return position == 0 ? "可用优惠券(0)" : "不可用优惠券(0)";
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // Tabs exist only after setupWithViewPager, so this has to follow it.
        usableFragment.setTab(tabLayout.getTabAt(0));
        unusableFragment.setTab(tabLayout.getTabAt(1));

        dialog.findViewById(R.id.sdv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with a coupon selected, the tag is that coupon; with none selected and
                // 3 usable, the tag is Integer 3, so the listener must check the tag's type.
                ShoppingOrderCouponResultData.CreateOrderCouponItemBean coupon = usableFragment.getCurrentSelectCoupon();
                if (coupon != null) {
                    v.setTag(coupon);
                } else {
                    v.setTag(usableFragment.getUsableSize());
                }
                // The listener runs before dismissal, while the pages are still attached.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
}
