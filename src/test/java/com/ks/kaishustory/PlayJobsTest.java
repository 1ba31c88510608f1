/*
 * Robolectric tests that walk the app's screens end to end against the test server's store: album
 * lists, both story players, their notification, comment lists, paid-product details and the
 * download screens. In every test an app call starts a screen, next() builds the activity named by
 * the intent the app last started, lays it out at window size and records its controller, and
 * StartApp's settle and waitFor give the app time before the test asserts on views, the player
 * service's static state or the download manager. The opened list is the state shared by next(),
 * leave() and closeScreens(), which destroy screens in Android's lifecycle order. Static helpers
 * read stories and comments back out of the lists' adapters. The Recording shadow, installed
 * through the class's Config, gives the voice-comment tests a recorder that writes a non-empty
 * file.
 */
package com.ks.kaishustory;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.media.MediaRecorder;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.apiserver.ApiStore;
import com.androidkun.xtablayout.XTabLayout;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.CommentsCompatible;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.coursepage.ui.adapter.AccomCourseDetailMutiAdapter;
import com.ks.kaishustory.coursepage.ui.adapter.CommentsCompatibleAdapter;
import com.ks.kaishustory.homepage.ui.activity.StoryOrSpecialCommentListActivity;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.utils.TreatToListenManager;
import com.ks.kaishustory.minepage.ui.activity.DownloadAblumListActivity;
import com.ks.kaishustory.minepage.ui.adapter.DownloadAblumRecyclerAdapter;
import com.ks.kaishustory.minepage.ui.fragment.DownWeikeListFragment;
import com.ks.kaishustory.minepage.ui.fragment.MyDownloadStoryInfoFragment;
import com.ks.kaishustory.pages.mylistened.MyListenHistoryActivityBak;
import com.ks.kaishustory.pages.simple.StoryPlayingActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.playingcache.PlayingProgressCacheHelper;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.ReviewUtils;
import com.ks.kaishustory.utils.StoryPlayerInnerAlbumListDialogUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.kaistory.providercenter.router.KsRouter;

import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;
import cn.finalteam.filedownloaderfinal.DownloaderManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static com.ks.kaishustory.StartApp.listOf;
import static com.ks.kaishustory.StartApp.shown;
import static com.ks.kaishustory.StartApp.tapText;
import static com.ks.kaishustory.StartApp.touch;
import static com.ks.kaishustory.StartApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The story player's jobs through the real screens against the server replacement: an album's story
 * plays in the player with its controls, list, modes and close timer; progress is kept; the main screen's
 * centre button; comments; a paid product's detail; downloads; the older player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = PlayJobsTest.Recording.class)
public class PlayJobsTest extends AppTest {

