/*
 * View side of MemberDetailPresenter, which shows loading, hands over the card list and reports
 * errors.
 */
package com.ks.kaishustory.presenter.view;

import com.ks.kaishustory.data.protocol.MemberDetailCardBean;

import java.util.List;

public interface IMemberDetailView extends BaseView {

    void showloading();

    void hideloading();

    /**
     * data is null when the response body was null.
     */
    void notifyRefreshViewData(List<MemberDetailCardBean.VipCardInfo> data);

    void notifyRequestError();
}
