/*
 * Shows a paged list of collections for one tag, fifteen per page, with no search mode.
 * startActivity puts the tag into the intent, and initView reads it before the base setup runs.
 * initContentView shows the loading view and calls onRefresh, which resets page and fetches page 1
 * to replace the list or show the empty view. onLoadMore fetches page+1 and appends it. Both
 * callbacks take page from the server's page_no and bCanloadMore from its more flag and list size,
 * and a PayOkEvent forwards bought product ids to the adapter.
 */
package com.ks.kaishustory.activity.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.coursepage.ui.adapter.MoreQinziAblumListAdapter;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.homepage.data.protocol.StoryAblumRecommendDataV230;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class MoreQinziAblumListActivity extends BaseCommonAudioColumnRecycleViewActivity<AblumBean> {

    /**
     * Created lazily in getAdapter and reused, so its touch listener is registered once;
     * onEventpayOk skips updates while it is still null.
     */
    private MoreQinziAblumListAdapter adapter;


    /**
     * Read from the tagBean extra and may be null; the title then uses the default text and
     * requests send an empty tag id.
     */
    private TagBean mTagBean;

    @Override
    protected String getMidTitleName(){
        // Without a tag the fixed collection title is used; otherwise the tag's name is used.
        if(mTagBean == null)
            return "更多合辑";

        return mTagBean.getTagname();
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }

    @Override
    protected String getUmPageRealName() {
        return "更多合辑";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_more_album_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The tag is read before super.initView so it is already set for anything the base setup
        // calls, such as the title getter.
        mTagBean = (TagBean) getIntent().getSerializableExtra("tagBean");
        super.initView(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        showFreshingView();
        onRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected BaseQuickAdapter<AblumBean, BaseViewHolder> getAdapter() {
        // The 15-item page size is set on every call, before the null check, and is sent with each
        // request.
        page_size = 15;
        // Building the adapter once keeps a second touch listener off the RecyclerView.
        if(adapter == null){
            adapter = new MoreQinziAblumListAdapter();
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }

    /**
     * Only the tag is put into the intent, under the same tagBean key initView reads.
     */
    public static void startActivity(Context context,TagBean tagBean){
        Intent intent = new Intent(context, MoreQinziAblumListActivity.class);
        intent.putExtra("tagBean", tagBean);
        context.startActivity(intent);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // With paging off, the adapter is told loading is complete and no request is sent.
        if(!bCanloadMore){
            adapterLoadComplete();
            endFreshingView();
        }else{
            boolean b = false;

                String tagid =  "";
                if(mTagBean != null){
                    tagid = mTagBean.getTagid();
                }

                // Requests the page after the current one: if page is 3 after a previous load,
                // page 4 is fetched.
                b = HttpRequestHelper.moreAblumStoryList(tagid,page+1,page_size,new StringCallbackRequestCall(){

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        endFreshingView();
                    }

                    @Override
                    public PublicUseBean onResponse(RequestCall requestcall, String s, int i) {
                        endFreshingView();
                        StoryAblumRecommendDataV230 responseBean = StoryAblumRecommendDataV230.parse(s);
                        if(responseBean != null) {
                            if(responseBean.errcode == 0) {
                                if (responseBean.result != null) {
                                    if (responseBean.result.albumlist != null) {
                                        AblumBeanData abbd = responseBean.result.albumlist;
                                        List<AblumBean> list = abbd.list;
                                        // Paging stays on only when the server reports more and
                                        // the page had items; more=true with an empty list turns
                                        // it off.
                                        bCanloadMore = abbd.more && list != null && list.size() > 0;
                                        // The server's page_no becomes the base for the next
                                        // page+1 request.
                                        page = abbd.page_no;
                                        if(list != null){
                                            adapterLoadMore(list);
                                        }
                                    }
                                }
                            }
                        }
                        return responseBean;
                    }
                });

            // A rejected request never reaches a callback in this class, so the loading view is
            // cleared here.
            if(!b){
                endFreshingView();
            }

        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the request ask for page 1.
        page = 0;
        boolean b = false;

            String tagid =  "";
            if(mTagBean != null){
                tagid = mTagBean.getTagid();
            }

            b=HttpRequestHelper.moreAblumStoryList(tagid,page+1,page_size,new StringCallbackRequestCall(){

                @Override
                public void onError(Call call, Exception e, int id) {
                    endFreshingView();
                }

                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String s, int i) {
                    endFreshingView();
                    StoryAblumRecommendDataV230 responseBean = StoryAblumRecommendDataV230.parse(s);
                    if(responseBean != null) {
                        if(responseBean.errcode == 0) {
                            if (responseBean.result != null) {
                                if (responseBean.result.albumlist != null) {
                                    AblumBeanData abbd = responseBean.result.albumlist;
                                    List<AblumBean> list = abbd.list;
                                    bCanloadMore = abbd.more && list != null && list.size() > 0;
                                    page = abbd.page_no;
                                    // A null or empty list shows the empty placeholder; otherwise
                                    // adapterFresh replaces the shown data.
                                    if(list != null){
                                        if(list.size() == 0){
                                            adapterEmpty(R.drawable.empty_album,"没有更多合辑",true);
                                        }else
                                            adapterFresh(list);
                                    }else
                                        adapterEmpty(R.drawable.empty_album,"没有更多合辑",true);
                                }
                            }
                        }
                    }
                    return responseBean;
                }
            });
        if(!b){
            endFreshingView();
        }

    }


    /**
     * An EventBus handler that forwards bought product ids to the adapter, and only once the
     * adapter exists.
     */
    @Subscribe
    public void onEventpayOk(final PayOkEvent event1) {
        List<Integer> productids = event1.productids;
        if(adapter != null) {
            adapter.notifyItemChangeBuyed(productids);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // No view ids are matched, so clicks only reach super.onClick.
        switch (v.getId()) {

        }
    }
}
