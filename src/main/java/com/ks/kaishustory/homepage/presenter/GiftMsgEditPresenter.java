/*
 * Sends an edited gift message for an order id through the common home service and reports the
 * result to the view. When offline, a tip is shown and the same failure callback used for a
 * request error is called, without sending anything.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.homepage.presenter.view.VipGiftView;
import com.ks.kaishustory.homepage.service.HomeCommonService;
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl;
import com.ks.kaishustory.presenter.BasePresenter;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * 修改已购礼物卡的赠言
 */
public class GiftMsgEditPresenter extends BasePresenter<VipGiftView> {
    private final HomeCommonService mService;

    public GiftMsgEditPresenter(LifecycleProvider lifecycleProvider, VipGiftView view) {
        super(lifecycleProvider, view);
        mService = new HomeCommonServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void giftMsgModify(String oId, String giftMsg) {
        if (!isNetWorkAvailableWithTip()) {
            mView.onLoadFail();
            return;
        }
        // The response bean is passed to the view unchanged.
        bindLifecycleSchedulers(mService.giftMsgModify(oId, giftMsg))
                .subscribe(bean -> mView.onLoadSuccess(bean), throwable -> mView.onLoadFail());
    }
}
