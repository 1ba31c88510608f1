/*
 * One row of the more-works list: the item type chosen at construction decides which payload field
 * is filled, and getItemType hands that type to the multi-type list adapter through
 * MultiItemEntity.
 */
package com.ks.kaishustory.minepage.data.protocol;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ks.kaishustory.bean.bandu.BanduBean;

public class MoreWorksMultItem implements MultiItemEntity {

    public MoreWorksBean.RecordWroksItem recordWorksItem;
    public BanduBean banduInfo;
    public String groupTitle;

    private int itemType;

    public MoreWorksMultItem(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Row kinds assigned by MoreWorksBean.changeItemData, where each row fills only the field that
     * matches its kind.
     */
    public static final int WORKS_TITLE = 12;
    public static final int WORKS_INFO = 22;
    public static final int WORKS_ITEM = 32;


    @Override
    public int getItemType() {
        return itemType;
    }
}
