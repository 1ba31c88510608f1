/*
 * A NineGridView that only forwards its two constructors and adds nothing else.
 */
package com.ks.kaishustory.view.shopping;

import android.content.Context;
import android.util.AttributeSet;

import com.ks.kaishustory.view.NineGridView;

/**
 * 售后申请页的凭证图片网格
 */
public class ShoppingNineGridView extends NineGridView {

    public ShoppingNineGridView(Context context) {
        super(context);
    }

    public ShoppingNineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
