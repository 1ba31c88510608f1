/*
 * Shows a screen for creating a new shipping address, using the same form fragment as the edit
 * screen. The form starts from a blank AddressItem whose default flag comes from the intent. After
 * the fragment validates its fields, the address is sent through
 * ShoppingHttpRequestHelper.createShoppingAddress. On success the server-assigned id is written
 * into the address, a ShoppingSelectAddressEvent is posted on the bus, and the activity finishes
 * with the soft keyboard hidden.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingAddressAddResult;
import com.ks.kaishustory.bean.shopping.ShoppingAddressListData;
import com.ks.kaishustory.event.ShoppingSelectAddressEvent;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingAddressEditFragment;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.SoftInputUtil;
import com.ks.kaishustory.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 新增收货地址
 *
 */
public class ShoppingAddressSaveActivity extends KSAbstractActivityBottomBar {
    /**
     * Holds the fragment's validated address; on success the new addressId from the server is
     * written into it.
     */
    private ShoppingAddressListData.AddressItem myAddress;
    /**
     * Boolean extra that decides whether the new address starts out as the default; the list
     * screen sets it to true when it has no addresses.
     */
    public static final String EXTRA_DATA_DEFAULT_ADDRESS = "EXTRA_DATA_DEFAULT_ADDRESS";
    private ShoppingAddressEditFragment mEditAddressFragment;

    public ShoppingAddressSaveActivity() {
    }

    public static void show(Activity activity, boolean flag) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ShoppingAddressSaveActivity.class);
        // The flag becomes the default setting of the blank address that initView builds.
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_DATA_DEFAULT_ADDRESS, flag);
        activity.startActivity(intent);
    }

    @Override
    protected String getUmPageName() {
        return this.getResources().getString(R.string.myaddress_insert_address);
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected boolean isBoldTitle() {
        return true;
    }

    @Override
    protected int marginBottom(String mCurPageName) {
        return -1;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shipping_address_save;
    }

    @Override
    protected String getTitleName() {
        return getResources().getString(R.string.myaddress_insert_address);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mEditAddressFragment = new ShoppingAddressEditFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_edit_address_container, mEditAddressFragment);
        transaction.commit();
        findViewById(R.id.btn_make_sure).setOnClickListener(this);
        // Falls back to false when the extra is missing, so the new address is then not the
        // default.
        boolean isDefault = getIntent().getBooleanExtra(EXTRA_DATA_DEFAULT_ADDRESS, false);
        mEditAddressFragment.setAddressInfo(new ShoppingAddressListData.AddressItem(isDefault));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_make_sure) {
            // Invalid input stops here, and no request is sent.
            if (mEditAddressFragment.verifyInfo()) {
                myAddress = mEditAddressFragment.getMyAddress();
                requestSaveAddressInfo();
            }
        }
    }

    private void requestSaveAddressInfo() {
        // onBefore shows the loading dialog, and every other callback dismisses it.
        ShoppingHttpRequestHelper.createShoppingAddress(myAddress, new StringCallbackRequestCall<ShoppingAddressAddResult>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoadingDialog();
                super.onError(call, e, id);
            }

            @Override
            public PublicUseBean onResponse(ShoppingAddressAddResult response) {
                dismissLoadingDialog();
                if (response != null && response.isOK()) {
                    ToastUtil.showMessage(getString(R.string.myaddress_insert_address_success));
                    // The server's id is copied in so that subscribers to the event receive an
                    // address they can refer to by id.
                    myAddress.addressId = response.result().getAddressId();
                    BusProvider.getInstance().post(new ShoppingSelectAddressEvent(myAddress));
                    finish();
                    // On success it returns null after finish rather than the base callback's
                    // value.
                    return null;
                } else if (response != null) {
                    // A non-OK response shows the server message and keeps the screen open for
                    // correction; a null response shows nothing.
                    ToastUtil.showMessage(response.message());
                }
                return super.onResponse(response);
            }

            @Override
            public void onBefore(Request request, int id) {
                showLoadingDialog();
            }

            @Override
            public void netError() {
                dismissLoadingDialog();
            }

            @Override
            public void netOk() {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void finish() {
        SoftInputUtil.hideSoftInput(this);
        super.finish();
    }
}
