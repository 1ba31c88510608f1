/*
 * Holds an album value, a story value and an int type, as public fields with matching getters.
 * Nothing here ties type to which of the two values is set.
 */
package com.ks.kaishustory.homepage.data.protocol;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;

import java.io.Serializable;

public class OneTouchRandomData implements Serializable {
    public AblumBean ablumvalue;
    public StoryBean storyvalue;
    public int type;

    public AblumBean getAblumvalue() {
        return ablumvalue;
    }

    public StoryBean getStoryvalue() {
        return storyvalue;
    }

    public int getType() {
        return type;
    }
}
