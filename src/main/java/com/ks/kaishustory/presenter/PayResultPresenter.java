/*
 * Asks the payment service for an order's pay status and passes a successful result to the view,
 * but only while a user is logged in. The request is composed with the activity's bindToLifecycle,
 * so the subscription ends with the activity.
 */
package com.ks.kaishustory.presenter;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.presenter.view.PayResultContract;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.userinfocenter.UserInfoCenterBridge;

public class PayResultPresenter implements PayResultContract.Presenter {
    private PaymentService mService;
    private final PayResultContract.View mView;

    public PayResultPresenter(PayResultContract.View view) {
        mView = view;
        mService = new PaymentServiceImpl();
    }

    @Override
    public void queryPayStatus(KSAbstractActivity activity, boolean needPolling, String orderId, int accountCoupon) {
        // When no user is logged in, no request is made and the view is never called.
        if(!UserInfoCenterBridge.isLogined()){
            return;
        }
        mService.queryPayStatus(needPolling, orderId, accountCoupon)
                .compose(activity.bindToLifecycle())
                .subscribe(
                        obj -> {
                            if (null != obj) {
                                // A null or non-OK response is dropped silently, the same as an
                                // error, which is only printed.
                                if (obj.isOK()) {
                                    mView.refreshResult(obj);
                                }
                            }
                        },
                        e -> {
                            e.printStackTrace();
                        }
                );
    }

}
