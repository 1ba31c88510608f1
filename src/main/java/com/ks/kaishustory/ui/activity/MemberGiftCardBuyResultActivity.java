/*
 * Shows the outcome of a gift-card membership purchase and lets the buyer share the card or open
 * its details. Each of the three static launchers packs purchase data into Intent extras. initView
 * reads those extras into fields, fills the summary rows and chooses a layout from resultStatus.
 * For pending or successful payments it also asks the presenter to re-query the payment.
 * refreshResult, the PayResultContract.View callback, overwrites the share and analytics fields
 * with server values and re-applies the success, pending or failure layout. Pull-to-refresh sends
 * the same query again.
 */
package com.ks.kaishustory.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.MemberGiftBuyPayParamData;
import com.ks.kaishustory.bean.payment.HuaweiPayParam;
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.presenter.PayResultPresenter;
import com.ks.kaishustory.presenter.view.PayResultContract;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.ks.kaishustory.view.TwinkingFreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sobot.chat.utils.SobotChatManager;
import com.umeng.socialize.media.UMImage;

/**
 * The ARouter path lets other modules open this screen by path as well as through the static
 * launchers.
 */
@Route(path = "/ks_member_center/member_gift_card_buy_result")
public class MemberGiftCardBuyResultActivity extends KSAbstractActivityBottomBar implements SwipeRefreshLayout.OnRefreshListener, PayResultContract.View {
    /**
     * Starts from the Intent extras and is replaced by each refreshResult.
     */
    private int giveOrderId;
    private String order;
    private int dataFrom;
    private String orderId;
    private String buyname;

    private ImageView payicon;
    private TextView tv_result;
    private TextView tv_paychannel;
    private TextView tv_money;
    private View view_myorder;
    private View giftBottomLayout;
    /**
     * When shareIconUrl is null or empty, the share card uses the bundled member_gift_card_share
     * drawable instead.
     */
    private String shareIconUrl, message;
    private TextView tv_name;
    private String paymoney;
    /**
     * Read only in initView, to choose the first layout before any query returns.
     */
    private int resultStatus;
    /**
     * Passed to every status query; none of the launchers in this class set it, so it stays false
     * for intents they build.
     */
    private boolean bCharge;
    /**
     * Sent as the msgid parameter of the gift share link.
     */
    private int msgId;

    private TwinklingRefreshLayout refreshLayout;
    private PayResultContract.Presenter mPresenter;
    private TextView mPlayNowBtn;
    private TextView mFailedBackTv;
    private View mFailedBottomView;

