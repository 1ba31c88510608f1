/*
 * ARouter service contract through which the home screen reports its current tab index.
 */
package com.ks.kaishustory.provide;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 主页切换tab时告知其他模块当前的tab位置
 */
public interface MainTabIndexProvide extends IProvider {

    void currentMainTabIndex(int index);
}
