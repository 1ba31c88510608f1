/*
 * Declares the native actions that StoryBridge forwards from JavaScript, one for each bridge
 * method, each taking the activity current at call time and the call's parameters.
 */
package com.ks.kplstory;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

/**
 * Implementers receive whatever getCurrentActivity returned, which can be null when no activity is
 * attached, so each method has to cope with a null activity.
 */
public interface IStoryBridgeDelegate {

    void linkToPlayer(Activity activity, ReadableMap params);

    void linkToProduct(Activity activity, ReadableMap params);

    void linkToMallProduct(Activity activity, ReadableMap params);

    void linkToFeature(Activity activity, ReadableMap params);

    void linkToFreeAlbum(Activity activity, ReadableMap params);

    void linkToWebView(Activity activity, ReadableMap params);

    /**
     * StoryBridge calls this and many other parameterless bridge methods, such as logout, pause
     * and the drag handlers, with null params, so implementations must not read params there.
     */
    void linkToBuyVip(Activity activity, ReadableMap params);

    void linkToVipCenter(Activity activity, ReadableMap params);

    void linkToVipList(Activity activity, ReadableMap params);

    void linkToNewestStoryList(Activity activity, ReadableMap params);

    void linkToFeatureList(Activity activity, ReadableMap params);

    void linkToAnswer(Activity activity, ReadableMap params);

    void linkToLittleKnowledge(Activity activity, ReadableMap params);

    void linkToWxapp(Activity activity, ReadableMap params);

    void linkToAllSort(Activity activity, ReadableMap params);

    void linkToLeaderBoard(Activity activity, ReadableMap params);

    void linkToTab(Activity activity, ReadableMap params);

    void linkToChannel(Activity activity, ReadableMap params);

    void appToLogin(Activity activity, ReadableMap params);

    void logout(Activity activity, ReadableMap params);

    /**
     * Methods taking a Promise answer JavaScript only through it, so an implementation should
     * resolve or reject it on every path.
     */
    void getAppInfos(Activity activity, ReadableMap params, Promise promise);

    void refreshUserInfo(Activity activity, ReadableMap params, Promise promise);

    void getEnv(Activity activity, ReadableMap params, Promise promise);

    void play(Activity activity, ReadableMap params);

    void pause(Activity activity, ReadableMap params);

    void getPlayerStatus(Activity activity, ReadableMap params, Promise promise);

    void linkToBindPhone(Activity activity, ReadableMap params);

    void showToast(Activity activity, ReadableMap params);

    void linkToLayoutMore(Activity activity, ReadableMap params);

    void linkToYouzan(Activity activity, ReadableMap params);

    void handleDragBegin(Activity activity, ReadableMap params);

    void handleDragEnd(Activity activity, ReadableMap params);

    void linkToMallSearch(Activity activity, ReadableMap params);

    /**
     * Unlike the other methods, this one receives neither an activity nor parameters.
     */
    void appBack();

    void getVipInfo(Activity activity, Promise promise);
}
