/*
 * A typed ConvenientBanner that adds no behaviour. Its two constructors forward to the banner's,
 * so it can be created in code or inflated from XML.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;

import com.bigkoo.convenientbanner.ConvenientBanner;

/**
 * 教务处老师介绍的轮播容器
 */
public class ConvenientContainer<T> extends ConvenientBanner<T> {

    public ConvenientContainer(Context context) {
        super(context);
    }

    public ConvenientContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
