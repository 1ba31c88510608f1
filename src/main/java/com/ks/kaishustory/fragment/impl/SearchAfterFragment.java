/*
 * Runs a keyword story search and fills the inherited recycler list with the results. onRefresh
 * fetches page 1 and rebuilds the list: album rows under one header, then story rows under a
 * header carrying the total story count. onLoadMore fetches the next page of 10 and appends story
 * rows only. Both share the inherited page counter and bCanloadMore flag, which the server's
 * page_no and more fields overwrite on each good response. The keyword comes from setKeywork, and
 * a pay event marks bought items through the adapter.
 */
package com.ks.kaishustory.fragment.impl;

import android.text.TextUtils;
import android.view.View;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.homepage.ui.activity.TagStoryListActivity;
import com.ks.kaishustory.adapter.MyListTypeSection;
import com.ks.kaishustory.homepage.ui.adapter.TagStoryListAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryAblumRecommend;
import com.ks.kaishustory.homepage.data.protocol.StoryAblumRecommendDataV230;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.fragment.AbstractRecycleViewFregment_New;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class SearchAfterFragment extends AbstractRecycleViewFregment_New {

    /**
     * Total story count from the last good response, written into the story section header; for
     * example, total_count 37 makes the header text end in 37.
     */
    private int sumStoryCount;
    private TagStoryListAdapter adapter;
    /**
     * Starts empty so trim() has a value before setKeywork runs. It is trimmed before each
     * request, and a blank value stops both refresh and load-more.
     */
    private String keywork = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_searchafter_fragment;
    }

    @Override
    protected String getTitleStr() {
        return "";
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Retaining the instance keeps the keyword, page and adapter across a configuration
        // change.
        setRetainInstance(true);
        // Paired with unregister in onDestroy: a view kept for the retained instance doesn't run
        // this again.
        BusProvider.getInstance().register(this);

        // Records the results view, shows the loading state, then fetches page 1 at once.
        AnalysisBehaviorPointRecoder.search_result_show();
        showFreshingView();
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebinds every row from the current adapter data on each resume.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Takes the adapter's download listener off the shared DownloaderManager, passing null
        // when the adapter was never built.
        DownloaderManager.getInstance().removeFileDownloadListener(adapter != null ? adapter.getFileDownloadListener() : null);
        super.onDestroyView();
    }

    @Subscribe
    public void onEventpayOk(PayOkEvent event) {
        // Product ids from the pay event go to the adapter so matching rows can be marked bought;
        // with no adapter yet, the event is dropped.
        List<Integer> productidfromWeixins = event.productids;
        if (adapter != null) {
            adapter.notifyItemChangeBuyed(productidfromWeixins);
        }
    }

    @Override
    public void onLoadMore() {
        // Stops here when the last response said there is no more data or the keyword is blank,
        // but still ends the load-more footer and the spinner.
        if (!bCanloadMore || TextUtils.isEmpty(keywork.trim())) {
            adapterLoadComplete();
            endFreshingView();
            return;
        }

        // The page is raised before the request and lowered again on failure: from page 1 a failed
        // request leaves page at 1, so the next scroll asks for page 2 again.
        page ++;
        HttpRequestHelper.storySearch(keywork.trim(), ""+page, "10", new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showMessage(e.getMessage());
                page--;
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
                StoryAblumRecommendDataV230 recommendDate = StoryAblumRecommendDataV230.parse(response);
                if (recommendDate != null && recommendDate.errcode == 0
                        && recommendDate.result != null && recommendDate.result.storylist != null) {
                    StoryBeanData storyBeanData = recommendDate.result.storylist;

                    // More pages exist only when the server says more and this page had rows; more
                    // true with an empty list still stops paging.
                    bCanloadMore = (storyBeanData.more && storyBeanData.list != null && storyBeanData.list.size() > 0);
                    // The server's page_no replaces the local count, so the two cannot drift
                    // apart.
                    page = storyBeanData.page_no;


                    List<MyListTypeSection> sections = new ArrayList();

                    if (storyBeanData.list != null) {
                        sumStoryCount = storyBeanData.total_count;
                        for (int j = 0; j < storyBeanData.list.size(); j++) {
                            StoryBean storyBean = storyBeanData.list.get(j);
                            sections.add(new MyListTypeSection(new StoryAblumRecommend(storyBean, null)));
                        }
                    }
                    // Only story rows are appended here; the album section and both headers come
                    // from onRefresh alone.
                    adapterLoadMore(sections);
                } else {
                    // A failed parse, a nonzero errcode or a missing story list undoes the page
                    // increment.
                    page--;
                }
                return recommendDate;
            }
        });

    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Built once, lazily, with the keyword held at that moment; later keyword changes reach it
        // through setKeywork.
        if (adapter == null) {
            adapter = new TagStoryListAdapter(null);
            adapter.setSearchType(true, keywork);
            adapter.setOnLoadMoreListener(this);
            // The touch listener is added only when the adapter is built, so repeated getAdapter
            // calls don't stack listeners.
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }

    /**
     * Stores the keyword and passes it to an existing adapter; it does not start a search, which
     * needs a call to onRefresh.
     */
    public void setKeywork(String keywork) {
        this.keywork = keywork;
        if(adapter != null){
            adapter.setSearchType(true, this.keywork);
        }
    }

    @Override
    public void onRefresh() {

        if (TextUtils.isEmpty(keywork.trim())) {
            return;
        }

        // A refresh always restarts at page 1; the server's page_no then replaces it.
        page = 1;
        HttpRequestHelper.storySearch(keywork.trim(), ""+page, "10", new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                endFreshingView();
                ToastUtil.showMessage(e.getMessage());
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
                CommonUtils.hideKeyboard(getActivity());

                endFreshingView();
                if (adapter != null) {
                    // adapterFresh(null) runs before the response is parsed, so it happens on
                    // every response, including one that parses to nothing.
                    adapterFresh(null);
                }
                StoryAblumRecommendDataV230 recommendDate = StoryAblumRecommendDataV230.parse(response);
                if (recommendDate != null && recommendDate.errcode == 0) {

                    if (recommendDate.result == null)
                        return recommendDate;

                    AblumBeanData ablumBeanData = recommendDate.result.albumlist;
                    StoryBeanData storyBeanData = recommendDate.result.storylist;

                    List<MyListTypeSection> sections = new ArrayList();
                    if (ablumBeanData != null && ablumBeanData.list != null) {

                        if(adapter != null){
                            adapter.setAlbumMore(ablumBeanData.more);
                        }
                        for (int i = 0; i < ablumBeanData.list.size(); i++) {
                            // The album header is added just before the first album, so an empty
                            // album list gets no header.
                            if (i == 0) {
                                sections.add(new MyListTypeSection(true, TagStoryListActivity.TAGSUM));
                            }
                            AblumBean ablumBean = ablumBeanData.list.get(i);
                            sections.add(new MyListTypeSection(new StoryAblumRecommend(null, ablumBean)));
                        }
                    }
                    if (storyBeanData != null && storyBeanData.list != null) {

                        bCanloadMore = (storyBeanData.more && storyBeanData.list != null && storyBeanData.list.size() > 0);
                        page = storyBeanData.page_no;
                        sumStoryCount = storyBeanData.total_count;

                        for (int j = 0; j < storyBeanData.list.size(); j++) {
                            if (j == 0) {
                                // The story header joins TAGONE, TAGDIVDER and the total; for
                                // example, total_count 37 gives TAGONE + TAGDIVDER + "37".
                                sections.add(new MyListTypeSection(true, TagStoryListActivity.TAGONE +TagStoryListActivity.TAGDIVDER + sumStoryCount));
                            }
                            StoryBean storyBean = storyBeanData.list.get(j);
                            sections.add(new MyListTypeSection(new StoryAblumRecommend(storyBean, null)));
                        }
                    }

                    // The rows are replaced only when at least one section row was built.
                    if(sections.size() > 0) {
                        adapterFresh(sections);
                    }

                    // When both lists are missing or empty, the inherited header view is hidden
                    // and the empty message is shown.
                    if ((storyBeanData == null || storyBeanData.list == null || storyBeanData.list.isEmpty()) &&
                            (ablumBeanData == null || ablumBeanData.list == null || ablumBeanData.list.isEmpty())) {
                        setHeaderViewGone();
                        adapterEmpty(-1, "没有找到相关的故事", false, false);

                    }
                }
                // An unparsable response also gets the empty message; a parsed one with a nonzero
                // errcode only gets the earlier reset.
                if(recommendDate == null){
                    adapterEmpty(-1, "没有找到相关的故事", false, false);
                }

                return recommendDate;
            }
        });

    }

    private void setHeaderViewGone(){
        if(headerView != null){
            headerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getUmengPageName() {
        return "搜索页结果";
    }
}
