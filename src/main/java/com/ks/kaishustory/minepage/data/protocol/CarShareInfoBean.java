/*
 * Serializable pair of a gift id and a share id.
 */
package com.ks.kaishustory.minepage.data.protocol;

import java.io.Serializable;

public class CarShareInfoBean implements Serializable {
    public int giftId;
    public int shareId;
}
