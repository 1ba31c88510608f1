/*
 * Lets the user redeem a 16-digit exchange code, either typed by hand or read from a QR code
 * through ScanQRCodeActivity. Typing goes through afterTextChanged, which switches the redeem
 * button's look and clickability. A scan result is decoded in onActivityResult and written into
 * the field, which runs the same watcher. exchangeUser strips whitespace, checks the digits and
 * passes the code to ExchangePresenter, whose answer arrives in onExchangeSuccess or
 * onExchangeFail. A successful redemption opens a membership or success screen and closes this
 * one.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.Manifest;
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.minepage.data.protocol.ExchangeBean;
import com.ks.kaishustory.minepage.presenter.ExchangePresenter;
import com.ks.kaishustory.minepage.presenter.view.ExchangeView;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.yanzhenjie.permission.Action;

import java.math.BigInteger;
import java.util.List;

/*
* 兑换码界面
* */
@Route(path = "/ks_mine_center/exchange")
public class ExchangeActivity extends BaseCommonAudioColumnActivity implements TextWatcher, ExchangeView {

    /**
     * Ties the scanner launch in onClick to its result in onActivityResult.
     */
    private final int REQUEST_CODE = 112;

    private EditText mInputEdit;
    private TextView mDuihuanBtn;
    private TextView mTipTv;
    private RelativeLayout mSaoYiSaoLayout;

