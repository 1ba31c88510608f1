/*
 * Shows the outcome of a payment or top-up that was started elsewhere, reading the product name,
 * amount, order number and an initial result code from the launching Intent. An initial code of
 * "9000" starts a server status query through the PaymentContract presenter, and refreshPauResult
 * stores the response in fields and picks the success, in-progress or failure layout. While the
 * status stays in progress, reQuery schedules another query on a timer kept in a
 * CompositeDisposable that onDestroy clears, and pull-to-refresh reruns that check. The stored
 * fields then drive the follow-up buttons: open the bought content, orders or top-up records,
 * share a gift card, or subscribe.
 */
package com.ks.kaishustory.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.HomeUfoBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PayResultCampInfo;
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.event.FinishActivityEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.ks.kaishustory.view.TwinkingFreshLayout;
import com.ks.kaishustory.wxapi.protocal.PaymentPresenter;
import com.ks.kaishustory.wxapi.protocal.contract.PaymentContract;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sobot.chat.utils.SobotChatManager;
import com.umeng.socialize.media.UMImage;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the PaymentContract view: the query and subscribe calls below go out through mPresenter
 * with this activity as context, and the refresh* overrides receive the results and update the
 * shared fields and views.
 */
public class AliPayEntryActivity extends KSAbstractActivityBottomBar implements SwipeRefreshLayout.OnRefreshListener, PaymentContract.View {

    /**
     * Created in setContentViewBefore; initView, the checkbox listener and the refresh callbacks
     * all call it without checking for null, so it must be set before them.
     */
    private PaymentContract.Presenter mPresenter;

    private TextView tv_paychannel, tv_result, tv_name, tv_money;
    private View mPayNameLayout;
    private View mPayPriceLayout;
    private TextView mPlayNowBtn;
    private View mFailedBottomView;
    private TextView mFailedBackTv;
    private RelativeLayout mCouponLayout;
    private View mPayStyleLayout;
    private TextView mCouponTv;
    private TextView mTipTv;
    private View view_myorder;
    private CheckBox mSubCheckBox;
    private ImageView payicon;

    /**
     * buyname, paymoney, resultStatus, orderNo and paychannelStr are read from the Intent in
     * initView; message and shareIconUrl stay null until a successful status response fills them
     * for the gift share sheet.
     */
    private String resultStatus, buyname, paymoney, orderNo, message, shareIconUrl, paychannelStr;
    /**
     * True for a top-up rather than a purchase; it switches every result text, the title and the
     * record link, and makes refreshPauResult skip coupon parsing.
     */
    private boolean bCharge;
    /**
     * Set only by refreshPauResult when a non-top-up response carries a positive couponprice; it
     * controls the coupon row and whether the shown amount subtracts the coupon.
     */
    private boolean isHaveCoupon;
    /**
     * True when the response's issubscribe equals 1; together with a positive mContentId it shows
     * the subscribe checkbox.
     */
    private boolean isCanSubscribe;

    //专辑或优选课id
    private int mContentId;
    /**
     * Server-supplied content type: 11 switches the main button to the group/camp flow and
     * triggers the camp product query, and 13 picks a different StarterUtils overload.
     */
    private int mContentType;
    //购买产品Id
    private String mProductId;
    /**
     * Product id from the status response, -1 until it arrives; the buttons and analytics JSON use
     * it, while mProductId is the Intent string used for the promo and camp queries.
     */
    private int mTempProductId = -1;
    /**
     * Message id from the status response, placed in the gift share URL.
     */
    private int msgId;
    //购买来源
    private int dataFrom;
    /**
     * Gift order id from the status response; the gift detail link does nothing while it is below
     * 1, and it is embedded in the share URL.
     */
    private int giveOrderId;
    /**
     * Holds pending re-query timers so onDestroy can dispose them and no timer callback touches
     * views after the activity is gone.
     */
    CompositeDisposable compositeDisposableTimer;

