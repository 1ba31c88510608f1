/*
 * Shows the result screen after a read-along recording is finished, then saves the recording as a
 * work. It reads the scored sentence points and the composed duration from the Intent, turns them
 * into a randomised score and ranking, and shows both in the ticker and the subtitle. It plays
 * back the composed file through RecordPlayServiceUtil, with this activity as the playback
 * callback. Saving first uploads the composed file to Aliyun OSS, then posts the score, ranking,
 * URL, avatar, nickname and public flag through HttpRequestHelper.banduRecord. The story and user
 * come from RecordBeginActivity's static bandu and master, which nearly every method reads.
 */
package com.ks.kaishustory.activity.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.bean.PublicStatusBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.bandu.WorksItemData;
import com.ks.kaishustory.recordservice.RecordPlayServiceUtil;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.LyricsParserUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import me.drakeet.materialdialog.MaterialDialog;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordUploadActivity extends KSAbstractActivity implements com.ks.kaishustory.storyaudioservice.Callback {
    @BindView(R.id.iv_rerecord)
    ImageView ivRecordAgain;
    @BindView(R.id.myScore)
    TickerView myScore;
    @BindView(R.id.tv_shititle)
    TextView tvShititle;
    @BindView(R.id.bar)
    ProgressBar waveview;
    @BindView(R.id.tv_begintime)
    TextView tvBegintime;
    @BindView(R.id.tv_endtime)
    TextView tvEndtime;
    @BindView(R.id.iv_playorpauseNormal)
    ImageView ivPlayOrPause;
    @BindView(R.id.iv_save)
    ImageView ivSave;
    @BindView(R.id.works_update_userlayout)
    LinearLayout editLayout;
    @BindView(R.id.sv_usericon)
    SimpleDraweeView sv_usericon;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.check_public)
    CheckBox checkboxrecording;
    @BindView(R.id.seed_icon)
    SimpleDraweeView seedIcon;

    /**
     * Request code for the nickname and avatar edit screen; onActivityResult only handles results
     * carrying this code.
     */
    private final int REQUEST_CODE_EDIT_USER = 121;

    //路径
    private String worksUrl = null;

    /**
     * Length of the composed audio in milliseconds. It comes from the "time" extra, or from the
     * first playback progress when that extra is 0. It drives the end label and the progress
     * percent, and doSave sends it in seconds.
     */
    private int hechengTime = 0; //毫秒
    private DialogPlus dealWithDialog;

    /**
     * Sentence points from the "hepaiPoints" extra, each with a speaker and a selected flag;
     * freshScore's only input.
     */
    private ArrayList<LyricsParserUtil.WordTimePoints> pointses;
    /**
     * Mirrors the play button icon. Taps toggle it, and onPlaybackStatusChanged clears it when
     * playback reports state 1.
     */
    private boolean bPlaying = false;
    /**
     * One-time guide overlay; it is set to null after dismissal, so a later editNameIconDailog
     * call builds a fresh one.
     */
    private DialogPlus yindaoDialog;
    private SimpleDraweeView simple_yindao;

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }


    /**
     * Uses the static bandu's name as the title, falling back to an empty string when the bandu or
     * its name is missing.
     */
    @Override
    protected String getTitleName() {
        String tit = RecordBeginActivity.getStaticBandu() == null ? "" : RecordBeginActivity.getStaticBandu().getName();
        if (TextUtils.isEmpty(tit)) {
            tit = "";
        }
        return tit;
    }


    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Computes A, the percent of child sentences selected, and C, the longest run of consecutive
     * selected child sentences as a percent. It picks a band by A and draws a random score near
     * that band's base. It stores the score, and score/50 as the ranking, on the static bandu so
     * doUpload can send them. Returns early when there are no points.
     */
    private void freshScore() {
        if (pointses == null || pointses.size() <= 0) {
            return;
        }

        //总句数
        int totalChildPoint = 0;
        //选中句数
        int sumChildSelect = 0;
        //连续句数
        int lianxuMax = 0, lianxu = 0;

        // Points whose speaker equals the fixed literal are left out, so only the remaining
        // speaker's sentences count toward the totals and the run.
        ArrayList<LyricsParserUtil.WordTimePoints> childPoints = new ArrayList<>();
        for (int i = 0; i < pointses.size(); i++) {
            LyricsParserUtil.WordTimePoints point = pointses.get(i);
            if (!"李伯".equals(point.who)) {
                totalChildPoint++;
                if (point.bselect) {
                    sumChildSelect++;
                }
                childPoints.add(point);
            }
        }
        //取最长连续
        for (int i = 0; i < childPoints.size(); i++) {
            // The run counter resets on every unselected sentence, so lianxuMax ends as the
            // longest selected streak in sentence order.
            if (childPoints.get(i).bselect) {
                lianxu++;
            } else {
                lianxu = 0;
            }
            if (lianxu > lianxuMax) {
                lianxuMax = lianxu;
            }
        }

        int A, C;
        // Both are integer percents: 7 selected of 20 gives A = 35; a longest streak of 4 gives C
        // = 20.
        A = sumChildSelect * 100 / totalChildPoint;
        C = lianxuMax * 100 / totalChildPoint;

        //按选中比例A和最长连续比例C分段，在区间内随机取分数
        int score = 0;
        // In every band the random offset is multiplied by x/|x|, the sign of x. When x is
        // negative the score counts down from the band base; when it is positive it counts up.
        if (A == 0) {
            score = 0;
        } else if (A <= 10) {
            int x = sumChildSelect * 5000 / totalChildPoint - ((sumChildSelect - 1) * 5000 / totalChildPoint + 1);
            // Example with 20 child sentences and 1 selected (A = 5): x = 250 - 1 = 249, so the
            // score is 1 plus 0..248, giving 1..249.
            score = new Random().nextInt(Math.abs(x)) * x / Math.abs(x) + ((sumChildSelect - 1) * 5000 / totalChildPoint + 1);
        } else if (A <= 30) {
            // Example A = 20: the first term is 725 + 501 = 1226 and the base is 825 + 500 = 1325,
            // so x = -99 and the score falls in 1227..1325.
            int x = (A + 9) * 5 * (A - 10) / 2 + 501 - ((A + 10) * 5 * (A - 9) / 2 + 500);
            score = new Random().nextInt(Math.abs(x)) * x / Math.abs(x) + ((A + 10) * 5 * (A - 9) / 2 + 500);
        } else if (A <= 50) {
            // Here x is always -49, so the score is the base 50*(A-30)+2600 minus 0..48. For A =
            // 40 that gives 3052..3100.
            int x = (50 * (A - 31) + 2600 + 1) - (50 * (A - 30) + 2600);
            score = new Random().nextInt(Math.abs(x)) * x / Math.abs(x) + (50 * (A - 30) + 2600);
        } else if (A <= 80) {
            // Here x is always -4, so the score is 5*(A-50+C)+3600 minus 0..3. For A = 60 and C =
            // 30 that gives 3797..3800.
            int x = ((5 * (A - 51 + C) + 3600 + 1) - ((5 * (A - 50 + C) + 3600)));
            score = new Random().nextInt(Math.abs(x)) * x / Math.abs(x) + ((5 * (A - 50 + C) + 3600));
        } else if (A <= 100) {
            // Here x is always -11, so the score is 2*(A-80)+4150+8*C+10 minus 0..10. For A = 100
            // and C = 100 that gives 4990..5000.
            int x = (2 * (A - 81) + 4150 + 8 * C + 1) - (2 * (A - 80) + 4150 + 8 * C + 10);
            score = new Random().nextInt(Math.abs(x)) * x / Math.abs(x) + (2 * (A - 80) + 4150 + 8 * C + 10);
        }
        final int finalT = score;
        // Ranking is the score divided by 50 in integer division: 3100 gives 62 and 5000 gives
        // 100.
        final int finalT1 = finalT / 50;
        RecordBeginActivity.getStaticBandu().setScore(finalT);
        RecordBeginActivity.getStaticBandu().setRanking(finalT1);

        // The text update waits one second, so the ticker first shows the "0" set in initView.
        myScore.postDelayed(new Runnable() {
            @Override
            public void run() {
                myScore.setText(finalT + "");
                tvShititle.setText("超过全国" + finalT1 + "%的小朋友");
            }
        }, 1000);
    }

    /**
     * Builds the full-screen, non-cancelable guide overlay once and shows it; a tap on its image
     * is the only way to dismiss it.
     */
    protected void editNameIconDailog() {
        final ViewHolder dealWithHolder = new ViewHolder(R.layout.dialog_record_yindao);
        if (yindaoDialog == null) {
            yindaoDialog = DialogPlus.newDialog(getContext())
                    .setContentHolder(dealWithHolder)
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
        simple_yindao = (SimpleDraweeView) yindaoDialog.findViewById(R.id.simple_yindao);

        simple_yindao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After dismissal both the image and the dialog references are cleared.
                if (yindaoDialog != null && yindaoDialog.isShowing()) {
                    yindaoDialog.dismiss();
                    simple_yindao = null;
                    yindaoDialog = null;
                }
            }
        });
        FrescoUtils.bindFrescoFromResource(simple_yindao, R.drawable.record_save_yindao);

        yindaoDialog.show();
    }


    /**
     * Wires the views, reads the Intent extras, shows the user's avatar and score, and starts
     * playback 400 ms later.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        ButterKnife.bind(this);

        AnalysisBehaviorPointRecoder.recording_read_save_show();
        // Every later step reads the static bandu, so the screen closes at once when it is absent.
        if (RecordBeginActivity.getStaticBandu() == null) {
            finish();
        } else {
            if (getIntent().getSerializableExtra("hepaiPoints") != null) {
                pointses = (ArrayList<LyricsParserUtil.WordTimePoints>) getIntent().getSerializableExtra("hepaiPoints");
            }
            worksUrl = getIntent().getStringExtra("url");
            // Defaults to 0 when the extra is absent; onProgress then fills it from the player's
            // duration.
            hechengTime = getIntent().getIntExtra("time", 0);
            tvEndtime.setText(CommonUtils.longToTime(hechengTime, "mm:ss"));


            // Avatar and name come from the static master when it has a head image, otherwise from
            // the logged-in user. doSave uses the same order.
            if (RecordBeginActivity.getStaticMaster() != null && !TextUtils.isEmpty(RecordBeginActivity.getStaticMaster().getHeadimgurl())) {
                sv_usericon.setImageURI(RecordBeginActivity.getStaticMaster().getHeadimgurl());
                tv_nickname.setText(RecordBeginActivity.getStaticMaster().getNickname());
            } else if (KaishuApplication.isLogined()) {
                sv_usericon.setImageURI(KaishuApplication.getMasterUser().getHeadimgurl());
                tv_nickname.setText(KaishuApplication.getMasterUser().getNickname());
            }

            ivPlayOrPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalysisBehaviorPointRecoder.recording_read_save_audio_click(RecordBeginActivity.getStaticBandu().getName());
                    // A first tap resumes a paused player or starts the composed file with this
                    // activity as the callback. A second tap pauses and restores the play icon.
                    if (!bPlaying) {
                        bPlaying = true;
                        ivPlayOrPause.setImageResource(R.drawable.icon_upload_pause_2x);
                        if (RecordPlayServiceUtil.isPaused()) {
                            RecordPlayServiceUtil.reStart();
                        } else {
                            RecordPlayServiceUtil.play(getContext(), RecordBeginActivity.getStaticBandu().getComposeFilePath(), RecordUploadActivity.this);
                        }
                    } else {
                        bPlaying = false;
                        ivPlayOrPause.setImageResource(R.drawable.icon_upload_play_2x);
                        RecordPlayServiceUtil.pausePlay2(getContext());
                    }
                }
            });
            ivRecordAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reRecord();
                }
            });
            ivSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share checkbox becomes "1" or "0" in the analytics payload. doSave reads
                    // the same checkbox for its open flag.
                    int checkType = 0;
                    if (checkboxrecording.isChecked()) {
                        checkType = 1;
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("story-name", RecordBeginActivity.getStaticBandu().getName());
                        jsonObject.put("is-shared", "" + checkType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AnalysisBehaviorPointRecoder.recording_read_save_record_save(jsonObject.toString());
                    doUpload();
                }
            });

            editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalysisBehaviorPointRecoder.recording_read_save_touxiang_click(RecordBeginActivity.getStaticBandu().getName());
                    Intent intent = new Intent(getContext(), WorksRecorderEditActivity.class);
                    intent.putExtra("title_name", RecordBeginActivity.getStaticBandu().getName());
                    getContext().startActivityForResult(intent, REQUEST_CODE_EDIT_USER);
                }
            });
            myScore.setCharacterList(TickerUtils.getDefaultNumberList());
            myScore.setText("0");
            // Any exception from freshScore is swallowed here, leaving the ticker at "0" and the
            // bandu's score as it was.
            try {
                freshScore();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(RecordBeginActivity.getStaticBandu().getIconurl())) {
                seedIcon.setImageURI(RecordBeginActivity.getStaticBandu().getIconurl());
            }
            // Simulates a tap on the play button so playback starts by itself shortly after the
            // screen opens.
            ivPlayOrPause.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ivPlayOrPause.performClick();
                }
            }, 400);

            firstYindaoDialog();
        }


    }

    /**
     * Shows the guide once per app version: the preference key includes the version code, and the
     * flag is written before the delayed show.
     */
    private void firstYindaoDialog() {
        int vcode = DeviceUtils.getVersionCode();
        String keyStr = "recordsaveyindao" + vcode;
        boolean bYindaoed = (Boolean) SPUtils.get(keyStr, false);
        if (!bYindaoed) {
            SPUtils.put(keyStr, true);
            ivPlayOrPause.postDelayed(new Runnable() {
                @Override
                public void run() {
                    editNameIconDailog();
                }
            }, 1200);

        }
    }


    /**
     * Asks for confirmation before recording again. The positive button only dismisses the dialog;
     * the negative one closes this screen and opens RecordIngActivity.
     */
    private void reRecord() {

        final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("宝贝，你要重新开始吗？");
        mMaterialDialog.setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.setNegativeButton("重新开始", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
                AnalysisBehaviorPointRecoder.recording_read_save_re_record_after_record(RecordBeginActivity.getStaticBandu().getName());

                finish();
                CommonUtils.startActivity(RecordIngActivity.class, getContext());
            }
        });
        mMaterialDialog.show();


    }


    @Override
    public void onClick(View v) {
        // The back and close icons go through onBackPressed, so both show the quit confirmation.
        if (v.getId() == R.id.iv_back || v.getId() == R.id.iv_close) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }


    @Override
    public void onBackPressed() {
        // Back never leaves directly; quitTip decides.
        quitTip();
    }


    /**
     * Only the negative button calls the base onBackPressed, after logging the cancel event; the
     * positive button just dismisses the dialog.
     */
    private void quitTip() {
        final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("宝贝录完啦，真的不保存吗？");
        mMaterialDialog.setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.setNegativeButton("不保存了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
                AnalysisBehaviorPointRecoder.recording_read_record_record_cacel(RecordBeginActivity.getStaticBandu().getName());
                RecordUploadActivity.super.onBackPressed();
            }
        });
        mMaterialDialog.show();
    }


    /**
     * Set before an upload or save starts, and cleared on upload failure, on request error and on
     * any server response. It keeps a second upload from starting while one is in flight.
     */
    private boolean bUploading = false;

    //上传作品，返回作品url，然后保存
    private void doUpload() {
        // Without a composed file path there is nothing to upload, so only a toast is shown.
        if (TextUtils.isEmpty(RecordBeginActivity.getStaticBandu().getComposeFilePath())) {
            ToastUtil.showMessage("录音文件没有找到");
        } else {
            // The progress dialog is shown on each tap, even while an upload is running; the flag
            // below keeps the work itself to a single request.
            popDealingDailog();
            if (!bUploading) {
                bUploading = true;
                // If an earlier upload succeeded but the save failed, the cached URL is reused and
                // only the save request is repeated.
                if (!TextUtils.isEmpty(osaZuopinUrl)) {
                    doSave(osaZuopinUrl, RecordBeginActivity.getStaticBandu().getScore(), RecordBeginActivity.getStaticBandu().getRanking(), RecordBeginActivity.getStaticBandu().getBanduid());
                } else {
                    final File f = new File(RecordBeginActivity.getStaticBandu().getComposeFilePath());
                    AliOssUploadHelper aliOssUpload = new AliOssUploadHelper(KaishuApplication.context);
                    // The object key is a fixed folder prefix plus the local file name, so the
                    // public URL can be built from the same name.
                    aliOssUpload.upload(f.getPath(), "kstory/bandu/zuopin/" + f.getName(), new OSSCompletedCallback() {
                        @Override
                        public void onSuccess(OSSRequest ossRequest, OSSResult ossResult) {
                            String newIconUrl = "http://cdn.media.example/kstory/bandu/zuopin/" + f.getName();
                            // The local composed file is deleted once uploaded; a later retry
                            // relies on the cached URL instead.
                            if (f != null && f.exists()) {
                                f.delete();
                            }
                            osaZuopinUrl = newIconUrl;
                            if (!TextUtils.isEmpty(newIconUrl)) {
                                LogUtil.e("作品上传成功" + newIconUrl);
                                doSave(newIconUrl, RecordBeginActivity.getStaticBandu().getScore(), RecordBeginActivity.getStaticBandu().getRanking(), RecordBeginActivity.getStaticBandu().getBanduid());
                            }
                        }

                        @Override
                        public void onFailure(OSSRequest ossRequest, ClientException e, ServiceException e1) {
                            // Clears the flag so the user can tap save again.
                            bUploading = false;
                            missDealingDialog("保存失败", 1000, null);
                            ToastUtil.showMessage("保存失败");
                        }
                    });
                }
            }
        }
    }

    /**
     * Puts the tip text on the progress dialog and dismisses it at once. Does nothing when that
     * dialog is absent or already hidden.
     */
    protected void missDealingDialog(final String tip, long duration, final Runnable r) {
        if (dealWithDialog != null && dealWithDialog.isShowing()) {
            TextView tv_zhuanhuan = (TextView) dealWithDialog.findViewById(R.id.tv_zhuanhuan);
            tv_zhuanhuan.setText(tip);
            dealWithDialog.dismiss();
        }
    }


    /**
     * Builds a new cancelable progress dialog on each call, replacing the dealWithDialog
     * reference, and labels it as saving.
     */
    protected void popDealingDailog() {
        CommonUtils.dp2px(40);
        final ViewHolder dealWithHolder = new ViewHolder(R.layout.dialog_dealing_save);
        dealWithDialog = DialogPlus.newDialog(getContext())
                .setContentHolder(dealWithHolder)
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
        TextView tv_zhuanhuan = (TextView) dealWithDialog.findViewById(R.id.tv_zhuanhuan);
        tv_zhuanhuan.setText("正在保存");
    }

    // 保存作品记录（分数、排名、作品地址、头像昵称、是否公开）
    private void doSave(final String zuopinUrl, final int score, final int ranking, final int banduId) {
        String headimgurl = "";
        String nickname = "";
        int open = 0;
        if (checkboxrecording.isChecked()) {
            open = 1;
        }
        if (RecordBeginActivity.getStaticMaster() != null && !TextUtils.isEmpty(RecordBeginActivity.getStaticMaster().getHeadimgurl())) {
            headimgurl = RecordBeginActivity.getStaticMaster().getHeadimgurl();
            nickname = RecordBeginActivity.getStaticMaster().getNickname();
        } else if (KaishuApplication.isLogined()) {
            headimgurl = KaishuApplication.getMasterUser().getHeadimgurl();
            nickname = KaishuApplication.getMasterUser().getNickname();
        }
        if (!TextUtils.isEmpty(editNickName)) {
            nickname = editNickName;
        }
        if (!TextUtils.isEmpty(editHeadUrl)) {
            headimgurl = editHeadUrl;
        }
        // The voice type comes from the bandu's current voice.
        HttpRequestHelper.banduRecord(banduId,
                RecordBeginActivity.getStaticBandu().getCurrentVoice().getVoicetype(),
                score, ranking, zuopinUrl, hechengTime / 1000, headimgurl, nickname, open,
                new StringCallbackRequestCall() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Clears the flag so the user can retry; the cached upload URL stays set,
                        // so the retry skips the upload.
                        bUploading = false;
                        missDealingDialog("保存失败", 1000, null);
                        ToastUtil.showMessage("保存失败");
                        e.printStackTrace();
                        super.onError(call, e, id);
                    }

                    @Override
                    public PublicUseBean onResponse(RequestCall requestcall, final String response, int id) {
                        // Counts as success only when the response parses and carries a recordid
                        // greater than zero; anything else shows the failure toast.
                        bUploading = false;
                        final PublicStatusBeanData statusBeanData = PublicStatusBeanData.parse(response);
                        if (statusBeanData != null && statusBeanData.result != null && ((PublicStatusBean) statusBeanData.result).recordid > 0) {
                            missDealingDialog("保存成功", 1000, null);
                            // Waits one second, then closes this screen and opens the work's
                            // detail page with the new record id as a string.
                            ivSave.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                    WorksItemData itemData = new WorksItemData();
                                    itemData.recordid = ((PublicStatusBean) statusBeanData.result).recordid + "";
                                    WorksDetailInfoActivity.startActivity(getContext(), itemData, true);
                                }
                            }, 1000);

                        } else {
                            missDealingDialog("保存失败", 1000, null);
                            ToastUtil.showMessage("保存失败");
                        }
                        return statusBeanData;
                    }
                });
    }

    /**
     * URL of the uploaded composed file; set after the first successful upload and reused by later
     * save attempts.
     */
    private String osaZuopinUrl = null;
    /**
     * Nickname returned by the edit screen; when non-empty it replaces the default name in doSave.
     */
    private String editNickName = null;
    /**
     * Head image URL returned by the edit screen; when non-empty it replaces the default avatar in
     * doSave.
     */
    private String editHeadUrl = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The edited name and head image are shown, kept for doSave, and also written to the
        // static master when one exists.
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_EDIT_USER) {
                AnalysisBehaviorPointRecoder.recording_read_save_edit_touxiang(RecordBeginActivity.getStaticBandu().getName());
                String nickName = data.getStringExtra("key_nick");
                String worksHeadUrl = data.getStringExtra("key_head_url");
                // An empty value leaves the current name or avatar untouched.
                if (!TextUtils.isEmpty(nickName)) {
                    editNickName = nickName;
                    tv_nickname.setText(nickName);
                    if (RecordBeginActivity.getStaticMaster() != null) {
                        RecordBeginActivity.getStaticMaster().setNickname(nickName);
                    }
                }
                if (!TextUtils.isEmpty(worksHeadUrl)) {
                    editHeadUrl = worksHeadUrl;
                    sv_usericon.setImageURI(worksHeadUrl);
                    if (RecordBeginActivity.getStaticMaster() != null) {
                        RecordBeginActivity.getStaticMaster().setHeadimgurl(worksHeadUrl);
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected String getUmPageName() {
        return "录制开始界面";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recordupload;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    /**
     * Logs the leave event, then detaches the playback callback and unbinds the play service
     * before the base teardown.
     */
    @Override
    protected void onDestroy() {
        AnalysisBehaviorPointRecoder.recording_read_save_back();

        destoryRes();
        super.onDestroy();
    }

    /**
     * Removes this activity as the playback callback and unbinds the record play service.
     */
    private void destoryRes() {
        RecordPlayServiceUtil.removePlayingCallBack(this);
        RecordPlayServiceUtil.unbindRecordPlayService(getContext());
    }

    @Override
    public void onCompletion(String currentPlayUrl, String nextPlayUrl) {

    }


    @Override
    public void onPlaybackStatusChanged(String playUrl, int state) {
        // Only state 1 is handled; it restores the play icon and clears bPlaying so the next tap
        // starts again. Other states are ignored.
        if (state == 1) {
            bPlaying = false;
            ivPlayOrPause.setImageResource(R.drawable.icon_upload_play_2x);
        }
    }


    @Override
    public void onError(String playUrl, String error) {

    }


    /**
     * Updates the elapsed label and the progress bar. With hechengTime at 60000 ms, progress 30000
     * sets the bar to 50.
     */
    @Override
    public void onProgress(String playUrl, long progress, long duration) {
        tvBegintime.setText(CommonUtils.longToTime(progress, "mm:ss"));
        // Takes the player's duration only when no time was passed in and the duration is positive
        // and under ten minutes.
        if (hechengTime == 0 && duration > 0 && duration < 10 * 60 * 1000) {
            hechengTime = (int) duration;
            tvEndtime.setText(CommonUtils.longToTime(hechengTime, "mm:ss"));
        }
        if (progress > 0 && hechengTime > 0) {
            waveview.setProgress((int) (progress * 100 / hechengTime));
        }
    }

    @Override
    public void onPlayBegin(String playUrl) {

    }


    @Override
    public void onPlayOver() {

    }
}
