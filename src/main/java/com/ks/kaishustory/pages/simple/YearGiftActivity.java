/*
 * Shows a festive gift-opening screen that plays a sound and pulses its open button, and opens
 * YearGiftSecondActivity for logged-in users. Guests get a login dialog with a WeChat path and a
 * phone plus SMS-code path. Both paths decode an AES-wrapped response, mark the user logged in,
 * post LoginOrOutEvent, start the second screen and finish. The dialog's get-code button, the
 * pulsdialog reference and a Handler-driven countdown are shared fields, so onDestroy and the back
 * handlers clear them in step.
 */
package com.ks.kaishustory.pages.simple;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.AESPublicBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.MasterUserData;
import com.ks.kaishustory.bean.PublicStatusBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.userinfocenter.event.LoginOrOutEvent;
import com.ks.kaishustory.homepage.ui.activity.CommonSimpleWebviewActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.WechatLoginUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

@Deprecated
public class YearGiftActivity extends BaseCommonAudioColumnActivity {

	/**
	 * Get-code button inside the login dialog; it is null until popLoginDialog runs and nulled
	 * again in onDestroy, and the countdown handler checks it before each update.
	 */
	private TextView tv_count;
	/**
	 * Seconds left before another code can be requested; it is reset to 60 when it reaches zero,
	 * so each resend cycle counts 59 down to 1 on screen.
	 */
	private int countdown = 60;
	private Handler handler;
	AnimatorSet animatorSet;
	/**
	 * The currently built login dialog; each popLoginDialog call replaces it with a new one.
	 */
	private DialogPlus pulsdialog = null;

	@Override
	protected boolean isSwipteBackEnable() {
		return false;
	}

	@Override
	protected String getMidTitleName() {
		return "凯叔过年大礼包";
	}

	@Override
	protected boolean isFragmentPage() {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_happynewyear;
	}

