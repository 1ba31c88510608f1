/*
 * Drives the main tab screen's startup work: each method checks network, login or stored flags,
 * starts a request on a service, and on success hands the result to the MainTabView, while most
 * errors are ignored. Most requests go through bindLifecycleSchedulers, which uses the activity
 * passed to the base class as the lifecycle provider. The activity itself is held only through a
 * WeakReference, and the methods that use it check that it still exists. SPUtils keys keep
 * counters and flags across launches, such as update skips per version, push registration, home
 * entry count and gift display.
 */
package com.ks.kaishustory.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.igexin.sdk.PushManager;
import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorServiceHelper;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.bean.HomeIcons;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.NewUserHomeBean;
import com.ks.kaishustory.bean.ReddotStateInfo;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.VersionBeanData;
import com.ks.kaishustory.event.HomeStoryShowGameGuideEvent;
import com.ks.kaishustory.homepage.service.HomeCommonService;
import com.ks.kaishustory.homepage.service.HomeStoryService;
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl;
import com.ks.kaishustory.homepage.service.impl.HomeStoryServiceImpl;
import com.ks.kaishustory.homepage.service.impl.MainTabServiceImpl;
import com.ks.kaishustory.login.data.bean.BindInfo;
import com.ks.kaishustory.login.service.MainLoginServiceImpl;
import com.ks.kaishustory.login.ui.activity.BindAndObtainGiftActivity;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.playingcache.PlayingProgressCacheHelper;
import com.ks.kaishustory.presenter.view.MainTabView;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import me.shenfan.updateapp.UpdateService;

public class MainTabPresenterImpl extends BasePresenter<MainTabView> implements MainTabPresenter {
    /**
     * Backs most requests: login again, version, push record, red dot, theme cache and network,
     * message count and member renewal.
     */
    private final MainTabServiceImpl mService;
    private final MainLoginServiceImpl mLoginService;
    /**
     * Held weakly so the presenter does not keep the activity reachable; get() may return null, so
     * it is checked before each use.
     */
    private final WeakReference<MainTabActivity> mReference;
    /**
     * Created lazily by checkHomeService, only when the play bar has to fall back to the network
     * list.
     */
    private HomeCommonService mHomeCommonService;


    public MainTabPresenterImpl(WeakReference<MainTabActivity> mReference, MainTabView mView) {
        // The activity is handed to the base class as the LifecycleProvider; get() may already
        // return null here.
        super(mReference.get(), mView);
        this.mReference = mReference;
        mService = new MainTabServiceImpl();
        mLoginService = new MainLoginServiceImpl();
    }

    @Override
    @SuppressLint("CheckResult")
    public void deviceLimitLoginAgainIfLogined() {
        // Returns silently when offline or logged out; only a non-null answer reaches the view's
        // loginAgain, and errors are dropped.
        if (!isNetworkAvailableNoTip()) return;

        if (!isLogined()) return;


        bindLifecycleSchedulers(mService.loginAgain())
                .subscribe(bean -> {
                    if (bean == null)
                        return;
                    this.mView.loginAgain(bean);
                },throwable -> {
                });
    }

    @Override
    public void initAnalyService() {
        AnalysisBehaviorServiceHelper.bindAnalysisService(null);
    }

    @Override
    @SuppressLint("CheckResult")
    public void updateVersionFromServer() {
        if (!isNetworkAvailableNoTip()) return;

        // Null responses and errors are ignored; whether a dialog appears is decided entirely in
        // showUpdateDialog.
        bindLifecycleSchedulers(mService.versionUpdate())
                .subscribe(reponse -> {
                    if (reponse == null) {
                        return;
                    }

                    showUpdateDialog(reponse);
                },throwable -> {
                });
    }

