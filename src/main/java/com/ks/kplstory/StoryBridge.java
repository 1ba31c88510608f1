/*
 * Exposes native navigation, account, player and UI actions to JavaScript as the React Native
 * module "KSNative". Each @ReactMethod takes the activity current at call time from the React
 * context and hands it, with the JavaScript parameters or null, to the IStoryBridgeDelegate given
 * at construction; the module itself holds no logic. A single instance is kept in a static field,
 * created by the two-argument getInstance, which StoryBridgePackage calls when React Native asks
 * for its modules.
 */
package com.ks.kplstory;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import javax.annotation.Nonnull;

/**
 * KSNative
 */

public class StoryBridge extends ReactContextBaseJavaModule {
    /**
     * This is the context the module was created with; every call asks it for the current activity
     * instead of storing one.
     */
    private final ReactApplicationContext mReactContext;
    /**
     * Set by the two-argument getInstance and never cleared, so later contexts keep this first
     * instance.
     */
    private static StoryBridge sInstance;
    /**
     * Required: every bridge method calls the delegate without a null check.
     */
    private final IStoryBridgeDelegate mDelegate;

    public StoryBridge(@Nonnull ReactApplicationContext reactContext, IStoryBridgeDelegate delegate) {
        super(reactContext);
        this .mReactContext = reactContext;
        this.mDelegate = delegate;
    }

    /**
     * Returns null until the two-argument overload has run once.
     */
    public static StoryBridge getInstance() {
        return sInstance;
    }

    /**
     * Double-checked creation: only the first call builds the module. Later calls ignore their
     * arguments and return that instance, which is still tied to the first context and delegate.
     */
    public static StoryBridge getInstance(ReactApplicationContext reactContext, IStoryBridgeDelegate callback) {
        if (sInstance == null) {
            synchronized (StoryBridge.class) {
                if (sInstance == null) {
                    sInstance = new StoryBridge(reactContext, callback);
                }
            }
        }
        return sInstance;
    }

    @Nonnull
    @Override
    public String getName() {
        // JavaScript reaches this module under this name, for example
        // NativeModules.KSNative.linkToPlayer(params).
        return "KSNative";
    }

    /**
     * 跳转页面播放页
     * @param params
     */
    @ReactMethod public void linkToPlayer(ReadableMap params) {
        // getCurrentActivity can be null when no activity is in the foreground, and the delegate
        // receives that null as is.
        mDelegate.linkToPlayer(mReactContext.getCurrentActivity(), params);
    }

    /**
     * 跳转页面商详页
     * @param params
     */
    @ReactMethod public void linkToProduct(ReadableMap params) {
        mDelegate.linkToProduct(mReactContext.getCurrentActivity(), params);
    }

    @ReactMethod public void linkToMallProduct(ReadableMap params) {
        mDelegate.linkToMallProduct(mReactContext.getCurrentActivity(), params);
    }

    @ReactMethod public void linkToFeature(ReadableMap params) {
        mDelegate.linkToFeature(mReactContext.getCurrentActivity(), params);
    }

    @ReactMethod public void linkToFreeAlbum(ReadableMap params) {
        mDelegate.linkToFreeAlbum(mReactContext.getCurrentActivity(), params);
    }

    @ReactMethod public void linkToWebView(ReadableMap params) {
        mDelegate.linkToWebView(mReactContext.getCurrentActivity(), params);
    }

    @ReactMethod public void linkToBuyVip() {
        // The JavaScript side passes no arguments here, so the delegate receives null for params.
        mDelegate.linkToBuyVip(mReactContext.getCurrentActivity(), null);
    }

    @ReactMethod public void linkToVipCenter() {
        mDelegate.linkToVipCenter(mReactContext.getCurrentActivity(), null);
    }

    @ReactMethod public void linkToVipList() {
        mDelegate.linkToVipList(mReactContext.getCurrentActivity(), null);
    }

    @ReactMethod public void linkToNewestStoryList() {
        mDelegate.linkToNewestStoryList(mReactContext.getCurrentActivity(), null);
    }

