/*
 * Callbacks for the gift card purchase page: loading and no-network layouts plus the gift card
 * detail.
 */
package com.ks.kaishustory.presenter.view;

import com.ks.kaishustory.bean.member.MemberGiftCardDetailBean;

public interface IMemberGiftCardBuyView extends BaseView {

    void showLoading();

    void hideLoading();

    void showNetLayout();

    void hideNetLayout();

    void refreshData(MemberGiftCardDetailBean giftCardDetailBean);
}
