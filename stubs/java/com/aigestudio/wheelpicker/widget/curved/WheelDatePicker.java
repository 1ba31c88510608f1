// Stand-in for WheelPicker's WheelDatePicker (com.aigestudio.wheelpicker): year, month and day wheels side by side,
// each with its label; the listener hears the chosen date as "year-month-day" and whether any wheel still moves.
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.view.WheelCrossPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WheelDatePicker extends LinearLayout {

    protected final WheelCrossPicker yearWheel;
    protected final WheelCrossPicker monthWheel;
    protected final WheelCrossPicker dayWheel;
    private final TextView[] labels = new TextView[3];
    protected int minYear = 1900;
    protected int maxYear = Calendar.getInstance().get(Calendar.YEAR) + 10;
    protected int year;
    protected int month = 1;
    protected int day = 1;
    private final int[] states = new int[3];
    private AbstractWheelPicker.OnWheelChangeListener listener;

    public WheelDatePicker(Context context) {
        this(context, null);
    }

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        year = Calendar.getInstance().get(Calendar.YEAR);
        yearWheel = addWheel(0, "年");
        monthWheel = addWheel(1, "月");
        dayWheel = addWheel(2, "日");
        refresh();
    }

    private WheelCrossPicker addWheel(final int which, String label) {
        WheelCrossPicker wheel = new WheelCrossPicker(getContext());
        wheel.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelSelected(int index, String data) {
                int value = Integer.parseInt(data);
                if (which == 0) {
                    year = value;
                } else if (which == 1) {
                    month = value;
                } else {
                    day = value;
                }
                refresh();
                if (listener != null) {
                    listener.onWheelSelected(-1, formatDate());
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                states[which] = state;
                if (listener != null) {
                    listener.onWheelScrollStateChanged(Math.max(states[0], Math.max(states[1], states[2])));
                }
            }
        });
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView text = new TextView(getContext());
        text.setText(label);
        labels[which] = text;
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return wheel;
    }

    protected String formatDate() {
        return year + "-" + month + "-" + day;
    }

    protected int firstMonth(int y) {
        return 1;
    }

    protected int lastMonth(int y) {
        return 12;
    }

    protected int firstDay(int y, int m) {
        return 1;
    }

    protected int lastDay(int y, int m) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(y, m - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    protected void refresh() {
        year = Math.max(minYear, Math.min(maxYear, year));
        month = Math.max(firstMonth(year), Math.min(lastMonth(year), month));
        day = Math.max(firstDay(year, month), Math.min(lastDay(year, month), day));
        fill(yearWheel, minYear, maxYear, year);
        fill(monthWheel, firstMonth(year), lastMonth(year), month);
        fill(dayWheel, firstDay(year, month), lastDay(year, month), day);
    }

    private static void fill(WheelCrossPicker wheel, int from, int to, int current) {
        List<String> items = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            items.add(String.valueOf(i));
        }
        wheel.setData(items);
        wheel.setItemIndex(current - from);
    }

    public void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener) {
        this.listener = listener;
    }

    public void setCurrentDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        refresh();
    }

    public void setTextColor(int color) {
        yearWheel.setTextColor(color);
        monthWheel.setTextColor(color);
        dayWheel.setTextColor(color);
    }

    public void setCurrentTextColor(int color) {
        yearWheel.setCurrentTextColor(color);
        monthWheel.setCurrentTextColor(color);
        dayWheel.setCurrentTextColor(color);
    }

    public void setTextSize(float size) {
        yearWheel.setTextSize(size);
        monthWheel.setTextSize(size);
        dayWheel.setTextSize(size);
    }

    public void setItemSpace(int space) {
        yearWheel.setItemSpace(space);
        monthWheel.setItemSpace(space);
        dayWheel.setItemSpace(space);
    }

    public void setLabelColor(int color) {
        for (TextView label : labels) {
            label.setTextColor(color);
        }
    }

    public void setLabelTextSize(float size) {
        for (TextView label : labels) {
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
