/*
 * Handles taps on rows of a training-camp comment list: voice playback, praise, featuring,
 * replying and deleting. Each handler takes its item and views from view tags or arguments, calls
 * a network service asynchronously and, on success, changes the item or the shared list mListData.
 * It then asks the builder's notify listener to refresh the adapter. Playback state is shared
 * through mLastPlayingItem, mLastReplyPlayingItem and the static ShortVoicePlayManager, so
 * starting a clip first stops the one marked as playing. Analytics are recorded only when
 * mListType is 3, or 4 for deletion.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp.comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommentMsgItem;
import com.ks.kaishustory.coursepage.data.repository.HomeWeikeNetRepository;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;
import com.ks.kaishustory.event.CampCommentReplayEvent;
import com.ks.kaishustory.event.ClickItemMediaEvent;
import com.ks.kaishustory.event.DeleteCommentEvent;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;

/**
 * 课程页面 Item 处理 点击监听处理
 */
public class CommentClickEventHolder extends CommentReplyHolder {
	private final String TAG = "CommentClickEventHolder";
	/**
	 * Value of praiseStatus that blocks a second praise; the success path also writes 1 into
	 * praiseStatus.
	 */
	private final int PRAISE_DO = 1;//已点赞

	public CommentClickEventHolder(ViewHolderBuilder mBuilder) {
		super(mBuilder);
	}

