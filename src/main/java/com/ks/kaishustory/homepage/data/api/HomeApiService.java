/*
 * Declares the Retrofit endpoints behind the home, story, comment, want-to-listen, wake-up, gift,
 * column and search features. Each method maps to one HTTP GET or POST, and its reply arrives as
 * an RxJava Observable. Callers get an implementation from a Retrofit instance and subscribe; the
 * response body is then parsed into the declared type, which is usually a PublicUseBean wrapping
 * the payload. GET methods carry their inputs as query parameters, while POST methods take a
 * RequestBody that the caller has already built. The interface holds no state, so calls can be
 * made in any order, and each subscription issues its own request.
 */
package com.ks.kaishustory.homepage.data.api;

import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.AdBannerListData;
import com.ks.kaishustory.bean.CommentAddBean;
import com.ks.kaishustory.bean.CommentAddnfo;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.HomeButtonItemData;
import com.ks.kaishustory.bean.HomeIcons;
import com.ks.kaishustory.bean.HomeSearchKeyBean;
import com.ks.kaishustory.bean.HomeUfoBean;
import com.ks.kaishustory.bean.HotSearchBean;
import com.ks.kaishustory.bean.InviteFriendBean;
import com.ks.kaishustory.bean.KaishuFirstGiftBean;
import com.ks.kaishustory.bean.MorningCallDayTaskFinishBean;
import com.ks.kaishustory.bean.MydesiredIsExist;
import com.ks.kaishustory.bean.NewProductDetailBean;
import com.ks.kaishustory.bean.NewUserHomeBean;
import com.ks.kaishustory.bean.ProdocutListBean33;
import com.ks.kaishustory.bean.ProductPreBuyInfo;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.RankListData;
import com.ks.kaishustory.bean.ReddotStateInfo;
import com.ks.kaishustory.bean.SearchResultBean;
import com.ks.kaishustory.bean.ShowInviteFriendBean;
import com.ks.kaishustory.bean.SpecialCollectionData;
import com.ks.kaishustory.bean.SpecialDetailsData;
import com.ks.kaishustory.bean.StoryAblumRecommendDataV490;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.bean.StoryLayoutRankListData;
import com.ks.kaishustory.bean.VersionBeanData;
import com.ks.kaishustory.bean.XZSBaseInfo;
import com.ks.kaishustory.bean.bandu.AudioArticledBean;
import com.ks.kaishustory.bean.bandu.BanduBeanData;
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.bean.smallknowledge.XZSCard;
import com.ks.kaishustory.bean.storyplayer.StoryPlayerRecommendInfo;
import com.ks.kaishustory.homepage.data.protocol.CoaxSleepTabListBean;
import com.ks.kaishustory.homepage.data.protocol.CurrentTimeRegionBean;
import com.ks.kaishustory.homepage.data.protocol.FirstPreImgListBean;
import com.ks.kaishustory.homepage.data.protocol.GiftInfoBean;
import com.ks.kaishustory.homepage.data.protocol.GoodsCommentData;
import com.ks.kaishustory.homepage.data.protocol.HomeMessageCount;
import com.ks.kaishustory.homepage.data.protocol.InterestTag;
import com.ks.kaishustory.homepage.data.protocol.LayoutGroupBean;
import com.ks.kaishustory.homepage.data.protocol.MemberRenewInfoBean;
import com.ks.kaishustory.homepage.data.protocol.MorningCallBean;
import com.ks.kaishustory.homepage.data.protocol.MorningCallGifWrapper;
import com.ks.kaishustory.homepage.data.protocol.MorningCallGiftHatShareBean;
import com.ks.kaishustory.homepage.data.protocol.MorningCallStoryListBean;
import com.ks.kaishustory.homepage.data.protocol.OneTouchRandomData;
import com.ks.kaishustory.homepage.data.protocol.StoryAblumRecommendDataV230;
import com.ks.kaishustory.homepage.data.protocol.StoryLayoutData;
import com.ks.kaishustory.homepage.data.protocol.StoryLayoutPageNextData;
import com.ks.kaishustory.homepage.data.protocol.VipAllData;
import com.ks.kaishustory.homepage.data.protocol.XZSStroyWhole;
import com.ks.kaishustory.homepage.data.protocol.ZTspecialData;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Every method carries the same static JSON Content-Type header. A GET has no body, so on GETs the
 * header is only sent as a request header. On POSTs Retrofit applies it to the RequestBody,
 * overriding whatever media type the caller gave that body. Paths begin with a slash, so Retrofit
 * resolves them against the host root of the base URL and drops any path segment the base URL has.
 */
