/*
 * Starts a Huawei payment for a top-up by marking the server's client parameters as a charge and
 * handing them to HuaweiPayHelper.
 */
package com.ks.kaishustory.kspayimpl.recharge;

import android.content.Context;

import com.ks.kaishustory.bean.payment.HuaweiPayParam;
import com.ks.kaishustory.bean.payment.HuaweiPayParamData;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;
import com.ks.kaishustory.utils.HuaweiPayHelper;

public class HuaweiPayChargeCallBack extends AbstractPayCallBack {

    @Override
    public void huaweiPayChargeCallBack(Context context, HuaweiPayParamData payParamData, String showmoney) {
        // Either parameter being null skips the payment entirely.
        if (payParamData != null && payParamData.clientparam != null) {
            // These assignments change the passed clientparam object itself, so the caller's
            // object carries them too.
            HuaweiPayParam payParam = payParamData.clientparam;
            payParam.productid = -1;//充值设置为-1表示充值
            payParam.bcharge = true;
            payParam.showmoney = showmoney;

            HuaweiPayHelper.huaweiPay(context, payParam);
        }

    }
}
