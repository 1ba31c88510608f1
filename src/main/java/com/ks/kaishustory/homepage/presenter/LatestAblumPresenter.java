/*
 * Requests one page of the latest story list and reports it to the view, ending the refreshing
 * view in every outcome. Page 1 or below counts as a refresh (type 1), and any later page counts
 * as load-more (type 2). The type decides how a failure is reported.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.homepage.presenter.view.LatestAblumView;
import com.ks.kaishustory.homepage.service.HomeCommonService;
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl;
import com.ks.kaishustory.presenter.BasePresenter;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * 最新故事列表：第一页为刷新（1），其余为加载更多
 */
public class LatestAblumPresenter extends BasePresenter<LatestAblumView> {
    private final HomeCommonService mService;

    public LatestAblumPresenter(LifecycleProvider lifecycleProvider, LatestAblumView view) {
        super(lifecycleProvider, view);
        mService = new HomeCommonServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void requestNavList(int page, int pageSize) {
        // Going offline is reported as a network error whatever the page, like a failed refresh.
        if (!isNetworkAvailableNoTip()) {
            mView.onEndFreshingView();
            mView.onNetworkError();
            return;
        }
        // For example, page 0 or 1 gives 1, and page 3 gives 2.
        int refreshType = page <= 1 ? 1 : 2;
        bindLifecycleSchedulers(mService.navStoryBeanList(page, pageSize))
                .subscribe(data -> {
                    mView.onEndFreshingView();
                    mView.onLoadStoryListSuccess(data, refreshType);
                }, throwable -> {
                    mView.onEndFreshingView();
                    // A failed refresh shows the network error. A failed load-more instead reports
                    // success with null data and type 2, leaving the view to handle the null.
                    if (refreshType == 1) {
                        mView.onNetworkError();
                    } else {
                        mView.onLoadStoryListSuccess(null, refreshType);
                    }
                });
    }
}
