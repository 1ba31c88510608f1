/*
 * Serves product detail, list, like and pre-member requests through one HomeProductNetRepository
 * created in the constructor. Queries add the master user id from UserInfoCenterBridge where the
 * endpoint needs it and compose results with CustomResponseTransformer.handleResult(). The like
 * call posts a fastjson body as UTF-8 JSON. handleScrollPositionFormTime touches no repository and
 * only supplies a delay timer.
 */
package com.ks.kaishustory.homepage.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.bean.NewProductDetailBean;
import com.ks.kaishustory.bean.ProdocutListBean33;
import com.ks.kaishustory.bean.ProductPreBuyInfo;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.homepage.data.repository.HomeProductNetRepository;
import com.ks.kaishustory.homepage.service.HomeProductService;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.userinfocenter.UserInfoCenterBridge;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HomeProductServiceImpl implements HomeProductService {

    private final HomeProductNetRepository mHomeProductNetRepository;

    public HomeProductServiceImpl() {
        mHomeProductNetRepository = new HomeProductNetRepository();
    }

    @Override
    public Observable<NewProductDetailBean> getProductDetail(int productId) {
        // The detail is requested for the current master user and the given product.
        String masterUserID = UserInfoCenterBridge.getMasterUserId();
        return mHomeProductNetRepository.getProductDetail(masterUserID, productId)
            .compose(CustomResponseTransformer.<NewProductDetailBean>handleResult());
    }

    @Override
    public Observable<ProdocutListBean33> getProductDetailList(int productId) {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        // The fixed arguments 1 and 9999 are always passed between the user id and the product id.
        return mHomeProductNetRepository.getProductDetailList(masterUserId, 1, 9999, productId)
            .compose(CustomResponseTransformer.<ProdocutListBean33>handleResult());
    }

    @Override
    public Observable<PublicUseBean> toLikeProduct(String productId) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", userId);
        // productid is sent as the caller's string, unparsed; the response is returned without the
        // transformer.
        jsonObject.put("productid", productId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return mHomeProductNetRepository.toLikeProduct(body);
    }

    @Override
    public Observable<ProductPreBuyInfo> requestHasPreMemberInfo(int productId) {
        // Only the product id is sent; no user id is attached.
        return mHomeProductNetRepository.requestHasPreMemberInfo(productId)
            .compose(CustomResponseTransformer.<ProductPreBuyInfo>handleResult());
    }

    @Override
    public Observable<Long> handleScrollPositionFormTime() {
        // Emits a single 0L after 500 ms and then completes; RxJava's timer runs on the
        // computation scheduler unless one is given.
        return Observable.timer(500, TimeUnit.MILLISECONDS);
    }
}
