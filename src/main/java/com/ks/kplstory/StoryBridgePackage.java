/*
 * Registers StoryBridge with React Native. Whenever React Native asks it for modules or view
 * managers, it also stores the context in CommonEventEmitter so that events can be sent.
 */
package com.ks.kplstory;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * React Native Story Bridge package
 */

public class StoryBridgePackage implements ReactPackage {
    private final IStoryBridgeDelegate mDelegate;

    public StoryBridgePackage(IStoryBridgeDelegate delegate) {
        mDelegate = delegate;
    }

    @Nonnull
    @Override
    public List<NativeModule> createNativeModules(@Nonnull ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();

        // Returns the shared StoryBridge, so a later React context still gets the instance built
        // for the first one.
        modules.add(StoryBridge.getInstance(reactContext, mDelegate));
        if (reactContext != null) {
            CommonEventEmitter.setReactNativeContext(reactContext);
        }
        return modules;
    }

    @Nonnull
    @Override
    public List<ViewManager> createViewManagers(@Nonnull ReactApplicationContext reactContext) {
        List<ViewManager> managers = new ArrayList<>();

        if (reactContext != null) {
            CommonEventEmitter.setReactNativeContext(reactContext);
        }


        // No view managers are provided; this method only refreshes the emitter's context.
        return managers;
    }
}
