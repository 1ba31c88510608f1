/*
 * Loads one picture-book record by the id passed in the intent, shows its title, cover and up to
 * two voice options, and starts either recording or downloading for the option the user picks.
 * initView reads the id, pauses playback and calls requestBanduDetail, whose asynchronous response
 * stores banduBeanData and the static staticBandu and staticMaster that other screens read through
 * the static getters. freshview then fills the views and calls choice, which is the only writer of
 * choiceType. The begin button checks permission, network, login and loaded data in that order,
 * records an analytics event, then opens RecordIngActivity when the voice files are already on
 * disk, or RecordDownloadActivity otherwise, finishing this screen 500 ms later.
 */
package com.ks.kaishustory.activity.impl;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.bandu.BanduBean;
import com.ks.kaishustory.bean.bandu.BanduBeanData;
import com.ks.kaishustory.request.BanduRecordFileDirUtil;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

public class RecordBeginActivity extends KSAbstractActivity {

    @BindView(R.id.iv_shiimg)
    SimpleDraweeView ivShiimg;
    @BindView(R.id.tv_shititle)
    TextView tvShititle;
    @BindView(R.id.tv_shisubtitle)
    TextView tvShisubtitle;
    @BindView(R.id.bt_begin)
    Button btBegin;
    @BindView(R.id.gifTopView)
    ImageView gifTopView;
    @BindView(R.id.gifBottomView)
    ImageView gifBottomView;
    /**
     * Last parsed detail response; null until the first response and overwritten by every
     * response, even one that fails to parse.
     */
    private BanduBeanData banduBeanData = null;
    /**
     * -1 means no id was supplied; initView finishes the screen for any negative value.
     */
    private int mBanduId = -1;

    @BindView(R.id.iv_type1)
    ImageView iv_type1;
    @BindView(R.id.iv_type2)
    ImageView iv_type2;

    @BindView(R.id.tv_type1_flag)
    TextView tv_type1_flag;
    @BindView(R.id.tv_type2_flag)
    TextView tv_type2_flag;

    @BindView(R.id.tv_type1_duration)
    TextView tv_type1_duration;
    @BindView(R.id.tv_type2_duration)
    TextView tv_type2_duration;

    GifDrawable gifTop;
    GifDrawable gifBottom;
    /**
     * -1 means nothing is selected, 0 the first voice option and 1 the second; only choice writes
     * it.
     */
    int choiceType = -1;
    /**
     * Request code passed to requestPermissions for the audio-recording permission.
     */
    int MY_PERMISSIONS_REQUEST_CAMERA=10011;

    /**
     * Shared with other screens through getStaticBandu; it is replaced on each successful response
     * and survives this activity until clearStaticData runs.
     */
    private static BanduBean staticBandu = null;

    private static MasterUser staticMaster = null;

    public static BanduBean getStaticBandu() {
        return staticBandu;
    }

    public static MasterUser getStaticMaster(){
        return staticMaster;
    }


