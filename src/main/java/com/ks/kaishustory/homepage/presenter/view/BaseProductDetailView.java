/*
 * Declares the callbacks a product detail screen implements. Detail data, product updates, like
 * and unlike results, and pre-purchase member info each arrive through their own void method.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.NewProductDetailBean;
import com.ks.kaishustory.bean.ProductPreBuyInfo;
import com.ks.kaishustory.bean.WrapProduct;
import com.ks.kaishustory.presenter.view.BaseView;

public interface BaseProductDetailView extends BaseView {

    void setDetailInfoData(NewProductDetailBean data);

    void updateProductData(CommonProductsBean product);

    void setExcatllyProduct(CommonProductsBean product);

    void initppRecycleView(WrapProduct rec_products);

    void refreshProductInfo(NewProductDetailBean productDetailBean, CommonProductsBean currentProduct);

    void setZeroItm();

    void toLikeSuccess();

    void toUnLikeSuccess();

    void refreshLikeData();

    void onGetHasPreMemeberInfo(ProductPreBuyInfo preBuyInfo);
}
