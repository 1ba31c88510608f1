// Stand-in for the Youzan shop SDK's AbsStateEvent: the page has loaded.
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsStateEvent implements Event {

    public abstract void call(Context context);
}
