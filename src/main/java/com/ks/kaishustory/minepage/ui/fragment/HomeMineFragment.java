/*
 * Drives the "mine" tab. It binds a profile header, a three-column grid of feature entries, a
 * member gift card, a baby-achievement strip and a growth-center card, and sends taps to screens,
 * web views or the phone login. HomeMinePresenter does the loading and calls back through the
 * HomeMineView methods here, each of which fills one part of the screen. onRefresh is the hub:
 * user visibility, pull-to-refresh, logout and a HomeMineRefreshEvent all run it, and it either
 * resets the screen for a logged-out user or reloads it for a logged-in one. Most taps check
 * LoginController first and send a logged-out user to phone login.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.base.fragment.impl.AbstractPhotoCaptureFragment;
import com.ks.kaishustory.bean.GiftInfo;
import com.ks.kaishustory.bean.GroupUpCenterData;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.MemberGiftInfo;
import com.ks.kaishustory.bean.MimeInfo;
import com.ks.kaishustory.event.HomeMineRefreshEvent;
import com.ks.kaishustory.event.MineBadeNumberItemEvent;
import com.ks.kaishustory.event.MineRedDotStateEvent;
import com.ks.kaishustory.event.ModifyIconAndName;
import com.ks.kaishustory.event.RefreshHomeRightsEvent;
import com.ks.kaishustory.event.vip.MemberInfoEvent;
import com.ks.kaishustory.minepage.data.protocol.HomeMineGridBean;
import com.ks.kaishustory.minepage.data.protocol.MineBabyAchiBean;
import com.ks.kaishustory.minepage.presenter.HomeMinePresenter;
import com.ks.kaishustory.minepage.presenter.view.HomeMineView;
import com.ks.kaishustory.minepage.ui.activity.BabyAchievementActivity;
import com.ks.kaishustory.minepage.ui.activity.ExchangeActivity;
import com.ks.kaishustory.minepage.ui.activity.HomeMineSettingActivity;
import com.ks.kaishustory.minepage.ui.activity.KBBalanceActivity;
import com.ks.kaishustory.minepage.ui.activity.MemberFriendCardActivity;
import com.ks.kaishustory.minepage.ui.activity.MyAblumListActivity;
import com.ks.kaishustory.minepage.ui.activity.MyBuyedActivity;
import com.ks.kaishustory.minepage.ui.activity.MyCardCouponActivity;
import com.ks.kaishustory.minepage.ui.activity.MyCollectionActivity;
import com.ks.kaishustory.minepage.ui.activity.MyDownloadActivity;
import com.ks.kaishustory.minepage.ui.activity.MyLatestPlayActivity;
import com.ks.kaishustory.minepage.ui.activity.MyLiPinKaActivity;
import com.ks.kaishustory.minepage.ui.activity.MyWorksActivity;
import com.ks.kaishustory.pages.userinfo.UserInfoEditActivity;
import com.ks.kaishustory.minepage.ui.adapter.HomeMineItemRvFirstAdapter;
import com.ks.kaishustory.minepage.utils.HomeMineItemListener;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.view.KsAvatarView;
import com.ks.kaishustory.view.ObservableScrollView;
import com.ks.kaishustory.view.RedDotTextView;
import com.ks.kaishustory.view.TwinkingFreshLayout;
import com.ks.kaishustory.view.WrapContentGridLayoutManagerNoScoller;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.userinfocenter.event.LoginOrOutEvent;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Extends the photo-capture base class, so the avatar dialog, crop and upload are inherited; this
 * class only reacts through handleCropResult, updataIconFail and updataIconSuccess. It is also its
 * own click listener for the header views and most list rows.
 */
public class HomeMineFragment extends AbstractPhotoCaptureFragment implements HomeMineView, View.OnClickListener {

    private TwinklingRefreshLayout refreshLayout;
    private KsAvatarView myicon;
    private View view_mybuyed, view_mylistened, view_myfavor;
    private View view_edit, vipGiftNotReceivedLayout;
    private View vipGiftReceivedLayout;

    private View view_mydownloaded;
    private ImageView view_gender;
    private View relativeLayout_nickname;
    /**
     * Last count info from the presenter. It is null until onUpdateCountInfo first runs, which is
     * why grid cases 7 and 18 check it before reading skipVo or pintuanUrl.
     */
    private MimeInfo mInfo;
    private TextView tv_name, tv_birthday;
    private TextView iv_tips;
    private RedDotTextView msgRedCount;
    private TextView uidTv;
    private TextView copyUidTv;
    private View uidLayout;
    private View icon_progress;
    private ImageView iv_message;
    private TextView midTitleTv;
    /**
     * Set by setUserVisibleHint. onResume refreshes only while this is true, so a fragment that
     * resumes in a hidden tab does not reload.
     */
    private boolean isFragmentVisableToUser = false;
    private HomeMinePresenter mHomeMinePresenter;
    /**
     * uid from the last count info, copied by the copy button. It is null before the first
     * onUpdateCountInfo.
     */
    private String mCopyUUID;
    private ObservableScrollView mScrollview;
    /**
     * True while the toolbar has its scrolled style, so crossing 240 downward restyles the bar
     * once rather than on every scroll event above that offset.
     */
    private boolean mHasChange;
    private TextView tvBabyLoginCount;
    private TextView tvBabyListenedDuration;
    private TextView tvBabyListenedCount;
    private RecyclerView mRvFirst;
    private View mVipLearnView;
    private TextView mTvVip;
    private View llBabyAchievement;
    private TextView tvBuyMemberTip;
    private View llBuyMemberTip;

