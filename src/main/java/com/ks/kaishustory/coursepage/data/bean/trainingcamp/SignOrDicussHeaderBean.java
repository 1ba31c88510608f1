/*
 * Wraps a single public info object holding a product id, an icon URL, two texts and a
 * CampSignConf object whose type is nested in ClockInHeaderBean.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;

public class SignOrDicussHeaderBean extends PublicUseBean<SignOrDicussHeaderBean> implements Serializable {
    public SignOrDicussInfo signOrDicussHeaderInfo;

    public static class SignOrDicussInfo implements Serializable {
        public int productId;
        public ClockInHeaderBean.CampSignConf campSignConfVo;
        public String iconUrl;
        public String campTitle;
        public String discussion;
    }
}
