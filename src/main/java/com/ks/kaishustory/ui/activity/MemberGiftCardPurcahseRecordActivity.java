/*
 * Shows the signed-in user's gift card purchase records as a paged list built on a shared
 * refreshable list screen. initContentView creates the presenter and starts the first load.
 * Pull-to-refresh, load-more and the retry button all forward to the presenter. The presenter
 * reports back through the contract's view methods, which hand the data or state to the base
 * class's adapter helpers. The adapter is built lazily the first time the base class asks for it.
 */
package com.ks.kaishustory.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.member.GiftCardPurcharseRecordBean;
import com.ks.kaishustory.presenter.MemberGiftCardPurcahseRecordPresenter;
import com.ks.kaishustory.presenter.view.IMemberGiftCardPurcahseRecordContract;
import com.ks.kaishustory.ui.adapter.MemberGiftCardRecylcerAdapter;

import java.util.List;

@Route(path = "/ks_member_center/member_gift_card_purcahse_record")
public class MemberGiftCardPurcahseRecordActivity extends BaseCommonAudioColumnRecycleViewActivity<GiftCardPurcharseRecordBean.LPCard>
        implements IMemberGiftCardPurcahseRecordContract.View {

    public static final String PAGE_NAME = "礼品卡";
    private MemberGiftCardPurcahseRecordPresenter mPresenter;
    private MemberGiftCardRecylcerAdapter mAdapter;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK only when the caller is not an Activity, because Android needs a
     * new task to start an activity from a non-Activity context such as the application context.
     */
    public static void startMemberGiftCardPurcahseRecordActivity(Context context) {
        Intent intent = new Intent(context, MemberGiftCardPurcahseRecordActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int marginBottom(String tag) {
        // Returns -1 for every tag; how the value is used is up to the base class.
        return -1;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_member_gift_card_purcahse_record;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.my_gift_card_show();
        // The presenter must exist before onRefresh runs, because onRefresh calls it without a
        // null check.
        mPresenter = new MemberGiftCardPurcahseRecordPresenter(this);
        onRefresh();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When this instance receives a new intent, the list reloads from the first page.
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        AnalysisBehaviorPointRecoder.my_gift_card_back();
        super.onDestroy();
    }

    @Override
    protected BaseQuickAdapter<GiftCardPurcharseRecordBean.LPCard, BaseViewHolder> getAdapter() {
        // Sets the inherited page size to 10 on every call, even when the adapter already exists.
        page_size = 10;
        // The adapter is created once, so the load-more listener and the item touch listener are
        // not registered twice.
        if (mAdapter == null) {
            mAdapter = new MemberGiftCardRecylcerAdapter(context);
            mAdapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListener);
        }
        return mAdapter;
    }

    @Override
    public void onRefresh() {
        mPresenter.initData();
    }

    @Override
    public void onLoadMore() {
        mPresenter.loadMoreData();
    }

    @Override
    public void loadError() {
        // The retry handler starts a full reload by calling onRefresh.
        adapterNetworkError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    @Override
    public void refreshData(List<GiftCardPurcharseRecordBean.LPCard> datas) {
        adapterFresh(datas);
    }

    @Override
    public void loadMore(List<GiftCardPurcharseRecordBean.LPCard> datas) {
        adapterLoadMore(datas);
    }

    @Override
    public void endRefresh() {
        endFreshingView();
    }

    @Override
    public void loadComplete() {
        adapterLoadComplete();
    }

    @Override
    public void loadEmpty() {
        // Empty state with the gift card icon and a message saying no gift card has been bought
        // yet.
        adapterEmpty(R.drawable.ic_gift_card, "还没有购买过礼品卡哦~", false);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    protected String getTitleName() {
        return PAGE_NAME;
    }

    @Override
    protected String getUmPageName() {
        // The title and the page name reported to analytics share the same constant.
        return PAGE_NAME;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

}
