// Stand-in for the Youzan shop SDK's YouzanClient: a shop page view.
package com.youzan.androidsdk.ui;

import android.content.Intent;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.Event;

public interface YouzanClient {

    void subscribe(Event event);

    void sync(YouzanToken token);

    void syncNot();

    void receiveFile(int requestCode, Intent data);

    boolean pageGoBack();

    void sharePage();
}
