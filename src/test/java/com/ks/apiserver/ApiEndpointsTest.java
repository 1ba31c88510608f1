package com.ks.apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.CommentAddnfo;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.category.data.api.CategoryApiService;
import com.ks.kaishustory.coursepage.data.api.CourseApiService;
import com.ks.kaishustory.edenpage.data.api.EdenApiService;
import com.ks.kaishustory.homepage.data.api.HomeApiService;
import com.ks.kaishustory.login.data.api.MainLoginApiService;
import com.ks.kaishustory.messagepage.data.api.MessageApiService;
import com.ks.kaishustory.minepage.data.api.HomeMineApiService;
import com.ks.kaishustory.network.ApiServiceShopping;
import com.ks.kaishustory.network.KaishuApiService;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.network.PaymentApiService;
import com.ks.kaishustory.network.ShoppingPaymentApiService;
import com.ks.kaishustory.network.shopping.net.KsShoppingApiManager;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.zhy.http.okhttp.request.RequestCall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Query;

import static org.junit.Assert.assertEquals;

/**
 * Every path the server replacement serves is reached by the app's own request code: each method of
 * the app's Retrofit services (through KsApiManager and KsShoppingApiManager) and each request method
 * of HttpRequestHelper is called, and every route must answer errcode 0, parsed into the method's
 * declared type, at least once.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiEndpointsTest {

    private static final Class<?>[] SERVICES = {KaishuApiService.class, HomeApiService.class, HomeMineApiService.class,
            MessageApiService.class, CourseApiService.class, MainLoginApiService.class, CategoryApiService.class,
            EdenApiService.class, PaymentApiService.class};
    private static final Class<?>[] SHOP_SERVICES = {ApiServiceShopping.class, ShoppingPaymentApiService.class};

    /** The parameters' values, by the names the requests give them, from the seed data. */
    private final JSONObject values = JSON.parseObject("{userid:'1001',userId:'1001',storyid:1,storyId:1,ablumid:1,"
            + "ablumId:1,album_id:1,productid:101,productId:101,id:1,skuId:201,layoutid:1,tagid:1,specialid:1,banduid:1,"
            + "storycommentid:1,categoryid:1,usecardcode:1,columnid:7,campId:1,classifyId:7,cuorseType:28,grouptype:28,bookId:28,courseId:301,giftId:1,operate:1,optType:2,stageId:1,commentId:11,comment:'打卡',bindAccount:'13800000001',page_no:1,page_size:20,pageNo:1,pageSize:20,pageNum:1,page:1,keyword:'小',mobile:'13800000001',cardNo:'FC1'}");

    /** The shop's own ids (stubs/data/mall.json). */
    private static final JSONObject SHOP_VALUES = JSON.parseObject("{id:301,productId:301,categoryId:1,skuList:[{skuId:201,skuNum:1}],"
            + "couponCode:'MALL100',promotionId:601}");
    private static final List<String> LEARN = Arrays.asList("orderno", "tradeNo", "refundNo", "addressId", "recordid", "storycommentid",
            "replyid", "refreshToken", "ablumid", "commentId", "replyId", "addrId");

    private ApiServer server;
    private final ConcurrentLinkedQueue<String> hits = new ConcurrentLinkedQueue<>();
    private final Set<String> answered = new TreeSet<>();
    private final Set<Object> learnt = new java.util.HashSet<>();
    private final Map<String, String> failed = new TreeMap<>();

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        KsApiManager.getInstance().initRetrofit();
        KsShoppingApiManager.getInstance().initRetrofit();
        MasterUser user = new MasterUser();
        user.userid = "1001";
        LoginController.setLogined(user, true);
        // the camps' lessons are their buyers' only; only a test's own call makes one
        server.store().addCampBuyer("201", "1001");
        for (Map.Entry<String, ApiStore.Route> e : server.store().routes.entrySet()) {
            ApiStore.Route route = e.getValue();
            String path = e.getKey();
            e.setValue(q -> {
                try {
                    Object result = route.handle(q);
                    learn(JSON.toJSON(result), 2);
                    hits.add(path);
                    return result;
                } catch (RuntimeException x) {
                    hits.add("!" + path + " " + x.getMessage());
                    throw x;
                }
            });
        }
    }

    /** Keeps the ids that the server makes (orders, own albums, addresses, works, comments, tokens), each when first seen, for the calls that follow. */
    private void learn(Object answer, int depth) {
        if (answer instanceof JSONObject && depth > 0) {
            for (Map.Entry<String, Object> e : ((JSONObject) answer).entrySet()) {
                Object v = e.getValue();
                if (LEARN.contains(e.getKey()) && (v instanceof String || v instanceof Number && ((Number) v).intValue() >= 100000) && learnt.add(v)) {
                    values.put(e.getKey(), v);
                }
                learn(v, depth - 1);
            }
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void everyRouteAnswersTheAppsOwnRequests() throws Exception {
        for (int id : new int[]{1, 101}) {
            callAll(SERVICES, type -> KsApiManager.getInstance().getProxy(type));
            JSONObject others = new JSONObject();
            for (String key : SHOP_VALUES.keySet()) {
                others.put(key, values.get(key));
            }
            values.putAll(SHOP_VALUES);
            callAll(SHOP_SERVICES, type -> KsShoppingApiManager.getInstance().getProxy(type));
            values.putAll(others);
            for (Method m : sorted(HttpRequestHelper.class.getMethods())) {
                Class<?>[] types = m.getParameterTypes();
                if (Modifier.isStatic(m.getModifiers()) && m.getReturnType() == boolean.class && types.length > 0
                        && types[types.length - 1] == StringCallbackRequestCall.class) {
                    callHelper(m, idArgs(types, id));
                }
            }
        }
        // values from an earlier answer: a code sent, an order placed, a gift card's id
        String mobile = values.getString("mobile");
        for (String name : new String[]{"bindAccount", "changeAccount", "checkBindCondition", "checkValidateCode"}) {
            callHelper(helper("getValidateCode", 2), mobile, null);
            call(KsApiManager.getInstance().getProxy(MainLoginApiService.class), MainLoginApiService.class.getMethod(name, RequestBody.class));
        }
        callHelper(helper("getValidateCode", 2), mobile, null);
        callHelper(helper("bindPhone", 4), "1", values.getString("code"), mobile, null);
        callHelper(helper("cancelOrder", 4), values.getString("orderno"), "", "", null);
        // the shop's seed: the selector that product 301 names (the app sends it as "skuId"), the after-sale and
        // receipt of the seed user's order paid and shipped before, a delivery of the user's cycle order
        values.putAll(SHOP_VALUES);
        values.put("skuId", 1);
        values.put("tradeNo", "2023000001");
        values.put("subOrderNo", "2023000004");
        for (String name : new String[]{"shoppingProductSelectorInfo", "shoppingProductSelectorRecommendData", "shoppingRefundApply",
                "shoppingQueryRefundProgress", "shoppingSaleAfterDetail", "shoppingTradeRefundConfirm", "shoppingRefundSend",
                "shoppingTradeRefundCancel", "shoppingTradeOrderReceive", "shoppingTradeCycleSubOrderDetail"}) {
            values.put("saleAfterNo", values.get("refundNo"));
            call(ApiServiceShopping.class, name);
        }
        // the cycle order's unsent delivery moved to another day
        values.put("tradeNo", "2023000005");
        values.put("sendTime", 1798761600000L);
        call(ApiServiceShopping.class, "shoppingTradeOrderTimeEdit");
        // the broadcasting seed: a column's card of a day and its subscription; a gift card bought (an order placed
        // with datafrom 3, unpaid): its receivers, detail and message
        callHelper(helper("getStoryXiaoCardInfo", 3), 7, "2024-01-03", null);
        callHelper(helper("subscribeXiaozhishi", 2), 7, null);
        values.put("datafrom", 3);
        call(PaymentApiService.class, "doOrderPay");
        String gift = values.getString("orderno");
        callHelper(helper("getMyLipinLingquRecord", 4), 1, 20, gift, null);
        callHelper(helper("getGiftCardInfo", 2), gift, null);
        callHelper(helper("giftMsgModify", 3), gift, "生日快乐", null);
        // the camps' seed: a camp's detail by its product, a stage's lessons, a camp's office and the user's course page
        // ("type" is the stage's or camp's id there, the user's here), a reply to the user's own comment deleted, then the comment
        values.put("campId", "201");
        values.put("type", 1);
        values.put("commentId", 13);
        call(CourseApiService.class, "queryTrainingCampDetail");
        call(CourseApiService.class, "queryCourseListData");
        call(CourseApiService.class, "queryDeansOfficeData");
        values.put("id", 301);
        call(CourseApiService.class, "queryVideoHeaderData");
        values.put("id", 1);
        values.put("courseid", 301);
        call(KaishuApiService.class, "getCourseDownloadList");
        // a homework featured by the camp's teacher
        server.store().addCampTeacher("201", "1001");
        call(CourseApiService.class, "toBoutique");
        values.put("type", values.getString("userid"));
        call(CourseApiService.class, "queryPersonalCourseData");
        values.put("replyId", ((CommentAddnfo) call(CourseApiService.class, "addCampCommentReplay")).result.replyid);
        call(CourseApiService.class, "deleteCampCommentReply");
        call(CourseApiService.class, "toDelCampComment");
        // a camp order paid and its teaching aids shipped (only a test's own calls do either): their waybill
        JSONObject order = (JSONObject) server.store().route("/userservice/order/place").handle(new ApiStore.Req(JSON.parseObject("{userid:'1001',productid:201}"), null, null));
        server.store().markPaid("1001", order.getString("orderno"));
        server.store().shipOrder("1001", order.getString("orderno"), "顺丰速运", "SF2000000001");
        values.put("expressCompany", "SF2000000001");
        call(CourseApiService.class, "queryLogisticsInfo");
        // a camp's shipping address made the default, then removed
        values.put("mailingAddressId", values.get("addrId"));
        call(CourseApiService.class, "setDefaultMyAddress");
        call(CourseApiService.class, "removeMyAdressInfo");
        values.put("userid", "GC1");
        call(KsApiManager.getInstance().getProxy(KaishuApiService.class), KaishuApiService.class.getMethod("queryGiftMemberCardInfo", String.class));
        Set<String> missed = new TreeSet<>(server.store().routes.keySet());
        missed.removeAll(answered);
        for (String path : missed) {
            failed.putIfAbsent(path, "not reached");
        }
        failed.keySet().retainAll(missed);
        assertEquals("", String.join("\n", failed.entrySet().stream().map(Object::toString).toArray(String[]::new)));
    }

    /** By name, the calls that add or create first and those that delete or cancel last. */
    private static List<Method> sorted(Method[] methods) {
        List<Method> list = new ArrayList<>(Arrays.asList(methods));
        list.sort(Comparator.comparing((Method m) -> m.getName().matches("(?i).*(del|cancel|remove|empty|logout).*") ? 2
                : m.getName().matches("(.*[a-z])?([Aa]dd|[Cc]reate|[Pp]lace)([A-Z].*)?") ? 0 : 1).thenComparing(Method::toString));
        return list;
    }

    private void callAll(Class<?>[] types, java.util.function.Function<Class<?>, Object> proxy) throws Exception {
        List<Method> methods = new ArrayList<>();
        for (Class<?> type : types) {
            methods.addAll(Arrays.asList(type.getMethods()));
        }
        for (Method m : sorted(methods.toArray(new Method[0]))) {
            call(proxy.apply(m.getDeclaringClass()), m);
        }
    }

    private static Method helper(String name, int count) {
        return Arrays.stream(HttpRequestHelper.class.getMethods()).filter(m -> m.getName().equals(name) && m.getParameterCount() == count)
                .findFirst().get();
    }

    /** A method of the app's Retrofit services by its name, through the manager that serves its type. */
    private Object call(Class<?> type, String name) throws Exception {
        Object service = type == ApiServiceShopping.class ? KsShoppingApiManager.getInstance().getProxy(type) : KsApiManager.getInstance().getProxy(type);
        return call(service, Arrays.stream(type.getMethods()).filter(m -> m.getName().equals(name)).findFirst().get());
    }

    private Object call(Object service, Method m) throws Exception {
        Object[] args = new Object[m.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            Class<?> t = m.getParameterTypes()[i];
            for (Annotation a : m.getParameterAnnotations()[i]) {
                if (a instanceof Query) {
                    args[i] = values.getObject(((Query) a).value(), t);
                } else if (a instanceof Body) {
                    args[i] = RequestBody.create(MediaType.parse("application/json"), values.toJSONString());
                }
            }
            if (args[i] == null && t.isPrimitive()) {
                args[i] = Array.get(Array.newInstance(t, 1), 0);
            }
        }
        AtomicReference<Object> out = new AtomicReference<>();
        hits.clear();
        ((Observable<?>) m.invoke(service, args)).subscribe(out::set, out::set);
        record(m.getDeclaringClass().getSimpleName() + "." + m.getName(), await(out));
        return out.get();
    }

    /** Arguments by type: numbers and strings the id, lists empty, the context the app, other beans new. */
    private static Object[] idArgs(Class<?>[] types, int id) throws Exception {
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length - 1; i++) {
            Class<?> t = types[i];
            args[i] = t == int.class || t == long.class || t == String.class ? JSON.parseObject("{v:" + id + "}").getObject("v", t)
                    : t == boolean.class ? false : t == List.class ? new ArrayList<>()
                    : t.isAssignableFrom(RuntimeEnvironment.getApplication().getClass()) ? RuntimeEnvironment.getApplication()
                    : t.getConstructor().newInstance();
        }
        return args;
    }

    private void callHelper(Method m, Object... args) throws Exception {
        Class<?>[] types = m.getParameterTypes();
        AtomicReference<Object> out = new AtomicReference<>();
        args[types.length - 1] = new StringCallbackRequestCall() {
            @Override
            public Object onResponse(RequestCall requestCall, String response, int i) {
                out.set(JSON.parseObject(response));
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                out.set(e);
            }
        };
        hits.clear();
        if ((Boolean) m.invoke(null, args)) {
            record("HttpRequestHelper." + m.getName(), await(out));
        }
    }

    private static Object await(AtomicReference<Object> out) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (out.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(2);
        }
        return out.get();
    }

    private void record(String call, Object answer) {
        values.put("code", server.store().sentCode(values.getString("mobile")));
        values.put("smsCode", values.get("code"));
        boolean parsed = answer != null && !(answer instanceof Throwable);
        for (String hit : hits) {
            if (!hit.startsWith("!") && parsed) {
                answered.add(hit);
            } else {
                String path = hit.startsWith("!") ? hit.substring(1).split(" ")[0] : hit;
                failed.put(path, call + ": " + (hit.startsWith("!") ? hit : answer));
            }
        }
    }
}
