/*
 * Retrofit declaration of the course and camp endpoints: each method maps to one HTTP call on a
 * relative path, its parameters become query pairs or a raw body, and the reply is parsed into the
 * bean named in its Observable. GET methods read lists, details and pages, while POST methods take
 * a ready-built RequestBody, so callers serialise their own payload. Every method sends the same
 * JSON Content-Type header, GET calls included.
 */
package com.ks.kaishustory.coursepage.data.api;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommentAddBean;
import com.ks.kaishustory.bean.CommentAddnfo;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.HomeButtonItemData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.QinziTagData;
import com.ks.kaishustory.bean.accompany.MultiCourseResult;
import com.ks.kaishustory.coursepage.data.bean.AdQinziBannerData;
import com.ks.kaishustory.coursepage.data.bean.QinziLayoutData;
import com.ks.kaishustory.coursepage.data.bean.QinziLayoutPageNextData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.AchievementListBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.AddCommentBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampChoiceCommentBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommonListBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCourseDetailBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampSummaryBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.ChoiceCommentBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.ClockInHeaderBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CourseEnglishBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CourseListBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.DeansOfficeBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.GasStationBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.GasStationDocumentBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MaterialListBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyAddressInfo;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyLogisticsInfo;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.NoticeListBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.PersonalCourseBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.SchoolEnterData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.SignOrDicussHeaderBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.StageCourseTaskBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.TrainingCampDetailBean;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 课程、训练营的接口
 */
public interface CourseApiService {

    /**
     * The type=mmwk pair is fixed in the path, so only userid is appended; banner_list on the
     * reply holds the banners.
     */
    @GET("/homeservice/adver/list?type=mmwk")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<AdQinziBannerData> queryAdmmwkList(@Query("userid") String userId);

    @GET("/homeservice/nav/list?type=mmwk")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<HomeButtonItemData> queryHomeQinziNavList(@Query("userid") String userId);

    /**
     * First page of the layout screen: st goes out as pageNo and pr as pageSize, and the reply is
     * QinziLayoutData, whose changeToShowItem turns it into grid rows.
     */
    @GET("/homeservice/layout?type=mmwk")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<QinziLayoutData> queryMmwkLayoutList(@Query("userid") String userId, @Query("pageNo") int st, @Query("pageSize") int pr);

    /**
     * Same path and fixed type as the first page, but it adds lastlayoutid and parses into
     * QinziLayoutPageNextData, a flat item list with more and page_no instead of layouts.
     */
    @GET("/homeservice/layout?type=mmwk")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<QinziLayoutPageNextData> queryMmwkLayoutListNextPage(@Query("userid") String userId, @Query("pageNo") int st, @Query("pageSize") int pr, @Query("lastlayoutid") int layoutId);

    /**
     * The campservice calls page with page_no and page_size, not the pageNo and pageSize of the
     * homeservice layout calls, so the keys must not be swapped between them.
     */
    @GET("/campservice/queryVipCenterLayoutMoreData")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<QinziLayoutPageNextData> queryVipCenterLayoutMoreData(@Query("userid") String userId, @Query("classifyId") int classifyId, @Query("classifyCode") String classifyCode, @Query("page_no") int st, @Query("page_size") int pr);

    /**
     * Same parameters and reply type as queryVipCenterLayoutMoreData; only the path differs.
     */
    @GET("/campservice/queryMmwkLayoutMoreData")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<QinziLayoutPageNextData> queryMmwkLayoutMoreData(@Query("userid") String userId, @Query("classifyId") int classifyId, @Query("classifyCode") String classifyCode, @Query("page_no") int st, @Query("page_size") int pr);

    /**
     * status goes out as a string here, unlike the int status of querySignordiscussHeader.
     */
    @GET("/campservice/queryMoreCampList")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<QinziTagData> queryMoreCampList(@Query("userid") String userId, @Query("status") String status, @Query("page_no") int st, @Query("page_size") int pr);

    /**
     * campId is a String here, while most camp calls take it as a long; campStatus is passed
     * through as an int.
     */
    @GET("/campservice/queryTrainingCampDetail")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<TrainingCampDetailBean> queryTrainingCampDetail(@Query("userid") String userId, @Query("campId") String campId, @Query("campStatus") int campStatus);

    @GET("/campservice/queryChoiceCommentList")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<ChoiceCommentBean> queryChoiceCommentList(@Query("userid") String userId, @Query("page_no") int st, @Query("page_size") int pr, @Query("classifyId") int classifyId);

    /**
     * No userid is sent. testfalg is the literal query key: renaming the Java parameter changes
     * nothing, but changing the annotation value changes the request.
     */
    @GET("/campservice/queryDeansOfficeData")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<DeansOfficeBean> queryDeansOfficeData(@Query("type") int type, @Query("testfalg") int testfalg);

