/*
 * Lets the user edit a gift message of at most 50 characters and returns it to the calling screen
 * as an activity result. The order id and current message arrive as extras read before the layout
 * is set, and the message prefills the box with the cursor at its end. The toolbar button and the
 * keyboard's send, done or Enter action share one path: empty text shows a toast, otherwise the
 * keyboard is hidden and modifyGiftMsg runs. With no order id the text is returned at once; with
 * one, it is sent to the server first and returned together with the new message id only when the
 * response succeeds.
 */
package com.ks.kaishustory.activity.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.homepage.data.protocol.GiftInfoBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

public class GiftMsgEditActivity extends KSAbstractActivity implements View.OnClickListener {

    @Override
    protected String getUmPageName() {
        return "赠送礼物";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_gift_msg_edit;
    }

    @Override
    protected String getTitleName() {
        return "赠送礼物";
    }

    private EditText mEditText;
    //订单id
    private String mTempOrderId;
    //默认附言
    private String tempDefaulMsg;

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void setContentViewBefore() {
        // Read before super.setContentViewBefore so initView can prefill the box.
        mTempOrderId = getIntent().getStringExtra("key_order");
        tempDefaulMsg = getIntent().getStringExtra("key_msg");
        super.setContentViewBefore();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        TextView rigthTitleTv = findViewById(R.id.bar_right);
        rigthTitleTv.setText("完成");
        rigthTitleTv.setVisibility(View.VISIBLE);
        rigthTitleTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String editContent = mEditText.getText().toString();
                if (TextUtils.isEmpty(editContent)) {
                    ToastUtil.showMessage("请输入");
                } else {
                    CommonUtils.hideKeyboard(GiftMsgEditActivity.this);
                    modifyGiftMsg(editContent);
                }
            }
        });

        mEditText = (EditText) findViewById(R.id.gift_msg_edittext);
        // LengthFilter caps input at 50 characters, pasted text included, so the warning below can
        // fire at 50 but never above it.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        if (!TextUtils.isEmpty(tempDefaulMsg)) {
            mEditText.setText(tempDefaulMsg);
            // Places the cursor after the prefilled text.
            mEditText.setSelection(tempDefaulMsg.length());
        }


        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter counts only on ACTION_DOWN, so the key-up of the same press does not
                // submit a second time.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    String editContent = mEditText.getText().toString();
                    if (TextUtils.isEmpty(editContent)) {
                        ToastUtil.showMessage("请输入");
                    } else {
                        CommonUtils.hideKeyboard(GiftMsgEditActivity.this);
                        modifyGiftMsg(editContent);
                    }
                    // Returning true consumes the action, so the default editor handling is
                    // skipped.
                    return true;
                }
                return false;
            }
        });


        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after any change that leaves the text at the 50-character limit.
                if (s.toString().length() >= 50) {
                    //提示只能输50字以内
                    topToastTip("50字以内");
                }
            }
        });
    }

    /**
     * 吐司弹到屏幕上方
     *
     * @param tipText
     */
    private void topToastTip(String tipText) {
        Display display = getWindowManager().getDefaultDisplay();
        int height = display.getHeight();
        Toast toast = Toast.makeText(this, tipText, Toast.LENGTH_LONG);
        // The toast sits a quarter of the screen height below the top; for example, a display 1920
        // pixels high gives a 480-pixel offset.
        toast.setGravity(Gravity.TOP, 0, height / 4);
        toast.show();
    }

    @Override
    protected void customBack() {
        // The keyboard is hidden before the base class handles back.
        CommonUtils.hideKeyboard(this);
        super.customBack();
    }

    /**
     * @param message 修改文本
     */
    private void modifyGiftMsg(final String message) {

        // Local path: no request is made, and the result carries only the text, with no message
        // id.
        if (TextUtils.isEmpty(mTempOrderId)) {
            //返回上个界面
            Intent tempIntent = new Intent();
            tempIntent.putExtra("key_back_msg", message);
            setResult(RESULT_OK, tempIntent);
            GiftMsgEditActivity.this.finish();
        } else {
            //需要网络请求的
            showLoadingDialog();
            HttpRequestHelper.giftMsgModify(mTempOrderId, message, new StringCallbackRequestCall() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    dismissLoadingDialog();
                    // On failure the screen stays open with the typed text, so the user can submit
                    // again.
                    ToastUtil.showMessage("修改失败");
                }

                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                    dismissLoadingDialog();
                    GiftInfoBean giftBean = GiftInfoBean.parse(response);
                    if (giftBean != null && giftBean.errcode == 0 && giftBean.result != null) {
                        ToastUtil.showMessage("修改成功");
                        Intent tempIntent = new Intent();
                        tempIntent.putExtra("key_back_msg", message);
                        // The server's message id is returned so the caller can put it in its
                        // share link.
                        tempIntent.putExtra("key_back_msgid", giftBean.result.getMsgid());
                        setResult(RESULT_OK, tempIntent);
                        GiftMsgEditActivity.this.finish();
                    } else {
                        ToastUtil.showMessage("修改失败");
                    }
                    return giftBean;
                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tempDefaulMsg = null;
        mTempOrderId = null;
    }

}
