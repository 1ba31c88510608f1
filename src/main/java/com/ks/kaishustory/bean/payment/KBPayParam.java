/*
 * Holds only a payment status code, stored as an int.
 */
package com.ks.kaishustory.bean.payment;

import java.io.Serializable;

public class KBPayParam implements Serializable {
    public int paystatus;
}