	private View sdv_open;

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		AnalysisBehaviorPointRecoder.new_year_package_show();
		try {
			// Failure to open or play the bundled sound is only printed, so the page still builds
			// without audio.
			ShortVoicePlayManager.playVoice(getAssets().openFd("dalibao.mp3"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {

				switch (msg.what) {
					// One tick per second: from 60 the first message shows 59s and schedules the
					// next, and the tick that reaches 0 re-enables the button, restores the label
					// and stops further ticks.
					case 0x27a:
						countdown--;
						if (countdown == 0) {
							if (tv_count != null) {
								countdown = 60;
								tv_count.setEnabled(true);
								tv_count.setClickable(true);
								tv_count.setText("验证");
								handler.removeMessages(0x27a);
							}
						} else {
							if (tv_count != null) {
								tv_count.setEnabled(false);
								tv_count.setClickable(false);
								tv_count.setText(countdown + "s后重发");
								handler.sendEmptyMessageDelayed(0x27a, 1000);
							}
						}
						break;
				}
				return false;
			}
		});
		sdv_open = findViewById(R.id.sdv_open);
		// Logged-in users go straight to the second gift screen and this one finishes; others must
		// log in through the dialog first.
		sdv_open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!KaishuApplication.isLogined()) {
					popLoginDialog();
				} else {
					AnalysisBehaviorPointRecoder.new_year_package_open();
					CommonUtils.startActivity(YearGiftSecondActivity.class, context);
					finish();
				}
			}
		});
		findViewById(R.id.sdv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This back view only hides the keyboard and does not close the page.
				CommonUtils.hideKeyboard((Activity) context);
			}
		});
		findViewById(R.id.title_audio_state_iv).setVisibility(View.GONE);
		animatorSet = new AnimatorSet();
		// Both axes scale 1 to 1.2 and back forever; the 2000 ms set duration applies to each
		// child, so one grow or shrink pass takes two seconds.
		ObjectAnimator scaleX_2 = ObjectAnimator.ofFloat(sdv_open, "scaleX", 1f, 1.2f);
		scaleX_2.setRepeatMode(ObjectAnimator.REVERSE);
		scaleX_2.setRepeatCount(ObjectAnimator.INFINITE);
		ObjectAnimator scaleY_2 = ObjectAnimator.ofFloat(sdv_open, "scaleY", 1f, 1.2f);
		scaleY_2.setRepeatMode(ObjectAnimator.REVERSE);
		scaleY_2.setRepeatCount(ObjectAnimator.INFINITE);
		animatorSet.setDuration(2000);
		animatorSet.play(scaleX_2).with(scaleY_2);
		animatorSet.start();
	}

	@Override
	protected void onDestroy() {
		AnalysisBehaviorPointRecoder.new_year_package_back();
		tv_count = null;
		// Dropping pending ticks, after nulling tv_count, keeps the handler from touching dialog
		// views after the activity is gone.
		handler.removeMessages(0x27a);
		if (pulsdialog != null && pulsdialog.isShowing()) {
			pulsdialog.dismiss();
		}
		animatorSet.cancel();
		WechatLoginUtils.clearStaticAcitivity();
		super.onDestroy();
	}

	private void popLoginDialog() {
		// The dialog gets a 40dp side margin, converted to pixels for the current screen density.
		final int marginint = CommonUtils.dp2px(40);
		ViewHolder holder = new ViewHolder(R.layout.newyear_login_dialog);
		pulsdialog = DialogPlus.newDialog(getContext())
				.setContentHolder(holder)
				.setContentBackgroundResource(R.drawable.alert_diolag_bg_shape)
				.setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
				.setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
				.setGravity(Gravity.CENTER)
				.setMargin(marginint, 0, marginint, 0)
				.setOnDismissListener(null).setOnCancelListener(null)
				.setExpanded(false)
				.setCancelable(true)
				.create();
		final EditText et_phone = (EditText) pulsdialog.findViewById(R.id.et_phone);
		final EditText et_code = (EditText) pulsdialog.findViewById(R.id.et_code);
		final View ll_login_1 = pulsdialog.findViewById(R.id.ll_login_1);
		final View ll_login_2 = pulsdialog.findViewById(R.id.ll_login_2);
		// The first pane shows the WeChat and phone choices, and the second holds the phone and
		// code form, which starts hidden.
		ll_login_1.setVisibility(View.VISIBLE);
		ll_login_2.setVisibility(View.GONE);
		tv_count = (TextView) pulsdialog.findViewById(R.id.bt_getcode);
		View bt_ok = pulsdialog.findViewById(R.id.bt_ok);
		View ll_wechat = pulsdialog.findViewById(R.id.ll_wechat);
		View ll_phone = pulsdialog.findViewById(R.id.ll_phone);
		View viewclose = pulsdialog.findViewById(R.id.viewclose);
		pulsdialog.findViewById(R.id.tv_xiyi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonSimpleWebviewActivity.startActivity(YearGiftActivity.this, "用户服务协议", "file:///android_asset/index.html");
			}
		});
		viewclose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pulsdialog != null) {
					pulsdialog.dismiss();
				}
			}
		});
		ll_wechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (pulsdialog != null) {
					pulsdialog.dismiss();
				}
				// The dialog is dismissed before WeChat login starts; success needs an outer
				// errcode of 0, a decrypted payload with errcode 0 and a non-null user.
				WechatLoginUtils.weChatLogin(YearGiftActivity.this, new StringCallbackRequestCall() {
					@Override
					public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
						AESPublicBean aesPublicBean = AESPublicBean.parse(response);
						if (aesPublicBean != null && aesPublicBean.result != null && aesPublicBean.errcode == 0) {
							//decode后的json
							final String aesDecoderText = CommonNetRepUtil.aesDecoderResponse(aesPublicBean.result.data);
							Log.e("lzm", "login_aes_result received");
							MasterUserData data = MasterUserData.parse(aesDecoderText);
							if (data != null && data.errcode == 0) {
								if (pulsdialog != null) {
									pulsdialog.dismiss();
								}
								ToastUtil.toast("登录成功");
								MasterUser masterUser = data.result.user;
								if (masterUser != null) {
									KaishuApplication.setLogined(masterUser, true);
									BusProvider.getInstance().post(new LoginOrOutEvent());
									CommonUtils.startActivity(YearGiftSecondActivity.class, context);
									finish();
								}
								return data;
							}
						}
						return null;
					}
				}, false);
			}
		});
		ll_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Switches the dialog from the login choice pane to the phone form.
				ll_login_2.setVisibility(View.VISIBLE);
				ll_login_1.setVisibility(View.GONE);
			}
		});
		tv_count.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A code is requested only when checkMobile passes, so nothing is sent while
				// offline or with a bad number.
				if (checkMobile(et_phone.getText().toString())) {
					getcode(et_phone.getText().toString());
				}
			}
		});
		bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// login returns true once the request is sent, so the dialog closes then, before
				// the server answers.
				if (login(et_phone.getText().toString(), et_code.getText().toString())) {
					if (pulsdialog != null) {
						pulsdialog.dismiss();
					}
				}
			}
		});
		et_code.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// From the fourth code character on, a valid phone and code hide the keyboard;
				// otherwise checkData shows its message on every edit.
				if (s.toString().length() >= 4) {
					if (checkData(et_phone.getText().toString(), et_code.getText().toString())) {
						CommonUtils.hideKeyboard((Activity) context);
					}
				}
			}
		});
		pulsdialog.show();
	}

	@Override
	public void onBackPressed() {
		// The first back press only closes an open dialog; the next one stops the sound and leaves
		// the page.
		if (pulsdialog != null && pulsdialog.isShowing()) {
			pulsdialog.dismiss();
			pulsdialog = null;
		} else {
			ShortVoicePlayManager.stopPlayVoice();
			super.onBackPressed();
		}


	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_back:
				// With the dialog open, this back view only closes it; otherwise it just stops the
				// sound.
				if (pulsdialog != null && pulsdialog.isShowing()) {
					pulsdialog.dismiss();
					pulsdialog = null;
				} else {
					ShortVoicePlayManager.stopPlayVoice();
				}
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected String getUmPageRealName() {
		return "当前版本";
	}

	/**
	 * Returns false without any message when the network is down; otherwise a number shorter than
	 * 11 characters or failing StringUtils.isMobilestr shows its own message.
	 */
	private boolean checkMobile(String etMobilestr) {
		boolean vaild = false;
		if (CommonUtils.isNetworkAvailable()) {
			if (StringUtils.isEmpty(etMobilestr) || etMobilestr.toString().length() < 11) {
				ToastUtil.toast("请输入11位手机号");
			} else if (!StringUtils.isMobilestr(etMobilestr.toString())) {
				ToastUtil.toast("手机号格式不正确");
			} else {
				vaild = true;
			}
		}
		return vaild;
	}

	/**
	 * Checks run in order and only the first failing one shows a message: empty phone, bad phone
	 * format, then empty code.
	 */
	private boolean checkData(String etMobilestr, String codestr) {
		boolean vaild = false;
		if (StringUtils.isEmpty(etMobilestr)) {
			ToastUtil.toast("手机号不允许为空");
		} else if (!StringUtils.isMobilestr(etMobilestr)) {
			ToastUtil.toast("手机格式不正确");
		} else if (StringUtils.isEmpty(codestr)) {
			ToastUtil.toast("请输入验证码");
		} else {
			vaild = true;
		}
		return vaild;
	}

	/**
	 * The result means the request was sent, not that login succeeded; the server outcome arrives
	 * later in the callback.
	 */
	private boolean login(String etMobilestr, String codestr) {
		boolean kannet = false;
		if (CommonUtils.isNetworkAvailable() && checkData(etMobilestr, codestr)) {
			kannet = true;
			HttpRequestHelper.loginByMobile(etMobilestr, codestr, new StringCallbackRequestCall() {
				@Override
				public void onError(Call call, Exception e, int id) {
					ToastUtil.toast("登录失败");
				}

				@Override
				public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
					AESPublicBean aesPublicBean = AESPublicBean.parse(response);
					if (aesPublicBean != null && aesPublicBean.result != null && aesPublicBean.errcode == 0) {
						//decode后的json
						final String aesDecoderText = CommonNetRepUtil.aesDecoderResponse(aesPublicBean.result.data);
						Log.e("lzm", "手机login_aes_result received");
						MasterUserData data = MasterUserData.parse(aesDecoderText);
						if (data != null && data.errcode == 0) {
							// On success the user is stored, listeners are notified through the
							// bus, and this screen is replaced by the second gift screen.
							if (data.result != null) {
								KaishuApplication.setLogined(data.result.user, true);
								BusProvider.getInstance().post(new LoginOrOutEvent());
								CommonUtils.startActivity(YearGiftSecondActivity.class, context);
								finish();
							}
							return data;
						}
					}
					return null;
				}
			});
		}
		return kannet;
	}

	/**
	 * The success message needs errcode 0, but the countdown starts whenever the parsed response
	 * has a non-null result, even with another errcode.
	 */
	private void getcode(String mobile) {
		HttpRequestHelper.getValidateCode(mobile, new StringCallbackRequestCall() {
			@Override
			public void onError(Call call, Exception e, int id) {
				ToastUtil.toast("获取验证码失败");
			}

			@Override
			public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
				PublicStatusBeanData httpResponseBean = PublicStatusBeanData.parse(response);
				if (httpResponseBean != null && httpResponseBean.errcode == 0) {
					ToastUtil.showMessage("获取验证码成功");
				}
				if (httpResponseBean != null && httpResponseBean.result != null) {
					handler.sendEmptyMessage(0x27a);
				}
				return httpResponseBean;
			}
		});
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen, and a null context is
	 * ignored.
	 */
	public static void startActiviytNewTask(Context context) {
		if (context != null) {
			Intent intent = new Intent(context, YearGiftActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
