/*
 * Generic data holder for rank-list banners. A null list becomes empty, and subclasses build a row
 * inside a LinearLayout.
 */
package com.ks.kaishustory.homepage.widgets.xzsbannerview;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜轮播的数据：子类给出行控件并把第 position 条填进去
 */
public abstract class BaseRankListBannerAdapter<T> {

    private List<T> mDatas;

    public BaseRankListBannerAdapter(List<T> datas) {
        mDatas = datas == null ? new ArrayList<>() : datas;
    }

    public List<T> getmDatas() {
        return mDatas;
    }

    public int getCount() {
        return mDatas.size();
    }

    public void setData(List<T> datas) {
        mDatas = datas == null ? new ArrayList<>() : datas;
    }

    public abstract View getView(LinearLayout parent);

    /**
     * Binds one element to a row created by getView. position is that element's index in the list.
     */
    public abstract void setItem(View view, T data, int position);
}
