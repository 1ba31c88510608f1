/*
 * Holds one page of a category's detail: the album and story lists, their totals, and charge and
 * purchase flags.
 */
package com.ks.kaishustory.category.data.bean;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;

import java.io.Serializable;
import java.util.List;

/**
 * 分类详情一页：showType 1 故事+专辑 2 故事 3 专辑 4 不分栏
 */
public class CategoryDetailData implements Serializable {
    public String showType;
    public int albumCount;
    public int storyCount;
    public boolean isCharge;
    public boolean hasBuy;
    /**
     * Albums and stories page separately, so each list has its own has-more flag.
     */
    public boolean albumHasMore;
    public boolean storyHasMore;
    public List<AblumBean> albumList;
    public List<StoryBean> storyList;
}
