// Stand-in for okhttputils' RequestCall (com.zhy.http): the handle of one request, passed to the app's response
// callbacks; it holds the OkHttp call that carries the request and can cancel it.
package com.zhy.http.okhttp.request;

import okhttp3.Call;

public class RequestCall {

    private final Call call;

    public RequestCall(Call call) {
        this.call = call;
    }

    public Call getCall() {
        return call;
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
