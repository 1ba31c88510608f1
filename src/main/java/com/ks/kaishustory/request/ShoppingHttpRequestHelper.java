/*
 * Static helpers that send the shopping module's HTTP calls through the ApiServiceShopping proxy
 * and report back through a StringCallbackRequestCall. These calls cover the cart, product detail,
 * addresses, orders, refunds, coupons, search and categories. Every request method first runs one
 * of the isCanRequest* prechecks, which call the callback's netOk or netError synchronously and
 * decide whether anything is sent. A request then builds an optional fastjson body, wraps it in an
 * okhttp RequestBody and applies the CustomSchedulers default schedulers, usually after
 * CustomResponseTransformer.handleResult. It subscribes with a consumer that forwards success to
 * onResponse and an error consumer that ends in dealWithException, which may show a toast. No
 * fields are kept; the only shared state is the session read through UserInfoCenterBridge and the
 * proxy supplied by KsShoppingApiManager.
 */
package com.ks.kaishustory.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.bean.MyCouponNewListBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingAddressAddResult;
import com.ks.kaishustory.bean.shopping.ShoppingAddressListData;
import com.ks.kaishustory.bean.shopping.ShoppingAddressListDataNew;
import com.ks.kaishustory.bean.shopping.ShoppingCarBeanMultiItem;
import com.ks.kaishustory.bean.shopping.ShoppingCartDetailBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingCartItemBean;
import com.ks.kaishustory.bean.shopping.ShoppingCartRecommendData;
import com.ks.kaishustory.bean.shopping.ShoppingCategoryData;
import com.ks.kaishustory.bean.shopping.ShoppingCategoryProductListData;
import com.ks.kaishustory.bean.shopping.ShoppingCategorySonData;
import com.ks.kaishustory.bean.shopping.ShoppingCommonResultBean;
import com.ks.kaishustory.bean.shopping.ShoppingConfirmOrderBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingExpress;
import com.ks.kaishustory.bean.shopping.ShoppingExpressCompanyBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingExpressCompanyListData;
import com.ks.kaishustory.bean.shopping.ShoppingMyOrderListData;
import com.ks.kaishustory.bean.shopping.ShoppingOrderCouponResultData;
import com.ks.kaishustory.bean.shopping.ShoppingOrderCreate;
import com.ks.kaishustory.bean.shopping.ShoppingOrderCreateResultBean;
import com.ks.kaishustory.bean.shopping.ShoppingOrderDetailBean;
import com.ks.kaishustory.bean.shopping.ShoppingOrderLimitTimeBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailBaseData;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailCouponBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailExt;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailProductLiteList;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailSku;
import com.ks.kaishustory.bean.shopping.ShoppingPayInfoResultBean;
import com.ks.kaishustory.bean.shopping.ShoppingPayResultData;
import com.ks.kaishustory.bean.shopping.ShoppingPublicUseBeanString;
import com.ks.kaishustory.bean.shopping.ShoppingRefund;
import com.ks.kaishustory.bean.shopping.ShoppingRefundProgressResultData;
import com.ks.kaishustory.bean.shopping.ShoppingRefundResultBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingSaleAfterResultData;
import com.ks.kaishustory.bean.shopping.ShoppingSearchBeforeBean;
import com.ks.kaishustory.bean.shopping.ShoppingSearchResultBean;
import com.ks.kaishustory.bean.shopping.ShoppingSelector;
import com.ks.kaishustory.bean.shopping.ShoppingSelectorProductData;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.network.ApiServiceShopping;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.network.shopping.net.KsShoppingApiManager;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.userinfocenter.UserInfoCenterBridge;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 接口请求
 */
public class ShoppingHttpRequestHelper {

    /**
     * Precheck that requires a logged-in user but, unlike isCanRequestWithJump, posts no login
     * event. For a logged-out user it calls netError and returns false without looking at the
     * network at all. Otherwise the result is CommonBaseUtils.isNetworkAvailable(), reported to
     * the callback as exactly one of netOk or netError. A null callback only skips the
     * notifications; the boolean result is the same.
     */
    public static boolean isCanRequestNoJump(StringCallbackRequestCall callback) {
        boolean isNetAvailable = true;
        // Login is checked before connectivity, so a logged-out user gets netError and false even
        // when the network is up.
        if (!UserInfoCenterBridge.isLogined()) {
            isNetAvailable = false;
            if (callback != null) {
                callback.netError();
            }
            return isNetAvailable;
        }

        // From here the outcome depends only on connectivity, and the callback hears about it
        // before the method returns.
        isNetAvailable = CommonBaseUtils.isNetworkAvailable();
        if (callback != null) {
            if(isNetAvailable){
                callback.netOk();
            }
            else {
                callback.netError();
            }
        }
        return isNetAvailable;
    }
    /**
     * Each request fetches this proxy from KsShoppingApiManager at call time instead of holding it
     * in a field. Any instance the manager swaps in therefore takes effect on the next request
     * without touching this class.
     */
    public static ApiServiceShopping getShoppingService() {
        return KsShoppingApiManager.getInstance().getProxy(ApiServiceShopping.class);
    }

