/*
 * Tells a tab host the count to show for the tab at a given position.
 */
package com.ks.kaishustory.listner;

public interface UpdateNotifyTab {
    void updateTabCount(int position, int count);
}
