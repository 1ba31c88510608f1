// Stand-in for Cocos2d-x's Cocos2dxJavascriptJavaBridge. No game script engine runs on a JVM: a
// script handed to the game is logged and not run.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static int evalString(String value) {
        Log.d("Cocos2dxJavascriptJavaBridge", "evalString " + value);
        return 0;
    }
}
