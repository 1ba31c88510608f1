/*
 * Starts CMBPayEntryActivity with the activity, the server's pay parameters and the product, once
 * the activity, data and client parameters are all present.
 */
package com.ks.kaishustory.kspayimpl.productbuy;

import android.app.Activity;

import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PayParamData;
import com.ks.kaishustory.kspay.productbuy.ProductCMBPayCallBack;
import com.ks.kaishustory.kspayimpl.CMBPayEntryActivity;

public class ProductCMBPayCallBackImpl extends ProductCMBPayCallBack {

    @Override
    public void productCMBPayCallBack(Activity activity, PayParamData data, CommonProductsBean bean, int quantify, double giftNum, int addr, String pa, boolean uoMonthlyFee) {
        if (activity == null || data == null || data.clientparam == null) {
            return;
        }
        CMBPayEntryActivity.startActivityForProductBuy(activity, data, bean);
    }
}
