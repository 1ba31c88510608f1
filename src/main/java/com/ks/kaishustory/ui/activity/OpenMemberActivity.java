/*
 * Drives the membership purchase page: a header showing the user's login and membership state, a
 * list of membership packages, a rights tab backed by a fragment, agreement links, an optional
 * HTML hint and two optional ad banners. initView binds the views and calls initData, which builds
 * the adapters, fills the header from local login data and asks MemberOpenPagePresenter for page
 * data. The presenter answers through the IMemberOpenView callbacks; refreshPageData then requests
 * both ads and, for Huawei accounts, extra user info. Tapping a package's open button stores it in
 * mCurrentvipPackageBean and runs a login, binding and purchase-eligibility check before payment
 * starts in checkCardBuyResult. Event-bus subscriptions, registered in initView and removed in
 * onDestroy, reload the page, offer retention after a cancelled payment and close the page after a
 * successful purchase.
 */
package com.ks.kaishustory.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkun.xtablayout.XTabLayout;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CheckCardBuyBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.MimeInfo;
import com.ks.kaishustory.bean.member.MemberBuyParamData;
import com.ks.kaishustory.bean.member.MemberOpenPageADBean;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.event.vip.MemberBuySuccessEvent;
import com.ks.kaishustory.event.vip.MemberInfoEvent;
import com.ks.kaishustory.event.vip.MemberPayCancelEvent;
import com.ks.kaishustory.kspayimpl.KsPayManager;
import com.ks.kaishustory.presenter.MemberOpenPagePresenter;
import com.ks.kaishustory.presenter.view.IMemberOpenView;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.ui.adapter.MemberOpenAgreementAdapter;
import com.ks.kaishustory.ui.adapter.MemberOpenMealAdapter;
import com.ks.kaishustory.ui.adapter.MemberOpenRightViewPageAdapter;
import com.ks.kaishustory.ui.fragment.MemberOpenRightFragment;
import com.ks.kaishustory.utils.BindStatusManager;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.ks.kaishustory.view.WrapContentLinearLayoutManagerNoScoller;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.ks.userinfocenter.event.LoginOrOutEvent;
import com.sobot.chat.utils.SobotChatManager;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

/**
 * 开通会员
 */
@Route(path = "/ks_member_center/open_member")
public class OpenMemberActivity extends KSAbstractActivity implements View.OnClickListener, IMemberOpenView {

    /**
     * Created in initData and used for every request on this page; its results come back through
     * the IMemberOpenView methods implemented below.
     */
    private MemberOpenPagePresenter mPagePresenter;
    private TextView mBarRight;//充值记录


    private SimpleDraweeView mUserHeader;
    private SimpleDraweeView mMemberSign;
    private ImageView mQuestion;

    private TextView mUserName;
    private TextView mTips;
    private TextView mTipsTitle;
    private LinearLayout mContact;
    private TextView mLogin;
    private RelativeLayout mHeader;

    private TextView mMemberDes;

    /**
     * Tab titles shared with the pager adapter; initData clears it and adds the single title
     * "会员权益", matching the single fragment.
     */
    private List<String> mTitleList = new ArrayList<>();

    private XTabLayout mTabLayout;
    private NoScrollViewPager mViewPager;

    private RecyclerView mMemberMealRecycleView;
    private RecyclerView mMemberAgreementRecycleView;
    private MemberOpenAgreementAdapter mAgreementAdapter;

    /**
     * Rights of card type 1, handed to the first fragment's arguments in initData; filterRightBean
     * clears and refills this list rather than replacing it, and refreshPageData then tells each
     * fragment to refresh its adapter.
     */
    private ArrayList<MemberOpenPageBean.VipRightsBean.CardRightsBean> mYearRightList = new ArrayList<>();
    /**
     * Rights of card type 2, filled by filterRightBean alongside the year list.
     */
    private ArrayList<MemberOpenPageBean.VipRightsBean.CardRightsBean> mMonthRightList = new ArrayList<>();

    private List<MemberOpenRightFragment> mFragments = new ArrayList<>();

    /**
     * Formats membership expiry timestamps in the header as year.month.day using the device
     * locale.
     */
    private SimpleDateFormat mSdf;

    private LinearLayout mADContainer;
    private SimpleDraweeView mAD;

    private LinearLayout mSecondADContainer;
    private SimpleDraweeView mAD2;

