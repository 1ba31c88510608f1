/*
 * Shows the user's recharge records in pages of 20, grouped under a header for each year.
 * onRefresh requests page 1 and onLoadMore requests page + 1 while the server reports more
 * records. Both turn each record into a ChargeRecordSection and insert a header section the first
 * time a year appears. yearString holds the years that already have a header and is cleared only
 * on refresh, so a year that spans two pages gets one header. A user who is not logged in is sent
 * back by finishing at once.
 */
package com.ks.kaishustory.pages.charge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.minepage.ui.adapter.MyChargeListAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.minepage.data.protocol.ChargeRecordItem;
import com.ks.kaishustory.bean.ChargeRecordItemData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.section.ChargeRecordSection;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyChargeRecordListActivity extends BaseCommonAudioColumnRecycleViewActivity<ChargeRecordSection> {

    private MyChargeListAdapter adapter;
    /**
     * Years already given a header in the current list. It is shared by refresh and load-more so
     * that headers are not repeated.
     */
    private List<String> yearString = new ArrayList<>();

    @Override
    protected String getMidTitleName() {
        return "充值记录";
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }

    @Override
    protected String getUmPageRealName() {
        return "充值记录";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_my_charge_list;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The record endpoints need a logged-in user, so the page closes at once when there is
        // none.
        if (!KaishuApplication.isLogined()) {
            finish();
        } else {
            showFreshingView();
            onRefresh();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected BaseQuickAdapter<ChargeRecordSection, BaseViewHolder> getAdapter() {
        // Sets the page size for both request paths. The adapter and its listeners are created
        // only once, so repeated calls do not add the item touch listener twice.
        page_size = 20;
        if (adapter == null) {
            adapter = new MyChargeListAdapter();
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListener);
        }
        return adapter;
    }


    @Override
    protected void onResume() {
        super.onResume();
        AnalysisBehaviorPointRecoder.my_album_list_show();
    }


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyChargeRecordListActivity.class);
        intent.putExtra("type", "");
        context.startActivity(intent);
    }

    /**
     * Tags the launch with type "add" and the given story id under clickStoryId.
     */
    public static void startActivity(Context context, String storyId) {
        Intent intent = new Intent(context, MyChargeRecordListActivity.class);
        intent.putExtra("type", "add");
        intent.putExtra("clickStoryId", storyId);
        context.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Reset to 0 so that page + 1 asks for the first page. The server's page_no then replaces
        // it, and the next load-more asks for page_no + 1.
        page = 0;

        HttpRequestHelper.rechargeRecordlist(page + 1, page_size, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                endFreshingView();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                endFreshingView();
                ChargeRecordItemData chargeRecordItemData = ChargeRecordItemData.parse(response);
                if (chargeRecordItemData != null && chargeRecordItemData.errcode == 0) {
                    ArrayList<ChargeRecordItem> list = chargeRecordItemData.result.list;
                    // Load-more stays enabled only when the server says more exist and this page
                    // had items, so an empty page with more set stops paging.
                    bCanloadMore = (chargeRecordItemData.result.more && (list != null && list.size() > 0));
                    page = chargeRecordItemData.result.page_no;
                    if (list != null) {
                        // Cleared before rebuilding, so the fresh first page gets its headers
                        // again.
                        yearString.clear();
                        List<ChargeRecordSection> Sections = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            ChargeRecordItem chargeRecordItem = list.get(i);
                            String ss = CommonUtils.longToTime(chargeRecordItem.createtime, "yyyy");
                            if (!yearString.contains(ss)) {
                                Sections.add(new ChargeRecordSection(true, ss));
                                yearString.add(ss);
                            }
                            Sections.add(new ChargeRecordSection(chargeRecordItem));
                        }
                        // A null or empty list shows the empty state. A non-zero errcode only ends
                        // the refresh indicator and leaves the list as it was.
                        if (list.size() == 0) {
                            adapterEmptyWithoutTabLayout(R.drawable.ic_recharge, "还没有充值过哦~", false, null);
                        } else {
                            adapterFresh(Sections);
                        }
                    } else {
                        adapterEmptyWithoutTabLayout(R.drawable.ic_recharge, "还没有充值过哦~", false, null);
                    }
                }
                return chargeRecordItemData;
            }

            @Override
            public void netError() {
                endFreshingView();
            }
        });
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // With no more pages, the adapter is only told loading is complete and no request is sent.
        if (!bCanloadMore) {
            adapterLoadComplete();
        } else {
            HttpRequestHelper.rechargeRecordlist(page + 1, page_size, new StringCallbackRequestCall() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    endFreshingView();
                }

                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                    endFreshingView();
                    ChargeRecordItemData chargeRecordItemData = ChargeRecordItemData.parse(response);
                    if (chargeRecordItemData != null && chargeRecordItemData.errcode == 0) {
                        ArrayList<ChargeRecordItem> list = chargeRecordItemData.result.list;
                        bCanloadMore = (chargeRecordItemData.result.more && (list != null && list.size() > 0));
                        page = chargeRecordItemData.result.page_no;
                        if (list != null) {
                            List<ChargeRecordSection> Sections = new ArrayList<>();
                            for (int i = 0; i < chargeRecordItemData.result.list.size(); i++) {
                                ChargeRecordItem chargeRecordItem = chargeRecordItemData.result.list.get(i);
                                String ss = CommonUtils.longToTime(chargeRecordItem.createtime, "yyyy");
                                // A record whose year already has a header joins the earlier
                                // section. If one page ends in year A and the next page starts in
                                // year A and then reaches year B, only a year B header is
                                // inserted.
                                if (!yearString.contains(ss)) {
                                    Sections.add(new ChargeRecordSection(true, ss));
                                    yearString.add(ss);
                                }
                                Sections.add(new ChargeRecordSection(chargeRecordItem));
                            }
                            // Appends to the list rather than replacing it. A null list appends
                            // nothing, and load-more stays disabled by the flag set above.
                            adapterLoadMore(Sections);
                        }
                    }
                    return chargeRecordItemData;
                }

                @Override
                public void netError() {
                    endFreshingView();
                }
            });
        }
    }
}
