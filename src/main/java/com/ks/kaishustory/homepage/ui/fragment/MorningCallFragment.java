/*
 * Drives the morning-call tab of the broadcasting station: it shows the wake-up window, the
 * monthly history strip, a story list and a play button, and updates them from
 * MorningCallDataPresenter callbacks. Setup runs through initView, which wires the views, asks the
 * presenter for the story list and the gift dialog, and starts the frame animations.
 * loadTimeDataSuccess sets canZoom, which decides whether the large or the small play view is
 * active. The play-state hooks, scroll shrinking, pause and stop all read that flag. The music
 * service's countdown callbacks and finishTask share mLastRecordTime, mIsFinishTask and the
 * 5-minute task duration to show the time still needed for the daily task.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.GiftHatInfo;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.MorningCallDayTaskFinishBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.data.protocol.MoringCallHistoryListData;
import com.ks.kaishustory.homepage.data.protocol.MorningCallBean;
import com.ks.kaishustory.homepage.data.protocol.MorningCallMoreTypeSection;
import com.ks.kaishustory.homepage.presenter.MorningCallDataPresenter;
import com.ks.kaishustory.homepage.presenter.view.MorningCallDataListView;
import com.ks.kaishustory.homepage.ui.activity.BroadcastingStationActivity;
import com.ks.kaishustory.homepage.ui.activity.GiftHatActivity;
import com.ks.kaishustory.homepage.ui.activity.MorningCallTipActivity;
import com.ks.kaishustory.homepage.ui.adapter.MorningCallHistoryAdapter;
import com.ks.kaishustory.homepage.ui.adapter.MorningCallStoryListAdapter;
import com.ks.kaishustory.homepage.utils.GiftHatCardUtil;
import com.ks.kaishustory.homepage.widgets.frame_view.ImageFrameCustomView;
import com.ks.kaishustory.homepage.widgets.frame_view.ImageFrameHandler;
import com.ks.kaishustory.listner.MorningCallCountDownListener;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.MorningCallStoryLisenterUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.TimeUtils;
import com.ks.kaishustory.view.BetterRecyclerView;
import com.ks.kaishustory.view.KsAvatarView;
import com.ks.kaishustory.view.ObservableScrollView;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view, the story adapter's click target and the music service's countdown
 * listener at the same time, so the presenter and the player service feed state into the same
 * fields.
 */
public class MorningCallFragment extends BaseBroadcastStationFragment implements View.OnClickListener, MorningCallStoryListAdapter.ItemClick, MorningCallCountDownListener, MorningCallDataListView {

    /**
     * mIvPlay is the large play view used inside the wake-up window and mIvPlaySmall the one used
     * outside it; canZoom picks which one animates.
     */
    private ImageFrameCustomView mIvPlay, mIvPlaySmall;
    private ImageView mIvToGif;
    private TextView mTvCurrentMonth, mTvNameAndCount, mTvRecorderTime;
    private KsAvatarView mIvICon;
    private RecyclerView mRecyclerView;
    private ObservableScrollView mScrollView;
    private View mHeaderView;
    private MorningCallHistoryAdapter mMorningCallHistoryAdapter;
    private MorningCallStoryListAdapter mAdapter;

    /*5分钟*/
    private final long EVERY_TASK_DURATION = 300 * 1000;
    /**
     * Wake-up window bounds formatted as hour:minute by finishTask; they are passed to
     * mPresenter.startActivity from the avatar, header and dialog buttons.
     */
    private String startTime;
    private String entTime;
    private AnimationDrawable animationDrawable;
    private DialogPlus mDialog;
    private Resources resources;

    private boolean mIsFinishTask;
    /**
     * Milliseconds still needed for the daily task when finishTask last ran.
     */
    private long mRemindTime;

    private final String mInitialTime = "";

    /**
     * Last seconds value reported by onCountDown; it is saved whenever playback status changes or
     * the page becomes invisible.
     */
    private int mLastRecordTime;

