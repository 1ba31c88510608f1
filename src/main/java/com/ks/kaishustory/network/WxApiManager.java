/*
 * Lazily builds one Retrofit instance pointed at the WeChat open API host and hands out service
 * interfaces backed by it, in the same way as the app's own API manager but with a plain client.
 * getProxy triggers getRetrofit, which builds the client and then Retrofit under its own lock.
 */
package com.ks.kaishustory.network;

import com.ks.kaishustory.converter.FastJsonConverterFactory;
import com.ks.kaishustory.proxy.ProxyHandler;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class WxApiManager {
    private  OkHttpClient okHttpClient;
    private static final long TIME_OUT = 25 * 1000;

    private static final Object mRetrofitLock = new Object();

    private static Retrofit retrofit;

    private static WxApiManager sInstance;

    private WxApiManager() {

    }

    public static WxApiManager getInstance() {
        if (sInstance == null) {
            synchronized (WxApiManager.class) {
                if (sInstance == null) {
                    sInstance = new WxApiManager();
                }
            }
        }
        return sInstance;
    }

    private Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (mRetrofitLock) {
                if (retrofit == null) {
                    initOkHttp();
                    initRetrofit();
                }
            }
        }
        return retrofit;
    }

    private void initOkHttp() {
        // Only the 25-second timeouts are set: no interceptors, so none of the app's common
        // headers or parameters and no logging, and default SSL handling.
        okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS).build();
    }

    public void initRetrofit(){
        if(okHttpClient == null ) initOkHttp();
        // Fixed host, independent of the build target, unlike the main API manager.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.weixin.qq.com/")
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(FastJsonConverterFactory.create())
                .build();
    }

    /**
     * Each call passes through a ProxyHandler around the generated implementation.
     */
    public <T>T getProxy(Class<T> clazz){
        T service = WxApiManager.getInstance().getRetrofit().create(clazz);
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(),new Class[]{clazz}, new ProxyHandler(service));
    }
}
