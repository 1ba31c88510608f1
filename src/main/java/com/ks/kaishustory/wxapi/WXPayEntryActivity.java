/*
 * Receives WeChat Pay results sent back to the app and turns each one into either a result screen
 * here or a hand-off to another page. The WeChat API object passes every incoming intent to
 * onResp, which reads the pay response's extData string. An "h5" marker is posted back as an
 * event. "payshopping", "memberpay" and "member_buy_gift_card" payloads are routed elsewhere after
 * a 100 ms delay. A generic semicolon-separated payload fills the order fields used by this
 * screen. For a generic order, a successful response asks the presenter for the server status; its
 * callback refreshPauResult copies the status into shared fields and picks the success, pending or
 * failure layout, and a pending result is polled again by a timer.
 */
package com.ks.kaishustory.wxapi;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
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
import com.ks.kaishustory.event.H5PayFinishEvent;
import com.ks.kaishustory.event.ShoppingPayCancelEvent;
import com.ks.kaishustory.event.ShoppingPayFinishEvent;
import com.ks.kaishustory.event.vip.MemberPayCancelEvent;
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
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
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
 * 微信支付返回App，如果是直接调起H5，最后也会回调到这里
 */

public class WXPayEntryActivity extends KSAbstractActivityBottomBar implements IWXAPIEventHandler, SwipeRefreshLayout.OnRefreshListener, PaymentContract.View {
    /**
     * Created in initView and then used by onNewIntent, so initView must have run before a second
     * intent is handled.
     */
    private IWXAPI api;

    /**
     * Value of hasGroupWechat meaning the camp already has a chat group; with it the play button
     * opens the group web page instead of the camp detail page.
     */
    private final int HAS_GROUP = 1;
    private TextView tv_paychannel, tv_name, tv_money;
    private TextView tv_result;
    private ImageView payicon;
    private View view_myorder;
    private TextView mPlayNowBtn;
    private View mPayNameLayout;
    private View mPayPriceLayout;
    private RelativeLayout mCouponLayout;
    private View mPayStyleLayout;
    private TextView mCouponTv;
    private TextView mTipTv;
    private View giftBottomLayout;
    private CheckBox mSubCheckBox;
    private View mFailedBottomView;
    private TextView mFailedBackTv;
    private SimpleDraweeView fudai_2018;
    private TextView tv_fudaitip;
    /**
     * Built in the instance initializer, so it exists before any lifecycle callback; it runs the
     * 100 ms delayed routing for shopping, member and gift card payments on the thread that
     * created the activity.
     */
    private Handler mHandler;

    /**
     * Stays empty until handlePayResponse parses a generic payload; onResp and reQuery return
     * early while it is empty, so no status query is sent without an order number.
     */
    private String orderNo = "";
    /**
     * -1 means no product was parsed; onResp skips the user-state refresh in that case.
     */
    private int productid = -1;
    /**
     * Only the value 1 is tested anywhere; every other value is handled as a normal purchase.
     */
    private int icharge = 0;     // 是否是充值
    /**
     * First set from the payload's sixth field, then overwritten by each status response; 3 swaps
     * the order link for the gift-sharing block and skips the user-state refresh.
     */
    private int dataFrom;        // 3.从APP送礼页面进入的
    /**
     * Comes from the status response; while it is below 1 the "view gift" link ignores taps.
     */
    private int giveOrderId;
    private String shareIconUrl;
    private String message;
    private int msgId;
    /**
     * Set in refreshPauResult before payOk runs, so payNormalUI sees the current value; the coupon
     * row shows only for non-recharge orders that have a positive discount.
     */
    private boolean isHaveCoupon;
    /**
     * Together with mContentId > 0 this decides whether the subscribe checkbox is shown.
     */
    private boolean isCanSubscribe;
    private int mContentId;
    private int mProductId;
    /**
     * Also set from the status response; 13 starts the product through a different StarterUtils
     * overload, and any other value starts it as a lesson.
     */
    private int mContentType;//mContentType == 11 立即入营
    /**
     * Filled in asynchronously by refreshCampProductInfo and 0 until then, so a tap made before
     * that reply arrives falls back to the camp detail page.
     */
    private int hasGroupWechat;
    /**
     * Created lazily by reQuery and cleared in onDestroy, so a pending poll cannot fire after the
     * activity is gone.
     */
    CompositeDisposable compositeDisposableTimer;

