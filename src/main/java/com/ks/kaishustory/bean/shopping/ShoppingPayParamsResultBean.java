package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;

public class ShoppingPayParamsResultBean extends PublicUseBean<ShoppingPayParamsResultBean> {
    public PayResult pay_result;

    public PayResult getPay_result() {
        return pay_result;
    }

    public static class WechatPayParamBondsResult implements Serializable {
        public PayResult pay_result;

        public PayResult getPay_result() {
            return pay_result;
        }

        public static class PayResult implements Serializable {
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

    public static class PayResult implements Serializable {
        public String orderInfo;
        public int tradeNo;
    }
}
