package com.ks.kaishustory.bean;


public class ExchangeBean extends PublicUseBean<ExchangeBean> {
    public int code;
    public String contentType;
    public String contentname;
    public String contenttype;
    public String exchangetype;
    public String expiretime;
    public String money;
    public String msg;

    public static ExchangeBean parse(String respond) {
        return BeanParseUtil.parse(respond, ExchangeBean.class);
    }
}
