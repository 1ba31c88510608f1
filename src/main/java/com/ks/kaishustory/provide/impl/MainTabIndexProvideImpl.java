/*
 * Keeps the last reported main tab index in a static field, so getCurrentIndex sees it whichever
 * instance received the report; it reads 0 until one arrives.
 */
package com.ks.kaishustory.provide.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks.kaishustory.provide.MainTabIndexProvide;

/**
 * 记住主页当前的tab位置，供其他模块读取
 */
@Route(path = "/ks_main_center/main_tab_index")
public class MainTabIndexProvideImpl implements MainTabIndexProvide {

    private static int sCurrentIndex;

    public static int getCurrentIndex() {
        return sCurrentIndex;
    }

    @Override
    public void currentMainTabIndex(int index) {
        sCurrentIndex = index;
    }

    /**
     * No initialization is needed, since the index lives in the static field.
     */
    @Override
    public void init(Context context) {
    }
}
