// Stand-in for the CMB pay SDK's CMBApiFactory (billing). Neither the bank's app nor its payment
// page can be reached here: a request is answered as failed (code 1) to the last handler given;
// an intent carrying "respcode" (as the bank would send back) is read into a response.
package cmbapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class CMBApiFactory {

    public static CMBApi createCMBAPI(Context context, String appId) {
        return new CMBApi() {
            private CMBEventHandler mHandler;

            @Override
            public boolean isCMBAppInstalled() {
                return false;
            }

            @Override
            public void sendReq(CMBRequest request) {
                final CMBEventHandler handler = mHandler;
                if (handler != null) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        CMBResponse resp = new CMBResponse();
                        resp.mRespCode = 1;
                        resp.mRespMsg = "CMB pay is not available";
                        handler.onResp(resp);
                    });
                }
            }

            @Override
            public boolean handleIntent(Intent intent, CMBEventHandler handler) {
                mHandler = handler;
                if (intent == null || !intent.hasExtra("respcode")) {
                    return false;
                }
                CMBResponse resp = new CMBResponse();
                resp.mRespCode = intent.getIntExtra("respcode", 1);
                resp.mRespMsg = intent.getStringExtra("respmsg");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
