/*
 * Loads a user's albums page by page and adds a story to a chosen album, reporting outcomes to
 * MyAblumView. Both requests use BasePresenter's lifecycle and scheduler binding.
 */
package com.ks.kaishustory.minepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.minepage.presenter.view.MyAblumView;
import com.ks.kaishustory.minepage.service.HomeMineService;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.utils.ToastUtil;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * 自建专辑列表，以及把故事加入专辑
 */
public class MyAblumPresenter extends BasePresenter<MyAblumView> {
    private final HomeMineService mService;

    public MyAblumPresenter(LifecycleProvider lifecycleProvider, MyAblumView view) {
        super(lifecycleProvider, view);
        mService = new HomeMineServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void getUserAblumList(int page, int pageSize) {
        // Offline and error take the same route: stop the refresh view, then report a network
        // error.
        if (!isNetworkAvailableNoTip()) {
            mView.onEndReshingView();
            mView.onNetworkError();
            return;
        }
        bindLifecycleSchedulers(mService.getUserAblumList(page, pageSize))
                .subscribe(data -> mView.onLoadDataSuccess(data, page), throwable -> {
                    mView.onEndReshingView();
                    mView.onNetworkError();
                });
    }

    @SuppressLint("CheckResult")
    public void addStoryToAblumAction(String ablumId, int storyId) {
        // Offline returns after the tip without a fail callback.
        if (!isNetWorkAvailableWithTip()) {
            return;
        }
        bindLifecycleSchedulers(mService.addStoryToAblumAction(ablumId, storyId))
                .subscribe(result -> {
                    // A not-OK result shows the server message, then fires the fail callback; a
                    // null result fires only the fail callback.
                    if (result != null && result.isOK()) {
                        mView.onaddStoryToAblumSuccess();
                    } else {
                        if (result != null) {
                            ToastUtil.showMessage(result.message());
                        }
                        mView.onaddStoryToAblumFail();
                    }
                }, throwable -> mView.onaddStoryToAblumFail());
    }
}
