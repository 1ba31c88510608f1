/*
 * Shows shipment tracking for one order: the courier number, company, phone, a message, the masked
 * receiver address, and a list of tracking entries under a header. Callers start the page through
 * show, which packs the tracking number, the order number and optional product and camp ids into
 * the intent. initContentView reads these back and either asks the presenter at once or shows the
 * empty view when no tracking number was passed. The presenter answers through
 * refreshLogisticsInfo, hideDialog or showErrorPage, and fillUI writes the stored result into the
 * header views created in inflateHeaderView. A call button dials the support number once the
 * phone-call permission is held.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyAddressInfo;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyLogisticsInfo;
import com.ks.kaishustory.coursepage.presenter.ShippingAddressPresenter;
import com.ks.kaishustory.coursepage.presenter.view.ShippingAddressContract;
import com.ks.kaishustory.coursepage.ui.adapter.ShippingLogisticsInfoAdapter;
import com.ks.kaishustory.utils.DeviceUtils;

@Route(path = "/ks_course_center/shipping_logistics_info")
public class ShippingLogisticsInfoActivity extends BaseCommonAudioColumnRecycleViewActivity<MyAddressInfo.MyAddress> implements ShippingAddressContract.LogisticsView {

    /**
     * Created in setContentViewBefore; it calls back into this activity through the LogisticsView
     * methods.
     */
    private ShippingAddressContract.Presenter mPresenter;
    private TextView mTvLogisticsNum = null;
    private TextView mTvLogisticsCompany = null;
    private TextView mTvLogisticsPhoneNum = null;
    private TextView mTvLogisticsTip = null;

    private ViewGroup mEmptyView = null;
    private ViewGroup mContentView = null;

    private TextView mTvAddress = null;
    private TextView mTvReceiveName = null;
    private TextView mTvReceivePhoneNum = null;

    /**
     * Tracking number from the intent; when it is empty no request is made and only the empty view
     * is shown.
     */
    private String mLogisticsNum = null;
    private String mLoisticsOrderId = null;
    /**
     * -1 marks an id that was not given, as with the first show overload; both ids are only passed
     * to analytics calls.
     */
    private int mProductId = -1 ;
    private int mCampId = -1 ;
    /**
     * Last non-null result from the presenter; fillUI reads only this field, so a null answer
     * keeps the earlier content on screen.
     */
    private MyLogisticsInfo myLogisticsInfo = null;

    private ShippingLogisticsInfoAdapter mAdapter = null;

    /**
     * 暴露给外部跳转
     */
    public static void show(Context context, String logisticsNum,String orderNo){
        // Nothing starts when the tracking number is empty, so this entry never opens the page in
        // its empty state; product and camp ids are left out and read back as -1.
        if (context != null && !TextUtils.isEmpty(logisticsNum)){
            Intent intent = new Intent(context, ShippingLogisticsInfoActivity.class);
            intent.putExtra("EXTRA_DATA_SHIPPING_LOGISTICS_INFO",logisticsNum);
            intent.putExtra("EXTRA_DATA_ORDER_NO", orderNo);
            context.startActivity(intent);
        }
    }
    /**
     * Unlike the other overload, this one accepts a null or empty tracking number, which makes
     * initContentView show the empty view without a request.
     */
    public static void show(@NonNull Context context, @Nullable String logisticsNum, int productId , int campId,String orderNo){
        if (context == null){ return;}
        Intent intent = new Intent(context, ShippingLogisticsInfoActivity.class);
        intent.putExtra("EXTRA_DATA_SHIPPING_LOGISTICS_INFO", logisticsNum);
        intent.putExtra("EXTRA_DATA_PRODUCT_ID",productId);
        intent.putExtra("EXTRA_DATA_CAMP_ID",campId);
        intent.putExtra("EXTRA_DATA_ORDER_NO", orderNo);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, not only on first show, so coming back from the dialer counts
        // again.
        AnalysisBehaviorPointRecoder.logistics_detail_show(mProductId,mCampId);
    }

    @Override
    protected String getTitleName() {
        return getString(R.string.myaddress_logistics_info);
    }

    @Override
    protected void setContentViewBefore() {
        // Must run before the content is set up, since initContentView may call onRefresh, which
        // uses the presenter.
        mPresenter = new ShippingAddressPresenter(this);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        mLogisticsNum = getIntent().getStringExtra("EXTRA_DATA_SHIPPING_LOGISTICS_INFO");
        mProductId = getIntent().getIntExtra("EXTRA_DATA_PRODUCT_ID",-1);
        mCampId = getIntent().getIntExtra("EXTRA_DATA_CAMP_ID",-1);
        mLoisticsOrderId =getIntent().getStringExtra("EXTRA_DATA_ORDER_NO");
        mEmptyView = (ViewGroup) findViewById(R.id.view_empty);

        findViewById(R.id.ll_call).setOnClickListener(this);

        // Pull-to-refresh and load-more are both off: the tracking list arrives in one response,
        // and reloading is only offered through the error page.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        if (TextUtils.isEmpty(mLogisticsNum)){
            fillUI();
        }else {
            showFreshingView();
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
       requestLogisticsInfo();
    }

    @Override
    protected BaseQuickAdapter getAdapter() {

        // The header is inflated only once, together with the adapter, so the header view fields
        // are assigned a single time and reused by fillUI.
        if (mAdapter == null){
            mAdapter = new ShippingLogisticsInfoAdapter();
            mAdapter.addHeaderView(inflateHeaderView());
        }
        return mAdapter;
    }

    private View inflateHeaderView(){
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_shippinglogisticsheader,null);
        mTvAddress = (TextView)headerView.findViewById(R.id.tv_address);
        mContentView = (ViewGroup)headerView.findViewById(R.id.ll_logistics_content);
        mTvLogisticsNum = (TextView)headerView.findViewById(R.id.tv_logistics_num);
        mTvLogisticsCompany = (TextView)headerView.findViewById(R.id.tv_logistics_company);
        mTvLogisticsPhoneNum = (TextView)headerView.findViewById(R.id.tv_logistics_phone_number);
        mTvLogisticsTip = (TextView)headerView.findViewById(R.id.tv_logistics_tip);
        mTvReceiveName = (TextView)headerView.findViewById(R.id.tv_receive_name);
        mTvReceivePhoneNum = (TextView)headerView.findViewById(R.id.tv_receive_phone_number);

        return headerView;
    }

    private void requestLogisticsInfo(){
        // The order number may be null when the caller passed none; it is forwarded as it is.
        mPresenter.queryLogisticsInfo(ShippingLogisticsInfoActivity.this, mLogisticsNum,mLoisticsOrderId);
    }

    @Override
    public void refreshLogisticsInfo(MyLogisticsInfo logisticsInfo) {
        // The refresh indicator is stopped before the null check, so it also ends when no data
        // comes back.
        endFreshingView();
        if (logisticsInfo == null){return;}
        myLogisticsInfo = logisticsInfo;
        fillUI();
    }

    private void fillUI(){
        if (myLogisticsInfo != null){
            mContentView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mTvLogisticsNum.setText(myLogisticsInfo.logisticsNumber);
            mTvLogisticsCompany.setText(myLogisticsInfo.com);
            mTvLogisticsPhoneNum.setText(myLogisticsInfo.phoneNumber);
            mTvLogisticsTip.setText(myLogisticsInfo.message);
            MyLogisticsInfo.LogisticsAddress logisticsAddress = myLogisticsInfo.logisticsAddress;
            if (logisticsAddress != null){
                // Parts are joined with no separator, and null or empty parts are skipped, so a
                // missing county simply drops out.
                StringBuilder addressTip = new StringBuilder();
                appendString(addressTip,logisticsAddress.province);
                appendString(addressTip,logisticsAddress.city);
                appendString(addressTip,logisticsAddress.county);
                appendString(addressTip,logisticsAddress.recvAddr);
                mTvAddress.setText(addressTip.toString());
                mTvReceiveName.setText(logisticsAddress.receiver);

                StringBuilder phoneNum = new StringBuilder();
                // Masks the middle of the receiver number: the first three characters stay,
                // positions 3 to 6 become four asterisks, and the rest from index 7 follows. An
                // 11-character value keeps its last four characters, and a 7-character one becomes
                // three characters plus the asterisks. Shorter or empty values give an empty text.
                if (!TextUtils.isEmpty(logisticsAddress.recvMobile) && logisticsAddress.recvMobile.length() >= 7){
                    phoneNum.append(logisticsAddress.recvMobile.substring(0,3));
                    phoneNum.append("****");
                    phoneNum.append(logisticsAddress.recvMobile.substring(7));
                }
                mTvReceivePhoneNum.setText(phoneNum.toString());
            }

            // The list is replaced only when the response has entries; an empty or null list keeps
            // whatever rows were shown before.
            if (myLogisticsInfo.data != null && !myLogisticsInfo.data.isEmpty()){
                getAdapter().setNewData(myLogisticsInfo.data);
            }
        }else {
            // Reached when no result has been stored, which includes a start without a tracking
            // number.
            mContentView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    private void appendString(StringBuilder builder, String tip){
        if (!TextUtils.isEmpty(tip) && builder != null){
            builder.append(tip);
        }
    }

    @Override
    protected String getUmPageName() {
        return getString(R.string.myaddress_logistics_info);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shipping_logistics_info;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.ll_call){
            //检测是否有拨打电话权限
            if (DeviceUtils.checkPermission(this, Manifest.permission.CALL_PHONE)) {
                toCallService();
            }else {
                // Otherwise the base class asks for the permission and calls toCallService from
                // the grant callback.
                requestPermission(permissions -> toCallService(),null,null, new String[]{Manifest.permission.CALL_PHONE});
            }
        }
    }

    private void toCallService(){
        // Checks again because this is also reached from the permission callback; without the
        // grant it returns without dialing or logging.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(getString(R.string._assistant_tel))));
        // The click is logged only after the dial intent has been started.
        AnalysisBehaviorPointRecoder.logistics_detail_phone_click(mProductId,mCampId);
    }

    @Override
    public void hideDialog() {
        // Closes both the loading dialog and the refresh indicator, whichever of them is showing.
        dismissLoadingDialog();
        endFreshingView();
    }

    @Override
    public void showErrorPage() {
        adapterNetworkError(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry repeats the same presenter query with the tracking and order numbers taken
                // from the intent.
                onRefresh();
            }
        });
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "logistics_detail";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
