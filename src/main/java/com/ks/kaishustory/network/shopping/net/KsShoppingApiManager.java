/*
 * Holds one lazily built Retrofit client for the shopping API and hands out service proxies whose
 * calls go through a ProxyHandler that wraps the Retrofit-created implementation. getProxy
 * triggers getRetrofit, which builds the OkHttp client under a lock and then the Retrofit
 * instance. The client has 25-second timeouts, the basic-params and header interceptors, optional
 * custom SSL and, outside release builds, logging. Retrofit adds RxJava2 and fastjson support. The
 * retrofit field is static, while the OkHttp client belongs to the single instance.
 */
package com.ks.kaishustory.network.shopping.net;

import com.ks.kaishustory.BasicParamsInterceptor;
import com.ks.kaishustory.KsApplication;
import com.ks.kaishustory.converter.FastJsonConverterFactory;
import com.ks.kaishustory.network.CustomClientSSL;
import com.ks.kaishustory.network.HttpConfigHelper;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.proxy.ProxyHandler;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.SPUtils;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class KsShoppingApiManager {

    /**
     * In milliseconds and applied to connect, read and write alike: 25000 ms is 25 seconds.
     */
    private static final long TIME_OUT = 25000;

    /**
     * Static, so all instances share it; once it is set, getRetrofit returns it without
     * rebuilding, so base URL or SSL changes take effect only when initRetrofit runs again.
     */
    private static Retrofit retrofit;
    private OkHttpClient okHttpClient;
    private static KsShoppingApiManager sInstance;

    private KsShoppingApiManager() {
    }

    public static KsShoppingApiManager getInstance() {
        // Checked once without the lock and again inside it, so two threads racing here create
        // only one instance.
        if (sInstance == null) {
            synchronized (KsShoppingApiManager.class) {
                if (sInstance == null) {
                    sInstance = new KsShoppingApiManager();
                }
            }
        }
        return sInstance;
    }

    private static final Object mRetrofitLock = new Object();

    private Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (mRetrofitLock) {
                if (retrofit == null) {
                    // initOkHttp must run first so that the client it stores is the one passed to
                    // the Retrofit builder.
                    initOkHttp();
                    initRetrofit();
                }
            }
        }
        return retrofit;
    }

    /**
     * 初始化okHttp
     */
    private void initOkHttp() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        BasicParamsInterceptor basicParamsInterceptor = new BasicParamsInterceptor();
        // CustomClientSSL is set up with the application context before its socket factory and
        // trust manager are read below.
        CustomClientSSL.getInstance().initParam(KsApplication.getContext());
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder()
                .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .addInterceptor(basicParamsInterceptor)
                .addInterceptor(chain -> {
                    // Rebuilds each request with the headers KsApiManager adds and keeps the
                    // original method and body; interceptors run in the order added, so basic
                    // params come before these headers and the logging interceptor, added last,
                    // sees both.
                    Request build = KsApiManager.headerJoinin(chain.request().newBuilder())
                            .method(chain.request().method(), chain.request().body()).build();
                    return chain.proceed(build);
                });
        // The preference defaults to true when nothing is stored, so the custom socket factory is
        // used unless it was explicitly set to false.
        boolean isNeedSSL = (Boolean) SPUtils.get("key_is_need_ssl", true);
        if (isNeedSSL) {
            builder.sslSocketFactory(CustomClientSSL.getInstance().getSslSocketFactory(), CustomClientSSL.getInstance().getTrustManager());
        }
        // 正式包不添加日志拦截器
        if (KsApplication.getBuildTarget() != HttpRequestHelper.ENVIRONMENT_RELEASE) {
            builder.addInterceptor(loggingInterceptor);
        }
        okHttpClient = builder.build();
    }

    /**
     * 初始化retrofit
     */
    public void initRetrofit() {
        // Being public, this can be called directly to rebuild Retrofit with the current base URL;
        // the existing OkHttp client is reused unless none has been built yet.
        if (okHttpClient == null) {
            initOkHttp();
        }
        retrofit = new Retrofit.Builder()
                .baseUrl(HttpConfigHelper.getShoppingRequestUrl(HttpConfigHelper.getBuildTarget()))
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(FastJsonConverterFactory.create())
                .build();
    }


    @SuppressWarnings("unchecked")
    public <T> T getProxy(Class<T> clazz) {
        // Always goes through the singleton, so the shared Retrofit is used whichever instance
        // this is called on; each call creates a new proxy.
        Object instance = KsShoppingApiManager.getInstance().getRetrofit().create(clazz);
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, new ProxyHandler(instance));
    }

}