    //编班微信群
    private final int HAS_GROUP = 1;
    /**
     * Filled by refreshCampProductInfo; when it equals HAS_GROUP, the content-type-11 button opens
     * the class group web page instead of the camp detail.
     */
    private int hasGroupWechat;

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // Guarded so a repeated call keeps the existing presenter instead of replacing it.
        if (mPresenter == null) {
            mPresenter = new PaymentPresenter(this);
        }
    }

    /**
     * payNormalUI reads bCharge, isHaveCoupon, dataFrom and mContentId as they are at call time,
     * which is why refreshPauResult assigns those fields before its switch calls this.
     */
    private void payOk() {
        if (bCharge){
            tv_result.setText("充值成功");
        }else {
            tv_result.setText("支付成功");
        }

        if (mContentType == 11) {
            mPlayNowBtn.setText("立即入营");
        }
        tv_result.setTextColor(Color.parseColor("#ffac2d"));
        payicon.setImageResource(R.drawable.ic_pay_suc);
        payNormalUI();
    }

    /**
     * Failure and cancel share payExcepUI, which hides the order details and leaves the back
     * button; the two differ only in their texts.
     */
    private void payError() {
        if (bCharge){
            tv_result.setText("充值失败");
        }else {
            tv_result.setText("支付失败");
        }
        tv_result.setTextColor(Color.parseColor("#494949"));
        payicon.setImageResource(R.drawable.ic_pay_fail);
        mFailedBackTv.setText("返回重试");
        payExcepUI();
    }

    private void payCancel() {
        if (bCharge){
            tv_result.setText("充值取消");
        }else {
            tv_result.setText("支付取消");
        }
        tv_result.setTextColor(Color.parseColor("#494949"));
        payicon.setImageResource(R.drawable.ic_pay_fail);
        mFailedBackTv.setText("返回");
        payExcepUI();
    }

    /**
     * Reuses the success layout and then hides both action buttons, so the order details stay
     * visible but neither content nor back can be opened from here.
     */
    private void payIng() {
        tv_result.setText("交易中...");
        tv_result.setTextColor(Color.parseColor("#ffac2d"));
        payicon.setImageResource(R.drawable.ic_pay_ing);
        payIngUI();
    }

    private void payIngUI() {
        payNormalUI();
        mPlayNowBtn.setVisibility(View.GONE);
        mFailedBackTv.setVisibility(View.GONE);
    }

    /**
     * Details are made INVISIBLE rather than GONE, so they keep their space and the layout does
     * not shift; the order link, gift bar and subscribe box are removed completely.
     */
    private void payExcepUI() {
        mFailedBottomView.setVisibility(View.VISIBLE);
        mFailedBackTv.setVisibility(View.VISIBLE);
        mPayNameLayout.setVisibility(View.INVISIBLE);
        mPayPriceLayout.setVisibility(View.INVISIBLE);
        mCouponLayout.setVisibility(View.INVISIBLE);
        mPayStyleLayout.setVisibility(View.INVISIBLE);
        view_myorder.setVisibility(View.GONE);
        giftBottomLayout.setVisibility(View.GONE);
        mSubCheckBox.setVisibility(View.GONE);
    }

    /**
     * Coupon row only for purchases with a coupon; when dataFrom is 3 the gift bar replaces the
     * order link and the play button is left as it was; otherwise top-ups hide the play button and
     * relabel the link. Example: bCharge false, isHaveCoupon true, dataFrom 0 shows the coupon
     * row, the order link and the play button.
     */
    private void payNormalUI() {
        mFailedBottomView.setVisibility(View.VISIBLE);
        mFailedBackTv.setVisibility(View.GONE);
        mPayNameLayout.setVisibility(View.VISIBLE);
        mPayPriceLayout.setVisibility(View.VISIBLE);
        mPayStyleLayout.setVisibility(View.VISIBLE);
        if (!bCharge && isHaveCoupon) {
            mCouponLayout.setVisibility(View.VISIBLE);
        } else {
            mCouponLayout.setVisibility(View.GONE);
        }
        if (dataFrom == 3) {
            view_myorder.setVisibility(View.GONE);
            giftBottomLayout.setVisibility(View.VISIBLE);
        } else {
            view_myorder.setVisibility(View.VISIBLE);
            giftBottomLayout.setVisibility(View.GONE);
            if (bCharge){
                mPlayNowBtn.setVisibility(View.GONE);
                mTipTv.setText("查看充值记录");
            }else {
                mPlayNowBtn.setVisibility(View.VISIBLE);
                mTipTv.setText("查看订单");
            }

        }
        if (isCanSubscribe && mContentId > 0) {
            mSubCheckBox.setVisibility(View.VISIBLE);
        } else {
            mSubCheckBox.setVisibility(View.GONE);
        }
    }

    /**
     * Schedules one status query after delay ms, but only while the result text still reads as in
     * progress; with no order number, or any other text, it just ends the refresh animation. The
     * check reads the displayed text, so the wording in payIng must keep one of the matched
     * substrings.
     */
    private void reQuery(int delay) {
        if (TextUtils.isEmpty(orderNo)) {
            refreshLayout.finishRefreshing();
        } else {
            if (tv_result.getText().toString().contains("交易中") || tv_result.getText().toString().contains("支付中")) {
                // The timer delivers on the main thread, so the callback may touch views; it
                // queries with false, so a still-pending answer schedules no further timer and
                // automatic polling stops after this single retry.
                Disposable disposable = Observable.timer(delay, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                refreshLayout.finishRefreshing();
                                paystatusQuery(false);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        });
                // Created on first use and shared by every later timer.
                if (compositeDisposableTimer == null) {
                    compositeDisposableTimer = new CompositeDisposable();
                }
                compositeDisposableTimer.add(disposable);
            } else {
                refreshLayout.finishRefreshing();
            }
        }
    }

    @Override
    protected String getTitleName() {
        if (bCharge){
            return "充值详情";
        }else {
            return "支付详情";
        }
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int marginBottom(String umPageName) {
        return -1;
    }

    /**
     * Pull-to-refresh container; reQuery ends its refresh animation in every branch, either at
     * once or when the timer fires.
     */
    private TwinklingRefreshLayout refreshLayout;

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        TwinkingFreshLayout headerView = new TwinkingFreshLayout(getContext());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);
        // Pull gestures are forwarded to onRefresh 100 ms later, so the gesture and the
        // SwipeRefreshLayout callback share one path.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout mRefreshLayout) {
                new Handler().postDelayed(() -> AliPayEntryActivity.this.onRefresh(), 100);
            }
        });

        // Extras written by startActivity or startActivityByGift; dataFrom defaults to 0 with the
        // plain launcher, since only the gift launcher sets it.
        buyname = getIntent().getStringExtra("buyname");
        paymoney = getIntent().getStringExtra("paymoney");
        resultStatus = getIntent().getStringExtra("resultStatus");
        orderNo = getIntent().getStringExtra("order");
        bCharge = getIntent().getBooleanExtra("bCharge", false);
        dataFrom = getIntent().getIntExtra("dataFrom", 0);
        paychannelStr = getIntent().getStringExtra("paychannelStr");
        mProductId = getIntent().getStringExtra("productId");
        AnalysisBehaviorPointRecoder.pay_success_show(orderNo);
        // finish() does not stop this method, so the rest of initView still runs with a null or
        // empty buyname.
        if (TextUtils.isEmpty(buyname)) {
            finish();
        }
        tv_paychannel = (TextView) findViewById(R.id.tv_paychannel);
        if (TextUtils.isEmpty(paychannelStr)) {
            tv_paychannel.setText("支付宝支付");
        } else {
            tv_paychannel.setText(paychannelStr);
        }
        if(dataFrom==3){
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product_name",buyname);
            AnalysisBehaviorPointRecoder.gift_buy_success_show(jsonObject.toString());
        }
        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText(buyname);
        tv_money = (TextView) findViewById(R.id.tv_money);
        // This first amount comes from the Intent; a successful status response later overwrites
        // it with the server total, less any coupon.
        tv_money.setText(String.format("¥%s", CommonUtils.getNewFormatDouble1204(paymoney)));
        view_myorder = findViewById(R.id.view_myorder);
        payicon = (ImageView) findViewById(R.id.payicon);
        mPlayNowBtn = (TextView) findViewById(R.id.payresult_play_now_btn);
        // For content type 11 the target depends on hasGroupWechat, known only after
        // refreshCampProductInfo answers; other types start the product through StarterUtils with
        // mTempProductId. Every branch then finishes this activity.
        mPlayNowBtn.setOnClickListener(v -> {
            if (mContentType == 11) {
                if (hasGroupWechat == HAS_GROUP) {
                    AnalysisBehaviorPointRecoder.pay_success_join_now(getPonitString());
                    BusProvider.getInstance().post(new FinishActivityEvent());
                    KsRouterHelper.commonWebView("我的班级", HttpRequestHelper.getFMXLYTargetH5Url("joinGroup") + "?productId=" + mTempProductId, 0, 1101);
                } else {
                    KsRouterHelper.trainingCampDetail(String.valueOf(mTempProductId), "pay_successalipay");
                }
            } else {
                AnalysisBehaviorPointRecoder.pay_success_lestion_now(getPonitString());
                CommonProductsBean product = new CommonProductsBean();
                product.setProductid(mTempProductId);
                product.setContenttype(mContentType);
                if (product.getContenttype() == 13) {
                    StarterUtils.startActivity(context, product, null, "pay", 1);
                } else {
                    StarterUtils.startActivity(context, product, null, "pay", false, true);
                }
            }
            finish();
        });
        mPayNameLayout = findViewById(R.id.pay_result_name_layout);
        mPayPriceLayout = findViewById(R.id.pay_result_price_layout);
        mCouponLayout = (RelativeLayout) findViewById(R.id.pay_result_coupon_layout);
        mPayStyleLayout = findViewById(R.id.pay_result_style_layout);
        mCouponTv = (TextView) findViewById(R.id.pay_result_coupon_tv);
        mTipTv = (TextView) findViewById(R.id.pay_result_to_tip_tv);
        mSubCheckBox = (CheckBox) findViewById(R.id.pay_result_sub_checkbox);
        // Each toggle subscribes or cancels at once through the presenter; the guard skips both
        // until a content id has arrived from the status response.
        mSubCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mContentId <= 0) {
                    return;
                }
                if (isChecked) {
                    mPresenter.subscribeAlbum(AliPayEntryActivity.this, mContentId);
                } else {
                    mPresenter.cancelSubscribeAblum(AliPayEntryActivity.this, mContentId);
                }
            }
        });
        mFailedBottomView = findViewById(R.id.payresult_failed_bottom_view);
        mFailedBackTv = (TextView) findViewById(R.id.payresult_failed_back_btn);
        mFailedBackTv.setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.payresult_failed_phone_tv)).setOnClickListener(v -> {
                    // ACTION_CALL dials directly instead of opening the dialer, which is why the
                    // CALL_PHONE permission is requested around it.
                    requestPermission(list -> {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                        startActivity(intent);
                    }, null, null, new String[]{"android.permission.CALL_PHONE"});
                }
        );
        // Opens top-up records or the order list depending on bCharge, then closes this screen.
        view_myorder.setOnClickListener(v -> {
            AnalysisBehaviorPointRecoder.pay_success_order_detail(getPonitString());
            if (bCharge) {
                KsRouterHelper.myChargeRecordList();
            } else {
                KsRouterHelper.myOrder();
            }
            finish();
        });
        // Sets the texts before any status is known; payNormalUI makes the same choice again
        // later.
        if (bCharge){
            mTipTv.setText("查看充值记录");
            setTitle("充值详情");
        }else {
            mTipTv.setText("查看订单");
            setTitle("支付详情");
        }

        // Must be looked up before the resultStatus dispatch below, because payError and payCancel
        // hide this view straight away.
        giftBottomLayout = findViewById(R.id.payresult_view_gift);
        ((TextView) findViewById(R.id.payresult_gift_sharefriend_btn)).setOnClickListener(v -> {
            // The share reads msgId, giveOrderId and the icon stored from the status response;
            // before that response they are still 0 or null.
            popShareSheet(getShareJson(), "pay");
            AnalysisBehaviorPointRecoder.pay_success_send_gift(getPonitString());
        });
        ((TextView) findViewById(R.id.pay_result_to_lookgift_tv)).setOnClickListener(v -> {
            if (giveOrderId < 1) {
                return;
            }
            AnalysisBehaviorPointRecoder.pay_success_gift_detail(getPonitString());
            AnalysisBehaviorPointRecoder.gift_buy_success_click_showgift(getPonitString());
            KsRouterHelper.giftCardInfo(String.valueOf(giveOrderId));
        });
        // Only the first code leads to a server query; the other two set a final state locally,
        // and any other code leaves the result area in its initial layout.
        if (TextUtils.equals(resultStatus, "9000")) {
            paystatusQuery(true);
        } else if (TextUtils.equals(resultStatus, "4000")) {
            payError();
        } else if (TextUtils.equals(resultStatus, "6001")) {
            payCancel();
        }
        ((TextView) findViewById(R.id.tv_sobotchat)).setOnClickListener(v -> {
            SobotChatManager.get().startSobotChat(context);
        });
        // Promo data is requested on every open, whatever the pay result.
        getUFOData(mProductId);
    }

    /**
     * Looked up lazily in getUFOData, so onRefresh can call it again without binding the asset
     * animation a second time.
     */
    private SimpleDraweeView fudai_2018;
    private TextView tv_fudaitip;

    private void getUFOData(String productId) {
        if (fudai_2018 == null) {
            fudai_2018 = (SimpleDraweeView) findViewById(R.id.fudai_2018);
            tv_fudaitip = (TextView) findViewById(R.id.tv_fudaitip);
            //设置gif动画资源
            FrescoUtils.bindGifFromAsset(fudai_2018, "fudai_2018");
        }
        mPresenter.queryFudaiInfo(this, productId);
    }

    /**
     * An error or a missing image hides both promo views; otherwise the banner is stored as the
     * view's tag and read back on click, so a click uses the latest bound banner.
     */
    @Override
    public void refreshFudaiInfo(HomeUfoBean bean) {
        if (bean == null || bean.errcode != 0 || bean.ufo == null) {
            fudai_2018.setVisibility(View.GONE);
            tv_fudaitip.setVisibility(View.GONE);
            return;
        }
        AdBanner ufo = bean.ufo;
        if (ufo == null || TextUtils.isEmpty(ufo.imgurl)) {
            fudai_2018.setVisibility(View.GONE);
            tv_fudaitip.setVisibility(View.GONE);
            return;
        }
        tv_fudaitip.setText(ufo.title);
        Uri uri = Uri.parse(ufo.imgurl);
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        fudai_2018.setController(controller);
        fudai_2018.setTag(ufo);
        fudai_2018.setOnClickListener(v -> {
            AdBanner dataBean = (AdBanner) v.getTag();
            if (dataBean == null) return;
            AnalysisBehaviorPointRecoder.pay_success_get_bag(getPonitString());
            KaishuJumpUtils.commonNormalSkip(getContext(), dataBean, "pay_success");
        });
    }

    /**
     * Analytics payload with underscore keys; getShareJson carries the same values under
     * hyphenated keys, so the two are not interchangeable. Example: mTempProductId 42 and buyname
     * X give product_id 42 and product_name X.
     */
    private String getPonitString() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", mTempProductId);
        jsonObject.put("product_name", buyname);
        return jsonObject.toString();
    }

    private String getShareJson() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product-id", mTempProductId);
        jsonObject.put("product-name", buyname);
        return jsonObject.toString();
    }

    /**
     * isReQuery true lets a pending answer start one follow-up timer; the timer and refresh paths
     * pass false.
     */
    private void paystatusQuery(boolean isReQuery) {
        mPresenter.queryPayStatus(this, bCharge, orderNo, dataFrom, isReQuery);
    }

    /**
     * Null or error responses are ignored and the current state stays. Fields are copied before
     * the switch because payOk and payNormalUI read them, and the Intent's dataFrom is replaced by
     * the server's value here.
     */
    @Override
    public void refreshPauResult(PublicStatusBean bean, boolean isReQuery) {
        if (bean == null || bean.errcode != 0) return;
        if (!bCharge){
            String couponprice = bean.couponprice;
            if (TextUtils.isEmpty(couponprice)) {
                isHaveCoupon = false;
            } else {
                // Example: couponprice "5" sets isHaveCoupon and shows the discount label; "0" or
                // an empty value clears it.
                double coupon = Double.parseDouble(couponprice);
                if (coupon <= 0) {
                    isHaveCoupon = false;
                } else {
                    isHaveCoupon = true;
                    mCouponTv.setText(String.format("已优惠%s元", CommonUtils.getNewFormatDouble1204(coupon)));
                }
            }
        }
        msgId = bean.msgid;
        message = bean.message;
        giveOrderId = bean.giveorderid;
        shareIconUrl = bean.iconurl;
        dataFrom = bean.datafrom;
        mContentId = bean.contentid;
        mContentType = bean.contenttype;
        mTempProductId = bean.productid;
        isCanSubscribe = (bean.issubscribe == 1);
        // Status codes other than 2, 3 and 5 change no views, though the fields above are already
        // updated.
        switch (bean.paystatus) {
            case 2://交易完成
                payOk();
                try {
                    if (isHaveCoupon) {
                        // Example: totalprice 30 and couponprice 5 display ¥ followed by the
                        // formatted 25; a parse failure is caught and leaves the earlier amount on
                        // screen.
                        double couponprice = Double.parseDouble(bean.couponprice);
                        double totalprice = Double.parseDouble(bean.totalprice);
                        String price = CommonUtils.getNewFormatDouble1204(totalprice - couponprice);
                        tv_money.setText(String.format("¥%s", price));
                    } else {
                        tv_money.setText(String.format("¥%s", CommonUtils.getNewFormatDouble1204(bean.totalprice)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unless dataFrom is 3, the order number and any sub-product ids go to
                // PayEventFreshUtil; an empty list is passed when there are none.
                if (dataFrom != 3) {
                    ArrayList<Integer> tempIds = new ArrayList<>();
                    if (bean.subproductids != null && bean.subproductids.size() > 0) {
                        tempIds.addAll(bean.subproductids);
                    }
                    PayEventFreshUtil.fresh(tempIds, orderNo);
                }
                break;
            case 3://交易中
                payIng();
                // Only a response to the first query may start the retry timer, five seconds
                // later.
                if (isReQuery) {
                    reQuery(5000);
                }
                break;
            case 5://交易失败
                payError();
                break;
        }
        // For type 11 the camp query runs after every accepted response, re-queries included, and
        // it uses the Intent's mProductId, not mTempProductId.
        if (mContentType == 11) {
            mPresenter.queryCampProductInfo(this, mProductId);
        }
    }

    /**
     * Unless the response passes isOK, hasGroupWechat keeps its value, 0 unless set before, so the
     * button opens the camp detail.
     */
    @Override
    public void refreshCampProductInfo(PayResultCampInfo bean) {
        if (bean != null && bean.isOK()) {
            hasGroupWechat = bean.getHasGroupWechat();
            LogUtil.d("hasGroupWechat aliPay " + hasGroupWechat);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pay_result;
    }

    /**
     * A non-Activity context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is needed for
     * startActivity to succeed.
     */
    public static void startActivity(Context context, String paychannelStr, String buyname, String paymoney, boolean bCharge, String resultStatus, String order, String productId) {
        Intent intent = new Intent(context, AliPayEntryActivity.class);
        intent.putExtra("paychannelStr", paychannelStr);
        intent.putExtra("buyname", buyname);
        intent.putExtra("paymoney", paymoney);
        intent.putExtra("resultStatus", resultStatus);
        intent.putExtra("order", order);
        intent.putExtra("bCharge", bCharge);
        intent.putExtra("productId", productId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as startActivity but also sets dataFrom, the only launcher that does.
     */
    public static void startActivityByGift(Context context, String paychannelStr, String buyname, String paymoney, boolean bCharge, String resultStatus, String order, int dataFrom, String productId) {
        Intent intent = new Intent(context, AliPayEntryActivity.class);
        intent.putExtra("paychannelStr", paychannelStr);
        intent.putExtra("buyname", buyname);
        intent.putExtra("paymoney", paymoney);
        intent.putExtra("resultStatus", resultStatus);
        intent.putExtra("order", order);
        intent.putExtra("bCharge", bCharge);
        intent.putExtra("dataFrom", dataFrom);
        intent.putExtra("productId", productId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * A 10 ms timer makes the status query run almost at once, but only while the screen still
     * shows in progress; promo data reloads every time.
     */
    @Override
    public void onRefresh() {
        reQuery(10);
        getUFOData(mProductId);
    }

    /**
     * Shares nothing without a logged-in user. The link embeds the user id twice along with msgId
     * and giveOrderId, and the image falls back to the launcher icon when no iconurl came back.
     */
    private void popShareSheet(String extraJson, String from) {
        MasterUser userInfo = LoginController.getMasterUser();
        if (userInfo == null) return;
        String url = HttpRequestHelper.getH5ShareRequestUrl() + "?type=gift&guid=" + userInfo.getUserid() + "&msgid=" + msgId + "&goid=" + giveOrderId + "&referid=" + userInfo.getUserid();
        UMImage image = TextUtils.isEmpty(shareIconUrl) ? new UMImage(getContext(), R.mipmap.launch_icon) : new UMImage(getContext(), shareIconUrl);
        String title = "《" + buyname + "》" + "电子兑换卡，送给你";
        String msg = "#示例应用#" + message + "(分享自@示例应用)";
        CommonShareCleanUtils.shareCommonDialog(this, from, url, title, message, message, msg, image, extraJson, CommonShareCleanUtils.ShortType.TYPE_COMMON);
    }

    /**
     * Assigned in initView before any payment state method runs, since payExcepUI and payNormalUI
     * both toggle it.
     */
    private View giftBottomLayout;

    @Override
    protected void onDestroy() {
        // Clearing disposes pending timers, so no re-query callback runs on a destroyed activity;
        // the analytics event fires only when dataFrom is 3, which the server response may have
        // set.
        super.onDestroy();
        if (dataFrom == 3) {
            AnalysisBehaviorPointRecoder.gift_buy_success_back();
        }
        if (compositeDisposableTimer != null) {
            compositeDisposableTimer.clear();
        }
    }

    @Override
    protected String getUmPageName() {
        return "我的订单";
    }
}
