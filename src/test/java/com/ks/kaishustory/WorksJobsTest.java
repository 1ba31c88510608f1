/*
 * Drives the app's real screens under Robolectric through read-along recording, the works screens
 * and camp posts, then checks what the `server` store holds and what the screens show. `setUp`
 * signs in user 1001, grants permissions, fakes media durations, a microphone tone and 3 s
 * accompaniment tracks, and builds a bare `host` activity that starts the first screen of each
 * test. Each test then moves on by taking the app's next started intent and opening it, so screens
 * must be opened in the order the app starts them. Several tests lay the decor view out at
 * 720x1280, the pixel size of the configured w360dp-h640dp screen at xhdpi (2x), to check
 * positions. The static `Gallery.FILES` list backs a media provider registered under the "media"
 * authority; tests that use it clear and refill it first.
 */
package com.ks.kaishustory;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.media.MediaFormat;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.apiserver.ApiStore;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyCouseDeatailData;
import com.ks.kaishustory.coursepage.ui.activity.CampClockInActivity;
import com.ks.kaishustory.coursepage.ui.activity.CampDiscussActivity;
import com.ks.kaishustory.pages.photopicker.MediaFileConfirmActivity;
import com.ks.kaishustory.pages.publish.AdvancedCameraCaptureActivity;
import com.ks.kaishustory.pages.video.VideoPreviewActivity;
import com.ks.kaishustory.coursepage.ui.activity.PublishActivity;
import com.ks.kaishustory.bean.bandu.WorksItemData;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.homepage.ui.activity.RecordBeginActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.minepage.ui.activity.MyWorksActivity;
import com.ks.kaishustory.pages.simple.WorksDetailInfoActivity;
import com.ks.kaishustory.pages.simple.WorksRecorderEditActivity;
import com.ks.kaishustory.recordservice.RecordPlayServiceUtil;
import com.ks.kaishustory.request.BanduRecordFileDirUtil;
import com.ks.kaishustory.view.NineGridView;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Recording and works through the real screens against the server replacement: a read-along piece
 * begun, recorded, mixed, played back and saved; a work in my works, its detail and like, the works
 * square, deleting it; a camp clock-in recorded with the voice input and posted; a clock-in with two
 * pictures picked from the gallery posted, its pictures opened in the preview; a discussion post with a
 * video from the gallery, previewed and posted; a photo taken with the camera and confirmed into a post,
 * a tenth refused, and the video camera's screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WorksJobsTest extends AppTest {

    /**
     * Bare activity built in `setUp` and used only as the context that starts each test's first
     * screen.
     */
    private Activity host;

    @Before
    public void setUp() {
        // `mine` always asks as 1001, so tests that sign in as 1002 query the store with their own
        // user id.
        signIn("1001");
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every media player reports 3000 ms, the same length as the accompaniment track below;
        // `readAlongFromThePlayer` switches this to a minute while the story plays and back again.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // the microphone gives a steady tone
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // Writes only the bytes at offset+1, offset+3, and so on, which are the high bytes
                // of 16-bit little-endian samples, and leaves the rest of the buffer as it was.
                // With offset 0, i=1 gives 40 and i=3 gives -40, so successive samples flip sign
                // on every sample.
                for (int i = offsetInBytes + 1; i < offsetInBytes + sizeInBytes; i += 2) {
                    audioData[i] = (byte) (i % 4 == 1 ? 40 : -40);
                }
                try {
                    // The 20 ms pause per read makes the fake microphone take real time, so a take
                    // held for 1.2 s yields many reads instead of returning at once.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the recording thread can still see that it
                    // was asked to stop.
                    Thread.currentThread().interrupt();
                }
                // Reports the whole requested size as read, so the recorder never gets a short or
                // failed read.
                return sizeInBytes;
            }
        });
        // the accompaniment, once downloaded, reads as a 3 s audio track
        MediaFormat track = MediaFormat.createAudioFormat("audio/raw", 22050, 1);
        // `KEY_DURATION` is in microseconds, so 3000000 is 3 s, matching the 3000 ms the media
        // players report.
        track.setLong(MediaFormat.KEY_DURATION, 3000000L);
        // Registers the same format at the accompaniment paths the app's directory helper builds
        // for the id pairs (1, 2) and (1, 3). An extractor opened on either file sees one 3 s
        // track with no sample bytes.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(BanduRecordFileDirUtil.createRecordItemDir(null, 1, 2) + "/bandu1-2-bg.wav"), track, new byte[0]);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(BanduRecordFileDirUtil.createRecordItemDir(null, 1, 3) + "/bandu1-3-bg.wav"), track, new byte[0]);
        // `setup()` runs the activity through create, start and resume, so it can start other
        // activities.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Clears the static microphone source so the tone does not carry into later tests.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void aPieceIsRecordedMixedPlayedBackAndSavedAsAWork() throws Exception {
        Activity begin = readAlongFromThePlayer();
        // `StartApp.text` gathers the screen's text; the version name shows that the read-along
        // start page opened on this piece.
        assertTrue(StartApp.text(begin).contains("大熊对读版"));
        // in its window: the title bar on top, above the piece; a finger on 开始录音
        View root = begin.getWindow().getDecorView();
        // Exact 720x1280 specs stand in for the device window, so `getLocationInWindow` gives real
        // positions.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        int[] title = new int[2];
        begin.findViewById(R.id.bar_title).getLocationInWindow(title);
        int[] piece = new int[2];
        begin.findViewById(R.id.tv_shititle).getLocationInWindow(piece);
        // A smaller y means higher on the screen: the title bar must sit above the piece's title.
        assertTrue(title[1] < piece[1]);
        // the duet version's first-time guide lies over the screen until a finger on it closes it
        StartApp.touch(begin, root.findViewById(R.id.simple_yindao));
        StartApp.settle(500);
        // Real time passes between taps, as before most taps in this file, so the second tap is
        // not taken as part of the first.
        Thread.sleep(600);
        StartApp.touch(begin, begin.findViewById(R.id.bt_begin));
        StartApp.settle(500);
        // the piece's accompaniment, voice and lyrics are downloaded, then the take records while the accompaniment plays
        Activity download = StartApp.open(StartApp.nextStarted(app));
        Activity recording = StartApp.open(StartApp.nextStarted(app));
        Activity upload = StartApp.open(StartApp.nextStarted(app));
        // the download and the recording in their window: the title bar on top; the record button and the progress
        // inside the window (the lyric points scroll in their own strip, not the screen)
        for (Activity step : new Activity[]{download, recording}) {
            View screen = step.getWindow().getDecorView();
            screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 720, 1280);
            step.findViewById(R.id.bar_title).getLocationInWindow(title);
            // The same `title` array is reused; a 0 y means each screen's title bar touches the
            // top of the window.
            assertEquals(0, title[1]);
        }
        for (int control : new int[]{R.id.iv_recording, R.id.bar, R.id.iv_close}) {
            int[] at = new int[2];
            recording.findViewById(control).getLocationInWindow(at);
            // Each control must lie fully inside 720x1280: left edge at least 0, right edge at
            // most 720, bottom edge at most 1280.
            assertTrue(at[0] >= 0 && at[0] + recording.findViewById(control).getWidth() <= 720 && at[1] + recording.findViewById(control).getHeight() <= 1280);
        }
        StartApp.settle(1000);
        // The mixed take's path comes from the static read-along state the begin screen holds. Its
        // byte size is kept so it can be compared with the uploaded copy later.
        String mixed = RecordBeginActivity.getStaticBandu().getComposeFilePath();
        long size = new File(mixed).length();
        assertTrue(size > 0);
        assertTrue(RecordPlayServiceUtil.isPlaying());
        // The play service must be playing that exact mixed file, not the accompaniment or the raw
        // voice.
        assertEquals(mixed, RecordPlayServiceUtil.getPlayUrl());
        // its 播放/暂停 under a finger pauses the take (the play picture back) and plays it on
        ImageView playOrPause = upload.findViewById(R.id.iv_playorpauseNormal);
        StartApp.assertWordOn(playOrPause, "播放/暂停");
        StartApp.touch(upload, playOrPause);
        StartApp.waitFor(RecordPlayServiceUtil::isPaused);
        assertTrue(RecordPlayServiceUtil.isPaused());
        // `getCreatedFromResId` names the drawable resource that is shown, so the icon is checked
        // by resource id rather than by pixels.
        assertEquals(R.drawable.icon_upload_play_2x, Shadows.shadowOf(playOrPause.getDrawable()).getCreatedFromResId());
        StartApp.touch(upload, playOrPause);
        StartApp.waitFor(RecordPlayServiceUtil::isPlaying);
        assertEquals(R.drawable.icon_upload_pause_2x, Shadows.shadowOf(playOrPause.getDrawable()).getCreatedFromResId());

        ((CheckBox) upload.findViewById(R.id.check_public)).setChecked(true);
        upload.findViewById(R.id.iv_save).performClick();
        Activity detail = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        assertTrue(StartApp.text(detail), StartApp.text(detail).contains("小熊过河 伴读"));
        // The newest work is the first entry in user 1001's list from the store.
        JSONObject work = (JSONObject) mine("/bandu/user/record/list").getJSONArray("list").get(0);
        assertEquals(1, work.getIntValue("open"));
        assertEquals("大熊对读版", work.getString("voicetypename"));
        // Downloads the uploaded voice from the server and compares byte counts, so a partial
        // upload would fail here.
        try (InputStream in = new URL(work.getString("voiceurl")).openStream()) {
            assertEquals(size, in.readAllBytes().length);
        }
    }

    @Test
    public void aDuetBegunFromThePlayerIsRecordedAndSaved() throws Exception {
        // A second user keeps this work apart from user 1001's list.
        signIn("1002");
        Activity begin = readAlongFromThePlayer();
        // The `bicv_togeter` choice is what the store later reports as "亲子对读版".
        begin.findViewById(R.id.bicv_togeter).performClick();
        begin.findViewById(R.id.bt_begin).performClick();
        // The download and recording screens are opened only to reach the upload screen, which is
        // the third intent.
        StartApp.open(StartApp.nextStarted(app));
        StartApp.open(StartApp.nextStarted(app));
        Activity upload = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1000);
        // a duet asks for its second reader first: the editor gives back the reader's name and head portrait
        upload.findViewById(R.id.iv_save).performClick();
        upload.getWindow().getDecorView().findViewById(R.id.tv_ok).performClick();
        Intent edit = StartApp.nextStarted(app);
        // Delivers the editor's result by hand: the second reader's nickname and a picture URL on
        // the server under the extras the upload screen reads.
        Shadows.shadowOf(upload).receiveResult(edit, Activity.RESULT_OK, new Intent()
                .putExtra("key_nick_second", "小明").putExtra("key_head_url_second", server.url() + "files/cover.png"));
        Thread.sleep(600);
        // With the second reader set, this save goes through and opens the detail screen.
        upload.findViewById(R.id.iv_save).performClick();
        StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        // Asks the store directly as 1002, because `mine` only asks as 1001.
        JSONObject work = (JSONObject) ((JSONObject) server.store().route("/bandu/user/record/list")
                .handle(new ApiStore.Req(JSONObject.parseObject("{\"userid\":\"1002\"}"), null, null))).getJSONArray("list").get(0);
        assertEquals("亲子对读版", work.getString("voicetypename"));
        assertEquals("小明", work.getString("nickname2"));
    }

    /** Plays the album's first story (it has a read-along piece) and taps the player's read-along button. */
    private Activity readAlongFromThePlayer() throws Exception {
        // the story lasts a minute, the piece's accompaniment 3 s
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Album 1 is the one whose first story has a read-along piece.
        AblumBean album = new AblumBean();
        album.setAblumid(1);
        album.setAblumname("森林里的小动物");
        SystemAblumListActivity.startActivity(host, album);
        Activity albumScreen = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        RecyclerView stories = albumScreen.findViewById(R.id.recycler_view);
        // Touches the first row's name; `firstRow` lays the list out first so the row exists.
        StartApp.touch(stories, firstRow(albumScreen).findViewById(R.id.seed_name));
        Activity player = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(3000);
        // Closes what the player shows over its window through its `tv_cancel`, so the read-along
        // button below can be reached.
        player.getWindow().getDecorView().findViewById(R.id.tv_cancel).performClick();
        Thread.sleep(600);
        player.findViewById(R.id.view_ban_du).performClick();
        // Set back to 3 s before the begin screen opens, so the piece's media read as 3 s like the
        // accompaniment track. Swapping after this line would leave a minute-long duration.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Activity begin = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        return begin;
    }

    @Test
    public void aWorkShowsInMyWorksIsLikedInItsDetailShowsInTheSquareWhenPublicAndIsDeleted() throws Exception {
        // Seeds one public work for user 1001 straight into the store; `server.url()` prefixes a
        // file the server serves.
        server.store().route("/bandu/record").handle(new ApiStore.Req(JSONObject.parseObject(
                "{userid:'1001',banduid:1,voicetype:2,voiceurl:'" + server.url() + "files/work.wav',nickname:'小明妈妈',open:1}"), null, null));
        // the mine tab's "my works"
        CommonUtils.startActivity(MyWorksActivity.class, host);
        Activity works = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        // The title and the version name appear together as one piece of the screen's text.
        assertTrue(StartApp.text(works), StartApp.text(works).contains("小熊过河 伴读\n  大熊对读版"));
        View row = firstRow(works);
        // Each row's content view carries its `WorksItemData` as a tag; the cover URL comes from
        // the store's data.
        assertEquals(server.url() + "files/cover.png", ((WorksItemData) row.findViewById(R.id.smContentView).getTag()).iconurl);

        row.findViewById(R.id.smContentView).performClick();
        Activity detail = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        // The detail's text names the work's nickname, "小明妈妈" from the seeded record.
        assertTrue(StartApp.text(detail), StartApp.text(detail).contains("快给小明妈妈点赞"));
        // the detail in its window: its title bar on top, 赞 by a finger
        View screen = detail.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        int[] title = new int[2];
        detail.findViewById(R.id.works_info_bar_title).getLocationInWindow(title);
        assertEquals(0, title[1]);
        Thread.sleep(600);
        StartApp.touch(detail, detail.findViewById(R.id.works_info_zan_view));
        StartApp.settle(1000);
        // After one like from user 1001, the count reads "1人点赞".
        assertTrue(StartApp.text(detail), StartApp.text(detail).contains("1人点赞"));

        // Opens the works square through the router for id 1.
        KsRouterHelper.moreWorksList(1);
        Activity square = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        // Called only to lay the list out so its rows exist; the returned row is not used.
        firstRow(square);
        assertTrue(StartApp.text(square), StartApp.text(square).contains("最新作品"));
        assertTrue(StartApp.text(square), StartApp.text(square).contains("小明妈妈"));
        // the square in its window: its title on top, a finger on 我也要录 opens the record start, and one on its back
        // button (above the play bar) closes it
        RecyclerView rows = square.findViewById(R.id.recycler_view);
        // Asks the list to lay out again, so the full-window layout below repositions its rows.
        rows.requestLayout();
        screen = square.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        square.findViewById(R.id.bar_title).getLocationInWindow(title);
        assertEquals(0, title[1]);
        // the work's 播放/暂停 in 最新作品 under a finger plays it (the pause picture), and again pauses it
        List<View> plays = new ArrayList<>();
        // Collects every play button in the list in tree order. The last one belongs to the work
        // under "最新作品".
        withId(rows, R.id.works_more_record_play_iv, plays);
        ImageView play = (ImageView) plays.get(plays.size() - 1);
        StartApp.assertWordOn(play, "播放/暂停");
        StartApp.touch(rows, play);
        // Waits for both the service and the button's icon, since the icon may change after
        // playback starts.
        StartApp.waitFor(() -> RecordPlayServiceUtil.isPlaying() && Shadows.shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.icon_upload_pause_2x);
        assertTrue(RecordPlayServiceUtil.getPlayUrl().endsWith("files/work.wav"));
        // (past a double tap's time)
        StartApp.settle(500);
        StartApp.touch(rows, play);
        StartApp.waitFor(RecordPlayServiceUtil::isPaused);
        assertTrue(RecordPlayServiceUtil.isPaused());
        assertEquals(R.drawable.icon_upload_play_2x, Shadows.shadowOf(play.getDrawable()).getCreatedFromResId());
        Thread.sleep(600);
        // The record button's target is checked from the started intent only; that screen is never
        // opened.
        StartApp.touch(rows, rows.findViewById(R.id.more_works_info_record_btn));
        StartApp.settle(500);
        assertEquals(RecordBeginActivity.class.getName(), StartApp.nextStarted(app).getComponent().getClassName());
        Thread.sleep(600);
        StartApp.touch(square, square.findViewById(R.id.iv_back));
        StartApp.settle(500);
        // `isFinishing` shows that the back button closed the square rather than doing nothing.
        assertTrue(square.isFinishing());

        // The works screen is still alive from the start of the test; `firstRow` lays it out again
        // before its delete button is clicked.
        firstRow(works).findViewById(R.id.tv_delete).performClick();
        StartApp.settle(1000);
        assertEquals(0, mine("/bandu/user/record/list").getIntValue("total_count"));
        // With no works left, the list shows its empty-state text.
        assertTrue(StartApp.text(works), StartApp.text(works).contains("期待宝贝儿的杰作哦~"));
    }

    @Test
    public void anotherReadersWorkUnlikedInItsDetailSendsItsAuthorNoThumbsUp() throws Exception {
        WorksItemData item = new WorksItemData();
        // Creates a public work by 1002 in the store and reads the new record id from the answer.
        item.recordid = ((JSONObject) server.store().route("/bandu/record").handle(new ApiStore.Req(JSONObject.parseObject(
                "{userid:'1002',banduid:1,voicetype:2,voiceurl:'" + server.url() + "files/work.wav',nickname:'小红妈妈',open:1}"), null, null))).getIntValue("recordid");
        WorksDetailInfoActivity.startActivity(host, item, false);
        Activity detail = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        // liked meanwhile on another phone: 赞 on the detail still open takes the like back
        JSONObject work = JSONObject.parseObject("{userid:'1001',recordid:" + item.recordid + "}");
        // Records a like by 1001 after the detail has loaded, so the screen still shows the work
        // as not liked.
        server.store().route("/bandu/record/likes").handle(new ApiStore.Req(work, null, null));
        StartApp.touch(detail, detail.findViewById(R.id.works_info_zan_view));
        StartApp.settle(1000);
        // Asking "/bandu/record" with only `userid` and `recordid` answers the record with the
        // asker's `userinfo`. A `likesstatus` of 0 means the tap removed the like.
        assertEquals(0, ((JSONObject) server.store().route("/bandu/record").handle(new ApiStore.Req(work, null, null)))
                .getJSONObject("userinfo").getIntValue("likesstatus"));
        // Counts every request the store logged on the thumbs-up message path; none may have been
        // sent.
        assertEquals(0, server.store().logs().stream().filter(log -> "/userservice/message/thumbsup".equals(log.getString("path"))).count());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aReadAlongsEditorShowsKaishusHeadForTheSecondReader() throws Exception {
        // Only the setup matters here: the player and the begin screen leave the read-along state
        // the editor reads.
        readAlongFromThePlayer();
        // the editor as the save screen opens it, for the piece's first version (not a duet)
        host.startActivity(new Intent(host, WorksRecorderEditActivity.class).putExtra("title_name", "小熊过河"));
        Activity edit = StartApp.open(StartApp.nextStarted(app));
        assertEquals("凯叔", ((TextView) edit.findViewById(R.id.et_nicke_second)).getText().toString());
        SimpleDraweeView second = edit.findViewById(R.id.sdv_head_portrait_second);
        // Waits until the drawee has an image set, or the drawing below would show only a
        // placeholder.
        StartApp.waitFor(() -> second.getHierarchy().hasImage());
        // drawn again once its picture has faded in
        Bitmap drawn = Bitmap.createBitmap(second.getWidth(), second.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws twice, 500 ms apart, so the second draw catches the picture after its fade-in.
        for (int frame = 0; frame < 2; frame++) {
            second.draw(new Canvas(drawn));
            StartApp.settle(500);
        }
        // The avatar's centre pixel must equal a pixel of the default head-portrait resource.
        assertEquals(BitmapFactory.decodeResource(app.getResources(), R.drawable.icon_upload_default_head_portrait).getPixel(12, 12),
                drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
    }

    @Test
    public void aCampClockInWithVoiceIsRecordedHeldToSpeakAndPosted() throws Exception {
        // user 1002 (1001 clocks in from the clock-in page, whose button goes once the day's clock-in is in)
        signIn("1002");
        // Camp 1, stage 1, product "104" point the publish page at the camp whose clock-ins the
        // store lists.
        CampCommentItemData camp = new CampCommentItemData();
        camp.campId = 1;
        camp.stageId = 1;
        camp.productId = "104";
        // the clock-in list's "clock in"
        PublishActivity.startActivityByOther(host, "punch_the_clock", camp);
        Activity publish = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1000);
        // The voice recorder checks that external storage is mounted before it records.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        publish.findViewById(R.id.rlAudio).performClick();
        View talk = publish.findViewById(R.id.comment_voice_iv);
        // `MotionEvent.obtain` takes down time, event time, action, x, y and meta state. Down at 0
        // and up at 1200 describe a 1.2 s press held on the talk button.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The real 1.2 s sleep lets the paced microphone feed the recorder, and `settle` then runs
        // what it queued.
        Thread.sleep(1200);
        StartApp.settle(300);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 1200, MotionEvent.ACTION_UP, 10, 10, 0));
        StartApp.settle(1000);
        // `bar_right` posts the clock-in.
        publish.findViewById(R.id.bar_right).performClick();
        StartApp.settle(2000);
        // Store query for the camp's comments; the first entry is the newest post.
        JSONObject clockIn = (JSONObject) ((JSONObject) server.store().route("/campservice/queryCommentList")
                .handle(new ApiStore.Req(JSONObject.parseObject("{id:'0'}"), null, null))).getJSONArray("list").get(0);
        assertEquals(2, clockIn.getIntValue("commentType"));
        try (InputStream in = new URL(clockIn.getString("commentUrl")).openStream()) {
            // The uploaded voice must hold more than 22050 bytes, so an empty or near-empty take
            // fails.
            assertTrue(in.readAllBytes().length > 22050);
        }
    }

    /**
     * A RecyclerView creates rows only during layout, so the list is measured at 720x8000 exact to
     * lay out many rows. Returns the first child, or null if the list has none.
     */
    private static View firstRow(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 8000);
        return list.getChildAt(0);
    }

    /** What the server replacement answers user 1001 on the given path. */
    private static JSONObject mine(String path) {
        // A request with only `userid` set; the route handler's JSON answer is cast to
        // `JSONObject`.
        return (JSONObject) server.store().route(path).handle(new ApiStore.Req(JSONObject.parseObject("{\"userid\":\"1001\"}"), null, null));
    }

    /** The phone's gallery (the media store, a device's part): these files, newest first, all in one album; a saved picture gets a new row. */
    public static class Gallery extends ContentProvider {
        /**
         * Shared by all tests and by every provider instance; its order sets each file's `_id` as
         * its index plus 1.
         */
        static final List<File> FILES = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Builds columns from the caller's projection; selection, arguments and sort order are
            // ignored.
            MatrixCursor rows = new MatrixCursor(projection);
            // An image query and a video query get disjoint rows: a URI whose path contains
            // "video" returns only the `.mp4` files, any other URI only the rest.
            boolean videos = uri.getPath().contains("video");
            for (int id = 1; id <= FILES.size(); id++) {
                File file = FILES.get(id - 1);
                if (videos != file.getName().endsWith(".mp4")) {
                    continue;
                }
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String column = projection[i];
                    // Fills each asked column by name, with null for any other. `date_added` is
                    // 100 minus the id, so the first file is newest: ids 1 and 2 give 99 and 98.
                    // Every file is in bucket "1", "Camera", and every video reads 3000 ms.
                    row[i] = "_id".equals(column) ? id : "_data".equals(column) ? file.getPath() : "bucket_id".equals(column) ? "1"
                            : "bucket_display_name".equals(column) ? "Camera" : "date_added".equals(column) ? 100 - id
                            : "_size".equals(column) ? file.length() : "duration".equals(column) ? 3000 : null;
                }
                rows.addRow(row);
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Hands back the next id without adding to `FILES`: with two files, an insert returns
            // id 3, and later queries still list two rows.
            return ContentUris.withAppendedId(uri, FILES.size() + 1);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is ever removed, so deletes report 0 rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The camp's clock-in page, and its publish page opened by a tap on its clock-in button. */
    private Activity clockInPublishPage(Activity clockIns) throws Exception {
        // Reading storage lets the picker query the gallery, and writing lets the preview save a
        // picture.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers the gallery under "media", MediaStore's authority, so the app's media queries
        // reach `Gallery`.
        ShadowContentResolver.registerProviderInternal("media", Robolectric.setupContentProvider(Gallery.class));
        StartApp.touch(clockIns, clockIns.findViewById(R.id.btn_clockin));
        Activity publish = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1000);
        return publish;
    }

    /**
     * The context must be the `Application`, since it is cast back for `nextStarted`.
     */
    private static Activity clockIns(Context context) throws Exception {
        MyCouseDeatailData.SignInfoBean sign = new MyCouseDeatailData.SignInfoBean();
        sign.setCampId(1);
        sign.setStageId(1);
        sign.setProductId(104);
        // Sign status 1 together with camp 1, stage 1 and product 104 is what the clock-in page is
        // opened with.
        sign.setSignStatus(1);
        CampClockInActivity.startActivity(context, sign);
        Activity screen = StartApp.open(StartApp.nextStarted((Application) context));
        StartApp.settle(2000);
        return screen;
    }

    @Test
    public void aCampClockInWithTwoPicturesFromTheGalleryIsPostedAndItsPicturesShow() throws Exception {
        // Starts from an empty gallery, because `FILES` is static and keeps what earlier tests
        // added.
        Gallery.FILES.clear();
        for (int colour : new int[]{Color.BLUE, Color.RED}) {
            // Each picture is 300x200 and filled with one colour; the file is named by the
            // colour's hex value.
            File file = new File(app.getCacheDir(), Integer.toHexString(colour) + ".png");
            Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colour);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Gallery.FILES.add(file);
        }
        Activity clockIns = clockIns(app);
        Activity publish = clockInPublishPage(clockIns);
        StartApp.touch(publish, withText(publish.getWindow().getDecorView(), "图片"));
        StartApp.settle(500);
        StartApp.touch(publish, withText(publish.getWindow().getDecorView(), "从相册选择"));
        Activity picker = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        // the grid: the camera, then the gallery's two pictures
        RecyclerView grid = (RecyclerView) ((ViewGroup) picker.findViewById(R.id.container)).getChildAt(0);
        // Three cells: the camera cell at position 0, then the two pictures at positions 1 and 2.
        assertEquals(3, grid.getAdapter().getItemCount());
        for (int i = 1; i <= 2; i++) {
            Thread.sleep(600);
            // Real time passes between picks so each touch counts as its own tap.
            StartApp.touch(grid, grid.getChildAt(i).findViewById(R.id.iv_photo));
            StartApp.settle(100);
        }
        // The counter shows two selected pictures.
        assertEquals("2", ((TextView) picker.findViewById(R.id.tv_select_number)).getText().toString());
        StartApp.touch(picker, picker.findViewById(R.id.tv_complete));
        StartApp.settle(1000);
        assertTrue(picker.isFinishing());
        Thread.sleep(600);
        StartApp.touch(publish, publish.findViewById(R.id.bar_right));
        // The publish page finishing is the sign that the post was sent.
        StartApp.waitFor(publish::isFinishing);

        // posted: the clock-in list shows it with the two pictures as uploaded
        StartApp.settle(2000);
        String[] urls = null;
        // Looks through the clock-in list's adapter data for user 1001's entry. If several match,
        // the last one wins.
        for (Object row : ((BaseQuickAdapter<?, ?>) ((RecyclerView) clockIns.findViewById(R.id.recycler_view)).getAdapter()).getData()) {
            if (row instanceof CampCommentItemData && "1001".equals(((CampCommentItemData) row).userId)) {
                // Type 3 marks a picture clock-in, as type 2 marked the voice one.
                assertEquals(3, ((CampCommentItemData) row).commentType);
                // The picture URLs are stored as one comma-separated string.
                urls = ((CampCommentItemData) row).commentUrl.split(",");
            }
        }
        assertEquals(2, urls.length);
        for (String url : urls) {
            try (InputStream in = new URL(url).openStream()) {
                // A decoded width of 300 shows that each uploaded file is a whole picture as
                // saved.
                assertEquals(300, BitmapFactory.decodeStream(in).getWidth());
            }
        }
        // the clock-in's guide dialog closed, the new clock-in's second picture opens in the preview
        StartApp.touch(clockIns, clockIns.findViewById(R.id.tvComplete));
        StartApp.settle(500);
        View root = clockIns.getWindow().getDecorView();
        // A window 20000 pixels tall lets every row lay out, so the new clock-in's pictures exist
        // wherever they sit in the list.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 20000);
        List<View> pictures = new ArrayList<>();
        withId(root, R.id.item_camp_pic_iv, pictures);
        // Exactly two picture views, the ones from this post.
        assertEquals(2, pictures.size());
        Thread.sleep(600);
        StartApp.touch(clockIns, pictures.get(1));
        Activity preview = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        // "2/2" shows that the preview opened on the second of two pictures.
        assertTrue(StartApp.text(preview), StartApp.text(preview).contains("2/2"));
        // its 保存 under a finger saves the picture as a new row of the phone's gallery and says so
        View save = preview.findViewById(R.id.iv_photo_save);
        StartApp.assertWordOn(save, "保存");
        StartApp.touch(preview, save);
        // The toast text confirms the save.
        StartApp.waitFor(() -> ShadowToast.showedToast("图片已保存到相册"));
    }

    /**
     * Set by `discussionPublishPage` and read after a post to look through the discussion list.
     */
    private Activity discussion;

    /** The camp discussion's publish page, opened by a tap on its add button, with the camera, microphone and gallery at hand. */
    private Activity discussionPublishPage() throws Exception {
        // Reading storage feeds the gallery picker, and the camera permission lets the camera
        // entry start the camera.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowContentResolver.registerProviderInternal("media", Robolectric.setupContentProvider(Gallery.class));
        MyCouseDeatailData.DiscussionInfoBean info = new MyCouseDeatailData.DiscussionInfoBean();
        info.setCampId(1);
        info.setStageId(1);
        CampDiscussActivity.startActivity(app, info);
        discussion = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        // The add button on the discussion screen opens the publish page.
        StartApp.touch(discussion, discussion.findViewById(R.id.btn_add_discuss));
        Activity publish = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1000);
        return publish;
    }

    /** Taps the publish page's media button, then the sheet's entry. */
    private static void sheet(Activity publish, String button, String entry) throws Exception {
        // Waits out the gap between taps, then finds the button and the sheet entry by their exact
        // visible text.
        Thread.sleep(600);
        StartApp.touch(publish, withText(publish.getWindow().getDecorView(), button));
        StartApp.settle(500);
        StartApp.touch(publish, withText(publish.getWindow().getDecorView(), entry));
        StartApp.settle(500);
    }

    @Test
    public void aCampDiscussionPostWithAVideoFromTheGalleryIsPreviewedAndPosted() throws Exception {
        // 20000 zero bytes are enough to be listed and uploaded; the size is compared after the
        // round trip.
        File video = new File(app.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[20000]);
        }
        Gallery.FILES.clear();
        // The gallery holds only this video, so the video picker's first cell is it.
        Gallery.FILES.add(video);
        Activity publish = discussionPublishPage();
        videoFromTheGallery(publish);
        // its 删除 under a finger takes it off the page
        View delete = publish.findViewById(R.id.ivDelete);
        StartApp.assertWordOn(delete, "删除");
        StartApp.touch(publish, delete);
        // The delete button disappears once the video is removed from the page.
        StartApp.waitFor(() -> !delete.isShown());
        // chosen again and tapped, it opens in the video preview, whose 删除 under a finger takes it off too
        videoFromTheGallery(publish);
        Thread.sleep(600);
        StartApp.touch(publish, publish.findViewById(R.id.iv_video_preview));
        Intent previewing = StartApp.nextStarted(app);
        // Touching the attached video's preview must start the video preview screen.
        assertEquals(VideoPreviewActivity.class.getName(), previewing.getComponent().getClassName());
        Activity preview = StartApp.open(previewing);
        View deleteInPreview = preview.findViewById(R.id.ivDelete);
        StartApp.assertWordOn(deleteInPreview, "删除");
        StartApp.touch(preview, deleteInPreview);
        StartApp.waitFor(preview::isFinishing);
        // Deleting in the preview removes the video from the publish page too, so its delete
        // button stays hidden.
        assertFalse(delete.isShown());
        // chosen a third time, it is posted
        videoFromTheGallery(publish);
        Thread.sleep(600);
        StartApp.touch(publish, publish.findViewById(R.id.bar_right));
        StartApp.waitFor(publish::isFinishing);
        StartApp.settle(2000);
        CampCommentItemData post = null;
        for (Object row : ((BaseQuickAdapter<?, ?>) ((RecyclerView) discussion.findViewById(R.id.recycler_view)).getAdapter()).getData()) {
            // Type 4 marks the video post; the last such entry in the list is taken.
            if (row instanceof CampCommentItemData && ((CampCommentItemData) row).commentType == 4) {
                post = (CampCommentItemData) row;
            }
        }
        try (InputStream in = new URL(post.commentUrl).openStream()) {
            // The uploaded video must have the same 20000 bytes as the gallery file.
            assertEquals(20000, in.readAllBytes().length);
        }
    }

    /** The gallery's video chosen into the publish page by a finger. */
    private void videoFromTheGallery(Activity publish) throws Exception {
        sheet(publish, "视频", "从相册选择");
        Activity picker = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        RecyclerView grid = (RecyclerView) ((ViewGroup) picker.findViewById(R.id.container)).getChildAt(0);
        // Picks the picker's first cell.
        StartApp.touch(grid, grid.getChildAt(0).findViewById(R.id.iv_photo));
        StartApp.settle(300);
        Thread.sleep(600);
        StartApp.touch(picker, picker.findViewById(R.id.tv_complete));
        StartApp.settle(1000);
    }

    @Test
    public void aPhotoTakenWithTheCameraIsConfirmedIntoThePostAndTheVideoCameraOpens() throws Exception {
        // Points external storage and the file provider at the pictures folder before the camera
        // writes there.
        picturesOnExternalStorage();
        Activity publish = discussionPublishPage();
        sheet(publish, "图片", "拍照");
        photoFromTheCamera(publish);
        // the publish page's grid: the photo and the add cell
        assertEquals(2, ((NineGridView) ((ViewGroup) publish.findViewById(R.id.linearlayout_content)).getChildAt(0)).getAdapter().getItemCount());
        // the video camera: its screen opens (the camera itself is the device's)
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // A fresh discussion and publish page, opened with the camera and microphone granted.
        Activity second = discussionPublishPage();
        sheet(second, "视频", "录制");
        Intent recorder;
        // Skips started intents that have no component (the implicit camera intent) until an
        // explicit one comes.
        while ((recorder = StartApp.nextStarted(app)) != null && recorder.getComponent() == null) {
            // the camera's intent above
        }
        assertEquals(AdvancedCameraCaptureActivity.class.getName(), recorder.getComponent().getClassName());
        Activity videoCamera = StartApp.open(recorder);
        assertTrue(StartApp.text(videoCamera).contains("视频录制"));
        // at the window's size its capture area fills the window under the title bar, whose 取消 a finger taps
        View root = videoCamera.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        // Taller than 1000 of the 1280 pixels, so the capture area fills the window below the
        // title bar.
        assertTrue(videoCamera.findViewById(R.id.captureView).getHeight() > 1000);
        Thread.sleep(600);
        StartApp.touch(videoCamera, videoCamera.findViewById(R.id.tv_cancel));
        StartApp.settle(300);
        // Cancel closes the video camera screen.
        assertTrue(videoCamera.isFinishing());
    }

    /** The phone's pictures folder lies on its external storage, as a device's does (the file provider's paths, which it keeps, read again). */
    private static void picturesOnExternalStorage() {
        // External storage becomes the parent of the public Pictures folder, so the camera's
        // output lands under it.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        // Clears `FileProvider`'s static cache of path settings, so the next URI is built against
        // the new external storage directory.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** The camera (a device) saves its picture where the app asked, and the photo is confirmed into the publish page. */
    private void photoFromTheCamera(Activity publish) throws Exception {
        // The camera intent is the publish page's latest activity started for a result.
        Intent camera = Shadows.shadowOf(publish).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        // Writes the picture where the app asked: the output URI's path without its "/external/"
        // prefix, under external storage. A path "/external/a/b.jpg" becomes "a/b.jpg" there.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length())))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Sends RESULT_OK with no data, as a camera that wrote to `EXTRA_OUTPUT` would.
        Shadows.shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, null);
        Intent next;
        // Skips intents until the confirm screen's intent. A null `next` ends the loop and is then
        // opened as it is.
        while ((next = StartApp.nextStarted(app)) != null && !next.getComponent().getClassName().equals(MediaFileConfirmActivity.class.getName())) {
            // the camera's own intent
        }
        Activity confirm = StartApp.open(next);
        StartApp.settle(1000);
        StartApp.touch(confirm, withText(confirm.getWindow().getDecorView(), "使用照片"));
        StartApp.settle(500);
        // "使用照片" accepts the photo and closes the confirm screen.
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void aCameraPhotoPastNineInAPostIsRefused() throws Exception {
        picturesOnExternalStorage();
        Gallery.FILES.clear();
        // Nine small PNG pictures fill the gallery up to the limit.
        for (int i = 0; i < 9; i++) {
            File file = new File(app.getCacheDir(), "photo" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Gallery.FILES.add(file);
        }
        // nine pictures from the gallery
        Activity publish = discussionPublishPage();
        sheet(publish, "图片", "从相册选择");
        Activity picker = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        RecyclerView grid = (RecyclerView) ((ViewGroup) picker.findViewById(R.id.container)).getChildAt(0);
        // Positions 1 to 9 are the nine pictures; position 0 is the camera cell.
        for (int i = 1; i <= 9; i++) {
            Thread.sleep(600);
            StartApp.touch(grid, grid.getChildAt(i).findViewById(R.id.iv_photo));
            StartApp.settle(100);
        }
        StartApp.touch(picker, picker.findViewById(R.id.tv_complete));
        StartApp.settle(1000);
        // then the post's add cell, and a tenth taken with the camera: refused, as the toast says
        NineGridView photos = (NineGridView) ((ViewGroup) publish.findViewById(R.id.linearlayout_content)).getChildAt(0);
        // Nine pictures plus the add cell make 10 items.
        assertEquals(10, photos.getAdapter().getItemCount());
        Thread.sleep(600);
        // Child 9 is the add cell after the nine pictures.
        StartApp.touch(photos, photos.getChildAt(9));
        StartApp.settle(500);
        StartApp.touch(publish, withText(publish.getWindow().getDecorView(), "拍照"));
        StartApp.settle(500);
        photoFromTheCamera(publish);
        // The tenth photo is refused with the toast "最多只能选择9张图片".
        assertEquals("最多只能选择9张图片", ShadowToast.getTextOfLatestToast());
        // Still 10 items: the refused photo never joins the grid.
        assertEquals(10, photos.getAdapter().getItemCount());
    }

    private static View withText(View view, String text) {
        // `contentEquals` compares the text exactly, even when it is a styled `CharSequence`, so a
        // view that only contains the text does not match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth-first and in child order: the first match in tree order wins, and null means no
        // view shows the text.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void withId(View view, int id, List<View> found) {
        // The starting view itself can match. All matches are added in tree order, so the last
        // entry is the last match in the tree.
        if (view.getId() == id) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            withId(((ViewGroup) view).getChildAt(i), id, found);
        }
    }
}
