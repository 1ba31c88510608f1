/*
 * Declares payment requests as an interface returning RxJava Observables. It covers order creation
 * and top-up per pay channel, paying again on an existing order, pay-status and balance queries,
 * and lookups such as product coupons. Each channel's calls return that channel's own parameter
 * type (Ali, WeChat, Huawei, KB).
 */
package com.ks.kaishustory.presenter.repository;

import com.ks.kaishustory.bean.ChargePayResultParam;
import com.ks.kaishustory.bean.CheckCardBuyBean;
import com.ks.kaishustory.bean.CmbPayRemarkBean;
import com.ks.kaishustory.bean.HomeUfoBean;
import com.ks.kaishustory.bean.MemberGiftBuyPayParamData;
import com.ks.kaishustory.bean.MyCouponItem;
import com.ks.kaishustory.bean.PayAdeverData;
import com.ks.kaishustory.bean.PayParamData;
import com.ks.kaishustory.bean.PayResultCampInfo;
import com.ks.kaishustory.bean.ProductPackageData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.member.MemberBuyParamData;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.bean.payment.AliPayParamData;
import com.ks.kaishustory.bean.payment.HuaweiPayParamData;
import com.ks.kaishustory.bean.payment.KBPayParamData;
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.bean.payment.WePayParamData;

import io.reactivex.Observable;

import java.util.List;

public interface PaymentRepository {

    Observable<CheckCardBuyBean> getCheckCardBuyData(int productId);

    /**
     * faceUrl, coverUrl, describe and channelByAppStore are four Strings in a row, so the compiler
     * does not check their order.
     */
    Observable<MemberGiftBuyPayParamData> getOrderMemberGiftBuy(int productId, int payType, int count, int coverId,String faceUrl, String coverUrl, String describe, String channelByAppStore);

    /**
     * The top-up amount is a String; chargeWechat and chargeHuawei take the same pair, while the
     * generic charge adds an int payMode.
     */
    Observable<AliPayParamData> chargeAli(String payMoney, String channel);

    Observable<WePayParamData> chargeWechat(String payMoney, String channel);

    Observable<HuaweiPayParamData> chargeHuawei(String payMoney, String channel);

    Observable<ChargePayResultParam> charge(String payMoney, int payMode, String orderChannel);

    /**
     * The channel order calls share this order: addressId is a String and couponId an int, then
     * buycount, message and orderChannel.
     */
    Observable<WePayParamData> doOrderWechat(int productId, String addressId, int couponId, int buycount, String message, String orderChannel);

    Observable<AliPayParamData> doOrderAli(int productId, String addressId, int couponId, int buycount, String message, String orderChannel);

    /**
     * Takes the whole VipPackageBean rather than its id.
     */
    Observable<MemberBuyParamData> memeberBuyPayRequest(MemberOpenPageBean.VipPackageBean mVipPackage, int payType, String channel);

    /**
     * The leading boolean is named showLoadDailog here; the status comes back as a
     * PublicStatusBean, the same type as currencyKBbalance.
     */
    Observable<PublicStatusBean> queryPayStatus(boolean showLoadDailog, String orderId, int vipuser);

    Observable<KBPayParamData> doOrderKB(int productId, String addressId, int couponId, int buycount, String message, String orderChannel);

    Observable<PayAdeverData> getPayPopwindowAdver(String type);

    Observable<PublicUseBean> subscribeAlbum(int id);

    Observable<PublicUseBean> cancelSubscribeAblum(int id);

    Observable<PublicStatusBean> currencyKBbalance(String userId);

    /**
     * Only this generic doOrder takes payType. The channel doOrder calls set their own pay type
     * and take the other parameters in the same order.
     */
    Observable<PayParamData> doOrder(int productId, int payType, String addressId, int couponId, int buycount, String message, String orderChannel);


    /**
     * queryEffect is a bare boolean ahead of productId, and the coupons come back as a List.
     */
    Observable<List<MyCouponItem>> getProductCouponList(boolean queryEffect, int productId);


    /**
     * productId is a String here and in queryFudaiInfo, but an int in the order calls.
     */
    Observable<PayResultCampInfo> queryCampProductInfo(String productId);


    Observable<HuaweiPayParamData> doOrderHuawei(int productId, String addressId, int couponId, int buycount, String message, String orderChannel);

    Observable<HomeUfoBean> queryFudaiInfo(String productId);

    Observable<ProductPackageData> requestPrePackMemberInfo(int productId);

    Observable<CmbPayRemarkBean> requestCmbPayRemark();

    /**
     * Argument order is orderId, productId, couponId, payMode, with productId and payMode as
     * ints. orderId and couponId are both Strings, so swapping them still compiles.
     */
    Observable<HuaweiPayParamData> toHuaWeiPayAgain(String orderId,  int productId,String couponId, int payMode);

    /**
     * Same parameters as toHuaWeiPayAgain; only the returned type differs per channel.
     */
    Observable<KBPayParamData> toKBPayAgain(String orderId,  int productId,String couponId, int payMode);

    Observable<AliPayParamData> toAliPayAgain(String orderId,  int productId,String couponId, int payMode);

    Observable<WePayParamData> toWeChatPayAgain(String orderId,  int productId,String couponId, int payMode);
}
