// Stand-in for the iFlytek speech SDK's RecognizerResult: one recognized piece, as JSON.
package com.iflytek.cloud;

public class RecognizerResult {

    private final String mJson;

    public RecognizerResult(String json) {
        mJson = json;
    }

    public String getResultString() {
        return mJson;
    }
}
