// Stand-in for FlycoTabLayout's CustomTabEntity (com.flyco.tablayout): one tab's title and its selected and
// unselected icons.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
