/*
 * Called by MyWorksPresenter. onLoadWorkListSuccess can receive null after a failed load-more.
 */
package com.ks.kaishustory.minepage.presenter.view;

import com.ks.kaishustory.minepage.data.protocol.MyWorksBeanData;
import com.ks.kaishustory.presenter.view.BaseView;

public interface MyWorksView extends BaseView {

    void onNetworkError();

    void onEndFreshingView();

    void onLoadWorkListSuccess(MyWorksBeanData beanData, boolean isRefresh);
}
