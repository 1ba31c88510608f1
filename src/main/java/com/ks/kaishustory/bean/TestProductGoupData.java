/*
 * Plain holder pairing a group name string with a list of StoryBean.
 */
package com.ks.kaishustory.bean;

import java.util.List;

public class TestProductGoupData {
    public String goupName;

    public List<StoryBean> childList;
}
