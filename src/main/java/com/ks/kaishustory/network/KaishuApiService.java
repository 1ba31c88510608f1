/*
 * Declares the app's main REST calls as a Retrofit interface. Each method maps to one path and
 * returns an RxJava 2 Observable of the parsed response, most of them wrapped in PublicUseBean.
 * GETs pass their inputs as query parameters, and POSTs take a RequestBody the caller builds.
 * Every path starts with a slash, so Retrofit resolves it against the host root of the base URL
 * and drops any path the base URL carries. Some methods share one path and differ only in their
 * Java name.
 */
package com.ks.kaishustory.network;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AccountInfo;
import com.ks.kaishustory.bean.AdBannerListData;
import com.ks.cityselector.entity.AddressListBean;
import com.ks.kaishustory.bean.BabyAchiDetailBean;
import com.ks.kaishustory.bean.CheckCardBuyBean;
import com.ks.kaishustory.bean.CollectionsInfoBean;
import com.ks.kaishustory.bean.CommentAddBean;
import com.ks.kaishustory.bean.CommentAddnfo;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.EdenInfo2;
import com.ks.kaishustory.bean.GiftCardShareInfoBean;
import com.ks.kaishustory.bean.GiftHatData;
import com.ks.kaishustory.bean.HlsToken;
import com.ks.kaishustory.bean.InviteFriendBean;
import com.ks.kaishustory.bean.IsSkipInfo;
import com.ks.kaishustory.bean.KBBalanceData;
import com.ks.kaishustory.bean.LingquRecordBeanData;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.MemberGiftInfo;
import com.ks.kaishustory.bean.MorningCallDayTaskFinishBean;
import com.ks.kaishustory.bean.ProdocutListBean33;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.QinziTagData;
import com.ks.kaishustory.bean.RebateRightData;
import com.ks.kaishustory.bean.STSInfo;
import com.ks.kaishustory.bean.SessionTokenDeviceIdBean;
import com.ks.kaishustory.bean.ShareShortBean;
import com.ks.kaishustory.bean.StoryAblumRecommendDataV490;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryDownLoadBean;
import com.ks.kaishustory.bean.SubscribeSmallKnowledge;
import com.ks.kaishustory.bean.TokenBean;
import com.ks.kaishustory.bean.eden.EdenRewardInfo;
import com.ks.kaishustory.bean.member.GiftCardPurcharseRecordBean;
import com.ks.kaishustory.bean.member.MemberAutoChargeCallbackResult;
import com.ks.kaishustory.bean.member.MemberAutoChargeRightBean;
import com.ks.kaishustory.bean.member.MemberBenefitsBean;
import com.ks.kaishustory.bean.member.MemberBuyParamData;
import com.ks.kaishustory.bean.member.MemberCardBean;
import com.ks.kaishustory.bean.member.MemberCenterFloorData;
import com.ks.kaishustory.bean.member.MemberGiftCardDetailBean;
import com.ks.kaishustory.bean.member.MemberGiftInfoBean;
import com.ks.kaishustory.bean.member.MemberOpenPageADBean;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.bean.vip.UserVipData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.DownloadCourseListData;
import com.ks.kaishustory.data.protocol.MemberAutoChargeInfoBean;
import com.ks.kaishustory.data.protocol.MemberDetailCardBean;
import com.ks.kaishustory.data.protocol.MemberPurchaseRecordBean;
import com.ks.kaishustory.data.protocol.TokenData;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 应用主接口：故事、专辑、评论、收藏、用户、token等
 */
public interface KaishuApiService {

@GET("/tagservice/search")
    Observable<QinziTagData> queryTagRecommandStoryAndAblumList(@Query("userid") String userid, @Query("tagid") String tagid, @Query("page_no") int page_no, @Query("page_size") int page_size);

    /**
     * Takes the same parameters as the search call above on a different path. page_no and
     * page_size are primitives, so they are always sent.
     */
    @GET("/tagservice/ablum/more")
    Observable<QinziTagData> queryMoreAblumStoryList(@Query("userid") String userid, @Query("tagid") String tagid, @Query("page_no") int page_no, @Query("page_size") int page_size);

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null lastid or storyName
     * sends the request without that key. The int storyid is always present.
     */
    @GET("/comments/story/comment/list/v3.5.0")
    Observable<PublicUseBean<CommentData>> queryStoryCommentList(@Query("userid") String userid, @Query("storyid") int storyid, @Query("storyName") String storyName, @Query("page_no") int page_no, @Query("page_size") int page_size, @Query("lastid") String lastid);

