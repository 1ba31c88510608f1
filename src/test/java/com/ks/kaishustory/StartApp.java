package com.ks.kaishustory;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks.apiserver.ApiServer;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorService;
import com.ks.kaishustory.edenpage.service.MainService;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.network.shopping.net.KsShoppingApiManager;
import com.ks.kaishustory.storyaudioservice.MusicService;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start command (README): the API server replacement starts, Robolectric creates the app from
 * its manifest's Application, then the manifest's launcher activity is started; what the screen
 * shows is printed and saved under target/screenshots. Not a test: surefire runs it only when named
 * with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @BeforeClass
    public static void server() throws Exception {
        System.out.println("API server replacement: " + ApiServer.start().url());
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        hostServices(app);
        KsApiManager.getInstance().initRetrofit();
        KsShoppingApiManager.getInstance().initRetrofit();
        System.out.println("Application: " + app.getClass().getName());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        if (found.isEmpty()) {
            System.out.println("The manifest names no launcher activity yet.");
            return;
        }
        String name = found.get(0).activityInfo.name;
        System.out.println("Launcher: " + name);
        Intent start = new Intent(launcher).setClassName(app, name);
        System.out.println("First launch:");
        Activity main = toMainScreen(app, start, "1-");
        show(main, "1-");
        for (int tab : new int[]{1, 4}) {
            ((MainTabActivity) main).selectTab(tab);
            settle(2000);
            show(main, "tab" + tab + "-");
        }
        ((MainTabActivity) main).selectTab(3);
        Intent shop = nextStarted(app);
        if (shop != null) {
            show(open(shop), "tab3-");
            // the shop's own home tab is a React Native page, which runs no JavaScript here: its category tab shows the goods
            KsRouterHelper.shoppingHomePage(1);
            Intent category = nextStarted(app);
            if (category != null) {
                Activity categoryScreen = open(category);
                settle(2000);
                show(categoryScreen, "tab3-category-");
            }
        }
        System.out.println("Later launch:");
        show(toMainScreen(app, start, "2-"), "2-");
    }

    /** A new user's taps: "look around" on the guide; a sex, then "next" on the birthday, in the first-log-in steps; "skip" on the log-in page. */
    private static final int[] NEW_USER_TAPS = {R.id.iftv_look_around, R.id.iv_girl, R.id.tv_open_kaishu_story, R.id.bar_right};

    /** Starts the launcher and follows the screens it opens, tapping as a new user does, up to the main screen. */
    static Activity toMainScreen(Application app, Intent launcher, String prefix) throws Exception {
        Activity screen = open(launcher);
        java.util.Set<Integer> tapped = new java.util.HashSet<>();
        for (int step = 0; step < 6 && !(screen instanceof MainTabActivity); step++) {
            Intent next = nextStarted(app);
            show(screen, prefix);
            for (int i = 0; next == null && i < NEW_USER_TAPS.length; i++) {
                View wheel = screen.getWindow().getDecorView().findViewById(R.id.wdp_wheel_curved);
                if (NEW_USER_TAPS[i] == R.id.tv_open_kaishu_story && wheel != null && tapped.add(R.id.wdp_wheel_curved)) {
                    System.out.println("Birthday: the year wheel drawn down");
                    drag(((ViewGroup) wheel).getChildAt(0), 60);
                }
                View view = screen.getWindow().getDecorView().findViewById(NEW_USER_TAPS[i]);
                if (view != null && view.getVisibility() == View.VISIBLE && tapped.add(NEW_USER_TAPS[i])) {
                    System.out.println("Tap: " + app.getResources().getResourceEntryName(NEW_USER_TAPS[i]));
                    Thread.sleep(600);
                    touch(screen, view);
                    settle(1500);
                    next = Shadows.shadowOf(app).getNextStartedActivity();
                    if (next == null) {
                        show(screen, prefix);
                    }
                }
            }
            if (next == null) {
                break;
            }
            screen = open(next);
        }
        settle(3000);
        View agree = screen.getWindow().getDecorView().findViewById(R.id.tv_dialog_continue);
        if (agree != null && agree.isShown()) {
            show(screen, prefix + "privacy-");
            System.out.println("Privacy dialog: agree");
            agree.performClick();
            settle(1000);
        }
        View closeAd = screen.getWindow().getDecorView().findViewById(R.id.iv_home_adver_close);
        if (closeAd != null && closeAd.isShown()) {
            show(screen, prefix + "ad-");
            System.out.println("Popup advertisement: close");
            closeAd.performClick();
            settle(1000);
        }
        return screen;
    }

    static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** Lets the app's clock run (up to 10 s) until it starts another activity; null when it starts none. */
    static Intent nextStarted(Application app) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Intent next = Shadows.shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return null;
    }

    /** Runs the main looper while the server answers and images load. */
    static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** Lets the app run (up to 50 s of its clock) until the condition holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            settle(200);
        }
    }

    /** A finger drawn down (dy > 0) or up a wheel. */
    static void drag(View wheel, int dy) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
        settle(500);
    }

    /** A finger's tap on this view of a list's row, which the list's touch listeners see. */
    static void touch(RecyclerView list, View child) {
        Rect inList = new Rect(0, 0, child.getWidth(), child.getHeight());
        list.offsetDescendantRectToMyCoords(child, inList);
        Rect global = new Rect();
        child.getGlobalVisibleRect(global);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now + 50 * action, action, global.centerX(), global.centerY(), 0);
            event.setLocation(inList.centerX(), inList.centerY());
            list.dispatchTouchEvent(event);
        }
    }

    /** A tap in the middle of the view where it is laid out, as the finger gives it to the screen. */
    static void touch(Activity screen, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = screen.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2, 0));
    }

    /** A finger's tap on a view of a window of its own (a popup menu, a dialog). */
    static void tapInItsWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2, 0));
    }

    /** Taps the view showing this text. */
    static boolean tapText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tapText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** What Android does and Robolectric doesn't: a bound service of the manifest answers with its binder. */
    static void hostServices(Application app) {
        bind(app, MusicService.class);
        bind(app, FileDownloadService.SeparateProcessService.class);
        bind(app, FileDownloadService.SharedMainProcessService.class);
        bind(app, AnalysisBehaviorService.class);
        // the game page binds its service by the service's action
        bind(app, MainService.class, new Intent("android.intent.action.AIDLService").setPackage(app.getPackageName()).setClass(app, MainService.class));
    }

    /** The bound services, held as Android holds a bound service (a binder may hold its service weakly). */
    private static final List<Service> BOUND = new java.util.ArrayList<>();

    private static void bind(Application app, Class<? extends Service> service) {
        bind(app, service, new Intent(app, service));
    }

    /** Each service answers the intents equal to the one it is bound with (Robolectric's default answer is one for all). */
    private static void bind(Application app, Class<? extends Service> service, Intent intent) {
        Service created = Robolectric.buildService(service, intent).create().get();
        BOUND.add(created);
        IBinder binder = created.onBind(intent);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, service), binder);
    }

    static void show(Activity activity, String prefix) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen " + activity.getClass().getSimpleName() + " shows:" + text(activity));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(dir, prefix + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getPath());
    }

    /** The texts the screen shows, one a line. */
    /** The first web view under this view. */
    static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first text view shown with these words (a row's name comes before its subtitle). */
    static View shown(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list in this view whose adapter is of the given class. */
    static RecyclerView listOf(View view, Class<?> adapter) {
        if (view instanceof RecyclerView && adapter.isInstance(((RecyclerView) view).getAdapter())) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = listOf(((ViewGroup) view).getChildAt(i), adapter);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String text(Activity activity) {
        StringBuilder text = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text);
            }
        }
    }

    /** The screen laid out in its window (720x1280): its title bar's 正在播放 stands once, whole (one line, a full em a character) at the right of 返回's row. */
    static void assertPlayingWordInTheBar(Activity screen) {
        View root = atWindowSize(screen);
        assertEquals(screen.getClass().getSimpleName() + ": 正在播放 shown", 1, count(root, "正在播放"));
        TextView word = (TextView) shown(root, "正在播放");
        int[] at = new int[2];
        word.getLocationInWindow(at);
        int[] back = new int[2];
        View backView = screen.findViewById(R.id.iv_back);
        backView.getLocationInWindow(back);
        String where = screen.getClass().getSimpleName() + ": 正在播放 at " + at[0] + "," + at[1] + " " + word.getWidth() + "x" + word.getHeight() + ", 返回 at y " + back[1];
        assertTrue(where, word.getLayout().getLineCount() == 1 && word.getLayout().getEllipsisCount(0) == 0
                && word.getText().length() * word.getTextSize() <= word.getWidth());
        assertTrue(where, at[0] > 360 && at[1] + word.getHeight() / 2 > back[1] && at[1] + word.getHeight() / 2 < back[1] + backView.getHeight());
    }

    /** The screen laid out in its window (720x1280): its list stands right under the title bar, no row between them. */
    static void assertListUnderTheBar(Activity screen) {
        assertUnderTheBar(screen, screen.findViewById(R.id.recycler_view));
    }

    /** The screen laid out in its window (720x1280): this content stands right under the title bar, no row between them. */
    static void assertUnderTheBar(Activity screen, View content) {
        atWindowSize(screen);
        View back = screen.findViewById(R.id.iv_back);
        int[] backAt = new int[2];
        int[] contentAt = new int[2];
        back.getLocationInWindow(backAt);
        content.getLocationInWindow(contentAt);
        assertTrue(screen.getClass().getSimpleName() + ": content at y " + contentAt[1] + ", 返回 ends at y " + (backAt[1] + back.getHeight()),
                Math.abs(contentAt[1] - backAt[1] - back.getHeight()) <= 2);
    }

    /** The screen laid out in its window (720x1280): its title stands at the right of 返回, in its row. */
    static void assertTitleInTheBar(Activity screen, String title) {
        View root = atWindowSize(screen);
        View back = screen.findViewById(R.id.iv_back);
        View shown = shown(root, title);
        int[] backAt = new int[2];
        int[] titleAt = new int[2];
        back.getLocationInWindow(backAt);
        shown.getLocationInWindow(titleAt);
        assertTrue(screen.getClass().getSimpleName() + ": " + title + " at " + titleAt[0] + "," + titleAt[1] + ", 返回 at y " + backAt[1],
                titleAt[0] >= backAt[0] + back.getWidth() && titleAt[1] + shown.getHeight() / 2 > backAt[1] && titleAt[1] + shown.getHeight() / 2 < backAt[1] + back.getHeight());
    }

    /** The screen laid out in its window (720x1280): the address form names each field, its area an entry with words to tap, and the confirm stands below the fields, in the window. */
    static void assertLabelledAddressForm(Activity screen) {
        View root = atWindowSize(screen);
        for (String label : new String[]{"收货人", "手机号码", "所在地区", "详细地址"}) {
            assertTrue(screen.getClass().getSimpleName() + ": " + label + " shown", shown(root, label) != null);
        }
        TextView area = screen.findViewById(R.id.tv_area);
        assertTrue(screen.getClass().getSimpleName() + ": the area's entry " + area.getHeight() + " px high",
                area.isShown() && area.getText().length() + area.getHint().length() > 0 && area.getHeight() >= 88);
        View street = screen.findViewById(R.id.et_address);
        View confirm = screen.findViewById(R.id.btn_make_sure);
        int[] streetAt = new int[2];
        int[] confirmAt = new int[2];
        street.getLocationInWindow(streetAt);
        confirm.getLocationInWindow(confirmAt);
        assertTrue(screen.getClass().getSimpleName() + ": 确定 at y " + confirmAt[1] + ", 详细地址 at y " + streetAt[1],
                confirmAt[1] >= streetAt[1] + street.getHeight() && confirmAt[1] + confirm.getHeight() <= 1280);
    }

    /** Laid out in its window (720x1280): these words stand whole (one line) on the control, its placeholder's word. */
    static void assertWordOn(View control, String word) {
        View root = control.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        int[] at = new int[2];
        control.getLocationInWindow(at);
        TextView shown = wordIn(root, word, new Rect(at[0], at[1], at[0] + control.getWidth(), at[1] + control.getHeight()));
        assertTrue(word + " on " + control + " at " + at[0] + "," + at[1], control.isShown() && shown != null
                && shown.getLayout().getLineCount() == 1 && shown.getLayout().getEllipsisCount(0) == 0);
    }

    private static TextView wordIn(View view, String word, Rect control) {
        if (view instanceof TextView && view.isShown() && word.contentEquals(((TextView) view).getText())) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            if (control.contains(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2)) {
                return (TextView) view;
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = wordIn(((ViewGroup) view).getChildAt(i), word, control);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** How many text views show these words. */
    private static int count(View view, String text) {
        int found = view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found += count(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    /** The screen laid out in its window (720x1280); its root. */
    static View atWindowSize(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return root;
    }

    /** Laid out in the window: the second view stands at the right of the first, beside it in its row. */
    static void assertBeside(View left, View right) {
        int[] l = new int[2];
        int[] r = new int[2];
        left.getLocationInWindow(l);
        right.getLocationInWindow(r);
        assertTrue(left + " at " + l[0] + "," + l[1] + ", " + right + " at " + r[0] + "," + r[1],
                l[0] + left.getWidth() <= r[0] && r[1] < l[1] + left.getHeight() && l[1] < r[1] + right.getHeight());
    }

    /** The screen laid out in its window (720x1280): the list's row of this name stands whole in it, its picture at the left of the name, its download state at the right. */
    static void assertListRow(Activity screen, String name) {
        View shown = shown(atWindowSize(screen), name);
        View row = shown;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertBeside(row.findViewById(R.id.seed_icon), shown);
        assertBeside(shown, row.findViewById(R.id.iv_state));
        int[] at = new int[2];
        row.getLocationInWindow(at);
        assertTrue(name + " row at y " + at[1] + ", " + row.getHeight() + " high", at[1] + row.getHeight() <= 1280);
    }
}
