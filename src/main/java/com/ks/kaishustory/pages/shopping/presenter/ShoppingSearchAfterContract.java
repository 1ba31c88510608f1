/*
 * Presenter and view contract for shopping search results. The presenter loads first pages,
 * further pages and price-sorted pages. The view gets an initial list or an appended page, each
 * with a hasNext flag, or else an error or empty state.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.bean.shopping.ShoppingSearchResultBean;

import java.util.List;

public interface ShoppingSearchAfterContract {

    public interface Presenter {
        void requestData(String searchKey, int matchType, int categoryId);

        void requestDataFirst(String searchKey, int matchType, int categoryId);

        void refreshData();

        void requestDataByPriceType(String searchKey, int priceSort, int categoryId);

        void requestDataByPriceTypeMore();
    }

    public interface View {

        void initData(List<ShoppingSearchResultBean.DataListBean> shoppingProductBases, boolean hasNext);

        void loadMoreData(List<ShoppingSearchResultBean.DataListBean> shoppingProductBases, boolean hasNext);

        void loadError();

        void loadEmpty();

    }
}
