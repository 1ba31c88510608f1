package com.ks.kaishustory.constants;

/**
 * Constants shared by the screens: local file names and prefixes, preference keys, the push
 * notification channel, and the member-pack flag the pay sheet sets for the result screen.
 */
public class GlobalConstant {

    /** The file the signed-in user is written to. */
    public static final String MASTER_FILE_NAME = "master_user";

    /** Prefix that makes a local path a playable address. */
    public static final String LOCAL_FILE = "file://";

    /** Preference key of the home layout kind ("h5" shows the home tab as a web page). */
    public static final String KEY_HOMELAYOUT = "key_homelayout";

    public static final String NOTIFICATION_CHANNEL_ID_PUSH = "kaishu_push";

    /** Version code of 4.8.0. */
    public static final int KAISHU_VERION_480 = 480;

    /** Set while the member pay sheet with a per-pack offer is showing. */
    public static boolean isPerPack;
}
