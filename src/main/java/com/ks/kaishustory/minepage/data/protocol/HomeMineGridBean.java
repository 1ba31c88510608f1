/*
 * Describes one grid entry by view id, drawable resource id and display name.
 */
package com.ks.kaishustory.minepage.data.protocol;

import java.io.Serializable;

public class HomeMineGridBean implements Serializable {
    public int drawableId;
    public String name;
    public int viewId;

    /**
     * Arguments are taken as viewId, drawableId, name, which differs from the field order.
     */
    public HomeMineGridBean(int viewId, int drawableId, String name) {
        this.viewId = viewId;
        this.drawableId = drawableId;
        this.name = name;
    }
}
