/*
 * Loads the data for the shop category page, which belongs to a single fragment. requestLeft loads
 * the top-level categories and, after they are drawn, asks the fragment to load the current
 * category's content. That content comes back through requestCategoryContent as a banner, a grid
 * and an empty-state flag. requestSearchTipText fills the search hint on its own.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingCategoryData;
import com.ks.kaishustory.bean.shopping.ShoppingCategorySonData;
import com.ks.kaishustory.bean.shopping.ShoppingSearchBeforeBean;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingClassTypeFragment;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;

/**
 * 商城分类页：一级分类、二级分类与banner、搜索提示词
 */
public class ShoppingClassTypeFGPresenterImpl {

    /**
     * All results are drawn on this fragment.
     */
    private final ShoppingClassTypeFragment fragment;

    public ShoppingClassTypeFGPresenterImpl(ShoppingClassTypeFragment fragment) {
        this.fragment = fragment;
    }

    public void requestLeft() {
        ShoppingHttpRequestHelper.shoppingCategory(new StringCallbackRequestCall<ShoppingCategoryData>() {
            @Override
            public PublicUseBean onResponse(ShoppingCategoryData categoryData) {
                // A null body draws no list and starts no sub-content request. The sub-content
                // request is made only after the list has been drawn.
                if (categoryData != null) {
                    fragment.renderLeft(categoryData.getCategoryList());
                    fragment.requestCurrentCategorySubContent();
                }
                return super.onResponse(categoryData);
            }
        });
    }

    public void requestSearchTipText() {
        ShoppingHttpRequestHelper.shoppingSearchHotKeys(new StringCallbackRequestCall<ShoppingSearchBeforeBean>() {
            @Override
            public PublicUseBean onResponse(ShoppingSearchBeforeBean bean) {
                // The hint changes only when a default keyword is present. Otherwise the current
                // hint stays.
                if (bean != null && bean.getDefaultKeyword() != null) {
                    fragment.renderSeachKeyword(bean.getDefaultKeyword());
                }
                return super.onResponse(bean);
            }
        });
    }

    public void requestCategoryContent(long categoryId) {
        ShoppingHttpRequestHelper.shoppingCategorySon(categoryId, new StringCallbackRequestCall<ShoppingCategorySonData>() {
            @Override
            public PublicUseBean onResponse(ShoppingCategorySonData sonData) {
                // The page counts as empty only when both the grid and the banner are missing or
                // empty. Example: one banner and an empty grid give renderEmptyPage(false).
                boolean hasGrid = sonData != null && sonData.getSonList() != null && !sonData.getSonList().isEmpty();
                boolean hasBanner = sonData != null && sonData.getBannerList() != null && !sonData.getBannerList().isEmpty();
                fragment.renderEmptyPage(!hasGrid && !hasBanner);
                // The banner and grid are drawn even when their lists are null or empty, so the
                // fragment must accept those values.
                if (sonData != null) {
                    fragment.renderBanner(sonData.getBannerList());
                    fragment.renderGrid(sonData.getSonList());
                }
                return super.onResponse(sonData);
            }

            @Override
            public void onError(ApiException ex) {
                // An error shows the empty page but does not clear the banner or grid drawn
                // before.
                super.onError(ex);
                fragment.renderEmptyPage(true);
            }
        });
    }
}
