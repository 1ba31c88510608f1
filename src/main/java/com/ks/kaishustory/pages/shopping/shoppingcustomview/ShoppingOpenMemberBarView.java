/*
 * Shows a tappable bar on the shopping product detail page that sends the user to open a
 * membership. The two-argument constructor inflates the bar layout and makes the whole view the
 * click target. A click routes to the membership page and reports a button click to the hosting
 * product detail activity. setInfo fills the middle text.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

public class ShoppingOpenMemberBarView extends RelativeLayout {
    private TextView tv_middle;
    private TextView tv_right;
    public ShoppingOpenMemberBarView(Context context) {
        super(context);
    }

    public ShoppingOpenMemberBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.shopping_open_member_bar_view, this, true);
        tv_middle = findViewById(R.id.tv_middle);
        tv_right = findViewById(R.id.tv_right);

        // The listener sits on the whole layout rather than a child view, so a tap anywhere on the
        // bar opens the membership page.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                KsRouterHelper.openMember("shopping");
                // getContext() is cast to the product detail activity, so this bar expects to be
                // inflated inside that activity.
                ShoppingProductDetailActivity context = (ShoppingProductDetailActivity)getContext();
                if (context != null)
                    context.button_click_PT("year_vip");
            }
        });
    }

    public ShoppingOpenMemberBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Only the middle text is written here. The null check covers instances built with the one- or
     * three-argument constructors, which never look up tv_middle.
     */
    public void setInfo(String Content) {
        if (tv_middle != null) {
            tv_middle.setText(Content);
        }
    }
}
