/*
 * Copies a member order's server parameters into a HuaweiPayParam and hands it to HuaweiPayHelper.
 * Unlike the gift card flow, the product id, name and datafrom all come from the server param, so
 * the package bean is not read.
 */
package com.ks.kaishustory.kspayimpl.memberbuy;

import android.app.Activity;

import com.ks.kaishustory.bean.member.MemberBuyParamData;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.bean.payment.HuaweiPayParam;
import com.ks.kaishustory.kspay.memberbuy.MemberHuaweiPayCallBack;
import com.ks.kaishustory.utils.HuaweiPayHelper;

public class MemberHuaweiPayCallBackImpl extends MemberHuaweiPayCallBack {

    @Override
    public void memberHuaweiPayCallBack(Activity activity, MemberBuyParamData payParamData, MemberOpenPageBean.VipPackageBean vipPackageBean, String payChannel) {
        if (activity == null || payParamData == null || payParamData.clientparam == null) {
            return;
        }
        MemberBuyParamData.ClientParam param = payParamData.clientparam;
        HuaweiPayParam payParam = new HuaweiPayParam();
        payParam.orderno = param.orderno;
        payParam.productid = param.productid;
        payParam.productName = param.productName;
        // The product name also serves as the description.
        payParam.productDesc = param.productName;
        // totalFee fills both the charged amount and the displayed amount.
        payParam.amount = param.totalFee;
        payParam.showmoney = param.totalFee;
        payParam.sign = param.sign;
        // Passed through from the server, whereas the gift card flow fixes it at 3.
        payParam.datafrom = param.datafrom;
        payParam.bcharge = false;
        HuaweiPayHelper.huaweiPay(activity, payParam);
    }
}
