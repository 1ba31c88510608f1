package com.ks.kaishustory;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;

/**
 * Robolectric creates this in place of the manifest's KaishuApplication (its name is "Test" and the
 * application's): the JVM has no native libraries for Fresco's SoLoader to find, so it runs in
 * test mode, and Fresco's pipeline runs without its native code (image bytes in Java buffers); everything
 * else is the app's own start.
 */
public class TestKaishuApplication extends KaishuApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).experiment().setNativeCodeDisabled(true).build());
    }
}
