/*
 * Product list page: a more flag plus an InfoBean that holds the StoryBean list and the
 * show_expect_num string.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NormalProductListBean implements Serializable {
    public NormalProductListBean.InfoBean info;
    public boolean more;

    public NormalProductListBean.InfoBean getInfo() {
        return info;
    }

    public boolean isMore() {
        return more;
    }

    /**
     * show_expect_num is kept as a String, and list is an ArrayList, so code filling it must
     * supply that concrete type.
     */
    public static class InfoBean implements Serializable {
        public ArrayList<StoryBean> list;
        public String show_expect_num;

        public ArrayList<StoryBean> getList() {
            return list;
        }

        public String getShow_expect_num() {
            return show_expect_num;
        }
    }
}
