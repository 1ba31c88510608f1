/*
 * Renders each Comment in the adapter's list as one row: avatar, text or voice bubble, praise
 * count, top or boutique tag, time, nested replies, and delete or resend controls. The holder
 * binds a Comment in setData and stores it as view tags. Click listeners read those tags back and
 * then post bus events, play voice through the shared ShortVoicePlayManager, or call the service
 * to resend, delete or praise. Flags set before binding (isDocument, isChoiceness, setStoryData,
 * setListSize) decide which controls show and which taps are ignored. Story context comes from
 * mStoryData; when that is unset, the currently playing story is used and kept. Results of resends
 * and deletes go to an IRemoveClearListener.
 */
package com.ks.kaishustory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.CommentAddBean;
import com.ks.kaishustory.bean.CommentMsgItem;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SendMsgData;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.CommentChangedEvent;
import com.ks.kaishustory.event.CommentDeleteClickEvent;
import com.ks.kaishustory.event.CommentReplyEvent;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.KsAvatarView;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommentRecyclerAdapter extends  RecyclerArrayAdapter<Comment> {
	private final String TAG = "CommentRecyclerAdapter";
	/**
	 * Set only through isDocument() and never cleared. It blocks reply and delete taps, hides the
	 * delete button and hides the comment icon, but it does not block praise.
	 */
	private boolean isFromDocument;

	/**
	 * Copied from the story's isSpecial(). When true, a successful praise sends no notification
	 * message to the comment's author.
	 */
	private boolean isSpecialComment;

	public void isDocument() {
		isFromDocument = true;
	}

	/**
	 * A null story clears mStoryData but leaves isSpecialComment at its previous value.
	 */
	public void setStoryData(StoryBean storyBean) {
		mStoryData = storyBean;
		if (storyBean != null) {
			isSpecialComment = storyBean.isSpecial();
		}
	}
	private StoryBean mStoryData;


	/**
	 * Set only through isChoiceness(). In this mode rows hide praise and the comment icon, the
	 * delete slot becomes a grey label showing the source story, and reply, delete and praise taps
	 * are ignored.
	 */
	private boolean isChoiceness;

	public void isChoiceness(){
		isChoiceness = true;
	}

	//是否显示该我的消息
	private boolean isHaveCurMsg;
	//除了该条消息，还有多少条消息
	private int mListSize;
	/**
	 * Called with removed(true,false) after a successful resend or after deleting a comment that
	 * failed to send. A server-side delete calls removed(false, isCurrentMsg).
	 */
	private IRemoveClearListener iClearLiseter;
	public void setClearListener(IRemoveClearListener clearLiseter){
		this.iClearLiseter = clearLiseter;
	}
	/***
	 *
	 * @param listSize 除了该条消息，还有多少条消息
	 */
	public void setListSize(int listSize) {
		mListSize = listSize;
		// For example, a listSize of 3 shows the header on adapter position 1 with "3". A listSize
		// of 0 or less hides it. deleteComment can also clear the flag.
		if (listSize > 0) {
			isHaveCurMsg = true;
		} else {
			isHaveCurMsg = false;
		}
	}

	public CommentRecyclerAdapter(Context context) {
		super(context);
	}

	@Override
	public BaseViewHolder OnCreateViewHolder(ViewGroup parent,int viewType) {
		return new NewSquareBlogViewHolder(parent);
	}

	public class NewSquareBlogViewHolder extends BaseViewHolder<Comment> {
		public KsAvatarView seed_icon;// 头像
		public TextView textvv;// 文本内容
		public View msgLayout;//消息
		public RecyclerView messageRecyclerView;
		public LinearLayout mZanLayout;
		public TextView tv_zan,mZanIcon;//赞数值
		private ImageView commentIconIv;
		public TextView tv_time;
		public View rl_sound;
		public ImageView voiceanim;
		private TextView authorTv;
		private ImageView tagIv;
		public TextView createTimeTv;
		public TextView deleteTv;
		private LinearLayout mCanDelLayout;
		public FrameLayout faildLayout;
		public ProgressBar faildProgress;
		public ImageView faildSendIcon;
		private TextView otherCommentCountTv;
		private LinearLayout mComment;

		/**
		 * The listeners are attached once per holder and hold no item of their own. They read the
		 * bound Comment from tags that setData rewrites on each bind, so they stay correct after
		 * the holder is recycled to another item.
		 */
		public NewSquareBlogViewHolder(ViewGroup parent) {
			super(parent, R.layout.new_item_comment);

			seed_icon = $(R.id.seed_icon);
			textvv = $(R.id.item_comment_content_tv);
			msgLayout = $(R.id.comment_message_layout);
			messageRecyclerView = $(R.id.comment_message_recyclerview);

			mZanLayout = $(R.id.item_commment_zan_layout);
			tv_zan = $(R.id.item_comment_zan_tv);
			mZanIcon = $(R.id.item_commment_zan_icon);
			commentIconIv = $(R.id.item_commment_comment_icon);
			tv_time = $(R.id.st_subtitle);
			rl_sound = $(R.id.rl_sound);
			voiceanim = $(R.id.voiceanim);
			authorTv = $(R.id.tv_zuozhe);
			tagIv = $(R.id.item_comment_tag_iv);
			createTimeTv = $(R.id.item_comment_creattime_tv);
			deleteTv = $(R.id.item_comment_delete_tv);
			mCanDelLayout = $(R.id.item_commment_candel_layout);
			faildLayout = $(R.id.item_comment_faild_layout);
			faildProgress = $(R.id.item_comment_progress);
			faildSendIcon = $(R.id.item_comment_send_status);
			otherCommentCountTv = $(R.id.tv_commentcount);
			mComment = $(R.id.ll_comment);

			itemView.setOnClickListener(v -> {
				if(isChoiceness || isFromDocument){
					return;
				}
				if(!LoginController.isLogined()){
					KsRouterHelper.loginByPhone(0);
					return;
				}
				MasterUser user = LoginController.getMasterUser();
				// The tag is null until the holder has been bound at least once.
				Comment data = (Comment) v.getTag();
				if(data == null){
					return;
				}
				// indexOf relies on Comment equality and gives -1 when the comment is no longer in
				// the list.
				int replyIndex = mObjects.indexOf(data);
				CommentMsgItem msgItem = new  CommentMsgItem();
				msgItem.storycommentid = data.storycommentid;
				// The user id must be numeric; otherwise Long.parseLong throws
				// NumberFormatException.
				msgItem.replyuserid= Long.parseLong(user.getUserid());
				msgItem.replynickname= user.getNickname();
				msgItem.commentIndex = replyIndex;
				BusProvider.getInstance().post(new CommentReplyEvent(msgItem,v));
			});
			// Opens the full avatar picture only when the comment carries a non-empty head image
			// url.
			seed_icon.setOnKsAvatarClickLisenter(new KsAvatarView.KSAvatarClickLisenter() {

				@Override
				public void onAvatarClick() {
					Comment commentData = (Comment) seed_icon.getTag();
					if(commentData == null){
						return;
					}
					if(!TextUtils.isEmpty(commentData.headimgurl)){
						KsRouterHelper.lookPicture(commentData.headimgurl);
					}
				}


			} );

			faildSendIcon.setOnClickListener(v->{
				Comment data = (Comment) v.getTag();
				if(data == null){
					return;
				}
				// The resend icon is swapped for the progress bar before the request. The send
				// methods restore the icon on failure or hide the whole failed layout on success.
				faildSendIcon.setVisibility(View.GONE);
				faildProgress.setVisibility(View.VISIBLE);
				// Only type 1 (text) and type 2 (voice) comments are resent.
				if(data.type == 1){
					doCommendText(data.comment,faildLayout,faildProgress,faildSendIcon);
				}else if(data.type == 2){
					doCommendVoice(data.comment, data.duration, faildLayout, faildProgress, faildSendIcon);
				}
			});
			deleteTv.setOnClickListener(view->{
				if(isChoiceness || isFromDocument){
					return;
				}
				// The delete-click event is posted before the dialog opens, even when the tag is
				// null and no dialog appears.
				BusProvider.getInstance().post(new CommentDeleteClickEvent());
				Object objTag = view.getTag();
				Comment data = (Comment) objTag;
				showDelelteDialog(data);
			});

			mZanLayout.setOnClickListener(view->{
				if(isChoiceness){
					return;
				}
				// The comment and its praise icon view are stored under separate tag keys so
				// praseControl can recolour and animate the icon.
				Object objTag = view.getTag(R.id.ks_comment_data);
				TextView zanIconTv = (TextView)view.getTag(R.id.ks_comment_view);
				praseControl((Comment) objTag,mZanLayout,zanIconTv);
			});

			rl_sound.setOnClickListener(v ->{
				// Taps are ignored offline and for anything that is not a non-empty voice comment
				// (type 2).
				if(!CommonBaseUtils.isNetworkAvailable()){
					return;
				}
				Object objTag = v.getTag(R.id.ks_voice_data);
				Object objView = v.getTag(R.id.ks_voice_view);
				Comment commentData = (Comment)objTag;
				ImageView voiceAnimaIv = (ImageView)objView;
				if(commentData==null || commentData.type != 2 || TextUtils.isEmpty(commentData.comment)){
					return;
				}
				// isPlaying is a global flag, so this branch also runs when a different row's
				// voice is the one playing. Only this row's icon is reset here.
				if (ShortVoicePlayManager.isPlaying) {
					commentData.bvoiceing = false;
					ShortVoicePlayManager.stopPlayVoice();
					if (voiceAnimaIv.getDrawable() instanceof AnimationDrawable) { // 声音播放动画
						AnimationDrawable animation = (AnimationDrawable) voiceAnimaIv.getDrawable();
						if (animation != null) {
							animation.stop();
							voiceAnimaIv.setImageResource(R.drawable.comment_play_voice_icon_03);
						}
					}
					// A tap during playback always stops it. Playback restarts only when the
					// tapped voice differs from playingComment, which is assigned when playback
					// starts.
					if (!TextUtils.equals(commentData.comment, playingComment)) { //正在播放的内容和当前点击的语音路径不相同，开始播放新内容
						playVoiceComment(commentData, voiceAnimaIv);
					}
				} else {
					//播放录音
					if (mStoryData != null) {
						JSONObject json = new JSONObject();
						json.put("story-id", mStoryData.getStoryid() + "");
						AnalysisBehaviorPointRecoder.story_comment_listen_voice(json.toString());
					} else {
						StoryBean bean = PlayingControlHelper.getPlayingStory();
						if (bean != null) {
							JSONObject json = new JSONObject();
							json.put("story-id", bean.getStoryid() + "");
							AnalysisBehaviorPointRecoder.story_comment_listen_voice(json.toString());
						}
					}
					commentData.bvoiceing = true;
					Log.e(TAG, "start voice " + this);
					voiceAnimaIv.setImageResource(R.drawable.comment_voice_play_icons);
					// The cast assumes comment_voice_play_icons is an animation drawable.
					AnimationDrawable animation = (AnimationDrawable) voiceAnimaIv.getDrawable();
					animation.start();

					// Kept so notifyItemDataChanged can later find and refresh this row.
					mPlayComment = commentData;
					playVoiceComment(commentData,voiceAnimaIv);

				}
			});
		}

		/**
		 * Records the voice path in playingComment, which the tap handler compares against, and
		 * then starts playback. On completion it resets the icon, clears the player's path and
		 * this comment's flag, and rebinds every row.
		 */
		private void playVoiceComment(Comment commentData, ImageView voiceAnimaIv) {
			if(commentData == null || voiceAnimaIv == null){
				return;
			}
			playingComment = commentData.comment;
			ShortVoicePlayManager.playVoice(commentData.comment, new IMediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(IMediaPlayer mp) {
					if (voiceAnimaIv.getDrawable() instanceof AnimationDrawable) { // 声音播放动画
						AnimationDrawable animation = (AnimationDrawable) voiceAnimaIv.getDrawable();
						if (animation != null) {
							animation.stop();
							voiceAnimaIv.setImageResource(R.drawable.comment_play_voice_icon_03);
						}
					}
					playingComment = commentData.comment;
					// With the path cleared, setData marks no row as playing on the rebind that
					// follows.
					ShortVoicePlayManager.mPlayingVoicePath = "";
					commentData.bvoiceing = false;
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public void setData(Comment object) {
			super.setData(object);
			if(object == null){
				return;
			}

			//检查是否正在播放,刷新播放动画
			String voicePath = ShortVoicePlayManager.mPlayingVoicePath;
			if(!TextUtils.isEmpty(object.comment) && object.comment.equals(voicePath)){
				object.bvoiceing = true;
			}else{
				object.bvoiceing = false;
			}
			Log.e(TAG,object.storycommentid + " _refresh voice aniim " + this);
			if(object.bvoiceing){
				voiceanim.setImageResource(R.drawable.comment_voice_play_icons);
				AnimationDrawable animation = (AnimationDrawable) voiceanim.getDrawable();
				animation.start();
			}else{
				if (voiceanim.getDrawable() instanceof AnimationDrawable) {
					AnimationDrawable animation = (AnimationDrawable) voiceanim.getDrawable();
					if (animation != null) {
						animation.stop();
					}
				}

				voiceanim.setImageResource(R.drawable.comment_play_voice_icon_03);
			}
			// Tags are rewritten on each bind so the listeners from the constructor act on the
			// current item.
			seed_icon.setTag(object);
			itemView.setTag(object);
			faildSendIcon.setTag(object);
			rl_sound.setTag(R.id.ks_voice_data,object);
			rl_sound.setTag(R.id.ks_voice_view,voiceanim);
			// With an empty url, setNormal is not called and the avatar view is left untouched.
			if(!TextUtils.isEmpty(object.headimgurl)){
				seed_icon.setNormal(object.headimgurl,object.gifthatsurl,object.isMember());
			}
			mZanLayout.setTag(R.id.ks_comment_data,object);
			mZanLayout.setTag(R.id.ks_comment_view,mZanIcon);
			// Praise status 0 shows a grey "not liked" icon; any other value shows an orange
			// "liked" icon.
			if(object.praisestatus == 0){
				mZanIcon.setText(R.string.iconfont_dislike);
				mZanIcon.setTextColor(Color.parseColor("#999999"));
			}else{
				mZanIcon.setText(R.string.iconfont_like);
				mZanIcon.setTextColor(Color.parseColor("#ff5000"));
			}
			String praiseCount = object.praisecount;
			String praiseTxt = object.praisecounttxt;
			// praisecount must be an integer string. Above 9999 the server-formatted
			// praisecounttxt is shown instead; for example, 12000 shows that text. A count of 0 or
			// below is INVISIBLE, so the row keeps its space.
			if(!TextUtils.isEmpty(praiseCount)){
				int praiseCountValue = Integer.parseInt(praiseCount);
				if(praiseCountValue > 9999){
					tv_zan.setText(praiseTxt);
				}else{
					tv_zan.setText(praiseCount);
				}
				if(praiseCountValue <= 0){
					tv_zan.setVisibility(View.INVISIBLE);
				}else{
					tv_zan.setVisibility(View.VISIBLE);
				}
			}else{
				tv_zan.setVisibility(View.INVISIBLE);
			}
			deleteTv.setTag(object);
			// The delete button shows only when the server grants delete rights (delstatus 1) and
			// the row is not in document mode.
			if(object.delstatus == 1){//有权限删除
				if(isFromDocument){
					deleteTv.setVisibility(View.GONE);
				}else{
					deleteTv.setVisibility(View.VISIBLE);
				}
			}else{
				deleteTv.setVisibility(View.GONE);
			}
			authorTv.setText(object.username);
			// The top tag takes precedence over the boutique tag when both flags are set.
			if(object.istop == 1){//置顶
				tagIv.setVisibility(View.VISIBLE);
				tagIv.setImageResource(R.drawable.ic_comment_top_tag);
			}else if(object.isboutique == 1){//精品
				tagIv.setVisibility(View.VISIBLE);
				tagIv.setImageResource(R.drawable.ic_comment_good_tag);
			}else{
				tagIv.setVisibility(View.GONE);
			}
			// createtime must be a numeric string of epoch milliseconds; an empty or non-numeric
			// value makes parseLong throw. It is formatted to minute precision and then passed to
			// getCommonItemTime.
			long createTime = Long.parseLong(object.createtime);
			SimpleDateFormat  formatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String time = formatTime.format(new Date(createTime));
			createTimeTv.setText(CommonUtils.getCommonItemTime(time));

			boolean isFaild;
			isFaild = object.isSendFaild;
			// A failed send hides praise and the duration and shows the resend layout instead.
			if(isFaild){
				mZanLayout.setVisibility(View.GONE);
				tv_time.setVisibility(View.GONE);
				faildLayout.setVisibility(View.VISIBLE);
			}else{
				mZanLayout.setVisibility(View.VISIBLE);
				tv_time.setVisibility(View.VISIBLE);
				faildLayout.setVisibility(View.GONE);
			}
			//需显示删除按钮的控件设置
			if(object.delstatus == 1 || isFaild){//有权限删除、发送失败
				mCanDelLayout.setVisibility(View.VISIBLE);
			}else{
				mCanDelLayout.setVisibility(View.GONE);
			}
			// Choiceness mode overrides the earlier visibility choices. The else branch restores
			// clickability, colour and the delete label because deleteTv may still carry the
			// source label from a previous bind.
			if(isChoiceness){
				mZanLayout.setVisibility(View.GONE);
				commentIconIv.setVisibility(View.GONE);
				mCanDelLayout.setVisibility(View.VISIBLE);
				deleteTv.setClickable(false);
				deleteTv.setVisibility(View.VISIBLE);
				deleteTv.setTextColor(Color.parseColor("#999999"));
				deleteTv.setText(String.format("来自·%s",object.storyname));
			}else{
				// Re-applies the failed-send rule, since praise may have been hidden by choiceness
				// handling.
				mZanLayout.setVisibility(isFaild ? View.GONE : View.VISIBLE);
				commentIconIv.setVisibility(View.VISIBLE);
				deleteTv.setClickable(true);
				deleteTv.setTextColor(Color.parseColor("#82ce6a"));
				deleteTv.setText("删除");
			}
			if(isFromDocument){
				commentIconIv.setVisibility(View.GONE);
			}
			if(object.type == 1){
				textvv.setText(object.comment);
				textvv.setVisibility(View.VISIBLE);
				tv_time.setVisibility(View.GONE);
				rl_sound.setVisibility(View.GONE);
			}else if(object.type == 2){
				if(!isFaild){
					tv_time.setVisibility(View.VISIBLE);
					// Shows seconds with a trailing quote mark, for example 12".
					tv_time.setText(String.format("%d\"",object.duration));
				}
				textvv.setVisibility(View.GONE);
				rl_sound.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams lp = rl_sound.getLayoutParams();
				lp.height = DeviceUtils.dp2px(40);
				// Bubble width grows with length: at 60 seconds or less it is 66 + 2 × duration
				// dp, so 10 s gives 86 dp and 60 s gives 186 dp. Longer clips fall back to 66 dp.
				// Height is always 40 dp.
				int duration = object.duration;
				if(object.duration <= 60){
					duration = 66 + object.duration * 2;
				}else{
					duration = 66;
				}
				lp.width = DeviceUtils.dp2px(duration);
				rl_sound.setLayoutParams(lp);
			}
			if(object.hasComment()){
				msgLayout.setVisibility(View.VISIBLE);
				// The layout manager and reply adapter are created lazily once per holder and then
				// reused across binds.
				if(messageRecyclerView.getLayoutManager() == null){
					WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
					messageRecyclerView.setLayoutManager(manager);
				}
				if(messageRecyclerView.getAdapter() == null){
					CommentMsgAdapter msgAdapter = new CommentMsgAdapter(getContext());
					messageRecyclerView.setAdapter(msgAdapter);
				}
				if(object.replylist != null && !object.replylist.isEmpty()){
					// The reply adapter receives this comment's list index together with its
					// replies.
					int objIndex = mObjects.indexOf(object);
					CommentMsgAdapter adapter = (CommentMsgAdapter) messageRecyclerView.getAdapter();
					adapter.setListData(objIndex,object.replylist);
				}
			}else{
				msgLayout.setVisibility(View.GONE);
			}
			// The header with the count of other messages appears only on adapter position 1 and
			// only while isHaveCurMsg holds.
			if(isHaveCurMsg && getAdapterPosition() == 1 ){
				mComment.setVisibility(View.VISIBLE);
				otherCommentCountTv.setText(String.valueOf(mListSize));
			}else{
				mComment.setVisibility(View.GONE);
			}
		}
	}
	@SuppressLint("CheckResult")
	private void doCommendText(String comment, FrameLayout faildLayout, ProgressBar faildProgress, ImageView faildSendIcon) {
		if(!CommonBaseUtils.isNetworkAvailable()){
			faildProgress.setVisibility(View.GONE);
			faildSendIcon.setVisibility(View.VISIBLE);
			return;
		}
		if(mStoryData == null){
			// The fallback story is stored in mStoryData, so later calls keep using it.
			mStoryData = PlayingControlHelper.getPlayingStory();
		}
		if(mStoryData == null){
			faildProgress.setVisibility(View.GONE);
			faildSendIcon.setVisibility(View.VISIBLE);
			return;
		}
		checkService();
		mKaishuService.doCommendText(mStoryData.getStoryid(),mStoryData.getStoryname(),mStoryData.groupType,comment)
				.compose(CustomSchedulers.<CommentAddBean>getInstance().applyDefaultSchedulers())
				.subscribe(response -> {
					if(response != null){
						ToastUtil.showMessage("发送成功");
						BusProvider.getInstance().post(new CommentChangedEvent());
						faildLayout.setVisibility(View.GONE);
						if(iClearLiseter != null){
							iClearLiseter.removed(true,false);
						}
					}else{
						ToastUtil.showMessage("发送失败");
						faildProgress.setVisibility(View.GONE);
						faildSendIcon.setVisibility(View.VISIBLE);
					}
				},er->{
					faildProgress.setVisibility(View.GONE);
					faildSendIcon.setVisibility(View.VISIBLE);
				});
	}

	@SuppressLint("CheckResult")
	private void doCommendVoice(String url, int duration, FrameLayout faildLayout, ProgressBar faildProgress, ImageView faildSendIcon) {
		if(!CommonBaseUtils.isNetworkAvailable()){
			faildProgress.setVisibility(View.GONE);
			faildSendIcon.setVisibility(View.VISIBLE);
			return;
		}
		if(mStoryData == null){
			mStoryData = PlayingControlHelper.getPlayingStory();
		}
		if(mStoryData == null){
			faildProgress.setVisibility(View.GONE);
			faildSendIcon.setVisibility(View.VISIBLE);
			return;
		}
		checkService();
		mKaishuService.doCommendVoice(mStoryData.getStoryid(),mStoryData.getStoryname(),url, duration,mStoryData.groupType)
				.compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
				.subscribe(response -> {
					if(response != null){
						BusProvider.getInstance().post(new CommentChangedEvent());
						ToastUtil.showMessage("发送成功");
						faildLayout.setVisibility(View.GONE);
						if(iClearLiseter != null){
							iClearLiseter.removed(true,false);
						}
					}else{
						ToastUtil.showMessage("发送失败");
						faildProgress.setVisibility(View.GONE);
						faildSendIcon.setVisibility(View.VISIBLE);
					}
				},err->{
					faildProgress.setVisibility(View.GONE);
					faildSendIcon.setVisibility(View.VISIBLE);
				});
	}

	/**
	 * Shows a centred confirmation dialog. Either button dismisses it. Delete then proceeds only
	 * when the network is available; otherwise it gives up silently.
	 */
	private void showDelelteDialog(Comment data){
		if(data == null){
			return;
		}
		ViewHolder holder = new ViewHolder(R.layout.comment_delete_dialog);
		DialogPlus dialogPlus = DialogPlus.newDialog(getContext())
				.setContentHolder(holder)
				.setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
				.setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
				.setGravity(Gravity.CENTER)
				.setOnDismissListener(null)
				.setOnCancelListener(null)
				.setExpanded(false)
				.setCancelable(true)
				.setBackgroundColorResId(R.color.transparent)
				.create();

		View deleteTv = dialogPlus.findViewById(R.id.comment_delete_del_btn);
		View cencelTv = dialogPlus.findViewById(R.id.comment_delete_cancel_btn);
		deleteTv.setOnClickListener(v->{
			if(dialogPlus != null ){
				dialogPlus.dismiss();
			}
			if(!CommonBaseUtils.isNetworkAvailable()){
				return;
			}
			//删除评论
			deleteComment(data);
		});
		cencelTv.setOnClickListener(v->{
			if(dialogPlus != null ){
				dialogPlus.dismiss();
			}
		});
		dialogPlus.show();
	}


	@SuppressLint("CheckResult")
	private void deleteComment(Comment data){
		if(!CommonBaseUtils.isNetworkAvailable()){
			return;
		}
		if(!UserInfoCenterBridge.isLogined()){
			return;
		}
		if(mStoryData == null){
			mStoryData = PlayingControlHelper.getPlayingStory();
		}
		if(mStoryData == null ){
			return;
		}
		int storyId = mStoryData.getStoryid();


		if(data == null){
			return;
		}
		// A comment that failed to send never reached the server. It is reported to the listener
		// as a local removal and is not removed from mObjects here.
		if(data.isSendFaild){
			ToastUtil.showMessage("删除评论成功");
			if(iClearLiseter != null){
				iClearLiseter.removed(true,false);
			}
			return;
		}

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("story-id",storyId +"");
		jsonObject.put("type","留言");
		AnalysisBehaviorPointRecoder.story_comment_delete_comment(jsonObject.toString());
		checkService();
		// Any playing voice is stopped first, since the row being removed may be the one playing.
		if(ShortVoicePlayManager.isPlaying){
			ShortVoicePlayManager.stopPlayVoice();
		}
		mKaishuService.delComment(storyId,data.storycommentid)
				.compose(CustomSchedulers.<PublicUseBean>getInstance().applyDefaultSchedulers())
				.subscribe(response -> {
					// On success the comment is removed from mObjects and all rows rebind. The
					// current-message header is dropped if this was that message. A null response
					// does nothing; an error only shows a toast.
					if(response!= null){
						ToastUtil.showMessage("删除评论成功");
						BusProvider.getInstance().post(new CommentChangedEvent());
						if(data.isCurrentMsg){
							isHaveCurMsg = false;
						}
						mObjects.remove(data);
						notifyDataSetChanged();
						if(iClearLiseter != null){
							iClearLiseter.removed(false,data.isCurrentMsg);
						}
					}
				},err->ToastUtil.showMessage("删除评论失败"));
	}

	/**
	 * Creates the service lazily on first use; later calls in this adapter reuse the same
	 * instance.
	 */
	private void checkService() {
		if(mKaishuService == null ){
			mKaishuService = new KaishuServiceImpl();
		}
	}
	private KaishuService mKaishuService;
	/**
	 * Praises a comment. Without login it opens phone login and returns. Offline it returns
	 * silently. An already praised comment only shows a toast. Otherwise the icon turns orange,
	 * plays a scale animation, and the request is sent only when the animation ends.
	 */
	private void praseControl(Comment commentData, LinearLayout zanLayout, TextView zanIconTv) {
		if(!isCanRequestWithJump()){
			return;
		}
		if(commentData == null){
			return;
		}
		if(mStoryData == null){
			mStoryData = PlayingControlHelper.getPlayingStory();
		}
		// Blocks repeat taps while a praise is in flight. It is turned back on once no praise
		// request is pending.
		zanLayout.setClickable(false);
		if(commentData.praisestatus == 1){
			ToastUtil.showMessage("你已赞过");
			zanLayout.setClickable(true);
		}else{

			if(mStoryData != null ){
				// Comments with ksay 1 log the story name; other comments log the story id as
				// JSON.
				if(commentData.ksay == 1){
					AnalysisBehaviorPointRecoder.story_comment_click_praise_story(mStoryData.getStoryname());
				}else{
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("story-id",mStoryData.getStoryid() +"");
					AnalysisBehaviorPointRecoder.story_comment_click_praise_comment(jsonObject.toString());
				}
			}

			// The icon turns orange before the request; the error callback or a lost network
			// turns it grey again.
			zanIconTv.setTextColor(Color.parseColor("#ff5000"));
			Animation animation  = AnimationUtils.loadAnimation(getContext(), R.anim.priase_scale_trans);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@SuppressLint("CheckResult")
				@Override
				public void onAnimationEnd(Animation animation) {
					// The network is checked again because it may drop while the animation runs.
					if(!CommonBaseUtils.isNetworkAvailable()){
						zanLayout.setClickable(true);
						zanIconTv.setTextColor(Color.parseColor("#999999"));
						return;
					}
					checkService();
					mKaishuService.commentPraise(commentData.storycommentid,commentData.ksay)
							.compose(CustomSchedulers.<PublicUseBean>getInstance().applyDefaultSchedulers())
							.subscribe(response -> {
								zanLayout.setClickable(true);
								if(response != null){
									ToastUtil.showMessage("点赞成功");
									BusProvider.getInstance().post(new CommentChangedEvent());
									// Updates the comment locally so the rebind shows it at once.
									// For example, a praisecount of "9" becomes "10" and the icon
									// stays orange.
									commentData.praisestatus = 1;
									if(!TextUtils.isEmpty(commentData.praisecount)){
										int praisecount = Integer.parseInt(commentData.praisecount);
										praisecount ++;
										commentData.praisecount = ""+praisecount;
									}
									notifyDataSetChanged();
									// The author notification is skipped for special stories.
									if(!isSpecialComment){
										sendAppMsg(commentData);
									}
								}else{
									ToastUtil.showMessage("点赞失败");
								}
							},err->{
								zanLayout.setClickable(true);
								ToastUtil.showMessage("点赞失败");
								zanIconTv.setTextColor(Color.parseColor("#999999"));
							});
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			zanIconTv.startAnimation(animation);
		}
	}

	/**
	 * Returns false and opens phone login when logged out, and returns false when offline.
	 */
	private boolean isCanRequestWithJump() {
		if(!LoginController.isLogined()){
			KsRouterHelper.loginByPhone(0);
			return false;
		}
		return CommonBaseUtils.isNetworkAvailable();
	}
	@SuppressLint("CheckResult")
	private void sendAppMsg(Comment commentData) {
		if(commentData == null){
			return;
		}
		boolean _islogin = LoginController.isLogined();
		if(!_islogin)
			return;

		String masteruserid = LoginController.getMasterUserId();
		if(masteruserid.equals(commentData.userid)){
			return;
		}
		SendMsgData sendMsgData = new SendMsgData();
		sendMsgData.receiverid = commentData.userid;
		sendMsgData.contentid = commentData.storycommentid;
		sendMsgData.msgbody = commentData.comment;
		sendMsgData.commentType =commentData.type;
		sendMsgData.contenttype = 2;
		KaishuService service = new KaishuServiceImpl();
		service.sendThumbsupMsg(sendMsgData)
				.compose(CustomSchedulers.<PublicUseBean>getInstance().applyDefaultSchedulers())
				.subscribe(response->{

		},err->{

		});

	}
	/**
	 * isLocal is true when the removal is handled locally (a resent or failed comment). isCurrent
	 * tells whether the removed comment was the current message.
	 */
	public interface  IRemoveClearListener{
		void removed(boolean isLocal,boolean isCurrent);
	}

	/**
	 * The last comment whose playback started while no voice was playing.
	 */
	private Comment mPlayComment;
	/**
	 * The voice path most recently passed to playback. The tap handler restarts playback only when
	 * the tapped path differs from it.
	 */
	private String playingComment = "";
	/**
	 * Clears the playing flag on the remembered comment and rebinds only its row. It does nothing
	 * if no comment was played or the comment is no longer listed. During the rebind, setData
	 * recomputes the flag from the player's path.
	 */
	public void notifyItemDataChanged() {
		if (mPlayComment == null || mObjects == null) {
			return;
		}
		int position = mObjects.indexOf(mPlayComment);
		if (position == -1) {
			return;
		}
		mPlayComment.bvoiceing = false;
		notifyItemChanged(position);
	}
}
