/*
 * Loads the data behind the open-member screen: page data, card-purchase checks, two ad slots and
 * an invite-friends payment order. Each request returns early when the network check fails, runs
 * through bindLifecycleSchedulers and hands a non-null body to its own view callback. The three
 * flag constants tell showNoNetView and showErrorView which request they answer, so one error view
 * can serve the page, ad and check loads.
 */
package com.ks.kaishustory.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.presenter.view.IMemberOpenView;
import com.ks.kaishustory.service.MemberService;
import com.ks.kaishustory.service.impl.MemberServiceImpl;
import com.ks.kaishustory.ui.activity.OpenMemberActivity;

public class MemberOpenPagePresenter extends BasePresenter<IMemberOpenView> {
    /**
     * Both ad loads share GET_NET_DATA_AD_FLAG, so the view cannot tell which of the two ad
     * requests failed.
     */
    public static final int GET_NET_DATA_PAGE_FLAG = 1;
    public static final int GET_NET_DATA_AD_FLAG = 2;
    public static final int GET_NET_DATA_CHECK_FLAG = 3;

    private final MemberService mService;

    public MemberOpenPagePresenter(OpenMemberActivity activity, IMemberOpenView mView) {
        super(activity, mView);
        mService = new MemberServiceImpl();
    }

    /**
     * 获取会员开通页面数据
     */
    @SuppressLint("CheckResult")
    public void getPageData() {
        if (!isNetWorkAvailableWithTip()) {
            mView.showNoNetView(GET_NET_DATA_PAGE_FLAG);
            return;
        }

        bindLifecycleSchedulers(mService.getMemberPageData())
                .subscribe(memberOpenPageBean -> {
                    if (memberOpenPageBean != null) {
                        mView.refreshPageData(memberOpenPageBean);
                    }
                }, throwable -> {
                    mView.showErrorView(GET_NET_DATA_PAGE_FLAG);
                });
    }

    @SuppressLint("CheckResult")
    public void getCheckCardBuy(int classType) {
        if (!isNetWorkAvailableWithTip()) {
            mView.showNoNetView(GET_NET_DATA_CHECK_FLAG);
            return;
        }

        bindLifecycleSchedulers(mService.getCheckCardBuyData(classType))
                .subscribe(checkCardBuy -> {
                    if (checkCardBuy != null) {
                        mView.checkCardBuyResult(checkCardBuy);
                    }
                }, throwable -> {
                    mView.showErrorView(GET_NET_DATA_CHECK_FLAG);
                });
    }

    @SuppressLint("CheckResult")
    public void getADData() {
        // When offline, ad loads return with no view call, unlike the page and check loads, which
        // show the no-net view.
        if (!isNetWorkAvailableWithTip()) {
            return;
        }

        bindLifecycleSchedulers(mService.getMemberPageADData())
                .subscribe(memberADBean -> {
                    if (memberADBean != null) {
                        mView.refreshADView(memberADBean);
                    }
                }, throwable -> {
                    mView.showErrorView(GET_NET_DATA_AD_FLAG);
                });
    }


    /**
     * 获取华为头部的信息
     */
    public void getMimeIfo4HuaWei() {
        // Sends no request; the header is refreshed with null on every call.
        mView.refreshHeader4HuaWei(null);
    }


    @SuppressLint("CheckResult")
    public void getSecondADData() {
        if (!isNetWorkAvailableWithTip()) {
            return;
        }

        // The second ad is requested only for a logged-in user; otherwise nothing is called on the
        // view.
        if(!isLogined()) return;

        bindLifecycleSchedulers(mService.getMemberPageSecondADData())
                .subscribe(memberADBean -> {
                    if(memberADBean != null) {
                        mView.refreshSecondADView(memberADBean);
                    }
                }, throwable -> {
                    mView.showErrorView(GET_NET_DATA_AD_FLAG);
                });

    }

    @SuppressLint("CheckResult")
    public void getInviteFriendsPayOrderNo(final MemberOpenPageBean.VipPackageBean bean) {
        if (!isNetWorkAvailableWithTip()) {
            return;
        }
        // A null package, like a failed network or login check, ends the call with no view
        // callback.
        if(bean==null){
            return;
        }

        if(!isLogined()) return;

        bindLifecycleSchedulers(mService.inviteFriendsPayRequest(bean, 1, ""))
                .subscribe(payResponse -> {
                    // Only a response that carries clientparam opens the web view. The error
                    // handler is empty, so a failed request gives the view no callback.
                    if(payResponse!=null&& payResponse.clientparam!=null){
                        mView.gotoWebViewActivity(payResponse,bean);
                    }
                }, throwable -> {
                });
    }


}
