/*
 * Activity response decoded from a response string by parse through BeanParseUtil. It holds one
 * nested ActivityBean.
 */
package com.ks.kaishustory.bean.bandu;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;

public class WorksActivityBean extends PublicUseBean<WorksActivityBean> {
    public WorksActivityBean.ActivityBean activity;

    public static WorksActivityBean parse(String respond) {
        return BeanParseUtil.parse(respond, WorksActivityBean.class);
    }

    /**
     * Icon URL plus a share title and share text.
     */
    public static class ActivityBean implements Serializable {
        public String iconurl;
        public String sharecontent;
        public String sharetitle;
    }
}
