/*
 * Callbacks for the balance screen: the current balance, a refreshed charge-plan list as
 * ChargePlanItemData, the plan items as an ArrayList, and a signal that loading has finished.
 */
package com.ks.kaishustory.minepage.presenter.view;

import com.ks.kaishustory.bean.ChargePlanItem;
import com.ks.kaishustory.bean.ChargePlanItemData;
import com.ks.kaishustory.bean.KBBalanceData;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.ArrayList;

public interface KBBalanceView extends BaseView {

    void onLoadingFinish();

    void onQueryCurrentBkCountSuccess(KBBalanceData kbBalanceData);

    void onRefreshKbListSuccess(ChargePlanItemData data);

    void onSetUpChargeList(ArrayList<ChargePlanItem> kbItems);
}
