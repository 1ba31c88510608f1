/*
 * Confirms the shipping address for a product purchase, then hands the product to the payment
 * manager. Started with a product, it registers a broadcast receiver and asks the presenter for
 * the default address. refreshMyAddress then shows the product name in bold and places an edit
 * fragment (no address) or a verify fragment (address known) in the container, and mInterface
 * points at whichever fragment was created last. The confirm button validates and saves an edited
 * address once before paying, or pays directly from the verify fragment. Addresses arriving by
 * broadcast or from the select page go into the current fragment, and a PayOkEvent closes the
 * page.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.coursepage.data.bean.ShippingAddressVerifyInterface;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyAddressInfo;
import com.ks.kaishustory.coursepage.presenter.ShippingAddressPresenter;
import com.ks.kaishustory.coursepage.presenter.view.ShippingAddressContract;
import com.ks.kaishustory.coursepage.ui.fragment.ShippingAddressEditFragment;
import com.ks.kaishustory.coursepage.ui.fragment.ShippingAddressVerifyFragment;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.kspayimpl.KsPayManager;

import java.io.Serializable;

import org.greenrobot.eventbus.Subscribe;

public class ShippingAddressVerifyActivity extends BaseCommonAudioColumnActivity
        implements ShippingAddressContract.VerifyView{

    public static final String BUNDLE_KEY_PRODUCT = "BUNDLE_KEY_PRODUCT";
    public static final String BUNDLE_KEY_ADDRESS = "BUNDLE_KEY_ADDRESS";
    /**
     * Broadcast action the receiver listens for; the intent carries a MyAddress under
     * BUNDLE_KEY_ADDRESS.
     */
    public static final String BROADCAST_SAVE_ADDRESS = "BROADCAST_SAVE_ADDRESS";

    private MyAddressInfo.MyAddress myAddress = null;
    private CommonProductsBean mProductBean = null;

    /**
     * Fragment that receives address updates: the edit or verify fragment, whichever was created
     * last, and null until one exists.
     */
    private ShippingAddressVerifyInterface mInterface = null;

    private ShippingAddressEditFragment mShippingAddressEditFragment = null;
    private ShippingAddressVerifyFragment mShippingAddressVerifyFragment = null;

    private TextView mTvCommodityInfo = null;

    /**
     * Number of completed saves; once it is above 0, further confirms skip saving and go straight
     * to payment.
     */
    private int requestCount = 0;
    private String mSourceCode;

    /**
     * Holds the fixed prefix set in initContentView; fillUI appends the bold product name to it.
     */
    private SpannableStringBuilder mSpannableCommodityInfo = null;
    private StyleSpan mStyleSpanBold = null;

    /**
     * Pushes a broadcast address into the current fragment; a missing extra or one of another type
     * is ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Serializable serializableExtra = intent.getSerializableExtra(BUNDLE_KEY_ADDRESS);
            if (serializableExtra != null) {
                if (serializableExtra instanceof MyAddressInfo.MyAddress) {
                    myAddress = (MyAddressInfo.MyAddress) serializableExtra;
                    mInterface.setAddressInfo(myAddress);
                }
            }
        }
    };

    private ShippingAddressContract.Presenter mPresenter;

    /**
     * Main entry: logs an analytics event and passes the product as a Parcelable, plus the source
     * code that gotoPay forwards.
     */
    public static void show(Activity activity, CommonProductsBean productBean, String sourceCode) {
        AnalysisBehaviorPointRecoder.ensure_address_show(productBean.getProductid(),
                productBean.campId);

        Intent intent = new Intent(activity, ShippingAddressVerifyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLE_KEY_PRODUCT, productBean);
        bundle.putString("source_code",sourceCode);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Starts without a product, so initData sends no address query and gotoPay returns without
     * paying.
     */
    public static void show(Activity activity) {
        Intent intent = new Intent(activity, ShippingAddressVerifyActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void setContentViewBefore() {
        mPresenter = new ShippingAddressPresenter(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_make_sure) {
            makeSure();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A null result from the select page means no address is left, so the edit fragment is
            // shown to enter one.
            if (requestCode == ShippingAddressSelectActivity.REQUEST_CODE_SHIPPING_ADDRESS_SELECT) {
                Serializable serializableExtra = data.getSerializableExtra(ShippingAddressSelectActivity.EXTRA_DATA_SHIPPING_ADDRESS_SELECT);
                if (serializableExtra != null) {
                    myAddress = (MyAddressInfo.MyAddress) serializableExtra;
                    mInterface.setAddressInfo(myAddress);
                } else {
                    myAddress = null;
                    showShippingAddressEditFragment();
                }
            }
        }
    }

    private void showShippingAddressEditFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Created once with an empty address flagged as default; later calls reuse the same
        // instance and the data entered in it.
        if (mShippingAddressEditFragment == null) {
            mShippingAddressEditFragment = new ShippingAddressEditFragment();
            mInterface = mShippingAddressEditFragment;
            MyAddressInfo.MyAddress myAddress = new MyAddressInfo.MyAddress();
            myAddress.defaultAddress = true;
            mInterface.setAddressInfo(myAddress);
        }
        ft.replace(R.id.fl_address_container, mShippingAddressEditFragment);
        // Lets the commit go through after the state is saved, as from onActivityResult or a
        // presenter callback. The change can be lost if the activity is recreated.
        ft.commitAllowingStateLoss();
    }

    private void makeSure() {
        // Only the edit fragment needs validation and saving; requestCount keeps a second confirm
        // from saving the same address again.
        if (mInterface instanceof ShippingAddressEditFragment) {
            boolean verifyRet = ((ShippingAddressEditFragment) mInterface).verifyInfo();
            if (verifyRet) {
                if (requestCount == 0) {
                    myAddress = ((ShippingAddressEditFragment) mInterface).getMyAddress();
                    requestSaveAddressInfo();
                } else {
                    gotoPay();
                }
            }
        } else {
            gotoPay();
        }
    }

    @Override
    public void refreshSaveAddressResult(String addrId) {
        // Counts the save so later confirms pay directly, and stores the server's id on the local
        // address before paying with it.
        requestCount++;

        myAddress.addrId = addrId;

        gotoPay();
    }

    private void requestSaveAddressInfo() {
        showLoadingDialog();
        mPresenter.saveMyAddressInfo(this, myAddress);
    }

    private void gotoPay() {
        // Paying needs both a product and an address, or the tap does nothing. An empty source
        // code falls back to fmxly_detail for both the product and analytics.
        if (mProductBean != null) {
            if (myAddress != null) {
                mProductBean.addrid = myAddress.addrId;
                String source;
                if (TextUtils.isEmpty(mSourceCode)) {
                    source = "fmxly_detail";
                }else {
                    source = mSourceCode;
                }
                mProductBean.setSourceCode(source);
                KsPayManager.getKsPayManager().payForProductBuy(getContext(), mProductBean, 1);
                AnalysisBehaviorPointRecoder.ensure_address_ensure(
                        mProductBean.getProductid(), mProductBean.campId, source);
            }
        }
    }

    /**
     * A successful payment closes this confirmation page.
     */
    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in initData, which runs on every creation through
        // initContentView.
        unregisterReceiver(mReceiver);
    }

    @Override
    protected String getTitleName() {
        return getResources().getString(R.string.myaddress_makesure_address);
    }


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The prefix is 5 characters long, so the first bold name starts at index 5.
        mSpannableCommodityInfo = new SpannableStringBuilder("本课程包含");
        mStyleSpanBold = new StyleSpan(Typeface.BOLD);

        mTvCommodityInfo = (TextView) findViewById(R.id.tv_commodity_info);

        findViewById(R.id.btn_make_sure).setOnClickListener(this);

        initData();
    }

    @Override
    protected int marginBottom(String bottom) {
        return -1;
    }

    @Override
    protected String getUmPageName() {
        return getResources().getString(R.string.myaddress_makesure_address);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shipping_address_verify;
    }

    private void initData() {
        IntentFilter intentFilter = new IntentFilter(BROADCAST_SAVE_ADDRESS);
        registerReceiver(mReceiver, intentFilter);

        Parcelable parcelable = getIntent().getParcelableExtra(BUNDLE_KEY_PRODUCT);
        mSourceCode = getIntent().getStringExtra("source_code");
        // Only a CommonProductsBean starts the default-address query, shown under a loading
        // dialog.
        if (parcelable != null) {
            if (parcelable instanceof CommonProductsBean) {
                mProductBean = (CommonProductsBean) parcelable;
                showLoadingDialog();
                mPresenter.queryDefaultMyAddressInfo(this);
            }
        }
    }

    @Override
    public void refreshMyAddress(MyAddressInfo.MyAddress myAddress) {
        // A null address sends fillUI to the edit fragment, a non-null one to the verify fragment.
        this.myAddress = myAddress;
        fillUI();
    }

    private void fillUI() {
        if (mProductBean != null) {
            // Bolds only the appended name: with the 5-character prefix and a 4-character name the
            // span covers 5 to 9. Each call appends to the same builder.
            int start = mSpannableCommodityInfo.length();
            mSpannableCommodityInfo.append(mProductBean.aidsName);
            mSpannableCommodityInfo.setSpan(mStyleSpanBold, start, mSpannableCommodityInfo.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvCommodityInfo.setText(mSpannableCommodityInfo);
            if (myAddress == null) {
                showShippingAddressEditFragment();
            } else {
                showShippingAddressVerifyFragment();
            }
        }
    }

    @Override
    public void hideDialog() {
        dismissLoadingDialog();
    }

    private void showShippingAddressVerifyFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Created once: camp and product ids are set before attaching, and mInterface switches to
        // it with the loaded address.
        if (mShippingAddressVerifyFragment == null) {
            mShippingAddressVerifyFragment = new ShippingAddressVerifyFragment();
            mShippingAddressVerifyFragment.setCampId(mProductBean.campId);
            mShippingAddressVerifyFragment.setProductId(mProductBean.getProductid());
            mInterface = mShippingAddressVerifyFragment;
            mInterface.setAddressInfo(myAddress);
        }
        ft.replace(R.id.fl_address_container, mShippingAddressVerifyFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

}
