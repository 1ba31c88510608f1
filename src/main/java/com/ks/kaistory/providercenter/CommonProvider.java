/*
 * ARouter provider interface through which other modules can read the home page tab index.
 */
package com.ks.kaistory.providercenter;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface CommonProvider extends IProvider {

    /**
     * 获取首页下标
     */
    int getMainTabIndex();

}
