/*
 * Declares product calls keyed by product id, each returning an Observable, plus
 * handleScrollPositionFormTime, which takes no arguments and emits a Long.
 */
package com.ks.kaishustory.homepage.service;

import com.ks.kaishustory.bean.NewProductDetailBean;
import com.ks.kaishustory.bean.ProdocutListBean33;
import com.ks.kaishustory.bean.ProductPreBuyInfo;
import com.ks.kaishustory.bean.PublicUseBean;

import io.reactivex.Observable;

public interface HomeProductService {
    /**
     * productId is a String here but an int in getProductDetail and requestHasPreMemberInfo.
     */
    Observable<PublicUseBean> toLikeProduct(String productId);

    Observable<ProdocutListBean33> getProductDetailList(int productId);

    Observable<NewProductDetailBean> getProductDetail(int productId);

    Observable<ProductPreBuyInfo> requestHasPreMemberInfo(int productId);

    Observable<Long> handleScrollPositionFormTime();




}
