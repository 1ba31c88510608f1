/*
 * Runs the screen where a user proves they own the phone number already bound to the account, as
 * the first step of changing either that number or the linked WeChat account. The launch extras
 * set the mode, the number and the WeChat bind state. initView masks the number and wires the
 * send-code and confirm views. Sending a code starts a 60-second countdown that blocks another
 * send until it ends. Confirming checks the typed code with the server. In phone mode a success
 * opens ModifyBindActivity; in WeChat mode it shows a dialog that leads into the WeChat change
 * flow. An EventBus event reporting a WeChat bind error shows a second dialog.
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
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseAccountAudioColumnActivity;
import com.ks.kaishustory.bean.PublicStatusBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.ModifyWechatErrEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ModifyWechatUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * 校验原手机号或微信（更换手机号统一入口页）
 */
public class VerifyPhoneNumActivity extends BaseAccountAudioColumnActivity implements TextWatcher {

    /**
     * Extra keys shared by startActivity, which writes them, and initView, which reads them back.
     */
    private static final String MODIFY_TYPE = "modify_type";
    private static final String BIND_PHONE = "bind_phone";
    private static final String BIND_WEIXIN_STATE = "bind_weixin_state";
    /**
     * Countdown created in initView and started only after the server accepts a send-code request;
     * onDestroy cancels it so its callbacks stop touching the views.
     */
    private CountDownTimer time;

    @BindView(R.id.tv_send_code)
    TextView tv_send_code;

    @BindView(R.id.et_phone_num)
    EditText et_phone_num;

    @BindView(R.id.et_code)
    EditText et_code;

    @BindView(R.id.btn_confirm)
    TextView btn_confirm;

    /**
     * True when no countdown is running; a send-code tap is ignored while it is false, and
     * TimeCount.onFinish sets it back to true.
     */
    private boolean thisTimeOverFlag = true;

    /**
     * 2 selects the WeChat flow; the titles and verifyCode treat any other value as the
     * phone-number flow.
     */
    private int modifyType;
    private String mBindPhoneNum;
    private int mWeixinBindState;

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getTitleName() {
        String titleName = "更换手机号";
        if (modifyType == 2) {
            titleName = "更换微信";
        }
        return titleName;
    }