    /**
     * A bare activity built in setUp. The app's static starters use it as the context that opens
     * screens, and notification() makes it show the inflated notification views so they sit in a
     * window.
     */
    private Activity host;
    /**
     * Controllers of the screens next() built, in the order they opened. leave() removes and
     * destroys one, closeScreens() destroys the rest after each test, and one test takes the last
     * entry to control the screen it has just opened.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /**
     * Runs before each test, so every test starts signed in as user 1001, with 60000 ms media and
     * a fresh host. A test that needs another user or longer stories overrides this after it has
     * run.
     */
    @Before
    public void setUp() {
        // signed in as the log-in leaves the user, with the name replies show
        MasterUser user = new MasterUser();
        // The tests rely on this id in two places: the uploaded voice comment's path must start
        // with "1001_", and one test places an order for user 1001.
        user.userid = "1001";
        user.nickname = "小明妈妈";
        // Sign-in is set before host or any app screen is built, so the screens already see a
        // signed-in user when they are created.
        LoginController.setLogined(user, true);
        // Every data source reports a 60000 ms duration. The player's end time therefore reads
        // "01:00", and a seek to 58000 or 59000 ms brings a story to its end within seconds. Tests
        // that must play on past their walk set 600000 ms in place of this.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // setup() takes the activity through create, start and resume, so it is a live context
        // before the starters use it.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Opens the screen the app started last and lays it out before the server answers, as a real screen is before its
     * first answer comes over the network; it is destroyed after the test, as Android does with a left screen.
     */
    private Activity next() throws Exception {
        // The class is loaded from the intent's component by name. An intent with no explicit
        // component would make getComponent() return null and throw here.
        Intent intent = StartApp.nextStarted(app);
        ActivityController<? extends Activity> screen;
        // The store's monitor is held while the screen is created and laid out. Any server code
        // that synchronizes on the same store object waits until this block ends.
        synchronized (server.store()) {
            // asSubclass throws ClassCastException if the started class is not an Activity.
            // setup() runs the whole start-up, through resume and visible.
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            View root = screen.get().getWindow().getDecorView();
            // 720 by 1280 px is the Config's 360dp by 640dp at xhdpi's density of 2 (360 × 2 =
            // 720, 640 × 2 = 1280), so the screen is laid out as the window the qualifiers
            // describe.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
        }
        // A controller is recorded only after setup() returned. A screen whose creation threw is
        // never in the list, so closeScreens() won't touch it.
        opened.add(screen);
        return screen.get();
    }

    /** The user leaves the screen: Android destroys it. */
    private void leave(Activity left) {
        // Every recorded controller of the left activity is destroyed: pause, then stop, then
        // destroy, the order Android uses.
        for (ActivityController<? extends Activity> screen : opened) {
            if (screen.get() == left) {
                screen.pause().stop().destroy();
            }
        }
        // The entries are removed after the loop and not inside it, because removing from the
        // ArrayList during the for-each would throw ConcurrentModificationException.
        opened.removeIf(screen -> screen.get() == left);
    }

    /**
     * Runs after each test and destroys the screens still open, in the order they opened. Screens
     * that leave() already destroyed are no longer in the list, so none is destroyed twice.
     */
    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    /** Opens album 1 and taps the given view in the row of its first story. */
    private Activity tapFirstStory(int childId) throws Exception {
        // The test server's album 1. Its first row is the story the tests expect, "小熊过河", with
        // "兔子的胡萝卜" and "会飞的松鼠" after it.
        AblumBean album = new AblumBean();
        album.setAblumid(1);
        album.setAblumname("森林里的小动物");
        SystemAblumListActivity.startActivity(host, album);
        Activity screen = next();
        // Gives the album's story list time to arrive and fill before its rows are read.
        StartApp.settle(1500);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The list is laid out again first, so its rows exist as children. Child 0 is taken as the
        // first story's row. childId picks the control touched: seed_name opens the player,
        // iv_state starts the story's download.
        touch(list, laidOut(list).getChildAt(0).findViewById(childId));
        return screen;
    }

    /**
     * Lays the list out 720 px wide and 4000 px high, far taller than the 1280 px window, so the
     * RecyclerView binds and attaches more rows than a window would hold. It returns the same list
     * so that calls can chain. Callers lay it out again before each read, because rows change as
     * data arrives.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list;
    }

    /** The user declines the player's first question, the floating-window permission, by its 取消. */
    private static void declineOverlay(Activity player) throws InterruptedException {
        // The permission question is looked up through the player's decor view. waitFor polls
        // until its tv_cancel exists, because the question appears some time after the player
        // opens.
        View window = player.getWindow().getDecorView();
        waitFor(() -> window.findViewById(R.id.tv_cancel) != null);
        touch(player, window.findViewById(R.id.tv_cancel));
        // Leaves time for the question to close before the next step touches the player beneath
        // it.
        StartApp.settle(1000);
    }

    /** A finger's tap on one of the player's controls, which runs its click at once. */
    private static void tap(Activity player, int id) throws InterruptedException {
        // touch delivers the finger. Idling the main looper then runs what the click posted, so an
        // assertion straight after sees its effect without letting the clock run.
        touch(player, player.findViewById(id));
        ShadowLooper.idleMainLooper();
    }

    /** The laid-out row of the listed comment with this text (the list's header comes first). */
    private static View commentRow(Activity screen, String text) {
        // The list is laid out first so that the rows exist to be searched.
        RecyclerView list = laidOut(screen.findViewById(R.id.recycler_view));
        for (int i = 0; i < list.getChildCount(); i++) {
            // A comment's adapter position is its index in the data plus one, because the header
            // takes position 0. For example, the comment at index 2 of commentsListed sits at
            // position 3.
            if (list.getChildAdapterPosition(list.getChildAt(i)) == 1 + commentsListed(screen).indexOf(text)) {
                return list.getChildAt(i);
            }
        }
        // Reached when no laid-out row has that position, for example when the row lies beyond the
        // 4000 px laidOut gives the list.
        throw new AssertionError("no row " + text);
    }

    private static List<Comment> comments(Activity screen) {
        // The unchecked cast assumes the screen's recycler_view holds a RecyclerArrayAdapter of
        // Comment. getAllData returns the comments without the header, so its indexes line up with
        // commentsListed.
        return ((RecyclerArrayAdapter<Comment>) ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter()).getAllData();
    }

    private static Comment listedComment(Activity screen, String text) {
        // commentsListed and comments walk the same data in the same order, so the index of a text
        // picks its comment. With duplicate texts, the first match wins.
        return comments(screen).get(commentsListed(screen).indexOf(text));
    }

    /** The stories that the screen's story lists hold. */
    private static List<String> storiesListed(View view) {
        // Walks the whole view tree depth first. A list's own stories come before those of any
        // list nested in its rows, and siblings keep their child order.
        List<String> names = new ArrayList<>();
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof RecyclerArrayAdapter) {
            // Each item of a RecyclerArrayAdapter is cast to StoryBean, so such a list holding
            // other beans would throw ClassCastException here.
            for (Object item : ((RecyclerArrayAdapter<?>) ((RecyclerView) view).getAdapter()).getAllData()) {
                names.add(((StoryBean) item).getStoryname());
            }
        } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof BaseQuickAdapter) {
            // For BaseQuickAdapter lists, items that are not stories are skipped, so a mixed list
            // gives only its story names.
            for (Object item : ((BaseQuickAdapter) ((RecyclerView) view).getAdapter()).getData()) {
                if (item instanceof StoryBean) {
                    names.add(((StoryBean) item).getStoryname());
                }
            }
        }
        // A RecyclerView is itself a ViewGroup, so its row views are searched too, and lists
        // nested in rows are found as well.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            names.addAll(storiesListed(((ViewGroup) view).getChildAt(i)));
        }
        return names;
    }

    /** The lists on the screen, outer ones first. */
    private static List<RecyclerView> recyclers(View view) {
        // Preorder: a list comes before the lists inside it, and siblings come in child order.
        // get(0) in the tests is therefore the first, outermost list in the window.
        List<RecyclerView> lists = new ArrayList<>();
        if (view instanceof RecyclerView) {
            lists.add((RecyclerView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            lists.addAll(recyclers(((ViewGroup) view).getChildAt(i)));
        }
        return lists;
    }

    private static List<String> commentsListed(Activity screen) {
        // The comments' texts in adapter order, newest first as the tests' expected lists show.
        // Tests compare these and look comments up by them.
        List<String> texts = new ArrayList<>();
        for (Comment item : comments(screen)) {
            texts.add(item.comment);
        }
        return texts;
    }

    @Test
    public void aStoryTappedInItsAlbumPlaysInThePlayerWithItsNameAndProgress() throws Exception {
        // The album screen is kept so that, once the player runs, its title icon can be checked
        // for the playing mark.
        Activity album = tapFirstStory(R.id.seed_name);
        Activity player = next();
        // Three seconds let the service load the story and start it before its state is read.
        StartApp.settle(3000);
        assertEquals("小熊过河", PlayingControlHelper.getPlayingStory().getStoryname());
        // The play state reads 3 once the story has started. The notification's play button later
        // turns it to 2 and back to 3.
        assertEquals(3, MusicServiceUtil.getCurrentPlayState());
        // the album screen marks that its story plays: its title's sound bars move
        assertTrue(((ImageView) album.findViewById(R.id.title_audio_state_iv)).getDrawable() instanceof AnimationDrawable);
        assertEquals("小熊过河", ((TextView) player.findViewById(R.id.playing_story_name)).getText().toString());
        // "01:00" follows from setUp's 60000 ms duration: 60000 ms is 1 minute and 0 seconds.
        assertEquals("01:00", ((TextView) player.findViewById(R.id.tv_endtime)).getText().toString());
        // The current time is no longer "00:00", so playback has moved during the three-second
        // settle.
        assertNotEquals("00:00", ((TextView) player.findViewById(R.id.tv_currenttime)).getText().toString());
        // its notification, both sizes inflated at the window's width: each button reads its word and a finger on it does its job
        waitFor(() -> notification(false) != null);
        // Both layouts carry the play, next and close buttons, and each is checked for its word.
        // Only the big layout has the previous button, which is checked after the loop.
        for (boolean big : new boolean[]{false, true}) {
            View shown = notification(big);
            StartApp.assertWordOn(shown.findViewById(R.id.play_control), "播放/暂停");
            StartApp.assertWordOn(shown.findViewById(R.id.play_next), "下一首");
            StartApp.assertWordOn(shown.findViewById(R.id.iv_close), "关闭");
        }
        StartApp.assertWordOn(notification(true).findViewById(R.id.play_pre), "上一首");
        // Each notification() call inflates fresh views into host's window, so host is the
        // activity the finger lands on. A view from an earlier call is never reused after the
        // notification changes.
        touch(host, notification(false).findViewById(R.id.play_control));
        // The first tap on play_control moves the state from 3 to 2, and the second tap back to 3.
        waitFor(() -> MusicServiceUtil.getCurrentPlayState() == 2);
        assertEquals(2, MusicServiceUtil.getCurrentPlayState());
        touch(host, notification(false).findViewById(R.id.play_control));
        waitFor(() -> MusicServiceUtil.getCurrentPlayState() == 3);
        assertEquals(3, MusicServiceUtil.getCurrentPlayState());
        touch(host, notification(false).findViewById(R.id.play_next));
        // Next, from the album's first story, brings the second, "兔子的胡萝卜".
        waitFor(() -> "兔子的胡萝卜".equals(PlayingControlHelper.getPlayingStory().getStoryname()));
        assertEquals("兔子的胡萝卜", PlayingControlHelper.getPlayingStory().getStoryname());
        StartApp.settle(1000);
        touch(host, notification(true).findViewById(R.id.play_pre));
        waitFor(() -> "小熊过河".equals(PlayingControlHelper.getPlayingStory().getStoryname()));
        assertEquals("小熊过河", PlayingControlHelper.getPlayingStory().getStoryname());
        StartApp.settle(1000);
        // Close takes the notification away, so posted() then returns null, and leaves the state
        // at 2, the value the first play_control tap gave.
        touch(host, notification(true).findViewById(R.id.iv_close));
        StartApp.settle(1500);
        assertEquals(null, posted());
        assertEquals(2, MusicServiceUtil.getCurrentPlayState());
    }

    private android.app.Notification posted() {
        // Reads the notification that the NotificationManager shadow holds under id 412. It is
        // null when nothing is posted under that id.
        return Shadows.shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(412);
    }

    /** The player's notification as the phone's shade shows it: its small or big view inflated in a window; null before it is posted. */
    private View notification(boolean big) {
        android.app.Notification shown = posted();
        if (shown == null) {
            return null;
        }
        // A fresh FrameLayout stands in for the shade for each call. RemoteViews.apply inflates
        // the chosen layout into it.
        android.widget.FrameLayout shade = new android.widget.FrameLayout(app);
        shade.addView((big ? shown.bigContentView : shown.contentView).apply(app, shade));
        // Making the shade host's content puts the inflated views in a window and drops the ones
        // from the previous call.
        host.setContentView(shade);
        StartApp.atWindowSize(host);
        // The shade is returned, not the inflated child, so findViewById searches the whole
        // notification below it.
        return shade;
    }

    @Test
    public void aStorysWholeAdvertShowsItsMovingPictureAfterItsCommentsCome() throws Exception {
        AblumBean album = new AblumBean();
        // The test server's album 3. Its third row, index 2, is the story "登高的少年" the assertion
        // expects.
        album.setAblumid(3);
        album.setAblumname("古诗里的故事");
        SystemAblumListActivity.startActivity(host, album);
        Activity screen = next();
        StartApp.settle(1500);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The list is laid out first so that the third row exists as a child.
        touch(list, laidOut(list).getChildAt(2).findViewById(R.id.seed_name));
        Activity player = next();
        // the story's details, then its comments, come: the day's first showing is the ad's moving picture
        RecyclerView comments = player.findViewById(R.id.recycler_view);
        // the app's clock run no faster than real time, as the ad's moving picture gives way after 5 s of it
        for (int i = 0; i < 1000 && !StartApp.text(player).contains("期待宝贝儿的留言哦~"); i++) {
            laidOut(comments);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals("登高的少年", PlayingControlHelper.getPlayingStory().getStoryname());
        View ad = player.findViewById(R.id.playing_ad_image);
        // The drawee's controller is turned into its string, and the test relies on that string
        // naming the bound image. The ad must be shown and bound to the gif.
        String bound = String.valueOf(((com.facebook.drawee.view.SimpleDraweeView) ad).getController());
        assertTrue(bound, ad.isShown() && bound.contains("ad.gif"));
    }

    @Test
    public void thePlayersControlsPlayListModesAndCloseTimerWork() throws Exception {
        tapFirstStory(R.id.seed_name);
        Activity player = next();
        StartApp.settle(3000);
        View window = player.getWindow().getDecorView();
        // The permission question covers the player when it opens, so it is declined before the
        // player's controls are used.
        declineOverlay(player);
        // performClick runs the click listener directly, so the state is read straight after with
        // no settle.
        player.findViewById(R.id.play_control).performClick();
        assertEquals(2, MusicServiceUtil.getCurrentPlayState());
        player.findViewById(R.id.play_control).performClick();
        assertEquals(3, MusicServiceUtil.getCurrentPlayState());
        SeekBar bar = player.findViewById(R.id.playing_seek_bar);
        // The seek bar's own listener is driven as a drag drives it: tracking starts, the progress
        // moves to 50, tracking stops.
        SeekBar.OnSeekBarChangeListener seek = Shadows.shadowOf(bar).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(bar);
        bar.setProgress(50);
        seek.onStopTrackingTouch(bar);
        StartApp.settle(500);
        // The seek must leave playback at least 30000 ms in, half of the 60000 ms story.
        assertTrue(MusicServiceUtil.getPlayProgress()[0] >= 30000);
        tap(player, R.id.play_next);
        StartApp.settle(1500);
        assertEquals("兔子的胡萝卜", PlayingControlHelper.getPlayingStory().getStoryname());
        // After next the new story is playing, with state 3.
        assertEquals(3, MusicServiceUtil.getCurrentPlayState());
        // a story with no read-along, song or quiz, no member tip and no inner albums shows none of them; its share panel only what it handles
        String shown = StartApp.text(player);
        assertFalse(shown.contains("切换专辑"));
        // The player's service guides and its member tip are not shown for this story.
        assertFalse(player.findViewById(R.id.view_custom_service_guide).isShown() || player.findViewById(R.id.view_custom_service_two_guide).isShown());
        assertFalse(player.findViewById(R.id.tv_show_vip).isShown() || player.findViewById(R.id.iv_vip_close).isShown());
        tap(player, R.id.view_share);
        shown = StartApp.text(player);
        // The share panel must offer at least one of the two friend targets and neither the
        // copy-link nor the report entry.
        assertTrue(shown, shown.contains("微信好友") || shown.contains("朋友圈"));
        assertFalse(shown, shown.contains("复制链接") || shown.contains("举报"));
        // Cancels the share panel by its word, before the next control is tapped.
        tapText(window, "取消");
        StartApp.settle(500);
        tap(player, R.id.play_pre);
        StartApp.settle(1500);
        assertEquals("小熊过河", PlayingControlHelper.getPlayingStory().getStoryname());
        // One tap on the play-mode button turns on repeat-one, which the toast and the helper's
        // static mode both show.
        tap(player, R.id.iv_play_mode_status);
        assertEquals("单曲循环", ShadowToast.getTextOfLatestToast());
        assertEquals(PlayingControlHelper.MODE_REPEAT_ONE, PlayingControlHelper.playMode);

        // Opens the play list. Its list is then laid out at 720 by 600 px so that its first rows
        // exist.
        tap(player, R.id.play_mid_to_list_iv);
        RecyclerView playList = window.findViewById(R.id.story_play_list_recycler);
        playList.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        playList.layout(0, 0, 720, 600);
        // The rows of this list are TextViews themselves. The third row is the album's third
        // story.
        assertEquals("会飞的松鼠", ((TextView) playList.getChildAt(2)).getText().toString());
        // Clicking a row plays that story, and playback goes on with state 3 while repeat-one is
        // set.
        playList.getChildAt(2).performClick();
        StartApp.settle(1500);
        assertEquals("会飞的松鼠", PlayingControlHelper.getPlayingStory().getStoryname());
        assertEquals(3, MusicServiceUtil.getCurrentPlayState());

        tap(player, R.id.sdv_set_close_time);
        // The first opening of the close-time dialog taps tv_updata_remind and lets the result
        // settle before the close modes are chosen.
        window.findViewById(R.id.tv_updata_remind).performClick();
        StartApp.settle(1000);
        // The dialog is reopened for each choice and the three are made in turn. Only the first
        // choice's result is checked inside the loop; the last choice is checked after it.
        for (int closeMode : new int[]{R.id.tv_15, R.id.tv_no_open, R.id.relativeLayout_play_over_now}) {
            tap(player, R.id.sdv_set_close_time);
            window.findViewById(closeMode).performClick();
            StartApp.settle(1500);
            if (closeMode == R.id.tv_15) {
                assertEquals(2, MusicServiceUtil.getCurrentCloseMode());
                // After tv_15 the close mode reads 2 and the shown time starts with "14:5", a
                // countdown that has run for the settle's time.
                assertTrue(((TextView) player.findViewById(R.id.tv_close_time)).getText().toString().startsWith("14:5"));
            }
        }
        // The last choice, relativeLayout_play_over_now, leaves the close mode at 1.
        assertEquals(1, MusicServiceUtil.getCurrentCloseMode());
        // 59000 ms is one second before the end of the 60000 ms story.
        MusicServiceUtil.seekToInMs(59000);
        StartApp.settle(4000);
        // Four seconds on, the same story is still current: the player did not go on to the next
        // story, the state reads 1 and the close mode has fallen back to 0.
        assertEquals("会飞的松鼠", PlayingControlHelper.getPlayingStory().getStoryname());
        assertEquals(1, MusicServiceUtil.getCurrentPlayState());
        assertEquals(0, MusicServiceUtil.getCurrentCloseMode());
    }

    @Test
    public void progressIsKeptAndOfferedWhenTheStoryComesBackAndResumedWhenThePlayerOpensIt() throws Exception {
        tapFirstStory(R.id.seed_name);
        Activity player = next();
        StartApp.settle(2000);
        declineOverlay(player);
        // Moves playback to 30000 ms. The two-second settle gives the player time to keep that
        // place before the story changes.
        MusicServiceUtil.seekToInMs(30000);
        StartApp.settle(2000);
        tap(player, R.id.play_next);
        // The player's static lastListenStory is the sign that the change to story 2 has gone
        // through. Then previous brings story 1 back.
        waitFor(() -> StoryPlayerActivity.lastListenStory.getStoryid() == 2);
        tap(player, R.id.play_pre);
        waitFor(() -> StoryPlayerActivity.lastListenStory.getStoryid() == 1);
        // the story has a read-along piece: the player shows its small cover, with the place offered beside it
        TextView offered = player.findViewById(R.id.tv_lastlisten_here_2);
        waitFor(() -> offered.getText().length() > 0);
        // The offered place must start with "00:2", so any second from 00:20 to 00:29 passes.
        assertTrue(offered.getText().toString(), offered.getText().toString().startsWith("上次听到 00:2"));
        tap(player, R.id.view_lastlisten_here_2);
        StartApp.settle(500);
        // Tapping the offer moves playback back to the kept place, at least 26000 ms in.
        assertTrue(MusicServiceUtil.getPlayProgress()[0] >= 26000);
        tap(player, R.id.play_next);
        waitFor(() -> StoryPlayerActivity.lastListenStory.getStoryid() == 2);
        // The player is destroyed before the album is opened again, so the reopened player is a
        // new activity and not the same screen resumed.
        leave(player);
        tapFirstStory(R.id.seed_name);
        Activity reopened = next();
        TextView shownView = reopened.findViewById(R.id.tv_lastlisten_here_2);
        waitFor(() -> shownView.getText().length() > 0);
        // the player resumes on its own when the story is already playing as it opens, else offers the place
        assertTrue(shownView.getText().toString(), shownView.getText().toString().matches("(已自动续播|上次听到) 00:2\\d"));
        // resumed, it plays on from its own place, and the story after it from its start (no further than the clock has run)
        waitFor(() -> MusicServiceUtil.getVoiceId() == 1 && MusicServiceUtil.isPlaying());
        // The last five characters are the offered time. For example, "上次听到 00:27" gives "00:27",
        // split into "00" and "27".
        String[] place = shownView.getText().toString().substring(shownView.getText().length() - 5).split(":");
        // Minutes times 60 plus seconds, in milliseconds. With "00:27": (0 × 60 + 27) × 1000 =
        // 27000 ms.
        long offeredAt = (Long.parseLong(place[0]) * 60 + Long.parseLong(place[1])) * 1000;
        // The progress must have reached the offered place only when the player says it resumed on
        // its own. When it only offers the place, the progress is not checked.
        assertTrue(MusicServiceUtil.getPlayProgress()[0] + " ms", !shownView.getText().toString().startsWith("已自动续播") || MusicServiceUtil.getPlayProgress()[0] >= offeredAt);
        // Uptime taken just before the tap, to bound how far the next story may have played.
        long tapped = SystemClock.uptimeMillis();
        tap(reopened, R.id.play_next);
        waitFor(() -> MusicServiceUtil.getVoiceId() == 2 && MusicServiceUtil.isPlaying());
        StartApp.settle(1000);
        long at = MusicServiceUtil.getPlayProgress()[0];
        // The next story's progress may not exceed the app-clock time since the tap. For example,
        // 1400 ms after the tap it may be at most 1400 ms in, which it could not be had it started
        // from a kept place.
        assertTrue(at + " ms in " + (SystemClock.uptimeMillis() - tapped), at <= SystemClock.uptimeMillis() - tapped);
    }

    @Test
    public void aStoryPlayedToItsEndComesBackFromItsStartThoughItsPlaceWasSavedWithAnotherCopyOfIt() {
        // the service saves the place with the playing list's story; the story comes back in a new list and ends
        StoryBean saved = new StoryBean(), ended = new StoryBean();
        // Two copies of one story, same id and duration, as two playing lists would hold them.
        saved.setStoryid(9901);
        saved.setDuration(300);
        ended.setStoryid(9901);
        ended.setDuration(300);
        // The first copy keeps a place at 30000.
        PlayingProgressCacheHelper.getInstance().updateInProgress(9901, 30000, saved);
        // The second copy then saves 295000, the place the test treats as the story's end.
        PlayingProgressCacheHelper.getInstance().updateInProgress(9901, 295000, ended);
        // Whatever place the first copy kept, the ended copy must come back at 0.
        assertEquals(0, CommonUtils.getPlayingProgress(ended));
    }

    @Test
    public void aPaidProductTappedInTheMemberListShowsItsNamePriceAndStories() throws Exception {
        // Opens the member product list by its route, as the app's links do.
        KsRouter.getInstance().build("/ks_home_center/all_vip_product").navigation();
        Activity list = next();
        StartApp.settle(2000);
        RecyclerView products = laidOut(list.findViewById(R.id.recycler_view));
        // Every row tagged with product 101 is touched. The loop does not stop at the first match.
        for (int i = 0; i < products.getChildCount(); i++) {
            if (products.getChildAt(i).getTag() instanceof CommonProductsBean && ((CommonProductsBean) products.getChildAt(i).getTag()).getProductid() == 101) {
                touch(products, products.getChildAt(i));
            }
        }
        Activity detail = next();
        StartApp.settle(2000);
        assertEquals("小小科学家会员课", ((TextView) detail.findViewById(R.id.bar_title_detais_pro_detail)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_detail_left_price)).getText().toString().contains("99"));
        ((XTabLayout) detail.findViewById(R.id.tablayout)).getTabAt(1).select();
        assertEquals(Arrays.asList("第1课 小小科学家会员课", "第2课 小小科学家会员课"), storiesListed(detail.getWindow().getDecorView()));

        // its description's comments, and all of them behind their "more"
        ((XTabLayout) detail.findViewById(R.id.tablayout)).getTabAt(0).select();
        // Back on tab 0, the settle lets the description's floors load. get(0) is the outermost
        // list in the window.
        StartApp.settle(1500);
        RecyclerView description = laidOut(recyclers(detail.getWindow().getDecorView()).get(0));
        StartApp.settle(500);
        // the description's second floor: its comments
        View more = laidOut(description).getChildAt(1).findViewById(R.id.product_comment_list_moreview);
        assertTrue(StartApp.text(detail), StartApp.text(detail).contains("小实验在家就能做"));
        touch(description, more);
        Activity comments = next();
        StartApp.settle(2000);
        String listed = StartApp.text(comments);
        // The first comment must come after other text on the screen, and the second comment must
        // come after the first.
        assertTrue(listed, listed.indexOf("小实验在家就能做") > 0 && listed.indexOf("孩子天天问为什么") > listed.indexOf("小实验在家就能做"));
    }

    @Test
    public void aStorysDocumentOpensFromThePlayerWithItsTwoPages() throws Exception {
        tapFirstStory(R.id.seed_name);
        Activity player = next();
        StartApp.settle(3000);
        declineOverlay(player);
        // 600 ms of real time pass before the tap, as between two taps by a user. The same wait
        // comes before many later taps.
        Thread.sleep(600);
        tap(player, R.id.view_ducument_image);
        Activity document = next();
        StartApp.settle(2000);
        assertEquals("小熊过河 文稿", ((TextView) document.findViewById(R.id.document_web_title_tv)).getText().toString());
        // The indicator reads the first of the document's two pages.
        assertEquals("1/2", ((TextView) document.findViewById(R.id.tv_indicator_count)).getText().toString());
        // at window size the author stands in the window; the page drawn up by a finger brings its comment count and 写留言, which opens the story's comments
        drawn(document);
        View root = document.getWindow().getDecorView();
        assertTrue(shownWhole(shown(root, "讲故事的人")));
        // a finger on its picture opens the picture browser, its 下载 in the window, which saves the picture to the gallery's folder and says so once
        touch(document, document.findViewById(R.id.document_web_convenientBanner));
        Activity pictures = next();
        StartApp.settle(500);
        assertTrue(shownWhole(shown(pictures.getWindow().getDecorView(), "下载")));
        // The toast count is taken before the download tap, so that exactly one new toast can be
        // checked.
        int toasts = ShadowToast.shownToastCount();
        touch(pictures, pictures.findViewById(R.id.doc_photo_download_iv));
        waitFor(() -> ShadowToast.showedToast("已保存到相册"));
        StartApp.settle(300);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // Exactly one non-empty file must be in the gallery's kaishu folder, so the test expects
        // no earlier picture there.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "kaishu").listFiles();
        assertTrue(saved != null && saved.length == 1 && saved[0].length() > 0);
        View write = document.findViewById(R.id.document_web_editcomment_tv);
        // At most five drags of 500 px, 2500 px in all, each followed by a drawn frame, until 写留言
        // shows whole.
        for (int i = 0; i < 5 && !shownWhole(write); i++) {
            drawUp(root, 500);
            drawn(document);
        }
        TextView count = document.findViewById(R.id.document_web_commentcount_tv);
        // The count must read 留言, a number, then 条, and both the count and 写留言 must show whole.
        assertTrue(count.getText().toString(), count.getText().toString().matches("留言\\d+条") && shownWhole(count) && shownWhole(write));
        // a plain story's document has no audio row; its share buttons read their words
        assertFalse(document.findViewById(R.id.document_web_audio_control_iv).isShown() || document.findViewById(R.id.document_web_storyname_tv).isShown());
        assertTrue(shownWhole(shown(root, "微信")) && shownWhole(shown(root, "朋友圈")));
        Thread.sleep(600);
        touch(document, write);
        Activity comments = next();
        assertEquals(StoryOrSpecialCommentListActivity.class, comments.getClass());
        // The comment list was started with the player's story under the "story_data" extra.
        assertEquals("小熊过河", ((StoryBean) comments.getIntent().getParcelableExtra("story_data")).getStoryname());
        // its text-only input shows no voice switch
        assertFalse(comments.findViewById(R.id.tvexchage).isShown());
    }

    /** A finger drawn slowly up the window's middle by dy px, so that the page follows it and doesn't fling on. */
    private static void drawUp(View root, int dy) throws InterruptedException {
        // All three events share a down time of now. The move is 500 ms and the lift 1000 ms after
        // it.
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 360, 900, 0));
        // With dy 500 the finger goes from y 900 to 400 over 1000 ms, 0.5 px per ms, slowly enough
        // that the page follows the finger without flinging.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 360, 900 - dy, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 360, 900 - dy, 0));
        // Gives the page time to come to rest before it is drawn and read.
        StartApp.settle(300);
    }

    @Test
    public void aPaidProductFromTheStoryTabsScrollRowShowsItsNamePriceAndStoriesOnTheOlderDetail() throws Exception {
        // a user who buys nothing in the other tests, with lessons that play on past the walk from their saved places
        signIn("1002");
        // 600000 ms stories, ten times setUp's, so lessons don't end during the walk.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        CommonProductsBean product = new CommonProductsBean();
        product.setProductid(101);
        // Opens the older product detail directly with product 101, from "home".
        VipProductDetailActivity.startActivity(host, product, null, "home");
        Activity detail = next();
        StartApp.settle(2000);
        assertEquals("小小科学家会员课", ((TextView) detail.findViewById(R.id.vip_detail_productname_tv)).getText().toString());
        assertEquals("99元", ((TextView) detail.findViewById(R.id.vip_detail_left_price_tv)).getText().toString());
        TabLayout tabs = detail.findViewById(R.id.tablayout);
        // The second tab's label carries the count of the product's two stories.
        assertEquals("故事2", tabs.getTabAt(1).getText().toString());
        drawn(detail);
        // its 简介 page, in the window, given the product's intro
        WebView intro = StartApp.webView(detail.findViewById(R.id.webviewddd));
        assertTrue(intro.isShown());
        // The intro WebView must have been given the product's intro text as data with a base URL.
        assertEquals("科学小实验，共2课", Shadows.shadowOf(intro).getLastLoadDataWithBaseURL().data);
        // A TabLayout's first child is its strip of tab views. Child 1 of the strip is the second
        // tab, touched as a finger would touch it.
        touch(detail, ((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        StartApp.settle(1500);
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(Arrays.asList("第1课 小小科学家会员课", "第2课 小小科学家会员课"), storiesListed(detail.getWindow().getDecorView()));
        drawn(detail);
        // The first lesson's row, found by its visible text after a drawn frame.
        View first = shown(detail.getWindow().getDecorView(), "第1课 小小科学家会员课");
        assertTrue(shownWhole(first));
        // a member product's lesson that the user hasn't bought, its audition: it plays, and the player offers the non-member
        // the membership the product is free with, in the presenter's words (the server's button words for it); a finger on
        // them opens the member pack sheet, which stays unpaid
        touch(detail, first);
        Activity audition = next();
        StartApp.settle(2000);
        // The audition player asks the permission question first, so it is declined before the
        // offer is read.
        declineOverlay(audition);
        assertEquals("第1课 小小科学家会员课", PlayingControlHelper.getPlayingStory().getStoryname());
        TextView offer = audition.findViewById(R.id.tv_open_vip);
        // The offer's text comes from the server's answer, so it is waited for.
        waitFor(() -> "开通会员免费听".equals(offer.getText().toString()));
        assertTrue(offer.getText().toString(), offer.isShown() && "开通会员免费听".equals(offer.getText().toString()));
        Thread.sleep(600);
        touch(audition, audition.findViewById(R.id.open_vip_tip_view_bottom_bar));
        StartApp.settle(1500);
        String sheet = StartApp.text(audition);
        // The member pack sheet opened from the offer lists both the yearly and the monthly card.
        assertTrue(sheet, sheet.contains("年卡会员") && sheet.contains("月卡会员"));
        // The audition player is destroyed before the membership changes, so the next lesson opens
        // a new player.
        leave(audition);
        // a member whose card ends in three days (the test's own call: nothing here pays), as the main screen fetches the
        // membership: the lesson that the membership makes free (not bought, no audition) plays from the detail, and the
        // player tells of the card's end in the presenter's words, closed by a finger on its 关闭
        server.store().makeMember("1002", java.time.LocalDate.now().plusDays(3).toString(), false);
        // The main screen is built only so that it fetches the membership. It is not recorded, so
        // closeScreens() won't destroy it.
        Robolectric.buildActivity(MainTabActivity.class).setup();
        // Waits until the membership has arrived, so the next lesson opens as a member's.
        waitFor(MemberUtils::isMemberAvailable);
        Thread.sleep(600);
        touch(detail, shown(detail.getWindow().getDecorView(), "第2课 小小科学家会员课"));
        Activity memberLesson = next();
        StartApp.settle(2000);
        assertEquals("第2课 小小科学家会员课", PlayingControlHelper.getPlayingStory().getStoryname());
        waitFor(() -> memberLesson.findViewById(R.id.constraint_vip_tip).isShown());
        // The tip reads three days to the card's end, from the date given above.
        assertEquals("3天后会员到期，续费享畅听", ((TextView) memberLesson.findViewById(R.id.tv_vip_tip)).getText().toString());
        View closeTip = memberLesson.findViewById(R.id.iv_vip_close);
        StartApp.assertWordOn(closeTip, "关闭");
        touch(memberLesson, closeTip);
        StartApp.settle(300);
        // After 关闭 the tip is no longer shown.
        assertFalse(memberLesson.findViewById(R.id.constraint_vip_tip).isShown());
        leave(memberLesson);

        // bought (nothing here pays, only the test's own call does): the detail opens on its lessons, the first plays
        JSONObject order = (JSONObject) server.store().route("/userservice/order/place").handle(
                new ApiStore.Req(JSONObject.parseObject("{userid:'1002',productid:101}"), null, null));
        // The order's number from the handler's answer is marked paid, so the product counts as
        // bought.
        server.store().markPaid("1002", order.getString("orderno"));
        // The detail is left and opened again, so the new screen reads the bought state from the
        // start.
        leave(detail);
        VipProductDetailActivity.startActivity(host, product, null, "home");
        Activity bought = next();
        StartApp.settle(2000);
        drawn(bought);
        // A bought product's detail opens on tab 1, its lessons, with the buy bar hidden.
        assertEquals(1, ((TabLayout) bought.findViewById(R.id.tablayout)).getSelectedTabPosition());
        assertFalse(bought.findViewById(R.id.vip_detail_bottom_layout).isShown());
        // its lesson's 下载 under a finger queues the download
        View download = shown(bought.getWindow().getDecorView(), "第1课 小小科学家会员课");
        // Climbs from the lesson's name to the first ancestor that holds an iv_state, the row's
        // download button.
        while (download.findViewById(R.id.iv_state) == null) {
            download = (View) download.getParent();
        }
        download = download.findViewById(R.id.iv_state);
        StartApp.assertWordOn(download, "下载");
        // A connected Wi-Fi network is made active before the download is started. The later tests
        // show that a move to mobile data brings up a tip.
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The lesson's key, read from the button's tag, is the key the download manager is asked
        // about.
        String lesson = ((StoryBean) download.getTag()).getIdTypeKey();
        Thread.sleep(600);
        touch(bought, download);
        waitFor(() -> AliyunKsDownManager.getInstance().isFinishRRR(lesson, null));
        Thread.sleep(600);
        touch(bought, shown(bought.getWindow().getDecorView(), "第1课 小小科学家会员课"));
        // A finger on the bought lesson opens the newer player, which plays it.
        assertTrue(next() instanceof StoryPlayerActivity);
        assertEquals("第1课 小小科学家会员课", PlayingControlHelper.getPlayingStory().getStoryname());
    }

    /** Whether the view shows whole in its window. */
    private static boolean shownWhole(View view) {
        Rect shown = new Rect();
        // Null gives false. Otherwise the visible part must be as wide and as tall as the whole
        // view, so a view clipped by even one pixel fails.
        return view != null && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight() && shown.width() == view.getWidth();
    }

    /** Whether the batch-delete row holding this view shows as chosen. */
    private static boolean chosen(View inRow) {
        View row = inRow;
        // Climbs the parents to the row whose id is sml, whose selection icon carries the chosen
        // state.
        while (row.getId() != R.id.sml) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.iv_select_state).isSelected();
    }

    @Test
    public void theMainScreensCentreButtonOpensThePlayerOfTheStoryPlaying() throws Exception {
        // stories that play on past the walk
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        tapFirstStory(R.id.seed_name);
        Activity first = next();
        StartApp.settle(2000);
        declineOverlay(first);
        // listened to 00:33 and paused by a finger, in the app's first run since its start (whose first resume goes to the saved place)
        MusicServiceUtil.seekToInMs(33000);
        StartApp.settle(2000);
        tap(first, R.id.play_control);
        waitFor(() -> MusicServiceUtil.getCurrentPlayState() == 2);
        // The first player is destroyed, so the centre button must open a new one.
        leave(first);
        // The service's static flag is set straight, so the next resume counts as the first since
        // the app's start.
        MusicServiceUtil.bFirstSeekto = true;
        // The main screen is built directly and is not recorded in opened.
        Activity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        StartApp.settle(2000);
        // the privacy question agreed to and the home's pop-up closed by a finger
        touch(main, shown(main.getWindow().getDecorView(), "同意并继续"));
        StartApp.settle(500);
        Thread.sleep(600);
        touch(main, shown(main.getWindow().getDecorView(), "关闭"));
        StartApp.settle(500);
        Thread.sleep(600);
        // The centre button opens the player of the story already playing.
        touch(main, main.findViewById(R.id.rlayout_main_player));
        Activity player = next();
        StartApp.settle(1000);
        assertTrue(player instanceof StoryPlayerActivity);
        assertEquals("小熊过河", ((TextView) player.findViewById(R.id.playing_story_name)).getText().toString());
        // it plays on from its own place, and the story after it from its start (no further than the app's clock has run since)
        long at = MusicServiceUtil.getPlayProgress()[0];
        // The story plays from at least 29000 ms, close to the 33000 ms it was paused at.
        assertTrue(at + " ms", MusicServiceUtil.isPlaying() && at >= 29000);
        Thread.sleep(600);
        long tapped = SystemClock.uptimeMillis();
        tap(player, R.id.play_next);
        waitFor(() -> MusicServiceUtil.getVoiceId() == 2 && MusicServiceUtil.isPlaying());
        StartApp.settle(1000);
        at = MusicServiceUtil.getPlayProgress()[0];
        // Same bound as in the progress test: the next story's progress can't exceed the app-clock
        // time since the tap.
        assertTrue(at + " ms in " + (SystemClock.uptimeMillis() - tapped), at <= SystemClock.uptimeMillis() - tapped);
    }

    @Test
    public void theOlderPlayerGoesOnPlaysTheBedtimePoemAfterTheStoryAndItsCommentListTakesACommentAndAReply() throws Exception {
        List<StoryBean> stories = new ArrayList<>();
        for (int id : new int[]{1, 2}) {
            // as the splash does for a story link: the story the server gives
            StoryBean story = ((JSONObject) server.store().route("/storyservice/story/findbyid").handle(
                    new ApiStore.Req(new JSONObject().fluentPut("storyid", id), null, null))).toJavaObject(StoryBean.class);
            // The cover is pointed at the test server's files, so the player has an image to load.
            story.setIconurl(server.url() + "files/cover.png");
            stories.add(story);
        }
        // The list, its start at index 0 and play are set on the helper before the older player
        // opens, so that it shows the story already playing.
        PlayingControlHelper.setPlayingList(stories);
        PlayingControlHelper.setPlayFrom(0);
        PlayingControlHelper.play(app);
        CommonUtils.startActivity(StoryPlayingActivity.class, host);
        Activity player = next();
        StartApp.settle(2000);
        tap(player, R.id.play_next);
        StartApp.settle(1500);
        // Next moved the service to story 2.
        assertEquals(2, MusicServiceUtil.getVoiceId());
        tap(player, R.id.sdv_set_close_time);
        // today's poem, as the server picks it by the day
        JSONObject poem = (JSONObject) server.store().route("/userservice/sleep/setting").handle(new ApiStore.Req(new JSONObject(), null, null));
        // The poem's name fills in when the dialog's answer comes, so it is waited for.
        waitFor(() -> ((TextView) player.getWindow().getDecorView().findViewById(R.id.tv_shi_name)).getText().length() > 0);
        assertEquals("今日睡前诗：" + poem.getString("storyname"), ((TextView) player.getWindow().getDecorView().findViewById(R.id.tv_shi_name)).getText().toString());
        touch(player, player.getWindow().getDecorView().findViewById(R.id.relativeLayout_sleep));
        ShadowLooper.idleMainLooper();
        // Choosing the sleep row sets close mode 6.
        assertEquals(6, MusicServiceUtil.getCurrentCloseMode());
        // 58000 ms is two seconds before the end of story 2. After it ends, the poem from the
        // setting is played.
        MusicServiceUtil.seekToInMs(58000);
        waitFor(() -> MusicServiceUtil.getVoiceId() == poem.getIntValue("storyid") && MusicServiceUtil.isPlaying());
        assertEquals(poem.getIntValue("storyid"), MusicServiceUtil.getVoiceId());
        // Near the poem's end the player does not move on: the poem stays current and the state
        // reaches 1.
        MusicServiceUtil.seekToInMs(58000);
        waitFor(() -> MusicServiceUtil.getCurrentPlayState() == 1);
        assertEquals(poem.getIntValue("storyid"), MusicServiceUtil.getVoiceId());
        assertEquals(1, MusicServiceUtil.getCurrentPlayState());
        // the play list's "recently listened" row: the stories played
        tap(player, R.id.play_mid_to_list_iv);
        StartApp.settle(500);
        // The open play list's buttons are checked for their words.
        StartApp.assertWordOn(player.getWindow().getDecorView().findViewById(R.id.tvadd), "添加");
        StartApp.assertWordOn(player.getWindow().getDecorView().findViewById(R.id.iv_delete_fromlist), "移除");
        StartApp.assertWordOn(player.getWindow().getDecorView().findViewById(R.id.iv_state), "下载");
        // one row a story: its cover, its name, then 下载 and 移除 at its right
        View row = ((RecyclerView) player.getWindow().getDecorView().findViewById(R.id.play_list_recycler_view)).getChildAt(0);
        StartApp.assertBeside(row.findViewById(R.id.seed_icon), row.findViewById(R.id.seed_name));
        StartApp.assertBeside(row.findViewById(R.id.seed_name), row.findViewById(R.id.iv_state));
        StartApp.assertBeside(row.findViewById(R.id.iv_state), row.findViewById(R.id.iv_delete_fromlist));
        // Each row must be lower than 160 px, that is 80dp at xhdpi's factor of 2.
        assertTrue(row.getHeight() + " px", row.getHeight() < 160);
        // The history entry lives inside the play list dialog's outer container, so it is searched
        // for there.
        touch(player, player.getWindow().getDecorView().findViewById(R.id.dialogplus_outmost_container).findViewById(R.id.view_latest_recored_history));
        ShadowLooper.idleMainLooper();
        Activity history = next();
        StartApp.settle(1000);
        List<String> listened = storiesListed(history.getWindow().getDecorView());
        // (newest first: a story that another test of this class played here before may follow them)
        assertTrue(listened.toString(), history instanceof MyListenHistoryActivityBak && listened.subList(0, 2).equals(Arrays.asList("兔子的胡萝卜", "小熊过河")));
        StartApp.assertWordOn(history.findViewById(R.id.iv_state), "下载");
        // each row reads its story's name; a finger on one plays it
        RecyclerView rows = history.findViewById(R.id.recycler_view);
        assertEquals("兔子的胡萝卜", ((TextView) rows.getChildAt(0).findViewById(R.id.seed_name)).getText().toString());
        assertEquals("小熊过河", ((TextView) rows.getChildAt(1).findViewById(R.id.seed_name)).getText().toString());
        Thread.sleep(600);
        // Touching the first row's name plays that story in a newly opened older player.
        touch(rows, rows.getChildAt(0).findViewById(R.id.seed_name));
        Activity played = next();
        StartApp.settle(1500);
        assertTrue(played instanceof StoryPlayingActivity);
        assertEquals("兔子的胡萝卜", PlayingControlHelper.getPlayingStory().getStoryname());
        assertEquals(2, MusicServiceUtil.getVoiceId());

        // back on the player, the user closes its play list and opens its comments (兔子的胡萝卜's)
        leave(played);
        leave(history);
        Thread.sleep(600);
        touch(player, player.getWindow().getDecorView().findViewById(R.id.playlist_close_iv));
        StartApp.settle(500);
        tap(player, R.id.playing_comment_view);
        Activity comments = next();
        StartApp.settle(1500);
        // The second story has no comments yet. After one is sent, the count reads 1.
        assertTrue(StartApp.text(comments), StartApp.text(comments).contains("留言0条"));
        EditText input = comments.findViewById(R.id.editview);
        input.setText("睡前听");
        comments.findViewById(R.id.comment_send_tv).performClick();
        StartApp.settle(1500);
        assertTrue(StartApp.text(comments).contains("留言1条"));
        RecyclerView list = laidOut(comments.findViewById(R.id.recycler_view));
        // Row 0 is the header, so child 1 is the new comment. Clicking it turns the input to a
        // reply.
        list.getChildAt(1).performClick();
        assertEquals("回复留言:", input.getHint().toString());
    }

    @Test
    public void aBoughtStoryInvitesFriendsFromTheOlderPlayerAndTheNewerOneTellsTheInvitesLeft() throws Exception {
        // the user bought product 101: nothing here pays, only the test's own call does
        JSONObject order = (JSONObject) server.store().route("/userservice/order/place").handle(
                new ApiStore.Req(JSONObject.parseObject("{userid:'1001',productid:101}"), null, null));
        server.store().markPaid("1001", order.getString("orderno"));
        // its first lesson, one a buyer may treat friends to, opened in the older player as a story link opens it (by
        // the story the server gives)
        StoryBean story = ((JSONObject) server.store().route("/storyservice/story/findbyid").handle(
                new ApiStore.Req(JSONObject.parseObject("{storyid:25}"), null, null))).toJavaObject(StoryBean.class);
        story.setIconurl(server.url() + "files/cover.png");
        story.setCoverurl(story.getIconurl());
        PlayingControlHelper.setPlayingList(new ArrayList<>(Arrays.asList(story)));
        PlayingControlHelper.setPlayFrom(0);
        PlayingControlHelper.play(app);
        CommonUtils.startActivity(StoryPlayingActivity.class, host);
        Activity older = next();
        StartApp.settle(2000);
        touch(older, older.findViewById(R.id.view_friends));
        StartApp.settle(1500);
        String invite = StartApp.text(older);
        assertTrue(invite, invite.contains("请朋友免费听") && invite.contains("好友购买《小小科学家会员课》 你可得5K币"));
        // the newer player, from the main screen's centre button: the story liked there, it tells the free listens left
        Activity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        StartApp.settle(2000);
        main.findViewById(R.id.rlayout_main_player).performClick();
        Activity player = next();
        StartApp.settle(2000);
        declineOverlay(player);
        Thread.sleep(600);
        tap(player, R.id.likebutton_view_favor);
        StartApp.settle(1500);
        assertEquals("喜欢就请好友听，还有4次免费机会哦~", ((TextView) player.findViewById(R.id.tv_desc)).getText().toString());
    }

    @Test
    public void aSignedInUserCommentsPraisesRepliesAndDeletesTheirOwnFromThePlayer() throws Exception {
        tapFirstStory(R.id.seed_name);
        Activity player = next();
        StartApp.settle(1000);
        declineOverlay(player);
        tap(player, R.id.playing_comment_view);
        Activity comments = next();
        StartApp.settle(1500);
        EditText input = comments.findViewById(R.id.editview);
        // Two comments are sent in turn. Each settle gives the server's answer time to come back
        // before the next is sent.
        for (String text : new String[]{"听了三遍", "明天再听"}) {
            input.setText(text);
            comments.findViewById(R.id.comment_send_tv).performClick();
            StartApp.settle(1500);
        }
        // Newest first: the two sent comments come before the story's existing comment.
        assertEquals(Arrays.asList("明天再听", "听了三遍", "孩子很喜欢"), commentsListed(comments));
        // The existing comment is not the user's own, so its delete area stays hidden.
        assertEquals(View.GONE, commentRow(comments, "孩子很喜欢").findViewById(R.id.item_commment_candel_layout).getVisibility());
        touch(comments.findViewById(R.id.recycler_view), commentRow(comments, "孩子很喜欢").findViewById(R.id.item_commment_zan_layout));
        StartApp.settle(1500);
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // Clicking the row makes the input a reply to that comment. The reply is then sent.
        commentRow(comments, "孩子很喜欢").performClick();
        assertEquals("回复留言:", input.getHint().toString());
        input.setText("谢谢推荐");
        comments.findViewById(R.id.comment_send_tv).performClick();
        StartApp.settle(1500);
        Comment praised = listedComment(comments, "孩子很喜欢");
        // After the praise the count reads "2", as a string, and the status 1. The reply is the
        // first in the comment's reply list.
        assertEquals("2", praised.praisecount);
        assertEquals(1, praised.praisestatus);
        assertEquals("谢谢推荐", praised.replylist.get(0).comment);
        // Deleting the user's own comment takes its delete button and then the confirming button
        // in the window.
        touch(comments.findViewById(R.id.recycler_view), commentRow(comments, "听了三遍").findViewById(R.id.item_comment_delete_tv));
        StartApp.settle(500);
        touch(comments, comments.getWindow().getDecorView().findViewById(R.id.comment_delete_del_btn));
        StartApp.settle(1500);
        assertEquals(Arrays.asList("明天再听", "孩子很喜欢"), commentsListed(comments));
        // sent with no network, the comment stays in the list as failed; its 重发, under a finger once the network is back, sends it
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so that it can be put back after the offline send.
        NetworkInfo wifi = network.getActiveNetworkInfo();
        Shadows.shadowOf(network).setActiveNetworkInfo(null);
        input.setText("路上再听");
        comments.findViewById(R.id.comment_send_tv).performClick();
        StartApp.settle(500);
        // Sent with no active network, the comment is listed and marked as failed to send.
        assertTrue(listedComment(comments, "路上再听").isSendFaild);
        View resend = commentRow(comments, "路上再听").findViewById(R.id.item_comment_send_status);
        StartApp.assertWordOn(resend, "重发");
        Shadows.shadowOf(network).setActiveNetworkInfo(wifi);
        touch(comments.findViewById(R.id.recycler_view), resend);
        // Waits until the resent comment is listed and no longer marked as failed.
        waitFor(() -> commentsListed(comments).contains("路上再听") && !listedComment(comments, "路上再听").isSendFaild);
        assertEquals(Arrays.asList("路上再听", "明天再听", "孩子很喜欢"), commentsListed(comments));
        assertFalse(listedComment(comments, "路上再听").isSendFaild);
        // at window size the list's end row reads whole: its text is given the list's width
        layOut(comments);
        RecyclerView list = comments.findViewById(R.id.recycler_view);
        // The last laid-out child is the list's load-more footer.
        TextView end = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.loadmoretip);
        assertEquals("没有更多了", end.getText().toString());
        assertEquals(list.getWidth(), end.getWidth());
        // its back button says 返回, and a finger on it closes the list
        assertTrue(shown(comments.getWindow().getDecorView(), "返回") != null);
        Thread.sleep(600);
        touch(comments, comments.findViewById(R.id.iv_back));
        ShadowLooper.idleMainLooper();
        // After 返回 the screen is finishing.
        assertTrue(comments.isFinishing());
    }

    @Test
    public void aPraisedCommentsPraiseTappedAgainSaysItIsPraisedEachTime() throws Exception {
        StoryBean story = new StoryBean();
        story.setStoryid(28);
        story.setStoryname("小熊的心情");
        // Opens story 28's comments directly, without a player.
        ReviewUtils.Jump2List(host, story);
        Activity comments = next();
        StartApp.settle(1500);
        // The first praise succeeds and shows its toast.
        touch(comments.findViewById(R.id.recycler_view), commentRow(comments, "读完和孩子聊了小熊的心情").findViewById(R.id.item_commment_zan_layout));
        StartApp.settle(1500);
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // Two more praises. The toasts are cleared before each, so the latest toast is this tap's.
        for (int tap = 0; tap < 2; tap++) {
            ShadowToast.reset();
            touch(comments.findViewById(R.id.recycler_view), commentRow(comments, "读完和孩子聊了小熊的心情").findViewById(R.id.item_commment_zan_layout));
            StartApp.settle(500);
            assertEquals("你已赞过", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aFailedCommentResentOnAStoryThatIsNotPlayingIsListed() throws Exception {
        StoryBean story = new StoryBean();
        // Story 28 is opened straight to its comments, and nothing plays it.
        story.setStoryid(28);
        story.setStoryname("小熊的心情");
        ReviewUtils.Jump2List(host, story);
        Activity comments = next();
        StartApp.settle(1500);
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = network.getActiveNetworkInfo();
        // With the network gone, the send fails. The network is then put back before the resend.
        Shadows.shadowOf(network).setActiveNetworkInfo(null);
        ((EditText) comments.findViewById(R.id.editview)).setText("路上再听");
        comments.findViewById(R.id.comment_send_tv).performClick();
        StartApp.settle(500);
        Shadows.shadowOf(network).setActiveNetworkInfo(wifi);
        // The resend is touched on the failed comment's row.
        touch(comments.findViewById(R.id.recycler_view), commentRow(comments, "路上再听").findViewById(R.id.item_comment_send_status));
        waitFor(() -> commentsListed(comments).contains("路上再听") && !listedComment(comments, "路上再听").isSendFaild);
        assertTrue(commentsListed(comments).toString(), commentsListed(comments).contains("路上再听"));
        assertFalse(listedComment(comments, "路上再听").isSendFaild);
    }

    /** What Android does and Robolectric doesn't: a started recorder writes what the microphone hears to its output file. */
    @Implements(MediaRecorder.class)
    public static class Recording extends ShadowMediaRecorder {
        /**
         * super.start() keeps the shadow's own start behaviour before the file is written.
         */
        @Implementation
        @Override
        protected void start() {
            super.start();
            // try-with-resources closes the stream even when the write throws.
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                // 2048 zero bytes, so the output file exists and is not empty when the recording
                // is sent.
                out.write(new byte[2048]);
            } catch (IOException e) {
                // An IOException is rethrown unchecked from start(), so a failed write stops the
                // test there and does not lead to a silent empty file.
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void aVoiceCommentRecordedOnThePlayersCommentScreenIsSentListedAndPlaysBack() throws Exception {
        // Recording needs the microphone permission and mounted storage. Both are set before any
        // screen opens.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tapFirstStory(R.id.seed_name);
        Activity player = next();
        StartApp.settle(1000);
        declineOverlay(player);
        tap(player, R.id.playing_comment_view);
        Activity comments = next();
        StartApp.settle(1500);
        layOut(comments);
        View root = comments.getWindow().getDecorView();
        // the switch reads 语音, then 键盘 over the hold button that reads 按住说话
        assertTrue(shownWhole(shown(root, "语音")));
        // The switch changes the input from text to voice, showing the hold button.
        touch(comments, comments.findViewById(R.id.tvexchage));
        StartApp.settle(300);
        View hold = comments.findViewById(R.id.comment_voice_iv);
        // Laid out again so that the hold button has its size and place in the window.
        layOut(comments);
        assertTrue(shownWhole(shown(root, "键盘")) && shownWhole(shown(root, "按住说话")));
        int[] at = new int[2];
        // The button's place in window coordinates. The touch goes to its centre: place plus half
        // its width and height.
        hold.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + hold.getWidth() / 2, at[1] + hold.getHeight() / 2, 0));
        // The finger is held for 1500 ms of real time, and the lift's event time is 1500 ms after
        // the down.
        Thread.sleep(1500);
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 1500, MotionEvent.ACTION_UP, at[0] + hold.getWidth() / 2, at[1] + hold.getHeight() / 2, 0));
        // Waits until the newest comment is a voice comment (type 2).
        waitFor(() -> !comments(comments).isEmpty() && comments(comments).get(0).type == 2);
        Comment voice = comments(comments).get(0);
        assertEquals(2, voice.type);
        // The voice is uploaded under the test server's oss path, named with user 1001's id.
        assertTrue(voice.comment, voice.comment.startsWith(server.url() + "oss/kstory/comments-audio/1001_"));
        StartApp.assertWordOn(commentRow(comments, voice.comment).findViewById(R.id.rl_sound), "播放语音");
        touch(comments, commentRow(comments, voice.comment).findViewById(R.id.rl_sound));
        StartApp.settle(500);
        // Touching the voice row plays its URL: the player's static path and playing flag show it.
        assertEquals(voice.comment, ShortVoicePlayManager.mPlayingVoicePath);
        assertTrue(ShortVoicePlayManager.isPlaying);
    }

    @Test
    public void aVoiceCommentHeldPastItsMinuteIsSentByTheTimerAndTheLiftDoesNothingMore() throws Exception {
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tapFirstStory(R.id.seed_name);
        Activity player = next();
        StartApp.settle(1000);
        declineOverlay(player);
        tap(player, R.id.playing_comment_view);
        Activity comments = next();
        StartApp.settle(1500);
        layOut(comments);
        touch(comments, comments.findViewById(R.id.tvexchage));
        StartApp.settle(300);
        View hold = comments.findViewById(R.id.comment_voice_iv);
        layOut(comments);
        View root = comments.getWindow().getDecorView();
        // The voice comments already listed are counted first, so voices left by earlier tests
        // don't change the check.
        long voices = comments(comments).stream().filter(c -> c.type == 2).count();
        int[] at = new int[2];
        hold.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // The finger goes down on the hold button's centre and stays there.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + hold.getWidth() / 2, at[1] + hold.getHeight() / 2, 0));
        Thread.sleep(1500);
        // the finger stays past the minute: the timer stops the recording and sends it
        StartApp.settle(61000);
        waitFor(() -> comments(comments).stream().filter(c -> c.type == 2).count() > voices);
        // The lift comes only after the timer has sent the recording, with the present uptime as
        // its event time.
        root.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] + hold.getWidth() / 2, at[1] + hold.getHeight() / 2, 0));
        StartApp.settle(500);
        // The lift must not bring the too-short toast, and exactly one voice comment was added:
        // the timer's.
        assertNotEquals("时间太短", ShadowToast.getTextOfLatestToast());
        assertEquals(voices + 1, comments(comments).stream().filter(c -> c.type == 2).count());
    }

    private static void layOut(Activity screen) {
        // Same window-size layout as next() gives a new screen, without holding the store's
        // monitor.
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    @Test
    public void aChildrensSongTappedInItsAlbumShowsItsLyrics() throws Exception {
        AblumBean album = new AblumBean();
        // The test server's album 5. Its second row is "小星星".
        album.setAblumid(5);
        album.setAblumname("唱唱跳跳");
        SystemAblumListActivity.startActivity(host, album);
        Activity songs = next();
        StartApp.settle(1500);
        RecyclerView list = songs.findViewById(R.id.recycler_view);
        // Waits until the list holds more than one row before row 1 is touched.
        waitFor(() -> laidOut(list).getChildCount() > 1);
        touch(list, laidOut(list).getChildAt(1).findViewById(R.id.seed_name));
        Activity player = next();
        StartApp.settle(2000);
        assertEquals("小星星", PlayingControlHelper.getPlayingStory().getStoryname());
        declineOverlay(player);
        Thread.sleep(600);
        tap(player, R.id.view_ducument_image);
        Activity lyrics = next();
        StartApp.settle(1500);
        // The lyrics page's WebView is given the song's words as data.
        String shown = Shadows.shadowOf(StartApp.webView(lyrics.getWindow().getDecorView())).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains("一闪一闪亮晶晶") && shown.contains("满天都是小星星"));
    }


    @Test
    public void aStoryRowsCommentLinkOpensTheCommentListByItsRoute() throws Exception {
        StoryBean story = new StoryBean();
        story.setStoryid(1);
        story.setStoryname("小熊过河");
        // Opens story 1's comment list as a story row's comment link does.
        ReviewUtils.Jump2List(host, story);
        Activity comments = next();
        StartApp.settle(1500);
        // The story's existing comment from the server is listed.
        assertTrue(commentsListed(comments).contains("孩子很喜欢"));
    }

    @Test
    public void anAccompanyingCoursesCommentsOpenTheirWholeListByTheirMore() throws Exception {
        // Opens accompanying course 28 by its router helper.
        KsRouterHelper.accomCourseDetail(28, -1, "", false);
        Activity course = next();
        StartApp.settle(2000);
        RecyclerView floors = null;
        for (RecyclerView list : recyclers(course.getWindow().getDecorView())) {
            // Keeps the first list whose adapter is the course's multi-type adapter. Later matches
            // are ignored once one is found.
            floors = floors == null && list.getAdapter() instanceof AccomCourseDetailMutiAdapter ? list : floors;
        }
        View more = null;
        // The floors list is laid out before its rows are searched.
        for (int i = 0; i < laidOut(floors).getChildCount(); i++) {
            View found = floors.getChildAt(i).findViewById(R.id.comment_list_moreview);
            // Keeps the last row with a comment "more" that is shown and has a height.
            more = found != null && found.isShown() && found.getHeight() > 0 ? found : more;
        }
        touch(floors, more);
        Activity comments = next();
        StartApp.settle(2000);
        List<String> listed = new ArrayList<>();
        for (RecyclerView list : recyclers(comments.getWindow().getDecorView())) {
            // Lists of other adapters add nothing. Every item of a CommentsCompatibleAdapter is
            // cast to CommentsCompatible.
            for (Object item : list.getAdapter() instanceof CommentsCompatibleAdapter ? ((CommentsCompatibleAdapter) list.getAdapter()).getData() : new ArrayList<>()) {
                listed.add(((CommentsCompatible) item).comment);
            }
        }
        assertTrue(listed.toString(), listed.contains("读完和孩子聊了小熊的心情"));
    }

    @Test
    public void twoStoriesAndABatchDownloadFinishAreListedInMyDownloadsWhereOnePlaysAndOneIsDeleted() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Downloads start on a connected Wi-Fi network.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Touching the first row's download button starts the first story's download.
        Activity album = tapFirstStory(R.id.iv_state);
        Thread.sleep(600);
        RecyclerView albumList = laidOut(album.findViewById(R.id.recycler_view));
        // The second row's button starts the second story's.
        touch(albumList, albumList.getChildAt(1).findViewById(R.id.iv_state));
        AliyunKsDownManager downloads = AliyunKsDownManager.getInstance();
        // Waits until both stories are finished, under the manager's keys for them.
        waitFor(() -> downloads.isFinishRRR("1@1", null) && downloads.isFinishRRR("2@1", null));
        assertTrue(downloads.isFinishRRR("2@1", null));
        // The first story's file on disk is not empty.
        assertTrue(new File(downloads.getItem("1@1").getPath()).length() > 0);
        // Download-all opens the batch screen.
        album.findViewById(R.id.relativeLayout_download_all).performClick();
        Activity batch = next();
        StartApp.settle(1000);
        // the batch download's rows whole in the window; the one not downloaded chosen by a finger, then 下载
        drawn(batch);
        RecyclerView batchList = batch.findViewById(R.id.recycler_view);
        // Every story row on the batch screen must show whole in the window.
        for (String name : storiesListed(batchList)) {
            assertTrue(name, shownWhole(shown(batchList, name)));
        }
        Thread.sleep(600);
        // Touching the name of the story not yet downloaded chooses it.
        touch(batch, shown(batchList, "会飞的松鼠"));
        StartApp.settle(500);
        drawn(batch);
        // findContainingItemView finds the row around the name, whose selection icon must be
        // selected.
        assertTrue(batchList.findContainingItemView(shown(batchList, "会飞的松鼠")).findViewById(R.id.iv_select_state).isSelected());
        // With one story chosen, the download button shows as selected.
        assertTrue(batch.findViewById(R.id.batch_download_down_v).isSelected());
        Thread.sleep(600);
        touch(batch, batch.findViewById(R.id.batch_download_down_v));
        // Waits until the third story is downloaded too.
        waitFor(() -> downloads.isFinishRRR("3@1", null));
        assertTrue(downloads.isFinishRRR("3@1", null));
        leave(batch);

        KsRouterHelper.myDowload(0, 0);
        Activity mine = next();
        StartApp.settle(1500);
        // My downloads shows the album with its count.
        assertTrue(StartApp.text(mine).contains("专辑 1"));
        drawn(mine);
        StartApp.assertWordOn(mine.findViewById(R.id.iv_play), "播放全部");
        StartApp.assertWordOn(mine.findViewById(R.id.iv_delete), "批量删除");
        assertFalse(StartApp.text(mine).contains("去首页"));
        RecyclerView stories = mine.findViewById(R.id.recycler_view);
        // The three downloaded stories, in the album's order.
        assertEquals(Arrays.asList("小熊过河", "兔子的胡萝卜", "会飞的松鼠"), storiesListed(stories));
        StartApp.assertWordOn(stories.getChildAt(0).findViewById(R.id.iv_state), "下载");
        for (String name : storiesListed(stories)) {
            assertTrue(name, shownWhole(shown(stories, name)));
        }
        // Touching a downloaded story opens the newer player, which plays it with state 3.
        touch(mine, shown(stories, "小熊过河"));
        assertTrue(next() instanceof StoryPlayerActivity);
        StartApp.settle(1500);
        assertEquals("小熊过河", PlayingControlHelper.getPlayingStory().getStoryname());
        assertEquals(3, MusicServiceUtil.getCurrentPlayState());
        assertEquals("", MusicServiceUtil.musicService.getPlayer().getCurrentPlayUrl());

        // The second story's file path is taken before it is deleted, so its removal from disk can
        // be checked.
        File file = new File(downloads.getItem("2@1").getPath());
        Thread.sleep(600);
        drawn(mine);
        // tv_delete opens the batch-delete screen.
        touch(mine, mine.findViewById(R.id.tv_delete));
        Activity delete = next();
        StartApp.settle(1000);
        drawn(delete);
        RecyclerView deleteList = delete.findViewById(R.id.recycler_view);
        for (String name : storiesListed(deleteList)) {
            assertTrue(name, shownWhole(shown(deleteList, name)));
        }
        // Touching the second story's name chooses only that row.
        touch(delete, shown(deleteList, "兔子的胡萝卜"));
        StartApp.settle(500);
        drawn(delete);
        assertTrue(chosen(shown(deleteList, "兔子的胡萝卜")));
        assertFalse(chosen(shown(deleteList, "小熊过河")));
        assertTrue(delete.findViewById(R.id.view_delete).isSelected());
        Thread.sleep(600);
        touch(delete, delete.findViewById(R.id.view_delete));
        StartApp.settle(300);
        // The delete is confirmed in the latest dialog's window.
        StartApp.tapInItsWindow(shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        StartApp.settle(1000);
        // The manager no longer has the item, the file is gone, and the list keeps the other two
        // stories.
        assertEquals(null, downloads.getItem("2@1"));
        assertFalse(file.exists());
        assertEquals(Arrays.asList("小熊过河", "会飞的松鼠"), storiesListed(deleteList));

        leave(delete);
        // The tab is found in the story fragment's view and touched to show the albums.
        touch(mine, fragment(mine, MyDownloadStoryInfoFragment.class).getView().findViewById(R.id.tab_weike));
        StartApp.settle(1000);
        // The list whose adapter is the downloaded-album adapter is found and laid out.
        RecyclerView albums = laidOut(listOf(mine.getWindow().getDecorView(), DownloadAblumRecyclerAdapter.class));
        // Touching the first album opens its downloaded stories, the two left after the delete.
        touch(albums, albums.getChildAt(0));
        Activity downloaded = next();
        StartApp.settle(1500);
        assertTrue(StartApp.text(downloaded), StartApp.text(downloaded).contains("森林里的小动物"));
        assertEquals(Arrays.asList("小熊过河", "会飞的松鼠"), storiesListed(downloaded.getWindow().getDecorView()));

        AblumBean second = new AblumBean();
        second.setAblumid(2);
        second.setAblumname("星空探险记");
        // The test server's second album, batch-downloaded in full.
        SystemAblumListActivity.startActivity(host, second);
        album = next();
        StartApp.settle(1500);
        album.findViewById(R.id.relativeLayout_download_all).performClick();
        batch = next();
        StartApp.settle(1000);
        Thread.sleep(600);
        // Selects every story, then starts the download.
        batch.findViewById(R.id.batch_download_view_select).performClick();
        Thread.sleep(600);
        batch.findViewById(R.id.batch_download_down_v).performClick();
        // the phone leaves Wi-Fi once the batch is queued, while it downloads
        for (int i = 0; i < 500 && downloads.getUnOverCount() == 0; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // Mobile data becomes active and the connectivity broadcast is sent, as the phone sends
        // it.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // the tip comes with the broadcast, before the app's clock runs on: on a loaded machine a run of the clock
        // first lets the download callbacks finish the whole batch, which the tip then can't pause
        ShadowLooper.idleMainLooper();
        // The non-Wi-Fi tip opens. Its cancel leaves the batch unfinished.
        Activity tip = next();
        assertTrue(StartApp.text(tip), StartApp.text(tip).contains("您已切换到非WiFi网络"));
        touch(tip, tip.findViewById(R.id.btn_cancel));
        StartApp.settle(3000);
        assertTrue(tip.isFinishing());
        // The last queued story is not finished.
        assertFalse(downloads.isFinishRRR("6@1", null));
        // The names of the unfinished tasks, to compare with the downloading list.
        List<String> unfinished = new ArrayList<>();
        for (StoryBean story : downloads.getUnOverTask()) {
            unfinished.add(story.getStoryname());
        }
        KsRouterHelper.myDowload(0, 0);
        Activity again = next();
        StartApp.settle(1500);
        touch(again, again.findViewById(R.id.tab_weike));
        StartApp.settle(1500);
        drawn(again);
        View left = fragment(again, DownWeikeListFragment.class).getView().findViewById(R.id.view_downloading);
        // The downloads tab counts the unfinished tasks.
        assertTrue(StartApp.text(again), StartApp.text(again).contains("还有 " + unfinished.size() + "个内容未下载"));
        Thread.sleep(600);
        touch(again, left);
        Activity downloading = next();
        StartApp.settle(1000);
        // its bar's icons under their words: start or pause all, as the tasks stand, and the batch delete
        String all = ((TextView) downloading.findViewById(R.id.tv_play)).getText().toString();
        assertTrue(all, all.equals("全部开始") || all.equals("全部暂停"));
        StartApp.assertWordOn(downloading.findViewById(R.id.iv_play), all);
        StartApp.assertWordOn(downloading.findViewById(R.id.iv_delete), "批量删除");
        // The downloading screen lists the unfinished stories in the manager's order.
        assertEquals(unfinished, storiesListed(downloading.getWindow().getDecorView()));
        // Back on Wi-Fi with its broadcast, the batch finishes.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> downloads.isFinishRRR("6@1", null));
        assertTrue(downloads.isFinishRRR("6@1", null));
        // both screens stayed open while the batch finished: its rows left 正在下载, and 我的下载 counts them
        drawn(downloading);
        // Both screens stayed open. The downloading list is now empty and shows its empty line.
        assertEquals(new ArrayList<String>(), storiesListed(downloading.getWindow().getDecorView()));
        assertTrue(StartApp.text(downloading), StartApp.text(downloading).contains("还没有正在下载的内容哦~"));
        Thread.sleep(600);
        touch(again, again.findViewById(R.id.tab_story));
        // Each round draws the screen again, so the count label can come to show whole.
        waitFor(() -> {
            drawn(again);
            return shownWhole(shown(again.getWindow().getDecorView(), "故事 5"));
        });
        assertTrue(StartApp.text(again), shownWhole(shown(again.getWindow().getDecorView(), "故事 5")));
        assertFalse(StartApp.text(again), StartApp.text(again).contains("个内容未下载"));
        List<String> listed = storiesListed(fragment(again, MyDownloadStoryInfoFragment.class).getView());
        // The downloaded stories include both albums' stories.
        assertTrue(listed.toString(), listed.containsAll(Arrays.asList("小熊过河", "会飞的松鼠", "月亮船", "流星的愿望", "银河邮递员")));
        for (String name : listed) {
            assertTrue(name, shownWhole(shown(again.getWindow().getDecorView(), name)));
        }
    }

    @Test
    public void aDownloadedAlbumKeepsItsStoriesWhenTurnedAfterAnotherDownloadedAlbumClosed() throws Exception {
        AblumBean first = new AblumBean();
        first.setAblumid(1);
        first.setAblumname("森林里的小动物");
        // Opens album 1's downloads. The controller just recorded is the last of opened.
        DownloadAblumListActivity.startActivityFromDownload(host, first);
        next();
        ActivityController<? extends Activity> screen = opened.get(opened.size() - 1);
        StartApp.settle(1000);
        // Paused and stopped, as a screen is when another covers it.
        screen.pause().stop();
        AblumBean second = new AblumBean();
        second.setAblumid(2);
        second.setAblumname("星空探险记");
        DownloadAblumListActivity.startActivityFromDownload(host, second);
        Activity other = next();
        StartApp.settle(1000);
        // back from the second album, then the phone turns
        other.finish();
        screen.restart().resume();
        leave(other);
        // recreate() runs the turn, building the first screen anew from its saved state.
        screen.recreate();
        StartApp.settle(1000);
        // The recreated screen shows album 1's name and its empty line.
        assertTrue(StartApp.text(screen.get()), StartApp.text(screen.get()).contains("森林里的小动物") && StartApp.text(screen.get()).contains("还没有下载完成哦~"));
    }

    @Test
    public void theStoriesDownloadingShowTheirStartAndPauseBarAgainWhenTheEmptiedListFillsOnAReturn() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        AliyunKsDownManager downloads = AliyunKsDownManager.getInstance();
        // the phone has no download left unfinished (an earlier test's can be)
        for (StoryBean left : DownloaderManager.getInstance().functionUnOverAll()) {
            DownloaderManager.getInstance().deleteTask(left);
        }
        // Album 4's batch is queued and left unfinished.
        pausedBatch(4, "晚安小月亮", cm, downloads);
        KsRouterHelper.myDowload(0, 0);
        Activity mine = next();
        StartApp.settle(1500);
        Thread.sleep(600);
        // view_downloading in the downloads fragment opens the downloading list.
        touch(mine, fragment(mine, com.ks.kaishustory.pages.mydownload.DownStoryListFragment.class).getView().findViewById(R.id.view_downloading));
        Activity downloading = next();
        StartApp.settle(1000);
        View bar = downloading.findViewById(R.id.mydown_view_play_all);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // the user deletes them all by its 批量删除 and comes back to the emptied list, its bar hidden
        ActivityController<? extends Activity> screen = opened.stream().filter(s -> s.get() == downloading).findFirst().get();
        Thread.sleep(600);
        touch(downloading, downloading.findViewById(R.id.iv_delete));
        // Paused as the batch-delete screen covers it.
        screen.pause();
        Activity delete = next();
        StartApp.settle(1000);
        Thread.sleep(600);
        // Chooses all rows, deletes them and confirms.
        touch(delete, delete.findViewById(R.id.view_select));
        Thread.sleep(600);
        touch(delete, delete.findViewById(R.id.view_delete));
        StartApp.settle(300);
        StartApp.tapInItsWindow(shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        StartApp.settle(1500);
        leave(delete);
        // Back on the emptied list, its start/pause bar is hidden.
        screen.resume();
        StartApp.settle(500);
        assertEquals(View.GONE, bar.getVisibility());
        // it is left for another album's batch, left unfinished, and comes back to its rows and bar
        screen.pause();
        pausedBatch(7, "海底世界", cm, downloads);
        screen.resume();
        StartApp.settle(500);
        // On its return the list shows rows again, and its bar with them.
        assertFalse(storiesListed(downloading.getWindow().getDecorView()).isEmpty());
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    /** The album's batch download, queued on Wi-Fi, left unfinished as the phone goes to mobile data and the user declines its tip. */
    private void pausedBatch(int id, String name, ConnectivityManager cm, AliyunKsDownManager downloads) throws Exception {
        // Starts on Wi-Fi and broadcasts it, so that the later change to mobile data is a change
        // the app receives.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AblumBean album = new AblumBean();
        album.setAblumid(id);
        album.setAblumname(name);
        SystemAblumListActivity.startActivity(host, album);
        Activity stories = next();
        StartApp.settle(1500);
        stories.findViewById(R.id.relativeLayout_download_all).performClick();
        Activity batch = next();
        StartApp.settle(1000);
        Thread.sleep(600);
        // Selects every story, then starts the download.
        batch.findViewById(R.id.batch_download_view_select).performClick();
        Thread.sleep(600);
        batch.findViewById(R.id.batch_download_down_v).performClick();
        // At most 500 rounds of 10 ms, 5 s, until the manager counts an unfinished task.
        for (int i = 0; i < 500 && downloads.getUnOverCount() == 0; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The looper runs the broadcast at once, so the tip opens before the batch can finish.
        ShadowLooper.idleMainLooper();
        Activity tip = next();
        // Declining the tip leaves the tasks unfinished.
        touch(tip, tip.findViewById(R.id.btn_cancel));
        StartApp.settle(3000);
        // At least one task is still unfinished.
        assertTrue(downloads.getUnOverCount() > 0);
        // Both screens are destroyed. The tip is finishing after its cancel.
        leave(batch);
        leave(stories);
    }

    /** A frame of the screen drawn, as it shows it: a pager's page change, scrolled there, is over. */
    private static void drawn(Activity screen) {
        View root = screen.getWindow().getDecorView();
        // Laid out at window size first, so the frame draws what the window would show.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Picture frame = new Picture();
        // The frame is recorded and thrown away. Only the drawing matters, which runs the views'
        // draw calls.
        root.draw(frame.beginRecording(720, 1280));
        frame.endRecording();
    }

    /** The screen's fragment of the given type, or one within its fragments. */
    private static Fragment fragment(Activity screen, Class<?> type) {
        // A copy of the top-level fragments, so that child fragments can be appended while the
        // loop runs.
        List<Fragment> all = new ArrayList<>(((FragmentActivity) screen).getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i))) {
                return all.get(i);
            }
            // Each fragment's children go to the end of the list, so the search goes breadth first
            // and returns the first match at the shallowest level.
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        // Null when no fragment at any depth is of the type.
        return null;
    }

    @Test
    public void aStoryWhoseTreatPlanAShowedTodayOffersNoAAgainButStillB() {
        StoryBean story = new StoryBean();
        story.setStoryid(25);
        // Marks plan A as shown today for story 25. A is then not offered again that day, while B
        // still is.
        TreatToListenManager.getInstance().setTodayShowA(story);
        assertFalse(TreatToListenManager.getInstance().isShouldShowA(story));
        assertTrue(TreatToListenManager.getInstance().isShouldShowB(story));
    }

    @Test
    public void thePlayersInnerAlbumsComeBackFromTheSettingsInANewProcess() {
        CommonProductsBean album = new CommonProductsBean();
        album.setProductid(101);
        // Setting the list keeps it in the settings as well as in the static field.
        StoryPlayerInnerAlbumListDialogUtil.setInnerAlbumList(new ArrayList<>(Arrays.asList(album)));
        // a new process holds no list in memory
        StoryPlayerInnerAlbumListDialogUtil.innerAlbumList = null;
        // With the static field null, the getter reads the list back from the settings, product
        // 101 first.
        assertEquals(101, StoryPlayerInnerAlbumListDialogUtil.getInnerAlbumList().get(0).getProductid());
        // Cleared afterwards so the list does not carry over into other tests.
        StoryPlayerInnerAlbumListDialogUtil.setInnerAlbumList(null);
    }
}
