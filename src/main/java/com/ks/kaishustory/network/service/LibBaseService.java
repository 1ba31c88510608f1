/*
 * Declares parameterless reactive calls for device id, old and new token refresh, token generation
 * and logout, each returning an Observable of its response bean.
 */
package com.ks.kaishustory.network.service;

import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SessionTokenDeviceIdBean;
import com.ks.kaishustory.bean.TokenBean;

import io.reactivex.Observable;

public interface LibBaseService {

    Observable<SessionTokenDeviceIdBean> getDeviceID();

    Observable<PublicUseBean<TokenBean>> refreshOldToken();

    Observable<PublicUseBean<TokenBean>> refreshToken();

    Observable<PublicUseBean<TokenBean>> generateToken();

    Observable<CommonResultBean> logOut();
}
