/*
 * Holds one page of parenting-tag stories. Each wrapper pairs a content type string with a story,
 * and the paging fields say whether a further page exists.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class QinziStoryBeanData implements Serializable {
    public List<QinziStoryBeanData.StoryWrapper> list;
    /**
     * True when the server has another page after this one, so page_no is the cursor for the next
     * request.
     */
    public boolean more;
    public int page_no;
    public int total_count;

    public static class StoryWrapper implements Serializable {
        public String contenttype;
        public StoryBean story;
    }
}
