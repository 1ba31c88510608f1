/*
 * Redeems a scanned code. After connectivity and login checks, it requests the exchange through
 * HomeMineServiceImpl and reports the result to ExchangeView.
 */
package com.ks.kaishustory.minepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.minepage.data.protocol.ExchangeBean;
import com.ks.kaishustory.minepage.presenter.view.ExchangeView;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.minepage.ui.activity.ExchangeActivity;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.userinfocenter.UserInfoCenterBridge;

import io.reactivex.Observable;

public class ExchangePresenter extends BasePresenter<ExchangeView> {

    private final HomeMineServiceImpl mService = new HomeMineServiceImpl();

    public ExchangePresenter(ExchangeActivity exchangeActivity, ExchangeView mExchangeView) {
        super(exchangeActivity, mExchangeView);
    }

    @SuppressLint("CheckResult")
    public void scanCodeExchange(String scanCode) {
        if (!isNetWorkAvailableWithTip()) {
            return;
        }

        // A logged-out user makes the method return silently: no view callback fires, unlike the
        // album presenters, which use isLoginAndJump.
        if (!UserInfoCenterBridge.isLogined()) {
            return;
        }

        Observable<PublicUseBean<ExchangeBean>> resultObservable = mService.scanCodeExchange(scanCode);
        bindLifecycleSchedulers(resultObservable)
                .subscribe(data -> {
                    // The null check sends an absent result to onExchangeFail, the same callback
                    // used for request errors.
                    if (data != null) {
                        mView.onExchangeSuccess(data);
                    } else {
                        mView.onExchangeFail();
                    }
                }, throwable -> {
                    mView.onExchangeFail();
                });
    }
}
