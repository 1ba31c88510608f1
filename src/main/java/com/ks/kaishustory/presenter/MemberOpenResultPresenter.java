/*
 * Drives the membership purchase result page. requestPayingResult queries the order's pay status
 * once per call and maps the server's status to one of three page states. On success it waits for
 * MemberUtils to refresh member info before showing the expiry. requestMemberInfo only refreshes
 * and broadcasts a MemberInfoEvent, and requestAdverList loads optional banners.
 */
package com.ks.kaishustory.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.bean.vip.UserVip;
import com.ks.kaishustory.event.vip.MemberInfoEvent;
import com.ks.kaishustory.presenter.view.IMemberOpenResultView;
import com.ks.kaishustory.service.MemberService;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.MemberServiceImpl;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.ui.activity.MemberOpenResultActivity;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.vip.MemberUtils;

/**
 * 开通会员结果页：会员信息、支付状态、广告位
 */
public class MemberOpenResultPresenter extends BasePresenter<IMemberOpenResultView> {

    /**
     * 开通结果页的状态：1 支付中，2 成功，3 失败
     */
    private static final int RESULT_PAYING = 1;
    /**
     * These go in the payStatus argument of refreshPayResultView and are not the server's
     * paystatus values.
     */
    private static final int RESULT_SUCCESS = 2;
    private static final int RESULT_FAIL = 3;

    private final MemberService mService;
    private final PaymentService mPaymentService;

    public MemberOpenResultPresenter(MemberOpenResultActivity activity, IMemberOpenResultView mView) {
        super(activity, mView);
        mService = new MemberServiceImpl();
        mPaymentService = new PaymentServiceImpl();
    }

    /**
     * 从服务端刷新会员信息，保存后通知其它页面
     */
    public void requestMemberInfo() {
        MemberUtils.refreshMemberInfo(userVip -> BusProvider.getInstance().post(new MemberInfoEvent()));
    }

    @SuppressLint("CheckResult")
    public void requestAdverList(String adPosition) {
        // Ads are optional, so without network this returns silently and an error is only printed.
        if (!isNetworkAvailableNoTip()) {
            return;
        }
        bindLifecycleSchedulers(mService.getMemberPayResultAdver(adPosition))
                .subscribe(adBannerListData -> {
                    // A null payload leaves the current ads unchanged.
                    if (adBannerListData != null) {
                        mView.refreshAdver(adBannerListData.list);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * 查询订单的支付状态（2 成功，3 等待，5 失败），成功时带上刷新后的会员有效期
     */
    @SuppressLint("CheckResult")
    public void requestPayingResult() {
        // When not logged in, nothing is queried and the view is not updated.
        if (!isLogined()) {
            return;
        }
        // The order number and source are read from the view at call time.
        bindLifecycleSchedulers(mPaymentService.queryPayStatus(false, mView.getOrderNo(), mView.getDataFrom()))
                .subscribe(statusBean -> {
                    // A missing body counts as still paying, so failure shows only for an explicit
                    // status.
                    if (statusBean == null || statusBean.result == null) {
                        mView.refreshPayResultView(0, false, RESULT_PAYING);
                        return;
                    }
                    // Only server status 2 means success and 5 means failure; every other value, 3
                    // included, shows as paying.
                    switch (statusBean.result.paystatus) {
                        case 2:
                            // Other pages are notified and success is shown only after the refresh
                            // calls back, so the expiry shown is the refreshed one.
                            MemberUtils.refreshMemberInfo(userVip -> {
                                BusProvider.getInstance().post(new MemberInfoEvent());
                                refreshSuccess(userVip);
                            });
                            break;
                        case 5:
                            mView.refreshPayResultView(0, false, RESULT_FAIL);
                            break;
                        default:
                            mView.refreshPayResultView(0, false, RESULT_PAYING);
                            break;
                    }
                }, throwable -> mView.refreshPayResultView(0, false, RESULT_PAYING));
    }

    private void refreshSuccess(UserVip userVip) {
        // With no UserVip the page still shows success, with expiry 0 and no monthly flag.
        if (userVip != null) {
            mView.refreshPayResultView(userVip.expireTime, userVip.hasBuyMonthly, RESULT_SUCCESS);
        } else {
            mView.refreshPayResultView(0, false, RESULT_SUCCESS);
        }
    }
}
