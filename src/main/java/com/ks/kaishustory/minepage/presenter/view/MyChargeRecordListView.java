/*
 * Callbacks for the paged charge record list, grouped into ChargeRecordSection items. A refreshed
 * page and a loaded-more page have separate callbacks, page info comes as the raw
 * ChargeRecordItemData, and the empty state has its own method.
 */
package com.ks.kaishustory.minepage.presenter.view;

import com.ks.kaishustory.minepage.data.protocol.ChargeRecordItemData;
import com.ks.kaishustory.minepage.data.protocol.ChargeRecordSection;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

public interface MyChargeRecordListView extends BaseView {

    void onNetworkError();

    void onEndFreshingView();

    void onAdapterEmptyWithoutTabLayout();

    void onAdapterFresh(List<ChargeRecordSection> chargeRecordSectionList);

    void onAdapterLoadMore(List<ChargeRecordSection> chargeRecordSectionList);

    void onPageInfo(ChargeRecordItemData chargeRecordItemData);
}
