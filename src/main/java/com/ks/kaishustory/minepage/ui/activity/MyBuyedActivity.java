/*
 * Shows a logged-in user's purchases in a tab layout bound to a non-swipeable view pager, with
 * story and course pages always present and a gift-pack page added only when the server reports a
 * non-empty, non-"0" pack count. initView builds the pager with placeholder titles, picks a first
 * tab from the "open_type" extra or from a value saved in SPUtils, then calls getTabCount; when
 * counts arrive, upDateTagCount rebuilds the tab titles and picks a tab again. The activity
 * registers on the event bus in onCreate and unregisters in onDestroy, and a PayOkEvent in between
 * refreshes both fragments and the counts.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkun.xtablayout.XTabLayout;
import com.ks.kaishustory.adapter.MyPagerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.bean.MyBuyedInfo;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.minepage.service.HomeMineChargeService;
import com.ks.kaishustory.minepage.service.impl.HomeMineChargeServiceImpl;
import com.ks.kaishustory.minepage.ui.fragment.BuyedGiftPackFragment;
import com.ks.kaishustory.minepage.ui.fragment.BuyedStoryFragment;
import com.ks.kaishustory.minepage.ui.fragment.BuyedWeikeFragment;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ViewFindUtils;
import com.ks.kaishustory.view.BuyedMorePopupMenu;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.ks.userinfocenter.UserInfoCenterBridge;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/ks_mine_center/my_buyed")
public class MyBuyedActivity extends KSAbstractActivityBottomBar {
    private NoScrollViewPager vp;
    private XTabLayout tabLayout;

    private BuyedStoryFragment mStoryFragment;
    private BuyedWeikeFragment mWeikeFragment;
    private BuyedGiftPackFragment mGiftPackFragment;
    private String mOpenType;
    /**
     * Counts are kept as the server's strings; story and course start as "0", while mPackCount
     * stays null until a count response sets it.
     */
    private String mStoryCount = "0";
    private String mWeikeCount = "0";
    private String mPackCount;
    private MyPagerAdapter myPagerAdapter;
    /**
     * These same two lists are handed to MyPagerAdapter in initView, and upDateTagCount edits them
     * before calling notifyDataSetChanged.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private View mZhezhaoView;
    private BuyedMorePopupMenu mMenuPopup;
    public static final int INTERFACE_TYPE_BUYED = 1;
    public static final int INTERFACE_TYPE_UPDATE = 2;

    public static final int MYBUYSTORY = 1;
    public static final int MYBUYABLUM = 2;
    public static final int MYBUYWEIKE = 3;

    /**
     * Values saved under MY_BUYED_LAST_ACTION by the tab listener and read back in initView to
     * choose the opening tab.
     */
    public static final int STORY_BUYED = 0;//已购买的故事
    public static final int WEIKE_BUYED = 1;//已购买的微课
    public static final int STORY_UPDATE = 2;//已更新的故事
    public static final int WEIKE_UPDATE = 3;//已更新的微课
    public static final String MY_BUYED_LAST_ACTION = "my_buyed_last_action";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mybuyed;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Needed for the @Subscribe methods onPayEventOk and onEventPlayState to receive events;
        // it is paired with the unregister call in onDestroy.
        BusProvider.getInstance().register(MyBuyedActivity.this);//eventbus
        // The update request's result and errors are both discarded, so this only triggers the
        // server call.
        myBuyUpdata();
    }

    private HomeMineChargeService mService;

    /**
     * Replaces mService with a new instance on every call; each request method calls this just
     * before using mService.
     */
    private void checkService() {
        mService = new HomeMineChargeServiceImpl();
    }

    /**
     * Returns silently when offline or logged out; the request is tied to the activity lifecycle
     * through bindToLifecycle.
     */
    @SuppressLint("CheckResult")
    private void myBuyUpdata() {
        //没有网络直接返回
        if (!CommonBaseUtils.isNetworkAvailableNoTip())
            return;
        //没有登录直接返回
        if (!UserInfoCenterBridge.isLogined())
            return;
        checkService();
        mService.mybuyUpdate()
                .compose(this.bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(
                        berrantVipInfo -> {
                        },
                        throwable -> {
                        }
                );
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(MyBuyedActivity.this);//eventbus
        // Dismisses the popup if it is still showing so it does not outlive the activity's window.
        if (mMenuPopup != null && mMenuPopup.isShowing())
            mMenuPopup.dismiss();
        super.onDestroy();
        AnalysisBehaviorPointRecoder.my_buyed_back();
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // initView and upDateTagCount read mOpenType to decide which tab to open, so the extra is
        // read here.
        mOpenType = getIntent().getStringExtra("open_type");
    }

    @Override
    protected String getTitleName() {
        return "已购买的";
    }

    @Override
    protected String getUmPageName() {
        return "我购买的";
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "my-bought";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    /**
     * Checks login before network; on success with a non-null body it copies all three counts and
     * rebuilds the tabs, and errors are ignored so the tabs keep their previous titles.
     */
    @SuppressLint("CheckResult")
    private void getTabCount() {
        if (!UserInfoCenterBridge.isLogined())
            return;
        if (!CommonBaseUtils.isNetworkAvailable())
            return;
        checkService();
        mService.getMyBuyedCount()
                .compose(MyBuyedActivity.this.<MyBuyedInfo>bindToLifecycle())
                .compose(CustomSchedulers.getInstance().<MyBuyedInfo>applyDefaultSchedulers())
                .subscribe(myBuyedInfo -> {
                    if (myBuyedInfo != null) {
                        mStoryCount = myBuyedInfo.story_count;
                        mWeikeCount = myBuyedInfo.mama_count;
                        mPackCount = myBuyedInfo.pack_count;
                        upDateTagCount();
                    }
                }, throwable -> {
                });
    }


    /**
     * Rebuilds the tab strip from the current counts, adding the gift-pack tab and page only when
     * mPackCount is non-empty and not "0", then selects a tab with the counts known.
     */
    private void upDateTagCount() {
        //防止返回为null
        if (TextUtils.isEmpty(mStoryCount)) {
            // Empty or null counts become "0" so the titles show a number and the parse below gets
            // a digit string.
            mStoryCount = "0";
        }
        if (TextUtils.isEmpty(mWeikeCount)) {
            mWeikeCount = "0";
        }
        titles.clear();
        titles.add("故事 " + mStoryCount);
        titles.add("课程 " + mWeikeCount);

        // All tabs are removed first so repeated calls, such as after a pay event, do not stack
        // duplicate tabs.
        tabLayout.removeAllTabs();

        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));
        //有礼包时才加礼包tab
        if (!("0".equals(mPackCount)) && !TextUtils.isEmpty(mPackCount)) {
            titles.add("礼包" + mPackCount);
            // The contains check keeps the gift page from being appended twice when this method
            // runs again.
            if (!mFragments.contains(mGiftPackFragment))
                mFragments.add(mGiftPackFragment);
            tabLayout.addTab(tabLayout.newTab().setText(titles.get(2)));
        }

        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.kaishugreen));
        tabLayout.setTabMode(XTabLayout.MODE_FIXED);
        // Binds tabs to the pager; notifyDataSetChanged follows so the adapter sees any gift page
        // just appended to mFragments.
        tabLayout.setupWithViewPager(vp);
        if (myPagerAdapter != null)
            myPagerAdapter.notifyDataSetChanged();
        int storyCount = Integer.parseInt(mStoryCount);
        int weikeCount = Integer.parseInt(mWeikeCount);
        // mPackCount can still be null here, so its parse is wrapped and packCount stays 0 when
        // parsing fails.
        int packCount = 0;
        try {
            packCount = Integer.parseInt(mPackCount);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example with no open type: counts story 0, course 3, pack 2 select tab 1; if all three
        // are 0, no tab is selected here.
        if (TextUtils.isEmpty(mOpenType)) {//没有指定打开类型，按故事、微课、礼包顺序默认选中第一个有内容的tab
            if (storyCount > 0) {
                vp.setCurrentItem(0);
            } else if (weikeCount > 0) {
                vp.setCurrentItem(1);
            } else if (packCount > 0) {
                vp.setCurrentItem(2);
            }
        } else {
            //课程相关的打开类型，有课程时默认选中课程
            if (("subscribe_mmwk".equals(mOpenType) ||
                    "product_mmwk".equals(mOpenType) ||
                    "product_mmwk_ablum".equals(mOpenType) ||
                    "open_type_weike".equals(mOpenType))
                    && weikeCount > 0) {
                vp.setCurrentItem(1);
            } else if (packCount > 0 && "gift_pack".equals(mOpenType)) {
                //礼包
                vp.setCurrentItem(2);
                // needPoint is set on the gift fragment only on this path.
                mGiftPackFragment.needPoint = true;
            } else {
                vp.setCurrentItem(0);
            }
        }
    }

    @Subscribe
    public void onPayEventOk(PayOkEvent payOkEvent) {
        // Both fragments are null-checked because initView creates them; after refreshing the
        // lists the tab counts are fetched again.
        if (payOkEvent != null) {
            if (mStoryFragment != null)
                mStoryFragment.onRefresh();
            if (mWeikeFragment != null)
                mWeikeFragment.onRefresh();
            getTabCount();
        }
    }

    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        // Any playback state change refreshes the play bar's icon and name.
        updatePlayBarIconAndName();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent comes first so getIntent below returns the new intent rather than the one that
        // created the activity.
        setIntent(intent);
        super.onNewIntent(intent);
        mOpenType = getIntent().getStringExtra("open_type");
        // On a reused activity, only "subscribe_mmwk" switches to tab 1; other open types leave
        // the current tab as it is.
        if (vp != null && !TextUtils.isEmpty(mOpenType)) {
            if ("subscribe_mmwk".equals(mOpenType)) {
                //显示第二个tab
                vp.setCurrentItem(1);
            }
        }
    }

    @Override
    protected void initView(Bundle bundle) {

        AnalysisBehaviorPointRecoder.my_buyed_show("show");

        mZhezhaoView = findViewById(R.id.buyed_zhezhao_v);
        // Tapping the title's more icon shows the dim overlay and the popup; ITEM1 opens orders,
        // ITEM2 opens subscriptions, and any other item hides the overlay.
        mMenuPopup = new BuyedMorePopupMenu(this);
        (findViewById(R.id.title_more_iv)).setOnClickListener(view -> {
            mZhezhaoView.setVisibility(View.VISIBLE);
            mMenuPopup.showLocation(R.id.title_more_iv);
            mMenuPopup.setOnItemClickListener(item -> {
                if (item == BuyedMorePopupMenu.MENUITEM.ITEM1) {
                    AnalysisBehaviorPointRecoder.my_buyed_order_click();
                    CommonUtils.startActivity(MyOrderActivity.class, getContext());
                } else if (item == BuyedMorePopupMenu.MENUITEM.ITEM2) {
                    AnalysisBehaviorPointRecoder.my_buyed_rss_click();
                    CommonUtils.startActivity(MyBuyeSubscribeActivity.class, getContext());
                } else {
                    mZhezhaoView.setVisibility(View.GONE);
                }
            });
        });
        View decor = this.getWindow().getDecorView();
        vp = ViewFindUtils.find(decor, R.id.viewpager);
        // A limit of 2 keeps all three pages alive, and disabling scrolling leaves the tabs as the
        // only way to change pages.
        vp.setOffscreenPageLimit(2);
        vp.setNoScroll(true);
        tabLayout = ViewFindUtils.find(decor, R.id.tablayout);
        // Both lists are cleared first; fragments are created and added only while still null, so
        // each goes in once.
        mFragments.clear();
        titles.clear();
        titles.add("故事 0");
        titles.add("微课 0");

        if (mStoryFragment == null) {
            mStoryFragment = new BuyedStoryFragment();
            mFragments.add(mStoryFragment);
        }
        if (mWeikeFragment == null) {
            mWeikeFragment = new BuyedWeikeFragment();
            mFragments.add(mWeikeFragment);
        }
        // The gift-pack fragment is created here but kept out of mFragments; upDateTagCount adds
        // it when there are packs.
        if (mGiftPackFragment == null) {
            mGiftPackFragment = new BuyedGiftPackFragment();
        }
        if (myPagerAdapter == null) {
            myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, titles);
        }
        vp.setAdapter(myPagerAdapter);

        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int position = tab.getPosition();
                // Reads the saved value, with STORY_BUYED as the default when nothing is saved.
                Integer my_buyed_last_action = (Integer) SPUtils.get(MY_BUYED_LAST_ACTION, STORY_BUYED);//sp保存的最后一次操作
                // Example: saved WEIKE_UPDATE (3) and tab 0 selected saves STORY_BUYED (0); saved
                // STORY_UPDATE (2) and tab 0 keeps 2. The gift tab takes the else branch, so it
                // saves WEIKE_BUYED unless a course value is already saved.
                if (position == 0) {//故事
                    //如果这次是故事，上次操作是故事或者故事更新，值不变，否则为故事已购买
                    SPUtils.put(MY_BUYED_LAST_ACTION, (my_buyed_last_action == STORY_BUYED || my_buyed_last_action == STORY_UPDATE) ? my_buyed_last_action : STORY_BUYED);
                } else {
                    //如果这次是微课，上次操作是微课或者微课更新，值不变，否则为微课已购买
                    SPUtils.put(MY_BUYED_LAST_ACTION, (my_buyed_last_action == WEIKE_BUYED || my_buyed_last_action == WEIKE_UPDATE) ? my_buyed_last_action : WEIKE_BUYED);
                }
                vp.setCurrentItem(tab.getPosition());
                if (position == 0) {
                    AnalysisBehaviorPointRecoder.my_buyed_tab_change("故事");
                } else if (position == 1) {
                    AnalysisBehaviorPointRecoder.my_buyed_tab_change("微课");
                } else if (position == 2) {
                    AnalysisBehaviorPointRecoder.my_buyed_tab_change("礼包");
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        // STORY_BUYED and STORY_UPDATE open tab 0; any other saved value is used directly as the
        // page index, so WEIKE_BUYED (1) opens tab 1.
        if (TextUtils.isEmpty(mOpenType)) {//没有指定打开类型，默认选中SP保存过的页面
            Integer my_buyed_last_action = (Integer) SPUtils.get(MY_BUYED_LAST_ACTION, STORY_BUYED);
            if (my_buyed_last_action == STORY_BUYED || my_buyed_last_action == STORY_UPDATE) {
                vp.setCurrentItem(0);
            } else {
                vp.setCurrentItem(my_buyed_last_action);
            }
        } else {
            //课程相关的打开类型，默认显示课程
            if (("subscribe_mmwk".equals(mOpenType) ||
                    "product_mmwk".equals(mOpenType) ||
                    "product_mmwk_ablum".equals(mOpenType) ||
                    "open_type_weike".equals(mOpenType))) {
                vp.setCurrentItem(1);
            } else if ("gift_pack".equals(mOpenType)) {
                //礼包
                vp.setCurrentItem(2);
            } else {
                vp.setCurrentItem(0);
            }
        }
        // Called last because its response handler uses tabLayout, vp and the adapter set up
        // above.
        getTabCount();
    }

    public static void startActivityWithOpenType(Context context, String openType) {
        startActivityWithOpenType(context, openType, false);
    }

    public static void startActivityWithOpenTypeNewTask(Context context, String openType) {
        startActivityWithOpenType(context, openType, true);
    }

    /**
     * Puts openType in the "open_type" extra that setContentViewBefore and onNewIntent read; the
     * new-task variant sets FLAG_ACTIVITY_NEW_TASK, replacing any other flags.
     */
    private static void startActivityWithOpenType(Context context, String openType, boolean includeNewTask) {
        Intent intent = new Intent(context, MyBuyedActivity.class);
        intent.putExtra("open_type", openType);
        if (includeNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int marginBottom(String name) {
        return -1;
    }
}
