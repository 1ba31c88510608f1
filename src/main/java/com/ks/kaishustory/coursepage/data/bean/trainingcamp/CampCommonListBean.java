/*
 * Holds a page of camp comment entries with its paging info. PageInfo carries the total count and
 * whether a further page exists.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;
import java.util.List;

public class CampCommonListBean extends PublicUseBean<CampCommonListBean> implements Serializable {

    public List<CampCommentItemData> list;
    public PageInfo pageInfo;

    public static class PageInfo implements Serializable {
        public int totalCount;
        public boolean hasNextPage;
    }
}
