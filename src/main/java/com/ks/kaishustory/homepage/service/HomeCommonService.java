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

    Observable<GiftInfoBean> getGiftInfo(int shareId);

    Observable<GiftInfoBean> getGiftCardInfo(String cardNo);

    Observable<GiftInfoBean> giftMsgModify(String cardNo, String blessingMessage);

    /**
     * User ids are int here and in getVipListData and getAllSpecials. They are String in
     * getNewUserPageList, getStroyInfo, queryDesiredStatus and removeDesiredFromList, so callers
     * convert to match each signature.
     */
    Observable<StoryBeanData> navStoryBeanList(int pageNum, int userid);

    Observable<AblumBeanData> getWantToListenList(int type, int pageNum, int pageSize);

    Observable<PublicUseBean> updateMark(String storyId, int score, int userid);

    Observable<List<String>> requestOneTouchTips();

    Observable<VipAllData> getVipListData(int pageNum, int userId);

    /**
     * bookListFilter is a long, unlike the int filters and ids elsewhere in this interface.
     */
    Observable<NewUserHomeBean> getNewUserPageList(String userId, long bookListFilter);

    Observable<KaishuFirstGiftBean> obtainNewUserGift(List<Integer> giftList, String phone, String reqSource);

    Observable<StoryBean> getStroyInfo(String bookId, String userId, String version_name);

    Observable<PublicUseBean> addDesiredToList(String contentId, String contentType, String desiredName);

    /**
     * Unlike addDesiredToList, the caller passes userId here. Both take contentId and contentType
     * first, and all three parameters are Strings, so swapped arguments still compile.
     */
    Observable<PublicUseBean> removeDesiredFromList(String contentId, String contentType, String userId);

    Observable<StoryAblumRecommendDataV230> searchMoreAblumStoryList(String keyword, int pageNum, int pageSize);

    Observable<StoryAblumRecommendDataV230> layoutStoryAndAblumList(int layoutId, int pageNum, int type, boolean sendLog);

    /**
     * Takes nextLayoutId and lastId in addition to layoutStoryAndAblumList's parameters. It
     * returns AblumBeanData, not StoryAblumRecommendDataV230.
     */
    Observable<AblumBeanData> layoutStoryAndAblumListMore(int nextLayoutId, String lastId, int pageNum, int type, boolean sendLog);

    Observable<MydesiredIsExist> queryDesiredStatus(String bookId, String userId, String type);

    Observable<ZTspecialData> getAllSpecials(int pageNum, int userId);

    Observable<List<OneTouchRandomData>> requestRandomAblum();

    Observable<XZSCard> getStoryXiaoCardInfo(int booksId, String userId);

    Observable<PublicUseBean> addRecommendWantToListenList(String unique, String type);

    Observable<AblumBeanData> getRecommendWantToListenList();
}
