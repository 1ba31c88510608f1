/*
 * Drives the screen for changing the phone number bound to an account, which is done in two stages
 * on the server side. Tapping the send button asks BindMobilePresenter to validate the typed
 * number and send an SMS code; its callbacks then drive the countdown text on that button. Confirm
 * first checks the number and code locally, then asks VerifyPhonePresenter to verify the code, and
 * only onCodeVerifySuccess leads to modifyPhone and changeAccount. On success, events are posted
 * on the bus and the screen closes. The modify type taken from the launch extras only changes
 * title texts, not the flow.
 */
package com.ks.kaishustory.login.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.event.AccountBindSuccessEvent;
import com.ks.kaishustory.event.NotifyChangeWithParamEvent;
import com.ks.kaishustory.login.presenter.BindMobilePresenter;
import com.ks.kaishustory.login.presenter.VerifyPhonePresenterImpl;
import com.ks.kaishustory.login.presenter.view.BindObtainContract;
import com.ks.kaishustory.login.presenter.view.VerifyPhoneContract;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ModifyWechatUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.ksutils.KeyboardUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.sobot.chat.utils.SobotChatManager;

/**
 * 更换绑定页
 * modifyType=3 解绑微信号
 * modifyType=4 解绑华为账号
 */
public class ModifyBindActivity extends BaseCommonAudioColumnActivity implements TextWatcher,
        BindObtainContract.BindMobileView,
        VerifyPhoneContract.VerifyPhoneView
        {
    /**
     * Extra key for the modify type: 1 gets the change-phone bar title, 3 and 4 get the unbind
     * titles in getTitleName and getUmPageName, and any other value falls back to the change-phone
     * names there.
     */
    private static final String MODIFY_TYPE = "modify_type";//1 ：更换手机号 3 :解绑微信号 4 :解绑华为账号
    private static final String BIND_PHONE = "bind_phone";//当前的手机号
    EditText et_phone_num;
    EditText et_code;
    TextView tv_send_code;
    TextView btn_confirm;
    private BindMobilePresenter mobilePresenter;

    private CountDownTimer time;
    private boolean thisTimeOverFlag = true;
    private String mBindPhoneNum;
    private int modifyType;
    private VerifyPhoneContract.VerifyPhonePresenter verifyPresenter;
    private static final String BIND_WEIXIN_STATE = "bind_weixin_state";// 微信解绑状态


    /**
     * Both values go into one Bundle that initContentView reads back, so the keys used here must
     * match the ones it reads.
     */
    public static void startActivity(Context context,String bind_phone, int type) {
        Intent intent = new Intent(context, ModifyBindActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(MODIFY_TYPE, type);
        bundle.putString(BIND_PHONE, bind_phone);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initContentView(Bundle state) {
        // Each presenter gets this activity as both context and view, so every result comes back
        // through the callback methods further down.
        mobilePresenter = new BindMobilePresenter(this, this);
        verifyPresenter = new VerifyPhonePresenterImpl(this,this);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // If extras exist but a key is missing, the type becomes -1 and the number ""; with no
            // extras at all they stay 0 and null, and any type other than 1 gets the WeChat bar
            // title below.
            modifyType  = bundle.getInt(MODIFY_TYPE,-1);
            mBindPhoneNum = bundle.getString(BIND_PHONE,"");
        }
        tv_send_code = (TextView) findViewById(R.id.tv_send_code);
        et_phone_num = findViewById(R.id.et_phone_num);
        et_code = (EditText) findViewById(R.id.et_code);
        btn_confirm = findViewById(R.id.btn_confirm);
        if(modifyType == 1){
            TextView tv_regist_login_title = findViewById(R.id.bar_title);
            if(tv_regist_login_title != null){
                tv_regist_login_title.setText("更换手机号");
            }
        }else{
            TextView tv_regist_login_title = findViewById(R.id.bar_title);
            if(tv_regist_login_title != null){
                tv_regist_login_title.setText("更换微信");
            }
        }
        tv_send_code.setOnClickListener(this);
        // Both boxes are watched, so the confirm button's state is re-evaluated when either the
        // code or the phone number changes.
        et_code.addTextChangedListener(this);
        et_phone_num.addTextChangedListener(this);
        et_code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});//最大输入长度
        btn_confirm.setText("确认更改");
        btn_confirm.setOnClickListener(this);
        tv_send_code.setText("发送验证码");
        tv_send_code.setEnabled(true);
        tv_send_code.setTextColor(Color.parseColor("#f4b908"));
        // setFilters replaces the whole filter array, so this 4-character cap is the one in
        // effect, not the 6 set above.
        et_code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        findViewById(R.id.ll_bottom_contact_customer_service).setVisibility(View.GONE);
        TextView tv_verify_phone_title = findViewById(R.id.tv_verify_phone_title);
        tv_verify_phone_title.setText("绑定新手机号");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_verify_phonenum;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        int viewId = v.getId();
        if (viewId == R.id.tv_send_code) {
            // Passes the raw typed text; the presenter does the checking and answers through
            // onVerifyCodeSent or onVerifyCodeSentError.
            mobilePresenter.checkAndSendVerifyCode(et_phone_num.getText().toString());
        }else if(viewId == R.id.btn_confirm){
            //确定更改
            checkValidateCode();
            // Runs whether or not checkValidateCode got past its local checks, so the keyboard
            // always closes on confirm.
            KeyboardUtils.hideKeyboard(this);
        }else if(viewId ==  R.id.ll_bottom_contact_customer_service){
            //联系在线客服
            SobotChatManager.get().startSobotChat(this);
        }
    }
    /**
     *  更换手机号
     */
    private void modifyPhone(){
        // Without a network it returns before the analytics event and the change request.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        AnalysisBehaviorPointRecoder.bind_mobile_bind_mobile(et_phone_num.getText().toString());
        // The outcome comes back through onChangeAccountSuccess.
        mobilePresenter.changeAccount(et_phone_num.getText().toString(),et_code.getText().toString());
    }
    /**
     * 输入文本变化之后的回调
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Reads both boxes instead of s, because this one listener serves both fields and either
        // edit must re-check the pair.
        String phoneNum = et_phone_num.getText().toString();
        String vcode = et_code.getText().toString();
        // The button stays dimmed to half opacity and not clickable until both fields hold at
        // least one character.
        if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(vcode)) {
            btn_confirm.setAlpha(0.5f);
            btn_confirm.setClickable(false);
        } else {
            btn_confirm.setAlpha(1f);
            btn_confirm.setClickable(true);
        }
    }
    /**
     * 手机号已经绑定时，显示Dialog提示
     */
    public void showPhoneNumAlreadyBindDialog(String message) {
        // The dialog is cancelable and its click listener dismisses only on tv_ok, so other clicks
        // inside it do nothing.
        DialogPlus dialog = DialogPlus.newDialog(this)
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
                    public void onClick(DialogPlus dialog, View view) {
                        int id = view.getId();
                        if (id == R.id.tv_ok) {
                            if (dialog != null && dialog.isShowing()) dialog.dismiss();
                        }
                    }
                })
                .create();
        TextView  tv_content_first = (TextView) dialog.findViewById(R.id.tv_content_first);
        TextView tv_content_second = (TextView) dialog.findViewById(R.id.tv_content_second);
        // The message is split on the full-width comma: "A，B" shows "A，" in the first line and "B"
        // in the second. Without that comma neither text view is set, and parts after the second
        // are dropped.
        if(null !=message && message.indexOf("，") != -1){
            String[] contents = message.split("，");
            if(contents != null && contents.length>0 && contents[0] != null){
                tv_content_first.setText(String.format("%s，",contents[0]));
                if(contents.length >1 && contents[1] != null){
                    tv_content_second.setText(contents[1]);
                }
            }
        }
        dialog.show();
    }
            /**
             * Second stage: the code passed verification, so the actual account change is started.
             */
            @Override
            public void onCodeVerifySuccess() {
                //验证成功 可更换手机号
                modifyPhone();
            }

            @Override
            public void onCodeVerifyErr() {
                //验证服务异常
                ToastUtil.showMessage("验证码校验服务异常");
            }

            @Override
            public void showLoadingDlg() {
                showLoadingDialog();
            }

            @Override
            public void closeLoadingDlg() {
                dismissLoadingDialog();
            }


            /**
             * The send button is disabled and greyed here; only onTimerFinish makes it usable
             * again.
             */
            @Override
            public void onVerifyCodeSent() {
                ToastUtil.showMessage("短信验证码已发送");
                tv_send_code.setEnabled(false);
                tv_send_code.setTextColor(Color.parseColor("#999999"));
                et_code.requestFocus();
            }

            @Override
            public void onVerifyCodeSentError(String message) {
                if (!TextUtils.isEmpty(message)) ToastUtil.toast(message);
            }

            /**
             * Restores the same text, enabled state and colour that initContentView sets up.
             */
            @Override
            public void onTimerFinish() {
                thisTimeOverFlag = true;
                tv_send_code.setText("发送验证码");
                tv_send_code.setEnabled(true);
                tv_send_code.setTextColor(Color.parseColor("#f4b908"));
            }

            @Override
            public void onTimerTick(long millisUntilFinished) {
                // Whole seconds are padded to two digits: 9500 ms gives 9, shown as "09s重新发送",
                // while 45000 ms gives "45s重新发送".
                if (millisUntilFinished / 1000 < 10) {
                    tv_send_code.setText(String.format("0%ds重新发送", millisUntilFinished / 1000));
                } else {
                    tv_send_code.setText(String.format("%ds重新发送", millisUntilFinished / 1000));
                }
            }
        /**
         * Returns false with no toast when offline; otherwise the number must be at least 11
         * characters and pass StringUtils.isMobilestr, each failure showing its own toast.
         */
        private boolean checkMobile() {
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return false;
            }
            if (StringUtils.isEmpty(et_phone_num.getText()) || et_phone_num.getText().toString().length() < 11) {
                ToastUtil.toast("请输入11位手机号");
                return false;
            } else if (!StringUtils.isMobilestr(et_phone_num.getText().toString())) {
                ToastUtil.toast("手机号格式不正确");
                return false;
            }
            return true;
        }

    /**
     * 验证验证码
     */
    private void checkValidateCode() {
        // The number is checked before the code, so with both wrong only the number message shows;
        // the code is only checked for being non-empty here.
        String phone = et_phone_num.getText().toString();
        if (! StringUtils.isMobilestr(phone)) {
            ToastUtil.toast("请输入正确的手机号");
            return;
        }
        String verifyCode = et_code.getText().toString();
        if (TextUtils.isEmpty(verifyCode)) {//验证码不输入时的提示
            ToastUtil.toast("请输入验证码");
            return;
        }
        //验证码满足的情况下，校验验证码
        verifyPresenter.checkValidateCode(phone,verifyCode);
    }
    
            @Override
            protected boolean isSwipteBackEnable() {
                return true;
            }
    
            @Override
            public String getCurBigDataPageCodeName() {
                return "bind-mobile";
            }
    
            /**
             * Type 3 and 4 pick the unbind titles; every other value, including 1, -1 and 0, gives
             * the change-phone title.
             */
            @Override
            protected String getTitleName() {
                String titleName;
                if(modifyType == 3){
                    titleName = "解绑微信账号";
                }else if(modifyType == 4){
                    titleName = "解绑华为账号";
                }else{
                    titleName = "更换手机号";
                }
                return titleName;
            }
    
            /**
             * Uses the same three-way choice as getTitleName, so the page-name text always matches
             * the title.
             */
            @Override
            protected String getUmPageName() {
                String umName;
                if(modifyType == 3){
                    umName = "解绑微信账号";
                }else if(modifyType == 4){
                    umName = "解绑华为账号";
                }else{
                    umName = "更换手机号";
                }
                return umName;
            }
    
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    
    }
    
            @Override
            protected boolean isFragmentContainer() {
                return false;
            }
            @Override
            protected int marginBottom(String title) {
                return -1;
            }
    
            /**
             * Cancels the countdown only when one was assigned, then records the back event before
             * the base class tears down.
             */
            @Override
            protected void onDestroy() {
                ModifyWechatUtils.clearStaticAcitivity();
                if(time != null){
                    time.cancel();
                }
                AnalysisBehaviorPointRecoder.bind_mobile_back();//绑定手机页:回退
                super.onDestroy();
            }
        
            /**
             * The change event carries mBindPhoneNum, the number passed in at launch, not the
             * number typed in this screen.
             */
            @Override
            public void onChangeAccountSuccess() {
                BusProvider.getInstance().post(new AccountBindSuccessEvent());
                BusProvider.getInstance().post(new NotifyChangeWithParamEvent(mBindPhoneNum));
                ToastUtil.showMessage("已成功更换手机号");
                finish();
            }
    
            @Override
            public void logOut(String reason) {
    
            }
    
}
