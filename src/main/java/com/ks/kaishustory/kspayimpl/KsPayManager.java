/*
 * Single entry point for the pay flows: each method builds one pay UI builder, gives it the
 * activity, the item being bought and a pay-method factory of the matching kind, and shows it at
 * once. Apart from the singleton the manager holds no state, and all the work happens in the
 * builders. Member flows use MemberPayMethodFactory, product and product gift card flows use
 * ProductPayMethodFactory, member gift cards use MemberGiftCardPayMethodFactory and recharge uses
 * ChargePayMethodFactory.
 */
package com.ks.kaishustory.kspayimpl;

import android.app.Activity;

import com.ks.kaishustory.base.activity.AbstractLifecycleActivity;
import com.ks.kaishustory.bean.ChargePlanItem;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MemberGiftCardBuyBean;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.kspay.inter.impl.ChargePayMethodFactory;
import com.ks.kaishustory.kspay.inter.impl.MemberGiftCardPayMethodFactory;
import com.ks.kaishustory.kspay.inter.impl.MemberPayMethodFactory;
import com.ks.kaishustory.kspay.inter.impl.ProductPayMethodFactory;
import com.ks.kaishustory.kspayimpl.giftbuy.PayGiftCardUIBuilder;
import com.ks.kaishustory.kspayimpl.giftbuy.PayMemberCardGiftUIBuilder;
import com.ks.kaishustory.kspayimpl.giftbuy.PayMemberH5CardGiftUIBuilder;
import com.ks.kaishustory.kspayimpl.inter.PayHasPerPackInfoWindowCallBack;
import com.ks.kaishustory.kspayimpl.inter.PayWindowCallBack;
import com.ks.kaishustory.kspayimpl.memberbuy.PayMemberH5UIBuilder;
import com.ks.kaishustory.kspayimpl.memberbuy.PayMemberUIBuilder;
import com.ks.kaishustory.kspayimpl.memberbuy.PayMemberUIByPerPackInfoBuilder;
import com.ks.kaishustory.kspayimpl.productbuy.PayProductH5UIBuilder;
import com.ks.kaishustory.kspayimpl.productbuy.PayProductUIBuilder;
import com.ks.kaishustory.kspayimpl.recharge.ChargeUIBuilder;

public final class KsPayManager {
    /**
     * Created once by getKsPayManager and never reset.
     */
    private static KsPayManager ksPayManager;
    /**
     * Private, so getKsPayManager is the only way to obtain an instance.
     */
    private KsPayManager(){}

    /**
     * Double-checked creation: the outer check skips locking once the instance exists, and the
     * inner check under the class lock stops two threads that both saw null from creating two
     * instances.
     */
    public static KsPayManager getKsPayManager(){
        if(ksPayManager==null){
            synchronized (KsPayManager.class){
                if(ksPayManager==null){
                    ksPayManager=new KsPayManager();
                }
            }
        }
        return ksPayManager;
    }

    /**
     * 购买VIP
     * @param activity
     * @param vipBean
     */
    public void payForMemberCardBuy(Activity activity, MemberOpenPageBean.VipPackageBean vipBean){
        // Native member purchase; the builder receives only the package bean and the activity.
        new PayMemberUIBuilder.Builder()
                .withVipPackageBean(vipBean)
                .withActivity(activity)
                .withPayFactory(new MemberPayMethodFactory()).build().show();
    }

    /**
     * 充值
     * @param activity
     * @param chargePlanItem
     * @param sourceCode
     */
    public void payForCharge(Activity activity, ChargePlanItem chargePlanItem, String sourceCode) {
        // The cast throws ClassCastException unless the activity is an AbstractLifecycleActivity,
        // while the other flows accept any Activity; sourceCode is passed through whthSourceCode.
        new ChargeUIBuilder.Builder()
                .withActivity((AbstractLifecycleActivity) activity)
                .withChargePlanItem(chargePlanItem)
                .withPayFactory(new ChargePayMethodFactory())
                .whthSourceCode(sourceCode)
                .build().show();
    }

    /**
     * 购买VIP H5
     * @param activity
     * @param vipBean
     * @param navito
     */
    public void payForH5MemberCardBuy(Activity activity, MemberOpenPageBean.VipPackageBean vipBean,String payType,String navito){
        // Uses the same factory as the native member flow; payType and navito go to withPayType
        // and withOrderChannel.
        new PayMemberH5UIBuilder.Builder()
                .withActivity(activity)
                .withVipPackageBean(vipBean)
                .withPayType(payType)
                .withOrderChannel(navito)
                .withPayFactory(new MemberPayMethodFactory()).build().show();
    }

