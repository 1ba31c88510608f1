/*
 * Callbacks for the album recommendation screen: album info loading, album creation and album
 * update, each with separate success and failure methods, plus network error and end of refresh.
 */
package com.ks.kaishustory.minepage.presenter.view;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.presenter.view.BaseView;

public interface AblumRecommendView extends BaseView {

    void onNetworkError();

    void onEndFreshingView();

    void onLoadAblumInfoSuccess(AblumBean bean);

    void createAblumSuccess(AblumBean bean);

    void onCreateAblumFail();

    void onAblumUpdataSuccess();

    void onAblumUpdataFail();
}