    /**
     * Returns true only when the dialog is shown; the checks run as skip count, version
     * comparison, force flag and live activity, and any failure returns false without UI.
     */
    private boolean showUpdateDialog(final VersionBeanData data) {
        // Per-version cap: the cancel button counts skips under the version code as key, and at 3
        // that version is never offered again. Example: versioncode 120 cancelled three times
        // stores 3 under "120", so skipEd >= 3 returns false.
        int skipCount = 3;
        int skipEd = (int) SPUtils.get(String.valueOf(data.versioncode), 0);
        if (skipEd >= skipCount) {
            return false;
        }

        // Only versions newer than the installed one are offered; an equal or lower code returns
        // false.
        boolean shouldUpdate = DeviceUtils.getVersionCode() < data.versioncode;
        if (!shouldUpdate) {
            return false;
        }

        // 只有 isforce 为 1 或 2 时才弹出更新对话框，2 时不可取消
        int isforce = data.isforce;
        if (isforce != 2 && isforce != 1) {
            return false;
        }

        if (mReference == null || mReference.get() == null) {
            return false;
        }

        MainTabActivity mainTabActivity = mReference.get();

        ViewHolder holder = new ViewHolder(R.layout.version_dialog);
        // isforce is already 1 or 2 at this point, so setCancelable gets false and back or outside
        // taps cannot close the dialog; only the buttons dismiss it.
        final DialogPlus plus = DialogPlus.newDialog(mainTabActivity).setContentHolder(holder)
                .setContentBackgroundResource(R.color.transparent)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(!(isforce == 2 || isforce == 1))
                .create();

        final View view = plus.findViewById(R.id.btn_ok);

        final View view1 = plus.findViewById(R.id.btn_cancel);

        // With isforce 2 the cancel button is disabled, leaving install as the only way out; with
        // 1 the user may cancel and the skip count grows.
        if (isforce == 2) {
            view1.setEnabled(false);
        } else {
            view1.setEnabled(true);
        }

        TextView textview = (TextView) plus.findViewById(R.id.version_detail);
        textview.setText(data.upgradedescription);

        // Rechecks the network at click time; when online it disables the button against a second
        // press, starts UpdateService with the download URL and version name, and closes the
        // dialog.
        view.setOnClickListener(v1 -> {
            if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
                ToastUtil.showMessage("无网络，请检查网络设置");
                return;
            }
            ToastUtil.showMessage("正在下载安装包，请稍等");
            view.setEnabled(false);
            UpdateService.Builder.create(data.downloadurl, data.version)
                    .build(KaishuApplication.getContext());
            if (plus != null) {
                plus.dismiss();
            }

        });

        view1.setOnClickListener(v -> {
            if (plus == null) {
                return;
            }
            // Reads the stored count fresh at click time and increments it only below skipCount,
            // so it never exceeds 3. Example: stored 1 becomes 2 and the dialog closes.
            int skipEd1 = (int) SPUtils.get(String.valueOf(data.versioncode), 0);
            if(skipEd1 < skipCount) {
                String versionKey = String.valueOf(data.versioncode);
                skipEd1++;
                SPUtils.put(versionKey, skipEd1);
            }


            plus.dismiss();
        });

