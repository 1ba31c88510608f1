/*
 * Presenter for the story player screen: it handles the playback buttons, loads the playing
 * story's details, recommendations, comments and BanDu/BanChang records, and pushes the results
 * into a StoryPlayerView. The story in play is always read from PlayingControlHelper, while the
 * loaded details live in fields such as mCurrentStoryBean, mGame and mAdvert. The story-info and
 * comment callbacks check that the story id still matches before they write those fields.
 * Switching tracks clears the per-story fields and refreshes the tool bar before playback starts.
 * loadStoryInfo then fans out into the tool-bar refresh, the choice of custom-service button, the
 * detail loads and the comment load, and the comment load in turn shows the advert and the VIP
 * tip.
 */
package com.ks.kaishustory.homepage.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommentPageInfo;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.InviteFriendBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PlayingArticle;
import com.ks.kaishustory.bean.ProductPreBuyInfo;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.ShowInviteFriendBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.bandu.BanduBean;
import com.ks.kaishustory.bean.bandu.BanduBeanData;
import com.ks.kaishustory.bean.storyplayer.StoryPlayerColumn;
import com.ks.kaishustory.bean.storyplayer.StoryPlayerGame;
import com.ks.kaishustory.bean.storyplayer.StoryPlayerOpenVipTip;
import com.ks.kaishustory.bean.storyplayer.StoryPlayerRecommendInfo;
import com.ks.kaishustory.bean.vip.UserVip;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.homepage.presenter.view.StoryPlayerView;
import com.ks.kaishustory.homepage.service.HomeProductService;
import com.ks.kaishustory.homepage.service.HomeStoryPlayerService;
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl;
import com.ks.kaishustory.homepage.service.impl.HomeProductServiceImpl;
import com.ks.kaishustory.homepage.service.impl.HomeStoryPlayerServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.BaseSmallKnowledgeMoreListActivity;
import com.ks.kaishustory.homepage.ui.activity.RecordBeginActivity;
import com.ks.kaishustory.homepage.ui.activity.RecordDownloadActivity;
import com.ks.kaishustory.homepage.ui.activity.RecordIngActivity;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.utils.KnowledgeCardUtil;
import com.ks.kaishustory.kspayimpl.KsPayManager;
import com.ks.kaishustory.playingcache.PlayingProgressCacheHelper;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.storyaudioservice.MediaNotificationManager;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.request.BanduRecordFileDirUtil;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.favorstroycache.FavorStoryCacheUtil;
import com.ks.kaishustory.utils.GameDataHelper;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.video.CustomManager;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;
import com.umeng.socialize.media.UMImage;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class StoryPlayerPresenter extends BasePresenter<StoryPlayerView> {
	/**
	 * Log tag used by handleLastListenHereShowOrHidden.
	 */
	private static final String TAG = StoryPlayerPresenter.class.getSimpleName();

	/**
	 * Prefix of the SharedPreferences key that records whether a whole-type advert's GIF has been
	 * shown; handleAdvert appends CommonBaseUtils.getCurrentTime() to it.
	 */
	private final String PLAYING_AD_TODAY = "playingad_taday_";//当天是否已展示过广告

	/**
	 * Created lazily by checkKaishuService and used only for the favorite add and cancel requests.
	 */
	private KaishuServiceImpl mKaishuService; //我喜欢的
	/**
	 * Built in the constructor, so it is never null in the request methods below.
	 */
	private HomeStoryPlayerService mService;//推荐、评论、伴读等
	/**
	 * Created lazily by checkHomeProductService before the pre-buy member request.
	 */
	private HomeProductService mHomeProdutService;
	/**
	 * Created lazily by checkHomeCommonService before the story-info request.
	 */
	private HomeCommonServiceImpl homeCommonService;
	/**
	 * Set once by the constructor; handleLastListenHereShowOrHidden reads it together with
	 * StoryPlayerActivity.bFirstEnter.
	 */
	private boolean bRightIconClickEntered = false; //是否是放大按钮进入的播放页

	private AdBanner mAdvert=null;
	/**
	 * Story id whose advert has already been shown and reported; -1 means none, and
	 * needClearPreviousData resets it on each track change.
	 */
	private int mAdvertShownStoryId = -1;
	/**
	 * Set from the story info when banduid > 0, then replaced by the full record in
	 * loadBanDuDetail; mBanChang works the same way with banchangid.
	 */
	private BanduBean mBanDu = null;
	private BanduBean mBanChang = null;
	/**
	 * User info that comes with the BanDu detail; it is handed to RecordBeginActivity and
	 * RecordDownloadActivity in mode 1, and the BanChang one is used in mode 2.
	 */
	private MasterUser mBanDuUserInfo = null;
	private MasterUser mBanChangUserInfo = null;
	private StoryPlayerColumn mColumn = null; //关联的栏目
	private StoryPlayerGame mGame = null; //关联的游戏
	/**
	 * Game of the story loaded before the current one: loadStoryInfo moves mGame here before
	 * replacing it, and showDaTiUI consumes it once and then nulls it.
	 */
	private StoryPlayerGame mGamePrevious = null; //上一个故事关联的游戏
	private PlayingArticle mArticle = null; //关联的文稿
	/**
	 * Position in milliseconds for the "resume here" float, already moved back 4 s by
	 * showSupernatant; 0 means no pending seek.
	 */
	private long mLastListenStoryProgress = 0;
	/**
	 * True when the user picked the resume position before playback started, so
	 * needSeekToLastListenStoryProgress must do the seek once the player runs.
	 */
	private boolean isAutoSeekToLastListenStoryProgress = false;

	/**
	 * Written by handleCustomService (true whenever a custom-service button shows);
	 * showSupernatant reads it to pick the float variant.
	 */
	private boolean isShowSmallStoryCover = false;
	/**
	 * Values are 0 BanDu, 1 BanChang, 2 story game, 3 BanDu plus game, 4 BanChang plus game, 5
	 * column game, and -1 before any choice; only 0, 1, 2 and 5 lead to an action in
	 * showCustomServiceUI.
	 */
	private int mCustomServiceType = -1; //对应banDu、banChang或者 开课时的答题引导
	/**
	 * Set when the user stops the game guide audio to enter the game; while it is set,
	 * handlePlayOrPause routes the play button to the guide audio or to the next story.
	 * needClearPreviousData resets it.
	 */
	private boolean isDaTiSoundPlayingEnterGame = false; //答题引导音频播放完后，进入游戏

	/**
	 * Detail from the story-info request; it is null until the response arrives and after each
	 * track switch, and then getPlayingStory falls back to PlayingControlHelper's story.
	 */
	private StoryBean mCurrentStoryBean = null; //当前故事详细信息类
	private CommonProductsBean mCurrentStoryProduct = null; //当前故事所属课程
	private AblumBean mCurrentStoryAlbum = null; //当前故事所属专辑
	/**
	 * After a single-item recommendation, at most one of mRecommendStory and mRecommendAlbum is
	 * non-null; handleAlbumJump picks its target from these.
	 */
	private StoryBean mRecommendStory = null;
	private CommonProductsBean mRecommendProduct = null; //推荐的课程
	private AblumBean mRecommendAlbum = null; //推荐的专辑
	/**
	 * Local like state; addToMyLove chooses add or cancel from this flag, not from which button
	 * was pressed.
	 */
	private boolean bFavored = false; //喜欢还是不喜欢

	/**
	 * Sent as parameters with the story-info and recommendation requests; set through
	 * setIntentData.
	 */
	private String mCurrentAlbumId = null;//进入播放页的专辑id
	private String mCurrentProductId = null;//进入播放页的课程id

	/**
	 * Only the player service is built here; the other services are created on first use.
	 */
	public StoryPlayerPresenter(StoryPlayerActivity activity, StoryPlayerView view, boolean bRightIconClickEntered) {
		super(activity, view);

		this.bRightIconClickEntered = bRightIconClickEntered;
		this.mService = new HomeStoryPlayerServiceImpl();
	}

	private void checkHomeCommonService(){
		if(homeCommonService == null){
			homeCommonService = new HomeCommonServiceImpl();
		}
	}

	public void clearPreviousGameInfo() {
		mGamePrevious = null;
	}

	/**
	 * 清除上一首的数据
	 */
	private void needClearPreviousData() {
		// Drops everything bound to the outgoing story, so the tool-bar refresh that follows shows
		// none of its advert, BanDu, column or product. mGame and mArticle are kept, which lets
		// loadStoryInfo still move the old game into mGamePrevious.
		isDaTiSoundPlayingEnterGame = false;
		mCurrentStoryBean = null;
		mCurrentStoryProduct = null;
		mCurrentStoryAlbum = null;

		mColumn = null;
		mAdvert = null;
		mAdvertShownStoryId = -1;
		mBanDu = null;
		mBanChang = null;
	}

	public void handlePlayPrevious() {
		needClearPreviousData();
		// A short voice that is still playing, such as the game guide, is stopped before the track
		// changes.
		if (ShortVoicePlayManager.isPlaying) {
			ShortVoicePlayManager.stopPlayVoice();
		}
        // When extractPre yields null, no request params, refresh or playback follow, although the
        // fields above are already cleared.
        StoryBean previousStory = PlayingControlHelper.extractPre();
        if (previousStory != null) {
            // The view receives the new story's album and product ids before the tool bar
            // refreshes and playback starts; the analytics call logs the story that
            // PlayingControlHelper reports at that point.
            handleRequestParams(previousStory);
            refreshUI();
            PlayingControlHelper.play(mView.getContext());
            AnalysisBehaviorPointRecoder.player_previous(getAdvertId(), "", PlayingControlHelper.getPlayingStory());
        }
	}

	public void handlePlayNext() {
		needClearPreviousData();
		if (ShortVoicePlayManager.isPlaying) {
			ShortVoicePlayManager.stopPlayVoice();
		}
        StoryBean nextStory = PlayingControlHelper.extractNext();
        if (nextStory != null) {
            handleRequestParams(nextStory);
            refreshUI();
            PlayingControlHelper.play(mView.getContext());
            AnalysisBehaviorPointRecoder.player_next(getAdvertId(), "", PlayingControlHelper.getPlayingStory());
        }
	}

	public void handlePlayOrPause() {
		// After handleDaTiSoundPlayingEnterGame, the button controls the guide audio. Once that
		// audio has stopped, a press clears the stop-next tag and moves to the next story instead
		// of resuming this one.
		if(isDaTiSoundPlayingEnterGame){
			if (ShortVoicePlayManager.isPlaying) {
				// startOrPauseTakeEffect toggles the short voice and returns its new state; any
				// other state stops the voice and shows the play icon.
				switch (ShortVoicePlayManager.startOrPauseTakeEffect()){
					case ShortVoicePlayManager.STATE_PLAYING:
						mView.showPlayStatus();
						break;
					case ShortVoicePlayManager.STATE_PAUSED:
						mView.showPauseStatus();
						break;
					default:
						ShortVoicePlayManager.stopPlayVoice();
						mView.showPlayStatus();
						break;
				}
			} else {
				MusicServiceUtil.clearStopPlayNextTag();
				handlePlayNext();
			}
			return;
		}

		if (ShortVoicePlayManager.isPlaying) {
			ShortVoicePlayManager.stopPlayVoice();
		}
        StoryBean playingStory = PlayingControlHelper.getPlayingStory();
        // With no story in PlayingControlHelper, the press is ignored and nothing is logged.
        if (playingStory == null) return;
        AnalysisBehaviorPointRecoder.player_playbutton(getAdvertId(), "", PlayingControlHelper.getPlayingStory());

		// Video players held by CustomManager are paused before the audio state changes.
		CustomManager.onPauseAll();

		// A paused story resumes and a playing one pauses; any other state, such as none or
		// stopped, starts the story afresh by id and voice type.
		switch (MusicServiceUtil.getCurrentPlayState()) {
			case PlaybackStateCompat.STATE_PAUSED:
                MusicServiceUtil.reStart();
				break;
			case PlaybackStateCompat.STATE_PLAYING:
            	MusicServiceUtil.pausePlay(mView.getContext());
				break;
			default:
                MusicServiceUtil.play(playingStory.getStoryid(), playingStory.getVoicetype());
				break;
		}
	}

	/**
	 * Takes the ids the screen was opened with; loadStoryInfo sends them with both of its
	 * requests, and either one may be null.
	 */
	public void setIntentData(String albumId, String productId) {
		mCurrentAlbumId = albumId;
		mCurrentProductId = productId;
	}

	@SuppressLint("CheckResult")
	public void loadStoryInfo() {
		// Online, two independent requests run, one for the story details and one for the
		// recommendations. Offline, the tool bar, resume float, detail loaders and comments run on
		// the cached state; the detail loaders return early and loadCommentData shows its network
		// placeholder.
		if (isNetWorkAvailableWithTip()) {
			//根据storyId获取故事部分信息
            StoryBean playingStory = PlayingControlHelper.getPlayingStory();
            // A story id of 0 or below counts as invalid and only produces a toast.
            if (playingStory != null && playingStory.getStoryid() > 0) {

				checkHomeCommonService();
				bindLifecycleSchedulers(homeCommonService.getStroyInfo(String.valueOf(playingStory.getStoryid()), mCurrentProductId, mCurrentAlbumId))
						.subscribe(new Consumer<StoryBean>() {
									@Override
									public void accept(StoryBean mCurrentStoryBean) {
                                        // The user may switch tracks while the request runs, so
                                        // the response is applied only when its id equals the
                                        // story playing now.
                                        StoryBean currentPlayingStory = PlayingControlHelper.getPlayingStory();

                                        if(mCurrentStoryBean != null && currentPlayingStory != null
                                                && currentPlayingStory.getStoryid() == mCurrentStoryBean.getStoryid()) {
                                            // Cover, product, album and column flag are written
                                            // onto the StoryBean captured when the request began,
                                            // which the guard above matched by id.
                                            playingStory.setCoverurl(mCurrentStoryBean.getCoverurl());
                                            playingStory.setProduct(mCurrentStoryBean.getProduct());
                                            playingStory.album = mCurrentStoryBean.album;
                                            playingStory.iscolumn = mCurrentStoryBean.iscolumn;

                                            StoryPlayerPresenter.this.mCurrentStoryBean = mCurrentStoryBean;
                                            StoryPlayerPresenter.this.mCurrentStoryProduct = mCurrentStoryBean.getProduct();
                                            StoryPlayerPresenter.this.mCurrentStoryAlbum = mCurrentStoryBean.album;
                                            StoryPlayerPresenter.this.mColumn = mCurrentStoryBean.column;

                                            // refreshToolsUI runs after the fields above are set,
                                            // so getPlayingStory now resolves to this detail and
                                            // the VIP tip sees its product.
                                            refreshToolsUI();

                                            // While audio is loaded, the seek bar takes position
                                            // and length from the player; otherwise it starts at 0
                                            // with the detail's duration turned from seconds into
                                            // milliseconds, e.g. 300 → 300000.
                                            if (MusicServiceUtil.getCurrentPlayState() == PlaybackStateCompat.STATE_PLAYING
                                                    || MusicServiceUtil.getCurrentPlayState() == PlaybackStateCompat.STATE_PAUSED) {
                                                mView.updatePlayerSeekBarData(MusicServiceUtil.getPlayProgress()[0], MusicServiceUtil.getPlayProgress()[1]);
                                            } else {
                                                mView.updatePlayerSeekBarData(0, mCurrentStoryBean.getDuration() * 1000);
                                            }

                                            //补全分享用的音频地址
                                            if (!TextUtils.isEmpty(mCurrentStoryBean.getVoiceurlBBB()) && mCurrentStoryBean.getStoryid() == playingStory.getStoryid()) {
                                                // When the detail carries a voice URL from
                                                // getVoiceurlBBB, it is stored on the captured story
                                                // through setVoiceurl; doShare later passes
                                                // getVoiceurlBBB to the share dialog.
                                                playingStory.setVoiceurl(mCurrentStoryBean.getVoiceurlBBB());
                                                LogUtil.e("获取分享用的" + playingStory.getVoiceurlBBB());
                                            }

                                            //故事的广告
                                            if (mCurrentStoryBean.getAdver() != null && mCurrentStoryBean.getAdver().adid > 0 && !TextUtils.isEmpty(mCurrentStoryBean.getAdver().imgurl)) {
                                                // An advert needs a positive id and a non-empty
                                                // image URL; otherwise any earlier advert is dropped
                                                // and the view hides it.
                                                mAdvert = mCurrentStoryBean.getAdver();
                                                handleAdvert();
                                            } else {
                                                mAdvert = null;
                                                mView.hideAdvert();
                                            }

                                            //文稿
                                            if (mCurrentStoryBean.getArticle() != null && mCurrentStoryBean.getArticle().articleid > 0) {
                                                // The document button has a separate children's-song
                                                // form, chosen by isChildrenSongVoiceType, for both
                                                // showing and hiding.
                                                mArticle = mCurrentStoryBean.getArticle();
                                                if (!mCurrentStoryBean.isChildrenSongVoiceType()) {
                                                    mView.showDocument();
                                                } else {
                                                    mView.showChildrenSongDocument();
                                                }
                                            } else {
                                                mArticle = null;
                                                if (!mCurrentStoryBean.isChildrenSongVoiceType()) {
                                                    mView.hideDocument();
                                                } else {
                                                    mView.hideChildrenSongDocument();
                                                }
                                            }
                                            //与唱
                                            if (mCurrentStoryBean.getBandu() != null && mCurrentStoryBean.getBandu().getBanduid() > 0) {
                                                // A record with an id of 0 or below counts as
                                                // absent; loadBanDuDetail and loadBanChangDetail
                                                // below fetch only when these fields are set.
                                                mBanDu = mCurrentStoryBean.getBandu();
                                            } else {
                                                mBanDu = null;
                                            }

                                            //唱出来
                                            if (mCurrentStoryBean.banchang != null && mCurrentStoryBean.banchang.banchangid > 0) {
                                                mBanChang = mCurrentStoryBean.banchang;
                                            } else {
                                                mBanChang = null;
                                            }
                                            //上一个故事答题信息
                                            if (StoryPlayerPresenter.this.mGame != null) {
                                                StoryPlayerPresenter.this.mGamePrevious = StoryPlayerPresenter.this.mGame;
                                            }
                                            //答题
                                            if (mCurrentStoryBean.game != null && !TextUtils.isEmpty(mCurrentStoryBean.game.entrypoint)) {
                                                StoryPlayerPresenter.this.mGame = mCurrentStoryBean.game;
                                            } else {
                                                mGame = null;
                                            }

                                            // Runs after the BanDu, BanChang and game fields are
                                            // decided, because its choice depends on all three
                                            // plus the column.
                                            handleCustomService();

                                            handleLastListenHereShowOrHidden();

                                            loadBanDuDetail();
                                            loadBanChangDetail();

                                            // Runs last because the comment callback also calls
                                            // handleAdvert and refreshOpenVipTip, which need
                                            // mAdvert and mCurrentStoryProduct as set above.
                                            loadCommentData();
                                        }
									}
								},
								new Consumer<Throwable>() {
									@Override
									public void accept(Throwable throwable) {
									}
								});

                bindLifecycleSchedulers(mService.getStroyPlayerRecommendInfo(playingStory.getStoryid(),
						mCurrentAlbumId, mCurrentProductId)).subscribe(new Consumer<StoryPlayerRecommendInfo>() {
                            @Override
                            public void accept(StoryPlayerRecommendInfo recommendInfo) {
                                // One entry shows a single album or story card, two or more go to
                                // the view as a list, and none hides the section and clears the
                                // recommend fields.
                                if (recommendInfo != null && recommendInfo.list != null && !recommendInfo.list.isEmpty()) {
									if (recommendInfo.list.size() == 1) {
										StoryPlayerRecommendInfo.RecommendInfo recommend = recommendInfo.list.get(0);
										switch (recommend.contenttype) {
											case "ablum":
												if (recommend.ablum != null) {
													mRecommendStory = null;
													mRecommendAlbum = recommend.ablum;
													mRecommendProduct = recommend.ablum.getProduct();

													String count;
													// Album type 3 is counted as courses and other types
													// as stories, and an album with a column always
													// counts stories; e.g. type 3 with 12 items and no
													// column gives "共12个课程".
													if (recommend.ablum.getAblumtype() == 3) {
														count = "共" + recommend.ablum.getStorycount() + "个课程";
													} else {
														count = "共" + recommend.ablum.getStorycount() + "个故事";
													}
													if (recommend.ablum.column != null) {
														count = "共" + recommend.ablum.getStorycount() + "个故事";
													}
													// The recommended product comes from the album, so
													// handleAlbumJump can fall back to the product page.
													mView.showAlbumInfo("专辑：" + recommend.ablum.getAblumname(), count, recommend.ablum.getIconurl());
													return;
												}
												//专辑为空时继续检查故事
											case "story":
												if (recommend.story != null) {
													mRecommendStory = recommend.story;
													mRecommendAlbum = null;
													mRecommendProduct = null;

													mView.showStoryInfo(recommend.story.getStoryname(), recommend.story.getCoverurl());
													return;
												}
												break;
										}
										// Reached for an unknown content type or when the matching
										// object is null; the card is hidden.
										mRecommendStory = null;
										mRecommendAlbum = null;
										mRecommendProduct = null;
										mView.hideRecommendInfo();
									} else {
										mView.showRecommendInfoMore(recommendInfo.list);
									}
								} else {
									mRecommendStory = null;
									mRecommendAlbum = null;
									mRecommendProduct = null;
									mView.hideRecommendInfo();
								}
							}
						},
						new Consumer<Throwable>() {
							@Override
							public void accept(Throwable throwable) {
								// On failure only the view is hidden; the recommend fields keep
								// their earlier values.
								mView.hideRecommendInfo();
							}
						});
			} else {
				ToastUtil.showMessage("故事信息异常");
			}
		} else {
			refreshToolsUI();
            handleLastListenHereShowOrHidden();
            loadBanDuDetail();
            loadBanChangDetail();
			loadCommentData();
		}
	}

	/**
	 * Dispatches the custom-service button by mCustomServiceType; types 3, 4 and -1 do nothing
	 * here.
	 */
	public void showCustomServiceUI() {
		switch (mCustomServiceType) {
			case 0:
				showBanDuUI();
				break;
			case 1:
				showBanChangUI();
				break;
			case 2:
			case 5:
				showDaTiUI();
				break;
		}
	}

	public void showBanDuUI() {
		showChangBaUI(mBanDu);
	}

	private void showChangBaUI(BanduBean banDu) {
        // Goes on only for a record with a positive BanDu or BanChang id.
        if (banDu == null || (banDu.getBanduid() <= 0 && banDu.banchangid <= 0)) {
            return;
        }
        //1为与唱、2为唱出来
		int mode = -1;
        // A positive banchangid wins and gives mode 2, otherwise mode 1. In mode 2 the BanChang id
        // is written into banduid, so the file lookup and activity starts below all read
        // getBanduid.
        if (banDu.banchangid > 0) {
			mode = 2;
		} else if (banDu.getBanduid() > 0) {
			mode = 1;
		}
		if (mode == 2) {
			banDu.setBanduid(banDu.banchangid);
			// The record and the matching user info become RecordBeginActivity's static data
			// before any branch; the cached file paths are later written back through
			// getStaticBandu.
			RecordBeginActivity.setStaticData(banDu, mBanChangUserInfo);
		} else {
			RecordBeginActivity.setStaticData(banDu, mBanDuUserInfo);
		}

		//与唱
		if (banDu.getVoices() != null && banDu.getVoices().size() > 1) {
			//with user voice -- play banchang or bandu
			if (CommonBaseUtils.isNetworkAvailable()) {
				// With more than one voice, when online, the story is paused if playing and
				// RecordBeginActivity opens with value 2; offline nothing happens.
				if(MusicServiceUtil.getCurrentPlayState() == PlaybackStateCompat.STATE_PLAYING){
					MusicServiceUtil.pausePlay(getContext());
				}
				RecordBeginActivity.startActivity(getContext(), banDu.getBanduid(), 2);
			}
			return;
		} else {
			// 检测有没有录音权限
			if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
					!= PackageManager.PERMISSION_GRANTED) {
				// Without the record-audio permission, it is requested and the method returns, so
				// the user must tap again after granting.
				ActivityCompat.requestPermissions((Activity) getContext(),
						new String[]{Manifest.permission.RECORD_AUDIO},
						RecordBeginActivity.MY_PERMISSIONS_REQUEST_RECORD);
				ActivityCompat.shouldShowRequestPermissionRationale((Activity) getContext(), Manifest.permission.RECORD_AUDIO);
				return;
			} else {
				//判断网络，没有则提示，return
				if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
					ToastUtil.showMessage("网络异常");
					return;
				}
				// A logged-out user is sent to login with source 2.
				if (!LoginController.isLogined()) {
					KsRouterHelper.loginByPhone(2);
					return;
				}
				// Only the first voice is used, and its background, original and ksc URLs must all
				// be non-empty.
				if (banDu != null && banDu.getBanduid() > 0 && banDu.getVoices() != null && banDu.getVoices().get(0) != null) {
					BanduBean.Voice voiceItem = (BanduBean.Voice) banDu.getVoices().get(0);
					int voicetype = voiceItem.getVoicetype();
					String bgvoiceurl = voiceItem.getBgvoiceurl();
					String orivoiceurl = voiceItem.getOrivoiceurl();
					String kscurl = voiceItem.getKscurl();
					banDu.setCurrentVoiceType(voicetype);
					if (TextUtils.isEmpty(bgvoiceurl) || TextUtils.isEmpty(orivoiceurl) || TextUtils.isEmpty(kscurl)) {
						ToastUtil.showMessage("资源链接错误");
					} else {
						String[] result = new String[3];
						// Local files are looked up by each URL's last path segment, including its
						// leading slash, e.g. ".../a/bg.mp3" gives "/bg.mp3"; on success result
						// holds the background, original and ksc paths in that order.
						if (!BanduRecordFileDirUtil.isRecordItemExit(getContext(),
								banDu.getBanduid(), voicetype,
								bgvoiceurl.substring(bgvoiceurl.lastIndexOf("/")),
								orivoiceurl.substring(orivoiceurl.lastIndexOf("/")),
								kscurl.substring(kscurl.lastIndexOf("/")),
								result)) {
							// Missing files lead to the download screen with the three URLs and
							// the user info of the current mode.
							Intent downloadIntent = new Intent(getContext(), RecordDownloadActivity.class);
							downloadIntent.putExtra("ui", mode == 2 ? mBanChangUserInfo : mBanDuUserInfo);
							downloadIntent.putExtra("bg_voice_url", bgvoiceurl);
							downloadIntent.putExtra("ori_voice_url", orivoiceurl);
							downloadIntent.putExtra("ksc_url", kscurl);
							CommonUtils.startActivity(getContext(), downloadIntent);
						} else {//说明音频视频资源都有
							// The three paths go into the static record set above, then the
							// recording screen starts with the mode, 1 or 2.
							RecordBeginActivity.getStaticBandu().setBgvoiceurlFilePath(result[0]);
							RecordBeginActivity.getStaticBandu().setOrivoiceurlFilePath(result[1]);
							RecordBeginActivity.getStaticBandu().setKscurlFilePath(result[2]);
							Intent intent = new Intent(getContext(), RecordIngActivity.class);
							intent.putExtra("EXTRA_DATA_RECORD_TYPE", mode);
							CommonUtils.startActivity(getContext(), intent);
						}
					}
				} else {
					ToastUtil.showMessage("数据正在加载...");
				}
			}
		}
	}

	public void showBanChangUI() {
		StoryBean playingStory = PlayingControlHelper.getPlayingStory();
        // Logs the BanChang click for the story in play before opening.
        AnalysisBehaviorPointRecoder.player_sing(playingStory);
		showChangBaUI(mBanChang);
	}

	public void showDaTiUI() {
		// A logged-out user is sent to login with source 8 and the method stops.
		if (!LoginController.isLogined()) {
			KsRouterHelper.loginByPhone(8);
			return;
		}
		// The previous story's game comes first and is used once, then this story's game, then the
		// column's entry point. Each path logs the same event, stores the entry point and starts
		// the game type parsed from it.
		if (mGamePrevious != null && !TextUtils.isEmpty(mGamePrevious.entrypoint)) {
			AnalysisBehaviorPointRecoder.player_answer_shici(PlayingControlHelper.getPlayingStory());
			GameDataHelper.getInstance().setEntrypoint(mGamePrevious.entrypoint);
			GameDataHelper.getInstance().startPoetryGame(getContext(), GameDataHelper.getInstance().parseGameType(mGamePrevious.entrypoint));
			mGamePrevious = null;
		} else if (mGame != null && !TextUtils.isEmpty(mGame.entrypoint)) {
			AnalysisBehaviorPointRecoder.player_answer_shici(PlayingControlHelper.getPlayingStory());
			GameDataHelper.getInstance().setEntrypoint(mGame.entrypoint);
			GameDataHelper.getInstance().startPoetryGame(getContext(), GameDataHelper.getInstance().parseGameType(mGame.entrypoint));
		} else if (mColumn != null && !TextUtils.isEmpty(mColumn.entrypoint)) {
			AnalysisBehaviorPointRecoder.player_answer_shici(PlayingControlHelper.getPlayingStory());
			GameDataHelper.getInstance().setEntrypoint(mColumn.entrypoint);
			GameDataHelper.getInstance().startPoetryGame(getContext(), GameDataHelper.getInstance().parseGameType(mColumn.entrypoint));
		}
	}

	public void showColumnUI() {
		// Opens the column knowledge card only when the column has a card, a positive id and a
		// sale time; the sale time is formatted as yyyy-MM-dd.
		if (isShowColumnView()) {
            AnalysisBehaviorPointRecoder.player_answer_zhishi(PlayingControlHelper.getPlayingStory());
			KnowledgeCardUtil.requestXZSCardInfo(mView.getContext(), mColumn.columnid, DateTimeUtil.getDateStringByPattern(mColumn.saletime, "yyyy-MM-dd"), false);
		}
	}

	/**
	 * Returns -1 without an advert; the analytics calls in this presenter pass this value.
	 */
	public int getAdvertId() {
		if (mAdvert != null) return mAdvert.adid;
		return -1;
	}

	/**
	 * The click is logged even without an advert; only the jump needs one.
	 */
	public void advertJump() {
        AnalysisBehaviorPointRecoder.player_advert_click(getAdvertId(), PlayingControlHelper.getPlayingStory());
        if (mAdvert != null) {
            KaishuJumpUtils.commonNormalSkip(getContext(), mAdvert,"player");
        }
    }

	//广告
	private void handleAdvert() {
		// Shown once for the story: the comments' call and a reload of its details find it shown.
		if (mAdvert == null || mCurrentStoryBean.getStoryid() == mAdvertShownStoryId) return;
		// The story id is recorded before anything is shown, so any later call for the same story
		// returns at the guard.
		mAdvertShownStoryId = mCurrentStoryBean.getStoryid();
        AnalysisBehaviorPointRecoder.player_ad_show(getAdvertId(), "", PlayingControlHelper.getPlayingStory());
		mView.initAdvert();
		// A whole advert gets its GIF only while the flag under the key built from
		// PLAYING_AD_TODAY and getCurrentTime is unset, and showing it sets the flag; after that
		// only the static image shows. Adverts without whole always get the GIF URL.
		boolean shown_today = (boolean) SPUtils.get(PLAYING_AD_TODAY + CommonBaseUtils.getCurrentTime(), false);
		if (mAdvert.whole && shown_today) {
			mView.showAdvert(mAdvert.imgurl, null);
		} else {
			mView.showAdvert(mAdvert.imgurl, mAdvert.imggifurl);
			if (mAdvert.whole)
				SPUtils.put(PLAYING_AD_TODAY + CommonBaseUtils.getCurrentTime(), true);
		}
	}

	@SuppressLint("CheckResult")
	public void loadCommentData() {
		LoginController.getMasterUserId();
		// -1 is sent as the story id when nothing is playing.
		int currentStoryId = -1;
        StoryBean playingStory = PlayingControlHelper.getPlayingStory();
        if (playingStory != null) currentStoryId = playingStory.getStoryid();
		//无网络提示
		if (!isNetworkAvailableNoTip()) {
			// Offline, no request is made: the view gets a network hint, a null list and no more
			// button.
			mView.showEmptyComment("请检查你的网络连接~");
			mView.showCommentInfo(null);
			mView.hideMoreComment();
			return;
		}
		// Asks for the first page of 20 comments for the story.
		bindLifecycleSchedulers(mService.queryStoryCommentList(currentStoryId, null, 1, 20, "1"))
				.subscribe(new Consumer<CommentData>() {
							@Override
							public void accept(CommentData data) {
                                StoryBean playingStory = PlayingControlHelper.getPlayingStory();
                                // A response for a story other than the one playing now is dropped
                                // entirely, including the advert and VIP tip refresh.
                                if (data != null && data.storyinfo != null
                                        && data.pageinfo != null && playingStory != null
                                        && playingStory.getStoryid() == data.storyinfo.getStoryid()) {
									CommentPageInfo pageInfo = data.pageinfo;
									// A non-empty page shows the list plus a more button when
									// pageInfo.more is set; an empty page passes an empty list and
									// a hint.
									if (pageInfo.list != null && !pageInfo.list.isEmpty()) {
										if (pageInfo.more) {
											mView.showMoreComment();
										} else {
											mView.hideMoreComment();
										}
										mView.showCommentInfo(pageInfo.list);
										mView.hideEmptyComment();
									} else {
										ArrayList<Comment> temp = new ArrayList<>();
										mView.showCommentInfo(temp);
										mView.showEmptyComment("期待宝贝儿的留言哦~");
										mView.hideMoreComment();
									}
									mView.showCommentTotalNumber(pageInfo.total_count);

									//广告与VIP部分
									handleAdvert();
									refreshOpenVipTip();
								}
							}
						},
						new Consumer<Throwable>() {
							@Override
							public void accept(Throwable throwable) {
								mView.showEmptyComment("请检查你的网络连接~");
								mView.showCommentInfo(null);
								mView.hideMoreComment();
							}
						});
	}

	@SuppressLint("CheckResult")
	public void loadBanChangDetail() {
		// Offline or without a BanChang id, nothing is loaded.
		if (!isNetworkAvailableNoTip()) return;
		if (mBanChang != null && mBanChang.banchangid > 0) {
			bindLifecycleSchedulers(mService.banDuDetail(mBanChang.banchangid))
					.subscribe(new Consumer<BanduBeanData>() {
								   @Override
								   public void accept(BanduBeanData banduBeanData) {
									   if (banduBeanData != null && banduBeanData.getBandu() != null) {
										   mBanChang = banduBeanData.getBandu();
										   // The detail comes back as a BanDu record, so its
										   // banduid is copied into banchangid; showChangBaUI
										   // needs banchangid > 0 to pick mode 2.
										   mBanChang.banchangid = banduBeanData.getBandu().getBanduid();
										   if (banduBeanData.getUserinfo() != null) {
											   mBanChangUserInfo = banduBeanData.getUserinfo();
										   }
									   }
								   }
							   },
							new Consumer<Throwable>() {
								@Override
								public void accept(Throwable throwable) {
								}
							});
		}
	}

	@SuppressLint("CheckResult")
	public void loadBanDuDetail() {
		// Works like loadBanChangDetail but is keyed by banduid; the old user info is kept when
		// the response has none.
		if (mBanDu != null && mBanDu.getBanduid() > 0) {
			if (!isNetworkAvailableNoTip()) return;
			bindLifecycleSchedulers(mService.banDuDetail(mBanDu.getBanduid()))
					.subscribe(new Consumer<BanduBeanData>() {
								   @Override
								   public void accept(BanduBeanData banduBeanData) {
									   if (banduBeanData != null && banduBeanData.getBandu() != null) {
										   mBanDu = banduBeanData.getBandu();
										   if (banduBeanData.getUserinfo() != null) {
											   mBanDuUserInfo = banduBeanData.getUserinfo();
										   }
									   }
								   }
							   },
							new Consumer<Throwable>() {
								@Override
								public void accept(Throwable throwable) {
								}
							});
		}
	}

	/**
	 * 根据故事所属的专辑和课程更新页面的请求参数
	 */
	private void handleRequestParams(StoryBean storyBean) {
		//专辑
		String albumId = null;
		// Ids of 0 or below become null, so the view receives null for a story without an album or
		// product.
		if (storyBean.album != null && storyBean.album.getAblumid() > 0) {
			albumId = String.valueOf(storyBean.album.getAblumid());
		}
		//课程
		String productId = null;
		if (storyBean.getProduct() != null && storyBean.getProduct().getProductid() > 0) {
			productId = String.valueOf(storyBean.getProduct().getProductid());
		}
		//更新activity的 intent数据
		mView.updateIntent(albumId, productId);
	}

	/**
	 * A recommended story plays in place; an album with a column opens the small-knowledge list;
	 * an album with fee type "00" opens the system album list; otherwise the recommended product
	 * page opens, if there is one.
	 */
	public void handleAlbumJump() {
		AnalysisBehaviorPointRecoder.player_album_click(PlayingControlHelper.getPlayingStory());
		if (mRecommendStory != null) {
			handleRequestParams(mRecommendStory);
			AnalysisBehaviorPointRecoder.player_story_album(mRecommendStory);
            PlayingControlHelper.toPlayAudio(getContext(), mRecommendStory);
		} else if (mRecommendAlbum != null && mRecommendAlbum.column != null) {
			BaseSmallKnowledgeMoreListActivity.startActivity(getContext(), mRecommendAlbum.column.columnId, "凯叔小知识", false);
		} else if (mRecommendAlbum != null && ("00".equals(mRecommendAlbum.getFeetype()) || "00".equals(mRecommendAlbum.getFeetype()))) {
			SystemAblumListActivity.startActivity(getContext(), mRecommendAlbum);
		} else if (mRecommendProduct != null) {
			KaishuJumpUtils.jumpVipProductDetail(getContext(), mRecommendProduct,null, "album");
		}
	}

	private InviteFriendBean mInviteFriendBean = null;

	@SuppressLint("CheckResult")
	public void inviteFriends() {
		// Falls back to the story in play when the details have not arrived; album and product ids
		// default to -1.
		if(mCurrentStoryBean == null){
			mCurrentStoryBean = PlayingControlHelper.getPlayingStory();
		}
		if(mCurrentStoryBean == null){
			return;
		}
		int current_ablum_id = -1;
		int current_product_id = -1;
        if (mCurrentStoryAlbum != null) current_ablum_id = mCurrentStoryAlbum.getAblumid();
        if (mCurrentStoryProduct != null) current_product_id = mCurrentStoryProduct.getProductid();

		//邀请好友埋点
        AnalysisBehaviorPointRecoder.player_listening_friends(getAdvertId(), "", PlayingControlHelper.getPlayingStory());
        StoryBean playingStory = PlayingControlHelper.getPlayingStory();
		// The click is logged before the network check, so it is recorded even offline.
		if (!isNetworkAvailableNoTip()) {
			return;
		}
		bindLifecycleSchedulers(mService.inviteFriends(playingStory.getStoryid(), current_ablum_id, current_product_id))
				.subscribe(new Consumer<InviteFriendBean>() {
							   @Override
							   public void accept(InviteFriendBean inviteFriendBean) {
								   // A null response does nothing, and a failure shows a toast.
								   if (inviteFriendBean != null) {
									   mInviteFriendBean = inviteFriendBean;
									   mView.showShareFriendsDialog(mInviteFriendBean);
								   }
							   }
						   },
						new Consumer<Throwable>() {
							@Override
							public void accept(Throwable throwable) {
								ToastUtil.showMessage("获取请客故事信息失败");
							}
						});
	}

	//分享
	public void doShare() {
        StoryBean playingStory = PlayingControlHelper.getPlayingStory();
        if (playingStory == null) return;
		MasterUser user = LoginController.getMasterUser();
		String userid = "";
		// The referral id is set only when the user has a non-empty nickname; otherwise it stays
		// empty.
		if (user != null && !TextUtils.isEmpty(user.getNickname())) {
			userid = user.getUserid();
		}

        String storyName = playingStory.getStoryname();
		// If UTF-8 encoding throws, the raw story name is used.
		try {
            storyName = URLEncoder.encode(playingStory.getStoryname(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The share link is the H5 base URL with type, id, encoded name and referral id as query
		// parameters.
		String url = HttpRequestHelper.getH5FreeStoryRequestUrl() + "?type=" + "story" + "&id=" + playingStory.getStoryid() + "&storyName=" + storyName + "&referid=" + userid;
		String shareIconUrl = playingStory.getIconurl();
		UMImage umImage;
		// Without an icon URL, the app launch icon is used.
		if (TextUtils.isEmpty(shareIconUrl)) {
			umImage = new UMImage(getContext(), R.mipmap.launch_icon);
		} else {
			umImage = new UMImage(getContext(), shareIconUrl);
		}

		String shareTitle = playingStory.getStoryname();
        String subhead = playingStory.getSubhead();
        // MMWK voice-type stories get a fixed course wording, and other stories use their subhead
        // as the content.
        String shareContent = playingStory.isMMWKVoiceType() ? "这个课讲得真好，推荐给各位宝爸宝妈！" : subhead;
		String wbContent = playingStory.isMMWKVoiceType() ? "#凯叔讲故事#的《" + playingStory.getStoryname() + "》讲得真好，推荐给各位宝爸宝妈!(分享自@凯叔讲故事)" :
				"我家宝贝很喜欢#凯叔讲故事#上的《" + playingStory.getStoryname() + "》,推荐给各位宝妈宝爸们!(分享自@凯叔讲故事)";
		CommonShareCleanUtils.shareCommonDialogSupportAudio((Activity) getContext(), "player",
				url, shareTitle, subhead, shareContent, wbContent, umImage,
				getShareJson(), CommonShareCleanUtils.ShortType.TYPE_NONE, playingStory.getVoiceurlBBB());
	}

	//喜欢
	public void doLike() {
		// When liking is not possible, the button is reset to the not-favored state.
		if(!isCanFavor()){
			mView.showFavorStatus(false, false);
			return;
		}

		//埋点传入的是点击前的喜欢状态
		AnalysisBehaviorPointRecoder.player_collect(getAdvertId(), "", bFavored, PlayingControlHelper.getPlayingStory());
        // addToMyLove toggles from bFavored, so the like and unlike buttons act the same once the
        // check passes.
        addToMyLove();
	}

	//不喜欢
	public void doUnLiked() {
		if(!isCanFavor()){
			// When the check fails, the button is reset to the favored state.
			mView.showFavorStatus(false, true);
			return;
		}

		//埋点传入的是点击前的喜欢状态
		AnalysisBehaviorPointRecoder.player_collect(getAdvertId(), "", bFavored, PlayingControlHelper.getPlayingStory());
        addToMyLove();
	}

	public void refreshFavorStatus() {
		final StoryBean currentPlayingStory = getPlayingStory();
		// Only a logged-in user gets the cache lookup, while the show event is logged either way.
		if (currentPlayingStory != null && LoginController.isLogined()) {
			Single.create(new SingleOnSubscribe<Boolean>() {
				@Override
				public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
					// The favorite cache is read on an io thread and the result is applied on the
					// main thread.
					emitter.onSuccess(FavorStoryCacheUtil.containInFavorStoryList(currentPlayingStory.getStoryid()));
				}
			}).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new SingleObserver<Boolean>() {
						@Override
						public void onSubscribe(Disposable d) {
						}

						@Override
						public void onSuccess(Boolean isFavor) {
							bFavored = isFavor;
							mView.showFavorStatus(false, isFavor);
						}

						@Override
						public void onError(Throwable e) {
							// A failed lookup counts as not favored.
							onSuccess(false);
						}
					});
		}
        AnalysisBehaviorPointRecoder.player_show(PlayingControlHelper.getPlayingStory());
	}

	/**
	 * Sets bFavored without any request; the next addToMyLove acts from this value.
	 */
	public void setFavored(boolean isFavored) {
		this.bFavored = isFavored;
	}

	@SuppressLint("CheckResult")
	private void addToMyLove() {

		// Here a logged-out user causes a SuspendLoginActivityEvent to be posted instead of the
		// login page opening.
		if (!isNetworkAvailableNoTip()) return;
		if (!UserInfoCenterBridge.isLogined()) {
			BusProvider.getInstance().post(new SuspendLoginActivityEvent());
			return;
		}
		final StoryBean playingStory = PlayingControlHelper.getPlayingStory();
		if (playingStory == null) return;
		// When not favored it adds, otherwise it cancels. On success bFavored flips and the local
		// favorite cache and media notification are updated; a null result or an error restores
		// the previous button state.
		if (!bFavored) { // 加入我喜欢的
			checkKaishuService();
			bindLifecycleSchedulers(mKaishuService.favoriteStory(playingStory.getStoryid()))
					.subscribe(new Consumer<PublicUseBean>() {
								   @Override
								   public void accept(PublicUseBean result) {
									   if (result != null) {
										   bFavored = true;
										   ToastUtil.showMessage("已添加到我喜欢的");
										   // The first argument is true only right after a
										   // successful add.
										   mView.showFavorStatus(true, true);
										   FavorStoryCacheUtil.addFovorStoryId(playingStory.getStoryid());
										   MediaNotificationManager.setPauseOrStartDelay(KaishuApplication.getContext(), !MusicServiceUtil.isPlaying());
									   } else {
										   mView.showFavorStatus(false, false);
									   }
								   }
							   },
							new Consumer<Throwable>() {
								@Override
								public void accept(Throwable throwable) {
									ToastUtil.showMessage("添加喜欢失败");
									mView.showFavorStatus(false, false);
								}
							});
		} else {
			checkKaishuService();
			bindLifecycleSchedulers(mKaishuService.favoriteStoryCancel(playingStory.getStoryid()))
					.subscribe(new Consumer<PublicUseBean>() {
								   @Override
								   public void accept(PublicUseBean result) {
									   if (result != null) {
										   bFavored = false;
										   ToastUtil.showMessage("已取消喜欢");
										   mView.showFavorStatus(false, false);
										   FavorStoryCacheUtil.removeFovorStoryId(playingStory.getStoryid());
										   MediaNotificationManager.setPauseOrStartDelay(KaishuApplication.getContext(), !MusicServiceUtil.isPlaying());
									   } else {
										   mView.showFavorStatus(false, true);
									   }
								   }
							   },
							new Consumer<Throwable>() {
								@Override
								public void accept(Throwable throwable) {
									ToastUtil.showMessage("取消喜欢失败");
									mView.showFavorStatus(false, true);
								}
							});
		}
	}

	private void checkKaishuService() {
		if (mKaishuService == null) mKaishuService = new KaishuServiceImpl();
	}

	//分享的时候带上故事数据VALUE
	public String getShareJson() {
		StoryBean playingStory = PlayingControlHelper.getPlayingStory();
		if (playingStory == null) return "";

		// Builds JSON with story-name and story-id; the method returns an empty string when
		// nothing is playing.
		JSONObject json = new JSONObject();
		json.put("story-name", playingStory.getStoryname());
		json.put("story-id", playingStory.getStoryid());
		return json.toString();
	}

	private boolean isCanFavor(){
		// A logged-out user is sent to login with source 3; offline also returns false.
		if(!LoginController.isLogined()){
			KsRouterHelper.loginByPhone(3);
			return false;
		}else if(!CommonBaseUtils.isNetworkAvailable()){

			return false;
		}
		return true;
	}

	private void handleCustomService() {
		// Priority order: BanChang with game (4), BanDu with game (3), BanChang (1), BanDu (0),
		// story game (2), column game (5), else the big cover. Combined types pass no icon URLs.
		// isShowSmallStoryCover() returns false, so the animated variant is the one called.
		if (mBanChang != null && mGame != null) { //唱出来 + 答题
			isShowSmallStoryCover = true;
			mCustomServiceType = 4;
			if (!isShowSmallStoryCover()) {
				mView.showSmallStoryCoverWithAnimation(null, null, mCustomServiceType);
			} else {
				mView.showSmallStoryCoverNoAnimation(null, mCustomServiceType);
			}
		} else if (mBanDu != null && mGame != null) { //与唱 + 答题
			isShowSmallStoryCover = true;
			mCustomServiceType = 3;
			if (!isShowSmallStoryCover()) {
				mView.showSmallStoryCoverWithAnimation(null, null, mCustomServiceType);
			} else {
				mView.showSmallStoryCoverNoAnimation(null, mCustomServiceType);
			}
		} else if (mBanChang != null) { //唱出来
			isShowSmallStoryCover = true;
			mCustomServiceType = 1;
			if (!isShowSmallStoryCover()) {
				mView.showSmallStoryCoverWithAnimation(mBanChang.getBtniconurl(), mBanChang.getBtngifurl(), mCustomServiceType);
			} else {
				mView.showSmallStoryCoverNoAnimation(mBanChang.getBtniconurl(), mCustomServiceType);
			}
		} else if (mBanDu != null) { //与唱
			isShowSmallStoryCover = true;
			mCustomServiceType = 0;
			if (!isShowSmallStoryCover()) {
				mView.showSmallStoryCoverWithAnimation(mBanDu.getBtniconurl(), mBanDu.getBtngifurl(), mCustomServiceType);
			} else {
				mView.showSmallStoryCoverNoAnimation(mBanDu.getBtniconurl(), mCustomServiceType);
			}
		} else if (isShowDaTi()) { //答题
			isShowSmallStoryCover = true;
			mCustomServiceType = 2;
			if (!isShowSmallStoryCover()) {
				mView.showSmallStoryCoverWithAnimation(null, null, mCustomServiceType);
			} else {
				mView.showSmallStoryCoverNoAnimation(null, mCustomServiceType);
			}
		} else if (isShowColumnDaTi()) { //知识卡答题
			isShowSmallStoryCover = true;
			mCustomServiceType = 5;
			if (!isShowSmallStoryCover()) {
				mView.showSmallStoryCoverWithAnimation(null, null, mCustomServiceType);
			} else {
				mView.showSmallStoryCoverNoAnimation(null, mCustomServiceType);
			}
		} else {
			// With no service, the big cover shows the URL from getStoryCoverUrl.
			isShowSmallStoryCover = false;
			mView.showBigStoryCover(getStoryCoverUrl());
		}
	}

	//详情与正在播放的是否为同一故事
	private boolean isSameStory() {
		StoryBean playingStory = PlayingControlHelper.getPlayingStory();
		// Counts as the same when either side is null, so doOnResume reloads only when both exist
		// and their ids differ.
		return mCurrentStoryBean == null || playingStory == null || mCurrentStoryBean.getStoryid() == playingStory.getStoryid();
	}

    /*
     正在播放的故事与已加载的详情不一致时返回正在播放的故事，否则返回详情
      */
	private StoryBean getPlayingStory() {
        // Example: detail id 5 and playing id 7 give the playing story; both 5 give the detail; a
        // null playing story gives the detail, which may itself be null.
        StoryBean playingStory = PlayingControlHelper.getPlayingStory();
		if ((mCurrentStoryBean == null && playingStory != null)
				|| (mCurrentStoryBean != null && playingStory != null && playingStory.getStoryid() != mCurrentStoryBean.getStoryid())) {
			return playingStory;
		} else {
			return mCurrentStoryBean;
		}
	}

	private String getStoryCoverUrl() {
        StoryBean playingStory = getPlayingStory();
		// Prefers the cover URL, then the icon URL, else "".
		return playingStory == null ? "" : TextUtils.isEmpty(playingStory.getCoverurl()) ?
                (TextUtils.isEmpty(playingStory.getIconurl()) ? "" : playingStory.getIconurl()) : playingStory.getCoverurl();
	}

	private void handleLastListenHereShowOrHidden() {
		LogUtil.d(TAG, "handleLastListenHereShowOrHidden");
        StoryBean playingStory = PlayingControlHelper.getPlayingStory();
		if (playingStory == null) return;

		// When the same story is recorded and still playing, the float is left as it is and only
		// bFirstEnter is cleared.
		if (StoryPlayerActivity.lastListenStory != null
                && StoryPlayerActivity.lastListenStory.getStoryid() != -1
                && StoryPlayerActivity.lastListenStory.getStoryid() == playingStory.getStoryid()
                && MusicServiceUtil.isPlaying()) { //同一个故事正在播放
			StoryPlayerActivity.bFirstEnter = false;
		} else {
            StoryPlayerActivity.lastListenStory = playingStory;
			// In this case bFirstEnter is cleared and the history lookup is skipped.
			if (StoryPlayerActivity.bFirstEnter && bRightIconClickEntered) { //从放大按钮首次进入播放页时不显示
				StoryPlayerActivity.bFirstEnter = false;
			} else {
				boolean haveListen = false;
				HashMap<Integer, StoryBean> listenMap = PlayingProgressCacheHelper.getInstance().getAllStorysProgress();
				if(listenMap!= null&&listenMap.size()>0){
					// The progress cache is keyed by story id; a record with a positive id means
					// the story was heard before.
					StoryBean listendStory = listenMap.get(playingStory.getStoryid());
					if(listendStory != null && listendStory.getStoryid() > 0){//本地库中有该故事播放记录
						haveListen = true;
						// Stored progress is text in milliseconds, while the story duration is in
						// seconds.
						long inprogess = Long.parseLong(listendStory.getInprogress());
						// Shown when at least 10 s were heard and at least 10 s remain, for
						// durations below 15000 s; e.g. progress 60000 and duration 300 give 300 −
						// 60 = 240 ≥ 10, so a float at 56000 ms. A duration of 0 or below shows it
						// whenever progress ≥ 10 s.
						if (inprogess >= 10000 && playingStory.getDuration() > 0 && playingStory.getDuration() < 15000) {
							boolean b = playingStory.getDuration() - (inprogess/1000) >= 10;//距离故事结束10s外才显示
							if(b){
								showSupernatant(inprogess);
							}else{
								mView.hideLastListenerHereFloat();
							}
						} else if(inprogess >= 10000 && playingStory.getDuration() <= 0){
							//故事信息还没更新回来的时候
							showSupernatant(inprogess);
						}else {
							mView.hideLastListenerHereFloat();
						}
					}
				}
				// Without a history record, the float is hidden.
				if(!haveListen){
					mView.hideLastListenerHereFloat();
				}
			}
            StoryPlayerActivity.bFirstEnter = false;
		}
	}
	//显示去这里的悬浮入口
	private void showSupernatant(long progress) {
		// e.g. progress 60000 gives 56000 ms; callers only pass values ≥ 10000, so the result
		// stays positive.
		mLastListenStoryProgress = progress - 4*1000;//向前拨4s,去这里的位置
        // The variant depends on whether a custom-service button is showing.
        if (isShowSmallStoryCover) {
            mView.showLastListenerHereFloat2(mLastListenStoryProgress);
        } else {
            mView.showLastListenerHereFloat(mLastListenStoryProgress);
        }
	}
	//前往播放记录位置
	public void handleSeekBarToHere(){
		AnalysisBehaviorPointRecoder.player_play_history(getAdvertId(), "", PlayingControlHelper.getPlayingStory());
		mView.hideLastListenerHereFloat();
		if(mLastListenStoryProgress > 0){
			// The float is hidden in every case; a position of 0 does nothing more.
			// needSeekToLastListenStoryProgress performs the deferred seek.
			if (MusicServiceUtil.getCurrentPlayState() == PlaybackStateCompat.STATE_NONE) { //尚未播放时先设置进度条，播放后再跳转
				isAutoSeekToLastListenStoryProgress = true;
				mView.setSeekToPlayerSeekBarProgress(mLastListenStoryProgress);
			} else {
				MusicServiceUtil.seekToInMs(mLastListenStoryProgress);
			}
		}
	}

	public void needSeekToLastListenStoryProgress(){
		// Runs at most once for each chosen position, because both the flag and the position reset
		// after the seek.
		if(mLastListenStoryProgress > 0 && isAutoSeekToLastListenStoryProgress){
			MusicServiceUtil.seekToInMs(mLastListenStoryProgress);

			isAutoSeekToLastListenStoryProgress = false;
			mLastListenStoryProgress = 0;
		}
	}

	//点击查看文稿
	public void showDocumentActivity() {
		// Opening the document needs an article and a network; album and product ids are passed
		// only when both are known.
		if (mArticle != null) {
			if (!CommonBaseUtils.isNetworkAvailable()) {
				return;
			}
			if(mCurrentStoryAlbum != null && mCurrentStoryProduct != null){
				CommonUtils.getAudioDocument(getContext(),mArticle.articleid,
						mCurrentStoryAlbum.getAblumid(),mCurrentStoryProduct.getProductid(),"story");
			}else{
				CommonUtils.getAudioDocument(getContext(), mArticle.articleid, "story");
			}
            AnalysisBehaviorPointRecoder.player_story_text(getAdvertId(), "", PlayingControlHelper.getPlayingStory());
		} else {
            // Without an article, the toast wording depends on whether the story is a children's
            // song.
            StoryBean playingStory = PlayingControlHelper.getPlayingStory();
            if (playingStory != null && playingStory.isChildrenSongVoiceType()) {
                ToastUtil.showMessage("歌词被妖怪抓走啦，先听儿歌吧~");
            } else {
                ToastUtil.showMessage("文稿被妖怪抓走啦，先听故事吧~");
            }
		}
	}

	public boolean isShowDaTi() {
		return mGame != null && !TextUtils.isEmpty(mGame.entrypoint);
	}

	private boolean isShowColumnDaTi() {
		return mColumn != null && !TextUtils.isEmpty(mColumn.entrypoint);
	}

	private boolean isShowColumnView() {
		return mColumn != null && mColumn.hascolumncard && mColumn.columnid > 0 && mColumn.saletime > 0;
	}

	public void playDaTiSoundGuide() {
		// stopPlayNext is set before the guide starts; the completion listener or
		// handlePlayOrPause clears it again.
		try {
			//轮流播放答题引导音频
			MusicServiceUtil.stopPlayNext();
			// Rotates through six guide files, 0 to 5: the stored index is played and (index + 1)
			// % 6 is saved, e.g. stored 5 plays file 5 and saves 0.
			int index = (int) SPUtils.get("story_player_dati_tip_index", 0);
			int nextIndex = (index + 1) % 6;
			SPUtils.put("story_player_dati_tip_index", nextIndex);
			mView.showPauseStatus();
			// The view shows the pause icon and disables the seek bar while the guide plays.
			mView.setPlayerSeekBarEnable(false);
			ShortVoicePlayManager.playVoice(
					KaishuApplication.getContext().getAssets().openFd("story_player_dati_tip_" + index + ".mp3"),
					new IMediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(IMediaPlayer mediaPlayer) {
							// On completion, the tag is cleared and handlePlayNext starts the next
							// story and resets the per-story fields.
							MusicServiceUtil.clearStopPlayNextTag();
							mView.showPlayStatus();
							handlePlayNext();
						}
					});
		} catch (Exception e) {
			// Any failure, such as a missing asset from openFd, is printed and the guide is
			// skipped.
			e.printStackTrace();
		}
	}

	public void handleDaTiSoundPlayingEnterGame() {
		// Acts only while the guide plays: it stops the guide and sets the flag that
		// handlePlayOrPause reads.
		if (ShortVoicePlayManager.isPlaying) {
			isDaTiSoundPlayingEnterGame = true;
			ShortVoicePlayManager.stopPlayVoice();
			mView.showPlayStatus();
		}
	}

	/******************************************************************************************************
	 立即购买、会员到期、开通VIP
	 ******************************************************************************************************/
	public void refreshVipRemainDayTip(){
        // The remaining-days tip shows only for members, for a product with VIP label 1 or 4 that
        // is not bought and whose story has no audition duration. With a product but no
        // membership, neither show nor hide is called; without a product the tip is hidden.
        StoryBean playingStory = getPlayingStory();
        boolean showVipTip = playingStory != null && mCurrentStoryProduct != null;
		CommonProductsBean currentStoryProduct = mCurrentStoryProduct;
		if(showVipTip){
			int vipLabelType = currentStoryProduct.getVipLabelType();
			boolean notbuyed = currentStoryProduct.isNotbuyed();
			showVipTip = notbuyed && (1 == vipLabelType || 4 == vipLabelType);
			if(MemberUtils.isMemberAvailable()){
				handleVipRemainDayTip(showVipTip && mCurrentStoryBean.getAuditiduration() <= 0);
			}
		}else{
			mView.hideVipRemainDayTip();
		}
	}

	private void handleVipRemainDayTip(boolean showVipTip){
		UserVip userVipInfo = MemberUtils.getUserVipInfo();
		// Also needs the VIP info and MemberUtils.isShowVipRemainDayTip to allow it.
		if(userVipInfo != null && showVipTip && MemberUtils.isShowVipRemainDayTip()){
			String gotoOpenMemberTip = "今日会员到期，到期后不再享畅听";
			// Card types 1, 2 and 5 show an N-days or today message with a close button; type 3
			// shows N days only when positive and hides the close button; other types keep the
			// default today text. E.g. type 1 with 3 days gives "3天后会员到期，续费享畅听".
			switch (userVipInfo.cardType){
				case 1:
				case 2:
				case 5:
					gotoOpenMemberTip = userVipInfo.currentCardRemainTime > 0 ? userVipInfo.currentCardRemainTime + "天后会员到期，续费享畅听" : "今天会员到期，到期后不再享畅听";
					mView.showVipCloseBtn();
					break;
				case 3:
					if (userVipInfo.currentCardRemainTime > 0) {
						gotoOpenMemberTip = userVipInfo.currentCardRemainTime + "天后会员到期，续费享畅听";
					}
					mView.hideVipCloseBtn();
					break;
			}
			mView.showVipRemainDayTip(gotoOpenMemberTip, "续费");
		}else{
			//不显示会员tip
			mView.hideVipRemainDayTip();
		}
	}

	//非会员：播放未购买VIP故事请开通会员
	public void refreshOpenVipTip(){
		CommonProductsBean currentStoryProduct = mCurrentStoryProduct;
		// A non-member tip needs VIP label 1 or 4 and a product not already bought.
		boolean bNotVip = currentStoryProduct != null && (1 == currentStoryProduct.getVipLabelType() || 4 == currentStoryProduct.getVipLabelType()) && !currentStoryProduct.isAlreadybuyed();
		if (bNotVip && !MemberUtils.isMemberAvailable()) {
			// By operator precedence this reads (not member, not bought and audition duration > 0)
			// or fee type "00" and then gives the first-month text. Otherwise monthly-subscription
			// users see the open-member text and others the first-month text.
			if(!MemberUtils.isMemberAvailable() && !currentStoryProduct.isAlreadybuyed() && getPlayingStory().getAuditiduration() > 0 || "00".equals(getPlayingStory().getFeetype()) ){
				mView.showOpenVipTip("首月8元 立即开通");
			}else{
				if (MemberUtils.isOpenedContinuousMonthly()) {
					mView.showOpenVipTip("开通会员 立即畅听");
				} else {
					mView.showOpenVipTip("首月8元 立即开通");
				}
			}
		}else{
			mView.hideOpenVipTip();
		}
	}

	@SuppressLint("CheckResult")
	public void requestIsHasPreBuyMemberInfo() {
		// Needs a product and a network; a null response or a failure shows nothing.
		if (mCurrentStoryProduct == null || !isNetworkAvailableNoTip()) return;
		checkHomeProductService();

		bindLifecycleSchedulers(mHomeProdutService.requestHasPreMemberInfo(mCurrentStoryProduct.getProductid()))
				.subscribe(new Consumer<ProductPreBuyInfo>() {
							   @Override
							   public void accept(ProductPreBuyInfo preMemberInfo) {
								   if (preMemberInfo != null) {
									   mView.preBuyMemberInfo(preMemberInfo.btnText, preMemberInfo.hasCardPackage);
								   }
							   }
						   },
						new Consumer<Throwable>() {
							@Override
							public void accept(Throwable throwable) {
							}
						});
	}

	private void checkHomeProductService() {
		if (mHomeProdutService == null) mHomeProdutService = new HomeProductServiceImpl();
	}

	/*
	预购买页面信息
	 */
	public void toPrePackMemberBuy() {
		// The context is cast to Activity for the pay manager.
		KsPayManager.getKsPayManager().hasPerPackInfoBuyMember((Activity) getContext(), mCurrentStoryProduct, "player");
	}

	/*
	SharePreference数据结构：
	isCloseOpenVipTip; //"isCloseOpenVipTip":true
	closeOpenVipTipTime;//"closeOpenVipTipTime":12321232234
	 */
	private boolean isHideOpenVipTip() {
		// Returns true only when a parsed record has the close flag and DateTimeUtil.isSameDay
		// holds for its close time.
		StoryPlayerOpenVipTip storyPlayerOpenVipTip = StoryPlayerOpenVipTip.parse((String) SPUtils.get("story_player_open_vip_tip_index", ""));
		return storyPlayerOpenVipTip != null
				&& storyPlayerOpenVipTip.isCloseOpenVipTip
				&& DateTimeUtil.isSameDay(storyPlayerOpenVipTip.closeOpenVipTipTime);
	}

	private void closeOpenVipTip() {
		AnalysisBehaviorPointRecoder.player_button_click("open_close", PlayingControlHelper.getPlayingStory());
		// Stores the flag and the current time as JSON under the same key that isHideOpenVipTip
		// reads.
		StoryPlayerOpenVipTip storyPlayerOpenVipTip = new StoryPlayerOpenVipTip();
		storyPlayerOpenVipTip.isCloseOpenVipTip = true;
		storyPlayerOpenVipTip.closeOpenVipTipTime = System.currentTimeMillis();
		SPUtils.put("story_player_open_vip_tip_index", StringUtils.bean2Json(storyPlayerOpenVipTip));
	}

	public void closeVipTip() {
		// Members close the remaining-days tip through MemberUtils and non-members store a close
		// record; the tip view is hidden in both cases.
		if(MemberUtils.isMemberAvailable()){//会员到期时提醒
			MemberUtils.closeVipRemainDayTip();
		}else{
			closeOpenVipTip();
		}
		mView.hideVipRemainDayTip();
	}

	public void gotoOpenMemberUI() {
		// Members log a renew event and others an open event; both then open the member page with
		// source "player".
		if (MemberUtils.isMemberAvailable()) {
            AnalysisBehaviorPointRecoder.player_renew_vip_fee(PlayingControlHelper.getPlayingStory(), PlayingControlHelper.getBelongProduct(), PlayingControlHelper.getBelongAblumId());
		} else {
            AnalysisBehaviorPointRecoder.player_button_click("vip_open", PlayingControlHelper.getPlayingStory());
		}
		KsRouterHelper.openMember("player");
	}

	private Context getContext(){
		// mView must be a Context, the activity, or this cast throws ClassCastException.
		return (Context)mView;
	}

	/*
    清除封面动画并刷新工具条ui
     */
	public void refreshUI() {
		// Clears the cover animation, then rebuilds the tool bar from the current fields.
		mView.clearStoryCoverWithAnimation();
		refreshToolsUI();
	}

	/*
    正在播放的故事变化时重新加载故事信息
     */
	public void doOnResume() {
		// Reloads only when the loaded detail and the playing story both exist with different ids.
		if(!isSameStory()){
			loadStoryInfo();
		}
	}

	/**
	 * The favor, document and VIP parts go through getPlayingStory, so before the details arrive
	 * they reflect PlayingControlHelper's story.
	 */
	private void refreshToolsUI(){
		//喜欢状态
		refreshFavorStatus();
		//有文稿
		refreshDocumentStatus();
		//会员到期提醒
		refreshVipRemainDayTip();

		mView.refreshStoryDownloadStatus();
		//上一首、下一首
		mView.refreshPlayerPreviousAndNextStatus();
		StoryBean playingStory = getPlayingStory();
		// With nothing to show, the view gets an empty cover and a no-track title, and share,
		// friend and column are hidden.
		if(playingStory == null){
			mView.showBigStoryCover("");
			mView.setTitle("没有曲目");
			mView.hideShareView();
			mView.hideFriendView();
			mView.hideColumnView();
			mView.showRightBlankView();
		}else{
			mView.showBigStoryCover(getStoryCoverUrl());
			mView.setTitle(playingStory.getStoryname());
			// Fee type "01" with isTreat 1 shows the invite-friends button, fee type "00" shows
			// the share button, and other stories hide both.
			if ("01".equals(playingStory.getFeetype()) && 1 == playingStory.isTreat) {
				mView.showFriendsView();
			} else if ("00".equals(playingStory.getFeetype())) {
				mView.showShareView();
			} else {
				mView.hideFriendView();
				mView.hideShareView();
			}
			if(isShowColumnView()){
				mView.showColumnView();
			}else{
				mView.hideColumnView();
			}
			// The right blank view shows when every tool is hidden; the left blank view shows only
			// when every tool is shown.
			if(mView.rightToolBarAllHide()){
				mView.showRightBlankView();
			}
			if(mView.rightToolBarAllShow()){
				mView.showLeftBlankView();
			}else{
				mView.hideLeftBlankView();
			}
		}
	}

	private void refreshDocumentStatus(){

		StoryBean playingStory = getPlayingStory();
		// Follows the article of the story from getPlayingStory; an articleid of 0 or below counts
		// as none.
		boolean showDocument = playingStory != null && playingStory.getArticle() != null && playingStory.getArticle().articleid > 0;
		if(showDocument){
			mView.showDocument();
		}else{
			mView.hideDocument();
		}
	}

	/**
	 * True exactly when that story has an article with a positive id.
	 */
	public boolean storyHasDocumentOrChildrenSongVoice(){
		StoryBean playingStory = getPlayingStory();
		boolean hasNoDocument = playingStory == null || playingStory.getArticle() == null || playingStory.getArticle().articleid <= 0;
		return !hasNoDocument;
	}

	public boolean isChildrenSongVoiceType(){
		StoryBean playingStory = getPlayingStory();
		// True only when there is an article and the story is a children's song.
		boolean hasDocument = playingStory != null && playingStory.getArticle() != null && playingStory.getArticle().articleid > 0 && playingStory.isChildrenSongVoiceType();
		return hasDocument;
	}

	private boolean isShowSmallStoryCover(){
		// Always false; handleCustomService therefore uses the animated cover calls.
		return false;
	}

	@SuppressLint("CheckResult")
	public void requestInviteLastCount(final boolean isPlayCompleted) {
		final StoryBean playingStory = PlayingControlHelper.getPlayingStory();
		// No request is made without a story or a network, and errors are ignored.
		if (null == playingStory || !isNetworkAvailableNoTip()) {
			return;
		}
		bindLifecycleSchedulers(mService.shouldShowInviteFriendsGif(playingStory.getStoryid()))
				.subscribe(new Consumer<ShowInviteFriendBean>() {
							   @Override
							   public void accept(ShowInviteFriendBean showInviteFriendBean) {
								   // The gif shows only for a non-zero inviteLastCount; the story
								   // captured at request time is passed along with
								   // isPlayCompleted.
								   if (showInviteFriendBean != null && showInviteFriendBean.inviteLastCount != 0) {
									   mView.onShouldShowInviteFriendsGif(showInviteFriendBean, playingStory, isPlayCompleted);
								   }
							   }
						   },
						new Consumer<Throwable>() {
							@Override
							public void accept(Throwable throwable) {
							}
						});
	}

}
