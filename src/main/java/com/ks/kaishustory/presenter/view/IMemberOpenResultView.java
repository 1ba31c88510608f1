/*
 * View side of MemberOpenResultPresenter, which also reads the order number and source from it.
 */
package com.ks.kaishustory.presenter.view;

import com.ks.kaishustory.bean.AdBanner;

import java.util.List;

public interface IMemberOpenResultView extends BaseView {

    /**
     * payStatus is 1 for paying, 2 for success or 3 for failure, and expireTime is 0 when it is
     * unknown.
     */
    void refreshPayResultView(long expireTime, boolean hasMonthly, int payStatus);

    String getOrderNo();

    int getDataFrom();

    void refreshAdver(List<AdBanner> list);
}
