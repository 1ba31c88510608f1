package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class ExchangeBean extends PublicUseBean<ExchangeBean> {
    public int code;
    public String contentType;
    public String contentname;
    public String contenttype;
    public String exchangetype;
    public String expiretime;
    public String money;
    public String msg;
    public ExchangeBean() {
    }
    public static ExchangeBean parse(String respond) {
        return BeanParseUtil.parse(respond, ExchangeBean.class);
    }
}
