// Stand-in for Umeng share's ShareContent: what a share carries.
package com.umeng.socialize;

import com.umeng.socialize.media.UMediaObject;

public class ShareContent {

    public String mText;
    public UMediaObject mMedia;
}
