/*
 * Serves the home screen's general requests through one HomeCommonNetRepository created in the
 * constructor. Query methods read the master user id from UserInfoCenterBridge when the endpoint
 * needs one, forward it with paging or id arguments, and compose the result with
 * CustomResponseTransformer.handleResult(). Write methods build a fastjson body, post it as UTF-8
 * JSON, and some of them return the repository observable without the transformer. The user
 * identity is fetched on each call, so every request carries whoever the bridge reports at that
 * moment.
 */
package com.ks.kaishustory.homepage.service.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.KaishuFirstGiftBean;
import com.ks.kaishustory.bean.MasterUser;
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
import com.ks.kaishustory.homepage.data.repository.HomeCommonNetRepository;
import com.ks.kaishustory.homepage.service.HomeCommonService;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.userinfocenter.UserInfoCenterBridge;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HomeCommonServiceImpl implements HomeCommonService {


    /**
     * The service's only field; every method delegates to it.
     */
    private final HomeCommonNetRepository mHomeCommonNetRepository;

    public HomeCommonServiceImpl() {
        mHomeCommonNetRepository = new HomeCommonNetRepository();
    }

    @Override
    public Observable<VipAllData> getVipListData(int page, int size) {
        // The list is requested for the current master user, with the caller's page and size
        // passed through.
        String userId = UserInfoCenterBridge.getMasterUserId();
        return mHomeCommonNetRepository.getVipListData(userId, page, size)
            .compose(CustomResponseTransformer.<VipAllData>handleResult());
    }

    @Override
    public Observable<ZTspecialData> getAllSpecials(int page, int size) {
        // The current epoch time in milliseconds is sent as a decimal string, so each call carries
        // a new value.
        long curr_time = System.currentTimeMillis();
        return mHomeCommonNetRepository.getAllSpecials(String.valueOf(curr_time), page, size)
            .compose(CustomResponseTransformer.<ZTspecialData>handleResult());
    }

    @Override
    public Observable<StoryAblumRecommendDataV230> layoutStoryAndAblumList(int layoutId, int page, int size, boolean fromMemberCenter) {
        // Both layout methods add the master user id ahead of the layout and paging arguments;
        // fromMemberCenter is forwarded untouched.
        String mid = UserInfoCenterBridge.getMasterUserId();
        return mHomeCommonNetRepository.layoutStoryAndAblumList(mid, layoutId, page, size, fromMemberCenter)
            .compose(CustomResponseTransformer.<StoryAblumRecommendDataV230>handleResult());
    }

    @Override
    public Observable<AblumBeanData> layoutStoryAndAblumListMore(int layoutId, String layoutType, int page, int size, boolean fromMemberCenter) {
        String mid = UserInfoCenterBridge.getMasterUserId();
        return mHomeCommonNetRepository.layoutStoryAndAblumListMore(mid, layoutId, layoutType, page, size, fromMemberCenter)
            .compose(CustomResponseTransformer.<AblumBeanData>handleResult());
    }

    @Override
    public Observable<GiftInfoBean> getGiftInfo(int productId) {
        // No user id is attached here, unlike getGiftCardInfo below.
        return mHomeCommonNetRepository.getGiftInfo(productId)
            .compose(CustomResponseTransformer.<GiftInfoBean>handleResult());
    }

    @Override
    public Observable<GiftInfoBean> getGiftCardInfo(String oId) {
        // The order id is passed before the user id, matching the repository's parameter order.
        String userId = UserInfoCenterBridge.getMasterUserId();

        return mHomeCommonNetRepository.getGiftCardInfo(oId, userId)
            .compose(CustomResponseTransformer.<GiftInfoBean>handleResult());
    }

    @Override
    public Observable<GiftInfoBean> giftMsgModify(String oId, String giftMsg) {
        String uId = UserInfoCenterBridge.getMasterUserId();
        // The sign is an MD5 of the user id, an underscore and the order id, e.g. user "42" and
        // order "A7" hash the text "42_A7"; the char '_' joins as text because the left operand is
        // already a String.
        String sign = CommonBaseUtils.md5(uId + '_' + oId);
        JSONObject json = new JSONObject();
        json.put("userid", uId);
        json.put("orderid", oId);
        json.put("message", giftMsg);
        // The sign goes into the body next to the same user and order ids it was computed from.
        json.put("sign", sign);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        return mHomeCommonNetRepository.giftMsgModify(body)
            .compose(CustomResponseTransformer.<GiftInfoBean>handleResult());
    }

    @Override
    public Observable<StoryBean> getStroyInfo(String storyId, String productId, String ablumId) {
        String userID = UserInfoCenterBridge.getMasterUserId();
        // Null or empty ids are sent as empty strings rather than being left out.
        productId = TextUtils.isEmpty(productId) ? "" : productId;
        ablumId = TextUtils.isEmpty(ablumId) ? "" : ablumId;
        return mHomeCommonNetRepository.getStroyInfo(storyId, userID, productId, ablumId)
            .compose(CustomResponseTransformer.<StoryBean>handleResult());
    }

    @Override
    public Observable<AblumBeanData> getWantToListenList(int page, int size, int queryPlayHistory) {
        String userID = UserInfoCenterBridge.getMasterUserId();
        // The fixed string "createTime" is always sent; only paging and queryPlayHistory come from
        // the caller.
        return mHomeCommonNetRepository.getWantToListenList(userID, page, size, "createTime", queryPlayHistory)
            .compose(CustomResponseTransformer.<AblumBeanData>handleResult());
    }

    @Override
    public Observable<AblumBeanData> getRecommendWantToListenList() {
        String userID = UserInfoCenterBridge.getMasterUserId();
        return mHomeCommonNetRepository.getRecommendWantToListenList(userID)
            .compose(CustomResponseTransformer.<AblumBeanData>handleResult());
    }

    @Override
    public Observable<PublicUseBean> addRecommendWantToListenList(String ablumIds, String productIds) {
        String userID = UserInfoCenterBridge.getMasterUserId();
        // ablumIds and productIds are put as the caller's strings, not parsed, unlike the single
        // ids in addDesiredToList.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userId", userID);
            jsonObject.put("ablumIds", ablumIds);
            jsonObject.put("productIds", productIds);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // Returned without the handleResult() composition, like the other want-to-listen write
        // calls.
        return mHomeCommonNetRepository.addRecommendWantToListenList(body);
    }

    @Override
    public Observable<MydesiredIsExist> queryDesiredStatus(String userId, String productId, String ablumId) {
        // Here the user id comes from the caller rather than from UserInfoCenterBridge.
        return mHomeCommonNetRepository.queryDesiredStatus(userId, productId, ablumId)
            .compose(CustomResponseTransformer.<MydesiredIsExist>handleResult());
    }

    @Override
    public Observable<PublicUseBean> addDesiredToList(String userId, String productId, String ablumId) {
        // The body always has userId; the album and product ids are added only when non-empty and
        // are sent as JSON numbers.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            // Integer.valueOf converts the text id, e.g. ablumId "12" and an empty productId give
            // {"userId":…,"ablumid":12}.
            if (!TextUtils.isEmpty(ablumId))
                jsonObject.put("ablumid", Integer.valueOf(ablumId));
            if (!TextUtils.isEmpty(productId))
                jsonObject.put("productId", Integer.valueOf(productId));

        } catch (NumberFormatException e) {
            // A non-numeric id stops filling at that point; the exception is printed and the body
            // is still sent with the keys already put, e.g. ablumId "x" leaves only userId.
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return mHomeCommonNetRepository.addToWantToListenList(body);
    }

    @Override
    public Observable<PublicUseBean> removeDesiredFromList(String userId, String productId, String ablumId) {
        // Same body shape and parsing as addDesiredToList, but posted to the removal endpoint.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            if (!TextUtils.isEmpty(ablumId))
                jsonObject.put("ablumid", Integer.valueOf(ablumId));
            if (!TextUtils.isEmpty(productId))
                jsonObject.put("productId", Integer.valueOf(productId));

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return mHomeCommonNetRepository.removeDesiredFromList(body);
    }

    @Override
    public Observable<PublicUseBean> updateMark(String userId, int ablumId, int storyCount) {
        // The ids are already ints, so nothing is parsed here; the keys are ablumid and storycount
        // in lower case.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            jsonObject.put("ablumid", ablumId);
            jsonObject.put("storycount", storyCount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // Returned without the transformer, so callers receive the repository's PublicUseBean
        // stream directly.
        return mHomeCommonNetRepository.updateMark(body);
    }

    @Override
    public Observable<List<OneTouchRandomData>> requestRandomAblum() {
        String sex;
        String birthday;
        MasterUser masterUser = UserInfoCenterBridge.getMasterUser();
        // A signed-in user supplies sex and birthday; without a master user the request still goes
        // out with the fixed values below.
        if (masterUser != null) {
            // String.valueOf turns the user's sex value into the text form the repository call
            // takes.
            sex = String.valueOf(masterUser.getSex());
            birthday = masterUser.getBirthday();
        } else {
            sex = "1";
            birthday = "2008-09-20";
        }

        // Only sex and birthday parameterize the random album request; no user id is sent.
        return mHomeCommonNetRepository.requestRandomAblum(sex, birthday)
            .compose(CustomResponseTransformer.<List<OneTouchRandomData>>handleResult());
    }

    @Override
    public Observable<List<String>> requestOneTouchTips() {
        // Takes no arguments and no user data.
        return mHomeCommonNetRepository.requestOneTouchTips()
            .compose(CustomResponseTransformer.<List<String>>handleResult());
    }

    @Override
    public Observable<StoryBeanData> navStoryBeanList(int page, int size) {
        String userID = UserInfoCenterBridge.getMasterUserId();
        // The master user id is added before the paging arguments.
        return mHomeCommonNetRepository.navStoryBeanList(userID, page, size)
            .compose(CustomResponseTransformer.<StoryBeanData>handleResult());
    }

    @Override
    public Observable<StoryAblumRecommendDataV230> searchMoreAblumStoryList(String searchKey, int page, int size) {
        String userID = UserInfoCenterBridge.getMasterUserId();
        // The search key and paging are forwarded with the master user id placed first.
        return mHomeCommonNetRepository.searchMoreAblumStoryList(userID, searchKey, page, size)
            .compose(CustomResponseTransformer.<StoryAblumRecommendDataV230>handleResult());
    }

    @Override
    public Observable<KaishuFirstGiftBean> obtainNewUserGift(List<Integer> giftIds, String packType, String limitTime) {
        String userID = UserInfoCenterBridge.getMasterUserId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userID);
        // The whole id list goes under the key productId, and fastjson writes it as a JSON array,
        // e.g. [3,7].
        jsonObject.put("productId", giftIds);
        jsonObject.put("packType", packType);
        jsonObject.put("limitTime", limitTime);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return mHomeCommonNetRepository.obtainNewUserGift(body)
            .compose(CustomResponseTransformer.<KaishuFirstGiftBean>handleResult());
    }

    @Override
    public Observable<NewUserHomeBean> getNewUserPageList(String timezone, long timestamp) {
        // Timezone and timestamp come from the caller; no user id is attached.
        return mHomeCommonNetRepository.getNewUserPageList(timezone, timestamp)
            .compose(CustomResponseTransformer.<NewUserHomeBean>handleResult());
    }

    @Override
    public Observable<XZSCard> getStoryXiaoCardInfo(int columnId, String date) {
        String userID = UserInfoCenterBridge.getMasterUserId();
        // The card is requested for the master user with the caller's column id and date string.
        return mHomeCommonNetRepository.getStoryXiaoCardInfo(userID, columnId, date)
            .compose(CustomResponseTransformer.<XZSCard>handleResult());
    }

}
