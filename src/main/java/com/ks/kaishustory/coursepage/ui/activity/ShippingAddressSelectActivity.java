/*
 * Shows the user's shipping addresses page by page so one can be picked, and returns the choice to
 * the caller as an activity result. Callers start it through show, which passes the current
 * address id, product id and camp id and logs an analytics event. The list loads through the
 * presenter; refreshAddressInfo feeds each reply into the adapter, replacing the data on page 1
 * and appending on later pages. New or edited addresses come back through onActivityResult and are
 * merged into the list. On back, customBack returns the default entry, or the first one, or null.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyAddressInfo;
import com.ks.kaishustory.coursepage.presenter.ShippingAddressPresenter;
import com.ks.kaishustory.coursepage.presenter.view.ShippingAddressContract;
import com.ks.kaishustory.coursepage.ui.adapter.ShippingAddressSelectAdapter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 地址选择页面
 */
public class ShippingAddressSelectActivity extends BaseCommonAudioColumnRecycleViewActivity<MyAddressInfo.MyAddress>
        implements ShippingAddressContract.SelectView {

    /**
     * Extra key used both for the incoming selected address id (a String) and for the outgoing
     * chosen address (a MyAddress) in the result.
     */
    public static final String EXTRA_DATA_SHIPPING_ADDRESS_SELECT = "EXTRA_DATA_SHIPPING_ADDRESS_SELECT";
    public static final String EXTRA_DATA_PRODUCT_ID = "EXTRA_DATA_PRODUCT_ID";
    public static final String EXTRA_DATA_CAMP_ID = "EXTRA_DATA_CAMP_ID";

    /**
     * Request code used to start this page; onActivityResult below also expects it on results that
     * carry an edited address.
     */
    public static final int REQUEST_CODE_SHIPPING_ADDRESS_SELECT = 1000;

    private View mNewAddressView = null;
    private ShippingAddressSelectAdapter mAdapter = null;
    /**
     * Id of the address the caller already had; list entries whose addrId equals it get selected
     * set to true.
     */
    private String mSelectedId = null;

    /**
     * Set when the empty view is shown or through isDeleteSelectedId; together with an empty list
     * it makes customBack return a null address.
     */
    private boolean mDeleteSelectedId = false;

    /**
     * Both stay -1 when the launching intent lacks them; they go to analytics and to the save
     * page.
     */
    private int mProductId = -1;
    private int mCampId = -1;

    boolean onRefreshGoing = false;

    private ShippingAddressContract.Presenter mPresenter;

    /**
     * Starts for a result, so the caller gets the choice in its onActivityResult under
     * REQUEST_CODE_SHIPPING_ADDRESS_SELECT.
     */
    public static void show(Activity activity, String selectedId, int productId, int campId) {
        Intent intent = new Intent(activity, ShippingAddressSelectActivity.class);
        intent.putExtra(EXTRA_DATA_SHIPPING_ADDRESS_SELECT, selectedId);
        intent.putExtra(EXTRA_DATA_PRODUCT_ID, productId);
        intent.putExtra(EXTRA_DATA_CAMP_ID, campId);
        activity.startActivityForResult(intent, REQUEST_CODE_SHIPPING_ADDRESS_SELECT);
        //地址管理页 进入
        AnalysisBehaviorPointRecoder.ensure_address_click(productId, campId);
    }

    public int getProductId() {
        return mProductId;
    }

    public int getCampId() {
        return mCampId;
    }

    @Override
    protected String getTitleName() {
        return getString(R.string.myaddress_select_address);
    }

    @Override
    protected void setContentViewBefore() {
        // The presenter must exist before initContentView, which sends the first request through
        // it.
        mPresenter = new ShippingAddressPresenter(this);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        mNewAddressView = findViewById(R.id.view_new_address);
        mNewAddressView.setOnClickListener(this);

        showFreshingView();
        onRefresh();

        mSelectedId = getIntent().getStringExtra(EXTRA_DATA_SHIPPING_ADDRESS_SELECT);
        mProductId = getIntent().getIntExtra(EXTRA_DATA_PRODUCT_ID, -1);
        mCampId = getIntent().getIntExtra(EXTRA_DATA_CAMP_ID, -1);
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1, which refreshAddressInfo treats as replacing the
        // adapter data rather than appending.
        page = 1;
        onRefreshGoing = true;
        requestAddressListInfo();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // bCanloadMore comes from the last response; when no pages remain, the loader is closed
        // instead of requesting past the end.
        if(!bCanloadMore){
            adapterLoadComplete();
            return;
        }
        page++;
        requestAddressListInfo();
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Created once and reused, so the load-more and child-click listeners are bound only a
        // single time.
        if (mAdapter == null) {
            mAdapter = new ShippingAddressSelectAdapter();
            mAdapter.setOnLoadMoreListener(this,getRecyclerView());
            mAdapter.setOnItemChildClickListener(mAdapter.mOnItemChildClickListener);
        }
        return mAdapter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalysisBehaviorPointRecoder.address_list_show(mProductId, mCampId);
    }

    private void requestAddressListInfo() {
        mPresenter.queryMyAdressList(this, page, page_size);
    }

    @Override
    public void refreshAddressInfo(int position,MyAddressInfo myAddressInfo) {
        endFreshingView();
        // A null response only stops the loading indicator; the list and paging state stay
        // unchanged.
        if (myAddressInfo == null) {
            return;
        }

        // The page the server reports wins over the requested one: asking for page 2 but getting
        // pageNum 3 handles the data as page 3, an append.
        if(myAddressInfo.pageNum >= 1 && position != myAddressInfo.pageNum){
            position = myAddressInfo.pageNum;
        }

        if (position == 1) {
            if (myAddressInfo.list == null || myAddressInfo.list.isEmpty()) {
                showEmptyView();
            } else {
                refreshLayout.setEnabled(true);
                adapterFresh(myAddressInfo.list);
                boolean isHasDefault = false;
                // Selects only the entry whose addrId matches mSelectedId, clears the rest, and
                // notes whether any entry is a default.
                for (MyAddressInfo.MyAddress myAddress : myAddressInfo.list) {
                    if(myAddress.defaultAddress){
                        isHasDefault = true;
                    }
                    if(myAddress.addrId.equals(mSelectedId)){ //已选中的地址
                        myAddress.selected = true;
                    }else{
                        myAddress.selected = false;
                    }
                }
                // With no default in the list, the first entry becomes the default, so customBack
                // has one to return.
                if(!isHasDefault){
                    myAddressInfo.list.get(0).defaultAddress = true;//无默认地址时，取第一个为默认
                }
                mNewAddressView.setVisibility(View.VISIBLE);
            }
        } else {
            adapterLoadMore(myAddressInfo.list);
        }

        page = myAddressInfo.pageNum;
        // With pages 3 and pageNum 3, bCanloadMore becomes false and the loader is marked
        // complete; with pageNum 2 another page can load.
        bCanloadMore = (myAddressInfo.pages > page) ? true : false;
        if(!bCanloadMore){
            adapterLoadComplete();
        }
    }

    @Override
    public void showNetErrorPage() {
        endFreshingView();
        adapterNetworkError(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
    }

    public void showEmptyView() {
        // The empty view's click listener is this activity, and with pull-to-refresh off and the
        // new-address bar hidden, it is the way to add an address.
        mDeleteSelectedId = true;
        refreshLayout.setEnabled(false);
        adapterEmpty(R.drawable.ic_my_address, getString(R.string.myaddress_no_address), getString(R.string.myaddress_new_address), true, this);
        mNewAddressView.setVisibility(View.GONE);
    }

    @Override
    protected String getUmPageName() {
        return getString(R.string.myaddress_select_address);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shipping_address_select;
    }

    @Override
    protected int marginBottom(String bottom) {
        return -1;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // customBack runs before super so the result is set before the page finishes.
        customBack();
        super.onBackPressed();
    }

    @Override
    protected void customBack() {
        // Returns null only when the selection was marked removed and the list is empty. Otherwise
        // it returns the first default entry, or the first entry, and that can still be null for
        // an empty list.
        if(!mDeleteSelectedId || !mAdapter.getData().isEmpty()) {
            MyAddressInfo.MyAddress selectedAddress = null;

            for (MyAddressInfo.MyAddress myAddress : mAdapter.getData()) {
                if (myAddress.defaultAddress) {
                    selectedAddress = myAddress;
                    break;
                }
            }

            if (selectedAddress == null) {
                if (mAdapter.getData() != null && mAdapter.getData().size() != 0) {
                    selectedAddress = mAdapter.getData().get(0);
                }
            }

            Intent intent = new Intent();
            intent.putExtra(EXTRA_DATA_SHIPPING_ADDRESS_SELECT, selectedAddress);
            setResult(RESULT_OK, intent);
        }else{
            Intent intent = new Intent();
            intent.putExtra(EXTRA_DATA_SHIPPING_ADDRESS_SELECT, (Serializable)null);
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.view_new_address || view.getId() == R.id.tv_go_home) {
            // The save page is told whether this is the user's first address, judged by an empty
            // adapter list.
            boolean isAddFirst = getAdapter().getData().isEmpty();
            ShippingAddressSaveActivity.show(this, isAddFirst,mProductId, mCampId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SHIPPING_ADDRESS_SELECT) {
                Serializable serializableExtra = data.getSerializableExtra("EXTRA_DATA_SHIPPING_ADDRESS_EDIT");
                if (serializableExtra != null) {
                    MyAddressInfo.MyAddress myAddress = (MyAddressInfo.MyAddress) serializableExtra;
                    // A returned default address clears every other default flag, so only it stays
                    // default.
                    if (myAddress.defaultAddress) {
                        for (MyAddressInfo.MyAddress ma : (ArrayList<MyAddressInfo.MyAddress>) getAdapter().getData()) {
                            ma.defaultAddress = false;
                        }
                    }
                    // Matching uses MyAddress.equals. A new address is appended, while a known one
                    // replaces the old entry at the same index; an edit of the third entry stays
                    // at index 2.
                    if (!getAdapter().getData().contains(myAddress)) {
                        getAdapter().addData(myAddress);
                    } else {
                        int index = 0;
                        for (MyAddressInfo.MyAddress ma : (ArrayList<MyAddressInfo.MyAddress>) getAdapter().getData()) {
                            if (ma.equals(myAddress)) {
                                getAdapter().getData().remove(index);
                                getAdapter().addData(index,myAddress);
                                break;
                            }
                            index++;
                        }
                    }
                    // The bar is shown again because the list now has an entry;
                    // notifyDataSetChanged shows the flags changed above.
                    mNewAddressView.setVisibility(View.VISIBLE);

                    getAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    public void isDeleteSelectedId(boolean isDeleteSelectedId) {
        mDeleteSelectedId = isDeleteSelectedId;
    }

    public String getSelectedId() {
        return mSelectedId;
    }

    @Override
    public void hideDialog() {
        // Clears both the pull-to-refresh indicator and any loading dialog.
        endFreshingView();
        dismissLoadingDialog();
    }
}
