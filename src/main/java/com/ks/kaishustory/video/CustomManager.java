/*
 * Keeps one GSYVideoBaseManager subclass instance per string key in a static map, so several
 * players can run independently. Callers obtain a manager through getCustomManager and then pause,
 * release, mute or exit fullscreen by key; releasing does not remove the entry, but removeManager
 * and clearAllVideo do.
 */
package com.ks.kaishustory.video;

import android.content.Context;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个页面里可以同时有几个视频，各用一个以 key 区分的播放管理器。
 */
public class CustomManager extends GSYVideoBaseManager {

    /**
     * A LinkedHashMap, so the bulk operations visit keys in creation order.
     */
    private static final Map<String, CustomManager> sManagers = new LinkedHashMap<>();

    /**
     * Creates and registers a manager on first use of a key, so a key always maps to a single
     * instance.
     */
    public static synchronized CustomManager getCustomManager(String key) {
        CustomManager manager = sManagers.get(key);
        if (manager == null) {
            manager = new CustomManager();
            sManagers.put(key, manager);
        }
        return manager;
    }

    /**
     * Returns a snapshot of the keys, so the loops below can release or remove managers without
     * iterating the live map.
     */
    private static synchronized List<String> keys() {
        return new ArrayList<>(sManagers.keySet());
    }

    /**
     * An unknown key, or a manager with no current listener, does nothing.
     */
    public static void onPause(String key) {
        CustomManager manager = sManagers.get(key);
        if (manager != null && manager.listener() != null) {
            manager.listener().onVideoPause();
        }
    }

    public static void onPauseAll() {
        for (String key : keys()) {
            onPause(key);
        }
    }

    /**
     * Pauses every manager except the given key's, for example when one video starts and others
     * must stop.
     */
    public static void onPauseOthers(String key) {
        for (String other : keys()) {
            if (!other.equals(key)) {
                onPause(other);
            }
        }
    }

    /**
     * 停掉这个 key 的视频并释放播放器
     */
    public static void releaseAllVideos(String key) {
        CustomManager manager = sManagers.get(key);
        if (manager == null) {
            return;
        }
        GSYMediaPlayerListener listener = manager.listener();
        if (listener != null) {
            listener.onVideoStop();
        }
        // Detaching both listeners before the release prevents callbacks into views that have
        // gone; the tag and position are reset with it.
        manager.setListener(null);
        manager.setLastListener(null);
        manager.setPlayTag("");
        manager.setPlayPosition(-22);
        manager.releaseMediaPlayer();
    }

    public static void clearAllVideo() {
        for (String key : keys()) {
            releaseAllVideos(key);
        }
        synchronized (CustomManager.class) {
            // Clearing runs after every manager is released, so later lookups create fresh
            // managers.
            sManagers.clear();
        }
    }

    public static synchronized void removeManager(String key) {
        sManagers.remove(key);
    }

    /**
     * 这个 key 的视频正在全屏时退出全屏，返回 true；不在全屏返回 false
     */
    public static boolean backFromWindowFull(Context context, String key) {
        CustomManager manager = sManagers.get(key);
        if (manager == null) {
            return false;
        }
        GSYMediaPlayerListener listener = manager.listener();
        // Only a MultiSampleVideo listener can report fullscreen, so any other listener type
        // returns false.
        if (listener instanceof MultiSampleVideo && ((MultiSampleVideo) listener).isIfCurrentIsFullscreen()) {
            ((MultiSampleVideo) listener).backFromFull();
            return true;
        }
        return false;
    }

    public static boolean isMute(String key) {
        CustomManager manager = sManagers.get(key);
        // An unknown key reports not muted.
        return manager != null && manager.needMute;
    }

    public static void toggleMute(String key, boolean mute) {
        // Creates the manager if the key is new, so the mute setting is kept for a player that is
        // set up later.
        getCustomManager(key).setBridgeNeedMute(mute);
    }
}
