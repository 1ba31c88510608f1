package com.ks.kaishustory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.androidkun.xtablayout.XTabLayout;
import com.ks.apiserver.ApiStore;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CSBottomTabBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.homepage.ui.activity.BaseSmallKnowledgeMoreListActivity;
import com.ks.kaishustory.homepage.ui.activity.BroadcastingStationActivity;
import com.ks.kaishustory.homepage.ui.activity.MorningCallTipActivity;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.homepage.ui.adapter.HomeStoryRecyclerAdapter;
import com.ks.kaishustory.homepage.ui.adapter.HomeVipListAdapterBig;
import com.ks.kaishustory.homepage.ui.fragment.CoaxSleepFragmentBase;
import com.ks.kaishustory.homepage.ui.fragment.CoaxSleepTabStoryListFragment;
import com.ks.kaishustory.homepage.ui.fragment.ListenToHeartFragmentBase;
import com.ks.kaishustory.homepage.ui.fragment.MorningCallFragment;
import com.ks.kaishustory.minepage.ui.activity.MyAblumListActivity;
import com.ks.kaishustory.minepage.ui.adapter.MyAblumSelectListAdapter;
import com.ks.kaishustory.pages.list.XiaozhishiMoreListActivity;
import com.ks.kaishustory.playingcache.PlayingProgressCacheHelper;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.ui.activity.FirstActivity;
import com.ks.kaishustory.ui.activity.MemberCenterActivity;
import com.ks.kaishustory.ui.activity.MemberGiftCardBuyActivity;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.video.MultiSampleVideo;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.liulishuo.filedownloader.FileDownloader;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import java.lang.reflect.Method;

import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;

