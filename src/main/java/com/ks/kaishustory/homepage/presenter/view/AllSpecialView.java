/*
 * Callbacks for a paged list of topics. Both the data and the failure callbacks carry the page
 * number of the request.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.homepage.data.protocol.ZTspecialData;
import com.ks.kaishustory.presenter.view.BaseView;

public interface AllSpecialView extends BaseView {

    void onNetworkError();

    void onLoadDataFail(int pageNo);

    void onLoadDataSuccess(ZTspecialData data, int pageNo);

    void onEndReshing();
}
