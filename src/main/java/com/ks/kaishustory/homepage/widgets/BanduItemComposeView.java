/*
 * Compound row of a state icon and a caption. All three constructors lead to init, which inflates
 * the layout into this view and keeps both children; after that, setText and setChecked only
 * restyle them.
 */
package com.ks.kaishustory.homepage.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ks.kaishustory.app.R;

public class BanduItemComposeView extends RelativeLayout {
    private ImageView iv_state;
    private TextView tv_des;

    public BanduItemComposeView(Context context) {
        this(context, null);
    }


    public BanduItemComposeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public BanduItemComposeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the parent attaches the layout directly and returns this view, so the
        // children are looked up inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_bandu_composeview, this);
        iv_state = (ImageView) view.findViewById(R.id.iv_state);
        tv_des = (TextView) view.findViewById(R.id.tv_des);
    }

    public void setText(String str) {
        tv_des.setText(str);
    }

    /**
     * Checked shows the selected icon with the yellow color resource, and unchecked shows the
     * unselected icon with a fixed grey. Repeated calls just reapply one of the two looks.
     */
    public void setChecked(boolean checked) {
        if (checked) {
            iv_state.setImageResource(R.drawable.recordbegin_select_2x);
            tv_des.setTextColor(getResources().getColor(R.color.colorYellow));
        } else {
            iv_state.setImageResource(R.drawable.recordbegin_unselect_2x);
            tv_des.setTextColor(Color.parseColor("#9B9B9B"));
        }
    }
}
