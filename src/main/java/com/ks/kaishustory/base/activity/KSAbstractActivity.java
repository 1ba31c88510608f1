/*
 * Base activity that builds each page in a fixed order in onCreate: a once-a-day start_show
 * report, optional swipe-back, a pre-layout hook, the layout, a black status bar, initView and
 * then the title bar. onResume keeps static state shared by every page: it records this page's
 * statistics name for the next page to read as its source, and opens pending account tip pages
 * whose flags are set elsewhere. Umeng page and session tracking is paired between onResume and
 * onPause. Subclasses also get helpers for a loading HUD, alert dialogs, runtime permission
 * requests through AndPermission, and a network error overlay placed below the title bar.
 */
package com.ks.kaishustory.base.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jaeger.library.StatusBarUtil;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.pages.simple.AbnormalExitTipActivity;
import com.ks.kaishustory.pages.simple.CompSafetyAccoutCancellationTipActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.WechatLoginUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.request.RequestCall;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.Setting;
import com.ks.kaishustory.base.activity.impl.CheckPermListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置状态栏颜色、点击返回按钮关闭页面等一般性方法封装类。
 */
public abstract class KSAbstractActivity extends AbstractLifecycleActivity implements
		View.OnClickListener {

	/**
	 * Set to this activity at the start of onCreate; getContext, the loading HUD and the rationale
	 * dialog's button all rely on it, so they must not run before onCreate.
	 */
	protected Context context;

	/**
	 * 推送收到下线、封号、会员冻结时，应用不在前台则先记下，稍后提示
	 */
	public static boolean showAbnormalExitTip = false;
	/**
	 * 推送收到账号注销时，应用不在前台则先记下
	 */
	public static boolean accountCancellationObj = false;

	/**
	 * 最近一个显示的页面的统计名，新页面创建时记为自己的来源
	 */
	private static String sLastPageCodeName = "";
	/**
	 * Copied from sLastPageCodeName in onCreate, before this page's own onResume overwrites the
	 * static. For example, page A resumes with code "home", then page B is created and stores
	 * "home" here.
	 */
	private String mSourceName = "";
	/**
	 * Inflated once on first use and kept after removal, so later calls reuse the same view.
	 */
	private View mNetworkErrorView;

	/**
	 * initTitle writes this text into bar_title after initView has run.
	 */
	protected abstract String getTitleName();

	protected abstract int getLayoutResId();

	/**
	 * Returning true skips the Umeng onPageStart and onPageEnd calls in onResume and onPause.
	 */
	protected abstract boolean isFragmentContainer();

	protected abstract void initView(Bundle savedInstanceState);
	
	/**
	 * Page name given to MobclickAgent.onPageStart and onPageEnd.
	 */
	protected abstract String getUmPageName();
	
	private KProgressHUD hud;

	protected boolean useDensityAdapter() {
		return true;
	}

	protected boolean isSwipteBackEnable() {
        return false;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        context = this;
        mSourceName = sLastPageCodeName;
        // One flag per day value. The first activity created that day sends one start_show event.
        // The flag is stored before the request, so a failed send is not retried that day.
        String dadianStr = "tadayreport_"+ CommonUtils.getCurrentSleetSetDay();
        // The default of false makes a day with no stored key count as not yet reported.
        boolean bTadayreport_ = (boolean) SPUtils.get(dadianStr, false);
        if(!bTadayreport_){
            SPUtils.put(dadianStr, true);
            dailyLivingStatisticsPoint();
        }
		// isSwipteBackEnable must return the same value in onCreate, onPostCreate and onDestroy,
		// because the SwipeBackHelper calls are paired across them.
		if(isSwipteBackEnable()) {
            SwipeBackHelper.onCreate(this);
            // Swipe-back is set up with half sensitivity and with the page beneath shifted by a
            // relate offset of 300.
            SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(true).setSwipeSensitivity(0.5f).setSwipeRelateEnable(true).setSwipeRelateOffset(300);
        }
        // Hook for work that must happen before setContentView, such as window features.
        setContentViewBefore();
        setContentView(getLayoutResId());
        if (isStatusBar()) {
			// Opaque black status bar, unless a subclass returns false from isStatusBar.
			StatusBarUtil.setColorNoTranslucent(this, Color.parseColor("#ff000000"));
		}
        // initView runs before initTitle, so initTitle overwrites bar_title with getTitleName.
        initView(savedInstanceState);
        initTitle();
	}

	/**
	 * Builds one event with category global and name start_show, and three empty fields. It sends
	 * the event through HttpRequestHelper.accesslogs, and the callback only parses and returns the
	 * response.
	 */
	private void dailyLivingStatisticsPoint(){
		// The payload is a JSON array holding a single event item.
		AnalysisEventItem analysisEventItem = new AnalysisEventItem("global", "start_show", "", "", "");        List<AnalysisEventItem> analysisEventItemList = new ArrayList<>();
        analysisEventItemList.add(analysisEventItem);
		String data = JSON.toJSONString(analysisEventItemList);
		HttpRequestHelper.accesslogs(data, new StringCallbackRequestCall(){
			@Override
			public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
				PublicUseBean<String> commonUseBean =  PublicUseBean.parse(response);
				if(commonUseBean != null&&commonUseBean.errcode == 0){

				}
				return commonUseBean;
			}
		});
	}

	@Override
	protected void onPostCreate(@Nullable Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
        if(isSwipteBackEnable())
		    SwipeBackHelper.onPostCreate(this);
	}

	/**
	 * Empty by default; subclasses override it to run code before setContentView.
	 */
	protected void setContentViewBefore(){}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static activity reference on every activity destroy, not only for login
        // pages.
        WechatLoginUtils.clearStaticAcitivity();
        // Releases the share API held for this activity.
        UMShareAPI.get( this ).release();
        if(isSwipteBackEnable())
            SwipeBackHelper.onDestroy(this);
    }

    @Override
	public void onBackPressed() {
	    // From Lollipop, finishAfterTransition lets exit transitions play. Older versions just
	    // finish.
	    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
	        finishAfterTransition();
            return;
        }
        finish();
	}



    protected void onEmptyViewClick(){}


    /**
     * 是否需要设置状态栏
     */
	protected boolean isStatusBar() {
		return true;
	}


	/**
	 * Both views are optional, so a layout without iv_back or bar_title is skipped without error.
	 * A back tap is handled by onClick below.
	 */
	protected void initTitle() {
		View view = findViewById(R.id.iv_back);
        if(view != null) {
            view.setOnClickListener(this);
        }
        TextView bar_title = (TextView) findViewById(R.id.bar_title);
        if(bar_title != null) {
            bar_title.setText(getTitleName());
            if (isBoldTitle()) {
                // Fake bold draws a thicker glyph through the paint without needing a bold
                // typeface.
                bar_title.getPaint().setFakeBoldText(true);
            }
        }
	}

	protected boolean isBoldTitle() {
		return false;
	}

	/**
	 * 大数据统计中当前页面的名称
	 */
	public String getCurBigDataPageCodeName() {
		// With the default empty name, onResume never overwrites sLastPageCodeName, so such a page
		// leaves the previous page's name in place as the source.
		return "";
	}

	public String getKsStatisticPageName() {
		return getCurBigDataPageCodeName();
	}

	/**
	 * 打开当前页面的上一个页面的统计名
	 */
	public String sourceName() {
		// Never returns null, so callers can use the value directly.
		return mSourceName == null ? "" : mSourceName;
	}

	public void setStatusBarColor(int color) {
		StatusBarUtil.setColorNoTranslucent(this, color);
	}

	/**
	 * 浅色状态栏时把状态栏文字和图标改成深色
	 */
	public void setLightBarColor(boolean light) {
		// Below Android M the call does nothing. The flag is set or cleared with bit operations,
		// so the other system UI flags on the decor view stay unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decor = getWindow().getDecorView();
			int flags = decor.getSystemUiVisibility();
			if (light) {
				flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			} else {
				flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			}
			decor.setSystemUiVisibility(flags);
		}
	}

	protected FrameLayout getRootFrame() {
		// android.R.id.content is the frame that holds the inflated layout. The network error
		// overlay is added to it.
		return (FrameLayout) findViewById(android.R.id.content);
	}

    /**
     * Takes a String, so it overloads Activity.setTitle(CharSequence) instead of overriding it. It
     * changes only bar_title.
     */
    protected void setTitle(String s) {
        TextView bar_title = (TextView) findViewById(R.id.bar_title);
        if(bar_title != null)
            bar_title.setText(s);
    }

	@Override
	protected void onResume() {
		super.onResume();
        String pageCodeName = getCurBigDataPageCodeName();
        // A null or empty name does not replace the last recorded page name.
        if (pageCodeName != null && pageCodeName.length() > 0) {
            sLastPageCodeName = pageCodeName;
        }
        showPendingAccountTip();
        // Page start and end are tracked only for non-fragment containers. isFragmentContainer
        // must return the same value in onResume and onPause so the calls stay paired.
        if(!isFragmentContainer()){
            MobclickAgent.onPageStart(getUmPageName());
        }
        MobclickAgent.onResume(this);
	}

	/**
	 * 推送到达时应用不在前台而记下的提示（下线、封号、会员冻结、账号注销），在下一个非启动页显示
	 */
	private void showPendingAccountTip() {
		// The check compares the simple class name, so the launch page never shows a tip and the
		// tip waits for the next page that resumes.
		if ("FirstActivity".equals(getClass().getSimpleName())) {
			return;
		}
		// The abnormal-exit tip wins over the cancellation tip when both flags are set. This
		// method does not reset either flag.
		if (showAbnormalExitTip) {
			// The static CODE chooses the variant. Both block-login variants pass the stored
			// encode_user_id, with "" when none is stored.
			switch (AbnormalExitTipActivity.CODE) {
				case AbnormalExitTipActivity.EXTRA_DATA_CODE_BLOCK_LOGIN:
					AbnormalExitTipActivity.showBlockLogin(this, (String) SPUtils.get("encode_user_id", ""));
					break;
				case AbnormalExitTipActivity.EXTRA_DATA_CODE_BLOCK_LOGIN_2:
					AbnormalExitTipActivity.showBlockLogin2(this, (String) SPUtils.get("encode_user_id", ""));
					break;
				case AbnormalExitTipActivity.EXTRA_DATA_CODE_VIP_FREEZED:
					AbnormalExitTipActivity.showVipFreezed(this);
					break;
				default:
					AbnormalExitTipActivity.showExit(this);
					break;
			}
		} else if (accountCancellationObj && !(this instanceof CompSafetyAccoutCancellationTipActivity)) {
			CompSafetyAccoutCancellationTipActivity.startActivity(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This must match the check in onResume so that every onPageStart has a matching
		// onPageEnd.
		if(!isFragmentContainer()){		
			MobclickAgent.onPageEnd(getUmPageName()); 
		}
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
        // Dismissed on stop so the dialog does not outlive the visible activity.
        if (null != mAlertDialog && mAlertDialog.isShowing()) {
			mAlertDialog.dismiss();
		}
	}

	/**
	 * Empty by default. It is called only from the iv_back branch of onClick.
	 */
	protected void customBack() { }

    @Override
    public void onClick(View v) {
        // Only iv_back is handled, and any other id does nothing here.
        switch (v.getId()) {
            case R.id.iv_back:
                // Runs before the page finishes and cannot stop it.
                customBack();
                // This repeats the finish logic of onBackPressed instead of calling it, so a
                // subclass override of onBackPressed does not run for the toolbar back button.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    finishAfterTransition();
                    return;
                }
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * The result arrives in onRequestPermissionsResult under the given requestCode.
     */
    protected void requestPermission(final String permission, String rationale, final int requestCode) {
        // When a rationale is due, the request waits for the positive button. Cancel does nothing.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            showAlertDialog("Permission needed", rationale, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // context is this activity, set in onCreate.
                    ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
                }
            }, "ok", null, "cancel");
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }


	/**
	 * Holds only the most recently shown dialog. Earlier ones are not dismissed in onStop.
	 */
	private AlertDialog mAlertDialog;

    protected void showAlertDialog(@Nullable String title, @Nullable String message,
			@Nullable DialogInterface.OnClickListener onPositiveButtonClickListener,
			@NonNull String positiveText,
			@Nullable DialogInterface.OnClickListener onNegativeButtonClickListener,
			@NonNull String negativeText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(positiveText, onPositiveButtonClickListener);
		builder.setNegativeButton(negativeText, onNegativeButtonClickListener);
		// builder.show creates and shows the dialog. The returned dialog replaces the stored
		// reference.
		mAlertDialog = builder.show();
	}
	
	public Handler getHandler() {
		// A new Handler on each call, bound to the calling thread's Looper. On a thread without a
		// Looper this throws.
		Handler handler = new Handler();
		return handler;
	}
	

	public Activity getContext() {
		// This is the same object as context, so it is null before onCreate.
		return (Activity) context;
	}
	

	/**
	 * The parameter named T is the class of the activity to start, with the bundle copied into the
	 * intent extras.
	 */
	protected void toNewPage(Class T,Bundle bundle) {
		Intent intent = new Intent(getContext(), T);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void showLoadingDialog() {
		try {
			// Created lazily and nulled on dismiss, so each show after a dismiss builds a new HUD.
			// Exceptions are swallowed, so a failed show or dismiss only prints a trace.
			if (hud == null) {
				hud = KProgressHUD.create(context)
						.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
						.setCancellable(true);
			}
			hud.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showLoadingDialog(String label) {
		try {
			if (hud == null) {
				hud = KProgressHUD.create(context)
						.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
						.setCancellable(true);
			}
			// The label stays on the reused HUD, so a later showLoadingDialog() without a label
			// still shows it until dismissLoadingDialog clears the HUD.
			hud.setLabel(label);
			hud.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismissLoadingDialog() {
		try {
			if (hud != null) {
				hud.dismiss();
				hud = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 申请权限，全部通过后回调 listener
     */
    protected void requestPermission(final CheckPermListener listener, Action<List<String>> onDenied, Rationale<List<String>> rationale, String... permissions) {
        // The listener is wrapped as the grant action, and superPermission receives no permission
        // list. A null listener makes a grant do nothing.
        requestPermission(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                if (listener != null) {
                    listener.superPermission();
                }
            }
        }, onDenied, rationale, permissions);
    }

    /**
     * Only the grant and denial callbacks are used; nothing here opens the settings page.
     */
    public void requestPermission(Action<List<String>> onGranted, Action<List<String>> onDenied, Setting.Action onSettingBack, View.OnClickListener onCancel, String... permissions) {
        // The cast selects the four-argument overload that takes a Rationale instead of calling
        // this method again.
        requestPermission(onGranted, onDenied, (Rationale<List<String>>) null, permissions);
    }

    public void requestPermission(Action<List<String>> onGranted, Action<List<String>> onDenied, Rationale<List<String>> rationale, String... permissions) {
        // When every permission is already held, onGranted runs at once with the full list, no
        // request is made and onDenied is never called. For example, if CAMERA is already granted,
        // onGranted receives [CAMERA].
        if (AndPermission.hasPermissions(this, permissions)) {
            if (onGranted != null) {
                onGranted.onAction(java.util.Arrays.asList(permissions));
            }
            return;
        }
        // Each callback is attached only when it is non-null, so AndPermission handles any missing
        // ones itself.
        com.yanzhenjie.permission.runtime.PermissionRequest request = AndPermission.with(this).runtime().permission(permissions);
        if (rationale != null) {
            request.rationale(rationale);
        }
        if (onGranted != null) {
            request.onGranted(onGranted);
        }
        if (onDenied != null) {
            request.onDenied(onDenied);
        }
        request.start();
    }

    public void showNetworkErrorPage(View.OnClickListener onRetryListener) {
        // Defaults to removing the overlay when retry is tapped.
        showNetworkErrorPage(onRetryListener, true);
    }

    /**
     * 在页面内容上盖一层网络错误提示，autoRemove 为 true 时点击重试先移除提示
     */
    public void showNetworkErrorPage(final View.OnClickListener onRetryListener, final boolean autoRemove) {
        FrameLayout root = getRootFrame();
        if (root == null) {
            return;
        }
        if (mNetworkErrorView == null) {
            mNetworkErrorView = getLayoutInflater().inflate(R.layout.view_adapter_network_error, root, false);
            // Clickable, so taps on the overlay do not reach the page content underneath.
            mNetworkErrorView.setClickable(true);
        }
        View retry = mNetworkErrorView.findViewById(R.id.tv_net_retry);
        if (retry != null) {
            // The listener is set again on every call, so the latest onRetryListener and
            // autoRemove are the ones used.
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (autoRemove) {
                        removeNetworkErrorPage();
                    }
                    if (onRetryListener != null) {
                        onRetryListener.onClick(v);
                    }
                }
            });
        }
        // A view that already has a parent cannot be added again, so a repeated call only updates
        // the retry action.
        if (mNetworkErrorView.getParent() == null) {
            root.addView(mNetworkErrorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // 错误页盖在标题栏下面，返回按钮仍可点击
            mNetworkErrorView.post(new Runnable() {
                @Override
                public void run() {
                    // This runs in a posted task after layout, so the title bar's parent already
                    // has its final bottom edge. For example, a bottom of 144 px gives a top
                    // margin of 144 px.
                    View titleBar = findViewById(R.id.bar_title);
                    if (mNetworkErrorView != null && titleBar != null && titleBar.getParent() instanceof View) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mNetworkErrorView.getLayoutParams();
                        params.topMargin = ((View) titleBar.getParent()).getBottom();
                        mNetworkErrorView.setLayoutParams(params);
                    }
                }
            });
        }
    }

    public void removeNetworkErrorPage() {
        // The view stays in mNetworkErrorView after removal, so the next showNetworkErrorPage adds
        // the same instance again.
        if (mNetworkErrorView != null && mNetworkErrorView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mNetworkErrorView.getParent()).removeView(mNetworkErrorView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so share callbacks that return from other apps reach UMShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