    private TwinklingRefreshLayout refreshLayout;
    private PaymentContract.Presenter mPresenter;

    {
        mHandler = new Handler();
    }


    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // The presenter must exist before initView, because handleIntent at the end of initView
        // can reach onResp and then paystatusQuery, which calls it.
        mPresenter = new PaymentPresenter(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pay_result;
    }


    /**
     * Sets the success label (recharge or payment wording) and icon, then lets payNormalUI decide
     * which detail rows and buttons to show.
     */
    private void payOk() {
        if (icharge == 1) {
            tv_result.setText("充值成功");
        } else {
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
     * The back button is relabelled for retrying; payExcepUI then hides the order details and
     * shows only the failure bottom bar.
     */
    private void payError() {
        if (icharge == 1) {
            tv_result.setText("充值失败");
        } else {
            tv_result.setText("支付失败");
        }
        tv_result.setTextColor(Color.parseColor("#494949"));
        payicon.setImageResource(R.drawable.ic_pay_fail);

        mFailedBackTv.setText("返回重试");

        payExcepUI();
    }

    /**
     * Same failure layout as payError, with cancel wording and a plain back label.
     */
    private void payCancel() {
        if (icharge == 1) {
            tv_result.setText("充值取消");
        } else {
            tv_result.setText("支付取消");
        }
        tv_result.setTextColor(Color.parseColor("#494949"));
        view_myorder.setVisibility(View.VISIBLE);
        payicon.setImageResource(R.drawable.ic_pay_fail);
        mFailedBackTv.setText("返回");

        payExcepUI();
    }

    /**
     * The "交易中" text set here is exactly what reQuery checks to decide whether polling should
     * continue.
     */
    private void payIng() {
        tv_result.setText("交易中...");
        tv_result.setTextColor(Color.parseColor("#ffac2d"));
        payicon.setImageResource(R.drawable.ic_pay_ing);
        payIngUI();
    }

    /**
     * Reuses the normal layout and then hides both action buttons, so the user cannot navigate on
     * from an order that is still pending.
     */
    private void payIngUI() {
        payNormalUI();
        mPlayNowBtn.setVisibility(View.GONE);
        mFailedBackTv.setVisibility(View.GONE);
    }

    /**
     * The detail rows become INVISIBLE rather than GONE, so the surrounding layout keeps its
     * space.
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
     * Decides visibility in three independent steps. Example: a gift order (dataFrom 3) shows the
     * gift block and hides the order link. A recharge (icharge 1) shows a "查看充值记录" link and no
     * play button. Any other order shows "查看订单" together with the play button.
     */
    private void payNormalUI() {
        mFailedBottomView.setVisibility(View.VISIBLE);
        mFailedBackTv.setVisibility(View.GONE);
        mPayNameLayout.setVisibility(View.VISIBLE);
        mPayPriceLayout.setVisibility(View.VISIBLE);
        mPayStyleLayout.setVisibility(View.VISIBLE);
        if (icharge != 1 && isHaveCoupon) {
            mCouponLayout.setVisibility(View.VISIBLE);
        } else {
            mCouponLayout.setVisibility(View.GONE);
        }

        if (dataFrom == 3) {//送礼
            view_myorder.setVisibility(View.GONE);
            giftBottomLayout.setVisibility(View.VISIBLE);
        } else {
            view_myorder.setVisibility(View.VISIBLE);
            giftBottomLayout.setVisibility(View.GONE);

            if (icharge == 1) {//充值
                mPlayNowBtn.setVisibility(View.GONE);
                mTipTv.setText("查看充值记录");
            } else {
                mPlayNowBtn.setVisibility(View.VISIBLE);
                mTipTv.setText("查看订单");
            }
        }

        // The checkbox needs both the server's subscribable flag and a positive content id,
        // because its listener sends mContentId to the presenter.
        if (isCanSubscribe
                && mContentId > 0) {
            mSubCheckBox.setVisibility(View.VISIBLE);
        } else {
            mSubCheckBox.setVisibility(View.GONE);
        }
    }

    /**
     * 重新查询
     *
     * @param delay 延迟的毫秒数
     */
    private void reQuery(int delay) {
        // With no order number there is nothing to query, so only the refresh spinner is closed.
        if (TextUtils.isEmpty(orderNo)) {
            refreshLayout.finishRefreshing();
            return;
        }
        // Polling continues only while the label still shows a pending text; once payOk or
        // payError has replaced it, the spinner is simply closed. Example: status 3 from onResp's
        // query calls payIng and reQuery(5000); that timer calls paystatusQuery(false), so a
        // second pending reply schedules no further poll.
        if (tv_result.getText().toString().contains("交易中")
                || tv_result.getText().toString().contains("支付中")) {
            // The timer waits off the main thread and delivers on the main thread, because the
            // callback touches views.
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
            // Each timer is added to the shared container, so onDestroy can cancel every pending
            // poll at once.
            if (compositeDisposableTimer == null) {
                compositeDisposableTimer = new CompositeDisposable();
            }
            compositeDisposableTimer.add(disposable);
        } else {
            refreshLayout.finishRefreshing();
        }
    }

    /**
     * onResp sets the same titles again through setTitle once the payload has told it whether this
     * is a recharge.
     */
    @Override
    protected String getTitleName() {
        if (icharge == 1) {
            return "充值详情";
        } else {
            return "支付详情";
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        TwinkingFreshLayout headerView = new TwinkingFreshLayout(getContext());
        refreshLayout.setHeaderView(headerView);
        // Only pull-down refresh is used; over-scroll and load-more are switched off.
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Pull-to-refresh is forwarded to onRefresh after 100 ms.
                new Handler().postDelayed(() -> {
                    WXPayEntryActivity.this.onRefresh();
                    }, 100);
            }
        });

        tv_paychannel = (TextView) findViewById(R.id.tv_paychannel);
        tv_paychannel.setText("微信支付");
        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_money = (TextView) findViewById(R.id.tv_money);
        view_myorder = findViewById(R.id.view_myorder);
        payicon = (ImageView) findViewById(R.id.payicon);
        mPlayNowBtn = findViewById(R.id.payresult_play_now_btn);
        // Routing by content type. For 11 (camp), with a group it posts FinishActivityEvent and
        // opens the group web page for productid; without one it opens camp detail. For 13 the
        // product starts through one StarterUtils overload, and for all other types through
        // another. This screen always finishes afterwards.
        mPlayNowBtn.setOnClickListener(v -> {
            if (mContentType == 11) {
                //立即入营
                if (hasGroupWechat == HAS_GROUP) {
                    AnalysisBehaviorPointRecoder.pay_success_join_now(WXPayEntryActivity.this.getPonitString());
                    BusProvider.getInstance().post(new FinishActivityEvent());
                    KsRouterHelper.commonWebView("我的班级", HttpRequestHelper.getFMXLYTargetH5Url("joinGroup") + "?productId=" + productid, 0, 1101);
                } else {
                    KsRouterHelper.trainingCampDetailAutoNotice(String.valueOf(productid), "pay_successwechat");
                }
            } else if (mContentType == 13) {
                CommonProductsBean productsBean = new CommonProductsBean();
                productsBean.setProductid(productid);
                productsBean.setContenttype(mContentType);
                StarterUtils.startActivity(getContext(), productsBean, null, "pay", 1);
            } else {
                AnalysisBehaviorPointRecoder.pay_success_lestion_now(WXPayEntryActivity.this.getPonitString());
                CommonProductsBean productsBean = new CommonProductsBean();
                productsBean.setProductid(productid);
                productsBean.setContenttype(mContentType);
                StarterUtils.startActivity(getContext(), productsBean, null, "pay", false, true);
            }
            finish();
        });
        mPayNameLayout = findViewById(R.id.pay_result_name_layout);
        mPayPriceLayout = findViewById(R.id.pay_result_price_layout);
        mCouponLayout = (RelativeLayout) findViewById(R.id.pay_result_coupon_layout);
        mPayStyleLayout = findViewById(R.id.pay_result_style_layout);
        mCouponTv = (TextView) findViewById(R.id.pay_result_coupon_tv);
        mTipTv = findViewById(R.id.pay_result_to_tip_tv);

        // Recharge orders open the recharge record list and all other orders open the order list;
        // the screen then finishes.
        view_myorder.setOnClickListener(v -> {
            AnalysisBehaviorPointRecoder.pay_success_order_detail(WXPayEntryActivity.this.getPonitString());
            if (icharge == 1) {
                KsRouterHelper.myChargeRecordList();
            } else {
                KsRouterHelper.myOrder();
            }
            finish();
        });
        giftBottomLayout = findViewById(R.id.payresult_view_gift);
        TextView shareFriendBtn = findViewById(R.id.payresult_gift_sharefriend_btn);
        shareFriendBtn.setOnClickListener(v -> {
            // The share sheet is built from the fields set by the latest status response.
            popShareSheet(getShareJson(), "pay");
            AnalysisBehaviorPointRecoder.pay_success_send_gift(WXPayEntryActivity.this.getPonitString());
        });

        TextView mToLookGiftTv = findViewById(R.id.pay_result_to_lookgift_tv);
        mToLookGiftTv.setOnClickListener(v -> {
            // giveOrderId arrives with the status response, so a tap before then, or for a
            // non-gift order, does nothing.
            if (giveOrderId < 1) {
                return;
            }
            AnalysisBehaviorPointRecoder.pay_success_gift_detail(WXPayEntryActivity.this.getPonitString());
            AnalysisBehaviorPointRecoder.gift_buy_success_click_showgift(WXPayEntryActivity.this.getPonitString());
            KsRouterHelper.giftCardInfo(String.valueOf(giveOrderId));
        });
        mSubCheckBox = (CheckBox) findViewById(R.id.pay_result_sub_checkbox);
        mSubCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Without a content id there is nothing to subscribe to, so the change is ignored
                // and nothing is sent.
                if (mContentId <= 0) {
                    return;
                }

                // Checking subscribes the album and unchecking cancels the subscription, both
                // through the presenter.
                if (isChecked) {//订阅
                    mPresenter.subscribeAlbum(WXPayEntryActivity.this, mContentId);
                } else {//退订
                    mPresenter.cancelSubscribeAblum(WXPayEntryActivity.this, mContentId);
                }
            }
        });
        mFailedBottomView = findViewById(R.id.payresult_failed_bottom_view);
        mFailedBackTv = (TextView) findViewById(R.id.payresult_failed_back_btn);
        mFailedBackTv.setOnClickListener((view) -> {
            finish();
        });

        TextView mCallPhoneBtn = findViewById(R.id.payresult_failed_phone_tv);
        mCallPhoneBtn.setOnClickListener((View v) -> {
            // Dialling starts only after the CALL_PHONE permission is granted through the base
            // class request helper.
            requestPermission(permissions -> startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"))),
                    null, null, new String[]{Manifest.permission.CALL_PHONE});
        });

        // handleIntent is called last, because onResp may run from it and uses every view looked
        // up above.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        api.handleIntent(getIntent(), this);
        findViewById(R.id.view_wholepay).setOnClickListener(view -> {
            // onResp disables the refresh layout at its start and enables it again only on a
            // generic success, so this manual re-query is blocked otherwise.
            if (!refreshLayout.isEnabled()) {
                return;
            }
            reQuery(10);
        });

        findViewById(R.id.tv_sobotchat).setOnClickListener(view -> {
            SobotChatManager.get().startSobotChat(context);
        });
    }

    private void getUFOData(String productId) {
        // The views are looked up and the GIF is bound only on the first call; later calls just
        // send a new query.
        if (fudai_2018 == null) {
            fudai_2018 = (SimpleDraweeView) findViewById(R.id.fudai_2018);
            tv_fudaitip = (TextView) findViewById(R.id.tv_fudaitip);
            FrescoUtils.bindGifFromAsset(fudai_2018, "fudai_2018");
        }

        mPresenter.queryFudaiInfo(this, productId);
    }

    /**
     * Callback for queryFudaiInfo. A failed or empty reply hides both the banner and its tip text.
     */
    @Override
    public void refreshFudaiInfo(HomeUfoBean homeUfoBean) {
        if (homeUfoBean == null
                || homeUfoBean.errcode != 0
                || homeUfoBean.ufo == null) {//福袋 错误返回空 或 错误返回无数据
            fudai_2018.setVisibility(View.GONE);
            tv_fudaitip.setVisibility(View.GONE);
            return;
        }
        AdBanner adBanner = homeUfoBean.ufo;
        if (adBanner != null && !TextUtils.isEmpty(adBanner.imgurl)) {
            tv_fudaitip.setText(adBanner.title);
            Uri uri = Uri.parse(adBanner.imgurl);
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
            fudai_2018.setController(controller);
            // The banner is stored as the view's tag, so the click handler reads whichever banner
            // was bound most recently.
            fudai_2018.setTag(adBanner);
            fudai_2018.setOnClickListener((View v) -> {
                AdBanner ad = (AdBanner) v.getTag();
                if (ad == null) {
                    return;
                }
                AnalysisBehaviorPointRecoder.pay_success_get_bag(WXPayEntryActivity.this.getPonitString());
                KaishuJumpUtils.commonNormalSkip(getContext(), ad, "pay_success");
            });
        } else {//福袋 正常返回无数据
            fudai_2018.setVisibility(View.GONE);
            tv_fudaitip.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getUmPageName() {
        return "我的订单";
    }

    /**
     * Analytics payload with underscore keys. The name is read from tv_name, so it holds the
     * product name only after handlePayResponse has filled it in.
     */
    private String getPonitString() {
        JSONObject json = new JSONObject();
        json.put("product_id", "" + productid);
        json.put("product_name", tv_name.getText().toString());
        return json.toString();
    }

    /**
     * Same data with hyphenated keys, passed along with the share sheet.
     */
    private String getShareJson() {
        JSONObject json = new JSONObject();
        json.put("product-id", "" + productid);
        json.put("product-name", tv_name.getText().toString());
        return json.toString();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest intent before the SDK dispatches it
        // again to onResp.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests coming from WeChat are not handled.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * Entry point for every WeChat callback. Only pay responses are processed: special payloads
     * are routed away, and a parsed generic payload leads to the status query or the failure
     * layout.
     */
    @Override
    public void onResp(BaseResp resp) {
        // Disabled before anything else; only the generic ERR_OK branch enables it again, so
        // pull-to-refresh and tap-to-query stay off after failures and routed payments.
        refreshLayout.setEnabled(false);
        LogUtil.e("onPayFinish, errCode = " + resp.errCode);
        Log.e("lzm", "onResp=" + resp.errCode);

        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            final PayResp payResp = resp instanceof PayResp ? (PayResp) resp : null;
            if (payResp != null) {
                Log.e("lzm", "payResp=" + payResp);
            }
            if (payResp != null && !TextUtils.isEmpty(payResp.extData)) {
                // The pay result is mapped for the web page: ERR_COMM becomes -1, a user cancel
                // becomes -2, and any other code, success included, becomes 0.
                if ("h5".equals(payResp.extData)) {//WebView 回调
                    int errCode = 0;
                    if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
                        errCode = -1;
                    } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                        errCode = -2;
                    }
                    BusProvider.getInstance().post(new H5PayFinishEvent(errCode));
                    finish();
                    return;
                } else {

                    // true means the payment was routed elsewhere and the screen is finishing;
                    // false means a generic payload was parsed, or could not be parsed, and
                    // processing continues here.
                    boolean needQuery = handlePayResponse(resp, payResp);
                    if (needQuery) {
                        return;
                    }

                }
            }


            // An unparsable payload leaves orderNo empty, so this screen shows no result for it.
            if (payResp == null || TextUtils.isEmpty(orderNo))
                return;

            AnalysisBehaviorPointRecoder.pay_success_show(orderNo);
            if (mTipTv != null) {
                if (icharge == 1) {
                    mTipTv.setText("查看充值记录");
                    setTitle("充值详情");
                } else {
                    mTipTv.setText("查看订单");
                    setTitle("支付详情");
                }
            }

            // On ERR_OK the user state for productid is refreshed and the status is queried with
            // polling allowed. Any response code without a case here leaves the screen as it is.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    refreshLayout.setEnabled(true);
                    //用户状态更新
                    if (productid != -1 && dataFrom != 3) {
                        ArrayList<Integer> params = new ArrayList<>();
                        params.add(productid);
                        PayEventFreshUtil.fresh(params, orderNo);
                    }
                    paystatusQuery(true);

                    break;
                case BaseResp.ErrCode.ERR_COMM:  //一般错误
                    payError();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    finish();
                    payCancel();
                    break;
            }
        }
    }

    /**
     * Splits extData on ';' and tries the shopping, member and member gift card formats in turn,
     * then the generic format. Example: "payshopping;a;S1" has 3 fields, so S1 (index 2) is taken
     * as the shopping id.
     */
    private boolean handlePayResponse(BaseResp resp, PayResp payResp) {
        Log.e("lzm", "payResp.extData=" + payResp.extData);
        String[] extDatas = payResp.extData.split(";");
        if (extDatas[0].equals("payshopping") && extDatas.length == 3) {//购物支付
            findViewById(R.id.view_wholepay).setVisibility(View.GONE);
            handleShoppingPay(resp, extDatas[2]);
            return true;
        } else if (extDatas[0].equals("memberpay") && extDatas.length == 8
                && isLong(extDatas[3]) && isInteger(extDatas[5]) && isInteger(extDatas[6]) && isInteger(extDatas[7])) {//会员支付
            findViewById(R.id.view_wholepay).setVisibility(View.GONE);
            String mOrderNo = extDatas[2];
            long mProductId = Long.parseLong(extDatas[3]);
            int mContentId = Integer.parseInt(extDatas[5]);
            int degreeCode = Integer.parseInt(extDatas[6]);
            int source = Integer.parseInt(extDatas[7]);

            LogUtil.e("wxPayResult, resp errCode:" + resp.errCode);
            // Routing is delayed by 100 ms, and the screen finishes after it for every response
            // code.
            mHandler.postDelayed(() -> {
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        //用户状态更新
                        if (mProductId != -1 && mContentId != 3) {
                            ArrayList<Integer> params = new ArrayList<>();
                            params.add((int) mProductId);
                            PayEventFreshUtil.fresh(params, mOrderNo);
                        }
                        // The member result page receives 4 in this argument on success and 3 on a
                        // general error; a cancel posts MemberPayCancelEvent instead.
                        KsRouterHelper.memberOpenResult(0, degreeCode, source, 4, mOrderNo, mContentId, "", false, String.valueOf(mProductId));
                        break;
                    case BaseResp.ErrCode.ERR_COMM:  //一般错误

                        KsRouterHelper.memberOpenResult(0, degreeCode, source, 3, mOrderNo, mContentId, "", false, String.valueOf(mProductId));
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        BusProvider.getInstance().post(new MemberPayCancelEvent());
                        break;
                }
                finish();
            }, 100);


            return true;
        } else if (handlerMemberGiftBuy(resp, extDatas)) {//会员购买礼品卡
            return true;
        }

