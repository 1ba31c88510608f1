package com.ks.kaishustory;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ks.kaishustory.adapter.ProdocutDetailListAdapter;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommentMsgItem;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyCouseDeatailData;
import com.ks.kaishustory.coursepage.ui.activity.AccomCourseDetailActivity;
import com.ks.kaishustory.coursepage.ui.activity.CampClockInActivity;
import com.ks.kaishustory.coursepage.ui.activity.CampDiscussActivity;
import com.ks.kaishustory.coursepage.ui.activity.MoreQinziCampListActivity;
import com.ks.kaishustory.coursepage.ui.activity.PersonalCourseActivity;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampDetailActivity;
import com.ks.kaishustory.event.CampCommentReplayEvent;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.ui.activity.FirstActivity;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.userinfocenter.event.LoginOrOutEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The course tab's further screens against the server replacement: a single-lesson course from the
 * tab opens its detail with its lesson, a tag's camps, a training camp's detail (its lessons once
 * bought), its clock-in list with its header, the discussion's header, a reply posted there, and a
 * clock-in author's course page with the camps joined.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CourseJobsTest extends AppTest {

    @Before
    public void setUp() {
        signIn("1001");
    }

    @Test
    public void aCourseFromTheCourseTabOpensItsDetail() throws Exception {
        SPUtils.put("LOGIN_NUMBER", "1");
        StartApp.open(new Intent(Intent.ACTION_MAIN).setClassName(app, FirstActivity.class.getName()));
        MainTabActivity main = (MainTabActivity) StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        main.selectTab(1);
        StartApp.settle(2000);
        View course = shown(main.getWindow().getDecorView(), "亲子阅读课");
        assertNotNull(StartApp.text(main), course);
        while (!(course.getParent() instanceof RecyclerView)) {
            course = (View) course.getParent();
        }
        course.performClick();
        Intent detail = StartApp.nextStarted(app);
        assertEquals(VipProductDetailActivity_N.class.getName(), detail.getComponent().getClassName());
        Activity screen = StartApp.open(detail);
        StartApp.settle(2000);
        String shown = laidOut(screen);
        assertTrue(shown, shown.contains("亲子阅读课") && shown.contains("微课"));
        // here the server answers before the lesson page is first laid out; a log-in there reloads the detail into it
        BusProvider.getInstance().post(new LoginOrOutEvent());
        StartApp.settle(2000);
        laidOut(screen);
        // the detail's pager is given no height here, so the lesson is read from its list's adapter
        ProdocutDetailListAdapter lessons = (ProdocutDetailListAdapter) list(screen.getWindow().getDecorView(), ProdocutDetailListAdapter.class);
        assertEquals("第1课 亲子阅读课", lessons.getAllData().get(0).getStoryname());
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
        assertTrue(shown, shown.contains("亲子阅读训练营"));
    }

    @Test
    public void anAccompanyingCourseShowsItsContent() throws Exception {
        KsRouterHelper.accomCourseDetail(28, -1, "", false);
        Activity screen = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        String shown = laidOut(screen);
        assertTrue(shown, shown.contains("今天读什么") && shown.contains("和孩子一起读小熊的故事，读完聊聊小熊的心情") && shown.contains("练习册"));
        assertEquals(104, ((AccomCourseDetailActivity) screen).getProductId());
    }

    @Test
    public void aCampDetailShowsItsTitleAndTeacher() throws Exception {
        TrainingCampDetailActivity.startActivity(Robolectric.buildActivity(Activity.class).setup().get(), "201", "home");
        Activity camp = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        String shown = laidOut(camp);
        assertTrue(shown, shown.contains("亲子阅读训练营") && shown.contains("王老师") && shown.contains("课程安排"));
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
        // the header from the server: the day and this user's one clock-in there
        assertTrue(shown, shown.contains("2024-06-02"));
        assertTrue(shown, ((TextView) screen.findViewById(R.id.tv_clockin_count)).getText().toString().contains("1"));
    }

    @Test
    public void theDiscussionShowsItsHeader() throws Exception {
        MyCouseDeatailData.DiscussionInfoBean discussion = new MyCouseDeatailData.DiscussionInfoBean();
        discussion.setCampId(1);
        discussion.setStageId(1);
        CampDiscussActivity.startActivity(app, discussion);
        Activity screen = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        String shown = laidOut(screen);
        assertTrue(shown, shown.contains("每天读完故事，来这里聊聊孩子的收获") && shown.contains("大家的材料包都收到了吗"));
    }

    @Test
    public void aReplyPostedToAClockInIsListedAfter() throws Exception {
        Activity screen = clockIns();
        CampCommentMsgItem to = new CampCommentMsgItem();
        to.commentId = 11;
        to.originNickname = "小红爸爸";
        BusProvider.getInstance().post(new CampCommentReplayEvent(to, 0));
        ((EditText) screen.findViewById(R.id.et_camp_reply)).setText("我们也读完啦");
        screen.findViewById(R.id.tv_camp_reply_send).performClick();
        StartApp.settle(2000);
        String shown = laidOut(screen);
        assertTrue(shown, shown.contains("我们也读完啦"));
    }

    @Test
    public void aClockInAuthorOpensTheirCoursePage() throws Exception {
        Activity screen = clockIns();
        laidOut(screen);
        View name = shown(screen.getWindow().getDecorView(), "小红爸爸");
        int[] at = new int[2];
        name.getLocationInWindow(at);
        View root = screen.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 2, at[1] + 2, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + 2, at[1] + 2, 0));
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
    }

    /** The screen's texts once it is laid out tall enough for every row of its lists. */
    private static String laidOut(Activity screen) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 20000);
        return StartApp.text(screen);
    }

    /** The adapter of the first list on the screen that one of this type fills. */
    private static RecyclerView.Adapter list(View view, Class<?> type) {
        if (view instanceof RecyclerView && type.isInstance(((RecyclerView) view).getAdapter())) {
            return ((RecyclerView) view).getAdapter();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView.Adapter found = list(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
