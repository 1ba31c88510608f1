/*
 * Shows one album's story list with a collapsing header. A caller puts the album in an
 * application-wide field before starting the screen, and initView copies it, builds the header,
 * then asks the presenter for the story list and for the "want to listen" status. Presenter
 * callbacks fill the adapter, header texts and like button. The mCollected flag decides whether a
 * like tap likes or unlikes. Header actions lead to sharing, batch download (fed through
 * application-wide fields) and playing every playable story. Play-state events refresh the playing
 * icon, and onDestroy clears the shared album and unregisters from the bus.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;
import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.StoryClassAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivitySwipeRefresh;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.presenter.SystemAblumPresenter;
import com.ks.kaishustory.homepage.presenter.view.SystemAblumView;
import com.ks.kaishustory.homepage.widgets.guideview.GuideViewBundle;
import com.ks.kaishustory.homepage.widgets.guideview.GuideViewFragment;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.vipplaypostion.VipPlayPostionUtils;
import com.ks.kaishustory.utils.share.CommonShareComponentUtils;
import com.ks.kaishustory.utils.vip.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.view.AppBarStateChangeListener;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.socialize.UMShareAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Description : 免费专辑
 */
@Route(path = "/ks_home_center/system_ablum")
public class SystemAblumListActivity extends RecycleViewActivitySwipeRefresh implements View.OnClickListener, SystemAblumView {

    /**
     * Header background; setTitleInfo fills it with a blurred copy of the album icon, and
     * creatHeaderView changes its aspect ratio when the device has a navigation bar.
     */
    private SimpleDraweeView mSvBg;//图片
    private SimpleDraweeView mIvAblumIcon;
    private TextView mTvDes;
    private TextView mTvContent;
    private LinearLayout mLlLikeLayout;
    private TextView mTvLike;
    private ImageView mIvLike;
    /**
     * Preference keys for one-time popups. SHOW_GUIDE marks that the like-button guide overlay was
     * shown. SHOW_GUIDE2 marks that the dialog after the first successful like was shown.
     */
    public final String SHOW_GUIDE = "hasshowsystemablumguide";
    public final String SHOW_GUIDE2 = "hasshowsystemablumguide2";
    /**
     * Kept so that a tap on the hint view or on the highlighted target can dismiss the overlay.
     */
    private GuideViewFragment guideViewFragment;
    private SystemAblumPresenter mPresenter;
    private ImageView view_share;
    /**
     * Story total from the last successful load. It starts at 0, so the header reads "共0个故事" until
     * data arrives.
     */
    private int sumStoryCount;
    private TextView tv_sum_story_count;

    /**
     * For example, 12 gives "共12个故事". Nothing happens before creatHeaderView has found the label.
     */
    private void setSumStoryCount(int sumStoryCount) {
        if (null != tv_sum_story_count) {
            tv_sum_story_count.setText(String.format("共%d个故事", sumStoryCount));
        }
    }

