/*
 * Loads the user's membership purchase records ten at a time. Page 1 replaces the list and later
 * pages append to it. The caller passes the page number, since this class keeps no page counter.
 */
package com.ks.kaishustory.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.data.protocol.MemberPurchaseRecordBean;
import com.ks.kaishustory.presenter.view.IMemberPurchaseRecordView;
import com.ks.kaishustory.service.MemberService;
import com.ks.kaishustory.service.impl.MemberServiceImpl;
import com.ks.kaishustory.ui.activity.MemberPurchaseRecordActivity;

import java.util.List;

/**
 * 会员购买记录，按页请求
 */
public class MemberPurchaseRecordPresenter extends BasePresenter<IMemberPurchaseRecordView> {

    private static final int PAGE_SIZE = 10;
    private final MemberService mService;

    public MemberPurchaseRecordPresenter(MemberPurchaseRecordActivity activity, IMemberPurchaseRecordView mView) {
        super(activity, mView);
        mService = new MemberServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void initData(int page) {
        if (!isNetWorkAvailableWithTip()) {
            mView.loadError();
            return;
        }
        // When not logged in, the view ends loading more so the list stops asking.
        if (!isLoginAndJump()) {
            mView.loadMoreEnd();
            return;
        }
        // The loading indicator shows only for the first page.
        if (page == 1) {
            mView.showloading();
        }
        bindLifecycleSchedulers(mService.getOrderRecords(page, PAGE_SIZE))
                .subscribe(recordBean -> {
                    mView.hideloading();
                    List<MemberPurchaseRecordBean.VipOrderRecordsBean> list = recordBean != null ? recordBean.vipOrderRecords : null;
                    // More is offered only when the server says so and this page had records, so
                    // an empty page stops paging even if the flag is true.
                    boolean more = recordBean != null && recordBean.more && list != null && !list.isEmpty();
                    // Example: page 1 with no records shows the empty state, page 3 with no
                    // records ends loading more, and any page with records and more set keeps
                    // paging.
                    if (page == 1) {
                        if (list == null || list.isEmpty()) {
                            mView.loadEmpty();
                        } else {
                            mView.refreshData(list, more);
                        }
                    } else if (list == null || list.isEmpty()) {
                        mView.loadMoreEnd();
                    } else {
                        mView.loadMoreData(list, more);
                    }
                }, throwable -> {
                    mView.hideloading();
                    mView.loadError();
                });
    }
}
