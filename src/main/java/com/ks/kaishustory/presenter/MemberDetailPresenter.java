/*
 * Loads the user's membership card list through MemberService and shows it on the view, after
 * checking network and then login.
 */
package com.ks.kaishustory.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.presenter.view.IMemberDetailView;
import com.ks.kaishustory.service.MemberService;
import com.ks.kaishustory.service.impl.MemberServiceImpl;
import com.ks.kaishustory.ui.activity.MemberDetailActivity;

/**
 * 会员明细：用户的会员卡列表
 */
public class MemberDetailPresenter extends BasePresenter<IMemberDetailView> {

    private final MemberService mService;

    public MemberDetailPresenter(MemberDetailActivity activity, IMemberDetailView mView) {
        super(activity, mView);
        mService = new MemberServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void requestDataByAsync() {
        // Without network the view is told of an error; without login the method returns with no
        // view call.
        if (!isNetWorkAvailableWithTip()) {
            mView.notifyRequestError();
            return;
        }
        if (!isLoginAndJump()) {
            return;
        }
        mView.showloading();
        bindLifecycleSchedulers(mService.getmemberDetailInfo())
                .subscribe(memberDetailCardBean -> {
                    mView.hideloading();
                    // A null response body is passed on as a null list, and any failure hides
                    // loading and reports an error.
                    mView.notifyRefreshViewData(memberDetailCardBean != null ? memberDetailCardBean.vipCardInfos : null);
                }, throwable -> {
                    mView.hideloading();
                    mView.notifyRequestError();
                });
    }
}
