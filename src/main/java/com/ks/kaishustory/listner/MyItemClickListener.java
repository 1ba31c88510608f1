/*
 * Generic item click callback carrying the clicked view, its position and that item's typed data.
 */
package com.ks.kaishustory.listner;

import android.view.View;

public interface MyItemClickListener<T> {
    void onItemClick(View view, int position, T data);
}
