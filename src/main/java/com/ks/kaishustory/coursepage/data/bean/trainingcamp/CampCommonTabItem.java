/*
 * Wraps either a notice or a personal course for a multi-type list. The constructor used decides
 * which payload is set and which type tag getItemType returns.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;

public class CampCommonTabItem implements MultiItemEntity, Serializable {
    public static final int ITEM_NOTICE = 1;
    public static final int ITEM_COURSE = 2;

    public NoticeListBean.NoticeItemBean mNoticeItem;
    public PersonalCourseBean.PersonalCourse mPersonalCourse;
    public int itemType;

    /**
     * Sets itemType to ITEM_NOTICE (1) and leaves mPersonalCourse null.
     */
    public CampCommonTabItem(NoticeListBean.NoticeItemBean mNoticeItem) {
        this.mNoticeItem = mNoticeItem;
        this.itemType = ITEM_NOTICE;
    }

    public CampCommonTabItem(PersonalCourseBean.PersonalCourse mPersonalCourse) {
        this.mPersonalCourse = mPersonalCourse;
        this.itemType = ITEM_COURSE;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
