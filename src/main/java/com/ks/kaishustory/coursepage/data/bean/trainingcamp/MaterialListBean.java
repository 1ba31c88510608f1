/*
 * Holds a page of OfficeItemBean materials with a page number and a more flag, all private behind
 * plain accessors. The list stays null until set, and getList returns it without copying.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;
import java.util.List;

public class MaterialListBean extends PublicUseBean<MaterialListBean> implements Serializable {
    private int pageNo;
    private boolean more;
    private List<OfficeItemBean> list;

    public List<OfficeItemBean> getList() {
        return list;
    }

    public void setList(List<OfficeItemBean> list) {
        this.list = list;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }
}
