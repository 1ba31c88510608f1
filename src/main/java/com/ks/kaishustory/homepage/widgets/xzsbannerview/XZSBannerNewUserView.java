/*
 * XZSBannerView that shows two rows at a time. Both constructors pass a show count of 2 to the
 * base class.
 */
package com.ks.kaishustory.homepage.widgets.xzsbannerview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 新用户的小知识轮播：一次显示两行
 */
public class XZSBannerNewUserView extends XZSBannerView {

    public XZSBannerNewUserView(Context context) {
        this(context, null);
    }

    public XZSBannerNewUserView(Context context, AttributeSet attrs) {
        super(context, attrs, 2);
    }
}
