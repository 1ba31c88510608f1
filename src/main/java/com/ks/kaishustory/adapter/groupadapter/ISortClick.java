/*
 * One-method callback; clickToSort passes a single boolean sort flag.
 */
package com.ks.kaishustory.adapter.groupadapter;

public interface ISortClick {
    void clickToSort(boolean isNormalSort);
}