    /**
     * Resets both shared values, so the getters return null until the next detail response
     * arrives.
     */
    public static void clearStaticData(){
        staticBandu = null;
        staticMaster = null;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recordbegin;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getTitleName() {
        return "录制开始界面";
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
     * Records the back analytics event, then stops and drops both GIF drawables before the base
     * class tears the activity down.
     */
    @Override
    protected void onDestroy() {
        AnalysisBehaviorPointRecoder.recording_read_start_back();

        if(gifTop!=null){
            gifTop.stop();
            gifTop=null;
        }
        if(gifBottom!=null){
            gifBottom.stop();
            gifBottom=null;
        }
        super.onDestroy();
    }

    /**
     * Binding must come first because every later step uses the bound views; the detail request is
     * started before the listeners are attached, so its response can arrive at any time after this
     * method returns.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        ButterKnife.bind(this);

        AnalysisBehaviorPointRecoder.recording_read_start_show();

        // Pauses any story audio that is playing in the background before recording.
        MusicServiceUtil.pausePlay(getContext());

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mBanduId = bundle.getInt("key_bandu_id", -1);
        }
        // Covers both missing extras and a missing key, since getInt falls back to -1.
        if (mBanduId < 0) {
            finish();
            return;
        }

        requestBanduDetail();
        // All eight option views route to onClick below, which maps them to choice(0) or
        // choice(1).
        iv_type1.setOnClickListener(this);
        iv_type2.setOnClickListener(this);
        tv_type1_flag.setOnClickListener(this);
        tv_type2_flag.setOnClickListener(this);
        tv_type1_duration.setOnClickListener(this);
        tv_type2_duration.setOnClickListener(this);

        findViewById(R.id.ll_type1).setOnClickListener(this);
        findViewById(R.id.ll_type2).setOnClickListener(this);

        btBegin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the permission is missing, the tap only asks for it and returns, so the
                // user must tap again after granting it.
                if (ContextCompat.checkSelfPermission(RecordBeginActivity.this,
                        Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(RecordBeginActivity.this,
                            new String[]{Manifest.permission.RECORD_AUDIO},
                            MY_PERMISSIONS_REQUEST_CAMERA);
                    ActivityCompat.shouldShowRequestPermissionRationale(RecordBeginActivity.this,
                            Manifest.permission.RECORD_AUDIO);
                } else {
                    // Each guard shows a message or opens login and returns, so nothing is
                    // recorded until all of them pass.
                    if (!CommonUtils.isNetworkAvailableNoTip()) {
                        ToastUtil.showMessage("网络异常");
                        return;
                    }

                    if (!KaishuApplication.isLogined() || KaishuApplication.getMasterUser() == null) {
                        LoginChooseActivity.startActivity(getContext());
                        return ;
                    }

                    // staticBandu is filled asynchronously by requestBanduDetail. Until then, or
                    // while the id is not positive, the tap requests the detail again.
                    if(staticBandu == null || staticBandu.getBanduid() <= 0
                            || banduBeanData == null || banduBeanData.result == null
                            || staticBandu != banduBeanData.result.getBandu()){
                        ToastUtil.showMessage("数据正在加载...");
                        requestBanduDetail();
                        return;
                    }

                    // Filled by isRecordItemExit with local paths in the order background,
                    // original voice, ksc, matching how indexes 0, 1 and 2 are stored below.
                    final String[] arr = new String[3];

                    String voiceType = null;

                    // the reported voice type is the reverse of the selected index
                    if(choiceType == 0){
                        voiceType = "2";
                        staticBandu.setXuanzeIndex(0);
                    }else if (choiceType == 1) {
                        voiceType = "1";
                        staticBandu.setXuanzeIndex(1);
                    }else{
                        ToastUtil.showMessage("选择有误");
                        return;
                    }

                    JSONObject jsonObjectTais = new JSONObject();
                    try {
                        jsonObjectTais.put("bandu-name", staticBandu.getName()); //绘本名称
                        jsonObjectTais.put("bandu-id", staticBandu.getBanduid()); //绘本id
                        jsonObjectTais.put("voice-type", voiceType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The event carries the book name, id and reported voice type as one JSON
                    // string; a failed put still sends whatever keys were added.
                    AnalysisBehaviorPointRecoder.recording_read_start_start_record(jsonObjectTais.toString());


                    // Read after setXuanzeIndex above; its three urls give the file names looked
                    // up on disk.
                    BanduBean.Voice voice = getStaticBandu().getCurrentVoice();

                    int type = voice.getVoicetype();
                    String bgurl = voice.getBgvoiceurl();
                    String orivoiceurl = voice.getOrivoiceurl();
                    String kscurl = voice.getKscurl();

                    // The name keeps the leading slash: a url ending in ".../dir/b.mp3" gives
                    // "/b.mp3".
                    String bgname = bgurl.substring(bgurl.lastIndexOf("/"));
                    String orivoicename = orivoiceurl.substring(orivoiceurl.lastIndexOf("/"));
                    String kscname = kscurl.substring(kscurl.lastIndexOf("/"));

                    // When all three files exist locally, their paths are stored on the shared
                    // bean so the recording screen can use them directly.
                    if (BanduRecordFileDirUtil.isRecordItemExit(getContext(), staticBandu.getBanduid(), type, bgname, orivoicename, kscname, arr)) {
                        getStaticBandu().setBgvoiceurlFilePath(arr[0]);
                        getStaticBandu().setOrivoiceurlFilePath(arr[1]);
                        getStaticBandu().setKscurlFilePath(arr[2]);
                        CommonUtils.startActivity(RecordIngActivity.class, getContext());

                        // Finishing is delayed 500 ms so the next screen starts before this one
                        // closes.
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                finish();
                            }
                        }, 500L);

                    } else {
                        // Otherwise the download screen receives the book and its user info as
                        // extras under "bd" and "ui".
                        Intent intent = new Intent(getContext(), RecordDownloadActivity.class);
                        intent.putExtra("bd", staticBandu);
                        intent.putExtra("ui", banduBeanData.result.getUserinfo());
                        CommonUtils.startActivity(getContext(), intent);
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                finish();
                            }
                        }, 500L);

                    }
                }
            }
        });
    }

    /**
     * The base class handles the click first; each option has four tappable views, all selecting
     * the same index.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_type1:
            case R.id.tv_type1_flag:
            case R.id.tv_type1_duration:
            case R.id.ll_type1:
                choice(0);
                break;
            case R.id.iv_type2:
            case R.id.tv_type2_flag:
            case R.id.tv_type2_duration:
            case R.id.ll_type2:
                choice(1);
                break;
        }
    }

    /**
     * Stores the index, then shows the selected option in yellow with the selected icon and the
     * other in grey; any other value, such as -1, hides all six option views.
     */
    private void choice(int type) {
        choiceType = type;
        switch (type) {
            case 0:
                {
                    iv_type1.setVisibility(View.VISIBLE);
                    iv_type1.setImageResource(R.drawable.recordbegin_select_2x);
                    iv_type2.setVisibility(View.VISIBLE);
                    iv_type2.setImageResource(R.drawable.recordbegin_unselect_2x);

                    tv_type1_flag.setVisibility(View.VISIBLE);
                    tv_type1_flag.setTextColor(getResources().getColor(R.color.colorYellow));
                    tv_type2_flag.setVisibility(View.VISIBLE);
                    tv_type2_flag.setTextColor(Color.parseColor("#9B9B9B"));

                    tv_type1_duration.setVisibility(View.VISIBLE);
                    tv_type1_duration.setTextColor(getResources().getColor(R.color.colorYellow));
                    tv_type2_duration.setVisibility(View.VISIBLE);
                    tv_type2_duration.setTextColor(Color.parseColor("#9B9B9B"));
                }
                break;
            case 1:
                {
                    iv_type1.setVisibility(View.VISIBLE);
                    iv_type1.setImageResource(R.drawable.recordbegin_unselect_2x);
                    iv_type2.setVisibility(View.VISIBLE);
                    iv_type2.setImageResource(R.drawable.recordbegin_select_2x);

                    tv_type1_flag.setVisibility(View.VISIBLE);
                    tv_type1_flag.setTextColor(Color.parseColor("#9B9B9B"));
                    tv_type2_flag.setVisibility(View.VISIBLE);
                    tv_type2_flag.setTextColor(getResources().getColor(R.color.colorYellow));

                    tv_type1_duration.setVisibility(View.VISIBLE);
                    tv_type1_duration.setTextColor(Color.parseColor("#9B9B9B"));
                    tv_type2_duration.setVisibility(View.VISIBLE);
                    tv_type2_duration.setTextColor(getResources().getColor(R.color.colorYellow));
                }
                break;
            default:
                {
                    iv_type1.setVisibility(View.INVISIBLE);
                    tv_type1_flag.setVisibility(View.INVISIBLE);
                    tv_type1_duration.setVisibility(View.INVISIBLE);
                    iv_type2.setVisibility(View.INVISIBLE);
                    tv_type2_flag.setVisibility(View.INVISIBLE);
                    tv_type2_duration.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * Asynchronous detail request; on error the shared fields and the views keep whatever the
     * previous response left.
     */
    private void requestBanduDetail() {
        HttpRequestHelper.banduDetails(mBanduId, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                // Assigned before the null checks, so a response that fails to parse leaves
                // banduBeanData without a result and the begin button keeps re-requesting.
                banduBeanData = BanduBeanData.parse(response);
                if (banduBeanData != null && banduBeanData.result != null && banduBeanData.result.getBandu() != null) {
                    BanduBean bandu = banduBeanData.result.getBandu();
                    staticBandu = bandu;//绘本的应用
                    // A response without user info keeps the previous staticMaster.
                    if(banduBeanData.result.getUserinfo() != null){
                        staticMaster = banduBeanData.result.getUserinfo();//绘本用户的应用
                    }
                    freshview(bandu);
                }
                return banduBeanData;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }
        });
    }

    private void requestQX() {}

    /**
     * Fills header and options from the book; a null voice list leaves the option views and the
     * selection untouched.
     */
    private void freshview(BanduBean banduBean) {
        tvShititle.setText(banduBean.getName());
        tvShisubtitle.setText(banduBean.getSubhead());
        if (!TextUtils.isEmpty(banduBean.getStartimgurl())) {
            ivShiimg.setImageURI(banduBean.getStartimgurl());
        }
        setTitle(banduBean.getName());


        if (banduBean.getVoices() != null) {
            if (banduBean.getVoices().size() > 1) {
                BanduBean.Voice voice1 = banduBean.getVoices().get(0);
                BanduBean.Voice voice2 = banduBean.getVoices().get(1);

                iv_type1.setVisibility(View.VISIBLE);
                tv_type1_flag.setVisibility(View.VISIBLE);
                tv_type1_duration.setVisibility(View.VISIBLE);
                tv_type1_flag.setText(voice1.getVoicetypename());
                // Duration is in seconds and converted to milliseconds for formatting: 95 seconds
                // gives 95000 ms, shown as "01:35".
                tv_type1_duration.setText("时长：" + CommonUtils.longToTime(voice1.getDuration() * 1000L, "mm:ss"));

                iv_type2.setVisibility(View.VISIBLE);
                tv_type2_flag.setVisibility(View.VISIBLE);
                tv_type2_duration.setVisibility(View.VISIBLE);
                tv_type2_flag.setText(voice2.getVoicetypename());
                tv_type2_duration.setText("时长：" + CommonUtils.longToTime(voice2.getDuration() * 1000L, "mm:ss"));

            } else if (banduBean.getVoices().size() > 0) {
                BanduBean.Voice voice1 = banduBean.getVoices().get(0);

                iv_type1.setVisibility(View.VISIBLE);
                tv_type1_flag.setVisibility(View.VISIBLE);
                tv_type1_duration.setVisibility(View.VISIBLE);
                tv_type1_flag.setText(voice1.getVoicetypename());
                tv_type1_duration.setText("时长：" + CommonUtils.longToTime(voice1.getDuration() * 1000L, "mm:ss"));
            } else if (banduBean.getVoices().size() < 1) {
                iv_type1.setVisibility(View.INVISIBLE);
                tv_type1_flag.setVisibility(View.INVISIBLE);
                tv_type1_duration.setVisibility(View.INVISIBLE);

                iv_type2.setVisibility(View.INVISIBLE);
                tv_type2_flag.setVisibility(View.INVISIBLE);
                tv_type2_duration.setVisibility(View.INVISIBLE);
            }
            // Keeps an earlier valid selection across refreshes; otherwise the first option is
            // selected. An empty voice list clears the selection.
            if (banduBean.getVoices().size() < 1) {
                choice(-1);
            } else if (choiceType == 0 || choiceType == 1) {
                choice(choiceType);
            } else {
                choice(0);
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


    /**
     * Passes the id under "key_bandu_id", the key initView reads; a negative id makes the new
     * screen finish at once.
     */
    public static void startActivity(Context context, int banduId) {
        Intent intent = new Intent(context, RecordBeginActivity.class);
        intent.putExtra("key_bandu_id", banduId);
        context.startActivity(intent);
    }
}