    /**
     * 购买商品
     * @param activity
     * @param commonProductsBean
     */
    public void payForProductBuy(Activity activity,CommonProductsBean commonProductsBean,int considerChannel) {
        // considerChannel is passed through unchanged; payForProductBuyWithCallBack uses the same
        // builder and adds window callbacks.
        new PayProductUIBuilder.Builder()
                .withActivity(activity)
                .withCommonProductsBean(commonProductsBean)
                .withPayFactory(new ProductPayMethodFactory())
                .withConsiderChannel(considerChannel)
                .build().show();
    }

    /**
     * 购买商品 H5
     * @param activity
     * @param commonProductsBean
     */
    public void payForH5ProductBuy(Activity activity,CommonProductsBean commonProductsBean,String payType,int couponCount){
        // Differs from payForProductBuy by taking a payType string and a coupon count instead of a
        // channel.
        new PayProductH5UIBuilder.Builder()
                .withActivity(activity)
                .withCommonProductsBean(commonProductsBean)
                .withPayFactory(new ProductPayMethodFactory())
                .withPayType(payType)
                .withCoupon(couponCount)
                .build().show();
    }

    /**
     * 购买商品礼品卡
     * @param activity
     * @param count
     */
    public void payForGiftCardBuy(Activity activity, CommonProductsBean commonProductsBean, int count, String giftCardTitle) {
        // The product gift card flow reuses ProductPayMethodFactory and adds a buy count and the
        // card title as gift content.
        new PayGiftCardUIBuilder.Builder()
                .withActivity(activity)
                .withCommonProductsBean(commonProductsBean)
                .withPayFactory(new ProductPayMethodFactory())
                .withBuyCount(count)
                .withGiftContent(giftCardTitle)
                .build().show();
    }

    /**
     * 购买会员礼品卡
     * @param activity
     * @param count
     */
    public void payForMemberGiftCardBuy(Activity activity, MemberGiftCardBuyBean cardBuyBean, int count) {
        // The member gift card flow has its own factory and passes the buy count to the builder.
        new PayMemberCardGiftUIBuilder.Builder()
                .withActivity(activity)
                .withMemberGiftCardBean(cardBuyBean)
                .withPayFactory(new MemberGiftCardPayMethodFactory())
                .withBuyCount(count)
                .build().show();
    }

    /**
     * 购买会员礼品卡 H5
     * @param activity
     * @param count
     */
    public void payForH5MemberGiftCardBuy(Activity activity, MemberGiftCardBuyBean cardBuyBean, int count, String payType) {
        // Same as payForMemberGiftCardBuy but with the H5 builder and a payType string.
        new PayMemberH5CardGiftUIBuilder.Builder()
                .withActivity(activity)
                .withMemberGiftCardBean(cardBuyBean)
                .withPayFactory(new MemberGiftCardPayMethodFactory())
                .withBuyCount(count)
                .withPayType(payType)
                .build().show();
    }

    /**
     * 购买商品，带窗口回调
     * @param activity
     * @param commonProductsBean
     * @param considerChannel
     */
    public void payForProductBuyWithCallBack(Activity activity,CommonProductsBean commonProductsBean,
                                             int considerChannel,
                                             boolean hasPackPerInfo,
                                             PayWindowCallBack payWindowCallBack,
                                             PayHasPerPackInfoWindowCallBack payWindowCallBackAdver) {
        // Same builder as payForProductBuy, plus the hasPackPerInfo flag and two window callbacks,
        // which are passed on as given.
        new PayProductUIBuilder.Builder()
                .withActivity(activity)
                .withCommonProductsBean(commonProductsBean)
                .withHasPackPerInfo(hasPackPerInfo)
                .withPayFactory(new ProductPayMethodFactory())
                .withWindowActionCallBack(payWindowCallBack)
                .withWindowActionInfoAdverCallBack(payWindowCallBackAdver)
                .withConsiderChannel(considerChannel)
                .build().show();
    }

    /**
     * 有权益包信息时购买会员
     * @param activity
     * @param commonProductsBean
     */
    public void hasPerPackInfoBuyMember(Activity activity,CommonProductsBean commonProductsBean,String vipType) {
        // Unlike the other flows, vipType is passed to show() rather than to the builder, and the
        // product bean goes through withCommonProductBean.
        new PayMemberUIByPerPackInfoBuilder.Builder()
                .withActivity(activity)
                .withCommonProductBean(commonProductsBean)
                .withPayFactory(new MemberPayMethodFactory())
                .build().show(vipType);
    }
}
