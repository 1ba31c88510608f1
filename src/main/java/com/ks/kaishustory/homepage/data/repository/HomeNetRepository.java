/*
 * Forwards app-wide calls made from the home screen to the HomeApiService proxy. These include
 * re-login, version checks, push registration, red-dot and message counts, special topics,
 * comments, rank lists, start-page data and interest tags. Methods hold no state and can be called
 * in any order, and each returns the API's Observable; only getImgList adds the default
 * schedulers. A few methods reshape arguments before forwarding: querySpecialStatus swaps its two
 * ids, and the rank-list calls turn page numbers into strings.
 */
package com.ks.kaishustory.homepage.data.repository;

import com.ks.kaishustory.bean.AdBannerListData;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.HomeIcons;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.RankListData;
import com.ks.kaishustory.bean.ReddotStateInfo;
import com.ks.kaishustory.bean.SpecialCollectionData;
import com.ks.kaishustory.bean.SpecialDetailsData;
import com.ks.kaishustory.bean.VersionBeanData;
import com.ks.kaishustory.homepage.data.api.HomeApiService;
import com.ks.kaishustory.homepage.data.protocol.FirstPreImgListBean;
import com.ks.kaishustory.homepage.data.protocol.HomeMessageCount;
import com.ks.kaishustory.homepage.data.protocol.InterestTag;
import com.ks.kaishustory.homepage.data.protocol.MemberRenewInfoBean;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

public class HomeNetRepository {

    private HomeApiService getApiService() { return KsApiManager.getInstance().getProxy(HomeApiService.class); }

    /**
     * 登录过期重新登录
     * @param loginBody
     * @return
     */
    public Observable<CommonResultBean> loginAgain(RequestBody loginBody){
        // Returns a CommonResultBean rather than the PublicUseBean envelope used by most other
        // calls in this class.
        return getApiService().loginAgain(loginBody);
    }

    /**
     * 检查升级
     * @param versionBean
     * @return
     */
    public Observable<PublicUseBean<VersionBeanData>> versionUpdate(RequestBody versionBean) {
        return getApiService().versionUpdate(versionBean);
    }

    public Observable<PublicUseBean> jpushIMEIRecord(RequestBody requestBody){
        return getApiService().jpushIMEIRecord(requestBody);
    }

    /**
     * 判断是否显示红点
     * @return
     */
    public Observable<PublicUseBean<ReddotStateInfo>> getReddotState(String taskVersion, String gameVersions, String userId) {
        return getApiService().getReddotState(taskVersion, gameVersions, userId);
    }

    public Observable<PublicUseBean<HomeIcons>> getHomeserviceThemes(String userId) {
        return getApiService().getHomeserviceThemes(userId);
    }

    /**
     * Both ids are ints here, whereas querySpecialStatus takes the special id and the user id as
     * strings.
     */
    public Observable<SpecialDetailsData> getSpecialDetails(int specialId,int userId) {
        return getApiService().getSpecialDetails(specialId,userId);
    }

    /**
     * page, pageSize and groupType are all forwarded; this method does not choose between them.
     */
    public Observable<PublicUseBean<CommentData>> storyCommentList(String userId, int storyId, String storyCommentId, int page, int pageSize, String groupType) {
        return getApiService().storyCommentList(userId, storyId, storyCommentId, page, pageSize, groupType);
    }

    public Observable<SpecialCollectionData> querySpecialStatus(String specialid, String userId) {
        // The API expects userId before specialid, the reverse of this method's parameters, so
        // keep the swap if either signature changes.
        return getApiService().querySpecialStatus(userId, specialid);
    }

    public Observable<FirstPreImgListBean> getImgList() {
        // This is the only call in this class that composes CustomSchedulers' default schedulers,
        // so its threading is set here rather than by the subscriber.
        return getApiService().getImgList().compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<PublicUseBean<RankListData>> getRankListByHot(String userId, int page, int pageSize) {
        // page and pageSize are converted with String.valueOf before sending, so page 2 and
        // pageSize 20 go out as "2" and "20".
        return getApiService().getRankListByHot(userId, String.valueOf(page), String.valueOf(pageSize));
    }

    public Observable<PublicUseBean<RankListData>> getRankListByVip(String userId, int page, int pageSize) {
        // Uses the same conversion as getRankListByHot; the two differ only in which endpoint is
        // called.
        return getApiService().getRankListByVip(userId, String.valueOf(page), String.valueOf(pageSize));
    }

    /**
     * 获取红点数量(通知数量，私信数量)
     * @return
     */
    public Observable<PublicUseBean<HomeMessageCount>> getMessageCount(String userId) {
        return getApiService().getHomeMessageCount(userId);
    }

    /**
     * Takes no arguments, unlike its neighbours, so no user id is passed from here.
     */
    public Observable<PublicUseBean<MemberRenewInfoBean>> requestMemberReNewInfo() { return getApiService().requestMemberRenewInfo();}

    public Observable<PublicUseBean<AdBannerListData>> getStartPageData(String userId) {
        return getApiService().getStartPageData(userId);
    }

    public Observable<PublicUseBean<List<InterestTag>>> getInterestTage(String userId){
        return getApiService().getInterestTage(userId);
    }
    
    public Observable<PublicUseBean> saveInterestTag(RequestBody interestTagIds){
        return getApiService().saveInterestTag(interestTagIds);
    }
}
