package com.ks.kaishustory;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Picture;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ks.apiserver.ApiStore;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.adapter.ProdocutDetailListAdapter;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyCouseDeatailData;
import com.ks.kaishustory.coursepage.ui.activity.AccomCourseDetailActivity;
import com.ks.kaishustory.coursepage.ui.activity.CampClockInActivity;
import com.ks.kaishustory.coursepage.ui.activity.CampDiscussActivity;
import com.ks.kaishustory.coursepage.ui.activity.CampPracticeVideoActivity;
import com.ks.kaishustory.coursepage.ui.activity.CourseBindWechatActivity;
import com.ks.kaishustory.coursepage.ui.activity.GasStationDocumentActivity;
import com.ks.kaishustory.coursepage.ui.activity.HomeWorkShareTempleteActivity;
import com.ks.kaishustory.coursepage.ui.activity.LayoutQinziMoreActivity;
import com.ks.kaishustory.coursepage.ui.activity.MoreQinziCampListActivity;
import com.ks.kaishustory.coursepage.ui.activity.PersonalCourseActivity;
import com.ks.kaishustory.coursepage.ui.activity.PreJumpGameActivity;
import com.ks.kaishustory.coursepage.ui.activity.PublishActivity;
import com.ks.kaishustory.coursepage.ui.activity.ReviewEnglishHomeWorkActivity;
import com.ks.kaishustory.coursepage.ui.activity.ShippingLogisticsInfoActivity;
import com.ks.kaishustory.coursepage.ui.activity.ShippingAddressVerifyActivity;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampCourseActivity;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampDetailActivity;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampSummaryActivity;
import com.ks.kaishustory.coursepage.ui.adapter.HomeQinziRecyclerAdapter;
import com.ks.kaishustory.coursepage.ui.adapter.ShippingAddressSelectAdapter;
import com.ks.kaishustory.coursepage.widgets.BadgeView;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.homepage.ui.activity.BaseSmallKnowledgeMoreListActivity;
import com.ks.kaishustory.homepage.ui.activity.DocumentWebviewActivity;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.homepage.ui.adapter.ProductDescMutiListAdapter;
import com.ks.kaishustory.network.HttpConfigHelper;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.ui.activity.FirstActivity;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.ui.activity.OpenMemberActivity;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.GameDataHelper;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.video.MultiSampleVideo;
import com.ks.kaishustory.video.SampleControlVideo;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import cn.finalteam.filedownloaderfinal.DownloaderManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import org.cocos2dx.javascript.CocosActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.ks.kaishustory.StartApp.touch;
import static com.ks.kaishustory.StartApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The course tab's further screens against the server replacement: a course from the tab, its free
 * lesson played and its paid one locked, each layout's "more", a tag's course page and camps, a
 * training camp's detail (its price line; its stages and lessons once bought), a lesson studied and
 * clocked in, a lesson's practice opening its game, the office and parents' station tabs with their lists, its clock-in list, a clock-in and
 * a discussion post added, replies, a clock-in author's course page, the discussion, the clock-in
 * history and a question's lesson from their messages, a homework handed in there, found and reviewed by the class's
 * teacher, featured among the works the camp's introduction lists, counted in the teacher's area, and shared by its author,
 * a camp's shipping address written, read back, edited and a second one added and made the default, the first deleted, a camp order's shipped teaching aids, the office's red point gone once seen, a lesson downloaded with its stage, and an
 * accompanying course, also from its video lesson in a tag's lesson album, a comment written to it and its videos downloaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CourseJobsTest extends AppTest {

    @Before
    public void setUp() {
        signIn("1001");
    }

    /** The main screen on its course tab, from the app's start (its privacy dialog agreed to). */
    private Activity courseTab() throws Exception {
        SPUtils.put("LOGIN_NUMBER", "1");
        MainTabActivity main = (MainTabActivity) StartApp.toMainScreen(app, new Intent(Intent.ACTION_MAIN).setClassName(app, FirstActivity.class.getName()), "course-");
        // user 1001's membership has ended: the renewal reminder is closed
        View renewal = main.getWindow().getDecorView().findViewById(R.id.dialogplus_outmost_container);
        if (renewal != null && renewal.isShown()) {
            renewal.findViewById(R.id.iv_close).performClick();
        }
        main.selectTab(1);
        StartApp.settle(2000);
        laidOut(main);
        return main;
    }

    @Test
    public void aCourseFromTheCourseTabOpensItsDetail() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity main = courseTab();
        View course = shown(main.getWindow().getDecorView(), "手工小课堂");
        assertNotNull(StartApp.text(main), course);
        while (!(course.getParent() instanceof RecyclerView)) {
            course = (View) course.getParent();
        }
        window(main);
        Thread.sleep(600);
        touch(main, course);
        Intent detail = StartApp.nextStarted(app);
        assertEquals(VipProductDetailActivity_N.class.getName(), detail.getComponent().getClassName());
        // the detail's answer comes before its window is first laid out, so before the lesson tab's list is made
        ActivityController<? extends Activity> opening = Robolectric.buildActivity(VipProductDetailActivity_N.class, detail).create().start().resume();
        StartApp.settle(2000);
        Activity screen = opening.visible().get();
        StartApp.settle(1000);
        // in its window before any finger, one 详情 strip stands: the page's own, below its header
        window(screen);
        List<View> strips = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), "详情", strips);
        assertEquals(1, strips.size());
        String shown = laidOut(screen);
        assertTrue(shown, shown.contains("手工小课堂") && !shown.contains("tv net retry"));
        // its lesson rows, on the pager's second tab: a finger chooses the tab, scrolls the detail up and taps a row where the window shows it
        RecyclerView list = list(screen.getWindow().getDecorView(), ProdocutDetailListAdapter.class);
        assertEquals("第1课 手工小课堂", ((ProdocutDetailListAdapter) list.getAdapter()).getAllData().get(0).getStoryname());
        window(screen);
        touch(screen, tab(screen, 1));
        StartApp.settle(500);
        laidOut(screen);
        window(screen);
        StartApp.drag(screen.findViewById(R.id.scrollView), -400);
        window(screen);
        // drawn up: the bar's title fades in over the page, whose strip still stands alone
        strips.clear();
        collect(screen.getWindow().getDecorView(), "详情", strips);
        assertTrue(screen.findViewById(R.id.layout_title).getAlpha() > 0 && strips.size() == 1);
        // its order's 正序 on the header the list draws over its rows: a finger on it turns the list to 倒序, and back
        for (String[] order : new String[][]{{"正序", "第2课 手工小课堂"}, {"倒序", "第1课 手工小课堂"}}) {
            Rect sort = headerWord(list, R.id.vipdetail_sort_layout, R.id.vipdetail_sort_tv, order[0]);
            Thread.sleep(600);
            long now = SystemClock.uptimeMillis();
            screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, sort.centerX(), sort.centerY(), 0));
            screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, sort.centerX(), sort.centerY(), 0));
            StartApp.settle(300);
            window(screen);
            assertEquals(order[1], ((ProdocutDetailListAdapter) list.getAdapter()).getAllData().get(0).getStoryname());
        }
        headerWord(list, R.id.vipdetail_sort_layout, R.id.vipdetail_sort_tv, "正序");
        // the second lesson is paid: a tap leaves it locked
        tapRow(screen, list, 1);
        assertEquals("购买后才能收听", ShadowToast.getTextOfLatestToast());
        assertNull(StartApp.nextStarted(app));
        // the first is free: it plays in the player
        Thread.sleep(600);
        tapRow(screen, list, 0);
        assertEquals(StoryPlayerActivity.class.getName(), StartApp.nextStarted(app).getComponent().getClassName());
        assertEquals("第1课 手工小课堂", PlayingControlHelper.getPlayingStory().getStoryname());
        // its description's free lesson floor, below the window's fold: a finger goes back to the first tab, scrolls the detail up and taps the lesson's row
        Thread.sleep(600);
        touch(screen, tab(screen, 0));
        StartApp.settle(500);
        laidOut(screen);
        window(screen);
        StartApp.drag(screen.findViewById(R.id.scrollView), -400);
        window(screen);
        RecyclerView free = list(screen.getWindow().getDecorView(), ProductDescMutiListAdapter.class).findViewById(R.id.rv_free_story_lsit);
        assertEquals("第1课 手工小课堂", ((TextView) free.getChildAt(0).findViewById(R.id.tv_story_name)).getText().toString());
        // its 播放/暂停 under a finger pauses the lesson playing, and plays it again
        View play = free.getChildAt(0).findViewById(R.id.ll_play_story);
        StartApp.assertWordOn(play, "播放/暂停");
        waitFor(() -> MusicServiceUtil.getCurrentPlayState() == 3);
        Thread.sleep(600);
        touch(screen, play);
        waitFor(() -> MusicServiceUtil.getCurrentPlayState() == 2);
        assertEquals(2, MusicServiceUtil.getCurrentPlayState());
        Thread.sleep(600);
        touch(screen, play);
        waitFor(() -> MusicServiceUtil.getCurrentPlayState() == 3);
        assertEquals(3, MusicServiceUtil.getCurrentPlayState());
        assertEquals("第1课 手工小课堂", PlayingControlHelper.getPlayingStory().getStoryname());
        Thread.sleep(600);
        touch(screen, free.getChildAt(0));
        assertEquals(StoryPlayerActivity.class.getName(), StartApp.nextStarted(app).getComponent().getClassName());
        assertEquals("第1课 手工小课堂", PlayingControlHelper.getPlayingStory().getStoryname());
    }

    /**
     * Drawn at window size, the list's header (drawn over the list by its decoration, not laid out in it) shows the word
     * whole on its control, in the window: the control's rect in the window.
     */
    private static Rect headerWord(RecyclerView list, int controlId, int wordId, String word) {
        StickyRecyclerHeadersDecoration decor = null;
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof StickyRecyclerHeadersDecoration) {
                decor = (StickyRecyclerHeadersDecoration) list.getItemDecorationAt(i);
            }
        }
        View root = list.getRootView();
        Picture frame = new Picture();
        root.draw(frame.beginRecording(720, 1280));
        frame.endRecording();
        int top = 0;
        while (top < list.getHeight() && decor.findHeaderPositionUnder(list.getWidth() / 2, top) == -1) {
            top++;
        }
        View header = decor.getHeaderView(list, 0);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        Rect control = inHeader(header.findViewById(controlId), at[0], at[1] + top);
        TextView shown = header.findViewById(wordId);
        Rect text = inHeader(shown, at[0], at[1] + top);
        assertTrue(word + " at " + text + " on " + control, word.equals(shown.getText().toString()) && shown.getLayout().getLineCount() == 1
                && shown.getLayout().getEllipsisCount(0) == 0 && control.contains(text.centerX(), text.centerY()) && new Rect(0, 0, 720, 1280).contains(control));
        return control;
    }

    private static Rect inHeader(View view, int x, int y) {
        Rect rect = new Rect(x, y, x + view.getWidth(), y + view.getHeight());
        for (View in = view; in != null; in = in.getParent() instanceof View ? (View) in.getParent() : null) {
            assertEquals(View.VISIBLE, in.getVisibility());
            rect.offset(in.getLeft(), in.getTop());
        }
        return rect;
    }

    /** A finger on the lesson list's row that shows this lesson, where the window shows it. */
    private static void tapRow(Activity screen, RecyclerView list, int position) throws InterruptedException {
        View row = shown(list, ((ProdocutDetailListAdapter) list.getAdapter()).getAllData().get(position).getStoryname());
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        touch(screen, row);
        StartApp.settle(300);
    }

    /** The product detail's tab at this place in its strip. */
    private static View tab(Activity screen, int position) {
        ViewGroup tabs = screen.findViewById(R.id.tablayout);
        return ((ViewGroup) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0)).getChildAt(position);
    }

    @Test
    public void eachCourseLayoutsMoreListsItsCourses() throws Exception {
        Activity main = courseTab();
        List<View> more = new ArrayList<>();
        collect(main.getWindow().getDecorView(), "更多", more);
        assertEquals(StartApp.text(main), 2, more.size());
        String[][] listed = {{"亲子阅读课", "手工小课堂", "自然观察课"}, {"科学小实验，共2课", "国学启蒙，共2课"}};
        for (int i = 0; i < 2; i++) {
            Thread.sleep(600);
            touch(main, more.get(i));
            Intent next = StartApp.nextStarted(app);
            assertEquals(LayoutQinziMoreActivity.class.getName(), next.getComponent().getClassName());
            Activity list = StartApp.open(next);
            StartApp.settle(1500);
            String shown = laidOut(list);
            for (String course : listed[i]) {
                assertTrue(shown, shown.contains(course));
            }
        }
        // the small-knowledge floor, drawn up clear of the bottom bar: 订阅 over its button, where a finger opens its column, subscribed;
        // the row then offers 查看更多, whose finger opens the column
        RecyclerView floors = list(main.getWindow().getDecorView(), HomeQinziRecyclerAdapter.class);
        window(main);
        StartApp.drag(floors, -400);
        window(main);
        View subscribe = floors.findViewById(R.id.iv_free_booking);
        StartApp.assertWordOn(subscribe, "订阅");
        assertTrue(StartApp.shown(floors, "查看更多") == null && top(subscribe) + subscribe.getHeight() < top(main.findViewById(R.id.tl_2)));
        Thread.sleep(600);
        touch(main, subscribe);
        Intent column = StartApp.nextStarted(app);
        assertEquals(BaseSmallKnowledgeMoreListActivity.class.getName(), column.getComponent().getClassName());
        StartApp.waitFor(() -> StartApp.shown(floors, "查看更多") != null);
        window(main);
        View moreLink = StartApp.shown(floors, "查看更多");
        assertTrue(moreLink.getId() == R.id.xzs_layout_more && !((View) moreLink.getParent()).findViewById(R.id.iv_free_booking).isShown());
        Thread.sleep(600);
        touch(main, moreLink);
        column = StartApp.nextStarted(app);
        assertEquals(BaseSmallKnowledgeMoreListActivity.class.getName(), column.getComponent().getClassName());
        assertEquals(7, column.getIntExtra("zzz1", 0));
        // the member centre's course floor has its own "more"
        KsRouterHelper.layoutQinziMore(8, "会员课程", 101, true);
        Activity floor = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        assertTrue(laidOut(floor).contains("国学启蒙，共2课"));
    }

    @Test
    public void theCourseTabsButtonsOpenACampMyCoursesAndATagsAlbumsAndCamps() throws Exception {
        Activity main = courseTab();
        String[][] opened = {{"训练营", "TrainingCampDetailActivity", "王老师", "年卡会员只需69元即可参加"}, {"我的课程", "MyBuyedActivity", "课程 0"},
                {"童话课", "TagQinziListActivity", "森林里的小动物", "海底世界", "亲子阅读训练营"}};
        for (String[] button : opened) {
            Thread.sleep(600);
            touch(main, shown(main.getWindow().getDecorView(), button[0]));
            Intent next = StartApp.nextStarted(app);
            assertTrue(button[0] + " opened " + next, next.getComponent().getClassName().endsWith("." + button[1]));
            Activity screen = StartApp.open(next);
            StartApp.settle(1500);
            String shown = laidOut(screen);
            for (int i = 2; i < button.length; i++) {
                assertTrue(shown, shown.contains(button[i]));
            }
        }
        // its camp floor, drawn up into the window: the camp's video, 202 dp high, plays from its cover's 播放 by a finger,
        // and its 投屏 opens the devices' sheet
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        RecyclerView floors = list(main.getWindow().getDecorView(), HomeQinziRecyclerAdapter.class);
        window(main);
        for (int i = 0; i < 6 && (floors.findViewById(R.id.video_item_player) == null
                || top(floors.findViewById(R.id.video_item_player)) + 404 > top(main.findViewById(R.id.tl_2))); i++) {
            StartApp.drag(floors, -300);
            window(main);
        }
        MultiSampleVideo video = floors.findViewById(R.id.video_item_player);
        assertEquals(404, video.getHeight());
        StartApp.assertWordOn(video.getPlayIcon(), "播放");
        Thread.sleep(600);
        touch(main, video.getPlayIcon());
        StartApp.waitFor(() -> video.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, video.getCurrentState());
        StartApp.assertWordOn(video.getIvCastScreen(), "投屏");
        Thread.sleep(600);
        touch(main, video.getIvCastScreen());
        StartApp.settle(500);
        View cancel = main.findViewById(R.id.tvCancelCastScreen);
        assertTrue(cancel != null && cancel.isShown());
    }

    @Test
    public void aTagsAlbumsPastAPageAreListedInFull() throws Exception {
        Activity main = courseTab();
        touch(main, shown(main.getWindow().getDecorView(), "童话课"));
        Activity tag = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        laidOut(tag);
        touch((RecyclerView) tag.findViewById(R.id.recycler_view), shown(tag.getWindow().getDecorView(), "查看更多"));
        Intent next = StartApp.nextStarted(app);
        assertTrue(String.valueOf(next), next.getComponent().getClassName().endsWith(".MoreQinziAblumListActivity"));
        Activity albums = StartApp.open(next);
        StartApp.settle(1500);
        RecyclerView list = albums.findViewById(R.id.recycler_view);
        assertEquals(10, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        // the next page comes as the list is read down
        String shown = laidOut(albums);
        StartApp.settle(1000);
        assertEquals(11, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        assertTrue(shown, shown.contains("森林里的小动物") && laidOut(albums).contains("青蛙王子"));
    }

    @Test
    public void moreCampsOfATagAreListed() throws Exception {
        TagBean tag = new TagBean();
        tag.setTagid("1");
        tag.setTagname("童话");
        MoreQinziCampListActivity.startActivity(Robolectric.buildActivity(Activity.class).setup().get(), tag);
        Activity screen = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        String shown = laidOut(screen);
        assertTrue(shown, shown.contains("亲子阅读训练营") && shown.contains("第3期/1280人已参加") && shown.contains("99元"));
    }

    @Test
    public void anAccompanyingCourseShowsItsContent() throws Exception {
        KsRouterHelper.accomCourseDetail(28, -1, "", false);
        Activity screen = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        String shown = laidOut(screen);
        assertTrue(shown, shown.contains("今天读什么") && shown.contains("和孩子一起读小熊的故事，读完聊聊小熊的心情") && shown.contains("练习册"));
        assertTrue(shown, shown.contains("读完和孩子聊了小熊的心情"));
        assertEquals(104, ((AccomCourseDetailActivity) screen).getProductId());
        // its reading piece, tapped by a finger on its row, opens the piece's document
        View piece = row(screen, "今天读什么");
        window(screen);
        touch(screen, piece);
        Intent document = StartApp.nextStarted(app);
        assertEquals(DocumentWebviewActivity.class.getName(), document.getComponent().getClassName());
        assertEquals(28, document.getIntExtra("article_id", 0));
    }

    @Test
    public void anAccompanyingCourseOpensFromItsLessonInATagsAlbum() throws Exception {
        Activity main = courseTab();
        touch(main, shown(main.getWindow().getDecorView(), "童话课"));
        Activity tag = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        laidOut(tag);
        touch(tag, shown(tag.getWindow().getDecorView(), "陪娃小课"));
        Activity album = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        laidOut(album);
        Thread.sleep(600);
        touch(album, shown(album.getWindow().getDecorView(), "陪娃课 海豚的一天"));
        Intent next = StartApp.nextStarted(app);
        assertEquals(AccomCourseDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity screen = StartApp.open(next);
        StartApp.settle(2000);
        String shown = laidOut(screen);
        assertTrue(shown, shown.contains("跟着视频做") && shown.contains("看完海豚的一天，和孩子一起说说海豚早上做了什么"));
        assertEquals(104, ((AccomCourseDetailActivity) screen).getProductId());
        // its comments' 写留言 (it has none yet), tapped by a finger, goes through their whole list to the publish page; a comment sent there is listed
        window(screen);
        touch(screen, shown(screen.getWindow().getDecorView(), "写留言"));
        Activity comments = StartApp.open(StartApp.nextStarted(app));
        next = StartApp.nextStarted(app);
        assertEquals(PublishActivity.class.getName(), next.getComponent().getClassName());
        Activity publish = StartApp.open(next);
        ((EditText) publish.findViewById(R.id.et_content)).setText("和孩子一起说了海豚的早上");
        touch(publish, publish.findViewById(R.id.bar_right));
        StartApp.settle(2000);
        assertTrue(publish.isFinishing());
        shown = laidOut(comments);
        assertTrue(shown, shown.contains("和孩子一起说了海豚的早上"));
        // its course content's download, tapped by a finger on Wi-Fi, downloads its two videos; my downloads list them, and one opens its course with the downloaded file
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        StartApp.assertWordOn(screen.findViewById(R.id.iv_download), "下载");
        window(screen);
        touch(screen, screen.findViewById(R.id.iv_download));
        StartApp.waitFor(() -> DownloaderManager.getInstance().isFinish("3701@100".hashCode()) && DownloaderManager.getInstance().isFinish("3702@100".hashCode()));
        assertTrue(DownloaderManager.getInstance().isFinish("3701@100".hashCode()) && DownloaderManager.getInstance().isFinish("3702@100".hashCode()));
        KsRouterHelper.myDowload(0, 0);
        Activity downloads = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        window(downloads);
        shown = StartApp.text(downloads);
        assertTrue(shown, shown.contains("海豚起床了") && shown.contains("海豚找早饭"));
        Thread.sleep(600);
        touch(downloads, shown(downloads.getWindow().getDecorView(), "海豚找早饭"));
        next = StartApp.nextStarted(app);
        assertEquals(AccomCourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(37, next.getIntExtra("mStoryId", 0));
        assertEquals(3702, next.getIntExtra("sectionId", 0));
        assertEquals(DownloaderManager.getInstance().getStoryBeanById("3702@100".hashCode()).getPath(), next.getStringExtra("localpath"));
    }

    @Test
    public void aCampDetailShowsItsTitleAndTeacher() throws Exception {
        TrainingCampDetailActivity.startActivity(Robolectric.buildActivity(Activity.class).setup().get(), "201", "home");
        Activity camp = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        String shown = laidOut(camp);
        assertTrue(shown, shown.contains("亲子阅读训练营") && shown.contains("王老师") && shown.contains("课程安排"));
    }

    @Test
    public void aCampPaidForOnItsIntroductionTurnsToItsLessonsAlone() throws Exception {
        // (user 1003, whom the other tests leave as no camp's buyer)
        signIn("1003");
        TrainingCampDetailActivity.startActivity(Robolectric.buildActivity(Activity.class).setup().get(), "201", "home");
        Activity camp = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        assertTrue(laidOut(camp).contains("课程安排"));
        // its order paid (the server takes 1003 as its buyer): the pay's event reloads it, its lessons in place of its introduction
        server.store().addCampBuyer("201", "1003");
        BusProvider.getInstance().post(new PayOkEvent(Collections.singletonList(201), "222"));
        StartApp.settle(2000);
        String shown = laidOut(camp);
        assertTrue(shown, shown.contains("第一周 走进绘本") && !shown.contains("课程安排"));
    }

    @Test
    public void aNonBuyerTapsACampsBuyButtonToItsShippingAddress() throws Exception {
        Activity main = courseTab();
        Thread.sleep(600);
        touch(main, shown(main.getWindow().getDecorView(), "童话课"));
        Activity camps = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        laidOut(camps);
        touch(camps, shown(camps.getWindow().getDecorView(), "绘本手工训练营"));
        Activity camp = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        // the camp as the 360x640 dp screen lays it out: its name below the top bar, its price button, 129元参加, at the bottom
        window(camp);
        assertTrue(top(camp.findViewById(R.id.xly_detail_productname_tv)) >= camp.findViewById(R.id.layout_top_bar).getBottom());
        View buy = camp.findViewById(R.id.ll_detail_left_price);
        assertTrue(StartApp.text(camp), buy.isShown() && StartApp.text(camp).contains("129元参加"));
        // its share sheet, opened and closed by a finger
        Thread.sleep(600);
        touch(camp, camp.findViewById(R.id.iv_right1));
        StartApp.settle(1000);
        View cancel = camp.getWindow().getDecorView().findViewById(R.id.share_small_cancel_btn);
        assertTrue(StartApp.text(camp), cancel.isShown() && StartApp.text(camp).contains("朋友圈"));
        Thread.sleep(600);
        touch(camp, cancel);
        StartApp.settle(1000);
        assertFalse(cancel.isShown());
        // the camp header's member tip: its 开通年卡会员 opens the open-member page
        Thread.sleep(600);
        touch(camp, shown(camp.findViewById(R.id.header_container), "开通年卡会员"));
        assertEquals(OpenMemberActivity.class.getName(), StartApp.nextStarted(app).getComponent().getClassName());
        Thread.sleep(600);
        touch(camp, buy);
        // the camp comes with teaching aids: the address for them is confirmed before an order is made
        Intent next = StartApp.nextStarted(app);
        assertEquals(ShippingAddressVerifyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(202, ((CommonProductsBean) next.getParcelableExtra(ShippingAddressVerifyActivity.BUNDLE_KEY_PRODUCT)).getProductid());
        // no address yet: a new one is written, its area picked by a finger row by row, and saved
        Activity verify = StartApp.open(next);
        StartApp.settle(1500);
        writeAddress(verify, "幸福路1号");
        // what the camp comes with reads from its first word, clear of the window's left edge
        TextView aids = verify.findViewById(R.id.tv_commodity_info);
        assertTrue(aids.getText().toString(), aids.getText().toString().startsWith("本课程包含") && aids.getLeft() + aids.getTotalPaddingLeft() > 0);
        touch(verify, verify.findViewById(R.id.btn_make_sure));
        StartApp.settle(1500);
        // the camp's buy button again: the address is read back, and its row opens the address choice
        verify = tapToNext(camp, buy);
        assertEquals("王小明", ((TextView) verify.findViewById(R.id.tv_name)).getText().toString());
        Activity select = tapToNext(verify, verify.findViewById(R.id.rl_address));
        // its title bar's 正在播放 whole, and no stray 去首页 (its empty view's button) among its rows
        StartApp.assertPlayingWordInTheBar(select);
        assertNull(StartApp.shown(select.getWindow().getDecorView(), "去首页"));
        // the address's edit icon: its street changed and saved
        Activity edit = tapToNext(select, select.findViewById(R.id.iv_edit));
        ((EditText) edit.findViewById(R.id.et_address)).setText("幸福路2号");
        Thread.sleep(600);
        touch(edit, edit.findViewById(R.id.btn_make_sure));
        StartApp.settle(1500);
        assertTrue(edit.isFinishing());
        // 新增地址: a second address saved goes back to the address check, which shows it
        Thread.sleep(600);
        touch(select, shown(select.getWindow().getDecorView(), "新增地址"));
        Activity save = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        writeAddress(save, "幸福路3号");
        touch(save, save.findViewById(R.id.btn_make_sure));
        StartApp.settle(1500);
        assertTrue(save.isFinishing());
        assertEquals(ShippingAddressVerifyActivity.class.getName(), StartApp.nextStarted(app).getComponent().getClassName());
        assertTrue(((TextView) verify.findViewById(R.id.tv_address)).getText().toString().endsWith("幸福路3号"));
        // the edited one stays the default that the buy button reads
        Thread.sleep(600);
        touch(camp, buy);
        verify = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        assertTrue(((TextView) verify.findViewById(R.id.tv_address)).getText().toString().endsWith("幸福路2号"));
        // on the address choice a finger makes the second one the default and deletes the edited one: the buy button reads the second
        select = tapToNext(verify, verify.findViewById(R.id.rl_address));
        Thread.sleep(600);
        touch(select, addressRow(select, "幸福路3号").findViewById(R.id.tv_set_default));
        StartApp.settle(1000);
        window(select);
        Thread.sleep(600);
        touch(select, addressRow(select, "幸福路2号").findViewById(R.id.tv_delete));
        StartApp.settle(1000);
        String shown = laidOut(select);
        assertTrue(shown, shown.contains("幸福路3号") && !shown.contains("幸福路2号"));
        select.onBackPressed();
        Thread.sleep(600);
        touch(camp, buy);
        verify = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        assertTrue(((TextView) verify.findViewById(R.id.tv_address)).getText().toString().endsWith("幸福路3号"));
    }

    @Test
    public void aCampsOrderShipsToTheAddressChosenOnTheAddressChoice() throws Exception {
        // two addresses, the first not the default: the address check shows the default, the choice picks the other
        JSONObject chosen = (JSONObject) server.store().route("/campservice/saveMyAddressInfo").handle(new ApiStore.Req(JSONObject.parseObject(
                "{userid:'1001',receiver:'王小明',recvMobile:'13800000001',province:'北京市',city:'北京市',county:'朝阳区',recvAddr:'幸福路8号'}"), null, null));
        server.store().route("/campservice/saveMyAddressInfo").handle(new ApiStore.Req(JSONObject.parseObject(
                "{userid:'1001',receiver:'王小明',recvMobile:'13800000001',province:'北京市',city:'北京市',county:'朝阳区',recvAddr:'幸福路9号',defaultAddress:'true'}"), null, null));
        Activity main = courseTab();
        Thread.sleep(600);
        touch(main, shown(main.getWindow().getDecorView(), "童话课"));
        Activity camps = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        laidOut(camps);
        touch(camps, shown(camps.getWindow().getDecorView(), "绘本手工训练营"));
        Activity camp = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        window(camp);
        Activity verify = tapToNext(camp, camp.findViewById(R.id.ll_detail_left_price));
        assertTrue(((TextView) verify.findViewById(R.id.tv_address)).getText().toString().endsWith("幸福路9号"));
        Thread.sleep(600);
        touch(verify, verify.findViewById(R.id.rl_address));
        Intent choosing = StartApp.nextStarted(app);
        Activity select = StartApp.open(choosing);
        StartApp.settle(1500);
        window(select);
        Thread.sleep(600);
        touch(select, addressRow(select, "幸福路8号").findViewById(R.id.tv_address));
        StartApp.settle(500);
        assertTrue(select.isFinishing());
        Shadows.shadowOf(verify).receiveResult(choosing, Shadows.shadowOf(select).getResultCode(), Shadows.shadowOf(select).getResultIntent());
        StartApp.settle(500);
        assertTrue(((TextView) verify.findViewById(R.id.tv_address)).getText().toString().endsWith("幸福路8号"));
        // 确定, then the pay sheet's Alipay: the order names the address chosen
        Thread.sleep(600);
        touch(verify, verify.findViewById(R.id.btn_make_sure));
        StartApp.settle(1500);
        touch(verify, verify.getWindow().getDecorView().findViewById(R.id.alipay));
        StartApp.settle(600);
        Thread.sleep(600);
        touch(verify, verify.getWindow().getDecorView().findViewById(R.id.view_confirm));
        StartApp.settle(1500);
        JSONObject order = ((JSONObject) server.store().route("/userservice/order/list").handle(new ApiStore.Req(new JSONObject(), "1001", null))).getJSONArray("list").getJSONObject(0);
        assertEquals("202", order.getString("productid"));
        assertEquals(chosen.getString("addrId"), order.getJSONObject("detail").getString("addrid"));
    }

    /** The address choice's row whose address ends with this street. */
    private static View addressRow(Activity select, String street) {
        RecyclerView addresses = list(select.getWindow().getDecorView(), ShippingAddressSelectAdapter.class);
        for (int i = 0; i < addresses.getChildCount(); i++) {
            if (((TextView) addresses.getChildAt(i).findViewById(R.id.tv_address)).getText().toString().endsWith(street)) {
                return addresses.getChildAt(i);
            }
        }
        return null;
    }

    /** Writes an address on the labelled form laid out at window size, its area picked by a finger on its entry and on each list's first row. */
    private static void writeAddress(Activity screen, String street) throws InterruptedException {
        StartApp.assertLabelledAddressForm(screen);
        ((EditText) screen.findViewById(R.id.et_name)).setText("王小明");
        ((EditText) screen.findViewById(R.id.et_phone_number)).setText("13800000001");
        ((EditText) screen.findViewById(R.id.et_address)).setText(street);
        Thread.sleep(600);
        touch(screen, screen.findViewById(R.id.tv_area));
        StartApp.settle(500);
        while (ShadowDialog.getLatestDialog().isShowing()) {
            ViewGroup areas = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.custom)).getChildAt(0);
            StartApp.tapInItsWindow(((ViewGroup) areas.getChildAt(0)).getChildAt(0));
            StartApp.settle(500);
        }
        Thread.sleep(600);
    }

    @Test
    public void aCampBoughtShowsItsStagesAndLessons() throws Exception {
        // user 1002 bought it (the other tests' 1001 didn't)
        signIn("1002");
        TrainingCampDetailActivity.startActivity(Robolectric.buildActivity(Activity.class).setup().get(), "201", "home");
        Activity camp = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        String shown = laidOut(camp);
        assertTrue(shown, shown.contains("第3期训练营") && shown.contains("第一周 走进绘本")
                && shown.contains("绘本里的小熊") && shown.contains("一起读图画"));
        assertTrue(shown, shown.contains("小明妈妈 完成作业 获得2颗星星"));
        // in the window: the header above the tabs, the lessons below them, and the title bar's 正在播放 whole at its right
        window(camp);
        int tabsTop = top(camp.findViewById(R.id.xTablelayout));
        for (int id : new int[]{R.id.tv_course_title, R.id.tv_periods, R.id.tv_start_class_time, R.id.tv_add_count, R.id.textswitcher, R.id.ll_view_achievement}) {
            assertTrue(top(camp.findViewById(id)) + camp.findViewById(id).getHeight() <= tabsTop);
        }
        View lesson = StartApp.shown(camp.getWindow().getDecorView(), "一起读图画");
        assertTrue(top(lesson) >= tabsTop + 88 && top(lesson) + lesson.getHeight() <= 1280);
        StartApp.assertPlayingWordInTheBar(camp);
        touch(camp, StartApp.shown(camp.getWindow().getDecorView(), "绘本里的小熊"));
        assertEquals(CampPracticeVideoActivity.class.getName(), StartApp.nextStarted(app).getComponent().getClassName());
        Thread.sleep(600);
        StartApp.touch(camp, camp.findViewById(R.id.textswitcher));
        Activity achievements = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        shown = laidOut(achievements);
        assertTrue(shown, shown.contains("小明妈妈\n  2024-06-02\n  +2\n  完成作业\n  亲子阅读训练营") && shown.contains("小红爸爸\n  2024-06-02\n  +3"));
        // a finger on the stage's strip folds its lessons
        touch(camp, row(camp, "第一周 走进绘本"));
        StartApp.settle(500);
        shown = laidOut(camp);
        assertTrue(shown, shown.contains("第一周 走进绘本") && !shown.contains("绘本里的小熊"));
    }

    @Test
    public void aBuyerStudiesALessonAndClocksIn() throws Exception {
        signIn("1002");
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity main = courseTab();
        touch(main, shown(main.getWindow().getDecorView(), "训练营"));
        Activity camp = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        assertTrue(laidOut(camp), laidOut(camp).contains("已学: 50%"));
        touch(camp, shown(camp.getWindow().getDecorView(), "绘本里的小熊"));
        Intent next = StartApp.nextStarted(app);
        assertEquals(CampPracticeVideoActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<CampPracticeVideoActivity> lesson = Robolectric.buildActivity(CampPracticeVideoActivity.class, next).setup();
        StartApp.settle(2000);
        assertTrue(laidOut(lesson.get()), laidOut(lesson.get()).contains("绘本里的小熊"));
        // its player's controls read their words: 返回, 投屏, 全屏, and its start 暂停 while it plays, which pauses it;
        // paused, it reads 播放, as does the cover over the video, which plays it on
        SampleControlVideo video = lesson.get().findViewById(R.id.detail_player);
        StartApp.waitFor(() -> video.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);
        StartApp.assertWordOn(video.getBackButton(), "返回");
        StartApp.assertWordOn(video.getIvCastScreen(), "投屏");
        StartApp.assertWordOn(video.getFullscreenButton(), "全屏");
        StartApp.assertWordOn(video.getStartButton(), "暂停");
        touch(lesson.get(), video.getStartButton());
        StartApp.waitFor(() -> video.getCurrentState() == GSYVideoView.CURRENT_STATE_PAUSE);
        StartApp.assertWordOn(video.getStartButton(), "播放");
        StartApp.assertWordOn(video.getPlayIcon(), "播放");
        Thread.sleep(600);
        touch(lesson.get(), video.getPlayIcon());
        StartApp.waitFor(() -> video.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);
        assertFalse(video.getPlayIcon().isShown());
        StartApp.assertWordOn(video.getStartButton(), "暂停");
        // it plays on from where the user left it (half), stopping at its question for a recording: 录音 by a finger
        // records until the recording's picture is tapped, and the video goes on once its praise has shown
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // (the page looks at the video's second once a second of the wall's clock: the video's runs slower here, so none is missed)
        while (lesson.get().findViewById(R.id.iv_record_voice) == null && video.getCurrentPositionWhenPlaying() < 40000) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        StartApp.settle(1000);
        View record = lesson.get().findViewById(R.id.iv_record_voice);
        assertNotNull("its question at 36 s", record);
        StartApp.assertWordOn(record, "录音");
        touch(lesson.get(), record);
        View recording = lesson.get().findViewById(R.id.record_voice_gif);
        StartApp.waitFor(recording::isShown);
        assertFalse(record.isShown());
        Thread.sleep(600);
        touch(lesson.get(), recording);
        StartApp.waitFor(() -> StartApp.text(lesson.get()).contains("秒后继续"));
        StartApp.waitFor(() -> video.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);
        // until the clock-in lights at 90%
        ImageView clockIn = lesson.get().findViewById(R.id.iv_clock_in);
        ImageView lighting = clockIn;
        StartApp.waitFor(() -> lighting.getDrawable() != null && Shadows.shadowOf(lighting.getDrawable()).getCreatedFromResId() == R.drawable.trainingcamp_enable_clockin);
        assertEquals(R.drawable.trainingcamp_enable_clockin, Shadows.shadowOf(clockIn.getDrawable()).getCreatedFromResId());
        StartApp.assertWordOn(clockIn, "打卡");
        touch(lesson.get(), clockIn);
        ImageView tapped = clockIn;
        StartApp.waitFor(() -> Shadows.shadowOf(tapped.getDrawable()).getCreatedFromResId() == R.drawable.trainingcamp_clockin_complete);
        assertEquals(R.drawable.trainingcamp_clockin_complete, Shadows.shadowOf(clockIn.getDrawable()).getCreatedFromResId());
        StartApp.assertWordOn(clockIn, "打卡");
        // played to its end, it offers 重播 over the video, below the player's top bar: 返回 leaves it,
        // keeping its progress: the lesson list shows it learnt, and opened again it stands clocked in
        StartApp.waitFor(() -> lesson.get().findViewById(R.id.layout_replay).isShown());
        assertTrue(shown(lesson.get().findViewById(R.id.layout_play_end), "重播").isShown());
        Thread.sleep(600);
        touch(lesson.get(), video.getBackButton());
        StartApp.waitFor(lesson.get()::isFinishing);
        assertTrue(lesson.get().isFinishing());
        lesson.pause().stop().destroy();
        StartApp.settle(1000);
        assertTrue(laidOut(camp), laidOut(camp).contains("已学: 100%"));
        Thread.sleep(600);
        touch(camp, shown(camp.getWindow().getDecorView(), "绘本里的小熊"));
        Activity again = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        clockIn = again.findViewById(R.id.iv_clock_in);
        assertEquals(R.drawable.trainingcamp_clockin_complete, Shadows.shadowOf(clockIn.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aLessonClockedInPastItsKeptProgressTakesNoSecondClockIn() throws Exception {
        signIn("1002");
        // the stage's second lesson (which the other tests clock in never) watched to 95% before: it plays on from there,
        // its 打卡 lit at once
        server.store().route("/campservice/updateCourseProgress").handle(new ApiStore.Req(JSONObject.parseObject("{userid:'1002',courseId:302,progress:95}"), null, null));
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity main = courseTab();
        touch(main, shown(main.getWindow().getDecorView(), "训练营"));
        Activity camp = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        laidOut(camp);
        touch(camp, shown(camp.getWindow().getDecorView(), "一起读图画"));
        Activity lesson = Robolectric.buildActivity(CampPracticeVideoActivity.class, StartApp.nextStarted(app)).setup().get();
        StartApp.settle(2000);
        laidOut(lesson);
        SampleControlVideo video = lesson.findViewById(R.id.detail_player);
        StartApp.waitFor(() -> video.getCurrentPositionWhenPlaying() >= 58000);
        ImageView clockIn = lesson.findViewById(R.id.iv_clock_in);
        touch(lesson, clockIn);
        StartApp.waitFor(() -> Shadows.shadowOf(clockIn.getDrawable()).getCreatedFromResId() == R.drawable.trainingcamp_clockin_complete);
        // clocked in, a second finger on it (or the video's end) clocks in no more
        Thread.sleep(600);
        touch(lesson, clockIn);
        StartApp.settle(1000);
        assertEquals("已经打过卡了，认真学习哟", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBuyersLessonIsDownloadedWithItsCamp() throws Exception {
        signIn("1002");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity main = courseTab();
        touch(main, shown(main.getWindow().getDecorView(), "训练营"));
        Activity camp = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        laidOut(camp);
        touch(camp, shown(camp.getWindow().getDecorView(), "绘本里的小熊"));
        ActivityController<CampPracticeVideoActivity> page = Robolectric.buildActivity(CampPracticeVideoActivity.class, StartApp.nextStarted(app)).setup();
        Activity lesson = page.get();
        StartApp.settle(2000);
        window(lesson);
        Thread.sleep(600);
        touch(lesson, lesson.findViewById(R.id.layout_download));
        // the lesson downloads, and its camp stands among the downloaded albums with the stage's two lessons
        StartApp.waitFor(() -> DownloaderManager.getInstance().getAllAblums().stream().anyMatch(a -> "亲子阅读训练营".equals(a.getAblumname())));
        AblumBean downloaded = DownloaderManager.getInstance().getAllAblums().stream().filter(a -> "亲子阅读训练营".equals(a.getAblumname())).findFirst().get();
        assertEquals(2, downloaded.getStorycount());
        // gone, it leaves the downloads no listener of it
        page.pause().stop().destroy();
        List<?> listeners = ReflectionHelpers.getField(DownloaderManager.getInstance(), "taskListeners");
        assertFalse(listeners.contains(ReflectionHelpers.getField(lesson, "myFileDownloadListener")));
    }

    @Test
    public void aLessonWhoseDetailFailsShowsTheNetworkErrorWhoseRetryLoadsIt() throws Exception {
        signIn("1002");
        // the lesson's detail request finds no server
        System.setProperty(HttpConfigHelper.KEY_API_URL, "http://127.0.0.1:1/");
        KsApiManager.getInstance().initRetrofit();
        KsRouterHelper.campPracticeVideo(301, null, null);
        Activity lesson = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        System.setProperty(HttpConfigHelper.KEY_API_URL, server.url());
        KsApiManager.getInstance().initRetrofit();
        View retry = lesson.findViewById(R.id.tv_net_retry);
        assertNotNull(StartApp.text(lesson), retry);
        window(lesson);
        touch(lesson, retry);
        assertTrue(laidOut(lesson, "绘本里的小熊").contains("绘本里的小熊"));
    }

    @Test
    public void aLessonsPracticeSkipsTheVideoToItsGame() throws Exception {
        signIn("1002");
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity main = courseTab();
        touch(main, shown(main.getWindow().getDecorView(), "训练营"));
        Activity camp = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        laidOut(camp);
        touch(camp, shown(camp.getWindow().getDecorView(), "绘本里的小熊"));
        Activity lesson = Robolectric.buildActivity(CampPracticeVideoActivity.class, StartApp.nextStarted(app)).setup().get();
        StartApp.settle(2000);
        // it takes a tap once the lesson's video is prepared
        View skip = shown(lesson.getWindow().getDecorView(), "直接去练习");
        StartApp.waitFor(skip::isClickable);
        Thread.sleep(600);
        touch(lesson, skip);
        StartApp.settle(500);
        touch(lesson, shown(lesson.getWindow().getDecorView(), "确认"));
        Intent next = StartApp.nextStarted(app);
        assertEquals(PreJumpGameActivity.class.getName(), next.getComponent().getClassName());
        StartApp.open(next);
        StartApp.settle(1000);
        assertEquals(CocosActivity.class.getName(), StartApp.nextStarted(app).getComponent().getClassName());
        assertEquals("2:301", GameDataHelper.getInstance().getEntrypoint());
    }

    @Test
    public void theGamesLaunchPageRemadeWhileItsGameRunsClosesOnTheReturn() throws Exception {
        signIn("1002");
        PreJumpGameActivity.startActivity(app, "2:301");
        ActivityController<PreJumpGameActivity> launch = Robolectric.buildActivity(PreJumpGameActivity.class, StartApp.nextStarted(app)).setup();
        assertEquals(CocosActivity.class.getName(), StartApp.nextStarted(app).getComponent().getClassName());
        // the system remakes the page from its saved state while the game runs: back from the game, it closes and starts no second game
        launch.recreate();
        assertTrue(launch.get().isFinishing());
        assertNull(StartApp.nextStarted(app));
    }

    @Test
    public void aLessonPausedPastItsProgressThenClockedInIsKeptLearntInFull() throws Exception {
        // a new buyer (user 1004) whose lesson 302 was watched to 90% before: it plays on from there
        signIn("1004");
        server.store().addCampBuyer("201", "1004");
        server.store().route("/campservice/updateCourseProgress").handle(new ApiStore.Req(JSONObject.parseObject("{userid:'1004',courseId:302,progress:90}"), null, null));
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        TrainingCampCourseActivity.startActivity(app, 302L, 0);
        ActivityController<TrainingCampCourseActivity> page = Robolectric.buildActivity(TrainingCampCourseActivity.class, StartApp.nextStarted(app)).setup();
        Activity lesson = page.get();
        StartApp.settle(2000);
        window(lesson);
        // paused by a finger on its 暂停 (its progress sent), clocked in by its 打卡, then left
        MultiSampleVideo video = (MultiSampleVideo) lesson.findViewById(R.id.video_rootview).getParent();
        StartApp.waitFor(() -> video.getCurrentPositionWhenPlaying() >= 55500);
        touch(lesson, video.getStartButton());
        StartApp.waitFor(() -> video.getCurrentState() == GSYVideoView.CURRENT_STATE_PAUSE);
        Thread.sleep(600);
        ImageView clockIn = lesson.findViewById(R.id.iv_clock_in);
        touch(lesson, clockIn);
        StartApp.waitFor(() -> Shadows.shadowOf(clockIn.getDrawable()).getCreatedFromResId() == R.drawable.trainingcamp_clockin_complete);
        page.pause();
        StartApp.settle(1000);
        // the server keeps it learnt in full
        JSONObject detail = (JSONObject) server.store().route("/campservice/queryCourseDetail").handle(new ApiStore.Req(JSONObject.parseObject("{userid:'1004',courseId:302}"), null, null));
        assertEquals(100, detail.getJSONObject("courseDetail").getIntValue("courseProcess"));
    }

    @Test
    public void aBuyersOfficeAndParentsTabsListAndOpenTheirRows() throws Exception {
        signIn("1002");
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity main = courseTab();
        touch(main, shown(main.getWindow().getDecorView(), "训练营"));
        Activity camp = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        laidOut(camp);
        assertTrue(redPoint(camp.getWindow().getDecorView()));
        touch(camp, shown(camp.getWindow().getDecorView(), "教务处"));
        StartApp.settle(1000);
        String shown = laidOut(camp);
        assertTrue(shown, shown.contains("开营公告") && shown.contains("第一周学习安排") && !shown.contains("结营说明")
                && shown.contains("亲子共读手册") && shown.contains("王老师"));
        // each section's title opens its whole list; a material opens its detail
        String[][] opened = {{"公告", "NoticeListActivity", "结营说明"}, {"资料", "MaterialListActivity", "阅读打卡表"},
                {"亲子共读手册", "MaterialDetailActivity", "亲子共读手册"}};
        for (String[] row : opened) {
            Thread.sleep(600);
            laidOut(camp);
            touch(camp, shown(camp.getWindow().getDecorView(), row[0]));
            Intent next = StartApp.nextStarted(app);
            assertTrue(row[0] + " opened " + next, next.getComponent().getClassName().endsWith("." + row[1]));
            Activity screen = StartApp.open(next);
            StartApp.settle(1500);
            assertTrue(laidOut(screen), laidOut(screen).contains(row[2]));
            if (row[1].endsWith("ListActivity")) {
                StartApp.assertPlayingWordInTheBar(screen);
                StartApp.assertListUnderTheBar(screen);
            } else {
                // the material's page: its title 资料站 at the right of 返回, in its row
                StartApp.assertTitleInTheBar(screen, "资料站");
            }
        }
        // the parents' station lists its pieces, and a piece opens
        Thread.sleep(600);
        laidOut(camp);
        touch(camp, shown(camp.getWindow().getDecorView(), "亲子加油站"));
        StartApp.settle(1000);
        laidOut(camp);
        Thread.sleep(600);
        touch(camp, shown(camp.getWindow().getDecorView(), "如何陪孩子读绘本"));
        Intent piece = StartApp.nextStarted(app);
        assertEquals(GasStationDocumentActivity.class.getName(), piece.getComponent().getClassName());
        Activity document = StartApp.open(piece);
        StartApp.settle(1500);
        assertTrue(laidOut(document), laidOut(document).contains("如何陪孩子读绘本"));
        // its audio's 播放/暂停 plays the piece and pauses it
        View audio = document.findViewById(R.id.iv_audio_control);
        StartApp.assertWordOn(audio, "播放/暂停");
        Thread.sleep(600);
        touch(document, audio);
        StartApp.waitFor(CourseJobsTest::voicePlaying);
        assertTrue(voicePlaying());
        StartApp.settle(1000);
        Thread.sleep(600);
        touch(document, audio);
        StartApp.settle(100);
        assertFalse(voicePlaying());
        Thread.sleep(600);
        touch(document, document.findViewById(R.id.iv_back));
        StartApp.settle(300);
        assertTrue(document.isFinishing());
        // the course page's top right button opens the class's settings
        Thread.sleep(600);
        laidOut(camp);
        touch(camp, camp.findViewById(R.id.iv_right1));
        Intent settings = StartApp.nextStarted(app);
        assertEquals(CourseBindWechatActivity.class.getName(), settings.getComponent().getClassName());
        Activity bind = StartApp.open(settings);
        assertTrue(laidOut(bind), laidOut(bind).contains("课程设置"));
        // the office's red point, once seen, is gone when the camp opens again
        Thread.sleep(600);
        touch(main, shown(main.getWindow().getDecorView(), "训练营"));
        Activity again = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        laidOut(again);
        assertFalse(redPoint(again.getWindow().getDecorView()));
    }

    /** Whether the short voice player (a document's audio) plays. */
    private static boolean voicePlaying() {
        MediaPlayer player = ReflectionHelpers.getStaticField(ShortVoicePlayManager.class, "sPlayer");
        return player != null && player.isPlaying();
    }

    private static boolean redPoint(View view) {
        if (view instanceof BadgeView) {
            return view.isShown();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (redPoint(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aCampOrdersShippedTeachingAidsShowTheirLogistics() throws Exception {
        signIn("1002");
        // the camp ordered to the buyer's address; only the test's own calls pay for it and ship its teaching aids
        JSONObject address = (JSONObject) server.store().route("/campservice/saveMyAddressInfo").handle(new ApiStore.Req(JSONObject.parseObject(
                "{userid:'1002',receiver:'小红爸爸',recvMobile:'13800000002',province:'北京市',city:'北京市',county:'朝阳区',recvAddr:'幸福路2号'}"), null, null));
        JSONObject order = (JSONObject) server.store().route("/userservice/order/place").handle(new ApiStore.Req(JSONObject.parseObject(
                "{userid:'1002',productid:201,paytype:2,addrid:'" + address.getString("addrId") + "'}"), null, null));
        server.store().markPaid("1002", order.getString("orderno"));
        server.store().shipOrder("1002", order.getString("orderno"), "顺丰速运", "SF2000000001");
        Activity main = courseTab();
        touch(main, shown(main.getWindow().getDecorView(), "我的课程"));
        Activity bought = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        laidOut(bought);
        touch(bought, bought.findViewById(R.id.title_more_iv));
        StartApp.settle(300);
        StartApp.tapInItsWindow(shown(Shadows.shadowOf(app).getLatestPopupWindow().getContentView(), "我的订单"));
        Activity orders = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        View row = row(orders, "亲子阅读训练营");
        touch((RecyclerView) row.getParent(), row.findViewById(R.id.my_order_item_wuliu_tv));
        Intent next = StartApp.nextStarted(app);
        assertEquals(ShippingLogisticsInfoActivity.class.getName(), next.getComponent().getClassName());
        Activity logistics = StartApp.open(next);
        StartApp.settle(1500);
        String shown = laidOut(logistics);
        assertTrue(shown, shown.contains("SF2000000001") && shown.contains("顺丰速运") && shown.contains("北京市北京市朝阳区幸福路2号")
                && shown.contains("小红爸爸") && shown.contains("138****0002") && shown.contains("顺丰速运已揽收，运单号SF2000000001"));
    }

    @Test
    public void theDiscussionAndTheClockInHistoryOpenFromTheirMessages() throws Exception {
        Activity messages = dynamicMessages();
        String[][] opened = {{"材料包收到了，谢谢", "CampDiscussActivity", "大家的材料包都收到了吗"},
                {"谢谢鼓励，我们继续打卡", "CampClockHistoryActivity", "读完今天的故事后打卡"}};
        for (String[] message : opened) {
            Thread.sleep(600);
            laidOut(messages);
            touch(messages, shown(messages.getWindow().getDecorView(), message[0]));
            Intent next = StartApp.nextStarted(app);
            assertTrue(message[0] + " opened " + next, next.getComponent().getClassName().endsWith("." + message[1]));
            Activity screen = StartApp.open(next);
            StartApp.settle(2000);
            assertTrue(laidOut(screen), laidOut(screen).contains(message[2]));
            // the header's camp title leads to the camp
            Thread.sleep(600);
            touch(screen, shown(screen.getWindow().getDecorView(), "亲子阅读训练营"));
            assertEquals(TrainingCampDetailActivity.class.getName(), StartApp.nextStarted(app).getComponent().getClassName());
        }
    }

    @Test
    public void aRepliedQuestionOpensItsLessonForTheBuyer() throws Exception {
        signIn("1002");
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        Activity messages = dynamicMessages();
        laidOut(messages);
        touch(messages, shown(messages.getWindow().getDecorView(), "彩笔和白纸就够啦"));
        Intent next = StartApp.nextStarted(app);
        assertEquals(TrainingCampCourseActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<TrainingCampCourseActivity> page = Robolectric.buildActivity(TrainingCampCourseActivity.class, next).setup();
        Activity lesson = page.get();
        StartApp.settle(2000);
        String shown = laidOut(lesson);
        assertTrue(shown, shown.contains("一起读图画") && shown.contains("提问"));
        // at the window's size the lesson's title shows under its video
        window(lesson);
        Rect title = new Rect();
        assertTrue(lesson.findViewById(R.id.tv_course_title).getGlobalVisibleRect(title) && title.height() > 0 && title.bottom < 1280);
        // its bar's 投屏 opens the cast sheet, closed by its 取消
        View cast = lesson.findViewById(R.id.ivNavCastScreen);
        StartApp.assertWordOn(cast, "投屏");
        Thread.sleep(600);
        touch(lesson, cast);
        StartApp.settle(500);
        View cancel = lesson.findViewById(R.id.tvCancelCastScreen);
        assertTrue(cancel != null && cancel.isShown());
        touch(lesson, cancel);
        StartApp.waitFor(() -> !cancel.isShown());
        // its 打卡 asks for the video watched first
        ImageView clockIn = lesson.findViewById(R.id.iv_clock_in);
        StartApp.assertWordOn(clockIn, "打卡");
        Thread.sleep(600);
        touch(lesson, clockIn);
        StartApp.settle(100);
        assertEquals("需要学习完视频才可以打卡哟", ShadowToast.getTextOfLatestToast());
        // its video's 暂停, then 播放; the player's own 投屏 shows at its top until full screen
        MultiSampleVideo video = (MultiSampleVideo) lesson.findViewById(R.id.video_rootview).getParent();
        StartApp.waitFor(() -> video.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);
        StartApp.assertWordOn(video.getStartButton(), "暂停");
        Thread.sleep(600);
        touch(lesson, video.getStartButton());
        StartApp.waitFor(() -> video.getCurrentState() == GSYVideoView.CURRENT_STATE_PAUSE);
        StartApp.assertWordOn(video.getStartButton(), "播放");
        Thread.sleep(600);
        touch(lesson, video.getStartButton());
        StartApp.waitFor(() -> video.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);
        StartApp.assertWordOn(video.getIvCastScreen(), "投屏");
        int[] playerCast = new int[2];
        video.getIvCastScreen().getLocationInWindow(playerCast);
        playerCast[0] += video.getIvCastScreen().getWidth() / 2;
        playerCast[1] += video.getIvCastScreen().getHeight() / 2;
        // its 下载, on Wi-Fi, downloads the lesson with its camp's stage
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        View download = lesson.findViewById(R.id.iv_download);
        StartApp.assertWordOn(download, "下载");
        Thread.sleep(600);
        touch(lesson, download);
        StartApp.waitFor(() -> DownloaderManager.getInstance().getAllAblums().stream().anyMatch(a -> "亲子阅读训练营".equals(a.getAblumname())));
        // played past 90% in full screen (its 全屏, then 退出全屏), the full screen's 打卡 clocks in, and the page's reads on over the clocked-in picture
        Thread.sleep(600);
        StartApp.assertWordOn(lesson.findViewById(R.id.fullscreen), "全屏");
        touch(lesson, lesson.findViewById(R.id.fullscreen));
        StartApp.settle(100);
        ViewGroup content = lesson.findViewById(android.R.id.content);
        View full = content.getChildAt(content.getChildCount() - 1);
        StartApp.assertWordOn(full.findViewById(R.id.fullscreen), "退出全屏");
        StartApp.waitFor(() -> ((android.widget.SeekBar) full.findViewById(R.id.progress)).getProgress() >= 90);
        ImageView landClockIn = full.findViewById(R.id.iv_land_clockin);
        StartApp.assertWordOn(landClockIn, "打卡");
        Thread.sleep(600);
        touch(lesson, landClockIn);
        StartApp.waitFor(() -> Shadows.shadowOf(clockIn.getDrawable()).getCreatedFromResId() == R.drawable.trainingcamp_clockin_complete);
        assertEquals(R.drawable.trainingcamp_clockin_complete, Shadows.shadowOf(landClockIn.getDrawable()).getCreatedFromResId());
        Thread.sleep(600);
        touch(lesson, full.findViewById(R.id.fullscreen));
        StartApp.settle(100);
        assertFalse(full.isAttachedToWindow());
        StartApp.assertWordOn(clockIn, "打卡");
        // played to its end, a finger where the player's 投屏 lay (hidden out of full screen) opens nothing, and the bar's 返回 leaves the page
        StartApp.waitFor(() -> video.getCurrentState() == GSYVideoView.CURRENT_STATE_AUTO_COMPLETE);
        window(lesson);
        assertFalse(video.getIvCastScreen().isShown());
        Thread.sleep(600);
        long now = SystemClock.uptimeMillis();
        lesson.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, playerCast[0], playerCast[1], 0));
        lesson.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, playerCast[0], playerCast[1], 0));
        StartApp.settle(500);
        assertEquals(1, content.getChildCount());
        Thread.sleep(600);
        touch(lesson, lesson.findViewById(R.id.iv_back));
        StartApp.settle(100);
        assertTrue(lesson.isFinishing());
        // gone, it leaves the downloads no listener of it
        page.pause().stop().destroy();
        List<?> listeners = ReflectionHelpers.getField(DownloaderManager.getInstance(), "taskListeners");
        assertFalse(listeners.contains(ReflectionHelpers.getField(lesson, "myFileDownloadListener")));
    }

    @Test
    public void aHomeworkIsHandedInFromItsLessonAndReviewed() throws Exception {
        signIn("1002");
        Activity messages = dynamicMessages();
        laidOut(messages);
        touch(messages, shown(messages.getWindow().getDecorView(), "彩笔和白纸就够啦"));
        Activity lesson = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        window(lesson);
        touch(lesson, shown(lesson.getWindow().getDecorView(), "作业"));
        StartApp.settle(1000);
        String shown = laidOut(lesson);
        assertTrue(shown, shown.contains("作业：画一画故事里的图画") && shown.contains("提交作业"));
        Thread.sleep(600);
        laidOut(lesson);
        // the homework's header sits in its list, which is given the tap
        View submit = shown(lesson.getWindow().getDecorView(), "提交作业");
        View list = submit;
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        touch((RecyclerView) list, submit);
        Intent next = StartApp.nextStarted(app);
        assertEquals(PublishActivity.class.getName(), next.getComponent().getClassName());
        Activity publish = StartApp.open(next);
        ((EditText) publish.findViewById(R.id.et_content)).setText("孩子画了小熊和大树");
        touch(publish, publish.findViewById(R.id.bar_right));
        shown = laidOut(lesson, "我的作业");
        assertTrue(shown, shown.contains("孩子画了小熊和大树") && shown.contains("已交作业") && shown.contains("我的作业"));
        // the class's teacher (made by the test) reviews it from the lesson list's 作业点评
        signIn("1001");
        server.store().addCampTeacher("201", "1001");
        TrainingCampDetailActivity.startActivity(lesson, "201", "home");
        Activity camp = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        laidOut(camp);
        View row = shown(camp.getWindow().getDecorView(), "一起读图画");
        while (row.findViewById(R.id.tv_course_practice) == null) {
            row = (View) row.getParent();
        }
        TextView review = row.findViewById(R.id.tv_course_practice);
        assertEquals("作业点评", review.getText().toString());
        touch(camp, review);
        Intent reviewing = StartApp.nextStarted(app);
        assertEquals(ReviewEnglishHomeWorkActivity.class.getName(), reviewing.getComponent().getClassName());
        Activity homework = StartApp.open(reviewing);
        StartApp.settle(2000);
        shown = laidOut(homework);
        assertTrue(shown, shown.contains("一起读图画") && shown.contains("孩子画了小熊和大树"));
        // the teacher's reply, typed below the list after a finger on its 回复, reviews it
        touch(homework, row(homework, "孩子画了小熊和大树").findViewById(R.id.layout_comment));
        StartApp.settle(500);
        ((EditText) homework.findViewById(R.id.et_camp_reply)).setText("画得真好，小熊很可爱");
        laidOut(homework);
        touch(homework, homework.findViewById(R.id.tv_camp_reply_send));
        shown = laidOut(homework, "(老师)");
        assertTrue(shown, shown.contains("(老师) 回复 小红爸爸: 画得真好，小熊很可爱"));
        // the teacher's area (the detail's 老师) counts it in its stage and lesson, which it opens
        Thread.sleep(600);
        laidOut(camp);
        touch(camp, camp.findViewById(R.id.iv_right3));
        next = StartApp.nextStarted(app);
        assertEquals(TrainingCampSummaryActivity.class.getName(), next.getComponent().getClassName());
        Activity area = StartApp.open(next);
        shown = laidOut(area, "第3期");
        assertTrue(shown, shown.contains("第3期 开课时间：06月01日\n  3"));
        touch(area, shown(area.getWindow().getDecorView(), "第3期 开课时间：06月01日"));
        Activity summary = StartApp.open(StartApp.nextStarted(app));
        shown = laidOut(summary, "一起读图画");
        assertTrue(shown, shown.contains("绘本里的小熊\n  0") && shown.contains("一起读图画\n  1"));
        touch(summary, shown(summary.getWindow().getDecorView(), "一起读图画"));
        Intent page = StartApp.nextStarted(app);
        assertEquals(TrainingCampCourseActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(302, page.getLongExtra("CAMP_COURSE_ID", 0));
        // the teacher features it by its 精选, which then reads 取消精选: the camp's introduction, opened by the course settings' 查看课程, shows it among the featured works
        Thread.sleep(600);
        laidOut(homework);
        View feature = row(homework, "孩子画了小熊和大树").findViewById(R.id.iv_boutique);
        StartApp.assertWordOn(feature, "精选");
        touch(homework, feature);
        StartApp.waitFor(() -> "精选成功".equals(ShadowToast.getTextOfLatestToast()));
        StartApp.settle(500);
        StartApp.assertWordOn(row(homework, "孩子画了小熊和大树").findViewById(R.id.iv_boutique), "取消精选");
        Thread.sleep(600);
        laidOut(camp);
        touch(camp, camp.findViewById(R.id.iv_right1));
        Activity settings = StartApp.open(StartApp.nextStarted(app));
        laidOut(settings);
        touch(settings, shown(settings.getWindow().getDecorView(), "查看课程"));
        Activity intro = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        // its introduction's page, loaded
        WebView introPage = ((View) shown(intro.getWindow().getDecorView(), "课程介绍").getParent()).findViewById(R.id.xly_detail_desc_webview);
        Shadows.shadowOf(introPage).getWebViewClient().onPageFinished(introPage, null);
        StartApp.settle(1000);
        shown = laidOut(intro);
        assertTrue(shown, shown.contains("作品精选\n  小红爸爸") && shown.contains("孩子画了小熊和大树"));
        // its author shares it, reviewed, from the lesson page's 分享作业
        signIn("1002");
        Thread.sleep(600);
        laidOut(messages);
        touch(messages, shown(messages.getWindow().getDecorView(), "彩笔和白纸就够啦"));
        lesson = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        laidOut(lesson);
        touch(lesson, shown(lesson.getWindow().getDecorView(), "作业"));
        laidOut(lesson, "分享作业");
        View share = shown(lesson.getWindow().getDecorView(), "分享作业");
        assertTrue(share.isShown());
        View shareList = share;
        while (!(shareList instanceof RecyclerView)) {
            shareList = (View) shareList.getParent();
        }
        touch((RecyclerView) shareList, (View) share.getParent());
        Intent sharing = StartApp.nextStarted(app);
        assertEquals(HomeWorkShareTempleteActivity.class.getName(), sharing.getComponent().getClassName());
        shown = laidOut(StartApp.open(sharing));
        assertTrue(shown, shown.contains("孩子画了小熊和大树") && shown.contains("画得真好，小熊很可爱"));
    }

    /** The message centre's comments and likes, from the mine tab. */
    private Activity dynamicMessages() throws Exception {
        MainTabActivity main = (MainTabActivity) courseTab();
        main.selectTab(4);
        StartApp.settle(1500);
        laidOut(main);
        Thread.sleep(600);
        touch(main, main.findViewById(R.id.iv_message_mine));
        Activity centre = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        laidOut(centre);
        Thread.sleep(600);
        touch(centre, centre.findViewById(R.id.rl_letter_message));
        Activity messages = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        return messages;
    }

    private Activity clockIns() throws Exception {
        MyCouseDeatailData.SignInfoBean sign = new MyCouseDeatailData.SignInfoBean();
        sign.setCampId(1);
        sign.setStageId(1);
        sign.setProductId(104);
        sign.setSignStatus(1);
        CampClockInActivity.startActivity(app, sign);
        Activity screen = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        return screen;
    }

    @Test
    public void theCampClockInListShowsTheClockIns() throws Exception {
        Activity screen = clockIns();
        String shown = laidOut(screen);
        assertTrue(shown, shown.contains("第一天打卡：和孩子读完了小熊的故事") && shown.contains("打卡成功，孩子很喜欢今天的手工"));
        assertFalse(shown, shown.contains("大家的材料包都收到了吗"));
        // each row counts its author's clock-ins
        assertTrue(shown, shown.contains("完成第1次打卡") && shown.contains("完成第2次打卡"));
        // the header from the server: the day
        assertTrue(shown, shown.contains("2024-06-02"));
        // a finger on a clock-in's praise: once its animation has run, the count goes from 3 to 4
        String clockIn = "第一天打卡：和孩子读完了小熊的故事";
        assertEquals("3", praises(screen, clockIn));
        touch(screen, row(screen, clockIn).findViewById(R.id.layout_zan));
        for (int i = 0; i < 20 && !"4".equals(praises(screen, clockIn)); i++) {
            StartApp.settle(200);
        }
        assertEquals("4", praises(screen, clockIn));
    }

    @Test
    public void aClockInWithTextIsPostedAndAnEmptyOneRefused() throws Exception {
        Activity screen = clockIns();
        screen.findViewById(R.id.btn_clockin).performClick();
        Intent next = StartApp.nextStarted(app);
        assertEquals(PublishActivity.class.getName(), next.getComponent().getClassName());
        Activity publish = StartApp.open(next);
        View send = publish.findViewById(R.id.bar_right);
        assertFalse(send.isEnabled());
        ((EditText) publish.findViewById(R.id.et_content)).setText("第二天打卡：一起画了小熊");
        assertTrue(send.isEnabled());
        send.performClick();
        StartApp.settle(2000);
        String shown = laidOut(screen);
        assertTrue(shown, shown.contains("第二天打卡：一起画了小熊"));
        assertTrue(shown, ((TextView) screen.findViewById(R.id.tv_clockin_count)).getText().toString().contains("1"));
        assertFalse(screen.findViewById(R.id.btn_clockin).isShown());
        // the success guide closed by its 完成, a finger deletes the clock-in (its row's 删除, then the dialog's)
        touch(screen, screen.findViewById(R.id.tvComplete));
        for (int frame = 0; frame < 3; frame++) {
            laidOut(screen);
            StartApp.settle(300);
        }
        touch(screen, row(screen, "第二天打卡：一起画了小熊").findViewById(R.id.item_commment_candel_layout));
        StartApp.settle(500);
        laidOut(screen);
        touch(screen, screen.findViewById(R.id.comment_delete_del_btn));
        StartApp.settle(2000);
        shown = laidOut(screen);
        assertFalse(shown, shown.contains("第二天打卡：一起画了小熊"));
    }

    @Test
    public void theDiscussionShowsItsHeaderAndAPostIsAdded() throws Exception {
        MyCouseDeatailData.DiscussionInfoBean discussion = new MyCouseDeatailData.DiscussionInfoBean();
        discussion.setCampId(1);
        discussion.setStageId(1);
        CampDiscussActivity.startActivity(app, discussion);
        Activity screen = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        screen.findViewById(R.id.btn_add_discuss).performClick();
        Intent next = StartApp.nextStarted(app);
        assertEquals(PublishActivity.class.getName(), next.getComponent().getClassName());
        Activity publish = StartApp.open(next);
        ((EditText) publish.findViewById(R.id.et_content)).setText("材料包收到了，谢谢老师");
        publish.findViewById(R.id.bar_right).performClick();
        StartApp.settle(2000);
        String shown = laidOut(screen);
        assertTrue(shown, shown.contains("每天读完故事，来这里聊聊孩子的收获") && shown.contains("大家的材料包都收到了吗")
                && shown.contains("材料包收到了，谢谢老师"));
    }

    @Test
    public void twoRepliesToTwoClockInsAreListed() throws Exception {
        Activity screen = clockIns();
        String[][] replies = {{"第一天打卡：和孩子读完了小熊的故事", "我们也读完啦"}, {"打卡成功，孩子很喜欢今天的手工", "手工真好看"}};
        for (String[] reply : replies) {
            row(screen, reply[0]).findViewById(R.id.layout_comment).performClick();
            ((EditText) screen.findViewById(R.id.et_camp_reply)).setText(reply[1]);
            screen.findViewById(R.id.tv_camp_reply_send).performClick();
            StartApp.settle(2000);
        }
        String shown = laidOut(screen);
        assertTrue(shown, shown.contains("我们也读完啦") && shown.contains("手工真好看"));
    }

    @Test
    public void aClockInAuthorOpensTheirCoursePage() throws Exception {
        Activity screen = clockIns();
        laidOut(screen);
        touch(screen, shown(screen.getWindow().getDecorView(), "小红爸爸"));
        Intent course = StartApp.nextStarted(app);
        assertEquals(PersonalCourseActivity.class.getName(), course.getComponent().getClassName());
        Activity page = StartApp.open(course);
        StartApp.settle(2000);
        assertTrue(laidOut(page), laidOut(page).contains("小红爸爸"));
        // user 1002: one camp, two homework posts, three stars
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_class_count)).getText().toString());
        assertEquals("2", ((TextView) page.findViewById(R.id.tv_homework_count)).getText().toString());
        assertEquals("3", ((TextView) page.findViewById(R.id.tv_star_count)).getText().toString());
        assertTrue(laidOut(page), laidOut(page).contains("亲子阅读训练营"));
        // the stars' rule, by a finger
        Thread.sleep(600);
        touch(page, shown(page.getWindow().getDecorView(), "星星规则"));
        StartApp.settle(500);
        assertNotNull(StartApp.text(page), shown(page.getWindow().getDecorView(), "确定"));
    }

    /** The screen's texts once it is laid out tall enough for every row of its lists. */
    private static String laidOut(Activity screen) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 20000);
        // a frame drawn at its time, as the screen shows it: scrolls in progress (a pager's page change) finish there, animations run
        ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        Picture frame = new Picture();
        root.draw(frame.beginRecording(720, 20000));
        frame.endRecording();
        return StartApp.text(screen);
    }

    /** The screen's texts once they show this text (the server's answer come), or after 10 s. */
    private static String laidOut(Activity screen, String text) throws InterruptedException {
        String shown = laidOut(screen);
        for (int i = 0; i < 20 && !shown.contains(text); i++) {
            StartApp.settle(500);
            shown = laidOut(screen);
        }
        return shown;
    }

    /** A finger's tap (past the fast-tap guard) that opens the next screen, laid out at the window's size. */
    private Activity tapToNext(Activity screen, View view) throws Exception {
        Thread.sleep(600);
        touch(screen, view);
        Activity next = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        window(next);
        return next;
    }

    /** Where the view's top stands in its window. */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /** The screen laid out as its window shows it (360x640 dp), for a finger's tap. */
    private static void window(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /** The row of the screen's list that shows this text, the screen laid out (and drawn) anew. */
    private static View row(Activity screen, String text) throws InterruptedException {
        laidOut(screen);
        View row = shown(screen.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The praise count of the clock-in row that shows this text. */
    private static String praises(Activity screen, String text) throws InterruptedException {
        return ((TextView) row(screen, text).findViewById(R.id.item_zan_count_tv)).getText().toString();
    }

    /** The first list on the screen that an adapter of this type fills. */
    private static RecyclerView list(View view, Class<?> type) {
        if (view instanceof RecyclerView && type.isInstance(((RecyclerView) view).getAdapter())) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, String text, List<View> found) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    private static View shown(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
