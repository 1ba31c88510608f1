// Stand-in for FlycoTabLayout's OnTabSelectListener (com.flyco.tablayout): a tab was selected, or selected again.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    void onTabSelect(int position);

    default void onTabReselect(int position) {
    }
}
