/*
 * Declares the Retrofit HTTP endpoints for the mine area: albums, favorites, subscriptions,
 * purchases and gift packs, orders, coupons and gift cards, recharge plans and records, bandu
 * works, marketing profit and score, and the gift shop. Retrofit generates the implementation.
 * Each method returns an RxJava Observable that sends its request when subscribed and emits the
 * response parsed into the PublicUseBean envelope. POST methods take a RequestBody the caller
 * builds, while GET methods build the URL from their @Query arguments. The interface keeps no
 * state and needs no call order.
 */
package com.ks.kaishustory.minepage.data.api;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.ChargePlanItemData;
import com.ks.kaishustory.bean.GroupUpCenterData;
import com.ks.kaishustory.bean.LipinShopData;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.MimeInfo;
import com.ks.kaishustory.bean.MyBuyedInfo;
import com.ks.kaishustory.bean.MyBuyedResultData;
import com.ks.kaishustory.bean.MyCouponNewListBean;
import com.ks.kaishustory.bean.MyOrderBeanData;
import com.ks.kaishustory.bean.MySubscripBean;
import com.ks.kaishustory.bean.PerformanceListBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.QinziTagData;
import com.ks.kaishustory.bean.SpecialBeanData;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.bean.TagGroupBeanData;
import com.ks.kaishustory.bean.VersionBeanData;
import com.ks.kaishustory.bean.VipListBean;
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.minepage.data.protocol.CarShareInfoBean;
import com.ks.kaishustory.minepage.data.protocol.ChargeRecordItemData;
import com.ks.kaishustory.minepage.data.protocol.CountBean;
import com.ks.kaishustory.minepage.data.protocol.ExchangeBean;
import com.ks.kaishustory.minepage.data.protocol.FriendCardBean;
import com.ks.kaishustory.minepage.data.protocol.GlobalContentInfo;
import com.ks.kaishustory.minepage.data.protocol.MineBabyAchiBean;
import com.ks.kaishustory.minepage.data.protocol.MoreWorksBean;
import com.ks.kaishustory.minepage.data.protocol.MyCardCouponBean;
import com.ks.kaishustory.minepage.data.protocol.MyShouyiBean;
import com.ks.kaishustory.minepage.data.protocol.MyWorksBeanData;
import com.ks.kaishustory.minepage.data.protocol.PublisherStateInfo;
import com.ks.kaishustory.minepage.data.protocol.WorksDetailInfoBean;
import com.ks.kaishustory.minepage.data.protocol.WorksLikeBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HomeMineApiService {

    /**
     * Each POST pairs the JSON Content-Type header with a raw RequestBody. Retrofit lets the
     * header override the body's own media type, so the caller must already have written JSON into
     * the body.
     */
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/bandu/record/likes")
    Observable<PublicUseBean<WorksLikeBean>> workLikeControl(@Body RequestBody body);

    /**
     * A raw PublicUseBean binds no payload class, so only the envelope fields can be read. The
     * same holds for each raw-typed method below.
     */
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userservice/subscribe/add")
    Observable<PublicUseBean> addSubscribeAlbum(@Body RequestBody body);

    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userservice/subscribe/cancel")
    Observable<PublicUseBean> cancelSubscribeAlbum(@Body RequestBody body);


    /**
     * Query keys are written out per endpoint and differ in case, such as userid here and userId
     * elsewhere. Retrofit leaves out a key whose String argument is null, but int paging values
     * are always sent.
     */
    @GET("/userservice/ablum/custom/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<AblumBeanData>> getUserAblumList(@Query("userid") String userid, @Query("page_no") int page, @Query("page_size") int page_size);

    /**
     * Create and delete both post a caller-built body and return the affected AblumBean.
     */
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userservice/ablum/create")
    Observable<PublicUseBean<AblumBean>> ablumActionCreate(@Body RequestBody body);

    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userservice/ablum/delete")
    Observable<PublicUseBean<AblumBean>> ablumActionDelete(@Body RequestBody body);


    /**
     * Appending stories to an album takes all its data from the posted body and returns only the
     * envelope.
     */
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userservice/ablum/appendstory")
    Observable<PublicUseBean> addStoryToAblumAction(@Body RequestBody body);

    /**
     * The favorite album and special lists share the userid, page_no and page_size signature. The
     * story and mmwk lists below also take a type string, passed through unchanged.
     */
    @GET("/userservice/ablum/favorite/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<AblumBeanData>> requestCollectAblumList(@Query("userid") String userid, @Query("page_no") int page, @Query("page_size") int page_size);

    @GET("/userservice/special/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<SpecialBeanData>> requestCollectSpecialList(@Query("userid") String userid, @Query("page_no") int page, @Query("page_size") int page_size);

    @GET("/userservice/story/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<StoryBeanData>> requestCollectStoryList(@Query("userid") String userid, @Query("page_no") int page, @Query("page_size") int page_size,@Query("type") String type);
    
    @GET("/userservice/mmwk/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<StoryBeanData>> requestCollectWeiKeList(@Query("userid") String userid, @Query("page_no") int page, @Query("page_size") int page_size,@Query("type") String type);

    /**
     * ablumid is sent as an int and ablumtype as the caller's string. The result is a single
     * AblumBean, not a paged list.
     */
    @GET("/userservice/ablum/storylistv2")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<AblumBean>> getUserCreateAblumBeanByAblumId(@Query("userid") String userid, @Query("ablumid") int ablumid, @Query("ablumtype") String ablumtype);

    @GET("/userservice/album/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<MySubscripBean>> getMySubList(@Query("userid") String userid);

    @GET("/userservice/user/index")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<MimeInfo>> userIndex(@Query("userid") String userid);

    @GET("/marketing/agent")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<PublisherStateInfo>> publisherState(@Query("userid") String userid);

    /**
     * The only parameter is the birthday string; no user id is sent.
     */
    @GET("/tagservice/group")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<TagGroupBeanData>> tagGroupRecommandList(@Query("birthday") String birthday);

    /**
     * The tag story list sends tagid as a string next to the paging ints.
     */
    @GET("/tagservice/story/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<QinziTagData>> tagNewStoryBeanList(@Query("userid") String userid, @Query("tagid") String tagid,@Query("page_no") int page, @Query("page_size") int page_size);

    /**
     * The version check is a POST whose body the caller builds; the result type is
     * VersionBeanData.
     */
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/appinitservice/generate/newversion")
    Observable<PublicUseBean<VersionBeanData>> versionUpdate(@Body RequestBody body);

    /**
     * Sends only the camel-case userId key and reads back just the envelope.
     */
    @GET("/userservice/story/markUpdate")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean> mybuyUpdate(@Query("userId") String userId);

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path instead
     * of the host root. With a base URL ending in a path segment such as /api/, this reaches
     * /api/userapi/user/getAccountInfo rather than /userapi/user/getAccountInfo. No parameters are
     * sent.
     */
    @GET("userapi/user/getAccountInfo")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<MasterUser>> userInfoUpdata();

    /**
     * Takes no arguments, so the request carries only the fixed header.
     */
    @GET("/vip/content/show")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<GlobalContentInfo>> globalContenInfo();

    /**
     * banduid is an int sent alongside userid and the paging values.
     */
    @GET("/bandu/activity/record/more")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<MoreWorksBean>> getMoreWorks(@Query("userid") String userid, @Query("banduid") int banduid, @Query("page_no") int page, @Query("page_size") int page_size);

    /**
     * The coupon list and the red-dot cancel call are both POSTs with caller-built bodies.
     */
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userapi/user/gift/myCouponList")
    Observable<PublicUseBean<MyCouponNewListBean>> getCouponList(@Body RequestBody body);

    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/coupon/reddot/cancel")
    Observable<PublicUseBean> cancleCouponState(@Body RequestBody body);

    /**
     * The Java parameter userid goes out as query key userId, and status goes out as cardStatus.
     */
    @GET("/userapi/user/gift/myCardList")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<FriendCardBean>> getFriendCardList(@Query("userId") String userid, @Query("cardStatus") int status);

    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userapi/user/gift/getShareInfo")
    Observable<PublicUseBean<CarShareInfoBean>> getCardShareInfo(@Body RequestBody body);

    @GET("/userapi/user/gift/myCardCoupon")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<MyCardCouponBean>> getMyCardCoupon(@Query("userId") String userId);

    /**
     * The exchange code reaches the server only inside the posted body.
     */
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/recharge/card/exchange")
    Observable<PublicUseBean<ExchangeBean>> scanCodeExchange(@Body RequestBody body);

    @GET("/userservice/order/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<MyOrderBeanData>> getMyOrderList(@Query("userid") String userid, @Query("page_no") int page, @Query("page_size") int page_size);

    @GET("/marketing/profit")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<MyShouyiBean>> shouyiList(@Query("userid") String userid, @Query("page_no") int page, @Query("page_size") int page_size);

    @GET("/marketing/score")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<PerformanceListBean>> performanceList(@Query("userid") String userid);

    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userservice/ablum/update")
    Observable<PublicUseBean<AblumBean>> ablumActionUpdate(@Body RequestBody body);

    /**
     * Both album-name checks return PublicStatusBean from the payment package as their payload
     * type.
     */
    @GET("/userservice/ablum/nameexists")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<PublicStatusBean>> validateAblumNameSame(@Query("userid") String userid, @Query("ablumname") String ablumname);

    @GET("/userservice/ablum/getautoname")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<PublicStatusBean>> getNextAblumName(@Query("userid") String userid);

    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userservice/order/cancel")
    Observable<PublicUseBean> cancelOrder(@Body RequestBody body);


    /**
     * Takes recordid first and userid second, the reverse of the usual userid-first order in this
     * interface.
     */
    @GET("/bandu/record")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<WorksDetailInfoBean>> getWorksInfoData(@Query("recordid") int recordid, @Query("userid") String userid);

    @GET("/userservice/favorite/count")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<CountBean>> favoriteCount(@Query("userid") String userid);

    @GET("/userservice/buyed/count")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<MyBuyedInfo>> getMyBuyedCount(@Query("userid") String userid);

    /**
     * sort and content_type are forwarded as plain ints. The gift pack list below shares the
     * MyBuyedResultData result type.
     */
    @GET("/userservice/product/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<MyBuyedResultData>> getMyBuyedList(@Query("userid") String userid, @Query("sort") int sort, @Query("content_type") int content_type, @Query("page_no") int page, @Query("page_size") int page_size);

    @GET("/userservice/userPack/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<MyBuyedResultData>> getMyGiftPackList(@Query("userid") String userid, @Query("page_no") int page, @Query("page_size") int page_size);

    /**
     * Batch deletion carries the story selection in the posted body.
     */
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userservice/favorite/story/batchDel")
    Observable<PublicUseBean> deleteCollectStoryList(@Body RequestBody body);

    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/bandu/user/record/remove")
    Observable<PublicUseBean> deleteWorks(@Body RequestBody body);



    /**
     * The gift shop index and its more list send no user id, only paging values; the more list
     * also sends an int type.
     */
    @GET("/product/gift/shop/index")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<LipinShopData>> getLipinShopList(@Query("page_no") int page, @Query("page_size") int page_size);

    @GET("/product/gift/shop/more")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<VipListBean>> getLipinShopMoreList(@Query("type") int type, @Query("page_no") int page, @Query("page_size") int page_size);

    @GET("/userapi/userStudy/plan/enter")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<GroupUpCenterData>> getGroupupCenterInfo(@Query("userId") String userId);

    @GET("/recharge/plan/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ChargePlanItemData>> rechargePlanlist(@Query("userid") String userid);

    /**
     * channelmsg is a string sent after the paging values.
     */
    @GET("/recharge/record/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ChargeRecordItemData>> rechargeRecordlist(@Query("userid") String userid, @Query("page_no") int page, @Query("page_size") int page_size,@Query("channelmsg") String channelmsg);

    @GET("/bandu/user/record/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<MyWorksBeanData>> getMyWorksList(@Query("userid") String userid, @Query("page_no")int page_no, @Query("page_size") int page_size);

    /**
     * Uses the camel-case userId key.
     */
    @GET("/userservice/achieve/mine")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<MineBabyAchiBean>> getMineBabyAchievement(@Query("userId") String userId);

}
