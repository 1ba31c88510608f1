/*
 * Thin network layer for the works screens. Each method gets the HomeMineApiService proxy from
 * KsApiManager and returns the service call's Observable unchanged, which leaves subscription and
 * threading to the caller.
 */
package com.ks.kaishustory.minepage.data.repository;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.minepage.data.api.HomeMineApiService;
import com.ks.kaishustory.minepage.data.protocol.MoreWorksBean;
import com.ks.kaishustory.minepage.data.protocol.MyWorksBeanData;
import com.ks.kaishustory.minepage.data.protocol.WorksDetailInfoBean;
import com.ks.kaishustory.minepage.data.protocol.WorksLikeBean;
import com.ks.kaishustory.network.KsApiManager;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class HomeMimeWorksNetRepository {

    /**
     * The proxy is fetched again on every call instead of being kept in a field, so the repository
     * holds no state.
     */
    private HomeMineApiService getApiService(){
        return KsApiManager.getInstance().getProxy(HomeMineApiService.class);
    }

    /**
     * The page size is fixed at 10 here, so callers pass only the page number.
     */
    public Observable<PublicUseBean<MyWorksBeanData>> getMyWorksList(String otherUserId,int pageNo){
        return getApiService().getMyWorksList(otherUserId,pageNo,10);
    }
    public Observable<PublicUseBean<WorksDetailInfoBean>> getWorksInfoData(int recordId,String shareUserId){
        return getApiService().getWorksInfoData(recordId,shareUserId);
    }

    public Observable<PublicUseBean<MoreWorksBean>> getMoreWorks(String userId, int type, int recordId, int sourceType) {
        return getApiService().getMoreWorks(userId,type,recordId,sourceType);
    }

    /**
     * The caller builds the request body, and it is passed through as is.
     */
    public Observable<PublicUseBean<WorksLikeBean>> workLikeControl(RequestBody reqjson) {
        return getApiService().workLikeControl(reqjson);
    }
}
