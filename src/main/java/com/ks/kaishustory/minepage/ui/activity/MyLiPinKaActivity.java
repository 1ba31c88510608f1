/*
 * Lists the user's gift card purchase records page by page and links to the gift card store from
 * the title bar's right button and from the empty state. onRefresh resets paging and calls
 * getOrderList(true). onLoadMore calls getOrderList(false) only while the last reply said more
 * data exists. getOrderList requests page + 1 and then stores the server's page number and more
 * flag in the inherited page and bCanloadMore fields, which drive the next request. Replies go to
 * the base adapter helpers as a fresh list, an appended page, an empty state or an error view.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.member.GiftCardPurcharseRecordBean;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.minepage.ui.adapter.MyLiPinKaRecylcerAdapter;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.userinfocenter.UserInfoCenterBridge;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的礼品卡购买记录
 */
@Route(path = "/ks_mine_center/my_lipinka")
public class MyLiPinKaActivity extends BaseCommonAudioColumnRecycleViewActivity {

    private KaishuService mService;
    private MyLiPinKaRecylcerAdapter mAdapter;


    @Override
    protected String getTitleName() {
        return "礼品卡";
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
    protected int getLayoutResId() {
        return R.layout.activity_my_lipinkalist;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.my_gift_card_show();
        // The right bar view may be absent from the layout. When it is present, it is shown as the
        // store entry and logs a click event before opening MyLiPinShopActivity.
        TextView titile = (TextView) findViewById(R.id.bar_right);
        if (null != titile) {
            titile.setVisibility(View.VISIBLE);
            titile.setText("礼品卡商城");
            titile.setOnClickListener(v -> {
                AnalysisBehaviorPointRecoder.my_gift_card_card_store();
                CommonUtils.startActivity(MyLiPinShopActivity.class, getContext());
            });
        }
        showLoadingDialog();
        onRefresh();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reopening the activity with a new intent reloads the list from the first page.
        onRefresh();
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected int marginBottom(String s) {
        return -1;
    }

    @Override
    protected void onDestroy() {
        // The exit event is recorded before the base class tears down.
        AnalysisBehaviorPointRecoder.my_gift_card_back();
        super.onDestroy();
    }

    @SuppressLint("CheckResult")
    private void getOrderList(final boolean onRefresh) {
        // A logged-out user gets no request, and the refresh view is not reset either.
        if (!UserInfoCenterBridge.isLogined()){
            return;
        }
        endFreshingView();
        // When offline, only a refresh shows the retry view; a load-more just returns and leaves
        // the current list unchanged.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            if (onRefresh) {
                adapterNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRefresh();
                    }
                });
            }
            return;
        }

        checkService();
        // page_size is 10, set in getAdapter; the third argument 0 is passed as is.
        mService.getMyLipinList(page + 1, page_size, 0)
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.<GiftCardPurcharseRecordBean>getInstance().applyDefaultSchedulers())
                .subscribe(giftCardPurcharseRecordBean -> {
                    endFreshingView();
                    if (null != giftCardPurcharseRecordBean) {
                        List<GiftCardPurcharseRecordBean.LPCard> data = giftCardPurcharseRecordBean.getList();
                        // More pages are allowed only when the server says so and this page had
                        // items. For example, after a refresh page 0 requests page 1. A reply with
                        // page_no 1, ten cards and isMore true sets page to 1, so the next load
                        // asks for page 2.
                        bCanloadMore = giftCardPurcharseRecordBean.isMore() && data != null && data.size() > 0;
                        page = giftCardPurcharseRecordBean.getPage_no();
                        if (data != null && !data.isEmpty()) {
                            if (onRefresh) {
                                adapterFresh(data);
                            } else {
                                adapterLoadMore(data);
                            }
                        } else {
                            // An empty reply shows the empty state with a store link only for the
                            // first page. An empty later page leaves the list as it is.
                            if (page == 1) {
                                adapterEmptyWithoutTabLayout(R.drawable.ic_gift_card, "还没有购买过礼品卡哦~", true, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //跳转礼品卡商城
                                        AnalysisBehaviorPointRecoder.my_gift_card_card_store();
                                        CommonUtils.startActivity(MyLiPinShopActivity.class, getContext());
                                    }
                                });
                            }
                        }
                    }
                }, throwable -> {
                    // page is left unchanged on failure. A refresh shows a retry view, while a
                    // failed load-more shows the load error only when the first page is the last
                    // one loaded.
                    if (onRefresh) {
                        adapterNetworkError(v -> onRefresh());
                    } else if (page == 1) {
                        adapterLoadError();
                    }
                    endFreshingView();
                });

    }

    private void checkService() {
        // A new service object is created for every request.
        mService = new KaishuServiceImpl();
    }

    /**
     * 返回礼品卡列表适配器
     */
    @Override
    protected BaseQuickAdapter<GiftCardPurcharseRecordBean.LPCard, BaseViewHolder> getAdapter() {
        // Sets the request page size to 10 each time the base class asks for the adapter.
        page_size = 10;
        // The adapter and its listeners are set up once; later calls return the same instance
        // without adding the touch listener again.
        if (mAdapter == null) {
            mAdapter = new MyLiPinKaRecylcerAdapter(context);
            mAdapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListener);
        }
        return mAdapter;
    }

    @Override
    public void onRefresh() {
        // page 0 makes the next request ask for page 1. Clearing bCanloadMore blocks load-more
        // until a reply allows it again.
        page = 0;
        bCanloadMore = false;
        getOrderList(true);
    }

    @Override
    public void onLoadMore() {
        // When there is no more data, the load-more indicator is closed instead of sending a
        // request.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        getOrderList(false);
    }

    @Subscribe
    public void onEventNotifyData(NotifyChangeEvent event) {
        // On a change notice, the empty state with the store link is shown only when no card is
        // listed; a non-empty list is left untouched.
        if (mAdapter == null || mAdapter.getData() == null || mAdapter.getData().size() == 0) {
            adapterEmptyWithoutTabLayout(R.drawable.ic_gift_card, "还没有购买过礼品卡哦~", true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转礼品卡商城
                    AnalysisBehaviorPointRecoder.my_gift_card_card_store();
                    CommonUtils.startActivity(MyLiPinShopActivity.class, getContext());
                }
            });
        }
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "my_gift_card";
    }

}
