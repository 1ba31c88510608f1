package com.ks.kaishustory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ks.kaishustory.pages.photo.DocPhotoBrowserActivity;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Pictures through the real screens: a picture and a two-picture document open and show. Pictures
 * are drawn (native graphics) in windows that the host marks visible, as a device's window manager does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoJobsTest extends AppTest {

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

    /** The colour the view shows at its centre, once its picture has faded in. */
    private static int shown(View view) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        StartApp.settle(500);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void aPictureAndATwoPictureDocumentOpenAndShow() throws Exception {
        // a comment's head portrait tapped
        KsRouterHelper.lookPicture(server.url() + "files/cover.png");
        Activity picture = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(1500);
        assertEquals(COVER, shown(picture.findViewById(R.id.iv_photo)));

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
}
