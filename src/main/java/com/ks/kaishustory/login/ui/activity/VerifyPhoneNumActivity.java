/*
 * Makes the user prove ownership of their bound phone number with an SMS code before changing that
 * number (type 2) or unbinding a WeChat (3) or Huawei (4) account. Tapping send asks
 * BindMobilePresenter to send a code, and it reports back through onVerifyCodeSent, onTimerTick
 * and onTimerFinish. Tapping confirm asks VerifyPhonePresenterImpl to check the code or unbind,
 * and it answers through onCodeVerifySuccess, onUnbindSuccess, logOut or the error callbacks. The
 * type and full phone number arrive as intent extras read in initContentView and steer every later
 * branch.
 */
package com.ks.kaishustory.login.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.event.ModifyWechatErrEvent;
import com.ks.kaishustory.login.UserInputHelper;
import com.ks.kaishustory.login.event.UnBindEvent;
import com.ks.kaishustory.login.presenter.BindMobilePresenter;
import com.ks.kaishustory.login.presenter.VerifyPhonePresenterImpl;
import com.ks.kaishustory.login.presenter.view.BindObtainContract;
import com.ks.kaishustory.login.presenter.view.VerifyPhoneContract;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ModifyWechatUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.ksutils.KeyboardUtils;
import com.ks.userinfocenter.net.LogOutConsumer;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.sobot.chat.utils.SobotChatManager;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the view for both presenter contracts and as the text watcher of the code field, so all
 * presenter results land in this class.
 */
public class VerifyPhoneNumActivity extends BaseCommonAudioColumnActivity implements TextWatcher, VerifyPhoneContract.VerifyPhoneView, BindObtainContract.BindMobileView {

    /**
     * Extra keys written by startActivity and read back in initContentView; both sides must use
     * these same constants.
     */
    private static final String MODIFY_TYPE = "modify_type";
    private static final String BIND_PHONE = "bind_phone";
    private static final String BIND_WEIXIN_STATE = "bind_weixin_state";
    TextView tv_send_code;
    EditText et_phone_num;
    EditText et_code;
    TextView btn_confirm;

    /**
     * The full, unmasked number; the phone field only shows a masked copy, so sending and checking
     * codes always use this field.
     */
    private String mBindPhoneNum;
    /**
     * Stays 0 when the intent has no extras and becomes -1 when the extras lack the key.
     */
    private int modifyType;
    private VerifyPhoneContract.VerifyPhonePresenter mPresenter;
    private BindMobilePresenter mobilePresenter;

    @Override
    protected String getUmPageName() {
        // Types 3 and 4 get their unbind names, and every other value, including 2, gets the
        // phone-change name.
        return modifyType == 3 ? "解绑微信账号" : modifyType == 4 ? "解绑华为账号" : "更换手机号";
    }

