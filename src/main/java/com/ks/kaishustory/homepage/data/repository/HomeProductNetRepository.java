/*
 * Forwards product requests for details, the paged list, liking and pre-purchase membership checks
 * to the HomeApiService proxy. It returns the proxy's Observables without adding schedulers or
 * handling errors, and the class keeps no state.
 */
package com.ks.kaishustory.homepage.data.repository;

import com.ks.kaishustory.bean.NewProductDetailBean;
import com.ks.kaishustory.bean.ProdocutListBean33;
import com.ks.kaishustory.bean.ProductPreBuyInfo;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.homepage.data.api.HomeApiService;
import com.ks.kaishustory.network.KsApiManager;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class HomeProductNetRepository {
    private HomeApiService getApiService() { return KsApiManager.getInstance().getProxy(HomeApiService.class); }


    public Observable<PublicUseBean<NewProductDetailBean>> getProductDetail(String userId, int productId) {
        // productId is turned into a string by concatenation, so 42 is sent as "42".
        return getApiService().getProductDetail(userId, productId + "");
    }

    public Observable<PublicUseBean<ProdocutListBean33>> getProductDetailList(String userId, int page, int pageSize, int productId) {
        // Unlike getProductDetail, page, pageSize and productId stay int.
        return getApiService().getProductDetailList(userId,page,pageSize,productId);
    }

    /**
     * The like parameters arrive as a prebuilt body, and the response is an untyped PublicUseBean.
     */
    public Observable<PublicUseBean> toLikeProduct(RequestBody likeParam) {
        return getApiService().toLikeProduct(likeParam);
    }

    /**
     * 请求商品是否已经预购了会员商品
     * @param productId
     * @return
     */
    public Observable<PublicUseBean<ProductPreBuyInfo>> requestHasPreMemberInfo(int productId) {
        return getApiService().requestHasPreMemberInfo(productId);
    }
    
}
