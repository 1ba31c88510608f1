/*
 * Shows the member center as a 12-column grid list filled by MemberCenterPresenter. onCreate
 * registers on the event bus, shows a loading dialog and requests data; the presenter answers
 * through the IMemberCenterView callbacks, which fill the adapter, set the buy button text or show
 * the network error panel. Later floors load through the adapter's load-more hook into
 * presenter.loadMoreFloor. A scroll listener shows or hides the bottom buy bar and releases the
 * playing video once its row leaves view, using the key from onVideoPrepared and the landscape
 * flag from onConfigurationChanged. Login, purchase and auto-renew bus events each trigger a fresh
 * data request.
 */
package com.ks.kaishustory.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.bean.member.MemberCardBean;
import com.ks.kaishustory.bean.member.MemberCenterFloorListBean;
import com.ks.kaishustory.bean.member.MemberCenterShowItem;
import com.ks.kaishustory.bean.vip.UserVip;
import com.ks.kaishustory.event.ManageAutoChargeResultEvent;
import com.ks.kaishustory.event.vip.MemberBuySuccessEvent;
import com.ks.kaishustory.listner.OnItemVideoPreparedListener;
import com.ks.kaishustory.presenter.MemberCenterPresenter;
import com.ks.kaishustory.presenter.view.IMemberCenterView;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.ui.adapter.MemberCenterAdapter;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.ks.kaishustory.utils.vip.MemberBeanInfoLisenter;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.video.CustomManager;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.userinfocenter.event.LoginOrOutEvent;
import com.umeng.socialize.media.UMImage;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 会员中心
 */
