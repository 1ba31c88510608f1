/*
 * Shows the logged-in user's recharge records in a paged list, grouped under year headers.
 * initContentView closes the screen when no user is logged in; otherwise it starts the first load.
 * onRefresh fetches page 1 and replaces the list, and onLoadMore fetches the next page and appends
 * it. Each record's createtime is formatted as a year, and a header section goes before the first
 * record of any year not yet in yearString. That list is kept across loads, so later pages do not
 * repeat headers.
 */
package com.ks.kaishustory.activity.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.minepage.ui.adapter.MyChargeListAdapter;
import com.ks.kaishustory.adapter.MySection;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.minepage.data.protocol.ChargeRecordItem;
import com.ks.kaishustory.bean.ChargeRecordItemData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyChargeRecordListActivity extends BaseCommonAudioColumnRecycleViewActivity<MySection> {
    private MyChargeListAdapter adapter;
    /**
     * Years that already have a header. A refresh that returns a list clears it, and both refresh
     * and load-more add to it.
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
        //没有登录的情况，直接finish
        if(!KaishuApplication.isLogined()){
            finish();
        }else{
            showFreshingView();
            onRefresh();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected BaseQuickAdapter<MySection, BaseViewHolder> getAdapter() {
        // Sets the page size that both requests use to 20 each time the adapter is asked for.
        page_size = 20;
        if(adapter == null){
            adapter = new MyChargeListAdapter();
            adapter.setOnLoadMoreListener(this);
            // The adapter is created and its touch listener registered only once, so later calls
            // do not add the listener a second time.
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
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
     * This variant sets type "add" and passes the story id under "clickStoryId".
     */
    public static void startActivity(Context context, String storyId) {
        Intent intent = new Intent(context, MyChargeRecordListActivity.class);
        intent.putExtra("type", "add");
        intent.putExtra("clickStoryId",storyId);
        context.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the request ask for page 1; page is then replaced by the server's
        // page_no.
        page = 0;
        // If rechargeRecordlist returns false, the check below stops the refresh view directly.
        boolean b = HttpRequestHelper.rechargeRecordlist(page+1, page_size, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                endFreshingView();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                endFreshingView();
                ChargeRecordItemData chargeRecordItemData = ChargeRecordItemData.parse(response);
                if(chargeRecordItemData != null && chargeRecordItemData.errcode == 0){
                    ArrayList<ChargeRecordItem> list = chargeRecordItemData.result.list;
                    // Paging continues only when the server reports more and this page had
                    // records; for example, more=true with an empty list stops further loads.
                    bCanloadMore = (chargeRecordItemData.result.more && list != null && list.size() > 0);
                    page = chargeRecordItemData.result.page_no;

                    if(list != null){
                        yearString.clear();
                        List<MySection> sections = new ArrayList<>();
                        for(int i = 0; i < list.size(); i++){
                            ChargeRecordItem chargeRecordItem = list.get(i);
                            String ss = CommonUtils.longToTime(chargeRecordItem.createtime,"yyyy");
                            // Example: records from two years give a header, that year's records,
                            // a second header, then its records. A later page holding the second
                            // year gets no new header.
                            if (!yearString.contains(ss)){
                                sections.add(new MySection(true, ss));
                                yearString.add(ss);
                            }
                            sections.add(new MySection(chargeRecordItem));
                        }

                        // A null list and an empty list both show the empty message. A reply with
                        // a nonzero errcode leaves the current list unchanged.
                        if(list.size() == 0){
                            adapterEmpty(-1, "还没有相关充值记录", false);
                        }else{
                            adapterFresh(sections);
                        }
                    }else{
                        adapterEmpty(-1, "还没有相关充值记录", false);
                    }
                }
                return chargeRecordItemData;
            }
        });
        if(!b){
            endFreshingView();
        }
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // When no more pages are expected, the load-more footer is finished without sending a
        // request.
        if(!bCanloadMore){
            adapterLoadComplete();
        }else{
            // Asks for the page after the last page_no the server reported.
            boolean b = HttpRequestHelper.rechargeRecordlist(page+1, page_size, new StringCallbackRequestCall() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    endFreshingView();
                    adapterLoadComplete();
                }

                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                    endFreshingView();
                    ChargeRecordItemData chargeRecordItemData = ChargeRecordItemData.parse(response);
                    if(chargeRecordItemData != null && chargeRecordItemData.errcode == 0){
                        ArrayList<ChargeRecordItem> list = chargeRecordItemData.result.list;
                        bCanloadMore = (chargeRecordItemData.result.more && list != null && list.size() > 0);
                        page = chargeRecordItemData.result.page_no;
                        if(list != null){
                            List<MySection> sections = new ArrayList<>();
                            for(int i = 0; i < chargeRecordItemData.result.list.size(); i++){
                                ChargeRecordItem chargeRecordItem = chargeRecordItemData.result.list.get(i);
                                String ss = CommonUtils.longToTime(chargeRecordItem.createtime,"yyyy");
                                // yearString is not cleared here, so a year already headed on an
                                // earlier page gets no second header.
                                if (!yearString.contains(ss)){
                                    sections.add(new MySection(true, ss));
                                    yearString.add(ss);
                                }
                                sections.add(new MySection(chargeRecordItem));
                            }
                            adapterLoadMore(sections);
                        }
                    }
                    return chargeRecordItemData;
                }
            });
            if(!b){
                endFreshingView();
            }
        }
    }
}
