/*
 * Declares Youzan shop session calls as RxJava Observables: logout, a token for the logged-in
 * user, and a visitor token without login.
 */
package com.ks.kaishustory.service;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.data.protocol.TokenData;

import io.reactivex.Observable;

public interface YouzanService {

    Observable<PublicUseBean> youzanLogout();

    Observable<TokenData> youzanWithLoginTokenState();

    Observable<TokenData> youzanNoLoginTokenState();
}
