// Stand-in for the Youzan shop SDK's YouzanSDK: keeps the shop session as a cookie of the shop's
// pages in Android's CookieManager.
package com.youzan.androidsdk;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

public class YouzanSDK {

    static final String SHOP_DOMAIN = ".youzan.com";

    public static void sync(Context context, YouzanToken token) {
        if (token != null && !TextUtils.isEmpty(token.getCookieKey())) {
            CookieManager.getInstance().setCookie(SHOP_DOMAIN, token.getCookieKey() + "=" + token.getCookieValue());
            CookieManager.getInstance().flush();
        }
    }

    public static void userLogout(Context context) {
        CookieManager.getInstance().removeAllCookies(null);
    }
}
