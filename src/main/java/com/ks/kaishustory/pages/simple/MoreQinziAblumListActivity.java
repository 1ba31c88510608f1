/*
 * Shows a paged list of albums for the tag passed in the tagBean extra, with the page title taken
 * from that tag. initContentView shows the loading view and calls onRefresh, which requests page 1
 * and replaces the list. onLoadMore requests page + 1 and appends to the list. Both parse
 * StoryAblumRecommendDataV230 and take page and bCanloadMore from the server's page_no and more
 * flag. A PayOkEvent subscriber passes purchased product ids to the adapter.
 */
package com.ks.kaishustory.pages.simple;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.coursepage.ui.adapter.MoreQinziAblumListAdapter;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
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

/**
 * 更多合辑列表，按标签加载
 */
public class MoreQinziAblumListActivity extends BaseCommonAudioColumnRecycleViewActivity<AblumBean> {

    private MoreQinziAblumListAdapter adapter;
    private TagBean mTagBean;

    @Override
    protected String getMidTitleName() {
        return mTagBean == null ? "更多合辑" : mTagBean.getTagname();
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
        // The tag is assigned before super.initView runs and may be null, in which case the title
        // falls back to the default and an empty tag id is sent.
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
        // The page size is fixed at 15 on every call, before the null check, so both requests use
        // it.
        page_size = 15;
        if (adapter == null) {
            adapter = new MoreQinziAblumListAdapter();
            adapter.setOnLoadMoreListener(this);
            // The null check registers the load-more listener and the item touch listener only
            // once.
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }

    public static void startActivity(Context context, TagBean mTagBean) {
        Intent intent = new Intent(context, MoreQinziAblumListActivity.class);
        intent.putExtra("tagBean", mTagBean);
        context.startActivity(intent);
    }


    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // With no further pages reported, load-more is closed without a request.
        if (!bCanloadMore) {
            adapterLoadComplete();
            endFreshingView();
        } else {
            String tagid = "";
            if (mTagBean != null)
                tagid = mTagBean.getTagid();
            // Asks for the page after the last page_no returned; for example, page_no 3 leads to a
            // request for page 4.
            HttpRequestHelper.moreAblumStoryList(tagid, page + 1, page_size, new StringCallbackRequestCall() {

                @Override
                public void onError(Call call, Exception e, int i) {
                    // On error only the loading view is ended; page and bCanloadMore keep their
                    // values, so the same page is requested on the next try.
                    endFreshingView();
                }

                @Override
                public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
                    endFreshingView();
                    StoryAblumRecommendDataV230 ablumBeanData = StoryAblumRecommendDataV230.parse(response);
                    // A failed parse, a nonzero errcode or a missing albumlist leaves the list and
                    // paging state as they were.
                    if (ablumBeanData != null && ablumBeanData.errcode == 0 && ablumBeanData.result != null && ablumBeanData.result.albumlist != null) {
                        AblumBeanData abbd = ablumBeanData.result.albumlist;
                        List<AblumBean> list = abbd.list;
                        // Paging stays on only when the server reports more and this page had at
                        // least one item.
                        bCanloadMore = abbd.more && list != null && list.size() > 0;
                        page = abbd.page_no;
                        if (list != null) {
                            adapterLoadMore(list);
                        }
                    }
                    return ablumBeanData;
                }

                @Override
                public void netError() {
                    endFreshingView();
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // page is reset to 0 so the request asks for page 1.
        page = 0;
        String tagid = "";
        if (mTagBean != null)
            tagid = mTagBean.getTagid();
        HttpRequestHelper.moreAblumStoryList(tagid, page + 1, page_size, new StringCallbackRequestCall() {

            @Override
            public void onError(Call call, Exception e, int i) {
                endFreshingView();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
                endFreshingView();
                StoryAblumRecommendDataV230 ablumBeanData = StoryAblumRecommendDataV230.parse(response);
                if (ablumBeanData != null && ablumBeanData.errcode == 0 && ablumBeanData.result != null && ablumBeanData.result.albumlist != null) {
                    AblumBeanData abbd = ablumBeanData.result.albumlist;
                    List<AblumBean> list = abbd.list;
                    bCanloadMore = abbd.more && list != null && list.size() > 0;
                    page = abbd.page_no;
                    if (list != null) {

                        // An empty or null first page shows the empty placeholder, here with false
                        // as the third argument, unlike the searchable album list.
                        if (list.size() == 0)
                            adapterEmptyWithoutTabLayout(R.drawable.ic_my_album, "没有更多合辑...", false, null);
                        else
                            adapterFresh(list);

                    } else {
                        adapterEmptyWithoutTabLayout(R.drawable.ic_my_album, "没有更多合辑...", false, null);
                    }
                }
                return ablumBeanData;
            }

            @Override
            public void netError() {
                endFreshingView();
            }
        });
    }

    @Subscribe
    public void onEventpayOk(PayOkEvent event) {
        List<Integer> productids = event.productids;
        // Ignores events without product ids and those arriving before the adapter exists.
        if (productids == null || productids.size() == 0 || adapter == null) return;
        adapter.notifyItemChangeBuyed(productids);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            default:
                break;
        }
    }

}