    /**
     * The story id is a long here but an int or a String in other calls. Retrofit writes each as
     * its string form, so 42 goes out as storyid=42 whatever the type.
     */
    @GET("/storyservice/play/token")
    Observable<PublicUseBean<HlsToken>> queryMtstokenForPlay(@Query("userid") String userid, @Query("storyid") long storyid, @Query("storytype") String storytype);

    /**
     * The body goes out as the caller built it, and its content type comes from the RequestBody
     * itself.
     */
    @POST("/appinitservice/token/initialize")
    Observable<PublicUseBean<SessionTokenDeviceIdBean>> requestTokenInitialize(@Body RequestBody body);

    @GET("/recharge/currency/balance")
    Observable<PublicUseBean<KBBalanceData>> queryCurrentKbBlance(@Query("userid") String userid);

    /**
     * The raw PublicUseBean gives this response no typed result, unlike the parameterized calls.
     */
    @POST("/userservice/message/thumbsup")
    Observable<PublicUseBean> sendThumbsupMsg(@Body RequestBody body);

    @POST("/userservice/user/update")
    Observable<PublicUseBean<MasterUser>> updateUserInfo(@Body RequestBody body);

    /**
     * ablumid is a primitive int, so it is always sent and cannot exceed 2147483647.
     */
    @GET("/ablumservice/detail")
    Observable<PublicUseBean<AblumBean>> getSystemAblumBeanByAblumId(@Query("ablumid") int ablumid);

    @GET("/tagservice/ablum/recommend/more")
    Observable<PublicUseBean<StoryAblumRecommendDataV490>> requestMoreAblumStoryList(@Query("userid") String userid, @Query("tagid") String tagid, @Query("page_no") int page_no, @Query("page_size") int page_size);

    @POST("/comments/story/comment/praise")
    Observable<PublicUseBean> commentPraise(@Body RequestBody body);

    @POST("/comments/story/comment/del")
    Observable<PublicUseBean> delComment(@Body RequestBody body);

    @POST("/comments/story/commentreply/del")
    Observable<PublicUseBean> deleteCommentReply(@Body RequestBody body);

    @POST("/comments/story/commentreply/add")
    Observable<PublicUseBean<CommentAddnfo>> replyComment(@Body RequestBody body);

    /**
     * Posts to the same path as doCommentVoice with the same response type; only the body the
     * caller builds tells the two apart.
     */
    @POST("/comments/story/comment/add/v1.2.1")
    Observable<PublicUseBean<CommentAddBean>> doCommendText(@Body RequestBody body);

    @POST("/appinitservice/token/generate")
    Observable<PublicUseBean<TokenBean>> generateToken(@Body RequestBody body);

    /**
     * Shares its path and signature with toUnLikeFreeAblum.
     */
    @POST("/userservice/ablum/favorite/cancel")
    Observable<PublicUseBean> toUnLikeProduct(@Body RequestBody body);

    @POST("/appinitservice/device/upload")
    Observable<PublicUseBean> shuzilmUpload(@Body RequestBody body);

    /**
     * Returns CommonResultBean directly rather than inside PublicUseBean, so the body is parsed
     * straight into that type.
     */
    @POST("/appinitservice/gray/success")
    Observable<CommonResultBean> uploadGrayUpdateSucess(@Body RequestBody body);

    @GET("/userservice/interestTag/isset")
    Observable<PublicUseBean<Boolean>> interestTagIsSet(@Query("userid") String userid);

    /**
     * The response's result is declared as a List of StoryBean, not a single bean.
     */
    @GET("/product/storylist")
    Observable<PublicUseBean<List<StoryBean>>> getProductInfos(@Query("productid") String productid, @Query("page_no") int page_no, @Query("page_size") int page_size);

    /**
     * This method and the next three post to the same path with identical signatures. They differ
     * only in name, so any of them issues the same request for the same body.
     */
    @POST("/shorturl/oauth")
    Observable<PublicUseBean<ShareShortBean>> getBuildZeroAndFourShortOauthShareUrl(@Body RequestBody body);