	@Override
	protected void handleSoundEvent(View view, int position) {
		Log.d(TAG, "handleSoundEvent: ");
		if (!CommonBaseUtils.isNetworkAvailable()) {
			return;
		}
		CampCommentItemData item = (CampCommentItemData) view.getTag(R.id.ks_voice_data);
		final ImageView voiceAnimaIv = (ImageView) view.getTag(R.id.ks_voice_view);
		if (item == null) {
			return;
		}


		// Only commentType 2 or 5 is handled here; any other type leaves this method with no
		// effect.
		if (item.commentType == 2 || item.commentType == 5) {
			if (TextUtils.isEmpty(item.commentUrl)) {
				return;
			}

			// Tapping a different clip clears the old item's playing flag and stops playback
			// before the toggle below decides whether to start anything.
			if (mLastPlayingItem != null && !item.commentUrl.equals(mLastPlayingItem.commentUrl)) {
				mLastPlayingItem.bvoiceing = false;
				stopVoicePlay(voiceAnimaIv);
			}

			// A playing reply clip is stopped too, and its row is redrawn through
			// mLastReplyPosition.
			if (mLastReplyPlayingItem != null && mLastReplyPlayingItem.bvoiceing == true) {
				mLastReplyPlayingItem.bvoiceing = false;
				ShortVoicePlayManager.stopPlayVoice();
				notifyItemChanged(mLastReplyPosition);
			}

			// If the manager still reports playing, this tap acts as a pause; otherwise the tapped
			// clip starts and becomes mLastPlayingItem.
			if (ShortVoicePlayManager.isPlaying) {
				if (mLastPlayingItem != null) {
					mLastPlayingItem.bvoiceing = false;
				}
				stopVoicePlay(voiceAnimaIv);
			} else {
				// Tells other bus subscribers that an item's media is starting, before playback
				// begins.
				BusProvider.getInstance().post(new ClickItemMediaEvent());
				mLastPlayingItem = item;
				item.bvoiceing = true;
				voiceAnimaIv.setImageResource(R.drawable.comment_voice_play_icons);
				// The cast needs comment_voice_play_icons to be an animation-list drawable, or a
				// ClassCastException is thrown.
				AnimationDrawable anim = (AnimationDrawable) voiceAnimaIv.getDrawable();
				anim.start();
				ShortVoicePlayManager.playVoice(item.commentUrl, new IMediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(IMediaPlayer iMediaPlayer) {
						// The instanceof check covers the icon having been replaced before
						// playback completed. Completion resets the icon to a static frame, clears
						// the path and the flag, and redraws the row at the position captured on
						// tap.
						if (voiceAnimaIv.getDrawable() instanceof AnimationDrawable) {
							AnimationDrawable anim = (AnimationDrawable) voiceAnimaIv.getDrawable();
							if (anim != null) {
								anim.stop();
							}
							voiceAnimaIv.setImageResource(R.drawable.comment_play_voice_icon_03);
						}

						ShortVoicePlayManager.mPlayingVoicePath = "";

						item.bvoiceing = false;
						notifyItemChanged(position);

					}
				});
			}

			// bvoiceing is read after the toggle, so "play" is logged when a clip starts and
			// "pause" when it stops.
			if (mListType == 3) {
				if (mShowType == 0) {
					//语音播放埋点
					AnalysisBehaviorPointRecoder.video_common_event("mcorse_detail", "work_fs_check", productId,
							item.bvoiceing ? "play" : "pause", true, String.valueOf(item.contentId), String.valueOf(item.campId));

				} else if (mShowType == 2) {
					//语音播放埋点（我的作业）
					AnalysisBehaviorPointRecoder.video_common_event("my_work", "work_fs_check", productId,
							item.bvoiceing ? "play" : "pause", true, String.valueOf(item.contentId), String.valueOf(item.campId));
				}
			}

		}
	}

	@Override
	protected void handleDianZanEvent(View view, FrameLayout mLayoutZan, int position) {
		Log.d(TAG, "handleDianZanEvent: ");
		CampCommentItemData item = (CampCommentItemData) view.getTag(R.id.ks_comment_data);
		TextView zanIcon = (TextView) view.getTag(R.id.ks_comment_view);
		praseControl(item, mLayoutZan, zanIcon, position);
	}

	private void praseControl(final CampCommentItemData item,
							  final FrameLayout mLayoutZan,
							  final TextView mZanIconTv,
							  final int position) {
		// When logged out, this also opens phone login.
		if (!isCanRequestWithJump()) {
			return;
		}
		if (item == null) {
			return;
		}
		// The view stays non-clickable until a failed request or a failed response turns it back
		// on; no other path re-enables it.
		mLayoutZan.setClickable(false);
		if (item.praiseStatus == PRAISE_DO) {
			ToastUtil.showMessage("你已赞过");
		} else {

			if (mListType == 3) {
				//点赞埋点
				AnalysisBehaviorPointRecoder.course_commen_event("like", productId, String.valueOf(item.contentId), String.valueOf(item.campId));
			}
			// The icon turns orange at once; only a failed request or response turns it back to
			// grey.
			mZanIconTv.setTextColor(Color.parseColor("#ff5000"));
			Animation scale_trans_anim = AnimationUtils.loadAnimation(mContext, R.anim.priase_scale_trans);
			scale_trans_anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					Log.d(TAG, "onAnimationStart: ");
				}

				@SuppressLint("CheckResult")
				@Override
				public void onAnimationEnd(Animation animation) {
					// The request is sent only when the scale animation ends. On success
					// praiseStatus becomes 1 and praiseCount rises, e.g. 4 to 5, before the row is
					// redrawn.
					new HomeWeikeServiceImpl().toCampItemPraise(item.commentId, 1)
							.subscribe((PublicUseBean bean) -> {
										if (bean != null && bean.errcode == 0) {
											ToastUtil.showMessage("点赞成功");
											item.praiseStatus = 1;
											item.praiseCount++;
											notifyItemChanged(position);
										} else {
											mLayoutZan.setClickable(true);
											ToastUtil.showMessage("点赞失败");
											mZanIconTv.setTextColor(Color.parseColor("#999999"));
										}
									},
									throwable -> {
										mLayoutZan.setClickable(true);
										ToastUtil.showMessage("点赞失败");
										mZanIconTv.setTextColor(Color.parseColor("#999999"));
									});
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					Log.d(TAG, "onAnimationRepeat: ");
				}
			});
			mZanIconTv.startAnimation(scale_trans_anim);
		}
	}

	/**
	 * Logged out: opens phone login with argument 1 and returns false. Logged in: the result is
	 * whether the network is available.
	 */
	private boolean isCanRequestWithJump() {
		if (!LoginController.isLogined()) {
			KsRouterHelper.loginByPhone(1);
			return false;

		} else {
			return CommonBaseUtils.isNetworkAvailable();
		}
	}


	/**
	 * 优秀作业评论（精选）
	 */
	@SuppressLint("CheckResult")
	@Override
	protected void handleBoutiqueEvent(CampCommentItemData item, int position, int isBoutique) {
		// On success the passed isBoutique value is stored on the item, and the toast text depends
		// on whether it equals IS_BOUTIQUE. The whole list is then refreshed.
		new HomeWeikeNetRepository().toBoutique(item.commentId, isBoutique).subscribe(commonBean -> {
			if (commonBean != null && commonBean.errcode == 0) {
				if (isBoutique == CampCommentItemData.IS_BOUTIQUE) {
					ToastUtil.showMessage("精选成功");
				} else {
					ToastUtil.showMessage("取消精选");
				}
				item.isBoutique = isBoutique;
				notifyDataSetChanged();
			} else {
				ToastUtil.showMessage("精选失败");
			}
		}, throwable -> {
			ToastUtil.showMessage("精选失败 网络异常");
		});
	}


	@Override
	protected void handleCommentReplay(CampCommentItemData replyItem, int position, View commentBtn) {
		// A logged-out user is sent to phone login with argument 0 and nothing else happens.
		if (!LoginController.isLogined()) {
			KsRouterHelper.loginByPhone(0);
			return;
		}

		MasterUser masterUser = LoginController.getMasterUser();

		if (replyItem == null) {
			return;
		}

		// The reply draft carries the target commentId plus the current user's id and nickname.
		// Long.parseLong throws NumberFormatException if the user id is not numeric.
		CampCommentMsgItem item = new CampCommentMsgItem();
		item.commentId = replyItem.commentId;
		if (masterUser != null) {
			item.replyUserId = Long.parseLong(masterUser.getUserid());
			item.replyNickname = masterUser.getNickname();
		}

		// The builder's reply listener is optional, but the CampCommentReplayEvent below is posted
		// either way.
		if (mBuilder.getReplayCommentListener() != null) {
			mBuilder.getReplayCommentListener().onReplyComment(item, position, commentBtn);
		}

		BusProvider.getInstance().post(new CampCommentReplayEvent(item, position));
	}

	/**
	 * 显示删除操作对话框
	 */
	@Override
	protected void showDelelteDialog(CampCommentItemData item, int position) {
		if (item == null) {
			return;
		}

		// Deletion is refused with an information dialog when contentType is 3 and hasReply is 2,
		// but only if mContext is an Activity; otherwise the delete dialog is shown.
		if (item.contentType == 3 && item.hasReply == 2
				&& mContext instanceof Activity) {
			String title = "作业提示";
			String content = "你的作业已被老师点评了，不要删除哦，快按老师点评练习吧！";
			DialogFactory.showCommonDialog(title, content, (Activity) mContext, null);
			return;
		}
		ViewHolder viewHolder = new ViewHolder(R.layout.comment_delete_dialog);
		DialogPlus dialog = DialogPlus.newDialog(mContext)
				.setContentHolder(viewHolder)
				.setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
				.setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
				.setGravity(Gravity.CENTER)
				.setOnDismissListener(null)
				.setOnCancelListener(null)
				.setExpanded(false)
				.setCancelable(true)
				.setBackgroundColorResId(R.color.transparent)
				.create();
		final DialogPlus finalDialog = dialog;
		View mDeleteBtn = dialog.findViewById(R.id.comment_delete_del_btn);
		View mCancelBtn = dialog.findViewById(R.id.comment_delete_cancel_btn);
		// Both buttons close the dialog first. Delete goes on only when the network is available.
		mDeleteBtn.setOnClickListener(v -> {
			if (finalDialog != null) {
				finalDialog.dismiss();
			}

			if (!CommonBaseUtils.isNetworkAvailable()) {
				return;
			}

			deleteComment(item, position);
		});
		mCancelBtn.setOnClickListener(v -> {
			if (finalDialog != null) {
				finalDialog.dismiss();
			}
		});
		dialog.show();
	}


	/**
	 * 删除评论
	 */
	@SuppressLint("CheckResult")
	protected void deleteComment(CampCommentItemData item, int position) {
		if (item == null) {
			return;
		}

		// Any playing voice is stopped before deletion, whichever clip it is.
		if (ShortVoicePlayManager.isPlaying) {
			ShortVoicePlayManager.stopPlayVoice();
		}

		new HomeWeikeServiceImpl().toDelCampComment(item.commentId, item.contentId, item.contentType)
				.filter(deleteBean -> {
					boolean isError = true;
					if (deleteBean != null && deleteBean.errcode == 0) {
						isError = false;
					}
					if (isError) {
						ToastUtil.showMessage("删除失败");
					}
					return !isError;
				})
				.subscribe(deleteBean -> {
					handleDeleteCommentResult(item);
				}, throwable -> {
					ToastUtil.showMessage("删除失败");
					throwable.printStackTrace();
				});
	}


	private void handleDeleteCommentResult(CampCommentItemData item) {
		// The event is posted even when mListData is null and nothing else changes.
		BusProvider.getInstance().post(new DeleteCommentEvent(item.contentId, 0)); //删除一条评论后，通知课程页
		if (mListData != null) {
			CampCommentItemData preNullItem = null;
			//删除类型为 102 的条目时，同时移除第一个类型为 101 的条目
			if (item.itemType == 102) {
				for (CampCommentItemData data : mListData) {
					if (data.itemType == 101) {
						// A non-null preNullItem also tells the loop below not to decrement the
						// title count.
						preNullItem = data;
						break;
					}
				}

				if (preNullItem != null) {
					mListData.remove(preNullItem);
				}
			}

			mListData.remove(item);

			// Only the first item of type 103 is updated. Example: totalCount 1 becomes 0, the
			// title is rebuilt with 0 and an item of type 105 is appended; a count already at 0
			// stays 0. The break right after the add ends iteration before the list is walked
			// again, which avoids a ConcurrentModificationException.
			for (CampCommentItemData data : mListData) {
				//title item. 改变数量

				if (data.itemType == 103) {
					if (preNullItem == null) {
						data.totalCount = data.totalCount > 1 ? data.totalCount - 1 : 0;
					}
					data.itemTitle = getCommonTitleCount(data.totalCount);
					if (data.totalCount == 0) {
						mListData.add(getEmptyItem());
					}
					break;
				}
			}
			//删除埋点
			if (mListType == 3) {
				AnalysisBehaviorPointRecoder.course_delete_work(productId, mBuilder.getStageId(), String.valueOf(item.commentId), mBuilder.getCampId(), "");
			} else if (mListType == 4) {
				AnalysisBehaviorPointRecoder.course_delete_question(productId, String.valueOf(item.commentId), mBuilder.getCampId());
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * mListType 3 uses a string resource and 4 a format string; any other type gets an empty
	 * title.
	 */
	private String getCommonTitleCount(int count) {
		String title = "";
		if (mListType == 3) {
			title = mContext.getString(R.string.trainingcamp_homework_count, String.valueOf(count));
		} else if (mListType == 4) {
			title = String.format("全部提问 %d", count);
		}
		return title;
	}

	private CampCommentItemData getEmptyItem() {
		// Row of type 105. nodataText is set only for list types 3 and 4 and stays unset
		// otherwise.
		CampCommentItemData emptyHomeworkData = new CampCommentItemData();
		emptyHomeworkData.itemType = 105;
		if (mListType == 3) {
			emptyHomeworkData.nodataText = mContext.getString(R.string.trainingcamp_homework_nodata);
		} else if (mListType == 4) {
			emptyHomeworkData.nodataText = "还没有提问哦～";
		}
		return emptyHomeworkData;
	}

	private void notifyItemChanged(int position) {
		//刷新单个 adapter 数据
		if (mBuilder != null && mBuilder.getNotifyChangedListener() != null) {
			mBuilder.getNotifyChangedListener().onNotifyItemChanged(position);
		}
	}

	private void notifyDataSetChanged() {
		if (mBuilder != null && mBuilder.getNotifyChangedListener() != null) {
			mBuilder.getNotifyChangedListener().onNotifyDataSetChanged();
		}
	}
}
