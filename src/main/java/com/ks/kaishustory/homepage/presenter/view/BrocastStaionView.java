package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.presenter.view.BaseView;

/**
 * 电台页
 */
public interface BrocastStaionView extends BaseView {

    /**
     * 0 叫早 1 随心听 2 哄睡
     */
    void switchViewPagerIndex(int position);
}
