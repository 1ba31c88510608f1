/*
 * Shows a product as a gift purchase: product name, story or course count, price, a gift message
 * and a quantity, and starts payment for that many copies. The product arrives as an Intent extra,
 * VipGiftPresenter loads gift details and calls back onLoadSuccess or onLoadFail, and updateUI
 * fills the views. The quantity lives in mBuyCount and is changed by the minus and plus buttons
 * and by typing; each path also enables or greys the buttons. The message is edited in
 * GiftMsgEditActivity and returned through onActivityResult. The activity registers on the event
 * bus and closes itself when a PayOkEvent arrives.
 */
package com.ks.kaishustory.homepage.ui.activity;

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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.homepage.data.protocol.GiftInfoBean;
import com.ks.kaishustory.homepage.presenter.VipGiftPresenter;
import com.ks.kaishustory.homepage.presenter.view.VipGiftView;
import com.ks.kaishustory.kspayimpl.KsPayManager;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.ksutils.KeyboardUtils;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/ks_home_center/vip_gift_edit")
public class VipGiftActivity extends KSAbstractActivity implements View.OnClickListener , VipGiftView {

    /**
     * Product passed in under "key_detail_data"; when it is missing, initView closes the screen
     * before anything else runs.
     */
    private CommonProductsBean mProductData;
    private TextView mDestTv;
    private View mModifyLayout;
    private TextView mStoryNameTv;
    private TextView mStoryCountTv;
    private TextView mPriceTv;
    private TextView mLessBtn;
    private TextView mPlusBtn;
    private EditText mBuyCountEdittext;
    private TextView mPayBtn;

    /**
     * Quantity to buy, kept between 1 and 999 by the buttons. Typed input can leave it outside
     * that range, for example "0", so giftPay resets any value below 1 back to 1.
     */
    private int mBuyCount = 1;
    private final int CODE_REQUEST_EDIT = 33;  //传递信息所用

    private VipGiftPresenter mPresenter;

