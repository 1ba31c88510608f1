/*
 * Shows and changes which phone number and WEIXIN account are bound to the logged-in user.
 * startActivity passes the current phone and WEIXIN state in the intent; initView reads them into
 * mBindPhoneNum and mWeixinBindState, and updatePage turns those two fields into the labels and
 * styles of both buttons. A click on either button branches on that button's label, the phone
 * length and the WEIXIN state, leading to a confirm dialog, a verify dialog that opens
 * VerifyPhoneNumActivity, PhoneBindActivity, or the WEIXIN binding chain. That chain runs
 * deleteOauth, doOauthVerify and getPlatformInfo through three UMAuthListener fields in turn, then
 * sends the unionid to the server. The server's reply, handled in mBindWeixinCallBack, updates the
 * state and the page, while bus events can replace the phone number or start a WEIXIN change.
 */
package com.ks.kaishustory.pages.simple;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseAccountAudioColumnActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.event.AccountBindSuccessEvent;
import com.ks.userinfocenter.event.LoginOrOutEvent;
import com.ks.kaishustory.event.ModifyWeixinEvent;
import com.ks.kaishustory.event.NotifyChangeWithParamEvent;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.login.ui.activity.PhoneBindActivity;
import com.ks.kaishustory.login.ui.activity.VerifyPhoneNumActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.FastClickUtils;
import com.ks.kaishustory.utils.ModifyWechatUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * Description: 账户绑定页面
 */

public class AccountBindActivity extends BaseAccountAudioColumnActivity {
    private TextView mTvPhoneState;
    private TextView mTvPhoneNum;
    private TextView mTvWeixinState;
    /**
     * Bound phone number from the intent or from a later NotifyChangeWithParamEvent; a value that
     * is null, empty or shorter than 11 characters is treated everywhere as no phone bound.
     */
    private String mBindPhoneNum;
    /**
     * 1 means a WEIXIN account is bound; every other value, including the default 0 when the extra
     * is missing, is handled as not bound.
     */
    private int mWeixinBindState;
    /**
     * Intent extra keys that startActivity writes and initView reads back; both sides must use the
     * same keys.
     */
    private static final String BIND_PHONE = "bind_phone";
    private static final String BIND_WEIXIN_STATE = "bind_weixin_state";

    private static String PHONE_BIND_TYPE = "phone_bind_type";
    //单独手机号绑定方式
    public static final int SINGLE_PHONE_BIND_TYPE = 1;
    //更换微信时(手机号先绑定)修改微信
    public static final int AFTER_PHONE_BIND_MODIFY_WEIXIN_TYPE = 2;

