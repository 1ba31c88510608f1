/*
 * Inflates a small info panel for cycle purchases whose text is set through setInfo, and opens the
 * cycle-buy introduction dialog when any part of the panel is tapped.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.pages.shopping.shoppingdialog.ShoppingCycleBuyIntroduceDialog;

public class ShoppingCycleBuyProcessInfoView extends RelativeLayout {

    private TextView tv_top;

    public ShoppingCycleBuyProcessInfoView(Context context) {
        super(context);
    }

    public ShoppingCycleBuyProcessInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor inflates the layout and wires the click; the click casts the
        // context to Activity, so the view must be created with an Activity context.
        LayoutInflater.from(context).inflate(R.layout.shopping_cycle_buy_process_info_view, this, true);
        tv_top = (TextView) this.findViewById(R.id.tv_top);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShoppingCycleBuyIntroduceDialog.popCouponDialog((Activity) getContext());
            }
        });
    }

    public ShoppingCycleBuyProcessInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInfo(String info){
        // Ignored when the layout was never inflated, as happens after the other two constructors.
        if (tv_top != null){
            tv_top.setText(info);
        }
    }


}