public interface HomeApiService {


    /**
     * articleid is a primitive int, so it is always sent: a 0 goes out as articleid=0 rather than
     * being omitted. The banner comes back inside the PublicUseBean wrapper.
     */
    @GET("/promote/article")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<AdBanner>> getDocumentBanner(@Query("articleid") int articleid);

    /**
     * The three want-to-listen writes share one shape. The caller serialises the JSON into the
     * RequestBody itself, and the reply uses the raw PublicUseBean type, so no payload type is
     * fixed here.
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/userservice/wantToListen/addWantToListen")
    Observable<PublicUseBean> addToWantToListenList(@Body RequestBody body);

    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/userservice/wantToListen/cancelWantToListen")
    Observable<PublicUseBean> removeDesiredFromList(@Body RequestBody body);

    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/userservice/wantToListen/updateMark")
    Observable<PublicUseBean> updateMark(@Body RequestBody body);

    /**
     * A null userid is dropped from the query string instead of being sent as text. The same holds
     * for every String or boxed query parameter in this interface, while primitive ones are always
     * present.
     */
    @GET("/homeservice/nav/list")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<HomeButtonItemData>> requestStroyNavList(@Query("userid") String userid);

    /**
     * Paging keys here are page_no and page_size. Other endpoints spell them pageNo/pageSize or
     * pageNum/pageSize. Retrofit sends each key verbatim, so every spelling must stay exactly as
     * declared.
     */
    @GET("/product/vip/index")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<VipAllData>> getVipListData(@Query("userid") String userid, @Query("page_no") int pageno, @Query("page_size")  int page_size);

    @GET("/product/detail")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<NewProductDetailBean>> getProductDetail(@Query("userid") String userid, @Query("productid") String productid);

    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/userservice/ablum/favorite")
    Observable<PublicUseBean> toLikeProduct(@Body RequestBody body);

    /**
     * Unlike getProductDetail, productid is an int here, so it always appears in the query. Keys
     * go out in parameter order, for example userid=u&page_no=1&page_size=20&productid=5.
     */
    @GET("/product/detail/storylist")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<ProdocutListBean33>> getProductDetailList(@Query("userid") String userid, @Query("page_no") int pagono, @Query("page_size")  int page_size, @Query("productid") int productid);
    @GET("/homeservice/adver/popup")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<AdBanner>> homeAdverPopup(@Query("userid") String userid);

    @GET("/adver/startpage")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<AdBannerListData>> getStartPageData(@Query("userid") String userid);

    /**
     * Returns FirstPreImgListBean directly rather than inside PublicUseBean, so the converter maps
     * the whole response body onto that type. The same applies to every other method here whose
     * return type lacks the wrapper.
     */
    @GET("/homeservice/imglist")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<FirstPreImgListBean> getImgList();

    @GET("/storysearch/hotwords")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<HotSearchBean>> getHotSearchKeyList();

    @GET("/homeservice/home/ufo")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<HomeUfoBean>> getUfoInfo(@Query("userid") String userid);

    @GET("/homeservice/themes")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<HomeIcons>> getHomeserviceThemes(@Query("userid") String userid);

    @GET("/userservice/message/getMessageCount")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<HomeMessageCount>> getHomeMessageCount(@Query("userId") String userId);

    @GET("/userservice/wantToListen/recommendWantToListen")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<AblumBeanData>> getRecommendWantToListenList(@Query("userId") String userId);

    @GET("/homeservice/adver/list")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<AdBannerListData>> requestAdList(@Query("userid") String userid);

    /**
     * Declares no parameters, so the request is the bare path with only the static header.
     */
    @GET("/vip/renew/remind")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<MemberRenewInfoBean>> requestMemberRenewInfo();

    /**
     * The version check is a POST that also returns data. The caller-built body is its only input,
     * and the payload arrives as VersionBeanData.
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/appinitservice/generate/newversion")
    Observable<PublicUseBean<VersionBeanData>> versionUpdate(@Body RequestBody body);

    /**
     * storyid is an int and always sent, whereas productid and ablumid are Strings and are omitted
     * when null. A caller can therefore pass only the story id and leave the other two null.
     */
    @GET("/storyservice/play/recommend")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<StoryPlayerRecommendInfo>> storyPlayerRecommend(@Query("storyid") int storyid, @Query("productid") String productid, @Query("ablumid") String ablumid);


