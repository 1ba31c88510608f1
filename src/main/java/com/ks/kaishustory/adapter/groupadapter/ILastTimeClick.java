/*
 * One-method callback that receives a story id through clickToScroll.
 */
package com.ks.kaishustory.adapter.groupadapter;

public interface ILastTimeClick {
    void clickToScroll(int storyId);
}
