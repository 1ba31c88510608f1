package com.ks.apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.AdBannerListData;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PayParamData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SessionTokenDeviceIdBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.bean.payment.PublicStatusBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The API server replacement over HTTP, called as the app's request code calls it (GET with query
 * parameters, POST with a JSON body) and read with the app's own data classes.
 */
public class ApiServerTest {

    private ApiServer server;
    private final OkHttpClient client = new OkHttpClient();

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String text(String path, String json) throws IOException {
        Request.Builder request = new Request.Builder().url(System.getProperty(ApiServer.KEY_API_URL) + path).header("token", "t-1");
        if (json != null) {
            request.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
        }
        try (Response response = client.newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    private JSONObject call(String path, String json) throws IOException {
        return JSON.parseObject(text(path, json));
    }

    private static JSONArray list(JSONObject answer) {
        assertEquals(answer.toJSONString(), 0, answer.getIntValue("errcode"));
        return answer.getJSONObject("result").getJSONArray("list");
    }

    @Test
    public void startPathAnswersFromTheSeedFile() throws Exception {
        assertFalse(SessionTokenDeviceIdBean.parse(text("appinitservice/initialize", "{\"deviceid\":\"d-1\"}")).result.getToken().isEmpty());
        AdBanner banner = AdBannerListData.parse(text("adver/startpage?userid=", null)).result.list.get(0);
        assertEquals("新故事上线", banner.title);
        try (Response image = client.newCall(new Request.Builder().url(banner.imgurl).build()).execute()) {
            assertEquals("image/png", image.header("Content-Type"));
        }

        JSONObject home = call("homeservice/layout?pageNo=1&pageSize=2&groupId=-1", null).getJSONObject("result");
        assertEquals("森林里的小动物", home.getJSONArray("list").getJSONObject(0).getJSONArray("content").getJSONObject(0)
                .getJSONObject("ablum").getString("ablumname"));
        assertTrue(home.getBooleanValue("more"));
        JSONArray next = list(call("homeservice/layout?pageNo=1&pageSize=2&lastlayoutid=" + home.getIntValue("lastlayoutid"), null));
        assertEquals("会员精品", next.getJSONObject(0).getString("title"));
        assertEquals("热门课程", list(call("homeservice/layout?pageNo=1&pageSize=10&type=mmwk", null)).getJSONObject(0).getString("title"));
        assertEquals(404, call("no/such/path", null).getIntValue("errcode"));
    }

    @Test
    public void favouriteIsAddedListedAndRemoved() throws Exception {
        assertEquals(0, call("userservice/favorite/story/add", "{\"userid\":\"1001\",\"storyid\":\"5\"}").getIntValue("errcode"));
        StoryBeanData favourites = StoryBeanData.parse(text("userservice/story/list?userid=1001&page_no=1&page_size=20", null));
        assertEquals(1, favourites.result.list.size());
        assertEquals("流星的愿望", favourites.result.list.get(0).storyname);
        assertEquals(0, list(call("userservice/story/list?userid=1002", null)).size());

        assertEquals(0, call("userservice/favorite/story/cancel", "{\"userid\":\"1001\",\"storyid\":\"5\"}").getIntValue("errcode"));
        assertEquals(0, list(call("userservice/story/list?userid=1001", null)).size());
        assertNotEquals(0, call("userservice/favorite/story/cancel", "{\"userid\":\"1001\",\"storyid\":\"5\"}").getIntValue("errcode"));
        assertEquals(404, call("userservice/favorite/story/add", "{\"userid\":\"1001\",\"storyid\":\"999\"}").getIntValue("errcode"));
    }

    @Test
    public void phoneLogInTakesOnlyTheCodeSent() throws Exception {
        String mobile = "13900000009";
        assertEquals(0, call("userapi/user/sendcode", "{\"mobile\":\"" + mobile + "\"}").getIntValue("errcode"));
        String code = server.store().sentCode(mobile);
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertNotEquals(0, call("userapi/user/login/phone", "{\"mobile\":\"" + mobile + "\",\"code\":\"" + wrong + "\"}").getIntValue("errcode"));
        MasterUser user = JSON.parseObject(text("userapi/user/login/phone", "{\"mobile\":\"" + mobile + "\",\"smsCode\":\"" + code + "\"}"),
                new TypeReference<PublicUseBean<MasterUser>>() {
                }).result;
        assertEquals(mobile, user.mobile);
        assertFalse(user.token.isEmpty());
        assertEquals(mobile, call("userapi/user/getAccountInfo?userid=" + user.userid, null).getJSONObject("result").getString("mobile"));
    }

    @Test
    public void orderIsCreatedAndStaysUnpaid() throws Exception {
        PayParamData order = JSON.parseObject(text("userservice/order/place", "{\"userid\":\"1001\",\"productid\":101}"),
                new TypeReference<PublicUseBean<PayParamData>>() {
                }).result;
        assertEquals(101, order.clientparam.productid);
        String orderno = order.clientparam.orderno;
        assertEquals(0, JSON.parseObject(text("userservice/order/paystatus", "{\"userid\":\"1001\",\"orderno\":\"" + orderno + "\"}"),
                PublicStatusBean.class).result.paystatus);
        assertEquals(orderno, list(call("userservice/order/list?userid=1001", null)).getJSONObject(0).getString("orderno"));
    }
}
