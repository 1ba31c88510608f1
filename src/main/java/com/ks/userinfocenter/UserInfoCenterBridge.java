/*
 * Static pass-throughs that give other modules the login user and login state held by
 * LoginController.
 */
package com.ks.userinfocenter;

import android.text.TextUtils;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.MasterUser;

/**
 * 用户中心对各模块给出的登录用户与登录状态；状态由 LoginController 保存在本地设置里，重启后仍在
 */
public class UserInfoCenterBridge {

    public static boolean isLogined() {
        return LoginController.isLogined();
    }

    public static MasterUser getMasterUser() {
        return LoginController.getMasterUser();
    }

    public static String getMasterUserId() {
        return LoginController.getMasterUserId();
    }

    /**
     * 已登录取登录用户id，否则取强制绑定手机号流程中的用户id
     */
    public static String getUserid() {
        if (isLogined()) {
            return getMasterUserId();
        }
        String userId = LoginController.getUserIdForForceBind();
        // Gives "" rather than null when the force-bind id is null or empty.
        return TextUtils.isEmpty(userId) ? "" : userId;
    }

    public static void setUserIdForForceBind(String userId) {
        LoginController.setUserIdForForceBind(userId);
    }
}
