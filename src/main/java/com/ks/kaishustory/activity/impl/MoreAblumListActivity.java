/*
 * Shows a paged list of albums, fetched by search keyword or by tag, fifteen per page.
 * startActivity packs the tag, the search flag and the keyword into the intent, and initView reads
 * them back before the base setup runs. initContentView shows the loading view and calls
 * onRefresh, which resets page and fetches the first page to replace the list or show the empty
 * view. onLoadMore fetches the next page and appends it. Both request callbacks take page from the
 * server's page_no and bCanloadMore from its more flag, and a PayOkEvent passes the bought product
 * ids to the adapter.
 */
package com.ks.kaishustory.activity.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.homepage.ui.adapter.MoreAblumListAdapter;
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

public class MoreAblumListActivity extends BaseCommonAudioColumnRecycleViewActivity<AblumBean> {

    /**
     * Created lazily in getAdapter and then reused, so the item touch listener is added to the
     * RecyclerView only once; null until then, which onEventpayOk checks for.
     */
    private MoreAblumListAdapter adapter;

    /**
     * Comes from the searchKey extra. It is sent as the query when isFromSearch is true, and it
     * becomes the title when no tag was passed.
     */
    private String keyWord;

    private boolean isFromSearch;//是从搜索页面过来的还是按标签请求列表的

    /**
     * Comes from the tagBean extra and may be null; requests then send an empty tag id, and the
     * title falls back to the keyword or the default text.
     */
    private TagBean mTagBean;

    @Override
    protected String getMidTitleName(){
        // Title precedence is tag name, then keyword, then the default text. For example, a null
        // tag with keyword "dinosaur" gives "dinosaur", while a null tag with a null or empty
        // keyword gives the default.
        if(mTagBean == null)
            return TextUtils.isEmpty(keyWord) ? "更多专辑" : keyWord;

        return mTagBean.getTagname();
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
        // The extras are read before super.initView, so any override the base setup invokes
        // already sees keyWord, isFromSearch and mTagBean; a missing isSearchType extra means tag
        // mode.
        keyWord = getIntent().getStringExtra("searchKey");
        isFromSearch = getIntent().getBooleanExtra("isSearchType", false);
        mTagBean = (TagBean) getIntent().getSerializableExtra("tagBean");
        super.initView(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The loading state is shown first; each request callback ends it through endFreshingView.
        showFreshingView();
        onRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected BaseQuickAdapter<AblumBean, BaseViewHolder> getAdapter() {
        // Page size is forced to 15 on every call, ahead of the null check, and both request paths
        // send this value as the page size.
        page_size = 15;
        // Building the adapter only once avoids adding a second item touch listener to the same
        // RecyclerView.
        if(adapter == null){
            adapter = new MoreAblumListAdapter();
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }

    /**
     * The extra keys searchKey, isSearchType and tagBean must match what initView reads; tagBean
     * and keyword may be passed as null.
     */
    public static void startActivity(Context context,TagBean tagBean, boolean isSearchType,String keyword){
        Intent intent = new Intent(context, MoreAblumListActivity.class);
        intent.putExtra("isSearchType", isSearchType);
        intent.putExtra("searchKey", keyword);
        intent.putExtra("tagBean", tagBean);

        context.startActivity(intent);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // When no more pages are allowed, the adapter is told loading is complete and no request
        // is made.
        if(!bCanloadMore){
            adapterLoadComplete();
            endFreshingView();
        }else{
            // Holds whether the helper accepted the request; a false value clears the loading view
            // after the branch.
            boolean b = false;

            if(isFromSearch){
                // Asks for the page after the current one. After a refresh that left page at 1,
                // this requests page 2.
                b = HttpRequestHelper.searchMoreAblumStoryList(keyWord,page+1,page_size,new StringCallbackRequestCall(){

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed append reports the error to the adapter and also clears the
                        // loading view.
                        adapterLoadError();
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
                                        // Paging continues only if the server says there is more
                                        // and this page had items. For example, more=true with an
                                        // empty list stops paging, so no further empty pages are
                                        // requested.
                                        bCanloadMore = abbd.more && list != null && list.size() > 0;
                                        // The server's page number replaces the local one, so the
                                        // next request is page_no+1 whatever page was asked for.
                                        page = abbd.page_no;
                                        // A null list appends nothing, but an empty list is still
                                        // handed to adapterLoadMore.
                                        if(list != null){
                                            adapterLoadMore(list);
                                        }
                                    }
                                }
                            }
                        }
                        // The parsed bean is returned even when it is null or errcode is nonzero.
                        return responseBean;
                    }
                });
            } else {
                // In tag mode with no tag, an empty string is sent as the tag id.
                String tagid = "";
                if(mTagBean != null){
                    tagid = mTagBean.getTagid();
                }

                b = HttpRequestHelper.moreAblumStoryList(tagid,page+1,page_size,new StringCallbackRequestCall(){

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        adapterLoadError();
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
            }

            // Only the callbacks and this check clear the loading view in this method, so a
            // rejected request must clear it here.
            if(!b){
                endFreshingView();
            }

        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the request ask for page 1, discarding the page reached by earlier
        // load-more calls.
        page = 0;
        boolean b = false;
        if(isFromSearch){
            b=HttpRequestHelper.searchMoreAblumStoryList(keyWord,page+1,page_size,new StringCallbackRequestCall(){

                @Override
                public void onError(Call call, Exception e, int id) {
                    // A failed refresh only clears the loading view and leaves the current list as
                    // it is.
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
                                    // Uses the same rule as load-more: paging stays on only if
                                    // more is true and the list is non-empty.
                                    bCanloadMore = abbd.more && list != null && list.size() > 0;
                                    page = abbd.page_no;
                                    // A null or empty list shows the empty-album placeholder; a
                                    // non-empty list replaces the adapter's data through
                                    // adapterFresh.
                                    if(list != null){
                                        if(list.size() == 0){
                                            adapterEmpty(R.drawable.empty_album,"没有更多专辑",true);
                                        }else
                                            adapterFresh(list);
                                    }else
                                        adapterEmpty(R.drawable.empty_album,"没有更多专辑",true);
                                }
                            }
                        }
                    }
                    return responseBean;
                }
            });

        } else {
            // Tag mode sends the tag's id, or an empty string when no tag was given.
            String tagid = "";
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
                                    if(list != null){
                                        if(list.size() == 0){
                                            adapterEmpty(R.drawable.empty_album,"没有更多专辑",true);
                                        }else
                                            adapterFresh(list);
                                    }else
                                        adapterEmpty(R.drawable.empty_album,"没有更多专辑",true);
                                }
                            }
                        }
                    }
                    return responseBean;
                }
            });
        }

        // When the helper reports false, the loading view is cleared here because no callback in
        // this class will do it.
        if(!b){
            endFreshingView();
        }

    }


    /**
     * An EventBus handler; the bought product ids go to adapter.notifyItemChangeBuyed, and the
     * event is ignored while no adapter exists yet.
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
        // No view ids are handled here, so every click only passes through super.onClick.
        switch (v.getId()) {

        }
    }
}