    @Override
    protected String getUmPageName() {
        String titleName = "更换手机号";
        if (modifyType == 2) {
            titleName = "更换微信";
        }
        return titleName;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    /**
     * Mode values seen in this class are 1 for changing the phone and 2 for changing WeChat; the
     * bind state is not used here but is passed on to ModifyBindActivity.
     */
    public static void startActivity(final Context context, String bindPhone, int weixinBindState, int modifyType) {
        Intent it = new Intent(context, VerifyPhoneNumActivity.class);
        Bundle bds = new Bundle();
        bds.putInt(MODIFY_TYPE, modifyType);
        bds.putString(BIND_PHONE, bindPhone);
        bds.putInt(BIND_WEIXIN_STATE, weixinBindState);
        it.putExtras(bds);
        context.startActivity(it);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        Bundle bds = getIntent().getExtras();
        if (bds != null) {
            // Without the extra, modifyType is -1: getTitleName then returns the phone title,
            // while the bar-title branch below shows the WeChat title because the value is not 1.
            modifyType = bds.getInt(MODIFY_TYPE, -1);
            mBindPhoneNum = bds.getString(BIND_PHONE, "");
            mWeixinBindState = bds.getInt(BIND_WEIXIN_STATE, 0);
        }

        ButterKnife.bind(this);

        // Only an 11-character number is masked and locked, e.g. 13812345678 shows as 138****5678;
        // the full number stays in mBindPhoneNum for the requests.
        if (mBindPhoneNum!= null && mBindPhoneNum.length() == 11) {
            String startText = mBindPhoneNum.substring(0, 3);
            String endText = mBindPhoneNum.substring(7);
            et_phone_num.setText(startText + "****" + endText);
            et_phone_num.setEnabled(false);
        }

        // Sets the bar text again after the view is built, choosing by whether the mode equals 1,
        // unlike getTitleName, which checks for 2.
        if(modifyType == 1){
            TextView bar_title = (TextView) findViewById(R.id.bar_title);
            if (bar_title != null) {
                bar_title.setText("更换手机号");
            }
        }else {
            TextView bar_title = (TextView) findViewById(R.id.bar_title);
            if (bar_title != null) {
                bar_title.setText("更换微信");
            }
        }
        tv_send_code.setOnClickListener(this);
        // Only the code field reports edits, so afterTextChanged runs on typing in that field,
        // even though it checks both fields.
        et_code.addTextChangedListener(this);
        btn_confirm.setText("提交验证");
        btn_confirm.setOnClickListener(this);

        // 60 seconds with a tick each second; onTick shows the seconds left.
        time = new TimeCount(60000, 1000);
        tv_send_code.setText("发送验证码");
        tv_send_code.setEnabled(true);
        tv_send_code.setTextColor(Color.parseColor("#f4b908"));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_verify_phonenum;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_send_code:
                // Offline taps and taps during a running countdown do nothing and show no message.
                if (CommonUtils.isNetworkAvailable() && thisTimeOverFlag) {
                    AnalysisBehaviorPointRecoder.bind_mobile_get_smscode();
                    // The code is requested for the stored bound number, not for the masked text
                    // in the field.
                    HttpRequestHelper.getValidateCode(mBindPhoneNum, new StringCallbackRequestCall() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.toast("获取验证码失败");
                        }

                        @Override
                        public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                            PublicStatusBeanData httpResponseBean = PublicStatusBeanData.parse(response);
                            // Only errcode 0 locks the button and starts the countdown; a reply
                            // with any other code leaves the button ready to tap again with no
                            // message.
                            if(httpResponseBean != null && httpResponseBean.errcode == 0){
                                ToastUtil.showMessage("短信验证码已发送");
                                tv_send_code.setEnabled(false);
                                tv_send_code.setTextColor(Color.parseColor("#999999"));
                                et_code.requestFocus();
                                thisTimeOverFlag = false;
                                time.start();
                            }
                            return httpResponseBean;
                        }
                    });
                }
                break;
            case R.id.btn_confirm:
                // Sends whatever is in the code field, even if it is empty; the keyboard is hidden
                // right after the request is queued.
                verifyCode();
                CommonUtils.hideKeyboard(VerifyPhoneNumActivity.this);
                break;
            default:
                break;
        }
    }

    private void verifyCode() {
        // Checks the code through the mobile login request with the bound number and the typed
        // code.
        HttpRequestHelper.loginByMobile(mBindPhoneNum, et_code.getText().toString(), new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                PublicUseBean httpResponseBean = PublicUseBean.parse(response);
                if (httpResponseBean != null && httpResponseBean.errcode == 0) {
                    if (modifyType == 2) {
                        showGotoWechatDialog();
                    } else {
                        ToastUtil.toast("验证成功");
                        // Phone mode hands the same number, bind state and mode to the next screen
                        // and closes this one, so Back does not return here.
                        ModifyBindActivity.startActivity(VerifyPhoneNumActivity.this, mBindPhoneNum, mWeixinBindState, modifyType);
                        finish();
                    }
                } else {
                    ToastUtil.toast("验证码错误");
                }
                return httpResponseBean;
            }
        });
    }

    @Subscribe
    public void onEventModifyWechatErrEvent(ModifyWechatErrEvent event) {
        showWechatAlreadyBindDialog(event.errorContent);
    }

    /**
     * type 2 提示去微信进入解绑微信流程说明
     */
    public void showGotoWechatDialog(){
        DialogPlus mSeekInviteDialog = DialogPlus.newDialog(VerifyPhoneNumActivity.this)
                .setContentHolder(new ViewHolder(R.layout.dialog_goto_wechat))
                .setExpanded(false)
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setContentWidth(LinearLayout.LayoutParams.WRAP_CONTENT)
                .setContentHeight(LinearLayout.LayoutParams.WRAP_CONTENT)
                .setMargin(0, 0, 0, 0)
                .setBackgroundColorResId(R.color.transparent)
                .setOnClickListener(new com.orhanobut.dialogplus.OnClickListener() {

                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.tv_ok:
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                // The dialog is dismissed before the WeChat change request is
                                // made; the callback only passes the reply on to the superclass
                                // handler.
                                ModifyWechatUtils.weChatModify(VerifyPhoneNumActivity.this, new StringCallbackRequestCall(){
                                    @Override
                                    public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                                        return super.onResponse(requestcall, response, id);
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                    }
                })
                .create();
        mSeekInviteDialog.show();
    }

    /**
     * 微信已经绑定弹窗
     * @param tipContent 以全角逗号分成两行显示的提示内容
     */
    public void showWechatAlreadyBindDialog(String tipContent){
        DialogPlus alertDialog = DialogPlus.newDialog(VerifyPhoneNumActivity.this)
                .setContentHolder(new ViewHolder(R.layout.dialog_phone_already_bind_content))
                .setExpanded(false)
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setContentWidth(LinearLayout.LayoutParams.WRAP_CONTENT)
                .setContentHeight(LinearLayout.LayoutParams.WRAP_CONTENT)
                .setMargin(0, 0, 0, 0)
                .setBackgroundColorResId(R.color.transparent)
                .setOnClickListener(new com.orhanobut.dialogplus.OnClickListener() {

                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        switch (view.getId()) {

                            case R.id.tv_ok:
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                })
                .create();
        TextView tv_content_first = (TextView)alertDialog.findViewById(R.id.tv_content_first);
        TextView tv_content_second = (TextView)alertDialog.findViewById(R.id.tv_content_second);
        // Splits on the full-width comma: "A，B" shows "A，" on the first line and "B" on the
        // second, and "A，B，C" shows only "A，" and "B". Text without that comma, or null, leaves
        // both lines as the layout defines them.
        if(tipContent != null && tipContent.indexOf("，") != -1){
            String[] result = tipContent.split("，");
            if(result != null &&  result.length > 0 && result[0] != null){
                tv_content_first.setText(result[0] + "，");
                if(result.length > 1 && result[1] != null){
                    tv_content_second.setText(result[1]);
                }
            }
        }

        alertDialog.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button turns green and clickable only when both fields have text; with either empty
        // it turns grey and stops taking clicks.
        String phoneText =  et_phone_num.getText().toString();
        String codeText = et_code.getText().toString();
        if(TextUtils.isEmpty(phoneText) || TextUtils.isEmpty(codeText)){
            btn_confirm.setBackgroundResource(R.drawable.rectangle_ccc_corner_bg);
            btn_confirm.setClickable(false);
        }else{
            btn_confirm.setBackgroundResource(R.drawable.rectangle_green_corner_bg);
            btn_confirm.setClickable(true);
        }
    }

    /**
     * 验证手机号是否OK
     */
    private boolean checkMobile() {
        // Returns false with no message when offline; the length check uses the text in the field,
        // while the format check uses the stored bound number.
        if (CommonUtils.isNetworkAvailable()) {
            if (StringUtils.isEmpty(et_phone_num.getText())
                    || et_phone_num.getText().toString().length() < 11) {
                ToastUtil.toast("请输入11位手机号");
            } else if (!StringUtils.isMobilestr(mBindPhoneNum)) {
                ToastUtil.toast("手机号格式不正确");
            } else {
                return true;
            }
        }
        return false;
    }


    /**
     * Inner class, so its callbacks reach the activity's views and the resend flag directly.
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
            // Seconds are whole values from integer division, and values below 10 get a leading
            // zero: 9500 ms left shows "09s重新发送".
            if (millisUntilFinished / 1000 < 10) {
                tv_send_code.setText("0" + millisUntilFinished / 1000
                        + "s重新发送");
            } else {
                tv_send_code.setText(millisUntilFinished / 1000
                        + "s重新发送");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the activity that ModifyWechatUtils holds in static state; the timer is cancelled
        // so a pending tick cannot reach this destroyed screen.
        ModifyWechatUtils.clearStaticAcitivity();
        if(time != null){
            time.cancel();
        }
        // 绑定手机号统计页面退出结束点击
        AnalysisBehaviorPointRecoder.bind_mobile_back();
    }
}
