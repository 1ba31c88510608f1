/*
 * Every path switches the station pager to the requested index: being offline, a successful
 * time-slot request and a failed one.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.homepage.presenter.view.BrocastStaionView;
import com.ks.kaishustory.homepage.service.BrocastStationService;
import com.ks.kaishustory.homepage.service.impl.BrocastStationServiceImpl;
import com.ks.kaishustory.presenter.BasePresenter;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * 电台页：从时间计划进入时，取到当前时间段后切到要去的页
 */
public class BrocastStationPresenter extends BasePresenter<BrocastStaionView> {
    private final BrocastStationService mService;

    public BrocastStationPresenter(LifecycleProvider lifecycleProvider, BrocastStaionView view) {
        super(lifecycleProvider, view);
        mService = new BrocastStationServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void requestCurrentTimeRegion(int index) {
        // When offline, the time-slot request is skipped, but the pager still switches.
        if (!isNetworkAvailableNoTip()) {
            mView.switchViewPagerIndex(index);
            return;
        }
        bindLifecycleSchedulers(mService.getCurrentTimeRegion())
                .subscribe(bean -> mView.switchViewPagerIndex(index), throwable -> mView.switchViewPagerIndex(index));
    }
}
