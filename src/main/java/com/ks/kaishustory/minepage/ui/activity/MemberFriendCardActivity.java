/*
 * Hosts three tabs of friend gift cards (can-gift, already gifted and expired), each a
 * FriendCardGiftFragment that learns its type from the "key_type" argument. initContentView fills
 * the title and fragment lists, hands both to MyPagerAdapter and links the tab bar to the pager.
 * Only the can-gift fragment gets this activity as its UpdateNotifyTab, so its card count comes
 * back through updateTabCount. That method rebuilds the titles and notifies the adapter, so the
 * count appears on the first tab.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkun.xtablayout.XTabLayout;
import com.ks.kaishustory.adapter.MyPagerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.listner.UpdateNotifyTab;
import com.ks.kaishustory.minepage.ui.fragment.FriendCardGiftFragment;
import com.ks.kaishustory.utils.ViewFindUtils;
import com.ks.kaishustory.view.NoScrollViewPager;

import java.util.ArrayList;

/**
 * Description:  会员好友礼卡
 */
@Route(path = "/ks_mine_center/member_friend_card")
public class MemberFriendCardActivity extends BaseCommonAudioColumnActivity implements UpdateNotifyTab {

    /**
     * Type codes passed as "key_type" to each fragment and received back in updateTabCount.
     */
    public static final int TYPE_CARD_CANGIFT = 0;     //可赠送
    public static final int TYPE_CARD_ALREADY = 1;      //已赠送
    public static final int TYPE_CARD_EXPIRED = 2;      //已过期


    private NoScrollViewPager vp;
    private XTabLayout tabLayout;
    
    private MyPagerAdapter myPagerAdapter;
    private FriendCardGiftFragment mCanGiftFragment;
    private FriendCardGiftFragment mAlreadyFragment;
    private FriendCardGiftFragment mExpiredFragment;

    private final String TITLE_CAN_GIFT = "可赠送", TITLE_ALREADY_GIFT = "已赠送", TITLE_EXPIRED = "已过期";
    private int mCanGiftCount;
    /**
     * These are the same list objects given to MyPagerAdapter; reFreshTap edits titles in place
     * instead of making a new list.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Starting an activity from a non-Activity context, such as the application context, needs
     * FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MemberFriendCardActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {

        AnalysisBehaviorPointRecoder.my_coupon_detail_show();

        View rootView = getWindow().getDecorView();
        vp = ViewFindUtils.find(rootView, R.id.viewpager);
        vp.setNoScroll(true);
        tabLayout = ViewFindUtils.find(rootView, R.id.tablayout);


        // Both lists are cleared before filling, so titles and fragments hold three entries each,
        // in matching order.
        mFragments.clear();
        titles.clear();
        titles.add(TITLE_CAN_GIFT);
        titles.add(TITLE_ALREADY_GIFT);
        titles.add(TITLE_EXPIRED);

        // Each fragment is created only while its field is null. On the first call all three are
        // added in can-gift, already, expired order, which must match the titles above.
        if (mCanGiftFragment == null) {
            mCanGiftFragment = new FriendCardGiftFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("key_type", TYPE_CARD_CANGIFT);
            mCanGiftFragment.setArguments(bundle);
            // Only this fragment reports counts back; the other two tabs keep fixed titles.
            mCanGiftFragment.setNotifyListener(this);
            mFragments.add(mCanGiftFragment);
        }
        if (mAlreadyFragment == null) {
            mAlreadyFragment = new FriendCardGiftFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("key_type", TYPE_CARD_ALREADY);
            mAlreadyFragment.setArguments(bundle);
            mFragments.add(mAlreadyFragment);
        }
        if (mExpiredFragment == null) {
            mExpiredFragment = new FriendCardGiftFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("key_type", TYPE_CARD_EXPIRED);
            mExpiredFragment.setArguments(bundle);
            mFragments.add(mExpiredFragment);
        }

        if (myPagerAdapter == null) {

            myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(),mFragments,titles);

        }
        vp.setAdapter(myPagerAdapter);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.kaishugreen));
        tabLayout.setTabMode(XTabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(vp);
        vp.setCurrentItem(0);

        // Selecting a tab moves the pager to the same index.
        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int position = tab.getPosition();
                vp.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });


    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mylatestplay;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    public void updateTabCount(int type, int count) {
        // Only counts of 0 or more for the can-gift type change the title.
        if (count >= 0) {
            if (type == TYPE_CARD_CANGIFT) {   //可赠送
                this.mCanGiftCount = count;
                reFreshTap();

            }
        }
    }

    /**
     * Rebuilds all three titles, and a count of 0 restores the plain can-gift label. The adapter
     * is notified only once it exists.
     */
    private void reFreshTap() {
        titles.clear();
        titles.add(mCanGiftCount > 0 ? TITLE_CAN_GIFT + " " + mCanGiftCount : TITLE_CAN_GIFT);
        titles.add(TITLE_ALREADY_GIFT);
        titles.add(TITLE_EXPIRED);
        if (myPagerAdapter != null) {
            myPagerAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected String getTitleName() {
        return "会员好友卡";
    }

    @Override
    protected String getUmPageName() {
        return "会员好友卡";
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "my-coupon";
    }

    @Override
    protected int marginBottom(String s) {
        return -1;
    }
}
