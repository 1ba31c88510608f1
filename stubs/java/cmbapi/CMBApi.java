// Stand-in for the CMB pay SDK's CMBApi: sends payment requests and reads answers from intents.
package cmbapi;

import android.content.Intent;

public interface CMBApi {

    boolean isCMBAppInstalled();

    void sendReq(CMBRequest request);

    boolean handleIntent(Intent intent, CMBEventHandler handler);
}
