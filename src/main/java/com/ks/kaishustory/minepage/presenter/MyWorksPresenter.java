/*
 * Requests one page of the user's works and forwards it to the view together with the caller's
 * refresh flag. Every path first ends the refresh view. Offline, the view gets the network error
 * whatever the flag is. After a request error, only a refresh shows that error.
 */
package com.ks.kaishustory.minepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.minepage.presenter.view.MyWorksView;
import com.ks.kaishustory.minepage.service.HomeMineMyWorksService;
import com.ks.kaishustory.minepage.service.impl.HomeMineMyWorksServiceImpl;
import com.ks.kaishustory.presenter.BasePresenter;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * 我的作品分页
 */
public class MyWorksPresenter extends BasePresenter<MyWorksView> {
    private final HomeMineMyWorksService mService;

    public MyWorksPresenter(LifecycleProvider lifecycleProvider, MyWorksView view) {
        super(lifecycleProvider, view);
        mService = new HomeMineMyWorksServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void httpRquestWorksList(int page, boolean isRefresh) {
        if (!isNetworkAvailableNoTip()) {
            mView.onEndFreshingView();
            mView.onNetworkError();
            return;
        }
        bindLifecycleSchedulers(mService.getMyWorksList(page))
                .subscribe(data -> {
                    mView.onEndFreshingView();
                    mView.onLoadWorkListSuccess(data, isRefresh);
                }, throwable -> {
                    mView.onEndFreshingView();
                    // A failed load-more does not switch to the error state. Instead, null is sent
                    // with isRefresh false, so onLoadWorkListSuccess must accept a null
                    // MyWorksBeanData.
                    if (isRefresh) {
                        mView.onNetworkError();
                    } else {
                        mView.onLoadWorkListSuccess(null, false);
                    }
                });
    }
}
