/*
 * Wraps the course page's remote calls as RxJava Observables for the layers above it. Each public
 * method gets a CourseApiService proxy through getService and usually adds the current master user
 * id read from UserInfoCenterBridge. It then either forwards the query parameters directly or
 * serializes a fastjson JSONObject into an application/json RequestBody. The resulting Observable
 * is composed with the shared default scheduler transformer and, for many endpoints, with
 * CustomResponseTransformer.handleResult(). The order of those two transformers differs from
 * method to method. The class keeps no fields, so the user and the proxy are read afresh on every
 * call.
 */
package com.ks.kaishustory.coursepage.data.repository;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommentAddBean;
import com.ks.kaishustory.bean.CommentAddnfo;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.HomeButtonItemData;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.QinziTagData;
import com.ks.kaishustory.bean.accompany.MultiCourseResult;
import com.ks.kaishustory.coursepage.data.api.CourseApiService;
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
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.ksjgs.app.libmedia.entity.MediaFile;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Has no fields or constructor logic, so any instance behaves the same as any other; all inputs
 * come from parameters, UserInfoCenterBridge and KsApiManager at call time.
 */
public class HomeWeikeNetRepository {

    /**
     * Asks the KsApiManager singleton for a CourseApiService proxy on every call instead of
     * caching one in a field, so each request uses whatever proxy the manager returns at that
     * moment.
     */
    private CourseApiService getService() {
        return KsApiManager.getInstance().getProxy(CourseApiService.class);
    }
    /**
     * Sends only the master user id; just the scheduler transformer is applied, so the
     * AdQinziBannerData reaches the subscriber without going through handleResult.
     */
    public Observable<AdQinziBannerData> queryAdmmwkList() {
        String userId = UserInfoCenterBridge.getMasterUserId();
        Observable<AdQinziBannerData> observable = getService().queryAdmmwkList(userId);
        return observable.compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }
    /**
     * Same shape as queryAdmmwkList: user id in, scheduler transformer only, no handleResult.
     */
    public Observable<HomeButtonItemData> queryHomeQinziNavList() {
        String userId = UserInfoCenterBridge.getMasterUserId();
        Observable<HomeButtonItemData> observable = getService().queryHomeQinziNavList(userId);
        return observable.compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }
    /**
     * st and pr are forwarded unchanged after the user id; the repository does no range checking
     * on them.
     */
    public Observable<QinziLayoutData> queryMmwkLayoutList(int st,int pr) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        Observable<QinziLayoutData> observable = getService().queryMmwkLayoutList(userId,st,pr);
        return observable.compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }
    /**
     * Extends queryMmwkLayoutList with layoutId as the last argument; like it, the result skips
     * handleResult.
     */
    public Observable<QinziLayoutPageNextData> queryMmwkLayoutListNextPage(int st,int pr,int layoutId) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        Observable<QinziLayoutPageNextData> observable = getService().queryMmwkLayoutListNextPage(userId,st,pr,layoutId);
        return observable.compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }
    public Observable<QinziLayoutPageNextData> queryLayoutQinziMoreList(int classifyId,String classifyCode,int st,int pr,boolean isVip) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        // isVip only chooses which service method is called; both branches pass identical
        // arguments in the same order and apply the same scheduler transformer, so any difference
        // in the result comes from the endpoint.
        if(isVip) {
            Observable<QinziLayoutPageNextData> observable = getService().queryVipCenterLayoutMoreData(userId, classifyId, classifyCode, st, pr);
            return observable.compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
        }else{
            Observable<QinziLayoutPageNextData> observable = getService().queryMmwkLayoutMoreData(userId, classifyId, classifyCode, st, pr);
            return observable.compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
        }
    }
    /**
     * status is forwarded as a String ahead of st and pr; only the scheduler transformer is
     * applied.
     */
    public Observable<QinziTagData> queryMoreCampList(String status,int st,int pr) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        Observable<QinziTagData> observable = getService().queryMoreCampList(userId, status, st, pr);
        return observable.compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<TrainingCampDetailBean> queryTrainingCampDetail(String campId,int campStatus) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        Observable<TrainingCampDetailBean> observable = getService().queryTrainingCampDetail(userId,campId,campStatus);
        // First method here to add handleResult, and it does so before the scheduler transformer,
        // so the result check runs in the upstream chain before threading is applied.
        return observable.compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }
    /**
     * classifyId goes last, after st and pr; handleResult is applied before the scheduler
     * transformer.
     */
    public Observable<ChoiceCommentBean> queryChoiceCommentList(int st,int pr,int classifyId) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        Observable<ChoiceCommentBean> observable = getService().queryChoiceCommentList(userId,st,pr,classifyId);
        return observable.compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    /**
     * Sends no user id; type and testfalg are passed as given, then handleResult and the scheduler
     * transformer are applied in that order.
     */
    public Observable<DeansOfficeBean> queryDeansOfficeData(int type,int testfalg) {
        Observable<DeansOfficeBean> observable = getService().queryDeansOfficeData(type,testfalg);
        return observable.compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    /**
     * Same pattern as queryCourseListData: user id, type, st and pr, then handleResult followed by
     * schedulers.
     */
    public Observable<CourseEnglishBean> queryEnglishListData(int type, int st, int pr) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        Observable<CourseEnglishBean> observable = getService().queryEnglishListData(userId,type,st,pr);
        return observable.compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<CourseListBean> queryCourseListData(int type, int st, int pr) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        Observable<CourseListBean> observable = getService().queryCourseListData(userId,type,st,pr);
        return observable.compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    /**
     * Like the other methods from here to queryGasStationDetail, it sends no user id, so the
     * request does not depend on who is logged in as far as this code shows.
     */
    public Observable<GasStationBean> queryGasStationData(int type) {
        Observable<GasStationBean> observable = getService().queryGasStationData(type);
        return observable.compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    /**
     * type, st and pr are forwarded as they are; handleResult runs before the scheduler
     * transformer.
     */
    public Observable<MaterialListBean> queryMaterialListData(int type, int st, int pr) {
        Observable<MaterialListBean> observable = getService().queryMaterialListData(type,st,pr);
        return observable.compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    /**
     * Unlike its neighbours, type is a String here and is forwarded without conversion.
     */
    public Observable<PersonalCourseBean> queryPersonalCourseData(String type, int st, int pr) {
        Observable<PersonalCourseBean> observable = getService().queryPersonalCourseData(type,st,pr);
        return observable.compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<NoticeListBean> queryNoticeListData(int type, int st, int pr) {
        Observable<NoticeListBean> observable = getService().queryNoticeListData(type,st,pr);
        return observable.compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    /**
     * The id is a long and is the only argument; there is no user id and no validation of the
     * value.
     */
    public Observable<GasStationDocumentBean> queryGasStationDetail(long id) {
        Observable<GasStationDocumentBean> observable = getService().queryGasStationDetail(id);
        return observable.compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    /**
     * The user id is sent with the long id; this uses the same CampCourseDetailBean result type as
     * queryCourseDetail, but through a different service method.
     */
    public Observable<CampCourseDetailBean> queryVideoHeaderData(long id) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        Observable<CampCourseDetailBean> db = getService().queryVideoHeaderData(userId,id);
        return db.compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<CampCommonListBean> queryCommentList(long id,int type,int commentType,int sortType,String otherComment,String strSort,int st,int pr) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        // commentType 0 is sent as null and any other value as its decimal string, e.g. 0 gives
        // null and 3 gives "3"; the other seven values are forwarded unchanged in the order the
        // service expects.
        Observable<CampCommonListBean> db = getService().queryCommentList(userId,id,type,commentType==0?null:commentType + "",sortType,otherComment,strSort,st,pr);
        return db.compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<PublicUseBean> deleteCampCommentReply(long cid,long rid) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        // The reply is identified by commentId and replyId together in a JSON body, with the user
        // id added by the repository rather than by the caller.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId",userId);
        jsonObject.put("commentId",cid);
        jsonObject.put("replyId",rid);

        // The media type is parsed again on every call, and the body is the fastjson text of the
        // object built above.
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());

        Observable<PublicUseBean> db = getService().deleteCampCommentReply(body);
        // Only the scheduler transformer is applied, so the PublicUseBean reaches the subscriber
        // without handleResult.
        return db.compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    /**
     * The caller supplies the complete JSONObject; nothing, not even the user id, is added here.
     * The scheduler transformer is applied before handleResult, the reverse of most query methods.
     */
    public Observable<CommentAddnfo> addCampCommentReplay(JSONObject jsonObject) {
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        Observable<CommentAddnfo> db = getService().addCampCommentReplay(body);
        return db.compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * No user id; type, st and pr go straight to the service, then handleResult and schedulers in
     * that order.
     */
    public Observable<AchievementListBean> queryAchievementList(int type, int st, int pr) {
        Observable<AchievementListBean> observable = getService().queryAchievementList(type,st,pr);
        return observable.compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    /**
     * Builds the same three keys as toCampItemPraise (commentId, praiseType from flag, userId),
     * but calls the toBoutique endpoint and also applies handleResult.
     */
    public Observable<CommonResultBean> toBoutique(int id, int flag) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("commentId",id);
        jsonObject.put("praiseType",flag);
        jsonObject.put("userId",userId);

        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        Observable<CommonResultBean> db = getService().toBoutique(body);
        return db.compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<CampCourseDetailBean> queryCourseDetail(Long courseId, long campId, long stageId) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        Observable<CampCourseDetailBean> db;
        // A non-null boxed courseId selects the single-id overload and ignores campId and stageId;
        // for example, courseId 12 calls queryCourseDetail(userId, 12). A null courseId falls back
        // to the campId and stageId overload instead.
        if(courseId != null){
            db = getService()
                    .queryCourseDetail(userId,courseId);
        }else{
            db = getService()
                    .queryCourseDetail(userId,campId,stageId);
        }

        return db.compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<AddCommentBean> toAddCommentClockin(String courseId, String courseStageId) {
        MasterUser masterUser = UserInfoCenterBridge.getMasterUser();
        // When no master user is available, the service is never called and Observable.empty() is
        // returned, which completes without emitting a value, so a subscriber's onNext is never
        // invoked.
        if (masterUser == null){
            return Observable.empty();
        }
        JSONObject jsonObject = new JSONObject();
        // contentType and commentType are sent as the strings "2" and "0", whereas
        // requestAddPublishResult sends its values as ints.
        jsonObject.put("contentType","2");
        jsonObject.put("commentType","0");
        // The campId key is filled from the courseId parameter, and courseStageId is written to
        // both contentId and stageId.
        jsonObject.put("campId",courseId);
        jsonObject.put("contentId",courseStageId);

        jsonObject.put("stageId",courseStageId);
        // All three user fields come from the MasterUser object checked above, not from
        // getMasterUserId.
        jsonObject.put("userId",masterUser.getUserid());
        jsonObject.put("nickname",masterUser.getNickname());
        jsonObject.put("headImgUrl",masterUser.getHeadimgurl());

        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        // Only the scheduler transformer is applied; the AddCommentBean is not passed through
        // handleResult.
        Observable<AddCommentBean> db = getService().toAddCommentClockin(body);
        return db.compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<SignOrDicussHeaderBean> querySignordiscussHeader(long campId, long stageId, int status) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        // campId, stageId and status are forwarded with the user id; no handleResult is applied.
        Observable<SignOrDicussHeaderBean> db = getService().querySignordiscussHeader(userId,campId,stageId,status);
        return db.compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<ClockInHeaderBean> queryTodayClockInInfo(long campId, long stageId) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        // Same as querySignordiscussHeader without the status argument.
        Observable<ClockInHeaderBean> db = getService().queryTodayClockInInfo(userId,campId,stageId);
        return db.compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    /**
     * commentId is an int while contentId is a long; both go into the JSON body together with
     * contentType and the user id.
     */
    public Observable<PublicUseBean> toDelCampComment( int commentId, long contentId,int contentType) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId",userId);
        jsonObject.put("commentId",commentId);
        jsonObject.put("contentType",contentType);
        jsonObject.put("contentId",contentId);

        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());

        Observable<PublicUseBean> db = getService().toDelCampComment(body);
        return db.compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    /**
     * Posts commentId, praiseType (taken from flag) and userId; unlike toBoutique, the result is
     * not passed through handleResult.
     */
    public Observable<PublicUseBean> toCampItemPraise(int commentId, int flag) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("commentId",commentId);
        jsonObject.put("praiseType",flag);
        jsonObject.put("userId",userId);

        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());

        Observable<PublicUseBean> db = getService().toCampItemPraise(body);
        return db.compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    /**
     * type and id are forwarded as they are with the user id; only the scheduler transformer is
     * applied.
     */
    public Observable<PublicUseBean> toHideRedPoint(int type, int id) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        Observable<PublicUseBean> db = getService().toHideRedPoint(userId,type,id);
        return db.compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<PublicUseBean> queryBiyeNotice(int study_day,int st) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        // study_day and st follow the user id in that order; the untyped PublicUseBean skips
        // handleResult.
        Observable<PublicUseBean> db = getService().queryBiyeNotice(userId,study_day,st);
        return db.compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<PublicUseBean> queryRuxueNotice(int type,int study_day) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        // Here type comes before study_day, unlike queryBiyeNotice, where study_day is first.
        Observable<PublicUseBean> db = getService().queryRuxueNotice(userId,type,study_day);
        return db.compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<SchoolEnterData> querySchoolEnterDetail(String campId, String schoolName) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        // Both campId and schoolName are Strings forwarded without checks; the result skips
        // handleResult.
        Observable<SchoolEnterData> db =  getService().querySchoolEnterDetail(userId,campId,schoolName);
        return db.compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<StageCourseTaskBean> queryStageCourseTask(long id,int totalDays) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        // id and totalDays are forwarded with the user id; only schedulers are applied.
        Observable<StageCourseTaskBean> db = getService().queryStageCourseTask(userId,id,totalDays);
        return db.compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<CampSummaryBean> queryTeacherArea(String campId, int currentDay) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        // currentDay is forwarded as an int after the String campId.
        Observable<CampSummaryBean> db =  getService().queryTeacherArea(userId,campId,currentDay);
        return db.compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }



    public Observable<CommonProductsBean> getProductInfoByStoryId(int bookId){
        // Sends no user id; bookId is passed to the story-id endpoint, then handleResult and
        // schedulers are applied in that order.
        Observable<CommonProductsBean> bookDetailBean = getService().getProductInfoByStoryId(bookId);
        return bookDetailBean.compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());

    }
    /**
     * 获取伴读专辑详情
     */
    public Observable<MultiCourseResult> getCourseDetailRequest(String courseId, int grouptype) {
        // Sends no user id; courseId and grouptype are forwarded as given, then handleResult is
        // applied before schedulers.
        Observable<MultiCourseResult> accomCourseDetail = getService().getCourseDetailRequest(courseId, grouptype);
        return accomCourseDetail.compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());

    }

    /**
     * 伴读专辑评论列表
     */
    public Observable<CommentData> ksAccomCourseCommentList(int cuorseType,String orderName, String order, String page, String pageSize) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        // The user id is prepended to the five caller values; page and pageSize are Strings and
        // are passed without parsing.
        Observable<CommentData>  commentInfo = getService().ksAccomCourseCommentList(userId, cuorseType,orderName, order, page, pageSize);
        return commentInfo.compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());

    }

    public Observable<PublicUseBean> updateStoryCourseProgress(RequestBody body) {
        // The caller builds the RequestBody, so content type and fields are its responsibility;
        // only schedulers are applied.
        Observable<PublicUseBean> accomCourseDetail = getService().updateStoryCourseProgress(body);
        return accomCourseDetail.compose(CustomSchedulers.getInstance().applyDefaultSchedulers());

    }

    /**
     * s must already be JSON text; it is wrapped as is, with no user id added. Schedulers are
     * applied first, then handleResult.
     */
    public Observable<MyAddressInfo.MyAddress> saveMyAddressInfo(String s) {
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, s);
        Observable<MyAddressInfo.MyAddress> observable = getService().saveMyAddressInfo(body);
        return observable.compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());
    }

    public Observable<MyAddressInfo.MyAddress> queryDefaultMyAddressInfo() {
        String userId = UserInfoCenterBridge.getMasterUserId();
        // Only the user id is sent, and the MyAddress result skips handleResult.
        Observable<MyAddressInfo.MyAddress> observable = getService().queryDefaultMyAddressInfo(userId);
        return observable.compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    /**
     * Same body handling as saveMyAddressInfo, but the result is a PublicUseBean that is not
     * passed through handleResult.
     */
    public Observable<PublicUseBean> updateMyAddressInfo(String s) {
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, s);
        Observable<PublicUseBean> observable = getService().updateMyAddressInfo(body);
        return observable.compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<MyAddressInfo> queryMyAdressList(int st,int pr) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        // st and pr are forwarded with the user id; schedulers are applied before handleResult.
        Observable<MyAddressInfo> observable = getService().queryMyAdressList(userId,st,pr);
        return observable.compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());
    }
    public Observable<PublicUseBean<MyLogisticsInfo>> queryLogisticsInfo(String expressCompany, String expressNo) {
        // Sends no user id; the typed PublicUseBean wrapper reaches the subscriber as is, because
        // handleResult is not applied.
        Observable<PublicUseBean<MyLogisticsInfo>> observable = getService().queryLogisticsInfo(expressCompany,expressNo);
        return observable.compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<PublicUseBean> removeMyAdressInfo(String mailingAddressId) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        // mailingAddressId is forwarded as a String with the user id; only schedulers are applied.
        Observable<PublicUseBean> observable = getService().removeMyAdressInfo(userId,mailingAddressId);
        return observable.compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<PublicUseBean> setDefaultMyAddress(String mailingAddressId) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        // Same arguments as removeMyAdressInfo, sent to the set-default endpoint.
        Observable<PublicUseBean> observable = getService().setDefaultMyAddress(userId,mailingAddressId);
        return observable.compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    /**
     * Builds a JSON comment body from the logged-in user, the story id, the comment text and
     * optional uploaded files, posts it, then applies schedulers and handleResult in that order.
     */
    public Observable<CommentAddBean> ksCommitCourseCommentRequest(int storyId, int type, String commitMsg, List<MediaFile> pics) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        MasterUser masterUser = UserInfoCenterBridge.getMasterUser();
        // headerUrl is null when there is no master user, and it is then sent as an empty string,
        // just as a null commitMsg is sent as "".
        String headerUrl = masterUser != null ? masterUser.getHeadimgurl() : null;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid",userId);
        // storyid is sent as a decimal string (e.g. 42 becomes "42"), grouptype is always the
        // string "1", and type stays an int.
        jsonObject.put("storyid",storyId + "");
        jsonObject.put("headimgurl",headerUrl == null?"":headerUrl);
        jsonObject.put("grouptype","1");
        jsonObject.put("type",type);
        jsonObject.put("comment",commitMsg == null?"":commitMsg);
        // With pics null or empty, the commentUrl, videoCover and duration keys are all left out
        // of the body.
        if(pics != null && pics.size()>0){
            StringBuilder stringBuilder = new StringBuilder();
            for(int i=0;i<pics.size();i++){
                MediaFile mediaFile = pics.get(i);
                // Joins each file's uploaduri with commas and no trailing comma; for example,
                // three files a, b and c give "a,b,c", and a single file gives just its uri.
                if(i == pics.size()-1){
                    stringBuilder.append(mediaFile.uploaduri);
                }else{
                    stringBuilder.append(mediaFile.uploaduri + ",");
                }
            }
            jsonObject.put("commentUrl",stringBuilder.toString());

            // these comment types also send the first file's cover and duration
            if(type == 7
                    || type == 4
                    || type == 2
                    || type == 5){
                // Only the first element of pics is read here, so the cover and duration reflect
                // that file alone.
                MediaFile mediaFile = pics.get(0);
                // videoCover is added only for a video, but duration is added whatever the file
                // type; for example, type 4 with an image first still sends duration.
                if(mediaFile.type == MediaFile.video){
                    jsonObject.put("videoCover",mediaFile.thumbImageUri);
                }
                jsonObject.put("duration",mediaFile.duration);

            }
        }

        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        Observable<CommentAddBean> publicUseBeanObservable = getService().ksCommitCourseCommentRequest(body);
        return publicUseBeanObservable.compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * Either updates an existing comment or adds a new one, depending on reply_id, and builds a
     * different JSON body for each case; schedulers are applied before handleResult.
     */
    public Observable<CampCommentItemData> requestAddPublishResult(int reply_id,long cid,int campId, long stageId, long courseStageId, int contentType, int commentType, String commitMsg, String courseStageTitle, List<MediaFile> pics) {
        JSONObject jsonObject = new JSONObject();
        String userId = UserInfoCenterBridge.getMasterUserId();
        MasterUser masterUser = UserInfoCenterBridge.getMasterUser();
        // Any reply_id of zero or more, e.g. 0 or 5, takes this branch, and -1 takes the other;
        // the reply_id value itself is never put into the body.
        if (reply_id>=0){
            // This branch sends only content and comment fields plus commentId from cid, with no
            // user id, nickname, campId or stageId key.
            jsonObject.put("contentId",stageId);
            jsonObject.put("contentType",contentType);
            jsonObject.put("commentType",commentType);
            jsonObject.put("commentId",cid);
            jsonObject.put("comment",commitMsg == null?"":commitMsg);
            if(pics != null && pics.size()>0){
                StringBuilder stringBuilder = new StringBuilder();
                for(int i=0;i<pics.size();i++){
                    MediaFile mediaFile = pics.get(i);
                    if(i == pics.size()-1){
                        stringBuilder.append(mediaFile.uploaduri);
                    }else{
                        stringBuilder.append(mediaFile.uploaduri + ",");
                    }
                }
                // The uris are joined with commas in list order, the same way as in
                // ksCommitCourseCommentRequest.
                jsonObject.put("commentUrl",stringBuilder.toString());
                // these comment types also send the first file's cover and duration
                if(commentType == 7
                        || commentType == 4
                        || commentType == 2
                        || commentType == 5
                ){
                    MediaFile mediaFile = pics.get(0);
                    // This branch checks the first file for null before reading its type and
                    // duration.
                    if(mediaFile != null){
                        if(mediaFile.type == MediaFile.video){
                            jsonObject.put("videoCover",mediaFile.thumbImageUri);
                        }
                        jsonObject.put("duration",mediaFile.duration);
                    }
                }
            }
        }else{
            // The new-comment branch adds campId, the user id, the user's display fields and the
            // stage title on top of the shared comment fields.
            jsonObject.put("campId",campId);
            jsonObject.put("contentId",stageId);
            jsonObject.put("contentType",contentType);
            jsonObject.put("userId",userId);
            // The stageId key receives courseStageId, while contentId receives the stageId
            // parameter.
            jsonObject.put("stageId",courseStageId);
            jsonObject.put("contentName",courseStageTitle);
            // Without a master user, nickname and headImgUrl are sent as empty strings rather than
            // being omitted.
            jsonObject.put("nickname",masterUser!=null?masterUser.getNickname():"");
            jsonObject.put("headImgUrl",masterUser!=null?masterUser.getHeadimgurl():"");
            jsonObject.put("commentType",commentType);
            jsonObject.put("comment",commitMsg == null?"":commitMsg);
            if(pics != null && pics.size()>0){
                StringBuilder stringBuilder = new StringBuilder();
                for(int i=0;i<pics.size();i++){
                    MediaFile mediaFile = pics.get(i);
                    if(i == pics.size()-1){
                        stringBuilder.append(mediaFile.uploaduri);
                    }else{
                        stringBuilder.append(mediaFile.uploaduri + ",");
                    }
                }
                jsonObject.put("commentUrl",stringBuilder.toString());

                // these comment types also send the first file's cover and duration
                if(commentType == 7
                        || commentType == 4
                        || commentType == 2
                        || commentType == 5){
                    // Unlike the update branch, this reads the first file's fields without a null
                    // check on the element.
                    MediaFile mediaFile = pics.get(0);
                    if(mediaFile.type == MediaFile.video){
                        jsonObject.put("videoCover",mediaFile.thumbImageUri);
                    }
                    jsonObject.put("duration",mediaFile.duration);
                }
            }
        }


        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());

        Observable<CampCommentItemData> publicUseBeanObservable ;
        // The same reply_id test as above picks the endpoint, and it must stay in step with the
        // branch that built the body so that each endpoint receives the body shape it is given
        // today.
        if(reply_id>=0){
            publicUseBeanObservable = getService().ksCommitCourseUpdataCommentRequest(body);
        }else{
             publicUseBeanObservable = getService().ksCommitCourseAddCommentRequest(body);
        }
        return publicUseBeanObservable.compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());
    }

    public Observable<CampChoiceCommentBean> queryXLYChoiceCommentList(int type,int st,int pr) {
        // Sends no user id; schedulers are applied before handleResult.
        Observable<CampChoiceCommentBean> observable = getService().queryXLYChoiceCommentList(type,st,pr);
        return observable.compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());
    }

    public Observable<AblumBean> getAccomCourseDownloadList(int id) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        // Only handleResult is applied, with no scheduler transformer, so the threads used for the
        // call and for delivery are left to the caller and the service Observable.
        Observable<AblumBean> accomCourseDetail = getService().getAccomCourseDownloadList(userId,id);
        return accomCourseDetail.compose(CustomResponseTransformer.handleResult());

    }

    public Observable<PublicUseBean> updateCourseProgress(String courseId, String storyId, int progress) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        // progress is sent as its decimal string, e.g. 75 becomes "75", along with the String
        // course and story ids.
        Observable<PublicUseBean> db = getService().updateCourseProgress(userId,courseId,storyId,progress + "");
        return db.compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }


    /**
     * Posts courseId, stageId and the user id as JSON to the toClockIn endpoint; only schedulers
     * are applied, so the PublicUseBean skips handleResult.
     */
    public Observable<PublicUseBean> clockIn(long courseId, long stageId) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("courseId",courseId);
        jsonObject.put("stageId",stageId);
        jsonObject.put("userId",userId);

        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());

        Observable<PublicUseBean> db = getService().toClockIn(body);
        return db.compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

}
