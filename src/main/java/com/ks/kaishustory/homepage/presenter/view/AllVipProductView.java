/*
 * Callbacks for a paged list of VIP products, with separate network-error, per-page failure and
 * per-page success calls.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.homepage.data.protocol.VipAllData;
import com.ks.kaishustory.presenter.view.BaseView;

public interface AllVipProductView extends BaseView {

    void onNetworkError();

    void onLoadDataFail(int pageNo);

    void onLoadDataSuccess(VipAllData data, int pageNo);
}
