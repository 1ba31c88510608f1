/*
 * Hosts the purchased-content screen: a ViewPager with swiping turned off, holding a story page
 * and a micro-course page tied to a two-tab TabLayout, plus a more-menu that opens the order list
 * or the subscription list. initView builds the tabs with zero counts and chooses the starting
 * page from the open_type extra. It then calls getTabCount, whose response rewrites the tab labels
 * with server counts through upDateTagCount and may jump to the second page. open_type is read in
 * setContentViewBefore and again in onNewIntent, where it can switch a running screen to the
 * second page. The static launchers put open_type into the intent and can add the new-task flag.
 */
package com.ks.kaishustory.pages.mybuyed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.MyBuyedInfo;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ViewFindUtils;
import com.ks.kaishustory.view.BuyedMorePopupMenu;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

public class MyBuyedActivity extends KSAbstractActivity {
    public static final int MYBUYSTORY = 1;
    public static final int MYBUYABLUM = 2;
    public static final int MYBUYWEIKE = 3;
    private BuyedMorePopupMenu mMenuPopup;
    private View mZhezhaoView;
    private NoScrollViewPager vp;
    private TabLayout tabLayout;
    private MyPagerAdapter myPagerAdapter;
    /**
     * Counts arrive from the server as strings and start as "0"; upDateTagCount resets empty
     * values to "0" before parsing them.
     */
    private String mStroyCount = "0";
    private String mWeikeCount = "0";
    /**
     * Tab labels shared by the tabs and MyPagerAdapter.getPageTitle; index 0 is stories and index
     * 1 is micro-courses.
     */
    ArrayList<String> titles = new ArrayList<>();
    /**
     * Pages in the same order as titles; MyPagerAdapter reads its count and items from this list.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private BuyedStoryFragment mStoryFragment;
    /**
     * Reassigned in MyPagerAdapter.instantiateItem to the instance the fragment manager actually
     * attaches, so onTabSelected refreshes the fragment that is on screen.
     */
    private BuyedWeikeFragment mWeikeFragment;

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    /**
     * Only the success callback is overridden here; if the request fails, the tabs keep their "0"
     * labels.
     */
    private void getTabCount() {
        HttpRequestHelper.getMyBuyedCount(new StringCallbackRequestCall(){
            @Override
            public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
                MyBuyedInfo buyedInfo = MyBuyedInfo.parse(response);
                if (buyedInfo!=null && buyedInfo.errcode==0 && buyedInfo.result!=null){
                    mStroyCount = buyedInfo.result.story_count;
                    mWeikeCount = buyedInfo.result.mama_count;
                    // Runs when the response arrives, by which time initView has already added
                    // both tabs.
                    upDateTagCount();
                }
                return buyedInfo;
            }
        });
    }

    private void upDateTagCount() {
        if (TextUtils.isEmpty(mStroyCount)) {
            mStroyCount = "0";
        }
        if (TextUtils.isEmpty(mWeikeCount)) {
            mWeikeCount = "0";
        }

        titles.clear();
        titles.add("故事 " + mStroyCount);
        titles.add("微课 " + mWeikeCount);

        // Relies on the two tabs that initView added; getTabAt returns null for a missing index.
        tabLayout.getTabAt(0).setText(titles.get(0));
        tabLayout.getTabAt(1).setText(titles.get(1));

        // Both counts must be decimal integer strings for parseInt.
        int storycount = Integer.parseInt(mStroyCount);
        int weikecount = Integer.parseInt(mWeikeCount);

        // For example, story_count "0" and mama_count "4" relabel the tabs with 0 and 4 and move
        // to the micro-course page. If stories exist or there are no micro-courses, the page
        // chosen in initView stays.
        if (storycount < 1 && weikecount > 0) {
            vp.setCurrentItem(1);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalysisBehaviorPointRecoder.my_buyed_back();
    }

    @Override
    protected String getTitleName() {
        return "已购买的";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    private String mOpenType;

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // Read before the content view is set, so that initView can use it to pick the first page.
        mOpenType = getIntent().getStringExtra("open_type");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent comes first so that getIntent below returns the new intent rather than the one
        // that first launched the activity.
        setIntent(intent);
        super.onNewIntent(intent);
        mOpenType =  getIntent().getStringExtra("open_type");
        // vp stays null until initView has run. Here only subscribe_mmwk switches the page, while
        // initView accepts three values.
        if(vp!=null) {
            if (!TextUtils.isEmpty(mOpenType) && "subscribe_mmwk".equals(mOpenType)) {
                vp.setCurrentItem(1);
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {


        AnalysisBehaviorPointRecoder.my_buyed_show();
        mZhezhaoView = findViewById(R.id.buyed_zhezhao_v);

        mMenuPopup = new BuyedMorePopupMenu(this);
        ImageView moreMenuIv = (ImageView) findViewById(R.id.title_more_iv);
        moreMenuIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mask view becomes visible with the menu; it is hidden again only when the
                // menu reports an item other than ITEM1 or ITEM2.
                mZhezhaoView.setVisibility(View.VISIBLE);
                mMenuPopup.showLocation(R.id.title_more_iv);
                // The item listener is set again on every tap of the more icon, replacing the
                // previous one.
                mMenuPopup.setOnItemClickListener(new BuyedMorePopupMenu.OnItemClickListener() {


                    @Override
                    public void onClick(BuyedMorePopupMenu.MENUITEM item) {

                        if (item == BuyedMorePopupMenu.MENUITEM.ITEM1) {
                            AnalysisBehaviorPointRecoder.my_buyed_order_click();
                            CommonUtils.startActivity(MyOrderActivity.class, getContext());
                        } else if (item == BuyedMorePopupMenu.MENUITEM.ITEM2) {
                            AnalysisBehaviorPointRecoder.my_buyed_rss_click();
                            CommonUtils.startActivity(MyBuyeSubscribeActivity.class, getContext());
                        } else {
                            mZhezhaoView.setVisibility(View.GONE);
                        }
                    }
                });

            }
        });

        View decorView = getWindow().getDecorView();

        vp = (NoScrollViewPager) ViewFindUtils.find(decorView, R.id.viewpager);
        //让ViewPager缓存1个页面
        vp.setOffscreenPageLimit(1);
        //设置禁止左右滑动
        vp.setNoScroll(true);


        tabLayout = (TabLayout) ViewFindUtils.find(decorView, R.id.tablayout);


        //在这设置标题来确保字符的顺序
        mFragments.clear();
        titles.clear();
        titles.add("故事 0");
        titles.add("微课 0");

        // Each fragment is created and added only while its field is still null, which keeps
        // stories at index 0 and micro-courses at index 1 to match titles.
        if (mStoryFragment==null) {
            mStoryFragment = new BuyedStoryFragment();
            mFragments.add(mStoryFragment);
        }
        if (mWeikeFragment==null) {
            mWeikeFragment = new BuyedWeikeFragment();
            mFragments.add(mWeikeFragment);
        }

        if (myPagerAdapter == null) {
            myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        }
        vp.setAdapter(myPagerAdapter);


        // Tabs are added by hand instead of being derived from the pager; the page-change listener
        // and onTabSelected below keep the two in step.
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.kaishugreen));

        //设置tab模式，当前为系统默认模式
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        //需要给TabLayout绑定ViewPager的改变
        vp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Moves the pager to the tapped tab, asks the micro-course fragment to load when its
        // bfresh flag is false, and logs the chosen tab name.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                vp.setCurrentItem(tab.getPosition());
                int pos = tab.getPosition();
                if (tab.getPosition() == 1) {
                    if (!mWeikeFragment.bfresh) {
                        mWeikeFragment.onRefresh();
                    }
                }

                vp.setCurrentItem(pos);

                if (pos == 0){
                    AnalysisBehaviorPointRecoder.my_buyed_tab_change("故事");
                }else if (pos == 1){
                    AnalysisBehaviorPointRecoder.my_buyed_tab_change("微课");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // An empty open_type opens stories; subscribe_mmwk, product_mmwk or product_mmwk_ablum
        // open micro-courses; any other value opens stories.
        if (TextUtils.isEmpty(mOpenType)){
            vp.setCurrentItem(0);
        }else {
            if ("subscribe_mmwk".equals(mOpenType)||"product_mmwk".equals(mOpenType)|| "product_mmwk_ablum".equals(mOpenType)){
                vp.setCurrentItem(1);
            }else {
                vp.setCurrentItem(0);
            }
        }

        // The count request goes out last, so its response always finds both tabs in place.
        getTabCount();

    }

    @Override
    protected String getUmPageName() {
        return "已购买的";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mybuyed;
    }

    private static void startActivityWithOpenType(Context context, String openType, boolean isNeedTadk) {
        Intent it = new Intent(context,MyBuyedActivity.class);
        it.putExtra("open_type", openType);
        if(isNeedTadk){
            // Lets a caller that is not an Activity, such as an application context, start this
            // screen.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);
    }

    public static void startActivityWithOpenType(Context context, String openType) {
        startActivityWithOpenType(context, openType,false);
    }

    public static void startActivityWithOpenTypeNewTask(Context context, String openType) {
        startActivityWithOpenType(context, openType,true);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base implementation can hand back a fragment the fragment manager already holds,
            // for example after recreation, instead of the one from getItem; capturing it keeps
            // mWeikeFragment pointing at the attached instance.
            Object item = super.instantiateItem(container, position);
            if (item instanceof BuyedWeikeFragment) {
                mWeikeFragment = (BuyedWeikeFragment) item;
            }
            return item;
        }
    }


}