    private LinearLayout mContent;

    private MemberOpenMealAdapter mMealAdapter;

    /**
     * Starts empty and is handed to the meal adapter in initData; package data arrives later
     * through the adapter's setData in refreshPageData.
     */
    private List<MemberOpenPageBean.VipPackageBean> mMealData = new ArrayList<>();
    private MemberOpenRightViewPageAdapter mRightPagerAdapter;
    private RelativeLayout mRLGift;

    private PopupWindow popupWindow;
    private View.OnClickListener openListener;

    /**
     * Kept as fields rather than locals so the anonymous bind-status callback in loadHeaderData
     * can assign them; the header shows whatever they hold when setText runs at the end of
     * loadHeaderData.
     */
    private String title, des;
    /**
     * Card details text shown by the question-mark popup; loadHeaderData sets it only for
     * vipStatus 1, and showTipPopWindow shows an empty string while it is null.
     */
    private String mPopTips;

    /**
     * Read from the "source" extra in initView and passed to every analytics call and to both
     * adapters so their clicks are attributed to the same entry point.
     */
    private String mSourceCode;

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for non-Activity contexts such as an Application,
     * because Android requires it to start an activity from outside an activity task.
     */
    public static void startActivity(Context context, String sourceCode) {
        Intent intent = new Intent(context, OpenMemberActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("source", sourceCode);
        context.startActivity(intent);
    }

    /**
     * Set from the tag of the tapped open button in onClick and read later by checkCardBuyResult,
     * the auto-charge manage button and the payment-retention dialog; it stays null until the
     * first tap.
     */
    private MemberOpenPageBean.VipPackageBean mCurrentvipPackageBean;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_open_member;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered before any request starts so no member event is missed; onDestroy unregisters
        // it.
        BusProvider.getInstance().register(this);
        mSourceCode = getIntent().getStringExtra("source");
        // Records the page view with an empty string in place of a missing source extra.
        AnalysisBehaviorPointRecoder.open_member_page_show((getIntent() == null || getIntent().getStringExtra("source") == null) ? "" : getIntent().getStringExtra("source"));
        mBarRight = findViewById(R.id.view_chargelist);
        mBarRight.setOnClickListener(this);
        mUserName = findViewById(R.id.tv_username);
        mMemberDes = findViewById(R.id.tv_des);
        mLogin = findViewById(R.id.tv_login);
        mLogin.setOnClickListener(this);
        mTips = findViewById(R.id.tv_tips);
        mTipsTitle = findViewById(R.id.tv_tips_title);
        mContact = findViewById(R.id.ll_contact);
        mContact.setOnClickListener(this);
        mMemberSign =  findViewById(R.id.iv_vipicon);
        mUserHeader =  findViewById(R.id.iv_icon);
        mMemberMealRecycleView =  findViewById(R.id.rc_meal);
        mMemberMealRecycleView.setLayoutManager(new WrapContentLinearLayoutManagerNoScoller(getContext()));
        mMemberAgreementRecycleView =  findViewById(R.id.rc_agreement);
        mMemberAgreementRecycleView.setLayoutManager(new WrapContentLinearLayoutManagerNoScoller(getContext()));

        mTabLayout =  findViewById(R.id.tablayout);
        mViewPager =  findViewById(R.id.viewpager);
        // Swiping is turned off, so pages change only through setCurrentItem in the tab listener
        // below.
        mViewPager.setNoScroll(true);
        mAD =  findViewById(R.id.iv_ad);
        mAD2 =  findViewById(R.id.iv_ad2);
        mADContainer =  findViewById(R.id.ll_ad);
        mADContainer.setOnClickListener(this);
        mSecondADContainer = findViewById(R.id.ll_ad2);
        mSecondADContainer.setOnClickListener(this);
        mQuestion =  findViewById(R.id.iv_question);
        mQuestion.setOnClickListener(this);
        mHeader =  findViewById(R.id.rl_header);
        mSdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        mRLGift = findViewById(R.id.rl_gift);
        mRLGift.setOnClickListener(this);

        // Must run after every findViewById above, because initData uses the tab layout, pager and
        // both recycler views.
        initData();
    }

