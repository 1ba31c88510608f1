/*
 * Drives a product detail screen. A full load fills every section of the view from one detail
 * response, while a refresh updates only the parts that depend on the product. Liking or unliking
 * calls the server, and only after it succeeds updates the local favourite cache. A separate call
 * fetches member pre-order info. Detail requests parse productId with Integer.parseInt before the
 * request is built, so it must be a decimal integer string.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.NewProductDetailBean;
import com.ks.kaishustory.homepage.presenter.view.BaseProductDetailView;
import com.ks.kaishustory.homepage.service.HomeProductService;
import com.ks.kaishustory.homepage.service.impl.HomeProductServiceImpl;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.FavorProductCacheUtil;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * 商品详情：详情数据、刷新、收藏与取消、单品的会员预购信息
 */
public class BaseProductDetailPresenter extends BasePresenter<BaseProductDetailView> {
    private final HomeProductService mService;
    private KaishuService mKaishuService;

    public BaseProductDetailPresenter(LifecycleProvider lifecycleProvider, BaseProductDetailView view) {
        super(lifecycleProvider, view);
        mService = new HomeProductServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void getDetailData(String productId) {
        if (!isNetworkAvailableNoTip()) {
            // When offline, the view gets the same zero-item callback used for a missing product
            // or a failed request, and no request goes out.
            mView.setZeroItm();
            return;
        }
        bindLifecycleSchedulers(mService.getProductDetail(Integer.parseInt(productId)))
                .subscribe(detailBean -> {
                    // A response with no product is treated the same as an error.
                    if (detailBean == null || detailBean.product == null) {
                        mView.setZeroItm();
                        return;
                    }
                    CommonProductsBean product = detailBean.product;
                    // Unlike refreshProductDetail, a full load also sets the detail info, rebuilds
                    // the child product list and refreshes the like state.
                    mView.updateProductData(product);
                    mView.setDetailInfoData(detailBean);
                    mView.refreshProductInfo(detailBean, product);
                    mView.setExcatllyProduct(product);
                    mView.initppRecycleView(product.getChildproductinfo());
                    mView.refreshLikeData();
                }, throwable -> mView.setZeroItm());
    }

    @SuppressLint("CheckResult")
    public void refreshProductDetail(String productId) {
        // Refreshing is silent on every path: being offline, a missing product or an error all
        // leave the current screen as it is.
        if (!isNetworkAvailableNoTip()) {
            return;
        }
        bindLifecycleSchedulers(mService.getProductDetail(Integer.parseInt(productId)))
                .subscribe(detailBean -> {
                    if (detailBean == null || detailBean.product == null) {
                        return;
                    }
                    mView.updateProductData(detailBean.product);
                    mView.refreshProductInfo(detailBean, detailBean.product);
                    mView.setExcatllyProduct(detailBean.product);
                }, Throwable::printStackTrace);
    }

    @SuppressLint("CheckResult")
    public void requestHasPreMemberInfo(int productId) {
        if (!isNetworkAvailableNoTip()) {
            return;
        }
        bindLifecycleSchedulers(mService.requestHasPreMemberInfo(productId))
                .subscribe(preBuyInfo -> mView.onGetHasPreMemeberInfo(preBuyInfo), Throwable::printStackTrace);
    }

    @SuppressLint("CheckResult")
    public void toLike(String userId, String productId) {
        // Like and unlike use the network check that shows a tip, unlike the silent check used for
        // loading.
        if (!isNetWorkAvailableWithTip()) {
            return;
        }
        bindLifecycleSchedulers(mService.toLikeProduct(productId))
                .subscribe(bean -> {
                    // The product id enters the local favourite cache only after the server call
                    // succeeds.
                    FavorProductCacheUtil.addFovorProductId(Integer.parseInt(productId));
                    mView.toLikeSuccess();
                }, Throwable::printStackTrace);
    }

    @SuppressLint("CheckResult")
    public void toUnLike(String userId, String productId) {
        if (!isNetWorkAvailableWithTip()) {
            return;
        }
        // This service is created on the first unlike and then reused, because only unliking uses
        // it.
        if (mKaishuService == null) {
            mKaishuService = new KaishuServiceImpl();
        }
        bindLifecycleSchedulers(mKaishuService.toUnLikeProduct(productId))
                .subscribe(bean -> {
                    // As in toLike, the id leaves the local cache only after the server confirms.
                    FavorProductCacheUtil.removeFovorProductId(Integer.parseInt(productId));
                    mView.toUnLikeSuccess();
                }, Throwable::printStackTrace);
    }
}
