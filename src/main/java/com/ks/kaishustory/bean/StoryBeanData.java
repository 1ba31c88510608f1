/*
 * Holds one page of stories decoded from a response string.
 */
package com.ks.kaishustory.bean;

import java.util.ArrayList;

public class StoryBeanData extends PublicUseBean<StoryBeanData> {
    public ArrayList<StoryBean> list;
    public boolean more;
    public int page_no;
    public int total_count;

    /**
     * Hands the text and this class to BeanParseUtil. The list, more flag, page number and total
     * count are then read from the fields of the result.
     */
    public static StoryBeanData parse(String respond) {
        return BeanParseUtil.parse(respond, StoryBeanData.class);
    }
}
