/*
 * Renders the account page: profile header, per-category counts, binding state and a list of entry
 * rows that open other screens, sending the user to the login chooser first when nobody is logged
 * in. onRefresh is the hub and runs on resume while visible, when the page becomes visible, on
 * pull-to-refresh, after logout and after a server switch. It either clears every field or fills
 * the header from the application's master user and the local counts from the story database and
 * downloader, then starts two requests whose callbacks stop the spinner and fill the counts and
 * the message badge. A new avatar flows from the base class's crop result through an OSS upload to
 * a server update. The bus registration made in initView is undone in onDestroyView, and the
 * playing icon is repainted on playback events and app-bar changes, which share the bEXPANDED
 * flag.
 */
package com.ks.kaishustory.fragment.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jauker.widget.BadgeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.login.ui.activity.AccountBindActivity;
import com.ks.kaishustory.activity.impl.AliOssUploadHelper;
import com.ks.kaishustory.minepage.ui.activity.CurrentVersionActivity;
import com.ks.kaishustory.minepage.ui.activity.CustomerServiceActivity;
import com.ks.kaishustory.minepage.ui.activity.ExchangeActivity;
import com.ks.kaishustory.minepage.ui.activity.KBBalanceActivity;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.minepage.ui.activity.MyAblumListActivity;
import com.ks.kaishustory.minepage.ui.activity.MyBuyedActivity;
import com.ks.kaishustory.minepage.ui.activity.MyCollectionActivity;
import com.ks.kaishustory.minepage.ui.activity.MyCouponActivity;
import com.ks.kaishustory.minepage.ui.activity.MyDownloadActivity;
import com.ks.kaishustory.minepage.ui.activity.MyLiPinKaActivity;
import com.ks.kaishustory.activity.impl.MyListenHistoryActivity;
import com.ks.kaishustory.pages.mymessage.MyMessageActivity;
import com.ks.kaishustory.minepage.ui.activity.MyOrderActivity;
import com.ks.kaishustory.minepage.ui.activity.MyWorksActivity;
import com.ks.kaishustory.minepage.ui.activity.PromotionAmbassadorActivity;
import com.ks.kaishustory.pages.simple.StoryPlayingActivity;
import com.ks.kaishustory.pages.userinfo.UserInfoEditActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AESPublicBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.messagepage.data.protocol.MessageBean;
import com.ks.kaishustory.bean.MessageBeanData;
import com.ks.kaishustory.bean.MimeInfo;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SessionTokenDeviceIdBean;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.userinfocenter.event.LoginOrOutEvent;
import com.ks.kaishustory.base.fragment.impl.AbstractPhotoCaptureFragment;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.TokenUtil;
import com.ks.kaishustory.view.AppBarStateChangeListener;
import com.ks.kaishustory.view.MySimpleDraweeView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ks.kaishustory.ui.activity.YouzanActivity;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements two click interfaces: View.OnClickListener for the rows on the page, and DialogPlus's
 * OnClickListener for taps inside the server-selection dialog built by popDebugModeDialog.
 */