    /**
     * The payload is a List, and the element type OneTouchRandomData reaches the converter through
     * the declared generic return type. sex and birthday are Strings, so either can be left out by
     * passing null.
     */
    @GET("/ablumservice/randomness")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<List<OneTouchRandomData>>> requestRandomAblum(@Query("sex") String sex, @Query("birthday") String birthday);

    /**
     * No parameters. The declared payload is a plain List<String> inside the wrapper.
     */
    @GET("/ablumservice/list")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<List<String>>> requestOneTouchTips();

    /**
     * The Java parameter is named useid, but the key sent is userid; only the annotation value
     * reaches the wire.
     */
    @GET("/storyservice/story/findbyid")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<StoryBean>> getStoryInfo(@Query("id") String id, @Query("userid") String useid, @Query("productid") String productid, @Query("ablumid") String ablumid);

    @GET("/storysearch/search/v2")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<SearchResultBean>> stroySearch(@Query("userId") String userId, @Query("keyword") String keyword, @Query("page_no") int pageno, @Query("page_size") int page_size);

    @GET("/storysearch/searchAblumMore")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<StoryAblumRecommendDataV230>> searchMoreAblumStoryList(@Query("userid") String userid, @Query("keyword") String keyword, @Query("page_no") int pageno, @Query("page_size") int page_size);

    /**
     * Sends up to eight query keys. activatetime is a primitive long, and sex, pageNo, pageSize
     * and groupId are ints, so these five are always present. userid, birthday and regDateTime
     * vanish from the query when they are null. The paging keys here are camelCase, not page_no.
     */
    @GET("/homeservice/layout")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<StoryLayoutData>> getHomeFixableLayout(@Query("userid") String userid, @Query("activatetime") long timestamp, @Query("birthday") String birthday, @Query("sex") int sex, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("groupId") int groupId, @Query("regDateTime") String regDateTime);

    /**
     * storyId is an int, so it is always sent, including 0.
     */
    @GET("/storyservice/story/inviteLastCount")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<ShowInviteFriendBean>> shouldShowInviteFriendsGif(@Query("storyId") int storyId);

    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/marketing/invite")
    Observable<PublicUseBean<InviteFriendBean>> marketingInvite(@Body RequestBody body);

    /**
     * This method and layoutStoryAndAblumList both call the same path. This one adds the type key
     * and parses into AblumBeanData. The other omits type and parses into
     * StoryAblumRecommendDataV230. The two differ only in their query and their expected payload
     * shape.
     */
    @GET("/homeservice/layout/more")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<AblumBeanData>> layoutStoryAndAblumListMore(@Query("userid") String userId, @Query("layoutid") int layoutid, @Query("page_no") int pageno, @Query("page_size") int page_size, @Query("type") String type);

    /**
     * This has the same query keys and payload as layoutStoryAndAblumListMore but calls the
     * vipCenterLayout path. The pair below mirrors the same split without the type key.
     */
    @GET("/homeservice/vipCenterLayout/showMore")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<AblumBeanData>> layoutStoryAndAblumListMoreFromMemberCenter(@Query("userid") String userId, @Query("layoutid") int layoutid, @Query("page_no") int pageno, @Query("page_size") int page_size, @Query("type") String type);


    @GET("/homeservice/layout/more")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<StoryAblumRecommendDataV230>> layoutStoryAndAblumList(@Query("userid") String userId, @Query("layoutid") int layoutid, @Query("page_no") int pageno, @Query("page_size") int page_size);

    @GET("/homeservice/vipCenterLayout/showMore")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<StoryAblumRecommendDataV230>> layoutStoryAndAblumListFromMemberCenter(@Query("userid") String userId, @Query("layoutid") int layoutid, @Query("page_no") int pageno, @Query("page_size") int page_size);

    /**
     * This action is sent as a GET. timestamp is a boxed Long, so passing null leaves it out of
     * the URL, unlike the primitive long timestamps elsewhere, which are always sent.
     */
    @GET("/homeservice/layout/click")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean> closeHomeGroupUpCenterLayout(@Query("layoutid") int layoutid, @Query("userid") String userid, @Query("timestamp") Long timestamp);

