/*
 * Sends named events from native code to React Native JavaScript listeners through a statically
 * held context that the bridge package installs. It also remembers a playing story id so that
 * story-change events for that id can be skipped.
 */
package com.ks.kplstory;

import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Event Emitter
 */

public class CommonEventEmitter {

    private static ReactApplicationContext sReactContext;
    private static int sPlayingStoryId;

    public static void setReactNativeContext(ReactApplicationContext context) {
        sReactContext = context;
    }

    public static void sendEvent(String eventName, @Nullable WritableMap params) {
        if (sReactContext == null) {
            Log.d(RNConstant.TAG, "sendEvent: Must init ReactApplicationContext while send Event for react native.");
            return;
        }
        Log.d(RNConstant.TAG, "sendEvent: " + eventName);
        try {
            sReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendStoryChangeEvent(int storyId) {
        // This compares against the id set by setPlayOneStoryId and does not update it. After
        // setPlayOneStoryId(5), a call with 5 sends nothing, and repeated calls with 7 each send
        // an event.
        if (storyId == sPlayingStoryId) return;
        WritableNativeMap params = new WritableNativeMap();
        sendEvent("storyChangeEvent", params);
    }

    public static void setPlayOneStoryId(int storyId) {
        sPlayingStoryId = storyId;
    }

}
