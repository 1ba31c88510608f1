/*
 * Holds the list of CSBottomTabBean tabs in one public field.
 */
package com.ks.kaishustory.homepage.data.protocol;

import com.ks.kaishustory.bean.CSBottomTabBean;

import java.io.Serializable;
import java.util.List;

public class CoaxSleepTabListBean implements Serializable {
    public List<CSBottomTabBean> list;
}
