// Stand-in for jsbridge's WVJBWebView (com.gzsll.jsbridge): a WebView with a two-way message bridge to the page's
// script. The page calls native handlers registered by name and gets their answers; native code calls the page's
// handlers and gets theirs. Messages are JSON: {handlerName, data, callbackId} and {responseId, responseData}.
package com.gzsll.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class WVJBWebView extends WebView {

    private static final String BRIDGE_SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},uid=0;"
            + "function send(m){WVJBInterface.notice(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d,cb){var m={handlerName:n,data:d};if(cb){var id='js_'+(++uid);callbacks[id]=cb;m.callbackId=id;}send(m);},"
            + "_handleMessageFromJava:function(m){if(m.responseId){var cb=callbacks[m.responseId];delete callbacks[m.responseId];if(cb)cb(m.responseData);return;}"
            + "var h=handlers[m.handlerName];if(!h)return;h(m.data,function(r){if(m.callbackId)send({responseId:m.callbackId,responseData:r});});}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);})();";

    private final Map<String, WVJBHandler> handlers = new HashMap<>();
    private final Map<String, WVJBResponseCallback> callbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long uniqueId;

    public WVJBWebView(Context context) {
        this(context, null);
    }

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void notice(final String message) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatch(message);
                    }
                });
            }
        }, "WVJBInterface");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                evaluateJavascript(BRIDGE_SCRIPT, null);
            }
        });
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName, Object data, WVJBResponseCallback responseCallback) {
        try {
            JSONObject message = new JSONObject();
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (responseCallback != null) {
                String callbackId = "java_" + (++uniqueId);
                callbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
            send(message);
        } catch (JSONException ignored) {
        }
    }

    private void send(JSONObject message) {
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromJava(" + message.toString() + ");", null);
    }

    private void dispatch(String json) {
        try {
            JSONObject message = new JSONObject(json);
            if (message.has("responseId")) {
                WVJBResponseCallback callback = callbacks.remove(message.getString("responseId"));
                if (callback != null) {
                    callback.callback(message.opt("responseData"));
                }
                return;
            }
            WVJBHandler handler = handlers.get(message.optString("handlerName"));
            if (handler == null) {
                return;
            }
            final String callbackId = message.optString("callbackId", null);
            handler.request(message.opt("data"), new WVJBResponseCallback() {
                @Override
                public void callback(Object data) {
                    if (callbackId == null) {
                        return;
                    }
                    try {
                        JSONObject response = new JSONObject();
                        response.put("responseId", callbackId);
                        response.put("responseData", data);
                        send(response);
                    } catch (JSONException ignored) {
                    }
                }
            });
        } catch (JSONException ignored) {
        }
    }

    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }
}
