/*
 * Serves the "mine" page's HomeMineService calls by forwarding them to a network repository or a
 * local cache repository. Most methods first read the current user id from UserInfoCenterBridge.
 * They then pass plain arguments, or build a fastjson object that is sent as a UTF-8 JSON OkHttp
 * RequestBody, to the matching network repository call. Network results go through
 * CustomResponseTransformer.handleResult() to unwrap the response, except every method returning
 * PublicUseBean, which hands back the repository Observable as is. saveUserInLocal and
 * createFirstGridData use the cache repository instead. The only state is the two final
 * repositories, so calls need no particular order.
 */
package com.ks.kaishustory.minepage.service.impl;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.CreatAblumListItemBean;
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
import com.ks.kaishustory.minepage.data.repository.HomeMineCacheRepository;
import com.ks.kaishustory.minepage.data.repository.HomeMineNetRepository;
import com.ks.kaishustory.minepage.service.HomeMineService;
import com.ks.kaishustory.network.HttpConfigHelper;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.userinfocenter.UserInfoCenterBridge;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HomeMineServiceImpl implements HomeMineService {

    /**
     * Both repositories are created once per service instance and never replaced. Server requests
     * go through the network one; local user storage and the default grid data go through the
     * cache one.
     */
    private final HomeMineNetRepository mHomeMineNetRepository = new HomeMineNetRepository();
    private final HomeMineCacheRepository mHomeMineCacheRepository = new HomeMineCacheRepository();

    @Override
    public Observable<Boolean> saveUserInLocal(MasterUser user) {
        // Goes only to the cache repository; the Boolean it emits is passed back unchanged, with
        // no handleResult step.
        return mHomeMineCacheRepository.saveUserInLocal(user);
    }

    @Override
    public Observable<MasterUser> userInfoUpdata() {
        // The user id is read from UserInfoCenterBridge on every call, not stored. After an
        // account change, the next call already uses the new id.
        String userId = UserInfoCenterBridge.getMasterUserId();
        // handleResult() turns the server response into the bean the caller subscribes to; the
        // same step follows each network call here whose type is not PublicUseBean.
        return mHomeMineNetRepository.userInfoUpdata(userId).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<MineBabyAchiBean> getMineBabyAchievement(String babyId) {
        return mHomeMineNetRepository.getMineBabyAchievement(babyId).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<GlobalContentInfo> requestGlobalInfo() {
        return mHomeMineNetRepository.requestGlobalInfo().compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicUseBean> cancleCouponState() {
        String userid = UserInfoCenterBridge.getMasterUserId();
        JSONObject json = new JSONObject();
        json.put("userid", userid);
        // The body holds only the current user id, e.g. {"userid":"42"}. The repository Observable
        // is returned without handleResult, so the caller reads the PublicUseBean status itself.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        return mHomeMineNetRepository.cancleCouponState(body);
    }

    @Override
    public Observable<PublicUseBean<ExchangeBean>> scanCodeExchange(String code) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        // The sign is the md5 of user id, underscore and code, e.g. user "42" scanning "AB12"
        // signs "42_AB12". The body also carries both inputs unhashed as userid and sn, so
        // changing the join format or either field changes what is sent.
        String sign = CommonBaseUtils.md5(userId + "_" + code);
        JSONObject json = new JSONObject();
        json.put("userid", userId);
        json.put("sn", code);
        json.put("sign", sign);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        return mHomeMineNetRepository.scanCodeExchange(body);
    }

    @Override
    public Observable<MyCardCouponBean> getMyCardCoupon(String userid) {
        return mHomeMineNetRepository.getMyCardCoupon(userid).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<FriendCardBean> getFriendCardList(String currentuserid, int cardid) {
        return mHomeMineNetRepository.getFriendCardList(currentuserid, cardid).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<CarShareInfoBean> getCardShareInfo(String currentuserid, String userName, String userHeadImage, String cardno, int giftid) {
        // Keys here are camelCase (userId, cardNo, giftId) while several other bodies in this
        // class use lowercase userid; each key is sent exactly as spelled.
        JSONObject json = new JSONObject();
        json.put("userId", currentuserid);
        json.put("cardNo", cardno);
        json.put("giftId", giftid);
        json.put("userName", userName);
        json.put("userHeadImage", userHeadImage);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        return mHomeMineNetRepository.getCardShareInfo(body).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<MyCouponNewListBean> getCouponList(String userid, int status, int couponDetailType, int pageNo, int pageSize) {
        // couponStatus and type carry the caller's int codes unchanged, and paging is set entirely
        // by the caller's pageNo and pageSize.
        JSONObject json = new JSONObject();
        json.put("userId", userid);
        json.put("couponStatus", status);
        json.put("type", couponDetailType);
        json.put("pageNo", pageNo);
        json.put("pageSize", pageSize);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        return mHomeMineNetRepository.getCouponList(body).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<List<HomeMineGridBean>> createFirstGridData() {
        // The first grid data comes from the cache repository, not the network, so no handleResult
        // step applies.
        return mHomeMineCacheRepository.createFirstGridData();
    }

    @Override
    public Observable<VersionBeanData> versionUpdate() {
        JSONObject json = new JSONObject();
        json.put("clienttype", 1);          //客户端类型 android:1
        json.put("appid", HttpConfigHelper.getAppId());            //产品编号
        json.put("appversion", DeviceUtils.getVersionName());       //当前客户端版本名
        json.put("versioncode", DeviceUtils.getVersionCode());      //当前客户端版本号
        // The channel id is lower-cased before sending, so a channel named "Store_A" goes out as
        // "store_a".
        json.put("channelid", ChannelUtils.getUmengChannel().toLowerCase());         //渠道
        // osvsion carries the numeric API level from Build.VERSION.SDK_INT, e.g. 29, not the
        // release name.
        json.put("osvsion", Build.VERSION.SDK_INT);          //获取当前手机系统版本号
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        return mHomeMineNetRepository.versionUpdate(body).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublisherStateInfo> publisherState() {
        String myid = UserInfoCenterBridge.getMasterUserId();
        return mHomeMineNetRepository.publisherState(myid).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PerformanceListBean> performanceList() {
        String myid = UserInfoCenterBridge.getMasterUserId();
        return mHomeMineNetRepository.performanceList(myid).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<MyShouyiBean> shouyiList(int pageNo) {
        String myid = UserInfoCenterBridge.getMasterUserId();
        // The page size is fixed at 15 here; callers choose only the page number.
        return mHomeMineNetRepository.shouyiList(myid, pageNo, 15).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<AblumBean> ablumAction(String ablumid, String ablumname, String operate, List<StoryBean> list) {
        // Each StoryBean becomes an item with its story id and repeat count as strings, e.g. story
        // 5 played twice gives {"storyid":"5","repeatcount":"2"}. A null or empty list yields no
        // items.
        List<CreatAblumListItemBean> addList = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                StoryBean bean = list.get(i);
                CreatAblumListItemBean itemBean = new CreatAblumListItemBean();
                itemBean.setStoryid(String.valueOf(bean.getStoryid()));
                itemBean.setRepeatcount("" + bean.getRepeatcount());
                addList.add(itemBean);
            }
        }
        String myid = UserInfoCenterBridge.getMasterUserId();
        JSONObject json = new JSONObject();
        json.put("userid", myid);
        json.put("ablumid", ablumid);
        json.put("ablumname", ablumname);
        // A non-empty item list is always sent. With no items, only "update" sends an explicit
        // empty list, while "create" and "delete" leave the list key out.
        if (addList.size() > 0) {
            json.put("list", addList);
        } else if (operate.equals("create")) {
        } else if (operate.equals("update")) {
            json.put("list", new ArrayList<StoryBean>());
        } else if (operate.equals("delete")) {
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        // operate picks the endpoint and must be exactly "create", "update" or "delete". It is
        // read here even when the branch above did not need it, so it must not be null.
        Observable observable = null;
        if (operate.equals("create")) {
            observable = mHomeMineNetRepository.ablumActionCreate(body);
        } else if (operate.equals("update")) {
            observable = mHomeMineNetRepository.ablumActionUpdate(body);
        } else if (operate.equals("delete")) {
            observable = mHomeMineNetRepository.ablumActionDelete(body);
        }
        // Whichever endpoint was chosen, its response is unwrapped into an AblumBean by the same
        // handleResult step.
        return observable.compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<TagGroupBeanData> tagGroupRecommandList(String tagid) {
        return mHomeMineNetRepository.tagGroupRecommandList(tagid).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicStatusBean> getNextAblumName() {
        String myid = UserInfoCenterBridge.getMasterUserId();
        return mHomeMineNetRepository.getNextAblumName(myid).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicStatusBean> validateAblumNameSame(String ablumname) {
        String myid = UserInfoCenterBridge.getMasterUserId();
        return mHomeMineNetRepository.validateAblumNameSame(myid, ablumname).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<MyOrderBeanData> getMyOrderList(int pageNo, int pageSize) {
        String myid = UserInfoCenterBridge.getMasterUserId();
        return mHomeMineNetRepository.getMyOrderList(myid, pageNo, pageSize).compose(CustomResponseTransformer.handleResult());
    }


    @Override
    public Observable<MySubscripBean> getMySubList() {
        String myid = UserInfoCenterBridge.getMasterUserId();
        return mHomeMineNetRepository.getMySubList(myid).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<LipinShopData> getLipinShopList(int lipinpage,int mmpage) {
        // No user id is sent; lipinpage and mmpage reach the repository in the same order.
        return mHomeMineNetRepository.getLipinShopList(lipinpage,mmpage).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<VipListBean> getLipinShopMoreList(int lipinpage,int lipinpagesize,int mmsize) {
        return mHomeMineNetRepository.getLipinShopMoreList(lipinpage,lipinpagesize,mmsize).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicUseBean> addStoryToAblumAction(String ablumid, int storyid) {
        String userid = UserInfoCenterBridge.getMasterUserId();
        // Builds a single item for the given story with repeat count "1", e.g. story 7 gives
        // [{"storyid":"7","repeatcount":"1"}]. The size check below therefore always passes and
        // the list key is always sent.
        List<CreatAblumListItemBean> addList = new ArrayList<>();
        CreatAblumListItemBean itemBean = new CreatAblumListItemBean();
        itemBean.setStoryid(String.valueOf(storyid));
        itemBean.setRepeatcount(String.valueOf(1));
        addList.add(itemBean);
        JSONObject json = new JSONObject();
        json.put("userid", userid);
        json.put("ablumid", ablumid);
        if (addList.size() > 0) {
            json.put("list", addList);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        // Returned without handleResult, leaving the PublicUseBean status for the caller.
        return mHomeMineNetRepository.addStoryToAblumAction(body);
    }

    @Override
    public Observable<AblumBeanData> getUserAblumList(int pageNo, int pageSize) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        return mHomeMineNetRepository.getUserAblumList(userId, pageNo, pageSize).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<QinziTagData> requestMoreAblumStoryList(String ablumid, int pageNo, int pageSize) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        // The page request goes to the repository's tagNewStoryBeanList call, scoped by both the
        // current user and the album id.
        return mHomeMineNetRepository.tagNewStoryBeanList(userId, ablumid, pageNo, pageSize).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<AblumBean> getUserCreateAblumBeanByAblumId(int ablumId) {
        // The album id is an int here, while ablumAction and addStoryToAblumAction take album ids
        // as Strings.
        String userId = UserInfoCenterBridge.getMasterUserId();
        return mHomeMineNetRepository.getUserCreateAblumBeanByAblumId(userId, ablumId).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicUseBean> cancelOrder(String order_sn, String order_status, String cancle_cause) {
        // Callers pass order number, coupon id and sign; the repository takes sign, coupon id and order number.
        return mHomeMineNetRepository.cancelOrder(cancle_cause, order_status, order_sn);
    }

    @Override
    public Observable<PublicUseBean> deleteWorks(int recordid) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        // Signed the same way as scanCodeExchange: md5 of user id, underscore and record id, e.g.
        // user "42" deleting record 17 signs "42_17". recordid goes into the body as a number,
        // while the sign uses its decimal text.
        String sign = CommonBaseUtils.md5(userId + "_" + recordid);
        JSONObject json = new JSONObject();
        json.put("userid", userId);
        json.put("recordid", recordid);
        json.put("sign", sign);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        return mHomeMineNetRepository.deleteWorks(body);
    }

    @Override
    public Observable<MimeInfo> userIndex() {
        String userId = UserInfoCenterBridge.getMasterUserId();
        return mHomeMineNetRepository.userIndex(userId).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicUseBean> addSubscribeAlbum(int userid, int ablumid) {
        // Unlike most methods, the user id comes from the caller as an int rather than from
        // UserInfoCenterBridge, and the result is not unwrapped.
        return mHomeMineNetRepository.addSubscribeAlbum(userid, ablumid);
    }

    @Override
    public Observable<PublicUseBean> cancelSubscribeAlbum(int userid, int ablumid) {
        // Mirrors addSubscribeAlbum: caller-supplied user id, and the PublicUseBean is returned
        // without handleResult.
        return mHomeMineNetRepository.cancelSubscribeAlbum(userid, ablumid);
    }

    @Override
    public Observable<GroupUpCenterData> getGroupupCenterInfo() {
        String userId = UserInfoCenterBridge.getMasterUserId();
        // Same pattern as userIndex: current user id in, handleResult unwraps the response into
        // GroupUpCenterData.
        return mHomeMineNetRepository.getGroupupCenterInfo(userId).compose(CustomResponseTransformer.handleResult());
    }
}
