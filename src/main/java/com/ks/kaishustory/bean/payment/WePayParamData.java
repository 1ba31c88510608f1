/*
 * Wraps the client parameters of a payment request under clientparam: app id, nonce, order number,
 * packagee, partner id, prepay id, signature and timestamp, all held as Strings.
 */
package com.ks.kaishustory.bean.payment;

import java.io.Serializable;

public class WePayParamData implements Serializable {
    public ClientParam clientparam;

    public static class ClientParam implements Serializable {
        public String appid;
        public String noncestr;
        public String orderno;
        public String packagee;
        public String partnerid;
        public String prepayid;
        public String sign;
        public String timestamp;
    }
}
