/*
 * Runs WeChat login through the Umeng social SDK in two authorization stages and then sends the
 * returned WeChat profile to the server. weChatLogin stores the activity, an optional callback and
 * the first-guide flag in static fields, because the static listeners that run later read them
 * from there. umAuthListener1 handles the OAuth verify result and asks for the platform profile.
 * umAuthListener2 builds the login form and calls loginByWechat, using innerLoginCallback when no
 * callback was passed. clearStaticAcitivity resets the activity and callback fields, and the next
 * weChatLogin sets them again.
 */
package com.ks.kaishustory.utils;

import android.content.Intent;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AESPublicBean;
import com.ks.kaishustory.bean.LoginformParamWeixin;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.MasterUserData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.userinfocenter.event.LoginOrOutEvent;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.login.ui.activity.FillInUserInfoActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

/**
 * 微信登录相关工具类
 */
public class WechatLoginUtils {

    /**
     * Shared by every listener below, so if two logins overlap, the later call's activity and
     * callback replace the earlier ones.
     */
    private static KSAbstractActivity staticActivity = null;
    private static StringCallbackRequestCall staticCallback = null;
    /**
     * Not reset by clearStaticAcitivity, so it keeps the value from the last weChatLogin call.
     */
    private static boolean isFromFirstGuide;

    /**
     * A null activity stops the login with a toast before any static field changes. Otherwise the
     * fields are overwritten before the SDK is touched, so the listeners see this call's values.
     */
    public static void weChatLogin(KSAbstractActivity paramActivity, StringCallbackRequestCall paramCallback, boolean _isFromFirstGuide) {
        if (paramActivity == null) {
            ToastUtil.showMessage("传递参数有问题");
            return;
        }
        staticActivity = paramActivity;
        staticCallback = paramCallback;
        isFromFirstGuide = _isFromFirstGuide;

        // If the SDK instance is null, nothing further happens and no message is shown, but the
        // static fields stay set.
        UMShareAPI umShareAPI = UMShareAPI.get(KaishuApplication.getContext());
        if (umShareAPI != null) {
            SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
            final boolean installWeixin = umShareAPI.isInstall(staticActivity, platform);
            if (installWeixin) {
                // The loading dialog is shown only when WeChat is installed, and only
                // umAuthListener1's callbacks dismiss it.
                staticActivity.showLoadingDialog();
                umShareAPI.doOauthVerify(staticActivity, platform, umAuthListener1);
            } else {
                ToastUtil.showMessage("请安装微信客户端");
            }
        }
    }

