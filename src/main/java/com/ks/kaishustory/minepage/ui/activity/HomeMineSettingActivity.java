/*
 * Runs the settings screen. It shows which sign-in methods are bound, links to binding,
 * notifications, privacy, store rating and version, offers logout, and has a debug dialog that
 * switches server environment. The activity registers on the event bus in initView and unregisters
 * in onDestroy. onResume and every LoginOrOutEvent rerun initDatas, which resets the bind flags
 * and then either fetches the account list or redraws with none. onUpdateCountInfo turns login
 * types into flags and icons. Logout and an environment switch both go through
 * LoginController.logOffAndGenerateToken, each with its own consumer.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.react.bridge.WritableNativeMap;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AESPublicBean;
import com.ks.kaishustory.bean.AccountInfo;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SessionTokenDeviceIdBean;
import com.ks.kaishustory.bean.TokenBean;
import com.ks.kaishustory.event.HomeMineRefreshEvent;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.pages.tool.AnalysisPointToolActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.AesKsUtils;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.TokenUtil;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.kplstory.CommonEventEmitter;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.ks.userinfocenter.event.LoginOrOutEvent;
import com.ks.userinfocenter.net.LogOutConsumer;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements DialogPlus's OnClickListener, so clicks inside the debug dialog arrive at
 * onClick(DialogPlus, View), apart from the ordinary view onClick.
 */
public class HomeMineSettingActivity extends KSAbstractActivity implements OnClickListener {

    /**
     * Read only by setBuildTargetType, which checks it for null before copying the chosen entry's
     * label into it.
     */
    private TextView tv_server_url;
    private RelativeLayout item_select_server_url;
    /**
     * Rebuilt each time popDebugModeDialog runs. It is dismissed from the close entry and after an
     * environment is picked.
     */
    private DialogPlus debugModeDialog;
    private View bt_quit;
    private ImageView mBangdingPhoneIcon;
    private ImageView mBangdingWeixinIcon;
    private ImageView mBangdingHuaWeiIcon;
    /**
     * 绑定状态
     */
    private boolean mPhoneHasBind, mWeChateHasBind, mHuaweiHasBind;

