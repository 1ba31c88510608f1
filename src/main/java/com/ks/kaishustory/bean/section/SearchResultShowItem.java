package com.ks.kaishustory.bean.section;

import android.text.SpannableString;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryAblumRecommend;
import com.ks.kaishustory.bean.StoryBean;
import java.io.Serializable;
import java.util.*;

public class SearchResultShowItem implements Serializable {
    public int itemType;
    public SearchResultShowItem() {
    }
    public static SearchResultShowItem emptyTipsItem(SpannableString arg0) {
        return null;
    }
    public static SearchResultShowItem floorTitleItem(String arg0, int arg1, int arg2, boolean arg3) {
        return null;
    }
    public static SearchResultShowItem moreItem(AblumBean arg0) {
        return null;
    }
    public static SearchResultShowItem containsAlbumListItem(List<AblumBean> arg0) {
        return null;
    }
    public static SearchResultShowItem hitOrHotStoryItem(StoryBean arg0, SpannableString arg1, AblumBean arg2, int arg3) {
        return null;
    }
    public static SearchResultShowItem storyItem(StoryAblumRecommend arg0, SpannableString arg1) {
        return null;
    }
    public static SearchResultShowItem albumItem(StoryAblumRecommend arg0, SpannableString arg1, int arg2, int arg3) {
        return null;
    }
}
