/*
 * A full-screen first-run guide screen that offers phone login, WeChat login and, on the Huawei
 * channel, Huawei ID sign-in. While the views are built, it requests new-user home data, and the
 * callback sets isHaveNewUserHomeData. The "look around" button reads that flag to choose between
 * FillInUserInfoActivity and MainTabActivity. The activity joins the event bus in initView and
 * leaves it in onDestroy, and any LoginOrOutEvent closes it. Activity results are passed on to the
 * Huawei login helper.
 */
package com.ks.kaishustory.pages.firstenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.NewUserHomeBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.userinfocenter.event.LoginOrOutEvent;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.login.ui.activity.FillInUserInfoActivity;
import com.ks.kaishustory.login.ui.activity.LoginByPhoneActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.HuaweiIdLoginUtils;
import com.ks.kaishustory.utils.WechatLoginUtils;
import com.ks.kaishustory.view.IconFontTextview;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;
import java.util.TimeZone;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class FirstInstallGuideActivity extends KSAbstractActivity{
    private TextView tv_change;
    private IconFontTextview iftv_first,iftv_second,iftv_look_around;

    @Override
    protected String getUmPageName() {
        return "引导页";
    }

    /**
     * Starts false and is written only by the checkNewUserData callbacks. A tap on "look around"
     * before the response arrives therefore goes to the main tab.
     */
    private boolean isHaveNewUserHomeData;

    @Override
    protected boolean isStatusBar() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pager_four;
    }

    @Override
    protected void setContentViewBefore() {
        // Setting FLAG_FULLSCREEN as both value and mask hides the status bar without touching any
        // other window flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected String getTitleName() {
        return "";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // The request is sent before any view is bound, so its answer can arrive at any point
        // after this method returns.
        checkNewUserData();
        BusProvider.getInstance().register(this);
        tv_change = (TextView) findViewById(R.id.tv_change);
        iftv_first = (IconFontTextview) findViewById(R.id.iftv_first);
        iftv_second = (IconFontTextview) findViewById(R.id.iftv_second);
        iftv_look_around = (IconFontTextview) findViewById(R.id.iftv_look_around);
        // On the Huawei channel, tv_change becomes Huawei sign-in, iftv_first becomes phone login
        // and iftv_second becomes WeChat. Otherwise, tv_change is WeChat, iftv_second is hidden
        // and iftv_first stays phone login.
        if (HuaweiIdLoginUtils.isMatchHuaweiChannel()){
            tv_change.setText("华为登录");
            tv_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onActivityResult below forwards every result to this same helper.
                    HuaweiIdLoginUtils.signIn(FirstInstallGuideActivity.this,true);
                }
            });
            iftv_first.setVisibility(View.VISIBLE);
            iftv_second.setVisibility(View.VISIBLE);
            iftv_first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toLoginPhonePage();
                }
            });
            iftv_second.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WechatLoginUtils.weChatLogin(FirstInstallGuideActivity.this, null, true);
                }
            });
        }else {
            tv_change.setText("微信登录");
            iftv_second.setVisibility(View.GONE);
            iftv_first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toLoginPhonePage();
                }
            });
            tv_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only this WeChat path records guide_login_wechat. The WeChat button in the
                    // Huawei branch records no event.
                    AnalysisBehaviorPointRecoder.guide_login_wechat();
                    WechatLoginUtils.weChatLogin(FirstInstallGuideActivity.this, null, true);
                }
            });
        }
        iftv_look_around.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalysisBehaviorPointRecoder.guide_no_login_first();
                // With new-user data, this screen stays open under FillInUserInfoActivity and
                // closes later through onEventLoginOrOut. Without it, the main tab opens and this
                // screen finishes.
                if (isHaveNewUserHomeData) {
                    Intent loginIntent = new Intent(getContext(), FillInUserInfoActivity.class);
                    loginIntent.putExtra("is_from_first_guide",true);
                    loginIntent.putExtra("is_guide_nowlistenstory",true);
                    startActivity(loginIntent);
                }else {
                    CommonUtils.startActivity(MainTabActivity.class , getContext());
                    finish();
                }
            }
        });
    }
    private void checkNewUserData() {
        // Short display name of the device's default time zone, standard-time form (false means no
        // daylight saving). It is sent with the current epoch milliseconds.
        String tzDistply = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        HttpRequestHelper.getNewUserPageList(tzDistply, System.currentTimeMillis(), new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                super.onResponse(requestcall, response, id);
                NewUserHomeBean data = NewUserHomeBean.parse(response);
                // The flag becomes true only when all of these hold: the parse succeeded, errcode
                // is 0, result is non-null, and its list is non-null and non-empty.
                if (null != data && 0 == data.errcode && null != data.result) {
                    List<NewUserHomeBean.HomeListBean> homeListData = data.result.list;
                    if (null != homeListData && !homeListData.isEmpty()) {
                        isHaveNewUserHomeData = true;
                    }else {
                        isHaveNewUserHomeData = false;
                    }
                }else {
                    isHaveNewUserHomeData = false;
                }
                return data;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                e.printStackTrace();
                // A failed request counts as "no data", so "look around" falls back to the main
                // tab.
                isHaveNewUserHomeData = false;
            }
        });
    }

    /**
     * Marks the launch as coming from the guide, and leaves this activity open beneath the phone
     * login page.
     */
    private void toLoginPhonePage(){
        AnalysisBehaviorPointRecoder.guide_login_phone();
        Intent toMobileLoginIntent = new Intent(getContext(), LoginByPhoneActivity.class);
        toMobileLoginIntent.putExtra("is_from_first_guide",true);
        startActivity(toMobileLoginIntent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HuaweiIdLoginUtils.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Any login or logout event closes the guide, including one raised from a page launched here.
     */
    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent loginOrOutEvent) {
        finish();
    }
    @Override
    protected void onDestroy() {
        // Releases the Huawei helper and leaves the bus before the base class tears down.
        HuaweiIdLoginUtils.destroy();
        BusProvider.getInstance().unregister(this);
        super.onDestroy();

    }
}
