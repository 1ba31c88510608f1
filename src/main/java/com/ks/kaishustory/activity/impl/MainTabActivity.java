/*
 * Hosts the three-tab home screen: a ViewPager that cannot be swiped, holding the story,
 * parent-child and "mine" fragments, with a bottom navigation bar whose selection moves the pager.
 * onCreate reads the requested tab from the intent, registers on the event bus, binds analytics
 * and asks the server for a version update. initView routes any pending launch banner, builds the
 * pages and tabs, and counts launches in preferences. Each resume and each tab selection records a
 * page-show event and re-queries coupon state, which toggles a red badge on the third tab and a
 * stored flag. onDestroy reverses the registrations, flushes analytics and releases input method
 * references held against this activity.
 */
package com.ks.kaishustory.activity.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ashokvarma.bottomnavigation.BadgeItem;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorServiceHelper;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.CouponStateInfo;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.VersionBeanData;
import com.ks.kaishustory.event.AudioIconClickEvent;
import com.ks.userinfocenter.event.LoginOrOutEvent;
import com.ks.kaishustory.event.SkipToStoryEvent;
import com.ks.kaishustory.minepage.ui.fragment.HomeMineFragment;
import com.ks.kaishustory.homepage.ui.fragment.HomeStoryFragment;
import com.ks.kaishustory.coursepage.ui.fragment.HomeWeikeFragment;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.FixedSpeedScroll;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.ks.kaishustory.ui.activity.YouzanActivity;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import me.shenfan.updateapp.UpdateService;

