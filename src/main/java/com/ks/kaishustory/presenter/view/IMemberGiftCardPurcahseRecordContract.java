/*
 * Pairs the gift card purchase record list with its presenter: initData loads and loadMoreData
 * loads further. The view refreshes or appends cards and shows empty, error, complete and loading
 * states.
 */
package com.ks.kaishustory.presenter.view;

import com.ks.kaishustory.bean.member.GiftCardPurcharseRecordBean;

import java.util.List;

/**
 * 礼品卡购买记录
 */
public interface IMemberGiftCardPurcahseRecordContract {

    interface View {
        void loadError();

        void refreshData(List<GiftCardPurcharseRecordBean.LPCard> datas);

        void loadMore(List<GiftCardPurcharseRecordBean.LPCard> datas);

        void endRefresh();

        void loadComplete();

        void loadEmpty();

        void showLoading();

        void hideLoading();
    }

    interface Presenter {
        void initData();

        void loadMoreData();
    }
}
