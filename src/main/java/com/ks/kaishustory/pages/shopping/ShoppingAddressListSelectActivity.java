/*
 * Lists the user's shipping addresses so one can be picked, and marks the address whose id was
 * passed in as selected. The list is requested again in every onResume, so addresses added in
 * ShoppingAddressSaveActivity appear on return. An empty result swaps in an empty view whose
 * button, like the new-address bar, opens the save screen. On back, the default address is put in
 * the result intent, or the first address if none is default, or null if the list is empty.
 * Optional shipping ids and a trade number from the intent are exposed through getters.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingAddressListData;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingAddressSelectAdapter;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择收货地址activity
 *
 */
public class ShoppingAddressListSelectActivity extends BaseCommonAudioColumnRecycleViewActivity {
    public static final String EXTRA_DATA_SHOPPING_ADDRESS_SELECT = "EXTRA_DATA_SHIPPING_ADDRESS_SELECT";
    /**
     * Read from the "shippingIds" extra; stays null when the activity is started through the
     * two-argument show.
     */
    private List<String> shippingIds;
    /**
     * Read from the "tradeNo" extra; getTradeNo turns null into an empty string.
     */
    private String tradeNo;
    public static final int REQUEST_CODE_SHOPPING_ADDRESS_SELECT = 1001;
    private View mNewAddressView = null;
    /**
     * Comes from the "addressId" extra, or 0 when it is absent. It marks the selected item and
     * also chooses the title text.
     */
    private int mSelectedId;

    private ShoppingAddressSelectAdapter mAdapter = null;

    /**
     * This overload passes only the selected id, so shippingIds and tradeNo stay null in the new
     * activity.
     */
    public static void show(Activity activity, int selectedId) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ShoppingAddressListSelectActivity.class);
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("addressId", selectedId);
        activity.startActivity(intent);
    }

    /**
     * Also passes the shipping ids as a Serializable ArrayList and the trade number; initView
     * reads them back under the same keys.
     */
    public static void show(Activity activity, int selectedId, ArrayList<String> shippingIds, String tradeNo) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ShoppingAddressListSelectActivity.class);
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("addressId", selectedId);
        intent.putExtra("shippingIds", shippingIds);
        intent.putExtra("tradeNo", tradeNo);
        activity.startActivity(intent);
    }

    @Override
    protected String getUmPageName() {
        // An id of -8 gives a fixed title string; any other id uses the select-address resource.
        // getTitleName makes the same choice.
        if (mSelectedId == -8) {
            return "我的收货地址";
        } else {
            return getString(R.string.myaddress_select_address);
        }
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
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
        return R.layout.activity_shipping_address_select;
    }

    @Override
    protected void customBack() {

        // Picks the first item flagged as default. Failing that it takes the first item, so [A,
        // B(default)] yields B and [A, B] yields A. An empty list puts a null extra, and RESULT_OK
        // is set either way.
        ShoppingAddressListData.AddressItem addressItem = null;
        if (!mAdapter.getData().isEmpty()) {
            for (ShoppingAddressListData.AddressItem addressItemTemp : mAdapter.getData()) {
                if (addressItemTemp.isDefaultAddress()) {
                    addressItem = addressItemTemp;
                    break;
                }
            }
            if (addressItem == null) {
                addressItem = mAdapter.getData().get(0);
            }
            Intent intent = new Intent();
            intent.putExtra(EXTRA_DATA_SHOPPING_ADDRESS_SELECT, addressItem);
            setResult(RESULT_OK, intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_DATA_SHOPPING_ADDRESS_SELECT, (Serializable) null);
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    public void onBackPressed() {
        // customBack must run before super.onBackPressed so the result is set before the activity
        // finishes.
        customBack();
        super.onBackPressed();
    }

    @Override
    protected String getTitleName() {
        if (mSelectedId == -8) {
            return "我的收货地址";
        } else {
            return getString(R.string.myaddress_select_address);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        // The new-address bar and the empty-view button both open the save screen. The flag is
        // true only when the list is empty, so the first address created starts as the default.
        if (vId == R.id.view_new_address || vId == R.id.tv_go_home) {
            ShoppingAddressSaveActivity.show(ShoppingAddressListSelectActivity.this, getAdapter().getData().isEmpty());
        }
    }

    public List<String> getShippingIds() {
        return shippingIds;
    }

    public String getTradeNo() {
        return tradeNo == null ? "" : tradeNo;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The extras are stored before super.initView runs, so mSelectedId, tradeNo and
        // shippingIds are already set during the base setup.
        mSelectedId = getIntent().getIntExtra("addressId", 0);
        tradeNo = getIntent().getStringExtra("tradeNo");
        shippingIds = (List<String>) getIntent().getSerializableExtra("shippingIds");
        super.initView(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        mNewAddressView = findViewById(R.id.view_new_address);
        mNewAddressView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from the add or edit
        // screens, which do not return a result here.
        showFreshingView();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        requestAddressListInfo();
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        if (mAdapter == null) {
            // The adapter is created once, lazily, with the selected id and wired to its own
            // child-click listener; later calls return the same instance.
            mAdapter = new ShoppingAddressSelectAdapter(mSelectedId);
            mAdapter.setOnItemChildClickListener(mAdapter.mOnItemChildClickListener);
        }
        return mAdapter;
    }

    private void requestAddressListInfo() {
        ShoppingHttpRequestHelper.getShoppingAddressListData(new StringCallbackRequestCall<ShoppingAddressListData>() {
            @Override
            public PublicUseBean onResponse(ShoppingAddressListData response) {
                endFreshingView();
                // A null or non-OK response only ends the refreshing view and leaves the current
                // list as it was.
                if (response != null && response.isOK()) {
                    if (response.getResultList() != null && !response.getResultList().isEmpty()) {
                        // Pull-to-refresh is enabled again here because showEmptyView disables it.
                        refreshLayout.setEnabled(true);
                        for (ShoppingAddressListData.AddressItem addressItem : response.getResultList()) {
                            addressItem.isDefaultAddress();
                            // An item is selected only when its addressId equals mSelectedId. With
                            // mSelectedId 5, only the item whose id is 5 is marked; with the
                            // default 0, only an item with id 0 would be.
                            addressItem.selected = addressItem.addressId == mSelectedId;
                        }
                        adapterFresh(response.getResultList());
                        mNewAddressView.setVisibility(View.VISIBLE);
                    } else {
                        showEmptyView();
                    }
                }

                return response;
            }

            @Override
            public void netError() {
                super.netError();
                endFreshingView();
                // The list is replaced by an error view, and clicking it runs onRefresh to try the
                // request again.
                adapterNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRefresh();
                    }
                });
            }
        });
    }

    public void showEmptyView() {
        mDeleteSelectedId = true;
        refreshLayout.setEnabled(false);
        // This activity is passed as the click listener, so the empty view's button is handled by
        // onClick.
        adapterEmpty(R.drawable.ic_my_address, getString(R.string.myaddress_no_address), getString(R.string.myaddress_new_address), true, this);
        mNewAddressView.setVisibility(View.GONE);
    }

    private boolean mDeleteSelectedId = false;

    /**
     * Lets outside code set the mDeleteSelectedId flag; showEmptyView also sets it to true.
     */
    public void isDeleteSelectedId(boolean isDeleteSelectedId) {
        mDeleteSelectedId = isDeleteSelectedId;
    }

    public int getSelectedId() {
        return mSelectedId;
    }
}
