/*
 * Shows a strip of three after-sale notes. Only the two-argument constructor, the one used for XML
 * inflation, inflates the layout, fills in the three default texts and installs a click handler
 * that passes the code 100_pk to the hosting activity's button_click_PT.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;

/**
 * 售后说明条
 */

public class ShoppingAfterSaleTipView extends LinearLayout {

    private TextView tv_text1;
    private TextView tv_text2;
    private TextView tv_text3;



    /**
     * Builds the view without inflating any layout, so the three text fields stay null.
     */
    public ShoppingAfterSaleTipView(Context context) {
        super(context);
    }

    public ShoppingAfterSaleTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);


        LayoutInflater.from(context).inflate(R.layout.shopping_after_sale_tip,this,true);
        // Centers the inflated row inside this LinearLayout.
        setGravity(Gravity.CENTER);
        tv_text1 = findViewById(R.id.tv_text1);
        tv_text2 = findViewById(R.id.tv_text2);
        tv_text3 = findViewById(R.id.tv_text3);

        setBackgroundColor(Color.parseColor("#fcfcfc"));

        setInfo("极速发货","7天无理由退换","售后实时处理");

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes the view is hosted by ShoppingProductDetailActivity, because getContext
                // is cast to that type.
                ShoppingProductDetailActivity context = (ShoppingProductDetailActivity) getContext();
                if(context!=null)
                    context.button_click_PT("100_pk");
            }
        });

    }

    public ShoppingAfterSaleTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    private void setInfo(String tv1,String tv2,String tv3){
        // This guard covers views built by the other two constructors, where nothing was inflated
        // and the TextViews are null.
        if(tv_text1 ==null)
            return;
        tv_text1.setText(tv1);
        tv_text2.setText(tv2);
        tv_text3.setText(tv3);
    }

    /**
     * Clears all three texts, with the same guard against an uninflated view.
     */
    private void reset(){
        if(tv_text1 ==null)
            return;
        tv_text1.setText("");
        tv_text2.setText("");
        tv_text3.setText("");
    }


}
