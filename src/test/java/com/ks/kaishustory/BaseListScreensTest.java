/*
 * Opens real list screens the way the app does, by start call or route, lets them settle, and
 * compares what they show with answers taken straight from the server's route handlers, so
 * expected values follow the seed data. The server and app come from AppTest. Network loss is
 * faked by clearing the shadow ConnectivityManager's active network, and is restored with the info
 * saved on the first switch. rows drives paging by laying the list out tall and gathering its
 * visible text, with each entry ending in '|'.
 */
package com.ks.kaishustory;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.apiserver.ApiStore;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.HomeNavItem;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.homepage.ui.activity.SearchActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.ui.activity.TagStoryListActivity;
import com.ks.kaishustory.pages.list.XiaozhishiMoreListActivity;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The list bases through real screens, each opened by its own start call or route, against the server
 * replacement: rows, refresh, load-more to the end, the empty state and the network error view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BaseListScreensTest extends AppTest {

    /**
     * A bare started Activity, used as the context for start calls that take one.
     */
    private Activity host;
    /**
     * The active network before any switch, saved on the first call to network so that later calls
     * can restore it.
     */
    private NetworkInfo connected;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Opens the next screen StartApp recorded as started for app and lets it settle for 1500 ms,
     * so the first page has arrived before the caller checks it.
     */
    private static Activity started(Application app) throws Exception {
        Activity screen = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        return screen;
    }

    /** Lays the list out tall enough for every row (a load-more row that shows asks for the next page), and gives its text. */
    private static String rows(Activity screen) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Two passes at 720 by 40000 px. After the first, any load-more row now on screen can
        // fetch its page during the 1000 ms settle, and the second pass lays out the rows that
        // page added. Each call therefore gives one such chance to load.
        for (int i = 0; i < 2; i++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 40000);
            if (i == 0) {
                StartApp.settle(1000);
            }
        }
        StringBuilder out = new StringBuilder();
        collect(list, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Views that are not VISIBLE are skipped along with their whole subtree, so hidden footers
        // and empty views add no text. Every visible TextView, edit fields included, adds its text
        // followed by '|'.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Takes key, value pairs and calls the route's handler directly rather than over HTTP, so
     * expected values come from the same store the screen reads. An odd number of params throws on
     * the missing value, and a non-String key fails the cast.
     */
    private static JSONObject ask(String path, Object... params) {
        JSONObject p = new JSONObject();
        for (int i = 0; i < params.length; i += 2) {
            p.put((String) params[i], params[i + 1]);
        }
        return (JSONObject) server.store().route(path).handle(new ApiStore.Req(p, null, null));
    }

    private static List<JSONObject> names(JSONObject page) {
        // Returns the whole entries of the page's list, not just their names.
        return page.getJSONArray("list").toJavaList(JSONObject.class);
    }

    private void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The info is captured on the first call whichever way that call switches, so the first
        // call must come while the default network is still active.
        if (connected == null) {
            connected = cm.getActiveNetworkInfo();
        }
        Shadows.shadowOf(cm).setActiveNetworkInfo(on ? connected : null);
    }

    private static BaseQuickAdapter adapter(Activity screen) {
        return (BaseQuickAdapter) ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter();
    }

    @Test
    public void twinklingListLoadsPagesToTheEndAndRefreshesPageOne() throws Exception {
        HomeNavItem nav = new HomeNavItem();
        nav.name = "最新故事";
        nav.navid = "100002";
        KsRouterHelper.latestAblum(nav);
        Activity screen = started(app);
        // Page 1 of size 10 gives total_count, and the screen's first load must match that page
        // size.
        JSONObject first = ask("/storyservice/story/list/newest", "page_no", 1, "page_size", 10);
        int total = first.getIntValue("total_count");
        assertEquals(10, adapter(screen).getData().size());
        String shown = rows(screen);
        assertTrue(shown, shown.startsWith(names(first).get(0).getString("storyname") + "|"));

        // Six more layout rounds fetch the remaining pages, which reaches total_count only if the
        // seed list fits in the pages those rounds can load.
        for (int i = 0; i < 6; i++) {
            rows(screen);
        }
        assertEquals(total, adapter(screen).getData().size());
        // (total + 9) / 10 rounds up to the last page number: with a total of 23 it is 32 / 10 =
        // 3.
        JSONObject last = ask("/storyservice/story/list/newest", "page_no", (total + 9) / 10, "page_size", 10);
        shown = rows(screen);
        assertTrue(shown, shown.contains(names(last).get(names(last).size() - 1).getString("storyname") + "|"));
        // At the end the footer shows its no-more text, and a further layout adds no rows, so the
        // count stays at total.
        assertTrue(shown, shown.endsWith("没有更多了|"));
        assertEquals(total, adapter(screen).getData().size());

        ((TwinklingRefreshLayout) screen.findViewById(R.id.swipe_refresh_widget)).startRefresh();
        // The refresh goes back to page one, leaving only its 10 rows.
        StartApp.settle(1500);
        assertEquals(10, adapter(screen).getData().size());
    }

    @Test
    public void twinklingListShowsTheNetworkErrorAndRetries() throws Exception {
        // Offline before the screen opens, so its first load fails and the retry view is placed
        // inside the list. Restoring the network and clicking retry then loads page one.
        network(false);
        HomeNavItem nav = new HomeNavItem();
        nav.name = "最新故事";
        KsRouterHelper.latestAblum(nav);
        Activity screen = started(app);
        rows(screen);
        View retry = screen.findViewById(R.id.recycler_view).findViewById(R.id.tv_net_retry);
        assertNotNull(retry);
        network(true);
        retry.performClick();
        StartApp.settle(1500);
        assertEquals(10, adapter(screen).getData().size());
    }

    @Test
    public void swipeRefreshListFailsAnOfflineLoadMoreAndRetriesIt() throws Exception {
        XiaozhishiMoreListActivity.startActivityByNewTask(app, 7, "小知识", true);
        Activity screen = started(app);
        // Switched off only after the first page has arrived, so the next page requested through
        // rows fails and the footer shows its failure text. The click goes to the fail view's
        // parent, and the retried load then reaches the end.
        network(false);
        String shown = rows(screen);
        assertTrue(shown, shown.endsWith("加载失败，点击重试|"));
        network(true);
        ((View) screen.findViewById(R.id.bases_load_more_fail_view).getParent()).performClick();
        shown = rows(screen);
        assertTrue(shown, shown.endsWith("没有更多了|"));
    }

    @Test
    public void tagListShowsAlbumsAndStoriesAndAnEmptyTagShowsTheEmptyState() throws Exception {
        TagStoryListActivity.startActivity(host, new TagBean("1", "童话"));
        Activity screen = started(app);
        // The tag search result holds separate album and story lists, and the screen must show the
        // first entry of each.
        JSONObject found = ask("/tagservice/search", "tagid", 1, "page_no", 1, "page_size", 10).getJSONObject("result");
        String shown = rows(screen);
        assertTrue(shown, shown.contains(found.getJSONObject("albumlist").getJSONArray("list").getJSONObject(0).getJSONObject("ablum").getString("ablumname")));
        assertTrue(shown, shown.contains(names(found.getJSONObject("storylist")).get(0).getString("storyname")));

        // A tag id outside the seed data gives the empty state with its text.
        TagStoryListActivity.startActivity(host, new TagBean("99", "没有的标签"));
        screen = started(app);
        rows(screen);
        TextView empty = screen.findViewById(R.id.tv_empty);
        assertEquals("还没有相关的专辑哦~", empty.getText().toString());
    }

    @Test
    public void swipeRefreshAlbumListShowsTheAlbumsStories() throws Exception {
        AblumBean album = new AblumBean();
        album.setAblumid(1);
        album.setAblumname("森林里的小动物");
        SystemAblumListActivity.startActivity(host, album);
        Activity screen = started(app);
        // The album detail's list gives the expected rows: the screen holds exactly as many, each
        // story name is shown, and the title bar's audio icon is visible.
        List<JSONObject> stories = names(ask("/ablumservice/detail", "ablumid", 1));
        assertEquals(stories.size(), adapter(screen).getData().size());
        String shown = rows(screen);
        for (JSONObject story : stories) {
            assertTrue(shown, shown.contains(story.getString("storyname")));
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.title_audio_state_iv).getVisibility());
    }

    @Test
    public void audioColumnListShowsSpecialsAndThePlayIcon() throws Exception {
        KsRouterHelper.allSpecial();
        Activity screen = started(app);
        String shown = rows(screen);
        for (JSONObject special : names(ask("/special/listByPage", "page_no", 1, "page_size", 10))) {
            assertTrue(shown, shown.contains(special.getJSONObject("special").getString("name")));
        }
        ImageView icon = screen.findViewById(R.id.title_audio_state_iv);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // The icon must have been created from this drawable resource, not merely be visible.
        assertEquals(R.drawable.ic_equalizer1_red_36dp, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void fragmentListShowsTheFoundStories() throws Exception {
        SearchActivity.startActivity(host, "小熊", 0);
        Activity screen = started(app);
        ((EditText) screen.findViewById(R.id.et_content)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StartApp.settle(1500);
        JSONObject found = ask("/storysearch/search/v2", "keyword", "小熊", "page_no", 1, "page_size", 10);
        String shown = rows(screen);
        assertTrue(shown, shown.contains(names(found.getJSONObject("storylist")).get(0).getString("storyname")));
    }

    @Test
    public void gridFragmentShowsTheEmptyStateWhenNothingIsBought() throws Exception {
        // Seed user 1002 is signed in as the log-in screens would do. The bought list opened with
        // "0" is then expected to be empty.
        signIn("1002");
        KsRouterHelper.myBuyed("0");
        Activity screen = started(app);
        rows(screen);
        TextView empty = screen.findViewById(R.id.recycler_view).findViewById(R.id.tv_empty);
        assertEquals("还没有相关的订单哦~", empty.getText().toString());
    }
}
