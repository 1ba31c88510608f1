/*
 * Loads gift-card purchase details for the buy screen. initData shows loading and hides the net
 * layout, and returns with the net layout shown when offline. It also stops when the login check
 * fails. Otherwise it fetches the detail, hides loading on every outcome and refreshes the view
 * only for a non-null body.
 */
package com.ks.kaishustory.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.presenter.view.IMemberGiftCardBuyView;
import com.ks.kaishustory.service.MemberService;
import com.ks.kaishustory.service.impl.MemberServiceImpl;
import com.ks.kaishustory.ui.activity.MemberGiftCardBuyActivity;

public class MemberGiftCardBuyPresenter extends BasePresenter<IMemberGiftCardBuyView> {

    private final MemberService mService;

    public MemberGiftCardBuyPresenter(MemberGiftCardBuyActivity activity, IMemberGiftCardBuyView mView) {
        super(activity, mView);
        mService = new MemberServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void initData() {
        mView.showLoading();

        mView.hideNetLayout();
        if (!isNetWorkAvailableWithTip()) {
            mView.hideLoading();
            mView.showNetLayout();
            return;
        }

        // The login check runs only after the network check has passed.
        if (!isLoginAndJump()) {
            return;
        }

        bindLifecycleSchedulers(mService.getMemberGiftCardDetail())
                .subscribe(giftCardDetailBean -> {
                    mView.hideLoading();
                    if (giftCardDetailBean != null) {
                        mView.refreshData(giftCardDetailBean);
                    }
                }, throwable -> {
                    mView.hideLoading();
                    mView.showNetLayout();
                });

    }
}
