/*
 * Callbacks for the purchased list. MyBuyedPresenter drives the last four: end of refresh, data
 * with its refresh flag, load-more availability and load-more failure.
 */
package com.ks.kaishustory.minepage.presenter.view;

import com.ks.kaishustory.bean.MyBuyedItem;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

public interface MyBuyedView extends BaseView {

    void loadRecentlyBuyed();

    void loadRecentlyUpdate();

    void onEndFreshingView();

    void onLoadDataSuccess(List<MyBuyedItem> data, boolean isRefresh);

    void onLoadMoreInfo(boolean bCanloadMore);

    void onLoadMoreFail();
}
