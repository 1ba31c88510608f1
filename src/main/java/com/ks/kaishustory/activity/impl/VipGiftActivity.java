/*
 * Shows a gift-purchase screen for the product passed in the launching intent and opens the
 * payment sheet with the chosen quantity and gift message. setContentViewBefore reads the product
 * before initView runs. initView wires the views and then requests gift info from the server, and
 * updateUI fills in the name, story count, price and default message. The minus and plus buttons
 * and typed text all share mBuyCount, and each path keeps both buttons' clickable state and grey
 * or dark colour in step with it. The message is edited in a separate activity and comes back
 * through onActivityResult, and a PayOkEvent from the event bus closes the screen.
 */
package com.ks.kaishustory.activity.impl;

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
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.homepage.data.protocol.GiftInfoBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.PayUiUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * 赠送礼物 页面
 */
public class VipGiftActivity extends KSAbstractActivity implements View.OnClickListener {
    private TextView mStoryNameTv;
    private TextView mStoryCountTv;
    private TextView mPriceTv;
    private EditText mBuyCountEdittext;
    private TextView mLessBtn, mPlusBtn;

    private TextView mDestTv;
    private View mModifyLayout;
    private TextView mPayBtn;

    /**
     * Current gift quantity, kept within 1..999 by the buttons, the watcher and the three-digit
     * filter; giftPay reads it when paying.
     */
    private int mBuyCount = 1;

    /**
     * Request code for the message editor; onActivityResult accepts a returned message only for
     * this code.
     */
    private final int  CODE_REQUEST_EDIT = 0x21;
    /**
     * Product passed under "key_detail_data" by startActivityWithData; when it is null, initView
     * finishes at once.
     */
    private CommonProductsBean mProductData;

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
        // Read before super.setContentViewBefore so the product is already set when initView runs.
        mProductData = getIntent().getParcelableExtra("key_detail_data");
        super.setContentViewBefore();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Without a product there is nothing to show or pay for, so the screen closes before any
        // view is wired and before the event bus registration.
        if(mProductData == null){
            finish();
            return ;
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product_name",mProductData.getProductname());
            AnalysisBehaviorPointRecoder.send_gift_pre_buy_show(jsonObject.toString());
        }

        // Registration lets onEventpayOk receive PayOkEvent; onDestroy unregisters.
        BusProvider.getInstance().register(this);
        View rootView = findViewById(R.id.gift_info_root_layout);
        rootView.setOnClickListener(this);
        mStoryNameTv = (TextView)findViewById(R.id.gift_info_storyname_tv);
        mStoryCountTv = (TextView)findViewById(R.id.gift_info_storycount_tv);
        mPriceTv = (TextView)findViewById(R.id.gift_info_storyprice_tv);

