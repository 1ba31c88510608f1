package com.ks.kaishustory;

import android.app.Application;

import com.ks.apiserver.ApiServer;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.network.shopping.net.KsShoppingApiManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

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

    /** Signs this seed user in, as the log-in screens do once the server has answered. */
    protected static void signIn(String userid) {
        MasterUser user = new MasterUser();
        user.userid = userid;
        LoginController.setLogined(user, true);
    }
}
