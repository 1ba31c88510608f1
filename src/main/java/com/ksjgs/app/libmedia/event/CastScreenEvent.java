/*
 * Event that carries which list item's player asked to start casting.
 */
package com.ksjgs.app.libmedia.event;

/**
 * 开始投屏，mPlayPosition 为发起投屏的播放器在列表中的位置
 */
public class CastScreenEvent {

    public int mPlayPosition;

    public CastScreenEvent(int playPosition) {
        this.mPlayPosition = playPosition;
    }
}
