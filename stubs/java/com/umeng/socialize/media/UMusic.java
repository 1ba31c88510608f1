// Stand-in for Umeng share's UMusic: a shared sound link and the page it opens.
package com.umeng.socialize.media;

public class UMusic extends BaseMediaObject {

    private String mTargetUrl;

    public UMusic(String url) {
        super(url);
    }

    public void setmTargetUrl(String targetUrl) {
        mTargetUrl = targetUrl;
    }
}
