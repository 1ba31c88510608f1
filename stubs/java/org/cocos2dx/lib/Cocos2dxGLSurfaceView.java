// Stand-in for Cocos2d-x's Cocos2dxGLSurfaceView: the surface a Cocos game draws on (the engine
// and its scenes don't run on a JVM, so nothing is drawn).
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }
}
