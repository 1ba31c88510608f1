// Stand-in for the year-and-month picker of the maker's WheelPicker fork (com.aigestudio.wheelpicker): the date
// picker without its day wheel; the listener hears "year-month".
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

public class OnlyYearMonthWheelDatePicker extends WheelDatePicker {

    public OnlyYearMonthWheelDatePicker(Context context) {
        this(context, null);
    }

    public OnlyYearMonthWheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        dayWheel.setVisibility(GONE);
        getChildAt(getChildCount() - 1).setVisibility(GONE);
    }

    @Override
    protected String formatDate() {
        return year + "-" + month;
    }
}
