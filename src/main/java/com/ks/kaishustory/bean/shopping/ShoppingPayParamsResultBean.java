/*
 * Carries the pay parameters returned for an order, on top of the PublicUseBean base. Its
 * pay_result holds the order info, the trade number and the signed parameter strings. The nested
 * subclass adds no fields, so both types parse the same shape.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;

public class ShoppingPayParamsResultBean extends PublicUseBean<ShoppingPayParamsResultBean> {
    public PayResult pay_result;

    public PayResult getPay_result() {
        return pay_result;
    }

    /**
     * The pay parameters of a WeChat payment: the same reply, whose pay_result holds WeChat's fields.
     */
    public static class WechatPayParamBondsResult extends ShoppingPayParamsResultBean {
    }

    /**
     * Every field is a String, so values such as timestamp arrive as text and are passed on
     * without being parsed here.
     */
    public static class PayResult implements Serializable {
        public String orderInfo;
        public String tradeNo;
        public String appid;
        public String noncestr;
        public String packagee;
        public String partnerid;
        public String prepayid;
        public String sign;
        public String timestamp;
    }
}
