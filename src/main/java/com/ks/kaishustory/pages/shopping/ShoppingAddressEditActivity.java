/*
 * Shows a screen for editing an existing shipping address, with the form held in a
 * ShoppingAddressEditFragment. The address arrives as a Serializable intent extra and is handed to
 * the fragment when the view is built. Pressing the confirm button asks the fragment to validate
 * its fields. If they pass, the activity takes the edited address from the fragment and sends it
 * through ShoppingHttpRequestHelper.updateShoppingAddress. On success it posts a
 * ShoppingSelectAddressEvent carrying that address on the bus and closes.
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
import com.ks.kaishustory.bean.shopping.ShoppingAddressListData;
import com.ks.kaishustory.event.ShoppingSelectAddressEvent;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingAddressEditFragment;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;

import java.io.Serializable;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 编辑收货地址
 *
 */
public class ShoppingAddressEditActivity extends KSAbstractActivityBottomBar {
    /**
     * Intent key for the address to edit; initView reads it back with getSerializableExtra and
     * casts it to AddressItem.
     */
    public static final String EXTRA_DATA_SHOPPING_ADDRESS_EDIT = "EXTRA_DATA_SHIPPING_ADDRESS_EDIT";
    /**
     * Request code that show passes to startActivityForResult.
     */
    public static final int REQUEST_CODE_SHOPPING_ADDRESS_EDIT = 1002;
    /**
     * Starts as the address passed in, then is replaced by the fragment's edited copy just before
     * the update request; the success event carries this value.
     */
    private ShoppingAddressListData.AddressItem myAddress;
    private ShoppingAddressEditFragment mEditAddressFragment;

    public ShoppingAddressEditActivity() {
    }

    /**
     * A null activity returns quietly without starting anything.
     */
    public static void show(Activity activity, ShoppingAddressListData.AddressItem addressItem) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ShoppingAddressEditActivity.class);
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_DATA_SHOPPING_ADDRESS_EDIT, addressItem);
        activity.startActivityForResult(intent, REQUEST_CODE_SHOPPING_ADDRESS_EDIT);
    }

    @Override
    protected String getUmPageName() {
        return this.getResources().getString(R.string.myaddress_update_address);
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
        return R.layout.activity_shipping_address_edit;
    }

    @Override
    protected String getTitleName() {
        return getResources().getString(R.string.myaddress_update_address);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Kept in a field because onClick later calls verifyInfo and getMyAddress on this same
        // instance.
        mEditAddressFragment = new ShoppingAddressEditFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_edit_address_container, mEditAddressFragment);
        transaction.commit();
        findViewById(R.id.btn_make_sure).setOnClickListener(this);
        Serializable serializable = getIntent().getSerializableExtra(EXTRA_DATA_SHOPPING_ADDRESS_EDIT);
        // When the extra is absent, setAddressInfo is never called, so the fragment gets no
        // address.
        if (serializable != null) {
            myAddress = (ShoppingAddressListData.AddressItem) serializable;
            mEditAddressFragment.setAddressInfo(myAddress);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_make_sure) {
            // If validation fails, nothing is sent and the screen stays open.
            if (mEditAddressFragment.verifyInfo()) {
                myAddress = mEditAddressFragment.getMyAddress();
                requestUpdateAddressInfo();
            }
        }
    }

    private void requestUpdateAddressInfo() {
        // onBefore shows the loading dialog, and each of the other callbacks dismisses it.
        ShoppingHttpRequestHelper.updateShoppingAddress(myAddress, new StringCallbackRequestCall<PublicUseBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a failed request the dialog is dismissed but the activity stays open, so the
                // user can press confirm again.
                dismissLoadingDialog();
            }

            @Override
            public PublicUseBean onResponse(PublicUseBean response) {
                dismissLoadingDialog();
                // The event is posted before finish, so subscribers receive the edited address;
                // the activity closes only on this success path.
                BusProvider.getInstance().post(new ShoppingSelectAddressEvent(myAddress));
                finish();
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
}
