/*
 * Lets the user pick one of up to three voice versions of a bandu item, then opens the recording
 * screen or the download screen. initView reads the item id, and initDatas logs a view event and
 * calls requestBanduDetail. Its result is kept in banduBeanData and in the static staticBandu and
 * staticMaster fields, and freshview draws it and fills banduVoices by voice type. The begin
 * button checks network, login and the audio permission before permissionAfter turns the chosen
 * option into a voice type, saves it to PrefStore and looks for local files. The static fields
 * outlive this screen, and RecordDownloadActivity reads them through getStaticBandu.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.bandu.BanduBean;
import com.ks.kaishustory.bean.bandu.BanduBeanData;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.service.impl.HomeBanDuServiceImpl;
import com.ks.kaishustory.homepage.widgets.BanduItemComposeView;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.request.BanduRecordFileDirUtil;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.yanzhenjie.permission.AndPermission;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

@Route(path = "/ks_home_center/record_begin")
public class RecordBeginActivity extends KSAbstractActivity {
    /**
     * Intent extra key for the record type; initView reads it and permissionAfter passes it on to
     * RecordIngActivity when no download is needed.
     */
    public static final String EXTRA_DATA_RECORD_TYPE = "EXTRA_DATA_RECORD_TYPE";

    private SimpleDraweeView ivShiimg;
    private TextView tvShititle;
    private TextView tvShisubtitle;
    private Button btBegin;
    /**
     * Full detail response, null until requestBanduDetail succeeds; permissionAfter opens the
     * download screen only when it is set, because it passes its userinfo along.
     */
    private BanduBeanData banduBeanData = null;

    private BanduItemComposeView bicv_correspondence;
    private BanduItemComposeView bicv_complete;
    private BanduItemComposeView bicv_togeter;
    private TextView tv_more;//还有多少部作品

    public static MasterUser getStaticMaster() {
        return staticMaster;
    }

    public static BanduBean getStaticBandu() {
        return staticBandu;
    }

    /**
     * Stays -1 when the intent carries no id, and initView then closes the screen.
     */
    private int mBanduId = -1;
    /**
     * The default of 1 holds only when the intent has no extras: Bundle.getInt returns 0 for a
     * missing key, so the two-argument startActivity, which puts an id but no type, leaves 0 here.
     */
    private int recordType = 1;

    /**
     * Static so the chosen item and its owner outlive this activity; RecordDownloadActivity reads
     * staticBandu through getStaticBandu and writes downloaded file paths into it.
     */
    private static MasterUser staticMaster;
    private static BanduBean staticBandu;

    /**
     * start之前，保存数据
     *
     * @param bandu
     * @param master
     */
    public static void setStaticData(BanduBean bandu, MasterUser master) {
        // Leaves the stored data and prefs untouched when either argument is missing or the item
        // has no voices, so get(0) below always finds an element.
        if (bandu == null || master == null || bandu.getVoices() == null || bandu.getVoices().isEmpty()) {
            return;
        }
        staticBandu = bandu;
        staticMaster = master;
        PrefStore.getInstance().setCurrentRecordBanduId(staticBandu.getBanduid());
        // Saves the first voice's type as a default; permissionAfter later overwrites it with the
        // user's choice.
        PrefStore.getInstance().setCurrentRecordVoiceType(staticBandu.getVoices().get(0).getVoicetype());
    }


    /**
     * 清理static数据
     */
    public static void clearStaticData() {
        // After this getStaticBandu returns null, and RecordDownloadActivity then finishes at once
        // in its initView.
        staticBandu = null;
        staticMaster = null;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recordbegin;
    }

    @Override
    protected String getTitleName() {
        return "录制开始界面";
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "recording-read-start";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        MusicServiceUtil.pausePlay(getContext());
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mBanduId = bundle.getInt("key_bandu_id", -1);
            recordType = bundle.getInt(EXTRA_DATA_RECORD_TYPE);
        }
        // A negative id, including the -1 default when there is no bundle or key, closes the
        // screen before any view is bound.
        if (mBanduId < 0) {
            finish();
            return;
        }

        // Views must be bound first because initDatas writes text into them.
        initViews();
        initDatas();

    }

    private void initDatas() {
        JSONObject j = new JSONObject();
        j.put("bandu-id", mBanduId);
        AnalysisBehaviorPointRecoder.recording_read_start_rec_show(j.toString());

        // The map must exist before the request returns, because freshview fills it. While it
        // stays empty, permissionAfter shows the loading message and requests the detail again.
        banduVoices = new HashMap<>();
        // Default labels; freshview replaces each one with the server's voice name when that name
        // is not empty.
        bicv_correspondence.setText("大熊对读版");
        bicv_complete.setText("大熊完整版");
        bicv_togeter.setText("亲子对读版");

        // Hidden here; freshview sets its count text but does not make it visible again.
        tv_more.setVisibility(View.GONE);

        //请求数据
        requestBanduDetail();
    }


    private void initViews() {
        ivShiimg = (SimpleDraweeView) findViewById(R.id.iv_shiimg);
        tvShititle = (TextView) findViewById(R.id.tv_shititle);
        tvShisubtitle = (TextView) findViewById(R.id.tv_shisubtitle);
        btBegin = (Button) findViewById(R.id.bt_begin);
        bicv_correspondence = (BanduItemComposeView) findViewById(R.id.bicv_correspondence);
        bicv_complete = (BanduItemComposeView) findViewById(R.id.bicv_complete);
        bicv_togeter = (BanduItemComposeView) findViewById(R.id.bicv_togeter);
        tv_more = (TextView) findViewById(R.id.tv_more);

        bicv_correspondence.setOnClickListener(this);
        bicv_togeter.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        bicv_complete.setOnClickListener(this);

        // Checks run in order network, login, record permission, and each failure stops the tap,
        // so permissionAfter runs only for a logged-in user with network and the permission
        // granted.
        btBegin.setOnClickListener(v -> {
            if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
                ToastUtil.showMessage("网络异常");
                return;
            }
            //用户未登录，拉起登录页
            if (!LoginController.isLogined()) {
                // Opens phone login and returns; nothing here resumes the flow, so the button must
                // be tapped again.
                KsRouterHelper.loginByPhone(2);
                return;
            }
            if (!AndPermission.hasPermissions(RecordBeginActivity.this, Manifest.permission.RECORD_AUDIO)) {
                requestPermission(new PermissionListener() {
                    @Override
                    public void granted() {
                        permissionAfter();
                    }
                }, null, null, Manifest.permission.RECORD_AUDIO);
            } else {
                permissionAfter();
            }
        });
    }


    public static int MY_PERMISSIONS_REQUEST_RECORD = 10011;
    private DialogPlus yindaoDialog;
    private SimpleDraweeView simple_yindao;


    final void permissionAfter() {
        // Until a detail response has filled both staticBandu and banduVoices, a tap only shows a
        // loading message and asks again; staticBandu may already be set by setStaticData while
        // the map is still empty.
        if (staticBandu == null || staticBandu.getBanduid() <= 0 || banduVoices == null || banduVoices.size() <= 0) {
            ToastUtil.showMessage("数据正在加载...");
            requestBanduDetail();
            return;
        }

        int curVoiceType = -1;
        // Maps the option index to the server voice type: 0 gives 2, 1 gives 1 and 2 gives 3,
        // matching the view each type shows in freshview; -1, when nothing is chosen, falls to
        // default.
        switch (choiceType) {
            case 0:
                curVoiceType = 2;
                break;
            case 1:
                curVoiceType = 1;
                break;
            case 2:
                curVoiceType = 3;
                break;
            default:
                ToastUtil.showMessage("选择有误");
                return;
        }
        // The type goes both onto the shared bean and into PrefStore, which RecordDownloadActivity
        // reads back as its voiceType.
        staticBandu.setCurrentVoiceType(curVoiceType);
        PrefStore.getInstance().setCurrentRecordBanduId(staticBandu.getBanduid());
        PrefStore.getInstance().setCurrentRecordVoiceType(curVoiceType);

        String bgvoiceurl = "";
        String orivoiceurl = "";
        String kscurl = "";


        org.json.JSONObject j = new org.json.JSONObject();
        try {
            j.put("bandu-name", staticBandu.getName());
            j.put("bandu-id", staticBandu.getBanduid());
            j.put("voice-type", curVoiceType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalysisBehaviorPointRecoder.recording_read_start_start_record(j.toString());

        // All three URLs come from the voice for the chosen type; a type missing from the map
        // leaves them empty and the check below stops the flow.
        if (banduVoices != null && banduVoices.get(curVoiceType) != null) {
            bgvoiceurl = banduVoices.get(curVoiceType).getBgvoiceurl();
            orivoiceurl = banduVoices.get(curVoiceType).getOrivoiceurl();
            kscurl = banduVoices.get(curVoiceType).getKscurl();
        }

        if (TextUtils.isEmpty(bgvoiceurl)
                || TextUtils.isEmpty(orivoiceurl)
                || TextUtils.isEmpty(kscurl)) {
            ToastUtil.showMessage("资源链接错误");
            return;
        }

        String[] filepath = new String[3];
        // Keeps the last path segment with its leading slash, so a URL ending in /bg.mp3 gives
        // /bg.mp3, which is passed on as the name to look up.
        String bgStr = bgvoiceurl.substring(bgvoiceurl.lastIndexOf("/"));
        String orivoiceurlStr = orivoiceurl.substring(orivoiceurl.lastIndexOf("/"));
        String kscurlStr = kscurl.substring(kscurl.lastIndexOf("/"));

        // When this reports true, entries 0, 1 and 2 of filepath are read as the background,
        // original and ksc paths in that order.
        boolean allExit = BanduRecordFileDirUtil.isRecordItemExit(
                getContext(),
                staticBandu.getBanduid(),
                curVoiceType,
                bgStr, orivoiceurlStr, kscurlStr, filepath);
        // Local files let the flow go straight to recording with recordType; the download branch
        // passes only the URLs and user info, not recordType.
        if (allExit) {//无需下载
            getStaticBandu().setBgvoiceurlFilePath(filepath[0]);
            getStaticBandu().setOrivoiceurlFilePath(filepath[1]);
            getStaticBandu().setKscurlFilePath(filepath[2]);
            Intent intent = new Intent(getContext(), RecordIngActivity.class);//跳转录制页
            intent.putExtra(RecordBeginActivity.EXTRA_DATA_RECORD_TYPE, recordType);
            CommonUtils.startActivity(getContext(), intent);

            // Closes this screen half a second after starting the next one rather than at once.
            Handler handler = new Handler();
            handler.postDelayed(
                    () -> finish(),
                    500
            );
        } else if (banduBeanData != null) {
            Intent intent = new Intent(getContext(), RecordDownloadActivity.class);
            intent.putExtra("ui", banduBeanData.getUserinfo());
            intent.putExtra("bg_voice_url", bgvoiceurl);
            intent.putExtra("ori_voice_url", orivoiceurl);
            intent.putExtra("ksc_url", kscurl);
            CommonUtils.startActivity(getContext(), intent);
            Handler handler = new Handler();
            handler.postDelayed(
                    () -> finish(),
                    500
            );
        }
    }

    /**
     * Stores the seen flag under a key that includes the app version code, so the flag starts out
     * false again after each version change. The guide dialog is shown only while the flag is unset.
     */
    private void firstYindaoDialog() {
        // For example, version code 120 gives the key parentingtogeteryindao120, a flag that no
        // earlier version wrote.
        String key = "parentingtogeteryindao" + DeviceUtils.getVersionCode();
        if (!(boolean) SPUtils.get(key, false)) {
            // The flag is written before the dialog is shown, so repeated calls from freshview
            // show it only once.
            SPUtils.put(key, true);
            parentingTogeterDailog();
        }
    }

    protected void parentingTogeterDailog() {
        ViewHolder holder = new ViewHolder(R.layout.dialog_record_yindao);
        // Built once and reused while the field holds it; the tap handler below nulls the field,
        // so the next call builds a new dialog.
        if (yindaoDialog == null) {
            yindaoDialog = DialogPlus.newDialog(getContext())
                    .setContentHolder(holder)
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
        // Since the dialog is not cancelable, tapping this image is how the shown code closes it;
        // clearing both fields makes a later call rebuild it.
        simple_yindao.setOnClickListener(v -> {
            if (yindaoDialog != null && yindaoDialog.isShowing()) {
                yindaoDialog.dismiss();
                simple_yindao = null;
                yindaoDialog = null;
            }
        });
        FrescoUtils.bindFrescoFromResource(simple_yindao, R.drawable.parenting_togeter_read_2x);
        yindaoDialog.show();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        // The three option views store their index 0, 1 or 2 in choiceType through choice.
        if (i == R.id.bicv_correspondence) {
            choice(0);

        } else if (i == R.id.bicv_complete) {
            choice(1);

        } else if (i == R.id.bicv_togeter) {
            choice(2);

        } else if (i == R.id.tv_more) {//查看更多，还有多少部作品
            JSONObject j = new JSONObject();
            j.put("bandu-id", mBanduId);
            AnalysisBehaviorPointRecoder.recording_read_start_go_to_rec_center(j.toString());

            // Uses the id from staticBandu, while the log above uses mBanduId.
            KsRouterHelper.moreWorksList(staticBandu.getBanduid());

        }

    }

    /**
     * Voice type to voice entry for the current item; created in initDatas and refilled by each
     * freshview.
     */
    private Map<Integer, BanduBean.Voice> banduVoices;
    /**
     * Index of the selected option, -1 until freshview or a tap picks one.
     */
    int choiceType = -1;

    private void choice(int type) {
        // Stored even when out of range; such a value leaves the check marks unchanged and makes
        // permissionAfter show a selection error.
        choiceType = type;
        switch (type) {
            case 0:
                bicv_correspondence.setChecked(true);
                bicv_complete.setChecked(false);
                bicv_togeter.setChecked(false);
                break;
            case 1:
                bicv_correspondence.setChecked(false);
                bicv_complete.setChecked(true);
                bicv_togeter.setChecked(false);

                break;
            case 2:
                bicv_correspondence.setChecked(false);
                bicv_complete.setChecked(false);
                bicv_togeter.setChecked(true);
                break;
            default:
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void requestBanduDetail() {
        // Returns quietly when offline, so the retry in permissionAfter does nothing until the
        // network is back.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        new HomeBanDuServiceImpl()
                .banduDetails(mBanduId)
                .compose(this.bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(banduBeanData -> {
                            // A null response or item is ignored, and the error handler below is
                            // empty, so on failure the screen keeps what it showed.
                            if (banduBeanData == null || banduBeanData.getBandu() == null) {
                                return;
                            }
                            this.banduBeanData = banduBeanData;
                            BanduBean vo = banduBeanData.getBandu();
                            // Replaces any bean set by setStaticData; the master is kept when the
                            // response has no userinfo.
                            staticBandu = vo;
                            MasterUser master2 = banduBeanData.getUserinfo();
                            if (master2 != null) {
                                staticMaster = master2;
                            }
                            freshview(vo);
                        }
                        , throwable -> {

                        });
    }

    private void freshview(BanduBean vo) {
        if (vo == null) {
            return;
        }
        tvShititle.setText(vo.getName());
        tvShisubtitle.setText(vo.getSubhead());
        if (!TextUtils.isEmpty(vo.getStartimgurl())) {
            ivShiimg.setImageURI(vo.getStartimgurl());
        }

        setTitle(vo.getName());
        // For example, a recordtotal of 12 gives the text 已有12个作品 >.
        tv_more.setText(String.format("已有%d个作品 >", vo.getRecordtotal()));
        // Cleared before refilling so a repeated request keeps no voices from an earlier response;
        // a later voice with the same type replaces an earlier one.
        if (banduVoices != null) {
            banduVoices.clear();
        }

        if (vo.getVoices() != null && vo.getVoices().size() > 0) {
            for (BanduBean.Voice voice : vo.getVoices()) {
                if (voice != null) {
                    banduVoices.put(voice.getVoicetype(), voice);
                    // Types other than 1, 2 and 3 are kept in the map but get no option view.
                    switch (voice.getVoicetype()) {
                        case 1:
                            bicv_complete.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(voice.name)) {
                                bicv_complete.setText(voice.name);
                            }
                            break;
                        case 2:
                            bicv_correspondence.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(voice.name)) {
                                bicv_correspondence.setText(voice.name);
                            }
                            break;
                        case 3:
                            // Each refresh that lists a type 3 voice calls firstYindaoDialog,
                            // which shows the guide only once per app version.
                            bicv_togeter.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(voice.name)) {
                                bicv_togeter.setText(voice.name);
                            }
                            //亲子对读，首次录制引导
                            firstYindaoDialog();
                            break;
                    }
                }
            }
            // The first load selects option 0; later refreshes reapply the user's choice, so a
            // reload does not reset it.
            if (choiceType == -1) {
                choice(0);//从对读版开始
            } else {
                choice(choiceType);
            }

        }
    }


    /**
     * Sends no record type, which makes recordType 0 in initView.
     */
    public static void startActivity(Context context, int banduId) {
        Intent intent = new Intent(context, RecordBeginActivity.class);
        intent.putExtra("key_bandu_id", banduId);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, int banduId, int recordType) {
        Intent intent = new Intent(context, RecordBeginActivity.class);
        intent.putExtra("key_bandu_id", banduId);
        intent.putExtra(RecordBeginActivity.EXTRA_DATA_RECORD_TYPE, recordType);
        context.startActivity(intent);
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getUmPageName() {
        return "录制开始界面";
    }

}
