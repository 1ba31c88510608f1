// Stand-in for the shop's express-company picker of the maker's WheelPicker fork (com.aigestudio.wheelpicker): one
// text wheel with the date pickers' styling calls.
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.view.WheelCrossPicker;

public class ShoppingWheelExpressPicker extends WheelCrossPicker {

    public ShoppingWheelExpressPicker(Context context) {
        super(context);
    }

    public ShoppingWheelExpressPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabelColor(int color) {
    }

    public void setLabelTextSize(float size) {
    }
}
