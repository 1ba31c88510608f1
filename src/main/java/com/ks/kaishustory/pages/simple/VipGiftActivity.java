/*
 * Shows a screen for buying a product as a gift. The product comes in through the launch intent,
 * and a server request fills in its name, item count, price and default gift message. The user
 * picks a quantity from 1 to 999 with the minus and plus buttons or by typing, can change the
 * message in a separate edit screen, and then opens the payment sheet. The activity registers on
 * the event bus in initView and unregisters in onDestroy, and it closes itself when a PayOkEvent
 * arrives.
 */
package com.ks.kaishustory.pages.simple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.homepage.data.protocol.GiftInfoBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.homepage.ui.activity.GiftMsgEditActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.PayUiUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class VipGiftActivity extends KSAbstractActivity implements View.OnClickListener {
    
    private TextView mStoryNameTv;
    private TextView mStoryCountTv;
    private TextView mPriceTv;
    private TextView mLessBtn;
    private EditText mBuyCountEdittext;
    private TextView mPlusBtn;
    
    private TextView mDestTv;
    private View mModifyLayout;
    private TextView mPayBtn;

    /**
     * Quantity shared by the buttons, the text watcher and giftPay. The buttons keep it in 1..999,
     * but typing "0" parses to 0, and giftPay raises that back to 1.
     */
    private int mBuyCount = 1;
    private CommonProductsBean mProductData;

    /**
     * Tags the GiftMsgEditActivity launch so onActivityResult can recognise its reply.
     */
    private final int CODE_REQUEST_EDIT = 0x21;
    @Override
    protected void setContentViewBefore() {
        // Read before the layout is set so that initView can check it. The key must match the one
        // used in startActivityWithData.
        mProductData = getIntent().getParcelableExtra("key_detail_data");
        super.setContentViewBefore();
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        // With no product the screen closes without registering on the bus or sending any request.
        if (mProductData == null) {
            finish();
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product_name", mProductData.getProductname());
            AnalysisBehaviorPointRecoder.send_gift_pre_buy_show(jsonObject.toString());
            // Needed for onEventpayOk to receive events; onDestroy undoes it.
            BusProvider.getInstance().register(this);

            View rootView = findViewById(R.id.gift_info_root_layout);
            rootView.setOnClickListener(this);

            mStoryNameTv = (TextView) findViewById(R.id.gift_info_storyname_tv);
            mStoryCountTv = (TextView) findViewById(R.id.gift_info_storycount_tv);
            mPriceTv = (TextView) findViewById(R.id.gift_info_storyprice_tv);

            mLessBtn = (TextView) findViewById(R.id.gift_info_less_btn);
            mBuyCountEdittext = (EditText) findViewById(R.id.gift_info_buycount_edit);
            mBuyCountEdittext.setSelection(mBuyCountEdittext.getText().toString().length());
            // Three characters at most, so a typed count tops out at 999, the same cap the plus
            // button enforces.
            mBuyCountEdittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            mBuyCountEdittext.clearFocus();
            // The watcher reads mPlusBtn, which is only assigned further down, so no text change
            // may fire before that assignment.
            mBuyCountEdittext.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable editable) {
                    String buyText = editable.toString();
                    // Clearing the field leaves mBuyCount at its last value, so paying then uses
                    // the previous count.
                    if (!TextUtils.isEmpty(buyText)) {
                        try {
                            // Keeps the cursor at the end after the buttons replace the text.
                            mBuyCountEdittext.setSelection(mBuyCountEdittext.getText().length());
                            mBuyCount = Integer.parseInt(buyText);
                            // Typed counts also set the plus and minus buttons' state.
                            mLessBtn.setClickable(mBuyCount > 1);
                            mLessBtn.setTextColor(Color.parseColor(mBuyCount > 1 ? "#333333" : "#999999"));
                            mPlusBtn.setClickable(mBuyCount < 999);
                            mPlusBtn.setTextColor(Color.parseColor(mBuyCount < 999 ? "#333333" : "#999999"));
                        } catch (NumberFormatException e) {
                            ToastUtil.showMessage("请输入正确的数字");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            mPlusBtn = (TextView) findViewById(R.id.gift_info_plus_btn);

            // The count starts at 1, so minus starts disabled.
            mLessBtn.setClickable(false);
            mLessBtn.setOnClickListener(this);
            mPlusBtn.setOnClickListener(this);

            mDestTv = (TextView) findViewById(R.id.gift_info_editdesc_tv);
            mModifyLayout = findViewById(R.id.gift_info_editmodify_layout);
            mModifyLayout.setOnClickListener(this);

            mPayBtn = (TextView) findViewById(R.id.gift_info_pay_btn);
            mPayBtn.setOnClickListener(this);

            // Runs asynchronously; the views keep their layout defaults until the response
            // arrives.
            getGiftData(mProductData.getProductid());
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vip_gift;
    }
    
    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
    private void getGiftData(int productId) {
        showLoadingDialog();
        HttpRequestHelper.getGiftInfo(productId, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoadingDialog();
            }
            @Override
            public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
                dismissLoadingDialog();
                GiftInfoBean giftBean = GiftInfoBean.parse(response);
                // The UI updates only for a parsed bean with errcode 0 and a non-null result;
                // otherwise only the loading dialog is dismissed. The bean is returned to the
                // callback either way.
                if (giftBean != null && giftBean.errcode == 0 && giftBean.result != null) {
                    updateUI(giftBean);
                }
                return giftBean;
            }
        });
    }

    private void updateUI(GiftInfoBean giftBean) {
        mStoryNameTv.setText(giftBean.result.getProductname());
        // Content types 4 and 7 are counted as courses and every other type as stories, e.g. type
        // 7 with storycount 12 shows "共12个课程".
        if (giftBean.result.getContenttype() == 4 || giftBean.result.getContenttype() == 7) {
            mStoryCountTv.setText("共" + giftBean.result.getStorycount() + "个课程");
        } else {
            mStoryCountTv.setText("共" + giftBean.result.getStorycount() + "个故事");
        }

        mPriceTv.setText(CommonUtils.getEffectiveNum(giftBean.result.getRealityprice()) + "元");
        // Falls back to a default text, so the gift message starts non-empty even when the server
        // sends none.
        if (TextUtils.isEmpty(giftBean.result.getMessage())) {
            mDestTv.setText("我买了，送给你");
        } else {
            mDestTv.setText(giftBean.result.getMessage());
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.gift_info_root_layout:
                // 点击空地 收起键盘
                CommonUtils.hideKeyboard(this);
                break;
            case R.id.gift_info_less_btn:
                // Decrements with a floor of 1. From 2 the count becomes 1, minus is disabled and
                // greyed, and plus is re-enabled. The setText below also fires the watcher, which
                // applies the same states again.
                mBuyCount--;
                if (mBuyCount < 1) {
                    mBuyCount = 1;
                }
                if (mBuyCount == 1) {
                    mLessBtn.setClickable(false);
                    mLessBtn.setTextColor(Color.parseColor("#999999"));
                }
                if (mBuyCount < 999) {
                    mPlusBtn.setClickable(true);
                    mPlusBtn.setTextColor(Color.parseColor("#333333"));
                }
                mBuyCountEdittext.setText(mBuyCount+"");
                break;
            case R.id.gift_info_plus_btn:
                // Increments with a ceiling of 999. Reaching 999 disables and greys plus, and any
                // count above 1 re-enables minus.
                mBuyCount ++;
                if (mBuyCount > 999) {
                    mBuyCount = 999;
                }
                if (mBuyCount == 999) {
                    mPlusBtn.setClickable(false);
                    mPlusBtn.setTextColor(Color.parseColor("#999999"));
                }
                if (mBuyCount > 1) {
                    mLessBtn.setClickable(true);
                    mLessBtn.setTextColor(Color.parseColor("#333333"));
                }
                mBuyCountEdittext.setText(mBuyCount+"");
                break;
            case R.id.gift_info_editmodify_layout:
                Intent intent = new Intent(context, GiftMsgEditActivity.class);
                // Sends the current message to the edit screen, which replies with key_back_msg
                // through onActivityResult.
                intent.putExtra("key_msg", mDestTv.getText().toString());
                startActivityForResult(intent, CODE_REQUEST_EDIT);
                break;
            case R.id.gift_info_pay_btn:
                giftPay();
                break;
            default:
                break;
        }
    }

    private void giftPay() {
        String giftContent = mDestTv.getText().toString();
        // Payment is blocked while the message is empty, which can happen if the edit screen
        // returned an empty or null text.
        if (TextUtils.isEmpty(giftContent)) {
            ToastUtil.showMessage("赠言不能为空哦");
            return;
        }
        // Catches a typed 0 before the count reaches analytics and the payment sheet.
        if (mBuyCount < 1) {
            mBuyCount = 1;
            mBuyCountEdittext.setText("1");
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_name", mProductData.getProductname());
        jsonObject.put("num", mBuyCount+"");
        AnalysisBehaviorPointRecoder.send_gift_pre_buy_gift_ready(jsonObject.toString());
        // The payment sheet gets the product, the quantity and the message; the pay button id is
        // passed along with them.
        PayUiUtils.giftPaySelectSheet(getContext(), mProductData, R.id.gift_info_pay_btn, mBuyCount, giftContent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying data replaces the message; a cancelled edit keeps the old
        // one.
        if (resultCode == Activity.RESULT_OK && null != data) {
            if (requestCode == CODE_REQUEST_EDIT) {
                String backMsg = data.getStringExtra("key_back_msg");
                mDestTv.setText(backMsg);
            }
        }
    }
    /**
     * Entry point; the extra key must match the one read in setContentViewBefore.
     */
    public static void startActivityWithData(Context context, CommonProductsBean productsBean) {
        Intent intent = new Intent(context, VipGiftActivity.class);
        intent.putExtra("key_detail_data", productsBean);
        context.startActivity(intent);
    }

    @Override
    protected String getUmPageName() {
        return "赠送礼物";
    }

    @Override
    protected String getTitleName() {
        return "赠送礼物";
    }
    @Subscribe
    public void onEventpayOk(PayOkEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the count to its starting value as the screen is torn down.
        mBuyCount = 1;
        BusProvider.getInstance().unregister(this);
    }
}
