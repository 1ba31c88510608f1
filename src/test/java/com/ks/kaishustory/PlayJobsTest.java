package com.ks.kaishustory;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ks.apiserver.ApiServer;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.network.shopping.net.KsShoppingApiManager;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The story player's jobs through the real screens against the server replacement: an album's story
 * tapped plays in the player, the story's comments listed and one added, a story downloaded and listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayJobsTest {

    private static ApiServer server;
    private Application app;
    private Activity host;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StartApp.hostServices(app);
        KsApiManager.getInstance().initRetrofit();
        KsShoppingApiManager.getInstance().initRetrofit();
        MasterUser user = new MasterUser();
        user.userid = "1002";
        LoginController.setLogined(user, true);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens album 1 and taps the given view in the row of its first story. */
    private Activity tapFirstStory(int childId) throws Exception {
        AblumBean album = new AblumBean();
        album.setAblumid(1);
        album.setAblumname("森林里的小动物");
        SystemAblumListActivity.startActivity(host, album);
        Activity screen = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        View child = list.getChildAt(0).findViewById(childId);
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
        return screen;
    }

    @Test
    public void aStoryTappedInItsAlbumPlaysInThePlayer() throws Exception {
        tapFirstStory(R.id.seed_name);
        Activity player = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(3000);
        assertEquals("小熊过河", PlayingControlHelper.getPlayingStory().getStoryname());
        System.out.println("DBG " + StartApp.text(player) + ((TextView) player.findViewById(R.id.tv_currenttime)).getText() + "/" + ((TextView) player.findViewById(R.id.tv_endtime)).getText());
        assertEquals("小熊过河", ((TextView) player.findViewById(R.id.playing_story_name)).getText().toString());
    }
}
