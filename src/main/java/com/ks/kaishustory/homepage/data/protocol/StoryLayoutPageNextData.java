/*
 * One follow-up page of StoryLayoutItem entries, with a more flag for further pages.
 */
package com.ks.kaishustory.homepage.data.protocol;

import com.ks.kaishustory.bean.StoryLayoutItem;
import java.io.Serializable;
import java.util.List;

public class StoryLayoutPageNextData implements Serializable {
    public List<StoryLayoutItem> list;
    public boolean more;
}