        plus.show();
        return true;
    }


    @Override
    @SuppressLint("CheckResult")
    public void bindJpushDevice() {
        if (!isNetworkAvailableNoTip()) return;
        // Both flags are set together only after the server accepts the record, so one successful
        // call stops later registrations.
        boolean have_jpush_register = (boolean) SPUtils.get("jpush_have_register", false);
        boolean have_getui_register = (boolean) SPUtils.get("getui_have_register", false);

        //如果已经注册极光与个推，则不注册
        if (have_jpush_register && have_getui_register)
            return;

        // Cached ids are preferred; the push SDKs are asked only when the cache is empty and an
        // application context exists.
        String registrationID = (String) SPUtils.get("jpush_register_id", "");
        if (TextUtils.isEmpty(registrationID) && BaseBridgeApp.getContext() != null) {
            registrationID = JPushInterface.getRegistrationID(BaseBridgeApp.getContext());
        }

        String clientid = (String) SPUtils.get("getui_client_id", "");
        if (TextUtils.isEmpty(clientid) && BaseBridgeApp.getContext() != null) {
            clientid = PushManager.getInstance().getClientid(BaseBridgeApp.getContext());
        }

        // Both ids are required; if either SDK has no id yet, nothing is sent and a later call
        // tries again.
        if (TextUtils.isEmpty(registrationID)) return;
        if (TextUtils.isEmpty(clientid)) return;

        String finalRegistrationID = registrationID;
        String finalClientid = clientid;
        bindLifecycleSchedulers(mService.jpushIMEIRecord(finalRegistrationID, finalClientid))
                .subscribe(bean -> {
                    // errcode 0 counts as success; any other code, a null bean or an error leaves
                    // both flags false so the next call retries.
                    if (bean != null &&
                            bean.errcode == 0){
                        SPUtils.put("jpush_have_register",true);
                        SPUtils.put("getui_have_register",true);
                    }
                },throwable -> {
                });
    }

    @Override
    public void HMSAgentConnect() {
        //********* HMS init *********//
        if (mReference == null || mReference.get() == null) {
            return;
        }
        final MainTabActivity tabActivity = mReference.get();
        if (!ChannelUtils.isHuweiChanel()) return;
        HMSAgent.connect(tabActivity, rst -> {
            LogUtil.e("HMS connect end:" + rst);

            HMSAgent.checkUpdate(tabActivity, new CheckUpdateHandler() {
                @Override
                public void onResult(int rst) {
                }
            });
        });
    }

    /**
     * 第一次优先取本地最后一次播放的数据
     * 如果没有最后一次播放的数据，走第一次进来的首页数据
     */
    @Override
    @SuppressLint("CheckResult")
    public void firstInitPlayBarIconAndName() {
        if (PlayingControlHelper.isAvailable()) return; //已经初始化

        List<StoryBean> alist = new ArrayList<>();
        // Stays 0 when no cached story is flagged as playing.
        int playPosition = 0; //播放位置

        // Cached progress takes priority over the network: the whole cached list becomes the
        // playing list with false as the second argument, while the network path passes true and
        // position 0.
        List<StoryBean> beanList = PlayingProgressCacheHelper.getInstance().getAllStorysPlayingList();
        if (beanList != null && beanList.size()>0) {
            //找出应该播放的数据
            for (int i=0; i<beanList.size(); i++) {
                // The first story with getPlaying()==1 wins. Example: flags 0,1,1 give
                // playPosition 1.
                if (beanList.get(i).getPlaying()==1) {
                    playPosition = i;
                    break;
                }
            }
            alist.addAll(beanList);
            PlayingControlHelper.setPlayingList(alist,false,playPosition,null, null);
            PlayingControlHelper.setTitle("播放列表");
            //通知刷新, 设置图标
            if (mView != null) {
                mView.onUpdatePlayBarIconAndName();
            }
            // Returning here means the network list is requested only when the cache is null or
            // empty.
            return;
        }

        if (!isNetworkAvailableNoTip()) return;
        // Sends the default time zone's short display name and the current time in milliseconds
        // with the request.
        String displayName = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        checkHomeService();
        bindLifecycleSchedulers(mHomeCommonService.getNewUserPageList(displayName, System.currentTimeMillis()))
                .subscribe(bean -> {
                    if (bean == null) return;
                    if (bean.list!=null) {
                        List<NewUserHomeBean.HomeListBean> list = bean.list;
                        // Every story from the response is appended; a non-null but empty list
                        // still sets an empty playing list and refreshes the view.
                        for (int k=0; k<list.size(); k++) {
                            alist.add(list.get(k).getStory());
                        }

                        LogUtil.e("从net du数据列表");
                        PlayingControlHelper.setPlayingList(alist,true,0,null, null);
                        PlayingControlHelper.setTitle("播放列表");
                        //通知刷新, 设置图标
                        if (mView != null) {
                            mView.onUpdatePlayBarIconAndName();
                        }
                    }
                }, throwable -> {
                });
    }

    private void checkHomeService() {
        if (mHomeCommonService == null) {
            mHomeCommonService = new HomeCommonServiceImpl();
        }
    }

    @Override
    public boolean isNeedShowGetGiftTip(boolean isCountP) {
        // Counter of home entries; it is incremented and saved only when isCountP is true,
        // otherwise the stored value is just read.
        int into_home_count=(int)SPUtils.get("key_into_home_count",0);
        int fread;

        if (isCountP) {
            fread = ++into_home_count;
            into_home_count = fread;
            SPUtils.put("key_into_home_count",into_home_count); //进入首页的次数
        }

        // Logged-out users stop getting the gift after more than 2 entries. Example: the third
        // counted entry stores 3, so this returns false.
        if (!LoginController.isLogined()&&into_home_count > 2) {
            //3次以上来的用户，没登录不用显示呀, 什么都不用显示
            return false;
        }

        // Logged-in users need the per-user new-user flag set and the per-user shown flag unset;
        // both keys end with the user id.
        if (LoginController.isLogined()) {
            MasterUser masterUser = LoginController.getMasterUser();
            boolean mHasShowKaishuFirstGift = (boolean)SPUtils.get("key_has_show_kaishu_first_gitf"+masterUser.getUserid(),false);
            boolean mIsNewUser = (boolean)SPUtils.get("user_is_new"+masterUser.getUserid(),false);
            if(mIsNewUser && !mHasShowKaishuFirstGift){
                //用户是新用户 并且没有显示
                //显示用户新人礼包
                showKaishuTheFirstGift();

                // Returns true as soon as the gift request starts; the gift reaches the view later
                // only if the safety policy flag is set and the request returns a list.
                return true;
            }
            return false;
        } else {
            // Logged-out users with 2 or fewer entries check one global shown flag instead.
            boolean hasShowKaishuTheFristGift = (boolean)SPUtils.get("key_has_show_kaishu_first_gitf",false);
            if(!hasShowKaishuTheFristGift){
                showKaishuTheFirstGift();
                return true;
            }
            return false;
        }
    }

    @Override
    public void destroy() {
        // The only cleanup done here: the input method fields are reset against the activity if it
        // still exists.
        if (mReference != null && mReference.get() != null) {
            fixInputMethodManagerLeak(mReference.get());
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void requestRedDotState() {
        // Needs network and a non-empty master user id; otherwise nothing is requested.
        if (!isNetWorkAvailableWithTip()) return;

        String userid = UserInfoCenterBridge.getMasterUserId();
        if (TextUtils.isEmpty(userid)) return;

        bindLifecycleSchedulers(mService.getReddotState())
                .subscribe(bean -> {
                    if (bean == null)
                        return;
                    this.mView.showRedDotState(bean);
                },throwable -> {
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public void updateHomeIconFromNet() {
        // Cache first: a cached theme is shown at once, then refreshed from the network when
        // online; a cache error goes straight to the network without the online check.
        bindLifecycleSchedulers(mService.getHomeserviceThemesFromCache())
                .subscribe(rd -> {
                    if (rd != null) {
                        mView.onUpdateHomeIcon2(rd);
                    }

                    if (!isNetworkAvailableNoTip()) {
                        return;
                    }
                    loadThemeFromNet();
                }, throwable -> {
                    // 失败则从网络请求主题
                    loadThemeFromNet();
                });
    }

    @SuppressLint("CheckResult")
    private void loadThemeFromNet() {
        // A network theme is shown and, when it carries icons, written back to the cache for the
        // next start.
        bindLifecycleSchedulers(mService.getHomeserviceThemesFromNet())
                .subscribe(rd -> {
                    if (rd != null) {
                        mView.onUpdateHomeIcon2(rd);
                    }

                    if (rd.icons != null) {
                        saveThemeToCache(rd);
                    }
                }, throwable -> {

                });
    }

    @SuppressLint("CheckResult")
    private void saveThemeToCache(HomeIcons rd) {
        // The save result and any error are ignored.
        bindLifecycleSchedulers(mService.saveHomeTabThemeCacheData(rd))
                .subscribe(rd2 -> {
                }, throwable -> {
                });
    }

    @Override
    public void jumpInfoFromFirstActivity() {
        if (mReference == null || mReference.get() == null) {
            return;
        }
        final MainTabActivity activity = mReference.get();

        // The pending jump is read from a static field on the application and cleared only inside
        // the posted runnable, after the jump runs.
        final AdBanner mAdbannerDataFromFirstActivity = KaishuApplication.mAdbannerDataFromFirstActivity;
        if(mAdbannerDataFromFirstActivity == null || mAdbannerDataFromFirstActivity.contenttype == null){
            return;
        }

        // Content type funland waits 1000 ms; other types are posted with 0 ms, so they still run
        // after the current message on this thread's looper.
        long jumpDelay = 0;
        if (mAdbannerDataFromFirstActivity.contenttype.equals("funland")) { //游戏页面延迟跳转
            jumpDelay = 1000;
        }

        new Handler().postDelayed(() -> {
            // Uses the activity captured before posting and tags the jump with the source startup.
            KaishuJumpUtils.commonNormalSkip(activity, mAdbannerDataFromFirstActivity, "startup");
            KaishuApplication.mAdbannerDataFromFirstActivity = null;
        }, jumpDelay);
    }

    @Override
    @SuppressLint("CheckResult")
    public void dailyLivingStatisticsPoint() {
        // Sends one global start_show event as a JSON array; this request uses the default
        // schedulers without lifecycle binding, so it is not tied to the activity.
        AnalysisEventItem eventItem = new AnalysisEventItem("global", "start_show", "","","");
        List<AnalysisEventItem> itemList = new ArrayList<>();
        itemList.add(eventItem);
        String contents = JSON.toJSONString(itemList);
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) return;
        new KaishuServiceImpl().accesslogs(contents)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(response -> {

                }, throwable -> {
                });
    }

    /**
     * Sets three InputMethodManager fields to null by reflection when they hold a view created
     * with the given context.
     */
    private void fixInputMethodManagerLeak(Context context) {
        if (context == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm == null) {
            return;
        }

        // Fields are visited in this order; a view from another context ends the whole method, not
        // just that field, while reflection errors are printed and the loop moves to the next
        // field.
        String [] filed = {"mCurRootView", "mServedView", "mNextServedView"};
        for(String file: filed){

            try {
                Field f =  imm.getClass().getDeclaredField(file);
                if (f != null) {
                    if(!f.isAccessible()) {
                        f.setAccessible(true);
                    }
                    Object obj = f.get(imm);
                    if (obj != null && obj instanceof View) {

                        View view = (View ) obj;

                        // Example: if mCurRootView belongs to the activity it is cleared; if
                        // mServedView belongs to another context, mNextServedView is never
                        // inspected.
                        if (view.getContext() == context) {
                            f.set(imm, null);
                        } else {
                            return;
                        }
                    }
                }
            }catch (Throwable throwable){
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public void showBindObtainGiftActivity() {
        // The per-user open count chooses the path: count 1 starts the timer monitor and shows
        // other windows; otherwise the safety policy flag must be set, and only count 2 with the
        // bind-check flag requests bind info.
        String userId = LoginController.getMasterUserId();
        int count = (int) SPUtils.get("key_logined_user_open_app_count"+userId, 0);
        if(count == 1){
            startTimerMonitorService();
            mView.showOtherWindow();
            return;
        }

        // Without this flag the method returns and no window is shown on this path.
        Boolean mIsFirstGoSelectPage = (Boolean) SPUtils.get("comp_safety_policy_dialog_show",false);
        if(!mIsFirstGoSelectPage ){
            return;
        }

        try {
            boolean hasBind = (boolean) SPUtils.get("key_need_check_show_obtain_gift" + LoginController.getMasterUserId(), false);
            // The flag is cleared before the request, so a failed request is not retried on a
            // later launch; success clears it again.
            if (hasBind && count == 2) {
                SPUtils.put("key_need_check_show_obtain_gift" + LoginController.getMasterUserId(), false);
                bindLifecycleSchedulers(mLoginService.getBindObtainInfo())
                        .subscribe(new Consumer<BindInfo>() {
                            @Override
                            public void accept(BindInfo bindInfo) {
                                LogUtil.e(getClass().getSimpleName() + ":bindInfo" + bindInfo.toString());
                                // With no guide model, or with both bindings present, other
                                // windows are shown; a missing wechat binding is offered before a
                                // missing phone binding.
                                if (bindInfo.getRegisteGuideModel() == null) {
                                    mView.showOtherWindow();
                                    return;
                                }
                                if (bindInfo.getWechatBinded() == 0) {
                                    // mView is cast to Context here, so the view has to be an
                                    // Android context such as the activity.
                                    BindAndObtainGiftActivity.openBindWx((Context) mView, bindInfo);
                                } else if (bindInfo.getPhoneBinded() == 0) {
                                    BindAndObtainGiftActivity.openBindMobile((Context) mView, bindInfo);
                                }else{
                                    mView.showOtherWindow();
                                }
                                SPUtils.put("key_need_check_show_obtain_gift" + LoginController.getMasterUserId(), false);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                mView.showOtherWindow();
                            }
                        });
                return;
            }
            mView.showOtherWindow();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void startTimerMonitorService() {
        mView.openTimeMonitorService();
    }

    @Override
    @SuppressLint("CheckResult")
    public void requestMessageCount(ReddotStateInfo.CouponStateInfo couponCount) {
        // couponCount is passed through unchanged so the view gets it together with the fetched
        // allCounts; null responses and errors update nothing.
        bindLifecycleSchedulers(mService.getMessageCount())
                .subscribe(bean -> {
                    if (bean == null)
                        return;
                    mView.onLoadHomeMessageCount(couponCount, bean.allCounts);
                },throwable -> {
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public void requestMemberReNewDialog() {
        // Offline posts HomeStoryShowGameGuideEvent instead of requesting; online, a null response
        // and an error both go to showMemberRenewFail.
        if (!isNetWorkAvailableWithTip()) {
            BusProvider.getInstance().post(new HomeStoryShowGameGuideEvent());
            return;
        }
        bindLifecycleSchedulers(mService.requestMemberReNewInfo())
                .subscribe(memberRenewInfoBean -> {
                    if (memberRenewInfoBean == null) {
                        this.mView.showMemberRenewFail();
                        return;
                    }
                    this.mView.onShowMemberRenewInfo(memberRenewInfoBean);
                }, throwable -> this.mView.showMemberRenewFail());
    }

    @Override
    public void checkNeedRelogin() {
        // A stored tag_need_relogin flag opens phone login with argument 0; the flag is not
        // cleared here.
        boolean needRelogin = (boolean)SPUtils.get("tag_need_relogin", false);
        if (needRelogin) {
            KsRouterHelper.loginByPhone(0);
        }
    }

    /**
     * Needs the same safety policy flag as showBindObtainGiftActivity; the master user is read
     * before the request and passed to the view with the gift when its list is non-null.
     */
    private void showKaishuTheFirstGift() {
        HomeStoryService mHomeStoryService = new HomeStoryServiceImpl();

        Boolean mIsFirstGoSelectPage = (Boolean) SPUtils.get("comp_safety_policy_dialog_show",false);
        if(!mIsFirstGoSelectPage) return;

        final MasterUser masterUser = LoginController.getMasterUser();

        bindLifecycleSchedulers(mHomeStoryService.getNewUserGift())
                .subscribe(kaishuFirstGiftBean -> {
                    if (kaishuFirstGiftBean == null || kaishuFirstGiftBean.list==null) {
                        return;
                    }

                    mView.onKaishuFirstGiftRequstSuccess(kaishuFirstGiftBean, masterUser);
                },throwable -> {
                });
    }
}
