/*
 * Callback taking an item's position, file and selected count, returning a boolean.
 */
package com.ks.kaishustory.pages.photopicker.event;

import com.ksjgs.app.libmedia.entity.MediaFile;

public interface OnItemCheckListener {
    boolean onItemCheck(int position, MediaFile mediaFile, int selectedItemCount);
}
