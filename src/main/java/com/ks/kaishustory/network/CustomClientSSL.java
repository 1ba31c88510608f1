/*
 * Builds a TLS socket factory once per process from the platform's default trust store. It exposes
 * that factory and the X509 trust manager it was built with, so both can be handed to an HTTP
 * client as a pair. initParam must run before the getters, which return null until it has
 * succeeded; a failure is rethrown as IllegalStateException.
 */
package com.ks.kaishustory.network;

import android.content.Context;

import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * https请求使用的SSL设置：系统信任的证书
 */
public class CustomClientSSL {

    private static final CustomClientSSL INSTANCE = new CustomClientSSL();

    private SSLSocketFactory sslSocketFactory;
    private X509TrustManager trustManager;

    public static CustomClientSSL getInstance() {
        return INSTANCE;
    }

    public synchronized void initParam(Context context) {
        // Later calls return at once, and the synchronized method keeps two threads from building
        // the factory twice.
        if (sslSocketFactory != null) {
            return;
        }
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory load the platform's default certificates.
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) tm;
                    break;
                }
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException("SSL init failed", e);
        }
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }
}
