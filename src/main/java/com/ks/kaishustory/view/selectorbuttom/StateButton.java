/*
 * Builds a rounded background in code with one colour when disabled, another while pressed and a
 * third otherwise, plus white text. Because it runs after the super constructor, it overrides any
 * background and text colour set in XML.
 */
package com.ks.kaishustory.view.selectorbuttom;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * 按下、不可用时变色的圆角按钮
 */
public class StateButton extends AppCompatButton {

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A 20 dp corner radius in pixels, for example 60 at density 3.
        float radius = 20 * getResources().getDisplayMetrics().density;
        StateListDrawable states = new StateListDrawable();
        // A StateListDrawable uses the first entry that matches, so disabled is checked before
        // pressed and the empty set catches every other state.
        states.addState(new int[]{-android.R.attr.state_enabled}, shape(0xffdddddd, radius));
        states.addState(new int[]{android.R.attr.state_pressed}, shape(0xffd99a00, radius));
        states.addState(new int[]{}, shape(0xffffb400, radius));
        setBackground(states);
        setTextColor(0xffffffff);
    }

    private static GradientDrawable shape(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
