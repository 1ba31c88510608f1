/*
 * XZSBannerView that shows three rows at a time. Both constructors pass a show count of 3 to the
 * base class.
 */
package com.ks.kaishustory.homepage.widgets.xzsbannerview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 老用户的小知识轮播：一次显示三行
 */
public class XZSBannerOldUserView extends XZSBannerView {

    public XZSBannerOldUserView(Context context) {
        this(context, null);
    }

    public XZSBannerOldUserView(Context context, AttributeSet attrs) {
        super(context, attrs, 3);
    }
}
