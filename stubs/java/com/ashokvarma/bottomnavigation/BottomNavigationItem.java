// Stand-in for the maker's fork of bottom-navigation-bar (com.ashokvarma.bottomnavigation): one tab of
// the bar, its icons given as image URLs and its colours as resources.
package com.ashokvarma.bottomnavigation;

public class BottomNavigationItem {

    String activeIconUrl;
    String inactiveIconUrl;
    String title;
    int activeColorResource;
    int inActiveColorResource;

    public BottomNavigationItem(String activeIconUrl, String title) {
        this.activeIconUrl = activeIconUrl;
        this.title = title;
    }

    public BottomNavigationItem setInactiveIcon(String inactiveIconUrl) {
        this.inactiveIconUrl = inactiveIconUrl;
        return this;
    }

    public BottomNavigationItem setActiveColorResource(int colorResource) {
        this.activeColorResource = colorResource;
        return this;
    }

    public BottomNavigationItem setInActiveColorResource(int colorResource) {
        this.inActiveColorResource = colorResource;
        return this;
    }
}
