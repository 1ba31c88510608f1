/*
 * Declares main-tab calls for member renewal info, message counts, red-dot state, re-login, push
 * id recording, specials, home icon themes and version updates, each returning an Observable.
 */
package com.ks.kaishustory.homepage.service;

import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.HomeIcons;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.ReddotStateInfo;
import com.ks.kaishustory.bean.SpecialCollectionData;
import com.ks.kaishustory.bean.SpecialDetailsData;
import com.ks.kaishustory.bean.VersionBeanData;
import com.ks.kaishustory.homepage.data.protocol.HomeMessageCount;
import com.ks.kaishustory.homepage.data.protocol.MemberRenewInfoBean;

import io.reactivex.Observable;

public interface MainTabService {
    Observable<MemberRenewInfoBean> requestMemberReNewInfo();

    Observable<HomeMessageCount> getMessageCount();

    Observable<CommentData> storyCommentList(int specialId, String storyCommentId, int pageNo, int pageSize, String groupType);

    Observable<ReddotStateInfo> getReddotState();

    Observable<CommonResultBean> loginAgain();

    /**
     * Takes the two ids as separate strings, so callers must keep them in this order.
     */
    Observable<PublicUseBean> jpushIMEIRecord(String jPushRegId, String getuiCid);

    Observable<SpecialDetailsData> getSpecialDetails(int specialId);

    Observable<SpecialCollectionData> querySpecialStatus(String specialId, String userId);

    /**
     * getHomeserviceThemesFromNet and getHomeserviceThemesFromCache both emit HomeIcons, and
     * saveHomeTabThemeCacheData accepts that same type, so a fetched HomeIcons can be passed
     * straight to it.
     */
    Observable<HomeIcons> getHomeserviceThemesFromNet();

    Observable<HomeIcons> getHomeserviceThemesFromCache();

    Observable<String> saveHomeTabThemeCacheData(HomeIcons homeIcons);

    Observable<VersionBeanData> versionUpdate();


}
