package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;

public class ChoiceCommentBean extends PublicUseBean<ChoiceCommentBean> implements Serializable {
    private int page_no;
    private boolean more;

    public int getPage_no() {
        return page_no;
    }

    public boolean isMore() {
        return more;
    }
}
