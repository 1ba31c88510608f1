/*
 * Shared base for pay UI builders that fetches the remark text shown for CMB payment and passes it
 * to a caller-supplied callback, or does nothing if there is no network or no usable remark.
 */
package com.ks.kaishustory.kspayimpl;

import android.annotation.SuppressLint;

import com.ks.kaishustory.bean.CmbPayRemarkBean;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.CommonBaseUtils;

import io.reactivex.functions.Consumer;

public class BasePayUIBuilder {

    /**
     * 请求招行支付需要显示的备注
     */
    @SuppressLint("CheckResult")
    protected static void requestCmbRemark(final CallBackCmbRemark cmbRemark) {
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        PaymentServiceImpl paymentService = new PaymentServiceImpl();
        paymentService.requestCmbPayRemark().compose(CustomSchedulers.getInstance().<CmbPayRemarkBean>applyDefaultSchedulers()).subscribe(new Consumer<CmbPayRemarkBean>() {
            @Override
            public void accept(CmbPayRemarkBean result) throws Exception {
                if(result != null && result.cmbRemark != null){
                    // A null callback is allowed; the result is then dropped.
                    if(cmbRemark != null){
                        cmbRemark.cmbRemark(result);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            // The empty error consumer keeps a failed request from reaching RxJava's global error
            // handler, so a failure is silent and the callback is never called.
            @Override
            public void accept(Throwable throwable) throws Exception {}
        });
    }

    /**
     * 回调
     */
    public interface CallBackCmbRemark{
        /**
         * Called at most once per request, and only with a bean whose cmbRemark is non-null.
         */
        void cmbRemark(CmbPayRemarkBean cmbPayRemarkBean);
    }
}
