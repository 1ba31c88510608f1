/*
 * Lets the user redeem an exchange code typed into a field or filled in from a scanned QR code,
 * and opens the success page when redemption works. Typing runs afterTextChanged, which makes the
 * redeem button clickable only when the input is exactly 16 characters once whitespace is removed.
 * A click runs exchangeUser, which validates the code, sends it through HttpRequestHelper and
 * handles the parsed ExchangeBean. Scanning goes through startActivityForResult, and
 * onActivityResult decodes the last path segment of the scanned text with decodeSaoCode. It then
 * writes the result into the field in groups of four, which in turn runs the text watcher.
 */
package com.ks.kaishustory.pages.exchange;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.ExchangeBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.minepage.ui.activity.ScanQRCodeActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.ToastUtil;
import com.zhy.http.okhttp.request.RequestCall;

import java.math.BigInteger;

import okhttp3.Call;

public class ExchangeActivity  extends BaseCommonAudioColumnActivity implements TextWatcher {
    /**
     * Request code for the scanner activity; onActivityResult uses it to pick out the scanner's
     * result.
     */
    private final int REQUEST_CODE = 112;
    private EditText mInputEdit;
    private TextView mDuihuanBtn;
    private TextView mTipTv;
    private RelativeLayout mSaoYiSaoLayout;
    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.exchange_duihuan_btn:
                //兑换按钮
                exchangeUser();
                break;
            case R.id.exchange_saoyisao_layout:
                //扫一扫
                mSaoYiSaoLayout.setClickable(false);
                AnalysisBehaviorPointRecoder.exchange_code_scan();
                // The scan area was disabled just above and is enabled again in onActivityResult,
                // so repeated taps cannot open more scanners while one is open.
                Intent intent = new Intent(ExchangeActivity.this, ScanQRCodeActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
        }
    }

    /**
     * 兑换用户的兑换码
     */
    private void exchangeUser() {
        String exchangeCode = mInputEdit.getText().toString();
        if(!TextUtils.isEmpty(exchangeCode)){
            String regEx="\\s+";
            // Removes every whitespace run, so grouped input such as "1234 5678 9012 3456" becomes
            // the 16 digits sent to the server.
            String realCode = exchangeCode.trim().replaceAll(regEx, "");
            String regNum = "^\\d+$";
            // Only codes shorter than 16 or containing a non-digit are rejected here; the button
            // itself is clickable only at exactly 16 characters.
            if(realCode.length() < 16 || !realCode.matches(regNum)){
                mTipTv.setVisibility(View.VISIBLE);
                mTipTv.setText("兑换码输入有误，请你输入16位纯数字兑换码");
                return;
            }
            AnalysisBehaviorPointRecoder.exchange_code_exchange(realCode);
            // The callback handles two failure levels: a network or service error reported through
            // onError, and a parsed reply whose errcode or result code reports failure.
            HttpRequestHelper.saoCodeExchange(realCode, new StringCallbackRequestCall() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.toast("服务异常，兑换失败");
                }

                @Override
                public PublicUseBean onResponse(RequestCall requestCall, String string, int id) {
                    ExchangeBean exchangeBean = ExchangeBean.parse(string);
                    if(exchangeBean != null && exchangeBean.result != null){
                        // A non-zero errcode shows the server message as a toast, or a generic
                        // failure text when that message is empty.
                        if(exchangeBean.errcode != 0){
                            if(TextUtils.isEmpty(exchangeBean.result.msg)){
                                ToastUtil.toast("服务异常，兑换失败");
                            }else{
                                ToastUtil.toast(exchangeBean.result.msg);
                            }
                        }else {
                            int code = exchangeBean.result.code;
                            String msg = exchangeBean.result.msg;
                            // Result code 1 means success: the whole bean goes to
                            // ExchangeSuccessActivity under "exchange_key", and this page closes;
                            // any other code shows the message in the inline tip.
                            if(code == 1){
                                //兑换成功
                                mTipTv.setVisibility(View.GONE);
                                ToastUtil.showMessage(msg);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("exchange_key",exchangeBean);
                                toNewPage(ExchangeSuccessActivity.class, bundle);
                                finish();
                            }else{
                                //兑换失败
                                mTipTv.setVisibility(View.VISIBLE);
                                mTipTv.setText(msg);
                            }
                        }
                    }else{
                        ToastUtil.toast("服务异常，兑换失败");
                    }
                    // The parsed bean is returned even when it is null or a failure.
                    return exchangeBean;
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Re-enables the scan area for any result carrying this request code, including a
        // cancelled scan with null data.
        if (requestCode == REQUEST_CODE) {
            //处理扫描结果（在界面上显示）
            mSaoYiSaoLayout.setClickable(true);
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // A result_type of 1 carries a decoded string; a result_type of 2 only produces
                // the not-found toast, and other values are ignored.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    if(!TextUtils.isEmpty(result)){
                        // Only scanned text containing the expected host marker is accepted;
                        // anything else gets the not-found toast.
                        if(!result.contains("weixin.storyhub.example")){
                            ToastUtil.showMessage("这个二维码阿福找不到~");
                        }else{
                            // Takes the text after the last "/"; with no slash, lastIndexOf
                            // returns -1, so the whole string is used.
                            String realCode = result.substring(result.lastIndexOf("/")+1);
                            String chongzhiText = decodeSaoCode(realCode);
                            if(TextUtils.isEmpty(chongzhiText)){
                                ToastUtil.showMessage("这个二维码阿福找不到~");
                            }else{
                                // Setting the text runs afterTextChanged, which enables the button
                                // once the spaced value strips down to 16 characters.
                                mInputEdit.setText(getSpaceText(chongzhiText));
                                Editable etext = mInputEdit.getText();
                                Selection.setSelection(etext, etext.length());
                            }
                        }
                    }else{
                        ToastUtil.showMessage("这个二维码阿福找不到~");
                    }
                } else if (bundle.getInt("result_type") == 2) {
                    ToastUtil.showMessage("这个二维码阿福找不到~");
                }
            }
        }
    }

    /**
     * Parses the segment as base 36 and returns its decimal digits with bits 8–11 removed, or null
     * for unparsable text or any version other than 1. Example: value 4357 (binary 1 0001
     * 00000101) has version (4357>>8)&15 = 1; before = (4357>>12)<<8 = 256, next = 4357&255 = 5,
     * and the result is "261".
     */
    private String decodeSaoCode(String str){
        String res = null;
        BigInteger test;
        try {
            test = new BigInteger(str, 36);
        }catch (NumberFormatException e){
            return res;
        }
        // Bits 8–11 hold the version nibble.
        BigInteger version = test.shiftRight(8).and(BigInteger.valueOf(15));
        if(version.intValue() == 1){
            // Shifting right 12 and back left 8 drops the version nibble and closes the gap over
            // the low byte, which is then added back.
            BigInteger before =  test.shiftRight(12).shiftLeft(8);
            BigInteger next =  test.and(new BigInteger("255"));
            BigInteger bigInteger = before.add(next);
            res = bigInteger.toString();
        }
        return res;
    }

    @Override
    protected String getMidTitleName() {
        return "兑换码";
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.exchange_code_show();
        mInputEdit = (EditText) findViewById(R.id.exchange_input_edit);
        mInputEdit.addTextChangedListener(this);
        mDuihuanBtn = (TextView) findViewById(R.id.exchange_duihuan_btn);
        mDuihuanBtn.setOnClickListener(this);
        mTipTv = (TextView) findViewById(R.id.exchange_tip_tv);
        mSaoYiSaoLayout = (RelativeLayout)findViewById(R.id.exchange_saoyisao_layout);
        mSaoYiSaoLayout.setOnClickListener(this);
    }

    @Override
    protected String getUmPageRealName() {
        return "兑换码";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_exchange_layout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String inputText = mInputEdit.getText().toString();
        if(!TextUtils.isEmpty(inputText)){
            String regEx="\\s+";
            String realCode = inputText.trim().replaceAll(regEx, "");
            // Whitespace is stripped so the spaced format filled in from a scan still counts as 16
            // characters.
            if(realCode.length() == 16){
                //明码格式
                mInputEdit.setBackgroundResource(R.drawable.rectangle_common_yellow_stroke_corner_bg);
                mDuihuanBtn.setBackgroundResource(R.drawable.rectangle_common_yellow_solid_corner_bg);
                mDuihuanBtn.setClickable(true);
                Editable etext = mInputEdit.getText();
                // Moves the cursor to the end of the text.
                Selection.setSelection(etext, etext.length());
            }else{
                mInputEdit.setBackgroundResource(R.drawable.rectangle_common_white_corner_bg);
                mDuihuanBtn.setBackgroundResource(R.drawable.rectangle_ccc__big_corner_bg);
                mDuihuanBtn.setClickable(false);
            }
        }else{
            mInputEdit.setBackgroundResource(R.drawable.rectangle_common_white_corner_bg);
            mDuihuanBtn.setBackgroundResource(R.drawable.rectangle_ccc__big_corner_bg);
            mDuihuanBtn.setClickable(false);
        }
    }

    /**
     * 格式化兑换码，每4位插入一个空格
     */
    private String getSpaceText(String valueText){
        // The lookahead skips a group of four that ends the string, so "1234567890123456" becomes
        // "1234 5678 9012 3456" with no trailing space; empty input returns null.
        return (TextUtils.isEmpty(valueText)) ? null : valueText.replaceAll(".{4}(?!$)", "$0 ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalysisBehaviorPointRecoder.exchange_code_back();
    }
}
