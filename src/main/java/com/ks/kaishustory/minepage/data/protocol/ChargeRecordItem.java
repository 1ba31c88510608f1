/*
 * One charge record row: creation time, order number, money text, payment status and type.
 */
package com.ks.kaishustory.minepage.data.protocol;

import java.io.Serializable;

public class ChargeRecordItem implements Serializable {
    public long createtime;
    public String orderno;
    public String paymoney;
    public int paystatus;
    public int paytype;
}