    /**
     * Packs the phone number and WEIXIN state into the extras; a null phoneNum comes back in
     * initView as the empty-string default, which updatePage treats as no phone.
     */
    public static void startActivity(Context context, String phoneNum, int weixinState) {
        Intent it = new Intent(context, AccountBindActivity.class);
        Bundle extras = new Bundle();
        extras.putString(BIND_PHONE, phoneNum);
        extras.putInt(BIND_WEIXIN_STATE, weixinState);
        it.putExtras(extras);
        context.startActivity(it);
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getTitleName() {
        return "账号绑定";
    }

    @Override
    protected String getUmPageName() {
        return "账号绑定";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_account_bind_info;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        //记录打点
        AnalysisBehaviorPointRecoder.bind_account_show();
        Bundle extras = getIntent().getExtras();
        // Without extras both fields keep their defaults, a null phone and state 0, which
        // updatePage shows as nothing bound.
        if (extras != null) {
            mBindPhoneNum = extras.getString(BIND_PHONE, "");
            mWeixinBindState = extras.getInt(BIND_WEIXIN_STATE, 0);
        }

        mTvPhoneState = (TextView) findViewById(R.id.tv_phone_state);
        mTvPhoneState.setOnClickListener(this);
        mTvPhoneState.requestFocus();
        mTvPhoneState.requestFocusFromTouch();
        mTvPhoneNum = (TextView) findViewById(R.id.tv_phone_number);
        mTvWeixinState = (TextView) findViewById(R.id.tv_weixin_state);
        mTvWeixinState.setOnClickListener(this);
        mTvWeixinState.requestFocus();
        mTvWeixinState.requestFocusFromTouch();
        // Must run after the three views are found, since updatePage writes to each of them.
        updatePage();
    }

    /**
     * Picks one of three looks: with no usable phone, the number is hidden, the phone button reads
     * bind and the WEIXIN button is restyled only when bound; with a phone and a bound WEIXIN,
     * both buttons read change in a grey outline; with a phone and no WEIXIN, the phone button
     * reads change and the WEIXIN button a filled bind. onClick later compares against the button
     * labels set here.
     */
    private void updatePage() {
        // The length check guards the substrings below, which need at least 7 characters, so a
        // 10-character number also takes this branch.
        if (TextUtils.isEmpty(mBindPhoneNum) || mBindPhoneNum.length() < 11) {
            mTvPhoneNum.setVisibility(View.GONE);
            mTvPhoneState.setText("绑定");
            if (mWeixinBindState == 1) {
                mTvWeixinState.setBackgroundResource(R.drawable.oval_green_stroke_corner_bg);
                mTvWeixinState.setTextColor(Color.parseColor("#999999"));
                mTvWeixinState.setText("更换");
            }
        } else {
            mTvPhoneNum.setVisibility(View.VISIBLE);
            //手机号
            String lefNum = mBindPhoneNum.substring(0, 3);
            String rRightNum = mBindPhoneNum.substring(7);
            String indexHomeNum = lefNum + "****" + rRightNum;
            mTvPhoneNum.setText(indexHomeNum);

            if (mWeixinBindState == 1) {
                mTvWeixinState.setBackgroundResource(R.drawable.oval_green_stroke_corner_bg);
                mTvWeixinState.setTextColor(Color.parseColor("#999999"));
                mTvWeixinState.setText("更换");

                mTvPhoneState.setBackgroundResource(R.drawable.oval_green_stroke_corner_bg);
                mTvPhoneState.setTextColor(Color.parseColor("#999999"));
                mTvPhoneState.setText("更换");
            } else {
                mTvWeixinState.setBackgroundResource(R.drawable.oval_green_solid_corner_bg);
                mTvWeixinState.setTextColor(Color.parseColor("#ffffff"));
                mTvWeixinState.setText("绑定");

                mTvPhoneState.setBackgroundResource(R.drawable.oval_green_stroke_corner_bg);
                mTvPhoneState.setTextColor(Color.parseColor("#999999"));
                mTvPhoneState.setText("更换");
            }
        }
    }

    //监听绑定确认验证码成功后，修改绑定手机号
    @Subscribe
    public void onEventNotifyBindData(NotifyChangeWithParamEvent event) {
        // An empty value leaves the number and page untouched; any non-empty value replaces the
        // number, even one shorter than 11, which then shows as unbound.
        String eventText = event.eventValue;
        if (!TextUtils.isEmpty(eventText)) {
            mBindPhoneNum = eventText;
            updatePage();
        }
    }

    //更换绑定微信
    @Subscribe
    public void onEventModifyWeixin(ModifyWeixinEvent event) {
        // Hands the change to ModifyWechatUtils with a callback that only defers to the default
        // StringCallbackRequestCall handling, so this page's fields are not updated from that
        // response.
        ModifyWechatUtils.weChatModify(this, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                return super.onResponse(call, response, id);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_phone_state:
                // A fast double click skips the whole branch, so the analytics point and any
                // dialog fire once per deliberate tap.
                if (!FastClickUtils.isFastDoubleClick()) {
                    //记录打点
                    AnalysisBehaviorPointRecoder.bind_account_click_bind("手机号");
                    //弹框提示绑定后只保留当前登录账号的任务进度
                    if ("绑定".equals(mTvPhoneState.getText().toString())) {
                        // Only when the phone button reads bind does the confirmation dialog come
                        // first; with any other label the same routing in the else branch runs at
                        // once.
                        final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
                        //设置提示语
                        mMaterialDialog.setMessage("如果您当前登录的账号已存有冀司任务进度，且即将绑定的账号也保存了冀司任务进度，绑定后将只保留当前登录账号的冀司任务进度。" +
                                "是否确定绑定？");
                        mMaterialDialog.setPositiveButton("绑定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog closes before routing: with no usable phone,
                                // PhoneBindActivity opens with SINGLE_PHONE_BIND_TYPE; with a
                                // number of 11 or more characters, the old number must be verified
                                // first.
                                if (mMaterialDialog != null) {
                                    mMaterialDialog.dismiss();
                                }
                                //直接绑定手机号
                                if (TextUtils.isEmpty(mBindPhoneNum) || mBindPhoneNum.length() < 11) {
                                    //直接走绑定手机号逻辑
                                    CommonUtils.startActivityByType(PhoneBindActivity.class, AccountBindActivity.this, SINGLE_PHONE_BIND_TYPE);
                                } else {
                                    //验证旧手机号再进行绑定修改
                                    showVerifyDialog(SINGLE_PHONE_BIND_TYPE);
                                }
                            }
                        });
                        mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mMaterialDialog != null) {
                                    mMaterialDialog.dismiss();
                                }
                            }
                        });
                        // show comes after both buttons are set, so their listeners are in place
                        // before the user can tap.
                        mMaterialDialog.show();
                    } else {
                        //验证旧手机号再进行绑定
                        if (TextUtils.isEmpty(mBindPhoneNum) || mBindPhoneNum.length() < 11) {
                            //直接走绑定手机号逻辑
                            CommonUtils.startActivityByType(PhoneBindActivity.class, AccountBindActivity.this, SINGLE_PHONE_BIND_TYPE);
                        } else {
                            //验证旧手机号再进行绑定修改
                            showVerifyDialog(SINGLE_PHONE_BIND_TYPE);
                        }
                    }
                }
                break;
            case R.id.tv_weixin_state:
                if (!FastClickUtils.isFastDoubleClick()) {
                    //记录打点
                    AnalysisBehaviorPointRecoder.bind_account_click_bind("微信");
                    //弹框提示绑定后只保留当前登录账号的任务进度
                    if ("绑定".equals(mTvWeixinState.getText().toString())) {
                        // As with the phone button, the label decides whether the confirm dialog
                        // comes first; the state field, not the label, then chooses between
                        // changing and binding.
                        final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
                        //设置提示语
                        mMaterialDialog.setMessage("如果您当前登录的账号已存有冀司任务进度，且即将绑定的账号也保存了冀司任务进度，绑定后将只保留当前登录账号的冀司任务进度。" +
                                "是否确定绑定？");
                        mMaterialDialog.setPositiveButton("绑定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mMaterialDialog != null) {
                                    mMaterialDialog.dismiss();
                                }
                                //微信未绑定走微信绑定流程，微信已绑定则更换微信
                                if (mWeixinBindState == 1) {///微信已绑定状态
                                    if (TextUtils.isEmpty(mBindPhoneNum) || mBindPhoneNum.length() < 11) {
                                        //提示先绑定手机号
                                        showBindPhoneDialog();
                                    } else {
                                        //验证旧手机号再进行绑定
                                        showVerifyDialog(AFTER_PHONE_BIND_MODIFY_WEIXIN_TYPE);
                                    }
                                } else {//微信未绑定
                                    // Any state other than 1 starts the fresh authorization chain.
                                    weChatBind();
                                }
                            }
                        });
                        mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mMaterialDialog != null) {
                                    mMaterialDialog.dismiss();
                                }
                            }
                        });
                        mMaterialDialog.show();
                    } else {
                        // Same routing as the dialog's positive button, run without confirmation.
                        if (mWeixinBindState == 1) {//微信已绑定
                            if (TextUtils.isEmpty(mBindPhoneNum) || mBindPhoneNum.length() < 11) {
                                //提示先绑定手机号
                                showBindPhoneDialog();
                            } else {
                                //验证旧手机号再进行绑定修改
                                showVerifyDialog(AFTER_PHONE_BIND_MODIFY_WEIXIN_TYPE);
                            }
                        } else {
                            //直接绑定微信
                            weChatBind();
                        }
                    }
                }
                break;
        }
    }

    /**
     * A centered, cancelable, wrap-content dialog whose only handled button, tv_ok, just closes
     * it; it informs the user and starts no binding.
     */
    public void showBindPhoneDialog() {
        DialogPlus verifyDialog = DialogPlus.newDialog(this)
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
                                break;
                        }
                    }
                }).create();
        verifyDialog.show();
    }

    /**
     * modifyType is carried into the click listener and on to VerifyPhoneNumActivity together with
     * the current phone and WEIXIN state. It also picks the header and hint texts:
     * SINGLE_PHONE_BIND_TYPE gets the change-phone wording, and every other value gets the
     * change-WEIXIN wording.
     */
    public void showVerifyDialog(final int modifyType) {
        DialogPlus verifyDialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_verify_content))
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
                            case R.id.tv_cancel:
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                break;
                            case R.id.tv_ok:
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                // Reads mBindPhoneNum and mWeixinBindState at tap time, so a bus
                                // event that changed them while the dialog was open is reflected.
                                VerifyPhoneNumActivity.startActivity(AccountBindActivity.this, mBindPhoneNum, mWeixinBindState, modifyType);
                                break;
                        }
                    }
                }).create();

        // The views are looked up after create and before show, so the texts are in place when the
        // dialog appears.
        TextView tv_header = (TextView) verifyDialog.findViewById(R.id.tv_header);
        TextView tv_content_first = (TextView) verifyDialog.findViewById(R.id.tv_content_first);
        if (modifyType == SINGLE_PHONE_BIND_TYPE) {
            tv_header.setText("更换手机号，请先验证旧手机号");
            tv_content_first.setText("如旧手机号已不可用，可联系客服");
        } else {
            tv_header.setText("更换微信，需先验证手机号");
            tv_content_first.setText("如手机号也不可用，可联系客服");
        }
        verifyDialog.show();
    }

    //绑定微信：先清除已有授权，再重新授权
    private void weChatBind() {
        // The chain continues only when the WEIXIN client is installed; otherwise a toast asks for
        // it. A null UMShareAPI makes the call do nothing.
        UMShareAPI umShareAPI = UMShareAPI.get(KaishuApplication.getContext());
        if (umShareAPI != null) {
            SHARE_MEDIA type = SHARE_MEDIA.WEIXIN;
            boolean isInstall = umShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN);
            if (isInstall) {
                // The chain continues only from umAuthListener5.onComplete, so a failed or
                // cancelled delete ends the binding with a toast.
                umShareAPI.deleteOauth(this, type, umAuthListener5);
            } else {
                ToastUtil.showMessage("请安装微信客户端");
            }
        }
    }

    /**
     * First step: once the old authorization is deleted, it starts a new verification whose result
     * goes to umAuthListener1. The listener fields refer to each other only inside callbacks, at
     * call time, so their declaration order does not matter.
     */
    private UMAuthListener umAuthListener5 = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            UMShareAPI umShareAPI = UMShareAPI.get(KaishuApplication.getContext());
            if (umShareAPI != null) {
                umShareAPI.doOauthVerify(AccountBindActivity.this, share_media, umAuthListener1);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            ToastUtil.showMessage("微信认证失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            ToastUtil.showMessage("取消微信认证");
        }
    };

    /**
     * Second step: after verification succeeds, it requests the user's platform info, which is
     * delivered to umAuthListener2.
     */
    private UMAuthListener umAuthListener1 = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            UMShareAPI umShareAPI = UMShareAPI.get(KaishuApplication.getContext());
            if (umShareAPI != null) {
                umShareAPI.getPlatformInfo(AccountBindActivity.this, share_media, umAuthListener2);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            ToastUtil.showMessage("微信认证失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            ToastUtil.showMessage("取消微信认证");
        }
    };

    private UMAuthListener umAuthListener2 = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // Last step: only a non-null map with a non-empty unionid leads to the server call;
            // otherwise the chain ends with no toast.
            if (map != null) {
                String unionid = map.get("unionid");
                if (!TextUtils.isEmpty(unionid)) {//拿到unionid后请求绑定微信
                    // The unionid goes in the third argument with an empty second argument, and
                    // mBindWeixinCallBack handles the server's reply.
                    HttpRequestHelper.bindPhone("2", "", unionid, mBindWeixinCallBack);
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            ToastUtil.showMessage("微信认证失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            ToastUtil.showMessage("取消微信认证");
        }
    };

    /**
     * 微信绑定请求回调
     */
    private StringCallbackRequestCall mBindWeixinCallBack = new StringCallbackRequestCall() {

        @Override
        public PublicUseBean onResponse(RequestCall call, String jsonString, int code) {
            // Three outcomes: a reply that cannot be parsed toasts a service error and returns
            // null; errcode 0 is success; any other errcode shows the server's errmsg, or the
            // generic error when errmsg is empty.
            PublicUseBean mPublicUseBean = PublicUseBean.parse(jsonString);
            if (mPublicUseBean == null) {
                ToastUtil.toast("绑定服务异常");
                return null;
            } else if (mPublicUseBean.errcode == 0) {
                // Only the wording of the success toast depends on whether the stored login
                // platform equals 3.
                int loginPlatForm = PrefStore.getInstance().getCurrentLoginPlatForm();

                if (loginPlatForm == 3) {
                    ToastUtil.toast("绑定成功，请重新登录");
                } else {
                    ToastUtil.toast("绑定成功");
                }
                //华为账号登录时绑定成功后退出登录并回到主页
                if (KaishuApplication.isLogined() && KaishuApplication.getMasterUser().isHuaweiAccount()) {
                    MainTabActivity.startActivity(getContext(), 3);
                    KaishuApplication.logoff();
                    BusProvider.getInstance().post(new LoginOrOutEvent());
                    return null;
                }
                // Otherwise the state becomes bound, other listeners learn of it through
                // AccountBindSuccessEvent, and updatePage redraws both buttons with the change
                // labels.
                mWeixinBindState = 1;
                BusProvider.getInstance().post(new AccountBindSuccessEvent());
                updatePage();
                return mPublicUseBean;
            } else {
                if (TextUtils.isEmpty(mPublicUseBean.errmsg)) {
                    ToastUtil.toast("绑定服务异常");
                } else {
                    ToastUtil.toast(mPublicUseBean.errmsg);
                }
                return mPublicUseBean;
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // A request failure only shows a toast; mWeixinBindState and the page stay as they
            // were.
            ToastUtil.toast("绑定失败");
        }
    };

    @Override
    protected void onDestroy() {
        // The base teardown runs first; the analytics point and the ModifyWechatUtils cleanup then
        // run on every destroy, whether or not a binding finished.
        super.onDestroy();
        //记录打点
        AnalysisBehaviorPointRecoder.bind_account_back();
        //更换微信中间页面结束
        ModifyWechatUtils.clearStaticAcitivity();
    }
}
