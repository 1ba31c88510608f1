/*
 * Callbacks for the message page: empty state, loaded summary data, load failure, and stopping the
 * refresh indicator.
 */
package com.ks.kaishustory.messagepage.presenter.view;

import com.ks.kaishustory.messagepage.data.protocol.MessageInfoBean;
import com.ks.kaishustory.presenter.view.BaseView;

public interface MyMessageView extends BaseView {

    void onShowEmptyPage();

    void onLoadMgsDataInfoSuccess(MessageInfoBean messageInfoBean);

    void onLoadError();

    void onEndFreshingView();
}