    @POST("/shorturl/oauth")
    Observable<PublicUseBean<ShareShortBean>> getBuildTwoShortOauthShareUrl(@Body RequestBody body);

    @POST("/shorturl/oauth")
    Observable<PublicUseBean<ShareShortBean>> getBuildThreeShortOauthShareUrl(@Body RequestBody body);

    @POST("/shorturl/oauth")
    Observable<PublicUseBean<ShareShortBean>> getBuildDefaultShortOauthShareUrl(@Body RequestBody body);

    /**
     * Declares no parameters, so the request is identified only by its path.
     */
    @GET("/appinitservice/config")
    Observable<PublicUseBean<IsSkipInfo>> globalAppConfig();

    @POST("/userservice/favorite/story/add")
    Observable<PublicUseBean> favoriteStory(@Body RequestBody body);

    @POST("/userservice/favorite/story/cancel")
    Observable<PublicUseBean> favoriteStoryCancel(@Body RequestBody body);

    /**
     * storyid is a String here, so unlike the int and long variants it can be null, and a null
     * value drops the key.
     */
    @GET("/eden/story/listen")
    Observable<PublicUseBean<EdenRewardInfo>> storyListen(@Query("userid") String userid, @Query("headimgurl") String headimgurl, @Query("storyid") String storyid, @Query("storytype") String storytype);

    @POST("/userservice/history/upload")
    Observable<PublicUseBean> uploadListenHistory(@Body RequestBody body);

    @GET("/campservice/course/download/list")
    Observable<PublicUseBean<DownloadCourseListData>> getCourseDownloadList(@Query("userid") String userid, @Query("courseid") String courseid);

    @GET("/appinitservice/channel/rights")
    Observable<PublicUseBean<RebateRightData>> getChannelRightsInfo();

    /**
     * category_tree and minorTagTree use different naming styles, and the server sees the keys
     * exactly as spelled.
     */
    @GET("/storyservice/story/findbyid")
    Observable<PublicUseBean<StoryBean>> getStoryInfo(@Query("userid") String userid, @Query("productid") int productid, @Query("category_tree") String category_tree, @Query("minorTagTree") String minorTagTree);

    /**
     * Same path and response type as doCommendText.
     */
    @POST("/comments/story/comment/add/v1.2.1")
    Observable<PublicUseBean<CommentAddBean>> doCommentVoice(@Body RequestBody body);

    @POST("/storyservice/story/invite")
    Observable<PublicUseBean<InviteFriendBean>> inviteFriends(@Body RequestBody body);

    /**
     * This method and the next three post to the create path with identical signatures, mirroring
     * the oauth group above.
     */
    @POST("/shorturl/create")
    Observable<PublicUseBean<ShareShortBean>> getBuildZeroAndFourShortShareUrl(@Body RequestBody body);

    @POST("/shorturl/create")
    Observable<PublicUseBean<ShareShortBean>> getBuildTwoShortShareUrl(@Body RequestBody body);

    @POST("/shorturl/create")
    Observable<PublicUseBean<ShareShortBean>> getBuildThreeShortShareUrl(@Body RequestBody body);

    @POST("/shorturl/create")
    Observable<PublicUseBean<ShareShortBean>> getBuildDefaultShortShareUrl(@Body RequestBody body);

    @GET("/userservice/favorite/collections")
    Observable<PublicUseBean<CollectionsInfoBean>> getCollections(@Query("userid") String userid);

    @POST("/userservice/ablum/favorite/cancel")
    Observable<PublicUseBean> toUnLikeFreeAblum(@Body RequestBody body);

    @POST("/userservice/favorite/special/add")
    Observable<PublicUseBean> toLikeSpecial(@Body RequestBody body);

    @POST("/userservice/favorite/special/cancel")
    Observable<PublicUseBean> toUnLikeSpecial(@Body RequestBody body);

    /**
     * A lookup done as a POST, so its inputs travel in the body rather than as query parameters.
     */
    @POST("/userapi/user/bindinfo")
    Observable<PublicUseBean<AccountInfo>> getBindedAccountInfo(@Body RequestBody body);

