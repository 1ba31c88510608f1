/*
 * Callback interface declaring dialogCopyLink and dialogFavorAblum, both taking no arguments.
 */
package com.ks.kaishustory.utils;

public interface ShareClickListner {
	public void dialogCopyLink();

	public void dialogFavorAblum();

}
