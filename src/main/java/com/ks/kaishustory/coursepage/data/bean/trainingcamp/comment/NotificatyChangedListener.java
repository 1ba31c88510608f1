/*
 * Two callbacks for asking the list owner to redraw one row or all rows.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp.comment;

public interface NotificatyChangedListener {
    void onNotifyItemChanged(int position);

    void onNotifyDataSetChanged();
}