    @ReactMethod public void linkToFeatureList() {
        mDelegate.linkToFeatureList(mReactContext.getCurrentActivity(), null);
    }

    @ReactMethod public void linkToAnswer(ReadableMap params) {
        mDelegate.linkToAnswer(mReactContext.getCurrentActivity(), params);
    }

    @ReactMethod public void linkToLittleKnowledge(ReadableMap params) {
        mDelegate.linkToLittleKnowledge(mReactContext.getCurrentActivity(), params);
    }

    @ReactMethod public void linkToWxapp(ReadableMap params) {
        mDelegate.linkToWxapp(mReactContext.getCurrentActivity(), params);
    }

    @ReactMethod public void linkToAllSort() {
        mDelegate.linkToAllSort(mReactContext.getCurrentActivity(), null);
    }

    @ReactMethod public void linkToLeaderBoard() {
        mDelegate.linkToLeaderBoard(mReactContext.getCurrentActivity(), null);
    }

    @ReactMethod public void linkToTab(ReadableMap params) {
        mDelegate.linkToTab(mReactContext.getCurrentActivity(), params);
    }

    @ReactMethod public void linkToChannel(ReadableMap params) {
        mDelegate.linkToChannel(mReactContext.getCurrentActivity(), params);
    }

    @ReactMethod public void appToLogin() {
        mDelegate.appToLogin(mReactContext.getCurrentActivity(), null);
    }

    @ReactMethod public void logout() {
        mDelegate.logout(mReactContext.getCurrentActivity(), null);
    }

    /**
     * The result goes back to JavaScript only through the promise, which the delegate must settle.
     */
    @ReactMethod public void getAppInfos(Promise promise) {
        mDelegate.getAppInfos(mReactContext.getCurrentActivity(), null, promise);
    }

    @ReactMethod public void refreshUserInfo(Promise promise) {
        mDelegate.refreshUserInfo(mReactContext.getCurrentActivity(), null, promise);
    }

    @ReactMethod public void getEnv(Promise promise) {
        mDelegate.getEnv(mReactContext.getCurrentActivity(), null, promise);
    }

    @ReactMethod public void play(ReadableMap params) {
        // play is the only player call that forwards JavaScript params; pause and getPlayerStatus
        // pass null.
        mDelegate.play(mReactContext.getCurrentActivity(), params);
    }

    @ReactMethod public void pause() {
        mDelegate.pause(mReactContext.getCurrentActivity(), null);
    }

    @ReactMethod public void getPlayerStatus(Promise promise) {
        mDelegate.getPlayerStatus(mReactContext.getCurrentActivity(), null, promise);
    }

    @ReactMethod public void linkToBindPhone() {
        mDelegate.linkToBindPhone(mReactContext.getCurrentActivity(), null);
    }

    @ReactMethod public void showToast(ReadableMap params) {
        mDelegate.showToast(mReactContext.getCurrentActivity(), params);
    }

    @ReactMethod public void linkToLayoutMore(ReadableMap params) {
        mDelegate.linkToLayoutMore(mReactContext.getCurrentActivity(), params);
    }

    @ReactMethod public void linkToYouzan(ReadableMap params) {
        mDelegate.linkToYouzan(mReactContext.getCurrentActivity(), params);
    }

    /**
     * The drag begin and end calls carry no data, so the delegate gets only the activity.
     */
    @ReactMethod public void handleDragBegin() {
        mDelegate.handleDragBegin(mReactContext.getCurrentActivity(), null);
    }

    @ReactMethod public void handleDragEnd() {
        mDelegate.handleDragEnd(mReactContext.getCurrentActivity(), null);
    }

    @ReactMethod public void linkToMallSearch() {
        mDelegate.linkToMallSearch(mReactContext.getCurrentActivity(), null);
    }

    @ReactMethod
    public void appBack(){
        // This is the only forwarding call that passes no activity.
        mDelegate.appBack();
    }

    @ReactMethod
    public void getVipInfo(Promise promise){
        // Passes the promise without a params argument, matching the shorter delegate signature.
        mDelegate.getVipInfo(mReactContext.getCurrentActivity(), promise);
    }

}
