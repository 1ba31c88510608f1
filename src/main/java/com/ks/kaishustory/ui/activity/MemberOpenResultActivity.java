/*
 * Shows the outcome of a membership purchase: pending, success, failure, or a loading state that
 * asks the server for the result. initView reads the payment details from intent extras and wires
 * the click handlers. It then calls switchLayoutByStatus, which picks the layout for
 * mCurrentPayStatus. In state 4 the presenter polls, and its answer comes back through
 * refreshPayResultView, which stores the new status and runs the switch again. The success path
 * refreshes member info and the ad banner, posts bus events and may open a gift dialog. The
 * activity stays registered on the event bus from initView until onDestroy so it can hide the
 * WeChat bind button.
 */
package com.ks.kaishustory.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.MemberGiftInfo;
import com.ks.kaishustory.constants.GlobalConstant;
import com.ks.kaishustory.event.RefreshHomeLayout;
import com.ks.kaishustory.event.vip.MemberBuySuccessEvent;
import com.ks.kaishustory.event.vip.MemberReOpenEvent;
import com.ks.kaishustory.event.vip.WechatBindSuccessEvent;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.presenter.MemberOpenResultPresenter;
import com.ks.kaishustory.presenter.view.IMemberOpenResultView;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/ks_member_center/member_open_result")
public class MemberOpenResultActivity extends KSAbstractActivity implements IMemberOpenResultView {

    private static final String BUNDLE_KEY = "Bundle";
    private ImageView ivBack;
    private TextView tvBindWechat;
    private TextView tvOpenMemberHint;
    private TextView tvMemberRights;
    private TextView tvMemberRights2;
    private SimpleDraweeView mAdverImage;
    private View mMemberOpenPaying;
    private View mMemberOpenPayingFail;
    private View mMemberOpenPayingSuccess;
    private View mMemberOpenPayLoading;
    private MemberOpenResultPresenter memberOpenResultPresenter;
    /**
     * Status code 1 means pending, 2 success, 3 failure and 4 still querying. It picks the layout
     * and the title, and it is sent with every click event.
     */
    private int mCurrentPayStatus;
    /**
     * Passed to the presenter through getOrderNo and attached to each result-shown analytics
     * event.
     */
    private String mPayOrderNo;
    private int mDataFrom;
    /**
     * On success, value 1 triggers the hint text. Inside setMemberOpenHintText, value 0 selects
     * the formatted expiry timestamp instead of the raw mExpireTime string.
     */
    private int mPayMethod;
    private LinearLayout hintHasMonthlyLayout;
    private TextView tvMonthlyHint;
    private String mExpireTime;
    private boolean mHasMonthly;
    private TextView tvOnLineService1;
    private TextView tvOnLineService2;
    //会员类型
    private int memberCardType;
    //是否连续包月
    private int memberCardIsContinuityMonth;
    private TextView tvBack1;
    private TextView tvBack2;
    private TextView tvBack3;
    private TextView tvMemberReOpen;


    private String mProductId;
    private TextView tvBarTitle;


