/*
 * Links the mine page to local storage for recharge plans and purchases, with each operation
 * wrapped in a cold RxJava Observable that runs when subscribed. The recharge plan list goes to
 * and from NetCacheUtils as JSON. Purchased products are marked in the story database and in the
 * download manager. One album's update flag is rewritten inside the purchase list cached in ACache
 * under a key the caller supplies.
 */
package com.ks.kaishustory.minepage.data.repository;

import android.text.TextUtils;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.ChargePlanItemData;
import com.ks.kaishustory.bean.MyBuyedItem;
import com.ks.kaishustory.bean.MyBuyedResultData;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.utils.NetCacheUtils;
import com.ks.kaishustory.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

import org.afinal.simplecache.ACache;

public class HomeMineChargeCacheRepository {

    public Observable<ChargePlanItemData> restoreBkListFromeCache() {
        return Observable.create((ObservableOnSubscribe<ChargePlanItemData>) observableEmitter -> {
            //充值方案列表
            String chargeBaseData = NetCacheUtils.rechargePlanlistCache(null);
            ChargePlanItemData chargePlanItemData = null;
            if (!TextUtils.isEmpty(chargeBaseData)) {
                chargePlanItemData = ChargePlanItemData.parse(chargeBaseData);
            }
            // When nothing is cached or parse returns null, the Observable completes without
            // emitting, so subscribers see an empty stream rather than a null item.
            if (chargePlanItemData != null) {
                observableEmitter.onNext(chargePlanItemData);
            }
            observableEmitter.onComplete();
        });
    }

    public Observable<String> saveKbListToLocal(ChargePlanItemData chargePlanItemData) {
        return Observable.create((ObservableOnSubscribe<String>) observableEmitter -> {
            // The plan is serialized with fastjson. The emitted string is a fixed marker, not the
            // saved data, and only signals that the write call returned.
            NetCacheUtils.rechargePlanlistCache(JSON.toJSONString(chargePlanItemData));
            observableEmitter.onNext("sss");
            observableEmitter.onComplete();
        });
    }

    public Observable<Boolean> asyncMyBuyedListToDataBase(List<MyBuyedItem> itemData){
        return Observable.create((ObservableOnSubscribe<Boolean>) observableEmitter -> {
            // Emits true whatever specialHandling did, including when the list is null and nothing
            // was marked.
            specialHandling(itemData);
            observableEmitter.onNext(true);
            observableEmitter.onComplete();
        });
    }

    /**
     * 将已购买商品标记到数据库和下载管理中
     */
    private List<MyBuyedItem> specialHandling(List<MyBuyedItem> itemData) {
        // The list is returned unchanged; the work lies in the side effects on the database and
        // the download manager.
        if (itemData == null)
            return itemData;
        for (int i = 0; i < itemData.size(); i++) {
            MyBuyedItem myBuyedItem = itemData.get(i);
            if (myBuyedItem == null)
                continue;

            // Both stores skip items whose product id is 0 or less. The download manager is also
            // skipped while isReady is false, so in that case only the database gets the mark.
            KSStoryDatabaseHelper dbHelper = KSStoryDatabaseHelper.getInstance();
            if(dbHelper != null && myBuyedItem.getProductid() > 0) {
                dbHelper.setStoryAlreadBuyedInProduct(myBuyedItem.getProductid());
            }
            DownloaderManager downloaderManager = DownloaderManager.getInstance();
            if(downloaderManager != null && downloaderManager.isReady() && myBuyedItem.getProductid() > 0) {
                // The same product id is marked on both the story entries and the album entries of
                // the download manager.
                downloaderManager.setStoryAlreadBuyedInProduct(myBuyedItem.getProductid());
                downloaderManager.setAblumAlreadBuyedInProduct(myBuyedItem.getProductid());
            }
        }
        return itemData;
    }


    public Observable<Boolean> asyncToLocalCache(AblumBean ablumbean,String encryptKey) {
        return Observable.create((ObservableOnSubscribe<Boolean>) observableEmitter -> {
            asyncToCache(ablumbean,encryptKey);
            observableEmitter.onNext(true);
            observableEmitter.onComplete();
        });
    }

    // 更新缓存中对应专辑的 isShowUpdateNumber 并写回
    private void asyncToCache(AblumBean ablumbean,String encryptKey) {
        // If reading throws, cacheString stays null, so a failed read is handled the same as an
        // empty cache.
        String cacheString = null;
        try {
            cacheString = ACache.getACache(KaishuApplication.getContext()).getAsString(encryptKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(cacheString)) {
            MyBuyedResultData myBuyedResultData = MyBuyedResultData.parse(cacheString);
            // Nothing is written back when the cached string parses to null or to an empty list.
            if (myBuyedResultData == null || myBuyedResultData.getList() == null || myBuyedResultData.getList().isEmpty())
                return;
            for (MyBuyedItem item : myBuyedResultData.getList()) {
                if (item.getParam() != null && item.getParam().getAblumvalue() != null) {
                    // Albums are matched by id. Only the first match is updated, the whole result
                    // is written back under the same key, and the method returns without looking
                    // at later items.
                    if (item.getParam().getAblumvalue().getAblumid() == ablumbean.getAblumid()) {
                        item.getParam().getAblumvalue().isShowUpdateNumber = ablumbean.isShowUpdateNumber;
                        try {
                            // A failed write is only printed, and the method still returns, so the
                            // Observable emits true either way.
                            ACache.getACache(KaishuApplication.getContext()).put(encryptKey, StringUtils.bean2Json(myBuyedResultData));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
            }
        }
    }

}
