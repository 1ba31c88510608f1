/*
 * Checks, under Robolectric against the API server replacement, that core pieces of the app work
 * together as the app joins them. An HTTP helper call and a service call both come back parsed
 * into beans. App start queues the Getui intent service, which stores the push client id in
 * preferences. Selecting a main tab is reported through the provider implementation. Results from
 * callbacks are held in AtomicReferences and polled by await.
 */
package com.ks.kaishustory;

import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.provide.impl.MainTabIndexProvideImpl;
import com.ks.kaishustory.receiver.getui.GetuiIntentService;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.utils.SPUtils;
import com.zhy.http.okhttp.request.RequestCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The core as the app joins it, against the API server replacement. */
@RunWith(RobolectricTestRunner.class)
public class CoreWiringTest extends AppTest {

    /**
     * The condition is checked again once StartApp.waitFor returns, so a wait that ends without it
     * fails as "timed out" instead of passing silently.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        StartApp.waitFor(done);
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void requestsOfBothLayersComeBackParsed() throws Exception {
        AtomicReference<StoryBean> story = new AtomicReference<>();
        HttpRequestHelper.getStoryInfo(2, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                story.set(StoryBean.parse(response).result);
                return null;
            }
        });
        AtomicReference<AblumBean> album = new AtomicReference<>();
        new KaishuServiceImpl().getSystemAblumBeanByAblumId(1).subscribe(album::set);
        // Both requests are started before this wait, so they are pending at the same time and one
        // wait covers both.
        await(() -> story.get() != null && album.get() != null);
        assertEquals("兔子的胡萝卜", story.get().getStoryname());
        assertEquals("森林里的小动物", album.get().getAblumname());
    }

    @Test
    public void appStartHandsTheGetuiClientIdToItsService() throws Exception {
        Intent started;
        // Drains the queue of started services until it reaches the Getui one; a null means the
        // queue ran out, which the assertNotNull below reports.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !GetuiIntentService.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull(started);
        Robolectric.buildService(GetuiIntentService.class, started).create().startCommand(0, 1);
        String clientId = PushManager.getInstance().getClientid(app);
        // Until the service has stored an id, SPUtils.get returns the "" default, which fails the
        // comparison and keeps the wait going.
        await(() -> clientId.equals(SPUtils.get("getui_client_id", "")));
    }

    @Test
    public void mainTabsTellTheirIndexThroughTheInjectedProvider() throws Exception {
        MainTabActivity main = (MainTabActivity) StartApp.open(new Intent(app, MainTabActivity.class));
        main.selectTab(4);
        assertEquals(4, MainTabIndexProvideImpl.getCurrentIndex());
    }
}