    private ExchangePresenter mExchangePresenter;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.exchange_saoyisao_layout) {
            //检测权限,扫一扫
            requestPermission(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    // Runs only once the camera permission is granted. The scan area is made
                    // unclickable so a second tap cannot launch another scanner; onActivityResult
                    // makes it clickable again.
                    mSaoYiSaoLayout.setClickable(false);
                    AnalysisBehaviorPointRecoder.exchange_code_scan();
                    Intent it = new Intent(ExchangeActivity.this, ScanQRCodeActivity.class);
                    startActivityForResult(it, REQUEST_CODE);
                }
            }, null, null, Manifest.permission.CAMERA);
        } else if (v.getId() == R.id.exchange_duihuan_btn) {
            //点击兑换按钮
            exchangeUser();
        }
    }

    // 提交用户输入的兑换码
    private void exchangeUser() {
        String inputStr = mInputEdit.getText().toString();
        if (TextUtils.isEmpty(inputStr)) {
            return;
        } else {
            // All whitespace is removed, so the spaced form "1234 5678 9012 3456" becomes
            // "1234567890123456". Input shorter than 16 characters, or with any non-digit, shows
            // the error tip and sends nothing.
            String reduceEmpty = inputStr.trim().replaceAll("\\s+", "");
            if (reduceEmpty.length() < 16 || !reduceEmpty.matches("^\\d+$")) {
                mTipTv.setVisibility(View.VISIBLE);
                mTipTv.setText("兑换码输入有误，请你输入16位纯数字兑换码");
                return;
            }
            AnalysisBehaviorPointRecoder.exchange_code_exchange(reduceEmpty);
            if (null != mExchangePresenter) {
                mExchangePresenter.scanCodeExchange(reduceEmpty);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // Restored whatever the scan outcome, including a cancelled scan that returns no data.
            mSaoYiSaoLayout.setClickable(true);
            if (data == null) return;
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // result_type 1 carries a scanned string; type 2 only shows the not-found toast, and
            // any other type does nothing.
            if (bundle.getInt("result_type") == 1) {
                String resultStr = bundle.getString("result_string");
                if (!TextUtils.isEmpty(resultStr)) {
                    // Only strings containing either of the two expected domain names are
                    // accepted; the code is the text after the last slash.
                    if (resultStr.contains("weixin.fablehall.example") || resultStr.contains("fhcodes.example")) {
                        String tempCode = resultStr.substring(resultStr.lastIndexOf("/") + 1);
                        String decodeStr = decodeSaoCode(tempCode);
                        if (TextUtils.isEmpty(decodeStr)) {
                            ToastUtil.showMessage("这个二维码童话屋找不到~");
                            return ;
                        }
                        // Shown in groups of four; setting the text triggers afterTextChanged,
                        // which strips the spaces again before checking the length.
                        mInputEdit.setText(getSpaceText(decodeStr));
                        Editable etext = mInputEdit.getText();
                        Selection.setSelection(etext, etext.length());
                    } else {
                        ToastUtil.showMessage("这个二维码童话屋找不到~");
                    }
                }else{
                    ToastUtil.showMessage("这个二维码童话屋找不到~");
                }
            } else if (bundle.getInt("result_type") == 2) {
                ToastUtil.showMessage("这个二维码童话屋找不到~");
            }
        }
    }

    private String decodeSaoCode(String code) {
        BigInteger dvalue;
        try {
            // Parsed as base 36, so the segment may mix digits and letters; anything else returns
            // null, and the caller shows the not-found toast.
            dvalue = new BigInteger(code, 36);
        } catch (NumberFormatException e) {
            return null;
        }
        // 第8~11位为类型，类型1时去掉这4位得到兑换码
        BigInteger typeMask = BigInteger.valueOf(15);
        // Reads the 4 bits above the lowest 8 by shifting right 8 and masking with 15.
        int type = dvalue.shiftRight(8).and(typeMask).intValue();
        if (type == 1) {
            // Cuts those 4 bits out: the part above them moves down 4 places in total, and the low
            // 8 bits are added back. Example: 0x1A1FF has type 1, giving 0x1A00 + 0xFF = 0x1AFF,
            // returned as the decimal string "6911".
            return dvalue
                    .shiftRight(12)
                    .shiftLeft(8)
                    .add(dvalue.and(new BigInteger("255")))
                    .toString();
        }
        // Any other type value yields null.
        return null;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.exchange_code_show();
        mExchangePresenter = new ExchangePresenter(this,this);
        mInputEdit = (EditText) findViewById(R.id.exchange_input_edit);
        mInputEdit.addTextChangedListener(this);
        mDuihuanBtn = (TextView) findViewById(R.id.exchange_duihuan_btn);
        mDuihuanBtn.setOnClickListener(this);
        mTipTv = (TextView) findViewById(R.id.exchange_tip_tv);
        mSaoYiSaoLayout = (RelativeLayout) findViewById(R.id.exchange_saoyisao_layout);
        mSaoYiSaoLayout.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_exchange_layout;
    }

    @Override
    protected String getTitleName() {
        return "兑换码";
    }

    @Override
    protected String getUmPageName() {
        return "兑换码";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int marginBottom(String PageName) {
        return -1;
    }

    @Override
    public String getKsStatisticPageName() {
        return "exchange-code";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalysisBehaviorPointRecoder.exchange_code_back();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "exchange-code";
    }

    @Override
    public void afterTextChanged(Editable s) {
        String inputStr = mInputEdit.getText().toString();
        if (!TextUtils.isEmpty(inputStr)) {
            String reduceEmpty = inputStr.trim().replaceAll("\\s+", "");
            // The button is styled and made clickable when the stripped text is exactly 16
            // characters, so the 19-character spaced form from a scan also counts; the cursor is
            // then moved to the end.
            if (reduceEmpty.length() == 16) {
                //点击兑换按钮可用状态
                mInputEdit.setBackgroundResource(R.drawable.rectangle_common_yellow_stroke_corner_bg);
                mDuihuanBtn.setBackgroundResource(R.drawable.rectangle_common_yellow_solid_corner_bg);
                mDuihuanBtn.setClickable(true);
                Editable etext = mInputEdit.getText();
                Selection.setSelection(etext, etext.length());
            } else {
                // Any other length, including more than 16, greys out the button and makes it
                // unclickable.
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

    private String getSpaceText(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        // Puts a space after each group of four characters that is not at the end, so "123456"
        // becomes "1234 56" and 16 digits become four groups with no trailing space. Empty input
        // returns null.
        return input.replaceAll(".{4}(?!$)", "$0 ");
    }

    @Override
    public void onExchangeSuccess(PublicUseBean<ExchangeBean> publicUseBean) {
        ExchangeBean exchangeBean = publicUseBean.result();
        if (exchangeBean != null) {
            int errorCode = exchangeBean.code;
            String msg = exchangeBean.msg;
            // Code 1 means success here; any other code keeps the screen open and shows the server
            // message in the tip line.
            if (errorCode == 1) {
                mTipTv.setVisibility(View.GONE);
                ToastUtil.showMessage(msg);
                // A vip_card redemption opens the membership result route, passing -1 when
                // cardtype is 0; any other content type opens ExchangeSuccessActivity with the
                // whole bean under "exchange_key".
                if (!TextUtils.isEmpty(exchangeBean.contenttype) && "vip_card".equals(exchangeBean.contenttype)) {
                    if (exchangeBean.cardtype != 0) {
                        KsRouterHelper.memberOpenResult(1, exchangeBean.cardtype, 1,2, "", 0, exchangeBean.expiretime, exchangeBean.hasbuymonthly, String.valueOf(exchangeBean.productid));
                    } else {
                        KsRouterHelper.memberOpenResult(1, -1, 1,2, "", 0, exchangeBean.expiretime, exchangeBean.hasbuymonthly, String.valueOf(exchangeBean.productid));
                    }
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("exchange_key",exchangeBean);
                    Intent exchangeIt = new Intent(getContext(), ExchangeSuccessActivity.class);
                    exchangeIt.putExtras(bundle);
                    startActivity(exchangeIt);
                }
                // Both success paths close this screen after starting the next one.
                finish();
            } else {
                mTipTv.setVisibility(View.VISIBLE);
                mTipTv.setText(msg);
            }
        }
    }

    @Override
    public void onExchangeFail() {
        // A failed request only shows a toast, leaving the tip line and input as they were.
        ToastUtil.toast("服务异常，兑换失败");
    }
}
