/*
 * Loads the membership friend cards of one card type for the logged-in user and shows them in a
 * list, reporting the count to an optional tab listener. The type comes from the fragment
 * arguments. Each refresh checks login, then the network, then calls HomeMineService, and ends in
 * the list, an empty view or a network-error view with retry. There is no paging: one request
 * returns every card.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.listner.UpdateNotifyTab;
import com.ks.kaishustory.minepage.data.protocol.FriendCardBean;
import com.ks.kaishustory.minepage.service.HomeMineService;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.minepage.ui.adapter.MemberFriendCardRecylcerAdapter;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.userinfocenter.UserInfoCenterBridge;

import java.util.List;

/**
 * @des 赠送的会员卡
 */
public class FriendCardGiftFragment extends AbstractLinearRecycleViewFregmengTwinkling {

    private MemberFriendCardRecylcerAdapter mAdapter;
    private HomeMineService mService;
    private UpdateNotifyTab mNotifyListener;
    /**
     * Read from KEY_TYPE in onCreate, and 0 when there are no arguments; used for the request, the
     * adapter and the tab count key.
     */
    private int mCardType;

    public static final String KEY_TYPE = "key_type";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read in onCreate so the type is known before the view and adapter are built.
            mCardType = getArguments().getInt(KEY_TYPE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_f7bg_coupon_fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setRetainInstance(true);
        showFreshingView();
        onRefresh();
    }

    @SuppressLint("CheckResult")
    private void getFriendCardList() {
        // When not logged in, this ends the refreshing view and shows the empty state.
        if (!UserInfoCenterBridge.isLogined()){
            endFreshingView();
            adapterEmpty(R.drawable.ic_cardcoupon_empty, "暂无会员好友卡~",false,false,false);
            return;
        }
        // Offline, the error view's retry calls onRefresh, which repeats these checks.
        if (!CommonBaseUtils.isNetworkAvailable()){
            endFreshingView();
            adapterNetworkError(v -> onRefresh());
            return;
        }
        String userId = UserInfoCenterBridge.getMasterUserId();
        checkService();
        // bindToLifecycle drops the result if the fragment's lifecycle ends first, so callbacks do
        // not touch a dead view.
        mService.getFriendCardList(userId, mCardType)
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(bean -> {
                    endFreshingView();
                    // A null reply, a null list and an empty list all lead to a tab count of 0 and
                    // the empty view.
                    if (bean == null || bean.getList() == null || bean.getList().isEmpty()){
                        if (mNotifyListener != null){
                            mNotifyListener.updateTabCount(mCardType, 0);
                        }
                        adapterEmpty(R.drawable.ic_cardcoupon_empty, "暂无会员好友卡~",false,false,false);
                    } else {
                        handlerData(bean.getList());
                    }
                }, e -> {
                    // On failure the tab count is left unchanged and a retry view is shown.
                    endFreshingView();
                    adapterNetworkError(v -> onRefresh());
                });
    }

    /**
     * Creates the service on first use and reuses it for later refreshes.
     */
    private void checkService(){
        if (mService == null){
            mService = new HomeMineServiceImpl();
        }
    }

    private void handlerData(List<FriendCardBean.ListItem> list) {
        if (mNotifyListener != null){
            // The tab count is updated here for non-empty results; an empty reply sets it to 0
            // in the request callback.
            mNotifyListener.updateTabCount(mCardType, list.size());
        }
        adapterFresh(list);
    }

    @Override
    protected BaseQuickAdapter<FriendCardBean.ListItem, BaseViewHolder> createAdapter() {
        mAdapter = new MemberFriendCardRecylcerAdapter(mCardType);
        // The load-more hook only completes, because the whole list arrives in one response.
        mAdapter.setOnLoadMoreListener(this);
        getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListener);
        return mAdapter;
    }

    @Override
    public void onRefresh() {
        getFriendCardList();
    }

    @Override
    public void onLoadMore() {
        adapterLoadComplete();
    }

    @Override
    protected String getUmengPageName() {
        return "";
    }

    @Override
    protected String getTitleStr() {
        return "";
    }

    /**
     * Must be set before a refresh returns, or that result's count is not reported.
     */
    public void setNotifyListener(UpdateNotifyTab notifyListener) {
        this.mNotifyListener = notifyListener;
    }
}
