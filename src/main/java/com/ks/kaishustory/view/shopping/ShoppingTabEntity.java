/*
 * An immutable tab model for the tab layout library. The title and the selected and unselected
 * icon values are fixed at construction, and the three CustomTabEntity getters return them
 * unchanged whenever the tab layout draws a tab.
 */
package com.ks.kaishustory.view.shopping;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * 商城底部tab：标题和选中、未选中图标
 */
public class ShoppingTabEntity implements CustomTabEntity {

    private final String title;
    private final int selectedIcon;
    private final int unSelectedIcon;

    public ShoppingTabEntity(String title, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }
}
