/*
 * Called when a list item's video is ready, with the item identified by a string key.
 */
package com.ks.kaishustory.listner;

public interface OnItemVideoPreparedListener {
    void onVideoPrepared(String videoKey);
}
