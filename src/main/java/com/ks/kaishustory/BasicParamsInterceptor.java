/*
 * OkHttp interceptor that rewrites each request's URL to carry the app id and the version name as
 * query parameters, then passes the rewritten request on down the chain.
 */
package com.ks.kaishustory;

import com.ks.kaishustory.network.HttpConfigHelper;
import com.ks.kaishustory.utils.DeviceUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给每个请求的地址加上公共参数：产品编号与客户端版本
 */
public class BasicParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // setQueryParameter replaces any value of the same name, so a URL that already has appid
        // ends up with exactly one, the configured one.
        HttpUrl url = request.url().newBuilder()
                .setQueryParameter("appid", HttpConfigHelper.getAppId())
                .setQueryParameter("appversion", DeviceUtils.getVersionName())
                .build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