    // ****************************************  重载区域  ****************************************
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_system_ablum_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The album only arrives through the application-wide field set by the static start
        // methods, and onDestroy clears that field. Without it there is nothing to show, so the
        // screen closes before super.initView builds anything.
        if (KaishuApplication.innerAblum == null){
            finish();
            return;
        }
        super.initView(savedInstanceState);
        // Copied before the analytics call, because getTitleName reads innerAblum to get the album
        // name.
        innerAblum = KaishuApplication.innerAblum;
        // Subscribes onEventPlayState to play-state events; onDestroy unregisters.
        BusProvider.getInstance().register(this);
        AnalysisBehaviorPointRecoder.album_show(getTitleName());
        this.mPresenter = new SystemAblumPresenter(this, this);
        // The header views and their listeners must exist before the list and status requests are
        // sent, because the result callbacks write into them.
        creatHeaderView();
        //。。。。加载
        showFreshingView();
        //不需要顶部刷新
        refreshLayout.setEnabled(false);
        onRefresh();
        //获取用户是否想收联的数据
        mPresenter.getCollections(innerAblum);
    }


    private Toolbar mToolBar;
    private AppBarLayout appBarLayout;
    private ImageView mIvTitleIcon;
    private TextView mTvTitle;
    /**
     * Finds and wires every header view. It ends early with no album, which initView has already
     * ruled out.
     */
    private void creatHeaderView() {
        if (innerAblum == null) return;
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        this.view_share = (ImageView) findViewById(R.id.view_share_pro_detail);
        ImageView mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener((v) -> onBackPressed());
        mTvTitle = (TextView) findViewById(R.id.bar_title_detais_pro_detail);
        mIvTitleIcon = (ImageView) findViewById(R.id.view_title_mydesired);
        if (null != view_share) {
            view_share.setVisibility(View.VISIBLE);
            view_share.setOnClickListener(v -> {
                if (innerAblum != null) {
                    AnalysisBehaviorPointRecoder.album_share_icon(innerAblum.getAblumname());
                }
                popShareSheet();
            });
        }

        tv_sum_story_count = (TextView) findViewById(R.id.tv_sum_story_count);
        // The field is still 0 at this point, so this shows the zero count until onLoadSuccess
        // writes the real one.
        if (null != tv_sum_story_count && sumStoryCount >= 0) {
            setSumStoryCount(sumStoryCount);
        }

        mSvBg = (SimpleDraweeView) findViewById(R.id.simple_blur);
        mIvAblumIcon = (SimpleDraweeView) findViewById(R.id.iv_icon);
        setTitleInfo(innerAblum);
        // When a navigation bar is present, the blurred background uses a fixed 1.875
        // width-to-height ratio.
        if (DeviceUtils.checkDeviceHasNavigationBar(this)) {
            mSvBg.setAspectRatio(1.875f);
        }
        mTvDes = (TextView) findViewById(R.id.tv_des);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        // Play-all takes the rows currently held by the adapter; playAll filters out stories that
        // cannot be played.
        findViewById(R.id.rl_play).setOnClickListener(v -> {
            List<StoryBean> list = getAdapter().getData();
            playAll(list);
        });
        // Logged-out users go to phone login with code 2, the same code downloadAblumStep1 uses.
        findViewById(R.id.relativeLayout_download_all).setOnClickListener(v -> {
            if (LoginController.isLogined()) {
                if (innerAblum != null) {
                    AnalysisBehaviorPointRecoder.album_alldownload(innerAblum.getAblumname());
                }
                downloadAblumStep1();
            }else {
                KsRouterHelper.loginByPhone(2);
            }
        });
        mLlLikeLayout = (LinearLayout) findViewById(R.id.ll_pp_top_likelayout);
        mIvLike = (ImageView) findViewById(R.id.iv_like);
        mTvLike = (TextView) findViewById(R.id.tv_like);
        // Tap toggles by the current mCollected value: false sends toLike, true sends toUnLike.
        // mCollected only changes when the presenter reports success, so a failed request leaves
        // the button as it was.
        mLlLikeLayout.setOnClickListener(v -> {
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(10);
            } else if (!mCollected) {
                mPresenter.toLike(innerAblum);
            } else {
                mPresenter.toUnLike(innerAblum);
            }
        });
        // Same toggle as the like layout. This icon is only visible while the app bar is
        // collapsed.
        mIvTitleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(10);
                } else if (!mCollected) {
                    mPresenter.toLike(innerAblum);
                } else {
                    mPresenter.toUnLike(innerAblum);
                }
            }
        });
        // Only the fully expanded and fully collapsed states restyle the toolbar. Intermediate
        // states keep whichever look was applied last.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    mToolBar.setBackgroundResource(R.drawable.title_gradient_bg);
                    mTvTitle.setVisibility(View.INVISIBLE);
                    mIvBack.setImageResource(R.drawable.title_back_white);
                    view_share.setImageResource(R.drawable.more_share_white);
                    mIvTitleIcon.setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    mToolBar.setBackground(null);
                    mTvTitle.setVisibility(View.VISIBLE);
                    mIvBack.setImageResource(R.drawable.title_back);
                    view_share.setImageResource(R.drawable.more_share);
                    mIvTitleIcon.setVisibility(View.VISIBLE);

                }
            }
        });
    }


    /**
     * Shown once, after the first successful like. Both the close icon and the OK button only
     * dismiss the dialog, and it can also be cancelled.
     */
    private void showGuide2() {
        ViewHolder contentHolder = new ViewHolder(R.layout.dialog_systemablum_guide);
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(contentHolder)
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(R.drawable.shape_mydesired_recommoned_list_bg)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        dialog.findViewById(R.id.iv_close).setOnClickListener(v -> dialog.dismiss());

        dialog.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            dialog.dismiss();
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Marks the album as collected and switches the like layout, its icon, its text and the title
     * icon to the highlighted look. It also records a "want listen" event with the album id.
     */
    private void setLikeBg() {
        if (innerAblum != null) {
            AnalysisBehaviorPointRecoder.album_want_listen(innerAblum.getAblumid());
        }
        this.mCollected = true;
        Resources resources = getResources();
        if (resources != null) {
            mLlLikeLayout.setBackground(resources.getDrawable(R.drawable.shape_ablum_desired_press));
            mIvLike.setImageDrawable(resources.getDrawable(R.drawable.icon_free_album_hear_highlight));
            mIvTitleIcon.setImageDrawable(resources.getDrawable(R.drawable.icon_systemablum_mydesired_title_highlight));
            mTvLike.setText("已想听");
            mTvLike.setTextColor(resources.getColor(R.color.white));
        }

    }

    /**
     * Reverse of setLikeBg: clears mCollected, restores the normal drawables, and shows "想听" in
     * yellow. It records the same event.
     */
    private void setUnLikeBg() {
        if (innerAblum != null) {
            AnalysisBehaviorPointRecoder.album_want_listen(innerAblum.getAblumid());
        }
        this.mCollected = false;
        Resources resources = getResources();
        if (resources != null) {
            mLlLikeLayout.setBackground(resources.getDrawable(R.drawable.shape_ablum_desired_normal));
            mIvLike.setImageDrawable(resources.getDrawable(R.drawable.icon_free_album_hear_normal));
            mIvTitleIcon.setImageDrawable(resources.getDrawable(R.drawable.icon_systemablum_mydesired_title));
            mTvLike.setText("想听");
            mTvLike.setTextColor(resources.getColor(R.color.colorYellow));
        }
    }

    /**
     * Builds the like-click analytics payload. For example, states 0 on an album whose isNotbuyed
     * is false gives type "N" and is_buyed "Y". A null album records nothing.
     */
    private void addDataBehaviorRecoder(AblumBean ablumSummary, int states) {
        if (ablumSummary == null) return;
        JSONObject obj = new JSONObject();
        obj.put("content_id", ablumSummary.getAblumid());
        obj.put("content_type", "album");
        obj.put("type", states == 1 ? "Y" : "N");
        obj.put("is_buyed", ablumSummary.isNotbuyed() ? "N" : "Y");
        AnalysisBehaviorPointRecoder.album_like_click(obj.toString());
    }

    private StoryClassAdapter adapter;

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Created once, with whatever album innerAblum holds at that time; later loads pass the
        // new album through updateAblum. The item touch listener is attached only on this first
        // call, so it is never added twice.
        if (adapter == null) {
            adapter = new StoryClassAdapter(innerAblum, null, false);
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListener);
        }
        return adapter;
    }

    @Override
    protected String getTitleName() {
        // Falls back to the generic label when no album is held, which keeps analytics and title
        // calls from failing.
        return (innerAblum != null) ? innerAblum.getAblumname() : "专辑故事";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the playing icon and rebinds every row, so row state is redrawn after the
        // screen comes back to the front.
        freshPlayingIcon();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        // There is no paging: the whole list comes from one request, so a load-more request is
        // completed at once.
        adapterLoadComplete();
    }

    @Override
    public void onRefresh() {
        // Resets paging, and before requesting gives the adapter the story id stored for this
        // album by VipPlayPostionUtils. The adapter only gets it if it already exists.
        page = 0;
        if (innerAblum != null) {
            if (adapter != null) {
                int lastStoryId = VipPlayPostionUtils.getAblumPlayStoryId(innerAblum.getAblumid());
                adapter.setLastStoryId(lastStoryId);
            }
            if (mPresenter != null)
                mPresenter.requestAblumList(innerAblum.getAblumid());
        }
    }

    private AblumBean innerAblum;

    @Override
    public void onWantoToListenStatus(boolean ifcollected) {
        // setLikeBg and setUnLikeBg set mCollected again themselves; the assignment here only
        // chooses between them.
        mCollected = ifcollected;
        if (mCollected) {
            setLikeBg();
        } else {
            setUnLikeBg();
        }
    }

    @Override
    public void onNetworkError() {
        endFreshingView();
        // The error view's retry runs the same list request again.
        adapterNetworkError(v -> onRefresh());
    }

    @Override
    public void onLoadFail() {
        //加载失败
        endFreshingView();
    }

    /**
     * True while the album is marked as wanted. It picks like or unlike on tap and stops
     * JumpSetLayer from showing the guide.
     */
    private boolean mCollected = false;

    @Override
    public void onLoadSuccess(AblumBean ablumSummary) {
        endFreshingView();
        if (innerAblum != null) {
            //新数据不带isNewUserAlbum标志，记录后注入
            boolean isNewUserAlbum = innerAblum.isNewUserAlbum;
            // If the presenter hands back null, innerAblum becomes null. The list then shows the
            // empty state, and later header handlers return early.
            innerAblum = ablumSummary;
            if (innerAblum != null) {
                innerAblum.isNewUserAlbum = isNewUserAlbum;
            }
            // The adapter gets the new album before its rows are replaced, so the rows are bound
            // against current album data.
            if (adapter != null) adapter.updateAblum(innerAblum);
            //处理数据
            if (innerAblum != null && innerAblum.getList() != null && innerAblum.getList().size() > 0) {
                //处理数据信息
                sumStoryCount = innerAblum.getStorycount();
                // The story count comes from the album's storycount field, not from the size of
                // the returned list.
                setSumStoryCount(sumStoryCount);
                setTitleInfo(innerAblum);
                // 判断微课---分享使用
                StoryBean storyBean = innerAblum.getList().get(0);
                // Only the first story's type decides the share flag for the whole album.
                isWeiKeType = storyBean.isMMWKVoiceType();
                adapterFresh(innerAblum.getList());
                adapterLoadComplete();
            } else {
                // Reached when the list is null or empty.
                adapterEmpty(R.drawable.ic_my_album, "内容还没更新，敬请期待哦~", false);
            }
            // Runs after every successful load, including an empty one. JumpSetLayer itself skips
            // when the album is already wanted or the guide was shown before.
            JumpSetLayer();
        }
    }

    @Override
    public void onWantoListenSuccess() {
        addDataBehaviorRecoder(innerAblum, 1);
        setLikeBg();
        // Only the first successful like on this install shows the dialog; the flag is stored
        // before showing.
        if (!(Boolean) SPUtils.get(SHOW_GUIDE2, false)) {
            SPUtils.put(SHOW_GUIDE2, true);
            showGuide2();
        }
    }

    @Override
    public void onCancelWantoToListenSuccess() {
        addDataBehaviorRecoder(innerAblum, 0);
        setUnLikeBg();
    }

    /**
     * Shows a one-time guide overlay around the like layout: a rounded region with a 50dp radius,
     * and a hint view placed to its left and shifted 18dp. The target stays clickable and runs
     * clickGuide through the target-hide listener; a tap on the hint only dismisses.
     */
    private void JumpSetLayer() {
        if (mCollected) return;
        if (!(Boolean) SPUtils.get(SHOW_GUIDE, false)) {
            // The flag is saved before the overlay is built, so a later load never shows it again
            // even if this showing fails.
            SPUtils.put(SHOW_GUIDE, true);
            View view = View.inflate(this, R.layout.layer_frends, null);
            view.setOnClickListener(v -> dismissGuideDialog());
            guideViewFragment = new GuideViewFragment.Builder().addGuidViewBundle(new GuideViewBundle.Builder()
                    .setTargetView(mLlLikeLayout)
                    .setOutlineType(1)//扩充区域
                    .setRectRadius(CommonUtils.dp2px(50))
                    .setHintView(view)
                    .setTargetViewClickable(true)
                    .setDismissOnClicked(true)
                    .setHintViewParams((RelativeLayout.LayoutParams) view.getLayoutParams())
                    .setTargetViewHideListener(() -> clickGuide())
                    .setHintViewMargin(-CommonUtils.dp2px(18), 0, 0, 0)
                    .setHintViewDirection(4)//左侧
                    .build())
                    .setCancelable(false)
                    .build();
            if (innerAblum != null) {
                AnalysisBehaviorPointRecoder.album_popup_show(innerAblum.getAblumid());
            }
            guideViewFragment.show(getSupportFragmentManager(), "hit");
        }

    }

    /**
     * Records the popup click, then sends a logged-out user to login with code 10, or sends the
     * like request. The overlay is dismissed in both cases, and also when no album is held.
     */
    private void clickGuide() {
        if (innerAblum != null) {
            AnalysisBehaviorPointRecoder.album_popup_click(innerAblum.getAblumid());
            if(!LoginController.isLogined()){
                KsRouterHelper.loginByPhone(10);
            }else{
                mPresenter.toLike(innerAblum);
            }
        }
        dismissGuideDialog();
    }

    private void dismissGuideDialog() {
        if (guideViewFragment != null) {
            guideViewFragment.dismiss();
        }
    }

    // ****************************************  自定义方法区域  ****************************************
    private void setTitleInfo(AblumBean summaryListBean) {
        //虚化
        if (mSvBg != null && context != null) {
            // Blur radius 30 is applied to the album icon URL; this is skipped until the header
            // view and the context are available.
            FrescoUtils.dealWithBlur(context, mSvBg, summaryListBean.getIconurl(), 30);
        }
        if (mIvAblumIcon != null)
            mIvAblumIcon.setImageURI(summaryListBean.getIconurl());
        // The same album name fills both the expanded-header description and the collapsed toolbar
        // title. The check uses mTvTitle, so the first call from creatHeaderView, which runs
        // before mTvDes is found, writes neither.
        if (mTvDes != null && mTvTitle != null && !TextUtils.isEmpty(getTitleName())) {
            mTvDes.setText(getTitleName());
            mTvTitle.setText(getTitleName());
        }
        // An empty subhead keeps the previous text instead of clearing it.
        if (mTvContent != null && !TextUtils.isEmpty(summaryListBean.getSubhead())) {
            mTvContent.setText(summaryListBean.getSubhead());
        }
    }


    /**
     * Passes the album through the application-wide field instead of Intent extras. A second
     * launch replaces the album that an open instance would read on recreation.
     */
    public static void startActivity(Context context, AblumBean summaryListBean) {
        KaishuApplication.innerAblum = summaryListBean;
        Intent i = new Intent(context, SystemAblumListActivity.class);
        context.startActivity(i);
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK, which starting from a non-activity context requires. The extras
     * bundle is empty, and the album still travels through the shared field.
     */
    public static void startActivityNewTask(Context context, AblumBean summaryListBean){
        Intent i = new Intent(context, SystemAblumListActivity.class);
        i.putExtras(new Bundle());
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        KaishuApplication.innerAblum = summaryListBean;
        context.startActivity(i);
    }


    private boolean bFavoredAblum = false;


    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getUmPageName() {
        return "专辑展示内容页";
    }

    //**************************分享**************************
    // 是否微课专辑----分享
    private boolean isWeiKeType = false;
    /**
     * Builds the share link as base?type=album&id=<id>&albumName=<name>. The name is URL-encoded
     * first, so "A B" becomes "A+B", and the raw name is kept if encoding throws. The description
     * uses the subhead, or the summary when the subhead is empty.
     */
    protected void popShareSheet() {
        if (innerAblum == null) return;
        String albumName = innerAblum.getAblumname();
        try {
            albumName = URLEncoder.encode(innerAblum.getAblumname(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String mShareUrl = HttpRequestHelper.getH5ShareRequestUrl() + "?type=album&id=" + innerAblum.getAblumid() + "&albumName=" + albumName;
        String shareDes = TextUtils.isEmpty(innerAblum.getSubhead())?innerAblum.getSummary():innerAblum.getSubhead();
        CommonShareComponentUtils.shareSimpleNetDialog(this, getTitleName(), "album", mShareUrl, innerAblum.getAblumname(), shareDes, innerAblum.getCoverurl(), isWeiKeType);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share SDK so it receives the callbacks of the apps it
        // opened.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Re-checks login because this method can be reached without going through the header click
     * handler. With no album, no network, or a downloader that is not ready, it returns silently.
     */
    protected void downloadAblumStep1() {
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(2);
            return;
        }

        if (innerAblum == null) return;

        if (!CommonBaseUtils.isNetworkAvailable()) {
            //没有网络下载不了
            return;
        }
        if (DownloaderManager.getInstance().isReady()) {
            downloadAblumStep2();
        }
    }

    /**
     * Hands the album and its stories to the batch download page through application-wide fields,
     * then routes there. An empty list stops before anything is stored.
     */
    private void downloadAblumStep2() {
        List<StoryBean> list = innerAblum.getList();
        if (list == null || list.size() == 0) {
            return;
        }
        KaishuApplication.finishAlbumData = innerAblum;
        KaishuApplication.finishStorys = list;
        KsRouterHelper.myBatchDownload();
    }
    /**
     * Called by the event bus on each play-state change while the screen is registered.
     */
    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        freshPlayingIcon();
    }

    @Override
    public void onDestroy() {
        // Clearing the shared album means a later recreation without a fresh start finishes at
        // once in initView.
        KaishuApplication.innerAblum = null;
        AnalysisBehaviorPointRecoder.album_back();
        BusProvider.getInstance().unregister(this);

        // Detaches the adapter's download listener; null is passed when no adapter was ever
        // created.
        AliyunKsDownManager.getInstance().removeFileDownloadListener(adapter != null ? adapter.getFileDownloadListener() : null);
        super.onDestroy();
    }

    /**
     * Only stories that OuterMemberStoryPlayUtils reports as playable are queued. Playback starts
     * at index 0 with the album attached, and the player screen opens. An exception is printed and
     * swallowed, so a failure leaves the user on this screen.
     */
    public void playAll(List<StoryBean> list) {

        if (list == null || list.size() <= 0) return;
        ArrayList<StoryBean> canPlayData = OuterMemberStoryPlayUtils.getCanPlayData(list);
        if (canPlayData == null || canPlayData.size() == 0) {
            return;
        }
        try {
            PlayingControlHelper.setPlayingList(canPlayData, 0, null, innerAblum);
            // Label shown for the queue in the player.
            PlayingControlHelper.setTitle("免费专辑");
            PlayingControlHelper.play(getContext());
            StoryPlayerActivity.show(getContext());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
