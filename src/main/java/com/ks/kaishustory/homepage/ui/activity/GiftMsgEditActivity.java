/*
 * Lets the user edit a gift message of up to 50 characters and hands it back to the screen that
 * opened this one. Intent extras read before the layout is set supply an optional order id and a
 * starting text. The title-bar "完成" button and the keyboard send/done/Enter action both reject
 * blank input and call modifyGiftMsg. Without an order id, the text is returned at once under
 * "key_back_msg". With an order id, the presenter submits the text, and the VipGiftView callbacks
 * onLoadSuccess or onLoadFail report the result, the success path also returning the new message
 * id.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.homepage.data.protocol.GiftInfoBean;
import com.ks.kaishustory.homepage.presenter.GiftMsgEditPresenter;
import com.ks.kaishustory.homepage.presenter.view.VipGiftView;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.ksutils.KeyboardUtils;

@Route(path = "/ks_home_center/gift_msg_edit")
public class GiftMsgEditActivity extends KSAbstractActivity implements View.OnClickListener, VipGiftView {
    private GiftMsgEditPresenter mPresenter;
    private String mTempOrderId;
    private EditText mEditText;
    private String tempDefaulMsg;
    @Override
    protected void setContentViewBefore() {
        // These extras are read before the content view is set, so initView can use them; whether
        // "key_order" is empty decides between returning locally and updating on the server in
        // modifyGiftMsg.
        mTempOrderId = getIntent().getStringExtra("key_order");
        tempDefaulMsg = getIntent().getStringExtra("key_msg");
        super.setContentViewBefore();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The presenter receives this activity as its VipGiftView, so its results arrive through
        // onLoadSuccess and onLoadFail below.
        mPresenter=new GiftMsgEditPresenter(this,this);
        TextView tvComplete = findViewById(R.id.bar_right);
        tvComplete.setText("完成");
        tvComplete.setVisibility(View.VISIBLE);
        // The lambda reads mEditText, which is assigned a few lines below; it only runs on a
        // click, after initView has finished.
        tvComplete.setOnClickListener(v->{
            String giftMsg = mEditText.getText().toString();
            // Trimming makes whitespace-only text count as empty, but the untrimmed text is what
            // gets submitted.
            if (TextUtils.isEmpty(giftMsg.trim())) {
                ToastUtil.showMessage("赠言不能为空");
            } else {
                KeyboardUtils.hideKeyboard(GiftMsgEditActivity.this);
                modifyGiftMsg(giftMsg);
            }
        });
        mEditText = findViewById(R.id.gift_msg_edittext);
        // The filter cuts input at 50 characters; the watcher added below warns once the text
        // reaches that limit.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        if (!TextUtils.isEmpty(tempDefaulMsg)) {
            mEditText.setText(tempDefaulMsg);
            try {
                // Moves the cursor to the end of the preset text; an out-of-range index shows the
                // exception message instead of crashing.
                mEditText.setSelection(mEditText.getText().toString().length());
            } catch (IndexOutOfBoundsException e) {
                ToastUtil.showMessage(e.getMessage());
            }
        }
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts IME send and done actions, and hardware Enter only on key down; a key-up
                // event falls through and returns false, so one Enter press submits once.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String giftMsg = mEditText.getText().toString();
                    if (TextUtils.isEmpty(giftMsg.trim())) {
                        ToastUtil.showMessage("请输入");
                        // Returning true consumes the action even for blank input, so nothing is
                        // submitted and the event is not passed on.
                        return true;
                    }
                    KeyboardUtils.hideKeyboard(GiftMsgEditActivity.this);
                    modifyGiftMsg(giftMsg);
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
                // Since the filter caps text at 50, this fires whenever an edit leaves the text
                // exactly full; a 50-character preset does not trigger it, because setText ran
                // before the watcher was attached.
                if (s.toString().length() >= 50) {
                    topToastTip("50字以内");
                }
            }
        });
    }

    private void topToastTip(String str) {
        // Places the toast a quarter of the display height down from the top; for example, a
        // 1920-pixel-tall display gives a y offset of 480.
        int y = getWindowManager().getDefaultDisplay().getHeight();
        Toast t = Toast.makeText(this, str, Toast.LENGTH_LONG);
        t.setGravity(Gravity.TOP, 0, y / 4);
        t.show();
    }

    @Override
    protected void customBack() {
        KeyboardUtils.hideKeyboard(this);
        super.customBack();
    }

    /**
     * Holds the submitted text between the presenter request and onLoadSuccess, which puts it into
     * the result intent.
     */
    private String message;
    private void modifyGiftMsg(String giftMsg) {
        // With no order id, the text goes straight back with RESULT_OK; otherwise it is kept in
        // message and sent to the presenter, with a loading dialog that only the callbacks
        // dismiss.
        if(TextUtils.isEmpty(mTempOrderId)){
            Intent intent=new Intent();
            intent.putExtra("key_back_msg", giftMsg);
            setResult(RESULT_OK,intent);
            finish();
        }else{
            message=giftMsg;
            showLoadingDialog();
            mPresenter.giftMsgModify(mTempOrderId,giftMsg);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_gift_msg_edit;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
    @Override
    protected String getTitleName() {
        return "赠送礼物";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tempDefaulMsg= null;
        mTempOrderId= null;
    }
    @Override
    public void onLoadFail() {
        dismissLoadingDialog();
        ToastUtil.showMessage("修改失败");
    }

    @Override
    public void onLoadSuccess(GiftInfoBean data) {
        dismissLoadingDialog();
        // A null result only dismisses the dialog, so the screen stays open with the text still in
        // the editor.
        if(data!=null){
            ToastUtil.showMessage("修改成功");
            Intent intent=new Intent();
            intent.putExtra("key_back_msg", message);
            intent.putExtra("key_back_msgid",data.getMsgid());
            setResult(RESULT_OK,intent);
            finish();
        }
    }
    @Override
    protected String getUmPageName() {
        return "赠送礼物";
    }
}
