/*
 * Search result callbacks: a first load and a load-more each get a SearchResultBean, with separate
 * signals for end of refresh, network error and end of list.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.bean.SearchResultBean;
import com.ks.kaishustory.presenter.view.BaseView;

public interface SearchAfterView extends BaseView {

    void onLoadDataFristSuccess(SearchResultBean resultBean);

    void onLoadDataLoadMoreSuccess(SearchResultBean resultBean);

    void onEndFreshingView();

    void onNetworkError();

    void onLoadMoreEnd();
}
