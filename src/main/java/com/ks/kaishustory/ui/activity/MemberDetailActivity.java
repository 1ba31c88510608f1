/*
 * Lists the user's membership cards in a pull-to-refresh list with load-more disabled. initView
 * registers on the event bus, creates MemberDetailPresenter and sets up the title bar, header and
 * list; each onResume asks the presenter to load, and results come back through
 * notifyRefreshViewData or notifyRequestError. The right title button opens the purchase record
 * screen, and play-state events refresh the playing icon.
 */
package com.ks.kaishustory.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.data.protocol.MemberDetailCardBean;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.presenter.MemberDetailPresenter;
import com.ks.kaishustory.presenter.view.IMemberDetailView;
import com.ks.kaishustory.ui.adapter.MemberDetailListAdapter;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.view.TwinkingFreshLayout;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MemberDetailActivity extends RecycleViewActivityTwinklingRefresh implements IMemberDetailView {

    private SimpleDraweeView mIvBack;
    private TwinklingRefreshLayout mTwinkingFreshLayout;
    private MemberDetailListAdapter mMemberDetailListAdapter;
    private RecyclerView mRecyclerView;
    private TextView mTitleView,mTitleRight;
    private MemberDetailPresenter mMemberDetailPresenter;
    private View emptyView;

    public static void startMemberDetailActivity(Context context) {
        Intent intent = new Intent(context,MemberDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        // freshPlayingIcon comes from the base class and updates the playing indicator on each
        // player state change.
        freshPlayingIcon();
    }

    @Override
    public void onRefresh() {
        if (mMemberDetailPresenter != null) {
            mMemberDetailPresenter.requestDataByAsync();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Registered here and unregistered in onDestroy.
        BusProvider.getInstance().register(this);
        mMemberDetailPresenter = new MemberDetailPresenter(this, this);
        mIvBack = (SimpleDraweeView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTwinkingFreshLayout = (TwinklingRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mTitleView = (TextView) findViewById(R.id.bar_title);
        mTitleRight = (TextView) findViewById(R.id.bar_right);
        mTitleRight.setOnClickListener(this);
        mTitleRight.setVisibility(View.VISIBLE);
        mTitleRight.setText(getResources().getString(R.string.str_member_detail_pager_right_title));
        mTitleRight.setTextColor(Color.parseColor("#ff4a4a4a"));
        mTitleView.setTextColor(Color.parseColor("#ff4a4a4a"));
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        // Only pull-down refresh is enabled; overscroll and load-more are both turned off.
        mTwinkingFreshLayout.setHeaderView(new TwinkingFreshLayout(getContext()));
        mTwinkingFreshLayout.setOverScrollRefreshShow(false);
        mTwinkingFreshLayout.setEnableOverScroll(false);
        mTwinkingFreshLayout.setEnableLoadmore(false);
        mTwinkingFreshLayout.setEnableRefresh(true);
        // Inflated without a parent and attached to the adapter only when an empty list arrives.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_member_detail_empty,null);
        AnalysisBehaviorPointRecoder.member_detail_show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads each time the screen returns to the front, including its first display.
        if (mMemberDetailPresenter != null) {
            mMemberDetailPresenter.requestDataByAsync();
        }
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        if (mMemberDetailListAdapter == null) {
            mMemberDetailListAdapter = new MemberDetailListAdapter();
        }
        return mMemberDetailListAdapter;
    }

    @Override
    protected String getUmPageName() {
        return getResources().getString(R.string.str_member_detail_page_title);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_member_detail_layout;
    }

    @Override
    protected String getTitleName() {
        return getResources().getString(R.string.str_member_detail_page_title);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.bar_right) {
            MemberPurchaseRecordActivity.startMemberPurchaseRecordActivity(getContext());
            AnalysisBehaviorPointRecoder.member_detail_button_click();
        }
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    public void showloading() {
        showLoadingDialog();
    }

    @Override
    public void hideloading() {
        dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        if (mMemberDetailPresenter != null) {
            // Once this is null, onRefresh and onResume skip their requests.
            mMemberDetailPresenter = null;
        }
    }

    @Override
    public void notifyRefreshViewData(List<MemberDetailCardBean.VipCardInfo> data) {
        if (mTwinkingFreshLayout != null) {
            mTwinkingFreshLayout.finishRefreshing();
        }
        // An empty list shows the empty view and clears the adapter data. Null data
        // falls through to setNewData.
        if (data!=null && data.size() == 0) {
            if (emptyView!=null) {
                getAdapter().setEmptyView(emptyView);
            }
            getAdapter().setNewData(data);
        } else {
            // Once getAdapter has run, mMemberDetailListAdapter is the same adapter that
            // getAdapter returns.
            mMemberDetailListAdapter.setNewData(data);
        }
    }

    @Override
    public void notifyRequestError() {
        if (mTwinkingFreshLayout != null) {
            mTwinkingFreshLayout.finishRefreshing();
        }
        // The error view's retry click calls onRefresh, which sends the request again.
        adapterNetworkError(v -> onRefresh());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only the system back path records this event; the back arrow in onClick calls finish
        // without it.
        AnalysisBehaviorPointRecoder.member_detail_back_click();
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "vip_detail";//大数据统计 页面标识
    }
}
