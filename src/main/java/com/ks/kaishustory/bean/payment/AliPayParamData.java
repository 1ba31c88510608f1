/*
 * Wraps the client payment parameters, an order info string and an order number, under the
 * clientparam field.
 */
package com.ks.kaishustory.bean.payment;

import java.io.Serializable;

public class AliPayParamData implements Serializable {
    public ClientParam clientparam;

    public static class ClientParam implements Serializable {
        public String order_info;
        public String orderno;
    }
}
