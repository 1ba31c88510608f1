/*
 * Handles the morning call reminder: it fetches the current time region, queries the subscription
 * status for logged-in users, and switches reminders on or off. The first two stay silent when
 * offline or on failure. The switch reports failures through a toast.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.ks.kaishustory.homepage.presenter.view.MorningCallTipView;
import com.ks.kaishustory.homepage.service.BrocastStationService;
import com.ks.kaishustory.homepage.service.impl.BrocastStationServiceImpl;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.utils.ToastUtil;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * 叫早提醒：叫早时间段、订阅状态、开启提醒
 */
public class MorningCallTipPresenter extends BasePresenter<MorningCallTipView> {
    private final BrocastStationService mService;

    public MorningCallTipPresenter(LifecycleProvider lifecycleProvider, MorningCallTipView view) {
        super(lifecycleProvider, view);
        mService = new BrocastStationServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void requestMorningCallTime() {
        // Offline and failure both leave the view unchanged.
        if (!isNetworkAvailableNoTip()) return;
        bindLifecycleSchedulers(mService.getCurrentTimeRegion())
                .subscribe(bean -> {
                    // An empty region is ignored, and the view keeps what it had.
                    if (bean != null && !TextUtils.isEmpty(bean.timeRegion)) {
                        mView.onGetCurrentTimeRegion(bean.timeRegion);
                    }
                }, throwable -> {
                });
    }

    @SuppressLint("CheckResult")
    public void querySubStatus() {
        // The status is queried only for logged-in users who are online.
        if (!isLogined() || !isNetworkAvailableNoTip()) return;
        bindLifecycleSchedulers(mService.queryCallEarlySubStatus())
                .subscribe(isSub -> mView.onQuerySubStatus(isSub), throwable -> {
                });
    }

    @SuppressLint("CheckResult")
    public void morningcallSubMessage(boolean open) {
        // The WithTip check is used here, unlike the silent NoTip checks above.
        if (!isNetWorkAvailableWithTip()) return;
        bindLifecycleSchedulers(mService.morningcallSubMessage(open))
                .subscribe(bean -> {
                    // errcode 0 is success. Otherwise the server's errmsg is shown if it is
                    // non-empty, else the fixed failure text. The same fixed text is also shown on
                    // request errors, whatever the value of open.
                    if (bean != null && bean.errcode == 0) {
                        mView.onMorningcallSunSuccess(bean);
                    } else {
                        ToastUtil.showMessage(bean != null && !TextUtils.isEmpty(bean.errmsg) ? bean.errmsg : "开启提醒失败");
                    }
                }, throwable -> ToastUtil.showMessage("开启提醒失败"));
    }
}
