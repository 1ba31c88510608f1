/*
 * Drives the training-camp practice video screen: it loads one course's detail, fetches a play URL
 * for that course's video, queues the whole camp's course list for offline download, and submits a
 * clock-in. Every request is bound to the caller's activity lifecycle, and results go to the
 * contract View held in mView; most failures are only printed. The play request is started from
 * inside the detail callback, using the course id and cover URL that the detail returned, so the
 * detail must arrive first. Download and clock-in first require a logged-in user and a network
 * connection.
 */
package com.ks.kaishustory.coursepage.presenter;

import android.annotation.SuppressLint;
import android.util.Pair;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CourseDetail;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.DownloadCourseListData;
import com.ks.kaishustory.coursepage.presenter.view.CampPracticeVideoContract;
import com.ks.kaishustory.coursepage.service.HomeWeikeService;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;
import com.ks.kaishustory.coursepage.ui.activity.CampPracticeVideoActivity;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.userinfocenter.UserInfoCenterBridge;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CampPracticeVideoPresenter implements CampPracticeVideoContract.Presenter {
    private final CampPracticeVideoContract.View mView;
    private HomeWeikeService mService;
    private KaishuService mKaishuService;

    /**
     * Each presenter builds its own service instances; mView is fixed at construction and is the
     * only receiver of results.
     */
    public CampPracticeVideoPresenter(CampPracticeVideoContract.View mView) {
        this.mView = mView;
        mService = new HomeWeikeServiceImpl();
        mKaishuService = new KaishuServiceImpl();
    }

    /**
     * The Disposable is not kept. bindToLifecycle ends the subscription together with the
     * activity, which is why CheckResult is suppressed here and on the other subscribing methods.
     */
    @SuppressLint("CheckResult")
    @Override
    public void queryCourseDetail(KSAbstractActivity activity, Long campId, long stage_id,long courseNo) {
        // Both callbacks are bound to the activity lifecycle. A failed query shows the network
        // error page, whose retry queries again.
        mService.queryCourseDetail(campId,stage_id,courseNo)
                .compose(activity.bindToLifecycle())
                .subscribe(data -> {
                            CourseDetail courseDetail=  data.getCourseDetail() ;

                            if(mView!=null){
                                // The error page is hidden and the view is refreshed before the
                                // null check, so a null detail still reaches refreshCourseDetail.
                                // Only a non-null detail goes on to request the play token.
                                mView.hiddeNetworkError();
                                mView.refreshCourseDetail(courseDetail);
                                if(courseDetail!=null)
                                    asyncRequestPlayToken(activity,courseDetail.courseId, courseDetail.videoCoverUrl);
                            }
                        },
                       throwable -> {
                            throwable.printStackTrace();
                            if(mView!=null){
                                mView.showNetworkError();
                            }
                        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void asyncRequestPlayToken(KSAbstractActivity activity, long courseId, String videoCoverUrl) {
        // On success, the video URL from the token response and the cover URL passed in are used
        // to set up the player. A null response or an error leaves the view unchanged, and the
        // error is only printed.
        mKaishuService.queryMtstokenForPlay(courseId, 6).compose(activity.bindToLifecycle())
                .subscribe(hlsToken -> {
                    if (hlsToken != null) {
                        String video_token = hlsToken.getVideoUrl();
                        if(mView!=null){
                            mView.initVideoBuilderMode(video_token, videoCoverUrl);
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * 加入到下载列表
     * @param campId
     */
    @SuppressLint("CheckResult")
    @Override
    public void getCourseDownloadList(CampPracticeVideoActivity campPracticeVideoActivity, String campId) {
        // A logged-out user gets a SuspendLoginActivityEvent posted on the bus and nothing is
        // requested. A logged-in user who is offline gets a silent return.
        if (!UserInfoCenterBridge.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
        }else{
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }else{
                mKaishuService.getCourseDownloadList(campId).compose(campPracticeVideoActivity.bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .map(new Function<DownloadCourseListData, Pair<AblumBean, String>>() {
                            @Override
                            public Pair<AblumBean, String> apply(DownloadCourseListData bean) throws Exception {
                                return convertData(bean);
                            }

                            private Pair<AblumBean, String> convertData(DownloadCourseListData downloadCourseListData) {
                                if(downloadCourseListData!=null && downloadCourseListData.downloadInfo!=null){
                                    DownloadCourseListData.DownloadInfo downloadInfo=downloadCourseListData.downloadInfo;
                                    if(downloadInfo.campStageCourseInfo!=null && downloadInfo.campStageCourseInfo.campStageCourseVoList!=null){

                                        // campStageCourseVoList is a JSON array string that
                                        // fastjson parses into CourseDetail objects. Each non-null
                                        // object is marked voiceType 99 and converted into a
                                        // StoryBean download entry, and null elements are skipped.
                                        List<CourseDetail> courseDetaiList=  JSON.parseArray(downloadInfo.campStageCourseInfo.campStageCourseVoList,CourseDetail.class);
                                        if(courseDetaiList!=null && courseDetaiList.size()>0){
                                            List<StoryBean> downloadList=new ArrayList<>();

                                            for (CourseDetail coursei:courseDetaiList) {
                                                if(coursei!=null){
                                                    coursei.voiceType=99;//所有章节全部为训练营
                                                    downloadList.add(coursei.changeToDownloadBean());
                                                }
                                            }

                                            //列表中的 voiceType 6 统一重置为 99
                                            String jsonString=downloadInfo.campStageCourseInfo.campStageCourseVoList;
                                            // The raw JSON text gets the same rewrite, so
                                            // {"voiceType":6,...} becomes {"voiceType":99,...}.
                                            // The match is on the exact text "voiceType":6 with no
                                            // space after the colon.
                                            if(jsonString.contains("\"voiceType\":6")){
                                                jsonString=jsonString.replace("\"voiceType\":6","\"voiceType\":99");
                                            }

                                            // The album is built from the rewritten JSON and the
                                            // parsed list size. The pair's second value is the
                                            // original, unrewritten JSON string, and that is what
                                            // DownloaderManager receives.
                                            AblumBean strategyAblum=downloadInfo.campProductInfo.changeToAblum(jsonString,courseDetaiList.size());
                                            strategyAblum.setList(downloadList);

                                            return new Pair<>(strategyAblum,downloadInfo.campStageCourseInfo.campStageCourseVoList);
                                        }
                                    }

                                }
                                return null;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bean -> {
                            // Only a pair with both values present is queued. addAblumCourse
                            // receives the album with its StoryBean list and the course JSON, and
                            // then the view is told the data was inserted; errors are only
                            // printed.
                            if (bean != null && bean.first != null && bean.second != null) {
                                DownloaderManager.getInstance().addAblumCourse((AblumBean) bean.first, bean.second);
                                mView.onInsertCourseData();
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                        });
            }
        }
    }


    @SuppressLint("CheckResult")
    @Override
    public void toClockIn(KSAbstractActivity activity, Long campId, long stageId) {
        // The same gate as the download applies: a logged-out user causes a login event to be
        // posted, and an offline device causes a silent return.
        if (!UserInfoCenterBridge.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
        }else{
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }else{
                mService.toClockIn(campId,stageId).compose(activity.bindToLifecycle())
                        .subscribe(healingCampTaskListBean -> {
                                    // Success requires a response whose isOK() is true; then the
                                    // success toast shows and the clock-in icon refreshes. A
                                    // non-OK response or an error changes nothing visible.
                                    if(healingCampTaskListBean!=null && healingCampTaskListBean.isOK()){
                                        ToastUtil.showCenterToast("恭喜，打卡成功");
                                        mView.refreshClockInIcon();
                                    }
                                },
                                throwable -> {
                                    throwable.printStackTrace();
                                });
            }
        }
    }

}
