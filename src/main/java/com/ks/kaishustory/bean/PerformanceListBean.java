/*
 * Reply envelope with a list of PerformanceItem entries, each a year string and its ScoresBean
 * list. Every ScoresBean value, including month, showYear, tempMonth and totalprice, is a String,
 * so sorting or adding them needs parsing first.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class PerformanceListBean extends PublicUseBean<PerformanceListBean> {
    public List<PerformanceListBean.PerformanceItem> list;

    public static PerformanceListBean parse(String respond) {
        return BeanParseUtil.parse(respond, PerformanceListBean.class);
    }

    public static class PerformanceItem implements Serializable {
        public List<PerformanceListBean.PerformanceItem.ScoresBean> scores;
        public String year;

        public static class ScoresBean implements Serializable {
            public String month;
            public String showYear;
            public String tempMonth;
            public String totalprice;
        }
    }
}
