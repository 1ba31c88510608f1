/*
 * Hosts the coupon screen: a usable tab and an expired tab, each a fragment in a NoScrollViewPager
 * whose adapter reads the shared mFragments and titles lists. initContentView logs a show event,
 * builds the fragments and tabs, then getTabCount fetches both counts, and upDateTagCount appends
 * them to the tab labels, leaving zero or empty counts off. Selecting a tab logs the change and,
 * for the expired tab, refreshes that fragment when its bfresh flag is false. A
 * FinishActivityEvent closes the screen, and onDestroy logs the back event.
 */
package com.ks.kaishustory.pages.mycoupon;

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

import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.MyCouponCountInfo;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.FinishActivityEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.ViewFindUtils;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的优惠券
 */
public class MyCouponActivity extends BaseCommonAudioColumnActivity {

	private NoScrollViewPager vp;
	private CouponCanuseFragment mCanuseFragment;
	private CouponCannotuseFragment mCannotUseFragment;
	private TabLayout tabLayout;
	private MyPagerAdapter myPagerAdapter;

	/**
	 * Counts are kept as server strings; upDateTagCount turns "0" into an empty string.
	 */
	private String mAbleCount = "";// 可用数量
	private String mEnableCount = "";// 不可用数量

	ArrayList<String> titles = new ArrayList<String>();

	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();


	@Override
	protected boolean isSwipteBackEnable() {
		return true;
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity.
	 */
	public static void startActivity( Context context) {
		Intent intent = new Intent(context, MyCouponActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected String getMidTitleName() {
		return "优惠券";
	}

	@Override
	protected boolean isFragmentPage() {
		return true;
	}

	@Override
	protected void initContentView(Bundle savedInstanceState) {

		AnalysisBehaviorPointRecoder.my_coupon_show();

		View rootView = getWindow().getDecorView();
		vp = ViewFindUtils.find(rootView, R.id.viewpager);
		vp.setNoScroll(true);
		tabLayout = ViewFindUtils.find(rootView, R.id.tablayout);

		mFragments.clear();
		titles.clear();
		titles.add("优惠券");
		titles.add("已过期");

		// A fragment is created and listed only while its field is null, and mFragments was just
		// cleared.
		if (mCanuseFragment == null) {
			mCanuseFragment = new CouponCanuseFragment();
			mFragments.add(mCanuseFragment);
		}

		if (mCannotUseFragment == null) {
			mCannotUseFragment = new CouponCannotuseFragment();
			mFragments.add(mCannotUseFragment);
		}

		if (myPagerAdapter == null) {
			myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		}

		vp.setAdapter(myPagerAdapter);
		tabLayout = ViewFindUtils.find(rootView, R.id.tablayout);

		// Tab 0 and tab 1 must match the mFragments order (usable, then expired), since tabs and
		// pages are linked by index.
		tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
		tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));

		tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.kaishugreen));
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		// Page changes move the tab indicator, and the tab listener moves the page.
		vp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				vp.setCurrentItem(tab.getPosition());

				switch (tab.getPosition()) {
					case 0:
						AnalysisBehaviorPointRecoder.my_coupon_tab_change("优惠券");
						break;
					case 1:
						AnalysisBehaviorPointRecoder.my_coupon_tab_change("已过期");
						break;
					default:
						break;
				}

				// The refresh is skipped when bfresh is true; the fragment's own initView also
				// calls onRefresh.
				if (tab.getPosition() == 1) {// 已过期第一次切换到这个时刷新数据
					if (!((CouponCannotuseFragment) mCannotUseFragment).bfresh) {
						mCannotUseFragment.onRefresh();
					}
				}
				vp.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		vp.setCurrentItem(0);

		// Counts are fetched only here, and onResume does not fetch them again.
		getTabCount();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * 获取顶部数据
	 */
	private void getTabCount() {
		HttpRequestHelper.getMyCouponCount(new StringCallbackRequestCall() {

			@Override
			public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
				MyCouponCountInfo buyedInfo = MyCouponCountInfo.parse(response);
				// Labels are updated only when result is present and errcode is 0; otherwise the
				// plain titles stay.
				if (null != buyedInfo && null != buyedInfo.result && buyedInfo.errcode == 0) {
					mAbleCount = buyedInfo.result.usable_count;
					mEnableCount = buyedInfo.result.overdue_count;
					upDateTagCount();
				}

				return buyedInfo;
			}
		});
	}

	/**
	 * 刷新切换标签数字
	 */
	private void upDateTagCount() {
		// Example: usable "3" and overdue "0" give labels "优惠券3" and "已过期"; a null or empty count
		// also gives the bare title.
		if ("0".equals(mAbleCount) || TextUtils.isEmpty(mAbleCount)) {
			mAbleCount = "";
		}

		if ("0".equals(mEnableCount) || TextUtils.isEmpty(mEnableCount)) {
			mEnableCount = "";
		}

		titles.clear();
		titles.add("优惠券" + mAbleCount);
		titles.add("已过期" + mEnableCount);

		// Relies on both tabs having been added in initContentView.
		tabLayout.getTabAt(0).setText(titles.get(0));
		tabLayout.getTabAt(1).setText(titles.get(1));
	}

	@Override
	protected String getUmPageRealName() {
		return "优惠券";
	}

	@Override
	protected int getLayoutResourceId() {
		// Uses the collection screen's layout, which supplies the viewpager and tablayout ids
		// looked up above.
		return R.layout.activity_mycollection;
	}

	@Subscribe
	public void onEventFinishSelf(FinishActivityEvent event) {
		// Any FinishActivityEvent closes this screen.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		AnalysisBehaviorPointRecoder.my_coupon_back();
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
			// Only the expired-tab field is re-pointed to the instance the FragmentManager
			// returns, because the tab listener calls onRefresh on it.
			Object item = super.instantiateItem(container, position);
			if (item instanceof CouponCannotuseFragment) {
				mCannotUseFragment = (CouponCannotuseFragment) item;
			}
			return item;
		}
	}

}
