/*
 * Represents a multi-type list row that can carry office data, product info, a layout item, a
 * comment, a title or teachers; itemType tells the adapter which one.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

public class MultiXLYDescTabItem implements MultiItemEntity, Serializable {
    public OfficeItemBean mOfficeData;
    public CampProductInfoData mInfoData;
    public TrainingCampDetailBean.CampLayoutListBean mNormalLayoutItem;
    public CampCommentItemData mCommentItem;
    public String mTitle;
    public Integer mTitleType;
    public List<TeacherInfo> mTeacherData;
    public int itemType;

    /**
     * Leaves itemType at 0 and every payload null, so the caller must set both.
     */
    public MultiXLYDescTabItem() {
    }

    public MultiXLYDescTabItem(String mTitle) {
        this.mTitle = mTitle;
        this.itemType = 106;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