        mLessBtn = (TextView)findViewById(R.id.gift_info_less_btn);
        mBuyCountEdittext = (EditText)findViewById(R.id.gift_info_buycount_edit);
        mBuyCountEdittext.setSelection(mBuyCountEdittext.getText().toString().length());//将光标移至字符串末尾
        // Three digits cap typed quantities at 999, the same upper limit the plus button enforces.
        mBuyCountEdittext.setFilters(new InputFilter[] {new InputFilter.LengthFilter(3)});
        mBuyCountEdittext.clearFocus();
        mBuyCountEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String buyText = editable.toString();
                // An empty field leaves mBuyCount at its previous value. Typed edits also update
                // the enabled state of the plus or minus buttons.
                if(!TextUtils.isEmpty(buyText)){
                    // Example: typing "0" parses to 0, which is below 1, so the field is rewritten
                    // to "1". That setText re-enters this watcher, which then handles "1" and
                    // disables the minus button before the outer call returns.
                    mBuyCount = Integer.parseInt(buyText);
                    if(mBuyCount < 1){
                        mBuyCount = 1;
                        mBuyCountEdittext.setText("1");
                        return;
                    }
                    // Keeps the cursor at the end so further typing appends digits.
                    mBuyCountEdittext.setSelection(buyText.length());//将光标移至字符串末尾
                    mLessBtn.setClickable(mBuyCount > 1);
                    mLessBtn.setTextColor(Color.parseColor(mBuyCount > 1 ? "#333333" : "#999999"));
                    mPlusBtn.setClickable(mBuyCount < 999);
                    mPlusBtn.setTextColor(Color.parseColor(mBuyCount < 999 ? "#333333" : "#999999"));
                }

            }
        });
        mPlusBtn = (TextView)findViewById(R.id.gift_info_plus_btn);

        mLessBtn.setClickable(false);//购买数量为1时，禁用减少数量按钮
        mLessBtn.setOnClickListener(this);
        mPlusBtn.setOnClickListener(this);

        mDestTv = (TextView)findViewById(R.id.gift_info_editdesc_tv);
        mModifyLayout = findViewById(R.id.gift_info_editmodify_layout);
        mModifyLayout.setOnClickListener(this);

        mPayBtn = (TextView)findViewById(R.id.gift_info_pay_btn);
        mPayBtn.setOnClickListener(this);

        // The product id from the intent selects which gift info the server returns.
        getGiftData(mProductData.getProductid());
    }

    private void getGiftData(int id){
        // Both callbacks dismiss this dialog, so a failed request does not leave it showing.
        showLoadingDialog();
        HttpRequestHelper.getGiftInfo(id,new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoadingDialog();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                dismissLoadingDialog();
                GiftInfoBean giftBean = GiftInfoBean.parse(response);
                // Views are filled only for a parsed response with errcode 0 and a result. The
                // parsed bean is handed back to the request helper either way.
                if(giftBean != null && giftBean.errcode == 0 && giftBean.result != null){
                    updateUI(giftBean);
                }
                return giftBean;
            }
        });
    }


    private void updateUI(GiftInfoBean giftBean){
        mStoryNameTv.setText(giftBean.result.getProductname());
        // For example, a storycount of 12 is shown as "共12个故事".
        mStoryCountTv.setText("共"+giftBean.result.getStorycount()+"个故事");
        mPriceTv.setText(CommonUtils.getEffectiveNum(giftBean.result.getRealityprice())+"元");
        // A server message replaces the default gift text when present. This text view is also the
        // source for the editor and for the payment content.
        if(TextUtils.isEmpty(giftBean.result.getMessage())){
            mDestTv.setText("我买了，送给你");
        }else{
            mDestTv.setText(giftBean.result.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.gift_info_root_layout:
                CommonUtils.hideKeyboard(this);
                break;
            case R.id.gift_info_less_btn:
                // Decrement, clamp at 1, then update the buttons: at 1, minus is disabled and
                // greyed; below 999, plus is re-enabled. Writing the field afterwards also runs
                // the text watcher, which recomputes the same states.
                mBuyCount--;
                if(mBuyCount < 1){
                    mBuyCount = 1;
                }
                if(mBuyCount == 1){
                    mLessBtn.setClickable(false);
                    mLessBtn.setTextColor(Color.parseColor("#999999"));
                }
                if(mBuyCount < 999){
                    mPlusBtn.setClickable(true);
                    mPlusBtn.setTextColor(Color.parseColor("#333333"));
                }

                mBuyCountEdittext.setText(mBuyCount+"");
                break;
            case R.id.gift_info_plus_btn:
                // Mirror of the minus case. Example: 998 becomes 999, so plus is disabled and
                // greyed while minus is enabled.
                mBuyCount++;
                if(mBuyCount > 999){
                    mBuyCount = 999;
                }
                if(mBuyCount == 999){
                    mPlusBtn.setClickable(false);
                    mPlusBtn.setTextColor(Color.parseColor("#999999"));
                }
                if(mBuyCount > 1){
                    mLessBtn.setClickable(true);
                    mLessBtn.setTextColor(Color.parseColor("#333333"));
                }

                mBuyCountEdittext.setText(mBuyCount+"");
                break;
            case R.id.gift_info_editmodify_layout:
                Intent intent = new Intent(context, GiftMsgEditActivity.class);
                // The current message is passed so the editor opens with it; the edited text
                // returns under "key_back_msg".
                intent.putExtra("key_msg",mDestTv.getText().toString());
                startActivityForResult(intent,CODE_REQUEST_EDIT);
                break;
            case R.id.gift_info_pay_btn:
                giftPay();
                break;
            default:break;
        }
    }

    /**
     * 赠送商品
     */
    private void giftPay(){
        // The message is taken from the displayed text view, so an empty string returned by the
        // editor blocks payment with a toast.
        String giftContent = mDestTv.getText().toString();
        if (TextUtils.isEmpty(giftContent)) {
            ToastUtil.showMessage("赠言不能为空哦");
        } else {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product_name",mProductData.getProductname());
            jsonObject.put("num",mBuyCount+"");
            // An analytics event with the product name and quantity is sent before the payment
            // sheet opens.
            AnalysisBehaviorPointRecoder.send_gift_pre_buy_gift_ready(jsonObject.toString());

            // The sheet receives the product, quantity and message. This screen closes only when a
            // PayOkEvent arrives.
            PayUiUtils.giftPaySelectSheet(getContext(), mProductData, R.id.gift_info_pay_btn, mBuyCount, giftContent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit or missing data leaves the current message unchanged.
        if(resultCode == Activity.RESULT_OK && data!=null){
            if(requestCode == CODE_REQUEST_EDIT){
                String backMsg = data.getStringExtra("key_back_msg");
                mDestTv.setText(backMsg);
            }
        }
    }

    //携带商品数据启动页面
    public static void startActivityWithData(Context context, CommonProductsBean productsBean) {
        // The product is stored under the same key that setContentViewBefore reads.
        Intent intent = new Intent(context, VipGiftActivity.class);
        intent.putExtra("key_detail_data",productsBean);
        context.startActivity(intent);
    }
    @Override
    protected String getUmPageName() {
        return "赠送礼物";
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vip_gift;
    }

    /**
     * The event bus calls this after a successful payment, and it closes the gift screen.
     */
    @Subscribe
    public void onEventpayOk(PayOkEvent event) {
        finish();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBuyCount = 1;
        // Pairs with the registration in initView.
        BusProvider.getInstance().unregister(this);
    }
}
