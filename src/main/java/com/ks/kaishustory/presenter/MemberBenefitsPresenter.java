/*
 * Loads the VIP rights for the member-benefits screen and shows them through the view's
 * refreshData. initData shows loading and clears any network view. When offline it returns early
 * with the error view; otherwise it subscribes to the member-service request on lifecycle-bound
 * schedulers.
 */
package com.ks.kaishustory.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.presenter.view.IMemberBenefitsView;
import com.ks.kaishustory.service.MemberService;
import com.ks.kaishustory.service.impl.MemberServiceImpl;
import com.ks.kaishustory.ui.activity.MemberBenefitsActivity;

public class MemberBenefitsPresenter extends BasePresenter<IMemberBenefitsView> {

    private final MemberService mService;

    public MemberBenefitsPresenter(MemberBenefitsActivity activity, IMemberBenefitsView mView) {
        super(activity, mView);
        mService = new MemberServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void initData() {
        if (mView != null) {
            mView.showloading();
            mView.removeNetWorkView();
        }

        // When offline, loading ends at once and the error view is shown instead of sending a
        // request.
        if (!isNetworkAvailableNoTip()) {
            mView.hideloading();
            mView.loadError();
            return;
        }

        // Loading is hidden when a non-null body arrives or the request fails. A null body calls
        // nothing on the view.
        bindLifecycleSchedulers(mService.getVipRights()).subscribe(memberBenefitsBean -> {
            if (memberBenefitsBean != null) {
                mView.hideloading();
                mView.refreshData(memberBenefitsBean);
            }
        }, throwable -> {
            if (mView != null) {
                mView.hideloading();
                mView.loadError();
            }
        });
    }

}
