/*
 * Exchange result fields: numeric code with message, card and content details, product id, expiry,
 * money text and a purchase flag.
 */
package com.ks.kaishustory.minepage.data.protocol;

import java.io.Serializable;

public class ExchangeBean implements Serializable {
    public int code;
    public String msg;
    public String contenttype;
    public int cardtype;
    public String expiretime;
    public boolean hasbuymonthly;
    public int productid;
    public String exchangetype;
    public String money;
    public String contentname;
}
