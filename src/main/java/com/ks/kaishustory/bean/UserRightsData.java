/*
 * Pairs a product hint text with an int count of remaining days.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class UserRightsData implements Serializable {
    public String producthints;
    public int remaindays;
}
