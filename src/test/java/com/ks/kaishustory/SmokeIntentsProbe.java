package com.ks.kaishustory;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.ks.apiserver.ApiServer;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.coursepage.ui.activity.PhotoAndVideoPreviewActivity;
import com.ks.kaishustory.coursepage.ui.activity.ReviewEnglishHomeWorkActivity;
import com.ks.kaishustory.coursepage.ui.activity.ShippingAddressVerifyActivity;
import com.ks.kaishustory.homepage.ui.activity.LayoutMoreStoryListActivity;
import com.ks.kaishustory.minepage.ui.activity.MoreWorksListActivity;
import com.ks.kaishustory.pages.photo.DocPhotoBrowserActivity;
import com.ks.kaishustory.pages.photopicker.MediaFileConfirmActivity;
import com.ksjgs.app.libmedia.entity.MediaFile;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SmokeIntentsProbe {
    @BeforeClass
    public static void server() throws Exception { ApiServer.start(); }

    interface Starter { void start(Activity host) throws Exception; }

    @Test
    public void all() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.hostServices(app);
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File img = new File(app.getFilesDir(), "p.png");
        try (FileOutputStream o = new FileOutputStream(img)) { o.write(new byte[]{1, 2, 3}); }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(img.getAbsolutePath());
        String only = System.getProperty("smoke.only", "");
        Object[][] cases = {
            {"PreviewPhoto", (Starter) h -> PhotoAndVideoPreviewActivity.startActivityWithPhoto(h, paths, 0)},
            {"PreviewVideo", (Starter) h -> PhotoAndVideoPreviewActivity.startActivityWithVideo(h, paths, "")},
            {"ReviewEnglish", (Starter) h -> h.startActivity(new Intent(h, ReviewEnglishHomeWorkActivity.class)
                    .putExtra("CAMP_COURSE_ID", 1L).putExtra("PARAM_COURSE_NAME", "c").putExtra("product_id", "1"))},
            {"ShippingVerify", (Starter) h -> { CommonProductsBean b = new CommonProductsBean(); b.setProductid(1);
                ShippingAddressVerifyActivity.show(h, b, "src"); }},
            {"LayoutMore", (Starter) h -> LayoutMoreStoryListActivity.startActivity(h, 1, "精选专辑", "ablum", false)},
            {"MoreWorks", (Starter) h -> MoreWorksListActivity.startActivity(h, 1)},
            {"DocPhoto", (Starter) h -> h.startActivity(new Intent(h, DocPhotoBrowserActivity.class)
                    .putStringArrayListExtra("key_list", paths).putStringArrayListExtra("key_big_list", paths)
                    .putExtra("key_position", 0).putExtra("key_pointjson", "{}"))},
            {"ConfirmPhoto", (Starter) h -> { MediaFile f = new MediaFile(); f.path = img.getAbsolutePath(); f.type = MediaFile.photo;
                h.startActivity(new Intent(h, MediaFileConfirmActivity.class).putExtra("type", "photo").putExtra("data", f)); }},
            {"ConfirmVideo", (Starter) h -> { MediaFile f = new MediaFile(); f.path = img.getAbsolutePath(); f.type = MediaFile.video;
                h.startActivity(new Intent(h, MediaFileConfirmActivity.class).putExtra("type", "video").putExtra("data", f)); }},
        };
        for (Object[] c : cases) {
            if (!((String) c[0]).contains(only)) continue;
            try {
                ((Starter) c[1]).start(host);
                Intent next = StartApp.nextStarted(app);
                Activity a = StartApp.open(next);
                StartApp.settle(2000);
                System.out.println("PROBE OK " + c[0] + " finishing=" + a.isFinishing() + StartApp.text(a).replace('\n', '|'));
            } catch (Throwable t) {
                Throwable r = t;
                while (r.getCause() != null && r.getCause() != r) r = r.getCause();
                String at = "";
                for (StackTraceElement e : r.getStackTrace()) { if (e.getClassName().startsWith("com.ks")) { at = e.toString(); break; } }
                t.printStackTrace(System.out);
                System.out.println("PROBE FAIL " + c[0] + " | " + r + " | " + at);
            }
        }
    }
}