    /**
     * layoutid is an int and always sent. The other three keys are Strings and are dropped when
     * null.
     */
    @GET("/homeservice/layout/content")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<StoryLayoutPageNextData>> homeLayoutContentList(@Query("userid") String userId, @Query("birthday") String birthday, @Query("layoutid") int layoutid, @Query("regDateTime") String regDateTime);

    /**
     * Returns AudioArticledBean unwrapped, unlike getDocumentBanner, which also takes an int
     * articleid but replies inside PublicUseBean.
     */
    @GET("/storyservice/article")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<AudioArticledBean> queryAudioDocument(@Query("articleid") int articleid);


    /**
     * Page number and size are Strings in both rank calls. A null leaves the key out entirely
     * instead of sending any number, and a non-null value goes out as the given text.
     */
    @GET("/top/story/hot")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<RankListData>> getRankListByHot(@Query("userid") String userId, @Query("page_no") String page_no, @Query("page_size") String page_size);

    @GET("/top/story/product/vip")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<RankListData>> getRankListByVip(@Query("userid") String userId, @Query("page_no") String page_no, @Query("page_size") String page_size);
    /**
     * Takes only the user and no paging. The payload type is StoryLayoutRankListData rather than
     * the RankListData returned by the two paged rank calls above.
     */
    @GET("/top/story/vip/list")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<StoryLayoutRankListData>> getHomeRankList(@Query("userid") String userId);

    /**
     * queryStoryCommentList and storyCommentList call the same path. Parameter order sets key
     * order in the query, so this one starts with storyid while the other starts with userid. Only
     * this one sends source, and when source is null the two send the same set of keys.
     */
    @GET("/comments/story/comment/list/v3.5.0")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<CommentData>> queryStoryCommentList(@Query("storyid") int productStoryId, @Query("page_no") int pageno, @Query("page_size") int page_size, @Query("grouptype") String grouptype, @Query("storycommentid") String storycommentid, @Query("userid") String userid, @Query("source") String source);

    @GET("/comments/story/comment/list/v3.5.0")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<CommentData>> storyCommentList(@Query("userid") String userid, @Query("storyid") int storyid, @Query("storycommentid") String storycommentid, @Query("page_no") int pageno, @Query("page_size") int page_size, @Query("grouptype") String grouptype);

    /**
     * doCommentText and doCommentVoice post to the same path with identical signatures. The
     * request carries nothing else that separates text from voice, so the difference lies entirely
     * in the RequestBody the caller builds.
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/comments/story/comment/add/v1.2.1")
    Observable<PublicUseBean<CommentAddBean>> doCommentText(@Body RequestBody requestBody);

    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/comments/story/comment/add/v1.2.1")
    Observable<PublicUseBean<CommentAddBean>> doCommentVoice(@Body RequestBody requestBody);

    /**
     * album_id is snake_case while userId is camelCase on the same call, and both are sent
     * verbatim. The int album_id and paging values are always present.
     */
    @GET("/fm/coaxSleep/album/storyList")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<StoryAblumRecommendDataV230>> requestWhiteNoiseList(@Query("album_id") int albumid, @Query("userId") String userid, @Query("page_no") int pageno, @Query("page_size") int page_size);

    /**
     * Adding a reply returns a CommentAddnfo payload, while deleteCommentReply below gets back
     * only the raw wrapper.
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/comments/story/commentreply/add")
    Observable<PublicUseBean<CommentAddnfo>> replayComment(@Body RequestBody body);

    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/comments/story/commentreply/del")
    Observable<PublicUseBean> deleteCommentReply(@Body RequestBody body);

    /**
     * The gift-message write and the two gift reads share the GiftInfoBean payload type.
     * getGiftInfo keys by an int productid, and getGiftCardInfo keys by String orderid and userid.
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/product/gift/message")
    Observable<PublicUseBean<GiftInfoBean>> giftMsgModify(@Body RequestBody body);

    @GET("/product/gift/detail")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<GiftInfoBean>> getGiftInfo(@Query("productid") int productid);

    @GET("/product/me/gift/detail")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<GiftInfoBean>> getGiftCardInfo(@Query("orderid") String orderid, @Query("userid") String userid);

    /**
     * timestamp is a primitive long and always sent. timezone is a String and dropped if null.
     */
    @GET("/homeservice/firstshow")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<NewUserHomeBean>> getNewUserPageList(@Query("timezone") String timezone, @Query("timestamp") long timestamp);

