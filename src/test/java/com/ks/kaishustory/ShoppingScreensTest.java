package com.ks.kaishustory;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.ks.apiserver.ApiStore;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.shopping.ShoppingAddressAddResult;
import com.ks.kaishustory.bean.shopping.ShoppingAddressListData;
import com.ks.kaishustory.pages.shopping.ShoppingAddressSaveActivity;
import com.ks.kaishustory.pages.shopping.ShoppingCarActivity;
import com.ks.kaishustory.pages.shopping.ShoppingConfirmOrderActivity;
import com.ks.kaishustory.pages.shopping.ShoppingHomePageActivity;
import com.ks.kaishustory.pages.shopping.ShoppingMyOrderListActivity;
import com.ks.kaishustory.pages.shopping.ShoppingOrderDetailActivity;
import com.ks.kaishustory.pages.shopping.ShoppingPayResultActivity;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.pages.shopping.ShoppingProductListActivity;
import com.ks.kaishustory.pages.shopping.ShoppingQrCodeScanActivity;
import com.ks.kaishustory.pages.shopping.ShoppingSaleAfterProgressDetailActivity;
import com.ks.kaishustory.pages.shopping.ShoppingSearchActivity;
import com.ks.kaishustory.pages.shopping.ShoppingSubOrderDetailActivity;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.ui.activity.FirstActivity;
import com.ks.kaishustory.ui.activity.MemberCenterActivity;
import com.ks.kaishustory.ui.activity.YouzanActivity;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.video.CustomManager;
import com.ks.kaishustory.view.VideoHeaderView;
import com.ks.kaishustory.view.shopping.ShoppingCarAddReduceView;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.ks.kaishustory.StartApp.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The shop against the server replacement, through its screens: a category's goods and a product's
 * skus, goods into the cart from their details, an address with the city selector, an order confirmed
 * with a coupon received in the shop, created unpaid, listed and cancelled, the shipped seed order
 * received and an after-sale applied for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShoppingScreensTest extends AppTest {

    /** User 1001 as its log-in keeps it: with its bound mobile number, which the shop asks for. */
    @Before
    public void signInWithMobile() {
        MasterUser user = new MasterUser();
        user.userid = "1001";
        user.mobile = "13800000001";
        LoginController.setLogined(user, true);
    }

    @Test
    public void twoGoodsFromTheirDetailsAreInTheCartAndAQuantityChanges() throws Exception {
        Activity home = shopCategories();
        Activity books = goodsOf(home, "图书", "绘本");
        assertTrue(text(books), text(books).contains("绘本套装") && text(books).contains("故事卡片"));
        // at window size its title bar stands on top, its tabs under it; a finger on 卡片 chooses that tab
        laidOut(books);
        Rect back = new Rect();
        assertTrue(books.findViewById(R.id.iv_back).getGlobalVisibleRect(back) && back.bottom <= 200);
        touch(books, find(books, "卡片"));
        StartApp.settle(1000);
        assertEquals(1, ((ViewPager) books.findViewById(R.id.viewPager)).getCurrentItem());
        Activity detail = detailOf(books, "绘本套装");
        addToCart(detail, "10册");
        Activity toys = goodsOf(home, "玩具", "益智玩具");
        addToCart(detailOf(toys, "拼图"), "100片");
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        laidOut(detail);
        touch(detail, detail.findViewById(R.id.view_car));
        Intent next = StartApp.nextStarted(app);
        assertEquals(ShoppingCarActivity.class.getName(), next.getComponent().getClassName());
        Activity cart = StartApp.open(next);
        StartApp.settle(1500);
        assertTrue(text(cart), text(cart).contains("绘本套装") && text(cart).contains("拼图") && text(cart).contains("结算(2)"));
        // the quantity's − and + read their words over their pictures (+ shown from the start) and a finger
        // on them changes it: +, + and −
        ShoppingCarAddReduceView count = cart.findViewById(R.id.shoppingAddReduceView);
        StartApp.assertWordOn(count.getTvDecrease(), "−");
        StartApp.assertWordOn(count.getTvIncrease(), "+");
        assertNotNull(count.getTvIncrease().getDrawable());
        View[] steps = {count.getTvIncrease(), count.getTvIncrease(), count.getTvDecrease()};
        String[] numbers = {"2", "3", "2"};
        for (int i = 0; i < steps.length; i++) {
            String number = numbers[i];
            Thread.sleep(600);
            laidOut(cart);
            touch(cart, steps[i]);
            StartApp.waitFor(() -> number.equals(count.getmProductNumber().getText().toString()));
        }
        // the bar's total is counted off the main thread
        StartApp.waitFor(() -> text(cart).contains("合计：￥217.00"));
        assertTrue(text(cart), text(cart).contains("结算(3)") && text(cart).contains("合计：￥217.00"));
        // at window size the goods, 合计 and 结算 show, and a finger on 结算 opens the order page
        laidOut(cart);
        View settle = cart.findViewById(R.id.tvTotalCount);
        for (View shown : new View[]{count, cart.findViewById(R.id.tvTotalPrice), settle}) {
            assertTrue(shown.getGlobalVisibleRect(new Rect()));
        }
        Thread.sleep(600);
        touch(cart, settle);
        assertEquals(ShoppingConfirmOrderActivity.class.getName(), StartApp.nextStarted(app).getComponent().getClassName());

        // a finger on a good's 删除 asks whether to remove it, opening nothing: on the seed's off-shelf
        // good, under 失效商品, 取消 keeps it; on 拼图, 确定 removes it
        for (String good : new String[]{"已下架", "100片"}) {
            View row = inList(cart.getWindow().getDecorView(), good, false);
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            laidOut(cart);
            Thread.sleep(600);
            touch(cart, row.findViewById(R.id.tv_delete));
            answer(cart, "确认删除该宝贝吗?|取消|确定|", good.equals("100片") ? "确定" : "取消");
            assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        }
        StartApp.waitFor(() -> !text(cart).contains("100片") && text(cart).contains("合计：￥178.00"));
        assertTrue(text(cart), text(cart).contains("已下架") && text(cart).contains("合计：￥178.00") && text(cart).contains("结算(2)"));
        // on the shop's 购物车 tab, 清空失效商品 asks whether to clear them: 取消 keeps them, 确定 clears the
        // whole block
        laidOut(home);
        Thread.sleep(600);
        touch(home, find(home.findViewById(R.id.bottom_navigation_bar), "购物车"));
        StartApp.waitFor(() -> text(home).contains("已下架"));
        for (String answer : new String[]{"取消", "确定"}) {
            press(home, find(home, "清空失效商品"));
            answer(home, "确认清空失效宝贝吗?|取消|确定|", answer);
        }
        StartApp.waitFor(() -> !text(home).contains("已下架"));
        assertTrue(text(home), !text(home).contains("失效商品") && text(home).contains("10册"));
        String kept = server.store().route("/mall/trand/card/detail").handle(new ApiStore.Req(new JSONObject(), "1001", null)).toString();
        assertTrue(kept, kept.contains("\"skuId\":202") && !kept.contains("\"skuId\":203") && !kept.contains("\"skuId\":207"));
    }

    /**
     * The shop's dialog laid out in the window: its words (a question, 取消 and 确定 beside each other), each
     * with room for its words; the finger's answer closes it.
     */
    private static void answer(Activity screen, String words, String answer) throws Exception {
        StartApp.waitFor(() -> screen.getWindow().getDecorView().findViewById(R.id.tvConfirm) != null);
        laidOut(screen);
        TextView confirm = screen.getWindow().getDecorView().findViewById(R.id.tvConfirm);
        View dialog = confirm;
        while (dialog.getId() != R.id.dialogplus_content_container) {
            dialog = (View) dialog.getParent();
        }
        assertTrue(text(dialog), text(dialog).startsWith(words));
        View cancel = dialog.findViewById(R.id.tvCancel) != null ? dialog.findViewById(R.id.tvCancel) : dialog.findViewById(R.id.ivCancel);
        if (cancel != null) {
            StartApp.assertBeside(cancel, confirm);
        }
        for (int id : new int[]{R.id.tvTitle, R.id.tvCancel, R.id.ivCancel, R.id.tvConfirm}) {
            TextView shown = dialog.findViewById(id);
            Rect at = new Rect();
            assertTrue(words, shown == null || shown.getGlobalVisibleRect(at) && at.width() >= shown.getTextSize() * shown.length());
        }
        Thread.sleep(600);
        touch(screen, find(dialog, answer));
        StartApp.waitFor(() -> screen.getWindow().getDecorView().findViewById(R.id.tvConfirm) == null);
    }

    @Test
    public void anAddressIsAddedFromTheOrderWithTheCitySelectorAndAnEmptyOneRefused() throws Exception {
        Activity confirm = buyNow(303, "100片", 1);
        // submitted with none, the order is refused in a dialog that a finger on its 确定 closes
        press(confirm, confirm.findViewById(R.id.tvCommitOrder));
        answer(confirm, "收货地址不能为空|确定|", "确定");
        View add = find(confirm, "添加收货地址");
        laidOut(confirm);
        Thread.sleep(600);
        touch(confirm, add);
        Intent next = StartApp.nextStarted(app);
        assertEquals(ShoppingAddressSaveActivity.class.getName(), next.getComponent().getClassName());
        Activity address = StartApp.open(next);
        StartApp.settle(1500);
        address.findViewById(R.id.btn_make_sure).performClick();
        assertEquals(app.getString(R.string.myaddress_input_name), ShadowToast.getTextOfLatestToast());
        ((EditText) address.findViewById(R.id.et_name)).setText("小明妈妈");
        ((EditText) address.findViewById(R.id.et_phone_number)).setText("13800000001");
        ((EditText) address.findViewById(R.id.et_address)).setText("幸福路1号");
        // the labelled form at window size: the city selector by a finger on the area's entry, then a province, its city, a district
        StartApp.assertLabelledAddressForm(address);
        Thread.sleep(600);
        touch(address, address.findViewById(R.id.tv_area));
        StartApp.settle(500);
        for (int level = 0; level < 3; level++) {
            StartApp.tapInItsWindow(list(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getChildAt(0));
            StartApp.settle(500);
        }
        laidOut(address);
        Thread.sleep(600);
        touch(address, address.findViewById(R.id.btn_make_sure));
        StartApp.settle(1500);
        assertTrue(address.isFinishing());
        assertTrue(text(confirm), text(confirm).contains("小明妈妈") && text(confirm).contains("北京市北京市东城区幸福路1号"));
        // edited from the order's address list
        Activity addresses = tap(confirm, find(confirm, "小明妈妈"));
        Activity edit = tap(addresses, addresses.findViewById(R.id.iv_edit));
        assertEquals("小明妈妈", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_address)).setText("幸福路2号");
        laidOut(edit);
        touch(edit, edit.findViewById(R.id.btn_make_sure));
        StartApp.settle(1500);
        assertTrue(edit.isFinishing());
        assertTrue(server.store().route("/mall/express/address/list").handle(new ApiStore.Req(new JSONObject(), "1001", null)).toString().contains("幸福路2号"));

        // the shop's 我的 tab, from the main screen by a finger (past the cart's tab), lists it under 我的收货地址
        Activity home = shopCategories();
        for (String tab : new String[]{"购物车", "我的"}) {
            touch(home, find(home.findViewById(R.id.bottom_navigation_bar), tab));
            StartApp.settle(1000);
            laidOut(home);
            Thread.sleep(600);
        }
        addresses = tap(home, find(home, "我的收货地址"));
        assertTrue(text(addresses), text(addresses).contains("幸福路2号"));
    }

    @Test
    public void anOrderWithACouponReceivedInTheShopIsCreatedUnpaidListedAndCancelled() throws Exception {
        ShoppingAddressListData.AddressItem address = new ShoppingAddressListData.AddressItem();
        address.receiveName = "小明妈妈";
        address.receiveMobile = "13800000001";
        address.provinceName = "北京市";
        address.cityName = "北京市";
        address.detailAddress = "幸福路1号";
        ShoppingHttpRequestHelper.createShoppingAddress(address, new StringCallbackRequestCall<ShoppingAddressAddResult>() {
        });
        ShoppingProductDetailActivity.startActivity(app, 302);
        Activity detail = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        View coupons = find(detail, "满100减20 满300减50 ");
        while (!coupons.hasOnClickListeners()) {
            coupons = (View) coupons.getParent();
        }
        coupons.performClick();
        StartApp.settle(1500);
        laidOut(detail);
        touch(detail, find(detail, "领取"));
        StartApp.settle(1000);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // the sheet closed by a finger on its close icon
        View close = detail.findViewById(R.id.sdv_close);
        laidOut(detail);
        touch(detail, close);
        StartApp.settle(1000);
        assertFalse(close.isShown());
        Activity confirm = buyNow(302, "10册", 2);
        assertTrue(text(confirm), text(confirm).contains("- ¥20.00") && text(confirm).contains("158.00"));
        confirm.findViewById(R.id.tvCommitOrder).performClick();
        StartApp.settle(2000);
        // the pay sheet, Alipay: a "paid" answer, which only a test gives, opens the pay result, where the server's order is unpaid
        PayTask.setNextResultStatus("9000");
        View alipay = find(confirm, "支付宝");
        // its row shows once the server has told the sheet its pay methods
        StartApp.waitFor(alipay::isShown);
        laidOut(confirm);
        touch(confirm, alipay);
        Thread.sleep(600);
        touch(confirm, find(confirm.getWindow().getDecorView(), "立即支付"));
        Activity result = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        assertTrue(text(result), result instanceof ShoppingPayResultActivity && text(result).contains("待支付"));
        // the pay apps answer unpaid: the order waits in the orders' "unpaid" tab
        ShoppingMyOrderListActivity.startActivity(app, 1);
        Activity orders = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        View cancel = find(orders, "取消订单");
        assertTrue(text(orders), cancel != null && text(orders).contains("¥158"));
        press(orders, cancel);
        StartApp.settle(500);
        orders.findViewById(R.id.tv_reason1).performClick();
        orders.findViewById(R.id.tv_known).performClick();
        StartApp.settle(1500);
        assertEquals("[]", orders(10));
        assertTrue(orders(99), orders(99).contains("\"price\":\"158\""));
    }

    @Test
    public void theOrdersCouponSheetClosedBeforeItsCouponsArriveLeavesTheAppRunning() throws Exception {
        Activity confirm = buyNow(303, "100片", 1);
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        // the server answers late: a finger opens the coupon sheet and closes it before the coupons arrive
        synchronized (server.store()) {
            press(confirm, find(confirm, "无可用优惠券"));
            StartApp.settle(500);
            View close = confirm.findViewById(R.id.sdv_close);
            laidOut(confirm);
            touch(confirm, close);
            StartApp.settle(1000);
            assertFalse(close.isShown());
        }
        StartApp.settle(2000);
        RxJavaPlugins.setErrorHandler(null);
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    @Test
    public void theShippedSeedOrdersExpressOpensAndItIsReceived() throws Exception {
        ShoppingMyOrderListActivity.startActivity(app, 3);
        Activity orders = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        // its detail's bottom bar shows 查看物流 while it waits to be received
        Activity shipped = tap(orders, find(orders, "故事机"));
        StartApp.waitFor(() -> shipped.findViewById(R.id.tv_look_express).isShown());
        Activity express = tap(shipped, shipped.findViewById(R.id.tv_look_express));
        assertTrue(text(express), text(express).contains("配送企业: 顺丰速运") && text(express).contains("运单号: SF1000000001"));
        // its 返回 on top of the window, under a finger
        press(express, express.findViewById(R.id.iv_back));
        StartApp.settle(200);
        assertTrue(express.isFinishing());
        press(orders, find(orders, "确认收货"));
        StartApp.settle(500);
        find(orders, "确定").performClick();
        StartApp.settle(1500);
        ShoppingOrderDetailActivity.startActivity(app, "2023000001");
        Activity detail = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        assertTrue(text(detail), text(detail).contains("交易完成"));
        // its order number copied by a finger on 复制
        press(detail, find(detail, "复制"));
        StartApp.settle(300);
        assertEquals("2023000001", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void anOrdersDetailOpenedOfflineShowsTheNetworkErrorAndLoadsOnItsRetry() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        ShoppingOrderDetailActivity.startActivity(app, "2023000001");
        Activity detail = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(500);
        assertTrue(text(detail), text(detail).contains("网络竟然崩溃了～"));
        // at window size it stands below the title bar and its 返回
        laidOut(detail);
        Rect back = new Rect(), error = new Rect();
        detail.findViewById(R.id.iv_back).getGlobalVisibleRect(back);
        ((View) detail.findViewById(R.id.tv_net_retry).getParent()).getGlobalVisibleRect(error);
        assertTrue(error.toShortString(), error.top >= back.bottom && error.bottom > back.bottom);
        Shadows.shadowOf(cm).setActiveNetworkInfo(online);
        press(detail, detail.findViewById(R.id.tv_net_retry));
        StartApp.waitFor(() -> text(detail).contains("故事机"));
        assertFalse(text(detail), text(detail).contains("网络竟然崩溃了～"));
    }

    @Test
    public void anAfterSaleIsAppliedForAShippedOrder() throws Exception {
        ShoppingOrderDetailActivity.startActivity(app, "2023000002");
        Activity detail = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        // shipped and not yet received: its goods' refund goes through after-sale
        View refund = find(detail, "申请退款");
        laidOut(detail);
        touch(detail, refund);
        Activity form = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1000);
        assertFalse(text(form), text(form).contains("tv name"));
        laidOut(form);
        touch(form, find(form, "仅退款"));
        // a reason tapped, then its sheet closed by a finger above it: the reopened sheet's 确定 gives none
        touch(form, find(form, "售后原因"));
        StartApp.settle(500);
        laidOut(form);
        touch(form, find(form.findViewById(R.id.dialogplus_outmost_container), "商品少件"));
        long now = SystemClock.uptimeMillis();
        form.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 360, 100, 0));
        StartApp.settle(500);
        touch(form, find(form, "售后原因"));
        StartApp.settle(500);
        laidOut(form);
        touch(form, form.findViewById(R.id.dialogplus_outmost_container).findViewById(R.id.tv_known));
        StartApp.settle(500);
        assertEquals("", ((TextView) form.findViewById(R.id.tv_reasion_select)).getText().toString());
        touch(form, find(form, "售后原因"));
        StartApp.settle(500);
        View reasons = form.findViewById(R.id.dialogplus_outmost_container);
        laidOut(form);
        touch(form, find(reasons, "商品少件"));
        touch(form, reasons.findViewById(R.id.tv_known));
        StartApp.settle(500);
        assertTrue(text(form), text(form).contains("售后原因|商品少件|"));
        ((EditText) form.findViewById(R.id.et_user_question)).setText("卡片少了一张");
        ((EditText) form.findViewById(R.id.et_name)).setText("小明妈妈");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800000001");
        laidOut(form);
        touch(form, find(form, "提交"));
        Intent next = StartApp.nextStarted(app);
        assertEquals(ShoppingSaleAfterProgressDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity progress = StartApp.open(next);
        StartApp.settle(1500);
        assertTrue(text(progress), text(progress).contains("故事卡片") && text(progress).contains("卡片少了一张"));
    }

    @Test
    public void goodsAreSearchedByAHotWordATypedWordAndAWordWithNoGoods() throws Exception {
        KsRouterHelper.shoppingHomePage(1);
        Activity home = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        Activity search = tap(home, home.findViewById(R.id.view_search));
        assertTrue(text(search), text(search).contains("热门搜索|故事机|绘本|拼图|"));
        Activity found = tap(search, find(search, "拼图"));
        assertTrue(text(found), text(found).contains("拼图|￥39|没有更多商品了"));
        EditText box = search.findViewById(R.id.edt_shopping_search_toobar);
        box.setText("耳机");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        found = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        assertTrue(text(found), text(found).contains("儿童耳机|￥129|"));
        box.setText("飞机");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        found = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        assertTrue(text(found), text(found).contains("哎呀，暂时还没找到商品哦～"));
        // back on the search, its box's 清除 empties it by a finger
        found.finish();
        View clear = search.findViewById(R.id.img_shopping_search_close);
        StartApp.assertWordOn(clear, "清除");
        press(search, clear);
        StartApp.settle(300);
        assertEquals("", box.getText().toString());
        assertFalse(clear.isShown());
        // and 取消 leaves the search
        StartApp.assertWordOn(search.findViewById(R.id.txt_shopping_search_cancel), "取消");
        press(search, search.findViewById(R.id.txt_shopping_search_cancel));
        StartApp.settle(300);
        assertTrue(search.isFinishing());
    }

    @Test
    public void aSearchFromACategorysGoodsFindsOnlyThatCategorysGoods() throws Exception {
        KsRouterHelper.shoppingHomePage(1);
        Activity goods = goodsOf(StartApp.open(StartApp.nextStarted(app)), "图书", "卡片");
        Activity search = tap(goods, goods.findViewById(R.id.view_share));
        EditText box = search.findViewById(R.id.edt_shopping_search_toobar);
        box.setText("故事");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity found = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        assertTrue(text(found), text(found).contains("故事卡片|") && !text(found).contains("故事机|"));
    }

    @Test
    public void aCategorysSearchTurnedWithNoNetworkKeepsItsHotWordsAndCategory() throws Exception {
        KsRouterHelper.shoppingHomePage(1);
        Activity goods = goodsOf(StartApp.open(StartApp.nextStarted(app)), "图书", "卡片");
        press(goods, goods.findViewById(R.id.view_share));
        ActivityController<ShoppingSearchActivity> search = Robolectric.buildActivity(ShoppingSearchActivity.class, StartApp.nextStarted(app)).setup();
        StartApp.settle(2000);
        // the phone turns while it has no network: the page comes back as it was
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        search.recreate();
        StartApp.settle(1000);
        Shadows.shadowOf(cm).setActiveNetworkInfo(online);
        assertTrue(text(search.get()), text(search.get()).contains("热门搜索|故事机|绘本|拼图|"));
        // its hot word searches the category's goods, where no 故事机 is
        Activity found = tap(search.get(), find(search.get(), "故事机"));
        assertTrue(text(found), text(found).contains("哎呀，暂时还没找到商品哦～"));
    }

    @Test
    public void aProductsCertificatesPicturesAndSelectorOpenFromItsDetail() throws Exception {
        // a good's video, a minute long
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        KsRouterHelper.shoppingHomePage(1);
        Activity detail = detailOf(goodsOf(StartApp.open(StartApp.nextStarted(app)), "玩具", "故事机"), "故事机");
        // at window size its name and price show under its pictures
        laidOut(detail);
        for (int id : new int[]{R.id.shopping_product_name, R.id.shopping_product_price}) {
            Rect shown = new Rect();
            assertTrue(detail.findViewById(id).getGlobalVisibleRect(shown) && shown.width() > 0);
        }
        // its bar's 分享 reads its word, and a finger on it opens its share sheet, closed by its 取消
        StartApp.assertWordOn(detail.findViewById(R.id.view_share_pro_detail), "分享");
        press(detail, detail.findViewById(R.id.view_share_pro_detail));
        StartApp.settle(1000);
        View cancel = detail.getWindow().getDecorView().findViewById(R.id.share_gift_cancel_btn);
        assertTrue(text(detail), cancel.isShown() && text(detail).contains("朋友圈"));
        press(detail, cancel);
        StartApp.settle(1000);
        assertFalse(cancel.isShown());
        Activity certificates = tap(detail, find(detail, "质检报告"));
        assertTrue(text(certificates), text(certificates).contains("返回|品控监测|") && text(certificates).contains("1/2|"));
        press(certificates, certificates.findViewById(R.id.iv_back));
        StartApp.settle(200);
        assertTrue(certificates.isFinishing());
        Activity pictures = tap(detail, detail.findViewById(R.id.sdv_image));
        assertEquals(1, ((ViewPager) pictures.findViewById(R.id.viewPager)).getAdapter().getCount());
        // its back button on top of the window, under a finger
        laidOut(pictures);
        Rect back = new Rect();
        assertTrue(pictures.findViewById(R.id.iv_back).getGlobalVisibleRect(back) && back.bottom <= 1280);
        press(pictures, pictures.findViewById(R.id.iv_back));
        StartApp.settle(200);
        assertTrue(pictures.isFinishing());
        Activity selector = tap(detail, detail.findViewById(R.id.shoppingSelectorView));
        assertTrue(text(selector), text(selector).contains("睡前好物|讲故事老师推荐|陪孩子入睡的好物|推荐好物|故事机||¥199|绘本套装||¥89|儿童耳机||¥129|"));
        Activity goods = tap(selector, find(selector, "儿童耳机"));
        assertTrue(text(goods), goods instanceof ShoppingProductDetailActivity && text(goods).contains("儿童耳机"));
        // its video stands first in its pictures: played by a finger, its sound button reads 声音, and a
        // finger on it mutes the video, the button then reading 静音
        View mute = goods.findViewById(R.id.muteView);
        VideoHeaderView video = (VideoHeaderView) ((ViewGroup) mute.getParent()).getChildAt(2);
        press(goods, video.getVideoPlayer().getStartButton());
        StartApp.waitFor(() -> mute.isShown());
        laidOut(goods);
        StartApp.assertWordOn(mute, "声音");
        assertFalse(CustomManager.isMute(video.getKey()));
        press(goods, mute);
        StartApp.settle(300);
        StartApp.assertWordOn(mute, "静音");
        assertTrue(CustomManager.isMute(video.getKey()));
        laidOut(selector);
        touch(selector, selector.findViewById(R.id.titleBack));
        StartApp.settle(200);
        assertTrue(selector.isFinishing());
    }

    @Test
    public void aCycleOrdersDeliveryOpensFromTheOrders() throws Exception {
        ShoppingMyOrderListActivity.startActivity(app, 3);
        Activity orders = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        Activity cycle = tap(orders, find(orders, "周期购"));
        assertTrue(text(cycle), text(cycle).contains("2/3期|2026-12-01|一盒|待收货"));
        Activity delivery = tap(cycle, find(cycle, "2/3期"));
        assertTrue(text(delivery), delivery instanceof ShoppingSubOrderDetailActivity && text(delivery).contains("待收货|") && text(delivery).contains("|2023000004|"));
        // the unsent delivery's 修改配送时间: 取消 keeps its day, a day later on the wheel and 确定 move it
        Activity unsent = tap(cycle, find(cycle, "3/3期"));
        for (String answer : new String[]{"取消", "确定"}) {
            press(unsent, find(unsent, "修改配送时间"));
            StartApp.waitFor(() -> unsent.getWindow().getDecorView().findViewById(R.id.main_wheel_curved) != null);
            if (answer.equals("确定")) {
                StartApp.drag(((ViewGroup) unsent.getWindow().getDecorView().findViewById(R.id.main_wheel_curved)).getChildAt(4), -60);
            }
            answer(unsent, "取消|修改配送时间|确定|", answer);
        }
        StartApp.waitFor(() -> text(unsent).contains("|2027-01-02|"));
        assertTrue(text(unsent), text(unsent).contains("待发货|2027-01-02|"));
    }

    @Test
    public void anAcceptedAfterSaleShowsItsProgressAndScansTheReturnsWaybill() throws Exception {
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShoppingMyOrderListActivity.startActivity(app, 4);
        Activity orders = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        Activity afterSale = tap(orders, find(orders, "售后单号：800001"));
        assertTrue(text(afterSale), text(afterSale).contains("售后部 (收) 13800000001\n上海市 徐汇区 故事路8号"));
        Activity progress = tap(afterSale, find(afterSale, "审核进度"));
        assertTrue(text(progress), text(progress).contains("审核通过，请寄回商品"));
        // the row to fill in the waybill of the goods sent back
        View row = find(afterSale, "审核进度");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView rows = (RecyclerView) row.getParent();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildViewHolder(rows.getChildAt(i)).getItemViewType() == 200) {
                row = rows.getChildAt(i);
            }
        }
        // its express company from the picker: 取消 leaves it unchosen, the wheel drawn to the second and 确定 choose it
        for (String answer : new String[]{"取消", "确定"}) {
            laidOut(afterSale);
            Thread.sleep(600);
            touch(rows, row.findViewById(R.id.tvSelectExpressCompany));
            StartApp.waitFor(() -> afterSale.getWindow().getDecorView().findViewById(R.id.main_wheel_curved) != null);
            View wheel = afterSale.getWindow().getDecorView().findViewById(R.id.main_wheel_curved);
            StartApp.waitFor(() -> !ReflectionHelpers.<List<?>>getField(wheel, "data").isEmpty());
            if (answer.equals("确定")) {
                StartApp.drag(afterSale.getWindow().getDecorView().findViewById(R.id.main_wheel_curved), -60);
            }
            answer(afterSale, "取消|确定|", answer);
            assertEquals(answer.equals("确定") ? "中通快递" : "", ((TextView) row.findViewById(R.id.tvSelectExpressCompany)).getText().toString());
        }
        Activity scanner = tap(afterSale, row.findViewById(R.id.iv_express_scan));
        assertTrue(text(scanner), scanner instanceof ShoppingQrCodeScanActivity && text(scanner).contains("扫描快递单号"));
        // the scanner's view fills the window under its title bar
        laidOut(scanner);
        View scanning = ((ViewGroup) scanner.findViewById(R.id.container)).getChildAt(0);
        assertTrue(scanning.getHeight() > 1000);
    }

    @Test
    public void theMemberCentresShopFloorOpensTheShopPage() throws Exception {
        MemberCenterActivity.startActivity(app);
        Activity center = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        View floor = find(center, "会员好物");
        while (!(floor.getParent() instanceof RecyclerView)) {
            floor = (View) floor.getParent();
        }
        Activity shop = tap(center, floor.findViewById(R.id.view_more));
        WebView page = (WebView) ((ViewGroup) shop.findViewById(R.id.youzan_container)).getChildAt(0);
        assertTrue(shop instanceof YouzanActivity);
        assertEquals("https://h5.youzan.com/v2/showcase/homepage?alias=YOUR_ALIAS", Shadows.shadowOf(page).getLastLoadedUrl());
        // the page's load starting (Robolectric loads none) asks the app for a shop session
        Shadows.shadowOf(page).getWebViewClient().onPageStarted(page, Shadows.shadowOf(page).getLastLoadedUrl(), null);
        StartApp.settle(1500);
        assertNotNull(CookieManager.getInstance().getCookie(".youzan.com"));
        // left by its back once it lets the user go (5 s), and destroyed as Android does: the signed-in user's shop session ends
        StartApp.settle(5000);
        laidOut(shop);
        touch(shop, shop.findViewById(R.id.iv_back));
        StartApp.settle(500);
        assertTrue(shop.isFinishing());
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(shop);
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(shop);
        StartApp.settle(1500);
        assertNull(CookieManager.getInstance().getCookie(".youzan.com"));
    }

    /** The server's orders of user 1001 with this status. */
    private static String orders(int status) {
        JSONObject p = new JSONObject();
        p.put("status", status);
        return ((JSONObject) server.store().route("/mall/trade/order/list").handle(new ApiStore.Req(p, "1001", null))).getJSONArray("list").toJSONString();
    }

    /**
     * The shop's category tab as a finger reaches it from the main screen: user 1001's renewal card
     * closed, the main tab bar's 商城, then the shop's own 分类 (its home tab is a React Native page,
     * which runs nothing here).
     */
    private Activity shopCategories() throws Exception {
        SPUtils.put("LOGIN_NUMBER", "1");
        Activity main = StartApp.toMainScreen(app, new Intent(Intent.ACTION_MAIN).setClassName(app, FirstActivity.class.getName()), "shop-");
        laidOut(main);
        View renewal = main.findViewById(R.id.dialogplus_outmost_container);
        if (renewal != null && renewal.isShown()) {
            Thread.sleep(600);
            touch(main, renewal.findViewById(R.id.iv_close));
            StartApp.settle(1000);
            laidOut(main);
        }
        Thread.sleep(600);
        touch(main, find(main.findViewById(R.id.bottomview_tvs), "商城"));
        Intent next = StartApp.nextStarted(app);
        assertEquals(ShoppingHomePageActivity.class.getName(), next.getComponent().getClassName());
        Activity home = StartApp.open(next);
        StartApp.settle(2000);
        laidOut(home);
        Thread.sleep(600);
        touch(home, find(home.findViewById(R.id.bottom_navigation_bar), "分类"));
        StartApp.settle(1000);
        return home;
    }

    /** On the category tab, a finger's taps: a category, then one of its sub-categories, whose goods list opens. */
    private static Activity goodsOf(Activity home, String category, String sub) throws Exception {
        StartApp.waitFor(() -> inList(home.getWindow().getDecorView(), category, false) != null);
        View row = inList(home.getWindow().getDecorView(), category, false);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        laidOut(home);
        Thread.sleep(600);
        touch(home, row);
        StartApp.waitFor(() -> text(home).contains(sub) && inList(home.getWindow().getDecorView(), sub, false) != null);
        laidOut(home);
        Thread.sleep(600);
        touch(home, (View) inList(home.getWindow().getDecorView(), sub, false).getParent());
        Intent next = StartApp.nextStarted(home.getApplication());
        assertEquals(ShoppingProductListActivity.class.getName(), next.getComponent().getClassName());
        Activity goods = StartApp.open(next);
        StartApp.settle(2000);
        return goods;
    }

    private static Activity detailOf(Activity goods, String product) throws Exception {
        text(goods);
        View row = inList(goods.getWindow().getDecorView(), product, false);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity detail = StartApp.open(StartApp.nextStarted(goods.getApplication()));
        StartApp.settle(2000);
        return detail;
    }

    /** The detail's sku dialog: this spec chosen, then confirmed. */
    private static void addToCart(Activity detail, String spec) throws Exception {
        Thread.sleep(600);
        View add = find(detail, "加入购物车");
        laidOut(detail);
        touch(detail, add);
        StartApp.settle(500);
        find(detail, spec).performClick();
        detail.findViewById(R.id.bt_confirm).performClick();
        StartApp.settle(1500);
    }

    /** A product's detail, "buy now" with its spec and count: the order's confirmation. */
    private Activity buyNow(long product, String spec, int count) throws Exception {
        ShoppingProductDetailActivity.startActivity(app, product);
        Activity detail = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        View buy = find(detail, "立即购买");
        laidOut(detail);
        touch(detail, buy);
        StartApp.settle(500);
        find(detail, spec).performClick();
        for (int i = 1; i < count; i++) {
            detail.getWindow().getDecorView().findViewById(R.id.add_view).performClick();
        }
        detail.findViewById(R.id.bt_confirm).performClick();
        Intent next = StartApp.nextStarted(app);
        assertEquals(ShoppingConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        Activity confirm = StartApp.open(next);
        StartApp.settle(2000);
        return confirm;
    }

    /** A finger's tap on this view, where the screen lays it out; the screen it opens, once the server has answered. */
    private Activity tap(Activity screen, View view) throws Exception {
        press(screen, view);
        Activity next = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        return next;
    }

    /** A finger's tap on this view, its list's row or its page scrolled up to it first. */
    private static void press(Activity screen, View view) throws InterruptedException {
        Thread.sleep(600);
        View row = view;
        while (row != null && !(row.getParent() instanceof RecyclerView)) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        if (row != null) {
            // a list's row: the finger first scrolls it up into the list's view
            RecyclerView rows = (RecyclerView) row.getParent();
            ((LinearLayoutManager) rows.getLayoutManager()).scrollToPositionWithOffset(rows.getChildAdapterPosition(row), 0);
            laidOut(screen);
            touch(rows, view instanceof TextView ? find(rows, ((TextView) view).getText().toString()) : view);
        } else {
            laidOut(screen);
            // the finger scrolls the page until the view shows
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            laidOut(screen);
            touch(screen, view);
        }
    }

    /**
     * The screen laid out as the window lays it out (text() lays each list out at full length) and a
     * frame drawn: a pager's page change, scrolled there, is over.
     */
    private static void laidOut(Activity screen) {
        View root = screen.getWindow().getDecorView();
        forceLayout(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Picture frame = new Picture();
        root.draw(frame.beginRecording(720, 1280));
        frame.endRecording();
    }

    private static void forceLayout(View view) {
        view.forceLayout();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            forceLayout(((ViewGroup) view).getChildAt(i));
        }
    }

    private static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown text view with this text, once the screen's lists are laid out. */
    private static View find(Activity screen, String text) {
        text(screen);
        return find(screen.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown text view with this text in a list's row (a search box or a tab may show the same word). */
    private static View inList(View view, String text, boolean inRow) {
        if (inRow && view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = inList(((ViewGroup) view).getChildAt(i), text, inRow || view instanceof RecyclerView);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(Activity screen) {
        return text(screen.getWindow().getDecorView());
    }

    private static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 4000);
        }
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
