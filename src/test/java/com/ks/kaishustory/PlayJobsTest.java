package com.ks.kaishustory;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.ReviewUtils;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The story player's jobs through the real screens against the server replacement: an album's story
 * tapped plays in the player, the story's comments listed and one added, a story downloaded and listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayJobsTest extends AppTest {

    private Activity host;

    @Before
    public void setUp() {
        signIn("1002");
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

    private static List<String> commentsListed(Activity screen) {
        List<String> texts = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter) ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter()).getData()) {
            texts.add(((Comment) item).comment);
        }
        return texts;
    }

    @Test
    public void aStoryTappedInItsAlbumPlaysInThePlayerWithItsNameAndProgress() throws Exception {
        tapFirstStory(R.id.seed_name);
        Activity player = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(3000);
        assertEquals("小熊过河", PlayingControlHelper.getPlayingStory().getStoryname());
        assertEquals(3, MusicServiceUtil.getCurrentPlayState());
        assertEquals("小熊过河", ((TextView) player.findViewById(R.id.playing_story_name)).getText().toString());
        assertEquals("01:00", ((TextView) player.findViewById(R.id.tv_endtime)).getText().toString());
        assertNotEquals("00:00", ((TextView) player.findViewById(R.id.tv_currenttime)).getText().toString());
    }

    @Test
    public void thePlayersCommentsListTheServersCommentsAndOneAdded() throws Exception {
        tapFirstStory(R.id.seed_name);
        Activity player = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1000);
        player.findViewById(R.id.playing_comment_view).performClick();
        Activity comments = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        assertTrue(commentsListed(comments).contains("孩子很喜欢"));
        ((EditText) comments.findViewById(R.id.editview)).setText("听了三遍");
        comments.findViewById(R.id.comment_send_tv).performClick();
        StartApp.settle(1500);
        assertTrue(StartApp.text(comments), StartApp.text(comments).contains("听了三遍"));
        assertTrue(commentsListed(comments).contains("孩子很喜欢"));
    }

    @Test
    public void aStoryRowsCommentLinkOpensTheCommentListByItsRoute() throws Exception {
        StoryBean story = new StoryBean();
        story.setStoryid(1);
        story.setStoryname("小熊过河");
        ReviewUtils.Jump2List(host, story);
        Activity comments = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        assertTrue(commentsListed(comments).contains("孩子很喜欢"));
    }

    @Test
    public void aStoryDownloadedFromItsAlbumLeavesItsFileAndShowsInTheDownloads() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        tapFirstStory(R.id.iv_state);
        AliyunKsDownManager downloads = AliyunKsDownManager.getInstance();
        for (int i = 0; i < 50 && !downloads.isFinishRRR("1@1", null); i++) {
            StartApp.settle(200);
        }
        StoryBean story = downloads.getItem("1@1");
        assertTrue(downloads.isFinishRRR("1@1", null));
        assertTrue(story.getPath(), new File(story.getPath()).length() > 0);
        KsRouterHelper.myDowload(0, 0);
        Activity screen = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        assertTrue(StartApp.text(screen), StartApp.text(screen).contains("小熊过河"));
    }
}