//		0 商品名称
//		1 商品价格
//		2 商品订单号
//		3 商品ID
//		4 是否是充值
        if (extDatas.length < 5
                || !isInteger(extDatas[3])
                || !isInteger(extDatas[4])
                || (extDatas.length > 5 && !isInteger(extDatas[5]))) {
            return false;
        }
        tv_name.setText(extDatas[0]);
        tv_money.setText(String.format("¥%s", CommonUtils.getNewFormatDouble1204(extDatas[1])));
        orderNo = extDatas[2];
        productid = Integer.parseInt(extDatas[3]);
        icharge = Integer.parseInt(extDatas[4]);

//		5 数据来源（dataFrom）
        if (extDatas.length > 5) {
            dataFrom = Integer.parseInt(extDatas[5]);
            //支付成功页面展示埋点
            JSONObject object = new JSONObject();
            object.put("product_name", extDatas[0]);
            AnalysisBehaviorPointRecoder.gift_buy_success_show(object.toString());
        }

        //福袋
        getUFOData(String.valueOf(productid));
        return false;
    }

    /**
     * Also false for values outside the int range, since parseInt then throws the same exception.
     */
    private static boolean isInteger(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Used only for the member product id, which may exceed the int range.
     */
    private static boolean isLong(String value) {
        try {
            Long.parseLong(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * After 100 ms, success posts ShoppingPayFinishEvent and opens the shopping result page. A
     * general error or cancel posts ShoppingPayCancelEvent and opens the order detail. Every code,
     * including unlisted ones, then finishes the screen.
     */
    private void handleShoppingPay(BaseResp resp, String shoppingId) {
        mHandler.postDelayed(() -> {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:

                    BusProvider.getInstance().post(new ShoppingPayFinishEvent(shoppingId));
                    KsRouterHelper.shoppingPayResult(shoppingId);
                    break;
                case BaseResp.ErrCode.ERR_COMM:  //一般错误
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    BusProvider.getInstance().post(new ShoppingPayCancelEvent(shoppingId));
                    KsRouterHelper.shoppingOrderDetail(shoppingId);
                    break;
            }

            finish();
        }, 100);
    }

    private boolean handlerMemberGiftBuy(BaseResp resp, String[] extDatas) {
        //member_buy_gift_card;buyerId;productId;orderNo;mContentType;productName;myCode
        if (extDatas[0].equals("member_buy_gift_card") && extDatas.length == 7 && isInteger(extDatas[4])) {//会员购买礼品卡
            String memberBuyerId = extDatas[1];
            String productId = extDatas[2];
            String orderNo = extDatas[3];
            int mContentType = Integer.parseInt(extDatas[4]);
            String productName = extDatas[5];
            String myCode = extDatas[6];
            mHandler.postDelayed(() -> {
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:

                        KsRouterHelper.memberGiftCardCardDetail(myCode, true);
                        break;
                    case BaseResp.ErrCode.ERR_COMM:  //一般错误
                        KsRouterHelper.memberGiftCardBuyResultByWeWechat(memberBuyerId, productId, orderNo, 5, productName, myCode, "微信支付", mContentType);
                        break;
                }

                finish();
            }, 100);

            return true;
        }
        return false;
    }


    /**
     * 订单状态查询
     */
    private void paystatusQuery(boolean needRequery) {
        mPresenter.queryPayStatus(this, icharge == 1, orderNo, dataFrom, needRequery);
    }

    @Override
    public void refreshPauResult(PublicStatusBean publicStatusBean, boolean needRequery) {
        if (publicStatusBean == null
                || publicStatusBean.errcode != 0) {
            return;
        }
        // The coupon flag is computed before the status switch, because payOk calls payNormalUI,
        // which reads it.
        if (icharge != 1) {
            String str_couponprice = publicStatusBean.couponprice;
            if (!TextUtils.isEmpty(str_couponprice)) {
                double coupon = Double.parseDouble(str_couponprice);
                if (coupon > 0.0) {
                    isHaveCoupon = true;
                    mCouponTv.setText(String.format("已优惠%s元", CommonUtils.getNewFormatDouble1204(coupon)));
                } else {
                    isHaveCoupon = false;
                }
            } else {
                isHaveCoupon = false;
            }
        }
        // These fields are overwritten on every reply and feed the share link, the gift link, the
        // play button and the subscribe checkbox.
        msgId = publicStatusBean.msgid;
        message = publicStatusBean.message;
        giveOrderId = publicStatusBean.giveorderid;
        shareIconUrl = publicStatusBean.iconurl;
        dataFrom = publicStatusBean.datafrom;

        mProductId = publicStatusBean.productid;
        mContentId = publicStatusBean.contentid;
        mContentType = publicStatusBean.contenttype;
        isCanSubscribe = publicStatusBean.issubscribe == 1;
        //支付状态
        switch (publicStatusBean.paystatus) {
            case 2: // 成功
                payOk();

                // With a coupon, the shown amount is total minus coupon; for example, 30.00 total
                // and 5.00 coupon show ¥25.00. A parse failure is caught and the amount set
                // earlier stays on screen.
                try {
                    if (isHaveCoupon) {
                        double couponPrice = Double.parseDouble(publicStatusBean.couponprice);
                        double totalPrice = Double.parseDouble(publicStatusBean.totalprice);
                        double payPrice = totalPrice - couponPrice;
                        String priceStr = CommonUtils.getNewFormatDouble1204(payPrice);
                        tv_money.setText(String.format("¥%s", priceStr));
                    } else {
                        String priceStr = CommonUtils.getNewFormatDouble1204(publicStatusBean.totalprice);
                        tv_money.setText(String.format("¥%s", priceStr));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                //用户状态更新
                if (dataFrom != 3) {
                    ArrayList<Integer> params = new ArrayList<>();
                    if (publicStatusBean.subproductids != null && publicStatusBean.subproductids.size() > 0) {
                        params.addAll(publicStatusBean.subproductids);
                    }

                    PayEventFreshUtil.fresh(params, orderNo);
                }
                break;

            case 3: //支付中
                payIng();
                if (needRequery) {
                    reQuery(5000);
                }
                break;
            case 5: // 失败
                payError();
                break;
        }
        //入营类产品，按产品id查询入群信息
        if (mContentType == 11) {
            mPresenter.queryCampProductInfo(this, String.valueOf(mProductId));
        }

    }

    /**
     * 入营产品信息查询结果，记录是否已有微信群
     *
     * @param payResultCampInfo 查询结果
     */
    @Override
    public void refreshCampProductInfo(PayResultCampInfo payResultCampInfo) {
        if (payResultCampInfo == null
                || payResultCampInfo.errcode != 0) {
        } else {
            hasGroupWechat = payResultCampInfo.getHasGroupWechat();//1:入群
            LogUtil.d("hasGroupWechat wxPay " + hasGroupWechat);
        }
    }

    @Override
    public void onRefresh() {
        // The re-query is skipped, inside reQuery, unless the label still shows a pending state;
        // the banner is reloaded every time, even while productid is still -1.
        reQuery(10);
        //更新福袋状态
        getUFOData(String.valueOf(productid));
    }


    /**
     * Does nothing for a logged-out user. The link carries the user id, msgId and giveOrderId from
     * the latest status reply; without an icon URL the launcher icon is shared.
     */
    private void popShareSheet(String extenInfo, String from) {
        if (!LoginController.isLogined()) {
            return;
        }
        MasterUser myUser = LoginController.getMasterUser();
        String mMyUserId = myUser.getUserid();
        String mShareUrl = HttpRequestHelper.getH5ShareRequestUrl() + "?type=gift"
                + "&guid=" + mMyUserId
                + "&msgid=" + msgId
                + "&goid=" + giveOrderId
                + "&referid=" + mMyUserId;
        UMImage shareImg;
        if (TextUtils.isEmpty(shareIconUrl)) {//直接从本地取分享图片
            shareImg = new UMImage(getContext(), R.mipmap.launch_icon);
        } else {
            shareImg = new UMImage(getContext(), shareIconUrl);
        }
        String shareTitle = "《" + tv_name.getText().toString() + "》" + "电子兑换卡，送给你";
        String shareContentStr = "#凯叔讲故事#" + message + "(分享自@凯叔讲故事)";
        String shareContentWx = message;
        String shareContentQQ = message;

        CommonShareCleanUtils.shareCommonDialog(WXPayEntryActivity.this, from, mShareUrl, shareTitle
                , shareContentWx, shareContentQQ, shareContentStr, shareImg, extenInfo
                , CommonShareCleanUtils.ShortType.TYPE_COMMON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Gift purchases record the back action when the screen closes.
        if (dataFrom == 3) {
            AnalysisBehaviorPointRecoder.gift_buy_success_back();
        }
        // Clearing the container cancels any pending poll, so its callback never touches views of
        // a destroyed activity.
        if (compositeDisposableTimer != null) {
            compositeDisposableTimer.clear();
        }
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int marginBottom(String numberOrder) {
        return -1;
    }
}
