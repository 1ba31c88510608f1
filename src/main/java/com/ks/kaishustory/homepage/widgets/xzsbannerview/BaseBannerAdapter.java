/*
 * Supplies the rows for XZSBannerView: one single-line TextView per story, created the first time
 * a position is asked for and then cached by position. The data list and the view cache are kept
 * apart, so swapping data takes removeMapView, then setData, then dataNotifyDataChanged. The last
 * call tells the attached banner to go back to the first row and redraw.
 */
package com.ks.kaishustory.homepage.widgets.xzsbannerview;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks.kaishustory.bean.StoryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小知识轮播的数据：每条故事一行，行控件按位置缓存；数据换了先 removeMapView 再 setData，
 * dataNotifyDataChanged 让轮播控件重新取行
 */
public class BaseBannerAdapter {

    interface OnDataChangedListener {
        void onChanged();
    }

    private List<StoryBean> mDatas;
    /**
     * Keyed by position. Entries outlive setData until removeMapView clears them.
     */
    private final Map<Integer, View> mMapView = new HashMap<>();
    private OnDataChangedListener mListener;

    public BaseBannerAdapter(List<StoryBean> datas) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        mDatas = datas == null ? new ArrayList<>() : datas;
    }

    public List<StoryBean> getmDatas() {
        return mDatas;
    }

    public int getCount() {
        return mDatas.size();
    }

    public void setData(List<StoryBean> datas) {
        mDatas = datas == null ? new ArrayList<>() : datas;
    }

    public void removeMapView() {
        mMapView.clear();
    }

    /**
     * Does nothing if no banner has attached itself through setOnDataChangedListener.
     */
    public void dataNotifyDataChanged() {
        if (mListener != null) {
            mListener.onChanged();
        }
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mListener = listener;
    }

    /**
     * 某位置的行，第一次取时创建并填好
     */
    View getItemView(ViewGroup parent, int position) {
        // position must be below getCount. A cached view is returned as-is, even if the story at
        // that position has changed since.
        View view = mMapView.get(position);
        if (view == null) {
            view = getView(parent);
            setItem(view, mDatas.get(position));
            mMapView.put(position, view);
        }
        return view;
    }

    public View getView(ViewGroup parent) {
        TextView tv = new TextView(parent.getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setTextColor(0xFF333333);
        tv.setSingleLine(true);
        // 4dp converted to pixels with the screen density; at density 3.0 that is 12px top and
        // bottom.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, parent.getResources().getDisplayMetrics());
        tv.setPadding(0, pad, 0, pad);
        return tv;
    }

    public void setItem(View view, StoryBean model) {
        // Views that are not TextViews, and null stories, are left unchanged.
        if (view instanceof TextView && model != null) {
            ((TextView) view).setText(model.getStoryname());
        }
    }
}
