package com.ks.kaishustory;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric creates this in place of the manifest's KaishuApplication (its name is "Test" and the
 * application's): the JVM has no native libraries for Fresco's SoLoader to find, so it runs in
 * test mode; everything else is the app's own start.
 */
public class TestKaishuApplication extends KaishuApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