import static com.ks.kaishustory.StartApp.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Broadcasting, small-knowledge columns, the member centre and gift cards against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContentJobsTest extends AppTest {

    @Test
    public void broadcastingStationShowsItsProgrammes() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        // a user with no finished morning (whose hat the morning call would offer over the station first)
        signIn("1002");
        // a later start from the splash, which binds the player's service afresh; the main screen's privacy question agreed by a
        // finger, its play bar holds the new user's list, 小熊过河 loaded and never started (the play list that this class's earlier
        // walks leave in the player's statics and its cache's open database, in the same JVM, a new install hasn't)
        PlayingControlHelper.setPlayingList(null, false);
        PlayingProgressCacheHelper.getInstance().clearPlayListStorys();
        SPUtils.put("LOGIN_NUMBER", "1");
        StartApp.open(new Intent(Intent.ACTION_MAIN).setClassName(app, FirstActivity.class.getName()));
        MainTabActivity main = (MainTabActivity) StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(3000);
        Thread.sleep(600);
        touch(main, main.getWindow().getDecorView().findViewById(R.id.tv_dialog_continue));
        StartApp.settle(1000);
        assertEquals("小熊过河", PlayingControlHelper.getPlayingStory().getStoryname());
        assertEquals(0, MusicServiceUtil.getCurrentPlayState());
        // the station opens on 随心听 from the 睡前 group's 电台 floor (我的随心听), drawn up into the window, by a finger
        Thread.sleep(600);
        // (drawn once at window size, as a phone draws it, the group titles take a finger where they show)
        StartApp.atWindowSize(main).draw(new Picture().beginRecording(720, 1280));
        touch(main, StartApp.shown(StartApp.atWindowSize(main), "睡前"));
        StartApp.settle(3000);
        View floor = stationFloor(main, 2);
        // the floor one row: its picture, its texts and its 播放/暂停 beside them
        StartApp.assertBeside(floor.findViewById(R.id.main_img), floor.findViewById(R.id.view_play_icon));
        Thread.sleep(600);
        touch(main, floor);
        Activity station = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        String shown = StartApp.text(station);
        assertTrue(shown, shown.contains("小熊过河"));
        // 返回 stands once, at the window's top beside the title 电台
        View back = station.findViewById(R.id.ib_back);
        StartApp.assertWordOn(back, "返回");
        assertEquals(shown, 1, shown.split("返回", -1).length - 1);
        StartApp.assertBeside(back, StartApp.shown(station.getWindow().getDecorView(), "电台"));
        int[] backAt = new int[2];
        back.getLocationInWindow(backAt);
        assertEquals(0, backAt[1]);
        // 随心听 at window size: its buttons read 喜欢, 播放/暂停 and 下一首 in one row, each under a finger
        View heart = page(station, ListenToHeartFragmentBase.class);
        StartApp.assertWordOn(heart.findViewById(R.id.iv_like), "喜欢");
        StartApp.assertWordOn(heart.findViewById(R.id.iv_play), "播放/暂停");
        StartApp.assertWordOn(heart.findViewById(R.id.iv_next), "下一首");
        StartApp.assertBeside(heart.findViewById(R.id.iv_like), heart.findViewById(R.id.iv_play));
        StartApp.assertBeside(heart.findViewById(R.id.iv_play), heart.findViewById(R.id.iv_next));
        // the first finger on 播放/暂停 plays the list from its head, the loaded and never started 小熊过河
        touch(station, heart.findViewById(R.id.iv_play));
        StartApp.settle(2000);
        assertEquals("小熊过河", PlayingControlHelper.getPlayingStory().getStoryname());
        assertEquals(3, MusicServiceUtil.getCurrentPlayState());
        // a second finger on it pauses the story
        Thread.sleep(1100);
        touch(station, StartApp.atWindowSize(station).findViewById(R.id.iv_play));
        StartApp.settle(1500);
        assertEquals(2, MusicServiceUtil.getCurrentPlayState());
        Thread.sleep(1100);
        touch(station, StartApp.atWindowSize(station).findViewById(R.id.iv_like));
        StartApp.settle(1500);
        assertEquals("已添加到我喜欢的", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1100);
        touch(station, StartApp.atWindowSize(station).findViewById(R.id.iv_next));
        StartApp.settle(2000);
        assertEquals("兔子的胡萝卜", PlayingControlHelper.getPlayingStory().getStoryname());
        // a 随心听 row reads 下载 on its button; on Wi-Fi a finger on it queues the story's download
        View download = ((RecyclerView) heart.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.iv_state);
        StartApp.assertWordOn(download, "下载");
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Thread.sleep(600);
        touch(station, download);
        String story = ((StoryBean) download.getTag()).getIdTypeKey();
        StartApp.waitFor(() -> AliyunKsDownManager.getInstance().getItem(story) != null);
        assertTrue(AliyunKsDownManager.getInstance().getItem(story) != null);
        // a finger on 返回 leaves the station
        Thread.sleep(600);
        touch(station, StartApp.atWindowSize(station).findViewById(R.id.ib_back));
        StartApp.waitFor(station::isFinishing);
        assertTrue(station.isFinishing());
        // back on 睡前, its 晚安故事 floor drawn down into the window by a finger: its three stories' covers (140 dp high), a finger on
        // the first playing it in the player
        RecyclerView stories = StartApp.listOf(floor(main, row -> StartApp.listOf(row, HomeVipListAdapterBig.class) != null, 300, 40), HomeVipListAdapterBig.class);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < stories.getChildCount(); i++) {
            View cover = stories.getChildAt(i).findViewById(R.id.home_vip_main_img);
            assertTrue(cover.getGlobalVisibleRect(new Rect()) && cover.getHeight() == 280);
            names.add(((StoryLayoutItem) stories.getChildAt(i).getTag()).story.getStoryname());
        }
        assertEquals(Arrays.asList("晚安小猫", "晚安大象", "晚安小河"), names);
        Thread.sleep(600);
        touch(main, stories.getChildAt(0));
        StartApp.waitFor(() -> "晚安小猫".equals(PlayingControlHelper.getPlayingStory().getStoryname()));
        assertEquals("晚安小猫", PlayingControlHelper.getPlayingStory().getStoryname());
        assertEquals(StoryPlayerActivity.class.getName(), StartApp.nextStarted(app).getComponent().getClassName());
    }

    /** The story tab's floor that opens the station on this page, the list drawn up by a finger. */
    private static View stationFloor(Activity main, int page) throws InterruptedException {
        return floor(main, floor -> Integer.valueOf(page).equals(floor.getTag()), 700, -40);
    }

    /** The story tab's floor that the test looks for, the list drawn by a finger from this height (by px a step, up or down, held still
     *  before it lifts, so that the list doesn't fling on) until the floor stands whole in the window above the bottom bar. */
    private static View floor(Activity main, Predicate<View> wanted, int from, int by) throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Rect bar = new Rect();
            StartApp.atWindowSize(main).findViewById(R.id.tl_2).getGlobalVisibleRect(bar);
            for (RecyclerView list : lists(main.getWindow().getDecorView())) {
                if (list.getAdapter() instanceof HomeStoryRecyclerAdapter && list.getGlobalVisibleRect(new Rect())) {
                    for (int row = 0; row < list.getChildCount(); row++) {
                        View floor = list.getChildAt(row);
                        Rect at = new Rect();
                        if (wanted.test(floor) && floor.getGlobalVisibleRect(at) && at.height() == floor.getHeight() && at.bottom <= bar.top) {
                            return floor;
                        }
                    }
                    long t = SystemClock.uptimeMillis();
                    for (int step = 0; step <= 12; step++) {
                        int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 12 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                        list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 100, action, 360, from + Math.min(step, 10) * by, 0));
                    }
                    StartApp.settle(300);
                }
            }
        }
        throw new AssertionError("no such floor in the window");
    }

    /** The view of the station's page of this class, the screen drawn at window size (a page chosen has slid in). */
    private static View page(Activity station, Class<?> page) {
        StartApp.atWindowSize(station).draw(new Picture().beginRecording(720, 1280));
        for (Fragment fragment : ((FragmentActivity) station).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        return null;
    }

    @Test
    public void coaxSleepsGoodNightStoriesAndWhiteNoiseListTheirStoriesAndOnePlays() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        BroadcastingStationActivity.startActivity(app, 3);
        Activity station = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        // at window size its play button reads 播放 over it
        StartApp.assertWordOn(station.findViewById(R.id.iv_play), "播放");
        RecyclerView tabs = station.findViewById(R.id.bottom_tab_recyclerview);
        View bottom = station.findViewById(R.id.fl_bottom_list);
        StartApp.touch(station, tabs.getChildAt(0));
        StartApp.settle(2000);
        RecyclerView stories = bottom.findViewById(R.id.recycler_view);
        assertTrue(StartApp.text(station).contains("共5个故事"));
        assertEquals(Arrays.asList("晚安小猫", "晚安大象", "晚安小河", "静夜思的夜晚", "月亮船"), names(stories));
        // at window size one row a story: its cover, its name and time beside it, 下载 at its right, under a finger
        StartApp.assertListRow(station, "晚安大象");
        View row = stories.getChildAt(2);
        assertTrue(row.getHeight() + " px", row.getHeight() < 220);
        StartApp.assertWordOn(row.findViewById(R.id.iv_state), "下载");
        Thread.sleep(600);
        touch(station, row.findViewById(R.id.iv_state));
        assertEquals("LoginByPhoneActivity", StartApp.nextStarted(app).getComponent().getShortClassName().replaceAll(".*\\.", ""));
        StartApp.touch(stories, stories.getChildAt(1));
        StartApp.settle(2000);
        assertEquals("晚安小猫", PlayingControlHelper.getPlayingStory().getStoryname());
        assertEquals(3, MusicServiceUtil.getCurrentPlayState());

        Thread.sleep(1100);
        StartApp.touch(station, tabs.getChildAt(1));
        StartApp.settle(2000);
        assertEquals(Arrays.asList("鲸鱼的歌", "小丑鱼回家", "珊瑚花园"), names(bottom.findViewById(R.id.recycler_view)));
    }

    @Test
    public void coaxSleepsAlbumListWhosePageSaysThereIsMoreAsksForItAndEndsWhenNoneComes() throws Exception {
        BroadcastingStationActivity.startActivity(app, 3);
        FragmentActivity station = (FragmentActivity) StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        // an album tab, as the server may list one beside the stories and the white noise
        CSBottomTabBean tab = new CSBottomTabBean();
        tab.type = "coax_sleep_album";
        CoaxSleepFragmentBase coax = (CoaxSleepFragmentBase) station.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CoaxSleepFragmentBase).findFirst().get();
        coax.onItemClick(tab, 2);
        StartApp.settle(2000);
        CoaxSleepTabStoryListFragment albums = (CoaxSleepTabStoryListFragment) coax.getChildFragmentManager().findFragmentById(R.id.fl_bottom_list);
        RecyclerView list = albums.getRecyclerView();
        // a full page that says there is more, as the presenter hands it on
        albums.setAblumDataList(new ArrayList<>(((BaseQuickAdapter<AblumBean, ?>) list.getAdapter()).getData()), true, 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        assertFalse(list.findViewById(R.id.bases_load_more_end_view).isShown());
        // the next page, asked by the list's end, has no more
        StartApp.settle(2000);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        assertTrue(list.findViewById(R.id.bases_load_more_end_view).isShown());
    }

    @Test
    public void theBackKeyFoldsCoaxSleepsOpenListBeforeItLeavesTheStation() throws Exception {
        BroadcastingStationActivity.startActivity(app, 3);
        Activity station = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        View bottom = station.findViewById(R.id.fl_bottom_list);
        StartApp.touch(station, ((RecyclerView) station.findViewById(R.id.bottom_tab_recyclerview)).getChildAt(0));
        StartApp.settle(2000);
        assertTrue(bottom.isShown());
        station.onBackPressed();
        StartApp.settle(1000);
        assertTrue(!station.isFinishing() && !bottom.isShown());
        station.onBackPressed();
        assertTrue(station.isFinishing());
    }

    @Test
    public void theMorningCallsFirstVisitOffersItsReminderWhichASignedInUserTurnsOnThenItsListPlays() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        signIn("1001");
        // 小熊过河, also in the morning list, is the current story, loaded and never started
        StoryBean loaded = new StoryBean();
        loaded.setStoryid(1);
        loaded.setStoryname("小熊过河");
        PlayingControlHelper.setPlayingList(new ArrayList<>(Arrays.asList(loaded)), 0, null, null);
        BroadcastingStationActivity.startActivity(app, 2);
        Activity station = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        // a finger on the tab 叫早, in the window: the week's days and the morning's programmes, then its tip
        StartApp.atWindowSize(station);
        Thread.sleep(600);
        touch(station, ((ViewGroup) ((ViewGroup) ((XTabLayout) station.findViewById(R.id.tablayout)).getChildAt(0)).getChildAt(0)).getChildAt(0));
        Intent tip = StartApp.nextStarted(app);
        assertEquals("MorningCallTipActivity", tip.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        StartApp.settle(2000);
        String shown = StartApp.text(station);
        // the header follows the clock: in the seed's morning (06:00-09:00) the day's task, else the morning's hours
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        String header = hour >= 6 && hour < 9 ? "听故事5分钟可完成今日任务 》" : "每天(06:00-09:00)早起听故事吧 》";
        for (String day : new String[]{"一", "二", "三", "四", "五", "六", "日", header, "阿福小知识 (", "数字1的朋友"}) {
            assertTrue(day + " in " + shown, shown.contains(day));
        }
        StartApp.assertListRow(station, "数字1的朋友");
        Activity tipScreen = StartApp.open(tip);
        StartApp.settle(1500);
        TextView remind = tipScreen.findViewById(R.id.tv_updata_remind);
        assertEquals("启用提醒", remind.getText().toString());
        StartApp.atWindowSize(tipScreen);
        Thread.sleep(600);
        touch(tipScreen, remind);
        StartApp.settle(2000);
        assertTrue(tipScreen.isFinishing());
        BooleanSupplier subscribed = () -> (Boolean) server.store().route("/userservice/callEarly/subStatus")
                .handle(new ApiStore.Req(JSONObject.parseObject("{\"userId\":\"1001\"}"), null, null));
        StartApp.waitFor(() -> subscribed.getAsBoolean() && MusicServiceUtil.getCurrentPlayState() == 3);
        assertTrue(subscribed.getAsBoolean());
        assertEquals(3, MusicServiceUtil.getCurrentPlayState());
        // the morning list from its first story, not the loaded 小熊过河 alone
        List<String> playing = new ArrayList<>();
        PlayingControlHelper.getPlayingList().forEach(story -> playing.add(story.getStoryname()));
        assertEquals(Arrays.asList("数字1的朋友", "加法小火车", "三角形的家", "春晓的早晨", "小熊过河", "兔子的胡萝卜"), playing);
        assertEquals("数字1的朋友", PlayingControlHelper.getPlayingStory().getStoryname());
        // at window size its play button (the big one in the morning, else the small one) reads 播放/暂停, its gift
        // button 礼物 and a story's download button 下载, each under a finger
        View morning = page(station, MorningCallFragment.class);
        View play = morning.findViewById(R.id.iv_play).isShown() ? morning.findViewById(R.id.iv_play) : morning.findViewById(R.id.iv_play_small);
        StartApp.assertWordOn(play, "播放/暂停");
        StartApp.assertWordOn(morning.findViewById(R.id.iv_to_gift), "礼物");
        RecyclerView stories = morning.findViewById(R.id.story_recyclerview);
        View row = StartApp.shown(stories, "数字1的朋友");
        while (row.findViewById(R.id.iv_state) == null) {
            row = (View) row.getParent();
        }
        View download = row.findViewById(R.id.iv_state);
        StartApp.assertWordOn(download, "下载");
        Thread.sleep(600);
        touch(station, play);
        StartApp.settle(1000);
        assertTrue(!MusicServiceUtil.isPlaying());
        Thread.sleep(600);
        touch(station, StartApp.atWindowSize(station).findViewById(R.id.iv_to_gift));
        assertEquals("GiftHatActivity", StartApp.nextStarted(app).getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // a finger on the 阿福小知识 row opens its column with its days
        Thread.sleep(600);
        StartApp.atWindowSize(station);
        View knowledge = null;
        for (int i = 0; i < stories.getChildCount(); i++) {
            TextView title = stories.getChildAt(i).findViewById(R.id.tv_title);
            knowledge = title != null && title.getText().toString().startsWith("阿福小知识 (") ? stories.getChildAt(i) : knowledge;
        }
        touch(stories, knowledge);
        Activity column = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        String days = StartApp.text(column);
        assertTrue(days, days.contains("阿福小知识") && days.contains("1月3日") && days.contains("三角形的家") && days.contains("1月1日"));
        // on Wi-Fi a finger on 下载 queues the story's download
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Thread.sleep(600);
        StartApp.atWindowSize(station);
        touch(station, download);
        String story = ((StoryBean) download.getTag()).getIdTypeKey();
        StartApp.waitFor(() -> AliyunKsDownManager.getInstance().getItem(story) != null);
        assertTrue(AliyunKsDownManager.getInstance().getItem(story) != null);
        // the downloader binds its service: bound here, not in the next test's app
        StartApp.waitFor(() -> FileDownloader.getImpl().isServiceConnected());
    }

    @Test
    public void aMorningFinishedEarnsAHatWhichTheMorningCallOffersAndTheHatPageLists() throws Exception {
        signIn("1001");
        server.store().route("/fm/wakeUp/finishDayTask").handle(new ApiStore.Req(JSONObject.parseObject("{\"userId\":\"1001\"}"), null, null));
        SPUtils.put("first_enter_moringcall", false);
        SPUtils.put("first_enter_coaxsleep", false);
        BroadcastingStationActivity.startActivity(app, 1);
        Activity station = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        TextView take = station.getWindow().getDecorView().findViewById(R.id.tv_updata_remind);
        assertEquals("收下小黄帽", take.getText().toString());
        StartApp.atWindowSize(station);
        Thread.sleep(600);
        touch(station, take);
        Activity hats = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        assertTrue(StartApp.text(hats), StartApp.text(hats).contains("小黄帽"));

        // at window size: the user's avatar, under it 提醒我 (or 已提醒) once, the tip, then the hats; a finger on each
        View root = StartApp.atWindowSize(hats);
        TextView remind = hats.findViewById(R.id.tv_status);
        String word = remind.getText().toString();
        assertTrue(word, Arrays.asList("提醒我", "已提醒").contains(word) && StartApp.text(hats).split(word, -1).length == 2);
        assertTrue(remind.isShown() && remind.getParent() == hats.findViewById(R.id.ll_remindme));
        View[] column = {hats.findViewById(R.id.ksavatar), remind, hats.findViewById(R.id.tv_tip), hats.findViewById(R.id.recycler_view)};
        for (int i = 1; i < column.length; i++) {
            int[] above = new int[2];
            int[] below = new int[2];
            column[i - 1].getLocationInWindow(above);
            column[i].getLocationInWindow(below);
            assertTrue(i + ": " + above[1] + "+" + column[i - 1].getHeight() + " > " + below[1], above[1] + column[i - 1].getHeight() <= below[1] && below[1] < 1280);
        }
        Thread.sleep(600);
        touch(hats, remind);
        StartApp.waitFor(() -> !word.equals(remind.getText().toString()));
        assertEquals("提醒我".equals(word) ? "已提醒" : "提醒我", remind.getText().toString());
        StartApp.atWindowSize(hats);
        View hat = StartApp.shown(root, "小黄帽");
        Thread.sleep(600);
        touch(hats, ((View) hat.getParent()).findViewById(R.id.rl_avatar));
        StartApp.settle(1000);
        assertTrue(StartApp.atWindowSize(hats).findViewById(R.id.iv_choose).isShown());
        // 返回 sends the hat chosen, worn from then on
        Thread.sleep(600);
        touch(hats, hats.findViewById(R.id.iv_back));
        StartApp.settle(2000);
        assertTrue(hats.isFinishing());
        BooleanSupplier worn = () -> JSONObject.toJSONString(server.store().route("/userservice/gifthat/info")
                .handle(new ApiStore.Req(new JSONObject(), "1001", null))).contains("\"adorn\":true");
        StartApp.waitFor(worn);
        assertTrue(worn.getAsBoolean());
    }

    @Test
    public void theMorningCallsReminderAsksASignedOutUserToLogInByPhone() throws Exception {
        LoginController.setLogined(null, false);
        Activity tip = StartApp.open(new Intent(app, MorningCallTipActivity.class));
        StartApp.settle(1000);
        Thread.sleep(600);
        touch(tip, StartApp.atWindowSize(tip).findViewById(R.id.tv_updata_remind));
        assertEquals("LoginByPhoneActivity", StartApp.nextStarted(app).getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertTrue(!tip.isFinishing());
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
        StartApp.assertPlayingWordInTheBar(column);
        // its story rows list rows; its header one block: the name beside the picture, 排序 in the count's row
        StartApp.assertListRow(column, "拍手歌");
        StartApp.assertBeside(column.findViewById(R.id.seed_icon), column.findViewById(R.id.seed_name));
        StartApp.assertBeside(column.findViewById(R.id.tv_sum_story_count), column.findViewById(R.id.iv_sort));
        // at the window's size a story's 下载, which asks a signed-out user to log in, and its day's card's 领取, taken only once the day is listened to
        RecyclerView days = column.findViewById(R.id.recycler_view);
        StartApp.atWindowSize(column);
        View row = days.findContainingItemView(StartApp.shown(days, "数字1的朋友"));
        StartApp.assertWordOn(row.findViewById(R.id.iv_state), "下载");
        LoginController.setLogined(null, false);
        Thread.sleep(600);
        touch(days, row.findViewById(R.id.iv_state));
        assertEquals("LoginChooseActivity", StartApp.nextStarted(app).getComponent().getShortClassName().replaceAll(".*\\.", ""));
        View card = days.findContainingItemView(StartApp.shown(days, "1月2日")).findViewById(R.id.iv_header);
        StartApp.assertWordOn(card, "领取");
        Thread.sleep(600);
        touch(days, card);
        StartApp.settle(300);
        assertEquals("收听后才能领取哦", ShadowToast.getTextOfLatestToast());
        // a paid story not bought hides its download button, and 下载 with it, for its price
        CommonProductsBean product = new CommonProductsBean();
        product.setProductid(101);
        ((StoryBean) row.getTag()).setFeetype("01");
        ((StoryBean) row.getTag()).setProduct(product);
        days.getAdapter().notifyDataSetChanged();
        StartApp.atWindowSize(column);
        row = days.findContainingItemView(StartApp.shown(days, "数字1的朋友"));
        assertTrue(row.findViewById(R.id.bt_buy).isShown() && !row.findViewById(R.id.iv_state).isShown() && StartApp.shown(row, "下载") == null);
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
        // at window size, once a finger has played the day's story, the day's 领取 shows its card
        RecyclerView days = column.findViewById(R.id.recycler_view);
        StartApp.atWindowSize(column);
        Thread.sleep(600);
        touch(days, days.findContainingItemView(StartApp.shown(days, "加法小火车")));
        assertEquals("StoryPlayerActivity", StartApp.nextStarted(app).getComponent().getShortClassName().replaceAll(".*\\.", ""));
        StartApp.atWindowSize(column);
        Thread.sleep(600);
        touch(days, days.findContainingItemView(StartApp.shown(days, "1月2日")).findViewById(R.id.iv_header));
        StartApp.waitFor(() -> StartApp.shown(StartApp.atWindowSize(column), "收集的第2张小知识卡") != null);
        View count = StartApp.shown(StartApp.atWindowSize(column), "收集的第2张小知识卡");
        int[] at = new int[2];
        count.getLocationInWindow(at);
        assertTrue(at[1] + "+" + count.getHeight(), at[1] >= 0 && at[1] + count.getHeight() <= 1280);
    }

    @Test
    public void memberCenterOffersMembershipToAUserWhoHasNone() throws Exception {
        signIn("1001");
        // from the story tab's 会员 by a finger, once the privacy question is agreed and the renewal offer closed
        MainTabActivity main = (MainTabActivity) StartApp.open(new Intent(app, MainTabActivity.class));
        StartApp.settle(2000);
        for (int id : new int[]{R.id.tv_dialog_continue, R.id.iv_close}) {
            Thread.sleep(550);
            touch(main, main.getWindow().getDecorView().findViewById(id));
            StartApp.settle(1000);
        }
        // its 21 rows come without a pull on each of five openings in a row, each but the last closed by the back key
        Activity center = null;
        for (int opening = 1; opening <= 5; opening++) {
            if (center != null) {
                center.onBackPressed();
                assertTrue(center.isFinishing());
            }
            Thread.sleep(550);
            touch(main, main.getWindow().getDecorView().findViewById(R.id.cat_group4));
            Activity opened = StartApp.open(StartApp.nextStarted(app));
            BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((RecyclerView) opened.findViewById(R.id.recycler_view)).getAdapter();
            StartApp.waitFor(() -> rows.getData().size() == 21);
            assertEquals("opening " + opening, 21, rows.getData().size());
            center = opened;
        }
        String shown = StartApp.text(center);
        assertTrue(shown, shown.contains("尚未开通会员") && shown.contains("会员故事免费听"));
        StartApp.assertWordOn(center.findViewById(R.id.iv_member_center_share), "分享");
        // a finger on a right opens its detail on that right's card, with no 点击重试 over it
        touch(center, named(center.getWindow().getDecorView(), "会员专享折扣"));
        Activity detail = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        shown = StartApp.text(detail);
        assertTrue(shown, shown.contains("权益详情") && shown.contains("付费内容打折") && !shown.contains("点击重试"));
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.viewpager)).getCurrentItem());
        // the floor of three courses a row (layout 207): each name centred under its cover, a finger on one opening its detail
        RecyclerView list = center.findViewById(R.id.recycler_view);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        StartApp.settle(500);
        View course = StartApp.shown(StartApp.atWindowSize(center), "国学启蒙年卡");
        View cover = row(course).findViewById(R.id.main_img);
        int[] name = new int[2];
        int[] under = new int[2];
        course.getLocationInWindow(name);
        cover.getLocationInWindow(under);
        assertTrue(name[1] + " below " + under[1], name[1] >= under[1] + cover.getHeight() && cover.getHeight() > 0);
        assertEquals(under[0] + cover.getWidth() / 2, name[0] + course.getWidth() / 2, 2);
        Thread.sleep(550);
        touch(center, course);
        Intent opened = StartApp.nextStarted(app);
        assertEquals(".homepage.ui.activity.VipProductDetailActivity_N", opened.getComponent().getShortClassName());
        assertEquals(102, ((CommonProductsBean) opened.getParcelableExtra("detail_data")).getProductid());
        // the camp floor (layout 208): its button reads 参加, and a finger on the camp opens its detail
        View camp = StartApp.shown(StartApp.atWindowSize(center), "亲子阅读训练营");
        assertEquals(row(camp).findViewById(R.id.bt_joinin), StartApp.shown(row(camp), "参加"));
        // its video's controls read their words: 播放 on its cover starts it, its start then reads 暂停 and pauses it,
        // 全屏 lays it over the screen, whose 退出全屏 and 返回 leave it, and 投屏 offers the devices (取消 closes them)
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MultiSampleVideo video = row(camp).findViewById(R.id.video_item_player);
        StartApp.assertWordOn(video.getStartButton(), "播放");
        StartApp.assertWordOn(video.getIvCastScreen(), "投屏");
        StartApp.assertWordOn(video.getPlayIcon(), "播放");
        touch(center, video.getPlayIcon());
        StartApp.waitFor(() -> video.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);
        StartApp.assertWordOn(video.getStartButton(), "暂停");
        Thread.sleep(550);
        touch(center, video.getStartButton());
        StartApp.waitFor(() -> video.getCurrentState() == GSYVideoView.CURRENT_STATE_PAUSE);
        StartApp.assertWordOn(video.getStartButton(), "播放");
        StartApp.assertWordOn(video.getFullscreenButton(), "全屏");
        touch(center, video.getFullscreenButton());
        StartApp.waitFor(() -> video.getCurrentPlayer() != video);
        View leave = video.getCurrentPlayer().getFullscreenButton();
        StartApp.assertWordOn(leave, "退出全屏");
        touch(center, leave);
        StartApp.waitFor(() -> video.getCurrentPlayer() == video);
        assertTrue(!leave.isAttachedToWindow());
        // its 返回 leaves it too
        Thread.sleep(550);
        touch(center, video.getFullscreenButton());
        StartApp.waitFor(() -> video.getCurrentPlayer() != video);
        View back = video.getCurrentPlayer().getBackButton();
        StartApp.assertWordOn(back, "返回");
        touch(center, back);
        StartApp.waitFor(() -> video.getCurrentPlayer() == video);
        assertTrue(!back.isAttachedToWindow());
        touch(center, video.getIvCastScreen());
        StartApp.settle(500);
        View cancel = center.findViewById(R.id.tvCancelCastScreen);
        assertTrue(cancel != null && cancel.isShown());
        touch(center, cancel);
        StartApp.waitFor(() -> !cancel.isShown());
        // past the list's own guard, which drops a second tap within a second
        Thread.sleep(1100);
        touch(center, camp);
        opened = StartApp.nextStarted(app);
        assertEquals(".coursepage.ui.activity.TrainingCampDetailActivity", opened.getComponent().getShortClassName());
        assertEquals("201", opened.getStringExtra("camp_product_id"));
    }

    /** The list's row that holds this view. */
    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The right's name in the member centre's rights row. */
    private static View named(View view, String name) {
        if (view.getId() == R.id.tv_item_member_center_rights_name && name.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = named(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The open-member page of user 1001, from the mine tab's member entry (the pager leaves the tab's page outside the test's window). */
    private Activity openMemberPage() throws Exception {
        signIn("1001");
        MainTabActivity main = (MainTabActivity) StartApp.open(new Intent(app, MainTabActivity.class));
        main.selectTab(4);
        StartApp.settle(2000);
        main.findViewById(R.id.home_mine_vip_view).performClick();
        Activity open = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        return open;
    }

    @Test
    public void boughtGiftCardStaysUnpaidAndIsNoCardToGive() throws Exception {
        Activity open = openMemberPage();
        // the open-member page's 赠送好友, in its window, by a finger: the gift card purchase, ended unpaid by fingers
        Activity buy = fingerToNext(open, open.findViewById(R.id.rl_gift));
        assertEquals(MemberGiftCardBuyActivity.class, buy.getClass());
        StartApp.assertTitleInTheBar(buy, "购买礼品卡");
        StartApp.assertListUnderTheBar(buy);
        Thread.sleep(600);
        touch(buy, buy.findViewById(R.id.btn_member_gift_card_buy));
        StartApp.settle(1500);
        View pay = buy.getWindow().getDecorView();
        window(buy);
        touch(buy, pay.findViewById(R.id.alipay));
        StartApp.settle(500);
        Activity failed = fingerToNext(buy, pay.findViewById(R.id.view_confirm));
        assertTrue(StartApp.text(failed), StartApp.text(failed).contains("支付失败") && !failed.findViewById(R.id.payresult_view_gift).isShown());
        JSONObject orders = (JSONObject) server.store().route("/userservice/order/list")
                .handle(new ApiStore.Req(JSONObject.parseObject("{\"userid\":\"1001\"}"), null, null));
        assertEquals(1, orders.getJSONArray("list").getJSONObject(0).getIntValue("paystatus"));

        Activity records = giftRecordsFromTheWebPage();
        String shown = StartApp.text(records);
        assertTrue(shown, !shown.contains("99元") && !shown.contains("已领取"));

        // once paid (the test's own call): listed, and its card shown
        server.store().markPaid("1001", orders.getJSONArray("list").getJSONObject(0).getString("orderno"));
        records = giftRecordsFromTheWebPage();
        assertTrue(StartApp.text(records), StartApp.text(records).contains("99元\n  已领取0/1"));
        RecyclerView rows = records.findViewById(R.id.recycler_view);
        touch(rows, rows.getChildAt(0));
        Activity card = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        assertTrue(StartApp.text(card), StartApp.text(card).contains("礼品卡详情\n  小小科学家会员课"));
        StartApp.assertTitleInTheBar(card, "礼品卡详情");
        StartApp.assertUnderTheBar(card, card.findViewById(R.id.iv_member_gift_card_cover));
    }

    /** The screen laid out in its window (360x640 dp), as a finger finds it. */
    private static void window(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /** A finger's tap (past the fast-tap guard) on the screen in its window, and the screen it opens. */
    private Activity fingerToNext(Activity screen, View view) throws Exception {
        Thread.sleep(600);
        window(screen);
        touch(screen, view);
        Activity next = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        window(next);
        return next;
    }

    /** The member gift page (a web page) asks the app for the user's gift card purchases through its bridge. */
    private Activity giftRecordsFromTheWebPage() throws Exception {
        KsRouterHelper.commonWebView("", "http://127.0.0.1/vipGift");
        Activity page = StartApp.open(StartApp.nextStarted(app));
        Object bridge = Shadows.shadowOf((WebView) page.findViewById(R.id.webview_common)).getJavascriptInterface("jscontrol");
        Method linkToVipGiftRecord = bridge.getClass().getDeclaredMethod("linkToVipGiftRecord");
        linkToVipGiftRecord.setAccessible(true);
        linkToVipGiftRecord.invoke(bridge);
        Activity records = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        return records;
    }

    @Test
    public void aMemberManagesAutoRenewalFromTheMemberCentre() throws Exception {
        server.store().makeMember("1002", "2099-01-01", true);
        signIn("1002");
        MemberCenterActivity.startActivity(app);
        Activity center = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        assertTrue(StartApp.text(center), StartApp.text(center).contains("2099.01.01 到期"));
        touch(center, center.findViewById(R.id.tv_member_card_manage_auto_charge));
        Activity manage = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        assertTrue(StartApp.text(manage), StartApp.text(manage).contains("已开通") && StartApp.text(manage).contains("2099-01-01"));
    }

    @Test
    public void theOpenMemberPageListsTheUsersMemberPurchases() throws Exception {
        Activity open = openMemberPage();
        // the year card's auto-renewal statement reads 声明
        StartApp.assertWordOn(open.findViewById(R.id.iv_statement), "声明");
        RecyclerView links = open.findViewById(R.id.rc_agreement);
        touch(links, links.getChildAt(0));
        Activity records = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        String shown = StartApp.text(records);
        assertTrue(shown, shown.contains("购买时间： 2024年01月01日\n  在线支付： 198元") && shown.contains("购买时间： 2023年12月01日\n  在线支付： 25元"));
        // its title bar's 返回 at the top of the window, clear of the play bar, closes it
        Thread.sleep(600);
        window(records);
        View back = records.findViewById(R.id.iv_back);
        int[] at = new int[2];
        back.getLocationInWindow(at);
        assertTrue("返回 at y " + at[1], at[1] < 200);
        touch(records, back);
        StartApp.settle(300);
        assertTrue(records.isFinishing());
    }

    @Test
    public void anEmptyOwnAlbumIsOfferedTheStoriesOfTheRecommendedTagsAlbums() throws Exception {
        signIn("1002");
        server.store().route("/userservice/ablum/create").handle(new ApiStore.Req(JSONObject.parseObject("{userid:'1002',ablumname:'睡前听'}"), null, null));
        Activity mine = StartApp.open(new Intent(app, MyAblumListActivity.class));
        StartApp.settle(2000);
        RecyclerView albums = mine.findViewById(R.id.recycler_view);
        touch(albums, albums.getChildAt(0).findViewById(R.id.smContentView));
        Activity own = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        touch(own, own.getWindow().getDecorView().findViewById(R.id.tv_go_home));
        Activity choose = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        // the tag recommended for the child is chosen: its albums under the album tab (a page of ten, the eleventh once the list loads more)
        ((XTabLayout) choose.findViewById(R.id.tablayout)).getTabAt(1).select();
        StartApp.waitFor(() -> tagged(choose) != null && ((MyAblumSelectListAdapter) tagged(choose).getAdapter()).getData().size() >= 10);
        RecyclerView tagged = tagged(choose);
        assertTrue(StartApp.text(choose), StartApp.text(choose).startsWith("\n  返回\n  童话") && ((MyAblumSelectListAdapter) tagged.getAdapter()).getData().size() >= 10);
        touch(tagged, tagged.getChildAt(0));
        Activity stories = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        String shown = StartApp.text(stories);
        assertTrue(shown, shown.contains("森林里的小动物") && shown.contains("小熊过河") && shown.contains("兔子的胡萝卜"));
    }

    private static RecyclerView tagged(Activity choose) {
        RecyclerView tagged = null;
        for (RecyclerView list : lists(choose.getWindow().getDecorView())) {
            tagged = list.getAdapter() instanceof MyAblumSelectListAdapter ? list : tagged;
        }
        return tagged;
    }

    private static List<RecyclerView> lists(View view) {
        List<RecyclerView> found = new ArrayList<>();
        if (view instanceof RecyclerView) {
            found.add((RecyclerView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(lists(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }
}
