/*
 * Forwards home-page requests to the HomeApiService proxy and returns the resulting RxJava
 * Observables untouched. The requests cover member lists, specials, gift cards, layout story and
 * album lists, the want-to-listen list, one-touch random albums, search, new-user gifts and
 * small-knowledge cards. Every public method calls getApiService afresh, so the class keeps no
 * fields or state, and its methods can be called in any order. No schedulers, retries or error
 * mapping are added here, so threading and response handling are left to whoever subscribes.
 * Request bodies arrive already built as RequestBody and are passed through as they are.
 */
package com.ks.kaishustory.homepage.data.repository;

import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.KaishuFirstGiftBean;
import com.ks.kaishustory.bean.MydesiredIsExist;
import com.ks.kaishustory.bean.NewUserHomeBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.bean.smallknowledge.XZSCard;
import com.ks.kaishustory.homepage.data.api.HomeApiService;
import com.ks.kaishustory.homepage.data.protocol.GiftInfoBean;
import com.ks.kaishustory.homepage.data.protocol.OneTouchRandomData;
import com.ks.kaishustory.homepage.data.protocol.StoryAblumRecommendDataV230;
import com.ks.kaishustory.homepage.data.protocol.VipAllData;
import com.ks.kaishustory.homepage.data.protocol.ZTspecialData;
import com.ks.kaishustory.network.KsApiManager;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

/**
 *  描述: 首页共用网络仓库类
 */
public class HomeCommonNetRepository {
    /**
     * Looks up the proxy from the KsApiManager singleton on each call instead of holding it in a
     * field, so each request uses whatever proxy the manager returns at that moment.
     */
    private HomeApiService getApiService() { return KsApiManager.getInstance().getProxy(HomeApiService.class); }

    /**
     * Paging is passed straight through and page and pageSize are not checked, so a zero or
     * negative value reaches the API unchanged.
     */
    public Observable<PublicUseBean<VipAllData>> getVipListData(String userId, int page, int pageSize) {
        return getApiService().getVipListData(userId, page, pageSize);
    }

    public Observable<PublicUseBean<ZTspecialData>> getAllSpecials(String timestamp, int page, int size) {
        return getApiService().getAllSpecials(timestamp, page, size);
    }

    public Observable<PublicUseBean<GiftInfoBean>> getGiftInfo(int productId) {
        return getApiService().getGiftInfo(productId);
    }

    /**
     * getGiftInfo looks a gift up by product, while this one looks it up by order and user. Both,
     * like giftMsgModify, return the same GiftInfoBean envelope.
     */
    public Observable<PublicUseBean<GiftInfoBean>> getGiftCardInfo(String orderId, String userId) {
        return getApiService().getGiftCardInfo(orderId, userId);
    }

    public Observable<PublicUseBean<GiftInfoBean>> giftMsgModify(RequestBody giftMsg) {
        return getApiService().giftMsgModify(giftMsg);
    }

    /**
     * fromMemberCenter only chooses the endpoint: false uses the ordinary layout list and true
     * the member-center one. Both receive the same four arguments in the same order.
     */
    public Observable<PublicUseBean<StoryAblumRecommendDataV230>> layoutStoryAndAblumList(String userId, int layoutId, int page, int size, boolean fromMemberCenter) {
        return !fromMemberCenter ?
                getApiService().layoutStoryAndAblumList(userId,layoutId, page, size)
                : getApiService().layoutStoryAndAblumListFromMemberCenter(userId,layoutId, page, size);
    }

    /**
     * type is the third parameter here but the last argument of both API calls. Keep that
     * mapping when editing either signature.
     */
    public Observable<PublicUseBean<AblumBeanData>> layoutStoryAndAblumListMore(String userId, int layoutId, String type, int page, int size, boolean fromMemberCenter) {
        return !fromMemberCenter ?
                getApiService().layoutStoryAndAblumListMore(userId,layoutId, page, size, type)
                : getApiService().layoutStoryAndAblumListMoreFromMemberCenter(userId,layoutId, page, size, type);
    }

