/*
 * Shows a child's listening achievements in three tabbed pages: yesterday, the last 7 days and the
 * last 30 days. initView builds the tab titles, the pager adapter and the buttons, then fetches
 * details for the logged-in user. When the response arrives, or the request fails, setupPageShow
 * creates one fragment per period with its DayBean, picks the starting page and logs a show event.
 * The three DayBean fields are shared by the fetch callback, the fragment factory and the tab
 * listener, which reads them to log counts on each tab click. Event-bus registration in onCreate
 * is paired with unregistration in onDestroy, so player-state and login/logout events reach this
 * screen only while it exists.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkun.xtablayout.XTabLayout;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.MyPagerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.bean.BabyAchiDetailBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.minepage.ui.fragment.BabyAchievementFragment;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.GameDataHelper;
import com.ks.kaishustory.utils.LoadingDialogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.userinfocenter.event.LoginOrOutEvent;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/ks_mine_center/baby_achievement")
public class BabyAchievementActivity extends KSAbstractActivityBottomBar {
    /**
     * Pager fragments, empty until setupPageShow adds the three period pages; onActivityResult
     * iterates this list, so results that arrive before data loads reach no fragment.
     */
    ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab titles, added in the same order the fragments are later appended: index 0 is yesterday,
     * 1 is the last 7 days, 2 is the last 30 days.
     */
    ArrayList<String> mTitles = new ArrayList<>();

    ViewPager mViewPager;
    XTabLayout mXTabLayout;
    private MyPagerAdapter mViewPagerAdapter;
    private BabyAchievementFragment yesterdayFragment;
    private BabyAchievementFragment last7dayFragment;
    private BabyAchievementFragment last30dayFragment;
    /**
     * Period data copied from the response; each may be null when the response lacks it or no
     * response came, and both the tab listener and setupPageShow check for null before reading
     * them.
     */
    private BabyAchiDetailBean.AchieveBean.DayBean yesterdayData;
    private BabyAchiDetailBean.AchieveBean.DayBean last7DayBean;
    private BabyAchiDetailBean.AchieveBean.DayBean last30DayBean;
    private View ivGotoGameHouse;
    /**
     * Read from preferences in onCreate, defaulting to true when the key has never been stored.
     */
    private boolean needToShowHouseTipWindow;
    /**
     * Page index requested by the launching intent, 0 when the extra is absent; it is read in
     * initView and applied only later in setupPageShow, once data has arrived.
     */
    public int INTENT_BABY_ACHIEVEMENT_TYPE=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be balanced by the unregister in onDestroy, or the bus would keep delivering events
        // to a destroyed activity.
        BusProvider.getInstance().register(this);
        needToShowHouseTipWindow = (boolean) SPUtils.get("key_baby_achi_need_show_tip_ppwindow", true);
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }


    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        updatePlayBarIconAndName();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        mViewPager = findViewById(R.id.viewpager_activity_baby_achievement);
        mXTabLayout = findViewById(R.id.xtablayout_activity_baby_achievement);



        mTitles.add("昨天");
        mTitles.add("最近7天");
        mTitles.add("最近30天");

        mViewPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        mViewPager.setAdapter(mViewPagerAdapter);
        // With exactly three pages, a limit of 3 keeps every page alive from any position, so no
        // period fragment is torn down while switching tabs.
        mViewPager.setOffscreenPageLimit(3);

        // Stored before the fetch starts, because setupPageShow reads it asynchronously from the
        // response callback.
        INTENT_BABY_ACHIEVEMENT_TYPE = getIntent().getIntExtra("BABY_ACHIEVEMENT_TYPE", 0);
        mXTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.transparent));
        mXTabLayout.setTabMode(XTabLayout.MODE_FIXED);
        mXTabLayout.setupWithViewPager(mViewPager);
        mXTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                String dateType = "";
                String listenNum = "";
                String listenTime = "";
                String tabType = "";
                // Maps the tab position to analytics values. When that period's data is null,
                // count and minutes stay empty and tabType stays empty, which the log call below
                // replaces with "radio_listen". Example: tapping tab 1 while last7DayBean holds 12
                // stories and 45 minutes logs recent_seven, 12, 45, tab_recent_seven.
                switch (tab.getPosition()) {
                    case 0:
                        dateType = "yesterday";
                        if (yesterdayData != null) {
                            tabType = "tab_yesterday";
                            listenNum = String.valueOf(yesterdayData.getListenStoryCount());
                            listenTime = String.valueOf(yesterdayData.getListenMinutes());
                        }
                        break;
                    case 1:
                        dateType = "recent_seven";
                        if (last7DayBean != null) {
                            tabType = "tab_recent_seven";
                            listenNum = String.valueOf(last7DayBean.getListenStoryCount());
                            listenTime = String.valueOf(last7DayBean.getListenMinutes());
                        }
                        break;
                    case 2:
                        dateType = "recent_thirty";
                        if (last30DayBean != null) {
                            tabType = "tab_recent_thirty";
                            listenNum = String.valueOf(last30DayBean.getListenStoryCount());
                            listenTime = String.valueOf(last30DayBean.getListenMinutes());
                        }
                        break;
                }
                // The false argument switches pages without the scroll animation.
                mViewPager.setCurrentItem(tab.getPosition(), false);
                AnalysisBehaviorPointRecoder.layer_baby_achi_page("button_click", dateType, listenNum, listenTime, TextUtils.isEmpty(tabType) ? "radio_listen" : tabType);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        ConstraintLayout toolbar = findViewById(R.id.toolbar);

        ivGotoGameHouse = findViewById(R.id.iv_baby_goto_game_house);
        ivGotoGameHouse.setOnClickListener(v -> {
            GameDataHelper.getInstance().startPoetryGame(this, 4);
            AnalysisBehaviorPointRecoder.layer_baby_achi_button_click("task_house");
        });

        findViewById(R.id.iv_baby_goto_member_center).setOnClickListener(v -> {
            AnalysisBehaviorPointRecoder.layer_baby_achi_button_click("vip_center");
            KsRouterHelper.memberCenter();
        });

        findViewById(R.id.iv_back).setOnClickListener(v -> {
            AnalysisBehaviorPointRecoder.layer_baby_back();
            finish();
        });

        // Called last so that the pager, adapter and tabs above exist before the callback uses
        // them.
        getBabyAchiDetails();
    }

    /**
     * Built with setCancelable(false), so only its two buttons can close it.
     */
    private void showQuestionAnswerDlg() {
        ViewHolder viewHolder = new ViewHolder(R.layout.dialog_baby_achi_question);
        DialogPlus mDialog = DialogPlus.newDialog(this)
                .setContentHolder(viewHolder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.drawable.alert_diolag_bg_shape)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMargin(DeviceUtils.dp2px(40), DeviceUtils.dp2px(40), DeviceUtils.dp2px(40), DeviceUtils.dp2px(40))//设置 margin
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .create();
        mDialog.findViewById(R.id.tv_dialog_baby_achi_question_i_see).setOnClickListener(v -> {
            mDialog.dismiss();
        });

        mDialog.findViewById(R.id.iv_dialog_baby_achi_question_close).setOnClickListener(v -> {
            mDialog.dismiss();
        });

        mDialog.show();
    }

    @SuppressLint("CheckResult")
    private void getBabyAchiDetails() {
        showLoadingDialog();
        // Without a logged-in user, no request is made.
        MasterUser masterUser = LoginController.getMasterUser();
        if (masterUser == null) return;
        new KaishuServiceImpl().getBabyAchievementDetails(masterUser.getUserid())
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.<BabyAchiDetailBean>getInstance().<BabyAchiDetailBean>applyDefaultSchedulers())
                .subscribe(babyAchiDetailBean -> {
                    // A null response or a null achievement leaves the pages unbuilt; only the
                    // loading dialog is dismissed.
                    if(babyAchiDetailBean == null || babyAchiDetailBean.getAchieve() == null) {
                        dismissLoadingDialog();
                        return;
                    }
                    BabyAchiDetailBean.AchieveBean achieve = babyAchiDetailBean.getAchieve();
                    if (achieve == null) return;
                    yesterdayData = achieve.yesterday;
                    last7DayBean = achieve.last7Day;
                    last30DayBean = achieve.last30Day;
                    setupPageShow();
                }, error->{
                    // On failure the pages are still built from whatever the DayBean fields hold
                    // (null on a first load), so every fragment receives null data.
                    setupPageShow();
                    dismissLoadingDialog();
                });
    }

    private void setupPageShow() {
        // Skips all UI work if the activity is already finishing when the response arrives.
        if (isFinishing()) return;
        if (mXTabLayout != null) {
            mXTabLayout.setVisibility(View.VISIBLE);
        }
        if (mViewPager != null) {
            mViewPager.setVisibility(View.VISIBLE);
        }
        // Fragments are appended in title order, so a page index always matches its tab index.
        yesterdayFragment = BabyAchievementFragment.getInstance("date_type_yesterday", yesterdayData);
        last7dayFragment = BabyAchievementFragment.getInstance("date_type_recently_seven_days", last7DayBean);
        last30dayFragment = BabyAchievementFragment.getInstance("date_last_month", last30DayBean);
        mFragments.add(yesterdayFragment);
        mFragments.add(last7dayFragment);
        mFragments.add(last30dayFragment);
        mViewPagerAdapter.notifyDataSetChanged();

        dismissLoadingDialog();

        // Picks the starting page: yesterday by default, page 1 when yesterday is empty but the
        // last 7 days have data, and page 2 when both are empty but the last 30 days have data.
        // Example: yesterday empty, 7 days empty, 30 days non-empty fails the first test and
        // passes the second, so page 2 and "recent_thirty" are chosen. If any bean is null, page 0
        // stays.
        String showValue = "";
        if (yesterdayData != null && last7DayBean != null && !yesterdayData.isNotEmpty() && last7DayBean.isNotEmpty()) {
            if (mViewPager != null) {
                mViewPager.setCurrentItem(1);
            }
            showValue = "recent_seven";
        } else {
            showValue = "yesterday";
        }
        if (yesterdayData != null && last7DayBean != null && last30DayBean != null && !yesterdayData.isNotEmpty() && !last7DayBean.isNotEmpty() && last30DayBean.isNotEmpty()) {
            if (mViewPager != null) {
                mViewPager.setCurrentItem(2);
            }
            showValue = "recent_thirty";
        }
        // This runs after the choice above, so the intent's index, when given, decides the page finally shown.
        if (getIntent().hasExtra("BABY_ACHIEVEMENT_TYPE")) {
            mViewPager.setCurrentItem(INTENT_BABY_ACHIEVEMENT_TYPE);
        }
        // showValue reflects the data-based choice only, not the page forced by the intent.
        AnalysisBehaviorPointRecoder.layer_baby_achi_page("show", showValue, "", "", "");
    }

    @Override
    protected int getLayoutResId() {
        return  R.layout.activity_baby_achievement_layout;
    }

    @Override
    protected String getTitleName() {
        return "宝贝成就";
    }

    @Override
    protected String getUmPageName() {
        return "宝贝成就";
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    // Instance state is deliberately not saved
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * 跳转成就页面
     *
     * @param context 跳转上下文
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BabyAchievementActivity.class);
        context.startActivity(intent);
    }

    /**
     * The type is the page index from 0 to 2 that setupPageShow selects once data loads.
     */
    public static void startWithType(Context context, int type) {
        Intent intent = new Intent(context, BabyAchievementActivity.class);
        intent.putExtra("BABY_ACHIEVEMENT_TYPE", type);
        context.startActivity(intent);
    }


    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent event) {
        // Any login or logout while this page is open routes to the main screen at tab index 0.
        KsRouterHelper.mainTab(0);
    }


    @Override
    public void onBackPressed() {
        AnalysisBehaviorPointRecoder.layer_baby_back();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to each period fragment in the pager.
        for (Fragment fragment : mFragments) {
            if(fragment instanceof BabyAchievementFragment)
                fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean isChanged) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any loading dialog shown through LoadingDialogUtil each time the page returns to
        // the foreground.
        LoadingDialogUtil.get().dismissLoadingDialog();
    }

    private void showTipPopWindow(View view) {
        int[] ints = new int[2];
        view.getLocationOnScreen(ints);

        View popupWindowView = View.inflate(KaishuApplication.getContext(), R.layout.popupwindow_baby_achievement_tip, null);
        PopupWindow popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvTip = popupWindowView.findViewById(R.id.tv_baby_achi_ppwindow_tip);

        // The right margin equals the anchor's distance from the screen's right edge minus 20dp,
        // so the tip extends 20dp past the anchor's right edge. Example: screen 1080px, anchor
        // right at 1000px, 20dp = 60px gives 20, stored as 19.
        int marginRight = DeviceUtils.getScreenWith() - view.getRight() - DeviceUtils.dp2px(20);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvTip.getLayoutParams();
        layoutParams.rightMargin = (marginRight - 1);
        tvTip.setLayoutParams(layoutParams);
        // 设置外部可点击
        popupWindow.setOutsideTouchable(true);
        // Together with the background drawable set below, focus lets a touch outside the popup or
        // the back key close it.
        popupWindow.setFocusable(true);

        // 设置好参数之后再show
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();

        } else {
            popupWindow.showAsDropDown(view);
        }
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "baby_achieve";
    }

}
