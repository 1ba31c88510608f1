/*
 * Holds a date, a today-shown flag and two int counters, all in public fields.
 */
package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.Date;

public class DaTiGuide implements Serializable {
    public Date date;
    public boolean todayIsShow;
    public int closeTimes;
    public int times;
}