    /**
     * The four string ids go to getStoryInfo in the order received: storyId, userId, productId,
     * ablumId.
     */
    public Observable<PublicUseBean<StoryBean>> getStroyInfo(String storyId, String userId,String productId,String ablumId) {
        return getApiService().getStoryInfo(storyId, userId ,productId,ablumId);
    }

    /**
     * Both pageIndex and sortType are sent on every call, so the caller supplies both.
     */
    public Observable<PublicUseBean<AblumBeanData>> getWantToListenList(String userId, int pageIndex ,int pageSize, String sortType, int queryPlayHistory) {
        return getApiService().getWantoListenList(userId, pageIndex ,pageSize, sortType, queryPlayHistory);
    }

    public Observable<PublicUseBean<AblumBeanData>> getRecommendWantToListenList(String userId) {
        return getApiService().getRecommendWantToListenList(userId);
    }

    /**
     * Posts to the recommended-list endpoint, unlike addToWantToListenList below, which posts to
     * the ordinary list. Both take a prebuilt body and return an untyped PublicUseBean.
     */
    public Observable<PublicUseBean> addRecommendWantToListenList(RequestBody mydesiredCollect) {return getApiService().addToRecommendWantToListenList(mydesiredCollect); }

    /**
     * Queries by three string ids rather than by a request body, unlike the add and remove calls
     * that follow.
     */
    public Observable<PublicUseBean<MydesiredIsExist>> queryDesiredStatus(String userId, String productId, String ablumId) {
        return getApiService().queryDesiredStatus(userId, productId, ablumId);
    }

    public Observable<PublicUseBean> addToWantToListenList(RequestBody mydesiredCollect) {
        return getApiService().addToWantToListenList(mydesiredCollect);
    }

    public Observable<PublicUseBean> removeDesiredFromList(RequestBody requestAddToTableBody) {
        return getApiService().removeDesiredFromList(requestAddToTableBody);
    }

    /**
     * Returns an untyped PublicUseBean, so callers get no parsed payload and can only inspect the
     * envelope.
     */
    public Observable<PublicUseBean> updateMark(RequestBody requestBody){
        return getApiService().updateMark(requestBody);
    }

    /**
     * sex and birthday are both strings here, whereas getHomeFixableLayout in the fragment
     * repository takes sex as an int.
     */
    public Observable<PublicUseBean<List<OneTouchRandomData>>> requestRandomAblum(String sex, String birthday){
        return getApiService().requestRandomAblum(sex, birthday);
    }

    /**
     * Takes no arguments, so no user id is passed from here, and the tips come back as a plain
     * list of strings.
     */
    public Observable<PublicUseBean<List<String>>> requestOneTouchTips(){
        return getApiService().requestOneTouchTips();
    }
    public Observable<PublicUseBean<StoryBeanData>> navStoryBeanList(String userId, int pageIndex ,int pageSize){
        return getApiService().navStoryBeanList(userId, pageIndex ,pageSize);
    }

    /**
     * Returns the same StoryAblumRecommendDataV230 type as layoutStoryAndAblumList, so search
     * results and layout lists share one response type.
     */
    public Observable<PublicUseBean<StoryAblumRecommendDataV230>> searchMoreAblumStoryList(String userId, String keyword, int page, int pageSize) {
        return getApiService().searchMoreAblumStoryList(userId, keyword, page, pageSize);
    }

    /**
     * 获取新人礼
     * @param giftId
     * @return
     */
    public Observable<PublicUseBean<KaishuFirstGiftBean>> obtainNewUserGift(RequestBody giftId){
        // The gift id is sent wrapped in a body rather than as a plain value.
        return getApiService().obtainNewUserGift(giftId);
    }

    /**
     * timestamp is forwarded as given; this class never reads the clock itself.
     */
    public Observable<PublicUseBean<NewUserHomeBean>> getNewUserPageList(String timezone, long timestamp){
        return getApiService().getNewUserPageList(timezone, timestamp);
    }

    /**
     * date is a string passed through untouched, and nothing here formats or parses it.
     */
    public Observable<PublicUseBean<XZSCard>> getStoryXiaoCardInfo(String userId, int columnId, String date){
        return getApiService().getStoryXiaoCardInfo(userId,columnId,date);
    }
}
