/*
 * Data holder with a has-data flag and a story list.
 */
package com.ks.kaishustory.event;

import com.ks.kaishustory.bean.StoryCustomShowItem;
import java.util.List;

public class HomePageGussYouLikeHaveResultEvent {
    public boolean hasData;
    public List<StoryCustomShowItem> fiveStory;
}
