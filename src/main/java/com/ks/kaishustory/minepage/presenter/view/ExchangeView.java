/*
 * Reports the result of a code exchange. Success passes the whole PublicUseBean wrapper holding
 * its ExchangeBean; failure passes nothing.
 */
package com.ks.kaishustory.minepage.presenter.view;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.minepage.data.protocol.ExchangeBean;
import com.ks.kaishustory.presenter.view.BaseView;

public interface ExchangeView extends BaseView {

    void onExchangeSuccess(PublicUseBean<ExchangeBean> publicUseBean);

    void onExchangeFail();
}
