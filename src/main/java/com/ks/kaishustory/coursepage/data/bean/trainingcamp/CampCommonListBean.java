package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;

public class CampCommonListBean extends PublicUseBean<CampCommonListBean> implements Serializable {

    public static class PageInfo implements Serializable {
    }
}
