/*
 * Lets the user rewrite a gift message and returns it to the caller as the activity result. The
 * order id and current message arrive as intent extras, and the field is pre-filled and capped at
 * 50 characters. The title-bar button and the keyboard's done, send or Enter action both reject
 * empty text and then call modifyGiftMsg. Without an order id the text comes back at once; with
 * one it is saved on the server first. Only success returns the new message id and finishes, while
 * a failure shows a toast and keeps the screen open.
 */
package com.ks.kaishustory.pages.mylipin;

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

/**
 * 修改礼物信息
 */
public class GiftMsgEditActivity extends KSAbstractActivity implements View.OnClickListener {

    /**
     * Message passed in under "key_msg", used only to pre-fill the field.
     */
    private String tempDefaulMsg;
    private EditText mEditText;
    /**
     * Order under "key_order"; when empty, edits are returned without any server call.
     */
    private String mTempOrderId;

    @Override
    protected String getTitleName() {
        return "赠送礼物";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void setContentViewBefore() {
        mTempOrderId = getIntent().getStringExtra("key_order");
        tempDefaulMsg = getIntent().getStringExtra("key_msg");
        super.setContentViewBefore();
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        TextView rigthTitleTv = (TextView) findViewById(R.id.bar_right);
        rigthTitleTv.setText("完成");
        rigthTitleTv.setVisibility(View.VISIBLE);
        rigthTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editContent = mEditText.getText().toString();
                if(TextUtils.isEmpty(editContent)){
                    ToastUtil.showMessage("请输入");
                }else{
                    //发送修改请求
                    CommonUtils.hideKeyboard(GiftMsgEditActivity.this);
                    modifyGiftMsg(editContent);
                }
            }
        });

        mEditText = (EditText) findViewById(R.id.gift_msg_edittext);
        // Hard cap of 50 characters; the watcher below shows the tip once the cap is reached.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        if(!TextUtils.isEmpty(tempDefaulMsg)){
            mEditText.setText(tempDefaulMsg);
            // Moves the cursor to the end of the pre-filled text; if that fails, the exception
            // message is shown as a toast.
            try {
                mEditText.setSelection(mEditText.getText().toString().length());
            }catch (IndexOutOfBoundsException e){
                ToastUtil.showMessage(e.getMessage());
            }
        }
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isOk = false;
                // Done, Send, or an Enter key-down count as submit. Only then does the method
                // return true; other actions return false and keep their default handling.
                if (EditorInfo.IME_ACTION_DONE == actionId ||
                        EditorInfo.IME_ACTION_SEND == actionId ||
                    (event!=null&&event.getAction() == KeyEvent.ACTION_DOWN&&
                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    isOk = true;
                    String editContent = mEditText.getText().toString();
                    if(TextUtils.isEmpty(editContent)){
                        ToastUtil.showMessage("请输入");
                    }else{
                        //发送修改请求
                        CommonUtils.hideKeyboard(GiftMsgEditActivity.this);
                        modifyGiftMsg(editContent);
                    }
                }
                return isOk;
            }
        });
        // Added after the pre-fill setText, so a 50-character default message does not trigger the
        // tip on open.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because the filter stops input at 50, this fires whenever the text sits at the
                // cap.
                if(s.toString().length()>=50){
                    topToastTip("50字以内");
                }
            }
        });
    }

    /**
     * Shows a long toast near the top, offset by a quarter of the display height; for example, a
     * height of 1920 gives a 480 offset.
     */
    private void topToastTip(String tipText){
        Display dis = getWindowManager().getDefaultDisplay();
        int h = dis.getHeight();
        Toast toast = Toast.makeText(this,tipText, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP, 0, h / 4);
        toast.show();
    }

    @Override
    protected void customBack() {
        // Hides the soft keyboard before the base back handling closes the screen.
        CommonUtils.hideKeyboard(this);
        super.customBack();
    }

    /**
     * With no order id it returns the message with RESULT_OK and finishes. Otherwise it sends the
     * message to the server, and only a parsed reply with errcode 0 and a result ends the screen.
     */
    private void modifyGiftMsg(final String message){
        if(TextUtils.isEmpty(mTempOrderId)){
            Intent tempIntent = new Intent();
            tempIntent.putExtra("key_back_msg",message);
            setResult(RESULT_OK,tempIntent);
            finish();
        }else{
            showLoadingDialog();
            HttpRequestHelper.giftMsgModify(mTempOrderId, message, new StringCallbackRequestCall() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    dismissLoadingDialog();
                    ToastUtil.showMessage("修改失败");
                }

                @Override
                public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
                    dismissLoadingDialog();
                    GiftInfoBean giftBean = GiftInfoBean.parse(response);
                    if ((giftBean != null) && (giftBean.errcode == 0) && (giftBean.result != null)) {
                        ToastUtil.showMessage("修改成功");
                        Intent tempIntent = new Intent();
                        tempIntent.putExtra("key_back_msg",message);
                        // The server's new message id goes back so the caller's share link points
                        // at the edited message.
                        tempIntent.putExtra("key_back_msgid",giftBean.result.getMsgid());
                        setResult(RESULT_OK,tempIntent);
                        finish();
                    }else{
                        ToastUtil.showMessage("修改失败");
                    }
                    return giftBean;
                }
            });
        }

    }

    @Override
    protected String getUmPageName() {
        return "赠送礼物";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_gift_msg_edit;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the intent-derived fields after the base teardown.
        tempDefaulMsg = null;
        mTempOrderId = null;
    }
}
