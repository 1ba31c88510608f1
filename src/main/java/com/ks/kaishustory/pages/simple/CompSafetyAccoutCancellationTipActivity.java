/*
 * Shows a notice screen for account cancellation that has no Back exit. Tapping tv_cancel logs off
 * an active login and then routes to main tab 4. The screen finishes immediately after starting
 * the request. Each time the screen resumes, it clears the base class flag accountCancellationObj.
 */
package com.ks.kaishustory.pages.simple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.TokenBean;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.userinfocenter.net.LogOutConsumer;

public class CompSafetyAccoutCancellationTipActivity extends KSAbstractActivity{

    private TextView tv_cancel;
    private TextView tv_content;

    public CompSafetyAccoutCancellationTipActivity() {
    }

    /**
     * Adds NEW_TASK when the context is not an Activity, which Android requires for startActivity
     * from such contexts.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CompSafetyAccoutCancellationTipActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared on every resume, not only on the first display.
        KSAbstractActivity.accountCancellationObj=false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_accout_cancellation;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_content=findViewById(R.id.tv_content);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tab switch happens only inside the logoff callback. When no one is logged
                // in, the screen simply finishes and no navigation happens.
                if (LoginController.isLogined()) {
                    LoginController.logOffAndGenerateToken(new LogOutConsumer() {
                        @Override
                        public void accept(PublicUseBean<TokenBean> baseResp) throws Exception {
                            super.accept(baseResp);
                            KsRouterHelper.mainTab(4);
                        }
                    });
                }
                finish();
            }
        });
    }

    @Override
    protected String getUmPageName() {
        return null;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getTitleName() {
        return null;
    }



    /**
     * Back is swallowed, so tv_cancel is the only way out.
     */
    @Override
    public void onBackPressed() {
    }

}
