/*
 * Shows the signed-in member's purchase records as a paged list with pull-to-refresh and
 * load-more. initView registers the activity on the event bus, creates the presenter and calls
 * onRefresh, which asks the presenter for page 1; onLoadMore asks for the next page. The presenter
 * answers through the view callbacks: refreshData replaces the list, loadMoreData appends to it,
 * and loadEmpty or loadError swap in a placeholder whose button calls onRefresh again. The
 * presenter must exist before either request method runs, and the adapter is created lazily the
 * first time the base class asks for it.
 */
package com.ks.kaishustory.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.data.protocol.MemberPurchaseRecordBean;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.presenter.MemberPurchaseRecordPresenter;
import com.ks.kaishustory.presenter.view.IMemberPurchaseRecordView;
import com.ks.kaishustory.ui.adapter.MemberPurchaseRecordAdapter;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MemberPurchaseRecordActivity extends RecycleViewActivityTwinklingRefresh implements IMemberPurchaseRecordView {

    /**
     * Resolved once when the class loads and used both as the screen title and as the page name
     * given to the base class.
     */
    private static final String PAGE_NAME = CommonUtils.getString(R.string.member_purchase_record);
    private final static int REQUEST_TIME = 200;
    private MemberPurchaseRecordPresenter mMemberPurchaseRecordPresenter;
    private BaseQuickAdapter mMemberPurchaseRecordAdapter;


    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    public static void startMemberPurchaseRecordActivity(Context context) {
        Intent intent = new Intent(context, MemberPurchaseRecordActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    /**
     * Resets the page counter to 1 before the request, so a refresh after three loaded pages asks
     * for page 1 again; the result arrives in refreshData and replaces the whole list.
     */
    @Override
    public void onRefresh() {
        page = 1;
        mMemberPurchaseRecordPresenter.initData(page);
    }

    /**
     * The counter is incremented before the request, so with page 2 loaded the call asks for page
     * 3; the rows arrive in loadMoreData and are appended.
     */
    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        page++;
        mMemberPurchaseRecordPresenter.initData(page);
    }

    /**
     * The presenter has to be created before onRefresh, because onRefresh dereferences it straight
     * away to load the first page.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        BusProvider.getInstance().register(this);
        mMemberPurchaseRecordPresenter = new MemberPurchaseRecordPresenter(this, this);
        onRefresh();
    }

    /**
     * Only delivered because initView registers this activity on the bus; each playback state
     * change just redraws the playing icon.
     */
    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent eventState) {
        freshPlayingIcon();
    }

    /**
     * Created on the first call only, so later calls return the same instance; registering this
     * activity as the load-more listener is what routes scrolling to the end of the list into
     * onLoadMore.
     */
    @Override
    protected BaseQuickAdapter getAdapter() {
        if (mMemberPurchaseRecordAdapter == null) {
            mMemberPurchaseRecordAdapter = new MemberPurchaseRecordAdapter();
            mMemberPurchaseRecordAdapter.setOnLoadMoreListener(this);
        }
        return mMemberPurchaseRecordAdapter;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getUmPageName() {
        return PAGE_NAME;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_member_purchase_record;
    }

    @Override
    protected String getTitleName() {
        return PAGE_NAME;
    }

    @Override
    public void showloading() {
        showLoadingDialog();
    }

    @Override
    public void hideloading() {
        dismissLoadingDialog();
    }

    /**
     * Replaces the current rows; when isShowLoadMore is false the adapter is marked as ended, so
     * reaching the bottom no longer triggers onLoadMore.
     */
    @Override
    public void refreshData(List<MemberPurchaseRecordBean.VipOrderRecordsBean> list, boolean isShowLoadMore) {
        endFreshingView();
        if (mMemberPurchaseRecordAdapter == null && !(mMemberPurchaseRecordAdapter instanceof BaseQuickAdapter)) {
            return;
        }
        mMemberPurchaseRecordAdapter.setNewData(list);
        if (!isShowLoadMore) {
            mMemberPurchaseRecordAdapter.loadMoreEnd();
        }
    }

    /**
     * loadMoreComplete re-arms load-more for the following page, while loadMoreEnd stops paging
     * after this batch.
     */
    @Override
    public void loadMoreData(List<MemberPurchaseRecordBean.VipOrderRecordsBean> list, boolean isShowLoadMore) {
        endFreshingView();
        if (mMemberPurchaseRecordAdapter == null && !(mMemberPurchaseRecordAdapter instanceof BaseQuickAdapter)) {
            return;
        }
        mMemberPurchaseRecordAdapter.addData(list);
        if (isShowLoadMore) {
            mMemberPurchaseRecordAdapter.loadMoreComplete();
        } else {
            mMemberPurchaseRecordAdapter.loadMoreEnd();
        }
    }

    @Override
    public void loadEmpty() {
        endFreshingView();
        // The empty placeholder's button retries by calling onRefresh, which starts again from
        // page 1.
        adapterEmpty(R.drawable.empty_album, CommonUtils.getString(R.string.member_purchase_record_empty_descripe), CommonUtils.getString(R.string.member_purchase_record_empty_button_text), true, v -> onRefresh());
    }

    @Override
    public void loadError() {
        endFreshingView();
        // Load-more is closed before the network error view is shown, and the retry callback
        // restarts from page 1.
        adapterLoadComplete();
        adapterNetworkError(v -> onRefresh());
    }

    @Override
    public void loadMoreEnd() {
        adapterLoadComplete();
    }

    /**
     * Balances the registration made in initView, so events stop reaching a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        if (mMemberPurchaseRecordPresenter != null) {
            mMemberPurchaseRecordPresenter = null;
        }
    }
}