    /**
     * mHomeMineService is created in initView and used by requestData. mKaiShuSerive is created
     * lazily by getTokenAndOthersForTest.
     */
    private KaishuService mHomeMineService;
    private KaishuServiceImpl mKaiShuSerive;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Needed for onEventLoginOrOut to receive events. It is balanced by the unregister in
        // onDestroy.
        BusProvider.getInstance().register(this);
        mHomeMineService = new KaishuServiceImpl();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the bind icons after the user returns from screens
        // such as the account-bind page.
        initDatas();
    }

    private void initDatas() {
        mPhoneHasBind = false;
        mWeChateHasBind = false;
        mHuaweiHasBind = false;
        if (UserInfoCenterBridge.isLogined()) {
            requestData();
        } else {
            // Passing null skips the loop, so all icons show the unbound state and the logout
            // button is hidden.
            onUpdateCountInfo(null);
        }
    }


    /**
     * 请求后台返回的数据
     */
    @SuppressLint("CheckResult")
    private void requestData() {
        // When offline the method returns early and the icons keep whatever they showed before.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        // bindToLifecycle ties the subscription to this activity's lifecycle. The UI is updated
        // only when the response carries an accounts list, and errors leave the icons as they
        // were.
        mHomeMineService.checkChangeAccount()
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(info -> {
                    if (info != null && info.getAccounts() != null) {
                        onUpdateCountInfo(info.getAccounts());
                    }
                }, ex -> {

                });
    }


    /**
     * 更新账号绑定状态
     *
     * @param accountInfo 已绑定的账号列表
     */
    private void onUpdateCountInfo(List<AccountInfo.AccountsBean> accountInfo) {
        if (accountInfo != null) {
            for (AccountInfo.AccountsBean data : accountInfo) {
                // Login type 2 marks the phone, 3 the second icon and 4 the third; other values
                // change nothing. For example, types [2, 4] set mPhoneHasBind and mHuaweiHasBind
                // and leave mWeChateHasBind false.
                switch (Integer.valueOf(data.getLoginType())) {
                    case 2:
                        mPhoneHasBind = true;
                        break;
                    case 3:
                        mWeChateHasBind = true;
                        break;
                    case 4:
                        mHuaweiHasBind = true;
                        break;
                }
            }
        }
        // Both the bound and the unbound drawable are set explicitly for each icon, so the view
        // matches the flags after every call.
        Resources res = getResources();
        if (mPhoneHasBind) {
            mBangdingPhoneIcon.setImageDrawable(res.getDrawable(R.drawable.icon_bind_phone));
        } else {
            mBangdingPhoneIcon.setImageDrawable(res.getDrawable(R.drawable.icon_unbind_phone));
        }
        if (mWeChateHasBind) {
            mBangdingWeixinIcon.setImageDrawable(res.getDrawable(R.drawable.icon_bind_wechat));
        } else {
            mBangdingWeixinIcon.setImageDrawable(res.getDrawable(R.drawable.icon_unbind_wechat));
        }
        if (mHuaweiHasBind) {
            mBangdingHuaWeiIcon.setImageDrawable(res.getDrawable(R.drawable.icon_bind_huawei));
        } else {
            mBangdingHuaWeiIcon.setImageDrawable(res.getDrawable(R.drawable.icon_unbind_huawei));
        }

        if (UserInfoCenterBridge.isLogined()) {
            bt_quit.setVisibility(View.VISIBLE);
        } else {
            bt_quit.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        findViewById(R.id.view_bangding_layout).setOnClickListener(this);
        findViewById(R.id.view_notify_manager).setOnClickListener(this);
        findViewById(R.id.view_privacy).setOnClickListener(this);
        findViewById(R.id.view_pingjia).setOnClickListener(this);

        findViewById(R.id.view_version).setOnClickListener(this);
        TextView tv_version = findViewById(R.id.tv_version);
        tv_version.setText(DeviceUtils.getVersionNameWithV());
        // Tapping the version text records an analytics point before opening
        // CurrentVersionActivity. The view_version row, handled in onClick, opens the same screen
        // without recording.
        tv_version.setOnClickListener(v -> {
            AnalysisBehaviorPointRecoder.my_home_currentversion();
            CommonUtils.startActivity(CurrentVersionActivity.class, context);

        });
        bt_quit = findViewById(R.id.bt_quit);
        bt_quit.setOnClickListener(this);

        mBangdingPhoneIcon = findViewById(R.id.tv_bangding_phone_icon);
        mBangdingWeixinIcon = findViewById(R.id.tv_bangding_weixin_icon);
        mBangdingHuaWeiIcon = findViewById(R.id.tv_bangding_huawei_icon);
        // The third bind icon is shown only when ChannelUtils.isHuweiChanel() is true.
        mBangdingHuaWeiIcon.setVisibility(ChannelUtils.isHuweiChanel() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first, then the ids below are dispatched.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.view_bangding_layout) {
            // A logged-out user is sent to phone login instead of account binding.
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(0);
            } else {
                KsRouterHelper.accountBind();
            }

        } else if (id == R.id.view_notify_manager) {
            CompSafetyNotifySwitchActivity.startActivity(context);

        } else if (id == R.id.view_privacy) {
            CompSafetyPrivacyActivity.startActivity(context);

        } else if (id == R.id.view_pingjia) {
            AnalysisBehaviorPointRecoder.my_home_givePraise();
            try {
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
            } catch (ActivityNotFoundException anf) {
                Toast.makeText(context, "找不到相关的应用市场", Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.view_version) {
            startActivity(new Intent(context, CurrentVersionActivity.class));

        } else if (id == R.id.item_select_server_url) {
            // This entry opens the environment-switching dialog.
            popDebugModeDialog();

        } else if (id == R.id.bt_quit) {
            AnalysisBehaviorPointRecoder.my_home_outlogin();
            showQuitDialog();

        }
    }

    /**
     * Asks for confirmation before logging out. The positive button dismisses the dialog and
     * starts logOffAndGenerateToken. The screen closes only in the consumer's accept, after
     * super.accept has run, that is once the logout result arrives.
     */
    private void showQuitDialog() {
        MaterialDialog dialog = new MaterialDialog(context);
        dialog.setTitle("确定吗");
        dialog.setMessage("真的要退出登录吗?");
        dialog.setPositiveButton("确定", v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            LoginController.getMasterUser();
            LoginController.logOffAndGenerateToken(new LogOutConsumer() {
                @Override
                public void accept(PublicUseBean<TokenBean> tokenBeanPublicUseBean) throws Exception {
                    super.accept(tokenBeanPublicUseBean);
                    finish();
                }
            });
        });
        dialog.setNegativeButton("取消", v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * 切换服务器环境的调试对话框
     */
    protected void popDebugModeDialog() {
        // The dialog sits at the bottom, not expanded, and is cancelable. setOnClickListener(this)
        // routes its clicks to onClick(DialogPlus, View).
        ViewHolder viewHolder = new ViewHolder(R.layout.debug_mode_dialog_select);
        debugModeDialog = DialogPlus.newDialog(context)
                .setContentHolder(viewHolder)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                    }
                })
                .setOnCancelListener(null).setOnClickListener(this)
                .setExpanded(false).setCancelable(true).create();
        debugModeDialog.show();
    }

    @Override
    public void onClick(DialogPlus dialog, View v) {
        // Each environment entry passes a fixed build target number: envtest 4, api 3, gapi 2,
        // tapi 0, tapi2 5, dapi 1. The remaining ids close the dialog, open the data-monitor tool
        // or open the React Native page.
        int id = v.getId();
        if (id == R.id.tv_envtest) {// 环境测试
            setBuildTargetType(v, 4);

        } else if (id == R.id.tv_api) {// api
            setBuildTargetType(v, 3);

        } else if (id == R.id.tv_gapi) {// gapi
            setBuildTargetType(v, 2);

        } else if (id == R.id.tv_tapi) {// tapi
            setBuildTargetType(v, 0);

        } else if (id == R.id.tv_tapi2) {// tapi2
            setBuildTargetType(v, 5);

        } else if (id == R.id.tv_dapi) {// dapi
            setBuildTargetType(v, 1);

        } else if (id == R.id.tv_close) {// 关闭
            if (debugModeDialog != null && debugModeDialog.isShowing()) {
                debugModeDialog.dismiss();
            }

        } else if (id == R.id.tv_datamonitor) {// 数据监控
            AnalysisPointToolActivity.startActivity(HomeMineSettingActivity.this);

        } else if (id == R.id.tv_rn_activity) {// RN页面
            KsRouterHelper.reactActivity();

        }
    }

    private void setBuildTargetType(View v, int target) {
        // Only TextView entries switch target, because their label text is copied into
        // tv_server_url. After the switch the dialog is closed and the user is logged off with a
        // new token generated.
        if (v instanceof TextView) {
            HttpRequestHelper.setBuildTarget(target);
            if (tv_server_url != null) {
                tv_server_url.setText(((TextView) v).getText().toString());
            }
            if (debugModeDialog != null && debugModeDialog.isShowing()) {
                debugModeDialog.dismiss();
            }

            changeApiClearUser();
        }
    }

    private void changeApiClearUser() {
        // After the base consumer runs, this resets the cached "is_have_red" flag to false and
        // "is_coupon_red" to 0. It then posts HomeMineRefreshEvent on the bus and sends
        // "envChangeEvent" with an empty map through CommonEventEmitter, so React Native listeners
        // also see the change.
        LoginController.logOffAndGenerateToken(new LogOutConsumer(){

            @Override
            public void accept(PublicUseBean<TokenBean> tokenBeanPublicUseBean) throws Exception {
                super.accept(tokenBeanPublicUseBean);
                SPUtils.put("is_have_red", false);
                SPUtils.put("is_coupon_red", 0);
                BusProvider.getInstance().post(new HomeMineRefreshEvent());
                CommonEventEmitter.sendEvent("envChangeEvent", new WritableNativeMap());
            }
        });
    }

    /**
     * A login or logout anywhere in the app reruns initDatas, which either refetches the bind
     * state or clears it.
     */
    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent event) {
        initDatas();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_mine_setting;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so events stop reaching this destroyed activity.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected String getTitleName() {
        return "设置";
    }

    @Override
    protected String getUmPageName() {
        return "设置页面";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    /**
     * Requests initialization and unwraps the response with
     * CustomResponseTransformer.handleResult. When the bean is non-null, it stores the token,
     * refresh token, device id and session code through TokenUtil. Errors are dropped.
     */
    @SuppressLint("CheckResult")
    public void getTokenAndOthersForTest() {
        if (mKaiShuSerive == null) {
            mKaiShuSerive = new KaishuServiceImpl();
        }
        mKaiShuSerive.requestInitialize().compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe((SessionTokenDeviceIdBean tb) -> {
                    if (tb != null) {
                        TokenUtil.putToken(tb.getToken());
                        TokenUtil.putRefreshToken(tb.getRefreshToken());
                        TokenUtil.putDeviceid(tb.getDeviceid());
                        TokenUtil.putSessioncode(tb.getSessioncode());
                    }
                }, (Throwable e) -> {
                });
    }

    /**
     * Decodes as.data with AesKsUtils.aesDecoderResponse and parses the result into a
     * SessionTokenDeviceIdBean.
     */
    private SessionTokenDeviceIdBean apply(AESPublicBean as) {
        return SessionTokenDeviceIdBean.parse(AesKsUtils.aesDecoderResponse(as.data));
    }

}
