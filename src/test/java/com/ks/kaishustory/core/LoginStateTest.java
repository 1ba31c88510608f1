/*
 * Each test starts a LocalApiServer and only then rebuilds the Retrofit client, so the client
 * picks up that server's address; the server is stopped after each test. The test signs in, wipes
 * LoginController's static fields by reflection, checks the user is read back, then logs off
 * against a scripted token answer and wipes again.
 */
package com.ks.kaishustory.core;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.utils.TokenUtil;
import com.ks.userinfocenter.net.LogOutConsumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The signed-in user is kept in the app's preferences: after a restart (LoginController's memory
 * emptied) it is read back; after logging off it is gone and a fresh token is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginStateTest {

    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalApiServer();
        KsApiManager.getInstance().initRetrofit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What a new process sees: nothing of LoginController's memory is left. */
    private static void restart() throws Exception {
        // The names must match LoginController's static fields exactly, or getDeclaredField throws
        // NoSuchFieldException; primitive boolean fields get false, since a primitive can't take
        // null, and every other field gets null.
        for (String name : new String[]{"masterUser", "logined", "loaded"}) {
            Field f = LoginController.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, f.getType() == boolean.class ? (Object) false : null);
        }
    }

    @Test
    public void loginSurvivesRestartAndLogOffClearsIt() throws Exception {
        MasterUser user = new MasterUser();
        user.userid = "u42";
        user.setNickname("Ann");
        LoginController.setLogined(user, true);

        restart();
        assertTrue(LoginController.isLogined());
        assertEquals("u42", LoginController.getMasterUserId());
        assertEquals("Ann", LoginController.getMasterUser().getNickname());

        // Answers are keyed on the exact path without query, so this must equal the path the token
        // request uses.
        server.answer("/appinitservice/token/generate", "{\"errcode\":0,\"result\":{\"token\":\"guest-token\"}}");
        LoginController.logOffAndGenerateToken(new LogOutConsumer());
        // The token check is handed to CoreRequestTest.await as a condition instead of being
        // asserted straight after the log-off call.
        CoreRequestTest.await(() -> "guest-token".equals(TokenUtil.getToken()));

        restart();
        assertFalse(LoginController.isLogined());
        assertNull(LoginController.getMasterUser());
    }
}
