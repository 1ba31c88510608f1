/*
 * Robolectric tests covering two paths. Games opened from the game centre, a React Native answer
 * link or `CocosActivity.show` get the signed-in user's data, and call back into the app to play
 * or queue stories, open a product or record audio. Getui pass-through messages sent through
 * `PushManager` become notifications, or a tip screen that logs out. Each test follows navigation
 * by reading the app's next started intent through `StartApp` and checks the results in static app
 * state. The push tests pick out the started service intent that carries `gt_message`, run
 * `GetuiIntentService` on it, and then read the notifications from the `NotificationManager`
 * shadow.
 */
package com.ks.kaishustory;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.react.bridge.WritableNativeMap;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.network.HttpConfigHelper;
import com.ks.kaishustory.reactnative.RNBridgeDelegate;
import com.ks.kaishustory.receiver.getui.GetuiIntentService;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.TokenUtil;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import org.cocos2dx.javascript.CocosActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Games from the game centre and their calls to the app through its service, a Getui pass-through
 * message's notification, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class GameAndPushJobsTest extends AppTest {

    /**
     * A plain activity used as the launching context for `linkToAnswer` and `CocosActivity.show`.
     */
    private Activity host;

    @Before
    public void setUp() {
        // User 1001 is signed in before every test, so `getUserId_2` can be checked against "1001"
        // and the account-cancelled message has a session to end.
        signIn("1001");
        // Every media source reports a 60000 ms duration and no preparation delay, so a story sent
        // to the player can start under Robolectric's media player shadow.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the activity the app started last, once its bound service has answered. */
    private Activity next() throws Exception {
        Activity screen = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        return screen;
    }

    /** The screen laid out in its window (360x640 dp, 720x1280 px), as a finger finds it. */
    private static void laidOut(Activity screen) {
        View root = screen.getWindow().getDecorView();
        // The EXACTLY specs force 720x1280 px, which is 360x640 dp at the xhdpi factor of 2 set by
        // the test's qualifiers. Without this measure and layout pass, views keep zero size and
        // the visible-rect check on the game row cannot hold.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aGameFromTheCentresListHasTheUsersDataAndPlaysAStoryThroughTheAppsService() throws Exception {
        KsRouterHelper.gameCenter("");
        Activity centre = next();
        // row 0 is the centre's header, row 1 the one-game row: its whole game on the screen, opened by a finger
        laidOut(centre);
        // the header's 星贝商城, by a finger on its word, opens the game's star store
        ArrayList<View> store = new ArrayList<>();
        centre.getWindow().getDecorView().findViewsWithText(store, "星贝商城", View.FIND_VIEWS_WITH_TEXT);
        StartApp.touch(centre, store.get(0));
        // The store tap starts an intent with `gameType` 5. The default 0 makes a missing extra
        // fail the check.
        assertEquals(5, StartApp.nextStarted(app).getIntExtra("gameType", 0));
        View first = ((RecyclerView) centre.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_game_bg);
        Rect shown = new Rect();
        // The visible height must equal the full height, so the game's background is not clipped
        // by the list or the window.
        assertTrue(first.getGlobalVisibleRect(shown) && shown.height() == first.getHeight());
        StartApp.touch(centre, first);
        CocosActivity game = (CocosActivity) next();
        // A game opened from the list row reports type 1, where the star store reported 5.
        assertEquals(1, CocosActivity.appChooseGameType());
        assertEquals("1001", CocosActivity.getUserId_2());
        // The game gets the app's own token and app id, so its requests run as the same signed-in
        // user.
        assertEquals(TokenUtil.getToken(), CocosActivity.getHttpRequestToken());
        assertEquals(HttpConfigHelper.getAppId(), CocosActivity.getAppId());

        // When the game asks to play story 1, it finishes itself and the story player opens with
        // story 1 as the playing story.
        CocosActivity.playStoryById("1");
        assertTrue(game.isFinishing());
        assertEquals(StoryPlayerActivity.class.getName(), StartApp.nextStarted(app).getComponent().getClassName());
        assertEquals(1, PlayingControlHelper.getPlayingStory().getStoryid());
    }

    @Test
    public void anAnswerLinksGameGetsItsQuestionAddsToThePlayListAndOpensAProduct() throws Exception {
        WritableNativeMap params = new WritableNativeMap();
        // The entry point reaches the game unchanged, as checked through
        // `getAppToGameAnswerQuestionInfo`.
        params.putString("entryPoint", "2:7");
        RNBridgeDelegate.getInstance(app).linkToAnswer(host, params);
        next();
        assertEquals("2:7", CocosActivity.getAppToGameAnswerQuestionInfo());
        // Story 1 is played first so the play list already holds it when story 2 is added, which
        // gives the expected order 1, 2.
        CocosActivity.playStoryById("1");
        StartApp.nextStarted(app);

        // Each new `show` is needed because `playStoryById` finished the previous game.
        CocosActivity.show(host, 2);
        next();
        CocosActivity.addStoryToPlayList("2");
        // The add is not checked at once; the settle lets it land before the list is read.
        StartApp.settle(1500);
        List<Integer> listed = new ArrayList<>();
        PlayingControlHelper.getPlayingList().forEach(story -> listed.add(story.getStoryid()));
        assertEquals(Arrays.asList(1, 2), listed);
        // Adding a story also makes it the playing one, not only a queued entry.
        assertEquals(2, PlayingControlHelper.getPlayingStory().getStoryid());

        CocosActivity.show(host, 2);
        next();
        CocosActivity.jumpToProductDetailPage("101");
        Intent product = StartApp.nextStarted(app);
        assertEquals(VipProductDetailActivity_N.class.getName(), product.getComponent().getClassName());
        // The string id "101" arrives as the int product id 101 in the parcelable under
        // `detail_data`.
        assertEquals(101, ((CommonProductsBean) product.getParcelableExtra("detail_data")).getProductid());
    }

    @Test
    public void aGamesRecordingWithTheMicrophoneAllowedAndStorageRefusedTellsTheGameAndAsksNoMore() throws Exception {
        CocosActivity.show(host, 2);
        CocosActivity game = (CocosActivity) next();
        // Only the microphone is granted beforehand, yet the request still names both permissions.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        CocosActivity.recordAudioUploadOssServer("30");
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(game).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked.requestedPermissions));

        // the user allows the microphone and refuses storage for good: the game hears 4001 and no new question comes
        game.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // The same request object as before means the result caused no second permission request.
        assertSame(asked, Shadows.shadowOf(game).getLastRequestedPermission());
        // The message argument prints the actual returned value if 4001 is absent.
        assertTrue(CocosActivity.getRecordServerAudioUrl(), CocosActivity.getRecordServerAudioUrl().contains("4001"));
    }

    @Test
    public void aGetuiPassThroughMessageShowsANotificationWhoseTapOpensItsAlbum() throws Exception {
        // A content type of "ablum" with content id "2" makes the notification point at album 2.
        String payload = "{\"title\":\"星空探险记\",\"text\":\"新故事上线了\",\"contenttype\":\"ablum\",\"contentid\":\"2\"}";
        PushManager.getInstance().deliver(app, new GTTransmitMessage("task", "message", payload.getBytes("UTF-8")), false);
        Intent message;
        // Skips other started services until one whose intent has `gt_message`. If none has it,
        // `getNextStartedService` returns null and the loop throws a `NullPointerException`.
        do {
            message = Shadows.shadowOf(app).getNextStartedService();
        } while (!message.hasExtra("gt_message"));
        // The message intent is run by hand with flags 0 and start id 1.
        Robolectric.buildService(GetuiIntentService.class, message).create().startCommand(0, 1);
        StartApp.settle(1000);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // the message's own notification: the player's, from a story an earlier test played, may stand beside it
        List<Notification> shown = Shadows.shadowOf(nm).getAllNotifications().stream()
                .filter(n -> "新故事上线了".equals(String.valueOf(Shadows.shadowOf(n).getContentText()))).collect(Collectors.toList());
        // Exactly one notification carries this message's text.
        assertEquals(1, shown.size());
        assertEquals("星空探险记", Shadows.shadowOf(shown.get(0)).getContentTitle().toString());

        // Sending the content `PendingIntent` acts as the user's tap.
        shown.get(0).contentIntent.send();
        StartApp.settle(500);
        assertEquals(SystemAblumListActivity.class.getName(), StartApp.nextStarted(app).getComponent().getClassName());
        // The album screen reads the tapped album from the static `innerAblum`, here album 2.
        assertEquals(2, KaishuApplication.innerAblum.getAblumid());
    }

    @Test
    public void anAlbumMessageWithNoIdOpensNothingWhenTapped() throws Exception {
        // The same album message but without `contentid`.
        String payload = "{\"title\":\"星空探险记\",\"text\":\"专辑上新了\",\"contenttype\":\"ablum\"}";
        PushManager.getInstance().deliver(app, new GTTransmitMessage("task", "message", payload.getBytes("UTF-8")), false);
        Intent message;
        do {
            message = Shadows.shadowOf(app).getNextStartedService();
        } while (!message.hasExtra("gt_message"));
        Robolectric.buildService(GetuiIntentService.class, message).create().startCommand(0, 1);
        StartApp.settle(1000);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Shadows.shadowOf(nm).getAllNotifications().stream().filter(n -> "专辑上新了".equals(String.valueOf(Shadows.shadowOf(n).getContentText())))
                .findFirst().get().contentIntent.send();
        StartApp.settle(500);
        // Null means the tap started no activity at all.
        assertNull(StartApp.nextStarted(app));
    }

    @Test
    public void aGetuiAccountCancelledMessageShowsItsTipWhoseButtonLogsOut() throws Exception {
        // The main tab is opened first, so the app has a screen in front when the message arrives.
        StartApp.open(new Intent(app, MainTabActivity.class));
        // The payload carries only `errcode` 4030 and no title or text.
        PushManager.getInstance().deliver(app, new GTTransmitMessage("task", "message", "{\"errcode\":4030}".getBytes("UTF-8")), false);
        Intent message;
        do {
            message = Shadows.shadowOf(app).getNextStartedService();
        } while (!message.hasExtra("gt_message"));
        Robolectric.buildService(GetuiIntentService.class, message).create().startCommand(0, 1);
        // The message itself starts the tip screen; the test opens that started intent.
        Activity tip = StartApp.open(StartApp.nextStarted(app));
        assertTrue(StartApp.text(tip), StartApp.text(tip).contains("该账号已注销"));
        StartApp.touch(tip, tip.findViewById(R.id.tv_cancel));
        StartApp.settle(1500);
        assertTrue(tip.isFinishing());
        // Touching the button ends the session as well as closing the tip.
        assertFalse(LoginController.isLogined());
    }
}