    /**
     * Fetches the cart detail; no body is sent. After the connectivity precheck, the response goes
     * through handleResult and the default schedulers before onResponse. The method returns false
     * both when the precheck fails and after the request has started, so a false result alone does
     * not tell a caller whether anything was sent.
     */
    public static boolean getShoppingCartData(final StringCallbackRequestCall<ShoppingCartDetailBeanData> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        // Subscribing here starts the call; nothing happens before subscribe, so the compose steps
        // only describe the pipeline.
        getShoppingService().shoppingTrandCardDetail().compose(CustomResponseTransformer.<ShoppingCartDetailBeanData>handleResult())
                .compose(CustomSchedulers.<ShoppingCartDetailBeanData>getInstance().<ShoppingCartDetailBeanData>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingCartDetailBeanData>() {
                    @Override
                    public void accept(ShoppingCartDetailBeanData shoppingCartDetailBeanData) throws Exception {
                        // Every success consumer in this class checks the callback for null first,
                        // so passing null is allowed and simply discards the result.
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(shoppingCartDetailBeanData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // The instanceof test guards the cast: a failure that is not an
                        // ApiException would otherwise throw ClassCastException inside the error
                        // consumer. Such failures are therefore not reported to the callback at
                        // all; they reach only dealWithException, which ignores them.
                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        // dealWithException runs after onError, so any toast appears after the
                        // caller has already reacted to the error.
                        dealWithException(throwable);
                    }
                });
        return false;
    }

    /**
     * Same login-then-network precheck as isCanRequestNoJump with one extra step. For a logged-out
     * user, a SuspendLoginActivityEvent is posted on the BusProvider bus before netError is
     * called. The address list, remove, set-default, update and create methods use it, so those
     * requests never start without a logged-in session.
     */
    public static boolean isCanRequestWithJump(StringCallbackRequestCall callback) {
        if (!UserInfoCenterBridge.isLogined()) {
            //未登陆，提示前往登陆页面并发送告知请求页面请求出错的消息
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            if (callback != null) {
                callback.netError();
            }
            return false;
        }

        // Once the user is logged in, the result is identical to that of
        // isCanRequestOnlyNetWithTip.
        boolean isNetAvailable = CommonBaseUtils.isNetworkAvailable();
        if (callback != null) {
            if(isNetAvailable){
                callback.netOk();
            }
            else {
                callback.netError();
            }
        }
        return isNetAvailable;
    }

    /**
     * 请求出现问题，网络通了，弹出接口请求失败会返回的错误
     * @param throwable
     */
    public static void dealWithException(Throwable throwable) {
        // Only ApiException failures can produce a message; any other Throwable passes through
        // without effect. The code decides: 0 is the sole value that stays silent, while -1 and
        // every other code show getDisplayMessage() as a toast if it is non-empty. Example: code
        // 500 with message "x" shows "x"; code 0 with the same message shows nothing; code -1 with
        // an empty message shows nothing.
        if (throwable instanceof ApiException) {
            ApiException exception  = (ApiException) throwable;
            // The -1 branch and the default branch take the same action, so adding a new code only
            // matters if it needs behaviour other than the toast.
            switch (exception.getCode()) {
                case 0:
                    break;
                case -1:
                    if(exception != null && !TextUtils.isEmpty(exception.getDisplayMessage())){
                        ToastUtil.showMessage(exception.getDisplayMessage());
                    }
                    break;
                default:
                    if (!TextUtils.isEmpty(exception.getDisplayMessage())) {
                        ToastUtil.showMessage(exception.getDisplayMessage());
                    }
                    break;
            }
        }
    }

    /**
     * Loads base product data for the given product id. It uses the network precheck that reports
     * through the callback and the handleResult transform. Only ApiException failures reach
     * onError, and the method returns false in both outcomes, following getShoppingCartData.
     */
    public static boolean shoppingProductDetail(long id, final StringCallbackRequestCall<ShoppingPDetailBaseData> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().shoppingProductDetail(id)
                .compose(CustomResponseTransformer.<ShoppingPDetailBaseData>handleResult())
                .compose(CustomSchedulers.<ShoppingPDetailBaseData>getInstance().<ShoppingPDetailBaseData>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingPDetailBaseData>() {
                    @Override
                    public void accept(ShoppingPDetailBaseData shoppingPDetailBaseData) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(shoppingPDetailBaseData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return false;
    }

    /**
     * Connectivity-only precheck with no login check; it is the one most request methods here use.
     * The callback hears netOk or netError synchronously before any request starts. Some methods
     * run a further argument check after this and can return false without sending even though
     * netOk has already fired.
     */
    public static boolean isCanRequestOnlyNetWithTip(StringCallbackRequestCall callback) {
        boolean isNetAvailable = CommonBaseUtils.isNetworkAvailable();
        if (callback != null) {
            if(isNetAvailable){
                callback.netOk();
            }
            else {
                callback.netError();
            }
        }
        return isNetAvailable;
    }

    /**
     * Identical to isCanRequestOnlyNetWithTip except that availability comes from
     * CommonBaseUtils.isNetworkAvailableNoTip(). Callback handling and the return value follow the
     * same rules.
     */
    public static boolean isCanRequestOnlyNetNoTip(StringCallbackRequestCall callback) {
        boolean isNetAvailable = CommonBaseUtils.isNetworkAvailableNoTip();
        if (callback != null) {
            if(isNetAvailable){
                callback.netOk();
            }
            else {
                callback.netError();
            }
        }
        return isNetAvailable;
    }

    /**
     * Fetches a ShoppingPDetailProductLiteList for a sku. It uses the NoTip precheck and the
     * handleResult transform, and only ApiException failures reach onError. The method returns
     * false in both outcomes.
     */
    public static boolean shoppingProductRecommend(long skuId, final StringCallbackRequestCall<ShoppingPDetailProductLiteList> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().shoppingProductRecommend(skuId)
                .compose(CustomResponseTransformer.<ShoppingPDetailProductLiteList>handleResult())
                .compose(CustomSchedulers.<ShoppingPDetailProductLiteList>getInstance().<ShoppingPDetailProductLiteList>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingPDetailProductLiteList>() {
                    @Override
                    public void accept(ShoppingPDetailProductLiteList shoppingPDetailProductLiteList) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(shoppingPDetailProductLiteList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return false;
    }

    /**
     * Fetches ShoppingPDetailExt data for a sku. It has the same shape as
     * shoppingProductRecommend: NoTip precheck, handleResult, onError only for ApiException,
     * dealWithException for all failures, and false as the return value.
     */
    public static boolean shoppingProductDetailExt(long skuId, final StringCallbackRequestCall<ShoppingPDetailExt> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().shoppingProductDetailExt(skuId)
                .compose(CustomResponseTransformer.<ShoppingPDetailExt>handleResult())
                .compose(CustomSchedulers.<ShoppingPDetailExt>getInstance().<ShoppingPDetailExt>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingPDetailExt>() {
                    @Override
                    public void accept(ShoppingPDetailExt shoppingPDetailExt) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(shoppingPDetailExt);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return false;
    }

    /**
     * Fetches the ShoppingPDetailSku price data for one sku using the WithTip precheck. Failure
     * reporting and the false return match shoppingProductDetail.
     */
    public static boolean shoppingProductSkuPrice(long skuId, final StringCallbackRequestCall<ShoppingPDetailSku> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().shoppingProductSkuPrice(skuId)
                .compose(CustomResponseTransformer.<ShoppingPDetailSku>handleResult())
                .compose(CustomSchedulers.<ShoppingPDetailSku>getInstance().<ShoppingPDetailSku>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingPDetailSku>() {
                    @Override
                    public void accept(ShoppingPDetailSku shoppingPDetailSku) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(shoppingPDetailSku);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return false;
    }

    /**
     * Requests the cart count with no body. The ShoppingPublicUseBeanString that comes out of
     * handleResult is forwarded to onResponse unchanged. The method returns false even after the
     * request has started.
     */
    public static boolean shoppingTrandCardCount(final StringCallbackRequestCall<ShoppingPublicUseBeanString> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().shoppingTrandCardCount()
                .compose(CustomResponseTransformer.<ShoppingPublicUseBeanString>handleResult())
                .compose(CustomSchedulers.<ShoppingPublicUseBeanString>getInstance().<ShoppingPublicUseBeanString>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingPublicUseBeanString>() {
                    @Override
                    public void accept(ShoppingPublicUseBeanString publicUseBeanSting) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(publicUseBeanSting);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return false;
    }

    /**
     * Adds count units of sku id to the cart. Example: id 42 and count 2 build
     * {"num":2,"skuId":42}. This chain applies only the default schedulers, not handleResult, so
     * onResponse receives the PublicUseBean exactly as the service emits it. The method returns
     * false in both outcomes.
     */
    public static boolean shoppingTrandCardAdd(long id, int count, final StringCallbackRequestCall<PublicUseBean<String>> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        JSONObject obj = new JSONObject();
        obj.put("num",count);
        obj.put("skuId",id);
        // Every JSON body in this class is created with this same application/json; charset=utf-8
        // media type from the JSONObject's string form.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());
        getShoppingService().shoppingTrandCardAdd(requestBody)
                .compose(CustomSchedulers.<PublicUseBean>getInstance().<PublicUseBean>applyDefaultSchedulers())
                .subscribe(new Consumer<PublicUseBean>() {
                    @Override
                    public void accept(PublicUseBean publicUseBeanSting) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(publicUseBeanSting);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return false;
    }

    /**
     * Sets the cart quantity of skuId to count; for example, count 3 and skuId 42 send
     * {"num":3,"skuId":42}. Count comes first here, the reverse of shoppingTrandCardAdd, so call
     * sites must not swap the two numbers. Any failure calls onError(null) and then
     * dealWithException. The method returns true once the request has started.
     */
    public static boolean shoppingCartProductEditNumber(int count, long skuId, final StringCallbackRequestCall<ShoppingCommonResultBean> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        JSONObject obj = new JSONObject();
        obj.put("num",count);
        obj.put("skuId",skuId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());
        getShoppingService().shoppingTrandCardEdit(requestBody)
                .compose(CustomResponseTransformer.<ShoppingCommonResultBean>handleResult())
                .compose(CustomSchedulers.<ShoppingCommonResultBean>getInstance().<ShoppingCommonResultBean>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingCommonResultBean>() {
                    @Override
                    public void accept(ShoppingCommonResultBean shoppingCommonResultBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(shoppingCommonResultBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Unlike the ApiException-only pattern, this consumer notifies the
                        // callback for every kind of failure. It always passes null, so the
                        // callback cannot read a code or message from it.
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onError(null);
                        }
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Requests the cart navigation data with no body. Failure handling matches
     * shoppingCartProductEditNumber: onError(null) for any error, then dealWithException. The
     * method returns true once the request has started.
     */
    public static boolean shoppingCartNavigation(final StringCallbackRequestCall<ShoppingCommonResultBean> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().shoppingCartShowNavigation()
                .compose(CustomResponseTransformer.<ShoppingCommonResultBean>handleResult())
                .compose(CustomSchedulers.<ShoppingCommonResultBean>getInstance().<ShoppingCommonResultBean>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingCommonResultBean>() {
                    @Override
                    public void accept(ShoppingCommonResultBean shoppingCommonResultBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(shoppingCommonResultBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onError(null);
                        }
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Fetches cart recommendations. The error consumer never calls onError, so after a failure the
     * callback has seen netOk and nothing more; only dealWithException can surface the problem, as
     * a toast.
     */
    public static boolean shoppingCartRecommend(final StringCallbackRequestCall<ShoppingCartRecommendData> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().shoppingTrandCardRecommend()
                .compose(CustomResponseTransformer.<ShoppingCartRecommendData>handleResult())
                .compose(CustomSchedulers.<ShoppingCartRecommendData>getInstance().<ShoppingCartRecommendData>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingCartRecommendData>() {
                    @Override
                    public void accept(ShoppingCartRecommendData shoppingCartRecommendData) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(shoppingCartRecommendData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        dealWithException(throwable);
                    }
                });
        return true;
    }


    /**
     * Loads the address book behind isCanRequestWithJump, so a logged-out user triggers the login
     * event and no request starts. The response goes through handleResult. ApiException failures
     * reach onError before dealWithException, and the method returns true once the request has
     * started.
     */
    public static boolean getShoppingAddressListData(final StringCallbackRequestCall<ShoppingAddressListData> stringCallbackRequestCall) {
        if (!isCanRequestWithJump(stringCallbackRequestCall)) {
            return false;
        }

        getShoppingService().shoppingExpressAddressList().compose(CustomResponseTransformer.<ShoppingAddressListData>handleResult())
                .compose(CustomSchedulers.<ShoppingAddressListData>getInstance().<ShoppingAddressListData>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingAddressListData>() {
                    @Override
                    public void accept(ShoppingAddressListData result) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);

                    }
                });
        return true;
    }

    /**
     * Deletes an address by id. addressId is parsed with Integer.parseInt after the precheck, so a
     * null or non-numeric string throws NumberFormatException to the caller after netOk has
     * already fired. For example, "15" is sent as the number 15, giving {"addressId":15}. The
     * response is delivered without handleResult.
     */
    public static boolean removeShoppingAddress(String addressId, final StringCallbackRequestCall<PublicUseBean> stringCallbackRequestCall) {
        if (!isCanRequestWithJump(stringCallbackRequestCall)) {
            return false;
        }
        JSONObject jsonobj = new JSONObject();
        jsonobj.put("addressId", Integer.parseInt(addressId));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonobj.toString());
        getShoppingService().shoppingExpressAddressRemove(requestBody)
                .compose(CustomSchedulers.<PublicUseBean>getInstance().<PublicUseBean>applyDefaultSchedulers())
                .subscribe(new Consumer<PublicUseBean>() {
                    @Override
                    public void accept(PublicUseBean publicUseBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(publicUseBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Marks an address as the default. The body, the Integer.parseInt rule for addressId, the
     * missing handleResult step and the error handling are the same as in removeShoppingAddress;
     * only the service method differs.
     */
    public static boolean setDefaultShoppingAddress(String addressId, final StringCallbackRequestCall<PublicUseBean> stringCallbackRequestCall) {
        if (!isCanRequestWithJump(stringCallbackRequestCall)) {
            return false;
        }
        JSONObject jsonobj = new JSONObject();
        jsonobj.put("addressId", Integer.parseInt(addressId));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonobj.toString());
        getShoppingService().shoppingExpressAddressDefaultSet(requestBody)
                .compose(CustomSchedulers.<PublicUseBean>getInstance().<PublicUseBean>applyDefaultSchedulers())
                .subscribe(new Consumer<PublicUseBean>() {
                    @Override
                    public void accept(PublicUseBean publicUseBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(publicUseBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Looks up shipping detail for an order. tradeNo and mobile come from the arguments as given,
     * while expressNo is always sent as an empty string. Uses the NoTip precheck and handleResult,
     * sends ApiException failures to onError, and returns true once the request has started.
     */
    public static boolean shoppingExpressDetail(String tradeNo, String mobile, final StringCallbackRequestCall<ShoppingExpress> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }
        JSONObject jsonobj = new JSONObject();
        jsonobj.put("tradeNo", tradeNo);
        jsonobj.put("mobile", mobile);
        jsonobj.put("expressNo", "");
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonobj.toString());
        getShoppingService().shoppingExpressDetail(requestBody)
                .compose(CustomResponseTransformer.<ShoppingExpress>handleResult())
                .compose(CustomSchedulers.<ShoppingExpress>getInstance().<ShoppingExpress>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingExpress>() {
                    @Override
                    public void accept(ShoppingExpress shoppingExpress) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(shoppingExpress);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Sends an edited address. Besides the login and network precheck, it requires a non-empty
     * master user id from UserInfoCenterBridge; when that is empty it returns false and sends
     * nothing, after netOk has already fired. Unlike createShoppingAddress, the body includes
     * addressId, so the item must carry the id of an existing address.
     */
    public static boolean updateShoppingAddress(ShoppingAddressListData.AddressItem addressItem, final StringCallbackRequestCall<PublicUseBean> stringCallbackRequestCall) {
        if (!isCanRequestWithJump(stringCallbackRequestCall)) {
            return false;
        }

        String userId = UserInfoCenterBridge.getMasterUserId();
        if(TextUtils.isEmpty(userId)){
            return false;
        }

        JSONObject jsonobj = new JSONObject();
        jsonobj.put("addressId", addressItem.addressId);
        jsonobj.put("receiveName", addressItem.receiveName);
        jsonobj.put("receiveMobile", addressItem.receiveMobile);
        jsonobj.put("detailAddress", addressItem.detailAddress);
        jsonobj.put("addressStatus", addressItem.addressStatus);
        // An empty or null region code is sent as the number 0, and a non-empty code stays a
        // string. Example: provinceCode "" gives "provinceCode":0, while "31" gives
        // "provinceCode":"31". cityCode and countyCode follow the same rule on the lines below, so
        // a partly filled address still sends all three keys.
        jsonobj.put("provinceCode", TextUtils.isEmpty(addressItem.provinceCode) ? 0 : addressItem.provinceCode);
        jsonobj.put("provinceName", addressItem.provinceName);
        jsonobj.put("cityCode", TextUtils.isEmpty(addressItem.cityCode) ? 0 : addressItem.cityCode);
        jsonobj.put("cityName", addressItem.cityName);
        jsonobj.put("countyCode", TextUtils.isEmpty(addressItem.countyCode) ? 0 : addressItem.countyCode);
        jsonobj.put("countyName", addressItem.countyName);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonobj.toString());
        // There is no handleResult step, so onResponse receives the PublicUseBean as emitted.
        // ApiException failures reach onError, and the method returns true once the request has
        // started.
        getShoppingService().shoppingExpressAddressEdit(requestBody)
                .compose(CustomSchedulers.<PublicUseBean>getInstance().<PublicUseBean>applyDefaultSchedulers())
                .subscribe(new Consumer<PublicUseBean>() {
                    @Override
                    public void accept(PublicUseBean publicUseBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(publicUseBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Creates an address from the same fields as updateShoppingAddress without addressId, using
     * the same rule that turns empty codes into 0. It does not check the master user id. The
     * ShoppingAddressAddResult is delivered without handleResult, and ApiException failures reach
     * onError.
     */
    public static boolean createShoppingAddress(ShoppingAddressListData.AddressItem addressItem, final StringCallbackRequestCall<ShoppingAddressAddResult> stringCallbackRequestCall) {
        if (!isCanRequestWithJump(stringCallbackRequestCall)) {
            return false;
        }

        JSONObject jsonobj = new JSONObject();
        jsonobj.put("receiveName", addressItem.receiveName);
        jsonobj.put("receiveMobile", addressItem.receiveMobile);
        jsonobj.put("detailAddress", addressItem.detailAddress);
        jsonobj.put("addressStatus", addressItem.addressStatus);
        jsonobj.put("provinceCode", TextUtils.isEmpty(addressItem.provinceCode) ? 0 : addressItem.provinceCode);
        jsonobj.put("provinceName", addressItem.provinceName);
        jsonobj.put("cityCode", TextUtils.isEmpty(addressItem.cityCode) ? 0 : addressItem.cityCode);
        jsonobj.put("cityName", addressItem.cityName);
        jsonobj.put("countyCode", TextUtils.isEmpty(addressItem.countyCode) ? 0 : addressItem.countyCode);
        jsonobj.put("countyName", addressItem.countyName);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonobj.toString());
        getShoppingService().shoppingExpressAddressAdd(requestBody)
                .compose(CustomSchedulers.<ShoppingAddressAddResult>getInstance().<ShoppingAddressAddResult>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingAddressAddResult>() {
                    @Override
                    public void accept(ShoppingAddressAddResult result) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return true;
    }


    /**
     * Fetches ShoppingSelector data for a sku with the NoTip precheck and handleResult. Only
     * ApiException failures reach onError, and the method returns false in both outcomes.
     */
    public static boolean shoppingProductSelectorInfo(long skuId, final StringCallbackRequestCall<ShoppingSelector> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().shoppingProductSelectorInfo(skuId)
                .compose(CustomResponseTransformer.<ShoppingSelector>handleResult())
                .compose(CustomSchedulers.<ShoppingSelector>getInstance().<ShoppingSelector>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingSelector>() {
                    @Override
                    public void accept(ShoppingSelector shoppingSelector) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(shoppingSelector);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return false;
    }

    /**
     * Fetches one order's detail. The trade number goes straight to the service method, with no
     * JSON body. The success consumer declares no checked exception, unlike most here, and the
     * method returns false in both outcomes.
     */
    public static boolean getShoppingOrderDetail(String tradeNo, final StringCallbackRequestCall<ShoppingOrderDetailBean> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().shoppingTradeOrderDetail(tradeNo)
                .compose(CustomResponseTransformer.<ShoppingOrderDetailBean>handleResult())
                .compose(CustomSchedulers.<ShoppingOrderDetailBean>getInstance().<ShoppingOrderDetailBean>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingOrderDetailBean>() {
                    @Override
                    public void accept(ShoppingOrderDetailBean shoppingOrderDetailBean) {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(shoppingOrderDetailBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return false;
    }

    /**
     * 子订单详情
     * @param subOrderNo
     * @param stringCallbackRequestCall
     */
    public static boolean shoppingTradeCycleSubOrderDetail(String subOrderNo, final StringCallbackRequestCall<ShoppingOrderDetailBean> stringCallbackRequestCall) {
        // Has the same flow and result type as getShoppingOrderDetail but is keyed on subOrderNo,
        // so one ShoppingOrderDetailBean callback can serve both. It also returns false after the
        // request has started.
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().shoppingTradeCycleSubOrderDetail(subOrderNo)
                .compose(CustomResponseTransformer.<ShoppingOrderDetailBean>handleResult())
                .compose(CustomSchedulers.<ShoppingOrderDetailBean>getInstance().<ShoppingOrderDetailBean>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingOrderDetailBean>() {
                    @Override
                    public void accept(ShoppingOrderDetailBean shoppingOrderDetailBean) {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(shoppingOrderDetailBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return false;
    }

    /**
     * 确认收货
     * @param tradeNo
     * @param orderType
     * @param stringCallbackRequestCall
     */
    public static boolean shoppingTradeOrderReceive(String tradeNo, String orderType, final StringCallbackRequestCall<ShoppingPublicUseBeanString> stringCallbackRequestCall) {
        // The body carries tradeNo and orderType as the caller gives them, both as strings with no
        // checks. The response skips handleResult and is forwarded as emitted. Only ApiException
        // failures reach onError, and the method returns false in both outcomes.
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }
        JSONObject jsonobj = new JSONObject();
        jsonobj.put("tradeNo", tradeNo);
        jsonobj.put("orderType", orderType);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonobj.toString());
        getShoppingService().shoppingTradeOrderReceive(requestBody)
                .compose(CustomSchedulers.<ShoppingPublicUseBeanString>getInstance().<ShoppingPublicUseBeanString>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingPublicUseBeanString>() {
                    @Override
                    public void accept(ShoppingPublicUseBeanString shoppingPublicUseBeanString) {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(shoppingPublicUseBeanString);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return false;
    }

    /**
     * 开太退款列表
     * @param pageNo
     * @param pageSize
     * @param stringCallbackRequestCall
     */
    public static boolean shoppingTradeRefundList(int pageNo, int pageSize, final StringCallbackRequestCall<ShoppingMyOrderListData> stringCallbackRequestCall) {
        // Pages the refund list. userId is read from UserInfoCenterBridge.getUserid() at call time
        // rather than passed in, and only the NoTip precheck runs, so login is not checked here.
        // Example: pageNo 1 and pageSize 20 give pageNo 1, pageSize 20 and the current user id in
        // the body. The method returns false in both outcomes.
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }
        String userId = UserInfoCenterBridge.getUserid();
        JSONObject jsonobj = new JSONObject();
        jsonobj.put("pageNo", pageNo);
        jsonobj.put("pageSize", pageSize);
        jsonobj.put("userId", userId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonobj.toString());
        getShoppingService().shoppingTradeRefundList(requestBody)
                .compose(CustomResponseTransformer.<ShoppingMyOrderListData>handleResult())
                .compose(CustomSchedulers.<ShoppingMyOrderListData>getInstance().<ShoppingMyOrderListData>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingMyOrderListData>() {
                    @Override
                    public void accept(ShoppingMyOrderListData shoppingMyOrderListData) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(shoppingMyOrderListData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return false;
    }

    /**
     * 退款取消
     * @param refundNo
     * @param stringCallbackRequestCall
     */
    public static boolean shoppingTradeRefundCancel(String refundNo, final StringCallbackRequestCall<ShoppingPublicUseBeanString> stringCallbackRequestCall) {
        // Cancels a refund; only refundNo goes into the body. The response skips handleResult.
        // ApiException failures reach onError, and the method returns false in both outcomes.
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }
        String userId = UserInfoCenterBridge.getUserid();
        JSONObject jsonobj = new JSONObject();
        jsonobj.put("refundNo", refundNo);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonobj.toString());
        getShoppingService().shoppingTradeRefundCancel(requestBody)
                .compose(CustomSchedulers.<ShoppingPublicUseBeanString>getInstance().<ShoppingPublicUseBeanString>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingPublicUseBeanString>() {
                    @Override
                    public void accept(ShoppingPublicUseBeanString string) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(string);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return false;
    }

    /**
     * 开太列表
     * @param pageNo
     * @param pageSize
     * @param status
     * @param stringCallbackRequestCall
     */
    public static boolean shoppingTradeOrderList(int pageNo, int pageSize, int status, final StringCallbackRequestCall<ShoppingMyOrderListData> stringCallbackRequestCall) {
        // Builds the same paging body as shoppingTradeRefundList plus an int status that is passed
        // through without validation. userId again comes from the session at call time, and the
        // method returns false in both outcomes.
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }
        String userId = UserInfoCenterBridge.getUserid();
        JSONObject jsonobj = new JSONObject();
        jsonobj.put("pageNo", pageNo);
        jsonobj.put("pageSize", pageSize);
        jsonobj.put("status", status);
        jsonobj.put("userId", userId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonobj.toString());
        getShoppingService().shoppingTradeOrderList(requestBody)
                .compose(CustomResponseTransformer.<ShoppingMyOrderListData>handleResult())
                .compose(CustomSchedulers.<ShoppingMyOrderListData>getInstance().<ShoppingMyOrderListData>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingMyOrderListData>() {
                    @Override
                    public void accept(ShoppingMyOrderListData shoppingMyOrderListData) {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(shoppingMyOrderListData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return false;
    }

    /**
     * Fetches the coupons offered for a sku using the NoTip precheck and handleResult. Only
     * ApiException failures reach onError, and the method returns false in both outcomes.
     */
    public static boolean shoppingCouponListBySku(long skuId, final StringCallbackRequestCall<ShoppingPDetailCouponBeanData> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().shoppingCouponListBySku(skuId)
                .compose(CustomResponseTransformer.<ShoppingPDetailCouponBeanData>handleResult())
                .compose(CustomSchedulers.<ShoppingPDetailCouponBeanData>getInstance().<ShoppingPDetailCouponBeanData>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingPDetailCouponBeanData>() {
                    @Override
                    public void accept(ShoppingPDetailCouponBeanData shoppingPDetailCouponBeanData) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(shoppingPDetailCouponBeanData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return false;
    }


    /**
     * Removes the listed skus from the cart. Each id is copied, in list order, into a JSONArray
     * under skuIdList; for example, [3, 7] gives {"skuIdList":[3,7]}. An empty list sends an empty
     * array, and a null list throws NullPointerException in the loop. Failures go only to
     * dealWithException, never to onError, and the method returns true once the request has
     * started.
     */
    public static boolean shoppingCarProductDelete(List<Long> skuIdList, final StringCallbackRequestCall<ShoppingCommonResultBean> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }
        JSONObject jsonobject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for(Long id : skuIdList){
            jsonArray.add(id);
        }
        jsonobject.put("skuIdList",jsonArray);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonobject.toString());
        getShoppingService().shoppingTrandCardRemove(requestBody)
                .compose(CustomResponseTransformer.<ShoppingCommonResultBean>handleResult())
                .compose(CustomSchedulers.<ShoppingCommonResultBean>getInstance().<ShoppingCommonResultBean>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingCommonResultBean>() {
                    @Override
                    public void accept(ShoppingCommonResultBean shoppingCommonResultBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(shoppingCommonResultBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * 开太取消
     */
    public static boolean shoppingTradeOrderCancel(String tradeNo, String remark, final StringCallbackRequestCall<ShoppingPublicUseBeanString> stringCallbackRequestCall) {
        // Cancels an order with an optional remark, which may be null. An empty or null tradeNo
        // makes the method return false after the precheck's netOk, with nothing sent. Failures go
        // only to dealWithException, and the method returns true once the request has started.
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }
        if(TextUtils.isEmpty(tradeNo)){
            return false;
        }
        JSONObject jsonobj = new JSONObject();
        jsonobj.put("tradeNo", tradeNo);
        jsonobj.put("remark", remark);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonobj.toString());
        getShoppingService().shoppingTradeOrderCancel(requestBody)
                .compose(CustomResponseTransformer.<ShoppingPublicUseBeanString>handleResult())
                .compose(CustomSchedulers.<ShoppingPublicUseBeanString>getInstance().<ShoppingPublicUseBeanString>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingPublicUseBeanString>() {
                    @Override
                    public void accept(ShoppingPublicUseBeanString shoppingPublicUseBeanString) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(shoppingPublicUseBeanString);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Builds the same skuIdList body as shoppingCarProductDelete, with the same empty and null
     * behaviour, but posts it to shoppingCartEmpty. Failures also skip onError.
     */
    public static boolean shoppingCarProductClear(List<Long> skuIdList, final StringCallbackRequestCall<ShoppingCommonResultBean> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }
        JSONObject jsonobject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for(Long id : skuIdList){
            jsonArray.add(id);
        }
        jsonobject.put("skuIdList",jsonArray);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonobject.toString());
        getShoppingService().shoppingCartEmpty(requestBody)
                .compose(CustomResponseTransformer.<ShoppingCommonResultBean>handleResult())
                .compose(CustomSchedulers.<ShoppingCommonResultBean>getInstance().<ShoppingCommonResultBean>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingCommonResultBean>() {
                    @Override
                    public void accept(ShoppingCommonResultBean shoppingCommonResultBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(shoppingCommonResultBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Selects or deselects cart items. When isSelectAll is false, only the first element's skuId
     * is sent even if the list holds more, and an empty list or a first element without
     * shoppingCartItemBean returns false without sending. When isSelectAll is true, the list is
     * never read. Failures go only to dealWithException.
     */
    public static boolean shoppingCartProductSelect(boolean isSelectAll, List<ShoppingCarBeanMultiItem> shoppingCarBeanMultiItems, boolean isSelect, final StringCallbackRequestCall<ShoppingCommonResultBean> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        JSONObject jsonobject = new JSONObject();
        if(!isSelectAll){
            if(shoppingCarBeanMultiItems.size() > 0){
                ShoppingCarBeanMultiItem item = shoppingCarBeanMultiItems.get(0);
                ShoppingCartItemBean itemBean = item.shoppingCartItemBean;
                if(itemBean != null){
                    jsonobject.put("skuId",itemBean.getSkuId());
                }
                else {
                    return false;
                }
            }
            else {
                return false;
            }
        }
        else {
            // On the select-all path skuId is stored as null instead of an id, and the list may be
            // empty or hold anything.
            jsonobject.put("skuId",null);
        }
        // Example: deselecting sku 42 alone sends skuId 42 with selected 0, and selecting
        // everything sends the null skuId with selected 1.
        jsonobject.put("selected", isSelect ? 1 : 0);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonobject.toString());
        getShoppingService().shoppingCartSelect(requestBody)
                .compose(CustomResponseTransformer.<ShoppingCommonResultBean>handleResult())
                .compose(CustomSchedulers.<ShoppingCommonResultBean>getInstance().<ShoppingCommonResultBean>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingCommonResultBean>() {
                    @Override
                    public void accept(ShoppingCommonResultBean shoppingCommonResultBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(shoppingCommonResultBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dealWithException(throwable);
                    }
                });
        return true;
    }


    /**
     * 领取优惠券
     * @param couponCode
     * @param id
     * @param stringCallbackRequestCall
     */
    public static boolean shoppingPromotionReceive(String couponCode, long id, final StringCallbackRequestCall<ShoppingCommonResultBean> stringCallbackRequestCall) {
        // The body pairs couponCode with promotionId taken from id. Here dealWithException runs
        // before onError(null), the reverse of shoppingCartProductEditNumber, so any toast is
        // already showing when the callback reacts. The method returns true once the request has
        // started.
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("couponCode",couponCode);
        jsonobject.put("promotionId",id);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonobject.toString());
        getShoppingService().shoppingPromotionReceive(requestBody)
                .compose(CustomResponseTransformer.<ShoppingCommonResultBean>handleResult())
                .compose(CustomSchedulers.<ShoppingCommonResultBean>getInstance().<ShoppingCommonResultBean>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingCommonResultBean>() {
                    @Override
                    public void accept(ShoppingCommonResultBean shoppingCommonResultBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(shoppingCommonResultBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dealWithException(throwable);
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onError(null);
                        }
                    }
                });
        return true;
    }

    /**
     * Fetches ShoppingSelectorProductData for a sku with the NoTip precheck and handleResult. Only
     * ApiException failures reach onError, and the method returns false in both outcomes.
     */
    public static boolean shoppingProductSelectorRecommend(long skuId, final StringCallbackRequestCall<ShoppingSelectorProductData> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().shoppingProductSelectorRecommendData(skuId)
                .compose(CustomResponseTransformer.<ShoppingSelectorProductData>handleResult())
                .compose(CustomSchedulers.<ShoppingSelectorProductData>getInstance().<ShoppingSelectorProductData>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingSelectorProductData>() {
                    @Override
                    public void accept(ShoppingSelectorProductData shoppingSelectorProductData) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(shoppingSelectorProductData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return false;
    }

    /**
     * Confirms an order for cart items in two stages. A Single on a new thread turns the items
     * into a JSON array; then, on the Android main thread, the array is wrapped as skuList and
     * posted. With an empty list the Single never emits, so nothing is sent and neither onResponse
     * nor onError follows netOk. The method returns true whenever the precheck passes.
     */
    public static boolean shoppingCartOrderConfirm(final List<ShoppingCartItemBean> shoppingCartItemBeanList, final StringCallbackRequestCall<ShoppingConfirmOrderBeanData> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }
        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> e) throws Exception {

                // onSuccess is called only inside this branch and there is no else, so an empty
                // list leaves the Single pending instead of erroring.
                if (shoppingCartItemBeanList.size() > 0) {

                    JSONArray jsonArray = new JSONArray();
                    for (int j = 0; j < shoppingCartItemBeanList.size(); j++) {
                        ShoppingCartItemBean itemBean = shoppingCartItemBeanList.get(j);
                        JSONObject jsonobj = new JSONObject();
                        // Example: items (sku 5, num 1) and (sku 9, num 3) give
                        // [{"num":1,"skuId":5},{"num":3,"skuId":9}], kept in list order.
                        jsonobj.put("num", itemBean.getSkuNum());
                        jsonobj.put("skuId", itemBean.getSkuId());
                        jsonArray.add(jsonobj);
                    }
                    e.onSuccess(jsonArray);
                }
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object s) throws Exception {
                        JSONObject jsonobject = new JSONObject();
                        // The cast holds because the JSONArray built above is the only value this
                        // Single ever emits.
                        JSONArray jsonArray = (JSONArray)s;
                        jsonobject.put("skuList",jsonArray);
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonobject.toString());
                        getShoppingService().shoppingOrderConfirm(requestBody)
                                .compose(CustomResponseTransformer.<ShoppingConfirmOrderBeanData>handleResult())
                                .compose(CustomSchedulers.<ShoppingConfirmOrderBeanData>getInstance().<ShoppingConfirmOrderBeanData>applyDefaultSchedulers())
                                .subscribe(new Consumer<ShoppingConfirmOrderBeanData>() {
                                    @Override
                                    public void accept(ShoppingConfirmOrderBeanData shoppingConfirmOrderBeanData) throws Exception {
                                        if (stringCallbackRequestCall != null) {
                                            stringCallbackRequestCall.onResponse(shoppingConfirmOrderBeanData);
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {

                                        // On failure, dealWithException runs first, then onError
                                        // receives the ApiException or null for any other
                                        // throwable. A failed confirm therefore always reaches the
                                        // callback.
                                        dealWithException(throwable);
                                        ApiException commonNetException = null;
                                        if (throwable != null && throwable instanceof ApiException) {
                                            commonNetException = (ApiException) throwable;
                                        }
                                        if (stringCallbackRequestCall != null) {
                                            stringCallbackRequestCall.onError(commonNetException);
                                        }
                                    }
                                });
                    }
                });
        return true;
    }

    /**
     * Loads province address data. The result is forwarded only when it is non-null and its isOK()
     * returns true; any other response is dropped silently. Failures go only to dealWithException,
     * and the method returns true once the request has started.
     */
    public static boolean shoppingQueryProvinceAddress(final StringCallbackRequestCall<ShoppingAddressListDataNew> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().shoppingQueryProvinceAddress()
                .compose(CustomResponseTransformer.<ShoppingAddressListDataNew>handleResult())
                .compose(CustomSchedulers.<ShoppingAddressListDataNew>getInstance().<ShoppingAddressListDataNew>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingAddressListDataNew>() {
                    @Override
                    public void accept(ShoppingAddressListDataNew addressListDataNew) throws Exception {
                        if(addressListDataNew != null && addressListDataNew.isOK()) {
                            stringCallbackRequestCall.onResponse(addressListDataNew);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Fetches the default address without handleResult. It passes addressItem.result() to
     * onResponse rather than the emitted item itself. Failures go only to dealWithException.
     */
    public static boolean shoppingQueryDefaultAddress(final StringCallbackRequestCall<ShoppingAddressListData.AddressItem> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().shoppingQueryDefaultAddress()
                .compose(CustomSchedulers.<ShoppingAddressListData.AddressItem>getInstance().<ShoppingAddressListData.AddressItem>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingAddressListData.AddressItem>() {
                    @Override
                    public void accept(ShoppingAddressListData.AddressItem addressItem) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(addressItem.result());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Creates an order using the two-stage pattern of shoppingCartOrderConfirm. The sku list from
     * shoppingOrderCreate becomes a JSON array on a new thread, then the full body is built and
     * posted on the main thread. If getSkuList() is null or empty the Single never emits, so
     * nothing is sent. The method returns true whenever the precheck passes.
     */
    public static boolean shoppingCreateOrder(final ShoppingOrderCreate shoppingOrderCreate, final boolean isCartEntry, final StringCallbackRequestCall<ShoppingOrderCreateResultBean> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> e) throws Exception {

                // Null and empty sku lists are treated alike: both skip onSuccess, and no later
                // step runs.
                if (shoppingOrderCreate.getSkuList() != null && shoppingOrderCreate.getSkuList().size() > 0) {

                    JSONArray jsonArray = new JSONArray();
                    for (int j = 0; j < shoppingOrderCreate.getSkuList().size(); j++) {
                        ShoppingCartItemBean itemBean = shoppingOrderCreate.getSkuList().get(j);
                        JSONObject jsonobj = new JSONObject();
                        jsonobj.put("num", itemBean.getSkuNum());
                        jsonobj.put("skuId", itemBean.getSkuId());
                        jsonArray.add(jsonobj);
                    }
                    e.onSuccess(jsonArray);
                }
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object s) throws Exception {
                        JSONObject jsonobject = new JSONObject();
                        JSONArray jsonArray = (JSONArray)s;
                        // clientImei is always sent as an empty string; couponId, remark and
                        // addressId come straight from shoppingOrderCreate with no checks.
                        jsonobject.put("clientImei","");
                        jsonobject.put("couponId", shoppingOrderCreate.getCouponId());
                        jsonobject.put("remark", shoppingOrderCreate.getRemark());
                        // firstSendTime is included only when it is positive; 0 or a negative
                        // value leaves the key out rather than sending 0.
                        if(shoppingOrderCreate.getFirstSendTime() > 0L){
                            jsonobject.put("firstSendTime", shoppingOrderCreate.getFirstSendTime());
                        }
                        jsonobject.put("addressId", shoppingOrderCreate.getAddressId());
                        // orderChannel joins a fixed prefix with the lower-cased value of
                        // ChannelUtils.getUmengChannel(); a channel "ABC" gives "app-store-abc". A
                        // null channel would throw NullPointerException at toLowerCase() inside
                        // this consumer, before the request is built.
                        jsonobject.put("orderChannel", "app-store-" + ChannelUtils.getUmengChannel().toLowerCase());
                        jsonobject.put("orderSource", "android");
                        // isCartEntry goes into the body as a JSON boolean, and orderSource above
                        // is the fixed string "android".
                        jsonobject.put("isCartEntry", isCartEntry);
                        jsonobject.put("skuList",jsonArray);
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonobject.toString());
                        getShoppingService().shoppingTradeOrderCreate(requestBody)
                                .compose(CustomResponseTransformer.<ShoppingOrderCreateResultBean>handleResult())
                                .compose(CustomSchedulers.<ShoppingOrderCreateResultBean>getInstance().<ShoppingOrderCreateResultBean>applyDefaultSchedulers())
                                .subscribe(new Consumer<ShoppingOrderCreateResultBean>() {
                                    @Override
                                    public void accept(ShoppingOrderCreateResultBean shoppingOrderCreateResultBean) throws Exception {
                                        if (stringCallbackRequestCall != null) {
                                            stringCallbackRequestCall.onResponse(shoppingOrderCreateResultBean);
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    // Order-creation failures go to dealWithException first. The
                                    // callback then always gets onError: with the ApiException
                                    // when there is one, otherwise with null.
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        dealWithException(throwable);
                                        ApiException commonNetException = null;
                                        if (throwable instanceof ApiException) {
                                            commonNetException = (ApiException) throwable;
                                        }
                                        if (stringCallbackRequestCall != null) {
                                            stringCallbackRequestCall.onError(commonNetException);
                                        }
                                    }
                                });
                    }
                });
        return true;
    }

    /**
     * Fetches recommendations on the pay-result endpoint. The result type is the same as
     * shoppingCartRecommend, and onError is likewise not called on failure; only dealWithException
     * runs.
     */
    public static boolean getPayResultRecommendProduct(final StringCallbackRequestCall<ShoppingCartRecommendData> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().shoppingPayResultRecommend()
                .compose(CustomResponseTransformer.<ShoppingCartRecommendData>handleResult())
                .compose(CustomSchedulers.<ShoppingCartRecommendData>getInstance().<ShoppingCartRecommendData>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingCartRecommendData>() {
                    @Override
                    public void accept(ShoppingCartRecommendData shoppingCartRecommendData) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(shoppingCartRecommendData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Queries pay info with the fixed argument 1L passed to shoppingQueryPayInfo, which callers
     * cannot change. Failures go only to dealWithException, and the method returns true once the
     * request has started.
     */
    public static boolean queryPayInfoType(final StringCallbackRequestCall<ShoppingPayInfoResultBean> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().shoppingQueryPayInfo(1L)
                            .compose(CustomResponseTransformer.<ShoppingPayInfoResultBean>handleResult())
                            .compose(CustomSchedulers.<ShoppingPayInfoResultBean>getInstance().<ShoppingPayInfoResultBean>applyDefaultSchedulers())
                            .subscribe(new Consumer<ShoppingPayInfoResultBean>() {
                                @Override
                                public void accept(ShoppingPayInfoResultBean shoppingPayInfoResultBean) throws Exception {
                                    if (stringCallbackRequestCall != null) {
                                        stringCallbackRequestCall.onResponse(shoppingPayInfoResultBean);
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    dealWithException(throwable);
                                }
                            });
        return true;
    }

    /**
     * Lists the coupons that apply to the given cart items. It builds the same skuList body as
     * shoppingCartOrderConfirm in the same two threaded stages. An empty list sends nothing. On
     * failure the callback is not notified; only dealWithException runs.
     */
    public static boolean shoppingQueryPromotionCouponList(final List<ShoppingCartItemBean> shoppingCartItemBeanList, final StringCallbackRequestCall<ShoppingOrderCouponResultData> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }

        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> e) throws Exception {

                if (shoppingCartItemBeanList.size() > 0) {

                    JSONArray jsonArray = new JSONArray();
                    for (int j = 0; j < shoppingCartItemBeanList.size(); j++) {
                        ShoppingCartItemBean itemBean = shoppingCartItemBeanList.get(j);
                        JSONObject jsonobj = new JSONObject();
                        jsonobj.put("num", itemBean.getSkuNum());
                        jsonobj.put("skuId", itemBean.getSkuId());
                        jsonArray.add(jsonobj);
                    }
                    e.onSuccess(jsonArray);
                }
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object s) throws Exception {
                        JSONObject jsonobject = new JSONObject();
                        JSONArray jsonArray = (JSONArray)s;
                        jsonobject.put("skuList",jsonArray);
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonobject.toString());
                        getShoppingService().shoppingPromotionListUser(requestBody)
                                .compose(CustomResponseTransformer.<ShoppingOrderCouponResultData>handleResult())
                                .compose(CustomSchedulers.<ShoppingOrderCouponResultData>getInstance().<ShoppingOrderCouponResultData>applyDefaultSchedulers())
                                .subscribe(new Consumer<ShoppingOrderCouponResultData>() {
                                    @Override
                                    public void accept(ShoppingOrderCouponResultData shoppingOrderCouponResultData) throws Exception {
                                        if (stringCallbackRequestCall != null) {
                                            stringCallbackRequestCall.onResponse(shoppingOrderCouponResultData);
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {

                                        dealWithException(throwable);
                                    }
                                });
                    }
                });
        return true;
    }

    /**
     * Queries the pay status of tradeNo with the WithTip precheck and handleResult. Failures go
     * only to dealWithException, and the method returns true once the request has started.
     */
    public static boolean queryOrderPayStatus(String tradeNo, final StringCallbackRequestCall<ShoppingPayResultData> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().shoppingPayResultStatus(tradeNo)
                .compose(CustomResponseTransformer.<ShoppingPayResultData>handleResult())
                .compose(CustomSchedulers.<ShoppingPayResultData>getInstance().<ShoppingPayResultData>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingPayResultData>() {
                    @Override
                    public void accept(ShoppingPayResultData shoppingPayResultData) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(shoppingPayResultData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Submits a refund request whose body is the whole ShoppingRefund serialized by
     * StringUtils.bean2Json. The JSON field names therefore follow that bean's serialization, not
     * keys written here. Failures go only to dealWithException.
     */
    public static boolean tradeRefundApply(final ShoppingRefund refund, final StringCallbackRequestCall<ShoppingRefundResultBeanData> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), StringUtils.bean2Json(refund));
        getShoppingService().shoppingRefundApply(requestBody)
                .compose(CustomResponseTransformer.<ShoppingRefundResultBeanData>handleResult())
                .compose(CustomSchedulers.<ShoppingRefundResultBeanData>getInstance().<ShoppingRefundResultBeanData>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingRefundResultBeanData>() {
                    @Override
                    public void accept(ShoppingRefundResultBeanData shoppingRefundResultBeanData) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(shoppingRefundResultBeanData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Fetches the after-sale record for saleAfterNo through shoppingSaleAfterDetail, with
     * handleResult. Failures go only to dealWithException, and the method returns true once the
     * request has started.
     */
    public static boolean tradeRefundDetail(String saleAfterNo, final StringCallbackRequestCall<ShoppingSaleAfterResultData> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().shoppingSaleAfterDetail(saleAfterNo)
                .compose(CustomResponseTransformer.<ShoppingSaleAfterResultData>handleResult())
                .compose(CustomSchedulers.<ShoppingSaleAfterResultData>getInstance().<ShoppingSaleAfterResultData>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingSaleAfterResultData>() {
                    @Override
                    public void accept(ShoppingSaleAfterResultData shoppingSaleAfterResultData) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(shoppingSaleAfterResultData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Looks up the express company for an express number. Any failure calls onError(null) before
     * dealWithException, as shoppingCartProductEditNumber does, so the callback hears of every
     * failure but gets no exception.
     */
    public static boolean queryExpressCompanyByNo(String expressNo, final StringCallbackRequestCall<ShoppingExpressCompanyBeanData> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().shoppingQueryExpressCompany(expressNo)
                .compose(CustomResponseTransformer.<ShoppingExpressCompanyBeanData>handleResult())
                .compose(CustomSchedulers.<ShoppingExpressCompanyBeanData>getInstance().<ShoppingExpressCompanyBeanData>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingExpressCompanyBeanData>() {
                    @Override
                    public void accept(ShoppingExpressCompanyBeanData shoppingExpressCompanyBeanData) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(shoppingExpressCompanyBeanData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onError(null);
                        }
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Fetches the full express company list with no arguments and no body. Failures go only to
     * dealWithException.
     */
    public static boolean queryExpressCompanyList(final StringCallbackRequestCall<ShoppingExpressCompanyListData> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().shoppingExpressCompanyList()
                .compose(CustomResponseTransformer.<ShoppingExpressCompanyListData>handleResult())
                .compose(CustomSchedulers.<ShoppingExpressCompanyListData>getInstance().<ShoppingExpressCompanyListData>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingExpressCompanyListData>() {
                    @Override
                    public void accept(ShoppingExpressCompanyListData shoppingExpressCompanyListData) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(shoppingExpressCompanyListData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Fetches refund progress for refundNo with handleResult. Failures go only to
     * dealWithException, and the method returns true once the request has started.
     */
    public static boolean queryRefundProgress(String refundNo,  final StringCallbackRequestCall<ShoppingRefundProgressResultData> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().shoppingQueryRefundProgress(refundNo)
                .compose(CustomResponseTransformer.<ShoppingRefundProgressResultData>handleResult())
                .compose(CustomSchedulers.<ShoppingRefundProgressResultData>getInstance().<ShoppingRefundProgressResultData>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingRefundProgressResultData>() {
                    @Override
                    public void accept(ShoppingRefundProgressResultData result) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Sends the return shipment details for a refund. The company name, express number and refund
     * number go into the body exactly as given, with no checks for empty values. Failures go only
     * to dealWithException.
     */
    public static boolean shoppingRefundSend(String refundNo, String expressCompanyName, String expressNo, final StringCallbackRequestCall<ShoppingCommonResultBean> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("expressCompanyName", expressCompanyName);
        jsonObject.put("expressNo", expressNo);
        jsonObject.put("refundNo", refundNo);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        getShoppingService().shoppingRefundSend(requestBody).compose(CustomResponseTransformer.<ShoppingCommonResultBean>handleResult())
                .compose(CustomSchedulers.<ShoppingCommonResultBean>getInstance().<ShoppingCommonResultBean>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingCommonResultBean>() {
                    @Override
                    public void accept(ShoppingCommonResultBean result) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Changes an order's send time. time goes out as sendTime and type as sort, both unchanged;
     * for example, type 2 becomes "sort":2 next to the given tradeNo. Failures go only to
     * dealWithException.
     */
    public static boolean shoppingTradeOrderTimeEdit(String tradeNo, long time, int type, final StringCallbackRequestCall<ShoppingCommonResultBean> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tradeNo", tradeNo);
        jsonObject.put("sendTime", time);
        jsonObject.put("sort", type);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        getShoppingService().shoppingTradeOrderTimeEdit(requestBody).compose(CustomResponseTransformer.<ShoppingCommonResultBean>handleResult())
                .compose(CustomSchedulers.<ShoppingCommonResultBean>getInstance().<ShoppingCommonResultBean>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingCommonResultBean>() {
                    @Override
                    public void accept(ShoppingCommonResultBean result) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Sends addressId together with tradeList, which goes under the key shippingIdList. The list
     * is put into the JSONObject as is, so fastjson writes it as a JSON array of strings when the
     * body is built.
     */
    public static boolean shoppingExpressAddressCheck(int addressId, List<String> tradeList, final StringCallbackRequestCall<ShoppingCommonResultBean> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("addressId", addressId);
        jsonObject.put("shippingIdList", tradeList);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        getShoppingService().shoppingExpressAddressCheck(requestBody).compose(CustomResponseTransformer.<ShoppingCommonResultBean>handleResult())
                .compose(CustomSchedulers.<ShoppingCommonResultBean>getInstance().<ShoppingCommonResultBean>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingCommonResultBean>() {
                    @Override
                    public void accept(ShoppingCommonResultBean result) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Uses the same body pattern as shoppingTradeOrderTimeEdit, with addressId in place of
     * sendTime and type again sent as sort. Failures go only to dealWithException.
     */
    public static boolean shoppingTradeOrderAddressEdit(String tradeNo, int addressId, int type, final StringCallbackRequestCall<ShoppingCommonResultBean> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tradeNo", tradeNo);
        jsonObject.put("addressId", addressId);
        jsonObject.put("sort", type);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        getShoppingService().shoppingTradeOrderAddressEdit(requestBody).compose(CustomResponseTransformer.<ShoppingCommonResultBean>handleResult())
                .compose(CustomSchedulers.<ShoppingCommonResultBean>getInstance().<ShoppingCommonResultBean>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingCommonResultBean>() {
                    @Override
                    public void accept(ShoppingCommonResultBean result) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Fetches order time-limit data for tradeNo. There is no handleResult step, so onResponse
     * receives the ShoppingOrderLimitTimeBeanData as emitted. Failures go only to
     * dealWithException.
     */
    public static boolean shoppingOrderLimitTime(String tradeNo, final StringCallbackRequestCall<ShoppingOrderLimitTimeBeanData> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().shoppingTradeOrderLimitTime(tradeNo)
                .compose(CustomSchedulers.<ShoppingOrderLimitTimeBeanData>getInstance().<ShoppingOrderLimitTimeBeanData>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingOrderLimitTimeBeanData>() {
                    @Override
                    public void accept(ShoppingOrderLimitTimeBeanData result) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Confirms a refund by refundNo. The result type is the nested
     * ShoppingSaleAfterResultData.SkuItemBean, not a whole after-sale record. Failures go only to
     * dealWithException.
     */
    public static boolean shoppingTradeRefundConfirm(String refundNo, final StringCallbackRequestCall<ShoppingSaleAfterResultData.SkuItemBean> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().shoppingTradeRefundConfirm(refundNo)
                .compose(CustomResponseTransformer.<ShoppingSaleAfterResultData.SkuItemBean>handleResult())
                .compose(CustomSchedulers.<ShoppingSaleAfterResultData.SkuItemBean>getInstance().<ShoppingSaleAfterResultData.SkuItemBean>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingSaleAfterResultData.SkuItemBean>() {
                    @Override
                    public void accept(ShoppingSaleAfterResultData.SkuItemBean result) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Pages the user's coupons filtered by couponStatus, and the body always adds the fixed value
     * "type":2. Example: status 1, page 1, size 10 give couponStatus 1, type 2, pageNo 1 and
     * pageSize 10. Failures go only to dealWithException.
     */
    public static boolean getCouponList(int couponStatus, int pageNo, int pageSize, final StringCallbackRequestCall<MyCouponNewListBean> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("couponStatus", couponStatus);
        jsonObject.put("type", 2);
        jsonObject.put("pageNo", pageNo);
        jsonObject.put("pageSize", pageSize);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        getShoppingService().getCouponList(requestBody)
                .compose(CustomResponseTransformer.<MyCouponNewListBean>handleResult())
                .compose(CustomSchedulers.<MyCouponNewListBean>getInstance().<MyCouponNewListBean>applyDefaultSchedulers())
                .subscribe(new Consumer<MyCouponNewListBean>() {
                    @Override
                    public void accept(MyCouponNewListBean result) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Fetches the search hot keys with no arguments and no body, through handleResult. Failures go
     * only to dealWithException.
     */
    public static boolean shoppingSearchHotKeys(final StringCallbackRequestCall<ShoppingSearchBeforeBean> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().shoppingSearchHotKeys()
                .compose(CustomResponseTransformer.<ShoppingSearchBeforeBean>handleResult())
                .compose(CustomSchedulers.<ShoppingSearchBeforeBean>getInstance().<ShoppingSearchBeforeBean>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingSearchBeforeBean>() {
                    @Override
                    public void accept(ShoppingSearchBeforeBean result) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Sends all six search parameters unchanged; keyword may be null or empty and is stored as
     * given. No bounds are applied to paging or sort values on this side. Failures go only to
     * dealWithException.
     */
    public static boolean shoppingSearchListResult(int categoryId, String keyword, int matchType, int pageNo, int pageSize, int sortType, final StringCallbackRequestCall<ShoppingSearchResultBean> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("categoryId", categoryId);
        jsonObject.put("keyword", keyword);
        jsonObject.put("matchType", matchType);
        jsonObject.put("pageNo", pageNo);
        jsonObject.put("pageSize", pageSize);
        jsonObject.put("sortType", sortType);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        getShoppingService().shoppingSearchListResult(requestBody)
                .compose(CustomResponseTransformer.<ShoppingSearchResultBean>handleResult())
                .compose(CustomSchedulers.<ShoppingSearchResultBean>getInstance().<ShoppingSearchResultBean>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingSearchResultBean>() {
                    @Override
                    public void accept(ShoppingSearchResultBean result) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Fetches the top-level category data with no body, through handleResult. Failures go only to
     * dealWithException.
     */
    public static boolean shoppingCategory(final StringCallbackRequestCall<ShoppingCategoryData> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().shoppingCategory()
                .compose(CustomResponseTransformer.<ShoppingCategoryData>handleResult())
                .compose(CustomSchedulers.<ShoppingCategoryData>getInstance().<ShoppingCategoryData>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingCategoryData>() {
                    @Override
                    public void accept(ShoppingCategoryData result) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Pages the products of one category. categoryId is a long here, while
     * shoppingSearchListResult takes an int. The body holds categoryId, pageNo and pageSize, and
     * failures go only to dealWithException.
     */
    public static boolean shoppingCategoryProductList(long categoryId, int pageNo, int pageSize, final StringCallbackRequestCall<ShoppingCategoryProductListData> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("categoryId", categoryId);
        jsonObject.put("pageNo", pageNo);
        jsonObject.put("pageSize", pageSize);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        getShoppingService().shoppingCategoryProductList(requestBody)
                .compose(CustomResponseTransformer.<ShoppingCategoryProductListData>handleResult())
                .compose(CustomSchedulers.<ShoppingCategoryProductListData>getInstance().<ShoppingCategoryProductListData>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingCategoryProductListData>() {
                    @Override
                    public void accept(ShoppingCategoryProductListData result) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Fetches the child categories of categoryId, which is passed directly to the service method
     * with no body. Failures go only to dealWithException, and the method returns true once the
     * request has started.
     */
    public static boolean shoppingCategorySon(long categoryId, final StringCallbackRequestCall<ShoppingCategorySonData> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().shoppingCategorySon(categoryId)
                .compose(CustomResponseTransformer.<ShoppingCategorySonData>handleResult())
                .compose(CustomSchedulers.<ShoppingCategorySonData>getInstance().<ShoppingCategorySonData>applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingCategorySonData>() {
                    @Override
                    public void accept(ShoppingCategorySonData result) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        dealWithException(throwable);
                    }
                });
        return true;
    }
}