    private CheckBox mSubCheckBox;
    private RelativeLayout mCouponLayout;
    private TextView mTipTv;
    private TextView mCouponTv;
    private View mPayNameLayout;
    private View mPayPriceLayout;
    private View mPayStyleLayout;
    /**
     * Stays -1 when the launcher could not supply a numeric product id; it also goes into both
     * analytics and share JSON.
     */
    private int mProductId = -1;
    private int mContentId;
    private int mContentType;


    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        mPresenter = new PayResultPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        TwinkingFreshLayout headerView = new TwinkingFreshLayout(getContext());
        refreshLayout.setHeaderView(headerView);
        // Only pull-down refresh stays enabled; over-scroll and load-more are switched off.
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Waits 100 ms, then runs the activity's own onRefresh, which stops the header
                // animation and re-queries the payment.
                new Handler().postDelayed(() -> MemberGiftCardBuyResultActivity.this.onRefresh(), 100);
            }
        });

        tv_paychannel = (TextView) findViewById(R.id.tv_paychannel);
        // Falls back to -1 when the extra is missing; startActivityByWechat also stores -1 for a
        // non-numeric id.
        mProductId = getIntent().getIntExtra("productid", -1);
        buyname = getIntent().getStringExtra("buyname");
        paymoney = getIntent().getStringExtra("paymoney");
        resultStatus = getIntent().getIntExtra("resultStatus", -1);
        order = getIntent().getStringExtra("order");
        orderId = getIntent().getStringExtra("orderid");
        bCharge = getIntent().getBooleanExtra("bCharge", false);

        msgId = getIntent().getIntExtra("msgid", 0);
        message = getIntent().getStringExtra("message");
        giveOrderId = getIntent().getIntExtra("giveorderid", 0);
        shareIconUrl = getIntent().getStringExtra("shareIonUrl");
        dataFrom = getIntent().getIntExtra("datafrom", 0);
        getIntent().getIntExtra("issubscribe", 0);

        mContentId = getIntent().getIntExtra("contentid", 0);
        mContentType = getIntent().getIntExtra("contenttype", 0);

        String payTypeName = getIntent().getStringExtra("payTypeName");
        tv_paychannel.setText(payTypeName);
        // Records the pay_success_show event on every open, whatever resultStatus is.
        AnalysisBehaviorPointRecoder.pay_success_show(orderId);

        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_name = (TextView) findViewById(R.id.tv_name);
        // A null name leaves the inflated text; otherwise a fixed prefix is removed before
        // display.
        if (buyname != null) {
            tv_name.setText(buyname.replace("驾友童话：", ""));
        }

        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_money.setText(String.format("¥%s", CommonUtils.getNewFormatDouble1204(paymoney)));

        view_myorder = findViewById(R.id.view_myorder);

        payicon = findViewById(R.id.payicon);
        mPlayNowBtn = (TextView) findViewById(R.id.payresult_play_now_btn);
        // The play-now button is never shown on this screen; payIngUI hides it again.
        mPlayNowBtn.setVisibility(View.GONE);


        giftBottomLayout = findViewById(R.id.payresult_view_gift);
        TextView sendToFriend = findViewById(R.id.payresult_gift_sharefriend_btn);
        sendToFriend.setOnClickListener((view) -> {
            // Logs the click with the underscore-keyed product JSON, then opens the share sheet
            // with the hyphen-keyed JSON as its data.
            AnalysisBehaviorPointRecoder.pay_success_send_gift(getPonitString());
            popShareSheet(getShareJson(), "pay");
        });

        TextView lookGiftCardDetailTv = findViewById(R.id.pay_result_to_lookgift_tv);
        lookGiftCardDetailTv.setOnClickListener(v -> {
            AnalysisBehaviorPointRecoder.pay_success_gift_detail(getPonitString());
            AnalysisBehaviorPointRecoder.gift_buy_success_click_showgift(getPonitString());
            // Opens the card detail by the order id string, not by the payment serial held in
            // order.
            MemberGiftCardDetailActivity.startActivityWithId(MemberGiftCardBuyResultActivity.this, orderId);
        });


        mPayNameLayout = findViewById(R.id.pay_result_name_layout);
        mPayPriceLayout = findViewById(R.id.pay_result_price_layout);
        mCouponLayout = (RelativeLayout) findViewById(R.id.pay_result_coupon_layout);
        mPayStyleLayout = findViewById(R.id.pay_result_style_layout);
        mCouponTv = (TextView) findViewById(R.id.pay_result_coupon_tv);
        mTipTv = (TextView) findViewById(R.id.pay_result_to_tip_tv);
        mSubCheckBox = (CheckBox) findViewById(R.id.pay_result_sub_checkbox);
        // The coupon row, subscription checkbox and coupon text start hidden; payNormalUI keeps
        // the coupon row gone.
        mCouponLayout.setVisibility(View.GONE);
        mSubCheckBox.setVisibility(View.GONE);
        mCouponTv.setVisibility(View.GONE);


        mFailedBottomView = findViewById(R.id.payresult_failed_bottom_view);
        mFailedBackTv = (TextView) findViewById(R.id.payresult_failed_back_btn);
        // Retry means closing this screen so the user returns to the previous one.
        mFailedBackTv.setOnClickListener(view -> {
            finish();
        });
        TextView mFailedPhoneTv = (TextView) findViewById(R.id.payresult_failed_phone_tv);

        TextView mSobotChatTv = (TextView) findViewById(R.id.tv_sobotchat);
        mSobotChatTv.setOnClickListener(v -> SobotChatManager.get().startSobotChat(context));
        // Status 2 is success, 3 is pending and 5 is failure. Any other value, including the -1
        // default, keeps the inflated layout and sends no query. Example: status 3 runs payIngUI
        // and then a query; if the server answers 2, refreshResult switches to payOk.
        int payStatus = resultStatus;
        if (payStatus == 2) {
            payOk();
            onRefresh();
        } else if (payStatus == 5) {
            payError();
        } else if (payStatus == 3) {
            payIngUI();
            onRefresh();
        }
    }

    /**
     * Returns without showing anything when no user is logged in. The link uses the user id for
     * both guid and referid. With userid 42, msgId 7 and orderId "A1", the query part is
     * ?type=gift&guid=42&msgid=7&goid=A1&referid=42&cardType=1.
     */
    private void popShareSheet(String data, String datafrom) {
        MasterUser masterUser = LoginController.getMasterUser();
        if (masterUser == null) {
            return;
        }
        String path = HttpRequestHelper.getH5ShareRequestUrl() + "?type=gift&guid=" + masterUser.getUserid() + "&msgid=" + msgId + "&goid=" + orderId + "&referid=" + masterUser.getUserid() + "&cardType=" + 1;
        CommonShareCleanUtils.shareOnlyWeixinDialog(this, datafrom, path, "驾友年卡会员送给你", "免费畅听海量精品儿童内容，我买了一份送给你家宝贝，希望宝贝一起快乐成长！",
                "驾友年卡会员送给你家宝贝，免费畅听海量精品儿童内容，希望宝贝一起快乐成长！", TextUtils.isEmpty(shareIconUrl) ? new UMImage(context, R.drawable.member_gift_card_share) : new UMImage(context, shareIconUrl),
                data, CommonShareCleanUtils.ShortType.TYPE_COMMON);
    }


    /**
     * Holds the same two values as getShareJson, but with underscore keys; it feeds the analytics
     * events.
     */
    private String getPonitString() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", mProductId);
        jsonObject.put("product_name", buyname);
        return jsonObject.toString();
    }

    private String getShareJson() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product-id", mProductId);
        jsonObject.put("product-name", buyname);
        return jsonObject.toString();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pay_result;
    }

    /**
     * 跳转支付结果页面
     *
     * @param context
     * @param productid    产品id
     * @param buyname      产品名称
     * @param paymoney     支付金额
     * @param resultStatus 支付状态
     * @param order        支付流水号
     * @param orderid      订单id
     */
    public static void startActivityByWechat(Context context, String productid, String buyname, String paymoney,
                                             int resultStatus, String order, String orderid, String payTypeName, int datafrom) {
        Intent intent = new Intent(context, MemberGiftCardBuyResultActivity.class);
        // Only strings of 1 to 9 digits are parsed, so Integer.parseInt cannot overflow. "12"
        // becomes 12, while null, "abc", "-5" or "1234567890" become -1.
        intent.putExtra("productid", productid != null && productid.matches("\\d{1,9}") ? Integer.parseInt(productid) : -1);
        intent.putExtra("buyname", buyname);
        intent.putExtra("paymoney", paymoney);
        intent.putExtra("resultStatus", resultStatus);
        intent.putExtra("order", order);
        intent.putExtra("orderid", orderid);
        intent.putExtra("datafrom", datafrom);
        intent.putExtra("payTypeName", payTypeName);
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity Context, such as an application context,
        // start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 华为支付
     *
     * @param context
     * @param huaweiPayParam
     * @param payTypeName
     */
    public static void startActivityByHuaWei(Context context, HuaweiPayParam huaweiPayParam, String payTypeName) {
        Intent intent = new Intent(context, MemberGiftCardBuyResultActivity.class);
        // Unlike startActivityByWechat, this launcher also passes the message, share icon, gift
        // order and content extras, so sharing works before the first query returns.
        intent.putExtra("productid", huaweiPayParam.productid);
        intent.putExtra("buyname", huaweiPayParam.productName);
        intent.putExtra("paymoney", huaweiPayParam.totalprice);
        intent.putExtra("resultStatus", huaweiPayParam.paystatus);
        intent.putExtra("order", huaweiPayParam.orderno);
        intent.putExtra("orderid", huaweiPayParam.orderid);
        intent.putExtra("msgid", huaweiPayParam.msgid);
        intent.putExtra("message", huaweiPayParam.message);
        intent.putExtra("giveorderid", huaweiPayParam.giveorderid);
        intent.putExtra("shareIonUrl", huaweiPayParam.iconurl);
        intent.putExtra("datafrom", huaweiPayParam.datafrom);
        intent.putExtra("issubscribe", huaweiPayParam.issubscribe);
        intent.putExtra("contentid", huaweiPayParam.contentid);
        intent.putExtra("contenttype", huaweiPayParam.contenttype);
        intent.putExtra("payTypeName", payTypeName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, int productid, MemberGiftBuyPayParamData.MemberGiftBuyPayParam memberGiftBuyPayParam, String payTypeName) {
        Intent intent = new Intent(context, MemberGiftCardBuyResultActivity.class);
        // The product id comes from its own argument, not from memberGiftBuyPayParam; the other
        // extras use the same keys as startActivityByHuaWei.
        intent.putExtra("productid", productid);
        intent.putExtra("buyname", memberGiftBuyPayParam.productName);
        intent.putExtra("paymoney", memberGiftBuyPayParam.totalprice);
        intent.putExtra("resultStatus", memberGiftBuyPayParam.paystatus);
        intent.putExtra("order", memberGiftBuyPayParam.orderno);
        intent.putExtra("orderid", memberGiftBuyPayParam.orderid);
        intent.putExtra("msgid", memberGiftBuyPayParam.msgid);
        intent.putExtra("message", memberGiftBuyPayParam.message);
        intent.putExtra("giveorderid", memberGiftBuyPayParam.giveorderid);
        intent.putExtra("shareIonUrl", memberGiftBuyPayParam.iconurl);
        intent.putExtra("datafrom", memberGiftBuyPayParam.datafrom);
        intent.putExtra("issubscribe", memberGiftBuyPayParam.issubscribe);
        intent.putExtra("contentid", memberGiftBuyPayParam.contentid);
        intent.putExtra("contenttype", memberGiftBuyPayParam.contenttype);
        intent.putExtra("payTypeName", payTypeName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // The refresh animation is stopped at once, not when the query result arrives.
        refreshLayout.finishRefreshing();
        paystatusQuery(false);
    }

    private void paystatusQuery(boolean isFinished) {
        // The query is keyed by order, the payment serial, not by orderId.
        mPresenter.queryPayStatus(this, bCharge, order, dataFrom);
    }

    /**
     * 更新界面
     *
     * @param mPublicStatusBean
     */
    @Override
    public void refreshResult(PublicStatusBean mPublicStatusBean) {
        // A null bean changes nothing; a non-null bean is expected to carry a non-null result.
        if (mPublicStatusBean == null) {
            return;
        }

        // Server values replace the extras here, so later shares and analytics use them. orderId,
        // order and buyname are kept as launched.
        msgId = mPublicStatusBean.result.msgid;
        message = mPublicStatusBean.result.message;
        giveOrderId = mPublicStatusBean.result.giveorderid;
        shareIconUrl = mPublicStatusBean.result.iconurl;
        dataFrom = mPublicStatusBean.result.datafrom;
        mContentId = mPublicStatusBean.result.contentid;
        mContentType = mPublicStatusBean.result.contenttype;
        mProductId = mPublicStatusBean.result.productid;
        int payStatus = mPublicStatusBean.result.paystatus;

        // Any status other than 2, 3 or 5 leaves the current layout unchanged. Unlike initView,
        // status 3 here calls payIng, which also sets the pending text and icon.
        switch (payStatus) {
            case 2://支付成功
                payOk();
                break;
            case 3://支付等待
                payIng();
                break;
            case 5://支付失败
                payError();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dataFrom may already hold the value from refreshResult rather than the launch extra.
        if (dataFrom == 3) {
            AnalysisBehaviorPointRecoder.gift_buy_success_back();
        }
    }

    /**
     * 支付成功
     */
    private void payOk() {
        tv_result.setText("支付成功");
        tv_result.setTextColor(Color.parseColor("#ffac2d"));
        payicon.setImageResource(R.drawable.ic_pay_suc);
        mTipTv.setText("查看订单");
        // The texts and icon are set first; payNormalUI then handles only which views are visible.
        payNormalUI();
    }

    /**
     * 支付失败
     */
    private void payError() {
        tv_result.setText("支付失败");
        tv_result.setTextColor(Color.parseColor("#494949"));
        payicon.setImageResource(R.drawable.ic_pay_fail);
        // The same back button is labelled for retry here and as plain back in payCancel; both
        // only finish the activity.
        mFailedBackTv.setText("返回重试");
        payExcepUI();
    }

    /**
     * 支付取消
     */
    private void payCancel() {
        tv_result.setText("支付取消");
        tv_result.setTextColor(Color.parseColor("#494949"));
        payicon.setImageResource(R.drawable.ic_pay_fail);
        mFailedBackTv.setText("返回");
        payExcepUI();
    }

    /**
     * 正在支付中
     */
    private void payIng() {
        tv_result.setText("交易中...");
        tv_result.setTextColor(Color.parseColor("#ffac2d"));
        payicon.setImageResource(R.drawable.ic_pay_ing);
        mTipTv.setText("查看订单");
        payIngUI();
    }

    /**
     * 正在支付中页面展示
     */
    private void payIngUI() {
        // payNormalUI runs first, then the two buttons it might leave visible are hidden, so the
        // pending layout is the normal layout minus those buttons.
        payNormalUI();
        mPlayNowBtn.setVisibility(View.GONE);
        mFailedBackTv.setVisibility(View.GONE);
    }

    /**
     * 支付异常，取消页面展示
     */
    private void payExcepUI() {
        mFailedBottomView.setVisibility(View.VISIBLE);

        mFailedBackTv.setVisibility(View.VISIBLE);

        // INVISIBLE keeps the space of the summary rows, so the result header does not move when
        // the layout switches between success and failure.
        mPayNameLayout.setVisibility(View.INVISIBLE);
        mPayPriceLayout.setVisibility(View.INVISIBLE);
        mCouponLayout.setVisibility(View.INVISIBLE);
        mPayStyleLayout.setVisibility(View.INVISIBLE);

        view_myorder.setVisibility(View.GONE);
        giftBottomLayout.setVisibility(View.GONE);
        mSubCheckBox.setVisibility(View.GONE);

        mFailedBottomView.setVisibility(View.VISIBLE);
    }

    /**
     * 正常支付成功页面展示
     */
    private void payNormalUI() {
        // The bottom container stays visible in the success layout too; only its back button is
        // hidden, and the gift actions are shown instead.
        mFailedBottomView.setVisibility(View.VISIBLE);
        mFailedBackTv.setVisibility(View.GONE);

        mPayNameLayout.setVisibility(View.VISIBLE);
        mPayPriceLayout.setVisibility(View.VISIBLE);
        mPayStyleLayout.setVisibility(View.VISIBLE);
        mCouponLayout.setVisibility(View.GONE);

        view_myorder.setVisibility(View.GONE);
        giftBottomLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public String getCurBigDataPageCodeName() {
        // Page code reported to the analytics layer, the same for every payment status.
        return "pay_success";
    }

    @Override
    protected String getTitleName() {
        return "支付详情";
    }

    @Override
    protected String getUmPageName() {
        return "我的订单";
    }


    @Override
    protected int marginBottom(String pageName) {
        return -1;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
