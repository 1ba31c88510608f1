// Stand-in for BaseRecyclerViewAdapterHelper's listener.OnItemClickListener (com.chad.library): a touch listener
// added to a RecyclerView whose adapter is a BaseQuickAdapter; a tap on a row calls onItemClick
// (which hands it to onSimpleItemClick unless overridden), a tap on a
// child view the row registered with addOnClickListener calls onItemChildClick, a long press onItemLongClick;
// a tap on another view of the row that handles its own click is left to that view.
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    dispatch(ev, false);
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent ev) {
                    dispatch(ev, true);
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    private void dispatch(MotionEvent e, boolean longPress) {
        if (!(recyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null) {
            return;
        }
        RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
        if (!(vh instanceof BaseViewHolder)) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
        int type = vh.getItemViewType();
        if (type == BaseQuickAdapter.HEADER_VIEW || type == BaseQuickAdapter.FOOTER_VIEW
                || type == BaseQuickAdapter.LOADING_VIEW || type == BaseQuickAdapter.EMPTY_VIEW) {
            return;
        }
        int position = vh.getLayoutPosition() - adapter.getHeaderLayoutCount();
        BaseViewHolder holder = (BaseViewHolder) vh;
        for (Integer id : (longPress ? holder.getItemChildLongClickViewIds() : holder.getChildClickViewIds())) {
            View childView = child.findViewById(id);
            if (childView != null && childView.isShown() && inside(childView, e)) {
                if (longPress) {
                    onItemChildLongClick(adapter, childView, position);
                } else {
                    onItemChildClick(adapter, childView, position);
                }
                return;
            }
        }
        if (longPress) {
            onItemLongClick(adapter, child, position);
        } else if (!clicksItself(child, e)) {
            onItemClick(adapter, child, position);
        }
    }

    /** Whether a view inside this one, under the tap, has its own click listener. */
    private boolean clicksItself(View view, MotionEvent e) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            if (child.isShown() && inside(child, e) && (child.hasOnClickListeners() || clicksItself(child, e))) {
                return true;
            }
        }
        return false;
    }

    /** Whether the tap, where the list takes it, falls on the view as the list lays it out. */
    private boolean inside(View view, MotionEvent e) {
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        recyclerView.offsetDescendantRectToMyCoords(view, rect);
        return rect.contains((int) e.getX(), (int) e.getY());
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemClick(adapter, view, position);
    }

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
