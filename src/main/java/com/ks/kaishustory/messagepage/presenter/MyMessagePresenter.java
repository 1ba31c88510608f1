/*
 * Drives the message overview screen. It checks the network, asks MyMessageService for the message
 * summary, and passes either the result or an error to MyMessageView. Only that one request is
 * handled here.
 */
package com.ks.kaishustory.messagepage.presenter;

import com.ks.kaishustory.base.activity.AbstractLifecycleActivity;
import com.ks.kaishustory.messagepage.presenter.view.MyMessageView;
import com.ks.kaishustory.messagepage.service.MyMessageService;
import com.ks.kaishustory.messagepage.service.impl.MyMessageServiceImpl;
import com.ks.kaishustory.presenter.BasePresenter;

public class MyMessagePresenter extends BasePresenter<MyMessageView> {

    private final MyMessageService mService;

    public MyMessagePresenter(AbstractLifecycleActivity context, MyMessageView view) {
        super(context, view);
        // Each presenter creates its own MyMessageServiceImpl, which in turn creates its own
        // repository.
        mService = new MyMessageServiceImpl();
    }

    public void getMessageData() {
        // When there is no network, the view gets the empty page right away and no request is
        // made. The base class shows the tip.
        if (!isNetWorkAvailableWithTip()) {
            mView.onShowEmptyPage();
            return;
        }
        // The Observable goes through the base class's bindLifecycleSchedulers before subscribing.
        // Any error, whatever its type, ends in onLoadError.
        bindLifecycleSchedulers(mService.getMessageData())
                .subscribe(messageInfoBean -> {
                    mView.onLoadMgsDataInfoSuccess(messageInfoBean);
                }, throwable -> {
                    mView.onLoadError();
                });
    }

}
