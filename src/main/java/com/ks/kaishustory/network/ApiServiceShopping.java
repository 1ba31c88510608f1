/*
 * Retrofit interface for the mall endpoints: product detail, cart, shipping addresses, orders,
 * refunds and after-sales, coupons and promotions, payment results, search and categories.
 * Retrofit builds the implementation. Each method maps to one path. GET calls pass plain values as
 * query parameters, and POST calls send a RequestBody built by the caller, whose fields are not
 * fixed here. Most responses are wrapped in PublicUseBean, but a few return a bare bean, so a
 * caller must check which type it gets.
 */
package com.ks.kaishustory.network;

import com.ks.kaishustory.bean.MyCouponNewListBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingAddressAddResult;
import com.ks.kaishustory.bean.shopping.ShoppingAddressListData;
import com.ks.kaishustory.bean.shopping.ShoppingAddressListDataNew;
import com.ks.kaishustory.bean.shopping.ShoppingCartDetailBeanData;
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
import com.ks.kaishustory.bean.shopping.ShoppingRefundProgressResultData;
import com.ks.kaishustory.bean.shopping.ShoppingRefundResultBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingSaleAfterResultData;
import com.ks.kaishustory.bean.shopping.ShoppingSearchBeforeBean;
import com.ks.kaishustory.bean.shopping.ShoppingSearchResultBean;
import com.ks.kaishustory.bean.shopping.ShoppingSelector;
import com.ks.kaishustory.bean.shopping.ShoppingSelectorProductData;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 商城接口：商品、购物车、地址、订单、售后、优惠券、搜索、分类
 */
public interface ApiServiceShopping {

    /**
     * Every path starts with a slash, so Retrofit resolves it from the host root of the base URL
     * and drops any path segment in that URL.
     */
    @GET("/mall/trand/card/detail")
    Observable<PublicUseBean<ShoppingCartDetailBeanData>> shoppingTrandCardDetail();

    /**
     * Product detail is keyed by the product id. The recommend, ext, sku price, selector and
     * coupon calls key on a skuId instead.
     */
    @GET("/mall/product/detail")
    Observable<PublicUseBean<ShoppingPDetailBaseData>> shoppingProductDetail(@Query("id") long id);

    @GET("/mall/product/recommend")
    Observable<PublicUseBean<ShoppingPDetailProductLiteList>> shoppingProductRecommend(@Query("skuId") long skuId);

    @GET("/mall/product/detail/ext")
    Observable<PublicUseBean<ShoppingPDetailExt>> shoppingProductDetailExt(@Query("skuId") long skuId);

    @GET("/mall/product/sku/price")
    Observable<PublicUseBean<ShoppingPDetailSku>> shoppingProductSkuPrice(@Query("skuId") long skuId);

    @GET("/mall/trand/card/count")
    Observable<PublicUseBean<ShoppingPublicUseBeanString>> shoppingTrandCardCount();

    /**
     * Returns a PublicUseBean with no type argument, so only its status fields can be read with a
     * type.
     */
    @POST("/mall/trand/card/add")
    Observable<PublicUseBean> shoppingTrandCardAdd(@Body RequestBody body);

    /**
     * Edit, remove, empty and select on the cart all return ShoppingCommonResultBean inside
     * PublicUseBean.
     */
    @POST("/mall/trand/card/edit")
    Observable<PublicUseBean<ShoppingCommonResultBean>> shoppingTrandCardEdit(@Body RequestBody body);

    @GET("/mall/cart/show/navigation")
    Observable<PublicUseBean<ShoppingCommonResultBean>> shoppingCartShowNavigation();

    @GET("/mall/trand/card/recommend")
    Observable<PublicUseBean<ShoppingCartRecommendData>> shoppingTrandCardRecommend();

    /**
     * The list is read with GET. Remove, set-default and edit each post a body and return an
     * untyped PublicUseBean.
     */
    @GET("/mall/express/address/list")
    Observable<PublicUseBean<ShoppingAddressListData>> shoppingExpressAddressList();

    @POST("/mall/express/address/remove")
    Observable<PublicUseBean> shoppingExpressAddressRemove(@Body RequestBody body);

    @POST("/mall/express/address/default/set")
    Observable<PublicUseBean> shoppingExpressAddressDefaultSet(@Body RequestBody body);

