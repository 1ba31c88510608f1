/*
 * Hosts the app's four bottom-tab pages in a pager that can't be swiped and drives it from a
 * BottomNavigationBar. onCreate reads the starting tab from the intent, checks for an app update
 * and, when no forced-update dialog appears, asks for a home ad popup at most once per day key.
 * initView builds the fragments, the pager and the tab bar. Tab icon URIs start as defaults and
 * are replaced first from a cached theme response, then from a fresh one. Red-dot badges on the
 * mine and parent-child tabs are refreshed from the server, and event-bus events are routed to the
 * fragments or the player.
 */
package com.ks.kaishustory.homepage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorServiceHelper;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.AdBannerDT;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.bean.HomeIcons;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.ReddotStateInfo;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.VersionBeanData;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.event.AudioIconClickEvent;
import com.ks.userinfocenter.event.LoginOrOutEvent;
import com.ks.kaishustory.event.SkipToStoryEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.minepage.ui.fragment.HomeMineFragment;
import com.ks.kaishustory.homepage.ui.fragment.HomeStoryFragment;
import com.ks.kaishustory.coursepage.ui.fragment.HomeWeikeFragment;
import com.ks.kaishustory.homepage.fragment.RenwuFragment;
import com.ks.kaishustory.pages.simple.StoryPlayingActivity;
import com.ks.kaishustory.homepage.ui.activity.CommonWebviewActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.FixedSpeedScroll;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.zhy.http.okhttp.request.RequestCall;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import me.shenfan.updateapp.UpdateService;

import org.greenrobot.eventbus.Subscribe;

public class MainTabActivity extends KSAbstractActivity {

	/**
	 * These indices must match the order in which fragments are added to mFragments, titles appear
	 * in mTitles and items are added to the bar; changing one order means changing all of them.
	 */
	public static final int INDEX_STROY_TAB = 0; // 故事
	public static final int INDEX_RENWU_TAB = 1; // 任务
	public static final int INDEX_WEIKE_TAB = 2; // 亲子
	public static final int INDEX_MINE_TAB = 3; // 我的

	// 第一页获取的AdBanner
	public static AdBanner mAdbannerDataFromFirstActivity;

	/**
	 * Static, so other classes can read it: true from onCreate until the very end of onDestroy.
	 */
	public static boolean bExist=false;

	public static Activity getMainTopActivity()
	{
		return mainTopActivity;
	}
	public static void setMainTopActivity(Activity mainTopActivity)
	{
		MainTabActivity.mainTopActivity = mainTopActivity;
	}
	/**
	 * Holds the live instance: set in onCreate and cleared first thing in onDestroy.
	 */
	private static 	Activity mainTopActivity=null;
	private ArrayList<Fragment> mFragments = new ArrayList<>();

	private BottomNavigationBar bottomNavigationBar;
	private  NoScrollViewPager mViewPager;
	/**
	 * getPageTitle indexes this array by pager position, so it needs one entry per fragment in
	 * mFragments.
	 */
	private String[] mTitles = {"故事", "任务", "亲子", "我的"};

	private  HomeStoryFragment storyFG;
	private  HomeWeikeFragment weikeFG;
	private  HomeMineFragment mineFG;
	private  RenwuFragment renwuFG;

	/**
	 * Only read in onKeyDown, which dismisses it on a back key-down while it is showing.
	 */
	private DialogPlus mPopupDialog = null;
	/**
	 * The tab to show: set from the intent extra, or by the user's last tab selection; 0 when
	 * neither has set it.
	 */
	private int showTabIndex = 0;

	private static final String INITINDEX = "initIndex";
	public static final String SCHEMA_WEBURL = "schema_weburl";

	private String mSchemaWebUrl = null;


	@Override
	protected int getLayoutResId() {
		return  R.layout.activity_common_tab;
	}

	/**
	 * Time of the last back press that showed the exit toast; 0 means none yet.
	 */
	private long exitTime=0;

