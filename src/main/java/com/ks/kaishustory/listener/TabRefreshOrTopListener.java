/*
 * Lets a tab page be told to reload or scroll to its top, with an optional group id and name.
 */
package com.ks.kaishustory.listener;

public interface TabRefreshOrTopListener {
    void refresh();

    void scrollToTop();

    default String groupId() {
        return "";
    }

    default String groupName() {
        return "";
    }
}
