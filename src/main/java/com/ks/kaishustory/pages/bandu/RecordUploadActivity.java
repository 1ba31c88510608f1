/*
 * Shows the result screen after a recording is composed. It plays the composed audio through the
 * record play service, computes and animates a score from the per-word hit points passed in the
 * intent, and lets the user edit performer info, re-record, quit or save. Saving is a two-stage
 * chain: doUpload sends the composed file to OSS storage and caches the resulting URL in
 * osaZuopinUrl, then doSave posts that URL, the score, ranking, duration and performer details to
 * the server and opens the works detail page on success. Most data comes from static state on
 * RecordBeginActivity and from PrefStore, so initView finishes at once when that state is missing
 * or invalid.
 */
package com.ks.kaishustory.pages.bandu;

import android.app.Activity;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.bean.PublicStatusBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.bandu.WorksItemData;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.pages.simple.WorksDetailInfoActivity;
import com.ks.kaishustory.pages.simple.WorksRecorderEditActivity;
import com.ks.kaishustory.recordservice.RecordPlayServiceUtil;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.AliOssUploadHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.LyricsParserUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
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

/**
 * Implements the story audio service Callback so that playback status and progress reported
 * through RecordPlayServiceUtil update the play button, the elapsed time label and the progress
 * bar.
 */
public class RecordUploadActivity extends KSAbstractActivity implements com.ks.kaishustory.storyaudioservice.Callback {

    @BindView(R.id.iv_save)
    ImageView ivSave;

    @BindView(R.id.iv_playorpauseNormal)
    ImageView ivPlayOrPause;

    /**
     * A ProgressBar that onProgress sets to a 0 to 100 percentage of hechengTime.
     */
    @BindView(R.id.bar)
    ProgressBar waveview;

    /**
     * freshScore writes the ranking sentence into this view.
     */
    @BindView(R.id.tv_shititle)
    TextView tvShititle;

    @BindView(R.id.tv_begintime)
    TextView tvBegintime;

