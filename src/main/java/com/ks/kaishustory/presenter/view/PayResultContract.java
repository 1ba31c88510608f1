/*
 * Pairs the gift card payment result page with its presenter. The presenter queries an order's pay
 * status with a needPolling flag, and the view receives the status bean.
 */
package com.ks.kaishustory.presenter.view;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.payment.PublicStatusBean;

/**
 * 礼品卡支付结果
 */
public interface PayResultContract {

    interface View {
        void refreshResult(PublicStatusBean publicStatusBean);
    }

    interface Presenter {
        void queryPayStatus(KSAbstractActivity activity, boolean needPolling, String orderId, int accountCoupon);
    }
}
