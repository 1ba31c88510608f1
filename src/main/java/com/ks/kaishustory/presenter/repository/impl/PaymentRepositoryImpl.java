/*
 * Builds the JSON request bodies for the app's payment calls and sends each one through the
 * PaymentApiService proxy, which is fetched from KsApiManager on every call. The calls cover
 * order-status queries, album subscriptions, balance recharges, product and member orders, and
 * re-payment of existing orders. The order, recharge, re-payment and status methods read the
 * current user id from UserInfoCenterBridge. They sign the request with an MD5 of that id, an
 * underscore and a key value (order number, product id or amount), then post the JSON as an okhttp
 * RequestBody. Every returned Observable passes through CustomResponseTransformer.handleResult.
 * Only queryPayStatus, the two album subscription calls, queryFudaiInfo and queryCampProductInfo
 * also apply the default schedulers.
 */
package com.ks.kaishustory.presenter.repository.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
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
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.network.PaymentApiService;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.presenter.repository.PaymentRepository;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.userinfocenter.UserInfoCenterBridge;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Has no fields; each method builds its own JSONObject and RequestBody, so calls do not affect one
 * another and can be made in any order.
 */
public class PaymentRepositoryImpl implements PaymentRepository {

    /**
     * Looks up the proxy from the KsApiManager singleton on every call instead of caching it in a
     * field.
     */
    private PaymentApiService getApiService() {
        return KsApiManager.getInstance().getProxy(PaymentApiService.class);
    }

