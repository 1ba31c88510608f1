/*
 * Puts album, list, title and start index on PlayingControlHelper, starts playback, then opens the
 * player page through KsRouterHelper with the album id as a string, or null without an album. The
 * system/user album flags are set only for a non-null album; otherwise the earlier flags stay.
 */
package com.ks.kaishustory.storyaudioservice;

import android.content.Context;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import java.util.List;

/**
 * 列表里点一个故事：交给播放列表，从它开始播放，并打开播放页
 */
public class PlayingJumpGlobalUtil {

    /**
     * @param isUserAblum 专辑是用户自建的专辑，而不是系统专辑
     */
    public static void jump1(Context context, AblumBean ablumBean, boolean isUserAblum, List<StoryBean> list, String title, int index) {
        if (ablumBean != null) {
            PlayingControlHelper.setSystemAblumFlag(!isUserAblum);
            PlayingControlHelper.setUserAblumFlag(isUserAblum);
        }
        PlayingControlHelper.setAblumBean(ablumBean);
        PlayingControlHelper.setPlayingList(list);
        PlayingControlHelper.setTitle(title);
        PlayingControlHelper.setPlayFrom(index);
        PlayingControlHelper.play(context);
        KsRouterHelper.storyPlayer(ablumBean != null ? String.valueOf(ablumBean.getAblumid()) : null, null, false);
    }
}
