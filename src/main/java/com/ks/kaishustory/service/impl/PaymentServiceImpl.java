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

    private PaymentRepository mRepository = new PaymentRepositoryImpl();

    @Override
    public Observable<CheckCardBuyBean> getCheckCardBuyData(int productId) {
        return mRepository.getCheckCardBuyData(productId);
    }

    @Override
    public Observable<MemberGiftBuyPayParamData> getOrderMemberGiftBuy(int packageId, int productId, int count, int affect,String type, String str, String event_source, String extra) {
        return mRepository.getOrderMemberGiftBuy(packageId, productId, count, affect, type, str, event_source, extra);
    }

    @Override
    public Observable<AliPayParamData> chargeAli(String pingppId, String idempotent) {
        return mRepository.chargeAli(pingppId, idempotent);
    }

    @Override
    public Observable<WePayParamData> chargeWechat(String pingppId, String idempotent) {
        return mRepository.chargeWechat(pingppId, idempotent);
    }

    @Override
    public Observable<HuaweiPayParamData> chargeHuawei(String pingppId, String idempotent) {
        return mRepository.chargeHuawei(pingppId, idempotent);
    }

    @Override
    public Observable<ChargePayResultParam> charge(String payType, int pingppId, String str) {
        return mRepository.charge(payType, pingppId, str);
    }

    @Override
    public Observable<WePayParamData> doOrderWechat(int type, String affect, int interestTagCode, int couponId, String event_source, String remark) {
        return mRepository.doOrderWechat(type, affect, interestTagCode, couponId, event_source, remark);
    }

    @Override
    public Observable<AliPayParamData> doOrderAli(int type, String affect, int interestTagCode, int couponId, String event_source, String remark) {
        return mRepository.doOrderAli(type, affect, interestTagCode, couponId, event_source, remark);
    }

    @Override
    public Observable<MemberBuyParamData> memeberBuyPayRequest(MemberOpenPageBean.VipPackageBean mVipPackage, int productId, String event_source) {
        return mRepository.memeberBuyPayRequest(mVipPackage, productId, event_source);
    }

    @Override
    public Observable<PublicStatusBean> queryPayStatus(boolean showLoadDailog, String orderId, int vipuser) {
        return mRepository.queryPayStatus(showLoadDailog, orderId, vipuser);
    }

    @Override
    public Observable<KBPayParamData> doOrderKB(int type, String affect, int interestTagCode, int couponId, String event_source, String remark) {
        return mRepository.doOrderKB(type, affect, interestTagCode, couponId, event_source, remark);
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
        return mRepository.currencyKBbalance(LoginController.getMasterUserId());
    }

    @Override
    public Observable<PayParamData> doOrder(int productId, int type, String affect, int interestTagCode, int couponId, String event_source, String remark) {
        return mRepository.doOrder(productId, type, affect, interestTagCode, couponId, event_source, remark);
    }

    @Override
    public Observable<List<MyCouponItem>> getProductCouponList(boolean queryEffect, int productId) {
        return mRepository.getProductCouponList(queryEffect, productId);
    }

    @Override
    public Observable<PayResultCampInfo> queryCampProductInfo(String productId) {
        return mRepository.queryCampProductInfo(productId);
    }

    @Override
    public Observable<HuaweiPayParamData> doOrderHuawei(int type, String affect, int interestTagCode, int couponId, String event_source, String remark) {
        return mRepository.doOrderHuawei(type, affect, interestTagCode, couponId, event_source, remark);
    }

    @Override
    public Observable<HomeUfoBean> queryFudaiInfo(String userId) {
        return mRepository.queryFudaiInfo(userId);
    }

    @Override
    public Observable<ProductPackageData> requestPrePackMemberInfo(int packageId) {
        return mRepository.requestPrePackMemberInfo(packageId);
    }

    @Override
    public Observable<CmbPayRemarkBean> requestCmbPayRemark() {
        return mRepository.requestCmbPayRemark();
    }

    @Override
    public Observable<HuaweiPayParamData> toHuaWeiPayAgain(String orderId, int idempotent,String pingppId, int str) {
        return mRepository.toHuaWeiPayAgain(orderId, idempotent, pingppId, str);
    }

    @Override
    public Observable<KBPayParamData> toKBPayAgain(String orderId, int idempotent,String pingppId, int str) {
        return mRepository.toKBPayAgain(orderId, idempotent, pingppId, str);
    }

    @Override
    public Observable<AliPayParamData> toAliPayAgain(String orderId, int idempotent,String pingppId, int str) {
        return mRepository.toAliPayAgain(orderId, idempotent, pingppId, str);
    }

    @Override
    public Observable<WePayParamData> toWeChatPayAgain(String orderId, int idempotent,String pingppId, int str) {
        return mRepository.toWeChatPayAgain(orderId, idempotent, pingppId, str);
    }
}
