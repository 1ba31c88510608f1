/*
 * Pairs the search start view, which shows hot-key data, with its loading presenter.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.bean.shopping.ShoppingSearchBeforeBean;

public interface ShoppingSearchContract {
    interface View {
        void initData(ShoppingSearchBeforeBean bean);
    }

    interface Presenter {
        void requestData();
    }
}
