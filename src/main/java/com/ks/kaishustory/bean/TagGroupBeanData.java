/*
 * Serializable holder of a tag group list, with no parse method.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class TagGroupBeanData implements Serializable {
    public List<TagGroupBean> list;
}
