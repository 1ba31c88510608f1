/*
 * Shows a two-tab screen, one tab holding a BuyedStroryFragment and the other a
 * BuyedWeikeFragment, in a pager that cannot be swiped, with a popup menu and a one-time tip
 * dialog. setContentViewBefore reads the "open_type" extra, and initView then builds the tabs and
 * pager, picks the starting page from that extra, and asks the server for purchase counts. The
 * count reply rewrites both tab labels and may switch to the second tab. The adapter reads the
 * shared titles and mFragments lists, so initView fills them before setting the adapter. Tab taps
 * move the pager, and pager changes move the tab indicator.
 */
package com.ks.kaishustory.activity.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.MyBuyedInfo;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.fragment.impl.BuyedStroryFragment;
import com.ks.kaishustory.minepage.ui.fragment.BuyedWeikeFragment;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ViewFindUtils;
import com.ks.kaishustory.view.BuyedMorePopupMenu;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

/**
 * 已购买的故事＋微课
 *
 */
public class MyBuyedActivity extends KSAbstractActivity {
    /**
     * Swiping is turned off in initView, so pages change only through tab taps and setCurrentItem
     * calls.
     */
    private NoScrollViewPager vp;
    private TabLayout tabLayout;

    private MyPagerAdapter myPagerAdapter;
    private BuyedStroryFragment mStroryFragment;
    private BuyedWeikeFragment mWeikeFragment;
    /**
     * The server sends counts as strings; starting at "0" gives the labels and the parse in
     * upDateTagCount a value before any reply arrives.
     */
    private String mStroyCount = "0";
    private String mWeikeCount = "0";
    /**
     * Tab labels, also read by MyPagerAdapter.getPageTitle; index 0 belongs to the first tab and
     * index 1 to the second.
     */
    ArrayList<String> titles = new ArrayList<>();
    /**
     * Pages in tab order, filled in initView; the adapter takes its count and its items from this
     * list.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private BuyedMorePopupMenu mMenuPopup;
    /**
     * Overlay shown whenever the more-menu opens, and hidden only when the menu reports an item
     * other than ITEM1 or ITEM2.
     */
    private View mZhezhaoView;
    /**
     * The value "subscribe_mmwk" makes the screen open on the second tab.
     */
    private String mOpenType; //外部打开类型

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    /**
     * Only a reply that parses, has errcode 0 and has a non-null result updates the counts and
     * labels; any other reply leaves the labels as they were.
     */
    private void getTabCount(){
        HttpRequestHelper.getMyBuyedCount(new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                MyBuyedInfo buyedInfo = MyBuyedInfo.parse(response);
                if(buyedInfo != null && buyedInfo.errcode == 0 && buyedInfo.result != null){
                    mStroyCount = buyedInfo.result.story_count;
                    mWeikeCount = buyedInfo.result.mama_count;
                    upDateTagCount();
                }
                return buyedInfo;
            }
        });
    }

    /**
     * Treats a null or empty count as "0". For example, story_count "0" and mama_count "3" give
     * "故事 0" and "微课 3", and the pager moves to the second tab because the first has nothing.
     * Integer.parseInt throws on a count that is not a number.
     */
    private void upDateTagCount(){
        if(TextUtils.isEmpty(mStroyCount)){
            mStroyCount = "0";
        }
        if(TextUtils.isEmpty(mWeikeCount)){
            mWeikeCount = "0";
        }
        titles.clear();
        titles.add("故事 " + mStroyCount);
        titles.add("微课 " + mWeikeCount);

        // Relies on initView having already added two tabs; getTabAt returns null for a missing
        // index.
        tabLayout.getTabAt(0).setText(titles.get(0));
        tabLayout.getTabAt(1).setText(titles.get(1));
        int storyCount = Integer.parseInt(mStroyCount);
        int weikeCount = Integer.parseInt(mWeikeCount);
        if(storyCount < 1 && weikeCount > 0){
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

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // Read before the content view is set, so the value is ready when initView chooses the
        // starting page.
        mOpenType = getIntent().getStringExtra("open_type");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.my_buyed_show();
        mZhezhaoView = findViewById(R.id.buyed_zhezhao_v);
        mMenuPopup = new BuyedMorePopupMenu(this);
        ImageView moreMenuIv = (ImageView)findViewById(R.id.title_more_iv);
        moreMenuIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mZhezhaoView.setVisibility(View.VISIBLE);
                mMenuPopup.showLocation(R.id.title_more_iv);
                // The item listener is set again each time the more icon is tapped.
                mMenuPopup.setOnItemClickListener(new BuyedMorePopupMenu.OnItemClickListener() {
                    @Override
                    public void onClick(BuyedMorePopupMenu.MENUITEM item) {
                        if(item == BuyedMorePopupMenu.MENUITEM.ITEM1){
                            AnalysisBehaviorPointRecoder.my_buyed_order_click();
                            CommonUtils.startActivity(MyOrderActivity.class, getContext());
                        }else if(item == BuyedMorePopupMenu.MENUITEM.ITEM2){
                            AnalysisBehaviorPointRecoder.my_buyed_rss_click();
                            CommonUtils.startActivity(MyBuyeSubscribeActivity.class, getContext());
                        }else{
                            // Choosing ITEM1 or ITEM2 opens another screen and leaves the overlay
                            // visible; only any other item hides it.
                            mZhezhaoView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });

        View decorView = this.getWindow().getDecorView();
        vp = (NoScrollViewPager) ViewFindUtils.find(decorView, R.id.viewpager);
        vp.setOffscreenPageLimit(1);
        vp.setNoScroll(true);
        tabLayout = (TabLayout) ViewFindUtils.find(decorView, R.id.tablayout);

        mFragments.clear();
        titles.clear();
        titles.add("故事 0");
        titles.add("微课 0");

        // mFragments was just cleared, but each fragment is added only on the pass that creates
        // it. The null checks stop the fragments and the adapter from being created twice.
        if(mStroryFragment == null){
            mStroryFragment = new BuyedStroryFragment();
            mFragments.add(mStroryFragment);
        }
        if(mWeikeFragment == null){
            mWeikeFragment = new BuyedWeikeFragment();
            mFragments.add(mWeikeFragment);
        }
        if(myPagerAdapter == null){
            myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        }
        // Set after mFragments is filled, because getCount reads that list.
        vp.setAdapter(myPagerAdapter);

        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.kaishugreen));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Pager changes move the tab selection, and the tab listener below moves the pager, so the
        // two stay in step.
        vp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp.setCurrentItem(tab.getPosition());
                int position = tab.getPosition();
                if(tab.getPosition() == 1){ //微课
                    // Selecting the second tab refreshes the BuyedWeikeFragment only while its
                    // bfresh flag is false.
                    if(!mWeikeFragment.bfresh){
                        mWeikeFragment.onRefresh();
                    }
                }
                vp.setCurrentItem(position);
                if(position == 0){
                    AnalysisBehaviorPointRecoder.my_buyed_tab_change("故事");
                }else if(position == 1){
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
        // Any other open type, or none at all, starts on the first tab.
        if(!TextUtils.isEmpty(mOpenType) && "subscribe_mmwk".equals(mOpenType)){
            vp.setCurrentItem(1);
        }else{
            vp.setCurrentItem(0);
        }
        // Sent after the tabs exist, because the reply writes their labels.
        getTabCount();
        firstYindaoDialog();
    }

    /**
     * The "my_buyed" flag in SPUtils is set to true before the tip opens, so the tip shows only on
     * the first visit.
     */
    private void firstYindaoDialog() {
        String keyStr = "my_buyed";
        boolean bYindaoed = (boolean) SPUtils.get(keyStr, false);
        if(!bYindaoed){
            SPUtils.put(keyStr, true);
            firstTipDailog();
        }
    }

    private SimpleDraweeView simple_yindao;
    private DialogPlus yindaoDialog;
    protected void firstTipDailog(){
        ViewHolder dealWithHolder = new ViewHolder(R.layout.dialog_record_yindao);
        // Built only while the field is null; the click handler below clears it after dismissal.
        if(yindaoDialog == null){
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
        // The dialog is not cancelable, so tapping this full-size image is the only way to close
        // it here.
        simple_yindao = (SimpleDraweeView)yindaoDialog.findViewById(R.id.simple_yindao);
        simple_yindao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yindaoDialog != null && yindaoDialog.isShowing()) {
                    yindaoDialog.dismiss();
                    // Clearing both references lets a later firstTipDailog call build a new
                    // dialog.
                    simple_yindao = null;
                    yindaoDialog = null;
                }
            }
        });
        FrescoUtils.bindFrescoFromResource(simple_yindao, R.drawable.pic_tip_my_buyed);
        yindaoDialog.show();
    }

    @Override
    protected String getUmPageName() {
        return "已购买的";
    }

    /**
     * Serves pages and titles from the activity's shared lists, so its page count follows
     * mFragments.
     */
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

        /**
         * The fragment manager can return a BuyedWeikeFragment it already holds instead of calling
         * getItem. Storing that instance keeps mWeikeFragment pointing at the fragment on screen,
         * which is the one the tab listener refreshes.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item instanceof BuyedWeikeFragment) {
                mWeikeFragment = (BuyedWeikeFragment) item;
            }
            return item;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mybuyed;
    }

    /**
     * 从通知打开
     */
    public static void startActivityByNotify(Context context, String openType) {
        Intent it = new Intent(context, MyBuyedActivity.class);
        it.putExtra("open_type", openType);
        // NEW_TASK is needed when the given context is not an activity.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }
}
