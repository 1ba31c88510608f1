/*
 * Shows a full-screen swipe guide of two images followed by a page inflated from pager_four, whose
 * button opens the main tab screen and closes the guide.
 */
package com.ks.kaishustory.activity.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.GuideContoler;
import com.ks.kaishustory.utils.GuideContoler.ShapeType;

public class FirstInstallGuideActivity extends KSAbstractActivity {

    @Override
    protected String getTitleName() {
        return "";
    }

    @Override
    protected String getUmPageName() {
        return "引导页";
    }

    @Override
    protected boolean isStatusBar() {
        return false;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void setContentViewBefore() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        GuideContoler contoler = new GuideContoler(FirstInstallGuideActivity.this);
        int[] imgIds = new int[]{R.drawable.guide_1, R.drawable.guide_2};
        // The button is looked up on this inflated view, so pager_four must contain btn_go_main.
        // The view is passed to init together with the image ids.
        View view = LayoutInflater.from(FirstInstallGuideActivity.this).inflate(R.layout.pager_four, null);
        // Page indicators are turned off and the shape type is set before init builds the pages.
        contoler.setIndicatorsShow(false);
        contoler.setmShapeType(ShapeType.RECT);
        contoler.init(imgIds, view);
        view.findViewById(R.id.btn_go_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.startActivity(MainTabActivity.class,FirstInstallGuideActivity.this.context);
                FirstInstallGuideActivity.this.finish();
            }
        });
    }
}
