/*
 * Wraps one GasStation entry for a multi-type list. The only constructor sets itemType to
 * ITEM_GAS_STATION (1), which getItemType then returns.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;

public class MultiCourseTabItem implements MultiItemEntity, Serializable {
    public static final int ITEM_GAS_STATION = 1;

    public GasStationBean.GasStation mGasStation;
    public int itemType;

    public MultiCourseTabItem(GasStationBean.GasStation mGasStation) {
        this.mGasStation = mGasStation;
        this.itemType = ITEM_GAS_STATION;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
