/*
 * Shows a full-screen share card for one training-camp homework comment and turns it into an image
 * to save or send to WeChat. startActivity packs the comment, course detail and product id into
 * the intent, and setContentViewBefore reads them back. initView binds the views, then initData
 * fills the card, choosing which media blocks show from the comment type and summarising the
 * replies. On a save or share tap, prepareQrCode renders a link QR code into the card; after a 200
 * ms delay, createShareImage shows the QR area, hides the buttons, draws the container into a
 * bitmap on the next layout pass and hands it to a callback. mPageBitmap keeps the last shared
 * image until onStop recycles it.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.adapter.base.SpaceItemDecoration;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.FirstBaseActivity;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommentMsgItem;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CourseDetail;
import com.ks.kaishustory.coursepage.ui.adapter.CampCommentPicAdapter;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.BitmapCreateCallback;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.VoiceViewFormatter;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.ks.ksutils.DpUtils;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.ksjgs.app.libmedia.utils.FileUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeWorkShareTempleteActivity extends FirstBaseActivity{
    /**
     * Extra keys shared by startActivity, which writes them, and setContentViewBefore, which reads
     * them back; the two must stay in step.
     */
    private static final String PARAM_CAMP_DATA = "campCommentItemData";
    private static final String PARAM_COURSE_INFO = "course_info";
    private static final String PARAM_PRODUCT_ID = "product_id";

    private CampCommentItemData mCampCommentData;
    private CourseDetail mCourseInfo;
    private String mProductId;
    /**
     * Page code passed both to the share utility and to the share analytics call.
     */
    private String mPageCode = "homework_share";
    /**
     * Copied from the course detail in initData; both stay 0 when no course detail was passed.
     */
    private int mCampId;
    private long mCourseId;

    private ImageView mIvClose;
    private TextView mTvCoursename;
    private TextView mTvPeriods;
    private SimpleDraweeView mIvUserIcon;
    private TextView mTvUserName;
    private TextView mTvDate;
    private TextView mTvContent;
    private RecyclerView mRecyclerView;
    private SimpleDraweeView mIvSimpleImage;

    private TextView mTvCommentTitle;
    private TextView mTvHomeworkComment;
    private View mLayoutSound;//语音布局
    private View mLayoutCommentSound;
    private View mLayoutVideo;//视频布局
    private SimpleDraweeView mIvVideoCover;//视频封面
    private View mLayoutTeacherComment;//老师评论区
    private TextView mTvCommentVoice;//老师评论的语音
    private SimpleDraweeView mIvThumbnail;//课程封面

    private View mLayoutShareQrCode;//二维码布局
    private SimpleDraweeView mIvQrCode;//二维码
    private View mMainContainerView;//内容根布局
    private View mLayoutBottom;//底部按钮布局

    private GridLayoutManager mLayoutManager;
    /**
     * replyUserType value that marks a reply as the teacher's; only non-voice replies with this
     * value go into the teacher comment text.
     */
    private final int USER_ROLE_TEACHER = 1;

    /**
     * Last card bitmap handed to shareImage; unlike the saved-image path, it is not recycled in
     * the capture callback but in onStop.
     */
    private Bitmap mPageBitmap;

    /**
     * Starts the share page. Both beans go in as Serializable extras, so they must be read back
     * with getSerializableExtra.
     */
    public static void startActivity(Context context, CampCommentItemData mCampCommentData, CourseDetail courseInfo, String productId) {
        Intent intent = new Intent(context, HomeWorkShareTempleteActivity.class);
        // A non-Activity context has no task to join, so Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(PARAM_CAMP_DATA, mCampCommentData);
        intent.putExtra(PARAM_COURSE_INFO, courseInfo);
        intent.putExtra(PARAM_PRODUCT_ID, productId);
        context.startActivity(intent);
        // The slide-in animation can only be overridden on an Activity; other contexts get the
        // default transition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_bottom_in, 0);
        }
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_homework_share_templete;
    }

    @Override
    protected void setContentViewBefore() {
        // Runs before the content view is set, so initView and initData can rely on these fields;
        // any of them may be null if the caller omitted it.
        mCampCommentData = (CampCommentItemData) getIntent().getSerializableExtra(PARAM_CAMP_DATA);
        mCourseInfo = (CourseDetail) getIntent().getSerializableExtra(PARAM_COURSE_INFO);
        mProductId = getIntent().getStringExtra(PARAM_PRODUCT_ID);
        // Logs the popup display, using course id 0 when no course detail came in.
        AnalysisBehaviorPointRecoder.mcorse_detail_popup_show(mCourseInfo != null ? mCourseInfo.courseId : 0, "share_popup=分享卡片弹窗展示");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mIvClose = findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(this);
        mIvThumbnail = findViewById(R.id.iv_thumbnail);
        mTvCoursename = findViewById(R.id.tv_course_name);
        mTvPeriods = findViewById(R.id.tv_periods);
        mIvUserIcon = findViewById(R.id.iv_user_icon);
        mTvUserName = findViewById(R.id.tv_username);
        mTvDate = findViewById(R.id.tv_date);
        mTvContent = findViewById(R.id.tv_content);
        mRecyclerView = findViewById(R.id.item_pic_gridview);
        mTvCommentTitle = findViewById(R.id.tv_comment_title);//老师的
        mTvHomeworkComment = findViewById(R.id.tv_homework_comment);//老师的
        mLayoutSound = findViewById(R.id.item_xly_rl_sound);
        mLayoutVideo = findViewById(R.id.item_xly_video_layout);
        mIvSimpleImage = findViewById(R.id.iv_simple_image);

        mLayoutShareQrCode = findViewById(R.id.share_qr_code);
        mIvQrCode = findViewById(R.id.iv_grcode);
        mMainContainerView = findViewById(R.id.layout_main_container_view);
        mLayoutBottom = findViewById(R.id.layout_bottom);
        mTvCommentVoice = findViewById(R.id.item_comment_voice_tv);
        mIvVideoCover = findViewById(R.id.iv_video_cover);
        mLayoutTeacherComment = findViewById(R.id.layout_teacher_comment);
        mLayoutCommentSound = findViewById(R.id.item_comment_rl_sound);

        // The three action buttons share onClick with the close icon and are told apart there by
        // view id.
        findViewById(R.id.layout_download_to_ablum).setOnClickListener(this);
        findViewById(R.id.layout_wechat).setOnClickListener(this);
        findViewById(R.id.layout_friend).setOnClickListener(this);

        // Three-column grid with a 5 dp gap between cells; the null check keeps a repeated
        // initView call from stacking another decoration.
        if(mLayoutManager == null){
            mLayoutManager = new GridLayoutManager(getContext(), 3);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(com.ks.ksutils.DpUtils.dp2px(5)));
        }
        // The grid is made non-focusable so it does not take focus when it is filled.
        mRecyclerView.clearFocus();
        mRecyclerView.setFocusable(false);
        // Runs only after every view is bound, since initData writes into them.
        initData();
    }

    /**
     * Fills the card from the intent data. With no comment data it returns at once and the layout
     * keeps its defaults. Course info is optional: without it the thumbnail, course name and
     * period text stay unset.
     */
    private void initData(){
        if (mCampCommentData == null) {
            return;
        }
        //课程信息
        if(mCourseInfo != null){
            mCampId = mCourseInfo.campId;
            mCourseId = mCourseInfo.courseId;
            if (!TextUtils.isEmpty(mCourseInfo.iconUrl)) {
                mIvThumbnail.setImageURI(Uri.parse(mCourseInfo.iconUrl));
            }

            // The title prefers the product name and falls back to the story name, while the
            // period line always shows the story name.
            String courseName = mCourseInfo.storyName;
            if(mCourseInfo.productInfo != null){
                courseName = mCourseInfo.productInfo.productName;
            }
            mTvCoursename.setText(courseName);
            mTvPeriods.setText(mCourseInfo.storyName);
        }
        if (!TextUtils.isEmpty(mCampCommentData.headImgUrl)) {
            mIvUserIcon.setImageURI(Uri.parse(mCampCommentData.headImgUrl));
        }
        mTvUserName.setText(mCampCommentData.nickname);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // createTime is a millisecond timestamp; it is formatted down to minutes before
        // getCommonItemTime turns it into the display text.
        String ct = sdf.format(new Date(mCampCommentData.createTime));//格式化评论的时间戳
        mTvDate.setText(CommonUtils.getCommonItemTime(ct));

        //评论类型：0-无; 1:文字,2:语音,3:图片,4:视频
        switch (mCampCommentData.commentType){
            case 0:
                mLayoutVideo.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
                mLayoutSound.setVisibility(View.GONE);
                break;
            case 1:
                if (!TextUtils.isEmpty(mCampCommentData.comment)) {
                    mTvContent.setVisibility(View.VISIBLE);
                    mTvContent.setText(mCampCommentData.comment);
                }
                mRecyclerView.setVisibility(View.GONE);
                mLayoutVideo.setVisibility(View.GONE);
                mLayoutSound.setVisibility(View.GONE);
                break;
            case 2://语音
                mLayoutCommentSound.setVisibility(View.VISIBLE);
                //设置语音控件的宽度
                VoiceViewFormatter.formatVoiceViewWidth(mCampCommentData.duration, mLayoutCommentSound);

                mTvContent.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
                mLayoutVideo.setVisibility(View.GONE);
                break;
            case 3:    //纯图片
                String imgs3 = mCampCommentData.commentUrl;//图片的多个URL是用","分隔
                // With no URLs the grid keeps its layout visibility and initData returns here.
                if (TextUtils.isEmpty(imgs3)) {
                    return;
                }
                mRecyclerView.setVisibility(View.VISIBLE);
               setGridData(mRecyclerView,mIvSimpleImage,imgs3,mCampCommentData.previewImgUrl,mCampCommentData.imgType,mCampCommentData.imgWidth,
                       mCampCommentData.imgHeight,mCampCommentData.contentId,mCampCommentData.campId
                );
                mTvContent.setVisibility(View.GONE);
                mLayoutSound.setVisibility(View.GONE);
                mLayoutVideo.setVisibility(View.GONE);
                break;
            case 4:
                mLayoutVideo.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(mCampCommentData.videoCover)){
                    mIvVideoCover.setImageURI(Uri.parse(mCampCommentData.videoCover));
                }

                mTvContent.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
                mLayoutSound.setVisibility(View.GONE);
                break;
            case 5://文字+语音
                if (!TextUtils.isEmpty(mCampCommentData.comment)) {
                    mTvContent.setVisibility(View.VISIBLE);
                    mTvContent.setText(mCampCommentData.comment);
                }
                mLayoutCommentSound.setVisibility(View.VISIBLE);
                //设置语音控件的宽度
                VoiceViewFormatter.formatVoiceViewWidth(mCampCommentData.duration, mLayoutCommentSound);

                mRecyclerView.setVisibility(View.GONE);
                mLayoutVideo.setVisibility(View.GONE);
                break;
            case 6://文字+图片
                mLayoutVideo.setVisibility(View.GONE);
                mLayoutCommentSound.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(mCampCommentData.comment)) {
                    mTvContent.setVisibility(View.VISIBLE);
                    mTvContent.setText(mCampCommentData.comment);
                }
                String imgs6 = mCampCommentData.commentUrl;
                if (TextUtils.isEmpty(imgs6)) {
                    return;
                }
                mRecyclerView.setVisibility(View.VISIBLE);
                setGridData(mRecyclerView,mIvSimpleImage,imgs6,mCampCommentData.previewImgUrl,mCampCommentData.imgType,mCampCommentData.imgWidth,
                        mCampCommentData.imgHeight,mCampCommentData.contentId,mCampCommentData.campId
                );
                break;
            case 7:// 文字+视频
                if (!TextUtils.isEmpty(mCampCommentData.comment)) {
                    mTvContent.setVisibility(View.VISIBLE);
                    mTvContent.setText(mCampCommentData.comment);
                }
                mLayoutVideo.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(mCampCommentData.videoCover)){
                    mIvVideoCover.setImageURI(Uri.parse(mCampCommentData.videoCover));
                }
                mRecyclerView.setVisibility(View.GONE);
                mLayoutCommentSound.setVisibility(View.GONE);
                break;
            default:
                mLayoutVideo.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
                mTvContent.setVisibility(View.GONE);
                mLayoutSound.setVisibility(View.GONE);
                break;
        }
        //老师回复
        StringBuilder sb = new StringBuilder();
        int voiceCount = 0;
        // Voice replies are only counted, whoever sent them; other replies are kept only from the
        // teacher, one per line. Example: a teacher text "Good", a voice reply and a student text
        // give voiceCount 1 and the text "Good\n".
        if (mCampCommentData.replyList != null && mCampCommentData.replyList.size() > 0) {
            List<CampCommentMsgItem> list = mCampCommentData.replyList;
            for (CampCommentMsgItem item : list) {
                if(item.commentType == 2){
                    voiceCount++;
                }else {
                    if (item.replyUserType == USER_ROLE_TEACHER) {//老师
                        sb.append(item.comment);
                        sb.append("\n");
                    }
                }
            }
        }else {
            // A missing or empty reply list hides the whole teacher area.
            mLayoutTeacherComment.setVisibility(View.GONE);
        }

        // The reply voice block shows whenever at least one voice reply exists, overriding
        // whatever visibility the switch above gave it.
        mLayoutSound.setVisibility(voiceCount > 0 ? View.VISIBLE : View.GONE);
        String comment = sb.toString();
        // Empty only when no teacher text reply exists; the text is still set afterwards either
        // way.
        if (TextUtils.isEmpty(comment)) {
            mTvHomeworkComment.setVisibility(View.GONE);
        }
        mTvHomeworkComment.setText(comment);
    }
    /**
     * Splits a comma-separated URL string into a list: null or empty gives an empty list, "a"
     * gives [a] and "a,b" gives [a, b].
     */
    private ArrayList<String> splitImageList(String imgs) {
        ArrayList<String> smallList = new ArrayList<>();
        if (TextUtils.isEmpty(imgs)) {
            return smallList;
        }
        if (!imgs.contains(",")) {
            smallList.add(imgs);
        } else {
            String[] arr = imgs.split(",");
            for (String url : arr) {
                smallList.add(url);
            }
        }
        return smallList;
    }
    /**
     * Shows the comment's pictures: more than one URL goes to a three-column grid, and a single
     * URL goes to one large image sized by imgType. imgs holds the full URLs and previewImgs the
     * matching preview URLs, which the adapter receives together.
     */
    private void setGridData(RecyclerView gridView, SimpleDraweeView simpleDraweeView, String imgs, String previewImgs,int imgType,int width,
                             int height,long contentId,int campId) {
        ArrayList<String> drr = splitImageList(imgs);
        ArrayList<String> smallList = splitImageList(previewImgs);
        if (drr.size() > 1) {//九宫格图片
            // The adapter is created once per grid and made non-clickable, so the card acts as a
            // static picture; later calls only replace its data.
            if (gridView.getAdapter() == null) {
                CampCommentPicAdapter adapter = new CampCommentPicAdapter(getContext(), 3, 0,mProductId,String.valueOf(contentId),String.valueOf(campId));
                adapter.setItemClickable(false);
                gridView.setAdapter(adapter);
            }
            if(!drr.isEmpty()){
                ((CampCommentPicAdapter) gridView.getAdapter()).setListData(drr,smallList);
            }
        } else {
            // Zero or one URL hides the grid and uses the single image view instead.
            gridView.setVisibility(View.GONE);
            simpleDraweeView.setVisibility(View.VISIBLE);
            if(drr.size() > 0){
                simpleDraweeView.setImageURI(drr.get(0));
            }
            //图片长度设置 防止压缩成为长方形或正方形
            switch (imgType){
                case 2://横图
                    // For landscape, the width is capped at 202 and passed through px2dp, then any
                    // width over 360 is replaced by dp2px(180): 150 gives px2dp(150), 300 gives
                    // px2dp(202) and 400 gives dp2px(180). The height is fixed at dp2px(101).
                    int widthDp = (int) DpUtils.px2dp(width < 202 ? width : 202);
                    //最大宽为180-横图就按照这个来
                    widthDp = width > 360 ? DpUtils.dp2px(180) : widthDp;//宽和高
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthDp,DpUtils.dp2px(101));
                    // New params replace those from XML, so the position below the text and the 10
                    // dp top margin must be set again here.
                    params.addRule(RelativeLayout.BELOW, R.id.tv_content);
                    params.setMargins(0,DpUtils.dp2px(10),0,0);
                    simpleDraweeView.setLayoutParams(params);
                    break;
                case 1://竖图
                    // Portrait images on height, in dp: 150 gives dp2px(150), 300 gives
                    // dp2px(202), and 400 gives dp2px(180). The width is fixed at dp2px(101).
                    int heightDp = DpUtils.dp2px((height < 202 ? height : 202));
                    //最大值为180-竖图就按照这个来
                    heightDp = height > 360 ? DpUtils.dp2px(180) : heightDp;//宽和高
                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(DpUtils.dp2px(101),
                            heightDp);
                    params2.addRule(RelativeLayout.BELOW, R.id.tv_content);
                    params2.setMargins(0,DpUtils.dp2px(10),0,0);
                    simpleDraweeView.setLayoutParams(params2);
                    break;
            }
        }
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Close runs the same exit path as the back key, so both play the slide-out animation.
        if (view.getId() == R.id.iv_close) {
            onFinshPage();
        }else if(view.getId() == R.id.layout_download_to_ablum){ //下载到相册
            // 兼容Android6.0及以上系统的权限处理
            if (!DeviceUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermission(
                        permissions -> downloadToAblum(),
                        null,
                        null,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            } else  {
                downloadToAblum();
            }
        }else if(view.getId() == R.id.layout_wechat){//分享到微信
            shareToWechat(SHARE_MEDIA.WEIXIN);
        }else if(view.getId() == R.id.layout_friend){//微信朋友圈
            shareToWechat(SHARE_MEDIA.WEIXIN_CIRCLE);
        }
    }
    /**
     * Builds the QR code and waits 200 ms before capturing the card. It then sends the card to the
     * chosen WeChat target, logs the share, recycles the QR bitmap and closes the loading dialog.
     */
    private void shareToWechat(SHARE_MEDIA share_media){
        showLoadingDialog();
        final Bitmap qrCodeBitmap = prepareQrCode();//当前需要分享的二维码
        // The same link that prepareQrCode encodes; here it is only passed to the share analytics
        // call.
        final String recommendUrl = HttpRequestHelper.getFMXLYTargetH5Url("sharePage")
                + "?shareRouter=worklists"
                + "&productId=" + mProductId
                + "&contentId=" + getContentId()
                + "&userId=" + getShareUserId();
        if (mLayoutShareQrCode != null) {//延迟后再截取view
            mLayoutShareQrCode.postDelayed(new Runnable() {
                @Override
                public void run() {
                    createShareImage(bitmap -> {
                        shareImage(share_media,bitmap);
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, recommendUrl);
                        recyclerBitmap(qrCodeBitmap);
                        dismissLoadingDialog();
                    });
                }
            }, 200);
        }
    }
    /**
     * Empty string when no comment data was passed.
     */
    private String getContentId(){
        if(mCampCommentData != null){
            return String.valueOf(mCampCommentData.contentId);
        }
        return "";
    }
    private String getShareUserId(){
       // With comment data, the comment author's id goes into the share link.
       if(mCampCommentData != null){
           return mCampCommentData.userId;
       }else {
           return TextUtils.isEmpty("") ? UserInfoCenterBridge.getMasterUserId() : "";
       }
    }
    /**
     * Keeps the bitmap in mPageBitmap for onStop, then shares it as an image together with the
     * product name, which is null when course or product info is missing.
     */
    private void shareImage(SHARE_MEDIA share_media,Bitmap bitmap){
        mPageBitmap = bitmap;
        String productName = mCourseInfo != null && mCourseInfo.productInfo != null
                ? mCourseInfo.productInfo.productName : null;
        UMImage imageurl = new UMImage(this, bitmap);
        CommonShareCleanUtils.shareDirectImageWithoutDialog(this, mPageCode,
                imageurl, productName, null, share_media);

    }
    /**
     * Encodes the share page link, with product, content and user ids, into a 100 dp square QR
     * bitmap and puts it in the card's QR view so the next capture includes it. Returns the
     * bitmap, or null if none was made, for the caller to recycle; the two log lines time the
     * encoding.
     */
    private Bitmap prepareQrCode(){
        long currentTime = System.currentTimeMillis();
        LogUtil.e("开始时间 " + currentTime);
        final String recommendUrl = HttpRequestHelper.getFMXLYTargetH5Url("sharePage")
                + "?shareRouter=worklists"
                + "&productId=" + mProductId
                + "&contentId=" + getContentId()
                + "&userId=" + getShareUserId();
        Bitmap qrcodeBitmap = CodeUtils.createImage(recommendUrl, DeviceUtils
                .dp2px(100), DeviceUtils.dp2px(100), null);
        LogUtil.e("生成完成时间：" + (System.currentTimeMillis() - currentTime));
        if (qrcodeBitmap != null) {
            mIvQrCode.setImageBitmap(qrcodeBitmap);
        }
        return qrcodeBitmap;
    }
    private void downloadToAblum(){
        showLoadingDialog();
        // Without a product id or comment data the link cannot be built, so the dialog is closed
        // and nothing is saved.
        if (TextUtils.isEmpty(mProductId) || mCampCommentData == null) {
            dismissLoadingDialog();
            return;
        }
        Bitmap qrCodeBitmap = prepareQrCode();
        //延迟后再截取view
        mLayoutShareQrCode.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After saveImageToGallery returns, both the QR bitmap and the captured card are
                // recycled and the dialog is closed.
                createShareImage(bitmap -> {
                    CommonUtils.saveImageToGallery(HomeWorkShareTempleteActivity.this,
                            bitmap, FileUtils.generateBabyAchiImageFileName(HomeWorkShareTempleteActivity.this));
                    recyclerBitmap(qrCodeBitmap);
                    recyclerBitmap(bitmap);
                    dismissLoadingDialog();
                });
            }
        }, 200);
    }
    /**
     * Shows the QR area and hides the buttons and close icon, so the capture shows the card as
     * shared. Drawing waits for the next global layout, which sees the new visibility. The
     * listener removes itself first so it runs once per call, and the old visibility comes back
     * right after drawing, before the callback runs.
     */
    private void createShareImage(BitmapCreateCallback callback){
        mLayoutShareQrCode.setVisibility(View.VISIBLE);
        mLayoutBottom.setVisibility(View.GONE);
        mIvClose.setVisibility(View.GONE);
        mMainContainerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                LogUtil.e("mainView.getViewTreeObserver().addOnGlobalLayoutListener onGlobalLayout");
                mMainContainerView.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
                // The bitmap matches the container's measured size and uses ARGB_4444, which takes
                // half the memory per pixel of ARGB_8888.
                Bitmap bitmap = Bitmap.createBitmap(
                        mMainContainerView.getMeasuredWidth(),
                        mMainContainerView.getMeasuredHeight(),// 创建对应大小的bitmap
                        Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(bitmap);
                canvas.translate(-mMainContainerView.getScrollX(),
                        -mMainContainerView.getScrollY());
                mMainContainerView.draw(canvas);// 将 view 画到画布上
                mLayoutShareQrCode.setVisibility(View.GONE);
                mLayoutBottom.setVisibility(View.VISIBLE);
                mIvClose.setVisibility(View.VISIBLE);
                if (callback != null) {
                    callback.onCreated(bitmap);
                }
            }
        });
    }
    /**
     * Recycles only a live bitmap, so null or already recycled input is ignored and a second call
     * on the same bitmap does nothing.
     */
    private void recyclerBitmap(final Bitmap pageBitmap){
        if(pageBitmap != null && !pageBitmap.isRecycled()){
            pageBitmap.recycle();
        }
    }
    @Override
    public void onBackPressed() {
        // Back goes through onFinshPage so it plays the same slide-out animation as the close
        // icon.
        onFinshPage();
    }
    private void onFinshPage(){
        // Calls the base back handling directly, since this class's own onBackPressed would call
        // straight back into here.
        super.onBackPressed();
        overridePendingTransition(0, R.anim.slide_bottom_out);
    }

    @Override
    protected void onStop() {
        // Frees the last shared card bitmap when the page stops.
        recyclerBitmap(mPageBitmap);
        super.onStop();
    }

    /**
     * These three base-activity hooks return no title, no analytics page name and false for
     * fragment container.
     */
    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected String getUmPageName() {
        return null;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
