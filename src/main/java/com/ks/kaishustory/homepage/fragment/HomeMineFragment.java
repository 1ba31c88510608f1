/*
 * Drives the "我的" (mine) tab: the profile header, the per-user counters, the shortcut rows, avatar
 * upload and logout. Becoming visible, onResume while visible, pull-to-refresh and a logout event
 * all call onRefresh. When logged out, onRefresh blanks the page. When logged in, it fills the
 * page from the MasterUser, the local story database and the download manager, then calls
 * requestCountInfo, whose callback passes the server counters to updateCountInfo. Values cached by
 * updateCountInfo (uid, bound phone, WeChat bind state) are read later by the click handlers. The
 * tab badge is hidden only once both the message red dot and the "is_have_red" coupon preference
 * are cleared.
 */
package com.ks.kaishustory.homepage.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.impl.AbstractPhotoCaptureFragment;
import com.ks.kaishustory.bean.AESPublicBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.MimeInfo;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.ReddotStateInfo;
import com.ks.kaishustory.bean.SessionTokenDeviceIdBean;
import com.ks.kaishustory.bean.UserRightsData;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.event.DownloadAllOKStory;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.userinfocenter.event.LoginOrOutEvent;
import com.ks.kaishustory.event.RefreshHomeRightsEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.minepage.ui.activity.KBBalanceActivity;
import com.ks.kaishustory.minepage.ui.activity.ExchangeActivity;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.minepage.ui.activity.MyAblumListActivity;
import com.ks.kaishustory.minepage.ui.activity.MyBuyedActivity;
import com.ks.kaishustory.minepage.ui.activity.MyCollectionActivity;
import com.ks.kaishustory.minepage.ui.activity.MyCouponActivity;
import com.ks.kaishustory.minepage.ui.activity.MyDownloadActivity;
import com.ks.kaishustory.minepage.ui.activity.MyLiPinKaActivity;
import com.ks.kaishustory.pages.mylistened.MyListenHistoryActivityBak;
import com.ks.kaishustory.pages.mymessage.MyMessageActivity;
import com.ks.kaishustory.login.ui.activity.AccountBindActivity;
import com.ks.kaishustory.minepage.ui.activity.CurrentVersionActivity;
import com.ks.kaishustory.minepage.ui.activity.CustomerServiceActivity;
import com.ks.kaishustory.minepage.ui.activity.MyWorksActivity;
import com.ks.kaishustory.minepage.ui.activity.PromotionAmbassadorActivity;
import com.ks.kaishustory.pages.simple.StoryPlayingActivity;
import com.ks.kaishustory.pages.userinfo.UserInfoEditActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.AliOssUploadHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.TokenUtil;
import com.ks.kaishustory.view.MySimpleDraweeView;
import com.ks.kaishustory.view.TwinkingFreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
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
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements two click interfaces: View.OnClickListener routes taps on the page rows, and the
 * DialogPlus OnClickListener receives taps inside the debug server dialog. This gives two onClick
 * overloads that are told apart by their parameter lists.
 */
