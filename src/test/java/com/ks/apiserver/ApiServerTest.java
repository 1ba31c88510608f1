/*
 * Checks the API server replacement end to end through the app's own request helpers, services and
 * repositories, with a new server started before each test and stopped after it. Callback-style
 * requests become blocking calls through text, and RxJava observables through first. Both wait in
 * await, which keeps idling the Robolectric main looper so results posted there can arrive. Each
 * test then parses the raw JSON or bean and checks it against the seed data, or against state the
 * server kept from earlier calls in the same test.
 */
package com.ks.apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.bean.AdBannerListData;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PayParamData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SessionTokenDeviceIdBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.homepage.data.protocol.StoryLayout;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.presenter.repository.impl.PaymentRepositoryImpl;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.zhy.http.okhttp.request.RequestCall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The API server replacement, reached through the app's own request code: the start path answers
 * from the seed file, and changes (favourites, log-in, orders) are kept.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServerTest {

    /**
     * Started in setUp and stopped in tearDown, so each test works against its own instance.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        // Runs only once the server is up, so the Retrofit services used by the app's repositories
        // are rebuilt for each test after it starts.
        KsApiManager.getInstance().initRetrofit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls for up to 10000 ms: each round idles the main looper, which runs callbacks queued to
     * it, then sleeps 10 ms. A value still null at the deadline fails with "timed out", so a
     * callback that stores null looks the same as no answer.
     */
    private static <T> T await(AtomicReference<T> value) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (value.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("timed out", value.get() != null);
        return value.get();
    }

    /**
     * The function is handed a callback and must return true, which the assert takes as the
     * request having been sent. The callback stores the raw response body, and that body is
     * returned once await sees it.
     */
    private static String text(Function<StringCallbackRequestCall, Boolean> request) throws InterruptedException {
        AtomicReference<String> text = new AtomicReference<>();
        assertTrue(request.apply(new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
                text.set(response);
                // The returned bean is not used; only the raw string is kept.
                return null;
            }
        }));
        return await(text);
    }

    private static <T> T first(Observable<T> observable) throws InterruptedException {
        AtomicReference<Object> value = new AtomicReference<>();
        // Both onNext and onError write to the same reference, so a failing observable becomes an
        // AssertionError carrying the throwable instead of a timeout. A later emission can
        // overwrite the first before await reads it, and an observable that completes without
        // emitting times out.
        observable.subscribe(value::set, value::set);
        Object got = await(value);
        if (got instanceof Throwable) {
            throw new AssertionError(got);
        }
        return (T) got;
    }

    @Test
    public void startPathAnswersFromTheSeedFile() throws Exception {
        SessionTokenDeviceIdBean init = SessionTokenDeviceIdBean.parse(text(HttpRequestHelper::requestInitialize));
        assertTrue(init.result.getToken().length() > 0);

        AdBannerListData splash = AdBannerListData.parse(text(HttpRequestHelper::getStartPageData));
        assertEquals("新故事上线", splash.result.list.get(0).title);
        // Fetched synchronously with a plain OkHttpClient rather than the app's request code. Only
        // the first four bytes are compared, and they must be the PNG signature; a body shorter
        // than four bytes makes arraycopy throw.
        try (Response image = new OkHttpClient().newCall(new Request.Builder().url(splash.result.list.get(0).imgurl).build()).execute()) {
            byte[] head = new byte[4];
            System.arraycopy(image.body().bytes(), 0, head, 0, 4);
            assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
        }

        // Page 1 with size 2 returns the first two layouts and a more flag. The next page is then
        // requested with page 1's lastlayoutid as its cursor, and the title of its first layout is
        // checked.
        JSONObject home = JSON.parseObject(text(c -> HttpRequestHelper.homeFixableLayout(1, 2, c))).getJSONObject("result");
        List<StoryLayout> layouts = home.getJSONArray("list").toJavaList(StoryLayout.class);
        assertEquals("精选专辑", layouts.get(0).title);
        assertEquals("森林里的小动物", layouts.get(0).content.get(0).ablum.ablumname);
        assertEquals("最新故事", layouts.get(1).title);
        assertTrue(home.getBooleanValue("more"));
        JSONObject next = JSON.parseObject(text(c -> HttpRequestHelper.homeFixableLayoutNextPage(2, 2, home.getIntValue("lastlayoutid"), c)));
        assertEquals("会员精品", next.getJSONObject("result").getJSONArray("list").getJSONObject(0).getString("title"));

        JSONObject courses = JSON.parseObject(text(c -> HttpRequestHelper.mmwkLayoutList(1, 10, c))).getJSONObject("result");
        assertEquals("热门课程", courses.getJSONArray("list").getJSONObject(0).getString("title"));
    }

    @Test
    public void favouriteIsAddedListedAndRemoved() throws Exception {
        KaishuServiceImpl service = new KaishuServiceImpl();
        // Story 5 is favourited through the app's service. The favourites list, read through the
        // helper with page 1 and size 20, must then hold exactly that one story, which relies on
        // this test's server starting with none.
        assertTrue(first(service.favoriteStory(5)).isOK());
        StoryBeanData list = StoryBeanData.parse(text(c -> HttpRequestHelper.userFlavorStoryBeanList(RuntimeEnvironment.getApplication(), 1, 20, c)));
        assertEquals(1, list.result.list.size());
        assertEquals("流星的愿望", list.result.list.get(0).storyname);

        assertTrue(first(service.favoriteStoryCancel(5)).isOK());
        list = StoryBeanData.parse(text(c -> HttpRequestHelper.userFlavorStoryBeanList(RuntimeEnvironment.getApplication(), 1, 20, c)));
        assertTrue(list.result.list.isEmpty());
        // A second cancel of the same story must give a non-zero errcode, so removing a favourite
        // that is no longer there is reported as an error.
        assertNotEquals(0, first(service.favoriteStoryCancel(5)).errcode);
    }

    @Test
    public void phoneLogInTakesOnlyTheCodeSent() throws Exception {
        String mobile = "13900000009";
        assertEquals(0, PublicUseBean.parse(text(c -> HttpRequestHelper.getValidateCode(mobile, c))).errcode);
        // sentCode reads the code the server stored for this number, so the test can log in
        // without a real message.
        String code = server.store().sentCode(mobile);
        // Picks a code sure to differ from the stored one: "111111" if the stored code is
        // "000000", otherwise "000000".
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertNotEquals(0, PublicUseBean.parse(text(c -> HttpRequestHelper.loginByMobile(mobile, wrong, c))).errcode);

        // The anonymous TypeReference keeps the generic type, so fastjson fills result as a
        // MasterUser rather than a plain JSON object.
        PublicUseBean<MasterUser> login = JSON.parseObject(text(c -> HttpRequestHelper.loginByMobile(mobile, code, c)),
                new com.alibaba.fastjson.TypeReference<PublicUseBean<MasterUser>>() {
                });
        assertEquals(0, login.errcode);
        assertEquals(mobile, login.result.mobile);
        assertTrue(login.result.token.length() > 0);
    }

    @Test
    public void orderIsCreatedAndStaysUnpaid() throws Exception {
        PaymentRepositoryImpl payment = new PaymentRepositoryImpl();
        // The order echoes product 101 back in clientparam, and its orderno is what the status
        // query looks up. paystatus 1 is the value this test takes as unpaid, since nothing pays
        // the order.
        PayParamData order = first(payment.doOrder(101, 1, "", 0, 0, "", "app"));
        assertEquals(101, order.clientparam.productid);
        PublicStatusBean status = first(payment.queryPayStatus(true, order.clientparam.orderno, 0));
        assertEquals(1, status.paystatus);
    }
}
