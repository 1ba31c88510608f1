/*
 * Shows the screen that follows a composed reading recording. It plays the composed file back,
 * shows a score worked out from which lyric segments were lit, lets the user edit the performer
 * names and avatars, and saves the work. The recording's context comes from static state on
 * RecordBeginActivity, intent extras and PrefStore values, all read in initView before any
 * listener can fire. Saving runs doUpload, which pushes the compose file to Alibaba OSS and keeps
 * the resulting URL, and then doSave, which posts the record to the server and opens the work's
 * detail page on success. The bUploading flag is shared across those steps, and every path that
 * ends a save attempt clears it so the user can retry.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.bandu.WorksItemData;
import com.ks.kaishustory.event.ModifyIconAndName;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.service.impl.HomeBanDuServiceImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.recordservice.RecordPlayServiceUtil;
import com.ks.kaishustory.utils.AliOssUploadHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.LyricsParserUtil;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.ks.kaishustory.pages.simple.WorksRecorderEditActivity;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Registered as the playback callback, so player progress and status changes drive the progress
 * bar, time labels and play button while the composed file plays.
 */
public class RecordUploadActivity extends KSAbstractActivity implements com.ksjgs.app.libmedia.audio.Callback {

    public static final String EXTRA_DATA_RECORD_TYPE = "EXTRA_DATA_RECORD_TYPE"; // 录音类型

    /**
     * Used both by the header tap and by the performer prompt dialog, so edits from either route
     * come back through onActivityResult.
     */
    private final int REQUEST_CODE_EDIT_USER = 121;
    private SimpleDraweeView seedIcon;
    private TextView tvBegintime;
    private TextView tvEndtime;
    private TextView tvShititle;
    private ImageView ivPlayOrPause;
    private ImageView ivRecordAgain;
    private ImageView ivSave;
    private TickerView myScore;
    private LinearLayout editLayout;
    private SimpleDraweeView sv_usericon; // 头像
    private TextView tv_nickname;
    private CheckBox checkboxrecording;
    private SimpleDraweeView sv_usericon_second;
    private TextView tv_nickname_second;
    private String secondHeadPortraitPath;//第二个人的头像
    private String secondNick;//第二个人的昵称；
    /**
     * Filled from the edit screen's result; when non-empty they replace the master nickname and
     * avatar that doSave sends.
     */
    private String editNickName;
    private String editHeadUrl;
    private ProgressBar waveview;
    private SimpleDraweeView sv_heart;
    private View view_arrow_right;//右边箭头；修改作品属性小朋友；
    private SimpleDraweeView simple_yindao;

    /**
     * Passed unchanged as the first argument of banduRecord; it defaults to 1 when the extra is
     * absent.
     */
    private int recordType;//录音的类型；
    private String worksUrl = null;//作品地址
    /**
     * Comes from the "time" extra; when that is 0, onProgress fills it from the player, and doSave
     * sends it in whole seconds.
     */
    private int hechengTime = 0;//合成的时长，单位：毫秒
    /**
     * Tracks the play button icon; taps toggle it, and the player resets it to false when it
     * reports status 1 or 2.
     */
    private boolean bPlaying = false;
    private DialogPlus dealWithDialog;
    private DialogPlus yindaoDialog;

    /**
     * Blocks overlapping saves; doUpload sets it, and each upload failure, save failure or server
     * reply clears it.
     */
    private boolean bUploading = false;

