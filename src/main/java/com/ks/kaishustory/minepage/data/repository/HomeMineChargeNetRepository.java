/*
 * Network layer for charge and purchase data. Each method gets the HomeMineApiService proxy from
 * KsApiManager and passes its arguments on. It returns the Observable unsubscribed, with no
 * scheduler applied, so callers choose the threads and the lifecycle.
 */
package com.ks.kaishustory.minepage.data.repository;

import com.ks.kaishustory.bean.ChargePlanItemData;
import com.ks.kaishustory.bean.MyBuyedInfo;
import com.ks.kaishustory.bean.MyBuyedResultData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.minepage.data.api.HomeMineApiService;
import com.ks.kaishustory.minepage.data.protocol.ChargeRecordItemData;
import com.ks.kaishustory.network.KsApiManager;

import io.reactivex.Observable;

public class HomeMineChargeNetRepository {

    /**
     * Fetched again on every call rather than cached, so each request uses whatever proxy
     * KsApiManager returns at that moment.
     */
    private HomeMineApiService getApiService() {
        return KsApiManager.getInstance().getProxy(HomeMineApiService.class);
    }

    public Observable<PublicUseBean<ChargePlanItemData>> rechargePlanlist(String userId) {
        return getApiService().rechargePlanlist(userId);
    }

    public Observable<PublicUseBean<ChargeRecordItemData>> rechargeRecordlist(String userId, int pageNum, int pageSize, String channelmsg) {
        return getApiService().rechargeRecordlist(userId, pageNum, pageSize, channelmsg);
    }

    public Observable<PublicUseBean<MyBuyedInfo>> getMyBuyedCount(String userId) {
        return getApiService().getMyBuyedCount(userId);
    }

    /**
     * Raw PublicUseBean, so the response has no typed payload at this layer.
     */
    public Observable<PublicUseBean> mybuyUpdate(String userId) {
        return getApiService().mybuyUpdate(userId);
    }

    public Observable<PublicUseBean<MyBuyedResultData>> getMyBuyedList(String userId, int pageNum, int pageSize, int categoryId, int sort) {
        // The API takes sort and categoryId before the paging values, so the order here differs
        // from this method's own parameter order.
        return getApiService().getMyBuyedList(userId, sort, categoryId, pageNum, pageSize);
    }

    public Observable<PublicUseBean<MyBuyedResultData>> getMyGiftPackList(String userId, int page, int pageSize) {
        return getApiService().getMyGiftPackList(userId, page, pageSize);
    }
}
