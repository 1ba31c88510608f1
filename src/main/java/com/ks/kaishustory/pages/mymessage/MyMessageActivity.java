/*
 * Hosts two message lists, dynamic and notice, in a view pager with a sliding tab bar.
 * startMsgActivity passes two unread counts as extras, and setContentViewBefore turns them into
 * flags before the layout is built. initContentView creates the fragments and the pager, records a
 * show event and opens the notice tab when notices are unread. onResume refreshes whichever
 * fragment is visible, at once on the first resume and after a delay on later ones. Tab changes
 * and leaving the screen are also recorded.
 */
package com.ks.kaishustory.pages.mymessage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.utils.ViewFindUtils;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.ks.kaishustory.messagepage.ui.fragment.MsgDynamicFragment;
import com.ks.kaishustory.messagepage.ui.fragment.MsgNoticeFragment;

import java.util.ArrayList;

/***
 * me-我的消息页
 */
public class MyMessageActivity extends BaseCommonAudioColumnActivity {
    private boolean isHaveUnreadDynamic;
    private boolean isHaveUnreadNotice;
    /**
     * True only between initContentView and the end of the first onResume, and it decides whether
     * that refresh is delayed.
     */
    private boolean isInitPage;
    private SlidingTabLayout tabLayout;
    /**
     * Order must match mFragments: index 0 is dynamic and index 1 is notice. The pager adapter and
     * tab bar both index into it.
     */
    private String[] mTitles = {"动态", "通知"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter myPagerAdapter;
    private NoScrollViewPager vp;
    private MsgDynamicFragment dynamicFragment;
    private MsgNoticeFragment noticeFragment;

    @Override
    protected String getMidTitleName() {
        return "我的消息";
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }

    @Override
    protected void setContentViewBefore() {
        // The extras are read before super so both flags are set before initContentView uses them.
        int dyUnread = getIntent().getExtras().getInt("dy_unread");
        int msgUnread = getIntent().getExtras().getInt("no_unread");
        // Only exactly 1 counts as unread. For example, a count of 2 gives false, and so does 0 or
        // a missing key.
        isHaveUnreadDynamic = dyUnread == 1;
        isHaveUnreadNotice = msgUnread == 1;
        super.setContentViewBefore();
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.message_list_msg_show(getShowPointJson());
        isInitPage = true;
        View decorView = getWindow().getDecorView();
        vp = ViewFindUtils.find(decorView, R.id.viewpager);
        // A limit of 2 keeps both pages attached while the other is showing.
        vp.setOffscreenPageLimit(2);
        vp.setNoScroll(true);
        // Cleared before adding, and each fragment is added only when it is still null. This means
        // the list never holds more than one instance of each.
        mFragments.clear();
        if (dynamicFragment == null) {
            dynamicFragment = new MsgDynamicFragment();
            mFragments.add(dynamicFragment);
        }
        if (noticeFragment == null) {
            noticeFragment = new MsgNoticeFragment();
            mFragments.add(noticeFragment);
        }
        if (myPagerAdapter == null) {
            myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        }
        // The adapter reads mFragments and mTitles directly, so both must be filled by this point.
        vp.setAdapter(myPagerAdapter);
        tabLayout = ViewFindUtils.find(decorView, R.id.tablayout);
        tabLayout.setViewPager(vp, mTitles);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (position == 0) {
                    AnalysisBehaviorPointRecoder.message_list_tab_change("动态");
                } else if (position == 1) {
                    AnalysisBehaviorPointRecoder.message_list_tab_change("通知");
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // The notice tab wins whenever notices are unread, even if dynamics are unread too;
        // otherwise the dynamic tab opens.
        if (isHaveUnreadNotice) {
            vp.setCurrentItem(1);
        } else {
            vp.setCurrentItem(0);
        }
    }

    /**
     * Builds the show-event payload. For example, dy_unread 1 and no_unread 0 give is_msg_no_read
     * "Y" and is_sys_no_read "N".
     */
    private String getShowPointJson() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("is_msg_no_read", isHaveUnreadDynamic ? "Y" : "N");
        jsonObject.put("is_sys_no_read", isHaveUnreadNotice ? "Y" : "N");
        return jsonObject.toString();
    }

    @Override
    protected String getUmPageRealName() {
        return "我的消息";
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_msg_layout;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes, such as returning from another screen, wait 3000 ms before refreshing.
        // The first resume refreshes at once.
        if (!isInitPage) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only fragments whose isVisible() is true at that moment reload page 1.
                    if (dynamicFragment.isVisible()) {
                        dynamicFragment.onRefresh();
                    }
                    if (noticeFragment.isVisible()) {
                        noticeFragment.onRefresh();
                    }
                }
            }, 3000);
        } else {
            if (dynamicFragment.isVisible()) {
                dynamicFragment.onRefresh();
            }
            if (noticeFragment.isVisible()) {
                noticeFragment.onRefresh();
            }
        }
        // Cleared after the first pass, so every later resume takes the delayed path.
        isInitPage = false;
    }

    /**
     * The extra keys written here must match those read in setContentViewBefore.
     */
    public static void startMsgActivity(Context context, int dyUnread, int msgUnread) {
        Intent intent = new Intent(context, MyMessageActivity.class);
        intent.putExtra("dy_unread", dyUnread);
        intent.putExtra("no_unread", msgUnread);
        context.startActivity(intent);
    }

    /**
     * getCount and getItem both read mFragments, and getPageTitle reads mTitles by the same
     * position.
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
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

    }

    @Override
    protected void onDestroy() {
        // The back event is recorded before super tears down the activity.
        AnalysisBehaviorPointRecoder.message_list_back();
        super.onDestroy();
    }
}
