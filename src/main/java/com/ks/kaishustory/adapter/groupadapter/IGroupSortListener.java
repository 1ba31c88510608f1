/*
 * One-method callback, groupSort, taking no arguments and returning nothing.
 */
package com.ks.kaishustory.adapter.groupadapter;

public interface IGroupSortListener {
    void groupSort();
}