	@Override
	public void onBackPressed() {
		// A press more than 2000 ms after the recorded one shows the toast and restarts the
		// window; a second press inside it exits. For example, presses at 10000 and 11500 exit
		// (gap 1500), while a press at 12500 shows the toast again. The first press always shows
		// the toast because exitTime starts at 0.
		if((System.currentTimeMillis()-exitTime) > 2000){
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
		// Read before super.onCreate runs; with no extra the current value, 0, is kept.
		showTabIndex = getIntent().getIntExtra(INITINDEX, showTabIndex);
		super.onCreate(savedInstanceState);

		bExist=true;

		setMainTopActivity(this);
		// Needed for the @Subscribe handlers below; onDestroy unregisters it.
		BusProvider.getInstance().register(this);
		initAnalyService();
		// Starts the chain that ends in the ad popup when no forced-update dialog is shown.
		updateVersionFromServer();
		schemaJump();
	}

	/**
	 * h5 schema分发
	 */
	private void schemaJump() {
		// Runs from both onCreate and onNewIntent, so each intent carrying a non-empty URL opens
		// another web page. mSchemaWebUrl is overwritten each time and becomes null when the extra
		// is absent.
		if (getIntent() != null) {
			mSchemaWebUrl = getIntent().getStringExtra(SCHEMA_WEBURL);
			if (!TextUtils.isEmpty(mSchemaWebUrl)) {
				CommonWebviewActivity.startActivity(getContext(), "凯叔讲故事", mSchemaWebUrl);
			}
		}
	}

	private  void initAnalyService(){
	   AnalysisBehaviorServiceHelper.bindAnalysisService(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skipped if the pager hasn't been found yet; otherwise reports a show event for whichever
		// tab is current. The red-dot refresh below runs either way.
		if(mViewPager!=null)
		{
			if(mViewPager.getCurrentItem()==INDEX_MINE_TAB)
			{
				AnalysisBehaviorPointRecoder.my_home_show();   //统计代码
			}
			else if(mViewPager.getCurrentItem()==INDEX_RENWU_TAB) {
				AnalysisBehaviorPointRecoder.my_kstask_show();
			}
			else if(mViewPager.getCurrentItem()==INDEX_WEIKE_TAB) {
				AnalysisBehaviorPointRecoder.mama_home_show();
			}
			else if(mViewPager.getCurrentItem()==INDEX_STROY_TAB){
				JSONObject jsonObject=new JSONObject();
				jsonObject.put("name","凯叔讲故事");
				AnalysisBehaviorPointRecoder.home_show(jsonObject.toString());
			}

		}
		getReddotState();
		}


	private void updateVersionFromServer(){
		HttpRequestHelper.versionUpdate(new StringCallbackRequestCall() {
					@Override public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
						VersionBeanData versionBeanData= VersionBeanData.parse(response);
						// The ad popup is requested when the dialog is not shown, when the
						// response is unusable (null, non-zero errcode, no result) or when the
						// network fails. The forced-update dialog and this popup therefore never
						// start from the same check.
						if (   versionBeanData != null
							&& versionBeanData.errcode == 0
							&& versionBeanData.result != null ){
							if(showUpdateDialog(versionBeanData)) {
							}
							else{
								HomeAdverFromServer();
							}
						}
						else
						{
							HomeAdverFromServer();
						}
						return versionBeanData;
					}

					@Override public void netError() {
						HomeAdverFromServer();
					}
				});
	}

	private void HomeAdverFromServer(){

		// The key includes the current day value, so each day gets its own flag. The flag is
		// written before the request is sent, so a failed request still uses up that day's
		// attempt.
		String dadianStr="tadayhomeadver_"+CommonUtils.getCurrentSleetSetDay();
		boolean bTadayreport_ = (boolean) SPUtils.get(dadianStr, false);
		if(!bTadayreport_) {

			SPUtils.put(dadianStr, true);

		HttpRequestHelper.homeAdverPopup(new StringCallbackRequestCall() {
			@Override public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
				AdBannerDT adBannerDT = AdBannerDT.parse(response);

				// Only a parsed, successful result with a positive adid shows the popup;
				// everything else is ignored.
				if (adBannerDT != null
					&& adBannerDT.errcode == 0
					 && adBannerDT.result!=null
					 && adBannerDT.result.adid>0
					)
				{
					 showHomeAdverDialog(adBannerDT.result);

				}
				return adBannerDT;
			}

		});

		}

	}

