// Stand-in for the Youzan shop SDK's X5 YouzanBrowser: a web view of the shop's pages. A page
// that starts loading without a shop session asks the app for one (AbsAuthEvent), a loaded page
// tells AbsStateEvent, sharing hands the page to AbsShareEvent, and a synced session is set as a
// cookie before the page is loaded again.
package com.youzan.androidsdkx5;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.event.AbsStateEvent;
import com.youzan.androidsdk.event.Event;
import com.youzan.androidsdk.model.goods.GoodsShareModel;
import com.youzan.androidsdk.ui.YouzanClient;

import java.util.ArrayList;
import java.util.List;

public class YouzanBrowser extends WebView implements YouzanClient {

    private final List<Event> mEvents = new ArrayList<>();
    private WebViewClient mClient = new WebViewClient();
    private boolean mSynced;

    public YouzanBrowser(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(mClient);
    }

    @Override
    public void setWebViewClient(final WebViewClient client) {
        mClient = client;
        super.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return client.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                client.onPageStarted(view, url, favicon);
                if (!mSynced) {
                    for (Event event : new ArrayList<>(mEvents)) {
                        if (event instanceof AbsAuthEvent) {
                            ((AbsAuthEvent) event).call(getContext(), false);
                        }
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                client.onPageFinished(view, url);
                for (Event event : new ArrayList<>(mEvents)) {
                    if (event instanceof AbsStateEvent) {
                        ((AbsStateEvent) event).call(getContext());
                    }
                }
            }
        });
    }

    @Override
    public void subscribe(Event event) {
        mEvents.add(event);
    }

    @Override
    public void sync(YouzanToken token) {
        mSynced = true;
        YouzanSDK.sync(getContext(), token);
        reload();
    }

    @Override
    public void syncNot() {
        mSynced = false;
    }

    /**
     * Does nothing in this stub, so a picked file never reaches the page; the Youzan browser hands
     * it to the page's file input.
     */
    @Override
    public void receiveFile(int requestCode, Intent data) {
    }

    @Override
    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    @Override
    public void sharePage() {
        // Uses only the page's URL and title, with the title also as description and no image; the
        // Youzan browser shares what the page itself supplies.
        GoodsShareModel model = new GoodsShareModel(getUrl(), getTitle(), getTitle(), null);
        for (Event event : new ArrayList<>(mEvents)) {
            if (event instanceof AbsShareEvent) {
                ((AbsShareEvent) event).call(getContext(), model);
            }
        }
    }
}
