package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.NoticeListBean.NoticeItemBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.PersonalCourseBean.PersonalCourse;
import java.io.Serializable;

public class CampCommonTabItem implements MultiItemEntity, Serializable {
    public static final int ITEM_NOTICE = 0;
    public static final int ITEM_COURSE = 0;

    public NoticeListBean.NoticeItemBean mNoticeItem;
    public PersonalCourseBean.PersonalCourse mPersonalCourse;
    public int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }
}
