// Stand-in for the GSYVideoPlayer fork's MediaExtraInfoCallBack: the player's extra info events.
package com.shuyu.gsyvideoplayer.listener;

import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;

public interface MediaExtraInfoCallBack {

    void onExtraInfoCallBack(IMediaPlayer mediaplay, int what, int extra, String oldinfo, String newinfo);
}
