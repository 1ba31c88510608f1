// Stand-in for the GSYVideoPlayer fork's KsFullscreenViewCallBack: hands the player's root view to the host.
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface KsFullscreenViewCallBack {

    void getRootView(View rootView);
}
