/*
 * Handles a K-coin product purchase that the server already settled when the order was placed. The
 * returned paystatus decides the branch: toast a low balance, do nothing, or refresh purchase
 * state and open the shared result page. The status is mapped to the codes that page reads, 9000
 * for paid and 4000 for failed.
 */
package com.ks.kaishustory.kspayimpl.productbuy;

import android.content.Context;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.payment.KBPayParamData;
import com.ks.kaishustory.kspay.productbuy.ProductKbPayCallBack;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.wxapi.AliPayEntryActivity;
import com.ks.kaishustory.wxapi.PayEventFreshUtil;

/**
 * K币支付在下单时已由服务端扣款，这里按返回的支付状态刷新并打开结果页
 */
public class ProductKbPayCallBackImpl extends ProductKbPayCallBack {
    /**
     * These are the only paystatus values handled here. Any other value makes the callback return
     * without a toast or a page.
     */
    private static final int KBPAYSTATUS_PAYOK = 2;
    private static final int KBPAYSTATUS_PAYERROR = 5;
    private static final int KBPAYSTATUS_NOTENOUGH = -2;

    @Override
    public void productKbPayCallBack(Context ctx, KBPayParamData data, CommonProductsBean bean, int quantify, int addr, String pa) {
        if (data == null || data.clientparam == null || bean == null) {
            return;
        }
        int paystatus = data.clientparam.paystatus;
        if (paystatus == KBPAYSTATUS_NOTENOUGH) {
            ToastUtil.showMessage("K币余额不足");
            return;
        }
        if (paystatus != KBPAYSTATUS_PAYOK && paystatus != KBPAYSTATUS_PAYERROR) {
            return;
        }
        // The refresh runs for non-gift purchases whether paystatus is the OK value or the error
        // value.
        if (addr <= 0) {
            PayEventFreshUtil.payFresh(data.clientparam, bean.getProductid());
        }
        // There is no giftNum term here. For example, price 5 with addr 0 shows 5, and with addr 2
        // shows 10.
        String showMoney = CommonUtils.getNewFormatDouble1204(bean.getRealityprice() * Math.max(addr, 1));
        String resultStatus = paystatus == KBPAYSTATUS_PAYOK ? "9000" : "4000";
        // No order number is passed to the result page for K-coin payments.
        AliPayEntryActivity.startActivity(KaishuApplication.getContext(), "K币支付", bean.getProductname(), showMoney, false, resultStatus, null, String.valueOf(bean.getProductid()));
    }
}
