package com.ks.kaishustory.homepage.ui.fragment;

import android.view.View;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.event.YouzanHasBackEvent;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import org.greenrobot.eventbus.Subscribe;

public class ShoppingFragment extends AbstractFatherFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_shopping_layout;
    }

    @Override
    protected String getTitleStr() {
        return "商城";
    }

    @Override
    protected String getUmengPageName() {
        return "商城";
    }

    @Override
    protected void initView(View hview) {
        BusProvider.getInstance().register(this);
    }

    @Subscribe
    public void onYouzanBackEvent(YouzanHasBackEvent event) {
        initPage = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * True once a Youzan page has been opened; blocks further opens until the back event resets
     * it.
     */
    private boolean initPage;
    
    public void startActivity(String url) {
        LogUtil.d("youzanurl " + url);
        if ("app://mall".equals(url)) {
            KsRouterHelper.shoppingHomePage();
        } else {
            if (!initPage) {
                initPage = true;
                KsRouterHelper.youzan(url);
            }
        }
    }
}