    /**
     * First stage: it reacts to the OAuth verify result and, on success, chains into the profile
     * request handled by umAuthListener2.
     */
    private static UMAuthListener umAuthListener1 = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            ToastUtil.showMessage("微信登录中...");
            UMShareAPI umShareAPI = UMShareAPI.get(KaishuApplication.getContext());
            if (umShareAPI != null && staticActivity != null) {
                umShareAPI.getPlatformInfo(staticActivity, platform , umAuthListener2);
                // The dialog is dismissed right after the profile request is issued, not when it
                // returns. If staticActivity has been cleared, the request is not made at all.
                staticActivity.dismissLoadingDialog();
            }

        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            if (staticActivity != null){
                staticActivity.dismissLoadingDialog();
            }
            ToastUtil.showMessage("微信认证失败");
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            if (staticActivity != null){
                staticActivity.dismissLoadingDialog();
            }
            ToastUtil.showMessage("取消微信认证");
        }
    };

    /**
     * Second stage: it receives the WeChat profile map and turns it into the server login request.
     */
    private static UMAuthListener umAuthListener2 = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A null profile map ends the flow silently, with no toast and no request.
            if (data != null) {
                String unionId = data.get("unionid");
                String openId = data.get("openid");
                String nickName = data.get("nickname");
                String sex = data.get("sex");
                String country = data.get("country");
                String province = data.get("province");
                String city = data.get("city");
                String language = data.get("language");
                String headImg = data.get("headimgurl");

                LoginformParamWeixin loginformParamWeixin = new LoginformParamWeixin();
                loginformParamWeixin.setOpenid(openId);
                loginformParamWeixin.setNickname(nickName);
                loginformParamWeixin.setSex(sex);
                loginformParamWeixin.setProvince(province);
                loginformParamWeixin.setCity(city);
                loginformParamWeixin.setCountry(country);
                loginformParamWeixin.setHeadimgurl(headImg);
                loginformParamWeixin.setUnionid(unionId);
                loginformParamWeixin.setLanguage(language);

                // The stored baby sex is read from preferences, with "1" used when nothing is
                // stored, and is sent alongside the WeChat fields.
                String baby_sex = (String) SPUtils.get("sex_baby_1", "1");
                // A caller-supplied callback replaces innerLoginCallback completely, so the login
                // handling below runs only when weChatLogin got a null callback.
                HttpRequestHelper.loginByWechat(loginformParamWeixin, baby_sex, staticCallback == null ? innerLoginCallback : staticCallback);
            }
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // No dialog dismissal is needed here, because umAuthListener1.onComplete already
            // dismissed it before this stage began.
            ToastUtil.showMessage("微信认证失败");
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtil.showMessage("取消微信认证");
        }
    };


        /**
         * The response is parsed as an AESPublicBean, its result.data is decrypted, and the
         * plaintext is parsed as MasterUserData. It returns null when the outer envelope fails and
         * userdata otherwise, even when the inner parse failed.
         */
        private static StringCallbackRequestCall innerLoginCallback = new StringCallbackRequestCall() {
        @Override
        public PublicUseBean onResponse(RequestCall requestcall, String s, int id) {
            AESPublicBean publicbean = AESPublicBean.parse(s);
            if (publicbean != null && publicbean.result != null && publicbean.errcode == 0) {
                //需要对result 进行一层解密
                String datadecode = CommonNetRepUtil.aesDecoderResponse(publicbean.result.data);
                MasterUserData userdata = MasterUserData.parse(datadecode);

                if (userdata != null && userdata.result != null && userdata.errcode == 0) {
                    MasterUser user = userdata.result.user;
                    if (user != null) {
                        ToastUtil.toast("登录成功");
                        // Records login platform code 2 in PrefStore as soon as a user object is
                        // present, before the activity check below.
                        PrefStore.getInstance().setCurrentLoginPlatForm(2);
                    } else {
                        return userdata;
                    }

                    // With no activity left, it returns after the toast and platform record but
                    // before setLogined, so the user is not marked as logged in.
                    if (staticActivity == null) {
                        return userdata;
                    }

                    // On a first login the user is stored with the second argument false and sent
                    // to fill in their profile. The current screen closes only when the login did
                    // not start from the first guide.
                    if (user.isfirst()) { // 第一次登录，需要去完善资料
                        KaishuApplication.setLogined(user, false);
                        Intent filIntent = new Intent(staticActivity, FillInUserInfoActivity.class);
                        filIntent.putExtra("is_from_first_guide", isFromFirstGuide);
                        staticActivity.startActivity(filIntent);
                        if (!isFromFirstGuide) {
                            staticActivity.finish();
                        }
                    } else { // 不是第一次，登录一下
                        // On a returning login the user is stored with true and a LoginOrOutEvent
                        // is posted. The first guide then moves on to MainTabActivity, while other
                        // entry points just close the screen.
                        KaishuApplication.setLogined(user, true);
                        BusProvider.getInstance().post(new LoginOrOutEvent());
                        if (isFromFirstGuide) {
                            CommonUtils.startActivity(MainTabActivity.class, staticActivity);
                        } else {
                            staticActivity.finish();
                        }
                    }
                }
                return userdata;
            }
            return null;
        }
    };


    /**
     * Drops the references to the activity and callback, so later listener callbacks find
     * staticActivity null and skip their activity work.
     */
    public static void clearStaticAcitivity(){
        staticActivity = null;
        staticCallback = null;
    }
}
