package com.ks.kaishustory.bean.payment;

import java.io.Serializable;
import java.util.*;

public class AliPayParamData implements Serializable {
    public ClientParam clientparam;
    public AliPayParamData() {
    }
    public static class ClientParam implements Serializable {
        public String order_info;
        public String orderno;
        public ClientParam() {
    }
    }
}
