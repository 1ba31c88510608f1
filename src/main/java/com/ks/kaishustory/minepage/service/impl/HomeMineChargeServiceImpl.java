/*
 * Serves the "mine" page's recharge plans, recharge records, purchased items and gift packs. Each
 * network method reads the master user id at call time and forwards it to a network repository.
 * Every network method except mybuyUpdate composes its result with
 * CustomResponseTransformer.handleResult(). A separate cache repository saves and restores the
 * recharge plan list and writes purchased items and albums locally, and those cache calls take no
 * user id. The service itself holds no state beyond the two repositories.
 */
package com.ks.kaishustory.minepage.service.impl;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.ChargePlanItemData;
import com.ks.kaishustory.bean.MyBuyedInfo;
import com.ks.kaishustory.bean.MyBuyedItem;
import com.ks.kaishustory.bean.MyBuyedResultData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.minepage.data.protocol.ChargeRecordItemData;
import com.ks.kaishustory.minepage.data.repository.HomeMineChargeCacheRepository;
import com.ks.kaishustory.minepage.data.repository.HomeMineChargeNetRepository;
import com.ks.kaishustory.minepage.service.HomeMineChargeService;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.userinfocenter.UserInfoCenterBridge;

import io.reactivex.Observable;

import java.util.List;

public class HomeMineChargeServiceImpl implements HomeMineChargeService {
    /**
     * Created once per service instance; every network-backed method below goes through this one
     * repository.
     */
    private final HomeMineChargeNetRepository mHomeMineChargeNetRepository = new HomeMineChargeNetRepository();
    /**
     * Used only by the cache methods: restoring and saving the plan list, and the two async
     * writes. None of them passes a user id.
     */
    private final HomeMineChargeCacheRepository mHomeMineChargeCacheRepository = new HomeMineChargeCacheRepository();

    @Override
    public Observable<ChargePlanItemData> restoreBkListFromeCache() {
        return mHomeMineChargeCacheRepository.restoreBkListFromeCache();
    }

    @Override
    public Observable<ChargePlanItemData> rechargePlanlist() {
        // The user id is fetched on every call rather than stored in a field, so a change of
        // master user takes effect on the next request.
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        return mHomeMineChargeNetRepository.rechargePlanlist(masterUserId).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<String> saveKbListToLocal(ChargePlanItemData response) {
        return mHomeMineChargeCacheRepository.saveKbListToLocal(response);
    }

    @Override
    public Observable<ChargeRecordItemData> rechargeRecordlist(int pageNum, int pageSize) {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        // The platform value "android" is fixed here and sent together with the caller's paging
        // values.
        return mHomeMineChargeNetRepository.rechargeRecordlist(masterUserId, pageNum, pageSize, "android").compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<MyBuyedInfo> getMyBuyedCount() {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        return mHomeMineChargeNetRepository.getMyBuyedCount(masterUserId).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicUseBean> mybuyUpdate() {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        // This is the only network method here not composed with handleResult, so subscribers
        // receive the repository's PublicUseBean unchanged.
        return mHomeMineChargeNetRepository.mybuyUpdate(masterUserId);
    }

    @Override
    public Observable<MyBuyedResultData> getMyBuyedList(int pageNum, int pageSize, int categoryId, int sort) {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        // Paging, category and sort arguments are forwarded unchanged, with no range checks at
        // this layer.
        return mHomeMineChargeNetRepository.getMyBuyedList(masterUserId, pageNum, pageSize, categoryId, sort).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<Boolean> asyncMyBuyedListToDataBase(List<MyBuyedItem> dataList) {
        return mHomeMineChargeCacheRepository.asyncMyBuyedListToDataBase(dataList);
    }

    @Override
    public Observable<MyBuyedResultData> getMyGiftPackList(int page, int pageSize) {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        return mHomeMineChargeNetRepository.getMyGiftPackList(masterUserId, page, pageSize).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<Boolean> asyncToLocalCache(AblumBean data, String productId) {
        return mHomeMineChargeCacheRepository.asyncToLocalCache(data, productId);
    }
}
