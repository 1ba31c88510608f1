package com.ks.kaishustory;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ks.apiserver.ApiStore;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.ShareShortBean;
import com.ks.kaishustory.coursepage.ui.activity.PhotoAndVideoPreviewActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.widgets.CompSafetyPrivacyDialog;
import com.ks.kaishustory.pages.photo.DocPhotoBrowserActivity;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.video.MultiSampleVideo;
import com.ks.kaishustory.view.KsAvatarView;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Pictures, scanning and share through the real screens: a picture and a two-picture document open
 * and show; a head portrait picked on the mine tab is cropped, uploaded and shown there; the exchange
 * screen's scan opens the scanner; the player's share panel opens and a share ends in the app's own
 * message; a short share link leads to its address; back in a landscape video preview keeps it. Pictures
 * are drawn (native graphics) in windows that the host marks visible, as a device's window manager does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoShareJobsTest extends AppTest {

    private static final int COVER = 0xFFF5A623;
    private Activity host;

    @BeforeClass
    public static void visibleWindows() {
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
    }

    @Before
    public void setUp() {
        signIn("1001");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A solid blue picture on the server. */
    private static String bluePicture() {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.store().putFile("kstory/doc/blue.png", png.toByteArray());
        return server.url() + "oss/kstory/doc/blue.png";
    }

    /** User 1001 as the server replacement holds it. */
    private static JSONObject mine() {
        return (JSONObject) server.store().route("/userapi/user/getAccountInfo").handle(new ApiStore.Req(JSONObject.parseObject("{userid:'1001'}"), null, null));
    }

    /** Draws the view for half a second, as a device's frames do: animations run, pictures fade in. */
    private static Bitmap frames(View view) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        for (int frame = 0; frame < 2; frame++) {
            // the frame's time, which the window sets before it draws
            ReflectionHelpers.setField(ReflectionHelpers.getField(view, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            view.draw(new Canvas(bitmap));
            StartApp.settle(500);
        }
        return bitmap;
    }

    /** The colour the view shows at its centre. */
    private static int shown(View view) throws Exception {
        return frames(view).getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void aPictureAndATwoPictureDocumentOpenAndShow() throws Exception {
        // a comment's head portrait tapped
        KsRouterHelper.lookPicture(server.url() + "files/cover.png");
        Activity picture = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        assertEquals(COVER, shown(picture.findViewById(R.id.iv_photo)));
        StartApp.assertUnderTheBar(picture, picture.findViewById(R.id.iv_photo));

        // a document's picture tapped, as DocumentWebviewActivity opens it
        ArrayList<String> pictures = new ArrayList<>(Arrays.asList(server.url() + "files/cover.png", bluePicture()));
        Intent intent = new Intent(host, DocPhotoBrowserActivity.class)
                .putStringArrayListExtra("key_list", pictures).putStringArrayListExtra("key_big_list", pictures).putExtra("key_position", 0);
        Activity document = StartApp.open(intent);
        StartApp.settle(1500);
        ViewPager pager = document.findViewById(R.id.doc_photo_viewpager);
        assertEquals(COVER, shown(pager.getChildAt(0)));
        assertTrue(StartApp.text(document), StartApp.text(document).contains("查看原图 ("));
        pager.setCurrentItem(1);
        StartApp.settle(1500);
        assertEquals(Color.BLUE, shown(pager.getChildAt(1)));
    }

    @Test
    public void aDocumentPicturesOriginalOnceShownIsTheOneSaved() throws Exception {
        Intent intent = new Intent(host, DocPhotoBrowserActivity.class)
                .putStringArrayListExtra("key_list", new ArrayList<>(Arrays.asList(server.url() + "files/cover.png")))
                .putStringArrayListExtra("key_big_list", new ArrayList<>(Arrays.asList(bluePicture()))).putExtra("key_position", 0);
        Activity document = StartApp.open(intent);
        StartApp.settle(1500);
        // a finger on 查看原图 shows the original, then one on 下载 saves it to the gallery's folder
        StartApp.touch(document, document.findViewById(R.id.doc_photo_source_size_tv));
        StartApp.settle(1500);
        StartApp.touch(document, document.findViewById(R.id.doc_photo_download_iv));
        StartApp.waitFor(() -> ShadowToast.showedToast("已保存到相册"));
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "kaishu").listFiles();
        assertEquals(1, saved.length);
        int pixel = BitmapFactory.decodeFile(saved[0].getPath()).getPixel(20, 20);
        assertTrue(Integer.toHexString(pixel), Color.blue(pixel) > 240 && Color.red(pixel) < 16 && Color.green(pixel) < 16);
    }

    @Test
    public void backInALandscapeVideoPreviewKeepsThePreviewAndItsVideo() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // a comment's video tapped, as the course comments open it
        PhotoAndVideoPreviewActivity.startActivityWithVideo(host, new ArrayList<>(Arrays.asList(server.url() + "files/clip.mp4")), server.url() + "files/cover.png");
        Activity preview = StartApp.open(StartApp.nextStarted(app));
        MultiSampleVideo video = preview.findViewById(R.id.ks_videoview);
        StartApp.waitFor(() -> video.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);
        // the phone turned to landscape (the orientation stand-in has no sensor: this is its turn), then back
        OrientationUtils orientation = ReflectionHelpers.getField(preview, "orientationUtils");
        orientation.resolveByClick();
        preview.onBackPressed();
        StartApp.settle(300);
        assertFalse(preview.isFinishing());
        assertEquals(1, orientation.getScreenType());
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, video.getCurrentState());
    }

    @Test
    public void aHeadPortraitIsPickedCroppedUploadedAndShowsOnTheMineTab() throws Exception {
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // agreed to the privacy terms on an earlier launch
        SPUtils.put(CompSafetyPrivacyDialog.SP_KEY_POLICY_DIOLOG, true);
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = controller.get();
        StartApp.settle(1500);
        main.selectTab(4);
        StartApp.settle(1500);
        // the update offered on this later launch put off
        main.findViewById(R.id.btn_cancel).performClick();
        frames(main.getWindow().getDecorView());
        main.findViewById(R.id.ksavatar).findViewById(R.id.fl).performClick();
        main.getWindow().getDecorView().findViewById(R.id.view2).performClick();
        // the gallery answers with a picture on the phone
        File picture = new File(app.getCacheDir(), "portrait.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity shadowMain = Shadows.shadowOf(main);
        shadowMain.receiveResult(shadowMain.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowMain.getNextStartedActivityForResult().intent;
        Activity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        shadowMain.receiveResult(crop, Shadows.shadowOf(cropScreen).getResultCode(), Shadows.shadowOf(cropScreen).getResultIntent());
        StartApp.settle(2000);

        String portrait = mine().getString("headimgurl");
        try (InputStream in = new URL(portrait).openStream()) {
            Bitmap uploaded = BitmapFactory.decodeStream(in);
            assertEquals(200, uploaded.getWidth());
            assertEquals(200, uploaded.getHeight());
        }
        // back on the mine tab, it shows the user's new head portrait
        controller.pause().resume();
        StartApp.settle(2000);
        // in the window, at the size the code gives it
        View shownPortrait = ((KsAvatarView) main.findViewById(R.id.ksavatar)).findViewById(R.id.myicon);
        Bitmap shownInWindow = frames(main.getWindow().getDecorView());
        assertEquals(120, shownPortrait.getWidth());
        int[] at = new int[2];
        shownPortrait.getLocationInWindow(at);
        // blue, give or take the JPEG the crop writes, from its left edge to its right: its frame clips none of it
        for (int x : new int[]{1, shownPortrait.getWidth() / 2, shownPortrait.getWidth() - 2}) {
            int avatar = shownInWindow.getPixel(at[0] + x, at[1] + shownPortrait.getHeight() / 2);
            assertTrue(x + ": " + Integer.toHexString(avatar), Color.blue(avatar) > 240 && Color.red(avatar) < 16 && Color.green(avatar) < 16);
        }
    }

    @Test
    public void theExchangeScreensScanOpensTheScanner() throws Exception {
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        KsRouterHelper.exchange();
        Activity exchange = StartApp.open(StartApp.nextStarted(app));
        exchange.findViewById(R.id.exchange_saoyisao_layout).performClick();
        Activity scanner = StartApp.open(Shadows.shadowOf(exchange).getNextStartedActivityForResult().intent);
        StartApp.settle(500);
        assertTrue(StartApp.text(scanner), StartApp.text(scanner).contains("扫描兑换码"));
        assertTrue(((FragmentActivity) scanner).getSupportFragmentManager().findFragmentById(R.id.fl_my_container) instanceof CaptureFragment);
        StartApp.assertTitleInTheBar(scanner, "扫描兑换码");
        StartApp.assertUnderTheBar(scanner, scanner.findViewById(R.id.fl_my_container));
    }

    @Test
    public void thePlayersSharePanelOpensAndAShareEndsInTheAppsMessage() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // WeChat is on the phone
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        Shadows.shadowOf(app.getPackageManager()).installPackage(weChat);
        AblumBean album = new AblumBean();
        album.setAblumid(1);
        SystemAblumListActivity.startActivity(host, album);
        Activity albumScreen = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        // the album's first story tapped
        RecyclerView list = albumScreen.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1000);
        View name = list.getChildAt(0).findViewById(R.id.seed_name);
        Rect inList = new Rect(0, 0, name.getWidth(), name.getHeight());
        list.offsetDescendantRectToMyCoords(name, inList);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 50 * action, action, inList.centerX(), inList.centerY(), 0));
        }
        Activity player = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2000);
        // the floating-window question declined
        player.findViewById(R.id.tv_cancel).performClick();
        frames(player.getWindow().getDecorView());

        player.findViewById(R.id.view_share).performClick();
        player.findViewById(R.id.view_weixinhaoyou).performClick();
        StartApp.settle(500);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShortShareLinkLeadsToItsAddress() throws Exception {
        String page = server.url() + "h5/story?id=1";
        List<ShareShortBean> links = new ArrayList<>();
        new KaishuServiceImpl().getShortShareUrl(page).subscribe(links::add);
        StartApp.settle(1000);
        HttpURLConnection redirect = (HttpURLConnection) new URL(links.get(0).shorturl).openConnection();
        redirect.setInstanceFollowRedirects(false);
        assertEquals(302, redirect.getResponseCode());
        assertEquals(page, redirect.getHeaderField("Location"));
    }
}