    /**
     * The sign is md5(userid + "_" + orderno) left in md5's own case, not upper-cased as the
     * recharge and new-order signs are; for user "u1" and order "A9" the hashed text is "u1_A9".
     */
    @Override
    public Observable<PublicStatusBean> queryPayStatus(boolean isSuccess, String orderno, int datafrom) {
        String userid = UserInfoCenterBridge.getMasterUserId();
        String value = CommonBaseUtils.md5(userid + "_" + orderno);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", userid);
        // receipt is always sent as an empty string from this method.
        jsonObject.put("receipt", "");
        jsonObject.put("channelmsg", DeviceUtils.getChannelmsg());
        jsonObject.put("orderno", orderno);
        // datafrom is added only when the caller passes 3; any other value leaves the key out of
        // the body instead of sending it.
        if (datafrom == 3) {
            jsonObject.put("datafrom", 3);
        }
        jsonObject.put("sign", value);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        Observable<PublicStatusBean> api;
        // isSuccess picks the endpoint: false goes to queryOrderPayStatus, true to
        // queryPayOrderStatus, and both receive the same body.
        if (!isSuccess) {
            api = getApiService().queryOrderPayStatus(requestBody);
        } else {
            api = getApiService().queryPayOrderStatus(requestBody);
        }
        // The default schedulers are composed before handleResult here, while the shopping
        // repository composes them in the opposite order.
        return api.compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * Subscribes the current user to one album; albumids carries a single id as a number even
     * though the key is plural.
     */
    @Override
    public Observable<PublicUseBean> subscribeAlbum(int productId) {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        JSONObject map = new JSONObject();
        map.put("userid", masterUserId);
        map.put("albumids", productId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), map.toString());
        return getApiService().subscribeAlbum(body)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * Sends the same body as subscribeAlbum, only to the cancel endpoint.
     */
    @Override
    public Observable<PublicUseBean> cancelSubscribeAblum(int productId) {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        JSONObject map = new JSONObject();
        map.put("userid", masterUserId);
        map.put("albumids", productId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), map.toString());
        return getApiService().cancelSubscribeAblum(body)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * User id and product id go straight to the service as parameters, with no JSON body or
     * signature.
     */
    @Override
    public Observable<HomeUfoBean> queryFudaiInfo(String productId) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        return getApiService().queryFudaiInfo(userId, productId)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * No user id is sent; only the product id.
     */
    @Override
    public Observable<PayResultCampInfo> queryCampProductInfo(String productId) {
        return getApiService().queryCampProductInfo(productId)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * From this method down, no scheduler transformer is composed, so threading is left to the
     * service Observable and the subscriber.
     */
    @Override
    public Observable<PublicStatusBean> currencyKBbalance(String userId) {
        return getApiService().currencyKbalance(userId)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<ProductPackageData> requestPrePackMemberInfo(int productId) {
        return getApiService().requestPrePackMemberInfo(productId)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PayAdeverData> getPayPopwindowAdver(String key) {
        return getApiService().getPayWindowAdverData(key)
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * Uses the camel-case key productId, unlike the lower-case productid in the order bodies.
     */
    @Override
    public Observable<CheckCardBuyBean> getCheckCardBuyData(int productId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("productId", productId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return getApiService().getCheckCardBuyData(body)
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * The four re-pay methods share getRequestBody and differ only in endpoint and result type;
     * payMode is passed through as paytype unchanged.
     */
    @Override
    public Observable<HuaweiPayParamData> toHuaWeiPayAgain(String receiptId, int productId, String couponId, int payMode) {
        RequestBody body = getRequestBody(receiptId, productId, couponId, payMode);
        return getApiService().toHuaWeiPayAgain(body)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<AliPayParamData> toAliPayAgain(String receiptId, int productId, String couponId, int payMode) {
        RequestBody body = getRequestBody(receiptId, productId, couponId, payMode);
        return getApiService().toAliPayAgain(body)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<WePayParamData> toWeChatPayAgain(String receiptId, int productId, String couponId, int payMode) {
        RequestBody body = getRequestBody(receiptId, productId, couponId, payMode);
        return getApiService().toWeChatPayAgain(body)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<KBPayParamData> toKBPayAgain(String receiptId, int productId, String couponId, int payMode) {
        RequestBody body = getRequestBody(receiptId, productId, couponId, payMode);
        return getApiService().toKBPayAgain(body)
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * Builds the re-payment body for an existing order. receiptId is sent as orderno and is also
     * hashed into the sign, so a null receipt is hashed as the text "null" after the underscore.
     */
    private RequestBody getRequestBody(String receiptId, int productId, String couponId, int payMode) {
        String userid = UserInfoCenterBridge.getMasterUserId();
        JSONObject map = new JSONObject();
        // The sign stays in md5's own case here, matching queryPayStatus.
        String value = CommonBaseUtils.md5(userid + "_" + receiptId);
        map.put("userid", userid);
        map.put("orderno", receiptId);
        map.put("productid", productId);
        map.put("usercouponid", couponId);
        map.put("channelmsg", DeviceUtils.getChannelmsg());
        map.put("paytype", payMode);
        map.put("sign", value);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), map.toString());
    }

    /**
     * isFromApp true sends source 3 and false sends 0; for example, getProductCouponList(true, 12)
     * queries product 12 with source 3.
     */
    @Override
    public Observable<List<MyCouponItem>> getProductCouponList(boolean isFromApp, int productId) {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        int source = isFromApp ? 3 : 0;
        return getApiService().getProductCouponList(masterUserId, productId, source)
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * Recharges the balance with the caller's payMode. The amount text is hashed exactly as
     * passed, so "30" hashes as "u1_30" for user "u1", and "30.00" would give a different sign.
     */
    @Override
    public Observable<ChargePayResultParam> charge(String payMoney, int payMode, String orderChannel) {
        String userid = UserInfoCenterBridge.getMasterUserId();
        JSONObject map = new JSONObject();
        map.put("userid", userid);
        map.put("paymoney", payMoney);
        // accounttype is fixed at 2 in every recharge method of this class.
        map.put("accounttype", 2);
        map.put("channelmsg", "android");
        // The device IP from DeviceUtils is sent with each recharge and new-order request, but not
        // with the re-pay body.
        map.put("spbillcreateip", DeviceUtils.getIpAddress());
        String value = CommonBaseUtils.md5(userid + "_" + payMoney);
        map.put("sign", value.toUpperCase()); //大写
        map.put("paytype", payMode);
        map.put("order_channel", orderChannel);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), map.toString());
        // PaymentRepositoryImpl.this.getApiService() is the same call as plain getApiService().
        return PaymentRepositoryImpl.this.getApiService().charge(body)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<CmbPayRemarkBean> requestCmbPayRemark() {
        return getApiService().obtainCmbPayRemark()
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * Creates a new product order with the caller's payType; the sign is upper-case md5(userid +
     * "_" + productId), e.g. "u1_12" for product 12, so new orders are signed by product rather
     * than by amount.
     */
    @Override
    public Observable<PayParamData> doOrder(int productId, int payType, String addressId, int couponId, int buycount, String message, String orderChannel) {
        String userid = UserInfoCenterBridge.getMasterUserId();
        JSONObject map = new JSONObject();
        map.put("usercouponid", couponId);
        map.put("addrid", addressId);
        map.put("userid", userid);
        map.put("productid", productId);
        map.put("channelmsg", "android");
        map.put("spbillcreateip", DeviceUtils.getIpAddress());
        String value = CommonBaseUtils.md5(userid + "_" + productId);
        map.put("sign", value.toUpperCase());
        map.put("paytype", payType);
        // buyedcount, message and datafrom 3 are added together only for a count above zero or a
        // non-empty message. (0, "") omits all three, (2, null) puts buyedcount 2 with a null
        // message, and (0, "hi") puts buyedcount 0.
        if (buycount > 0 || !TextUtils.isEmpty(message)) {
            map.put("buyedcount", buycount);
            map.put("message", message);
            map.put("datafrom", 3);
        }
        map.put("order_source", "app");
        map.put("order_channel", orderChannel);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), map.toString());
        return getApiService().doOrderPay(body)
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * Orders a membership package whose product id comes from info; datafrom and couponType are
     * both fixed at 5, and the sign is upper-case md5 of userid + "_" + that product id.
     */
    @Override
    public Observable<MemberBuyParamData> memeberBuyPayRequest(MemberOpenPageBean.VipPackageBean info, int payType, String channel) {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        JSONObject mapBody = new JSONObject();
        mapBody.put("userid", masterUserId);
        mapBody.put("productid", info.getProductId());
        mapBody.put("channelmsg", "android");
        mapBody.put("sign", CommonBaseUtils.md5(masterUserId + "_" + info.getProductId()).toUpperCase());
        mapBody.put("paytype", payType);
        mapBody.put("datafrom", 5);
        mapBody.put("couponType", 5);
        mapBody.put("spbillcreateip", DeviceUtils.getIpAddress());
        // A null or empty channel falls back to "ks" before being sent as order_channel; the
        // reassignment only changes the local parameter.
        if (TextUtils.isEmpty(channel)) {
            channel = "ks";
        }
        mapBody.put("order_channel", channel);
        mapBody.put("order_source", "app");
        return getApiService().getMemberBuyOrder(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), mapBody.toString()))
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * Same body as charge except that paytype is fixed at 8 and the user id is read through
     * getMasterUser().getUserid() instead of getMasterUserId.
     */
    @Override
    public Observable<HuaweiPayParamData> chargeHuawei(String payMoney, String channel) {
        String userid = UserInfoCenterBridge.getMasterUser().getUserid();
        JSONObject map = new JSONObject();
        map.put("userid", userid);
        map.put("paymoney", payMoney);
        map.put("accounttype", 2);
        map.put("channelmsg", "android");
        map.put("spbillcreateip", DeviceUtils.getIpAddress());
        String value = CommonBaseUtils.md5(userid + "_" + payMoney);
        map.put("sign", value.toUpperCase()); //大写
        map.put("paytype", 8);
        map.put("order_channel", channel);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), map.toString());
        return getApiService()
                .chargeHuawei(body)
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * Same fields and optional count/message rule as doOrder, with paytype fixed at 8 and the user
     * read through getMasterUser().
     */
    @Override
    public Observable<HuaweiPayParamData> doOrderHuawei(int productId, String addressId, int couponId, int buycount, String message, String orderChannel) {
        String userid = UserInfoCenterBridge.getMasterUser().getUserid();
        JSONObject map = new JSONObject();
        map.put("userid", userid);
        map.put("usercouponid", couponId);
        map.put("productid", productId);
        map.put("channelmsg", "android");
        map.put("spbillcreateip", DeviceUtils.getIpAddress());
        String value = CommonBaseUtils.md5(userid + "_" + productId);
        map.put("sign", value.toUpperCase());
        map.put("addrid", addressId);
        map.put("paytype", 8);
        if (buycount > 0 || !TextUtils.isEmpty(message)) {
            map.put("buyedcount", buycount);
            map.put("message", message);
            map.put("datafrom", 3);
        }
        map.put("order_source", "app");
        map.put("order_channel", orderChannel);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), map.toString());
        return getApiService()
                .doOrderHuawei(body)
                .compose(CustomResponseTransformer.handleResult());

    }

    /**
     * Orders member gift cards. Unlike the other order methods, buyedcount, message (the describe
     * text) and datafrom 3 are always sent, with no count or message check, together with the
     * cover id and the face-list and cover image URLs.
     */
    @Override
    public Observable<MemberGiftBuyPayParamData> getOrderMemberGiftBuy(int productId, int payType, int count, int coverId, String faceUrl, String coverUrl, String describe, String channelByAppStore) {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        JSONObject mapBody = new JSONObject();
        mapBody.put("userid", masterUserId);
        mapBody.put("productid", productId);
        mapBody.put("channelmsg", "android");
        mapBody.put("spbillcreateip", DeviceUtils.getIpAddress());
        mapBody.put("sign", CommonBaseUtils.md5(masterUserId + "_" + productId).toUpperCase());
        mapBody.put("paytype", payType);
        mapBody.put("buyedcount", count);
        mapBody.put("message", describe);
        mapBody.put("datafrom", 3);
        mapBody.put("coverid", coverId);
        mapBody.put("facelisturl", faceUrl);
        mapBody.put("facecoverurl", coverUrl);
        mapBody.put("order_source", "app");
        mapBody.put("order_channel", channelByAppStore);

        return getApiService().getOrderForMemberGiftCard(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), mapBody.toString()))
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * Same body as charge, with paytype fixed at 1 and channel sent as order_channel.
     */
    @Override
    public Observable<WePayParamData> chargeWechat(String payMoney, String channel) {
        String userid = UserInfoCenterBridge.getMasterUserId();
        JSONObject map = new JSONObject();
        map.put("userid", userid);
        map.put("paymoney", payMoney);
        map.put("accounttype", 2);
        map.put("channelmsg", "android");
        map.put("spbillcreateip", DeviceUtils.getIpAddress());
        String value = CommonBaseUtils.md5(userid + "_" + payMoney);
        map.put("sign", value.toUpperCase()); //大写
        map.put("paytype", 1);
        map.put("order_channel", channel);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), map.toString());
        return getApiService()
                .chargeWechat(body)
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * Same body as charge, with paytype fixed at 2 and channel sent as order_channel.
     */
    @Override
    public Observable<AliPayParamData> chargeAli(String payMoney, String channel) {
        String userid = UserInfoCenterBridge.getMasterUserId();
        JSONObject map = new JSONObject();
        map.put("userid", userid);
        map.put("paymoney", payMoney);
        map.put("accounttype", 2);
        map.put("channelmsg", "android");
        map.put("spbillcreateip", DeviceUtils.getIpAddress());
        String value = CommonBaseUtils.md5(userid + "_" + payMoney);
        map.put("sign", value.toUpperCase()); //大写
        map.put("paytype", 2);
        map.put("order_channel", channel);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), map.toString());
        return getApiService()
                .chargeAli(body)
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * Same fields and optional count/message rule as doOrder, with paytype fixed at 1.
     */
    @Override
    public Observable<WePayParamData> doOrderWechat(int productId, String addressId, int couponId, int buycount, String message, String orderChannel) {


        String userid = UserInfoCenterBridge.getMasterUserId();
        JSONObject map = new JSONObject();
        map.put("userid", userid);
        map.put("usercouponid", couponId);
        map.put("productid", productId);
        map.put("channelmsg", "android");
        map.put("spbillcreateip", DeviceUtils.getIpAddress());
        String value = CommonBaseUtils.md5(userid + "_" + productId);
        map.put("sign", value.toUpperCase());
        map.put("addrid", addressId);
        map.put("paytype", 1);
        if (buycount > 0 || !TextUtils.isEmpty(message)) {
            map.put("buyedcount", buycount);
            map.put("message", message);
            map.put("datafrom", 3);
        }
        map.put("order_source", "app");
        map.put("order_channel", orderChannel);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), map.toString());
        return getApiService()
                .doOrderWechat(body)
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * Same fields as doOrder, with paytype fixed at 2.
     */
    @Override
    public Observable<AliPayParamData> doOrderAli(int productId, String addressId, int couponId, int buycount, String message, String orderChannel) {
        String userid = UserInfoCenterBridge.getMasterUserId();
        JSONObject map = new JSONObject();
        map.put("userid", userid);
        map.put("usercouponid", couponId);
        map.put("productid", productId);
        map.put("channelmsg", "android");
        map.put("spbillcreateip", DeviceUtils.getIpAddress());
        String value = CommonBaseUtils.md5(userid + "_" + productId);
        map.put("sign", value.toUpperCase());
        map.put("addrid", addressId);
        map.put("paytype", 2);
        // buycount >= 1 is the same test as buycount > 0 for an int; putting the three optional
        // keys in another order does not change which keys and values are sent.
        if (buycount >= 1 || !TextUtils.isEmpty(message)) {
            map.put("datafrom", 3);
            map.put("message", message);
            map.put("buyedcount", buycount);
        }
        map.put("order_source", "app");
        map.put("order_channel", orderChannel);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), map.toString());
        return getApiService()
                .doOrderAli(body)
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * Same fields and optional count/message rule as doOrder, with paytype fixed at 4.
     */
    @Override
    public Observable<KBPayParamData> doOrderKB(int productId, String addressId, int couponId, int buycount, String message, String orderChannel) {
        String userid = UserInfoCenterBridge.getMasterUserId();
        JSONObject map = new JSONObject();
        map.put("userid", userid);
        map.put("usercouponid", couponId);
        map.put("productid", productId);
        map.put("channelmsg", "android");
        map.put("spbillcreateip", DeviceUtils.getIpAddress());
        String value = CommonBaseUtils.md5(userid + "_" + productId);
        map.put("sign", value.toUpperCase());
        map.put("addrid", addressId);
        map.put("paytype", 4);
        if (buycount > 0 || !TextUtils.isEmpty(message)) {
            map.put("buyedcount", buycount);
            map.put("message", message);
            map.put("datafrom", 3);
        }
        map.put("order_source", "app");
        map.put("order_channel", orderChannel);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), map.toString());
        return getApiService()
                .doOrderKB(body)
                .compose(CustomResponseTransformer.handleResult());
    }
}
