/*
 * Calls KsRouterHelper.reactActivity and checks, through the Intent Robolectric recorded on the
 * application, that the screen started is ReactHybridActivity.
 */
package com.ks.kaistory.providercenter.base;

import android.content.Intent;

import com.ks.kaishustory.homepage.ui.ReactHybridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class KsRouterHelperTest {

    @Test
    public void routeOpensTheAnnotatedScreen() {
        KsRouterHelper.reactActivity();

        // getNextStartedActivity takes the earliest recorded start and would be null if nothing
        // had started.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReactHybridActivity.class.getName(), started.getComponent().getClassName());
    }
}
