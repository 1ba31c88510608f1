/*
 * Hosts the shop's four-tab home (home, category, cart, mine) in a non-swipeable ViewPager driven
 * by a bottom CommonTabLayout. The start tab comes from the "tabIndex" extra. The cart tab, index
 * 2, needs a logged-in user. That is checked when launching, again in initContentView, and on each
 * tab selection. On selection, a logged-out user is sent to phone login and the bar snaps back to
 * lastTabIndex. Tab order must agree across titles, the two icon arrays and fragmentArrayList.
 * requestCardCount refreshes the cart badge on tab 2 on every resume and each time the cart tab is
 * shown.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.physical_ecommerce.R;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingPublicUseBeanString;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingHomePageFragmentAdapter;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingClassTypeFragment;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingFirstragment;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingTabMineFragment;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.StatusBarUtil;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.ks.kaishustory.view.shopping.ShoppingTabEntity;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * ARouter path. Opening by path skips the static startActivity methods and their login check.
 */
@Route(path = "/ks_physical_ecommerce/ShoppingHomePage")
public class ShoppingHomePageActivity extends BaseCommonAudioColumnActivity {
    private NoScrollViewPager mViewPager;
    /**
     * Index order here matches the icon arrays and fragmentArrayList. Index 2 must stay the cart.
     */
    String[] titles = {"首页", "分类", "购物车", "我的"};
    private ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
    private CommonTabLayout bottomNavigationBar;
    /**
     * Start tab from the intent. The posted runnable in initFragmentAdapter applies it after
     * layout.
     */
    private int tabIndex = 0;

    public static void startActivity(final Context context) {
        if (context == null) return;
        startActivity(context, 0);
    }

    /**
     * When the cart tab is requested with no logged-in user, it returns without starting anything
     * and without any message.
     */
    public static void startActivity(final Context context, int tabIndex) {
        if (context == null) return;
        Intent intent = new Intent(context, ShoppingHomePageActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("tabIndex", tabIndex);
        if (tabIndex == CARFRAGMENT_INDEX) {
            if (!LoginController.isLogined()) {
                return;
            }
        }
        context.startActivity(intent);
    }

    /**
     * Reports a global button click together with the page's sourceName().
     */
    public void button_click_PT(String buttonName) {
        AnalysisBehaviorPointRecoder.e_global_button_click(buttonName, sourceName());
    }

    public void button_click_PT_forshoppingcar(String pageType, String clickTag, String buttonName) {
        AnalysisBehaviorPointRecoder.e_shopping_cart_button_click(pageType, clickTag, ShoppingPointUtils.is_vip(), buttonName, sourceName());
    }

    /**
     * Overrides without calling super, so the base implementation does not run through this call.
     */
    @Override
    protected void setContentViewBefore() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentForImageView(ShoppingHomePageActivity.this, 0, null);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        tabIndex = getIntent().getIntExtra("tabIndex", 0);
        // Seeding lastTabIndex with the start tab gives a blocked cart tap a tab to fall back to.
        lastTabIndex = tabIndex;
        // Launches that did not go through startActivity, such as a route, reach here without the
        // login check. The cart case is therefore checked again, and the screen closes if no user
        // is logged in.
        if (lastTabIndex == CARFRAGMENT_INDEX) {
            if (!LoginController.isLogined()) {
                this.finish();
                return;
            }
        }
        initBottomNavigator();
        mViewPager = findViewById(R.id.viewPager);
        setViewPagerScrollSpeed();
        // A limit of 3 pages on each side of the current one keeps all four fragments alive from
        // any tab.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setNoScroll(true);
        initFragments();
        initFragmentAdapter();
    }

    private void initBottomNavigator() {
        ArrayList<CustomTabEntity> tabList = new ArrayList<>();
        int[] pressIds = {
                R.drawable.icon_home_selected_3x, R.drawable.icon_sort_selected_3x,
                R.drawable.icon_shopping_cart_selected_3x,
                R.drawable.icon_mine_selected_3x,
        };
        int[] unpressIds = {
                R.drawable.icon_home_3x, R.drawable.icon_sort_3x,
                R.drawable.icon_shopping_cart_3x,
                R.drawable.icon_mine_3x,
        };


        // The loop bound is unpressIds.length, so titles and pressIds must have at least that many
        // entries.
        for (int i = 0; i < unpressIds.length; i++) {
            tabList.add(new ShoppingTabEntity(titles[i], pressIds[i], unpressIds[i]));
        }
        bottomNavigationBar = findViewById(R.id.bottom_navigation_bar);
        ViewCompat.setElevation(bottomNavigationBar, 16);
        bottomNavigationBar.setTabData(tabList);
    }

