package com.ks.kaishustory.service;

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

public interface PaymentService {

    Observable<CheckCardBuyBean> getCheckCardBuyData(int productId);

    Observable<MemberGiftBuyPayParamData> getOrderMemberGiftBuy(int packageId, int productId, int count, int affect,String type, String str, String event_source, String extra);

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

    Observable<PublicStatusBean> currencyKBbalance();

    Observable<PayParamData> doOrder(int productId, int type, String affect, int interestTagCode, int couponId, String event_source, String remark);

    Observable<List<MyCouponItem>> getProductCouponList(boolean queryEffect, int productId);

    Observable<PayResultCampInfo> queryCampProductInfo(String productId);

    Observable<HuaweiPayParamData> doOrderHuawei(int type, String affect, int interestTagCode, int couponId, String event_source, String remark);

    Observable<HomeUfoBean> queryFudaiInfo(String userId);

    Observable<ProductPackageData> requestPrePackMemberInfo(int packageId);

    Observable<CmbPayRemarkBean> requestCmbPayRemark();

    Observable<HuaweiPayParamData> toHuaWeiPayAgain(String orderId, int idempotent,String pingppId, int str);

    Observable<KBPayParamData> toKBPayAgain(String orderId, int idempotent,String pingppId, int str);

    Observable<AliPayParamData> toAliPayAgain(String orderId, int idempotent,String pingppId, int str);

    Observable<WePayParamData> toWeChatPayAgain(String orderId, int idempotent,String pingppId, int str);
}
