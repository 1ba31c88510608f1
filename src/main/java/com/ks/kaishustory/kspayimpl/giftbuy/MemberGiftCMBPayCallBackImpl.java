/*
 * Forwards a gift card purchase to CMBPayEntryActivity with the server data and the product.
 * Nothing is launched when the activity, the data or its client param is missing.
 */
package com.ks.kaishustory.kspayimpl.giftbuy;

import android.app.Activity;

import com.ks.kaishustory.bean.MemberGiftBuyPayParamData;
import com.ks.kaishustory.bean.MemberGiftCardBuyBean;
import com.ks.kaishustory.kspay.giftbuy.MemberGiftCMBPayCallBack;
import com.ks.kaishustory.kspayimpl.CMBPayEntryActivity;

public class MemberGiftCMBPayCallBackImpl extends MemberGiftCMBPayCallBack {

    @Override
    public void memberGiftCMBPayCallBack(Activity activity, MemberGiftBuyPayParamData data, MemberGiftCardBuyBean paymentParam, int count) {
        if (activity == null || data == null || data.clientparam == null) {
            return;
        }
        // paymentParam is not null-checked here and reaches the activity as given.
        CMBPayEntryActivity.startActivityForMemberGiftCardBuy(activity, data, paymentParam);
    }
}
