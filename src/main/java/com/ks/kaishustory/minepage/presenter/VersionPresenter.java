/*
 * Asks the service for version-update data and hands whatever arrives to the view's dialog
 * callback. An empty error handler means a failed check shows nothing.
 */
package com.ks.kaishustory.minepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.minepage.presenter.view.VersionView;
import com.ks.kaishustory.minepage.service.HomeMineService;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.presenter.BasePresenter;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * 检查新版本
 */
public class VersionPresenter extends BasePresenter<VersionView> {
    private final HomeMineService mService;

    public VersionPresenter(LifecycleProvider lifecycleProvider, VersionView view) {
        super(lifecycleProvider, view);
        mService = new HomeMineServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void getVersionData() {
        // Uses the network check with tip; when offline, it returns before any request is made.
        if (!isNetWorkAvailableWithTip()) {
            return;
        }
        bindLifecycleSchedulers(mService.versionUpdate())
                .subscribe(versionBean -> {
                    // mView is null-checked before use. The raw VersionBeanData goes to the view,
                    // which decides what to show from it.
                    if (mView != null) {
                        mView.showVersionDialog(versionBean);
                    }
                }, throwable -> {
                });
    }
}
