/*
 * Robolectric tests that drive the app's user flows from the mine tab through its real screens,
 * and check both what the screens show and what the API server replacement then holds. The helpers
 * at the top turn taps, touches, swipes and drags into events spaced past the app's fast-click
 * window, then let queued work run with StartApp.settle. next() opens whatever intent the last tap
 * started, so most tests chain a tap and a new screen, one after another. Server state is read
 * straight from the route handlers through held. The @Before method starts each test signed out,
 * with one-minute media. The window is 360x640 dp at xhdpi, 720x1280 pixels, the width every
 * manual measure uses.
 */
package com.ks.kaishustory;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.support.v4.app.JobIntentService;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ks.apiserver.ApiStore;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.login.ui.activity.FillInUserInfoActivity;
import com.ks.kaishustory.login.ui.activity.LoginByPhoneActivity;
import com.ks.kaishustory.minepage.ui.activity.HomeMineSettingActivity;
import com.ks.kaishustory.minepage.ui.activity.MyAblumListActivity;
import com.ks.kaishustory.minepage.ui.activity.MyCollectionActivity;
import com.ks.kaishustory.minepage.ui.activity.MyLatestPlayActivity;
import com.ks.kaishustory.pages.list.XiaozhishiMoreListActivity;
import com.ks.kaishustory.pages.simple.YearGiftActivity;
import com.ks.kaishustory.minepage.ui.adapter.CollectionAblumRecyclerAdapter;
import com.ks.kaishustory.minepage.ui.adapter.CollectionStoryRecyclerAdapter;
import com.ks.kaishustory.minepage.ui.adapter.CollectionWeikeRecyclerAdapter;
import com.ks.kaishustory.network.HttpConfigHelper;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.StarterUtils;
import com.liulishuo.filedownloader.FileDownloader;
import com.ks.kaishustory.ui.activity.FirstActivity;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipFile;
import java.util.Collections;

import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;

import static com.ks.kaishustory.StartApp.listOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The user's own jobs, from the mine tab and the screens it opens, against the API server replacement:
 * log-in by phone code and the first-log-in steps, profile, bound number, log-out, the mine entries and
 * settings rows, favourites, own albums, listening history, messages and the baby achievement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = UserJobsTest.RunJobs.class)
public class UserJobsTest extends AppTest {

    /**
     * Signing in with this number lands on user 1002: the log-in tests that use it assert that id
     * afterwards.
     */
    private static final String MOBILE = "13800000002";

