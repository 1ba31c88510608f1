/*
 * Callbacks for the gift hat screen: the current hat with the user, the morning call subscription
 * state and times, the gift list and its failure, and the results of subscribing and of gift
 * actions.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.bean.GiftHatData;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.homepage.data.protocol.MorningCallBean;
import com.ks.kaishustory.homepage.data.protocol.MorningCallGifWrapper;
import com.ks.kaishustory.presenter.view.BaseView;

/**
 * 叫早礼帽页
 */
public interface GiftHatView extends BaseView {

    void onQequeryCurrentHat(GiftHatData giftHatData, MasterUser masterInfo);

    void onQueryCallEarlySubStatus(Boolean subStatus);

    void onRequestMoringCallTime(MorningCallBean obj);

    void onLoadGiftListSuccess(MorningCallGifWrapper object);

    void onLoadGiftListFail();

    /**
     * The reply comes paired with the subscription state that the request asked for.
     */
    void onMorningCallSubSuccess(PublicUseBean object, boolean subStatus);

    void onOprateGiftSuccess();
}
