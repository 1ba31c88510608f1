/*
 * Receives the result of the share sheet: a chosen platform, or a cancel.
 */
package com.ks.kaishustory.utils.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享弹层里选了渠道或取消
 */
public interface ShareEventCallback {

    /**
     * Called after the sheet is dismissed; the implementer performs the actual share for
     * shareMedia.
     */
    void onStartShare(SHARE_MEDIA shareMedia);

    void onCancelShare();
}