    @GET("/campservice/queryEnglishListData")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<CourseEnglishBean> queryEnglishListData(@Query("userid") String userId, @Query("type") int type, @Query("page_no") int st, @Query("page_size") int pr);

    @GET("/campservice/queryCourseListData")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<CourseListBean> queryCourseListData(@Query("userid") String userId, @Query("type") int type, @Query("page_no") int st, @Query("page_size") int pr);

    @GET("/campservice/queryGasStationData")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<GasStationBean> queryGasStationData(@Query("type") int type);

    @GET("/campservice/queryMaterialListData")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<MaterialListBean> queryMaterialListData(@Query("type") int type, @Query("page_no") int st, @Query("page_size") int pr);

    /**
     * type is a String here, though the sibling list calls take it as an int.
     */
    @GET("/campservice/queryPersonalCourseData")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PersonalCourseBean> queryPersonalCourseData(@Query("type") String type, @Query("page_no") int st, @Query("page_size") int pr);

    @GET("/campservice/queryNoticeListData")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<NoticeListBean> queryNoticeListData(@Query("type") int type, @Query("page_no") int st, @Query("page_size") int pr);

    /**
     * id is a long and no userid is sent.
     */
    @GET("/campservice/queryGasStationDetail")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<GasStationDocumentBean> queryGasStationDetail(@Query("id") long id);

    /**
     * This call and both queryCourseDetail overloads parse into the same CampCourseDetailBean.
     */
    @GET("/campservice/queryVideoHeaderData")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<CampCourseDetailBean> queryVideoHeaderData(@Query("userid") String userId, @Query("id") long id);

    /**
     * Nine query pairs go out. Retrofit leaves out any pair whose String argument is null instead
     * of sending it, so commentType, otherComment and strSort are optional in practice.
     */
    @GET("/campservice/queryCommentList")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<CampCommonListBean> queryCommentList(@Query("userid") String userId, @Query("id") long id, @Query("type") int type, @Query("commentType") String commentType, @Query("sortType") int sortType, @Query("otherComment") String otherComment, @Query("strSort") String strSort, @Query("page_no") int st, @Query("page_size") int pr);

    /**
     * Deletion posts a caller-built body and reads the reply as a raw PublicUseBean.
     */
    @POST("/campservice/deleteCampCommentReply")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean> deleteCampCommentReply(@Body RequestBody body);

    /**
     * The path is spelled addCampCommentReplay and must stay that way; the reply is parsed as
     * CommentAddnfo.
     */
    @POST("/campservice/addCampCommentReplay")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<CommentAddnfo> addCampCommentReplay(@Body RequestBody body);

    @GET("/campservice/queryAchievementList")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<AchievementListBean> queryAchievementList(@Query("type") int type, @Query("page_no") int st, @Query("page_size") int pr);

    @POST("/campservice/toBoutique")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<CommonResultBean> toBoutique(@Body RequestBody body);

    /**
     * courseId is a boxed Long, so a caller may pass null, in which case Retrofit drops that pair
     * and sends only userid.
     */
    @GET("/campservice/queryCourseDetail")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<CampCourseDetailBean> queryCourseDetail(@Query("userid") String userId, @Query("courseId") Long courseId);

    /**
     * The overloads differ in argument count, so this one always sends campId and stageId and
     * never courseId.
     */
    @GET("/campservice/queryCourseDetail")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<CampCourseDetailBean> queryCourseDetail(@Query("userid") String userId, @Query("campId") long campId, @Query("stageId") long stageId);

    @POST("/campservice/toAddCommentClockin")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<AddCommentBean> toAddCommentClockin(@Body RequestBody body);

    /**
     * Camp and stage ids are longs, as in queryTodayClockInInfo; status is an int.
     */
    @GET("/campservice/querySignordiscussHeader")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<SignOrDicussHeaderBean> querySignordiscussHeader(@Query("userid") String userId, @Query("campId") long campId, @Query("stageId") long stageId, @Query("status") int status);

    @GET("/campservice/queryTodayClockInInfo")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<ClockInHeaderBean> queryTodayClockInInfo(@Query("userid") String userId, @Query("campId") long campId, @Query("stageId") long stageId);

    @POST("/campservice/toDelCampComment")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean> toDelCampComment(@Body RequestBody body);

    @POST("/campservice/toCampItemPraise")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean> toCampItemPraise(@Body RequestBody body);

    /**
     * id is an int here, unlike the long ids of the comment and course calls.
     */
    @GET("/campservice/toHideRedPoint")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean> toHideRedPoint(@Query("userid") String userId, @Query("type") int type, @Query("id") int id);

    /**
     * Only page_no is sent, with no page size.
     */
    @GET("/campservice/queryBiyeNotice")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean> queryBiyeNotice(@Query("userid") String userId, @Query("study_day") int study_day, @Query("page_no") int st);

    @GET("/campservice/queryRuxueNotice")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean> queryRuxueNotice(@Query("userid") String userId, @Query("type") int type, @Query("study_day") int study_day);

