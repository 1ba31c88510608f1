package com.ks.kaishustory.coursepage.ui.activity;

import com.ks.kaishustory.base.activity.KSAbstractActivity;

/**
 * 训练营 打卡、讨论、作业 列表页的公共部分
 */
public abstract class BaseTrainingCampListActivity extends KSAbstractActivity {

    protected String mProductId;

    public String getProductId() {
        return mProductId;
    }
}