    private void initData() {
        // The dialog is closed by whichever callback arrives: refreshPageData, showErrorView,
        // showNoNetView or either ad refresh.
        showLoadingDialog();

        mPagePresenter = new MemberOpenPagePresenter(this, this);
        // refreshPageData uses mMealAdapter and mAgreementAdapter, which are only created further
        // down, so the page result must be delivered after initData returns.
        mPagePresenter.getPageData();

        //添加权益view
        //数据加载完成再填充

        mTitleList.clear();
        mTitleList.add("会员权益");


        mFragments.clear();
        // A single rights fragment is built, fed the year rights list through its arguments.
        MemberOpenRightFragment f1 = new MemberOpenRightFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("memberRight", mYearRightList);
        f1.setArguments(bundle);
        mFragments.add(f1);
        // The pager adapter is built only once and keeps references to mFragments and mTitleList,
        // which is why both lists are cleared and refilled rather than replaced.
        if (mRightPagerAdapter == null) {
            mRightPagerAdapter = new MemberOpenRightViewPageAdapter(getSupportFragmentManager(), mFragments, mTitleList);
        }
        mViewPager.setAdapter(mRightPagerAdapter);

        mTabLayout.setTabMode(1);
        mTabLayout.setupWithViewPager(mViewPager);
        // A transparent indicator hides the underline beneath the selected tab.
        mTabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
        mTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Position 0 is logged as year rights and position 1 as month rights.
                if (tab.getPosition() == 0) {
                    AnalysisBehaviorPointRecoder.open_member_page_button_click("year_rights",mSourceCode);
                } else if (tab.getPosition() == 1) {
                    AnalysisBehaviorPointRecoder.open_member_page_button_click("month_rights",mSourceCode);
                }
                mViewPager.setCurrentItem(tab.getPosition());
                MemberOpenRightFragment fragment = (MemberOpenRightFragment) mRightPagerAdapter.getItem(tab.getPosition());
                // The pager height is derived from the fragment's item count at four items per row
                // and 104dp per row; for example 9 items give 9 / 4 = 2 full rows plus a remainder
                // of 1, so 3 rows, or 3 × dp2px(104); 0 items give height 0.
                int height = 0;
                int count = fragment.getItemCount();
                if (count > 0) {
                    int line = count / 4;
                    if (line >= 0) {
                        int more = count % 4;
                        if (more > 0) {
                            line++;
                        }
                        height = line * DeviceUtils.dp2px(104);
                    } else {
                        height = DeviceUtils.dp2px(104);
                    }
                }

                // Heights are set explicitly here, and only when a tab is selected.
                ViewGroup.LayoutParams vpLp = mViewPager.getLayoutParams();
                vpLp.height = height;
                mViewPager.setLayoutParams(vpLp);

                ViewGroup.LayoutParams agreementLp = mMemberAgreementRecycleView.getLayoutParams();
                // Each agreement row is given 50dp, so 3 agreement entries make the list 3 ×
                // dp2px(50) tall.
                agreementLp.height = mAgreementAdapter.getItemCount() * DeviceUtils.dp2px(50);
                mMemberAgreementRecycleView.setLayoutParams(agreementLp);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        mViewPager.setCurrentItem(0);

        // onClick expects taps on R.id.tv_open to carry a VipPackageBean as the view tag, and this
        // activity is handed to the adapter.
        mMealAdapter = new MemberOpenMealAdapter(mMealData, this);
        mMealAdapter.setSourceCode(mSourceCode);
        mMemberMealRecycleView.setAdapter(mMealAdapter);

        mAgreementAdapter = new MemberOpenAgreementAdapter();
        mAgreementAdapter.setSourceCode(mSourceCode);
        mMemberAgreementRecycleView.setAdapter(mAgreementAdapter);

        // The header is filled from local login data straight away, without waiting for the page
        // request.
        loadHeaderData();
    }

    /**
     * 是否显示content部分
     */
    private void setContentVisible(int visible){
        // Hides or shows every content section at once; refreshPageData hides them when the result
        // is null, and showErrorView hides them when request 1 fails.
        findViewById(R.id.tv_member).setVisibility(visible);
        findViewById(R.id.v_member_divider).setVisibility(visible);
        findViewById(R.id.tv_tips_title).setVisibility(visible);
        mTabLayout.setVisibility(visible);
        mViewPager.setVisibility(visible);
        mMemberMealRecycleView.setVisibility(visible);
        mMemberAgreementRecycleView.setVisibility(visible);
    }

