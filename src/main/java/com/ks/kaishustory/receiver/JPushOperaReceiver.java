/*
 * Handles JPush broadcasts: it stores the registration id, reports notification displays, turns
 * custom messages into account-state prompts or locally built notifications, and routes taps on
 * system notifications into the app. Custom messages flow from onReceive through
 * processCustomMessage to handlePopNotifaction. That method either acts on an errcode, or rotates
 * a notification id and schedules updateNotifyImage half a second later. updateNotifyImage may
 * fetch an image with Fresco, then posts the result of createNotification through nm. The fields
 * nm and mCurentId are shared: nm is set at the start of onReceive and mCurentId before the
 * delayed post, and both are read when the notification is built and shown.
 */
package com.ks.kaishustory.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.TokenBean;
import com.ks.kaishustory.constants.GlobalConstant;
import com.ks.kaishustory.pages.simple.AbnormalExitTipActivity;
import com.ks.kaishustory.pages.simple.CompSafetyAccoutCancellationTipActivity;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.OpenUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.userinfocenter.net.LogOutConsumer;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JPushOperaReceiver extends BroadcastReceiver {
	private static final String TAG = "JIGUANG-KS";
	/**
	 * Static, so it is created once when the class loads and is bound to that thread's looper;
	 * every delayed notification post goes through it.
	 */
	private static Handler handler = new Handler();
	/**
	 * Last runnable built by getUpdateRunnable; handlePopNotifaction removes it from handler
	 * before posting a new one, so on the same instance a burst of messages within 500 ms shows
	 * only the last.
	 */
	private Runnable postRunnable;
	private NotificationManager nm;

	/**
	 * The three ids rotated by handlePopNotifaction, so at most three of these notifications are
	 * visible at once and a fourth replaces the oldest.
	 */
	private final int NOTIFY_ID_1 = 101;
	private final int NOTIFY_ID_2 = 102;
	private final int NOTIFY_ID_3 = 103;

	/**
	 * Id of the notification being built; it is also the PendingIntent request code in
	 * createNotification, so each visible notification keeps its own extras under
	 * FLAG_UPDATE_CURRENT.
	 */
	private int mCurentId;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Fetched here on first use because updateNotifyImage later calls nm.notify and relies on
		// it being set.
		if(nm == null){
			nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		try {
			Bundle bundle = intent.getExtras();
			// printBundle runs even when debug logging is off, and a null extras bundle throws
			// here, which the outer catch absorbs.
			Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

			// Actions are compared as literal strings; an action that matches none of them is only
			// logged.
			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
				Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
				// Saved under the jpush_register_id key so other code can read the registration
				// id.
				SPUtils.put("jpush_register_id",regId);
			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
				processCustomMessage(context, bundle);
			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
				int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
				Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

                try {
					// Displays of system-shown notifications are reported the same way as custom
					// ones; a malformed EXTRA sends no report.
					pointShowPush(new JSONObject(bundle.getString("cn.jpush.android.EXTRA")));
                } catch (JSONException e) {
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				Log.d("lzm", "[MyReceiver] 用户点击打开了通知");
				JSONObject extra_json = null;
				try {
					extra_json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Log.e("lzm", "点击extra_json="+extra_json);
					// If EXTRA fails to parse, the click handling is skipped and nothing opens.
					handleCustomNotifyClick(context, extra_json);
				} catch (JSONException e) {
					Log.e("lzm", "Get message extra JSON error!");
				}
			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
				Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
			} else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
			} else {
				Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e){

		}

	}
	
	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Builds one line per key. The EXTRA entry is expanded into one line per JSON field, each
		// still labelled with the EXTRA key, and an empty EXTRA is skipped. Typed getters are used
		// for the id and connection keys because those values are not strings.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			}
			else if(key.equals("cn.jpush.android.EXTRA")){
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Log.e(TAG, "extra_json="+json);
					Iterator<String> it =  json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Log.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * 自定义 处理自定义消息.
	 * @param context
	 * @param bundle
	 */
	private void processCustomMessage(Context context, Bundle bundle) {
		String message = bundle.getString("cn.jpush.android.MESSAGE");
		String extars = bundle.getString("cn.jpush.android.EXTRA");
		Log.e("lzm", "###自定义消息：message" + message + "_extars="+ extars);
		// Only this exact literal triggers the logout; any other message goes to JSON handling of
		// the extras, not of the message text.
		if ("{errcode:4008}".equals(message)) {
			ToastUtil.toast("你的账号已被其他账号绑定，请重新登录。");
			LoginController.logOffAndGenerateToken(new LogOutConsumer() {
				@Override
				public void accept(PublicUseBean<TokenBean> tokenBeanPublicUseBean) throws Exception {
					super.accept(tokenBeanPublicUseBean);
					// Runs after the superclass consumer has handled the new token, then sends the
					// user to phone login.
					KsRouterHelper.loginByPhone(0);
				}
			});
		} else {
			try {
				// Custom messages carry their display data in the extras JSON: title, text, img
				// and the ids that createNotification reads.
				JSONObject json = new JSONObject(extars);
				handlePopNotifaction(context, json, extars);
			} catch (Exception e) {
				Log.e("lzm", "Get message extra JSON error!");
			}
		}
	}

	/**
	 * 自定义处理推送消息
	 * @param context
	 * @param json_content
	 */
	private void handlePopNotifaction(Context context, JSONObject json_content, String extras) {
		// errcode defaults to 0 when absent, which falls to the default branch and shows a
		// notification.
		if (json_content == null) return;
		int code = json_content.optInt("errcode");
		switch (code) {
			case 4024://强制退出
				// Each account case acts only when the context's application context is the same
				// object as the app's stored context. With an activity counted and the current one
				// not FirstActivity, the prompt is shown now; otherwise a code or flag is left on
				// AbnormalExitTipActivity or KSAbstractActivity for later.
				if (context != null && context.getApplicationContext() == KaishuApplication.getContext()) {
					if (KaishuApplication.countActivity > 0 && !"FirstActivity".equals(KaishuApplication.currentActivity)) {
						AbnormalExitTipActivity.showExit(KaishuApplication.getContext());
					} else {
						AbnormalExitTipActivity.CODE = 1000;
						KSAbstractActivity.showAbnormalExitTip = true;
					}
				}
				break;
			case 4025://帐号被封禁
				if (context != null && context.getApplicationContext() == KaishuApplication.getContext()) {
					if (KaishuApplication.countActivity > 0 && !"FirstActivity".equals(KaishuApplication.currentActivity)) {
						// The block prompt is shown only for a logged-in user; otherwise nothing
						// happens and no flag is left.
						if (LoginController.isLogined()) {
							String encodeUserId = (String) SPUtils.get("encode_user_id", "");
							AbnormalExitTipActivity.showBlockLogin(context, encodeUserId);
						}
					} else {
						AbnormalExitTipActivity.CODE = 2000;
						KSAbstractActivity.showAbnormalExitTip = true;
					}
				}
				break;
			case 4029://会员被冻结
				if (context != null && context.getApplicationContext() == KaishuApplication.getContext()) {
					// VIP status is marked frozen before deciding whether the prompt shows now or
					// later.
					MemberUtils.updateVipStatusToFreezed();
					if (KaishuApplication.countActivity > 0 && !"FirstActivity".equals(KaishuApplication.currentActivity)) {
						AbnormalExitTipActivity.showVipFreezed(KaishuApplication.getContext());
					} else {
						AbnormalExitTipActivity.CODE = 3000;
						KSAbstractActivity.showAbnormalExitTip = true;
					}
				}
				break;
			case 4030://注销账号
				if (context != null && context.getApplicationContext() == KaishuApplication.getContext()) {
					if (KaishuApplication.countActivity > 0 && !"FirstActivity".equals(KaishuApplication.currentActivity)) {
						try {
							CompSafetyAccoutCancellationTipActivity.startActivity(KaishuApplication.getContext());
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						KSAbstractActivity.accountCancellationObj = true;
					}
				}
				break;
			default:
				//轮换通知ID
				mCurentId = (int) SPUtils.get("jpush_notify_id", NOTIFY_ID_1);

				// The stored id advances 101 to 102 to 103 and back to 101. With nothing stored,
				// the default 101 makes the first id 102, and any other stored value resets to
				// 101.
				if (mCurentId == NOTIFY_ID_1) {
					mCurentId = NOTIFY_ID_2;
				} else if (mCurentId == NOTIFY_ID_2) {
					mCurentId = NOTIFY_ID_3;
				} else {
					mCurentId = NOTIFY_ID_1;
				}
				// Persisted so the rotation continues across receiver instances and process
				// restarts.
				SPUtils.put("jpush_notify_id", mCurentId);

				//上报通知展现
				pointShowPush(json_content);
				// The display is reported before the notification exists, even if it later fails
				// to show.
				handler.removeCallbacks(postRunnable);
				// context and json_content are captured by the runnable and used only when it runs
				// on handler's thread.
				Runnable runnable = getUpdateRunnable(context, json_content);
				handler.postDelayed(runnable, 500);//延迟展示，并取消尚未执行的上一次展示
		}
	}




	/**
	 * 上报通知展示
 	 */
	private void pointShowPush(JSONObject extars){
		if(extars == null){
			return;
		}
		AnalysisBehaviorPointRecoder.push_show(extars.toString());
	}


	private Runnable getUpdateRunnable(Context context, JSONObject json_content) {
		// Kept in postRunnable so the next handlePopNotifaction on this instance can cancel it.
		postRunnable = ()-> updateNotifyImage(context, json_content);

		return postRunnable;
	}

	private void updateNotifyImage(Context context, JSONObject json_content) {
		final String title = json_content.optString("title");
		final String text = json_content.optString("text");
		final String imgUrl = json_content.optString("img");
		Log.e("lzm", "title="+title);
		Log.e("lzm", "text="+text);
		Log.e("lzm", "imgUrl  update imeg-="+imgUrl);

		// With an image URL the notification is posted only from the Fresco callback; without one
		// it is posted at once with the launcher icon as its large icon.
		if (!TextUtils.isEmpty(imgUrl)) {
			ImagePipeline imagePipeline = Fresco.getImagePipeline();
			ImageRequest imageRequest = ImageRequest.fromUri(imgUrl);
			DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest,context);

			dataSource.subscribe(new BaseBitmapDataSubscriber() {
				@Override
				public void onNewResultImpl(@Nullable Bitmap bitmap) {
					// A null or recycled bitmap posts nothing, whereas a failed fetch still posts
					// without a picture.
					if (bitmap != null && !bitmap.isRecycled()) {
						try {
							// mCurentId is read when the callback fires, so a rotation that
							// happened in the meantime changes which id this notification uses.
							nm.notify(mCurentId, createNotification(context, json_content, bitmap));
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}

				@Override
				public void onFailureImpl(DataSource dataSource) {
					try {
						nm.notify(mCurentId, createNotification(context, json_content, null));
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}, UiThreadImmediateExecutorService.getInstance());
		} else {
			try {
				Log.e("lzm", "notify.......");
				nm.notify(mCurentId, createNotification(context, json_content, null));
			} catch (Exception e) {
				Log.e("lzm", "notify... error....");
				e.printStackTrace();
			}

		}
	}

	private RemoteViews createBigRemoteView(Context context, String title, String text) {
		// Fills the large custom layout with title and text. Text colors are set dark on Android
		// 7.0 and above and on the two listed models, light on the one other model, and left as
		// the layout defines them on other devices.
		RemoteViews bigRemoteView = new RemoteViews(context.getPackageName(), com.ks.kaishustory.app.R.layout.custom_notify_layout_big);
		bigRemoteView.setTextViewText(R.id.custom_notification_title, title);
		bigRemoteView.setTextViewText(R.id.custom_notification_text, text);
		String model = Build.MODEL;
		int sdkVersion = Build.VERSION.SDK_INT;
		if (sdkVersion >= Build.VERSION_CODES.N
				|| "STF-AL00".equals(model)
				|| "HUAWEI NXT-DL00".equals(model)) {
			bigRemoteView.setTextColor(R.id.custom_notification_title, Color.parseColor("#333333"));
			bigRemoteView.setTextColor(R.id.custom_notification_text, Color.parseColor("#666666"));
		} else if ("MI 5s".equals(model)) {
			bigRemoteView.setTextColor(R.id.custom_notification_title, Color.parseColor("#ffffff"));
			bigRemoteView.setTextColor(R.id.custom_notification_text, Color.parseColor("#eeeeee"));
		}


		return  bigRemoteView;
	}

	private Notification createNotification(Context context, JSONObject json_content, Bitmap bitmap) {
		final String notificationTitle = json_content.optString("title");
		final String notificationText = json_content.optString("text");
		// Missing string fields become empty strings and missing numbers become 0 through
		// optString and optLong, so every extra below is always put.
		final String content_type = json_content.optString("contenttype");
		final String content_id = json_content.optString("contentid");
		final String push_link = json_content.optString("link");
		final long commentId = json_content.optLong("commentId");
		final long campId = json_content.optLong("campId");
		final long stageId = json_content.optLong("stageId");
		final long storyId = json_content.optLong("storyId");
		int smallIcon = R.mipmap.launch_icon;
		int sdkVersion = Build.VERSION.SDK_INT;
		int largeIcon = R.mipmap.launch_icon;


		// Below Lollipop the launcher icon is also the small icon.
		if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
			smallIcon = R.mipmap.ic_notify_sm;
		}

		// A tap broadcasts to NotificationPushOpenReceiver with the push fields copied into
		// extras; storyId goes under the push_courseid key.
		Intent buttonIntent = new Intent(context, NotificationPushOpenReceiver.class);

		buttonIntent.putExtra("push_title",notificationTitle);
		buttonIntent.putExtra("push_text",notificationText);
		buttonIntent.putExtra("push_contenttype",content_type);
		buttonIntent.putExtra("push_contentid",content_id);
		buttonIntent.putExtra("push_link",push_link);
		buttonIntent.putExtra("push_commentid",commentId);
		buttonIntent.putExtra("push_campid",campId);
		buttonIntent.putExtra("push_stageid",stageId);
		buttonIntent.putExtra("push_courseid",storyId);

		PendingIntent intent = PendingIntent.getBroadcast(context, mCurentId, buttonIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, GlobalConstant.NOTIFICATION_CHANNEL_ID_PUSH);
		builder.setContentIntent(intent);
		builder.setSmallIcon(smallIcon);
		builder.setTicker(notificationTitle);
		builder.setContentTitle(notificationTitle);
		builder.setNumber(2);
		builder.setContentText(notificationText);
		if (bitmap == null) {
			// Without a fetched bitmap, the launcher icon is decoded as the large icon.
			builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon));
		} else {
			builder.setLargeIcon(bitmap);
		}

		builder.setWhen(System.currentTimeMillis());
		builder.setAutoCancel(true);
		// Maximum priority with default vibration; auto-cancel removes the notification once
		// tapped.
		builder.setPriority(Notification.PRIORITY_MAX);
		builder.setDefaults(Notification.DEFAULT_VIBRATE);
		Notification myNotify = builder.build();
		return myNotify;
	}

	private void handleCustomNotifyClick(Context context, JSONObject extras) {
		// Three routes: if the app is alive and the main tab exists, jump straight to the target.
		// If it is alive without the main tab, start MainTabActivity by class name and then jump.
		// If it is not alive, only the launch activity is started, so the extras go unused.
		boolean isAppAlive = OpenUtils.isAppAlive(context, "com.ks.kaishustory");
		if (isAppAlive) {
			if(KaishuApplication.mainTabExist) {
				KaishuJumpUtils.jump_JPushOperaReceiver(context, extras);
			} else {
				try {
					// Loaded by name; if the class is not found the stack trace is printed and the
					// jump below still runs.
					Class<?> clazz = Class.forName("com.ks.kaishustory.ui.activity.MainTabActivity");
					PendingIntent pi1 = PendingIntent.getActivity(context, 0,
							new Intent(context, clazz), PendingIntent.FLAG_ONE_SHOT);
					try {
						pi1.send();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}

				KaishuJumpUtils.jump_JPushOperaReceiver(context, extras);
			}
		} else {
			PackageManager localPackageManager = context.getPackageManager();
			Intent intent = localPackageManager.getLaunchIntentForPackage("com.ks.kaishustory");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			context.startActivity(intent);
		}
	}
}
