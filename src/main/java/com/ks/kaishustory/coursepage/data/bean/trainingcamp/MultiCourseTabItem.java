package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.GasStationBean.GasStation;
import java.io.Serializable;

public class MultiCourseTabItem implements MultiItemEntity, Serializable {
    public static final int ITEM_GAS_STATION = 0;

    public GasStationBean.GasStation mGasStation;
    public int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }
}
