/*
 * Runs a bind-phone-to-claim-a-gift dialog as a small state machine held in currentInputType, with
 * one action button whose label and opacity follow that state. A tap on the button with an entered
 * phone number asks the presenter to send a code, and onVerifyCodeSent moves the dialog to code
 * entry. The presenter then drives the countdown through onTimerTick, onTimerFinish,
 * setTimerOverFlag and setHasSendVerifyCode, and these decide whether the button resends or
 * submits. A submitted code leads to onCheckBindConditionSuccess, which opens BindTipDialog, whose
 * confirm calls bindAccount. onBindPhoneSuccess posts bus events and requests the gift, and
 * onGainGiftSuccess switches to a success view whose button opens the reward and finishes the host
 * activity.
 */
package com.ks.kaishustory.login.ui;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.AccountBindSuccessEvent;
import com.ks.kaishustory.event.NotifyChangeWithParamEvent;
import com.ks.kaishustory.login.data.bean.BindPhoneInfo;
import com.ks.kaishustory.login.data.bean.GainedGiftBean;
import com.ks.kaishustory.login.presenter.BindMobilePresenter;
import com.ks.kaishustory.login.presenter.view.BindObtainContract;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.userinfocenter.net.LogOutConsumer;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.trello.rxlifecycle2.LifecycleProvider;

public class BindMobileDialog implements View.OnClickListener, BindObtainContract.BindMobileView {

    /**
     * Compared with giftContentType in viewReward to choose which purchased-content list to open.
     */
    private static final int TYPE_WEIKE = 1;
    private static final int TYPE_STORY = 2;

    private Context context;
    private EditText etInput;
    private TextView tvTips;
    private TextView eventTextView;

    private DialogPlus dialog;

    private String imageUrl;
    private String tips;

    /**
     * These four states set what a tap on eventTextView does and what its label shows.
     */
    private final int INPUT_PHONE = 1;//用户手动输入手机号
    private final int INPUT_VERIFY_CODE = 2;//用户手动输入验证码
    private final int RE_SEND_VERIFY_CODE = 3;//用户手动输入重新发送验证码
    private final int OBTAIN_SUCCESS = 4;//领取成功
    /**
     * Set to INPUT_VERIFY_CODE by onVerifyCodeSent or by typing after a resend prompt, to
     * RE_SEND_VERIFY_CODE by onTimerFinish with empty input, and to OBTAIN_SUCCESS by
     * onGainGiftSuccess.
     */
    private int currentInputType = INPUT_PHONE; //1,输入手机号；2,输入验证码；3,重发验证码；4,领取成功
    private String buttonTitle;
    /**
     * Phone number kept from the code request and reused for the bind check and the
     * NotifyChangeWithParamEvent.
     */
    private String mobile;

    /**
     * Filled from the gift response; until then it is 0, so viewReward navigates nowhere.
     */
    private int giftType;
    private int giftContentType;
    private BindMobilePresenter mBindMobilePresenter;
    private BindPhoneInfo bindInfo;
    /**
     * Starts true and is then set by the presenter; resend is only offered while it is true.
     */
    private boolean thisTimeOverFlag = true;
    private boolean hasSendVerifyCode;

    /**
     * The context is cast to LifecycleProvider in init, so passing one that is not a
     * LifecycleProvider throws ClassCastException; info must be non-null.
     */
    public BindMobileDialog(Context context, BindPhoneInfo info) {
        this.context = context;
        init(context, info);
    }

