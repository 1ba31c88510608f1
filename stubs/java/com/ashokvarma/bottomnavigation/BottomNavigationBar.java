// Stand-in for the maker's fork of bottom-navigation-bar (com.ashokvarma.bottomnavigation): a row of
// equal, clickable tab cells that keeps the selected position and tells a listener about
// selection, unselection and reselection. The app draws the tab icons and titles itself.
package com.ashokvarma.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationBar extends LinearLayout {

    public static final int MODE_FIXED = 1;
    public static final int BACKGROUND_STYLE_STATIC = 1;

    public interface OnTabSelectedListener {
        void onTabSelected(int position);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }

    private final List<BottomNavigationItem> mItems = new ArrayList<>();
    private OnTabSelectedListener mListener;
    private int mFirstSelectedPosition;
    private int mSelectedPosition = -1;
    private int mMode;
    private int mBackgroundStyle;

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Mode and background style are only stored here and nothing reads them; the library uses them
     * to lay out and colour the tabs.
     */
    public BottomNavigationBar setMode(int mode) {
        mMode = mode;
        return this;
    }

    public BottomNavigationBar setBackgroundStyle(int backgroundStyle) {
        mBackgroundStyle = backgroundStyle;
        return this;
    }

    public BottomNavigationBar addItem(BottomNavigationItem item) {
        mItems.add(item);
        return this;
    }

    public BottomNavigationBar setFirstSelectedPosition(int position) {
        mFirstSelectedPosition = position;
        return this;
    }

    public void initialise() {
        removeAllViews();
        for (int i = 0; i < mItems.size(); i++) {
            final int position = i;
            View cell = new View(getContext());
            cell.setContentDescription(mItems.get(i).title);
            cell.setOnClickListener(v -> selectTab(position));
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (!mItems.isEmpty()) {
            mSelectedPosition = mFirstSelectedPosition;
        }
    }

    public BottomNavigationBar setTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
        return this;
    }

    public void selectTab(int position) {
        if (position < 0 || position >= mItems.size()) return;
        int old = mSelectedPosition;
        if (old == position) {
            if (mListener != null) mListener.onTabReselected(position);
            return;
        }
        mSelectedPosition = position;
        if (mListener != null) {
            mListener.onTabSelected(position);
            if (old != -1) mListener.onTabUnselected(old);
        }
    }

    public int getCurrentSelectedPosition() {
        return mSelectedPosition;
    }
}
