/*
 * Callback with one no-argument method, clickToDownLoad, for listeners to implement.
 */
package com.ks.kaishustory.adapter.groupadapter;

public interface IDowloadAllClick {
    void clickToDownLoad();
}
