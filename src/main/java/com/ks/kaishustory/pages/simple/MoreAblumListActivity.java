/*
 * Shows a paged list of albums loaded either by search keyword or by tag id, with the mode taken
 * from the isSearchType extra read in initView. initContentView shows the loading view and calls
 * onRefresh, which requests page 1 and replaces the list. onLoadMore requests page + 1 and appends
 * to the list. Both paths parse StoryAblumRecommendDataV230 and write the shared page and
 * bCanloadMore fields from the server's page_no and more flag, so the next request follows the
 * server's numbering. A PayOkEvent subscriber forwards purchased product ids to the adapter so it
 * can update those items.
 */
package com.ks.kaishustory.pages.simple;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.homepage.ui.adapter.MoreAblumListAdapter;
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
 * 更多专辑列表，按标签或搜索关键词加载
 */
public class MoreAblumListActivity extends BaseCommonAudioColumnRecycleViewActivity<AblumBean> {

    private MoreAblumListAdapter adapter;
    private TagBean mTagBean;
    private String keyWord;
    private boolean isFromSearch;

    @Override
    protected String getMidTitleName() {
        // The tag name wins over the keyword, and the default title is used only when the keyword
        // is also null or empty; for example, with no tag and keyword "abc" the title is "abc".
        return mTagBean == null ? (!TextUtils.isEmpty(keyWord) ? keyWord : "更多专辑") : mTagBean.getTagname();
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }

    @Override
    protected String getUmPageRealName() {
        return "更多专辑";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_more_album_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // All three extras are assigned before super.initView runs, so any setup it does already
        // sees the mode, keyword and tag; each may be absent, which leaves null, false and null.
        keyWord = getIntent().getStringExtra("searchKey");
        isFromSearch = getIntent().getBooleanExtra("isSearchType", false);
        mTagBean = (TagBean) getIntent().getSerializableExtra("tagBean");
        super.initView(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        showFreshingView();
        onRefresh();
    }

    @Override
    protected BaseQuickAdapter<AblumBean, BaseViewHolder> getAdapter() {
        // The page size is set on every call, not only when the adapter is created, so both
        // request methods always send 15.
        page_size = 15;
        if (adapter == null) {
            adapter = new MoreAblumListAdapter();
            adapter.setOnLoadMoreListener(this);
            // The null check makes sure the load-more listener and the item touch listener are
            // registered once, even if getAdapter is called again.
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }

    /**
     * The tag and keyword may be null; isSearchType alone decides whether the keyword search or
     * the tag endpoint is used.
     */
    public static void startActivity(Context context, TagBean mTagBean, boolean isSearchType, String keyword) {
        Intent intent = new Intent(context, MoreAblumListActivity.class);
        intent.putExtra("isSearchType", isSearchType);
        intent.putExtra("searchKey", keyword);
        intent.putExtra("tagBean", mTagBean);
        context.startActivity(intent);
    }


    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // When the last response reported no further pages, the load-more state is closed without
        // sending a request.
        if (!bCanloadMore) {
            adapterLoadComplete();
            endFreshingView();
        } else {
            if (isFromSearch) {
                // The next page is page + 1, with page holding the server's last page_no; for
                // example, after a refresh that returned page_no 1, this asks for page 2.
                HttpRequestHelper.searchMoreAblumStoryList(keyWord, page + 1, page_size, new StringCallbackRequestCall() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A failed search load-more ends the load-more state and the loading view,
                        // so a later scroll can trigger another try.
                        adapterLoadError();
                        endFreshingView();
                    }

                    @Override
                    public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
                        endFreshingView();
                        StoryAblumRecommendDataV230 ablumBeanData = StoryAblumRecommendDataV230.parse(response);
                        // Each link in the chain is checked, so a failed parse, a nonzero errcode
                        // or a missing result or albumlist leaves the list and paging state
                        // unchanged.
                        if (ablumBeanData != null && ablumBeanData.errcode == 0 && ablumBeanData.result != null && ablumBeanData.result.albumlist != null) {
                            AblumBeanData abbd = ablumBeanData.result.albumlist;
                            List<AblumBean> list = abbd.list;
                            // Paging continues only if the server says more and this page had
                            // items, so an empty page stops paging even when more is true.
                            bCanloadMore = abbd.more && list != null && list.size() > 0;
                            // The page number comes from the response and is not incremented
                            // locally; a response that repeats a page_no would request that same
                            // next page again.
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
            } else {
                // Without a tag, an empty tag id is sent.
                String tagid = "";
                if (mTagBean != null)
                    tagid = mTagBean.getTagid();
                HttpRequestHelper.moreAblumStoryList(tagid, page + 1, page_size, new StringCallbackRequestCall() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        adapterLoadError();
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
    }

    @Override
    public void onRefresh() {
        // Resetting page to 0 makes the request below ask for page 1, whichever page was loaded
        // before.
        page = 0;
        if (isFromSearch) {
            HttpRequestHelper.searchMoreAblumStoryList(keyWord, page + 1, page_size, new StringCallbackRequestCall() {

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
                        // As in load-more, an empty first page turns paging off.
                        bCanloadMore = abbd.more && list != null && list.size() > 0;
                        page = abbd.page_no;
                        if (list != null) {
                            // A first page that is empty or null shows the empty placeholder
                            // instead of a list.
                            if (list.size() == 0)
                                adapterEmptyWithoutTabLayout(R.drawable.ic_my_album, "没有更多合辑...", true, null);
                            else
                                adapterFresh(list);
                        } else {
                            adapterEmptyWithoutTabLayout(R.drawable.ic_my_album, "没有更多合辑...", true, null);
                        }
                    }
                    return ablumBeanData;
                }

                @Override
                public void netError() {
                    endFreshingView();
                }
            });
        } else {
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
                            if (list.size() == 0)
                                adapterEmptyWithoutTabLayout(R.drawable.ic_my_album, "没有更多合辑...", true, null);
                            else
                                adapterFresh(list);
                        } else {
                            adapterEmptyWithoutTabLayout(R.drawable.ic_my_album, "没有更多合辑...", true, null);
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

    @Subscribe
    public void onEventpayOk(PayOkEvent event) {
        List<Integer> productids = event.productids;
        // Events with no product ids, or those arriving before getAdapter has created the adapter,
        // are ignored.
        if (productids == null || productids.size() == 0 || adapter == null) return;
        adapter.notifyItemChangeBuyed(productids);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The switch has only a default branch, so clicks are handled by the base class alone.
        switch (view.getId()) {
            default:
                break;
        }
    }

}
