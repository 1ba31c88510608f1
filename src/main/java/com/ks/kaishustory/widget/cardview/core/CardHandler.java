package com.ks.kaishustory.widget.cardview.core;

import android.content.Context;
import android.view.View;

/**
 * Builds the view of one card of a {@link CardViewPager}.
 */
public interface CardHandler<T> {

    View onBind(Context context, T data, int position);
}
