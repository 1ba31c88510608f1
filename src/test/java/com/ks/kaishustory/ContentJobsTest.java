package com.ks.kaishustory;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ks.apiserver.ApiStore;
import com.ks.kaishustory.homepage.ui.activity.BroadcastingStationActivity;
import com.ks.kaishustory.pages.list.XiaozhishiMoreListActivity;
import com.ks.kaishustory.ui.activity.MemberCenterActivity;
import com.ks.kaishustory.ui.activity.MemberGiftCardBuyActivity;
import com.ks.kaishustory.ui.activity.MemberGiftCardPurcahseRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Broadcasting, small-knowledge columns, the member centre and gift cards against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContentJobsTest extends AppTest {

    @Test
    public void broadcastingStationShowsItsProgrammes() throws Exception {
        BroadcastingStationActivity.startActivity(app, 2);
        Activity station = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        String shown = StartApp.text(station);
        assertTrue(shown, shown.contains("小熊过河"));
    }

    @Test
    public void smallKnowledgeColumnShowsItsEntries() throws Exception {
        XiaozhishiMoreListActivity.startActivityByNewTask(app, 7, "小知识", true);
        Activity column = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        String shown = StartApp.text(column);
        assertTrue(shown, shown.contains("阿福小知识") && shown.contains("已更新4个") && shown.contains("数字1的朋友"));
    }

    @Test
    public void memberCenterOffersMembershipToAUserWhoHasNone() throws Exception {
        signIn("1001");
        MemberCenterActivity.startActivity(app);
        Activity center = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        String shown = StartApp.text(center);
        assertTrue(shown, shown.contains("尚未开通会员") && shown.contains("会员故事免费听"));
    }

    @Test
    public void boughtGiftCardStaysUnpaidAndIsNoCardToGive() throws Exception {
        signIn("1001");
        MemberGiftCardBuyActivity.startMemberGiftCardActivity(app);
        Activity buy = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        buy.findViewById(R.id.btn_member_gift_card_buy).performClick();
        View pay = buy.getWindow().getDecorView();
        pay.findViewById(R.id.alipay).performClick();
        Thread.sleep(1100);
        pay.findViewById(R.id.view_confirm).performClick();
        StartApp.settle(1500);
        JSONObject orders = (JSONObject) server.store().route("/userservice/order/list")
                .handle(new ApiStore.Req(JSONObject.parseObject("{\"userid\":\"1001\"}"), null, null));
        assertEquals(1, orders.getJSONArray("list").getJSONObject(0).getIntValue("paystatus"));

        MemberGiftCardPurcahseRecordActivity.startMemberGiftCardPurcahseRecordActivity(app);
        Activity records = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        String shown = StartApp.text(records);
        assertTrue(shown, !shown.contains("99元") && !shown.contains("已领取"));
    }
}
