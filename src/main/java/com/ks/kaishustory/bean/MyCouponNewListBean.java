/*
 * Page of MyCouponNewItem entries with a total count; hasMore and isMore are separate flags that
 * nothing here keeps in step.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class MyCouponNewListBean implements Serializable {
    public List<MyCouponNewItem> dataList;
    public boolean hasMore;
    public boolean isMore;
    public int totalCount;
}
