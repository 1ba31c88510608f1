/*
 * Data holder with one public StoryCustomShowItem field.
 */
package com.ks.kaishustory.event;

import com.ks.kaishustory.bean.StoryCustomShowItem;

public class HomeTabAbilityDataEvent {
    public StoryCustomShowItem st;
}
