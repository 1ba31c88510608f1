/*
 * View side of MemberPurchaseRecordPresenter's paging: a first-page refresh or an append, each
 * with a flag for whether more can load, plus empty, error and end states.
 */
package com.ks.kaishustory.presenter.view;

import com.ks.kaishustory.data.protocol.MemberPurchaseRecordBean;

import java.util.List;

public interface IMemberPurchaseRecordView extends BaseView {

    void showloading();

    void hideloading();

    void refreshData(List<MemberPurchaseRecordBean.VipOrderRecordsBean> list, boolean isShowLoadMore);

    void loadMoreData(List<MemberPurchaseRecordBean.VipOrderRecordsBean> list, boolean isShowLoadMore);

    void loadEmpty();

    void loadError();

    void loadMoreEnd();
}