    /**
     * Express detail is read by POST with a body, unlike the other detail reads, which use GET
     * query parameters.
     */
    @POST("/mall/express/detail")
    Observable<PublicUseBean<ShoppingExpress>> shoppingExpressDetail(@Body RequestBody body);

    @POST("/mall/express/address/edit")
    Observable<PublicUseBean> shoppingExpressAddressEdit(@Body RequestBody body);

    /**
     * Adding an address returns ShoppingAddressAddResult directly, without the PublicUseBean
     * wrapper.
     */
    @POST("/mall/express/address/add")
    Observable<ShoppingAddressAddResult> shoppingExpressAddressAdd(@Body RequestBody body);

    @GET("/mall/product/selector/info")
    Observable<PublicUseBean<ShoppingSelector>> shoppingProductSelectorInfo(@Query("skuId") long skuId);

    @GET("/mall/trade/order/detail")
    Observable<PublicUseBean<ShoppingOrderDetailBean>> shoppingTradeOrderDetail(@Query("tradeNo") String tradeNo);

    /**
     * A sub-order of a cycle order is keyed by subOrderNo but returns the same
     * ShoppingOrderDetailBean as a trade order.
     */
    @GET("/mall/trade/cycle/sub/order/detail")
    Observable<PublicUseBean<ShoppingOrderDetailBean>> shoppingTradeCycleSubOrderDetail(@Query("subOrderNo") String subOrderNo);

    /**
     * Confirming receipt returns ShoppingPublicUseBeanString unwrapped, whereas order cancel below
     * returns the same type inside PublicUseBean.
     */
    @POST("/mall/trade/order/receive")
    Observable<ShoppingPublicUseBeanString> shoppingTradeOrderReceive(@Body RequestBody body);

    /**
     * The refund list and the order list below share ShoppingMyOrderListData as their result type.
     */
    @POST("/mall/trade/refund/list")
    Observable<PublicUseBean<ShoppingMyOrderListData>> shoppingTradeRefundList(@Body RequestBody body);

    @POST("/mall/trade/refund/cancel")
    Observable<ShoppingPublicUseBeanString> shoppingTradeRefundCancel(@Body RequestBody body);

    @POST("/mall/trade/order/list")
    Observable<PublicUseBean<ShoppingMyOrderListData>> shoppingTradeOrderList(@Body RequestBody body);

    @GET("/mall/coupon/list/by/sku")
    Observable<PublicUseBean<ShoppingPDetailCouponBeanData>> shoppingCouponListBySku(@Query("skuId") long skuId);

    @POST("/mall/trand/card/remove")
    Observable<PublicUseBean<ShoppingCommonResultBean>> shoppingTrandCardRemove(@Body RequestBody body);

    @POST("/mall/trade/order/cancel")
    Observable<PublicUseBean<ShoppingPublicUseBeanString>> shoppingTradeOrderCancel(@Body RequestBody body);

    @POST("/mall/cart/empty")
    Observable<PublicUseBean<ShoppingCommonResultBean>> shoppingCartEmpty(@Body RequestBody body);

    @POST("/mall/cart/select")
    Observable<PublicUseBean<ShoppingCommonResultBean>> shoppingCartSelect(@Body RequestBody body);

    @POST("/mall/promotion/receive")
    Observable<PublicUseBean<ShoppingCommonResultBean>> shoppingPromotionReceive(@Body RequestBody body);

    @GET("/mall/product/selector/recommend/data")
    Observable<PublicUseBean<ShoppingSelectorProductData>> shoppingProductSelectorRecommendData(@Query("skuId") long skuId);

    /**
     * Confirming an order and creating it are separate POST calls with different result types.
     */
    @POST("/mall/order/confirm")
    Observable<PublicUseBean<ShoppingConfirmOrderBeanData>> shoppingOrderConfirm(@Body RequestBody body);

    @GET("/mall/query/province/address")
    Observable<PublicUseBean<ShoppingAddressListDataNew>> shoppingQueryProvinceAddress();

    /**
     * The default address comes back as a bare ShoppingAddressListData.AddressItem, the nested
     * item type of the address list.
     */
    @GET("/mall/query/default/address")
    Observable<ShoppingAddressListData.AddressItem> shoppingQueryDefaultAddress();

    @POST("/mall/trade/order/create")
    Observable<PublicUseBean<ShoppingOrderCreateResultBean>> shoppingTradeOrderCreate(@Body RequestBody body);

    @GET("/mall/pay/result/recommend")
    Observable<PublicUseBean<ShoppingCartRecommendData>> shoppingPayResultRecommend();

