/*
 * Holds a search result: album and story lists, a match type and recommended albums.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class SearchResultBean implements Serializable {
    public AblumBeanData albumlist;
    public String matchType;
    public List<AblumBean> recommendList;
    public StoryBeanData storylist;
}
