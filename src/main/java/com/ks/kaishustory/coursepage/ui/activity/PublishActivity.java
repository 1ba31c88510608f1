/*
 * Composes and sends a post of text plus attached photos (up to nine), one video or voice clips,
 * either as a course comment or as a camp post such as a check-in, homework, class discussion or
 * question. Picker and recorder screens deliver selections as EventBus events, which fill
 * uploadPhotoList, uploadVideoList or uploadAudioList and show a matching view inside
 * mMediaContent. Whether those views are visible is the shared state that checkHasContent and
 * ksPublishContent read to enable the publish button and pick the send path. Sending compresses
 * media where needed, uploads it through AliOssUploadHelper, then comment() hands it to
 * PublishPresenter. The presenter answers through the PublishView callbacks, which post codes to
 * mHandler so handleMessage can toast, finish or jump to the comment list.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.example.zhouwei.library.CustomPopWindow;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.NineGridPhotoAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CommentAddBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.accompany.CourseCommentItemData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.coursepage.presenter.PublishPresenter;
import com.ks.kaishustory.coursepage.presenter.view.PublishView;
import com.ks.kaishustory.coursepage.widgets.EditTextWidthClipboard;
import com.ks.kaishustory.coursepage.widgets.VoiceInputView;
import com.ks.kaishustory.event.CommentCommitSuccessEvent;
import com.ks.kaishustory.event.CommitSuccessEvent;
import com.ks.kaishustory.event.PhotoPreviewDeleteEvent;
import com.ks.kaishustory.event.SelectedPhotoEvent;
import com.ks.kaishustory.event.SelectedVideoEvent;
import com.ks.kaishustory.event.SelectedVoiceEvent;
import com.ks.kaishustory.event.VideoPreviewDeleteEvent;
import com.ks.kaishustory.pages.photopicker.MediaFileConfirmActivity;
import com.ks.kaishustory.pages.photopicker.PhotoPicker;
import com.ks.kaishustory.pages.photopicker.PictureViewPagerActivity;
import com.ks.kaishustory.pages.photopicker.utils.ImageCaptureManager;
import com.ks.kaishustory.pages.publish.AdvancedCameraCaptureActivity;
import com.ks.kaishustory.pages.video.VideoPreviewActivity;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.utils.AliOssUploadHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.CaptureView;
import com.ks.kaishustory.view.NineGridView;
import com.ks.kaishustory.view.PublishVideoPreview;
import com.ks.kaishustory.view.VoiceAnimView;
import com.ksjgs.app.libmedia.Config;
import com.ksjgs.app.libmedia.compress.ImageCompressManager;
import com.ksjgs.app.libmedia.compress.VideoCompressManager;
import com.ksjgs.app.libmedia.entity.MediaFile;
import com.ksjgs.app.libmedia.inter.KSAudioCallBack;
import com.ksjgs.app.libmedia.utils.CleanLeakUtils;
import com.ksjgs.app.libmedia.utils.ContextUtils;
import com.ksjgs.app.libmedia.utils.FastClickChecker;
import com.ksjgs.app.libmedia.utils.FileUtils;
import com.ksjgs.app.libmedia.utils.LogUtils;
import com.ksjgs.videocompressor.VideoCompress;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Routed screen implementing Handler.Callback for its own message codes, KSAudioCallBack for
 * recorder start/stop and PublishView for presenter results; the "result_page" extra it reads is
 * never set by the static starters below, so it only arrives from callers that build the intent
 * some other way, such as through this route path.
 */
@Route(path = "/ks_course_center/publish")
public class PublishActivity extends KSAbstractActivity implements Handler.Callback, KSAudioCallBack, PublishView {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Bottom sheet built once in picSelectSheet and reused for both photo and video; its first
     * button label and all three listeners are rewritten on every call.
     */
    private DialogPlus dialog;
    private InputMethodManager inputMethodManager;
    /**
     * Created on the first video selection and afterwards only hidden or shown, never removed; its
     * VISIBLE state is what counts as "a video is attached" in checkHasContent and
     * ksPublishContent.
     */
    private PublishVideoPreview publishVideoPreview;

    /**
     * Same as the five-argument starter with jumpRecord set to false.
     */
    public static void startActivityByGuideMethod(Context context, String method, CampCommentItemData campItemData, int guideType) {
        startActivityByGuideMethod(context, method, campItemData, guideType, false);
    }

