package com.ks.kaishustory;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.JobIntentService;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.login.ui.activity.LoginByPhoneActivity;
import com.ks.kaishustory.minepage.ui.activity.MyAblumListActivity;
import com.ks.kaishustory.minepage.ui.activity.MyCollectionActivity;
import com.ks.kaishustory.minepage.ui.activity.MyLatestPlayActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.ui.activity.MainTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.lang.reflect.Method;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The user's own jobs: log-in by phone code, favourites, listening history and own albums, each
 * against the API server replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = UserJobsTest.RunJobs.class)
public class UserJobsTest extends AppTest {

    private static final String MOBILE = "13800000002";

    /** What Android does and Robolectric doesn't: work enqueued for a JobIntentService is run. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class RunJobs extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        @Implementation
        public int enqueue(JobInfo job, JobWorkItem work) {
            try {
                Object service = Robolectric.buildService(Class.forName(job.getService().getClassName())
                        .asSubclass(JobIntentService.class)).create().get();
                Method handle = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, work.getIntent());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return JobScheduler.RESULT_SUCCESS;
        }
    }

    @Before
    public void signedOut() {
        LoginController.setLogined(null, false);
    }

    private Activity open(Class<? extends Activity> screen) throws Exception {
        Activity activity = StartApp.open(new Intent(app, screen));
        StartApp.settle(2000);
        return activity;
    }

    /** The rows of the screen's (first) list, as JSON. */
    private static String rows(Activity screen) {
        return JSON.toJSONString(((BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter()).getData());
    }

    @Test
    public void phoneLoginSignsInWithTheSentCodeOnly() throws Exception {
        Activity login = open(LoginByPhoneActivity.class);
        ((EditText) login.findViewById(R.id.et_login_mobile)).setText(MOBILE);
        login.findViewById(R.id.tv_validate_code).performClick();
        StartApp.settle(3000);
        String code = server.store().sentCode(MOBILE);
        assertNotNull(code);

        EditText codeField = login.findViewById(R.id.et_validate_code);
        codeField.setText(code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.tv_login).performClick();
        StartApp.settle(3000);
        assertFalse(LoginController.isLogined());

        codeField.setText(code);
        login.findViewById(R.id.tv_login).performClick();
        StartApp.settle(3000);
        assertTrue(LoginController.isLogined());
        assertEquals("1002", LoginController.getMasterUserId());

        MainTabActivity main = (MainTabActivity) open(MainTabActivity.class);
        main.selectTab(4);
        StartApp.settle(2000);
        assertTrue(StartApp.text(main), StartApp.text(main).contains("小红爸爸"));
    }

    @Test
    public void favouriteStoryIsListedUntilRemoved() throws Exception {
        signIn("1002");
        HttpRequestHelper.favoriteStory(2, new StringCallbackRequestCall<Object>() {
        });
        StartApp.settle(1000);
        String listed = rows(open(MyCollectionActivity.class));
        assertTrue(listed, listed.contains("兔子的胡萝卜"));

        HttpRequestHelper.favoriteStoryCancel(2, new StringCallbackRequestCall<Object>() {
        });
        StartApp.settle(1000);
        assertFalse(rows(open(MyCollectionActivity.class)).contains("兔子的胡萝卜"));
    }

    @Test
    public void storyPlayedFromThePlayBarShowsInHistory() throws Exception {
        StoryBean story = new StoryBean();
        story.setStoryid(3);
        story.setStoryname("会飞的松鼠");
        PlayingControlHelper.setPlayingList(Collections.singletonList(story), 0, null, null);
        Activity history = open(MyLatestPlayActivity.class);
        assertFalse(rows(history).contains("会飞的松鼠"));
        ViewGroup content = history.findViewById(android.R.id.content);
        content.getChildAt(content.getChildCount() - 1).findViewById(R.id.playcontrol_view).performClick();
        StartApp.settle(1000);
        String listed = rows(open(MyLatestPlayActivity.class));
        assertTrue(listed, listed.contains("会飞的松鼠"));
    }

    @Test
    public void newOwnAlbumGetsTheStoryAndIsListed() throws Exception {
        signIn("1002");
        Intent adding = new Intent(app, MyAblumListActivity.class).putExtra("type", "add").putExtra("clickStoryId", 4);
        Activity list = StartApp.open(adding);
        StartApp.settle(2000);
        list.findViewById(R.id.view_add_v).performClick();
        Intent create = StartApp.nextStarted(app);
        Activity edit = StartApp.open(create);
        ((EditText) edit.findViewById(R.id.et_album_name)).setText("睡前听");
        edit.findViewById(R.id.bar_right).performClick();
        StartApp.settle(3000);
        Shadows.shadowOf(list).receiveResult(create, Shadows.shadowOf(edit).getResultCode(), Shadows.shadowOf(edit).getResultIntent());
        StartApp.settle(2000);

        Activity mine = open(MyAblumListActivity.class);
        assertTrue(rows(mine), rows(mine).contains("睡前听"));
        RecyclerView rows = mine.findViewById(R.id.recycler_view);
        View row = rows.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t, action, row.getX() + 10, row.getY() + 10, 0));
        }
        Activity album = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        assertTrue(rows(album), rows(album).contains("月亮船"));
    }
}
