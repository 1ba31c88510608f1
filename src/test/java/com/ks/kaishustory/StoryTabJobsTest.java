package com.ks.kaishustory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.apiserver.ApiStore;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.RankListData;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.homepage.ui.adapter.HomeStoryRecyclerAdapter;
import com.ks.kaishustory.homepage.ui.adapter.WantToListenRecommonedListAdapter;
import com.ks.kaishustory.homepage.utils.BroadcastStationDataUtils;
import com.ks.kaishustory.playingcache.PlayingProgressCacheHelper;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.ui.activity.FirstActivity;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.userinfocenter.event.LoginOrOutEvent;

import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import static com.ks.kaishustory.StartApp.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The story tab from the main screen against the server replacement: its navigation buttons, group pages, "more"
 * entries, rows, ranks, specials, search, tag and album lists, a category, the coax-sleep station row's tip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StoryTabJobsTest extends AppTest {

    /** A later launch's main screen, on the story tab's first group page. */
    private MainTabActivity main() throws Exception {
        SPUtils.put("LOGIN_NUMBER", "1");
        SPUtils.put("comp_safety_policy_dialog_show", true);
        StartApp.open(new Intent(Intent.ACTION_MAIN).setClassName(app, FirstActivity.class.getName()));
        MainTabActivity main = (MainTabActivity) StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(3000);
        // the newer version that the server offers: 以后再说, as a user would, so a finger reaches the screen under it
        View later = main.findViewById(R.id.btn_cancel);
        if (later != null && later.isShown()) {
            touch(main, later);
            StartApp.settle(500);
            Thread.sleep(600);
        }
        return main;
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    private static TextView labelled(Activity screen, String text) {
        for (TextView view : views(screen.getWindow().getDecorView(), TextView.class)) {
            if (text.contentEquals(view.getText()) && view.isShown()) {
                return view;
            }
        }
        throw new AssertionError("no " + text + " on " + StartApp.text(screen));
    }

    /** Lays the screen out at the window's size, 720x1280. */
    /** The search's album row showing this name, laid out at the window's size with its cover at the left of its words. */
    private static View albumRowWithItsCoverAtTheLeft(Activity search, String name) {
        StartApp.atWindowSize(search);
        TextView title = labelled(search, name);
        View row = title;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        View cover = row.findViewById(R.id.iv_cover);
        int[] coverAt = new int[2];
        int[] titleAt = new int[2];
        cover.getLocationInWindow(coverAt);
        title.getLocationInWindow(titleAt);
        assertTrue(name, coverAt[0] + cover.getWidth() <= titleAt[0] && titleAt[1] >= coverAt[1] && titleAt[1] < coverAt[1] + cover.getHeight());
        return row;
    }

    private static String rows(RecyclerView list) throws InterruptedException {
        return rows(list, 720, 30000);
    }

    /** Lays the list out large enough for all its rows, again after the pages and answers it asks for, and gives the texts its rows show. */
    private static String rows(RecyclerView list, int width, int height) throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                StartApp.settle(300);
            }
            list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, width, height);
        }
        StringBuilder text = new StringBuilder();
        for (TextView view : views(list, TextView.class)) {
            if (view.isShown()) {
                text.append(view.getText()).append('|');
            }
        }
        return text.toString();
    }

    /** Once the story tapped plays (its sound comes from the server's answer), the list that the screen has since laid out again at the window's size (its listened marks redrawn) laid out whole again; its texts. */
    private static String played(RecyclerView list) throws InterruptedException {
        StartApp.waitFor(() -> MusicServiceUtil.isPlaying() && MusicServiceUtil.getVoiceId() == PlayingControlHelper.getPlayingStory().getStoryid());
        return rows(list);
    }

    /** The story list of the group page on screen, laid out whole once its pages of floors stop coming. */
    private static RecyclerView storyList(Activity main) throws InterruptedException {
        for (RecyclerView list : views(main.getWindow().getDecorView(), RecyclerView.class)) {
            if (list.getAdapter() instanceof HomeStoryRecyclerAdapter && list.getGlobalVisibleRect(new Rect())) {
                List<StoryCustomShowItem> items = ((HomeStoryRecyclerAdapter) list.getAdapter()).getData();
                for (int same = 0; same < 2; ) {
                    int before = items.size();
                    rows(list);
                    same = items.size() == before ? same + 1 : 0;
                }
                return list;
            }
        }
        throw new AssertionError("no story list on screen");
    }

    /** The rows of the story list whose items pass the test, in order. */
    private static List<View> rowsOf(RecyclerView list, Predicate<StoryCustomShowItem> which) {
        HomeStoryRecyclerAdapter adapter = (HomeStoryRecyclerAdapter) list.getAdapter();
        List<View> found = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            int at = list.getChildAdapterPosition(list.getChildAt(i)) - adapter.getHeaderLayoutCount();
            if (at >= 0 && at < adapter.getData().size() && which.test(adapter.getData().get(at))) {
                found.add(list.getChildAt(i));
            }
        }
        return found;
    }

    /** The row of the list that shows this text. */
    private static View rowWith(ViewGroup list, String text) {
        for (TextView view : views(list, TextView.class)) {
            if (text.contentEquals(view.getText())) {
                View row = view;
                while (row.getParent() != list) {
                    row = (View) row.getParent();
                }
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Taps a view of the list, a row or a view in a row, as a finger would; then gives the screen it starts. */
    private Intent tap(RecyclerView list, View target) throws InterruptedException {
        touch(list, target);
        return started();
    }


    /** The screen started next (null when none is), once a tap may be taken again. */
    private Intent started() throws InterruptedException {
        Intent next = StartApp.nextStarted(app);
        Thread.sleep(550);
        return next;
    }

    private static String name(Intent started) {
        return started == null ? null : started.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    private static Activity open(Intent started) throws Exception {
        Activity screen = StartApp.open(started);
        StartApp.settle(2000);
        return screen;
    }

    private static void showGroup(Activity main, String title) throws InterruptedException {
        labelled(main, title).performClick();
        StartApp.settle(3000);
    }

    private static List<Object> data(Activity screen, int index) {
        List<Object> data = new ArrayList<>();
        for (RecyclerView list : views(screen.getWindow().getDecorView(), RecyclerView.class)) {
            if (list.getAdapter() instanceof BaseQuickAdapter && index-- == 0) {
                data.addAll(((BaseQuickAdapter<?, ?>) list.getAdapter()).getData());
            }
        }
        return data;
    }

    /** The row of the list that shows this text, brought into the window laid out at its size. */
    private static View rowInTheWindow(Activity screen, RecyclerView list, String text) throws InterruptedException {
        rows(list);
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(list.getChildAdapterPosition(rowWith(list, text)), 0);
        StartApp.atWindowSize(screen);
        StartApp.atWindowSize(screen);
        return rowWith(list, text);
    }

    /** A finger on the download button of the story row showing this name, which reads 下载 at the window's size; the screen it starts. */
    private Intent tapDownload(Activity screen, RecyclerView list, String story) throws InterruptedException {
        View download = rowInTheWindow(screen, list, story).findViewById(R.id.iv_state);
        StartApp.assertWordOn(download, "下载");
        return tap(list, download);
    }

    /** Its story's download, queued by a finger on its 下载 in its window (a signed-in user's). */
    private void downloadQueuedByAFinger(Activity screen, RecyclerView list, String story) throws InterruptedException {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        String key = ((StoryBean) rowInTheWindow(screen, list, story).getTag()).getIdTypeKey();
        assertEquals(null, tapDownload(screen, list, story));
        StartApp.waitFor(() -> AliyunKsDownManager.getInstance().getItem(key) != null);
        assertTrue(story, AliyunKsDownManager.getInstance().getItem(key) != null);
    }

    @Test
    public void navigationButtonsOpenTheirScreensWithTheServersData() throws Exception {
        // the stories 摸一摸 plays open (a story that can't be opened ends at once and the list plays on, endlessly if none can)
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity main = main();
        labelled(main, "推荐");
        labelled(main, "睡前");

        main.findViewById(R.id.cat_group1).performClick();
        String categories = StartApp.text(open(started()));
        assertTrue(categories, categories.contains("主题") && categories.contains("童话") && categories.contains("场景") && categories.contains("英语"));

        main.findViewById(R.id.cat_group2).performClick();
        Activity rank = open(started());
        List<String> ranked = new ArrayList<>();
        for (Object row : data(rank, 0)) {
            ranked.add(((RankListData.ListBean) row).story.getStoryname());
        }
        assertEquals(20, ranked.size());
        assertEquals(Arrays.asList("拍手歌", "晚安小河", "晚安大象"), ranked.subList(0, 3));
        assertEquals("小小科学家会员课", ((RankListData.ListBean) data(rank, 1).get(0)).product.getProductname());
        RecyclerView hotList = rank.findViewById(R.id.recycler_view);
        String hot = rows(hotList);
        assertTrue(hot, hot.contains("拍手歌|") && hot.contains("晚安小河|"));
        // a finger on a ranked story's comment count opens its comments
        assertEquals("StoryCommentListActivity", name(tap(hotList, hotList.getChildAt(0).findViewById(R.id.relativeLayout_comment_count))));
        // its download button reads 下载 at the window's size; a finger on it asks a signed-out user to log in by phone
        LoginController.setLogined(null, false);
        assertEquals("LoginByPhoneActivity", name(tapDownload(rank, hotList, "拍手歌")));
        // at the window's size the tabs stand under the title bar, the list below them; a finger on 精品榜 chooses it
        hotList.requestLayout();
        View root = rank.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Rect shown = new Rect();
        assertTrue(hotList.getGlobalVisibleRect(shown) && shown.height() > 800);
        touch(rank, labelled(rank, "精品榜"));
        StartApp.settle(500);
        assertEquals(1, ((ViewPager) rank.findViewById(R.id.viewpager)).getCurrentItem());

        main.findViewById(R.id.cat_group3).performClick();
        Activity specialScreen = open(started());
        RecyclerView inSpecial = specialScreen.findViewById(R.id.recycler_view);
        String special = rows(inSpecial);
        assertTrue(special, special.contains("共7个故事") && special.contains("森林里的小动物") && special.contains("星空探险记") && special.contains("拍手歌"));
        // its story's 下载 asks a signed-out user to log in; its comment's 评论 opens the special's comments
        assertEquals("LoginByPhoneActivity", name(tapDownload(specialScreen, inSpecial, "拍手歌")));
        View toComments = rowInTheWindow(specialScreen, inSpecial, "孩子很喜欢").findViewById(R.id.iv_item_goto_comment);
        StartApp.assertWordOn(toComments, "评论");
        assertEquals("StoryOrSpecialCommentListActivity", name(tap(inSpecial, toComments)));

        main.findViewById(R.id.cat_group4).performClick();
        assertEquals("MemberCenterActivity", name(started()));

        // one touch: a finger on the plane (reading 摸一摸, as it still does once it has flown up) brings out six slots;
        // a finger on each plays its story or opens its album
        touch(main, main.findViewById(R.id.icon_moyimo));
        Activity touch = open(started());
        View plane = touch.findViewById(R.id.view_plane_iv);
        StartApp.assertWordOn(plane, "摸一摸");
        touch(touch, plane);
        StartApp.waitFor(() -> touch.findViewById(R.id.view6).getScaleX() == 1f);
        StartApp.assertWordOn(plane, "摸一摸");
        for (int id : new int[]{R.id.icon1, R.id.icon2, R.id.icon3, R.id.icon4, R.id.icon5, R.id.icon6}) {
            View slot = touch.findViewById(id);
            touch(touch, slot);
            if (slot.getTag() instanceof AblumBean) {
                assertEquals("SystemAblumListActivity", name(started()));
            } else {
                StartApp.settle(600);
                assertEquals(((StoryBean) slot.getTag()).getStoryname(), PlayingControlHelper.getPlayingStory().getStoryname());
            }
        }
    }

    @Test
    public void everyMoreOnTheStoryTabOpensItsList() throws Exception {
        signIn("1001");
        Activity main = main();
        List<String> opened = new ArrayList<>();
        RecyclerView list = storyList(main);
        for (View title : rowsOf(list, item -> item.itemType == StoryCustomShowItem.TYPE_TITLE && item.showmore == 1)) {
            opened.add(name(tap(list, title.findViewById(R.id.view_more))));
        }
        assertEquals(Arrays.asList("LayoutStoryListActivity", "LatestAblumListActivity", "AllVipProductActivity", "AllCategoriesActivity", "RankListActivity", "WantToListenActivity"), opened);

        showGroup(main, "睡前");
        list = storyList(main);
        opened.clear();
        Intent column = null;
        for (View title : rowsOf(list, item -> item.itemType == StoryCustomShowItem.TYPE_TITLE || item.layout == 7)) {
            column = tap(list, title.findViewById(R.id.view_more));
            opened.add(name(column));
        }
        assertEquals(Arrays.asList("LayoutStoryListActivity", "AllSpecialActivity", "BaseSmallKnowledgeMoreListActivity"), opened);
        // the small-knowledge column: its title in the bar with 正在播放, its list right under them
        Activity smallKnowledge = open(column);
        StartApp.assertPlayingWordInTheBar(smallKnowledge);
        StartApp.assertListUnderTheBar(smallKnowledge);
        // its story rows list rows; the header's 排序 in the count's row
        StartApp.settle(1000);
        StartApp.assertListRow(smallKnowledge, "拍手歌");
        StartApp.assertBeside(smallKnowledge.findViewById(R.id.tv_sum_story_count), smallKnowledge.findViewById(R.id.iv_sort));
        // a finger on 排序 turns the days' order, the latest first
        touch(smallKnowledge, smallKnowledge.findViewById(R.id.relativeLayout_sort_all));
        StartApp.settle(1500);
        String turned = rows(smallKnowledge.findViewById(R.id.recycler_view));
        assertTrue(turned, turned.contains("1月3日") && turned.indexOf("1月3日") < turned.indexOf("1月1日"));
        // a story's 下载 queues its download; a day's card reads 领取, which a finger takes only once the day is listened to
        RecyclerView days = smallKnowledge.findViewById(R.id.recycler_view);
        downloadQueuedByAFinger(smallKnowledge, days, "三角形的家");
        View card = rowInTheWindow(smallKnowledge, days, "1月3日").findViewById(R.id.iv_header);
        StartApp.assertWordOn(card, "领取");
        Thread.sleep(600);
        touch(days, card);
        StartApp.settle(300);
        assertEquals("收听后才能领取哦", ShadowToast.getTextOfLatestToast());

        Intent bedtimeList = tap(list, rowsOf(list, item -> item.itemType == StoryCustomShowItem.TYPE_TITLE).get(0).findViewById(R.id.view_more));
        Activity bedtimeScreen = open(bedtimeList);
        String bedtime = rows(bedtimeScreen.findViewById(R.id.recycler_view));
        assertTrue(bedtime, bedtime.contains("晚安小猫") && bedtime.contains("晚安小河") && !bedtime.contains("专辑"));
        downloadQueuedByAFinger(bedtimeScreen, bedtimeScreen.findViewById(R.id.recycler_view), "晚安小河");
    }

    @Test
    public void theStoryListScrolledToItsEndShowsItsLastRowWholeAboveTheTabBar() throws Exception {
        Activity main = main();
        for (TextView later : views(main.getWindow().getDecorView(), TextView.class)) {
            if ("以后再说".contentEquals(later.getText()) && later.isShown()) {
                touch(main, later);
            }
        }
        RecyclerView list = storyList(main);
        // at the window's size, the list scrolled to its end
        for (int i = 0; i < 3; i++) {
            View root = main.getWindow().getDecorView();
            list.requestLayout();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            list.scrollBy(0, 100000);
            StartApp.settle(300);
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        assertEquals(list.getAdapter().getItemCount() - 1, list.getChildAdapterPosition(last));
        int[] bar = new int[2];
        int[] row = new int[2];
        main.findViewById(R.id.bottomview_tvs).getLocationInWindow(bar);
        last.getLocationInWindow(row);
        assertEquals(bar[1], row[1] + last.getHeight());
        // a finger just above the tab bar lands on that row
        View[] felt = new View[1];
        list.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                felt[0] = rv.findChildViewUnder(e.getX(), e.getY());
                return false;
            }
        });
        long now = SystemClock.uptimeMillis();
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, bar[1] - 4, 0));
        assertEquals(last, felt[0]);
    }

    @Test
    public void theRankFloorShowsBothRanksAndOpensTheirRowsAndCards() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity main = main();
        RecyclerView list = storyList(main);
        RecyclerView cards = views(rowsOf(list, item -> item.itemType == 20012).get(0), RecyclerView.class).get(0);
        String shown = rows(list);
        assertTrue(shown, shown.contains("热播榜|1|拍手歌|2|晚安小河|3|晚安大象|") && shown.contains("精品榜|1|小小科学家会员课|"));
        // a finger on a hot story plays it; on a card's title, the ranks open on that card's tab
        touch(list, rowWith(rowWith(cards, "热播榜").findViewById(R.id.home_ranklist_view), "拍手歌"));
        StartApp.settle(600);
        assertEquals("拍手歌", PlayingControlHelper.getPlayingStory().getStoryname());
        played(list);
        cards = views(rowsOf(list, item -> item.itemType == 20012).get(0), RecyclerView.class).get(0);
        Intent hot = tap(list, rowWith(cards, "热播榜").findViewById(R.id.rl_title));
        assertEquals("RankListActivity", name(hot));
        assertEquals(0, hot.getIntExtra("tab_index", -1));
        // the second card, brought in as a swipe brings it: a product opens its detail
        cards.scrollToPosition(1);
        rows(list);
        View vip = rowWith(cards, "精品榜");
        assertEquals("VipProductDetailActivity_N", name(tap(list, rowWith(vip.findViewById(R.id.home_ranklist_view), "小小科学家会员课"))));
        assertEquals(1, tap(list, vip.findViewById(R.id.rl_title)).getIntExtra("tab_index", -1));
    }

    @Test
    public void theHotRanksPlayAllReadsPauseAllOnceAFingerPlaysThem() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // a new install's player, holding none of the stories that this class's earlier walks leave in its statics
        PlayingControlHelper.setPlayingList(null, false);
        PlayingProgressCacheHelper.getInstance().clearPlayListStorys();
        Activity main = main();
        main.findViewById(R.id.cat_group2).performClick();
        Activity rank = open(started());
        StartApp.atWindowSize(rank);
        touch(rank, rank.findViewById(R.id.rl_play_all));
        StartApp.waitFor(MusicServiceUtil::isPlaying);
        StartApp.settle(500);
        assertEquals("拍手歌", PlayingControlHelper.getPlayingStory().getStoryname());
        assertEquals("全部暂停", ((TextView) rank.findViewById(R.id.tv_play_status)).getText().toString());
    }

    @Test
    public void theFloorsAfterTheRanksShowTheirRowsAndOpenThem() throws Exception {
        // the stories played here have their sound (a player with none retries on, redrawing the lesson list under a finger)
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // the floors' seed user, who bought three products before
        signIn("1003");
        // wanted an album and listened to another's story, as the album screen and the player tell the server
        server.store().route("/userservice/wantToListen/addWantToListen").handle(new ApiStore.Req(JSONObject.parseObject("{ablumId:7}"), "1003", null));
        server.store().route("/userservice/history/upload").handle(new ApiStore.Req(JSONObject.parseObject("{storyId:22,ablumId:8}"), "1003", null));
        Activity main = main();
        RecyclerView list = storyList(main);
        String shown = rows(list);
        // the camp floor: a camp with its stage and buyers, opening the camp's detail
        assertTrue(shown, shown.contains("训练营|第3期/1280人已参加|21天养成亲子阅读习惯||亲子阅读训练营|"));
        Intent camp = tap(list, rowsOf(list, item -> item.itemType == 20008).get(0));
        assertEquals("TrainingCampDetailActivity", name(camp));
        assertEquals("201", camp.getStringExtra("camp_product_id"));
        // the vertical camp floor: a camp with its tags, opening its detail
        assertTrue(shown, shown.contains("绘本手工训练营|第1期/320人已参加|14天|"));
        assertEquals("202", tap(list, rowsOf(list, item -> item.itemType == 20020).get(0)).getStringExtra("camp_product_id"));
        // the special floor: a special with its count, opening the special
        assertTrue(shown, shown.contains("专区|2个|认识世界|"));
        Intent special = tap(list, rowsOf(list, item -> item.itemType == 20018).get(0));
        assertEquals("SpecialActivity", name(special));
        assertEquals(3, special.getIntExtra("special_id", 0));
        // the advert floor: its picture opens the album it names
        assertEquals("SystemAblumListActivity", name(tap(list, rowsOf(list, item -> item.itemType == 20001).get(0))));
        assertEquals(16, KaishuApplication.innerAblum.getAblumid());
        // the growth centre's floor: its page, for a signed-in user
        Intent growth = tap(list, rowsOf(list, item -> item.itemType == 20024).get(0));
        assertEquals("成长中心", growth.getStringExtra("title_name"));
        // the two-album floor and the big-over-two floor: a finger on an album opens it, on the big story plays it
        shown = rows(list);
        assertTrue(shown, shown.contains("热门专辑|") && shown.contains("睡美人|") && shown.contains("青蛙王子|"));
        assertEquals("SystemAblumListActivity", name(tap(list, rowsOf(list, item -> item.layout == 12 && item.itemType == 10001).get(0))));
        assertTrue(shown, shown.contains("童话精选|") && shown.contains("兔子的胡萝卜|") && shown.contains("白雪公主|") && shown.contains("拇指姑娘|"));
        assertEquals("StoryPlayerActivity", name(tap(list, rowsOf(list, item -> item.layout == 5 && item.itemType == 10000).get(0))));
        played(list);
        assertEquals("SystemAblumListActivity", name(tap(list, rowsOf(list, item -> item.layout == 5 && item.itemType == 10001).get(1))));
        // the new-user layer: a finger on its picture opens the new user's gift pack (the update offered on this later
        // launch was put off: one dialog shows at a time)
        rows(list);
        assertEquals(null, tap(list, rowsOf(list, item -> item.itemType == 20023).get(0)));
        StartApp.waitFor(() -> main.findViewById(R.id.tv_new_user_title) != null);
        String pack = StartApp.text(main);
        assertTrue(pack, pack.contains("精选必听故事") && pack.contains("小小科学家会员课"));
        // the popular classics floor: its stories, album and special in a row, a finger on a story plays it
        shown = rows(list);
        assertTrue(shown, shown.contains("热门经典|鲸鱼的歌|经典|小丑鱼回家|小红帽|暑假听什么|"));
        RecyclerView classics = views(rowsOf(list, item -> item.itemType == 20007).get(0), RecyclerView.class).get(0);
        assertEquals("StoryPlayerActivity", name(tap(list, rowWith(classics, "鲸鱼的歌"))));
        // my recent purchases: the products the user bought and 查看全部, a finger on one opening its detail, on its title's 全部 the bought list
        shown = played(list);
        assertTrue(shown, shown.contains("我的最近购买|全部 >||英语启蒙包|英语启蒙包||国学启蒙年卡|国学启蒙年卡||小小科学家会员课|小小科学家会员课|"));
        RecyclerView bought = views(rowsOf(list, item -> item.layout == 8 && item.itemType == 10004).get(0), RecyclerView.class).get(0);
        Intent boughtDetail = tap(list, rowWith(bought, "国学启蒙年卡"));
        assertEquals("VipProductDetailActivity_N", name(boughtDetail));
        // its buyer's detail: no buy bar, and a finger on a paid lesson plays it
        Activity detail = lessonTapped(boughtDetail, "第2课 国学启蒙年卡");
        assertFalse(detail.findViewById(R.id.ll_detail_bottom).isShown());
        assertEquals("StoryPlayerActivity", name(started()));
        assertEquals("第2课 国学启蒙年卡", PlayingControlHelper.getPlayingStory().getStoryname());
        // its lessons' 下载; the pack among the purchases: its albums, each with its 播放, a finger on which opens the album's detail
        View lesson = StartApp.shown(detail.getWindow().getDecorView(), "第2课 国学启蒙年卡");
        while (lesson.findViewById(R.id.iv_state) == null) {
            lesson = (View) lesson.getParent();
        }
        StartApp.assertWordOn(lesson.findViewById(R.id.iv_state), "下载");
        played(list);
        bought = views(rowsOf(list, item -> item.layout == 8 && item.itemType == 10004).get(0), RecyclerView.class).get(0);
        Activity packDetail = open(tap(list, rowWith(bought, "英语启蒙包")));
        View play = StartApp.atWindowSize(packDetail).findViewById(R.id.iv_play_button);
        StartApp.assertWordOn(play, "播放");
        touch(packDetail, play);
        StartApp.settle(500);
        Intent album = started();
        assertEquals("VipProductDetailActivity_N", name(album));
        assertEquals(101, ((CommonProductsBean) album.getParcelableExtra("detail_data")).getProductid());
        rows(list);
        assertEquals("MyBuyedActivity", name(tap(list, rowsOf(list, item -> item.layout == 8 && item.itemType == StoryCustomShowItem.TYPE_TITLE).get(0).findViewById(R.id.view_more))));
        // what the user wants to hear and is hearing: the wanted album, then the one listened to, a finger on one opening it
        shown = rows(list);
        assertTrue(shown, shown.contains("我想听的||海底世界|海底世界系列||数学王国|数学王国系列|"));
        RecyclerView hoped = views(rowsOf(list, item -> item.layout == 19 && item.itemType == 10010).get(0), RecyclerView.class).get(0);
        assertEquals("SystemAblumListActivity", name(tap(list, rowWith(hoped, "海底世界"))));
        // guess you like: its albums, fetched after the floor, below its title; a finger on one opens it
        shown = rows(list);
        assertTrue(shown, shown.contains("猜你喜欢|小红帽|童话|3个|三只小猪|童话|3个|丑小鸭|童话|3个|灰姑娘|童话|3个|"));
        List<View> guessed = rowsOf(list, item -> item.layout == 9 && item.itemType == 10001);
        assertEquals(4, guessed.size());
        assertEquals("SystemAblumListActivity", name(tap(list, guessed.get(0))));
        // the light stories' floor: its tags, a finger on one opening the tag's stories
        shown = rows(list);
        assertTrue(shown, shown.contains("轻故事精选|童话|科普|儿歌|"));
        Intent tag = tap(list, rowsOf(list, item -> item.itemType == 20006).get(1));
        assertEquals("TagStoryListActivity", name(tag));
        assertEquals("科普", ((TagBean) tag.getSerializableExtra("Bean")).tagname);
        // its stories' 下载: a finger on one queues its download
        Activity tagged = open(tag);
        downloadQueuedByAFinger(tagged, tagged.findViewById(R.id.recycler_view), "月亮船");
        // the hot single stories' floor: each story with its album, a finger on one playing it
        shown = rows(list);
        assertTrue(shown, shown.contains("热门单集更新|唱唱跳跳|拍手歌|ABC大冒险|Apple Tree|星空探险记|月亮船|"));
        RecyclerView hot = views(rowsOf(list, item -> item.itemType == 20019).get(0), RecyclerView.class).get(0);
        assertEquals("StoryPlayerActivity", name(tap(list, rowWith(hot, "Apple Tree"))));
        // the same detail for a user who didn't buy it: its buy bar, and its paid lesson refused
        signIn("1001");
        detail = lessonTapped(boughtDetail, "第2课 国学启蒙年卡");
        assertTrue(detail.findViewById(R.id.ll_detail_bottom).isShown());
        assertEquals("购买后才能收听", ShadowToast.getTextOfLatestToast());
        assertEquals(null, started());
    }

    /** The product's detail opened from this intent in its window: a finger chooses its lesson tab, whose page is drawn once there, and taps the lesson. */
    private static Activity lessonTapped(Intent started, String lesson) throws Exception {
        Activity detail = open(started);
        ViewGroup tabs = detail.findViewById(R.id.tablayout);
        StartApp.atWindowSize(detail);
        touch(detail, ((ViewGroup) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0)).getChildAt(1));
        StartApp.settle(1000);
        Picture frame = new Picture();
        StartApp.atWindowSize(detail).draw(frame.beginRecording(720, 1280));
        frame.endRecording();
        View row = StartApp.shown(detail.getWindow().getDecorView(), lesson);
        Thread.sleep(600);
        touch(detail, row);
        StartApp.settle(300);
        return detail;
    }

    @Test
    public void theKnowledgeShopQuoteAndBannerFloorsShowTheirRowsAndOpenThem() throws Exception {
        // stories long enough that the one tapped plays on to no other while the floors are walked
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        signIn("1001");
        Activity main = main();
        RecyclerView list = storyList(main);
        // the small-knowledge floor with tags: its column's stories turn two at a time; a finger on one plays it
        View knowledge = rowsOf(list, item -> item.layout == 17).get(0);
        StartApp.assertWordOn(knowledge.findViewById(R.id.simple_XZS_lockplay), "播放/暂停");
        List<TextView> turning = views(knowledge.findViewById(R.id.xzsbanneroldview), TextView.class);
        TextView story = "数字1的朋友".contentEquals(turning.get(0).getText()) ? turning.get(1) : turning.get(0);
        assertTrue(story.getText().toString(), Arrays.asList("加法小火车", "三角形的家").contains(story.getText().toString()));
        touch(list, story);
        StartApp.settle(600);
        assertEquals(story.getText().toString(), PlayingControlHelper.getPlayingStory().getStoryname());
        // the old users' one: its first story apart, the others turning three at a time; a finger on the first plays it
        String shown = played(list);
        knowledge = rowsOf(list, item -> item.layout == 18).get(0);
        StartApp.assertWordOn(knowledge.findViewById(R.id.simple_XZS_lockplay), "播放/暂停");
        assertTrue(shown, shown.contains("数字1的朋友|") && shown.contains("拍手歌|"));
        touch(list, knowledge.findViewById(R.id.fl_xzs_old_user));
        StartApp.settle(600);
        assertEquals("数字1的朋友", PlayingControlHelper.getPlayingStory().getStoryname());
        // the main screen's round player shows it playing, its pause mark hidden; a finger on the story again pauses it, and the mark shows
        played(list);
        assertFalse(main.findViewById(R.id.img_main_pause_show).isShown());
        touch(list, rowsOf(list, item -> item.layout == 18).get(0).findViewById(R.id.fl_xzs_old_user));
        StartApp.waitFor(() -> MusicServiceUtil.getCurrentPlayState() == 2);
        assertTrue(main.findViewById(R.id.img_main_pause_show).isShown());
        assertNotNull(((ImageView) main.findViewById(R.id.img_main_pause_show)).getDrawable());
        // the shop floor: its goods with their member and sale prices; a finger on one opens its detail in the shop
        shown = rows(list);
        assertTrue(shown, shown.contains("亲子好物|") && shown.contains("故事机|会员价179元|199元|") && shown.contains("拼图|会员价35元|39元|"));
        RecyclerView goods = views(rowsOf(list, item -> item.layout == 20 && item.itemType == 10011).get(0), RecyclerView.class).get(0);
        Intent good = tap(list, rowWith(goods, "绘本套装"));
        assertEquals("ShoppingProductDetailActivity", name(good));
        assertEquals(302, good.getLongExtra("pid", 0));
        String detail = StartApp.text(open(good));
        assertTrue(detail, detail.contains("绘本套装"));
        // the quotes floor: its picture over its stories with their plays and its album with its count; a finger on a story opens the player
        shown = rows(list);
        assertTrue(shown, shown.contains("幸福语录|") && shown.contains("小星星|") && shown.contains("唱唱跳跳|3个|"));
        RecyclerView quotes = views(rowsOf(list, item -> item.layout == 23 && item.itemType == 20013).get(0), RecyclerView.class).get(0);
        assertEquals("StoryPlayerActivity", name(tap(list, rowWith(quotes, "小星星"))));
        // the two-a-row goods floor: a Youzan good and a shop good with their prices; a finger on the Youzan one opens its shop page
        shown = played(list);
        assertTrue(shown, shown.contains("好物推荐|") && shown.contains("绘本书架|会员价99元|119元|") && shown.contains("儿童耳机|会员价119元|129元|"));
        Intent shop = tap(list, rowsOf(list, item -> item.layout == 31 && item.itemType == 10012).get(0));
        assertEquals("YouzanActivity", name(shop));
        assertTrue(shop.getStringExtra("youzanUrl"), shop.getStringExtra("youzanUrl").contains("youzan.com"));
        // the banner floor: a finger on its picture opens the special it names
        rows(list);
        Intent special = tap(list, rowsOf(list, item -> item.layout == 33).get(0).findViewById(R.id.banner));
        assertEquals("SpecialActivity", name(special));
        assertEquals(2, special.getIntExtra("special_id", 0));
    }

    /** The list's "查看更多" that shows, below its first page of albums. */
    private static View lookMore(RecyclerView list) throws InterruptedException {
        rows(list);
        for (View view : views(list, View.class)) {
            if (view.getId() == R.id.bt_lookmore && view.isShown()) {
                return view;
            }
        }
        throw new AssertionError("no 查看更多 in " + rows(list));
    }

    @Test
    public void aLayoutsAndATagsAlbumsPastAPageAreListedInFull() throws Exception {
        Activity main = main();
        // the tag 童话 holds more than a page of albums: its list's 查看更多 lists them all
        RecyclerView list = storyList(main);
        Activity categories = open(tap(list, labelled(main, "分类")));
        touch(categories, labelled(categories, "童话"));
        RecyclerView tagged = open(started()).findViewById(R.id.recycler_view);
        Intent more = tap(tagged, lookMore(tagged));
        assertEquals("MoreStoryAblumListActivity", name(more));
        Activity albums = open(more);
        String shown = rows(albums.findViewById(R.id.recycler_view));
        assertTrue(shown, shown.contains("海底世界|海底世界系列|3个故事|"));
        assertEquals(11, data(albums, 0).size());
        assertEquals("青蛙王子", ((AblumBean) data(albums, 0).get(10)).getAblumname());

        // so does the layout 精选专辑, whose more albums come a page at a time
        list = storyList(main);
        RecyclerView layout = open(tap(list, rowsOf(list, item -> item.itemType == StoryCustomShowItem.TYPE_TITLE).get(0).findViewById(R.id.view_more))).findViewById(R.id.recycler_view);
        more = tap(layout, lookMore(layout));
        assertEquals("LayoutMoreStoryListActivity", name(more));
        albums = open(more);
        assertEquals(10, data(albums, 0).size());
        assertEquals("森林里的小动物", ((AblumBean) data(albums, 0).get(0)).getAblumname());
        // the next page comes as the list is read down
        shown = rows(albums.findViewById(R.id.recycler_view));
        assertTrue(shown, shown.contains("小美人鱼|3个故事|"));
        assertEquals(11, data(albums, 0).size());
    }

    @Test
    public void everyRowOnTheStoryTabOpensWhatItShows() throws Exception {
        signIn("1001");
        Activity main = main();
        RecyclerView list = storyList(main);
        List<View> albums = rowsOf(list, item -> item.itemType == 10001);
        // at the window's width 精选专辑 stands whole at the left of its title row, 更多 at the right of that row; an album card's cover stands above its name
        View titleRow = rowsOf(list, item -> item.itemType == StoryCustomShowItem.TYPE_TITLE && "精选专辑".equals(item.title)).get(0);
        TextView title = titleRow.findViewById(R.id.t1);
        View more = titleRow.findViewById(R.id.view_more);
        assertTrue("精选专辑".contentEquals(title.getText()) && title.getLayout().getEllipsisCount(0) == 0 && title.getPaint().measureText("精选专辑") <= title.getWidth());
        assertTrue(title.getRight() <= more.getLeft() && more.getTop() < title.getBottom() && title.getTop() < more.getBottom() && more.getRight() > titleRow.getWidth() * 3 / 4);
        View cover = albums.get(0).findViewById(R.id.main_img);
        int[] coverAt = new int[2];
        int[] nameAt = new int[2];
        cover.getLocationInWindow(coverAt);
        albums.get(0).findViewById(R.id.st_title).getLocationInWindow(nameAt);
        assertTrue(cover.getHeight() > 0 && coverAt[1] + cover.getHeight() <= nameAt[1]);
        // a story row's cover stands at the left of its name, the name beside it
        View story = rowsOf(list, item -> item.itemType == 10000).get(0);
        View storyCover = story.findViewById(R.id.main_img);
        storyCover.getLocationInWindow(coverAt);
        story.findViewById(R.id.st_title).getLocationInWindow(nameAt);
        assertTrue(storyCover.getHeight() > 0 && coverAt[0] + storyCover.getWidth() <= nameAt[0] && nameAt[1] < coverAt[1] + storyCover.getHeight());
        assertEquals("SystemAblumListActivity", name(tap(list, albums.get(0))));
        assertEquals("VipProductDetailActivity_N", name(tap(list, albums.get(2))));
        assertEquals("StoryPlayerActivity", name(tap(list, rowsOf(list, item -> item.itemType == 10000).get(0))));
        played(list);
        RecyclerView member = views(rowsOf(list, item -> item.layout == 3 && item.itemType == 10004).get(0), RecyclerView.class).get(0);
        String memberRow = rows(member, 4000, 1000);
        assertTrue(memberRow, memberRow.contains("古诗里的故事|") && memberRow.contains("ABC大冒险|") && memberRow.contains("第1课 小小科学家会员课|"));
        for (int i = 0; i < 2; i++) {
            member.getChildAt(i).performClick();
            assertEquals("VipProductDetailActivity_N", name(started()));
        }
        // the member lesson's audition plays for one who hasn't bought it
        member.getChildAt(2).performClick();
        assertEquals("StoryPlayerActivity", name(started()));

        showGroup(main, "睡前");
        list = storyList(main);
        views(rowsOf(list, item -> item.itemType == 10005).get(0), RecyclerView.class).get(0).getChildAt(1).performClick();
        assertEquals("StoryPlayerActivity", name(started()));
        played(list);
        Intent special = tap(list, rowsOf(list, item -> item.itemType == 10000).get(1));
        assertEquals("SpecialActivity", name(special));
        assertEquals("BroadcastingStationActivity", name(tap(list, rowsOf(list, item -> item.itemType == StoryCustomShowItem.TYPE_FM).get(0))));
        // the special lists its albums, and a finger on one opens it
        Activity specialScreen = open(special);
        RecyclerView inSpecial = specialScreen.findViewById(R.id.recycler_view);
        String shown = rows(inSpecial);
        assertTrue(shown, shown.contains("星空探险记|"));
        assertEquals("SystemAblumListActivity", name(tap(inSpecial, rowWith(inSpecial, "星空探险记"))));
        // its 写留言, by a finger, opens the special's comments, whose 返回 a finger takes back
        View write = StartApp.shown(StartApp.atWindowSize(specialScreen), "写留言");
        Thread.sleep(600);
        touch(specialScreen, write);
        Activity comments = open(started());
        assertTrue(StartApp.text(comments), StartApp.shown(StartApp.atWindowSize(comments), "返回") != null);
        touch(comments, comments.findViewById(R.id.iv_back));
        StartApp.settle(300);
        assertTrue(comments.isFinishing());
    }

    @Test
    public void searchShowsHotWordsAndFindsByKeywordOrHint() throws Exception {
        Activity main = main();
        touch(main, main.findViewById(R.id.icon_tosearch));
        Activity search = open(started());
        EditText edit = search.findViewById(R.id.et_content);
        assertEquals("小熊", edit.getHint().toString());
        RecyclerView before = search.findViewById(R.id.recycler_view);
        String hot = rows(before);
        assertTrue(hot, hot.contains("1|小熊|2|晚安|3|星空|4|儿歌|"));

        touch(before, rowWith(before, "晚安"));
        StartApp.settle(1500);
        String found = StartApp.text(search);
        assertTrue(found, found.contains("晚安小猫"));
        // the album found, its cover at the left of its words, opened by a finger
        View albumFound = albumRowWithItsCoverAtTheLeft(search, "晚安小月亮");
        Thread.sleep(600);
        touch(search, albumFound);
        assertEquals("SystemAblumListActivity", name(started()));

        edit.setText("恐龙");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StartApp.settle(1500);
        found = StartApp.text(search);
        assertTrue(found, found.contains("没有找到“恐龙”的相关故事") && found.contains("推荐你听"));
        albumRowWithItsCoverAtTheLeft(search, "森林里的小动物");

        edit.setText("");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StartApp.settle(1500);
        found = StartApp.text(search);
        assertTrue(found, found.contains("小熊过河") && !found.contains("晚安小猫"));
        assertEquals(Arrays.asList("小熊", "恐龙", "晚安"), KSStoryDatabaseHelper.getInstance().querySearchData().subList(0, 3));
        // opened again, the search lists them under its history's title, whose 删除 a finger takes: the history is cleared
        Thread.sleep(600);
        touch(main, main.findViewById(R.id.icon_tosearch));
        Activity again = open(started());
        View clear = again.findViewById(R.id.search_del_icon);
        StartApp.assertWordOn(clear, "删除");
        Thread.sleep(600);
        touch(again, clear);
        StartApp.settle(500);
        assertTrue(KSStoryDatabaseHelper.getInstance().querySearchData().isEmpty());
    }

    @Test
    public void voiceSearchFromTheSearchScreenOffersTheHotWords() throws Exception {
        main().findViewById(R.id.icon_tosearch).performClick();
        Activity search = open(started());
        search.findViewById(R.id.iv_search_voice).performClick();
        Activity voice = open(started());
        assertEquals("小熊|晚安|星空|儿歌|", rows(voice.findViewById(R.id.rv_search_hot)));
    }

    @Test
    public void tagAndAlbumListsShowTheirCounts() throws Exception {
        Activity main = main();
        main.findViewById(R.id.cat_group1).performClick();
        labelled(open(started()), "童话").performClick();
        RecyclerView tagged = open(started()).findViewById(R.id.recycler_view);
        String albums = rows(tagged);
        assertTrue(albums, albums.contains("森林里的小动物|森林里的小动物系列|3个故事|") && albums.contains("海底世界|海底世界系列|3个故事|") && !albums.contains("0个"));

        Intent albumList = tap(tagged, rowWith(tagged, "海底世界"));
        assertEquals("SystemAblumListActivity", name(albumList));
        Activity album = open(albumList);
        assertEquals("共3个故事", ((TextView) album.findViewById(R.id.tv_sum_story_count)).getText().toString());
        String stories = StartApp.text(album);
        assertTrue(stories, stories.contains("鲸鱼的歌"));
        assertFalse(stories, stories.contains("tv cancel") || stories.contains("bt buy"));
        // at the window's size its three stories stand in the window, each with its download button whole
        StartApp.atWindowSize(album);
        RecyclerView storyRows = album.findViewById(R.id.recycler_view);
        List<View> downloads = new ArrayList<>();
        for (String story : Arrays.asList("鲸鱼的歌", "小丑鱼回家", "珊瑚花园")) {
            View download = rowWith(storyRows, story).findViewById(R.id.iv_state);
            Rect shown = new Rect();
            assertTrue(story, download.isShown() && download.getGlobalVisibleRect(shown) && shown.height() == download.getHeight() && shown.width() == download.getWidth());
            downloads.add(download);
        }
        // a finger on the third one's asks a signed-out user to log in by phone
        LoginController.setLogined(null, false);
        Thread.sleep(600);
        touch(album, downloads.get(2));
        assertEquals("LoginByPhoneActivity", name(started()));
    }

    @Test
    public void aTagsAlbumWithNoCoverAddressIsListed() throws Exception {
        Activity main = main();
        main.findViewById(R.id.cat_group1).performClick();
        labelled(open(started()), "童话").performClick();
        RecyclerView tagged = open(started()).findViewById(R.id.recycler_view);
        rows(tagged);
        ((AblumBean) rowWith(tagged, "海底世界").getTag()).setIconurl(null);
        tagged.getAdapter().notifyDataSetChanged();
        String albums = rows(tagged);
        assertTrue(albums, albums.contains("海底世界|海底世界系列|3个故事|"));
    }

    @Test
    public void aTagsPaidAlbumOffersItsPriceToAUserWhoHasNotBoughtIt() throws Exception {
        Activity main = main();
        Activity categories = open(tap(storyList(main), labelled(main, "分类")));
        touch(categories, labelled(categories, "国学"));
        RecyclerView tagged = open(started()).findViewById(R.id.recycler_view);
        rows(tagged);
        View album = rowWith(tagged, "古诗里的故事");
        TextView buy = album.findViewById(R.id.bt_buy);
        assertTrue(buy.isShown() && buy.getText().toString().contains("199"));
        assertFalse(album.findViewById(R.id.iv_state).isShown());
    }

    @Test
    public void aCategoryOnTheStoryTabListsItsAlbumsAndStories() throws Exception {
        RecyclerView list = storyList(main());
        Intent started = tap(list, rowsOf(list, item -> item.itemType == 2009).get(0));
        assertEquals("CategoryDetailActivity", name(started));
        Activity category = open(started);
        String shown = rows(category.findViewById(R.id.recycler_view));
        assertTrue(shown, shown.contains("森林里的小动物") && shown.contains("海底世界") && shown.contains("小熊过河") && shown.contains("鲸鱼的歌"));
        assertFalse(shown, shown.contains("晚安小猫"));
    }

    @Test
    public void aCategorysAgeChoiceConfirmedWithNoneChosenKeepsEveryAge() throws Exception {
        RecyclerView list = storyList(main());
        Activity category = open(tap(list, rowsOf(list, item -> item.itemType == 2009).get(0)));
        TextView age = category.findViewById(R.id.toolbar_right_all_catefories);
        assertEquals("全部年龄", age.getText().toString());
        touch(category, category.findViewById(R.id.llayout_toolbar_right_all_catefories));
        StartApp.settle(300);
        StartApp.tapInItsWindow(Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.txt_all_categories_sure));
        StartApp.settle(1500);
        assertEquals("全部年龄", age.getText().toString());
    }

    @Test
    public void theLullabyStationsFirstPlayShowsItsTipOnceThenPlays() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity main = main();
        showGroup(main, "哄睡");
        StartApp.waitFor(() -> BroadcastStationDataUtils.currentFmStory != null);
        RecyclerView list = storyList(main);
        View play = rowsOf(list, item -> item.itemType == StoryCustomShowItem.TYPE_FM).get(0).findViewById(R.id.view_play_icon);
        StartApp.assertWordOn(play, "播放/暂停");
        Intent started = tap(list, play);
        assertEquals("CoaxSleepTipActivity", name(started));
        Activity tip = open(started);
        // the tip's page name (its statistics' title) isn't a word the tip shows
        assertFalse(StartApp.text(tip), StartApp.text(tip).contains("哄睡dialog"));
        touch(tip, labelled(tip, "我知道了"));
        StartApp.settle(600);
        assertTrue(tip.isFinishing());
        list = storyList(main);
        assertEquals(null, tap(list, rowsOf(list, item -> item.itemType == StoryCustomShowItem.TYPE_FM).get(0).findViewById(R.id.view_play_icon)));
        StartApp.settle(2000);
        // the first of the lullaby list, not of the free-listening one
        assertEquals("晚安小猫", PlayingControlHelper.getPlayingStory().getStoryname());
    }

    private static RecyclerView offered(Activity screen) {
        RecyclerView offered = null;
        for (RecyclerView list : views(screen.getWindow().getDecorView(), RecyclerView.class)) {
            offered = list.getAdapter() instanceof WantToListenRecommonedListAdapter ? list : offered;
        }
        return offered;
    }

    @Test
    public void anEmptyWantToListenListTakesChosenRecommendations() throws Exception {
        signIn("1001");
        Activity main = main();
        touch(main, main.findViewById(R.id.icon_mybuyed));
        Activity want = open(started());
        // a first visit with nothing wanted offers nine: the products that stand as no album, then albums
        StartApp.waitFor(() -> offered(want) != null && offered(want).getAdapter().getItemCount() > 0);
        RecyclerView offered = offered(want);
        assertEquals(9, offered.getAdapter().getItemCount());
        rows(offered, 720, 2000);
        offered.getChildAt(0).performClick();
        StartApp.settle(1100);
        offered.getChildAt(4).performClick();
        ((View) offered.getParent()).findViewById(R.id.btn_add_list).performClick();
        RecyclerView list = want.findViewById(R.id.recycler_view);
        StartApp.waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        String wanted = rows(list);
        assertTrue(wanted, wanted.contains("森林里的小动物") && wanted.contains("小小科学家会员课"));
        // a wanted album shows its story count
        assertTrue(wanted, wanted.contains("3个故事全") && wanted.contains("2个故事全"));
        // a finger on the wanted product opens its detail; its row, not the list's header, is redrawn, and the list stays
        assertEquals("VipProductDetailActivity_N", name(tap(list, rowWith(list, "小小科学家会员课"))));
        StartApp.settle(1000);
        assertEquals(wanted, rows(list));
        // a finger on the wanted row opens the album's own screen, which shows it wanted
        Activity album = open(tap(list, rowWith(list, "森林里的小动物")));
        StartApp.waitFor(() -> "已想听".contentEquals(((TextView) album.findViewById(R.id.tv_like)).getText()));
        assertEquals("已想听", ((TextView) album.findViewById(R.id.tv_like)).getText().toString());
        assertEquals(wanted, rows(list));
    }

    @Test
    public void interestTagsChosenBelowTheMoreAlbumsAreKept() throws Exception {
        // (a new user, signed out, sees neither the recent purchases' floor nor the wanted and heard albums' floor, nor their titles)
        LoginController.setLogined(null, false);
        RecyclerView list = storyList(main());
        String shown = rows(list);
        assertTrue(shown, shown.contains("热门经典|") && shown.contains("猜你喜欢|"));
        assertFalse(shown, shown.contains("我的最近购买") || shown.contains("我想听的"));
        // (signed in with no purchases and nothing wanted or heard: no recent purchases' floor nor its title; 我想听的 and its
        // 更多 stay, with no empty band under them)
        signIn("1002");
        BusProvider.getInstance().post(new LoginOrOutEvent());
        StartApp.settle(3000);
        list = storyList((Activity) list.getContext());
        shown = rows(list);
        assertFalse(shown, shown.contains("我的最近购买"));
        assertTrue(shown, shown.contains("我想听的|更多 >|猜你喜欢|"));
        assertEquals(0, views(rowsOf(list, item -> item.layout == 19 && item.itemType == 10010).get(0), RecyclerView.class).get(0).getHeight());
        Intent started = tap(list, labelled((Activity) list.getContext(), "选择兴趣标签"));
        assertEquals("TagSelectActivity", name(started));
        Activity tags = open(started);
        ViewGroup offered = tags.findViewById(R.id.rl_item_container);
        assertEquals(6, offered.getChildCount());
        touch(tags, offered.getChildAt(0));
        touch(tags, offered.getChildAt(2));
        StartApp.settle(500);
        touch(tags, tags.findViewById(R.id.iv_start));
        StartApp.settle(1500);
        assertTrue(tags.isFinishing());
        String kept = JSON.toJSONString(server.store().route("/userservice/interestTag/list").handle(new ApiStore.Req(new JSONObject(), "1002", null)));
        assertTrue(kept, kept.contains("\"tagid\":1,\"isselect\":1") && kept.contains("\"tagid\":3,\"isselect\":1") && kept.contains("\"tagid\":2,\"isselect\":0"));
    }
}
