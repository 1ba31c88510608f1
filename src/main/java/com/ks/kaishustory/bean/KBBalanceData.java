/*
 * Serializable holder for a balance that is kept as a string, not a number.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class KBBalanceData implements Serializable {
    public String balance;
}
