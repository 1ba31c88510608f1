package com.ks.userinfocenter;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.userinfocenter.event.LoginOrOutEvent;
import com.ks.userinfocenter.net.LogOutConsumer;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserInfoCenterBridgeTest {

    private LoginOrOutEvent received;

    @Subscribe
    public void onEvent(LoginOrOutEvent event) {
        received = event;
    }

    @Test
    public void loginStateSurvivesRestart() throws Exception {
        LoginController.setLogined(JSON.parseObject("{\"userid\":\"1001\"}", MasterUser.class), true);

        //重启：内存里的登录状态丢掉，只剩本地保存的
        Field loaded = LoginController.class.getDeclaredField("loaded");
        loaded.setAccessible(true);
        loaded.set(null, false);

        assertTrue(UserInfoCenterBridge.isLogined());
        assertEquals("1001", UserInfoCenterBridge.getMasterUserId());
        assertEquals("1001", UserInfoCenterBridge.getUserid());
    }

    @Test
    public void logOutTellsWhichUserLeft() throws Exception {
        BusProvider.getInstance().register(this);
        try {
            LoginController.setLogined(JSON.parseObject("{\"userid\":\"1002\"}", MasterUser.class), true);
            LogOutConsumer consumer = new LogOutConsumer();
            LoginController.setLogined(null, false);
            consumer.accept(null);
            assertEquals("1002", received.userid);
            assertFalse(UserInfoCenterBridge.isLogined());

            new LogOutConsumer().accept(null);
            assertEquals("-1", received.userid);
        } finally {
            BusProvider.getInstance().unregister(this);
        }
    }
}
