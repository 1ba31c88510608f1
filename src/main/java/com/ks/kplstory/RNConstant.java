package com.ks.kplstory;

/**
 * Common Constant for React Native
 */

public class RNConstant {
    /**
     * Shared log tag for the React Native bridge classes, e.g. CommonEventEmitter.
     */
    public static final String TAG = "react-native-tag";
}
