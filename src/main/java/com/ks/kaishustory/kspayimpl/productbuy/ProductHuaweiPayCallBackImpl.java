/*
 * Fills the server-issued Huawei pay parameters with the product id, name and display amount, sets
 * bcharge to false and marks gifts, then hands them to HuaweiPayHelper.huaweiPay. The
 * HuaweiPayParam taken from data is changed in place, so anything else holding that data object
 * sees these fields.
 */
package com.ks.kaishustory.kspayimpl.productbuy;

import android.content.Context;

import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.payment.HuaweiPayParam;
import com.ks.kaishustory.bean.payment.HuaweiPayParamData;
import com.ks.kaishustory.kspay.productbuy.ProductHuaweiPayCallBack;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.HuaweiPayHelper;

public class ProductHuaweiPayCallBackImpl extends ProductHuaweiPayCallBack {

    @Override
    public void productHuaweiPayCallBack(Context ctx, HuaweiPayParamData data, CommonProductsBean bean, int quantify, double giftNum, int addr, String pa, boolean uoMonthlyFee) {
        if (data == null || data.clientparam == null || bean == null) {
            return;
        }
        HuaweiPayParam payParam = data.clientparam;
        payParam.productid = bean.getProductid();
        payParam.productName = bean.getProductname();
        payParam.bcharge = false;
        // Same amount rule as the other payment paths: for example, 12 × max(2, 1) − 0 = 24.
        payParam.showmoney = CommonUtils.getNewFormatDouble1204(bean.getRealityprice() * Math.max(addr, 1) - giftNum);
        // For a gift purchase datafrom becomes 3. Otherwise the server's value is left as it came.
        if (addr > 0) {
            payParam.datafrom = 3;
        }
        HuaweiPayHelper.huaweiPay(ctx, payParam);
    }
}
