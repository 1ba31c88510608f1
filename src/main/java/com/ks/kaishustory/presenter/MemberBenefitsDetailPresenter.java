/*
 * Fills the member-benefits detail screen from two sources. initData parses a rights list passed
 * as JSON in the launching intent and hands it, with a paper number, to refreshData. initNetData
 * fetches the full VIP rights from the member service for refreshNetData, and drives the loading
 * and error views around that request.
 */
package com.ks.kaishustory.presenter;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.bean.member.MemberBenefitsBean;
import com.ks.kaishustory.presenter.view.IMemberBenefitsDetailView;
import com.ks.kaishustory.service.impl.MemberServiceImpl;
import com.ks.kaishustory.ui.activity.MemberBenefitsDetailActivity;
import com.ks.kaishustory.utils.StringUtils;

import java.util.List;

public class MemberBenefitsDetailPresenter extends BasePresenter<IMemberBenefitsDetailView> {

    private final MemberServiceImpl mService;
    private final MemberBenefitsDetailActivity activity;

    public MemberBenefitsDetailPresenter(MemberBenefitsDetailActivity activity, IMemberBenefitsDetailView mView) {
        super(activity, mView);
        this.activity = activity;
        mService = new MemberServiceImpl();
    }

    public void initData() {
        String jsonData = activity.getIntent().getStringExtra("MemberBenefitsDetailData");
        // The paper number is 0 when the extra is absent. When the JSON extra is missing or empty,
        // the view is not refreshed at all.
        int paperNumber = activity.getIntent().getIntExtra("MEMBER_BENEFITS_PAPER_NUMBER", 0);
        if (!StringUtils.isEmpty(jsonData)) {
            List<MemberBenefitsBean.VipRightsBean> vip = JSON.parseArray(jsonData, MemberBenefitsBean.VipRightsBean.class);
            mView.refreshData(vip, paperNumber);
        }
    }

    public void initNetData() {
        if (mView != null) {
            mView.showloading();
            mView.removeNetWorkView();
        }

        // When offline, no request is sent and the loading state is replaced with the error view.
        if (!isNetworkAvailableNoTip()) {
            mView.hideloading();
            mView.loadError();
            return;
        }

        // Loading is hidden before the null check, so a null body still ends it. A thrown error
        // hides it too and shows the error view.
        bindLifecycleSchedulers(mService.getVipRights()).subscribe(memberBenefitsBean -> {
            mView.hideloading();
            if (memberBenefitsBean != null) {
                mView.refreshNetData(memberBenefitsBean);
            }
        }, throwable -> {
            mView.hideloading();
            mView.loadError();
        });
    }

}
