/*
 * Loads the member's auto-charge info and rights, and opens or cancels auto-charge, passing each
 * result to the view. Each public method checks the network, runs a member-service request through
 * bindLifecycleSchedulers and subscribes to it. A non-null body goes to the matching view callback
 * and a null body calls nothing. Any error goes to onShowError with the caller's flag or
 * operation, so the view can tell which request failed.
 */
package com.ks.kaishustory.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.presenter.view.IMemberAutoChargeView;
import com.ks.kaishustory.service.MemberService;
import com.ks.kaishustory.service.impl.MemberServiceImpl;
import com.ks.kaishustory.ui.activity.ManageAutoChargeActivity;

public class MemberAutoChargePresenter extends BasePresenter<IMemberAutoChargeView> {

    private final MemberService mService;

    public MemberAutoChargePresenter(ManageAutoChargeActivity activity, IMemberAutoChargeView mView) {
        super(activity, mView);
        mService = new MemberServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void getAutoChargeInfo(int flag) {
        // Only this method uses the tip-showing network check and reports being offline through
        // the no-net view; the other two report being offline through onShowError, the same as a
        // failed request.
        if (!isNetWorkAvailableWithTip()) {
            mView.onShowNoNetView();
            return;
        }

        bindLifecycleSchedulers(mService.getMemberAutoChargeInfo())
                .subscribe(memberAutoChargeInfoBean -> {
                    if (memberAutoChargeInfoBean != null) {
                        mView.onGetAutoChargeInfo(memberAutoChargeInfoBean);
                    }
                }, throwable -> {
                    mView.onShowError(flag);
                });
    }

    @SuppressLint("CheckResult")
    public void getAutoChargeRights(int paperNumber, int flag) {
        if (!isNetworkAvailableNoTip()) {
            mView.onShowError(flag);
            return;
        }

        bindLifecycleSchedulers(mService.getMemberAutoRights(paperNumber))
                .subscribe(rights -> {
                    if (rights != null) {
                        mView.onGetAutoChargeRights(rights);
                    }
                }, throwable -> {
                    mView.onShowError(flag);
                });
    }

    /**
     * The operation value is the error flag and is also passed back with the result, so the view
     * knows which action a response or failure answers.
     */
    @SuppressLint("CheckResult")
    public void openOrCancelMember(int type, int operation) {
        if (!isNetworkAvailableNoTip()) {
            mView.onShowError(operation);
            return;
        }

        bindLifecycleSchedulers(mService.openOrcancleMember(type, operation))
                .subscribe(result -> {
                    if (result != null) {
                        mView.onOpenOrCancelResult(operation, result);
                    }
                }, throwable -> {
                    mView.onShowError(operation);
                });

    }
}