    /**
     * schoolName is free text; Retrofit URL-encodes it as a query value.
     */
    @GET("/campservice/querySchoolEnterDetail")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<SchoolEnterData> querySchoolEnterDetail(@Query("userid") String userId, @Query("campId") String campId, @Query("schoolName") String schoolName);

    @GET("/campservice/queryStageCourseTask")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<StageCourseTaskBean> queryStageCourseTask(@Query("userid") String userId, @Query("id") long id, @Query("totalDays") int totalDays);

    @GET("/campservice/queryTeacherArea")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<CampSummaryBean> queryTeacherArea(@Query("userid") String userId, @Query("campId") String campId, @Query("currentDay") int currentDay);

    @GET("/campservice/getProductInfoByStoryId")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<CommonProductsBean> getProductInfoByStoryId(@Query("bookId") int bookId);

    /**
     * courseId is a String here and grouptype an int; the reply is MultiCourseResult.
     */
    @GET("/campservice/getCourseDetailRequest")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<MultiCourseResult> getCourseDetailRequest(@Query("courseId") String courseId, @Query("grouptype") int grouptype);

    /**
     * cuorseType is the literal key. page and pageSize are Strings sent as given, and the key is
     * page rather than page_no.
     */
    @GET("/campservice/ksAccomCourseCommentList")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<CommentData> ksAccomCourseCommentList(@Query("userid") String userId, @Query("cuorseType") int cuorseType, @Query("orderName") String orderName, @Query("order") String order, @Query("page") String page, @Query("pageSize") String pageSize);

    @POST("/campservice/updateStoryCourseProgress")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean> updateStoryCourseProgress(@Body RequestBody body);

    /**
     * Saving returns the nested MyAddressInfo.MyAddress, the same type queryDefaultMyAddressInfo
     * returns, while update, removal and set-default return only PublicUseBean.
     */
    @POST("/campservice/saveMyAddressInfo")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<MyAddressInfo.MyAddress> saveMyAddressInfo(@Body RequestBody body);

    @GET("/campservice/queryDefaultMyAddressInfo")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<MyAddressInfo.MyAddress> queryDefaultMyAddressInfo(@Query("userid") String userId);

    @POST("/campservice/updateMyAddressInfo")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean> updateMyAddressInfo(@Body RequestBody body);

    /**
     * The list call returns the outer MyAddressInfo and pages with page_no and page_size.
     */
    @GET("/campservice/queryMyAdressList")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<MyAddressInfo> queryMyAdressList(@Query("userid") String userId, @Query("page_no") int st, @Query("page_size") int pr);

    /**
     * The only reply typed as a parameterised PublicUseBean; the converter hands fastjson the full
     * generic type, so the MyLogisticsInfo argument is kept when parsing.
     */
    @GET("/campservice/queryLogisticsInfo")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<MyLogisticsInfo>> queryLogisticsInfo(@Query("expressCompany") String expressCompany, @Query("expressNo") String expressNo);

    /**
     * Removal and set-default both go by GET, with the address id as a String query value.
     */
    @GET("/campservice/removeMyAdressInfo")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean> removeMyAdressInfo(@Query("userid") String userId, @Query("mailingAddressId") String mailingAddressId);

    @GET("/campservice/setDefaultMyAddress")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean> setDefaultMyAddress(@Query("userid") String userId, @Query("mailingAddressId") String mailingAddressId);

    /**
     * Of the three comment posts, this one returns CommentAddBean and the two after it return
     * CampCommentItemData.
     */
    @POST("/campservice/ksCommitCourseCommentRequest")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<CommentAddBean> ksCommitCourseCommentRequest(@Body RequestBody body);

    @POST("/campservice/ksCommitCourseUpdataCommentRequest")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<CampCommentItemData> ksCommitCourseUpdataCommentRequest(@Body RequestBody body);

    @POST("/campservice/ksCommitCourseAddCommentRequest")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<CampCommentItemData> ksCommitCourseAddCommentRequest(@Body RequestBody body);

    @GET("/campservice/queryXLYChoiceCommentList")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<CampChoiceCommentBean> queryXLYChoiceCommentList(@Query("type") int type, @Query("page_no") int st, @Query("page_size") int pr);

    /**
     * The path has extra segments, unlike the flat campservice calls; id is an int.
     */
    @GET("/campservice/course/download/list")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<AblumBean> getAccomCourseDownloadList(@Query("userid") String userId, @Query("id") int id);

    /**
     * The ids and progress all go out as String query values, whereas updateStoryCourseProgress
     * sends its data in a body.
     */
    @GET("/campservice/updateCourseProgress")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean> updateCourseProgress(@Query("userid") String userId, @Query("courseId") String courseId, @Query("storyId") String storyId, @Query("progress") String progress);

    @POST("/campservice/toClockIn")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean> toClockIn(@Body RequestBody body);
}
