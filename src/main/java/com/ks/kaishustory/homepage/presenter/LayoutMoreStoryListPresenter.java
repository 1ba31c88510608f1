/*
 * Fetches one page of a home layout's "more" list for a layout id and type, and passes the data
 * unchanged to the view with a refresh type: 1 for page 1 or below, 2 otherwise. Failures always
 * call onLoadFail, and they add a network error only on a first page.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.homepage.presenter.view.LayoutMoreStoryView;
import com.ks.kaishustory.homepage.service.HomeCommonService;
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl;
import com.ks.kaishustory.presenter.BasePresenter;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * 首页布局“更多”专辑列表：第一页为刷新（1），其余为加载更多
 */
public class LayoutMoreStoryListPresenter extends BasePresenter<LayoutMoreStoryView> {
    private final HomeCommonService mService;

    public LayoutMoreStoryListPresenter(LifecycleProvider lifecycleProvider, LayoutMoreStoryView view) {
        super(lifecycleProvider, view);
        mService = new HomeCommonServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void layoutStoryAndAblumList(int layoutId, String layoutType, int page, int pageSize, boolean isFromMemberCenter) {
        // Going offline calls both onLoadFail and onNetworkError, whatever the page.
        if (!isNetworkAvailableNoTip()) {
            mView.onLoadFail();
            mView.onNetworkError();
            return;
        }
        int refreshType = page <= 1 ? 1 : 2;
        bindLifecycleSchedulers(mService.layoutStoryAndAblumListMore(layoutId, layoutType, page, pageSize, isFromMemberCenter))
                .subscribe(data -> mView.onLoadDataSuccess(data, refreshType), throwable -> {
                    mView.onLoadFail();
                    if (refreshType == 1) {
                        mView.onNetworkError();
                    }
                });
    }
}
