/*
 * Holds a single time-region string in a public field.
 */
package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

public class CurrentTimeRegionBean implements Serializable {
    public String timeRegion;
}