    /**
     * The extra keys written here must match the ones initView reads.
     */
    public static void startMemberOpenResultActivity(Context context, int payType, int memberType, int cardIsMonth, int status, String orderNo, int dataFrom, String expireTime, boolean hasMonthly, String productId) {
        Intent intent = new Intent(context, MemberOpenResultActivity.class);
        intent.putExtra("member_pay_type", payType);
        intent.putExtra("member_type", memberType);
        intent.putExtra("member_card_ismonth", cardIsMonth);
        intent.putExtra("member_pay_status", status);
        intent.putExtra("member_pay_orderno", orderNo);
        intent.putExtra("member_pay_datafrom", dataFrom);
        intent.putExtra("member_card_expiretime", expireTime);
        intent.putExtra("member_has_monthly", hasMonthly);
        intent.putExtra("member_product_id", productId);
        // The Activity branch is empty, so FLAG_ACTIVITY_NEW_TASK is added only for non-Activity
        // contexts.
        if (context instanceof Activity) {
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registers for bus events such as WechatBindSuccessEvent; onDestroy unregisters.
        BusProvider.getInstance().register(this);
        memberCardIsContinuityMonth = getIntent().getIntExtra("member_card_ismonth", -1);
        memberCardType = getIntent().getIntExtra("member_type", -1);
        // A missing status extra defaults to 1, which shows the pending layout.
        mCurrentPayStatus = getIntent().getIntExtra("member_pay_status", 1);
        mPayOrderNo = getIntent().getStringExtra("member_pay_orderno");
        mDataFrom = getIntent().getIntExtra("member_pay_datafrom", -1);
        mPayMethod = getIntent().getIntExtra("member_pay_type", -1);
        mExpireTime = getIntent().getStringExtra("member_card_expiretime");
        mHasMonthly = getIntent().getBooleanExtra("member_has_monthly", false);
        mProductId = getIntent().getStringExtra("member_product_id");
        LogUtil.e("onPayResult, status = " + mCurrentPayStatus);

        ivBack = findViewById(R.id.iv_back);
        tvBarTitle = findViewById(R.id.bar_title);
        tvBindWechat = findViewById(R.id.tvBindWechat);
        tvOpenMemberHint = findViewById(R.id.tvOpenMemberHint);
        tvMemberRights = findViewById(R.id.tvMemberRights);
        tvMemberRights2 = findViewById(R.id.tvMemberRights2);
        mAdverImage = findViewById(R.id.spdAdvImageView);
        mMemberOpenPaying = findViewById(R.id.layoutMemberOpenPaying);
        mMemberOpenPayingFail = findViewById(R.id.layoutMemberOpenFail);
        mMemberOpenPayingSuccess = findViewById(R.id.layoutMemberOpenSuccess);
        mMemberOpenPayLoading = findViewById(R.id.layoutMemberOpenLoading);
        hintHasMonthlyLayout = findViewById(R.id.hintHasMonthly);
        tvMonthlyHint = (TextView) findViewById(R.id.tvMonthlyHint);
        tvOnLineService1 = (TextView) findViewById(R.id.tvOnLineService1);
        tvOnLineService2 = (TextView) findViewById(R.id.tvOnLineService2);

        tvMemberReOpen = (TextView) findViewById(R.id.tvMemberReOpen);

        tvBack1 = findViewById(R.id.tvBack1);
        tvBack2 = findViewById(R.id.tvBack2);
        tvBack3 = findViewById(R.id.tvBack3);

        ivBack.setOnClickListener(this);
        mAdverImage.setOnClickListener(this);
        tvBindWechat.setOnClickListener(this);

        tvMemberReOpen.setOnClickListener(this);
        tvMemberRights.setOnClickListener(this);
        tvMemberRights2.setOnClickListener(this);

        tvOnLineService1.setOnClickListener(this);
        tvOnLineService2.setOnClickListener(this);

        tvBack1.setOnClickListener(this);
        tvBack2.setOnClickListener(this);
        tvBack3.setOnClickListener(this);

        // Created before switchLayoutByStatus, because states 1, 2 and 4 call into the presenter,
        // and the null checks there would otherwise skip those requests without any error.
        memberOpenResultPresenter = new MemberOpenResultPresenter(this, this);
        tvBarTitle.setTextColor(Color.parseColor("#ff4a4a4a"));
        switchLayoutByStatus();
    }

    /**
     * 根据支付状态，显示相应页面
     */
    private void switchLayoutByStatus() {
        // Each case shows its own layout and hides the loading view. Layouts made visible by an
        // earlier status are not hidden again here.
        switch (mCurrentPayStatus) {
            // Pending: asks the presenter for member info and restyles tvBack2 and tvMemberRights2
            // without changing their label.
            case 1:
                mMemberOpenPaying.setVisibility(View.VISIBLE);
                mMemberOpenPayLoading.setVisibility(View.GONE);
                if (memberOpenResultPresenter != null) {
                    memberOpenResultPresenter.requestMemberInfo();
                }
                setPerPackView(tvBack2, tvMemberRights2, false);
                AnalysisBehaviorPointRecoder.member_open_result_show("going", mPayOrderNo);

                break;
            // Success: loads member info and ads, and tells subscribers the purchase succeeded.
            // With mPayMethod 1, the hint call passes expireTime 0. That 0 is only read when
            // mPayMethod is 0, so here the hint uses the mExpireTime string.
            case 2:
                mMemberOpenPayingSuccess.setVisibility(View.VISIBLE);
                mMemberOpenPayLoading.setVisibility(View.GONE);
                requestInfo();
                BusProvider.getInstance().post(new MemberBuySuccessEvent());
                if (mPayMethod == 1) {
                    setMemberOpenHintText(0, mHasMonthly);
                }
                setPerPackView(tvBack1, tvMemberRights, true);
                AnalysisBehaviorPointRecoder.member_open_result_show("success", mPayOrderNo);
                // Also posts RefreshHomeLayout before deciding whether to fetch gift data.
                checkShowGiftDialog();
                break;
            case 3:
                mMemberOpenPayingFail.setVisibility(View.VISIBLE);
                mMemberOpenPayLoading.setVisibility(View.GONE);
                AnalysisBehaviorPointRecoder.member_open_result_show("fail", mPayOrderNo);
                setPerPackView(tvBack3, tvMemberReOpen, false);
                break;
            // Only the loading view is shown here. The server result arrives later in
            // refreshPayResultView.
            case 4:
                mMemberOpenPayLoading.setVisibility(View.VISIBLE);
                refreshPayStatus();
                break;
        }
    }

    private void checkShowGiftDialog() {
        //通知首页刷新数据
        BusProvider.getInstance().post(new RefreshHomeLayout());
        // Exchange-code redemptions of member card type 3 skip the gift request. The home refresh
        // above is still posted.
        if (sourceName().equals("exchange-code") && memberCardType == 3) {
            return;
        }
        //请求会员礼品数据
        new KaishuServiceImpl().getMemberGiftInfo().compose(CustomSchedulers.getInstance().applyDefaultBindLifecycleSchedulers(this))
                .compose(CustomResponseTransformer.handleResult())
                .subscribe(new Consumer<MemberGiftInfo>() {
                    @Override
                    public void accept(final MemberGiftInfo memberGiftInfo) throws Exception {
                        //如果还没有领过，直接弹出购买成功+领取礼品dialog
                        if (memberGiftInfo.getDrawFlag() != 1) {
                            if (MemberUtils.isMemberGiftEntranceHide(memberGiftInfo)) {
                                return;
                            }
                            //弹出领取礼品弹层
                            ViewHolder viewHolder = new ViewHolder(R.layout.dialog_pay_member_success_gift);
                            final DialogPlus dialog = DialogPlus.newDialog(MemberOpenResultActivity.this)
                                    .setContentHolder(viewHolder)
                                    .setContentBackgroundResource(0)
                                    .setGravity(Gravity.CENTER)
                                    .setMargin(DeviceUtils.dp2px(40.0F), 0, DeviceUtils.dp2px(40.0F), 0)
                                    .setOnDismissListener(null)
                                    .setOnCancelListener(null)
                                    .setExpanded(false)
                                    .setCancelable(false)
                                    .create();
                            dialog.show();
                            dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.findViewById(R.id.iv_member_gift).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Falls back to giftId 0 when gift info is missing. For giftId
                                    // 12 the URL becomes the receive-gift URL followed by
                                    // "?&giftId=12".
                                    int giftId = memberGiftInfo.getGiftInfo() != null ? memberGiftInfo.getGiftInfo().getGiftId() : 0;
                                    KsRouterHelper.commonWebView("", HttpRequestHelper.getReceiveGiftUrl() + "?&giftId=" + giftId);
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

    }

    /**
     * Shows the back button and restyles lastView with the unselected button drawable and orange
     * text. The label is replaced only when isShowRights is true. Both branches on isPerPack make
     * the view visible.
     */
    private void setPerPackView(TextView view, TextView lastView, boolean isShowRights) {
        if (GlobalConstant.isPerPack) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        Drawable unselectDrawable = getResources().getDrawable(R.drawable.shape_buybutton_not_sell_now2);
        lastView.setBackgroundDrawable(unselectDrawable);
        lastView.setTextColor(Color.parseColor("#ffac2d"));
        if (isShowRights) {
            lastView.setText("了解更多会员内容");
        }
    }

    /**
     * The ad list is requested for mProductId, and its result comes back through refreshAdver.
     */
    private void requestInfo() {
        if (memberOpenResultPresenter != null) {
            memberOpenResultPresenter.requestMemberInfo();
            memberOpenResultPresenter.requestAdverList(mProductId);
        }
    }

    /**
     * 主动刷新支付状态
     */
    private void refreshPayStatus() {
        if (memberOpenResultPresenter != null) {
            memberOpenResultPresenter.requestPayingResult();
        }
    }

    /**
     * 设置开通提示文案
     */
    private void setMemberOpenHintText(long expireTime, boolean hasMonthly) {
        try {
            // The monthly hint row appears if either the argument or the intent's flag is true.
            // Nothing here hides it again.
            if (hasMonthly || mHasMonthly) {
                hintHasMonthlyLayout.setVisibility(View.VISIBLE);
            }
            // Card type 2 with continuity flag 0 uses the two fixed monthly hint strings. All
            // other cards show the expiry date.
            if (memberCardType == 2 && memberCardIsContinuityMonth == 0) {
                hintHasMonthlyLayout.setVisibility(View.VISIBLE);
                tvMonthlyHint.setText(getResources().getString(R.string.string_member_monthly_open_result_hint));
                tvOpenMemberHint.setText(getResources().getString(R.string.string_member_open_result_continue_month_hint));
            } else {
                if (mPayMethod == 0) {
                    // Pay method 0 formats the expireTime timestamp in the pattern year/month/day
                    // into the hint string resource.
                    tvOpenMemberHint.setText(String.format(getResources().getString(R.string.string_member_open_result_hint), DateTimeUtil.formatTimeStameToYMDHS(expireTime, "yyyy年MM月dd日")));
                } else {
                    tvOpenMemberHint.setText("当前开通有效期至" + mExpireTime);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUmPageName() {
        return getResources().getString(R.string.str_member_open_result_title);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_member_open_result_layout;
    }


    @Override
    protected String getTitleName() {
        // Reads the status at the moment the base class asks for the title. The success title
        // appears only for status 2, and every other status gets the payment details title.
        if (mCurrentPayStatus == 2) {
            return getResources().getString(R.string.str_member_open_result_title);
        }
        return "支付详情";
    }


    @Override
    public void refreshPayResultView(long expireTime, boolean hasMonthly, int payStatus) {
        if (isFinishing()) {
            return;
        }
        // A result still at 4 is ignored. The loading view stays up, and no new poll is started
        // here.
        if (payStatus == 4) {
            return;
        }
        // For success, the hint uses the expiry and monthly values from the server before the
        // layout switch.
        if (payStatus == 2) {
            setMemberOpenHintText(expireTime, hasMonthly);
        }
        mCurrentPayStatus = payStatus;
        switchLayoutByStatus();
    }

    @Override
    public String getOrderNo() {
        return mPayOrderNo;
    }

    @Override
    public int getDataFrom() {
        return mDataFrom;
    }

    @Override
    public void refreshAdver(List<AdBanner> list) {
        // Uses only the first banner, and only when it has a non-empty image URL. The banner is
        // stored as the view's tag for the click handler, and animated images play automatically.
        if (mAdverImage != null && list != null && list.size() > 0) {
            AdBanner mAdvertisement = list.get(0);
            if (mAdvertisement != null && mAdvertisement.imgurl != null && !TextUtils.isEmpty(mAdvertisement.imgurl)) {
                Uri uri = Uri.parse(mAdvertisement.imgurl);
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(true)
                        .build();
                mAdverImage.setController(controller);
                mAdverImage.setTag(mAdvertisement);
                mAdverImage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        if (memberOpenResultPresenter != null) {
            memberOpenResultPresenter = null;
        }
        // Clears the global isPerPack flag when this page closes.
        GlobalConstant.isPerPack = false;
        super.onDestroy();
    }

    /**
     * Delivered on the main thread so it can change the view directly. It hides the bind button
     * once WeChat binding succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWechatBindSuccess(WechatBindSuccessEvent event) {
        tvBindWechat.setVisibility(View.GONE);
    }


    /**
     * Every branch closes the page after navigating, except the bind button and the ad. Most
     * branches record a click event together with the current status.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();

        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.tvBindWechat) {
            // Users who are not logged in go to phone login first; logged-in users go straight to
            // account binding.
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(0);
            } else {
                KsRouterHelper.accountBind();
            }
            //点击埋点
            AnalysisBehaviorPointRecoder.member_open_result_click("binding_wx", mCurrentPayStatus);
        } else if (i == R.id.tvMemberRights || i == R.id.tvMemberRights2) {
            //点击埋点
            AnalysisBehaviorPointRecoder.member_open_result_click("see_vip_rights", mCurrentPayStatus);

            startActivity(new Intent(getContext(), MemberCenterActivity.class));
            finish();
        } else if (i == R.id.spdAdvImageView) {
            Object object = v.getTag();
            // The tag is set only by refreshAdver, so a tap before any banner loads does nothing.
            if (object != null && object instanceof AdBanner) {
                //打开广告
                AdBanner mAdvertisement = (AdBanner) object;
                KaishuJumpUtils.commonNormalSkip(getContext(), mAdvertisement, "");
                //点击埋点
                AnalysisBehaviorPointRecoder.member_open_result_adver_click(mAdvertisement);
            }
        } else if (i == R.id.tvOnLineService1 || i == R.id.tvOnLineService2) {
            //点击埋点
            AnalysisBehaviorPointRecoder.member_open_result_click("cus_service", mCurrentPayStatus);
            KsRouterHelper.customerService();
            finish();
        } else if (i == R.id.tvMemberReOpen) {
            //点击重新开通
            AnalysisBehaviorPointRecoder.member_open_result_click("re_open",mCurrentPayStatus);
            // Subscribers receive MemberReOpenEvent to start the purchase again, and this page
            // finishes.
            BusProvider.getInstance().post(new MemberReOpenEvent());
            finish();
        } else if (i == R.id.tvBack1 || i == R.id.tvBack2 || i == R.id.tvBack3) {
            AnalysisBehaviorPointRecoder.member_open_result_button_click_return();
            finish();
        }
    }

    @Override
    public String getCurBigDataPageCodeName() {
        // Fixed page code for this screen.
        return "vip_open_result";
    }
}
