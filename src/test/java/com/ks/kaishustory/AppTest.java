package com.ks.kaishustory;

import android.app.Application;

import com.ks.apiserver.ApiServer;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.network.shopping.net.KsShoppingApiManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the job tests share: the API server replacement, started for the test class, and for each test
 * the app's bound services answered and its Retrofit services pointed at that server.
 */
public abstract class AppTest {

    protected static ApiServer server;
    protected Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void hostApp() {
        app = RuntimeEnvironment.getApplication();
        StartApp.hostServices(app);
        KsApiManager.getInstance().initRetrofit();
        KsShoppingApiManager.getInstance().initRetrofit();
    }

    /** A test's screens stay open (Android would destroy them): the next test's app, as a new process, starts a bus of its own that they don't hear. */
    @After
    public void newBus() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** Signs this seed user in, as the log-in screens do once the server has answered. */
    protected static void signIn(String userid) {
        MasterUser user = new MasterUser();
        user.userid = userid;
        LoginController.setLogined(user, true);
    }
}
