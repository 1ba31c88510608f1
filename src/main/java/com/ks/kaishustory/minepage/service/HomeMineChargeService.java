/*
 * Observable API for charging and purchases. It covers the charge plan list from the network or
 * the local cache and saving it back, paged charge records, the purchase count and update, the
 * paged purchased list with its database mirror, gift-pack pages, and caching an album under a
 * product id.
 */
package com.ks.kaishustory.minepage.service;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.ChargePlanItemData;
import com.ks.kaishustory.bean.MyBuyedInfo;
import com.ks.kaishustory.bean.MyBuyedItem;
import com.ks.kaishustory.bean.MyBuyedResultData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.minepage.data.protocol.ChargeRecordItemData;
import io.reactivex.Observable;
import java.util.List;

public interface HomeMineChargeService {

    Observable<ChargePlanItemData> restoreBkListFromeCache();

    Observable<ChargePlanItemData> rechargePlanlist();

    Observable<String> saveKbListToLocal(ChargePlanItemData response);

    Observable<ChargeRecordItemData> rechargeRecordlist(int pageNum, int pageSize);

    Observable<MyBuyedInfo> getMyBuyedCount();

    Observable<PublicUseBean> mybuyUpdate();

    /**
     * MyBuyedPresenter calls this with its fixed page size and passes non-empty pages on to
     * asyncMyBuyedListToDataBase.
     */
    Observable<MyBuyedResultData> getMyBuyedList(int pageNum, int pageSize, int categoryId, int sort);

    Observable<Boolean> asyncMyBuyedListToDataBase(List<MyBuyedItem> dataList);

    Observable<MyBuyedResultData> getMyGiftPackList(int page, int pageSize);

    Observable<Boolean> asyncToLocalCache(AblumBean data, String productId);
}
