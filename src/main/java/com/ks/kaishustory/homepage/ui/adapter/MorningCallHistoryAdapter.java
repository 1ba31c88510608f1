/*
 * Shows a strip of days for the morning call history, one row per MoringCallHistoryListData. Each
 * row gets a weekday character from the item's week number and the day part of its date string. It
 * also gets a highlight background when the item is the current day and a check mark when the item
 * is complete.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks.kaishustory.adapter.base.RecyclerArrayAdapter;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.homepage.data.protocol.MoringCallHistoryListData;

public class MorningCallHistoryAdapter extends RecyclerArrayAdapter<MoringCallHistoryListData, RecyclerView.ViewHolder> {


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.month_day_item, viewGroup, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // view, and its child views are looked up again on every bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Resources resources = holder.itemView.getContext().getResources();
        TextView tvweek = holder.itemView.findViewById(R.id.tv_week);
        TextView tvday = holder.itemView.findViewById(R.id.tv_day);
        ImageView ivchoose = holder.itemView.findViewById(R.id.iv_choose);

        MoringCallHistoryListData moringCallHistoryListData = getItem(position);
        tvweek.setText(getCurrentWeek(moringCallHistoryListData.week));
        tvday.setText(getCurrentDay(moringCallHistoryListData.dateStr));
        // Both branches set or clear the background and the check mark because a recycled row
        // keeps whatever the previous item set.
        if (moringCallHistoryListData.currentDay) {
            tvday.setBackground(resources.getDrawable(R.drawable.shape_morningcall_history_check_bg));
        } else {
            tvday.setBackground(null);
        }
        if (moringCallHistoryListData.complete) {
            ivchoose.setVisibility(View.VISIBLE);
            ivchoose.setImageDrawable(resources.getDrawable(R.drawable.morningcall_check));
        } else {
            ivchoose.setVisibility(View.GONE);
        }
    }

    /**
     * 日期格式 yyyy-MM-dd，返回其中的日
     **/
    public static String getCurrentDay(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        }
        // Only a string with exactly three hyphen-separated parts yields its third part. Two or
        // four parts, like an empty input, give an empty string.
        String[] split = dateStr.split("-");
        if (split != null && split.length == 3) {
            return split[2];
        } else {
            return "";
        }
    }

    /**
     * Numbering follows java.util.Calendar's DAY_OF_WEEK, where 1 is Sunday: 1 gives 日, and 2 to 7
     * give 一 to 六 for Monday to Saturday. Any other number falls back to 一, the same as Monday.
     */
    private String getCurrentWeek(int week) {
        switch (week) {
            case 1:
                return "日";
            case 2:
                return "一";
            case 3:
                return "二";
            case 4:
                return "三";
            case 5:
                return "四";
            case 6:
                return "五";
            case 7:
                return "六";
            default:
                return "一";
        }
    }
}
