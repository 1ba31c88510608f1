/*
 * Carries one isfavour flag, false by default.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class NotifyStoryPlayingBean implements Serializable {
    public boolean isfavour;
}
