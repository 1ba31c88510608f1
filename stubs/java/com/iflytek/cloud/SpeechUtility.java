// Stand-in for the iFlytek speech SDK's SpeechUtility: the SDK's one set-up.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility sUtility;

    /**
     * Ignores params here, unlike the SDK, which takes its app id from them.
     */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (sUtility == null) {
            sUtility = new SpeechUtility();
        }
        return sUtility;
    }

    public static synchronized SpeechUtility getUtility() {
        return sUtility;
    }

    public boolean destroy() {
        synchronized (SpeechUtility.class) {
            sUtility = null;
        }
        return true;
    }
}