    /**
     * All three keys are Strings, and each is skipped when null, so the server receives only the
     * values the caller supplies.
     */
    @GET("/userservice/unite/reddot/show")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<ReddotStateInfo>> getReddotState(@Query("taskVersion") String taskVersion, @Query("gameVersions") String gameVersions, @Query("userid") String userid);

    @GET("/homeservice/search/keyword")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<HomeSearchKeyBean>> getSearchKey();

    @GET("/userservice/wantToListen/isExistInWantToListen")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<MydesiredIsExist>> queryDesiredStatus(@Query("userId") String userId, @Query("productId") String productId, @Query("ablumId") String ablumId);

    /**
     * queryPlayHistory comes from an int and is always present, including 0. sortType is a String
     * and is omitted when null. Paging uses pageNo/pageSize on this path.
     */
    @GET("/userservice/wantToListen/findWantToListenByPage")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<AblumBeanData>> getWantoListenList(@Query("userId") String userId, @Query("pageNo") int page_no, @Query("pageSize") int page_size, @Query("sortType") String sortType, @Query("queryPlayHistory") int query_play_history);

    /**
     * Here specialid is a String and replies unwrapped as SpecialCollectionData. getSpecialDetails
     * takes specialid and the user as ints, so both are always sent there.
     */
    @GET("/userservice/favorite/special/count")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<SpecialCollectionData> querySpecialStatus(@Query("userid") String userId, @Query("specialid") String specialid);

    @GET("/special")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<SpecialDetailsData> getSpecialDetails(@Query("specialid") int specialid, @Query("userid") int usreid);


    /**
     * timestamp is a String and is left out when null.
     */
    @GET("/special/listByPage")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<ZTspecialData>> getAllSpecials(@Query("timestamp") String timestamp, @Query("page_no") int pageNo, @Query("page_size") int pageSize);

    /**
     * The Java parameter ProductId maps to the lower-case key productid, and a null value drops
     * it.
     */
    @GET("/comments/story/comment/good")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<GoodsCommentData>> getStroyProduceCommentList(@Query("productid") String ProductId, @Query("page_no") int pageno, @Query("page_size") int page_size);

    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/userservice/wantToListen/addRecommendWantToListen")
    Observable<PublicUseBean> addToRecommendWantToListenList(@Body RequestBody body);

    @GET("/fm/coaxSleep/show")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<CoaxSleepTabListBean>> coaxSleepTabs(@Query("userId") String userId);

    @GET("/fm/coaxSleep/storyList")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<StoryAblumRecommendDataV230>> coaxSleepStoryList(@Query("userId") String userId, @Query("page_no") int pageno, @Query("page_size") int page_size);

    @GET("/fm/wakeUp/currentTimeRegion")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<CurrentTimeRegionBean>> getCurrentTimeRegion();

    /**
     * Both wake-up task calls below take only userId and parse into the same
     * MorningCallDayTaskFinishBean payload type, on different paths.
     */
    @GET("/fm/wakeUp/finishDayTask")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<MorningCallDayTaskFinishBean>> wakeUpFinishDayTask(@Query("userId") String userId);

    @GET("/fm/wakeUp/openGiveGiftCompleteDialogBox")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<MorningCallDayTaskFinishBean>> openGiveGiftCompleteDialogBox(@Query("userId") String userId);

    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/appinitservice/idrelation")
    Observable<PublicUseBean> jpushIMEIRecord(@Body RequestBody body);

    @GET("/fm/wakeUp/storyList")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<MorningCallStoryListBean>> getWakeUpStoryList();

    /**
     * The payload is a boxed Boolean, so a caller that unboxes it into a primitive boolean throws
     * NullPointerException whenever the value is null.
     */
    @GET("/userservice/callEarly/subStatus")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<Boolean>> queryCallEarlySubStatus(@Query("userId") String userId);

