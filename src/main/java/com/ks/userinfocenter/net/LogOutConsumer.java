/*
 * An RxJava Consumer that posts a logout LoginOrOutEvent on BusProvider when the new-token
 * response arrives.
 */
package com.ks.userinfocenter.net;

import android.text.TextUtils;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.TokenBean;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.ks.userinfocenter.event.LoginOrOutEvent;

import io.reactivex.functions.Consumer;

/**
 * 退出登录并拿到新token后的处理：通知各页面登录状态已变。
 * 在退出前创建，记下退出的用户id，没有登录用户时为 "-1"
 */
public class LogOutConsumer implements Consumer<PublicUseBean<TokenBean>> {

    private final String userid;

    public LogOutConsumer() {
        String id = UserInfoCenterBridge.getMasterUserId();
        userid = TextUtils.isEmpty(id) ? "-1" : id;
    }

    @Override
    public void accept(PublicUseBean<TokenBean> tokenBean) throws Exception {
        // The TokenBean payload is not read; only the userid captured in the constructor is sent.
        BusProvider.getInstance().post(new LoginOrOutEvent(userid));
    }
}
