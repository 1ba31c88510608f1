/*
 * Declares the data calls behind the course pages as RxJava Observables, each emitting a response
 * bean that the caller subscribes to. Three home page data sets have both a FromCache query and a
 * network query. The cached form is a plain list for banners and buttons but the same
 * QinziLayoutData for the layout. The other calls cover training camp lists and details, comments
 * and replies with media files, clock-in, playback progress, downloads, addresses and logistics,
 * notices and red point removal. Paging is named loadNext, nextPage, pageIndex, pageNo or page,
 * depending on the method.
 */
package com.ks.kaishustory.coursepage.service;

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
import com.ksjgs.app.libmedia.entity.MediaFile;

import io.reactivex.Observable;

import java.util.List;

/**
 * 微课创作首页服务
 */
public interface HomeWeikeService {

    //查询广告banner内容
    Observable<List<AdBanner>> queryAdmmwkFromCache();
    /**
     * Network counterpart of queryAdmmwkFromCache; it emits the AdQinziBannerData wrapper instead
     * of a plain List of AdBanner.
     */
    Observable<AdQinziBannerData> queryAdmmwkList();
    //查询右上角入口按钮
    Observable<List<HomeButtonItem>> queryHomeQinziNavFromCache();
    /**
     * Network counterpart of queryHomeQinziNavFromCache; it emits HomeButtonItemData instead of a
     * bare list of HomeButtonItem.
     */
    Observable<HomeButtonItemData> queryHomeQinziNavList();
    //查询layoutList
    Observable<QinziLayoutData> queryMmwkLayoutFromCache();
    /**
     * Unlike the cache query, this one takes an isVipRecommend int, which queryLayoutQinziMoreList
     * also takes.
     */
    Observable<QinziLayoutData> queryMmwkLayoutList(int isVipRecommend);
    /**
     * Emits QinziLayoutPageNextData rather than QinziLayoutData; its nextPage and redoResult ints
     * are the same ones HomeWeikeConstract.Presenter passes in.
     */
    Observable<QinziLayoutPageNextData> queryMmwkLayoutListNextPage(int nextPage, int redoResult);
    //查询更多内容
    Observable<QinziLayoutPageNextData> queryLayoutQinziMoreList(int nextPage, String groupId, int isVipRecommend, boolean isSeries);
    /**
     * isSeries is an int here but a boolean in queryLayoutQinziMoreList, so callers convert
     * between the two.
     */
    Observable<QinziTagData> queryMoreCampList(String tagId, int isSeries);

    //加载私董会课程列表
    Observable<CourseListBean> queryCourseListData(int flag, int campType, int loadNext);
    //查询个人中心课程和私董会信息
    Observable<PersonalCourseBean> queryPersonalCourseData(String dataType, int loadNext);
    //查询学员名企精英巡礼课
    Observable<CourseEnglishBean> queryEnglishListData(int flag, int loadNext, int campType);
    //私董会班级课程列表
    Observable<TrainingCampDetailBean> queryTrainingCampDetail(String campId, int type);
    //私董会加油站课程信息
    Observable<MaterialListBean> queryMaterialListData(int campId, int loadNext);
    //查询首席教务处
    Observable<DeansOfficeBean> queryDeansOfficeData(int campId, int loadNext);
    //查询通知的数据
    Observable<NoticeListBean> queryNoticeListData(int campId, int loadNext);
    //查询私董会评选信息
    Observable<ChoiceCommentBean> queryChoiceCommentList(int campId, int loadNext);
    //查询加油站数据
    Observable<GasStationBean> queryGasStationData(int loadNext);
    //查询加油站文档数据
    Observable<GasStationDocumentBean> queryGasStationDetail(long courseFileId);
    //查询首席阶段课的信息
    Observable<StageCourseTaskBean> queryStageCourseTask(long campId, int loadNext);
    //查询入学仪式详情
    Observable<SchoolEnterData> querySchoolEnterDetail(String courseId, String schoolId);

    /***** START ****/
    //训练营课程详情页
    Observable<CampCourseDetailBean> queryVideoHeaderData(long courseId);
    //训练营签交作业页头部数据查询
    Observable<SignOrDicussHeaderBean> querySignordiscussHeader(long courseId, long expandId, int heanderType);
    //训练营课程评论列表
    Observable<CampCommonListBean> queryCommentList(long commentId, int pageType, int pageIndex, int pageSize, String start, String end, int resourceTypeId);
    //查询训练营课程详情
    Observable<CampCourseDetailBean> queryCourseDetail(Long courseId, long courseExpandId, long lessonExpandId);
    //评论点赞
    Observable<PublicUseBean> toCampItemPraise(int contentId, int itemType);
    /**
     * Posts text content together with a List of MediaFile and emits the created
     * CampCommentItemData, the type PublishView.requestAddPublishResultSuccess receives; commentId
     * and replyId are longs, and the kind of entry is set by the int arguments.
     */
    Observable<CampCommentItemData> requestAddPublishResult(int resourceTypeId, int type, int treeType,
                                                           long commentId, long replyId, int categoryId, int pageSize, String content, String resultType, List<MediaFile> file);
    //仅仅是精英课评论使用
    Observable<CommentAddBean> ksCommitCourseCommentRequest(int eliteCommentType, int courseId, String storyId, List<MediaFile> file);

