/*
 * Holds a page of camp comment entries with page_no and a more flag. The list is public while the
 * two paging fields sit behind accessors, and all three stay at their defaults until set.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;
import java.util.List;

public class ChoiceCommentBean extends PublicUseBean<ChoiceCommentBean> implements Serializable {
    private int page_no;
    private boolean more;
    public List<CampCommentItemData> list;

    public int getPage_no() {
        return page_no;
    }

    public void setPage_no(int page_no) {
        this.page_no = page_no;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }
}