    @POST("/userservice/user/headimg/update")
    Observable<PublicUseBean> headimgUpdate(@Body RequestBody body);

    /**
     * userid is the only input; a null userid sends the request with no query string.
     */
    @GET("/vip/user/info")
    Observable<PublicUseBean<UserVipData>> getMemberInfo(@Query("userid") String userid);

    /**
     * contentid and type are ints and always sent, while contenttype is a String that is left out
     * when null.
     */
    @GET("/storyservice/sts/download")
    Observable<PublicUseBean<STSInfo>> getSTSInfoForDownload(@Query("userid") String userid, @Query("contentid") int contentid, @Query("contenttype") String contenttype, @Query("type") int type);

    @POST("/appinitservice/accesslogs")
    Observable<PublicUseBean> accesslogs(@Body RequestBody body);

    /**
     * Fetches several stories through a POST body, whereas findbyid above takes a single id as
     * query parameters.
     */
    @POST("/storyservice/story/findbyids")
    Observable<PublicUseBean<StoryDownLoadBean>> getStoryInfoByStoryIdList(@Body RequestBody body);

    @GET("/userservice/gifthat/info")
    Observable<PublicUseBean<GiftHatData>> getGiftHatInfo(@Query("sceneid") String sceneid);

    /**
     * toshow is an int sent with every call alongside the paging values.
     */
    @GET("/product/me/gift/list")
    Observable<PublicUseBean<GiftCardPurcharseRecordBean>> getMyLipinList(@Query("userid") String userid, @Query("page_no") int page_no, @Query("page_size") int page_size, @Query("toshow") int toshow);

    @GET("/product/detail/storylist")
    Observable<PublicUseBean<ProdocutListBean33>> getProductDetailList(@Query("userid") String userid, @Query("page_no") int page_no, @Query("page_size") int page_size, @Query("redpocketbatchid") int redpocketbatchid);

    @GET("/fm/wakeUp/finishDayTask")
    Observable<PublicUseBean<MorningCallDayTaskFinishBean>> wakeUpFinishDayTask(@Query("userid") String userid);

    @GET("/userservice/achieve/detail")
    Observable<PublicUseBean<BabyAchiDetailBean>> getBabyAchievementDetails(@Query("achievementid") String achievementid);

    @GET("/eden/info")
    Observable<PublicUseBean<EdenInfo2>> getEdenInfo(@Query("userid") String userid, @Query("headimgurl") String headimgurl, @Query("gameversion") String gameversion);

    /**
     * Parsed straight into SubscribeSmallKnowledge, with no PublicUseBean wrapper.
     */
    @POST("/column/subscribe")
    Observable<SubscribeSmallKnowledge> subscribeSmallKnowledge(@Body RequestBody body);

    @GET("/product/me/gift/receive/list")
    Observable<PublicUseBean<LingquRecordBeanData>> queryMyLipinLingquRecord(@Query("userid") String userid, @Query("orderno") String orderno, @Query("page_no") int page_no, @Query("page_size") int page_size);

    /**
     * The result is a list of AddressListBean from the cityselector module's entity package.
     */
    @GET("/userservice/address/latest")
    Observable<PublicUseBean<List<AddressListBean>>> getLatestAddressList();

    @GET("/vip/gift/info")
    Observable<PublicUseBean<MemberGiftInfo>> memberGiftInfo(@Query("userid") String userid);

    @POST("/userservice/listen/duration")
    Observable<PublicUseBean> uploadStoryDuration(@Body RequestBody body);

    @POST("/userapi/user/login/phone")
    Observable<PublicUseBean<MasterUser>> eLoginByPhone(@Body RequestBody body);

    /**
     * Returns SessionTokenDeviceIdBean unwrapped, while requestTokenInitialize returns the same
     * bean inside PublicUseBean, so the two responses are parsed with different shapes.
     */
    @POST("/appinitservice/device/id")
    Observable<SessionTokenDeviceIdBean> getDeviceID(@Body RequestBody body);

    /**
     * The declared response nests one PublicUseBean inside another, so the token bean sits at
     * result.result.
     */
    @POST("/appinitservice/token/refresh/old")
    Observable<PublicUseBean<PublicUseBean<TokenBean>>> refreshOldToken(@Body RequestBody body);

