/*
 * Shows the signed-in user's orders as a list, one row per order, with each row's first product,
 * price, coupon and payment state. convert() binds each row and stores the order as a view tag;
 * the click listener in innerItemListener reads that tag back to open the product page, start
 * payment, copy the order number or ask to cancel. Cancelling goes through a confirmation dialog,
 * then a signed server request, and on success removes the order from the list.
 * notifyItemChangeBuyed lets outside code mark orders paid after a purchase so their rows redraw
 * in the paid state.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.MyCouponItem;
import com.ks.kaishustory.bean.MyOrderBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.mybuyed.MyBuyDetail;
import com.ks.kaishustory.pages.simple.StoryPlayingActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.PayUiUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import okhttp3.Call;

/**
 *  我的购买 - 全部 - 列表
 */
public class MyOrderRecylcerAdapter extends BaseQuickAdapter<MyOrderBeanData.OrderBean, BaseViewHolder> {


    public Context getContext() {
        return mContext;
    }
    /**
     * These view fields are overwritten on every convert() call, so they only ever point at the
     * views of the row bound most recently.
     */
    private TextView orderNumTv;
    private TextView orderStuteTv;
    private TextView orderTimeTv;
    private SimpleDraweeView orderCoverIv;
    private TextView orderNameTv;
    private TextView orderPayTv;
    private TextView orderPriceTv;//实付金额
    private TextView orderCouponTv;//优惠卡

