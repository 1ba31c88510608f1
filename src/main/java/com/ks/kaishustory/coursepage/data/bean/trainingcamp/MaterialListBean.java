package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;

public class MaterialListBean extends PublicUseBean<MaterialListBean> implements Serializable {
    private int pageNo;
    private boolean more;

    public int getPageNo() {
        return pageNo;
    }

    public boolean isMore() {
        return more;
    }
}
