/*
 * Robolectric tests that sign a user in and buy, top up, redeem or manage gifts through the mine
 * tab and the product screens, then read the server's records back to check what each action left
 * behind. Screens are reached by opening the intent the last tap started and letting the app
 * settle (next), and payByAlipay picks Alipay in the open pay sheet and confirms it. answer and
 * place call server.store() routes directly with a JSON request, so order, recharge, coupon and
 * product lists can be checked without the UI. The expected texts and numbers assume the server's
 * data for users 1001 and 1002, for example 30 K coins for 1001 and a 满50减10 coupon with id 1 for
 * that user.
 */
package com.ks.kaishustory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.apiserver.ApiStore;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.LipinShopBean;
import com.ks.kaishustory.bean.MyOrderBeanData;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.kspayimpl.CMBPayEntryActivity;
import com.ks.kaishustory.minepage.ui.activity.MyBuyedActivity;
import com.ks.kaishustory.minepage.ui.activity.MyLiPinKaActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.ui.activity.MemberGiftCardBuyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.ks.kaishustory.StartApp.shown;
import static com.ks.kaishustory.StartApp.tapText;
import static com.ks.kaishustory.StartApp.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Buying from the mine tab and the product screens against the API server replacement: every pay app
 * answers unpaid, so each purchase ends on the screen the app gives for an unpaid answer and its order
 * stays unpaid (pay status 1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BuyJobsTest extends AppTest {

    @Test
    public void memberPlanFromTheMineTabEndsUnpaid() throws Exception {
        // Row 0 of the plan list is the 198元 year plan, whose price the confirm button must show.
        Activity open = memberPlanSheet("1002", 0);
        assertTrue(StartApp.text(open), StartApp.text(open).contains("年卡会员198元") && StartApp.text(open).contains("月卡会员25元"));
        assertTrue(StartApp.text(open).contains("确认付款 198元"));
        // a finger on each channel the sheet shows checks that channel alone
        View sheet = open.getWindow().getDecorView();
        // Each pair is a channel's row and the check that marks it; chosen reads a check either as
        // a CheckBox or as a mark's visibility.
        int[][] channels = {{R.id.kbpay, R.id.checkview1}, {R.id.weixinpay, R.id.checkview2}, {R.id.alipay, R.id.checkview3},
                {R.id.huaweipay, R.id.huawei_checkview}, {R.id.oppopay, R.id.oppo_checkview}, {R.id.cmbpay, R.id.cmb_checkview}};
        StringBuilder shown = new StringBuilder();
        // Waiting 600 ms before each touch keeps a tap outside the sheet's fast-click time, which
        // the quick-pick test shows would otherwise change the outcome.
        Thread.sleep(600);
        for (int[] channel : channels) {
            // Only channels that are both shown and enabled are tapped, so the names collected
            // below record which channels this sheet offers.
            if (sheet.findViewById(channel[0]).isShown() && sheet.findViewById(channel[0]).isEnabled()) {
                touch(open, sheet.findViewById(channel[0]));
                StartApp.settle(600);
                Thread.sleep(600);
                shown.append(open.getResources().getResourceEntryName(channel[0])).append(' ');
                for (int[] other : channels) {
                    // After each tap, every channel's check is read: only the tapped one may be
                    // chosen, and the failure message names the taps so far and the check that
                    // failed.
                    assertEquals(shown + open.getResources().getResourceEntryName(other[1]), other == channel, chosen(sheet.findViewById(other[1])));
                }
            }
        }
        // Each tapped name is followed by a space, hence the trailing one; three names means
        // exactly those three channels were offered and usable.
        assertEquals("weixinpay alipay cmbpay ", shown.toString());
        Activity result = payByAlipay(open);
        assertTrue(result.findViewById(R.id.layoutMemberOpenFail).isShown());
        // The test expects the first listed order to be the one just placed, here product 107, the
        // year plan, with pay status 1.
        JSONObject order = (JSONObject) answer("/userservice/order/list", "1002").getJSONArray("list").get(0);
        assertEquals("107", order.getString("productid"));
        assertEquals(1, order.getIntValue("paystatus"));
        // The online-service link on the failed result leads to a page with the service phone and
        // a copy action that confirms with a toast.
        touch(result, result.findViewById(R.id.tvOnLineService2));
        Activity service = next();
        assertTrue(StartApp.text(service), StartApp.text(service).contains("客服电话 4000000000"));
        Thread.sleep(600);
        touch(service, service.findViewById(R.id.view_2));
        StartApp.settle(500);
        assertEquals("已将公众号账号复制到手机剪切板中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aProductsMemberPackSheetOpensFromItsDetailAndEndsUnpaid() throws Exception {
        signIn("1002");
        // The count before buying lets the check below require exactly one new order, whatever
        // orders the user already had.
        int before = answer("/userservice/order/list", "1002").getJSONArray("list").size();
        CommonProductsBean product = new CommonProductsBean();
        product.setProductid(101);
        VipProductDetailActivity_N.startActivity(app, product, 0);
        Activity detail = next();
        assertTrue(StartApp.text(detail), StartApp.text(detail).contains("开通会员免费听"));
        Thread.sleep(600);
        detail.findViewById(R.id.layout_detail_buystate).performClick();
        StartApp.settle(1500);
        assertTrue(StartApp.text(detail), StartApp.text(detail).contains("年卡会员") && StartApp.text(detail).contains("月卡会员"));
        Activity result = payByAlipay(detail);
        assertTrue(result.findViewById(R.id.layoutMemberOpenFail).isShown());
        // The order is for product 107, the plan, not for product 101 whose detail page opened the
        // sheet.
        assertEquals(before + 1, answer("/userservice/order/list", "1002").getJSONArray("list").size());
        JSONObject order = (JSONObject) answer("/userservice/order/list", "1002").getJSONArray("list").get(0);
        assertEquals("107", order.getString("productid"));
        assertEquals(1, order.getIntValue("paystatus"));
    }

    /** A second pay method picked by a finger at once, within the sheet's fast-click time: it alone is checked. */
    @Test
    public void theMemberPackSheetsQuickSecondPickIsTheOnlyOneChecked() throws Exception {
        signIn("1002");
        CommonProductsBean product = new CommonProductsBean();
        product.setProductid(101);
        VipProductDetailActivity_N.startActivity(app, product, 0);
        Activity detail = next();
        Thread.sleep(600);
        detail.findViewById(R.id.layout_detail_buystate).performClick();
        StartApp.settle(1500);
        View sheet = detail.getWindow().getDecorView();
        Thread.sleep(600);
        // The two touches come back to back with no pause, so the second lands inside the
        // fast-click time of the first; the second pick must still be the only one checked.
        touch(detail, sheet.findViewById(R.id.checkview3));
        touch(detail, sheet.findViewById(R.id.checkview2));
        StartApp.settle(600);
        assertTrue(chosen(sheet.findViewById(R.id.checkview2)));
        assertFalse(chosen(sheet.findViewById(R.id.checkview3)));
    }

    @Test
    public void aProductBoughtOnTheOlderDetailEndsUnpaid() throws Exception {
        MainTabActivity main = mineTab("1002");
        int before = answer("/userservice/order/list", "1002").getJSONArray("list").size();
        CommonProductsBean product = new CommonProductsBean();
        product.setProductid(103);
        VipProductDetailActivity.startActivity(main, product, null, "home");
        Activity detail = next();
        Thread.sleep(600);
        // The older detail's buy button opens the pay sheet directly, without choosing a plan.
        touch(detail, detail.findViewById(R.id.vip_detail_left_buystate_tv));
        StartApp.settle(1500);
        assertTrue(StartApp.text(payByAlipay(detail)).contains("支付失败"));
        assertEquals(before + 1, answer("/userservice/order/list", "1002").getJSONArray("list").size());
        JSONObject order = (JSONObject) answer("/userservice/order/list", "1002").getJSONArray("list").get(0);
        assertEquals("103", order.getString("productid"));
        assertEquals(1, order.getIntValue("paystatus"));
    }

    @Test
    public void memberPlanPaidInKCoinsIsRefusedAndEndsOnTheFailedResult() throws Exception {
        // Row 1 is the 25元 month plan; user 1001's 30 K coins show in the sheet's K-coin line.
        Activity open = memberPlanSheet("1001", 1);
        assertTrue(StartApp.text(open), StartApp.text(open).contains("月卡会员\n  25元") && StartApp.text(open).contains("K币支付\n  （剩余30 K币）"));
        // Confirming without picking a channel pays with K coins; the test expects that order's
        // pay type 4 and pay status 5.
        open.getWindow().getDecorView().findViewById(R.id.view_confirm).performClick();
        Activity result = next();
        assertTrue(result.findViewById(R.id.layoutMemberOpenFail).isShown());
        JSONObject order = (JSONObject) answer("/userservice/order/list", "1001").getJSONArray("list").get(0);
        assertEquals(4, order.getIntValue("paytype"));
        assertEquals(5, order.getIntValue("paystatus"));
    }

    /**
     * Native graphics mode makes drawing into a Bitmap produce real pixels, which the colour check
     * at the end needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cardsAndCouponsFromTheMineTabListTheUsersOwn() throws Exception {
        tapText(mineTab("1001").findViewById(R.id.rv_first), "我的卡券");
        Activity cards = next();
        // The cards page lists 1 friend card, 2 course coupons and 0 shop coupons for user 1001.
        assertTrue(StartApp.text(cards), StartApp.text(cards).contains("会员好友卡\n  1张\n  故事/课程优惠券\n  2张\n  商城优惠券\n  0张"));

        RecyclerView rows = cards.findViewById(R.id.recycler_view);
        // Row 0 opens the friend cards and row 1 the coupons; the cards page stays open under each
        // screen, so its rows can be touched again.
        touch(rows, rows.getChildAt(0));
        Activity friendCards = next();
        assertTrue(StartApp.text(friendCards), StartApp.text(friendCards).contains("赠送有效期至2027-01-01"));
        assertTrue(StartApp.text(friendCards).contains("可赠送 1"));

        touch(rows, rows.getChildAt(1));
        Activity coupons = next();
        String shown = StartApp.text(coupons);
        assertTrue(shown, shown.contains("未使用 2") && shown.contains("满50减10"));

        // 已过期 chosen by a finger at window size: the expired coupon's amount, white, stands on its coupon's background
        framed(coupons);
        touch(coupons, shown(coupons.getWindow().getDecorView(), "已过期"));
        StartApp.settle(1500);
        framed(coupons);
        View row = shown(coupons.getWindow().getDecorView(), "新人券");
        // Climbing to the view whose parent is the RecyclerView limits the following lookups to
        // the row of the 新人券 coupon.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        TextView amount = row.findViewById(R.id.item_shopping_coupon_numtv);
        View background = row.findViewById(R.id.item_shopping_coupon_bg_v);
        assertEquals("5", amount.getText().toString());
        Rect on = new Rect();
        Rect under = new Rect();
        amount.getGlobalVisibleRect(on);
        background.getGlobalVisibleRect(under);
        // The amount's visible rectangle must lie inside the background's, and the text must be
        // plain white.
        assertTrue(on + " " + under, background.isShown() && under.contains(on) && amount.getCurrentTextColor() == Color.WHITE);
        // the window's first drawing once the background has come shows it grey beside the amount, not faded out
        StartApp.waitFor(() -> ((SimpleDraweeView) background).getHierarchy().hasImage());
        // 720x1280 px is the 360x640 dp window at the xhdpi density of 2 px per dp.
        Bitmap drawn = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        coupons.getWindow().getDecorView().draw(new Canvas(drawn));
        int[] at = new int[2];
        amount.getLocationInWindow(at);
        // The pixel 4 px left of the amount, at its vertical middle, shows the background. Each
        // channel must be below 0xC0: a grey 0xFF808080 passes, while near-white 0xFFFFFFFF, where
        // white text would not show, fails.
        int behind = drawn.getPixel(at[0] - 4, at[1] + amount.getHeight() / 2);
        assertTrue(Integer.toHexString(behind), Color.red(behind) < 0xC0 && Color.green(behind) < 0xC0 && Color.blue(behind) < 0xC0);
    }

    /** The screen laid out in its window (360x640 dp). */
    private static void framed(Activity screen) {
        // Same 720x1280 frame as the window, so location and visibility checks use real positions.
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    @Test
    public void topUpByAlipayStaysUnpaidAndIsListed() throws Exception {
        tapText(mineTab("1002").findViewById(R.id.rv_first), "充值K币");
        Activity balance = next();
        // Charging with an empty custom amount only shows a toast and must leave the user's
        // recharge list empty.
        balance.findViewById(R.id.btn_custom_charge).performClick();
        StartApp.settle(500);
        assertEquals("充值金额不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(answer("/recharge/record/list", "1002").getJSONArray("list").isEmpty());

        // The first preset amount is charged by Alipay and ends on a failed result; it appears
        // later as the row 6.
        balance.findViewById(R.id.cz_kb_btn1).performClick();
        StartApp.settle(500);
        Activity result = payByAlipay(balance);
        assertTrue(StartApp.text(result), StartApp.text(result).contains("充值失败"));
        ((EditText) balance.findViewById(R.id.cz_kbcustom)).setText("12.5");
        balance.findViewById(R.id.btn_custom_charge).performClick();
        StartApp.settle(500);
        payByAlipay(balance);
        // Every recharge made here must be pay type 2, as Alipay orders are placed in place, and
        // pay status 1, unpaid.
        for (Object charge : answer("/recharge/record/list", "1002").getJSONArray("list")) {
            assertEquals(2, ((JSONObject) charge).getIntValue("paytype"));
            assertEquals(1, ((JSONObject) charge).getIntValue("paystatus"));
        }

        balance.findViewById(R.id.view_chargelist).performClick();
        Activity records = next();
        String shown = StartApp.text(records);
        // The records list must show both charges, the custom 12.5 and the preset 6.
        assertTrue(shown, shown.contains("12.5") && shown.contains("\n  6\n"));
    }

    @Test
    public void ordersPricedByCouponAndCountAreListedAndOneIsCancelled() throws Exception {
        signIn("1001");
        int before = answer("/userservice/order/list", "1001").getJSONArray("list").size();
        // the 满50减10 coupon: not offered for the 29元 course, taken for a product of 50元 or more
        Activity detail = priceSheet(105);
        assertTrue(StartApp.text(detail), StartApp.text(detail).contains("确认付款 29元") && !StartApp.text(detail).contains("-10"));
        detail.finish();
        detail = priceSheet(103);
        assertTrue(StartApp.text(detail), StartApp.text(detail).contains("-10") && StartApp.text(detail).contains("确认付款 139元"));
        // the failed result in its window: 返回 and its title on top, no gift offers, the name and price rows hidden; a finger on 返回重试 closes it
        Activity failed = payByAlipay(detail);
        View root = failed.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        // The text must start with the back button and title, meaning the title bar comes first in
        // the laid-out window.
        assertTrue(StartApp.text(failed), StartApp.text(failed).startsWith("\n  返回\n  支付详情") && StartApp.text(failed).contains("支付失败"));
        for (int hidden : new int[]{R.id.payresult_gift_sharefriend_btn, R.id.pay_result_to_lookgift_tv, R.id.tv_name, R.id.tv_money}) {
            assertFalse(failed.findViewById(hidden).isShown());
        }
        Thread.sleep(600);
        touch(failed, failed.findViewById(R.id.payresult_failed_back_btn));
        StartApp.settle(500);
        assertTrue(failed.isFinishing());

        // The gift card buy screen, with the count raised once, places a second order; with the
        // 103 course that makes before + 2 orders.
        MemberGiftCardBuyActivity.startMemberGiftCardActivity(app);
        Activity gift = next();
        gift.findViewById(R.id.tv_member_gift_card_plus).performClick();
        gift.findViewById(R.id.btn_member_gift_card_buy).performClick();
        StartApp.settle(1000);
        assertTrue(StartApp.text(payByAlipay(gift)).contains("支付失败"));

        // the bought screen in its window: its title bar on top, then its tabs; a finger on 更多 opens its menu
        Activity bought = StartApp.open(new Intent(app, MyBuyedActivity.class));
        root = bought.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        // (?s) lets .* span line breaks, and the back line is optional, so only the title, 更多 and
        // the two empty tabs are fixed at the start.
        assertTrue(StartApp.text(bought), StartApp.text(bought).matches("(?s)\n(  返回\n)?  已购买的\n  更多\n  故事 0\n  课程 0\n.*"));
        touch(bought, bought.findViewById(R.id.title_more_iv));
        StartApp.settle(500);
        // The 更多 menu is a popup window, read back through Robolectric's latest popup.
        tapText(Shadows.shadowOf(app).getLatestPopupWindow().getContentView(), "我的订单");
        Activity orders = next();
        RecyclerView rows = orders.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> listed = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        assertEquals(before + 2, listed.getData().size());
        String shown = StartApp.text(orders);
        assertTrue(shown, shown.contains("小小科学家会员课") && shown.contains("¥198.0") && shown.contains("¥139.0\n  已优惠10元"));
        // the course's order paid again from its row by Alipay, whose stand-in answers unpaid: a finger on the sheet's
        // confirm, whole over the play bar
        touch(rows, rows.getChildAt(1).findViewById(R.id.my_order_item_pay_tv));
        StartApp.settle(500);
        assertTrue(StartApp.text(payByAlipay(orders)).contains("支付失败"));
        assertEquals(1, ((JSONObject) answer("/userservice/order/list", "1001").getJSONArray("list").get(1)).getIntValue("paystatus"));
        Thread.sleep(600);

        // The status button asks in a dialog; confirming cancels the order, which drops from both
        // the list and the server, and the coupon count returns to 2.
        touch(rows, rows.getChildAt(1).findViewById(R.id.my_order_item_orderstu_tv));
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        StartApp.settle(1500);
        assertEquals(before + 1, listed.getData().size());
        assertEquals("小小科学家会员课", ((MyOrderBeanData.OrderBean) listed.getData().get(0)).getProducts().get(0).getProductname());
        assertEquals(before + 1, answer("/userservice/order/list", "1001").getJSONArray("list").size());
        assertEquals(2, answer("/coupon/count", "1001").getIntValue("count"));
    }

    @Test
    public void aCourseByWeChatAsksForWeChatAndByTheBankEndsUnpaid() throws Exception {
        signIn("1002");
        int before = answer("/userservice/order/list", "1002").getJSONArray("list").size();
        CommonProductsBean course = new CommonProductsBean();
        course.setProductid(104);
        VipProductDetailActivity_N.startActivity(app, course, 0);
        Activity detail = next();
        detail.findViewById(R.id.ll_detail_left_price).performClick();
        StartApp.settle(1500);
        View sheet = detail.getWindow().getDecorView();
        // WeChat isn't on this phone: the app says so before placing an order, and WeChat's answer (WXPayEntryActivity) never comes
        sheet.findViewById(R.id.weixinpay).performClick();
        Thread.sleep(600);
        sheet.findViewById(R.id.view_confirm).performClick();
        StartApp.settle(1000);
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertEquals(before, answer("/userservice/order/list", "1002").getJSONArray("list").size());
        // the bank's pay entry: its stand-in answers failed, and the entry closes
        Thread.sleep(600);
        detail.findViewById(R.id.ll_detail_left_price).performClick();
        StartApp.settle(1500);
        sheet = detail.getWindow().getDecorView();
        sheet.findViewById(R.id.cmbpay).performClick();
        Thread.sleep(600);
        sheet.findViewById(R.id.view_confirm).performClick();
        // The bank channel starts its pay entry screen; opened here, it answers failed and
        // finishes, leaving one new unpaid order for product 104.
        Intent entry = StartApp.nextStarted(app);
        assertEquals(CMBPayEntryActivity.class.getName(), entry.getComponent().getClassName());
        Activity bank = StartApp.open(entry);
        StartApp.settle(500);
        assertTrue(bank.isFinishing());
        JSONObject order = (JSONObject) answer("/userservice/order/list", "1002").getJSONArray("list").get(0);
        assertEquals(before + 1, answer("/userservice/order/list", "1002").getJSONArray("list").size());
        assertEquals("104", order.getString("productid"));
        assertEquals(1, order.getIntValue("paystatus"));
    }

    @Test
    public void aGiftCardFromTheMineTabShowsItsCardItsReceiversAndAMessageEdited() throws Exception {
        // An order is placed straight through the route, unpaid, so the gift card list must start
        // empty; marking it paid and refreshing brings the card in.
        JSONObject order = (JSONObject) server.store().route("/userservice/order/place").handle(new ApiStore.Req(JSONObject.parseObject("{userid:'1002',productid:101,paytype:2,datafrom:3}"), null, null));
        tapText(mineTab("1002").getWindow().getDecorView(), "礼品卡");
        MyLiPinKaActivity cards = (MyLiPinKaActivity) next();
        RecyclerView rows = cards.findViewById(R.id.recycler_view);
        assertTrue("an unpaid gift card is no card", ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().isEmpty());
        server.store().markPaid("1002", order.getString("orderno"));
        cards.onRefresh();
        StartApp.settle(2000);
        touch(rows, rows.getChildAt(0));
        Activity card = next();
        assertTrue(StartApp.text(card), StartApp.text(card).contains("小小科学家会员课\n  共2个故事\n  99元"));
        touch(card, card.findViewById(R.id.bar_right));
        // The receivers screen shows 0/1, no receivers out of one card.
        assertTrue(StartApp.text(next()).contains("0/1"));
        // Each pause of 550 ms or more keeps a tap apart from the one before it.
        Thread.sleep(550);
        touch(card, card.findViewById(R.id.gift_card_editmodify_layout));
        Intent editing = StartApp.nextStarted(app);
        Activity edit = StartApp.open(editing);
        ((EditText) edit.findViewById(R.id.gift_msg_edittext)).setText("送给你的故事");
        edit.findViewById(R.id.bar_right).performClick();
        StartApp.settle(1500);
        // Robolectric does not hand a finished screen's result back on its own, so the edit
        // screen's code and intent are delivered to the card screen here.
        Shadows.shadowOf(card).receiveResult(editing, Shadows.shadowOf(edit).getResultCode(), Shadows.shadowOf(edit).getResultIntent());
        assertTrue(StartApp.text(card), StartApp.text(card).contains("99元\n  送给你的故事"));
        // at the window's size 送给好友 stands at its foot, under a finger
        View root = card.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        View share = card.findViewById(R.id.gift_card_sharefriend_btn);
        int[] at = new int[2];
        share.getLocationInWindow(at);
        // The share button's bottom edge must sit exactly on the window's 1280 px bottom.
        assertEquals(1280, at[1] + share.getHeight());
        Thread.sleep(550);
        touch(card, share);
        StartApp.settle(300);
        card.getWindow().getDecorView().findViewById(R.id.share_gift_weixin_layout).performClick();
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theGiftCardShopShowsAGroupsFirstProductsAndItsMoreListsThemAll() throws Exception {
        tapText(mineTab("1002").getWindow().getDecorView(), "礼品卡");
        Activity cards = next();
        touch(cards, cards.findViewById(R.id.bar_right));
        Activity shop = next();
        RecyclerView groups = shop.findViewById(R.id.recycler_view);
        String shown = StartApp.text(shop);
        // The shop page shows only a group's first products, so 英语启蒙包 is absent there but listed
        // third under 更多.
        assertTrue(shown, shown.contains("故事") && !shown.contains("英语启蒙包"));
        touch(groups, groups.getChildAt(0).findViewById(R.id.view_more));
        Activity more = next();
        assertTrue(StartApp.text(more).contains("故事礼品卡商城"));
        List<String> listed = new ArrayList<>();
        for (Object product : ((BaseQuickAdapter<?, ?>) ((RecyclerView) more.findViewById(R.id.recycler_view)).getAdapter()).getData()) {
            listed.add(((LipinShopBean) product).listenItem.getProductname());
        }
        assertEquals(Arrays.asList("小小科学家会员课", "国学启蒙年卡", "英语启蒙包"), listed);
    }

    @Test
    public void anExchangeCodeIsRefusedUnlessItIsAValidOneAndThenGivesItsProduct() throws Exception {
        // The code is stored as 16 digits, while the typed forms contain spaces, so a match needs
        // the app to drop them.
        server.store().addExchangeCode("1234567812345678", "102");
        tapText(mineTab("1002").findViewById(R.id.rv_first), "兑换码");
        Activity exchange = next();
        EditText code = exchange.findViewById(R.id.exchange_input_edit);
        for (String typed : new String[]{"1234 5678 1234 5679", "1234 5678 1234 5678"}) {
            code.setText(typed);
            Thread.sleep(550);
            touch(exchange, exchange.findViewById(R.id.exchange_duihuan_btn));
            StartApp.settle(1500);
            // Only the first form, ending in 9, is invalid: it must show 兑换码无效 and give no
            // product; the second goes through, and next() after the loop opens its success
            // screen.
            if (typed.endsWith("9")) {
                StartApp.waitFor(() -> StartApp.text(exchange).contains("兑换码无效"));
                assertTrue(StartApp.text(exchange), StartApp.text(exchange).contains("兑换码无效"));
                assertTrue(answer("/userservice/product/list", "1002").getJSONArray("list").isEmpty());
            }
        }
        String shown = StartApp.text(next());
        assertTrue(shown, shown.contains("兑换成功") && shown.contains("国学启蒙年卡") && shown.contains("已放入\"我的→已购买的\""));
        assertEquals("国学启蒙年卡", ((JSONObject) answer("/userservice/product/list", "1002").getJSONArray("list").get(0)).getString("productname"));
    }

    @Test
    public void onlyTheUsersUnusedCouponForTheProductAndItsPriceComesOffAndACancelGivesItBack() {
        // Product 103 costs 149: coupon 2 is not for it (149), user 1002 cannot use user 1001's
        // coupon 1 (149), product 104 at 49 is below the 50 minimum (49), the valid use gives 139,
        // and a second use of the taken coupon gives 149.
        String otherProducts = place("1001", 103, 2).getString("paymoney");
        String othersCoupon = place("1002", 103, 1).getString("paymoney");
        String belowItsMinimum = place("1001", 104, 1).getString("paymoney");
        JSONObject taken = place("1001", 103, 1);
        String usedAgain = place("1001", 103, 1).getString("paymoney");
        assertEquals(Arrays.asList("149", "149", "49", "139", "149"), Arrays.asList(otherProducts, othersCoupon, belowItsMinimum, taken.getString("paymoney"), usedAgain));

        ApiStore.Req cancel = new ApiStore.Req(JSONObject.parseObject("{userid:'1001',orderno:'" + taken.getString("orderno") + "'}"), null, null);
        server.store().route("/userservice/order/cancel").handle(cancel);
        // The second cancel must throw; if it returns, fail's AssertionError is not a
        // RuntimeException, so it escapes the catch and the test fails.
        try {
            server.store().route("/userservice/order/cancel").handle(cancel);
            fail("a cancelled order was cancelled again");
        } catch (RuntimeException refused) {
            assertEquals(2, answer("/coupon/count", "1001").getIntValue("count"));
        }
    }

    /** The product ordered by Alipay with the coupon given. */
    private JSONObject place(String userid, int productid, int usercouponid) {
        // Places the order through the route with paytype 2 and returns the route's answer, which
        // carries paymoney and orderno.
        return (JSONObject) server.store().route("/userservice/order/place").handle(new ApiStore.Req(JSONObject.parseObject(
                "{userid:'" + userid + "',productid:" + productid + ",paytype:2,usercouponid:" + usercouponid + "}"), null, null));
    }

    /** A product's detail, its pay sheet opened by a finger on its price. */
    private Activity priceSheet(int productid) throws Exception {
        // Opens the product's newer detail screen and touches its price, which opens the pay sheet
        // on that same screen.
        CommonProductsBean product = new CommonProductsBean();
        product.setProductid(productid);
        VipProductDetailActivity_N.startActivity(app, product, 0);
        Activity detail = next();
        Thread.sleep(600);
        touch(detail, detail.findViewById(R.id.ll_detail_left_price));
        StartApp.settle(1500);
        return detail;
    }

    private MainTabActivity mineTab(String userid) throws Exception {
        signIn(userid);
        MainTabActivity main = (MainTabActivity) StartApp.open(new Intent(app, MainTabActivity.class));
        // Tab index 4 is the mine tab, and the 2000 ms settle lets its server data load before
        // rows are tapped.
        main.selectTab(4);
        StartApp.settle(2000);
        return main;
    }

    /** From the mine tab's member entry, the open-member page with the pay sheet of its plan at the given row. */
    private Activity memberPlanSheet(String userid, int row) throws Exception {
        // Opens the member page from the mine tab's member entry, checks that the empty second
        // advert slot is hidden, then opens the plan at the given row.
        mineTab(userid).findViewById(R.id.home_mine_vip_view).performClick();
        Activity open = next();
        // no second advert from the server: its empty slot is not there to tap
        assertFalse(open.findViewById(R.id.ll_ad2).isShown());
        ((RecyclerView) open.findViewById(R.id.rc_meal)).getChildAt(row).findViewById(R.id.tv_open).performClick();
        StartApp.settle(1500);
        return open;
    }

    /** A pay channel's check: a check box checked, or a mark shown. */
    private static boolean chosen(View check) {
        // A check is chosen when it is a checked CheckBox, or when the view is visible for any
        // other kind of check view.
        return check instanceof CheckBox ? ((CheckBox) check).isChecked() : check.getVisibility() == View.VISIBLE;
    }

    /** The screen that the last tap started, once the server has answered it. */
    private Activity next() throws Exception {
        // The 2000 ms settle lets the new screen's server requests be answered before the caller
        // reads its text.
        Activity screen = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        return screen;
    }

    /** In the pay sheet shown: Alipay, confirm; the screen that the stand-in's unpaid answer opens. */
    private Activity payByAlipay(Activity screen) throws Exception {
        touch(screen, screen.getWindow().getDecorView().findViewById(R.id.alipay));
        StartApp.settle(600);
        Thread.sleep(600);
        View confirm = screen.getWindow().getDecorView().findViewById(R.id.view_confirm);
        Rect whole = new Rect();
        // The confirm button must be wholly visible, with its visible height equal to its full
        // height, so it is not cut off by the play bar before the touch.
        assertTrue(confirm.getGlobalVisibleRect(whole) && whole.height() == confirm.getHeight());
        touch(screen, confirm);
        return next();
    }

    private JSONObject answer(String path, String userid) {
        // Sends only the user id as the request body and returns the route's answer as a JSON
        // object.
        return (JSONObject) server.store().route(path).handle(new ApiStore.Req(JSONObject.parseObject("{\"userid\":\"" + userid + "\"}"), null, null));
    }

}