    //打卡接口
    Observable<ClockInHeaderBean> queryTodayClockInInfo(long courseId, long expandId);
    /**
     * Emits only a PublicUseBean status, whereas queryTodayClockInInfo emits the full
     * ClockInHeaderBean; both take the same courseId and expandId pair.
     */
    Observable<PublicUseBean> toClockIn(long courseId, long expandId);

    //添加评论
    Observable<AddCommentBean> toAddCommentClockin(String courseId, String content);
    //添加评论的回复
    Observable<CommentAddnfo> addCampCommentReplay(JSONObject json);
    //删除评论
    Observable<PublicUseBean> toDelCampComment(int resourceTypeId, long parentId, int treeType);
    //更新课程视频播放进度
    Observable<PublicUseBean> updateCourseProgress(String courseId, String videoId, int progress);
    //删除评论的回复
    Observable<PublicUseBean> deleteCampCommentReply(long parentId, long commentScreen);
    //查询首席优秀学员
    Observable<AchievementListBean> queryAchievementList(int pageIndex, int pageSize);
    /****** END *****/

    /****** START 私董会 训练营课程音视频下载 end *****/
    Observable<AblumBean> getAccomCourseDownloadList(int type);
    /**********END***********/

    /**
     * ******* 音视频详情  ***
     */
    Observable<MultiCourseResult> getCourseDetailRequest(int storyId);

    /**
     * Emits the CommonProductsBean type that AccomCourseDetailView.onGetProductInfoSuccess
     * receives.
     */
    Observable<CommonProductsBean> getProductInfoByStoryId(int selectedSkuId);

    /**
     * The time bounds and type are Strings, like the start and end of queryCommentList, and the
     * emitted CommentData is what AccomCourseDetailView.onGetCommentListSuccess takes.
     */
    Observable<CommentData> ksAccomCourseCommentList(int storyId, String startTime, String endTime, String type);

    /****我的地址***/
    Observable<MyAddressInfo> queryMyAdressList(int page, int size);
    /**
     * Emits a single nested MyAddressInfo.MyAddress, while queryMyAdressList emits a whole
     * MyAddressInfo for the given page and size.
     */
    Observable<MyAddressInfo.MyAddress> queryDefaultMyAddressInfo();
    /**
     * The only address call whose result is a typed PublicUseBean of MyLogisticsInfo; it is keyed
     * by both an address id and a product id.
     */
    Observable<PublicUseBean<MyLogisticsInfo>> queryLogisticsInfo(final String addressId, final String productId);
    /**
     * Address ids in these calls are Strings, and the update, default and remove calls report only
     * a PublicUseBean status.
     */
    Observable<PublicUseBean> updateMyAddressInfo(final String addressId);
    /**
     * Takes the whole address as one String and emits the saved MyAddress.
     */
    Observable<MyAddressInfo.MyAddress> saveMyAddressInfo(final String address);
    Observable<PublicUseBean> setDefaultMyAddress(final String addressId);
    Observable<PublicUseBean> removeMyAddressInfo(final String addressId);

    /**
     * Records progress as a long playTime for a storyId and productType, unlike
     * updateCourseProgress, which takes an int progress for a String courseId and videoId.
     */
    Observable<PublicUseBean> updateStoryCourseProgress(int storyId, long playTime, int productType);

    /**
     *  首席班级精英学院学习进度相关
     */
    Observable<PublicUseBean> queryBiyeNotice(int pageNo, int pageSize);

    /**
     * Same paging shape as queryBiyeNotice: a pageNo and a pageSize, with a PublicUseBean result.
     */
    Observable<PublicUseBean> queryRuxueNotice(int pageNo, int pageSize);

    /**
     * Pages by pageNo alone and identifies the teacher by a String id.
     */
    Observable<CampSummaryBean> queryTeacherArea(String teacherId, int pageNo);

    /**
     * Emits CampChoiceCommentBean, a different bean from the ChoiceCommentBean of
     * queryChoiceCommentList, and pages by page and pageSize rather than loadNext.
     */
    Observable<CampChoiceCommentBean> queryXLYChoiceCommentList(int page, int pageSize);

    /**
     * Takes the same resType and resId ints as TrainingCampContract.Presenter.toHideRedPoint,
     * which also takes the activity.
     */
    Observable<PublicUseBean> toHideRedPoint(int resType, int resId);
}
