package com.ks.kaishustory.homepage.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.utils.SPUtils;

/**
 * 哄睡提示弹窗activity
 */

public class CoaxSleepTipActivity extends KSAbstractActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        WindowManager.LayoutParams params =getWindow().getAttributes();
        // FLAG_DIM_BEHIND must be set for dimAmount to apply; 0.8 darkens most of the screen
        // behind the dialog.
        params.dimAmount=0.8f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);

        ImageView mCloseIv = (ImageView) findViewById(R.id.iv_back);
        TextView mIKnowTv = (TextView) findViewById(R.id.tv_iknow);

        mCloseIv.setOnClickListener(this);
        mIKnowTv.setOnClickListener(this);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_coaxsleep;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getTitleName() {
        return "哄睡dialog";
    }

    @Override
    protected String getUmPageName() {
        return "哄睡dialog";
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the slide-bottom animations replace the default exit
        // transition.
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.iv_back || i == R.id.tv_iknow) {
            SPUtils.put("first_enter_coaxsleep", false);
            finish();
        }
    }

}