    @Override
    public void refreshPageData(MemberOpenPageBean item) {
        // A null result hides the content and leaves any network error page in place; only a
        // non-null result removes it.
        if (item != null) {
            setContentVisible(View.VISIBLE);
            mMealAdapter.setData(item.getVipPackage());
            mAgreementAdapter.setData(item.getTabs());

            // The hint is rendered as HTML; when it is empty or null, both the hint and its title
            // are hidden.
            if (!TextUtils.isEmpty(item.getWarmHint())) {
                mTipsTitle.setVisibility(View.VISIBLE);
                mTips.setVisibility(View.VISIBLE);
                Spanned sp = Html.fromHtml(item.getWarmHint());
                mTips.setText(sp);
            } else {
                mTipsTitle.setVisibility(View.GONE);
                mTips.setVisibility(View.GONE);
            }

            // When the rights list is null or empty, filterRightBean returns early, so the
            // previous rights stay on screen.
            filterRightBean(item.getVipRights());
            for (MemberOpenRightFragment fragment : mFragments) {
                fragment.notifyAdapter();
            }

            mRightPagerAdapter.notifyDataSetChanged();

            // Ads are requested only after page data has arrived, and each ad callback closes the
            // loading dialog again.
            mPagePresenter.getADData();
            mPagePresenter.getSecondADData();

            // Huawei accounts also fetch extra user info; its callback, refreshHeader4HuaWei,
            // rebuilds the header.
            if(LoginController.getMasterUser() != null && LoginController.getMasterUser().isHuaweiAccount()){
                mPagePresenter.getMimeIfo4HuaWei();
            }
            removeNetworkErrorPage();
        }else{
            setContentVisible(View.GONE);
        }
        // Runs on both branches so the dialog from initData or a reload always closes.
        dismissLoadingDialog();
    }

    @Override
    public void checkCardBuyResult(CheckCardBuyBean data) {
        // Closes the dialog that onCheckCardBuy opened before asking the presenter.
        dismissLoadingDialog();
        if (data != null) {
            // Payment starts only when the server allows the purchase; the package chosen in
            // onClick is stamped with the source code first so the payment flow carries it.
            if (data.isIsBuy()) {
                //开通会员
                mCurrentvipPackageBean.setSourceCode(mSourceCode);
                KsPayManager.getKsPayManager().payForMemberCardBuy(this, mCurrentvipPackageBean);
            } else {
                //弹窗
                View.OnClickListener ok = view -> {
                    AnalysisBehaviorPointRecoder.open_member_page_popup_auto_fee_popu_click("renew_auto_fee","i_known",mSourceCode);
                    MemberUtils.refreshMemberInfo(null);
                };

                View.OnClickListener cancel = view -> {
                    AnalysisBehaviorPointRecoder.open_member_page_popup_auto_fee_close(mSourceCode);
                };
                // TextUtils.isEmpty is true for null as well, so the dialog always receives a
                // non-null title and message.
                String dialogTitle;
                if (TextUtils.isEmpty(data.getTitle())){
                    dialogTitle = "";
                }else{
                    dialogTitle = data.getTitle();
                }
                String dialogMsg;
                if (TextUtils.isEmpty(data.getMessage())){
                    dialogMsg = "";
                }else{
                    dialogMsg = data.getMessage();
                }
                // The message type chooses the confirm label and action: types 1 and 2 also log a
                // dismissal through the cancel listener, types 3, 4, 5 and 7 pass no cancel
                // listener, and any other value shows no dialog.
                switch (data.getMsgType()) {
                    case 1:
                        //连续包月中
                        DialogFactory.showCommonDialogForOpenMember(dialogTitle, dialogMsg
                                , getString(R.string.member_open_page_open_fail_is_monthly_commit)
                                , this, ok, cancel);
                        break;
                    case 2:
                        //已开通过连续包月
                        AnalysisBehaviorPointRecoder.open_member_page_popup_auto_fee_show("renew_auto_fee",mSourceCode);
                        View.OnClickListener manage = view -> {
                            AnalysisBehaviorPointRecoder.open_member_page_popup_auto_fee_popu_click("renew_auto_fee","fee_manage",mSourceCode);
                            // Management opens with the card basic id and product id of the
                            // package the user tried to buy.
                            ManageAutoChargeActivity.startActivity(this, mCurrentvipPackageBean.getCardBasicId(), mCurrentvipPackageBean.getProductId());
                        };

                        DialogFactory.showCommonDialogForOpenMember(dialogTitle, dialogMsg,
                                getString(R.string.member_open_page_open_fail_is_manage_monthly_commit),
                                this, manage, cancel);
                        break;
                    case 3:
                        //套餐过期
                        DialogFactory.showCommonDialogForOpenMember(dialogTitle, dialogMsg
                                , getString(R.string.member_open_page_open_fail_is_time_out_commit)
                                , this, ok, null);
                        break;
                    case 4:
                        //冻结
                        DialogFactory.showCommonDialogForOpenMember(dialogTitle, dialogMsg
                                , getString(R.string.member_open_page_open_fail_is_account_frozen_monthly_commit)
                                , this, ok, null);
                        break;
                    case 5:
                        //账户已封禁
                        String text = String.format(getString(R.string.member_open_page_open_fail_is_account_sealed_content), data.getClientUserId());
                        DialogFactory.showCommonDialogForOpenMember(dialogTitle, dialogMsg,
                                getString(R.string.member_open_page_open_fail_is_account_sealed_commit),
                                this, ok, null);
                        break;
                    case 7:
                        //快数id被封
                        DialogFactory.showCommonDialogForOpenMember(dialogTitle, dialogMsg
                                , getString(R.string.member_open_page_open_fail_is_account_sealed_commit)
                                , this, ok, null);
                        break;
                    default:
                }
            }
        } else {
            ToastUtil.showMessage("数据错误");
        }
    }

