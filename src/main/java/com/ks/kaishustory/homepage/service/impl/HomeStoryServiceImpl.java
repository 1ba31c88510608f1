/*
 * Home-page service that puts a cache repository and a network repository behind HomeStoryService
 * and returns RxJava Observables for banners, navigation buttons, paged layouts, rankings, the
 * new-user gift and the 小知识 column. Most network calls read the current master user id from
 * UserInfoCenterBridge and pass the response through CustomResponseTransformer.handleResult(). The
 * small-knowledge, audio-document, layout-group and close-layout calls return the repository
 * Observable unchanged. Ad and navigation fetches also write a non-empty result to NetCacheUtils
 * as JSON, and the ad list is then filtered to the banners that KaishuJumpUtils reports as
 * supported.
 */
package com.ks.kaishustory.homepage.service.impl;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.AdBannerListData;
import com.ks.kaishustory.bean.HomeButtonItem;
import com.ks.kaishustory.bean.HomeButtonItemData;
import com.ks.kaishustory.bean.HomeUfoBean;
import com.ks.kaishustory.bean.KaishuFirstGiftBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryLayoutRankListData;
import com.ks.kaishustory.bean.XZSBaseInfo;
import com.ks.kaishustory.bean.bandu.AudioArticledBean;
import com.ks.kaishustory.homepage.data.protocol.LayoutGroupBean;
import com.ks.kaishustory.homepage.data.protocol.StoryLayoutData;
import com.ks.kaishustory.homepage.data.protocol.StoryLayoutPageNextData;
import com.ks.kaishustory.homepage.data.protocol.XZSStroyWhole;
import com.ks.kaishustory.homepage.data.repository.HomeFragmentCacheRepository;
import com.ks.kaishustory.homepage.data.repository.HomeFragmentNetRepository;
import com.ks.kaishustory.homepage.service.HomeStoryService;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.NetCacheUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.userinfocenter.UserInfoCenterBridge;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class HomeStoryServiceImpl implements HomeStoryService {

    /**
     * Both repositories are created with the service instance and never reassigned; the four cache
     * methods read from the first, and every other call goes to the second.
     */
    private final HomeFragmentCacheRepository mHomeFragmentCacheRepository = new HomeFragmentCacheRepository();
    private final HomeFragmentNetRepository mHomeFragmentNetRepository = new HomeFragmentNetRepository();
    /**
     * Used only by querySmallKnowledgeList; getHomeFixableLayout takes its page size from the
     * caller.
     */
    private final int PAGE_SIZE = 10;

    @Override
    public Observable<AdBannerListData> getBannerDataFromCache() {
        return mHomeFragmentCacheRepository.getBannerDataFromCache();
    }

    @Override
    public Observable<HomeButtonItemData> getHomeItemsFromCache() {
        return mHomeFragmentCacheRepository.getHomeItemsFromCache();
    }

    @Override
    public Observable<HomeUfoBean> getUfoInfo() {
        String userId = UserInfoCenterBridge.getMasterUserId();
        return mHomeFragmentNetRepository.getUfoInfo(userId)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<List<AdBanner>> requestAdList() {
        String userId = UserInfoCenterBridge.getMasterUserId();
        return mHomeFragmentNetRepository.requestAdList(userId)
                .compose(CustomResponseTransformer.handleResult())
                .map(data -> {
                    // The response is written to the cache as JSON only when its list has at least
                    // one entry, so an empty or missing list causes no cache write.
                    if (data != null && data.list != null && !data.list.isEmpty()) {
                        NetCacheUtils.adListCache(JSON.toJSONString(data));
                    }
                    // The unfiltered data goes on to the flatMap, which replaces it with
                    // getBannerSupportList's result, so the cache keeps unsupported banners while
                    // subscribers never receive them.
                    return data;
                })
                .flatMap(data -> Observable.just(getBannerSupportList(data)));
    }

    @Override
    public Observable<List<HomeButtonItem>> getHomeStroyNavList() {
        String userId = UserInfoCenterBridge.getMasterUserId();
        return mHomeFragmentNetRepository.requestStroyNavList(userId)
                .compose(CustomResponseTransformer.handleResult())
                .map(data -> {
                    // Same rule as the ad list: a non-empty list is written as JSON through
                    // getHomeVipListCache, then the list itself is emitted, or a new empty
                    // ArrayList when list is null.
                    if (data != null && data.list != null && !data.list.isEmpty()) {
                        NetCacheUtils.getHomeVipListCache(JSON.toJSONString(data));
                    }
                    return data;
                })
                .flatMap(data -> Observable.just(data.list != null ? data.list : new ArrayList<HomeButtonItem>()));
    }

    @Override
    public Observable<StoryLayoutData> getHomeFixableLayout(int pageNum, int pageSize) {
        // A groupId of -1 is sent when the caller names no layout group.
        return getHomeFixableLayout(pageNum, pageSize, -1);
    }

    @Override
    public Observable<StoryLayoutData> getHomeFixableLayout(int pageNum, int pageSize, int groupId) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        // If no first-open time was ever stored, the current time is sent instead, so a fresh
        // install reports the moment of this call.
        long appFirstOpenTime = (Long) SPUtils.get("key_app_first_open_time", System.currentTimeMillis());
        String selectedBirth;
        int sex;
        MasterUser masterUser = UserInfoCenterBridge.getMasterUser();
        // Profile birthday and sex are used only when the user is logged in and a master user
        // exists; otherwise the locally stored birthday, empty if none, is sent with sex fixed at
        // 2.
        if (UserInfoCenterBridge.isLogined() && null != masterUser) {
            selectedBirth = masterUser.getBirthday();
            sex = masterUser.getSex();
        } else {
            selectedBirth = (String) SPUtils.get("key_selected_birth", "");
            sex = 2;
        }
        // Empty string when no first-login value has been stored.
        String user_first_login_time = (String) SPUtils.get("key_user_first_login", "");
        return mHomeFragmentNetRepository.getHomeFixableLayout(userId, appFirstOpenTime, selectedBirth, sex, pageNum, pageSize, groupId, user_first_login_time)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<StoryLayoutData> getHomeFixableLayoutFromCache() {
        return mHomeFragmentCacheRepository.getHomeFixableLayoutFromCache();
    }

    @Override
    public Observable<AdBanner> homeAdverPopup() {
        String userId = UserInfoCenterBridge.getMasterUserId();
        return mHomeFragmentNetRepository.homeAdverPopup(userId)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<KaishuFirstGiftBean> getNewUserGift() {
        String userId = UserInfoCenterBridge.getMasterUserId();
        String selectedBirth;
        MasterUser masterUser = UserInfoCenterBridge.getMasterUser();
        // The birthday comes from the profile when logged in with a master user and from local storage otherwise.
        if (UserInfoCenterBridge.isLogined() && null != masterUser) {
            selectedBirth = masterUser.getBirthday();
        } else {
            selectedBirth = (String) SPUtils.get("key_selected_birth", "");
        }

        return mHomeFragmentNetRepository.getNewUserGift(userId, selectedBirth)
                .compose(CustomResponseTransformer.handleResult());
    }

    private List<AdBanner> getBannerSupportList(AdBannerListData data) {
        // Keeps the original order and drops each banner whose contenttype/contentid pair is not
        // supported; for example banners A, B, C with only B unsupported yield [A, C], and null
        // data or a null list yields an empty list.
        List<AdBanner> supportList = new ArrayList<>();
        if (data != null && data.list != null) {
            List<AdBanner> list = data.list;
            for (int i = 0; i < list.size(); i++) {
                AdBanner bannerBean = list.get(i);
                if (KaishuJumpUtils.isSupportedType(bannerBean.contenttype, bannerBean.contentid)) {
                    supportList.add(bannerBean);
                }
            }
        }
        return supportList;
    }

    @Override
    public Observable<StoryLayoutPageNextData> homeLayoutContentList(int layoutId) {
        String user_first_login_time = (String) SPUtils.get("key_user_first_login", "");
        String userId = "";
        String selectedBirth = "";
        MasterUser masterUser = UserInfoCenterBridge.getMasterUser();
        // Unlike the other methods, the user id comes from the MasterUser object and login state
        // is not checked; with no master user, both userId and birthday stay empty strings.
        if (masterUser != null) {
            userId = masterUser.getUserid();
            selectedBirth = masterUser.getBirthday();
        }
        return mHomeFragmentNetRepository.homeLayoutContentList(userId, selectedBirth, layoutId, user_first_login_time)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<StoryLayoutRankListData> homeRankListData() {
        String userID = UserInfoCenterBridge.getMasterUserId();
        return mHomeFragmentNetRepository.homeRankListData(userID).compose(CustomResponseTransformer.handleResult());
    }

    //-----------------------------------小知识---------------------------------------------------

    @Override
    public Observable<XZSBaseInfo> querySmallKnowledgeHeaderInfo(int columnId) {
        // Returned as the repository emits it, without handleResult, as are queryAudioDocument,
        // queryLayoutGroup and closeHomeGroupUpCenterLayout.
        return mHomeFragmentNetRepository.querySmallknowledgeHeaderInfo(columnId);
    }

    @Override
    public Observable<XZSStroyWhole> querySmallKnowledgeList(int columnId, int page, int order) {
        // Page size is fixed at PAGE_SIZE (10); callers choose only the page and order.
        return mHomeFragmentNetRepository.querySmallknowledgeList(columnId, page, PAGE_SIZE, order);
    }

    @Override
    public Observable<AudioArticledBean> queryAudioDocument(int articleId) {
        return mHomeFragmentNetRepository.queryAudioDocument(articleId);
    }


    @Override
    public Observable<PublicUseBean<List<LayoutGroupBean>>> queryLayoutGroup() {
        // The PublicUseBean wrapper reaches the caller intact, whereas
        // queryLayoutGroupFromInternal yields the bare list from the cache repository.
        return mHomeFragmentNetRepository.queryLayoutGroup();
    }

    @Override
    public Observable<List<LayoutGroupBean>> queryLayoutGroupFromInternal() {
        return mHomeFragmentCacheRepository.queryLayoutGroup();
    }

    @Override
    public Observable<PublicUseBean> closeHomeGroupUpCenterLayout(int layoutId) {
        // The current wall-clock time in milliseconds is sent along with the layout id and the
        // master user id.
        return mHomeFragmentNetRepository.closeHomeGroupUpCenterLayout(layoutId, UserInfoCenterBridge.getMasterUserId(), System.currentTimeMillis());
    }


}
