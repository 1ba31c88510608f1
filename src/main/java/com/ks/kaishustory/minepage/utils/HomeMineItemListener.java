/*
 * Receives clicks on the mine page entries as an int click type.
 */
package com.ks.kaishustory.minepage.utils;

/**
 * “我的”页面功能格子的点击
 */
public interface HomeMineItemListener {

    void onHomeMineItemClick(int clickType);
}
