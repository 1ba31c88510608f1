/*
 * Implements PaymentService by handing each call to a PaymentRepositoryImpl and returning the
 * repository's Observable unchanged. This layer adds no request building, threading or error
 * handling. The calls cover recharge through several pay channels, product orders, member and
 * member-gift purchases, repeat payment of an existing order, pay status and balance queries,
 * coupons, album subscription and pay-page extras. The one value supplied here is the master user
 * id for the balance query; every other argument passes through as given.
 */
package com.ks.kaishustory.service.impl;

import com.ks.kaishustory.LoginController;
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
import com.ks.kaishustory.presenter.repository.PaymentRepository;
import com.ks.kaishustory.presenter.repository.impl.PaymentRepositoryImpl;
import com.ks.kaishustory.service.PaymentService;

import io.reactivex.Observable;

import java.util.List;

public class PaymentServiceImpl implements PaymentService {

    /**
     * Each service instance builds its own repository when it is constructed, and nothing here
     * replaces it.
     */
    private PaymentRepository mRepository = new PaymentRepositoryImpl();

    @Override
    public Observable<CheckCardBuyBean> getCheckCardBuyData(int productId) {
        return mRepository.getCheckCardBuyData(productId);
    }

    @Override
    public Observable<MemberGiftBuyPayParamData> getOrderMemberGiftBuy(int productId, int payType, int count, int coverId,String faceUrl, String coverUrl, String describe, String channelByAppStore) {
        // All eight gift-order arguments go to the repository in the same order; faceUrl, coverUrl
        // and describe are not checked or trimmed here, so empty or null values reach the
        // repository as given.
        return mRepository.getOrderMemberGiftBuy(productId, payType, count, coverId, faceUrl, coverUrl, describe, channelByAppStore);
    }

    @Override
    public Observable<AliPayParamData> chargeAli(String payMoney, String channel) {
        // chargeAli, chargeWechat and chargeHuawei each return their channel's own parameter type,
        // while charge picks the channel through the int payMode and returns a
        // ChargePayResultParam; payMoney stays a String that this layer never parses.
        return mRepository.chargeAli(payMoney, channel);
    }

    @Override
    public Observable<WePayParamData> chargeWechat(String payMoney, String channel) {
        return mRepository.chargeWechat(payMoney, channel);
    }

    @Override
    public Observable<HuaweiPayParamData> chargeHuawei(String payMoney, String channel) {
        return mRepository.chargeHuawei(payMoney, channel);
    }

    @Override
    public Observable<ChargePayResultParam> charge(String payMoney, int payMode, String orderChannel) {
        return mRepository.charge(payMoney, payMode, orderChannel);
    }

    @Override
    public Observable<WePayParamData> doOrderWechat(int productId, String addressId, int couponId, int buycount, String message, String orderChannel) {
        // doOrderWechat, doOrderAli, doOrderKB and doOrderHuawei share one parameter list; doOrder
        // takes the same list plus payType and returns the general PayParamData instead.
        return mRepository.doOrderWechat(productId, addressId, couponId, buycount, message, orderChannel);
    }

    @Override
    public Observable<AliPayParamData> doOrderAli(int productId, String addressId, int couponId, int buycount, String message, String orderChannel) {
        return mRepository.doOrderAli(productId, addressId, couponId, buycount, message, orderChannel);
    }

    @Override
    public Observable<MemberBuyParamData> memeberBuyPayRequest(MemberOpenPageBean.VipPackageBean mVipPackage, int payType, String channel) {
        return mRepository.memeberBuyPayRequest(mVipPackage, payType, channel);
    }

    @Override
    public Observable<PublicStatusBean> queryPayStatus(boolean showLoadDailog, String orderId, int vipuser) {
        // showLoadDailog is only forwarded; this class shows nothing itself.
        return mRepository.queryPayStatus(showLoadDailog, orderId, vipuser);
    }

    @Override
    public Observable<KBPayParamData> doOrderKB(int productId, String addressId, int couponId, int buycount, String message, String orderChannel) {
        return mRepository.doOrderKB(productId, addressId, couponId, buycount, message, orderChannel);
    }

    @Override
    public Observable<PayAdeverData> getPayPopwindowAdver(String type) {
        return mRepository.getPayPopwindowAdver(type);
    }

    @Override
    public Observable<PublicUseBean> subscribeAlbum(int id) {
        return mRepository.subscribeAlbum(id);
    }

    @Override
    public Observable<PublicUseBean> cancelSubscribeAblum(int id) {
        return mRepository.cancelSubscribeAblum(id);
    }

    @Override
    public Observable<PublicStatusBean> currencyKBbalance() {
        // The only method that adds an argument: the balance is requested for LoginController's
        // master user id, read when this method is called rather than when the Observable is
        // subscribed.
        return mRepository.currencyKBbalance(LoginController.getMasterUserId());
    }

    @Override
    public Observable<PayParamData> doOrder(int productId, int payType, String addressId, int couponId, int buycount, String message, String orderChannel) {
        return mRepository.doOrder(productId, payType, addressId, couponId, buycount, message, orderChannel);
    }

    @Override
    public Observable<List<MyCouponItem>> getProductCouponList(boolean queryEffect, int productId) {
        // queryEffect is forwarded as is, so the repository decides which coupons it selects.
        return mRepository.getProductCouponList(queryEffect, productId);
    }

    @Override
    public Observable<PayResultCampInfo> queryCampProductInfo(String productId) {
        return mRepository.queryCampProductInfo(productId);
    }

    @Override
    public Observable<HuaweiPayParamData> doOrderHuawei(int productId, String addressId, int couponId, int buycount, String message, String orderChannel) {
        return mRepository.doOrderHuawei(productId, addressId, couponId, buycount, message, orderChannel);
    }

    @Override
    public Observable<HomeUfoBean> queryFudaiInfo(String productId) {
        return mRepository.queryFudaiInfo(productId);
    }

    @Override
    public Observable<ProductPackageData> requestPrePackMemberInfo(int productId) {
        return mRepository.requestPrePackMemberInfo(productId);
    }

    @Override
    public Observable<CmbPayRemarkBean> requestCmbPayRemark() {
        return mRepository.requestCmbPayRemark();
    }

    @Override
    public Observable<HuaweiPayParamData> toHuaWeiPayAgain(String orderId, int productId,String couponId, int payMode) {
        // Repeat payment for an existing orderId: the four toXPayAgain methods share this
        // signature and differ only in the channel type they return. Each takes couponId as a
        // String, where the doOrder calls take an int.
        return mRepository.toHuaWeiPayAgain(orderId, productId, couponId, payMode);
    }

    @Override
    public Observable<KBPayParamData> toKBPayAgain(String orderId, int productId,String couponId, int payMode) {
        return mRepository.toKBPayAgain(orderId, productId, couponId, payMode);
    }

    @Override
    public Observable<AliPayParamData> toAliPayAgain(String orderId, int productId,String couponId, int payMode) {
        return mRepository.toAliPayAgain(orderId, productId, couponId, payMode);
    }

    @Override
    public Observable<WePayParamData> toWeChatPayAgain(String orderId, int productId,String couponId, int payMode) {
        return mRepository.toWeChatPayAgain(orderId, productId, couponId, payMode);
    }
}
