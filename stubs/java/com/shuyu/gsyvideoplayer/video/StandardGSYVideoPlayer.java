// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer: the player view the app's players extend.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // Looked up by name, so this is 0 when the layout is absent, while the library uses its
        // R.layout directly.
        return getResources().getIdentifier("video_layout_standard", "layout", getContext().getPackageName());
    }
}
