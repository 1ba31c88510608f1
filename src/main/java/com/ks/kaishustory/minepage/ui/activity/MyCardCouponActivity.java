/*
 * Shows the user's cards and coupons as a single list that does not page. Each onResume calls
 * onRefresh, which fetches the user's card-coupon bean and flattens up to three entries (VIP card,
 * story coupon, mall coupon), tagging each with its cardType for the adapter. It then shows either
 * the list or an empty state, and any load-more request is ended at once.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.minepage.data.protocol.MyCardCouponBean;
import com.ks.kaishustory.minepage.service.HomeMineService;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.minepage.ui.adapter.MyCardCouponRecylcerAdapter;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.userinfocenter.UserInfoCenterBridge;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ks_mine_center/my_card_conpon")
public class MyCardCouponActivity extends BaseCommonAudioColumnRecycleViewActivity {
    private HomeMineService mService;
    private MyCardCouponRecylcerAdapter mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_cardcoupon;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.my_cardcoupon_show();
        // Shows a loading dialog before the first fetch; endFreshingView is called when a response
        // or error arrives.
        showLoadingDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first, so the list is refetched when the user
        // returns from another screen.
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("CheckResult")
    private void getCardCouponData() {
        // When logged out this returns without calling endFreshingView; when offline it ends the
        // refresh state before returning.
        if (!UserInfoCenterBridge.isLogined()) {
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            endFreshingView();
            return;
        }
        checkService();
        mService.getMyCardCoupon(UserInfoCenterBridge.getUserid())
                .compose(this.bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(
                        bean -> {
                            // The refresh state ends before the null check so a null body still
                            // stops the loading indicator.
                            endFreshingView();
                            if (bean == null) {
                                return;
                            }

                            // Entries keep the order VIP, story, mall; for example, a body with
                            // only mallCoupon set gives one entry tagged CARD_MALL. cardType is
                            // written onto the bean's own objects.
                            List<MyCardCouponBean.CardData> list = new ArrayList<>();
                            if (bean.vipCard != null) {
                                bean.vipCard.cardType = MyCardCouponBean.CARD_VIP;
                                list.add(bean.vipCard);
                            }
                            if (bean.storyCoupon != null) {
                                bean.storyCoupon.cardType = MyCardCouponBean.CARD_STORY;
                                list.add(bean.storyCoupon);
                            }
                            if (bean.mallCoupon != null) {
                                bean.mallCoupon.cardType = MyCardCouponBean.CARD_MALL;
                                list.add(bean.mallCoupon);
                            }

                            if (list.isEmpty()) {
                                adapterEmpty(R.drawable.ic_cardcoupon_empty, "暂时没有任何卡券~", "", false, null);
                            } else {
                                adapterFresh(list);
                            }
                        },
                        throwable -> {
                            // On error the adapter shows its load-error state and refreshing
                            // stops.
                            adapterLoadError();
                            endFreshingView();
                        }
                );
    }

    /**
     * Creates the service only once and reuses it for later refreshes.
     */
    private void checkService() {
        if (mService == null)
            mService = new HomeMineServiceImpl();
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getTitleName() {
        return "我的卡券";
    }

    @Override
    protected String getUmPageName() {
        return "礼品卡";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int marginBottom(String name) {
        return -1;
    }

    @Override
    protected BaseQuickAdapter<MyCardCouponBean.CardData, BaseViewHolder> getAdapter() {
        // The load-more and item-touch listeners are attached only when the adapter is first
        // created, so repeated getAdapter calls do not stack them.
        page_size = 10;
        if (mAdapter == null) {
            mAdapter = new MyCardCouponRecylcerAdapter();
            mAdapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListener);
        }
        return mAdapter;
    }

    @Override
    public void onRefresh() {
        getCardCouponData();
    }

    @Override
    public void onLoadMore() {
        // Every result arrives in one response, so each load-more request is ended at once.
        mAdapter.loadMoreEnd(true);//不分页
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyCardCouponActivity.class);
        // A context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK, as Android requires for
        // starting an activity from outside an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
