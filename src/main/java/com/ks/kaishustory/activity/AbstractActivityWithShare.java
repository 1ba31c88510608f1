/*
 * Shows a bottom share sheet with a cancel button and four channels, records analytics, and sends
 * each chosen channel through a client-installed check into doshare. mSourceCode picks the
 * analytics path. When it is empty, page-code trigger and per-channel events fire. Once
 * setSourceCode sets it, only the activity trigger event fires. Call setSourceCode before
 * popShareSheet for it to affect the trigger event.
 */
package com.ks.kaishustory.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class AbstractActivityWithShare extends KSAbstractActivity {
	
	protected DialogPlus dialog;
	
	/**
	 * Empty by default, so page-level analytics are used until setSourceCode gives a value.
	 */
	private String mSourceCode = "";
	
	private String mPageCode;//统计用

	/**
	 * Each call builds a new dialog and overwrites the dialog field. pageCode is kept so the click
	 * listener can log channel events later.
	 */
	protected void popShareSheet(String pageTitle, String pageCode) {
		mPageCode = pageCode;
		if(TextUtils.isEmpty(mSourceCode)){
			AnalysisBehaviorPointRecoder.share_shareTrigger(pageCode, pageTitle);
		}else{
			AnalysisBehaviorPointRecoder.activity_share_trigger(mSourceCode);
		}
		ViewHolder holder = new ViewHolder(R.layout.playing_dialog_share);
		dialog = DialogPlus.newDialog(this).setContentHolder(holder).setGravity(Gravity.BOTTOM)
				.setOnCancelListener(null).setExpanded(false).setCancelable(true)
				.create();
		// One listener serves all five views and dispatches on the view id. Channel events are
		// logged only while mSourceCode is empty.
		View.OnClickListener shareClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_cancel:
					if (dialog != null && dialog.isShowing())
						dialog.dismiss();
					break;
				case R.id.view_weixinhaoyou:
					if (TextUtils.isEmpty(mSourceCode))
						AnalysisBehaviorPointRecoder.share_shareChannel
								(mPageCode, "微信朋友");
					dialogWeixinhaoyou();
					break;
				case R.id.pengyouquan:
					if(TextUtils.isEmpty(mSourceCode))
						AnalysisBehaviorPointRecoder.share_shareChannel
								(mPageCode, "微信朋友圈");
					dialogPengyouquan();
					break;
				case R.id.view_qq:
					if(TextUtils.isEmpty(mSourceCode))
						AnalysisBehaviorPointRecoder.share_shareChannel
								(mPageCode, "QQ");
					dialogQQ();
					break;
				case R.id.view_sina:
					if(TextUtils.isEmpty(mSourceCode))
						AnalysisBehaviorPointRecoder.share_shareChannel
								(mPageCode, "微博");
					dialogSina();
					break;
				}
			}
		};
		dialog.findViewById(R.id.tv_cancel).setOnClickListener(shareClickListener);
		dialog.findViewById(R.id.view_weixinhaoyou).setOnClickListener(shareClickListener);
		dialog.findViewById(R.id.pengyouquan).setOnClickListener(shareClickListener);
		dialog.findViewById(R.id.view_qq).setOnClickListener(shareClickListener);
		dialog.findViewById(R.id.view_sina).setOnClickListener(shareClickListener);
		dialog.show();
	}


	/**
	 * 设置点击分享的埋点位置
	 * */
	protected void setSourceCode(String sourceCode){
		mSourceCode = sourceCode;
	}
	
	/**
	 * The base body does nothing, so a subclass must override it for any channel tap to share.
	 */
	protected void doshare(SHARE_MEDIA platform) {
	}


	/**
	 * Each channel method shows an install-prompt toast instead of sharing when its client app is
	 * missing.
	 */
	protected void dialogWeixinhaoyou() {
		if(DeviceUtils.isWeixinAvilible()){
			doshare(SHARE_MEDIA.WEIXIN);
		}else{
			ToastUtil.showMessage("请安装微信客户端");
		}
	}

	protected void dialogPengyouquan() {
		if (DeviceUtils.isWeixinAvilible()) {
			doshare(SHARE_MEDIA.WEIXIN_CIRCLE);
		}else{
			ToastUtil.showMessage("请安装微信客户端");
		}

	}

	protected void dialogQQ() {
		if(DeviceUtils.isQQClientAvailable()){
			doshare(SHARE_MEDIA.QQ);
		}else{
			ToastUtil.showMessage("请安装QQ客户端");
		}
	}

	protected void dialogSina() {
		if(DeviceUtils.isSinaClientAvailable()){
			doshare(SHARE_MEDIA.SINA);
		}else{
			ToastUtil.showMessage("请安装微博客户端");
		}

	}
	
	/**
	 * The tip toast shows even when the dialog is null or already closed; dismissal happens only
	 * if it is showing.
	 */
	protected void dimissShareDialog(String tipText) {
		ToastUtil.showMessage(tipText);
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
	
}