    /** What Android does and Robolectric doesn't: work enqueued for a JobIntentService is run. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class RunJobs extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Replaces the platform's enqueue: nothing is queued, and the work runs at once on the
         * calling thread, so when enqueue returns the service has already handled the intent and
         * the test can check its effect without waiting.
         */
        @Implementation
        public int enqueue(JobInfo job, JobWorkItem work) {
            try {
                // The service class is looked up by name from the JobInfo and built through
                // Robolectric, so create() runs its onCreate; asSubclass throws ClassCastException
                // if the job names anything but a JobIntentService.
                Object service = Robolectric.buildService(Class.forName(job.getService().getClassName())
                        .asSubclass(JobIntentService.class)).create().get();
                // onHandleWork is protected and abstract on JobIntentService, so it is looked up
                // there, and the reflective call dispatches to the concrete service's override.
                Method handle = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, work.getIntent());
            } catch (Exception e) {
                // Any failure surfaces as an IllegalStateException in the code that enqueued the
                // work, including an InvocationTargetException wrapping what the service's own
                // work threw, so a broken job fails the test instead of vanishing.
                throw new IllegalStateException(e);
            }
            // The work has already run, so success is reported, as the platform reports it for an
            // accepted job.
            return JobScheduler.RESULT_SUCCESS;
        }
    }

    @Before
    public void signedOut() {
        // Runs before every test, so no test inherits a signed-in user from the one before.
        LoginController.setLogined(null, false);
        // MediaInfo takes the duration in ms, then the preparation delay, so every source lasts
        // 60000 ms (one minute) and is ready at once; some tests raise this to ten minutes.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /**
     * Starts the screen by an explicit intent and settles for 2000 ms, so its first requests to
     * the server have answered before the test reads it.
     */
    private Activity open(Class<? extends Activity> screen) throws Exception {
        Activity activity = StartApp.open(new Intent(app, screen));
        StartApp.settle(2000);
        return activity;
    }

    /** Opens the screen the last tap started. */
    private Activity next() throws Exception {
        // StartApp.nextStarted reads the intent the app last started; opening it makes that
        // request a live screen, because Robolectric records started activities without creating
        // them.
        Activity activity = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        return activity;
    }

    /** A tap on a view, as a user's (CommonUtils.isFastClick drops taps within 500 ms). */
    private static void tap(View view) throws Exception {
        // The app's fast-click guard drops two taps less than 500 ms apart, so every tap first
        // waits 550 ms; the settle afterwards lets the click's work and its requests finish.
        Thread.sleep(550);
        view.performClick();
        StartApp.settle(1500);
    }

    /** A finger's tap where the view is laid out, as a user's. */
    private static void touch(Activity screen, View view) throws Exception {
        // The same 550 ms gap as tap. The touch is aimed by window position, so the screen must
        // already be laid out (see framed), or the finger lands where the view is not.
        Thread.sleep(550);
        StartApp.touch(screen, view);
        StartApp.settle(1500);
    }

    /**
     * Searching from the decor view finds views anywhere in the activity's window, not only under
     * its content view.
     */
    private static void tap(Activity screen, int id) throws Exception {
        tap(screen.getWindow().getDecorView().findViewById(id));
    }

    /** A touch on the given view of a list row, which the list's item listeners hear. */
    private static void tapRow(RecyclerView list, int row, int childId) {
        // The list is measured and laid out 720 px wide (the window's width) and 4000 px tall, so
        // its rows get real positions; without a layout the child would have zero size and the
        // touch would hit nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        // row indexes the children attached to the list, which after this layout are the first
        // rows of the adapter.
        View child = list.getChildAt(row).findViewById(childId);
        // The Rect starts as the child's own bounds, and offsetDescendantRectToMyCoords moves it
        // into the list's coordinates, so its centre is where the finger goes.
        Rect at = new Rect(0, 0, child.getWidth(), child.getHeight());
        list.offsetDescendantRectToMyCoords(child, at);
        long t = SystemClock.uptimeMillis();
        // Event times are t + 50 * action. ACTION_DOWN is 0 and ACTION_UP is 1, so the finger goes
        // down at t and up 50 ms later, a short press and not a long one.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * action, action, at.centerX(), at.centerY(), 0));
        }
    }

    /** A finger drawn leftwards across the row, as a user opens its swipe menu. */
    private static void swipe(Activity screen, View row) throws InterruptedException {
        // The row's vertical centre in window pixels: getLocationInWindow gives its top, and half
        // its height is added.
        int[] at = new int[2];
        row.getLocationInWindow(at);
        int y = at[1] + row.getHeight() / 2;
        View root = screen.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // Down at x 650, near the right edge of the 720 px window, then eight moves from x 600 to
        // x 250 in 50 px steps.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 650, y, 0));
        for (int x = 600; x >= 250; x -= 50) {
            // A move's time is t + 700 - x, so x 600 comes at t + 100 and x 250 at t + 450, each
            // step 50 ms after the last. The up at t + 500 ends the drag 400 px left of where it
            // began.
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 700 - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 250, y, 0));
        // The settle lets the swipe menu finish opening before the test touches its buttons.
        StartApp.settle(1000);
    }

    /** The screen laid out and drawn in its window (360x640 dp), as a finger finds it: the pager on its tab. */
    private static void framed(Activity screen) {
        // The decor view is sized to the whole window: 720x1280 px is 360x640 dp at xhdpi's factor
        // of 2, as the test's qualifiers give.
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        // Drawing into a throwaway Picture runs a full draw pass as well, so anything the screen
        // settles while drawing, such as a pager reaching its tab, is in place before a touch is
        // aimed.
        root.draw(new Picture().beginRecording(720, 1280));
    }

    /**
     * Sets the text directly, with no key events; text watchers still hear the change, since
     * setText reports it to them.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Reads from the whole window, so a title bar's views outside the content view are found too.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.getWindow().getDecorView().findViewById(id)).getText().toString();
    }

    /** The rows of the screen's (first) list, as JSON. */
    private static String rows(Activity screen) {
        // Only the first view with id recycler_view is read, and its adapter must be a
        // BaseQuickAdapter. The rows are serialized to JSON so that a test can look for a story's
        // name with contains.
        return JSON.toJSONString(((BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter()).getData());
    }

    /** What the server holds for a user (the answer of one of its routes). */
    private static String held(String path, String userid) {
        // The route's handler is called directly, not over HTTP, with an empty JSON body, the user
        // id and a null third argument. The answer is the store's state for that user at this
        // moment, apart from anything the app cached.
        return JSON.toJSONString(server.store().route(path).handle(new ApiStore.Req(new JSONObject(), userid, null)));
    }

    private static MasterUser heldUser(String userid) {
        // The account-info route's answer is parsed into a MasterUser, so tests can compare the
        // stored mobile, sex, nickname and birthday with what the screens showed.
        return JSON.parseObject(held("/userapi/user/getAccountInfo", userid), MasterUser.class);
    }

    private MainTabActivity mineTab() throws Exception {
        MainTabActivity main = (MainTabActivity) open(MainTabActivity.class);
        // Tab index 4 is the mine tab here: its views, such as tv_name and rv_first, are read
        // right after it is selected.
        main.selectTab(4);
        StartApp.settle(2000);
        return main;
    }

    /** The log-in screen, opened by a finger on the mine tab's name once the privacy question is agreed to; the main screen paused under it. */
    private Activity logInScreenFromTheMineTab(ActivityController<MainTabActivity> screen) throws Exception {
        // Takes the controller, not the activity, so the caller can resume the main screen once
        // the log-in screen is done.
        MainTabActivity main = screen.get();
        main.selectTab(4);
        StartApp.settle(2000);
        // Laid out first, because the touch on the privacy dialog's continue button is aimed by
        // window position.
        framed(main);
        touch(main, main.findViewById(R.id.tv_dialog_continue));
        tap(main, R.id.tv_name);
        Activity login = next();
        // Pausing the main screen mimics it lying under the log-in screen; the caller's later
        // resume() is what makes it refresh with the signed-in user.
        screen.pause();
        return login;
    }

    /** Signs in by phone code on the log-in screen. */
    private void logIn(Activity login, String mobile) throws Exception {
        type(login, R.id.et_login_mobile, mobile);
        // The code is requested first, so the store has one to hand out; sentCode then reads the
        // code the store recorded for that number, as a user reads it from the SMS.
        tap(login, R.id.tv_validate_code);
        type(login, R.id.et_validate_code, server.store().sentCode(mobile));
        tap(login, R.id.tv_login);
        // One more settle after the log-in tap, so its answer and the screens it starts have run
        // before the caller asserts.
        StartApp.settle(1500);
    }

    /** Opens album 1 and taps its story in the given row, which plays in the player. */
    private Activity playFromAlbum(int row) throws Exception {
        // Album 1 is named 森林里的小动物 here; rows are 0-based positions in the album's list.
        return playFromAlbum(1, "森林里的小动物", row);
    }

    /** Opens the album and taps its story in the given row, which plays in the player. */
    private Activity playFromAlbum(int albumid, String name, int row) throws Exception {
        AblumBean album = new AblumBean();
        album.setAblumid(albumid);
        album.setAblumname(name);
        // startActivity needs an Activity to start from, so a bare one is built and set up only to
        // launch the album screen.
        SystemAblumListActivity.startActivity(Robolectric.buildActivity(Activity.class).setup().get(), album);
        Activity screen = next();
        // The touch goes on the row's name, where the list's item listener plays that story and
        // starts the player.
        tapRow(screen.findViewById(R.id.recycler_view), row, R.id.seed_name);
        Activity player = next();
        // The player gets a further 1500 ms on top of next()'s, for playback to begin.
        StartApp.settle(1500);
        return player;
    }

    @Test
    public void phoneLoginSignsInWithTheSentCodeOnly() throws Exception {
        // Prepares user 1002 on the server through makeMember, with 2099-01-01 and false, so that
        // after log-in the mine tab shows the member's gift block asserted below.
        server.store().makeMember("1002", "2099-01-01", false);
        ActivityController<MainTabActivity> screen = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = screen.get();
        Activity login = logInScreenFromTheMineTab(screen);
        assertEquals("手机号登录", text(login, R.id.tv_logintitle));
        // A seven-digit number is refused before any request: the toast asks for a proper number,
        // and the store records no code for it.
        type(login, R.id.et_login_mobile, "1380000");
        tap(login, R.id.tv_validate_code);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(server.store().sentCode("1380000"));

        type(login, R.id.et_login_mobile, MOBILE);
        tap(login, R.id.tv_validate_code);
        // For the eleven-digit number the store now holds a code.
        String code = server.store().sentCode(MOBILE);
        assertNotNull(code);
        // A log-in tap with the code box empty only brings up a toast.
        tap(login, R.id.tv_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // A wrong code that surely differs from the real one: if the sent code is 0000 the test
        // types 1111, and otherwise 0000.
        type(login, R.id.et_validate_code, code.equals("0000") ? "1111" : "0000");
        tap(login, R.id.tv_login);
        assertFalse(LoginController.isLogined());

        // Only the code the store sent signs in, as user 1002, and the log-in screen then
        // finishes.
        type(login, R.id.et_validate_code, code);
        tap(login, R.id.tv_login);
        assertTrue(LoginController.isLogined());
        assertEquals("1002", LoginController.getMasterUserId());
        assertTrue(login.isFinishing());
        // Resuming the paused main screen is what refreshes it; the nickname 小红爸爸 held for 1002
        // then shows.
        screen.resume();
        StartApp.settle(2000);
        assertTrue(StartApp.text(main), StartApp.text(main).contains("小红爸爸"));
        // a member's gift not drawn yet: its kinds on the mine tab, its page by the gift's id
        View gift = main.findViewById(R.id.layout_home_mine_vip_gift_not_vip);
        assertTrue(gift.isShown());
        assertEquals("会员好友卡", text(main, R.id.tv_tag1));
        assertEquals("训练营礼包", text(main, R.id.tv_tag2));
        framed(main);
        // a finger draws the page up until the gift stands above the play bar
        StartApp.drag(main.findViewById(R.id.mine_scrollview), -300);
        // Laid out again after the drag, so the gift's window position includes the scroll.
        framed(main);
        touch(main, gift);
        // The gift opens a web page whose URL carries the gift's id, 1 here.
        assertTrue(StartApp.nextStarted(app).getStringExtra("web_url").endsWith("giftId=1"));
    }

    @Test
    public void aNewUserChoosesSexAndBirthdayThenLogsInWithThem() throws Exception {
        // A launcher intent, the kind the home screen sends, starts the app at FirstActivity,
        // whose guide offers the look-around choice.
        StartApp.open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, FirstActivity.class.getName()));
        Activity guide = next();
        StartApp.touch(guide, guide.findViewById(R.id.iftv_look_around));
        Activity steps = next();
        // Looking around without an account leads to the first-log-in steps screen.
        assertTrue(steps instanceof FillInUserInfoActivity);
        tap(steps, R.id.iv_girl);
        // Dragging the wheel's first child 60 px turns the birthday picker, and the screen then
        // shows an age in 岁.
        StartApp.drag(((ViewGroup) steps.findViewById(R.id.wdp_wheel_curved)).getChildAt(0), 60);
        assertTrue(StartApp.text(steps), StartApp.text(steps).contains("岁"));
        tap(steps, R.id.tv_open_kaishu_story);
        Activity login = next();
        // A number that no other test account uses, so the server makes a new user for it.
        logIn(login, "13800000009");

        MasterUser user = heldUser(LoginController.getMasterUserId());
        assertEquals("13800000009", user.mobile);
        // The girl picked earlier is stored as sex 0.
        assertEquals(0, user.getSex());
        // matches needs the whole string, so the stored birthday is exactly a year from 2000 to
        // 2099, a dash and 1; the signed-in user's copy must carry the same value.
        assertTrue(user.getBirthday(), user.getBirthday().matches("20\\d\\d-1"));
        assertEquals(user.getBirthday(), LoginController.getMasterUser().getBirthday());
    }

    @Test
    public void aNewNumbersFirstLogInTakesTheGiftPackOnTheStoryTabIntoTheBoughtScreensPackTab() throws Exception {
        // A number with no account, so its first log-in brings the new-user gift pack.
        ActivityController<MainTabActivity> screen = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = screen.get();
        Activity login = logInScreenFromTheMineTab(screen);
        logIn(login, "13800000021");
        screen.resume();
        StartApp.settle(2000);
        // the story tab, by a finger: the pack's dialog in the window, three products and 立即领取 (inside the height the dialog is given) tapped
        framed(main);
        // fixed_bottom_navigation_title1 is the story tab's title in the bottom bar.
        touch(main, main.findViewById(R.id.fixed_bottom_navigation_title1));
        StartApp.settle(1500);
        framed(main);
        // The pack dialog's views are in the main screen's window here, so they are searched from
        // its decor view.
        View dialog = main.getWindow().getDecorView();
        RecyclerView products = dialog.findViewById(R.id.rv_item_new_user_gift_list);
        // A touch on each of the first three products picks it, and the confirm button then counts
        // 3 of 3.
        for (int i = 0; i < 3; i++) {
            touch(main, products.getChildAt(i));
        }
        assertEquals("立即领取 (3/3)", text(main, R.id.tv_item_new_user_confirm_obtain));
        touch(main, dialog.findViewById(R.id.tv_item_new_user_confirm_obtain));
        framed(main);
        // The success view's button starts the bought screen.
        touch(main, dialog.findViewById(R.id.tv_obtain_success_view_now));
        Activity bought = next();
        // Pager item 2, the third tab, is the pack's tab.
        assertEquals(2, ((ViewPager) bought.findViewById(R.id.viewpager)).getCurrentItem());
        String shown = StartApp.text(bought);
        // (?s) lets . match newlines. Each product's name appears twice, then a 礼包 line with its
        // end date, for both courses and in this order.
        assertTrue(shown, shown.contains("礼包3") && shown.matches("(?s).*小小科学家会员课\n  小小科学家会员课\n  礼包[-0-9]+到期.*手工小课堂\n  手工小课堂\n  礼包[-0-9]+到期.*"));
    }

    @Test
    public void theProfileEditedFromTheMineTabChangesNameSexAndBirthday() throws Exception {
        signIn("1001");
        MainTabActivity main = mineTab();
        tap(main, R.id.tv_name);
        Activity edit = next();
        // the name's clear button reads 清除, and a finger on it clears the name
        View clear = edit.findViewById(R.id.iv_clear_text);
        StartApp.assertWordOn(clear, "清除");
        touch(edit, clear);
        assertEquals("", text(edit, R.id.tv_name));
        // With the box cleared, the new name is typed in.
        type(edit, R.id.tv_name, "小红");
        tap(edit, R.id.genderview);
        // Dragging the gender wheel 60 px up turns it off its start, and tv_ok confirms; the
        // screen then reads 女.
        StartApp.drag(edit.getWindow().getDecorView().findViewById(R.id.main_wheel_curved), -60);
        tap(edit, R.id.tv_ok);
        assertEquals("女", text(edit, R.id.tv_gender));
        tap(edit, R.id.birthdayview);
        // The birthday wheel's first column is turned 60 px down.
        StartApp.drag(((ViewGroup) edit.getWindow().getDecorView().findViewById(R.id.main_wheel_curved)).getChildAt(0), 60);
        tap(edit, R.id.tv_ok);
        String birthday = text(edit, R.id.tv_birthday);
        // The picked birthday must not read 2019-05-01; this exact text is what the server must
        // then hold.
        assertNotEquals("2019-05-01", birthday);
        // bar_right saves the profile, and the server's account info then carries all three edits.
        tap(edit, R.id.bar_right);

        MasterUser user = heldUser("1001");
        assertEquals("小红", user.getNickname());
        assertEquals(0, user.getSex());
        assertEquals(birthday, user.getBirthday());
    }

    @Test
    public void aFemaleUsersGenderPickerConfirmedUnturnedKeepsHerGender() throws Exception {
        signIn("1001");
        MainTabActivity main = mineTab();
        // Set on the signed-in user in memory before the edit screen opens, so the screen starts
        // from a female user.
        LoginController.getMasterUser().setSex(0);
        tap(main, R.id.tv_name);
        Activity edit = next();
        assertEquals("女", text(edit, R.id.tv_gender));
        tap(edit, R.id.genderview);
        // Confirming the picker without turning the wheel must not change the gender.
        tap(edit, R.id.tv_ok);
        assertEquals("女", text(edit, R.id.tv_gender));
    }

    @Test
    public void theBoundNumberChangesWithItsCodesAndAWrongCodeIsRefused() throws Exception {
        signIn("1001");
        // Opened directly, not through the mine tab.
        Activity settings = open(HomeMineSettingActivity.class);
        tap(settings, R.id.view_bangding_layout);
        Activity account = next();
        // The bound number shows with its middle four digits masked: 13800000001 reads
        // 138****0001.
        assertEquals("138****0001", text(account, R.id.tv_phone_number));
        tap(account, R.id.tv_phone_state);
        Activity verify = next();
        tap(verify, R.id.tv_send_code);
        // The code goes to the number bound now, user 1001's 13800000001.
        String code = server.store().sentCode("13800000001");
        type(verify, R.id.et_code, code.equals("0000") ? "1111" : "0000");
        tap(verify, R.id.btn_confirm);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A refused code starts no screen.
        assertNull(StartApp.nextStarted(app));

        type(verify, R.id.et_code, code);
        tap(verify, R.id.btn_confirm);
        // The right code opens the screen for the new number.
        Activity modify = next();
        type(modify, R.id.et_phone_num, "13800000012");
        tap(modify, R.id.tv_send_code);
        type(modify, R.id.et_code, server.store().sentCode("13800000012"));
        tap(modify, R.id.btn_confirm);
        // On success the modify screen finishes; after the settle, the account screen shows the
        // new masked number, and the server holds the full one.
        assertTrue(modify.isFinishing());
        StartApp.settle(1000);
        assertEquals("138****0012", text(account, R.id.tv_phone_number));
        assertEquals("13800000012", heldUser("1001").mobile);
    }

    /** The code typed while the new number's box is empty, the number after it: 确认更改 still takes a finger. */
    @Test
    public void aNewNumberTypedAfterItsCodeIsStillConfirmed() throws Exception {
        // User 1003, whose bound number is 13800000003, as the code request below shows.
        signIn("1003");
        tap(open(HomeMineSettingActivity.class), R.id.view_bangding_layout);
        tap(next(), R.id.tv_phone_state);
        Activity verify = next();
        tap(verify, R.id.tv_send_code);
        type(verify, R.id.et_code, server.store().sentCode("13800000003"));
        tap(verify, R.id.btn_confirm);
        Activity modify = next();
        type(modify, R.id.et_phone_num, "13800000033");
        tap(modify, R.id.tv_send_code);
        // The number box is emptied after its code is requested and refilled after the code is
        // typed, so the confirm button must still take the finger though the code was typed while
        // the number box was empty.
        type(modify, R.id.et_phone_num, "");
        type(modify, R.id.et_code, server.store().sentCode("13800000033"));
        type(modify, R.id.et_phone_num, "13800000033");
        // A touch by position, not performClick, so the button has to really receive a finger at
        // its place.
        touch(modify, modify.findViewById(R.id.btn_confirm));
        assertTrue(modify.isFinishing());
        assertEquals("13800000033", heldUser("1003").mobile);
    }

    /** The year gift's log-in by phone sends the code typed to the server, which takes the one it sent. */
    @Test
    public void theYearGiftsPhoneLogInHandsTheTypedCodeToTheServer() throws Exception {
        // YearGiftActivity opened directly; sdv_open and then ll_phone lead to its phone log-in
        // form.
        Activity gift = open(YearGiftActivity.class);
        tap(gift, R.id.sdv_open);
        tap(gift, R.id.ll_phone);
        type(gift, R.id.et_phone, MOBILE);
        tap(gift, R.id.bt_getcode);
        type(gift, R.id.et_code, server.store().sentCode(MOBILE));
        tap(gift, R.id.bt_ok);
        // The store no longer holds a code for the number, which this test reads as the server
        // having received and taken the typed code.
        assertNull(server.store().sentCode(MOBILE));
    }

    @Test
    public void loggingOutInTheSettingsLeavesTheMineTabSignedOut() throws Exception {
        signIn("1002");
        MainTabActivity main = mineTab();
        // Signed in, the user-id block shows on the mine tab.
        assertTrue(main.findViewById(R.id.home_uid_layout).isShown());
        tap(main, R.id.iv_setting_mine);
        Activity settings = next();
        tap(settings, R.id.bt_quit);
        // btn_p is the dialog's confirm button, clicked directly after the log-out tap's 1500 ms
        // settle, well past the fast-click window.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_p).performClick();
        StartApp.settle(2000);
        assertFalse(LoginController.isLogined());
        // Log-out finishes the settings screen, and the mine tab below shows the signed-out state:
        // 请登录 as the name and no user id.
        assertTrue(settings.isFinishing());
        assertEquals("请登录", text(main, R.id.tv_name));
        assertFalse(main.findViewById(R.id.home_uid_layout).isShown());
        assertFalse(StartApp.text(main).contains("用户ID"));
        // signed out, 叫早礼物 asks for a log-in by phone
        RecyclerView grid = main.findViewById(R.id.rv_first);
        // The grid entry showing 叫早礼物.
        View gifts = StartApp.shown(grid, "叫早礼物");
        framed(main);
        Thread.sleep(550);
        // what the app started before the finger (a main tab, seen on a slow machine) is not the finger's
        while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
            continue;
        }
        StartApp.touch(grid, gifts);
        // The class name is cut after its last dot, so the check holds whatever package the log-in
        // screen is in.
        assertEquals("LoginByPhoneActivity", StartApp.nextStarted(app).getComponent().getShortClassName().replaceAll(".*\\.", ""));
    }

    @Test
    public void everyMineEntryAndSettingsRowOpensItsScreen() throws Exception {
        signIn("1002");
        MainTabActivity main = mineTab();
        // Each id is an entry of the mine tab; assertOpens checks that it shows words and that a
        // tap on it opens a screen with text, or the market.
        for (int id : new int[]{R.id.view_mybuyed, R.id.view_mylistened, R.id.view_myfavor, R.id.view_mydownloaded, R.id.iv_message_mine,
                R.id.iv_setting_mine, R.id.relativeLayout_nickname, R.id.ll_show_baby_achievement, R.id.ll_buy_member_tip, R.id.tv_test}) {
            assertOpens(main.findViewById(id));
        }
        RecyclerView grid = main.findViewById(R.id.rv_first);
        // The signed-in grid holds 11 entries, and each one is checked the same way through its tv
        // label.
        assertEquals(11, grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertOpens(grid.getChildAt(i).findViewById(R.id.tv));
        }
        Activity settings = open(HomeMineSettingActivity.class);
        // The settings rows: binding, notifications, privacy, rating and version.
        for (int id : new int[]{R.id.view_bangding_layout, R.id.view_notify_manager, R.id.view_privacy, R.id.view_pingjia, R.id.view_version}) {
            assertOpens(settings.findViewById(id));
        }
    }

    @Test
    public void theMineTabsWebEntriesLoadTheirPages() throws Exception {
        signIn("1002");
        MainTabActivity main = mineTab();
        // the main screen's privacy question, agreed to by a finger
        StartApp.touch(main, main.getWindow().getDecorView().findViewById(R.id.tv_dialog_continue));
        StartApp.settle(500);
        RecyclerView grid = main.findViewById(R.id.rv_first);
        // For each entry, any grid row whose label matches is touched; for 成长中心 the page's 去看看 is
        // touched as well.
        for (String entry : new String[]{"超级体验官", "我的拼团", "帮助中心", "成长中心"}) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (entry.contentEquals(((TextView) grid.getChildAt(i).findViewById(R.id.tv)).getText())) {
                    // A 550 ms wait before the touch, past the fast-click window, since the last
                    // entry's touch came shortly before.
                    Thread.sleep(550);
                    StartApp.touch(grid, grid.getChildAt(i).findViewById(R.id.tv));
                }
            }
            if ("成长中心".equals(entry)) {
                // the growth centre's 去看看, below the grid: a finger scrolls the page up and taps it where the window shows it
                framed(main);
                StartApp.drag(main.findViewById(R.id.mine_scrollview), -400);
                framed(main);
                TextView look = main.findViewById(R.id.tv_test);
                assertEquals("去看看", look.getText().toString());
                Thread.sleep(550);
                StartApp.touch(main, look);
            }
            // Whichever touch fired, the last started intent must exist, and it opens a web
            // screen.
            Intent opened = StartApp.nextStarted(app);
            assertNotNull(entry, opened);
            Activity screen = StartApp.open(opened);
            StartApp.settle(1000);
            WebView web = StartApp.webView(screen.getWindow().getDecorView());
            String url = Shadows.shadowOf(web).getLastLoadedUrl();
            // Every entry's page is served under the test server's h5/ path.
            assertTrue(url, url.startsWith(server.url() + "h5/"));
            // at window size the page is given the window under its title bar (Robolectric's web view takes no frame: its measured
            // height); the page's script gives its share, and a finger on 分享 opens the share panel
            Object bridge = Shadows.shadowOf(web).getJavascriptInterface("jscontrol");
            // The bridge is whatever the screen registered as jscontrol. Its giveAppShareParam is
            // called by reflection, as the page's script would call it, with the entry as title
            // and the page's URL as link.
            Method giveShare = bridge.getClass().getDeclaredMethod("giveAppShareParam", String.class);
            giveShare.setAccessible(true);
            giveShare.invoke(bridge, "{title:'" + entry + "',link:'" + url + "',type:1}");
            StartApp.settle(300);
            framed(screen);
            // The web view must fill most of the 1280 px window, more than 1000 px, not shrink to
            // its content.
            assertTrue(entry + " " + web.getMeasuredHeight(), web.getMeasuredHeight() > 1000);
            StartApp.touch(screen, screen.findViewById(R.id.view_share));
            StartApp.settle(500);
            assertTrue(screen.getWindow().getDecorView().findViewById(R.id.tv_cancel).isShown());
            // The same URL, fetched over real HTTP from the test server, answers 200 with a page
            // whose h1 is the entry's name.
            HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(200, page.getResponseCode());
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token.
            try (Scanner read = new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                assertTrue(read.next().contains("<h1>" + entry + "</h1>"));
            }
            // Finished, so the next entry starts from the mine tab again.
            screen.finish();
        }
    }

    @Test
    public void aWebPagesLinkToAnOutsideSiteOpensOutsideTheApp() throws Exception {
        signIn("1002");
        // commonWebView, with an empty title and the help page, starts the app's web screen, which
        // is then opened from the started intent.
        KsRouterHelper.commonWebView("", server.url() + "h5/help");
        WebView web = StartApp.webView(StartApp.open(StartApp.nextStarted(app)).getWindow().getDecorView());
        // the outside page opens in the browser, with no bridge and no user; the app's own page loads in the view
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://outside.example/page");
        assertEquals("https://outside.example/page", StartApp.nextStarted(app).getDataString());
        // The app's own page, by contrast, loads in the same view.
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "h5/pintuan");
        // A page-finished report for the outside URL must not replace what the view last loaded.
        Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, "https://outside.example/page");
        assertEquals(server.url() + "h5/pintuan", Shadows.shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void anUpdateOfferedOnTheMainScreenIsDownloadedAndHandedToTheInstaller() throws Exception {
        // the first launch asks about privacy first; the offer comes on a later launch
        tap(open(MainTabActivity.class), R.id.tv_dialog_continue);
        // A second main screen, opened after the privacy question was answered, is where the
        // update offer comes.
        Activity main = open(MainTabActivity.class);
        // waitFor polls until the offer's text shows, and the assert then reports the screen's
        // text if it never did.
        StartApp.waitFor(() -> StartApp.text(main).contains("哄睡电台上新了白噪音"));
        assertTrue(StartApp.text(main), StartApp.text(main).contains("哄睡电台上新了白噪音"));
        // btn_ok accepts the offer and starts the download.
        StartApp.touch(main, main.getWindow().getDecorView().findViewById(R.id.btn_ok));
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // hand back the intent it found.
        Intent[] install = new Intent[1];
        StartApp.waitFor(() -> {
            // Each poll takes one recorded start and keeps it only if it is an ACTION_VIEW; any
            // other start is dropped.
            Intent started = Shadows.shadowOf(app).getNextStartedActivity();
            if (started != null && Intent.ACTION_VIEW.equals(started.getAction())) {
                install[0] = started;
            }
            return install[0] != null;
        });
        // Handed over with the APK MIME type, which the platform's installer takes.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The data points at the downloaded file; opening it as a zip and finding
        // assets/version.txt shows a whole APK was saved.
        try (ZipFile apk = new ZipFile(install[0].getData().getPath())) {
            assertNotNull(apk.getEntry("assets/version.txt"));
        }
        // The offer's dialog is gone once the download has been handed over.
        assertFalse(StartApp.text(main).contains("哄睡电台上新了白噪音"));
    }


    /** The entry shows a word (an image entry beside it) and a tap on it opens a screen that shows words, or the app market. */
    private void assertOpens(View entry) throws Exception {
        // An ImageView entry shows no text itself, so its parent, which holds its label, is
        // checked.
        View shown = entry instanceof ImageView ? (View) entry.getParent() : entry;
        // The entry's resource name labels each assertion, so a failure names the entry.
        String name = app.getResources().getResourceEntryName(entry.getId());
        assertTrue(name, shown.isShown() && hasText(shown));
        tap(entry);
        Intent opened = StartApp.nextStarted(app);
        assertNotNull(name, opened);
        // An intent with no component is an implicit one; here it must be a market: link, which
        // the test does not open.
        if (opened.getComponent() == null) {
            assertEquals(name, "market", opened.getData().getScheme());
            return;
        }
        Activity screen = StartApp.open(opened);
        StartApp.settle(500);
        // The opened screen must show some text, and it is finished so the next entry starts
        // clean.
        assertFalse(name, StartApp.text(screen).trim().isEmpty());
        screen.finish();
    }

    /**
     * Depth-first: true at the first TextView (EditText included) with at least one character; any
     * other view with no children gives false, and so does an empty group.
     */
    private static boolean hasText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().length() > 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aStoryFavouredInThePlayerIsListedUntilRemovedThere() throws Exception {
        signIn("1002");
        // The story played from row 1 is favoured here, and favourites later list 兔子的胡萝卜.
        Activity player = playFromAlbum(1);
        // tv_cancel closes what the player first shows in its window, so the favour button can
        // take the finger.
        touch(player, player.getWindow().getDecorView().findViewById(R.id.tv_cancel));
        touch(player, player.findViewById(R.id.likebutton_view_favor));
        // and a lesson (a weike), played in the player, favoured there too
        player.finish();
        StoryBean lesson = new StoryBean();
        lesson.setStoryid(28);
        lesson.setStoryname("第1课 亲子阅读课");
        // A one-story play list, at index 0, holding the lesson with id 28, so the player opens on
        // it; it then appears on the 微课 tab.
        PlayingControlHelper.setPlayingList(Collections.singletonList(lesson), 0, null, null);
        StarterUtils.startStoryPlayer(null, null, false, null);
        player = next();
        touch(player, player.findViewById(R.id.likebutton_view_favor));
        MainTabActivity main = mineTab();
        tap(main, R.id.view_myfavor);
        Activity favourites = next();
        StartApp.assertPlayingWordInTheBar(favourites);
        assertTrue(rows(favourites), rows(favourites).contains("兔子的胡萝卜"));
        // each row's 下载 reads its word where a finger queues the story's download (on Wi-Fi), on the
        // 微课 tab (chosen by a finger) too
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Wi-Fi was set just above, so the downloads below start without a mobile-data question.
        XTabLayout tabs = favourites.findViewById(R.id.tablayout);
        // The two tabs' adapters and the row name to find in each, paired by index.
        Class<?>[] lists = {CollectionStoryRecyclerAdapter.class, CollectionWeikeRecyclerAdapter.class};
        String[] names = {"兔子的胡萝卜", "第1课 亲子阅读课"};
        for (int i = 0; i < lists.length; i++) {
            Class<?> adapter = lists[i];
            // Only the lesson tab needs a finger on its tab, found by the label 微课 1, a count of
            // one lesson.
            if (adapter == CollectionWeikeRecyclerAdapter.class) {
                framed(favourites);
                touch(favourites, StartApp.shown(tabs, "微课 1"));
            }
            // the list filled, and (the frames drawn as the pager turns) in the window
            StartApp.waitFor(() -> {
                // listOf finds the list with the given adapter class, or null until that tab's
                // page exists.
                RecyclerView list = listOf(favourites.getWindow().getDecorView(), adapter);
                int[] at = new int[2];
                framed(favourites);
                if (list != null) {
                    list.getLocationInWindow(at);
                }
                // at[0] == 0 means the list's left edge is at the window's left, so the pager has
                // finished turning to that page.
                return list != null && list.getChildCount() > 0 && at[0] == 0;
            });
            View download = row(listOf(favourites.getWindow().getDecorView(), adapter), names[i]).findViewById(R.id.iv_state);
            StartApp.assertWordOn(download, "下载");
            // The download button's tag is the row's story, whose id-type key names it in the
            // download manager; there is no item for it before the touch.
            String story = ((StoryBean) download.getTag()).getIdTypeKey();
            assertNull(AliyunKsDownManager.getInstance().getItem(story));
            touch(favourites, download);
            // The download manager holds an item for the story once the touch has been handled.
            StartApp.waitFor(() -> AliyunKsDownManager.getInstance().getItem(story) != null);
            assertNotNull(AliyunKsDownManager.getInstance().getItem(story));
        }
        // the downloader binds its service: bound here, not in the next test's app
        StartApp.waitFor(() -> FileDownloader.getImpl().isServiceConnected());

        // Deleting from the story tab drops the row both from the list and from the server's
        // favourites for 1002.
        tap(row(listOf(favourites.getWindow().getDecorView(), CollectionStoryRecyclerAdapter.class), "兔子的胡萝卜").findViewById(R.id.tv_delete));
        assertFalse(rows(favourites).contains("兔子的胡萝卜"));
        assertFalse(held("/userservice/story/list", "1002").contains("兔子的胡萝卜"));
    }

    @Test
    public void twoFavouritesDeletedOneRightAfterTheOtherBothLeaveTheList() throws Exception {
        signIn("1002");
        for (String story : new String[]{"3", "2", "1"}) {
            // Three favourites added straight through the server route, stories 3, 2 and 1, so the
            // list has more than two rows.
            server.store().route("/userservice/favorite/story/add").handle(new ApiStore.Req(new JSONObject().fluentPut("storyid", story), "1002", null));
        }
        tap(mineTab(), R.id.view_myfavor);
        Activity favourites = next();
        StartApp.waitFor(() -> {
            // Framed on each poll, so the list is laid out and its rows attached.
            framed(favourites);
            RecyclerView list = listOf(favourites.getWindow().getDecorView(), CollectionStoryRecyclerAdapter.class);
            return list != null && list.getChildCount() > 2;
        });
        RecyclerView list = listOf(favourites.getWindow().getDecorView(), CollectionStoryRecyclerAdapter.class);
        // the second 删除 tapped before the first one's answer has come
        for (String story : new String[]{"小熊过河", "兔子的胡萝卜"}) {
            // 550 ms between the two clicks passes the fast-click guard, but no settle runs
            // between them, so the first delete's request is still unanswered when the second
            // click comes.
            Thread.sleep(550);
            row(list, story).findViewById(R.id.tv_delete).performClick();
        }
        StartApp.settle(1500);
        String shown = JSON.toJSONString(((BaseQuickAdapter<?, ?>) list.getAdapter()).getData());
        // The second deletion, 兔子的胡萝卜, must not be lost to the first one's answer, and 会飞的松鼠,
        // never deleted, remains.
        assertFalse(shown, shown.contains("兔子的胡萝卜"));
        assertTrue(shown, shown.contains("会飞的松鼠"));
    }

    @Test
    public void favouritesWhoseCountFailsOnOpeningShowTheNetworkErrorWhoseRetryBuildsTheTabs() throws Exception {
        signIn("1002");
        // the favourite count's request finds no server
        System.setProperty(HttpConfigHelper.KEY_API_URL, "http://127.0.0.1:1/");
        KsApiManager.getInstance().initRetrofit();
        Activity favourites = open(MyCollectionActivity.class);
        // Restored before the retry, so the retry reaches the real test server.
        System.setProperty(HttpConfigHelper.KEY_API_URL, server.url());
        KsApiManager.getInstance().initRetrofit();
        tap(favourites, R.id.tv_net_retry);
        StartApp.settle(3000);
        // After a successful retry the pager has its four tabs.
        assertEquals(4, ((ViewPager) favourites.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    /** The list's row of this story. */
    private static View row(RecyclerView list, String story) {
        // Only attached children are searched, each must carry a StoryBean tag, and null comes
        // back if no row has the story's name.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (story.equals(((StoryBean) list.getChildAt(i).getTag()).getStoryname())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aProductLikedOnItsDetailIsListedInFavouritesUntilRemovedThere() throws Exception {
        signIn("1002");
        // Product 104 with content type 4, opened on its detail screen through vipProductDetail.
        CommonProductsBean product = new CommonProductsBean();
        product.setProductid(104);
        product.setContenttype(4);
        KsRouterHelper.vipProductDetail(product, 0, 1, "home");
        Activity detail = next();
        tap(detail, R.id.ll_pp_top_likelayout);
        // The toast confirms the like.
        assertEquals("已添加到我喜欢的", ShadowToast.getTextOfLatestToast());
        MainTabActivity main = mineTab();
        tap(main, R.id.view_myfavor);
        Activity favourites = next();
        // the tabs come with the counts; here a count can come before the pager's first layout and select 专辑
        // before its list exists, which then never loads (a phone lays the screen out first), so a finger goes there from 故事
        XTabLayout tabs = favourites.findViewById(R.id.tablayout);
        // getTabAt(3) existing means all four tabs were built from the counts.
        StartApp.waitFor(() -> tabs.getTabAt(3) != null);
        tabs.getTabAt(0).select();
        StartApp.settle(500);
        tabs.getTabAt(2).select();
        StartApp.waitFor(() -> listOf(favourites.getWindow().getDecorView(), CollectionAblumRecyclerAdapter.class) != null
                && !((BaseQuickAdapter<?, ?>) listOf(favourites.getWindow().getDecorView(), CollectionAblumRecyclerAdapter.class).getAdapter()).getData().isEmpty());
        RecyclerView albums = listOf(favourites.getWindow().getDecorView(), CollectionAblumRecyclerAdapter.class);
        assertTrue(JSON.toJSONString(((BaseQuickAdapter<?, ?>) albums.getAdapter()).getData()).contains("亲子阅读课"));
        // Deleting the first album row removes the product from the server's favourite albums.
        tap(albums.getChildAt(0).findViewById(R.id.tv_delete));
        assertFalse(held("/userservice/ablum/favorite/list", "1002").contains("亲子阅读课"));
    }

    @Test
    public void aProductLikedOnItsDetailOpensLikedNextTime() throws Exception {
        signIn("1002");
        CommonProductsBean product = new CommonProductsBean();
        product.setProductid(104);
        product.setContenttype(4);
        KsRouterHelper.vipProductDetail(product, 0, 1, "home");
        tap(next(), R.id.ll_pp_top_likelayout);
        KsRouterHelper.vipProductDetail(product, 0, 1, "home");
        // On the second opening the detail reads the liked state, so the same tap now cancels the
        // like.
        tap(next(), R.id.ll_pp_top_likelayout);
        assertEquals("已取消喜欢", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesOpenedOfflineShowTheirTabsOnceRetriedOnline() throws Exception {
        signIn("1002");
        MainTabActivity main = mineTab();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept, to be put back after the offline opening.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the favourites screen opens in its no-network state, with a
        // retry button.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        tap(main, R.id.view_myfavor);
        Activity favourites = next();
        Shadows.shadowOf(cm).setActiveNetworkInfo(online);
        // The network is back before the retry, and a touch on retry then builds the tabs.
        touch(favourites, favourites.findViewById(R.id.tv_net_retry));
        XTabLayout tabs = favourites.findViewById(R.id.tablayout);
        StartApp.waitFor(() -> tabs.getTabAt(3) != null);
        assertNotNull(tabs.getTabAt(3));
    }

    @Test
    public void aPaidProductNotBoughtShowsItsPriceInFavouritesWhereAFingerOpensItsPaySheet() throws Exception {
        signIn("1002");
        // Product 104 added to user 1002's favourite albums directly at the server, with no
        // purchase.
        server.store().route("/userservice/ablum/favorite").handle(new ApiStore.Req(JSONObject.parseObject("{productid:'104'}"), "1002", null));
        MainTabActivity main = mineTab();
        tap(main, R.id.view_myfavor);
        Activity favourites = next();
        XTabLayout tabs = favourites.findViewById(R.id.tablayout);
        StartApp.waitFor(() -> tabs.getTabAt(3) != null);
        tabs.getTabAt(0).select();
        StartApp.settle(500);
        tabs.getTabAt(2).select();
        StartApp.waitFor(() -> listOf(favourites.getWindow().getDecorView(), CollectionAblumRecyclerAdapter.class) != null
                && !((BaseQuickAdapter<?, ?>) listOf(favourites.getWindow().getDecorView(), CollectionAblumRecyclerAdapter.class).getAdapter()).getData().isEmpty());
        // drawn in its window until the pager stands on the 专辑 page, where a finger finds the row
        RecyclerView albums = listOf(favourites.getWindow().getDecorView(), CollectionAblumRecyclerAdapter.class);
        int[] at = new int[2];
        // Polls with a fresh layout and draw until the album list's left edge is at x 0, the pager
        // standing on 专辑.
        StartApp.waitFor(() -> {
            framed(favourites);
            albums.getLocationInWindow(at);
            return at[0] == 0;
        });
        View price = albums.getChildAt(0).findViewById(R.id.fl_album_price);
        assertTrue(price.isShown());
        // A paid product not bought shows its price, 49.0 元.
        assertEquals("49.0 元", ((TextView) price.findViewById(R.id.tv_album_price)).getText().toString());
        touch(favourites, price);
        View alipay = favourites.getWindow().getDecorView().findViewById(R.id.alipay);
        // The touch opens the pay sheet, whose Alipay choice is then shown in the window.
        assertTrue(alipay != null && alipay.isShown());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void storyPlayedFromThePlayBarShowsInHistory() throws Exception {
        // Native graphics, from the annotation, give the Bitmap real pixels for pictureOn to
        // compare. The play list holds story 3, not played yet, so the history lacks it at first.
        StoryBean story = new StoryBean();
        story.setStoryid(3);
        story.setStoryname("会飞的松鼠");
        PlayingControlHelper.setPlayingList(Collections.singletonList(story), 0, null, null);
        Activity history = open(MyLatestPlayActivity.class);
        assertFalse(rows(history).contains("会飞的松鼠"));
        // the play bar's buttons read their words where a finger plays, pauses and opens the play list; its picture tells playing from paused
        SimpleDraweeView control = history.findViewById(R.id.playcontrol_view);
        View playList = history.findViewById(R.id.playlist_view);
        StartApp.assertWordOn(control, "播放/暂停");
        StartApp.assertWordOn(playList, "播放列表");
        // The colour with nothing playing, compared after each touch.
        int paused = pictureOn(history, control);
        touch(history, control);
        assertTrue(MusicServiceUtil.isPlaying());
        StartApp.assertWordOn(control, "播放/暂停");
        // Playing shows a different picture; after the pause the first one comes back, and the
        // player state reads 2.
        assertNotEquals(paused, pictureOn(history, control));
        touch(history, control);
        assertEquals(2, MusicServiceUtil.getCurrentPlayState());
        assertEquals(paused, pictureOn(history, control));
        touch(history, playList);
        RecyclerView stories = history.getWindow().getDecorView().findViewById(R.id.story_play_list_recycler);
        assertTrue(stories != null && stories.isShown());
        // The play list's first row is the one story set above.
        assertEquals("会飞的松鼠", ((TextView) stories.getChildAt(0)).getText().toString());
        // History, opened again after the play, lists the story.
        String listed = rows(open(MyLatestPlayActivity.class));
        assertTrue(listed, listed.contains("会飞的松鼠"));
    }

    /** The colour of the control's picture in the window's drawing, once its picture has come and faded in (it fades from its first drawing). */
    private static int pictureOn(Activity screen, SimpleDraweeView control) throws Exception {
        // Waits until the drawee has an image at all; before that there is nothing to sample.
        StartApp.waitFor(() -> control.getHierarchy().hasImage());
        Bitmap drawn = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        for (int frame = 0; frame < 2; frame++) {
            // Two draws 500 ms apart into a 720x1280 bitmap, so the picture's fade-in has finished
            // by the second one.
            screen.getWindow().getDecorView().draw(new Canvas(drawn));
            StartApp.settle(500);
        }
        int[] at = new int[2];
        control.getLocationInWindow(at);
        // The sample is at the control's horizontal centre and its content's vertical centre: with
        // height 100, top padding 20 and bottom padding 0, y is top + 60, the middle of rows 20 to
        // 100.
        return drawn.getPixel(at[0] + control.getWidth() / 2, at[1] + (control.getHeight() + control.getPaddingTop() - control.getPaddingBottom()) / 2);
    }

    @Test
    public void twoStoriesPlayedInThePlayerShowInHistoryNewestFirstAndOneIsRemoved() throws Exception {
        // stories long enough that the album plays on to no other while the history is walked
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // 600000 ms is ten minutes, so no story ends and moves on while the test walks the
        // screens.
        signIn("1002");
        // first the stories of albums 2 and 4, more rows than the window holds
        for (int row = 0; row < 3; row++) {
            playFromAlbum(2, "星空探险记", row);
            playFromAlbum(4, "晚安小月亮", row);
        }
        playFromAlbum(0);
        playFromAlbum(1);
        MainTabActivity main = mineTab();
        // Three rows from each of albums 2 and 4, then one from album 0 and one from album 1: 3 x
        // 2 + 1 + 1 = 8 plays.
        assertEquals("已听 8 个故事，继续加油", text(main, R.id.tv_content));
        tap(main, R.id.view_mylistened);
        Activity history = next();
        StartApp.assertPlayingWordInTheBar(history);
        String listed = rows(history);
        // 兔子的胡萝卜, from album 1 and played last, comes before 小熊过河 from album 0, played just before
        // it: newest first.
        assertTrue(listed, listed.indexOf("兔子的胡萝卜") >= 0 && listed.indexOf("兔子的胡萝卜") < listed.indexOf("小熊过河"));

        // a finger on the swiped row's 删除 removes it and plays nothing
        RecyclerView list = history.findViewById(R.id.recycler_view);
        // The first, newest row shows 下载 on its state button.
        StartApp.assertWordOn(list.getChildAt(0).findViewById(R.id.iv_state), "下载");
        View row = list.getChildAt(0);
        swipe(history, row);
        touch(history, row.findViewById(R.id.tv_delete));
        // A delete touch must not start the player.
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        assertFalse(rows(history), rows(history).contains("兔子的胡萝卜"));
        // the row in its place, and those a finger then draws up into the window, stand closed: cover and words at the left
        int[] icon = new int[2];
        int[] at = new int[2];
        // First the rows already in the window, then those a 600 px upward drag brings in.
        for (boolean drawnUp : new boolean[]{false, true}) {
            if (drawnUp) {
                StartApp.drag(list, -600);
            }
            StartApp.atWindowSize(history);
            for (int i = 0; i < list.getChildCount(); i++) {
                View name = list.getChildAt(i).findViewById(R.id.seed_name);
                // For each shown row, the cover must be in the window (x at least 0) and the name
                // right of it, left of x 360, half the 720 px width: the row stands closed.
                if (name != null && name.isShown()) {
                    list.getChildAt(i).findViewById(R.id.seed_icon).getLocationInWindow(icon);
                    name.getLocationInWindow(at);
                    assertTrue(((TextView) name).getText() + " at x " + at[0], icon[0] >= 0 && at[0] > icon[0] && at[0] < 360);
                    // row ends up as the last shown row, the lowest in the list.
                    row = list.getChildAt(i);
                }
            }
        }
        // a finger on the lowest of them plays its story
        touch(history, row.findViewById(R.id.seed_name));
        // A finger on its name starts the story player.
        assertTrue(StartApp.nextStarted(app).getComponent().getClassName().endsWith(".StoryPlayerActivity"));
        listed = rows(open(MyLatestPlayActivity.class));
        // The swiped-away story stays gone when history is opened again.
        assertFalse(listed, listed.contains("兔子的胡萝卜"));
        assertTrue(listed, listed.contains("小熊过河"));

        // the rest by 批量删除: all chosen, deleted after the question
        touch(history, history.findViewById(R.id.iv_delete));
        // The batch screen: everything selected, deleted, then confirmed in the question dialog.
        Activity batch = next();
        touch(batch, batch.findViewById(R.id.view_select));
        touch(batch, batch.findViewById(R.id.view_delete));
        // tapInItsWindow taps the dialog's button where the dialog's own window shows it.
        StartApp.tapInItsWindow(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_p));
        StartApp.settle(1500);
        listed = rows(open(MyLatestPlayActivity.class));
        assertFalse(listed, listed.contains("小熊过河"));
    }

    @Test
    public void theHistoryTurnedWithTheScreenDropsTheStoriesBatchDeleted() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // Album 0's story, 小熊过河, goes into the history without any sign-in.
        playFromAlbum(0);
        ActivityController<MyLatestPlayActivity> history = Robolectric.buildActivity(MyLatestPlayActivity.class).setup();
        StartApp.settle(2000);
        // recreate tears the screen down and builds it again, as turning the device does; the
        // batch delete below must still refresh the new instance's list.
        history.recreate();
        StartApp.settle(2000);
        assertTrue(rows(history.get()), rows(history.get()).contains("小熊过河"));
        touch(history.get(), history.get().findViewById(R.id.iv_delete));
        Activity batch = next();
        touch(batch, batch.findViewById(R.id.view_select));
        touch(batch, batch.findViewById(R.id.view_delete));
        StartApp.tapInItsWindow(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_p));
        StartApp.settle(1500);
        assertFalse(rows(history.get()), rows(history.get()).contains("小熊过河"));
    }

    @Test
    public void theBabyAchievementReportsTheLastDaysListening() throws Exception {
        signIn("1002");
        for (int story : new int[]{1, 1, 2}) {
            // Three uploads, of stories 1, 1 and 2, and the mine tab then counts 2, the distinct
            // stories; blockingFirst waits for each upload's answer.
            new KaishuServiceImpl().uploadListenHistory("1", "0", String.valueOf(story), 60, System.currentTimeMillis()).blockingFirst();
        }
        MainTabActivity main = mineTab();
        assertEquals("2", text(main, R.id.tv_baby_achi_listened_count));
        tap(main, R.id.ll_show_baby_achievement);
        Activity achievement = next();
        String shown = StartApp.text(achievement);
        // The seven-day report names a story and the category 童话.
        assertTrue(shown, shown.contains("最近7日听故事报告") && shown.contains("小熊过河") && shown.contains("童话"));
    }

    @Test
    public void theBabyAchievementFromTheMineTabOpensOnTheLastSevenDaysWhenYesterdayIsEmpty() throws Exception {
        signIn("1002");
        new KaishuServiceImpl().uploadListenHistory("1", "0", "1", 60, System.currentTimeMillis()).blockingFirst();
        tap(mineTab(), R.id.ll_show_baby_achievement);
        ViewPager periods = next().findViewById(R.id.viewpager_activity_baby_achievement);
        // With nothing heard yesterday, the pager opens on item 1, the last seven days.
        assertEquals(1, periods.getCurrentItem());
    }

    @Test
    public void aBabyAheadOfAllOthersReadsTheWhole100PercentInLargeType() throws Exception {
        held("/userservice/story/list", "1001");
        signIn("1003");
        // Twenty uploads for user 1003.
        for (int story = 1; story <= 20; story++) {
            new KaishuServiceImpl().uploadListenHistory("1", "0", String.valueOf(story), 60, System.currentTimeMillis()).blockingFirst();
        }
        tap(mineTab(), R.id.ll_show_baby_achievement);
        Activity achievement = next();
        TextView beyond = achievement.findViewById(R.id.tv_baby_beyond_many_baby_count);
        Spanned shown = (Spanned) beyond.getText();
        assertTrue(shown.toString(), shown.toString().startsWith("比 100% "));
        String large = "";
        // Only spans of size 16 are collected, and their text joined; exactly 100%, sign included,
        // must be in large type.
        for (AbsoluteSizeSpan span : shown.getSpans(0, shown.length(), AbsoluteSizeSpan.class)) {
            if (span.getSize() == 16) {
                large += shown.subSequence(shown.getSpanStart(span), shown.getSpanEnd(span));
            }
        }
        assertEquals("100%", large);
    }

    @Test
    public void theMessageCentreListsTheUsersMessagesByTypeAndTheBadgeCountsTheUnread() throws Exception {
        signIn("1002");
        MainTabActivity main = mineTab();
        // Six unread in the badge; the centre's two counted rows show 2 each.
        assertEquals("6", text(main, R.id.tv_message_count));
        tap(main, R.id.iv_message_mine);
        Activity centre = next();
        assertEquals("2", text(centre, R.id.tv_message_count1));
        assertEquals("2", text(centre, R.id.tv_message_count2));
        assertTrue(rows(centre), rows(centre).contains("暑期听故事打卡"));
        tap(centre, R.id.rl_system_message);
        Activity notices = next();
        // The system notices list the new-album notice, not the comment-like message, which
        // belongs to the other list.
        assertTrue(rows(notices), rows(notices).contains("新专辑上线") && !rows(notices).contains("你的评论被点赞"));
        // Tapping the notice opens the album screen.
        tap(((RecyclerView) notices.findViewById(R.id.recycler_view)).getChildAt(0));
        Intent album = StartApp.nextStarted(app);
        assertEquals(SystemAblumListActivity.class.getName(), album.getComponent().getClassName());
        // The centre is still alive under the notices and takes this tap directly.
        tap(centre, R.id.rl_letter_message);
        Activity dynamic = next();
        assertTrue(rows(dynamic), rows(dynamic).contains("你的评论被点赞"));
        RecyclerView messages = dynamic.findViewById(R.id.recycler_view);
        List<?> listedMessages = ((BaseQuickAdapter<?, ?>) messages.getAdapter()).getData();
        int liked = 0;
        // The index of the liked-comment message in the adapter's data; the earlier assert showed
        // that it is there.
        while (!JSON.toJSONString(listedMessages.get(liked)).contains("你的评论被点赞")) {
            liked++;
        }
        StartApp.touch(messages, messages.getChildAt(liked));
        Activity comments = next();
        RecyclerArrayAdapter<?> listed = (RecyclerArrayAdapter<?>) ((RecyclerView) comments.findViewById(R.id.recycler_view)).getAdapter();
        // The comments screen fills its RecyclerArrayAdapter asynchronously, so the test polls
        // getAllData until the comment appears.
        StartApp.waitFor(() -> JSON.toJSONString(listed.getAllData()).contains("孩子很喜欢"));
        assertTrue(JSON.toJSONString(listed.getAllData()), JSON.toJSONString(listed.getAllData()).contains("孩子很喜欢"));
        // the centre in its window: its title bar's 返回 at the top, clear of the play bar, closes it under a finger
        View root = centre.getWindow().getDecorView();
        // Measured and laid out at window size, with no draw pass, which is enough for the
        // positions read below.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        int[] back = new int[2];
        centre.findViewById(R.id.iv_back).getLocationInWindow(back);
        // y under 200 of 1280 px puts the back button at the top of the window.
        assertTrue("返回 at y " + back[1], back[1] < 200);
        // its 正在播放 whole in the bar, and its 活动消息 rows in the window above the play bar, where a finger opens one
        StartApp.assertPlayingWordInTheBar(centre);
        View activityRow = StartApp.shown(root, "暑期听故事打卡");
        int[] row = new int[2];
        activityRow.getLocationInWindow(row);
        int[] playBar = new int[2];
        centre.findViewById(R.id.bottom_play_bar).getLocationInWindow(playBar);
        // The row must start below the back button and end at or above the play bar's top.
        assertTrue("暑期听故事打卡 at y " + row[1] + ", the play bar at " + playBar[1], row[1] > back[1] && row[1] + activityRow.getHeight() <= playBar[1]);
        touch(centre, activityRow);
        // A finger on the activity row starts a screen.
        assertNotNull(StartApp.nextStarted(app));
        touch(centre, centre.findViewById(R.id.iv_back));
        assertTrue(centre.isFinishing());

        // every message shown, the activities' too: the badge is gone
        main.selectTab(0);
        // Switching away and back refreshes the mine tab; with every message seen, the badge view
        // is GONE.
        main.selectTab(4);
        StartApp.settle(1500);
        assertEquals(View.GONE, main.findViewById(R.id.tv_message_count).getVisibility());
    }

    @Test
    public void theNoticeListTurnedWithTheScreenStaysOneList() throws Exception {
        signIn("1002");
        MainTabActivity main = mineTab();
        tap(main, R.id.iv_message_mine);
        Activity centre = next();
        tap(centre, R.id.rl_system_message);
        Intent intent = StartApp.nextStarted(app);
        // The notice screen is built through a controller from the intent the centre started, so
        // it can be recreated below.
        ActivityController<? extends Activity> notices = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        StartApp.settle(1500);
        notices.recreate();
        StartApp.settle(1500);
        ViewGroup container = notices.get().findViewById(R.id.container);
        // After recreate the container holds exactly one child, so the list is not added a second
        // time over the restored one.
        assertEquals(1, container.getChildCount());
        assertTrue(rows(notices.get()), rows(notices.get()).contains("新专辑上线"));
    }

    @Test
    public void ownAlbumsAreCreatedRenamedGetStoriesAndAreDeleted() throws Exception {
        signIn("1002");
        playFromAlbum(0);
        MainTabActivity main = mineTab();
        tap(main, R.id.view_mylistened);
        Activity history = next();
        RecyclerView played = history.findViewById(R.id.recycler_view);
        // tvadd on the played row opens the list of own albums to add the story to.
        StartApp.touch(played, played.getChildAt(0).findViewById(R.id.tvadd));
        Activity list = next();
        tap(list, R.id.view_add_v);
        // view_add_v starts the album-naming screen; its intent is kept so the result can be
        // delivered for it.
        Intent create = StartApp.nextStarted(app);
        Activity edit = StartApp.open(create);
        type(edit, R.id.et_album_name, "");
        // with no name there is nothing to clear: 清除 takes no room
        assertEquals(0, StartApp.shown(StartApp.atWindowSize(edit), "清除").getWidth());
        tap(edit, R.id.bar_right);
        // Saving with no name is refused by a toast.
        assertEquals("专辑名称不允许为空", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_album_name, "睡前听");
        StartApp.assertWordOn(edit.findViewById(R.id.img_content_clear), "清除");
        tap(edit, R.id.bar_right);
        // The editor was opened by hand, so its result goes to the list through receiveResult with
        // the create intent, as the platform would deliver it on finish.
        Shadows.shadowOf(list).receiveResult(create, Shadows.shadowOf(edit).getResultCode(), Shadows.shadowOf(edit).getResultIntent());
        StartApp.settle(2000);

        Activity mine = open(MyAblumListActivity.class);
        // The new album is row 0; the touch goes to its content view, not the swipe menu.
        tapRow(mine.findViewById(R.id.recycler_view), 0, R.id.smContentView);
        Activity album = next();
        // The played story was added to the new album.
        assertTrue(rows(album), rows(album).contains("小熊过河"));
        // its story's 下载 under a finger, on mobile data, first asks whether to spend it (取消 by a finger)
        View download = ((RecyclerView) album.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.iv_state);
        StartApp.assertWordOn(download, "下载");
        // On connected mobile data, a download asks first.
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        StartApp.touch(album, download);
        StartApp.settle(300);
        AlertDialog spend = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(spend.isShowing() && "当前为非wifi网络，继续下载将消耗流量".contentEquals(Shadows.shadowOf(spend).getMessage()));
        // The negative button, 取消, closes the question without downloading.
        StartApp.tapInItsWindow(spend.getButton(AlertDialog.BUTTON_NEGATIVE));
        StartApp.settle(300);
        assertFalse(spend.isShowing());
        // Tapping the album's title opens the naming screen again, now to rename.
        tap(album, R.id.bar_title);
        Intent rename = StartApp.nextStarted(app);
        edit = StartApp.open(rename);
        type(edit, R.id.et_album_name, "午后听");
        tap(edit, R.id.bar_right);
        // The result is delivered by hand again, now to the album screen, which shows the new
        // title; the server's own-album list has it too.
        Shadows.shadowOf(album).receiveResult(rename, Shadows.shadowOf(edit).getResultCode(), Shadows.shadowOf(edit).getResultIntent());
        StartApp.settle(1500);
        assertEquals("午后听", text(album, R.id.bar_title));
        assertTrue(held("/userservice/ablum/custom/list", "1002").contains("午后听"));

        // from the mine tab's 我的专辑, a finger on the swiped row's 删除 asks first and opens nothing
        RecyclerView grid = main.findViewById(R.id.rv_first);
        // The first grid entry is 我的专辑.
        TextView albums = grid.getChildAt(0).findViewById(R.id.tv);
        assertEquals("我的专辑", albums.getText().toString());
        Thread.sleep(550);
        StartApp.touch(grid, albums);
        mine = next();
        StartApp.assertPlayingWordInTheBar(mine);
        View row = ((RecyclerView) mine.findViewById(R.id.recycler_view)).getChildAt(0);
        swipe(mine, row);
        touch(mine, row.findViewById(R.id.tv_delete));
        // The touch on 删除 starts nothing; a confirm dialog comes first.
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        Dialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        // Confirming removes the album from the list and from the server.
        StartApp.tapInItsWindow(confirm.findViewById(R.id.btn_p));
        StartApp.settle(1500);
        assertFalse(rows(mine).contains("午后听"));
        assertFalse(held("/userservice/ablum/custom/list", "1002").contains("午后听"));
    }

    @Test
    public void aSignedOutDownloadInTheSmallKnowledgeColumnAsksForALogInByPhone() throws Exception {
        // Column 7, 小知识, opened as a new task from the application context.
        XiaozhishiMoreListActivity.startActivityByNewTask(app, 7, "小知识", true);
        Activity column = next();
        RecyclerView rows = column.findViewById(R.id.recycler_view);
        View download = null;
        // Walks the rows until it finds one whose download button is shown.
        for (int i = 0; download == null || !download.isShown(); i++) {
            download = rows.getChildAt(i).findViewById(R.id.iv_state);
        }
        // Signed out, the download opens the log-in chooser.
        StartApp.touch(rows, download);
        Activity choose = next();
        // the chooser in its window: its title bar on top, the log-in buttons under it
        int[] title = new int[2];
        choose.findViewById(R.id.bar_title).getLocationInWindow(title);
        int[] phone = new int[2];
        choose.findViewById(R.id.btn_moblie_login).getLocationInWindow(phone);
        // The title at y 0, the top of the window, and the phone button below it.
        assertTrue(title[1] == 0 && phone[1] > title[1]);
        Thread.sleep(550);
        StartApp.touch(choose, choose.findViewById(R.id.btn_moblie_login));
        StartApp.settle(500);
        // Choosing phone log-in finishes the chooser and opens the phone form, where MOBILE signs
        // in as 1002.
        assertTrue(choose.isFinishing());
        logIn(next(), MOBILE);
        assertTrue(LoginController.isLogined());
        assertEquals("1002", LoginController.getMasterUserId());
    }
}
