/*
 * Fetches one page of records from queryMyLipinLingquRecord for an order number and drives the
 * loading indicator and the network layout around the request. It implements the contract's
 * Presenter directly instead of extending the base presenter. As a result it checks the network,
 * applies the default schedulers and binds to a lifecycle by itself. No network and a failed
 * request both end with loading hidden and the network layout shown.
 */
package com.ks.kaishustory.minepage.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ks.kaishustory.bean.LingquRecordBeanData;
import com.ks.kaishustory.minepage.presenter.view.MyLinpinLingquRecordRecordContract;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;

public class MyLinpinLingquRecordPresenter implements MyLinpinLingquRecordRecordContract.Presenter {
    private final MyLinpinLingquRecordRecordContract.View mView;
    private final KaishuService mService;

    public MyLinpinLingquRecordPresenter(MyLinpinLingquRecordRecordContract.View view) {
        mView = view;
        mService = new KaishuServiceImpl();
    }

    @Override
    @SuppressLint("CheckResult")
    @SuppressWarnings("unchecked")
    public void getMyLipinLingquRecord(Context context, String orderNo, int page, int pageSize) {
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            mView.hideLoading();
            mView.showNetLayout();
            return;
        }
        // Loading is shown and the network layout hidden before the request, so a retry clears a
        // network layout left by an earlier failure.
        mView.showLoading();
        mView.hideNetLayout();
        Observable<LingquRecordBeanData> observable = mService.queryMyLipinLingquRecord(page, pageSize, orderNo)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
        // Lifecycle binding happens only when the context is itself a LifecycleProvider. Any other
        // context, or null, leaves the subscription unbound.
        if (context instanceof LifecycleProvider) {
            observable = observable.compose(((LifecycleProvider) context).bindToLifecycle());
        }
        observable.subscribe(data -> {
            mView.hideLoading();
            mView.refreshData(page, data);
        }, throwable -> {
            mView.hideLoading();
            mView.showNetLayout();
        });
    }
}
