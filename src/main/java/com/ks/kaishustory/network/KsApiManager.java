/*
 * Lazily builds one shared OkHttp client and Retrofit instance for the app's own backend and hands
 * out service interfaces backed by them. getProxy calls getRetrofit, which under its own lock
 * builds the client (timeouts, common parameters, common headers, optional custom SSL, logging
 * outside release) and then the Retrofit on it. Each service is a dynamic proxy routing calls to a
 * ProxyHandler around the Retrofit-generated implementation.
 */
package com.ks.kaishustory.network;

import com.ks.kaishustory.BasicParamsInterceptor;
import com.ks.kaishustory.BridgeDelegate;
import com.ks.kaishustory.KsApplication;
import com.ks.kaishustory.converter.FastJsonConverterFactory;
import com.ks.kaishustory.proxy.ProxyHandler;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.TokenUtil;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class KsApiManager {
    private  OkHttpClient okHttpClient;
    private static final long TIME_OUT = 25 * 1000;

    private static final Object mRetrofitLock = new Object();

    /**
     * Static and shared; initRetrofit replaces it, and services created earlier keep the old
     * instance.
     */
    private static Retrofit retrofit;

    private static KsApiManager sInstance;

    private KsApiManager() {

    }

    public static KsApiManager getInstance() {
        if (sInstance == null) {
            synchronized (KsApiManager.class) {
                if (sInstance == null) {
                    sInstance = new KsApiManager();
                }
            }
        }
        return sInstance;
    }

    private Retrofit getRetrofit() {
        if (retrofit == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from building the client and Retrofit twice.
            synchronized (mRetrofitLock) {
                if (retrofit == null) {
                    initOkHttp();
                    initRetrofit();
                }
            }
        }
        return retrofit;
    }

    /**
     * Sets, not appends, each common header, replacing any value under the same name; values are
     * read on every call, so a changed token reaches the next request. Returns the same builder.
     */
    public static  Request.Builder  headerJoinin(Request.Builder request){
        request.header("token", TokenUtil.getToken())
                .header("deviceid", TokenUtil.getDeviceid())
                .header("appversion", DeviceUtils.getVersionName())
                .header("Accept-Encoding", HttpConfigHelper.getAcceptEncoding())
                .header("apiver", HttpConfigHelper.getApiVersionCode())
                .header("userid",BridgeDelegate.getInstance().getMasterUserId())
                .header("appid",HttpConfigHelper.getAppId())
                .header("channelid", ChannelUtils.getUmengChannel().toLowerCase())
                .header("clientform",HttpConfigHelper.getClientFrom())
                .header("usersource",HttpConfigHelper.getAppName())
                .header("platform",HttpConfigHelper.getAppName());
        return request;
    }

    private void initOkHttp() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor()
                .setLevel(HttpLoggingInterceptor.Level.BODY);
        BasicParamsInterceptor basicParamsInterceptor = new BasicParamsInterceptor();

        CustomClientSSL.getInstance().initParam(KsApplication.getContext());

        // Application interceptors run in the order added: common parameters first, then the
        // header interceptor, and the logging interceptor (when added) last, so logged requests
        // already carry both.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder()
                .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .addInterceptor(basicParamsInterceptor)
                .addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder();
                    return chain.proceed(headerJoinin(request).method(chain.request().method(), chain.request().body()).build());
                });

        // Defaults to true when the preference was never stored, so the custom socket factory is
        // used unless it was explicitly turned off.
        Boolean isNeedSsl = (Boolean) SPUtils.get("key_is_need_ssl", true);
        if(isNeedSsl){
            builder.sslSocketFactory(CustomClientSSL.getInstance().getSslSocketFactory(), CustomClientSSL.getInstance().getTrustManager());
        }

        // build target 3 gets no request logging
        if(KsApplication.getBuildTarget() != HttpRequestHelper.ENVIRONMENT_RELEASE) builder.addInterceptor(logging);

        okHttpClient = builder.build();
    }

    /**
     * Rebuilds the shared Retrofit from the current build target's URL, reusing the existing
     * client and building one only if none exists yet.
     */
    public void initRetrofit(){
        if(okHttpClient == null ) initOkHttp();
        retrofit = new Retrofit.Builder()
                .baseUrl(HttpConfigHelper.getRequestUrl(HttpConfigHelper.getBuildTarget()))
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(FastJsonConverterFactory.create())
                .build();
    }

    /**
     * Wraps the Retrofit-generated implementation in a dynamic proxy of the same interface, so
     * each call passes through ProxyHandler first; the cast holds because the proxy implements
     * only clazz.
     */
    public <T>T getProxy(Class<T> clazz){
        T service = KsApiManager.getInstance().getRetrofit().create(clazz);
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(),new Class[]{clazz}, new ProxyHandler(service));
    }
}
