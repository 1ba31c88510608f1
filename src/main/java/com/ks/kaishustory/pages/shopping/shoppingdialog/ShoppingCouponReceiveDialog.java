/*
 * Shows the product page's coupon list in a bottom sheet and lets a logged-in user claim a coupon
 * by tapping its obtain button. setCouponRecycleView builds a fresh adapter, publishes it through
 * the static field and wires the claim flow, while setAdapterData fills whichever adapter is
 * published, so list data arrives separately from list setup. After a claim request, whether it
 * succeeds or fails, ShoppingRefreshCoupon is posted on the event bus with the shown SKU id; the
 * list items themselves are not changed here.
 */
package com.ks.kaishustory.pages.shopping.shoppingdialog;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingCommonResultBean;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailCouponBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingPromotionTicketMultiItem;
import com.ks.kaishustory.event.ShoppingRefreshCoupon;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingCouponAdapter;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.List;

/**
 * @description 优惠券领取
 */
public class ShoppingCouponReceiveDialog {

    /**
     * Static, so setAdapterData always feeds the adapter from the most recent setCouponRecycleView
     * call. It is null until the first one, and while that call's list is detached from its window.
     */
    private static ShoppingCouponAdapter adapter;//红包领取

    /**
     * Builds the sheet, wires its list through setCouponRecycleView and shows it; items reach that
     * list through setAdapterData.
     */
    public static void popCouponDialog(final Activity context, int productId) {
        if(context == null ){
            return ;
        }
        ViewHolder viewHolder = new ViewHolder(R.layout.shopping_dialog_coupon_select);
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(viewHolder)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                    }
                })
                .setOnCancelListener(null)
                .setExpanded(false)// 这里设置高度
                .setCancelable(true)  // false 会按不会退出
                .create();

        setCouponRecycleView((RecyclerView) dialog.findViewById(R.id.review_list),context);
        // The close button only dismisses; the dismiss listener is empty, so the static adapter
        // stays published until the list is detached from its window.
        dialog.findViewById(R.id.sdv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Works for any RecyclerView and activity, not just this dialog: each call gets a vertical
     * layout, a new adapter and the claim handling. A null argument makes it return without
     * touching the static adapter.
     */
    public static void setCouponRecycleView(RecyclerView review_list, final Activity context) {
        if(review_list == null || context == null){
            return;
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        review_list.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        final ShoppingCouponAdapter couponAdapter = new ShoppingCouponAdapter(context);
        adapter = couponAdapter;
        // Ties the static field to this list's window lifetime: detaching clears it only if it
        // still holds this list's adapter, so an older list going away cannot clear a newer one,
        // and reattaching restores it only when no other adapter has taken its place.
        review_list.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (adapter == null) {
                    adapter = couponAdapter;
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (adapter == couponAdapter) {
                    adapter = null;
                }
            }
        });

        review_list.addOnItemTouchListener(new BaseAdapterOnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, int position) {
                if (view.getId() == R.id.tv_obtain) {
                        Object tag = view.getTag();
                        // The claim data rides on the button's tag; a missing tag or one of
                        // another type makes the tap do nothing.
                        if(tag != null && tag instanceof ShoppingPromotionTicketMultiItem){
                            final ShoppingPromotionTicketMultiItem item = (ShoppingPromotionTicketMultiItem) tag;
                            final ShoppingPDetailCouponBeanData.ShoppingDetailCouponBean mShoppingDetailCouponBean = item.mShoppingDetailCouponBean;
                            // Only unclaimed coupons start a claim; taps on coupons reported as
                            // received or robbed fall into the empty branches below and do
                            // nothing.
                            if (mShoppingDetailCouponBean != null && mShoppingDetailCouponBean.isUnReceive()) {

                                ShoppingProductDetailActivity fragment = (ShoppingProductDetailActivity) context;
                                if(fragment != null){
                                    // The tap is logged before the login check, so taps by
                                    // logged-out users are counted too.
                                    fragment.popup_click_PT("select_ticket", "coupon_click", mShoppingDetailCouponBean.getCouponCode());
                                }
                                // A claim needs both a login and a non-empty master user id; a
                                // logged-in user without that id gets neither a request nor the
                                // login screen.
                                if(LoginController.isLogined() && !TextUtils.isEmpty(LoginController.getMasterUserId())){
                                    //领取
                                    ShoppingHttpRequestHelper.shoppingPromotionReceive(item.mShoppingDetailCouponBean.getCouponCode(), item.mShoppingDetailCouponBean.getPromotionId(),new StringCallbackRequestCall<ShoppingCommonResultBean>(){
                                        @Override
                                        public PublicUseBean onResponse(ShoppingCommonResultBean shoppingCommonResultBean) {
                                            if(shoppingCommonResultBean != null && shoppingCommonResultBean.isOK() ){
                                                ToastUtil.showMessage("领取成功");
                                                ShoppingProductDetailActivity fragment = (ShoppingProductDetailActivity) context;
                                                // The refresh event is posted only when the page
                                                // shows a SKU with a positive id, e.g. an id of 0
                                                // posts nothing.
                                                if(fragment != null && fragment.getShowSku() != null && fragment.getShowSku().getSkuId()>0){
                                                    BusProvider.getInstance().post(new ShoppingRefreshCoupon(fragment.getShowSku().getSkuId()));
                                                }
                                            }
                                            return super.onResponse(shoppingCommonResultBean);
                                        }

                                        @Override
                                        public void onError(ApiException e) {
                                            // A failed claim posts the same refresh event as a
                                            // successful one, after the base error handling has
                                            // run.
                                            super.onError(e);
                                            ShoppingProductDetailActivity fragment = (ShoppingProductDetailActivity) context;
                                            if(fragment != null && fragment.getShowSku() != null && fragment.getShowSku().getSkuId()>0){
                                                BusProvider.getInstance().post(new ShoppingRefreshCoupon(fragment.getShowSku().getSkuId()));
                                            }
                                        }
                                    });

                                }else if(!LoginController.isLogined()){
                                    KsRouterHelper.loginByPhone(0);
                                    return;
                                }
                            } else if(mShoppingDetailCouponBean != null && mShoppingDetailCouponBean.isReceived()){
                            } else if(mShoppingDetailCouponBean != null && mShoppingDetailCouponBean.isRobbed()) {

                            }
                        }
                }
            }
        });
        // At this point the static field holds couponAdapter, assigned a few lines above.
        review_list.setAdapter(adapter);
    }

    /**
     * Does nothing while no adapter is published. Otherwise the update is posted to a Handler
     * bound to the calling thread's Looper, so this has to be called from a thread that has one,
     * such as the main thread.
     */
    public static void setAdapterData(List<ShoppingPromotionTicketMultiItem> shoppingPromotionTicketMultiItems){

        if(adapter != null){
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try{
                        // The static field is read again when the runnable runs, and any exception
                        // from the update is printed instead of being thrown.
                        adapter.setNewData(shoppingPromotionTicketMultiItems);
                        adapter.notifyDataSetChanged();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

        }
    }
}