@Route(path = "/ks_member_center/member_center")
public class MemberCenterActivity extends RecycleViewActivityTwinklingRefresh
        implements IMemberCenterView, BaseQuickAdapter.RequestLoadMoreListener, OnItemVideoPreparedListener {
    /**
     * Compared with the play tag that CustomManager holds for the current video key; the scroll
     * listener leaves a video with any other tag alone.
     */
    public static final String PLAYTAG = "RecyclerView2List";
    private MemberCenterAdapter mMemberCenterAdapter;
    private View viewNetWorkErr;
    private MemberCenterPresenter presenter;
    private Disposable timerObservable;
    /**
     * Set by onVideoPrepared; while it is empty the scroll listener skips all video handling.
     */
    private String mVideoKey;
    private TextView tvBuyNow;
    private View llBuyNow;
    private List<MemberCenterFloorListBean.ContentBean> showTimerBean = new ArrayList<>();

    @Override
    public String getCurBigDataPageCodeName() {
        return "vip_center";
    }

    @Override
    protected int marginBottom(String controlTag) {
        return -1;
    }

    @Override
    protected String getTitleName() {
        return "会员中心";
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle("会员中心");
        // Runs after super.initView; if getRecyclerView still returns null here, no scroll
        // listener is attached, so neither the buy bar toggling nor the video release ever
        // happens.
        scrollListenForPlayVidea();

        findViewById(R.id.iv_member_center_exchange_code).setOnClickListener(this);
        findViewById(R.id.iv_member_center_share).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvBuyNow = findViewById(R.id.tv_member_center_buy_rightnow);
        tvBuyNow.setOnClickListener(this);
        viewNetWorkErr = findViewById(R.id.rl_member_center_net_error);
        findViewById(R.id.tv_net_retry).setOnClickListener(this);

        // The container and tvBuyNow are always shown or hidden together by the scroll listener.
        llBuyNow = findViewById(R.id.ll_member_center_buy_rightnow);
    }

    @Override
    public void onRefresh() {
        // presenter is assigned in onCreate only after super.onCreate returns, so a refresh that
        // fires before then is ignored instead of throwing.
        if (presenter != null) {
            presenter.getMemberCenterData(this);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first request so bus events that arrive while it loads are still
        // delivered; onDestroy unregisters.
        BusProvider.getInstance().register(this);
        // Dismissed either on success or inside the delayed runnable of showErrorView.
        showLoadingDialog();
        presenter = new MemberCenterPresenter(this, this);
        presenter.getMemberCenterData(this);
    }


    @Override
    protected String getUmPageName() {
        return "会员中心";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_member_center;
    }


    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    public void onGetMemberCenterDataSuccess(List<MemberCenterShowItem> items) {
        AnalysisBehaviorPointRecoder.member_center_show();
        dismissLoadingDialog();
        hideErrorView();
        // Load-more is switched off while the list is replaced and switched on again afterwards,
        // so each new list starts with load-more enabled whatever state loadMoreEnd or
        // loadMoreFail left behind.
        mMemberCenterAdapter.setEnableLoadMore(false);
        mMemberCenterAdapter.setNewData(items);
        mMemberCenterAdapter.setEnableLoadMore(true);
        // refreshLayout comes from the base class; this stops the pull-to-refresh header on
        // success.
        refreshLayout.finishRefreshing();
    }

    @Override
    public void onGetMemberCardBean(MemberCardBean memberCardBean) {
        if (tvBuyNow != null) {
            tvBuyNow.setText(memberCardBean.getBtnText());
        }
    }

    @Override
    public void onGetMemberCenterDataError(Throwable throwable) {
        refreshLayout.finishRefreshing();
        // The error panel replaces the list only when nothing has loaded yet; with items already
        // shown, a failed refresh just stops the header and keeps the old content.
        if (mMemberCenterAdapter.getData().size() == 0) {
            showErrorView();
        }
    }

    private void showErrorView() {
        // Posted on the decor view with a 100 ms delay; the runnable both dismisses the loading
        // dialog and swaps the list for the error panel.
        getWindow().getDecorView().postDelayed(() -> {
            dismissLoadingDialog();
            viewNetWorkErr.setVisibility(View.VISIBLE);
            getRecyclerView().setVisibility(View.GONE);
        }, 100);
    }

    /**
     * Reverses showErrorView: the list is shown again and the error panel hidden.
     */
    private void hideErrorView() {
        getRecyclerView().setVisibility(View.VISIBLE);
        viewNetWorkErr.setVisibility(View.GONE);
    }

    @Override
    public void onNetWorkError() {
        refreshLayout.finishRefreshing();
        if (mMemberCenterAdapter.getData().size() == 0) {
            showErrorView();
        }
    }

    @Override
    public void onLoadMoreError(Throwable throwable) {
        // 加载失败，底部显示可点击重试
        mMemberCenterAdapter.loadMoreFail();
    }

    @Override
    public void onLoadMoreComplete() {
        // Each load-more pass ends the footer right after completing, so one pass is made per data
        // set; onGetMemberCenterDataSuccess is where loading is enabled again.
        mMemberCenterAdapter.loadMoreComplete();
        mMemberCenterAdapter.loadMoreEnd();
    }

    @Override
    public void onLoadMoreRequested() {
        // Called by the adapter when the list nears its end; onLoadMore below is the refresh
        // layout's path to the same presenter call.
        if (presenter != null) {
            presenter.loadMoreFloor();
        }
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Each item's getSpanSize sets its width out of 12 columns: span 12 fills a row, 6 puts
        // two items in a row and 4 puts three.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 12);
        getRecyclerView().setLayoutManager(manager);
        ((SimpleItemAnimator) getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter and its listeners are built once, while the layout manager is set again on
        // every call.
        if (mMemberCenterAdapter == null) {
            mMemberCenterAdapter = new MemberCenterAdapter(this);
            BaseQuickAdapter.SpanSizeLookup spanSizeLookup = new BaseQuickAdapter.SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                    // An empty list, or an index that makes get throw, yields span 0.
                    if (mMemberCenterAdapter.getData().size() == 0) {
                        return 0;
                    }
                    int spanSize = 0;
                    try {
                        spanSize = mMemberCenterAdapter.getData().get(i).getSpanSize();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return spanSize;
                }
            };
            mMemberCenterAdapter.setSpanSizeLookup(spanSizeLookup);
            mMemberCenterAdapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(mMemberCenterAdapter.innerItemListner);
            // The two-argument form also binds the load-more listener to this RecyclerView.
            mMemberCenterAdapter.setOnLoadMoreListener(this, getRecyclerView());
        }
        return mMemberCenterAdapter;
    }
    private void scrollListenForPlayVidea() {
        if (getRecyclerView() != null) {
            getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                // Cached by onScrolled and used later in the same call to test whether the playing
                // row is still visible.
                int firstVisibleItem;
                int lastVisibleItem;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The cast holds because getAdapter installs a GridLayoutManager, which
                    // extends LinearLayoutManager.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Guards the lookup, since findFirstVisibleItemPosition can return -1 or a
                    // position past the data list.
                    if (mMemberCenterAdapter.getData().size() > firstVisibleItem && firstVisibleItem >= 0) {
                        // When the top visible item has itemType 10, both buy views are hidden;
                        // otherwise they are shown only when the first list item carries a card
                        // whose isIsVip is false, so for a VIP they stay in their previous state.
                        if (10 == mMemberCenterAdapter.getData().get(firstVisibleItem).itemType) {
                            llBuyNow.setVisibility(View.GONE);
                            tvBuyNow.setVisibility(View.GONE);
                        } else {
                            MemberCenterShowItem item = mMemberCenterAdapter.getData().get(0);
                            if (item != null && item.memberCardBean!=null && !item.memberCardBean.isIsVip()) {
                                llBuyNow.setVisibility(View.VISIBLE);
                                tvBuyNow.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (TextUtils.isEmpty(mVideoKey)) {
                        return;
                    }
                    //大于等于0说明有播放
                    if (CustomManager.getCustomManager(mVideoKey).getPlayPosition() >= 0) {
                        //当前播放的位置
                        int position = CustomManager.getCustomManager(mVideoKey).getPlayPosition();
                        //对应的播放列表TAG
                        if (!CustomManager.getCustomManager(mVideoKey).getPlayTag().equals(PLAYTAG)) {
                            return;
                        }
                        //当前播放的位置 不在 可视区域中
                        if ((position < firstVisibleItem || position > lastVisibleItem)) {
                            if (!mFull && dy != 0) {
                                CustomManager.releaseAllVideos(mVideoKey);//停止不可见的视频播放
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onVideoPrepared(String videoTag) {
        // The tag becomes the key for every CustomManager lookup in the scroll listener.
        mVideoKey = videoTag;
    }

    //横屏时为 true
    boolean mFull = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // mFull is true only in landscape, which keeps the scroll listener from releasing the
        // video.
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            mFull = false;
        } else {
            mFull = true;
        }
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        presenter.loadMoreFloor();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // 后退的处理
        if (viewId == R.id.iv_back) {
            AnalysisBehaviorPointRecoder.member_center_back();
            // On API 21 and later finishAfterTransition lets the activity run its return
            // transition; older versions just finish.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition();
            } else {
                finish();
            }
        } else  if(viewId == R.id.iv_member_center_share){
            openShareDialog();
        } else if(viewId == R.id.iv_member_center_exchange_code){
            AnalysisBehaviorPointRecoder.member_center_button_click("button_click", "exchange", "vip_center");
            // Without a login, the exchange page is not opened and phone login is started instead.
            if(!LoginController.isLogined()){
                //登录
                KsRouterHelper.loginByPhone(0);
            } else {
                //兑换码页面
                KsRouterHelper.exchange();
            }
        } else if (viewId == R.id.tv_net_retry) {
            // 网络异常点击重试
            showLoadingDialog();
            // A successful result calls hideErrorView, which brings the list back.
            presenter.getMemberCenterData(this);
        } else if (viewId == R.id.tv_member_center_buy_rightnow) {
            AnalysisBehaviorPointRecoder.member_center_button_click("button_click", "open", "vip_center");
            OpenMemberActivity.startActivity(this,"vip_center");
        }
    }

    public void openShareDialog() {
        // The referrer id is appended with "&", so the share URL from HttpRequestHelper must
        // already carry a query string.
        CommonShareCleanUtils.shareCommonDialog(this, "vip_center",
                HttpRequestHelper.getH5MemberCenterShareUrl() + "&referid=" + LoginController.getMasterUserId(),
                "推荐你开通凯叔会员",
                "我们家孩子每天都在听",
                "推荐你开通凯叔会员，我们家孩子每天都在听",
                "#凯叔讲故事# 推荐你开通凯叔会员，我们家孩子每天都在听",
                new UMImage(this, R.drawable.member_center_share_img), null,
                CommonShareCleanUtils.ShortType.TYPE_NONE);
    }

    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent event) {
        // Logging in or out reloads the page for the new account.
        if (presenter != null) {
            presenter.getMemberCenterData(this);
        }
    }

    @Subscribe
    public void  onPurchaseVipSuccess(MemberBuySuccessEvent event){
        // The member info is refreshed first, and the page reloads only in its callback, so the
        // reload sees the new membership.
        MemberUtils.refreshMemberInfo(new MemberBeanInfoLisenter() {
            @Override
            public void onMemberInfo(UserVip userVip) {
                //重新刷新数据
                if (presenter != null) {
                    presenter.getMemberCenterData(MemberCenterActivity.this);
                }
            }
        });
    }
    @Subscribe
    public void onOpenOrCancelAutoCharge(ManageAutoChargeResultEvent event) {// 开通或取消自动续费
        // Waits 1000 ms before refreshing member info and then reloading the page.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                MemberUtils.refreshMemberInfo(new MemberBeanInfoLisenter() {
                    @Override
                    public void onMemberInfo(UserVip userVip) {
                        //重新刷新数据
                        if (presenter != null) {
                            presenter.getMemberCenterData(MemberCenterActivity.this);
                        }
                    }
                });
            }
        },1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        // Clears every video held by CustomManager when the page closes.
        CustomManager.clearAllVideo();//退出该页面，停止所有的视频播放
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passing null means no callback, so the page data itself is not reloaded here.
        MemberUtils.refreshMemberInfo(null);//刷新会员数据
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MemberCenterActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    @Override
    public void onTimerUpdate(MemberCenterShowItem item) {
        if(item == null) {
            return;
        }
        if(mMemberCenterAdapter != null) {
            // Redraws only the row whose timer changed; with 8 items, positions 0 to 7 are
            // notified and position 8 is ignored.
            if(item.positionInAllItems <= mMemberCenterAdapter.getData().size() - 1) {
                mMemberCenterAdapter.notifyItemChanged(item.positionInAllItems);
            }
        }

    }
}