    /**
     * Uses reflection to swap ViewPager's private mScroller for FixedSpeedScroll. If the field
     * lookup or assignment fails, the exception is printed and the default scroller stays.
     */
    private void setViewPagerScrollSpeed() {
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroll scroller = new FixedSpeedScroll(mViewPager.getContext());
            mScroller.set(mViewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores any requested duration and always scrolls over mDuration. At 0, a page change
     * reaches its end position at once instead of animating.
     */
    public static class FixedSpeedScroll extends Scroller {

        /**
         * Nothing in the class changes this value, so every scroll uses 0.
         */
        private int mDuration = 0;

        public FixedSpeedScroll(Context context) {
            super(context);
        }

        public FixedSpeedScroll(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }


        public FixedSpeedScroll(Context context, Interpolator interpolator, boolean flyWheel) {
            super(context, interpolator, flyWheel);
        }


        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }

    /**
     * Cleared first so a repeated call does not append a second set. The add order sets the pager
     * index, with the cart fragment at CARFRAGMENT_INDEX.
     */
    private void initFragments() {
        fragmentArrayList.clear();
        ShoppingFirstragment firstFragment = ShoppingFirstragment.createInstance();
        ShoppingClassTypeFragment sortFragment = ShoppingClassTypeFragment.createInstance();
        ShoppingCarFragment carFragment = ShoppingCarFragment.createInstance();
        ShoppingTabMineFragment mineFightFragmen = ShoppingTabMineFragment.createInstance();
        fragmentArrayList.add(firstFragment);
        fragmentArrayList.add(sortFragment);
        fragmentArrayList.add(carFragment);
        fragmentArrayList.add(mineFightFragmen);
    }

    /**
     * Last tab that was actually shown. It is -1 until initContentView sets it and is never set to
     * a blocked cart selection.
     */
    int lastTabIndex = -1;
    private static final int CARFRAGMENT_INDEX = 2;

    private void initFragmentAdapter() {
        if (mViewPager == null) {
            return;
        }
        mViewPager.setAdapter(new ShoppingHomePageFragmentAdapter(getSupportFragmentManager(), fragmentArrayList));

        bottomNavigationBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

                // The click is reported before the login check, so a blocked cart tap is still
                // recorded as "pay_car".
                switch (position) {
                    case 0:
                        button_click_PT("home");
                        break;
                    case 1:
                        button_click_PT("class");
                        break;
                    case 3:
                        button_click_PT("my_home");
                        break;
                    case 2:
                        button_click_PT("pay_car");
                        break;
                }
                // Example: on tab 0, a logged-out user taps the cart, so login opens, the bar goes
                // back to 0 and the pager stays put. If lastTabIndex is already 2, the bar is not
                // reset.
                if (position == CARFRAGMENT_INDEX) {
                    if (!LoginController.isLogined()) {
                        KsRouterHelper.loginByPhone(0);
                        if (lastTabIndex >= 0 && lastTabIndex != CARFRAGMENT_INDEX) {
                            bottomNavigationBar.setCurrentTab(lastTabIndex);
                        }
                        return;
                    }
                }
                // Updated only after the login gate, so it never records a cart selection that was
                // refused.
                lastTabIndex = position;
                // Skips a redundant page change when the pager already shows this position.
                if (mViewPager.getCurrentItem() != position) {
                    mViewPager.setCurrentItem(position);
                }
                if (position == CARFRAGMENT_INDEX) {
                    // The badge is refreshed whenever the cart page is shown.
                    requestCardCount();
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Posted so it runs after the bar is attached and laid out. Bar and pager are then both
        // moved to the requested start tab.
        bottomNavigationBar.post(new Runnable() {
            @Override
            public void run() {
                bottomNavigationBar.setCurrentTab(tabIndex);
                mViewPager.setCurrentItem(tabIndex);
            }
        });

    }

    /**
     * The badge on tab 2 is hidden with no logged-in user or an empty master user id. Otherwise
     * the server count sets it: 5 shows 5, while 0 or less hides it. A null response leaves the
     * badge as it was.
     */
    public void requestCardCount() {
        if (!LoginController.isLogined() || TextUtils.isEmpty(LoginController.getMasterUserId())) {
            if (bottomNavigationBar != null) {
                bottomNavigationBar.hideMsg(2);
            }
            return;
        }
        ShoppingHttpRequestHelper.shoppingTrandCardCount(new StringCallbackRequestCall<ShoppingPublicUseBeanString>() {
            @Override
            public PublicUseBean onResponse(ShoppingPublicUseBeanString beanString) {
                if (bottomNavigationBar != null && beanString != null) {
                    if (beanString.getCount() > 0) {
                        bottomNavigationBar.showMsg(2, beanString.getCount());
                    } else {
                        bottomNavigationBar.hideMsg(2);
                    }
                }
                // The base callback's result is returned unchanged once the badge is updated.
                return super.onResponse(beanString);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the badge reflects cart changes made on other screens.
        requestCardCount();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.shopping_homepage_activity_layout;
    }

    @Override
    protected String getTitleName() {
        return "";
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected boolean isBoldTitle() {
        return true;
    }

    @Override
    protected String getUmPageName() {
        return "e_global";
    }

    @Override
    public String getKsStatisticPageName() {
        return "e_global";
    }

    @Override
    protected int marginBottom(String pageName) {
        return -1;
    }
}