    /**
     * @param phoneNum  手机号码
     * @param modifyType  2 更改手机号，3 解绑微信账号,4解绑华为账号
     */
    public static void startActivity(Context context,String phoneNum,int modifyType) {
        Intent intent = new Intent(context, VerifyPhoneNumActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(MODIFY_TYPE,modifyType);
        bundle.putString(BIND_PHONE,phoneNum);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected String getTitleName() {
        return modifyType == 3 ? "解绑微信账号" : modifyType == 4 ? "解绑华为账号" : "更换手机号";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int marginBottom(String fragmentTag) {
        return -1;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_verify_phonenum;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // Both presenters take this activity as view and context and are built before any click
        // can reach them.
        mPresenter = new VerifyPhonePresenterImpl(this, this);
        mobilePresenter = new BindMobilePresenter(this, this);

        Bundle bundle = getIntent().getExtras();
        // Without extras the phone stays null; the masking check below handles that through
        // TextUtils.isEmpty.
        if(bundle!=null){
            modifyType = bundle.getInt(MODIFY_TYPE,-1);
            mBindPhoneNum = bundle.getString(BIND_PHONE, "");
        }


        tv_send_code = findViewById(R.id.tv_send_code);
        et_phone_num = findViewById(R.id.et_phone_num);
        et_code = findViewById(R.id.et_code);
        btn_confirm = findViewById(R.id.btn_confirm);

        // The length check keeps both substring calls in range; for example "13812345678" becomes
        // "138" + "****" + "5678". The field is disabled so the masked text cannot be edited or
        // sent.
        if(!TextUtils.isEmpty(mBindPhoneNum) && mBindPhoneNum.length()==11) {
            //脱敏手机号
            et_phone_num.setText(String.format("%s****%s", mBindPhoneNum.substring(0, 3), mBindPhoneNum.substring(7)));
            et_phone_num.setEnabled(false);

        }

        TextView barTitle = findViewById(R.id.bar_title);
        // The bar title is null-checked, and any type other than 2 or 3 falls into the Huawei
        // branch.
        if (modifyType == 2) {
            if (barTitle != null) {
                barTitle.setText("更换手机号");
            }
        } else if (modifyType == 3){
            if (barTitle != null) {
                barTitle.setText("解绑微信账号");
            }
        } else {
            if (barTitle != null) {
                barTitle.setText("解绑华为账号");
            }
        }
        TextView tvVerifyPhoneTitle = findViewById(R.id.tv_verify_phone_title);
        if (modifyType == 2) {
            tvVerifyPhoneTitle.setText("请先验证旧手机号");
        } else {
            tvVerifyPhoneTitle.setText("请先验证手机号");
        }

        tv_send_code.setOnClickListener(this);
        et_code.addTextChangedListener(this);
        // Limits the code to 4 characters.
        et_code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        btn_confirm.setText("提交验证");
        btn_confirm.setOnClickListener(this);

        // Matches the state that onTimerFinish restores, so the button looks the same before the
        // first send and after each countdown.
        tv_send_code.setText("发送验证码");
        tv_send_code.setEnabled(true);
        tv_send_code.setTextColor(Color.parseColor("#f4b908"));

        // The customer service entry is shown only for a phone change, although its click listener
        // is set for every type.
        findViewById(R.id.ll_bottom_contact_customer_service).setVisibility(modifyType == 2 ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_bottom_contact_customer_service).setOnClickListener(this);
        watchInput();
    }

    /**
     * UserInputHelper emits a Boolean for the two fields. The stream is composed with
     * bindToLifecycle from the base activity, so it follows this activity's lifecycle, and each
     * value enables the confirm button and sets its alpha to 1.0 or 0.5.
     */
    private void watchInput() {
        new UserInputHelper().subscribe(et_phone_num, et_code)
                .compose(bindToLifecycle()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                btn_confirm.setEnabled(aBoolean.booleanValue());
                btn_confirm.setAlpha(aBoolean.booleanValue() ? 1.0f : 0.5f);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The base class handling runs first, and then this screen's own views are dispatched by
        // id.
        super.onClick(v);
        if (v.getId() == R.id.tv_send_code) {
            // With no network the tap does nothing here, and no message is shown.
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }

            // Sends the code to the stored full number, not to the masked text in the field.
            mobilePresenter.checkAndSendVerifyCode(mBindPhoneNum);//发送验证码
        } else if (v.getId() == R.id.btn_confirm) {
            // Submits the code for the current type, then hides the keyboard.
            checkValidateCode();
            KeyboardUtils.hideKeyboard(this);
        } else if (v.getId() == R.id.ll_bottom_contact_customer_service) {//联系客服
            SobotChatManager.get().startSobotChat(this);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    //验证成功，进入修改绑定页
    private void verifyCode(){
        ToastUtil.toast("验证成功");
        ModifyBindActivity.startActivity(this, mBindPhoneNum, modifyType);
        finish();
    }



    /**
     * Handles ModifyWechatErrEvent from the event bus by showing its error text in the
     * already-bound dialog.
     */
    @Subscribe
    public void onEventModifyWechatErrEvent(ModifyWechatErrEvent errEvent) {
        showWechatAlreadyBindDialog(errEvent.errorContent);
    }


    /**
     * A centered, cancelable dialog whose OK button dismisses it and then starts
     * ModifyWechatUtils.weChatModify from this activity.
     */
    public void showGotoWechatDialog() {
        DialogPlus dialogMoreSub =
                DialogPlus.newDialog(this)
                        .setContentHolder(new ViewHolder(R.layout.dialog_goto_wechat))
                        .setExpanded(false)
                        .setCancelable(true)
                        .setGravity(Gravity.CENTER)
                        .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setMargin(0, 0, 0, 0)
                        .setBackgroundColorResId(R.color.transparent)
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(final DialogPlus dialog, View view) {
                                int id = view.getId();
                                if (id == R.id.tv_ok) {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    ModifyWechatUtils.weChatModify(VerifyPhoneNumActivity.this, null);
                                }
                            }
                        })
                        .create();
        dialogMoreSub.show();

    }

    public void showWechatAlreadyBindDialog(String info) {
        final DialogPlus dialogMoreSub =
                DialogPlus.newDialog(this)
                        .setContentHolder(new ViewHolder(R.layout.dialog_phone_already_bind_content))
                        .setExpanded(false)
                        .setCancelable(true)
                        .setGravity(Gravity.CENTER)
                        .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setMargin(0, 0, 0, 0)
                        .setBackgroundColorResId(R.color.transparent)
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(final DialogPlus dialog, View view) {
                                int id = view.getId();
                                if (id == R.id.tv_ok) {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            }
                        })
                        .create();
        TextView tvContentFirst = (TextView) dialogMoreSub.findViewById(R.id.tv_content_first);
        TextView tvContentSecond = (TextView) dialogMoreSub.findViewById(R.id.tv_content_second);
        // Splits on the full-width comma. For example, "A，B" puts "A，" in the first line and "B"
        // in the second, and any text after a second comma is dropped. Without that comma, both
        // lines keep their layout text.
        if(info!=null && info.indexOf("，")!=-1) {
            String[] split = info.split("，");
            if(split!=null) {
                if (split.length > 0 && split[0] != null) {
                    tvContentFirst.setText(String.format("%s，",split[0]));
                    if (split.length > 1 && split[1] != null) {
                        tvContentSecond.setText(split[1]);
                    }
                }
            }
        }
        dialogMoreSub.show();
    }


    /**
     * Registered only on the code field, but checks both fields. It toggles clickability, while
     * watchInput toggles enabled, and both set the same alpha, so whichever runs last decides how
     * the button looks.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String phone = et_phone_num.getText().toString();
        String code = et_code.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            btn_confirm.setClickable(false);
            btn_confirm.setAlpha(0.5f);
        } else {
            btn_confirm.setClickable(true);
            btn_confirm.setAlpha(1.0f);
        }
    }


    @Override
    public void onCodeVerifySuccess() {
        verifyCode();
    }

    @Override
    public void onCodeVerifyErr() {
        ToastUtil.showMessage("验证码校验服务异常");
    }


    /**
     * Loading indicators are left empty, so requests show no progress UI here.
     */
    @Override
    public void closeLoadingDlg() {
    }

    @Override
    public void showLoadingDlg() {
    }



    /**
     * Greys out and disables the send button and moves focus to the code field; the countdown text
     * then comes from onTimerTick.
     */
    @Override
    public void onVerifyCodeSent() {
        ToastUtil.showMessage("短信验证码已发送");
        tv_send_code.setEnabled(false);
        tv_send_code.setTextColor(Color.parseColor("#999999"));
        et_code.requestFocus();
    }

    @Override
    public void onVerifyCodeSentError(String msg) {
        if(!TextUtils.isEmpty(msg)) {
            ToastUtil.toast(msg);
        }
    }

    @Override
    public void onTimerFinish() {
        tv_send_code.setText("发送验证码");
        tv_send_code.setEnabled(true);
        tv_send_code.setTextColor(Color.parseColor("#f4b908"));
    }

    /**
     * Integer division truncates to whole seconds, and values below 10 get a leading zero. For
     * example, 9500 ms gives 9 and "09s重新发送", and 15000 ms gives "15s重新发送".
     */
    @Override
    public void onTimerTick(long millisUntilFinished) {
        long time = millisUntilFinished / 1000;
        if (time < 10) {
            tv_send_code.setText(String.format("0%ds重新发送", time));
        } else {
            tv_send_code.setText(String.format("%ds重新发送", time));
        }
    }


    @Override
    public void onUnbindSuccess() {
        // Acts only for the unbind types. For any other type this callback does nothing, and for 3
        // and 4 it posts UnBindEvent on the bus before finishing.
        if(modifyType==3 || modifyType==4) {
            ToastUtil.showMessage("解绑成功");
            BusProvider.getInstance().post(new UnBindEvent());
            finish();
        }
    }


    @Override
    public void onUnbindError(String msg){
        ToastUtil.showMessage(msg);
    }


    /**
     * Shows the server message, logs off through LoginController, opens phone login and closes
     * this screen.
     */
    @Override
    public void logOut(String errmsg){
        ToastUtil.showMessage(errmsg);
        LoginController.logOffAndGenerateToken(new LogOutConsumer());

        KsRouterHelper.loginByPhone(0);
        finish();
    }


    /**
     * 判断解绑还是验证账号
     */
    private void checkValidateCode(){
        String code = et_code.getText().toString();
        if(modifyType == 2) {
            //1.验证手机号
            mPresenter.checkValidateCode(mBindPhoneNum, code);
        }else {
            mPresenter.unBindAccount(modifyType,mBindPhoneNum,code);//微信解绑，华为解绑
        }
    }

    /**
     * Clears the static activity reference kept by ModifyWechatUtils and records the back
     * behaviour point after the base teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ModifyWechatUtils.clearStaticAcitivity();
        AnalysisBehaviorPointRecoder.bind_mobile_back();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Allows leaving this screen with a swipe-back gesture.
     */
    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }
}