    /**
     * Passed to play analytics: true when playback came from a play button, false when it came
     * from a single list item.
     */
    private boolean isList;

    private MorningCallDataPresenter mPresenter;
    /**
     * History entries from the last loadTimeDataSuccess, cleared and refilled on every load.
     */
    private List<MoringCallHistoryListData> mMonthList = new ArrayList<>();
    /**
     * Story list shared with the presenter and MorningCallStoryLisenterUtils; loadStoryListSuccess
     * replaces the reference instead of copying into it.
     */
    private List<StoryBean> mList = new ArrayList<>();

    /**
     * True only while the current time lies inside the wake-up window; when false, scrolling does
     * not shrink the header and the small play view is used.
     */
    private boolean canZoom = true;
    /**
     * Latch for the scroll shrink, so that each shrink or expand runs once per crossing of the
     * threshold and not on every scroll event.
     */
    private boolean isUp = true;//是向上收缩

    /**
     * Header child hidden outside the wake-up window, together with the large play view and the
     * countdown text.
     */
    private View mView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_moringcall;
    }

    @Override
    protected String pageBgGif() {
        return "morningcall";
    }

    @Override
    protected String pageBgColor() {
        return "#064774";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Retaining the instance keeps every field across configuration changes, which is why
        // addHeader can reuse an existing header.
        setRetainInstance(true);
        MusicServiceUtil.setMusicServiceCountDownLisenter(this);
        // initView calls mPresenter without a null check, so the presenter has to be created here
        // before view setup.
        mPresenter = new MorningCallDataPresenter(this, this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        AnalysisBehaviorPointRecoder.radio_morning_show();

        // Must be set before initViews, which calls resources.getDrawable for the play views.
        resources = getActivity().getResources();
        initViews(view);

        initBetterRecyclerview(view);
        initStoryRecyclerview(view);
        initScorllLisenter();
        // Lets the presenter decide whether the weekly gift dialog appears; it answers through
        // showWeekTaskCompleteDialog.
        mPresenter.openGiveGiftCompleteDialogBox();
        initImageFrameView();

    }

    private void initViews(View view) {
        mTvCurrentMonth = view.findViewById(R.id.tv_month);
        mIvICon = view.findViewById(R.id.ksavatar);
        mTvNameAndCount = view.findViewById(R.id.tv_name_and_daycount);
        RelativeLayout mRlIconGroup = view.findViewById(R.id.rl_icon);
        mRlIconGroup.setOnClickListener(this);
        mIvToGif = view.findViewById(R.id.iv_to_gift);
        mIvToGif.setOnClickListener(this);
        mIvPlay = view.findViewById(R.id.iv_play);
        mIvPlay.setOnClickListener(this);
        mIvPlay.setImageDrawable(resources.getDrawable(R.drawable.morningcall_play));

        mIvPlaySmall = view.findViewById(R.id.iv_play_small);
        mIvPlaySmall.setImageDrawable(resources.getDrawable(R.drawable.morningcall_play));
        mIvPlaySmall.setOnClickListener(this);

        mScrollView = view.findViewById(R.id.scrollView);
        mTvRecorderTime = view.findViewById(R.id.tv_recoder_time);
        mIvToGif.setImageResource(R.drawable.animation_list_morningcall_gift);

        // The gift icon's animation list is kept so that onVisible can restart it each time the
        // page is shown.
        animationDrawable = (AnimationDrawable) mIvToGif.getDrawable();

        mIvICon.setOnKsAvatarClickLisenter(() -> {
            AnalysisBehaviorPointRecoder.radio_morning_button_click("head");
            if (mPresenter != null) {
                mPresenter.startActivity(startTime, entTime);
            }
        });
    }

    private void initImageFrameView() {
        // Each play view gets its own handler built from the same frame resources, looping at 30
        // frames per second with a cache, so the two views can be started or paused independently.
        ImageFrameHandler imageFrameHandler = new ImageFrameHandler.ResourceHandlerBuilder(getResources(), getRes()).setFps(30).setLoop(true).openLruCache(true).build();
        mIvPlaySmall.startImageFrame(imageFrameHandler);
        ImageFrameHandler imageFrameHandler0 = new ImageFrameHandler.ResourceHandlerBuilder(getResources(), getRes()).setFps(30).setLoop(true).openLruCache(true).build();
        mIvPlay.startImageFrame(imageFrameHandler0);
    }

    @Override
    protected int getIdArray() {
        return R.array.moringcall_animation_list;
    }

    /**
     * Threshold distances are converted from dp once and captured by the listener; mCircleTop
     * (55dp) is the scroll offset that triggers shrinking and expanding.
     */
    private void initScorllLisenter() {
        final int mCircleTop = CommonUtils.dp2px(55);
        final int mCircleBottom = CommonUtils.dp2px(90);
        final int mRecorderDistanceY = CommonUtils.dp2px(172);
        final int mIvPlayIn = CommonUtils.dp2px(140);
        final int mIvPlayOut = CommonUtils.dp2px(206);
        mScrollView.setScrollViewListener((scrollView, x, y, oldx, oldy) -> {
            if (!canZoom) {
                return;
            }
            // Reacts only to a positive vertical offset with a horizontal offset below
            // mCircleBottom. For example, scrolling down from y 100 to 180 px with isUp true and
            // 180 past mCircleTop shrinks the play container and countdown once, and clears isUp.
            if (y > 0 && x < mCircleBottom) {
                int dy = y - oldy;
                if (dy > 0 && y > mCircleTop && isUp) {
                    //向上滑动,大于顶点
                    zoomViewIn((View) mIvPlay.getParent(), mRecorderDistanceY, mIvPlayIn, true);
                    zoomViewIn(mTvRecorderTime, mIvPlayOut, mCircleBottom, false);
                    isUp = false;
                } else if (dy < 0 && y < mCircleTop && !isUp) {
                    //剩下小窗口,向下滑动
                    isUp = true;
                    zoomViewOut((View) mIvPlay.getParent(), true);
                    zoomViewOut(mTvRecorderTime, false);
                }
            }
        });
    }

    @Override
    protected void onInvisible() {
        isVisible = false;
        MorningCallStoryLisenterUtils.saveCurrentTaskTime(mLastRecordTime);
    }

    @Override
    protected void onVisible() {
        if (((BroadcastingStationActivity) getActivity()).isFromTimeAndToCoax) {
            return;
        }
        super.onVisible();
        isVisible = true;
        if (mPresenter != null) {
            if (mPresenter != null && mRecyclerView != null && mIvICon != null) {
                // Each time the page appears it reloads the wake-up window, refreshes the list's
                // play state and redraws the avatar, provided the views already exist.
                mPresenter.requestTimeData(false, false);
                mPresenter.updataStatus(this, mList, mRecyclerView);
                mIvICon.setLoginNormalIcon(false);
            }
        }

        if (animationDrawable != null) {
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        }
    }

    /**
     * The story list sits inside the outer scroll view, so nested scrolling is turned off and the
     * outer ScrollView handles the scrolling.
     */
    private void initStoryRecyclerview(View view) {
        mRecyclerView = view.findViewById(R.id.story_recyclerview);
        mAdapter = new MorningCallStoryListAdapter();
        //是否固定宽高
        mRecyclerView.setHasFixedSize(true);
        //是否启用嵌套滑动
        mRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                RecyclerView.VERTICAL, false);
        //布局管理
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickLitsener(this);
        mRecyclerView.addOnItemTouchListener(mAdapter.innerItemListner);
        addHeader();
        // The list is cleared before the request; loadStoryListSuccess later replaces it with the
        // server result.
        mList.clear();
        mPresenter.requestStoryList();
    }

    private void addHeader() {
        // The header is inflated once per instance. Because fields are retained, a second initView
        // reuses it and attaches it to the new adapter. mView is the header part toggled by the
        // wake-up window.
        if (mHeaderView == null) {
            mHeaderView = View.inflate(getActivity(), R.layout.header_morningcall, null);
            mView = mHeaderView.findViewById(R.id.view);
        }
        if (mHeaderView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mHeaderView.getParent()).removeView(mHeaderView);
        }
        mAdapter.removeAllHeaderView();
        mAdapter.addHeaderView(mHeaderView);
    }

    /**
     * Horizontal strip of monthly history items, which loadTimeDataSuccess fills.
     */
    private void initBetterRecyclerview(View view) {
        BetterRecyclerView mBetterRecyclerview = view.findViewById(R.id.better_recyclerview);
        mMorningCallHistoryAdapter = new MorningCallHistoryAdapter();
        //是否固定宽高
        mBetterRecyclerview.setHasFixedSize(true);
        //布局管理
        mBetterRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity(),
                RecyclerView.HORIZONTAL, false));
        mBetterRecyclerview.setAdapter(mMorningCallHistoryAdapter);
    }

    @Override
    protected void showTipDialog() {
        // The flag defaults to true, so the tip screen opens on the first entry only; the flag is
        // written as false before launching so that a later call returns early.
        boolean isFirst = (boolean) SPUtils.get("first_enter_moringcall", true);
        if (!isFirst) {
            return;
        }
        SPUtils.put("first_enter_moringcall", false);
        CommonUtils.startActivity(MorningCallTipActivity.class, mContext);
        ((Activity) mContext).overridePendingTransition(R.anim.slide_bottom_in,
                R.anim.slide_bottom_out);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both play buttons start the shared list from index 0 and mark the start as list playback
        // for analytics.
        if (id == R.id.iv_play_small || id == R.id.iv_play) {
            isList = true;
            dealWithPlayControl(mList, 0);
        } else if (id == R.id.iv_to_gift) {
            AnalysisBehaviorPointRecoder.radio_morning_button_click("gift_get");
            if (getActivity() == null) {
                return;
            }
            // The gift page needs a logged-in user; otherwise phone login is opened instead.
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(0);
            } else {
                Intent intent = new Intent(getActivity(), GiftHatActivity.class);
                startActivity(intent);
            }
        } else if (id == R.id.rl_icon) {
            AnalysisBehaviorPointRecoder.radio_morning_button_click("head");
            mPresenter.startActivity(startTime, entTime);
        }
    }

    @Override
    protected void startPlayAnimation() {
        AnalysisBehaviorPointRecoder.radio_morning_play_click("play", isList);
        // isStartAnimation guards against restarting frames that are already running. The static
        // play drawable is cleared so the frame handler's images show through, on whichever view
        // canZoom marks as active.
        if (!isStartAnimation) {
            isStartAnimation = true;
            if (canZoom) {
                if (mIvPlay != null) {
                    mIvPlay.setImageDrawable(null);
                    if (mIvPlay.getImageFrameHandler() != null) {
                        mIvPlay.getImageFrameHandler().start();
                    }
                }
            } else {
                if (mIvPlaySmall != null) {
                    mIvPlaySmall.setImageDrawable(null);
                    if (mIvPlaySmall.getImageFrameHandler() != null) {
                        mIvPlaySmall.getImageFrameHandler().start();
                    }
                }
            }
        }
    }

    @Override
    protected void stopPlayAnimation() {
        AnalysisBehaviorPointRecoder.radio_morning_play_click("pause", isList);
        // Mirror of startPlayAnimation: pauses the frame handler of the active view and puts the
        // static play icon back, only if an animation was marked as running.
        if (isStartAnimation) {
            isStartAnimation = false;
            if (canZoom) {
                if (mIvPlay != null) {
                    if (mIvPlay.getImageFrameHandler() != null) {
                        mIvPlay.getImageFrameHandler().pause();
                    }
                    mIvPlay.clearAnimation();
                    if (resources != null) {
                        mIvPlay.setImageDrawable(resources.getDrawable(R.drawable.morningcall_play));
                    }
                }
            } else {
                if (mIvPlaySmall != null) {
                    if (mIvPlaySmall.getImageFrameHandler() != null) {
                        mIvPlaySmall.getImageFrameHandler().pause();
                    }
                    mIvPlaySmall.clearAnimation();
                    if (resources != null) {
                        mIvPlaySmall.setImageDrawable(resources.getDrawable(R.drawable.morningcall_play));
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores the static play icon on the active view when the fragment pauses; the frame
        // handler itself is left as it is here.
        if (canZoom) {
            if (mIvPlay != null) {
                mIvPlay.clearAnimation();
                if (resources != null) {
                    mIvPlay.setImageDrawable(resources.getDrawable(R.drawable.morningcall_play));
                }
            }
        } else if (mIvPlaySmall != null) {
            mIvPlaySmall.clearAnimation();
            if (resources != null) {
                mIvPlaySmall.setImageDrawable(resources.getDrawable(R.drawable.morningcall_play));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the music service first so that no countdown callback reaches views
        // that are being torn down.
        MusicServiceUtil.removeMusicServiceCountDownLisenter();
        // Detaches the retained header from the adapter, then stops both frame handlers
        // completely, unlike the pause in stopPlayAnimation.
        if (mHeaderView != null && mAdapter != null) {
            mAdapter.removeHeaderView(mHeaderView);
        }
        if (mIvPlay != null) {
            mIvPlay.clearAnimation();
            if (mIvPlay.getImageFrameHandler() != null) {
                mIvPlay.getImageFrameHandler().stop();
            }
        }
        if (mIvPlaySmall != null) {
            mIvPlaySmall.clearAnimation();
            if (mIvPlaySmall.getImageFrameHandler() != null) {
                mIvPlaySmall.getImageFrameHandler().stop();
            }
        }
    }

    @Override
    public void onPlaybackStatusChanged(String url, int voiceId, int state) {
        // Every playback status change persists the current task progress and then refreshes the
        // list's playing marks.
        MorningCallStoryLisenterUtils.saveCurrentTaskTime(mLastRecordTime);
        if (mAdapter != null) {
            updatePlayingStatus(mList);
        }
    }

    @Override
    public void onPlayBegin(String url, int voiceId) {
        // Highlights the item whose voiceId just started, then switches the play button to its
        // running animation.
        changeStoryItemColor(mAdapter, mList, voiceId);
        startPlayAnimation();
    }

    @Override
    public void onClickItem(StoryBean storyBean) {
        // A single item tap is marked as non-list playback and needs a loaded list, because
        // playOneStory plays it from mList.
        if (storyBean == null) {
            return;
        }
        isList = false;
        if (mList == null || mList.isEmpty()) {
            return;
        }
        playOneStory(mList, storyBean, false);
    }

    @Override
    public void onCountDown(int lastRecordTime) {
        // EVERY_TASK_DURATION is in milliseconds and lastRecordTime is multiplied by 1000, so it
        // is treated as seconds. For example, 120 seconds gives 300000 - 120000 = 180000 ms left.
        // After the task is finished the text stays empty.
        if (!mIsFinishTask) {
            mLastRecordTime = lastRecordTime;
            mTvRecorderTime.setText(TimeUtils.parseString((int) (EVERY_TASK_DURATION - lastRecordTime * 1000)));
        } else {
            mTvRecorderTime.setText("");
        }
    }

    @Override
    public void onCountDownComplete() {
        // When the countdown ends the remaining-time text is cleared and the presenter decides
        // which task tip to show.
        mTvRecorderTime.setText("");
        mPresenter.showTaskTip();
    }

    @Override
    public void showWeekTaskCompleteDialog(MorningCallDayTaskFinishBean data) {
        if (data == null || getActivity() == null) {
            return;
        }
        ViewHolder viewHolder = new ViewHolder(R.layout.morningcall_gif_show_dialog);
        // A dialog that is already showing is reused and only its contents are rebound. The
        // dismiss listener nulls mDialog so that the next call builds a new one.
        if (mDialog == null || !mDialog.isShowing()) {
            //创建弹框
            mDialog = DialogPlus.newDialog(getActivity())
                    .setContentHolder(viewHolder)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)  // or any custom width ie: 300
                    .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)  // or any custom height ie: 300
                    .setMargin(0, 0, 0, 0)
                    .setBackgroundColorResId(R.color.transparent)
                    .setGravity(Gravity.BOTTOM)
                    .setOnDismissListener(dialog -> mDialog = null)
                    .setOnCancelListener(null)
                    .setOnClickListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();
        }

        ImageView ivBack = (ImageView) mDialog.findViewById(R.id.iv_back);
        // The back button and the accept button do the same thing: record the click, open the
        // presenter's target page with the window times, and drop the dialog.
        ivBack.setOnClickListener(v -> {
            AnalysisBehaviorPointRecoder.radio_morning_layer_click(true, true);
            mPresenter.startActivity(startTime, entTime);
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
        });
        TextView tvTitle = (TextView) mDialog.findViewById(R.id.tv_title);
        tvTitle.setText(mPresenter.getGifTipString(data));
        TextView tvUpdataRemind = (TextView) mDialog.findViewById(R.id.tv_updata_remind);
        KsAvatarView ivIconGif = (KsAvatarView) mDialog.findViewById(R.id.ksavatar);
        GiftHatInfo giftInfo = data.giftInfo;
        // The avatar with the gift and the gift name in the accept text are set only when the
        // response carries gift info.
        if (giftInfo != null) {
            MasterUser masterUser = LoginController.getMasterUser();
            if (masterUser != null) {
                ivIconGif.setSuperBigIcon(masterUser.getHeadimgurl(), giftInfo.giftImgUrl);
            }
            tvUpdataRemind.setText(String.format("收下%s", giftInfo.giftName));
        }

        tvUpdataRemind.setOnClickListener(view -> {
            AnalysisBehaviorPointRecoder.radio_morning_layer_click(true, true);
            mPresenter.startActivity(startTime, entTime);
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
        });

        TextView tvTellFriends = (TextView) mDialog.findViewById(R.id.tv_tell_other);

        tvTellFriends.setOnClickListener(v -> {
            // The share card is posted 500 ms later so it opens after this dialog has been
            // dismissed.
            tvTellFriends.postDelayed(() -> GiftHatCardUtil.showDialog(getActivity(), false), 500);
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
        });

        MasterUser masterUser = LoginController.getMasterUser();
        if (masterUser != null) {
            CommonUtils.initHatGiftInfo(masterUser);
        }

        // Shows the dialog and logs its display only if it is not already on screen, so a dialog
        // that was rebound while open is not shown or logged twice.
        if (mDialog != null && !mDialog.isShowing()) {
            AnalysisBehaviorPointRecoder.radio_morning_layer_show(true);
            mDialog.show();
        }
    }

    @Override
    public void loadTimeDataSuccess(MorningCallBean data) {
        // The history adapter is cleared even when the new list is empty, so stale months never
        // remain.
        mTvCurrentMonth.setText(String.format("%d", data.currentMonth));
        mMonthList.clear();
        mMorningCallHistoryAdapter.clear();
        if (data.historyList != null && !data.historyList.isEmpty()) {
            mMonthList.addAll(data.historyList);
            mMorningCallHistoryAdapter.addAll(mMonthList);
        }
        long currentTimeMillis = System.currentTimeMillis();
        // The window is inclusive at both ends. For example, with begin 1000, end 2000 and now
        // 2500, canZoom becomes false and the page switches to the small play view with no header
        // part and no countdown.
        canZoom = !(currentTimeMillis < data.wakeUpBeginTime || currentTimeMillis > data.wakeUpEndTime);
        if (!canZoom) {
            mView.setVisibility(View.GONE);
            mIvPlay.setVisibility(View.GONE);
            mIvPlaySmall.setVisibility(View.VISIBLE);
            mTvRecorderTime.setVisibility(View.GONE);
        } else {
            mView.setVisibility(View.VISIBLE);
            mIvPlay.setVisibility(View.VISIBLE);
            mIvPlaySmall.setVisibility(View.GONE);
            mTvRecorderTime.setVisibility(View.VISIBLE);
        }
        ((View) mIvPlay.getParent()).setVisibility(mIvPlay.getVisibility());
        ((View) mIvPlaySmall.getParent()).setVisibility(mIvPlaySmall.getVisibility());
        // Passes the window state to the shared listening utility so that it can tell whether
        // listening time counts toward the task.
        MorningCallStoryLisenterUtils.isMorningTime(canZoom);
    }

    @Override
    public void loadStoryListSuccess(List<StoryBean> list, List<MorningCallMoreTypeSection> data) {
        mList = list;
        StoryBean playingStory = PlayingControlHelper.getPlayingStory();
        if (playingStory != null) {
            // Marks only the first story whose id matches the one now playing, so the list opens
            // with that item selected.
            for (int i = 0; i < mList.size(); i++) {
                StoryBean localBean = mList.get(i);
                if (localBean.getStoryid() == playingStory.getStoryid()) {
                    localBean.isCheck = true;
                    break;
                }
            }
        }
        if (mAdapter != null) {
            mAdapter.setNewData(data);
        }
        MorningCallStoryLisenterUtils.setMorningCallList(mList);
        mPresenter.updataStatus(this, mList, mRecyclerView);
        // Auto-play is posted 500 ms later so that it runs after the adapter has received the new
        // sections.
        mRecyclerView.postDelayed(() -> autoPlay(mList, false), 500);
    }

    @Override
    public void showNeworkErrorView() {

    }

    @Override
    public void finishTask(MorningCallBean result, boolean isFinish) {
        // The same wake-up window test as loadTimeDataSuccess selects the text: outside the window
        // it shows the daily time range, and inside it the week's completed day count in bold or
        // the 5-minute task hint.
        if (result == null) return;
        mIsFinishTask = isFinish;
        StringBuilder sb = new StringBuilder();
        long currentTimeMillis = System.currentTimeMillis();
        boolean isEarly = currentTimeMillis >= result.wakeUpBeginTime && currentTimeMillis <= result.wakeUpEndTime;
        startTime = TimeUtils.getStringByFormat(result.wakeUpBeginTime, TimeUtils.dateFormatHM);
        entTime = TimeUtils.getStringByFormat(result.wakeUpEndTime, TimeUtils.dateFormatHM);
        if (!isEarly) {
            sb.append("每天(").append(startTime).append("-").append(entTime).append(")早起听故事吧 》");
        } else {
            if (isFinish) {
                sb.append("本周已经早起 ")
                        .append("<b><font color=#ffb307>")
                        .append(result.completeCount)
                        .append("</font></b>")
                        .append(" 天 》");
            } else {
                sb.append("听故事5分钟可完成今日任务 》");
            }
        }

        // The text is built as HTML so that the completed count can be shown in bold and coloured.
        mTvNameAndCount.setText(Html.fromHtml(sb.toString()));
        if (!isFinish) {
            // Remaining time uses the saved task progress in seconds. For example, 60 saved
            // seconds gives 300000 - 60000 = 240000 ms.
            mRemindTime = EVERY_TASK_DURATION - MorningCallStoryLisenterUtils.getCUrrentTaskTime() * 1000;
            mTvRecorderTime.setText(TimeUtils.parseString((int) mRemindTime));
        } else {
            // A finished task is recorded in the shared listening utility and the countdown text
            // is cleared.
            MorningCallStoryLisenterUtils.setCompleteStatus();
            mTvRecorderTime.setText("");
        }
    }


    /**
     * Lets the host start the morning list from its first story, just as the play buttons do, but
     * without changing isList.
     */
    public void morningAutoPlay() {
        dealWithPlayControl(mList, 0);
    }

    public void updateAvatarHat() {
        if (mIvICon != null) {
            mIvICon.setLoginNormalIcon(false);
        }
    }
}
