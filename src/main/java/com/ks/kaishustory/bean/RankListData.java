/*
 * Holds one page of a ranking list, with its update time and a flag for more pages.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class RankListData implements Serializable {
    /**
     * A ranked entry that carries a content type string beside a product and a story, so callers
     * read whichever of the two is set.
     */
    public static class ListBean implements Serializable {
        public String contenttype;
        public CommonProductsBean product;
        public StoryBean story;
    }

    public List<ListBean> list;
    public String updateTime;
    public boolean more;
}