    @BindView(R.id.tv_endtime)
    TextView tvEndtime;
    @BindView(R.id.works_update_userlayout)
    LinearLayout editLayout;
    /**
     * Its checked state becomes isPublic (1 or 0). It is read for the analytics event on save and
     * again in doSave's request.
     */
    @BindView(R.id.check_public)
    CheckBox checkboxrecording;
    @BindView(R.id.sv_usericon)
    SimpleDraweeView sv_usericon;//用户图像
    @BindView(R.id.sv_usericon_second)
    SimpleDraweeView sv_usericon_second;//用户图像2



    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tv_nickname_second)
    TextView tv_nickname_second;

    /**
     * Ticker that rolls to the computed score. initView gives it a digit list and starts it at 0
     * before freshScore posts the real value.
     */
    @BindView(R.id.myScore)
    TickerView myScore;
    
    @BindView(R.id.iv_rerecord)
    ImageView ivRecordAgain;

    @BindView(R.id.seed_icon)
    SimpleDraweeView seedIcon;

    /**
     * Progress dialog of the current save. Each popDealingDailog call replaces it, and
     * missDealingDialog updates and closes it.
     */
    private DialogPlus dealWithDialog;
    /**
     * Request code shared by both paths that open the performer edit screen, and matched in
     * onActivityResult.
     */
    private final int REQUEST_CODE_EDIT_USER = 121;
    /**
     * Word hit points from the intent extra "hepaiPoints". Null when the extra is absent, in which
     * case freshScore does nothing.
     */
    private ArrayList<LyricsParserUtil.WordTimePoints> pointses;

    private String worksUrl = null;
    /**
     * Composed duration in milliseconds from the "time" extra. 0 means unknown until onProgress
     * fills it in, and doSave sends it divided by 1000.
     */
    private int hechengTime = 0;//作品合成后的时间
    /**
     * Local mirror of playback state. The play button toggles it and onPlaybackStatusChanged
     * resets it.
     */
    private boolean bPlaying = false;
    /**
     * Set just before the upload starts, and cleared on OSS failure, on HTTP error and on every
     * HTTP response.
     */
    private boolean bUploading = false;//是否正在上传，防止重复上传


    /**
     * URL of the uploaded file. Once set, a retried doUpload skips the upload and only repeats
     * doSave, which matters because a successful upload deletes the local file.
     */
    private String osaZuopinUrl = null;
    /**
     * Loaded from PrefStore. A negative value aborts the screen, and 3 is the case with a second
     * performer whose avatar and nickname must be filled in before saving.
     */
    private int voiceType;
    private int mBanduId;
    /**
     * Filled from PrefStore in initView or from the edit screen result. In voice type 3, saving is
     * blocked while this or secondNick is empty.
     */
    private String secondHeadPortraitPath;//第二演出者头像路径
    private String secondNick;//第二演出者昵称
    /**
     * Values returned by the edit screen. When non-empty, they override performer 1's nickname and
     * avatar in doSave.
     */
    private String editNickName;
    private String editHeadUrl;


    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getUmPageName() {
        return "录制开始界面";
    }

    /**
     * The title comes from the static bandu's name, falling back to an empty string when the bandu
     * or its name is missing.
     */
    @Override
    protected String getTitleName() {
        String tit = "";
        if (RecordBeginActivity.getStaticBandu() == null) {
            tit = "";
        } else {
            tit = RecordBeginActivity.getStaticBandu().getName();
            if (TextUtils.isEmpty(tit)) {
                tit = "";
            }
        }
        return tit;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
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

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Counts only points whose who is not "凯叔" and takes percent2, the selected share, and
     * percent3, the longest run of consecutive selected child points. It then picks a random score
     * inside a band chosen by percent2, with bands rising up to 5000, and stores score and ranking
     * on the static bandu before showing them one second later.
     */
    private void freshScore() {
        if (pointses != null && pointses.size() > 0) {
            int sumChildPoint = 0;
            int sumChildSelect = 0;
            int lianxuMax = 0;
            int lianxu = 0;
            int score = 0;
            ArrayList<LyricsParserUtil.WordTimePoints> childPoints = new ArrayList<LyricsParserUtil.WordTimePoints>();
            for (int i = 0; i < pointses.size(); i++) {
                LyricsParserUtil.WordTimePoints point = pointses.get(i);
                // Points spoken by the "凯叔" role are left out, so both percentages are over the
                // child's lines only.
                if (!"凯叔".equals(point.who)) {
                    sumChildPoint = sumChildPoint + 1;
                    if (point.bselect) {
                        sumChildSelect++;
                    }
                    childPoints.add(point);
                }
            }
            // lianxu counts consecutive selected child points and resets on a miss. For example,
            // the pattern yes, yes, no, yes gives lianxuMax 2.
            for (int j = 0; j <childPoints.size() ; j++) {
                if(childPoints.get(j).bselect==true){
                    lianxu+=1;
                }else{
                    lianxu=0;
                }
                if(lianxu>lianxuMax){
                    lianxuMax=lianxu;
                }
            }

            // Integer percentages, so 20 child points with 10 selected give percent2 50. If every
            // point belongs to the "凯叔" role, sumChildPoint is 0 and this division throws;
            // initView's catch absorbs it and the ticker stays at 0.
            int percent2=sumChildSelect * 100 / sumChildPoint;
            int percent3=lianxuMax* 100 / sumChildPoint;
            Random random=new Random();
            if(percent2==0){
                score=0;
            }else if(percent2<=10){
                int min=(sumChildSelect-1) * 5000/sumChildPoint+1;
                int max=sumChildSelect*5000 /sumChildPoint;
                // Each branch adds nextInt(|min-max|) multiplied by the sign of max-min, so the
                // score lands between the two bounds. For example, 20 child points with 2 selected
                // give percent2 10, min 251, max 500 and a score from 251 to 499.
                score=min+random.nextInt(Math.abs(min-max))*(max-min)/(Math.abs(max-min));
            } else if(percent2<=30){
                // For percent2 20: min = 30*5*11/2+500 = 1325 and max = 29*5*10/2+501 = 1226. Here
                // max is below min, so the score falls between 1227 and 1325.
                int min=(percent2+10)*5*(percent2-9)/2+500;
                int max=(percent2+9)*5*(percent2-10)/2+501;
                score=min+random.nextInt(Math.abs(min-max))*(max-min)/(Math.abs(max-min));
            } else if(percent2<=50){
                // Here min always exceeds max by 49. For example, percent2 50 gives min 3600, max
                // 3551, a score from 3552 to 3600 and ranking 71 or 72.
                int min=50*(percent2-30)+2600;
                int max=50*(percent2-31)+2600+1;
                score=min+random.nextInt(Math.abs(min-max))*(max-min)/(Math.abs(max-min));
            } else if(percent2<=80){
                // From this band on, the longest streak percent3 also raises the score. min
                // exceeds max by 4, so the score is min-3 to min.
                int min=5*(percent2-50+percent3)+3600;
                int max=5*(percent2-51+percent3)+3600+1;
                score=min+random.nextInt(Math.abs(min-max))*(max-min)/(Math.abs(max-min));
            } else if(percent2<=100){
                // At the top, percent2 and percent3 both 100 give min 5000 and max 4989, so the
                // score is 4990 to 5000 and the ranking 99 or 100.
                int min=2*(percent2-80)+4150+8*percent3+10;
                int max=2*(percent2-81)+4150+8*percent3+1;
                score=min+random.nextInt(Math.abs(min-max))*(max-min)/(Math.abs(max-min));
            }

            // percent2 can never exceed 100, so the score never passes 5000 and dividing by 50
            // keeps the shown percentage at 100 or below.
            int ranking=score/50;//percent

            // Stored on the static bandu so that doUpload and doSave send these same values rather
            // than rolling new ones.
            RecordBeginActivity.getStaticBandu().setScore(score);
            RecordBeginActivity.getStaticBandu().setRanking(ranking);
            final int finalT = score;
            final int finalT1 = ranking;
            // Posted one second later so the ticker visibly rolls up from the 0 that initView set.
            myScore.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myScore.setText("" + finalT);
                    tvShititle.setText("超过全国" + finalT1 + "%的小朋友");
                }
            },1000);
        }
    }

    /**
     * Cached guide dialog. It is nulled together with simple_yindao when the guide image is
     * tapped.
     */
    private DialogPlus yindaoDialog;
    /**
     * Shows a full-screen, non-cancelable guide image that only a tap on the image closes. That
     * tap nulls the dialog, so the next call builds a fresh one.
     */
    protected void editNameIconDailog() {
        ViewHolder dealWithHolder = new ViewHolder(R.layout.dialog_record_yindao);
        if (yindaoDialog == null) {
            yindaoDialog = DialogPlus
                    .newDialog(getContext())
                    .setContentHolder(dealWithHolder).setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setMargin(0, 0, 0, 0).setBackgroundColorResId(R.color.transparent)
                    .setGravity(Gravity.CENTER)
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {}
                    }).setOnCancelListener(null).setOnClickListener(null).setExpanded(false).setCancelable(false).create();
        }
        // The image view is looked up on every call, because a reused dialog may have had
        // simple_yindao cleared.
        simple_yindao = (SimpleDraweeView) yindaoDialog.findViewById(R.id.simple_yindao);
        simple_yindao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(yindaoDialog!=null && yindaoDialog.isShowing()){
                    yindaoDialog.dismiss();
                    simple_yindao = null;
                    yindaoDialog = null;
                }
            }
        });
        FrescoUtils.bindFrescoFromResource(simple_yindao,R.drawable.record_save_yindao);
        yindaoDialog.show();
    }

    private SimpleDraweeView simple_yindao;
    /**
     * Reads the intent and PrefStore, fills the performer views, wires the buttons and computes
     * the score, then auto-starts playback 400 ms later. It finishes early when the static bandu
     * is missing or when voiceType or the bandu id from PrefStore is negative.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        ButterKnife.bind(this);

        if (RecordBeginActivity.getStaticBandu() == null) {
            finish();
            return;
        }
        // The extra is checked for null before the cast, so pointses stays null when no hit points
        // were passed.
        if(getIntent().getSerializableExtra("hepaiPoints")!=null){
          pointses = (ArrayList<LyricsParserUtil.WordTimePoints>) getIntent().getSerializableExtra("hepaiPoints");
        }


        if (RecordBeginActivity.getStaticBandu() == null) {
            finish();
            return;
        }

        worksUrl = getIntent().getStringExtra("url");
        hechengTime = getIntent().getIntExtra("time",0);
        voiceType=PrefStore.getInstance().getCurrentRecordVoiceType();
        LogUtil.w("RecordUploadActivity ---- get voiceType="+ voiceType);
        mBanduId=PrefStore.getInstance().getCurrentRecordBanduId();
        // The end label is set before the validity check. A 0 duration is filled in later from
        // playback progress.
        tvEndtime.setText(CommonUtils.longToTime(hechengTime,"mm:ss"));
        if (voiceType<0 || mBanduId<0) {
            finish();
            return;
        }
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("bandu-id",mBanduId);
        jsonObject.put("voice-type",voiceType);
        AnalysisBehaviorPointRecoder.recording_read_save_rec_save_show(jsonObject.toString());

        // Performer 1 prefers the static master user when it has an avatar, otherwise the
        // logged-in account. doSave follows the same order.
        if (RecordBeginActivity.getStaticMaster() != null&&!TextUtils.isEmpty(RecordBeginActivity.getStaticMaster().getHeadimgurl())) {
            // 图像
            sv_usericon.setImageURI(RecordBeginActivity.getStaticMaster().getHeadimgurl());
            tv_nickname.setText(RecordBeginActivity.getStaticMaster().getNickname());
        } else {
            if (KaishuApplication.isLogined()) {
                // 图像
                sv_usericon.setImageURI(KaishuApplication.getMasterUser().getHeadimgurl());
                tv_nickname.setText(KaishuApplication.getMasterUser().getNickname());
            }
        }
       //显示第二演出者信息
        if(voiceType==3){
            if (RecordBeginActivity.getStaticMaster() != null) {
                // 设置第二演出者头像
                if(!StringUtils.isEmpty(PrefStore.getInstance().getSecondHeadPortrait())){
                    secondHeadPortraitPath=PrefStore.getInstance().getSecondHeadPortrait();
                    sv_usericon_second.setImageURI(secondHeadPortraitPath);
                }else{
                    sv_usericon_second.setImageResource(R.drawable.img_default_head);
                }
                //设置第二演出者昵称
                if(!StringUtils.isEmpty(PrefStore.getInstance().getSecondNickName())){
                    secondNick=PrefStore.getInstance().getSecondNickName();
                    tv_nickname_second.setText(secondNick);
                }
            }else{
                if (KaishuApplication.isLogined()) {
                    // 设置第二演出者头像
                    if(!StringUtils.isEmpty(PrefStore.getInstance().getSecondHeadPortrait())){
                        secondHeadPortraitPath=PrefStore.getInstance().getSecondHeadPortrait();
                        sv_usericon_second.setImageURI(secondHeadPortraitPath);
                    }else{
                        sv_usericon_second.setImageResource(R.drawable.img_default_head);
                    }
                    //设置第二演出者昵称
                    if(!StringUtils.isEmpty(PrefStore.getInstance().getSecondNickName())){
                        secondNick=PrefStore.getInstance().getSecondNickName();
                        tv_nickname_second.setText(secondNick);
                    }
                }
            }

        }else{
            // Other voice types show a fixed placeholder avatar loaded from app resources.
            sv_usericon_second.setImageURI(Uri.parse("res://com.ks.kaishustory/" + R.drawable.icon_upload_default_head_portrait));
        }


        ivPlayOrPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("bandu-id",mBanduId);
                jsonObject.put("voice-type",voiceType);
                AnalysisBehaviorPointRecoder.recording_read_save_audio_click(jsonObject.toString());
                // A paused service resumes instead of starting over, so the position is kept.
                // Otherwise the composed file is played with this activity registered as the
                // callback.
                if(!bPlaying){
                    bPlaying = true;
                    ivPlayOrPause.setImageResource(R.drawable.icon_upload_pause_2x);
                    if(RecordPlayServiceUtil.isPaused()){
                        RecordPlayServiceUtil.reStart();
                    }else{
                        RecordPlayServiceUtil.play(getContext(), RecordBeginActivity.getStaticBandu().getComposeFilePath(),RecordBeginActivity.getStaticBandu().getBanduid(),RecordUploadActivity.this);
                    }

                }else{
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
                // Without a network the tap does nothing, so no upload starts and bUploading stays
                // clear.
                if(!CommonUtils.isNetworkAvailable()){
                    return ;
                }
                //第二演出者
                if(voiceType==3){
                    if(TextUtils.isEmpty(secondHeadPortraitPath)||TextUtils.isEmpty(secondNick)){
                        showFillInPerformerDialog();
                        return ;
                    }
                }
                int isPublic = checkboxrecording.isChecked() ? 1 : 0;
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("bandu-id",mBanduId);
                jsonObject.put("voice-type",voiceType);
                jsonObject.put("is-shared",""+isPublic);
                  AnalysisBehaviorPointRecoder.recording_read_save_record_save(jsonObject.toString());
                doUpload();
            }
        });

        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("bandu-id",mBanduId);
                jsonObject.put("voice-type",voiceType);
                AnalysisBehaviorPointRecoder.recording_read_save_touxiang_click(jsonObject.toString());
                Intent editIntent = new Intent(getContext(), WorksRecorderEditActivity.class);
                editIntent.putExtra("title_name", RecordBeginActivity.getStaticBandu().getName());
                LogUtil.w("RecordUploadActivity ---- put voiceType="+voiceType);
                getContext().startActivityForResult(editIntent, REQUEST_CODE_EDIT_USER);
            }
        });
        // The ticker needs a character list before it can animate digits.
        myScore.setCharacterList(TickerUtils.getDefaultNumberList());
        myScore.setText("0");
        // Scoring errors are caught so that the seed icon and auto-play below still get set up.
        try {
            freshScore();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(RecordBeginActivity.getStaticBandu().getIconurl())) {
            seedIcon.setImageURI(RecordBeginActivity.getStaticBandu().getIconurl());
        }
        // Playback starts by simulating a tap, so the analytics event and button state follow the
        // same path as a manual tap.
        ivPlayOrPause.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivPlayOrPause.performClick();
            }
        }, 400);
    }

    /**
     * Shows the guide once per app version: the preference key includes the version code. The flag
     * is written before the dialog appears 1.2 seconds later, so the guide is not shown a second
     * time even if the screen closes in between.
     */
    private void firstYindaoDialog(){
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
            },1200);
        }
    }



    /**
     * Confirmation dialog. The positive button is labelled cancel and only dismisses, while the
     * negative button logs an event, opens the recording screen and finishes this one.
     */
    private void reRecord(){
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
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("bandu-id",mBanduId);
                jsonObject.put("voice-type",voiceType);
                AnalysisBehaviorPointRecoder.recording_read_save_re_record_after_record(jsonObject.toString());
                CommonUtils.startActivity(RecordIngActivity.class, getContext());
                finish();

            }
        });
        mMaterialDialog.show();
    }

    /**
     * Back and close views both go through onBackPressed, and so through the quit confirmation.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_back || v.getId()==R.id.iv_close){
            onBackPressed();
            return;
        }
        super.onClick(v);
    }

    /**
     * Back always asks first. The real back handling runs only from quitTip's confirm button.
     */
    @Override
    public void onBackPressed() {
        quitTip();
    }

    private void quitTip(){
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
                // Calls the superclass directly, because calling onBackPressed here would show the
                // dialog again.
                RecordUploadActivity.super.onBackPressed();
            }
        });
        mMaterialDialog.show();
    }

    /**
     * 上传文件
     */
    private void doUpload() {
        // These checks run before the dialog and the bUploading flag, so their early returns leave
        // neither behind.
        if (RecordBeginActivity.getStaticBandu() == null) {
            ToastUtil.showMessage("数据有误");
            return;
        }
        if (TextUtils.isEmpty(RecordBeginActivity.getStaticBandu().getComposeFilePath())) {
            ToastUtil.showMessage("录音文件没有找到");
            return;
        }
        // While a save is in flight, further taps are no-ops until a callback clears the flag.
        if (bUploading) {
            return;
        }

        // 窗口
        popDealingDailog();
        bUploading = true;
        // A URL from an earlier successful upload skips re-uploading. The local file has been
        // deleted by then, so uploading again could not work.
        if (!TextUtils.isEmpty(osaZuopinUrl)) {
            doSave(osaZuopinUrl, RecordBeginActivity.getStaticBandu().getScore(), RecordBeginActivity.getStaticBandu().getRanking(), RecordBeginActivity.getStaticBandu().getBanduid());
        } else {
            final File f = new File(RecordBeginActivity.getStaticBandu().getComposeFilePath());
            AliOssUploadHelper aliOssUpload = new AliOssUploadHelper(
                    KaishuApplication.getContext());
            // The object key and the URL built in onSuccess share the same path plus file name, so
            // the saved URL points at the uploaded object.
            aliOssUpload.upload(f.getPath(),
                    "kstory/bandu/zuopin/" + f.getName(), new OSSCompletedCallback() {

                        @Override
                        public void onSuccess(OSSRequest request, OSSResult result) {
                            String newIconUrl = "https://cdn.storyapp.example/kstory/bandu/zuopin/" + f.getName();

                            // The local composed file is deleted once uploaded, which is why
                            // osaZuopinUrl must be kept for retries.
                            if (f != null && f.exists()) {
                                f.delete();
                            }

                            // 上传成功后保存作品
                            osaZuopinUrl = newIconUrl;
                            if (!TextUtils.isEmpty(newIconUrl)) {
                                doSave(newIconUrl, RecordBeginActivity.getStaticBandu().getScore(), RecordBeginActivity.getStaticBandu().getRanking(), RecordBeginActivity.getStaticBandu().getBanduid());
                            }

                        }

                        @Override
                        public void onFailure(OSSRequest request, ClientException clientException,
                                              ServiceException serviceException) {
                            // On upload failure, shows a message, closes the dialog after one
                            // second and allows another try.
                            missDealingDialog("保存失败", 1000, null);
                            bUploading = false;
                        }
                    });
        }

    }

    /**
     * 关闭等待窗口
     */
    protected void missDealingDialog(String tip, long duration, final Runnable r) {
        // Only acts on a dialog that is showing. It replaces the text with the tip and dismisses
        // the dialog after duration milliseconds.
        if (dealWithDialog != null && dealWithDialog.isShowing()) {
            TextView tv_zhuanhuan = (TextView) dealWithDialog.findViewById(R.id.tv_zhuanhuan);
            tv_zhuanhuan.setText(tip);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dealWithDialog.dismiss();
                }
            }, duration);
        }
    }
    
    /**
     * 弹出处理中的对话框
     */
    protected void popDealingDailog() {
        // Builds a new cancelable progress dialog on each call and keeps it in dealWithDialog for
        // missDealingDialog.
        CommonUtils.dp2px(40);
        ViewHolder dealWithHolder = new ViewHolder(R.layout.dialog_dealing_save);
        dealWithDialog = DialogPlus.newDialog(getContext()).setContentHolder(dealWithHolder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackgroundColorResId(R.color.transparent).setGravity(Gravity.CENTER)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {}
                }).setOnCancelListener(null).setOnClickListener(null).setExpanded(false)
                .setCancelable(true).create();
        dealWithDialog.show();

        // Initial text. missDealingDialog later overwrites the same view with the outcome.
        TextView tv_zhuanhuan = (TextView) dealWithDialog.findViewById(R.id.tv_zhuanhuan);
        tv_zhuanhuan.setText("正在保存");
    }

    /**
     * 保存上传结果
     * 
     * @param zuopinUrl 作品文件地址
     * @param score 得分
     * @param banduid 主键
     */
    private void doSave(String zuopinUrl,int score,int rank,int banduid) {
        // Empty strings are sent when neither the static master nor a logged-in user exists.
        String mHeaderImgurl="";
        String mSecondHeaderImgurl="";
        String mNickName="";
        String mSecondNick="";

        // isPublic is read at save time, so changing the checkbox after a failed attempt takes
        // effect on the retry.
        int isPublic = checkboxrecording.isChecked() ? 1 : 0;
        if (RecordBeginActivity.getStaticMaster() != null&&!TextUtils.isEmpty(RecordBeginActivity.getStaticMaster().getHeadimgurl())) {
            mHeaderImgurl=RecordBeginActivity.getStaticMaster().getHeadimgurl();
            mNickName=RecordBeginActivity.getStaticMaster().getNickname();
            // Second-performer values come from PrefStore in both branches. onActivityResult
            // writes them there when the user edits them.
            mSecondHeaderImgurl=PrefStore.getInstance().getSecondHeadPortrait();
            mSecondNick=PrefStore.getInstance().getSecondNickName();
        } else {
            if (KaishuApplication.isLogined()) {
                mHeaderImgurl=KaishuApplication.getMasterUser().getHeadimgurl();
                mNickName=KaishuApplication.getMasterUser().getNickname();
                mSecondHeaderImgurl=PrefStore.getInstance().getSecondHeadPortrait();
                mSecondNick=PrefStore.getInstance().getSecondNickName();
            }
        }
        // Edits returned by the edit screen override whichever source filled performer 1.
        if (!TextUtils.isEmpty(editNickName)) {
            mNickName = editNickName;
        }
        if (!TextUtils.isEmpty(editHeadUrl)) {
            mHeaderImgurl = editHeadUrl;
        }

        LogUtil.w("RecordUploadActivity ---- 上传前的 voiceType="+ voiceType);
        // The duration is sent in seconds. For example, hechengTime 95000 is sent as 95.
        HttpRequestHelper.banduRecord(banduid,voiceType,score,rank,zuopinUrl,
                hechengTime/1000, mHeaderImgurl,  mNickName, mSecondHeaderImgurl,mSecondNick,isPublic,new StringCallbackRequestCall() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Clearing the flag first lets the user retry while the failure text is
                        // still showing.
                        bUploading = false;
                        missDealingDialog("保存失败", 1000, null);
                        e.printStackTrace();
                        super.onError(call, e, id);
                    }

                    @Override
                    public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                        bUploading = false;

                        final PublicStatusBeanData statusBeanData = PublicStatusBeanData.parse(response);
                        // Only a parsed result with a recordid above 0 counts as saved. Any other
                        // reply, including a null parse, shows failure.
                        if (statusBeanData != null && statusBeanData.result != null && ((PublicStatusBean)statusBeanData.result).recordid>0) {
                            missDealingDialog("保存成功", 1000, null);
                            // Waits one second to match the dialog dismissal, then finishes,
                            // clears RecordBeginActivity's static data and opens the new work's
                            // detail page. The detail item uses this activity's own fields, so
                            // clearing the static data first does not affect it.
                            ivSave.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                    RecordBeginActivity.clearStaticData();
                                    // 打开作品详情
                                    WorksItemData itemData=new WorksItemData();
                                    itemData.recordid=((PublicStatusBean)statusBeanData.result).recordid;
                                    itemData.voicetype=voiceType;
                                    itemData.banduid=mBanduId;
                                    WorksDetailInfoActivity.startActivity(getContext(), itemData,true);
                                }
                            }, 1000);
                        } else {
                            missDealingDialog("保存失败", 1000, null);
                        }

                        return statusBeanData;
                    }

                });
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only results that carry data and RESULT_OK from the edit screen. Each returned
        // value is applied only when non-empty, so a blank field keeps the previous one.
        if (data != null && resultCode == Activity.RESULT_OK ) {
            if (requestCode == REQUEST_CODE_EDIT_USER) {
                //编辑用户信息
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("bandu-id", mBanduId);
                jsonObject.put("voice-type", voiceType);
                AnalysisBehaviorPointRecoder.recording_read_save_edit_touxiang(jsonObject.toString());

                String nickName = data.getStringExtra("key_nick");
                String worksHeadUrl = data.getStringExtra("key_head_url");
                if (!TextUtils.isEmpty(nickName)) {
                    // Kept in editNickName for doSave, and also written to the static master that
                    // doSave falls back to.
                    editNickName = nickName;
                    tv_nickname.setText(nickName);
                    if(RecordBeginActivity.getStaticMaster()!=null){
                        RecordBeginActivity.getStaticMaster().setNickname(nickName);
                    }
                }
                if (!TextUtils.isEmpty(worksHeadUrl)) {
                    editHeadUrl = worksHeadUrl;
                    sv_usericon.setImageURI(worksHeadUrl);
                    if(RecordBeginActivity.getStaticMaster()!=null){
                        RecordBeginActivity.getStaticMaster().setHeadimgurl(worksHeadUrl);
                    }
                }

                // For voice type 3, the second-performer fields take the returned extras even when
                // they are empty, so the save check keeps blocking until both are filled.
                // Non-empty values are also persisted to PrefStore, where doSave reads them.
                if (voiceType == 3) {
                    secondNick = data.getStringExtra("key_nick_second");
                    secondHeadPortraitPath = data.getStringExtra("key_head_url_second");
                    if (!TextUtils.isEmpty(secondNick)) {
                        PrefStore.getInstance().setSecondNickName(secondNick);
                        if(RecordBeginActivity.getStaticMaster()!=null){
                            RecordBeginActivity.getStaticMaster().setNickname2(secondNick);
                        }
                    }
                    if (!TextUtils.isEmpty(secondHeadPortraitPath)) {
                        sv_usericon_second.setImageURI(secondHeadPortraitPath);
                        PrefStore.getInstance().setSecondHeadPortrait(secondHeadPortraitPath);
                        if(RecordBeginActivity.getStaticMaster()!=null){
                            RecordBeginActivity.getStaticMaster().setHeadimgurl2(secondHeadPortraitPath);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    /**
     * Removes the playback callback and unbinds the play service, so the service no longer calls
     * into this activity once it is destroyed.
     */
    @Override
    protected void onDestroy() {
        AnalysisBehaviorPointRecoder.recording_read_save_back();//录制开始返回按钮
        destoryRes();
        super.onDestroy();
    }

    private void destoryRes(){
        RecordPlayServiceUtil.removePlayingCallBack(this);
        RecordPlayServiceUtil.unbindRecordPlayService(getContext());
    }

    //--------------------------------播放------------------------
    @Override
    public void onCompletion(String path, int what, String nextPath) {}

    /**
     * Status codes 1 and 2 reset the play button and bPlaying. Other codes leave them unchanged.
     */
    @Override
    public void onPlaybackStatusChanged(String url, int voiceId, int statusCode) {
        if (statusCode == 1 || statusCode==2) {
            bPlaying = false;
            ivPlayOrPause.setImageResource(R.drawable.icon_upload_play_2x);
        }
    }

    @Override
    public void onError(String url, int voiceId, String error) {}

    /**
     * Updates the elapsed time, fills in a missing duration from the player, and converts the
     * position into a percentage for the bar.
     */
    @Override
    public void onProgress(String url, int id, long cur, long duration) {
        tvBegintime.setText(CommonUtils.longToTime(cur, "mm:ss"));

        //时长还没有时用播放时的时长，防止有些时候获取不到时长
        if(hechengTime ==0 && duration >0 && duration < 10*60*1000){
            hechengTime = (int) duration;
            tvEndtime.setText(CommonUtils.longToTime(hechengTime,"mm:ss"));
        }
        //播放进度
        if(cur > 0 && hechengTime >0){
            // For example, cur 30000 with hechengTime 120000 gives 100*30000/120000 = 25. Because
            // cur is a long, the product is computed in long arithmetic.
            waveview.setProgress((int) (100*cur/hechengTime));
        }


    }

    @Override
    public void onPlayBegin(String url, int voiceId) {}

    @Override
    public void onPlayOver() {}

    /**
     * Reuses the bind-phone dialog layout with replaced text. Its OK button logs the avatar click
     * event and opens the edit screen with the same request code as the performer row, so
     * onActivityResult handles both alike.
     */
    public void showFillInPerformerDialog() {
        final DialogPlus verifyDialog = DialogPlus.newDialog(this)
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
                        switch (view.getId()) {
                            case R.id.tv_ok:
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }

                                JSONObject jsonObject=new JSONObject();
                                jsonObject.put("bandu-id",mBanduId);
                                jsonObject.put("voice-type",voiceType);
                                AnalysisBehaviorPointRecoder.recording_read_save_touxiang_click(jsonObject.toString());
                                Intent editIntent = new Intent(getContext(), WorksRecorderEditActivity.class);
                                editIntent.putExtra("title_name", RecordBeginActivity.getStaticBandu().getName());
                                getContext().startActivityForResult(editIntent, REQUEST_CODE_EDIT_USER);

                                break;
                        }
                    }
                }).create();
        TextView tv_content = (TextView)verifyDialog.findViewById(R.id.tv_content_first);
        tv_content.setText("请点击头像，填写这个作品的表演者信息后，再保存");
        verifyDialog.show();
    }
}