    /**
     * 刷新AD
     */
    @Override
    public void refreshADView(MemberOpenPageADBean entity) {
        // The banner is shown only when the first entry exists and has an image URL; otherwise the
        // container's visibility is left as it is.
        if(entity != null && entity.getList() != null && entity.getList().size() > 0 && entity.getList().get(0)!= null && entity.getList().get(0).getImgurl() != null) {
            mADContainer.setVisibility(View.VISIBLE);
            // The whole entity is stored as the tag so onClick can read the first entry back when
            // the banner is tapped.
            mADContainer.setTag(entity);
            AbstractDraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                    .setUri(entity.getList().get(0).getImgurl())
                    .setAutoPlayAnimations(true)
                    .build();
            mAD.setController(mDraweeController);
        }
        dismissLoadingDialog();
    }

    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent event) {

    }

    @Subscribe
    public void onEventMemberInfo(MemberInfoEvent event) {
        // Member info has changed, so the header, page data and first ad are reloaded; the second
        // ad is requested again by refreshPageData once the page data arrives.
        showLoadingDialog();
        loadHeaderData();
        mPagePresenter.getPageData();
        mPagePresenter.getADData();
    }

    @Subscribe
    public void onEventMemberPayCancel(MemberPayCancelEvent event) {
        // The retention dialog is skipped when the activity is already finishing.
        if (!isFinishing()) {
            //只要会员支付失败都提示挽留
            DialogFactory.showPaymentDetainDialog(this.getContext(), mCurrentvipPackageBean, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到会员支付
                    if (mCurrentvipPackageBean != null) {
                        // The null check guards the retry in case no package has been chosen on
                        // this screen.
                        KsPayManager.getKsPayManager().payForMemberCardBuy(OpenMemberActivity.this.getContext(), mCurrentvipPackageBean);
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //去好友代付
                    mPagePresenter.getInviteFriendsPayOrderNo(mCurrentvipPackageBean);
                }
            });
        }
    }

    @Subscribe
    public void onPayOkEvent(MemberBuySuccessEvent event) {
        // A successful purchase closes the page.
        finish();
    }

    @Override
    public void showErrorView(int whichRequest) {
        dismissLoadingDialog();
        // Only a failure of request type 1 hides the content; other failed requests just close the
        // loading dialog.
        if(whichRequest == 1){
            setContentVisible(View.GONE);
        }
    }

    @Override
    public void showNoNetView(int whichRequest) {
        dismissLoadingDialog();
        if(whichRequest == 1){
            // The retry action shows the loading dialog and requests page data again; a non-null
            // result in refreshPageData removes this error page.
            showNetworkErrorPage(view -> {
                showLoadingDialog();
                mPagePresenter.getPageData();
            });
        }
    }

    @Override
    public void refreshHeader4HuaWei(MimeInfo mimeInfo) {
        // The fetched info itself is not used; the header is rebuilt from LoginController data.
        loadHeaderData();
    }

    @Override
    public void refreshSecondADView(MemberOpenPageADBean entity) {
        if(entity != null && entity.getList() != null && entity.getList().size() > 0 && entity.getList().get(0)!= null && entity.getList().get(0).getImgurl() != null) {
            mSecondADContainer.setVisibility(View.VISIBLE);
            mSecondADContainer.setTag(entity);
            AbstractDraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                    .setUri(entity.getList().get(0).getImgurl())
                    .setAutoPlayAnimations(true)
                    .build();
            mAD2.setController(mDraweeController);
        }

        dismissLoadingDialog();
    }

    @Override
    public void gotoWebViewActivity(MemberBuyParamData buyParamData, MemberOpenPageBean.VipPackageBean paramBean) {
        try{
            String kuaishuId = UserInfoCenterBridge.getMasterUserId();
            // The product name is URL-encoded as UTF-8. Any exception, for example from a missing
            // clientparam, is only printed, and no page opens.
            KsRouterHelper.commonWebView("",HttpRequestHelper.getInviteFriendsToPayUrl() + "?productName="+URLEncoder.encode(String.valueOf(buyParamData.clientparam.productName), "UTF-8") + "&productId="+paramBean.getProductId() +"&cardType="+paramBean.getCardType() +"&totalFee="+ buyParamData.clientparam.totalFee);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void loadHeaderData() {
        // The question icon is hidden first and shown again only for vipStatus 1 further down.
        mQuestion.setVisibility(View.GONE);
        // When logged out, only the login button is shown; the name, description and icons keep
        // their current contents.
        if (!LoginController.isLogined()) {
            mLogin.setVisibility(View.VISIBLE);

        }else{
            MasterUser masterUser = LoginController.getMasterUser();

            // Default texts, overwritten by the branches below where a more specific case applies.
            title = getString(R.string.member_open_header_title_not_login);
            des = getString(R.string.member_open_header_des_no_vip);

            // For Huawei accounts the avatar and tag are left alone; the asynchronous callback
            // changes the texts and the login button label only when its first flag is false.
            if(masterUser.isHuaweiAccount()){
                BindStatusManager.getInstance().queryBindStatus(new BindStatusManager.BindStatusListener() {
                    @Override
                    public void onBindStatus(boolean kuaishuId, boolean phone, boolean huawei) {
                        if(!kuaishuId){
                            title = getString(R.string.member_open_header_title_huawei_account);
                            des = getString(R.string.member_open_header_des_no_vip);
                            mLogin.setText(getString(R.string.member_open_header_login_btn_huawei_account));
                        }
                    }
                });
            }else{
                mLogin.setVisibility(View.GONE);
                mUserHeader.setImageURI(masterUser.getHeadimgurl());

                // Known status values pick the header text and tag: 3 uses the frozen text with a
                // grey tag, 2 and 4 the overdue text with the expiry date and a grey tag, and 1
                // the gold tag with a per-card-type text; any other status keeps the defaults.
                if(MemberUtils.isMemberBuyed()){
                    switch (masterUser.userVip.vipStatus){
                        case 3:
                            title = masterUser.getNickname();
                            des = getString(R.string.member_open_header_des_vip_frozen);
                            mMemberSign.setVisibility(View.VISIBLE);
                            mMemberSign.setImageResource(R.drawable.member_open_tag_vip_gray);
                            break;
                        case 2:
                        case 4:
                            title = masterUser.getNickname();
                            // expireTime is used as a millisecond timestamp for Date and then
                            // formatted by mSdf.
                            des = String.format(getString(R.string.member_open_header_des_vip_overdue), mSdf.format(new Date(masterUser.userVip.expireTime)));
                            mMemberSign.setVisibility(View.VISIBLE);
                            mMemberSign.setImageResource(R.drawable.member_open_tag_vip_gray);
                            break;
                        case 1:
                            mQuestion.setVisibility(View.VISIBLE);
                            mPopTips = masterUser.userVip.cardDetailsText;
                            title = masterUser.getNickname();
                            mMemberSign.setVisibility(View.VISIBLE);
                            mMemberSign.setImageResource(R.drawable.member_open_icon_tag_vip_gold);
                            // Card type 2 with isMonthly 0 gets the monthly-card text without a
                            // date; card type 2 with any other isMonthly, and types 1, 3 and 5,
                            // get the common text with the expiry date; any other type keeps the
                            // default description.
                            switch (masterUser.userVip.cardType){
                                case 2:
                                    if(masterUser.userVip.isMonthly == 0){
                                        des = getString(R.string.member_open_header_des_vip_monthly_card);
                                    }else {
                                        des = String.format(getString(R.string.member_open_header_des_vip_common), mSdf.format(new Date(masterUser.userVip.expireTime)));
                                    }
                                    break;
                                case 5:
                                case 1:
                                case 3:
                                    des = String.format(getString(R.string.member_open_header_des_vip_common), mSdf.format(new Date(masterUser.userVip.expireTime)));
                                    break;
                            }
                            break;
                    }
                }else{
                    title = masterUser.getNickname();
                    des = getString(R.string.member_open_header_des_no_vip);
                    mMemberSign.setVisibility(View.GONE);
                }
            }

            // Both Huawei and regular logged-in paths end here, applying whatever title and des
            // currently hold.
            mUserName.setText(title);
            mMemberDes.setText(des);
        }
    }

    private void filterRightBean(List<MemberOpenPageBean.VipRightsBean> rightData) {
        // Null or empty input returns before clearing, so earlier rights survive a response
        // without rights.
        if (rightData == null || rightData.size() == 0) {
            return;
        }
        mYearRightList.clear();
        mMonthRightList.clear();
        for (MemberOpenPageBean.VipRightsBean vipRightsBean : rightData) {
            // Beans of type 2 go to the month list and type 1 to the year list, appended in
            // response order so several beans of one type are concatenated; other types are
            // dropped.
            switch (vipRightsBean.getCardType()) {
                case 2:
                    mMonthRightList.addAll(vipRightsBean.getCardRights());
                    break;
                case 1:
                    mYearRightList.addAll(vipRightsBean.getCardRights());
                    break;
            }
        }
    }

    /**
     * Customer-service chat opens only for logged-in users; others are sent to phone login.
     */
    private void gotoKeFu() {
        if(LoginController.isLogined()){
            SobotChatManager.get().startSobotChat(this);
        } else {
            KsRouterHelper.loginByPhone(0);
        }
    }

    /**
     * The exchange page is used for the top-bar button; logged-out users are sent to phone login
     * instead.
     */
    private void gotoExchange() {
        if(LoginController.isLogined()){
            KsRouterHelper.exchange();
        } else {
            KsRouterHelper.loginByPhone(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Stays empty when the tag holds no package or the card type is not one of those handled
        // below, and is logged that way.
        String clickCode = "";
        int id = v.getId();
        if(id == R.id.ll_contact){
            AnalysisBehaviorPointRecoder.open_member_page_button_click("cus_service", mSourceCode);
            gotoKeFu();
        }else if (id == R.id.tv_open) {
            mCurrentvipPackageBean = (MemberOpenPageBean.VipPackageBean)(v.getTag());
            if (mCurrentvipPackageBean != null){
                switch (mCurrentvipPackageBean.getCardType()){
                    case 2:
                        // For card type 2, isMonthly 0 is logged as a continuous monthly plan and
                        // any other value as a single month, matching the header's use of the same
                        // flag.
                        clickCode = mCurrentvipPackageBean.getIsMonthly() == 0 ? "continuity_month" : "one_month";
                        break;
                    case 1:
                        clickCode = "year";
                        break;
                    case 3:
                        clickCode = "exp";
                        break;
                    case 5:
                        clickCode = "quarter_card";
                        break;
                    default:
                        break;
                }
                AnalysisBehaviorPointRecoder.open_member_page_card_open_click(clickCode, mSourceCode);
            }
            // The eligibility check runs even when the click code is empty; its result arrives in
            // checkCardBuyResult.
            onCheckCardBuy((MemberOpenPageBean.VipPackageBean)(v.getTag()));
        } else if (id == R.id.tv_login) {
            onLoginClick();
        } else if (id == R.id.view_chargelist) {
            AnalysisBehaviorPointRecoder.open_member_page_button_click("exchange", mSourceCode);
            gotoExchange();
        } else if (id == R.id.ll_ad){
            // Reads the entity that refreshADView stored as the tag and jumps to its first entry,
            // converted to a banner.
            KaishuJumpUtils.commonNormalSkip(this, ((MemberOpenPageADBean)(v.getTag())).getList().get(0).parse2AdBanner(),"");
        } else if (id == R.id.iv_question){
            showTipPopWindow(mQuestion);
        } else if (id == R.id.rl_gift) {
            AnalysisBehaviorPointRecoder.open_member_page_button_click("send_friend_year", mSourceCode);
            if(LoginController.isLogined()){
                MemberGiftCardBuyActivity.startMemberGiftCardActivity(this);
            } else {
                KsRouterHelper.loginByPhone(0);
            }
        } else if (id == R.id.ll_ad2){
            KaishuJumpUtils.commonNormalSkip(this, ((MemberOpenPageADBean)(v.getTag())).getList().get(0).parse2AdBanner(),"");
        }
        // Every click is also passed to the base class after the handling above.
        super.onClick(v);
    }

    private void onLoginClick() {
        // Logged-out users go to phone login, logged-in Huawei users go to account binding, and
        // other logged-in users get no action.
        if (!LoginController.isLogined()) {
            AnalysisBehaviorPointRecoder.open_member_page_button_click("login", mSourceCode);
            KsRouterHelper.loginByPhone(0);
        }else{
            if(LoginController.getMasterUser().isHuaweiAccount()){
                AnalysisBehaviorPointRecoder.open_member_page_button_click("binding", mSourceCode);
                KsRouterHelper.accountBind();
            }
        }
    }

    /**
     * 检查这个会员卡能不能购买
     */
    private void onCheckCardBuy(MemberOpenPageBean.VipPackageBean v) {
        // The loading dialog opened here is closed by checkCardBuyResult, or, for an unbound
        // Huawei account, in the bind-status callback before its dialog is shown.
        if (LoginController.isLogined()) {
            showLoadingDialog();
            if(LoginController.getMasterUser().isHuaweiAccount()){
                // Huawei accounts must first pass a bind-status query; only when its first flag is
                // true is the purchase check requested.
                BindStatusManager.getInstance().queryBindStatus((kuaishuId, phone, huawei) -> {
                    dismissLoadingDialog();
                    if(!kuaishuId){
                        View.OnClickListener ok = view -> {
                            AnalysisBehaviorPointRecoder.open_member_page_popup_auto_fee_popu_click("huawei_binding","binding",mSourceCode);
                            KsRouterHelper.accountBind();
                        };

                        View.OnClickListener cancel = view -> {
                            AnalysisBehaviorPointRecoder.open_member_page_popup_hua_wei_close(mSourceCode);
                        };
                        AnalysisBehaviorPointRecoder.open_member_page_popup_hua_wei_show(mSourceCode);
                        DialogFactory.showCommonDialogForOpenMember(getString(R.string.member_open_page_open_fail_is_huawei_account_title),
                                getString(R.string.member_open_page_open_fail_is_huawei_account_content),
                                getString(R.string.member_open_page_open_fail_is_huawei_account_commit),
                                this, ok, cancel);
                    } else {
                        mPagePresenter.getCheckCardBuy(v.getProductId());
                    }
                });
            } else {
                mPagePresenter.getCheckCardBuy(v.getProductId());
            }

        } else {
            KsRouterHelper.loginByPhone(0);
        }
    }

    private void showTipPopWindow(View v){
        // The arrow inside the popup is placed at the icon's horizontal screen position minus 30dp
        // so it points up at the icon.
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);

        View contentView = View.inflate(this, R.layout.popwindow_member_open_tip, null);
        View iv_arrow = contentView.findViewById(R.id.arrow);
        iv_arrow.setX(loc[0] - DeviceUtils.dp2px(30));
        // A new PopupWindow is built on each call and stored in popupWindow, spanning the full
        // width beneath the icon.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv_tips = contentView.findViewById(R.id.tv_tips);
        tv_tips.setText(mPopTips == null ? "" : mPopTips);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // A background drawable is set because on older Android versions a PopupWindow without one
        // does not close on outside touches.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(v);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The back event is logged on destroy, and the bus registration from initView is removed
        // so no events reach a destroyed activity.
        AnalysisBehaviorPointRecoder.open_member_page_back(mSourceCode);
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected String getUmPageName() {
        // Page name used by the base class; getCurBigDataPageCodeName supplies the separate code
        // "vip_open".
        return "凯叔会员";
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected String getTitleName() {
        return "凯叔会员";
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "vip_open";
    }
}
