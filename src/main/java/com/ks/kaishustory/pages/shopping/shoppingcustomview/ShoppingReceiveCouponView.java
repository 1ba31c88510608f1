/*
 * Shows a summary line of the coupons available for the SKU currently shown on the product detail
 * page, and opens the coupon dialog on tap. A tap or a bus refresh event calls request, which
 * reads the current SKU from the hosting activity and fetches its coupon list. Each fetch clears
 * the shared item list and the promotion flag. When the response arrives, the view hides itself if
 * there are no coupons. Otherwise a background pass builds dialog items plus a text made of at
 * most two coupon names, and the list and text are applied on the main thread. The view listens on
 * the event bus only while it is attached to a window.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailCouponBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailSku;
import com.ks.kaishustory.bean.shopping.ShoppingPromotionTicketMultiItem;
import com.ks.kaishustory.event.ShoppingRefreshCoupon;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.pages.shopping.shoppingdialog.ShoppingCouponReceiveDialog;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ShoppingReceiveCouponView extends RelativeLayout {
    private TextView tv_coupon_current;
    private ShoppingPDetailCouponBeanData mShoppingCouponBeanData;

    /**
     * Holds the dialog items from the latest fetch. It is cleared when a request starts and
     * refilled on the main thread when the pass completes.
     */
    private List<ShoppingPromotionTicketMultiItem> promotionTicketMultiItems=new ArrayList<>();

    /**
     * Set to false when a request starts, and to true only once a successful response has at least
     * one coupon. While a request is in flight it reads false.
     */
    private boolean isHavePromotion=false;//是否有优惠卷

    public ShoppingReceiveCouponView(Context context) {
        super(context);
    }

    public ShoppingReceiveCouponView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.shopping_receive_coupon_view, this, true);
        tv_coupon_current=findViewById(R.id.tv_coupon_current);

        // Opens the dialog first, then refetches, so the dialog receives fresh items through
        // setAdapterData when the fetch completes.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popCouponDialog();
                request();

                // The cast assumes the view sits inside ShoppingProductDetailActivity. The tap is
                // then recorded with the "get_ticket" key.
                ShoppingProductDetailActivity curActivity= (ShoppingProductDetailActivity) getContext();
                if(curActivity!=null){
                    curActivity.button_click_PT("get_ticket");
                }

            }
        });
    }

    public ShoppingReceiveCouponView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void popCouponDialog(){
        ShoppingProductDetailActivity shoppingProductDetailActivity= (ShoppingProductDetailActivity) getContext();
        if(shoppingProductDetailActivity!=null){
            ShoppingPDetailSku shoppingPDetailSku=shoppingProductDetailActivity.getShowSku();
            // The dialog opens only for a known SKU with a positive id.
            if(shoppingPDetailSku!=null&&shoppingPDetailSku.getSkuId()>0){
                ShoppingCouponReceiveDialog.popCouponDialog((Activity) getContext(),shoppingPDetailSku.getSkuId());
            }
        }
    }


    //设置显示数据 - 方便刷新
    public void request(){
        ShoppingProductDetailActivity shoppingProductDetailActivity= (ShoppingProductDetailActivity) getContext();
        if(shoppingProductDetailActivity!=null){
            ShoppingPDetailSku shoppingPDetailSku=shoppingProductDetailActivity.getShowSku();
            if(shoppingPDetailSku!=null&&shoppingPDetailSku.getSkuId()>0){
                requetPromotionListData(shoppingPDetailSku.getSkuId());
            }
        }
    }


    /**
     * Clears state before the call, so an earlier result does not survive a new fetch.
     */
    private void requetPromotionListData(long skuId){
        isHavePromotion=false;
        promotionTicketMultiItems.clear();

        ShoppingHttpRequestHelper.shoppingCouponListBySku(skuId,new StringCallbackRequestCall<ShoppingPDetailCouponBeanData>() {

            @Override
            public PublicUseBean onResponse(ShoppingPDetailCouponBeanData response) {

                // A null or non-OK response changes neither the visibility nor the text.
                if(response!=null&&response.isOK()){
                    mShoppingCouponBeanData=response;

                    // A null or empty coupon list hides the whole view and leaves isHavePromotion
                    // false.
                    if(mShoppingCouponBeanData.resultList==null||mShoppingCouponBeanData.resultList.size()==0){
                        ShoppingReceiveCouponView.this.setVisibility(GONE);
                        return super.onResponse(response);
                    }

                    isHavePromotion=true;

                    ShoppingReceiveCouponView.this.setVisibility(VISIBLE);

                    //设置显示Text
                    final StringBuilder stringBuilder=new StringBuilder();
                    final ShoppingPDetailCouponBeanData couponData=response;
                    final List<ShoppingPromotionTicketMultiItem> newItems=new ArrayList<>();

                    // The source emits no items, only completion. The loop runs on a new thread,
                    // and the results are handed to the main thread in the completion action.
                    Observable.create(new ObservableOnSubscribe<Integer>() {
                        @Override
                        public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                            // Caps the names shown at two. For example, with 5 coupons the text
                            // holds the first 2 names, while all 5 are turned into items.
                            int emitterCount= couponData.resultList.size()<=2?couponData.resultList.size():2;
                            int curCount=0;
                            for(int i=0;i<couponData.resultList.size();i++){
                                ShoppingPDetailCouponBeanData.ShoppingDetailCouponBean shoppingDetailCouponBean=couponData.resultList.get(i);
                                String couponName=shoppingDetailCouponBean.getCouponName();
                                String showCouponName=shoppingDetailCouponBean.getShowCouponName();

                                ShoppingPromotionTicketMultiItem multiItem=ShoppingPromotionTicketMultiItem.createItemType(shoppingDetailCouponBean);
                                // Coupons for which createItemType returns null are left out of
                                // the dialog list but can still add a name.
                                if(multiItem!=null){
                                    newItems.add(multiItem);
                                }

                                curCount++;
                                if(curCount<=emitterCount){//只增加2个优惠卷
                                    // The display name is used when present. Otherwise the plain
                                    // coupon name is used. Each name is followed by a space.
                                    if(TextUtils.isEmpty(showCouponName)){
                                        stringBuilder.append(couponName).append(" ");
                                    }else{
                                        stringBuilder.append(showCouponName).append(" ");
                                    }
                                }

                            }
                            e.onComplete();
                        }
                    }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    }, new Action() {
                        // Runs on the main thread, so replacing the shared list and setting the
                        // text do not race with the UI.
                        @Override
                        public void run() throws Exception {

                            //设置数据
                            promotionTicketMultiItems.clear();
                            promotionTicketMultiItems.addAll(newItems);
                            ShoppingCouponReceiveDialog.setAdapterData(promotionTicketMultiItems);
                            if(tv_coupon_current!=null){
                                tv_coupon_current.setText(stringBuilder.toString());
                            }
                        }
                    });

                }


                return super.onResponse(response);
            }
        });
    }

    /**
     * True once the latest successful fetch found coupons. Read right after request, it is still
     * false.
     */
    public boolean isHavePromotion() {
        return isHavePromotion;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers only while attached, so detached views stop receiving refresh events.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Sets the line directly. The next completed fetch overwrites it.
     */
    public void setInfo(String info){
        if(tv_coupon_current==null){
            return;
        }

        tv_coupon_current.setText(info);
    }

    @Subscribe
    public void onEventRefresh(ShoppingRefreshCoupon refresh){
        ShoppingProductDetailActivity shoppingProductDetailActivity= (ShoppingProductDetailActivity) getContext();
        // Ignores the event unless the activity shows a SKU with a positive id.
        if(shoppingProductDetailActivity==null||shoppingProductDetailActivity.getShowSku()==null||shoppingProductDetailActivity.getShowSku().getSkuId()<=0){ return;}
        // Refetches only when the event names the same positive SKU id that is on screen. Events
        // for other SKUs are ignored.
        if(refresh!=null&&refresh.getCurSkuId()>0&&shoppingProductDetailActivity.getShowSku().getSkuId()==refresh.getCurSkuId()){
            LogUtil.e("刷新 优化券 " + refresh.getCurSkuId());
            request();
        }
    }
}
