/*
 * Finds a child view by id and casts it to the caller's expected View type.
 */
package com.ks.kaishustory.utils;

import android.view.View;

public class ViewFindUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, int id) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException at the
        // caller's assignment.
        return (T) view.findViewById(id);
    }
}
