package com.ks.kaishustory.homepage.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.homepage.ui.fragment.GiftHatFragment;
import com.ks.kaistory.providercenter.router.RouterPath;

/**
 * The morning call's gift hats: hosts GiftHatFragment.
 */
@Route(path = RouterPath.Home.GiftHat)
public class GiftHatActivity extends KSAbstractActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, new GiftHatFragment())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment first sends the chosen gift and closes the page when that is done.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (fragment instanceof GiftHatFragment) {
            ((GiftHatFragment) fragment).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // 返回 in the title bar sends the chosen gift as the back key does
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
            return;
        }
        super.onClick(v);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_gift_hat;
    }

    @Override
    protected String getTitleName() {
        return "礼帽";
    }

    @Override
    protected String getUmPageName() {
        return "礼帽";
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }
}
