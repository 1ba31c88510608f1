/*
 * Tests the request layer against a local server, covering the request helper methods and a
 * Retrofit-backed service. Each test registers answers on the server, sends one request and polls
 * with await until the asynchronous callback or subscriber fires. It then checks the recorded hit
 * (method, query, body, token header) and what the caller received. Shared state includes the
 * stored token, the event bus and the application's toast switch; the last test restores the toast
 * switch itself.
 */
package com.ks.kaishustory.core;

import android.content.Context;
import android.net.ConnectivityManager;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.KsApplication;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.ToastEvent;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.TokenUtil;
import com.zhy.http.okhttp.request.RequestCall;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The request layer against a local server: the old request methods and the Retrofit services both
 * reach the address the setting gives, carry the common headers, and hand back what the server said.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreRequestTest {

    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        // The server is created before Retrofit is initialized, and the token stored here is the
        // value the tests expect in the token header.
        server = new LocalApiServer();
        KsApiManager.getInstance().initRetrofit();
        TokenUtil.putToken("token-1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls for up to ten seconds, idling the main looper every 10 ms so callbacks posted to the
     * main thread can run; a final check fails with "timed out".
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void httpRequestHelperSendsParamsAndHandsBackTheAnswer() throws Exception {
        server.answer("/product/vip/index", "{\"errcode\":0,\"errmsg\":\"ok\",\"result\":{\"page_no\":2}}");
        AtomicReference<String> text = new AtomicReference<>();
        boolean sent = HttpRequestHelper.getVipListData(2, 10, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
                text.set(response);
                return null;
            }
        });
        // The method returns true when the request was sent.
        assertTrue(sent);
        await(() -> text.get() != null);

        LocalApiServer.Hit hit = server.hits.get(0);
        assertEquals("GET", hit.method);
        // The query is printed as the failure message so a mismatch shows what was sent.
        assertTrue(hit.query, hit.query.contains("page_no=2") && hit.query.contains("page_size=10"));
        assertEquals("token-1", hit.token);
        PublicUseBean bean = JSON.parseObject(text.get(), PublicUseBean.class);
        assertEquals(0, bean.errCode());
        assertEquals(2, ((com.alibaba.fastjson.JSONObject) bean.result).getIntValue("page_no"));
    }

    @Test
    public void httpRequestHelperPostsJsonAndReportsServerErrors() throws Exception {
        AtomicReference<Exception> error = new AtomicReference<>();
        // No answer is registered for this path, so the test waits for onError and then checks
        // only what was posted.
        HttpRequestHelper.favoriteStory(7, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                error.set(e);
            }
        });
        await(() -> error.get() != null);
        LocalApiServer.Hit hit = server.hits.get(0);
        assertEquals("POST", hit.method);
        assertEquals(7, JSON.parseObject(hit.body).getIntValue("storyid"));
    }

    @Test
    public void withoutNetworkNothingIsSent() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the helper returns false and calls netError at once, so these
        // checks need no await.
        shadowOf(cm).setActiveNetworkInfo(null);
        AtomicReference<Boolean> netError = new AtomicReference<>(false);
        boolean sent = HttpRequestHelper.favoriteCount(new StringCallbackRequestCall() {
            @Override
            public void netError() {
                netError.set(true);
            }
        });
        assertFalse(sent);
        assertTrue(netError.get());
        assertTrue(server.hits.isEmpty());
    }

    @Test
    public void retrofitServiceAnswerIsParsedAndUnwrapped() throws Exception {
        server.answer("/userservice/interestTag/isset", "{\"errcode\":0,\"result\":true}");
        AtomicReference<Boolean> result = new AtomicReference<>();
        // The answer's result field, true, arrives as the Boolean emitted by the service.
        new KaishuServiceImpl().interestTagIsSet().subscribe(result::set);
        await(() -> result.get() != null);
        assertTrue(result.get());
        assertEquals("token-1", server.hits.get(0).token);
    }

    /**
     * Event bus subscriber that keeps the last ToastEvent posted while registered.
     */
    public static class ToastCatcher {
        final AtomicReference<ToastEvent> event = new AtomicReference<>();

        @Subscribe
        public void onToast(ToastEvent e) {
            event.set(e);
        }
    }

    @Test
    public void retrofitErrorCodeEndsWithApiExceptionAndToast() throws Exception {
        server.answer("/userservice/interestTag/isset", "{\"errcode\":4001,\"errmsg\":\"login expired\"}");
        ToastCatcher catcher = new ToastCatcher();
        // Registered only around the first request, so later events do not reach it.
        BusProvider.getInstance().register(catcher);
        AtomicReference<Throwable> error = new AtomicReference<>();
        new KaishuServiceImpl().interestTagIsSet().subscribe(b -> {
        }, error::set);
        await(() -> error.get() != null);
        BusProvider.getInstance().unregister(catcher);
        assertTrue(error.get() instanceof ApiException);
        // The server's errcode is 4001, but the test expects the exception code to be -1.
        assertEquals(-1, ((ApiException) error.get()).getCode());
        assertNotNull(catcher.event.get());
        // The toast itself is shown on the main looper, so it is idled before the text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("login expired", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // The toast switch is static state, so the finally block turns it back on for other tests.
        KsApplication.setShowToast(false);
        try {
            AtomicReference<Throwable> quiet = new AtomicReference<>();
            new KaishuServiceImpl().interestTagIsSet().subscribe(b -> {
            }, quiet::set);
            await(() -> quiet.get() != null);
            ShadowLooper.idleMainLooper();
            assertNull(ShadowToast.getLatestToast());
        } finally {
            KsApplication.setShowToast(true);
        }
    }
}