public class HomeMineFragment extends AbstractPhotoCaptureFragment implements View.OnClickListener, OnClickListener
 {

    private View view_edit;
    private ImageView iv_message;
    private TextView tv_favor_count, tv_ablum_count;
    private SimpleDraweeView myicon;
    private TextView view_gender, tv_name, tv_birthday, tv_downcount, tv_listnedcount;
    private SwipeRefreshLayout refreshLayout;
    private View bt_quit, view_buykb;
    private View tuiyouzanLayout, tuiyzorderLayout, tuiguangLayout, bangdingLayout;
    private View view_myorder, view_mybuyed, view_myablum, view_mylistened, view_myfavor, view_mydownloaded;
    private View view_kefu, viewPingjia;
    private TextView mBangdingPhoneIcon, mBangdingWeixinIcon;
    private View mRedYouHuiItemView;
    private AppBarLayout appBarLayout;
    private ImageView icon2;
    private TextView midTitleTv;
    /**
     * Created once in initView; the null check there lets a retained instance keep the same badge
     * when the view is rebuilt. Its count is reset by gotoMessage and raised by saveMessage.
     */
    private BadgeView messageBadge = null;
    /**
     * Written only by the app-bar listener, and read by freshPlayingIcon to choose the white
     * (expanded) or red (collapsed) icon. It starts true, so the white variants are used until a
     * collapse is reported.
     */
    private boolean bEXPANDED = true;
    /**
     * Assigned at the start of every onRefresh. saveMessage uses it from a callback of a request
     * that onRefresh starts after that assignment.
     */
    private KSStoryDatabaseHelper databaseHelper;
    private TextView tv_works;
    /**
     * Request code for the profile editor. onActivityResult matches it and repaints the header
     * through refreshLoginUI.
     */
    private static final int PERSONINFOACTIVITY_FOR_RESULT = 1101;
    private TextView tv_server_url;
    private TextView uidTv;
    private View icon_progress;
    private DialogPlus yindaoDialog;
    private SimpleDraweeView simple_yindao;
    private View item_currentv;
    private RelativeLayout item_select_server_url;
    /**
     * Mirrors the last visibility hint, so that onResume refreshes only the tab the user is
     * actually looking at and not a resumed but hidden page.
     */
    private boolean isFragmentVisableToUser = false;
    private DialogPlus debugModeDialog;
    private TextView mYouhuiCoutTv;
    private TextView mMyKBCountTv;
    private ImageView mPusherIv;
    private TextView mMyOrderCountTv;
    private TextView mMyBuyedCountTv;
    /**
     * Cached from the last successful count response, where 1 means bound, and handed to the
     * account-binding screen. It stays 0 until the first response arrives.
     */
    private int mWeixinBindState;
    /**
     * The mobile number from the last count response. It is null before any response and is passed
     * on as is to the binding screen.
     */
    private String mBindPhone;


    /**
     * When the finger lifts, snaps the app bar to whichever end is nearer. Example: a scroll range
     * of 300 with the bar at Y = -120 gives an offset of 120 and 0.4 ≤ 0.5, so it expands. At Y =
     * -200 the ratio is about 0.67, so it collapses. Other touch actions are ignored.
     */
    public void dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (appBarLayout != null) {
                float height = appBarLayout.getTotalScrollRange();
                float offset = Math.abs(appBarLayout.getY());
                float percent = offset / height;
                boolean isExpand = percent <= 0.5;
                appBarLayout.setExpanded(isExpand, true);
            }
        }
    }

    /**
     * Shows the purchased-items guide only the first time. The flag is written before the delayed
     * post, so the guide will not come back even if the dialog never actually appears, for example
     * when the context is gone by then.
     */
    private void firstYindaoDialog() {
//        首次弹出展示页面
        String keyStr = "minebuyed";
        boolean bYindaoed = (boolean) SPUtils.get(keyStr, false);
        if (!bYindaoed) {
            SPUtils.put(keyStr, true);
            // Posting on a view of the page runs the guide on the UI thread 800 ms later, after
            // the page has settled.
            view_mybuyed.postDelayed(new Runnable() {
                @Override
                public void run() {
//                    弹出
                    firstTipDailog();
                }
            }, 800);
        }
    }

    /**
     * Builds a full-screen, transparent, non-cancelable dialog, only when none is held yet.
     * Tapping the guide image is the only way out. That tap also nulls both fields, so the next
     * call builds a fresh dialog.
     */
    protected void firstTipDailog() {
        ViewHolder dealWithHolder = new ViewHolder(R.layout.dialog_record_yindao);
        if (null == getContext()) return;
        if (null == yindaoDialog) {
            yindaoDialog = DialogPlus.newDialog(getContext())
                    .setContentHolder(dealWithHolder)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setMargin(0, 0, 0, 0)
                    .setBackgroundColorResId(R.color.transparent)
                    .setGravity(Gravity.CENTER)
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                        }

                    })
                    .setOnCancelListener(null)
                    .setOnClickListener(null)
                    .setExpanded(false)
                    .setCancelable(false)
                    .create();
        }
        // The image view and its click listener are looked up and bound again on every call,
        // including when the dialog object is reused.
        simple_yindao = (SimpleDraweeView) yindaoDialog.findViewById(R.id.simple_yindao);
        simple_yindao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both references are cleared only when a showing dialog is dismissed, which keeps
                // firstTipDailog's null check in line with what is on screen.
                if (yindaoDialog != null && yindaoDialog.isShowing()) {
                    yindaoDialog.dismiss();
                    simple_yindao = null;
                    yindaoDialog = null;
                }
            }
        });
        FrescoUtils.bindFrescoFromResource(simple_yindao, R.drawable.buyed_tip);
        yindaoDialog.show();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_mine;
    }

    @Override
    protected String getTitleStr() {
        return "我的";
    }

    public HomeMineFragment() {
        // Required empty public constructor
    }


    /**
     * Fills counts from the user-index response. Does nothing when the response or its result is
     * null. Each count equal to "0" is shown blank, so "0" becomes "" and "7" becomes "7". The
     * K-coin balance is also blank for empty or "0.0"; otherwise it is formatted and given its
     * currency suffix.
     */
    private void updateCountInfo(MimeInfo info) {
        if (null != info && null != info.result) {
            String uid = info.result.uid;
            // An empty uid hides the label but keeps its space, using INVISIBLE rather than GONE.
            if (TextUtils.isEmpty(uid)) {
                uidTv.setVisibility(View.INVISIBLE);
            } else {
                uidTv.setVisibility(View.VISIBLE);
                uidTv.setText("用户ID：" + uid);
            }
            mMyOrderCountTv.setText("0".equals(info.result.order_count) ? "" : info.result.order_count);
            mMyBuyedCountTv.setText("0".equals(info.result.product_count) ? "" : info.result.product_count);
            tv_favor_count.setText("0".equals(info.result.favorite_count) ? "" : info.result.favorite_count);
            tv_ablum_count.setText("0".equals(info.result.ablum_count) ? "" : info.result.ablum_count);
            mYouhuiCoutTv.setText("0".equals(info.result.coupon_count) ? "" : info.result.coupon_count);
            tv_works.setText("0".equals(info.result.works_count) ? "" : info.result.works_count);
            String kbText = info.result.uniso_kb_count;
            if (TextUtils.isEmpty(kbText) || "0".equals(kbText) || "0.0".equals(kbText)) {
                mMyKBCountTv.setText("");
            } else {
                mMyKBCountTv.setText(CommonUtils.getDoubleStringDefault0(kbText) + "K币");
            }
            // Cached before coloring so that the binding row can pass the latest value to
            // AccountBindActivity.
            mBindPhone = info.result.mobile;
            // Grey marks an unbound phone and yellow a bound one. The WeChat icon below turns
            // green only when wechatbind equals exactly 1.
            if (TextUtils.isEmpty(info.result.mobile)) {
                mBangdingPhoneIcon.setTextColor(Color.parseColor("#cccccc"));
            } else {
                mBangdingPhoneIcon.setTextColor(Color.parseColor("#f4b908"));
            }
            mWeixinBindState = info.result.wechatbind;
            if (info.result.wechatbind == 1) {
                mBangdingWeixinIcon.setTextColor(Color.parseColor("#5ecb3e"));
            } else {
                mBangdingWeixinIcon.setTextColor(Color.parseColor("#cccccc"));
            }
            // Copies the balance into the shared master user, so other screens reading it see the
            // same value this page shows.
            MasterUser userData = KaishuApplication.getMasterUser();
            if (null != userData) {
                userData.setMykbcount(info.result.uniso_kb_count);
            }
        }
    }

    /**
     * Wires every view and listener. setRetainInstance(true) keeps this fragment object, and with
     * it the fields, across configuration changes. The bus registration here is paired with the
     * unregister in onDestroyView, because initView runs each time the view is created.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        setRetainInstance(true);
        BusProvider.getInstance().register(this);
        midTitleTv = view.findViewById(R.id.bar_title_mine);
        midTitleTv.setText("我的");
        icon2 = view.findViewById(R.id.icon_playing_mine);
        iv_message = view.findViewById(R.id.iv_message_mine);
        appBarLayout = view.findViewById(R.id.appbar);
        // Only the fully expanded and fully collapsed states act. Each one updates bEXPANDED
        // before freshPlayingIcon so that the icon color matches the new state. The title is
        // visible only while collapsed.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    bEXPANDED = true;
                    midTitleTv.setVisibility(View.INVISIBLE);
                    iv_message.setImageResource(R.drawable.mymessage_white);
                    freshPlayingIcon();
                } else if (state == State.COLLAPSED) {
                    bEXPANDED = false;
                    midTitleTv.setVisibility(View.VISIBLE);
                    iv_message.setImageResource(R.drawable.mymessage_green);
                    freshPlayingIcon();
                }
            }
        });
        // With nothing available to play, the host tab activity is asked to open its first album;
        // this works only when the host is a MainTabActivity. Otherwise the player screen opens.
        icon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisBehaviorPointRecoder.globalfret();
                if (!PlayingControlHelper.isAvailable()) {
                    if (HomeMineFragment.this.getActivity() instanceof MainTabActivity) {
                        MainTabActivity fActivity = (MainTabActivity) HomeMineFragment.this.getActivity();
                        if (null != fActivity) {
                            fActivity.gotoNumOneAblum();
                        }
                    }
                } else {
                    CommonUtils.startActivity(StoryPlayingActivity.class, getContext());
                }
            }
        });
        icon_progress = view.findViewById(R.id.icon_progress);
        icon_progress.setVisibility(View.GONE);
        TextView tv_version = view.findViewById(R.id.tv_version);
        tv_version.setText(DeviceUtils.getVersionNameWithV());
        refreshLayout = view.findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setColorSchemeResources(R.color.color1, R.color.color2,
                R.color.color3, R.color.color4);
        // onRefresh in this fragment doubles as the pull-to-refresh callback.
        refreshLayout.setOnRefreshListener(this);
        tv_favor_count = view.findViewById(R.id.tv_favor_count);
        tv_ablum_count = view.findViewById(R.id.tv_album_count);
        if (null != iv_message) {
            iv_message.setOnClickListener(this);
        }
        // The badge is built once with a 10 dp square size; the settings below are applied on
        // every view creation so that it attaches to the new message icon.
        if (null == messageBadge) {
            messageBadge = new BadgeView(getActivity());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(DeviceUtils.dp2px(10), DeviceUtils.dp2px(10));
            messageBadge.setLayoutParams(lp);
            messageBadge.setPadding(2, 0, 2, 0);
            messageBadge.setTextSize(7);
        }
        // The count starts at 0 with hide-on-null enabled, so the badge stays out of sight until
        // saveMessage reports messages.
        messageBadge.setHideOnNull(true);
        messageBadge.setTargetView(iv_message);
        messageBadge.setBadgeCount(0);
        messageBadge.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);

        view.findViewById(R.id.relativeLayout_nickname).setOnClickListener(this);
        view_gender = (TextView) view.findViewById(R.id.view_gender);
        view_edit = view.findViewById(R.id.view_edit);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setOnClickListener(this);
        tv_birthday = (TextView) view.findViewById(R.id.tv_birthday);
        mPusherIv = (ImageView) view.findViewById(R.id.home_mine_pusher_iv);
        mPusherIv.setOnClickListener(this);
        tv_downcount = (TextView) view.findViewById(R.id.tv_downcount);
        tv_listnedcount = (TextView) view.findViewById(R.id.tv_listnedcount);
        bt_quit = view.findViewById(R.id.bt_quit);
        uidTv = view.findViewById(R.id.home_uid_tv);
        mMyKBCountTv = (TextView) view.findViewById(R.id.tv_kbcount);
        mBangdingPhoneIcon = (TextView) view.findViewById(R.id.tv_bangding_phone_icon);
        mBangdingWeixinIcon = (TextView) view.findViewById(R.id.tv_bangding_weixin_icon);
        view_buykb = view.findViewById(R.id.view_buykb);
        View duihuanLayout = view.findViewById(R.id.mine_duihuan_layout);
        duihuanLayout.setOnClickListener(this);
        View lipinkaLayout = view.findViewById(R.id.mine_lipinka_layout);
        lipinkaLayout.setOnClickListener(this);
        View youhuiLayout = view.findViewById(R.id.mine_youhui_layout);
        youhuiLayout.setOnClickListener(this);
        mRedYouHuiItemView = view.findViewById(R.id.mine_my_youhui_red_tv);
        mYouhuiCoutTv = (TextView) view.findViewById(R.id.tv_youhuicount);

        tuiyouzanLayout = view.findViewById(R.id.view_youzan_layout);
        tuiyzorderLayout = view.findViewById(R.id.view_yzorder);
        tuiguangLayout = view.findViewById(R.id.view_tuiguang_layout);
        bangdingLayout = view.findViewById(R.id.view_bangding_layout);
        view_myorder = view.findViewById(R.id.view_myoders);
        mMyOrderCountTv = (TextView) view.findViewById(R.id.tv_order_count);
        view_mybuyed = view.findViewById(R.id.view_mybuyed);
        mMyBuyedCountTv = (TextView) view.findViewById(R.id.tv_buyedcount);
        view_myablum = view.findViewById(R.id.view_myalbum);
        view_mylistened = view.findViewById(R.id.view_mylistened);
        view_myfavor = view.findViewById(R.id.view_myfavor);
        view_mydownloaded = view.findViewById(R.id.view_mydownloaded);
        View view_myworks = view.findViewById(R.id.view_myworks);
        tv_works = view.findViewById(R.id.tv_workscount);
        view_kefu = view.findViewById(R.id.view_kefu);
        viewPingjia = view.findViewById(R.id.view_pingjia);
        item_currentv = view.findViewById(R.id.item_currentv);
        tuiyouzanLayout.setOnClickListener(this);
        tuiyzorderLayout.setOnClickListener(this);
        view_myorder.setOnClickListener(this);
        view_mybuyed.setOnClickListener(this);
        view_buykb.setOnClickListener(this);
        tuiguangLayout.setOnClickListener(this);
        bangdingLayout.setOnClickListener(this);
        view_myablum.setOnClickListener(this);
        view_mylistened.setOnClickListener(this);
        view_myfavor.setOnClickListener(this);
        view_mydownloaded.setOnClickListener(this);
        view_myworks.setOnClickListener(this);
        view_kefu.setOnClickListener(this);
        viewPingjia.setOnClickListener(this);
        item_currentv.setOnClickListener(this);

        bt_quit.setOnClickListener(this);
        // The avatar view is declared as a SimpleDraweeView but cast to the project's subclass.
        // handleCropResult and onRefresh set images on it by URI.
        myicon = (MySimpleDraweeView) view.findViewById(R.id.myicon);
        myicon.setOnClickListener(this);
    }

    /**
     * Refreshes only when the last visibility hint said visible. setUserVisibleHint already
     * refreshes when a tab is switched to, so this covers returning from another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isFragmentVisableToUser) {
            LogUtil.e("haha", "home mine onresume refresh");
            onRefresh();
        }
    }

    /**
     * isCreated() guards against hints that arrive before the views exist, when onRefresh would
     * find null fields. The order is icon, data, flag, then the one-time guide.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isCreated()) {
            LogUtil.e("haha", "home mine 展示在眼前了11");
            freshPlayingIcon();
            onRefresh();
            isFragmentVisableToUser = true;
            firstYindaoDialog();
        } else {
            LogUtil.e("haha", "home mine 展示在眼前了22");
            isFragmentVisableToUser = false;
        }
    }

    /**
     * Unregisters before the superclass tears the view down, so that bus events no longer reach
     * views being destroyed.
     */
    @Override
    public void onDestroyView() {
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
    }

    /**
     * Shows the coupon red dot according to the shared "is_have_red" flag, which is false when
     * absent. It does nothing before initView has found the view.
     */
    public void showOrHideCoponRed() {
        if (null != mRedYouHuiItemView) {
            boolean isHaveRed = (boolean) SPUtils.get("is_have_red", false);
            if (isHaveRed) {
                mRedYouHuiItemView.setVisibility(View.VISIBLE);
            } else {
                mRedYouHuiItemView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A static callback with empty bodies, needed only because deleteOauth takes a listener. Being
     * static, it holds no reference to any fragment instance.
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

    @Override
    protected String getUmengPageName() {
        return "我的";
    }

    /**
     * Most rows check the login first and open the login chooser instead of the target. The
     * message, album, listened, favorite, download, works and support rows do the same check
     * inside their goto helpers. Analytics events fire before the check on some rows and only
     * after a successful one on others.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_message_mine:
                AnalysisBehaviorPointRecoder.my_home_messagebox();
                gotoMessage();
                break;
            case R.id.tv_name:
            case R.id.relativeLayout_nickname:
                AnalysisBehaviorPointRecoder.my_home_update_datum();
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(getContext());
                } else {
                    Intent intent = new Intent(getContext(), UserInfoEditActivity.class);
                    // Launched through the host activity with PERSONINFOACTIVITY_FOR_RESULT, so
                    // the header can be repainted when the editor returns RESULT_OK.
                    getActivity().startActivityForResult(intent, PERSONINFOACTIVITY_FOR_RESULT);
                }
                break;
            case R.id.view_myoders:
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(getContext());
                } else {
                    AnalysisBehaviorPointRecoder.my_home_myorder();
                    CommonUtils.startActivity(MyOrderActivity.class, getContext());
                }
                break;
            case R.id.view_mybuyed:
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(getContext());
                } else {
                    AnalysisBehaviorPointRecoder.my_home_mybought();
                    CommonUtils.startActivity(MyBuyedActivity.class, getContext());
                }
                break;
            case R.id.view_buykb:
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(getContext());
                } else {
                    AnalysisBehaviorPointRecoder.my_home_rechargeKB();
                    CommonUtils.startActivity(KBBalanceActivity.class, getContext());
                }
                break;
            case R.id.mine_duihuan_layout:
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(getContext());
                } else {
                    AnalysisBehaviorPointRecoder.my_home_exchangecode();
                    CommonUtils.startActivity(ExchangeActivity.class, getContext());
                }
                break;
            case R.id.mine_lipinka_layout:
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(getContext());
                } else {
                    CommonUtils.startActivity(MyLiPinKaActivity.class, getContext());
                }
                break;
            case R.id.mine_youhui_layout:
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(getContext());
                } else {
                    // When the red-dot flag is set, asks the server to clear it. The coupon screen
                    // opens at once without waiting for that reply.
                    boolean isHaveRed = (boolean) SPUtils.get("is_have_red", false);
                    if (isHaveRed) {
                        canRedState();
                    }
                    AnalysisBehaviorPointRecoder.my_home_mycoupon();
                    MyCouponActivity.startActivity(getContext());

                }
                break;
            case R.id.view_myalbum:
                AnalysisBehaviorPointRecoder.my_home_myalbum();
                gotoMyAblum();
                break;
            case R.id.view_mylistened:
                AnalysisBehaviorPointRecoder.my_home_myheard();
                gotoMyListned();
                break;
            case R.id.view_myfavor:
                AnalysisBehaviorPointRecoder.my_home_mylike();
                gotoFavor();
                break;
            case R.id.view_mydownloaded:
                AnalysisBehaviorPointRecoder.my_home_mydownload();
                gotomydown();
                break;
            case R.id.view_myworks:
                gotomyworks();
                break;
            case R.id.view_youzan_layout:
                AnalysisBehaviorPointRecoder.my_home_yx_shop();
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(getContext());
                } else {
                    // Opens the shop web activity with null and an empty string; the next case
                    // passes a fixed order-record page instead.
                    YouzanActivity.startActivity(getContext(),null,"");
                }
                break;
            case R.id.view_yzorder:
                AnalysisBehaviorPointRecoder.my_home_yx_order();
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(getContext());
                } else {
                    YouzanActivity.startActivity(getContext(),null,"https://h5.youzan.com/v2/trade/record/index?kdt_id=331406");
                }
                break;
            case R.id.view_tuiguang_layout:
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(getContext());
                } else {
                    AnalysisBehaviorPointRecoder.my_home_generalizeAmb();
                    CommonUtils.startActivity(PromotionAmbassadorActivity.class, getContext());
                }
                break;
            case R.id.view_bangding_layout:
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(getContext());
                } else {
                    // Passes the values cached by updateCountInfo. Before the first count response
                    // these are null and 0.
                    AccountBindActivity.startActivity(getContext(), mBindPhone, mWeixinBindState);
                }
                break;
            case R.id.view_kefu:
                AnalysisBehaviorPointRecoder.my_home_onlineCS();
                gotoKeFu();
                break;
            case R.id.view_pingjia:
                AnalysisBehaviorPointRecoder.my_home_givePraise();
                try {
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getContext(), "找不到相关的应用市场", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.item_currentv:
                AnalysisBehaviorPointRecoder.my_home_currentversion();
                CommonUtils.startActivity(CurrentVersionActivity.class, getContext());
                break;
            // Opens the server-selection dialog; its row taps come back through
            // onClick(DialogPlus, View).
            case R.id.item_select_server_url:
                popDebugModeDialog();
                break;
            case R.id.bt_quit:
                AnalysisBehaviorPointRecoder.my_home_outlogin();
                showQuitDialog();
                break;
            case R.id.myicon:
                AnalysisBehaviorPointRecoder.my_home_headportrait();
                showIconDialog();
                break;
            // Same destination as the promotion row, with the same analytics event but without a
            // login check. The case then falls into the empty default.
            case R.id.home_mine_pusher_iv:
                AnalysisBehaviorPointRecoder.my_home_generalizeAmb();
                CommonUtils.startActivity(PromotionAmbassadorActivity.class, getContext());
            default:
                break;
        }
    }

    /**
     * Clears the coupon red dot on the server. Only an errcode of 0 resets the stored flag, hides
     * the dot and asks a MainTabActivity host to hide its tab badge. Any other reply leaves the
     * flag set, so the next coupon tap tries again.
     */
    private void canRedState() {
        HttpRequestHelper.cancelCouponState(new StringCallbackRequestCall() {
            public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
                PublicUseBean pubInfo = PublicUseBean.parse(response);
                if (null != pubInfo) {
                    if (pubInfo.errcode == 0) {
                        SPUtils.put("is_have_red", false);
                        mRedYouHuiItemView.setVisibility(View.GONE);
                        if (HomeMineFragment.this.getActivity() instanceof MainTabActivity) {
                            MainTabActivity fActivity = (MainTabActivity) HomeMineFragment.this.getActivity();
                            if (null != fActivity) {
                                fActivity.hideBadeItem();
                            }
                        }
                    }
                }
                return pubInfo;
            }
        });
    }

    /**
     * Opens the listening history when logged in, otherwise the login chooser. The helpers down to
     * gotoKeFu follow the same pattern.
     */
    private void gotoMyListned() {
        if (KaishuApplication.isLogined()) {
            CommonUtils.startActivity(MyListenHistoryActivity.class, getContext());
        } else {
            LoginChooseActivity.startActivity(getContext());
        }
    }

    /**
     * Logged-in users get the album list through that activity's own static starter, not
     * CommonUtils.
     */
    private void gotoMyAblum() {
        if (KaishuApplication.isLogined()) {
            MyAblumListActivity.startActivity(getContext());
        } else {
            LoginChooseActivity.startActivity(getContext());
        }
    }

    /**
     * Picking a new avatar needs a login. picSelectSheet comes from the photo-capture base class,
     * and its result returns through handleCropResult.
     */
    private void showIconDialog() {
        if (!KaishuApplication.isLogined()) {
            LoginChooseActivity.startActivity(getContext());
        } else {
            picSelectSheet();
        }
    }

    private void gotoFavor() {
        if (KaishuApplication.isLogined()) {
            CommonUtils.startActivity(MyCollectionActivity.class, getContext());
        } else {
            LoginChooseActivity.startActivity(getContext());
        }
    }

    private void gotomydown() {
        if (KaishuApplication.isLogined()) {
            CommonUtils.startActivity(MyDownloadActivity.class, getContext());
        } else {
            LoginChooseActivity.startActivity(getContext());
        }
    }

    private void gotomyworks() {
        if (KaishuApplication.isLogined()) {
            CommonUtils.startActivity(MyWorksActivity.class, getContext());
        } else {
            LoginChooseActivity.startActivity(getContext());
        }
    }

    /**
     * Opening the inbox counts as reading it: the stored count and the badge go to 0 first, and
     * saveMessage later adds new arrivals on top of that stored value.
     */
    private void gotoMessage() {
        if (KaishuApplication.isLogined()) {
            SPUtils.put("messagecount", 0);
            messageBadge.setBadgeCount(0);
            CommonUtils.startActivity(MyMessageActivity.class, getContext());
        } else {
            LoginChooseActivity.startActivity(getContext());
        }
    }

    private void gotoKeFu() {
        if (KaishuApplication.isLogined()) {
            CommonUtils.startActivity(CustomerServiceActivity.class, getContext());
        } else {
            LoginChooseActivity.startActivity(getContext());
        }
    }

    /**
     * On confirm the order is: dismiss, log off, then onRefresh, which now takes the logged-out
     * branch and clears the page. Then the coupon flag is reset, the SHARE_MEDIA.WEIXIN
     * authorization is removed, and LoginOrOutEvent is posted so other subscribers can react.
     */
    private void showQuitDialog() {
        final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
        mMaterialDialog.setTitle("确定吗");
        mMaterialDialog.setMessage("真的要退出登录吗?");
        mMaterialDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
                KaishuApplication.logoff();
                onRefresh();
                SPUtils.put("is_have_red", false);
                UMShareAPI.get(getContext()).deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN, authListener);
                BusProvider.getInstance().post(new LoginOrOutEvent());
            }
        });
        mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.show();
    }

    /**
     * Shows the cropped local image at once as a preview with the spinner visible, then uploads
     * it. The spinner is hidden by whichever upload or update callback ends the process.
     */
    @Override
    protected void handleCropResult(@NonNull Uri resultUri) {
        super.handleCropResult(resultUri);
        if (resultUri != null && null != myicon) {
            myicon.setImageURI(resultUri);
            icon_progress.setVisibility(View.VISIBLE);
            updatCustomIcon(resultUri);
        } else {
            ToastUtil.showMessage("头像裁剪失败");
        }
    }

    /**
     * The uploaded object key is the folder "kstory/headimgs/" plus the file name. The public URL
     * built on success reuses the same name, so the two prefixes have to stay in step. After a
     * successful upload the local file is deleted, and the server is told about the new URL.
     */
    private void updatCustomIcon(Uri resultUri) {
        final File iconFile = new File(resultUri.getPath());
        AliOssUploadHelper aliOssUpload = new AliOssUploadHelper(KaishuApplication.context);
        aliOssUpload.upload(iconFile.getPath(), "kstory/headimgs/" + iconFile.getName(), new OSSCompletedCallback() {
            @Override
            public void onSuccess(OSSRequest ossRequest, OSSResult ossResult) {
                // Built from the file name alone; the result from the upload is not read.
                final String newIconUrl = "http://cdn.audiostory.example/kstory/headimgs/" + iconFile.getName();
                if (iconFile != null && iconFile.exists()) {
                    iconFile.delete();
                }
                HttpRequestHelper.headimgUpdate(newIconUrl, new StringCallbackRequestCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Request callbacks post to handler so that view changes run on the thread
                        // the handler was created on.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                icon_progress.setVisibility(View.GONE);
                            }
                        });
                    }

                    public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
                        LogUtil.e(response);
                        final PublicUseBean commonUseBean = PublicUseBean.parse(response);
                        if (null != commonUseBean && commonUseBean.errcode == 0) {
                            // The master user gets the new URL before the UI post is queued, so
                            // code reading it in between already sees it.
                            KaishuApplication.getMasterUser().setHeadimgurl(newIconUrl);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    AnalysisBehaviorPointRecoder.my_home_update_headportrait();
                                    icon_progress.setVisibility(View.GONE);
                                    if (!TextUtils.isEmpty(newIconUrl)) {
                                        myicon.setImageURI(Uri.parse(newIconUrl));
                                    }
                                    KaishuApplication.getMasterUser().setHeadimgurl(newIconUrl);
                                    // Saves the updated master user locally so that the new avatar
                                    // URL survives a restart.
                                    KaishuApplication.syncLoginInfoToLocal();
                                    ToastUtil.showMessage("头像更新成功");
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // On a rejected update, reverts the preview to the stored
                                    // avatar, or to the bundled default image resource when none
                                    // is stored.
                                    String oldIconUrl = KaishuApplication.getMasterUser().getHeadimgurl();
                                    myicon.setImageURI(Uri.parse(TextUtils.isEmpty(oldIconUrl) ? "res://com.ks.kaishustory/" + R.drawable.login_default_header : oldIconUrl));
                                    icon_progress.setVisibility(View.GONE);
                                    ToastUtil.showMessage("头像更新失败");
                                }
                            });
                        }
                        return commonUseBean;
                    }
                });
            }

            @Override
            public void onFailure(OSSRequest ossRequest, ClientException e, ServiceException e1) {
                // Upload failure: the preview keeps the local crop; only the spinner and a message
                // change here.
                icon_progress.setVisibility(View.GONE);
                ToastUtil.showMessage("上传失败");
            }
        });
    }


    /**
     * Stops the pull-to-refresh spinner and any loading dialog. Both request callbacks call it on
     * success and on error, so whichever finishes first stops the spinner.
     */
    protected void endFreshingView() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        dismissLoadingDialog();
    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * fragment. The upload callbacks post to it.
     */
    private Handler handler = new Handler();

    /**
     * Either clears the page for a logged-out user or fills it for the current one. The logged-out
     * branch runs only once myicon exists, and the logged-in branch only once view_edit exists.
     * Before initView neither branch does anything, and the spinner is not touched.
     */
    @Override
    public void onRefresh() {

        databaseHelper = KSStoryDatabaseHelper.getInstance();

        if (!KaishuApplication.isLogined()) {
            if (null != myicon) {
                myicon.setImageURI(Uri.parse("res://com.ks.kaishustory/" + R.drawable.login_default_header));
                tv_name.setText("请登录");
                view_edit.setVisibility(View.GONE);
                view_gender.setVisibility(View.GONE);
                tv_birthday.setText("");
                tv_birthday.setVisibility(View.INVISIBLE);
                mPusherIv.setVisibility(View.INVISIBLE);
                mRedYouHuiItemView.setVisibility(View.GONE);
                tuiguangLayout.setVisibility(View.GONE);
                mBangdingPhoneIcon.setTextColor(Color.parseColor("#cccccc"));
                mBangdingWeixinIcon.setTextColor(Color.parseColor("#cccccc"));
                mMyOrderCountTv.setText("");
                mMyBuyedCountTv.setText("");
                tv_ablum_count.setText("");
                mYouhuiCoutTv.setText("");
                tv_listnedcount.setText("");
                tv_favor_count.setText("");
                tv_downcount.setText("");
                tv_works.setText("");
                mMyKBCountTv.setText("");
                // Only the badge display is reset; the stored "messagecount" keeps its value.
                messageBadge.setBadgeCount(0);
                uidTv.setVisibility(View.GONE);
                bt_quit.setVisibility(View.GONE);
                endFreshingView();
            }
        } else {
            if (view_edit != null) {
                view_edit.setVisibility(View.VISIBLE);
                view_gender.setVisibility(View.VISIBLE);
                tv_birthday.setVisibility(View.VISIBLE);
                mPusherIv.setVisibility(View.VISIBLE);
                tuiguangLayout.setVisibility(View.VISIBLE);
                MasterUser masterUser = KaishuApplication.getMasterUser();
                if (null != masterUser) {
                    if (!TextUtils.isEmpty(masterUser.getHeadimgurl())) {
                        myicon.setImageURI(Uri.parse(masterUser.getHeadimgurl()));
                    } else {
                        myicon.setImageURI(Uri.parse("res://com.ks.kaishustory/" + R.drawable.login_default_header));
                    }
                    if (!TextUtils.isEmpty(masterUser.getNickname())) {
                        tv_name.setText("" + masterUser.getNickname());
                    } else {
                        tv_name.setText("");
                    }
                    // Sex 1 shows the male glyph in blue and 0 the female glyph in pink. Any other
                    // value leaves the gender view as it was, although it was made visible above.
                    if (masterUser.getSex() == 1) {
                        view_gender.setVisibility(View.VISIBLE);
                        view_gender.setText(R.string.iconfont_gender_male);
                        view_gender.setTextColor(Color.parseColor("#65c0fd"));
                    } else if (masterUser.getSex() == 0) {
                        view_gender.setVisibility(View.VISIBLE);
                        view_gender.setText(R.string.iconfont_gender_female);
                        view_gender.setTextColor(Color.parseColor("#fe68ad"));
                    }
                    tv_birthday.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(masterUser.getBirthday())) {
                        tv_birthday.setText("宝宝生日: " + masterUser.getBirthday());
                    } else {
                        tv_birthday.setText("");
                    }
                }
                uidTv.setVisibility(View.VISIBLE);
                bt_quit.setVisibility(View.VISIBLE);

                // A listened count of 0 is shown blank, like the server counts.
                tv_listnedcount.setText(databaseHelper.getListnedStorysCount() == 0 ? "" : databaseHelper.getListnedStorysCount() + "");
                // Downloads shown = download tasks + downloaded albums. For example 3 tasks and 2
                // albums shows "5"; a total of 0 is shown blank.
                int downCount = DownloaderManager.getInstance().getTaskCounts() + DownloaderManager.getInstance().getAblumsCount();
                tv_downcount.setText(downCount == 0 ? "" : downCount + "");
                boolean requestState1 = requestMessageInfo();
                boolean requestState2 = requestCountInfo();
                // A false return is treated as a request that was not sent. In that case the
                // spinner is stopped here, since no callback would stop it.
                if (!requestState1 || !requestState2) endFreshingView();
                LogUtil.e("haha", "777777");
                // Refreshes the coupon state through the host tab activity, independently of the
                // two requests above.
                getCouponState();


            }
        }
    }

    /**
     * Does nothing unless hosted by MainTabActivity.
     */
    private void getCouponState() {
        if (getActivity() instanceof MainTabActivity) {
            MainTabActivity fActivity = (MainTabActivity) getActivity();
            if (null != fActivity) {
                fActivity.getCouponState(false);
            }
        }
    }

    /**
     * Sends the timestamp stored by the last saveMessage, or the current time in milliseconds when
     * none is stored yet. The returned boolean is whatever messageList reports.
     */
    private boolean requestMessageInfo() {
        Date date = new Date();
        final long startTime = date.getTime();
        String sysTime = String.valueOf(System.currentTimeMillis());
        return HttpRequestHelper.messageList((String) SPUtils.get("sptimestamp", sysTime), new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                endFreshingView();
            }

            public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {

                endFreshingView();
                MessageBeanData messageData = MessageBeanData.parse(response);
                if (null != messageData) {
                    if (messageData.errcode == 0) {
                        saveMessage(messageData);
                    }
                }
                return messageData;
            }
        });
    }

    /**
     * Stores the server's request timestamp for the next query, even when the list is empty. With
     * new messages the stored count and the badge both grow by the list size: 3 unread plus 2 new
     * gives 5. The messages are also saved to the database.
     */
    private void saveMessage(MessageBeanData messageData) {
        if (null != messageData && null != messageData.result && null != messageData.result.msginfo) {
            List<MessageBean> messages = messageData.result.msginfo.list;
            SPUtils.put("sptimestamp", messageData.result.req_timestamp);
            if (null != messages && messages.size() > 0) {
                int oldcount = (Integer) SPUtils.get("messagecount", 0);
                SPUtils.put("messagecount", oldcount + messages.size());
                databaseHelper.saveMessages(messages);
                messageBadge.setBadgeCount(oldcount + messages.size());
            }
        }
    }

    /**
     * Fetches the user index. Only a parsed reply with errcode 0 updates the counts, but every
     * reply stops the spinner.
     */
    private boolean requestCountInfo() {
        return HttpRequestHelper.userIndex(new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                endFreshingView();
            }

            public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {

                endFreshingView();
                MimeInfo info = MimeInfo.parse(response);
                if (null != info && info.errcode == 0) {
                    updateCountInfo(info);
                }
                return info;
            }
        });
    }

    /**
     * Repaints only the name, gender and birthday header from the master user after the profile
     * editor returns. Unlike onRefresh it sends no requests and leaves the avatar and counts
     * alone. Sex values other than 0 and 1 leave the gender glyph unchanged.
     */
    private void refreshLoginUI() {
        if (view_edit != null) {
            view_edit.setVisibility(View.VISIBLE);
            view_gender.setVisibility(View.VISIBLE);
            tv_birthday.setVisibility(View.VISIBLE);
            bt_quit.setVisibility(View.VISIBLE);
            MasterUser masterUser = KaishuApplication.getMasterUser();
            if (null != masterUser) {
                if (!TextUtils.isEmpty(masterUser.getNickname())) {
                    tv_name.setText("" + masterUser.getNickname());
                } else {
                    tv_name.setText("");
                }
                if (masterUser.getSex() == 1) {
                    view_gender.setVisibility(View.VISIBLE);
                    view_gender.setText(R.string.iconfont_gender_male);
                    view_gender.setTextColor(Color.parseColor("#65c0fd"));
                } else if (masterUser.getSex() == 0) {
                    view_gender.setVisibility(View.VISIBLE);
                    view_gender.setText(R.string.iconfont_gender_female);
                    view_gender.setTextColor(Color.parseColor("#fe68ad"));
                }
                tv_birthday.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(masterUser.getBirthday())) {
                    tv_birthday.setText("宝宝生日: " + masterUser.getBirthday());
                } else {
                    tv_birthday.setText("");
                }
            }
        }
    }

    /**
     * Acts only on RESULT_OK; a cancelled edit leaves the header as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PERSONINFOACTIVITY_FOR_RESULT:
                    refreshLoginUI();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Bus callback for playback state changes; it only repaints the playing icon.
     */
    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        freshPlayingIcon();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtil.e("onSaveInstanceState homemine");
        super.onSaveInstanceState(outState);
    }

    /**
     * Picks one of four icons. While playing, an animated equalizer is started (white when
     * expanded, red when collapsed). Otherwise a static frame is shown in the matching color. It
     * does nothing before initView has found the icon.
     */
    private void freshPlayingIcon() {
        if (null != icon2) {

            if (MusicServiceUtil.isPlaying()) {
                if (bEXPANDED) {
                    // ContextCompat.getDrawable returns the drawable for this resource; the cast
                    // assumes an animation-list, and start() begins its frames.
                    AnimationDrawable animation = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer_white);
                    icon2.setImageDrawable(animation);
                    animation.start();
                } else {
                    AnimationDrawable animation = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer_newyear_red_36dp);
                    icon2.setImageDrawable(animation);
                    animation.start();
                }
            } else {
                if (bEXPANDED) {
                    icon2.setImageResource(R.drawable.ic_equalizer1_white);
                } else {
                    icon2.setImageResource(R.drawable.ic_equalizer1_red_36dp);
                }
            }
        }
    }

    /**
     * Builds a new cancelable bottom dialog on every call and keeps it in debugModeDialog. The
     * fragment is its click listener, so row taps arrive at onClick(DialogPlus, View).
     */
    protected void popDebugModeDialog() {
        ViewHolder popSelectCloseTimeHolder = new ViewHolder(R.layout.debug_mode_dialog_select);
        debugModeDialog = DialogPlus.newDialog(getContext())
                .setContentHolder(popSelectCloseTimeHolder)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                    }

                })
                .setOnCancelListener(null)
                .setOnClickListener(this)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        TextView tvApi = (TextView) debugModeDialog.findViewById(R.id.tv_api);
        TextView tvGapi = (TextView) debugModeDialog.findViewById(R.id.tv_gapi);
        TextView tvTapi = (TextView) debugModeDialog.findViewById(R.id.tv_tapi);
        TextView tvDapi = (TextView) debugModeDialog.findViewById(R.id.tv_dapi);
        debugModeDialog.show();
    }

    /**
     * Each server row sets HttpRequestHelper.url_value (3, 2, 0 or 1), copies the row's text into
     * the server label, asks the new server for fresh tokens, dismisses the dialog, then logs out
     * and refreshes. tv_close only dismisses, and any other id is ignored.
     */
    @Override
    public void onClick(DialogPlus dialog, View view) {
        switch (view.getId()) {
            case R.id.tv_api:
                //api
                if (view instanceof TextView) {
                    HttpRequestHelper.url_value = 3;
                    tv_server_url.setText(((TextView) view).getText().toString());
                    getTokenAndOthersForTest();
                    if (debugModeDialog != null && debugModeDialog.isShowing()) {
                        debugModeDialog.dismiss();
                    }
                    changeApiClearUser();
                }
                break;
            case R.id.tv_gapi:
                //gapi
                if (view instanceof TextView) {
                    HttpRequestHelper.url_value = 2;
                    tv_server_url.setText(((TextView) view).getText().toString());
                    getTokenAndOthersForTest();
                    if (debugModeDialog != null && debugModeDialog.isShowing()) {
                        debugModeDialog.dismiss();
                    }
                    changeApiClearUser();
                }
                break;
            case R.id.tv_tapi:
                //tapi
                if (view instanceof TextView) {
                    HttpRequestHelper.url_value = 0;
                    tv_server_url.setText(((TextView) view).getText().toString());
                    getTokenAndOthersForTest();
                    if (debugModeDialog != null && debugModeDialog.isShowing()) {
                        debugModeDialog.dismiss();
                    }
                    changeApiClearUser();
                }
                break;
            case R.id.tv_dapi:
                //dapi
                if (view instanceof TextView) {
                    HttpRequestHelper.url_value = 1;
                    tv_server_url.setText(((TextView) view).getText().toString());
                    getTokenAndOthersForTest();
                    if (debugModeDialog != null && debugModeDialog.isShowing()) {
                        debugModeDialog.dismiss();
                    }
                    changeApiClearUser();
                }
                break;
            case R.id.tv_close:
                //取消
                if (debugModeDialog != null && debugModeDialog.isShowing()) {
                    debugModeDialog.dismiss();
                }
                break;
        }
    }

    /**
     * Same clean-up as confirming a logout, but without removing the third-party authorization or
     * posting LoginOrOutEvent. onRefresh then repaints the logged-out page.
     */
    private void changeApiClearUser() {
        KaishuApplication.logoff();
        onRefresh();
        SPUtils.put("is_have_red", false);
    }

    /**
     * The reply is parsed in two stages. The outer bean's data is AES-decoded by CommonNetRepUtil,
     * then parsed as a token bean. Token, device id and session code are stored only when both
     * errcodes are 0. Otherwise nothing is stored, and the method returns null or the failed bean.
     */
    private void getTokenAndOthersForTest() {
        HttpRequestHelper.requestInitialize(new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
                SessionTokenDeviceIdBean bean = null;
                AESPublicBean aesPublicBean = AESPublicBean.parse(response);
                if (aesPublicBean != null && aesPublicBean.result != null && aesPublicBean.errcode == 0) {
                    String aesDecoderText = CommonNetRepUtil.aesDecoderResponse(aesPublicBean.result.data);
                    bean = SessionTokenDeviceIdBean.parse(aesDecoderText);
                    if (bean != null && bean.result != null && bean.errcode == 0) {
                        TokenUtil.putToken(bean.result.getToken());
                        TokenUtil.putDeviceid(bean.result.getDeviceid());
                        TokenUtil.putSessioncode(bean.result.getSessioncode());
                    }
                }
                return bean;
            }
        });
    }
}
