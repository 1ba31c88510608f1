// Stand-in for the shop's date picker of the maker's WheelPicker fork (com.aigestudio.wheelpicker): the date
// picker limited to the dates from a first day to a last day.
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

public class ShoppingWheelDatePicker extends WheelDatePicker {

    private int startMonth = 1;
    private int endMonth = 12;
    private int startDay = 1;
    private int endDay = 31;

    public ShoppingWheelDatePicker(Context context) {
        super(context);
    }

    public ShoppingWheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setYearRange(int startYear, int endYear) {
        minYear = startYear;
        maxYear = endYear;
        refresh();
    }

    public void setMonthRange(int startYear, int endYear, int startMonth, int endMonth) {
        setYearRange(startYear, endYear);
        this.startMonth = startMonth;
        this.endMonth = endMonth;
        refresh();
    }

    public void setDayRange(int startYear, int endYear, int startMonth, int endMonth, int startDay, int endDay) {
        setMonthRange(startYear, endYear, startMonth, endMonth);
        this.startDay = startDay;
        this.endDay = endDay;
        refresh();
    }

    @Override
    protected int firstMonth(int y) {
        return y == minYear ? startMonth : 1;
    }

    @Override
    protected int lastMonth(int y) {
        return y == maxYear ? endMonth : 12;
    }

    @Override
    protected int firstDay(int y, int m) {
        return y == minYear && m == startMonth ? startDay : 1;
    }

    @Override
    protected int lastDay(int y, int m) {
        int last = super.lastDay(y, m);
        return y == maxYear && m == endMonth ? Math.min(endDay, last) : last;
    }
}
