/*
 * Holds whether the open-vip tip was closed and the time it was closed, and is built from a string
 * through BeanParseUtil.
 */
package com.ks.kaishustory.bean.storyplayer;

import com.ks.kaishustory.bean.BeanParseUtil;

import java.io.Serializable;

public class StoryPlayerOpenVipTip implements Serializable {
    public long closeOpenVipTipTime;
    public boolean isCloseOpenVipTip;

    public static StoryPlayerOpenVipTip parse(String respond) {
        return BeanParseUtil.parse(respond, StoryPlayerOpenVipTip.class);
    }
}
