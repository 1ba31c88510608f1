/*
 * Observable API behind the mine page and its sub-pages. It covers saving and refreshing the user,
 * baby achievements, global info, coupons and cards, the first grid of entries, the version check,
 * publisher and earnings data, user albums and their stories, orders, subscriptions, gift shop
 * lists, works deletion and group-up center data. The batch-delete and version presenters
 * subscribe to these through the base presenter and read results from the returned bean.
 */
package com.ks.kaishustory.minepage.service;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.GroupUpCenterData;
import com.ks.kaishustory.bean.LipinShopData;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.MimeInfo;
import com.ks.kaishustory.bean.MyCouponNewListBean;
import com.ks.kaishustory.bean.MyOrderBeanData;
import com.ks.kaishustory.bean.MySubscripBean;
import com.ks.kaishustory.bean.PerformanceListBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.QinziTagData;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.TagGroupBeanData;
import com.ks.kaishustory.bean.VersionBeanData;
import com.ks.kaishustory.bean.VipListBean;
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.minepage.data.protocol.CarShareInfoBean;
import com.ks.kaishustory.minepage.data.protocol.ExchangeBean;
import com.ks.kaishustory.minepage.data.protocol.FriendCardBean;
import com.ks.kaishustory.minepage.data.protocol.GlobalContentInfo;
import com.ks.kaishustory.minepage.data.protocol.HomeMineGridBean;
import com.ks.kaishustory.minepage.data.protocol.MineBabyAchiBean;
import com.ks.kaishustory.minepage.data.protocol.MyCardCouponBean;
import com.ks.kaishustory.minepage.data.protocol.MyShouyiBean;
import com.ks.kaishustory.minepage.data.protocol.PublisherStateInfo;
import io.reactivex.Observable;
import java.util.List;

/**
 * “我的”页面及其子页面的数据服务
 */
public interface HomeMineService {

    /**
     * Stores the given user locally and reports the outcome as a Boolean.
     */
    Observable<Boolean> saveUserInLocal(MasterUser user);

    Observable<MasterUser> userInfoUpdata();

    Observable<MineBabyAchiBean> getMineBabyAchievement(String babyId);

    Observable<GlobalContentInfo> requestGlobalInfo();

    Observable<PublicUseBean> cancleCouponState();

    Observable<PublicUseBean<ExchangeBean>> scanCodeExchange(String code);

    Observable<MyCardCouponBean> getMyCardCoupon(String userid);

    Observable<FriendCardBean> getFriendCardList(String currentuserid, int cardid);

    Observable<CarShareInfoBean> getCardShareInfo(String currentuserid, String userName, String userHeadImage, String cardno, int giftid);

    Observable<MyCouponNewListBean> getCouponList(String userid, int status, int couponDetailType, int pageNo, int pageSize);

    Observable<List<HomeMineGridBean>> createFirstGridData();

    /**
     * VersionPresenter passes the emitted bean straight to its view without checking it.
     */
    Observable<VersionBeanData> versionUpdate();

    Observable<PublisherStateInfo> publisherState();

    Observable<PerformanceListBean> performanceList();

    Observable<MyShouyiBean> shouyiList(int pageNo);

    /**
     * Takes the whole story list the album should hold. MyBatchDeletePresenter sends the remaining
     * stories after a delete and treats any emitted AblumBean as success.
     */
    Observable<AblumBean> ablumAction(String ablumid, String ablumname, String operate, List<StoryBean> list);

    Observable<TagGroupBeanData> tagGroupRecommandList(String tagid);

    Observable<PublicStatusBean> getNextAblumName();

    Observable<PublicStatusBean> validateAblumNameSame(String ablumname);

    Observable<MyOrderBeanData> getMyOrderList(int pageNo, int pageSize);

    Observable<MySubscripBean> getMySubList();

    /**
     * Takes two paging values, lipinpage and mmpage, in a single request.
     */
    Observable<LipinShopData> getLipinShopList(int lipinpage,int mmpage);

    Observable<VipListBean> getLipinShopMoreList(int lipinpage,int lipinpagesize,int mmsize);

    Observable<PublicUseBean> addStoryToAblumAction(String ablumid, int storyid);

    Observable<AblumBeanData> getUserAblumList(int pageNo, int pageSize);

    Observable<QinziTagData> requestMoreAblumStoryList(String ablumid, int pageNo, int pageSize);

    /**
     * Looks up one user album by an int id, whereas ablumAction and addStoryToAblumAction take the
     * album id as a String.
     */
    Observable<AblumBean> getUserCreateAblumBeanByAblumId(int ablumId);

    Observable<PublicUseBean> cancelOrder(String order_sn, String order_status, String cancle_cause);

    Observable<PublicUseBean> deleteWorks(int recordid);

    Observable<MimeInfo> userIndex();

    /**
     * Subscribe and cancel take the same user and album ids and both return a PublicUseBean
     * without a type argument.
     */
    Observable<PublicUseBean> addSubscribeAlbum(int userid, int ablumid);

    Observable<PublicUseBean> cancelSubscribeAlbum(int userid, int ablumid);

    Observable<GroupUpCenterData> getGroupupCenterInfo();
}
