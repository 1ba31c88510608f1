/*
 * Carries a single integer user type for a publisher state.
 */
package com.ks.kaishustory.minepage.data.protocol;

import java.io.Serializable;

public class PublisherStateInfo implements Serializable {
    public int usertype;
}
