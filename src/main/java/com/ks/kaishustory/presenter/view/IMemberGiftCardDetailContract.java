/*
 * Pairs the gift card detail page with its presenter. The presenter loads a card by id for a given
 * activity, and the view shows loading, the network layout, and the card with its share info.
 */
package com.ks.kaishustory.presenter.view;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.GiftCardShareInfoBean;
import com.ks.kaishustory.bean.member.MemberGiftInfoBean;

/**
 * 会员礼品卡详情
 */
public interface IMemberGiftCardDetailContract {

    interface View {
        void showLoading();

        void hideLoading();

        void showNetLayout();

        void hideNetLayout();

        void refreshData(MemberGiftInfoBean giftInfoBean, GiftCardShareInfoBean shareInfoBean);
    }

    interface Presenter {
        void initData(KSAbstractActivity activity, String cardId);
    }
}