    public void init(Context context, BindPhoneInfo bindInfo) {
        mBindMobilePresenter = new BindMobilePresenter(this, (LifecycleProvider)context);
        this.context = context;
        this.bindInfo = bindInfo;
        BindPhoneInfo.PhoneGuideBean phoneGuide = bindInfo.getPhoneGuide();
        // Without a guide, imageUrl, tips and buttonTitle stay null and the layout defaults are
        // used for the label.
        if (phoneGuide != null) {
            imageUrl = phoneGuide.getFrameUrl();
            tips = phoneGuide.getFrameTitle();
            buttonTitle = phoneGuide.getButtonTitle();
        }
        ViewHolder holder = new ViewHolder(R.layout.dialog_bind_mobile_obtain_gift);
        // Margins are 40dp left and right and 20dp top and bottom; the dialog is not cancelable,
        // so only skip, viewReward or logOut close it.
        dialog = DialogPlus.newDialog(context)
                .setMargin(DeviceUtils.dp2px(40), DeviceUtils.dp2px(20), DeviceUtils.dp2px(40), DeviceUtils.dp2px(20))
                .setContentHolder(holder)
                .setContentBackgroundResource(0)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(false)
                .create();
        initView(dialog);
    }

    private void initView(DialogPlus dialog) {
        etInput = ((EditText) dialog.findViewById(R.id.et_input));
        if (etInput != null) {
            // The cursor stays hidden until some text is typed.
            etInput.setCursorVisible(false);
            etInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty input dims the button; during code entry it becomes a full-opacity
                    // "重发验证码" only if a code was already sent and the countdown is over.
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        etInput.setCursorVisible(false);
                        eventTextView.setAlpha(0.5f);
                        if ((currentInputType == INPUT_VERIFY_CODE || currentInputType == RE_SEND_VERIFY_CODE) && hasSendVerifyCode && thisTimeOverFlag) {
                            eventTextView.setText("重发验证码");
                            eventTextView.setAlpha(1.0f);
                        }
                    } else {
                        etInput.setCursorVisible(true);
                        if (currentInputType == INPUT_PHONE) {
                            // In the phone stage the button lights up only when
                            // StringUtils.isMobilestr accepts the entry.
                            if (StringUtils.isMobilestr(etInput.getText().toString())) {
                                eventTextView.setAlpha(1.0f);
                            } else {
                                eventTextView.setAlpha(0.5f);
                            }
                            if (hasSendVerifyCode && thisTimeOverFlag) {
                                eventTextView.setText("提交验证码");
                            }
                        } else if (currentInputType == INPUT_VERIFY_CODE || currentInputType == RE_SEND_VERIFY_CODE) {
                            eventTextView.setText("提交验证码");
                            eventTextView.setAlpha(1.0f);
                            currentInputType = INPUT_VERIFY_CODE;
                        }
                    }
                }
            });
        }
        if (dialog.findViewById(R.id.tv_skip) != null) {
            dialog.findViewById(R.id.tv_skip).setOnClickListener(this);
        }
        tvTips = (TextView) dialog.findViewById(R.id.tv_title);
        eventTextView = ((TextView) dialog.findViewById(R.id.tv_go_to_obtain));

        // The layout's own label is kept unless the guide supplies a button title.
        if (!TextUtils.isEmpty(buttonTitle)) {
            eventTextView.setText(buttonTitle);
        }

        eventTextView.setOnClickListener(this);
        ((SimpleDraweeView) dialog.findViewById(R.id.iv_top_img)).setImageURI(imageUrl);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(tips);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_go_to_obtain) {
            // A hidden input only happens after onGainGiftSuccess, so the button then opens the
            // reward.
            if (etInput.getVisibility() == View.GONE) {
                viewReward();
            } else if (TextUtils.isEmpty(etInput.getText().toString())) {
                if (currentInputType == INPUT_PHONE) {
                    ToastUtil.showMessage("输入手机号即可领取");
                } else if (currentInputType == INPUT_VERIFY_CODE || (currentInputType == RE_SEND_VERIFY_CODE && thisTimeOverFlag)) {
                    // A resend fires only when the label is exactly "重发验证码" at full opacity;
                    // during the countdown the label carries the seconds, so the equals check
                    // fails.
                    if (eventTextView.getAlpha() == 1.0f && "重发验证码".equals(eventTextView.getText().toString())) {
                        checkAndSendVerifyCode();
                    }
                }
            } else {
                // A typed number in the phone stage, or text after the countdown ended in the
                // resend stage, requests a code; any other non-empty entry is treated as the code
                // and submitted.
                if (currentInputType == INPUT_PHONE || (currentInputType == RE_SEND_VERIFY_CODE && thisTimeOverFlag)) {
                    checkAndSendVerifyCode();
                } else {
                    bindPhone();
                }
            }
        } else if (id == R.id.tv_skip) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // Skipping also finishes the host activity.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * 查看已领取奖励
     */
    private void viewReward() {
        // 1 opens the member center, 2 gift packs, and 3 purchased content filtered by
        // giftContentType; any other value opens nothing, but the dialog and activity still close.
        switch (giftType) {
            case 1://会员
                KsRouterHelper.memberCenter();
                break;
            case 2://礼包
                KsRouterHelper.myBuyed("gift_pack");
                break;
            case 3://内容
                if (TYPE_WEIKE == giftContentType) {
                    KsRouterHelper.myBuyed("open_type_weike");
                } else if (TYPE_STORY == giftContentType) {
                    KsRouterHelper.myBuyed("story");
                }
                break;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    public void onVerifyCodeSent() {
        ToastUtil.showMessage("短信验证码已发送");
        // Clearing the text fires afterTextChanged while the state is still the old one, and the
        // following lines then set the code-entry state; the 4-character filter then caps the
        // typed code.
        etInput.setText("");
        etInput.setHint("请输入验证码");
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        currentInputType = INPUT_VERIFY_CODE;
        eventTextView.setAlpha(0.5f);
    }

    @Override
    public void onVerifyCodeSentError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.toast(msg);
        }
    }

    @Override
    public void setTimerOverFlag(boolean overFlag) {
        this.thisTimeOverFlag = overFlag;
    }

    @Override
    public void setHasSendVerifyCode(boolean hasSend) {
        this.hasSendVerifyCode = hasSend;
    }

    @Override
    public void onTimerFinish() {
        // An empty code field turns the button into a resend prompt; otherwise it offers submit;
        // either way the button ends at full opacity.
        if (currentInputType == INPUT_VERIFY_CODE) {
            if (TextUtils.isEmpty(etInput.getText().toString())) {
                eventTextView.setText("重发验证码");
                currentInputType = RE_SEND_VERIFY_CODE;
            } else if (currentInputType != OBTAIN_SUCCESS) {
                eventTextView.setText("提交验证码");
            }
        } else if (currentInputType != OBTAIN_SUCCESS) {
            eventTextView.setText("提交验证码");
        }
        eventTextView.setAlpha(1.0f);
    }

    @Override
    public void onTimerTick(long time) {
        if (currentInputType == INPUT_VERIFY_CODE) {
            if (TextUtils.isEmpty(etInput.getText().toString())) {
                // time is in milliseconds; for example 9500 gives 9 and "重发验证码(09s后)", and 45000
                // gives "重发验证码(45s后)". Ticks are ignored outside INPUT_VERIFY_CODE.
                long second = time / 1000;
                if (second < 10) {
                    eventTextView.setText(String.format("重发验证码(0%ds后)", second));
                } else {
                    eventTextView.setText(String.format("重发验证码(%ds后)", second));
                }
            } else if (currentInputType != OBTAIN_SUCCESS) {
                eventTextView.setText("提交验证码");
            }
        }
    }

    @Override
    public void onBindPhoneSuccess(PublicUseBean obj) {
        ToastUtil.toast("绑定成功");
        // Bus subscribers learn of the new binding and the bound number before the gift is
        // requested.
        BusProvider.getInstance().post(new AccountBindSuccessEvent());
        BusProvider.getInstance().post(new NotifyChangeWithParamEvent(mobile));
        if (null != bindInfo && null != bindInfo.getPhoneGuide()) {
            BindPhoneInfo.PhoneGuideBean phoneGuide = bindInfo.getPhoneGuide();
            int giftType = phoneGuide.getRewardType();
            int giftId = phoneGuide.getRewardId();
            // The reward type and id come from the guide; a lifecycle provider is passed only when
            // the context is a KSAbstractActivity.
            mBindMobilePresenter.gainGift(context instanceof KSAbstractActivity ? (LifecycleProvider) context : null, giftId, giftType);
        }
    }

    @Override
    public void onCheckBindConditionSuccess(String bindAccount, String bindType) {
        BindTipDialog bindTipDialog = new BindTipDialog(bindType);
        // The context must be an Activity here; confirming in the tip dialog binds the master user
        // to the given account and type.
        bindTipDialog.show((Activity) context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBindMobilePresenter.bindAccount(LoginController.getMasterUserId(), bindType, bindAccount, "2");
            }
        });
    }

    @Override
    public void onBindPhoneError(PublicUseBean result) {
        // With no message, known error codes 4026 and 4027 get fixed texts and anything else a
        // generic one; otherwise errmsg is shown.
        if (TextUtils.isEmpty(result.message())) {
            switch (result.errCode()) {
                case 4026:
                    ToastUtil.toast("你要绑定的两个账号均已开通会员，会员生效期间无法绑定");
                    break;
                case 4027:
                    ToastUtil.toast("会员冻结期间不允许绑定");
                    break;
                default:
                    ToastUtil.toast("绑定服务异常");
                    break;
            }
        } else {
            ToastUtil.toast(result.errmsg);
        }
    }

    @Override
    public void onGainGiftSuccess(GainedGiftBean obj) {
        // Hiding the input is what makes the next button tap go to viewReward.
        etInput.setVisibility(View.GONE);
        currentInputType = OBTAIN_SUCCESS;
        tvTips.setText("领取成功!");
        eventTextView.setText("查看奖励");
        giftType = obj.getGiftType();
        giftContentType = obj.getContentType();

        hideIm();
        //绑定领取奖励弹窗曝光
        AnalysisBehaviorPointRecoder.obtain_gitft_bind_mobile("global", "popup_click", "view", null, null, "bind_phone_dialog");
    }

    @Override
    public void logOut(String message) {
        ToastUtil.showMessage(message);
        // Logs off and generates a fresh token before closing the dialog.
        LoginController.logOffAndGenerateToken(new LogOutConsumer());
        dialog.dismiss();
    }

    /**
     * 校验绑定条件
     */
    private void bindPhone() {
        //绑定领取奖励提交
        AnalysisBehaviorPointRecoder.obtain_gitft_bind_mobile("global", "popup_click",  "submit", null, null, "bind_phone_dialog");
        // The typed text is the verification code; the number comes from the stored mobile, not
        // the field.
        mBindMobilePresenter.checkBindCondition(LoginController.getMasterUserId(), etInput.getText().toString(), mobile);
    }

    /**
     * 发送验证码
     */
    private void checkAndSendVerifyCode() {
        //绑定领取奖励重新提交
        AnalysisBehaviorPointRecoder.obtain_gitft_bind_mobile("global", "popup_click",  "again", null, null, "bind_phone_dialog");
        String input = etInput.getText().toString();
        // The stored number is replaced only when none is stored yet or the entry is 11
        // characters; a resend from an empty field therefore reuses the earlier number.
        if (TextUtils.isEmpty(mobile) ||input.length() == 11) {
            mobile = input;
        }
        mBindMobilePresenter.checkAndSendVerifyCode(mobile);
    }

    public void show() {
        // Calling show before init has built the dialog does nothing.
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void closeLoadingDlg() {

    }

    @Override
    public void showLoadingDlg() {

    }

    /**
     * Hides the keyboard from the focused view's window; context must be an Activity for the cast.
     */
    private void hideIm() {

        if (context != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                View view = ((Activity) context).getCurrentFocus();
                if (view != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
    }
}