    @Override
    protected void setContentViewBefore() {
        // Read here so that initView can check it and close the screen when it is null.
        mProductData = getIntent().getParcelableExtra("key_detail_data");
        super.setContentViewBefore();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if(mProductData == null)
        {
            finish();
            return;
        }

        mPresenter = new VipGiftPresenter(this,this);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_name",mProductData.getProductname());
        AnalysisBehaviorPointRecoder.send_gift_pre_buy_show(jsonObject.toString());

        // Lets onEventPayOk receive payment results; onDestroy unregisters it.
        BusProvider.getInstance().register(this);

        findViewById(R.id.gift_info_root_layout).setOnClickListener(this);
        mStoryNameTv = findViewById(R.id.gift_info_storyname_tv);
        mStoryCountTv = findViewById(R.id.gift_info_storycount_tv);
        mPriceTv = findViewById(R.id.gift_info_storyprice_tv);
        mLessBtn = findViewById(R.id.gift_info_less_btn);
        mBuyCountEdittext = findViewById(R.id.gift_info_buycount_edit);
        // Puts the cursor after the initial text.
        mBuyCountEdittext.setSelection(mBuyCountEdittext.getText().toString().length());
        InputFilter[] filters = new InputFilter[1];
        // A three-character limit caps typed quantities at 999, the same ceiling the plus button
        // uses.
        filters[0] = new InputFilter.LengthFilter(3);
        mBuyCountEdittext.setFilters(filters);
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
                String input = editable.toString();
                // An empty field leaves mBuyCount at its last value, so clearing the field does
                // not reset the count until giftPay sees the empty text.
                if(!TextUtils.isEmpty(input))
                {
                    try {
                        // Moves the caret to the end after each change, including changes made by
                        // setText from the minus and plus buttons.
                        mBuyCountEdittext.setSelection(mBuyCountEdittext.getText().length());
                        // If the text does not parse, a toast is shown and mBuyCount keeps its
                        // previous value; the button states below are still refreshed from it.
                        mBuyCount = Integer.parseInt(input);
                    }catch (NumberFormatException e)
                    {
                        ToastUtil.showMessage("请输入正确的数字");
                    }catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }

                    // Typing only enables buttons here. For example, typing "1" after "5" leaves
                    // minus clickable; pressing it then clamps the count at 1 and greys the
                    // button.
                    if(mBuyCount > 1)
                    {
                        mLessBtn.setClickable(true);
                        mLessBtn.setTextColor(Color.parseColor("#333333"));
                    }

                    if(mBuyCount < 999)
                    {
                        mPlusBtn.setClickable(true);
                        mPlusBtn.setTextColor(Color.parseColor("#333333"));
                    }

                }
            }
        });
        mPlusBtn = findViewById(R.id.gift_info_plus_btn);

        // The count starts at 1, so minus starts disabled.
        mLessBtn.setClickable(false);

        mLessBtn.setOnClickListener(this);
        mPlusBtn.setOnClickListener(this);

        mDestTv = findViewById(R.id.gift_info_editdesc_tv);
        mModifyLayout = findViewById(R.id.gift_info_editmodify_layout);
        mModifyLayout.setOnClickListener(this);

        mPayBtn = findViewById(R.id.gift_info_pay_btn);
        mPayBtn.setOnClickListener(this);

        // Called only after every view is bound, because onLoadSuccess writes into these views.
        getGiftData(mProductData.getProductid());
    }

    private void getGiftData(int productId)
    {
        // The dialog is closed by onLoadSuccess or onLoadFail.
        showLoadingDialog();
        mPresenter.getGiftInfo(productId);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        int id = view.getId();
        if(id == R.id.gift_info_less_btn){
            // For example, going from 2 to 1 greys minus, keeps plus enabled, and shows "1" in the
            // field.
            mBuyCount -- ;

            if(mBuyCount < 1) mBuyCount = 1;
            if(mBuyCount == 1)
            {
                mLessBtn.setClickable(false);
                mLessBtn.setTextColor(Color.parseColor("#999999"));
            }

            if(mBuyCount < 999)
            {
                mPlusBtn.setClickable(true);
                mPlusBtn.setTextColor(Color.parseColor("#333333"));
            }

            // setText runs the TextWatcher, which parses the same number back into mBuyCount.
            mBuyCountEdittext.setText(String.format("%d",mBuyCount));
        }else if(id == R.id.gift_info_plus_btn){
            // For example, going from 998 to 999 disables plus; any value above 999 is clamped
            // back to 999.
            mBuyCount ++ ;
            if(mBuyCount > 999) mBuyCount = 999;

            if(mBuyCount == 999)
            {
                mPlusBtn.setClickable(false);
                mPlusBtn.setTextColor(Color.parseColor("#999999"));
            }

            if(mBuyCount > 1)
            {
                mLessBtn.setClickable(true);
                mLessBtn.setTextColor(Color.parseColor("#333333"));
            }

            mBuyCountEdittext.setText(String.format("%d",mBuyCount));
        }else if(id == R.id.gift_info_editmodify_layout){
            // The current message is passed in so the editor starts from it. The edited text comes
            // back under CODE_REQUEST_EDIT.
            Intent intent = new Intent(context,GiftMsgEditActivity.class);
            intent.putExtra("key_msg",mDestTv.getText().toString());
            startActivityForResult(intent,CODE_REQUEST_EDIT);

        }else if(id == R.id.gift_info_root_layout){
            KeyboardUtils.hideKeyboard(this);
        }else if(id == R.id.gift_info_pay_btn){
            giftPay();
        }
    }

    private void giftPay()
    {
        // When not logged in, the user is sent to phone login and no payment starts; pay must be
        // pressed again afterwards.
        if(!LoginController.isLogined())
        {
            KsRouterHelper.loginByPhone(0);
            return ;
        }

        String msg = mDestTv.getText().toString();
        if(TextUtils.isEmpty(msg))
        {
            ToastUtil.showMessage("赠言不能为空哦");
            return ;
        }

        // Covers a cleared field or a typed "0": both pay for 1 copy, and the field is updated to
        // show 1.
        if(mBuyCount < 1 || TextUtils.isEmpty(mBuyCountEdittext.getText().toString()))
        {
            mBuyCount = 1;
            mBuyCountEdittext.setText("1");
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_name",mProductData.getProductname());
        jsonObject.put("num",""+mBuyCount);
        AnalysisBehaviorPointRecoder.send_gift_pre_buy_gift_ready(jsonObject.toString());

        // Tags the product with this page's source before handing it, with the count and message,
        // to the pay manager.
        mProductData.setSourceCode("send_gift_pre_buy");
        KsPayManager.getKsPayManager().payForGiftCardBuy(getContext(),mProductData,mBuyCount, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled editor or missing data leaves the current message unchanged.
        if (resultCode == Activity.RESULT_OK && null != data) {
            if(requestCode == CODE_REQUEST_EDIT)
            {

                String msg = data.getStringExtra("key_back_msg");
                mDestTv.setText(msg);
            }
        }
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vip_gift;
    }

    /**
     * 跳转到当前Activity
     */
    public static void startActivityWithData(Context mContext,CommonProductsBean data) {
        Intent intent = new Intent(mContext, VipGiftActivity.class);
        intent.putExtra("key_detail_data",data);
        mContext.startActivity(intent);
    }

    /**
     * Any PayOkEvent posted on the bus closes this screen.
     */
    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
       finish();
    }


    @Override
    protected String getTitleName() {
        return "赠送礼物";
    }

    @Override
    protected String getUmPageName() {
        return "赠送礼物";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        this.mBuyCount = 1;
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onLoadFail() {
        dismissLoadingDialog();
    }

    @Override
    public void onLoadSuccess(GiftInfoBean bean) {
        dismissLoadingDialog();
        // A null result leaves the views at their layout defaults.
        if(bean != null)
        {
            updateUI(bean);
        }
    }

    private void updateUI(GiftInfoBean bean)
    {
        this.mStoryNameTv.setText(bean.getProductname());

        // 内容类型 4、7 按课程计数，其余按故事计数
        if(bean.getContenttype() == 4 || bean.getContenttype() == 7)
        {
            mStoryCountTv.setText(String.format("共%s个课程",bean.getStorycount()));
        }else
            mStoryCountTv.setText(String.format("共%s个故事",bean.getStorycount()));

        // The price is passed through CommonUtils.getEffectiveNum and then suffixed with the yuan
        // unit.
        mPriceTv.setText(String.format("%s元", CommonUtils.getEffectiveNum(bean.getRealityprice())));
        // A message from the server wins; otherwise a default text is used, so the non-empty check
        // in giftPay passes without editing.
        if(TextUtils.isEmpty(bean.getMessage()))
            mDestTv.setText("我买了，送给你");
        else
            mDestTv.setText(bean.getMessage());
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "send_gift_pre_buy";
    }
}
