package com.ks.kaishustory.ui.activity;

import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ks.kaishustory.provide.MainTabIndexProvide;

/**
 * What ARouter's annotation processor makes for MainTabActivity's @Autowired field (the build runs
 * no annotation processor): ARouter.inject(activity) finds it by this name.
 */
public class MainTabActivity$$ARouter$$Autowired implements ISyringe {

    @Override
    public void inject(Object target) {
        MainTabActivity substitute = (MainTabActivity) target;
        substitute.mainTabIndexProvide = (MainTabIndexProvide) ARouter.getInstance().build("/ks_main_center/main_tab_index").navigation();
    }
}
