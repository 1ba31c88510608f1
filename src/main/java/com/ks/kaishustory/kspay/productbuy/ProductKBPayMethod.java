/*
 * Places an order through doOrderKB and delivers KBPayParamData to a ProductKbPayCallBack. Its pay
 * takes no giftNum or uoMonthlyFee. The callback therefore receives only the context, result,
 * bean, quantity, addr and pa. Guards run in the same order as in ProductAliPayMethod, and the
 * analytics point is recorded only after all of them pass. The request uses a Context and is not
 * bound to a lifecycle here.
 */
package com.ks.kaishustory.kspay.productbuy;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.payment.KBPayParamData;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.kspay.inter.AbstractKsPayMethod;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.userinfocenter.UserInfoCenterBridge;

/**
 * @describe K币支付
 */
public final class ProductKBPayMethod extends AbstractKsPayMethod {

    /**
     * Created lazily by checkService and reused by later calls.
     */
    private PaymentService mPayMentService;

    @SuppressLint("CheckResult")
    public void pay(Context ctx, CommonProductsBean bean, int quantify, int addr, String pa, ProductKbPayCallBack payCallBack) {
        if(isFastPay()) {
            return;
        }
        // Rejects a missing bean or a product id of zero or below.
        if (bean == null || bean.getProductid() <= 0) {
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        if (!UserInfoCenterBridge.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }
        checkService();
        // Recorded after every guard passes, so only attempts that actually send a request are
        // counted.
        AnalysisBehaviorPointRecoder.pay_dialog_pay(String.valueOf(bean.getProductid()), String.valueOf(bean.getRealityprice()), "K币支付");

        mPayMentService.doOrderKB(bean.getProductid(), bean.addrid, quantify, addr, pa, bean.getSourceCode())
                .compose(CustomSchedulers.<KBPayParamData>getInstance().applyDefaultSchedulers())
                .subscribe(data -> {
                    // The callback runs only for non-null data and a non-null callback; errors are
                    // discarded by the empty handler.
                    if (null != data && null != payCallBack) {
                        payCallBack.productKbPayCallBack(ctx, data, bean, quantify, addr, pa);
                    }
                }, throwable -> {
                });
    }


    /**
     * Lazily creates a PaymentServiceImpl for the request.
     */
    private void checkService() {
        if (mPayMentService == null) {
            mPayMentService = new PaymentServiceImpl();
        }
    }

}
