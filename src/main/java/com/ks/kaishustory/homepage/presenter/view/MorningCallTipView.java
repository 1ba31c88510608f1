/*
 * Callbacks for the subscription state, the current time region as a string, and the subscribe
 * reply.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.presenter.view.BaseView;

/**
 * 叫早提醒弹层
 */
public interface MorningCallTipView extends BaseView {

    void onQuerySubStatus(Boolean isSub);

    void onGetCurrentTimeRegion(String timeRegion);

    void onMorningcallSunSuccess(PublicUseBean publicUseBean);
}
