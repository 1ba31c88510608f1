/*
 * Callback for a tap on a story row, giving the row position and its story.
 */
package com.ks.kaishustory.homepage.lisenter;

import com.ks.kaishustory.bean.StoryBean;

public interface ItemClickListener {

    void onItemClieck(int position, StoryBean storyBean);
}
