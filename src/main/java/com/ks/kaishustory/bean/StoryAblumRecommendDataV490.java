/*
 * Holds an album list and a story list as returned together in one response.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class StoryAblumRecommendDataV490 implements Serializable {
    public QinziAblumBeanData albumlist;
    public StoryBeanData storylist;
}
