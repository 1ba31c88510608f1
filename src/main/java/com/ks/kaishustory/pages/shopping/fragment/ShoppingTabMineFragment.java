/*
 * Builds the "mine" tab of the shop, where the order entries, the address row and the coupon row
 * share one click handler that asks for login first. An order entry is matched by its index in
 * ORDER_ENTRY_IDS, and that index is passed to the order list as the tab to open.
 */
package com.ks.kaishustory.pages.shopping.fragment;

import android.view.View;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.pages.shopping.ShoppingAddressListSelectActivity;
import com.ks.kaishustory.pages.shopping.ShoppingCouponActivity;
import com.ks.kaishustory.pages.shopping.ShoppingMyOrderListActivity;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

/**
 * 商城“我的”页：订单（按状态进入对应的页）、收货地址、优惠券
 */
public class ShoppingTabMineFragment extends AbstractFatherFragment implements View.OnClickListener {

    /** The order entries, in the tab order of ShoppingMyOrderListActivity. */
    private static final int[] ORDER_ENTRY_IDS = {R.id.tv_mine_order_all, R.id.tv_mine_order_unpay,
            R.id.tv_mine_order_unsend, R.id.tv_mine_order_unreceive, R.id.tv_mine_order_saleafter};

    public static ShoppingTabMineFragment createInstance() {
        return new ShoppingTabMineFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shopping_homepage_fragment_mine;
    }

    @Override
    protected void initView(View view) {
        // Every id in the array must exist in the layout, because the result of findViewById is
        // used without a check.
        for (int id : ORDER_ENTRY_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
        view.findViewById(R.id.tv_mine_address).setOnClickListener(this);
        view.findViewById(R.id.tv_mine_coupon).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a login the click only opens phone login and nothing else happens.
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        int id = v.getId();
        // Example: tapping tv_mine_order_unsend matches index 2, so the order list opens on its
        // third tab.
        for (int i = 0; i < ORDER_ENTRY_IDS.length; i++) {
            if (id == ORDER_ENTRY_IDS[i]) {
                ShoppingMyOrderListActivity.startActivity(getContext(), i);
                return;
            }
        }
        // Ids that are not order entries fall through to the address and coupon checks.
        if (id == R.id.tv_mine_address) {
            ShoppingAddressListSelectActivity.show(getActivity(), -8);
        } else if (id == R.id.tv_mine_coupon) {
            ShoppingCouponActivity.startActivity(getContext());
        }
    }
}
