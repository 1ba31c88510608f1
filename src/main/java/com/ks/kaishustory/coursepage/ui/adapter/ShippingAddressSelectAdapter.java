/*
 * Binds each saved shipping address into a row and handles that row's child clicks for the host
 * ShippingAddressSelectActivity. convert fills in the name, the phone and the joined address,
 * toggles the default and selected markers, and registers four clickable children.
 * mOnItemChildClickListener then routes each click by view id to edit, delete, set-default or
 * select. Delete and set-default call the service and change the list only after an OK reply.
 * Select changes the list locally, returns the address as the activity result and finishes the
 * activity.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyAddressInfo;
import com.ks.kaishustory.coursepage.service.HomeWeikeService;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;
import com.ks.kaishustory.coursepage.ui.activity.ShippingAddressEditActivity;
import com.ks.kaishustory.coursepage.ui.activity.ShippingAddressSelectActivity;

/**
 * 地址选择列表：点条目选中并返回，点编辑进入修改页，可设为默认或删除
 */
public class ShippingAddressSelectAdapter extends BaseQuickAdapter<MyAddressInfo.MyAddress, BaseViewHolder> {

    private final HomeWeikeService mService = new HomeWeikeServiceImpl();

    public ShippingAddressSelectAdapter() {
        super(R.layout.item_shipping_address_select);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyAddressInfo.MyAddress item) {
        helper.setText(R.id.tv_name, item.receiver);
        helper.setText(R.id.tv_phone_number, item.recvMobile);
        StringBuilder sb = new StringBuilder();
        // Each part is appended only when it is non-null, with no separator, so a missing province
        // or county simply drops out of the joined text.
        if (item.province != null) {
            sb.append(item.province);
        }
        if (item.city != null) {
            sb.append(item.city);
        }
        if (item.county != null) {
            sb.append(item.county);
        }
        if (item.recvAddr != null) {
            sb.append(item.recvAddr);
        }
        helper.setText(R.id.tv_address, sb.toString());
        // In setGone the flag means visible: the default badge shows only on the default address,
        // and the set-default button shows on every other address.
        helper.setGone(R.id.tv_default, item.defaultAddress);
        helper.setGone(R.id.iv_selected, item.selected);
        helper.setGone(R.id.tv_set_default, !item.defaultAddress);
        // Only these four child ids reach the child-click listener.
        helper.addOnClickListener(R.id.rl_address, R.id.iv_edit, R.id.tv_set_default, R.id.tv_delete);
    }

    public OnItemChildClickListener mOnItemChildClickListener = new OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            MyAddressInfo.MyAddress myAddress = getItem(position);
            // Every branch needs the host activity, so clicks are ignored unless the adapter's
            // context is a ShippingAddressSelectActivity.
            if (myAddress == null || !(mContext instanceof ShippingAddressSelectActivity)) {
                return;
            }
            ShippingAddressSelectActivity activity = (ShippingAddressSelectActivity) mContext;
            if (view.getId() == R.id.iv_edit) {
                ShippingAddressEditActivity.show(activity, myAddress, activity.getProductId(), activity.getCampId());
            } else if (view.getId() == R.id.tv_delete) {
                // the activity learns whether the address it came with goes
                activity.isDeleteSelectedId(myAddress.addrId.equals(activity.getSelectedId()));
                mService.removeMyAddressInfo(myAddress.addrId).subscribe(bean -> {
                    if (bean != null && bean.isOK()) {
                        // The row leaves the list only on an OK reply; any other reply or an error
                        // leaves it shown.
                        getData().remove(myAddress);
                        notifyDataSetChanged();
                    }
                }, Throwable::printStackTrace);
            } else if (view.getId() == R.id.tv_set_default) {
                mService.setDefaultMyAddress(myAddress.addrId).subscribe(bean -> {
                    if (bean != null && bean.isOK()) {
                        // Compared by reference, exactly the clicked item ends up marked default
                        // and every other item is cleared, so the list matches the server without
                        // a reload.
                        for (MyAddressInfo.MyAddress ma : getData()) {
                            ma.defaultAddress = ma == myAddress;
                        }
                        notifyDataSetChanged();
                    }
                }, Throwable::printStackTrace);
            } else if (view.getId() == R.id.rl_address) {
                // Selection is made exclusive the same way, by reference, before the result is
                // returned.
                for (MyAddressInfo.MyAddress ma : getData()) {
                    ma.selected = ma == myAddress;
                }
                notifyDataSetChanged();
                Intent intent = new Intent();
                // putExtra accepts the address only because MyAddress is Serializable or
                // Parcelable.
                intent.putExtra(ShippingAddressSelectActivity.EXTRA_DATA_SHIPPING_ADDRESS_SELECT, myAddress);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    };
}
