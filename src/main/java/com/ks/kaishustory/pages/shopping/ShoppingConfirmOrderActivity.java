/*
 * Drives the order confirmation screen: it takes cart items from the launching intent, loads the
 * default address and the confirmation data through the presenter, and shows them in a list with
 * an address header. The presenter calls back into the IView methods to fill the address, the list
 * and the bottom price, and to report the created order. Event-bus events for address selection
 * and removal, payment cancel and payment finish update this screen or close it. Item-child clicks
 * open the delivery-date picker, the coupon dialog or a membership page. The chosen address,
 * coupon id and first send time are then sent in the order-create request.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.shopping.ShoppingAddressListData;
import com.ks.kaishustory.bean.shopping.ShoppingCartItemBean;
import com.ks.kaishustory.bean.shopping.ShoppingConfirmOrderBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingConfirmOrderMultiItem;
import com.ks.kaishustory.bean.shopping.ShoppingOrderCouponResultData;
import com.ks.kaishustory.bean.shopping.ShoppingOrderCreate;
import com.ks.kaishustory.bean.shopping.ShoppingOrderCreateResultBean;
import com.ks.kaishustory.event.ShoppingPayCancelEvent;
import com.ks.kaishustory.event.ShoppingPayFinishEvent;
import com.ks.kaishustory.event.ShoppingRemoveAddressEvent;
import com.ks.kaishustory.event.ShoppingSelectAddressEvent;
import com.ks.kaishustory.kspay.shopping.KsShoppingPayManager;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingConfirmOrderAadpter;
import com.ks.kaishustory.pages.shopping.presenter.IShoppingOrderConfirmPresenter;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingOrderConfirmPresenterImpl;
import com.ks.kaishustory.pages.shopping.shoppingdialog.ShoppingCouponSelectDialog;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ShoppingDialogFactory;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ksjgs.app.libmedia.utils.FastClickChecker;
import com.sobot.chat.utils.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

/**
 * <p>
 * 订单确认页
 * </p>
 */

public class ShoppingConfirmOrderActivity extends BaseShoppingConfirmOrderActivity implements IShoppingOrderConfirmPresenter.IView{

    /**
     * Cart items passed in through the "data" extra; sent both when loading confirmation data and
     * when creating the order.
     */
    private ArrayList<ShoppingCartItemBean> mShoppingCartItemBeanArrayList;

    /**
     * Read from the "isCartEntry" extra and passed unchanged to orderCreate.
     */
    private boolean isCartEntry = false;

    private TextView tvPrice;

    private TextView tvCommitOrder;
    private ShoppingConfirmOrderAadpter shoppingConfirmOrderAadpter;

    /**
     * First delivery time in epoch milliseconds; it starts from the server's first delivery date
     * and is replaced by the date the user picks.
     */
    private long mFirstSendTime;
    /**
     * Coupon id sent with the order; it starts from the server's coupon id and is set to 0 when
     * the coupon dialog returns a count instead of a coupon.
     */
    private int mSelectCouponId;
    private View mHeaderView;

    private View emptyAddressView;
    private View defaultAddressView;

    private TextView tvDetailAdress;
    private TextView tvTextName;
    private TextView tvTextPhone;

    /**
     * Address used for the order; while it is null, onRefresh asks for the default address and the
     * commit button refuses to create the order.
     */
    private ShoppingAddressListData.AddressItem mAddressItem;

    private ShoppingOrderConfirmPresenterImpl shoppingOrderConfirmPresenter;
    /**
     * Last confirmation result; its price and promotion price are the base for recalculating the
     * total when a coupon changes.
     */
    private ShoppingConfirmOrderBeanData mShoppingConfirmOrderResult;

    private FastClickChecker fastClickChecker;

    /**
     * Fills the two extras that initView reads back. A context that is not an Activity has no task
     * to start into, so FLAG_ACTIVITY_NEW_TASK is added in that case.
     */
    public static void startActivity(Context context, boolean isCartEntry, ArrayList<ShoppingCartItemBean> bean) {
        Intent intent = new Intent(context, ShoppingConfirmOrderActivity.class);
        intent.putExtra("isCartEntry", isCartEntry);
        intent.putExtra("data", bean);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the @Subscribe handlers below receive events; onDestroy unregisters
        // the activity again.
        BusProvider.getInstance().register(this);
        show_PT();
    }

    public void show_PT() {
        AnalysisBehaviorPointRecoder.e_pay_order_show(sourceName());
    }

    @Subscribe
    public void onEventSelectAddress(ShoppingSelectAddressEvent event){
        // The chosen address is stored before it is rendered, so it is kept for the order even if
        // rendering fails.
        mAddressItem     = event.getmAddressItem();
        refreshDefaultAddress(mAddressItem);
    }