    private TextView albumTagTv;//专辑标记
    /**
     * The adapter does not hook this listener up itself; whoever owns the list must register it so
     * that row and child clicks reach these methods.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View v, int i) {
            // Both axes grow from 1 to 1.05 and back to 1 over 300 ms, giving the row a short
            // pulse while the detail page opens.
            ObjectAnimator.ofFloat(v, "scaleY", 1F, 1.05F, 1F).setDuration(300).start();
            ObjectAnimator.ofFloat(v, "scaleX", 1F, 1.05F, 1F).setDuration(300).start();
            // The tag was set on the row's item view in convert(), so a row bound with null data
            // has no tag and the click does nothing.
            MyOrderBeanData.OrderBean orderData = (MyOrderBeanData.OrderBean)v.getTag();
            if(orderData != null && orderData.getProducts() != null && !orderData.getProducts().isEmpty()){
                CommonProductsBean productsBean = orderData.getProducts().get(0);
                if(productsBean != null){
                    // The first product is flagged as bought before it is handed to the detail
                    // page, which is opened with the "my-order" source label.
                    productsBean.setAlreadybuy(1);
                    VipProductDetailActivity.startActivityOrderBuyed(getContext(), productsBean,
                            productsBean.getIconurl(), "my-order");
                    AnalysisBehaviorPointRecoder.my_buyed_click_goods(productsBean.getProductname());
                }
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemChildClick(adapter, view, position);
            // convert() gives the pay and status views an order tag only while the order is unpaid
            // (status 1 or 5), so for any other status these two branches find a null tag and
            // ignore the click.
            if (view.getId() == R.id.my_order_item_pay_tv) {
                //跳转到支付页面
                MyOrderBeanData.OrderBean orderData = (MyOrderBeanData.OrderBean) view.getTag();
                if (orderData != null) {
                    // The context is cast to Activity here, so the adapter must have been created
                    // with an Activity for payment to open.
                    PayUiUtils.paySelectSheet((Activity) getContext(), orderData);
                    List<CommonProductsBean> productDatas = orderData.getProducts();
                    if (productDatas != null && !productDatas.isEmpty()) {
                        CommonProductsBean productData = productDatas.get(0);
                        if (productData != null) {
                            AnalysisBehaviorPointRecoder.my_buyed_buy(productData.getProductname());
                        }
                    }
                }

            } else if (view.getId() == R.id.my_order_item_orderstu_tv) {
                MyOrderBeanData.OrderBean orderData = (MyOrderBeanData.OrderBean) view.getTag();
                if (orderData != null) {
                    popCancelTip(orderData);
                }

            } else if (view.getId() == R.id.my_order_item_orderno_tv) {
                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                TextView tvv = (TextView) view;
                // convert() writes the number as "订单号:" plus the order number, so removing that
                // prefix leaves only the number on the clipboard.
                cmb.setText(tvv.getText().toString().replace("订单号:", ""));
                ToastUtil.showMessage("订单号已复制到剪切板");
            }
        }
    };

    public MyOrderRecylcerAdapter(Context context) {
        // The list starts with no data, and the context argument is not used here.
        super(R.layout.rrr_item_my_orderlist, null);
    }

    //跳转到故事
    private void jumpToStory(CommonProductsBean commonProductsBean) {
        // The story is played as a one-item playlist starting at index 0, with no album set,
        // before the player screen is opened.
        if(commonProductsBean == null){return;}
        if(commonProductsBean.getParam() != null && commonProductsBean.getParam().storyvalue != null){
            StoryBean storyBean = commonProductsBean.getParam().storyvalue;
            PlayingControlHelper.setAblumBean(null);
            PlayingControlHelper.setTitle(storyBean.getStoryname());
            List<StoryBean> storys = new ArrayList<StoryBean>();
            storys.add(storyBean);
            PlayingControlHelper.setPlayingList(storys);
            PlayingControlHelper.setPlayFrom(0);
            PlayingControlHelper.play(getContext());
            CommonUtils.startActivity(StoryPlayingActivity.class, getContext());
        }
    }

    //跳转到专辑
    private void jumpToAblum(CommonProductsBean commonProductsBean) {
        // The album detail page opens only when the product carries album data with an id above
        // zero; anything else is ignored.
        if(commonProductsBean == null){return;}
        if(commonProductsBean.getParam() != null && commonProductsBean.getParam().ablumvalue != null){
            AblumBean ablumBean = commonProductsBean.getParam().ablumvalue;
            if(ablumBean != null && ablumBean.getAblumid() > 0){
                MyBuyDetail.startActivity(getContext(), commonProductsBean, ablumBean);
            }
        }
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyOrderBeanData.OrderBean data) {
        orderNumTv = (TextView) baseViewHolder.getView(R.id.my_order_item_orderno_tv);
        orderStuteTv = (TextView) baseViewHolder.getView(R.id.my_order_item_orderstu_tv);
        orderCoverIv = (SimpleDraweeView) baseViewHolder.getView(R.id.my_order_item_cover_iv);
        orderNameTv = (TextView) baseViewHolder.getView(R.id.my_order_item_name_tv);
        orderTimeTv = (TextView) baseViewHolder.getView(R.id.my_order_item_time_tv);
        orderPayTv = (TextView) baseViewHolder.getView(R.id.my_order_item_pay_tv);
        orderPriceTv = (TextView) baseViewHolder.getView(R.id.my_order_item_price_tv);
        orderCouponTv = (TextView) baseViewHolder.getView(R.id.my_order_item_coupon_tv);
        albumTagTv = (TextView) baseViewHolder.getView(R.id.tv_flag); //专辑标记

        // Only the first product of an order is shown; if the order has no products, only the
        // order number is filled in.
        if(data != null){
            baseViewHolder.itemView.setTag(data);
            orderNumTv.setText("订单号:" + data.getOrderno());
            List<CommonProductsBean> productDatas = data.getProducts();
            if(productDatas != null && !productDatas.isEmpty()){
                CommonProductsBean productData = productDatas.get(0);
                if(productData != null){

                    //图片
                    if(!TextUtils.isEmpty(productData.getIconurl())){
                        orderCoverIv.setImageURI(Uri.parse(productData.getIconurl()));
                    }
                    //商品名称
                    orderNameTv.setText(productData.getProductname());
                    //时间
                    orderTimeTv.setText(CommonUtils.longToTime(data.getCreatetime())); //时间戳
                    //实付金额
                    double priceNum = data.getActualprice();
                    // A price of 0 or below hides the field; 9.9, for example, shows as "¥9.9".
                    if(priceNum > 0){
                        orderPriceTv.setVisibility(View.VISIBLE);
                        orderPriceTv.setText("¥" + priceNum);
                    }else{
                        orderPriceTv.setVisibility(View.GONE);
                    }
                    //优惠券
                    MyCouponItem couponItem = data.getCoupon();
                    String couponPriceText = couponItem != null ? couponItem.getCouponprice() : null;
                    if(couponItem != null && !TextUtils.isEmpty(couponPriceText)){
                        orderCouponTv.setVisibility(View.VISIBLE);
                        String showCouponPrice = couponPriceText;
                        // Everything after the first dot is cut off, so a coupon price of "5.50"
                        // shows as "已优惠5元", while "10" stays "已优惠10元".
                        if(couponPriceText.contains(".")){
                            int dianIndex = couponPriceText.indexOf(".");
                            showCouponPrice = couponPriceText.substring(0, dianIndex);
                        }
                        orderCouponTv.setText("已优惠" + showCouponPrice + "元");
                    }else{
                        orderCouponTv.setVisibility(View.GONE);
                    }
                    //专辑标记
                    int contentType = productData.getContenttype();
                    if(contentType == 1 || contentType == 3){
                        albumTagTv.setVisibility(View.GONE);
                    }else{
                        albumTagTv.setVisibility(View.GONE);
                    }
                    //事件处理
                    baseViewHolder.addOnClickListener(R.id.my_order_item_pay_tv);
                    baseViewHolder.addOnClickListener(R.id.my_order_item_orderstu_tv);
                    baseViewHolder.addOnClickListener(R.id.my_order_item_orderno_tv);
                    //支付状态
                    int payStatus = data.getPaystatus();
                    // Statuses 1 and 5 show a pay button and a cancel button and carry the order
                    // as a tag. Status 2 shows a green paid label, status 3 shows a grey
                    // in-progress label, and any other status shows an empty label; in all of
                    // these the tags are cleared.
                    switch (payStatus){
                        case 1: //未支付
                        case 5:
                            orderPayTv.setVisibility(View.VISIBLE);
                            orderStuteTv.setText("取消");
                            orderStuteTv.setBackgroundResource(R.drawable.rectangle_ccc_corner_bg);
                            orderStuteTv.setTextColor(Color.parseColor("#ffffff"));
                            orderPayTv.setTag(data);
                            orderStuteTv.setTag(data);
                            break;
                        case 2://支付成功
                            orderPayTv.setVisibility(View.GONE);
                            orderStuteTv.setText("已付款");
                            orderStuteTv.setBackgroundDrawable(null);
                            orderStuteTv.setTextColor(Color.parseColor("#82CE6A"));
                            orderPayTv.setTag(null);
                            orderStuteTv.setTag(null);
                            break;
                        case 3://交易中...
                            orderPayTv.setVisibility(View.GONE);
                            orderStuteTv.setText("交易中");
                            orderStuteTv.setBackgroundDrawable(null);
                            orderStuteTv.setTextColor(Color.parseColor("#999999"));
                            orderPayTv.setTag(null);
                            orderStuteTv.setTag(null);
                            break;
                        default:
                            orderPayTv.setVisibility(View.GONE);
                            orderStuteTv.setText("");
                            orderStuteTv.setBackgroundDrawable(null);
                            orderPayTv.setTag(null);
                            orderStuteTv.setTag(null);
                    }
                }
            }
        }
    }

    /**
     * 商品支付成功，刷新数据
     */
    public void notifyItemChangeBuyed(List<Integer> productids) {
        // A null list is ignored and an empty list does nothing. Each id is handled on its own, so
        // a repeated id is just searched for twice.
        if(productids != null){
            if(productids.size() == 1){
                notifyItemChangeBuyed(productids.get(0));
            }else{
                for(int m = 0; m < productids.size(); m ++){
                    int mid = productids.get(m);
                    notifyItemChangeBuyed(mid);
                }
            }
        }
    }

