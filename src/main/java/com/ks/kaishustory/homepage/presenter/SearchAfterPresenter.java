/*
 * Runs a story search for one page. Page 1 or below replaces the results, and later pages append
 * and end the load-more state. The refreshing view is ended in every outcome.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.homepage.presenter.view.SearchAfterView;
import com.ks.kaishustory.homepage.service.HomeSearchService;
import com.ks.kaishustory.homepage.service.impl.HomeSearchServiceImpl;
import com.ks.kaishustory.presenter.BasePresenter;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * 搜索结果：第一页刷新列表，后续页追加
 */
public class SearchAfterPresenter extends BasePresenter<SearchAfterView> {
    private final HomeSearchService mService;

    public SearchAfterPresenter(LifecycleProvider lifecycleProvider, SearchAfterView view) {
        super(lifecycleProvider, view);
        mService = new HomeSearchServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void requestStroySearch(String keyword, int page, int pageSize) {
        // Going offline shows the network error whatever the page.
        if (!isNetworkAvailableNoTip()) {
            mView.onEndFreshingView();
            mView.onNetworkError();
            return;
        }
        bindLifecycleSchedulers(mService.stroySearch(keyword, page, pageSize))
                .subscribe(resultBean -> {
                    mView.onEndFreshingView();
                    // Page 0 or 1 is a first load; for example, page 2 appends.
                    if (page <= 1) {
                        mView.onLoadDataFristSuccess(resultBean);
                    } else {
                        mView.onLoadDataLoadMoreSuccess(resultBean);
                        mView.onLoadMoreEnd();
                    }
                }, throwable -> {
                    mView.onEndFreshingView();
                    // A failed later page only ends load-more, keeping the shown results; a failed
                    // first page shows the network error.
                    if (page > 1) {
                        mView.onLoadMoreEnd();
                    } else {
                        mView.onNetworkError();
                    }
                });
    }
}
