// Stand-in for the iFlytek speech SDK's SpeechRecognizer. Its recognition runs in iFlytek's cloud,
// which can't be reached here: a session starts and, once stopped, ends with the
// "network not connected" error; no text is recognized.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mParams = new HashMap<>();
    private RecognizerListener mListener;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.mHandler.post(() -> listener.onInit(ErrorCode.SUCCESS));
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            mParams.clear();
        } else if (value == null) {
            mParams.remove(key);
        } else {
            mParams.put(key, value);
        }
        return true;
    }

    public int startListening(RecognizerListener listener) {
        mListener = listener;
        mHandler.post(() -> {
            if (mListener == listener) {
                listener.onBeginOfSpeech();
            }
        });
        return ErrorCode.SUCCESS;
    }

    public boolean isListening() {
        return mListener != null;
    }

    public void stopListening() {
        final RecognizerListener listener = mListener;
        mListener = null;
        if (listener != null) {
            mHandler.post(() -> {
                listener.onEndOfSpeech();
                listener.onError(new SpeechError(ErrorCode.ERROR_NETWORK_NOT_CONNECTED, "speech service is not reachable"));
            });
        }
    }

    public void cancel() {
        mListener = null;
    }

    public boolean destroy() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
        return true;
    }
}
