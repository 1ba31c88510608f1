/*
 * Product list together with a total story count.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class WrapProduct implements Serializable {
    public List<CommonProductsBean> list;
    public int totalstorycount;
}
