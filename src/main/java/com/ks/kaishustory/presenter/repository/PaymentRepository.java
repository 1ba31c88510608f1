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

/**
 * Ordering and payment calls. Each channel (WeChat, Ali, Huawei, KB) has a doOrder call and a
 * pay-again call keyed by an existing orderId.
 */
public interface PaymentRepository {

    Observable<CheckCardBuyBean> getCheckCardBuyData(int productId);

    Observable<MemberGiftBuyPayParamData> getOrderMemberGiftBuy(int packageId, int productId, int count, int affect,String type, String str, String event_source, String extra);

    /**
     * pingppId and idempotent are both Strings here. The pay-again calls take idempotent as an
     * int, and charge takes pingppId as an int.
     */
    Observable<AliPayParamData> chargeAli(String pingppId, String idempotent);

    Observable<WePayParamData> chargeWechat(String pingppId, String idempotent);

    Observable<HuaweiPayParamData> chargeHuawei(String pingppId, String idempotent);

    Observable<ChargePayResultParam> charge(String payType, int pingppId, String str);

    Observable<WePayParamData> doOrderWechat(int type, String affect, int interestTagCode, int couponId, String event_source, String remark);

    Observable<AliPayParamData> doOrderAli(int type, String affect, int interestTagCode, int couponId, String event_source, String remark);

    Observable<MemberBuyParamData> memeberBuyPayRequest(MemberOpenPageBean.VipPackageBean mVipPackage, int productId, String event_source);

    Observable<PublicStatusBean> queryPayStatus(boolean showLoadDailog, String orderId, int vipuser);

    Observable<KBPayParamData> doOrderKB(int type, String affect, int interestTagCode, int couponId, String event_source, String remark);

    Observable<PayAdeverData> getPayPopwindowAdver(String type);

    Observable<PublicUseBean> subscribeAlbum(int id);

    Observable<PublicUseBean> cancelSubscribeAblum(int id);

    Observable<PublicStatusBean> currencyKBbalance(String cashout);

    /**
     * Only this generic doOrder takes productId. The channel doOrder calls take the remaining
     * parameters in the same order without it.
     */
    Observable<PayParamData> doOrder(int productId, int type, String affect, int interestTagCode, int couponId, String event_source, String remark);


    Observable<List<MyCouponItem>> getProductCouponList(boolean queryEffect, int productId);


    Observable<PayResultCampInfo> queryCampProductInfo(String productId);


    Observable<HuaweiPayParamData> doOrderHuawei(int type, String affect, int interestTagCode, int couponId, String event_source, String remark);

    Observable<HomeUfoBean> queryFudaiInfo(String userId);

    Observable<ProductPackageData> requestPrePackMemberInfo(int packageId);

    Observable<CmbPayRemarkBean> requestCmbPayRemark();

    /**
     * Argument order is orderId, idempotent, pingppId, str, with idempotent and str as ints.
     * orderId and pingppId are both Strings, so swapping them still compiles.
     */
    Observable<HuaweiPayParamData> toHuaWeiPayAgain(String orderId,  int idempotent,String pingppId, int str);

    Observable<KBPayParamData> toKBPayAgain(String orderId,  int idempotent,String pingppId, int str);

    Observable<AliPayParamData> toAliPayAgain(String orderId,  int idempotent,String pingppId, int str);

    Observable<WePayParamData> toWeChatPayAgain(String orderId,  int idempotent,String pingppId, int str);
}