    /**
     * Same TokenBean response as generateToken, wrapped once.
     */
    @POST("/appinitservice/token/refresh")
    Observable<PublicUseBean<TokenBean>> refreshToken(@Body RequestBody body);

    /**
     * Logout is answered with CommonResultBean, not PublicUseBean.
     */
    @POST("/userapi/user/logout")
    Observable<CommonResultBean> toLogout(@Body RequestBody body);

    @GET("/youzan/token/login")
    Observable<PublicUseBean<TokenData>> youzanWithLoginTokenState(@Query("userid") String userid);

    /**
     * The no-login variant takes no userid, unlike the login variant above.
     */
    @GET("/youzan/token/nologin")
    Observable<PublicUseBean<TokenData>> youzanNoLoginTokenState();

    @POST("/youzan/logout")
    Observable<PublicUseBean> youzanLogout(@Body RequestBody body);

    @GET("/vip/gift/card/info")
    Observable<PublicUseBean<MemberGiftInfoBean>> queryGiftMemberCardInfo(@Query("userid") String userid);

    /**
     * The Java parameter is named useCardCode, but the key sent is usecardcode.
     */
    @GET("/vip/gift/card/share")
    Observable<PublicUseBean<GiftCardShareInfoBean>> queryGiftCardShareInfo(@Query("usecardcode") String useCardCode);

    /**
     * page_no and page_size are bound here from Java parameters named pageNumber and pageSize.
     */
    @GET("/vip/order/records")
    Observable<PublicUseBean<MemberPurchaseRecordBean>> getOrderRecords(@Query("userid") String userid, @Query("page_no") int pageNumber, @Query("page_size") int pageSize);

    /**
     * No userid is passed, unlike most member calls here.
     */
    @GET("/vip/autocharge/info")
    Observable<PublicUseBean<MemberAutoChargeInfoBean>> getMemberAutoChargeInfo();

    /**
     * productId is camelCase, unlike the lowercase keys elsewhere, and as a primitive int it is
     * always sent.
     */
    @GET("/vip/autocharge/rights")
    Observable<PublicUseBean<MemberAutoChargeRightBean>> getMemberAutoRights(@Query("productId") int productId);

    @POST("/vip/autocharge/operate")
    Observable<PublicUseBean<MemberAutoChargeCallbackResult>> openOrcancleMember(@Body RequestBody body);

    @GET("/vip/detail")
    Observable<PublicUseBean<MemberDetailCardBean>> getmemberDetailInfo(@Query("userid") String userid);

    /**
     * adPosition is a String, so a null value leaves the key out.
     */
    @GET("/homeservice/adver/list")
    Observable<PublicUseBean<AdBannerListData>> getMemberPayResultAdver(@Query("adPosition") String adPosition);

    @GET("/vip/rights")
    Observable<PublicUseBean<MemberBenefitsBean>> getVipRights();

    @GET("/vip/open/page")
    Observable<PublicUseBean<MemberOpenPageBean>> getMemberPageData();

    @POST("/vip/cardCheckBuy")
    Observable<PublicUseBean<CheckCardBuyBean>> getCheckCardBuyData(@Body RequestBody body);

    @GET("/vip/open/page/ad")
    Observable<PublicUseBean<MemberOpenPageADBean>> getMemberPageADData();

    @GET("/vip/open/page/ad/second")
    Observable<PublicUseBean<MemberOpenPageADBean>> getMemberPageSecondADData();

    /**
     * Posts to an order path rather than a vip path, and returns MemberBuyParamData.
     */
    @POST("/order/vip/buy")
    Observable<PublicUseBean<MemberBuyParamData>> inviteFriendsPayRequest(@Body RequestBody body);

    @GET("/vip/center/base")
    Observable<PublicUseBean<MemberCardBean>> getMemberCenterBaseInfo(@Query("userid") String userid);

    @GET("/vip/center/floor")
    Observable<PublicUseBean<MemberCenterFloorData>> getMemberCenterFloorData(@Query("userid") String userid);

    /**
     * One of several member calls that declare no parameters at all.
     */
    @GET("/vip/gift/card/detail")
    Observable<PublicUseBean<MemberGiftCardDetailBean>> getMemberGiftCardDetail();
}
