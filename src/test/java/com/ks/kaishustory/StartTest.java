/*
 * These Robolectric tests drive the app from its launcher entry. Each test opens the launcher
 * intent, reads which activity that launch started next, and opens that activity in turn, tapping
 * views between the steps. A stored LOGIN_NUMBER of "1" marks a later launch, and tests that leave
 * it unset expect the guide. The offline cases clear the shadowed active network before launching.
 * The tab helper reaches the main screen and chooses a bottom-bar tab, and the tests then check
 * its text or the screen it started.
 */
package com.ks.kaishustory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.ViewGroup;

import com.ks.kaishustory.login.ui.activity.FillInUserInfoActivity;
import com.ks.kaishustory.pages.firstenter.FirstInstallGuideActivity;
import com.ks.kaishustory.pages.list.XiaozhishiMoreListActivity;
import com.ks.kaishustory.pages.shopping.ShoppingHomePageActivity;
import com.ks.kaishustory.ui.activity.FirstActivity;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.TokenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start: the launcher, the guide of a first launch, the main screen and its tabs, each with its
 * first page from the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends AppTest {

    /**
     * A MAIN intent in the LAUNCHER category, aimed explicitly at FirstActivity; link tests add
     * their URI to it with setData.
     */
    private Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, FirstActivity.class.getName());
    }

    /** A later launch's main screen, with the tab at this index chosen on its bottom bar. */
    private MainTabActivity tab(int index) throws Exception {
        // A stored "1" makes this launch a later one, so the next screen is the main screen and
        // the cast below holds.
        SPUtils.put("LOGIN_NUMBER", "1");
        StartApp.open(launcher());
        MainTabActivity main = (MainTabActivity) StartApp.open(StartApp.nextStarted(app));
        // The first settle lets the main screen load its first pages before a tab is chosen; the
        // second lets the chosen tab load its own.
        StartApp.settle(2000);
        main.selectTab(index);
        StartApp.settle(2000);
        return main;
    }

    @Test
    public void firstLaunchGoesThroughTheGuideAndTheFirstLogInStepsToTheStoryTab() throws Exception {
        StartApp.open(launcher());
        Intent guide = StartApp.nextStarted(app);
        // A launch with no stored launch count starts the guide, not the main screen.
        assertEquals(FirstInstallGuideActivity.class.getName(), guide.getComponent().getClassName());

        Activity screen = StartApp.open(guide);
        StartApp.settle(1500);
        StartApp.touch(screen, screen.findViewById(R.id.iftv_look_around));
        // the new user's steps: a sex, a birthday and "next", then "skip" on the log-in page
        screen = StartApp.open(StartApp.nextStarted(app));
        assertEquals(FillInUserInfoActivity.class, screen.getClass());
        // Pauses between taps so that each is taken as a separate one.
        Thread.sleep(600);
        StartApp.touch(screen, screen.findViewById(R.id.iv_girl));
        StartApp.settle(1500);
        // Moves the birthday by dragging the curved wheel's first child 60 along.
        StartApp.drag(((ViewGroup) screen.findViewById(R.id.wdp_wheel_curved)).getChildAt(0), 60);
        Thread.sleep(600);
        StartApp.touch(screen, screen.findViewById(R.id.tv_open_kaishu_story));
        screen = StartApp.open(StartApp.nextStarted(app));
        Thread.sleep(600);
        StartApp.touch(screen, screen.findViewById(R.id.bar_right));
        Intent main = StartApp.nextStarted(app);
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        screen = StartApp.open(main);
        StartApp.settle(3000);
        // The assertion message holds the whole screen text, so a failure shows what was on screen
        // instead.
        assertTrue(StartApp.text(screen), StartApp.text(screen).contains("森林里的小动物"));
    }

    @Test
    public void anOfflineFirstLaunchStillGoesOnToTheGuide() throws Exception {
        offline();
        StartApp.open(launcher());
        assertEquals(FirstInstallGuideActivity.class.getName(), StartApp.nextStarted(app).getComponent().getClassName());
    }

    @Test
    public void anOfflinePlayerLinkGoesOnToTheMainScreen() throws Exception {
        // A stored token with no network: the player link still ends on the main screen.
        TokenUtil.putToken("t");
        offline();
        StartApp.open(launcher().setData(Uri.parse("kaishustory://player?id=1")));
        assertEquals(MainTabActivity.class.getName(), StartApp.nextStarted(app).getComponent().getClassName());
    }

    private void offline() {
        // A null active network info makes the shadowed connectivity manager report no connection
        // at all.
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void aParentsKnowledgeLinkOpensItsColumnNotTheMainScreen() throws Exception {
        SPUtils.put("LOGIN_NUMBER", "1");
        // A knowledge link carries its id and title, and it starts the column's list directly.
        StartApp.open(launcher().setData(Uri.parse("kaishustory://mmwkKnowledgePage?id=1&title=亲子小知识")));
        assertEquals(XiaozhishiMoreListActivity.class.getName(), StartApp.nextStarted(app).getComponent().getClassName());
    }

    @Test
    public void laterLaunchGoesStraightToTheMainScreen() throws Exception {
        SPUtils.put("LOGIN_NUMBER", "1");
        StartApp.open(launcher());
        assertEquals(MainTabActivity.class.getName(), StartApp.nextStarted(app).getComponent().getClassName());
        // The launch raises the stored count from "1" to "2".
        assertEquals("2", SPUtils.get("LOGIN_NUMBER", ""));
    }

    @Test
    public void courseTabShowsTheCourseLayouts() throws Exception {
        assertTrue(StartApp.text(tab(1)).contains("热门课程"));
    }

    @Test
    public void mineTabShowsTheSignedInUser() throws Exception {
        // Signs in before the launch so that the mine tab loads user 1001's profile.
        signIn("1001");
        String shown = StartApp.text(tab(4));
        assertTrue(shown, shown.contains("小明妈妈"));
    }

    @Test
    public void shopTabOpensTheShop() throws Exception {
        tab(3);
        // Choosing tab 3 starts the shop as a separate activity, read after tab() returns.
        assertEquals(ShoppingHomePageActivity.class.getName(), StartApp.nextStarted(app).getComponent().getClassName());
    }
}
