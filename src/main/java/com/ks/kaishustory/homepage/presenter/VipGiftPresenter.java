/*
 * Fetches the gift info for one product id and reports either success with the bean or a plain
 * failure.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.homepage.presenter.view.VipGiftView;
import com.ks.kaishustory.homepage.service.HomeCommonService;
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl;
import com.ks.kaishustory.presenter.BasePresenter;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * 赠送礼物：取商品的礼物信息（名称、故事数、价格、默认赠言）
 */
public class VipGiftPresenter extends BasePresenter<VipGiftView> {
    private final HomeCommonService mService;

    public VipGiftPresenter(LifecycleProvider lifecycleProvider, VipGiftView view) {
        super(lifecycleProvider, view);
        mService = new HomeCommonServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void getGiftInfo(int productId) {
        // When offline, a tip is shown and onLoadFail is also called, so the view handles it the
        // same as a failed request.
        if (!isNetWorkAvailableWithTip()) {
            mView.onLoadFail();
            return;
        }
        // The bean is forwarded with no null check.
        bindLifecycleSchedulers(mService.getGiftInfo(productId))
                .subscribe(bean -> mView.onLoadSuccess(bean), throwable -> mView.onLoadFail());
    }
}
