/*
 * Maps a gift card order onto a HuaweiPayParam and hands it to HuaweiPayHelper. The order number,
 * total price and sign come from the server's client param, and the product id and name come from
 * the purchased product.
 */
package com.ks.kaishustory.kspayimpl.giftbuy;

import android.content.Context;

import com.ks.kaishustory.bean.MemberGiftBuyPayParamData;
import com.ks.kaishustory.bean.MemberGiftCardBuyBean;
import com.ks.kaishustory.bean.payment.HuaweiPayParam;
import com.ks.kaishustory.kspay.giftbuy.MemberGiftHuaweiPayCallBack;
import com.ks.kaishustory.utils.HuaweiPayHelper;

public class MemberGiftHuaweiPayCallBackImpl extends MemberGiftHuaweiPayCallBack {

    @Override
    public void memberGiftHuaweiPayCallBack(Context context, MemberGiftBuyPayParamData data, MemberGiftCardBuyBean paymentParam, int count) {
        if (context == null || data == null || data.clientparam == null || paymentParam == null) {
            return;
        }
        MemberGiftBuyPayParamData.MemberGiftBuyPayParam param = data.clientparam;
        HuaweiPayParam payParam = new HuaweiPayParam();
        payParam.orderno = param.orderno;
        payParam.productid = paymentParam.getProductId();
        payParam.productName = paymentParam.getProductName();
        // The product name also serves as the description.
        payParam.productDesc = paymentParam.getProductName();
        // The same total price string fills both the charged amount and the displayed amount.
        payParam.amount = param.totalprice;
        payParam.showmoney = param.totalprice;
        payParam.sign = param.sign;
        // datafrom is fixed at 3 for gift cards, whereas the member flow copies it from the server
        // param.
        payParam.datafrom = 3;
        payParam.bcharge = false;
        HuaweiPayHelper.huaweiPay(context, payParam);
    }
}
