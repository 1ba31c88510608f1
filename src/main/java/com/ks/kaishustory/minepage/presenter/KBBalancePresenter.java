/*
 * Loads the account balance and the charge plan list for the view. The two entry points are
 * independent. onRefreshGridview first shows cached plans, then fetches from the network, shows
 * the result and saves it back to cache, ending the loading state on each path.
 */
package com.ks.kaishustory.minepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.minepage.presenter.view.KBBalanceView;
import com.ks.kaishustory.minepage.service.HomeMineChargeService;
import com.ks.kaishustory.minepage.service.impl.HomeMineChargeServiceImpl;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;

/**
 * K币余额和充值档位：档位先显示缓存，网络结果回来后刷新并写回缓存
 */
public class KBBalancePresenter extends BasePresenter<KBBalanceView> {
    private final HomeMineChargeService mChargeService;
    private final KaishuService mKaishuService;

    public KBBalancePresenter(LifecycleProvider lifecycleProvider, KBBalanceView view) {
        super(lifecycleProvider, view);
        mChargeService = new HomeMineChargeServiceImpl();
        mKaishuService = new KaishuServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void updateKBbalance() {
        // When the user is logged out or offline it returns silently with no view callback.
        if (!isLogined() || !isNetworkAvailableNoTip()) {
            return;
        }
        bindLifecycleSchedulers(mKaishuService.queryCurrentKbBlance())
                .subscribe(data -> mView.onQueryCurrentBkCountSuccess(data), throwable -> {
                });
    }

    @SuppressLint("CheckResult")
    public void onRefreshGridview() {
        // Subscribed before the network check, so offline users still see the last saved plans; a
        // missing or empty cached list leaves the view untouched.
        bindLifecycleSchedulers(mChargeService.restoreBkListFromeCache())
                .subscribe(data -> {
                    if (data != null && data.list != null && !data.list.isEmpty()) {
                        // A fresh ArrayList copy, so the view can keep or change it without
                        // touching the cached object.
                        mView.onSetUpChargeList(new ArrayList<>(data.list));
                    }
                }, throwable -> {
                });
        // onLoadingFinish runs on each exit: offline, success and network error.
        if (!isNetworkAvailableNoTip()) {
            mView.onLoadingFinish();
            return;
        }
        bindLifecycleSchedulers(mChargeService.rechargePlanlist())
                .subscribe(data -> {
                    mView.onLoadingFinish();
                    mView.onRefreshKbListSuccess(data);
                    // Saved only after the view has the data; the save's outcome and errors are
                    // ignored.
                    bindLifecycleSchedulers(mChargeService.saveKbListToLocal(data)).subscribe(s -> {
                    }, e -> {
                    });
                }, throwable -> mView.onLoadingFinish());
    }
}
