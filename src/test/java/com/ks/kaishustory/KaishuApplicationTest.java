/*
 * Checks that Robolectric builds `KaishuApplication` from the manifest. It registers itself as
 * both the app instance and the `KsApplication` context, and sets up Fresco. Its static activity
 * counter and current-activity name follow a plain activity's lifecycle.
 */
package com.ks.kaishustory;

import android.app.Activity;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KaishuApplicationTest {

    @Test
    public void applicationFromManifestSetsUpContextImagesAndActivityCount() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof KaishuApplication);
        assertSame(RuntimeEnvironment.getApplication(), KaishuApplication.getInstance());
        assertSame(RuntimeEnvironment.getApplication(), KsApplication.getContext());
        assertTrue(Fresco.hasBeenInitialized());

        int before = KaishuApplication.countActivity;
        // `setup` resumes the activity, adding one to the count. The name recorded is the simple
        // class name "Activity".
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(before + 1, KaishuApplication.countActivity);
        assertEquals("Activity", KaishuApplication.currentActivity);
        // Pause then stop returns the count to its earlier value, so the counter drops on stop
        // rather than on destroy.
        controller.pause().stop();
        assertEquals(before, KaishuApplication.countActivity);
    }
}