    //圈子
    private View rlGroupupcenter, rlTopContainer;
    private SimpleDraweeView iconGroupUpCenter;
    private TextView tvGroupUpCenterTitle, tvGroupUpCenterContent, tvGroupUpCenterTest;
    /**
     * Grid adapter shared by initView, onRefresh, showOrHideCoponRed and onLoadFirstGridSuccess.
     */
    private HomeMineItemRvFirstAdapter mRvFirstAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_mine;
    }

    @Override
    public void onUpdateCountInfo(MimeInfo info) {
        // info is dereferenced at once, so callers must pass a non-null value.
        mInfo = info;
        mCopyUUID = mInfo.uid;

        // The uid is written under "encode_user_id" on every update, including when it is empty.
        SPUtils.put("encode_user_id", mCopyUUID);

        // The uid row, and with it the copy button, is shown only for a non-empty uid.
        if (TextUtils.isEmpty(mCopyUUID)) {
            uidLayout.setVisibility(View.GONE);
        } else {
            uidLayout.setVisibility(View.VISIBLE);
            uidTv.setText(String.format("用户ID %s", mCopyUUID));
        }

        // The K-coin count is pushed into the cached master user only when one exists; with no
        // user it is kept only in mInfo.
        MasterUser user = LoginController.getMasterUser();
        if (user != null) {
            user.setMykbcount(mInfo.uniso_kb_count);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Retaining the instance keeps fields such as mInfo, mCopyUUID and the presenter across
        // activity re-creation.
        setRetainInstance(true);

        mHomeMinePresenter = new HomeMinePresenter(this, this);

        // Registered here and unregistered in onDestroyView, so the @Subscribe handlers only run
        // while the view exists.
        BusProvider.getInstance().register(this);

        midTitleTv = (TextView) view.findViewById(R.id.bar_title_mine);
        midTitleTv.setText("我的");
        midTitleTv.setVisibility(View.GONE);
        iv_message = (ImageView) view.findViewById(R.id.iv_message_mine);
        msgRedCount = (RedDotTextView) view.findViewById(R.id.tv_message_count);
        icon_progress = view.findViewById(R.id.icon_progress);
        icon_progress.setVisibility(View.GONE);

        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        TwinkingFreshLayout headerView = new TwinkingFreshLayout(mContext);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The refresh runs 100 ms later on a Handler tied to the current looper. The pull
                // header stays shown until endFreshingView calls finishRefreshing.
                new Handler().postDelayed(() -> HomeMineFragment.this.onRefresh(), 100);
            }
        });
        iv_tips = (TextView) view.findViewById(R.id.iv_tips);
        relativeLayout_nickname = view.findViewById(R.id.relativeLayout_nickname);

        // The message icon is optional in the layout and is checked for null. The views bound
        // after it are used without such a check.
        if (iv_message != null) iv_message.setOnClickListener(this);
        iv_tips.setOnClickListener(this);
        relativeLayout_nickname.setOnClickListener(this);

        view_gender = (ImageView) view.findViewById(R.id.view_gender);
        view_edit = view.findViewById(R.id.view_edit);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setOnClickListener(this);
        tv_birthday = (TextView) view.findViewById(R.id.tv_birthday);
        mVipLearnView = view.findViewById(R.id.home_mine_vip_view);
        mVipLearnView.setOnClickListener(this);
        mTvVip = (TextView) view.findViewById(R.id.home_mine_vip_tv);
        uidLayout = view.findViewById(R.id.home_uid_layout);
        uidTv = (TextView) view.findViewById(R.id.home_uid_tv);
        copyUidTv = (TextView) view.findViewById(R.id.home_uid_copy_tv);
        // Copies whatever mCopyUUID holds at tap time through the text clipboard service, then
        // shows a toast.
        copyUidTv.setOnClickListener(v -> {
            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(mCopyUUID);
            ToastUtil.showMessage("复制成功");
        });
        view_mybuyed = view.findViewById(R.id.view_mybuyed);
        view_mylistened = view.findViewById(R.id.view_mylistened);
        view_myfavor = view.findViewById(R.id.view_myfavor);
        view_mydownloaded = view.findViewById(R.id.view_mydownloaded);
        llBabyAchievement = view.findViewById(R.id.ll_show_baby_achievement);
        tvBuyMemberTip = view.findViewById(R.id.tv_homemine_buy_member_tip);
        llBuyMemberTip = view.findViewById(R.id.ll_buy_member_tip);

        rlTopContainer = view.findViewById(R.id.rl_mine_top_container);

        // Only the visible state is set here; onRefresh later sets the row for both logged-in and
        // logged-out users.
        if (LoginController.isLogined()) {
            llBabyAchievement.setVisibility(View.VISIBLE);
        }


        llBabyAchievement.setOnClickListener(this);
        llBuyMemberTip.setOnClickListener(this);
        view_mybuyed.setOnClickListener(this);
        view_mylistened.setOnClickListener(this);
        view_myfavor.setOnClickListener(this);
        view_mydownloaded.setOnClickListener(this);


        view.findViewById(R.id.iv_setting_mine).setOnClickListener(this);
        //给点击头像添加操作
        myicon = (KsAvatarView) view.findViewById(R.id.ksavatar);
        // The avatar tap records an analytics point, then opens the inherited photo dialog whose
        // crop result comes back in handleCropResult.
        myicon.setOnKsAvatarClickLisenter(new KsAvatarView.KSAvatarClickLisenter() {
            @Override
            public void onAvatarClick() {
                AnalysisBehaviorPointRecoder.my_home_headportrait();
                showIconDialog();
            }
        });

        final View linearLayout = view.findViewById(R.id.mine_toolebar);
        final TextView textView = (TextView) view.findViewById(R.id.bar_title_mine);
        mScrollview = view.findViewById(R.id.mine_scrollview);
        // Styles the toolbar by vertical offset. Past 240 the bar gets an opaque #f9f9f9
        // background and shows the title; at 240 or less it turns transparent and hides the title.
        // The lower branch has no flag check and runs on every event at or under 240. Example:
        // scrolling from 0 to 300 restyles once at the first y above 240, and scrolling back to
        // 200 clears the style.
        mScrollview.setScrollViewListener((scrollView, x, y, oldx, oldy) -> {
            if (y > 240 && !mHasChange) {
                mHasChange = true;

                linearLayout.setBackgroundColor(Color.parseColor("#f9f9f9"));
                textView.setVisibility(View.VISIBLE);

            } else if (y <= 240) {
                mHasChange = false;
                linearLayout.setBackgroundColor(Color.TRANSPARENT);
                textView.setVisibility(View.GONE);
            }
        });

        tvBabyLoginCount = view.findViewById(R.id.tv_baby_achi_login_count);
        tvBabyListenedCount = view.findViewById(R.id.tv_baby_achi_listened_count);
        tvBabyListenedDuration = view.findViewById(R.id.tv_baby_achi_listened_duration);

        //一级功能
        mRvFirst = view.findViewById(R.id.rv_first);
        // With fixed size and nested scrolling off, the outer ObservableScrollView does all the
        // scrolling while the grid only lays out its items.
        mRvFirst.setHasFixedSize(true);

        mRvFirst.setNestedScrollingEnabled(false);

        // Three entries per row.
        WrapContentGridLayoutManagerNoScoller layoutManager = new WrapContentGridLayoutManagerNoScoller(getActivity(), 3);
        mRvFirst.setLayoutManager(layoutManager);
        mRvFirstAdapter = new HomeMineItemRvFirstAdapter();
        mRvFirst.setAdapter(mRvFirstAdapter);

        // The adapter reports an int click type instead of a view, and performClickByViewId maps
        // that type to a destination.
        mRvFirstAdapter.setHomeMineItemClickListener(new HomeMineItemListener() {
            @Override
            public void onHomeMineItemClick(int clickType) {
                performClickByViewId(clickType);
            }
        });
        // The presenter builds the grid entries and delivers them to onLoadFirstGridSuccess.
        mHomeMinePresenter.createFirstGridData();


        //vip礼物
        vipGiftNotReceivedLayout = view.findViewById(R.id.layout_home_mine_vip_gift_not_vip);
        vipGiftReceivedLayout = view.findViewById(R.id.layout_home_mine_vip_gift_is_vip);

        //圈子
        rlGroupupcenter = view.findViewById(R.id.rl_groupupcenter);
        iconGroupUpCenter = view.findViewById(R.id.icon_groupupcenter);
        tvGroupUpCenterTitle = view.findViewById(R.id.tv_title);
        tvGroupUpCenterContent = view.findViewById(R.id.tv_content);
        tvGroupUpCenterTest = view.findViewById(R.id.tv_test);
        tvGroupUpCenterTest.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on resume only if the last visibility hint made this tab visible.
        if (isFragmentVisableToUser) {
            onRefresh();
        }

        //如果用户已经登陆，那么也刷新下个人信息。
        if (LoginController.isLogined()) {
            // When the tab is visible and the user is logged in, onRefresh has already called
            // getUserInfo, so a second request is made in that case.
            if (mHomeMinePresenter != null) {
                mHomeMinePresenter.getUserInfo();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isCreated keeps onRefresh from running before the views exist. A visible hint that
        // arrives before creation leaves the flag false, so onResume will not refresh either until
        // the next visible hint.
        if (isVisibleToUser && this.isCreated()) {
            onRefresh();
            isFragmentVisableToUser = true;
        } else {
            isFragmentVisableToUser = false;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super, so no event handler runs while the view is torn down.
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
    }

    /**
     * Reads the coupon badge count cached under "is_coupon_red" (0 when absent) and passes it to
     * the grid adapter. onEventLoginOrOut resets that key to 0 on logout.
     */
    public void showOrHideCoponRed() {
        int needShowCount = (int) SPUtils.get("is_coupon_red", 0);
        if (mRvFirstAdapter != null) {
            mRvFirstAdapter.setCoponRedCount(needShowCount);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Three header views share the edit-profile action.
        if (id == R.id.tv_name || id == R.id.iv_tips ||
                id == R.id.relativeLayout_nickname) {
            AnalysisBehaviorPointRecoder.my_home_update_datum();

            //编辑资料
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(0);
            } else {
                // mContext is cast to Activity on the next line, so it must be one. The request
                // code 1101 is not checked in onActivityResult, which handles any RESULT_OK the
                // same way.
                Intent intent = new Intent(mContext, UserInfoEditActivity.class);
                ((Activity) mContext).startActivityForResult(intent, 1101);
            }

        } else if (id == R.id.view_mybuyed) {
            //已购课程
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(0);
            } else {
                AnalysisBehaviorPointRecoder.my_home_mybought();

                CommonUtils.startActivity(MyBuyedActivity.class, mContext);
            }

        } else if (id == R.id.view_mylistened) {
            //听过的故事
            AnalysisBehaviorPointRecoder.my_home_myheard();

            gotoMyListned();

        } else if (id == R.id.view_myfavor) {
            //喜欢的故事
            AnalysisBehaviorPointRecoder.my_home_mylike();

            gotoFavor();

        } else if (id == R.id.view_mydownloaded) {
            //我下载
            AnalysisBehaviorPointRecoder.my_home_mydownload();

            gotomydown();

        } else if (id == R.id.iv_message_mine) {
            //消息
            AnalysisBehaviorPointRecoder.my_home_messagebox();

            gotoMessage();

        } else if (id == R.id.ll_show_baby_achievement) { //宝贝成就 点击进入
            AnalysisBehaviorPointRecoder.my_home_button_click("achieve");
            // Opens without a login check. initView and onRefresh make this row visible only for a
            // logged-in user.
            BabyAchievementActivity.start(getActivity());
        } else if (id == R.id.home_mine_vip_view) {
            AnalysisBehaviorPointRecoder.my_home_button_click("vip_jump");
            // The VIP entry, the buy-member tip and settings also open without a login check.
            KsRouterHelper.openMember("my-home");

        } else if (id == R.id.ll_buy_member_tip) { //购买会员
            AnalysisBehaviorPointRecoder.my_home_vip_center();
            KsRouterHelper.memberCenter();

        } else if (id == R.id.iv_setting_mine) { //设置
            CommonUtils.startActivity(HomeMineSettingActivity.class, mContext);
        } else if (id == R.id.tv_test) {//圈子入口
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(0);
            } else {
                // The growth-center web page needs login. The analytics point is recorded only
                // after the page is opened.
                KsRouterHelper.commonWebView("成长中心", HttpRequestHelper.getGroupUpCenterUrl("mine"));
                AnalysisBehaviorPointRecoder.my_home_button_click("baby_plan");
            }
        }
    }


    /**
     * Maps adapter click types to destinations: 1 album, 2 works, 3 gift hat, 4 shop, 5 shop
     * orders, 6 K-coin balance, 7 experience page, 8 help center, 9 exchange code, 16 gift card,
     * 17 coupons, 18 group buying. Types 10 to 15 and any other value do nothing. Cases 1, 4, 5
     * and 8 record analytics before the login check, so the point is logged even when the user is
     * sent to login.
     */
    private void performClickByViewId(int clickType) {
        switch (clickType) {
            case 1:
                //我的专辑
                AnalysisBehaviorPointRecoder.my_home_myalbum();
                gotoMyAblum();
                break;

            case 2:
                //我的创作
                gotomyworks();
                break;

            case 3:
                //我的礼物
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                } else {
                    KsRouterHelper.giftHat();
                }
                break;

            case 4:
                //我的商城
                AnalysisBehaviorPointRecoder.my_home_yx_shop();

                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                } else {
                    KsRouterHelper.youzan("");
                }
                break;

            case 5:
                //商城订单
                AnalysisBehaviorPointRecoder.my_home_yx_order();

                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                } else {
                    KsRouterHelper.ShoppingMyOrderList();
                }
                break;

            case 6:
                //我的K币
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                } else {
                    AnalysisBehaviorPointRecoder.my_home_rechargeKB();
                    CommonUtils.startActivity(KBBalanceActivity.class, mContext);
                }
                break;

            case 7:
                //我的体验
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                } else if (mInfo != null && mInfo.skipVo != null) {
                    MimeInfo.SkipVo skipVo = mInfo.skipVo;
                    JSONObject j = new JSONObject();
                    try {
                        j.put("is_blak", skipVo.outFlag == 1 ? "Y" : "N");
                        AnalysisBehaviorPointRecoder.my_home_feel_region(j.toString());

                        KsRouterHelper.commonWebView("超级体验官", skipVo.linkUrl, skipVo.outFlag, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 8:
                //联系客服
                AnalysisBehaviorPointRecoder.my_home_onlineCS();
                gotoKeFu();
                break;

            case 9:
                //我的兑换码
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                } else {
                    AnalysisBehaviorPointRecoder.my_home_exchangecode();
                    CommonUtils.startActivity(ExchangeActivity.class, mContext);
                }

                break;

            case 16:
                //我的礼品卡
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                } else {
                    CommonUtils.startActivity(MyLiPinKaActivity.class, mContext);
                }
                break;

            case 17:
                //我的优惠券
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                    // Returns rather than breaks; the effect is the same because nothing follows
                    // the switch.
                    return;
                }
                // A positive cached count makes the presenter run canRedState before the coupon
                // list opens; a zero count skips that call.
                int coupon_red = (Integer) SPUtils.get("is_coupon_red", 0);
                if (coupon_red > 0) {
                    if (mHomeMinePresenter != null) {
                        mHomeMinePresenter.canRedState();
                    }
                }
                AnalysisBehaviorPointRecoder.my_home_mycoupon();
                MyCardCouponActivity.startActivity(mContext);
                break;

            case 18:
                //我的拼团
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                } else {
                    // A logged-in user with no count info loaded gets no response to the tap.
                    if (mInfo != null) {
                        KsRouterHelper.commonWebView("我的拼团", mInfo.pintuanUrl, true);
                    }
                }
                break;
        }
    }


    /**
     * Each goto helper below follows one pattern: open the target when logged in, otherwise start
     * phone login with argument 0.
     */
    private void gotoMyListned() {
        if (LoginController.isLogined()) {
            CommonUtils.startActivity(MyLatestPlayActivity.class, mContext);
        } else {
            KsRouterHelper.loginByPhone(0);
        }
    }

    private void gotoMyAblum() {
        if (LoginController.isLogined()) {
            MyAblumListActivity.startActivity(mContext);
        } else {
            KsRouterHelper.loginByPhone(0);
        }
    }

    private void gotoFavor() {
        if (LoginController.isLogined()) {
            CommonUtils.startActivity(MyCollectionActivity.class, mContext);
        } else {
            KsRouterHelper.loginByPhone(0);
        }
    }

    private void gotomydown() {
        if (LoginController.isLogined()) {
            CommonUtils.startActivity(MyDownloadActivity.class, mContext);
        } else {
            KsRouterHelper.loginByPhone(0);
        }
    }

    private void gotomyworks() {
        if (LoginController.isLogined()) {
            CommonUtils.startActivity(MyWorksActivity.class, mContext);
        } else {
            KsRouterHelper.loginByPhone(0);
        }
    }

    private void gotoMessage() {
        if (LoginController.isLogined()) {
            KsRouterHelper.operaActivityMessage();
        } else {
            KsRouterHelper.loginByPhone(0);
        }
    }

    private void gotoKeFu() {
        if (LoginController.isLogined()) {
            KsRouterHelper.commonWebViewWithMiniPlayerShowOrHide("帮助中心", HttpRequestHelper.getCustomerServiceUrl(), true);
        } else {
            KsRouterHelper.loginByPhone(0);
        }
    }


    /**
     * Fires on both login and logout but acts only when no user is logged in. It resets the screen
     * through onRefresh, clears the cached red-dot flags and revokes the WeChat authorization
     * through UMShareAPI. The mContext cast requires an Activity host.
     */
    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent event) {
        if (!LoginController.isLogined()) {
            //未登录回到初始状态
            onRefresh();
            SPUtils.put("is_have_red", false);
            SPUtils.put("is_coupon_red", 0);

            if (authListener != null) {
                UMShareAPI.get(mContext).deleteOauth((Activity) mContext, SHARE_MEDIA.WEIXIN, authListener);
            }
        }
    }

    /**
     * Static listener passed to deleteOauth. All four callbacks are empty, so the revoke's outcome
     * is not acted on. Being static, it keeps no reference to a fragment.
     */
    private static UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    /**
     * Shows the cropped image at once, then shows the progress view and passes it to the inherited
     * upload. The upload result comes back through updataIconFail or updataIconSuccess.
     */
    @Override
    protected void handleCropResult(@NonNull Uri resultUri) {
        super.handleCropResult(resultUri);
        if (resultUri != null && myicon != null) {
            myicon.setBigIcon(resultUri.toString());
            icon_progress.setVisibility(View.VISIBLE);
            updatCustomIcon(resultUri, icon_progress);
        } else {
            ToastUtil.showMessage("头像裁剪失败");
        }
    }

    /**
     * Falls back to the cached master user's avatar URL. getMasterUser is dereferenced, so this
     * expects a logged-in user.
     */
    @Override
    protected void updataIconFail() {
        //登录情况下，显示用户设置的头像或者默认头像
        myicon.setBigIcon(LoginController.getMasterUser().getHeadimgurl());
    }

    @Override
    protected void updataIconSuccess(Uri resultUri) {
        myicon.setBigIcon(resultUri.toString());
    }

    /**
     * Used by the logged-out reset and by onEndFreshingView. It stops the pull header if it is
     * bound and dismisses any loading dialog.
     */
    protected void endFreshingView() {
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
        dismissLoadingDialog();
    }


    /**
     * Logged out, the screen is blanked: the header text, uid row, message badge, achievements and
     * both gift layouts (through onGetMemberInfo(null)) are reset, and refreshing ends at once.
     * Logged in, the header is filled from the cached master user and the presenter is asked for
     * user info, counts, achievements and the member gift. That branch does not end refreshing
     * itself; onEndFreshingView does. Both branches then request VIP info, the growth-center card
     * and MemberUtils.refreshMemberInfo.
     */
    @Override
    public void onRefresh() {
        if (!LoginController.isLogined()) {
            // A null avatar means initView has not bound the views yet. This return also skips the
            // shared presenter calls at the end.
            if (myicon == null) {
                return;
            }
            mVipLearnView.setVisibility(View.GONE);
            myicon.setLogoutBigIconFromHomeMine();
            tv_name.setText("请登录");
            view_edit.setVisibility(View.GONE);
            view_gender.setVisibility(View.GONE);
            tv_birthday.setText("点击头像登录");
            msgRedCount.setVisibility(View.GONE);
            uidLayout.setVisibility(View.GONE);
            // Posts a badge event for other subscribers.
            BusProvider.getInstance().post(new MineBadeNumberItemEvent());
            iv_tips.setVisibility(View.GONE);

            //宝贝成就
            tvBabyLoginCount.setText("");
            tvBabyListenedCount.setText("");
            tvBabyListenedDuration.setText("");
            llBabyAchievement.setVisibility(View.GONE);

            endFreshingView();

            // Rebinds the existing grid items without new data.
            mRvFirstAdapter.notifyDataSetChanged();
            onGetMemberInfo(null);
        } else {
            // Same early return for unbound views as in the logged-out branch.
            if (view_edit == null) {
                return;
            }

            mVipLearnView.setVisibility(View.VISIBLE);
            view_edit.setVisibility(View.VISIBLE);
            view_gender.setVisibility(View.VISIBLE);
            llBabyAchievement.setVisibility(View.VISIBLE);
            MasterUser user = LoginController.getMasterUser();
            if (user != null) {
                // The avatar switches to its logged-in image only when a URL exists; otherwise it
                // keeps what it showed before.
                if (!TextUtils.isEmpty(user.getHeadimgurl())) {
                    myicon.setLoginBigIcon();
                }
                if (!TextUtils.isEmpty(user.getNickname())) {
                    tv_name.setText(String.format("%s", user.getNickname()));
                } else {
                    tv_name.setText("");
                }
                setGender(user.getSex());
                if (!TextUtils.isEmpty(user.getBirthday())) {
                    tv_birthday.setText(user.getBirthday());
                } else {
                    tv_birthday.setText("");
                }
            }
            iv_tips.setVisibility(View.GONE);
            uidLayout.setVisibility(View.VISIBLE);
            if (mHomeMinePresenter != null) {
                mHomeMinePresenter.getUserInfo();
                mHomeMinePresenter.requestCountInfo();
                mHomeMinePresenter.getBabyAchievement();
            }
            if (mHomeMinePresenter != null) {
                mHomeMinePresenter.getMemberGiftInfo();
            }

        }

        if (mHomeMinePresenter != null) {
            mHomeMinePresenter.setVipInfo();
        }

        if (mHomeMinePresenter != null) {
            mHomeMinePresenter.getGroupUpcenterInfo();
        }

        MemberUtils.refreshMemberInfo(null);
    }

    /**
     * 显示性别等信息
     *
     * @param gender 性别
     */
    private void setGender(int gender) {
        // Casts the host to KSAbstractActivity, so the host must be one. 0 shows icon_mine_famale,
        // 1 shows icon_mine_male, and any other value hides the icon. The drawable is set only
        // while an activity is attached, but the icon is made visible in either case.
        KSAbstractActivity activity = (KSAbstractActivity) getActivity();

        switch (gender) {
            case 0:
                view_gender.setVisibility(View.VISIBLE);
                if (activity != null) {
                    view_gender.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_mine_famale));
                }
                break;
            case 1:
                view_gender.setVisibility(View.VISIBLE);
                if (activity != null) {
                    view_gender.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_mine_male));
                }
                break;
            default:
                view_gender.setVisibility(View.GONE);
                break;
        }
    }

    //用户信息
    @Override
    public void onUpdateUserData(MasterUser masterUser) {
        // Empty fields leave the current header text as it is, while gender is always applied.
        // Only a non-empty nickname writes data back: the cached master user gets the nickname,
        // avatar URL, sex as a string and birthday, a ModifyIconAndName event is posted, and the
        // presenter saves the received user locally. The avatar URL and birthday are copied even
        // when they are empty.
        if (masterUser == null) {
            return;
        }

        String headimgurl = masterUser.getHeadimgurl();
        String nickname = masterUser.getNickname();
        String birthday = masterUser.getBirthday();
        int sex = masterUser.getSex();

        if (!TextUtils.isEmpty(headimgurl)) {
            myicon.setBigIcon(headimgurl);
        }
        if (!TextUtils.isEmpty(nickname)) {
            tv_name.setText(nickname);
        }
        setGender(sex);
        if (!TextUtils.isEmpty(birthday)) {
            tv_birthday.setText(birthday);
        }
        //判断nickname是否为空，如果为空，不去保存数据
        if (!TextUtils.isEmpty(nickname)) {
            MasterUser user1 = LoginController.getMasterUser();
            if (user1 != null) {
                user1.setNickname(nickname);
                user1.setHeadimgurl(headimgurl);
                BusProvider.getInstance().post(new ModifyIconAndName());

                //修改性别和生日
                user1.setSex(String.valueOf(sex));
                user1.setBirthday(birthday);
            }
            LoginController.setOnlyUserData(user1);
            if (mHomeMinePresenter != null) {
                mHomeMinePresenter.saveUserInLocal(masterUser);
            }
        }
    }

    /**
     * Rebuilds the header text from the cached master user without any request. Unlike onRefresh,
     * it also makes the birthday view visible and leaves the avatar untouched.
     */
    private void refreshLoginUI() {
        if (view_edit == null) {
            return;
        }
        view_edit.setVisibility(View.VISIBLE);
        view_gender.setVisibility(View.VISIBLE);
        tv_birthday.setVisibility(View.VISIBLE);
        MasterUser user = LoginController.getMasterUser();
        if (user != null) {
            if (!TextUtils.isEmpty(user.getNickname())) {
                tv_name.setText(String.format("%s", user.getNickname()));
            } else {
                tv_name.setText("");
            }
            setGender(user.getSex());
            if (!TextUtils.isEmpty(user.getBirthday())) {
                tv_birthday.setText(user.getBirthday());
            } else {
                tv_birthday.setText("");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code with RESULT_OK refreshes the header from the cache; other result
        // codes do nothing here.
        if (resultCode == Activity.RESULT_OK) {
            refreshLoginUI();
        }
    }

    //刷新权益弹层
    @Subscribe
    public void onEventRefreshRights(RefreshHomeRightsEvent event) {
        if (LoginController.getMasterUser() == null) {
        }
    }

    //刷新会员角标
    @Subscribe
    public void onMemberInfoEvent(MemberInfoEvent vipInfo) {
        // A member info change reruns setVipInfo only; the rest of the screen is untouched.
        if (mHomeMinePresenter != null) {
            mHomeMinePresenter.setVipInfo();
        }
    }

    @Subscribe
    public void onEventHomeMineInfoRefreshR(HomeMineRefreshEvent event) {
        onRefresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only logs before delegating; no fragment state is saved here.
        LogUtil.e("onSaveInstanceState homemine");
        super.onSaveInstanceState(outState);
    }

    /**
     * Does nothing until the badge view is bound.
     */
    public void showTopMessageCount(int c) {
        if (msgRedCount != null) {
            msgRedCount.setRedDotCount(c);
        }
    }

    @Override
    public void onLoadBabyAchivementFail() {
        tvBabyLoginCount.setText("0");
        tvBabyListenedDuration.setText("0");
        tvBabyListenedCount.setText("0");
    }

    @Override
    public void onLoadBabyAchivementSuccess(MineBabyAchiBean.AchieveMineBean dataBean) {
        // dataBean is dereferenced, so success callbacks must pass a non-null bean.
        String totalLoginDay = dataBean.getTotalLoginDay();
        String day30ListenMinutes = dataBean.getDay30ListenMinutes();
        String day30StoryCount = dataBean.getDay30StoryCount();
        // totalLoginDay and day30StoryCount count as 0 when null, empty or non-numeric. An empty
        // result from playcountExchange is shown as "0".
        String strTotalLoginDay = CommonUtils.playcountExchange(parseIntOrZero(totalLoginDay));
        //处理下结果
        strTotalLoginDay = TextUtils.isEmpty(strTotalLoginDay) ? "0" : strTotalLoginDay;
        tvBabyLoginCount.setText(strTotalLoginDay);

        String strDay30StoryCount = CommonUtils.playcountExchange(parseIntOrZero(day30StoryCount));
        strDay30StoryCount = TextUtils.isEmpty(strDay30StoryCount) ? "0" : strDay30StoryCount;
        tvBabyListenedCount.setText(strDay30StoryCount);

        // The minutes default to "0" and are truncated, not rounded. Example: ".5" has its dot at
        // index 0, so substring gives "" and parseIntOrZero turns it into 0.
        String totalMins = "0";

        if (!TextUtils.isEmpty(day30ListenMinutes)) {
            if (day30ListenMinutes.contains(".")) {
                // Only the whole-minute part is kept: "12.7" becomes "12" and "45" stays "45". A
                // part that is not an integer counts as 0 below.
                totalMins = day30ListenMinutes.substring(0, day30ListenMinutes.indexOf("."));
            } else {
                totalMins = day30ListenMinutes;
            }

            tvBabyListenedDuration.setText(CommonUtils.countFormatInEn(parseIntOrZero(totalMins)));
        } else {
            tvBabyListenedDuration.setText("0");
        }

    }

    /**
     * Catches only NumberFormatException, which Integer.parseInt throws for null as well as for
     * text. Out-of-range input such as "3000000000" also gives 0.
     */
    private static int parseIntOrZero(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void showMemberInfo(boolean isMember, String nickname, String content) {
        // The member name label shows only for members, while the buy-member tip text is set in
        // both cases.
        if (!isMember) {
            mTvVip.setVisibility(View.GONE);
        } else {
            mTvVip.setVisibility(View.VISIBLE);
            mTvVip.setText(nickname);
        }
        tvBuyMemberTip.setText(content);
    }

    @Override
    public void onLoadCouponState() {
        //优惠卷状态
        showOrHideCoponRed();
        getCouponState();
    }

    @Override
    public void onLoadFirstGridSuccess(List<HomeMineGridBean> data) {
        // Load-more is turned off on both sides of setNewData, so the fixed grid ends with it
        // disabled whatever setNewData does to that state.
        mRvFirstAdapter.setEnableLoadMore(false);
        mRvFirstAdapter.setNewData(data);
        mRvFirstAdapter.setEnableLoadMore(false);
    }

    @Override
    public void onGetMemberInfo(MemberGiftInfo data) {
        if (data == null) {
            vipGiftReceivedLayout.setVisibility(View.GONE);
            vipGiftNotReceivedLayout.setVisibility(View.GONE);
            return;
        }

        //1.判断是否隐藏会员礼物
        if (MemberUtils.isMemberGiftEntranceHide(data)) {
            vipGiftNotReceivedLayout.setVisibility(View.GONE);
            vipGiftReceivedLayout.setVisibility(View.GONE);
            return;
        }
        //2.是否领取了vip
        if (data.getDrawFlag() == 1) {//领取了vip
            int cardNum = data.getCardNum();
            if (cardNum == 0) {
                vipGiftNotReceivedLayout.setVisibility(View.GONE);
                vipGiftReceivedLayout.setVisibility(View.GONE);
            } else {
                AnalysisBehaviorPointRecoder.my_home_vip_gift_show("friend_vip");
                vipGiftReceivedLayout.setVisibility(View.VISIBLE);
                vipGiftNotReceivedLayout.setVisibility(View.GONE);
                TextView tv_member_card_num = vipGiftReceivedLayout.findViewById(R.id.tv_member_card_num);
                String content = "你有 %s 张会员卡可以送给好友";
                // Example: a cardNum of 3 gives "你有 3 张…". The prefix holds no digits, so indexOf
                // finds the 3 at index 3, and chars 3 to 4 get an 18 dp size.
                StringBuilder stringBuilder = new StringBuilder(String.format(content, cardNum));
                int start = stringBuilder.indexOf(String.valueOf(cardNum));
                int end = start + String.valueOf(cardNum).length();
                SpannableString spannableString = new SpannableString(stringBuilder);
                spannableString.setSpan(new AbsoluteSizeSpan(18, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_member_card_num.setText(spannableString);
                vipGiftReceivedLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnalysisBehaviorPointRecoder.my_home_button_click("friend_vip");
                        MemberFriendCardActivity.startActivity(getActivity());
                    }
                });
            }
        } else { //没有领取vip
            vipGiftReceivedLayout.setVisibility(View.GONE);
            vipGiftNotReceivedLayout.setVisibility(View.VISIBLE);
            AnalysisBehaviorPointRecoder.my_home_vip_gift_show("gift_vip");
            GiftInfo giftInfo = data.getGiftInfo();
            // Flags record which tag codes "1" to "4" appear (goodFriends, coupon, baoyou,
            // course). labelNum counts matching entries, so a repeated code counts again while its
            // flag stays 1, and unknown codes add nothing.
            int labelNum = 0;
            int goodFriends = 0;
            int baoyou = 0;
            int course = 0;
            int coupon = 0;
            if (giftInfo != null && giftInfo.getGiftProductType() != null) {
                List<String> tags = giftInfo.getGiftProductType();
                for (String tag : tags
                ) {
                    if ("1".equals(tag)) {
                        goodFriends = 1;
                        labelNum++;
                    }
                    if ("2".equals(tag)) {
                        coupon = 1;
                        labelNum++;
                    }
                    if ("3".equals(tag)) {
                        baoyou = 1;
                        labelNum++;
                    }
                    if ("4".equals(tag)) {
                        course = 1;
                        labelNum++;
                    }

                }
            }
            TextView gift_type_tv1 = vipGiftNotReceivedLayout.findViewById(R.id.tv_tag1);
            TextView gift_type_tv2 = vipGiftNotReceivedLayout.findViewById(R.id.tv_tag2);
            TextView gift_type_tv3 = vipGiftNotReceivedLayout.findViewById(R.id.tv_tag3);
            // With a labelNum of 0, none of the three tag views is changed here. With one label,
            // the first match wins in the order goodFriends, course, coupon; anything else, which
            // here means a lone baoyou, gets the shop-coupon text with icon_vip_coupon.
            if (labelNum == 1) {
                gift_type_tv1.setVisibility(View.VISIBLE);
                gift_type_tv2.setVisibility(View.GONE);
                gift_type_tv3.setVisibility(View.GONE);

                if (goodFriends != 0) {
                    String text = "会员好友卡";
                    setTextViewTagAndImg(gift_type_tv1, text, R.drawable.icon_vip_goodfriend);

                } else if (course != 0) {
                    String text = "训练营课程";
                    setTextViewTagAndImg(gift_type_tv1, text, R.drawable.icon_vip_camp);
                } else if (coupon != 0) {
                    String text = "训练营优惠券";
                    setTextViewTagAndImg(gift_type_tv1, text, R.drawable.icon_vip_camp);
                } else {
                    String text = "商城优惠券";
                    setTextViewTagAndImg(gift_type_tv1, text, R.drawable.icon_vip_coupon);
                }


            } else if (labelNum == 2) {
                gift_type_tv1.setVisibility(View.VISIBLE);
                gift_type_tv2.setVisibility(View.VISIBLE);
                gift_type_tv3.setVisibility(View.GONE);

                // With two labels, goodFriends fills tag one and the other flag fills tag two.
                // course together with coupon merge into one combined camp label on tag one and
                // hide tag two. A course or coupon on its own pairs with baoyou on tag two.
                if (goodFriends != 0) {
                    setTextViewTagAndImg(gift_type_tv1, "会员好友卡", R.drawable.icon_vip_goodfriend);
                    if (course != 0) {
                        setTextViewTagAndImg(gift_type_tv2, "训练营课程", R.drawable.icon_vip_camp);
                    } else if (baoyou != 0) {
                        setTextViewTagAndImg(gift_type_tv2, "商城优惠券", R.drawable.icon_vip_coupon);
                    } else if (coupon != 0) {
                        setTextViewTagAndImg(gift_type_tv2, "训练营优惠券", R.drawable.icon_vip_camp);
                    }

                } else if (course != 0 && coupon != 0) {
                    setTextViewTagAndImg(gift_type_tv1, "训练营礼包", R.drawable.icon_vip_camp);
                    gift_type_tv2.setVisibility(View.GONE);
                } else if (course != 0) {
                    setTextViewTagAndImg(gift_type_tv1, "训练营课程", R.drawable.icon_vip_camp);
                    if (baoyou != 0) {
                        setTextViewTagAndImg(gift_type_tv2, "商城优惠券", R.drawable.icon_vip_coupon);
                    }
                } else if (coupon != 0) {
                    setTextViewTagAndImg(gift_type_tv1, "训练营优惠券", R.drawable.icon_vip_camp);
                    if (baoyou != 0) {
                        setTextViewTagAndImg(gift_type_tv2, "商城优惠券", R.drawable.icon_vip_coupon);
                    }
                }
            } else if (labelNum > 2) {
                // With three or more labels, goodFriends takes tag one and course plus coupon
                // merge on tag two, leaving tag three for baoyou or hiding it. Without
                // goodFriends, tag three is hidden and the same merge happens one slot earlier.
                // Example: tags "2", "3", "4" put the combined camp label on tag one and the shop
                // coupon on tag two, with tag three hidden.
                gift_type_tv1.setVisibility(View.VISIBLE);
                gift_type_tv2.setVisibility(View.VISIBLE);
                gift_type_tv3.setVisibility(View.VISIBLE);

                if (goodFriends != 0) {
                    setTextViewTagAndImg(gift_type_tv1, "会员好友卡", R.drawable.icon_vip_goodfriend);
                    if (coupon != 0 && course != 0) {
                        setTextViewTagAndImg(gift_type_tv2, "训练营礼包", R.drawable.icon_vip_camp);
                        if (baoyou != 0) {
                            setTextViewTagAndImg(gift_type_tv3, "商城优惠券", R.drawable.icon_vip_coupon);
                        } else {
                            gift_type_tv3.setVisibility(View.GONE);
                        }
                    } else if (course != 0) {
                        setTextViewTagAndImg(gift_type_tv2, "训练营课程", R.drawable.icon_vip_camp);
                        if (baoyou != 0) {
                            setTextViewTagAndImg(gift_type_tv3, "商城优惠券", R.drawable.icon_vip_coupon);
                        } else {
                            gift_type_tv3.setVisibility(View.GONE);
                        }
                    } else if (coupon != 0) {
                        setTextViewTagAndImg(gift_type_tv2, "训练营优惠券", R.drawable.icon_vip_camp);
                        if (baoyou != 0) {
                            setTextViewTagAndImg(gift_type_tv3, "商城优惠券", R.drawable.icon_vip_coupon);
                        } else {
                            gift_type_tv3.setVisibility(View.GONE);
                        }
                    }

                } else {
                    gift_type_tv3.setVisibility(View.GONE);
                    if (coupon != 0 && course != 0) {
                        setTextViewTagAndImg(gift_type_tv1, "训练营礼包", R.drawable.icon_vip_camp);
                        if (baoyou != 0) {
                            setTextViewTagAndImg(gift_type_tv2, "商城优惠券", R.drawable.icon_vip_coupon);
                        }
                    } else if (course != 0) {
                        setTextViewTagAndImg(gift_type_tv1, "训练营课程", R.drawable.icon_vip_camp);
                        if (baoyou != 0) {
                            setTextViewTagAndImg(gift_type_tv2, "商城优惠券", R.drawable.icon_vip_coupon);
                        }
                    } else if (coupon != 0) {
                        setTextViewTagAndImg(gift_type_tv1, "训练营优惠券", R.drawable.icon_vip_camp);
                        if (baoyou != 0) {
                            setTextViewTagAndImg(gift_type_tv2, "商城优惠券", R.drawable.icon_vip_coupon);
                        }
                    }
                }
            }
            vipGiftNotReceivedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the gift info at tap time from the captured data; without gift info
                    // the id stays 0. The id is appended to the receive-gift URL as
                    // "?&giftId=<id>", so an id of 12 ends the URL in "?&giftId=12".
                    int giftId = 0;
                    if (data.getGiftInfo() != null) {
                        giftId = data.getGiftInfo().getGiftId();
                    }
                    AnalysisBehaviorPointRecoder.my_home_button_click("vip_gift");
                    KsRouterHelper.commonWebView("", HttpRequestHelper.getReceiveGiftUrl() + "?&giftId=" + giftId);
                }
            });
        }
    }

    /**
     * Sets the label and puts resId as the left compound drawable at its intrinsic size.
     */
    private void setTextViewTagAndImg(TextView textView, String text, int resId) {
        textView.setText(text);
        textView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }


    @Override
    public void onGetGroupUpCenterFail() {
        // A failed load hides the whole growth-center card.
        rlGroupupcenter.setVisibility(View.GONE);

    }

    @Override
    public void onGetGroupUpCenterSuccess(GroupUpCenterData data) {
        // Expects non-null data. The button's tap is handled in onClick under R.id.tv_test, which
        // needs login.
        rlGroupupcenter.setVisibility(View.VISIBLE);

        tvGroupUpCenterTitle.setText(data.title);
        tvGroupUpCenterContent.setText(data.subTitle);
        tvGroupUpCenterTest.setText(data.buttonWords);

        // Loads the icon from its URL string through Fresco.
        iconGroupUpCenter.setImageURI(data.iconUrl);
    }

    private void getCouponState() {
        // Posts MineRedDotStateEvent; this fragment only raises it, and its subscribers act on it.
        BusProvider.getInstance().post(new MineRedDotStateEvent());
    }

    @Override
    public void onEndFreshingView() {
        // The presenter's way to end refreshing, which the logged-in branch of onRefresh relies
        // on.
        endFreshingView();
    }

    @Override
    protected String getTitleStr() {
        // getUmengPageName returns the same text.
        return "我的";
    }

    @Override
    protected String getUmengPageName() {
        return "我的";
    }
}
