/*
 * Binds a phone number to the logged-in master user. A send tap passes the typed number to
 * BindMobilePresenter, which sends an SMS code and drives the countdown callbacks. A bind tap,
 * throttled by FastClickChecker, asks the presenter to check the bind condition with the user id,
 * code and number. When that succeeds, a BindTipDialog is shown, and confirming it calls
 * bindAccount, whose result closes the screen or shows the server message.
 */
package com.ks.kaishustory.login.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.login.presenter.BindMobilePresenter;
import com.ks.kaishustory.login.presenter.view.BindObtainContract;
import com.ks.kaishustory.login.ui.BindTipDialog;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ksjgs.app.libmedia.utils.FastClickChecker;

public class PhoneBindActivity extends BaseCommonAudioColumnActivity implements TextWatcher,
        BindObtainContract.BindMobileView{
    private TextView mSendTiPTv;
    private EditText mPhoneEdit,mCodeEdit;
    private TextView mBindBtn;
    private String mobile;
    /**
     * Created at field initialization with this as both context and view, so it exists before
     * initContentView wires the clicks.
     */
    BindMobilePresenter bindMobilePresenter = new BindMobilePresenter(this,this);

    private FastClickChecker mFastClickChecker;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.bind_mobile_show();
        mPhoneEdit = findViewById(R.id.bind_phone_edit);
        mSendTiPTv = findViewById(R.id.bind_phone_send_tv);
        mSendTiPTv.setOnClickListener(this);
        mCodeEdit = findViewById(R.id.bind_code_edit);
        mPhoneEdit.addTextChangedListener(this);
        mCodeEdit.addTextChangedListener(this);
        mBindBtn = findViewById(R.id.bind_btn);
        mBindBtn.setOnClickListener(this);
        mFastClickChecker = new FastClickChecker();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_phone_bind;
    }

    @Override
    protected String getTitleName() {
        return "绑定手机";
    }

    @Override
    protected String getUmPageName() {
        return "绑定手机";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The same listener serves both fields, so both are read each time; the button is
        // clickable and fully opaque only while neither field is empty.
        String phone = mPhoneEdit.getText().toString(), code = mCodeEdit.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            mBindBtn.setClickable(false);
            mBindBtn.setAlpha(0.5f);
        }else{
            mBindBtn.setAlpha(1f);
            mBindBtn.setClickable(true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.bind_phone_send_tv){
            // The typed number is stored in mobile on both send and bind, so the field always
            // holds the text from the most recent tap.
            mobile = mPhoneEdit.getText().toString();
            bindMobilePresenter.checkAndSendVerifyCode(mobile);
        }else if (v.getId() == R.id.bind_btn){
            // Repeated taps that FastClickChecker reports as too fast are dropped, so a single
            // bind request goes out per burst of taps.
            if(mFastClickChecker.isFastClick(R.id.bind_btn)){
                return;
            }
            bindPhone();
        }
    }

    private void bindPhone(){
        // Offline taps return without any request.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        String code = mCodeEdit.getText().toString();
        mobile = mPhoneEdit.getText().toString();
        // A successful check answers in onCheckBindConditionSuccess; the bind itself only happens
        // after the user confirms the dialog there.
        bindMobilePresenter.checkBindCondition(LoginController.getMasterUserId(),code,mobile);
    }

    @Override
    public void showLoadingDlg() {
        showLoadingDialog();
    }

    @Override
    public void closeLoadingDlg() {
        dismissLoadingDialog();
    }

    @Override
    public void onVerifyCodeSent() {
        ToastUtil.showMessage("短信验证码已发送");
        mSendTiPTv.setEnabled(false);
        mSendTiPTv.setTextColor(Color.parseColor("#999999"));
        mCodeEdit.requestFocus();
    }

    @Override
    public void onVerifyCodeSentError(String message) {
        if (!TextUtils.isEmpty(message)) ToastUtil.toast(message);
    }

    @Override
    public void onTimerFinish() {
        mSendTiPTv.setText("发送验证码");
        mSendTiPTv.setEnabled(true);
        mSendTiPTv.setTextColor(Color.parseColor("#f4b908"));
    }

    @Override
    public void onTimerTick(long millisUntilFinished) {
        // Whole seconds are padded to two digits: 5000 ms shows 已发送05" and 30000 ms shows 已发送30".
        if (millisUntilFinished / 1000 <10){
            mSendTiPTv.setText(String.format("已发送0%d\"",millisUntilFinished/1000));
        }else{
            mSendTiPTv.setText(String.format("已发送%d\"",millisUntilFinished/1000));
        }
    }

    @Override
    public void onBindPhoneSuccess(PublicUseBean result) {
        ToastUtil.showMessage("绑定成功");
        finish();
    }

    @Override
    public void onCheckBindConditionSuccess(String bindAccount, String bindType) {
        BindTipDialog dialog = new BindTipDialog(bindType);
        dialog.show(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindMobilePresenter.bindAccount(LoginController.getMasterUserId(), bindType, bindAccount,"2");
            }
        });
    }

    @Override
    public void onBindPhoneError(PublicUseBean result) {
        // Shows the server-side message carried by the failed result.
        ToastUtil.showMessage(result.message());
    }
    @Override
    protected void onDestroy() {
        AnalysisBehaviorPointRecoder.bind_mobile_back();//绑定手机页:回退
        super.onDestroy();
    }
}
