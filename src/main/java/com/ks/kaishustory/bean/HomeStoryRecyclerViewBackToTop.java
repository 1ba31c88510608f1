/*
 * A serializable event holding a group id; the empty constructor leaves it at 0.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class HomeStoryRecyclerViewBackToTop implements Serializable {
    public int groupId;

    public HomeStoryRecyclerViewBackToTop() {
    }

    public HomeStoryRecyclerViewBackToTop(int groupId) {
        this.groupId = groupId;
    }
}
