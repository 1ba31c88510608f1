/*
 * Loads all special topics one page at a time. Each request checks the network, asks the common
 * home service for one page, and reports success or failure to the view along with the requested
 * page number.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.homepage.presenter.view.AllSpecialView;
import com.ks.kaishustory.homepage.service.HomeCommonService;
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl;
import com.ks.kaishustory.presenter.BasePresenter;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * 全部专题分页
 */
public class AllSpecialPresenter extends BasePresenter<AllSpecialView> {
    private final HomeCommonService mService;

    public AllSpecialPresenter(LifecycleProvider lifecycleProvider, AllSpecialView view) {
        super(lifecycleProvider, view);
        mService = new HomeCommonServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void requestAllSpecials(int page, int pageSize) {
        // When offline, the refresh indicator is stopped and a network error is shown, and no
        // request is sent.
        if (!isNetworkAvailableNoTip()) {
            mView.onEndReshing();
            mView.onNetworkError();
            return;
        }
        bindLifecycleSchedulers(mService.getAllSpecials(page, pageSize))
                .subscribe(data -> mView.onLoadDataSuccess(data, page), throwable -> mView.onLoadDataFail(page));
    }
}