    /**
     * Pay info is keyed by a long order value, while the pay status check below and the other
     * trade reads use a String tradeNo.
     */
    @GET("/mall/query/pay/info")
    Observable<PublicUseBean<ShoppingPayInfoResultBean>> shoppingQueryPayInfo(@Query("order") long order);

    @POST("/mall/promotion/list/user")
    Observable<PublicUseBean<ShoppingOrderCouponResultData>> shoppingPromotionListUser(@Body RequestBody body);

    @GET("/mall/pay/result/status")
    Observable<PublicUseBean<ShoppingPayResultData>> shoppingPayResultStatus(@Query("tradeNo") String tradeNo);

    @POST("/mall/refund/apply")
    Observable<PublicUseBean<ShoppingRefundResultBeanData>> shoppingRefundApply(@Body RequestBody body);

    /**
     * After-sales detail is keyed by saleAfterNo. Refund progress and refund confirm are keyed by
     * refundNo.
     */
    @GET("/mall/sale/after/detail")
    Observable<PublicUseBean<ShoppingSaleAfterResultData>> shoppingSaleAfterDetail(@Query("saleAfterNo") String saleAfterNo);

    @GET("/mall/query/express/company")
    Observable<PublicUseBean<ShoppingExpressCompanyBeanData>> shoppingQueryExpressCompany(@Query("expressNo") String expressNo);

    @GET("/mall/express/company/list")
    Observable<PublicUseBean<ShoppingExpressCompanyListData>> shoppingExpressCompanyList();

    @GET("/mall/query/refund/progress")
    Observable<PublicUseBean<ShoppingRefundProgressResultData>> shoppingQueryRefundProgress(@Query("refundNo") String refundNo);

    @POST("/mall/refund/send")
    Observable<PublicUseBean<ShoppingCommonResultBean>> shoppingRefundSend(@Body RequestBody body);

    @POST("/mall/trade/order/time/edit")
    Observable<PublicUseBean<ShoppingCommonResultBean>> shoppingTradeOrderTimeEdit(@Body RequestBody body);

    @POST("/mall/express/address/check")
    Observable<PublicUseBean<ShoppingCommonResultBean>> shoppingExpressAddressCheck(@Body RequestBody body);

    @POST("/mall/trade/order/address/edit")
    Observable<PublicUseBean<ShoppingCommonResultBean>> shoppingTradeOrderAddressEdit(@Body RequestBody body);

    /**
     * The order time limit comes back unwrapped as ShoppingOrderLimitTimeBeanData.
     */
    @GET("/mall/trade/order/limit/time")
    Observable<ShoppingOrderLimitTimeBeanData> shoppingTradeOrderLimitTime(@Query("tradeNo") String tradeNo);

    /**
     * Refund confirm returns one SkuItemBean nested in the after-sales data type, not a full
     * ShoppingSaleAfterResultData.
     */
    @GET("/mall/trade/refund/confirm")
    Observable<PublicUseBean<ShoppingSaleAfterResultData.SkuItemBean>> shoppingTradeRefundConfirm(@Query("refundNo") String refundNo);

    /**
     * Shares its name and MyCouponNewListBean with HomeMineService.getCouponList, but here it
     * posts a RequestBody and wraps the bean in PublicUseBean.
     */
    @POST("/mall/get/coupon/list")
    Observable<PublicUseBean<MyCouponNewListBean>> getCouponList(@Body RequestBody body);

    @GET("/mall/search/hot/keys")
    Observable<PublicUseBean<ShoppingSearchBeforeBean>> shoppingSearchHotKeys();

    /**
     * Hot keys are a plain GET, while search results post their query as a body.
     */
    @POST("/mall/search/list/result")
    Observable<PublicUseBean<ShoppingSearchResultBean>> shoppingSearchListResult(@Body RequestBody body);

    @GET("/mall/category")
    Observable<PublicUseBean<ShoppingCategoryData>> shoppingCategory();

    @POST("/mall/category/product/list")
    Observable<PublicUseBean<ShoppingCategoryProductListData>> shoppingCategoryProductList(@Body RequestBody body);

    /**
     * Child categories are keyed by a long categoryId. The product list of a category posts its
     * filter as a body instead.
     */
    @GET("/mall/category/son")
    Observable<PublicUseBean<ShoppingCategorySonData>> shoppingCategorySon(@Query("categoryId") long categoryId);
}