import org.greenrobot.eventbus.Subscribe;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class MainTabActivity extends KSAbstractActivity{
	
	/**
	 * Static flag set true in onCreate and set back to false at the very end of onDestroy, so it
	 * is true from creation until the destroy of whichever instance finishes last.
	 */
	public static boolean bExit = false;
	/**
	 * Intent extra key for the tab to open: 0 story, 1 parent-child, 2 mine, matching the fragment
	 * order in mFragments.
	 */
	public static final String INITINDEX = "initIndex";
	
	/**
	 * 底部tab
	 */
    private BottomNavigationBar bottomNavigationBar;
    /**
     * Fragments in tab order; a position here is the same position in mTitles and on the bottom
     * bar.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private String[] mTitles = {"故事", "亲子", "我的"};
    
    private Dialog mPopupDialog = null;
   
    /**
     * Tab to show; starts at 0 and is overwritten by the intent extra and by every tab selection.
     */
    private int showTabIndex = 0;
    private HomeStoryFragment storyFG;
  	private HomeWeikeFragment weikeFG;
  	private HomeMineFragment mineFG;
  	
    private NoScrollViewPager mViewPager;
    

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_common_tab;
    }

    private long exitTime = 0;
    @Override
	public void onBackPressed() {
		// Exits only on a second press within 2000 ms. With exitTime at its initial 0 the first
		// press always shows the toast; e.g. a press at 10000 ms sets exitTime, then a press at
		// 11500 exits (1500 ≤ 2000) but one at 12500 only toasts again.
		if (System.currentTimeMillis() - exitTime > 2000) {
			ToastUtil.toast("再按一次退出程序");
			exitTime = System.currentTimeMillis();
		} else {
			super.onBackPressed();
		}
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
    protected void onCreate(Bundle savedInstanceState) {
    	// Taken before super.onCreate so the index is set before the base class runs; when the
    	// extra is absent the field's current value, 0 on a new instance, is kept.
    	showTabIndex = getIntent().getIntExtra(MainTabActivity.INITINDEX, showTabIndex);
    	super.onCreate(savedInstanceState);
    	
    	bExit = true;
    	// Needed for the @Subscribe handlers below; paired with the unregister at the start of
    	// onDestroy.
    	BusProvider.getInstance().register(this);
    	
    	initAnalyService();
    	
    	//从服务器查询版本更新
    	updateFromServer();
    }
    
    
	private void initAnalyService() {
		AnalysisBehaviorServiceHelper.bindAnalysisService(null);
	}


	/**
     * 记录当前tab的展示打点，并获取优惠券状态
     */
    @Override
 	protected void onResume() {
     	super.onResume();
        // mViewPager is assigned only in initView, so this guards a resume before the pager
        // exists; the current page picks which show event is recorded, and the story page adds a
        // JSON name attribute.
        if(mViewPager != null) {
            if (mViewPager.getCurrentItem() == 2) {
                LogUtil.e("11111111");
                AnalysisBehaviorPointRecoder.my_home_show();
            } else if (mViewPager.getCurrentItem() == 1) {
                AnalysisBehaviorPointRecoder.mama_home_show();
            } else if (mViewPager.getCurrentItem() == 0) {
            	JSONObject jsonObject = new JSONObject();		//有自定义属性
                jsonObject.put("name", "故事小屋");
            	AnalysisBehaviorPointRecoder.home_show(jsonObject.toString());
            }
        }
        
        LogUtil.e("haha", "maintabactivity onresume 4444 getCouponState");
        // Queried on every resume, so the badge updates when the user comes back from another
        // screen.
        getCouponState(false);
     }
     
     
     @SuppressWarnings("deprecation")
     private void updateFromServer() {
    	 
    	 // The dialog is offered only when the reply parses, errcode is 0 and result is present;
    	 // the parsed bean, possibly null, is returned to the callback.
    	 HttpRequestHelper.versionUpdate(new StringCallbackRequestCall() {
 			
 			@Override
 			public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
 				
 				VersionBeanData versionBeanData = VersionBeanData.parse(response);
 				
 				if(versionBeanData != null
 						&& versionBeanData.errcode == 0
 						&& versionBeanData.result != null){
 					
 					showUpdateDialog(versionBeanData);
 				}
 				return versionBeanData;
 			}
 		});
     }
     
     
 	/**
 	 * An update is needed only when the server versioncode is strictly greater than the installed
 	 * one, and a dialog is built only when isforce is 2. Example: installed 120, server 121,
 	 * isforce 2 gives a dialog; with isforce 1, or a server versioncode of 120, nothing is shown.
 	 */
 	private void showUpdateDialog(final VersionBeanData versionBeanData) {  
 		
 		if(versionBeanData != null
 				&& versionBeanData.result != null){
 			
 			boolean bNeedupdate = false;
 			
 			if(DeviceUtils.getVersionCode() < versionBeanData.result.versioncode)
 				bNeedupdate = true;
 			
 			if(bNeedupdate){
 				
 				int iforceUpdate = versionBeanData.result.isforce;//判断是否强制更新，2 为强制更新
 				
 				if(iforceUpdate == 2){
 					
 		 			ViewHolder holder = new ViewHolder(R.layout.version_dialog); 
 		 			
 			 		final DialogPlus dialog = DialogPlus.newDialog(getContext())
 				        		 			
 							.setContentHolder(holder)
 							.setContentBackgroundResource(R.drawable.alert_diolag_bg_shape)
 							.setContentWidth(-2)
 							.setContentHeight(-2)
 							.setGravity(Gravity.CENTER)
 							.setOnDismissListener(null)
 							.setOnCancelListener(null)
 							.setExpanded(false)
 							.setCancelable(iforceUpdate == 2 ? false : true)
 							.create();
 		 
 			 		View viewOK = dialog.findViewById(R.id.btn_ok);
 			 		final View vieCancel = dialog.findViewById(R.id.btn_cancel);
 			 		if(iforceUpdate == 2){
 			 			vieCancel.setEnabled(false);
 			 		}else{
 			 			vieCancel.setEnabled(true);
 			 		}
 			 		TextView version_detail = (TextView)dialog.findViewById(R.id.version_detail);
 			 		version_detail.setText(versionBeanData.result.upgradedescription);
 				
 			 		viewOK.setOnClickListener(new View.OnClickListener() {
 						
 						@Override
 						public void onClick(View view) {
 							
 							// Without network the user gets a toast and the dialog stays open.
 							// Otherwise the button is disabled so repeated taps cannot start a
 							// second download, the update service downloads from the server URL
 							// using the application context, and the dialog closes.
 							if (!CommonUtils.isNetworkAvailableNoTip()) {
 								
 								ToastUtil.showMessage("无网络，请检查网络设置");
 		                    }
 							else{
 								
 								viewOK.setEnabled(false);
 								
 								UpdateService.Builder.create(versionBeanData.result.downloadurl)
 						           .build(KaishuApplication.context);
 								
 								if (dialog != null)
 				 		 			dialog.dismiss();
 							}						
 						}
 					});
 			 		
 			 		vieCancel.setOnClickListener(new View.OnClickListener() {
 						
 						@Override
 						public void onClick(View view) {
 							if (dialog != null) {
 			 		 			dialog.dismiss();
 			 		 		}
 						}
 					});
 			 		
 			 			dialog.show();
 				}
 			}			
 		}
 	}
     
     
    @Override    
    protected void initView(Bundle savedInstanceState) {
    	
    	//启动广告页跳转app内部页面
    	AdBanner itemBanner = KaishuApplication.mAdbannerData;
    	// Consumes the banner picked on the launch ad screen, held in a static application field,
    	// and opens the page matching its contenttype before the tabs are built.
    	if(itemBanner != null 
    			&& itemBanner.contenttype != null){
    	    		
    			if("web".equals(itemBanner.contenttype)){
    				
    				if(TextUtils.isEmpty(itemBanner.link))
    					return;
    				
    				// Links with this prefix that also carry "?type=se&" open in the works web
    				// activity; every other web link opens in the common web activity.
    				if (itemBanner.link.startsWith("http://weixin.app-host.example/")
    						&& itemBanner.link.contains("?type=se&")){
    					WorksWebviewActivity
                		.startWorksWebActivity(getContext(), itemBanner.title,itemBanner.link);		
    				}
    				else{
    					CommonWebviewActivity.startActivity(context, itemBanner.title, itemBanner.link, false);
    				}           
    			}
    			//跳转到有赞页面
    			else if("youzan_web".equals(itemBanner.contenttype)){
    				
    				// An empty link opens nothing; otherwise the link opens in the activity for
    				// the "youzan_web" type, with no title passed.
    				if(TextUtils.isEmpty(itemBanner.link))
    					return;
    				    				
    				YouzanActivity.startActivity(getContext(), null, itemBanner.link);
    			}
    			//去专辑页面
    			else if("ablum".equals(itemBanner.contenttype)){
    				
    				// The album screen gets only a name and id built from the banner title and
    				// contentid.
    				AblumBean albumData = new AblumBean();
    				albumData.setAblumname(itemBanner.title);
    				albumData.setAblumid(itemBanner.contentid);
    				SystemAblumListActivity.startActivity(getContext(), albumData);
    			}
    			//去故事详情页面
    			else if("story".equals(itemBanner.contenttype)){
    				
    				// A negative contentid is not a valid story, so no lookup is made; otherwise
    				// the id goes to getGlobalStoryInfo.
    				if(itemBanner.contentid < 0){
    					return;
    				}
    				
    				CommonNetRepUtil.getGlobalStoryInfo(itemBanner.contentid);	        				
    			}
    			else if("packs".equals(itemBanner.contenttype) && itemBanner.contentid == 20170127) {
                    CommonUtils.startActivity(YearGiftActivity.class,getContext());
                }
    			else if(itemBanner.contenttype.startsWith("product")){	//去购买页面
    				
    				   // Maps the product subtype to a content type: product_story 2,
    				   // product_ablum 1, product_mmwk 4, product_yearpackage 3,
    				   // product_mmwk_ablum 7, and any other "product" value keeps the default 1.
    				   // Example: "product_story" with contentid 88 opens the detail page for
    				   // product 88 with type 2 and source "startup".
    				   int productContentType = 1;
    				   
    				   if(itemBanner.contenttype.equals("product_story")){
    					   productContentType = 2;
    				   }else if("product_ablum".equals(itemBanner.contenttype)){
    					   productContentType = 1;
    				   }else if("product_mmwk".equals(itemBanner.contenttype)) {//商品类型 4
    					   productContentType = 4;
    				   }else if("product_yearpackage".equals(itemBanner.contenttype)) {//商品类型 3 年会员
   					   productContentType = 3;
   				   }else if("product_mmwk_ablum".equals(itemBanner.contenttype)) {//商品类型 7
   					productContentType = 7;
   				   }
    				   CommonProductsBean productsBean = new CommonProductsBean();
    				   productsBean.setProductid(itemBanner.contentid);
    				   productsBean.setProductname(itemBanner.title);
    				   productsBean.setContenttype(productContentType);
    				   VipProductDetailActivity.startActivity(getContext(),productsBean,null,"startup");
    			 }
    			
    			// Cleared after routing so a later initView on this or another instance does not
    			// open the same page again.
    			KaishuApplication.mAdbannerData = null;
    	}
              
        // Existing fragment instances are reused; only missing ones are created.
        if(storyFG == null)
    		storyFG = new HomeStoryFragment();
    	
    	if(weikeFG == null)
    		weikeFG = new HomeWeikeFragment();
    	
    	if(mineFG == null)
    		mineFG = new HomeMineFragment();

        // Cleared first so calling initView again still leaves exactly three pages.
        mFragments.clear();
        mFragments.add(storyFG);
        mFragments.add(weikeFG);
        mFragments.add(mineFG);

        mViewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        
        // Must follow the findViewById above, because the replacement scroller is built from the
        // pager's context.
        setViewPagerScrollSpeed();
        
        // A limit of 2 on each side of the current page keeps all three pages alive, so switching
        // tabs does not recreate a fragment.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setNoScroll(true);//禁止左右滑动切换
        mViewPager.setAdapter(new BottomTabPagerAdapter(getSupportFragmentManager()));

        initBottomTab();
        
        // Launch counter stored as a string. The first launch finds "", stores "1" and posts the
        // guide popup 500 ms later; later launches increment it, e.g. "3" becomes "4".
        String loginNumber = (String) SPUtils.get("LOGIN_NUMBER", "");
        if(loginNumber.equals("")){//用户第一次登陆，延迟显示
            SPUtils.put("LOGIN_NUMBER", "1");
            mHandler.sendEmptyMessageDelayed(GO_indicator, 500);
        }
        else{
            Integer loginNo = Integer.valueOf(loginNumber);
            SPUtils.put("LOGIN_NUMBER", (++loginNo).toString() );
        }
                
        dailyLivingStatisticsPoint();
    }

	/**
	 * Reports one "global"/"start_show" event as a JSON array through the access-log request; the
	 * reply is parsed and returned, and no further action is taken on success.
	 */
	private void dailyLivingStatisticsPoint(){
        AnalysisEventItem item = new AnalysisEventItem("global", "start_show", "", "", "");

		List<AnalysisEventItem> items = new ArrayList<AnalysisEventItem>();
		items.add(item);
		
		final String jsonPoint = JSON.toJSONString(items);
		
		HttpRequestHelper.accesslogs(jsonPoint, new StringCallbackRequestCall() {
			
			@Override
			public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
				
				PublicUseBean<String> commonUseBean = PublicUseBean.parse(response);	   
	    	   
	       		if(commonUseBean != null 
	       				&& commonUseBean.errcode == 0){
	       			
	       		}
				
				return commonUseBean;
			}
		});
    }

    //请求优惠券信息
    public void getCouponState(boolean isClickTab){
        // A parsed reply with errcode 0 and a result decides the badge: showflag 1 shows it and
        // stores is_have_red true, any other value hides it and stores false. A failed or
        // unparsable reply leaves both badge and flag as they were.
        HttpRequestHelper.getCouponState(new StringCallbackRequestCall() {
             @Override
             public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                 CouponStateInfo couponInfo = CouponStateInfo.parse(response);
                 if(couponInfo != null && couponInfo.errcode == 0 && couponInfo.result != null){
                     if(couponInfo.result.showflag == 1){
                         showBadeItem();
                         SPUtils.put("is_have_red",true);

                     }else{
                         hideBadeItem();
                         SPUtils.put("is_have_red",false);
                     }

                     // The mine fragment is told after the flag is stored, so it can update its
                     // own coupon dot to match.
                     if(mineFG != null) {
                         mineFG.showOrHideCoponRed();
                     }
                 }
                 return couponInfo;
             }
         });
    }

	/**
	 * 利用反射替换 ViewPager 里控制滑动速度的 scroller
	 */
    private void setViewPagerScrollSpeed() {
        // Swaps ViewPager's private mScroller for a FixedSpeedScroll by reflection; if the field
        // is missing or cannot be set, the exception is swallowed and the default scroller stays
        // in use.
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);

            FixedSpeedScroll scroller = new FixedSpeedScroll(mViewPager.getContext());
            
            mScroller.set(mViewPager, scroller);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
        }
    }
    
    
    /**
     * 让故事页回到第一个专辑
     */
    public void gotoNumOneAblum(){
    	
    	if(storyFG != null){   		
    		storyFG.gotoNumOneAblum();
    	}
    }
   
    /**
     * Count comes from mFragments, titles from mTitles by the same position, so mTitles needs at
     * least as many entries as there are fragments.
     */
    private class BottomTabPagerAdapter extends FragmentPagerAdapter {

        public BottomTabPagerAdapter(FragmentManager fm) {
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

    /**
     * Created in initBottomTab; until then show and hide do nothing.
     */
    private BadgeItem mRedBadgeItemOnMine;
    public void hideBadeItem(){
        if(mRedBadgeItemOnMine != null){
            mRedBadgeItemOnMine.hide();
        }
    }
    public void showBadeItem(){
        if(mRedBadgeItemOnMine != null){
            mRedBadgeItemOnMine.show();
        }
    }
    
	@Override
	protected String getUmPageName() {
		return "主页";
	}
    
    
    private void initBottomTab(){
        bottomNavigationBar = (BottomNavigationBar)findViewById(R.id.tl_2);
        // Red badge with empty text, shown only as a dot on the third tab.
        mRedBadgeItemOnMine = new BadgeItem()
				.setBackgroundColorResource(R.color.red)
				.setText("");
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        bottomNavigationBar
                .addItem(new BottomNavigationItem(R.drawable.tab1_yes, "故事")
                        .setInactiveIconResource(R.drawable.tab1_no)
                        .setInActiveColorResource(R.color.gray_666)
                        .setActiveColorResource(R.color.kaishugreen))
                .addItem(new BottomNavigationItem(R.drawable.tab2_yes, "亲子")
						.setInactiveIconResource(R.drawable.tab2_no)
					.setInActiveColorResource(R.color.gray_666)
					.setActiveColorResource(R.color.kaishugreen))
                .addItem(new BottomNavigationItem(R.drawable.tab3_yes, "我的")
						.setInactiveIconResource(R.drawable.tab3_no)
					.setInActiveColorResource(R.color.gray_666)
					.setActiveColorResource(R.color.kaishugreen)
                        .setBadgeItem(mRedBadgeItemOnMine))
                .setFirstSelectedPosition(0)
				.initialise();
        // Starts hidden; the coupon reply decides whether it appears.
        hideBadeItem();
        
        // Each selection records the index, moves the pager, records that tab's show event and
        // refreshes the coupon state; unselect and reselect are ignored.
        bottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
				@Override
				public void onTabSelected(int position) {
					showTabIndex = position;
					mViewPager.setCurrentItem(position);
					switch (position){
	                case 0:
                		JSONObject jsonObject = new JSONObject();		//有自定义属性
                		jsonObject.put("name", "故事小屋");
                    	AnalysisBehaviorPointRecoder.home_show(jsonObject.toString());
                    	LogUtil.e("haha", "点击tab 11111");
                    	getCouponState(false);
	                    break;
	                case 1:
	                    AnalysisBehaviorPointRecoder.mama_home_show();
	                    LogUtil.e("haha", "点击tab  22222");
	                    getCouponState(false);
	                    break;
	                case 2:
	                    AnalysisBehaviorPointRecoder.my_home_show();
	                    LogUtil.e("haha", "点击tab 33333");
	                    getCouponState(false);
	                    break;
	            }
				}
	
				@Override
				public void onTabUnselected(int position) {
				}
	
				@Override
				public void onTabReselected(int position) {
				}
			});
        //延时选中初始tab
        if(bottomNavigationBar != null 
        		&& bottomNavigationBar.getCurrentSelectedPosition() != showTabIndex){
        	
        	bottomNavigationBar.postDelayed(new Runnable() {
				@Override
				public void run() {
					bottomNavigationBar.selectTab(showTabIndex);
				}
			}, 500L);        	
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.e("sdfsdf11111");
    }
    
    @Override
    protected void onNewIntent(Intent intent) {LogUtil.e("sdfsdf1122");
    	
		// setIntent makes later getIntent calls return this intent; without it they would still
		// return the one that first created the activity.
		super.onNewIntent(intent);
		
		// 设置此次Intent为最新意图
	    setIntent(intent);
	    
		// A missing extra keeps the current tab. The bar already exists here, so the tab is
		// selected at once, with no delay.
		showTabIndex = intent.getIntExtra(MainTabActivity.INITINDEX, showTabIndex);
		
    	bottomNavigationBar.selectTab(showTabIndex);
    }
    
    
    /**
     * Opens the main screen on a given tab through the INITINDEX extra.
     */
    public static void startActivity(Context context, int showTabIndex) {
        Intent intent = new Intent(context,MainTabActivity.class);
    	intent.putExtra(MainTabActivity.INITINDEX, showTabIndex);
        context.startActivity(intent);
    }


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is also passed to the mine fragment, whatever the request code.
		if(mineFG != null){
			mineFG.onActivityResult(requestCode, resultCode, data);
		}
	}

    //第一次登陆提示首页指示
    private void showGroupPopWindow(){

        // Guide popup for a first launch: a transparent dialog filling the screen, closed by
        // tapping either the GIF or the whole view.
        View popview = LayoutInflater.from(getContext()).inflate(R.layout.pop_img_indicator, null, false);
        
        mPopupDialog = new Dialog(context, R.style.Dialog_NotFullscreen);
        mPopupDialog.setContentView(popview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window win = mPopupDialog.getWindow();
        win.setBackgroundDrawableResource(R.color.transparent);
        win.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);

        img_middle_gif = (GifImageView)popview.findViewById(R.id.img_middle_gif);
        img_middle_gif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupDialog.dismiss();
            }
        });

        img_all = popview.findViewById(R.id.img_all);
        img_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupDialog.dismiss();
            }
        });

        // If the GIF asset cannot be read the error is printed and the dialog still shows, without
        // the animation.
        try {
            gifFromAssetsqian = new GifDrawable(getAssets(), "kaishuhi.gif");
            img_middle_gif.setImageDrawable(gifFromAssetsqian);
            gifFromAssetsqian.setLoopCount(100);
        } catch (IOException e) {
            e.printStackTrace();
        }

        mPopupDialog.show();
    }

    private View img_all;
    private GifImageView img_middle_gif;
    private GifDrawable gifFromAssetsqian;
    /**
     * Message code posted by initView on the first launch; the handler reacts to no other code.
     */
    private final int GO_indicator=1001;
    /**
     * Created with the no-argument constructor while the activity is built, so messages run on the
     * main thread, where dialogs can be shown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {          
                case GO_indicator:
                    showGroupPopWindow();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back while the guide popup is visible only closes the popup and consumes the key; any
        // other key, or back without the popup, gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    /**
	 * 总线收取音频图标点击事件通知
	 * @param event
	 */
	@Subscribe
	public void onEventAudioIconClick(AudioIconClickEvent event){
		
		// Story fragment returns to its first album when the audio icon is clicked.
		gotoNumOneAblum();
	}
	
	/**
	 * 总线收取登陆或登出通知，刷新 home 页面
	 * @param event
	 */
	@Subscribe
	 public void onEventLoginOrOut(LoginOrOutEvent event) {
		
		// On login or logout the story and parent-child pages reload; the mine page is not
		// refreshed here.
		if(storyFG != null){   		
			storyFG.onRefresh();
		}
		
		if(weikeFG != null){   		
			weikeFG.onRefresh();
		}
    }
	
	
	/**
	 * 总线跳转到播放页
	 * @param event
	 */
	@Subscribe
	public void onEventSkipPlaying(SkipToStoryEvent event) {
		
		// Builds a one-story playlist with no album, titled after the story and starting at index
		// 0, then starts playback before opening the playing screen. The screen opens in a new
		// task only when the story asks for it.
		if(event.storyBean != null 
				&& event.storyBean.result != null){
			
			PlayingControlHelper.setAblumBean(null);
    		List<StoryBean> storys = new ArrayList<>();
    		storys.add(event.storyBean.result);
    		PlayingControlHelper.setPlayingList(storys);
    		PlayingControlHelper.setTitle(event.storyBean.result.getStoryname());
    		PlayingControlHelper.setPlayFrom(0);
    		
    		//开始播放
	    	PlayingControlHelper.play(MainTabActivity.this);
	    	
	    	//是否需要在新 task 中启动
	    	boolean isNeedNewTask = event.storyBean.result.isNeedStartByNewTask();
		    
		    //需要新建 task
		    if(isNeedNewTask){
		    	
		    	Intent it = new Intent(context,StoryPlayingActivity.class);
		    	it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	startActivity(it);
		   }				    
		    else{//不需要新建 task
		    	CommonUtils.startActivity(StoryPlayingActivity.class,MainTabActivity.this);
		    }		    
		}
	}
	
	@Override
	public void onDestroy(){
		// Unregistered first, so no bus event reaches the activity while it is being torn down.
		BusProvider.getInstance().unregister(this);

		//删除所有下载回调
		DownloaderManager.getInstance().removeAllFileDownloadListeners();

		//删除所有播放回调
		MusicServiceUtil.removeAllPlayingCallBack();
		// Analytics are flushed and the first-start report is sent before the base class finishes
		// destroying the activity.
		AnalysisBehaviorPointRecoder.syncDatebaseWhenExit();
		AnalysisBehaviorServiceHelper.onFirstStartReport();
		super.onDestroy();

		//在activity退出的时候调用，不然会内存泄露
		fixInputMethodManagerLeak(this);
		
		// Reset last, after all teardown has run.
		bExit = false;
	}

	/**
	 * 有时在退出后InputMethodManager的某些成员变量（如：mCurRootView, mServedView, mNextServedView）
	 * 会持有前台view的引用，从而导致前台view销毁时发生内存泄露。
	 * @param destContext       要释放引用的Context
	 */
	public static void fixInputMethodManagerLeak(Context destContext) {
		// Clears InputMethodManager fields that still point at views of the given context. Each of
		// the three fields is read by reflection. A View belonging to destContext is set to null;
		// a View from another context ends the loop; null or non-View values move on to the next
		// name. Any reflection error is printed and the loop continues. Example: if mCurRootView
		// belongs to this activity it is cleared, and if mServedView then belongs to another
		// activity the loop stops and mNextServedView is left untouched.
		if (destContext == null) {
			return;
		}

		InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}

		String [] arr = new String [] { "mCurRootView", "mServedView", "mNextServedView" };
		Field f = null;
		Object obj_get = null;
		for (int i = 0; i < arr.length; i++) {
			String param = arr[i];
			try {
				f = imm.getClass().getDeclaredField(param);
				if (f.isAccessible() == false) {
					f.setAccessible(true);
				}
				// 获取imm中该成员变量的对象引用  
				obj_get = f.get(imm);     
				if (obj_get != null && obj_get instanceof View) {
					View v_get = (View) obj_get;
					// 判断是否为我们要找的View，是则将其置为null  
					if (v_get.getContext() == destContext) {  
						f.set(imm, null);
					} else { 
						// 不是，结束循环  
						break;
					}
				}
			} catch (Throwable t) {  
				t.printStackTrace();
			}
		}
	}
	
}
