/*
 * Turns each action from the cart screen into one request and reports back through the matching
 * IView method. Deleting, clearing and selecting report only when the server returns a true flag.
 * Detail, navigation and recommendations report what arrives, and detail does so even when the
 * response is null. Cart items are turned into lists of sku ids by toSkuIds before a delete or
 * clear. Each callback checks mView for null and then passes the response to the base callback.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingCarBeanMultiItem;
import com.ks.kaishustory.bean.shopping.ShoppingCartDetailBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingCartItemBean;
import com.ks.kaishustory.bean.shopping.ShoppingCartRecommendData;
import com.ks.kaishustory.bean.shopping.ShoppingCommonResultBean;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 */
public class ShoppingCartPresenter implements IShoppingCartPresenter.IPresenter {

    /**
     * The view set at construction. Each callback checks it for null before using it.
     */
    private final IShoppingCartPresenter.IView mView;

    public ShoppingCartPresenter(IShoppingCartPresenter.IView view) {
        this.mView = view;
    }

    @Override
    public void getShoppingCardDetail() {
        ShoppingHttpRequestHelper.getShoppingCartData(new StringCallbackRequestCall<ShoppingCartDetailBeanData>() {
            @Override
            public PublicUseBean onResponse(ShoppingCartDetailBeanData data) {
                if (mView != null) {
                    // A null response still refreshes the view with a null list and an ifPre of 0,
                    // so the view must handle a null list.
                    mView.refreshCartDetail(data != null ? data.getList() : null, data != null ? data.getIfPre() : 0);
                }
                return super.onResponse(data);
            }
        });
    }

    @Override
    public void getShoppingCarNavigation() {
        ShoppingHttpRequestHelper.shoppingCartNavigation(new StringCallbackRequestCall<ShoppingCommonResultBean>() {
            @Override
            public PublicUseBean onResponse(ShoppingCommonResultBean bean) {
                // Navigation and recommendations leave the view alone when the response is null.
                if (mView != null && bean != null) {
                    mView.refreshNavigationBar(bean);
                }
                return super.onResponse(bean);
            }
        });
    }

    @Override
    public void getShoppingCarRecommend() {
        ShoppingHttpRequestHelper.shoppingCartRecommend(new StringCallbackRequestCall<ShoppingCartRecommendData>() {
            @Override
            public PublicUseBean onResponse(ShoppingCartRecommendData data) {
                if (mView != null && data != null) {
                    mView.refreshRecommendData(data);
                }
                return super.onResponse(data);
            }
        });
    }

    @Override
    public void deleteShoppingCartProduct(List<Long> skuIdList, final int pos) {
        // pos is kept in the callback and given back unchanged, so the view removes the row it
        // chose. The server's answer does not name the row.
        ShoppingHttpRequestHelper.shoppingCarProductDelete(skuIdList, new StringCallbackRequestCall<ShoppingCommonResultBean>() {
            @Override
            public PublicUseBean onResponse(ShoppingCommonResultBean bean) {
                // Only a true flag counts as a delete. A false flag or a null response leaves the
                // view unchanged.
                if (mView != null && bean != null && bean.isFlag()) {
                    mView.refreshDeleteShoppingCartData(pos);
                }
                return super.onResponse(bean);
            }
        });
    }

    @Override
    public void deleteShoppingCartProductByEdit(List<ShoppingCartItemBean> deleteList) {
        // Same delete request as above, with the sku ids taken from the edited items.
        ShoppingHttpRequestHelper.shoppingCarProductDelete(toSkuIds(deleteList), new StringCallbackRequestCall<ShoppingCommonResultBean>() {
            @Override
            public PublicUseBean onResponse(ShoppingCommonResultBean bean) {
                if (mView != null && bean != null && bean.isFlag()) {
                    mView.refreshDeleteShoppingCartDataByEdit();
                }
                return super.onResponse(bean);
            }
        });
    }

    @Override
    public void clearShoppingCartInvalidProduct(List<ShoppingCartItemBean> invalidList) {
        // Invalid items go to the clear request, not the delete request.
        ShoppingHttpRequestHelper.shoppingCarProductClear(toSkuIds(invalidList), new StringCallbackRequestCall<ShoppingCommonResultBean>() {
            @Override
            public PublicUseBean onResponse(ShoppingCommonResultBean bean) {
                if (mView != null && bean != null && bean.isFlag()) {
                    mView.refreshClearInvalidProduct();
                }
                return super.onResponse(bean);
            }
        });
    }

    @Override
    public boolean shoppingCartSelect(final List<ShoppingCarBeanMultiItem> list, final boolean selected, final boolean selectAll) {
        // Returns what the request helper returns. On success the view gets the same list and
        // flags that were passed in, because the callback keeps them.
        return ShoppingHttpRequestHelper.shoppingCartProductSelect(selectAll, list, selected, new StringCallbackRequestCall<ShoppingCommonResultBean>() {
            @Override
            public PublicUseBean onResponse(ShoppingCommonResultBean bean) {
                if (mView != null && bean != null && bean.isFlag()) {
                    mView.refreshSelectProduct(list, selected, selectAll);
                }
                return super.onResponse(bean);
            }
        });
    }

    private List<Long> toSkuIds(List<ShoppingCartItemBean> itemList) {
        // A null input gives an empty list, not null. The order and any duplicates of the input
        // are kept. Example: items with sku 11 and 12 give [11, 12].
        List<Long> skuIds = new ArrayList<>();
        if (itemList != null) {
            for (ShoppingCartItemBean item : itemList) {
                skuIds.add(item.getSkuId());
            }
        }
        return skuIds;
    }
}
