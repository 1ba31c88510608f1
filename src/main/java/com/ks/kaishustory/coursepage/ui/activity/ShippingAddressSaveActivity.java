/*
 * Creates a new shipping address. show passes whether the new address should be the default, plus
 * product and camp ids that are used here only for tracking. initView seeds a
 * ShippingAddressEditFragment with a fresh address carrying that flag, and the confirm button
 * validates the form and saves it through the presenter. When the presenter returns the saved
 * address, the screen shows a success toast, opens ShippingAddressVerifyActivity, broadcasts the
 * address and finishes.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyAddressInfo;
import com.ks.kaishustory.coursepage.presenter.ShippingAddressPresenter;
import com.ks.kaishustory.coursepage.presenter.view.ShippingAddressContract;
import com.ks.kaishustory.coursepage.ui.fragment.ShippingAddressEditFragment;
import com.ks.kaishustory.utils.ToastUtil;

public class ShippingAddressSaveActivity extends KSAbstractActivityBottomBar implements ShippingAddressContract.VerifyView{
    public static final String EXTRA_DATA_DEFAULT_ADDRESS = "EXTRA_DATA_DEFAULT_ADDRESS";//boolean
    public static final String EXTRA_DATA_PRODUCT_ID = "EXTRA_DATA_PRODUCT_ID";//int
    public static final String EXTRA_DATA_CAMP_ID = "EXTRA_DATA_CAMP_ID";//int

    private ShippingAddressEditFragment mEditAddressFragment;
    private MyAddressInfo.MyAddress myAddress;

    /**
     * Both ids default to -1, and tracking also receives -1 when the launching intent lacks them.
     */
    private int mProductId = -1;
    private int mCampId = -1;

    private ShippingAddressContract.Presenter mPresenter;

    public static void show(Activity activity, boolean isDefaultAddress, int productId, int campId) {
        Intent intent = new Intent(activity, ShippingAddressSaveActivity.class);
        intent.putExtra(EXTRA_DATA_DEFAULT_ADDRESS, isDefaultAddress);
        intent.putExtra(EXTRA_DATA_PRODUCT_ID, productId);
        intent.putExtra(EXTRA_DATA_CAMP_ID, campId);
        // Started without a result request, so the saved address reaches other screens only
        // through the broadcast in refreshMyAddress.
        activity.startActivity(intent);
        // The show tracking point is recorded right after the start request, using the same
        // product and camp ids.
        AnalysisBehaviorPointRecoder.add_address_show(productId, campId);
    }

    @Override
    protected void setContentViewBefore() {
        mPresenter = new ShippingAddressPresenter(this);
    }

    @Override
    protected String getTitleName() {
        return getResources().getString(R.string.myaddress_insert_address);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mEditAddressFragment = new ShippingAddressEditFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_edit_address_container, mEditAddressFragment);
        transaction.commit();
        findViewById(R.id.btn_make_sure).setOnClickListener(this);

        mProductId = getIntent().getIntExtra(EXTRA_DATA_PRODUCT_ID, -1);
        mCampId = getIntent().getIntExtra(EXTRA_DATA_CAMP_ID, -1);
        //新建地址时需要默认一个初始值
        boolean isDefaultAddress = getIntent().getBooleanExtra(EXTRA_DATA_DEFAULT_ADDRESS, false);
        // The flag from show decides whether the fresh address starts out marked as default; a
        // missing extra counts as false.
        mEditAddressFragment.setAddressInfo(new MyAddressInfo.MyAddress(isDefaultAddress));
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }
    @Override
    protected String getUmPageName() {
        return getResources().getString(R.string.myaddress_insert_address);
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "add_address";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shipping_address_save;
    }

    @Override
    protected int marginBottom(String filerUrl) {
        return -1;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_make_sure) {
            boolean isAddressInfoAvailable = mEditAddressFragment.verifyInfo();
            if (isAddressInfoAvailable) {
                // Only a form that passes verifyInfo is read back and saved; otherwise nothing is
                // sent.
                myAddress = mEditAddressFragment.getMyAddress();
                requestSaveAddressInfo();
            }
        }
    }

    private void requestSaveAddressInfo(){
        // The add point is recorded before the request, so it counts every save attempt whether or
        // not the save succeeds.
        AnalysisBehaviorPointRecoder.address_list_add(mProductId, mCampId);
        showLoadingDialog();
        mPresenter.saveMyAddressInfo(this, myAddress);
    }

    @Override
    public void refreshMyAddress(MyAddressInfo.MyAddress myAddress) {
        // A null result returns here with no toast, navigation or broadcast, and the screen stays
        // open.
        if(myAddress == null)
            return;
        //提示：保存成功
        ToastUtil.showCenterToast(getString(R.string.myaddress_insert_address_success));
        // The verify screen is opened before this activity finishes.
        ShippingAddressVerifyActivity.show(this);
        //选择地址页面，刷新列表
        Intent intent2 = new Intent("BROADCAST_SAVE_ADDRESS");
        intent2.putExtra("BUNDLE_KEY_ADDRESS", myAddress);
        sendBroadcast(intent2);
        finish();
    }

    @Override
    public void refreshSaveAddressResult(String stat) {

    }

    @Override
    public void hideDialog() {
        // Closes the loading dialog opened in requestSaveAddressInfo.
        dismissLoadingDialog();
    }
}
