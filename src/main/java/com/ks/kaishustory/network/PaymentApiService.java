/*
 * Declares the payment, order, recharge, coupon and album-subscription endpoints as a Retrofit
 * interface; Retrofit generates the implementation, and with the RxJava2 call adapter each method
 * returns an Observable that sends the request only when subscribed. Most responses come wrapped
 * in PublicUseBean with the payload type as its parameter, and the converter builds whatever type
 * the method declares. Several methods share one path and differ only in that declared type, so
 * the caller must pick the variant that matches the response its request body will produce.
 */
package com.ks.kaishustory.network;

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
import com.ks.kaishustory.bean.payment.AliPayParamData;
import com.ks.kaishustory.bean.payment.HuaweiPayParamData;
import com.ks.kaishustory.bean.payment.KBPayParamData;
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.bean.payment.WePayParamData;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Every path begins with a slash, so Retrofit resolves it against the host root of the base URL,
 * dropping any path segment the base URL carries.
 */
public interface PaymentApiService {

    /**
     * The Content-Type header sits on GET calls too; with no body, Retrofit sends it as a plain
     * request header, while on the POST methods it sets the media type of the body. A null
     * productid is left out of the query string.
     */
    @GET("/homeservice/adver/payPopup")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<PayAdeverData>> getPayWindowAdverData(@Query("productId") String productid);

    /**
     * productId is an int, so it is always sent, zero included.
     */
    @GET("/vip/product/package")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<ProductPackageData>> requestPrePackMemberInfo(@Query("productId") int productId);

    /**
     * First of several declarations of the order placement path; this one parses the reply as
     * PayParamData, the ones below as AliPay, WePay, HuaweiPay or KB parameter data for the same
     * request.
     */
    @POST("/userservice/order/place")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<PayParamData>> doOrderPay(@Body RequestBody data);

    @POST("/userservice/order/place")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<AliPayParamData>> doOrderAli(@Body RequestBody data);

    @POST("/userservice/order/place")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<WePayParamData>> doOrderWechat(@Body RequestBody data);

    @POST("/userservice/order/place")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<HuaweiPayParamData>> doOrderHuawei(@Body RequestBody data);

    @POST("/userservice/order/place")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<KBPayParamData>> doOrderKB(@Body RequestBody data);


    /**
     * The rebuy path is likewise declared four times, differing only in the reply type.
     */
    @POST("/userservice/product/rebuy")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<AliPayParamData>> toAliPayAgain(@Body RequestBody data);


    @POST("/userservice/product/rebuy")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<HuaweiPayParamData>> toHuaWeiPayAgain(@Body RequestBody data);

    @POST("/userservice/product/rebuy")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<KBPayParamData>> toKBPayAgain(@Body RequestBody data);

    @POST("/userservice/product/rebuy")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<WePayParamData>> toWeChatPayAgain(@Body RequestBody data);


    /**
     * Unlike most methods here, the reply is not wrapped in PublicUseBean but parsed straight into
     * HomeUfoBean.
     */
    @GET("/userservice/order/ufo")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<HomeUfoBean> queryFudaiInfo(@Query("userid") String userId, @Query("productId") String productId);

    /**
     * The .gg suffix is part of the path and is sent exactly as written.
     */
    @GET("/campservice/camp/groupInfo.gg")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<PayResultCampInfo>> queryCampProductInfo(@Query("productId") String productId);

   //微信充值支付
    @POST("/recharge/pay/place")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<WePayParamData>> chargeWechat(@Body RequestBody data);


    /**
     * Same recharge path as the neighbouring charge methods, read here as ChargePayResultParam.
     */
    @POST("/recharge/pay/place")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<ChargePayResultParam>> charge(@Body RequestBody data);

    //支付宝充值支付
    @POST("/recharge/pay/place")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<AliPayParamData>> chargeAli(@Body RequestBody data);

    //华为充值支付
    @POST("/recharge/pay/place")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<HuaweiPayParamData>> chargeHuawei(@Body RequestBody data);

    //获取当前用户的k币余额
    @GET("/recharge/currency/balance")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<PublicStatusBean>> currencyKbalance(@Query("userid") String userId);


    //获取支付完成后，本次支付的状态（是否已经支付成功）
    @POST("/userservice/order/paystatus")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicStatusBean> queryOrderPayStatus(@Body RequestBody data);

    /**
     * Returns PublicStatusBean unwrapped, as the order status query above does, but on the
     * recharge order path.
     */
    @POST("/recharge/payorder/paystatus")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicStatusBean> queryPayOrderStatus(@Body RequestBody data);

    @POST("/order/vip/buy")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<MemberBuyParamData>> getMemberBuyOrder(@Body RequestBody data);

    @POST("/vip/cardCheckBuy")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<CheckCardBuyBean>> getCheckCardBuyData(@Body RequestBody data);


    /**
     * Query keys are sent exactly as written, so this one uses lowercase productid while other
     * methods send productId; both ints are always included.
     */
    @GET("/coupon/consume/valid")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<List<MyCouponItem>>> getProductCouponList(@Query("userid") String userid, @Query("productid") int productid, @Query("datafrom") int datafrom);

    //创建会员卡礼品卡支付订单
    @POST("/userservice/order/place")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<MemberGiftBuyPayParamData>> getOrderForMemberGiftCard(@Body RequestBody data);

    /**
     * 副标题
     */
    @GET("/userservice/order/payremark")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<CmbPayRemarkBean>> obtainCmbPayRemark();


    //订阅专辑
    @POST("/userservice/album/subscribe")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<PublicUseBean>> subscribeAlbum(@Body RequestBody data);

    //取消订阅专辑
    @POST("/userservice/album/subscribe/cancel")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<PublicUseBean>> cancelSubscribeAblum(@Body RequestBody data);
}
