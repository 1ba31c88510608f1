/*
 * Callbacks for an album screen: the load result, a network error, and the want-to-listen mark.
 * SystemAblumPresenter sets the mark before reporting add or remove success.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.presenter.view.BaseView;

public interface SystemAblumView extends BaseView {

    void onWantoToListenStatus(boolean ifcollected);

    void onNetworkError();

    void onLoadFail();

    void onLoadSuccess(AblumBean ablumSummary);

    void onWantoListenSuccess();

    void onCancelWantoToListenSuccess();
}
