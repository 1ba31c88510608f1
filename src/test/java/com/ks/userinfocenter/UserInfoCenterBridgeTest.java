/*
 * Registers the test itself on the BusProvider bus to catch LoginOrOutEvent, and checks that
 * UserInfoCenterBridge follows LoginController's sign-in state.
 */
package com.ks.userinfocenter;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.userinfocenter.event.LoginOrOutEvent;
import com.ks.userinfocenter.net.LogOutConsumer;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserInfoCenterBridgeTest {

    private LoginOrOutEvent received;

    /**
     * The default thread mode delivers on the posting thread, so received is set before accept
     * returns.
     */
    @Subscribe
    public void onEvent(LoginOrOutEvent event) {
        received = event;
    }

    private static MasterUser user(String id) {
        MasterUser user = new MasterUser();
        user.userid = id;
        return user;
    }

    @Test
    public void logOutTellsWhichUserLeft() throws Exception {
        BusProvider.getInstance().register(this);
        try {
            LoginController.setLogined(user("1002"), true);
            assertTrue(UserInfoCenterBridge.isLogined());
            // Made while user 1002 is signed in and accepted after sign-out, yet the event still
            // names 1002; a consumer made while nobody is signed in reports -1.
            LogOutConsumer consumer = new LogOutConsumer();
            LoginController.setLogined(null, false);
            consumer.accept(null);
            assertEquals("1002", received.userid);
            assertFalse(UserInfoCenterBridge.isLogined());

            new LogOutConsumer().accept(null);
            assertEquals("-1", received.userid);
        } finally {
            // Unregistering in finally keeps this instance off the bus for later tests even when
            // an assertion fails.
            BusProvider.getInstance().unregister(this);
        }
    }

    @Test
    public void forceBindUserIdOnlyWhileLoggedOut() {
        LoginController.setLogined(null, false);
        // The forced id is returned only while logged out; after signing in as 1003 both getters
        // give the user's id.
        UserInfoCenterBridge.setUserIdForForceBind("77");
        assertEquals("77", UserInfoCenterBridge.getUserid());

        LoginController.setLogined(user("1003"), true);
        assertEquals("1003", UserInfoCenterBridge.getUserid());
        assertEquals("1003", UserInfoCenterBridge.getMasterUserId());
    }
}
