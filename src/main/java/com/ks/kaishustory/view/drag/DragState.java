/*
 * Holds the dragged story and an int id; DragManager finds the story in its list through indexOf,
 * so by equals.
 */
package com.ks.kaishustory.view.drag;

import com.ks.kaishustory.bean.StoryBean;

/**
 * 拖动中的条目，作为拖动的本地状态传给 DragManager
 */
public class DragState {

    public final StoryBean item;
    public final int id;

    public DragState(StoryBean item, int id) {
        this.item = item;
        this.id = id;
    }
}
