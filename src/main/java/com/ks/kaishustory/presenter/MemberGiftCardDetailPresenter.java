/*
 * Loads a gift member card and then its share info, and shows both on the detail screen. initData
 * ignores an empty card id. getGiftCardData checks login, queries the card and passes a usable
 * result to queryGiftCardShareInfo, which requests share info by the card's cover id. The view
 * gets refreshData only when both requests succeed; a failure in either, or an empty card result,
 * hides loading and shows the net layout.
 */
package com.ks.kaishustory.presenter;

import android.text.TextUtils;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.GiftCardShareInfoBean;
import com.ks.kaishustory.bean.member.MemberGiftInfoBean;
import com.ks.kaishustory.presenter.view.IMemberGiftCardDetailContract;
import com.ks.kaishustory.service.MemberService;
import com.ks.kaishustory.service.impl.MemberServiceImpl;
import com.ks.kaishustory.ui.activity.MemberGiftCardDetailActivity;

public class MemberGiftCardDetailPresenter implements IMemberGiftCardDetailContract.Presenter {

    private MemberService mService;
    /**
     * Held as the concrete activity rather than an interface; every view call in this presenter
     * goes to it.
     */
    private MemberGiftCardDetailActivity mView;

    public MemberGiftCardDetailPresenter(MemberGiftCardDetailActivity mView) {
        this.mView = mView;
        this.mService = new MemberServiceImpl();
    }

    @Override
    public void initData(KSAbstractActivity activity, String cardId) {
        if (TextUtils.isEmpty(cardId)) {
            return;
        }
        getGiftCardData(activity, cardId);
    }

    private void getGiftCardData(KSAbstractActivity activity, String cardId) {
        mView.showLoading();
        mView.hideNetLayout();
        // When not logged in this hides loading and returns.
        if (!LoginController.isLogined()) {
            mView.hideLoading();
            return;
        }
        // Bound to the passed activity's lifecycle, so the chain is dropped together with that
        // activity.
        mService.queryGiftMemberCardInfo(cardId)
                .compose(activity.<MemberGiftInfoBean>bindToLifecycle())
                .subscribe(memberGiftInfoBean -> {
                    // A null bean or result stops the chain here and shows the net layout.
                    if (memberGiftInfoBean != null && memberGiftInfoBean.result != null){
                       queryGiftCardShareInfo(activity, memberGiftInfoBean.result);
                    } else {
                        mView.hideLoading();
                        mView.showNetLayout();
                    }

                }, throwable -> {
                    mView.hideLoading();
                    mView.showNetLayout();
                    throwable.printStackTrace();
                });
    }

    private void queryGiftCardShareInfo(KSAbstractActivity activity, MemberGiftInfoBean bean) {
        // The cover id is sent in its decimal string form. Loading stays shown from the first
        // request until this second request ends.
        mService.queryGiftCardShareInfo(String.valueOf(bean.getCoverid()))
                .compose(activity.<GiftCardShareInfoBean>bindToLifecycle())
                .subscribe(giftCardShareInfoBean -> {
                    mView.hideLoading();
                    // The card bean comes from the first request; the share bean is passed on as
                    // received, without a null check.
                    mView.refreshData(bean, giftCardShareInfoBean);
                }, throwable ->{
                    mView.hideLoading();
                    mView.showNetLayout();
                });
    }
}
