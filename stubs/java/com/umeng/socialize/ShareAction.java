// Stand-in for Umeng share's ShareAction. No platform app or service can be reached here: a
// share tells its callback that it started and then that it failed.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMediaObject;

public class ShareAction {

    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;
    private ShareContent mShareContent = new ShareContent();

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public ShareAction setShareContent(ShareContent shareContent) {
        mShareContent = shareContent;
        return this;
    }

    public ShareAction withText(String text) {
        mShareContent.mText = text;
        return this;
    }

    public ShareAction withMedia(UMediaObject media) {
        mShareContent.mMedia = media;
        return this;
    }

    /**
     * Unlike Umeng, which sends the content to the platform, this stub shares nothing: it posts
     * onStart then onError, or does nothing without a callback.
     */
    public void share() {
        if (mListener == null) {
            return;
        }
        final SHARE_MEDIA platform = mPlatform;
        final UMShareListener listener = mListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            listener.onError(platform, new IllegalStateException(platform + " is not installed"));
        });
    }
}
