/*
 * Collects the per-channel callbacks a payment flow invokes once charge parameters are available.
 * Each method has an empty body, so a subclass overrides only the channels it handles, and calls
 * for other channels do nothing.
 */
package com.ks.kaishustory.kspay.inter;

import android.app.Activity;
import android.content.Context;

import com.ks.kaishustory.bean.ChargePayResultParam;
import com.ks.kaishustory.bean.payment.AliPayParamData;
import com.ks.kaishustory.bean.payment.HuaweiPayParamData;
import com.ks.kaishustory.bean.payment.WePayParamData;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public abstract class AbstractPayCallBack {

    public void aliPayChargeCallBack(AliPayParamData aliPayParamData, Activity activity, String charge, String finalChargeId){}

    public void wechatPayChargeCallBack(WePayParamData pay, String charge, String finalChargeId, IWXAPI iwxapi){}

    public void oppoPayChargeCallBack(ChargePayResultParam chargePayResultParam, String payTpye){}

    public void huaweiPayChargeCallBack(Context pOwner, HuaweiPayParamData pHuaweiPayParamData, String payType){}

    public void cmbPayChargeCallBack(Activity context, ChargePayResultParam param){}
}
