/*
 * Shows the user's liked items in three tabs (story, album, micro-course), each backed by a
 * fragment in a NoScrollViewPager whose adapter reads the shared mFragments and titles lists.
 * initContentView builds the fragments and tabs with zero counts, then initCollectionCount fetches
 * the three counts and rewrites the tab labels, and on first load may jump from an empty story tab
 * to a non-empty one. onResume refreshes the fragments, at once on the first resume and after a
 * 3-second delay later on, while a NotifyChangeEvent only re-fetches the counts. The adapter's
 * instantiateItem re-points the fragment fields to the instances the FragmentManager actually
 * returns.
 */
package com.ks.kaishustory.pages.mycollection;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.CountBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.ViewFindUtils;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class MyCollectionActivity extends BaseCommonAudioColumnActivity {

	private NoScrollViewPager vp;
	private CollctionStoryFragment collectionStory;
	private CollctionAblumFragment collectionAblum;
	private CollctionWeikeFragment collectionWeike;
	private TabLayout tabLayout;
	/**
	 * True from initContentView until the end of the first onResume, which makes that first resume
	 * refresh immediately instead of after the delay.
	 */
	private boolean isInitPage;
	private MyPagerAdapter myPagerAdapter;
	/**
	 * Runs the delayed refresh posted in onResume; onPause clears it so a pending refresh does not
	 * fire after the page is paused.
	 */
	private final Handler mHandler = new Handler();
	/**
	 * Tab labels in page order, also served by the adapter's getPageTitle, so it must hold one
	 * entry per page in mFragments.
	 */
	ArrayList<String> titles = new ArrayList<String>();

	private  ArrayList<Fragment> mFragments = new ArrayList<Fragment>();


	@Override
	protected String getMidTitleName() {
		return "我喜欢的";
	}

	@Override
	protected boolean isFragmentPage() {
		return true;
	}

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		isInitPage=true;
		View rootView = getWindow().getDecorView();
		vp = ViewFindUtils.find(rootView, R.id.viewpager);
		// With three pages, a limit of 2 keeps every page instantiated whichever one is current.
		vp.setOffscreenPageLimit(2);
		vp.setNoScroll(true);
		mFragments.clear();
		titles.clear();
		titles.add("故事(0)");
		titles.add("专辑(0)");
		titles.add("微课(0)");

		// A fragment is created and listed only while its field is null; since mFragments was just
		// cleared, the page list holds only fragments created in this call.
		if(collectionStory==null){
			collectionStory = new CollctionStoryFragment();
			mFragments.add(collectionStory);
		}

		if(collectionAblum==null){
			collectionAblum = new CollctionAblumFragment();
			mFragments.add(collectionAblum);
		}
		if(collectionWeike==null){
			collectionWeike = new CollctionWeikeFragment();
			mFragments.add(collectionWeike);
		}

		if(myPagerAdapter==null){
			myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		}
		vp.setAdapter(myPagerAdapter);


		tabLayout = ViewFindUtils.find(rootView,R.id.tablayout);

		// Tab positions 0, 1, 2 must match the mFragments order (story, album, micro-course)
		// because tabs and pages are linked by index.
		tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
		tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));
		tabLayout.addTab(tabLayout.newTab().setText(titles.get(2)));


		tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.kaishugreen));
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		// Page changes move the tab indicator, and the tab listener below moves the page, keeping
		// both in step.
		vp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {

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

		// false lets the count response switch away from the story tab when it has no items.
		initCollectionCount(false);

	}

	@Override
	protected void onPause() {

		AnalysisBehaviorPointRecoder.my_collect_back();
		// A null token removes every pending callback and message, cancelling the delayed refresh.
		mHandler.removeCallbacksAndMessages(null);
		super.onPause();
	}

	@Override
	protected String getUmPageRealName() {

		return "我喜欢的";
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_mycollection;
	}
	
	@Subscribe
	public void onEventNotifyData(NotifyChangeEvent event) {
		// true only rewrites the labels, so this event never changes the current tab.
		initCollectionCount(true);
	}

	@Override
	protected void onResume() {
		super.onResume();

		AnalysisBehaviorPointRecoder.my_collect_show();

		int currentPostion = vp.getCurrentItem();

		// Later resumes wait 3000 ms, then re-fetch counts and refresh; the first resume skips the
		// count fetch because initContentView has already started one.
		if (!isInitPage) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					initCollectionCount(true);
					// Fragments for which isVisible() is false, such as before their view exists,
					// are skipped.
					if (collectionStory.isVisible()) {
						collectionStory.onRefresh();
					}
					if (collectionAblum.isVisible()) {
						collectionAblum.onRefresh();
					}
					if (collectionWeike.isVisible()) {
						collectionWeike.onRefresh();
					}
				}
			}, 3000);


		}else{
			if (collectionStory.isVisible()) {
				collectionStory.onRefresh();
			}
			if (collectionAblum.isVisible()) {
				collectionAblum.onRefresh();
			}
			if (collectionWeike.isVisible()) {
				collectionWeike.onRefresh();
			}
		}
		isInitPage=false;
	}

	/**
	 * 获取我喜欢的数量并更新tab的数字
	 * 故事为空时默认展示有内容的专辑或微课页面
	 */
	public void initCollectionCount(final boolean onlyUpdataTab){
		HttpRequestHelper.favoriteCount(new StringCallbackRequestCall() {

			@Override
			public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
				CountBeanData countBeanData = CountBeanData.parse(response);
				if(null!=countBeanData && countBeanData.errcode==0){
					// Each count field must be a decimal integer string, otherwise parseInt
					// throws.
					int storyCount = Integer.parseInt(countBeanData.result.story_count);
					int albumCount = Integer.parseInt(countBeanData.result.ablum_count);
					int weikeCount =Integer.parseInt(countBeanData.result.mmwk_count);

					// titles is rebuilt so the adapter's titles match the tabs; counts 0, 4, 2
					// give "故事(0)", "专辑(4)", "微课(2)".
					titles.clear();
					titles.add("故事("+storyCount+")");
					titles.add("专辑("+albumCount+")");
					titles.add("微课("+weikeCount+")");

					tabLayout.getTabAt(0).setText(titles.get(0));
					tabLayout.getTabAt(1).setText(titles.get(1));
					tabLayout.getTabAt(2).setText(titles.get(2));
					// Example with onlyUpdataTab false: story 0 and album 4 goes to page 1; story
					// 0, album 0 and micro-course 2 goes to page 2; all zero stays on story.
					if(!onlyUpdataTab && storyCount<1){
						if(albumCount >0){
							vp.setCurrentItem(1);
						}else if(weikeCount >0){
							vp.setCurrentItem(2);
						}
					}
				}

				// The parsed bean is returned whether or not errcode was 0.
				return countBeanData;
			}
		});
	}


	private class MyPagerAdapter extends FragmentPagerAdapter{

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
			// FragmentPagerAdapter may return a fragment restored by tag instead of one from
			// getItem, so the fields are re-pointed to the live instance that onResume refreshes.
			Object item = super.instantiateItem(container, position);
			if (item instanceof CollctionStoryFragment) {
				collectionStory = (CollctionStoryFragment) item;
			} else if (item instanceof CollctionAblumFragment) {
				collectionAblum = (CollctionAblumFragment) item;
			} else if (item instanceof CollctionWeikeFragment) {
				collectionWeike = (CollctionWeikeFragment) item;
			}
			return item;
		}
	}
}
