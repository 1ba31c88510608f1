/*
 * Generic one-method callback that takes a single typed value through onItemClick.
 */
package com.ks.kaishustory.listner;

public interface UpdateNotify<T> {
    void onItemClick(T t);
}
