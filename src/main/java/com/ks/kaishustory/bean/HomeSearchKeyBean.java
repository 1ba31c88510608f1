/*
 * A search keyword list parsed from a response string through BeanParseUtil. The top-level list
 * holds the outer ListBean, while ResultBean, the PublicUseBean type argument, has its own nested
 * ListBean.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class HomeSearchKeyBean extends PublicUseBean<HomeSearchKeyBean.ResultBean> {
    /**
     * The two ListBean classes have the same shape but are distinct types, so a list of one cannot
     * be assigned to a list of the other.
     */
    public List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static HomeSearchKeyBean parse(String respond) {
        return BeanParseUtil.parse(respond, HomeSearchKeyBean.class);
    }

    public static class ResultBean implements Serializable {
        public List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            public String name;

            public String getName() {
                return name;
            }
        }
    }

    public static class ListBean implements Serializable {
        public String name;

        public String getName() {
            return name;
        }
    }
}