    /**
     * Paging on this wake-up list uses pageNum and pageSize, a spelling used by no other call
     * here.
     */
    @GET("/fm/wakeUp/giftPageList")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<MorningCallGifWrapper>> morningCallGiftList(@Query("userId") String userId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("/fm/wakeUp/shareGift")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<MorningCallGiftHatShareBean>> morningCallShareGift(@Query("userId") String userId);

    /**
     * open is a primitive boolean and always sent, as open=true or open=false. The subscription
     * change is made through a GET.
     */
    @GET("/userservice/callEarly/sub")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean> morningcallSubMessage(@Query("userId") String userId, @Query("open") boolean open);

    @GET("/fm/wakeUp/historyList")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<MorningCallBean>> getWakeUpHistoryList(@Query("userId") String userId);

    @GET("/userservice/newUserPack/list")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<KaishuFirstGiftBean>> getNewUserGift(@Query("userId") String userId, @Query("birthday") String birthday);

    /**
     * Posts the caller's body and returns the same KaishuFirstGiftBean payload type as the
     * getNewUserGift read above.
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/userservice/give/obtain")
    Observable<PublicUseBean<KaishuFirstGiftBean>> obtainNewUserGift(@Body RequestBody body);

    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/userservice/gift/operate")
    Observable<PublicUseBean> oprateGift(@Body RequestBody body);

    /**
     * The payload is a List<InterestTag>. saveInterestTag below sends a selection back as a
     * caller-built JSON body.
     */
    @GET("/userservice/interestTag/list")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<List<InterestTag>>> getInterestTage(@Query("userid") String userId);

    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/userservice/interestTag/save")
    Observable<PublicUseBean> saveInterestTag(@Body RequestBody body);

    /**
     * page_no comes first and deviceId last in the query. deviceId is a String and is left out
     * when null, while the two ints are always sent.
     */
    @GET("/fm/listen/storyList")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<StoryBeanData>> requestLisenttoHeartStoryList(@Query("page_no") int pageno, @Query("page_size") int pageSize, @Query("userid") String userId, @Query("deviceId") String deviceId);

    @GET("/vip/product/setting")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<ProductPreBuyInfo>> requestHasPreMemberInfo(@Query("productId") int productId);

    @GET("/homeservice/layoutGroup")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<List<LayoutGroupBean>>> queryLayoutGroup();

    /**
     * Posts to a user-api path and parses into CommonResultBean, not the PublicUseBean wrapper
     * that most calls here use.
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/userapi/user/queryLoginStatus")
    Observable<CommonResultBean> loginAgain(@Body RequestBody body);

    /**
     * The two column calls here return unwrapped types, while getStoryXiaoCardInfo wraps its
     * XZSCard. columnId is an int in all three, so it is always sent.
     */
    @GET("/column")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<XZSBaseInfo> querySmallKnowledgeHeaderInfo(@Query("userid") String userId, @Query("columnid") int columnId);

    /**
     * order is an int, so it is always present alongside the paging keys.
     */
    @GET("/column/content")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<XZSStroyWhole> querySmallknowledgeList(@Query("userid") String userId, @Query("columnid") int columnId, @Query("page_no") int page_no, @Query("page_size") int page_size, @Query("order") int order);

    @GET("/column/card")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<XZSCard>> getStoryXiaoCardInfo(@Query("userid") String userId, @Query("columnid") int columnId, @Query("date") String date);

    /**
     * banduDetails and getBanduDetails are identical on the wire: same path, keys and payload
     * type. Only the Java name of the user parameter differs.
     */
    @GET("/bandu/details")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<BanduBeanData>> banduDetails(@Query("userid") String banduUserid, @Query("banduid") int banduid);

    @GET("/bandu/details")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<BanduBeanData>> getBanduDetails(@Query("userid") String userId, @Query("banduid") int banduid);

    /**
     * The reply nests PublicStatusBean inside PublicUseBean. The parameter name audioArticleData
     * has no effect on the request; only the body's contents do.
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/bandu/record")
    Observable<PublicUseBean<PublicStatusBean>> banduRecord(@Body RequestBody audioArticleData);

    /**
     * tagid is an int and always sent. The payload is StoryAblumRecommendDataV490, a different
     * type from the StoryAblumRecommendDataV230 returned by the layout and coaxSleep lists.
     */
    @GET("/tagservice/search")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<StoryAblumRecommendDataV490>> tagRecommandStoryAndAblumList(@Query("tagid") int tagId, @Query("userid") String userId, @Query("page_no") int page_no, @Query("page_size") int page_size);


    /**
     * Pages the newest-story path with page_no and page_size. It returns StoryBeanData, the same
     * payload type as requestLisenttoHeartStoryList.
     */
    @GET("/storyservice/story/list/newest")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<StoryBeanData>> navStoryBeanList(@Query("userid") String userid, @Query("page_no") int page_no, @Query("page_size") int page_size);
}
