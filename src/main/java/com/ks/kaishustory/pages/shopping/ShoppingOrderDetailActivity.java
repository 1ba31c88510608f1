/*
 * Shows the detail of one shopping order, identified by the trade number in the launching intent,
 * either as a plain order or as a sub-order of a cycle order. Each time the screen resumes, it
 * asks the presenter to reload the order, or lays a retry overlay over the content when the
 * network check fails. The presenter answers with display rows for the adapter and with the order
 * bean. The bean is kept in mShoppingBaseData, where it picks the bottom action buttons and is
 * read by the click handlers and analytics helpers. The activity is on the event bus from onCreate
 * until onDestroy, and payment, refresh and address-selection events either reload the order or
 * submit an address change.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.shopping.ShoppingOrderCreateResultBean;
import com.ks.kaishustory.bean.shopping.ShoppingOrderDetailBean;
import com.ks.kaishustory.bean.shopping.ShoppingOrderDetailShowItem;
import com.ks.kaishustory.event.ShoppingOrderNeedFreshEvent;
import com.ks.kaishustory.event.ShoppingSelectAddressEvent;
import com.ks.kaishustory.kspay.shopping.KsShoppingPayManager;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingOrderDetailAdapter;
import com.ks.kaishustory.pages.shopping.event.ShoppingOrderDetailFreshEvent;
import com.ks.kaishustory.pages.shopping.presenter.IShoppingOrderDetailContract;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingOrderDetailPresenter;
import com.ks.kaishustory.pages.shopping.shoppingdialog.ShoppingCancelOrderDialog;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ShoppingDialogFactory;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.sobot.chat.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/ks_physical_ecommerce/ShoppingOrderDetail")
public class ShoppingOrderDetailActivity extends KSAbstractActivity implements IShoppingOrderDetailContract.View {
    public final String TITLE = "订单详情";
    private ShoppingOrderDetailPresenter mPresenter;
    private String mTradeNo;
    private RecyclerView recyclerView;
    private ShoppingOrderDetailAdapter mAdapter;
    /**
     * Read from the intent extra in initView; it picks which presenter request onRefresh makes,
     * tells the adapter how to render, allows the modify-address and modify-time buttons, and
     * changes the analytics value sent by button_click_PT.
     */
    private boolean isCycleSubOrder = false;// 是否循环订单子订单

    /**
     * A null context returns silently. A non-Activity context gets FLAG_ACTIVITY_NEW_TASK, because
     * Android requires a new task when an activity is started from outside an activity. This entry
     * point always puts false for isCycleSubOrder.
     */
    public static void startActivity(Context context, String mTradeNo) {
        if (context == null) {
            return;
        }
        Intent it = new Intent(context, ShoppingOrderDetailActivity.class);
        if (!(context instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        it.putExtra("tradeNo", mTradeNo);
        it.putExtra("isCycleSubOrder", false);
        context.startActivity(it);
    }

    @Override
    protected String getUmPageName() {
        return "订单详情";
    }

    @Override
    protected String getTitleName() {
        return "订单详情";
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
    protected void initView(Bundle savedInstanceState) {
        // Runs again from onNewIntent, so the extras are re-read each time. With an empty trade
        // number the screen finishes before any view or presenter is set up, so a later onRefresh
        // returns at its null-presenter check.
        mTradeNo = getIntent().getStringExtra("tradeNo");
        isCycleSubOrder = getIntent().getBooleanExtra("isCycleSubOrder",false);
        if (TextUtils.isEmpty(mTradeNo)) {
            finish();
            ToastUtil.showMessage("订单编号为空");
            return;
        }

        // The presenter and adapter are created only once; on reuse, the adapter only receives the
        // new flag, so the item touch listener is never added twice.
        if (mPresenter == null) {
            mPresenter = new ShoppingOrderDetailPresenter(this);
        }

        tv_price = findViewById(R.id.tv_price);
        bottom_buy = findViewById(R.id.bottom_buy);
        // The bottom bar stays hidden until the first order bean arrives and
        // onGetShoppingOrderDetail decides which buttons to show.
        bottom_buy.setVisibility(View.GONE);
        tv_modify_sendtime = findViewById(R.id.tv_modify_sendtime);
        tv_modify_address = findViewById(R.id.tv_modify_address);
        tv_cancle_order = findViewById(R.id.tv_cancle_order);
        tv_pay_rightnow = findViewById(R.id.tv_pay_rightnow);
        tv_confirm_receive_goods = findViewById(R.id.tv_confirm_receive_goods);
        tv_look_express = findViewById(R.id.tv_look_express);
        bottomgroup_pay = findViewById(R.id.bottomgroup_pay);
        bottomgroup_pay_express_receivegoods = findViewById(R.id.bottomgroup_pay_express_receivegoods);

        // All six buttons route to this activity's onClick, which dispatches on the view id.
        tv_modify_address.setOnClickListener(this);
        tv_modify_sendtime.setOnClickListener(this);
        tv_cancle_order.setOnClickListener(this);
        tv_pay_rightnow.setOnClickListener(this);
        tv_confirm_receive_goods.setOnClickListener(this);
        tv_look_express.setOnClickListener(this);


        recyclerView = findViewById(R.id.rv_shopping_order_detail);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        if (mAdapter == null) {
            mAdapter = new ShoppingOrderDetailAdapter(this, isCycleSubOrder);
            recyclerView.addOnItemTouchListener(mAdapter.innerItemListner);
        } else {
            mAdapter.setCycleSubOrder(isCycleSubOrder);
        }
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shopping_order_detail_layout;
    }

    @Override
    public String getKsStatisticPageName() {
        return "e_order_details";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The bus registration is paired with the unregister in onDestroy, so the @Subscribe
        // handlers below receive events only while the activity exists.
        BusProvider.getInstance().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        if (mAdapter != null) {
            mAdapter.destroy();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume brings back changes made on other screens, such as after
        // payment or cancellation. When the network check fails, the overlay's retry runs the same
        // reload.
        if (!ShoppingHttpRequestHelper.isCanRequestOnlyNetNoTip(null)) {
            adapterNetworkError(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRefresh(isCycleSubOrder);
                }
            });
        } else {
            onRefresh(isCycleSubOrder);
        }
    }

    private ViewGroup rootView;
    private View viewNetworkError;

    /**
     * Any previous overlay is removed first, so repeated offline resumes never stack overlays. The
     * 8dp elevation draws the overlay above the content. The retry button removes the overlay only
     * once the network check passes, but it calls the listener either way.
     */
    protected void adapterNetworkError(final View.OnClickListener onClickListener) {
        if (rootView == null) {
            rootView = (ViewGroup) findViewById(android.R.id.content);
        }
        if (rootView != null && viewNetworkError != null) {
            rootView.removeView(viewNetworkError);
            viewNetworkError = null;
        }
        viewNetworkError = getLayoutInflater().inflate(R.layout.view_adapter_network_error, rootView, false);
        // The overlay starts below the 48dp title bar, so its 返回 stays in sight.
        ((ViewGroup.MarginLayoutParams) viewNetworkError.getLayoutParams()).topMargin = CommonUtils.dp2px(48);
        rootView.addView(viewNetworkError);
        ViewCompat.setElevation(viewNetworkError, CommonUtils.dp2px(8.0F));
        TextView tvEmpty = viewNetworkError.findViewById(R.id.tv_empty);
        if (tvEmpty != null) {
            tvEmpty.setVisibility(View.VISIBLE);
        }
        TextView tvNetRetry = viewNetworkError.findViewById(R.id.tv_net_retry);
        if (tvNetRetry != null && onClickListener != null) {
            tvNetRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While still offline the overlay stays up, and the listener is still called.
                    if (ShoppingHttpRequestHelper.isCanRequestOnlyNetNoTip(null) && rootView != null && viewNetworkError != null) {
                        rootView.removeView(viewNetworkError);
                        viewNetworkError = null;
                    }
                    onClickListener.onClick(v);

                }
            });
        }
    }

    /**
     * The flag chooses between the cycle sub-order request and the ordinary order request. A null
     * presenter, which is the empty-trade-number case, makes this a no-op.
     */
    private void onRefresh(boolean isCycleSubOrder) {
        if (mPresenter == null) {
            return;
        }
        if (isCycleSubOrder){
            mPresenter.requestShoppingCycleSubOrderDetail(mTradeNo);
        }else{
            mPresenter.requestShoppingOrderDetail(mTradeNo);
        }
    }

    private View tv_cancle_order;
    private View tv_pay_rightnow;
    private View tv_confirm_receive_goods;
    private View tv_look_express;
    private View tv_modify_address;
    private View tv_modify_sendtime;
    private ViewGroup bottom_buy;
    private TextView tv_price;
    private Group bottomgroup_pay;
    private Group bottomgroup_pay_express_receivegoods;
    /**
     * The last order bean from the presenter; it is null until the first load, and every analytics
     * helper returns early while it is null.
     */
    private ShoppingOrderDetailBean mShoppingBaseData;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_look_express) {
            //查看物流
            if (mShoppingBaseData != null) {
                ShoppingExpressDetailActivity.startActivity(getContext(),mShoppingBaseData.getTradeNo(),"");
            }
            button_click_PT("to_logistics", "");
            return;
        }

        if (id == R.id.tv_cancle_order) {
            //取消订单
            ShoppingCancelOrderDialog.popCouponDialog(this, mTradeNo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh(isCycleSubOrder);
                }
            });
            button_click_PT("to_cancle", "");

            return;
        }

        // Editing is refused when the bean disallows it or when the first delivery date is not
        // before the latest one; for example, next equal to end leaves nothing to choose. In that
        // case the button is hidden, and the refusal is still logged as edit_time.
        if (id == R.id.tv_modify_sendtime) {
            //修改配送时间
            long nextDate = mShoppingBaseData.getFirstDeliveryDateTimeStamp();
            long endDate = mShoppingBaseData.getLatestDeliveryDate();
            if (!mShoppingBaseData.isCanUpdateDeliveryDate() || nextDate >= endDate){
                v.setVisibility(View.GONE);
                ToastUtil.showMessage("不允许修改时间");
                button_click_PT("edit_time", "");
                return;
            }
            popup_click_PT();
            // The picker is bounded by nextDate and endDate. The chosen day returns as a String
            // tag, which is parsed with DateUtil.DATE_FORMAT2 into epoch millis and sent along
            // with the order's sort value.
            ShoppingDialogFactory.shoppingDatePickerDialog(getContext(), "修改配送时间", nextDate, endDate, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object obj = v.getTag();
                    if (!(obj instanceof String)) {
                        return;
                    }
                    SimpleDateFormat format = DateUtil.DATE_FORMAT2;
                    long timeStamp = 0L;
                    try {
                        timeStamp = format.parse((String)obj).getTime();
                        mPresenter.shoppingTradeOrderTimeEdit(mShoppingBaseData.getTradeNo(),timeStamp,mShoppingBaseData.getSort());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            button_click_PT("edit_time", "");
            return;
        }

        if (id == R.id.tv_modify_address) {
            //修改地址
            if (mShoppingBaseData!=null) {
                // The shipping id of each SKU is collected and handed to the address picker
                // together with the current address id and the trade number. The result comes back
                // as a ShoppingSelectAddressEvent handled in onEventSelectAddress.
                int key = mShoppingBaseData.getAddressId();

                List<ShoppingOrderDetailBean.OrderDetailSku> sls = mShoppingBaseData.getSkuList();
                ArrayList<String> times = new ArrayList<>();
                for(ShoppingOrderDetailBean.OrderDetailSku spb:sls){
                    times.add(spb.getShippingId());
                }
                ShoppingAddressListSelectActivity.show(getContext(),key,times,mTradeNo);
                button_click_PT("to_edit_address", "");
            }
            return;
        }

        if (id == R.id.tv_pay_rightnow) {
            //立即支付
            if (mShoppingBaseData!=null) {
                // A create-result bean is rebuilt from the detail so the pay manager can pay this
                // existing order. The price string is parsed to a double, so "59.90" becomes 59.9.
                ShoppingOrderCreateResultBean createResultBean = new ShoppingOrderCreateResultBean();
                createResultBean.setLimitTime(mShoppingBaseData.getLimitTime());
                createResultBean.setPrice(Double.parseDouble(mShoppingBaseData.getPrice()));
                createResultBean.setTradeNo(mShoppingBaseData.getTradeNo());
                KsShoppingPayManager.getKsPayManager().payForShoppingProduct(getContext(), false, createResultBean);
                button_click_PT("pay_now", "");
            }

            return;
        }

        if (id == R.id.tv_confirm_receive_goods) {
            //确认收货
            confirmReceiceDialog();
            button_click_PT("to_confirm", "");
            return;
        }

    }


    /**
     * Nothing is recorded before the first order bean loads. Cycle orders report "shop_period" and
     * all others report "general". For a cycle sub-order, the value field carries the trade number
     * in place of button_value.
     */
    public void button_click_PT(String button_name, String button_value) {
        if (mShoppingBaseData == null) {
            return;
        }
        AnalysisBehaviorPointRecoder.e_order_details_button_click(
                mTradeNo,
                ShoppingPointUtils.order_status(mShoppingBaseData.getStatus()),
                mShoppingBaseData.isCycleOrder() ? "shop_period" : "general",
                button_name,
                isCycleSubOrder ? mTradeNo : button_value,
                sourceName());
    }

    /**
     * Logs the change-delivery-time popup with fixed "amend_time" and "achieve" values, and only
     * once a bean is loaded.
     */
    public void popup_click_PT() {
        if (mShoppingBaseData == null) {
            return;
        }
        AnalysisBehaviorPointRecoder.e_order_details_popup_click(
                mTradeNo,
                ShoppingPointUtils.order_status(mShoppingBaseData.getStatus()),
                mShoppingBaseData.isCycleOrder()?"shop_period":"general",
                "amend_time",
                "achieve",
                sourceName());
    }


    /**
     * Reuses the delete-dialog layout with its buttons relabelled: the del button becomes 取消 and
     * only dismisses, while the cancel button becomes 确定 and submits the confirmation. The confirm
     * request sends the order type as a string and is skipped if the presenter or bean is missing.
     */
    private void confirmReceiceDialog() {
        //确认收货
        ViewHolder holder = new ViewHolder(R.layout.comment_delete_dialog);
        final DialogPlus dialogPlus = DialogPlus.newDialog(getContext())
                .setContentHolder(holder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        TextView comment_delete_tip_tv = (TextView) dialogPlus.findViewById(R.id.comment_delete_tip_tv);
        comment_delete_tip_tv.setText("是否确认收货？");

        TextView comment_delete_del_btn = (TextView) dialogPlus.findViewById(R.id.comment_delete_del_btn);
        comment_delete_del_btn.setText("取消");
        comment_delete_del_btn.setTextColor(Color.parseColor("#ff4285f4"));
        TextView comment_delete_cancel_btn = (TextView) dialogPlus.findViewById(R.id.comment_delete_cancel_btn);
        comment_delete_cancel_btn.setText("确定");
        comment_delete_cancel_btn.setTextColor(Color.parseColor("#ff4285f4"));
        comment_delete_del_btn.setOnClickListener(v -> {
            if (dialogPlus != null) {
                dialogPlus.dismiss();
            }
        });

        comment_delete_cancel_btn.setOnClickListener(v -> {
            if (dialogPlus != null) {
                dialogPlus.dismiss();
            }
            if (mPresenter == null || mShoppingBaseData == null) {
                return;
            }
            mPresenter.requestConfirmReceipt(mTradeNo,String.valueOf(mShoppingBaseData.getOrderType()));
        });

        dialogPlus.show();
    }

    /**
     * Carries the same order fields as the button event, plus the content type and content
     * supplied by the caller.
     */
    public void content_click_PT(String content_type, String content_content) {
        if (mShoppingBaseData == null) {
            return;
        }
        AnalysisBehaviorPointRecoder.e_order_details_content_click(
                mTradeNo,
                ShoppingPointUtils.order_status(mShoppingBaseData.getStatus()),
                mShoppingBaseData.isCycleOrder() ? "shop_period" : "general",
                content_type,
                content_content,
                sourceName());
    }

    /**
     * When the activity instance is reused, the new intent replaces the old one so that initView
     * reads the new trade number and flag. The reload itself happens in onResume, which follows
     * onNewIntent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initView(null);
    }

    @Subscribe
    public void onEventPayOk(ShoppingOrderDetailFreshEvent freshEvent) {
        onRefresh(isCycleSubOrder);
    }

    @Subscribe
    public void onEventSelectAddress(ShoppingSelectAddressEvent freshEvent) {
        if (mTradeNo == null) {
            return;
        }
        // Only a positive address id for this same trade number triggers the edit; events meant
        // for other orders are ignored.
        if (freshEvent.getmAddressItem() != null && freshEvent.getmAddressItem().addressId > 0 && mTradeNo.equals(freshEvent.getmTradeNo())) {
            mPresenter.shoppingTradeOrderAddressEdit(mTradeNo,freshEvent.getmAddressItem().addressId,mShoppingBaseData.getSort(),null);
        }
    }

    @Subscribe
    public void onEventShoppingOrderNeedFreshEvent(ShoppingOrderNeedFreshEvent freshEvent) {
        onRefresh(isCycleSubOrder);
    }

    /**
     * Ensures the show event is sent once per activity instance, on the first loaded bean, and not
     * again on later reloads.
     */
    boolean pointShow = false;

    @Override
    public void onGetShoppingOrderDetail(List<ShoppingOrderDetailShowItem> showItemList) {
        if (mAdapter != null) {
            // Each load replaces the adapter's rows entirely rather than merging them.
            mAdapter.setNewData(showItemList);
        }
    }

    @Override
    public void onGetShoppingCycleSubOrderDetail(ShoppingOrderDetailBean orderDetailBean) {

    }

    @Override
    public void onGetShoppingOrderDetail(ShoppingOrderDetailBean orderBean) {
        // A null bottom_buy means initView returned early, so no views are bound.
        if (bottom_buy == null) {
            return;
        }
        if (orderBean == null) {
            return;
        }
        mShoppingBaseData = orderBean;
        if (!pointShow) {
            pointShow = true;
            show_PT();
        }

        // The status checks run in order and the first match wins: unpaid shows the pay group with
        // the price, awaiting receipt shows the express and receive group, an unsent cycle
        // sub-order shows the modify buttons, and any other state hides the bar.
        if (orderBean.isUnPay()) {
            bottom_buy.setVisibility(View.VISIBLE);
            bottomgroup_pay_express_receivegoods.setVisibility(View.GONE);
            bottomgroup_pay.setVisibility(View.VISIBLE);
            tv_modify_address.setVisibility(View.GONE);
            tv_modify_sendtime.setVisibility(View.GONE);
            tv_price.setText(orderBean.getPrice());
        } else if (orderBean.isUnReceiveGoods()) {
            bottom_buy.setVisibility(View.VISIBLE);
            bottomgroup_pay_express_receivegoods.setVisibility(View.VISIBLE);
            bottomgroup_pay.setVisibility(View.GONE);
            tv_modify_address.setVisibility(View.GONE);
            tv_modify_sendtime.setVisibility(View.GONE);
        } else if (isCycleSubOrder && orderBean.isUnSend()){
            bottom_buy.setVisibility(View.VISIBLE);
            //修改地址和修改时间显示
            tv_modify_address.setVisibility(View.VISIBLE);
            tv_modify_sendtime.setVisibility(View.VISIBLE);
            bottomgroup_pay_express_receivegoods.setVisibility(View.GONE);
            bottomgroup_pay.setVisibility(View.GONE);
            if (orderBean.isCanUpdateDeliveryDate()){
                tv_modify_sendtime.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the button's space in the layout, so the address button stays in
                // place.
                tv_modify_sendtime.setVisibility(View.INVISIBLE);//占位
            }
        } else {
            bottom_buy.setVisibility(View.GONE);
        }
    }

    //show
    public void show_PT() {
        if (mShoppingBaseData == null) {
            return;
        }
        AnalysisBehaviorPointRecoder.e_order_details_show(
                mTradeNo,
                ShoppingPointUtils.order_status(mShoppingBaseData.getStatus()),
                mShoppingBaseData.isCycleOrder()?"shop_period":"general",
                sourceName());
    }

    @Override
    public void fresh() {
        onRefresh(isCycleSubOrder);
    }

}
