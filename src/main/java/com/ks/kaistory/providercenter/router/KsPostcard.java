/*
 * Wraps one ARouter Postcard built for a route path and adds extras to it through chainable with*
 * methods, each of which writes onto the wrapped postcard and returns the same wrapper. Every
 * navigation overload first stores BridgeDelegate's current activity statistic name under
 * "key_origin_activity", so the target receives where it was opened from, and then starts
 * navigation. The constructor is package-private, so instances are created from within this
 * package.
 */
package com.ks.kaistory.providercenter.router;

import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ks.kaishustory.BridgeDelegate;

import java.io.Serializable;

/**
 * @Description 跳转实体类
 */

public class KsPostcard {
    //路由实体
    private Postcard postcard;

    /**
     * KsPostcard内部会持有一个Postcard对象
     * @param path：跳转的路由地址
     */
    KsPostcard(String path) {
        // The router from KsRouter builds the postcard once; every later with* call and navigation
        // reuses this same object.
        postcard = KsRouter.getThirdRouter().build(path);
    }

    /**
     * 路由对象
     */
    public ARouter getRouter(){
        return KsRouter.getThirdRouter();
    }

    public KsPostcard withString(@Nullable String key, @Nullable String value) {
        postcard.withString(key, value);
        return this;
    }

    public KsPostcard withBoolean(@Nullable String key, boolean value) {
        postcard.withBoolean(key, value);
        return this;
    }

    public KsPostcard withShort(@Nullable String key, short value) {
        postcard.withShort(key, value);
        return this;
    }

    public KsPostcard withInt(@Nullable String key, int value) {
        postcard.withInt(key, value);
        return this;
    }

    public Object navigation() {
        // This resolves to navigation(Context) with a null context, which writes the origin extra
        // again with the same value and passes no callback.
        return withString("key_origin_activity", BridgeDelegate.getInstance().currentActivityStatisticName()).navigation(null);
    }

    public Object navigation(Context context) {
        withString("key_origin_activity", BridgeDelegate.getInstance().currentActivityStatisticName());
        return postcard.navigation(context, null);
    }

    public KsPostcard withSerializable(@Nullable String key, @Nullable Serializable value){
        postcard.withSerializable(key, value);
        return this;
    }

    public KsPostcard withLong(@Nullable String key, long value) {
        postcard.withLong(key, value);
        return this;
    }

    public KsPostcard withParcelable(@Nullable String key, @Nullable Parcelable value) {
        postcard.withParcelable(key, value);
        return this;
    }

    public KsPostcard withFlags(int flag) {
        postcard.withFlags(flag);
        return this;
    }

    public KsPostcard withTransition(int enterAnim, int exitAnim) {
        postcard.withTransition(enterAnim, exitAnim);
        return this;
    }

    public void navigation(Context context, int requestCode) {
        navigation(context, requestCode, null);
    }

    public void navigation(Context context, int requestCode, NavigationCallback callback) {
        withString("key_origin_activity", BridgeDelegate.getInstance().currentActivityStatisticName());
        // This navigates through the router instead of the postcard so that the request code and
        // callback are passed on.
        getRouter().navigation(context, postcard, requestCode, callback);
    }
}
