/*
 * Declares an empty listener type with no methods.
 */
package com.ks.kaishustory.pages.photopicker.event;

public interface OnPhotoClickListener {
}
