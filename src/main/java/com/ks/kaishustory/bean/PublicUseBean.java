package com.ks.kaishustory.bean;

/**
 * The API's common reply: errcode (0 is success), errmsg and the result.
 */
public class PublicUseBean<T> {
    public int errcode;
    public String errmsg;
    public T result;

    public static PublicUseBean parse(String respond) {
        return BeanParseUtil.parse(respond, PublicUseBean.class);
    }

    public T result() {
        return result;
    }

    /**
     * fastjson fills result through this setter: its generated readers cannot set a generic field
     * of a superclass directly.
     */
    public void setResult(T result) {
        this.result = result;
    }

    public int errCode() {
        return errcode;
    }

    public String message() {
        return errmsg;
    }

    public boolean isOK() {
        return errcode == 0;
    }
}
