/*
 * Reply envelope for a home section: a title, a subhead and a list of HomeListBean entries, each
 * pairing a contenttype int with a StoryBean.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class NewUserHomeBean extends PublicUseBean<NewUserHomeBean> {
    public List<NewUserHomeBean.HomeListBean> list;
    public String subhead;
    public String title;

    public static NewUserHomeBean parse(String respond) {
        return BeanParseUtil.parse(respond, NewUserHomeBean.class);
    }

    /**
     * contenttype and story arrive together; this class does not check that the type agrees with
     * whether a story is present.
     */
    public static class HomeListBean implements Serializable {
        public int contenttype;
        public StoryBean story;

        public int getContenttype() {
            return contenttype;
        }

        public StoryBean getStory() {
            return story;
        }
    }
}
