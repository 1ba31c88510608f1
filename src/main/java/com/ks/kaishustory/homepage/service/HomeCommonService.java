/*
 * Declares home-page calls that each return an RxJava Observable, covering gift info, story and
 * album lists, the want-to-listen list, the desired list and special pages. Paged methods take a
 * page (or pageNum) and a size (or pageSize) pair. Several methods take the user id as an explicit
 * argument instead of reading it themselves, so callers must supply it.
 */
package com.ks.kaishustory.homepage.service;

import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.KaishuFirstGiftBean;
import com.ks.kaishustory.bean.MydesiredIsExist;
import com.ks.kaishustory.bean.NewUserHomeBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.bean.smallknowledge.XZSCard;
import com.ks.kaishustory.homepage.data.protocol.GiftInfoBean;
import com.ks.kaishustory.homepage.data.protocol.OneTouchRandomData;
import com.ks.kaishustory.homepage.data.protocol.StoryAblumRecommendDataV230;
import com.ks.kaishustory.homepage.data.protocol.VipAllData;
import com.ks.kaishustory.homepage.data.protocol.ZTspecialData;

import io.reactivex.Observable;

import java.util.List;

public interface HomeCommonService {

    Observable<GiftInfoBean> getGiftInfo(int productId);

    Observable<GiftInfoBean> getGiftCardInfo(String oId);

    Observable<GiftInfoBean> giftMsgModify(String oId, String giftMsg);

    Observable<StoryBeanData> navStoryBeanList(int page, int size);

    Observable<AblumBeanData> getWantToListenList(int page, int size, int queryPlayHistory);

    Observable<PublicUseBean> updateMark(String userId, int ablumId, int storyCount);

    Observable<List<String>> requestOneTouchTips();

    Observable<VipAllData> getVipListData(int page, int size);

    Observable<NewUserHomeBean> getNewUserPageList(String timezone, long timestamp);

    Observable<KaishuFirstGiftBean> obtainNewUserGift(List<Integer> giftIds, String packType, String limitTime);

    Observable<StoryBean> getStroyInfo(String storyId, String productId, String ablumId);

    /**
     * addDesiredToList, removeDesiredFromList and queryDesiredStatus take the same userId,
     * productId, ablumId string triple, so one set of values can drive all three calls.
     */
    Observable<PublicUseBean> addDesiredToList(String userId, String productId, String ablumId);

    Observable<PublicUseBean> removeDesiredFromList(String userId, String productId, String ablumId);

    Observable<StoryAblumRecommendDataV230> searchMoreAblumStoryList(String keyword, int pageNum, int pageSize);

    Observable<StoryAblumRecommendDataV230> layoutStoryAndAblumList(int layoutId, int page, int size, boolean fromMemberCenter);

    /**
     * Takes layoutType in addition to layoutStoryAndAblumList's parameters. It returns
     * AblumBeanData, not StoryAblumRecommendDataV230.
     */
    Observable<AblumBeanData> layoutStoryAndAblumListMore(int layoutId, String layoutType, int page, int size, boolean fromMemberCenter);

    Observable<MydesiredIsExist> queryDesiredStatus(String userId, String productId, String ablumId);

    Observable<ZTspecialData> getAllSpecials(int page, int size);

    Observable<List<OneTouchRandomData>> requestRandomAblum();

    Observable<XZSCard> getStoryXiaoCardInfo(int columnId, String date);

    /**
     * Both id groups are passed as single strings, unlike obtainNewUserGift, which takes a List of
     * Integer ids.
     */
    Observable<PublicUseBean> addRecommendWantToListenList(String ablumIds, String productIds);

    /**
     * Returns the same AblumBeanData type as getWantToListenList but takes no paging arguments.
     */
    Observable<AblumBeanData> getRecommendWantToListenList();
}
