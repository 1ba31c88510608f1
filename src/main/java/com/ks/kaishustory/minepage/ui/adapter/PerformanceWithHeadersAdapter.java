/*
 * Shows monthly totals under sticky year headers. Each ScoresBean row displays its month and its
 * total price, both taken from getItem. getHeaderId decides which consecutive rows share one
 * header. The header view shows the showYear of the item at the header's position, with a year
 * suffix.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks.kaishustory.adapter.base.RecyclerArrayAdapter;
import com.ks.kaishustory.adapter.headerutil.PerformanceStickyRecyclerHeadersAdapter;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.PerformanceListBean;

public class PerformanceWithHeadersAdapter extends RecyclerArrayAdapter<PerformanceListBean.PerformanceItem.ScoresBean, RecyclerView.ViewHolder> implements PerformanceStickyRecyclerHeadersAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.performance_item_view, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used. The child
        // views are looked up again on each bind.
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView monthTv = holder.itemView.findViewById(R.id.item_performance_month_tv);
        monthTv.setText(String.format("%s月", getItem(position).month));

        TextView priceTv = holder.itemView.findViewById(R.id.item_performance_price_tv);
        priceTv.setText(String.format("¥%s", getItem(position).totalprice));
    }

    @Override
    public long getHeaderId(int position) {
        // Rows of other years have no tempMonth and are grouped by their year text.
        String tempMonth = getItem(position).tempMonth;
        // When tempMonth is present, its first character's code is the header id, so "3" gives 51.
        // Rows whose tempMonth starts with the same character therefore share a header.
        return tempMonth != null ? tempMonth.charAt(0) : getItem(position).showYear.hashCode();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.performance_item_header, parent, false);
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView headTv = (TextView) holder.itemView;
        // The item view of the header holder is itself the TextView, so it is cast directly.
        headTv.setText(String.format("%s年", getItem(position).showYear));
    }

}
