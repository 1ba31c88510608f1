/*
 * Describes the login screen's view and presenter. The presenter fetches a login tip for a type,
 * requests an SMS code, and logs in by mobile code, WeChat or Huawei. WeChat and Huawei each have
 * two entries: one that takes an Activity and one that takes a prepared form parameter. A view
 * must handle the dialog, login errors and login success. The code-sent, countdown, tip and
 * bind-mobile-page callbacks default to no-ops.
 */
package com.ks.kaishustory.login.presenter.view;

import android.app.Activity;

import com.ks.kaishustory.bean.LoginTypeBeanData;
import com.ks.kaishustory.bean.LoginformParamHuawei;
import com.ks.kaishustory.bean.LoginformParamWeixin;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.login.data.bean.CheckLoginResult;

public interface LoginContract {

    interface LoginView {

        void showLoadingDlg();
        void closeLoadingDlg();

        default void onValidateCodeSendSuccess(){

        }

        default void onTimerFinish() {

        }

        default void onTimerTick(long millisUntilFinished){}

        default void onGetLoginTipSuccess(LoginTypeBeanData loginTypeBeanData) {

        }

        void onLoginError(String errMsg);

        /**
         * Success carries the user together with the mobile number and an int login type. This
         * interface does not define what each type value means.
         */
        void onLoginSuccess(MasterUser masterUser,String mobile, int loginType);

        default void onShowBindMobilePage(CheckLoginResult result, int action) {

        }

    }


    interface LoginPresenter {

        /**
         * 获取登录提示语
         */
        void getLoginTip(int type);

        /**
         * 获取验证码
         * @param phone 手机号
         */
        void getValidateCode(String phone);

        /**
         * 登录
         * @param phone 手机号
         * @param code 验证码
         */
        void loginByMobile(String phone, String code);

        /**
         * 微信直接登录
         */
        void doWechatAuthAndLogin(Activity _activity);

        void loginWechat(LoginformParamWeixin weixin);

        void doHuaweiAuthAndLogin(Activity activity);

        void loginHuaWei(LoginformParamHuawei huawei);
    }

}
