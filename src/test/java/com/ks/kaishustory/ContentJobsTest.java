package com.ks.kaishustory;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.apiserver.ApiStore;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.ui.activity.BaseSmallKnowledgeMoreListActivity;
import com.ks.kaishustory.homepage.ui.activity.BroadcastingStationActivity;
import com.ks.kaishustory.pages.list.XiaozhishiMoreListActivity;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.ui.activity.MemberCenterActivity;
import com.ks.kaishustory.ui.activity.MemberGiftCardBuyActivity;
import com.ks.kaishustory.ui.activity.MemberGiftCardPurcahseRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
    public void coaxSleepsGoodNightStoriesAndWhiteNoiseListTheirStoriesAndOnePlays() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        BroadcastingStationActivity.startActivity(app, 3);
        Activity station = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        RecyclerView tabs = station.findViewById(R.id.bottom_tab_recyclerview);
        View bottom = station.findViewById(R.id.fl_bottom_list);
        StartApp.touch(station, tabs.getChildAt(0));
        StartApp.settle(2000);
        RecyclerView stories = bottom.findViewById(R.id.recycler_view);
        assertTrue(StartApp.text(station).contains("共5个故事"));
        assertEquals(Arrays.asList("晚安小猫", "晚安大象", "晚安小河", "静夜思的夜晚", "月亮船"), names(stories));
        StartApp.touch(stories, stories.getChildAt(1));
        StartApp.settle(2000);
        assertEquals("晚安小猫", PlayingControlHelper.getPlayingStory().getStoryname());
        assertEquals(3, MusicServiceUtil.getCurrentPlayState());

        Thread.sleep(1100);
        StartApp.touch(station, tabs.getChildAt(1));
        StartApp.settle(2000);
        assertEquals(Arrays.asList("鲸鱼的歌", "小丑鱼回家", "珊瑚花园"), names(bottom.findViewById(R.id.recycler_view)));
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object story : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            names.add(((StoryBean) story).getStoryname());
        }
        return names;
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
    public void aColumnIsSubscribedShowsSoAndIsUnsubscribedThroughItsDialog() throws Exception {
        signIn("1001");
        BaseSmallKnowledgeMoreListActivity.startActivityByNewTask(app, 7, "小知识", true);
        Activity column = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        TextView state = column.findViewById(R.id.tv_dingyue);
        assertEquals("订阅", state.getText().toString());
        StartApp.touch(column, column.findViewById(R.id.ll_dingyue));
        StartApp.settle(1500);
        assertEquals("已订阅", state.getText().toString());
        JSONObject held = (JSONObject) server.store().route("/column")
                .handle(new ApiStore.Req(JSONObject.parseObject("{\"userid\":\"1001\",\"columnid\":\"7\"}"), null, null));
        assertTrue(held.getBooleanValue("usersubstatus"));
        Thread.sleep(600);
        StartApp.touch(column, column.findViewById(R.id.ll_dingyue));
        StartApp.settle(500);
        StartApp.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是的");
        StartApp.settle(1500);
        assertEquals("订阅", state.getText().toString());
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
