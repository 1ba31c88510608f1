/*
 * Gives the course, camp, comment, address and progress screens one entry point that returns
 * RxJava Observables. Almost every method forwards its arguments to a network repository; the few
 * cache methods read stored banner, navigation and layout data from a cache repository. Paged
 * queries add a fixed page size of 10, and each repository call puts that size in its own argument
 * position. A few methods build the request first: they read the current master user id, or pack
 * course progress into a JSON request body. Apart from the two repositories created in the
 * constructor, the class holds no shared state, so calls need no set order.
 */
package com.ks.kaishustory.coursepage.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.CommentAddBean;
import com.ks.kaishustory.bean.CommentAddnfo;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.HomeButtonItem;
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
import com.ks.kaishustory.coursepage.data.repository.HomeWeikeCacheRepository;
import com.ks.kaishustory.coursepage.data.repository.HomeWeikeNetRepository;
import com.ks.kaishustory.coursepage.service.HomeWeikeService;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.ksjgs.app.libmedia.entity.MediaFile;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HomeWeikeServiceImpl implements HomeWeikeService {

    /**
     * Page size for every paged request that takes one. It is a final instance field, so callers
     * cannot change it; a caller-supplied size, where one exists, is forwarded alongside it rather
     * than replacing it.
     */
    private final int PAGE_SIZE = 10;
    /**
     * Handles every remote request in this class, including the comment, address and progress
     * writes.
     */
    private HomeWeikeNetRepository mNetRepository;
    /**
     * Serves only the three cache queries below (banners, navigation buttons and first layout
     * page), so stored data can be shown without a network round trip.
     */
    private HomeWeikeCacheRepository mCacheRepository;

    /**
     * Each service instance builds its own pair of repositories here instead of receiving them, so
     * two instances share no repository objects.
     */
    public HomeWeikeServiceImpl(){
        mNetRepository = new HomeWeikeNetRepository();
        mCacheRepository = new HomeWeikeCacheRepository();
    }

    @Override
    public Observable<AdQinziBannerData> queryAdmmwkList() {
        // Network form of the banner query; it returns the wrapping data bean, while the cache
        // counterpart below yields the banner list directly.
        return mNetRepository.queryAdmmwkList();
    }

    @Override
    public Observable<List<AdBanner>> queryAdmmwkFromCache() {
        // Cache read for banners; the repository method name is used as it stands.
        return mCacheRepository.queryAdmmwkCashList();
    }

    @Override
    public Observable<HomeButtonItemData> queryHomeQinziNavList() {
        return mNetRepository.queryHomeQinziNavList();
    }

    @Override
    public Observable<List<HomeButtonItem>> queryHomeQinziNavFromCache() {
        // Cache counterpart of the navigation query, yielding the button items as a plain list.
        return mCacheRepository.queryHomeQinziNavFromCache();
    }

    @Override
    public Observable<QinziLayoutData> queryMmwkLayoutList(int pageNum) {
        // The caller picks only the page; the size is always 10, so page 3 asks for items in the
        // third block of ten.
        return mNetRepository.queryMmwkLayoutList(pageNum,PAGE_SIZE);
    }

    @Override
    public Observable<QinziLayoutData> queryMmwkLayoutFromCache() {
        return mCacheRepository.queryMmwkLayoutFromCache();
    }

    @Override
    public Observable<QinziLayoutPageNextData> queryMmwkLayoutListNextPage(int topicId, int page) {
        // Arguments are reordered: the caller passes (topicId, page) while the repository takes
        // (topicId, size, page), so PAGE_SIZE goes in the middle.
        return mNetRepository.queryMmwkLayoutListNextPage(topicId,PAGE_SIZE,page);
    }

    @Override
    public Observable<QinziLayoutPageNextData> queryLayoutQinziMoreList(int topicId, String pageSize, int source, boolean isKaishuMonthlyView) {
        // The caller's string pageSize goes in second position and the fixed PAGE_SIZE in fourth;
        // both are forwarded, and the flag is passed through unchanged.
        return mNetRepository.queryLayoutQinziMoreList(topicId,pageSize,source,PAGE_SIZE,isKaishuMonthlyView);
    }

    @Override
    public Observable<QinziTagData> queryMoreCampList(String tagType, int page) {
        // Tag type and page go first, with the fixed size of 10 last.
        return mNetRepository.queryMoreCampList(tagType,page, PAGE_SIZE);
    }

    @Override
    public Observable<TrainingCampDetailBean> queryTrainingCampDetail(String campId, int isReview) {
        return mNetRepository.queryTrainingCampDetail(campId,isReview);
    }

    @Override
    public Observable<ChoiceCommentBean> queryChoiceCommentList(int courseSelectionStage, int filterType) {
        // The repository takes filterType first, then the page size, then the stage, which is the
        // reverse of this method's parameter order.
        return mNetRepository.queryChoiceCommentList(filterType,PAGE_SIZE,courseSelectionStage);
    }

    @Override
    public Observable<DeansOfficeBean> queryDeansOfficeData(int courseId, int isAddLearning) {
        return mNetRepository.queryDeansOfficeData(courseId,isAddLearning);
    }

    @Override
    public Observable<CourseEnglishBean> queryEnglishListData(int materialDayId, int courseScheduleId, int dayType) {
        return mNetRepository.queryEnglishListData(materialDayId,courseScheduleId,dayType);
    }

    @Override
    public Observable<CourseListBean> queryCourseListData(int courseId, int learningType, int chapterId) {
        return mNetRepository.queryCourseListData(courseId,learningType,chapterId);
    }

    @Override
    public Observable<GasStationBean> queryGasStationData(int pageNum) {
        // Only the page number is forwarded here; no page size is added for this query.
        return mNetRepository.queryGasStationData(pageNum);
    }

    @Override
    public Observable<MaterialListBean> queryMaterialListData(int courseId, int courseScheduleId) {
        // Course and schedule ids are forwarded with the size of 10 appended.
        return mNetRepository.queryMaterialListData(courseId,courseScheduleId,PAGE_SIZE);
    }

    @Override
    public Observable<PersonalCourseBean> queryPersonalCourseData(String clazzId, int stageNo) {
        return mNetRepository.queryPersonalCourseData(clazzId,stageNo,PAGE_SIZE);
    }

    @Override
    public Observable<NoticeListBean> queryNoticeListData(int campId, int emailType) {
        return mNetRepository.queryNoticeListData(campId,emailType,PAGE_SIZE);
    }

    @Override
    public Observable<GasStationDocumentBean> queryGasStationDetail(long id) {
        return mNetRepository.queryGasStationDetail(id);
    }

    @Override
    public Observable<CampCourseDetailBean> queryVideoHeaderData(long courseDayId) {
        return mNetRepository.queryVideoHeaderData(courseDayId);
    }

    @Override
    public Observable<CampCommonListBean> queryCommentList(long courseId, int commentType, int courseScheduleId, int courseResourceId, String clazzId, String campId, int pageNum) {
        // All seven filter arguments are forwarded in the same order, followed by the page number
        // and then the fixed size.
        return mNetRepository.queryCommentList(courseId,commentType,courseScheduleId,courseResourceId,clazzId,campId,pageNum,PAGE_SIZE);
    }

    @Override
    public Observable<PublicUseBean> deleteCampCommentReply(long id, long campCommentId) {
        return mNetRepository.deleteCampCommentReply(id,campCommentId);
    }

    @Override
    public Observable<CommentAddnfo> addCampCommentReplay(JSONObject object) {
        // The JSON object is forwarded unchanged; the keys it must hold are set by whoever builds
        // it.
        return mNetRepository.addCampCommentReplay(object);
    }

    @Override
    public Observable<AchievementListBean> queryAchievementList(int courseId, int chapterId) {
        // Course and chapter ids are forwarded with the fixed page size appended.
        return mNetRepository.queryAchievementList(courseId,chapterId,PAGE_SIZE);
    }

    @Override
    public Observable<CampCourseDetailBean> queryCourseDetail(Long courseId, long dayCourseId, long id) {
        // The boxed courseId is handed straight to the repository together with the two primitive
        // ids.
        return mNetRepository.queryCourseDetail(courseId,dayCourseId,id);
    }

    @Override
    public Observable<AddCommentBean> toAddCommentClockin(String openApplyCourseDayId, String content) {
        return mNetRepository.toAddCommentClockin(openApplyCourseDayId,content);
    }

    @Override
    public Observable<SignOrDicussHeaderBean> querySignordiscussHeader(long openApplyCourseDayId, long openApplyCourseDayResourceId, int pageNumber) {
        // The page number is forwarded without a page size, unlike the comment list query above.
        return mNetRepository.querySignordiscussHeader(openApplyCourseDayId,openApplyCourseDayResourceId,pageNumber);

    }

    @Override
    public Observable<ClockInHeaderBean> queryTodayClockInInfo(long openApplyCourseId, long openApplyCourseDayId) {
        return mNetRepository.queryTodayClockInInfo(openApplyCourseId,openApplyCourseDayId);
    }

    @Override
    public Observable<PublicUseBean> toDelCampComment(int openApplyCourseDayId, long openApplyCourseDayResourceId, int isScore) {
        // The int day id and long resource id are forwarded with the isScore flag as given.
        return mNetRepository.toDelCampComment(openApplyCourseDayId,openApplyCourseDayResourceId,isScore);
    }

    @Override
    public Observable<PublicUseBean> toCampItemPraise(int type, int id) {
        return mNetRepository.toCampItemPraise(type,id);
    }

    @Override
    public Observable<PublicUseBean> toHideRedPoint(int openApplyCourseDayStageId, int type) {
        return mNetRepository.toHideRedPoint(openApplyCourseDayStageId,type);
    }

    @Override
    public Observable<PublicUseBean> queryBiyeNotice(int clazzId, int stageNo) {
        return mNetRepository.queryBiyeNotice(clazzId,stageNo);
    }

    @Override
    public Observable<PublicUseBean> queryRuxueNotice(int clazzId, int stageNo) {
        return mNetRepository.queryRuxueNotice(clazzId,stageNo);
    }

    @Override
    public Observable<SchoolEnterData> querySchoolEnterDetail(String clazzId, String campId) {
        return mNetRepository.querySchoolEnterDetail(clazzId,campId);
    }

    @Override
    public Observable<StageCourseTaskBean> queryStageCourseTask(long clazzId, int campId) {
        return mNetRepository.queryStageCourseTask(clazzId,campId);
    }

    @Override
    public Observable<CampSummaryBean> queryTeacherArea(String teacherName, int pageNumber) {
        return mNetRepository.queryTeacherArea(teacherName,pageNumber);
    }

    @Override
    public Observable<CommonProductsBean> getProductInfoByStoryId(int id) {
       return mNetRepository.getProductInfoByStoryId(id);
    }

    /**
     * 获取课程详情数据
     * @param courseId
     * @return
     */
    @Override
    public Observable<MultiCourseResult> getCourseDetailRequest(int courseId) {
        // The master user id is read once, when this method is called, not when the Observable is
        // subscribed, so a user switch in between does not change the request.
        final String stUserId = UserInfoCenterBridge.getMasterUserId();
        return mNetRepository.getCourseDetailRequest(stUserId,courseId);
    }

    /**
     * 获取评论数据
     * @param accompanyCourseId
     * @param stUserId
     * @param accompanyChapterId
     * @return
     */
    @Override
    public Observable<CommentData> ksAccomCourseCommentList(int pageNum, String accompanyCourseId, String stUserId, String accompanyChapterId) {
        // Integer.parseInt runs before any Observable exists, so a null or non-numeric
        // accompanyCourseId throws NumberFormatException to the caller at once. The page values go
        // as strings: pageNum 2 becomes "2" and the size becomes "10". The two middle arguments
        // are passed as null.
        return mNetRepository.ksAccomCourseCommentList(Integer.parseInt(accompanyCourseId), null, null, String.valueOf(pageNum), String.valueOf(PAGE_SIZE));
    }

    /**
     * 更新课程进度
     * @param courseId
     * @param chapterId
     * @param progress
     * @return
     */
    @Override
    public Observable<PublicUseBean> updateStoryCourseProgress(int courseId, long chapterId, int progress) {
        // Read at call time, like the course detail request, and put into the body as given.
        final String userId = UserInfoCenterBridge.getMasterUserId();
        JSONObject object = new JSONObject();
        // storyId goes as a string, e.g. courseId 42 becomes "42", while progress below stays a
        // number.
        object.put("storyId", String.valueOf(courseId));  //课程id
        object.put("userId", userId);    //用户id
        // Comparing int with long widens courseId, so equal values mark the whole course: courseId
        // 7 with chapterId 7 sends selectionId 0, and chapterId 15 sends 15. The value is always a
        // long.
        object.put("selectionId", courseId==chapterId?0L:chapterId);
        object.put("progress", progress);
        // Declares the body as UTF-8 JSON so the server parses the payload as JSON.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // fastjson serializes the four fields into one string, which becomes the request body
        // using the charset of the media type above.
        RequestBody requestBody = RequestBody.create(JSON, object.toString());
        return mNetRepository.updateStoryCourseProgress(requestBody);
    }

    @Override
    public Observable<MyAddressInfo.MyAddress> saveMyAddressInfo(String obj) {
        // The address is passed as a ready-made string; this layer neither builds nor checks it.
        return mNetRepository.saveMyAddressInfo(obj);

    }

    @Override
    public Observable<MyAddressInfo.MyAddress> queryDefaultMyAddressInfo() {
        return mNetRepository.queryDefaultMyAddressInfo();
    }

    @Override
    public Observable<PublicUseBean> updateMyAddressInfo(String obj) {
        // Same string form as saving, but the result is a PublicUseBean rather than the address
        // itself.
        return mNetRepository.updateMyAddressInfo(obj);

    }


    @Override
    public Observable<MyAddressInfo> queryMyAdressList(int  clazzId,int campId) {
        return mNetRepository.queryMyAdressList(clazzId,campId);
    }

    @Override
    public Observable<PublicUseBean<MyLogisticsInfo>> queryLogisticsInfo(String clazzId, String courseType) {
        // The result wraps the logistics info in a PublicUseBean, unlike the address queries.
        return mNetRepository.queryLogisticsInfo(clazzId,courseType);
    }

    @Override
    public Observable<PublicUseBean> removeMyAddressInfo(String id) {
        // Forwards to the repository method as named, with the id string unchanged.
        return mNetRepository.removeMyAdressInfo(id);
    }

    @Override
    public Observable<PublicUseBean> setDefaultMyAddress(String id) {
       return mNetRepository.setDefaultMyAddress(id);

    }

    /**
     * 发布作业
     * @param accompanyCourseId
     * @param commentType
     * @param content
     * @param mediaInfos
     * @return
     */
    @Override
    public Observable<CommentAddBean> ksCommitCourseCommentRequest(int accompanyCourseId, int commentType, String content, List<MediaFile> mediaInfos) {
        // The media file list is passed through as received; any upload handling happens past this
        // call.
        return mNetRepository.ksCommitCourseCommentRequest(accompanyCourseId, commentType, content, mediaInfos);
    }

    @Override
    public Observable<CampCommentItemData> requestAddPublishResult(int isFile, int accompanyId, int isRapidDeposit,
                                                                   long courseScheduleId, long courseResourceId,
                                                                   int scoreStatus, int commentStatus, String accompanyUserId, String content, List<MediaFile> filePath) {
        // All ten arguments go through in the same order, including the file list.
        return mNetRepository.requestAddPublishResult(isFile,accompanyId,isRapidDeposit,courseScheduleId,courseResourceId,
            scoreStatus,commentStatus,accompanyUserId,content,filePath);

    }

    @Override
    public Observable<CampChoiceCommentBean> queryXLYChoiceCommentList(int courseSelectionStage, int filterType) {
        // Here the stage goes first and filterType second, the opposite of the repository order
        // used by queryChoiceCommentList above; the fixed size is last in both.
        return mNetRepository.queryXLYChoiceCommentList(courseSelectionStage,filterType,PAGE_SIZE);

    }

    @Override
    public Observable<AblumBean> getAccomCourseDownloadList(int accompanyCourseId) {
        return mNetRepository.getAccomCourseDownloadList(accompanyCourseId);
    }

    @Override
    public Observable<PublicUseBean> updateCourseProgress(String scheduleId, String learningObjectId, int timeLength) {
        // The ids stay strings and the time length stays an int, as received.
        return mNetRepository.updateCourseProgress(scheduleId,learningObjectId,timeLength);
    }

    @Override
    public Observable<PublicUseBean> toClockIn(long openApplyCourseDayId, long timeLength) {
        // Forwards to the repository's clockIn with the day id and the long time length.
        return mNetRepository.clockIn(openApplyCourseDayId, timeLength);
    }

}