    /**
     * guideType chooses what opens by itself when the page starts (see showWithCommentType), and
     * jumpRecord is copied into the CommitSuccessEvent after a camp post succeeds.
     * FLAG_ACTIVITY_NEW_TASK is added for any non-Activity context, since Android needs it to
     * start an activity from outside an activity.
     */
    public static void startActivityByGuideMethod(Context context, String method, CampCommentItemData campItemData, int guideType, boolean jumpRecord) {
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra("data", campItemData);
        intent.putExtra("guide", guideType);
        intent.putExtra("method", method);
        intent.putExtra("jump_record", jumpRecord);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Starts a camp post with guide -1, so nothing opens by itself, and with no jump_record extra,
     * so mJumpRecord ends up false.
     */
    public static void startActivityByOther(Context context, String method, CampCommentItemData campItemData) {
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra("data", campItemData);
        intent.putExtra("guide", -1);
        intent.putExtra("method", method);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Course-comment entry point; the CourseCommentItemData extra makes onCreate fill
     * courseCommentItemData and leave campCommentItemData null.
     */
    public static void startActivityCourseComment(Context context, String method, CourseCommentItemData courseItemData) {
        context.startActivity(prepareCourseCommentIntent(context, method, courseItemData));
    }

    /**
     * Unlike the camp starters, which add FLAG_ACTIVITY_NEW_TASK for any non-Activity context,
     * this adds it only when the context is the KaishuApplication instance.
     */
    private static Intent prepareCourseCommentIntent(Context context, String method, CourseCommentItemData courseItemData) {
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra("data", courseItemData);
        intent.putExtra("guide", -1);
        intent.putExtra("method", method);
        if (context instanceof KaishuApplication) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * intent 传入参数
     */
    private static final String CAMP_DATA = "camp_data";
    /**
     * Decides the title and hint in handleByMethod, the contentType in switchViewByMethod and, in
     * comment(), whether a send goes to the course path ("comment") or the camp path (any other
     * value); onCreate overwrites this default with the extra, which can be null.
     */
    private String mStrMethod = "";
    /**
     * -1 means nothing is opened automatically; the value is also passed to the presenter with
     * every camp post.
     */
    private int mGuideType = -1;
    private boolean mJumpRecord;
    /**
     * When it equals "result_page_comment_list", a successful post opens the comment list before
     * finishing instead of just finishing.
     */
    private String mResultPage;
    /**
     * Only one of these two is set, depending on the runtime type of the "data" extra; the
     * analytics calls throughout use the camp data when it is non-null and fall back to the course
     * data otherwise.
     */
    private CampCommentItemData campCommentItemData;
    private CourseCommentItemData courseCommentItemData;

    /**
     * 拍照管理
     */
    private ImageCaptureManager imageCaptureManager;
    /**
     * 待上传图片
     */
    private List<MediaFile> uploadPhotoList = new ArrayList<>();
    /**
     * 待上传视频
     */
    private List<MediaFile> uploadVideoList = new ArrayList<>();
    /**
     * 待上传音频
     */
    private List<MediaFile> uploadAudioList = new ArrayList<>();
    /**
     * Created after super.onCreate; it can be null if a send runs before onCreate has finished,
     * which commentCommit and otherCommit check for.
     */
    private PublishPresenter mPresenter;
    private AliOssUploadHelper aliOssUploadHelper;
    /**
     * One core thread, at most two, with an unbounded queue; ThreadPoolExecutor only adds threads
     * beyond the core size when the queue is full, so tasks here run one at a time, in order. It
     * carries video thumbnail writes and the uploaded check, and release() shuts it down and nulls
     * it.
     */
    private ThreadPoolExecutor mTheadPool;
    /**
     * Reused buffer for building the name of each compressed video file; it is cleared before
     * every use.
     */
    private StringBuilder mStringBuilder;
    private EditTextWidthClipboard mEtContent;

    private RelativeLayout rlPhoto, rlAudio, rlVideo;
    private TextView tvPublish, tvCancel;
    private TextView tvWorkContent;
    private LinearLayout linearLayoutBtn;
    private LinearLayout linearLayoutVoice;
    private LinearLayout mMediaContent;
    /**
     * Main-thread handler for every toast, finish and delayed jump; onDestroy nulls it, which is
     * why each sender checks for null first.
     */
    private Handler mHandler;
    private NineGridView nineGridView;
    /**
     * The running video compression, kept so release() can cancel it.
     */
    private VideoCompress.VideoCompressTask mCompressTask;
    private VoiceAnimView voiceAnimView;
    private VoiceInputView voiceInputView;
    /**
     * popuwindow弹框
     */
    private PopupWindow popupWindow;
    private DialogPlus permissionDialog;
    private NestedScrollView subScrollView;
    private LinearLayout llayoutWork;
    /**
     * Message codes read by handleMessage; the callbacks of uploads, compression and the presenter
     * send these instead of touching the UI themselves.
     */
    private final int PHOTO_UPLOAD_FAILED = 0x0010;
    private final int VIDEO_UPLOAD_FAILED = 0x0020;
    private final int VOICE_UPLOAD_FAILED = 0x0030;
    private final int PUBLISH_FINISH_HINT = 0x0040;
    private final int ERROR_FINISH_HINT = 0x0050;
    private final int IMAGE_COMPRESS_ERROR_HINT = 0x0060;
    private final int VIDEO_COMPRESS_ERROR_HINT = 0x0070;
    /**
     * Cap on uploadPhotoList. With 7 photos held and 3 more picked, 7 + 3 = 10 > 9, so the whole
     * batch is rejected and none of the three are added.
     */
    private final int MAX_PHOTO_NUMBER = 9;
    private final int CAMERA_PERMISSION_HINT = 0x0100;
    private final int VIDEO_PERMISSION_HINT = 0x0101;
    private final int RESULT_JUMP_PAGE = 0x0102;
    //退出编辑确认对话框
    private DialogPlus dialogExit;
    /**
     * Built in initView and registered with the publish button; picSelectSheet also asks it about
     * the gallery buttons, so a quick second tap is dropped.
     */
    private FastClickChecker mFastClickChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Intent extras are read before super.onCreate, so mStrMethod, mGuideType and the item
        // data are already set if the base class binds views or asks for the title during that
        // call.
        mStrMethod = getIntent().getStringExtra("method");
        mGuideType = getIntent().getIntExtra("guide", -1);
        mJumpRecord = getIntent().getBooleanExtra("jump_record", false);
        mResultPage = getIntent().getStringExtra("result_page");
        // A "data" extra of any other type, or none at all, leaves both item fields null;
        // commentCommit and otherCommit then only dismiss the loading dialog and send nothing.
        if (getIntent().getSerializableExtra("data") instanceof CampCommentItemData) {
            campCommentItemData = (CampCommentItemData) getIntent().getSerializableExtra("data");
        } else if (getIntent().getSerializableExtra("data") instanceof CourseCommentItemData) {
            courseCommentItemData = (CourseCommentItemData) getIntent().getSerializableExtra("data");
        }
        super.onCreate(savedInstanceState);
        // The presenter is given this activity both as context and as the PublishView that
        // receives its results.
        mPresenter = new PublishPresenter(this, this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Registers for the selection and preview-delete events below; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // 消息由本页面的 handleMessage 处理
        mHandler = new Handler(new WeakReference<>(this).get());
        imageCaptureManager = new ImageCaptureManager(getContext());
        aliOssUploadHelper = new AliOssUploadHelper(getContext());
        // See mTheadPool: with the unbounded LinkedBlockingDeque the second thread is never
        // started.
        mTheadPool = new ThreadPoolExecutor(1, 2, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<>());
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Initialised with the application context rather than this activity.
        ContextUtils.init(KaishuApplication.getContext());
        mStringBuilder = new StringBuilder();
    }

    /**
     * Runs on the main thread because it creates and updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPhotoSelected(SelectedPhotoEvent event) {
        showSelectedPhotot(event);
    }

    /**
     * Rejects the whole batch if it would exceed MAX_PHOTO_NUMBER, otherwise builds the grid on
     * first use, appends the batch and hands the full list to the grid. The add-button bars are
     * hidden, so more photos can only come from the grid's own add cell.
     */
    private void showSelectedPhotot(SelectedPhotoEvent event) {
        int addPhotoSize = event.photoList.size();

        if ((uploadPhotoList.size() + addPhotoSize) > MAX_PHOTO_NUMBER) {
            ToastUtil.showMessage(String.format(getResources().getString(R.string.__picker_over_max_count_tips), MAX_PHOTO_NUMBER));
            return;
        }
        // The grid and its two listeners are set up once; later batches just make it visible
        // again.
        if (nineGridView == null) {
            nineGridView = new NineGridView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            lp.topMargin = CommonUtils.dp2px(20);
            nineGridView.setLayoutParams(lp);
            mMediaContent.addView(nineGridView);
            nineGridView.setOnDeleteClickerListener(new NineGridPhotoAdapter.DataRemoveListener() {
                @Override
                public void onItemRemove() {
                    // Called after a photo is deleted in the grid; only when uploadPhotoList is
                    // then empty does it hide the grid, bring back the add buttons and update the
                    // publish button.
                    if (uploadPhotoList.size() == 0) {
                        nineGridView.setVisibility(View.GONE);
                        switchView(true);
                        checkHasContent(false);
                    }
                }
            });
            nineGridView.setOnAddClickListener(new NineGridPhotoAdapter.AddClickListener() {
                @Override
                public void onClickAdd() {
                    picSelectSheet(CaptureView.CaptureMode.PHOTO);
                }
            });
        } else {
            nineGridView.setVisibility(View.VISIBLE);
        }
        // Appended only after the size check passed, so the list never goes past nine through this
        // path.
        uploadPhotoList.addAll(event.photoList);
        nineGridView.setPhotoData(uploadPhotoList);
        linearLayoutBtn.setVisibility(View.GONE);
        linearLayoutVoice.setVisibility(View.GONE);
        checkHasContent(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVideoSelected(final SelectedVideoEvent selectedVideoEvent) {
        // Only one video is kept: while one is held, further selections are dropped without a
        // message, and only the first entry of the event's list is used.
        if (uploadVideoList != null && uploadVideoList.size() >= 1) {
            return;
        }
        final MediaFile file = selectedVideoEvent.photoList.get(0);
        if (file == null) {
            return;
        }
        // Two integer divisions give whole decimal megabytes, rounded down: 100,999,999 bytes
        // becomes 100 and is accepted, while 101,000,000 becomes 101 and is rejected.
        long sizeVideo = file.size / 1000 / 1000;

        if (sizeVideo > 100) {
            ToastUtil.showMessage(getResources().getString(R.string.string_upload_video_limit_hint));
            return;
        }

        linearLayoutBtn.setVisibility(View.GONE);
        linearLayoutVoice.setVisibility(View.GONE);

        if (publishVideoPreview == null) {
            publishVideoPreview = new PublishVideoPreview(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = CommonUtils.dp2px(20);
            publishVideoPreview.setLayoutParams(lp);
            mMediaContent.addView(publishVideoPreview);
            // The listener is installed only once, so selectedVideoEvent here is the event of the
            // first video ever picked on this page.
            publishVideoPreview.setOnVideoPreivewClickListener(new PublishVideoPreview.VideoPreviewClick() {
                @Override
                public void onClickDelete() {
                    // Removing the video restores the add buttons and updates the publish button;
                    // uploadVideoList is emptied, so the next selection passes the single-video
                    // check again.
                    selectedVideoEvent.photoList.clear();
                    publishVideoPreview.setVisibility(View.GONE);
                    uploadVideoList.clear();
                    switchView(true);
                    checkHasContent(false);
                }

                @Override
                public void onClickPreview() {
                    // Opens the full-screen preview with deletion allowed; a delete there comes
                    // back as a VideoPreviewDeleteEvent.
                    Intent intent = new Intent(getContext(), VideoPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt(PictureViewPagerActivity.CURRENT_POSITION, 1);
                    bundle.putBoolean("DELETE", true);
                    bundle.putSerializable(PictureViewPagerActivity.PICURLS_CONSTANT, (Serializable) uploadVideoList);
                    intent.putExtra(PictureViewPagerActivity.BUNDLE_CONSTANT, bundle);
                    startActivity(intent);
                }
            });
        } else {
            publishVideoPreview.setVisibility(View.VISIBLE);
        }

        uploadVideoList.add(file);
        publishVideoPreview.setMediaFile(file);
        File videoFile = new File(file.path);
        publishVideoPreview.setImageUri(Uri.fromFile(videoFile));
        // The thumbnail goes next to the video with ".jpg" appended, so "/dir/clip.mp4" gets
        // "/dir/clip.mp4.jpg". The path is set right away, while the file itself is written later
        // on the pool thread.
        file.thumbPath = new File(videoFile.getParentFile(), videoFile.getName() + ".jpg").getAbsolutePath();

        // Runs on the single pool thread; any failure is only printed, leaving no thumbnail file
        // at thumbPath.
        mTheadPool.execute(() -> {
            try {
                FileUtils.saveBitmap(FileUtils.createVideoThumbnail(file.path), file.thumbPath);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
        checkHasContent(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVoiceSelected(SelectedVoiceEvent event) {
        // A null voice file adds nothing but still refreshes the publish button state below.
        if (event.voiceFile != null) {
            // Each event appends; voiceContentCommit checks only the first entry but uploads the
            // whole list.
            uploadAudioList.add(event.voiceFile);
            linearLayoutBtn.setVisibility(View.GONE);
            linearLayoutVoice.setVisibility(View.GONE);
            if (voiceAnimView == null) {
                voiceAnimView = new VoiceAnimView(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = CommonUtils.dp2px(20);
                voiceAnimView.setLayoutParams(lp);
                mMediaContent.addView(voiceAnimView);
            } else {
                voiceAnimView.setVisibility(View.VISIBLE);
            }
            voiceAnimView.setVoiceMediaFile(event.voiceFile);
            voiceAnimView.setText((int) event.voiceFile.duration, 180);
            // A long press is the only way to remove the clip, through the popup in
            // showDeleteVoicePop.
            voiceAnimView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDeleteVoicePop(voiceAnimView);
                    return true;
                }
            });
        }
        checkHasContent(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPhotoPreviewDelete(PhotoPreviewDeleteEvent event) {
        MediaFile mediaFile = event.mediaFile;

        // Nothing is removed until the grid exists; the file is removed from the list by equals,
        // and the grid is redrawn from the shortened list.
        if (uploadPhotoList == null) {
            return;
        }
        if (nineGridView == null) {
            return;
        }
        uploadPhotoList.remove(mediaFile);
        nineGridView.setPhotoData(uploadPhotoList);

        // Once the last photo is gone the grid is hidden, which is what checkHasContent and
        // ksPublishContent treat as "no photos".
        if (uploadPhotoList.size() == 0) {
            nineGridView.setVisibility(View.GONE);
            switchView(true);
            checkHasContent(false);
        }
    }

    /**
     * Same handling for a delete made in the video preview screen; unlike the inline delete
     * button, it does not clear the list of the first selection event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVideoPreviewDelete(VideoPreviewDeleteEvent event) {
        MediaFile mediaFile = event.mediaFile;
        if (uploadVideoList == null) {
            return;
        }
        if (publishVideoPreview == null) {
            return;
        }

        uploadVideoList.remove(mediaFile);
        if (uploadVideoList.size() == 0) {
            publishVideoPreview.setVisibility(View.GONE);
            switchView(true);
            checkHasContent(false);
        }
    }

    @Override
    protected String getTitleName() {
        // Building the title also sets the hint and the homework panel, so the views from initView
        // have to be bound before the base class asks for the title.
        return handleByMethod();
    }

    @NonNull
    private String handleByMethod() {
        // A null method gives an empty title and leaves the views untouched; an unknown method
        // string does the same through the final return.
        if (mStrMethod == null) {
            return "";
        } else if (mStrMethod.equals("punch_the_clock")) {
            llayoutWork.setVisibility(View.GONE);
            mEtContent.setHint(getResources().getString(R.string.string_publish_punch_hint));
            return "打卡";
        } else if (mStrMethod.equals("commit_work")) {
            mEtContent.setHint(getResources().getString(R.string.string_publish_work_hint));
            llayoutWork.setVisibility(View.VISIBLE);
            return "写作业";
        } else if (mStrMethod.equals("discuss")) {
            llayoutWork.setVisibility(View.GONE);
            mEtContent.setHint(getResources().getString(R.string.string_publish_discuss_hint));
            return "班群讨论";
        } else if (mStrMethod.equals("comment")) {
            llayoutWork.setVisibility(View.GONE);
            mEtContent.setHint(getResources().getString(R.string.string_publish_comment_hint));
            return "留言";
        } else if (mStrMethod.equals("ask_question")) {
            // Asking a question hides the audio and video entries, leaving text and photos as the
            // only inputs.
            llayoutWork.setVisibility(View.GONE);
            mEtContent.setHint(getResources().getString(R.string.string_publish_ask_question_hint));
            rlAudio.setVisibility(View.GONE);
            rlVideo.setVisibility(View.GONE);
            return "向老师提问";
        }
        return "";
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        rlPhoto = (RelativeLayout) findViewById(R.id.rlPhoto);
        rlAudio = (RelativeLayout) findViewById(R.id.rlAudio);
        rlVideo = (RelativeLayout) findViewById(R.id.rlVideo);
        tvPublish = (TextView) findViewById(R.id.bar_right);
        // The publish button starts disabled and grey; only checkHasContent turns it on.
        tvPublish.setEnabled(false);
        tvPublish.setTextColor(ContextCompat.getColor(getContext(), R.color.color_cacaca));
        mEtContent = (EditTextWidthClipboard) findViewById(R.id.et_content);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvWorkContent = (TextView) findViewById(R.id.tv_teachercomment);
        linearLayoutBtn = (LinearLayout) findViewById(R.id.linearLayout_btncontrol);
        mMediaContent = (LinearLayout) findViewById(R.id.linearlayout_content);
        voiceInputView = (VoiceInputView) findViewById(R.id.voiceInputView);
        // The recorder is told the signed-in user's id.
        voiceInputView.setUserId(LoginController.getMasterUserId());
        linearLayoutVoice = (LinearLayout) findViewById(R.id.linearLayout_voice);
        llayoutWork = (LinearLayout) findViewById(R.id.linear_comment_group);
        rlPhoto.setOnClickListener(this);
        rlAudio.setOnClickListener(this);
        rlVideo.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvPublish.setOnClickListener(this);
        voiceInputView.setKSAudioRecordCallBack(this);
        mFastClickChecker = new FastClickChecker();
        // Registers the publish button with the checker so onClick can drop a fast repeated tap.
        mFastClickChecker.setView(new int[]{R.id.bar_right});
        // Every text change refreshes the publish button state.
        mEtContent.setOnTextChangeListener(new EditTextWidthClipboard.OnTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkHasContent(false);
            }
        });
        // Tapping the text box logs a "text" edit event for the camp or, failing that, the course.
        mEtContent.setOnClickListener(v->{
            if(campCommentItemData!=null) {
                AnalysisBehaviorPointRecoder.publish_message_edit_punch(campCommentItemData.productId,campCommentItemData.campId,"text");
            }else {
                AnalysisBehaviorPointRecoder.publishMsgEditpunch(courseCommentItemData,"text");
            }
        });
        // Runs last, after every listener is set, because it may open the keyboard, the picker
        // sheet or the recorder straight away.
        showWithCommentType(mGuideType);
        switchViewByMethod(mStrMethod);
    }

    public void openCamera() {
        try {
            // Request code 1 is the one onActivityResult waits for; any failure to build the
            // camera intent is only printed and the user sees nothing.
            startActivityForResult(imageCaptureManager.dispatchTakePictureIntent(), 1);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_publish_layout;
    }


    @Override
    public void onClick(View v) {
        // While the recorder is recording, every click on this page is ignored, including cancel
        // and publish.
        if (voiceInputView.isRecording()) return;

        super.onClick(v);
        if (v.getId() == R.id.rlPhoto) {
            if(campCommentItemData!=null) {
                AnalysisBehaviorPointRecoder.publish_message_edit_punch(campCommentItemData.productId,campCommentItemData.campId,"pic");
            }else {
                AnalysisBehaviorPointRecoder.publishMsgEditpunch(courseCommentItemData,"pic");
            }
            picSelectSheet(CaptureView.CaptureMode.PHOTO);
        } else if (v.getId() == R.id.rlAudio) {
            if(campCommentItemData!=null) {
                AnalysisBehaviorPointRecoder.publish_message_edit_punch(campCommentItemData.productId,campCommentItemData.campId,"audio");
            }else {
                AnalysisBehaviorPointRecoder.publishMsgEditpunch(courseCommentItemData,"audio");
            }
            audioPermissionCheck();
        } else if (v.getId() == R.id.rlVideo) {
            if(campCommentItemData!=null) {
                AnalysisBehaviorPointRecoder.publish_message_edit_punch(campCommentItemData.productId,campCommentItemData.campId,"video");
            }else {
                AnalysisBehaviorPointRecoder.publishMsgEditpunch(courseCommentItemData,"video");
            }
            picSelectSheet(CaptureView.CaptureMode.VIDEO);
        } else if (v.getId() == R.id.bar_right) {
            // A fast second tap on publish is dropped here, so one post is not sent twice.
            if (mFastClickChecker.isFastClick(R.id.bar_right)) {
                return;
            }
            ksPublishContent();
        } else if (v.getId() == R.id.tv_cancel) {
            // Cancel closes right away only when nothing is composed; otherwise
            // checkHasContent(true) shows the exit-confirm dialog and the page stays.
            if (!checkHasContent(true)) {
                finish();
            }
        }
    }

    private void audioPermissionCheck() {
        //如果用户不授权，无法使用点击事件rlAudio
        requestPermission(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                linearLayoutVoice.setVisibility(View.VISIBLE);
                voiceInputView.setVisibility(View.VISIBLE);
            }
        }, null, null, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * true brings back the add buttons and voice row, false hides them; the recorder view itself
     * is hidden in both cases.
     */
    private void switchView(boolean flag) {
        if (flag) {
            linearLayoutBtn.setVisibility(View.VISIBLE);
            linearLayoutVoice.setVisibility(View.VISIBLE);
        } else {
            linearLayoutBtn.setVisibility(View.GONE);
            linearLayoutVoice.setVisibility(View.GONE);
        }
        voiceInputView.setVisibility(View.GONE);
    }

    private void showDeleteVoicePop(VoiceAnimView voiceAnimView) {
        // Builds a new popup each time it is shown; confirming clears the whole audio list, hides
        // the clip view, brings back the add buttons and stops playback if a clip is playing.
        CustomPopWindow customPopWindow = new CustomPopWindow.PopupWindowBuilder(PublishActivity.this)
                .setView(R.layout.popwindow_layout_delete_voice)
                .create();
        View view = customPopWindow.getPopupWindow().getContentView();
        View relativeLayout = view.findViewById(R.id.rlLayout);
        relativeLayout.setOnClickListener(view2 -> {
            voiceAnimView.setVisibility(View.GONE);
            voiceAnimView.setVoiceMediaFile(null);
            customPopWindow.dissmiss();
            uploadAudioList.clear();
            checkHasContent(false);
            switchView(true);
            ToastUtil.showMessage("删除成功");
            if (ShortVoicePlayManager.isPlaying) {
                ShortVoicePlayManager.stopPlayVoice();
            }
        });
        int viewPos[] = new int[2];
        voiceAnimView.getLocationInWindow(viewPos);
        // Offsets place the popup above the clip: x is 20dp right, y is minus twice the view's
        // height minus 10dp. At a density of 3 with a 60px view, y = -120 - 30 = -150px.
        customPopWindow.showAsDropDown(voiceAnimView,
                0 + CommonUtils.dp2px(20),
                -voiceAnimView.getHeight() * 2 - CommonUtils.dp2px(10));
    }

    /**
     * Shows a three-button sheet: view1 captures (photo or recorded video), view2 picks from the
     * gallery and view3 cancels. The mode passed in decides the label and which permissions are
     * needed.
     */
    protected void picSelectSheet(CaptureView.CaptureMode captureMode) {
        voiceInputView.setVisibility(View.GONE);
        if (dialog == null) {
            ViewHolder holder = new ViewHolder(R.layout.bottom_menu_layout);
            dialog = DialogPlus.newDialog(this)
                    .setContentHolder(holder)
                    .setGravity(Gravity.BOTTOM)
                    .setOnDismissListener(null)
                    .setOnCancelListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();
        }
        if (captureMode == CaptureView.CaptureMode.PHOTO) {
            ((TextView) dialog.getHolderView().findViewById(R.id.view1)).setText("拍照");
        } else if (captureMode == CaptureView.CaptureMode.VIDEO) {
            ((TextView) dialog.getHolderView().findViewById(R.id.view1)).setText("录制");
        }
        // DialogPlus 按钮点击
        View claer = dialog.findViewById(R.id.view1);
        View showThree = dialog.findViewById(R.id.view2);
        View cancel = dialog.findViewById(R.id.view3);
        // Both action buttons are re-enabled on each opening and disabled on the first tap, so
        // repeated taps do nothing until the sheet is opened again.
        claer.setEnabled(true);
        showThree.setEnabled(true);

        View.OnClickListener onClickListener = v -> {
            if (v.getId() == R.id.view1) {
                claer.setEnabled(false);
                showThree.setEnabled(false);
                // A photo needs only CAMERA; a video needs CAMERA and RECORD_AUDIO, and the
                // request asks for both when either is missing.
                boolean hasCameraPermission = AndPermission.hasPermissions(PublishActivity.this,
                        Manifest.permission.CAMERA);
                if (captureMode == CaptureView.CaptureMode.PHOTO) {
                    if (hasCameraPermission) {
                        openCamera();
                    } else {
                        requestPermission(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                openCamera();
                            }
                        }, null, null, Manifest.permission.CAMERA);
                    }
                    // The sheet is dismissed right after the request is made, without waiting for
                    // the permission result.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else if (captureMode == CaptureView.CaptureMode.VIDEO) {
                    boolean hasVideoPermission = AndPermission.hasPermissions(PublishActivity.this,
                            Manifest.permission.RECORD_AUDIO) && hasCameraPermission;
                    if (hasVideoPermission) {
                        Intent intent = new Intent(getContext(), AdvancedCameraCaptureActivity.class);
                        intent.putExtra("method", CaptureView.CaptureMode.VIDEO.ordinal());
                        startActivity(intent);
                    } else {
                        requestPermission(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Intent intent = new Intent(getContext(), AdvancedCameraCaptureActivity.class);
                                intent.putExtra("method", CaptureView.CaptureMode.VIDEO.ordinal());
                                startActivity(intent);
                            }
                        }, null, null, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            } else if (v.getId() == R.id.view2) {
                claer.setEnabled(false);
                showThree.setEnabled(false);
                if (captureMode == CaptureView.CaptureMode.PHOTO) {
                    if (mFastClickChecker != null && mFastClickChecker.isFastClick(v)) {
                        return;
                    }
                    // Asks only for what is left: with 4 photos held the picker allows 9 - 4 = 5
                    // more. Picked photos come back as a SelectedPhotoEvent.
                    PhotoPicker.builder()
                            .setPhotoCount(9 - uploadPhotoList.size())
                            .setShowCamera(true)
                            .setPreviewEnabled(true)
                            .setDeleteEnable(false)
                            .setMethod(0)
                            .start(PublishActivity.this);
                } else if (captureMode == CaptureView.CaptureMode.VIDEO) {
                    if (mFastClickChecker != null && mFastClickChecker.isFastClick(v)) {
                        return;
                    }
                    // Gallery video picking allows a single file and no camera shortcut.
                    PhotoPicker.builder()
                            .setPhotoCount(1)
                            .setShowCamera(false)
                            .setDeleteEnable(false)
                            .setPreviewEnabled(false)
                            .setMethod(1)
                            .start(PublishActivity.this);
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else if (v.getId() == R.id.view3) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };
        claer.setOnClickListener(onClickListener);
        showThree.setOnClickListener(onClickListener);
        cancel.setOnClickListener(onClickListener);

        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // The cancel analytics event is logged on every destroy, including after a successful
        // post.
        if(campCommentItemData!=null) {
            AnalysisBehaviorPointRecoder.publish_message_cancel(campCommentItemData.productId,campCommentItemData.campId);
        }else {
            AnalysisBehaviorPointRecoder.publishMsgCancel(courseCommentItemData);
        }
        super.onDestroy();
        if (mFastClickChecker != null) {
            mFastClickChecker.ksClearCheckView();
        }
        /*修复inputMethodManager内存泄漏问题*/
        CleanLeakUtils.fixInputMethodManagerLeak(this);
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            // Clearing the handler also drops a queued RESULT_JUMP_PAGE if the page is destroyed
            // within its 500 ms delay.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (voiceInputView != null) {
            // Detaches this activity from the recorder callbacks.
            voiceInputView.setKSAudioRecordCallBack(null);
        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden first so the exit dialog is not covered; if there is content the
        // dialog shows and back is consumed.
        hideSoftInput();
        if (checkHasContent(true)) {
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the camera shot from openCamera. The photo is added to the gallery and
        // sent to MediaFileConfirmActivity; it is not added to uploadPhotoList here, since this
        // page adds photos only when a SelectedPhotoEvent arrives.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                imageCaptureManager.galleryAddPic();
                String pathCamera = imageCaptureManager.getCurrentPhotoPath();
                Intent intent = new Intent(PublishActivity.this, MediaFileConfirmActivity.class);
                intent.putExtra("type", "photo");
                MediaFile mediaFile = new MediaFile();
                mediaFile.path = pathCamera;
                mediaFile.type = MediaFile.photo;
                intent.putExtra("data", mediaFile);
                startActivity(intent);
            }
        }
    }

    /**
     * The dialog and its listeners are built once; later calls create a ViewHolder that goes
     * unused and just show the existing dialog.
     */
    private void showCancelEditDialog() {

        ViewHolder holder = new ViewHolder(R.layout.layout_cancel_edit_hint);
        if (dialogExit == null) {
            dialogExit = DialogPlus.newDialog(this)
                    .setContentHolder(holder)
                    .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setGravity(Gravity.CENTER)
                    .setOnDismissListener(null)
                    .setContentBackgroundResource(R.drawable.radius_shape)
                    .setOnCancelListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();

            TextView title = (TextView) dialogExit.findViewById(R.id.tvTitle);
            title.setText("退出此次编辑?");

            TextView view1 = (TextView) dialogExit.findViewById(R.id.tvView1);
            view1.setOnClickListener(v2 -> dialogExit.dismiss());

            TextView view2 = (TextView) dialogExit.findViewById(R.id.tvView2);
            // Confirming exit stops background work through release() before finishing.
            view2.setOnClickListener(v -> {
                release();
                finish();
            });

        }
        hideSoftInput();
        dialogExit.show();
    }

    /**
     * Stops video compression, cancels OSS upload tasks and shuts down the pool. Afterwards
     * aliOssUploadHelper and mTheadPool are null, so the upload methods return early.
     */
    private void release() {
        VideoCompressManager.getInstance().unsubscribe();
        if (aliOssUploadHelper != null) {
            aliOssUploadHelper.cancelThread2Task();
            aliOssUploadHelper = null;
        }
        if (mTheadPool != null) {
            mTheadPool.shutdownNow();
            mTheadPool = null;
        }
        if (mCompressTask != null) {
            mCompressTask.cancel(true);
        }
    }

    /**
     * Content means a visible video, photo grid or voice clip, or any non-empty text; the text is
     * not trimmed, so spaces alone count. The method also sets the publish button's colour and
     * enabled state, and it only shows the exit dialog when showDialogHint is true and content
     * exists.
     */
    private boolean checkHasContent(boolean showDialogHint) {
        String content = mEtContent.getText().toString();
        if ((publishVideoPreview != null && publishVideoPreview.getVisibility() == View.VISIBLE)
                || (nineGridView != null && nineGridView.getVisibility() == View.VISIBLE)
                || (voiceAnimView != null && voiceAnimView.getVisibility() == View.VISIBLE)
                || (!TextUtils.isEmpty(content))) {
        } else {
            tvPublish.setTextColor(ContextCompat.getColor(getContext(), R.color.color_cacaca));
            tvPublish.setEnabled(false);
            return false;
        }
        if (showDialogHint) {
            showCancelEditDialog();
        }
        tvPublish.setTextColor(ContextCompat.getColor(getContext(), R.color.kaishugreen));
        tvPublish.setEnabled(true);
        return true;
    }

    /**
     * 发布内容
     */
    private void ksPublishContent() {
        // The network is checked before any compression or upload starts.
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            ToastUtil.showMessage(getResources().getString(R.string.string_network_error_hint));
            return;
        }
        try {
            String content = mEtContent.getText().toString().trim();
            // When trimmed text is over the limit, the toast reports the limit and the excess: at
            // a limit of N with N + 12 characters, it reports 12 too many.
            if (content.length() > mEtContent.getMaxTextLengthDefault()) {
                ToastUtil.showMessage(String.format(getResources().getString(R.string.max_string_length_hint),
                        mEtContent.getMaxTextLengthDefault(), content.length() - mEtContent.getMaxTextLengthDefault()));
                return;
            }
            boolean isTextEmpty = TextUtils.isEmpty(content);
            // Only one path runs, in this order of priority: video, then photos, then voice, then
            // text alone. The type codes sent are 1 for text only, 2/5 for voice, 3/6 for photos
            // and 4/7 for video, where the smaller number means the media was sent without text.
            if (publishVideoPreview != null && publishVideoPreview.getVisibility() == View.VISIBLE) {
                ksVideoContentCommit(isTextEmpty);

            } else if (nineGridView != null && nineGridView.getVisibility() == View.VISIBLE) {
                photoContentCommit(isTextEmpty);

            } else if (voiceInputView != null && voiceInputView.getVisibility() == View.VISIBLE && uploadAudioList.size() > 0) {
                voiceContentCommit(isTextEmpty);
            } else if (!isTextEmpty) {
                // Text-only posts skip uploading and go straight to comment with type 1 and no
                // files.
                showLoadingDialog("");
                comment(1, null);
            }

        } catch (Exception e) {
            // Any exception thrown while starting a send is turned into the generic publish error
            // toast.
            ToastUtil.showMessage(getResources().getString(R.string.string_publish_error_hint));
        }

    }

    private void ksVideoContentCommit(boolean isTextEmpty) {
        final MediaFile mediaFile = uploadVideoList.get(0);
        // A video already being uploaded is not sent again.
        if (mediaFile == null || mediaFile.uploading) {
            return;
        }
        int type = isTextEmpty ? 4 : 7;
        File videoFile = new File(mediaFile.getPath());
        if (!videoFile.exists()) {
            ToastUtil.showMessage("文件不存在!");
            return;
        }
        if (videoFile.length() <= 0) {
            ToastUtil.showMessage("文件错误!");
            return;
        }
        // One-element arrays let the upload listener callbacks write these flags.
        final boolean[] videoUpload = {false};
        final boolean[] videoThumbUpload = {false};
        showLoadingDialog(getResources().getString(R.string.string_publish_hint));
        LogUtil.d(TAG, String.valueOf(videoFile.length()));
        // When Config.getMinCompressValue says the file is small enough, the original file is
        // uploaded as it is, without compression.
        if (Config.getMinCompressValue(videoFile.length())) {
            mediaFile.uploadPath = mediaFile.path;
            videoUpload(videoUpload, videoThumbUpload, type);

        } else if (!mediaFile.compress || mediaFile.uploaded) {
            if (mediaFile.uploaded) {
                comment(type, uploadVideoList);
                return;
            }
            mediaFile.name = videoFile.getName();
            mStringBuilder.delete(0, mStringBuilder.length());
            // Each compression writes a new file named "compress" + the current millis + ".mp4" in
            // the upload save folder, which clearUploadCacheFile empties after a camp post
            // succeeds.
            mStringBuilder.append("compress").append(System.currentTimeMillis()).append(".mp4");
            mediaFile.uploadPath = new File(Config.getUploadSavePath(KaishuApplication.getContext()), mStringBuilder.toString()).getAbsolutePath();
            mCompressTask = VideoCompressManager.getInstance().compressVideo(KaishuApplication.getContext(), mediaFile, new VideoCompress.CompressListener() {
                @Override
                public void onSuccess() {
                    mediaFile.compress = true;
                    mediaFile.uploading = true;
                    videoUpload(videoUpload, videoThumbUpload, type);
                }

                @Override
                public void onFail() {
                    // A failed compression only hides the loading dialog; no toast is shown.
                    dismissLoadingDialog();
                }

                @Override
                public void onProgress(float percent) {
                    LogUtils.d(TAG, String.valueOf(percent));
                }

                @Override
                public void onStart() {

                }
            });
        } else {
            videoUpload(videoUpload, videoThumbUpload, type);
        }
    }

    private void photoContentCommit(boolean isTextEmpty) {
        // 3 means photos only and 6 means photos with text.
        final int type = isTextEmpty ? 3 : 6;
        showLoadingDialog(getResources().getString(R.string.string_publish_hint));
        // If every photo is already uploaded, as after an earlier attempt whose post failed, the
        // send goes straight to comment without compressing or uploading again.
        if (!ksDetermineImageUploaded()) {
            final AtomicInteger atomicInteger = new AtomicInteger();
            ImageCompressManager.getInstance().compressImage(getContext(), uploadPhotoList, new ImageCompressManager.ImageCompressCallBack() {
                @Override
                public void compressFinish() {
                    // getAndIncrement returns 0, 1, 2, … so with 3 photos the third compressFinish
                    // call sees 2 = 3 - 1 and starts the single upload.
                    if ((atomicInteger.getAndIncrement() == uploadPhotoList.size() - 1)) {
                        photoUpload(type);
                    }
                }

                @Override
                public void compressFailed() {
                    // A compression failure hides the loading dialog and shows the compress error
                    // toast through the handler.
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(IMAGE_COMPRESS_ERROR_HINT);
                    }
                    dismissLoadingDialog();
                }
            });
        } else {
            LogUtil.d(TAG, "所有图片已上传完成！");
            comment(type, uploadPhotoList);
        }
    }

    private void voiceContentCommit(boolean isTextEmpty) {
        if (aliOssUploadHelper == null) {
            return;
        }

        if (voiceAnimView != null) {
            voiceAnimView.stopAnim();
        }
        if (ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }
        // 2 means voice only and 5 means voice with text.
        int type = isTextEmpty ? 2 : 5;
        MediaFile mediaFile = uploadAudioList.get(0);
        File audioFile = new File(mediaFile.getPath());
        // Only the first clip's file is checked for existence before the upload.
        if (!audioFile.exists()) {
            ToastUtil.showMessage("文件不存在!");
            return;
        }
        showLoadingDialog(getResources().getString(R.string.string_publish_hint));
        // A clip that has already been uploaded is sent straight on; otherwise the whole audio
        // list is uploaded and the send follows on success.
        if (mediaFile != null && mediaFile.uploaded) {
            showLoadingDialog();
            comment(type, uploadAudioList);
        } else {
            aliOssUploadHelper.upload(uploadAudioList, MediaFile.audio, new AliOssUploadHelper.UploadListener() {

                @Override
                public void uploadSuccess(List<MediaFile> mediaFileList) {
                    comment(type, uploadAudioList);
                }

                @Override
                public void uploadFailed(List<MediaFile> mediaFileList) {

                    dismissLoadingDialog();
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(VOICE_UPLOAD_FAILED);
                    }
                }

                @Override
                public void uploadThumbSuccess(String path) {

                }
            });
        }

    }


    private boolean ksDetermineImageUploaded() {
        // The check runs on the pool thread, but future.get() blocks the caller until it finishes,
        // waiting behind any queued thumbnail write. The result is the AND of every uploaded flag,
        // so an empty list gives true, and any exception gives false, which leads to compressing
        // and uploading again.
        Future<Boolean> future = mTheadPool.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                boolean uploaded = true;
                for (MediaFile mediaFile : uploadPhotoList) {
                    uploaded &= mediaFile.uploaded;
                }
                return uploaded;
            }
        });
        boolean ksUpload = false;
        try {
            ksUpload = future.get();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ksUpload;
    }

    private void photoUpload(final int type) {
        // Returns without a message once release() has nulled the helper.
        if (aliOssUploadHelper == null) {
            return;
        }
        LogUtil.d(TAG, "图片上传！");
        // Uploads the whole photo list; success sends the post and failure hides the loading
        // dialog and shows the photo upload error toast.
        aliOssUploadHelper.upload(uploadPhotoList, MediaFile.photo, new AliOssUploadHelper.UploadListener() {
            @Override
            public void uploadSuccess(List<MediaFile> mediaFileList) {
                comment(type, uploadPhotoList);
            }


            @Override
            public void uploadFailed(List<MediaFile> mediaFileList) {
                dismissLoadingDialog();
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(PHOTO_UPLOAD_FAILED);
                }
            }

            @Override
            public void uploadThumbSuccess(String path) {

            }
        });
    }

    /**
     * Uploads the video list and records the result on the first file, so the next tap in
     * ksVideoContentCommit picks the right branch.
     */
    private void videoUpload(final boolean[] videoUpload, final boolean[] videoThumbUpload, final int type) {
        if (aliOssUploadHelper == null) {
            return;
        }
        aliOssUploadHelper.upload(uploadVideoList, MediaFile.video, new AliOssUploadHelper.UploadListener() {
            @Override
            public void uploadSuccess(List<MediaFile> mediaFileList) {
                LogUtil.d(TAG, "视频上传成功");
                videoUpload[0] = true;
                MediaFile mediaFile = mediaFileList.get(0);
                LogUtil.d(TAG, mediaFile.uploaduri);
                // After success the file counts as uploaded, so a retry after a failed post skips
                // compression and upload.
                mediaFile.compress = false;
                mediaFile.uploaded = true;
                mediaFile.uploading = false;
                if (videoUpload[0]) {
                    comment(type, uploadVideoList);
                }
            }

            @Override
            public void uploadFailed(List<MediaFile> mediaFileList) {
                LogUtil.d(TAG, "视频上传失败");
                dismissLoadingDialog();
                MediaFile mediaFile = mediaFileList.get(0);
                LogUtil.d(TAG, mediaFile.uploaduri);
                // After failure compress is set true and uploaded false, which sends the next tap
                // to the re-upload branch without compressing again.
                mediaFile.compress = true;
                mediaFile.uploaded = false;
                mediaFile.uploading = false;
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(VIDEO_UPLOAD_FAILED);
                }
            }

            @Override
            public void uploadThumbSuccess(String path) {
                LogUtil.d(TAG, "视频预览图上传成功");
            }
        });
    }

    /**
     * Builds a non-cancellable spinner on first use and reuses it; the label is set only for a
     * non-empty message, so a call with "" keeps the label of a spinner that is still shown.
     */
    public void showLoadingDialog(String msg) {
        try {
            if (hud == null) {
                hud = KProgressHUD.create(context)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(false);
            }
            if (!TextUtils.isEmpty(msg)) {
                hud.setLabel(msg);
            }
            hud.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private KProgressHUD hud;

    @Override
    public void dismissLoadingDialog() {
        // Nulls the spinner after dismissing so the next show builds a fresh one without the old
        // label.
        try {
            if (hud != null) {
                hud.dismiss();
                hud = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void comment(final int type, List<MediaFile> mediaFileList) {
        // "comment" goes to the course-comment request; every other method goes to the camp post
        // request.
        if (mStrMethod.equals("comment")) {
            commentCommit(type, mediaFileList);
        } else {
            otherCommit(type, mediaFileList);
        }
    }

    /**
     * 课程留言提交
     */
    private void commentCommit(int type, List<MediaFile> mediaFileList) {
        if (courseCommentItemData == null) {
            dismissLoadingDialog();
            return;
        }
        // The untrimmed text is sent, so leading and trailing spaces are kept in the post.
        String content = mEtContent.getText().toString();
        // The story id comes from storyInfo, which has to be present on the course data.
        final int storyid = courseCommentItemData.storyInfo.getStoryid();
        AnalysisBehaviorPointRecoder.publishMsg(courseCommentItemData);
        if (mPresenter != null) {
            mPresenter.ksCommitCourseCommentRequest(this, storyid, type, content, mediaFileList);
        }
    }

    /**
     * 其他评论逻辑
     */
    private void otherCommit(final int patientcommenttype, List<MediaFile> map) {
        // Without camp data nothing is sent and the loading dialog is hidden.
        if (campCommentItemData == null) {
            dismissLoadingDialog();
            return;
        }

        // The network is checked again here because this point can be reached only after
        // compression and upload finish.
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            ToastUtil.showMessage(getResources().getString(R.string.string_network_error_hint));
            dismissLoadingDialog();
            return;
        }
        String content = mEtContent.getText().toString();
        AnalysisBehaviorPointRecoder.publish_message_publish(campCommentItemData.productId,campCommentItemData.campId);
        if (mPresenter != null) {
            // contentType was set in switchViewByMethod from the method; patientcommenttype is the
            // 1–7 type code chosen in ksPublishContent and its helpers.
            mPresenter.requestAddPublishResult(this,mGuideType,campCommentItemData.commentId,campCommentItemData.campId, campCommentItemData.contentId, campCommentItemData.stageId,
                    campCommentItemData.contentType, patientcommenttype, content, campCommentItemData.contentName, map);
        }
    }

    /**
     * Deletes the upload save folder's contents on a new thread; it runs only after a successful
     * camp post, not after a course comment.
     */
    private void clearUploadCacheFile() {
        Observable.just(new File(Config.getUploadSavePath(getApplicationContext())))
                .observeOn(Schedulers.newThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        FileUtils.delteFiles(file);
                    }
                });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets Handler.handleMessage run after this callback as well.
        switch (msg.what) {
            case PHOTO_UPLOAD_FAILED:
                ToastUtil.showMessage(getResources().getString(R.string.string_photo_upload_failed_hint));
                break;
            case VOICE_UPLOAD_FAILED:
                ToastUtil.showMessage(getResources().getString(R.string.string_voice_upload_failed_hint));
                break;
            case VIDEO_UPLOAD_FAILED:
                ToastUtil.showMessage(getResources().getString(R.string.string_video_upload_failed_hint));
                break;

            case ERROR_FINISH_HINT:
                ToastUtil.showMessage(getResources().getString(R.string.string_publish_error_hint));
                break;

            // After a post from the comment list, a jump back to the list is queued 500 ms ahead,
            // and the page closes once it has jumped.
            case PUBLISH_FINISH_HINT:
                // Only the course comment list is opened by RESULT_JUMP_PAGE, and only when course
                // data is present; the page finishes in both cases.
                if ("result_page_comment_list".equals(mResultPage)){
                    mHandler.sendEmptyMessageDelayed(RESULT_JUMP_PAGE,500);
                } else {
                    finish();
                }
                break;

            case IMAGE_COMPRESS_ERROR_HINT:
                ToastUtil.showMessage(getResources().getString(R.string.string_image_compress_error_hint));
                break;

            case VIDEO_COMPRESS_ERROR_HINT:
                ToastUtil.showMessage(getResources().getString(R.string.string_video_compress_error_hint));
                break;
            case RESULT_JUMP_PAGE:
                if (courseCommentItemData != null) {
                    StoryBean storyInfo = courseCommentItemData.storyInfo;
                    // The story passed to the list is marked as bought before opening it.
                    storyInfo.setAlreadybuy(1);
                    CommentListMutiTypeActivity.startActivity(this, 2, storyInfo);
                }
                finish();
                break;
        }
        return false;
    }

    private void showSoftInput(){
        // Focus is taken now and the forced keyboard is shown 500 ms later from a task posted to
        // the edit text.
        mEtContent.requestFocus();
        mEtContent.postDelayed(()-> inputMethodManager.showSoftInput(mEtContent, InputMethodManager.SHOW_FORCED),500);
    }

    private void hideSoftInput(){
        // Skipped while the edit text has no window token, since hiding needs one.
        if(mEtContent.getWindowToken()!=null) {
            inputMethodManager.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
        }
    }

    private void showWithCommentType(int guideType) {
        // 0 and 4 open the keyboard, 1 the photo sheet, 2 the voice recorder once permission is
        // granted and 3 the video sheet; any other value, including -1, opens nothing.
        switch (guideType){
            case 0:
            case 4:
                showSoftInput();
                break;
            case 1:
                picSelectSheet(CaptureView.CaptureMode.PHOTO);
                break;
            case 2:
                audioPermissionCheck();
                break;
            case 3:
                picSelectSheet(CaptureView.CaptureMode.VIDEO);
                break;
            default:
                break;
        }
    }

    private void switchViewByMethod(String mStrMethod) {
        // Without a method or camp data only the course "show" event is logged, and no contentType
        // is set.
        if(mStrMethod==null||campCommentItemData==null){
            AnalysisBehaviorPointRecoder.publishMsgShow(courseCommentItemData);
            return;
        }
        // Sets the camp contentType sent with the post and copied into CommitSuccessEvent: discuss
        // 1, check-in 2, homework 3; other methods leave the incoming value.
        if (mStrMethod.equals("discuss")) {
            campCommentItemData.contentType = 1;
        } else if (mStrMethod.equals("commit_work")) {
            llayoutWork.setVisibility(View.VISIBLE);
            campCommentItemData.contentType = 3;
            // Homework also shows the task text when the camp data carries one.
            if (campCommentItemData.taskContent != null) {
                tvWorkContent.setText(campCommentItemData.taskContent);
            }
        } else if (mStrMethod.equals("punch_the_clock")) {
            campCommentItemData.contentType = 2;
        }
        if(campCommentItemData!=null) {
            AnalysisBehaviorPointRecoder.publish_message_show(campCommentItemData.productId,campCommentItemData.campId);
        }
    }

    @Override
    public void ksStartRecordAudio() {
        // Text editing is locked while recording and unlocked in ksStopRecordAudio, matching
        // onClick, which ignores taps during recording.
        if (mEtContent != null) {
            mEtContent.setEnabled(false);
        }
    }

    @Override
    public void ksStopRecordAudio() {
        if (mEtContent != null) {
            mEtContent.setEnabled(true);
        }
    }

    @Override
    public void onKsCommitCourseCommentRequestFail() {
        // The error toast goes through the handler, which onDestroy may already have nulled.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(ERROR_FINISH_HINT);
        }
        dismissLoadingDialog();
    }

    @Override
    public void onKsCommitCourseCommentRequestFailSuccess(CommentAddBean commentAddBean) {
        // A null bean is treated as a failure; a real one is posted as a CommentCommitSuccessEvent
        // on the BusProvider bus, separate from the EventBus default bus used for selections, and
        // the page then finishes or jumps.
        dismissLoadingDialog();
        if (commentAddBean != null) {
            CommentCommitSuccessEvent kCommentCommitSuccessEvent = new CommentCommitSuccessEvent(commentAddBean.getStorycomment());
            BusProvider.getInstance().post(kCommentCommitSuccessEvent);
            if (mHandler != null) {
                mHandler.sendEmptyMessage(PUBLISH_FINISH_HINT);
            }
        } else {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(ERROR_FINISH_HINT);
            }
        }
    }

    @Override
    public void requestAddPublishResultSuccess(CampCommentItemData itemData) {
        // On a non-null result the upload cache is cleared and a CommitSuccessEvent carrying the
        // method, contentType, jumpRecord flag and the item as JSON is posted before the finish
        // message.
        dismissLoadingDialog();
        if (itemData != null) {
            clearUploadCacheFile();
            CommitSuccessEvent successEvent = new CommitSuccessEvent();
            successEvent.jumpToRecord = mJumpRecord;
            successEvent.contentType = campCommentItemData.contentType;
            successEvent.method = mStrMethod;
            successEvent.responseStr = JSON.toJSONString(itemData);
            BusProvider.getInstance().post(successEvent);
            if (mHandler != null) {
                mHandler.sendEmptyMessage(PUBLISH_FINISH_HINT);
            }
        } else {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(ERROR_FINISH_HINT);
            }
        }
    }

    @Override
    public String getCurBigDataPageCodeName() {
        // Page code reported to the analytics layer for this screen.
        return "publish_msg";
    }

    @Override
    protected boolean isFragmentContainer() {
        // This activity hosts no fragment container.
        return false;
    }


    @Override
    protected String getUmPageName() {
        // Name returned by getUmPageName for this page.
        return "发布";
    }
}
