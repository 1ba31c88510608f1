/*
 * Reorders an album list while a row is dragged: the drag carries a DragState as its local state,
 * and each location event moves that item to the row under the finger through the adapter.
 * Dragging stays off until setCanDrag(true).
 */
package com.ks.kaishustory.view.drag;

import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.View;

import com.ks.kaishustory.adapter.AblumAutoCreateRecyclerAdapter;

/**
 * 拖动排序：拖到哪一行，被拖的条目就移到哪一行
 */
public class DragManager implements View.OnDragListener {

    private final RecyclerView mRecyclerView;
    private final AblumAutoCreateRecyclerAdapter mAdapter;
    private boolean mCanDrag = false;

    public DragManager(RecyclerView recyclerView, AblumAutoCreateRecyclerAdapter adapter) {
        mRecyclerView = recyclerView;
        mAdapter = adapter;
    }

    public void setCanDrag(boolean canDrag) {
        mCanDrag = canDrag;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Returning false, including for ACTION_DRAG_STARTED, tells the platform this view wants
        // no more events of this drag.
        if (!mCanDrag || !(event.getLocalState() instanceof DragState)) {
            return false;
        }
        DragState state = (DragState) event.getLocalState();
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                return true;
            case DragEvent.ACTION_DRAG_LOCATION:
                View under = mRecyclerView.findChildViewUnder(event.getX(), event.getY());
                if (under != null) {
                    int to = mRecyclerView.getChildAdapterPosition(under);
                    // The index is looked up on every event because earlier moves change it.
                    // Example: dragging from row 2 over row 4 gives moveItem(2, 4), and later
                    // events over row 4 do nothing.
                    int from = mAdapter.getDataSource().indexOf(state.item);
                    if (from >= 0 && to >= 0 && from != to) {
                        mAdapter.moveItem(from, to);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
