/*
 * Keeps rows in one private list that getItemCount sizes. addAll and clear change that list and
 * then call notifyDataSetChanged, so every row is redrawn. Subclasses supply the view holders and
 * the binding.
 */
package com.ks.kaishustory.adapter.base;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A RecyclerView adapter over a list of items; subclasses make and bind the rows.
 */
public abstract class RecyclerArrayAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final ArrayList<T> items = new ArrayList<>();

    public T getItem(int position) {
        return items.get(position);
    }

    public ArrayList<T> getItems() {
        // Returns the live list, so edits made through it change the adapter without any notify
        // call.
        return items;
    }

    public void addAll(Collection<? extends T> collection) {
        if (collection != null) {
            items.addAll(collection);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
