/*
 * Inflates a counter row with an add control, a subtract control and a count field, and exposes
 * each one through a getter. The view holds no count and attaches no listeners, so callers wire
 * the add and subtract behaviour and read or write the number through the returned EditText.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.physical_ecommerce.R;

//计数视图
public class ShoppingSKuBuyCountView extends FrameLayout {
    private TextView addView,subView;
    private EditText editText;
    public ShoppingSKuBuyCountView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout. With the one-argument constructor, all three
     * getters return null.
     */
    public ShoppingSKuBuyCountView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.shopping_skubuycount_view, this, true);

        addView=findViewById(R.id.add_view);
        subView=findViewById(R.id.sub_view);
        editText=findViewById(R.id.et_count);
    }

    public View getAddView() {
        return addView;
    }

    public View getSubView() {
        return subView;
    }

    public EditText getEdit(){
        return editText;
    }
}
