/*
 * A singleton that holds one browse listener, one play listener, the current device and a casting
 * flag. Device lists go to the browse listener. startCastScreen must succeed before seekTo and
 * stop report anything, because both check the flag that it sets.
 */
package com.ksjgs.app.libmedia.castscreen;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.ksjgs.app.libmedia.castscreen.inter.ICastScreenBrowseListener;
import com.ksjgs.app.libmedia.castscreen.inter.ICastScreenPlayerListener;

import java.util.ArrayList;

/**
 * 投屏管理。
 * Plain stand-in for the TV side: no receiver can be reached here, so a browse finds no device,
 * and a cast to a given device only reports its start, seeks, pause and stop to the listener.
 */
public class KSCastScreenManager {

    private static final KSCastScreenManager INSTANCE = new KSCastScreenManager();

    private ICastScreenBrowseListener mBrowseListener;
    private ICastScreenPlayerListener mPlayListener;
    private LelinkServiceInfo mCurrentLinkInfo;
    private boolean mCasting;

    private KSCastScreenManager() {
    }

    public static KSCastScreenManager getInstance() {
        return INSTANCE;
    }

    public void setBrowseListener(ICastScreenBrowseListener listener) {
        mBrowseListener = listener;
    }

    public void setPlayListener(ICastScreenPlayerListener listener) {
        mPlayListener = listener;
    }

    public void startBrowse(int type) {
        if (mBrowseListener != null) {
            // Reports code 1 with an empty list at once, and any type is accepted.
            mBrowseListener.onBrowse(1, new ArrayList<>());
        }
    }

    public void stopBrowse() {
    }

    public LelinkServiceInfo getCurrentLinkInfo() {
        return mCurrentLinkInfo;
    }

    public void clearLinkInfo() {
        mCurrentLinkInfo = null;
    }

    public void startCastScreen(int mediaType, String url, LelinkServiceInfo serviceInfo) {
        // A missing device or url reports onError(0, 0) and leaves the current device and flag
        // unchanged.
        if (serviceInfo == null || url == null) {
            if (mPlayListener != null) {
                mPlayListener.onError(0, 0);
            }
            return;
        }
        mCurrentLinkInfo = serviceInfo;
        mCasting = true;
        if (mPlayListener != null) {
            mPlayListener.onStart();
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void seekTo(int position) {
        // Echoes the requested position back as completed, only while casting.
        if (mCasting && mPlayListener != null) {
            mPlayListener.onSeekComplete(position);
        }
    }

    public void stop() {
        // Reports onStop once per cast; later calls do nothing until the next startCastScreen.
        if (mCasting) {
            mCasting = false;
            if (mPlayListener != null) {
                mPlayListener.onStop();
            }
        }
    }

    public void release() {
        // Only the browse listener is dropped; the play listener, device and flag stay.
        mBrowseListener = null;
    }
}
