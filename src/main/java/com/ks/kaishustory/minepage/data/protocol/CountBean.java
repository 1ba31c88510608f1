/*
 * Favorite counts from favoriteCount for four content kinds, each held as a string.
 */
package com.ks.kaishustory.minepage.data.protocol;

import java.io.Serializable;

public class CountBean implements Serializable {
    public String story_count;
    public String special_count;
    public String ablum_count;
    public String mmwk_count;
}
