/*
 * Redeems a numeric exchange code that the user either types or obtains by scanning a QR code. The
 * activity itself watches the input field and makes the redeem button clickable only when the code
 * has 16 characters once whitespace is removed. Tapping redeem sends the code to the server. The
 * returned message is then shown inline, or on success ExchangeSuccessActivity opens with the
 * parsed response and this screen closes. Scanning starts ScanQRCodeActivity for a result;
 * onActivityResult takes the last path segment of the scanned text, converts it with decodeSaoCode
 * and writes it into the field in groups of four, which runs the text watcher again.
 */
package com.ks.kaishustory.activity.impl;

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
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.ExchangeBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.ToastUtil;
import com.zhy.http.okhttp.request.RequestCall;

import java.math.BigInteger;

import okhttp3.Call;

public class ExchangeActivity extends KSAbstractActivity implements TextWatcher {

    private EditText mInputEdit;
    private TextView mDuihuanBtn;
    private TextView mTipTv;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_exchange_layout;
    }

    @Override
    protected String getTitleName() {
        return "兑换码";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.exchange_code_show();
        mInputEdit = (EditText) findViewById(R.id.exchange_input_edit);
        mInputEdit.addTextChangedListener(this);
        mDuihuanBtn = (TextView) findViewById(R.id.exchange_duihuan_btn);
        mDuihuanBtn.setOnClickListener(this);
        mTipTv = (TextView) findViewById(R.id.exchange_tip_tv);
        RelativeLayout saoYiSaoLayout = (RelativeLayout) findViewById(R.id.exchange_saoyisao_layout);
        saoYiSaoLayout.setOnClickListener(this);
    }

    /**
     * Pairs the scanner launch with its result in onActivityResult.
     */
    private final int REQUEST_CODE = 112;

    /**
     * Calls the base activity's handler first, then dispatches the redeem button and the scan
     * area, the two views registered with this activity as their click listener.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.exchange_duihuan_btn:
                exchangeUser();
                break;
            case R.id.exchange_saoyisao_layout:
                AnalysisBehaviorPointRecoder.exchange_code_scan();
                Intent intent = new Intent(this, ScanQRCodeActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
        }
    }

    private void exchangeUser() {
        String exchangeCode = mInputEdit.getText().toString();
        // Empty input returns without any message or request.
        if (!TextUtils.isEmpty(exchangeCode)) {
            // Removes all whitespace, including the grouping spaces added by getSpaceText, so
            // "1234 5678 9012 3456" becomes "1234567890123456". The result must be at least 16
            // characters and digits only; otherwise the inline tip is shown and no request is
            // made.
            String realCode = exchangeCode.trim().replaceAll("\\s+", "");
            if (realCode.length() >= 16&&realCode.matches("^\\d+$")) {
                AnalysisBehaviorPointRecoder.exchange_code_exchange(realCode);
                HttpRequestHelper.saoCodeExchange(realCode, new StringCallbackRequestCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.toast("服务异常，兑换失败");
                    }

                    @Override
                    public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {

                        ExchangeBean exchangeBean = ExchangeBean.parse(response);
                        // An unparsable response or missing result counts as a service failure;
                        // with a non-zero errcode the server's msg is toasted when present, or the
                        // generic failure text when it is empty.
                        if (exchangeBean != null && exchangeBean.result != null) {
                            if (exchangeBean.errcode != 0) {
                                if (TextUtils.isEmpty(exchangeBean.result.msg)) {
                                    ToastUtil.toast("服务异常，兑换失败");
                                } else {
                                    ToastUtil.toast(exchangeBean.result.msg);
                                }
                            } else {
                                int exCode = exchangeBean.result.code;
                                String exMsg = exchangeBean.result.msg;
                                // errcode 0 still needs result.code 1 to count as redeemed; any
                                // other code shows the server message in the tip line and keeps
                                // the screen open. On code 1 the whole bean is passed under
                                // "exchange_key", which ExchangeSuccessActivity reads.
                                if(exCode!=1){
                                    mTipTv.setVisibility(View.VISIBLE);
                                    mTipTv.setText(exMsg);
                                }else{
                                    mTipTv.setVisibility(View.GONE);
                                    ToastUtil.showMessage(exMsg);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("exchange_key",exchangeBean);
                                    toNewPage(ExchangeSuccessActivity.class,bundle);
                                    finish();
                                }

                            }
                        } else {
                            ToastUtil.toast("服务异常，兑换失败");
                        }
                        return exchangeBean;
                    }
                });
            } else {
                mTipTv.setVisibility(View.VISIBLE);
                mTipTv.setText("兑换码输入有误，请你输入16位纯数字兑换码");
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // result_type 1 carries scanned text and result_type 2 only shows the
                    // not-found message; other types, a null intent or a missing bundle are
                    // ignored.
                    if (bundle.getInt("result_type") == 1) {
                        String result = bundle.getString("result_string");
                        if (!TextUtils.isEmpty(result)) {
                            // The text must contain a fixed marker. The code is everything after
                            // the last "/", or the whole text when there is no "/", since
                            // lastIndexOf then returns -1 and substring starts at 0.
                            if (!result.contains("qr.brandhost.example")) {
                                ToastUtil.showMessage("这个二维码阿福找不到~");
                            } else {
                                String realCode = result.substring(result.lastIndexOf("/")+1);
                                String chongzhiText = decodeSaoCode(realCode);
                                if (TextUtils.isEmpty(chongzhiText)) {
                                    ToastUtil.showMessage("这个二维码阿福找不到~");
                                } else {
                                    mInputEdit.setText(getSpaceText(chongzhiText));
                                    Editable etext = mInputEdit.getText();
                                    Selection.setSelection(etext, etext.length());
                                }
                            }
                        } else {
                            ToastUtil.showMessage("这个二维码阿福找不到~");
                        }

                    } else if (bundle.getInt("result_type") == 2) {
                        ToastUtil.showMessage("这个二维码阿福找不到~");
                    }
                }
            }
        }
    }

    /**
     * Reads the code as a base-36 number and returns null if it is not valid base 36. Bits 8 to 11
     * must equal 1, or the result is null. Those four bits are then dropped by shifting the bits
     * above them down by four and keeping the low eight bits, and the decimal string of that
     * number is returned. Example: 0x31AB (12715) has bits 8–11 equal to 1, giving (3 << 8) + 0xAB
     * = 768 + 171 = 939.
     */
    private String decodeSaoCode(String code) {
        BigInteger bigInteger;
        try {
            bigInteger = new BigInteger(code, 36);
        } catch (NumberFormatException e) {
            // 非36进制内容，视为无法识别
            return null;
        }
        BigInteger version = bigInteger.shiftRight(8).and(BigInteger.valueOf(15L));
        if (version.intValue() == 1) {
            BigInteger big16 = bigInteger.shiftRight(12).shiftLeft(8).add(bigInteger.and(new BigInteger("255")));
            String result = big16.toString();
            return result;
        }
        return null;
    }

    @Override
    protected String getUmPageName() {
        return "兑换码";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Exactly 16 characters after whitespace removal highlights the field and makes the button
     * clickable; digits are checked only later in exchangeUser. Moving the cursor to the end also
     * covers text set from a scan, which runs this watcher.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String inputText = mInputEdit.getText().toString();
        if (!TextUtils.isEmpty(inputText)) {
            String realCode = inputText.trim().replaceAll("\\s+", "");
            if (realCode.length() == 16) {
                mInputEdit.setBackgroundResource(R.drawable.rectangle_common_yellow_stroke_corner_bg);
                mDuihuanBtn.setBackgroundResource(R.drawable.rectangle_common_yellow_solid_corner_bg);
                mDuihuanBtn.setClickable(true);
                Editable etext = mInputEdit.getText();
                Selection.setSelection(etext, etext.length());
            } else {
                mInputEdit.setBackgroundResource(R.drawable.rectangle_common_white_corner_bg);
                mDuihuanBtn.setBackgroundResource(R.drawable.rectangle_ccc__big_corner_bg);
                mDuihuanBtn.setClickable(false);
            }
        } else {
            mInputEdit.setBackgroundResource(R.drawable.rectangle_common_white_corner_bg);
            mDuihuanBtn.setBackgroundResource(R.drawable.rectangle_ccc__big_corner_bg);
            mDuihuanBtn.setClickable(false);
        }
    }

    /**
     * 每4位插入空格分隔
     */
    private String getSpaceText(String valueText) {
        if (TextUtils.isEmpty(valueText)) {
            return null;
        }
        // Matches each run of four characters that does not end the string and appends a space, so
        // "1234567890123456" becomes "1234 5678 9012 3456" with no trailing space.
        String pattern = ".{4}(?!$)";
        return valueText.replaceAll(pattern, "$0 ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recorded on destroy, so this event also fires after a successful redeem calls finish.
        AnalysisBehaviorPointRecoder.exchange_code_back();
    }
}