    /**
     * Remote URL of the uploaded compose file, kept after a successful upload so a later attempt
     * skips the upload and goes straight to doSave.
     */
    private String osaZuopinUrl = null;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recordupload;
    }

    @Override
    protected String getUmPageName() {
        return "录制开始界面";
    }

    /**
     * Both are read from PrefStore in initView, and a negative value for either closes the screen;
     * per the branches below, voiceType 3 is a duet and 1 a monologue.
     */
    private int voiceType;
    private int mBanduId;

    @Override
    protected String getTitleName() {
        // Falls back to an empty title when there is no static bandu or it has no name.
        if (RecordBeginActivity.getStaticBandu() == null) return "";
        String titleString = RecordBeginActivity.getStaticBandu().getName();
        if (TextUtils.isEmpty(titleString)) {
            return "";
        }
        return titleString;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    /**
     * Lyric segments from the "hepaiPoints" extra; each holds its speaker and whether it was lit,
     * and freshScore reads only these.
     */
    private ArrayList<LyricsParserUtil.WordTimePoints> pointses;

    @Override
    public String getCurBigDataPageCodeName() {
        return "recording-read-save";
    }

    /**
     * Turns the lit segments into a score from 0 to about 5000 and a ranking percent, stores both
     * on the static bandu, and shows them one second later.
     */
    private void freshScore() {
        int allCount = 0;
        int allSelect = 0;
        // With no segments, the score stays at the "0" that initView put in the ticker.
        if (pointses == null || pointses.size() <= 0) {
            return;
        }

        // 过滤主讲人的片段
        ArrayList<LyricsParserUtil.WordTimePoints> temPointses = new ArrayList<>();
        for (int i = 0; i < pointses.size(); i++) {
            LyricsParserUtil.WordTimePoints pointer = pointses.get(i);
            // Segments spoken by "故事爸爸" are left out, so allCount counts only the user's segments.
            // If every segment has that speaker, allCount is 0, the division below throws
            // ArithmeticException, initView catches it, and the score stays at "0".
            if (!"故事爸爸".equals(pointer.who)) {
                allCount++;
                if (pointer.bselect) {
                    allSelect++;
                }
                temPointses.add(pointer);
            }
        }

        //计算连续点亮片段最多的情况
        int localCount = 0;
        int maxCount = 0;
        // Finds the longest run of lit segments; for example, lit flags T,T,F,T,T,T give maxCount
        // 3.
        for (int i = 0; i < temPointses.size(); i++) {

            if (temPointses.get(i).bselect) {
                localCount++;
            } else {
                localCount = 0;
            }
            if (localCount > maxCount) {
                maxCount = localCount;
            }
        }

        // Integer division truncates. For example, 15 of 20 lit gives 75, and a longest run of 10
        // gives fromCount 50.
        int allselectPercent = allSelect * 100 / allCount;//全部点亮百分比
        int fromCount = maxCount * 100 / allCount;//最多的连续的百分比

        int localScore = 0;

        // At 0 percent localScore stays 0 and the ranking is 0.
        if (allselectPercent == 0) {
            //这里暂时不处理
        } else if (allselectPercent <= 10) {
            // Example: 2 of 20 lit (10 percent) gives allScore3 = 500 and allScore4 = 251, so the
            // score is 251 plus a random number from 0 to 248, that is 251..499.
            int allScore3 = allSelect * 5000 / allCount;
            int allScore4 = (allSelect - 1) * 5000 / allCount + 1;
            // Each branch uses the same pattern: start at one bound and step toward the other by
            // the sign of their difference times a random number below its size. The score
            // therefore falls between the two bounds, with one end excluded.
            localScore = allScore4 + (allScore3 - allScore4) / Math.abs(allScore3 - allScore4) * new Random().nextInt(Math.abs(allScore3 - allScore4));
        } else if (allselectPercent <= 30) {
            // Example at 20 percent: allScoreFinal = 145*10/2+501 = 1226 and allScoreFinal2 =
            // 150*11/2+500 = 1325, so the score is 1325 minus 0..98, that is 1227..1325.
            int allScoreFinal = (allselectPercent + 9) * 5 * (allselectPercent - 10) / 2 + 501;
            int allScoreFinal2 = (allselectPercent + 10) * 5 * (allselectPercent - 9) / 2 + 500;
            localScore = allScoreFinal2 + (allScoreFinal - allScoreFinal2) / Math.abs(allScoreFinal - allScoreFinal2) * new Random().nextInt(Math.abs(allScoreFinal - allScoreFinal2));
        } else if (allselectPercent <= 50) {
            // Example at 40 percent: 3100 and 3051, so the score is 3100 minus 0..48, that is
            // 3052..3100.
            int allScoreFinal = 2500 + (allselectPercent - 30) * 50 + 100;
            int allScoreFinal2 = 2500 + (allselectPercent - 31) * 50 + 100 + 1;
            localScore = allScoreFinal + (allScoreFinal2 - allScoreFinal) / Math.abs(allScoreFinal2 - allScoreFinal) * new Random().nextInt(Math.abs(allScoreFinal2 - allScoreFinal));
        } else if (allselectPercent <= 80) {
            // From here the longest run also counts. Example: 75 percent with fromCount 50 gives
            // 3975 and 3971, so the score is 3972..3975.
            int allScoreFinal = 3500 + (allselectPercent - 50 + fromCount) * 5 + 100;
            int allScoreFinal2 = 3500 + (allselectPercent - 51 + fromCount) * 5 + 100 + 1;
            localScore = allScoreFinal + (allScoreFinal2 - allScoreFinal) / Math.abs(allScoreFinal2 - allScoreFinal) * new Random().nextInt(Math.abs(allScoreFinal2 - allScoreFinal));
        } else if (allselectPercent <= 100) {
            // Example: 90 percent with fromCount 90 gives 4900 and 4889, so the score is
            // 4890..4900.
            int allScoreFinal = 4000 + (allselectPercent - 80) * 2 + 150 + fromCount * 8 + 10;
            int allScoreFinal2 = 4000 + (allselectPercent - 81) * 2 + 150 + fromCount * 8 + 1;
            localScore = allScoreFinal + (allScoreFinal2 - allScoreFinal) / Math.abs(allScoreFinal2 - allScoreFinal) * new Random().nextInt(Math.abs(allScoreFinal2 - allScoreFinal));
        }

        // The ranking is the score divided by 50; for example, 3975 gives 79, shown as beating 79%
        // of children.
        int percentLocal = localScore / 50;

        // doUpload reads these back from the static bandu when it calls doSave.
        RecordBeginActivity.getStaticBandu().setScore(localScore);
        RecordBeginActivity.getStaticBandu().setRanking(percentLocal);
        final int localScoreFinal = localScore;

        // Delayed one second so the ticker visibly rolls from "0" to the final value.
        myScore.postDelayed(() -> {
            if (myScore != null && tvShititle != null) {
                myScore.setText(localScoreFinal + "");
                tvShititle.setText(String.format("超过全国%d%%的小朋友", percentLocal));
            }
        }, 1000l);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Every later step reads the static bandu, so without it the screen closes at once.
        if (RecordBeginActivity.getStaticBandu() == null) {
            finish();
            return;
        }
        // Defaults to 1 when the caller gave no record type.
        recordType = getIntent().getIntExtra(EXTRA_DATA_RECORD_TYPE, 1);

        if (getIntent().getSerializableExtra("hepaiPoints") != null) {
            pointses = (ArrayList<LyricsParserUtil.WordTimePoints>) getIntent().getSerializableExtra("hepaiPoints");
        }
        if (RecordBeginActivity.getStaticBandu() == null) {
            finish();
            return;
        }
        worksUrl = getIntent().getStringExtra("url");
        hechengTime = getIntent().getIntExtra("time", 0);

        voiceType = PrefStore.getInstance().getCurrentRecordVoiceType();
        LogUtil.w("RecordUploadActivity ---- get voiceType=" + voiceType);
        mBanduId = PrefStore.getInstance().getCurrentRecordBanduId();
        // A negative id or voice type means no current recording context, so the screen closes.
        if (voiceType < 0 || mBanduId < 0) {
            finish();
            return;
        }

        //是否是企业版本
        isCompanySafe = (boolean) SPUtils.get("key_is_company_safety", false);
        // isCompanySafe must be set before initViews, because initViews decides from it whether
        // the header edit listener is attached.
        initViews();

        JSONObject jsonObjectPoint = new JSONObject();
        jsonObjectPoint.put("bandu-id", mBanduId);
        jsonObjectPoint.put("voice-type", voiceType);
        AnalysisBehaviorPointRecoder.recording_read_save_rec_save_show(jsonObjectPoint.toString());

        if (isCompanySafe) {
            view_arrow_right.setVisibility(View.GONE);
        } else {
            view_arrow_right.setVisibility(View.VISIBLE);
        }
        // When the extra was 0, onProgress sets this label again once the player reports a
        // duration.
        tvEndtime.setText(CommonBaseUtils.longToTime(hechengTime, "mm:ss"));

        {
            // Sets up the two-avatar duet layout first; the monologue branch then hides the second
            // avatar and heart and shows the first nickname.
            sv_usericon.setVisibility(View.VISIBLE);
            sv_usericon_second.setVisibility(View.VISIBLE);
            sv_heart.setVisibility(View.VISIBLE);
            tv_nickname.setVisibility(View.GONE);
            tv_nickname_second.setVisibility(View.GONE);
            if (RecordBeginActivity.getStaticMaster() != null && !TextUtils.isEmpty(RecordBeginActivity.getStaticMaster().getHeadimgurl())) {//先取录制时本人的头像
                sv_usericon.setImageURI(RecordBeginActivity.getStaticMaster().getHeadimgurl());
                tv_nickname.setText(RecordBeginActivity.getStaticMaster().getNickname());
            } else if (LoginController.isLogined()) {
                sv_usericon.setImageURI(LoginController.getMasterUser().getHeadimgurl());
                tv_nickname.setText(LoginController.getMasterUser().getNickname());
            }
            if (voiceType == 3) {//合拍

                // Both branches do the same thing: take the second performer's avatar and nickname
                // from PrefStore, and fall back to a default drawable chosen by the company flag.
                if (RecordBeginActivity.getStaticMaster() != null) {
                    if (!StringUtils.isEmpty(PrefStore.getInstance().getSecondHeadPortrait())) {
                        secondHeadPortraitPath = PrefStore.getInstance().getSecondHeadPortrait();
                        sv_usericon_second.setImageURI(secondHeadPortraitPath);
                    } else {
                        if (isCompanySafe) {
                            FrescoUtils.bindFrescoFromResource(sv_usericon_second, R.drawable.icon_upload_default_head_portrait);
                        } else {
                            FrescoUtils.bindFrescoFromResource(sv_usericon_second, R.drawable.img_default_head);
                        }
                    }
                    if (!StringUtils.isEmpty(PrefStore.getInstance().getSecondNickName())) {
                        secondNick = PrefStore.getInstance().getSecondNickName();
                        tv_nickname_second.setText(secondNick);
                    }
                } else if (LoginController.isLogined()) {
                    if (!StringUtils.isEmpty(PrefStore.getInstance().getSecondHeadPortrait())) {
                        secondHeadPortraitPath = PrefStore.getInstance().getSecondHeadPortrait();
                        sv_usericon_second.setImageURI(secondHeadPortraitPath);
                    } else {
                        if (isCompanySafe) {
                            FrescoUtils.bindFrescoFromResource(sv_usericon_second, R.drawable.icon_upload_default_head_portrait);
                        } else {
                            FrescoUtils.bindFrescoFromResource(sv_usericon_second, R.drawable.img_default_head);
                        }
                    }
                    if (!StringUtils.isEmpty(PrefStore.getInstance().getSecondNickName())) {
                        secondNick = PrefStore.getInstance().getSecondNickName();
                        tv_nickname_second.setText(secondNick);
                    }
                }
            } else if (voiceType == 1) {//独白
                sv_usericon_second.setVisibility(View.GONE);
                tv_nickname_second.setVisibility(View.GONE);
                sv_heart.setVisibility(View.GONE);
                tv_nickname.setVisibility(View.VISIBLE);
            } else {
                sv_usericon_second.setImageURI(Uri.parse("res://com.ks.kaishustory/" + R.drawable.icon_upload_default_head_portrait));
            }
        }

        // The ticker needs a digit list before setText so the delayed score can animate from "0".
        myScore.setCharacterList(TickerUtils.getDefaultNumberList());
        myScore.setText("0");

        // Any exception thrown while scoring, such as a zero divisor, is swallowed, and the screen
        // stays usable with a score of "0".
        try {
            freshScore();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(RecordBeginActivity.getStaticBandu().getIconurl())) {
            seedIcon.setImageURI(RecordBeginActivity.getStaticBandu().getIconurl());
        }

        // Playback starts by itself after 400 ms through performClick, so it runs the same
        // listener, including the analytics call and the bPlaying toggle.
        ivPlayOrPause.postDelayed(() -> {
            ivPlayOrPause.performClick();
        }, 400);
    }

    /**
     * Shows a full-screen guide image. The dialog is built once and reused until the image is
     * tapped; the tap dismisses it and clears both references, so the next call builds it again.
     * It cannot be cancelled, so the image tap is the only way to close it.
     */
    protected void editNameIconDailog() {
        ViewHolder holderLocal = new ViewHolder(R.layout.dialog_record_yindao);
        if (yindaoDialog == null) {
            yindaoDialog = DialogPlus.newDialog(getContext())
                    .setContentHolder(holderLocal)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setMargin(0, 0, 0, 0)
                    .setBackgroundColorResId(R.color.transparent)
                    .setGravity(Gravity.CENTER)
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                        }
                    })
                    .setOnCancelListener(null)
                    .setOnClickListener(null)
                    .setExpanded(false)
                    .setCancelable(false)
                    .create();
        }
        // The holder created above is used only when the dialog is first built; later calls look
        // the image up in the existing dialog.
        simple_yindao = (SimpleDraweeView) yindaoDialog.findViewById(R.id.simple_yindao);
        simple_yindao.setOnClickListener(v -> {
            if (yindaoDialog != null && yindaoDialog.isShowing()) {
                yindaoDialog.dismiss();
                simple_yindao = null;
                yindaoDialog = null;
            }
        });
        FrescoUtils.bindFrescoFromResource(simple_yindao, R.drawable.record_save_yindao);
        yindaoDialog.show();
    }

    /**
     * Binds the views and wires the save, re-record, edit and play buttons; it relies on
     * isCompanySafe already being set.
     */
    private void initViews() {
        seedIcon = (SimpleDraweeView) findViewById(R.id.seed_icon);
        sv_usericon = (SimpleDraweeView) findViewById(R.id.sv_usericon);
        sv_usericon_second = (SimpleDraweeView) findViewById(R.id.sv_usericon_second);
        sv_heart = (SimpleDraweeView) findViewById(R.id.sv_heart);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_nickname_second = (TextView) findViewById(R.id.tv_nickname_second);
        tvBegintime = (TextView) findViewById(R.id.tv_begintime);
        tvEndtime = (TextView) findViewById(R.id.tv_endtime);
        ivPlayOrPause = (ImageView) findViewById(R.id.iv_playorpauseNormal);
        tvShititle = (TextView) findViewById(R.id.tv_shititle);
        ivRecordAgain = (ImageView) findViewById(R.id.iv_rerecord);
        ivSave = (ImageView) findViewById(R.id.iv_save);
        myScore = (TickerView) findViewById(R.id.myScore);
        editLayout = (LinearLayout) findViewById(R.id.works_update_userlayout);
        waveview = (ProgressBar) findViewById(R.id.bar);
        checkboxrecording = (CheckBox) findViewById(R.id.check_public);
        view_arrow_right = findViewById(R.id.view_arrow_right);

        ivRecordAgain.setOnClickListener(v -> {
            reRecord();
        });
        ivSave.setOnClickListener(v -> {
            // Without a network connection the save tap is ignored, with no message.
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }
            boolean isSharePublic = checkboxrecording.isChecked();
            // A duet needs both the second performer's avatar and nickname, unless the company
            // flag is set; otherwise the user is asked to fill them in and nothing is saved.
            if (voiceType == 3//合拍
                    && ((TextUtils.isEmpty(secondHeadPortraitPath) || TextUtils.isEmpty(secondNick)) && !isCompanySafe)) {//企业版本，不提示，直接保存；
                showFillInPerformerDialog();
                return;
            }
            int isShared = isSharePublic ? 1 : 0;
            JSONObject jsonObjectPoint = new JSONObject();
            jsonObjectPoint.put("bandu-id", mBanduId);
            jsonObjectPoint.put("voice-type", voiceType);
            jsonObjectPoint.put("is-shared", isShared + "");
            AnalysisBehaviorPointRecoder.recording_read_save_record_save(jsonObjectPoint.toString());

            doUpload();
        });

        //企业版本；
        if (isCompanySafe) {
            editLayout.setOnClickListener(null);
        } else {
            // Opens the editor for a result; the returned names and avatars are applied in
            // onActivityResult.
            editLayout.setOnClickListener(v -> {
                JSONObject jsonObjectPoint = new JSONObject();
                jsonObjectPoint.put("bandu-id", mBanduId);
                jsonObjectPoint.put("voice-type", voiceType);
                AnalysisBehaviorPointRecoder.recording_read_save_touxiang_click(jsonObjectPoint.toString());

                Intent intent = new Intent(getContext(), WorksRecorderEditActivity.class);
                intent.putExtra("title_name", RecordBeginActivity.getStaticBandu().getName());
                LogUtil.w("RecordUploadActivity ---- put voiceType=" + voiceType);
                getContext().startActivityForResult(intent, REQUEST_CODE_EDIT_USER);
            });
        }

        ivPlayOrPause.setOnClickListener(v -> {
            JSONObject jsonObjectPoint = new JSONObject();
            jsonObjectPoint.put("bandu-id", mBanduId);
            jsonObjectPoint.put("voice-type", voiceType);
            AnalysisBehaviorPointRecoder.recording_read_save_audio_click(jsonObjectPoint.toString());
            // bPlaying decides between starting or resuming playback and pausing it.
            if (!bPlaying) {
                bPlaying = true;
                ivPlayOrPause.setImageResource(R.drawable.icon_upload_pause_2x);
                // This take, paused, is resumed where it stopped (another paused track, such as a work
                // paused in the works square, is not). Otherwise playback starts again from the compose file.
                if (RecordPlayServiceUtil.isPaused() && RecordBeginActivity.getStaticBandu().getComposeFilePath().equals(RecordPlayServiceUtil.getPlayUrl())) {
                    RecordPlayServiceUtil.reStart();
                } else {
                    RecordPlayServiceUtil.play(getContext(), RecordBeginActivity.getStaticBandu().getComposeFilePath(), RecordBeginActivity.getStaticBandu().getBanduid(), RecordUploadActivity.this);
                }
            } else {
                bPlaying = false;
                ivPlayOrPause.setImageResource(R.drawable.icon_upload_play_2x);
                // Pausing keeps the player on this file, which lets the next tap resume through
                // reStart.
                RecordPlayServiceUtil.pausePlay2(getContext());
            }

        });

    }

    /**
     * Asks before re-recording. The button labelled cancel only closes the dialog; the restart
     * button opens RecordIngActivity and finishes this screen.
     */
    private void reRecord() {

        MaterialDialog dialog = new MaterialDialog(getContext());
        dialog.setTitle("提示");
        dialog.setMessage("宝贝，你要重新开始吗？");
        dialog.setPositiveButton("取消", v -> dialog.dismiss());
        dialog.setNegativeButton("重新开始", v -> {
            dialog.dismiss();

            JSONObject jsonObjectPoint = new JSONObject();
            jsonObjectPoint.put("bandu-id", mBanduId);
            jsonObjectPoint.put("voice-type", voiceType);
            AnalysisBehaviorPointRecoder.recording_read_save_re_record_after_record(jsonObjectPoint.toString());

            CommonUtils.startActivity(RecordIngActivity.class, getContext());
            finish();
        });
        dialog.show();

        return;
    }

    /**
     * Read from shared preferences in initView. It hides the edit arrow, disables the header edit,
     * skips the duet prompt and picks the default avatar drawable.
     */
    boolean isCompanySafe;

    @Override
    public void onClick(View view) {

        // Back and close both go through the quit confirmation instead of leaving at once.
        if (view.getId() == R.id.iv_back || view.getId() == R.id.iv_close) {
            onBackPressed();
            return;
        }
        super.onClick(view);
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; leaving needs confirmation in quitTip.
        quitTip();
    }

    private void quitTip() {
        MaterialDialog dialog = new MaterialDialog(getContext());
        dialog.setTitle("提示");
        dialog.setMessage("宝贝录完啦，真的不保存吗？");
        dialog.setPositiveButton("取消", v -> dialog.dismiss());
        dialog.setNegativeButton("不保存了", v -> {
            dialog.dismiss();
            AnalysisBehaviorPointRecoder.recording_read_record_record_cacel(RecordBeginActivity.getStaticBandu().getName());
            // Calling super here skips this class's override, so the activity really closes
            // instead of showing the dialog again.
            super.onBackPressed();
        });
        dialog.show();
        return;
    }

    /**
     * Checks the inputs, shows the saving dialog and sets bUploading. It then either reuses the
     * cached remote URL or uploads the compose file before handing off to doSave.
     */
    private void doUpload() {
        if (RecordBeginActivity.getStaticBandu() == null) {
            ToastUtil.showMessage("数据有误");
            return;
        }
        if (TextUtils.isEmpty(RecordBeginActivity.getStaticBandu().getComposeFilePath())) {
            ToastUtil.showMessage("录音文件没有找到");
            return;
        }
        // A tap while a save is in progress does nothing.
        if (bUploading) {
            return;
        }

        popDealingDailog();
        bUploading = true;
        final File localFile;
        // A URL from an earlier successful upload is reused, so a save that failed on the server
        // can be retried without uploading again.
        if (!TextUtils.isEmpty(osaZuopinUrl)) {
            doSave(osaZuopinUrl, RecordBeginActivity.getStaticBandu().getScore(), RecordBeginActivity.getStaticBandu().getRanking(), RecordBeginActivity.getStaticBandu().getBanduid());
            return;
        } else {
            localFile = new File(RecordBeginActivity.getStaticBandu().getComposeFilePath());
            // The object key is a fixed prefix plus the local file name; for example, abc.mp3 is
            // stored as "kstory/bandu/zuopin/abc.mp3".
            String kstoryKeyWorks = "kstory/bandu/zuopin/" + localFile.getName();
            AliOssUploadHelper mAliOssUploadHelper = new AliOssUploadHelper(KaishuApplication.getContext());
            mAliOssUploadHelper.upload(localFile.getPath(), kstoryKeyWorks, new OSSCompletedCallback() {
                @Override
                public void onSuccess(OSSRequest request, OSSResult result) {

                    // The public URL is a fixed CDN prefix followed by the same object key.
                    String netUrl = "https://cdn.storyapp.example/" + kstoryKeyWorks;
                    if (localFile != null && localFile.exists()) {
                        // The local composed file is deleted after upload, so later attempts
                        // depend on osaZuopinUrl, which is set next.
                        localFile.delete();
                    }
                    osaZuopinUrl = netUrl;
                    if (!TextUtils.isEmpty(netUrl)) {
                        doSave(netUrl
                                , RecordBeginActivity.getStaticBandu().getScore(), RecordBeginActivity.getStaticBandu().getRanking(), RecordBeginActivity.getStaticBandu().getBanduid());
                    }
                }

                @Override
                public void onFailure(OSSRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // Shows the failure text for one second and clears the flag; osaZuopinUrl
                    // stays null, so the next tap uploads again.
                    missDealingDialog("保存失败", 1000, null);
                    bUploading = false;
                }
            });
        }


    }

    /**
     * Replaces the saving dialog's text and dismisses it after timeMiss milliseconds. If the
     * dialog is missing or the user has already closed it, it does nothing.
     */
    protected void missDealingDialog(final String content, final long timeMiss, final Runnable runnable) {
        if (dealWithDialog == null || !dealWithDialog.isShowing()) {
            return;
        }
        TextView tv = (TextView) dealWithDialog.findViewById(R.id.tv_zhuanhuan);
        tv.setText(content);
        new Handler().postDelayed(() -> {
            dealWithDialog.dismiss();
        }, timeMiss);
    }

    /**
     * Builds a new saving dialog on every call and replaces the field. It can be cancelled, and
     * once the user closes it, missDealingDialog becomes a no-op for that attempt.
     */
    protected void popDealingDailog() {
        CommonUtils.dp2px(40);
        ViewHolder holderLocal = new ViewHolder(R.layout.dialog_dealing_save);
        dealWithDialog = DialogPlus.newDialog(getContext())
                .setContentHolder(holderLocal)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackgroundColorResId(R.color.transparent)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                    }
                })
                .setOnCancelListener(null)
                .setOnClickListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        dealWithDialog.show();
        TextView tv = (TextView) dealWithDialog.findViewById(R.id.tv_zhuanhuan);
        tv.setText("正在保存");
    }

    @SuppressLint("CheckResult")
    private void doSave(String netUrl, int score, int ranking, int banduId) {
        // A user who is not logged in gets a login request through the event bus, and this attempt
        // is reported as failed.
        if (!UserInfoCenterBridge.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            bUploading = false;
            missDealingDialog("保存失败", 1000, null);
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            bUploading = false;
            missDealingDialog("保存失败", 1000, null);
            return;
        }

        boolean isShareP = checkboxrecording.isChecked();

        String headimgurl = "";
        String nickname = "";
        String headimgurl2 = "";//合拍时，第二个人的头像；
        String nickname2 = "";//合拍时，第二个人的昵称
        // The first performer comes from the static master when it has an avatar, otherwise from
        // the logged-in user; the second performer comes from PrefStore in both cases.
        if (RecordBeginActivity.getStaticMaster() != null && !TextUtils.isEmpty(RecordBeginActivity.getStaticMaster().getHeadimgurl())) {//先取录制时本人的头像
            headimgurl = RecordBeginActivity.getStaticMaster().getHeadimgurl();
            nickname = RecordBeginActivity.getStaticMaster().getNickname();
            headimgurl2 = PrefStore.getInstance().getSecondHeadPortrait();
            nickname2 = PrefStore.getInstance().getSecondNickName();
        } else if (LoginController.isLogined()) {
            headimgurl = LoginController.getMasterUser().getHeadimgurl();
            nickname = LoginController.getMasterUser().getNickname();
            headimgurl2 = PrefStore.getInstance().getSecondHeadPortrait();
            nickname2 = PrefStore.getInstance().getSecondNickName();
        }
        // Edits returned from the edit screen take priority over both identity sources.
        if (!TextUtils.isEmpty(editNickName)) {
            nickname = editNickName;
        }
        if (!TextUtils.isEmpty(editHeadUrl)) {
            headimgurl = editHeadUrl;
        }

        // Every voice type sends a second performer, so empty values get a fixed default avatar
        // URL and the "故事爸爸" nickname.
        if (TextUtils.isEmpty(headimgurl2)) {
            headimgurl2 = "https://cdn.storyapp.example/kstory/message/image/f1646f97-6cb8-4329-90ac-2ba8df10b19a.png";
        }
        if (TextUtils.isEmpty(nickname2)) {
            nickname2 = "故事爸爸";
        }

        String audioUrl = netUrl;

        // Milliseconds become whole seconds; for example, 95 400 becomes 95.
        int duration = hechengTime / 1000;

        // bindToLifecycle ties the request to this activity's lifecycle, and the default
        // schedulers deliver the reply to the subscribers below.
        new HomeBanDuServiceImpl().banduRecord(recordType, banduId, voiceType, score, ranking, audioUrl, duration, headimgurl, nickname, headimgurl2, nickname2, isShareP ? 1 : 0)
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(record -> {
                    bUploading = false;
                    // Only a positive recordid counts as a saved work.
                    if (null != record && record.recordid > 0) {
                        missDealingDialog("保存成功", 1000, null);
                        // Waits one second so "保存成功" stays visible, then closes the screen, clears
                        // RecordBeginActivity's static data and opens the new work's detail page.
                        ivSave.postDelayed(() -> {
                            finish();
                            RecordBeginActivity.clearStaticData();
                            WorksItemData coverItemData = new WorksItemData();
                            coverItemData.recordid = record.recordid;
                            coverItemData.voicetype = voiceType;
                            coverItemData.banduid = mBanduId;

                            KsRouterHelper.worksDetailInfo(coverItemData, true);
                        }, 1000);
                    }


                }, (Throwable throwable) -> {
                    // A network or server error shows the failure text and allows another save.
                    bUploading = false;
                    missDealingDialog("保存失败", 1000, null);
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Any other result, or a null Intent, leaves the displayed names and avatars unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_EDIT_USER) {
            JSONObject jsonObjectPoint = new JSONObject();
            jsonObjectPoint.put("bandu-id", mBanduId);
            jsonObjectPoint.put("voice-type", voiceType);
            AnalysisBehaviorPointRecoder.recording_read_save_edit_touxiang(jsonObjectPoint.toString());

            String nick = data.getStringExtra("key_nick");
            String headurl = data.getStringExtra("key_head_url");

            // A new nickname updates the label, the override used by doSave and the static master.
            if (!TextUtils.isEmpty(nick)) {
                editNickName = nick;
                tv_nickname.setText(nick);
                if (RecordBeginActivity.getStaticMaster() != null) {
                    RecordBeginActivity.getStaticMaster().setNickname(nick);
                }
            }

            if (!TextUtils.isEmpty(headurl)) {
                editHeadUrl = headurl;
                sv_usericon.setImageURI(headurl);
                if (RecordBeginActivity.getStaticMaster() != null) {
                    RecordBeginActivity.getStaticMaster().setHeadimgurl(headurl);
                    // ModifyIconAndName is posted only when the avatar changed and a static master
                    // exists.
                    BusProvider.getInstance().post(new ModifyIconAndName());
                }
            }
            if (voiceType == 3) {//合拍
                // Both second-performer fields are overwritten even when the extras are missing,
                // so the duet check on save sees exactly what the editor returned. PrefStore is
                // updated only with non-empty values.
                secondNick = data.getStringExtra("key_nick_second");
                secondHeadPortraitPath = data.getStringExtra("key_head_url_second");
                if (!TextUtils.isEmpty(secondNick)) {
                    PrefStore.getInstance().setSecondNickName(secondNick);
                    if (RecordBeginActivity.getStaticMaster() != null) {
                        RecordBeginActivity.getStaticMaster().setNickname2(secondNick);
                    }
                }
                if (!TextUtils.isEmpty(secondHeadPortraitPath)) {
                    sv_usericon_second.setImageURI(secondHeadPortraitPath);
                    PrefStore.getInstance().setSecondHeadPortrait(secondHeadPortraitPath);
                    if (RecordBeginActivity.getStaticMaster() != null) {
                        RecordBeginActivity.getStaticMaster().setHeadimgurl2(secondHeadPortraitPath);
                    }
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Records the leave event, then detaches from the player before the base class tears the
        // activity down.
        AnalysisBehaviorPointRecoder.recording_read_save_back();
        destoryRes();
        super.onDestroy();
    }

    private void destoryRes() {
        // The callback is removed before unbinding, so the player stops calling into this
        // activity's views.
        RecordPlayServiceUtil.removePlayingCallBack(this);
        RecordPlayServiceUtil.unbindRecordPlayService(getContext());
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }


    @Override
    public void onPlaybackStatusChanged(String filePath, int voiceId, int state) {
        // Either state returns the button to the play state, so the next tap starts playback again.
        if (state == 1 || state == 2) {
            bPlaying = false;
            ivPlayOrPause.setImageResource(R.drawable.icon_upload_play_2x);
        }
    }

    @Override
    public void onPlayBegin(String filePath, int voiceId) {

    }

    @Override
    public void onCompletion(String filePath, int voiceId, String extInfo) {
    }


    @Override
    public void onProgress(String filePath, int voiceId, long position, long duration) {

        // Shows the current position as minutes and seconds.
        String play = CommonBaseUtils.longToTime(position, "mm:ss");
        tvBegintime.setText(play);

        // When the intent gave no duration, the player's duration is used, but only if it is under
        // 10 minutes (600 000 ms).
        if (hechengTime == 0 && duration > 0 && duration < 10 * 60 * 1000) {
            hechengTime = (int) duration;
            tvEndtime.setText(CommonBaseUtils.longToTime(hechengTime, "mm:ss"));
        }
        if (position > 0 && hechengTime > 0) {
            // The bar shows the percent played; for example, 30 000 of 120 000 ms gives 25.
            waveview.setProgress((int) (position * 100 / hechengTime));
        }
    }

    @Override
    public void onPlayOver() {

    }

    @Override
    public void onError(String filePath, int voiceId, String errorInfo) {

    }

    /**
     * 输入合拍主播昵称头像
     */
    public void showFillInPerformerDialog() {
        // When a duet is saved without the second performer's details, this dialog asks for them.
        // Tapping OK closes it and opens the same editor, with the same request code, as the
        // header tap.
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_bind_phone_content))
                .setExpanded(false)
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMargin(0, 0, 0, 0)
                .setBackgroundColorResId(R.color.transparent)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (view.getId() == R.id.tv_ok) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            JSONObject jsonObjectPoint = new JSONObject();
                            jsonObjectPoint.put("bandu-id", mBanduId);
                            jsonObjectPoint.put("voice-type", voiceType);
                            AnalysisBehaviorPointRecoder.recording_read_save_touxiang_click(jsonObjectPoint.toString());
                            Intent intent = new Intent(getContext(), WorksRecorderEditActivity.class);
                            intent.putExtra("title_name", RecordBeginActivity.getStaticBandu().getName());
                            getContext().startActivityForResult(intent, REQUEST_CODE_EDIT_USER);
                        }
                    }
                })
                .create();

        // The prompt text is set on the built dialog before it is shown.
        TextView tv = (TextView) dialog.findViewById(R.id.tv_content_first);
        tv.setText("请点击头像，填写这个作品的表演者信息后，再保存");

        dialog.show();
    }

}
