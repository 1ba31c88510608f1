/*
 * Shows the user's own gift cards as a paged list loaded from the server, and links both the title
 * bar and the empty state to the gift card shop. initContentView and onNewIntent call onRefresh,
 * which resets the inherited page counter and load-more flag, then calls getOrderList in refresh
 * mode. Reaching the list's end calls onLoadMore, which fetches the next page only while
 * bCanloadMore is set. The response callback writes the server's page number back into page, so
 * each later request asks for page + 1, and it fills or extends the adapter that getAdapter builds
 * once.
 */
package com.ks.kaishustory.pages.mylipin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.minepage.ui.adapter.MyLiPinKaRecylcerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.MyLipinKaBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class MyLiPinKaActivity extends BaseCommonAudioColumnRecycleViewActivity {

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_my_lipinkalist;
    }

    @Override
    protected String getMidTitleName() {
        return "礼品卡";
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.my_gift_card_show();

        // The shop link is added only when bar_right is found in the layout; otherwise the title
        // bar is left unchanged.
        TextView bar_right = findViewById(R.id.bar_right);
        if (null != bar_right) {
            bar_right.setVisibility(View.VISIBLE);
            bar_right.setText("礼品卡商城");
            bar_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalysisBehaviorPointRecoder.my_gift_card_card_store();
                    CommonUtils.startActivity(MyLiPinShopActivity.class, getContext());
                }
            });
        }

        // The first fetch starts right after the loading dialog; every callback branch calls
        // endFreshingView, so the refresh state ends on error, response or network failure alike.
        showLoadingDialog();
        onRefresh();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reloads the list from page 1 rather than keeping the cards already shown.
        onRefresh();
    }


    @Override
    protected void onDestroy() {
        AnalysisBehaviorPointRecoder.my_gift_card_back();
        super.onDestroy();
    }

    /**
     * 获取我的礼品卡列表
     */
    private void getOrderList(final boolean is_refresh) {
        HttpRequestHelper.getMyLipinList(page + 1, page_size, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed refresh shows a network error whose retry runs onRefresh; a failed
                // load-more shows the load error only when page is 1, that is, after only the
                // first page has loaded.
                if (is_refresh) {
                    adapterNetworkError(v -> onRefresh());
                } else if (page == 1) {
                    adapterLoadError();
                }
                endFreshingView();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
                endFreshingView();
                MyLipinKaBeanData orderBean;
                orderBean = MyLipinKaBeanData.parse(response);
                if (orderBean != null && orderBean.errcode == 0 && orderBean.result != null) {
                    List<MyLipinKaBeanData.LPCard> list = orderBean.result.getList();

                    // Paging goes on only if the server reports more and this page had cards; an
                    // empty page with isMore true still stops further requests.
                    bCanloadMore = orderBean.result.isMore() && list != null && list.size() > 0;
                    // The server's page number replaces the local counter: a reply with page_no 2
                    // makes the next load-more ask for page 3.
                    page = orderBean.result.getPage_no();
                    if (list == null || list.isEmpty()) {
                        // The empty state is shown only for an empty first page; an empty later
                        // page leaves the shown cards as they are.
                        if (page == 1) {
                            adapterEmptyWithoutTabLayout(R.drawable.ic_gift_card, "还没有购买过礼品卡哦~", true, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            AnalysisBehaviorPointRecoder.my_gift_card_card_store();
                                            CommonUtils.startActivity(MyLiPinShopActivity.class, getContext());
                                        }
                                    });

                        }
                    } else {
                        if (is_refresh) {
                            adapterFresh(orderBean.result.getList());
                        } else {
                            adapterLoadMore(orderBean.result.getList());
                        }
                    }
                }

                // The parsed bean is returned even when it is null or has a non-zero errcode; in
                // those cases the list is left untouched.
                return orderBean;
            }

            @Override
            public void netError() {
                endFreshingView();
            }
        });

    }

    private MyLiPinKaRecylcerAdapter mAdapter;

    @Override
    protected BaseQuickAdapter<MyLipinKaBeanData.LPCard, BaseViewHolder> getAdapter() {
        // page_size is set to 10 on every call, whenever the adapter is requested.
        page_size = 10;
        // The adapter and its item touch listener are created only once; later calls return the
        // same instance, so the listener is not added a second time.
        if (mAdapter == null) {
            mAdapter = new MyLiPinKaRecylcerAdapter(context);
            mAdapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListener);
        }
        return mAdapter;
    }

    @Override
    protected String getUmPageRealName() {
        return "礼品卡";
    }


    @Override
    public void onRefresh() {
        // Setting page to 0 makes getOrderList ask for page 1, and clearing bCanloadMore blocks
        // load-more until the new first page arrives.
        page = 0;
        bCanloadMore = false;
        getOrderList(true);
    }

    @Override
    public void onLoadMore() {
        // With no more pages, the adapter is only told that loading is complete, and no request is
        // sent.
        if (!bCanloadMore) {
            adapterLoadComplete();
        } else {
            getOrderList(false);
        }
    }


    @Subscribe
    public void onEventNotifyData(NotifyChangeEvent event) {
        // On a change notification, the empty state is shown only when the adapter is missing or
        // holds no cards; a non-empty list stays as it is.
        if (null == mAdapter || mAdapter.getData() == null || mAdapter.getData().size() == 0) {
            adapterEmptyWithoutTabLayout(R.drawable.ic_gift_card, "还没有购买过礼品卡哦~", true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalysisBehaviorPointRecoder.my_gift_card_card_store();
                            CommonUtils.startActivity(MyLiPinShopActivity.class, getContext());
                        }
                    });

        }
    }
}
