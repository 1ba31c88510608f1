// Stand-in for Umeng share's UMediaObject: a thing that can be shared.
package com.umeng.socialize.media;

public interface UMediaObject {

    String toUrl();
}
