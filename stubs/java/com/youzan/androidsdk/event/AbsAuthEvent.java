// Stand-in for the Youzan shop SDK's AbsAuthEvent: the page needs a shop session.
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsAuthEvent implements Event {

    public abstract void call(Context context, boolean needLogin);
}
