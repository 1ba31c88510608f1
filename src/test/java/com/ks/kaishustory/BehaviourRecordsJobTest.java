/*
 * Drives the app under Robolectric from its main screen through a banner tap, the album that tap
 * opens, its play button and the player's next button. It then polls the server's request logs
 * until the page/event pairs of those three actions appear, and checks that none of them remain in
 * the local analysis-event table. find locates views in the laid-out window, and uploaded reads
 * what was sent.
 */
package com.ks.kaishustory;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.ui.activity.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Behaviour records made by use (a home banner tapped, its album opened and played, the next story) reach the
 * server's access logs through the records service's upload timer, and the uploaded ones leave the
 * database. The timer ticks every 30 s of real time, so this job takes a minute or two.
 */
@RunWith(RobolectricTestRunner.class)
public class BehaviourRecordsJobTest extends AppTest {

    /**
     * Depth-first, pre-order search: the view itself wins if it is of the type, otherwise the
     * first match among its children in child order; null when nothing matches, including for a
     * leaf view, since the loop's instanceof test stops it at once.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** "page/event" of each record the server was sent. */
    private Set<String> uploaded() {
        Set<String> events = new HashSet<>();
        for (JSONObject log : server.store().logs()) {
            if ("/appinitservice/accesslogs".equals(log.getString("path"))) {
                // a JSON array body, or (the older request) the form field "logs"
                JSONArray list = log.containsKey("list") ? log.getJSONArray("list") : JSON.parseArray(log.getString("logs"));
                for (Object event : list) {
                    // Each record becomes one key, so page "home" with event "banner" gives
                    // "home/banner"; the set folds records sent more than once into a single
                    // entry.
                    events.add(((JSONObject) event).getString("page") + "/" + ((JSONObject) event).getString("event"));
                }
            }
        }
        return events;
    }

    @Test
    public void recordsMadeByUseReachTheServerWithTheirEventsAndLeaveTheDatabase() throws Exception {
        // Every data source the player opens reports a 60000 ms duration and no preparation delay,
        // so playback starts without real media.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity main = StartApp.toMainScreen(app, new Intent(app, FirstActivity.class), "records-");
        View root = main.getWindow().getDecorView();
        // Measuring and laying out at 720x1280 gives the banner's list its child views, which the
        // next line needs in order to tap the first page.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        find(find(root, ConvenientBanner.class), RecyclerView.class).getChildAt(0).performClick();
        Activity album = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        album.findViewById(R.id.rl_play).performClick();
        Activity player = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        player.findViewById(R.id.play_next).performClick();
        StartApp.settle(500);

        List<String> used = Arrays.asList("home/banner", "album/show", "player/next");
        // At most 240 rounds of 500 ms, about 120 s, which spans several 30 s upload ticks; each
        // round idles the main looper so that posted work runs.
        for (int i = 0; i < 240 && !uploaded().containsAll(used); i++) {
            Thread.sleep(500);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(uploaded().toString(), uploaded().containsAll(used));
        // One more pause and idle lets the work that follows an upload finish before the database
        // is read.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        // Other records may remain; only the three used pairs must be gone.
        for (AnalysisEventItem kept : KSStoryDatabaseHelper.getInstance().getAllAnalysisEvent()) {
            assertFalse(used.contains(kept.page + "/" + kept.event));
        }
    }
}
