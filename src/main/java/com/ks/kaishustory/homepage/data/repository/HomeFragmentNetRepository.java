/*
 * Wraps the home fragment's network calls, each of which gets the HomeApiService proxy from
 * KsApiManager and returns its Observable. Most methods are plain pass-throughs that leave
 * threading to the subscriber. The small-knowledge, audio-document and layout-group queries
 * instead compose CustomSchedulers' default schedulers onto the stream. Two of those queries fill
 * in the user id themselves from UserInfoCenterBridge instead of taking it as a parameter. The
 * class holds no fields, so calls are independent of each other.
 */
package com.ks.kaishustory.homepage.data.repository;

import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.AdBannerListData;
import com.ks.kaishustory.bean.HomeButtonItemData;
import com.ks.kaishustory.bean.HomeUfoBean;
import com.ks.kaishustory.bean.KaishuFirstGiftBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryLayoutRankListData;
import com.ks.kaishustory.bean.XZSBaseInfo;
import com.ks.kaishustory.bean.bandu.AudioArticledBean;
import com.ks.kaishustory.homepage.data.api.HomeApiService;
import com.ks.kaishustory.homepage.data.protocol.LayoutGroupBean;
import com.ks.kaishustory.homepage.data.protocol.StoryLayoutData;
import com.ks.kaishustory.homepage.data.protocol.StoryLayoutPageNextData;
import com.ks.kaishustory.homepage.data.protocol.XZSStroyWhole;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.userinfocenter.UserInfoCenterBridge;

import io.reactivex.Observable;

import java.util.List;

public class HomeFragmentNetRepository {

    /**
     * A new lookup happens on every call, and nothing is kept in the repository itself.
     */
    private HomeApiService getApiService() {
        return KsApiManager.getInstance().getProxy(HomeApiService.class);
    }

    /**
     * 获取会员体验UFO
     * @param userId
     * @return
     */
    public Observable<PublicUseBean<HomeUfoBean>> getUfoInfo(String userId) {
        return getApiService().getUfoInfo(userId);
    }

    /**
     * 请求广告列表
     * 
     * @return
     */
    public Observable<PublicUseBean<AdBannerListData>> requestAdList(String userId) {
        return getApiService().requestAdList(userId);
    }

    /**
     * 请求固定模块
     * @return
     */
    public Observable<PublicUseBean<HomeButtonItemData>> requestStroyNavList(String userId) {
        return getApiService().requestStroyNavList(userId);
    }

    /**
     * 请求首页固定模块布局
     * @return
     */
    public Observable<PublicUseBean<StoryLayoutData>> getHomeFixableLayout(String userId, long activateTime,
                                                                           String birthday, int sex, int pageNo, int pageSize, int groupId, String regDateTime) {
        // All eight arguments go to the API in the order received. birthday and regDateTime are
        // strings; the rest are numeric.
        return getApiService().getHomeFixableLayout(userId, activateTime, birthday,sex, pageNo, pageSize, groupId, regDateTime);
    }

    /**
     * 首页广告弹窗
     * @param userId
     * @return
     */
    public Observable<PublicUseBean<AdBanner>> homeAdverPopup(String userId) {
        return getApiService().homeAdverPopup(userId);
    }

    /**
     * 获取新人礼
     * @param userId, birthday
     * @return
     */
    public Observable<PublicUseBean<KaishuFirstGiftBean>> getNewUserGift(String userId,String birthday){
        return getApiService().getNewUserGift(userId,birthday);
    }

    /**
     * 根据组id读专辑
     * @param userId, birthday, layoutId, regDateTime
     * @return
     */
    public Observable<PublicUseBean<StoryLayoutPageNextData>> homeLayoutContentList(String userId, String birthday, int layoutId, String regDateTime){
        return getApiService().homeLayoutContentList(userId, birthday, layoutId, regDateTime);
    }

    /**
     * 请求排行榜列表
     * @param userId
     * @return
     */

    public Observable<PublicUseBean<StoryLayoutRankListData>> homeRankListData(String userId){
        return getApiService().getHomeRankList(userId);
    }

    /**
     * 查询第一版上面详情信息
     * @return
     */
    public Observable<XZSBaseInfo> querySmallknowledgeHeaderInfo(int columnId) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        // The user id is read at call time, so if the master user changes between calls, the next
        // request is made for the new user. The result is a bare XZSBaseInfo rather than a
        // PublicUseBean envelope.
        return getApiService().querySmallKnowledgeHeaderInfo(userId, columnId).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<XZSStroyWhole> querySmallknowledgeList(int columnId, int page, int pageSize, int order) {
        // order is clamped to 0 or 1. Any other value, for example 5 or -1, becomes 1 before the
        // request is built, while 0 and 1 pass unchanged.
        if(order != 0 && order != 1){
            order = 1;
        }
        String userId = UserInfoCenterBridge.getMasterUserId();
        return getApiService().querySmallknowledgeList(userId, columnId, page, pageSize, order).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<AudioArticledBean> queryAudioDocument(int articleId) {
        // Composes the default schedulers, unlike the PublicUseBean-returning calls above, so
        // threading for this stream is set by CustomSchedulers rather than by the caller.
        return getApiService().queryAudioDocument(articleId)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    /**
     * Network counterpart of HomeFragmentCacheRepository.queryLayoutGroup. This one wraps the list
     * in PublicUseBean and applies the default schedulers.
     */
    public Observable<PublicUseBean<List<LayoutGroupBean>>> queryLayoutGroup() {
        return getApiService().queryLayoutGroup()
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<PublicUseBean> closeHomeGroupUpCenterLayout(int layoutId, String userId, Long currentTime) {
        // currentTime is a boxed Long and is handed to the API call unchanged, including when it
        // is null.
        return getApiService().closeHomeGroupUpCenterLayout(layoutId, userId, currentTime);
    }
}
