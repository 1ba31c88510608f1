/*
 * Pairs an exchangekb value with a rechargemoney value, both kept as text.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class ChargePlanItem implements Serializable {
    public String exchangekb;
    public String rechargemoney;
}
