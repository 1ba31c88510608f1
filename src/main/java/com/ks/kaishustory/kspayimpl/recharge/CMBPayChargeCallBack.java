/*
 * Hands the charge's payment result parameters to CMBPayEntryActivity.startActivityForKBCharge,
 * which opens from the given activity; nothing else happens here.
 */
package com.ks.kaishustory.kspayimpl.recharge;

import android.app.Activity;

import com.ks.kaishustory.bean.ChargePayResultParam;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;
import com.ks.kaishustory.kspayimpl.CMBPayEntryActivity;

public class CMBPayChargeCallBack extends AbstractPayCallBack {
    @Override
    public void cmbPayChargeCallBack(Activity mActivity, ChargePayResultParam payResultParam) {
        CMBPayEntryActivity.startActivityForKBCharge(mActivity, payResultParam);
    }
}
