/*
 * One static call shows a K币 payment result on the shared result page. It picks the status string
 * and message from paystatus at once, then fetches the product detail with the default schedulers.
 * On success it opens AliPayEntryActivity with the product name and formatted price. An empty
 * detail or a failed request only shows the message as a toast.
 */
package com.ks.kaishustory.wxapi;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ks.kaishustory.bean.payment.KBPayParam;
import com.ks.kaishustory.homepage.service.impl.HomeProductServiceImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;

/**
 * K币支付结果页：与其它支付方式共用 AliPayEntryActivity 的结果页，商品名与金额按 productId 取商品详情，
 * 按 paystatus 给出成功或失败
 */
public class KBPayEntryActivity {
    private static final int KBPAYSTATUS_PAYOK = 2;

    @SuppressLint("CheckResult")
    public static void startActivity(Context context, int productId, KBPayParam clientparam, boolean bCharge) {
        // Only paystatus 2 counts as success; any other value picks the failure status and text.
        String resultStatus = clientparam.paystatus == KBPAYSTATUS_PAYOK ? "9000" : "4000";
        String resultText = clientparam.paystatus == KBPAYSTATUS_PAYOK ? "支付成功" : "支付失败";
        new HomeProductServiceImpl().getProductDetail(productId)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(detail -> {
                    if (detail == null || detail.product == null) {
                        // The result page closes at once with no product name, so the result is told here.
                        ToastUtil.showMessage(resultText);
                        return;
                    }
                    AliPayEntryActivity.startActivity(context, "K币支付", detail.product.getProductname(),
                            CommonUtils.getNewFormatDouble1204(detail.product.getRealityprice()), bCharge, resultStatus, null, String.valueOf(productId));
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtil.showMessage(resultText);
                });
    }
}
