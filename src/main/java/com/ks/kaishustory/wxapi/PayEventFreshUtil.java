/*
 * Posts a PayOkEvent with the bought product ids and order number on the shared event bus. The two
 * helpers wrap a single id; payFresh posts no order number.
 */
package com.ks.kaishustory.wxapi;

import com.ks.kaishustory.bean.payment.KBPayParam;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.utils.BusProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付成功后通知各页面刷新已购状态
 */
public class PayEventFreshUtil {

    public static void fresh(List<Integer> productIds, String orderNo) {
        BusProvider.getInstance().post(new PayOkEvent(productIds, orderNo));
    }

    public static void zhifubaoPayFresh(int productId, String orderNo) {
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(productId);
        fresh(ids, orderNo);
    }

    public static void payFresh(KBPayParam clientparam, int productId) {
        // A null param or any status other than 2 posts nothing.
        if (clientparam == null || clientparam.paystatus != 2) {
            return;
        }
        zhifubaoPayFresh(productId, null);
    }
}