public class HomeMineFragment extends AbstractPhotoCaptureFragment implements View.OnClickListener, OnClickListener {
    private TextView midTitleTv;
    private View uidLayout;
    private TextView uidTv;
    private TextView copyUidTv;
    private ImageView icon2;
    private ImageView iv_message;
    /**
     * Progress overlay for the avatar. handleCropResult shows it, and each upload outcome (OSS
     * failure, request error, rejected update, success) hides it again.
     */
    private View icon_progress;
    /**
     * debug
     **/
    private RelativeLayout item_select_server_url;
    private TextView tv_server_url;
    /**
     * Kept as a field so onClick(DialogPlus, View) can dismiss the same dialog that
     * popDebugModeDialog created.
     */
    private DialogPlus debugModeDialog;
    /**
     * The uid from the last successful user-index response. The copy button puts this value on the
     * clipboard, so it is null until the first response arrives.
     */
    private String mCopyUUID;
    private TextView mYouhuiCoutTv;
    private View mRedYouHuiItemView;
    private View tuiyouzanLayout, tuiguangLayout, viewPingjia, tuiyzorderLayout;
    private TextView tv_ablum_count, tv_favor_count;
    private View bt_quit;
    private KSStoryDatabaseHelper databaseHelper;
    private boolean bEXPANDED = true;
    private boolean isFragmentVisableToUser = false;
    private SimpleDraweeView myicon;                    // 头像
    private TextView tv_name, tv_birthday, tv_works;    // 姓名;宝宝生日
    private View view_edit;                                // 编辑
    private TextView view_gender;                    // 性别
    private TextView mMyBuyedCountTv;                    //已购
    private View view_mybuyed, view_myablum, view_mylistened, view_myfavor, view_mydownloaded, view_buykb, bangdingLayout, view_kefu;
    private TextView tv_downcount;
    private SimpleDraweeView gif_image;
    private TextView tv_listnedcount;                    // 已听集数
    private TwinklingRefreshLayout refreshLayout;        //自定义下拉刷新
    private TextView mMyKBCountTv;
    private View item_currentv;
    private View mVipLearnView;
    private TextView mVipLearnTv;
    private ImageView mPusherIv;
    private TextView mBangdingPhoneIcon;
    private TextView mBangdingWeixinIcon;
    /**
     * WeChat bind flag taken from the server. Only the value 1 colours the icon as bound, and the
     * raw value is passed to AccountBindActivity.
     */
    private int mWeixinBindState;
    /**
     * Bound mobile number from the last response, possibly empty. It is handed to
     * AccountBindActivity when the bind row is tapped.
     */
    private String mBindPhone;
    private View msgRedView;
    /**
     * Mirrors whether the message red dot is showing. canRedState reads it so the tab badge is not
     * hidden while a message dot is still pending.
     */
    private boolean isHavaMsgRed;
    /**
     * Latched unread flags. showOrHideMsgRed can only raise them to 1, and only gotoMessage resets
     * them to 0 after passing them to the message screen.
     */
    private int notifyUnread = 0, dynomicUnread = 0;
    /**
     * Created when the fragment is constructed. Network callbacks post their view updates through
     * it so those updates run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Request code for the profile-edit screen. onActivityResult matches it to run refreshLoginUI.
     */
    private static final int PERSONINFOACTIVITY_FOR_RESULT = 1101;

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_mine;
    }

    @Override
    protected String getTitleStr() {
        return "我的";
    }

    /**
     * Copies the server counters into the page. A count that is exactly the string "0" is shown as
     * blank, so product_count "0" displays nothing and "12" displays "12". A null response or a
     * null result leaves every view unchanged.
     */
    private void updateCountInfo(MimeInfo pubInfo) {
        //更新数量
        if (pubInfo == null || pubInfo.result == null)
            return;
        // The uid is cached before the visibility check, so the copy button and the uid label
        // always work from the same value.
        mCopyUUID = pubInfo.result.uid;
        if (TextUtils.isEmpty(mCopyUUID)) {
            uidLayout.setVisibility(View.GONE);
        } else {
            uidLayout.setVisibility(View.VISIBLE);
            uidTv.setText("用户ID：" + mCopyUUID);
        }

        // Only the exact text "0" is blanked. A value such as "00", or null, is passed to setText
        // as it is.
        mMyBuyedCountTv.setText("0".equals(pubInfo.result.product_count) ? "" : pubInfo.result.product_count);
        tv_favor_count.setText("0".equals(pubInfo.result.favorite_count) ? "" : pubInfo.result.favorite_count);
        tv_ablum_count.setText("0".equals(pubInfo.result.ablum_count) ? "" : pubInfo.result.ablum_count);
        mYouhuiCoutTv.setText("0".equals(pubInfo.result.coupon_count) ? "" : pubInfo.result.coupon_count);
        tv_works.setText("0".equals(pubInfo.result.works_count) ? "" : pubInfo.result.works_count);
        //K币
        String kbText = pubInfo.result.uniso_kb_count;
        // K-coin amounts may come back as empty, "0" or "0.0". All three render as blank. Any
        // other value is formatted by CommonUtils and suffixed with "K币".
        if (TextUtils.isEmpty(kbText) || "0".equals(kbText) || "0.0".equals(kbText)) {
            mMyKBCountTv.setText("");
        } else {
            mMyKBCountTv.setText(CommonUtils.getNewFormatDouble1204(kbText) + "K币");
        }

        mBindPhone = pubInfo.result.mobile;
        // The phone icon colour reflects binding: grey when no mobile number came back,
        // highlighted when one did.
        if (TextUtils.isEmpty(pubInfo.result.mobile)) {
            mBangdingPhoneIcon.setTextColor(Color.parseColor("#cccccc"));
        } else {
            mBangdingPhoneIcon.setTextColor(Color.parseColor("#f4b908"));
        }
        //微信绑定状态
        mWeixinBindState = pubInfo.result.wechatbind;
        // Any wechatbind value other than 1, including 0 or an unexpected code, draws the WeChat
        // icon grey as unbound.
        if (pubInfo.result.wechatbind == 1) {
            mBangdingWeixinIcon.setTextColor(Color.parseColor("#5ecb3e"));
        } else {
            mBangdingWeixinIcon.setTextColor(Color.parseColor("#cccccc"));
        }

        //更新k币
        MasterUser masterUser = KaishuApplication.getMasterUser();
        // Writes the K-coin count back to the shared MasterUser so other screens reading it see
        // the same balance as this page.
        if (masterUser != null)
            masterUser.setMykbcount(pubInfo.result.uniso_kb_count);
    }


    @Override
    protected void initView(View view) {
        super.initView(view);

        // Retaining the instance keeps this fragment object, along with its cached fields, across
        // host activity re-creation.
        setRetainInstance(true);
        // Registers for EventBus @Subscribe methods (login, play state, downloads, rights). This
        // is paired with the unregister in onDestroyView.
        BusProvider.getInstance().register(this);
        midTitleTv = (TextView) view.findViewById(R.id.bar_title_mine);
        midTitleTv.setText("我的");
        midTitleTv.setVisibility(View.GONE);
        icon2 = (ImageView) view.findViewById(R.id.icon_playing_mine);
        iv_message = (ImageView) view.findViewById(R.id.iv_message_mine);
        msgRedView = view.findViewById(R.id.mine_my_msg_red_v);
        icon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接进入播放界面
                AnalysisBehaviorPointRecoder.globalfret();
                // When the player has nothing playable, the tap sends the user to the first album
                // through the host activity. That only happens when the host is MainTabActivity;
                // under any other host the tap does nothing.
                if (!PlayingControlHelper.isAvailable()) {  //缓存为空
                    if (getActivity() instanceof MainTabActivity) {
                        MainTabActivity fActivity = (MainTabActivity) getActivity();
                        if (fActivity != null) {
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

        TextView tv_version = (TextView) view.findViewById(R.id.tv_version);
        tv_version.setText(DeviceUtils.getVersionNameWithV());

        //下拉刷新
        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        // Replaces the refresh header with the app's own view. Overscroll and load-more are
        // disabled, so only a pull-down triggers onRefresh.
        TwinkingFreshLayout headerView = new TwinkingFreshLayout(getContext());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The refresh runs 100 ms after the pull begins, on a fresh Handler. The spinner
                // keeps turning until endFreshingView calls finishRefreshing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HomeMineFragment.this.onRefresh();
                    }
                }, 100);
            }
        });
        tv_favor_count = (TextView) view.findViewById(R.id.tv_favor_count);
        tv_ablum_count = (TextView) view.findViewById(R.id.tv_album_count);
        if (iv_message != null)
            iv_message.setOnClickListener(this);
        view.findViewById(R.id.relativeLayout_nickname).setOnClickListener(this);
        view_gender = (TextView) view.findViewById(R.id.view_gender);
        view_edit = view.findViewById(R.id.view_edit);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setOnClickListener(this);
        tv_birthday = (TextView) view.findViewById(R.id.tv_birthday);

        mVipLearnView = view.findViewById(R.id.home_mine_vip_v);
        mVipLearnTv = (TextView) view.findViewById(R.id.home_mine_vip_tv);
        mPusherIv = (ImageView) view.findViewById(R.id.home_mine_pusher_iv);

        tv_downcount = (TextView) view.findViewById(R.id.tv_downcount);
        gif_image = (SimpleDraweeView) view.findViewById(R.id.gif_image);
        // The downloading GIF is loaded once here. asyncDownloadingGif then swaps it with the
        // finished-download count depending on whether downloads are running.
        FrescoUtils.bindgifFromAsset(gif_image, "gif_downloading");
        tv_listnedcount = (TextView) view.findViewById(R.id.tv_listnedcount);
        bt_quit = view.findViewById(R.id.bt_quit);
        uidLayout = view.findViewById(R.id.home_uid_layout);
        uidTv = (TextView) view.findViewById(R.id.home_uid_tv);
        copyUidTv = (TextView) view.findViewById(R.id.home_uid_copy_tv);
        copyUidTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The system clipboard service is android.content.ClipboardManager, which extends
                // the android.text version used here, so the cast succeeds and setText copies the
                // uid.
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(mCopyUUID);
                ToastUtil.showMessage("复制成功");
            }
        });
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
        view_mybuyed = view.findViewById(R.id.view_mybuyed);
        mMyBuyedCountTv = (TextView) view.findViewById(R.id.tv_buyedcount);
        view_myablum = view.findViewById(R.id.view_myalbum);
        view_mylistened = view.findViewById(R.id.view_mylistened);
        view_myfavor = view.findViewById(R.id.view_myfavor);
        view_mydownloaded = view.findViewById(R.id.view_mydownloaded);
        View viewWorks = view.findViewById(R.id.view_myworks);//我的作品
        tv_works = (TextView) view.findViewById(R.id.tv_workscount);
        view_kefu = view.findViewById(R.id.view_kefu);
        viewPingjia = view.findViewById(R.id.view_pingjia);
        item_currentv = view.findViewById(R.id.item_currentv);

        tuiyouzanLayout.setOnClickListener(this);
        tuiyzorderLayout.setOnClickListener(this);
        view_mybuyed.setOnClickListener(this);
        view_buykb.setOnClickListener(this);
        tuiguangLayout.setOnClickListener(this);
        bangdingLayout.setOnClickListener(this);
        view_myablum.setOnClickListener(this);
        view_mylistened.setOnClickListener(this);
        view_myfavor.setOnClickListener(this);
        view_mydownloaded.setOnClickListener(this);
        viewWorks.setOnClickListener(this);
        view_kefu.setOnClickListener(this);
        viewPingjia.setOnClickListener(this);
        item_currentv.setOnClickListener(this);
        bt_quit.setOnClickListener(this);
        // Looked up as MySimpleDraweeView but stored as SimpleDraweeView. Only the Fresco
        // setImageURI API is used on it afterwards.
        myicon = (MySimpleDraweeView) view.findViewById(R.id.myicon);
        myicon.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is set only by setUserVisibleHint. Returning to the app therefore refreshes
        // this page only when it is the tab currently in view.
        if (isFragmentVisableToUser) {
            LogUtil.e("kaishu", "home mine onresume refresh");
            onRefresh();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visible hint that arrives before the views exist falls into the else branch and
        // records "not visible". In that case onResume will not refresh either, until a later
        // visible hint arrives.
        if (isVisibleToUser && isCreated()) {
            LogUtil.e("kaishu", "home mine 展示在眼前了");
            //刷新播放图标
            freshPlayingIcon();
            onRefresh();
            isFragmentVisableToUser = true;
        } else {
            LogUtil.e("kaishu", "home mine 消失了");
            isFragmentVisableToUser = false;
        }
    }


    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down, so no bus event reaches handlers that touch
        // views which are going away.
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
    }

    /**
     * Sets the coupon red dot from the "is_have_red" preference, which defaults to false. The null
     * check skips the update when initView has not yet run.
     */
    public void showOrHideCoponRed() {
        if (mRedYouHuiItemView != null) {
            boolean isHaveRed = (Boolean) SPUtils.get("is_have_red", false);
            if (isHaveRed) {
                mRedYouHuiItemView.setVisibility(View.VISIBLE);
            } else {
                mRedYouHuiItemView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies the server's message dot state. A showflag of 1 shows the dot and any other value
     * hides it. The unread flags are only ever set, never cleared here, and nothing changes while
     * msgRedView is still null.
     */
    public void showOrHideMsgRed(ReddotStateInfo.MsgReadState msgState) {
        if (msgState == null)
            return;
        if (msgRedView != null) {
            if (msgState.showflag == 1) {
                isHavaMsgRed = true;
                msgRedView.setVisibility(View.VISIBLE);
            } else {
                isHavaMsgRed = false;
                msgRedView.setVisibility(View.GONE);
            }
            if (msgState.dynamicmsg == 1) {
                dynomicUnread = 1;
            }
            if (msgState.noticemsg == 1) {
                notifyUnread = 1;
            }
        }
    }

    @Override
    protected String getUmengPageName() {
        return "我的";
    }

    /**
     * Routes row taps by view id. Most entries first check login and open LoginChooseActivity
     * instead. The analytics call sits before the check for some rows (for example
     * view_youzan_layout) and after it for others (for example view_mybuyed), so only the latter
     * count logged-in taps.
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
                    // Started on the host activity, so the result is delivered to that activity
                    // first. The RESULT_OK branch in this fragment's onActivityResult runs for
                    // this code when the result reaches it.
                    getActivity().startActivityForResult(intent, PERSONINFOACTIVITY_FOR_RESULT);
                }
                break;
            case R.id.myicon:
                AnalysisBehaviorPointRecoder.my_home_headportrait();
                showIconDialog();
                break;
            case R.id.view_mybuyed:
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(getContext());
                    break;
                }
                AnalysisBehaviorPointRecoder.my_home_mybought();
                CommonUtils.startActivity(MyBuyedActivity.class, getContext());
                break;
            case R.id.view_buykb:
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(getContext());
                    break;
                }
                AnalysisBehaviorPointRecoder.my_home_rechargeKB();
                CommonUtils.startActivity(KBBalanceActivity.class, getContext());
                break;

            case R.id.mine_duihuan_layout:
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(getContext());
                    break;
                }
                AnalysisBehaviorPointRecoder.my_home_exchangecode();
                CommonUtils.startActivity(ExchangeActivity.class, getContext());
                break;
            case R.id.mine_lipinka_layout:
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(getContext());
                    break;
                }
                CommonUtils.startActivity(MyLiPinKaActivity.class, getContext());
                break;
            case R.id.mine_youhui_layout:
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(getContext());
                    break;
                }
                // The server is asked to clear the coupon dot only when the preference says one is
                // showing, which avoids a request on every tap.
                boolean isHaveRed = (boolean) SPUtils.get("is_have_red", false);
                if (isHaveRed) {
                    canRedState();
                }
                AnalysisBehaviorPointRecoder.my_home_mycoupon();
                MyCouponActivity.startActivity(getContext());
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
                    break;
                }
                // Opens the shop screen with no extra data and an empty address.
                YouzanActivity.startActivity(getContext(), null, "");
                break;
            case R.id.view_yzorder:
                AnalysisBehaviorPointRecoder.my_home_yx_order();
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(getContext());
                    break;
                }
                // Same activity, but given a fixed order-list address so it opens on the orders
                // page.
                YouzanActivity.startActivity(getContext(), null, "https://h5.youzan.com/v2/orders/all?kdt_id=YOUR_KDT_ID");
                break;
            case R.id.view_tuiguang_layout:
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(getContext());
                    break;
                }
                AnalysisBehaviorPointRecoder.my_home_generalizeAmb();
                CommonUtils.startActivity(PromotionAmbassadorActivity.class, getContext());
                break;
            case R.id.view_bangding_layout:
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(getContext());
                    break;
                }
                // Passes the bind data cached by updateCountInfo. Before any user-index response
                // these are still null and 0.
                AccountBindActivity.startActivity(getContext(), mBindPhone, mWeixinBindState);
                break;
            case R.id.view_kefu:
                AnalysisBehaviorPointRecoder.my_home_onlineCS();
                gotoKeFu();
                break;
            case R.id.view_pingjia:
                //去好评
                AnalysisBehaviorPointRecoder.my_home_givePraise();
                try {
                    // Builds a market: URI for this app's package. If no installed app handles
                    // ACTION_VIEW for it, startActivity throws ActivityNotFoundException and a
                    // toast is shown instead.
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getContext(), "找不到相关的应用市场", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.item_currentv:
                //当前版本
                AnalysisBehaviorPointRecoder.my_home_currentversion();
                CommonUtils.startActivity(CurrentVersionActivity.class, getContext());
                break;
            case R.id.item_select_server_url:
                // Opens the server selection dialog, whose taps arrive at onClick(DialogPlus,
                // View) because this fragment is set as its listener.
                popDebugModeDialog();
                break;
            case R.id.bt_quit:
                //退出登录
                AnalysisBehaviorPointRecoder.my_home_outlogin();
                // Logout happens only from the dialog's positive button. Cancelling just closes
                // the dialog.
                showQuitDialog();
                break;
        }
    }

    /**
     * Clears the coupon dot on the server. On errcode 0 it also clears the preference and the
     * local dot. The tab badge is hidden only if no message dot is showing. For example, with
     * isHavaMsgRed true, the badge stays after the coupon dot is cleared.
     */
    private void canRedState() {
        HttpRequestHelper.cancelCouponState(new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                PublicUseBean pubInfo = PublicUseBean.parse(response);
                if (pubInfo != null && pubInfo.errcode == 0) {
                    SPUtils.put("is_have_red", false);
                    mRedYouHuiItemView.setVisibility(View.GONE);
                    //隐藏mainitab数字条
                    if (!isHavaMsgRed && getActivity() instanceof MainTabActivity) {
                        MainTabActivity fActivity = (MainTabActivity) getActivity();
                        if (fActivity != null) {
                            fActivity.hideMineBadeItem();
                        }
                    }
                }
                return pubInfo;
            }
        });
    }

    /**
     * Mirror of canRedState for messages. After a successful clear, the badge is hidden only if
     * the coupon preference is also false, so the badge disappears only once both dots are gone.
     */
    private void canMsgRedState() {
        HttpRequestHelper.cancelMsgRedState(new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                PublicUseBean pubInfo = PublicUseBean.parse(response);
                if (pubInfo != null && pubInfo.errcode == 0) {
                    isHavaMsgRed = false;
                    msgRedView.setVisibility(View.GONE);
                    boolean isHaveCouponMsg = (boolean) SPUtils.get("is_have_red", false);
                    if (!isHaveCouponMsg && getActivity() instanceof MainTabActivity) {
                        MainTabActivity fActivity = (MainTabActivity) getActivity();
                        if (fActivity != null) {
                            fActivity.hideMineBadeItem();
                        }
                    }
                }
                return pubInfo;
            }
        });
    }

    /**
     * Opens listening history when logged in, otherwise the login chooser. The same gate is
     * repeated in the other goto helpers below.
     */
    private void gotoMyListned() {
        if (KaishuApplication.isLogined()) {
            CommonUtils.startActivity(MyListenHistoryActivityBak.class, getContext());
        } else {
            LoginChooseActivity.startActivity(getContext());
        }
    }

    private void gotoMyAblum() {
        if (KaishuApplication.isLogined()) {
            MyAblumListActivity.startActivity(getContext());
        } else {
            LoginChooseActivity.startActivity(getContext());
        }
    }

    /**
     * The photo source sheet from picSelectSheet is offered only to logged-in users. Its crop
     * result comes back through handleCropResult.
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

    /**
     * 我的作品
     */
    private void gotomyworks() {
        if (KaishuApplication.isLogined()) {
            CommonUtils.startActivity(MyWorksActivity.class, getContext());
        } else {
            LoginChooseActivity.startActivity(getContext());
        }
    }

    /**
     * 消息列表
     */
    private void gotoMessage() {
        if (KaishuApplication.isLogined()) {
            // Hands the latched unread flags to the message screen, then zeroes them. A later open
            // passes 1 again only if showOrHideMsgRed sets a flag anew.
            MyMessageActivity.startMsgActivity(getContext(), dynomicUnread, notifyUnread);
            dynomicUnread = notifyUnread = 0;
            // The server-side dot is cleared only when one was showing, so opening messages with
            // no dot sends no request.
            if (isHavaMsgRed) {
                canMsgRedState();
            }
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

    private void showQuitDialog() {
        final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
        mMaterialDialog.setTitle("确定吗");
        mMaterialDialog.setMessage("真的要退出登录吗?");
        mMaterialDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMaterialDialog != null) {
                    mMaterialDialog.dismiss();
                }
                // Clears the session first and then posts LoginOrOutEvent. This fragment receives
                // that event itself in onEventLoginOrOut, which redraws the page as logged out.
                KaishuApplication.logoff();

                BusProvider.getInstance().post(new LoginOrOutEvent());
            }
        });
        mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMaterialDialog != null) {
                    mMaterialDialog.dismiss();
                }
            }
        });
        mMaterialDialog.show();
    }

    /**
     * Acts only when the event finds the user logged out. A login event changes nothing here, and
     * the page fills in on the next refresh instead.
     */
    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent event) {
        if (!KaishuApplication.isLogined()) {
            onRefresh();
            SPUtils.put("is_have_red", false);
            // Revokes the SHARE_MEDIA.WEIXIN authorization held by the share SDK, reporting to the
            // no-op listener below.
            UMShareAPI.get(getContext()).deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN, authListener);
        }
    }

    /**
     * A static, empty listener. Being static, it keeps no reference to a fragment instance, and
     * the revoke result is ignored.
     */
    private static UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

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
    protected void handleCropResult(@NonNull Uri resultUri) {
        super.handleCropResult(resultUri);

        // Also covers the view not having been created yet: with myicon null, the crop is reported
        // as failed and nothing is uploaded.
        if (resultUri == null || myicon == null) {
            ToastUtil.showMessage("头像裁剪失败");
            return;
        }
        // Shows the cropped local image immediately while the upload runs. If the server later
        // rejects the update, the avatar is reverted.
        myicon.setImageURI(resultUri);
        icon_progress.setVisibility(View.VISIBLE);

        updatCustomIcon(resultUri);
    }

    /**
     * Three steps run in order: upload the cropped file to OSS, then report the resulting public
     * address to the server through headimgUpdate, then update the view and the MasterUser. Each
     * step starts only when the previous one succeeds.
     */
    private void updatCustomIcon(Uri resultUri) {
        final File f = new File(resultUri.getPath());

        //文件上传到oss
        AliOssUploadHelper aliOssUpload = new AliOssUploadHelper(KaishuApplication.getContext());
        // The object key reuses the local file name. For example, a crop saved as "a1.jpg" is
        // stored under "kstory/headimgs/a1.jpg".
        aliOssUpload.upload(f.getPath(), "kstory/headimgs/" + f.getName(), new OSSCompletedCallback() {
            @Override
            public void onSuccess(OSSRequest ossRequest, OSSResult ossResult) {
                // The public address is derived from the same file name as the object key, so it
                // points to the object just uploaded.
                final String newIconUrl = "https://cdn.storybox.example/kstory/headimgs/" + f.getName();
                //删除本地
                if (f != null && f.exists()) {
                    // The local crop is deleted once OSS holds it, before the server update. A
                    // rejected update therefore cannot reuse the file and reverts to the stored
                    // address instead.
                    f.delete();
                }
                //更新头像地址
                HttpRequestHelper.headimgUpdate(newIconUrl, new StringCallbackRequestCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only hides the progress overlay. The locally cropped
                        // picture stays in myicon.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                icon_progress.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                        LogUtil.e(response);
                        final PublicUseBean commonUseBean = PublicUseBean.parse(response);
                        // An unparsable response and a non-zero errcode are treated alike as a
                        // rejected update.
                        if (commonUseBean == null || commonUseBean.errcode != 0) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // On a rejected update, the avatar reverts to the URL stored
                                    // on the master user, or to the default picture without one.
                                    String oldIconUrl = KaishuApplication.getMasterUser().getHeadimgurl();
                                    myicon.setImageURI(Uri.parse(TextUtils.isEmpty(oldIconUrl) ? "res://com.ks.kaishustory/2130837840" : oldIconUrl));
                                    icon_progress.setVisibility(View.GONE);
                                    ToastUtil.showMessage("头像更新失败");
                                }
                            });
                        } else {
                            //更新成功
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
                                    KaishuApplication.syncLoginInfoToLocal();
                                    ToastUtil.showMessage("头像更新成功");
                                }
                            });
                        }
                        return commonUseBean;
                    }

                });
            }

            @Override
            public void onFailure(OSSRequest ossRequest, ClientException e, ServiceException e1) {
                // An OSS failure ends the flow without contacting the server. The local file is
                // kept and the preview stays as cropped.
                icon_progress.setVisibility(View.GONE);
                ToastUtil.showMessage("上传失败");
            }
        });
    }


    /**
     * Common end for every refresh path: it stops the pull-to-refresh spinner, if the layout
     * exists, and dismisses any loading dialog.
     */
    protected void endFreshingView() {
        if (refreshLayout != null)
            refreshLayout.finishRefreshing();
        dismissLoadingDialog();
    }


    /**
     * Redraws the page for the current login state. Logged out, every counter, dot and user-only
     * row is reset. Logged in, the header is filled from the MasterUser and local data, and then
     * the server counters and red-dot state are requested.
     */
    @Override
    public void onRefresh() {
        //刷新用户信息
        databaseHelper = KSStoryDatabaseHelper.getInstance();
        if (!KaishuApplication.isLogined()) {           //未登录
            // A null myicon means the views are not created yet. The method then returns without
            // touching views or ending the spinner.
            if (myicon == null)
                return;
            myicon.setImageURI(Uri.parse("res://com.ks.kaishustory/2130837840"));
            tv_name.setText("请登录");
            view_edit.setVisibility(View.GONE);

            view_gender.setVisibility(View.GONE);

            tv_birthday.setText("");
            tv_birthday.setVisibility(View.INVISIBLE);
            mVipLearnView.setVisibility(View.GONE);
            mRedYouHuiItemView.setVisibility(View.GONE);

            tuiguangLayout.setVisibility(View.GONE);
            mBangdingPhoneIcon.setTextColor(Color.parseColor("#cccccc"));
            mBangdingWeixinIcon.setTextColor(Color.parseColor("#cccccc"));

            mMyBuyedCountTv.setText("");
            tv_ablum_count.setText("");
            mYouhuiCoutTv.setText("");
            tv_listnedcount.setText("");
            tv_favor_count.setText("");
            tv_downcount.setText("");
            gif_image.setVisibility(View.GONE);
            tv_works.setText("");
            mMyKBCountTv.setText("");
            msgRedView.setVisibility(View.GONE);
            uidLayout.setVisibility(View.GONE);
            bt_quit.setVisibility(View.GONE);
            //隐藏底部标签红点
            if (getActivity() instanceof MainTabActivity) {
                MainTabActivity fActivity = (MainTabActivity) getActivity();
                if (fActivity != null) {
                    fActivity.hideMineBadeItem();
                }
            }
            endFreshingView();
        } else {                                        //已登录
            // The logged-in branch does nothing at all when views are not created. In that case
            // the spinner is not finished either.
            if (view_edit != null) {
                view_edit.setVisibility(View.VISIBLE);

                view_gender.setVisibility(View.VISIBLE);
                tv_birthday.setVisibility(View.VISIBLE);
                tuiguangLayout.setVisibility(View.VISIBLE);
                MasterUser masterUser = KaishuApplication.getMasterUser();
                if (masterUser != null) {
                    if (!TextUtils.isEmpty(masterUser.getHeadimgurl())) {
                        myicon.setImageURI(Uri.parse(masterUser.getHeadimgurl()));
                    } else {
                        myicon.setImageURI(Uri.parse("res://com.ks.kaishustory/2130837840"));
                    }
                    if (!TextUtils.isEmpty(masterUser.getNickname())) {
                        tv_name.setText("" + masterUser.getNickname());
                    } else {
                        tv_name.setText("");
                    }

                    // Sex 1 draws the male icon and 0 the female icon. Any other value (for
                    // example 2) leaves the gender view with whatever it showed before.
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
                    // When VIP info exists but getVipData returns null, the VIP row keeps its
                    // previous visibility.
                    if (KaishuApplication.isHaveVipInfo()) {
                        UserRightsData vipData = masterUser.getVipData();
                        if (vipData != null) {
                            mVipLearnView.setVisibility(View.VISIBLE);
                            // Builds the text as hint, then "剩", then the days, then "天". A hint
                            // "会员" with 30 remaining days becomes "会员剩30天".
                            mVipLearnTv.setText(vipData.homehints + "剩" + vipData.remaindays + "天");
                        }
                    } else {
                        mVipLearnView.setVisibility(View.GONE);
                    }
                }
                uidLayout.setVisibility(View.VISIBLE);
                bt_quit.setVisibility(View.VISIBLE);
                // The listened count comes from the local database. Zero is shown as blank, like
                // the server counters.
                tv_listnedcount.setText(databaseHelper.getListnedStorysCount() == 0 ? "" : "" + (databaseHelper.getListnedStorysCount()));

                //gif
                asyncDownloadingGif();

                // A false return from userIndex is handled by finishing the refresh here, since
                // this path does not wait on the callbacks to do so.
                boolean requestState2 = requestCountInfo();
                if (!requestState2) {
                    endFreshingView();
                }

                // Asks the host MainTabActivity to fetch the red-dot state. Under any other host
                // this step is skipped.
                getCouponState();
            }
        }

    }

    private void asyncDownloadingGif() {
        // While downloads are running, the animated GIF replaces the finished count. Once they
        // stop, the count returns, blank when it is zero.
        int downCount = DownloaderManager.getInstance().getFinishedCount();

        tv_downcount.setText(downCount == 0 ? "" : "" + downCount);

        if (DownloaderManager.getInstance().isDownloading()) {
            tv_downcount.setVisibility(View.GONE);
            gif_image.setVisibility(View.VISIBLE);
        } else {
            tv_downcount.setVisibility(View.VISIBLE);
            gif_image.setVisibility(View.GONE);
        }
    }

    private void getCouponState() {
        if (getActivity() instanceof MainTabActivity) {
            MainTabActivity fActivity = (MainTabActivity) getActivity();
            if (fActivity != null) {
                fActivity.getReddotState();
            }
        }
    }

    /**
     * 用户信息
     */
    private boolean requestCountInfo() {

        // Both the error and the response callback end the refresh first. The counters change only
        // for a parsed response with errcode 0. The returned boolean is userIndex's own result.
        return HttpRequestHelper.userIndex(new StringCallbackRequestCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        endFreshingView();
                    }

                    @Override
                    public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                        endFreshingView();
                        MimeInfo mimeInfo = MimeInfo.parse(response);
                        if (mimeInfo != null && mimeInfo.errcode == 0) {
                            updateCountInfo(mimeInfo);
                        }
                        return mimeInfo;
                    }
                }
        );
    }

    /**
     * A lighter redraw used after profile editing. It updates the name, gender, birthday and
     * logout button, but leaves the avatar, VIP row and counters alone and sends no request.
     */
    private void refreshLoginUI() {
        if (view_edit != null) {
            view_edit.setVisibility(View.VISIBLE);

            view_gender.setVisibility(View.VISIBLE);
            tv_birthday.setVisibility(View.VISIBLE);
            bt_quit.setVisibility(View.VISIBLE);
            MasterUser masterUser = KaishuApplication.getMasterUser();
            if (masterUser != null) {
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for the profile-edit request code triggers a redraw. Cancelled edits
        // and other codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PERSONINFOACTIVITY_FOR_RESULT:
                    refreshLoginUI();
                    break;
            }
        }
    }

    /**
     * 同步播放状态
     */
    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        // Each play-state event re-syncs the equalizer icon so it animates only while music is
        // playing.
        freshPlayingIcon();
    }

    /**
     * 下载完成
     */
    @Subscribe
    public void onEventDownloadAllOK(DownloadAllOKStory event) {
        // Once all downloads finish, the GIF is swapped back to the finished count.
        asyncDownloadingGif();
    }

    @Subscribe
    public void onEventRefreshRights(RefreshHomeRightsEvent event) {
        MasterUser masterUser = KaishuApplication.getMasterUser();
        // This handler can only show or update the VIP row. It never hides the row when rights are
        // gone.
        if (masterUser != null && KaishuApplication.isHaveVipInfo()) {
            UserRightsData vipData = masterUser.getVipData();
            if (vipData != null) {
                mVipLearnView.setVisibility(View.VISIBLE);
                mVipLearnTv.setText(vipData.homehints + "剩" + vipData.remaindays + "天");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtil.e("onSaveInstanceState homemine");
        super.onSaveInstanceState(outState);
    }

    private void freshPlayingIcon() {
        if (icon2 != null) {
            if (MusicServiceUtil.isPlaying()) {
                // The playing drawable is cast to AnimationDrawable and started explicitly,
                // because an animation-list drawable does not run by itself. The idle state uses a
                // static frame.
                AnimationDrawable animation = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer_white);
                icon2.setImageDrawable(animation);
                animation.start();
            } else {
                icon2.setImageResource(R.drawable.ic_equalizer1_white);
            }
        }
    }


    /**
     * Shows the server selector as a bottom sheet. Passing this as the click listener routes its
     * item taps to onClick(DialogPlus, View).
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
        debugModeDialog.show();
    }

    @Override
    public void onClick(DialogPlus dialog, View view) {
        // Each server row performs the same sequence. It sets HttpRequestHelper.url_value (3, 2, 0
        // or 1 by row), shows the row's label, requests a new token, dismisses the dialog, and
        // then logs the user out, so no session carries over to the chosen server.
        switch (view.getId()) {
            case R.id.tv_api:
                if (view instanceof TextView) {
                    // url_value is assigned before getTokenAndOthersForTest, so the initialize
                    // request is issued after the selector has changed.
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
                if (debugModeDialog != null && debugModeDialog.isShowing()) {
                    debugModeDialog.dismiss();
                }
                break;
        }
    }

    /**
     * Logs off, redraws the page as logged out and clears the coupon preference. Unlike the quit
     * dialog, it posts no LoginOrOutEvent, so the WEIXIN authorization is not revoked.
     */
    private void changeApiClearUser() {
        KaishuApplication.logoff();
        onRefresh();
        SPUtils.put("is_have_red", false);
    }

    /**
     * Fetches fresh session values. The response carries an encrypted data field, which
     * CommonNetRepUtil decrypts and which is then parsed as SessionTokenDeviceIdBean. Token,
     * device id and session code are stored only when both the outer and the inner errcode are 0.
     * The callback returns the inner bean, or null if it never parsed.
     */
    private void getTokenAndOthersForTest() {
        HttpRequestHelper.requestInitialize(
                new StringCallbackRequestCall() {
                    @Override
                    public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                        AESPublicBean aesPublicBean = AESPublicBean.parse(response);
                        SessionTokenDeviceIdBean bean = null;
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
