/*
 * Lets concurrent callers share one token refresh: the first call builds the request and later
 * calls join it until it ends. A successful token and refresh token are saved through TokenUtil
 * before any subscriber sees them.
 */
package com.ks.kaishustory.network;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.TokenBean;
import com.ks.kaishustory.network.service.LibBaseServiceImpl;
import com.ks.kaishustory.utils.TokenUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 刷新token：同一时间只发一次刷新请求，其间的调用都等这一次的结果；新的token存到本地
 */
public class TokenLoader {

    private static final TokenLoader INSTANCE = new TokenLoader();

    private Observable<PublicUseBean<TokenBean>> mRefreshing;

    public static TokenLoader getInstance() {
        return INSTANCE;
    }

    public synchronized Observable<PublicUseBean<TokenBean>> refreshTokenLocked() {
        if (mRefreshing == null) {
            // replay(1).autoConnect() starts the request on the first subscription and replays its
            // single item to anyone who joins later.
            mRefreshing = new LibBaseServiceImpl().refreshToken()
                    .doOnNext(bean -> {
                        if (bean != null && bean.isOK() && bean.result != null) {
                            TokenUtil.putToken(bean.result.token);
                            TokenUtil.putRefreshToken(bean.result.refreshToken);
                        }
                    })
                    .doFinally(() -> {
                        // Clearing the field once the source completes or fails lets the next call
                        // start a new refresh instead of rejoining the old one.
                        synchronized (TokenLoader.this) {
                            mRefreshing = null;
                        }
                    })
                    .replay(1)
                    .autoConnect();
        }
        return mRefreshing.observeOn(AndroidSchedulers.mainThread());
    }
}
