/*
 * Loads all member products one page at a time. Each request checks the network, fetches one page
 * from the common home service, and hands the data or the failure back to the view along with the
 * requested page.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.homepage.presenter.view.AllVipProductView;
import com.ks.kaishustory.homepage.service.HomeCommonService;
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl;
import com.ks.kaishustory.presenter.BasePresenter;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * 全部会员商品分页
 */
public class AllVipProductPresenter extends BasePresenter<AllVipProductView> {
    private final HomeCommonService mService;

    public AllVipProductPresenter(LifecycleProvider lifecycleProvider, AllVipProductView view) {
        super(lifecycleProvider, view);
        mService = new HomeCommonServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void requestVIPList(int page, int pageSize) {
        // When offline, the same failure callback used for a failed request fires for this page,
        // followed by the network error, and no request is sent.
        if (!isNetworkAvailableNoTip()) {
            mView.onLoadDataFail(page);
            mView.onNetworkError();
            return;
        }
        bindLifecycleSchedulers(mService.getVipListData(page, pageSize))
                .subscribe(data -> mView.onLoadDataSuccess(data, page), throwable -> mView.onLoadDataFail(page));
    }
}
