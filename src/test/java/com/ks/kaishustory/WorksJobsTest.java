package com.ks.kaishustory;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSONObject;
import com.ks.apiserver.ApiStore;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.coursepage.ui.activity.PublishActivity;
import com.ks.kaishustory.bean.bandu.WorksItemData;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.homepage.ui.activity.RecordBeginActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.minepage.ui.activity.MyWorksActivity;
import com.ks.kaishustory.recordservice.RecordPlayServiceUtil;
import com.ks.kaishustory.request.BanduRecordFileDirUtil;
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
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Recording and works through the real screens against the server replacement: a read-along piece
 * begun, recorded, mixed, played back and saved; a work in my works, its detail and like, the works
 * square, deleting it; a camp clock-in recorded with the voice input and posted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WorksJobsTest extends AppTest {

    private Activity host;

    @Before
    public void setUp() {
        signIn("1001");
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // the microphone gives a steady tone
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                for (int i = offsetInBytes + 1; i < offsetInBytes + sizeInBytes; i += 2) {
                    audioData[i] = (byte) (i % 4 == 1 ? 40 : -40);
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return sizeInBytes;
            }
        });
        // the accompaniment, once downloaded, reads as a 3 s audio track
        MediaFormat track = MediaFormat.createAudioFormat("audio/raw", 22050, 1);
        track.setLong(MediaFormat.KEY_DURATION, 3000000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(BanduRecordFileDirUtil.createRecordItemDir(null, 1, 2) + "/bandu1-2-bg.wav"), track, new byte[0]);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(BanduRecordFileDirUtil.createRecordItemDir(null, 1, 3) + "/bandu1-3-bg.wav"), track, new byte[0]);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void aPieceIsRecordedMixedPlayedBackAndSavedAsAWork() throws Exception {
        Activity begin = readAlongFromThePlayer();
        assertTrue(StartApp.text(begin).contains("大熊对读版"));
        begin.findViewById(R.id.bt_begin).performClick();
        // the piece's accompaniment, voice and lyrics are downloaded, then the take records while the accompaniment plays
        StartApp.open(StartApp.nextStarted(app));
        StartApp.open(StartApp.nextStarted(app));
        Activity upload = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1000);
        String mixed = RecordBeginActivity.getStaticBandu().getComposeFilePath();
        long size = new File(mixed).length();
        assertTrue(size > 0);
        assertTrue(RecordPlayServiceUtil.isPlaying());
        assertEquals(mixed, RecordPlayServiceUtil.getPlayUrl());

        ((CheckBox) upload.findViewById(R.id.check_public)).setChecked(true);
        upload.findViewById(R.id.iv_save).performClick();
        Activity detail = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        assertTrue(StartApp.text(detail), StartApp.text(detail).contains("小熊过河 伴读"));
        JSONObject work = (JSONObject) mine("/bandu/user/record/list").getJSONArray("list").get(0);
        assertEquals(1, work.getIntValue("open"));
        assertEquals("大熊对读版", work.getString("voicetypename"));
        try (InputStream in = new URL(work.getString("voiceurl")).openStream()) {
            assertEquals(size, in.readAllBytes().length);
        }
    }

    @Test
    public void aDuetBegunFromThePlayerIsRecordedAndSaved() throws Exception {
        signIn("1002");
        Activity begin = readAlongFromThePlayer();
        begin.findViewById(R.id.bicv_togeter).performClick();
        begin.findViewById(R.id.bt_begin).performClick();
        StartApp.open(StartApp.nextStarted(app));
        StartApp.open(StartApp.nextStarted(app));
        Activity upload = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1000);
        // a duet asks for its second reader first: the editor gives back the reader's name and head portrait
        upload.findViewById(R.id.iv_save).performClick();
        upload.getWindow().getDecorView().findViewById(R.id.tv_ok).performClick();
        Intent edit = StartApp.nextStarted(app);
        Shadows.shadowOf(upload).receiveResult(edit, Activity.RESULT_OK, new Intent()
                .putExtra("key_nick_second", "小明").putExtra("key_head_url_second", server.url() + "files/cover.png"));
        Thread.sleep(600);
        upload.findViewById(R.id.iv_save).performClick();
        StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        JSONObject work = (JSONObject) ((JSONObject) server.store().route("/bandu/user/record/list")
                .handle(new ApiStore.Req(JSONObject.parseObject("{\"userid\":\"1002\"}"), null, null))).getJSONArray("list").get(0);
        assertEquals("亲子对读版", work.getString("voicetypename"));
        assertEquals("小明", work.getString("nickname2"));
    }

    /** Plays the album's first story (it has a read-along piece) and taps the player's read-along button. */
    private Activity readAlongFromThePlayer() throws Exception {
        // the story lasts a minute, the piece's accompaniment 3 s
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        AblumBean album = new AblumBean();
        album.setAblumid(1);
        album.setAblumname("森林里的小动物");
        SystemAblumListActivity.startActivity(host, album);
        Activity albumScreen = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        RecyclerView stories = albumScreen.findViewById(R.id.recycler_view);
        StartApp.touch(stories, firstRow(albumScreen).findViewById(R.id.seed_name));
        Activity player = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(3000);
        player.getWindow().getDecorView().findViewById(R.id.tv_cancel).performClick();
        Thread.sleep(600);
        player.findViewById(R.id.view_ban_du).performClick();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Activity begin = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        return begin;
    }

    @Test
    public void aWorkShowsInMyWorksIsLikedInItsDetailShowsInTheSquareWhenPublicAndIsDeleted() throws Exception {
        server.store().route("/bandu/record").handle(new ApiStore.Req(JSONObject.parseObject(
                "{userid:'1001',banduid:1,voicetype:2,voiceurl:'" + server.url() + "files/work.wav',nickname:'小明妈妈',open:1}"), null, null));
        // the mine tab's "my works"
        CommonUtils.startActivity(MyWorksActivity.class, host);
        Activity works = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        assertTrue(StartApp.text(works), StartApp.text(works).contains("小熊过河 伴读\n  大熊对读版"));
        View row = firstRow(works);
        assertEquals(server.url() + "files/cover.png", ((WorksItemData) row.findViewById(R.id.smContentView).getTag()).iconurl);

        row.findViewById(R.id.smContentView).performClick();
        Activity detail = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        assertTrue(StartApp.text(detail), StartApp.text(detail).contains("快给小明妈妈点赞"));
        detail.findViewById(R.id.works_info_zan_view).performClick();
        StartApp.settle(1000);
        assertTrue(StartApp.text(detail), StartApp.text(detail).contains("1人点赞"));

        KsRouterHelper.moreWorksList(1);
        Activity square = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        firstRow(square);
        assertTrue(StartApp.text(square), StartApp.text(square).contains("最新作品"));
        assertTrue(StartApp.text(square), StartApp.text(square).contains("小明妈妈"));

        firstRow(works).findViewById(R.id.tv_delete).performClick();
        StartApp.settle(1000);
        assertEquals(0, mine("/bandu/user/record/list").getIntValue("total_count"));
        assertTrue(StartApp.text(works), StartApp.text(works).contains("期待宝贝儿的杰作哦~"));
    }

    @Test
    public void aCampClockInWithVoiceIsRecordedHeldToSpeakAndPosted() throws Exception {
        CampCommentItemData camp = new CampCommentItemData();
        camp.campId = 1;
        camp.stageId = 1;
        camp.productId = "104";
        // the clock-in list's "clock in"
        PublishActivity.startActivityByOther(host, "punch_the_clock", camp);
        Activity publish = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1000);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        publish.findViewById(R.id.rlAudio).performClick();
        View talk = publish.findViewById(R.id.comment_voice_iv);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(1200);
        StartApp.settle(300);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 1200, MotionEvent.ACTION_UP, 10, 10, 0));
        StartApp.settle(1000);
        publish.findViewById(R.id.bar_right).performClick();
        StartApp.settle(2000);
        JSONObject clockIn = (JSONObject) ((JSONObject) server.store().route("/campservice/queryCommentList")
                .handle(new ApiStore.Req(JSONObject.parseObject("{id:'0'}"), null, null))).getJSONArray("list").get(0);
        assertEquals(2, clockIn.getIntValue("commentType"));
        try (InputStream in = new URL(clockIn.getString("commentUrl")).openStream()) {
            assertTrue(in.readAllBytes().length > 22050);
        }
    }

    private static View firstRow(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 8000);
        return list.getChildAt(0);
    }

    /** What the server replacement answers user 1001 on the given path. */
    private static JSONObject mine(String path) {
        return (JSONObject) server.store().route(path).handle(new ApiStore.Req(JSONObject.parseObject("{\"userid\":\"1001\"}"), null, null));
    }
}
