/*
 * Shows each order in a purchase list and handles its buttons: pay, cancel, logistics, copying the
 * order number and opening the bought product. convert binds an order to its row. It stores the
 * order as the tag of the pay, cancel-status and logistics views and registers them as child
 * clicks. innerItemListener reads those tags back, so a button acts only when the latest binding
 * left a non-null tag for the order's pay status. Cancelling goes through a confirmation dialog
 * and then a service call that removes the row on success. notifyItemChangeBuyed lets other code
 * mark orders as paid. Each action also sends analytics events built from the order's first
 * product.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MyCouponItem;
import com.ks.kaishustory.bean.MyOrderBeanData;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.minepage.service.HomeMineService;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.PayUiUtils;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

public class MyOrderRecylcerAdapter extends BaseQuickAdapter<MyOrderBeanData.OrderBean, BaseViewHolder> {
    /**
     * Service used only by cancelOrder to send the cancel request; each adapter creates its own
     * instance.
     */
    private HomeMineService mService = new HomeMineServiceImpl();
    /**
     * Public so the owning screen can register it. It dispatches the child clicks registered in
     * convert by view id and gets the order from the clicked view's tag, not from the position
     * argument.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemChildClick(adapter, view, position);
            int viewId = view.getId();
            // convert tags the pay button with the order only for pay status 1 or 5. For other
            // statuses the tag is null and the click returns here.
            if (viewId == R.id.my_order_item_pay_tv) {
                //弹出支付
                MyOrderBeanData.OrderBean orderBean = (MyOrderBeanData.OrderBean) view.getTag();
                if (orderBean == null) {
                    return;
                }
                // The cast needs the adapter's context to be an Activity. The payment sheet opens
                // before the product checks, so an order without products still opens the sheet
                // and only skips analytics.
                PayUiUtils.paySelectSheet((Activity) getContext(), orderBean);


                //点击购买埋点，取第一个商品
                List<CommonProductsBean> products = orderBean.getProducts();
                // Both buy events describe only the first product, even when an order holds
                // several.
                if (products == null || products.isEmpty()) {
                    return;
                }
                CommonProductsBean commonProductsBean1 = products.get(0);
                if(commonProductsBean1 == null){
                    return;
                }
                /**
                 * 点击购买
                 *   后台标签参数：product_id
                 */
                JSONObject object = new JSONObject();
                // The product id is sent as a string, so 42 is sent as "42".
                object.put("product_id", String.valueOf(commonProductsBean1.getProductid()));
                AnalysisBehaviorPointRecoder.my_buyed_buy(object.toString());

                /**
                 * 我的订单中点击购买
                 * 后台标签参数：
                 *            content_id：课程id。
                 *            product_id：商品id。
                 *            content_type：fmxly
                 */
                String point = getCommonPointJson(String.valueOf(commonProductsBean1.getContentid()), String.valueOf(commonProductsBean1.getProductid()));
                // A second event for the same click carries content_id, product_id and the fixed
                // content_type from getCommonPointJson.
                AnalysisBehaviorPointRecoder.my_order_buy(point);
            } else if (viewId == R.id.my_order_item_orderstu_tv) {
                //取消订单
                MyOrderBeanData.OrderBean orderBean = (MyOrderBeanData.OrderBean) view.getTag();
                // Like the pay button, the status button carries a tag only for pay status 1 or 5,
                // when it reads as a cancel action.
                if (orderBean == null) {
                    return;
                }
                // No request is sent here; the order is cancelled only after the user confirms in
                // the dialog.
                popCancelTip(orderBean);
            } else if (viewId == R.id.my_order_item_wuliu_tv) {
                //物流信息
                MyOrderBeanData.OrderBean orderBean = (MyOrderBeanData.OrderBean) view.getTag();
                if (orderBean == null) {
                    return;
                }
                // Logistics needs the first product's id and camp id, so an order without products
                // does nothing when tapped.
                List<CommonProductsBean> products = orderBean.getProducts();
                if (products == null || products.isEmpty()) {
                    return;
                }
                CommonProductsBean commonProductsBean = products.get(0);
                if(commonProductsBean == null){
                    return;
                }
                // Opens the logistics screen with the express number, first product id, its campId
                // field and the order id.
                KsRouterHelper.shippingLogisticsInfo(orderBean.getExpressno(), commonProductsBean.getProductid(), commonProductsBean.campId, orderBean.getOrderid());

                /**
                 * 点击物流按钮
                 * 后台标签参数：
                 *             product_id
                 */
                JSONObject object = new JSONObject();
                object.put("product_id", String.valueOf(commonProductsBean.getProductid()));
                AnalysisBehaviorPointRecoder.my_buyed_logistics(object.toString());

                /**
                 * 我的订单中点击物流按钮
                 * 后台标签参数：
                 * content_id：课程id。
                 * product_id：商品id。
                 * content_type：fmxly
                 */
                String point = getCommonPointJson(String.valueOf(commonProductsBean.getContentid()), String.valueOf(commonProductsBean.getProductid()));
                AnalysisBehaviorPointRecoder.my_order_logistics(point);
            }
        }
    };

    public Context getContext(){
        return mContext;
    }

    public MyOrderRecylcerAdapter(Context context) {
        super(R.layout.rrr_item_my_orderlist, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MyOrderBeanData.OrderBean data, int position) {
        TextView orderNoText = (TextView) helper.getView(R.id.my_order_item_orderno_tv);
        TextView wuliutext = (TextView) helper.getView(R.id.my_order_item_wuliu_tv);
        final TextView orderstuText = (TextView) helper.getView(R.id.my_order_item_orderstu_tv);
        SimpleDraweeView iconDranwee = (SimpleDraweeView) helper.getView(R.id.my_order_item_cover_iv);
        TextView itemNameText = (TextView) helper.getView(R.id.my_order_item_name_tv);
        TextView itemTimeText = (TextView) helper.getView(R.id.my_order_item_time_tv);
        TextView payText = (TextView) helper.getView(R.id.my_order_item_pay_tv);
        TextView itemPriceText = (TextView) helper.getView(R.id.my_order_item_price_tv);
        TextView itemCouponText = (TextView) helper.getView(R.id.my_order_item_coupon_tv);
        TextView tvFlag = (TextView) helper.getView(R.id.tv_flag);
        View rlParent = helper.getView(R.id.rl_order);

        // The views are looked up before this check, so a null order returns early and leaves
        // whatever a recycled row showed before.
        if (data == null) {
            return;
        }
        // The whole row keeps a reference to its order as its tag.
        helper.itemView.setTag(data);
        String orderNo = data.getOrderno();
        orderNoText.setText(String.format("订单号：%s", orderNo));

        // The logistics button is visible only when the order has a pay order number. Hidden views
        // get no taps, so registering its click below is harmless for unpaid orders.
        if (TextUtils.isEmpty(data.getPayorderno())) {
            wuliutext.setVisibility(View.GONE);
        } else {
            wuliutext.setVisibility(View.VISIBLE);
        }
        helper.addOnClickListener(R.id.my_order_item_wuliu_tv);
        wuliutext.setTag(data);


        List<CommonProductsBean> productsList = data.getProducts();
        // An order without products clears the status text, the action tags and the row click. A
        // recycled row therefore cannot pay, cancel or open the previous order's product.
        if (productsList == null || productsList.isEmpty()) {
            itemNameText.setText("");
            itemTimeText.setText(CommonBaseUtils.longToTime(data.getCreatetime()));
            itemPriceText.setVisibility(View.GONE);
            itemCouponText.setVisibility(View.GONE);
            payText.setVisibility(View.GONE);
            orderstuText.setText("");
            orderstuText.setBackgroundDrawable(null);
            payText.setTag(null);
            orderstuText.setTag(null);
            helper.itemView.setOnClickListener(null);
            return;
        }
        // Only the first product drives the cover, name and click target of the row.
        CommonProductsBean bean = productsList.get(0);
        if (bean == null) {
            return;
        }
        if (!TextUtils.isEmpty(bean.getIconurl())) {
            iconDranwee.setImageURI(Uri.parse(bean.getIconurl()));
        }
        itemNameText.setText(bean.getProductname());
        itemTimeText.setText(CommonBaseUtils.longToTime(data.getCreatetime()));

        // The price is shown only when positive and is formatted by Double's toString. For
        // example, 9.9 shows as ¥9.9 and 0.0 hides the price view.
        double price = data.getActualprice();
        if (price > 0.0) {
            itemPriceText.setVisibility(View.VISIBLE);
            itemPriceText.setText(String.format("¥%s", price));
        } else {
            itemPriceText.setVisibility(View.GONE);
        }
        MyCouponItem couponItem = data.getCoupon();
        String couponPrice = couponItem != null ? couponItem.getCouponprice() : null;

        if (couponItem != null && !TextUtils.isEmpty(couponPrice)) {
            itemCouponText.setVisibility(View.VISIBLE);
            // The coupon amount is cut at the decimal point without rounding, so "5.50" is shown
            // as 5 and "12" stays 12.
            if (couponPrice != null && couponPrice.contains(".")) {
                couponPrice = couponPrice.substring(0, couponPrice.indexOf("."));
            }
            itemCouponText.setText(String.format("已优惠%s元", couponPrice));
        } else {
            itemCouponText.setVisibility(View.GONE);
        }


        int contenttype = bean.getContenttype();
        if (contenttype == 1 || contenttype == 3) {
            tvFlag.setVisibility(View.GONE);
        } else {
            tvFlag.setVisibility(View.GONE);
        }


        helper.addOnClickListener(R.id.my_order_item_pay_tv);
        helper.addOnClickListener(R.id.my_order_item_orderstu_tv);
        helper.addOnClickListener(R.id.my_order_item_orderno_tv);
        // Tapping the order area copies the order number as it is currently displayed, minus the
        // prefix. For example, text "订单号：A100" copies "A100".
        rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the text-only setText of ClipboardManager, so a plain string is placed on
                // the clipboard.
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if ( orderNoText != null){
                    String text = orderNoText.getText().toString();
                    String copyText= text;
                    if(!TextUtils.isEmpty(text)){
                        copyText = text.replace("订单号：","");
                    }
                    cm.setText(copyText);
                    ToastUtil.showMessage("已复制成功");
                }

            }
        });

        // Tapping the row opens the first product according to its content type. Type 11 opens the
        // training camp detail with source "my-bought". Type 13 opens the bought page with flag 1.
        // Any other type is first marked as already bought and then opened with flag 0.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //商品章节课程
                if (data == null || data.getProducts() == null) {
                    return;
                }
                List<CommonProductsBean> commonProductsBeans = data.getProducts();
                // The order's products are read again at tap time. Empty lists were excluded when
                // the row was bound, so this assumes the list is still non-empty.
                CommonProductsBean commonProductsBean1 = commonProductsBeans.get(0);
                if(commonProductsBean1 == null){
                    return;
                }
                int contenttype = commonProductsBean1.getContenttype();
                switch (contenttype){
                    case 11:
                        KsRouterHelper.trainingCampDetail(String.valueOf(commonProductsBean1.getProductid()),"my-bought");
                        break;
                    case 13:
                        StarterUtils.startActivityOrderBuyed(getContext(),commonProductsBean1,commonProductsBean1.getIconurl(),"my_order",1);
                        break;
                    default:
                        // This changes the shared product bean in the adapter's data, not a copy,
                        // before it is passed on.
                        commonProductsBean1.setAlreadybuy(1);
                        StarterUtils.startActivityOrderBuyed(getContext(),commonProductsBean1,commonProductsBean1.getIconurl(),"my_order",0);
                        break;
                }

                //点击课程封面
                AnalysisBehaviorPointRecoder.my_buyed_click_goods("course",String.valueOf(commonProductsBean1.getProductid()));
                /**
                 *  我的订单中点击课程封面
                 *  后台标签参数：
                 *      content_id：课程id。
                 *      product_id：商品id。
                 *      content_type：fmxly
                 */
                String point = getCommonPointJson(String.valueOf(commonProductsBean1.getContentid()), String.valueOf(commonProductsBean1.getProductid()));
                AnalysisBehaviorPointRecoder.my_order_click_goods(point);

            }
        });

        // Status 1 and 5 show the pay button and a cancel button, both tagged with the order.
        // Status 2 (paid) and 3 (in transaction) show only coloured text. Any other status clears
        // the text. Non-actionable statuses reset the tags to null so a recycled row cannot act on
        // stale data.
        int paystatus = data.getPaystatus();
        switch (paystatus) {
            case 1:
                payText.setVisibility(View.VISIBLE);
                orderstuText.setText("取消");
                orderstuText.setBackgroundResource(R.drawable.rectangle_ccc_corner_bg);
                // White text on the grey rounded background makes the status view look like a
                // button.
                orderstuText.setTextColor(Color.parseColor("#ffffff"));
                payText.setTag(data);
                orderstuText.setTag(data);
                break;
            //2-已付款，3-交易中
            case 2:
                payText.setVisibility(View.GONE);
                orderstuText.setText("已付款");
                orderstuText.setBackgroundDrawable(null);
                orderstuText.setTextColor(Color.parseColor("#82CE6A"));
                payText.setTag(null);
                orderstuText.setTag(null);
                break;
            case 3:
                payText.setVisibility(View.GONE);
                orderstuText.setText("交易中");
                orderstuText.setBackgroundDrawable(null);
                orderstuText.setTextColor(Color.parseColor("#999999"));
                payText.setTag(null);
                orderstuText.setTag(null);
                break;
            case 5:
                payText.setVisibility(View.VISIBLE);
                orderstuText.setText("取消");
                orderstuText.setBackgroundResource(R.drawable.rectangle_ccc_corner_bg);
                orderstuText.setTextColor(Color.parseColor("#ffffff"));
                payText.setTag(data);
                orderstuText.setTag(data);
                break;
            default:
                payText.setVisibility(View.GONE);
                orderstuText.setText("");
                orderstuText.setBackgroundDrawable(null);
                payText.setTag(null);
                orderstuText.setTag(null);
                break;
        }
    }

    /**
     * Builds a Gson JSON string such as
     * {"content_id":"7","product_id":"42","content_type":"fmxly"} for the my_order_* events.
     */
    private String getCommonPointJson(String contentId,String productId){
        JsonObject object = new JsonObject();
        object.addProperty("content_id", contentId);
        object.addProperty("product_id", productId);
        object.addProperty("content_type", "fmxly");
        return object.toString();
    }

    /**
     * 将对应商品的订单刷新为已付款
     *
     * @param productids
     */
    public void notifyItemChangeBuyed(List<Integer> productids) {







        // A null list is ignored. The single-item branch and the loop call the same per-id method,
        // so each id is handled in turn.
        if (productids == null) {
            return;
        }
         if (productids.size()==1){
             int productId = productids.get(0);
             notifyItemChangeBuyed(productId);
         } else {
             for (int i =0;i<productids.size();i++){
                 int productId = productids.get(i);
                 notifyItemChangeBuyed(productId);
             }
         }

    }

    /**
     * Scans the orders in data order and compares each id with the order's first product. The
     * first match gets pay status 2 and is redrawn, which hides its pay and cancel buttons through
     * convert. The loop stops there, so only one order per id changes. Orders without products are
     * skipped.
     */
    public void notifyItemChangeBuyed(int productId) {
        List<MyOrderBeanData.OrderBean> mData = getData();
        if (mData == null || mData.isEmpty()) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            MyOrderBeanData.OrderBean orderBean = mData.get(i);
            List<CommonProductsBean> products = orderBean.getProducts();
            if (products == null || products.isEmpty()) {
                continue;
            }
            CommonProductsBean commonProductsBean = products.get(0);//取第一个
            if (productId == commonProductsBean.getProductid()) {
                orderBean.setPaystatus(2);
                notifyItemChanged(i);
                break;
            }
        }

    }

    /**
     * Confirming dismisses the dialog, starts the cancel request and sends analytics. Dismissing
     * with the negative button changes nothing.
     */
    private void popCancelTip(MyOrderBeanData.OrderBean orderBean) {
        final MaterialDialog materialDialogTip = new MaterialDialog(getContext());
        materialDialogTip.setTitle("提示");
        materialDialogTip.setMessage("你真的要取消吗?");
        materialDialogTip.setPositiveButton("确定", view -> {
            materialDialogTip.dismiss();
            // cancelOrder returns before the server answers, so the cancel analytics below are
            // sent whatever the result.
            cancelOrder(orderBean);

            List<CommonProductsBean> products = orderBean.getProducts();
            if (products == null || products.isEmpty()) {
                return;
            }
            CommonProductsBean commonProductsBean = products.get(0);//取第一个
            if(commonProductsBean == null){
                return;
            }
            //点击取消
            JSONObject object = new JSONObject();
            object.put("product_id", String.valueOf(commonProductsBean.getProductid()));
            AnalysisBehaviorPointRecoder.my_buyed_cancel(object.toString());

            /**
             * 我的订单中点击取消
             * 后台标签参数：
             * 			content_id：课程id。
             * 			product_id：商品id。
             * 			content_type：fmxly
             */
            String point = getCommonPointJson(String.valueOf(commonProductsBean.getContentid()), String.valueOf(commonProductsBean.getProductid()));
            AnalysisBehaviorPointRecoder.my_order_cancel(point);

        });
        materialDialogTip.setNegativeButton("取消", view -> materialDialogTip.dismiss());
        materialDialogTip.show();
    }

    private void cancelOrder(MyOrderBeanData.OrderBean orderBean) {
        // When the user is logged out nothing happens and no message is shown.
        if (!LoginController.isLogined()) {
            return;
        }
        String userId = LoginController.getMasterUser().getUserid();
        String orderNo = orderBean.getOrderno();
        // The request is signed with the md5 of the user id and order number joined by an
        // underscore. For example, user "u1" and order "A100" hash "u1_A100".
        String sign = CommonBaseUtils.md5(userId + "_" + orderNo);

        MyCouponItem couponItem = orderBean.getCoupon();
        // With no coupon an empty coupon id is sent; otherwise the user coupon id is sent as text.
        String coutCouponId = "";
        if (couponItem != null) {
            coutCouponId = couponItem.getUsercouponid() + "";
        }
        if (mService == null) {
            return;
        }
        mService.cancelOrder(orderNo, coutCouponId, sign)
                .subscribe(response -> {
                    if (response != null && response.isOK()) {
                        ToastUtil.showMessage("取消成功");
                        // The adapter position is the data index plus the header count. It must be
                        // computed before the order is removed, because indexOf no longer finds
                        // the order afterwards. For example, one header and data index 2 give
                        // position 3.
                        notifyItemRemoved(getData().indexOf(orderBean) + getHeaderLayoutCount());
                        getData().remove(orderBean);
                    }
                }, e -> {
                    // On failure only a toast is shown and the row stays in the list.
                    ToastUtil.showMessage("取消失败");
                    e.printStackTrace();
                });

    }

}
