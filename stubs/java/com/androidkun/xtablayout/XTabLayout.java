// Stand-in for XTabLayout (com.androidkun.xtablayout): a row of tabs that switches a ViewPager's pages and reports
// tab selection; it hands the work on to the support library's TabLayout.
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class XTabLayout extends FrameLayout {

    public static final int MODE_FIXED = TabLayout.MODE_FIXED;

    private final TabLayout tabs;
    private TabLayout.OnTabSelectedListener setListener;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inner TabLayout is built without attrs, so tab attributes set in layout XML have no
        // effect in this stub, whereas XTabLayout reads its styled attributes; set them from code
        // instead.
        tabs = new TabLayout(context);
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private Tab wrap(TabLayout.Tab tab) {
        if (tab == null) {
            return null;
        }
        if (!(tab.getTag() instanceof Tab)) {
            tab.setTag(new Tab(tab));
        }
        return (Tab) tab.getTag();
    }

    public Tab newTab() {
        return wrap(tabs.newTab());
    }

    public void addTab(Tab tab) {
        tabs.addTab(tab.tab);
    }

    public void addTab(Tab tab, boolean setSelected) {
        tabs.addTab(tab.tab, setSelected);
    }

    public void removeAllTabs() {
        tabs.removeAllTabs();
    }

    public Tab getTabAt(int index) {
        return wrap(tabs.getTabAt(index));
    }

    public void setTabMode(int mode) {
        tabs.setTabMode(mode);
    }

    public void setSelectedTabIndicatorColor(int color) {
        tabs.setSelectedTabIndicatorColor(color);
    }

    public void setSmoothScrollingEnabled(boolean smoothScrollingEnabled) {
        tabs.setSmoothScrollingEnabled(smoothScrollingEnabled);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        tabs.setupWithViewPager(viewPager);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        if (setListener != null) {
            tabs.removeOnTabSelectedListener(setListener);
            setListener = null;
        }
        if (listener != null) {
            setListener = adapt(listener);
            tabs.addOnTabSelectedListener(setListener);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        tabs.addOnTabSelectedListener(adapt(listener));
    }

    private TabLayout.OnTabSelectedListener adapt(final OnTabSelectedListener listener) {
        return new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                listener.onTabSelected(wrap(tab));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                listener.onTabUnselected(wrap(tab));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                listener.onTabReselected(wrap(tab));
            }
        };
    }

    public interface OnTabSelectedListener {

        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static final class Tab {

        final TabLayout.Tab tab;

        Tab(TabLayout.Tab tab) {
            this.tab = tab;
        }

        public Tab setText(CharSequence text) {
            tab.setText(text);
            return this;
        }

        public CharSequence getText() {
            return tab.getText();
        }

        public int getPosition() {
            return tab.getPosition();
        }

        public View getView() {
            return tab.view;
        }

        public void select() {
            tab.select();
        }

        public boolean isSelected() {
            return tab.isSelected();
        }
    }
}
