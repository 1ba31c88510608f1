/*
 * Runs a three-step WeChat authorization chain through the UMeng SDK. weChatModify stores the
 * activity and callback in static fields and shows the loading dialog. It then deletes any
 * existing WeChat authorization, with umAuthListener5 handling the result. On success,
 * umAuthListener5 starts a new authorization handled by umAuthListener1, which asks for the user's
 * profile through umAuthListener2. The static fields carry the activity between these asynchronous
 * callbacks until clearStaticAcitivity resets them.
 */
package com.ks.kaishustory.utils;

import android.widget.Toast;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.LoginformParamWeixin;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class ModifyWechatUtils {

    /**
     * Every listener reads this field, because they are static and have no other way to reach the
     * caller.
     */
    private static KSAbstractActivity staticActivity;
    private static StringCallbackRequestCall staticCallback;

    public static void weChatModify(KSAbstractActivity mActivity, StringCallbackRequestCall mCallback) {
        // A null activity shows an error toast and returns before either static field is touched.
        if (mActivity == null) {
            ToastUtil.showMessage("传递参数有问题");
            return;
        }

        // These fields are stored before any SDK call, since the listeners read them later and
        // asynchronously.
        staticActivity = mActivity;
        staticCallback = mCallback;
        UMShareAPI umShareAPI = UMShareAPI.get(KaishuApplication.getContext());
        if (umShareAPI == null) {
            return;
        }
        SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
        // If WeChat is not installed, the chain never starts and a toast asks the user to install
        // it.
        if (umShareAPI.isInstall(staticActivity, SHARE_MEDIA.WEIXIN)) {
            // The listeners dismiss this dialog on any error or cancel in steps one and two, or
            // once step two completes.
            staticActivity.showLoadingDialog();
            if (umAuthListener5 != null) {
                // Removing the stored authorization first means the doOauthVerify in step one's
                // completion starts without a cached grant.
                umShareAPI.deleteOauth(staticActivity, platform, umAuthListener5);
            }
        } else {
            ToastUtil.showMessage("请安装微信客户端");
        }
    }

    /**
     * Sets both static fields back to null, so the listeners no longer reach the earlier activity.
     */
    public static void clearStaticAcitivity() {
        staticActivity = null;
        staticCallback = null;
    }

    /**
     * Step one of the chain handles the result of removing the old authorization.
     */
    private static UMAuthListener umAuthListener5 = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            UMShareAPI umShareAPI = UMShareAPI.get(KaishuApplication.getContext());
            if (umShareAPI == null) {
                return;
            }
            if (umAuthListener1 != null) {
                umShareAPI.doOauthVerify(staticActivity, share_media, umAuthListener1);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            if (staticActivity != null) {
                staticActivity.dismissLoadingDialog();
            }
            ToastUtil.showMessage("微信认证失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            if (staticActivity != null) {
                staticActivity.dismissLoadingDialog();
            }
            ToastUtil.showMessage("取消微信认证");
        }
    };

    /**
     * Step two handles the fresh authorization and leads to the profile request.
     */
    private static UMAuthListener umAuthListener1 = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            UMShareAPI umShareAPI = UMShareAPI.get(KaishuApplication.getContext());
            if (umShareAPI == null) {
                return;
            }
            if (staticActivity != null) {
                // The profile is requested and the dialog is dismissed right away, so step three
                // runs with no loading shown. If the activity was cleared, the chain stops here.
                umShareAPI.getPlatformInfo(staticActivity, share_media, umAuthListener2);
                staticActivity.dismissLoadingDialog();
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            if (staticActivity != null) {
                staticActivity.dismissLoadingDialog();
            }
            ToastUtil.showMessage("微信认证失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            if (staticActivity != null) {
                staticActivity.dismissLoadingDialog();
            }
            ToastUtil.showMessage("取消微信认证");
        }
    };

    /**
     * Step three receives the WeChat profile fields as a string map.
     */
    private static UMAuthListener umAuthListener2 = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // A null map ends the chain without any message.
            if (map == null) {
                return;
            }

            // A key missing from the map yields null, and that null is passed through unchanged.
            String unionid = map.get("unionid");
            String openid = map.get("openid");
            String nickname = map.get("nickname");
            String sex = map.get("sex");
            String country = map.get("country");
            String province = map.get("province");
            String city = map.get("city");
            String language = map.get("language");
            String headimgurl = map.get("headimgurl");
            LoginformParamWeixin paramWeixin = new LoginformParamWeixin();
            paramWeixin.setOpenid(openid);
            paramWeixin.setNickname(nickname);
            paramWeixin.setSex(sex);
            paramWeixin.setProvince(province);
            paramWeixin.setCity(city);
            paramWeixin.setCountry(country);
            paramWeixin.setHeadImgUrl(headimgurl);
            paramWeixin.setUnionId(unionid);
            paramWeixin.setLanguage(language);

            String selected_gender = (String) SPUtils.get("key_selected_gender", "1");
            // Only the unionid moves on from this point.
            modifyPhone(unionid);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // The dialog was already dismissed in step two, so this handler only shows a long
            // toast through the application context.
            Toast.makeText(KaishuApplication.getContext(), "微信认证失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            ToastUtil.showMessage("取消微信认证");
        }
    };

    private static void modifyPhone(String unionid) {
    }

}
