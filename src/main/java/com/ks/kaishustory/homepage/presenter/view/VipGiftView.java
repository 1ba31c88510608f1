/*
 * Two callbacks: the gift info bean on success, or a failure that carries no detail.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.homepage.data.protocol.GiftInfoBean;
import com.ks.kaishustory.presenter.view.BaseView;

/**
 * 赠送礼物页、修改赠言页
 */
public interface VipGiftView extends BaseView {

    void onLoadFail();

    void onLoadSuccess(GiftInfoBean bean);
}
