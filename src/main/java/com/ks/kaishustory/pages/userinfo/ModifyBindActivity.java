/*
 * Lets a user change the phone number or WeChat account bound to their account through an SMS code
 * flow. startActivity packs the mode, the current bound phone and the WeChat bind state into the
 * intent, and initView reads them back and wires up the send-code button, the confirm button and a
 * text watcher. Sending a code starts a 60-second TimeCount, which blocks resending through
 * thisTimeOverFlag, and the number the code went to is remembered. Confirm takes one of two paths.
 * Mode 2 verifies the stored bound phone by SMS login and then runs the WeChat change. Any other
 * mode submits the new phone and, on success, posts bus events and finishes.
 */
package com.ks.kaishustory.pages.userinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseAccountAudioColumnActivity;
import com.ks.kaishustory.bean.AESPublicBean;
import com.ks.kaishustory.bean.MasterUserData;
import com.ks.kaishustory.bean.PublicStatusBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.AccountBindSuccessEvent;
import com.ks.kaishustory.event.NotifyChangeWithParamEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ModifyWechatUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

/**
 * 解绑修改绑定手机&微信
 */

public class ModifyBindActivity extends BaseAccountAudioColumnActivity implements TextWatcher {
    /**
     * The four views below are injected by ButterKnife.bind in initView and stay null until that
     * call.
     */
    @BindView(R.id.tv_send_code)
    TextView tv_send_code;
    @BindView(R.id.et_phone_num)
    EditText et_phone_num;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.btn_confirm)
    TextView btn_confirm;
    /**
     * Holds the number the last code was successfully sent to, and stays null until a send
     * succeeds. modifyPhone refuses to submit unless the field still matches it, so a null value
     * always ends in the re-send toast.
     */
    private String mTempConfirmPhone;

    /**
     * These bundle keys are shared by startActivity and initView, and both sides must use the same
     * constants.
     */
    private static final String MODIFY_TYPE = "modify_type";

    private static final String BIND_PHONE = "bind_phone";
    private static final String BIND_WEIXIN_STATE = "bind_weixin_state";
    /**
     * onClick routes 2 to verifyPhone and any other value to modifyPhone, while initView shows the
     * phone title only for 1.
     */
    private int modifyType;

    /**
     * The currently bound phone from the intent; verifyPhone checks the SMS code against this
     * number, not against the text field.
     */
    private String mBindPhoneNum;
    private int mWeixinBindState;
    /**
     * Created in initView, started only after a successful send, and cancelled in onDestroy.
     */
    private CountDownTimer time;

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getTitleName() {
        String titleName= "更换手机号";
        if(modifyType==2){
            titleName="更换微信";
        }
        return titleName;
    }

    @Override
    protected String getUmPageName() {
        return "更换手机号";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    /**
     * Callers pass modifyType 2 for the WeChat flow; mBindPhone is the number that flow verifies
     * the code against.
     */
    public static void startActivity(Context context, String mBindPhone, int mWeixinBindState,int modifyType){
        Intent intent = new Intent(context, ModifyBindActivity.class);
        Bundle bindExtra = new Bundle();
        bindExtra.putInt(MODIFY_TYPE,modifyType);
        bindExtra.putString(BIND_PHONE, mBindPhone);
        bindExtra.putInt(BIND_WEIXIN_STATE, mWeixinBindState);
        intent.putExtras(bindExtra);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Missing keys default to modifyType -1, an empty phone and bind state 0; with no extras
        // at all the fields keep 0 and null.
        Bundle bindData = getIntent().getExtras();
        if(bindData!=null){
            modifyType=bindData.getInt(MODIFY_TYPE,-1);
            mBindPhoneNum = bindData.getString(BIND_PHONE,"");
            mWeixinBindState = bindData.getInt(BIND_WEIXIN_STATE,0);
        }
        // Binding has to come before the listener wiring below, because the injected views are
        // null until then.
        ButterKnife.bind(this);
        if(modifyType==1){
            TextView bar_title = (TextView) findViewById(R.id.bar_title);
            if (bar_title != null) {
                bar_title.setText("更换手机号");
            }
        }else{
            TextView bar_title = (TextView) findViewById(R.id.bar_title);
            if (bar_title != null) {
                bar_title.setText("更换微信");
            }
        }
        tv_send_code.setOnClickListener(this);
        // The watcher is attached to et_code here, so afterTextChanged reruns each time the code
        // text changes.
        et_code.addTextChangedListener(this);
        btn_confirm.setText("确认更改");
        btn_confirm.setOnClickListener(this);
        // A 60-second countdown that ticks once per second; for example, at 9500 ms left onTick
        // shows "09s重新发送".
        time = new TimeCount(60000, 1000);
        tv_send_code.setText("发送验证码");
        tv_send_code.setEnabled(true);
        tv_send_code.setTextColor(Color.parseColor("#f4b908"));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_bind;
    }

    /**
     * True while a new code may be requested. It is cleared on a successful send and set again in
     * TimeCount.onFinish, so taps during the countdown do nothing.
     */
    private boolean thisTimeOverFlag = true;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_send_code:
                // checkMobile also tests the network and shows its own toast for a bad number; if
                // either check fails, the tap is ignored.
                if (CommonUtils.isNetworkAvailable()&&checkMobile()) {
                    if(thisTimeOverFlag){
                        AnalysisBehaviorPointRecoder.bind_mobile_get_smscode();
                        String mobile = et_phone_num.getText().toString();
                        // All UI changes happen in the response callback, so the button is
                        // disabled only when the server reports errcode 0. A failed request leaves
                        // the flag true, and the user can retry.
                        HttpRequestHelper.getValidateCode(mobile, new StringCallbackRequestCall(){

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                ToastUtil.toast("获取验证码失败");
                            }
                            @Override
                            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                                PublicStatusBeanData httpResponseBean = PublicStatusBeanData.parse(response);
                                if (httpResponseBean!=null&&httpResponseBean.errcode==0){
                                    ToastUtil.showMessage("短信验证码已发送");
                                    tv_send_code.setEnabled(false);
                                    tv_send_code.setTextColor(Color.parseColor("#999999"));
                                    et_code.requestFocus();
                                    thisTimeOverFlag = false;
                                    // Starting the timer here rather than on tap ties the
                                    // countdown to a code that was actually sent.
                                    time.start();
                                    //记下发送验证码的手机号，供确认时比对
                                    mTempConfirmPhone = et_phone_num.getText().toString();
                                }
                                return httpResponseBean;
                            }
                        });
                    }

                }
                break;
            // hideKeyboard runs right after the request is queued and does not wait for the
            // response.
            case R.id.btn_confirm://验证手机号验证码并修改手机号
                if(modifyType==2){
                    verifyPhone();
                }else{
                    modifyPhone();
                }
                CommonUtils.hideKeyboard(this);
                break;
            default:
                break;
        }
    }

    /**
     * Proves ownership of the already bound number by logging in with mBindPhoneNum and the typed
     * code. checkData still requires a valid 11-digit number in et_phone_num before the request
     * goes out. In WeChat mode, success hands off to ModifyWechatUtils.weChatModify.
     */
    private void verifyPhone() {
        if (CommonUtils.isNetworkAvailable() && checkData()) {
            HttpRequestHelper.loginByMobile(mBindPhoneNum, et_code.getText().toString(), new StringCallbackRequestCall(){

                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.toast("验证失败");

                }
                @Override
                public PublicUseBean onResponse(RequestCall call, String response, int id) {
                    AESPublicBean aesPublicBean = AESPublicBean.parse(response);
                    MasterUserData data = null;
                    // The user data arrives AES-encrypted in result.data and is decrypted, then
                    // parsed. Success needs errcode 0 at both the outer and the inner level.
                    if(aesPublicBean!=null&&aesPublicBean.result!=null&& aesPublicBean.errcode==0){
                        String aesDecoderText = CommonNetRepUtil.aesDecoderResponse(((AESPublicBean)aesPublicBean.result).data);
                        Log.e("bindlog", "手机login_aes_result decoded");
                        data=MasterUserData.parse(aesDecoderText);
                        if (data!=null&&data.errcode==0){
                            ToastUtil.toast("验证成功");
                            if(modifyType==2){
                                // Only onResponse is overridden, so the screen finishes only when
                                // the WeChat change call gets a response, and finish runs before
                                // the base callback handles it.
                                ModifyWechatUtils.weChatModify(ModifyBindActivity.this,new StringCallbackRequestCall(){
                                    @Override
                                    public PublicUseBean onResponse(RequestCall call, String response, int id) {
                                        finish();
                                        return super.onResponse(call, response, id);

                                    }
                                });
                            }else{
                                et_phone_num.setEnabled(true);
                                et_phone_num.addTextChangedListener(ModifyBindActivity.this);
                                et_phone_num.setText("");
                                et_phone_num.requestFocus();
                                et_phone_num.setHint("请输入新的手机号");
                                et_code.setText("");
                                getTitleName();
                                getUmPageName();
                                btn_confirm.setText("确认更换");
                            }
                        }
                    }

                    // Returns the parsed user data, or null when the outer response failed.
                    return data;
                }
            });
        }
    }

    /**
     * 点击确认更改：手机号换绑过程
     */
    private void modifyPhone() {
        // Both checks show their own toasts; the network check comes first, so checkData is
        // skipped while offline.
        if (!CommonUtils.isNetworkAvailable()||!checkData()) {
            return;
        }
        final String mobilePhone = et_phone_num.getText().toString();
        if(!mobilePhone.equals(mTempConfirmPhone)){//发送验证码之后更改手机号
            ToastUtil.toast("您已更改手机号，请重新获取验证码");
            return;
        }
        AnalysisBehaviorPointRecoder.bind_mobile_bind_mobile(mobilePhone);
        // mobilePhone is captured as final, so the success branch posts exactly the number that
        // was submitted, even if the field changes meanwhile.
        HttpRequestHelper.modifyAccountNum("1", et_code.getText().toString(), mobilePhone, new StringCallbackRequestCall(){
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.toast("更改失败");
            }
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                PublicUseBean httpResponseBean = PublicUseBean.parse(response);
                if (httpResponseBean==null) {
                    ToastUtil.toast("更改服务异常");
                    return null;
                }
                if(httpResponseBean.errcode == 0){
                    ToastUtil.toast("已成功更换手机号");
                    // Subscribers receive the new number first, then the bind-success event; both
                    // are posted before finish closes this screen.
                    BusProvider.getInstance().post(new NotifyChangeWithParamEvent(mobilePhone));
                    BusProvider.getInstance().post(new AccountBindSuccessEvent());
                    finish();
                }else if(httpResponseBean.errcode == 4020){//绑定过的手机号
                    // A 4020 reply without errmsg shows nothing at all.
                    if (httpResponseBean!=null&&httpResponseBean.errmsg!=null){
                        showPhoneNumAlreadyBindDialog(httpResponseBean.errmsg);
                    }
                }else{
                    // Any other errcode shows the server message, or a generic toast when the
                    // message is empty.
                    if(TextUtils.isEmpty(httpResponseBean.errmsg)){
                        ToastUtil.toast("更换服务异常");
                    }else{
                        ToastUtil.toast(httpResponseBean.errmsg);
                    }
                }
                return httpResponseBean;
            }
        });

    }

    /**
     * Drives the resend button. onTick rewrites the label each second, and onFinish restores the
     * flag, the label, the enabled state and the colour.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            thisTimeOverFlag = true;
            tv_send_code.setText("发送验证码");
            tv_send_code.setEnabled(true);
            tv_send_code.setTextColor(Color.parseColor("#f4b908"));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds below 10 are zero-padded; for example, 5400 ms gives "05s重新发送" and 12000 ms
            // gives "12s重新发送".
            if (millisUntilFinished / 1000 < 10) {
                tv_send_code.setText("0" + millisUntilFinished / 1000 + "s重新发送");
            } else {
                tv_send_code.setText(millisUntilFinished / 1000 + "s重新发送");
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Confirm becomes green and clickable only when both fields are non-empty. Until the first
        // edit, the button keeps the state set by setOnClickListener in initView.
        String phoneText = et_phone_num.getText().toString();
        String codeText = et_code.getText().toString();
        if(!TextUtils.isEmpty(phoneText)&&!TextUtils.isEmpty(codeText)){
            btn_confirm.setBackgroundResource(R.drawable.rectangle_green_corner_bg);
            btn_confirm.setClickable(true);
        }else{
            btn_confirm.setBackgroundResource(R.drawable.rectangle_ccc_corner_bg);
            btn_confirm.setClickable(false);
        }
    }

    /**
     * Splits the server message at full-width commas. The first segment, with the comma added
     * back, goes to the first line and the second segment to the second line. For example, "A，B，C"
     * shows "A，" and "B", and C is dropped. Without a comma, both lines keep their layout text.
     */
    public void showPhoneNumAlreadyBindDialog(String tipContent){
        final DialogPlus showPhoneNumAlreadyBindDialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_phone_already_bind_content))
                .setExpanded(false)
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)  // 宽度
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)  // 高度
                .setMargin(0,0,0,0)
                .setBackgroundColorResId(R.color.transparent)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        switch (view.getId()){
                            // Only the OK view dismisses here; setCancelable(true) lets the dialog
                            // also close outside this handler.
                            case R.id.tv_ok://关闭
                                if(dialog!=null&&dialog.isShowing()){
                                    dialog.dismiss();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                })
                .create();
        TextView tv_content_first = (TextView) showPhoneNumAlreadyBindDialog.findViewById(R.id.tv_content_first);
        TextView tv_content_second = (TextView) showPhoneNumAlreadyBindDialog.findViewById(R.id.tv_content_second);
        if(tipContent!=null&&tipContent.indexOf("，")!=-1){
            String[] result = tipContent.split("，");
            if(result!=null&&result.length>0&&result[0]!=null){
                tv_content_first.setText(result[0]+"，");
                if(result!=null&&result.length>1&&result[1]!=null){
                    tv_content_second.setText(result[1]);
                }
            }
        }
        showPhoneNumAlreadyBindDialog.show();
    }

    /**
     * Requires at least 11 characters and then defers to StringUtils.isMobilestr. It returns false
     * without a toast when offline, and it neither trims nor caps the length.
     */
    private boolean checkMobile() {
        boolean flag = false;
        if (!CommonUtils.isNetworkAvailable()) {
            return flag;
        }
        if (StringUtils.isEmpty(et_phone_num.getText()) ||
                et_phone_num.getText().toString().length() < 11) {
            ToastUtil.toast("请输入11位手机号");
            flag = false;
        }
        else if (!StringUtils.isMobilestr(et_phone_num.getText().toString())) {
            ToastUtil.toast("手机号格式不正确");
            flag = false;
        }
        else {
            flag = true;
        }
        return flag;
    }

    /**
     * Requires exactly 11 characters after trimming, but then passes the untrimmed text to
     * isMobilestr; 11 digits with a leading space pass the length test and are judged with the
     * space included.
     */
    private boolean checkData() {
        boolean flag = false;
        if (StringUtils.isEmpty(et_phone_num.getText()) ||
                (et_phone_num.getText().toString().trim().length() != 11)) {
            ToastUtil.toast("请输入正确的手机号");
            flag = false;
        }else if (!StringUtils.isMobilestr(et_phone_num.getText().toString())) {
            ToastUtil.toast("请输入正确的手机号");
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        // Runs for every destroy, whichever flow was used; cancelling the timer stops onTick and
        // onFinish from touching views after the screen is gone.
        ModifyWechatUtils.clearStaticAcitivity();
        if (time != null) {
            time.cancel();
        }
        AnalysisBehaviorPointRecoder.bind_mobile_back();
        super.onDestroy();
    }
}
