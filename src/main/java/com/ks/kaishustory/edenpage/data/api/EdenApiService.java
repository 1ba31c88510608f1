/*
 * Retrofit API with one GET endpoint that returns the user's HP wrapped in PublicUseBean, selected
 * by the userid query parameter.
 */
package com.ks.kaishustory.edenpage.data.api;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.edenpage.data.protocol.EdenHpInfo;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface EdenApiService {

    @GET("/eden/hp")
    Observable<PublicUseBean<EdenHpInfo>> getEdenHpInfo(@Query("userid") String userid);
}
