/*
 * Declares home-tab story calls, several of them in pairs where the name marks one side as reading
 * from a cache or an internal source. The pairs return different shapes. getHomeStroyNavList emits
 * a List of HomeButtonItem while getHomeItemsFromCache emits HomeButtonItemData. requestAdList
 * emits a List of AdBanner while getBannerDataFromCache emits AdBannerListData. queryLayoutGroup
 * wraps its list in PublicUseBean while queryLayoutGroupFromInternal emits the bare list.
 */
package com.ks.kaishustory.homepage.service;

import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.AdBannerListData;
import com.ks.kaishustory.bean.HomeButtonItem;
import com.ks.kaishustory.bean.HomeButtonItemData;
import com.ks.kaishustory.bean.HomeUfoBean;
import com.ks.kaishustory.bean.KaishuFirstGiftBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryLayoutRankListData;
import com.ks.kaishustory.bean.XZSBaseInfo;
import com.ks.kaishustory.bean.bandu.AudioArticledBean;
import com.ks.kaishustory.homepage.data.protocol.LayoutGroupBean;
import com.ks.kaishustory.homepage.data.protocol.StoryLayoutData;
import com.ks.kaishustory.homepage.data.protocol.StoryLayoutPageNextData;
import com.ks.kaishustory.homepage.data.protocol.XZSStroyWhole;

import io.reactivex.Observable;

import java.util.List;

public interface HomeStoryService {
    Observable<StoryLayoutData> getHomeFixableLayout(int pageNum,int pageSize);

    /**
     * Overload of the two-argument form that also takes a groupId; getHomeFixableLayoutFromCache
     * takes no paging or group arguments at all.
     */
    Observable<StoryLayoutData> getHomeFixableLayout(int pageNum,int pageSize,int groupId);

    Observable<StoryLayoutData> getHomeFixableLayoutFromCache();

    Observable<StoryLayoutRankListData> homeRankListData();

    Observable<StoryLayoutPageNextData> homeLayoutContentList(int layoutId);

    Observable<AdBanner> homeAdverPopup();

    /**
     * Takes only a layoutId and emits a PublicUseBean, not layout data.
     */
    Observable<PublicUseBean> closeHomeGroupUpCenterLayout(int layoutId);

    Observable<HomeUfoBean> getUfoInfo();

    Observable<KaishuFirstGiftBean> getNewUserGift();

    Observable<HomeButtonItemData> getHomeItemsFromCache();

    Observable<List<HomeButtonItem>> getHomeStroyNavList();

    Observable<List<AdBanner>> requestAdList();

    Observable<AdBannerListData> getBannerDataFromCache();

    Observable<PublicUseBean<List<LayoutGroupBean>>> queryLayoutGroup();

    Observable<List<LayoutGroupBean>> queryLayoutGroupFromInternal();

    Observable<AudioArticledBean>  queryAudioDocument(int articleId);

    Observable<XZSBaseInfo> querySmallKnowledgeHeaderInfo(int columnId);

    /**
     * Three int parameters in a row; columnId, page and order must stay in this order.
     */
    Observable<XZSStroyWhole> querySmallKnowledgeList(int columnId,int page,int order);



}