    /**
     * 商品支付成功，刷新数据
     */
    public void notifyItemChangeBuyed(int tempProductid) {
        // Only the first product of each order is compared with the id. The first matching order
        // is set to status 2 and redrawn, and the search then stops, so later orders with the same
        // product are left unchanged.
        List<MyOrderBeanData.OrderBean> orderList = getData();
        if(orderList != null && !orderList.isEmpty()){
            for (int i = 0; i < orderList.size(); i++) {
                MyOrderBeanData.OrderBean item = orderList.get(i);
                List<CommonProductsBean> payList = item.getProducts();
                if(payList == null || payList.isEmpty()){
                    //没有商品了
                    continue;
                }
                CommonProductsBean productsBean = payList.get(0);
                int productId = productsBean.getProductid();
                if (tempProductid == productId) {
                    item.setPaystatus(2);
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * 弹出取消提示
     */
    private void popCancelTip(final MyOrderBeanData.OrderBean orderData){
        // Confirming closes the dialog, sends the cancel request and logs the first product's
        // name. The negative button only closes the dialog.
        final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("你真的要取消吗?");
        mMaterialDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
                cancelOrder(orderData);
                List<CommonProductsBean> productDatas = orderData.getProducts();
                if (productDatas != null && !productDatas.isEmpty()) {
                    CommonProductsBean productData = productDatas.get(0);
                    if (productData != null) {
                        AnalysisBehaviorPointRecoder.my_buyed_cancel(productData.getProductname());
                    }
                }
            }
        });
        mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.show();
    }

    /**
     * 取消订单
     */
    private void cancelOrder(final MyOrderBeanData.OrderBean orderData) {
        // When no user is signed in, the request is skipped and nothing is shown to the user.
        if (KaishuApplication.isLogined()) {
            MasterUser userData = KaishuApplication.getMasterUser();
            String userId = userData.getUserid();
            String orderNum = orderData.getOrderno();
            // The signature is the MD5 of user id, underscore and order number; for user "u1" and
            // order "A100" the input is "u1_A100".
            String toSignText = userId + "_" + orderNum;
            String md5Sign = CommonUtils.md5(toSignText);
            //优惠卷 选填
            String couponId = "";
            MyCouponItem couponItem = orderData.getCoupon();
            if (couponItem != null) {
                couponId = "" + couponItem.getUsercouponid();
            }
            HttpRequestHelper.cancelOrder(orderNum, couponId, md5Sign, new StringCallbackRequestCall() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.showMessage("取消失败");
                }

                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                    PublicUseBean commonData = PublicUseBean.parse(response);
                    if (commonData != null && commonData.errcode == 0) {
                        ToastUtil.showMessage("取消成功");
                        // 去除
                        notifyItemRemoved(getData().indexOf(orderData) + getHeaderLayoutCount());
                        getData().remove(orderData);
                    } else {
                        ToastUtil.showMessage("取消失败");
                    }
                    return commonData;
                }
            });
        }
    }

}
