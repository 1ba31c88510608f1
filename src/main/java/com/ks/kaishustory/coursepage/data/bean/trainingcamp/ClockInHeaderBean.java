/*
 * Holds one CampSignConf of sign-in settings. Its date, open and close times and totalCount are
 * Strings, only signStatus is an int, and all fields are public and unchecked.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;

public class ClockInHeaderBean extends PublicUseBean<ClockInHeaderBean> implements Serializable {
    public CampSignConf campSignConf;

    public static class CampSignConf implements Serializable {
        public String date;
        public String totalCount;
        public int signStatus;
        public String signOpenTime;
        public String signCloseTime;
        public String campTitle;
        public String signDesc;
    }
}
