/*
 * Edits an existing shipping address. The caller passes the address through show, and the activity
 * hosts a ShippingAddressEditFragment prefilled with it. The confirm button validates the form and
 * sends the update through the presenter. On success, the edited address goes back to the caller
 * as the activity result under the same extra key, and the screen closes.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyAddressInfo;
import com.ks.kaishustory.coursepage.presenter.ShippingAddressPresenter;
import com.ks.kaishustory.coursepage.presenter.view.ShippingAddressContract;
import com.ks.kaishustory.coursepage.ui.fragment.ShippingAddressEditFragment;

import java.io.Serializable;

public class ShippingAddressEditActivity extends KSAbstractActivityBottomBar implements ShippingAddressContract.EditView{
    /**
     * The caller matches this request code in onActivityResult to read the edited address.
     */
    public static final int REQUEST_CODE_SHIPPING_ADDRESS_EDIT = 1000;
    public static final String EXTRA_DATA_SHIPPING_ADDRESS_EDIT = "EXTRA_DATA_SHIPPING_ADDRESS_EDIT";

    private ShippingAddressEditFragment mEditAddressFragment;
    private MyAddressInfo.MyAddress myAddress;

    private ShippingAddressContract.Presenter mPresenter;

    public static void show(Activity activity, MyAddressInfo.MyAddress myAddress, int productId, int campId) {
        Intent intent = new Intent(activity, ShippingAddressEditActivity.class);
        intent.putExtra(EXTRA_DATA_SHIPPING_ADDRESS_EDIT, myAddress);
        activity.startActivityForResult(intent, REQUEST_CODE_SHIPPING_ADDRESS_EDIT);
        // myAddress must be non-null here, and a non-empty addrId must be a decimal integer or
        // parseInt throws. An empty addrId is reported as -1, for example "" gives -1 and "57"
        // gives 57. This tracking call runs after the new activity has been requested.
        AnalysisBehaviorPointRecoder.address_list_edit(productId, campId,TextUtils.isEmpty(myAddress.addrId)?-1: Integer.parseInt(myAddress.addrId));
    }

    @Override
    protected void setContentViewBefore() {
        mPresenter = new ShippingAddressPresenter(this);
    }

    @Override
    protected String getTitleName() {
        return getResources().getString(R.string.myaddress_update_address);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mEditAddressFragment = new ShippingAddressEditFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_edit_address_container, mEditAddressFragment);
        transaction.commit();
        // The confirm button is handled by this activity's onClick.
        findViewById(R.id.btn_make_sure).setOnClickListener(this);

        Serializable serializable = getIntent().getSerializableExtra(EXTRA_DATA_SHIPPING_ADDRESS_EDIT);
        // Without the extra, the fragment receives no address and myAddress stays null until the
        // user confirms.
        if(serializable != null) {
            myAddress = (MyAddressInfo.MyAddress)serializable;
            mEditAddressFragment.setAddressInfo(myAddress);
        }
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }
    @Override
    protected String getUmPageName() {
        return getResources().getString(R.string.myaddress_update_address);
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "address_list";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shipping_address_edit;
    }

    @Override
    protected int marginBottom(String filerUrl) {
        return -1;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_make_sure) {
            // Nothing is sent unless the fragment reports the form as valid.
            boolean isAddressInfoAvailable = mEditAddressFragment.verifyInfo();
            if (isAddressInfoAvailable) {
                // The field is replaced with the form's address, so the same object is sent to the
                // presenter and then returned in refreshUpdateMyAddressSuccess.
                myAddress = mEditAddressFragment.getMyAddress();
                requestUpdateAddressInfo();
            }
        }
    }

    private void requestUpdateAddressInfo(){
        showLoadingDialog();
        mPresenter.updateMyAddressInfo(this, myAddress);
    }

    @Override
    public void refreshUpdateMyAddressSuccess() {
        // The caller reads the updated address under EXTRA_DATA_SHIPPING_ADDRESS_EDIT together
        // with RESULT_OK, and this screen then closes.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_DATA_SHIPPING_ADDRESS_EDIT, myAddress);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void hideDialog() {
        // Closes the loading dialog opened in requestUpdateAddressInfo.
        dismissLoadingDialog();
    }
}