	private DialogPlus dialogHomeAdver;
	private SimpleDraweeView simple_yindao;
	/**
	 * Shows a full-screen ad dialog. It is built once and reused until the close button or the
	 * image clears both dialogHomeAdver and simple_yindao, so the next call builds a fresh one.
	 * The same analytics JSON is shared by the show, close and click events of one call.
	 */
	protected void showHomeAdverDialog(final AdBanner jumpAdBanner){

		  // Only used when the dialog is built below; a reused dialog keeps its first holder.
		  ViewHolder dealWithHolder = new ViewHolder(R.layout.dialog_home_adver);
		if (context != null) {

			JSONObject adPopJson = new JSONObject();
			adPopJson.put("title",jumpAdBanner.title);
			adPopJson.put("contentId",jumpAdBanner.contentid);
			adPopJson.put("contenttype",jumpAdBanner.contenttype);
			final String pointJSonStr = adPopJson.toString();

			if(dialogHomeAdver==null) {
				Display display = ((Activity) context).
						getWindowManager().getDefaultDisplay();//得到显示对象


				// Height is the display height less the status bar; for example 1920 minus 72
				// gives 1848 pixels. The dialog is anchored at TOP with this height.
				int displayHeight = (display.getHeight()- CommonUtils.getStatusBarHeight((Activity) context));
				dialogHomeAdver = DialogPlus.newDialog(getContext())
						.setContentHolder(dealWithHolder).
								setContentWidth(CommonUtils.getScreenW()).setContentHeight(displayHeight)
						.setMargin(0, 0, 0, 0).setBackgroundColorResId(R.color.transparent)
						.setGravity(Gravity.TOP).setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogPlus dialog) {

					}
				}).setOnCancelListener(null).setOnClickListener(null).setExpanded(true, displayHeight)
						.setCancelable(false)
						.create();
			}

			// Listeners are set again on every call, so a reused dialog gets the current banner's
			// JSON and target.
			View iv_homeadver_close = (View) dialogHomeAdver.findViewById(R.id.iv_homeadver_close);
			iv_homeadver_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					AnalysisBehaviorPointRecoder.home_popup_close(pointJSonStr);

					if(dialogHomeAdver!=null&&dialogHomeAdver.isShowing()) {
						dialogHomeAdver.dismiss();
						simple_yindao=null;
						dialogHomeAdver=null;
					}
				}
			});

			simple_yindao= (SimpleDraweeView) dialogHomeAdver.findViewById(R.id.simple_yindao);
			DraweeController draweeController = Fresco.newDraweeControllerBuilder()
					.setUri(jumpAdBanner.imgurl)
					.setAutoPlayAnimations(true)
					.build();

			simple_yindao.setController(draweeController);
			simple_yindao.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {

				// The dialog is dismissed and the fields are cleared before the jump, so returning
				// to this screen never finds a stale dialog.
				if(dialogHomeAdver!=null&&dialogHomeAdver.isShowing()) {
					dialogHomeAdver.dismiss();
					simple_yindao=null;
					dialogHomeAdver=null;
				}

				AnalysisBehaviorPointRecoder.home_popup_click(pointJSonStr);
				KaishuJumpUtils.homeTopJumpLoopAdBanner(getContext(), jumpAdBanner,"homeadver");
			}});

			AnalysisBehaviorPointRecoder.home_popup_show(pointJSonStr);

			 dialogHomeAdver.show();
		}
	}

	/**
	 * Returns true only when it shows a dialog. That happens only if the installed version code is
	 * below the server's and isforce is 2. For example, installed 120, server 125, isforce 2 gives
	 * a dialog and true; isforce 1 gives false, so the caller goes on to the ad popup; installed
	 * 125 leaves iforceUpdate at 0 and gives false.
	 */
	private boolean showUpdateDialog(final VersionBeanData versionBeanData){
		boolean v=false;
		if(    (versionBeanData!=null)
			&&(versionBeanData.result!=null)
			)
		{
			boolean bNeedupdate= false;
			int iforceUpdate=  0;

			if( DeviceUtils.getVersionCode() < versionBeanData.result.versioncode)
			{
				bNeedupdate = true;
			}

			if(bNeedupdate)
			{
				iforceUpdate = versionBeanData.result.isforce;
			}
			if (iforceUpdate == 2) {

				ViewHolder holder = new ViewHolder(R.layout.version_dialog);
				final DialogPlus dialog = DialogPlus.newDialog(getContext())
						.setContentHolder(holder)
						.setContentBackgroundResource(R.drawable.alert_diolag_bg_shape)
						.setContentWidth(LinearLayout.LayoutParams.WRAP_CONTENT)
						.setContentHeight(LinearLayout.LayoutParams.WRAP_CONTENT)
						.setGravity(Gravity.CENTER).setOnDismissListener(null)
						.setOnCancelListener(null)
						.setExpanded(false)
						.setCancelable(iforceUpdate != 2)
						.create();
				final View viewOK = dialog.findViewById(R.id.btn_ok);
				final View vieCancel = dialog.findViewById(R.id.btn_cancel);
				if (iforceUpdate == 2) {
					vieCancel.setEnabled(false);
				} else {
					vieCancel.setEnabled(true);
				}
				TextView version_detail = (TextView) dialog.findViewById(R.id.version_detail);
				version_detail.setText(versionBeanData.result.upgradedescription);

				viewOK.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Without a network it only shows a toast and leaves the dialog open.
						// Otherwise OK is disabled so a second tap can't start another download,
						// and the download starts with the application context before the dialog
						// is dismissed.
						if (!CommonUtils.isNetworkAvailableNoTip()) {
							ToastUtil.showMessage("无网络，请检查网络设置");
						} else {
							viewOK.setEnabled(false);
							UpdateService.Builder.create(versionBeanData.result.downloadurl)
									.build(KaishuApplication.getContext());
							if (dialog != null) {
								dialog.dismiss();
							}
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
				v=true;
			}
		}

		return v;
	}



	/**
	 * Consumes the banner handed over in the static field: it jumps once and clears the field. A
	 * banner with a null contenttype stays in place and is not jumped to.
	 */
	private  void jumpInfoFromFirstActivity(){
		AdBanner itemBanner=mAdbannerDataFromFirstActivity;
		if(itemBanner!=null
				&&itemBanner.contenttype!=null) {
			KaishuJumpUtils.jump_FromFirstActivity(getContext(), itemBanner);
			mAdbannerDataFromFirstActivity=null;
		}
	}


	@Override
	protected void initView(Bundle savedInstanceState) {

		jumpInfoFromFirstActivity();

        // Fragments are created only when missing, and the list is cleared before it is refilled,
        // so repeated calls don't duplicate pages.
        if(storyFG==null)
        {
         storyFG=new HomeStoryFragment();
        }

		if(weikeFG==null)
		{
		  weikeFG=new HomeWeikeFragment();
		}

		if(mineFG==null)
		{
		  mineFG=new HomeMineFragment();
		}

		if(renwuFG==null)
		{
		  renwuFG=new RenwuFragment();
		}

		mFragments.clear();
		mFragments.add(storyFG);
		mFragments.add(renwuFG);
		mFragments.add(weikeFG);
		mFragments.add(mineFG);


		mViewPager= (NoScrollViewPager) findViewById(R.id.viewpager);
		setViewPagerScrollSpeed();
		// A limit of 3 keeps the other three pages alive besides the current one, so switching
		// tabs doesn't rebuild fragments.
		mViewPager.setOffscreenPageLimit(3);
		// Swiping is turned off, so only the tab bar listener changes pages.
		mViewPager.setNoScroll(true);
		mViewPager.setAdapter(new BottomTabPagerAdapter(getSupportFragmentManager()));

		// Must run before updateHomeIcon: rrr1, called from here, finds
		// fixed_bottom_navigation_icon1, and updateHomeIcon does nothing while that view is null.
		initBottomTab();

		updateHomeIcon();

		dailyLivingStatisticsPoint();
	}
  /**
   * Maps each theme item's positiontype onto an icon field; an empty URL keeps the field's
   * previous value, and a later item with the same type wins. The mym_icon type goes to the story
   * fragment, preferring iconurl. The two superscript types are stored in PrefStore, checking only
   * for null, so an empty string is stored. Afterwards the current tab's icons are rebound, and
   * the mine dot is hidden until getReddotState shows it again.
   */
  private void updateHomeIcon2(HomeIcons icons)
  {
	  if(icons!=null)
	  {
		  if(
				  icons.errcode==0
				  &&icons.result!=null
				  &&icons.result.icons!=null
				  )
		  {

			  List<HomeIcons.HomeIconItem>iconItems=icons.result.icons;

			  if(iconItems!=null&&iconItems.size()>0) {

				  for(int i=0;i<iconItems.size();i++)
				  {
					  HomeIcons.HomeIconItem iconItem=iconItems.get(i);

					  if("story_home_icon".equals(iconItem.positiontype))
					  {
						  if(!StringUtils.isEmpty(iconItem.iconurlselected))
						  {
							  tab1yesUrl=iconItem.iconurlselected;
						  }
						  if(!StringUtils.isEmpty(iconItem.iconurl))
						  {
							  tab1noUrl=iconItem.iconurl;
						  }
					  }
					  else if("cocos_task_icon".equals(iconItem.positiontype))
					  {
						  if(!StringUtils.isEmpty(iconItem.iconurlselected))
						  {
							  tabRenwuyesUrl=iconItem.iconurlselected;
						  }
						  if(!StringUtils.isEmpty(iconItem.iconurl))
						  {
							  tabRenwunoUrl=iconItem.iconurl;
						  }
					  }
					  else if("wk_home_icon".equals(iconItem.positiontype))
					  {
						  if(!StringUtils.isEmpty(iconItem.iconurlselected))
						  {
							  tab2yesUrl=iconItem.iconurlselected;
						  }
						  if(!StringUtils.isEmpty(iconItem.iconurl))
						  {
							  tab2noUrl=iconItem.iconurl;
						  }
					  }
					  else if("user_home_icon".equals(iconItem.positiontype))
					  {
						  if(!StringUtils.isEmpty(iconItem.iconurlselected))
						  {
							  tab3yesUrl=iconItem.iconurlselected;
						  }
						  if(!StringUtils.isEmpty(iconItem.iconurl))
						  {
							  tab3noUrl=iconItem.iconurl;
						  }
					  }
					  else if("mym_icon".equals(iconItem.positiontype))
					  {
						  if(storyFG!=null)
						  {
							  if(!StringUtils.isEmpty(iconItem.iconurl))
							  {
								  storyFG.setUpMoyiMoIcon(iconItem.iconurl);
							  }
							  else if(!StringUtils.isEmpty(iconItem.iconurlselected))
							  {
							  	storyFG.setUpMoyiMoIcon(iconItem.iconurlselected);
							  }
						  }
					  }else if("product_superscript_home".equals(iconItem.positiontype))
					  {
						  if(iconItem.iconurl!=null)
						  {
							  PrefStore.getInstance().setHomeVipTagUrl(iconItem.iconurl);
						  }
						  else if(iconItem.iconurlselected!=null)
						  {
							  PrefStore.getInstance().setHomeVipTagUrl(iconItem.iconurlselected);
						  }
					  }else if("product_superscript_list".equals(iconItem.positiontype))
					  {
						  if(iconItem.iconurl!=null)
						  {
							  PrefStore.getInstance().setListVipTagUrl(iconItem.iconurl);
						  }
						  else if(iconItem.iconurlselected!=null)
						  {
							  PrefStore.getInstance().setListVipTagUrl(iconItem.iconurlselected);
						  }
					  }


				  }



				  if(mViewPager!=null) {
					  rrr2(mViewPager.getCurrentItem());
				  }

				  hideMineBadeItem();

			  }


		  }
	  }
  }
	private void updateHomeIcon(){
		if(fixed_bottom_navigation_icon1!=null) {
		 	// The cached response is applied at once so themed icons appear before the network
		 	// answers.
		 	final String olderResponse=(String)SPUtils.get("getHomeserviceThemes","");
			if(!TextUtils.isEmpty(olderResponse))
			{
				HomeIcons icons = HomeIcons.parse(olderResponse);
				updateHomeIcon2(icons);
			}

			HttpRequestHelper.getHomeserviceThemes(new StringCallbackRequestCall() {

				@Override public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
					HomeIcons icons = HomeIcons.parse(response);
					// The new response is always cached, but icons are reapplied only when its
					// text differs from the earlier cache. An empty cache differs from any
					// non-empty response.
					SPUtils.put("getHomeserviceThemes",response);
					if(!olderResponse.equals(response))
					{
						updateHomeIcon2(icons);
					}

					return icons;
				}
			});
		}
	}


	/**
	 * 每日活跃点统计
	 */
	private void dailyLivingStatisticsPoint() {
		// Sends one global start_show event as a one-element JSON array; the reply is only parsed,
		// and nothing depends on it.
		AnalysisEventItem todayDailyLiving = new AnalysisEventItem("global", "start_show", "", "", "");
		List<AnalysisEventItem> list = new ArrayList<>();
		list.add(todayDailyLiving);
		String jsonStr = JSON.toJSONString(list);
		HttpRequestHelper.accesslogs(jsonStr, new StringCallbackRequestCall() {

			@Override
			public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
				PublicUseBean<String> adapterUseBean = PublicUseBean.parse(response);
				if (adapterUseBean != null
						&& adapterUseBean.errcode == 0) {

				}
				return adapterUseBean;
			}

		});
	}

	public void getReddotState(){
		HttpRequestHelper.getReddotState(new StringCallbackRequestCall() {
			@Override
			public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
				ReddotStateInfo reddotInfo = ReddotStateInfo.parse(response);
				if (reddotInfo != null && reddotInfo.errcode == 0 && reddotInfo.result != null) {
					// When coupon is null, is_have_red keeps whatever was stored before.
					ReddotStateInfo.CouponStateInfo couponStateInfo = reddotInfo.result.coupon;
					if (couponStateInfo != null) {
						if(couponStateInfo.showflag ==1){
							showMineBadeItem();
							SPUtils.put("is_have_red",true);
						}else {
							SPUtils.put("is_have_red",false);
						}
						if (mineFG != null){
							mineFG.showOrHideCoponRed();
						}
					}
					ReddotStateInfo.MsgReadState msgReadState = reddotInfo.result.message;
					if (msgReadState != null ){
						// The coupon flag takes precedence: the message flag shows or hides the
						// mine dot only when no coupon dot is recorded. The mine fragment still
						// gets the message state either way.
						boolean isHaveCoupon = (boolean) SPUtils.get("is_have_red",false);
						if(!isHaveCoupon){
							if (msgReadState.showflag ==1){
								showMineBadeItem();
							}else {
								hideMineBadeItem();
							}
						}

						if (mineFG != null){
							mineFG.showOrHideMsgRed(msgReadState);
						}
					}
					ReddotStateInfo.WKColumnStateInfo wkColumnStateInfo = reddotInfo.result.wkcolumn;
					// The parent-child dot shows only when the server flag is 1 and the qinziclick
					// preference is not set; any other case hides it.
					if (wkColumnStateInfo != null && wkColumnStateInfo.showflag ==1){//亲子
						boolean qinziclick = (boolean) SPUtils.get("qinziclick",false);
						if(qinziclick){
							hideQinziBadeItem();
						}else {
							showQinziBadeItem();
						}
					}else {
						hideQinziBadeItem();
					}
				}
				return reddotInfo;
			}
		});
	}

	/**
	 * 控制动画时长
	 */
	private void setViewPagerScrollSpeed() {
		// Swaps ViewPager's private mScroller for a FixedSpeedScroll through reflection; any
		// failure is swallowed and the default scroller stays. It needs mViewPager to be set, as
		// it is in initView.
		try {
			Field mField;
			mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			FixedSpeedScroll mScroller = new FixedSpeedScroll(
					mViewPager.getContext());
			mField.set(mViewPager, mScroller);
		} catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
		} catch (Exception e) {
		}
	}




	/**
	 * Does nothing until the story fragment exists.
	 */
	public void gotoNumOneAblum()
	{
		if(storyFG!=null) {
			storyFG.audioIconViewClickFunction();
		}
	}

	/**
	 * 隐藏我的红点
	 */
	public void hideMineBadeItem() {
		if (pointView3!=null)
		{
			pointView3.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示我的红点
	 */
	public void showMineBadeItem() {
		// Offsets are applied on each show because they come from sizes computed in rrr1.
		if(pointView3!=null)
		{
			pointView3.setVisibility(View.VISIBLE);
			pointView3.setTranslationX(point3Wno);
			pointView3.setTranslationY(-point3Hno);
		}

	}

	/**
	 * 显示亲子红点
	 */
	public void showQinziBadeItem() {
		if(pointView2!=null)
		{
			pointView2.setVisibility(View.VISIBLE);
			pointView2.setTranslationX(point2Wno);
			pointView2.setTranslationY(-point2Hno);
		}
	}

	/**
	 * 隐藏亲子红点
	 */
	public void hideQinziBadeItem() {
		if(pointView2!=null)
		{
			pointView2.setVisibility(View.GONE);
		}
	}

	/**
	 * 计算标签位置
	 */
	public void adjustBadeItem()
	{
		// Only visible dots are moved; this runs after every rrr2 rebind.
		if (pointView2!=null&&pointView2.getVisibility() == View.VISIBLE) {
			pointView2.setTranslationX(point2Wno);
			pointView2.setTranslationY(-point2Hno);
		}
		if (pointView3!=null&&pointView3.getVisibility() == View.VISIBLE ) {
			pointView3.setTranslationX(point3Wno);
			pointView3.setTranslationY(-point3Hno);
		}
	}
	@Override protected String getUmPageName() {
		return "主页";
	}

	private View pointView2;
	private View pointView3;
	/**
	 * Pixel sizes filled once by rrr1; dp30 equal to 0 marks them as not yet computed.
	 */
	int dp20marginBottom=0;
	int dp30=0;
	int dp50=0;
	int dp9=0;
	int dp10=0;
	int fen6=0;
	int pointjustyes=0;
	int pointjustno=0;

	int point1Hyes=0;
	int point1Wyes=0;
	int point1Hno=0;
	int point1Wno=0;

	int point2Hno=0;
	int point2Wno=0;

	int point3Hno=0;
	int point3Wno=0;

	/**
	 * Default icon URIs, replaced by updateHomeIcon2 when the server sends non-empty URLs;
	 * initBottomTab, rrr1 and rrr2 read them.
	 */
	private  String tab1yesUrl="res://com.ks.kaishustory/2130838155";
	private  String tab1noUrl="res://com.ks.kaishustory/2130838154";

	private  String tab2yesUrl="res://com.ks.kaishustory/2130838157";
	private  String tab2noUrl="res://com.ks.kaishustory/2130838156";

	private  String tab3yesUrl="res://com.ks.kaishustory/2130838159";
	private  String tab3noUrl="res://com.ks.kaishustory/2130838158";


	private  String tabRenwuyesUrl="res://com.ks.kaishustory/2130838161";
	private  String tabRenwunoUrl="res://com.ks.kaishustory/2130838160";

	private SimpleDraweeView fixed_bottom_navigation_icon1;
	private SimpleDraweeView fixed_bottom_navigation_icon2;
	private SimpleDraweeView fixed_bottom_navigation_icon3;
	private SimpleDraweeView fixed_bottom_navigation_iconrenwu;

	/**
	 * The selected tab gets its "yes" URI and every other tab its "no" URI. icon1 is the story
	 * tab, iconrenwu the task tab, icon2 the parent-child tab and icon3 the mine tab, so case 1
	 * lights iconrenwu and case 2 lights icon2. Any other index rebinds nothing but still moves
	 * the dots.
	 */
	private  void rrr2(int tabindex)
	{
		if(mViewPager!=null)
		{
			switch (tabindex) {
				case 0:


					FrescoUtils.bindgifFromResourceNew(fixed_bottom_navigation_icon1,tab1yesUrl);
					FrescoUtils.bindgifFromResourceNew(fixed_bottom_navigation_icon2,tab2noUrl);
					FrescoUtils.bindgifFromResourceNew(fixed_bottom_navigation_icon3,tab3noUrl);
					FrescoUtils.bindgifFromResourceNew(fixed_bottom_navigation_iconrenwu,tabRenwunoUrl);

					break;
				case 1:
					FrescoUtils.bindgifFromResourceNew(fixed_bottom_navigation_icon1,tab1noUrl);
					FrescoUtils.bindgifFromResourceNew(fixed_bottom_navigation_icon2,tab2noUrl);
					FrescoUtils.bindgifFromResourceNew(fixed_bottom_navigation_icon3,tab3noUrl);
					FrescoUtils.bindgifFromResourceNew(fixed_bottom_navigation_iconrenwu,tabRenwuyesUrl);

					break;
				case 2:
					FrescoUtils.bindgifFromResourceNew(fixed_bottom_navigation_icon1,tab1noUrl);
					FrescoUtils.bindgifFromResourceNew(fixed_bottom_navigation_icon2,tab2yesUrl);
					FrescoUtils.bindgifFromResourceNew(fixed_bottom_navigation_icon3,tab3noUrl);
					FrescoUtils.bindgifFromResourceNew(fixed_bottom_navigation_iconrenwu,tabRenwunoUrl);

					break;
				case 3:
					FrescoUtils.bindgifFromResourceNew(fixed_bottom_navigation_icon1,tab1noUrl);
					FrescoUtils.bindgifFromResourceNew(fixed_bottom_navigation_icon2,tab2noUrl);
					FrescoUtils.bindgifFromResourceNew(fixed_bottom_navigation_icon3,tab3yesUrl);
					FrescoUtils.bindgifFromResourceNew(fixed_bottom_navigation_iconrenwu,tabRenwunoUrl);


					break;
			}
			adjustBadeItem();
		}
	}

	private  void rrr1()
	{

		// fen6 is one eighth of the screen width, so fen6*5 and fen6*7 are the centres of the
		// third and fourth of four equal tabs. Each dot sits half an icon right of that centre,
		// less a small inset, and is raised by the icon height plus the bottom margin. If the
		// screen is 1080 wide, dp30 is 90, dp20 is 60 and dp3 is 9, then point2Wno = 675+45-9 =
		// 711, point3Wno = 945+45-9 = 981 and the heights are 90+60-9 = 141.
		if(dp30==0)
		{
			dp20marginBottom = CommonUtils.dp2px(20);
			dp30 = CommonUtils.dp2px(30);
			dp50 = CommonUtils.dp2px(50);
			dp9 = CommonUtils.dp2px(9);
			dp10 = CommonUtils.dp2px(10);
			fen6 = CommonUtils.getScreenW() / 8;
			pointjustyes = CommonUtils.dp2px(8);
			pointjustno = CommonUtils.dp2px(3);

			point1Wyes = fen6 + dp50 / 2-pointjustyes;
			point1Hyes = dp50 + dp20marginBottom-pointjustyes;

			point1Wno = fen6 + dp30 / 2-pointjustno;
			point1Hno = dp30 + dp20marginBottom-pointjustno;

			point2Wno = fen6 * 5 + dp30 / 2-pointjustno;
			point2Hno = dp30 + dp20marginBottom-pointjustno;

			point3Wno = fen6 * 7 + dp30 / 2-pointjustno;
			point3Hno = dp30 + dp20marginBottom-pointjustno;
		}

		// pointView2 is the parent-child dot and pointView3 the mine dot; the show and hide
		// methods skip them while they are null.
		pointView2=(View) findViewById(R.id.red_point_2);
		pointView3=(View)findViewById(R.id.red_point_3);

		fixed_bottom_navigation_icon1= (SimpleDraweeView) findViewById(R.id.fixed_bottom_navigation_icon1);
		fixed_bottom_navigation_icon2= (SimpleDraweeView) findViewById(R.id.fixed_bottom_navigation_icon2);
		fixed_bottom_navigation_icon3= (SimpleDraweeView) findViewById(R.id.fixed_bottom_navigation_icon3);
		fixed_bottom_navigation_iconrenwu= (SimpleDraweeView) findViewById(R.id.fixed_bottom_navigation_iconrenwu);

		FrescoUtils.bindgifFromResourceNew(fixed_bottom_navigation_icon1,tab1yesUrl);
		FrescoUtils.bindgifFromResourceNew(fixed_bottom_navigation_icon2,tab2noUrl);
		FrescoUtils.bindgifFromResourceNew(fixed_bottom_navigation_icon3,tab3noUrl);
		FrescoUtils.bindgifFromResourceNew(fixed_bottom_navigation_iconrenwu,tabRenwunoUrl);
		// Sets elevation on the views with ids rrr1 and kkk, using the dp9 and dp10 values
		// computed above.
		ViewCompat.setElevation(findViewById(R.id.rrr1),dp9);
		ViewCompat.setElevation(findViewById(R.id.kkk),dp10);

	}

	/**
	 * Builds the bar in tab order. Each item gets its selected and unselected URIs and the shared
	 * colors, and the bar starts on position 0.
	 */
	private void initBottomTab() {
		rrr1();
		bottomNavigationBar =(BottomNavigationBar) findViewById(R.id.tl_2);
		bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
		bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
		//添加各个tab
		bottomNavigationBar.addItem(new BottomNavigationItem(tab1yesUrl, mTitles[0])
                .setInactiveIcon(tab1noUrl)
                .setInActiveColorResource(R.color.gray_666)
                .setActiveColorResource(R.color.kaishugreen)
        )
				.addItem(new BottomNavigationItem(tabRenwuyesUrl, mTitles[1])
						.setInactiveIcon(tabRenwunoUrl)
						.setInActiveColorResource(R.color.gray_666)
						.setActiveColorResource(R.color.kaishugreen)
				)
                .addItem(new BottomNavigationItem(tab2yesUrl, mTitles[2])
				        .setInactiveIcon(tab2noUrl)
						.setInActiveColorResource(R.color.gray_666)
						.setActiveColorResource(R.color.kaishugreen)
				        )
                .addItem(new BottomNavigationItem(tab3yesUrl, mTitles[3])
                .setInactiveIcon(tab3noUrl)
				.setInActiveColorResource(R.color.gray_666)
				.setActiveColorResource(R.color.kaishugreen)
		)
                .setFirstSelectedPosition(0).
                initialise();

		// The mine dot starts hidden until getReddotState or a theme update decides.
		hideMineBadeItem();

		bottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
			@Override
			public void onTabSelected(int position) {
				// Recording the index here makes onNewIntent keep the user's tab when the next
				// intent has no extra.
				showTabIndex = position;

				mViewPager.setCurrentItem(position);
				rrr2(position);

				// Red dots are refreshed for the story, parent-child and mine tabs, but not for
				// the task tab; the mine tab also refreshes user rights.
				switch(position)
				{
					case INDEX_STROY_TAB:
						 JSONObject jsonObject = new JSONObject();
						jsonObject.put("name","凯叔讲故事");
						AnalysisBehaviorPointRecoder.home_show(jsonObject.toString());
						 getReddotState();
						break;
					case INDEX_WEIKE_TAB:
						AnalysisBehaviorPointRecoder.mama_home_show();
						getReddotState();
						break;
					case INDEX_MINE_TAB:
						AnalysisBehaviorPointRecoder.my_home_show();
						CommonNetRepUtil.updateUserRightsInfo();
						getReddotState();
						break;
					case INDEX_RENWU_TAB:
						AnalysisBehaviorPointRecoder.my_kstask_show();
						break;
					default:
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

		// The bar always starts at 0, so a different requested tab is selected 500 ms later,
		// posted after the listener above is installed.
		if(bottomNavigationBar!=null&& bottomNavigationBar.getCurrentSelectedPosition()!=showTabIndex)
		{
		 bottomNavigationBar.postDelayed(new Runnable() {
			@Override public void run() {
				bottomNavigationBar.selectTab(showTabIndex);
			}
		},500);
		}
	}

	/**
	 * Serves pages and titles straight from mFragments and mTitles by position.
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



	@Override protected void onRestart () {
		super.onRestart();
		LogUtil.e("sdfsdf11111");
	}
	@Override
	protected void onNewIntent(Intent intent) {
		LogUtil.e("sdfsdf1122");
		super.onNewIntent(intent);
		// Stored so that schemaJump, which reads getIntent, sees the new extras.
		setIntent(intent);
		// Without the extra, the current tab stays selected.
		showTabIndex = intent.getIntExtra(INITINDEX, showTabIndex);
		if(bottomNavigationBar!=null) {
			bottomNavigationBar.selectTab(showTabIndex);
		}
		schemaJump();    //处理h5 schema跳转
	}


	public static void startActivity(Context context,int showTabIndex) {
		Intent intent = new Intent(context,MainTabActivity.class);
		intent.putExtra(INITINDEX,showTabIndex);
		context.startActivity(intent);
	}

	/**
	 * Always opens the story tab and passes the URL for schemaJump.
	 */
	public static void startActivity(Context context,String webUrl) {
		Intent intent = new Intent(context,MainTabActivity.class);
		intent.putExtra(INITINDEX,0);
		intent.putExtra(SCHEMA_WEBURL, webUrl);
		context.startActivity(intent);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mineFG!=null) {
			// Every result is passed to the mine fragment whatever the request code.
			mineFG.onActivityResult(requestCode,resultCode,data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bHandled=false;

		// A back key-down with mPopupDialog showing only dismisses it and consumes the key;
		// everything else goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && mPopupDialog != null
				&& mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
			bHandled = true;
		} else {
			bHandled = super.onKeyDown(keyCode, event);
		}
		return bHandled;
	}

	@Subscribe public void onEventAudioIconClick(final AudioIconClickEvent event) {
		gotoNumOneAblum();
	}

	@Subscribe public void onEventLoginOrOut(final LoginOrOutEvent event) {
		if(storyFG!=null)
		{
			storyFG.onRefresh();
		}

		if(weikeFG!=null)
		{
			weikeFG.onRefresh();
		}
	}

	@Subscribe public void onEventSkipPlaying(final SkipToStoryEvent event) {
		// Only a story with a positive id is played. It becomes a one-item playlist with no album,
		// played from position 0. The playing screen then opens in a new task when the story asks
		// for one.
		if (event.storyBean!=null && event.storyBean.getStoryid() > 0) {
			PlayingControlHelper.setAblumBean(null);
			List<StoryBean> storys = new ArrayList<>();
			storys.add( event.storyBean);
			PlayingControlHelper.setPlayingList(storys);
			PlayingControlHelper.setTitle( event.storyBean.getStoryname());
			PlayingControlHelper.setPlayFrom(0);
			PlayingControlHelper.play(MainTabActivity.this);
			 boolean isNeedNewTask =event.storyBean.isNeedStartByNewTask();
			 if(isNeedNewTask)
			 {
				 Intent flagIntent=new Intent(context, StoryPlayingActivity.class);
				 flagIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				 startActivity(flagIntent);
			 }
			 else
			 {
				 CommonUtils.startActivity(StoryPlayingActivity.class, MainTabActivity.this);
			 }
		}

	}


	@Override
	public void onDestroy() {
		// Clears the static instance and listeners before super.onDestroy. bExist drops to false
		// only after the input-method references are released.
		setMainTopActivity(null);
		BusProvider.getInstance().unregister(this);
		DownloaderManager.getInstance().removeAllFileDownloadListeners();
		MusicServiceUtil.removeAllPlayingCallBack();
		AnalysisBehaviorPointRecoder.syncDatebaseWhenExit();
		AnalysisBehaviorServiceHelper.onFirstStartReport();
		super.onDestroy();
		fixInputMethodManagerLeak(this);
		bExist=false;

	}


	/**
	 * Through reflection, reads three private InputMethodManager fields and sets to null each one
	 * that holds a view whose context is destContext. It stops at the first view that belongs to
	 * another context. A null value or a non-view value is skipped, and a reflection error is
	 * printed while the loop goes on to the next field. A null context or a missing manager
	 * returns at once.
	 */
	public static void fixInputMethodManagerLeak(Context destContext) {
		if (destContext == null) {
			return;
		}

		InputMethodManager imm = (InputMethodManager) destContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}

		String[] arr = new String[] { "mCurRootView", "mServedView", "mNextServedView" };
		Field f = null;
		Object obj_get = null;
		for (int i = 0; i < arr.length; i++) {
			String param = arr[i];
			try {
				f = imm.getClass().getDeclaredField(param);
				if (f.isAccessible() == false) {
					f.setAccessible(true);
				}
				obj_get = f.get(imm);
				if (obj_get != null && obj_get instanceof View) {
					View v_get = (View) obj_get;
					if (v_get.getContext() == destContext) { // 被InputMethodManager持有引用的context是想要目标销毁的
						f.set(imm, null); // 置空，破坏掉path to gc节点
					} else {
						// 不是想要目标销毁的，即为又进了另一层界面了，不要处理，避免影响原逻辑,也就不用继续for循环了
						break;
					}
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

}