    @Override
    public void refreshDefaultAddress(ShoppingAddressListData.AddressItem defaultAddressItem) {
        try {
            // An item with addressId 0 or less counts as no address and shows the empty
            // placeholder instead.
            if (defaultAddressItem != null && defaultAddressItem.addressId > 0) {
                emptyAddressView.setVisibility(View.GONE);
                defaultAddressView.setVisibility(View.VISIBLE);
                String   provice           = defaultAddressItem.provinceName;
                String   city              = defaultAddressItem.cityName;
                String   area              = defaultAddressItem.countyName;
                String   details           = defaultAddressItem.detailAddress;
                tvDetailAdress.setText(provice + city + area + details);
                String   personName        = defaultAddressItem.receiveName;
                tvTextName.setText(personName);
                // Masks the middle of the number by keeping the first three characters and
                // everything from index 7, e.g. "13812345678" becomes "138****5678". A null or
                // shorter number throws here; the catch below swallows it, and mAddressItem is not
                // assigned.
                String   peronMobileHIde   = defaultAddressItem.receiveMobile.substring(0, 3);
                String   personMobileShow  = defaultAddressItem.receiveMobile.substring(7);
                tvTextPhone.setText(String.format("%s****%s", peronMobileHIde, personMobileShow));
                mAddressItem = defaultAddressItem;
            } else {
                emptyAddressView.setVisibility(View.VISIBLE);
                defaultAddressView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshOrderList(ShoppingConfirmOrderBeanData resultBean) {
        // The result is only stored when the adapter exists, but the loading dialog is dismissed
        // in either case.
        if(shoppingConfirmOrderAadpter != null){
            mShoppingConfirmOrderResult = resultBean;
            // Each reload resets the coupon and first delivery time to the server's values,
            // dropping any earlier local choice.
            mSelectCouponId = resultBean.getCouponId();
            shoppingConfirmOrderAadpter.createOrderListData(resultBean);
            mFirstSendTime = resultBean.getFirstDeliveryDate();
        }
        dismissLoadingDialog();
    }

    @Override
    public void refreshBottomView(ShoppingConfirmOrderBeanData resultBean) {
        if (tvPrice != null&&resultBean!=null) {
            try {
                double price = Double.parseDouble(resultBean.getPrice());
                // Locale.US keeps a dot as the decimal separator and two decimals, e.g. "12.5"
                // becomes "12.50"; refreshOrderCreateResult relies on this text.
                tvPrice.setText(String.format(Locale.US, "%.2f", price));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void refreshOrderCreateResult(ShoppingOrderCreateResultBean orderCreateResult) {

        // Success needs a non-null result, isOK and a non-empty trade number; anything else shows
        // the result's message in a dialog.
        if (orderCreateResult != null && orderCreateResult.isOK() && !TextUtils.isEmpty(orderCreateResult.getTradeNo())) {
            button_click_PT(orderCreateResult.getTradeNo());
            String price = tvPrice.getText().toString();
            // The free-order check reads the displayed price text, so "0.00" from the formatting
            // above skips payment and opens the pay result page directly, closing this screen.
            if(!TextUtils.isEmpty(price) && (price.equals("0.00") || price.equals("0.0") || price.equals("0"))){
                ShoppingPayResultActivity.startActivity(getContext(),orderCreateResult.getTradeNo());
                finish();
            }else {
                // Paid orders are handed to the payment manager; the screen stays open until a pay
                // cancel or pay finish event closes it.
                KsShoppingPayManager.getKsPayManager().payForShoppingProduct(getContext(),true,orderCreateResult);
            }
        } else {
            ShoppingDialogFactory.showShoppingMessageDialog(getContext(), orderCreateResult.message());
        }
    }

    public void button_click_PT(String order_id) {
        AnalysisBehaviorPointRecoder.e_pay_order_button_click(order_id, "get_order", sourceName());
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }


    @Subscribe
    public void onEventRemoveAddress(ShoppingRemoveAddressEvent event){
        // Reacts only when the removed address is the one currently selected; it is cleared and
        // the default address is queried again to fill the header.
        if(mAddressItem != null && event.getmAddressItem().addressId == mAddressItem.addressId ){
            mAddressItem = null;
            shoppingOrderConfirmPresenter.queryDefaultAddress();
        }
    }

    @Subscribe
    public void onEventPayCancel(ShoppingPayCancelEvent event ){
        finish();
    }

    @Subscribe
    public void onEventPayFinish(ShoppingPayFinishEvent event ){
        finish();
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        this.fastClickChecker = new FastClickChecker();
        mHeaderView = creatHeaderView();
        // bHeadered keeps the address header from being added twice when initView runs again on
        // the same adapter.
        if(getAdapter() != null && mHeaderView != null && !bHeadered){
            getAdapter().addHeaderView(mHeaderView);
            emptyAddressView   = mHeaderView.findViewById(R.id.emptyView);
            defaultAddressView = mHeaderView.findViewById(R.id.addressView);
            tvDetailAdress     = defaultAddressView.findViewById(R.id.tvDetailAddress);
            tvTextName         = defaultAddressView.findViewById(R.id.tvTextName);
            tvTextPhone        = defaultAddressView.findViewById(R.id.tvTextPhone);
            emptyAddressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ShoppingAddressSaveActivity.class);
                    startActivity(intent);
                }
            });
            defaultAddressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 0 is passed when no address is selected yet.
                    int iAddressId = mAddressItem != null ? mAddressItem.addressId : 0;
                    ShoppingAddressListSelectActivity.show(getContext(),iAddressId);
                }
            });
            bHeadered = true;
        }
        mShoppingCartItemBeanArrayList = (ArrayList<ShoppingCartItemBean>) getIntent().getSerializableExtra("data");
        isCartEntry = getIntent().getBooleanExtra("isCartEntry", false);
        shoppingOrderConfirmPresenter = new ShoppingOrderConfirmPresenterImpl(this);
        ArrayList<ShoppingConfirmOrderMultiItem> data = new ArrayList<>();
        //初始化控件
        tvPrice = findViewById(R.id.tvPrice);
        tvCommitOrder = findViewById(R.id.tvCommitOrder);
        fastClickChecker.setView(new int[]{R.id.tvCommitOrder});
        tvCommitOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-click checker registered for tvCommitOrder drops repeated taps so one
                // tap creates one order request.
                if (!fastClickChecker.isFastClick(v.getId())) {
                    ShoppingOrderCreate paramsBean = new ShoppingOrderCreate();
                    // The address is checked before anything else is filled, so no request is
                    // built without one.
                    if (mAddressItem == null) {
                        ShoppingDialogFactory.showShoppingMessageDialog(getContext(), "收货地址不能为空");
                        return;
                    }
                    paramsBean.setAddressId(mAddressItem.addressId);
                    if (mShoppingCartItemBeanArrayList != null) {

                        paramsBean.setSkuList(mShoppingCartItemBeanArrayList);
                    }
                    if(shoppingConfirmOrderAadpter != null && shoppingConfirmOrderAadpter.getEtOrderRemark() != null){
                        paramsBean.setRemark(shoppingConfirmOrderAadpter.getEtOrderRemark().getText().toString().trim());
                    }
                    // The first send time is only sent for periodic purchases; other orders leave
                    // it unset.
                    if (shoppingConfirmOrderAadpter.isPeriodicPurchase()) {
                        paramsBean.setFirstSendTime(mFirstSendTime);
                    }
                    // Sent even when 0, the value used for no coupon.
                    paramsBean.setCouponId(mSelectCouponId);
                    shoppingOrderConfirmPresenter.orderCreate(paramsBean, isCartEntry);
                }
            }
        });
        // Pull-to-refresh is disabled; reloading happens in onResume and on the retry button of
        // the network error page.
        refreshLayout.setEnableRefresh(false);
        // Child clicks on list items go to innerItemListner below.
        getRecyclerView().addOnItemTouchListener(innerItemListner);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!ShoppingHttpRequestHelper.isCanRequestOnlyNetNoTip(null)){ //没有网
            showNetworkErrorPage(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry button only removes the error page and reloads when the network is
                    // available again.
                    if(ShoppingHttpRequestHelper.isCanRequestOnlyNetNoTip(null)){
                        removeNetworkErrorPage();
                        onRefresh();
                    }
                }
            },false);
        }else{
            onRefresh();
        }


    }

    private View creatHeaderView() {
        // Inflated with a null parent because the adapter attaches it as a header.
        return LayoutInflater.from(getContext()).inflate(R.layout.shopping_confirm_order_item_default_address,null);
    }

    @Override
    public void onRefresh() {
        showLoadingDialog();
        // An address picked by the user is kept; only a missing or non-positive id triggers a
        // default-address query.
        if(mAddressItem == null || mAddressItem.addressId <= 0 )
            shoppingOrderConfirmPresenter.queryDefaultAddress();
        shoppingOrderConfirmPresenter.getTradeOrderConfirmData(mShoppingCartItemBeanArrayList,"");
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        if(shoppingConfirmOrderAadpter == null)
            shoppingConfirmOrderAadpter = new ShoppingConfirmOrderAadpter();
        return shoppingConfirmOrderAadpter;
    }

    @Override
    protected String getUmPageName() {
        return getResources().getString(R.string.shopping_confirm_order_title);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.shopping_confirm_order_activity_layout;
    }

    @Override
    protected String getTitleName() {
        return getResources().getString(R.string.shopping_confirm_order_title);
    }

    @Override
    protected int marginBottom(String title) {
        return -1;
    }

    @Override
    protected boolean isBoldTitle() {
        return true;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    public void finishSelf() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        // Clears the views registered with the fast-click checker.
        if(fastClickChecker != null)
            fastClickChecker.ksClearCheckView();
    }

    @Override
    public String getKsStatisticPageName() {

        return "e_pay_order";
    }

    /**
     * Only onItemChildClick reacts; the other three callbacks do nothing.
     */
    private BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            int id = view.getId();
            // Delivery-time row: the view's tag holds the list item with the allowed date range.
            if (id == R.id.tvTextDeliveryTime) {
                Object tag = view.getTag();
                if(tag != null && tag instanceof ShoppingConfirmOrderMultiItem){
                    ShoppingConfirmOrderMultiItem bean = (ShoppingConfirmOrderMultiItem)tag ;
                    // A first delivery date already in the past is moved up to the current time
                    // before it is used as the lower bound of the picker.
                    if(bean.getFirst_delivery_date() < bean.getCurrent_time()){
                        bean.setFirst_delivery_date(bean.getCurrent_time());
                    }
                    ShoppingDialogFactory.shoppingDatePickerDialog(getContext(),"",bean.getFirst_delivery_date(),bean.getLatest_delivery_date(), new View.OnClickListener() {
                        @Override
                        public void onClick(View choiceDateTime) {
                            Object tag = choiceDateTime.getTag();
                            if(tag instanceof String){
                                // The picked date string is parsed with DateUtil.DATE_FORMAT2; on
                                // a parse failure neither mFirstSendTime nor the label changes.
                                SimpleDateFormat sdf = DateUtil.DATE_FORMAT2;
                                try {
                                    mFirstSendTime = sdf.parse((String)tag).getTime();
                                    ((TextView)view).setText((String)tag);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            } else if (id == R.id.tvTextCouponPrice) {
                // Coupon row: the dialog only opens when the view's tag is an Integer, and it gets
                // the current coupon id and the cart items.
                if(view.getTag()instanceof Integer){
                    ShoppingCouponSelectDialog.popCouponDialog(mSelectCouponId,ShoppingConfirmOrderActivity.this,mShoppingCartItemBeanArrayList, new View.OnClickListener() {
                        @Override
                        public void onClick(View choiceDateTime) {
                            Object tag = choiceDateTime.getTag();
                            // A coupon object in the tag means a coupon was picked; any other tag
                            // is cast as an available-coupon count.
                            if(tag!=null&&tag instanceof ShoppingOrderCouponResultData.CreateOrderCouponItemBean){
                                ShoppingOrderCouponResultData.CreateOrderCouponItemBean bean = (ShoppingOrderCouponResultData.CreateOrderCouponItemBean)tag;
                                ((TextView)view).setText("- ¥" + String.format("%.2f",bean.getCouponDiscountAmount()));
                                ((TextView)view).setTextColor(Color.parseColor("#ff4a26"));
                                mSelectCouponId = bean.getCouponId();
                                if(mShoppingConfirmOrderResult != null){
                                    try {
                                        // New total is price plus promotion price minus the coupon
                                        // discount, e.g. 90.00 + 10.00 - 15.00 shows 85.00.
                                        double price = Double.parseDouble(mShoppingConfirmOrderResult.getPrice()) + Double.parseDouble(mShoppingConfirmOrderResult.getPromotionPrice());
                                        price = price - bean.getCouponDiscountAmount();
                                        tvPrice.setText(String.format(Locale.US, "%.2f",price));
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                try {
                                    // A count means no coupon is chosen: the coupon id becomes 0,
                                    // the label shows the count or no coupons, and the total is
                                    // reset to price plus promotion price.
                                    int count = (int) tag;
                                    mSelectCouponId = 0;
                                    if(count > 0 )
                                        ((TextView)view).setText(String.format("%d张可用",count));
                                    else
                                        ((TextView)view).setText(String.format("无可用优惠券"));
                                    if(count > 0 ) ((TextView)view).setTextColor(Color.parseColor("#ff4a26"));
                                    else ((TextView)view).setTextColor(Color.parseColor("#9b9b9b"));
                                    double price = Double.parseDouble(mShoppingConfirmOrderResult.getPrice()) + Double.parseDouble(mShoppingConfirmOrderResult.getPromotionPrice());
                                    tvPrice.setText(String.format(Locale.US, "%.2f",price));
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }

                        }
                    });
                }
            } else if (id == R.id.tvMemberTag) {

                // The label is looked up in the activity layout; text starting with "开通" opens the
                // membership page, any other text opens the member benefits page.
                TextView textView = findViewById(R.id.tvMemberTag);
                if(textView != null){
                    if(textView.getText().toString().startsWith("开通")){
                        KsRouterHelper.openMember("shopping_order_confirm");
                    } else {
                        KsRouterHelper.memberBenefitsActivity();
                    }
                }
            }
        }
    };



}
