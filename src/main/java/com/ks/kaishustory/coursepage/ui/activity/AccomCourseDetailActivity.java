/*
 * Shows one course: a VideoView at the top plays the chosen video, and a multi-type list below
 * shows the course content, product link and comments. initView reads the intent extras, builds
 * the list, plays a local file at once if one is given, registers on the event bus, then starts
 * the three presenter requests under one loading dialog. When the course detail arrives and there
 * is no local file, the first video found in the content is selected and played. Download events
 * from the list are turned into download records linked back to this course, and the player and
 * bus registration are released in onPause and onDestroy.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.VideoView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.accompany.MultiCourseResult;
import com.ks.kaishustory.bean.accompany.MutiCourseDescItem;
import com.ks.kaishustory.bean.accompany.VideoName;
import com.ks.kaishustory.coursepage.presenter.AccomCourseDetailPresenter;
import com.ks.kaishustory.coursepage.presenter.view.AccomCourseDetailView;
import com.ks.kaishustory.coursepage.ui.adapter.AccomCourseDetailMutiAdapter;
import com.ks.kaishustory.coursepage.ui.adapter.VideoNameAdapter;
import com.ks.kaishustory.event.DownloadCourseEvent;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KaishuDownUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 陪娃神器课程详情：上方播放选中的视频，下方课程内容、练习册、评论
 */
@Route(path = "/ks_course_center/accom_course_detail")
public class AccomCourseDetailActivity extends KSAbstractActivity implements AccomCourseDetailView, VideoNameAdapter.VideoItemOnClickListener {

    private int mStoryId;
    /**
     * Defaults to -1 when the intent has no section; it is only passed on to the comment query.
     */
    private int mSectionId;
    /**
     * When set, this file is played straight away and the auto-play of the first course video is
     * skipped.
     */
    private String mLocalPath;
    /**
     * Stays 0 until the product info arrives, so getAnalysisData and getProductId return 0 before
     * then.
     */
    private int mProductId;
    /**
     * Kept so download records can reuse the course name and images; stays null until the course
     * detail arrives.
     */
    private StoryBean mStoryInfo;
    private VideoView mVideoView;
    private AccomCourseDetailMutiAdapter mAdapter;
    private AccomCourseDetailPresenter mPresenter;

    @Override
    protected String getTitleName() {
        return "课程详情";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_accom_course_detail;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getUmPageName() {
        return "陪娃神器课程详情";
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mStoryId = getIntent().getIntExtra("mStoryId", 0);
        mSectionId = getIntent().getIntExtra("sectionId", -1);
        mLocalPath = getIntent().getStringExtra("localpath");

        mVideoView = findViewById(R.id.video_view);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mAdapter = new AccomCourseDetailMutiAdapter(this);
        mAdapter.setStoryId(mStoryId);
        mAdapter.setVideoItemOnClickListener(this);
        recyclerView.setAdapter(mAdapter);

        if (!TextUtils.isEmpty(mLocalPath)) {
            playVideo(Uri.parse(mLocalPath));
        }
        // Registered before the requests so download events from the list are received as soon as
        // the list fills.
        BusProvider.getInstance().register(this);
        mPresenter = new AccomCourseDetailPresenter(this, this);
        // A single loading dialog covers all three requests; it is hidden only when the presenter
        // calls onDismissLoading.
        showLoadingDialog();
        mPresenter.getCourseDetail(mStoryId);
        mPresenter.getProductInfo(mStoryId);
        mPresenter.getCommentList(mStoryId, mSectionId);
    }

    private void playVideo(Uri uri) {
        mVideoView.setVideoURI(uri);
        mVideoView.start();
    }

    public JSONObject getAnalysisData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("story_id", mStoryId);
            jsonObject.put("product_id", mProductId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public int getProductId() {
        return mProductId;
    }

    @Override
    public void onGetCourseDetailSuccess(MultiCourseResult getCourseDetail) {
        if (getCourseDetail == null) {
            return;
        }
        mStoryInfo = getCourseDetail.storyInfo;
        mAdapter.setStoryInfo(getCourseDetail.storyInfo);
        mAdapter.setNewData(getCourseDetail.list);
        // A null list means there is nothing to play; a local path means a video is already
        // playing.
        if (getCourseDetail.list == null || !TextUtils.isEmpty(mLocalPath)) {
            return;
        }
        // 没有本地文件时播放课程内容里的第一个视频
        for (MutiCourseDescItem item : getCourseDetail.list) {
            // Items without content info or with an empty video list are skipped; the first
            // non-empty list wins, and its first video is played through the same path as a tap,
            // which also selects row 0.
            if (item.contentInfo != null && item.contentInfo.videoList != null && !item.contentInfo.videoList.isEmpty()) {
                onVideoItemClick(0, item.contentInfo.videoList.get(0));
                break;
            }
        }
    }

    @Override
    public void onGetProductInfoSuccess(CommonProductsBean commonProductsBean) {
        if (commonProductsBean != null) {
            mProductId = commonProductsBean.getProductid();
        }
    }

    @Override
    public void onGetCommentListSuccess(CommentData commentData) {
        mAdapter.setCommentAdapterData(commentData);
    }

    @Override
    public void onDismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onVideoItemClick(int position, VideoName videoName) {
        // The selection moves even when the URL is empty; only the playback is skipped then.
        mAdapter.setVideoSelectPosition(position);
        if (videoName != null && !TextUtils.isEmpty(videoName.videoUrl)) {
            playVideo(Uri.parse(videoName.videoUrl));
        }
    }

    /**
     * 课程内容的下载按钮：登录后把这些视频加入下载，流量下先确认
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadCourse(DownloadCourseEvent event) {
        // Login is checked first; a logged-out user is sent to phone login and the event is
        // dropped, so they must tap download again afterwards.
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(2);
            return;
        }
        if (event.videoList == null) {
            return;
        }
        // On a mobile data connection, downloading waits for the user to confirm in the dialog;
        // otherwise it starts right away.
        if (CommonBaseUtils.is3GConnected()) {
            CommonUtils.show3GDownloadTipDialog(this, v -> downloadVideos(event.videoList));
        } else {
            downloadVideos(event.videoList);
        }
    }

    /**
     * 每个视频是本课程(banduid)的一节(storyid)，我的下载里点它回到本课程详情
     */
    private void downloadVideos(List<VideoName> videoList) {
        // Set if any call to goDownloading reports an added task, so at most one toast is shown
        // however many videos there are.
        boolean added = false;
        for (VideoName videoName : videoList) {
            StoryBean story = new StoryBean();
            story.setStoryid(videoName.sectionId);
            story.setBanduid(mStoryId);
            story.setVoicetype(StoryBean.VOICE_TYPE_VIDEO_FRAGMENT);
            story.setStoryname(videoName.title);
            story.setVoiceurl(videoName.videoUrl);
            // When the course detail has not arrived yet, the subhead, cover and icon are left
            // unset on each record.
            if (mStoryInfo != null) {
                story.setSubhead(mStoryInfo.getStoryname());
                story.setCoverurl(mStoryInfo.getCoverurl());
                story.setIconurl(mStoryInfo.getIconurl());
            }
            added |= KaishuDownUtils.goDownloading(story, null);
        }
        if (added) {
            ToastUtil.showMessage("已加入下载");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here keeps the position, so playback can resume from the same point when the
        // user returns.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped and the bus listener removed before the superclass tears the
        // activity down.
        mVideoView.stopPlayback();
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }
}
